/*
 * Sends delivery and receipt records for stations, shops, vehicles, operators and customers to the
 * server, and fetches the lists that feed the pickers for vehicles, stations, shops, operators and
 * open orders. Each public method builds one Retrofit call, runs it on the io scheduler and hands
 * the result on the Android main thread to a BaseObserverNew. That observer has two paths: one for
 * a received response, which branches on the HTTP code, and one for a call that produced no
 * response. The only state the calls share is the context, the LoginBiz used for every re-login
 * and the compositeDisposable field they pass to each observer.
 */
package com.brideza.xiangkang.gas.gassend.http.biz;

import android.content.Context;

import com.brideza.xiangkang.gas.gassend.db.room.RoomInsertHelp;
import com.brideza.xiangkang.gas.gassend.hb.bean.ApiResult;
import com.brideza.xiangkang.gas.gassend.hb.bean.FillingStationOperatorBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.HeadBranchStationList;
import com.brideza.xiangkang.gas.gassend.hb.bean.OperatorListBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestAddFillingVehicle;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestFillingStationSalesVehicle;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestOperatorSalesVehicleBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestSupplyStationOperatorBean2;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestSupplyStationSalesVehicleBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestSupplyStationYSSFVehicleBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.SalesTruckListBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.SaveDeliveryRequestModel2;
import com.brideza.xiangkang.gas.gassend.hb.bean.ShopListBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.TransportVehicleListBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.UncompletedOrderListBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.UserInfo;
import com.brideza.xiangkang.gas.gassend.http.net.BaseObserverNew;
import com.brideza.xiangkang.gas.gassend.http.net.RetrofitHelp;
import com.brideza.xiangkang.gas.gassend.http.net.RetrofitHelp2;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

/**
 * Every method here sends one request and answers the caller through onSuccessed or onFailured.
 * The answer carries the caller's request code and always 0 as the third argument. Status codes
 * are handled the same way throughout: 200 succeeds, 401 triggers a re-login and then repeats the
 * identical call, and any other code reports the error body as text. Methods that upload a record
 * also store it with RoomInsertHelp when the server rejects it with a code other than 401, when the
 * re-login after a 401 fails, or when no response arrives at all.
 */
public class DeliveryBiz extends BaseBiz{

    /**
     * Passed to every BaseObserverNew created here and to the LoginBiz built in the constructor.
     */
    private Context context;
    /**
     * Built once per DeliveryBiz, so every 401 branch in every method re-logs in through this same
     * object.
     */
    private LoginBiz loginBiz;

    /**
     * updateUI goes to BaseBiz through super, and the LoginBiz is built from the same context and
     * updateUI pair.
     */
    public DeliveryBiz(Context context, UpdateUI updateUI) {
        super(updateUI);
        this.context = context;
        loginBiz = new LoginBiz(context, updateUI);
    }

