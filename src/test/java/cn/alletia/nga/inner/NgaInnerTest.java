/*
 * Tests HttpUtils against a loopback HttpServer that starts before each test and stops after it.
 * It checks gzip handling, form and multipart bodies, key order and failure results. The /echo
 * path sends back the method, the Content-Type and the raw body, so assertions compare the exact
 * request text. It also checks KeySorter's descending order and that LogLevelConfig follows the
 * loglevel entry in ConfigCenter.
 */
package cn.alletia.nga.inner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
public class NgaInnerTest {
    private HttpServer mServer;
    private String mUrl;

    /**
     * /echo answers "METHOD CONTENT-TYPE\nBODY"; /gzip answers "hello" gzipped; others 404.
     */
    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which mUrl reads back after start.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", exchange -> {
            byte[] answer;
            if (exchange.getRequestURI().getPath().equals("/echo")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // getFirst returns null when the header is missing, which is why a GET echoes "GET
                // null".
                out.write((exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type") + "\n").getBytes());
                out.write(exchange.getRequestBody().readAllBytes());
                answer = out.toByteArray();
            } else if (exchange.getRequestURI().getPath().equals("/gzip")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
                    gzip.write("hello".getBytes());
                }
                answer = out.toByteArray();
                exchange.getResponseHeaders().add("Content-Encoding", "gzip");
            } else {
                // A length of -1 sends the status with no body.
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            // The exact length is announced before the body is written.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        mServer.start();
        mUrl = "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    @After
    public void stopServer() {
        mServer.stop(0);
    }

    @Test
    public void getUnwrapsGzipOnlyWhenAccepted() {
        // With the last argument true, the gzip body comes back unwrapped as "hello".
        HttpUtils.HttpResult result = HttpUtils.request(HttpUtils.TYPE_GET, mUrl + "/gzip", null, true);
        assertEquals(200, result.statusCode);
        assertEquals("hello", new String(result.body));
        // With false, the GET sends no Content-Type and an empty body.
        assertEquals("GET null\n", new String(HttpUtils.request(HttpUtils.TYPE_GET, mUrl + "/echo", null, false).body));
    }

    @Test
    public void formPostWritesPairsInKeyOrder() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        params.put("c", "x y&d=+\u00e9");
        // The pairs are inserted as b, a, c but written in sorted order.
        HttpUtils.HttpResult result = HttpUtils.request(HttpUtils.TYPE_FORM, mUrl + "/echo", params, false);
        // Form encoding turns a space into +, & into %26, = into %3D and + into %2B, and é into
        // its two UTF-8 bytes %C3%A9.
        assertEquals("POST application/x-www-form-urlencoded\na=1&b=2&c=x+y%26d%3D%2B%C3%A9", new String(result.body));
        assertArrayEquals(new String[]{"b", "a"}, KeySorter.getInstance().sort(new String[]{"a", "b"}, false));
    }

    @Test
    public void multipartPostWritesPartsInKeyOrder() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("uid", "u1".getBytes());
        params.put("data", "d1".getBytes());
        HttpUtils.HttpResult result = HttpUtils.request(HttpUtils.TYPE_MULTIPART, mUrl + "/echo", params, false);
        // Each part opens with the boundary line and names the key as both name and filename,
        // followed by a blank line, the raw bytes and a CRLF; the text must match byte for byte.
        String part = "--GJircTeP\r\nContent-Disposition: form-data; name=\"%s\"; filename=\"%s\"\r\nContent-Type: application/octet-stream \r\n\r\n%s\r\n";
        // data comes before uid even though uid was inserted first, and the body ends with the
        // boundary followed by --.
        assertEquals("POST multipart/form-data; boundary=GJircTeP\n" + String.format(part, "data", "data", "d1")
                + String.format(part, "uid", "uid", "u1") + "--GJircTeP--\r\n", new String(result.body));
    }

    @Test
    public void failuresAreReportedInTheResult() throws Exception {
        // An empty URL fails before any connection is made: status -1 and no body.
        HttpUtils.HttpResult empty = HttpUtils.request(HttpUtils.TYPE_GET, "", null, false);
        assertEquals(-1, empty.statusCode);
        assertNull(empty.body);

        HttpUtils.HttpResult missing = HttpUtils.request(HttpUtils.TYPE_GET, mUrl + "/missing", null, false);
        // A non-200 status is kept while the body stays null.
        assertEquals(404, missing.statusCode);
        assertNull(missing.body);

        // Stopping the server makes the next request fail to connect, which is reported as -1.
        mServer.stop(0);
        HttpUtils.HttpResult down = HttpUtils.request(HttpUtils.TYPE_FORM, mUrl + "/echo", null, false);
        assertEquals(-1, down.statusCode);
        assertNull(down.body);
    }

    @Test
    public void logLevelsFollowTheLoglevelEntry() {
        // Null removes the entry, so every module falls back to level "3".
        ConfigCenter.getInstance().setConfig("loglevel", null);
        LogLevelConfig config = LogLevelConfig.getInstance();
        assertEquals("3", config.getLogLevel("net"));

        ConfigCenter.getInstance().setConfig("loglevel", "{\"net\":\"5\",\"ad\":\"\"}");
        // The instance fetched earlier picks up each later setConfig, and an empty value counts as
        // unset.
        assertEquals("5", config.getLogLevel("net"));
        assertEquals("3", config.getLogLevel("ad"));

        ConfigCenter.getInstance().setConfig("loglevel", "{\"ad\":\"4\"}");
        // A new entry replaces the old one entirely: net is no longer listed, so it returns to 3.
        assertEquals("3", config.getLogLevel("net"));
        assertEquals("4", config.getLogLevel("ad"));

        // Unparsable JSON falls back to the default for every module.
        ConfigCenter.getInstance().setConfig("loglevel", "{not json");
        assertEquals("3", config.getLogLevel("ad"));
        // An unset key reads as null.
        assertNull(ConfigCenter.getInstance().getConfig("other"));
    }
}
