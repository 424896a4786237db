/*
 * Builds the list of cylinder barcodes for one workflow step and returns it to the caller when
 * saved. Codes come from the device's hardware scanner, a camera scan screen, or typed entry. Each
 * new code is checked for format, length and duplicates, then validated remotely with a request
 * type derived from gxType. A passing code is appended; a rejected one opens a dialog that may
 * still let the user add it. The listall list is shared with the adapter, and the barCode field
 * carries the code under validation into addBarCode.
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
import com.brideza.xiangkang.gas.gassend.hb.adapter.SalesOrderBarcode4Adapter;
import com.brideza.xiangkang.gas.gassend.hb.bean.BarCode_BJ;
import com.brideza.xiangkang.gas.gassend.hb.bean.CloseLoop;
import com.brideza.xiangkang.gas.gassend.hb.bean.CloseLoopBean_Baijiang;
import com.brideza.xiangkang.gas.gassend.hb.bean.CylinderValidResult;
import com.brideza.xiangkang.gas.gassend.hb.dialog.ClosedLoopDialogFragment;
import com.brideza.xiangkang.gas.gassend.hb.dialog.ForceTipsDialogFragment;
import com.brideza.xiangkang.gas.gassend.hb.dialog.WarnDialogFragment;
import com.brideza.xiangkang.gas.gassend.hb.utils.CloseLoop_Baijiang_Util;
import com.brideza.xiangkang.gas.gassend.hb.utils.ClosedLoopUtils;
import com.brideza.xiangkang.gas.gassend.hb.utils.SoftDecodingAPIUtils;
import com.brideza.xiangkang.gas.gassend.http.biz.ClosedLoopBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.ui.activity.zxing.MyCaptureActivity2;
import com.brideza.xiangkang.gas.gassend.util.DataCheckUtil;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// 条码列表扫描录入页面
public class SalesOrderBarcodeList4Activity extends FragmentActivity implements View.OnClickListener, UpdateUI {
    /**
     * Step codes compared with the GXTYPE extra; checkBarCodeStatus maps them to request types
     * 1→2, 2→1, 3→3, 4→4 and 5→7 before validation.
     */
    public static int MDYSSF = 1;//门店验收扫描入库     仓库门店验收     转移接收
    public static int CBZYSSF = 2;//仓库装运扫描出库   仓库出库 转移出库
    public static int MDPSSF = 3;//门店配送扫描入库    门店配送     转移接收
    public static int MDZXSF = 4;//门店装卸扫描出库    门店出库  销售终端扣存  转移出库
    public static int CPZZXSF = 5;//产品装卸扫描出库    仓库出库
    private TextView tv_add, tv_quantity;
    private EditText edit_barcode;
    private Button btn_save;
    private RecyclerView recyclerView;
    private NestedScrollView nested_scrollview;
    private ClosedLoopBiz closedLoopBiz;
    private SoftDecodingAPIUtils softDecodingAPIUtils;
    private ImageView iv_scan;
    /**
     * Replaced in initView by the intent's "list" extra; the adapter holds this same instance, so
     * every change must be followed by notifyDataSetChanged and a count refresh.
     */
    private List<BarCode_BJ> listall = new ArrayList<>();
    private SalesOrderBarcode4Adapter adapter;
    private int gxType;
    private boolean toStation, isEmpty;
    /**
     * Request code for the camera scan screen, matched in onActivityResult.
     */
    public int SCAN = 2000;
    /**
     * Compared with "U1" to choose a delayed camera launch and to register or unregister the
     * scanner broadcast receiver.
     */
    String mtype = Build.MODEL;//获取手机型号
    /**
     * Code currently being validated; addBarCode appends whatever this field holds when it runs,
     * so async callbacks and dialogs reassign it before calling addBarCode.
     */
    private String barCode;
    /**
     * Copied from the closed-loop configuration in onCreate; read only by recycleCloseLoop to
     * decide between a server check and a direct add.
     */
    private boolean isNeedRecycleClosedLoop = false;
    /**
     * Request id passed to ClosedLoopBiz; onSucess and onFailure ignore responses carrying any
     * other resType.
     */
    private final int REQUEST_RECYCLE_CLOSE_LOOP = 1000;
    private int gxTypeInt, type;
    private String stationId;
    /**
     * When the caller passes true, the configuration lookup is skipped and isNeedRecycleClosedLoop
     * stays false.
     */
    private boolean NotCloseLoop = false;//不开启闭环校验
    /**
     * Filled by getCloseLoopType; onSucess reads isForce to decide whether a failed code can still
     * be added.
     */
    private CloseLoop closeLoop = new CloseLoop();//闭环配置

    //控制是否闭环
    private int sendOrRecycleType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_order_barcode_list);
        NotCloseLoop = getIntent().getBooleanExtra("NotCloseLoop", false);
        stationId = getIntent().getStringExtra("STATIONID");
        gxTypeInt = getIntent().getIntExtra("GXTYPEINT", -1);
        type = getIntent().getIntExtra("TYPE", -1);
        sendOrRecycleType = getIntent().getIntExtra("SendOrRecycleType", -1);
        // initView reads the remaining extras and calls size() on the "list" extra, so callers
        // must always supply a non-null list.
        initView();
        //获取闭环配置
        if (!NotCloseLoop) {
            // The enable flag is copied into isNeedRecycleClosedLoop right after this call, so
            // later changes to closeLoop do not reach that field.
            CloseLoop_Baijiang_Util util = new CloseLoop_Baijiang_Util(stationId, gxTypeInt, type);
            util.getCloseLoopType(closeLoop, sendOrRecycleType);
            isNeedRecycleClosedLoop = closeLoop.isEnableCloseLoop();
        }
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
        // The empty ArrayList created with the field is discarded here; the caller's list becomes
        // the working list and the adapter's data.
        listall = (List<BarCode_BJ>) getIntent().getSerializableExtra("list");
        gxType = getIntent().getIntExtra("GXTYPE", -1);
        toStation = getIntent().getBooleanExtra("toStation", false);
        isEmpty = getIntent().getBooleanExtra("IsEmpty", false);
        tv_quantity.setText(listall.size() + "");
        adapter = new SalesOrderBarcode4Adapter(this, listall);
        recyclerView.setAdapter(adapter);

        // Hardware scanner callback; it applies the same checks as manual entry plus "/" stripping
        // and a digits-only test before validation.
        softDecodingAPIUtils.setScanListener(new SoftDecodingAPIUtils.ScanListener() {
            @Override
            public void scan(String result) {
                String barCodeNew = result.trim();
                // Keeps only the last "/" segment, e.g. "x/y/1234" becomes "1234"; for input "/"
                // split returns an empty array, so the length guard keeps the string as is.
                if (barCodeNew.contains("/")) {
                    String[] split = barCodeNew.split("/");
                    if (split.length > 0) {
                        barCodeNew = split[split.length - 1];
                    }
                }

                // Rejects empty or non-digit codes such as "12A4"; the empty test is needed
                // because TextUtils.isDigitsOnly returns true for an empty string.
                if (barCodeNew == null || barCodeNew.trim().equals("") || !TextUtils.isDigitsOnly(barCodeNew.trim())) {
                    Toast.makeText(SalesOrderBarcodeList4Activity.this, "条码有误", Toast.LENGTH_SHORT).show();
                } else {
                    //条码长度校验
                    if (!DataCheckUtil.isBarCodeLengthValid(barCodeNew)) {
                        // Returns silently here; any message for a bad length comes from
                        // DataCheckUtil, if at all.
                        return;
                    }
                    // Comparison uses the trimmed code, matching how codes are stored by
                    // addBarCode.
                    if (listall != null && listall.size() > 0) {
                        for (BarCode_BJ barCode_bj : listall) {
                            if (barCode_bj.getBarcode().equals(barCodeNew.trim())) {
                                ToastUtil.show("已存在相同气瓶条码号");
                                return;
                            }
                        }
                    }
                    checkBarCodeStatus(barCodeNew.trim());
                }
            }
        });
    }

    /**
     * Checks duplicates again because validation is asynchronous: two checks for the same code can
     * both pass the earlier test before either result adds it.
     */
    private void addBarCode(int errorCode) {
        if (listall != null && listall.size() > 0) {
            for (BarCode_BJ barCode_bj : listall) {
                if (barCode_bj.getBarcode().equals(barCode)) {
                    ToastUtil.show("已存在相同气瓶条码号");
                    return;
                }
            }
        }
        // The stored error code comes from the server result, or 0 when no check ran or it passed
        // with that code.
        BarCode_BJ barCode_bj = new BarCode_BJ();
        barCode_bj.setBarcode(barCode);
        barCode_bj.setErrorCode(errorCode);
        listall.add(barCode_bj);
        adapter.notifyDataSetChanged();
        tv_quantity.setText(listall.size() + "");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_scan:
                // On "U1" devices the camera screen opens after a 1000 ms delay posted to the main
                // thread; other models open it at once.
                if ("U1".equals(mtype)) {
                    new Handler().postDelayed(() ->
                            startActivityForResult(new Intent(SalesOrderBarcodeList4Activity.this, MyCaptureActivity2.class)
                                            .putExtra("list", (ArrayList) listall)
                                            .putExtra("toStation", toStation)
                                            .putExtra("IsEmpty", isEmpty)
                                            .putExtra("GXTYPE", gxType)
                                            .putExtra("STATIONID", stationId)
                                            .putExtra("GXTYPEINT", gxTypeInt)
                                            .putExtra("TYPE", type)
                                            .putExtra("SendOrRecycleType", sendOrRecycleType)
                                            .putExtra("NotCloseLoop", NotCloseLoop)
                                    , SCAN), 1000);
                } else {
                    // Forwards the current list and every extra this screen received, so the
                    // camera screen gets the same step, station and closed-loop settings.
                    startActivityForResult(new Intent(SalesOrderBarcodeList4Activity.this, MyCaptureActivity2.class)
                            .putExtra("list", (ArrayList) listall)
                            .putExtra("toStation", toStation)
                            .putExtra("IsEmpty", isEmpty)
                            .putExtra("GXTYPE", gxType)
                            .putExtra("STATIONID", stationId)
                            .putExtra("GXTYPEINT", gxTypeInt)
                            .putExtra("TYPE", type)
                            .putExtra("SendOrRecycleType", sendOrRecycleType)
                            .putExtra("NotCloseLoop", NotCloseLoop), SCAN);
                }
                break;
            case R.id.tv_add:
                // Manual entry repeats the empty, length and duplicate checks but not the
                // digits-only test or "/" stripping used for hardware scans.
                if (edit_barcode.getText().toString().trim().isEmpty()) {
                    ToastUtil.show("请输入气瓶条码号");
                    return;
                }
                if (!DataCheckUtil.isBarCodeLengthValid(edit_barcode.getText().toString().trim())) {
                    return;
                }
                if (listall != null && listall.size() > 0) {
                    for (BarCode_BJ barCode_bj : listall) {
                        if (barCode_bj.getBarcode().equals(edit_barcode.getText().toString().trim())) {
                            ToastUtil.show("已存在相同气瓶条码号");
                            return;
                        }
                    }
                }
                checkBarCodeStatus(edit_barcode.getText().toString().trim());
                break;
            case R.id.btn_save:
                // Reuses the launching intent, so the original extras go back along with the list
                // under "VALUE".
                Intent intent = getIntent();
                intent.putExtra("VALUE", (Serializable) listall);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Stores the code, clears the input, maps gxType to a request type and either adds directly or
     * validates through ClosedLoopUtils.
     */
    private void checkBarCodeStatus(String barCodeNew) {
        barCode = barCodeNew;
        // Input is cleared before validation starts, so a rejected code must be typed or scanned
        // again.
        edit_barcode.setText("");
        int typeNew = 0;
        if (gxType == MDYSSF) {
            typeNew = 2;
        } else if (gxType == MDZXSF) {
            typeNew = 4;
        } else if (gxType == MDPSSF) {
            typeNew = 3;
        } else if (gxType == CBZYSSF) {
            typeNew = 1;
        } else if (gxType == CPZZXSF) {
            typeNew = 7;
        }
        // Any gxType outside the five constants, such as the default -1, adds the code with error
        // code 0 and no server check.
        if (typeNew == 0) {
            addBarCode(0);
        } else {
            DialogUtil.getInstance().loadingShow(SalesOrderBarcodeList4Activity.this, "条码验证中，请稍后...");
            ClosedLoopUtils.INSTANCE.getBarCodeStatus(barCodeNew, typeNew, toStation, isEmpty, stationId, "", "", 0, true, result -> {
                DialogUtil.getInstance().loadingHide();
                // Another check may have overwritten barCode while this one was pending, so the
                // field is reset to this callback's code before any add or dialog.
                barCode = barCodeNew;
                if (result != null) {
                    // A code is added directly only when canOperate is true and the error message
                    // is empty; otherwise the warning dialog decides.
                    if (!result.getCanOperate()) {
                        showCloseLoopWarnDialog(result);
                    } else if (!TextUtils.isEmpty(result.getErrorMsg())) {
                        showCloseLoopWarnDialog(result);
                    } else {
                        addBarCode(result.getErrorCode());
                    }
                } else {
                    // A null result adds nothing; the user sees a failure toast and must enter the
                    // code again.
                    Toast.makeText(SalesOrderBarcodeList4Activity.this, "气瓶校验失败", Toast.LENGTH_SHORT).show();
                }
                // The Kotlin callback type needs a return value; nothing is passed back, so null
                // is returned.
                return null;
            });
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnData) {
        super.onActivityResult(requestCode, resultCode, returnData);

        // Contents are replaced in place instead of reassigning listall, so the adapter keeps its
        // instance; the returned intent must carry a "list" extra.
        if (requestCode == SCAN) {
            if (resultCode == RESULT_OK) {

                listall.clear();
                List<BarCode_BJ> barCode_bjs = (List<BarCode_BJ>) returnData.getSerializableExtra("list");
                listall.addAll(barCode_bjs);
                adapter.notifyDataSetChanged();
                changeQuantity();
            }
        }
    }


    public void changeQuantity() {
        tv_quantity.setText(listall.size() + "");
    }

    @Override
    protected void onResume() {
        // Scanner decoding starts on resume and stops on pause; on "U1" the broadcast receiver is
        // also registered here and unregistered in onPause, so the two must stay paired.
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
    public void onSucess(Object obj, int resType, long arg2) {
        DialogUtil.getInstance().loadingHide();
        if (resType == REQUEST_RECYCLE_CLOSE_LOOP) {
            CloseLoopBean_Baijiang closeLoopBean = (CloseLoopBean_Baijiang) obj;
            int errorCode = closeLoopBean.getErrorCode();
            List<String> errorMessage = closeLoopBean.getErrorMessage();
            if (errorCode == 0) {
                addBarCode(errorCode);
            } else {
                // Each message ends with a newline, e.g. ["A","B"] yields "A\nB\n".
                StringBuilder tip = new StringBuilder();
                for (String message : errorMessage) {
                    tip.append(message).append("\n");
                }
                //closeLoop.isForce() false 不是强制闭环，点击继续录入,true 强制闭环，点击不录入
                if (!closeLoop.isForce()) {
                    showTip2(String.valueOf(tip), errorCode);
                } else {
                    showTip(String.valueOf(tip));
                }

            }
        }
    }

    @Override
    public void onFailure(Object obj, int resType, long arg2) {
        // The loading dialog is hidden for any response, but the error text is shown only for
        // REQUEST_RECYCLE_CLOSE_LOOP.
        DialogUtil.getInstance().loadingHide();
        if (resType == REQUEST_RECYCLE_CLOSE_LOOP) {
            ToastUtil.showErr(obj.toString());
        }
    }

    /**
     * Used in forced mode: the OK button does nothing, so the rejected code is never added.
     */
    private void showTip(String tip) {
        AlertDialog alertDialog = new AlertDialog.Builder(SalesOrderBarcodeList4Activity.this)
                .setTitle("闭环提示")//标题
                .setMessage(tip)//内容
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();
        alertDialog.show();
    }

    /**
     * Used in non-forced mode: "继续" adds the code with the server's error code, and "取消" drops it.
     */
    private void showTip2(String tip, int errorCode) {
        AlertDialog alertDialog = new AlertDialog.Builder(SalesOrderBarcodeList4Activity.this)
                .setTitle("闭环提示")//标题
                .setMessage(tip)//内容
                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // addBarCode reads the barCode field at click time, not the code this
                        // dialog was opened for.
                        addBarCode(errorCode);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();
        alertDialog.show();
    }

    //气瓶闭环状态修改入库时验证 isNeedRecycleClosedLoop
    private void recycleCloseLoop(String barCode) {
        // Saved before the request so onSucess can add it through addBarCode once the answer
        // arrives.
        this.barCode = barCode;
        edit_barcode.setText("");
        // When closed-loop checking is enabled, a request matching gxType is sent and its answer
        // arrives in onSucess or onFailure; when disabled, the code is added with error code 0.
        if (isNeedRecycleClosedLoop) {
            DialogUtil.getInstance().loadingShow(SalesOrderBarcodeList4Activity.this, "验证中，请稍后...");
            if (gxType == SalesOrderBarcodeList4Activity.MDYSSF) {
                closedLoopBiz.recycleClosedLoop_MDYS(REQUEST_RECYCLE_CLOSE_LOOP, barCode, toStation, isEmpty);//门店验收扫描入库     仓库门店验收     转移接收
            } else if (gxType == SalesOrderBarcodeList4Activity.MDZXSF) {
                closedLoopBiz.recycleClosedLoop_MDZX(REQUEST_RECYCLE_CLOSE_LOOP, barCode, toStation, isEmpty, stationId);//门店装卸扫描出库    门店出库  销售终端扣存  转移出库
            } else if (gxType == SalesOrderBarcodeList4Activity.MDPSSF) {
                closedLoopBiz.recycleClosedLoop_MDPS(REQUEST_RECYCLE_CLOSE_LOOP, barCode, toStation, isEmpty, stationId);//门店配送扫描入库    门店配送     转移接收
            } else if (gxType == SalesOrderBarcodeList4Activity.CBZYSSF) {
                closedLoopBiz.recycleClosedLoop_CBZYS(REQUEST_RECYCLE_CLOSE_LOOP, barCode, toStation, isEmpty, stationId);//仓库装运扫描出库   仓库出库 转移出库
            } else if (gxType == SalesOrderBarcodeList4Activity.CPZZXSF) {
                closedLoopBiz.recycleClosedLoop_CPZZXC(REQUEST_RECYCLE_CLOSE_LOOP, barCode, toStation, isEmpty, stationId);//产品装卸扫描出库    仓库出库
            }
        } else {
            addBarCode(0);
        }
    }

    /**
     * Shows a dialog with only a confirm button; its listener does nothing, so no code is added
     * from it.
     */
    private void showForceDialog(String title, String content, String confirmBtn) {
        ForceTipsDialogFragment dialogFragment = ForceTipsDialogFragment.Companion.getInstance(title, content, confirmBtn);
        dialogFragment.show(getSupportFragmentManager(), "");
        dialogFragment.setListener(() -> {});

    }

    /**
     * Index 1 is the confirm button and adds the code with the result's error code; any other
     * index only dismisses.
     */
    private void showWarnDialog(String title, String content, String confirmBtn, String cancelBtn, CylinderValidResult result) {

        WarnDialogFragment dialogFragment = WarnDialogFragment.Companion.getInstance(title, content, confirmBtn, cancelBtn);
        dialogFragment.show(getSupportFragmentManager(), "");
        dialogFragment.setListener(index -> {
            if (index == 1) {
                dialogFragment.dismiss();
                addBarCode(result.getErrorCode());
            } else {
                dialogFragment.dismiss();
            }
        });
    }

    /**
     * Captures barCode when the dialog opens and restores it before adding. If another check has
     * overwritten the field in the meantime, the code this dialog describes is still the one
     * added.
     */
    private void showCloseLoopWarnDialog(CylinderValidResult result) {
        String code = barCode;
        ClosedLoopDialogFragment closedLoopDialogFragment = ClosedLoopDialogFragment.Companion.getInstance(result);
        closedLoopDialogFragment.show(getSupportFragmentManager(), "");
        closedLoopDialogFragment.setListener(index -> {
            if (index == 1) {
                closedLoopDialogFragment.dismiss();
                barCode = code;
                addBarCode(result.getErrorCode());
            } else {
                closedLoopDialogFragment.dismiss();
            }
        });
    }
}
