package com.belsanex.common.cache;

/** A request whose body the caller may build itself from the gathered parameters. */
public class HttpTask extends HttpRequest {
    public HttpTask(String url) {
        super(url);
    }

    /** Shortest time in ms between two progress reports of a download. */
    public void setProgressInterval(int ms) {
        progressInterval = ms;
    }

    /** The gathered parameters; toString() gives the form string. */
    public Object getParams() {
        return params;
    }

    /** POSTs the given text as the body in place of the form parameters. */
    public ErrorCode execute(String body) {
        return run(body, null, null);
    }
}
