/*
 * Provides an RxJava transformer that handles an HTTP 401 from a Retrofit call. It logs in again
 * with credentials stored in SPForHBUtil, stores the new token, and resubscribes to the original
 * request once. The which argument picks the login flow: 1 uses the stored URL and a device
 * registration ID, 2 posts a body to HttpClosedLoopUtil.str_URL. Any other value, any non-401
 * error, or a second 401 is passed downstream as an error.
 */
package com.brideza.xiangkang.gas.gassend.http.retrofit;

import cn.jpush.android.api.JPushInterface;

import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.hb.bean.LoginInfoBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.LoginPostBean;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.model.HBLoginInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import retrofit2.HttpException;
import retrofit2.Response;

public class ReLoginDeal {

    public static <T> ObservableTransformer<Response<T>, Response<T>> relogin(int which) {
        return new ObservableTransformer<Response<T>, Response<T>>() {
            @Override
            public ObservableSource<Response<T>> apply(Observable<Response<T>> upstream) {
                // 401时重新登录后重试原请求
                return upstream.map(new Function<Response<T>, Response<T>>() {
                    @Override
                    public Response<T> apply(Response<T> tResponse) throws Exception {
                        // Turning a 401 into an error is what lets retryWhen see it. Other codes,
                        // such as 500, pass through as ordinary responses.
                        if (tResponse.code() == 401) {
                            throw new HttpException(tResponse);
                        }
                        return tResponse;
                    }
                }).retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Observable<Throwable> throwableObservable) throws Exception {
                        // One-element array used as a mutable flag inside the inner function.
                        // retryWhen builds it once per subscription, so each subscription logs in
                        // again at most once, and a 401 after the retry ends with the error.
                        final boolean[] reLogged = {false};
                        return throwableObservable.flatMap(new Function<Throwable, ObservableSource<?>>() {
                            @Override
                            public ObservableSource<?> apply(Throwable throwable) throws Exception {
                                if (throwable instanceof HttpException && ((HttpException) throwable).code() == 401 && !reLogged[0]) {
                                    reLogged[0] = true;

                                    // The login request runs on applySchedulers' threads. Emitting
                                    // any item triggers the retry, while an error ends the stream.
                                    if (which == 1) {
                                        String HB_URL = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_URL);
                                        String username = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID);
                                        String code = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_WORKERCODE);
                                        String password = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_PASSWORD);
                                        String devicid = JPushInterface.getRegistrationID(ApplicationGas.getContext());
                                        // A fixed placeholder device ID is sent when JPush has no
                                        // registration ID yet.
                                        if (devicid == null || devicid.equals("")) {
                                            devicid = "AAAAAA";
                                        }

                                        return RetrofitHelper.getServiceApiHB(HB_URL).login(username, code, password, devicid, "android")
                                                .compose(RetrofitHelper.applySchedulers())
                                                .flatMap(new Function<Response<HBLoginInfo>, ObservableSource<?>>() {
                                                    @Override
                                                    public ObservableSource<?> apply(Response<HBLoginInfo> infoResponse) throws Exception {
                                                        // A failed or empty login response rethrows the
                                                        // original 401, not the login error.
                                                        if (!infoResponse.isSuccessful() || infoResponse.body() == null) {
                                                            return Observable.error(throwable);
                                                        }
                                                        // The token is saved to preferences and to the
                                                        // in-memory field, so the retried request and later
                                                        // ones can use it.
                                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_TOKEN, infoResponse.body().getToken());
                                                        ApplicationGas.HB_Token = infoResponse.body().getToken();
                                                        return Observable.just(1);
                                                    }
                                                });
                                    }
                                    if (which == 2) {
                                        String username = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID);
                                        String code = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_WORKERCODE);
                                        String password = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_PASSWORD);

                                        // This flow stores the login response body in
                                        // ApplicationGas.HJZX_TOKEN, then emits an item to trigger
                                        // the retry.
                                        return RetrofitHelper.getServiceApiHB(HttpClosedLoopUtil.str_URL).loginGY(new LoginPostBean(username, code, password))
                                                .compose(RetrofitHelper.applySchedulers())
                                                .flatMap(new Function<Response<LoginInfoBean>, ObservableSource<?>>() {
                                                    @Override
                                                    public ObservableSource<?> apply(Response<LoginInfoBean> infoResponse) throws Exception {
                                                        ApplicationGas.HJZX_TOKEN = infoResponse.body();
                                                        return Observable.just(1);
                                                    }
                                                });
                                    }
                                }
                                // Reached for non-401 errors, repeated 401s and unsupported which
                                // values. The error ends the retry loop and reaches the downstream
                                // observer.
                                return Observable.error(throwable);
                            }
                        });
                    }
                });
            }
        };
    }

}
