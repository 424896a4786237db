/*
 * Fetches the household inspection template and uploads household and with-cylinder inspection
 * records. Each call runs on the IO scheduler and is handled on the main thread, and its result
 * goes to the inherited onSuccessed or onFailured under the caller's request code. A 401 starts a
 * login through LoginBiz, and after a successful login the same method is called again with the
 * same arguments. The template reply is unwrapped before delivery. The two uploads pass through
 * RetrofitHelp2 with a label and the DTO being sent.
 */
package com.brideza.xiangkang.gas.gassend.http.biz;

import android.content.Context;

import com.brideza.xiangkang.gas.gassend.hb.bean.InspectionDTO;
import com.brideza.xiangkang.gas.gassend.hb.bean.InspectionResponse;
import com.brideza.xiangkang.gas.gassend.hb.bean.SecurityResultBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.UserInfo;
import com.brideza.xiangkang.gas.gassend.hb.bean.WithBottleInspectionDTO;
import com.brideza.xiangkang.gas.gassend.http.net.BaseObserverNew;
import com.brideza.xiangkang.gas.gassend.http.net.RetrofitHelp;
import com.brideza.xiangkang.gas.gassend.http.net.RetrofitHelp2;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import retrofit2.Response;

/**
 * Holds only the context and a LoginBiz of its own; no request data is kept between calls.
 */
public class InspectionBiz extends BaseBiz {

    private Context context;
    private LoginBiz loginBiz;

    public InspectionBiz(Context context, UpdateUI updateUI) {
        super(updateUI);
        this.context = context;
        loginBiz = new LoginBiz(context, updateUI);
    }

    /**
     * 获取入户安检模板
     * @param  type  客户类型
     * @param  checkTypeCode
     */
    public void getHouseholdInspectionTemplate(int requestCode, int type, int checkTypeCode) {
        // Calls the template endpoint with the customer type and check type code, in that order.
        RetrofitHelp.getSecretApi().getHouseholdInspectionTemplateNew(type, checkTypeCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<InspectionResponse>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<InspectionResponse> homeCheckDefaultBeanResponse) {
                        if (200 == homeCheckDefaultBeanResponse.code()) {
                            InspectionResponse result = homeCheckDefaultBeanResponse.body();
                            // The template is the inner result of InspectionResponse, and only
                            // that inner value reaches onSuccessed.
                            if(result.getResult()!=null){
                                try {
                                    onSuccessed(result.getResult(), requestCode, 0);
                                } catch (Exception e) {
                                    onFailured(e.getMessage(), requestCode, 0);
                                    e.printStackTrace();
                                }
                            }else{
                                // A 200 reply whose inner result is null becomes a failure with
                                // this fixed message.
                                onFailured("获取安检模板失败",requestCode,0);
                            }
                        } else if (401 == homeCheckDefaultBeanResponse.code()) {
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo info) {
                                    // After logging in again, the template is requested once more
                                    // with the same type and check type code.
                                    getHouseholdInspectionTemplate(requestCode, type, checkTypeCode);
                                }

                                @Override
                                public void onFailure(Object callObject) {
                                    onFailured(String.valueOf(callObject), requestCode, 0);
                                }
                            });
                        } else {
                            try {
                                // Non-200 and non-401 replies report the error body text, or the
                                // status message if reading it throws.
                                onFailured(new String(homeCheckDefaultBeanResponse.errorBody().bytes()), requestCode, 0);
                            } catch (IOException e) {
                                onFailured(homeCheckDefaultBeanResponse.message(), requestCode, 0);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object callObject) {
                        onFailured(callObject.toString(), requestCode, 0);
                    }
                });
    }

    /**
     * 上传入户安检数据
     *
     * @param requestCode
     * @param inspectionDTO
     */
    public void uploadHouseholdInspectionRecord(int requestCode, InspectionDTO inspectionDTO) {
        // Sends the household record with the label "上传入户安检数据" through RetrofitHelp2.
        RetrofitHelp2.getSecretApiWithLog("上传入户安检数据", inspectionDTO).uploadHouseholdInspectionRecordNew(inspectionDTO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<SecurityResultBean>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<SecurityResultBean> homeCheckDefaultBeanResponse) {
                        if (200 == homeCheckDefaultBeanResponse.code()) {
                            // The SecurityResultBean body is forwarded at 200 without a null
                            // check, so a caller may receive null.
                            onSuccessed(homeCheckDefaultBeanResponse.body(), requestCode, 0);
                        } else if (401 == homeCheckDefaultBeanResponse.code()) {
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo info) {
                                    // On a 401 followed by a successful login, the same DTO object
                                    // is uploaded again.
                                    uploadHouseholdInspectionRecord(requestCode, inspectionDTO);
                                }

                                @Override
                                public void onFailure(Object callObject) {
                                    onFailured(String.valueOf(callObject), requestCode, 0);
                                }
                            });
                        } else {
                            try {
                                onFailured(new String(homeCheckDefaultBeanResponse.errorBody().bytes()), requestCode, 0);
                            } catch (IOException e) {
                                onFailured(homeCheckDefaultBeanResponse.message(), requestCode, 0);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object callObject) {
                        // A transport failure is only reported; unlike the transfer submission,
                        // nothing is stored locally.
                        onFailured(callObject.toString(), requestCode, 0);
                    }
                });
    }

    /**
     * 随瓶安检
     *
     * @param requestCode
     * @param withBottleInspectionDTO
     */
    public void uploadWithBottleInspectionRecord(int requestCode, WithBottleInspectionDTO withBottleInspectionDTO) {
        // Sends the with-cylinder record with the label "随瓶安检" through RetrofitHelp2.
        RetrofitHelp2.getSecretApiWithLog("随瓶安检", withBottleInspectionDTO).uploadWithCylinderCheckNew(withBottleInspectionDTO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<Void>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<Void> voidResponse) {
                        if (200 == voidResponse.code()) {
                            // The reply has no body, so success carries null data.
                            onSuccessed(null, requestCode, 0);
                        } else if (401 == voidResponse.code()) {
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo info) {
                                    // After logging in again, the same with-cylinder DTO is
                                    // uploaded again.
                                    uploadWithBottleInspectionRecord(requestCode, withBottleInspectionDTO);
                                }

                                @Override
                                public void onFailure(Object callObject) {
                                    onFailured(String.valueOf(callObject), requestCode, 0);
                                }
                            });
                        } else {
                            try {
                                // Other statuses report the error body text, or the status message
                                // if reading it throws.
                                onFailured(new String(voidResponse.errorBody().bytes()), requestCode, 0);
                            } catch (IOException e) {
                                onFailured(voidResponse.message(), requestCode, 0);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object callObject) {
                        // Network or parse failures are reported under the same request code as
                        // the call that started them.
                        onFailured(callObject.toString(), requestCode, 0);
                    }
                });
    }

}
