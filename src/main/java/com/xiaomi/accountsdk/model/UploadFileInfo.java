package com.xiaomi.accountsdk.model;

import org.json.JSONObject;

/**
 * Where an upload goes, as the upload authorisation answers it ("fileInfo"): bucket, object key
 * and canned ACL name. A missing object gives empty fields.
 */
public class UploadFileInfo {
    public String bucketName;
    public String objectKey;
    public String acl;

    public UploadFileInfo(JSONObject fileInfo) {
        if (fileInfo == null) {
            fileInfo = new JSONObject();
        }
        bucketName = fileInfo.optString("bucketName");
        objectKey = fileInfo.optString("objectKey");
        acl = fileInfo.optString("acl");
    }
}
