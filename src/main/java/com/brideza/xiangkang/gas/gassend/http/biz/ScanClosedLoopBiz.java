/*
 * Validates a scanned closed-loop code by sending the given parameter map to the barcode-valid
 * endpoint, then reports either the CylinderValidResult or an error message, tagged with the
 * caller's request code. The network work runs on the IO scheduler and the callbacks run on the
 * Android main thread. A 401 is reported like other failures, with no re-login or retry.
 */
package com.brideza.xiangkang.gas.gassend.http.biz;

import android.content.Context;

import com.brideza.xiangkang.gas.gassend.hb.bean.CylinderValidResult;
import com.brideza.xiangkang.gas.gassend.http.net.BaseObserverNew;
import com.brideza.xiangkang.gas.gassend.http.net.RetrofitHelp2;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Map;

import retrofit2.Response;

/**
 * 闭环码查询biz
 */
public class ScanClosedLoopBiz extends BaseBiz {

    private Context context;
    private LoginBiz loginBiz;

    public ScanClosedLoopBiz(Context context, UpdateUI updateUI) {
        super(updateUI);
        this.context = context;
        loginBiz = new LoginBiz(context, updateUI);
    }

    /**
     * 获取扫码返回结果
     *
     * @param request 请求
     * @param params  扫一扫闭环码状态查询接口入参
     */
    public void getBarCodeStatus(final int request, final Map<String, String> params) {
        // This try only catches exceptions thrown while the call is being built and subscribed.
        // Errors that happen after subscription arrive through onFailure instead.
        try {

            RetrofitHelp2.getSecretApi()
                    .getBarcodeValid(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserverNew<Response<CylinderValidResult>>(context, compositeDisposable) {
                        @Override
                        public void onSuccess(Response<CylinderValidResult> response) {
                            if (200 == response.code()) {
                                // A 200 with no body is treated as a failed validation and
                                // reported with a fixed message.
                                if (response.body() != null) {
                                    onSuccessed(response.body(), request, 0);
                                } else {
                                    onFailured("验证失败", request, 0);
                                }
                            } else if (401 == response.code()) {
                                // token失效
                                try {
                                    // For 401, the error body text is reported, or an empty string
                                    // when there is none.
                                    onFailured(response.errorBody() == null ? "" : new String(response.errorBody().bytes()), request, 0);
                                } catch (IOException e) {
                                    onFailured(response.message(), request, 0);
                                    e.printStackTrace();
                                }

                            } else {
                                try {
                                    // Other codes fall back to a fixed message when there is no
                                    // error body. Catching Exception covers read errors, and a
                                    // null reason phrase falls back to the same message.
                                    onFailured(response.errorBody() == null ? "验证失败" : new String(response.errorBody().bytes()), request, 0);
                                } catch (Exception e) {
                                    onFailured(response.message() == null ? "验证失败" : response.message(), request, 0);
                                    e.printStackTrace();
                                }

                            }
                        }

                        @Override
                        public void onFailure(Object msg) {
                            onFailured(msg.toString(), request, 0);
                        }
                    });
        } catch (Exception e) {
            // Synchronous setup failures report a fixed message for the request.
            onFailured("获取数据失败", request, 0);
        }
    }
}
