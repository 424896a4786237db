/*
 * Builds a list of barcodes and hands it back to the activity that started this screen when the
 * user saves. The list starts from the launching intent's list extra, and codes can be typed, read
 * through the camera capture screen or read by the device's soft-decoding scanner. Each entry path
 * trims the code, rejects codes already in the list and passes it to recycleCloseLoop. That method
 * either adds the code at once or sends one closed-loop request chosen by gxType. The reply comes
 * back through onSucess or onFailure and uses the pending code kept in the barCode field.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.app.Activity;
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
import com.brideza.xiangkang.gas.gassend.hb.adapter.SalesOrderBarcode2Adapter;
import com.brideza.xiangkang.gas.gassend.hb.bean.BarCode_BJ;
import com.brideza.xiangkang.gas.gassend.hb.bean.CloseLoop;
import com.brideza.xiangkang.gas.gassend.hb.bean.CloseLoopBean_Baijiang;
import com.brideza.xiangkang.gas.gassend.hb.utils.CloseLoop_Baijiang_Util;
import com.brideza.xiangkang.gas.gassend.hb.utils.SoftDecodingAPIUtils;
import com.brideza.xiangkang.gas.gassend.http.biz.ClosedLoopBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.ui.activity.zxing.MyCaptureActivity;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SalesOrderBarcodeList2Activity extends FragmentActivity implements View.OnClickListener, UpdateUI {

    private ImageView iv_scan;
    private TextView tv_add;
    private TextView tv_quantity;
    private EditText edit_barcode;
    private Button btn_save;
    private NestedScrollView nested_scrollview;
    private RecyclerView recyclerView;
    private SalesOrderBarcode2Adapter adapter;
    /**
     * Replaced in initView by the intent's "list" extra, which is also the adapter's backing list,
     * so the caller must always pass that extra.
     */
    private List<BarCode_BJ> listall = new ArrayList<>();
    /**
     * Request code for the camera capture screen; onActivityResult only handles results that carry
     * this code.
     */
    public int SCAN = 2000;
    private SoftDecodingAPIUtils softDecodingAPIUtils;
    /**
     * Only compared with "U1", which decides the launch delay in onClick and whether the barcode
     * receiver is opened and closed in onResume and onPause.
     */
    String mtype = Build.MODEL;
    /**
     * Passed unchanged to every closed-loop request, along with isEmpty.
     */
    private boolean toStation;
    private boolean isEmpty;
    /**
     * Compared with the four static constants below in recycleCloseLoop to pick the request; a
     * value matching none of them sends no request.
     */
    private int gxType;

    private String stationId;//当前站点id
    private int gxTypeInt;//工序类型(int型)
    /**
     * Overwritten in onCreate by closeLoop.isEnableCloseLoop(); when false, codes are added with
     * error code 0 and no server check.
     */
    private boolean isNeedRecycleClosedLoop = true;//是否需要闭环校验

    private ClosedLoopBiz closedLoopBiz;

    private final int REQUEST_RECYCLE_CLOSE_LOOP = 1000;
    /**
     * Set when a request is sent and cleared in both onSucess and onFailure, so only one code is
     * checked at a time.
     */
    private boolean isCheckingCloseLoop = false;//闭环校验请求进行中
    private int type;
    /**
     * The code awaiting a server reply; addBarCode reads this field, not a parameter.
     */
    private String barCode;

    public static int MDYSSF = 1;
    public static int CBZYSSF = 2;
    public static int MDPSSF = 3;
    public static int MDZXSF = 4;

    /**
     * Filled by getCloseLoopType in onCreate; its isForce value decides which dialog a failed
     * check shows.
     */
    private CloseLoop closeLoop = new CloseLoop();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_order_barcode_list);

        stationId = getIntent().getStringExtra("STATIONID");
        gxTypeInt = getIntent().getIntExtra("GXTYPEINT", -1);
        type = getIntent().getIntExtra("TYPE", -1);
        initView();

        // Runs after initView but before any code can be entered, so every check uses the
        // configured closeLoop.
        CloseLoop_Baijiang_Util closeLoop_baijiang_util = new CloseLoop_Baijiang_Util(stationId, gxTypeInt, type);
        closeLoop_baijiang_util.getCloseLoopType(closeLoop);
        isNeedRecycleClosedLoop = closeLoop.isEnableCloseLoop();
    }

    private void initView() {

        closedLoopBiz = new ClosedLoopBiz(this, this);
        iv_scan = (ImageView) findViewById(R.id.iv_scan);
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_quantity = (TextView) findViewById(R.id.tv_quantity);
        edit_barcode = (EditText) findViewById(R.id.edit_barcode);
        nested_scrollview = (NestedScrollView) findViewById(R.id.nested_scrollview);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        btn_save = (Button) findViewById(R.id.btn_save);
        iv_scan.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        btn_save.setOnClickListener(this);

        softDecodingAPIUtils = new SoftDecodingAPIUtils(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The activity and the adapter share this list instance, so adding to it and then calling
        // notifyDataSetChanged is enough to show a new row.
        listall = (List<BarCode_BJ>) getIntent().getSerializableExtra("list");
        gxType = getIntent().getIntExtra("GXTYPE", -1);
        toStation = getIntent().getBooleanExtra("toStation", false);
        isEmpty = getIntent().getBooleanExtra("IsEmpty", false);
        tv_quantity.setText("" + listall.size());
        adapter = new SalesOrderBarcode2Adapter(this, listall);
        recyclerView.setAdapter(adapter);


        softDecodingAPIUtils.setScanListener(new SoftDecodingAPIUtils.ScanListener() {
            @Override
            public void scan(String result) {
                // The scanner text may hold a path, and only the part after the last '/' is kept,
                // e.g. "abc/def/12345" splits into three parts and becomes "12345".
                String scanResult = result.trim();
                if (scanResult.contains("/")) {
                    String[] split = scanResult.split("/");
                    if (split.length > 0) {
                        scanResult = split[split.length - 1];
                    }
                }
                // Only non-blank, all-digit codes go on, so "12A4" is rejected with a toast.
                if (scanResult == null || scanResult.trim().equals("") || !TextUtils.isDigitsOnly(scanResult.trim())) {
                    Toast.makeText(SalesOrderBarcodeList2Activity.this, "条码有误", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (listall != null && listall.size() > 0) {
                    for (BarCode_BJ barCodeBj : listall) {
                        if (barCodeBj.getBarcode().equals(scanResult.trim())) {
                            ToastUtil.show("已存在相同气瓶条码号");
                            return;
                        }
                    }
                }
                recycleCloseLoop(scanResult.trim());
            }
        });
    }

    /**
     * Checks for duplicates again because the list can change between the request and a later
     * "continue" tap in showTip2. Without this check the same code could be added twice.
     */
    private void addBarCode(int errorCode) {
        if (listall != null && listall.size() > 0) {
            for (BarCode_BJ barCodeBj : listall) {
                if (barCodeBj.getBarcode().equals(barCode)) {
                    ToastUtil.show("已存在相同气瓶条码号");
                    return;
                }
            }
        }
        BarCode_BJ barCode_bj = new BarCode_BJ();
        barCode_bj.setBarcode(barCode);
        // Zero for codes that passed or were not checked; a nonzero value is stored only when the
        // user continues past a closed-loop warning.
        barCode_bj.setErrorCode(errorCode);
        listall.add(barCode_bj);
        adapter.notifyDataSetChanged();
        // The count label is refreshed after each add so it always matches listall.size().
        tv_quantity.setText("" + listall.size());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_scan:
                // On that model the capture screen is opened 1000 ms after the tap instead of at
                // once.
                if ("U1".equals(mtype)) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivityForResult(new Intent(SalesOrderBarcodeList2Activity.this, MyCaptureActivity.class), SCAN);
                        }
                    }, 1000);
                } else {
                    startActivityForResult(new Intent(this, MyCaptureActivity.class), SCAN);
                }
                break;
            case R.id.tv_add:
                // Typed codes are only trimmed and checked for blanks and duplicates; unlike
                // scanned codes, they are not required to be digits.
                if (edit_barcode.getText().toString().trim().isEmpty()) {
                    ToastUtil.show("请输入气瓶条码号");
                } else {
                    if (listall != null && listall.size() > 0) {
                        for (BarCode_BJ barCodeBj : listall) {
                            if (barCodeBj.getBarcode().equals(edit_barcode.getText().toString().trim())) {
                                ToastUtil.show("已存在相同气瓶条码号");
                                return;
                            }
                        }
                    }
                    recycleCloseLoop(edit_barcode.getText().toString().trim());
                }

                break;
            case R.id.btn_save:
                // Returns the launching intent with the whole list, error codes included, under
                // "VALUE" and then finishes.
                Intent intent = getIntent();
                intent.putExtra("VALUE", (Serializable) listall);
                setResult(Activity.RESULT_OK, intent);
                this.finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SCAN && resultCode == Activity.RESULT_OK) {
            // MyCaptureActivity returns the decoded text under the "result" key; after that, the
            // same path cleanup and digit check as the scanner listener are applied.
            Bundle bundle = data.getExtras();
            String scanResult = bundle.getString("result");
            if (scanResult.contains("/")) {
                String[] split = scanResult.split("/");
                if (split.length > 0) {
                    scanResult = split[split.length - 1];
                }
            }
            if (scanResult == null || scanResult.trim().equals("") || !TextUtils.isDigitsOnly(scanResult.trim())) {
                Toast.makeText(this, "条码有误", Toast.LENGTH_SHORT).show();
                return;
            }
            if (listall != null && listall.size() > 0) {
                for (BarCode_BJ barCodeBj : listall) {
                    if (barCodeBj.getBarcode().equals(scanResult)) {
                        ToastUtil.show("已存在相同气瓶条码号");
                        return;
                    }
                }
            }
            recycleCloseLoop(scanResult.trim());
        }
    }

    /**
     * Sets the count label from the current size of the shared list, for use after the list has
     * changed.
     */
    public void changeQuantity() {
        tv_quantity.setText("" + listall.size());
    }

    @Override
    protected void onResume() {
        // Decoding starts before super.onResume; on the "U1" model the barcode receiver is also
        // opened. onPause undoes both.
        softDecodingAPIUtils.startScanDecode();
        super.onResume();
        if ("U1".equals(mtype)) {
            softDecodingAPIUtils.openBarCodeReceiver(softDecodingAPIUtils.getSoftDecodingAPI());
        }
    }

    @Override
    protected void onPause() {
        softDecodingAPIUtils.closeScanDecode();
        super.onPause();
        if ("U1".equals(mtype)) {
            softDecodingAPIUtils.closeBarCodeReceiver(softDecodingAPIUtils.getSoftDecodingAPI());
        }
    }

    @Override
    public void onSucess(Object o, int requestCode, long tag) {
        // Hides the loading dialog that recycleCloseLoop showed before sending the request.
        DialogUtil.getInstance().loadingHide();
        switch (requestCode) {
            case REQUEST_RECYCLE_CLOSE_LOOP:
                isCheckingCloseLoop = false;
                CloseLoopBean_Baijiang closeLoopBean = (CloseLoopBean_Baijiang) o;
                int errorCode = closeLoopBean.getErrorCode();
                List<String> errorMessage = closeLoopBean.getErrorMessage();
                String message = "";
                // An error code of 0 means the check passed, so the pending code is added with no
                // dialog.
                if (errorCode == 0) {
                    addBarCode(errorCode);
                } else {
                    // Each server message is followed by a newline, e.g. ["a","b"] becomes
                    // "a\nb\n".
                    for (String s : errorMessage) {
                        message += s + "\n";
                    }
                    // When not in force mode the user may add the code anyway with its error code;
                    // in force mode the dialog only informs, and the code is not added.
                    if (!closeLoop.isForce()) {
                        showTip2(message, errorCode);
                    } else {
                        showTip(message);
                    }
                }
                break;
        }
    }

    @Override
    public void onFailure(Object o, int requestCode, long tag) {
        DialogUtil.getInstance().loadingHide();
        switch (requestCode) {
            case REQUEST_RECYCLE_CLOSE_LOOP:
                isCheckingCloseLoop = false;
                // After a failure the flag is cleared so another code can be checked, but the
                // pending code is not added.
                ToastUtil.showErr(o.toString());
                break;
        }
    }

    private void showTip(String message) {
        new AlertDialog.Builder(this)
                .setTitle("闭环提示")
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .create()
                .show();
    }

    private void showTip2(String message, int errorCode) {
        // Keeps the code this dialog refers to, because a later check can overwrite barCode while
        // the dialog is open. "Continue" restores it before calling addBarCode.
        final String code = barCode;
        new AlertDialog.Builder(this)
                .setTitle("闭环提示")
                .setMessage(message)
                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //忽略闭环提示，带错误码加入条码
                        barCode = code;
                        addBarCode(errorCode);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .create()
                .show();
    }

    private void recycleCloseLoop(String barCode) {
        // The reply does not carry the barcode, so addBarCode later uses whatever is stored here;
        // a new scan before the reply arrives is not accepted.
        if (isCheckingCloseLoop) {
            ToastUtil.show("验证中，请稍后...");
            return;
        }
        this.barCode = barCode;
        // The input box is cleared as soon as a code is accepted for checking, before any reply
        // arrives.
        edit_barcode.setText("");

        if (isNeedRecycleClosedLoop) {
            DialogUtil.getInstance().loadingShow(this, "验证中，请稍后...");
            isCheckingCloseLoop = true;
            // Each process type has its own request method, and every one except the first also
            // sends stationId. All of them use the same request code, so a single branch in
            // onSucess and onFailure handles every reply.
            if (gxType == MDYSSF) {
                closedLoopBiz.recycleClosedLoop_MDYS(REQUEST_RECYCLE_CLOSE_LOOP, barCode, toStation, isEmpty);
            } else if (gxType == MDZXSF) {
                closedLoopBiz.recycleClosedLoop_MDZX(REQUEST_RECYCLE_CLOSE_LOOP, barCode, toStation, isEmpty, stationId);
            } else if (gxType == MDPSSF) {
                closedLoopBiz.recycleClosedLoop_MDPS(REQUEST_RECYCLE_CLOSE_LOOP, barCode, toStation, isEmpty, stationId);
            } else if (gxType == CBZYSSF) {
                closedLoopBiz.recycleClosedLoop_CBZYS(REQUEST_RECYCLE_CLOSE_LOOP, barCode, toStation, isEmpty, stationId);
            }
        } else {
            addBarCode(0);//不需要闭环时候直接加入
        }
    }
}
