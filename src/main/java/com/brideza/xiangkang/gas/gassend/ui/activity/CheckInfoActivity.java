/*
 * Lets the operator check and correct the customer record behind a locally stored order, then send
 * the changes to the server. onCreate loads the order through OrderBillDAO and prefills name,
 * phone and address. It then reads the stored login values, logs in if no token is cached, and
 * queries the server record, which fills mBean and the ID, ID-address, manager and type fields. On
 * submit the form is compared with mBean: if nothing changed the caller gets a "None" result,
 * otherwise doSubmit posts an update and on success returns the edited name, phone and address.
 * The scan button opens a camera activity, and the returned image is recognised on a worker thread
 * whose status comes back through mOcrHandler to fill the form or show an error.
 */
package com.brideza.xiangkang.gas.gassend.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.dao.OrderBillDAO;
import com.brideza.xiangkang.gas.gassend.hb.bean.CustomerUpdateModel;
import com.brideza.xiangkang.gas.gassend.hb.bean.LoginInfoBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.LoginPostBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.QueryCustomerBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.UpdateInfoResultBean;
import com.brideza.xiangkang.gas.gassend.hb.utils.PhoneFormatCheckUtils;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.hb.yunmai.android.idcard.ACamera;
import com.brideza.xiangkang.gas.gassend.http.retrofit.BaseObserver;
import com.brideza.xiangkang.gas.gassend.http.retrofit.HttpClosedLoopUtil;
import com.brideza.xiangkang.gas.gassend.http.retrofit.ReLoginDeal;
import com.brideza.xiangkang.gas.gassend.http.retrofit.RetrofitHelper;
import com.brideza.xiangkang.gas.gassend.model.OrderBill;
import com.brideza.xiangkang.gas.gassend.ui.activity.print.BaseActivity;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;
import com.yunmai.android.engine.OcrEngine;
import com.yunmai.android.vo.IDCard;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.List;
import java.util.concurrent.Callable;

import retrofit2.Response;

public class CheckInfoActivity extends BaseActivity implements View.OnClickListener {
    public static final int REQUEST_CODE_RECOG = 113;
    public static final int RESULT_RECOG_SUCCESS = 103;
    /**
     * Set by mOcrHandler on every recognition failure; a later setResult from submit or back
     * replaces it.
     */
    public static final int RESULT_RECOG_FAILED = 104;
    //登录信息
    private String userName, pwd, comcode, workcode;
    /**
     * 返回。
     */
    private TextView tv_back;
    private ImageButton scan_but;
    /**
     * 客户信息。
     */
    private EditText et_checkinfo_name, et_checkinfo_idnum, et_checkinfo_idaddress, et_checkinfo_phone, et_checkinfo_address,
            et_checkinfo_taskname;
    /**
     * 客户类型。
     */
    private TextView btn_1, btn_2;
    /**
     * 提交数据
     */
    private Button btn_submit;

    /**
     * Written by myThread and read by mOcrHandler; posting the message after the assignment makes
     * the result visible to the handler.
     */
    private IDCard idCard;
    /**
     * Stays null until queryCustomer gets exactly one record, and submit is blocked while it is
     * null. Submit also overwrites its fields with the form values before sending.
     */
    private QueryCustomerBean mBean;
    private OrderBill orderInfo;
    /**
     * Image bytes returned by the scan activity under "idcardA", consumed by myThread.
     */
    private byte[] iddata;
    // Set when an update request fails; mBean then already holds the edited values.
    private boolean mSubmitFailed;

