/*
 * Registers a new gas customer from a single form and posts it to the server. The form can be
 * filled by hand, from an ID card photo read by an OCR engine, and with a customer card number
 * from the serial scanner or a camera scan screen. In one configuration, county and street lists
 * are fetched from the server. Flags derived in initView from the stored company id decide which
 * sections are shown and which checks checkAddData runs, so onCreate must run initView before it
 * reads those flags. On submit, the form is validated and turned into a CreateCustomerBean, sent
 * through Retrofit and RxJava, and the screen closes on success. ID recognition runs on a worker
 * thread and hands its result to the main thread through mOcrHandler.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.hb.bean.CountyBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CreateCustomerBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CreateCustomerResponseBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.JhyEmployee;
import com.brideza.xiangkang.gas.gassend.hb.bean.LocationData;
import com.brideza.xiangkang.gas.gassend.hb.bean.SendingIdentifyingCodeBean;
import com.brideza.xiangkang.gas.gassend.hb.scan.BaseScanCJQActivity;
import com.brideza.xiangkang.gas.gassend.hb.scan.basescan.BaseScanActivity;
import com.brideza.xiangkang.gas.gassend.hb.utils.BaiduLocation;
import com.brideza.xiangkang.gas.gassend.hb.utils.EditTextNoIllegalChar;
import com.brideza.xiangkang.gas.gassend.hb.utils.GetJsonUtil;
import com.brideza.xiangkang.gas.gassend.hb.utils.IDCardEditText;
import com.brideza.xiangkang.gas.gassend.hb.utils.PhoneFormatCheckUtils;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.hb.utils.ScanResultUtils;
import com.brideza.xiangkang.gas.gassend.hb.widget.CountdownButton;
import com.brideza.xiangkang.gas.gassend.hb.yunmai.android.idcard.ACamera;
import com.brideza.xiangkang.gas.gassend.http.retrofit.BaseObserver;
import com.brideza.xiangkang.gas.gassend.http.retrofit.HttpClosedLoopUtil;
import com.brideza.xiangkang.gas.gassend.http.retrofit.ReLoginDeal;
import com.brideza.xiangkang.gas.gassend.http.retrofit.RetrofitHelper;
import com.brideza.xiangkang.gas.gassend.scan.BaseScan;
import com.brideza.xiangkang.gas.gassend.scan.ScanCallBackListener;
import com.brideza.xiangkang.gas.gassend.scan.TipSound;
import com.brideza.xiangkang.gas.gassend.util.ButtonUtils;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.StringUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;
import com.yunmai.android.engine.OcrEngine;
import com.yunmai.android.vo.IDCard;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class JhyCreateCustomerActivity extends BaseScanCJQActivity implements View.OnClickListener {
    /**
     * Labels for the customer type dialog; the chosen index plus one becomes mCustomerType, so
     * this order must stay resident first (1) and non-resident second (2).
     */
    private CharSequence[] charSequences = {"居民", "非居民"};
    /**
     * Both lists hold a placeholder entry at index 0 before the server items, so a spinner
     * position is always the matching list index; they stay null until their fetch succeeds.
     */
    private List<CountyBean> countyBeans, streetBeans;
    private TextView typeSpinner1, tvcontractNo;
    private TextView btnAddCustomerInfo;
    private LinearLayout socialcodelayout, layout_verification_code, layout_streetaddress, llselectuserjhyscan;
    private LinearLayout layoutcontract,
            layout_contract, scanuserliner,
            layout_county,
            layoutverificationcode,
            llbtnconfirm;
    private ProgressBar progresswait2;
    private ImageButton scanuserbut, scanbut;
    private EditTextNoIllegalChar etCustomerName;
    private EditTextNoIllegalChar etCustomerAddress;
    private EditText etCustomerPhone;
    private EditText etCustomerUseAddress;
    private EditText etEnterpriseUnifiedCodingOfSocialCredit;
    private EditTextNoIllegalChar etCustomerManager;
    private EditTextNoIllegalChar etCustomerContactor;
    private IDCardEditText etCustomerIdCard;
    private CountdownButton btn_verification_code;
    private EditText etverificationcode, etcontractNo, usercoustemId;
    private Button btscanning;
    private Button btnScanidcard;
    private EditText editcoustemId;
    private Spinner county_Spinner, streetaddress_Spinner;
    private Spinner spcodetype;
    /**
     * Device model string; the value "ww808_emmc" makes the scan button use the built-in serial
     * scanner instead of the camera scan screen.
     */
    String mtype = android.os.Build.MODEL;
    TipSound sound;
    /**
     * Serial scanner created in initScan and closed in onDestroy; its results arrive through
     * scanResultListener.
     */
    BaseScan scanner = null;
    /**
     * Static reference to the application's shared location client; started in onCreate, read in
     * setPostData, stopped in onDestroy.
     */
    public static BaiduLocation mLocClient;
    /**
     * Receives raw scanner text, trims it and hands it to afterScanAction, which moves the view
     * update onto the UI thread.
     */
    ScanCallBackListener scanResultListener = new ScanCallBackListener() {
        @Override
        public void RevDataOn(String s) {
            afterScanAction(s.trim());
        }
    };
    /**
     * Name, address and ID number from the last successful ID card recognition, filled in the OCR
     * handler.
     */
    private JhyEmployee mCustomerInfo;
    private String HB_URL;
    private String areaid;
    private static String YUEQING = "330382";
    private String companyId;
    /**
     * Request code for the ID card camera screen; the customer card scan screen uses 291 instead,
     * and onActivityResult tells them apart by this value.
     */
    private final int TAKEPHOTO_CODE = 2;
    /**
     * Set by chooseCustomerType as the dialog index plus one and sent unchanged as the customer
     * type.
     */
    private int mCustomerType = 1; // 1.居民  2.非居民
    /**
     * Code returned by the server after a send request; it stays null until a send succeeds, so
     * VerificationCodeCheck can tell "not fetched yet" apart from "not typed".
     */
    private String verificationCode;
    private static final String fileName = "area.json";
    /**
     * Raw photo bytes from the camera result, read by IDThread during recognition.
     */
    private byte[] idData;
    /**
     * Written by IDThread before it posts a message, and read only by mOcrHandler after that
     * message arrives, so the handler sees the recognised card.
     */
    private IDCard idCard;
    /**
     * Raw preference value; onCreate turns it into isCanManualInput via
     * JhySelectUserActivity.IsCanManualInput.
     */
    private int customerCardInputTypeApp;//是否可以手动录入客户卡
    private boolean isCanManualInput;
    /**
     * When true, the card scan row is shown, a typed card number is checked for length and digits,
     * and the number is placed in the request.
     */
    private boolean isScanCustomerCardRequired;//是否需要录入客户卡

    /**
     * 返回码
     */
    public static final int RESULT_RECOG_SUCCESS = 103;
    /**
     * Set as this activity's result whenever ID recognition reports anything other than success.
     */
    public static final int RESULT_RECOG_FAILED = 104;
    public static final int REQUEST_CODE_RECOG = 113;
    /**
     * Returns isShuZhou, which only becomes true inside initView; before that call it is always
     * false.
     */
    private boolean isShowCounty() {
        return isShuZhou;
    }

    /**
     * Becomes true only when the company id equals one exact value; it and isShuZhou are never
     * both set.
     */
    private boolean isXingJiang = false;//是否显示签订合同

    /**
     * Gates the verification code and contract sections, their checks in checkAddData and the
     * contract number in the request.
     */
    private boolean isSignContract() {
        return isXingJiang;
    }

    /**
     * Set in initView when the company id starts with a four-character prefix and the exact-match
     * case above did not apply.
     */
    private boolean isShuZhou = false;//是否显示区县选择

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_customer);
        isScanCustomerCardRequired = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_SCANCUSTOMERCARDREQUIRED);
        customerCardInputTypeApp = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_CANMANUALINPUT);
        isCanManualInput = JhySelectUserActivity.IsCanManualInput(customerCardInputTypeApp);
        mLocClient = ((ApplicationGas) getApplication()).mBaiduLocation;
        // Location must be running before submit, since setPostData reads the latest fix; a null
        // fix is sent as 0,0.
        mLocClient.start();
        HB_URL = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_URL);
        initView();
        setListener();
        initScan();

        // isXingJiang and isShuZhou are assigned inside initView, so these checks see their final
        // values.
        if (isSignContract()) {//新疆定制，需要显示合同签订
            layout_verification_code.setVisibility(View.VISIBLE);
            layout_contract.setVisibility(View.VISIBLE);
        } else {
            layout_verification_code.setVisibility(View.GONE);
            layout_contract.setVisibility(View.GONE);
        }

        if (isShowCounty()) {   //显示区县选择
            layout_county.setVisibility(View.VISIBLE);
            layout_streetaddress.setVisibility(View.VISIBLE);
        } else {
            layout_county.setVisibility(View.GONE);
            layout_streetaddress.setVisibility(View.GONE);
        }

        // TYPE_NULL keeps the soft keyboard from editing the card field, so only a scan can fill
        // it when manual entry is not allowed.
        if (!isCanManualInput) {
            usercoustemId.setInputType(InputType.TYPE_NULL);
        }
    }

    /**
     * Powers the scanner and then closes the scan at once, so it stays idle until the scan button
     * or hardware key calls scan().
     */
    private void initScan() {
        sound = new TipSound(this, R.raw.scan);
        String mScanSerialport = ApplicationGas.devInfo.getScannerSerialport();
        int mBaudrate = ApplicationGas.devInfo.getScannerBaudrate();
        scanner = new BaseScan(mScanSerialport, mBaudrate);     //设置波特率
        scanner.setBack(scanResultListener);
        scanner.openPower();
        scanner.closeScan();
    }

    /**
     * Plays the tip sound, stops the scanner, then normalises the code on the UI thread: a
     * 16-character code is cut to its first 8 characters by getStore, and a leading "E" is
     * dropped. For example, "E1234567" becomes "1234567", and "ABCDEFGH12345678" becomes
     * "ABCDEFGH". The result goes into the card field without the digit check used by the other
     * scan paths.
     */
    private void afterScanAction(String scode) {
        TipSound.play();
        scanner.closeScan();
        final String code = scode;
        JhyCreateCustomerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty or blank code only shows an error; the card field keeps its previous
                // value.
                if (null == code || StringUtil.trimString(code).length() <= 0) {
                    ToastUtil.showErr("扫描错误,请重新扫描!");
                    return;
                }
                String scanCode = code;
                if (scanCode.length() == 16) {
                    scanCode = getStore(scanCode);
                }
                String scancode = "";
                if (scanCode.substring(0, 1).length() > 0) {
                    if (scanCode.substring(0, 1).equals("E")) {
                        scancode = scanCode.substring(1, scanCode.length());
                    } else {
                        scancode = scanCode;
                    }
                } else {
                    scancode = scanCode;
                }

                usercoustemId.setText(scancode);
            }
        });
    }

    /**
     * Shortens a code by length: 10 characters or fewer stay unchanged, exactly 16 keep the first
     * 8, and any other length keeps the last 10. For example, the 12-character "123456789012"
     * becomes "3456789012".
     */
    private String getStore(String s) {
        String str = "";
        if (s.length() <= 10)
            return s;
        else if (s.length() == 16) {
            return s.substring(0, 8);
        } else {
            str = s.substring(s.length() - 10);
        }
        return str;
    }

    /**
     * Registers a location callback that copies the reported address into the use-address field
     * only while that field is empty, so a typed address is never overwritten; the update runs on
     * the UI thread.
     */
    private void setLocalDate() {
        mLocClient.setLocationLintener(new BaiduLocation.LocationLintener() {
            @Override
            public void onLocation(final LocationData locationData) {
                JhyCreateCustomerActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (locationData != null && locationData.getAddress() != null
                                && etCustomerUseAddress != null &&
                                etCustomerUseAddress.getText().toString().trim().equals("")) {
                            etCustomerUseAddress.setText(locationData.getAddress());
                        }
                    }
                });
            }
        });
    }

    /**
     * Routes these three views to onClick; the verification, county and scan controls get their
     * own listeners in initView.
     */
    private void setListener() {
        btnScanidcard.setOnClickListener(this);
        typeSpinner1.setOnClickListener(this);
        btnAddCustomerInfo.setOnClickListener(this);
    }

    /**
     * Gives the street spinner a single placeholder, so its selected position is 0 before any
     * county is chosen; streetBeans stays null until getStreetList succeeds.
     */
    private void initStreetAdapter() {
        List<String> list = new ArrayList<>();
        list.add("请选择");
        SpinnerAdapter adapter = new SpinnerAdapter(this, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        streetaddress_Spinner.setAdapter(adapter);
    }

    /**
     * Binds all views, reads the area and company id from preferences and derives the region
     * flags. It also wires the verification code, county and scan controls, and starts the county
     * fetch when that section applies.
     */
    private void initView() {
        // 底部添加按钮
        llbtnconfirm = (LinearLayout) findViewById(R.id.ll_btn_confirm);
        // 合同编号
        layoutcontract = (LinearLayout) findViewById(R.id.layout_contract);
        tvcontractNo = (TextView) findViewById(R.id.tv_contractNo);
        etcontractNo = (EditText) findViewById(R.id.et_contractNo);
        // 社会信用代码
        socialcodelayout = (LinearLayout) findViewById(R.id.social_code_layout);
        // 客户卡扫描
        scanuserliner = (LinearLayout) findViewById(R.id.scanuser_liner);
        scanuserbut = (ImageButton) findViewById(R.id.scan_user_but);
        usercoustemId = (EditText) findViewById(R.id.user_coustemId);
        layout_verification_code = (LinearLayout) findViewById(R.id.layout_verification_code);
        // 合同签订
        layout_contract = (LinearLayout) findViewById(R.id.layout_contract);
        layoutverificationcode = (LinearLayout) findViewById(R.id.layout_verification_code);
        btn_verification_code = (CountdownButton) findViewById(R.id.btn_verification_code);
        etverificationcode = (EditText) findViewById(R.id.et_verification_code);
        typeSpinner1 = (TextView) findViewById(R.id.type_Spinner1);
        // 区县/街道选择
        layout_county = (LinearLayout) findViewById(R.id.layout_county);
        county_Spinner = (Spinner) findViewById(R.id.county_Spinner);
        layout_streetaddress = (LinearLayout) findViewById(R.id.layout_streetaddress);
        streetaddress_Spinner = (Spinner) findViewById(R.id.streetaddress_Spinner);
        initStreetAdapter();
        // 用户名称
        etCustomerName = (EditTextNoIllegalChar) findViewById(R.id.cpjhy_name);
        // 联系地址
        etCustomerAddress = (EditTextNoIllegalChar) findViewById(R.id.cpjhy_address);
        // 联系人
        etCustomerContactor = (EditTextNoIllegalChar) findViewById(R.id.cpjhy_contacter);
        // 负责人
        etCustomerManager = (EditTextNoIllegalChar) findViewById(R.id.cpjhy_manager);
        // 身份证
        etCustomerIdCard = (IDCardEditText) findViewById(R.id.cpjhy_idcard);
        // 联系电话
        etCustomerPhone = (EditText) findViewById(R.id.cpjhy_phone);
        // 用气地址
        etCustomerUseAddress = (EditText) findViewById(R.id.use_address);
        etEnterpriseUnifiedCodingOfSocialCredit = (EditText) findViewById(R.id.enterprise_unified_social_credit_code);
        btnAddCustomerInfo = (TextView) findViewById(R.id.tv_selectuser_jhy_add);
        btnScanidcard = (Button) findViewById(R.id.bt_scanning);
        areaid = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_AREADID);
        companyId = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID);
        // companyId must be non-null and at least six characters long, since both prefix checks
        // call substring; an exact match takes priority over the four-character prefix.
        if ("65230101101".equals(companyId))
            isXingJiang = true;
        else if ("3205".equals(companyId.substring(0, 4)))//显示区县选择
            isShuZhou = true;

        // For this six-character prefix the manager and contact fields are prefilled with the same
        // text, so those required checks in checkAddData pass without typing.
        if (companyId.substring(0, 6).equals("500016")) {
            etCustomerContactor.setText("用户");
            etCustomerManager.setText("用户");
        }
        // The card scan row is only shown when the stored preference requires a customer card.
        if (CheckUserArea()) {
            scanuserliner.setVisibility(View.VISIBLE);
        }

        // Rejects an empty or invalid phone with a toast and sets the button's flag to false; only
        // a valid number sets the flag to true and requests a code.
        btn_verification_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(etCustomerPhone.getText().toString().trim())) {
                    ToastUtil.showErr("请输入联系电话!");
                    btn_verification_code.flag = false;
                    return;
                }
                if (!PhoneFormatCheckUtils.isPhoneLegal(etCustomerPhone.getText().toString().trim())) {
                    ToastUtil.showErr("请输入合法的手机号码!");
                    btn_verification_code.flag = false;
                    return;
                }
                btn_verification_code.flag = true;
                getVerificationCode(etCustomerPhone.getText().toString().trim());
            }
        });

        // The position indexes countyBeans directly because of its placeholder at index 0; the
        // placeholder has an empty code, so choosing it does not fetch streets. Any selection made
        // before the list arrives is ignored.
        county_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (countyBeans == null) {
                    return;
                }
                String code = countyBeans.get(position).getCode();
                if (!TextUtils.isEmpty(code)) {
                    getStreetList(code);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The district list is only fetched when the county section is shown; its result fills
        // county_Spinner.
        if (isShowCounty())
            getDistrictList("320500");

        // On the "ww808_emmc" model this triggers the serial scanner, whose result comes back
        // through scanResultListener; any other model opens BaseScanActivity with request code
        // 291, handled in onActivityResult.
        scanuserbut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mtype.equals("ww808_emmc")) {
                    scanner.scan();
                } else {
                    Intent itscan = new Intent(JhyCreateCustomerActivity.this, BaseScanActivity.class);
                    startActivityForResult(itscan, 291);
                }

            }
        });
    }

    /**
     * Returns the stored flag that decides whether a customer card number is collected.
     */
    private boolean CheckUserArea() {
        return isScanCustomerCardRequired;
    }

    /**
     * Reads the "area" field of the area.json asset as a comma-separated list and returns true
     * when companyId matches an entry or starts with one of two fixed prefixes.
     */
    private boolean isArea() {

        // 解析字符串
        String content = GetJsonUtil.getJson(this, "area.json");
        Log.e("==============", "json:" + content);
        JSONObject obj;
        String area = null;
        try {
            obj = new JSONObject(content);
            area = obj.getString("area");
            Log.e("==============", "json:" + area);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // split always yields at least one element, so the loop's first pass tests both prefixes
        // even when the list holds no match.
        String[] areas = area.split(",");
        for (String areaid : areas) {
            if (areaid.equals(companyId)) {
                return true;
            } else if (companyId.substring(0, 6).equals("330382")) {
                return true;
            } else if (companyId.substring(0, 4).equals("3302")) {
                return true;
            }

        }
        return false;
    }

    // 选择客户类型（居民/非居民）
    private void chooseCustomerType() {
        // The dialog always preselects index 0, whatever type was chosen earlier. Picking index 1
        // sets mCustomerType to 2 and shows the social credit code row; picking index 0 sets it to
        // 1 and hides the row.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setSingleChoiceItems(charSequences, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                typeSpinner1.setText(charSequences[which]);
                mCustomerType = which + 1;
                if (which == 0) {
                    socialcodelayout.setVisibility(View.GONE);
                } else
                    socialcodelayout.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * When either the typed code or the fetched code is empty, the toast names the missing one,
     * with a missing fetched code taking priority. Otherwise the trimmed input must equal the
     * fetched code exactly.
     */
    private boolean VerificationCodeCheck() {
        if (TextUtils.isEmpty(etverificationcode.getText().toString().trim()) || TextUtils.isEmpty(verificationCode)) {
            Toast.makeText(this, TextUtils.isEmpty(verificationCode) ? "请先获取验证码!" : "请输入验证码!", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!verificationCode.equals(etverificationcode.getText().toString().trim())){
            Toast.makeText(this, "验证码错误!", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    // 检查新增数据
    private boolean checkAddData() {


        // The checks run in a fixed order, and the first failure shows one message and returns
        // false, so the user fixes one field at a time.
        if (isShowCounty()) {//需要选择区县时,检查区县信息是否有选择

            // If the county fetch failed or returned nothing, county and street are not required.
            if (countyBeans != null && countyBeans.size() > 1)  //大于1，代表Spinner有返回数据
            {
                if (county_Spinner.getSelectedItemPosition() <= 0) {
                    Toast.makeText(this, "请选择区县", Toast.LENGTH_SHORT).show();
                    return false;
                }

                // A position of 0 also covers the placeholder-only street adapter from
                // initStreetAdapter, so a county without loaded streets still blocks submit.
                if (streetaddress_Spinner.getSelectedItemPosition() <= 0) {
                    Toast.makeText(this, "请选择街道", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }
        // Contract customers need a matching verification code and a contract number; the contract
        // number is checked again further down with a different message, but this earlier check is
        // reached first.
        if (isSignContract()) {
            if (!VerificationCodeCheck()) {
                return false;
            }
            if (TextUtils.isEmpty(etcontractNo.getText().toString().trim())) {
                Toast.makeText(this, "请先签订合同!", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        // The ID card is required only when the preference asks for it; the comparison is not
        // trimmed, so spaces count as input.
        if (SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_IDENTITY_NO_REQUIRED) && etCustomerIdCard.getText().toString().equals("")) {
            ToastUtil.showErr("请输入身份证！");
            return false;
        }

        // These required-field checks do not trim, so a value made only of spaces passes here but
        // is sent empty after setPostData trims it.
        if (etCustomerName.getText().toString().equals("")) {
            ToastUtil.showErr("请输入用户名称!");
            return false;
        }
        if (etCustomerAddress.getText().toString().equals("")) {
            ToastUtil.showErr("请输入联系地址!");
            return false;
        }
        if (etCustomerPhone.getText().toString().equals("")) {
            ToastUtil.showErr("请输入联系电话!");
            return false;
        }
        if (etCustomerManager.getText().toString().equals("")) {
            ToastUtil.showErr("请输入负责人!");
            return false;
        }
        if (etCustomerContactor.getText().toString().equals("")) {
            ToastUtil.showErr("请输入联系人!");
            return false;
        }
        // An ID number is optional, but when given it must be 15 or 18 characters; for example, 17
        // characters is rejected.
        if (!etCustomerIdCard.getText().toString().equals("") && etCustomerIdCard.getText().toString().length() != 18
                && etCustomerIdCard.getText().toString().length() != 15) {
            ToastUtil.showErr("身份证号长度错误!");
            return false;
        }
        // 合同
        if (isSignContract() && TextUtils.isEmpty(etcontractNo.getText().toString().trim())) {
            ToastUtil.showErr("请输入合同编号!");
            return false;
        }
        // An empty card number passes here, and onClick then asks for confirmation. A filled one
        // must be at most 9 characters and all digits: "1234567890" fails on length, and
        // "12345678A" fails the digit pattern.
        if (CheckUserArea()) {
            if (usercoustemId.getText().toString().equals("")) {
                return true;
            } else {
                if (usercoustemId.getText().toString().length() > 9) {
                    ToastUtil.showErr("用户卡编号长度不能超过9位!");
                    return false;
                }
                String check = "[0-9]*";
                Pattern regex = Pattern.compile(check);
                Matcher matcher = regex.matcher(usercoustemId.getText().toString());
                boolean isDigits = matcher.matches();
                if (!isDigits) {
                    ToastUtil.showErr("扫描的用户卡编号错误!");
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Asks whether to submit without a card number: "yes" builds and sends the request, and "no"
     * hides the loading dialog shown by onClick. Touching outside does not dismiss the dialog.
     */
    private void checkCustomerId() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("未扫描客户卡编码,是否提交");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                createCustomer(setPostData());
            }
        });
        builder.setNeutralButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogUtil.getInstance().loadingHide();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Builds the request from trimmed form values; the card code and contract number are only
     * filled when their features are on and are set to empty strings otherwise.
     */
    private CreateCustomerBean setPostData() {
        CreateCustomerBean createCustomerBean = new CreateCustomerBean();
        if (CheckUserArea())
            createCustomerBean.setCode(usercoustemId.getText().toString());
        else
            createCustomerBean.setCode("");
        createCustomerBean.setName(etCustomerName.getText().toString().trim());
        createCustomerBean.setAddress(etCustomerAddress.getText().toString().trim());
        createCustomerBean.setType(mCustomerType);
        createCustomerBean.setManager(etCustomerManager.getText().toString().trim());
        createCustomerBean.setContacter(etCustomerContactor.getText().toString().trim());
        createCustomerBean.setIdCardNo(etCustomerIdCard.getText().toString().trim());
        createCustomerBean.setPhone1(etCustomerPhone.getText().toString().trim());
        createCustomerBean.setGasUsagePoint(etCustomerUseAddress.getText().toString().trim());
        createCustomerBean.setLicenseNumber(etEnterpriseUnifiedCodingOfSocialCredit.getText().toString().trim());
        // With no location fix, both coordinates are sent as "0".
        LocationData location = mLocClient.getlocalData();
        CreateCustomerBean.LocationBean locationBean = new CreateCustomerBean.LocationBean();
        if (location == null) {
            locationBean.setLatitude("0");
            locationBean.setLongitude("0");
        } else {
            locationBean.setLatitude(setLocationValue(location.getLatitude()));
            locationBean.setLongitude(setLocationValue(location.getLongitude()));
        }
        createCustomerBean.setLocation(locationBean);
        if (isSignContract()) {
            createCustomerBean.setContractNo(etcontractNo.getText().toString());
        } else
            createCustomerBean.setContractNo("");

        // The town fields are only set once a street list has loaded, which implies the county
        // spinner has an adapter. The town name joins the two names: county "A" and street "B"
        // give "AB". With the placeholder still selected on both, the town code is empty.
        int countyPosition = county_Spinner.getSelectedItemPosition();
        int streetPosition = streetaddress_Spinner.getSelectedItemPosition();
        if (countyPosition != -1 && streetBeans != null) {
            createCustomerBean.setTownCode(streetBeans.get(streetPosition).getCode());
            createCustomerBean.setTownName(countyBeans.get(countyPosition).getName() + streetBeans.get(streetPosition).getName());

        }
        return createCustomerBean;
    }

    /**
     * A coordinate whose text equals Double.MIN_VALUE as Java prints it ("4.9E-324") is sent as
     * "0"; any other value passes through unchanged.
     */
    private String setLocationValue(String coordinate) {
        String value;
        if (coordinate.equals("4.9E-324")) {
            value = "0";
        } else {
            value = coordinate;
        }
        return value;
    }

    /**
     * defer builds the request only when subscribed. The schedulers come from
     * RetrofitHelper.applySchedulers, and ReLoginDeal.relogin(1) is applied before the observer.
     * On success the screen closes; on failure only the loading dialog is hidden, so the form
     * stays filled for another try.
     */
    private void createCustomer(final CreateCustomerBean createCustomerBean) {
        Observable.defer(new Callable<ObservableSource<Response<CreateCustomerResponseBean>>>() {
            @Override
            public ObservableSource<Response<CreateCustomerResponseBean>> call() throws Exception {
                return RetrofitHelper.getServiceApiHB(HB_URL)
                        .createCustomer(ApplicationGas.HB_Token, createCustomerBean);
            }
        }).compose(RetrofitHelper.applySchedulers())
                .compose(ReLoginDeal.<CreateCustomerResponseBean>relogin(1))
                .subscribe(new BaseObserver<CreateCustomerResponseBean>() {
                    @Override
                    public void onSuccess(CreateCustomerResponseBean createCustomerResponseBean) {
                        ToastUtil.showErr("用户新建成功!");
                        DialogUtil.getInstance().loadingHide();
                        JhyCreateCustomerActivity.this.finish();

                    }

                    @Override
                    public void onFailure(Object e) {
                        DialogUtil.getInstance().loadingHide();
                    }
                });
    }

    private int whichActivityTo = 0; // 0.派送  1.入户安检

    /**
     * The dialog cannot be cancelled and starts on choice 0. "Cancel" closes this screen, and
     * "confirm" opens JhyIndexActivity with the key "delivery" only when choice 0 is selected.
     */
    private void whichTo() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setSingleChoiceItems(new CharSequence[]{"配送", "入户安检"}, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                whichActivityTo = which;
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (whichActivityTo == 0) {
                    Intent intent = new Intent(JhyCreateCustomerActivity.this, JhyIndexActivity.class);
                    intent.putExtra("choosekey", "delivery");
                    startActivity(intent);
                }
            }
        });
        builder.show();
    }

    @Override
    public void onClick(View v) {
        // Taps on the same view in quick succession are dropped by ButtonUtils, which keeps a
        // double tap from sending two create requests.
        if (!ButtonUtils.isFastDoubleClick(v.getId())) {
            switch (v.getId()) {
                case R.id.type_Spinner1:   // 选择客户类型（居民和非居民）
                    chooseCustomerType();
                    break;
                case R.id.tv_selectuser_jhy_add:    // 添加
                    // The loading dialog is shown before branching; createCustomer's callbacks or
                    // the "no" button of the confirm dialog hide it again.
                    if (checkAddData()) {
                        DialogUtil.getInstance().loadingShow(JhyCreateCustomerActivity.this, "上传数据中...");
                        if (CheckUserArea()) {
                            if (usercoustemId.getText().toString().equals(""))
                                checkCustomerId();
                            else
                                createCustomer(setPostData());
                        } else
                            createCustomer(setPostData());
                    }
                    break;
                case R.id.bt_scanning:  // 扫描身份证
                    Intent intent = new Intent(JhyCreateCustomerActivity.this, ACamera.class);
                    startActivityForResult(intent, TAKEPHOTO_CODE);
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera result carries the photo under "idcardA" and starts recognition off the UI
        // thread. The 291 scan result is parsed by ScanResultUtils, and anything that is not an
        // integer is rejected before it reaches the card field.
        if (requestCode == TAKEPHOTO_CODE && resultCode == RESULT_OK && null != data) {
            idData = data.getByteArrayExtra("idcardA");
            new IDThread().start();

        } else if (requestCode == 291 && resultCode == RESULT_OK && null != data) {
            String scanresult = data.getStringExtra("result");
            String code = ScanResultUtils.customerIdResult(scanresult);
            if (!isInteger(code)) {
                ToastUtil.showErr("客户卡非法");
                return;
            }
            usercoustemId.setText(code);
        }
    }

    /**
     * Accepts an optional sign followed by any number of digits, so "-12" and even "" return true,
     * while "1a" returns false.
     */
    public static boolean isInteger(String value) {
        return Pattern.compile("^[-\\+]?[\\d]*$").matcher(value).matches();
    }

    /**
     * The layout resource is passed as 0 because getView inflates its own item layout; callers set
     * the dropdown layout with setDropDownViewResource.
     */
    class SpinnerAdapter extends ArrayAdapter<String> {

        private Context context;

        public SpinnerAdapter(final Context context,
                              final List<String> objects) {
            super(context, 0, objects);
            this.context = context;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {

            // A fresh row is inflated on every call and convertView is ignored; setTextSize with a
            // float uses scaled pixels, so the text is 15sp.
            View view = LayoutInflater.from(context).inflate(R.layout.myspinner_item, null);
            TextView tv = (TextView) view.findViewById(R.id.text1);
            tv.setText(getItem(position));
            tv.setTextSize(15f);
            return view;
        }

    }


    /**
     * Hides any leftover loading dialog, stops the shared location client and closes the scanner
     * port before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        DialogUtil.getInstance().loadingHide();
        if (mLocClient != null) {
            mLocClient.stop();
        }
        if (scanner != null) {
            scanner.close();// 关闭扫码口
        }
        super.onDestroy();
    }

    //获取验证码
    private void getVerificationCode(final String phone) {
        // Requests a code for the phone number; the returned code is kept in verificationCode for
        // VerificationCodeCheck, and a failure clears the countdown timer on the button.
        Observable.defer(new Callable<ObservableSource<Response<SendingIdentifyingCodeBean>>>() {
            @Override
            public ObservableSource<Response<SendingIdentifyingCodeBean>> call() throws Exception {
                return RetrofitHelper.getServiceApiHB(HB_URL)
                        .sendingIdentifyingCode(ApplicationGas.HB_Token, phone);
            }
        }).compose(RetrofitHelper.applySchedulers())
                .compose(ReLoginDeal.<SendingIdentifyingCodeBean>relogin(1))
                .subscribe(new BaseObserver<SendingIdentifyingCodeBean>() {
                    @Override
                    public void onSuccess(SendingIdentifyingCodeBean sendingIdentifyingCodeBean) {
                        if (sendingIdentifyingCodeBean != null) {
                            verificationCode = sendingIdentifyingCodeBean.getIdentifyingCode();
                            ToastUtil.showErr("验证码发送成功！");
                        }
                    }

                    @Override
                    public void onFailure(Object e) {
                        btn_verification_code.clearTimer();
                    }
                });
    }

    //获取区县/自治县列表
    private void getDistrictList(final String cityCode) {
        // Uses the district base URL with no token. On success a placeholder is put at index 0 and
        // then every server item is appended, so 3 districts give 4 entries, and spinner position
        // n maps to countyBeans at n. On failure countyBeans stays null, and checkAddData skips
        // the county checks.
        Observable.defer(new Callable<ObservableSource<Response<ArrayList<CountyBean>>>>() {
            @Override
            public ObservableSource<Response<ArrayList<CountyBean>>> call() throws Exception {
                return RetrofitHelper.getServiceApiHB(HttpClosedLoopUtil.str_URL_DISTRICT)
                        .getDistrictList(cityCode);
            }
        }).compose(RetrofitHelper.applySchedulers())
                .compose(ReLoginDeal.<ArrayList<CountyBean>>relogin(1))
                .subscribe(new BaseObserver<ArrayList<CountyBean>>() {
                    @Override
                    public void onSuccess(ArrayList<CountyBean> DistrictBeanList) {
                        countyBeans = new ArrayList<>();
                        CountyBean countyBean = new CountyBean();
                        countyBean.setId("");
                        countyBean.setCode("");
                        countyBean.setName("请选择");
                        countyBeans.add(countyBean);
                        for (int i = 0; i < DistrictBeanList.size(); i++) {
                            countyBeans.add(DistrictBeanList.get(i));
                        }
                        List<String> districtNameList = new ArrayList<String>();
                        for (CountyBean districtName : countyBeans) {
                            districtNameList.add(districtName.getName());
                        }
                        SpinnerAdapter adapter = new SpinnerAdapter(JhyCreateCustomerActivity.this, districtNameList);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        county_Spinner.setAdapter(adapter);
                    }

                    @Override
                    public void onFailure(Object e) {

                    }
                });
    }

    //获取乡/镇/街道列表
    private void getStreetList(final String districtCode) {
        // Each county selection replaces streetBeans and installs a new adapter with a placeholder
        // at index 0, so streets from an earlier county are never kept; a failure leaves the
        // previous list in place.
        Observable.defer(new Callable<ObservableSource<Response<ArrayList<CountyBean>>>>() {
            @Override
            public ObservableSource<Response<ArrayList<CountyBean>>> call() throws Exception {
                return RetrofitHelper.getServiceApiHB(HttpClosedLoopUtil.str_URL_DISTRICT)
                        .getTownList(districtCode);
            }
        }).compose(RetrofitHelper.applySchedulers())
                .compose(ReLoginDeal.<ArrayList<CountyBean>>relogin(1))
                .subscribe(new BaseObserver<ArrayList<CountyBean>>() {
                    @Override
                    public void onSuccess(ArrayList<CountyBean> StreetBeanList) {
                        streetBeans = new ArrayList<>();
                        CountyBean countyBean = new CountyBean();
                        countyBean.setId("");
                        countyBean.setCode("");
                        countyBean.setName("请选择");
                        streetBeans.add(countyBean);
                        for (int i = 0; i < StreetBeanList.size(); i++) {
                            streetBeans.add(StreetBeanList.get(i));
                        }
                        List<String> streetNameList = new ArrayList<String>();
                        for (CountyBean streetName : streetBeans) {
                            streetNameList.add(streetName.getName());
                        }
                        SpinnerAdapter adapter1 = new SpinnerAdapter(JhyCreateCustomerActivity.this, streetNameList);
                        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        streetaddress_Spinner.setAdapter(adapter1);
                    }

                    @Override
                    public void onFailure(Object e) {

                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hardware key with code 135 starts the serial scanner, and the event still goes to the
        // base class.
        if (keyCode == 135) {
            scanner.scan();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void DeviceScan(String result) {
        String code = ScanResultUtils.customerIdResult(BaseScanActivity.getstore(result));
        if (!isInteger(code)) {
            ToastUtil.showErr("客户卡非法");
            return;
        }
        usercoustemId.setText(code);
    }

    /**
     * Built on the main thread, so it runs there and may touch views. Message 1 means success and
     * fills the form from idCard; every other code shows the matching message and sets
     * RESULT_RECOG_FAILED. Codes 3, -2 and any unlisted code share the blur message.
     */
    @SuppressLint("HandlerLeak")
    private Handler mOcrHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case -2:
                    ToastUtil.showErr(getResources().getString(R.string.reco_dialog_blur));
                    JhyCreateCustomerActivity.this.setResult(RESULT_RECOG_FAILED);
                    break;
                case 1:

                    // A recognition that reports success but returns no card number only shows an
                    // error and leaves the form unchanged.
                    if (idCard.getCardNo() == null) {
                        ToastUtil.showErr("拍照错误！");
                        return false;
                    }

                    // The card holder's name fills the customer, manager and contact fields at
                    // once, which satisfies all three required checks.
                    etCustomerName.setText(idCard.getName());
                    etCustomerManager.setText(idCard.getName());
                    etCustomerContactor.setText(idCard.getName());

                    etCustomerAddress.setText(idCard.getAddress());
                    etCustomerIdCard.setText(idCard.getCardNo());
                    mCustomerInfo = new JhyEmployee();
                    mCustomerInfo.setAddress(idCard.getAddress() == null ? "" : idCard.getAddress());
                    mCustomerInfo.setIdentityCard(idCard.getCardNo());
                    mCustomerInfo.setId(idCard.getCardNo());
                    mCustomerInfo.setName(idCard.getName());
                    break;
                case 5:
                    ToastUtil.showErr(getResources().getString(R.string.reco_dialog_imei));
                    JhyCreateCustomerActivity.this.setResult(RESULT_RECOG_FAILED);
                    break;
                case 6:
                    ToastUtil.showErr(getResources().getString(R.string.reco_dialog_cdma));
                    JhyCreateCustomerActivity.this.setResult(RESULT_RECOG_FAILED);
                    break;
                case 7: //扫描超时
                    ToastUtil.showErr(getResources().getString(R.string.reco_dialog_time_out));
                    JhyCreateCustomerActivity.this.setResult(RESULT_RECOG_FAILED);
                    break;
                case 8:
                    ToastUtil.showErr(getResources().getString(R.string.reco_dialog_licens));
                    JhyCreateCustomerActivity.this.setResult(RESULT_RECOG_FAILED);
                    break;
                case 9:
                    ToastUtil.showErr(getResources().getString(R.string.reco_dialog_engine_init));
                    JhyCreateCustomerActivity.this.setResult(RESULT_RECOG_FAILED);
                    break;
                case 10:
                    ToastUtil.showErr(getResources().getString(R.string.reco_dialog_fail_copy));
                    JhyCreateCustomerActivity.this.setResult(RESULT_RECOG_FAILED);
                    break;
                case 3:
                    ToastUtil.showErr(getResources().getString(R.string.reco_dialog_blur));
                    JhyCreateCustomerActivity.this.setResult(RESULT_RECOG_FAILED);
                    break;
                default:
                    ToastUtil.showErr(getResources().getString(R.string.reco_dialog_blur));
                    JhyCreateCustomerActivity.this.setResult(RESULT_RECOG_FAILED);
                    break;
            }
            return false;
        }
    });

    /**
     * Runs the OCR engine on the photo bytes off the UI thread. It stores the card in idCard
     * before messaging the handler: status 1 posts message 1, any other status is posted as its
     * own code, and any exception posts -2.
     */
    private class IDThread extends Thread {

        @Override
        public void run() {
            super.run();
            OcrEngine engine = new OcrEngine();
            try {
                idCard = engine.recognize(JhyCreateCustomerActivity.this, idData, null, "");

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
}
