/*
 * Looks up the order customers for one customer value over HTTP and passes the list, or an error
 * message, to the UpdateUI listener through the BaseBiz callbacks. queryByBarcode runs the request
 * on the IO scheduler and handles the reply on the main thread.
 */
package com.brideza.xiangkang.gas.gassend.http.biz;

import android.content.Context;

import com.brideza.xiangkang.gas.gassend.http.net.BaseObserverNew;
import com.brideza.xiangkang.gas.gassend.http.net.RetrofitHelp;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.model.OrderCustomer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

public class QueryCustomerBiz extends BaseBiz {

    private Context context;
    private LoginBiz loginBiz;

    public QueryCustomerBiz(Context context, UpdateUI updateUI) {
        super(updateUI);
        this.context = context;
        loginBiz = new LoginBiz(context, updateUI);
    }


    /**
     * The API is obtained for the url passed in, with token and customerGuid as the request
     * values. Every report carries request as its code and 0 as the third argument, so the
     * listener can tell calls apart.
     */
    public void queryByBarcode(String url,final int request, String token,String customerGuid ) {
        RetrofitHelp.getHjzxApi(url).
                queryByBarcode(token,customerGuid).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).//在主线程中更新
                subscribe(new BaseObserverNew<Response<List<OrderCustomer>>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<List<OrderCustomer>> response) {
                        // Any non-200 status, 401 included, takes the error branch, because this
                        // call never re-logs in. A 200 with no body reports neither success nor
                        // failure.
                        if (200 == response.code()){
                            List<OrderCustomer> list = response.body();
                            if ( list != null ) {
                                try {
                                    // An exception thrown while the list is handled becomes a
                                    // failure report for the same request code.
                                    onSuccessed( list , request , 0 );
                                } catch (Exception e) {
                                    onFailured(e.getMessage(), request, 0);
                                    e.printStackTrace();
                                }
                            }
                        }else {
                            try {
                                // The error body's bytes, decoded with the platform default
                                // charset, become the message. If reading them throws, the HTTP
                                // status message is used.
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

}
