/*
 * Runs as a started Android service that regularly pushes locally stored cylinder and order
 * records to the server and keeps the login token and cylinder-count settings fresh. Each start
 * command schedules an upload task that runs at once and then every 15 minutes. That task first
 * groups pending cylinder rows by customer and submits them as full-cylinder (type 1) and
 * empty-cylinder (type 2) returns. It then reads the offline queue on an RxJava io thread and
 * routes each row by its method string to a matching upload method, which rebuilds the request
 * bean from the row's JSON, posts it, and saves the row with isUpload set to 1 unless the server
 * answered 500, raising retryCount by one on every outcome. A second timer logs in again and
 * refreshes the cylinder counts every 30 minutes, and onDestroy disposes the shared
 * CompositeDisposable and cancels both timers.
 */
package com.brideza.xiangkang.gas.gassend.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.db.room.AppDatabase;
import com.brideza.xiangkang.gas.gassend.db.room.Offline;
import com.brideza.xiangkang.gas.gassend.hb.bean.ApiResult;
import com.brideza.xiangkang.gas.gassend.hb.bean.CreateResultBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CylinderCountBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.EnterSecurity;
import com.brideza.xiangkang.gas.gassend.hb.bean.FillingStationOperatorBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.GasCylinderBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.GasSupplyAgreement;
import com.brideza.xiangkang.gas.gassend.hb.bean.Location;
import com.brideza.xiangkang.gas.gassend.hb.bean.LocationData;
import com.brideza.xiangkang.gas.gassend.hb.bean.LoginInfoBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.LoginPostBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.MortgagedCylinderBean2;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestAddFillingVehicle;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestAppCylinderPledgeCreateBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestAppCylinderPledgeReturnCreateBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestDispatchBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestFillingStationSalesVehicle;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestGasReturnCreateBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestOperatorSalesVehicleBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestReceiveRentalBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestSalesOrderInfoBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestSupplyStationOperatorBean2;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestSupplyStationSalesVehicleBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestSupplyStationYSSFVehicleBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestTransferringBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.SaveDeliveryRequestModel;
import com.brideza.xiangkang.gas.gassend.hb.bean.WithCylinderCheckRequestBean;
import com.brideza.xiangkang.gas.gassend.hb.db.GasCylinderDao;
import com.brideza.xiangkang.gas.gassend.hb.utils.HttpUtil;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.net.BaseObserverNew;
import com.brideza.xiangkang.gas.gassend.http.net.RetrofitHelp;
import com.brideza.xiangkang.gas.gassend.http.retrofit.BaseObserver;
import com.brideza.xiangkang.gas.gassend.http.retrofit.HttpClosedLoopUtil;
import com.brideza.xiangkang.gas.gassend.http.retrofit.RetrofitHelper;
import com.brideza.xiangkang.gas.gassend.util.DateUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Response;

/**
 * Description: 上传气瓶信息
 */
public class UploadCylinderService extends Service {

    /**
     * Thread that drives the upload task; created on the first start command, reused by later ones
     * and cancelled in onDestroy.
     */
    private Timer mTimer = null;
    /**
     * Currently scheduled upload task, kept so a later start command can cancel it before
     * scheduling a new one, leaving a single repeating upload task on the timer.
     */
    private MyTimerTask mTask = null;

    /**
     * A separate Timer has its own thread, so a slow token refresh never holds up the 15-minute
     * upload task, and the reverse.
     */
    private Timer refreshTokenTimer = null;
    /**
     * Current refresh task, replaced on every start command in the same way as mTask.
     */
    private RefreshTokenTimerTask mRefreshTokenTask = null;

    /**
     * Shared Gson used to turn each offline row's beanParams JSON back into the request bean for
     * its endpoint.
     */
    private Gson mGson = new Gson();

    /**
     * Receives the io job of each upload tick and is handed to every BaseObserverNew; onDestroy
     * disposes it, which disposes every Disposable added to it.
     */
    CompositeDisposable mDisposables = new CompositeDisposable();


    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * May be called many times for one running service; each call restarts both schedules instead
     * of adding to them, so every start also triggers an immediate upload pass.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (mTimer == null) {
                mTimer = new Timer();
            }

            // Cancelling the old task first keeps one repeating upload task; without it each start
            // command would stack another task on the same timer thread.
            if (mTimer != null && mTask != null) {
                mTask.cancel();
            }

            mTask = new MyTimerTask();
            // Delay 0 runs the first pass at once; the period 15 * 60 * 1000 = 900000 ms repeats
            // it every 15 minutes with fixed-delay timing, so a late run pushes later runs back.
            mTimer.schedule(mTask, 0, 15 * 60 * 1000);

            //刷新token的定时器
            if (refreshTokenTimer == null) {
                refreshTokenTimer = new Timer();
            }

