/*
 * Compresses a local photo and uploads it to an Alibaba OSS bucket, then reports the object's
 * public URL or a failure through CallBack. uploadPic checks the path and starts Luban compression
 * from a new thread. Either the compressed file or, if compression fails, the original file is
 * passed to uploadOss. uploadOss names the object by month and by the MD5 of the file it sends,
 * builds a fresh OSS client from the static endpoint and keys, and starts an asynchronous put.
 * Both CallBack methods receive the original path, so a caller can match each result to the photo
 * it requested.
 */
package com.brideza.xiangkang.gas.gassend.hb.utils;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.io.File;
import java.util.Arrays;
import java.util.Date;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class NewUploadHelper {


    private final Context context;
    /**
     * The endpoint and both keys are read from SPForHBUtil once, when this class is first
     * initialised. Later changes to those stored values are not seen while the process keeps
     * running.
     */
    private static final String ENDPOINT = SPForHBUtil.getInstance().getString(SPForHBUtil.PUBLIC_ENDPOINT);
    private static final String BUCKET_NAME_CYLINDER = "jsxk-household-inspection";
    private static final String ACCESS_KEY_ID = SPForHBUtil.getInstance().getString(SPForHBUtil.ACCESS_KEY_ID);
    private static final String ACCESS_KEY_SECRET = SPForHBUtil.getInstance().getString(SPForHBUtil.ACCESS_KEY_SECRET);

    public CallBack callBack;

    public NewUploadHelper(Context context, CallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    /**
     * A new client is built for every upload, using whatever endpoint and keys the static fields
     * captured.
     */
    private static OSS getOSSClient() {
        OSSPlainTextAKSKCredentialProvider credentialProvider =
                new OSSPlainTextAKSKCredentialProvider(ACCESS_KEY_ID, ACCESS_KEY_SECRET);
        return new OSSClient(ApplicationGas.getContext(), ENDPOINT, credentialProvider);
    }

    private static String getDateString() {
        return DateFormat.format("yyyyMM", new java.util.Date()).toString();
    }

    /**
     * The key has the form app/yyyyMM/<md5>.jpg and is derived from the file content. The same
     * bytes uploaded within one month map to the same object, while the same bytes in another
     * month get a new object.
     */
    private static String getObjectImageKey(String filePath) {
        String md5 = HashUtil.getMD5String(new File(filePath));
        return String.format("app/%s/%s.jpg", getDateString(), md5);
    }

    /**
     * Same scheme as the image key, but under the portrait/ prefix.
     */
    private static String getObjectPortraitKey(String filePath) {
        String md5 = HashUtil.getMD5String(new File(filePath));
        return String.format("portrait/%s/%s.jpg", getDateString(), md5);
    }

    /**
     * Same scheme under app/, but with an .mp4 suffix.
     */
    private static String getObjectAudioKey(String filePath) {
        String md5 = HashUtil.getMD5String(new File(filePath));
        return String.format("app/%s/%s.mp4", getDateString(), md5);
    }


    /**
     * An empty path or a missing file stops the upload here with a toast, and neither CallBack
     * method is called.
     */
    public void uploadPic(String originPicPath) {
        if (TextUtils.isEmpty(originPicPath)) {
            ToastUtil.show("未获取到上传照片路径");
            return;
        }
        if (!new File(originPicPath).exists()) {
            ToastUtil.show("未获取到上传照片");
            return;
        }
        new Thread(() -> {
            // With ignoreBy(100), Luban leaves files of 100 KB or less uncompressed. The filter
            // skips empty paths and .gif files.
            Luban.with(context)
                    .load(originPicPath)
                    .ignoreBy(100)
                    .filter(path -> !(TextUtils.isEmpty(path) || (path.toLowerCase().endsWith(".gif"))))
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            uploadOss(originPicPath, file.getAbsolutePath());
                            Log.i("jdoe", "file1 : " + (new File(originPicPath)).length());
                            Log.i("jdoe", "file2 : " + file.length());
                        }

                        @Override
                        public void onError(Throwable e) {
                            // If compression fails, the untouched original is uploaded, so a
                            // compression error alone never causes onUploadError.
                            uploadOss(originPicPath, originPicPath);
                        }
                    }).launch();
        }).start();
    }

    private void uploadOss(String originPicPath, String path) {
        // The hash is taken from the file actually sent, which is the compressed copy when
        // compression succeeded, not the original.
        String keyOfOSS = getObjectImageKey(path);
        PutObjectRequest put = new PutObjectRequest(BUCKET_NAME_CYLINDER, keyOfOSS, path);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest putObjectRequest, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        OSS oss = getOSSClient();
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");
                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());

                String objectKey = request.getObjectKey();
                String ossUrl = "http://" + BUCKET_NAME_CYLINDER + "." + ENDPOINT + "/"
                        + objectKey; // 请求的oss上传地址
                callBack.onUploaded(ossUrl,originPicPath);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException,
                                  ServiceException serviceException) {
                // Each non-null exception separately calls onUploadError and shows a toast, so
                // when both are present the caller is notified twice.
                if (clientException != null) {
                    clientException.printStackTrace();
                    callBack.onUploadError(originPicPath);
                    ToastUtil.show("上传失败，" + Arrays.toString(clientException.getStackTrace()));
                }
                if (serviceException != null) {
                    serviceException.printStackTrace();
                    callBack.onUploadError(originPicPath);
                    ToastUtil.show("上传失败，" + Arrays.toString(serviceException.getStackTrace()));
                }
            }
        });
    }

    public interface CallBack {
        void onUploaded(String ossUrl,String originPicPath);

        void onUploadError(String originPicPath);
    }

}
