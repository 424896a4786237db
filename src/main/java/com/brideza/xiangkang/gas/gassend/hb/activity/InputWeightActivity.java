/*
 * Shows a scanned cylinder barcode and the delivery kind passed in the intent, takes an optional
 * weight, and stores one GasCylinderBean record through GasCylinderDao when the user leaves.
 * onCreate reads the intent extras. initView then reads the company code, and initData reads
 * worker, customer and activity-type values from SPForHBUtil and checks the barcode, closing the
 * screen when it is rejected. Each exit path (the continue button, the finish button and back)
 * calls saveData before the activity ends. The finish button and back also set result code 10011
 * for the caller.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.bean.GasCylinderBean;
import com.brideza.xiangkang.gas.gassend.hb.db.GasCylinderDao;
import com.brideza.xiangkang.gas.gassend.hb.utils.CashierInputFilter;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.util.ButtonUtils;
import com.brideza.xiangkang.gas.gassend.util.DateUtil;

import java.util.regex.Pattern;

public class InputWeightActivity extends Activity implements View.OnClickListener {

    private static String TAG = "InputWeightActivity";

    private TextView tv_show;
    private String barcode = ""; // 钢瓶条码
    /**
     * Selects the delivery label in initData; a value other than 0, 1 or 2 leaves the label text
     * unchanged.
     */
    private int cylinderType = 0; // 0:空瓶回收，1:重瓶发出, 2:重瓶回收
    private TextView cylinder_type;

    private String customerId;
    /**
     * Static and filled from the same "cylinderType" extra as cylinderType; it is the value passed
     * to saveData and stored as the record's gas type.
     */
    private static int gasType;
    private EditText et_input_weight;
    private Button bt_continue;
    private Button bt_finish;
    private TextView tv_weight_show;
    private String operatorId;
    public static int type;
    private int errorCode;
    private String comcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_weight);
        gasType = getIntent().getIntExtra("cylinderType", 0);
        errorCode = getIntent().getIntExtra("errorCode", 0);

        initView();

        initData();

        initListener();

    }

    private void initListener() {
        bt_continue.setOnClickListener(this);
        bt_finish.setOnClickListener(this);
    }

    private void initView() {
        comcode = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID, "");
        tv_show = (TextView) findViewById(R.id.tv_show);
        tv_weight_show = (TextView) findViewById(R.id.tv_weight_show);
        cylinder_type = (TextView) findViewById(R.id.cylinder_type);
        bt_continue = (Button) findViewById(R.id.bt_continue);
        bt_finish = (Button) findViewById(R.id.bt_finish);
        et_input_weight = (EditText) findViewById(R.id.et_input_weight);

        // Both filters apply to every edit: the length filter caps the text at 6 characters on top
        // of whatever CashierInputFilter enforces.
        InputFilter[] filters = {new CashierInputFilter(6), new InputFilter.LengthFilter(6)};
        et_input_weight.setFilters(filters);
        // For company codes starting with "3303" the weight field is hidden, so the user cannot
        // type a weight and saveData stores "0.00" unless the field already holds text.
        if (comcode != null && comcode.startsWith("3303")) {
            tv_weight_show.setVisibility(View.INVISIBLE);
            et_input_weight.setVisibility(View.INVISIBLE);
        }
    }

    private void initData() {

        // Stored on every saved record as its type; the field is public static, so it keeps the
        // last value read by any instance.
        type = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_WHICH_ACTIVITY);
        operatorId = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_WORKERCODE, "");

        customerId = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_CUSTOMER_ID, "");

        // 获取所有数据
        cylinderType = this.getIntent().getIntExtra("cylinderType", 0);
        barcode = getIntent().getStringExtra("barcode");

        // 校验所获取到的钢瓶条码
        if (barcode == null || barcode.equals("")) {
            Toast.makeText(this, "录入条码异常，请重新录入！", Toast.LENGTH_SHORT).show();
            finish();
        } else if (isInteger(barcode)) {
            tv_show.setText("气瓶条码：" + barcode);
        } else if (comcode != null && comcode.startsWith("3202")) {
            tv_show.setText("气瓶条码：" + barcode);
        } else {
            Toast.makeText(this, "录入条码异常，请重新录入！", Toast.LENGTH_SHORT).show();
            finish();
        }
        // 根据传入的配送方式提示相应配送方式
        switch (cylinderType) {
            case 0:
                cylinder_type.setText("气瓶配送：空瓶回收");//空瓶回收
                break;
            case 1:
                cylinder_type.setText("气瓶配送：重瓶发出");//重瓶发出
                break;
            case 2: // 重瓶回收
                cylinder_type.setText("气瓶配送：重瓶回收"); // 重瓶回收
                break;
        }
    }

    private void saveData(String barcode, int gasType) {
        String weight = et_input_weight.getText().toString();

        GasCylinderBean gasCylinderBean = new GasCylinderBean();
        // errorCode is appended after an "@", e.g. barcode 12345 with errorCode 2 is stored as
        // "12345@2".
        gasCylinderBean.setBarcode(barcode + "@" + errorCode);//气瓶条码
        gasCylinderBean.setCustomerId(customerId);//用户ID
        gasCylinderBean.setGasType(gasType);//气瓶状态
        gasCylinderBean.setIsUpload(0);

        gasCylinderBean.setType(type);
        gasCylinderBean.setIntentCustomerId(SPForHBUtil.getInstance().getString(SPForHBUtil.HB_CUSTOMER_GUID, ""));//页面传意向编号
        gasCylinderBean.setOptDate(DateUtil.getCurrentTime());

        // An empty weight is saved as "0.00", so every record carries a weight value.
        if (weight != null && !weight.equals("")) {
            gasCylinderBean.setWeight(weight);
        } else {
            gasCylinderBean.setWeight("0.00");
        }

        GasCylinderDao gasCylinderDao = new GasCylinderDao();
        gasCylinderDao.addData(gasCylinderBean);

    }


    /**
     * Matches an optional leading + or - followed by zero or more digits: "-42" and "007" pass,
     * "12A" fails.
     */
    public static boolean isInteger(String str) {
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(str).matches();
    }

    @Override
    public void onClick(View v) {
        // Clicks that ButtonUtils treats as a fast double click are dropped, which keeps one tap
        // from saving two records.
        if (!ButtonUtils.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.bt_continue:
                    saveData(barcode, gasType);
                    finish();
                    break;
                case R.id.bt_finish:
                    // Unlike bt_continue, this path reports 10011 to the caller before saving and
                    // closing.
                    setResult(10011);
                    saveData(barcode, gasType);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        Log.e(TAG, "back button pressed");
        // Back saves the record too, so leaving by back does not lose the scan.
        saveData(barcode, gasType);
        setResult(10011);
        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }
}
