/*
 * Wraps inspection, order, image-upload and customer-info server calls as RxJava requests. Each
 * request runs on the io scheduler and reports back on the Android main thread through onSuccessed
 * and onFailured, tagged with the caller's request code. Most calls treat HTTP 200 as success and
 * 401 as an expired login: they log in again, then repeat themselves with the same arguments.
 * Other codes report the error body text, falling back to the status message. The two upload calls
 * also hand their payload to RoomInsertHelp on every failure path that does not retry.
 */
package com.brideza.xiangkang.gas.gassend.http.biz;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.brideza.xiangkang.gas.gassend.db.room.RoomInsertHelp;
import com.brideza.xiangkang.gas.gassend.hb.bean.CheckHouseholdInspectionBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.EnterSecurity;
import com.brideza.xiangkang.gas.gassend.hb.bean.LoginInfoBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestTerminateOrder;
import com.brideza.xiangkang.gas.gassend.hb.bean.Security;
import com.brideza.xiangkang.gas.gassend.hb.bean.SecurityCustomerInfoBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.SecurityDetailBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.SecurityListBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.UserInfo;
import com.brideza.xiangkang.gas.gassend.hb.bean.WithCylinderCheckRequestBean;
import com.brideza.xiangkang.gas.gassend.http.HttpHelper;
import com.brideza.xiangkang.gas.gassend.http.net.BaseObserverNew;
import com.brideza.xiangkang.gas.gassend.http.net.RetrofitHelp;
import com.brideza.xiangkang.gas.gassend.http.net.RetrofitHelp2;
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
 * Results and errors go to the UpdateUI given to the constructor through BaseBiz, and
 * compositeDisposable, also from BaseBiz, is handed to every observer created here.
 */
public class SecurityBiz extends BaseBiz {
    
    /**
     * Passed to each BaseObserverNew and to the LoginBiz below.
     */
    private Context context;
    /**
     * Performs the re-login for the 401 branches of most calls; getSecurityCustomerInfo uses this
     * class's own reLogin instead.
     */
    private LoginBiz loginBiz;

    /**
     * LoginBiz is built with the same callbackInterface, so both objects report to the same
     * UpdateUI.
     */
    public SecurityBiz(Context context,UpdateUI callbackInterface) {
        super(callbackInterface);
        this.context = context;
        loginBiz = new LoginBiz(context,callbackInterface);
    }

