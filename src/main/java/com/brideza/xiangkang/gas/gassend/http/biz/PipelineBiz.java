/*
 * Uploads a pipeline inspection safety-check record and reports the outcome through the inherited
 * onSuccessed or onFailured, tagged with the caller's what value. A 200 counts as success with
 * null data, and a 401 logs in again through reLogin2 and resends the same PipelineBean. Other
 * codes report the error body text, or the status message if reading it fails.
 */
package com.brideza.xiangkang.gas.gassend.http.biz;

import android.content.Context;

import com.brideza.xiangkang.gas.gassend.hb.bean.LoginInfoBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.PipelineBean;
import com.brideza.xiangkang.gas.gassend.http.net.BaseObserverNew;
import com.brideza.xiangkang.gas.gassend.http.net.RetrofitHelp;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import retrofit2.Response;

public class PipelineBiz extends BaseBiz{

    private final Context context;
    /**
     * Its own LoginBiz, sharing the context and UpdateUI, used for reLogin2 on a 401.
     */
    private final LoginBiz loginBiz;

    public PipelineBiz(Context context, UpdateUI upDateUI) {
        super(upDateUI);
        this.context = context;
        loginBiz = new LoginBiz(context, upDateUI);
    }

    public void uploadInspectionSafetyCheck(final int what,final PipelineBean pipelineInspectionBean){
        RetrofitHelp.getSecretApi().uploadInspectionSafetyCheck(pipelineInspectionBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<Void>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<Void> voidResponse) {
                        if (200 == voidResponse.code()) {
                            onSuccessed(null, what, 0);
                        } else if (401 == voidResponse.code()) {
                            // reLogin2 takes a LoginInfoBean callback. Each further 401 repeats
                            // the login and the upload, with no limit on retries.
                            loginBiz.reLogin2(new Callback<LoginInfoBean>() {
                                @Override
                                public void onSuccess(LoginInfoBean loginInfoBean) {
                                    uploadInspectionSafetyCheck(what, pipelineInspectionBean);
                                }

                                @Override
                                public void onFailure(Object o) {
                                    onFailured(String.valueOf(o), what, 0);
                                }
                            });
                        } else {
                            try {
                                // The failure text is the error body, or an empty string when
                                // Retrofit gives none, as happens for non-200 success codes such
                                // as 204.
                                onFailured((voidResponse.errorBody() == null ? "" : new String(voidResponse.errorBody().bytes())), what, 0);
                            } catch (IOException e) {
                                onFailured(voidResponse.message(), what, 0);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object error) {
                        onFailured(error.toString(), what, 0);
                    }
                });
    }
}
