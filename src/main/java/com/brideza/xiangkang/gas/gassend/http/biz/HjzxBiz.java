/*
 * Wraps the driver-side HTTP calls for image upload, re-login, cylinder deposit, delivery info,
 * monthly amounts and delivery lists. Each method builds a Retrofit call, runs it on the IO
 * scheduler and handles the result on the Android main thread. The result then goes to the
 * inherited onSuccessed or onFailured with the caller's request code, so the UpdateUI owner can
 * tell the replies apart. Subscriptions go into the inherited compositeDisposable through
 * BaseObserverNew. Two methods treat HTTP 401 as an expired login and call themselves again after
 * logging in: one through LoginBiz, the other through this class's own reLogin.
 */
package com.brideza.xiangkang.gas.gassend.http.biz;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.brideza.xiangkang.gas.gassend.hb.bean.CustomerCylinderPledgeBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.DeliveryDataBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.DeliveryInfo2Bean;
import com.brideza.xiangkang.gas.gassend.hb.bean.MonthMoneyBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.UserInfo;
import com.brideza.xiangkang.gas.gassend.http.HttpHelper;
import com.brideza.xiangkang.gas.gassend.http.net.BaseObserverNew;
import com.brideza.xiangkang.gas.gassend.http.net.RetrofitHelp;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.model.LoginInfo;
import com.brideza.xiangkang.gas.gassend.util.SharedPreferencesUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Response;

/**
 * Keeps no request state of its own, so calls on one instance may overlap, and each reply is
 * matched to its caller only by the request code it carries.
 */
public class HjzxBiz extends BaseBiz {

    /**
     * Handed to every BaseObserverNew built here and to the LoginBiz below.
     */
    private Context context;
    /**
     * Built with the same UpdateUI as this object, and used only for the 401 handling in
     * getCustomerCylinderPledge.
     */
    private LoginBiz loginBiz;

    /**
     * Creates its own LoginBiz here, so every HjzxBiz owns a separate login helper.
     */
    public HjzxBiz(Context context, UpdateUI updateUI) {
        super(updateUI);
        this.context = context;
        loginBiz = new LoginBiz(context, updateUI);
    }

    /**
     * 上传图片到图片服务器
     */
    public void uploadImgs(int requestCode, List<MultipartBody.Part> part) {
        // Uploads the parts in one request and reports the body as a list of strings under
        // requestCode.
        RetrofitHelp.getUploadImgApi().postSignPicture(part)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<retrofit2.Response<JsonArray>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(retrofit2.Response<JsonArray> jsonArrayResponse) {
                        // Only status 200 counts as success; every other status, 401 included,
                        // takes the error branch below.
                        if (200 == jsonArrayResponse.code()) {
                            JsonArray jarr = jsonArrayResponse.body();
                            ArrayList<String> list = new ArrayList<>();
                            // A null or empty array still reports success, with an empty list, so
                            // callers must handle zero entries.
                            if (null != jarr && jarr.size() > 0) {
                                // Each element is read with getAsString, in order. For example, a
                                // body of ["p1","p2"] becomes a two-item list holding p1 and p2.
                                for (JsonElement elt : jarr
                                ) {
                                    list.add(elt.getAsString());
                                }
                            }
                            onSuccessed(list, requestCode, 0);
                        } else {
                            try {
                                // new String(byte[]) decodes the error body with the platform
                                // default charset. If reading the body throws IOException, the
                                // HTTP status message is reported instead.
                                onFailured(new String(jsonArrayResponse.errorBody().bytes()), requestCode, 0);
                            } catch (IOException e) {
                                onFailured(jsonArrayResponse.message(), requestCode, 0);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object callObject) {
                        // Transport or parse failures from the observer are reported as the text
                        // of the failure object.
                        onFailured(callObject.toString(), requestCode, 0);
                    }
                });
    }

    /**
     * Public entry for a fresh login with the saved credentials. The result goes to the given
     * callback, not to UpdateUI.
     */
    public void reLogin(Callback<LoginInfo> callback) {
        loginConnection(callback);
    }

