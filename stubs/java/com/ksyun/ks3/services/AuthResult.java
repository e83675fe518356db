/* Stand-in for the KS3 cloud-storage SDK's credentials (no registry serves the SDK): the server-signed authorization and date. */
package com.ksyun.ks3.services;

public class AuthResult {
    final String authorization;
    final String date;

    public AuthResult(String authorization, String date) {
        this.authorization = authorization;
        this.date = date;
    }
}
