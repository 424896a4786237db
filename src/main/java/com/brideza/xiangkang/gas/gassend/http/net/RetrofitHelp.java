package com.brideza.xiangkang.gas.gassend.http.net;

import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.retrofit.ApiServiceHB;
import com.brideza.xiangkang.gas.gassend.http.retrofit.HttpClosedLoopUtil;
import com.brideza.xiangkang.gas.gassend.http.retrofit.NullOnEmptyConverterFactory;
import com.brideza.xiangkang.gas.gassend.http.retrofit.RetrofitHelper2;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Services for the http.biz classes. Every call but getIdCardSecretApi() builds its client through
 * RetrofitHelper2 (bearer token of the logged-in operator, common query parameters, retries) on the
 * base URL read from the settings at that moment:
 * <ul>
 * <li>getSecretApi(): the gateway of HttpClosedLoopUtil.str_URL;</li>
 * <li>getUploadApi(): the HB server saved from the config answer (SPForHBUtil.HB_URL);</li>
 * <li>getUploadImgApi(): the file server saved from the config answer (SPForHBUtil.HB_FILE_SERVICE_URL);</li>
 * <li>getHjzxApi(url): the call-center server passed by the caller (HttpHelper.url_domain);</li>
 * <li>getIdCardSecretApi(): the ID-card recognition service (idCardUrl), an outside host: a plain
 * client, without the operator's token or the common parameters.</li>
 * </ul>
 */
public class RetrofitHelp {

    public static ApiServiceHB getSecretApi() {
        return getSecretApi(HttpClosedLoopUtil.str_URL);
    }

    public static ApiServiceHB getSecretApi(String url) {
        return RetrofitHelper2.getServiceApiHB(url);
    }

    /**
     * Inspection-order lists; same gateway as getSecretApi().
     */
    public static ApiServiceHB getSecretApi1() {
        return getSecretApi();
    }

    /**
     * The ID-card recognition service's address (a setting, as the other server addresses are).
     */
    public static String idCardUrl = "https://dm-51.data.aliyun.com/";

    /**
     * ID-card recognition, on the service of idCardUrl.
     */
    public static ApiServiceHB getIdCardSecretApi() {
        return new Retrofit.Builder()
                .baseUrl(idCardUrl)
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(ApiServiceHB.class);
    }

    public static ApiServiceHB getUploadApi() {
        return RetrofitHelper2.getServiceApiHB(SPForHBUtil.getInstance().getString(SPForHBUtil.HB_URL));
    }

    public static ApiServiceHB getUploadImgApi() {
        return RetrofitHelper2.getServiceApiHB(SPForHBUtil.getInstance().getString(SPForHBUtil.HB_FILE_SERVICE_URL));
    }

    public static ApiServiceHB getHjzxApi(String url) {
        return RetrofitHelper2.getServiceApiHB(url);
    }
}
