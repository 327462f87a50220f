/*
 * Fetches a URL with a plain HTTP GET and returns the whole body decoded as UTF-8. Any exception
 * is logged and gives null, including the IOException that getInputStream throws for an error
 * status.
 */
package com.quavonix.backgroundchnager.cutout.tabadapter;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHandler {

    /**
     * Returns the body of a GET of url, or null when the request fails or answers an error.
     */
    public String makeServiceCall(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at end of stream; each pass copies only the bytes that were actually
            // read.
            for (int length; (length = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, length);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            Log.e("HttpHandler", "GET " + url + ": " + e);
            return null;
        }
    }
}
