package com.belsanex.common.cache;

/** A plain request (the home data fetch); the same as {@link HttpRequest}. */
public class Connection extends HttpRequest {
    public Connection(String url) {
        super(url);
    }
}
