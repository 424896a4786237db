/*
 * Builds Retrofit clients for two backends and returns the service interfaces created from them.
 * Each static getter constructs a new RetrofitHelper2. Its constructor assembles an OkHttp client
 * with a common query-parameter interceptor and a header-and-retry interceptor, then builds either
 * the HB or the HJZX Retrofit instance, depending on the type code. The logging variant also
 * copies each request's first response into an Aliyun log entry that getServiceApiHBWithLog fills
 * in beforehand. applySchedulers gives the transformer that callers compose onto the returned
 * Observables.
 */
package com.brideza.xiangkang.gas.gassend.http.retrofit;

import cn.jpush.android.api.JPushInterface;

import com.aliyun.sls.android.producer.Log;
import com.google.gson.Gson;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.fun.LogUtils;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.util.AliYunLogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHelper2 {

    /**
     * Only one of these is set per instance: type 1 fills hb_Retrofit, any other type fills
     * hjzx_Retrofit, and the other stays null.
     */
    private Retrofit hb_Retrofit, hjzx_Retrofit;

    private int maxRetry = 3; // 如果请求不成功，最大重连次数
    /**
     * Held on the helper instance and never reset, so the maxRetry budget of 3 is shared by every
     * request sent through that client. Each getter builds a new helper, so a newly returned
     * service starts again at 0.
     */
    private int retryNum = 0; // 当前重试次数

    private String HB_URL = "";

    private String HJZX_URL = "";


    /**
     * Builds the client for one backend: type 1 selects HB, any other value selects HJZX.
     */
    private RetrofitHelper2(int type, String url) {
        // 添加公共参数
        HttpBaseParamsInterceptor httpBaseParamsInterceptor = new HttpBaseParamsInterceptor.Builder()
                .addQueryParam("versionCode", ApplicationGas.versionCode + "")
                .addQueryParam("versionName", ApplicationGas.versionName)
                .addQueryParam("os_Version", ApplicationGas.systemVersion)
                .addQueryParam("systemModel", ApplicationGas.systemModel)
                .addQueryParam("deviceBrand", ApplicationGas.deviceBrand)
                .build();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // With DEFAULT_TIMEOUT at 20, the connect timeout is 20 × 15 = 300 seconds and the read
        // and write timeouts are 20 × 9 = 180 seconds. Interceptors run in the order they are
        // added, so the common query parameters are already on the request the next interceptor
        // receives.
        builder.connectTimeout(DEFAULT_TIMEOUT * 15, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .readTimeout(DEFAULT_TIMEOUT * 9, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT * 9, TimeUnit.SECONDS)
                .addInterceptor(httpBaseParamsInterceptor)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // The token is read on every request, so a token set on ApplicationGas
                        // after this client is built is still picked up. When HJZX_TOKEN is null,
                        // the Authorization header is sent with an empty value, and the same
                        // header goes to both the HB and the HJZX clients.
                        Request request = chain.request()
                                .newBuilder()
                                .addHeader("Connection", "keep-alive")
                                .addHeader("Accept", "application/json")
                                .addHeader("Authorization", ApplicationGas.HJZX_TOKEN == null ? "" : "Bearer " + ApplicationGas.HJZX_TOKEN.getAccess_token())
                                .build();
                        Response response = chain.proceed(request);
                        // A non-2xx response is closed, which releases its connection, and the
                        // same request is sent again until one succeeds or retryNum reaches
                        // maxRetry. Example: with retryNum at 0 and four failures in a row, the
                        // fourth response is returned whatever its status. Exceptions thrown by
                        // proceed are not caught here and go straight to the caller.
                        while (!response.isSuccessful() && retryNum < maxRetry) {
                            retryNum++;
                            response.close();
                            response = chain.proceed(request);
                        }
                        return response;
                    }
                });

        // Retrofit rejects a base URL that does not end in a slash, so ".../api" becomes
        // ".../api/". A URL that already ends in one is left unchanged.
        if (!url.endsWith("/")) url = url + "/";

        // NullOnEmptyConverterFactory is added before Gson, so Retrofit asks it first for each
        // type and uses Gson only when it returns no converter.
        if (type == 1) {//HB
            hb_Retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(new NullOnEmptyConverterFactory())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(builder.build())
                    .build();
        } else {
            hjzx_Retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(new NullOnEmptyConverterFactory())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(builder.build())
                    .build();
        }

    }

    /**
     * Builds the same client as the two-argument constructor, plus a step that records each
     * request's response in the given log and sends it. The interceptor captures this one log
     * object, so every request through the client writes into that same instance and sends it.
     */
    private RetrofitHelper2(int type, String url, final Log log) {
        // 添加公共参数
        HttpBaseParamsInterceptor httpBaseParamsInterceptor = new HttpBaseParamsInterceptor.Builder()
                .addQueryParam("versionCode", ApplicationGas.versionCode + "")
                .addQueryParam("versionName", ApplicationGas.versionName)
                .addQueryParam("os_Version", ApplicationGas.systemVersion)
                .addQueryParam("systemModel", ApplicationGas.systemModel)
                .addQueryParam("deviceBrand", ApplicationGas.deviceBrand)
                .build();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.connectTimeout(DEFAULT_TIMEOUT * 15, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .readTimeout(DEFAULT_TIMEOUT * 9, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT * 9, TimeUnit.SECONDS)
                .addInterceptor(httpBaseParamsInterceptor)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request()
                                .newBuilder()
                                .addHeader("Connection", "keep-alive")
                                .addHeader("Accept", "application/json")
                                .addHeader("Authorization", ApplicationGas.HJZX_TOKEN == null ? "" : "Bearer " + ApplicationGas.HJZX_TOKEN.getAccess_token())
                                .build();
                        // Only the first attempt is recorded: the entry is filled and sent before
                        // the retry loop, so retried responses leave no record.
                        Response response = chain.proceed(request);
                        log.putContent("url", request.url().toString());
                        log.putContent("code", String.valueOf(response.code()));
                        if (response.body() != null) {
                            // Requesting Long.MAX_VALUE makes the source buffer the whole body.
                            // Reading a clone then gives the text without consuming the buffer, so
                            // the converter can still read the body afterwards. The text is always
                            // decoded as UTF-8, whatever charset the response declares.
                            response.body().source().request(Long.MAX_VALUE);
                            Buffer source = response.body().source()
                                    .buffer();
                            Charset charset = Charset.forName("UTF-8");
                            String string = source.clone()
                                    .readString(charset);
                            log.putContent("body", string);
                        } else {
                            // When there is no body, the status message is logged instead.
                            log.putContent("message", response.message());
                        }
                        AliYunLogUtil.getSingleton().send(log);
                        while (!response.isSuccessful() && retryNum < maxRetry) {
                            retryNum++;
                            response.close();
                            response = chain.proceed(request);
                        }
                        return response;
                    }
                });

        if (!url.endsWith("/")) url = url + "/";

        if (type == 1) {//HB
            hb_Retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(new NullOnEmptyConverterFactory())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(builder.build())
                    .build();
        } else {
            hjzx_Retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(new NullOnEmptyConverterFactory())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(builder.build())
                    .build();
        }

    }

    /**
     * Base for the timeouts in both constructors, in seconds.
     */
    private static final int DEFAULT_TIMEOUT = 20;

    /**
     * Overwritten on every getter call. Each call builds a new OkHttp client and Retrofit
     * instance; nothing is cached.
     */
    private static ApiServiceHB serviceApiHB;
    private static ApiServiceHJZX serviceApiHJZX;

    /**
     * Logs the URL through LogUtils, then returns an HB service bound to that base URL, with no
     * response logging.
     */
    public static ApiServiceHB getServiceApiHB(String url) {
        LogUtils.e("HB_URL", url);
        serviceApiHB = new RetrofitHelper2(1, url).hb_Retrofit.create(ApiServiceHB.class);
        return serviceApiHB;
    }

    /**
     * Fills the log with the push registration id, the stored operator id, the process label and
     * params serialized to JSON by Gson. The interceptor then adds url, code and either body or
     * message for each request. params only goes into the log and does not change the requests.
     */
    public static ApiServiceHB getServiceApiHBWithLog(String url, String process, Object params) {
        LogUtils.e("HB_URL", url);
        Log log = new Log();
        log.putContent("pushId", JPushInterface.getRegistrationID(ApplicationGas.getContext()));
        log.putContent("operatorId", SPForHBUtil.getInstance().getString(SPForHBUtil.OPERATOR_ID));
        log.putContent("process", process);
        log.putContent("params", new Gson().toJson(params));
        serviceApiHB = new RetrofitHelper2(1, url,log).hb_Retrofit.create(ApiServiceHB.class);
        return serviceApiHB;
    }

    /**
     * Unlike the HB getters, this one does not log the URL. Type 2 selects the hjzx_Retrofit
     * branch.
     */
    public static ApiServiceHJZX getServiceApiHJZX(String url) {
        serviceApiHJZX = new RetrofitHelper2(2, url).hjzx_Retrofit.create(ApiServiceHJZX.class);
        return serviceApiHJZX;
    }

    /**
     * 在 io 线程订阅，在主线程观察
     */
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        // Meant for Observable.compose. Each call creates a new transformer object.
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

            }
        };

    }

}
