/*
 * Collects cylinder barcodes at a customer stop from two sources, the scanner head through
 * DeviceScan and the camera page through onActivityResult, and sends both into onBarcode.
 * onBarcode drops codes that fail the length check or that GasCylinderDao already matches for this
 * cylinder type, then opens InputWeightActivity for a result. customerId and customerName are read
 * once in onCreate and only passed on in toList, which the back arrow, the list button, system
 * back and the finish result all go through.
 */
package com.brideza.xiangkang.gas.gassend.hb.scan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.InputWeightActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.JhyGasCylindersActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.JhyManualInputActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.ScanNewActivity;
import com.brideza.xiangkang.gas.gassend.hb.db.GasCylinderDao;
import com.brideza.xiangkang.gas.gassend.util.DataCheckUtil;

/**
 * 到客户处扫钢瓶条码（扫描头或摄像头）。extras：customerId、CustomerName、cylinderType
 * （0 空瓶回收，1 重瓶发出，2 重瓶回收，默认 0）。每扫到一个条码先校验长度和 3 小时内是否已扫过，
 * 再到 InputWeightActivity 录重量并保存；在那里选“完成”（结果码 10011）或在本页返回时，
 * 打开该客户的钢瓶列表 JhyGasCylindersActivity 并关闭本页。
 */
public class ScanActivity extends BaseScanCJQActivity implements View.OnClickListener {

    /**
     * Request codes tell the two activities started for a result apart; RESULT_INPUT_FINISH is the
     * result code from InputWeightActivity that ends scanning.
     */
    private static final int REQUEST_INPUT_WEIGHT = 10010;
    private static final int RESULT_INPUT_FINISH = 10011;
    private static final int REQUEST_CAMERA = 10020;

    private String customerId;
    private String customerName;
    /**
     * 0, 1 or 2 from the intent, 0 when absent; it is forwarded to manual entry, weight entry and
     * the duplicate check so each scan is tied to that operation.
     */
    private int cylinderType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        customerId = getIntent().getStringExtra("customerId");
        customerName = getIntent().getStringExtra("CustomerName");
        cylinderType = getIntent().getIntExtra("cylinderType", 0);

        TextView tv_back = (TextView) findViewById(R.id.tv_back);
        TextView tv_customer_name = (TextView) findViewById(R.id.tv_customer_name);
        TextView cylinder_type = (TextView) findViewById(R.id.cylinder_type);
        Button btn_camera = (Button) findViewById(R.id.btn_camera);
        Button btn_manual = (Button) findViewById(R.id.btn_manual);
        Button btn_list = (Button) findViewById(R.id.btn_list);

        tv_customer_name.setText(customerName);
        // Any other cylinderType falls through with no case and leaves the label as the layout set
        // it.
        switch (cylinderType) {
            case 0:
                cylinder_type.setText("气瓶配送：空瓶回收");
                break;
            case 1:
                cylinder_type.setText("气瓶配送：重瓶发出");
                break;
            case 2:
                cylinder_type.setText("气瓶配送：重瓶回收");
                break;
        }
        tv_back.setOnClickListener(this);
        btn_camera.setOnClickListener(this);
        btn_manual.setOnClickListener(this);
        btn_list.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_camera:
                // Intent here is a base-class method taking a CallBack; the camera page is opened
                // from toCamare, and its text comes back under REQUEST_CAMERA.
                Intent(new CallBack() {
                    @Override
                    public void toCamare() {
                        startActivityForResult(new Intent(ScanActivity.this, ScanNewActivity.class), REQUEST_CAMERA);
                    }
                });
                break;
            case R.id.btn_manual:
                // Started without a request code, so its result never reaches onActivityResult and
                // this page stays open; only cylinderType is passed on.
                Intent intent = new Intent(this, JhyManualInputActivity.class);
                intent.putExtra("cylinderType", cylinderType);
                startActivity(intent);
                break;
            // The back arrow and the list button leave the same way.
            case R.id.tv_back:
            case R.id.btn_list:
                toList();
                break;
        }
    }

    @Override
    public void DeviceScan(String result) {
        onBarcode(result);
    }

    private void onBarcode(String barcode) {
        // Codes of invalid length are dropped silently, with no toast.
        if (!DataCheckUtil.isBarCodeLengthValid(barcode)) {
            return;
        }
        // The lookup key is the barcode with "@0" appended, e.g. "A123" becomes "A123@0", checked
        // together with the current cylinder type.
        if (new GasCylinderDao().matchingGasByCode(barcode + "@0", cylinderType)) {
            Toast.makeText(this, "条码" + barcode + "已扫描，请勿重复扫描", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, InputWeightActivity.class);
        intent.putExtra("barcode", barcode);
        intent.putExtra("cylinderType", cylinderType);
        // Only RESULT_INPUT_FINISH from this request closes the page; any other result leaves it
        // open for the next scan.
        startActivityForResult(intent, REQUEST_INPUT_WEIGHT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera results count only with RESULT_OK and non-null data, so a cancelled camera scan
        // is ignored.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_INPUT_WEIGHT && resultCode == RESULT_INPUT_FINISH) {
            toList();
        } else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && data != null) {
            String result = data.getStringExtra("result");
            if (result != null) {
                // Trimmed first so surrounding whitespace neither fails the length check nor
                // changes the duplicate lookup key.
                onBarcode(result.trim());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so system back always goes to the list instead of just closing this
        // page.
        toList();
    }

    /**
     * 打开该客户的钢瓶列表并关闭本页。
     */
    private void toList() {
        Intent intent = new Intent(this, JhyGasCylindersActivity.class);
        intent.putExtra("customerId", customerId);
        intent.putExtra("CustomerName", customerName);
        startActivity(intent);
        // Finishing after starting the list takes this scan page off the back stack, so backing
        // out of the list does not return here.
        finish();
    }
}
