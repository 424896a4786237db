/*
 * Runs a customer search screen where the user picks one of up to seven search fields in a spinner
 * and supplies the value by typing, by a built-in serial scanner, by a separate scan activity, or
 * by photographing an ID card. Photos are read either by an on-device OCR engine on a worker
 * thread or by sending a base64 image to a cloud ID-card service through CustomerBiz. Every path
 * ends in getUseInfo or getHttp, then queryCustomer, which picks the field name with checkCodeType
 * and calls customerBiz.queryData. Results return through updateUI: one match opens the update
 * screen, several fill the list, none shows the empty view. The fields takePhotoFlag,
 * selectCodeTypeNowIndex, isClick and inputMode carry state between the spinner, scan and photo
 * handlers.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.hb.adapter.CommonRecyclerViewAdapter;
import com.brideza.xiangkang.gas.gassend.hb.bean.AliyunIdCardBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.JhyEmployee;
import com.brideza.xiangkang.gas.gassend.hb.bean.QueryCustomerBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestAliyunIdCardBean;
import com.brideza.xiangkang.gas.gassend.hb.scan.BaseScanCJQActivity;
import com.brideza.xiangkang.gas.gassend.hb.scan.basescan.BaseScanActivity;
import com.brideza.xiangkang.gas.gassend.hb.utils.BaseViewHolder;
import com.brideza.xiangkang.gas.gassend.hb.utils.FileService;
import com.brideza.xiangkang.gas.gassend.hb.utils.PathUtils;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.hb.utils.ScanResultUtils;
import com.brideza.xiangkang.gas.gassend.hb.yunmai.android.idcard.ACamera;
import com.brideza.xiangkang.gas.gassend.http.biz.CustomerBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.scan.BaseScan;
import com.brideza.xiangkang.gas.gassend.scan.ScanCallBackListener;
import com.brideza.xiangkang.gas.gassend.scan.TipSound;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.StringUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;
import com.yunmai.android.engine.OcrEngine;
import com.yunmai.android.vo.IDCard;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Extends the scanning base activity; its DeviceScan hook is overridden below but left empty, and
 * serial scans arrive through scanCallback instead.
 */
public class CustomerManageActivity extends BaseScanCJQActivity {

    @BindView(R.id.bt_check)
    Button bt_check;

    @BindView(R.id.bt_scanning)
    Button bt_scanning;
    @BindView(R.id.edit_coustemId)
    EditText edit_coustemId;
    @BindView(R.id.sp_codetype)
    Spinner sp_codetype;
    /**
     * Preferences file "codetype", where saveCodeType stores the last spinner position under the
     * key "codeType".
     */
    SharedPreferences codetypesp;
    /**
     * The adapter reads this same list, so it is cleared and refilled in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    List<QueryCustomerBean> customersList;
    //展示用户信息的
    @BindView(R.id.rv_customers)
    RecyclerView recyclerView;
    private CustomerBiz customerBiz;
    CommonRecyclerViewAdapter<QueryCustomerBean> commonRecyclerViewAdapter;
    //用户编号 SP key
    public final String coustemid = "coustemid";
    //记录是查询还是新增
    private int i_searchOrAddFlag = 0;
    //查询客户信息请求码
    private static final int QUERYCUSTOMER = 1000;
    /**
     * Request code for ACamera; its result carries the photo bytes under the extra "idcardA",
     * which myThread hands to the OCR engine.
     */
    private final int TAKEPHOTO_CODE = 0X2;
    //拍照识别成功后置为1
    private int takePhotoFlag = 0;
    //是否支持按客户编号查询
    private boolean isCanSearchByCustomerCard = false;
    //查询条件选择
    private int selectCodeTypeNowIndex = 0;

    //输入模式，输入框获取焦点后为1
    private int inputMode = 0;
    //当前选中的查询条件类型
    String keystr;

    /**
     * Only set when the query field resolves to "Barcode", so it keeps the last cylinder barcode
     * even after other kinds of search.
     */
    String realBarcode = "";
    private static final int UPDATECUSTOMERINFO = 20000;
    /**
     * Set just before the system camera is launched and read back in onActivityResult to
     * base64-encode the saved photo.
     */
    String idCardPhotoPath = ""; //保存身份证图片路径
    private static final int CAMERA_ID_CARD_PHOTO = 22000; //拍照回调

    /**
     * The touch listener sets this to true before the spinner's selection callback fires, and the
     * callback resets it to false. A disallowed position 0 is therefore rejected only when the
     * user picked it by touch, not when the spinner selects it itself.
     */
    private boolean isClick = false;
    private int time_flag = 0;
    private int i_scanflag = 0;//1：拍照 2：扫码

    /**
     * The device model, compared against particular model strings to choose between the serial
     * scanner and the scan activity, and to delay the camera launch on one model.
     */
    String mtype = Build.MODEL;

    /**
     * Created and powered in initView and closed in onDestroy, which releases the serial port.
     */
    BaseScan scanner = null;

    /**
     * The serial scanner delivers its data here; the text is trimmed before afterScanAction
     * normalizes it and acts on it.
     */
    ScanCallBackListener scanCallback = new ScanCallBackListener() {

        @Override
        public void RevDataOn(String result) {
            afterScanAction(result.trim());
        }

    };

