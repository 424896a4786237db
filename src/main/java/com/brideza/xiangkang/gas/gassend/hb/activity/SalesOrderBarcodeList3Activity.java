/*
 * Collects gas-cylinder barcodes into a list handed in through the launching intent, checks each
 * new code, and returns the list when saved. Codes arrive three ways: the device's soft decoder
 * callback, the camera capture result, or manual entry. Each is checked for length and duplicates,
 * then routed to recycleCloseLoop when gxType is KHZT or to checkBarCodeStatus otherwise. Both
 * store the code in the shared barCode field, and the server reply, callback or a confirm dialog
 * ends in addBarCode. The save button puts the list under "VALUE" in the result intent and
 * finishes.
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
import com.brideza.xiangkang.gas.gassend.hb.adapter.SalesOrderBarcode3Adapter;
import com.brideza.xiangkang.gas.gassend.hb.bean.BarCode_BJ;
import com.brideza.xiangkang.gas.gassend.hb.bean.CloseLoop;
import com.brideza.xiangkang.gas.gassend.hb.bean.CloseLoopBean_Baijiang;
import com.brideza.xiangkang.gas.gassend.hb.bean.CylinderValidResult;
import com.brideza.xiangkang.gas.gassend.hb.dialog.ClosedLoopDialogFragment;
import com.brideza.xiangkang.gas.gassend.hb.dialog.ForceTipsDialogFragment;
import com.brideza.xiangkang.gas.gassend.hb.dialog.WarnDialogFragment;
import com.brideza.xiangkang.gas.gassend.hb.utils.CloseLoop_Baijiang_Util;
import com.brideza.xiangkang.gas.gassend.hb.utils.ClosedLoopUtils;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.hb.utils.SoftDecodingAPIUtils;
import com.brideza.xiangkang.gas.gassend.http.biz.ClosedLoopBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.ui.activity.zxing.MyCaptureActivity;
import com.brideza.xiangkang.gas.gassend.util.DataCheckUtil;
import com.brideza.xiangkang.gas.gassend.util.DateUtil;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SalesOrderBarcodeList3Activity extends FragmentActivity implements View.OnClickListener, UpdateUI {

    private ImageView iv_scan;
    private TextView tv_add, tv_quantity;
    private EditText edit_barcode;
    private NestedScrollView nested_scrollview;
    private RecyclerView recyclerView;
    /**
     * Replaced in initView by the intent's "list" extra; the adapter is built on that same list
     * object, so an append followed by notifyDataSetChanged is enough to show a new row.
     */
    private List<BarCode_BJ> listall = new ArrayList<>();
    private SalesOrderBarcode3Adapter adapter;
    private Button btn_save;
    /**
     * Request code for the camera capture activity, matched in onActivityResult.
     */
    public int SCAN = 2000;

    private int gxType;	//客户上的工序
    private boolean toStation;
    private boolean isEmpty;
    private SoftDecodingAPIUtils softDecodingAPIUtils;

    /**
     * Device model; the value "U1" adds a one-second delay before the camera opens and registers
     * the barcode receiver in onResume and onPause.
     */
    String mtype = Build.MODEL;

    /**
     * Process values compared with gxType; checkBarCodeStatus also uses 5 and 6 as the status it
     * sends for these two.
     */
    public static int KHPS = 5;	// 客户配送
    public static int KHZT = 6;	// 客户站台

    private ClosedLoopBiz closedLoopBiz;
    /**
     * Code currently being checked; addBarCode reads it instead of taking a parameter, so it must
     * be set before any path reaches addBarCode.
     */
    private String barCode;
    private boolean isNeedRecycleClosedLoop = true;

    /**
     * Flag passed to ClosedLoopBiz and compared in onSucess and onFailure to recognise the
     * closed-loop reply.
     */
    private final int REQUEST_RECYCLE_CLOSE_LOOP = 1000;
    private boolean isCheckingCloseLoop = false;//闭环校验请求进行中

    /**
     * Filled in by CloseLoop_Baijiang_Util in onCreate; its algType, force and enable values steer
     * the checks that follow.
     */
    private CloseLoop closeLoop = new CloseLoop();
    private String stationId;
    private int gxTypeInt;
    private int sendOrRecycleType=-1;
    private int type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_order_barcode_list);
        // Station, process type, type and send-or-recycle type must be read before the closed-loop
        // type is looked up below.
        stationId = getIntent().getStringExtra("STATIONID");
        gxTypeInt = getIntent().getIntExtra("GXTYPEINT", -1);
        type = getIntent().getIntExtra("TYPE", -1);
        sendOrRecycleType = getIntent().getIntExtra("SendOrRecycleType", -1);
        initView();
        //获取闭环类型
        new CloseLoop_Baijiang_Util(stationId,gxTypeInt,type).getCloseLoopType(closeLoop,sendOrRecycleType);

        // An explicit true extra forces the closed-loop check on; otherwise the closeLoop setting
        // decides.
        if (getIntent().getBooleanExtra("isNeedRecycleClosedLoop",false)) {
            isNeedRecycleClosedLoop = true;
        } else {
            isNeedRecycleClosedLoop = closeLoop.isEnableCloseLoop();
        }
    }

    private void initView() {
        // This activity is both the context and the UpdateUI receiver, so replies come back
        // through onSucess and onFailure.
        closedLoopBiz = new ClosedLoopBiz(this,this);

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

        softDecodingAPIUtils = new SoftDecodingAPIUtils(SalesOrderBarcodeList3Activity.this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The intent list replaces the empty list made at field creation, and its size seeds the
        // count label.
        listall = (List<BarCode_BJ>) getIntent().getSerializableExtra("list");
        gxType = getIntent().getIntExtra("GXTYPE", -1);
        toStation = getIntent().getBooleanExtra("toStation", false);
        isEmpty = getIntent().getBooleanExtra("IsEmpty", false);
        tv_quantity.setText("" + listall.size());
        adapter = new SalesOrderBarcode3Adapter(this, listall);
        recyclerView.setAdapter(adapter);

        softDecodingAPIUtils.setScanListener(new SoftDecodingAPIUtils.ScanListener() {

            @Override
            public void scan(String values) {
                // Runs for each code the soft decoder reports, while decoding is started between
                // onResume and onPause.
                String barcode = values.trim();
                if (barcode.contains("/")) {	//网址形式的条码取最后一段
                    // Only the last path segment is kept: "a/b/12345" splits to three parts and
                    // gives "12345"; split drops trailing empties, so "a/123/" gives "123", and
                    // "/" alone gives an empty array, which the length check guards.
                    String[] strArr = barcode.split("/");
                    if (strArr.length > 0) {
                        barcode = strArr[strArr.length - 1];
                    }
                }

                // The emptiness test is needed because TextUtils.isDigitsOnly returns true for an
                // empty string.
                if (barcode == null || barcode.trim().equals("") || !TextUtils.isDigitsOnly(barcode.trim())) {
                    Toast.makeText(SalesOrderBarcodeList3Activity.this, "条码有误", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!DataCheckUtil.isBarCodeLengthValid(barcode)){
                    return;
                }
                // Rejects a code already in the list before any server request is made.
                if(listall != null && listall.size() > 0){
                    for(BarCode_BJ tbc : listall){
                        if(tbc.getBarcode().equals(barcode.trim())){
                            ToastUtil.show("已存在相同气瓶条码号");
                            return;
                        }
                    }
                }
                //是否客户站台
                if (gxType == KHZT) {
                    recycleCloseLoop(barcode.trim(), closeLoop.getAlgType());
                } else {
                    checkBarCodeStatus(barcode.trim());
                }
            }
        });
    }

    /**
     * Appends barCode with the given error code and a timestamp, then refreshes the list and
     * count.
     */
    private void addBarCode(int errorCode){
        // Checked again because replies and dialogs are asynchronous, so the list may have changed
        // since the code was entered.
        if(listall != null && listall.size() > 0){
            for(BarCode_BJ tbc : listall){
                if(tbc.getBarcode().equals(barCode)){
                    ToastUtil.show("已存在相同气瓶条码号");
                    return;
                }
            }
        }
        final BarCode_BJ tbc = new BarCode_BJ();
        tbc.setBarcode(barCode);
        tbc.setErrorCode(errorCode);
        //获取当前时间
        tbc.setOptDate(DateUtil.getCurrentTime());
        listall.add(tbc);
        // A full refresh, since the adapter shares listall.
        adapter.notifyDataSetChanged();
        tv_quantity.setText("" + listall.size());
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_scan:
                // On the "U1" model the camera opens after 1000 ms; other models open it at once.
                if ("U1".equals(mtype)) {
                    new Handler().postDelayed(new Runnable() {/*延时1秒后打开扫码页*/
                        @Override
                        public void run() {
                            Intent intent = new Intent(SalesOrderBarcodeList3Activity.this, MyCaptureActivity.class);
                            startActivityForResult(intent, SCAN);
                        }
                    }, 1000);
                } else {
                    Intent intent = new Intent(this, MyCaptureActivity.class);
                    startActivityForResult(intent, SCAN);
                }
                break;
            case R.id.tv_add:
                // Manual entry is trimmed before each check and before being passed on.
                if(edit_barcode.getText().toString().trim().isEmpty()){
                    ToastUtil.show("请输入气瓶条码号");
                    return;
                }
                if(!DataCheckUtil.isBarCodeLengthValid(edit_barcode.getText().toString().trim())){
                    return;
                }
                if(listall != null && listall.size() > 0){
                    for(BarCode_BJ tbc : listall){
                        if(tbc.getBarcode().equals(edit_barcode.getText().toString().trim())){
                            ToastUtil.show("已存在相同气瓶条码号");
                            return;
                        }
                    }
                }
                //是否客户站台
                if (gxType == KHZT) {
                    recycleCloseLoop(edit_barcode.getText().toString().trim(), closeLoop.getAlgType());
                } else {
                    checkBarCodeStatus(edit_barcode.getText().toString().trim());
                }
                break;
            case R.id.btn_save:
                // The launching intent is reused, so the result carries its original extras as
                // well as the list under "VALUE".
                Intent intent = getIntent();
                intent.putExtra("VALUE", (Serializable)listall);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SCAN && resultCode == RESULT_OK) {
            // The capture activity returns the scanned text under "result".
            String barcode = data.getExtras().getString("result");
            if (barcode.contains("/")) {	//网址形式的条码取最后一段
                String[] strArr = barcode.split("/");
                if (strArr.length > 0) {
                    barcode = strArr[strArr.length - 1];
                }
            }
            if (barcode == null || barcode.trim().equals("") || !TextUtils.isDigitsOnly(barcode.trim())) {
                Toast.makeText(SalesOrderBarcodeList3Activity.this, "条码有误", Toast.LENGTH_SHORT).show();
                return;
            }
            if(!DataCheckUtil.isBarCodeLengthValid(barcode)){
                return;
            }
            if(listall != null && listall.size() > 0){
                for(BarCode_BJ tbc : listall){
                    if(tbc.getBarcode().equals(barcode)){
                        ToastUtil.show("已存在相同气瓶条码号");
                        return;
                    }
                }
            }
            //是否客户站台
            if (gxType == KHZT) {
                recycleCloseLoop(barcode.trim(), closeLoop.getAlgType());
            } else {
                checkBarCodeStatus(barcode.trim());
            }
        }
    }

    /**
     * Resyncs the count label with the list size, for when the list changes somewhere other than
     * addBarCode.
     */
    public void changeQuantity() {
        tv_quantity.setText("" + listall.size());
    }

    @Override
    protected void onResume() {
        // Decoding is started before super.onResume and stopped in onPause, so scans only reach
        // the listener while the screen is in front.
        softDecodingAPIUtils.startScanDecode();
        super.onResume();
        // The "U1" model also needs the barcode broadcast receiver, which onPause unregisters.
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
    public void onSucess(Object tag, int flag, long caller) {
        // The loading dialog is hidden for any reply, but only the closed-loop flag is acted on.
        DialogUtil.getInstance().loadingHide();
        if (flag == REQUEST_RECYCLE_CLOSE_LOOP) {
            // Clearing the in-flight flag lets recycleCloseLoop accept the next code.
            isCheckingCloseLoop = false;
            CloseLoopBean_Baijiang bean = (CloseLoopBean_Baijiang) tag;
            int errorCode = bean.getErrorCode();
            List<String> errorMessage = bean.getErrorMessage();
            // Error code 0 means the check passed and the code is added at once.
            if (errorCode == 0) {
                addBarCode(errorCode);
            } else {
                // Messages are joined with a newline after each, so ["A","B"] becomes "A\nB\n".
                String str = "";
                for (String s : errorMessage) {
                    str = str + s + "\n";
                }
                // When the closed loop is not forced the user may continue and add the code
                // anyway; when forced the tip only informs and nothing is added.
                if(!closeLoop.isForce()){
                    showTip2(str,errorCode);
                }else{
                    showTip(str);
                }
            }
        }
    }

    @Override
    public void onFailure(Object tag, int flag, long caller) {
        // A failure adds nothing and shows the error text from tag.
        DialogUtil.getInstance().loadingHide();
        if (flag == REQUEST_RECYCLE_CLOSE_LOOP) {
            isCheckingCloseLoop = false;
            ToastUtil.showErr(tag.toString());
        }
    }


    /**
     * Information-only dialog; its confirm button does nothing.
     */
    private void showTip(String content){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("闭环提示");
        builder.setMessage(content);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void showTip2(String content,int errorCode){
        // barCode is captured when the dialog opens and restored before adding, since a later
        // entry may have overwritten it while the dialog was showing.
        final String code = barCode;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("闭环提示");
        builder.setMessage(content);
        builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                barCode = code;
                // The code is added with the server's non-zero error code, so the row keeps that
                // result.
                addBarCode(errorCode);
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    private void recycleCloseLoop(String barcode, int algType) {
        // The reply does not carry the barcode, so a new scan before it arrives is not accepted.
        if (isCheckingCloseLoop) {
            ToastUtil.show("验证中，请稍后...");
            return;
        }
        // Stored for addBarCode, because the reply does not carry the barcode.
        barCode = barcode;
        // The input box is cleared as soon as a code is accepted for checking.
        edit_barcode.setText("");
        // With closed-loop checking off, the code is added with error code 0 and no request is
        // made.
        if (isNeedRecycleClosedLoop) {
            DialogUtil.getInstance().loadingShow(this, "验证中，请稍后...");
            isCheckingCloseLoop = true;
            if (gxType == KHZT) {
                // Customer-station request; the customer id comes from saved preferences.
                closedLoopBiz.recycleClosedLoop_KHZT(REQUEST_RECYCLE_CLOSE_LOOP, algType,barcode,toStation, isEmpty,
                        stationId, SPForHBUtil.getInstance().getString(SPForHBUtil.HB_CUSTOMER_INFO_GUID2));
            } else if (gxType == KHPS) {
                // Customer-delivery request also sends the operator id from preferences.
                closedLoopBiz.recycleClosedLoop_KHPS(REQUEST_RECYCLE_CLOSE_LOOP,algType, barcode, toStation,
                        isEmpty, stationId, SPForHBUtil.getInstance().getString(SPForHBUtil.HB_CUSTOMER_INFO_GUID2),
                        SPForHBUtil.getInstance().getString(SPForHBUtil.OPERATOR_ID));
            }
        } else {
            addBarCode(0);
        }
    }

    private void checkBarCodeStatus(String barcode) {
        barCode = barcode;
        edit_barcode.setText("");
        // Falls back to the saved BELONG_TO station when no station came with the intent.
        if (TextUtils.isEmpty(stationId)) {
            stationId = SPForHBUtil.getInstance().getString(SPForHBUtil.BELONG_TO);
        }

        // Status 6 is sent for customer station and 5 for customer delivery; any other process
        // leaves 0, and the code is added directly without a request.
        int barCodeStatus = 0;
        if (gxType == KHZT) {
            barCodeStatus = 6;	// 客户站台
        } else if (gxType == KHPS) {
            barCodeStatus = 5;	// 客户配送
        }
        if (barCodeStatus == 0) {
            addBarCode(0);
        } else {
            DialogUtil.getInstance().loadingShow(this, "条码验证中，请稍后...");
            // There is no in-flight guard on this path, so several checks may be pending at once.
            ClosedLoopUtils.INSTANCE.getBarCodeStatus(barcode, barCodeStatus, toStation, isEmpty, stationId, "",
                    SPForHBUtil.getInstance().getString(SPForHBUtil.HB_CUSTOMER_INFO_GUID2),0, true,
                    result -> {
                        DialogUtil.getInstance().loadingHide();
                        // Resets barCode to this request's code, since another entry may have
                        // changed it before the callback ran.
                        barCode = barcode;
                        if (result != null) {
                            // A result that cannot be operated goes to the warning dialog; one
                            // that can, with no error message, is added with its error code; one
                            // that can but has a message is also shown in the dialog.
                            if (!result.getCanOperate()) {
                                showCloseLoopWarnDialog(result);
                            } else {
                                if (TextUtils.isEmpty(result.getErrorMsg())) {
                                    addBarCode(result.getErrorCode());
                                } else {
                                    showCloseLoopWarnDialog(result);
                                }

                            }
                        } else {
                            // A null result adds nothing and only shows a toast.
                            Toast.makeText(SalesOrderBarcodeList3Activity.this, "气瓶校验失败", Toast.LENGTH_SHORT).show();
                        }
                        // The callback interface needs a return value; null is what is given back.
                        return null;
                    });
        }
    }

    private void showCloseLoopWarnDialog(CylinderValidResult data) {
        // Same capture-and-restore of barCode as showTip2, so the confirmed code is the one the
        // dialog was shown for.
        final String code = barCode;
        ClosedLoopDialogFragment dialogFragment = ClosedLoopDialogFragment.Companion.getInstance(data);
        dialogFragment.show(getSupportFragmentManager(), "");
        dialogFragment.setListener(which -> {
            // Choice 1 adds the code with the result's error code; any other choice only closes
            // the dialog.
            if (which == 1) {
                dialogFragment.dismiss();
                barCode = code;
                addBarCode(data.getErrorCode());
            } else {
                dialogFragment.dismiss();
            }
        });
    }

    private void showForceDialog(String title, String content, String confirmStr) {
        // Shows a title, message and single confirm label; the confirm listener does nothing.
        ForceTipsDialogFragment dialogFragment = ForceTipsDialogFragment.Companion.getInstance(title, content, confirmStr);
        dialogFragment.show(getSupportFragmentManager(), "");
        dialogFragment.setListener(() -> {});
    }

    private void showWarnDialog(String title, String content, String posStr, String negStr, CylinderValidResult data) {
        // Like showCloseLoopWarnDialog, but barCode is not captured, so choice 1 adds whatever
        // code barCode holds at the time of the click.
        WarnDialogFragment dialogFragment = WarnDialogFragment.Companion.getInstance(title, content, posStr, negStr);
        dialogFragment.show(getSupportFragmentManager(), "");
        dialogFragment.setListener(which -> {
            if (which == 1) {
                dialogFragment.dismiss();
                addBarCode(data.getErrorCode());
            } else {
                dialogFragment.dismiss();
            }
        });
    }
}
