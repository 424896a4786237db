/*
 * Sends customer, gas-approval, order, bottle-scan and substitution-card requests to a REST API
 * through Retrofit and RxJava. Each outcome is reported to BaseBiz's onSuccessed or onFailured,
 * together with the caller's int request code and 0L. Every method runs its request on the IO
 * scheduler, delivers the result on the Android main thread, and registers its BaseObserverNew
 * with the inherited compositeDisposable. Inside onSuccess the HTTP status picks the path. A 200
 * forwards the result, a 401 asks the shared LoginBiz to log in again and then reruns the same
 * method with the same arguments, and other codes report error text. queryScanBottleInfo,
 * checkBarcodeIsTimeOut and scanReceiveBottle treat a 401 like any other failure.
 */
package com.brideza.xiangkang.gas.gassend.http.biz;

import android.content.Context;
import android.util.Log;

import com.brideza.xiangkang.gas.gassend.hb.bean.AliyunIdCardBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CreateCustomerBeanNew;
import com.brideza.xiangkang.gas.gassend.hb.bean.CreateCustomerResponseBean2;
import com.brideza.xiangkang.gas.gassend.hb.bean.CustomerBelongStationBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.GasApprovedBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.GasApprovedBean2;
import com.brideza.xiangkang.gas.gassend.hb.bean.LoginInfoBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.OrderBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.QueryCustomerBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestAliyunIdCardBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestUpdateSubstitution;
import com.brideza.xiangkang.gas.gassend.hb.bean.ResultXiFen;
import com.brideza.xiangkang.gas.gassend.hb.bean.RevokeOrderBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.ScanReceiveBottleBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.SubstitutionBean;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.net.BaseObserverNew;
import com.brideza.xiangkang.gas.gassend.http.net.RetrofitHelp;
import com.brideza.xiangkang.gas.gassend.http.net.RetrofitHelp2;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.model.RefusedSecurity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

/**
 * Keeps no per-request state between calls beyond context and loginBiz. Each public method starts
 * one independent request, so several can be in flight at once. The listener tells their results
 * apart only by the request code each call echoes back in onSuccessed or onFailured.
 */
