/*
 * Main menu screen that sends the worker to one of several work flows. initView reads the stored
 * company code and the "jdOrSqg" value of the current config entry, then sets the filing tile's
 * label and icon from them; the filing click handler repeats the same derivation, so the two must
 * be kept in step. Before most tiles open JhySelectUserActivity they store a numeric type through
 * saveKeyType, so the type must be written before that screen starts. Logout clears the stored
 * token and login flag and closes this screen.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.hb.utils.XmlData2;
import com.brideza.xiangkang.gas.gassend.service.GuardService;
import com.brideza.xiangkang.gas.gassend.service.JobWakeUpService;
import com.brideza.xiangkang.gas.gassend.service.LoadDataService;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_Main;
import com.brideza.xiangkang.gas.gassend.util.ButtonUtils;
import com.brideza.xiangkang.gas.gassend.util.SharedPreferencesUtil;

import java.util.ArrayList;

public class ChooseActivity extends Activity {

    /**
     * Company codes compared with comcode; a match on HZZJ forces the filing mode to 0 in both
     * initView and the filing click handler.
     */
    private static String YQHX = "33038201901";
    private static String YQHT = "33038201906";
    private static String TZLQ = "33100401312";
    private static String TZLQRQ = "33100401311";
    private static String TZLQYHQ = "33100401310";
    private static String HZZJ = "33010401186";


    /**
     * Filled from SPForHBUtil in initView; setListener runs after initView in onCreate, so click
     * handlers see the loaded value, not this empty default.
     */
    private String comcode = "";

    private LinearLayout ll_choose_download;
    private LinearLayout ll_choose_filing;
    private LinearLayout ll_choose_check;
    private LinearLayout ll_choose_delivery;
    private LinearLayout ll_choose_ya;
    private LinearLayout ll_choose_hujiaozhongxin;
    private ImageView ibt_fire;
    private TextView TextView03;
    private TextView textView1;
    private TextView logout;
    private TextView tv_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose);

        initView();
        setListener();
    }

    /**
     * 为控件设置对应事件
     */
    private void setListener() {
        // The token extra this activity was launched with is passed on unchanged.
        ll_choose_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ChooseActivity.this, DeliveryInfoActivity.class)
                        .putExtra("token", getIntent().getStringExtra("token")));
            }
        });

        ll_choose_filing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode comes from the config entry at XmlData2.g_index, and the cast assumes it is
                // stored as an Integer. Company overrides follow: HZZJ gives 0 and "32050601301"
                // gives 1. Mode 1 opens worker info, and mode 2 stores type 2 first. Mode 0
                // matches neither branch, so for example config value 2 with comcode HZZJ gives 0
                // and the click opens nothing.
                int jdOrSqg = (int) XmlData2.cfgDataList.get(XmlData2.g_index).get("jdOrSqg");
                if (comcode.equals(HZZJ)) {
                    jdOrSqg = 0;
                }
                if (comcode.equals("32050601301")) {
                    jdOrSqg = 1;
                }
                if (jdOrSqg == 1) {
                    startActivity(new Intent(ChooseActivity.this, WorkerInfoActivity.class));
                } else if (jdOrSqg == 2) {
                    // The type is saved before the activity starts so that JhySelectUserActivity
                    // can read the current flow from preferences.
                    saveKeyType(2);
                    startActivity(new Intent(ChooseActivity.this, JhySelectUserActivity.class));
                }
            }
        });
        ll_choose_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 is stored first; the dialog then decides between the resident list and
                // the non-resident screen, and both paths run with type 0 saved.
                saveKeyType(0);
                chooseEnterSecurity();
            }
        });
        ll_choose_delivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveKeyType(1);
                startActivity(new Intent(ChooseActivity.this, JhySelectUserActivity.class));
            }
        });
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fast double click guard keeps one tap from running logout twice. The token
                // is set to an empty string and the login flag to false before finish().
                if(!ButtonUtils.isFastDoubleClick()){
                    SPForHBUtil.getInstance().save(SPForHBUtil.HB_TOKEN, "");
                    SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IS_LOGIN, false);
                    finish();
                }
            }
        });

        ll_choose_ya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the K_NEED_HJZX flag set, this tile opens customer creation directly and
                // writes no type, so any type saved earlier stays in preferences.
                if (SharedPreferencesUtil.getInstance().getBoolean(SharedPreferencesUtil.K_NEED_HJZX, false)) {
                    Intent intent = new Intent(ChooseActivity.this, JhyCreateCustomerActivity.class);
                    startActivity(intent);
                } else {
                    saveKeyType(3);
                    startActivity(new Intent(ChooseActivity.this, JhySelectUserActivity.class));
                }


            }
        });

        ll_choose_hujiaozhongxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the data loading and guard services, then JobWakeUpService only on API 21
                // (Lollipop) or later, and finally opens the main screen.
                Intent intent = new Intent(ChooseActivity.this, LoadDataService.class);
                startService(intent);
                startService(new Intent(ChooseActivity.this, GuardService.class));
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    startService(new Intent(ChooseActivity.this, JobWakeUpService.class));
                }
                startActivity(new Intent(ChooseActivity.this, Act_Main.class));
            }
        });
    }

    /**
     * 用户选择登记类型（居民或者非居民）
     */
    private void chooseEnterSecurity() {
        // Dialog with a positive "resident" button and a neutral "non-resident" button and no
        // negative button. Touching outside does not close it, but the back key still can, since
        // cancelable is left at its default.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("请选择入户安检类型");
        builder.setPositiveButton("居民", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(ChooseActivity.this, JhySelectUserActivity.class));
            }
        });
        builder.setNeutralButton("非居民", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                chooseNonResidentScan();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        //点击外部不允许关闭dialog
        alertDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 选择了非居民之后前往非居民页面
     */
    private void chooseNonResidentScan() {
        startActivity(new Intent(this, JhyNonResidentActivity.class));
    }

    private void initView() {
        ll_choose_download = (LinearLayout) findViewById(R.id.ll_choose_download);
        ll_choose_filing = (LinearLayout) findViewById(R.id.ll_choose_filiing);
        ll_choose_check = (LinearLayout) findViewById(R.id.ll_choose_check);
        ll_choose_delivery = (LinearLayout) findViewById(R.id.ll_choose_delivery);
        ll_choose_ya = (LinearLayout) findViewById(R.id.ll_choose_ya);
        ll_choose_hujiaozhongxin = (LinearLayout) findViewById(R.id.ll_choose_hujiaozhongxin);
        ibt_fire = (ImageView) findViewById(R.id.ibt_fire);
        TextView03 = (TextView) findViewById(R.id.TextView03);
        textView1 = (TextView) findViewById(R.id.textView1);
        logout = (TextView) findViewById(R.id.logout);
        tv_num = (TextView) findViewById(R.id.tv_num);
        comcode = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMANYCODE);
        // INVISIBLE rather than GONE, so the hidden call center tile still takes up its space in
        // the layout.
        if (SharedPreferencesUtil.getInstance().getBoolean(SharedPreferencesUtil.K_NEED_HJZX, false)) {
            ll_choose_hujiaozhongxin.setVisibility(View.VISIBLE);
        } else {
            ll_choose_hujiaozhongxin.setVisibility(View.INVISIBLE);
        }
        // Same mode derivation as the filing click handler. Example: comcode HZZJ gives mode 0, so
        // the label is "建档" with the new_jd icon; comcode "32050601301" gives mode 1, so the label
        // is "送气工信息" with the new_sqgxx icon. Mode 2 changes only the label and keeps the layout's
        // icon.
        int jdOrSqg = (int) XmlData2.cfgDataList.get(XmlData2.g_index).get("jdOrSqg");
        if (comcode.equals(HZZJ)) {
            jdOrSqg = 0;
            ibt_fire.setImageResource(R.drawable.new_jd);

        }
        if (comcode.equals("32050601301")) {
            jdOrSqg = 1;

        }
        if (jdOrSqg == 1) {
            TextView03.setText("送气工信息");
            ibt_fire.setImageResource(R.drawable.new_sqgxx);
        } else if (jdOrSqg == 2) {
            TextView03.setText("送气工上门配送");
        } else {
            TextView03.setText("建档");
        }
        setChooseTitle();
    }


    /**
     * 设置界面标题
     */
    private void setChooseTitle() {
        textView1.setText(getResources().getString(R.string.app_name));
    }

    //0：入户安检 1：供货交割/上门配送 2：送气工送迎   3：扫码建档/Y列表
    private void saveKeyType(int chooseType) {
        // Stored under HB_WHICH_ACTIVITY and kept there until another tile overwrites it; this
        // class also writes 2 for filing mode 2, a value the comment above does not list.
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_WHICH_ACTIVITY, chooseType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent returns before any extras are read.
        if (data == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // For request code 0, the scanned string list from the "result" extra is forwarded
                // to the non-resident screen as "barcodeList".
                case 0://扫码回传结果
                    ArrayList<String> list = data.getExtras().getStringArrayList("result");
                    Intent intent = new Intent(this, JhyNonResidentActivity.class);
                    intent.putStringArrayListExtra("barcodeList", list);
                    startActivity(intent);
                    break;
            }

        }
    }
}
