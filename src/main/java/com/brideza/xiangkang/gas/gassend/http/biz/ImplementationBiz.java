/*
 * Loads transfer orders as a page or by id, and submits a completed transfer order. Every call
 * follows the same pattern: it runs on the IO scheduler, is handled on the main thread, and its
 * result goes to the inherited onSuccessed or onFailured using IS_LOAD as the request code. A 401
 * triggers a login through LoginBiz, and on success the same method is called again with unchanged
 * arguments. When a submission ends in failure, its request body is also stored through
 * RoomInsertHelp.
 */
package com.brideza.xiangkang.gas.gassend.http.biz;

import android.content.Context;

import com.brideza.xiangkang.gas.gassend.db.room.RoomInsertHelp;
import com.brideza.xiangkang.gas.gassend.hb.bean.Implementation;
import com.brideza.xiangkang.gas.gassend.hb.bean.ImplementationDetail;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestTransferringBean;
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
 * Each instance creates its own LoginBiz, and all three methods use it for 401 handling.
 */
public class ImplementationBiz extends BaseBiz {

    private Context context;
    private LoginBiz loginBiz;

    public ImplementationBiz(Context context, UpdateUI updateUI) {
        super(updateUI);
        this.context = context;
        loginBiz = new LoginBiz(context, updateUI);
    }

    /**
     * 调拨单列表
     *
     * @param IS_LOAD
     */
    public void getImplementationOrderList(int IS_LOAD, int isConfirm, int page, int size) {
        // isConfirm, page and size go to the server unchanged; no range check is done here.
        RetrofitHelp.getSecretApi().transferringOrder(isConfirm, page, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<List<Implementation>>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<List<Implementation>> listResponse) {
                        if (200 == listResponse.code()) {
                            List<Implementation> bean = listResponse.body();
                            // A null body at status 200 causes no callback.
                            if (bean != null) {
                                try {
                                    onSuccessed(bean, IS_LOAD, 0);
                                } catch (Exception e) {
                                    onFailured(e.getMessage(), IS_LOAD, 0);
                                    e.printStackTrace();
                                }
                            }
                        } else if (401 == listResponse.code()) {
                            // After a successful login, the page is requested again with the same
                            // filter and paging values.
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo info) {
                                    getImplementationOrderList(IS_LOAD, isConfirm, page, size);
                                }

                                @Override
                                public void onFailure(Object callObject) {
                                    onFailured(callObject.toString(), IS_LOAD, 0);
                                }
                            });
                        } else {
                            try {
                                // The error body is decoded with the platform default charset. If
                                // it cannot be read, the status message is used.
                                onFailured(new String(listResponse.errorBody().bytes()), IS_LOAD, 0);
                            } catch (IOException e) {
                                onFailured(listResponse.message(), IS_LOAD, 0);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object callObject) {
                        onFailured(callObject.toString(), IS_LOAD, 0);
                    }
                });
    }

    /**
     * 调拨单详情
     *
     * @param IS_LOAD
     * @param id
     */
    public void getTransferringOrderDetail(int IS_LOAD, String id) {
        // Fetches one transfer order by id and delivers the ImplementationDetail body.
        RetrofitHelp.getSecretApi().transferringOrderDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<ImplementationDetail>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<ImplementationDetail> detailResponse) {
                        if (200 == detailResponse.code()) {
                            ImplementationDetail bean = detailResponse.body();
                            if (bean != null) {
                                try {
                                    onSuccessed(bean, IS_LOAD, 0);
                                } catch (Exception e) {
                                    onFailured(e.getMessage(), IS_LOAD, 0);
                                    e.printStackTrace();
                                }
                            }
                        } else if (401 == detailResponse.code()) {
                            // A 401 leads to a login and then the same detail request; a failed
                            // login reports the failure object's text.
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo info) {
                                    getTransferringOrderDetail(IS_LOAD, id);
                                }

                                @Override
                                public void onFailure(Object callObject) {
                                    onFailured(callObject.toString(), IS_LOAD, 0);
                                }
                            });
                        } else {
                            try {
                                onFailured(new String(detailResponse.errorBody().bytes()), IS_LOAD, 0);
                            } catch (IOException e) {
                                onFailured(detailResponse.message(), IS_LOAD, 0);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object callObject) {
                        onFailured(callObject.toString(), IS_LOAD, 0);
                    }
                });
    }

    /**
     * 调拨单提交
     *
     * @param IS_LOAD
     * @param requestTransferringBean
     */
    public void submitTransferring(int IS_LOAD, RequestTransferringBean requestTransferringBean) {
        // Built through RetrofitHelp2 with the label "调拨单结单" and the request body.
        RetrofitHelp2.getSecretApiWithLog("调拨单结单", requestTransferringBean).submitTransferring(requestTransferringBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<Void>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<Void> voidResponse) {
                        if (200 == voidResponse.code()) {
                            // The response has no body, so success is reported with null data.
                            onSuccessed(null, IS_LOAD, 0);
                        } else if (401 == voidResponse.code()) {
                            // After a successful login the submission is sent again, and nothing
                            // is stored locally on that path.
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo info) {
                                    submitTransferring(IS_LOAD, requestTransferringBean);
                                }

                                @Override
                                public void onFailure(Object callObject) {
                                    // Report first, then store: when the login fails, the caller
                                    // hears about the failure and the request is kept under the
                                    // tag "submitTransferring".
                                    onFailured(callObject.toString(), IS_LOAD, 0);
                                    RoomInsertHelp.insert("submitTransferring", requestTransferringBean);
                                }
                            });
                        } else {
                            try {
                                onFailured(new String(voidResponse.errorBody().bytes()), IS_LOAD, 0);
                            } catch (IOException e) {
                                onFailured(voidResponse.message(), IS_LOAD, 0);
                                e.printStackTrace();
                            }
                            // Any status other than 200 or 401 also stores the request, after the
                            // failure is reported.
                            RoomInsertHelp.insert("submitTransferring", requestTransferringBean);
                        }
                    }

                    @Override
                    public void onFailure(Object callObject) {
                        onFailured(callObject.toString(), IS_LOAD, 0);
                        // Transport failures store the request as well, so the only failure path
                        // without an insert is a 401 that later succeeds.
                        RoomInsertHelp.insert("submitTransferring", requestTransferringBean);
                    }
                });
    }
}
