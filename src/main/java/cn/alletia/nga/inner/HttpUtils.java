/*
 * Performs one blocking HTTP request with HttpURLConnection and returns a HttpResult holding the
 * status code, the raw body bytes and the elapsed time. request chooses GET or POST from the type
 * flag, builds a multipart or URL-encoded body in memory from the params map, and sends it with a
 * Content-Length header. It then reads the whole response into a byte array, unzipping it when
 * gzip was both requested and returned. Failures are printed and end the call early, so callers
 * must treat the result's defaults (status -1, null body) as a failed request rather than expect
 * an exception.
 */
package cn.alletia.nga.inner;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

public final class HttpUtils {

    static {
        // Runs once when the class loads and sets a JVM-wide system property, so it affects every
        // HttpURLConnection in the process, not only those opened here.
        System.setProperty("http.keepAlive", "true");
    }

    /**
     * Only TYPE_MULTIPART and TYPE_FORM send a body; any other value, including an unknown one, is
     * handled as a GET.
     */
    public static final int TYPE_GET = 1;
    public static final int TYPE_MULTIPART = 2;
    public static final int TYPE_FORM = 3;

    /**
     * Each part uses the param key as both field name and filename; this boundary text must match
     * the one in the multipart Content-Type header and in MULTIPART_FOOTER.
     */
    public static final String MULTIPART_HEADER_FORMAT =
            "--GJircTeP\r\nContent-Disposition: form-data; name=\"%s\"; filename=\"%s\"\r\nContent-Type: application/octet-stream \r\n\r\n";
    public static final String MULTIPART_FOOTER = "--GJircTeP--\r\n";

    public static final int CONNECT_TIMEOUT_MS = 10000;
    public static final int READ_TIMEOUT_MS = 60000;

