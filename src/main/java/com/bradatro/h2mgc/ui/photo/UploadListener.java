/*
 * Relays the KS3 put-object outcome to the owning task's callback, passing the task's taskId and
 * filePath; when that callback is null, both success and failure are dropped.
 */
package com.bradatro.h2mgc.ui.photo;

import com.ksyun.ks3.services.handler.PutObjectResponseHandler;

final class UploadListener extends PutObjectResponseHandler {
    private PhotoUploadTask task;

    UploadListener(PhotoUploadTask task) {
        super();
        this.task = task;
    }

    @Override
    public final void onTaskSuccess() {
        if (this.task.callback != null) {
            this.task.callback.onUploadSuccess(this.task.taskId, this.task.filePath);
        }
    }

    @Override
    public final void onTaskFailure() {
        if (this.task.callback != null) {
            this.task.callback.onUploadFailed(this.task.taskId, this.task.filePath);
        }
    }
}