    /**
     * Fetches the inspection template as a list of Security items. A 200 with a body goes to
     * onSuccessed. A 401 triggers loginBiz.reLogin and, on success, the same request again with
     * the same request code, so the caller gets its result under the code it passed.
     */
    public void getHouseholdInspectionTemplate(final int request) {
        RetrofitHelp.getSecretApi().HouseholdInspectionTemplate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<List<Security>>>(context,compositeDisposable) {
                    @Override
                    public void onSuccess(Response<List<Security>> response) {
                        // Only status 200 counts as success here; every other code goes to one of
                        // the branches below.
                        if(200 == response.code()){
                            List<Security> result = response.body();
                            if(result != null){
                                // Anything thrown while the caller handles the result in
                                // onSuccessed becomes a failure report carrying the exception
                                // message, under the same request code.
                                try {
                                    onSuccessed(result,request,0);
                                }catch (Exception e){
                                    onFailured(e.getMessage(),request,0);
                                    e.printStackTrace();
                                }
                            }
                        } else if(401 == response.code()){
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo userInfo) {
                                    // Re-enters this method after the new login, so the retry gets
                                    // a fresh observer and runs the whole status check again.
                                    getHouseholdInspectionTemplate(request);
                                }

                                @Override
                                public void onFailure(Object errorMsg) {
                                    // String.valueOf keeps a null error message from throwing;
                                    // such a message is reported as the text "null".
                                    onFailured(String.valueOf(errorMsg),request,0);
                                }
                            });
                        } else {
                            try {
                                // The error body bytes are decoded with the platform default
                                // charset; if reading them throws, the HTTP status message is
                                // reported instead.
                                onFailured(new String(response.errorBody().bytes()),request,0);
                            } catch (IOException e) {
                                onFailured(response.message(),request,0);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object msg) {
                        // Failures that produce no Response arrive here, so only the message given
                        // by BaseObserverNew is passed on.
                        onFailured(msg.toString(),request,0);
                    }

                });
    }

    /**
     * Uploads an EnterSecurity inspection record. The response has no body, so success is reported
     * with null. On each path that ends in failure, the payload is stored through RoomInsertHelp
     * under the key "uploadHouseholdInspectionRecord". These paths are a failed re-login, any code
     * other than 200 or 401, and a request that fails outright.
     */
    public void uploadHouseholdInspectionRecord(final int request,final EnterSecurity enterSecurity) {
        // RetrofitHelp2 is given a label and the payload together with the API call, unlike the
        // RetrofitHelp calls elsewhere in this class.
        RetrofitHelp2.getSecretApiWithLog("上传入户安检数据",enterSecurity).uploadHouseholdInspectionRecord(enterSecurity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<Void>>(context,compositeDisposable) {
                    @Override
                    public void onSuccess(Response<Void> response) {
                        if(200 == response.code()){
                            onSuccessed(null,request,0);
                        } else if(401 == response.code()){
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo userInfo) {
                                    // This calls the same overload again because enterSecurity is
                                    // typed EnterSecurity. A successful re-login stores nothing;
                                    // the retried call stores the payload only if it fails in
                                    // turn.
                                    uploadHouseholdInspectionRecord(request,enterSecurity);
                                }

                                @Override
                                public void onFailure(Object errorMsg) {
                                    onFailured(String.valueOf(errorMsg),request,0);
                                    // The payload is kept here because a failed re-login ends this
                                    // upload without a further attempt.
                                    RoomInsertHelp.insert("uploadHouseholdInspectionRecord",enterSecurity);
                                }
                            });
                        } else {
                            try {
                                onFailured(new String(response.errorBody().bytes()),request,0);
                            } catch (IOException e) {
                                onFailured(response.message(),request,0);
                                e.printStackTrace();
                            }
                            // The payload is stored after onFailured has run, so the caller hears
                            // of the failure before the record is saved.
                            RoomInsertHelp.insert("uploadHouseholdInspectionRecord",enterSecurity);
                        }
                    }

                    @Override
                    public void onFailure(Object msg) {
                        onFailured(msg.toString(),request,0);
                        RoomInsertHelp.insert("uploadHouseholdInspectionRecord",enterSecurity);
                    }

                });
    }

    /**
     * Posts multipart image parts and turns the returned JSON array into a list of strings,
     * reading each element with getAsString. A null or empty array still counts as success. For
     * example, a body of [] gives onSuccessed a list of size 0. There is no 401 branch here, so an
     * expired login is reported as an ordinary failure with the error body.
     */
    public void uploadImgs(final int request,List<MultipartBody.Part> partList) {
        RetrofitHelp.getUploadImgApi().postSignPicture(partList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<JsonArray>>(context,compositeDisposable) {
                    @Override
                    public void onSuccess(Response<JsonArray> response) {
                        if(200 == response.code()){
                            JsonArray urls = response.body();
                            List<String> imgHttps = new ArrayList<>();
                            if (urls != null && urls.size() > 0) {
                                for (JsonElement url : urls) {
                                    // Each element must be a JSON primitive for getAsString to
                                    // return its text.
                                    imgHttps.add(url.getAsString());
                                }
                            }
                            onSuccessed(imgHttps, request, 0);
                        } else {
                            try {
                                onFailured(new String(response.errorBody().bytes()),request,0);
                            } catch (IOException e) {
                                onFailured(response.message(),request,0);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object msg) {
                        onFailured(msg.toString(),request,0);
                    }

                });
    }

    /**
     * Fetches one page of inspection orders, filtered by status and operatorId. pageSize and
     * pageIndex go to the server unchanged. The retry after a 401 re-sends all four values, so the
     * same page is requested again.
     */
    public void getSecurityList(final int request,final int status,final int pageSize,final int pageIndex,final String operatorId){
        RetrofitHelp.getSecretApi1().getSecurityList(status,pageSize,pageIndex,operatorId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<List<SecurityListBean>>>(context,compositeDisposable) {
                    @Override
                    public void onSuccess(Response<List<SecurityListBean>> response) {
                        if(200 == response.code()){
                            List<SecurityListBean> result = response.body();
                            if(result != null){
                                try {
                                    onSuccessed(result,request,0);
                                }catch (Exception e){
                                    onFailured(e.getMessage(),request,0);
                                    e.printStackTrace();
                                }
                            }
                        } else if(401 == response.code()){
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo userInfo) {
                                    getSecurityList(request,status,pageSize,pageIndex,operatorId);
                                }

                                @Override
                                public void onFailure(Object errorMsg) {
                                    onFailured(String.valueOf(errorMsg),request,0);
                                }
                            });
                        } else {
                            try {
                                onFailured(new String(response.errorBody().bytes()),request,0);
                            } catch (IOException e) {
                                onFailured(response.message(),request,0);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object msg) {
                        onFailured(msg.toString(),request,0);
                    }

                });
    }

    /**
     * Fetches the detail of one order by order_no. status is not part of the request; it is only
     * carried through into the retry after a 401.
     */
    public void getSecurityDetail(final int request,final String order_no,final int status) {
        RetrofitHelp.getSecretApi().getSecurityDetail(order_no)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<SecurityDetailBean>>(context,compositeDisposable) {
                    @Override
                    public void onSuccess(Response<SecurityDetailBean> response) {
                        if(200 == response.code()){
                            SecurityDetailBean result = response.body();
                            if(result != null){
                                try {
                                    onSuccessed(result,request,0);
                                }catch (Exception e){
                                    onFailured(e.getMessage(),request,0);
                                    e.printStackTrace();
                                }
                            }
                        } else if(401 == response.code()){
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo userInfo) {
                                    getSecurityDetail(request,order_no,status);
                                }

                                @Override
                                public void onFailure(Object errorMsg) {
                                    onFailured(String.valueOf(errorMsg),request,0);
                                }
                            });
                        } else {
                            try {
                                onFailured(new String(response.errorBody().bytes()),request,0);
                            } catch (IOException e) {
                                onFailured(response.message(),request,0);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object msg) {
                        onFailured(msg.toString(),request,0);
                    }

                });
    }

    /**
     * Asks the server about the inspection state of one customer.
     */
    public void checkHouseholdInspection(final int request, final String customerId) {
        RetrofitHelp.getSecretApi().checkHouseholdInspection(customerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<CheckHouseholdInspectionBean>>(context,compositeDisposable) {
                    @Override
                    public void onSuccess(Response<CheckHouseholdInspectionBean> response) {
                        if(200 == response.code()){
                            CheckHouseholdInspectionBean result = response.body();
                            if(result != null){
                                try {
                                    onSuccessed(result,request,0);
                                }catch (Exception e){
                                    onFailured(e.getMessage(),request,0);
                                    e.printStackTrace();
                                }
                            }
                        } else if(401 == response.code()){
                            // This call uses loginBiz.reLogin2 rather than reLogin, and the retry
                            // does not use the LoginInfoBean it gets back.
                            loginBiz.reLogin2(new Callback<LoginInfoBean>() {
                                @Override
                                public void onSuccess(LoginInfoBean userInfo) {
                                    checkHouseholdInspection(request,customerId);
                                }

                                @Override
                                public void onFailure(Object errorMsg) {
                                    onFailured(String.valueOf(errorMsg),request,0);
                                }
                            });
                        } else {
                            try {
                                onFailured(new String(response.errorBody().bytes()),request,0);
                            } catch (IOException e) {
                                onFailured(response.message(),request,0);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object msg) {
                        onFailured(msg.toString(),request,0);
                    }

                });
    }

    /**
     * Asks the server to end the order described by terminateOrder. There is no 401 handling and
     * no stored copy of the payload on failure.
     */
    public void terminateOrder(final int request, final RequestTerminateOrder terminateOrder){
        RetrofitHelp.getSecretApi().terminateOrder(terminateOrder)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<Void>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<Void> response) {
                        if(200 == response.code()){
                            // The body type is Void, so what reaches onSuccessed here carries no
                            // data.
                            onSuccessed(response.body(), request, 0);
                        }else{
                            // Calls this observer's own onFailure, so a non-200 response is
                            // reported with response.message() only. For example, a 500 reaches
                            // onFailured with the status text, not the error body.
                            onFailure(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Object msg) {
                        onFailured(msg.toString(), request, 0);
                    }
                });
    }

    /**
     * Uploads a with-cylinder check record. It shares its name with the EnterSecurity upload, and
     * Java picks the overload from the argument's static type. This overload calls
     * uploadWithCylinderCheck on the API and stores failed payloads under the key
     * "uploadWithCylinderCheck". As a result, records saved by the two overloads are kept apart by
     * key.
     */
    public void uploadHouseholdInspectionRecord(final int request,final WithCylinderCheckRequestBean dataBean) {
        RetrofitHelp2.getSecretApiWithLog("随瓶安检",dataBean).uploadWithCylinderCheck(dataBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<Void>>(context,compositeDisposable) {
                    @Override
                    public void onSuccess(Response<Void> response) {
                        if(200 == response.code()){
                            onSuccessed(null,request,0);
                        } else if(401 == response.code()){
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo userInfo) {
                                    // dataBean is a WithCylinderCheckRequestBean, so this retry
                                    // reaches this overload again and not the EnterSecurity one.
                                    uploadHouseholdInspectionRecord(request,dataBean);
                                }

                                @Override
                                public void onFailure(Object errorMsg) {
                                    onFailured(String.valueOf(errorMsg),request,0);
                                    // As in the other upload, the payload is stored only when no
                                    // retry follows.
                                    RoomInsertHelp.insert("uploadWithCylinderCheck",dataBean);
                                }
                            });
                        } else {
                            try {
                                onFailured(new String(response.errorBody().bytes()),request,0);
                            } catch (IOException e) {
                                onFailured(response.message(),request,0);
                                e.printStackTrace();
                            }
                            RoomInsertHelp.insert("uploadWithCylinderCheck",dataBean);
                        }
                    }

                    @Override
                    public void onFailure(Object msg) {
                        onFailured(msg.toString(),request,0);
                        RoomInsertHelp.insert("uploadWithCylinderCheck",dataBean);
                    }

                });
    }

    /**
     * Fetches customer info from the server at url, sending token explicitly rather than relying
     * on stored login state. On a 401 it logs in through this class's own reLogin. It then retries
     * with the token from the returned LoginInfo, keeping url, request and customerId.
     */
    public void getSecurityCustomerInfo(final String url, final int request, final String token, final String customerId){
        RetrofitHelp.getHjzxApi(url).getCustomerInfo(token, customerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<SecurityCustomerInfoBean>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<SecurityCustomerInfoBean> response) {
                        if(200 == response.code()){
                            SecurityCustomerInfoBean bean = response.body();
                            if (bean != null) {
                                try {
                                    onSuccessed(bean, request, 0);
                                }catch (Exception e){
                                    onFailured(e.getMessage(), request, 0);
                                    e.printStackTrace();
                                }
                            }
                        }else if(401 == response.code()){
                            reLogin(new Callback<LoginInfo>() {
                                @Override
                                public void onSuccess(LoginInfo loginInfo) {
                                    // The token from the new login replaces the one passed in; the
                                    // other arguments are reused unchanged.
                                    getSecurityCustomerInfo(url, request, loginInfo.getToken(), customerId);
                                }

                                @Override
                                public void onFailure(Object errorMsg) {
                                    onFailured(String.valueOf(errorMsg), request, 0);
                                }
                            });
                        }else{
                            try {
                                onFailured(new String(response.errorBody().bytes()),request,0);
                            } catch (IOException e) {
                                onFailured(response.message(),request,0);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object msg) {
                        onFailured(msg.toString(), request, 0);
                    }
                });
    }

    /**
     * This is the public entry to the login done by loginConnection, and getSecurityCustomerInfo
     * uses it for its 401 retry.
     */
    public void reLogin(final Callback<LoginInfo> callback){
        loginConnection(callback);
    }

    /**
     * Logs in again with the company code, user name and password held in SharedPreferencesUtil,
     * read fresh on each call. The account sent is the company code and user name joined by a
     * semicolon. For example, company code C01 and user name op1 give "C01;op1". The request
     * always goes to HttpHelper.url_domain, whatever url the caller used. The raw Callback type
     * lets the LoginInfo body pass to callback.onSuccess without a generic type check.
     */
    private void loginConnection(final Callback callback) {
        String companyCode = SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_CompanyCode);
        String username = SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_UserName);
        String pwd = SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_UserPwd);
        RetrofitHelp.getHjzxApi(HttpHelper.url_domain).hjzxReLogin(companyCode+";"+username, pwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<LoginInfo>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<LoginInfo> response) {
                        if(200 == response.code()){
                            // On 200, response.body() is handed over as it is, without a check.
                            callback.onSuccess(response.body());
                        }else{
                            try {
                                // Errors go to the callback only, not to onFailured. The caller's
                                // onFailure decides what reaches the UI; getSecurityCustomerInfo's
                                // callback, for example, forwards them to onFailured.
                                callback.onFailure(new String(response.errorBody().bytes()));
                            } catch (IOException e) {
                                callback.onFailure(response.message());
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object msg) {
                        // msg is passed on unconverted; the callback's own onFailure turns it into
                        // text, as with String.valueOf in getSecurityCustomerInfo.
                        callback.onFailure(msg);
                    }
                });
    }
}
