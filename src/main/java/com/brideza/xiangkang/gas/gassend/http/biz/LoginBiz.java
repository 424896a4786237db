/*
 * Wraps the app's account-related HTTP calls: login with stored credentials, logout, password
 * change, upload and app-update checks, and a record query by operator. Each public method builds
 * a Retrofit/RxJava request, runs it on the io scheduler, switches back to the Android main
 * thread, and turns the HTTP status into a call to the inherited onSuccessed or onFailured with
 * the caller's what tag and 0. Login is the exception: loginConnection reports through a Callback
 * instead, which lets other biz classes reuse it to log in again and retry. A successful login
 * stores the token and operator details in SPForHBUtil and ApplicationGas.HJZX_TOKEN, and
 * badRecord later reads the stored operator id, so it depends on an earlier login.
 */
package com.brideza.xiangkang.gas.gassend.http.biz;

import android.content.Context;

import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.hb.bean.BadRecordsBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CheckUpdateBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CheckUploadBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.LoginInfoBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.LoginPostBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestModifyPwdBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.UserInfo;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.net.BaseObserverNew;
import com.brideza.xiangkang.gas.gassend.http.net.RetrofitHelp;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.http.retrofit.HttpClosedLoopUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import retrofit2.Response;

public class LoginBiz extends BaseBiz {

    /**
     * Passed to every BaseObserverNew this class creates, together with the inherited
     * compositeDisposable.
     */
    private Context context;

    /**
     * updateUI goes to BaseBiz, the source of the onSuccessed and onFailured reporting that the
     * non-login methods use.
     */
    public LoginBiz(Context context, UpdateUI updateUI) {
        super(updateUI);
        this.context = context;
    }

    /**
     * Adapts the Callback-based loginConnection to what-tagged reporting: the LoginInfoBean body
     * goes to onSuccessed, and any failure object is turned into text with toString before it
     * reaches onFailured.
     */
    public void login(final int what) {
        loginConnection(new Callback<LoginInfoBean>() {
            @Override
            public void onSuccess(LoginInfoBean loginInfoBean) {
                onSuccessed(loginInfoBean, what, 0);
            }

            @Override
            public void onFailure(Object error) {
                onFailured(error.toString(), what, 0);
            }
        });
    }

    /**
     * 若token过期，无缝登录
     */
    public void reLogin(Callback<UserInfo> callback) {
        // Runs the same request as login, so it needs no arguments: credentials always come from
        // the values saved in SPForHBUtil, and the callback sees the login result directly instead
        // of through onSuccessed.
        loginConnection(callback);
    }

    /**
     * Same request as reLogin; only the declared callback type differs, which suits callers that
     * expect a LoginInfoBean.
     */
    public void reLogin2(Callback<LoginInfoBean> callback) {
        loginConnection(callback);
    }

