/* Stand-in for the cloud-storage SDK's put-object request (obfuscated name; no registry serves the SDK). */
package com.b.a.e.b;

import java.io.File;

public class d {
    public final String bucket;
    public final String key;
    public final File file;
    public com.b.a.d.a.b acl;
    public com.b.a.d.b_2 method = com.b.a.d.b_2.PUT;
    public String contentType;

    public d(String bucket, String key, File file) {
        this.bucket = bucket;
        this.key = key;
        this.file = file;
    }

    public void a(com.b.a.d.a.b acl) {
        this.acl = acl;
    }

    public void a(com.b.a.d.b_2 method) {
        this.method = method;
    }

    public void d(String contentType) {
        this.contentType = contentType;
    }
}
