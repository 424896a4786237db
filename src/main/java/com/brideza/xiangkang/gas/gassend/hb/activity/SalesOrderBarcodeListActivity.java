/*
 * Builds and returns a list of numeric barcodes. The list starts from the launching intent's
 * "list" extra. Codes can be added from three sources: the hardware decoder listener, a camera
 * scan returned through onActivityResult, or manual text entry. Each accepted code is checked
 * against the list for duplicates, appended in place, shown through the shared adapter and counted
 * in tv_quantity. If the caller enabled it, each code then goes to ClosedLoopBiz, and an answer of
 * 1 shows a warning dialog. Saving sends the whole list back to the caller.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.adapter.SalesOrderBarcodeAdapter;
import com.brideza.xiangkang.gas.gassend.hb.utils.SoftDecodingAPIUtils;
import com.brideza.xiangkang.gas.gassend.http.biz.ClosedLoopBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.ui.activity.zxing.MyCaptureActivity;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SalesOrderBarcodeListActivity extends FragmentActivity implements View.OnClickListener, UpdateUI {
    private RecyclerView recyclerView;
    private SalesOrderBarcodeAdapter adapter;
    private NestedScrollView nested_scrollview;
    private Button btn_save;
    /**
     * Replaced in initView by the intent's list; the adapter holds this same instance, so in-place
     * appends appear after notifyDataSetChanged.
     */
    private List<String> listall = new ArrayList<>();
    /**
     * Request code for the camera scan, matched in onActivityResult.
     */
    public int SCAN = 2000;
    private TextView tv_quantity;
    private TextView tv_add;
    private ImageView iv_scan;
    private EditText edit_barcode;
    private SoftDecodingAPIUtils softDecodingAPIUtils;
    /**
     * Device model string, compared with "U1" to choose the delayed camera launch and the decoder
     * broadcast registration.
     */
    String mtype = Build.MODEL;
    private boolean isNeedRecycleClosedLoop = false;//是否需要请求闭环接口
    /**
     * Request id handed to ClosedLoopBiz and echoed back in onSucess/onFailure to pick the
     * response handler.
     */
    private final int REQUEST_RECYCLE_CLOSE_LOOP = 1000;
    private ClosedLoopBiz closedLoopBiz;//请求回收闭环码接口

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_order_barcode_list);
        initView();
    }

    private void initView() {

        // Passing this as the UpdateUI callback routes network results to onSucess and onFailure
        // below.
        closedLoopBiz = new ClosedLoopBiz(this, this);
        isNeedRecycleClosedLoop = getIntent().getBooleanExtra("isNeedRecycleClosedLoop", false);
        iv_scan = findViewById(R.id.iv_scan);
        tv_add = findViewById(R.id.tv_add);
        tv_quantity = findViewById(R.id.tv_quantity);
        edit_barcode = findViewById(R.id.edit_barcode);
        nested_scrollview = findViewById(R.id.nested_scrollview);
        recyclerView = findViewById(R.id.recycler_view);
        btn_save = findViewById(R.id.btn_save);
        iv_scan.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        softDecodingAPIUtils = new SoftDecodingAPIUtils(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        listall = getIntent().getStringArrayListExtra("list");
        tv_quantity.setText(listall.size() + "");
        adapter = new SalesOrderBarcodeAdapter(this, listall);
        recyclerView.setAdapter(adapter);
        softDecodingAPIUtils.setScanListener(new SoftDecodingAPIUtils.ScanListener() {
            @Override
            public void scan(String barCode) {
                // Keeps only the text after the last slash, so a scanned "abc/123456" becomes
                // "123456".
                barCode = barCode.trim();
                if (barCode.contains("/")) {
                    String[] codes = barCode.split("/");
                    if (codes.length > 0) {
                        barCode = codes[codes.length - 1];
                    }
                }
                // TextUtils.isDigitsOnly returns true for an empty string, so the explicit blank
                // test is what rejects "" here; "AB12" fails the digit test.
                if (barCode == null || barCode.trim().equals("") || !TextUtils.isDigitsOnly(barCode.trim())) {
                    Toast.makeText(SalesOrderBarcodeListActivity.this, "条码有误", Toast.LENGTH_SHORT).show();
                    return;
                }
                // An empty list skips the duplicate loop; both branches append the code the same
                // way.
                if (listall != null && listall.size() > 0) {
                    for (String scans : listall) {
                        if (scans.equals(barCode.trim())) {
                            ToastUtil.show("已存在相同气瓶条码号");
                            return;
                        }
                    }
                    listall.add(barCode.trim());
                    adapter.notifyDataSetChanged();
                } else {
                    listall.add(barCode.trim());
                    adapter.notifyDataSetChanged();
                }
                tv_quantity.setText(listall.size() + "");
                // Runs only for a code that passed validation and was not a duplicate.
                recycleCloseLoop(barCode.trim());
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_scan:
                // On the "U1" model the camera screen opens after a 1000 ms delay; on other models
                // it opens at once.
                if ("U1".equals(mtype)) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            Intent intent_qr_code = new Intent(SalesOrderBarcodeListActivity.this, MyCaptureActivity.class);
                            startActivityForResult(intent_qr_code, SCAN);
                        }
                    }, 1000);
                } else {
                    Intent intent_qr_code = new Intent(this, MyCaptureActivity.class);
                    startActivityForResult(intent_qr_code, SCAN);
                }
                break;
            case R.id.tv_add://手动添加
                // Manual entry gets no slash splitting or digit check: any non-empty trimmed text
                // that is not already listed is accepted.
                String qrcode = edit_barcode.getText().toString().trim();
                if (qrcode.isEmpty()) {
                    ToastUtil.show("请输入气瓶条码号");
                    return;
                }
                if (listall != null && listall.size() > 0) {
                    for (String scans : listall) {
                        if (scans.equals(edit_barcode.getText().toString().trim())) {
                            ToastUtil.show("已存在相同气瓶条码号");
                            return;
                        }
                    }
                    listall.add(edit_barcode.getText().toString().trim());
                    adapter.notifyDataSetChanged();
                    recycleCloseLoop(edit_barcode.getText().toString().trim());
                    // Clearing the field after adding prepares it for the next entry.
                    edit_barcode.setText("");
                } else {
                    listall.add(edit_barcode.getText().toString().trim());
                    adapter.notifyDataSetChanged();
                    recycleCloseLoop(edit_barcode.getText().toString().trim());
                    edit_barcode.setText("");
                }
                changeQuantity();
                break;
            case R.id.btn_save:
                Intent intent = getIntent();
                // The list is returned on the same intent that launched this screen, so the caller
                // also gets its original extras back along with "VALUE".
                intent.putExtra("VALUE", (Serializable) listall);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    public void changeQuantity() {
        tv_quantity.setText(listall.size() + "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SCAN) {
            if (resultCode == RESULT_OK) {
                // The camera result arrives in the "result" extra. Here splitting happens before
                // trimming, and trimming is applied in the check and on add, so " 12/34 " yields "
                // 34 " and is stored as "34".
                Bundle bundle = data.getExtras();
                String scanResult = bundle.getString("result");
                if (scanResult.contains("/")) {
                    String[] codes = scanResult.split("/");
                    if (codes.length > 0) {
                        scanResult = codes[codes.length - 1];
                    }
                }
                if (scanResult == null || scanResult.trim().equals("") || !TextUtils.isDigitsOnly(scanResult.trim())) {
                    Toast.makeText(this, "条码有误", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (listall != null && listall.size() > 0) {
                    for (String scans : listall) {
                        if (scans.equals(scanResult.trim())) {
                            ToastUtil.show("已存在相同气瓶条码号");
                            return;
                        }
                    }
                    listall.add(scanResult.trim());
                    adapter.notifyDataSetChanged();
                } else {
                    listall.add(scanResult.trim());
                    adapter.notifyDataSetChanged();
                }
                tv_quantity.setText(listall.size() + "");
                recycleCloseLoop(scanResult.trim());
            }
        }
    }

    @Override
    protected void onResume() {
        // The decoder starts before super.onResume and stops before super.onPause; on "U1" its
        // broadcast receiver is registered here and unregistered in onPause.
        softDecodingAPIUtils.startScanDecode();
        super.onResume();
        if ("U1".equals(mtype)) {//解码接口广播注册
            softDecodingAPIUtils.openBarCodeReceiver(softDecodingAPIUtils.getSoftDecodingAPI());
        }
    }

    @Override
    protected void onPause() {
        softDecodingAPIUtils.closeScanDecode();
        super.onPause();
        if ("U1".equals(mtype)) {//解码接口广播注销
            softDecodingAPIUtils.closeBarCodeReceiver(softDecodingAPIUtils.getSoftDecodingAPI());
        }
    }

    @Override
    public void onSucess(Object result, int request, long start) {
        // Hides the loading dialog shown by recycleCloseLoop, whatever the request id.
        DialogUtil.getInstance().loadingHide();
        if (request == REQUEST_RECYCLE_CLOSE_LOOP) {
            // The result is cast to int. Only 1 shows the warning; any other value does nothing.
            int isNeedBind = ((int) result);
            if (isNeedBind == 1) {//气瓶不闭环，提示
                showTip();
            }
        }
    }

    @Override
    public void onFailure(Object result, int request, long start) {
        DialogUtil.getInstance().loadingHide();
        // The failure payload is shown as a toast through toString.
        ToastUtil.show(result.toString());
    }

    private void showTip() {
        // Informational only: the positive button has an empty handler, so tapping it just
        // dismisses the dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("闭环提示");
        dialog.setMessage("该气瓶不闭环");
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.create().show();
    }

    //判断该气瓶是否需要再闭环
    private void recycleCloseLoop(String barCode) {
        // When the intent flag is false (its default when the extra is absent), no request is sent
        // and no loading dialog appears.
        if (isNeedRecycleClosedLoop) {
            DialogUtil.getInstance().loadingShow(this, "正在加载，请稍后...");
            // customer_id comes from the launching intent and is null if the caller did not set it.
            closedLoopBiz.recycleClosedLoop(REQUEST_RECYCLE_CLOSE_LOOP, barCode, getIntent().getStringExtra("customer_id"));
        }
    }
}
