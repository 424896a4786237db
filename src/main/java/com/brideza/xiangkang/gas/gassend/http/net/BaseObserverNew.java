/*
 * Base RxJava observer that adds each subscription to a CompositeDisposable the caller supplies,
 * hands each emitted item to onSuccess, and turns any error into one onFailure call. That call
 * carries either a message string or the original throwable. Subclasses provide onSuccess and
 * onFailure. The Context is used only to read localized error strings.
 */
package com.brideza.xiangkang.gas.gassend.http.net;

import android.content.Context;
import android.text.TextUtils;

import com.brideza.xiangkang.gas.R;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

public abstract class BaseObserverNew<T> implements Observer<T> {

    private Context context;
    /**
     * Owned by the caller: adding each Disposable here lets the caller cancel every pending
     * request at once, for example when a screen closes.
     */
    private CompositeDisposable compositeDisposable;

    public BaseObserverNew(Context context, CompositeDisposable compositeDisposable){
        this.context = context;
        this.compositeDisposable = compositeDisposable;
    }

    @Override
    public void onSubscribe(Disposable d) {
        compositeDisposable.add(d);
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        String errorMsg = e.getMessage();
        // Fallback for exceptions with no message; the branches below may still replace it.
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = context.getResources().getString(R.string.app_network_connection_error);
        }

        if (e instanceof UnknownHostException || e instanceof ConnectException) {
            errorMsg = context.getResources().getString(R.string.app_network_error_checknet);
        } else if (e instanceof HttpException) {
            // Unauthorized responses reach onFailure as the throwable itself rather than as text,
            // so subclasses can tell them apart by type.
            if (e.getMessage().contains("Unauthorized")) {
                onFailure(e);
                return;
            }
            try {
                // The server's error body becomes the message. If reading it throws, the earlier
                // message is kept.
                errorMsg = ((HttpException) e).response().errorBody().string();
            } catch (Exception e1) {

            }
        } else if (e instanceof NullPointerException) {
            onFailure(e == null ? "" : e);
            return;
        } else if (e instanceof SocketTimeoutException) {
            errorMsg = context.getResources().getString(R.string.app_network_timeout);
        }
        // An empty error body leaves errorMsg empty, so onFailure then receives the exception
        // instead of a string.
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
