/* Stand-in for the cloud-storage SDK's canned ACL (obfuscated name; no registry serves the SDK). */
package com.b.a.d.a;

public enum b {
    Private("private"), PublicRead("public-read"), PublicReadWrite("public-read-write");

    public final String header;

    b(String header) {
        this.header = header;
    }
}
