/*
 * Sends, updates and fetches a customer's gas supply agreement, running each Retrofit call on the
 * RxJava io scheduler and handling the result on the Android main thread. Every method reports
 * through the inherited onSuccessed/onFailured hooks, tagged with the caller's request code and a
 * fixed 0L. A 401 status makes the shared LoginBiz log in again; if that succeeds, the same method
 * is called again with the same arguments, so each further 401 starts another relogin. The two
 * write methods keep a local copy of the agreement through RoomInsertHelp when the call fails. The
 * three read methods store nothing, and they differ only in how they treat a 204 status.
 */
package com.brideza.xiangkang.gas.gassend.http.biz;

import android.content.Context;

import com.brideza.xiangkang.gas.gassend.db.room.RoomInsertHelp;
import com.brideza.xiangkang.gas.gassend.hb.bean.GasSupplyAgreement;
import com.brideza.xiangkang.gas.gassend.hb.bean.LoginInfoBean;
import com.brideza.xiangkang.gas.gassend.http.net.BaseObserverNew;
import com.brideza.xiangkang.gas.gassend.http.net.RetrofitHelp;
import com.brideza.xiangkang.gas.gassend.http.net.RetrofitHelp2;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import retrofit2.Response;

/**
 * 供用气协议
 */
public class SupplyAgreementBiz extends BaseBiz {

    /**
     * Passed into every BaseObserverNew together with the inherited compositeDisposable, so the
     * subscriptions made here are tracked in that container.
     */
    private Context context;
    /**
     * Built with the same context and UpdateUI as this object. It is used only for reLogin2 when
     * the server answers 401.
     */
    private LoginBiz loginBiz;

    /**
     * Both collaborators are fixed here. The UpdateUI goes to BaseBiz and is shared with the
     * LoginBiz.
     */
    public SupplyAgreementBiz(Context context, UpdateUI updateUI) {
        super(updateUI);
        this.context = context;
        loginBiz = new LoginBiz(context, updateUI);
    }

    /**
     * 上传供用气协议
     */
    public void uploadData(final int request, final GasSupplyAgreement gasSupplyAgreement) {
        // The helper gets a label and the agreement along with the call. The result type is
        // Response<Void>, so only the status code, message and error body can be used.
        RetrofitHelp2.getSecretApiWithLog("供用气协议", gasSupplyAgreement).CustomerGasContract(gasSupplyAgreement)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<Void>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<Void> voidResponse) {
                        // Only an exact 200 counts as success. A 201 or 204, for example, falls to
                        // the last branch, where it is reported as a failure and the agreement is
                        // stored locally.
                        if (200 == voidResponse.code()) {
                            // Null is passed because a Void response has no body to hand on.
                            onSuccessed(null, request, 0L);
                        } else if (401 == voidResponse.code()) {
                            // The retry re-enters uploadData with the same request code and
                            // agreement, so the later outcome is reported under the same request.
                            // Nothing is stored locally on this path unless the relogin fails.
                            loginBiz.reLogin2(new Callback<LoginInfoBean>() {
                                @Override
                                public void onSuccess(LoginInfoBean response) {
                                    uploadData(request, gasSupplyAgreement);
                                }

                                // If relogin fails, onFailured is called for this request and
                                // the agreement is stored locally.
                                @Override
                                public void onFailure(Object error) {
                                    onFailured(String.valueOf(error), request, 0L);
                                    RoomInsertHelp.insert("CustomerGasContract", gasSupplyAgreement);
                                }
                            });
                        } else {
                            try {
                                // The error body is decoded with the platform default charset. A
                                // missing error body gives an empty message, not null.
                                onFailured(voidResponse.errorBody() == null ? "" : new String(voidResponse.errorBody().bytes()), request, 0L);
                            } catch (IOException e) {
                                // If reading the error body throws, the HTTP reason phrase is
                                // reported instead, so the failure callback still runs once in
                                // this branch.
                                onFailured(voidResponse.message(), request, 0L);
                                e.printStackTrace();
                            }
                            // This runs after either outcome of the try, so every non-200, non-401
                            // status leaves a stored copy under the key "CustomerGasContract".
                            RoomInsertHelp.insert("CustomerGasContract", gasSupplyAgreement);
                        }
                    }

