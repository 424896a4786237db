/*
 * Sends two QR-code requests through the secret API: binding a code to a customer and checking a
 * code. Each request runs on an I/O thread, and its result is delivered on the main thread.
 * Outcomes go to the UpdateUI listener through BaseBiz, tagged with the caller's request code and
 * with flags of 0. A 401 reply makes the LoginBiz log in again and, if that succeeds, issue the
 * same call again with the same arguments; a failed re-login is reported as a failure.
 */
package com.brideza.xiangkang.gas.gassend.http.biz;

import android.content.Context;

import com.brideza.xiangkang.gas.gassend.hb.bean.RequestBindQrcode;
import com.brideza.xiangkang.gas.gassend.hb.bean.UserInfo;
import com.brideza.xiangkang.gas.gassend.http.net.BaseObserverNew;
import com.brideza.xiangkang.gas.gassend.http.net.RetrofitHelp;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import retrofit2.Response;

public class BindBiz extends BaseBiz {

    private Context context;
    /**
     * Built with the same context and listener as this object, and used here only to recover from
     * 401 replies.
     */
    private LoginBiz loginBiz;

    public BindBiz(Context context, UpdateUI updateUI) {
        super(updateUI);
        this.context = context;
        loginBiz = new LoginBiz(context, updateUI);
    }

    /**
     * Builds the request body from the two arguments and posts it. The observer receives this
     * object's compositeDisposable, so it is tied to onDestoryCompositeDisposable.
     */
    public void bindQrcode(final int request, final String CustomerId, final String qrCode) {
        RequestBindQrcode reqQrcode = new RequestBindQrcode();
        reqQrcode.setCustomerId(CustomerId);
        reqQrcode.setQrCode(qrCode);

        RetrofitHelp.getSecretApi()
                .bindQrcode(reqQrcode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<Void>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<Void> response) {
                        if (200 == response.code()) {
                            // A 200 reply has no body because the type is Response<Void>, so
                            // success is reported with a null object.
                            BindBiz.this.onSuccessed(null, request, 0);
                        } else if (401 == response.code()) {
                            // token expired: log in again, then retry
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo userInfo) {
                                    // Calls this method again with the original arguments. A
                                    // further 401 starts another re-login, because nothing here
                                    // counts attempts.
                                    bindQrcode(request,CustomerId,qrCode);
                                }

                                @Override
                                public void onFailure(Object o) {
                                    // String.valueOf turns a null reason into the text "null"
                                    // instead of throwing.
                                    BindBiz.this.onFailured(String.valueOf(o), request, 0);
                                }
                            });
                        } else {
                            try {
                                // Any other status reports the raw error body as text, decoded
                                // with the platform default charset; a missing body gives an empty
                                // string. Example: a 500 reply with body {"msg":"x"} is reported
                                // as exactly that text.
                                BindBiz.this.onFailured(response.errorBody() == null ? "" : new String(response.errorBody().bytes()), request, 0);
                            } catch (IOException e) {
                                // Reached when reading the body throws IOException; the HTTP
                                // status message is reported instead.
                                BindBiz.this.onFailured(response.message(), request, 0);
                                e.printStackTrace();
                            }
                        }
                    }

                    // HTTP error statuses arrive in onSuccess as a Response, so this path only
                    // gets what BaseObserverNew itself passes on as a failure.
                    @Override
                    public void onFailure(Object errorMessage) {
                        BindBiz.this.onFailured(errorMessage.toString(), request, 0);
                    }

                });
    }

    /**
     * Sends qrCode on its own. On 200 it reports the Boolean body, which may be null, as the
     * result; the 401 and error branches follow bindQrcode.
     */
    public void checkQrcode(final int request, final String qrCode) {

        RetrofitHelp.getSecretApi()
                .checkQrcode(qrCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<Boolean>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<Boolean> response) {
                        if (200 == response.code()) {
                            BindBiz.this.onSuccessed(response.body(), request, 0);
                        } else if (401 == response.code()) {
                            // token expired: log in again, then retry
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo userInfo) {
                                    // After a successful re-login, checks the same code again.
                                    checkQrcode(request,qrCode);
                                }

                                @Override
                                public void onFailure(Object o) {
                                    BindBiz.this.onFailured(String.valueOf(o), request, 0);
                                }
                            });
                        } else {
                            try {
                                BindBiz.this.onFailured(response.errorBody() == null ? "" : new String(response.errorBody().bytes()), request, 0);
                            } catch (IOException e) {
                                BindBiz.this.onFailured(response.message(), request, 0);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object errorMessage) {
                        BindBiz.this.onFailured(errorMessage.toString(), request, 0);
                    }

                });
    }
}
