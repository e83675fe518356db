/* Stand-in for the cloud-storage SDK's credentials (obfuscated name; no registry serves the SDK): the server-signed authorization and date. */
package com.b.a.e;

public class c {
    final String authorization;
    final String date;

    public c(String authorization, String date) {
        this.authorization = authorization;
        this.date = date;
    }
}
