/*
 * Compresses one image with Luban and uploads it asynchronously to the OSS bucket held in
 * BUCKET_NAME_CYLINDER, reporting the result to the CallBack together with the caller's
 * selectedPosition. uploadPic times the compression and passes either the compressed file or, if
 * compression fails, the original path to uploadOss. uploadOss builds a hash-based key and starts
 * asyncPutObject. Its completion callback logs timings and outcome to the Alibaba Cloud log
 * service, then calls onUploaded or onUploadError. Calls share no state but the callback, so
 * several images can be in flight at once and are told apart only by selectedPosition.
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
import com.blankj.utilcode.util.ToastUtils;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.util.AliYunLogUtil;

import java.io.File;
import java.util.Arrays;
import java.util.Date;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class UploadNewHelper {
    /**
     * Read once at class load from SPForHBUtil. ENDPOINT also forms the host part of the URL
     * returned on success, so it must hold a bare host with no scheme or path.
     */
    private static final String ENDPOINT = SPForHBUtil.getInstance().getString(SPForHBUtil.PUBLIC_ENDPOINT);

    private static final String ACCESS_KEY_ID = SPForHBUtil.getInstance().getString(SPForHBUtil.ACCESS_KEY_ID);
    private static final String ACCESS_KEY_SECRET = SPForHBUtil.getInstance().getString(SPForHBUtil.ACCESS_KEY_SECRET);

    /**
     * Holds the household-inspection bucket, the only bucket used here for both the put and the
     * returned URL.
     */
    private static final String BUCKET_NAME_CYLINDER = "jsxk-household-inspection";

    private Context context;
    public CallBack callBack;

    public UploadNewHelper(Context context, CallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    private static OSS getOSSClient() {
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(ACCESS_KEY_ID, ACCESS_KEY_SECRET);
        return new OSSClient(ApplicationGas.getContext(), ENDPOINT, credentialProvider);
    }

    /**
     * selectedPosition is never read here, only handed back through CallBack so the caller can
     * match the result to its slot. compressTime spans from before launch to the listener call:
     * started at t and reported at t+350 ms gives "350".
     */
    public void uploadPic(String imgUrl, int selectedPosition) {
        // 压缩图片
        Log.i("img_url",imgUrl);
        long startCompress = System.currentTimeMillis();
        // Images under 100 KB are not compressed, and the filter also keeps .gif files and empty
        // paths from being compressed.
        Luban.with(ApplicationGas.getContext())
                .load(imgUrl)                                   //传入要压缩的图片
                .ignoreBy(100)
                .filter(path -> (!(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"))))                                //设置压缩规则，忽略.gif图片
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        long compressTime = System.currentTimeMillis() - startCompress;
                        //上传oss
                        uploadOss(file.getAbsolutePath(),imgUrl, String.valueOf(compressTime),selectedPosition);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A compression failure is logged with the source path, the elapsed time
                        // and the stack trace. The original image is then uploaded uncompressed,
                        // so the upload still goes ahead.
                        com.aliyun.sls.android.producer.Log log = new com.aliyun.sls.android.producer.Log();
                        log.putContent("process", "图片压缩");
                        log.putContent("params", imgUrl);
                        log.putContent("isSuccess", "失败");
                        log.putContent("compressTime", System.currentTimeMillis() - startCompress + "毫秒");
                        log.putContent("result", Arrays.toString(e.getStackTrace()));
                        AliYunLogUtil.getSingleton().send(log);
                        //上传oss
                        uploadOss(imgUrl,imgUrl, String.valueOf(System.currentTimeMillis() - startCompress),selectedPosition);
                    }
                }).launch();
    }

    /**
     * Six-digit year-and-month string in local time, used as the key's folder.
     */
    private static String getDateString() {
        return DateFormat.format("yyyyMM", new Date()).toString();
    }

    private static String getObjectImageKey(String path) {
        File file = new File(path);
        String hash = HashUtil.getMD5String(file);
        return String.format("app/%s/%s.jpg", getDateString(), hash);
    }

    /**
     * Same hash scheme under portrait/ with a .jpg suffix.
     */
    private static String getObjectPortraitKey(String path) {
        File file = new File(path);
        String hash = HashUtil.getMD5String(file);
        return String.format("portrait/%s/%s.jpg", getDateString(), hash);
    }

    private static String getObjectAudioKey(String path) {
        File file = new File(path);
        String hash = HashUtil.getMD5String(file);
        return String.format("audio/%s/%s.mp3", getDateString(), hash);
    }

    /**
     * 回调接口
     */
    public interface CallBack {
        /**
         * onUploaded gets the URL built in uploadOss. Both methods return selectedPosition
         * unchanged from uploadPic.
         */
        void onUploaded(String imgUrl, int selectedPosition);

        void onUploadError(int selectedPosition);
    }

    /**
     * compressImgUrl is the file actually sent and hashed for the key. imgUrl is the caller's
     * original path, kept only for logging. upLoadTime is measured from before the key is
     * computed, so it includes hashing the file.
     */
    private void uploadOss(String compressImgUrl, String imgUrl, String compressTime, int selectedPosition) {
        // 构造上传请求
        long startUpload = System.currentTimeMillis();
        // The key is app/<yyyyMM>/<hash>.jpg, the same scheme as UploadHelper, so identical
        // content in the same month gets the same key.
        String imageKey = getObjectImageKey(compressImgUrl);
        PutObjectRequest put = new PutObjectRequest(BUCKET_NAME_CYLINDER, imageKey, compressImgUrl);
        OSS oss = getOSSClient();
        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });

        // asyncPutObject returns at once without blocking the caller, and the outcome arrives only
        // through this callback.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");
                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
                String resultImgUrl = "http://"+BUCKET_NAME_CYLINDER+"." + ENDPOINT + "/" + request.getObjectKey();
                com.aliyun.sls.android.producer.Log log = new com.aliyun.sls.android.producer.Log();
                log.putContent("process", "图片上传");
                log.putContent("params", imgUrl);
                log.putContent("isSuccess", "成功");
                log.putContent("compressTime", compressTime + "毫秒");
                log.putContent("upLoadTime", System.currentTimeMillis() - startUpload + "毫秒");
                log.putContent("result", resultImgUrl);
                AliYunLogUtil.getSingleton().send(log);
                callBack.onUploaded(resultImgUrl,selectedPosition);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    com.aliyun.sls.android.producer.Log log = new com.aliyun.sls.android.producer.Log();
                    log.putContent("process", "图片上传");
                    log.putContent("params", imgUrl);
                    log.putContent("isSuccess", "失败");
                    log.putContent("compressTime", compressTime + "毫秒");
                    log.putContent("upLoadTime", System.currentTimeMillis() - startUpload + "毫秒");
                    log.putContent("result", "本地异常" + Arrays.toString(clientExcepion.getStackTrace()));
                    log.putContent("error", "错误信息" + clientExcepion.getMessage());
                    AliYunLogUtil.getSingleton().send(log);
                    callBack.onUploadError(selectedPosition);
                    ToastUtils.showShort("上传失败，" + Arrays.toString(clientExcepion.getStackTrace()));
                }
                if (serviceException != null) {
                    // 服务异常
                    serviceException.printStackTrace();
                    com.aliyun.sls.android.producer.Log log = new com.aliyun.sls.android.producer.Log();
                    log.putContent("process", "图片上传");
                    log.putContent("params", imgUrl);
                    log.putContent("isSuccess", "失败");
                    log.putContent("compressTime", compressTime + "毫秒");
                    log.putContent("upLoadTime", System.currentTimeMillis() - startUpload + "毫秒");
                    log.putContent("result", "阿里云服务异常" + Arrays.toString(serviceException.getStackTrace()));
                    log.putContent("error", "错误信息：" + serviceException.toString());
                    AliYunLogUtil.getSingleton().send(log);
                    callBack.onUploadError(selectedPosition);
                    ToastUtils.showShort("上传失败，" + Arrays.toString(serviceException.getStackTrace()));
                }
            }
        });
    }
}
