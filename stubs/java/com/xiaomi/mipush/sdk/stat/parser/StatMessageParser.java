package com.xiaomi.mipush.sdk.stat.parser;

import android.content.Context;

import com.xiaomi.protocol.model.StatMessage;

import org.json.JSONObject;

/**
 * Stub of the push SDK's stat message parser. A JSON object gives its "type"; any other text is
 * kept as a message of type 0. The raw text is the content.
 */
public final class StatMessageParser {

    private StatMessageParser() {
    }

    public static StatMessage parse(Context context, String raw) {
        int type = 0;
        try {
            type = new JSONObject(raw).optInt("type");
        } catch (Exception e) {
            // free text
        }
        return new StatMessage(type, raw, System.currentTimeMillis());
    }
}
