/*
 * Base RxJava observer for Retrofit Response objects. It treats HTTP 200 and 204 as success and
 * sends every other status code into its own onError. onError shows a long Toast with a server or
 * connection message, then reports the throwable to onFailure. Subscriptions are not tracked here,
 * so disposal is left to the caller.
 */
package com.brideza.xiangkang.gas.gassend.http.retrofit;

import android.text.TextUtils;
import android.widget.Toast;

import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.fun.LogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.HttpException;
import retrofit2.Response;

public abstract class BaseObserver<T> implements Observer<Response<T>> {

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Response<T> tResponse) {
        // A 200 with no body and any 204 both reach onSuccess as null, so subclasses must accept
        // null. Any other code, such as 500, becomes an HttpException handled by onError.
        if (tResponse.code() == 200) {

            if (tResponse.body() != null) {
                onSuccess(tResponse.body());
            } else {
                onSuccess(null);
            }
        } else if (tResponse.code() == 204) {

            onSuccess(null);
        } else {

            onError(new HttpException(tResponse));
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        String errorMsg = e.getMessage();

        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = "服务器连接失败,请稍后再试";
        }

        if (e instanceof UnknownHostException || e instanceof ConnectException) {
            errorMsg = "无法连接服务器,请稍后再试";
        } else if (e instanceof HttpException) {
            // Unauthorized errors skip the Toast and go straight to onFailure.
            if (e.getMessage().contains("Unauthorized")) {
                onFailure(e);
                return;
            }
            try {
                String error = ((HttpException) e).response().errorBody().string();
                // An empty error body clears the message, which suppresses the Toast below.
                if (!"".equals(error)) {
                    errorMsg = error;
                } else {
                    errorMsg = "";
                }
            } catch (Exception e1) {
                LogUtils.e("", e1.getMessage());
            }
        } else if (e instanceof NullPointerException) {
            // Null pointer errors also skip the Toast.
            onFailure(e);
            return;
        }
        // Messages containing "204" are not shown. On every path onFailure receives the throwable,
        // not the text.
        if (errorMsg != null && !errorMsg.contains("204") && !errorMsg.isEmpty()) {
            Toast.makeText(ApplicationGas.getContext(), errorMsg, Toast.LENGTH_LONG).show();
        }
        onFailure(e);
    }

    @Override
    public void onComplete() {

    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(Object msg);
}
