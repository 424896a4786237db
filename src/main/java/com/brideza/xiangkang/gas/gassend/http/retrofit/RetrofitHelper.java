package com.brideza.xiangkang.gas.gassend.http.retrofit;

import io.reactivex.ObservableTransformer;

/**
 * Same members as RetrofitHelper2, under the name most callers import: every call is handed to
 * RetrofitHelper2, so both names build the same clients.
 */
public class RetrofitHelper {

    public static ApiServiceHB getServiceApiHB(String url) {
        return RetrofitHelper2.getServiceApiHB(url);
    }

    /**
     * 在 io 线程订阅，在主线程观察
     * <p>
     * Callers name the type either as the response (RetrofitHelper.&lt;Response&lt;X&gt;&gt;) or as
     * its body (RetrofitHelper.&lt;X&gt;) on the same Observable&lt;Response&lt;X&gt;&gt;, so the
     * transformer is returned raw: it fits both, and the chain goes on untyped as before.
     */
    @SuppressWarnings("rawtypes")
    public static <T> ObservableTransformer applySchedulers() {
        return RetrofitHelper2.applySchedulers();
    }
}
