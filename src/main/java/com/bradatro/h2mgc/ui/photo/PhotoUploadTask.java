package com.bradatro.h2mgc.ui.photo;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.b.a.d.b_2;
import com.belsanex.common.AppEnv;
import com.bradatro.h2mgc.util.BitmapUtils;

import java.io.File;

public final class PhotoUploadTask extends AsyncTask {
    String filePath;

    PhotoUploadListener callback;

    String accessKey;
    String secretKey;

    long taskId;

    private com.b.a.e.a.b listener;
    private int retryCount;
    private com.b.a.e.d uploader;

    private com.xiaomi.accountsdk.b.e uploadConfig;

    public PhotoUploadTask(long taskId, String filePath, com.xiaomi.accountsdk.b.e uploadConfig, String accessKey, String secretKey, PhotoUploadListener callback) {
        this.retryCount = 1;
        this.taskId = taskId;
        this.filePath = filePath;
        this.uploadConfig = uploadConfig;
        this.accessKey = accessKey;
        this.secretKey = secretKey;
        this.callback = callback;
    }

    protected final Object doInBackground(Object[] objArr) {
        String aclPolicy;
        com.b.a.d.a.b policy;

        this.uploader = new com.b.a.e.d(new UploadCredentialsProvider(this), AppEnv.getContext());
        uploader.a("ks3-cn-beijing.ksyun.com");
        uploader.a(com.b.a.e.e.a());

        File file = new File(filePath);
        com.b.a.e.b.d uploadRequest = new com.b.a.e.b.d(uploadConfig.a, uploadConfig.b, file);

        // Map the configured ACL name to the policy, defaulting to public-read
        aclPolicy = uploadConfig.c;
        if (!TextUtils.isEmpty(aclPolicy)) {
            if (aclPolicy.equalsIgnoreCase("private")) {
                policy = com.b.a.d.a.b.Private;
            } else if (aclPolicy.equalsIgnoreCase("public-read-write")) {
                policy = com.b.a.d.a.b.PublicReadWrite;
            } else {
                policy = com.b.a.d.a.b.PublicRead;
            }
        } else {
            policy = com.b.a.d.a.b.PublicRead;
        }
        uploadRequest.a(policy);

        uploadRequest.a(b_2.PUT);
        uploadRequest.d(BitmapUtils.getImageMimeType(2, file.getName()));
        uploader.a(uploadRequest, listener);
        return null;
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        listener = new UploadListener(this);
    }
}
