/* Stand-in for the cloud-storage SDK's credentials provider contract (obfuscated name; not served by a registry). */
package com.b.a.e;

public interface b_2 {
    /** The access key pair to sign requests with. */
    c a();
}
