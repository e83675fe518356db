/* Stand-in for the KS3 cloud-storage SDK's HTTP method enum (the SDK is not served by a registry). */
package com.ksyun.ks3.model;

public enum HttpMethod {
    GET, PUT, POST, DELETE, HEAD
}
