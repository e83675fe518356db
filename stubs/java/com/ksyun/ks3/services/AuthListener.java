/* Stand-in for the KS3 cloud-storage SDK's credentials provider contract (not served by a registry). */
package com.ksyun.ks3.services;

public interface AuthListener {
    /** The access key pair to sign requests with. */
    AuthResult onCalculateAuth();
}
