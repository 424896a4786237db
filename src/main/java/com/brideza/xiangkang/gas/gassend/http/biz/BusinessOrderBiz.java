/*
 * Runs order requests against an API that is obtained from a caller-supplied base address on every
 * call. These cover paged order lists, an operator list, order actions and order details. Each
 * method subscribes on an I/O thread, observes on the main thread and passes the decoded body to
 * the UpdateUI listener through onSuccessed, tagged with the caller's request code and flags of 0.
 * Any reply other than 200 reports the error body text, or the status message if the body can't be
 * read, through onFailured. Unlike BindBiz, none of these methods retries on 401; that status is
 * treated like any other failure.
 */
package com.brideza.xiangkang.gas.gassend.http.biz;

import android.content.Context;

import com.brideza.xiangkang.gas.gassend.hb.bean.AssignOperator;
import com.brideza.xiangkang.gas.gassend.hb.bean.BusinessOrderBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.OrderDetailProductBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.ResultAssignBean;
import com.brideza.xiangkang.gas.gassend.http.net.BaseObserverNew;
import com.brideza.xiangkang.gas.gassend.http.net.RetrofitHelp;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

/**
 * Each public method returns at once. Its outcome arrives later as at most one listener call
 * carrying the request code, so one listener can serve every method by switching on that code.
 */
public class BusinessOrderBiz extends BaseBiz {

    /**
     * Passed to every BaseObserverNew together with compositeDisposable.
     */
    private Context context;
    private LoginBiz loginBiz;

    /**
     * updateUI goes to BaseBiz for reporting and is also given to the LoginBiz instance.
     */
    public BusinessOrderBiz(Context context, UpdateUI updateUI) {
        super(updateUI);
        this.context = context;
        loginBiz = new LoginBiz(context, updateUI);
    }

