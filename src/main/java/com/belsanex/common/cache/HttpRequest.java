package com.belsanex.common.cache;

import android.text.TextUtils;

import com.belsanex.common.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One HTTP request over HttpURLConnection, run synchronously on the calling (worker) thread.
 * GET when setUseGet(true) or no parameter was added (parameters then go into the query string);
 * otherwise POST with the form string as body. Requests to the code's ".example" hosts go to the
 * base address in the system property h2mgc.server when it is set (see {@link #resolve}).
 */
public class HttpRequest {
    /** System property naming the base address (e.g. "http://127.0.0.1:1234") for ".example" hosts. */
    public static final String SERVER_PROPERTY = "h2mgc.server";

    private static final int DEFAULT_TIMEOUT_MS = 15000;

    final String url;
    final QueryBuilder params = new QueryBuilder();
    private Boolean useGet;
    private int timeoutMs = DEFAULT_TIMEOUT_MS;
    private boolean useCache;
    private boolean noCache;
    private boolean retryOnFailure = true;
    boolean allowResume;
    int progressInterval = 500;

    private ErrorCode resultCode;
    private String response;
    private long contentLength = -1;

    public HttpRequest(String url) {
        this.url = url;
    }

    /**
     * The URL a request really goes to: with the h2mgc.server property set, a URL whose host ends
     * with ".example" (or is the avatar cloud-storage endpoint the code names, ".ksyun.com") is sent
     * to that base with its path and query kept; otherwise it is unchanged.
     */
    public static String resolve(String url) {
        String base = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(base) || url == null) {
            return url;
        }
        try {
            URI uri = new URI(url);
            String host = uri.getHost();
            if (host == null || !(host.endsWith(".example") || host.endsWith(".ksyun.com"))) {
                return url;
            }
            String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
            String query = uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery();
            return (base.endsWith("/") ? base.substring(0, base.length() - 1) : base) + path + query;
        } catch (Exception e) {
            return url;
        }
    }

    public void addParam(String name, String value) {
        params.param(name, value);
    }

    public void setUseGet(boolean get) {
        useGet = get;
    }

    public void setPost(boolean post) {
        useGet = !post;
    }

    /** Connect and read timeout in seconds. */
    public void setTimeout(int seconds) {
        timeoutMs = seconds * 1000;
    }

    public void setCacheEnabled(boolean enabled) {
        useCache = enabled;
    }

    public void setUseCache(boolean enabled) {
        useCache = enabled;
    }

    public void setNoCache(boolean value) {
        noCache = value;
    }

    public void setRetryOnFailure(boolean retry) {
        retryOnFailure = retry;
    }

    public ErrorCode execute() {
        return run(null, null, null);
    }

    public ErrorCode request() {
        return execute();
    }

    /** The result, running the request first when it has not run yet. */
    public ErrorCode getResultCode() {
        if (resultCode == null) {
            execute();
        }
        return resultCode;
    }

    public String getResponse() {
        return response;
    }

    public String getResponseBody() {
        return response;
    }

    /** Length announced by the server for the last download, -1 when unknown. */
    public long getContentLength() {
        return contentLength;
    }

    /** Streams the answer into dest; the listener (may be null) hears progress and, on success only, onFinish. */
    public ErrorCode download(File dest, ProgressListener listener) {
        return run(null, dest, listener);
    }

    private boolean isGet() {
        return useGet != null ? useGet : params.params.isEmpty();
    }

    ErrorCode run(String body, File dest, ProgressListener listener) {
        ErrorCode code = once(body, dest, listener);
        if (code == ErrorCode.NETWORK_ERROR && retryOnFailure) {
            code = once(body, dest, listener);
        }
        resultCode = code;
        return code;
    }

    private ErrorCode once(String body, File dest, ProgressListener listener) {
        response = null;
        boolean get = body == null && isGet();
        String form = params.toString();
        String target = resolve(url);
        if (get && !form.isEmpty()) {
            target += (target.indexOf('?') < 0 ? "?" : "&") + form;
        }
        HttpURLConnection conn;
        try {
            conn = (HttpURLConnection) new URL(target).openConnection();
        } catch (MalformedURLException | ClassCastException e) {
            Logger.error("HttpRequest", e);
            return ErrorCode.URL_ERROR;
        } catch (IOException e) {
            return ErrorCode.NETWORK_ERROR;
        }
        long resumeFrom = allowResume && dest != null && dest.exists() ? dest.length() : 0;
        int status;
        try {
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);
            conn.setUseCaches(useCache);
            if (noCache) {
                conn.setRequestProperty("Cache-Control", "no-cache");
            }
            if (resumeFrom > 0) {
                conn.setRequestProperty("Range", "bytes=" + resumeFrom + "-");
            }
            if (!get) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", body != null
                        ? "text/plain; charset=utf-8" : "application/x-www-form-urlencoded; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write((body != null ? body : form).getBytes(StandardCharsets.UTF_8));
                }
            }
            status = conn.getResponseCode();
        } catch (IOException e) {
            Logger.error("HttpRequest", e);
            conn.disconnect();
            return ErrorCode.NETWORK_ERROR;
        }
        try {
            if (status < 200 || status >= 300) {
                Logger.info("HttpRequest", "HTTP " + status + " " + target);
                return ErrorCode.SERVER_ERROR;
            }
            try (InputStream in = conn.getInputStream()) {
                if (dest != null) {
                    boolean append = resumeFrom > 0 && status == HttpURLConnection.HTTP_PARTIAL;
                    long length = conn.getContentLengthLong();
                    contentLength = length < 0 ? -1 : length + (append ? resumeFrom : 0);
                    save(in, dest, append, append ? resumeFrom : 0, listener);
                    if (listener != null) {
                        listener.onFinish();
                    }
                    return ErrorCode.OK;
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                copy(in, out);
                response = out.toString("UTF-8");
            }
            return response.isEmpty() ? ErrorCode.RESULT_EMPTY : ErrorCode.OK;
        } catch (IOException e) {
            Logger.error("HttpRequest", e);
            return ErrorCode.IO_ERROR;
        } finally {
            conn.disconnect();
        }
    }

    private void save(InputStream in, File dest, boolean append, long done, ProgressListener listener)
            throws IOException {
        File parent = dest.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        long last = System.currentTimeMillis();
        long sinceLast = 0;
        try (OutputStream out = new FileOutputStream(dest, append)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                done += n;
                sinceLast += n;
                long now = System.currentTimeMillis();
                if (listener != null && now - last >= progressInterval) {
                    // the amount is in 128-byte units per interval; callers turn it into a speed
                    listener.onProgress((int) (sinceLast >> 7), contentLength > 0 ? (float) done / contentLength : 0f);
                    last = now;
                    sinceLast = 0;
                }
            }
        }
        if (listener != null && contentLength > 0) {
            listener.onProgress((int) (sinceLast >> 7), 1f);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
    }
}
