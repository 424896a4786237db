/*
 * Makes sure an access token exists before running a callback. A cached token in
 * ApplicationGas.HJZX_TOKEN runs the callback at once; otherwise the stored company, worker and
 * password values go to the login API, and the returned info is cached before the callback runs.
 * On failure only an error toast is shown, and the callback never runs.
 */
package com.brideza.xiangkang.gas.gassend.util;

import android.text.TextUtils;

import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.hb.bean.LoginInfoBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.LoginPostBean;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.retrofit.BaseObserver;
import com.brideza.xiangkang.gas.gassend.http.retrofit.HttpClosedLoopUtil;
import com.brideza.xiangkang.gas.gassend.http.retrofit.ReLoginDeal;
import com.brideza.xiangkang.gas.gassend.http.retrofit.RetrofitHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.concurrent.Callable;

import retrofit2.Response;

/**
 * @Desc Token存储类
 */
 
public class GetTokenUtil {


    /**
     * 获取token
     * @param callBack 获取token后回调
     */
    public static void getToken(CallBack callBack) {
        //判断是否保存token
        if (ApplicationGas.HJZX_TOKEN != null && !TextUtils.isEmpty(ApplicationGas.HJZX_TOKEN.getAccess_token())) {
            callBack.onBack();
        } else {
            final String comcode = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID);
            final String workcode = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_WORKERCODE);
            final String pwd = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_PASSWORD);

            // defer builds the login request only when the chain is subscribed, after the stored
            // credentials are read above.
            Observable.defer(new Callable<ObservableSource<Response<LoginInfoBean>>>() {
                @Override
                public ObservableSource<Response<LoginInfoBean>> call() throws Exception {
                    return RetrofitHelper.getServiceApiHB(HttpClosedLoopUtil.str_URL).loginGY(new LoginPostBean(comcode, workcode, pwd));
                }
            }).compose(RetrofitHelper.applySchedulers()).compose(ReLoginDeal.relogin(1)).subscribe(new BaseObserver<LoginInfoBean>(){
                @Override
                public void onSuccess(LoginInfoBean info) {
                    // This hides whatever dialog DialogUtil currently shows; this method never
                    // shows one itself.
                    DialogUtil.getInstance().loadingHide();
                    // Caching the info makes later getToken calls take the immediate branch, as
                    // long as the access token is non-empty.
                    ApplicationGas.HJZX_TOKEN = info;
                    callBack.onBack();
                }
                @Override
                public void onFailure(Object obj) {
                    DialogUtil.getInstance().loadingHide();
                    // A failure whose text contains "204" is reported as user not found; any other
                    // failure is read as a Throwable for its message.
                    if(obj.toString().contains("204")){
                        ToastUtil.showErr("未查询到用户");
                    }else{
                        ToastUtil.showErr("查询失败：" + ((Throwable)obj).getMessage());
                    }
                }
            });
        }
    }

    public interface CallBack{
        void onBack();
    }
}
