/* Stand-in for the KS3 cloud-storage SDK's canned ACL (no registry serves the SDK). */
package com.ksyun.ks3.model.acl;

public enum CannedAccessControlList {
    Private("private"), PublicRead("public-read"), PublicReadWrite("public-read-write");

    public final String header;

    CannedAccessControlList(String header) {
        this.header = header;
    }
}
