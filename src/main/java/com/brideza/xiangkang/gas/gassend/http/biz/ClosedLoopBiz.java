/*
 * Sends closed-loop allocation requests for a scanned barcode to the server, with one public
 * method per endpoint variant, and reports each outcome through the callbacks inherited from
 * BaseBiz. Every method builds the same pipeline: the Retrofit call from
 * RetrofitHelp.getSecretApi() runs on the RxJava io scheduler, its Response is handled on the
 * Android main thread, and the subscription is registered in the inherited compositeDisposable. A
 * 200 status forwards the body to onSuccessed. A 401 refreshes the login through the shared
 * LoginBiz and then calls the same method again with the same arguments. Every other outcome ends
 * in onFailured, and the caller's request number is handed back unchanged with every result.
 */
package com.brideza.xiangkang.gas.gassend.http.biz;

import android.content.Context;

import com.brideza.xiangkang.gas.gassend.hb.bean.CloseLoopBean_Baijiang;
import com.brideza.xiangkang.gas.gassend.hb.bean.LoginInfoBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.UserInfo;
import com.brideza.xiangkang.gas.gassend.http.net.BaseObserverNew;
import com.brideza.xiangkang.gas.gassend.http.net.RetrofitHelp;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import retrofit2.Response;

//闭环分配
public class ClosedLoopBiz extends BaseBiz {

    /**
     * Context given to every BaseObserverNew that this class creates; it is kept for the life of
     * this object.
     */
    private Context context;
    /**
     * Performs the token refresh after a 401. It is built once in the constructor with the same
     * UpdateUI and is used by every method of this instance.
     */
    private LoginBiz loginBiz;
    public ClosedLoopBiz(Context context, UpdateUI updateUI) {
        super(updateUI);
        this.context=context;
        // The LoginBiz is created here, before any request method can run, so the 401 branches
        // always find it set.
        loginBiz=new LoginBiz(context,updateUI);
    }

