package com.brideza.xiangkang.gas.gassend.hb.activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.hb.bean.CloseLoopBeanV2;
import com.brideza.xiangkang.gas.gassend.hb.bean.CountyBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CylinderPositionClosedLoopBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.GasCylinderBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.JhyEmployee;
import com.brideza.xiangkang.gas.gassend.hb.bean.LoginInfoBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.LoginPostBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.SaveDeliveryRequestModel;
import com.brideza.xiangkang.gas.gassend.hb.db.GasCylinderDao;
import com.brideza.xiangkang.gas.gassend.hb.scan.BaseScanCJQActivity;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.retrofit.BaseObserver;
import com.brideza.xiangkang.gas.gassend.http.retrofit.HttpClosedLoopUtil;
import com.brideza.xiangkang.gas.gassend.http.retrofit.ReLoginDeal;
import com.brideza.xiangkang.gas.gassend.http.retrofit.RetrofitHelper;
import com.brideza.xiangkang.gas.gassend.util.DateUtil;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

public class JhySelectUserActivity extends BaseScanCJQActivity implements AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener {

    private EditText edit_CoustemId;
    SharedPreferences codetypesp;
    private String HB_URL;

    private Spinner county_Spinner;
    private Spinner streetaddress_Spinner;
    private List<CountyBean> countyBeans;
    private List<CountyBean> streetBeans;

    private String mImagePath;

    public String customerId;
    private int i;

    private Boolean isAreaCode;
    private String keystr;
    private String signCustomerId;

    int codeCloseLoope;
    String message;
    private LinearLayout layout_contract;
    private static JhyEmployee Employer; //登陆人员信息