public class CustomerBiz extends BaseBiz {
    /**
     * Log tag for the status traces written by the two gas-approval detail methods, the two
     * gas-approval update methods, deliveryOrder and revokeOrder.
     */
    public static final String TAG = "CustomerBiz";
    /**
     * Passed to every BaseObserverNew this class creates and to the LoginBiz built in the
     * constructor.
     */
    private Context context;
    /**
     * A single LoginBiz per CustomerBiz, shared by all the 401 branches. If several methods get a
     * 401 at about the same time, each one calls reLogin2 on this same instance.
     */
    private LoginBiz loginBiz;
    /**
     * The same UpdateUI goes to BaseBiz through super and to the LoginBiz, so this class and its
     * re-login helper are both built around one UpdateUI.
     */
    public CustomerBiz(Context context, UpdateUI updateUI) {
        super(updateUI);
        this.context = context;
        // Must be set before any request method runs, since the 401 branches call reLogin2 on it
        // without a null check.
        loginBiz=new LoginBiz(context,updateUI);
    }
    /**
     * 民户建档
     */
    public void uploadData(final int request, final CreateCustomerBeanNew createCustomerBeanNew){
        // Posts the bean as given. The retry after a successful re-login captures the same bean
        // object and posts it again, so changes made to it in the meantime go out with the retry.
        RetrofitHelp.getSecretApi()
                .createCustomer(createCustomerBeanNew)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<CreateCustomerResponseBean2>>(context,compositeDisposable) {
                    // Every HTTP response arrives here, not only successful ones, because the
                    // chain emits the raw Retrofit Response rather than just its body. The status
                    // code therefore has to be checked by hand.
                    @Override
                    public void onSuccess(Response<CreateCustomerResponseBean2> createCustomerResponseBean2Response) {
                        // Only exactly 200 counts as success. A 201 or 204 falls to the last
                        // branch, and because Retrofit gives 2xx responses no error body, it is
                        // reported as onFailured with an empty message.
                        if (200 == createCustomerResponseBean2Response.code()) {
                            // The parsed body goes out with the request code the caller supplied.
                            // It can be null if the server answered 200 with no content.
                            onSuccessed(createCustomerResponseBean2Response.body(), request, 0L);
                        } else if (401 == createCustomerResponseBean2Response.code()) {
                            // A 401 starts a re-login. Only a successful re-login reruns
                            // uploadData, with the same request code and bean. The rerun is a
                            // fresh call, so another 401 starts another re-login. When re-login
                            // fails, the failure is reported for this request.
                            loginBiz.reLogin2(new Callback<LoginInfoBean>() {
                                @Override
                                public void onSuccess(LoginInfoBean loginInfoBean) {
                                    uploadData(request,createCustomerBeanNew);
                                }

                                @Override
                                public void onFailure(Object message) {
                                    // String.valueOf turns the re-login failure into text, so a
                                    // null message arrives as the string "null" rather than
                                    // throwing.
                                    onFailured(String.valueOf(message), request, 0L);
                                }
                            });
                        }else{
                            try {
                                // Reads the whole error body and decodes it with the platform
                                // default charset. For example, a 400 whose body is a JSON error
                                // object passes that raw JSON text on unparsed. When there is no
                                // error body, the message is an empty string.
                                onFailured(createCustomerResponseBean2Response.errorBody() == null ? "":new String(createCustomerResponseBean2Response.errorBody().bytes()), request, 0L);
                            } catch (IOException e) {
                                // bytes() can throw while reading the stream. The HTTP status
                                // message is used instead, so the caller still gets exactly one
                                // failure call for this request.
                                onFailured(createCustomerResponseBean2Response.message(), request, 0L);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object errorResponse) {
                        // Reached when no usable HTTP response exists, such as a network error.
                        // The error object's toString becomes the message, so its exact wording
                        // depends on the error type.
                        onFailured(errorResponse.toString(),request,0L);
                    }
                });
    }
    /**
     * 获取非民户细分类别
     */
    public void xifenData(final int request){
        // Takes no query parameters, so the request code is the only value the 401 retry has to
        // carry.
        RetrofitHelp.getSecretApi()
                .GetNonResidentSubCategory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<List<ResultXiFen>>>(context,compositeDisposable) {
                    @Override
                    public void onSuccess(Response<List<ResultXiFen>> responseBody) {
                        if(200==responseBody.code()){
                            // The list is forwarded exactly as received. It gets none of the
                            // per-item null patching that queryData applies.
                            onSuccessed(responseBody.body(),request,0L);
                        } else if (401 == responseBody.code()) {
                            loginBiz.reLogin2(new Callback<LoginInfoBean>() {
                                @Override
                                public void onSuccess(LoginInfoBean loginInfoBean) {
                                    // The retry uses the same request code, so the listener
                                    // eventually sees a success or failure under that code, never
                                    // the 401 itself.
                                    xifenData(request);
                                }

                                @Override
                                public void onFailure(Object message) {
                                    onFailured(String.valueOf(message), request, 0L);
                                }
                            });
                        }else{
                            try {
                                onFailured(responseBody.errorBody() == null ? "" : new String(responseBody.errorBody().bytes()), request, 0L);
                            } catch (IOException e) {
                                onFailured(responseBody.message(), request, 0L);
                                e.printStackTrace();
                            }
                        }
                    }
                    @Override
                    public void onFailure(Object errorResponse) {
                        onFailured(errorResponse.toString(),request,0L);
                    }
                });
    }

