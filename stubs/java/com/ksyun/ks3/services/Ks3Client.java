/*
 * Stand-in for the KS3 cloud-storage SDK's client (no registry serves the SDK): sends
 * the file as a plain HTTP PUT to <endpoint>/<bucket>/<key> with the server-signed Authorization and
 * Date (the URL goes through the app's h2mgc.server rewrite), then reports 2xx as success and
 * anything else as failure on the main thread.
 */
package com.ksyun.ks3.services;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belsanex.common.cache.HttpRequest;
import com.ksyun.ks3.services.handler.PutObjectResponseHandler;
import com.ksyun.ks3.services.request.PutObjectRequest;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Ks3Client {
    private final AuthListener credentials;
    private String endpoint;
    private Ks3ClientConfiguration config = Ks3ClientConfiguration.getDefaultConfiguration();

    public Ks3Client(AuthListener credentials, Context context) {
        this.credentials = credentials;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setConfiguration(Ks3ClientConfiguration config) {
        this.config = config;
    }

    /** Uploads on the calling thread; the handler hears the result on the main thread. */
    public void putObject(PutObjectRequest request, final PutObjectResponseHandler handler) {
        final boolean ok = put(request);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    handler.onTaskSuccess();
                } else {
                    handler.onTaskFailure();
                }
            }
        });
    }

    private boolean put(PutObjectRequest request) {
        HttpURLConnection conn = null;
        try {
            AuthResult signed = credentials.onCalculateAuth();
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
