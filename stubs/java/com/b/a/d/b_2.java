/* Stand-in for the cloud-storage SDK's HTTP method enum (obfuscated name; the SDK is not served by a registry). */
package com.b.a.d;

public enum b_2 {
    GET, PUT, POST, DELETE, HEAD
}
