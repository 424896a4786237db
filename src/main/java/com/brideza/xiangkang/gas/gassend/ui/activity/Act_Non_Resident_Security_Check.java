/*
 * Collects a gas safety inspection of a non-resident site and posts it to the server as JSON.
 * onCreate binds the views, seeds default yes/no answers, prepares a scanner for the device model
 * and wires the listeners; the radio groups then only update int fields that setData reads at
 * submit time. Cylinder barcodes can come from a serial scanner, a bound AIDL scanning service,
 * the camera capture screen or the base class's DeviceScan hook, and all of them end in
 * addBarCode, which keeps barcodeList free of duplicates. The confirm button disables itself and
 * messages the handler, which runs setData to validate and assemble the NonResident tree. postData
 * then sends it off the UI thread, and on success clears the stored photo paths and files and
 * closes the screen.
 */
package com.brideza.xiangkang.gas.gassend.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.Vibrator;
import android.text.format.Time;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.smartdevice.aidl.ICallBack;
import com.smartdevice.aidl.IZKCService;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.fun.LogUtils;
import com.brideza.xiangkang.gas.gassend.http.HttpHelper;
import com.brideza.xiangkang.gas.gassend.model.NonResident;
import com.brideza.xiangkang.gas.gassend.model.NonResidentDetail;
import com.brideza.xiangkang.gas.gassend.model.NonResidentDetailSubItems;
import com.brideza.xiangkang.gas.gassend.model.Result;
import com.brideza.xiangkang.gas.gassend.scan.BaseScan;
import com.brideza.xiangkang.gas.gassend.scan.ScanCallBackListener;
import com.brideza.xiangkang.gas.gassend.scan.TipSound;
import com.brideza.xiangkang.gas.gassend.ui.activity.print.BaseActivity;
import com.brideza.xiangkang.gas.gassend.ui.activity.zxing.MyCaptureActivity;
import com.brideza.xiangkang.gas.gassend.util.ButtonUtils;
import com.brideza.xiangkang.gas.gassend.util.DateUtil;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ExceptionUtil;
import com.brideza.xiangkang.gas.gassend.util.SharedPreferencesUtil;
import com.brideza.xiangkang.gas.gassend.util.StringUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.xutils.x;

/**
 * Activity built on the project's BaseActivity, which supplies handleStateMessage, DeviceScan and
 * the scanning service reference used below; the serial and AIDL callbacks move barcode handling
 * onto the UI thread with runOnUiThread before touching the list or views.
 */
public class Act_Non_Resident_Security_Check extends BaseActivity {

    private EditText et_inspectedCorpName;
    private Spinner sp_result;
    /**
     * One group per yes/no check item; each listener writes 1 for its yes button and 2 for its no
     * button into the matching int field below, and setData reads those ints rather than the
     * groups themselves.
     */
    private RadioGroup rg_pressureEquipment,rg_pressureEquipment2,rg_pressureEquipment3,rg_gasCooker,rg_gasCooker2,rg_pipingAndAccessories,
            rg_pipingAndAccessories2,rg_pipingAndAccessories3,rg_safetyAlert,rg_safetyAlert2;
    //调压设备
    private EditText et_pressureEquipment,et_pressureEquipment2,et_pressureEquipment3;
    /**
     * Each section has a header layout that toggles on tap and a *_gone body layout that is
     * expanded or collapsed, with an arrow ImageView switched between the up and down drawables to
     * match.
     */
    private LinearLayout ll_pressureEquipment,ll_pressureEquipment_gone;
    private ImageView iv_pressureEquipment;
    /**
     * Shows the date picked for the pressure gauge, which is also kept in choosePressureTime.
     */
    private TextView tv_pressure_time;
    //燃具
    private EditText et_gasCooker,et_gasCooker2;
    private LinearLayout ll_gasCooker,ll_gasCooker_gone;
    private ImageView iv_gasCooker;
    //管道及附件
    private EditText et_pipingAndAccessories,et_pipingAndAccessories2,et_pipingAndAccessories3;
    private LinearLayout ll_pipingAndAccessories,ll_pipingAndAccessories_gone;
    private ImageView iv_pipingAndAccessories;
    private TextView tv_hose_time;
    //其他
    private EditText et_safetyAlert,et_safetyAlert2,et_other,et_otherall;
    private LinearLayout ll_safetyAlert,ll_safetyAlert_gone,ll_other,ll_other_gone;
    private ImageView iv_safetyAlert,iv_other;
    private LinearLayout take_phone_liner,ll_btn_confirm;
    private TextView tv_back,tv_time;
    private final int TAKE_PHONE_CODE = 999;//随手拍请求码
    /**
     * Filled by initData from the current time.
     */
    private int yearNow,monthNow,dayNow;
    /**
     * chooseTime is set at submit time; the other two stay null until a date is picked, and
     * setData only sends them when they are non-null and non-empty.
     */
    private String chooseTime,choosePressureTime,chooseHoseTime;
    /**
     * Answer codes for the ten yes/no items: 0 means no answer, 1 maps to a true result and 2 to
     * false in setData; initData replaces these zeros with defaults before any listener can fire.
     */
    private int pressureEquipment1 = 0;
    private int pressureEquipment2 = 0;
    private int pressureEquipment3 = 0;
    private int gasCooker1 = 0;
    private int gasCooker2 = 0;
    private int pipingAndAccessories1 = 0;
    private int pipingAndAccessories2 = 0;
    private int pipingAndAccessories3 = 0;
    private int safetyAlert1 = 0;
    private int safetyAlert2 = 0;
    /**
     * Category list sent as the detail of each submission; created once in initView and cleared at
     * the start of every setData call so that a retry does not append a second set of five
     * categories.
     */
    private ArrayList<NonResidentDetail> nonResidentDetailList;
    /**
     * Photo paths read from SharedPreferences on every submission; rebuilt each time with exactly
     * seven entries, empty strings included.
     */
    private ArrayList<String> filelist = new ArrayList<>();
    /**
     * Scanned cylinder barcodes in scan order; addBarCode keeps it free of duplicates, the
     * deletion screen can replace it wholesale, and setData attaches this list to the request.
     */
    private ArrayList<String> barcodeList = new ArrayList<>();
    /**
     * Operator id read from preferences in initView and sent as the inspector id.
     */
    private String inspectorId = "";
    /**
     * Device model string that picks the scanning path: serial BaseScan for ww808_emmc, the AIDL
     * service for msm8909, the camera capture screen otherwise.
     */
    String mtype = Build.MODEL;//设备型号
    /**
     * Serial scanner, created only when the model is ww808_emmc; it stays null on every other
     * model.
     */
    BaseScan scanner = null;
    /**
     * Set to 1 in initScanner; afterScanAction closes the serial scan when it sees 1 and then sets
     * it to 0.
     */
    private int scan_flag = 0;
    private TextView tv_barcodes;
    TipSound sound;