    private boolean isAliyunIdCard = false;   //是否使用阿里云识别
    // 对返回的数据进行处理
    private Handler mOcrHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // msg.what is the OCR recognition status sent by myThread: 1 means success, -2 means
            // the engine threw, and any other value is the engine's own status code. The Handler
            // is built during field initialization on the main thread, so this code runs on the UI
            // thread and may touch views.
            switch (msg.what) {
                case 1: // 成功返回解析信息
                    saveLog("对解析的数据进行处理 start");
                    dismissDialog();
                    //判断是否身份证号为空
                    if (idCard.getCardNo() == null) {
                        ToastUtils.showShort("拍照错误！", 0);
                        saveLog("对解析的数据不处理 end");
                        return false;
                    }
                    // Builds the employee from the recognized card and sets takePhotoFlag, so the
                    // next query searches by IdCardNo whatever the spinner shows.
                    Employer = (JhyEmployee) AnalayJson(idCard);
                    takePhotoFlag = 1;
                    saveLog("mOcrHandler:takePhotoFlag = " + takePhotoFlag);
                    //setEdittext
                    edit_coustemId.setText(idCard.getCardNo() == null ? "" : idCard.getCardNo());
                    // getUseInfo reads the edit text, so the card number has to be written into it
                    // first.
                    getUseInfo();
                    saveLog("对解析的数据进行处理 end");
                    break;
                case 5: // IMEI号错误
                    dismissDialog();
                    ToastUtil.showErr(getResources().getString(R.string.reco_dialog_imei));
                    // Only records a result code for any caller; the activity stays open so the
                    // user can retry.
                    setResult(RESULT_RECOG_FAILED);
                    break;
                case 6: // CDMA设备缺少字段
                    dismissDialog();
                    ToastUtil.showErr(getResources().getString(
                            R.string.reco_dialog_cdma));
                    setResult(RESULT_RECOG_FAILED);

                    break;
                case 7: // 识别超时
                    dismissDialog();
                    ToastUtil.showErr(getResources().getString(
                            R.string.reco_dialog_time_out));
                    setResult(RESULT_RECOG_FAILED);

                    break;
                case 8: // 授权过期或者无效
                    dismissDialog();
                    ToastUtil.showErr(getResources().getString(
                            R.string.reco_dialog_licens));
                    setResult(RESULT_RECOG_FAILED);

                    break;
                case 9: // 初始化异常
                    dismissDialog();
                    ToastUtil.showErr(getResources().getString(
                            R.string.reco_dialog_engine_init));
                    setResult(RESULT_RECOG_FAILED);

                    break;
                case 10: // 拷贝文件异常
                    dismissDialog();
                    ToastUtil.showErr(getResources().getString(
                            R.string.reco_dialog_fail_copy));
                    setResult(RESULT_RECOG_FAILED);

                    break;
                // -2 comes from the exception branch in myThread and shares the blur message with
                // status 3.
                case -2: // 异常
                case 3:
                    dismissDialog();
                    ToastUtils.showShort(R.string.reco_dialog_blur);
                    setResult(RESULT_RECOG_FAILED);

                    break;
                default:// 其他识别失败
                    dismissDialog();
                    ToastUtil.showErr(getResources().getString(
                            R.string.reco_dialog_blur));
                    setResult(RESULT_RECOG_FAILED);
                    break;
            }
            return false;
        }
    });
    /**
     * Static and assigned in initView; saveLog, which is also static, writes through it, so
     * logging before initView runs would have no service to use.
     */
    private static FileService service;
    /**
     * Read from preferences with a default of -1 and passed unchanged to the update screen as the
     * "which" extra.
     */
    private int which;
    String companyId;

    /**
     * Refreshed from the spinner right before every saveCodeType call, so the stored value follows
     * the current selection.
     */
    private int codetype_i;      //选定条码类型指针
    /**
     * Activity-scoped preferences from getPreferences; afterScanAction stores the last scanned
     * search value here under the key held in coustemid.
     */
    SharedPreferences sp;//记录上一次的输入数据
    private byte[] iddata;//拍照文件数据
    TipSound sound;

    /**
     * Written by myThread and read by mOcrHandler. The handler reads it only after the thread
     * posts a message, so the write comes before the read.
     */
    private IDCard idCard;
    public static final int REQUEST_ID_CARD = 23000;
    /**
     * Static, and overwritten by every recognition and every opened customer; toCustomerInfo sends
     * it to the update screen as the "CUSTOMERINFO" extra.
     */
    private static JhyEmployee Employer;

    @BindView(R.id.scan_but)
    ImageButton scan_but;
    @BindView(R.id.tv_selectuser_jhy_show)
    TextView tv;
    @BindView(R.id.reco_recognize_bar)
    ProgressBar pb;
    @BindView(R.id.ll_selectuser_jhy_show)
    RelativeLayout ll;
    @BindView(R.id.rl_novalue)
    RelativeLayout rl_novalue;
    /**
     * The last value sent to queryCustomer, recorded after the request has been issued.
     */
    String barcode = "";
    /**
     * A field rather than a local so the runnable posted in afterScanAction can read the
     * normalized scan.
     */
    public String scode;
    public static final int CODE_CHOOSE_ADDRESS = 6000;
    public static final int CODE_CHOOSE_ADDRESS_UPDATE = 7000;
    public static final int CHECK_SECURITY = 8898;
    public static final int CHECK_SECURITY2 = 9000;

    public static final int SCAN_BARCODE = 8899;
    public static final int REQUEST_CODE_RECOG = 113;
    public static final int RESULT_RECOG_SUCCESS = 103;
    /**
     * Passed to setResult by each failure branch of mOcrHandler.
     */
    public static final int RESULT_RECOG_FAILED = 104;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_customer_manage);
        // Must come before initView, which reads and wires the bound views.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null only if initView never ran; otherwise the scanner built there is closed here.
        if (scanner != null) {
            scanner.close();// 关闭扫码口
        }
    }

    private void initView() {
        // Decides whether spinner position 0, the customer number, may be used; every search entry
        // point checks it.
        isCanSearchByCustomerCard  = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.ISCANSEARCHBYCUSTOMERCARD);
        which = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_WHICH_ACTIVITY, -1);
        // Read before initSP_searchType attaches the adapter, so this is the spinner's position
        // before any items exist.
        codetype_i = sp_codetype.getSelectedItemPosition();
        companyId = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID, "");
        service = new FileService(this);
        codetypesp = getSharedPreferences("codetype", MODE_PRIVATE);
        sp = getPreferences(MODE_PRIVATE);
        // updateUI is a field initializer, and all field initializers run when the activity is
        // constructed, before onCreate, so the callback exists by the time it is passed here.
        customerBiz = new CustomerBiz(this, updateUI);
        customersList = new ArrayList<>();
        // The adapter is set before the selection listener is added. The spinner's first layout
        // then reports position 0 with isClick false, so the customer-number hint and limit are
        // applied even when that search is disabled.
        initSP_searchType();
        initRecyclerViewAdapter();
        sound = new TipSound(this, R.raw.scan);//扫描提示音
        //获取配置信息(阿里云扫描、二维码扫描)
        isAliyunIdCard = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.IS_ALIYUN_ID_CARD);
        //初始化扫描器
        String port = ApplicationGas.devInfo.getScannerSerialport();
        int rate = ApplicationGas.devInfo.getScannerBaudrate();
        scanner = new BaseScan(port, rate);
        scanner.setBack(scanCallback);
        // Power on, then stop reading at once, so the scanner stays idle until scan() is called
        // from the scan button.
        scanner.openPower();
        scanner.closeScan();
        // Only after the field has had focus does a serial scan trigger a search in
        // afterScanAction. With inputMode still 0, a scan only saves the code type.
        edit_coustemId.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    inputMode = 1;
                }
            }
        });

        /**
         * 查询条件选择
         */
        sp_codetype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Each accepted position sets the hint and a maximum length, for example 18 characters
            // for ID numbers and 12 for cylinder barcodes, and stores the position in
            // selectCodeTypeNowIndex. Positions 4 to 6 also switch the field to plain text input.
            // Any other position only shows an error toast.
            public void onItemSelected(AdapterView<?> arg0, View arg1, int paramInt, long arg3) {

                if(paramInt == 0){
                    // Example: with customer-number search disabled, touching position 0 while
                    // position 2 was current sets the spinner back to 2. That second selection
                    // arrives with isClick already false, so it is accepted.
                    if(isCanSearchByCustomerCard == false && isClick){ //客户编码
                        sp_codetype.setSelection(selectCodeTypeNowIndex);
                        ToastUtil.showErr("暂不支持该查询条件");
                        return;
                    } else {
                        selectCodeTypeNowIndex = paramInt;
                        edit_coustemId.setHint("输入客户编号");
                        edit_coustemId.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
                    }
                } else if(paramInt == 1){ //联系电话
                    selectCodeTypeNowIndex = paramInt;
                    edit_coustemId.setHint("输入联系电话");
                    edit_coustemId.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                } else if(paramInt == 2){    //身份证号
                    selectCodeTypeNowIndex = paramInt;
                    edit_coustemId.setHint("输入身份证号码");
                    edit_coustemId.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
                } else if(paramInt == 3){    //气瓶条码
                    selectCodeTypeNowIndex = paramInt;
                    edit_coustemId.setHint("输入气瓶条码");
                    edit_coustemId.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                } else if(paramInt == 4){
                    selectCodeTypeNowIndex = paramInt;
                    edit_coustemId.setInputType(InputType.TYPE_CLASS_TEXT);
                    edit_coustemId.setHint("输入客户姓名");
                    edit_coustemId.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                } else if(paramInt == 5){
                    selectCodeTypeNowIndex = paramInt;
                    edit_coustemId.setInputType(InputType.TYPE_CLASS_TEXT);
                    edit_coustemId.setHint("输入客户地址");
                    edit_coustemId.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                } else if(paramInt == 6){
                    selectCodeTypeNowIndex = paramInt;
                    edit_coustemId.setInputType(InputType.TYPE_CLASS_TEXT);
                    edit_coustemId.setHint("输入SaaS系统用气证号");
                    edit_coustemId.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                }  else {
                    ToastUtil.show("选择错误!");
                }
                // Changing the length filter does not move the cursor, so it is put back at the
                // end of the current text.
                edit_coustemId.setSelection(edit_coustemId.length());
                // Cleared so that later selections made by code are not taken for user touches.
                isClick = false;
            }

            public void onNothingSelected(AdapterView<?> arg0) {
                isClick = false;
            }

        });
        sp_codetype.setOnTouchListener(new View.OnTouchListener() {
            //实现onTouch事件
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the spinner still handle the touch and open its dropdown;
                // the listener only marks that the user started this selection.
                isClick = true;
                return false;
            }
        });
    }

    /**
     * May be reached from the scanner callback, so all view work is posted with runOnUiThread. The
     * beep and closeScan run first, which stops further reads until the next scan() call.
     */
    private void afterScanAction(String ustate) {
        TipSound.play();
        scanner.closeScan();

        // The raw scan is normalized by BaseScanActivity.getstore before any check; a null or
        // blank result gives the "scan error" toast.
        scode = BaseScanActivity.getstore(ustate);

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (scode != null && StringUtil.trimString(scode).length() > 0) {
                    // inputMode 1 searches at once. Modes 2 and 3 only fill the field, and this
                    // code never sets either of them.
                    if(inputMode == 1){
                        if(!isCanSearchByCustomerCard && sp_codetype.getSelectedItemPosition() == 0){
                            sp_codetype.setSelection(selectCodeTypeNowIndex);
                            ToastUtil.showErr("暂不支持该查询条件");
                            return;
                        } else {
                            // Clearing first makes the field fire a change even when the same
                            // value is scanned twice.
                            edit_coustemId.setText("");
                            edit_coustemId.setText(scode);
                            //保存扫码结果
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString(coustemid, String.valueOf(scode));
                            editor.commit();
                            ShowDialog("正在查询，请稍后...");
                            i_searchOrAddFlag = 1;//查询
                            // Calls getHttp directly, so scanned values skip the CheckString
                            // format checks that typed searches go through.
                            getHttp(scode);
                        }
                    } else if(inputMode == 2){
                        edit_coustemId.setText("");
                        edit_coustemId.setText(scode);
                    } else if(inputMode == 3){
                        edit_coustemId.setText("");
                        edit_coustemId.setText(scode);
                    }
                    // The code type is saved only for a non-empty scan that was not rejected,
                    // because the rejection returns before this line.
                    codetype_i = sp_codetype.getSelectedItemPosition();
                    Log.e("==========", "codetype_i-------" + codetype_i);
                    //保存输入条码类型
                    saveCodeType(codetype_i);
                } else {
                    ToastUtil.showErr("扫描错误,请重新扫描!");
                }

            }

        });
    }

    /**
     * 初始化条码类型  集团公司特殊定制
     */
    private void initSP_searchType() {
        // A particular company id selects a different spinner array; both branches otherwise build
        // the same adapter and dropdown layout.
        if ("32011301203".equals(companyId)) {
            String[] codeTypes = getResources().getStringArray(R.array.spinner_codetype2);
            ArrayAdapter<String> adapter = new ArrayAdapter<>
                    (this, android.R.layout.simple_spinner_item, codeTypes);
            adapter.setDropDownViewResource(R.layout.adapter_customer_query);//此处可以自定义item
            sp_codetype.setAdapter(adapter);
        } else {
            String[] codeTypes = getResources().getStringArray(R.array.spinner_codetype);
            ArrayAdapter<String> adapter = new ArrayAdapter<>
                    (this, android.R.layout.simple_spinner_item, codeTypes);
            adapter.setDropDownViewResource(R.layout.adapter_customer_query);//此处可以自定义item
            sp_codetype.setAdapter(adapter);
        }
    }

    /**
     * 初始化列表
     */
    private void initRecyclerViewAdapter() {
        // Each row shows name, phone, ID number and address, and clicking it opens that customer
        // in the update screen.
        commonRecyclerViewAdapter = new CommonRecyclerViewAdapter<QueryCustomerBean>(this, R.layout.userlist_item2, customersList) {
            @Override
            public void convert(BaseViewHolder commonViewHolder, final QueryCustomerBean queryCustomerBean) {
                commonViewHolder.setText(R.id.user_name, queryCustomerBean.getName());
                commonViewHolder.setText(R.id.user_iphone, queryCustomerBean.getPhone1());
                commonViewHolder.setText(R.id.user_idcode, queryCustomerBean.getIdCardNo());
                commonViewHolder.setText(R.id.user_gas_usage_point, queryCustomerBean.getAddress());
                commonViewHolder.getView(R.id.ll_useritem).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toCustomerInfo(queryCustomerBean);
                    }
                });
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(commonRecyclerViewAdapter);
    }

    /**
     * 查询~~
     */
    private void toSearch() {
        //不支持按客户编码查询
        if(!isCanSearchByCustomerCard && sp_codetype.getSelectedItemPosition() == 0  ){
            // The rejection check comes first so that nothing is logged or queried with a
            // disallowed field; the spinner goes back to the last accepted position.
            sp_codetype.setSelection(selectCodeTypeNowIndex);
            ToastUtil.showErr("暂不支持该查询条件");
            return;
        }

        //隐藏软键盘
        softkeyHide();
        //记录输入选择类型
        codetype_i = sp_codetype.getSelectedItemPosition();
        Log.e("==========", "codetype_i-------" + codetype_i);
        //无效查询
        if (edit_coustemId.getText().toString().equals("")) {
            // Runs after the keyboard is hidden and the code type is read, so an empty search
            // still closes the keyboard.
            ToastUtil.showErr("请输入查询内容!");
            return;
        }
        //格式校驗
        if(!CheckString(edit_coustemId.getText().toString(),0)){
            // CheckString shows its own error toast, so this branch just stops.
            return;
        }
        getUseInfo();
    }

    /**
     * Handles back, search, add, scan and photo buttons; the two add views share one branch.
     */
    @OnClick({R.id.ll_back, R.id.bt_check, R.id.scan_but, R.id.bt_scanning, R.id.tv_selectuser_jhy_add, R.id.tv_adduser})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:  //返回
                finish();
                break;
            case R.id.bt_check:         //点击查询
                toSearch();
                break;
            case R.id.tv_selectuser_jhy_add://新增
            case R.id.tv_adduser: {
                // Started without a request code, so returning from the add screen does not
                // refresh this list.
                Intent intent = new Intent(CustomerManageActivity.this, AddCustomerActivity.class);
                intent.putExtra("actType", "add");
                startActivity(intent);
                break;
            }

            case R.id.scan_but: {//扫码
                // Same capability guard as toSearch, applied before either scanner is used.
                if(!isCanSearchByCustomerCard && sp_codetype.getSelectedItemPosition() == 0){
                    sp_codetype.setSelection(selectCodeTypeNowIndex);
                    ToastUtil.showErr("暂不支持该查询条件");
                    return;
                }
                i_scanflag = 2;
                // On one device model the built-in serial scanner is triggered and its result
                // comes through scanCallback. Other models open BaseScanActivity with request code
                // 0X33, which is 51 decimal, the value onActivityResult checks.
                if (mtype.equals("ww808_emmc")) {
                    scanner.scan();
                } else {
                    codetype_i = sp_codetype.getSelectedItemPosition();
                    Log.e("==========", "codetype_i-------" + codetype_i);
                    saveCodeType(codetype_i);
                    startActivityForResult(new Intent(this, BaseScanActivity.class), 0X33);
                }

                break;
            }

            case R.id.bt_scanning: {      //点击拍照
                /**
                 * 拍照需要选择身份证信息
                 */
                sp_codetype.setSelection(2);
                // A photo search is always by ID number, so the spinner is forced to position 2
                // and that position is remembered as the accepted one.
                this.selectCodeTypeNowIndex =  2;
                codetype_i = sp_codetype.getSelectedItemPosition();
                Log.e("==========", "codetype_i-------" + codetype_i);
                saveCodeType(codetype_i);

                saveLog("**************");
                saveLog("点击拍照按钮 start!");
                i_scanflag = 1;
                // Cloud recognition uses the system camera and writes to a JPEG in the external
                // storage root, named by a yyyyMMddHHmmss timestamp. Otherwise ACamera takes the
                // picture for on-device OCR.
                if (isAliyunIdCard) {
                    //判断是否是U1平板
                    if ("U1".equals(mtype)) {
                        //调用系统拍照
                        new Handler().postDelayed(() -> {
                            // On the U1 model the camera launch waits 1000 ms, and the file name
                            // is built inside the delayed task, at launch time.
                            idCardPhotoPath = Environment.getExternalStorageDirectory()
                                    .getAbsolutePath()
                                    + File.separator
                                    + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                                    + ".jpg";
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(idCardPhotoPath)));
                            startActivityForResult(intent, CAMERA_ID_CARD_PHOTO);
                        }, 1000);
                    } else {
                        //调用系统拍照
                        idCardPhotoPath = Environment.getExternalStorageDirectory()
                                .getAbsolutePath()
                                + File.separator
                                + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                                + ".jpg";
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(idCardPhotoPath)));
                        startActivityForResult(intent, CAMERA_ID_CARD_PHOTO);
                    }
                } else {
                    // The result comes back under TAKEPHOTO_CODE with the photo bytes.
                    startActivityForResult(new Intent(this, ACamera.class), TAKEPHOTO_CODE);
                }
                saveLog("点击拍照按钮 end!");
                break;
            }
        }
    }

    /**
     * Appends the text plus CRLF through the shared FileService. IO errors are printed and
     * dropped, so logging never stops the caller.
     */
    public static void saveLog(String str) {
        try {

            service.saveOutputStreamWriter(str + "\r\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存输入条码类型
     *
     * @param codeType
     */
    private void saveCodeType(int codeType) {
        // commit writes synchronously, so the stored code type is current before the next step
        // reads preferences.
        SharedPreferences.Editor editor = codetypesp.edit();
        editor.putInt("codeType", codeType);
        editor.commit();
    }

    /**
     * 查询客户信息
     */
    private void getUseInfo() {
        // Reads the trimmed field text, shows the loading dialog and marks the action as a query
        // before sending it. Exceptions thrown while issuing the request are caught, so the dialog
        // stays up until updateUI hides it.
        saveLog("查询数据 start");
        //获取编号
        String customerId = edit_coustemId.getText().toString().trim();
        ShowDialog("正在查询，请稍后...");
        i_searchOrAddFlag = 1;//查询
        Log.e("============", "cid" + customerId);
        try {
            getHttp(customerId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        saveLog("查询数据 end");
    }

    /**
     * The query is issued before barcode is updated, so barcode always holds the last value sent.
     */
    private void getHttp(String cid) {
        queryCustomer(cid);
        //记录查询内容
        barcode = cid;
    }

    /**
     * The field is resolved before takePhotoFlag is reset, so only the first query after a
     * recognized photo uses IdCardNo. Example: flag 1 with the spinner on position 1 queries by
     * IdCardNo; the next typed search queries by PhoneNo.
     */
    private void queryCustomer(String customerId) {
        keystr = checkCodeType();
        String field = checkCodeType();
        takePhotoFlag = 0;
        if (keystr.equals("Barcode")) {
            //记录气瓶条码
            realBarcode = customerId;
        }
        // Asynchronous; the answer comes back through updateUI with type QUERYCUSTOMER.
        customerBiz.queryData(QUERYCUSTOMER, customerId, field);
    }

    /**
     * 查询条件选择
     */
    private String checkCodeType() {
        // Maps the state to the server field name. i_searchOrAddFlag equal to 2, or a recognized
        // photo, forces "IdCardNo"; otherwise the spinner position decides. Example: position 3
        // gives "Barcode", and a position outside 0 to 6 gives an empty string.
        saveLog("checkCodeType:takePhotoFlag = " + takePhotoFlag);
        //返回身份证


        if (i_searchOrAddFlag == 2) {
            return "IdCardNo";
        } else {
            // Set to 1 by both the OCR handler and the cloud recognition callback.
            if (takePhotoFlag == 1)   //拍照识别身份证后按身份证号查询
            {

                return "IdCardNo";
            } else {
                int sel_i = sp_codetype.getSelectedItemPosition();


                if (sel_i == 0) {
                    return "CustomerId";
                } else if (sel_i == 1) {
                    return "PhoneNo";
                } else if (sel_i == 2) {
                    return "IdCardNo";
                } else if (sel_i == 3) {
                    return "Barcode";
                } else if (sel_i == 4) {
                    return "CustomerName";
                } else if (sel_i == 5) {
                    return "CustomerAddress";
                }else if (sel_i == 6) {
                    return "SaaSCode";
                } else {
                    return "";
                }
            }
        }
    }

    private void ShowDialog(String msg) {
        DialogUtil.getInstance().loadingShow(this, msg);
    }

    /**
     * 字段格式校验
     * 字段长度
     */
    private boolean CheckString(String customerId,int type) {
        // With type 0, checked against the current spinner position: customer numbers may have up
        // to 20 characters and ID numbers must have 15 or 18. Any other type only limits the
        // length. Both callers here pass 0.
        if (customerId.equals("") ) {
            return false;
        }
        /**
         * 客户编码check
         */
        if(type == 0){
            //客户编码
            if(sp_codetype.getSelectedItemPosition() ==  0 && customerId.length() > 20){
                // The input filter caps customer numbers at 13 characters, so this 20-character
                // limit matters only for text that bypasses the filter.
                ToastUtil.showErr("客户编码长度不能超过20位!");
                return false;
            }
            //身份证号码
            if(sp_codetype.getSelectedItemPosition() ==  2
                    && customerId.length() != 15 && customerId.length() != 18){
                ToastUtil.showErr("输入身份证长度错误!");
                return false;
            }
        } else {
            // Example: 9 characters passes, 12 fails, and 15 or 18 passes.
            if(customerId.length() > 10 && customerId.length() != 15 && customerId.length() != 18 ){
                ToastUtil.showErr("输入长度错误!");
                return false;
            }
        }


        // matches() needs the whole string to fit, and "[0-9]*" also accepts an empty string,
        // which the length handling below relies on.
        Pattern numReg = Pattern.compile("[0-9]*");//数字类型
        Pattern idReg = Pattern.compile("[xX]");

        // For type 0 and any position except ID number, plain digits are required. Name, address
        // and SaaS-number searches skip that check, as do companies whose id starts with a
        // particular four-character prefix. ID-number searches and all non-zero types take the ID
        // branch.
        if (sp_codetype.getSelectedItemPosition() != 2 && type == 0) {
            Matcher numMatch = numReg.matcher(customerId);

            /**
             * 客户类型特殊处理
             */
            if (sp_codetype.getSelectedItemPosition() != 4 && sp_codetype.getSelectedItemPosition() != 5 && sp_codetype.getSelectedItemPosition() != 6 && !numMatch.matches() && !"3202".equals(companyId.substring(0, 4))) {
                //非数字校验
                ToastUtil.showErr("输入查询内容错误!");
                return false;
            }
        } else {
            // For lengths other than 15 or 18, idcode stays the whole string and last stays empty,
            // so the whole input must be digits.
            String idcode = customerId;
            String last = "";
            if (customerId.length() == 15) {
                idcode = customerId.substring(0, 14);   //前14位
                last = customerId.substring(14);        //最后一位校验码
            }
            // For 18 characters, the first 17 must be digits and the last must be a digit or x/X.
            if (customerId.length() == 18) {
                idcode = customerId.substring(0, 17);   //前17位
                last = customerId.substring(17);        //最后一位校验码
            }
            Matcher idmatch = numReg.matcher(idcode);
            if (!idmatch.matches()) {
                ToastUtil.showErr("输入身份证号错误!");
                return false;
            }
            // Example: 17 digits followed by "X" passes through idReg, and 17 digits followed by
            // "5" passes through numReg; any other last character fails.
            if (!last.equals("")) {
                Matcher strmatch = idReg.matcher(last);//x为校验码
                Matcher strmatch2 = numReg.matcher(last);

                if ((!strmatch.matches()) && (!strmatch2.matches())) {
                    ToastUtil.showErr("输入身份证号错误!");
                    return false;
                }
            }
        }

        return true;
    }



    /**
     * Hides the keyboard only when the input method is active and a focused view with a window
     * token exists, so calling it with no focus does nothing.
     */
    private void softkeyHide() {
        //收起软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


    /**
     * Undoes the layout change made when recognition starts: the normal layout shows again, the
     * progress text and bar hide, and the loading dialog closes.
     */
    private void dismissDialog() {
        ll.setVisibility(View.VISIBLE);
        tv.setVisibility(View.GONE);
        pb.setVisibility(View.GONE);
        DialogUtil.getInstance().loadingHide();
    }

    /**
     * 解析身份证
     */
    public static Object AnalayJson(IDCard value) {
        return new JhyEmployee(value);
    }

    /**
     * 解析阿里云
     */
    public static Object AnalayJson(AliyunIdCardBean value) {
        return new JhyEmployee(value);
    }
    /***
     * 跳到客户信息
     * @param queryCustomerBean
     */
    private void toCustomerInfo(QueryCustomerBean queryCustomerBean) {
        Employer = new JhyEmployee(queryCustomerBean);
        Intent intent = new Intent(CustomerManageActivity.this, JhyUpdateUserActivity.class);
        intent.putExtra("CUSTOMERINFO", Employer);
        intent.putExtra("which", which);
        startActivityForResult(intent, UPDATECUSTOMERINFO);
    }


    /**
     * 按条码长度截取条码
     *
     * @param barcode
     * @return
     */
    public static String getStore(String barcode) {
        int len = barcode.length();
        if (len <= 10) {
            return barcode;
        } else if (len == 12) {
            return barcode;
        } else if (len == 16) {
            return barcode.substring(0, 8);
        } else {
            return barcode.substring(barcode.length() - 10);
        }
    }

    /**
     * 判断字符串是否为数字
     *
     * @param value
     * @return
     */
    public static boolean isInteger(String value) {
        // An optional sign followed by digits. Because of "*", an empty string or a lone sign also
        // matches. Example: "+123" is true and "12a" is false.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(value).matches();
    }

    //数据接口回调
    UpdateUI updateUI = new UpdateUI() {
        @Override
        public void onSucess(Object data, int type, long times) {
            if (type == QUERYCUSTOMER) {
                DialogUtil.getInstance().loadingHide();
                List<QueryCustomerBean> queryCustomerBeans = (List<QueryCustomerBean>) data;
                if (queryCustomerBeans != null && queryCustomerBeans.size() > 0) {
                    for (QueryCustomerBean item: queryCustomerBeans
                         ) {
                        // notNull() is called on every item before it is shown in the list or
                        // passed on.
                        item.notNull();
                    }
                    // A single match opens the customer directly and leaves the list as it was;
                    // only several matches replace its contents.
                    if (queryCustomerBeans.size() == 1) {
                        toCustomerInfo(queryCustomerBeans.get(0));
                    } else {
                        customersList.clear();
                        customersList.addAll(queryCustomerBeans);
                        commonRecyclerViewAdapter.notifyDataSetChanged();
                        rl_novalue.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A null or empty result clears the list and shows the no-data view in its
                    // place.
                    customersList.clear();
                    commonRecyclerViewAdapter.notifyDataSetChanged();
                    rl_novalue.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            } else {
                // Rejects a null result, a result not flagged as success, or a missing ID number,
                // each with its own toast. It then follows the same steps as the OCR success
                // branch in mOcrHandler.
                if (type == REQUEST_ID_CARD){
                    dismissDialog();
                    if (data == null) {
                        ToastUtils.showShort("身份证解析失败");
                        return;
                    }
                    AliyunIdCardBean aliyunIdCardBean = (AliyunIdCardBean) data;
                    if (!aliyunIdCardBean.isSuccess()){
                        ToastUtils.showShort("身份证解析失败");
                        return;
                    }
                    if (TextUtils.isEmpty(aliyunIdCardBean.getNum())){
                        ToastUtil.show("未解析到身份证号");
                        return;
                    }

                    Employer = (JhyEmployee) AnalayJson(aliyunIdCardBean);
                    takePhotoFlag = 1;
                    saveLog("mOcrHandler:takePhotoFlag = " + takePhotoFlag);
                    //setEdittext
                    edit_coustemId.setText(aliyunIdCardBean.getNum() == null ? "" : aliyunIdCardBean.getNum());
                    getUseInfo();
                }
            }
        }

        @Override
        public void onFailure(Object data, int type, long times) {
            // data.toString() is shown as the error, so the failure object has to be non-null.
            if (type == QUERYCUSTOMER) {
                DialogUtil.getInstance().loadingHide();
                customersList.clear();
                commonRecyclerViewAdapter.notifyDataSetChanged();
                ToastUtil.showErr(data.toString());
            } else if (type == REQUEST_ID_CARD) {
                dismissDialog();
                ToastUtil.showErr("身份证解析失败" + data.toString());
            }

        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CAMERA_ID_CARD_PHOTO comes from the system camera for cloud recognition, 51 from
        // BaseScanActivity, and TAKEPHOTO_CODE from ACamera for on-device OCR. A cancelled result
        // matches none of them.
        if (requestCode == CAMERA_ID_CARD_PHOTO && resultCode == RESULT_OK) {
            // An empty encoding aborts before any dialog is shown, so there is nothing to dismiss.
            String imageToBase64 = PathUtils.imageToBase64(idCardPhotoPath);
            if (TextUtils.isEmpty(imageToBase64)) {
                ToastUtils.showShort("未获取到拍照数据");
                return;
            }
            DialogUtil.getInstance().loadingShow(this, "识别中，请稍后...");
            ll.setVisibility(View.GONE);
            tv.setVisibility(View.VISIBLE);
            pb.setVisibility(View.VISIBLE);
            RequestAliyunIdCardBean requestAliyunIdCardBean = new RequestAliyunIdCardBean();
            RequestAliyunIdCardBean.ConfigureBean configureBean = new RequestAliyunIdCardBean.ConfigureBean();
            // Asks the service for the "face" side of the card, the side that carries the number
            // used for the search.
            configureBean.setSide("face");
            requestAliyunIdCardBean.setImage(imageToBase64);
            requestAliyunIdCardBean.setConfigure(configureBean);
            // Asynchronous; the result comes back through updateUI with type REQUEST_ID_CARD.
            customerBiz.aliyunIdCard(REQUEST_ID_CARD, requestAliyunIdCardBean);
        } else if (requestCode == 51 && resultCode == RESULT_OK) {
            codetype_i = sp_codetype.getSelectedItemPosition();
            saveCodeType(codetype_i);
            if (data != null) {
                String bar = data.getStringExtra("result");
                String result;
                // Customer-number scans go through ScanResultUtils; every other position is
                // shortened by length with getStore.
                if (codetype_i == 0) {
                    result = ScanResultUtils.customerIdResult(bar);
                } else {
                    result = getStore(bar);
                }
                // The shortened value must be all digits unless the company id starts with a
                // particular prefix; after that it is validated and searched like typed input.
                if (isInteger(result) || "3202".equals(companyId.substring(0, 4))) {
                    edit_coustemId.setText(result);
                    //格式校验
                    if(!CheckString(edit_coustemId.getText().toString(),0)){
                        return;
                    }
                    getUseInfo();
                } else {
                    ToastUtil.showErr("扫描结果必须为纯数字");
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == TAKEPHOTO_CODE) {
            saveLog("拍照结束 取得照片数据!");
            ShowDialog("查询数据");
            ll.setVisibility(View.GONE);
            tv.setVisibility(View.VISIBLE);
            pb.setVisibility(View.VISIBLE);
            // The bytes are kept in a field because myThread reads them from there.
            iddata = data.getByteArrayExtra("idcardA");
            saveLog("iddata = " + iddata);
            new myThread().start();
        }
    }

    @Override
    public void DeviceScan(String ustate) {

    }

    /**
     * 使用云脉 OCR 识别身份证照片，结果交给 mOcrHandler 处理
     */
    private class myThread extends Thread {
        @Override
        public void run() {
            saveLog("使用云脉包解析数据 start!");
            // A new engine is created for each recognition run.
            final OcrEngine mOcrEngine = new OcrEngine();
            try {
                idCard = mOcrEngine.recognize(CustomerManageActivity.this, iddata, null, "");
                // Status 1 posts message 1, which reads idCard for the card number. Any other
                // status is sent as the message code itself, and any exception sends -2.
                if (idCard.getRecogStatus() == 1) {
                    //成功解析
                    mOcrHandler.sendMessage(mOcrHandler.obtainMessage(1, ""));
                    saveLog("使用云脉包解析数据OK!");
                } else {
                    //解析失败/解析异常
                    mOcrHandler.sendEmptyMessage(idCard.getRecogStatus());
                    saveLog("使用云脉包解析数据NG!" + idCard.getRecogStatus());
                }
            } catch (Exception e) {
                mOcrHandler.sendEmptyMessage(-2);
                saveLog("使用云脉包解析异常FAIL!");
            }
            saveLog("使用云脉包解析数据 end!");
        }
    }

}
