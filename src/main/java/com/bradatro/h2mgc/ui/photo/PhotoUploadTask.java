/*
 * Uploads one local file to a KS3 bucket in the background and reports the outcome through a
 * PhotoUploadListener. onPreExecute builds an UploadListener on the calling thread. doInBackground
 * then creates a Ks3Client whose credentials come from an UploadCredentialsProvider that reads
 * this task's key fields. It builds a PUT request from the bucket, object key and ACL in the
 * UploadFileInfo and hands it to the client with that listener, which later forwards success or
 * failure with taskId and filePath.
 */
package com.bradatro.h2mgc.ui.photo;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.belsanex.common.AppEnv;
import com.bradatro.h2mgc.util.BitmapUtils;
import com.ksyun.ks3.model.HttpMethod;
import com.ksyun.ks3.model.acl.CannedAccessControlList;
import com.ksyun.ks3.services.Ks3Client;
import com.ksyun.ks3.services.Ks3ClientConfiguration;
import com.ksyun.ks3.services.handler.PutObjectResponseHandler;
import com.ksyun.ks3.services.request.PutObjectRequest;
import com.xiaomi.accountsdk.model.UploadFileInfo;

import java.io.File;

public final class PhotoUploadTask extends AsyncTask {
    /**
     * Package-private so UploadListener and UploadCredentialsProvider can read filePath, callback,
     * the keys and taskId directly.
     */
    String filePath;

    PhotoUploadListener callback;

    String accessKey;
    String secretKey;

    long taskId;

    /**
     * Created in onPreExecute and passed to putObject in doInBackground, so it stays null unless
     * onPreExecute has run first.
     */
    private PutObjectResponseHandler listener;
    private int retryCount;
    private Ks3Client uploader;

    private UploadFileInfo uploadConfig;

    public PhotoUploadTask(long taskId, String filePath, UploadFileInfo uploadConfig, String accessKey, String secretKey, PhotoUploadListener callback) {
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
        CannedAccessControlList policy;

        this.uploader = new Ks3Client(new UploadCredentialsProvider(this), AppEnv.getContext());
        uploader.setEndpoint("ks3-cn-beijing.ksyun.com");
        uploader.setConfiguration(Ks3ClientConfiguration.getDefaultConfiguration());

        File file = new File(filePath);
        PutObjectRequest uploadRequest = new PutObjectRequest(uploadConfig.bucketName, uploadConfig.objectKey, file);

        // Map the configured ACL name to the policy, defaulting to public-read
        aclPolicy = uploadConfig.acl;
        // Matching ignores case, so "PRIVATE" gives Private; an empty value or any other name,
        // such as "read", falls back to PublicRead.
        if (!TextUtils.isEmpty(aclPolicy)) {
            if (aclPolicy.equalsIgnoreCase("private")) {
                policy = CannedAccessControlList.Private;
            } else if (aclPolicy.equalsIgnoreCase("public-read-write")) {
                policy = CannedAccessControlList.PublicReadWrite;
            } else {
                policy = CannedAccessControlList.PublicRead;
            }
        } else {
            policy = CannedAccessControlList.PublicRead;
        }
        uploadRequest.setCannedAcl(policy);

        uploadRequest.setRequestMethod(HttpMethod.PUT);
        // The content type is chosen from the file name alone, not from the file's bytes.
        uploadRequest.setContentType(BitmapUtils.getImageMimeType(2, file.getName()));
        uploader.putObject(uploadRequest, listener);
        return null;
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        listener = new UploadListener(this);
    }
}