    //回收页面 闭环分配
    public void recycleClosedLoop(final int request,final String Barcode,final String CustomerId ) {
        // This variant's result type is a bare Integer, while all the other methods here expect
        // CloseLoopBean_Baijiang.
        RetrofitHelp.getSecretApi()
                .recycleClosedLoop(Barcode,CustomerId )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<Integer>>(context, compositeDisposable) {
                    // HTTP error statuses also arrive in this method, because the stream emits the
                    // whole Retrofit Response rather than only a parsed body. That is why the
                    // status code is checked here.
                    @Override
                    public void onSuccess(Response<Integer>  response) {
                        // Only exactly 200 counts as success. Any other code, 201 included, falls
                        // through to the else branch.
                        if (200 == response.code()) {
                            // The third argument is 0 in every call in this class; request tells
                            // the receiver which call produced the result.
                            onSuccessed(response.body(), request,0);
                        } else {
                            // A 401 means the access token was refused. This variant refreshes
                            // through reLogin, whose callback yields a UserInfo, while every other
                            // method in this class uses reLogin2.
                            if (401 == response.code()) {
                                //重新取得access_token
                                loginBiz.reLogin(new Callback<UserInfo>() {
                                    @Override
                                    public void onSuccess(UserInfo bean) {
                                        // The retry calls the public method again with the
                                        // captured final arguments, so it builds a fresh request
                                        // and subscription. A second 401 would go through this
                                        // same branch again.
                                        recycleClosedLoop(request, Barcode,CustomerId);
                                    }
                                    // If the re-login fails, its failure object is turned into
                                    // text with String.valueOf, so a null becomes the string
                                    // "null" instead of throwing.
                                    @Override
                                    public void onFailure(Object obj) { onFailured(String.valueOf(obj), request, 0); }
                                });
                            } else {
                                try {
                                    // Any other status reports the raw error body, read fully into
                                    // bytes and decoded with the platform default charset. For
                                    // example, a 500 whose body is {"Message":"x"} reports exactly
                                    // that text.
                                    onFailured(new String(response.errorBody().bytes()), request, 0);
                                }catch (IOException e) {
                                    // bytes() can throw IOException while the body is being read;
                                    // in that case the HTTP reason phrase from response.message()
                                    // is reported instead.
                                    onFailured(response.message(), request, 0);
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    @Override
                    public void onFailure(Object o) {
                        // Failures that BaseObserverNew delivers instead of a Response come here,
                        // and the received object's toString() becomes the message.
                        onFailured(o.toString(), request, 0);
                    }
                });
    }
    //回收页面 闭环分配
    public void recycleClosedLoop_MDYS(final int request,final String Barcode,final boolean toStation,final boolean IsEmpty ) {
        // Same flow as recycleClosedLoop, with three differences: the booleans toStation and
        // IsEmpty are sent along with the barcode, the body is a CloseLoopBean_Baijiang, and the
        // 401 refresh goes through reLogin2.
        RetrofitHelp.getSecretApi()
                .recycleClosedLoop_MDYS(Barcode,toStation,IsEmpty )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<CloseLoopBean_Baijiang>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<CloseLoopBean_Baijiang>  response) {
                        if (200 == response.code()) {
                            onSuccessed(response.body(), request,0);
                        } else {
                            if (401 == response.code()) {
                                //重新取得access_token
                                loginBiz.reLogin2(new Callback<LoginInfoBean>() {
                                    @Override
                                    public void onSuccess(LoginInfoBean bean) {
                                        recycleClosedLoop_MDYS(request, Barcode,toStation,IsEmpty);
                                    }
                                    @Override
                                    public void onFailure(Object obj) { onFailured(String.valueOf(obj), request, 0); }
                                });
                            } else {
                                try {
                                    onFailured(new String(response.errorBody().bytes()), request, 0);
                                }catch (IOException e) {
                                    onFailured(response.message(), request, 0);
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    @Override
                    public void onFailure(Object o) {
                        onFailured(o.toString(), request, 0);
                    }
                });
    }
    //回收页面 闭环分配
    public void recycleClosedLoop_MDZX(final int request,final String Barcode,final boolean toStation,final boolean IsEmpty,final String stationId ) {
        // Adds stationId to the recycleClosedLoop_MDYS parameters and otherwise repeats its
        // handling step for step, including the reLogin2 retry and the error-body reporting.
        RetrofitHelp.getSecretApi()
                .recycleClosedLoop_MDZX(Barcode,toStation,IsEmpty ,stationId )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<CloseLoopBean_Baijiang>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<CloseLoopBean_Baijiang>  response) {
                        if (200 == response.code()) {
                            onSuccessed(response.body(), request,0);
                        } else {
                            if (401 == response.code()) {
                                //重新取得access_token
                                loginBiz.reLogin2(new Callback<LoginInfoBean>() {
                                    @Override
                                    public void onSuccess(LoginInfoBean bean) {
                                        // Every argument, stationId included, is replayed
                                        // unchanged, so the retried call targets the same station.
                                        recycleClosedLoop_MDZX(request, Barcode,toStation,IsEmpty,stationId);
                                    }
                                    @Override
                                    public void onFailure(Object obj) { onFailured(String.valueOf(obj), request, 0); }
                                });
                            } else {
                                try {
                                    onFailured(new String(response.errorBody().bytes()), request, 0);
                                }catch (IOException e) {
                                    onFailured(response.message(), request, 0);
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    @Override
                    public void onFailure(Object o) {
                        onFailured(o.toString(), request, 0);
                    }
                });
    }
    //回收页面 闭环分配
    public void recycleClosedLoop_MDPS(final int request,final String Barcode,final boolean toStation,final boolean IsEmpty,final String stationId ) {
        // Takes the same five parameters as recycleClosedLoop_MDZX but calls the
        // recycleClosedLoop_MDPS endpoint; the result handling is identical.
        RetrofitHelp.getSecretApi()
                .recycleClosedLoop_MDPS(Barcode,toStation,IsEmpty ,stationId )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<CloseLoopBean_Baijiang>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<CloseLoopBean_Baijiang>  response) {
                        if (200 == response.code()) {
                            onSuccessed(response.body(), request,0);
                        } else {
                            if (401 == response.code()) {
                                //重新取得access_token
                                loginBiz.reLogin2(new Callback<LoginInfoBean>() {
                                    @Override
                                    public void onSuccess(LoginInfoBean bean) {
                                        recycleClosedLoop_MDPS(request, Barcode,toStation,IsEmpty,stationId);
                                    }
                                    @Override
                                    public void onFailure(Object obj) { onFailured(String.valueOf(obj), request, 0); }
                                });
                            } else {
                                try {
                                    onFailured(new String(response.errorBody().bytes()), request, 0);
                                }catch (IOException e) {
                                    onFailured(response.message(), request, 0);
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    @Override
                    public void onFailure(Object o) {
                        onFailured(o.toString(), request, 0);
                    }
                });
    }

    //回收页面 闭环分配
    public void recycleClosedLoop_CBZYS(final int request,final String Barcode,final boolean toStation,final boolean IsEmpty,final String StationId ) {
        // Sends the barcode, both booleans and StationId to another endpoint. The status handling
        // matches the other CloseLoopBean_Baijiang variants, so a change to the 401 or error path
        // has to be repeated in each copy.
        RetrofitHelp.getSecretApi()
                .recycleClosedLoop_CBZYS(Barcode,toStation,IsEmpty ,StationId )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<CloseLoopBean_Baijiang>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<CloseLoopBean_Baijiang>  response) {
                        if (200 == response.code()) {
                            onSuccessed(response.body(), request,0);
                        } else {
                            if (401 == response.code()) {
                                //重新取得access_token
                                loginBiz.reLogin2(new Callback<LoginInfoBean>() {
                                    @Override
                                    public void onSuccess(LoginInfoBean bean) {
                                        recycleClosedLoop_CBZYS(request, Barcode,toStation,IsEmpty,StationId );
                                    }
                                    @Override
                                    public void onFailure(Object obj) { onFailured(String.valueOf(obj), request, 0); }
                                });
                            } else {
                                try {
                                    onFailured(new String(response.errorBody().bytes()), request, 0);
                                }catch (IOException e) {
                                    onFailured(response.message(), request, 0);
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    @Override
                    public void onFailure(Object o) {
                        onFailured(o.toString(), request, 0);
                    }
                });
    }

    //回收页面 闭环分配
    public void recycleClosedLoop_CPZZXC(final int request, final String Barcode, final boolean toStation, final boolean IsEmpty, final String StationId) {
        // Same parameter list and response handling as recycleClosedLoop_CBZYS, aimed at the
        // recycleClosedLoop_CPZZXC endpoint.
        RetrofitHelp.getSecretApi()
                .recycleClosedLoop_CPZZXC(Barcode, toStation, IsEmpty, StationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<CloseLoopBean_Baijiang>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<CloseLoopBean_Baijiang> response) {
                        if (200 == response.code()) {
                            onSuccessed(response.body(), request, 0);
                        } else {
                            if (401 == response.code()) {
                                //重新取得access_token
                                loginBiz.reLogin2(new Callback<LoginInfoBean>() {
                                    @Override
                                    public void onSuccess(LoginInfoBean bean) {
                                        recycleClosedLoop_CPZZXC(request, Barcode, toStation, IsEmpty, StationId);
                                    }

                                    @Override
                                    public void onFailure(Object obj) {
                                        onFailured(String.valueOf(obj), request, 0);
                                    }
                                });
                            } else {
                                try {
                                    onFailured(new String(response.errorBody().bytes()), request, 0);
                                } catch (IOException e) {
                                    onFailured(response.message(), request, 0);
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object o) {
                        onFailured(o.toString(), request, 0);
                    }
                });
    }
    /**
     * 回收页面 闭环分配
     */
    public void recycleClosedLoop_KHZT(final int request,final int algType,final String Barcode,final boolean toStation,final boolean IsEmpty,final String stationId,final String customerId ) {
        // This variant also sends algType and customerId. It normalises stationId: an empty string
        // is sent as null, and any other value is sent as it is. stationId must not be null here,
        // because equals is called on it directly.
        RetrofitHelp.getSecretApi()
                .recycleClosedLoop_KHZT(algType,Barcode,toStation,IsEmpty ,stationId.equals("")?null:stationId, customerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<CloseLoopBean_Baijiang>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<CloseLoopBean_Baijiang>  response) {
                        if (200 == response.code()) {
                            onSuccessed(response.body(), request,0);
                        } else {
                            if (401 == response.code()) {
                                //重新取得access_token
                                loginBiz.reLogin2(new Callback<LoginInfoBean>() {
                                    @Override
                                    public void onSuccess(LoginInfoBean bean) {
                                        // The retry passes the original stationId, so the
                                        // empty-to-null conversion is applied again on the
                                        // repeated call.
                                        recycleClosedLoop_KHZT(request,algType, Barcode, toStation,IsEmpty,stationId,customerId );
                                    }
                                    @Override
                                    public void onFailure(Object obj) { onFailured(String.valueOf(obj), request, 0); }
                                });
                            } else {
                                try {
                                    // Here the error text is prefixed with "错误码：" and the status
                                    // code before the body. For example, status 500 with body
                                    // "busy" yields "错误码：500busy", with no separator between the
                                    // code and the body.
                                    onFailured("错误码："+response.code()+new String(response.errorBody().bytes()), request, 0);
                                }catch (IOException e) {
                                    onFailured(response.message(), request, 0);
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    @Override
                    public void onFailure(Object o) {
                        onFailured(o.toString(), request, 0);
                    }
                });
    }

    /**
     * 回收页面 闭环分配
     */
    public void recycleClosedLoop_KHPS(final int request,final int algType,final String Barcode,final boolean toStation,final boolean IsEmpty,final String stationId,final String customerId,String OperatorId) {
        // Sends OperatorId as well as the recycleClosedLoop_KHZT parameters, but passes stationId
        // through without the empty-string conversion. OperatorId is not declared final; the retry
        // below can still capture it because it is never reassigned.
        RetrofitHelp.getSecretApi()
                .recycleClosedLoop_KHPS(algType,Barcode,toStation,IsEmpty ,stationId,customerId,OperatorId )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<CloseLoopBean_Baijiang>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<CloseLoopBean_Baijiang>  response) {
                        if (200 == response.code()) {
                            onSuccessed(response.body(), request,0);
                        } else {
                            if (401 == response.code()) {
                                //重新取得access_token
                                loginBiz.reLogin2(new Callback<LoginInfoBean>() {
                                    @Override
                                    public void onSuccess(LoginInfoBean bean) {
                                        // Every argument, OperatorId included, is replayed as
                                        // received, so a retry after re-login repeats the
                                        // identical request.
                                        recycleClosedLoop_KHPS(request,algType, Barcode, toStation,IsEmpty,stationId,customerId,OperatorId  );
                                    }
                                    @Override
                                    public void onFailure(Object obj) { onFailured(String.valueOf(obj), request, 0); }
                                });
                            } else {
                                try {
                                    // Uses the same "错误码：" prefix as recycleClosedLoop_KHZT. Only
                                    // these two methods put the status code in their error text;
                                    // the others report only the body.
                                    onFailured("错误码："+response.code()+new String(response.errorBody().bytes()), request, 0);
                                }catch (IOException e) {
                                    onFailured(response.message(), request, 0);
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    @Override
                    public void onFailure(Object o) {
                        onFailured(o.toString(), request, 0);
                    }
                });
    }

    //回收页面 闭环分配
    public void recycleClosedLoop_CPZSQGSF(final int request, final String Barcode, final boolean toStation, final boolean IsEmpty, final String StationId,String OperatorId) {
        // Adds OperatorId to the recycleClosedLoop_CPZZXC parameters. Its error path reports the
        // plain body without a status prefix.
        RetrofitHelp.getSecretApi()
                .recycleClosedLoop_CPZSQGSF(Barcode, toStation, IsEmpty, StationId,OperatorId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<CloseLoopBean_Baijiang>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<CloseLoopBean_Baijiang> response) {
                        if (200 == response.code()) {
                            onSuccessed(response.body(), request, 0);
                        } else {
                            if (401 == response.code()) {
                                //重新取得access_token
                                loginBiz.reLogin2(new Callback<LoginInfoBean>() {
                                    @Override
                                    public void onSuccess(LoginInfoBean bean) {
                                        // The retry replays OperatorId along with the rest, so the
                                        // repeated request is made for the same operator.
                                        recycleClosedLoop_CPZSQGSF(request, Barcode, toStation, IsEmpty, StationId,OperatorId);
                                    }

                                    @Override
                                    public void onFailure(Object obj) {
                                        onFailured(String.valueOf(obj), request, 0);
                                    }
                                });
                            } else {
                                try {
                                    onFailured(new String(response.errorBody().bytes()), request, 0);
                                } catch (IOException e) {
                                    onFailured(response.message(), request, 0);
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object o) {
                        // As in every method here, the failure text reaches onFailured together
                        // with request and 0. Callers therefore see one failure channel for
                        // observer failures, a refused re-login and non-200 statuses.
                        onFailured(o.toString(), request, 0);
                    }
                });
    }
}
