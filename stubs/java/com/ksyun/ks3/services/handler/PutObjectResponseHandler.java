/* Stand-in for the KS3 cloud-storage SDK's upload result handler (no registry serves the SDK). */
package com.ksyun.ks3.services.handler;

public abstract class PutObjectResponseHandler {
    public PutObjectResponseHandler() {
    }

    /** The upload succeeded. */
    public abstract void onTaskSuccess();

    /** The upload failed. */
    public abstract void onTaskFailure();
}
