/*
 * Stand-in for the cloud-storage SDK's client (obfuscated name; no registry serves the SDK): sends
 * the file as a plain HTTP PUT to <endpoint>/<bucket>/<key> with the server-signed Authorization and
 * Date (the URL goes through the app's h2mgc.server rewrite), then reports 2xx as success and
 * anything else as failure on the main thread.
 */
package com.b.a.e;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belsanex.common.cache.HttpRequest;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class d {
    private final b_2 credentials;
    private String endpoint;
    private e config = e.a();

    public d(b_2 credentials, Context context) {
        this.credentials = credentials;
    }

    public void a(String endpoint) {
        this.endpoint = endpoint;
    }

    public void a(e config) {
        this.config = config;
    }

    /** Uploads on the calling thread; the handler hears the result on the main thread. */
    public void a(com.b.a.e.b.d request, final com.b.a.e.a.b handler) {
        final boolean ok = put(request);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    handler.a();
                } else {
                    handler.b();
                }
            }
        });
    }

    private boolean put(com.b.a.e.b.d request) {
        HttpURLConnection conn = null;
        try {
            c signed = credentials.a();
            String url = HttpRequest.resolve("https://" + endpoint + "/" + request.bucket + "/" + request.key);
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(config.timeoutMs);
            conn.setReadTimeout(config.timeoutMs);
            conn.setRequestMethod(request.method.name());
            conn.setDoOutput(true);
            conn.setRequestProperty("Authorization", signed.authorization);
            conn.setRequestProperty("Date", signed.date);
            if (request.contentType != null) {
                conn.setRequestProperty("Content-Type", request.contentType);
            }
            if (request.acl != null) {
                conn.setRequestProperty("x-kss-acl", request.acl.header);
            }
            conn.setFixedLengthStreamingMode(request.file.length());
            try (InputStream in = new FileInputStream(request.file); OutputStream out = conn.getOutputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            int status = conn.getResponseCode();
            return status >= 200 && status < 300;
        } catch (Exception e) {
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
