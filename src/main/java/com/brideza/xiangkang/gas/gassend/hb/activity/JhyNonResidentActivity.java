/*
 * Drives one on-site safety inspection of a non-resident gas customer, from filling the checklist
 * to uploading the result. The user answers ten yes/no items in five collapsible sections, can
 * pick two install dates, scans or edits cylinder barcodes and takes photos in a separate screen.
 * Pressing confirm checks the photo count and asks whether the customer should sign. If the
 * customer signs, the signature file is uploaded first and its returned URL is added to the
 * report. The Handler then calls setData, which validates the answers, builds a NonResident model,
 * logs it as JSON and posts it. On success the photos and stored photo paths are cleared and the
 * screen closes.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.fun.LogUtils;
import com.brideza.xiangkang.gas.gassend.hb.utils.FileService;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.retrofit.BaseObserver;
import com.brideza.xiangkang.gas.gassend.http.retrofit.ReLoginDeal;
import com.brideza.xiangkang.gas.gassend.http.retrofit.RetrofitHelper;
import com.brideza.xiangkang.gas.gassend.http.retrofit.RetrofitHelper2;
import com.brideza.xiangkang.gas.gassend.model.NonResident;
import com.brideza.xiangkang.gas.gassend.model.NonResidentDetail;
import com.brideza.xiangkang.gas.gassend.model.NonResidentDetailSubItems;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_Delete_BarCode_Security;
import com.brideza.xiangkang.gas.gassend.ui.activity.PhotoActivity;
import com.brideza.xiangkang.gas.gassend.ui.activity.zxing.MyCaptureActivity;
import com.brideza.xiangkang.gas.gassend.util.ButtonUtils;
import com.brideza.xiangkang.gas.gassend.util.DateUtil;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.SharedPreferencesUtil;
import com.brideza.xiangkang.gas.gassend.util.StringUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

public class JhyNonResidentActivity extends Activity {
    private final int TAKE_PHONE_CODE = 999;

    /**
     * Request code for the signature screen; onActivityResult only reads the signature path when
     * this request comes back with CustomerSignActivity.RESPONSE.
     */
    private final int CUSTOMER_SIGN_ACTIVITY_TAG = 0x1001;
    //调压设备设施
    private ImageView iv_pressureEquipment;
    private LinearLayout ll_pressureEquipment, ll_pressureEquipment_gone;
    private EditText et_pressureEquipment, et_pressureEquipment2, et_pressureEquipment3;
    private RadioGroup rg_pressureEquipment, rg_pressureEquipment2, rg_pressureEquipment3;
    //燃气器具
    private ImageView iv_gasCooker;
    private LinearLayout ll_gasCooker, ll_gasCooker_gone;
    private EditText et_gasCooker, et_gasCooker2;
    private RadioGroup rg_gasCooker, rg_gasCooker2;
    //管道及附件
    private ImageView iv_pipingAndAccessories;
    private LinearLayout ll_pipingAndAccessories, ll_pipingAndAccessories_gone;
    private EditText et_pipingAndAccessories, et_pipingAndAccessories2, et_pipingAndAccessories3;
    private RadioGroup rg_pipingAndAccessories, rg_pipingAndAccessories2, rg_pipingAndAccessories3;
    //安全警示
    private ImageView iv_safetyAlert;
    private LinearLayout ll_safetyAlert, ll_safetyAlert_gone;
    private EditText et_safetyAlert, et_safetyAlert2;
    private RadioGroup rg_safetyAlert, rg_safetyAlert2;
    //其他
    private ImageView iv_other;
    private LinearLayout ll_other, ll_other_gone;
    private EditText et_other, et_otherall;
    //整改项目
    private LinearLayout layout_zhenggai;
    private EditText et_zhenggai;
    private View line_zhenggai;

    /**
     * Reused across submissions. setData clears it first, so a retry after a failed upload sends
     * five categories again and not ten.
     */
    private ArrayList<NonResidentDetail> nonResidentDetailList;

    private TextView tv_time;
    private TextView tv_pressure_time, tv_hose_time;
    private EditText et_inspectedCorpName;
    private String customerName;
    /**
     * The selected position 0, 1 or 2 is sent unchanged as the validity number. initView
     * preselects position 1.
     */
    private Spinner sp_result;
    /**
     * Each of the ten answer fields holds 0 when unanswered, 1 when its yes button is checked and
     * 2 for no. setData sends 1 as true and 2 as false, and stops the submission on 0. initData
     * replaces these starting zeros before any click can happen.
     */
    private int pressureEquipment1 = 0;//减压阀
    private int pressureEquipment2 = 0;//管道
    private int pressureEquipment3 = 0;//瓶库
    private int gasCooker1 = 0;
    private int gasCooker2 = 0;
    private int pipingAndAccessories1 = 0;
    private int pipingAndAccessories2 = 0;
    private int pipingAndAccessories3 = 0;
    private int safetyAlert1 = 0;
    private int safetyAlert2 = 0;
    /**
     * Not chosen by the user: setData stamps it with the moment of submission.
     */
    private String chooseTime;
    /**
     * Filled only by the two date pickers. While null or empty, setData leaves the matching model
     * date unset.
     */
    private String choosePressureTime, chooseHoseTime;

    private LinearLayout take_phone_liner;
    /**
     * Rebuilt on every submission from the seven stored photo paths, in order. Empty entries are
     * kept, so the list always has seven elements.
     */
    private ArrayList<String> filelist = new ArrayList<>();
    /**
     * Cylinder codes without duplicates. The scanner and the delete screen both receive it, and
     * the delete screen's answer replaces it completely.
     */
    private ArrayList<String> barcodeList = new ArrayList<>();

    private LinearLayout ll_btn_confirm;
    private String token = "", comcode = "", govpwd = "", password = "";
    private String inspectorId = ""; //质检员Id
    private String customerId; //客户id
    /**
     * Read from a Time object, so monthNow counts from 0 for January, as android.text.format.Time
     * does.
     */
    private int yearNow, monthNow, dayNow;
    private Context mContext = this;
    private String HB_URL = "";

    /**
     * Signature image path handed back by the signature screen and forwarded to the Handler.
     */
    private String mFilePath = "";
    private TextView tv_barcodes;
    /**
     * Static so the static saveLog can reach it. Each initView replaces it with a writer bound to
     * the newest instance.
     */
    private static FileService service;

    /**
     * Set in onCreate from the company id prefix, and read by initView to show the rectification
     * section.
     */
    private boolean isZhenggaiXiangmu = false;
    /**
     * Minimum number of stored photos needed before confirm opens the signature question.
     */
    int minUpCount;//最少上传照片数量
    /**
     * Runs the submission steps on the main thread. A message with what 0 shows the loading dialog
     * and submits, using msg.obj as the signature URL, with null turned into an empty string. A
     * message with what 1 treats msg.obj as a local signature file and uploads it. The upload then
     * posts what 0 whether it succeeds or fails.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://提交数据
                    DialogUtil.getInstance().loadingShow(mContext, "提交数据中...");
                    if (msg.obj != null) {
                        setData((String) msg.obj);
                    } else {
                        setData("");
                    }
                    break;
                case 1://提交签名图片
                    // When no file exists at the path, nothing is uploaded or submitted and the
                    // form stays open.
                    File signPicFile = new File(String.valueOf(msg.obj));

                    if (signPicFile.exists()) {
                        postSignPicture(signPicFile);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Wraps the flag so initView can decide whether the rectification input and its divider become
     * visible.
     */
    private boolean isShowZhenggaiXiangmu() {
        return isZhenggaiXiangmu;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nonresident_jhy);
        // The stored company id must have at least six characters for the substring below.
        String companyId = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID);
        customerName = getIntent().getStringExtra("CustomerName");
        // The flag is set here, before initView runs, because initView reads it once to show or
        // keep hidden the rectification section.
        if ("330382".equals(companyId.substring(0, 6))) {
            isZhenggaiXiangmu = true;
        }
        // A stored value of 0, or no value at all, lets every submission pass the photo check.
        minUpCount = SPForHBUtil.getInstance().getInt(SPForHBUtil.UPLOADIMGCOUNT, 0);
        // Order matters. initView finds the views and creates the detail list, and setListener can
        // only attach handlers after that. initData sets the answer defaults and the upload URL
        // that setData uses later.
        initView();
        initData();
        setListener();
    }

    private void initData() {
        // Base URL for the inspection upload in setData. The signature upload uses a separate
        // file-service URL.
        HB_URL = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_URL);

        Time t = new Time("GMT+8");
        t.setToNow(); // 取得系统时间。
        yearNow = t.year;
        monthNow = t.month;
        dayNow = t.monthDay;

        // Starting answers, so no item is unanswered when setData checks. The reducing-valve item
        // and the cooker-expiry item start at 2 (no); the other eight start at 1 (yes). These
        // values are sent unless the user changes a radio button.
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
        // The customer id is copied into the model unchanged, so it stays null if the caller
        // passed no "CustomerId" extra.
        customerId = getIntent().getStringExtra("CustomerId");
    }

    private void setListener() {

        // The five section headers act as an accordion. Tapping an open section closes it and
        // turns its arrow down. Tapping a closed one first closes all five through
        // SetProLinearHide, then opens this one with an up arrow, so at most one section is open.
        // The four handlers below follow the same pattern.
        ll_pressureEquipment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ll_pressureEquipment_gone.getVisibility() == View.VISIBLE) {
                    ll_pressureEquipment_gone.setVisibility(View.GONE);
                    iv_pressureEquipment.setImageDrawable(getResources().getDrawable(R.drawable.down));
                } else {
                    SetProLinearHide();
                    ll_pressureEquipment_gone.setVisibility(View.VISIBLE);
                    iv_pressureEquipment.setImageDrawable(getResources().getDrawable(R.drawable.up));
                }
            }
        });
        ll_gasCooker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ll_gasCooker_gone.getVisibility() == View.VISIBLE) {
                    ll_gasCooker_gone.setVisibility(View.GONE);
                    iv_gasCooker.setImageDrawable(getResources().getDrawable(R.drawable.down));
                } else {
                    SetProLinearHide();
                    ll_gasCooker_gone.setVisibility(View.VISIBLE);
                    iv_gasCooker.setImageDrawable(getResources().getDrawable(R.drawable.up));
                }
            }
        });
        ll_pipingAndAccessories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ll_pipingAndAccessories_gone.getVisibility() == View.VISIBLE) {
                    ll_pipingAndAccessories_gone.setVisibility(View.GONE);
                    iv_pipingAndAccessories.setImageDrawable(getResources().getDrawable(R.drawable.down));
                } else {
                    SetProLinearHide();
                    ll_pipingAndAccessories_gone.setVisibility(View.VISIBLE);
                    iv_pipingAndAccessories.setImageDrawable(getResources().getDrawable(R.drawable.up));
                }
            }
        });
        ll_safetyAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ll_safetyAlert_gone.getVisibility() == View.VISIBLE) {
                    ll_safetyAlert_gone.setVisibility(View.GONE);
                    iv_safetyAlert.setImageDrawable(getResources().getDrawable(R.drawable.down));
                } else {
                    SetProLinearHide();
                    ll_safetyAlert_gone.setVisibility(View.VISIBLE);
                    iv_safetyAlert.setImageDrawable(getResources().getDrawable(R.drawable.up));
                }
            }
        });
        ll_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ll_other_gone.getVisibility() == View.VISIBLE) {
                    ll_other_gone.setVisibility(View.GONE);
                    iv_other.setImageDrawable(getResources().getDrawable(R.drawable.down));
                } else {
                    SetProLinearHide();
                    ll_other_gone.setVisibility(View.VISIBLE);
                    iv_other.setImageDrawable(getResources().getDrawable(R.drawable.up));
                }
            }
        });


        // Opens the photo screen without waiting for a result. This screen later reads the photo
        // paths from SharedPreferencesUtil keys K_IMG1 to K_IMG7, in needAtLeastOnePic and
        // setData.
        take_phone_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JhyNonResidentActivity.this, PhotoActivity.class);
                startActivity(intent);
            }
        });

        tv_pressure_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a second tap that follows too quickly, so a fast double tap does not
                // open two pickers.
                if (!ButtonUtils.isFastDoubleClick()) {
                    // The boolean array turns on only the year, month and day columns. Tapping
                    // outside does not close the dialog, and the picker starts at the current day.
                    // The formatted date is kept for setData and shown on the label.
                    TimePickerView timePicker = new TimePickerView.Builder(JhyNonResidentActivity.this, new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            choosePressureTime = DateUtil.getYearMonthDate(date);
                            tv_pressure_time.setText(choosePressureTime);
                        }
                    }).setType(new boolean[]{true, true, true, false, false, false}).setOutSideCancelable(false).build();
                    timePicker.setDate(Calendar.getInstance());
                    timePicker.show();
                }
            }
        });
        // Same picker setup as the pressure-valve date, but it fills the hose install date.
        tv_hose_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ButtonUtils.isFastDoubleClick()) {
                    TimePickerView timePicker = new TimePickerView.Builder(JhyNonResidentActivity.this, new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            chooseHoseTime = DateUtil.getYearMonthDate(date);
                            tv_hose_time.setText(chooseHoseTime);
                        }
                    }).setType(new boolean[]{true, true, true, false, false, false}).setOutSideCancelable(false).build();
                    timePicker.setDate(Calendar.getInstance());
                    timePicker.show();
                }
            }
        });

        // Sends the current code list to the delete screen under request code 1205.
        // onActivityResult only accepts the edited list when that screen returns result code 1210.
        tv_barcodes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JhyNonResidentActivity.this, Act_Delete_BarCode_Security.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("codes", barcodeList);
                bundle.putString("number", "");
                bundle.putInt("orderType", 0);
                bundle.putInt("barCodeType", 0);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1205);
            }
        });

        // The scan icon starts the camera scanner. Its result comes back under request code 0.
        findViewById(R.id.im_er_wei_ma_send_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScan();
            }
        });


        //RadioGroup
        rg_pressureEquipment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int ID) {
                // Each of the ten radio groups works like this one: the yes button stores 1 and
                // the no button stores 2 in its own field. Any other checked id leaves the field
                // unchanged.
                switch (ID) {
                    case R.id.rb_pressureEquipment_yes:
                        pressureEquipment1 = 1;
                        break;
                    case R.id.rb_pressureEquipment_no:
                        pressureEquipment1 = 2;
                        break;
                }
            }
        });
        rg_pressureEquipment2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int ID) {
                switch (ID) {
                    case R.id.rb_pressureEquipment2_yes:
                        pressureEquipment2 = 1;
                        break;
                    case R.id.rb_pressureEquipment2_no:
                        pressureEquipment2 = 2;
                        break;
                }
            }
        });
        rg_pressureEquipment3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int ID) {
                switch (ID) {
                    case R.id.rb_pressureEquipment3_yes:
                        pressureEquipment3 = 1;
                        break;
                    case R.id.rb_pressureEquipment3_no:
                        pressureEquipment3 = 2;
                        break;
                }
            }
        });
        rg_gasCooker.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int ID) {
                switch (ID) {
                    case R.id.rb_gasCooker_yes:
                        gasCooker1 = 1;
                        break;
                    case R.id.rb_gasCooker_no:
                        gasCooker1 = 2;
                        break;
                }
            }
        });
        rg_gasCooker2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int ID) {
                switch (ID) {
                    case R.id.rb_gasCooker2_yes:
                        gasCooker2 = 1;
                        break;
                    case R.id.rb_gasCooker2_no:
                        gasCooker2 = 2;
                        break;
                }
            }
        });
        rg_pipingAndAccessories.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int ID) {
                switch (ID) {
                    case R.id.rb_pipingAndAccessories_yes:
                        pipingAndAccessories1 = 1;
                        break;
                    case R.id.rb_pipingAndAccessories_no:
                        pipingAndAccessories1 = 2;
                        break;
                }
            }
        });
        rg_pipingAndAccessories2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int ID) {
                switch (ID) {
                    case R.id.rb_pipingAndAccessories2_yes:
                        pipingAndAccessories2 = 1;
                        break;
                    case R.id.rb_pipingAndAccessories2_no:
                        pipingAndAccessories2 = 2;
                        break;
                }
            }
        });
        rg_pipingAndAccessories3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int ID) {
                switch (ID) {
                    case R.id.rb_pipingAndAccessories3_yes:
                        pipingAndAccessories3 = 1;
                        break;
                    case R.id.rb_pipingAndAccessories3_no:
                        pipingAndAccessories3 = 2;
                        break;
                }
            }
        });
        rg_safetyAlert.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int ID) {
                switch (ID) {
                    case R.id.rb_safetyAlert_yes:
                        safetyAlert1 = 1;
                        break;
                    case R.id.rb_safetyAlert_no:
                        safetyAlert1 = 2;
                        break;
                }
            }
        });
        rg_safetyAlert2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int ID) {
                switch (ID) {
                    case R.id.rb_safetyAlert2_yes:
                        safetyAlert2 = 1;
                        break;
                    case R.id.rb_safetyAlert2_no:
                        safetyAlert2 = 2;
                        break;
                }
            }
        });
        ll_btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //判断是否连续点击
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }

                // The photo minimum is checked before the signature question, so no signature is
                // collected for a report that cannot be sent.
                if (!needAtLeastOnePic()) {
                    Toast.makeText(JhyNonResidentActivity.this, "至少上传" + minUpCount + "张照片", Toast.LENGTH_SHORT).show();
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("提示");
                builder.setMessage("是否需要客户签名?");
                // The signature screen's result goes to onActivityResult, which sends a message to
                // the Handler to upload the image and then submit.
                builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent = new Intent(JhyNonResidentActivity.this, CustomerSignActivity.class);
                        startActivityForResult(intent, CUSTOMER_SIGN_ACTIVITY_TAG);
                        dialog.dismiss();
                    }
                });

                // Submits at once without a signature. setData receives null as msg.obj, which the
                // Handler turns into an empty string and setData later sends as a null URL.
                builder.setNeutralButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.sendEmptyMessage(0);
                        dialog.dismiss();
                    }
                });
                builder.create().show();

            }

        });
    }

    /**
     * Counts how many of the seven stored photo paths are non-empty and compares the total with
     * minUpCount. Example: paths stored under K_IMG1, K_IMG2 and K_IMG5 give picCount 3, which
     * passes for minUpCount 3 and fails for 4.
     */
    private boolean needAtLeastOnePic() {
        int picCount = 0;
        String image1Url = SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG1);
        if (!TextUtils.isEmpty(image1Url)) {
            picCount++;
        }

        String image2Url = SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG2);
        if (!TextUtils.isEmpty(image2Url)) {
            picCount++;
        }

        String image3Url = SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG3);
        if (!TextUtils.isEmpty(image3Url)) {
            picCount++;
        }

        String image4Url = SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG4);
        if (!TextUtils.isEmpty(image4Url)) {
            picCount++;
        }

        String image5Url = SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG5);
        if (!TextUtils.isEmpty(image5Url)) {
            picCount++;
        }

        String image6Url = SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG6);
        if (!TextUtils.isEmpty(image6Url)) {
            picCount++;
        }

        String image7Url = SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG7);
        if (!TextUtils.isEmpty(image7Url)) {
            picCount++;
        }
        if (picCount >= minUpCount) {
            return true;
        }
        return false;
    }

    /**
     * Passes the current codes and the same extras as the delete screen. The scanner's result
     * comes back under request code 0, and the fade animation replaces the default screen
     * transition.
     */
    private void startScan() {
        //扫描条码
        Intent intent = new Intent(JhyNonResidentActivity.this, MyCaptureActivity.class);
        intent.putStringArrayListExtra("codes", barcodeList);
        intent.putExtra("number", "");
        intent.putExtra("orderType", 0);
        intent.putExtra("barCodeType", 0);

        startActivityForResult(intent, 0);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Handles three results: the edited code list from the delete screen (1205 with result 1210),
     * one scanned code (request 0 with RESULT_OK), and the signature file path. The branches are
     * tested in that order.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1210 && requestCode == 1205) {
            if (data != null) {
                // The returned list replaces the local one. setBarCode shows the prompt text if
                // the list is null or empty.
                barcodeList = data.getStringArrayListExtra("codes_list");
                setBarCode();
            }
        } else if (data != null &&
                resultCode == RESULT_OK) {
            // A scan that ends with RESULT_OK and data, but has any request code other than 0, is
            // ignored here.
            if (requestCode == 0) {
                Bundle bundle = data.getExtras();
                String codes = bundle.getString("result");
                LogUtils.e("codesj", codes);

                // Only the last segment after a slash is kept, so a code printed as part of a path
                // works. Example: "ab/cd/12345678" becomes "12345678", and a trailing slash in
                // "12345678/" still yields "12345678" because split drops trailing empty strings.
                if (codes.contains("/")) {
                    String[] codeString = codes.split("/");
                    if (codeString.length > 0) {
                        codes = codeString[codeString.length - 1];
                    }
                }

                // Accepts only text of length 8, 10 or 12 that passes isInteger. Example:
                // "1234567890" is added; "123456789" (9 characters) and "12a45678" are rejected.
                // Because isInteger allows a leading sign, the sign counts toward the length.
                if (codes == null || StringUtil.trimString(codes).length() <= 0 || ((codes.length() != 10 && codes.length() != 8 && codes.length() != 12) || !isInteger(codes))) {
                    ToastUtil.showErr("条码扫码出错！");
                } else {
                    // A duplicate code gets an error toast and is not added again, so each code is
                    // in the list at most once.
                    if (!barcodeList.contains(codes)) {
                        barcodeList.add(codes);
                        setBarCode();
                    } else {
                        ToastUtil.showErr("条码重复");
                    }
                }
            }
        } else if (requestCode == CUSTOMER_SIGN_ACTIVITY_TAG
                && resultCode == CustomerSignActivity.RESPONSE) {//获取签名图片路径
            // With data, the signature path goes to the Handler as message what 1, which uploads
            // the image before submitting. Without data, the report is submitted with no
            // signature.
            if (data != null) {
                mFilePath = data.getStringExtra("sign_file_path");
                Message msg = new Message();
                msg.obj = mFilePath;
                msg.what = 1;
                handler.sendMessage(msg);
            } else {
                handler.sendEmptyMessage(0);
            }
        }

    }

    /**
     * Matches an optional + or - followed by any number of digits, zero included. Example:
     * "12345678" and "-42" match, "12.5" does not. An empty string also matches, which is why the
     * scan check tests the trimmed length first.
     */
    public static boolean isInteger(String str) {
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(str).matches();
    }

    /**
     * Uploads the signature file as a multipart form in a single part named "data", using the
     * file's own name. It always ends with a what 0 message to the Handler, so the report is still
     * submitted if this upload fails.
     */
    private void postSignPicture(File file) {
        DialogUtil.getInstance().loadingShow(mContext, "检测数据提交中，请稍后...");
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);
        builder.addFormDataPart("data", file.getName(), requestFile);
        MultipartBody requestBody = builder.build();

        List<MultipartBody.Part> parts = requestBody.parts();

        // The signature goes to the separate file-service URL stored in preferences, not to
        // HB_URL. applySchedulers is applied before subscribing.
        RetrofitHelper.getServiceApiHB(SPForHBUtil.getInstance().getString(SPForHBUtil.HB_FILE_SERVICE_URL))
                .postSignPicture(parts)
                .compose(RetrofitHelper.applySchedulers())
                .subscribe(new BaseObserver<JsonArray>() {
                    @Override
                    public void onSuccess(JsonArray path) {

                        // Only the first element of the returned array is used as the signature
                        // URL. An empty array leads to a submission without a signature.
                        if (path.size() > 0 && path.get(0).getAsString() != null) {
                            Message msg = new Message();
                            msg.what = 0;
                            msg.obj = path.get(0).getAsString();
                            handler.sendMessage(msg);
                        } else {
                            handler.sendEmptyMessage(0);
                        }
                    }

                    @Override
                    public void onFailure(Object t) {
                        // The failure is shown to the user, and the report is then submitted
                        // without a signature.
                        ToastUtil.showErr("上传签名图片：" + ((Throwable) t).getMessage());
                        handler.sendEmptyMessage(0);
                    }
                });
    }

    /**
     * Builds the NonResident model from the form, validates it, logs it and posts it. Each
     * validation failure shows a toast, hides the loading dialog the Handler opened and returns
     * without sending. When a failure belongs to a section, that section is opened to show the
     * item. The model's five categories are always built in the same order, numbered 1 to 5.
     */
    private void setData(final String signImageUrl) {
        final NonResident nonResidentModel = new NonResident();


        // The shared list must start empty, or a retry would append five more categories to those
        // left from the previous attempt.
        nonResidentDetailList.clear();

        // The inspection time is the moment of submission, formatted as year-month-day and 24-hour
        // time with seconds.
        Date dt = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        chooseTime = sdf.format(dt);
        nonResidentModel.setInspectionTime(chooseTime);

        if (choosePressureTime != null && !choosePressureTime.equals("")) {
            nonResidentModel.setPrvSetupDate(choosePressureTime);
        }
        if (chooseHoseTime != null && !chooseHoseTime.equals("")) {
            nonResidentModel.setRubberSetupDate(chooseHoseTime);
        }

        // Clearing first keeps exactly seven entries, one per photo slot, with empty slots sent as
        // empty strings.
        filelist.clear();

        filelist.add(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG1));
        filelist.add(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG2));
        filelist.add(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG3));
        filelist.add(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG4));
        filelist.add(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG5));
        filelist.add(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG6));
        filelist.add(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG7));
        nonResidentModel.setImages(filelist);

        nonResidentModel.setBarcodes(barcodeList);

        // The inspected company name is required. initView fills it with the customer name from
        // the intent, so it is only empty if that extra was missing or the user erased it.
        if (et_inspectedCorpName != null && !et_inspectedCorpName.getText().toString().equals(""))
            nonResidentModel.setInspectedCorpName(et_inspectedCorpName.getText().toString());
        else {
            Toast.makeText(this, "请选择被检查单位名称", Toast.LENGTH_SHORT).show();
            DialogUtil.getInstance().loadingHide();
            return;
        }
        // Any other position would leave validity unset. initView selects position 1.
        if (sp_result.getSelectedItemPosition() == 0) {
            nonResidentModel.setValidity(0);
        } else if (sp_result.getSelectedItemPosition() == 1) {
            nonResidentModel.setValidity(1);
        } else if (sp_result.getSelectedItemPosition() == 2) {
            nonResidentModel.setValidity(2);
        }

        //调压设备设施
        NonResidentDetail nonResidentDetail = new NonResidentDetail();
        NonResidentDetailSubItems s_item1 = new NonResidentDetailSubItems();
        NonResidentDetailSubItems s_item2 = new NonResidentDetailSubItems();
        NonResidentDetailSubItems s_item3 = new NonResidentDetailSubItems();
        ArrayList<NonResidentDetailSubItems> subItems1 = new ArrayList<>();

        // Each category has a name, an ordinal number and a list of sub-items. Each sub-item has
        // its own ordinal number within the category, a remark from the matching text field and a
        // true or false result.
        nonResidentDetail.setCategoryName("调压设备设施");
        nonResidentDetail.setOrdinalNo(1);
        s_item1.setItemName("减压阀装置是否异常");
        s_item1.setOrdinalNo(1);
        s_item1.setRemark(et_pressureEquipment.getText().toString());
        // The same three-way mapping is used for all ten items: 0 aborts the submission and opens
        // this section, 1 sends true and 2 sends false.
        if (pressureEquipment1 == 0) {
            this.SetProLinearHide();
            Toast.makeText(this, "减压阀装置是否异常未选择", Toast.LENGTH_SHORT).show();
            ll_pressureEquipment_gone.setVisibility(View.VISIBLE);
            iv_pressureEquipment.setImageDrawable(getResources().getDrawable(R.drawable.up));
            DialogUtil.getInstance().loadingHide();
            return;
        } else if (pressureEquipment1 == 1) {
            s_item1.setResult(true);
        } else if (pressureEquipment1 == 2) {
            s_item1.setResult(false);
        }

        s_item2.setItemName("管道、设备及附件等是否无腐蚀锈迹等现象");
        s_item2.setOrdinalNo(2);
        s_item2.setRemark(et_pressureEquipment2.getText().toString());
        if (pressureEquipment2 == 0) {
            this.SetProLinearHide();
            Toast.makeText(this, "管道、设备及附件等是否无腐蚀锈迹等现象未选择", Toast.LENGTH_SHORT).show();
            ll_pressureEquipment_gone.setVisibility(View.VISIBLE);
            iv_pressureEquipment.setImageDrawable(getResources().getDrawable(R.drawable.up));
            DialogUtil.getInstance().loadingHide();
            return;
        } else if (pressureEquipment2 == 1) {
            s_item2.setResult(true);
        } else if (pressureEquipment2 == 2) {
            s_item2.setResult(false);
        }

        s_item3.setItemName("瓶库是否通风良好");
        s_item3.setOrdinalNo(3);
        s_item3.setRemark(et_pressureEquipment3.getText().toString());
        if (pressureEquipment3 == 0) {
            this.SetProLinearHide();
            Toast.makeText(this, "瓶库是否通风良好未选择", Toast.LENGTH_SHORT).show();
            ll_pressureEquipment_gone.setVisibility(View.VISIBLE);
            iv_pressureEquipment.setImageDrawable(getResources().getDrawable(R.drawable.up));
            DialogUtil.getInstance().loadingHide();
            return;
        } else if (pressureEquipment3 == 1) {
            s_item3.setResult(true);
        } else if (pressureEquipment3 == 2) {
            s_item3.setResult(false);
        }

        subItems1.add(s_item1);
        subItems1.add(s_item2);
        subItems1.add(s_item3);

        nonResidentDetail.setSubItems(subItems1);

        //燃气器具
        NonResidentDetail nonResidentDetail2 = new NonResidentDetail();
        NonResidentDetailSubItems s_item21 = new NonResidentDetailSubItems();
        NonResidentDetailSubItems s_item22 = new NonResidentDetailSubItems();
        ArrayList<NonResidentDetailSubItems> subItems2 = new ArrayList<>();

        nonResidentDetail2.setCategoryName("燃气器具");
        nonResidentDetail2.setOrdinalNo(2);

        s_item21.setItemName("燃气灶具是否过期使用");
        s_item21.setOrdinalNo(1);
        s_item21.setRemark(et_gasCooker.getText().toString());
        if (gasCooker1 == 0) {
            this.SetProLinearHide();
            Toast.makeText(this, "燃气灶具是否过期使用未选择", Toast.LENGTH_SHORT).show();
            ll_gasCooker_gone.setVisibility(View.VISIBLE);
            iv_gasCooker.setImageDrawable(getResources().getDrawable(R.drawable.up));
            DialogUtil.getInstance().loadingHide();
            return;
        } else if (gasCooker1 == 1) {
            s_item21.setResult(true);
        } else if (gasCooker1 == 2) {
            s_item21.setResult(false);
        }

        s_item22.setItemName("外观是否清洁、无油污，无腐蚀");
        s_item22.setOrdinalNo(2);
        s_item22.setRemark(et_gasCooker2.getText().toString());
        if (gasCooker2 == 0) {
            this.SetProLinearHide();
            Toast.makeText(this, "外观是否清洁、无油污，无腐蚀未选择", Toast.LENGTH_SHORT).show();
            ll_gasCooker_gone.setVisibility(View.VISIBLE);
            iv_gasCooker.setImageDrawable(getResources().getDrawable(R.drawable.up));
            DialogUtil.getInstance().loadingHide();
            return;
        } else if (gasCooker2 == 1) {
            s_item22.setResult(true);
        } else if (gasCooker2 == 2) {
            s_item22.setResult(false);
        }
        subItems2.add(s_item21);
        subItems2.add(s_item22);

        nonResidentDetail2.setSubItems(subItems2);


        //管道及附件
        NonResidentDetail nonResidentDetail3 = new NonResidentDetail();
        NonResidentDetailSubItems s_item31 = new NonResidentDetailSubItems();
        NonResidentDetailSubItems s_item32 = new NonResidentDetailSubItems();
        NonResidentDetailSubItems s_item33 = new NonResidentDetailSubItems();
        ArrayList<NonResidentDetailSubItems> subItems3 = new ArrayList<>();

        nonResidentDetail3.setCategoryName("管道及附件");
        nonResidentDetail3.setOrdinalNo(3);

        s_item31.setItemName("燃气胶管是否按规定定期更换或泄露");
        s_item31.setOrdinalNo(1);
        s_item31.setRemark(et_pipingAndAccessories.getText().toString());
        if (pipingAndAccessories1 == 0) {
            this.SetProLinearHide();
            Toast.makeText(this, "燃气胶管是否按规定定期更换或泄露未选择", Toast.LENGTH_SHORT).show();
            ll_pipingAndAccessories_gone.setVisibility(View.VISIBLE);
            iv_pipingAndAccessories.setImageDrawable(getResources().getDrawable(R.drawable.up));
            DialogUtil.getInstance().loadingHide();
            return;
        } else if (pipingAndAccessories1 == 1) {
            s_item31.setResult(true);
        } else if (pipingAndAccessories1 == 2) {
            s_item31.setResult(false);
        }

        s_item32.setItemName("阀门及其他管件、配件是否完好");
        s_item32.setOrdinalNo(2);
        s_item32.setRemark(et_pipingAndAccessories2.getText().toString());
        if (pipingAndAccessories2 == 0) {
            this.SetProLinearHide();
            Toast.makeText(this, "阀门及其他管件、配件是否完好未选择", Toast.LENGTH_SHORT).show();
            ll_pipingAndAccessories_gone.setVisibility(View.VISIBLE);
            iv_pipingAndAccessories.setImageDrawable(getResources().getDrawable(R.drawable.up));
            DialogUtil.getInstance().loadingHide();
            return;
        } else if (pipingAndAccessories2 == 1) {
            s_item32.setResult(true);
        } else if (pipingAndAccessories2 == 2) {
            s_item32.setResult(false);
        }

        s_item33.setItemName("气瓶压力表是否校验、泄漏");
        s_item33.setOrdinalNo(3);
        s_item33.setRemark(et_pipingAndAccessories3.getText().toString());
        if (pipingAndAccessories3 == 0) {
            this.SetProLinearHide();
            Toast.makeText(this, "气瓶压力表是否校验、泄漏未选择", Toast.LENGTH_SHORT).show();
            ll_pipingAndAccessories_gone.setVisibility(View.VISIBLE);
            iv_pipingAndAccessories.setImageDrawable(getResources().getDrawable(R.drawable.up));
            DialogUtil.getInstance().loadingHide();
            return;
        } else if (pipingAndAccessories3 == 1) {
            s_item33.setResult(true);
        } else if (pipingAndAccessories3 == 2) {
            s_item33.setResult(false);
        }

        subItems3.add(s_item31);
        subItems3.add(s_item32);
        subItems3.add(s_item33);

        nonResidentDetail3.setSubItems(subItems3);

        //安全警示
        NonResidentDetail nonResidentDetail4 = new NonResidentDetail();
        NonResidentDetailSubItems s_item41 = new NonResidentDetailSubItems();
        NonResidentDetailSubItems s_item42 = new NonResidentDetailSubItems();
        ArrayList<NonResidentDetailSubItems> subItems4 = new ArrayList<>();

        nonResidentDetail4.setCategoryName("安全警示");
        nonResidentDetail4.setOrdinalNo(4);

        s_item41.setItemName("燃气安全标志是否清晰");
        s_item41.setOrdinalNo(1);
        s_item41.setRemark(et_safetyAlert.getText().toString());
        if (safetyAlert1 == 0) {
            this.SetProLinearHide();
            Toast.makeText(this, "燃气安全标志是否清晰未选择", Toast.LENGTH_SHORT).show();
            ll_safetyAlert_gone.setVisibility(View.VISIBLE);
            iv_safetyAlert.setImageDrawable(getResources().getDrawable(R.drawable.up));
            DialogUtil.getInstance().loadingHide();
            return;
        } else if (safetyAlert1 == 1) {
            s_item41.setResult(true);
        } else if (safetyAlert1 == 2) {
            s_item41.setResult(false);
        }

        s_item42.setItemName("用气点是否配备消防设施");
        s_item42.setOrdinalNo(2);
        s_item42.setRemark(et_safetyAlert2.getText().toString());
        if (safetyAlert2 == 0) {
            this.SetProLinearHide();
            Toast.makeText(this, "用气点是否配备消防设施未选择", Toast.LENGTH_SHORT).show();
            ll_safetyAlert_gone.setVisibility(View.VISIBLE);
            iv_safetyAlert.setImageDrawable(getResources().getDrawable(R.drawable.up));
            DialogUtil.getInstance().loadingHide();
            return;
        } else if (safetyAlert2 == 1) {
            s_item42.setResult(true);
        } else if (safetyAlert2 == 2) {
            s_item42.setResult(false);
        }

        subItems4.add(s_item41);
        subItems4.add(s_item42);

        nonResidentDetail4.setSubItems(subItems4);

        //其他
        NonResidentDetail nonResidentDetail5 = new NonResidentDetail();
        NonResidentDetailSubItems s_item51 = new NonResidentDetailSubItems();
        ArrayList<NonResidentDetailSubItems> subItems5 = new ArrayList<>();

        nonResidentDetail5.setCategoryName("其他");
        nonResidentDetail5.setOrdinalNo(5);

        // The "other" category has one free item: the user types both its name and its remark. Its
        // result is null because it has no yes/no buttons.
        s_item51.setItemName(et_otherall.getText().toString());
        s_item51.setOrdinalNo(1);
        s_item51.setRemark(et_other.getText().toString());
        s_item51.setResult(null);

        subItems5.add(s_item51);

        nonResidentDetail5.setSubItems(subItems5);

        // The five categories are added in ordinal order 1 to 5. This is only reached when every
        // earlier check passed.
        nonResidentDetailList.add(nonResidentDetail);
        nonResidentDetailList.add(nonResidentDetail2);
        nonResidentDetailList.add(nonResidentDetail3);
        nonResidentDetailList.add(nonResidentDetail4);
        nonResidentDetailList.add(nonResidentDetail5);

        nonResidentModel.setDetail(nonResidentDetailList);
        nonResidentModel.setInspectorId(inspectorId);
        nonResidentModel.setCustomerId(customerId);
        // An empty signature URL (no signature, or a failed signature upload) is sent as null
        // instead of an empty string.
        nonResidentModel.setSignatureImageUrl("".equals(signImageUrl) ? null : signImageUrl);
        // The rectification text is sent trimmed. When it is blank, or the section is hidden, an
        // empty string is sent.
        if (!TextUtils.isEmpty(et_zhenggai.getText().toString().trim())) {
            nonResidentModel.setRectificationDesc(et_zhenggai.getText().toString().trim());
        } else {
            nonResidentModel.setRectificationDesc("");
        }

        // Writes the full JSON of the report to the log file opened by NewWrite before sending it.
        saveLog(new Gson().toJson(nonResidentModel));

        /*
         * 上传检查数据
         *
         * */

        Observable.defer(new Callable<ObservableSource<Response<Void>>>() {
            @Override
            public ObservableSource<Response<Void>> call() throws Exception {
                // Built inside defer, so the service and ApplicationGas.HB_Token are read when
                // subscribed, not when setData runs. Any resubscription reads the token again.
                return RetrofitHelper2.getServiceApiHB(HB_URL)
                        .nonResident(ApplicationGas.HB_Token, nonResidentModel);
            }
        }).compose(RetrofitHelper.applySchedulers())
                .compose(ReLoginDeal.relogin(1))
                .subscribe(new BaseObserver<Void>() {
                    // Runs after the upload succeeds. The photos and stored paths are cleared here
                    // and not earlier, so a failed upload keeps everything for a retry.
                    @Override
                    public void onSuccess(Void aVoid) {
                        Toast.makeText(JhyNonResidentActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                        // The files and the seven preference keys are cleared, so the next
                        // inspection starts with no photos and needAtLeastOnePic counts from zero.
                        deleteFile();
                        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG1, "");
                        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG2, "");
                        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG3, "");
                        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG4, "");
                        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG5, "");
                        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG6, "");
                        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG7, "");
                        DialogUtil.getInstance().loadingHide();
                        finish();
                    }

                    @Override
                    public void onFailure(Object t) {
                        // On failure the screen stays open with all answers, and the user can
                        // press confirm again.
                        DialogUtil.getInstance().loadingHide();
                        ToastUtil.showErr("上传失败" + ((Throwable) t).getMessage());
                    }
                });
    }

    /**
     * Shows every code followed by a comma after the label. Example: codes "12345678" and
     * "87654321" produce "气瓶条码:12345678,87654321,". A null or empty list shows the prompt text
     * instead.
     */
    private void setBarCode() {
        StringBuffer sb = new StringBuffer();

        if (barcodeList != null && barcodeList.size() > 0) {
            sb.append("气瓶条码:");

            for (String code : barcodeList) {
                sb.append(code);
                sb.append(",");
            }
            tv_barcodes.setText(sb.toString());
        } else {
            tv_barcodes.setText("气瓶条码: 点击输入或删除条码");
        }
    }

    /**
     * Closes all five checklist sections and turns every arrow down. The header handlers and the
     * validation steps in setData call it before opening one section, so only one stays open.
     */
    private void SetProLinearHide() {
        ll_pressureEquipment_gone.setVisibility(View.GONE);
        iv_pressureEquipment.setImageDrawable(getResources().getDrawable(R.drawable.down));
        ll_gasCooker_gone.setVisibility(View.GONE);
        iv_gasCooker.setImageDrawable(getResources().getDrawable(R.drawable.down));
        ll_pipingAndAccessories_gone.setVisibility(View.GONE);
        iv_pipingAndAccessories.setImageDrawable(getResources().getDrawable(R.drawable.down));
        ll_safetyAlert_gone.setVisibility(View.GONE);
        iv_safetyAlert.setImageDrawable(getResources().getDrawable(R.drawable.down));
        ll_other_gone.setVisibility(View.GONE);
        iv_other.setImageDrawable(getResources().getDrawable(R.drawable.down));
    }

    /**
     * Looks up all views and prepares state that later methods need: the log writer, the inspector
     * id sent with every report, and the empty detail list that setData fills.
     */
    private void initView() {
        // Replaces the static writer so saveLog writes through this instance's FileService.
        service = new FileService(this);
        inspectorId = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_INSPECTORID);

        ll_pressureEquipment = (LinearLayout) findViewById(R.id.ll_pressureEquipment);
        ll_pressureEquipment_gone = (LinearLayout) findViewById(R.id.ll_pressureEquipment_gone);
        ll_gasCooker = (LinearLayout) findViewById(R.id.ll_gasCooker);
        ll_gasCooker_gone = (LinearLayout) findViewById(R.id.ll_gasCooker_gone);
        ll_pipingAndAccessories = (LinearLayout) findViewById(R.id.ll_pipingAndAccessories);
        ll_pipingAndAccessories_gone = (LinearLayout) findViewById(R.id.ll_pipingAndAccessories_gone);
        ll_safetyAlert = (LinearLayout) findViewById(R.id.ll_safetyAlert);
        ll_safetyAlert_gone = (LinearLayout) findViewById(R.id.ll_safetyAlert_gone);
        ll_other = (LinearLayout) findViewById(R.id.ll_other);
        ll_other_gone = (LinearLayout) findViewById(R.id.ll_other_gone);
        take_phone_liner = (LinearLayout) findViewById(R.id.take_phone_liner);
        iv_pressureEquipment = (ImageView) findViewById(R.id.iv_pressureEquipment);
        iv_gasCooker = (ImageView) findViewById(R.id.iv_gasCooker);
        iv_pipingAndAccessories = (ImageView) findViewById(R.id.iv_pipingAndAccessories);
        iv_safetyAlert = (ImageView) findViewById(R.id.iv_safetyAlert);
        iv_other = (ImageView) findViewById(R.id.iv_other);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_pressure_time = (TextView) findViewById(R.id.tv_pressure_time);
        tv_hose_time = (TextView) findViewById(R.id.tv_hose_time);
        et_inspectedCorpName = (EditText) findViewById(R.id.et_inspectedCorpName);
        sp_result = (Spinner) findViewById(R.id.sp_result);
        // Position 1 is preselected, so a report sends validity 1 unless the user picks another
        // position.
        sp_result.setSelection(1, true);
        rg_pressureEquipment = (RadioGroup) findViewById(R.id.rg_pressureEquipment);
        rg_pressureEquipment2 = (RadioGroup) findViewById(R.id.rg_pressureEquipment2);
        rg_pressureEquipment3 = (RadioGroup) findViewById(R.id.rg_pressureEquipment3);
        rg_gasCooker = (RadioGroup) findViewById(R.id.rg_gasCooker);
        rg_gasCooker2 = (RadioGroup) findViewById(R.id.rg_gasCooker2);
        rg_pipingAndAccessories = (RadioGroup) findViewById(R.id.rg_pipingAndAccessories);
        rg_pipingAndAccessories2 = (RadioGroup) findViewById(R.id.rg_pipingAndAccessories2);
        rg_pipingAndAccessories3 = (RadioGroup) findViewById(R.id.rg_pipingAndAccessories3);
        rg_safetyAlert = (RadioGroup) findViewById(R.id.rg_safetyAlert);
        rg_safetyAlert2 = (RadioGroup) findViewById(R.id.rg_safetyAlert2);
        et_pressureEquipment = (EditText) findViewById(R.id.et_pressureEquipment);
        et_pressureEquipment2 = (EditText) findViewById(R.id.et_pressureEquipment2);
        et_pressureEquipment3 = (EditText) findViewById(R.id.et_pressureEquipment3);
        et_gasCooker = (EditText) findViewById(R.id.et_gasCooker);
        et_gasCooker2 = (EditText) findViewById(R.id.et_gasCooker2);
        et_pipingAndAccessories = (EditText) findViewById(R.id.et_pipingAndAccessories);
        et_pipingAndAccessories2 = (EditText) findViewById(R.id.et_pipingAndAccessories2);
        et_pipingAndAccessories3 = (EditText) findViewById(R.id.et_pipingAndAccessories3);
        et_safetyAlert = (EditText) findViewById(R.id.et_safetyAlert);
        et_safetyAlert2 = (EditText) findViewById(R.id.et_safetyAlert2);
        et_other = (EditText) findViewById(R.id.et_other);
        et_otherall = (EditText) findViewById(R.id.et_otherall);
        et_zhenggai = (EditText) findViewById(R.id.et_zhenggai);
        ll_btn_confirm = (LinearLayout) findViewById(R.id.ll_btn_confirm);

        layout_zhenggai = (LinearLayout) findViewById(R.id.layout_zhenggai);
        line_zhenggai = findViewById(R.id.line_zhenggai);

        // The rectification input and its divider are only made visible here, based on the company
        // id prefix checked in onCreate.
        if (isShowZhenggaiXiangmu()) {
            layout_zhenggai.setVisibility(View.VISIBLE);
            line_zhenggai.setVisibility(View.VISIBLE);
        }

        tv_barcodes = (TextView) findViewById(R.id.tv_barcodes);


        // Must exist before setData runs, since setData calls clear on it without a null check.
        nonResidentDetailList = new ArrayList<>();

        // The customer name from the intent is the default company name. setData requires this
        // field to be non-empty.
        et_inspectedCorpName.setText(customerName);

        // Opens the log writer once per screen, so saveLog in setData has a stream to append to.
        NewWrite();
    }


    /*
     * 以下为写日志内容
     * */
    private void NewWrite() {
        // Opens a writer on the path from FileService. When GetPath returns an empty string, no
        // writer is opened here. IOExceptions are printed and not passed to the caller.
        try {
            String filePath = service.GetPath();
            if (filePath.equals("")) {
                return;
            }
            service.newOutputStreamWriter(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the text plus CRLF through the static FileService, so one report takes one log line
     * unless the text itself contains line breaks. IOExceptions are printed and not passed to the
     * caller.
     */
    public static void saveLog(String content) {
        try {
            content = content + "\r\n";
            service.saveOutputStreamWriter(content);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the fixed files img1.jpg to img7.jpg in the root of external storage, for example
     * img3.jpg for i = 3. Missing files are skipped, and the result of delete is not checked.
     */
    private void deleteFile() {
        for (int i = 1; i <= 7; i++) {
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "img" + i + ".jpg");
            if (file.exists()) {
                file.delete();
            }
        }
    }
}
