/*
 * Runs GET and POST requests on HttpURLConnection, and both paths go through request(). Parameters
 * are URL-encoded by encode(): for GET they are appended to the query, for POST they are sent as a
 * form body. The whole response is read into an HttpResult; network failures come back as status 0
 * rather than as exceptions. The one shared instance holds no per-request state.
 */
package com.obvizo.v2.core.common.utils.network;

import com.obvizo.v2.core.common.utils.GBLog;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Blocking HTTP requests to the backend: call it off the main thread.
 */
public class GBNetworkManager {

    private static final String TAG = GBNetworkManager.class.getSimpleName();
    private static GBNetworkManager sInstance;

    /**
     * Lazily creates the single instance; synchronized so two threads calling at once cannot each
     * build one.
     */
    public static synchronized GBNetworkManager instance() {
        if (sInstance == null) {
            sInstance = new GBNetworkManager();
        }
        return sInstance;
    }

    /** A GET with the params added to the query. */
    public HttpResult get(String url, Map<String, String> params) {
        String query = encode(params);
        // The query joins with "&" when the url already has one, else with "?": "a?x=1" plus "y=2"
        // gives "a?x=1&y=2". With no params the url is used as it is.
        return request(query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query, null);
    }

    /** A POST of the params as a form. */
    public HttpResult post(String url, Map<String, String> params) {
        return request(url, encode(params));
    }

    private HttpResult request(String url, String form) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // A null form means GET, the connection's default method. post() always passes a
            // String, so even empty params make a POST with an empty body.
            if (form != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // Status 400 and above have their body on the error stream, and getInputStream would
            // throw for them; the error stream may be null, which gives an empty body.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            return new HttpResult(code, in == null ? new byte[0] : IOUtils.toByteArray(in));
        } catch (IOException e) {
            GBLog.w(TAG, "Request failed: " + url);
            // Any IOException, whether connecting, writing the form or reading, becomes status 0
            // with an empty body, so callers check the code rather than catch.
            return new HttpResult(0, new byte[0]);
        } finally {
            if (connection != null) {
                // Runs on success and failure alike, releasing the connection after the body has
                // been fully read into memory.
                connection.disconnect();
            }
        }
    }

    private static String encode(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                try {
                    // Pairs are joined with "&" after the first; a null value is sent as an empty
                    // one, so {q: null} gives "q=".
                    query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is always supported on Java, so this is not expected to happen and is
                    // rethrown unchecked.
                    throw new IllegalStateException(e);
                }
            }
        }
        return query.toString();
    }
}