    Handler handler;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
        }
    }

    @Override
    public void DeviceScan(String code) {
        // Every hardware scan is handed straight to afterScanAction.
        afterScanAction(code);
    }

    /**
     * 获取钢瓶的状态
     *
     * @param barcode
     * @param ProcType
     * @param cylinderType
     * @param customerId2
     */
    private void getBarcodeState(final String barcode, final int ProcType, final int cylinderType, final String customerId2) {
        String jsonStr = SPForHBUtil.getInstance().getString(SPForHBUtil.CLOSELOOP, "");
        List<CloseLoopBeanV2.CloseLoopBean> closeLoopBeans = new Gson().fromJson(jsonStr, new TypeToken<List<CloseLoopBeanV2.CloseLoopBean>>() {
        }.getType());
        // Reset on every scan so that a missing or empty CLOSELOOP setting, or one with no
        // matching rule, counts as not forced.
        isAreaCode = false;
        if (closeLoopBeans != null) {
            // Only the first rule whose ProcType matches the cylinder type is used: ProcType 6 for
            // cylinderType 0 and ProcType 5 for cylinderType 1. Any other cylinderType matches no
            // rule.
            for (CloseLoopBeanV2.CloseLoopBean closedLoopBean : closeLoopBeans) {
                if (cylinderType == 0) {
                    if (closedLoopBean.getProcType() == 6) {
                        int ProcTypePs = closedLoopBean.getProcType();
                        isAreaCode = closedLoopBean.isForced();
                        int controlMethod = closedLoopBean.getControlMethod();
                        String PreProcTypePs = "";
                        for (Integer I : closedLoopBean.getPreProcType()) {
                            PreProcTypePs += I + ",";
                        }
                        if (!TextUtils.isEmpty(PreProcTypePs)) {
                            PreProcTypePs = PreProcTypePs.substring(0, PreProcTypePs.length() - 1);
                        }
                        break;
                    }
                } else if (cylinderType == 1) {
                    if (closedLoopBean.getProcType() == 5) {
                        int ProcTypePs = closedLoopBean.getProcType();
                        isAreaCode = closedLoopBean.isForced();
                        int controlMethod = closedLoopBean.getControlMethod();
                        String PreProcTypePs = "";
                        for (Integer I : closedLoopBean.getPreProcType()) {
                            PreProcTypePs += I + ",";
                        }
                        if (!TextUtils.isEmpty(PreProcTypePs)) {
                            PreProcTypePs = PreProcTypePs.substring(0, PreProcTypePs.length() - 1);
                        }
                        break;
                    }
                }
            }
        }
        // The token is read inside call(), so it is taken when the request is subscribed to, not
        // when this chain is built.
        Observable.defer(new Callable<ObservableSource<Response<CylinderPositionClosedLoopBean>>>() {
            @Override
            public ObservableSource<Response<CylinderPositionClosedLoopBean>> call() throws Exception {
                return RetrofitHelper.getServiceApiHB(HB_URL)
                        .cylinderPositionClosedLoop(ApplicationGas.HB_Token, barcode, ProcType, customerId2);
            }
        }).compose(RetrofitHelper.applySchedulers())
                .compose(ReLoginDeal.relogin(1))
                .subscribe(new BaseObserver<CylinderPositionClosedLoopBean>() {
                    @Override
                    public void onSuccess(CylinderPositionClosedLoopBean cylinderPositionClosedLoopBean) {
                        // With a null body the code and message from the previous call stay in
                        // place, so the branches below act on that earlier result.
                        if (cylinderPositionClosedLoopBean != null) {
                            codeCloseLoope = cylinderPositionClosedLoopBean.getCode();
                            message = cylinderPositionClosedLoopBean.getMessage();
                        }

                        // Code 1 with a forced rule shows a toast and still opens the delivery
                        // screen without a barcode. Code 1 without a forced rule goes to
                        // chooseClosedLoop instead. Any code other than 0 or 1 does nothing.
                        if (codeCloseLoope == 1) {
                            if (isAreaCode) {
                                toast("闭环外");
                                Intent intent = new Intent(JhySelectUserActivity.this, JhyIndexActivity.class);
                                intent.putExtra("choosekey", "delivery");
                                intent.putExtra("customerId",customerId);
                                // Employer is static and must be set before a scan result arrives,
                                // or getName() throws.
                                intent.putExtra("customerName",Employer.getName());
                                startActivity(intent);
                            } else {
                                chooseClosedLoop(cylinderType);
                            }
                        } else if (codeCloseLoope == 0) {
                            // 扫码类型为 3 时先把钢瓶存入本地库
                            if (codetypesp.getInt("codeType", 0) == 3
                                    && barcode != null && !barcode.equals("")) {

                                GasCylinderDao gasCylinderDao = new GasCylinderDao();
                                GasCylinderBean gasCylinderBean = new GasCylinderBean();
                                gasCylinderBean.setBarcode(barcode);
                                gasCylinderBean.setCustomerId(edit_CoustemId.getText().toString().trim());
                                gasCylinderBean.setWeight("0.00");
                                gasCylinderBean.setIsUpload(0);
                                gasCylinderBean.setType(1);
                                gasCylinderBean.setGasType(0);
                                gasCylinderBean.setIntentCustomerId(customerId2);
                                gasCylinderBean.setOptDate(DateUtil.getCurrentTime());
                                // The row is added only when no row with this barcode and gas type
                                // 0 exists, so scanning the same cylinder again does not duplicate
                                // it.
                                boolean result = gasCylinderDao.matchingGasByCode(barcode, gasCylinderBean.getGasType());
                                if (!result) {
                                    gasCylinderDao.addData(gasCylinderBean);
                                }
                            }
                            Intent intent = new Intent(JhySelectUserActivity.this, JhyIndexActivity.class);
                            intent.putExtra("key", keystr)
                                    .putExtra("customerId",customerId)
                                    .putExtra("customerName",Employer.getName())
                                    .putExtra("barcode", barcode)
                                    .putExtra("choosekey", "delivery");
                            // Request code 1 identifies this launch when the result comes back.
                            startActivityForResult(intent, 1);
                        }
                    }

                    @Override
                    public void onFailure(Object o) {
                        // -1 matches neither branch in onSuccess. If a later response has a null
                        // body, -1 stays in place and that scan does nothing.
                        codeCloseLoope = -1;
                    }
                });
    }

    /**
     * 上传签名图片
     *
     * @param imgfile
     */
    private void postSignPicture(File imgfile) {
        // The loading dialog opened here is closed in both the success and the failure callback.
        DialogUtil.getInstance().loadingShow(this, "签名文件提交中，请稍后...");
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        //创建RequestBody
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), imgfile);
        //添加到表单中
        builder.addFormDataPart("data", imgfile.getName(), body);
        //转换为MultipartBody
        List<MultipartBody.Part> parts = builder.build().parts();
        RetrofitHelper.getServiceApiHB(SPForHBUtil.getInstance().getString(SPForHBUtil.HB_FILE_SERVICE_URL))
                .postSignPicture(parts)
                .compose(RetrofitHelper.applySchedulers())
                .subscribe(new BaseObserver<JsonArray>() {
                    @Override
                    public void onSuccess(JsonArray jsonElements) {
                        DialogUtil.getInstance().loadingHide();
                        // An empty array stores an empty path. The sign-off in checkOldData2 still
                        // runs either way.
                        if (jsonElements.size() > 0 && jsonElements.get(0).getAsString() != null) {
                            mImagePath = jsonElements.get(0).getAsString();
                        } else {
                            mImagePath = "";
                        }
                        checkOldData2(signCustomerId);//签收
                    }

                    @Override
                    public void onFailure(Object o) {
                        DialogUtil.getInstance().loadingHide();
                        // The failure value is cast to Throwable, so BaseObserver must pass one
                        // here.
                        ToastUtil.showErr("上传签名图片：" + ((Throwable) o).getMessage());
                    }
                });
    }


    /**
     * 获取Token信息
     */
    private void getToken() {
        // No login is attempted while the contract section is hidden.
        if (layout_contract.getVisibility() == View.GONE) {
            return;
        }
        // A login is made only when no token or an empty access token is cached. Otherwise the
        // cached one is kept.
        if (ApplicationGas.HJZX_TOKEN == null || TextUtils.isEmpty(ApplicationGas.HJZX_TOKEN.getAccess_token())) {
            final String comcode = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID);
            final String workcode = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_WORKERCODE);
            final String pwd = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_PASSWORD);
            Observable.defer(new Callable<ObservableSource<Response<LoginInfoBean>>>() {
                @Override
                public ObservableSource<Response<LoginInfoBean>> call() throws Exception {
                    return RetrofitHelper.getServiceApiHB(HttpClosedLoopUtil.str_URL).loginGY(new LoginPostBean(comcode, workcode, pwd));
                }
            }).compose(RetrofitHelper.applySchedulers())
                    .compose(ReLoginDeal.relogin(1))
                    .subscribe(new BaseObserver<LoginInfoBean>() {
                        @Override
                        public void onSuccess(LoginInfoBean loginInfoBean) {
                            DialogUtil.getInstance().loadingHide();
                            ApplicationGas.HJZX_TOKEN = loginInfoBean;
                        }

                        @Override
                        public void onFailure(Object o) {
                            DialogUtil.getInstance().loadingHide();
                            if (o.toString().contains("204")) {
                                ToastUtil.showErr("未查询到用户");
                            } else {
                                ToastUtil.showErr("查询失败：" + ((Throwable) o).getMessage());
                            }
                        }
                    });
        }
    }

    private void postData(final SaveDeliveryRequestModel data2, final int key, final List<GasCylinderBean> dataList, final String customerId) {
        // postData2 runs only with a cached token or after a successful login. A failed login
        // leaves the data unsent.
        if (ApplicationGas.HJZX_TOKEN == null || TextUtils.isEmpty(ApplicationGas.HJZX_TOKEN.getAccess_token())) {
            final String comcode = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID);
            final String workcode = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_WORKERCODE);
            final String pwd = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_PASSWORD);
            Observable.defer(new Callable<ObservableSource<Response<LoginInfoBean>>>() {
                @Override
                public ObservableSource<Response<LoginInfoBean>> call() throws Exception {
                    return RetrofitHelper.getServiceApiHB(HttpClosedLoopUtil.str_URL).loginGY(new LoginPostBean(comcode, workcode, pwd));
                }
            }).compose(RetrofitHelper.applySchedulers())
                    .compose(ReLoginDeal.relogin(1))
                    .subscribe(new BaseObserver<LoginInfoBean>() {
                        @Override
                        public void onSuccess(LoginInfoBean loginInfoBean) {
                            ApplicationGas.HJZX_TOKEN = loginInfoBean;
                            postData2(data2, key, dataList, customerId);
                        }

                        @Override
                        public void onFailure(Object o) {
                            // A "204" anywhere in the error text is reported as user not found.
                            // Any other failure shows the exception message.
                            if (o.toString().contains("204")) {
                                ToastUtil.showErr("未查询到用户");
                            } else {
                                ToastUtil.showErr("查询失败：" + ((Throwable) o).getMessage());
                            }
                        }
                    });
        } else {
            postData2(data2, key, dataList, customerId);
        }
    }


    /**
     * A new row view is inflated for each position and convertView is not reused. setTextSize(15)
     * is in scaled pixels.
     */
    class SpinnerAdapter extends ArrayAdapter<String> {

        private Context context;

        public SpinnerAdapter(Context context, List<String> objects) {
            // Resource 0 is passed because getView inflates its own layout.
            super(context, 0, objects);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.myspinner_item, null);
            TextView textView = (TextView) view.findViewById(R.id.text1);
            String item = getItem(position);
            textView.setText(item);
            textView.setTextSize(15);
            return view;
        }
    }

    /**
     * 获取县区地址
     *
     * @param code
     */
    private void getDistrictList(final String code) {
        Observable.defer(new Callable<ObservableSource<Response<ArrayList<CountyBean>>>>() {
            @Override
            public ObservableSource<Response<ArrayList<CountyBean>>> call() throws Exception {
                return RetrofitHelper.getServiceApiHB(HttpClosedLoopUtil.str_URL_DISTRICT).getDistrictList(code);
            }
        }).compose(RetrofitHelper.applySchedulers())
                .compose(ReLoginDeal.relogin(1))
                .subscribe(new BaseObserver<ArrayList<CountyBean>>() {
                    @Override
                    public void onSuccess(ArrayList<CountyBean> datas) {
                        // A "请选择" placeholder with an empty id and code always sits at index 0.
                        // Spinner positions therefore equal indexes in countyBeans, and real
                        // counties start at 1.
                        countyBeans = new ArrayList<>();
                        CountyBean select = new CountyBean();
                        select.setId("");
                        select.setCode("");
                        select.setName("请选择");
                        countyBeans.add(select);
                        for (int i = 0; i < datas.size(); i++) {
                            countyBeans.add(datas.get(i));
                        }
                        List<String> countys = new ArrayList<>();
                        for (CountyBean countyBean : countyBeans) {
                            countys.add(countyBean.getName());
                        }
                        final List<String> mList = countys;
                        SpinnerAdapter adapter1 = new SpinnerAdapter(JhySelectUserActivity.this, mList);
                        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        county_Spinner.setAdapter(adapter1);
                    }

                    @Override
                    public void onFailure(Object o) {

                    }
                });
    }

    /**
     * 获取乡镇地址
     *
     * @param code
     */
    private void getStreetList(final String code) {
        Observable.defer(new Callable<ObservableSource<Response<ArrayList<CountyBean>>>>() {
            @Override
            public ObservableSource<Response<ArrayList<CountyBean>>> call() throws Exception {
                return RetrofitHelper.getServiceApiHB(HttpClosedLoopUtil.str_URL_DISTRICT).getTownList(code);
            }
        }).compose(RetrofitHelper.applySchedulers())
                .compose(ReLoginDeal.relogin(1))
                .subscribe(new BaseObserver<ArrayList<CountyBean>>() {
                    @Override
                    public void onSuccess(ArrayList<CountyBean> datas) {
                        // Same layout as the county list: the placeholder is at 0 and server
                        // entries follow, so spinner positions index streetBeans directly.
                        streetBeans = new ArrayList<>();
                        CountyBean select = new CountyBean();
                        select.setId("");
                        select.setCode("");
                        select.setName("请选择");
                        streetBeans.add(select);
                        for (int i = 0; i < datas.size(); i++) {
                            streetBeans.add(datas.get(i));
                        }
                        List<String> countys = new ArrayList<>();
                        for (CountyBean countyBean : streetBeans) {
                            countys.add(countyBean.getName());
                        }
                        final List<String> mList = countys;
                        SpinnerAdapter adapter1 = new SpinnerAdapter(JhySelectUserActivity.this, mList);
                        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        streetaddress_Spinner.setAdapter(adapter1);

                        // The message is sent from a background thread 500 ms after the town
                        // adapter is set. handler must exist by then. If the thread is
                        // interrupted, no message is sent.
                        Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(500);
                                    handler.sendEmptyMessage(0);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        new Thread(r).start();
                    }

                    @Override
                    public void onFailure(Object o) {

                    }
                });
    }

    /**
     * 设置默认选中县区下拉框
     */
    private int setCountySpinner() {
        int i = 0;
        // size() > 1 requires at least one real county besides the placeholder. Otherwise the
        // placeholder is selected.
        if (Employer != null && Employer.getTownCode() != null &&
                !Employer.getTownCode().equals("") && countyBeans != null && countyBeans.size() > 1) {
            for (int index = 0; index < countyBeans.size(); index++) {
                // Only the first six characters of the town code are compared with the county
                // codes. For example, "123456789" is matched against "123456". A town code shorter
                // than six characters never matches, and the selection stays at the placeholder.
                if (Employer.getTownCode().length() >= 6) {
                    if (countyBeans.get(index).getCode().equals(Employer.getTownCode().substring(0, 6))) {
                        i = index;
                        break;
                    }
                }
            }
            county_Spinner.setSelection(i);
        } else {
            county_Spinner.setSelection(0, true);
        }
        // Returns the selected index, which is 0 (the placeholder) when nothing matched.
        return i;
    }

    /**
     * 设置默认选中乡镇地址下拉框
     */
    private void setStreetSpinner() {
        int i = 0;
        if (Employer != null && streetBeans != null && streetBeans.size() > 1) {
            for (int index = 0; index < streetBeans.size(); index++) {
                // Town entries are matched on the full town code, not a prefix. equals(null) is
                // false, so a missing town code leaves index 0 selected.
                if (streetBeans.get(index).getCode().equals(Employer.getTownCode())) {
                    i = index;
                    break;
                }
            }
            streetaddress_Spinner.setSelection(i);
        } else {
            streetaddress_Spinner.setSelection(0, true);
        }
    }
}
