/* Stand-in for the KS3 cloud-storage SDK's client configuration (no registry serves the SDK). */
package com.ksyun.ks3.services;

public class Ks3ClientConfiguration {
    int timeoutMs = 30000;

    /** The default configuration. */
    public static Ks3ClientConfiguration getDefaultConfiguration() {
        return new Ks3ClientConfiguration();
    }
}