    /**
     * 查询用户
     *
     * @param request
     * @param queryData
     */
    public void queryData(final int request, final String queryKey, final String queryData) {
        SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN);
        RetrofitHelp.getSecretApi()
                .GetCustomerIdbyField(queryData, queryKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<List<QueryCustomerBean>>>(context,compositeDisposable) {
                    @Override
                    public void onSuccess(Response<List<QueryCustomerBean>> listResponse) {
                        if(200==listResponse.code()){
                            List<QueryCustomerBean> beans=listResponse.body();
                            // Gives every customer without delivery info an empty
                            // LastDeliveryInfoBean. For example, in a list of three where only the
                            // second lacks it, only that item gets a fresh empty bean and the
                            // other two keep theirs.
                            for(QueryCustomerBean bean:beans){
                                if(bean.getLastDeliveryInfo()==null){
                                    bean.setLastDeliveryInfo(new QueryCustomerBean.LastDeliveryInfoBean());
                                }
                            }
                            // The same list object, patched in place, is what reaches onSuccessed.
                            onSuccessed(beans,request,0L);
                        } else if (401 == listResponse.code()) {
                            loginBiz.reLogin2(new Callback<LoginInfoBean>() {
                                @Override
                                public void onSuccess(LoginInfoBean loginInfoBean) {
                                    // Retries with the original key and value, so the search is
                                    // repeated unchanged after re-login.
                                    queryData(request,queryKey,queryData);
                                }

                                @Override
                                public void onFailure(Object message) {
                                    onFailured(String.valueOf(message), request, 0L);
                                }
                            });
                        }else if(204==listResponse.code()){
                            onFailured("未查询到用户",request,0L);
                        }
                        else {
                            try {
                                // Any status other than 200, 401 and 204 ends here, for example a
                                // 500 with its error body text.
                                onFailured(listResponse.errorBody() == null ? "" : new String(listResponse.errorBody().bytes()), request, 0L);
                            } catch (IOException e) {
                                onFailured(listResponse.message(), request, 0L);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object errorResponse) {
                        onFailured(errorResponse.toString(),request,0L);
                    }
                });
    }

    /**
     * 民户未检原因
     */
    public void HouseholdInspectionResidentRefused(final int request,final RefusedSecurity security){
        // Sends the RefusedSecurity record and expects no response body, since the type is
        // Response<Void>.
        RetrofitHelp.getSecretApi()
                .HouseholdInspectionResidentRefused(security)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<Void>>(context,compositeDisposable) {
                    @Override
                    public void onSuccess(Response<Void> listResponse) {
                        if(200==listResponse.code()){
                            // null is passed as the result, so the listener for this request code
                            // learns only that the call succeeded.
                            onSuccessed(null,request,0L);
                        } else if (401 == listResponse.code()) {
                            loginBiz.reLogin2(new Callback<LoginInfoBean>() {
                                @Override
                                public void onSuccess(LoginInfoBean loginInfoBean) {
                                    // Retries with the same RefusedSecurity object, so the record
                                    // is resent unchanged after a successful re-login.
                                    HouseholdInspectionResidentRefused(request, security);
                                }

                                @Override
                                public void onFailure(Object message) {
                                    onFailured(String.valueOf(message), request, 0L);
                                }
                            });
                        }else{
                            try {
                                onFailured(listResponse.errorBody() == null ? "" : new String(listResponse.errorBody().bytes()), request, 0L);
                            } catch (IOException e) {
                                onFailured(listResponse.message(), request, 0L);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object errorResponse) {
                        onFailured(errorResponse.toString(),request,0L);
                    }
                });
    }

    /**
     * 获取用户所属气站
     */
    public void getCustomerBelongStation(final int request){
        // Takes no arguments beyond the request code and returns a list of
        // CustomerBelongStationBean.
        RetrofitHelp.getSecretApi()
                .getCustomerBelongStation()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<List<CustomerBelongStationBean>>>(context,compositeDisposable) {

                    @Override
                    public void onSuccess(Response<List<CustomerBelongStationBean>> responseBody) {
                        if(200==responseBody.code()){
                            // The station list is forwarded unfiltered, and it may be empty.
                            onSuccessed(responseBody.body(),request,0L);
                        } else if (401 == responseBody.code()) {
                            loginBiz.reLogin2(new Callback<LoginInfoBean>() {
                                @Override
                                public void onSuccess(LoginInfoBean loginInfoBean) {
                                    getCustomerBelongStation(request);
                                }

                                @Override
                                public void onFailure(Object message) {
                                    onFailured(String.valueOf(message), request, 0L);
                                }
                            });
                        }else{
                            try {
                                onFailured(responseBody.errorBody() == null ? "" : new String(responseBody.errorBody().bytes()), request, 0L);
                            } catch (IOException e) {
                                onFailured(responseBody.message(), request, 0L);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object errorResponse) {
                        onFailured(errorResponse.toString(),request,0L);
                    }
                });
    }

    /**
     * 阿里云识别身份证
     *
     * @param request
     * @param bean
     */
    public void aliyunIdCard(final int request,final RequestAliyunIdCardBean bean) {
        // Uses the ID-card API instance instead of getSecretApi (it sends no operator token), but a
        // 401 still goes through the same LoginBiz re-login and retry.
        RetrofitHelp.getIdCardSecretApi()
                .aliyunIdCard(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<AliyunIdCardBean>>(context,compositeDisposable) {
                    @Override
                    public void onSuccess(Response<AliyunIdCardBean> responseBody) {
                        // The AliyunIdCardBean is forwarded without any check of its fields, so
                        // judging whether the recognition result is usable is left to the
                        // listener.
                        if (200 == responseBody.code()) {
                            onSuccessed(responseBody.body(), request, 0L);
                        } else if (401 == responseBody.code()) {
                            loginBiz.reLogin2(new Callback<LoginInfoBean>() {
                                @Override
                                public void onSuccess(LoginInfoBean loginInfoBean) {
                                    // The retry goes through getIdCardSecretApi again, so it
                                    // reaches the same API instance as the first attempt.
                                    aliyunIdCard(request, bean);
                                }

                                @Override
                                public void onFailure(Object message) {
                                    onFailured(String.valueOf(message), request, 0L);
                                }
                            });
                        } else {
                            try {
                                onFailured(responseBody.errorBody() == null ? "" : new String(responseBody.errorBody().bytes()), request, 0L);
                            } catch (IOException e) {
                                onFailured(responseBody.message(), request, 0L);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object errorResponse) {
                        onFailured(errorResponse.toString(), request, 0L);
                    }
                });
    }

    /**
     * 新气审详情
     *
     * @param request
     * @param id
     */
    public void queryGasApprovedDetail(final int request,final String id){
        // The id goes to the server as given. A null or empty id is not checked here and simply
        // produces whatever status the server returns.
        RetrofitHelp.getSecretApi()
                .queryGasApprovedDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<GasApprovedBean>>(context,compositeDisposable) {

                    @Override
                    public void onSuccess(Response<GasApprovedBean> responseBody) {
                        // Code and message are joined with no separator, so a 200 with message
                        // "OK" logs "onSuccess : 200OK".
                        Log.d(TAG, "onSuccess : " + responseBody.code() + responseBody.message());
                        if (200 == responseBody.code()) {
                            onSuccessed(responseBody.body(), request, 0L);
                        } else if (401 == responseBody.code()) {
                            loginBiz.reLogin2(new Callback<LoginInfoBean>() {
                                @Override
                                public void onSuccess(LoginInfoBean loginInfoBean) {
                                    // The retry re-fetches the same id, so a detail screen waiting
                                    // on this request code receives the result of the second
                                    // attempt.
                                    queryGasApprovedDetail(request, id);
                                }

                                @Override
                                public void onFailure(Object message) {
                                    onFailured(String.valueOf(message), request, 0L);
                                }
                            });
                        } else {
                            try {
                                onFailured(responseBody.errorBody() == null ? "" : new String(responseBody.errorBody().bytes()), request, 0L);
                            } catch (IOException e) {
                                onFailured(responseBody.message(), request, 0L);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object errorResponse) {
                        // Logs only the word onFailure, not the error, before passing the error's
                        // text on.
                        Log.d(TAG, "onFailure");
                        onFailured(errorResponse.toString(), request, 0L);
                    }
                });
    }

    /**
     * 新气审通过
     *
     * @param request
     * @param bean
     */
    public void updateGasApproved(final int request, final GasApprovedBean bean) {
        // Sends a GasApprovedBean, the same type queryGasApprovedDetail returns, so a bean loaded
        // there can be sent back here unchanged in type.
        RetrofitHelp.getSecretApi()
                .updateGasApproved(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<Void>>(context,compositeDisposable) {
                    @Override
                    public void onSuccess(Response<Void> responseBody) {
                        Log.d(TAG, "onSuccess : " + responseBody.code() + responseBody.message());
                        if (200 == responseBody.code()) {
                            // body() of a Response<Void> is null, so success carries no data for
                            // the listener.
                            onSuccessed(responseBody.body(), request, 0L);
                        } else if (401 == responseBody.code()) {
                            loginBiz.reLogin2(new Callback<LoginInfoBean>() {
                                @Override
                                public void onSuccess(LoginInfoBean loginInfoBean) {
                                    // Resends the same bean object after re-login, so the update
                                    // is attempted again with identical content.
                                    updateGasApproved(request, bean);
                                }

                                @Override
                                public void onFailure(Object message) {
                                    onFailured(String.valueOf(message), request, 0L);
                                }
                            });
                        } else {
                            try {
                                onFailured(responseBody.errorBody() == null ? "" : new String(responseBody.errorBody().bytes()), request, 0L);
                            } catch (IOException e) {
                                onFailured(responseBody.message(), request, 0L);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object errorResponse) {
                        Log.d(TAG, "onFailure");
                        onFailured(errorResponse.toString(), request, 0L);
                    }
                });
    }

    /**
     * 新气审2详情
     *
     * @param request
     * @param id
     */
    public void queryGasApprovedDetail2(final int request,final String id){
        // Follows the same flow as queryGasApprovedDetail, but its endpoint and result type are
        // GasApprovedBean2. The two bean types are distinct and cannot be mixed.
        RetrofitHelp.getSecretApi()
                .queryGasApprovedDetail2(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<GasApprovedBean2>>(context,compositeDisposable) {

                    @Override
                    public void onSuccess(Response<GasApprovedBean2> responseBody) {
                        Log.d(TAG, "onSuccess : " + responseBody.code() + responseBody.message());
                        if (200 == responseBody.code()) {
                            onSuccessed(responseBody.body(), request, 0L);
                        } else if (401 == responseBody.code()) {
                            loginBiz.reLogin2(new Callback<LoginInfoBean>() {
                                @Override
                                public void onSuccess(LoginInfoBean loginInfoBean) {
                                    // Retries with the same id after re-login.
                                    queryGasApprovedDetail2(request, id);
                                }

                                @Override
                                public void onFailure(Object message) {
                                    onFailured(String.valueOf(message), request, 0L);
                                }
                            });
                        } else {
                            try {
                                onFailured(responseBody.errorBody() == null ? "" : new String(responseBody.errorBody().bytes()), request, 0L);
                            } catch (IOException e) {
                                onFailured(responseBody.message(), request, 0L);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object errorResponse) {
                        Log.d(TAG, "onFailure");
                        onFailured(errorResponse.toString(), request, 0L);
                    }
                });
    }

    /**
     * 新气审2通过
     *
     * @param request
     * @param bean
     */
    public void updateGasApproved2(final int request, final GasApprovedBean2 bean) {
        // Pairs with queryGasApprovedDetail2 by taking the GasApprovedBean2 type that method
        // returns.
        RetrofitHelp.getSecretApi()
                .updateGasApproved2(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<Void>>(context,compositeDisposable) {
                    @Override
                    public void onSuccess(Response<Void> responseBody) {
                        Log.d(TAG, "onSuccess : " + responseBody.code() + responseBody.message());
                        if (200 == responseBody.code()) {
                            // A Void response body, so onSuccessed receives null.
                            onSuccessed(responseBody.body(), request, 0L);
                        } else if (401 == responseBody.code()) {
                            loginBiz.reLogin2(new Callback<LoginInfoBean>() {
                                @Override
                                public void onSuccess(LoginInfoBean loginInfoBean) {
                                    updateGasApproved2(request, bean);
                                }

                                @Override
                                public void onFailure(Object message) {
                                    onFailured(String.valueOf(message), request, 0L);
                                }
                            });
                        } else {
                            try {
                                onFailured(responseBody.errorBody() == null ? "" : new String(responseBody.errorBody().bytes()), request, 0L);
                            } catch (IOException e) {
                                onFailured(responseBody.message(), request, 0L);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object errorResponse) {
                        Log.d(TAG, "onFailure");
                        onFailured(errorResponse.toString(), request, 0L);
                    }
                });
    }

    /**
     * 配送下单
     *
     * @param request
     * @param bean
     */
    public void deliveryOrder(final int request, final OrderBean bean) {
        // Submits the OrderBean. After a successful re-login the same bean is submitted again, so
        // one call can send the order twice only when the first attempt got a 401.
        RetrofitHelp.getSecretApi()
                .deliveryOrder(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<Void>>(context,compositeDisposable) {
                    @Override
                    public void onSuccess(Response<Void> responseBody) {
                        Log.d(TAG, "onSuccess : " + responseBody.code() + responseBody.message());
                        if (200 == responseBody.code()) {
                            // Unlike the other Void calls, this forwards the status code, the
                            // Integer 200, instead of the null body. A listener for this request
                            // code therefore receives a non-null result.
                            onSuccessed(responseBody.code(), request, 0L);
                        } else if (401 == responseBody.code()) {
                            loginBiz.reLogin2(new Callback<LoginInfoBean>() {
                                @Override
                                public void onSuccess(LoginInfoBean loginInfoBean) {
                                    deliveryOrder(request, bean);
                                }

                                @Override
                                public void onFailure(Object message) {
                                    onFailured(String.valueOf(message), request, 0L);
                                }
                            });
                        } else {
                            try {
                                // With no error body, a fixed save-failed message is reported,
                                // where the other methods report an empty string.
                                onFailured(responseBody.errorBody() == null ? "保存失败" : new String(responseBody.errorBody().bytes()), request, 0L);
                            } catch (IOException e) {
                                onFailured(responseBody.message(), request, 0L);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object errorResponse) {
                        Log.d(TAG, "onFailure");
                        onFailured(errorResponse.toString(), request, 0L);
                    }
                });
    }

    /**
     * 撤单
     *
     * @param request
     * @param bean
     */
    public void revokeOrder(final int request, final RevokeOrderBean bean) {
        // Sends the RevokeOrderBean and expects no response body.
        RetrofitHelp.getSecretApi()
                .revokeOrder(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<Void>>(context,compositeDisposable) {
                    @Override
                    public void onSuccess(Response<Void> responseBody) {
                        Log.d(TAG, "onSuccess : " + responseBody.code() + responseBody.message());
                        if (200 == responseBody.code()) {
                            // Forwards the null Void body on success.
                            onSuccessed(responseBody.body(), request, 0L);
                        } else if (401 == responseBody.code()) {
                            loginBiz.reLogin2(new Callback<LoginInfoBean>() {
                                @Override
                                public void onSuccess(LoginInfoBean loginInfoBean) {
                                    // Retries the revoke with the same bean after re-login.
                                    revokeOrder(request, bean);
                                }

                                @Override
                                public void onFailure(Object message) {
                                    onFailured(String.valueOf(message), request, 0L);
                                }
                            });
                        } else {
                            try {
                                onFailured(responseBody.errorBody() == null ? "" : new String(responseBody.errorBody().bytes()), request, 0L);
                            } catch (IOException e) {
                                onFailured(responseBody.message(), request, 0L);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object errorResponse) {
                        Log.d(TAG, "onFailure");
                        onFailured(errorResponse.toString(), request, 0L);
                    }
                });
    }

    /**
     * 查询扫瓶模块信息
     *
     * @param request
     */
    public void queryScanBottleInfo(final int request) {
        // Fetches a list of strings and takes no arguments, so there is nothing a retry would need
        // to capture. No re-login retry exists here.
        RetrofitHelp.getSecretApi()
                .queryModuleInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<List<String>>>(context,compositeDisposable) {
                    @Override
                    public void onSuccess(Response<List<String>> responseBody) {
                        // Non-200 responses go to the observer's failure path with only the status
                        // message, which passes it on to onFailured. The error body is not read.
                        if (responseBody.code() == 200) {
                            //成功
                            onSuccessed(responseBody.body(), request, 0L);
                        } else {
                            onFailure(responseBody.message());
                        }
                    }

                    @Override
                    public void onFailure(Object errorResponse) {
                        // Also reached from the non-200 branch above, so a server refusal and a
                        // network error both end in one onFailured call.
                        onFailured(errorResponse.toString(), request, 0L);
                    }
                });
    }

    /**
     * 校验瓶码的有效期
     *
     * @param request
     * @param bottlecode
     */
    public void checkBarcodeIsTimeOut(final int request, int type, String barcode, String bottlecode) {
        // barcode and bottlecode are not final because no retry callback captures them. A 401 here
        // gets no re-login and is reported like any other non-200 status.
        RetrofitHelp.getSecretApi()
                .checkBarcodeIsTimeOut(type, barcode, bottlecode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<Boolean>>(context,compositeDisposable) {
                    @Override
                    public void onSuccess(Response<Boolean> responseBody) {
                        // The Boolean body is forwarded as is, so the listener receives true,
                        // false, or null if the body is empty.
                        if (responseBody.code() == 200) {
                            //成功
                            onSuccessed(responseBody.body(), request, 0L);
                        } else {
                            // Calls this observer's own onFailure with the status message. For
                            // example, a 500 with the message "Internal Server Error" reports that
                            // text and ignores the error body.
                            onFailure(responseBody.message());
                        }
                    }

                    @Override
                    public void onFailure(Object errorResponse) {
                        onFailured(errorResponse.toString(), request, 0L);
                    }
                });
    }

    /**
     * 扫码收空瓶
     *
     * @param request
     * @param bean
     */
    public void scanReceiveBottle(final int request, final ScanReceiveBottleBean bean) {
        // Posts the ScanReceiveBottleBean once. Without a 401 branch, an expired login ends in a
        // failure report rather than a retry.
        RetrofitHelp.getSecretApi()
                .scanReceiveBottle(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<Void>>(context,compositeDisposable) {
                    @Override
                    public void onSuccess(Response<Void> responseBody) {
                        // Forwards the null Void body on 200.
                        if (responseBody.code() == 200) {
                            //成功
                            onSuccessed(responseBody.body(), request, 0L);
                        } else {
                            // Any other status, 401 included, is reported through onFailure with
                            // the HTTP status message only.
                            onFailure(responseBody.message());
                        }
                    }

                    @Override
                    public void onFailure(Object errorResponse) {
                        onFailured(errorResponse.toString(), request, 0L);
                    }
                });

    }

    /**
     * 获取安心管换气卡列表
     *
     * @param request
     * @param pageIndex
     * @param pageSize
     * @param state
     */
    public void getSubstitutionList(final int request, final int pageIndex, final int pageSize, final int state) {
        // pageIndex, pageSize and state are passed straight to the server with no range check, so
        // zero or negative values are sent as they are. All three are final because the 401 retry
        // captures them.
        RetrofitHelp.getSecretApi()
                .getSubstitutionList(pageIndex, pageSize, state)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<List<SubstitutionBean>>>(context,compositeDisposable) {
                    @Override
                    public void onSuccess(Response<List<SubstitutionBean>> responseBody) {
                        if (responseBody.code() == 200) {
                            //成功
                            onSuccessed(responseBody.body(), request, 0L);
                        } else if (401 == responseBody.code()) {
                            loginBiz.reLogin2(new Callback<LoginInfoBean>() {
                                @Override
                                public void onSuccess(LoginInfoBean loginInfoBean) {
                                    // The retry asks for the same page with the same filter, so
                                    // the paging position is kept across the re-login.
                                    getSubstitutionList(request, pageIndex, pageSize, state);
                                }

                                @Override
                                public void onFailure(Object message) {
                                    onFailured(String.valueOf(message), request, 0L);
                                }
                            });
                        } else {
                            // Statuses other than 200 and 401 report only the HTTP status message,
                            // not the error body that updateSubstitution reads.
                            onFailure(responseBody.message());
                        }
                    }

                    @Override
                    public void onFailure(Object errorResponse) {
                        onFailured(errorResponse.toString(), request, 0L);
                    }
                });
    }

    /**
     * 安心管换气卡客户信息保存
     *
     * @param request
     * @param requestUpdateSubstitution
     */
    public void updateSubstitution(final int request,final RequestUpdateSubstitution requestUpdateSubstitution) {
        // Builds the API through RetrofitHelp2.getSecretApiWithLog, passing a label and the
        // request bean, instead of RetrofitHelp.getSecretApi like most methods here.
        RetrofitHelp2.getSecretApiWithLog("安心管置换", (requestUpdateSubstitution)).updateSubstitution(requestUpdateSubstitution)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<Void>>(context,compositeDisposable) {
                    @Override
                    public void onSuccess(Response<Void> responseBody) {
                        if (200 == responseBody.code()) {
                            // Forwards the null Void body on success.
                            onSuccessed(responseBody.body(), request, 0L);
                        } else if (401 == responseBody.code()) {
                            loginBiz.reLogin2(new Callback<LoginInfoBean>() {
                                @Override
                                public void onSuccess(LoginInfoBean loginInfoBean) {
                                    // The retry calls getSecretApiWithLog again with the same
                                    // label and bean, so the second attempt is built the same way
                                    // as the first.
                                    updateSubstitution(request, requestUpdateSubstitution);
                                }

                                @Override
                                public void onFailure(Object message) {
                                    onFailured(String.valueOf(message), request, 0L);
                                }
                            });
                        } else {
                            try {
                                // Reads the error body text, falling back to an empty string when
                                // there is none.
                                onFailured(responseBody.errorBody() == null ? "" : new String(responseBody.errorBody().bytes()), request, 0L);
                            } catch (IOException e) {
                                onFailured(responseBody.message(), request, 0L);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object errorResponse) {
                        onFailured(errorResponse.toString(), request, 0L);
                    }
                });
    }

    /**
     * 安心管换气卡客户信息详情
     *
     * @param request
     * @param customId
     */
    public void detailSubstitution(final int request,final String customId) {
        // Returns a RequestUpdateSubstitution, the same type updateSubstitution sends, so a loaded
        // record can be edited and saved back through that method.
        RetrofitHelp.getSecretApi().detailSubstitution(customId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<RequestUpdateSubstitution>>(context,compositeDisposable) {
                    @Override
                    public void onSuccess(Response<RequestUpdateSubstitution> responseBody) {
                        if (responseBody.code() == 200) {
                            onSuccessed(responseBody.body(), request, 0L);
                        } else if (401 == responseBody.code()) {
                            loginBiz.reLogin2(new Callback<LoginInfoBean>() {
                                @Override
                                public void onSuccess(LoginInfoBean loginInfoBean) {
                                    // Retries with the same customId after re-login.
                                    detailSubstitution(request, customId);
                                }

                                @Override
                                public void onFailure(Object message) {
                                    onFailured(String.valueOf(message), request, 0L);
                                }
                            });
                        } else {
                            // Statuses other than 200 and 401 end here with only the HTTP status
                            // message, through this observer's own onFailure.
                            onFailure(responseBody.message());
                        }
                    }

                    @Override
                    public void onFailure(Object errorResponse) {
                        onFailured(errorResponse.toString(), request, 0L);
                    }
                });
    }
}
