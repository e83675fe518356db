/* Stand-in for the cloud-storage SDK's client configuration (obfuscated name; no registry serves the SDK). */
package com.b.a.e;

public class e {
    int timeoutMs = 30000;

    /** The default configuration. */
    public static e a() {
        return new e();
    }
}
