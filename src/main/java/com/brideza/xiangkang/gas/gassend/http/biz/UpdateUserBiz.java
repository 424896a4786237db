/*
 * Pushes partial customer-information updates to the server: each upload method sends a different
 * model object through the same updateUserinfo call. Each call runs on the RxJava io scheduler and
 * delivers to the Android main thread. The outcome goes to the inherited onSuccessed/onFailured
 * hooks with the caller's request code and 0L. A 401 makes the shared LoginBiz log in again and,
 * on success, repeats the same method with the same model; other non-200 statuses report the error
 * body or reason phrase. Nothing is stored locally on failure, so a failed update is only
 * reported, and the returned UpdateInfoResultBean is never read.
 */
package com.brideza.xiangkang.gas.gassend.http.biz;

import android.content.Context;

import com.brideza.xiangkang.gas.gassend.hb.bean.CustomerUpdateModel_Name;
import com.brideza.xiangkang.gas.gassend.hb.bean.CustomerUpdateModel_Saas;
import com.brideza.xiangkang.gas.gassend.hb.bean.CustomerUpdateModel_Zhizhao;
import com.brideza.xiangkang.gas.gassend.hb.bean.CustomerUpdateModel_lxAddress;
import com.brideza.xiangkang.gas.gassend.hb.bean.LoginInfoBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.UpdateCustomerBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.UpdateInfoResultBean;
import com.brideza.xiangkang.gas.gassend.http.net.BaseObserverNew;
import com.brideza.xiangkang.gas.gassend.http.net.RetrofitHelp;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import retrofit2.Response;

/**
 * 用户信息更新
 */
public class UpdateUserBiz extends BaseBiz {

    /**
     * Handed to every BaseObserverNew along with the inherited compositeDisposable that tracks the
     * subscriptions.
     */
    private Context context;
    /**
     * Used only to log in again after a 401, and shared by all five upload methods.
     */
    private LoginBiz loginBiz;

    /**
     * The same UpdateUI is given to BaseBiz and to the LoginBiz, so relogin and upload results
     * reach the same receiver.
     */
    public UpdateUserBiz(Context context, UpdateUI updateUI) {
        super(updateUI);
        this.context = context;
        loginBiz = new LoginBiz(context, updateUI);
    }

    /**
     * 用户信息更新
     * 上传用户名称
     */
    public void uploadUserName(final int request, final CustomerUpdateModel_Name customerUcpdateModel_Name) {
        // The name model is sent through updateUserinfo, the same call the other methods use with
        // their own model types.
        RetrofitHelp.getSecretApi().updateUserinfo(customerUcpdateModel_Name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<UpdateInfoResultBean>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<UpdateInfoResultBean> updateInfoResultBean) {
                        // Only an exact 200 is success. Any other status except 401, 2xx ones
                        // included, is reported as a failure.
                        if (200 == updateInfoResultBean.code()) {
                            // Success carries null data; the UpdateInfoResultBean in the body is
                            // discarded.
                            onSuccessed(null, request, 0L);
                        } else if (401 == updateInfoResultBean.code()) {
                            loginBiz.reLogin2(new Callback<LoginInfoBean>() {
                                @Override
                                public void onSuccess(LoginInfoBean response) {
                                    // The retry uses the same request code and model, so the
                                    // caller gets one result for the request even after a relogin.
                                    uploadUserName(request, customerUcpdateModel_Name);
                                }

                                // If relogin fails, the failure is reported for this request.
                                @Override
                                public void onFailure(Object error) {
                                    onFailured(String.valueOf(error), request, 0L);
                                }
                            });
                        } else {
                            try {
                                // The error body is decoded with the platform default charset. An
                                // empty string is reported when there is no error body.
                                onFailured(updateInfoResultBean.errorBody() == null ? "" : new String(updateInfoResultBean.errorBody().bytes()), request, 0L);
                            } catch (IOException e) {
                                // If reading the body throws, the HTTP reason phrase is reported
                                // instead.
                                onFailured(updateInfoResultBean.message(), request, 0L);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object e) {
                        // Errors signalled through BaseObserverNew are reported as their toString
                        // text and are not retried.
                        onFailured(e.toString(), request, 0L);
                    }
                });
    }

