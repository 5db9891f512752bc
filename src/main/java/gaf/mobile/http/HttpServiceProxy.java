/*
 * Sends form-encoded POST requests and turns a JSON envelope reply into a bean, a raw value or an
 * array of beans. Each call builds the form body from the parameter map, adds the shared headers
 * unless told not to, and treats envelope status 0 as success. Failures do not throw: the call
 * returns null and leaves a message in lastError, which the caller reads through getLastError
 * afterwards. The array variant runs the single-value call with ArrayList as the target, then maps
 * each element into a new bean.
 */
package gaf.mobile.http;

import com.fasterxml.jackson.databind.ObjectMapper;

import gaf.mobile.data.JsonResult;
import gaf.mobile.util.DataBeanHelper;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class HttpServiceProxy {
	protected Map<String, String> headers;
	protected HttpClient httpClient;
	protected ObjectMapper jsonMapper;
	protected String lastError;

	/**
	 * Headers start as null, so setHeader and removeHeader do nothing until setHeaders supplies a
	 * map. The client gets a 30000 ms connection timeout.
	 */
	public HttpServiceProxy() {
		headers = null;
		httpClient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 30000);
		jsonMapper = new ObjectMapper();
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

    public void setHeader(String key, String value) {
        if(headers != null) {
            headers.put(key, value);
        }
    }

    public String getHeader(String key) {
        if(headers != null) {
            return headers.get(key);
        } else {
            return null;
        }
    }
	public void removeHeader(String key){
        if(headers != null) {
            headers.remove(key);
        }
    }

    public <T> T sendRequest(Map<String, String> reqParams, Class<T> resClass,
			String url) {
		return sendRequest(reqParams, resClass, url, true);
	}

	public <T> T sendRequest(Map<String, String> reqParams, Class<T> resClass,
			String url, boolean needHeader) {
		T result = null;
		HttpPost httppost = new HttpPost(url);
		// Cleared at the start so that getLastError reports only this call.
		lastError = null;

		try {
			if (reqParams != null && reqParams.size() > 0) {
				List<NameValuePair> data = new ArrayList<NameValuePair>();
				for (Map.Entry<String, String> entry : reqParams.entrySet()) {
					// A null value is sent as an empty string rather than dropped, so the key
					// still reaches the server.
					if (entry.getValue() != null) {
						data.add(new BasicNameValuePair(entry.getKey(), entry
								.getValue()));
					} else {
						data.add(new BasicNameValuePair(entry.getKey(), ""));
					}
				}
				// Set request parameter
				httppost.setEntity(new UrlEncodedFormEntity(data, "UTF-8"));
			}
            // Set headers
            if (headers != null && needHeader) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    httppost.addHeader(entry.getKey(), entry.getValue());
                }
            }
            HttpResponse httpResponse;
            // Get http response;
            httpResponse = httpClient.execute(httppost);
            // Only 400, 404 and 403 become an HttpException. Any other non-200 status falls
            // through, and its body is still parsed as JSON.
            if (httpResponse.getStatusLine().getStatusCode() != 200) {
                dealStatusCode(httpResponse);
            }

            // Parse JSON response data
            byte[] resData = EntityUtils.toByteArray(httpResponse.getEntity());
            JsonResult<?> jsonResult = jsonMapper.readValue(resData, JsonResult.class);
            if(jsonResult.getStatus() == 0) {
                // A map result is copied into a new instance of resClass, which needs an
                // accessible no-argument constructor. Lists and plain values are returned as
                // parsed.
                if(jsonResult.getResult() instanceof Map<?, ?>){
                    @SuppressWarnings("unchecked")
                    Map<String, String> resMap = (Map<String, String>)jsonResult.getResult();
                    T bean = resClass.newInstance();
                    DataBeanHelper.Map2Bean(resMap, bean);
                    result = bean;
                } else {
                    result = (T) jsonResult.getResult();
                }
            } else {
                lastError = jsonResult.getMessage();
            }
		} catch (IOException e) {
			e.printStackTrace();
			lastError = "网络错误";
		} catch (HttpException e) {
			e.printStackTrace();
			// the refused response is not read, so its connection is given back here
			httppost.abort();
			String emsg = e.getMessage();
			// Messages of 100 characters or more are replaced by a fixed text.
			if (emsg != null && emsg.length() < 100) {
				lastError = e.getMessage();
			} else {
				lastError = "网络错误";
			}
		} catch (Exception e) {
			e.printStackTrace();
			lastError = "系统错误";
		}

		return result;
	}

	@SuppressWarnings("unchecked")
	public <T> T[] sendRequest(Map<String, String> reqParams, Class<? extends T[]> resClass,
            Class<T> resEleClass, String url) {
        return sendRequest(reqParams, resClass, resEleClass, url, true);
	}

    @SuppressWarnings("unchecked")
    public <T> T[] sendRequest(Map<String, String> reqParams, Class<? extends T[]> resClass,
                               Class<T> resEleClass, String url, boolean needHeader) {
        // The single-value call returns the parsed list itself because that result is not a map. A
        // null here means the request already failed and set lastError.
        ArrayList<Map<String, String>> resArray = sendRequest(reqParams, ArrayList.class, url, needHeader);
        T[] result = null;
        if (resArray != null) {
            result = (T[]) Array.newInstance(resEleClass, resArray.size());
            try {
                for (int i = 0; i < resArray.size(); i++) {
                    Map<String, String> item = resArray.get(i);
                    result[i] = resEleClass.newInstance();
                    DataBeanHelper.Map2Bean(item, result[i]);
                }
            } catch (Exception e) {
                e.printStackTrace();
                lastError = "数据处理错误";
                result = null;
            }
        }

        return result;
    }

	/**
	 * Throws without reading the body; the HttpException handler in sendRequest aborts the
	 * request.
	 */
	protected static void dealStatusCode(HttpResponse httpResponse) throws HttpException {
		if (httpResponse.getStatusLine().getStatusCode() == 400) {
			throw new HttpException("无效的请求参数");
		} else if (httpResponse.getStatusLine().getStatusCode() == 404) {
			throw new HttpException("服务不可用");
		} else if (httpResponse.getStatusLine().getStatusCode() == 403) {
			throw new HttpException("访问被禁止");
		}
	}

	public String getLastError() {
		return lastError;
	}

}
