/* Stand-in for the KS3 cloud-storage SDK's put-object request (no registry serves the SDK). */
package com.ksyun.ks3.services.request;

import com.ksyun.ks3.model.HttpMethod;
import com.ksyun.ks3.model.acl.CannedAccessControlList;

import java.io.File;

public class PutObjectRequest {
    public final String bucket;
    public final String key;
    public final File file;
    public CannedAccessControlList acl;
    public HttpMethod method = HttpMethod.PUT;
    public String contentType;

    public PutObjectRequest(String bucket, String key, File file) {
        this.bucket = bucket;
        this.key = key;
        this.file = file;
    }

    public void setCannedAcl(CannedAccessControlList acl) {
        this.acl = acl;
    }

    public void setRequestMethod(HttpMethod method) {
        this.method = method;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