            // Same replace-not-stack rule as the upload task, applied to the refresh schedule.
            if (mRefreshTokenTask != null) {
                mRefreshTokenTask.cancel();
            }
            mRefreshTokenTask = new RefreshTokenTimerTask();
            // 30 * 60 * 1000 = 1800000 ms is both the first delay and the period, so nothing is
            // refreshed at start; the first refresh comes 30 minutes after the start command, then
            // every 30 minutes.
            refreshTokenTimer.schedule(mRefreshTokenTask, 30 * 60 * 1000, 30 * 60 * 1000);

        } catch (Exception e) {
            // An exception here, such as IllegalStateException from scheduling on a cancelled
            // Timer, is dropped, and the service carries on without the schedules that were not
            // set.
            e.getStackTrace();
        }

        // Returns the Service default, so restart behaviour after the process is killed is the
        // framework's default for started services.
        return super.onStartCommand(intent, flags, startId);
    }

    /***
     * 获取最新token
     */
    private void getToken() {
        // Logs in again with the credentials held by SPForHBUtil to get a fresh access token;
        // until a login has stored all three values the refresh does nothing.
        String companyId = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID);
        String workerCode = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_WORKERCODE);
        String password = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_PASSWORD);

        // TextUtils.isEmpty treats null and "" alike, so a missing or blank company id, worker
        // code or password stops the request before any network call.
        if (TextUtils.isEmpty(companyId) || TextUtils.isEmpty(workerCode) || TextUtils.isEmpty(password)) {
            return;
        }

        // defer builds the login call only when subscribed, so the service API for str_URL is
        // created at that moment rather than when the chain is declared.
        Observable.defer(() -> RetrofitHelper.getServiceApiHB(HttpClosedLoopUtil.str_URL)
                .loginGY(new LoginPostBean(companyId, workerCode, password)))
                .compose(RetrofitHelper.applySchedulers())
                .subscribe(new BaseObserver<LoginInfoBean>() {
                    @Override
                    public void onSuccess(LoginInfoBean loginInfoBean) {

                        // Puts the whole login result in the app-wide static field, so code
                        // reading ApplicationGas.HJZX_TOKEN sees the new token at once; the saves
                        // below record the token and operator details separately.
                        ApplicationGas.HJZX_TOKEN = loginInfoBean;

                        SPForHBUtil.getInstance().save(SPForHBUtil.HAS_LOGIN, true);
                        SPForHBUtil.getInstance().save(SPForHBUtil.NEW_TOKEN, loginInfoBean.getAccess_token());

                        SPForHBUtil.getInstance().save(SPForHBUtil.BELONG_TO, loginInfoBean.getDetail().getBelongTo());
                        SPForHBUtil.getInstance().save(SPForHBUtil.BELONG_TO_TYPE, loginInfoBean.getDetail().getBelongToType());
                        SPForHBUtil.getInstance().save(SPForHBUtil.OPERATOR_ID, loginInfoBean.getDetail().getOperatorId());
                        SPForHBUtil.getInstance().save(SPForHBUtil.OPERATOR_NAME, loginInfoBean.getDetail().getOperatorName());
                    }

                    // A failed login is ignored; the previous token stays in place and the next
                    // attempt is the next 30-minute run.
                    @Override
                    public void onFailure(Object e) {

                    }
        });
    }

    /***
     *  基于机构当前气瓶总数统计
     */
    private void CylinderCount(String companyId) {
        // Fetches the organisation's current cylinder totals for companyId and caches four values
        // through SPForHBUtil; a failed call leaves the cached values as they were.
        RetrofitHelper.getServiceApiHB(HttpClosedLoopUtil.str_URL).cylinderCount(companyId).
                compose(RetrofitHelper.applySchedulers())
                .subscribe(new BaseObserver<CylinderCountBean>() {
                    @Override
                    public void onSuccess(CylinderCountBean response) {
                        if (response != null) {
                            // The mortgage flag is saved as an int: 1 when isBasedOnMortgage is
                            // true, -1 when false, and 0 from the null branch below, so readers
                            // can tell no data apart from false.
                            SPForHBUtil.getInstance().save(SPForHBUtil.HB_BASEONMORTGAGE, response.isBasedOnMortgage() ? 1 : -1);
                            SPForHBUtil.getInstance().save(SPForHBUtil.HB_RESIDENTAMOUNT, response.getResidentAmount());
                            SPForHBUtil.getInstance().save(SPForHBUtil.HB_NONRESIDENTAMOUNT, response.getNonResidentAmount());
                            SPForHBUtil.getInstance().save(SPForHBUtil.HB_PROMPTOFBOTTLESINEXCESS, response.getPromptOfBottlesInExcess());
                        } else {
                            // A null response resets all four cached values to 0, matching the
                            // no-data value of the flag.
                            SPForHBUtil.getInstance().save(SPForHBUtil.HB_BASEONMORTGAGE, 0);
                            SPForHBUtil.getInstance().save(SPForHBUtil.HB_RESIDENTAMOUNT, 0);
                            SPForHBUtil.getInstance().save(SPForHBUtil.HB_NONRESIDENTAMOUNT, 0);
                            SPForHBUtil.getInstance().save(SPForHBUtil.HB_PROMPTOFBOTTLESINEXCESS, 0);
                        }
                    }

                    @Override
                    public void onFailure(Object e) {
                    }
                });
    }

    /**
     * 安检上传
     */
    private void uploadWithCylinderCheck(Offline item) {
        // Rows whose method is uploadWithCylinderCheck carry the check request as JSON in
        // beanParams. Both the call and its callbacks run on io threads, so the database writes in
        // onSuccess and onFailure stay off the main thread.
        WithCylinderCheckRequestBean bean = mGson.fromJson(item.beanParams, WithCylinderCheckRequestBean.class);
        RetrofitHelp.getSecretApi().uploadWithCylinderCheck(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserverNew<Response<Void>>(ApplicationGas.getContext(), mDisposables) {
                    @Override
                    public void onSuccess(Response<Void> response) {
                        // Every code except 500 marks the row as uploaded, other error codes
                        // included: a 404 sets isUpload to 1, while a 500 leaves isUpload
                        // unchanged so the row can be sent again.
                        if(response.code()!=500){
                            successAndUpdate(item);
                        }
                        // retryCount rises on every answered attempt, uploaded or not.
                        // updateOffline must come after successAndUpdate, because that call only
                        // sets isUpload on the object in memory. Example: a row with retryCount 0
                        // answered 200 is saved with isUpload 1 and retryCount 1.
                        item.retryCount += 1;
                        AppDatabase.getInstance(ApplicationGas.getContext()).offlineDao().updateOffline(item);
                    }

                    @Override
                    public void onFailure(Object o) {
                        // Reached when the observer reports a failure instead of a response:
                        // isUpload is untouched, and only retryCount is raised and saved.
                        failAndUpdate(item);
                    }
                });
    }

    /***
     * 商品气安检记录上传
     */
    private void uploadHouseholdInspectionRecord(Offline item) {
        // Same flow as uploadWithCylinderCheck, for rows whose method is
        // uploadHouseholdInspectionRecord; their beanParams JSON is read as EnterSecurity.
        EnterSecurity bean = mGson.fromJson(item.beanParams, EnterSecurity.class);
        RetrofitHelp.getSecretApi().uploadHouseholdInspectionRecord(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserverNew<Response<Void>>(ApplicationGas.getContext(), mDisposables) {
                    @Override
                    public void onSuccess(Response<Void> response) {
                        if (500 != response.code()) {
                            successAndUpdate(item);
                        }
                        item.retryCount += 1;
                        AppDatabase.getInstance(ApplicationGas.getContext()).offlineDao().updateOffline(item);
                    }

                    @Override
                    public void onFailure(Object o) {
                        failAndUpdate(item);
                    }
                });
    }

    /***
     *同一气站 气瓶寄存
     */
    private void customerMortgage(Offline item) {
        MortgagedCylinderBean2 bean = mGson.fromJson(item.beanParams, MortgagedCylinderBean2.class);
        // Wrapped in Observable.defer, so getSecretApi() and customerMortgageNew run at
        // subscription on the io thread chosen by subscribeOn, not on the thread that called this
        // method.
        Observable.defer(() -> RetrofitHelp.getSecretApi().customerMortgageNew(bean))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserverNew<Response<Void>>(ApplicationGas.getContext(), mDisposables) {
                    @Override
                    public void onSuccess(Response<Void> response) {
                        if (500 != response.code()) {
                            successAndUpdate(item);
                        }
                        item.retryCount += 1;
                        AppDatabase.getInstance(ApplicationGas.getContext()).offlineDao().updateOffline(item);
                    }

                    @Override
                    public void onFailure(Object o) {
                        failAndUpdate(item);
                    }
                });
    }

    /***
     * 气瓶寄存（视为订单钢瓶操作）
     */
    private void appCylinderPledgeCreate(Offline item) {
        // The reply body is a CreateResultBean, but only the status code is checked; the body
        // itself is never read.
        RequestAppCylinderPledgeCreateBean bean = mGson.fromJson(item.beanParams, RequestAppCylinderPledgeCreateBean.class);
        RetrofitHelp.getSecretApi().appCylinderPledgeCreate(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserverNew<Response<CreateResultBean>>(ApplicationGas.getContext(), mDisposables) {
                    @Override
                    public void onSuccess(Response<CreateResultBean> response) {
                        if (500 != response.code()) {
                            successAndUpdate(item);
                        }
                        item.retryCount += 1;
                        AppDatabase.getInstance(ApplicationGas.getContext()).offlineDao().updateOffline(item);
                    }

                    @Override
                    public void onFailure(Object o) {
                        failAndUpdate(item);
                    }
                });
    }

    /***
     * 气瓶退寄存
     */
    private void AppCylinderPledgeReturnCreate(Offline item) {
        // Reached for rows whose method is AppCylinderPledgeReturnCreate; like
        // appCylinderPledgeCreate, its CreateResultBean response is judged by status code alone.
        RequestAppCylinderPledgeReturnCreateBean bean = mGson.fromJson(item.beanParams, RequestAppCylinderPledgeReturnCreateBean.class);
        RetrofitHelp.getSecretApi().AppCylinderPledgeReturnCreate(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserverNew<Response<CreateResultBean>>(ApplicationGas.getContext(), mDisposables) {
                    @Override
                    public void onSuccess(Response<CreateResultBean> response) {
                        if (500 != response.code()) {
                            successAndUpdate(item);
                        }
                        item.retryCount += 1;
                        AppDatabase.getInstance(ApplicationGas.getContext()).offlineDao().updateOffline(item);
                    }

                    @Override
                    public void onFailure(Object o) {
                        failAndUpdate(item);
                    }
                });
    }

    /***
     * 气站购气（视为订单钢瓶操作）
     */
    private void AppGasReturnCreate(Offline item) {
        // Rows with method AppGasReturnCreate, parsed into RequestGasReturnCreateBean and saved
        // under the same 500 rule and retry counting.
        RequestGasReturnCreateBean bean = mGson.fromJson(item.beanParams, RequestGasReturnCreateBean.class);
        RetrofitHelp.getSecretApi().AppGasReturnCreate(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserverNew<Response<CreateResultBean>>(ApplicationGas.getContext(), mDisposables) {
                    @Override
                    public void onSuccess(Response<CreateResultBean> response) {
                        if (500 != response.code()) {
                            successAndUpdate(item);
                        }
                        item.retryCount += 1;
                        AppDatabase.getInstance(ApplicationGas.getContext()).offlineDao().updateOffline(item);
                    }

                    @Override
                    public void onFailure(Object o) {
                        failAndUpdate(item);
                    }
                });
    }

    /***
     *租赁气瓶接收回传
     */
    private void receiveRental(Offline item) {
        // The callbacks capture item and change it in place, so the instance read from getOnce is
        // the one written back with its new isUpload and retryCount.
        RequestReceiveRentalBean bean = mGson.fromJson(item.beanParams, RequestReceiveRentalBean.class);
        RetrofitHelp.getSecretApi().receiveRental(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserverNew<Response<Void>>(ApplicationGas.getContext(), mDisposables) {
                    @Override
                    public void onSuccess(Response<Void> response) {
                        if (500 != response.code()) {
                            successAndUpdate(item);
                        }
                        item.retryCount += 1;
                        AppDatabase.getInstance(ApplicationGas.getContext()).offlineDao().updateOffline(item);
                    }

                    @Override
                    public void onFailure(Object o) {
                        failAndUpdate(item);
                    }
                });
    }

    /***
     *气瓶入库-供应站添加运输车
     */
    private void addFillingVehicle(Offline item) {
        // addFillingVehicle rows; both the answered and the failed path save the row, so no
        // attempt leaves it unchanged in the database.
        RequestAddFillingVehicle bean = mGson.fromJson(item.beanParams, RequestAddFillingVehicle.class);
        RetrofitHelp.getSecretApi().addFillingVehicle(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserverNew<Response<Void>>(ApplicationGas.getContext(), mDisposables) {
                    @Override
                    public void onSuccess(Response<Void> response) {
                        if (500 != response.code()) {
                            successAndUpdate(item);
                        }
                        item.retryCount += 1;
                        AppDatabase.getInstance(ApplicationGas.getContext()).offlineDao().updateOffline(item);
                    }

                    @Override
                    public void onFailure(Object o) {
                        failAndUpdate(item);
                    }
                });
    }


    /***
     * 配送工单以及工单钢瓶操作回传(供应转站入库)
     */
    private void supplyStationOperator(Offline item) {
        // supplyStationOperator rows use RequestSupplyStationOperatorBean2. Gson maps fields by
        // name, skipping JSON fields the class lacks and leaving missing ones at null or zero, so
        // the queued JSON must match this class.
        RequestSupplyStationOperatorBean2 bean = mGson.fromJson(item.beanParams, RequestSupplyStationOperatorBean2.class);
        RetrofitHelp.getSecretApi().supplyStationOperator(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserverNew<Response<Void>>(ApplicationGas.getContext(), mDisposables) {
                    @Override
                    public void onSuccess(Response<Void> response) {
                        if (500 != response.code()) {
                            successAndUpdate(item);
                        }
                        item.retryCount += 1;
                        AppDatabase.getInstance(ApplicationGas.getContext()).offlineDao().updateOffline(item);
                    }

                    @Override
                    public void onFailure(Object o) {
                        failAndUpdate(item);
                    }
                });
    }

    /***
     * 供应站-转运销售库存（供应站出库）
     */
    private void supplyStationSalesVehicle(Offline item) {
        // supplyStationSalesVehicle rows are read into RequestSupplyStationSalesVehicleBean; a row
        // answered 500 stays pending with one more retry counted.
        RequestSupplyStationSalesVehicleBean bean = mGson.fromJson(item.beanParams, RequestSupplyStationSalesVehicleBean.class);
        RetrofitHelp.getSecretApi().supplyStationSalesVehicle(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserverNew<Response<Void>>(ApplicationGas.getContext(), mDisposables) {
                    @Override
                    public void onSuccess(Response<Void> response) {
                        if (500 != response.code()) {
                            successAndUpdate(item);
                        }
                        item.retryCount += 1;
                        AppDatabase.getInstance(ApplicationGas.getContext()).offlineDao().updateOffline(item);
                    }

                    @Override
                    public void onFailure(Object o) {
                        failAndUpdate(item);
                    }
                });
    }

    /***
     * 转运待灌装气瓶-供应转站出库
     */
    private void fillingStationSalesVehicle(Offline item) {
        // fillingStationSalesVehicle rows; each answered or failed call raises retryCount by
        // exactly one and saves it through offlineDao.
        RequestFillingStationSalesVehicle bean = mGson.fromJson(item.beanParams, RequestFillingStationSalesVehicle.class);
        RetrofitHelp.getSecretApi().fillingStationSalesVehicle(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserverNew<Response<Void>>(ApplicationGas.getContext(), mDisposables) {
                    @Override
                    public void onSuccess(Response<Void> response) {
                        if (500 != response.code()) {
                            successAndUpdate(item);
                        }
                        item.retryCount += 1;
                        AppDatabase.getInstance(ApplicationGas.getContext()).offlineDao().updateOffline(item);
                    }

                    @Override
                    public void onFailure(Object o) {
                        failAndUpdate(item);
                    }
                });
    }


    /***
     * 运送灌装实心钢瓶-供应站入库
     */
    private void supplyStationYSSFVehicle(Offline item) {
        // supplyStationYSSFVehicle rows use RequestSupplyStationYSSFVehicleBean. Example: a 201
        // answer saves isUpload 1, while a 500 answer saves only the raised retryCount.
        RequestSupplyStationYSSFVehicleBean bean = mGson.fromJson(item.beanParams, RequestSupplyStationYSSFVehicleBean.class);
        RetrofitHelp.getSecretApi().supplyStationYSSFVehicle(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserverNew<Response<Void>>(ApplicationGas.getContext(), mDisposables) {
                    @Override
                    public void onSuccess(Response<Void> response) {
                        if (500 != response.code()) {
                            successAndUpdate(item);
                        }
                        item.retryCount += 1;
                        AppDatabase.getInstance(ApplicationGas.getContext()).offlineDao().updateOffline(item);
                    }

                    @Override
                    public void onFailure(Object o) {
                        failAndUpdate(item);
                    }
                });
    }


    /***
     * 工单中的钢瓶操作回传
     */
    private void dispatch(Offline item) {
        // dispatch rows send RequestDispatchBean; as in the other queue uploads, the row's pending
        // state is decided only by whether the code was 500.
        RequestDispatchBean bean = mGson.fromJson(item.beanParams, RequestDispatchBean.class);
        RetrofitHelp.getSecretApi().dispatch(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserverNew<Response<Void>>(ApplicationGas.getContext(), mDisposables) {
                    @Override
                    public void onSuccess(Response<Void> response) {
                        if (500 != response.code()) {
                            successAndUpdate(item);
                        }
                        item.retryCount += 1;
                        AppDatabase.getInstance(ApplicationGas.getContext()).offlineDao().updateOffline(item);
                    }

                    @Override
                    public void onFailure(Object o) {
                        failAndUpdate(item);
                    }
                });
    }

    /***
     * 送气站生成
     */
    private void fillingStationOperatorBean(Offline item) {
        // beanParams for these rows must hold JSON whose field names match
        // FillingStationOperatorBean, because Gson skips fields that do not match.
        FillingStationOperatorBean bean = mGson.fromJson(item.beanParams, FillingStationOperatorBean.class);
        RetrofitHelp.getSecretApi().fillingStationOperatorBean(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserverNew<Response<Void>>(ApplicationGas.getContext(), mDisposables) {
                    @Override
                    public void onSuccess(Response<Void> response) {
                        if (500 != response.code()) {
                            successAndUpdate(item);
                        }
                        item.retryCount += 1;
                        AppDatabase.getInstance(ApplicationGas.getContext()).offlineDao().updateOffline(item);
                    }

                    @Override
                    public void onFailure(Object o) {
                        failAndUpdate(item);
                    }
                });
    }

    /***
     * 更新供气合同数据
     */
    private void UpdateCustomerGasContract(Offline item) {
        // UpdateCustomerGasContract and CustomerGasContract both parse GasSupplyAgreement from
        // beanParams and differ only in the endpoint called.
        GasSupplyAgreement bean = mGson.fromJson(item.beanParams, GasSupplyAgreement.class);
        RetrofitHelp.getSecretApi().UpdateCustomerGasContract(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserverNew<Response<Void>>(ApplicationGas.getContext(), mDisposables) {
                    @Override
                    public void onSuccess(Response<Void> response) {
                        if (500 != response.code()) {
                            successAndUpdate(item);
                        }
                        item.retryCount += 1;
                        AppDatabase.getInstance(ApplicationGas.getContext()).offlineDao().updateOffline(item);
                    }

                    @Override
                    public void onFailure(Object o) {
                        failAndUpdate(item);
                    }
                });
    }

    /**
     * 提交销售订单
     */
    private void submitSalesOrder(Offline item) {
        // submitSalesOrder rows send RequestSalesOrderInfoBean; the reply type is Void, so the
        // status code is the only result used.
        RequestSalesOrderInfoBean bean = mGson.fromJson(item.beanParams, RequestSalesOrderInfoBean.class);
        RetrofitHelp.getSecretApi().submitSalesOrder(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserverNew<Response<Void>>(ApplicationGas.getContext(), mDisposables) {
                    @Override
                    public void onSuccess(Response<Void> response) {
                        if (500 != response.code()) {
                            successAndUpdate(item);
                        }
                        item.retryCount += 1;
                        AppDatabase.getInstance(ApplicationGas.getContext()).offlineDao().updateOffline(item);
                    }

                    @Override
                    public void onFailure(Object o) {
                        failAndUpdate(item);
                    }
                });
    }

    /**
     * 提交以旧换新记录
     */
    private void submitTransferring(Offline item) {
        // submitTransferring rows send RequestTransferringBean under the same rule: only a 500
        // leaves the row pending.
        RequestTransferringBean bean = mGson.fromJson(item.beanParams, RequestTransferringBean.class);
        RetrofitHelp.getSecretApi().submitTransferring(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserverNew<Response<Void>>(ApplicationGas.getContext(), mDisposables) {
                    @Override
                    public void onSuccess(Response<Void> response) {
                        if (500 != response.code()) {
                            successAndUpdate(item);
                        }
                        item.retryCount += 1;
                        AppDatabase.getInstance(ApplicationGas.getContext()).offlineDao().updateOffline(item);
                    }

                    @Override
                    public void onFailure(Object o) {
                        failAndUpdate(item);
                    }
                });
    }

    /**
     * 新增供气合同数据
     */
    private void CustomerGasContract(Offline item) {
        // Same GasSupplyAgreement JSON shape as UpdateCustomerGasContract, sent to the
        // CustomerGasContract endpoint instead.
        GasSupplyAgreement bean = mGson.fromJson(item.beanParams, GasSupplyAgreement.class);
        RetrofitHelp.getSecretApi().CustomerGasContract(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserverNew<Response<Void>>(ApplicationGas.getContext(), mDisposables) {
                    @Override
                    public void onSuccess(Response<Void> response) {
                        if (500 != response.code()) {
                            successAndUpdate(item);
                        }
                        item.retryCount += 1;
                        AppDatabase.getInstance(ApplicationGas.getContext()).offlineDao().updateOffline(item);
                    }

                    @Override
                    public void onFailure(Object o) {
                        failAndUpdate(item);
                    }
                });
    }

    /**
     * 待充重车处理
     */
    private void operatorSalesVehicle(Offline item) {
        // operatorSalesVehicle rows use RequestOperatorSalesVehicleBean and go through the same
        // io-thread bookkeeping on success and failure.
        RequestOperatorSalesVehicleBean bean = mGson.fromJson(item.beanParams, RequestOperatorSalesVehicleBean.class);
        RetrofitHelp.getSecretApi().operatorSalesVehicle(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserverNew<Response<Void>>(ApplicationGas.getContext(), mDisposables) {
                    @Override
                    public void onSuccess(Response<Void> response) {
                        if (500 != response.code()) {
                            successAndUpdate(item);
                        }
                        item.retryCount += 1;
                        AppDatabase.getInstance(ApplicationGas.getContext()).offlineDao().updateOffline(item);
                    }

                    @Override
                    public void onFailure(Object o) {
                        failAndUpdate(item);
                    }
                });
    }

    /**
     * 回重车
     */
    private void submitFullCylinderReturns() {

        // Sends pending cylinders as full-cylinder returns, one request per customer. Time and
        // location are read once before the loop, so every customer's request in one pass carries
        // the same OperationTime and position.
        try {
            String OperationTime = DateUtil.getCurrentTime();  //操作时间
            // A null address is replaced by "" further down, but if infoLoc itself is null the
            // first getLatitude call throws, and the catch below ends the whole pass.
            LocationData infoLoc = ((ApplicationGas) getApplication()).mBaiduLocation.getlocalData();  //位置信息
            GasCylinderDao dao = new GasCylinderDao();

            // All not-uploaded and failed rows of both delivery types are read here only to
            // collect customer ids; the per-customer query below then selects the type-1 rows.
            List<GasCylinderBean> listAllBarcode = dao.queryNotUploadAndFailed();
            List<String> listAllcustomerId = new ArrayList<>();
            List<GasCylinderBean> listSubgroupBarcode = new ArrayList<>(); //分组之后的气瓶

            //根据聚合的customerId，查询该状态的Barcode
            if (listAllBarcode == null || listAllBarcode.size() == 0)
                return;
            for (GasCylinderBean bean : listAllBarcode) {
                listAllcustomerId.add(bean.getCustomerId());
            }
            //listuniqueId里存有不重复的customerId
            List<String> listuniqueId = UploadCylinderService.removeDuplicate(listAllcustomerId);
            for (String customerId : listuniqueId) {
                // Argument 1 selects this customer's full-cylinder rows, matching the delivery
                // type set on the request further down.
                listSubgroupBarcode = dao.queryFailedByCustomerId(customerId, 1);

                // Example: pending rows for customers [C1, C2, C1] give the ids [C1, C2]; if C2
                // has only type-2 rows, its type-1 list is empty and it is skipped here, to be
                // sent by the empty-cylinder pass.
                if (listSubgroupBarcode == null || listSubgroupBarcode.size() == 0) {
                    continue;
                }
                String useAdress = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_USE_ADDRESS);
                // Taken from the first cylinder of the group only, so the whole request uses that
                // row's intent customer id.
                String hbCustomerId = listSubgroupBarcode.get(0).getIntentCustomerId();
                //安卓位置信息
                Location location = new Location(infoLoc.getLatitude(), infoLoc.getLongitude(),
                        null == infoLoc.getAddress() ? "" : infoLoc.getAddress());

                // Builds one delivery request from the customer ids, the saved use address, the
                // location, this customer's cylinders and the pass time.
                SaveDeliveryRequestModel bean = HttpUtil.SendJsonData2(
                        "",
                        (customerId),
                        (hbCustomerId),
                        (useAdress),
                        "",
                        "",
                        false,
                        "",
                        null,
                        location,
                        listSubgroupBarcode,
                        OperationTime);

                bean.getHead().setDeliveryType(1);//回重车--1 回空瓶--2
                // Barcodes are collected before sending, so the success callback marks exactly the
                // cylinders that went out in this request, even if new rows for the customer are
                // stored meanwhile.
                List<String> listbarcode = new ArrayList<String>();
                for (GasCylinderBean barcode : listSubgroupBarcode) {
                    listbarcode.add(barcode.getBarcode());
                }
                // Results are observed on the main thread, so the DAO update in onSuccess runs
                // there, unlike the offline-queue uploads.
                RetrofitHelp.getSecretApi().submitCylinder2(bean).
                        subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new BaseObserverNew<Response<ApiResult>>(ApplicationGas.getContext(), mDisposables) {
                            @Override
                            public void onSuccess(Response<ApiResult> apiResultResponse) {
                                // As with the offline queue, only a 500 keeps the group pending;
                                // any other code marks its barcodes as uploaded for this customer.
                                if (500!=apiResultResponse.code()){
                                    dao.updateUploadBarcode(listbarcode, customerId);
                                }
                            }

                            // A failure leaves the rows unmarked, so the next 15-minute pass finds
                            // them again through queryNotUploadAndFailed.
                            @Override
                            public void onFailure(Object o) {

                            }
                        });
            }
        } catch (Exception ex) {
            // getStackTrace only reads the trace, so the exception is dropped and customers not
            // yet sent in this pass wait for the next run.
            ex.getStackTrace();
        }
    }

    /**
     * 回空瓶
     */
    private void submitEmptyCylinderReturns() {
        // Mirrors submitFullCylinderReturns for empty cylinders: the same grouping by customer,
        // with delivery type 2 for both the per-customer query and the request.
        try {
            String OperationTime = DateUtil.getCurrentTime();  //操作时间
            LocationData infoLoc = ((ApplicationGas) getApplication()).mBaiduLocation.getlocalData();  //位置信息
            GasCylinderDao dao = new GasCylinderDao();

            List<GasCylinderBean> listAllBarcode = dao.queryNotUploadAndFailed();
            List<String> listAllcustomerId = new ArrayList<>();
            List<GasCylinderBean> listSubgroupBarcode = new ArrayList<>(); //分组之后的气瓶

            //根据customerId，查询该状态的Barcode
            if (listAllBarcode == null || listAllBarcode.size() == 0)
                return;
            for (GasCylinderBean bean : listAllBarcode) {
                listAllcustomerId.add(bean.getCustomerId());
            }
            //listuniqueId里存有不重复的customerId
            List<String> listuniqueId = UploadCylinderService.removeDuplicate(listAllcustomerId);
            for (String customerId : listuniqueId) {
                // A customer whose pending rows are all type 1 gets an empty list here and is
                // skipped; those rows belong to the full pass that ran just before.
                listSubgroupBarcode = dao.queryFailedByCustomerId(customerId, 2);
                if (listSubgroupBarcode == null || listSubgroupBarcode.size() == 0) {
                    continue;
                }
                String useAdress = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_USE_ADDRESS);
                String hbCustomerId = listSubgroupBarcode.get(0).getIntentCustomerId();
                //安卓位置信息
                Location location = new Location(infoLoc.getLatitude(), infoLoc.getLongitude(),
                        null == infoLoc.getAddress() ? "" : infoLoc.getAddress());
                SaveDeliveryRequestModel bean = HttpUtil.SendJsonData2(
                        "",
                        (customerId),
                        (hbCustomerId),
                        (useAdress),
                        "",
                        "",
                        false,
                        "",
                        null,
                        location,
                        listSubgroupBarcode,
                        OperationTime);

                bean.getHead().setDeliveryType(2);//回空瓶--2
                List<String> listbarcode = new ArrayList<String>();
                for (GasCylinderBean barcode : listSubgroupBarcode) {
                    listbarcode.add(barcode.getBarcode());
                }
                RetrofitHelp.getSecretApi().submitCylinder2(bean)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new BaseObserverNew<Response<ApiResult>>(ApplicationGas.getContext(), mDisposables) {
                            @Override
                            public void onSuccess(Response<ApiResult> apiResultResponse) {
                                if (500!=apiResultResponse.code()){
                                    // Marking goes by customer id and barcode list, so a
                                    // customer's type-1 and type-2 groups are marked by separate
                                    // calls with separate lists.
                                    dao.updateUploadBarcode(listbarcode, customerId);
                                }
                            }

                            @Override
                            public void onFailure(Object o) {

                            }
                        });
            }
        } catch (Exception ex) {
            ex.getStackTrace();
        }
    }

    /**
     * Disposal comes first so the io job queued by the last tick is cancelled; the timers are then
     * cancelled so no further ticks start.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // A CompositeDisposable that is already disposed also disposes anything added to it later,
        // so a tick firing during teardown cannot leave its job attached.
        if (mDisposables != null && !mDisposables.isDisposed()) {
            mDisposables.dispose();
        }
        // Wrapped because mTimer is still null if onStartCommand never ran; the resulting
        // NullPointerException is caught and ignored.
        try {
            mTimer.cancel();
        } catch (Exception e) {
            e.getStackTrace();
        }

        // Same guard for the refresh timer, which is also created only in onStartCommand.
        try {
            refreshTokenTimer.cancel();
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    //删除ArrayList中重复元素，保持顺序
    public static List<String> removeDuplicate(List<String> list) {
        // Removes later duplicates in place and returns the same list, keeping each first
        // occurrence where it was. Example [A, B, A, C, B]: i=0 removes the A at index 2, giving
        // [A, B, C, B]; i=1 removes the B at index 3, giving [A, B, C]; the loop stops because i=2
        // is not below size-1=2. Empty and one-element lists come back unchanged.
        for (int i = 0; i < list.size() - 1; i++) {  //外循环是循环的次数
            // j walks from the end down to i+1, so a removal only shifts elements already compared
            // and no index is skipped.
            for (int j = list.size() - 1; j > i; j--) {  //内循环是 外循环一次比较的次数

                // equals is called on the later element, so a null there throws
                // NullPointerException; in the submit methods that ends the pass through their
                // catch.
                if (list.get(j).equals(list.get(i))) {
                    list.remove(j);

                }
            }
        }
        return list;
    }

    /**
     * Runs on mTimer's own thread each tick. The two return passes run there one after the other,
     * with their network calls on io threads, and the offline queue is then moved to an io thread.
     */
    private class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            UploadCylinderService.this.submitFullCylinderReturns(); //回重车
            UploadCylinderService.this.submitEmptyCylinderReturns(); //回空瓶
            Disposable d = Schedulers.io().scheduleDirect(() -> {
                // getOnce reads the offline rows in one query; each upload method returns as soon
                // as its request is subscribed, so the requests for all rows overlap rather than
                // run in sequence.
                List<Offline> offlineList = AppDatabase.getInstance(ApplicationGas.getContext()).offlineDao().getOnce();
                for (Offline item : offlineList) {
                    // The method string stored when a row was queued picks the upload method; a
                    // string with no case here matches nothing, so that row is neither sent nor
                    // updated.
                    switch (item.method){
                        case "uploadHouseholdInspectionRecord":
                            uploadHouseholdInspectionRecord(item);
                            break;
                        case "uploadWithCylinderCheck":
                            uploadWithCylinderCheck(item);
                            break;
                        //视为租赁气瓶操作
                        case "customerMortgage":
                            customerMortgage(item);
                            break;
                        //视为订单气瓶操作
                        case "appCylinderPledgeCreate":
                            appCylinderPledgeCreate(item);
                            break;
                        //视为订单气瓶操作
                        case "AppCylinderPledgeReturnCreate":
                            AppCylinderPledgeReturnCreate(item);
                            break;
                        //视为订单气瓶操作
                        case "AppGasReturnCreate":
                            AppGasReturnCreate(item);
                            break;
                        case "receiveRental":
                            receiveRental(item);
                            break;
                        //供应站生成
                        case "addFillingVehicle":
                            addFillingVehicle(item);
                            break;
                        //供应站生成（视为工单钢瓶操作）
                        case "supplyStationOperator":
                            supplyStationOperator(item);
                            break;
                        //气瓶调拨（视为订单气瓶操作）
                        case "supplyStationSalesVehicle":
                            supplyStationSalesVehicle(item);
                            break;
                        //视为订单气瓶操作
                        case "fillingStationSalesVehicle":
                            fillingStationSalesVehicle(item);
                            break;
                        //供应站生成（视为工单钢瓶操作）
                        case "supplyStationYSSFVehicle":
                            supplyStationYSSFVehicle(item);
                            break;
                        case "dispatch":
                            dispatch(item);
                            break;
                        case "fillingStationOperatorBean":
                            fillingStationOperatorBean(item);
                            break;
                            //供气合同更新
                        case "UpdateCustomerGasContract":
                            UpdateCustomerGasContract(item);
                            break;
                        case "submitSalesOrder":
                            submitSalesOrder(item);
                            break;
                        case "submitTransferring":
                            submitTransferring(item);
                            break;
                        //新增供气合同
                        case "CustomerGasContract":
                            CustomerGasContract(item);
                            break;
                        case "operatorSalesVehicle":
                            operatorSalesVehicle(item);
                            break;
                    }
                }
            });
            // Tracks the io job so onDestroy can cancel it; each tick adds one more entry.
            mDisposables.add(d);
        }
    }

    /**
     * Changes only the row in memory; it is saved by the updateOffline call that every onSuccess
     * makes right after this.
     */
    private void successAndUpdate(Offline item) {
        item.isUpload = 1;
    }

    /**
     * Failure path: isUpload is left as it was, and only the attempt count rises before the row is
     * written back. Example: retryCount 2 becomes 3.
     */
    private void failAndUpdate(Offline item) {
        item.retryCount += 1;
        AppDatabase.getInstance(ApplicationGas.getContext()).offlineDao().updateOffline(item);
    }

    /**
     * Runs on refreshTokenTimer's thread every 30 minutes, renewing the token and then the cached
     * cylinder counts.
     */
    private class RefreshTokenTimerTask extends TimerTask {
        @Override
        public void run() {
            // getToken only subscribes to the login call; CylinderCount is started right after it,
            // without waiting for or chaining on the login result.
            UploadCylinderService.this.getToken();
            // Defaults to "" when no company id is stored; getToken returns early in that case,
            // but the count request below is still sent with it.
            String companyId = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID, "");
            UploadCylinderService.this.CylinderCount(companyId);

        }
    }

    /**
     * Returning null means no client can bind, so the service is used only through start commands.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
