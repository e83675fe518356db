/*
 * Supplies KS3 credentials on request by wrapping the owning PhotoUploadTask's accessKey and
 * secretKey in a new AuthResult on every call.
 */
package com.bradatro.h2mgc.ui.photo;

import com.ksyun.ks3.services.AuthListener;
import com.ksyun.ks3.services.AuthResult;

final class UploadCredentialsProvider implements AuthListener {
    private PhotoUploadTask task;

    UploadCredentialsProvider(PhotoUploadTask task) {
        this.task = task;
    }

    @Override
    public final AuthResult onCalculateAuth() {
        return new AuthResult(this.task.accessKey, this.task.secretKey);
    }
}
