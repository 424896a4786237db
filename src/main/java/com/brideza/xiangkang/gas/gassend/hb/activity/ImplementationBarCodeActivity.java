/*
 * Collects gas-cylinder barcodes into one of four lists: empty receive, full receive, empty send
 * or full send. The lists arrive as intent extras, and the TYPE extra picks which one is shown and
 * edited. The same list objects are shared with the adapter and with ImplementationBarCodeUtils,
 * so changes made through any of them show up in the others. Codes can be typed in, read by a
 * device scanner through DeviceScan, or taken from the camera scan screen, which hands back all
 * four lists. Submit broadcasts every list and closes the screen.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.adapter.ImplementationBarcodeInputAdapter;
import com.brideza.xiangkang.gas.gassend.hb.bean.ImplementationBarcode;
import com.brideza.xiangkang.gas.gassend.ui.activity.print.BaseActivity;
import com.brideza.xiangkang.gas.gassend.util.ImplementationBarCodeUtils;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;
import com.zxing.activity.CaptureImplementationActivity;

import java.io.Serializable;
import java.util.List;

/**
 * describe ：执行条码录入界面
 */

public class ImplementationBarCodeActivity extends BaseActivity implements View.OnClickListener {

    private ImplementationBarcodeInputAdapter adapter;//适配器

    private ImageView iv_back, iv_scan;//返回，扫描

    private EditText et_input_barcode;//条码输入

    private Button btn_input, btn_submit;//添加条码，提交

    private TextView tv_barcode_number;//计数

    private ListView lv_barcode;//展示

    private int type;//0=空收气，1=满收气，2=空发气，3=满发气

    private List<ImplementationBarcode> emptyReceiveList;//空收气
    private List<ImplementationBarcode> fullReceiveList;//满收气
    private List<ImplementationBarcode> emptySendList;//空发气
    private List<ImplementationBarcode> fullSendList;//满发气

    /**
     * Receives the same four lists and the adapter, decides through isAddBarCode whether a code is
     * accepted, and holds a dialog that onDestroy closes.
     */
    private ImplementationBarCodeUtils implementationBarCodeUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        emptyReceiveList = (List<ImplementationBarcode>) getIntent().getSerializableExtra("EMPTYRECEIVE");
        fullReceiveList = (List<ImplementationBarcode>) getIntent().getSerializableExtra("FULLRECEIVE");
        emptySendList = (List<ImplementationBarcode>) getIntent().getSerializableExtra("EMPTYSEND");
        fullSendList = (List<ImplementationBarcode>) getIntent().getSerializableExtra("FULLSEND");
        // With no TYPE extra the screen works on the empty receive list (0).
        type = getIntent().getIntExtra("TYPE", 0);

        // The type must be set here, before any code is added, because isAddBarCode works against
        // it.
        implementationBarCodeUtils = new ImplementationBarCodeUtils(ImplementationBarCodeActivity.this,
                emptyReceiveList, fullReceiveList, emptySendList, fullSendList);
        implementationBarCodeUtils.setType(type);

        setContentView(R.layout.activity_implementation_barcode);

        iv_back = findViewById(R.id.iv_back);
        iv_scan = findViewById(R.id.iv_scan);
        et_input_barcode = findViewById(R.id.et_input_barcode);
        btn_input = findViewById(R.id.btn_input);
        btn_submit = findViewById(R.id.btn_submit);
        lv_barcode = findViewById(R.id.lv_barcode);
        tv_barcode_number = findViewById(R.id.tv_barcode_number);

        iv_back.setOnClickListener(this);
        iv_scan.setOnClickListener(this);
        btn_input.setOnClickListener(this);
        btn_submit.setOnClickListener(this);

        // Any type other than 0, 1 or 2 falls through to the full send list; for example, a TYPE
        // of 7 edits fullSendList.
        if (type == 0) {
            adapter = new ImplementationBarcodeInputAdapter(ImplementationBarCodeActivity.this, emptyReceiveList);
        } else if (type == 1) {
            adapter = new ImplementationBarcodeInputAdapter(ImplementationBarCodeActivity.this, fullReceiveList);
        } else if (type == 2) {
            adapter = new ImplementationBarcodeInputAdapter(ImplementationBarCodeActivity.this, emptySendList);
        } else {
            adapter = new ImplementationBarcodeInputAdapter(ImplementationBarCodeActivity.this, fullSendList);
        }
        // The adapter reports the row position, and delete removes that index from whichever list
        // the current type selects.
        adapter.setOnClickListener(new ImplementationBarcodeInputAdapter.onClickListener() {
            @Override
            public void onDelete(int i) {
                delete(i);
            }
        });
        implementationBarCodeUtils.setAdapter(adapter);
        lv_barcode.setAdapter(adapter);

