/*
 * Compresses a batch of local images with Luban and uploads each result to an Alibaba Cloud OSS
 * bucket chosen by the public entry method, collecting the returned object URLs. uploadPicOss
 * starts one compression per path. Each finished or failed compression hands a file to uploadFile
 * on a new thread, which builds a hash-based key, puts the object and returns its URL or null. The
 * threads share a counter and the instance's URL list under one lock, and the CallBack fires once
 * the counter reaches the input size.
 */
package com.brideza.xiangkang.gas.gassend.hb.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.aliyun.sls.android.producer.Log;
import com.blankj.utilcode.util.ToastUtils;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.util.AliYunLogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class UploadHelper {
    private static final String TAG = "UploadHelper";

    /**
     * Endpoint and key pair are read from SPForHBUtil once, when the class is first loaded, so
     * later changes to those stored values are not seen here.
     */
    private static final String ENDPOINT = SPForHBUtil.getInstance().getString(SPForHBUtil.PUBLIC_ENDPOINT);

    private static final String ACCESS_KEY_ID = SPForHBUtil.getInstance().getString(SPForHBUtil.ACCESS_KEY_ID);
    private static final String ACCESS_KEY_SECRET = SPForHBUtil.getInstance().getString(SPForHBUtil.ACCESS_KEY_SECRET);

    private static final String BUCKET_NAME_CYLINDER = "jsxk-cylinder";
    private static final String BUCKET_NAME_INSPECTION = "jsxk-household-inspection";
    private static final String BUCKET_NAME_CUSTOMER = "jsxk-gas-customer";//客户

    /**
     * Shared by every upload thread of the current batch and cleared when a batch starts, so one
     * instance should run one batch at a time.
     */
    private List<String> uploadImages = new ArrayList<>();
    private Context context;
    public CallBack callBack;

    public UploadHelper(Context context, CallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    /**
     * A fresh client is built for every file upload, from the credentials captured at class load
     * and the application context.
     */
    private static OSS getOSSClient() {
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(ACCESS_KEY_ID, ACCESS_KEY_SECRET);
        return new OSSClient(ApplicationGas.getContext(), ENDPOINT, credentialProvider);
    }

    /**
     * Each path gets its own Luban job with a one-item list. The count sits in a one-element array
     * so the callbacks can change it. It rises once per image whether the upload worked or not, so
     * the callback receives only the successful URLs, in completion order: three paths with one
     * failed upload give a list of two. An empty list starts no job and never calls back.
     */
    private void uploadPicOss(String BUCKET_NAME,List<String> imgUrlList) {
        int[] count = {0};
        uploadImages.clear();
        for (String url : imgUrlList) {
            List<String> imgUrlLubanList = new ArrayList<>();
            imgUrlLubanList.add(url);

            // Images under 100 KB (ignoreBy) are not compressed, and compressed copies are written
            // to the folder from getPath.
            Luban.with(ApplicationGas.getContext())
                    .load(imgUrlLubanList)                                   //传入要压缩的图片列表
                    .ignoreBy(100)
                    .setTargetDir(getPath())                        //缓存压缩图片路径
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            return (!(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif")));                                //设置压缩规则，忽略.gif图片
                        }
                    })
                    .setCompressListener(new OnCompressListener() { //设置回调
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            // Luban reports on the main thread, and the upload blocks, so it runs
                            // on a thread of its own; the shared count and list are locked.
                            new Thread(() -> {
                                //上传oss
                                String imgUrl = uploadFile(BUCKET_NAME,file.getAbsolutePath());
                                // The check and the notify both sit under the lock, so exactly one
                                // thread sees the count reach the list size and calls onUploaded.
                                synchronized (count) {
                                    if (imgUrl != null) {
                                        uploadImages.add(imgUrl);
                                    } else {
                                        ToastUtils.showShort("上传失败");
                                    }
                                    count[0]++;
                                    if (count[0] == imgUrlList.size()) {
                                        callBack.onUploaded(uploadImages);
                                    }
                                }
                            }).start();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // When compression fails, the reason is logged and the original path
                            // is uploaded instead, counted the same way as a compressed file.
                            sendAliYunLog("图片压缩", e.toString());
                            new Thread(() -> {
                                //上传oss
                                String imgUrl = uploadFile(BUCKET_NAME,url);
                                synchronized (count) {
                                    if (imgUrl != null) {
                                        uploadImages.add(imgUrl);
                                    } else {
                                        ToastUtils.showShort("上传失败");
                                    }
                                    count[0]++;
                                    if (count[0] == imgUrlList.size()) {
                                        callBack.onUploaded(uploadImages);
                                    }
                                }
                            }).start();
                        }
                    }).launch();
        }
    }

    /**
     * 更换钢瓶
     * 上传图片到阿里云
     *
     * @param imageUrlList 需要上传的图片的路径列表
     */
    public void uploadCylinderPic(List<String> imageUrlList) {
        uploadPicOss(BUCKET_NAME_CYLINDER,imageUrlList);
    }

    /**
     * 入户检查
     * 上传图片到阿里云
     *
     * @param imageUrlList 需要上传的图片的路径列表
     */
    public void uploadInspectionPic(List<String> imageUrlList) {
        uploadPicOss(BUCKET_NAME_INSPECTION,imageUrlList);
    }

    /**
     * 客户建档
     * 上传图片到阿里云
     *
     * @param imageUrlList 需要上传的图片的路径列表
     */
    public void uploadCustomerPic(List<String> imageUrlList) {
        uploadPicOss(BUCKET_NAME_CUSTOMER,imageUrlList);
    }

    /**
     * This put is synchronous and blocks the calling thread until OSS answers, which is why the
     * callers run it on their own threads. On success it returns presignPublicObjectURL for the
     * key. Client errors and service errors (with the server error code) are logged and turn into
     * null.
     */
    private String uploadFile(String bucket,String filePath) {
        // The key is app/<yyyyMM>/<hash>.jpg from getObjectImageKey, so the same file content
        // uploaded twice in one month maps to the same key.
        String imageKey = getObjectImageKey(filePath);
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(bucket, imageKey, filePath);
        OSS oss = getOSSClient();
        try {
            oss.putObject(put);
            return oss.presignPublicObjectURL(bucket, imageKey);
        } catch (ClientException | ServiceException e) {
            if (e instanceof ClientException) {
                // 本地异常，如网络异常等
                sendAliYunLog("图片上传", "ClientException:" + ((ClientException) e).getMessage());
            } else {
                // 服务异常
                ServiceException serviceException = (ServiceException) e;
                sendAliYunLog("图片上传", "ServiceException: code = " + serviceException.getErrorCode() + "\n" + "msg = " + serviceException.getMessage());
            }
            return null;
        }
    }

    /**
     * Each log entry pairs the step name and reason with the stored operator id and the device and
     * app version fields held by ApplicationGas.
     */
    private void sendAliYunLog(String process, String fail_reason) {
        Log log = new Log();
        log.putContent("process", process);
        log.putContent("fail_reason", fail_reason);
        log.putContent("operatorId", SPForHBUtil.getInstance().getString(SPForHBUtil.OPERATOR_ID));
        log.putContent("DeviceManufacture", ApplicationGas.deviceBrand);
        log.putContent("DeviceModel", ApplicationGas.systemModel);
        log.putContent("OSVersion", ApplicationGas.systemVersion);
        log.putContent("SoftwareVersion", ApplicationGas.versionName);
        AliYunLogUtil.getSingleton().send(log);
    }

    /**
     * Six-digit year-and-month folder name in local time, so keys are grouped by month.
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
     * Same hash scheme as getObjectImageKey, under portrait/ with a .jpg suffix.
     */
    private static String getObjectPortraitKey(String path) {
        File file = new File(path);
        String hash = HashUtil.getMD5String(file);
        return String.format("portrait/%s/%s.jpg", getDateString(), hash);
    }

    /**
     * Same hash scheme under audio/ with an .mp3 suffix.
     */
    private static String getObjectAudioKey(String path) {
        File file = new File(path);
        String hash = HashUtil.getMD5String(file);
        return String.format("audio/%s/%s.mp3", getDateString(), hash);
    }

    /**
     * 缓存压缩图片路径
     */
    private String getPath() {
        // Fixed folder under the external storage root. The boolean result of mkdirs is ignored,
        // so an existing folder is simply reused.
        String path = Environment.getExternalStorageDirectory() + "/Luban/image/";
        File file = new File(path);
        file.mkdirs();
        return path;
    }

    /**
     * 回调接口
     */
    public interface CallBack {
        /**
         * Called once per batch, from an upload thread, with the URLs of the images that uploaded.
         */
        void onUploaded(List<String> imgUrlList);

        void onUploadError(Object object);
    }
}
