package com.bradatro.h2mgc.ui.photo;

final class UploadListener extends com.b.a.e.a.b {
    private PhotoUploadTask task;

    UploadListener(PhotoUploadTask task) {
        super();
        this.task = task;
    }

    @Override
    public final void a() {
        if (this.task.callback != null) {
            this.task.callback.onUploadSuccess(this.task.taskId, this.task.filePath);
        }
    }

    @Override
    public final void b() {
        if (this.task.callback != null) {
            this.task.callback.onUploadFailed(this.task.taskId, this.task.filePath);
        }
    }
}
