/*
 * Collects gas cylinder barcodes for one station or vehicle and returns the list to the caller.
 * Codes come from the hardware soft decoder, from CaptureActivity or from the text field. Each
 * code is checked against mList for duplicates and queued in pendingBarcodes. The queue sends one
 * storage-timeout query at a time through CustomerBiz, and the reply arrives in onSucess or
 * onFailure. A timed-out code needs confirmation, then passes the closed-loop status check, which
 * may warn before addBarCode appends it. mList is shared with the adapter, and submit returns it
 * as the "data" extra.
 */
package com.brideza.xiangkang.gas.gassend.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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
import com.brideza.xiangkang.gas.gassend.callback.DeleteCallback;
import com.brideza.xiangkang.gas.gassend.callback.SimpleCallback;
import com.brideza.xiangkang.gas.gassend.hb.bean.CylinderValidResult;
import com.brideza.xiangkang.gas.gassend.hb.bean.ScanReceiveBottleBean;
import com.brideza.xiangkang.gas.gassend.hb.dialog.ClosedLoopDialogFragment;
import com.brideza.xiangkang.gas.gassend.hb.dialog.ExplainTipDialog;
import com.brideza.xiangkang.gas.gassend.hb.dialog.ForceTipsDialogFragment;
import com.brideza.xiangkang.gas.gassend.hb.dialog.WarnDialogFragment;
import com.brideza.xiangkang.gas.gassend.hb.utils.ClosedLoopUtils;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.hb.utils.ScanReceiveUtils;
import com.brideza.xiangkang.gas.gassend.hb.utils.SoftDecodingAPIUtils;
import com.brideza.xiangkang.gas.gassend.http.biz.CustomerBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.ui.adapter.CylinderResultAdapter;
import com.brideza.xiangkang.gas.gassend.util.DataCheckUtil;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ResUtils;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;
import com.zxing.activity.CaptureActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class CylinderResultActivity extends FragmentActivity implements View.OnClickListener, UpdateUI {

    /**
     * Tags the timeout query so that onSucess can tell its reply apart from other requests.
     */
    private static final int REQUEST_CHECK = 1000;
    /**
     * Request code for CaptureActivity; onActivityResult reads the decoded text from the "result"
     * extra of its reply.
     */
    public static final int SCAN_BARCODE = 1000;

    private SoftDecodingAPIUtils softDecodingAPIUtils;

    private RecyclerView recyclerView;
    private CylinderResultAdapter mAdapter;
    private TextView tvAddCylinder, tvCylinderNum;
    private EditText etCylinder;
    /**
     * Barcodes waiting for their timeout query, in scan order; the query running is the first one's.
     */
    private LinkedList<String> pendingBarcodes = new LinkedList<>();

    /**
     * Stamps each added bean with the time it was added, in four-digit year to 24-hour seconds
     * form.
     */
    private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * The adapter holds this same list, so each change to it must be followed by
     * notifyDataSetChanged. Submit returns it as the activity result.
     */
    private ArrayList<ScanReceiveBottleBean.DetailsBean> mList = new ArrayList<>();

    /**
     * Device model; onResume and onPause compare it with "U1".
     */
    private String mtype = android.os.Build.MODEL;

    private CustomerBiz mCustomerBiz;

    /**
     * Read from the intent with default 0. Values 1 to 5 choose how stationId and vehicleId are
     * filled and which operation type the status check uses.
     */
    private int objectType;

    private String stationId;
    private String vehicleId;

    private String objectId;

    /**
     * Copied onto every added bean and passed to the closed-loop status check.
     */
    private boolean isEmpty;

    /***
     *  扫码添加气瓶
     *  删除气瓶
     *  保存
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cylinder_result);
        mCustomerBiz = new CustomerBiz(this, this);
        objectType = getIntent().getIntExtra("objectType", 0);
        isEmpty = getIntent().getBooleanExtra("isEmpty", false);
        objectId = getIntent().getStringExtra("objectId");
        this.softDecodingAPIUtils = new SoftDecodingAPIUtils(this);
        // Types 1 and 2 use objectId as the station and leave the vehicle empty. Types 3 and 4
        // take the station from the stored BELONG_TO preference and use objectId as the vehicle.
        // Type 5 uses the stored station with no vehicle, and any other type leaves both fields
        // null.
        if (objectType == 1) {
            this.stationId = objectId;
            this.vehicleId = "";
        } else if (objectType == 2) {
            this.stationId = objectId;
            this.vehicleId = "";
        } else if (objectType == 3) {
            this.stationId = SPForHBUtil.getInstance().getString(SPForHBUtil.BELONG_TO);
            this.vehicleId = objectId;
        } else if (objectType == 4) {
            this.stationId = SPForHBUtil.getInstance().getString(SPForHBUtil.BELONG_TO);
            this.vehicleId = objectId;
        } else if (objectType == 5) {
            this.stationId = SPForHBUtil.getInstance().getString(SPForHBUtil.BELONG_TO);
            this.vehicleId = "";
        }

        // Barcodes the caller already holds are preloaded, so new scans are also duplicate-checked
        // against them.
        List<ScanReceiveBottleBean.DetailsBean>  list = (List<ScanReceiveBottleBean.DetailsBean>)
                getIntent().getSerializableExtra("data");
        if(list!=null){
            mList.addAll(list);
        }
        boolean isScan = getIntent().getBooleanExtra("isScan",false);
        // With isScan set, the camera scanner opens at once, and its result arrives in
        // onActivityResult.
        if(isScan){
            startActivityForResult(new Intent(this, CaptureActivity.class),SCAN_BARCODE);
        }
        if (null == mList) {
            mList = new ArrayList<>();
        }

        initView();
        // Hardware decoder path. Only text after the last slash is kept, so "ab/cd/12345" becomes
        // "12345" before validation.
        softDecodingAPIUtils.setScanListener(result -> {
            String barCode = result.trim();
            if (barCode.contains("/")) {
                String[] barCodeEntry = barCode.split("/");
                if (barCodeEntry.length > 0) {
                    barCode = barCodeEntry[(barCodeEntry.length - 1)];
                }
            }
            // The explicit empty check is needed because TextUtils.isDigitsOnly returns true for
            // an empty string.
            if (barCode == null
                    || barCode.trim().equals("")
                    || !TextUtils.isDigitsOnly(barCode.trim())) {
                Toast.makeText(this, "条码有误", Toast.LENGTH_SHORT).show();
                return;

            } else {
                // A code that fails the length rule is dropped here without any message from this
                // method.
                if(!DataCheckUtil.isBarCodeLengthValid(barCode)){
                    return;
                }
                if(ScanReceiveUtils.isBarcodeRepeat(mList,barCode)){
                    ToastUtil.showCenterToast("已存在相同气瓶条码号");
                    return;
                }
                checkTimeOut(barCode);
            }
        });
    }

    @Override
    protected void onResume() {
        // Decoding is started on resume and closed on pause, so scans are handled only while this
        // screen is in front.
        softDecodingAPIUtils.startScanDecode();
        super.onResume();
        //针对U1机型 重新注册软解扫码广播
        if ("U1".equals(mtype)) {
            softDecodingAPIUtils.openBarCodeReceiver(softDecodingAPIUtils.getSoftDecodingAPI());
        }
    }

    @Override
    protected void onPause() {
        softDecodingAPIUtils.closeScanDecode();
        super.onPause();
        //针对U1机型 重新注销软解扫码广播
        if ("U1".equals(mtype)) {
            softDecodingAPIUtils.closeBarCodeReceiver(softDecodingAPIUtils.getSoftDecodingAPI());
        }
    }

    /**
     * Binds the title, back control, scan icon, barcode list, manual entry field, count label and
     * submit button.
     */
    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("气瓶条码");
        findViewById(R.id.layout_page_back).setOnClickListener(this);

        ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setImageResource(R.drawable.ic_scan_input);
        iv_right.setOnClickListener(this);
        iv_right.setVisibility(View.VISIBLE);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter reports row deletions through callback, which updates mList and the count.
        mAdapter = new CylinderResultAdapter(this, mList, callback);
        recyclerView.setAdapter(mAdapter);

        tvAddCylinder = (TextView) findViewById(R.id.tv_add_cylinder);
        tvAddCylinder.setOnClickListener(this);

        etCylinder = (EditText) findViewById(R.id.et_cylinder);

        tvCylinderNum = (TextView) findViewById(R.id.tv_cylinder_num);
        // The count label is rebuilt from the string resource with mList.size(); addBarCode and
        // the delete callback set it again.
        tvCylinderNum.setText(ResUtils.getString(R.string.cyclinder_num, mList.size()));
        ((Button) findViewById(R.id.btn_submit)).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Camera path. Only a RESULT_OK reply with a non-empty "result" is queued. It gets the
        // duplicate check but not the slash, digit or length checks of the hardware path.
        if (requestCode == SCAN_BARCODE) {
            if (resultCode ==RESULT_OK) {
                String result = data.getStringExtra("result");
                if(!TextUtils.isEmpty(result)){
                    if(ScanReceiveUtils.isBarcodeRepeat(mList,result)){
                        ToastUtil.showCenterToast("已存在相同气瓶条码号");
                        return;
                    }
                    checkTimeOut(result);
                }
            }
        }
    }

    private void checkTimeOut(String result){
        // The reply carries no barcode, so the queries run one at a time and each reply belongs
        // to the first pending barcode. A code scanned meanwhile waits for its turn.
        pendingBarcodes.add(result);
        // Only the first queued code starts a query. Example: A is scanned, then B while A is
        // pending; the queue is [A, B] and only A is sent. B is sent after A's reply is handled.
        if(pendingBarcodes.size()==1){
            queryTimeOut();
        }
    }

    /**
     * Sends the query for the head of the queue without removing it; onSucess or onFailure removes
     * it when the reply arrives.
     */
    private void queryTimeOut(){
        DialogUtil.getInstance().loadingShow(this,"正在查询存放是否超时");
        mCustomerBiz.checkBarcodeIsTimeOut(REQUEST_CHECK,objectType,pendingBarcodes.peek(),objectId);
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_page_back) {
            finish();
        } else if (v.getId() == R.id.iv_right) {
            startActivityForResult(new Intent(CylinderResultActivity.this, CaptureActivity.class), SCAN_BARCODE);
        } else if (v.getId() == R.id.tv_add_cylinder) {
            // Manual entry: trimmed text, ignored when empty, duplicate-checked, then queued like
            // a scan.
            String barcode = etCylinder.getText().toString().trim();
            if(!TextUtils.isEmpty(barcode)){
                if(ScanReceiveUtils.isBarcodeRepeat(mList,barcode)){
                    ToastUtil.showCenterToast("条码已存在");
                    return;
                }
                checkTimeOut(barcode);
            }

        } else if (v.getId() == R.id.btn_submit) {
            // Returns every collected bean, preloaded ones included, under "data" with RESULT_OK.
            Intent intent = new Intent();
            intent.putExtra("data",mList);
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    @Override
    public void onSucess(Object retData, int requestCode, long id) {
        DialogUtil.getInstance().loadingHide();
        if(requestCode==REQUEST_CHECK){
            // The reply belongs to the head of the queue, so polling here pairs each reply with
            // its barcode.
            String barcode = pendingBarcodes.poll();
            // A null reply counts as not timed out when the flag is passed on below.
            Boolean isTimeOut =  (retData == null) ? null : (Boolean) retData;

            // A timed-out code runs the status check only if the explanation dialog is confirmed;
            // cancelling drops the code.
            if(isTimeOut!=null&&isTimeOut){
                new ExplainTipDialog(this, ResUtils.getString(R.string.timeout_title), ResUtils.getString(R.string.timeout_content), new SimpleCallback() {
                    @Override
                    public void onSucess() {
                        checkBarCodeStatus(barcode,isTimeOut==null?false:isTimeOut);
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
            }else {
                checkBarCodeStatus(barcode,isTimeOut==null?false:isTimeOut);

            }
            // The next query is sent at once and does not wait for the dialog or for the status
            // check of this code.
            if(!pendingBarcodes.isEmpty()){
                queryTimeOut();
            }

        }
    }

    @Override
    public void onFailure(Object retData, int requestCode, long id) {
        DialogUtil.getInstance().loadingHide();
        pendingBarcodes.poll();
        ToastUtil.showCenterToast(retData.toString());
        if(!pendingBarcodes.isEmpty()){
            queryTimeOut();
        }
    }


    private void checkBarCodeStatus(String barcode,Boolean isTimeOut){
        // Types 1 to 5 all map to operation type 18. Any other type keeps 0, which adds the code
        // with no status check.
        int operationType = 0;
        if(objectType==1){
            operationType=18;
        }else if(objectType==2){
            operationType=18;
        }else if(objectType==3){
            operationType=18;
        }else if(objectType==4){
            operationType=18;
        }else if(objectType==5){
            operationType=18;
        }
        if(operationType==0){
            addBarCode(barcode,isTimeOut);
        }else {
            DialogUtil.getInstance().loadingShow(this,"条码验证中，请稍后...");
            ClosedLoopUtils.INSTANCE.getBarCodeStatus(barcode, operationType,false,isEmpty, stationId, vehicleId, "",
                    objectType,true, cylinderValidResult -> {
                        DialogUtil.getInstance().loadingHide();
                        // A null result only shows a toast. If the result cannot be operated on,
                        // or can be but carries an error message, the warning dialog decides.
                        // Otherwise the code is added at once.
                        if(cylinderValidResult!=null){
                            boolean canOpeate = cylinderValidResult.getCanOperate();
                            if(!canOpeate){ //不可提交交易
                                showCloseLoopWarnDialog(cylinderValidResult,isTimeOut);
                            }else {
                                if(TextUtils.isEmpty(cylinderValidResult.getErrorMsg())){
                                    // The barcode added here is the one in the validation result,
                                    // not the one that was scanned.
                                    addBarCode(cylinderValidResult.getBarcode(),isTimeOut);
                                }else {
                                    showCloseLoopWarnDialog(cylinderValidResult,isTimeOut);
                                }

                            }
                        }else {
                            Toast.makeText(this,"气瓶校验失败",Toast.LENGTH_SHORT).show();
                        }
                        return null;
                    });
        }
    }

    /**
     * Choice 1 in the dialog adds the result's barcode with the timeout flag; any other choice
     * only dismisses.
     */
    private void showCloseLoopWarnDialog(CylinderValidResult result,Boolean isTimeOut){

        ClosedLoopDialogFragment dialog = ClosedLoopDialogFragment.Companion.getInstance(result);
        dialog.show(getSupportFragmentManager(),"");
        dialog.setListener((which)->{
            if(which==1){
                dialog.dismiss();
                addBarCode(result.getBarcode(),isTimeOut);
            }else {
                dialog.dismiss();
            }
        });

    }
    /**添加气瓶条码**/
    private void addBarCode(String barCode,Boolean isTimeOut){
        // Each bean records the barcode, this screen's isEmpty flag, the current time and the
        // timeout flag before it is appended and the count is refreshed.
        ScanReceiveBottleBean.DetailsBean bean = new ScanReceiveBottleBean.DetailsBean();
        bean.setBarcode(barCode);
        bean.setIsEmpty(isEmpty);
        bean.setOperationTime(mFormat.format(Calendar.getInstance().getTime()));
        bean.setTimeout(isTimeOut);
        mList.add(bean);
        mAdapter.notifyDataSetChanged();
        tvCylinderNum.setText(ResUtils.getString(R.string.cyclinder_num, mList.size()));

    }

    /**
     * Shows a forced-tip dialog with the given title, content and button text; its listener does
     * nothing.
     */
    private void showForceDialog(String title,String content,String forceTitle){
        ForceTipsDialogFragment dialog = ForceTipsDialogFragment.Companion.getInstance(title,content,forceTitle);
        dialog.show(getSupportFragmentManager(),"");
        dialog.setListener(()->{
        });
    }

    /**
     * Works like showCloseLoopWarnDialog, but with caller-supplied title, content and button
     * texts.
     */
    private void showWarnDialog(String title,String content,String cancelContent,String okContent,CylinderValidResult result,Boolean isTimeOut){
        WarnDialogFragment dialog = WarnDialogFragment.Companion.getInstance(title,content,cancelContent,okContent);
        dialog.show(getSupportFragmentManager(),"");
        dialog.setListener((which)->{
            if(which==1){
                dialog.dismiss();
                addBarCode(result.getBarcode(),isTimeOut);
            }else {
                dialog.dismiss();
            }
        });

    }

    /**
     * Removes the row at the adapter position, then refreshes the list and the count label.
     */
    private DeleteCallback callback = new DeleteCallback() {
        @Override
        public void delete(int position) {
            mList.remove(position);
            mAdapter.notifyDataSetChanged();
            tvCylinderNum.setText(ResUtils.getString(R.string.cyclinder_num, mList.size()));
        }
    };

}
