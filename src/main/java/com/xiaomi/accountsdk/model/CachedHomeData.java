package com.xiaomi.accountsdk.model;

import org.json.JSONObject;

/**
 * The home data row read from the provider: the data and its stored digest.
 */
public class CachedHomeData {
    public JSONObject data;
    public String digest;
}