    /**
     * Returns a new HttpResult on every path, untouched for a null or empty url. params values
     * must be byte[] for TYPE_MULTIPART and String for TYPE_FORM, and are ignored for GET, so any
     * query string must already be in url.
     */
    public static HttpResult request(int typeFlag, String url, Map<String, Object> params, boolean acceptGzip) {
        HttpResult result = new HttpResult();
        if (!TextUtils.isEmpty(url)) {
            HttpURLConnection connection = null;

            try {
                connection = (HttpURLConnection) (new URL(url)).openConnection();
            } catch (MalformedURLException ex) {
                ex.printStackTrace();
                return result;
            } catch (IOException ex) {
                ex.printStackTrace();
                return result;
            }

            if (connection != null) {
                if (typeFlag == TYPE_MULTIPART || typeFlag == TYPE_FORM) {
                    connection.setDoOutput(true);
                }

                connection.setDoInput(true);
                // Example: typeFlag 2 or 3 gives POST, while 1 or 7 gives GET.
                String method = TYPE_MULTIPART != typeFlag && TYPE_FORM != typeFlag ? "GET" : "POST";

                try {
                    connection.setRequestMethod(method);
                } catch (ProtocolException ex) {
                    ex.printStackTrace();
                    return result;
                }

                connection.setUseCaches(false);
                connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
                connection.setReadTimeout(READ_TIMEOUT_MS);
                connection.setRequestProperty("Connection", "close");
                if (acceptGzip) {
                    // Deflate is offered too, but only a gzip Content-Encoding is decompressed
                    // below; any other encoding is returned as received.
                    connection.setRequestProperty("Accept-Encoding", "gzip,deflate");
                }

                connection.setInstanceFollowRedirects(true);

                byte[] output = null;
                if (typeFlag == TYPE_MULTIPART || typeFlag == TYPE_FORM) {
                    if (typeFlag == TYPE_MULTIPART) {
                        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=GJircTeP");
                    } else if (typeFlag == TYPE_FORM) {
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    }

                    // With null or empty params no body is built, output stays null and
                    // Content-Length is sent as 0.
                    if (params != null && params.size() > 0) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        Set<String> keySet = params.keySet();
                        String[] keys = new String[keySet.size()];
                        keySet.toArray(keys);

                        // Keys are written in the order KeySorter returns rather than the map's
                        // own iteration order.
                        for (String key : KeySorter.getInstance().sort(keys, true)) {
                            if (typeFlag == TYPE_MULTIPART) {
                                byte[] part = (byte[]) params.get(key);
                                // A null part is dropped with no header, so that field is absent
                                // from the body.
                                if (part == null) {
                                    continue;
                                }

                                try {
                                    String header = String.format(MULTIPART_HEADER_FORMAT, key, key);
                                    baos.write(header.getBytes());
                                    baos.write(part);
                                    baos.write("\r\n".getBytes());
                                } catch (IOException ex) {
                                    ex.printStackTrace();
                                }
                            } else if (typeFlag == TYPE_FORM) {
                                String value = (String) params.get(key);
                                // The bytes already written decide the separator, so only the
                                // first pair lacks a leading '&'. Example: {a:"1", b:"x y"} with a
                                // sorted first gives "a=1&b=x+y", since URLEncoder turns a space
                                // into '+'.
                                int size = baos.size();

                                try {
                                    // String.valueOf turns a null value into the text "null", so
                                    // the key is still sent.
                                    String encoded = URLEncoder.encode(String.valueOf(value), "UTF-8");
                                    if (size > 0) {
                                        baos.write(("&" + key + "=" + encoded).getBytes());
                                    } else {
                                        baos.write((key + "=" + encoded).getBytes());
                                    }
                                } catch (IOException ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }

                        // The closing boundary is written once, after all parts, to mark the end
                        // of the multipart body.
                        if (typeFlag == TYPE_MULTIPART) {
                            try {
                                baos.write(MULTIPART_FOOTER.getBytes());
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        }

                        output = baos.toByteArray();
                    }

                    connection.setRequestProperty("Content-Length", String.valueOf(output != null ? output.length : 0));
                }

                // Timing starts before connect, so costMillis covers connecting, uploading and
                // waiting for the status line, but not downloading the body.
                long startTime = System.currentTimeMillis();
                DataOutputStream dos = null;

                try {
                    connection.connect();
                    if ((typeFlag == TYPE_MULTIPART || typeFlag == TYPE_FORM) && output != null && output.length > 0) {
                        dos = new DataOutputStream(connection.getOutputStream());
                        dos.write(output);
                        dos.flush();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // A connect or upload failure returns with statusCode still -1 and body null,
                    // with only costMillis filled in.
                    result.costMillis = System.currentTimeMillis() - startTime;
                    return result;
                } finally {
                    if (dos != null) {
                        try {
                            dos.close();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }

                }

                try {
                    // If this fails, statusCode stays -1, but the method still tries to read the
                    // body.
                    result.statusCode = connection.getResponseCode();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }

                result.costMillis = System.currentTimeMillis() - startTime;
                ByteArrayOutputStream responseBuffer = new ByteArrayOutputStream();
                InputStream in = null;

                try {
                    // The header must equal "gzip" exactly; any other value is read as plain
                    // bytes.
                    if (acceptGzip && "gzip".equals(connection.getContentEncoding())) {
                        in = new GZIPInputStream(connection.getInputStream());
                    } else {
                        in = new DataInputStream(connection.getInputStream());
                    }

                    byte[] buffer = new byte[2048];

                    int read;
                    while ((read = in.read(buffer, 0, buffer.length)) != -1) {
                        responseBuffer.write(buffer, 0, read);
                    }
                } catch (IOException ex) {
                    // HttpURLConnection's getInputStream throws for error statuses, so such
                    // responses return with statusCode set and body null.
                    ex.printStackTrace();
                    return result;
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                }

                // An empty response leaves body null rather than a zero-length array.
                if (responseBuffer.size() > 0) {
                    result.body = responseBuffer.toByteArray();
                }

                return result;
            }
        }

        return result;
    }

    /**
     * A mutable holder whose defaults mean no response: status -1, null body, 0 ms.
     */
    public static class HttpResult {
        public int statusCode = -1;
        public byte[] body = null;
        public long costMillis = 0L;

        public HttpResult() {
        }
    }
}
