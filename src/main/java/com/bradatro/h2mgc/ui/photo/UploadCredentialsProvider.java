package com.bradatro.h2mgc.ui.photo;

import com.b.a.e.b_2;

final class UploadCredentialsProvider implements b_2 {
    private PhotoUploadTask task;

    UploadCredentialsProvider(PhotoUploadTask task) {
        this.task = task;
    }

    @Override
    public final com.b.a.e.c a() {
        return new com.b.a.e.c(this.task.accessKey, this.task.secretKey);
    }
}
