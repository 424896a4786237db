/*
 * Wraps the sales-order HTTP calls: listing, fetching one order, closing an order, dispatching,
 * binding stock IDs and checking status. Each public method builds a Retrofit call, runs it on the
 * RxJava IO scheduler, observes it on the Android main thread, and turns the HTTP status into one
 * onSuccessed or onFailured call tagged with the caller's request code. A 401 on any of them
 * triggers a re-login through the shared LoginBiz; when that succeeds, the same method is called
 * again with the same arguments. For closing and dispatching, failures other than 410 also save
 * the request bean locally through RoomInsertHelp, keyed by the method name.
 */
package com.brideza.xiangkang.gas.gassend.http.biz;

import android.content.Context;

import com.brideza.xiangkang.gas.gassend.db.room.RoomInsertHelp;
import com.brideza.xiangkang.gas.gassend.hb.bean.LoginInfoBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestCustomerBindPkId;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestDispatchBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestSalesOrderInfoBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.SalesOrderDetailBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.SalesOrderListBean;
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

public class SalesOrderBiz extends BaseBiz {

    /**
     * Handed to every BaseObserverNew created here, together with the inherited
     * compositeDisposable.
     */
    private Context context;
    /**
     * Shared by all six methods for the 401 re-login, and built with the same Context and UpdateUI
     * as this biz.
     */
    private LoginBiz loginBiz;

    /**
     * updateUI goes to BaseBiz, and context is kept for the observers. Nothing here starts a
     * request until one of the methods is called.
     */
    public SalesOrderBiz(Context context, UpdateUI updateUI) {
        super(updateUI);
        this.context = context;
        loginBiz = new LoginBiz(context, updateUI);
    }

