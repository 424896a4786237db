/*
 * Queries and updates cylinder data over the secret API: lookup by NFC code, a barcode
 * repeat-and-range check, binding temporary cylinder info, and the lists of cylinder
 * specifications, types and manufacturers. Each method runs its request on the io scheduler,
 * observes on the Android main thread, and maps the response to the inherited onSuccessed or
 * onFailured with the caller's what tag. A 401 in any method makes the class log in again through
 * its own LoginBiz and, if that succeeds, call the same method again with the same arguments.
 * Other non-200 codes report the error body text, an empty string when there is none, or the
 * status message if reading it fails.
 */
package com.brideza.xiangkang.gas.gassend.http.biz;

import android.content.Context;

import com.brideza.xiangkang.gas.gassend.hb.bean.CylinderInfoByNfcCodeBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CylinderSepcificationListBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CylinderTypeListBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.IsNotRepeatAndInRangeBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.ManufactureCompanyListBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestBindCylinderTempInfoBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.UserInfo;
import com.brideza.xiangkang.gas.gassend.http.net.BaseObserverNew;
import com.brideza.xiangkang.gas.gassend.http.net.RetrofitHelp;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

public class NfcBiz extends BaseBiz {

    /**
     * A separate LoginBiz built from the same context and UpdateUI; only its reLogin is used, for
     * the 401 retry.
     */
    private LoginBiz loginBiz;
    /**
     * Handed to each BaseObserverNew along with the inherited compositeDisposable.
     */
    private Context context;

    public NfcBiz(Context context, UpdateUI updateUI) {
        super(updateUI);
        this.context = context;
        loginBiz = new LoginBiz(context, updateUI);
    }

