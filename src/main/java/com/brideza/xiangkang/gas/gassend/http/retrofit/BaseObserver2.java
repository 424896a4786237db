/*
 * Variant of the Response observer that records status codes and error text through NaviDebug
 * instead of showing a Toast. Status 200 and 204 go to onSuccess, possibly with null. Other codes
 * become an HttpException handled by onError, which passes onFailure a message string when one is
 * available and the throwable otherwise.
 */
package com.brideza.xiangkang.gas.gassend.http.retrofit;

import android.text.TextUtils;

import com.brideza.xiangkang.gas.gassend.util.NaviDebug;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;
import retrofit2.Response;

public abstract class BaseObserver2<T> implements Observer<Response<T>> {

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Response<T> tResponse) {
        // Every response code is recorded before dispatch, for example "200" or "401".
        NaviDebug.getInstance().saveLog(String.valueOf(tResponse.code()));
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
            // The exception's own message is appended to the fixed connection-failure text.
            errorMsg = "无法连接服务器,请稍后再试" + e.getMessage();
        } else if (e instanceof HttpException) {
            // Unauthorized errors reach onFailure as the throwable, so callers can tell them apart
            // from string messages.
            if (e.getMessage().contains("Unauthorized")) {
                NaviDebug.getInstance().saveLog("Unauthorized");
                onFailure(e);
                return;
            }
            try {
                // The error body becomes the message. An empty body leaves it empty, so onFailure
                // gets the exception at the end. If reading fails, the previous message is kept.
                errorMsg = ((HttpException) e).response().errorBody().string();
            } catch (Exception e1) {

            }
        } else if (e instanceof NullPointerException) {
            // onFailure runs before the debug entry is written.
            onFailure(e == null ? "" : e);
            NaviDebug.getInstance().saveLog("NULL");
            return;
        } else if (e instanceof SocketTimeoutException) {
            errorMsg = "链接超时";
        }
        NaviDebug.getInstance().saveLog(errorMsg);
        if (!TextUtils.isEmpty(errorMsg)) {
            onFailure(errorMsg);
        } else {
            onFailure(e);
        }
    }

    @Override
    public void onComplete() {

    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(Object msg);
}
