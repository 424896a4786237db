package com.brideza.xiangkang.gas.gassend.http.biz;

import android.content.Context;

import com.brideza.xiangkang.gas.gassend.db.room.RoomInsertHelp;
import com.brideza.xiangkang.gas.gassend.hb.bean.ApiResult;
import com.brideza.xiangkang.gas.gassend.hb.bean.RentalOrderDetailBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RentalOrderListBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RentalOrderListByPledgeBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestReceiveRentalBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.SaveDeliveryRequestModel;
import com.brideza.xiangkang.gas.gassend.hb.bean.TodoInfoBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.UserInfo;
import com.brideza.xiangkang.gas.gassend.http.net.BaseObserverNew;
import com.brideza.xiangkang.gas.gassend.http.net.RetrofitHelp;
import com.brideza.xiangkang.gas.gassend.http.net.RetrofitHelp2;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import retrofit2.Response;

public class RentalBiz extends BaseBiz {

    private Context context;
    /**
     * Used only on a 401: its reLogin callback either repeats the rejected method or reports the
     * failure under that method's request code.
     */
    private LoginBiz loginBiz;

    /**
     * The context is kept for the observers each call creates, and the re-login helper is built
     * with the same context and updateUI.
     */
    public RentalBiz(Context context, UpdateUI updateUI) {
        super(updateUI);
        this.context = context;
        loginBiz = new LoginBiz(context, updateUI);
    }