    /**
     * The order matters: initView binds the views and creates the detail list that setListener and
     * setData use, and initData sets the default answers before the listeners are attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_non_resident_jhy);
        initView();
        initData();
        initScanner();
        setListener();
    }

    /**
     * Receives codes from the serial scanner opened in initScanner; the code is trimmed first, so
     * surrounding whitespace or line endings cannot make an already listed barcode look new.
     */
    ScanCallBackListener scanCallBackListener = new ScanCallBackListener() {//扫描串口输入的数据
        @Override
        public void RevDataOn(String code) {
            afterScanAction(code.trim());
        }
    };

    /**
     * Callback registered with the AIDL scanning service in registerCallbackAndInitScan; the
     * barcode list and label are only touched inside the runOnUiThread block.
     */
    ICallBack.Stub mCallback = new ICallBack.Stub() {

        @Override
        public void onReturnValue(byte[] buffer, int size) throws RemoteException {// 扫码回调

            // The buffer is decoded with the platform default charset and only the text before the
            // first brace is kept, so a payload of 6901234567{...} yields 6901234567 and a payload
            // starting with a brace yields an empty code.
            String receStr = new String(buffer, 0, size);
            String code = receStr.substring(0, receStr.indexOf("{"));
            // An empty code gets a short 100 ms vibration here and, in the UI runnable below, the
            // longer error feedback of errSound as well.
            if ("".equals(code)) {//无效数据
                vibrator.vibrate(100);
            }
            final String finalCode = code;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.e("codecjq", finalCode);
                    if (finalCode != null && StringUtil.trimString(finalCode).length() > 0) {
                        addBarCode(finalCode);
                    } else {
                        errSound();
                    }
                }
            });

            sendMessage(23, android.R.attr.text);
        }
    };

    //扫码结果处理
    private void addBarCode(String code) {
        // A repeat is rejected before anything is added; the scan is restarted so the next
        // cylinder can be scanned, and only the ww808_emmc model also gets the vibration and
        // sounds of errSound.
        if (!checkBarcode(code)) {//条码重复
            if (mtype.equals("ww808_emmc")) {
                errSound();
            }
            Toast.makeText(this, code + " 条码重复", Toast.LENGTH_SHORT).show();
            startScan();
            return;
        }
        // Accepted codes play the scan sound, are appended to the end of barcodeList, and the
        // label is then rebuilt from the whole list.
        TipSound.playScanSound(Act_Non_Resident_Security_Check.this);
        barcodeList.add(code);
        setBarCode();

    }

    // 条码标签数据更新
    private void setBarCode() {
        // Every code is followed by a comma, so a list of A1 and B2 shows as 气瓶条码:A1,B2, with a
        // trailing comma; a null or empty list shows the tap-to-edit prompt instead.
        StringBuffer strBuff = new StringBuffer();
        if (barcodeList != null && barcodeList.size() > 0) {
            strBuff.append("气瓶条码:");
            for (String barcode : barcodeList) {
                strBuff.append(barcode);
                strBuff.append(",");
            }
            tv_barcodes.setText(strBuff.toString());
        } else {
            tv_barcodes.setText("气瓶条码: 点击输入或删除条码");
        }
    }

    //避免重复
    private synchronized boolean checkBarcode(String barc) {
        // Linear search with String.equals, so matching is exact and case-sensitive; it returns
        // true when the code is new and false when it is already listed.
        for (String item : barcodeList) {
            if (item.equals(barc)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Handles two results: the camera capture screen (request 0 with RESULT_OK) and the barcode
     * deletion screen (request 1205 with result code 1210). A null Intent changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (resultCode == RESULT_OK) {//扫码
                if (requestCode == 0) {
                    String code = data.getExtras().getString("result");
                    LogUtils.e("codesj", code);
                    // Only the part after the last slash is kept, so a scanned path like
                    // a/b/0123456789 becomes 0123456789; split drops trailing empty parts, so a/b/
                    // gives b, and a code without a slash is used as is.
                    if (code.contains("/")) {
                        String[] array = code.split("/");
                        if (array.length > 0) {
                            code = array[array.length - 1];
                        }
                    }
                    // After that split the code must be exactly 10 characters long; anything else,
                    // including a blank code, shows the scan error toast and adds nothing.
                    if (code != null && StringUtil.trimString(code).length() > 0 && code.length() == 10) {
                        addBarCode(code);

                    } else {
                        ToastUtil.showErr("条码扫码出错！");
                    }
                }
            } else if (resultCode == 1210) {//删除
                // The deletion screen returns the edited list, which replaces barcodeList outright
                // rather than being merged with it.
                if (requestCode == 1205) {
                    // The returned list may be null; it is then replaced with an empty list.
                    barcodeList = data.getStringArrayListExtra("codes_list");
                    if (barcodeList == null) {
                        barcodeList = new ArrayList<>();
                    }
                    setBarCode();
                }
            }
        }
    }

    /**
     * Wires every click and check listener; it relies on initView having already bound the section
     * layouts, arrows, radio groups and confirm button, and it binds tv_barcodes itself.
     */
    private void setListener() {
        tv_barcodes = findViewById(R.id.tv_barcodes);
        tv_barcodes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the deletion screen with the current list under codes; request code 1205
                // is what onActivityResult checks before taking back the edited list.
                Intent intent = new Intent(Act_Non_Resident_Security_Check.this, Act_Delete_BarCode_Security.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("codes", barcodeList);
                bundle.putString("number", "");
                bundle.putInt("orderType", 0);
                bundle.putInt("barCodeType", 0);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1205);
            }
        });

        //扫码
        findViewById(R.id.im_er_wei_ma_send_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The scan source depends on the device model; see startScan.
                startScan();
            }
        });
        //点击调压设备设施
        ll_pressureEquipment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping an open section collapses it; tapping a closed one first collapses every
                // section through SetProLinearHide, so at most one section body is open at a time.
                if (ll_pressureEquipment_gone.getVisibility() == View.VISIBLE) {
                    //关闭
                    ll_pressureEquipment_gone.setVisibility(View.GONE);
                    iv_pressureEquipment.setImageDrawable(getResources().getDrawable(R.drawable.down));
                } else {
                    //展開
                    SetProLinearHide();
                    ll_pressureEquipment_gone.setVisibility(View.VISIBLE);
                    iv_pressureEquipment.setImageDrawable(getResources().getDrawable(R.drawable.up));
                }
            }
        });
        //点击燃具
        ll_gasCooker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same accordion toggle as the pressure equipment section, applied to the gas
                // appliance section.
                if (ll_gasCooker_gone.getVisibility() == View.VISIBLE) {
                    //关闭
                    ll_gasCooker_gone.setVisibility(View.GONE);
                    iv_gasCooker.setImageDrawable(getResources().getDrawable(R.drawable.down));
                } else {
                    //展開
                    SetProLinearHide();
                    ll_gasCooker_gone.setVisibility(View.VISIBLE);
                    iv_gasCooker.setImageDrawable(getResources().getDrawable(R.drawable.up));
                }
            }
        });
        //点击管道及附件
        ll_pipingAndAccessories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same accordion toggle, applied to the piping and accessories section.
                if (ll_pipingAndAccessories_gone.getVisibility() == View.VISIBLE) {
                    //关闭
                    ll_pipingAndAccessories_gone.setVisibility(View.GONE);
                    iv_pipingAndAccessories.setImageDrawable(getResources().getDrawable(R.drawable.down));
                } else {
                    //展開
                    SetProLinearHide();
                    ll_pipingAndAccessories_gone.setVisibility(View.VISIBLE);
                    iv_pipingAndAccessories.setImageDrawable(getResources().getDrawable(R.drawable.up));
                }
            }
        });
        //点击安全警示
        ll_safetyAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same accordion toggle, applied to the safety warning section.
                if (ll_safetyAlert_gone.getVisibility() == View.VISIBLE) {
                    //关闭
                    ll_safetyAlert_gone.setVisibility(View.GONE);
                    iv_safetyAlert.setImageDrawable(getResources().getDrawable(R.drawable.down));
                } else {
                    //展開
                    SetProLinearHide();
                    ll_safetyAlert_gone.setVisibility(View.VISIBLE);
                    iv_safetyAlert.setImageDrawable(getResources().getDrawable(R.drawable.up));
                }
            }
        });
        //点击其他
        ll_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same accordion toggle, applied to the free-form other section.
                if (ll_other_gone.getVisibility() == View.VISIBLE) {
                    //关闭
                    ll_other_gone.setVisibility(View.GONE);
                    iv_other.setImageDrawable(getResources().getDrawable(R.drawable.down));
                } else {
                    //展開
                    SetProLinearHide();
                    ll_other_gone.setVisibility(View.VISIBLE);
                    iv_other.setImageDrawable(getResources().getDrawable(R.drawable.up));
                }
            }
        });
        //随手拍
        take_phone_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starts the photo screen without requesting a result; setData reads photo paths
                // only from the K_IMG1 to K_IMG7 preference keys.
                Intent intent = new Intent(Act_Non_Resident_Security_Check.this, PhotoActivity.class);
                startActivity(intent);

            }
        });
        //压力表校验时间选择
        tv_pressure_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new picker is built for each accepted tap and preset to the current date; the
                // chosen date is formatted by DateUtil.getYearMonthDate and both shown and kept in
                // choosePressureTime, which setData sends as the pressure valve setup date.
                if (!ButtonUtils.isFastDoubleClick()) {//防止重复点击
                    //時間選擇器
                    TimePickerView timePickerView = new TimePickerView.Builder(Act_Non_Resident_Security_Check.this, new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {//选中事件回调
                            choosePressureTime = DateUtil.getYearMonthDate(date);
                            tv_pressure_time.setText(choosePressureTime);

                        }
                    }).setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                            .setOutSideCancelable(false)// 点击屏幕，点在控件外部范围时，是否取消显示
                            .build();
                    timePickerView.setDate(Calendar.getInstance());
                    timePickerView.show();
                }
            }
        });
        //胶管安装时间选择
        tv_hose_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same picker setup as the pressure gauge date, storing into chooseHoseTime, which
                // setData sends as the rubber hose setup date.
                if (!ButtonUtils.isFastDoubleClick()) {//防止重复点击
                    //時間選擇器
                    TimePickerView timePickerView = new TimePickerView.Builder(Act_Non_Resident_Security_Check.this, new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {//选中事件回调
                            chooseHoseTime = DateUtil.getYearMonthDate(date);
                            tv_hose_time.setText(chooseHoseTime);

                        }
                    }).setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                            .setOutSideCancelable(false)// 点击屏幕，点在控件外部范围时，是否取消显示
                            .build();
                    timePickerView.setDate(Calendar.getInstance());
                    timePickerView.show();
                }
            }
        });
        //调压设施
        rg_pressureEquipment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the two buttons of this group change the field; any other checkedId, such
                // as -1 when the group is cleared, leaves the last answer in place. The nine
                // listeners below follow the same rule.
                switch (checkedId) {
                    case R.id.rb_pressureEquipment_yes:
                        pressureEquipment1 = 1;
                        break;
                    case R.id.rb_pressureEquipment_no:
                        pressureEquipment1 = 2;
                        break;
                }
            }
        });
        //调压设施
        rg_pressureEquipment2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_pressureEquipment2_yes:
                        pressureEquipment2 = 1;
                        break;
                    case R.id.rb_pressureEquipment2_no:
                        pressureEquipment2 = 2;
                        break;
                }
            }
        });
        //调压设施
        rg_pressureEquipment3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_pressureEquipment3_yes:
                        pressureEquipment3 = 1;
                        break;
                    case R.id.rb_pressureEquipment3_no:
                        pressureEquipment3 = 2;
                        break;
                }
            }
        });
        //燃具
        rg_gasCooker.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_gasCooker_yes:
                        gasCooker1 = 1;
                        break;
                    case R.id.rb_gasCooker_no:
                        gasCooker1 = 2;
                        break;
                }
            }
        });
        //燃具
        rg_gasCooker2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_gasCooker2_yes:
                        gasCooker2 = 1;
                        break;
                    case R.id.rb_gasCooker2_no:
                        gasCooker2 = 2;
                        break;
                }
            }
        });
        //管道及附件
        rg_pipingAndAccessories.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_pipingAndAccessories_yes:
                        pipingAndAccessories1 = 1;
                        break;
                    case R.id.rb_pipingAndAccessories_no:
                        pipingAndAccessories1 = 2;
                        break;
                }
            }
        });
        //管道及附件
        rg_pipingAndAccessories2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_pipingAndAccessories2_yes:
                        pipingAndAccessories2 = 1;
                        break;
                    case R.id.rb_pipingAndAccessories2_no:
                        pipingAndAccessories2 = 2;
                        break;
                }
            }
        });
        //管道及附件
        rg_pipingAndAccessories3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_pipingAndAccessories3_yes:
                        pipingAndAccessories3 = 1;
                        break;
                    case R.id.rb_pipingAndAccessories3_no:
                        pipingAndAccessories3 = 2;
                        break;
                }
            }
        });
        //安全警示
        rg_safetyAlert.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_safetyAlert_yes:
                        safetyAlert1 = 1;
                        break;
                    case R.id.rb_safetyAlert_no:
                        safetyAlert1 = 2;
                        break;
                }
            }
        });
        //安全警示
        rg_safetyAlert2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_safetyAlert2_yes:
                        safetyAlert2 = 1;
                        break;
                    case R.id.rb_safetyAlert2_no:
                        safetyAlert2 = 2;
                        break;
                }
            }
        });
        //提交信息
        ll_btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button stays disabled until setData stops on a validation error or postData
                // gets a non-success status; on success the activity finishes instead.
                ll_btn_confirm.setEnabled(false);//防止重复点击
                // Submission goes through the handler rather than a direct call, so setData runs
                // in a later message on the main thread after this click handler returns.
                handler.sendEmptyMessage(0);

            }
        });
    }

    //点击一个展開另外隐藏
    private void SetProLinearHide() {
        // Collapses all five section bodies and resets their arrows to down; the toggles call it
        // before expanding one section, and setData calls it before reopening the section whose
        // item has no answer.
        ll_pressureEquipment_gone.setVisibility(View.GONE);//调压
        iv_pressureEquipment.setImageDrawable(getResources().getDrawable(R.drawable.down));
        ll_gasCooker_gone.setVisibility(View.GONE);//燃具
        iv_gasCooker.setImageDrawable(getResources().getDrawable(R.drawable.down));
        ll_pipingAndAccessories_gone.setVisibility(View.GONE);//管道及附件
        iv_pipingAndAccessories.setImageDrawable(getResources().getDrawable(R.drawable.down));
        ll_safetyAlert_gone.setVisibility(View.GONE);//安全警示
        iv_safetyAlert.setImageDrawable(getResources().getDrawable(R.drawable.down));
        ll_other_gone.setVisibility(View.GONE);//其他
        iv_other.setImageDrawable(getResources().getDrawable(R.drawable.down));
    }

    private void initData() {

        // Time uses zero-based months, so monthNow holds 0 for January through 11 for December.
        Time time = new Time("GMT+8");
        time.setToNow();
        yearNow = time.year;
        monthNow = time.month;
        dayNow = time.monthDay;

        //各检查项默认结果
        pressureEquipment1 = 2;
        pressureEquipment2 = 1;
        pressureEquipment3 = 1;
        gasCooker1 = 2;
        gasCooker2 = 1;
        pipingAndAccessories1 = 1;
        pipingAndAccessories2 = 1;
        pipingAndAccessories3 = 1;
        safetyAlert1 = 1;
        safetyAlert2 = 1;

    }

    private void initScanner() {
        // scan_flag starts at 1 so that the first serial scan result closes the scan session in
        // afterScanAction.
        sound = new TipSound(this, R.raw.scan);
        scan_flag = 1;
        // 设置扫码串口地址
        String scanerPortStr = Act_Login.devInfo.getScannerSerialport();
        int scanerBaudrate = Act_Login.devInfo.getScannerBaudrate();
        // Only the ww808_emmc model uses the serial scanner: it is created, given the callback,
        // powered on and left with scanning closed until startScan or the scan key calls scan().
        if (mtype.equalsIgnoreCase("ww808_emmc")) {
            scanner = new BaseScan(scanerPortStr, scanerBaudrate);
            scanner.setBack(scanCallBackListener);
            scanner.openPower();// 上电
            scanner.closeScan();
        }
        // 扫码的声音
        player = MediaPlayer.create(this.getApplicationContext(),
                R.raw.scan);
        // The vibrator gives the short buzz for empty AIDL payloads in mCallback; the player is
        // released in onDestroy.
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    }

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message 0 is the only one acted on, and it comes from the confirm button.
            if (msg.what == 0) {
                setData();
            }
            return false;
        }
    });

    /**
     * Builds the request in a fixed order and returns at the first problem: an empty unit name,
     * then each yes/no item in section order. Every early return re-enables the confirm button;
     * once all checks pass, the loading dialog is shown and the JSON is posted.
     */
    private void setData() {

        NonResident nonResidentJhy = new NonResident();
        nonResidentDetailList.clear();
        // The inspection time is the moment of submission in the device's local time, not a picked
        // value.
        chooseTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        nonResidentJhy.setInspectionTime(chooseTime);//检查时间
        // The two setup dates are only set when the user picked them; otherwise their setters are
        // not called at all.
        if (choosePressureTime != null && !choosePressureTime.equals("")) {
            nonResidentJhy.setPrvSetupDate(choosePressureTime);
        }
        if (chooseHoseTime!= null && !chooseHoseTime.equals("")) {
            nonResidentJhy.setRubberSetupDate(chooseHoseTime);
        }
        filelist.clear();
        // Exactly seven entries are sent, in key order K_IMG1 to K_IMG7, with an empty string for
        // each key that has no stored value.
        filelist.add(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG1,""));
        filelist.add(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG2,""));
        filelist.add(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG3,""));
        filelist.add(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG4,""));
        filelist.add(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG5,""));
        filelist.add(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG6,""));
        filelist.add(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG7,""));
        nonResidentJhy.setImages(filelist);//图片
        // A null list is sent as an empty list, otherwise barcodeList itself is attached.
        if(barcodeList == null){
            nonResidentJhy.setBarcodes(new ArrayList<String>());//条码
        }else{
            nonResidentJhy.setBarcodes(barcodeList);//条码
        }
        // The unit name is the only required text field; only an exactly empty string is rejected,
        // so spaces count as a name, and a rejection happens before any detail is built.
        if (et_inspectedCorpName != null && !et_inspectedCorpName.getText().toString().equals("")) {
            nonResidentJhy.setInspectedCorpName(et_inspectedCorpName.getText().toString());//被检查单位名称
        } else {
            Toast.makeText(Act_Non_Resident_Security_Check.this, "请选择被检查单位名称", Toast.LENGTH_SHORT).show();
            ll_btn_confirm.setEnabled(true);
            return;
        }

        // With no selection the position is -1 and no validity is set; initView preselects
        // position 1, and the positions follow the order of the array given to the adapter there.
        int index = sp_result.getSelectedItemPosition();//0不合格1合格2复检
        if (index == 0) {
            nonResidentJhy.setValidity(0);//不合格
        } else if (index == 1) {
            nonResidentJhy.setValidity(1);//合格
        } else if (index == 2) {
            nonResidentJhy.setValidity(2);//复检
        }



        // Category 1 holds three sub-items numbered 1 to 3; each sub-item takes its remark from
        // its own EditText and its result from the matching int field.
        NonResidentDetail nonResidentDetail = new NonResidentDetail();//子项bean
        NonResidentDetailSubItems nonResidentDetailSubItems = new NonResidentDetailSubItems();//详情bean
        NonResidentDetailSubItems nonResidentDetailSubItems1 = new NonResidentDetailSubItems();//详情bean
        NonResidentDetailSubItems nonResidentDetailSubItems2 = new NonResidentDetailSubItems();//详情bean

        ArrayList<NonResidentDetailSubItems> rdSubItemsList = new ArrayList();//subItems

        //1 调压设备设施
        nonResidentDetail.setCategoryName("调压设备设施");
        nonResidentDetail.setOrdinalNo(1);//所属类别
        //项目分类1
        nonResidentDetailSubItems.setItemName("减压阀装置是否异常");//检查项目
        nonResidentDetailSubItems.setOrdinalNo(1);//检查顺序号
        nonResidentDetailSubItems.setRemark(et_pressureEquipment.getText().toString());//备注
        // 1 gives true and 2 gives false; any other value collapses all sections, reopens this
        // one, names the unanswered item in a toast and stops with the button re-enabled. Every
        // yes/no item below follows this same pattern with its own section.
        if (pressureEquipment1 == 1) {
            nonResidentDetailSubItems.setResult(true);//检查结果
        } else if (pressureEquipment1 == 2) {
            nonResidentDetailSubItems.setResult(false);//检查结果
        } else {
            SetProLinearHide();
            Toast.makeText(Act_Non_Resident_Security_Check.this, "减压阀装置是否异常未选择", Toast.LENGTH_SHORT).show();
            ll_pressureEquipment_gone.setVisibility(View.VISIBLE);
            iv_pressureEquipment.setImageDrawable(getResources().getDrawable(R.drawable.up));
            ll_btn_confirm.setEnabled(true);
            return;
        }
        //项目分类2
        nonResidentDetailSubItems1.setItemName("管道、设备及附件等是否无腐蚀锈迹等现象");//检查项目
        nonResidentDetailSubItems1.setOrdinalNo(2);//检查顺序号
        nonResidentDetailSubItems1.setRemark(et_pressureEquipment2.getText().toString());//备注
        if (pressureEquipment2 == 1) {
            nonResidentDetailSubItems1.setResult(true);//检查结果
        } else if (pressureEquipment2 == 2) {
            nonResidentDetailSubItems1.setResult(false);//检查结果
        } else {
            SetProLinearHide();
            Toast.makeText(Act_Non_Resident_Security_Check.this, "管道、设备及附件等是否无腐蚀锈迹等现象未选择", Toast.LENGTH_SHORT).show();
            ll_pressureEquipment_gone.setVisibility(View.VISIBLE);
            iv_pressureEquipment.setImageDrawable(getResources().getDrawable(R.drawable.up));
            ll_btn_confirm.setEnabled(true);
            return;
        }
        //项目分类3
        nonResidentDetailSubItems2.setItemName("瓶库是否通风良好");//检查项目
        nonResidentDetailSubItems2.setOrdinalNo(3);//检查顺序号
        nonResidentDetailSubItems2.setRemark(et_pressureEquipment3.getText().toString());//备注
        if (pressureEquipment3 == 1) {
            nonResidentDetailSubItems2.setResult(true);//检查结果
        } else if (pressureEquipment3 == 2) {
            nonResidentDetailSubItems2.setResult(false);//检查结果
        } else {
            SetProLinearHide();
            Toast.makeText(Act_Non_Resident_Security_Check.this, "瓶库是否通风良好未选择", Toast.LENGTH_SHORT).show();
            ll_pressureEquipment_gone.setVisibility(View.VISIBLE);
            iv_pressureEquipment.setImageDrawable(getResources().getDrawable(R.drawable.up));
            ll_btn_confirm.setEnabled(true);
            return;
        }
        rdSubItemsList.add(nonResidentDetailSubItems);
        rdSubItemsList.add(nonResidentDetailSubItems1);
        rdSubItemsList.add(nonResidentDetailSubItems2);
        nonResidentDetail.setSubItems(rdSubItemsList);

        // Category 2 holds two sub-items numbered 1 and 2, validated the same way as category 1.
        NonResidentDetail nonResidentDetail2 = new NonResidentDetail();//子项bean
        NonResidentDetailSubItems nonResidentDetailSubItems11 = new NonResidentDetailSubItems();//详情bean
        NonResidentDetailSubItems nonResidentDetailSubItems22 = new NonResidentDetailSubItems();//详情bean
        ArrayList<NonResidentDetailSubItems> rdSubItemsList2 = new ArrayList();//subItems

        //2 燃气器具
        nonResidentDetail2.setCategoryName("燃气器具");
        nonResidentDetail2.setOrdinalNo(2);//所属类别
        //项目分类1
        nonResidentDetailSubItems11.setItemName("燃气灶具是否过期使用");//检查项目
        nonResidentDetailSubItems11.setOrdinalNo(1);//检查顺序号
        nonResidentDetailSubItems11.setRemark(et_gasCooker.getText().toString());//备注
        if (gasCooker1 == 1) {
            nonResidentDetailSubItems11.setResult(true);//检查结果
        } else if (gasCooker1 == 2) {
            nonResidentDetailSubItems11.setResult(false);//检查结果
        } else {
            SetProLinearHide();
            Toast.makeText(Act_Non_Resident_Security_Check.this, "燃气灶具是否过期使用未选择", Toast.LENGTH_SHORT).show();
            ll_gasCooker_gone.setVisibility(View.VISIBLE);
            iv_gasCooker.setImageDrawable(getResources().getDrawable(R.drawable.up));
            ll_btn_confirm.setEnabled(true);
            return;
        }
        //项目分类2
        nonResidentDetailSubItems22.setItemName("外观是否清洁、无油污，无腐蚀");//检查项目
        nonResidentDetailSubItems22.setOrdinalNo(2);//检查顺序号
        nonResidentDetailSubItems22.setRemark(et_gasCooker2.getText().toString());//备注
        if (gasCooker2 == 1) {
            nonResidentDetailSubItems22.setResult(true);//检查结果
        } else if (gasCooker2 == 2) {
            nonResidentDetailSubItems22.setResult(false);//检查结果
        } else {
            SetProLinearHide();
            Toast.makeText(Act_Non_Resident_Security_Check.this, "外观是否清洁、无油污，无腐蚀未选择", Toast.LENGTH_SHORT).show();
            ll_gasCooker_gone.setVisibility(View.VISIBLE);
            iv_gasCooker.setImageDrawable(getResources().getDrawable(R.drawable.up));
            ll_btn_confirm.setEnabled(true);
            return;
        }
        rdSubItemsList2.add(nonResidentDetailSubItems11);
        rdSubItemsList2.add(nonResidentDetailSubItems22);
        nonResidentDetail2.setSubItems(rdSubItemsList2);

        // Category 3 holds three sub-items numbered 1 to 3, and failures reopen the piping
        // section.
        NonResidentDetail nonResidentDetail3 = new NonResidentDetail();//子项bean
        NonResidentDetailSubItems nonResidentDetailSubItems111 = new NonResidentDetailSubItems();//详情bean
        NonResidentDetailSubItems nonResidentDetailSubItems222 = new NonResidentDetailSubItems();//详情bean
        NonResidentDetailSubItems nonResidentDetailSubItems2222 = new NonResidentDetailSubItems();//详情bean
        ArrayList<NonResidentDetailSubItems> rdSubItemsList3 = new ArrayList();//subItems

        //3 管道及附件
        nonResidentDetail3.setCategoryName("管道及附件");
        nonResidentDetail3.setOrdinalNo(3);//所属类别
        //项目分类1
        nonResidentDetailSubItems111.setItemName("燃气胶管是否按规定定期更换或泄露");//检查项目
        nonResidentDetailSubItems111.setOrdinalNo(1);//检查顺序号
        nonResidentDetailSubItems111.setRemark(et_pipingAndAccessories.getText().toString());//备注
        if (pipingAndAccessories1 == 1) {
            nonResidentDetailSubItems111.setResult(true);//检查结果
        } else if (pipingAndAccessories1 == 2) {
            nonResidentDetailSubItems111.setResult(false);//检查结果
        } else {
            SetProLinearHide();
            Toast.makeText(Act_Non_Resident_Security_Check.this, "燃气胶管是否按规定定期更换或泄露未选择", Toast.LENGTH_SHORT).show();
            ll_pipingAndAccessories_gone.setVisibility(View.VISIBLE);
            iv_pipingAndAccessories.setImageDrawable(getResources().getDrawable(R.drawable.up));
            ll_btn_confirm.setEnabled(true);
            return;
        }
        //项目分类2
        nonResidentDetailSubItems222.setItemName("阀门及其他管件、配件是否完好");//检查项目
        nonResidentDetailSubItems222.setOrdinalNo(2);//检查顺序号
        nonResidentDetailSubItems222.setRemark(et_pipingAndAccessories2.getText().toString());//备注
        if (pipingAndAccessories2 == 1) {
            nonResidentDetailSubItems222.setResult(true);//检查结果
        } else if (pipingAndAccessories2 == 2) {
            nonResidentDetailSubItems222.setResult(false);//检查结果
        } else {
            SetProLinearHide();
            Toast.makeText(Act_Non_Resident_Security_Check.this, "阀门及其他管件、配件是否完好未选择", Toast.LENGTH_SHORT).show();
            ll_pipingAndAccessories_gone.setVisibility(View.VISIBLE);
            iv_pipingAndAccessories.setImageDrawable(getResources().getDrawable(R.drawable.up));
            ll_btn_confirm.setEnabled(true);
            return;
        }
        //项目分类3
        nonResidentDetailSubItems2222.setItemName("气煲压力表是否校验、泄漏");//检查项目
        nonResidentDetailSubItems2222.setOrdinalNo(3);//检查顺序号
        nonResidentDetailSubItems2222.setRemark(et_pipingAndAccessories3.getText().toString());//备注
        if (pipingAndAccessories3 == 1) {
            nonResidentDetailSubItems2222.setResult(true);//检查结果
        } else if (pipingAndAccessories3 == 2) {
            nonResidentDetailSubItems2222.setResult(false);//检查结果
        } else {
            SetProLinearHide();
            Toast.makeText(Act_Non_Resident_Security_Check.this, "气煲压力表是否校验、泄漏未选择", Toast.LENGTH_SHORT).show();
            ll_pipingAndAccessories_gone.setVisibility(View.VISIBLE);
            iv_pipingAndAccessories.setImageDrawable(getResources().getDrawable(R.drawable.up));
            ll_btn_confirm.setEnabled(true);
            return;
        }
        rdSubItemsList3.add(nonResidentDetailSubItems111);
        rdSubItemsList3.add(nonResidentDetailSubItems222);
        rdSubItemsList3.add(nonResidentDetailSubItems2222);
        nonResidentDetail3.setSubItems(rdSubItemsList3);


        // Category 4 holds two sub-items numbered 1 and 2, and failures reopen the safety warning
        // section.
        NonResidentDetail nonResidentDetail4 = new NonResidentDetail();//子项bean
        NonResidentDetailSubItems nonResidentDetailSubItems1111 = new NonResidentDetailSubItems();//详情bean
        NonResidentDetailSubItems nonResidentDetailSubItems22222 = new NonResidentDetailSubItems();//详情bean
        ArrayList<NonResidentDetailSubItems> rdSubItemsList4 = new ArrayList();//subItems

        //4 安全警示
        nonResidentDetail4.setCategoryName("安全警示");
        nonResidentDetail4.setOrdinalNo(4);//所属类别
        //项目分类1
        nonResidentDetailSubItems1111.setItemName("燃气安全标志是否清晰");//检查项目
        nonResidentDetailSubItems1111.setOrdinalNo(1);//检查顺序号
        nonResidentDetailSubItems1111.setRemark(et_safetyAlert.getText().toString());//备注
        if (safetyAlert1 == 1) {
            nonResidentDetailSubItems1111.setResult(true);//检查结果
        } else if (safetyAlert1 == 2) {
            nonResidentDetailSubItems1111.setResult(false);//检查结果
        } else {
            SetProLinearHide();
            Toast.makeText(Act_Non_Resident_Security_Check.this, "燃气安全标志是否清晰未选择", Toast.LENGTH_SHORT).show();
            ll_safetyAlert_gone.setVisibility(View.VISIBLE);
            iv_safetyAlert.setImageDrawable(getResources().getDrawable(R.drawable.up));
            ll_btn_confirm.setEnabled(true);
            return;
        }
        //项目分类2
        nonResidentDetailSubItems22222.setItemName("用气点是否配备消防设施");//检查项目
        nonResidentDetailSubItems22222.setOrdinalNo(2);//检查顺序号
        nonResidentDetailSubItems22222.setRemark(et_safetyAlert2.getText().toString());//备注
        if (safetyAlert2 == 1) {
            nonResidentDetailSubItems22222.setResult(true);//检查结果
        } else if (safetyAlert2 == 2) {
            nonResidentDetailSubItems22222.setResult(false);//检查结果
        } else {
            SetProLinearHide();
            Toast.makeText(Act_Non_Resident_Security_Check.this, "用气点是否配备消防设施未选择", Toast.LENGTH_SHORT).show();
            ll_safetyAlert_gone.setVisibility(View.VISIBLE);
            iv_safetyAlert.setImageDrawable(getResources().getDrawable(R.drawable.up));
            ll_btn_confirm.setEnabled(true);
            return;
        }
        rdSubItemsList4.add(nonResidentDetailSubItems1111);
        rdSubItemsList4.add(nonResidentDetailSubItems22222);
        nonResidentDetail4.setSubItems(rdSubItemsList4);


        // Category 5 carries one free-form entry: its item name is whatever was typed in
        // et_otherall, its remark comes from et_other, and its result is null because it has no
        // yes/no answer; neither text is required, so both may be empty.
        NonResidentDetail nonResidentDetail5 = new NonResidentDetail();//子项bean
        NonResidentDetailSubItems nonResidentDetailSubItems11111 = new NonResidentDetailSubItems();//详情bean
        ArrayList<NonResidentDetailSubItems> rdSubItemsList5 = new ArrayList();//subItems

        //5 其他
        nonResidentDetail5.setCategoryName("其他");//所属类别
        nonResidentDetail5.setOrdinalNo(5);
        //项目分类1
        nonResidentDetailSubItems11111.setItemName(et_otherall.getText().toString());//检查项目
        nonResidentDetailSubItems11111.setOrdinalNo(1);//检查顺序号
        nonResidentDetailSubItems11111.setRemark(et_other.getText().toString());//备注
        nonResidentDetailSubItems11111.setResult(null);//检查结果
        rdSubItemsList5.add(nonResidentDetailSubItems11111);
        nonResidentDetail5.setSubItems(rdSubItemsList5);


        // Categories reach nonResidentDetailList only here, after every item has passed, so a call
        // that stopped early leaves the list empty.
        nonResidentDetailList.add(nonResidentDetail);
        nonResidentDetailList.add(nonResidentDetail2);
        nonResidentDetailList.add(nonResidentDetail3);
        nonResidentDetailList.add(nonResidentDetail4);
        nonResidentDetailList.add(nonResidentDetail5);

        nonResidentJhy.setDetail(nonResidentDetailList);

        nonResidentJhy.setInspectorId(inspectorId);//检测人员

        // The dialog is shown before the request starts and postData's result handler hides it for
        // every status.
        DialogUtil.getInstance().loadingShow(this, "检测数据提交中，请稍后...");
        Gson gson = new Gson();
        // Gson serialises the whole NonResident tree, including the five categories, images and
        // barcodes, and the JSON is logged in full before posting.
        String json = gson.toJson(nonResidentJhy);
        Log.e("============", "---" + json);

        postData(json);

    }

    Vibrator vibrator;
    MediaPlayer player;

    //业务处理
    private void afterScanAction(final String code) {
        // The tip sound plays for every result, including empty ones, before the code is checked.
        TipSound.play();
        // On the serial path the scan session is closed after the first result, and scan_flag
        // drops to 0 so later results skip this close.
        if (scan_flag == 1 && scanner != null) {
            scanner.closeScan();
            scan_flag = 0;
        }
        // List and label updates are posted to the UI thread whichever thread delivered the code.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                LogUtils.e("codecjq", code);
                if (code != null && StringUtil.trimString(code).length() > 0) {
                    addBarCode(code);

                } else {
                    errSound();
                }
            }
        });

    }

    //振动提示
    private void onVibrate() {
        // Vibrates for 2000 ms.
        Vibrator getvibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        getvibrator.hasVibrator();
        getvibrator.vibrate(2000);
    }

    /**
     * Error feedback: a 2 s vibration, then the scan sound played three times with a 100 ms pause
     * before each TipSound.onCompletion1 call; the pauses block the calling thread for about 300
     * ms in total, and an interrupt ends the loop early.
     */
    private void errSound() {
        try {
            onVibrate();
            for (int i = 0; i < 3; ++i) {
                TipSound.playScanSound(Act_Non_Resident_Security_Check.this);
                Thread.sleep(100);
                TipSound.onCompletion1();
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * ww808_emmc triggers the serial scanner; msm8909 triggers the bound service and does nothing
     * before the bind has succeeded; any other model opens the camera capture screen with request
     * code 0 and the current list under codes, and its result comes back through onActivityResult.
     */
    private void startScan() {
        if (mtype.equals("ww808_emmc")) {
            scanner.scan();
        } else if (mtype.equalsIgnoreCase("msm8909")) {
            try {
                if (mIzkcService != null) {
                    mIzkcService.scan();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Intent it = new Intent(this, MyCaptureActivity.class);
            it.putStringArrayListExtra("codes", barcodeList);
            it.putExtra("number", "");
            it.putExtra("orderType", 0);
            it.putExtra("barCodeType", 0);
            startActivityForResult(it, 0);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * 绑定服务成功后注册回调函数并初始化
     */
    private void registerCallbackAndInitScan() {
        // Called only after a successful bind; a RemoteException at any step is printed and the
        // remaining steps are skipped, so scanning stays unregistered.
        try {
            mIzkcService.setModuleFlag(4);// 设置要操作的模块
            mIzkcService.registerCallBack("Scanner", mCallback);// 注册回调函数
            mIzkcService.openScan(true);// 必须调用openScan方法才能使用回调返回扫到的数据，电源会自动打开
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void handleStateMessage(Message message) {
        super.handleStateMessage(message);
        switch (message.what) {
            case 17:// 绑定成功
                Toast.makeText(this, "服务绑定成功", Toast.LENGTH_SHORT).show();
                mIzkcService = (IZKCService) message.obj;
                registerCallbackAndInitScan();

                break;
            case 18:// 绑定失败
                Toast.makeText(this, "服务绑定失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void initView() {

        inspectorId = SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_OPERATOR_INFO_GUID);
        // finish() only schedules closing, so the view binding below still runs before the
        // activity goes away.
        if (inspectorId.equals("")) {
            ToastUtil.showErr("登录异常，请重新登陆！");
            this.finish();
        }

        ll_pressureEquipment = findViewById(R.id.ll_pressureEquipment);
        ll_pressureEquipment_gone = findViewById(R.id.ll_pressureEquipment_gone);
        ll_gasCooker = findViewById(R.id.ll_gasCooker);
        ll_gasCooker_gone = findViewById(R.id.ll_gasCooker_gone);
        ll_pipingAndAccessories = findViewById(R.id.ll_pipingAndAccessories);
        ll_pipingAndAccessories_gone = findViewById(R.id.ll_pipingAndAccessories_gone);
        ll_safetyAlert = findViewById(R.id.ll_safetyAlert);
        ll_safetyAlert_gone = findViewById(R.id.ll_safetyAlert_gone);
        ll_other = findViewById(R.id.ll_other);
        ll_other_gone = findViewById(R.id.ll_other_gone);
        take_phone_liner = findViewById(R.id.take_phone_liner);
        iv_pressureEquipment = findViewById(R.id.iv_pressureEquipment);
        iv_gasCooker = findViewById(R.id.iv_gasCooker);
        iv_pipingAndAccessories = findViewById(R.id.iv_pipingAndAccessories);
        iv_safetyAlert = findViewById(R.id.iv_safetyAlert);
        iv_other = findViewById(R.id.iv_other);
        tv_time = findViewById(R.id.tv_time);
        tv_pressure_time = findViewById(R.id.tv_pressure_time);
        tv_hose_time = findViewById(R.id.tv_hose_time);
        et_inspectedCorpName = findViewById(R.id.et_inspectedCorpName);
        //定义一个ArrayAdapter适配器
        String[] type = {"不合格", "合格", "需复检"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.myspinner_item, type);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_result = findViewById(R.id.sp_result);
        sp_result.setAdapter(adapter);
        sp_result.setSelection(1, true);//初始默认值选择  合格

        rg_pressureEquipment = findViewById(R.id.rg_pressureEquipment);
        rg_pressureEquipment2 = findViewById(R.id.rg_pressureEquipment2);
        rg_pressureEquipment3 = findViewById(R.id.rg_pressureEquipment3);
        rg_gasCooker = findViewById(R.id.rg_gasCooker);
        rg_gasCooker2 = findViewById(R.id.rg_gasCooker2);
        rg_pipingAndAccessories = findViewById(R.id.rg_pipingAndAccessories);
        rg_pipingAndAccessories2 = findViewById(R.id.rg_pipingAndAccessories2);
        rg_pipingAndAccessories3 = findViewById(R.id.rg_pipingAndAccessories3);
        rg_safetyAlert = findViewById(R.id.rg_safetyAlert);
        rg_safetyAlert2 = findViewById(R.id.rg_safetyAlert2);

        et_pressureEquipment = findViewById(R.id.et_pressureEquipment);
        et_pressureEquipment2 = findViewById(R.id.et_pressureEquipment2);
        et_pressureEquipment3 = findViewById(R.id.et_pressureEquipment3);
        et_gasCooker = findViewById(R.id.et_gasCooker);
        et_gasCooker2 = findViewById(R.id.et_gasCooker2);
        et_pipingAndAccessories = findViewById(R.id.et_pipingAndAccessories);
        et_pipingAndAccessories2 = findViewById(R.id.et_pipingAndAccessories2);
        et_pipingAndAccessories3 = findViewById(R.id.et_pipingAndAccessories3);
        et_safetyAlert = findViewById(R.id.et_safetyAlert);
        et_safetyAlert2 = findViewById(R.id.et_safetyAlert2);
        et_other = findViewById(R.id.et_other);
        et_otherall = findViewById(R.id.et_otherall);

        ll_btn_confirm = findViewById(R.id.ll_btn_confirm);
        tv_back = findViewById(R.id.tv_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Created here, before any submission, because setData clears and refills it on every
        // call.
        nonResidentDetailList = new ArrayList<>();
    }

    /**
     * Runs the blocking HTTP call through the xUtils task manager off the UI thread, then posts
     * the result handling back to the UI thread. Success clears the seven photo preference keys,
     * deletes the image files and closes the screen; any other status re-enables the confirm
     * button, and the loading dialog is hidden in every case.
     */
    private void postData(final String json) {
        x.task().run(new Runnable() {
            @Override
            public void run() {
                final Result result = HttpHelper.getInstance().updateNonSecurity(json);
                //更新UI
                x.task().post(new Runnable() {
                    @Override
                    public void run() {
                        // Statuses are compared against codes from Result and ExceptionUtil; a
                        // status that matches none of them shows no message but still re-enables
                        // the button and hides the dialog.
                        if (Result.Status_Success == result.getStatus()) {
                            ToastUtil.showErr("提交成功");
                            // Files and preference keys are cleared only on success, so a failed
                            // submission keeps the photos for the next attempt.
                            deleteFile();
                            SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG1,"");
                            SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG2,"");
                            SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG3,"");
                            SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG4,"");
                            SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG5,"");
                            SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG6,"");
                            SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG7,"");


                            Act_Non_Resident_Security_Check.this.finish();
                        } else if (Result.Status_Fail == result.getStatus()) {
                            Toast.makeText(Act_Non_Resident_Security_Check.this, "提交失败:" + result.getStatusText(), Toast.LENGTH_LONG).show();
                        } else if (ExceptionUtil.Status_Exception_NetWork == result.getStatus()) {
                            ToastUtil.showErr(getResources().getString(R.string.exception_network));
                        } else if (ExceptionUtil.Status_TimeOut_Exception == result.getStatus()) {
                            ToastUtil.showErr(getResources().getString(R.string.exception_timeout_network));
                        } else if (ExceptionUtil.Status_Exception == result.getStatus()) {
                            Toast.makeText(Act_Non_Resident_Security_Check.this, "提交失败:" + result.getStatusText(), Toast.LENGTH_LONG).show();
                        }

                        if (Result.Status_Success != result.getStatus()) {
                            ll_btn_confirm.setEnabled(true);
                        }
                        DialogUtil.getInstance().loadingHide();

                    }
                });
            }
        });
    }

    /**
     * Removes the seven fixed files img1.png to img7.png from the root of external storage,
     * skipping any that do not exist.
     */
    private void deleteFile() {
        File file1 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "img1.png");
        if (file1.exists()) {
            file1.delete();
        }
        File file2 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "img2.png");
        if (file2.exists()) {
            file2.delete();
        }
        File file3 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "img3.png");
        if (file3.exists()) {
            file3.delete();
        }
        File file4 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "img4.png");
        if (file4.exists()) {
            file4.delete();
        }
        File file5 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "img5.png");
        if (file5.exists()) {
            file5.delete();
        }
        File file6 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "img6.png");
        if (file6.exists()) {
            file6.delete();
        }
        File file7 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "img7.png");
        if (file7.exists()) {
            file7.delete();
        }

    }


    /**
     * Back finishes the activity; key code 135 starts a scan on ww808_emmc (serial) or msm8909
     * (service), and key code 136 only on msm8909. Every key, Back included, is still passed to
     * the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        }
        if (keyCode == 135) {
            if (mtype.equalsIgnoreCase("ww808_emmc")) {
                // scanner is non-null here because initScanner creates it under the same
                // case-insensitive model check.
                scanner.scan();
            } else if (mtype.equalsIgnoreCase("msm8909")) {
                try {
                    if (mIzkcService != null) {
                        mIzkcService.scan();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                    Log.e("Input", e.getMessage());
                }
            }
        }
        if (keyCode == 136) {
            if (mtype.equalsIgnoreCase("msm8909")) {
                try {
                    if (mIzkcService != null) {
                        mIzkcService.scan();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Releases the MediaPlayer made in initScanner and closes the serial port when one was opened,
     * before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (scanner != null) {
            scanner.close();// 关闭扫码口
        }
        super.onDestroy();
    }


    //设备扫码
    @Override
    public void DeviceScan(String code) {
        // Codes from the base class's scan hook take the same path as serial codes, except that
        // they are not trimmed first.
        super.DeviceScan(code);
        afterScanAction(code);
    }

    //Base64解码后转换成十六进制字符串
    private String getEnCodeString(String fileOut) {
        // Decodes with Base64.DEFAULT and returns the bytes as uppercase hex through byte2HexStr.
        byte[] buffer = Base64.decode(fileOut, Base64.DEFAULT);
        return byte2HexStr(buffer);
    }

    /**
     * 将字节数组转换为大写十六进制字符串
     *
     * @param bytes
     * @return
     */
    public static String byte2HexStr(byte[] bytes) {
        // Each byte yields exactly two characters, so bytes 0x0A and 0xFF give 0a and ff, which
        // are joined and uppercased to 0AFF; an empty array gives an empty string.
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns negative bytes into 0 to 255, so -1 becomes 255 instead of a
            // sign-extended value.
            int intC = bytes[i] & 0xFF;
            String chars = Integer.toHexString(intC);
            // Values below 16 produce a single hex digit and are left-padded with 0 to keep two
            // characters per byte.
            if (chars.length() == 1) {
                chars = "0" + chars;
            }
            sb.append(chars);
        }

        return sb.toString().toUpperCase().trim();
    }
}
