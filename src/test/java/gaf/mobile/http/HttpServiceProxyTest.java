/*
 * Exercises HttpServiceProxy against a local HttpServer started for each test on a free port.
 * Responses are JSON envelopes with status, message and result. The proxy fills the result into
 * the requested bean, or a bean array when the result is a list. It returns null with getLastError
 * set when the status is non-zero, the HTTP status fails or the connection is refused. It sends
 * parameters as a form body, with its headers unless asked not to. The handler records the last
 * body and token header so tests can check what was sent.
 */
package gaf.mobile.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.drarivel.newsagency.bean.XhColumn;
import com.drarivel.newsagency.bean.XhNews;
import com.sun.net.httpserver.HttpServer;
import com.valleno.newsagency.AppTest;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HttpServiceProxyTest extends AppTest {

    private HttpServer http;
    private String base;
    /**
     * volatile because the server's handler thread writes these fields and the test thread reads
     * them.
     */
    private volatile String lastBody;
    private volatile String lastToken;

    /** Answers /status/NNN with that status, anything else with 200 and the named envelope. */
    @Before
    public void startHttp() throws Exception {
        // Any path missing from this map answers with an empty object.
        Map<String, String> envelopes = Map.of(
                "/column", "{\"status\":0,\"message\":\"\",\"result\":{\"id\":7,\"menuId\":2,\"title\":\"要闻\"}}",
                "/news", "{\"status\":0,\"message\":\"\",\"result\":["
                        + "{\"id\":1,\"title\":\"一\",\"addTime\":20240101120000},{\"id\":2,\"title\":\"二\"}]}",
                "/failed", "{\"status\":1,\"message\":\"无此版本\"}");
        // Port 0 asks the system for a free port, which is read back below to build base.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The body is read before the response goes out, so lastBody is set by the time
            // sendRequest returns.
            lastBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            lastToken = exchange.getRequestHeaders().getFirst("token");
            byte[] body = envelopes.getOrDefault(path, "{}").getBytes(StandardCharsets.UTF_8);
            // For /status/404, substring(8) gives 404; all other paths answer 200.
            int status = path.startsWith("/status/") ? Integer.parseInt(path.substring(8)) : 200;
            // The body is never empty, the shortest being "{}", so its exact length is sent as a
            // fixed Content-Length.
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    @After
    public void stopHttp() {
        // A delay of 0 stops the server at once, before the next test starts its own.
        http.stop(0);
    }

    @Test
    public void mapResultIsFilledIntoTheBean() {
        HttpServiceProxy proxy = new HttpServiceProxy();
        // id and menuId arrive as JSON numbers and are read back as Long values.
        XhColumn column = proxy.sendRequest(Map.of("menuId", "2"), XhColumn.class, base + "/column");
        assertEquals(Long.valueOf(7), column.getId());
        assertEquals(Long.valueOf(2), column.getMenuId());
        assertEquals("要闻", column.getTitle());
        assertNull(proxy.getLastError());
    }

    @Test
    public void listResultBecomesABeanArray() {
        // This form names both the array type and its element type; null parameters are accepted.
        XhNews[] news = new HttpServiceProxy().sendRequest(null, XhNews[].class, XhNews.class, base + "/news");
        assertEquals(2, news.length);
        assertEquals(Long.valueOf(1), news[0].getId());
        // The 14-digit addTime fits in a long, so no digits are lost.
        assertEquals(Long.valueOf(20240101120000L), news[0].getAddTime());
        assertEquals("二", news[1].getTitle());
    }

    @Test
    public void formSendsNullsAsEmptyAndHeadersOnlyWhenAsked() {
        Map<String, String> params = new HashMap<>();
        params.put("note", null);
        HttpServiceProxy proxy = new HttpServiceProxy();
        proxy.setHeaders(new HashMap<>(Map.of("token", "abc")));
        proxy.sendRequest(params, XhColumn.class, base + "/column");
        // A null value is sent as its key with an empty value.
        assertEquals("note=", lastBody);
        assertEquals("abc", lastToken);
        // The trailing false leaves the headers out, so the server sees no token.
        proxy.sendRequest(params, XhColumn.class, base + "/column", false);
        assertNull(lastToken);
    }

    @Test
    public void nonZeroStatusGivesTheServerMessage() {
        HttpServiceProxy proxy = new HttpServiceProxy();
        // Status 1 in the envelope makes the call return null, with the envelope's message as the
        // last error.
        assertNull(proxy.sendRequest(null, XhColumn.class, base + "/failed"));
        assertEquals("无此版本", proxy.getLastError());
    }

    @Test
    public void httpErrorsGiveTheirMessagesAndLeaveTheProxyUsable() {
        HttpServiceProxy proxy = new HttpServiceProxy();
        String[] messages = {"无效的请求参数", "访问被禁止", "服务不可用"};
        int[] statuses = {400, 403, 404};
        // Each HTTP status gives its own message, and every request in the loop goes through the
        // same proxy.
        for (int i = 0; i < statuses.length; i++) {
            assertNull(proxy.sendRequest(null, XhColumn.class, base + "/status/" + statuses[i]));
            assertEquals(messages[i], proxy.getLastError());
        }
        // the app shares one proxy: the refused request must give its connection back
        assertEquals("要闻", proxy.sendRequest(null, XhColumn.class, base + "/column").getTitle());
    }

    @Test
    public void connectionFailureIsANetworkError() {
        // Stopping the server first makes the connection itself fail rather than return a status.
        http.stop(0);
        assertEquals("网络错误", errorFor(base + "/column"));
    }

    /**
     * Builds a fresh proxy, so the error returned comes from this one request.
     */
    private static String errorFor(String url) {
        HttpServiceProxy proxy = new HttpServiceProxy();
        assertNull(proxy.sendRequest(null, XhColumn.class, url));
        return proxy.getLastError();
    }
}
