/*
 * upload builds one multipart request that holds every file, sends it through RetrofitHelper to
 * the file service at the stored base URL, and reports through the CallBack given to the
 * constructor. No observeOn is applied, so both callbacks run on an RxJava io thread. A receiver
 * must switch to the main thread before touching views. An HTTP error status is reported as a
 * retrofit2 HttpException, and a network or parse failure is reported as the thrown Throwable.
 */
package com.brideza.xiangkang.gas.gassend.hb.utils;

import android.content.Context;

import com.brideza.xiangkang.gas.gassend.http.retrofit.RetrofitHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Response;

/**
 * 把本地图片上传到文件服务器（SPForHBUtil.HB_FILE_SERVICE_URL 的 /api/file/，每张一个 "data" 部分），
 * 在子线程里回调：成功时给出服务器返回的图片地址列表，失败时给出异常。
 */
public class UploadImage {

    private final Context context;
    private final CallBack callBack;

    public UploadImage(Context context, CallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    /**
     * 上传这些路径的图片（一次请求）。
     */
    public void upload(List<String> paths) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String path : paths) {
            File file = new File(path);
            // Every file uses the same part name, and the last segment of its path becomes the
            // part's filename.
            builder.addFormDataPart("data", file.getName(),
                    RequestBody.create(MediaType.parse("multipart/form-data"), file));
        }
        List<MultipartBody.Part> parts = builder.build().parts();
        String url = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_FILE_SERVICE_URL);
        RetrofitHelper.getServiceApiHB(url)
                .postSignPicture(parts)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Response<JsonArray>>() {
                    @Override
                    public void accept(Response<JsonArray> response) {
                        // A call that returns Response does not signal an error for a non-2xx
                        // status, so the status is checked here.
                        if (!response.isSuccessful()) {
                            callBack.onUploadError(new retrofit2.HttpException(response));
                            return;
                        }
                        List<String> urls = new ArrayList<>();
                        JsonArray array = response.body();
                        // A null body yields an empty list, which goes to onUploaded rather than
                        // being treated as an error.
                        if (array != null) {
                            for (JsonElement element : array) {
                                urls.add(element.getAsString());
                            }
                        }
                        callBack.onUploaded(urls);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        callBack.onUploadError(throwable);
                    }
                });
    }

    /**
     * Receives the outcome of each upload call.
     */
    public interface CallBack {
        /**
         * 上传成功，参数为服务器上的图片地址
         */
        void onUploaded(List<String> imgUrlList);

        /**
         * Both error paths in this class pass a Throwable.
         */
        void onUploadError(Object error);
    }
}