                    @Override
                    public void onFailure(Object e) {
                        // Called when BaseObserverNew signals an error instead of a response, such
                        // as a network error. The message comes from toString, so for an exception
                        // it starts with the class name.
                        onFailured(e.toString(), request, 0L);
                        // The key matches the API method name, which keeps first-time uploads
                        // apart from updates stored under "UpdateCustomerGasContract".
                        RoomInsertHelp.insert("CustomerGasContract", gasSupplyAgreement);
                    }
                });
    }

    /**
     * 更新供用气协议
     */
    public void updateData(final int request, final GasSupplyAgreement gasSupplyAgreement) {
        // Works like uploadData, but calls the UpdateCustomerGasContract endpoint with a different
        // log label and uses a different storage key.
        RetrofitHelp2.getSecretApiWithLog("更新供用气协议", gasSupplyAgreement).UpdateCustomerGasContract(gasSupplyAgreement)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<Void>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<Void> voidResponse) {
                        // Only an exact 200 is success here too. Any other status except 401 goes
                        // to failure plus local storage.
                        if (200 == voidResponse.code()) {
                            onSuccessed(null, request, 0L);
                        } else if (401 == voidResponse.code()) {
                            // On 401 the call is repeated only after a successful relogin, and the
                            // later result is reported under the same request code.
                            loginBiz.reLogin2(new Callback<LoginInfoBean>() {
                                @Override
                                public void onSuccess(LoginInfoBean response) {
                                    updateData(request, gasSupplyAgreement);
                                }

                                @Override
                                public void onFailure(Object error) {
                                    // A failed relogin is reported as the failure of this request,
                                    // and the agreement is kept under the update key.
                                    onFailured(String.valueOf(error), request, 0L);
                                    RoomInsertHelp.insert("UpdateCustomerGasContract", gasSupplyAgreement);
                                }
                            });
                        } else {
                            try {
                                // The message is the same as in uploadData: the decoded error
                                // body, or an empty string when there is none.
                                onFailured(voidResponse.errorBody() == null ? "" : new String(voidResponse.errorBody().bytes()), request, 0L);
                            } catch (IOException e) {
                                onFailured(voidResponse.message(), request, 0L);
                                e.printStackTrace();
                            }
                            // Runs after both the normal path and the IOException path of the try
                            // above.
                            RoomInsertHelp.insert("UpdateCustomerGasContract", gasSupplyAgreement);
                        }
                    }

                    @Override
                    public void onFailure(Object e) {
                        onFailured(e.toString(), request, 0L);
                        // Errors signalled through BaseObserverNew, not just bad status codes,
                        // also keep a local copy for the update path.
                        RoomInsertHelp.insert("UpdateCustomerGasContract", gasSupplyAgreement);
                    }
                });
    }

    /**
     * 获取供用气协议
     */
    public void getData(final int request, final String customerId) {
        // This uses RetrofitHelp rather than the logging RetrofitHelp2 and takes only a customer
        // id, and the body is parsed as the agreement.
        RetrofitHelp.getSecretApi().AppGetCustomerGasContract(customerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<GasSupplyAgreement>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<GasSupplyAgreement> gasSupplyAgreementResponse) {
                        if (200 == gasSupplyAgreementResponse.code()) {
                            // The parsed agreement is handed on as the success data.
                            onSuccessed(gasSupplyAgreementResponse.body(), request, 0L);
                        } else if (401 == gasSupplyAgreementResponse.code()) {
                            loginBiz.reLogin2(new Callback<LoginInfoBean>() {
                                @Override
                                public void onSuccess(LoginInfoBean response) {
                                    getData(request, customerId);
                                }

                                @Override
                                public void onFailure(Object error) {
                                    // Read calls have nothing to store, so a failed relogin only
                                    // reports the error.
                                    onFailured(String.valueOf(error), request, 0L);
                                }
                            });
                        } else if (204 == gasSupplyAgreementResponse.code()) {
                            // A 204 is reported as a failure with a null message, unlike the other
                            // failure paths, whose message is text or an empty string.
                            onFailured(null, request, 0L);
                        } else {
                            try {
                                // The decoded error body is reported, or an empty string when none
                                // came back.
                                onFailured(gasSupplyAgreementResponse.errorBody() == null ? "" : new String(gasSupplyAgreementResponse.errorBody().bytes()), request, 0L);
                            } catch (IOException e) {
                                onFailured(gasSupplyAgreementResponse.message(), request, 0L);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object e) {
                        // Errors signalled through BaseObserverNew are reported by their toString
                        // text, and no retry is made.
                        onFailured(e.toString(), request, 0L);
                    }
                });
    }

    /**
     * 获取供用气协议，204（无内容）也按成功回调
     */
    public void getDataSupply(final int request, final String customerId) {
        // This has the same endpoint, retry rule and error handling as getData. The only change is
        // the 204 branch below.
        RetrofitHelp.getSecretApi().AppGetCustomerGasContract(customerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<GasSupplyAgreement>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<GasSupplyAgreement> gasSupplyAgreementResponse) {
                        if (200 == gasSupplyAgreementResponse.code()) {
                            // The body of a 200 response is passed on as it is.
                            onSuccessed(gasSupplyAgreementResponse.body(), request, 0L);
                        } else if (401 == gasSupplyAgreementResponse.code()) {
                            loginBiz.reLogin2(new Callback<LoginInfoBean>() {
                                @Override
                                public void onSuccess(LoginInfoBean response) {
                                    // The retry comes back to this method, so the 204 rule below
                                    // still holds after a relogin.
                                    getDataSupply(request, customerId);
                                }

                                @Override
                                public void onFailure(Object error) {
                                    onFailured(String.valueOf(error), request, 0L);
                                }
                            });
                        } else if (204 == gasSupplyAgreementResponse.code()) {
                            // Retrofit gives a null body for a 204, so callers get onSuccessed
                            // with null data instead of a failure.
                            onSuccessed(gasSupplyAgreementResponse.body(), request, 0L);
                        } else {
                            try {
                                // The decoded error body is the failure message, or an empty
                                // string when there is none.
                                onFailured(gasSupplyAgreementResponse.errorBody() == null ? "" : new String(gasSupplyAgreementResponse.errorBody().bytes()), request, 0L);
                            } catch (IOException e) {
                                onFailured(gasSupplyAgreementResponse.message(), request, 0L);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object e) {
                        // A failed call is reported only; nothing is retried or stored.
                        onFailured(e.toString(), request, 0L);
                    }
                });
    }
    
    /**
     * 获取供用气协议（南京），204（无内容）也按成功回调
     */
    public void getDataSupplyNanJing(final int request, final String customerId) {
        // The code is the same as getDataSupply: the same endpoint and the same handling of 200,
        // 401, 204 and other statuses.
        RetrofitHelp.getSecretApi().AppGetCustomerGasContract(customerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<GasSupplyAgreement>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<GasSupplyAgreement> gasSupplyAgreementResponse) {
                        if (200 == gasSupplyAgreementResponse.code()) {
                            // A 200 passes the parsed agreement on.
                            onSuccessed(gasSupplyAgreementResponse.body(), request, 0L);
                        } else if (401 == gasSupplyAgreementResponse.code()) {
                            loginBiz.reLogin2(new Callback<LoginInfoBean>() {
                                @Override
                                public void onSuccess(LoginInfoBean response) {
                                    // After a successful relogin, the retry comes back to this
                                    // method, not to getDataSupply.
                                    getDataSupplyNanJing(request, customerId);
                                }

                                @Override
                                public void onFailure(Object error) {
                                    onFailured(String.valueOf(error), request, 0L);
                                }
                            });
                        } else if (204 == gasSupplyAgreementResponse.code()) {
                            // A 204 is again treated as success, with null data.
                            onSuccessed(gasSupplyAgreementResponse.body(), request, 0L);
                        } else {
                            try {
                                // Other statuses report the decoded error body, or an empty
                                // string.
                                onFailured(gasSupplyAgreementResponse.errorBody() == null ? "" : new String(gasSupplyAgreementResponse.errorBody().bytes()), request, 0L);
                            } catch (IOException e) {
                                onFailured(gasSupplyAgreementResponse.message(), request, 0L);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object e) {
                        // Errors signalled through BaseObserverNew are passed on as their toString
                        // text.
                        onFailured(e.toString(), request, 0L);
                    }
                });
    }
    
}