    /**
     * 用户信息更新
     * 上传联系地址
     */
    public void uploadAddress(final int request, final CustomerUpdateModel_lxAddress customerUcpdateModel_lxAddress) {
        // The same call is made with the address model, and the handling is the same as in
        // uploadUserName.
        RetrofitHelp.getSecretApi().updateUserinfo(customerUcpdateModel_lxAddress)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<UpdateInfoResultBean>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<UpdateInfoResultBean> updateInfoResultBean) {
                        if (200 == updateInfoResultBean.code()) {
                            // Only the status code is checked; the result bean is ignored.
                            onSuccessed(null, request, 0L);
                        } else if (401 == updateInfoResultBean.code()) {
                            loginBiz.reLogin2(new Callback<LoginInfoBean>() {
                                @Override
                                public void onSuccess(LoginInfoBean response) {
                                    // Repeats this address upload after a successful relogin.
                                    uploadAddress(request, customerUcpdateModel_lxAddress);
                                }

                                // If relogin fails, the failure is reported.
                                @Override
                                public void onFailure(Object error) {
                                    onFailured(String.valueOf(error), request, 0L);
                                }
                            });
                        } else {
                            try {
                                // The message is the decoded error body, or an empty string when
                                // the server sent none.
                                onFailured(updateInfoResultBean.errorBody() == null ? "" : new String(updateInfoResultBean.errorBody().bytes()), request, 0L);
                            } catch (IOException e) {
                                onFailured(updateInfoResultBean.message(), request, 0L);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object e) {
                        // Transport-level errors go straight to onFailured.
                        onFailured(e.toString(), request, 0L);
                    }
                });
    }

    /**
     * 用户信息更新
     * 上传saas信息
     */
    public void uploadSaas(final int request, final CustomerUpdateModel_Saas customerUcpdateModel_Saas) {
        // This sends the Saas model through the shared update call.
        RetrofitHelp.getSecretApi().updateUserinfo(customerUcpdateModel_Saas)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<UpdateInfoResultBean>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<UpdateInfoResultBean> updateInfoResultBean) {
                        if (200 == updateInfoResultBean.code()) {
                            // Success is reported with null data whatever the body holds.
                            onSuccessed(null, request, 0L);
                        } else if (401 == updateInfoResultBean.code()) {
                            loginBiz.reLogin2(new Callback<LoginInfoBean>() {
                                @Override
                                public void onSuccess(LoginInfoBean response) {
                                    // After a relogin the same Saas model is sent again.
                                    uploadSaas(request, customerUcpdateModel_Saas);
                                }

                                // If relogin fails, the failure is reported.
                                @Override
                                public void onFailure(Object error) {
                                    onFailured(String.valueOf(error), request, 0L);
                                }
                            });
                        } else {
                            try {
                                // Other statuses are reported with the error body text.
                                onFailured(updateInfoResultBean.errorBody() == null ? "" : new String(updateInfoResultBean.errorBody().bytes()), request, 0L);
                            } catch (IOException e) {
                                onFailured(updateInfoResultBean.message(), request, 0L);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object e) {
                        // Failures are reported with no retry and no local copy.
                        onFailured(e.toString(), request, 0L);
                    }
                });
    }

    /**
     * 用户信息更新
     * 上传营业执照信息
     */
    public void uploadZhizhao(final int request, final CustomerUpdateModel_Zhizhao customerUpdateModel_Zhizhao) {
        // This sends the Zhizhao model through the shared update call and follows the same status
        // rules.
        RetrofitHelp.getSecretApi().updateUserinfo(customerUpdateModel_Zhizhao)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<UpdateInfoResultBean>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<UpdateInfoResultBean> updateInfoResultBean) {
                        if (200 == updateInfoResultBean.code()) {
                            // Only a 200 leads here, and the caller gets null data.
                            onSuccessed(null, request, 0L);
                        } else if (401 == updateInfoResultBean.code()) {
                            loginBiz.reLogin2(new Callback<LoginInfoBean>() {
                                @Override
                                public void onSuccess(LoginInfoBean response) {
                                    // Repeats the Zhizhao upload after the session is renewed.
                                    uploadZhizhao(request, customerUpdateModel_Zhizhao);
                                }

                                // If relogin fails, the failure is reported.
                                @Override
                                public void onFailure(Object error) {
                                    onFailured(String.valueOf(error), request, 0L);
                                }
                            });
                        } else {
                            try {
                                // The message is the error body, or an empty string when it is
                                // missing.
                                onFailured(updateInfoResultBean.errorBody() == null ? "" : new String(updateInfoResultBean.errorBody().bytes()), request, 0L);
                            } catch (IOException e) {
                                onFailured(updateInfoResultBean.message(), request, 0L);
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

    /**
     * 用户信息更新
     * 上传客户详细信息
     */
    public void uploadCustomer(final int request, final UpdateCustomerBean updateCustomerBean) {
        // This sends the full UpdateCustomerBean rather than a single-field model, through the
        // same call.
        RetrofitHelp.getSecretApi().updateUserinfo(updateCustomerBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<UpdateInfoResultBean>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<UpdateInfoResultBean> updateInfoResultBean) {
                        if (200 == updateInfoResultBean.code()) {
                            // Success is reported with null data, as in the other uploads.
                            onSuccessed(null, request, 0L);
                        } else if (401 == updateInfoResultBean.code()) {
                            loginBiz.reLogin2(new Callback<LoginInfoBean>() {
                                @Override
                                public void onSuccess(LoginInfoBean response) {
                                    // Repeats the customer upload with the same bean after
                                    // relogin.
                                    uploadCustomer(request, updateCustomerBean);
                                }

                                // If relogin fails, the failure is reported.
                                @Override
                                public void onFailure(Object error) {
                                    onFailured(String.valueOf(error), request, 0L);
                                }
                            });
                        } else {
                            try {
                                // Error text comes from the response's error body, with an empty
                                // string when absent.
                                onFailured(updateInfoResultBean.errorBody() == null ? "" : new String(updateInfoResultBean.errorBody().bytes()), request, 0L);
                            } catch (IOException e) {
                                // Falls back to the reason phrase when the error body can't be
                                // read.
                                onFailured(updateInfoResultBean.message(), request, 0L);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object e) {
                        // Transport errors are reported for this request, and the update is not
                        // retried.
                        onFailured(e.toString(), request, 0L);
                    }
                });
    }
}
