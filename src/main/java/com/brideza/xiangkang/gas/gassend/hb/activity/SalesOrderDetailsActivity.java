/*
 * Shows one sales delivery order loaded from the server and lets the courier record cylinder
 * barcodes, complete the delivery, print a bill, start or view a linked inspection, and bind a
 * scanned pkid to the customer. initView reads the intent and asks SalesOrderBiz for the detail.
 * The UpdateUI callbacks onSucess and onFailure, told apart by the REQUEST_* flags, then fill the
 * views and the four barcode lists. Those lists are the main shared state: they are seeded from
 * the server detail, replaced by results from SalesOrderBarcodeList3Activity, and read by the
 * submit and print handlers. Location callbacks keep address, lat and lng current for the submit
 * request, and EventBus carries order and inspection completion messages.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.printer.bluetooth.android.BluetoothPrinter;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.hb.adapter.SalesOrderDetailAdapter;
import com.brideza.xiangkang.gas.gassend.hb.bean.BarCode_BJ;
import com.brideza.xiangkang.gas.gassend.hb.bean.LocationData;
import com.brideza.xiangkang.gas.gassend.hb.bean.MessageEvent;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestCustomerBindPkId;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestSalesOrderInfoBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.SalesOrderDetailBean;
import com.brideza.xiangkang.gas.gassend.hb.utils.BaiduLocation;
import com.brideza.xiangkang.gas.gassend.hb.utils.NetUtil;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.biz.SalesOrderBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.print.PrintHelper;
import com.brideza.xiangkang.gas.gassend.ui.activity.print.Act_PrintConfig;
import com.brideza.xiangkang.gas.gassend.ui.activity.zxing.MyCaptureActivity;
import com.brideza.xiangkang.gas.gassend.util.AliYunLogUtil;
import com.brideza.xiangkang.gas.gassend.util.ButtonUtils;
import com.brideza.xiangkang.gas.gassend.util.DateUtil;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.SharedPreferencesUtil;
import com.brideza.xiangkang.gas.gassend.util.TimeUtils;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;
import com.brideza.xiangkang.gas.gassend.util.print.PrintUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click listener for the views wired in initView, as the UpdateUI target that
 * SalesOrderBiz reports to, and as an AMap location listener.
 */
public class SalesOrderDetailsActivity extends FragmentActivity implements View.OnClickListener, UpdateUI, AMapLocationListener {

    /**
     * Read from the intent with a default of 1. Only the value 5 enables scanning and remark
     * editing, and each barcode click handler checks it again before opening the picker.
     */
    private int status;
    /**
     * Read from the intent extra "order_no". It is the key of the detail request and is sent as
     * the id of the submit request.
     */
    private String order_id;
    /**
     * Filled only from the detail response, so it stays null until REQUEST_GET_DETAIL succeeds. It
     * is then sent on submit and printed on the bill.
     */
    private String order_no;
    private EditText edit_mark;
    private Button btn_finish;
    private Button btn_print;
    private TextView tv_anjian;
    private TextView tv_time;
    private TextView tv_address;
    private TextView tv_floor_fee;
    private TextView tv_delivery_fee;
    private TextView tv_total_fee;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_type;
    private TextView tv_card_num;
    private TextView tv_address_1;
    private TextView tv_right;
    private TextView tv_floor;
    private TextView tv_check_time;
    private TextView tv_order_num;
    private TextView tv_get_time;
    private TextView tv_do_time;
    private TextView tv_anjian_num;
    private TextView tv_barcode1;
    private TextView tv_barcode2;
    private TextView tv_barcode3;
    private TextView tv_barcode4;
    private ImageView iv_call;
    private RecyclerView recycler_view;
    private LinearLayout ll_anjian;
    private LinearLayout ll_recycle;
    private LinearLayout ll_send;
    private RelativeLayout rl_address;
    private RelativeLayout rl_remark;
    /**
     * Four barcode buckets keyed by two flags: list1 holds empty cylinders to the customer, list2
     * full ones to the customer, list3 empty ones not to the customer, and list4 full ones not to
     * the customer. Request codes 1 to 4 route picker results to them, and onSucess and the submit
     * handler use the same mapping.
     */
    private List<BarCode_BJ> barcode_list1 = new ArrayList<>();
    private List<BarCode_BJ> barcode_list2 = new ArrayList<>();
    private List<BarCode_BJ> barcode_list3 = new ArrayList<>();
    private List<BarCode_BJ> barcode_list4 = new ArrayList<>();
    private SalesOrderBiz salesOrderBiz;
    /**
     * Passed to SalesOrderBiz and echoed back in onSucess and onFailure to tell the three requests
     * apart, so the values must stay distinct.
     */
    private int REQUEST_GET_DETAIL = 1000;
    private int REQUEST_UPLOAD_DETAIL = 2000;
    private int REQUEST_POST_PKID = 3000;
    /**
     * Request code for the pkid scanner. It differs from the codes 1 to 4 used by the barcode
     * pickers, so onActivityResult can route each result.
     */
    private int SCAN = 4000;
    /**
     * Inspection order number from the detail. An empty value means there is no linked inspection,
     * and then a successful submit closes the activity directly.
     */
    private String anjian_num = "";
    private String customer_id = "";
    private String phone = "";
    /**
     * Coordinates of the latest location fix, written by either location callback and sent on
     * submit. They stay 0 if no fix arrived, or are reset to 0 when getlocalData returns null.
     */
    private double lat = 0;
    private double lng = 0;
    private String address = "";
    /**
     * Set by the first successful REQUEST_GET_DETAIL. Printing, the inspection launch and pkid
     * binding all dereference it, so those paths assume the detail has loaded.
     */
    private SalesOrderDetailBean detailBean;
    /**
     * Static flag shared with mHandler: message 101 sets it and message 102 reads it and then
     * clears it. onStop also clears it.
     */
    private static boolean isPrint;