    /**
     * 获取销售单列表
     *
     * @param request      请求
     * @param status       状态
     * @param pageSize     每页显示条数
     * @param pageIndex    页码
     * @param operatorCode 操作人code
     */
    public void getSalesOrderList(final int request, final int status, final int pageSize, final int pageIndex, final String operatorCode) {
        // The list is paged. pageIndex and pageSize go straight to the API with the status filter
        // and operator code. No paging state is kept here, so the caller must track which page it
        // asked for and match it to the reply by request code.
        RetrofitHelp.getSecretApi()
                .getSalesOrderList(status, pageSize, pageIndex, operatorCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<List<SalesOrderListBean>>>(context,
                        compositeDisposable) {
                    // With a Response<T> type, Retrofit delivers non-2xx replies as normal items,
                    // so the status code is examined here rather than in onFailure.
                    @Override
                    public void onSuccess(Response<List<SalesOrderListBean>> response) {
                        // Only exactly 200 counts as success. For example, a 201 or 204 falls
                        // through to the error-body branch.
                        if (200 == response.code()) {
                            List<SalesOrderListBean> body = response.body();
                            // A 200 whose body is null produces neither callback.
                            if (body != null) {
                                try {
                                    // If the success handler itself throws, the exception message
                                    // is reported as a failure for the same request code.
                                    onSuccessed(body, request, 0);
                                } catch (Exception e) {
                                    onFailured(e.getMessage(), request, 0);
                                    e.printStackTrace();
                                }
                            }
                        } else if (401 == response.code()) {
                            // token失效
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo userInfo) {
                                    // After the token is renewed, the same page is fetched again
                                    // with unchanged arguments.
                                    getSalesOrderList(request, status, pageSize, pageIndex, operatorCode);
                                }

                                @Override
                                public void onFailure(Object o) {
                                    // String.valueOf turns a null reason into the text "null"
                                    // rather than throwing.
                                    onFailured(String.valueOf(o), request, 0);
                                }
                            });
                        } else {
                            try {
                                // bytes() reads the whole error body, and new String decodes it
                                // with the platform default charset. If reading fails, the HTTP
                                // reason phrase from message() is reported instead.
                                onFailured(new String(response.errorBody().bytes()), request, 0);
                            } catch (IOException e) {
                                onFailured(response.message(), request, 0);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object msg) {
                        // Transport-level failures passed on by BaseObserverNew end here, and
                        // msg.toString() is reported as is.
                        onFailured(msg.toString(), request, 0);
                    }
                });
    }

    /**
     * 查询销售单单个订单
     *
     * @param request 请求
     * @param id      销售单ID
     */
    public void getSalesOrderDetail(final int request, final String id) {
        // Fetches one order by id. The response handling matches getSalesOrderList: only a
        // non-null 200 body succeeds, and a 401 retries with the same id after re-login.
        RetrofitHelp.getSecretApi()
                .getSalesOrderDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<SalesOrderDetailBean>>(context,
                        compositeDisposable) {
                    @Override
                    public void onSuccess(Response<SalesOrderDetailBean> response) {
                        if (200 == response.code()) {
                            SalesOrderDetailBean body = response.body();
                            if (body != null) {
                                try {
                                    onSuccessed(body, request, 0);
                                } catch (Exception e) {
                                    onFailured(e.getMessage(), request, 0);
                                    e.printStackTrace();
                                }
                            }
                        } else if (401 == response.code()) {
                            // token失效
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo userInfo) {
                                    // The retry re-enters this method, so a second 401 starts
                                    // another re-login in the same way.
                                    getSalesOrderDetail(request, id);
                                }

                                @Override
                                public void onFailure(Object o) {
                                    onFailured(String.valueOf(o), request, 0);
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
                    public void onFailure(Object msg) {
                        onFailured(msg.toString(), request, 0);
                    }
                });
    }

    /**
     * 订单结单
     *
     * @param request 请求
     */
    public void submitSalesOrder(final int request, final RequestSalesOrderInfoBean requestSalesOrderInfoBean) {

        // The logging variant of the API is given a label and the request bean. The same bean is
        // then posted as the body of the close-order call.
        RetrofitHelp2.getSecretApiWithLog("销售单结单", requestSalesOrderInfoBean).submitSalesOrder(requestSalesOrderInfoBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<Void>>(context,
                        compositeDisposable) {
                    @Override
                    public void onSuccess(Response<Void> response) {
                        if (200 == response.code()) {
                            // The response type is Void, so success carries null as its result,
                            // and the caller can only tell which request succeeded from the
                            // request code.
                            onSuccessed(null, request, 0);
                        } else if (401 == response.code()) {
                            // token失效
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo userInfo) {
                                    // Re-entering the method means the retry is logged again and
                                    // follows the same local-storage rules.
                                    submitSalesOrder(request, requestSalesOrderInfoBean);
                                }

                                @Override
                                public void onFailure(Object o) {
                                    onFailured(String.valueOf(o), request, 0);
                                    RoomInsertHelp.insert("submitSalesOrder", requestSalesOrderInfoBean);//此接口加入本地存储
                                }
                            });
                        } else if (410 == response.code()) {
                            // 410 is reported with a fixed message and, unlike the other failures,
                            // the bean is not inserted into local storage. Of all outcomes, only
                            // 200 and 410 skip the insert; a 401 leaves it to the re-login result.
                            onFailured("该订单不存在或已被撤单", request, 0);
                        } else {
                            try {
                                onFailured(new String(response.errorBody().bytes()), request, 0);
                            } catch (IOException e) {
                                onFailured(response.message(), request, 0);
                                e.printStackTrace();
                            }
                            // The insert runs after the failure callback, whether or not the error
                            // body could be read.
                            RoomInsertHelp.insert("submitSalesOrder", requestSalesOrderInfoBean);//此接口加入本地存储
                        }
                    }

                    @Override
                    public void onFailure(Object msg) {
                        onFailured(msg.toString(), request, 0);
                        // Network errors report first and then store the bean under the same
                        // "submitSalesOrder" key.
                        RoomInsertHelp.insert("submitSalesOrder", requestSalesOrderInfoBean);//此接口加入本地存储
                    }
                });
    }

    /**
     * 订单派单
     *
     * @param request 请求
     */
    public void dispatch(final int request, final RequestDispatchBean requestDispatchBean) {
        // Follows the same flow as submitSalesOrder, with its own log label and the storage key
        // "dispatch". The same bean is both logged and posted.
        RetrofitHelp2.getSecretApiWithLog("派单", requestDispatchBean).dispatch(requestDispatchBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<Void>>(context,
                        compositeDisposable) {
                    @Override
                    public void onSuccess(Response<Void> response) {
                        if (200 == response.code()) {
                            // As with closing an order, the Void reply means success carries null.
                            onSuccessed(null, request, 0);
                        } else if (401 == response.code()) {
                            // token失效
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo userInfo) {
                                    dispatch(request, requestDispatchBean);
                                }

                                @Override
                                public void onFailure(Object o) {
                                    onFailured(String.valueOf(o), request, 0);
                                    RoomInsertHelp.insert("dispatch", requestDispatchBean);//  此接口加入本地存储
                                }
                            });
                        } else if (410 == response.code()) {
                            // Same rule as closing an order: 410 gets a fixed message and no local
                            // insert.
                            onFailured("该订单不存在或已被撤单", request, 0);
                        } else {
                            try {
                                onFailured(new String(response.errorBody().bytes()), request, 0);
                            } catch (IOException e) {
                                onFailured(response.message(), request, 0);
                                e.printStackTrace();
                            }
                            // For any other non-200, non-401, non-410 code, the bean is stored
                            // after the error is reported.
                            RoomInsertHelp.insert("dispatch", requestDispatchBean);//  此接口加入本地存储
                        }
                    }

                    @Override
                    public void onFailure(Object msg) {
                        onFailured(msg.toString(), request, 0);
                        // Transport failures store the dispatch bean as well, so only 200 and 410
                        // leave nothing behind.
                        RoomInsertHelp.insert("dispatch", requestDispatchBean);//  此接口加入本地存储
                    }
                });
    }

    /**
     * 用户订单绑定存取瓶的库存ID
     *
     * @param request 请求
     * @param bean    请求参数
     */
    public void bindPkId(final int request, final RequestCustomerBindPkId bean) {
        // Uses the plain RetrofitHelp2 API without a log label. Failures here are only reported,
        // never stored locally.
        RetrofitHelp2.getSecretApi()
                .bindPkId(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<Void>>(context,
                        compositeDisposable) {
                    @Override
                    public void onSuccess(Response<Void> response) {
                        if (200 == response.code()) {
                            // A bind that succeeds returns no body, so null is reported.
                            onSuccessed(null, request, 0);
                        } else if (401 == response.code()) {
                            // token失效
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo userInfo) {
                                    bindPkId(request, bean);
                                }

                                @Override
                                public void onFailure(Object o) {
                                    onFailured(String.valueOf(o), request, 0);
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
                    public void onFailure(Object msg) {
                        // The bean is not kept for later, so the caller must resend it if the
                        // failure matters.
                        onFailured(msg.toString(), request, 0);
                    }
                });
    }

    /**
     * 订单核查状态
     *
     * @param request       请求
     * @param customerId    客户ID
     */
    public void queryCheckStatus(final int request, final String customerId) {
        // Goes through RetrofitHelp like the list and detail calls, and the result is a Boolean
        // status for the customer.
        RetrofitHelp.getSecretApi()
                .queryCheckStatus(customerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<Boolean>>(context,
                        compositeDisposable) {
                    @Override
                    public void onSuccess(Response<Boolean> response) {
                        if (200 == response.code()) {
                            // Unlike the list and detail calls, the body is passed on even when it
                            // is null, so the caller may receive a null Boolean with a success.
                            onSuccessed(response.body(), request, 0);
                        } else if (401 == response.code()) {
                            // token失效
                            loginBiz.reLogin2(new Callback<LoginInfoBean>() {
                                @Override
                                public void onSuccess(LoginInfoBean userInfo) {
                                    queryCheckStatus(request, customerId);
                                }

                                @Override
                                public void onFailure(Object o) {
                                    onFailured(String.valueOf(o), request, 0);
                                }
                            });
                        } else {
                            try {
                                // A missing error body is reported as an empty string instead of
                                // being read.
                                onFailured(response.errorBody() == null ? "" : new String(response.errorBody().bytes()), request, 0);
                            } catch (IOException e) {
                                onFailured(response.message(), request, 0);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object msg) {
                        // Transport failures are reported with msg.toString(), as in the other
                        // methods.
                        onFailured(msg.toString(), request, 0);
                    }
                });
    }
}
