/*
 * Wraps the server endpoints for cylinder specifications, customer lookups, cylinder and gas
 * pledge records, pledge and gas returns, image upload and push registration, and reports each
 * outcome to the UI by request code. Each public method builds one Retrofit call through
 * RetrofitHelp or RetrofitHelp2, runs it on the RxJava IO scheduler and handles the reply on the
 * Android main thread, passing results to onSuccessed or onFailured with the caller's request
 * code. Status 200 delivers the parsed body. In every method except uploadImgs, a 401 asks the
 * shared LoginBiz to log in again and, if that works, reissues the same method with the same
 * arguments. Any other status reports the error body text, or the HTTP message if that body cannot
 * be read. The six paged list and count methods first work out a hasOtherSupplyStationData flag
 * from the stored company id, and the three create methods store their request bean through
 * RoomInsertHelp when the submission does not succeed.
 */
package com.brideza.xiangkang.gas.gassend.http.biz;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.brideza.xiangkang.gas.gassend.db.room.RoomInsertHelp;
import com.brideza.xiangkang.gas.gassend.hb.bean.CreateResultBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CustomerListBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CylinderPledgeDetailBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CylinderPledgeListBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CylinderPledgePriceBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CylinderPledgeReturnDetailBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CylinderPledgeReturnListBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CylinderSepcificationListBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.GasPledgeReturnListBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.GasReturnDetailBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestAppCylinderPledgeCreateBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestAppCylinderPledgeReturnCreateBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestGasReturnCreateBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestPushRegistration;
import com.brideza.xiangkang.gas.gassend.hb.bean.UserInfo;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.HttpHelper;
import com.brideza.xiangkang.gas.gassend.http.net.BaseObserverNew;
import com.brideza.xiangkang.gas.gassend.http.net.RetrofitHelp;
import com.brideza.xiangkang.gas.gassend.http.net.RetrofitHelp2;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Response;

/**
 * Beyond context and loginBiz, the class keeps no state between requests. Each method starts its
 * call and returns at once, and its reply is known to the listener only by the request code it was
 * given. The third argument to onSuccessed and onFailured is 0 in every call in this class.
 */
public class YPBiz extends BaseBiz {

    /**
     * Handed to every BaseObserverNew created below and also to the LoginBiz built in the
     * constructor.
     */
    private Context context;
    /**
     * One LoginBiz per YPBiz, shared by every 401 branch in the class. It is set in the
     * constructor, so it is never null by the time any request method runs.
     */
    private LoginBiz loginBiz;

    /**
     * The UpdateUI goes to BaseBiz, and the same context and ui also build loginBiz, so a re-login
     * started from a 401 below works with the same pair as the request that caused it.
     */
    public YPBiz(Context context, UpdateUI ui) {
        super(ui);
        this.context = context;
        this.loginBiz = new LoginBiz(context, ui);
    }

