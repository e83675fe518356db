package com.velraria.http.client.params;

import java.util.Map;

/** Request parameters taken from a map. */
public class RequestParameters {
    private final Map params;

    public RequestParameters(Map params) {
        this.params = params;
    }
}