    /**
     * The API takes the arguments in a different order than this method. For example,
     * getRentalOrderList(5, "abc", 1, 20, false) sends page 1, size 20, HasReceived false and
     * keywords "abc", and the result arrives as onSuccessed(bean, 5, 0).
     */
    public void getRentalOrderList(final int request, String keywords, final int page, final int page_size, final boolean HasReceived){
        RetrofitHelp.getSecretApi()
                .getRentalOrderList(page,page_size,HasReceived,keywords)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).//在主线程中更新ui
                subscribe(new BaseObserverNew<Response<RentalOrderListBean>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<RentalOrderListBean> response) {
                        // A 200 whose body is null reports nothing, so the listener for this
                        // request code gets no callback at all in that case.
                        if (200 == response.code()){
                            RentalOrderListBean bean = response.body();
                            if ( bean != null ) {
                                try {
                                    // If handling the bean throws, the exception message is
                                    // reported as a failure under the same request code instead of
                                    // escaping the observer.
                                    onSuccessed( bean , request , 0 );
                                } catch (Exception e) {
                                    onFailured(e.getMessage(), request, 0);
                                    e.printStackTrace();
                                }
                            }
                        }else if (401 == response.code()){
                            // The retry is a fresh call with its own observer, so page and filter
                            // are unchanged and a second 401 starts another re-login. Retrying
                            // goes on for as long as re-login succeeds and the server keeps
                            // answering 401.
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo response) {
                                    getRentalOrderList(request, keywords, page, page_size, HasReceived );
                                }

                                // If re-login fails, the failure is reported for this request code.
                                @Override
                                public void onFailure(Object e) {
                                    onFailured( String.valueOf(e) , request , 0 );
                                }
                            });
                        } else {
                            try {
                                // The error body is read as raw bytes and decoded with the
                                // platform default charset. If that read throws IOException, the
                                // HTTP status message is reported instead.
                                onFailured( new String( response.errorBody().bytes() ) , request , 0 );
                            } catch (IOException e) {
                                onFailured( response.message() , request , 0 );
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object e) {
                        // Errors that BaseObserverNew passes here, rather than an HTTP status, are
                        // reported through their toString() text.
                        onFailured( e.toString() ,request , 0 );
                    }
                });
    }

    /**
     * Same flow as getRentalOrderList, except that the customer id replaces the keyword filter in
     * the last API position.
     */
    public void getRentalOrderListByCustomerId(final int request, final String CustomerId, final int page, final int page_size, final boolean HasReceived){
        RetrofitHelp.getSecretApi()
                .getRentalOrderListByCustomerId(page,page_size,HasReceived,CustomerId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).//在主线程中更新ui
                subscribe(new BaseObserverNew<Response<RentalOrderListBean>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<RentalOrderListBean> response) {
                        if (200 == response.code()){
                            RentalOrderListBean bean = response.body();
                            if ( bean != null ) {
                                try {
                                    onSuccessed( bean , request , 0 );
                                } catch (Exception e) {
                                    onFailured(e.getMessage(), request, 0);
                                    e.printStackTrace();
                                }
                            }
                        }else if (401 == response.code()){
                            // CustomerId is captured as final, so the repeated call after re-login
                            // queries the same customer and page.
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo response) {
                                    getRentalOrderListByCustomerId(request, CustomerId, page, page_size, HasReceived );
                                }

                                @Override
                                public void onFailure(Object e) {
                                    onFailured( String.valueOf(e) , request , 0 );
                                }
                            });
                        } else {
                            try {
                                onFailured( new String( response.errorBody().bytes() ) , request , 0 );
                            } catch (IOException e) {
                                onFailured( response.message() , request , 0 );
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object e) {
                        onFailured( e.toString() ,request , 0 );
                    }
                });
    }

    /**
     * Fetches one order by id. The reply is a single RentalOrderDetailBean rather than a page, and
     * it is handled with the same status rules as the list calls.
     */
    public void getRentalOrderDetail(final int request, final String id){
        RetrofitHelp.getSecretApi()
                .getRentalOrderDetail(id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).//在主线程中更新ui
                subscribe(new BaseObserverNew<Response<RentalOrderDetailBean>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<RentalOrderDetailBean> response) {
                        if (200 == response.code()){
                            RentalOrderDetailBean bean = response.body();
                            if ( bean != null ) {
                                try {
                                    onSuccessed( bean , request , 0 );
                                } catch (Exception e) {
                                    onFailured(e.getMessage(), request, 0);
                                    e.printStackTrace();
                                }
                            }
                        }else if (401 == response.code()){
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo response) {
                                    getRentalOrderDetail(request, id );
                                }

                                @Override
                                public void onFailure(Object e) {
                                    onFailured( String.valueOf(e) , request , 0 );
                                }
                            });
                        } else {
                            try {
                                onFailured( new String( response.errorBody().bytes() ) , request , 0 );
                            } catch (IOException e) {
                                onFailured( response.message() , request , 0 );
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object e) {
                        onFailured( e.toString() ,request , 0 );
                    }
                });
    }

    /**
     * The bean is filled before the call and captured as final, so the copy stored on failure
     * holds exactly the values that were sent. Amount and time pass through as the caller's
     * strings, without parsing.
     */
    public void receiveRental(final int request, final String id, final String ReceiveAmount, final String ReceiveTime, final String OperatorId ){
        final RequestReceiveRentalBean receiveRentalBean = new RequestReceiveRentalBean();
        receiveRentalBean.setId(id);
        receiveRentalBean.setOperatorId(OperatorId);
        receiveRentalBean.setReceiveAmount(ReceiveAmount);
        receiveRentalBean.setReceiveTime(ReceiveTime);
        // Besides the request body itself, the bean is given to getSecretApiWithLog together with
        // a label. The other upload, submitCylinder2, is the only other method here that uses this
        // path.
        RetrofitHelp2.getSecretApiWithLog("收租",receiveRentalBean).
                receiveRental(receiveRentalBean)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).//在主线程中更新ui
                subscribe(new BaseObserverNew<Response<Void>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<Void> response) {
                        // The reply type is Void, so success carries null data. Listeners for this
                        // request code must not expect a payload.
                        if (200 == response.code()){
                            onSuccessed( null , request , 0 );
                        }else if (401 == response.code()){
                            // On a 401 the record goes out again through the repeated call after
                            // re-login. If re-login fails it is reported and stored locally.
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo response) {
                                    // The repeated call builds a new bean from the same five
                                    // arguments, so no local copy is stored while re-login
                                    // succeeds.
                                    receiveRental(request, id, ReceiveAmount, ReceiveTime, OperatorId );
                                }

                                @Override
                                public void onFailure(Object e) {
                                    onFailured( String.valueOf(e) , request , 0 );
                                    RoomInsertHelp.insert("receiveRental", receiveRentalBean);
                                }
                            });
                        } else {
                            try {
                                onFailured( new String( response.errorBody().bytes() ) , request , 0 );
                            } catch (IOException e) {
                                onFailured( response.message() , request , 0 );
                                e.printStackTrace();
                            }
                            // This runs after the failure report, whichever way the message was
                            // obtained, using the same "receiveRental" key as the other failure
                            // paths.
                            RoomInsertHelp.insert("receiveRental", receiveRentalBean);
                        }
                    }

                    @Override
                    public void onFailure(Object e) {
                        onFailured( e.toString() ,request , 0 );
                        // A transport failure stores it the same way, so every reported failure
                        // leaves a local copy.
                        RoomInsertHelp.insert("receiveRental", receiveRentalBean);
                    }
                });
    }

    /**
     * Lists the rental orders tied to one pledge id. Unlike the other list calls, it takes no
     * paging or received filter.
     */
    public void getRentalOrderListByPledge(final int request, String rentalPledgeId){
        RetrofitHelp.getSecretApi()
                .getRentalOrderListByPledge(rentalPledgeId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).//在主线程中更新ui
                subscribe(new BaseObserverNew<Response<RentalOrderListByPledgeBean>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<RentalOrderListByPledgeBean> response) {
                        if (200 == response.code()){
                            RentalOrderListByPledgeBean bean = response.body();
                            if ( bean != null ) {
                                try {
                                    onSuccessed( bean , request , 0 );
                                } catch (Exception e) {
                                    onFailured(e.getMessage(), request, 0);
                                    e.printStackTrace();
                                }
                            }
                        }else if (401 == response.code()){
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo response) {
                                    // rentalPledgeId is not declared final but is captured here
                                    // and in the observer; Java accepts this only while the
                                    // parameter is never reassigned in the method.
                                    getRentalOrderListByPledge(request, rentalPledgeId );
                                }

                                @Override
                                public void onFailure(Object e) {
                                    onFailured( String.valueOf(e) , request , 0 );
                                }
                            });
                        } else {
                            try {
                                onFailured( new String( response.errorBody().bytes() ) , request , 0 );
                            } catch (IOException e) {
                                onFailured( response.message() , request , 0 );
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object e) {
                        onFailured( e.toString() ,request , 0 );
                    }
                });
    }

    public void getTodoInfo(final int request, final String customerId){
        RetrofitHelp.getSecretApi()
                .getTodoInfo(customerId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).//在主线程中更新ui
                subscribe(new BaseObserverNew<Response<TodoInfoBean>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<TodoInfoBean> response) {
                        if (200 == response.code()){
                            TodoInfoBean bean = response.body();
                            if ( bean != null ) {
                                try {
                                    onSuccessed( bean , request , 0 );
                                } catch (Exception e) {
                                    onFailured(e.getMessage(), request, 0);
                                    e.printStackTrace();
                                }
                            }
                        }else if (401 == response.code()){
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo response) {
                                    getTodoInfo(request, customerId );
                                }

                                @Override
                                public void onFailure(Object e) {
                                    onFailured( String.valueOf(e) , request , 0 );
                                }
                            });
                        } else {
                            try {
                                onFailured( new String( response.errorBody().bytes() ) , request , 0 );
                            } catch (IOException e) {
                                onFailured( response.message() , request , 0 );
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object e) {
                        onFailured( e.toString() ,request , 0 );
                    }
                });
    }

    /**
     * Sends the caller's model object as given. On a 401 the same object is sent again, so changes
     * the caller makes to it before the retry would go out too.
     */
    public void submitCylinder2(final int request, final SaveDeliveryRequestModel requestModel){
        RetrofitHelp2.getSecretApiWithLog("上传充装数据",requestModel).
                submitCylinder2(requestModel)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).//在主线程中更新ui
                subscribe(new BaseObserverNew<Response<ApiResult>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<ApiResult> response) {
                        // The ApiResult is passed on without inspecting its contents, so any 200
                        // with a body counts as success here, whatever it holds.
                        if (200 == response.code()){
                            ApiResult bean = response.body();
                            if ( bean != null ) {
                                try {
                                    onSuccessed( bean , request , 0 );
                                } catch (Exception e) {
                                    onFailured(e.getMessage(), request, 0);
                                    e.printStackTrace();
                                }
                            }
                        }else if (401 == response.code()){
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo response) {
                                    submitCylinder2(request, requestModel );
                                }

                                @Override
                                public void onFailure(Object e) {
                                    // Unlike receiveRental, this upload keeps no local copy on any
                                    // failure path; the data survives only if the caller keeps
                                    // requestModel.
                                    onFailured( String.valueOf(e) , request , 0 );
                                }
                            });
                        } else {
                            try {
                                onFailured( new String( response.errorBody().bytes() ) , request , 0 );
                            } catch (IOException e) {
                                onFailured( response.message() , request , 0 );
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object e) {
                        // A transport error only reports the failure text; nothing is queued for a
                        // later resend.
                        onFailured( e.toString() ,request , 0 );
                    }
                });
    }

}