    /**
     * Static reference to the location client held by the application object. This activity starts
     * it and installs a listener; onDestroy removes the listener and stops it.
     */
    public static BaiduLocation mLocClient;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * True only while a linked inspection exists and is not complete. It decides whether a
     * successful submit offers to start the inspection, and the "security_complete" event clears
     * it.
     */
    private boolean isNeedAnjian = false;
    private ImageView iv_scan_1;
    private ImageView iv_scan_2;
    private ImageView iv_scan_3;
    private ImageView iv_scan_4;
    private List<BarCode_BJ> listall = new ArrayList<>();
    /**
     * Set by message 103 and read by message 102, where it keeps the printer settings screen from
     * opening. It is cleared afterwards and in onStop.
     */
    private static boolean isClose;

    //打印机连接回调
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Receives messages from the printer connection that initPrinter starts with this
            // handler.
            switch (msg.what) {
                case 101:
                    DateUtil.getCurrentTime();
                    isPrint = true;
                    DialogUtil.getInstance().loadingHide();
                    break;
                // Hides the loading dialog and opens the printer settings screen only if neither
                // 101 nor 103 arrived earlier. For example, 103 followed by 102 opens nothing,
                // while 102 alone opens the screen. Both flags are then cleared for the next
                // attempt.
                case 102:
                    DialogUtil.getInstance().loadingHide();
                    if (!isClose && !isPrint) {
                        Intent intent = new Intent(SalesOrderDetailsActivity.this, Act_PrintConfig.class);
                        startActivity(intent);
                    }
                    isClose = false;
                    isPrint = false;
                    break;
                case 103:
                    isClose = true;
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_order_details);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // The log call is wrapped so that a logging failure cannot stop initView from running.
        try {
            AliYunLogUtil.sendAliYunLog("南京配送单详情页面","南京配送单详情页面");
        }catch (Exception e){

        }
        initView();
    }

    /**
     * Order matters here. The biz must exist before the detail request, status must be read before
     * visibility is set, and mLocClient must be assigned before setLocalDate installs its
     * listener.
     */
    private void initView() {
        salesOrderBiz = new SalesOrderBiz(this, this);
        if (getIntent() != null){
            status = getIntent().getIntExtra("status", 1);
            order_id = getIntent().getStringExtra("order_no");
        }
        iv_scan_1 = findViewById(R.id.iv_scan_1);
        iv_scan_2 = findViewById(R.id.iv_scan_2);
        iv_scan_3 = findViewById(R.id.iv_scan_3);
        iv_scan_4 = findViewById(R.id.iv_scan_4);
        iv_call = findViewById(R.id.iv_call);
        btn_print = findViewById(R.id.btn_print);
        btn_finish = findViewById(R.id.btn_finish);
        tv_barcode1 = findViewById(R.id.tv_barcode1);
        tv_barcode2 = findViewById(R.id.tv_barcode2);
        tv_barcode3 = findViewById(R.id.tv_barcode3);
        tv_barcode4 = findViewById(R.id.tv_barcode4);
        tv_right = findViewById(R.id.tv_right);
        rl_address = findViewById(R.id.rl_address);
        tv_time = findViewById(R.id.tv_time);
        tv_address = findViewById(R.id.tv_address);
        tv_floor_fee = findViewById(R.id.tv_floor_fee);
        tv_delivery_fee = findViewById(R.id.tv_delivery_fee);
        tv_total_fee = findViewById(R.id.tv_total_fee);
        tv_name = findViewById(R.id.tv_name);
        tv_phone = findViewById(R.id.tv_phone);
        tv_type = findViewById(R.id.tv_type);
        tv_address_1 = findViewById(R.id.tv_address_1);
        tv_card_num = findViewById(R.id.tv_card_num);
        tv_check_time = findViewById(R.id.tv_check_time);
        tv_order_num = findViewById(R.id.tv_order_num);
        tv_get_time = findViewById(R.id.tv_get_time);
        tv_do_time = findViewById(R.id.tv_do_time);
        tv_anjian_num = findViewById(R.id.tv_anjian_num);
        tv_anjian = findViewById(R.id.tv_anjian);
        tv_floor = findViewById(R.id.tv_floor);
        recycler_view = findViewById(R.id.recycler_view);
        edit_mark = findViewById(R.id.edit_mark);
        ll_anjian = findViewById(R.id.ll_anjian);
        ll_recycle = findViewById(R.id.ll_recycle);
        ll_send = findViewById(R.id.ll_send);
        rl_remark = findViewById(R.id.rl_remark);
        iv_scan_1.setOnClickListener(this);
        iv_scan_2.setOnClickListener(this);
        iv_scan_3.setOnClickListener(this);
        iv_scan_4.setOnClickListener(this);
        tv_barcode1.setOnClickListener(this);
        tv_barcode2.setOnClickListener(this);
        tv_barcode3.setOnClickListener(this);
        tv_barcode4.setOnClickListener(this);
        btn_finish.setOnClickListener(this);
        btn_print.setOnClickListener(this);
        tv_anjian.setOnClickListener(this);
        iv_call.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        // Any status other than 5 gives a read-only screen: no address row, no scan icons, a
        // disabled remark field without a hint, and a hidden finish button. With status 5 the
        // finish button keeps its layout visibility.
        if (status == 5){
            rl_address.setVisibility(View.VISIBLE);
            iv_scan_1.setVisibility(View.VISIBLE);
            iv_scan_2.setVisibility(View.VISIBLE);
            iv_scan_3.setVisibility(View.VISIBLE);
            iv_scan_4.setVisibility(View.VISIBLE);
            edit_mark.setEnabled(true);
        }else {
            rl_address.setVisibility(View.GONE);
            btn_finish.setVisibility(View.INVISIBLE);
            iv_scan_1.setVisibility(View.INVISIBLE);
            iv_scan_2.setVisibility(View.INVISIBLE);
            iv_scan_3.setVisibility(View.INVISIBLE);
            iv_scan_4.setVisibility(View.INVISIBLE);
            edit_mark.setEnabled(false);
            edit_mark.setHint("");
        }
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycler_view.setLayoutManager(manager);
        recycler_view.setNestedScrollingEnabled(false);
        recycler_view.setHasFixedSize(false);
        // The loading dialog stays up until onSucess or onFailure for this request hides it.
        DialogUtil.getInstance().loadingShow(SalesOrderDetailsActivity.this, "正在加载，请稍后...");
        salesOrderBiz.getSalesOrderDetail(REQUEST_GET_DETAIL, order_id);
        // Takes the application's shared client and starts it. setLocalDate then routes its fixes
        // into tv_address, address, lat and lng.
        mLocClient = ((ApplicationGas)getApplication()).mBaiduLocation;
        mLocClient.start();
        setLocalDate();
        BluetoothPrinter mPrinter = PrintHelper.getInstance().mPrinter;
        // Tries to reconnect in the background when no connected printer exists and an address was
        // saved earlier. With no saved address nothing happens here, unlike the print button,
        // which opens the settings.
        if (mPrinter == null || !mPrinter.isConnected()) {
            String printAddress = SharedPreferencesUtil.getInstance().getString("printer_address");
            //没有选择后直接返回
            if (printAddress != null && !printAddress.equals("")) {
                try {
                    // Any exception from the connect attempt is caught, so a failed connect never
                    // stops the activity from starting.
                    PrintHelper.getInstance().initPrinter(PrintHelper.getInstance().mBluetoothAdapter.getRemoteDevice(printAddress), mHandler);
                } catch (Exception e) {
                    e.getStackTrace();
                }
            }
        }
    }
    /**
     * Device model read when the activity is constructed. onViewClicked compares it with "U1".
     */
    String mtype = Build.MODEL;

    /**
     * Each icon and text pair shares one handler. It saves customer_id for the picker, passes the
     * current list and flags, and uses request code 1 to 4 so that onActivityResult knows which
     * list to replace.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // List 1 uses IsEmpty true, toStation false and SendOrRecycleType 1, matching isEmpty
            // and toCustomer both true on submit.
            case R.id.iv_scan_1:
            case R.id.tv_barcode1:
                if (status == 5){
                    // customer_id stays empty until the detail loads, so tapping before then saves
                    // an empty value.
                    SPForHBUtil.getInstance().save(SPForHBUtil.HB_CUSTOMER_INFO_GUID2,customer_id);
                    startActivityForResult(new Intent(SalesOrderDetailsActivity.this,SalesOrderBarcodeList3Activity.class)
                            .putExtra("list", (ArrayList) barcode_list1).putExtra("toStation",false )
                            .putExtra("IsEmpty",true).putExtra("GXTYPE",5)
                            .putExtra("STATIONID","")
                            .putExtra("GXTYPEINT",5).putExtra("TYPE",2)
                            .putExtra("SendOrRecycleType",1)
                            .putExtra("isNeedRecycleClosedLoop",true), 1);
                }
                break;
            // List 2 uses the same extras as list 1 except that IsEmpty is false.
            case R.id.iv_scan_2:
            case R.id.tv_barcode2:
                if (status == 5){
                    SPForHBUtil.getInstance().save(SPForHBUtil.HB_CUSTOMER_INFO_GUID2,customer_id);
                    startActivityForResult(new Intent(SalesOrderDetailsActivity.this,SalesOrderBarcodeList3Activity.class)
                            .putExtra("list", (ArrayList) barcode_list2).putExtra("toStation",false )
                            .putExtra("IsEmpty",false)
                            .putExtra("GXTYPE",5).putExtra("STATIONID","").putExtra("GXTYPEINT",5).putExtra("TYPE",2).putExtra("SendOrRecycleType",1)
                            .putExtra("isNeedRecycleClosedLoop",true), 2);
                }
                break;
            // Lists 3 and 4 set toStation true and SendOrRecycleType 2, and are submitted with
            // toCustomer false. List 3 passes IsEmpty true and list 4 passes false.
            case R.id.iv_scan_3:
            case R.id.tv_barcode3:
                if (status == 5){
                    SPForHBUtil.getInstance().save(SPForHBUtil.HB_CUSTOMER_INFO_GUID2,customer_id);
                    startActivityForResult(new Intent(SalesOrderDetailsActivity.this,SalesOrderBarcodeList3Activity.class)
                            .putExtra("list", (ArrayList) barcode_list3).putExtra("toStation",true )
                            .putExtra("IsEmpty",true)
                            .putExtra("GXTYPE",5).putExtra("STATIONID","").putExtra("GXTYPEINT",5).putExtra("TYPE",2).putExtra("SendOrRecycleType",2).putExtra("isNeedRecycleClosedLoop",true), 3);
                }
                break;
            case R.id.iv_scan_4:
            case R.id.tv_barcode4:
                if (status == 5){
                    SPForHBUtil.getInstance().save(SPForHBUtil.HB_CUSTOMER_INFO_GUID2,customer_id);
                    startActivityForResult(new Intent(SalesOrderDetailsActivity.this,SalesOrderBarcodeList3Activity.class)
                            .putExtra("list", (ArrayList) barcode_list4).putExtra("toStation",true )
                            .putExtra("IsEmpty",false)
                            .putExtra("GXTYPE",5).putExtra("STATIONID","").putExtra("GXTYPEINT",5).putExtra("TYPE",2).putExtra("SendOrRecycleType",2).putExtra("isNeedRecycleClosedLoop",true), 4);
                }
                break;
            // Only opens the dialer with the number filled in. ACTION_DIAL places no call by
            // itself, so no call permission is needed.
            case R.id.iv_call:
                //打电话
                if (phone != null && !phone.equals("")){
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + phone);
                    intent.setData(data);
                    startActivity(intent);
                }
                break;
            case R.id.btn_finish:
                //完成订单
                if (ButtonUtils.isFastDoubleClick()){
                    return;
                }
                // At least one barcode in any list is required. For example, a single barcode in
                // list 3 alone is enough to submit.
                if (barcode_list1.size() == 0 && barcode_list2.size() == 0 && barcode_list3.size() == 0 && barcode_list4.size() == 0){
                    ToastUtil.show("请先扫描条码");
                    return;
                }
                // Location, operation time, the trimmed remark, order number and id go into the
                // request. lat and lng hold whatever the latest fix left, or 0 if there was none.
                RequestSalesOrderInfoBean bean = new RequestSalesOrderInfoBean();
                bean.setLatitude(lat);
                bean.setLongitude(lng);
                bean.setDeliveryPosition(address);
                bean.setOperationTime(TimeUtils.getTimeFormat());
                bean.setRemark(edit_mark.getText().toString().trim());
                bean.setOrderNo(order_no);
                bean.setId(order_id);
                List<RequestSalesOrderInfoBean.CylindersBean> barlist = new ArrayList<>();
                // Each list maps to fixed flags: list1 is isEmpty true/toCustomer true, list2
                // false/true, list3 true/false, list4 false/false. Each barcode keeps its error
                // code. For example, two barcodes in list1 and one in list4 give three cylinders,
                // in that order.
                if (barcode_list1.size() > 0){
                    for (BarCode_BJ barCode : barcode_list1) {
                        RequestSalesOrderInfoBean.CylindersBean cylindersBean = new RequestSalesOrderInfoBean.CylindersBean();
                        cylindersBean.setBarcode(barCode.getBarcode());
                        cylindersBean.setIsEmpty(true);
                        cylindersBean.setToCustomer(true);
                        cylindersBean.setErrorCode(barCode.getErrorCode());
                        barlist.add(cylindersBean);
                    }
                }
                if (barcode_list2.size() > 0){
                    for (BarCode_BJ bcode : barcode_list2) {
                        RequestSalesOrderInfoBean.CylindersBean cylindersBean = new RequestSalesOrderInfoBean.CylindersBean();
                        cylindersBean.setBarcode(bcode.getBarcode());
                        cylindersBean.setIsEmpty(false);
                        cylindersBean.setToCustomer(true);
                        cylindersBean.setErrorCode(bcode.getErrorCode());
                        barlist.add(cylindersBean);
                    }
                }
                if (barcode_list3.size() > 0) {
                    for (BarCode_BJ bcode1 : barcode_list3) {
                        RequestSalesOrderInfoBean.CylindersBean cylindersBean = new RequestSalesOrderInfoBean.CylindersBean();
                        cylindersBean.setBarcode(bcode1.getBarcode());
                        cylindersBean.setIsEmpty(true);
                        cylindersBean.setToCustomer(false);
                        cylindersBean.setErrorCode(bcode1.getErrorCode());
                        barlist.add(cylindersBean);
                    }
                }
                if (barcode_list4.size() > 0) {
                    for (BarCode_BJ barCode : barcode_list4) {
                        RequestSalesOrderInfoBean.CylindersBean cylindersBean = new RequestSalesOrderInfoBean.CylindersBean();
                        cylindersBean.setBarcode(barCode.getBarcode());
                        cylindersBean.setIsEmpty(false);
                        cylindersBean.setToCustomer(false);
                        cylindersBean.setErrorCode(barCode.getErrorCode());
                        barlist.add(cylindersBean);
                    }
                }
                // onSucess or onFailure for REQUEST_UPLOAD_DETAIL hides this loading dialog.
                bean.setCylinders(barlist);
                DialogUtil.getInstance().loadingShow(SalesOrderDetailsActivity.this, "正在加载，请稍后...");
                salesOrderBiz.submitSalesOrder(REQUEST_UPLOAD_DETAIL, bean);
                break;
            // Uses the same non-empty check as submit. With a connected printer, the bill is
            // printed from detailBean, the four lists as plain strings, and order_no. Otherwise a
            // saved address triggers a reconnect whose messages reach mHandler, and no saved
            // address opens the printer settings. After a reconnect nothing is printed until the
            // button is tapped again.
            case R.id.btn_print:
                //打印
                if (barcode_list1.size() == 0 && barcode_list2.size() == 0 && barcode_list3.size() == 0 && barcode_list4.size() == 0){
                    ToastUtil.show("请先扫描条码");
                    return;
                }
                BluetoothPrinter mPrinter = PrintHelper.getInstance().mPrinter;
                if (mPrinter != null && mPrinter.isConnected()) {
                    PrintUtil.printSalesOrderBill(this, detailBean,ToStringList(barcode_list1), ToStringList(barcode_list2), ToStringList(barcode_list3), ToStringList(barcode_list4),order_no);
                } else {
                    String printAddress = SharedPreferencesUtil.getInstance().getString("printer_address");
                    //未选择打印机时进入打印设置
                    if (printAddress != null && !printAddress.equals("")) {
                        PrintHelper.getInstance().initPrinter(PrintHelper.getInstance().mBluetoothAdapter.getRemoteDevice(printAddress), mHandler);
                    } else {
                        startActivity(new Intent(this, Act_PrintConfig.class));
                    }
                }
                break;
            // The current text of tv_anjian picks the branch. "入户安检" is set in onSucess when the
            // inspection is incomplete and opens SecurityBJDetailActivity with customer details
            // from detailBean. Any other text opens the finished view for anjian_num. tv_right
            // follows the same branch.
            case R.id.tv_anjian:
            case R.id.tv_right:
                if (tv_anjian.getText().toString().trim().equals("入户安检")){
                    startActivity(new Intent(SalesOrderDetailsActivity.this,SecurityBJDetailActivity.class)
                            .putExtra("order_no",anjian_num)
                            .putExtra("status",5)
                            .putExtra("customer_id",customer_id)
                            .putExtra("customer_name",detailBean.getCustomer().getName())
                            .putExtra("customer_phone",detailBean.getCustomer().getContact())
                            .putExtra("customer_type",detailBean.getCustomer().getType())
                            .putExtra("order_time",detailBean.getDispatchingTime())
                            .putExtra("last_time",detailBean.getCustomer().getLastInspectionTime())
                            .putExtra("card_num",detailBean.getCustomer().getNumber())
                            .putExtra("customer_address",detailBean.getCustomer().getDeliveryAddress()));
                }else {
                    startActivity(new Intent(SalesOrderDetailsActivity.this,SecurityBJDetailFinishActivity.class)
                            .putExtra("order_no",anjian_num));
                }
                break;
        }
    }

    /**
     * Only RESULT_OK counts, so a cancelled picker leaves its list unchanged. Requests 1 to 4
     * replace the whole list with the returned "VALUE" and refresh its text, so the picker must
     * return the full list, not only the additions.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK){
            barcode_list1 = (List<BarCode_BJ>) data.getExtras().getSerializable("VALUE");
            tv_barcode1.setText(listToString(barcode_list1));
        }else if (requestCode == 2 && resultCode == RESULT_OK){
            barcode_list2 = (List<BarCode_BJ>) data.getExtras().getSerializable("VALUE");
            tv_barcode2.setText(listToString(barcode_list2));
        }else if (requestCode == 3 && resultCode == RESULT_OK){
            barcode_list3 = (List<BarCode_BJ>) data.getExtras().getSerializable("VALUE");
            tv_barcode3.setText(listToString(barcode_list3));
        }else if (requestCode == 4 && resultCode == RESULT_OK){
            barcode_list4 = (List<BarCode_BJ>) data.getExtras().getSerializable("VALUE");
            tv_barcode4.setText(listToString(barcode_list4));
        }else if (requestCode == SCAN && resultCode == RESULT_OK) {
            //绑定pkid
            Bundle bundle = data.getExtras();
            // The scanned text goes to NetUtil.getParameter, and the "pkid" entry is read from the
            // returned map.
            String url = bundle.getString("result");
            Map<?, ?> map = NetUtil.getParameter(url);
            String pkid = (String) map.get("pkid");
            // A non-empty pkid is bound to detailBean's customer guid through REQUEST_POST_PKID. A
            // missing or empty pkid only shows a toast and sends nothing.
            if (!TextUtils.isEmpty(pkid)) {
                RequestCustomerBindPkId pkId = new RequestCustomerBindPkId();
                pkId.setCustomerInfoGuid(detailBean.getCustomerGuid());
                pkId.setPkId(pkid);
                salesOrderBiz.bindPkId(REQUEST_POST_PKID, pkId);
            } else {
                ToastUtil.show("未获取到pkid");
            }
        }
    }

    /**
     * Joins the barcodes with commas and cuts the trailing one. For example, barcodes A and B
     * build "A,B," and return "A,B". A null or empty list returns "".
     */
    public static String listToString(List<BarCode_BJ> barCodeList) {
        //空或null时返回空串
        StringBuilder sb = new StringBuilder();
        if (barCodeList != null && barCodeList.size() > 0) {
            for (int i = 0; i < barCodeList.size(); i++) {
                sb.append(barCodeList.get(i).getBarcode() + ",");
            }
        }
        return sb.toString().isEmpty() ? "" :sb.toString().substring(0, sb.toString().length() - 1);
    }

    /**
     * Copies only the barcode strings, in order, for PrintUtil. A null or empty input gives an
     * empty list, never null.
     */
    private List<String> ToStringList(List<BarCode_BJ> mBarcodeList){
        List<String> barcodeList = new ArrayList<>();
        if (mBarcodeList != null && mBarcodeList.size() > 0) {
            for (int i = 0; i < mBarcodeList.size(); i++) {
               barcodeList.add(mBarcodeList.get(i).getBarcode());
            }
        }
        return barcodeList;
    }

    /**
     * Dispatches on flag. Only the detail and submit results hide the loading dialog, since the
     * pkid bind shows none.
     */
    @Override
    public void onSucess(Object result, int flag, long Time) {
        if (flag == REQUEST_GET_DETAIL){
            DialogUtil.getInstance().loadingHide();
            detailBean = ((SalesOrderDetailBean) result);
            // Status 2 shows the revoked-order tip, but the rest of the views are still filled
            // underneath it.
            if (detailBean.getStatus() == 2){
                showTip();
            }
            tv_time.setText(TimeUtils.getTimeFormat2(detailBean.getDispatchingTime()));
            tv_floor_fee.setText("￥" + detailBean.getFloorFee());
            tv_delivery_fee.setText("￥" + detailBean.getDeliveryFee());
            tv_total_fee.setText("￥" + detailBean.getTotalFee());
            // Sorts server cylinders into the four lists by the same toCustomer/isEmpty pairs used
            // on submit. The four branches cover every flag combination, so each cylinder lands in
            // exactly one list. The lists are appended to, not cleared, and only the barcode is
            // copied.
            if (detailBean.getCylinders() != null && detailBean.getCylinders().size() > 0){
                for (SalesOrderDetailBean.CylindersBean bean : detailBean.getCylinders()) {
                    if (bean.isToCustomer() && bean.isIsEmpty()){
                        BarCode_BJ barCode_bj = new BarCode_BJ();
                        barCode_bj.setBarcode(bean.getBarcode());
                        barcode_list1.add(barCode_bj);
                    }else if (bean.isToCustomer() && !bean.isIsEmpty()){
                        BarCode_BJ barCode_bj = new BarCode_BJ();
                        barCode_bj.setBarcode(bean.getBarcode());
                        barcode_list2.add(barCode_bj);
                    }else if (!bean.isToCustomer() && bean.isIsEmpty()){
                        BarCode_BJ barCode_bj = new BarCode_BJ();
                        barCode_bj.setBarcode(bean.getBarcode());
                        barcode_list3.add(barCode_bj);
                    }else if (!bean.isToCustomer() && !bean.isIsEmpty()){
                        BarCode_BJ barCode_bj = new BarCode_BJ();
                        barCode_bj.setBarcode(bean.getBarcode());
                        barcode_list4.add(barCode_bj);
                    }
                }
                tv_barcode1.setText(SalesOrderDetailsActivity.listToString(barcode_list1));
                tv_barcode2.setText(SalesOrderDetailsActivity.listToString(barcode_list2));
                tv_barcode3.setText(SalesOrderDetailsActivity.listToString(barcode_list3));
                tv_barcode4.setText(SalesOrderDetailsActivity.listToString(barcode_list4));
            }
            tv_name.setText(detailBean.getCustomer().getName());
            tv_phone.setText(detailBean.getCustomer().getContact());
            // The call icon shows only for a non-empty contact. phone is stored either way, and
            // the call handler checks it again.
            if (detailBean.getCustomer().getContact() != null && !detailBean.getCustomer().getContact().equals("")){
                iv_call.setVisibility(View.VISIBLE);
            }else {
                iv_call.setVisibility(View.GONE);
            }
            phone = detailBean.getCustomer().getContact();
            // This guid is later saved for the barcode picker, passed to the inspection screen,
            // and used for the pkid binding.
            customer_id = detailBean.getCustomerGuid();
            edit_mark.setText(detailBean.getRemark() == null ? "" : detailBean.getRemark());
            // Type 1 selects the first label, and any other value selects the second.
            if (detailBean.getCustomer().getType() == 1){
                tv_type.setText("居民");
            }else {
                tv_type.setText("非居民");
            }
            tv_address_1.setText(detailBean.getCustomer().getDeliveryAddress());
            tv_card_num.setText(detailBean.getCustomer().getNumber());
            tv_check_time.setText(TimeUtils.getTimeFormat3(detailBean.getCustomer().getLastInspectionTime()));
            tv_order_num.setText(detailBean.getOrderNo());
            // Taken from the response, so submit and print use the server's order number rather
            // than the intent extra.
            order_no = detailBean.getOrderNo();
            tv_get_time.setText(TimeUtils.getTimeFormat2(detailBean.getAcceptTime()));
            tv_do_time.setText(TimeUtils.getTimeFormat2(detailBean.getDispatchingTime()));
            // A non-empty inspection number shows the inspection row and records anjian_num.
            // isIsCompleteInspectionOrderNo picks the view-result label or the start-inspection
            // label. Only the incomplete case shows tv_right and sets isNeedAnjian.
            if (detailBean.getInspectionOrderNo() != null && !detailBean.getInspectionOrderNo().equals("")){
                ll_anjian.setVisibility(View.VISIBLE);
                tv_anjian_num.setText(detailBean.getInspectionOrderNo());
                anjian_num = detailBean.getInspectionOrderNo();
                if (detailBean.isIsCompleteInspectionOrderNo()){
                    tv_anjian.setVisibility(View.VISIBLE);
                    tv_right.setVisibility(View.GONE);
                    tv_anjian.setText("查看安检结果");
                }else {
                    tv_anjian.setVisibility(View.VISIBLE);
                    tv_right.setVisibility(View.VISIBLE);
                    isNeedAnjian = true;
                    tv_anjian.setText("入户安检");
                }
            }else {
                ll_anjian.setVisibility(View.GONE);
                tv_right.setVisibility(View.GONE);
            }
            // The adapter is set only when detail items exist; otherwise the list has no adapter.
            if (detailBean.getDetail() != null && detailBean.getDetail().size() > 0){
                SalesOrderDetailAdapter adapter = new SalesOrderDetailAdapter(this, detailBean.getDetail());
                recycler_view.setAdapter(adapter);
            }
        }else if (flag == REQUEST_UPLOAD_DETAIL){
            // After a successful submit the finish button is hidden so it cannot submit again, and
            // other screens are told through "sales_order_complete".
            DialogUtil.getInstance().loadingHide();
            ToastUtil.show("配送成功");
            btn_finish.setVisibility(View.INVISIBLE);
            EventBus.getDefault().post(new MessageEvent("sales_order_complete"));
            // With no inspection the screen closes at once. With a pending inspection it asks
            // whether to start it. With an inspection already complete it stays open.
            if (anjian_num.equals("")){
                finish();
            }else {
                if (isNeedAnjian){
                    showDialogContinue("配送完成，是否立即进行入户安检？");
                }
            }
        }else if (flag == REQUEST_POST_PKID){
            // The same dialog helper reports success here, and the bind icon is hidden after a
            // successful bind.
            showBindFailedDialog("绑定成功");
            ivBind.setVisibility(View.GONE);
        }
    }

    /**
     * Every failure hides the loading dialog and toasts errorMsg.toString(), so errorMsg is
     * expected to be non-null. A failed bind also shows a dialog asking for a new scan.
     */
    @Override
    public void onFailure(Object errorMsg, int flag, long Time) {
        DialogUtil.getInstance().loadingHide();
        ToastUtil.show(errorMsg.toString());
        if (flag == REQUEST_POST_PKID){
            showBindFailedDialog("绑定失败，请重新扫码绑定");
        }
    }


    //定位监听
    private void setLocalDate() {
        // The update runs on the UI thread because it touches tv_address. A callback without an
        // address changes nothing. Coordinates come from mLocClient.getlocalData() instead of the
        // callback argument and are parsed from strings; a null snapshot resets them to 0.
        mLocClient.setLocationLintener(new BaiduLocation.LocationLintener() {
            @Override
            public void onLocation(final LocationData locationData) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (locationData != null  && locationData.getAddress() != null){
                            tv_address.setText(locationData.getAddress());
                            address = locationData.getAddress();
                            LocationData location_data = mLocClient.getlocalData();
                            if (location_data == null){
                                lat = 0;
                                lng = 0;
                            }else {
                                lat = Double.parseDouble(location_data.getLatitude());
                                lng = Double.parseDouble(location_data.getLongitude());
                            }
                        }
                    }
                });
            }
        });
    }
    //高德定位地址
    protected void getLocation(){
        //初始化定位
        locationClient = new AMapLocationClient(getApplicationContext());
        //初始化定位参数
        locationOption = new AMapLocationClientOption();
        //设置定位精度
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位监听
        locationClient.setLocationListener(this);
        initOption();
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }
    private void initOption() {
        //设置返回地址信息
        locationOption.setNeedAddress(true);
        //设置使用缓存位置
        locationOption.setLocationCacheEnable(true);
        //设置定位时间间隔
        locationOption.setInterval(5 * 1000);
        //单次定位
        locationOption.setOnceLocation(true);
    }

    /**
     * Writes the same address, lat and lng fields as the other location listener, so whichever
     * reports last wins. Fixes without an address are ignored. It runs only for an AMap client
     * started with this activity as its listener, as getLocation sets up.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null && amapLocation.getAddress() != null) {
            //赋值全局变量、更新UI
            address = amapLocation.getAddress();
            lat = amapLocation.getLatitude();
            lng = amapLocation.getLongitude();
            tv_address.setText(address);
        }
    }


    /**
     * Clears both static flags so that flags from an earlier connection do not carry over to the
     * next 102 message.
     */
    @Override
    protected void onStop() {
        super.onStop();
        this.isClose = false;
        this.isPrint = false;
    }

    /**
     * Confirm starts SecurityBJDetailActivity with the same extras as the tv_anjian branch and
     * leaves this activity open behind it. Cancel closes this activity.
     */
    private void showDialogContinue(String mString) {
        new AlertDialog.Builder(this, R.style.MyDialog).setTitle("提示").setMessage(mString)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                                startActivity(new Intent(SalesOrderDetailsActivity.this,SecurityBJDetailActivity.class)
                                        .putExtra("order_no",anjian_num)
                                        .putExtra("status",5)
                                        .putExtra("customer_id",customer_id)
                                        .putExtra("customer_name",detailBean.getCustomer().getName())
                                        .putExtra("customer_phone",detailBean.getCustomer().getContact())
                                        .putExtra("customer_type",detailBean.getCustomer().getType())
                                        .putExtra("order_time",detailBean.getDispatchingTime())
                                        .putExtra("last_time",detailBean.getCustomer().getLastInspectionTime())
                                        .putExtra("card_num",detailBean.getCustomer().getNumber())
                                        .putExtra("customer_address",detailBean.getCustomer().getDeliveryAddress()));
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                finish();
                            }
                        }).create().show();
    }


    /**
     * Unregisters from EventBus, then detaches the listener before stopping the shared client, so
     * a late location callback cannot touch this destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mLocClient != null){
            mLocClient.setLocationLintener(null);
            mLocClient.stop();
        }
    }

    /**
     * Runs on the main thread. "security_complete" switches the inspection row to the finished
     * state, clears isNeedAnjian and posts "sales_order_complete". This subscriber also receives
     * that post but ignores it, since only "security_complete" matches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        if (event.getMessage().equals("security_complete")){
            tv_anjian.setVisibility(View.VISIBLE);
            tv_anjian.setText("查看安检结果");
            tv_right.setVisibility(View.GONE);
            isNeedAnjian = false;
            EventBus.getDefault().post(new MessageEvent("sales_order_complete"));
        }
    }

    /**
     * 订单已被撤销
     */
    private void showTip() {
        // The close button posts "sales_order_complete" before finishing so that listeners can
        // refresh. Touching outside does not dismiss the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder
                .setTitle("提示")
                .setMessage("该订单已被撤销！")
                .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        EventBus.getDefault().post(new MessageEvent("sales_order_complete"));
                        finish();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }



    /**
     * 绑定
     */
    @BindView(R.id.iv_bind)
    ImageView ivBind;

    /**
     * Bound by ButterKnife in onCreate. On model "U1" the scanner launch waits 1000 ms on a new
     * Handler; on other models it starts immediately. The result returns under SCAN.
     */
    @OnClick(R.id.iv_bind)
    public void onViewClicked() {
        if ("U1".equals(mtype)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivityForResult(new Intent(SalesOrderDetailsActivity.this, MyCaptureActivity.class).putExtra("title", "扫一扫"), SCAN);
                }
            }, 1000);
        } else {
            startActivityForResult(new Intent(this, MyCaptureActivity.class).putExtra("title", "扫一扫"), SCAN);
        }
    }
    /**
     * 绑定结果弹窗
     * @param msg
     */
    private void showBindFailedDialog(String msg) {
        // Shows msg with a single button that only dismisses. onSucess and onFailure both use it
        // to report bind results.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(msg);
        builder.setPositiveButton("确定", (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

}