    /**
     * what and nfccode are final because the response observer and the relogin callback capture
     * them, both to report results and to repeat the call.
     */
    public void GetCylinderInfoByNfcCode(final int what, final String nfccode) {
        RetrofitHelp.getSecretApi().GetCylinderInfoByNfcCode(nfccode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<CylinderInfoByNfcCodeBean>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<CylinderInfoByNfcCodeBean> cylinderInfoByNfcCodeBeanResponse) {
                        // There are four outcomes: a 200 reports the body, a 204 reports a failure
                        // whose text is exactly "204", a 401 triggers relogin and a retry, and
                        // anything else reports the error body.
                        if (200 == cylinderInfoByNfcCodeBeanResponse.code()) {
                            onSuccessed(cylinderInfoByNfcCodeBeanResponse.body(), what, 0);
                        } else if (204 == cylinderInfoByNfcCodeBeanResponse.code()) {
                            onFailured("204", what, 0);
                        } else if (401 == cylinderInfoByNfcCodeBeanResponse.code()) {
                            // The retry is a fresh call to this method, so a second 401 starts
                            // another login; no counter limits how many times this repeats.
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo userInfo) {
                                    // Runs only after loginConnection has saved the new token and
                                    // operator details to preferences.
                                    GetCylinderInfoByNfcCode(what, nfccode);
                                }

                                @Override
                                public void onFailure(Object o) {
                                    // String.valueOf keeps a null failure object from throwing and
                                    // reports it as "null".
                                    onFailured(String.valueOf(o), what, 0);
                                }
                            });
                        } else {
                            try {
                                onFailured(cylinderInfoByNfcCodeBeanResponse.errorBody() == null ? "" : new String(cylinderInfoByNfcCodeBeanResponse.errorBody().bytes()), what, 0);
                            } catch (IOException e) {
                                onFailured(cylinderInfoByNfcCodeBeanResponse.message(), what, 0);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object error) {
                        // Transport or parsing errors from BaseObserverNew do not trigger relogin;
                        // only an HTTP 401 response does.
                        onFailured(error.toString(), what, 0);
                    }
                });
    }

    /**
     * Same 200/401/other handling as GetCylinderInfoByNfcCode, without the 204 branch.
     */
    public void IsNotRepeatAndInRange(final int what, final String barcode) {
        RetrofitHelp.getSecretApi().IsNotRepeatAndInRange(barcode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<IsNotRepeatAndInRangeBean>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<IsNotRepeatAndInRangeBean> isNotRepeatAndInRangeBeanResponse) {
                        if (200 == isNotRepeatAndInRangeBeanResponse.code()) {
                            onSuccessed(isNotRepeatAndInRangeBeanResponse.body(), what, 0);
                        } else if (401 == isNotRepeatAndInRangeBeanResponse.code()) {
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo userInfo) {
                                    IsNotRepeatAndInRange(what, barcode);
                                }

                                @Override
                                public void onFailure(Object o) {
                                    onFailured(String.valueOf(o), what, 0);
                                }
                            });
                        } else {
                            // A 204 also lands here. Retrofit gives successful responses no error
                            // body, so it is reported as a failure with empty text.
                            try {
                                onFailured((isNotRepeatAndInRangeBeanResponse.errorBody() == null ? "" : new String(isNotRepeatAndInRangeBeanResponse.errorBody().bytes())), what, 0);
                            } catch (IOException e) {
                                onFailured(isNotRepeatAndInRangeBeanResponse.message(), what, 0);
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

    /**
     * The relogin callback captures bindCylinderTempInfoBean and resends it as is. It is
     * effectively final, which lets the anonymous classes use it without the final keyword.
     */
    public void BindCylinderTempInfo(final int what, RequestBindCylinderTempInfoBean bindCylinderTempInfoBean) {

        RetrofitHelp.getSecretApi().BindCylinderTempInfo(bindCylinderTempInfoBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<Void>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<Void> voidResponse) {
                        // Success carries null data because the response type is Void.
                        if (200 == voidResponse.code()) {
                            onSuccessed(null, what, 0);
                        } else if (401 == voidResponse.code()) {
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo userInfo) {
                                    BindCylinderTempInfo(what, bindCylinderTempInfoBean);
                                }

                                @Override
                                public void onFailure(Object o) {
                                    onFailured(String.valueOf(o), what, 0);
                                }
                            });
                        } else {
                            try {
                                // As elsewhere, the error body bytes are decoded with the platform
                                // default charset, and a missing body becomes an empty string.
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

    /**
     * A 200 passes the whole List body to onSuccessed, with no check for null or empty; a 401
     * retries with only the what tag.
     */
    public void getCylinderSepcificationList(final int what) {
        RetrofitHelp.getSecretApi().getCylinderSepcificationList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<List<CylinderSepcificationListBean>>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<List<CylinderSepcificationListBean>> cylinderTypeListBeanListResponse) {
                        if (200 == cylinderTypeListBeanListResponse.code()) {
                            onSuccessed(cylinderTypeListBeanListResponse.body(), what, 0);
                        } else if (401 == cylinderTypeListBeanListResponse.code()) {
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo userInfo) {
                                    getCylinderSepcificationList(what);
                                }

                                @Override
                                public void onFailure(Object o) {
                                    onFailured(String.valueOf(o), what, 0);
                                }
                            });
                        } else {
                            try {
                                onFailured((cylinderTypeListBeanListResponse.errorBody() == null ? "" : new String(cylinderTypeListBeanListResponse.errorBody().bytes())), what, 0);
                            } catch (IOException e) {
                                onFailured(cylinderTypeListBeanListResponse.message(), what, 0);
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

    /**
     * Same flow as getCylinderSepcificationList, returning CylinderTypeListBean entries.
     */
    public void getCylinderTypeList(final int what) {
        RetrofitHelp.getSecretApi().getCylinderTypeList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<List<CylinderTypeListBean>>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<List<CylinderTypeListBean>> cylinderTypeListBeanListResponse) {
                        if (200 == cylinderTypeListBeanListResponse.code()) {
                            onSuccessed(cylinderTypeListBeanListResponse.body(), what, 0);
                        } else if (401 == cylinderTypeListBeanListResponse.code()) {
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo userInfo) {
                                    getCylinderTypeList(what);
                                }

                                @Override
                                public void onFailure(Object o) {
                                    onFailured(String.valueOf(o), what, 0);
                                }
                            });
                        } else {
                            try {
                                onFailured((cylinderTypeListBeanListResponse.errorBody() == null ? "" : new String(cylinderTypeListBeanListResponse.errorBody().bytes())), what, 0);
                            } catch (IOException e) {
                                onFailured(cylinderTypeListBeanListResponse.message(), what, 0);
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

    /**
     * Same flow again for the manufacturer list, with each 401 starting another login and retry.
     */
    public void getManufactureCompany(final int what) {
        RetrofitHelp.getSecretApi().getManufactureCompany()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<List<ManufactureCompanyListBean>>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<List<ManufactureCompanyListBean>> manufactureCompanyListBeanListResponse) {
                        if (200 == manufactureCompanyListBeanListResponse.code()) {
                            onSuccessed(manufactureCompanyListBeanListResponse.body(), what, 0);
                        } else if (401 == manufactureCompanyListBeanListResponse.code()) {
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo userInfo) {
                                    getManufactureCompany(what);
                                }

                                @Override
                                public void onFailure(Object o) {
                                    onFailured(String.valueOf(o), what, 0);
                                }
                            });
                        } else {
                            try {
                                onFailured((manufactureCompanyListBeanListResponse.errorBody() == null ? "" : new String(manufactureCompanyListBeanListResponse.errorBody().bytes())), what, 0);
                            } catch (IOException e) {
                                onFailured(manufactureCompanyListBeanListResponse.message(), what, 0);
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