        getBarcodeNumber();
    }

    //删除
    private void delete(int i) {
        if (type == 0) {
            emptyReceiveList.remove(i);
        } else if (type == 1) {
            fullReceiveList.remove(i);
        } else if (type == 2) {
            emptySendList.remove(i);
        } else {
            fullSendList.remove(i);
        }

        // The count is recomputed from the list size after the removal, so removing one of 3 codes
        // shows 2.
        getBarcodeNumber();
        adapter.notifyDataSetChanged();
    }

    //刷新条码数量
    private void getBarcodeNumber() {
        if (type == 0) {
            tv_barcode_number.setText("" + emptyReceiveList.size());
        } else if (type == 1) {
            tv_barcode_number.setText("" + fullReceiveList.size());
        } else if (type == 2) {
            tv_barcode_number.setText("" + emptySendList.size());
        } else {
            tv_barcode_number.setText("" + fullSendList.size());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1000 matches the one used in toScan, so only results from the camera scan
        // screen are handled here.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            List<ImplementationBarcode> emptyReceive = (List<ImplementationBarcode>) data.getSerializableExtra("EMPTYRECEIVE");
            List<ImplementationBarcode> fullReceive = (List<ImplementationBarcode>) data.getSerializableExtra("FULLRECEIVE");
            List<ImplementationBarcode> emptySend = (List<ImplementationBarcode>) data.getSerializableExtra("EMPTYSEND");
            List<ImplementationBarcode> fullSend = (List<ImplementationBarcode>) data.getSerializableExtra("FULLSEND");

            // The lists are emptied and refilled in place rather than reassigned, because the
            // adapter and the utils object hold these exact list objects; new lists would leave
            // them showing stale data.
            emptyReceiveList.clear();
            fullReceiveList.clear();
            emptySendList.clear();
            fullSendList.clear();

            emptyReceiveList.addAll(emptyReceive);
            fullReceiveList.addAll(fullReceive);
            emptySendList.addAll(emptySend);
            fullSendList.addAll(fullSend);

            adapter.notifyDataSetChanged();
            getBarcodeNumber();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_scan:
                // mtype comes from BaseActivity; when it equals "U1", opening the scanner is put
                // off by 1000 ms of uptime instead of starting at once.
                if ("U1".equals(mtype)) {
                    new Handler().postAtTime(new Runnable() {
                        @Override
                        public void run() {
                            toScan();
                        }
                    }, android.os.SystemClock.uptimeMillis() + 1000);
                } else {
                    toScan();
                }
                break;
            case R.id.btn_input:
                // Blank or whitespace-only input is refused with a message before any check on the
                // code itself.
                if (TextUtils.isEmpty(et_input_barcode.getText().toString().trim())) {
                    ToastUtil.showErr("请输入条码");
                    return;
                }

                boolean isAdd = implementationBarCodeUtils.isAddBarCode(et_input_barcode.getText().toString().trim());
                // The text box is cleared only when the code was accepted, so refused input stays
                // in place for correction.
                if (isAdd) {
                    et_input_barcode.setText("");
                }

                getBarcodeNumber();
                break;
            case R.id.btn_submit:
                // All four lists, not just the current one, travel with this broadcast action
                // before the screen closes.
                Intent intent1 = new Intent("com.brideza.xiangkang.gas.gassend.hb.activity.ImplementationInfoActivity.updatebarcode");
                setIntents(intent1);
                sendBroadcast(intent1);
                finish();
                break;
            default:
                break;
        }
    }

    //去扫描
    private void toScan() {
        Intent intent = new Intent(ImplementationBarCodeActivity.this, CaptureImplementationActivity.class);
        setIntents(intent);
        // The scanner gets every list plus the current type, and it returns all four lists under
        // the same keys that onActivityResult reads.
        intent.putExtra("TYPE", type);
        startActivityForResult(intent, 1000);
    }

    //携带数据
    private void setIntents(Intent intent) {
        intent.putExtra("EMPTYSEND", (Serializable) emptySendList);
        intent.putExtra("FULLSEND", (Serializable) fullSendList);
        intent.putExtra("EMPTYRECEIVE", (Serializable) emptyReceiveList);
        intent.putExtra("FULLRECEIVE", (Serializable) fullReceiveList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the dialog held by the utils object so it does not outlive this activity.
        implementationBarCodeUtils.closeGasDialog();
    }

    @Override
    public void DeviceScan(String scanTxt) {
        if (scanTxt.contains("/")) {
            String[] splits = scanTxt.split("/");
            // Splitting "/" alone gives an empty array, so the text stays "/" and then fails the
            // digits-only check below.
            if (splits.length > 0) {
                scanTxt = splits[splits.length - 1];
            }
        }
        // After trimming, only non-empty, all-digit text is passed on; anything else, such as
        // "12A", just shows an error toast.
        if (scanTxt == null || scanTxt.trim().equals("") || !TextUtils.isDigitsOnly(scanTxt.trim())) {
            Toast.makeText(ImplementationBarCodeActivity.this, "条码有误", Toast.LENGTH_SHORT).show();
        } else {
            // Unlike the typed-input path, the accept result is not used here; the count is
            // refreshed either way.
            implementationBarCodeUtils.isAddBarCode(scanTxt.trim());
            getBarcodeNumber();
        }
    }
}
