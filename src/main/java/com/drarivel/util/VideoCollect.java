/*
 * Scrapes a video site over HTTP. get_vedio_list fetches the /zixun/ page and hands its text to
 * parser_list, which cuts it into sections between two div markers and uses Jsoup to turn each
 * classed link into a videoObject holding its title, href and child srcurl. get_vedio_url fetches
 * one page and cuts the first mp4 source address out of it by string search. Both share one
 * HttpClient. get_vedio_list clears and refills nvps and returns that same list, so a later call
 * changes what an earlier caller holds.
 */
package com.drarivel.util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class VideoCollect {
	
	private List<videoObject> nvps = new ArrayList<videoObject>();
	private HttpClient httpclient = new DefaultHttpClient();
	
	public VideoCollect()
	{
	}
	
	/*
	 *  定义内部类，用来保存视频信息
	 * 
	*/
	public class videoObject {
		public String v_name = null;
		public String v_url = null;
		public String v_img = null;
	}
	
	/*
	 * 成功时返回视频列表，失败返回null
	*/
	public List<videoObject> get_vedio_list() {
		HttpEntity entity = null;
		HttpGet httpget = null;

		try {
			// Cleared first so items from an earlier call do not stay in the result.
			nvps.clear();
			
			// the system property newsagency.videosite points the app at another video site
			httpget = new HttpGet(System.getProperty("newsagency.videosite", "http://v.163.com") + "/zixun/");

			httpget.setHeader("Accept",
					"text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
			httpget.setHeader("Accept-Language", "zh-cn");
			httpget.setHeader("User-Agent",
					"Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.1; Trident/4.0)");
			httpget.setHeader("Host", "v.163.com");
			httpget.setHeader("Connection", "Keep-Alive");

			HttpResponse response = httpclient.execute(httpget);

			entity = response.getEntity();

			int int_status = response.getStatusLine().getStatusCode();

			if (int_status == 200 && entity != null) {
				String html_string = EntityUtils.toString(entity, "UTF-8");
				
				parser_list(html_string);
				
				// An empty list, not null, comes back when the page loads but no section matches;
				// null means a non-200 status, no body or an exception.
				return nvps;
			} else {
				System.out.println(int_status
						+ "int_status!=200 or entity is null error!");
			}

		} catch (Exception er) {
			er.printStackTrace();
		} finally {
			try {
				// Runs on every exit, including after return, closing the body and aborting the
				// request; any error during this cleanup is ignored.
				entity.getContent().close();
				httpget.abort();
			} catch (Exception err) {
			}
		}
		
		return null;
	}

	/*
	 * 传递参数为视频信息的url地址，返回获取成功的mp4视频下载地址，如果失败返回null
	*/
	
	public String get_vedio_url(String v_url) {
		String vurl = null;
		HttpEntity entity = null;
		HttpGet httpget = null;
		
		try {
			httpget = new HttpGet(v_url);

			httpget.setHeader("Accept",
					"text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
			httpget.setHeader("Accept-Language", "zh-cn");
			httpget.setHeader("User-Agent",
					"Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.1; Trident/4.0)");
			// the page's own host, as the URL names it
			httpget.setHeader("Host", httpget.getURI().getAuthority());
			httpget.setHeader("Connection", "Keep-Alive");

			HttpResponse response = httpclient.execute(httpget);

			entity = response.getEntity();

			int int_status = response.getStatusLine().getStatusCode();

			if (int_status == 200 && entity != null) {
				String html_string = EntityUtils.toString(entity, "UTF-8");
				
				int post1 = html_string.indexOf("<source src=\"");
				int post2 = html_string.indexOf("\" type=\"video/mp4\"", post1);
				
				// Both markers must be present; the type marker is the first one after the source tag.
				if ((post1 > 0) && (post2 > 0))
				{
					// 13 is the length of <source src=", so for <source src="a.mp4"
					// type="video/mp4" the result is a.mp4.
					vurl = html_string.substring(post1 + 13, post2);
				}
			} else {
				System.out.println(int_status
						+ "int_status!=200 or entity is null error!");
			}

		} catch (Exception er) {
			er.printStackTrace();
		} finally {
			try {
				entity.getContent().close();
				httpget.abort();
			} catch (Exception err) {
			}
		}
		
		return vurl;
	}
	

	
	
	/*
	 *  解析mp4视频列表的函数
	 *
	*/
	private void parser_list(String htmlstring)
	{
		try {
			
			int post1 = 0;
			int post2 = 0;
			
			boolean bfor = true;
			
			while (bfor)
			{
				// Each pass searches from the start of what is left; cutting htmlstring at post2
				// below moves the next search past this section.
				post1 = htmlstring.indexOf("<div class=\"v-title v-title-skin1 clearfix\">");
				post2 = htmlstring.indexOf("<div class=\"v-title1 clearfix\">", post1);
				
				if ((post1 > 0) && (post2 > 0))
				{
					
					// 44 is the length of the opening div marker, so the section text starts just
					// after it.
					String lan_mu_content = htmlstring.substring(post1 + 44, post2);

					htmlstring = htmlstring.substring(post2);
					
					post1 = lan_mu_content.indexOf("\">");
					post2 = lan_mu_content.indexOf("</h2>", post1);
					
					if (post1 > 0 && post2 > 0)
					{
						// A heading span longer than 30 characters ends the whole scan, not just
						// this section, and entries already added stay in nvps. For example, post1
						// 10 and post2 50 give 40, which stops the scan.
						if ((post2 - post1) > 30)
						{
							break;
						}

					}
					else
					{
						break;
					}

					
					Elements 	title_elements = null;
					
					Document mp4_doc = Jsoup.parse(lan_mu_content);
					title_elements = mp4_doc.select("a[class]");
					

					for(Element e:title_elements)
					{
						videoObject v_o = new videoObject();
						
						// attr gives an empty string rather than null when the link has no title
						// or href.
						v_o.v_name = e.attr("title");
						v_o.v_url = e.attr("href");
						
						/******** <img srcurl="*****"></img>*/
						
						v_o.v_img = e.children().attr("srcurl");

						// Every matching link is added, so the same video linked twice appears
						// twice.
						nvps.add(v_o);

					}

					
				}
				else
				{
					break;
				}
			}
			

		}catch(Exception err)
		{
		}
	}
	
	
	private void mp4_list_print()
	{
		try {
			

			// Prints the name, url and image on three lines per entry.
			for(videoObject z:nvps)
			{
				System.out.println(z.v_name);
				System.out.println(z.v_url);
				System.out.println(z.v_img);
			}
			
		}catch(Exception err)
		{
		}
	}
	
	
}