    /**
     * 平台订单分页查询接口
     *
     * @param request
     * @param status
     * @param page
     */
    public void getOrderAssign(String url, final int request, final String status, final String page) {
        // url is passed to getHjzxApi on each call, so every request can target a different base
        // address; status and page are forwarded as strings, unchanged.
        RetrofitHelp.getHjzxApi(url)
                .getOrderAssign(status, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<List<BusinessOrderBean>>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<List<BusinessOrderBean>> response) {
                        // Only 200 counts as success; any other code, including 201 or 204, takes
                        // the error branch.
                        if (200 == response.code()) {
                            List<BusinessOrderBean> body = response.body();
                            // A 200 reply whose body decodes to null reports neither success nor
                            // failure, so the listener is never called for this request.
                            if (body != null) {
                                try {
                                    // The try block catches exceptions thrown by the listener's
                                    // own onSucess and turns them into a failure report that
                                    // carries the exception message, which may be null.
                                    BusinessOrderBiz.this.onSuccessed(body,
                                            request, 0);

                                } catch (Exception e) {
                                    BusinessOrderBiz.this.onFailured(e.getMessage(), request, 0);
                                    // The stack trace is printed after reporting, so the listener
                                    // sees the failure first.
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            try {
                                // The error body is decoded with the platform default charset.
                                // Example: a 404 with body "Not Found" leads to onFailured("Not
                                // Found", request, 0). A 401 lands here as well, reported only as
                                // its body text.
                                BusinessOrderBiz.this.onFailured(new String(response.errorBody().bytes()), request, 0);
                            } catch (IOException e) {
                                // Reached when reading the body throws IOException; the HTTP
                                // reason phrase is reported instead.
                                BusinessOrderBiz.this.onFailured(response.message(), request, 0);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object errorMessage) {
                        // The failure object is reported as its toString text, under the same
                        // request code as a success would use.
                        BusinessOrderBiz.this.onFailured(errorMessage.toString(), request, 0);
                    }

                });
    }

    /**
     * 商家订单分页查询接口
     *
     * @param request
     * @param status
     * @param page
     */
    public void getOrderAssigned(String url, final int request, final String status, final String page) {
        // Same flow as getOrderAssign, but through getOrderAssigned. Both report a List of
        // BusinessOrderBean, so a listener shared by both can tell them apart only by request
        // code.
        RetrofitHelp.getHjzxApi(url)
                .getOrderAssigned(status, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<List<BusinessOrderBean>>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<List<BusinessOrderBean>> response) {
                        // As in getOrderAssign, only 200 leads to onSuccessed.
                        if (200 == response.code()) {
                            List<BusinessOrderBean> body = response.body();
                            if (body != null) {
                                try {
                                    BusinessOrderBiz.this.onSuccessed(body,
                                            request, 0);

                                } catch (Exception e) {
                                    BusinessOrderBiz.this.onFailured(e.getMessage(), request, 0);
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            try {
                                // Same decoding and 401 handling as in getOrderAssign.
                                BusinessOrderBiz.this.onFailured(new String(response.errorBody().bytes()), request, 0);
                            } catch (IOException e) {
                                BusinessOrderBiz.this.onFailured(response.message(), request, 0);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object errorMessage) {
                        BusinessOrderBiz.this.onFailured(errorMessage.toString(), request, 0);
                    }

                });
    }

    /**
     * 获取负责人列表
     *
     * @param request
     * @param page
     */
    public void getOperatorList(String url, final int request, final String page) {
        // Only page is sent here, and there is no status filter.
        RetrofitHelp.getHjzxApi(url)
                .getOperatorList(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<List<AssignOperator>>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<List<AssignOperator>> response) {
                        if (200 == response.code()) {
                            List<AssignOperator> body = response.body();
                            // An empty list still counts as success, because only a null body is
                            // skipped.
                            if (body != null) {
                                try {
                                    // The listener receives a List of AssignOperator; exceptions
                                    // from its onSucess become failures, as above.
                                    BusinessOrderBiz.this.onSuccessed(body,
                                            request, 0);

                                } catch (Exception e) {
                                    BusinessOrderBiz.this.onFailured(e.getMessage(), request, 0);
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            try {
                                BusinessOrderBiz.this.onFailured(new String(response.errorBody().bytes()), request, 0);
                            } catch (IOException e) {
                                BusinessOrderBiz.this.onFailured(response.message(), request, 0);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object errorMessage) {
                        BusinessOrderBiz.this.onFailured(errorMessage.toString(), request, 0);
                    }

                });
    }

    /**
     * 指派订单接口
     *
     * @param request
     * @param type
     * @param orderNum
     */
    public void assign(String url, final int request, final String type, final String orderNum, final long operatorId) {
        // operatorId is forwarded as a long beside the two strings. The reply is a single
        // ResultAssignBean rather than a list.
        RetrofitHelp.getHjzxApi(url)
                .assignOrder(type, orderNum, operatorId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<ResultAssignBean>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<ResultAssignBean> response) {
                        if (200 == response.code()) {
                            ResultAssignBean body = response.body();
                            if (body != null) {
                                try {
                                    // The bean is passed on without inspection, so an outcome the
                                    // server encodes inside it still arrives as a success; only
                                    // HTTP 200 with a non-null body is checked.
                                    BusinessOrderBiz.this.onSuccessed(body,
                                            request, 0);

                                } catch (Exception e) {
                                    BusinessOrderBiz.this.onFailured(e.getMessage(), request, 0);
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            try {
                                // A non-200 reply, 401 included, becomes a failure carrying the
                                // body text.
                                BusinessOrderBiz.this.onFailured(new String(response.errorBody().bytes()), request, 0);
                            } catch (IOException e) {
                                BusinessOrderBiz.this.onFailured(response.message(), request, 0);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object errorMessage) {
                        BusinessOrderBiz.this.onFailured(errorMessage.toString(), request, 0);
                    }

                });
    }

    /**
     * 退回待接单
     *
     * @param request
     * @param type
     * @param orderNum
     */
    public void returnOrder(String url, final int request, final String type, final String orderNum) {
        // Takes the same type and orderNum as cancelOrder and yields the same ResultAssignBean
        // type as assign and cancelOrder, so one listener branch can handle all three by request
        // code.
        RetrofitHelp.getHjzxApi(url)
                .returnOrder(type, orderNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<ResultAssignBean>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<ResultAssignBean> response) {
                        if (200 == response.code()) {
                            ResultAssignBean body = response.body();
                            if (body != null) {
                                try {
                                    // Success here means HTTP 200 with a non-null body;
                                    // interpreting ResultAssignBean is left to the listener.
                                    BusinessOrderBiz.this.onSuccessed(body,
                                            request, 0);

                                } catch (Exception e) {
                                    BusinessOrderBiz.this.onFailured(e.getMessage(), request, 0);
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            try {
                                BusinessOrderBiz.this.onFailured(new String(response.errorBody().bytes()), request, 0);
                            } catch (IOException e) {
                                BusinessOrderBiz.this.onFailured(response.message(), request, 0);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object errorMessage) {
                        BusinessOrderBiz.this.onFailured(errorMessage.toString(), request, 0);
                    }

                });
    }

    /**
     * 取消订单
     *
     * @param request
     * @param type
     * @param orderNum
     */
    public void cancelOrder(String url, final int request, final String type, final String orderNum) {
        // Same flow as returnOrder; only the API method differs.
        RetrofitHelp.getHjzxApi(url)
                .cancelOrder(type, orderNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<ResultAssignBean>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<ResultAssignBean> response) {
                        if (200 == response.code()) {
                            ResultAssignBean body = response.body();
                            if (body != null) {
                                try {
                                    // As with assign and returnOrder, the bean is handed on
                                    // unchecked under the caller's request code.
                                    BusinessOrderBiz.this.onSuccessed(body,
                                            request, 0);

                                } catch (Exception e) {
                                    BusinessOrderBiz.this.onFailured(e.getMessage(), request, 0);
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            try {
                                // The body text is decoded with the platform default charset; an
                                // IOException while reading falls back to the status message.
                                BusinessOrderBiz.this.onFailured(new String(response.errorBody().bytes()), request, 0);
                            } catch (IOException e) {
                                BusinessOrderBiz.this.onFailured(response.message(), request, 0);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object errorMessage) {
                        BusinessOrderBiz.this.onFailured(errorMessage.toString(), request, 0);
                    }

                });
    }

    /**
     * 平台订单详情 商家订单详情
     *
     * @param request
     * @param type
     * @param orderNum
     */
    public void getOrderDetail(String url, final int request, final String type, final String orderNum) {
        // type and orderNum are forwarded unchanged. A 200 reply yields a List of
        // OrderDetailProductBean, so the detail arrives as a list rather than as one object.
        RetrofitHelp.getHjzxApi(url)
                .getOrderDetail(type, orderNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<List<OrderDetailProductBean>>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<List<OrderDetailProductBean>> response) {
                        if (200 == response.code()) {
                            List<OrderDetailProductBean> body = response.body();
                            // A null list produces no listener call, while an empty list is
                            // reported as a success.
                            if (body != null) {
                                try {
                                    BusinessOrderBiz.this.onSuccessed(body,
                                            request, 0);

                                } catch (Exception e) {
                                    BusinessOrderBiz.this.onFailured(e.getMessage(), request, 0);
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            try {
                                // Errors follow the same path as in every other method of this
                                // class.
                                BusinessOrderBiz.this.onFailured(new String(response.errorBody().bytes()), request, 0);
                            } catch (IOException e) {
                                BusinessOrderBiz.this.onFailured(response.message(), request, 0);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object errorMessage) {
                        // Reports the failure object as text under the caller's request code.
                        BusinessOrderBiz.this.onFailured(errorMessage.toString(), request, 0);
                    }

                });
    }
}
