package com.xiaomi.accountsdk.b;

import org.json.JSONObject;

/**
 * The home data row read from the provider: a the data, b its stored digest.
 */
public class a_2 {
    public JSONObject a;
    public String b;
}
