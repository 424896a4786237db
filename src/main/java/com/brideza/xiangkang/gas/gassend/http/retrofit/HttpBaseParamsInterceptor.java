/*
 * OkHttp interceptor filled through its Builder. Each addQueryParam call stores a key and a value.
 * intercept appends every stored pair, in insertion order, to the outgoing URL and passes the
 * rebuilt request down the chain.
 */
package com.brideza.xiangkang.gas.gassend.http.retrofit;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the same query parameters (app version, system version, device model and brand) to the
 * URL of every request that passes through the client.
 */
public class HttpBaseParamsInterceptor implements Interceptor {

    /**
     * LinkedHashMap keeps the order of addition; putting an existing key again replaces its value
     * without moving it.
     */
    private final Map<String, String> queryParams = new LinkedHashMap<>();

    private HttpBaseParamsInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl.Builder urlBuilder = request.url().newBuilder();
        for (Map.Entry<String, String> entry : queryParams.entrySet()) {
            // addQueryParameter appends, so a key already in the request URL ends up in the URL
            // twice.
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return chain.proceed(request.newBuilder().url(urlBuilder.build()).build());
    }

    public static class Builder {
        private final HttpBaseParamsInterceptor interceptor = new HttpBaseParamsInterceptor();

        public Builder addQueryParam(String key, String value) {
            interceptor.queryParams.put(key, value);
            return this;
        }

        public HttpBaseParamsInterceptor build() {
            return interceptor;
        }
    }
}