    // 储配站运输收发
    public void addFillingVehicle(final int request, final RequestAddFillingVehicle addFillingVehicle){
        // The request body goes to RetrofitHelp2's logging API together with a fixed label.
        // subscribeOn(io) keeps the network work off the main thread, and observeOn(mainThread)
        // makes both observer callbacks run on the main thread, where onSuccessed and onFailured
        // are called.
        RetrofitHelp2.getSecretApiWithLog("储配站运输收发", addFillingVehicle)
                .addFillingVehicle(addFillingVehicle)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<Void>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<Void> response) {
                        // A 200 reports a null payload, because a Void response carries no body to
                        // pass on.
                        if (200 == response.code()){
                            onSuccessed(null, request, 0);
                        } else if (401 == response.code()){
                            // On 401 nothing is reported to the UI or stored locally until the
                            // re-login answers. A retry happens only after a successful re-login.
                            // If the re-login fails, the failure is reported and the record is
                            // stored, as for a rejected code.
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo data) {
                                    // The retry calls this public method again with the same
                                    // request code and body, so it builds a new call and a new
                                    // observer. If the retry gets another 401, another re-login
                                    // and retry follow, and nothing here counts the rounds.
                                    addFillingVehicle(request, addFillingVehicle);
                                }

                                @Override
                                public void onFailure(Object data) {
                                    // String.valueOf turns a null failure value into the text
                                    // "null" instead of throwing.
                                    onFailured(String.valueOf(data), request, 0);
                                    // The storage key is the method's own name, and all three
                                    // storing branches of this method use the same key.
                                    RoomInsertHelp.insert("addFillingVehicle", addFillingVehicle);
                                }
                            });
                        } else {
                            try {
                                // errorBody().bytes() reads the whole error body, and new String
                                // decodes it with the platform default charset, which is UTF-8 on
                                // Android. An OkHttp body can be consumed only once.
                                onFailured(new String(response.errorBody().bytes()), request, 0);
                            } catch (IOException e) {
                                // If the body can't be read, the HTTP reason phrase from
                                // response.message() is reported instead, so the caller still gets
                                // exactly one failure callback.
                                onFailured(response.message(), request, 0);
                                e.printStackTrace();
                            }
                            // The record is stored after the failure is reported, whichever way
                            // the read above ends. For example, a 500 with an unreadable body
                            // still reports the reason phrase and stores the record.
                            RoomInsertHelp.insert("addFillingVehicle", addFillingVehicle);
                        }
                    }

                    @Override
                    public void onFailure(Object data) {
                        // This path runs when no response arrives. The value BaseObserverNew
                        // supplies is reported through its toString, and the record is stored, so
                        // an upload that never reached the server is still kept locally.
                        onFailured(data.toString(), request, 0);
                        RoomInsertHelp.insert("addFillingVehicle", addFillingVehicle);
                    }
                });
    }

    // 运输车列表
    public void getTransportVehicleList(final int request){
        // List fetches use RetrofitHelp.getSecretApi() with no label or body, and no branch of
        // them stores anything locally.
        RetrofitHelp.getSecretApi().getTransportVehicleList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<List<TransportVehicleListBean>>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<List<TransportVehicleListBean>> response) {
                        if (200 == response.code()){
                            // body() is the parsed list only for a successful code, which is why
                            // it is read inside the 200 branch.
                            List<TransportVehicleListBean> list = response.body();
                            // A 200 with a null body reports nothing. Neither onSuccessed nor
                            // onFailured is called, so a caller waiting on this request code gets
                            // no answer.
                            if (list != null){
                                try {
                                    // The try catches any exception thrown by onSuccessed itself
                                    // and turns it into a failure carrying that exception's
                                    // message for the same request code.
                                    onSuccessed(list, request, 0);
                                } catch (Exception e){
                                    onFailured(e.getMessage(), request, 0);
                                    e.printStackTrace();
                                }
                            }
                        } else if (401 == response.code()){
                            // Because list fetches never store, a failed re-login here only
                            // reports its value.
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo data) {
                                    getTransportVehicleList(request);
                                }

                                @Override
                                public void onFailure(Object data) {
                                    onFailured(String.valueOf(data), request, 0);
                                }
                            });
                        } else {
                            try {
                                // Same decoding as the uploads: the error body is read once as
                                // default-charset text, and the reason phrase is the fallback.
                                onFailured(new String(response.errorBody().bytes()), request, 0);
                            } catch (IOException e) {
                                onFailured(response.message(), request, 0);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object data) {
                        // A fetch that got no response is only reported, and nothing is retried
                        // automatically.
                        onFailured(data.toString(), request, 0);
                    }
                });
    }

    // 总分站列表
    public void getHeadBranchStationList(final int request){
        // This follows the same flow as getTransportVehicleList with station entries as the
        // payload. The retry needs only the request code, because the call takes no arguments.
        RetrofitHelp.getSecretApi().getHeadBranchStationList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<List<HeadBranchStationList>>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<List<HeadBranchStationList>> response) {
                        if (200 == response.code()){
                            List<HeadBranchStationList> list = response.body();
                            // An empty list is not null, so it still reaches onSuccessed. Only a
                            // missing body is dropped.
                            if (list != null){
                                try {
                                    onSuccessed(list, request, 0);
                                } catch (Exception e){
                                    onFailured(e.getMessage(), request, 0);
                                    e.printStackTrace();
                                }
                            }
                        } else if (401 == response.code()){
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo data) {
                                    // Re-entering the public method issues a fresh call, and the
                                    // earlier observer plays no further part once the retry
                                    // starts.
                                    getHeadBranchStationList(request);
                                }

                                @Override
                                public void onFailure(Object data) {
                                    onFailured(String.valueOf(data), request, 0);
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

                    @Override
                    public void onFailure(Object data) {
                        onFailured(data.toString(), request, 0);
                    }
                });
    }

    // 门店配送收发
    public void supplyStationOperator(final int request, final RequestSupplyStationOperatorBean2 sationOperatorBean){
        // Label and body both go to the logging API. The same body object is reused unchanged by
        // the retry and by every store below.
        RetrofitHelp2.getSecretApiWithLog("门店配送收发", sationOperatorBean)
                .supplyStationOperator(sationOperatorBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<Void>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<Void> response) {
                        if (200 == response.code()){
                            // Success reports the string "200" instead of null. This lets a caller
                            // tell a plain success from a 409, whose payload is the server's error
                            // text.
                            onSuccessed("200", request, 0);
                        } else if (401 == response.code()){
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo data) {
                                    // The retry resends the identical bean, so any change made to
                                    // it by the caller before the re-login answers is sent as
                                    // well.
                                    supplyStationOperator(request, sationOperatorBean);
                                }

                                @Override
                                public void onFailure(Object data) {
                                    onFailured(String.valueOf(data), request, 0);
                                    // A failed re-login stores the record under the same key as
                                    // the rejected-code and no-response branches.
                                    RoomInsertHelp.insert("supplyStationOperator", sationOperatorBean);
                                }
                            });
                        } else if (409 == response.code()){
                            // A 409 goes to onSuccessed with the raw error body as payload, and
                            // the record is not stored. For example, a 409 whose body is the text
                            // "dup" reaches the caller as onSuccessed("dup", request, 0).
                            try {
                                onSuccessed(new String(response.errorBody().bytes()), request, 0);
                            } catch (IOException e) {
                                e.printStackTrace();
                                // If the 409 body can't be read, a fixed message is reported as a
                                // failure and nothing is stored, unlike the other failure branches
                                // here.
                                onFailured("上传失败", request, 0);
                            }
                        } else {
                            try {
                                onFailured(new String(response.errorBody().bytes()), request, 0);
                            } catch (IOException e) {
                                onFailured(response.message(), request, 0);
                                e.printStackTrace();
                            }
                            // Only codes other than 200, 401 and 409 reach this branch and get
                            // stored.
                            RoomInsertHelp.insert("supplyStationOperator", sationOperatorBean);
                        }
                    }

                    @Override
                    public void onFailure(Object data) {
                        onFailured(data.toString(), request, 0);
                        // With no response there is no code to check, so the record is always
                        // reported and stored.
                        RoomInsertHelp.insert("supplyStationOperator", sationOperatorBean);
                    }
                });
    }


    // 门店下拉
    public void getShopList(final int request){
        // The API method called is getListforddl, and the retry re-enters getShopList rather than
        // calling that API method directly.
        RetrofitHelp.getSecretApi().getListforddl()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<List<ShopListBean>>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<List<ShopListBean>> response) {
                        if (200 == response.code()){
                            List<ShopListBean> list = response.body();
                            if (list != null){
                                try {
                                    // The shop list goes out unchanged, and an empty list is still
                                    // a success.
                                    onSuccessed(list, request, 0);
                                } catch (Exception e){
                                    onFailured(e.getMessage(), request, 0);
                                    e.printStackTrace();
                                }
                            }
                        } else if (401 == response.code()){
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo data) {
                                    getShopList(request);
                                }

                                @Override
                                public void onFailure(Object data) {
                                    // The value from the failed re-login is reported as text, and
                                    // the shop fetch is not repeated.
                                    onFailured(String.valueOf(data), request, 0);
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

                    @Override
                    public void onFailure(Object data) {
                        onFailured(data.toString(), request, 0);
                    }
                });
    }

    // 操作人
    public void getOperatorList(final int request, String OperatorCode, String OperatorName, int Scope, String stationId){
        // The four filter arguments go straight to the API. They are not declared final, but the
        // anonymous classes below capture them, so they must stay unassigned inside the method.
        RetrofitHelp.getSecretApi().getOperatorList(OperatorCode, OperatorName, Scope, stationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<List<OperatorListBean>>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<List<OperatorListBean>> response) {
                        if (200 == response.code()){
                            List<OperatorListBean> list = response.body();
                            if (list != null){
                                try {
                                    // The caller receives the operator entries exactly as the
                                    // server returned them, and no filtering happens here.
                                    onSuccessed(list, request, 0);
                                } catch (Exception e){
                                    onFailured(e.getMessage(), request, 0);
                                    e.printStackTrace();
                                }
                            }
                        }else if (401 == response.code()){
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo data) {
                                    // The retry passes the same four filters captured from the
                                    // first call, so the repeated request asks for the same list.
                                    getOperatorList(request, OperatorCode, OperatorName, Scope, stationId);
                                }

                                @Override
                                public void onFailure(Object data) {
                                    onFailured(String.valueOf(data), request, 0);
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

                    @Override
                    public void onFailure(Object data) {
                        onFailured(data.toString(), request, 0);
                    }
                });
    }

    // 配送站直销车收发
    public void supplyStationSalesVehicle(final int request, final RequestSupplyStationSalesVehicleBean sationOperatorBean){
        // This upload has no 409 branch. A 409 falls into the else branch, where it is reported as
        // a failure and the record is stored, unlike supplyStationOperator.
        RetrofitHelp2.getSecretApiWithLog("门店直销收发", sationOperatorBean)
                .supplyStationSalesVehicle(sationOperatorBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<Void>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<Void> response) {
                        if (200 == response.code()){
                            // Success has a null payload here, not the "200" string that
                            // supplyStationOperator sends.
                            onSuccessed(null, request, 0);
                        } else if (401 == response.code()){
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo data) {
                                    supplyStationSalesVehicle(request, sationOperatorBean);
                                }

                                @Override
                                public void onFailure(Object data) {
                                    onFailured(String.valueOf(data), request, 0);
                                    // The key is this method's name, and it matches the key in the
                                    // other two storing branches below.
                                    RoomInsertHelp.insert("supplyStationSalesVehicle", sationOperatorBean);
                                }
                            });
                        } else {
                            try {
                                onFailured(new String(response.errorBody().bytes()), request, 0);
                            } catch (IOException e) {
                                onFailured(response.message(), request, 0);
                                e.printStackTrace();
                            }
                            // Storing comes after the failure report, so the UI hears of the
                            // rejection even if the insert itself throws.
                            RoomInsertHelp.insert("supplyStationSalesVehicle", sationOperatorBean);
                        }
                    }

                    @Override
                    public void onFailure(Object data) {
                        onFailured(data.toString(), request, 0);
                        // The record is stored under the same key when no response arrives.
                        RoomInsertHelp.insert("supplyStationSalesVehicle", sationOperatorBean);
                    }
                });
    }

    // 储配站直销车收发
    public void fillingStationSalesVehicle(final int request, final RequestFillingStationSalesVehicle sationOperatorBean){
        // The body goes through the logging API. Any non-200, non-401 code, 409 included, counts
        // as a rejection that is reported and stored.
        RetrofitHelp2.getSecretApiWithLog("储配站直销车收发", sationOperatorBean)
                .fillingStationSalesVehicle(sationOperatorBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<Void>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<Void> response) {
                        if (200 == response.code()){
                            // A 200 reports a null payload, because the Void response has nothing
                            // to forward.
                            onSuccessed(null, request, 0);
                        } else if (401 == response.code()){
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo data) {
                                    // A retry after a successful re-login rebuilds the whole call
                                    // with the same bean.
                                    fillingStationSalesVehicle(request, sationOperatorBean);
                                }

                                @Override
                                public void onFailure(Object data) {
                                    onFailured(String.valueOf(data), request, 0);
                                    // If the re-login fails, the record is stored under this
                                    // method's name.
                                    RoomInsertHelp.insert("fillingStationSalesVehicle", sationOperatorBean);
                                }
                            });
                        } else {
                            try {
                                onFailured(new String(response.errorBody().bytes()), request, 0);
                            } catch (IOException e) {
                                onFailured(response.message(), request, 0);
                                e.printStackTrace();
                            }
                            // A rejected code stores the record under the same key whether or not
                            // the error body could be read.
                            RoomInsertHelp.insert("fillingStationSalesVehicle", sationOperatorBean);
                        }
                    }

                    @Override
                    public void onFailure(Object data) {
                        onFailured(data.toString(), request, 0);
                        // With no response the record is reported and stored, so none of this
                        // method's failure paths loses the record.
                        RoomInsertHelp.insert("fillingStationSalesVehicle", sationOperatorBean);
                    }
                });
    }

    // 直销车列表
    public void getSalesTruckList(final int request){
        // This fetch takes no arguments, so the retry after re-login needs only the request code.
        RetrofitHelp.getSecretApi().getSalesTruckList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<List<SalesTruckListBean>>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<List<SalesTruckListBean>> response) {
                        if (200 == response.code()){
                            // The list is only read for a 200, and a null body ends the call
                            // silently.
                            List<SalesTruckListBean> list = response.body();
                            if (list != null){
                                try {
                                    onSuccessed(list, request, 0);
                                } catch (Exception e){
                                    onFailured(e.getMessage(), request, 0);
                                    e.printStackTrace();
                                }
                            }
                        } else if (401 == response.code()){
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo data) {
                                    getSalesTruckList(request);
                                }

                                @Override
                                public void onFailure(Object data) {
                                    // A failed re-login ends this fetch with a single failure
                                    // callback.
                                    onFailured(String.valueOf(data), request, 0);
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

                    @Override
                    public void onFailure(Object data) {
                        onFailured(data.toString(), request, 0);
                    }
                });
    }

    // 未完成交易订单
    public void getUncompletedOrderList(final int request, final String operatorId){
        // operatorId is sent as given, and a retry after re-login resends the same id.
        RetrofitHelp.getSecretApi().getUncompletedOrderList(operatorId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<List<UncompletedOrderListBean>>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<List<UncompletedOrderListBean>> response) {
                        if (200 == response.code()){
                            // A null body yields no callback, while an empty list yields
                            // onSuccessed with that empty list.
                            List<UncompletedOrderListBean> list = response.body();
                            if (list != null){
                                try {
                                    onSuccessed(list, request, 0);
                                } catch (Exception e){
                                    onFailured(e.getMessage(), request, 0);
                                    e.printStackTrace();
                                }
                            }
                        } else if (401 == response.code()){
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo data) {
                                    getUncompletedOrderList(request, operatorId);
                                }

                                @Override
                                public void onFailure(Object data) {
                                    // This fetch never stores anything, so a failed re-login only
                                    // reports its value.
                                    onFailured(String.valueOf(data), request, 0);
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

                    @Override
                    public void onFailure(Object data) {
                        onFailured(data.toString(), request, 0);
                    }
                });
    }

    // 门店运输收发
    public void supplyStationYSSFVehicle(final int request, final RequestSupplyStationYSSFVehicleBean sationOperatorBean){
        // This upload handles 409 like supplyStationOperator: the error text goes to onSuccessed
        // and the record is not stored.
        RetrofitHelp2.getSecretApiWithLog("门店运输收发", sationOperatorBean)
                .supplyStationYSSFVehicle(sationOperatorBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<Void>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<Void> response) {
                        if (200 == response.code()){
                            // The "200" string payload lets callers tell a plain success apart
                            // from a 409, which delivers error text through the same callback.
                            onSuccessed("200", request, 0);
                        } else if (409 == response.code()){
                            try {
                                onSuccessed(new String(response.errorBody().bytes()), request, 0);
                            } catch (IOException e) {
                                e.printStackTrace();
                                // An unreadable 409 body becomes a failure with a fixed message,
                                // and the record is not stored.
                                onFailured("上传失败", request, 0);
                            }
                        } else if (401 == response.code()){
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo data) {
                                    supplyStationYSSFVehicle(request, sationOperatorBean);
                                }

                                @Override
                                public void onFailure(Object data) {
                                    onFailured(String.valueOf(data), request, 0);
                                    // A failed re-login stores the record under this method's
                                    // name.
                                    RoomInsertHelp.insert("supplyStationYSSFVehicle", sationOperatorBean);
                                }
                            });
                        } else {
                            try {
                                onFailured(new String(response.errorBody().bytes()), request, 0);
                            } catch (IOException e) {
                                onFailured(response.message(), request, 0);
                                e.printStackTrace();
                            }
                            // Any other code, such as 400 or 500, is reported with its body text
                            // and the record is stored.
                            RoomInsertHelp.insert("supplyStationYSSFVehicle", sationOperatorBean);
                        }
                    }

                    @Override
                    public void onFailure(Object data) {
                        onFailured(data.toString(), request, 0);
                        // When no response arrives, the record is reported and stored under the
                        // same key.
                        RoomInsertHelp.insert("supplyStationYSSFVehicle", sationOperatorBean);
                    }
                });
    }

    // 客户收发气
    public void customerSF(final int request, final SaveDeliveryRequestModel2 requestModel){
        // This upload uses the non-logging RetrofitHelp API and expects an ApiResult body. No
        // branch here calls RoomInsertHelp, so a failed submission is known only through the
        // failure callback.
        RetrofitHelp.getSecretApi().submitCylinder3(requestModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<ApiResult>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<ApiResult> response) {
                        if (200 == response.code()){
                            ApiResult result = response.body();
                            // HTTP 200 alone does not mean success here. The body's isSuccess flag
                            // decides, so a 200 with isSuccess false ends in onFailured with the
                            // text from getMsg.
                            if (result.isSuccess()){
                                onSuccessed(null, request, 0);
                            } else {
                                onFailured(result.getMsg(), request, 0);
                            }
                        } else if (401 == response.code()){
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo data) {
                                    // The retry resubmits the same requestModel object after a
                                    // successful re-login.
                                    customerSF(request, requestModel);
                                }

                                @Override
                                public void onFailure(Object data) {
                                    onFailured(String.valueOf(data), request, 0);
                                }
                            });
                        } else {
                            try {
                                // A rejected code reports the error body text and stores nothing,
                                // unlike the other uploads.
                                onFailured(new String(response.errorBody().bytes()), request, 0);
                            } catch (IOException e) {
                                onFailured(response.message(), request, 0);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object data) {
                        onFailured(data.toString(), request, 0);
                    }
                });
    }

    // 储配站送气工收发
    public void fillingStationOperator(final int request, final FillingStationOperatorBean bean){
        // The API method called is fillingStationOperatorBean, and the stores below use that name
        // as their key.
        RetrofitHelp2.getSecretApiWithLog("储配站送气工收发", bean)
                .fillingStationOperatorBean(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<Void>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<Void> response) {
                        if (200 == response.code()){
                            // A 200 reports a null payload.
                            onSuccessed(null, request, 0);
                        }else if (401 == response.code()){
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo data) {
                                    fillingStationOperator(request, bean);
                                }

                                @Override
                                public void onFailure(Object data) {
                                    onFailured(String.valueOf(data), request, 0);
                                    // The key "fillingStationOperatorBean" is the API method's
                                    // name, not this Java method's name, and all three storing
                                    // branches here use it.
                                    RoomInsertHelp.insert("fillingStationOperatorBean", bean);
                                }
                            });
                        } else {
                            try {
                                onFailured(new String(response.errorBody().bytes()), request, 0);
                            } catch (IOException e) {
                                onFailured(response.message(), request, 0);
                                e.printStackTrace();
                            }
                            // A rejected code stores the record after reporting the body text or
                            // the reason phrase.
                            RoomInsertHelp.insert("fillingStationOperatorBean", bean);
                        }
                    }

                    @Override
                    public void onFailure(Object data) {
                        onFailured(data.toString(), request, 0);
                        // When no response arrives, the record is reported by its toString and
                        // stored under the same key.
                        RoomInsertHelp.insert("fillingStationOperatorBean", bean);
                    }
                });
    }

    // 直销车收发
    public void operatorSalesVehicle(final int request, final RequestOperatorSalesVehicleBean bean){
        // Label and bean go to the logging API. Any code other than 200 and 401 is reported as a
        // failure and stored, with no 409 special case.
        RetrofitHelp2.getSecretApiWithLog("直销车收发", bean)
                .operatorSalesVehicle(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<Void>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<Void> response) {
                        if (200 == response.code()){
                            // A 200 reports a null payload.
                            onSuccessed(null, request, 0);
                        }else if (401 == response.code()){
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo data) {
                                    // The retry sends the same bean again after a successful
                                    // re-login and keeps no count of rounds.
                                    operatorSalesVehicle(request, bean);
                                }

                                @Override
                                public void onFailure(Object data) {
                                    onFailured(String.valueOf(data), request, 0);
                                    // A failed re-login stores the record under this method's
                                    // name.
                                    RoomInsertHelp.insert("operatorSalesVehicle", bean);
                                }
                            });
                        } else {
                            try {
                                onFailured(new String(response.errorBody().bytes()), request, 0);
                            } catch (IOException e) {
                                onFailured(response.message(), request, 0);
                                e.printStackTrace();
                            }
                            // The record is stored under the same key after the failure is
                            // reported.
                            RoomInsertHelp.insert("operatorSalesVehicle", bean);
                        }
                    }

                    @Override
                    public void onFailure(Object data) {
                        onFailured(data.toString(), request, 0);
                        // This is the no-response path, so the record is reported and kept
                        // locally.
                        RoomInsertHelp.insert("operatorSalesVehicle", bean);
                    }
                });
    }

}