    //用保存的公司编码、用户名和密码重新登录
    private void loginConnection(Callback callback) {
        // All three values come from SharedPreferencesUtil, so they must have been saved by an
        // earlier login before this runs.
        String CompanyCode = SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_CompanyCode);// 公司编码
        String UserCode = SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_UserName);// 用户名
        String Password = SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_UserPwd);// 密码

        // The login name is the company code and user code joined by a semicolon; for example,
        // company C01 and user u7 are sent as "C01;u7". The base URL is always
        // HttpHelper.url_domain, not a URL passed in by the caller.
        RetrofitHelp.getHjzxApi(HttpHelper.url_domain).hjzxReLogin(CompanyCode + ";" + UserCode, Password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<retrofit2.Response<LoginInfo>>(context, compositeDisposable) {

                    @Override
                    public void onSuccess(retrofit2.Response<LoginInfo> loginInfoResponse) {
                        if (200 == loginInfoResponse.code()) {
                            // The body is passed on without a null check, so the callback may
                            // receive null.
                            callback.onSuccess(loginInfoResponse.body());
                        } else {
                            try {
                                // As elsewhere, the error body text is preferred, and the status
                                // message is used if it cannot be read.
                                callback.onFailure(new String(loginInfoResponse.errorBody().bytes()));
                            } catch (IOException e) {
                                callback.onFailure(loginInfoResponse.message());
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object callObject) {
                        // Unlike the other methods, the failure object is forwarded as it is, not
                        // turned into a string.
                        callback.onFailure(callObject);
                    }
                });
    }

    /**
     * 客户钢瓶押金信息
     *
     * @param requestCode
     * @param customerId
     */
    public void getCustomerCylinderPledge(int requestCode, String customerId) {
        // Uses the secret API, which takes no token argument here. On a 401 this method therefore
        // repeats itself with the same two arguments.
        RetrofitHelp.getSecretApi().getCustomerCylinderPledge(customerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<retrofit2.Response<CustomerCylinderPledgeBean>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(retrofit2.Response<CustomerCylinderPledgeBean> customerCylinderPledgeBeanResponse) {
                        if (200 == customerCylinderPledgeBeanResponse.code()) {
                            CustomerCylinderPledgeBean bean = customerCylinderPledgeBeanResponse.body();
                            // If the 200 response has a null body, neither onSuccessed nor
                            // onFailured is called.
                            if (bean != null) {
                                // An exception thrown while the success is delivered is caught and
                                // reported as a failure with its message, under the same request
                                // code.
                                try {
                                    onSuccessed(bean, requestCode, 0);
                                } catch (Exception e) {
                                    onFailured(e.getMessage(), requestCode, 0);
                                    e.printStackTrace();
                                }
                            }
                        } else if (401 == customerCylinderPledgeBeanResponse.code()) {
                            // A 401 starts a login through LoginBiz. After each successful login
                            // the request is sent again, so a later 401 starts another round.
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo info) {
                                    getCustomerCylinderPledge(requestCode, customerId);
                                }

                                @Override
                                public void onFailure(Object callObject) {
                                    // String.valueOf turns a null failure object into the text
                                    // "null" instead of throwing.
                                    onFailured(String.valueOf(callObject), requestCode, 0);
                                }
                            });
                        } else {
                            try {
                                onFailured(new String(customerCylinderPledgeBeanResponse.errorBody().bytes()), requestCode, 0);
                            } catch (IOException e) {
                                onFailured(customerCylinderPledgeBeanResponse.message(), requestCode, 0);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object callObject) {
                        onFailured(callObject.toString(), requestCode, 0);
                    }
                });
    }

    /**
     * 获取送气信息
     *
     * @param requestCode
     */
    public void getDelivery(String url, int requestCode, String token, String customerId) {
        // The url argument picks the base address and the token goes into the request. A 401 here
        // is treated like any other non-200 status.
        RetrofitHelp.getHjzxApi(url).getDelivery(token, customerId).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<retrofit2.Response<DeliveryInfo2Bean>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(retrofit2.Response<DeliveryInfo2Bean> deliveryInfo2BeanResponse) {
                        if (200 == deliveryInfo2BeanResponse.code()) {
                            DeliveryInfo2Bean bean = deliveryInfo2BeanResponse.body();
                            // A null body at status 200 produces no callback at all.
                            if (bean != null) {
                                try {
                                    onSuccessed(bean, requestCode, 0);
                                } catch (Exception e) {
                                    onFailured(e.getMessage(), requestCode, 0);
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            try {
                                onFailured(new String(deliveryInfo2BeanResponse.errorBody().bytes()), requestCode, 0);
                            } catch (IOException e) {
                                onFailured(deliveryInfo2BeanResponse.message(), requestCode, 0);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object callObject) {
                        // Failure text is whatever toString of the failure object returns.
                        onFailured(callObject.toString(), requestCode, 0);
                    }
                });
    }

    /**
     * month money
     *
     * @param url
     * @param requestCode
     * @param token
     * @param customerId
     */
    public void getMonthMoney(String url, int requestCode, String token, String customerId) {
        // Same shape as getDelivery, but a 401 is handled by this class's own reLogin instead of
        // LoginBiz.
        RetrofitHelp.getHjzxApi(url).getMonthMoney(token, customerId).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<retrofit2.Response<MonthMoneyBean>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(retrofit2.Response<MonthMoneyBean> monthMoneyBeanResponse) {
                        if (200 == monthMoneyBeanResponse.code()) {
                            MonthMoneyBean bean = monthMoneyBeanResponse.body();
                            // Only a non-null body is delivered; a null body at 200 is silently
                            // dropped.
                            if (bean != null) {
                                try {
                                    onSuccessed(bean, requestCode, 0);
                                } catch (Exception e) {
                                    onFailured(e.getMessage(), requestCode, 0);
                                    e.printStackTrace();
                                }
                            }
                        } else if (401 == monthMoneyBeanResponse.code()) {
                            // Logs in with the saved company code, user name and password through
                            // loginConnection.
                            reLogin(new Callback<LoginInfo>() {
                                @Override
                                public void onSuccess(LoginInfo info) {
                                    // Repeats the request with the token from the new LoginInfo in
                                    // place of the rejected one. The url and customerId stay the
                                    // same.
                                    getMonthMoney(url, requestCode, info.getToken(), customerId);
                                }

                                @Override
                                public void onFailure(Object callObject) {
                                    // A failed login ends the attempt and reports the failure
                                    // object's text under the original request code.
                                    onFailured(String.valueOf(callObject), requestCode, 0);
                                }
                            });
                        } else {
                            try {
                                onFailured(new String(monthMoneyBeanResponse.errorBody().bytes()), requestCode, 0);
                            } catch (IOException e) {
                                onFailured(monthMoneyBeanResponse.message(), requestCode, 0);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object callObject) {
                        onFailured(callObject.toString(), requestCode, 0);
                    }
                });
    }

    /**
     * 获取送气单
     *
     * @param requestCode
     */
    public void getDeliveryInfo(String url, int requestCode, String token, String startTime, String endTime) {
        // startTime and endTime are passed through as strings, in the form the server expects. No
        // 401 branch exists here.
        RetrofitHelp.getHjzxApi(url).getDeliveryInfo(token, startTime, endTime).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<retrofit2.Response<List<DeliveryDataBean>>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(retrofit2.Response<List<DeliveryDataBean>> deliveryDataBeanResponse) {
                        if (200 == deliveryDataBeanResponse.code()) {
                            List<DeliveryDataBean> bean = deliveryDataBeanResponse.body();
                            // Only null is rejected, so an empty list at status 200 is still
                            // delivered as a success.
                            if (bean != null) {
                                try {
                                    onSuccessed(bean, requestCode, 0);
                                } catch (Exception e) {
                                    onFailured(e.getMessage(), requestCode, 0);
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            try {
                                onFailured(new String(deliveryDataBeanResponse.errorBody().bytes()), requestCode, 0);
                            } catch (IOException e) {
                                onFailured(deliveryDataBeanResponse.message(), requestCode, 0);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object callObject) {
                        // Network or parse failures end up here with the failure object's text.
                        onFailured(callObject.toString(), requestCode, 0);
                    }
                });
    }
}
