/*
 * Requests three time-bounded result sets from the server, typed as DeliveryInfoByTimeBean,
 * StoreStatisticsBean and DeliveryDetailByOperatorBean, and hands each result to the BaseBiz
 * callbacks. Each method runs its Retrofit call on the RxJava io scheduler, handles the Response
 * on the Android main thread and registers the subscription in compositeDisposable. A 200 passes
 * the body to onSuccessed; a 401 refreshes the login through LoginBiz.reLogin and reissues the
 * same call with the same arguments; anything else becomes an onFailured message. The caller's
 * request number is returned unchanged with every outcome.
 */
package com.brideza.xiangkang.gas.gassend.http.biz;

import android.content.Context;

import com.brideza.xiangkang.gas.gassend.hb.bean.DeliveryDetailByOperatorBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.DeliveryInfoByTimeBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.StoreStatisticsBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.UserInfo;
import com.brideza.xiangkang.gas.gassend.http.net.BaseObserverNew;
import com.brideza.xiangkang.gas.gassend.http.net.RetrofitHelp;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import retrofit2.Response;

/**
 * 获取运送信息业务类
 */
public class DeliveryInfoBiz  extends BaseBiz {
    /**
     * Passed to each BaseObserverNew that this class creates.
     */
    private Context context;
    /**
     * Used only for the token refresh after a 401, and it shares this object's UpdateUI.
     */
    private LoginBiz loginBiz;

    public DeliveryInfoBiz(Context context, UpdateUI updateUI) {
        super(updateUI);
        this.context=context;
        loginBiz=new LoginBiz(context,updateUI);
    }

    /**
     * 按照时间获取运送信息
     */
    public void getDeliveryInfoByTime(final int request, final String From, final String To) {
        // From and To are forwarded to the endpoint as given. Neither their format nor their order
        // is checked here.
        RetrofitHelp.getSecretApi()
                .getDeliveryInfoByTime(From, To)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<DeliveryInfoByTimeBean>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<DeliveryInfoByTimeBean>  response) {
                        if (200 == response.code()) {
                            onSuccessed(response.body(), request,0);
                        } else {
                            if (401 == response.code()) {
                                //重新取得access_token
                                loginBiz.reLogin(new Callback<UserInfo>() {
                                    @Override
                                    public void onSuccess(UserInfo bean) {
                                        // A successful re-login replays the call with the same
                                        // From and To, so the time range is not recomputed.
                                        getDeliveryInfoByTime(request,From,To);
                                    }
                                    @Override
                                    public void onFailure(Object obj) { onFailured(String.valueOf(obj), request, 0); }
                                });
                            } else {
                                try {
                                    // A missing error body is checked for first: when errorBody is
                                    // null, an empty message is reported instead of reading bytes.
                                    onFailured(response.errorBody() == null?"":new String(response.errorBody().bytes()), request, 0);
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
     * 按照时间获取门店统计信息
     */
    public void getStoreStatisticsByTime(final int request, final String From, final String To, final String BelongTo) {
        // BelongTo is sent as a third filter alongside the same range. Response handling follows
        // getDeliveryInfoByTime exactly.
        RetrofitHelp.getSecretApi()
                .getStoreStatisticsByTime(From, To,BelongTo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<StoreStatisticsBean>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<StoreStatisticsBean>  response) {
                        if (200 == response.code()) {
                            onSuccessed(response.body(), request,0);
                        } else {
                            if (401 == response.code()) {
                                //重新取得access_token
                                loginBiz.reLogin(new Callback<UserInfo>() {
                                    @Override
                                    public void onSuccess(UserInfo bean) {
                                        getStoreStatisticsByTime(request,From,To,BelongTo);
                                    }
                                    @Override
                                    public void onFailure(Object obj) { onFailured(String.valueOf(obj), request, 0); }
                                });
                            } else {
                                try {
                                    onFailured(response.errorBody() == null?"":new String(response.errorBody().bytes()), request, 0);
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
     * 按照时间分页获取操作员的运送明细
     */
    public void getDeliveryDetailByOperator(final int request, final String From, final String To, final int DeliveryType,
                                            final boolean IsFull,final int PageIndex,final int PageSize) {
        // Paging happens on the server: PageIndex and PageSize are sent as they are, with
        // DeliveryType and IsFull as filters. No bounds are checked here, so a caller loading
        // further pages must supply the next index itself.
        RetrofitHelp.getSecretApi()
                .getDeliveryDetailByOperator(From, To, DeliveryType,IsFull,PageIndex,PageSize )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<DeliveryDetailByOperatorBean>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<DeliveryDetailByOperatorBean>  response) {
                        if (200 == response.code()) {
                            onSuccessed(response.body(), request,0);
                        } else {
                            if (401 == response.code()) {
                                //重新取得access_token
                                loginBiz.reLogin(new Callback<UserInfo>() {
                                    @Override
                                    public void onSuccess(UserInfo bean) {
                                        // All six arguments after request, PageIndex included, are
                                        // replayed, so a retry after re-login fetches the same
                                        // page rather than the next one.
                                        getDeliveryDetailByOperator(request,From,To,DeliveryType,IsFull,PageIndex,PageSize );
                                    }
                                    @Override
                                    public void onFailure(Object obj) { onFailured(String.valueOf(obj), request, 0); }
                                });
                            } else {
                                try {
                                    onFailured(response.errorBody() == null?"":new String(response.errorBody().bytes()), request, 0);
                                }catch (IOException e) {
                                    // If reading the error body throws IOException, the reason
                                    // phrase from response.message() is reported instead.
                                    onFailured(response.message(), request, 0);
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    @Override
                    public void onFailure(Object o) {
                        // Failures that BaseObserverNew delivers here are reported with the
                        // object's toString() as the message and the same request number.
                        onFailured(o.toString(), request, 0);
                    }
                });
    }
}
