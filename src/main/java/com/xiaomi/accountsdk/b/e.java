package com.xiaomi.accountsdk.b;

import org.json.JSONObject;

/**
 * Where an upload goes, as the upload authorisation answers it ("fileInfo"): a bucket, b object
 * key, c canned ACL name. A missing object gives empty fields.
 */
public class e {
    public String a;
    public String b;
    public String c;

    public e(JSONObject fileInfo) {
        if (fileInfo == null) {
            fileInfo = new JSONObject();
        }
        a = fileInfo.optString("bucketName");
        b = fileInfo.optString("objectKey");
        c = fileInfo.optString("acl");
    }
}
