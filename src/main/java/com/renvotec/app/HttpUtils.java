/*
 * Sends a GET with the given headers and 10-second connect and read timeouts, then reads a 200
 * answer's body in 4096-byte chunks into UTF-8 text. Any other status, and any exception, gives
 * null instead, and the connection is disconnected on every path through the finally block.
 */
package com.renvotec.app;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Plain HTTP requests made off the main thread.
 */
public class HttpUtils {
    private static final String TAG = "HttpUtils";

    /**
     * GET with each header set. Answers the body, or null when the request fails or the server
     * does not answer 200.
     */
    public static String requestGet(String url, HashMap headers) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (headers != null) {
                // The map is raw, so keys and values of any type go through String.valueOf, and a
                // null value becomes the header text "null".
                for (Object entry : headers.entrySet()) {
                    Map.Entry header = (Map.Entry) entry;
                    connection.setRequestProperty(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
                }
            }
            // getResponseCode sends the request; a non-200 status such as 302 or 500 is logged and
            // ends here without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.i(TAG, "requestGet: " + url + " answered " + connection.getResponseCode());
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // read answers -1 at end of stream, and only the n bytes read this round are
                // written.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString(StandardCharsets.UTF_8.name());
            }
        } catch (Exception e) {
            Log.i(TAG, "requestGet: " + url + " failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
