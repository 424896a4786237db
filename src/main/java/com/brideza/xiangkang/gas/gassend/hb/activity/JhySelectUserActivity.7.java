package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.brideza.xiangkang.gas.gassend.hb.bean.JhyEmployee;
import com.brideza.xiangkang.gas.gassend.hb.scan.BaseScanCJQActivity;
import com.brideza.xiangkang.gas.gassend.hb.scan.basescan.BaseScanActivity;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.hb.yunmai.android.idcard.ACamera;
import com.brideza.xiangkang.gas.gassend.http.biz.SalesOrderBiz;
import com.brideza.xiangkang.gas.gassend.http.biz.SecurityBiz;
import com.brideza.xiangkang.gas.gassend.http.biz.SupplyAgreementBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.scan.BaseScan;
import com.brideza.xiangkang.gas.gassend.ui.activity.zxing.MyCaptureActivity;
import com.brideza.xiangkang.gas.gassend.util.ButtonUtils;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;
import com.zxing.activity.CaptureActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class JhySelectUserActivity extends BaseScanCJQActivity implements AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener {

    private int which;
    private boolean is_city_security_code;
    private boolean is_bind_qrcode;
    int Security_isCheck;
    private ImageView iv_scan;

    private TextView revise_phone;
    private TextView revise_name;
    private TextView tv_selectuser_jhy_confirm;
    private TextView revise_address_lx;
    private TextView revise_address;
    private TextView revise_zhizhao;
    private TextView revise_saas;
    private TextView revise_type;
    private TextView revise_idcardnum;
    private TextView customercard_update;
    /**
     * Static, so the looked-up customer is shared by every instance of this activity and outlives
     * any one of them. Each revise screen and each confirm branch reads it, so it must be set by a
     * lookup before those run.
     */
    private static JhyEmployee Employer;
    // 地址


    private EditText use_address;
    private Button btn_scanning;
    private EditText edit_CoustemId;
    private int i_scanflag;
    private Button btn_Check;
    private int codetype_i;
    private ImageButton scan_but;
    private ImageButton scan_user_but;
    private Spinner sp_codetype;
    private EditText cpjhy_name;
    private EditText user_coustemId;
    BaseScan scanner;
    private SecurityBiz securityBiz;//安检相关
    private SalesOrderBiz salesOrderBiz;
    private SupplyAgreementBiz supplyAgreementBiz;
	String mtype;
    private int i;
    private boolean isShuZhou;
    private String myId;//用户编号
    private String overstockSetting;
    private int selectCodeTypeNowIndex;
    private boolean isCanSearchByCustomerCard;
    private boolean isClick;
    private String str_province;  //回传省份
    private String str_city;    //回传城市
    private String str_street; //回传街道名称
    private  String county_code;
    private String str_country;   //回传区县
    private String str_address;   //回传地址
    private  String street_code;  //回传街道代码
    private String addressDetail;
    private String idCardPhotoPath;
    private boolean isAliyunIdCard;
    private boolean isNeedGasContractSign;
    public String customerId;
    UpdateUI updateUI;

    // Wires up the focus, click, item-selection and touch handlers of the views.
    private void setListener() {
        // i records which field last gained focus: 1 for this query field, 2 for user_coustemId.
        edit_CoustemId.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    i = 1;
                }
            }
        });

        user_coustemId.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    i = 2;
                }
            }
        });

        btn_Check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 is search by customer number. When that is not allowed, the previous
                // selection is restored and nothing is queried.
                if (!isCanSearchByCustomerCard && sp_codetype.getSelectedItemPosition() == 0) {
                    sp_codetype.setSelection(selectCodeTypeNowIndex);
                    ToastUtil.showErr("暂不支持该查询条件");
                    return;
                }

                softkeyHide();
                // The code type is saved before the empty and format checks, so a rejected query
                // still stores the chosen type.
                codetype_i = sp_codetype.getSelectedItemPosition();
                Log.e("==========","codetype_i-------" + codetype_i);
                saveCodeType(codetype_i);
                if (edit_CoustemId.getText().toString().equals("")) {
                    // display prompt
                    ToastUtil.showErr("请输入查询代码!");
                    return;
                }
                if (!CheckString(edit_CoustemId.getText().toString(),0)) {
                    return;
                }
                // Buttons are disabled before the lookup starts, and nothing in this listener
                // re-enables them.
                SetButClickEbable(false);
                CloseInfo();
                getUseInfo();

            }
        });

        use_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        revise_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request 7000 passes the current address parts. county_code travels under the key
                // "country_code".
                startActivityForResult(new Intent(JhySelectUserActivity.this, ChooseAddressActivity.class)
                        .putExtra("str_province",str_province)
                        .putExtra("str_city",str_city)
                        .putExtra("str_country",str_country)
                        .putExtra("str_street",str_street)
                        .putExtra("country_code",county_code)
                        .putExtra("str_address",str_address)
                        .putExtra("street_code",street_code)
                        .putExtra("address_detail",addressDetail)
                        , 7000);
            }
        });
        iv_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(JhySelectUserActivity.this, ScanNewActivity.class),1008);
            }
        });
        revise_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(JhySelectUserActivity.this,JhyReviseUserPhoneActivity.class);
                intent.putExtra("user_info",Employer);
                // Every revise screen except the ID card one (25) uses request code 18. A result
                // with code 18 therefore does not tell which field was edited.
                startActivityForResult(intent,18);
            }
        });
        revise_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(JhySelectUserActivity.this,JhyReviseUserNameActivity.class);
                intent.putExtra("user_info",Employer);
                startActivityForResult(intent,18);
            }
        });

        revise_address_lx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(JhySelectUserActivity.this,JhyReviseUserAddressActivity.class);
                intent.putExtra("user_info",Employer);
                startActivityForResult(intent,18);
            }
        });
        revise_zhizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(JhySelectUserActivity.this,JhyReviseZhiZhaoActivity.class);
                intent.putExtra("user_info",Employer);
                startActivityForResult(intent,18);
            }
        });
        revise_saas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(JhySelectUserActivity.this,JhyReviseSaasActivity.class);
                intent.putExtra("user_info",Employer);
                startActivityForResult(intent,18);
            }
        });

        revise_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(JhySelectUserActivity.this,JhyReviseTypeActivity.class);
                intent.putExtra("user_info",Employer);
                startActivityForResult(intent,18);
            }
        });
        revise_idcardnum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(JhySelectUserActivity.this,JhyReviseUserIDCardActivity.class);
                intent.putExtra("user_info",Employer);
                startActivityForResult(intent,25);
            }
        });
        customercard_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JhySelectUserActivity.this,UpdateCustomerCardActivity.class);
                intent.putExtra("user_info",Employer);
                startActivityForResult(intent,1000);
            }
        });
        // The label is chosen once here, with QR binding and city security code taking precedence
        // over the stored activity type. The click handler reads the type again, so the action
        // follows the value at click time.
        int type = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_WHICH_ACTIVITY, -1);
        if (is_bind_qrcode) {
            tv_selectuser_jhy_confirm.setText("二维码绑定");
        } else if (is_city_security_code) {
            // salesOrderBiz is created only in city security code mode.
            salesOrderBiz = new SalesOrderBiz(this, updateUI);
            tv_selectuser_jhy_confirm.setText("绑定");
            tv_selectuser_jhy_confirm.setEnabled(true);
        } else if (type == 0) {
            tv_selectuser_jhy_confirm.setText("安  检");
        } else if (type == 3) {
            tv_selectuser_jhy_confirm.setText("押  瓶");
        } else {
            tv_selectuser_jhy_confirm.setText("进入配送");
        }
        tv_selectuser_jhy_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated fast taps are dropped so the same screen or request is not started
                // twice.
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }
                if (is_bind_qrcode) {
                    startActivityForResult(new Intent(JhySelectUserActivity.this, CaptureActivity.class).putExtra("is_bind_qrcode",true), 8899);
                } else if (is_city_security_code) {
                    if (TextUtils.isEmpty(customerId)) {
                        ToastUtil.show("请先查询用户");
                        return;
                    }
                    // On the "U1" device the scanner opens after a one second delay, and on all
                    // others it opens at once. Both use request code 30000.
                    if ("U1".equals(mtype)) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startActivityForResult(new Intent(JhySelectUserActivity.this, MyCaptureActivity.class).putExtra("title","扫一扫"), 30000);
                            }
                        },1000);
                    } else {
                        startActivityForResult(new Intent(JhySelectUserActivity.this, MyCaptureActivity.class).putExtra("title","扫一扫"), 30000);
                    }
                } else {
                    if (!checkNext()) {
                        return;
                    }
                    // The contract check is skipped entirely when isShuZhou is set. Otherwise an
                    // expired or missing contract blocks every mode below.
                    if (!isShuZhou && isSignContract() && Employer.isContractExpiried()) {
                        ToastUtil.showErr("该用户暂未签订合同或已过期");
                        return;
                    }
                    int key = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_WHICH_ACTIVITY, -1);
                    boolean enableForceSecurity = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_ENABLE_FORCE_SECURITY, false);
                    Log.e("==========","key------" + key);
                    String str3= "";
                    if (key == 0) {
                        // Not yet inspected: customer types "2" and "3" go to the non-resident
                        // scan choice, and all other types go to the security state choice.
                        if (Security_isCheck == 0) {// 没有安检
                            if ("2".equals(Employer.getType()) || "3".equals(Employer.getType())) {
                                chooseNonResidentScan();
                                return;
                            }
                            chooseSecurityState();
                            return;
                        }

                        DialogUtil.getInstance().loadingShow(JhySelectUserActivity.this,"查询中...");
                        // The request code tells the result which flow asked. 9000 is the plain
                        // security mode, and 8898 is the forced check that runs before delivery in
                        // keys 1, 2 and 5.
                        securityBiz.checkHouseholdInspection(9000,customerId);
                    } else if (key == 1) {
                        // When digital house numbers are on, delivery needs a non-empty govern
                        // address code. Without one the user is only offered the update screen
                        // (20000) and delivery does not start.
                        if (SPForHBUtil.getInstance().getBoolean(SPForHBUtil.USE_DIGITAL_NUMBER, false) && (Employer.getGovernAddressCode() == null || Employer.getGovernAddressCode().equals(""))) {
                            AlertDialog a_dlart = new AlertDialog.Builder(JhySelectUserActivity.this).create();
                            a_dlart.setTitle("提示");
                            a_dlart.setMessage("您尚未扫描数字门牌，是否立即前往？");
                            // The dialog cannot be cancelled, so one of the two buttons must be
                            // pressed. Cancel does nothing.
                            a_dlart.setCancelable(false);
                            a_dlart.setButton(AlertDialog.BUTTON_POSITIVE,"确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(JhySelectUserActivity.this, JhyUpdateUserActivity.class);
                                    intent.putExtra("CUSTOMERINFO", Employer);
                                    // Only this branch passes which to the update screen. The key
                                    // 2 branch below does not.
                                    intent.putExtra("which",JhySelectUserActivity.this.which);
                                    startActivityForResult(intent, 20000);
                                }
                            });
                            a_dlart.setButton(AlertDialog.BUTTON_NEGATIVE,"取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            a_dlart.setIcon(android.R.drawable.ic_dialog_alert);
                            a_dlart.show();
                        } else {
                            if (enableForceSecurity) {
                                DialogUtil.getInstance().loadingShow(JhySelectUserActivity.this,"查询中...");
                                securityBiz.checkHouseholdInspection(8898,customerId);
                                return;
                            }
                            gotoDelivery1();
                        }
                    } else if (key == 2) {
                        if (SPForHBUtil.getInstance().getBoolean(SPForHBUtil.USE_DIGITAL_NUMBER, false) && (Employer.getGovernAddressCode() == null || Employer.getGovernAddressCode().equals(""))) {
                            AlertDialog a_dlart = new AlertDialog.Builder(JhySelectUserActivity.this).create();
                            a_dlart.setTitle("提示");
                            a_dlart.setMessage("您尚未扫描数字门牌，是否立即前往？");
                            a_dlart.setCancelable(false);
                            a_dlart.setButton(AlertDialog.BUTTON_POSITIVE,"确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(JhySelectUserActivity.this, JhyUpdateUserActivity.class);
                                    intent.putExtra("CUSTOMERINFO", Employer);
                                    startActivityForResult(intent, 20000);
                                }
                            });
                            a_dlart.setButton(AlertDialog.BUTTON_NEGATIVE,"取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            a_dlart.setIcon(android.R.drawable.ic_dialog_alert);
                            a_dlart.show();
                        } else if (isNeedGasContractSign) {
                            DialogUtil.getInstance().loadingShow(JhySelectUserActivity.this, "正在加载，请稍后...");
                            supplyAgreementBiz.getDataSupplyNanJing(9004, customerId);
                        } else {
                            if (enableForceSecurity) {
                                DialogUtil.getInstance().loadingShow(JhySelectUserActivity.this,"查询中...");
                                securityBiz.checkHouseholdInspection(8898,customerId);
                                return;
                            }
                            gotoDelivery2();
                        }
                    } else if (key == 3) {  // 押瓶
                        Intent it = new Intent(JhySelectUserActivity.this, MortgagedCylinderActivity.class);
                        // str3 is always "" at this point, so barcode is empty and a null
                        // overstockSetting is sent as "".
                        it.putExtra("barcode", str3);
                        // Only this branch refuses an empty customerId. The intent built above is
                        // dropped in that case.
                        if ((customerId == null) || customerId.equals("")) {
                            ToastUtil.showErr("客户编码为空！");
                            return;
                        }
                        it.putExtra("CustomerId", customerId);
                        it.putExtra("CustomerNumber", myId);
                        it.putExtra("OverstockSetting", overstockSetting != null ? overstockSetting : str3);
                        // A null customer type is sent as 0. A non-numeric type makes
                        // Integer.valueOf throw NumberFormatException.
                        it.putExtra("CustomerType", Integer.valueOf(Employer.getType() == null ? "0" : Employer.getType()));
                        it.putExtra("CustomerName", cpjhy_name.getText().toString());

                        JhySelectUserActivity.this.startActivity(it);
                    } else if (key == 4) {
                        Intent intent = new Intent(JhySelectUserActivity.this,AddCustomerDeliveryActivity.class);
                        // TYPE 1 is sent from key 4 and TYPE 2 from key 5. Both send
                        // Employer.getId() as customerNum, while key 3 sends myId.
                        intent.putExtra("TYPE",1);
                        intent.putExtra("customerName",Employer.getName());
                        intent.putExtra("customerId", customerId);
                        intent.putExtra("customerNum", Employer.getId());
                        startActivity(intent);
                    } else if (key == 5) {
                        if (isNeedGasContractSign) {
                            DialogUtil.getInstance().loadingShow(JhySelectUserActivity.this, "正在加载，请稍后...");
                            supplyAgreementBiz.getDataSupplyNanJing(9004, customerId);
                        } else {
                            if (enableForceSecurity) {
                                DialogUtil.getInstance().loadingShow(JhySelectUserActivity.this,"查询中...");
                                securityBiz.checkHouseholdInspection(8898,customerId);
                                return;
                            }
                            Intent intent = new Intent(JhySelectUserActivity.this,AddCustomerDeliveryActivity.class);
                            intent.putExtra("TYPE",2);
                            intent.putExtra("customerName",Employer.getName());
                            intent.putExtra("customerId", customerId);
                            intent.putExtra("customerNum", Employer.getId());
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        btn_scanning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetButClickEbable(false);
                // Taking a photo forces the query kind to ID card number (index 2) and saves it.
                sp_codetype.setSelection(2);
                selectCodeTypeNowIndex = 2;

                codetype_i = sp_codetype.getSelectedItemPosition();
                Log.e("==========","codetype_i-------" + codetype_i);
                saveCodeType(codetype_i);

                saveLog("**************");
                saveLog("点击拍照按钮 start!");
                // Info is cleared only if the confirm button is showing.
                if (tv_selectuser_jhy_confirm.getVisibility() == View.VISIBLE) {
                    CloseInfo();
                }
                // i_scanflag records which button started the capture: 1 photo, 2 scan_but, 3
                // scan_user_but.
                i_scanflag = 1;
                if (isAliyunIdCard) {
                    if ("U1".equals(mtype)) {
                        new Handler().postDelayed(() -> {
                            // The file name is the time to the second, 14 digits plus ".jpg". Two
                            // photos taken within the same second get the same path.
                            idCardPhotoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
                            Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(idCardPhotoPath)));
                            startActivityForResult(imageCaptureIntent, 22000);
                        },1000);
                    } else {
                        idCardPhotoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
                        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(idCardPhotoPath)));
                        startActivityForResult(imageCaptureIntent, 22000);
                    }
                } else {
                    // Without Aliyun ID card recognition, the ACamera screen is used with request
                    // code 2.
                    Intent it1 = new Intent(JhySelectUserActivity.this, ACamera.class);
                    startActivityForResult(it1, 2);
                }
                saveLog("点击拍照按钮 end!");
            }
        });

        scan_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isCanSearchByCustomerCard && sp_codetype.getSelectedItemPosition() == 0) {
                    sp_codetype.setSelection(selectCodeTypeNowIndex);
                    ToastUtil.showErr("暂不支持该查询条件");
                    return;
                }

                SetButClickEbable(false);

                CloseInfo();

                i_scanflag = 2;
                // On "ww808_emmc" the built-in scanner is used and buttons are re-enabled at once.
                // On this path the code type is not saved.
                if (mtype.equals("ww808_emmc")) {
                    scanner.scan();
                    SetButClickEbable(true);
                    return;
                }
                codetype_i = sp_codetype.getSelectedItemPosition();
                Log.e("==========","codetype_i-------" + codetype_i);
                saveCodeType(codetype_i);

                Intent it = new Intent(JhySelectUserActivity.this, BaseScanActivity.class);
                startActivityForResult(it,51);
            }
        });

        scan_user_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetButClickEbable(false);
                i_scanflag = 3;
                if (mtype.equals("ww808_emmc")) {
                    scanner.scan();
                    SetButClickEbable(true);
                } else {
                    Intent it = new Intent(JhySelectUserActivity.this, BaseScanActivity.class);
                    // The customer scan uses request code 4657 and the query scan uses 51, so the
                    // result tells them apart.
                    startActivityForResult(it, 4657);
                }
            }
        });

        // Spinner index picks the query kind and its length limit: 0 customer number (25), 1 phone
        // (20), 2 ID card number (18), 3 cylinder barcode (12), 4 name, 5 address and 6 SaaS gas
        // card number (20 each). Only 4 to 6 set the input type, so 0 to 3 keep whatever type was
        // set before. The parameter i hides the field i.
        sp_codetype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                if (i == 0) {
                    // isClick is true only after a touch on the spinner. So only a user's pick of
                    // index 0 is refused, while a setSelection(0) made in code passes. It is
                    // cleared after every selection, so one touch covers one change.
                    if (!isCanSearchByCustomerCard && isClick) {
                        sp_codetype.setSelection(selectCodeTypeNowIndex);
                        ToastUtil.showErr("暂不支持该查询条件");
                        return;
                    }

                    // Updated only for accepted choices, so it always holds the index to roll back
                    // to when index 0 is refused.
                    selectCodeTypeNowIndex = i;
                    edit_CoustemId.setHint("输入客户编号");
                    edit_CoustemId.setFilters(new InputFilter[]{new InputFilter.LengthFilter(25)});
                } else if (i == 1) {
                    selectCodeTypeNowIndex = i;
                    edit_CoustemId.setHint("输入联系电话");
                    edit_CoustemId.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                } else if (i == 2) {
                    selectCodeTypeNowIndex = i;
                    edit_CoustemId.setHint("输入身份证号码");
                    edit_CoustemId.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
                } else if (i == 3) {
                    selectCodeTypeNowIndex = i;
                    edit_CoustemId.setHint("输入气瓶条码");
                    edit_CoustemId.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                } else if (i == 4) {
                    selectCodeTypeNowIndex = i;
                    edit_CoustemId.setInputType(InputType.TYPE_CLASS_TEXT);
                    edit_CoustemId.setHint("输入客户姓名");
                    edit_CoustemId.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                } else if (i == 5) {
                    selectCodeTypeNowIndex = i;
                    edit_CoustemId.setInputType(InputType.TYPE_CLASS_TEXT);
                    edit_CoustemId.setHint("输入客户地址");
                    edit_CoustemId.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                } else if (i == 6) {
                    selectCodeTypeNowIndex = i;
                    edit_CoustemId.setInputType(InputType.TYPE_CLASS_TEXT);
                    edit_CoustemId.setHint("输入SaaS系统用气证号");
                    edit_CoustemId.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                } else {
                    Toast.makeText(JhySelectUserActivity.this, "选择错误!", Toast.LENGTH_SHORT).show();
                }
                // setFilters limits only later edits and leaves longer existing text as it is.
                // This line just moves the caret to the end.
                edit_CoustemId.setSelection(edit_CoustemId.length());
                isClick = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                isClick = false;
            }
        });

        sp_codetype.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                isClick = true;
                // Returning false lets the spinner still handle the touch and open its list. This
                // listener only marks the change as user-made.
                return false;
            }
        });
    }
}