    /**
     * Takes a raw Callback so that reLogin and reLogin2 can pass differently typed callbacks.
     * Whatever type they declare, onSuccess receives the LoginInfoBean body, and onFailure
     * receives either a String or the error object from BaseObserverNew.
     */
    private void loginConnection(Callback callback) {
        // Company id, worker code and password are read back from preferences at call time, so a
        // retry after a 401 uses whatever was last saved there.
        String companyId = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID);
        String workerCode = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_WORKERCODE);
        String pwd = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_PASSWORD);

        RetrofitHelp.getSecretApi().loginGY(new LoginPostBean(companyId, workerCode, pwd))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<LoginInfoBean>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<LoginInfoBean> responseBodyResponse) {
                        // Only exactly 200 counts as a logged-in result; any other status,
                        // including other 2xx codes, goes to the else branch.
                        if (200 == responseBodyResponse.code()) {
                            LoginInfoBean mData = responseBodyResponse.body();
                            // The token and detail fields are saved before callback.onSuccess
                            // runs, so any retry the callback starts already finds the new values
                            // in SPForHBUtil and ApplicationGas.HJZX_TOKEN.
                            ApplicationGas.HJZX_TOKEN = mData;
                            SPForHBUtil.getInstance().save(SPForHBUtil.NEW_TOKEN, mData.getAccess_token());
                            SPForHBUtil.getInstance().save(SPForHBUtil.BELONG_TO, mData.getDetail().getBelongTo());
                            SPForHBUtil.getInstance().save(SPForHBUtil.BELONG_TO_TYPE, mData.getDetail().getBelongToType());
                            // The OPERATOR_ID saved here is the value that badRecord later sends.
                            SPForHBUtil.getInstance().save(SPForHBUtil.OPERATOR_ID, mData.getDetail().getOperatorId());

                            callback.onSuccess(mData);
                        } else {
                            try {
                                // The failure text is the raw error body decoded with the platform
                                // default charset, or an empty string when Retrofit gives no error
                                // body.
                                callback.onFailure(responseBodyResponse.errorBody() == null ? "" : new String(responseBodyResponse.errorBody().bytes()));
                            } catch (IOException e) {
                                // If reading the error body throws, the HTTP status message is
                                // reported instead.
                                callback.onFailure(responseBodyResponse.message());
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object error) {
                        // Network or parsing errors from BaseObserverNew are passed on unchanged
                        // and are not converted to a string here.
                        callback.onFailure(error);
                    }
                });
    }

    /**
     * Asks the upload API, not the secret API, for its status. A 200 body goes to onSuccessed as a
     * CheckUploadBean, and any other code reports the error body text the same way loginConnection
     * does.
     */
    public void checkUpload(final int what) {
        RetrofitHelp.getUploadApi().checkUpload()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<CheckUploadBean>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<CheckUploadBean> responseBodyResponse) {
                        if (200 == responseBodyResponse.code()) {
                            onSuccessed(responseBodyResponse.body(), what, 0);
                        } else {
                            try {
                                onFailured((responseBodyResponse.errorBody() == null ? "" : new String(responseBodyResponse.errorBody().bytes())), what, 0);
                            } catch (IOException e) {
                                onFailured(responseBodyResponse.message(), what, 0);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object error) {
                        onFailured(error.toString(), what, 0);
                    }
                });
    }

    /**
     * Same flow as checkUpload, with type added to the request.
     */
    public void checkUploadNew(final int what, String type) {
        RetrofitHelp.getUploadApi().checkUploadNew(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<CheckUploadBean>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<CheckUploadBean> responseBodyResponse) {
                        if (200 == responseBodyResponse.code()) {
                            onSuccessed(responseBodyResponse.body(), what, 0);
                        } else {
                            try {
                                onFailured((responseBodyResponse.errorBody() == null ? "" : new String(responseBodyResponse.errorBody().bytes())), what, 0);
                            } catch (IOException e) {
                                onFailured(responseBodyResponse.message(), what, 0);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object error) {
                        onFailured(error.toString(), what, 0);
                    }
                });
    }

    /**
     * Logout succeeds only on 204. A 200 or any other code is reported as a failure, and success
     * carries null data because the response has no body.
     */
    public void logout(final int what) {
        RetrofitHelp.getSecretApi().logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<Void>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<Void> responseBodyResponse) {
                        if (204 == responseBodyResponse.code()) {
                            onSuccessed(null, what, 0);
                        } else {
                            try {
                                onFailured((responseBodyResponse.errorBody() == null ? "" : new String(responseBodyResponse.errorBody().bytes())), what, 0);
                            } catch (IOException e) {
                                onFailured(responseBodyResponse.message(), what, 0);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object error) {
                        onFailured(error.toString(), what, 0);
                    }
                });
    }

    /**
     * operatorId is sent as the request id and pwd as the new password. Success needs a 200 and
     * carries null data.
     */
    public void modifyPwd(final int what, String operatorId, String pwd) {
        // A fresh request bean is built on each call, and only its id and password are set here.
        RequestModifyPwdBean requestModifyPwdBean = new RequestModifyPwdBean();
        requestModifyPwdBean.setId(operatorId);
        requestModifyPwdBean.setPassword(pwd);


        RetrofitHelp.getSecretApi().modifyPwd(requestModifyPwdBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<Void>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<Void> responseBodyResponse) {
                        if (200 == responseBodyResponse.code()) {
                            onSuccessed(null, what, 0);
                        } else {
                            try {
                                onFailured((responseBodyResponse.errorBody() == null ? "" : new String(responseBodyResponse.errorBody().bytes())), what, 0);
                            } catch (IOException e) {
                                onFailured(responseBodyResponse.message(), what, 0);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object error) {
                        onFailured(error.toString(), what, 0);
                    }
                });
    }

    /**
     * Although it calls the secret API's checkUpload, this sends the app version and the company
     * code stored in preferences, and it expects a CheckUpdateBean back.
     */
    public void checkUpdate(int what, String version) {
        RetrofitHelp.getSecretApi().checkUpload(version, SPForHBUtil.getInstance().getString(SPForHBUtil.COMPANY_CODE))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<CheckUpdateBean>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<CheckUpdateBean> checkUpdateBeanResponse) {
                        // There are three outcomes: a 200 with a body reports the bean, a 204
                        // means no update, and anything else reports the code, so a 500 becomes
                        // "500更新接口访问失败".
                        if (200 == checkUpdateBeanResponse.code()) {
                            CheckUpdateBean checkUpdataBean = checkUpdateBeanResponse.body();
                            // A 200 with a null body passes both checks without a match, so
                            // neither onSuccessed nor onFailured is called for it.
                            if (checkUpdataBean != null) {
                                // Exceptions thrown while onSuccessed runs are caught and reported
                                // through onFailured with the exception message.
                                try {
                                    onSuccessed(checkUpdataBean, what, 0);
                                } catch (Exception e) {
                                    onFailured(e.getMessage(), what, 0);
                                    e.printStackTrace();
                                }
                            }
                        } else if (204 == checkUpdateBeanResponse.code()) {
                            // A 204 is reported as a failure with the fixed no-update text, so the
                            // up-to-date case reaches the caller through onFailured.
                            onFailured("无app更新", what, 0);
                        } else {
                            onFailured(checkUpdateBeanResponse.code() + "更新接口访问失败", what, 0);
                        }
                    }

                    @Override
                    public void onFailure(Object error) {
                        onFailured(error.toString(), what, 0);
                    }
                });
    }

    /**
     * Uses a separate base URL from HttpClosedLoopUtil and sends the OPERATOR_ID saved by
     * loginConnection, so before any login the request carries whatever that preference returns.
     */
    public void badRecord(final int what) {
        RetrofitHelp.getSecretApi(HttpClosedLoopUtil.bad_record_URL)
                .badRecord(SPForHBUtil.getInstance().getString(SPForHBUtil.OPERATOR_ID))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<BadRecordsBean>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<BadRecordsBean> badRecordsBeanResponse) {
                        if (200 == badRecordsBeanResponse.code()) {
                            BadRecordsBean badRecordsBean = badRecordsBeanResponse.body();
                            // Success needs all three: status 200, a non-null body and
                            // getSuccess() true. A 200 whose body reports failure is sent on with
                            // the HTTP status message, not with a field from the body.
                            if (badRecordsBean != null && badRecordsBean.getSuccess()) {
                                try {
                                    onSuccessed(badRecordsBean, what, 0);
                                } catch (Exception e) {
                                    onFailured(e.getMessage(), what, 0);
                                    e.printStackTrace();
                                }
                            } else {
                                onFailured(badRecordsBeanResponse.message(), what, 0);
                            }
                        } else {
                            // Unlike the other methods here, non-200 responses report message()
                            // rather than the error body.
                            onFailured(badRecordsBeanResponse.message(), what, 0);
                        }
                    }

                    @Override
                    public void onFailure(Object error) {
                        onFailured(error.toString(), what, 0);
                    }
                });
    }

}