    public void getCylinderSepcificationList(final int request) {
        // subscribeOn(Schedulers.io()) keeps the network work off the calling thread.
        // observeOn(AndroidSchedulers.mainThread()) makes onSuccess and onFailure below, and so
        // every onSuccessed and onFailured call they make, run on the Android main thread. Every
        // method in this class uses this same pair of schedulers.
        RetrofitHelp.getSecretApi().getCylinderSepcificationList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<List<CylinderSepcificationListBean>>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<List<CylinderSepcificationListBean>> response) {
                        // Only the exact code 200 counts as success. Any other status, including
                        // other 2xx codes such as 201, skips the body and goes to the 401 test and
                        // then the last else branch.
                        if (200 == response.code()) {
                            List<CylinderSepcificationListBean> body = response.body();
                            if (body != null) {
                                // The try covers only the hand-off to onSuccessed. If the listener
                                // throws while handling the list, the exception message is sent to
                                // onFailured with the same request code, so that listener can see
                                // a success delivery followed by a failure for one call.
                                try {
                                    onSuccessed(body, request, 0);
                                } catch (Exception e) {
                                    onFailured(e.getMessage(), request, 0);
                                    e.printStackTrace();
                                }
                            }

                        } else if (401 == response.code()) {//用户信息错误，需要重新拿token
                            // On a 401 the request is not reported as failed straight away.
                            // reLogin is asked for a new session first, and its outcome decides
                            // the path: success reissues this method, and failure reports its
                            // message. A retried call that gets 401 again starts another re-login,
                            // so the cycle stops only at a non-401 reply or a failed re-login.
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo info) {
                                    // The retry is a brand-new call with its own observer, not a
                                    // resubscription, so its reply goes through this whole status
                                    // check again under the same request code.
                                    getCylinderSepcificationList(request);
                                }

                                @Override
                                public void onFailure(Object msg) {
                                    // String.valueOf turns a null msg into the text "null" instead
                                    // of throwing, so the listener always gets a string.
                                    onFailured(String.valueOf(msg), request, 0);
                                }
                            });
                        } else {
                            try {
                                // errorBody().bytes() reads the whole error body at once and can
                                // throw IOException. The bytes are decoded with the platform
                                // default charset, which is UTF-8 on Android. For example, a 500
                                // whose body is {"message":"x"} reaches onFailured as that exact
                                // JSON text, without any parsing.
                                onFailured(new String(response.errorBody().bytes()), request, 0);
                            } catch (IOException e) {
                                // If the error body cannot be read, response.message() is used
                                // instead. That is the HTTP reason phrase, for example "Internal
                                // Server Error", and it can be an empty string when the server
                                // sends none.
                                onFailured(response.message(), request, 0);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object e) {
                        // e is typed Object. When it is a Throwable, toString gives the class name
                        // followed by the message, such as "java.net.SocketTimeoutException:
                        // timeout", and that text is what the listener sees.
                        onFailured(e.toString(), request, 0);
                    }
                });
    }

    /**
     * Same status handling as the specification list. keywords goes to the server exactly as
     * given, with no trimming or empty check, so an empty string is still sent as a query.
     */
    public void getCustomerListByName(final int request, String keywords) {
        RetrofitHelp.getSecretApi().getCustomerListByName(keywords)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<List<CustomerListBean>>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<List<CustomerListBean>> response) {
                        if (200 == response.code()) {
                            List<CustomerListBean> body = response.body();
                            if (body != null) {
                                try {
                                    onSuccessed(body, request, 0);
                                } catch (Exception e) {
                                    onFailured(e.getMessage(), request, 0);
                                    e.printStackTrace();
                                }
                            }

                        } else if (401 == response.code()) {//用户信息错误，需要重新拿token
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo info) {
                                    // The retry reuses the keywords captured from the first call,
                                    // so the repeated search matches the one that got the 401.
                                    getCustomerListByName(request, keywords);
                                }

                                @Override
                                public void onFailure(Object msg) {
                                    onFailured(String.valueOf(msg), request, 0);
                                }
                            });
                        } else {
                            try {
                                onFailured(new String(response.errorBody().bytes()), request, 0);
                            } catch (IOException e) {
                                onFailured(response.message(), request, 0);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object e) {
                        onFailured(e.toString(), request, 0);
                    }
                });
    }

    /**
     * The value in keywords is forwarded unchanged to getCustomerListById. The reply type and
     * status handling match getCustomerListByName.
     */
    public void getCustomerListById(final int request, String keywords) {
        RetrofitHelp.getSecretApi().getCustomerListById(keywords)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<List<CustomerListBean>>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<List<CustomerListBean>> response) {
                        if (200 == response.code()) {
                            List<CustomerListBean> body = response.body();
                            if (body != null) {
                                try {
                                    onSuccessed(body, request, 0);
                                } catch (Exception e) {
                                    onFailured(e.getMessage(), request, 0);
                                    e.printStackTrace();
                                }
                            }

                        } else if (401 == response.code()) {//用户信息错误，需要重新拿token
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo info) {
                                    // After a successful re-login the lookup is repeated with the
                                    // same keywords value and request code.
                                    getCustomerListById(request, keywords);
                                }

                                @Override
                                public void onFailure(Object msg) {
                                    onFailured(String.valueOf(msg), request, 0);
                                }
                            });
                        } else {
                            try {
                                onFailured(new String(response.errorBody().bytes()), request, 0);
                            } catch (IOException e) {
                                onFailured(response.message(), request, 0);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object e) {
                        onFailured(e.toString(), request, 0);
                    }
                });
    }

    /**
     * This third customer lookup differs from the other two only in the API method it calls. All
     * three deliver a List of CustomerListBean, so a listener can tell them apart only by the
     * request code.
     */
    public void getCustomerListByPhone(final int request, String keywords) {
        RetrofitHelp.getSecretApi().getCustomerListByPhone(keywords)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<List<CustomerListBean>>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<List<CustomerListBean>> response) {
                        if (200 == response.code()) {
                            List<CustomerListBean> body = response.body();
                            if (body != null) {
                                try {
                                    onSuccessed(body, request, 0);
                                } catch (Exception e) {
                                    onFailured(e.getMessage(), request, 0);
                                    e.printStackTrace();
                                }
                            }

                        } else if (401 == response.code()) {//用户信息错误，需要重新拿token
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo info) {
                                    // The re-login retry passes the same keywords and request code
                                    // back into this method.
                                    getCustomerListByPhone(request, keywords);
                                }

                                @Override
                                public void onFailure(Object msg) {
                                    onFailured(String.valueOf(msg), request, 0);
                                }
                            });
                        } else {
                            try {
                                onFailured(new String(response.errorBody().bytes()), request, 0);
                            } catch (IOException e) {
                                onFailured(response.message(), request, 0);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object e) {
                        onFailured(e.toString(), request, 0);
                    }
                });
    }

    /**
     * Creates a cylinder pledge. The request goes through the logging client with a label and the
     * bean. Failures other than 410 keep a local copy of the bean through RoomInsertHelp.
     */
    public void appCylinderPledgeCreate(final int request, RequestAppCylinderPledgeCreateBean dataBean) {
        // dataBean is used three ways: it goes to getSecretApiWithLog with the label, it is sent
        // as the body of appCylinderPledgeCreate, and the same reference is stored by
        // RoomInsertHelp on failure below. Changes made to it after this call are therefore seen
        // by whichever of these uses reads it later.
        RetrofitHelp2.getSecretApiWithLog("创建押瓶", dataBean).appCylinderPledgeCreate(dataBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<CreateResultBean>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<CreateResultBean> response) {
                        if (200 == response.code()) {
                            CreateResultBean body = response.body();
                            if (body != null) {
                                try {
                                    // A successful create passes the CreateResultBean to the
                                    // listener and stores nothing locally.
                                    onSuccessed(body, request, 0);
                                } catch (Exception e) {
                                    onFailured(e.getMessage(), request, 0);
                                    e.printStackTrace();
                                }
                            }

                        } else if (401 == response.code()) {//用户信息错误，需要重新拿token
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo info) {
                                    // The retry resubmits the same bean. It is stored locally if
                                    // this retried call fails as well.
                                    appCylinderPledgeCreate(request, dataBean);
                                }

                                @Override
                                public void onFailure(Object msg) {
                                    onFailured(String.valueOf(msg), request, 0);
                                    // The re-login failure is reported first and the bean is
                                    // stored after that, which is the same order the other failure
                                    // paths in this method use.
                                    RoomInsertHelp.insert("appCylinderPledgeCreate", dataBean);
                                }
                            });
                        } else if (410 == response.code()) {
                            // A 410 gets a fixed Chinese message saying the pledge number already
                            // exists. The server's own error body is not read on this path.
                            onFailured("押瓶单号已存在", request, 0);
                        } else {
                            // Any other server error is reported first, and then the bean is
                            // stored under the key "appCylinderPledgeCreate". That key is the API
                            // method name and must match the name used by whatever reads these
                            // stored rows. A 410 is never stored; a 401 is stored when its
                            // re-login fails.
                            try {
                                onFailured(new String(response.errorBody().bytes()), request, 0);
                            } catch (IOException e) {
                                onFailured(response.message(), request, 0);
                                e.printStackTrace();
                            }
                            //插入表数据 appCylinderPledgeCreate
                            RoomInsertHelp.insert("appCylinderPledgeCreate", dataBean);
                        }
                    }

                    @Override
                    public void onFailure(Object e) {
                        // A failure with no HTTP reply, such as a timeout or lost connection, also
                        // stores the bean after onFailured, so the submission is kept even though
                        // no status came back.
                        onFailured(e.toString(), request, 0);
                        //插入表数据 appCylinderPledgeCreate
                        RoomInsertHelp.insert("appCylinderPledgeCreate", dataBean);
                    }
                });
    }

    /**
     * Images are sent through getUploadImgApi instead of getSecretApi. This is the only method
     * with no 401 branch, so an expired session here goes to the else branch and is reported as an
     * error without any re-login.
     */
    public void uploadImgs(final int request, List<MultipartBody.Part> imgFiles) {
        RetrofitHelp.getUploadImgApi().postSignPicture(imgFiles)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<JsonArray>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<JsonArray> response) {
                        if (200 == response.code()) {
                            JsonArray body = response.body();
                            // The list is created before the body is checked, so a null or empty
                            // JSON array still yields a success with an empty list rather than a
                            // failure.
                            List<String> list = new ArrayList<>();
                            if (body != null && body.size() > 0) {
                                for (JsonElement s : body) {
                                    // Each array element is turned into a string with Gson's
                                    // getAsString. For example, the body ["a.jpg","b.jpg"]
                                    // delivers a two-item list, and a numeric element 5 becomes
                                    // "5".
                                    list.add(s.getAsString());
                                }
                            }
                            // Unlike the other methods, this onSuccessed call is not inside a try,
                            // so an exception thrown by the listener is not turned into an
                            // onFailured here.
                            onSuccessed(list, request, 0);
                        } else {
                            try {
                                onFailured(new String(response.errorBody().bytes()), request, 0);
                            } catch (IOException e) {
                                onFailured(response.message(), request, 0);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object e) {
                        onFailured(e.toString(), request, 0);
                    }
                });
    }

    /**
     * Loads one page of pledge records. status and type are sent to the server but do not affect
     * the hasOtherSupplyStationData flag.
     */
    public void getCylinderPledgeList(final int request, String customerName, String customerCode, String cylinderCode,
                                      String userName, String isPickedUpBottle, int pageIndex, int pageSize, String status, String type) {
        // The company id is read from SPForHBUtil on every call, so a change to the stored value
        // applies to the next request. It defaults to "" when nothing is stored, and HttpHelper
        // alone decides how "" is classified.
        String hbCompanyId = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID, "");
        boolean hasOtherSupplyStationData;
        // For a Hengyuan company the flag depends on the filters. It is true when at least one of
        // the five filters is non-empty. For example, all five empty or null gives false, and
        // customerName "A" with the rest empty gives true.
        if (HttpHelper.isHengyuan(hbCompanyId)) {
            hasOtherSupplyStationData = !TextUtils.isEmpty(customerName)
                    || !TextUtils.isEmpty(customerCode)
                    || !TextUtils.isEmpty(cylinderCode)
                    || !TextUtils.isEmpty(userName)
                    || !TextUtils.isEmpty(isPickedUpBottle);
        } else {
            // For any other company the filters are ignored. The flag is false for a JHY company
            // and true otherwise.
            hasOtherSupplyStationData = !HttpHelper.isJHY(hbCompanyId);
        }
        // The API takes pageIndex and pageSize first and the flag last, which is a different order
        // from this method's parameters. The order must match the API interface, because most of
        // these arguments are Strings and a swap would still compile.
        RetrofitHelp.getSecretApi().getCylinderPledgeList(pageIndex, pageSize, customerName, customerCode, cylinderCode, userName, isPickedUpBottle, status, type, hasOtherSupplyStationData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<List<CylinderPledgeListBean>>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<List<CylinderPledgeListBean>> response) {
                        if (200 == response.code()) {
                            List<CylinderPledgeListBean> body = response.body();
                            if (body != null) {
                                try {
                                    onSuccessed(body, request, 0);
                                } catch (Exception e) {
                                    onFailured(e.getMessage(), request, 0);
                                    e.printStackTrace();
                                }
                            }

                        } else if (204 == response.code()) {
                            // A 204 No Content reply is treated as an empty page, so the listener
                            // gets a success with an empty list instead of an error.
                            List<CylinderPledgeListBean> body = new ArrayList<>();
                            onSuccessed(body, request, 0);
                        } else if (401 == response.code()) {//用户信息错误，需要重新拿token
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo info) {
                                    // The retry asks again for the same page, with the same size
                                    // and filters, so paging state is not lost across a re-login.
                                    getCylinderPledgeList(request, customerName, customerCode, cylinderCode, userName, isPickedUpBottle, pageIndex, pageSize, status, type);
                                }

                                @Override
                                public void onFailure(Object msg) {
                                    onFailured(String.valueOf(msg), request, 0);
                                }
                            });
                        } else {
                            try {
                                onFailured(new String(response.errorBody().bytes()), request, 0);
                            } catch (IOException e) {
                                onFailured(response.message(), request, 0);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object e) {
                        onFailured(e.toString(), request, 0);
                    }
                });
    }

    /**
     * The flag is computed exactly as in getCylinderPledgeList. The two must stay in step, or the
     * total would be counted under a different flag than the pages it describes.
     */
    public void getCylinderPledgeListCount(final int request, String customerName, String customerCode, String cylinderCode,
                                           String userName, String isPickedUpBottle, String status, String type) {
        String hbCompanyId = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID, "");
        boolean hasOtherSupplyStationData;
        if (HttpHelper.isHengyuan(hbCompanyId)) {
            hasOtherSupplyStationData = !TextUtils.isEmpty(customerName)
                    || !TextUtils.isEmpty(customerCode)
                    || !TextUtils.isEmpty(cylinderCode)
                    || !TextUtils.isEmpty(userName)
                    || !TextUtils.isEmpty(isPickedUpBottle);
        } else {
            hasOtherSupplyStationData = !HttpHelper.isJHY(hbCompanyId);
        }
        RetrofitHelp.getSecretApi().getCylinderPledgeListCount(customerName, customerCode, cylinderCode, userName, isPickedUpBottle, status, type, hasOtherSupplyStationData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<Integer>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<Integer> response) {
                        if (200 == response.code()) {
                            // The Integer body is passed through without a null check, so a 200
                            // with no body delivers null to the listener.
                            onSuccessed(response.body(), request, 0);
                        } else if (204 == response.code()) {
                            List<CylinderPledgeListBean> body = new ArrayList<>();
                            onSuccessed(body, request, 0);
                        } else if (401 == response.code()) {//用户信息错误，需要重新拿token
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo info) {
                                    // The re-login retry repeats the count with the same seven
                                    // filters and request code.
                                    getCylinderPledgeListCount(request, customerName, customerCode, cylinderCode, userName, isPickedUpBottle, status, type);
                                }

                                @Override
                                public void onFailure(Object msg) {
                                    onFailured(String.valueOf(msg), request, 0);
                                }
                            });
                        } else {
                            try {
                                onFailured(new String(response.errorBody().bytes()), request, 0);
                            } catch (IOException e) {
                                onFailured(response.message(), request, 0);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object e) {
                        onFailured(e.toString(), request, 0);
                    }
                });
    }

    /**
     * For Hengyuan, pledgeList and returnList take part in the flag together with the three
     * customer and cylinder filters. For example, only returnList "1" set gives true, and all five
     * empty gives false. Other companies use the same JHY rule as the pledge list.
     */
    public void getCylinderPledgeReturnList(final int request, String customerName, String customerCode, String cylinderCode,
                                            String pledgeList, String returnList, int pageIndex, int pageSize) {
        String hbCompanyId = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID, "");
        boolean hasOtherSupplyStationData;
        if (HttpHelper.isHengyuan(hbCompanyId)) {
            hasOtherSupplyStationData = !TextUtils.isEmpty(customerName) || !TextUtils.isEmpty(customerCode) || !TextUtils.isEmpty(cylinderCode)
                    || !TextUtils.isEmpty(pledgeList) || !TextUtils.isEmpty(returnList);
        } else {
            hasOtherSupplyStationData = !HttpHelper.isJHY(hbCompanyId);
        }
        // As with the pledge list, paging comes first in the API call and the flag last, in an
        // order that differs from the parameter list.
        RetrofitHelp.getSecretApi().getCylinderPledgeReturnList(pageIndex, pageSize, customerName, customerCode, cylinderCode, pledgeList, returnList, hasOtherSupplyStationData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<List<CylinderPledgeReturnListBean>>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<List<CylinderPledgeReturnListBean>> response) {
                        if (200 == response.code()) {
                            List<CylinderPledgeReturnListBean> body = response.body();
                            if (body != null) {
                                try {
                                    onSuccessed(body, request, 0);
                                } catch (Exception e) {
                                    onFailured(e.getMessage(), request, 0);
                                    e.printStackTrace();
                                }
                            }

                        } else if (204 == response.code()) {
                            List<CylinderPledgeReturnListBean> body = new ArrayList<>();
                            // A 204 is delivered as an empty list of CylinderPledgeReturnListBean.
                            onSuccessed(body, request, 0);
                        } else if (401 == response.code()) {//用户信息错误，需要重新拿token
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo info) {
                                    // The retry keeps the same page, size and five filters.
                                    getCylinderPledgeReturnList(request, customerName, customerCode, cylinderCode, pledgeList, returnList, pageIndex, pageSize);
                                }

                                @Override
                                public void onFailure(Object msg) {
                                    onFailured(String.valueOf(msg), request, 0);
                                }
                            });
                        } else {
                            try {
                                onFailured(new String(response.errorBody().bytes()), request, 0);
                            } catch (IOException e) {
                                onFailured(response.message(), request, 0);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object e) {
                        onFailured(e.toString(), request, 0);
                    }
                });
    }

    /**
     * Only one filter exists here, so for Hengyuan the flag is true exactly when
     * pledgeGuidOrbillNo is non-empty. For example, "" or null gives false and any non-empty text
     * gives true. Other companies follow the JHY rule.
     */
    public void getGasPledgeReturnList(final int request, String pledgeGuidOrbillNo, int pageIndex, int pageSize) {
        String hbCompanyId = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID, "");
        boolean hasOtherSupplyStationData;
        if (HttpHelper.isHengyuan(hbCompanyId)) {
            hasOtherSupplyStationData = !TextUtils.isEmpty(pledgeGuidOrbillNo);
        } else {
            hasOtherSupplyStationData = !HttpHelper.isJHY(hbCompanyId);
        }
        // pledgeGuidOrbillNo is forwarded as a single value, and the server is left to work out
        // which kind of key it holds.
        RetrofitHelp.getSecretApi().getGasPledgeReturnList(pageIndex, pageSize, pledgeGuidOrbillNo, hasOtherSupplyStationData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<List<GasPledgeReturnListBean>>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<List<GasPledgeReturnListBean>> response) {
                        if (200 == response.code()) {
                            List<GasPledgeReturnListBean> body = response.body();
                            if (body != null) {
                                try {
                                    onSuccessed(body, request, 0);
                                } catch (Exception e) {
                                    onFailured(e.getMessage(), request, 0);
                                    e.printStackTrace();
                                }
                            }

                        } else if (204 == response.code()) {
                            List<GasPledgeReturnListBean> body = new ArrayList<>();
                            // A 204 becomes an empty list, which matches the other paged list
                            // methods.
                            onSuccessed(body, request, 0);
                        } else if (401 == response.code()) {//用户信息错误，需要重新拿token
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo info) {
                                    // The re-login retry repeats the same page request with the
                                    // same key.
                                    getGasPledgeReturnList(request, pledgeGuidOrbillNo, pageIndex, pageSize);
                                }

                                @Override
                                public void onFailure(Object msg) {
                                    onFailured(String.valueOf(msg), request, 0);
                                }
                            });
                        } else {
                            try {
                                onFailured(new String(response.errorBody().bytes()), request, 0);
                            } catch (IOException e) {
                                onFailured(response.message(), request, 0);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object e) {
                        onFailured(e.toString(), request, 0);
                    }
                });
    }

    /**
     * The flag logic copies getCylinderPledgeReturnList, so this total and those pages use the
     * same flag for the same five filters.
     */
    public void getCylinderPledgeReturnListCount(final int request, String customerName, String customerCode, String cylinderCode,
                                                 String pledgeList, String returnList) {
        String hbCompanyId = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID, "");
        boolean hasOtherSupplyStationData;
        if (HttpHelper.isHengyuan(hbCompanyId)) {
            hasOtherSupplyStationData = !TextUtils.isEmpty(customerName) || !TextUtils.isEmpty(customerCode) || !TextUtils.isEmpty(cylinderCode)
                    || !TextUtils.isEmpty(pledgeList) || !TextUtils.isEmpty(returnList);
        } else {
            hasOtherSupplyStationData = !HttpHelper.isJHY(hbCompanyId);
        }
        RetrofitHelp.getSecretApi().getCylinderPledgeReturnListCount(customerName, customerCode, cylinderCode, pledgeList, returnList, hasOtherSupplyStationData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<Integer>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<Integer> response) {
                        if (200 == response.code()) {
                            // The count is passed on as received, including null when the 200
                            // reply has no body.
                            onSuccessed(response.body(), request, 0);

                        } else if (204 == response.code()) {
                            List<CylinderPledgeReturnListBean> body = new ArrayList<>();
                            onSuccessed(body, request, 0);
                        } else if (401 == response.code()) {//用户信息错误，需要重新拿token
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo info) {
                                    // The retry repeats the count with the same five filters.
                                    getCylinderPledgeReturnListCount(request, customerName, customerCode, cylinderCode, pledgeList, returnList);
                                }

                                @Override
                                public void onFailure(Object msg) {
                                    onFailured(String.valueOf(msg), request, 0);
                                }
                            });
                        } else {
                            try {
                                onFailured(new String(response.errorBody().bytes()), request, 0);
                            } catch (IOException e) {
                                onFailured(response.message(), request, 0);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object e) {
                        onFailured(e.toString(), request, 0);
                    }
                });
    }

    /**
     * The flag mirrors getGasPledgeReturnList, so this count and that list agree for the same key.
     */
    public void getGasPledgeReturnListCount(final int request, String pledgeGuidOrbillNo) {
        String hbCompanyId = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID, "");
        boolean hasOtherSupplyStationData;
        if (HttpHelper.isHengyuan(hbCompanyId)) {
            hasOtherSupplyStationData = !TextUtils.isEmpty(pledgeGuidOrbillNo);
        } else {
            hasOtherSupplyStationData = !HttpHelper.isJHY(hbCompanyId);
        }
        RetrofitHelp.getSecretApi().getGasPledgeReturnListCount(pledgeGuidOrbillNo, hasOtherSupplyStationData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<Integer>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<Integer> response) {
                        if (200 == response.code()) {
                            // The Integer body goes to the listener unchecked, as in the other
                            // count methods.
                            onSuccessed(response.body(), request, 0);
                        } else if (204 == response.code()) {
                            List<CylinderPledgeReturnListBean> body = new ArrayList<>();
                            onSuccessed(body, request, 0);
                        } else if (401 == response.code()) {//用户信息错误，需要重新拿token
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo info) {
                                    // The re-login retry sends the same key again under the same
                                    // request code.
                                    getGasPledgeReturnListCount(request, pledgeGuidOrbillNo);
                                }

                                @Override
                                public void onFailure(Object msg) {
                                    onFailured(String.valueOf(msg), request, 0);
                                }
                            });
                        } else {
                            try {
                                onFailured(new String(response.errorBody().bytes()), request, 0);
                            } catch (IOException e) {
                                onFailured(response.message(), request, 0);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object e) {
                        onFailured(e.toString(), request, 0);
                    }
                });
    }

    /**
     * id is forwarded unchanged. The reply is a single CylinderPledgeDetailBean instead of a list,
     * and there is no 204 branch, so a 204 here goes to the error branch.
     */
    public void getCylinderPledgeDetail(final int request, String id) {
        RetrofitHelp.getSecretApi().getCylinderPledgeDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<CylinderPledgeDetailBean>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<CylinderPledgeDetailBean> response) {
                        if (200 == response.code()) {
                            CylinderPledgeDetailBean body = response.body();
                            if (body != null) {
                                try {
                                    onSuccessed(body, request, 0);
                                } catch (Exception e) {
                                    onFailured(e.getMessage(), request, 0);
                                    e.printStackTrace();
                                }
                            }

                        } else if (401 == response.code()) {//用户信息错误，需要重新拿token
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo info) {
                                    // After re-login the detail is fetched again for the same id.
                                    getCylinderPledgeDetail(request, id);
                                }

                                @Override
                                public void onFailure(Object msg) {
                                    onFailured(String.valueOf(msg), request, 0);
                                }
                            });
                        } else {
                            try {
                                onFailured(new String(response.errorBody().bytes()), request, 0);
                            } catch (IOException e) {
                                onFailured(response.message(), request, 0);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object e) {
                        onFailured(e.toString(), request, 0);
                    }
                });
    }


    /**
     * This has the same shape as getCylinderPledgeDetail but calls the return-detail endpoint and
     * delivers a CylinderPledgeReturnDetailBean.
     */
    public void getCylinderPledgeReturnDetail(final int request, String id) {
        RetrofitHelp.getSecretApi().getCylinderPledgeReturnDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<CylinderPledgeReturnDetailBean>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<CylinderPledgeReturnDetailBean> response) {
                        if (200 == response.code()) {
                            CylinderPledgeReturnDetailBean body = response.body();
                            if (body != null) {
                                try {
                                    onSuccessed(body, request, 0);
                                } catch (Exception e) {
                                    onFailured(e.getMessage(), request, 0);
                                    e.printStackTrace();
                                }
                            }

                        } else if (401 == response.code()) {//用户信息错误，需要重新拿token
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo info) {
                                    // The retry fetches the same return record again.
                                    getCylinderPledgeReturnDetail(request, id);
                                }

                                @Override
                                public void onFailure(Object msg) {
                                    onFailured(String.valueOf(msg), request, 0);
                                }
                            });
                        } else {
                            try {
                                onFailured(new String(response.errorBody().bytes()), request, 0);
                            } catch (IOException e) {
                                onFailured(response.message(), request, 0);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object e) {
                        onFailured(e.toString(), request, 0);
                    }
                });
    }

    /**
     * This fetches one gas return by id. As with the other detail methods, only 200 delivers data,
     * and a 204 is reported through the error branch.
     */
    public void getGasReturnDetail(final int request, String id) {
        RetrofitHelp.getSecretApi().getGasReturnDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<GasReturnDetailBean>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<GasReturnDetailBean> response) {
                        if (200 == response.code()) {
                            GasReturnDetailBean body = response.body();
                            if (body != null) {
                                try {
                                    onSuccessed(body, request, 0);
                                } catch (Exception e) {
                                    onFailured(e.getMessage(), request, 0);
                                    e.printStackTrace();
                                }
                            }

                        } else if (401 == response.code()) {//用户信息错误，需要重新拿token
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo info) {
                                    // The re-login retry repeats the lookup for the same id.
                                    getGasReturnDetail(request, id);
                                }

                                @Override
                                public void onFailure(Object msg) {
                                    onFailured(String.valueOf(msg), request, 0);
                                }
                            });
                        } else {
                            try {
                                onFailured(new String(response.errorBody().bytes()), request, 0);
                            } catch (IOException e) {
                                onFailured(response.message(), request, 0);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object e) {
                        onFailured(e.toString(), request, 0);
                    }
                });
    }

    /**
     * Creates a cylinder return through the logging client. There is no 410 branch here, so every
     * reply other than 200 stores the bean locally, a 401 when its re-login fails.
     */
    public void appCylinderPledgeReturnCreate(final int request, RequestAppCylinderPledgeReturnCreateBean dataBean) {
        // Both the API method and the storage key are spelled with a capital A, as
        // AppCylinderPledgeReturnCreate, unlike the pledge create key. The key text must match
        // exactly what reads the stored rows, including case.
        RetrofitHelp2.getSecretApiWithLog("退瓶创建", dataBean).AppCylinderPledgeReturnCreate(dataBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<CreateResultBean>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<CreateResultBean> response) {
                        if (200 == response.code()) {
                            CreateResultBean body = response.body();
                            if (body != null) {
                                try {
                                    onSuccessed(body, request, 0);
                                } catch (Exception e) {
                                    onFailured(e.getMessage(), request, 0);
                                    e.printStackTrace();
                                }
                            }

                        } else if (401 == response.code()) {//用户信息错误，需要重新拿token
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo info) {
                                    // The same bean is resubmitted after re-login, and the new
                                    // call's own observer stores it if that attempt fails.
                                    appCylinderPledgeReturnCreate(request, dataBean);
                                }

                                @Override
                                public void onFailure(Object msg) {
                                    onFailured(String.valueOf(msg), request, 0);
                                    // A failed re-login is reported and the bean is then stored
                                    // under the same key as the other failure paths.
                                    RoomInsertHelp.insert("AppCylinderPledgeReturnCreate", dataBean);
                                }
                            });
                        } else {
                            try {
                                onFailured(new String(response.errorBody().bytes()), request, 0);
                            } catch (IOException e) {
                                onFailured(response.message(), request, 0);
                                e.printStackTrace();
                            }
                            //插入表数据 AppCylinderPledgeReturnCreate
                            RoomInsertHelp.insert("AppCylinderPledgeReturnCreate", dataBean);
                        }
                    }

                    @Override
                    public void onFailure(Object e) {
                        // A transport failure with no HTTP reply is reported first and the bean is
                        // stored after that, which is the same order as the other failure paths.
                        onFailured(e.toString(), request, 0);
                        //插入表数据 AppCylinderPledgeReturnCreate
                        RoomInsertHelp.insert("AppCylinderPledgeReturnCreate", dataBean);
                    }
                });
    }

    /**
     * Gas returns follow the same pattern as cylinder returns. The request goes through the
     * logging client with its own label, there is no 410 branch, and the bean is stored under
     * "AppGasReturnCreate" on any result other than 200, or on a 401 only if re-login fails.
     */
    public void AppGasReturnCreate(final int request, RequestGasReturnCreateBean dataBean) {
        RetrofitHelp2.getSecretApiWithLog("退气创建", dataBean).AppGasReturnCreate(dataBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<CreateResultBean>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<CreateResultBean> response) {
                        if (200 == response.code()) {
                            CreateResultBean body = response.body();
                            if (body != null) {
                                try {
                                    // Success delivers the CreateResultBean, and no local copy is
                                    // kept.
                                    onSuccessed(body, request, 0);
                                } catch (Exception e) {
                                    onFailured(e.getMessage(), request, 0);
                                    e.printStackTrace();
                                }
                            }

                        } else if (401 == response.code()) {//用户信息错误，需要重新拿token
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo info) {
                                    // After re-login the same RequestGasReturnCreateBean is
                                    // submitted again, and storing is left to the observer of that
                                    // new call.
                                    AppGasReturnCreate(request, dataBean);
                                }

                                @Override
                                public void onFailure(Object msg) {
                                    onFailured(String.valueOf(msg), request, 0);
                                    // Re-login failure stores the bean after reporting, so a lost
                                    // session does not lose the submission.
                                    RoomInsertHelp.insert("AppGasReturnCreate", dataBean);
                                }
                            });
                        } else {
                            try {
                                onFailured(new String(response.errorBody().bytes()), request, 0);
                            } catch (IOException e) {
                                onFailured(response.message(), request, 0);
                                e.printStackTrace();
                            }
                            //插入表数据 AppGasReturnCreate
                            RoomInsertHelp.insert("AppGasReturnCreate", dataBean);
                        }
                    }

                    @Override
                    public void onFailure(Object e) {
                        // With no HTTP reply the failure is reported and the bean is stored under
                        // the same key as the server-error path.
                        onFailured(e.toString(), request, 0);
                        //插入表数据 AppGasReturnCreate
                        RoomInsertHelp.insert("AppGasReturnCreate", dataBean);
                    }
                });
    }

    /**
     * customerId and both counts are forwarded unchanged, and the Boolean answer comes from the
     * server. No comparison of settingAlertsAmount and currentCylinderCount is made on the device.
     */
    public void IsCylinderCountsBeyondTheLimit(final int request, String customerId, int settingAlertsAmount, int currentCylinderCount) {
        RetrofitHelp.getSecretApi().IsCylinderCountsBeyondTheLimit(customerId, settingAlertsAmount, currentCylinderCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<Boolean>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<Boolean> response) {
                        if (200 == response.code()) {
                            // The Boolean body is delivered without a null check, so the listener
                            // can get true, false or null on a 200.
                            onSuccessed(response.body(), request, 0);
                        } else if (401 == response.code()) {//用户信息错误，需要重新拿token
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo info) {
                                    // The retry sends the same three values again after re-login.
                                    IsCylinderCountsBeyondTheLimit(request, customerId, settingAlertsAmount, currentCylinderCount);
                                }

                                @Override
                                public void onFailure(Object msg) {
                                    onFailured(String.valueOf(msg), request, 0);
                                }
                            });
                        } else {
                            try {
                                onFailured(new String(response.errorBody().bytes()), request, 0);
                            } catch (IOException e) {
                                onFailured(response.message(), request, 0);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object e) {
                        onFailured(e.toString(), request, 0);
                    }
                });
    }

    /**
     * fillingStationGuid is forwarded unchanged, and the reply is a list of
     * CylinderPledgePriceBean handled like the other list reads, with no 204 branch.
     */
    public void getCylinderPledgePrice(final int request, String fillingStationGuid) {
        RetrofitHelp.getSecretApi().getCylinderPledgePrice(fillingStationGuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<List<CylinderPledgePriceBean>>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<List<CylinderPledgePriceBean>> response) {
                        if (200 == response.code()) {
                            List<CylinderPledgePriceBean> body = response.body();
                            if (body != null) {
                                try {
                                    onSuccessed(body, request, 0);
                                } catch (Exception e) {
                                    onFailured(e.getMessage(), request, 0);
                                    e.printStackTrace();
                                }
                            }

                        } else if (401 == response.code()) {//用户信息错误，需要重新拿token
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo info) {
                                    // After re-login the prices are requested again for the same
                                    // filling station.
                                    getCylinderPledgePrice(request, fillingStationGuid);
                                }

                                @Override
                                public void onFailure(Object msg) {
                                    onFailured(String.valueOf(msg), request, 0);
                                }
                            });
                        } else {
                            try {
                                onFailured(new String(response.errorBody().bytes()), request, 0);
                            } catch (IOException e) {
                                onFailured(response.message(), request, 0);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object e) {
                        onFailured(e.toString(), request, 0);
                    }
                });
    }

    public void pushRegistration(final int request, String id) {
        // A new RequestPushRegistration is built on every call, including each re-login retry,
        // with only its registration id set from id.
        RequestPushRegistration requestPushRegistration = new RequestPushRegistration();
        requestPushRegistration.setRegistrationId(id);
        RetrofitHelp.getSecretApi().pushRegistration(requestPushRegistration)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverNew<Response<Void>>(context, compositeDisposable) {
                    @Override
                    public void onSuccess(Response<Void> response) {
                        if (200 == response.code()) {
                            // The reply type is Void, so success carries no data and the listener
                            // receives null with the request code.
                            onSuccessed(null, request, 0);
                        } else if (401 == response.code()) {//用户信息错误，需要重新拿token
                            loginBiz.reLogin(new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo info) {
                                    // The retry calls this method again with the raw id, which
                                    // builds a fresh request bean for the new attempt.
                                    pushRegistration(request, id);
                                }

                                @Override
                                public void onFailure(Object msg) {
                                    onFailured(String.valueOf(msg), request, 0);
                                }
                            });
                        } else {
                            try {
                                onFailured(new String(response.errorBody().bytes()), request, 0);
                            } catch (IOException e) {
                                onFailured(response.message(), request, 0);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object e) {
                        // As elsewhere, a failure with no HTTP reply is passed on as the text of
                        // e. This method keeps no local copy of the registration.
                        onFailured(e.toString(), request, 0);
                    }
                });
    }

}