    /**
     * Base URL only for the customer query; login and update use HttpClosedLoopUtil.str_URL
     * instead.
     */
    private String HB_URL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_info);
        // Defaults to 0 when the caller sends no "orderType" extra.
        int orderType = getIntent().getIntExtra("orderType", 0);
        String orderId = getIntent().getStringExtra("number");
        // initView and the query below both dereference orderInfo, so the order must already exist
        // in the local store.
        orderInfo = OrderBillDAO.getInstance().queryOrderBill(orderType, orderId);
        HB_URL = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_URL);

        // Must run before queryCustomer, because the query callback writes into the views bound
        // here.
        initView();
        // The order's customer number is used as the search value for the "CustomerId" field.
        queryCustomer(orderInfo.getCustomerNumber());
    }

    private void initView() {
        et_checkinfo_name = findViewById(R.id.et_checkinfo_name);
        et_checkinfo_idnum = findViewById(R.id.et_checkinfo_idnum);
        et_checkinfo_idaddress = findViewById(R.id.et_checkinfo_idaddress);
        et_checkinfo_phone = findViewById(R.id.et_checkinfo_phone);
        et_checkinfo_address = findViewById(R.id.et_checkinfo_address);
        et_checkinfo_taskname = findViewById(R.id.et_checkinfo_taskname);
        btn_submit = findViewById(R.id.btn_submit);
        btn_1 = findViewById(R.id.btn_1);
        btn_2 = findViewById(R.id.btn_2);
        tv_back = findViewById(R.id.tv_back);
        scan_but = findViewById(R.id.scan_but);

        btn_submit.setOnClickListener(this);
        btn_1.setOnClickListener(this);
        btn_2.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        scan_but.setOnClickListener(this);

        // TextUtils.isEmpty also treats null as empty, so a missing value shows as blank text
        // rather than "null".
        et_checkinfo_name.setText(TextUtils.isEmpty(orderInfo.getCustomerName()) ? "" : orderInfo.getCustomerName());
        et_checkinfo_phone.setText(TextUtils.isEmpty(orderInfo.getCustomerPhone()) ? "" : orderInfo.getCustomerPhone());
        et_checkinfo_address.setText(TextUtils.isEmpty(orderInfo.getCustomerAddress()) ? "" : orderInfo.getCustomerAddress());

        // These stored values feed the login post in getToken; userName is also sent in each
        // update model.
        userName = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_USERNAME);
        comcode = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMANYCODE);
        workcode = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_WORKERCODE);
        pwd = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_PASSWORD);

        // Runs asynchronously, so the token may still be missing while the query and first clicks
        // happen.
        getToken();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //两类人选择
            case R.id.btn_1:
                selectBtnType(1);
                break;
            case R.id.btn_2:
                selectBtnType(2);
                break;
            //提交信息
            case R.id.btn_submit:
                //设定返回值
                if (!TextUtils.isEmpty(et_checkinfo_phone.getText().toString().trim())) {
                    if (!PhoneFormatCheckUtils.isPhoneLegal(et_checkinfo_phone.getText().toString().trim())) {
                        ToastUtil.showErr("请输入合法的手机号码!");
                        return;
                    }
                }

                // Any state where btn_1 is not selected counts as type 2, including when neither
                // button is selected.
                int type = btn_1.isSelected() ? 1 : 2;
                // Raw, untrimmed text is compared here, while doSubmit sends trimmed text. So "Li
                // " against a stored "Li" counts as a change and is submitted.
                String CusName = et_checkinfo_name.getText().toString();
                String IdCardNo = et_checkinfo_idnum.getText().toString();
                String Address = et_checkinfo_idaddress.getText().toString();
                String Phone = et_checkinfo_phone.getText().toString();
                String GasUsagePoint = et_checkinfo_address.getText().toString();
                String Manager = et_checkinfo_taskname.getText().toString();

                // Submitting before a record arrives shows an error and retries the query instead
                // of sending anything.
                if (mBean == null) {
                    ToastUtil.showErr("查无此人");
                    queryCustomer(orderInfo.getCustomerNumber());
                    return;
                }
                //数据没有修改，直接跳出
                if (!mSubmitFailed && mBean.getType() == type
                        && CusName.equals(mBean.getName())
                        && IdCardNo.equals(mBean.getIdCardNo())
                        && Address.equals(mBean.getAddress())
                        && Phone.equals(mBean.getPhone1())
                        && GasUsagePoint.equals(mBean.getGasUsagePoint())
                        && Manager.equals(mBean.getManager())) {
                    // "None" with empty strings tells the caller that nothing was changed or sent.
                    Intent intent = new Intent();
                    intent.putExtra("Submitstate", "None");
                    intent.putExtra("CustomerName", "");
                    intent.putExtra("CustomerPhone", "");
                    intent.putExtra("CustomerAddress", "");
                    setResult(RESULT_OK, intent);
                    finish();
                    return;
                }

                // mBean takes the edits before the request, so it keeps them even if the request
                // fails.
                mBean.setType(type);
                mBean.setName(CusName);
                mBean.setIdCardNo(IdCardNo);
                mBean.setAddress(Address);
                mBean.setPhone1(Phone);
                mBean.setGasUsagePoint(GasUsagePoint);
                mBean.setManager(Manager);

                // Both callbacks in doSubmit close this dialog.
                ShowDialog("数据提交中,请稍后...");
                doSubmit(mBean);
                break;
            //扫描
            case R.id.scan_but:
                Intent intent = new Intent(this, ACamera.class);
                // Request code 2 is the one onActivityResult checks for.
                startActivityForResult(intent, 2);
                break;
            case R.id.tv_back:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }

    /**
     * The model is built inside defer, so it is created when the request is subscribed. The edited
     * fields are re-read from the views and trimmed, while contacter, phone2, phone3, the ids and
     * the contract number come from mBean. The belong-to values come from
     * ApplicationGas.HJZX_TOKEN, so login must have completed before submit.
     */
    private void doSubmit(QueryCustomerBean mBean) {
        Observable.defer(new Callable<ObservableSource<Response<UpdateInfoResultBean>>>() {
            @Override
            public ObservableSource<Response<UpdateInfoResultBean>> call() throws Exception {
                CustomerUpdateModel update = new CustomerUpdateModel(mBean.getCustomerId(),
                        et_checkinfo_name.getText().toString().trim(),
                        et_checkinfo_idaddress.getText().toString().trim(),
                        btn_1.isSelected() ? 1 : 2,
                        mBean.getContacter(),
                        et_checkinfo_taskname.getText().toString().trim(),
                        ApplicationGas.HJZX_TOKEN.getDetail().getBelongTo(),
                        ApplicationGas.HJZX_TOKEN.getDetail().getBelongToType(),
                        et_checkinfo_phone.getText().toString().trim(),
                        mBean.getPhone2(),
                        mBean.getPhone3(),
                        userName,
                        et_checkinfo_idnum.getText().toString().trim(),
                        mBean.getId(),
                        et_checkinfo_address.getText().toString().trim(),
                        mBean.getContractNo());
                return RetrofitHelper.getServiceApiHB(HttpClosedLoopUtil.str_URL)
                        .updateUserinfo(update);
            }
        }).compose(RetrofitHelper.applySchedulers())
                .compose(ReLoginDeal.<UpdateInfoResultBean>relogin(1))
                .subscribe(new BaseObserver<UpdateInfoResultBean>() {
                    @Override
                    public void onSuccess(UpdateInfoResultBean loginInfoBean) {
                        CloseDialog();
                        //设定返回值
                        Intent intent = new Intent();
                        // The caller receives the trimmed values that were actually sent.
                        intent.putExtra("Submitstate", "Success");
                        intent.putExtra("CustomerName", et_checkinfo_name.getText().toString().trim());
                        intent.putExtra("CustomerPhone", et_checkinfo_phone.getText().toString().trim());
                        intent.putExtra("CustomerAddress", et_checkinfo_address.getText().toString().trim());
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onFailure(Object o) {
                        CloseDialog();
                        // Forces the next submit to resend even if the form then matches mBean.
                        mSubmitFailed = true;
                        // A failure whose string form contains "204" gets the not-found message;
                        // any other failure is cast to Throwable to show its message.
                        if (o.toString().contains("204")) {
                            ToastUtil.showErr("未查询到用户");
                        } else {
                            ToastUtil.showErr("查询失败：" + ((Throwable) o).getMessage());
                        }
                    }
                });
    }

    /**
     * Exactly one button ends up selected. Any type other than 1 selects btn_2, so a server type
     * of 0 or 3 shows as btn_2.
     */
    private void selectBtnType(int type) {
        btn_1.setSelected(type == 1);
        btn_2.setSelected(type != 1);
    }

    private void queryCustomer(String contracNo) {
        Observable.defer(new Callable<ObservableSource<Response<List<QueryCustomerBean>>>>() {
            @Override
            public ObservableSource<Response<List<QueryCustomerBean>>> call() throws Exception {
                return RetrofitHelper.getServiceApiHB(HB_URL).queryCustomer(ApplicationGas.HB_Token, "CustomerId", contracNo);
            }
        }).compose(RetrofitHelper.applySchedulers())
                .compose(ReLoginDeal.<List<QueryCustomerBean>>relogin(1))
                .subscribe(new BaseObserver<List<QueryCustomerBean>>() {
                    @Override
                    public void onSuccess(List<QueryCustomerBean> queryCustomerBeans) {
                        // A null list shows a toast whose wording depends on checkCompayCode, and
                        // mBean stays unchanged.
                        if (queryCustomerBeans == null) {
                            if (checkCompayCode()) {
                                Toast.makeText(CheckInfoActivity.this, "服务器无此数据!", Toast.LENGTH_SHORT).show();
                            } else
                                Toast.makeText(CheckInfoActivity.this, "服务器无此数据,请添加用户!", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Zero or several matches return silently, so mBean keeps its earlier
                        // value, which may still be null.
                        if (queryCustomerBeans.size() != 1) {
                            return;
                        }

                        mBean = queryCustomerBeans.get(0);

                        // View updates go through runOnUiThread so they run on the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                et_checkinfo_idnum.setText(mBean.getIdCardNo());
                                et_checkinfo_idaddress.setText(mBean.getAddress());
                                et_checkinfo_taskname.setText(mBean.getManager());
                                selectBtnType(mBean.getType());
                            }
                        });
                    }

                    @Override
                    public void onFailure(Object e) {
                        if (e.toString().contains("204")) {
                            ToastUtil.showErr("未查询到用户");
                        } else {
                            ToastUtil.showErr("查询失败：" + ((Throwable) e).getMessage());
                        }
                    }
                });
    }

    /**
     * Only chooses between the two "no data" toasts, by comparing the stored company code with a
     * fixed value.
     */
    private boolean checkCompayCode() {
        if (SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMANYCODE).equals("2440401998"))
            return true;
        return false;
    }

    /**
     * Ocr
     **/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 2 starts recognition; other results and request codes
        // are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                ShowDialog("查询数据");

                iddata = data.getByteArrayExtra("idcardA");
                // Recognition runs off the main thread; results reach the UI only through
                // mOcrHandler.
                myThread thread_api = new myThread();
                thread_api.start();
            }
        }
    }

    private class myThread extends Thread {
        @Override
        public void run() {
            // A new engine is created for each scan.
            OcrEngine engine = new OcrEngine();
            try {
                idCard = engine.recognize(CheckInfoActivity.this, iddata, null, "");
                // Status 1 becomes message 1 and any other status is passed through as the message
                // code. Any exception becomes -2, which the handler shows as a blurred-image
                // error.
                if (idCard.getRecogStatus() == 1) {
                    mOcrHandler.sendMessage(mOcrHandler.obtainMessage(1, ""));
                } else {
                    mOcrHandler.sendEmptyMessage(idCard.getRecogStatus());
                }

            } catch (Exception e) {
                mOcrHandler.sendEmptyMessage(-2);
            }
        }
    }

    // 识别结果：1 成功，-2 识别异常，其余为引擎返回的状态码
    private Handler mOcrHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    DialogUtil.getInstance().loadingHide();
                    // Even with status 1, a null card number is treated as a bad photo and the
                    // form is left unchanged.
                    if (idCard.getCardNo() == null) {
                        Toast.makeText(CheckInfoActivity.this, "拍照错误！", Toast.LENGTH_SHORT).show();
                    } else {
                        et_checkinfo_name.setText(idCard.getName());
                        et_checkinfo_idnum.setText(idCard.getCardNo());
                        et_checkinfo_idaddress.setText(idCard.getAddress());
                    }
                    break;
                case -2:
                    DialogUtil.getInstance().loadingHide();
                    Toast.makeText(CheckInfoActivity.this, R.string.reco_dialog_blur, Toast.LENGTH_SHORT).show();
                    setResult(RESULT_RECOG_FAILED);
                    break;
                case 3:
                    DialogUtil.getInstance().loadingHide();
                    Toast.makeText(CheckInfoActivity.this, R.string.reco_dialog_blur, Toast.LENGTH_SHORT).show();
                    setResult(RESULT_RECOG_FAILED);
                    break;
                case 5:
                    DialogUtil.getInstance().loadingHide();
                    ToastUtil.showErr(getResources().getString(R.string.reco_dialog_imei));
                    setResult(RESULT_RECOG_FAILED);
                    break;
                case 6:
                    DialogUtil.getInstance().loadingHide();
                    ToastUtil.showErr(getResources().getString(R.string.reco_dialog_cdma));
                    setResult(RESULT_RECOG_FAILED);
                    break;
                case 7:
                    DialogUtil.getInstance().loadingHide();
                    ToastUtil.showErr(getResources().getString(R.string.reco_dialog_time_out));
                    setResult(RESULT_RECOG_FAILED);
                    break;
                case 8:
                    DialogUtil.getInstance().loadingHide();
                    ToastUtil.showErr(getResources().getString(R.string.reco_dialog_licens));
                    setResult(RESULT_RECOG_FAILED);
                    break;
                case 9:
                    DialogUtil.getInstance().loadingHide();
                    ToastUtil.showErr(getResources().getString(R.string.reco_dialog_engine_init));
                    setResult(RESULT_RECOG_FAILED);
                    break;
                case 10:
                    DialogUtil.getInstance().loadingHide();
                    ToastUtil.showErr(getResources().getString(R.string.reco_dialog_fail_copy));
                    setResult(RESULT_RECOG_FAILED);
                    break;
                default:
                    DialogUtil.getInstance().loadingHide();
                    ToastUtil.showErr(getResources().getString(R.string.reco_dialog_blur));
                    setResult(RESULT_RECOG_FAILED);
                    break;
            }
            // Returning false lets Handler.handleMessage run after this callback as well.
            return false;
        }
    });

    //弹窗
    private void ShowDialog(String Message) {
        DialogUtil.getInstance().loadingShow(this, Message);
    }

    private void CloseDialog() {
        DialogUtil.getInstance().loadingHide();
    }

    @Override
    public void onBackPressed() {
        // Back mirrors tv_back, so the caller sees RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        finish();
        super.onBackPressed();
    }

    /**
     * LoginWorker
     **/
    private void getToken() {
        // Logs in only when no token object is cached or its access token is empty; otherwise the
        // cached token is reused.
        if (ApplicationGas.HJZX_TOKEN == null || TextUtils.isEmpty(ApplicationGas.HJZX_TOKEN.getAccess_token())) {
            DialogUtil.getInstance().loadingShow(this, "正在加载，请稍后...");
            Observable.defer(new Callable<ObservableSource<Response<LoginInfoBean>>>() {
                @Override
                public ObservableSource<Response<LoginInfoBean>> call() throws Exception {
                    // Posts the stored company code, worker code and password read in initView.
                    return RetrofitHelper.getServiceApiHB(HttpClosedLoopUtil.str_URL).loginGY(new LoginPostBean(comcode, workcode, pwd));
                }
            }).compose(RetrofitHelper.applySchedulers())
                    .compose(ReLoginDeal.<LoginInfoBean>relogin(1))
                    .subscribe(new BaseObserver<LoginInfoBean>() {
                        @Override
                        public void onSuccess(LoginInfoBean loginInfoBean) {
                            DialogUtil.getInstance().loadingHide();
                            // Stored in a static field shared across the app; doSubmit reads its
                            // detail for the belong-to fields.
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
}
