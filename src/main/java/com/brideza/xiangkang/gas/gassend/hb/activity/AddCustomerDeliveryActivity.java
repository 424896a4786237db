/*
 * Records one customer's cylinder hand-over. The operator picks a supply station, scans barcodes
 * into four lists, and uploads them together with the device's location through DeliveryBiz.
 * onCreate reads the intent extras, then initView wires the views and asynchronously requests the
 * station list, and getLocation starts a single location fix. Station data and upload results come
 * back through onSucess/onFailure, matched by request code. Scanned lists come back through
 * onActivityResult. shop_id is the shared gate: scanning and submitting are refused until it has a
 * value, either the default station picked from the loaded list or the user's choice in
 * chooseShop.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.bean.BarCode_BJ;
import com.brideza.xiangkang.gas.gassend.hb.bean.Location;
import com.brideza.xiangkang.gas.gassend.hb.bean.LocationData;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestCustomerSFBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.SaveDeliveryRequestModel2;
import com.brideza.xiangkang.gas.gassend.hb.bean.ShopListBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.TransportVehicleListBean;
import com.brideza.xiangkang.gas.gassend.hb.utils.HttpUtil;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.biz.DeliveryBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.util.ButtonUtils;
import com.brideza.xiangkang.gas.gassend.util.DateUtil;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One activity acts as click handler, DeliveryBiz result callback and location listener. All three
 * write into the same fields that the submit branch of onClick later reads.
 */
public class AddCustomerDeliveryActivity extends FragmentActivity implements View.OnClickListener, UpdateUI, AMapLocationListener {


    private TextView tv_barcode1;
    private TextView tv_barcode2;
    private TextView tv_barcode3;
    private TextView tv_barcode4;
    /**
     * The submit code maps the lists to flags: list1 is empty and to customer, list2 full and to
     * customer, list3 empty and not to customer, list4 full and not to customer. onActivityResult
     * replaces each list with the one returned under request codes 1 to 4.
     */
    private List<BarCode_BJ> barcode_list1 = new ArrayList<>();
    private List<BarCode_BJ> barcode_list2 = new ArrayList<>();
    private List<BarCode_BJ> barcode_list3 = new ArrayList<>();
    private List<BarCode_BJ> barcode_list4 = new ArrayList<>();
    private RelativeLayout rl1, rl2, rl3, rl4;
    private DeliveryBiz deliveryBiz;
    /**
     * These two values are passed to DeliveryBiz as the "what" code and compared in onSucess to
     * tell an upload result from a station-list result, so they must stay distinct.
     */
    private int REQUEST_UOLOAD_INFO = 1000;
    private int REQUEST_GET_LIST = 2000;
    private Button btn_submit;
    private RelativeLayout rl_choose_station;

    private TextView tv_station;
    private List<ShopListBean> shopListBeans = new ArrayList<>();
    /**
     * Stays null until onSucess finds the default station or the user picks one in chooseShop;
     * isNext tests it before any scan screen opens.
     */
    private String shop_id;
    /**
     * Index into shopListBeans that chooseShop's dialog shows as pre-selected; only the dialog's
     * click handler updates it.
     */
    private int choose_pos = 0;
    private RelativeLayout rl_choose_car;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    private String operator_id;
    private String operator_code;
    private TextView tv_customer;
    private TextView tv_car;
    /**
     * Set only from the ChooseCarActivity result under request code 88.
     */
    private String car_id;
    private TextView tv_title;
    private String customerId;
    private String customerName;
    private String customerNum;
    /**
     * Filled by onLocationChanged; submit reads whatever it holds at that moment, so a submit
     * before the first fix sends the object as constructed here.
     */
    private LocationData locationData;
    /**
     * Read from the "TYPE" extra, default -1. Only the value 1 selects the station-exchange title,
     * KHZT, GXTYPEINT 6 and delivery type 1; any other value gives the home-delivery title, KHPS,
     * 5 and 2.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_customer_delivery);
        // Extras are read before initView because initView copies customerName into tv_customer.
        type = getIntent().getIntExtra("TYPE",-1);
        customerName = getIntent().getStringExtra("customerName");
        customerId = getIntent().getStringExtra("customerId");
        customerNum = getIntent().getStringExtra("customerNum");
        locationData = new LocationData();
        initView();
        getLocation();
        // Runs after initView, which is where tv_title is looked up.
        tv_title.setText(type==1?"来站换气":"送气工上门配送");
    }

    private void initView() {
        deliveryBiz = new DeliveryBiz(this, this);
        tv_title = findViewById(R.id.tv_title);
        tv_barcode1 = findViewById(R.id.tv_barcode1);
        tv_barcode2 = findViewById(R.id.tv_barcode2);
        tv_barcode3 = findViewById(R.id.tv_barcode3);
        tv_barcode4 = findViewById(R.id.tv_barcode4);
        tv_station = findViewById(R.id.tv_station);
        tv_customer = findViewById(R.id.tv_customer);
        tv_car = findViewById(R.id.tv_car);
        rl1 = findViewById(R.id.rl1);
        rl2 = findViewById(R.id.rl2);
        rl3 = findViewById(R.id.rl3);
        rl4 = findViewById(R.id.rl4);
        rl_choose_station = findViewById(R.id.rl_choose_station);
        rl_choose_car = findViewById(R.id.rl_choose_car);
        btn_submit = findViewById(R.id.btn_submit);
        rl1.setOnClickListener(this);
        rl2.setOnClickListener(this);
        rl3.setOnClickListener(this);
        rl4.setOnClickListener(this);
        rl_choose_station.setOnClickListener(this);
        rl_choose_car.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        tv_customer.setText(customerName);
        // Asynchronous; the result arrives in onSucess under REQUEST_GET_LIST, where a default
        // station may be chosen.
        deliveryBiz.getShopList(REQUEST_GET_LIST);
    }

    /**
     * Builds the client on the application context and registers this activity as listener.
     * Options are filled by initOption before setLocationOption, so the client starts with high
     * accuracy, address lookup and a single fix.
     */
    protected void getLocation() {
        //初始化client
        locationClient = new AMapLocationClient(this.getApplicationContext());
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位监听
        locationClient.setLocationListener(this);
        initOption();
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    private void initOption() {
        //设置是否返回地址信息
        locationOption.setNeedAddress(true);
        //设置是否使用缓存定位
        locationOption.setLocationCacheEnable(true);
        //设置定位间隔，单位毫秒
        locationOption.setInterval(2000);
        //设置是否单次定位
        locationOption.setOnceLocation(true);
    }

    /**
     * Tests shop_id rather than the station label, so a station must really have been picked
     * before scanning.
     */
    private boolean isNext() {
        if (TextUtils.isEmpty(shop_id)) {
            ToastUtil.showErr("请选择供应站");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each of the four rows opens the scan screen with its current list and its own flags.
            // The request code (1 to 4) must match the branch in onActivityResult that stores the
            // result back into the same list. Example: rl3 sends toStation true, IsEmpty true and
            // SendOrRecycleType 2 under code 3, and the result fills barcode_list3.
            case R.id.rl1:
                if (!isNext()) {
                    return;
                }
                startActivityForResult(new Intent(this, SalesOrderBarcodeList3Activity.class).putExtra("list", (ArrayList) barcode_list1)
                        .putExtra("toStation", false).putExtra("IsEmpty", true).putExtra("GXTYPE",type==1?SalesOrderBarcodeList3Activity.KHZT: SalesOrderBarcodeList3Activity.KHPS)
                        .putExtra("STATIONID", shop_id).putExtra("GXTYPEINT",type==1?6:5).putExtra("TYPE", 2).putExtra("SendOrRecycleType", 1),1);
                break;
            case R.id.rl2:
                if (!isNext()) {
                    return;
                }
                startActivityForResult(new Intent(this, SalesOrderBarcodeList3Activity.class).putExtra("list", (ArrayList) barcode_list2)
                        .putExtra("toStation", false).putExtra("IsEmpty", false).putExtra("GXTYPE",type==1?SalesOrderBarcodeList3Activity.KHZT: SalesOrderBarcodeList3Activity.KHPS)
                        .putExtra("STATIONID", shop_id).putExtra("GXTYPEINT",type==1?6:5).putExtra("TYPE", 2).putExtra("SendOrRecycleType", 1),2);
                break;
            case R.id.rl3:
                if (!isNext()) {
                    return;
                }
                startActivityForResult(new Intent(this, SalesOrderBarcodeList3Activity.class).putExtra("list", (ArrayList) barcode_list3)
                        .putExtra("toStation", true).putExtra("IsEmpty", true).putExtra("GXTYPE", type==1?SalesOrderBarcodeList3Activity.KHZT: SalesOrderBarcodeList3Activity.KHPS)
                        .putExtra("STATIONID", shop_id).putExtra("GXTYPEINT", type==1?6:5).putExtra("TYPE", 2).putExtra("SendOrRecycleType", 2),3);
                break;
            case R.id.rl4:
                if (!isNext()) {
                    return;
                }
                startActivityForResult(new Intent(this, SalesOrderBarcodeList3Activity.class).putExtra("list", (ArrayList) barcode_list4)
                        .putExtra("toStation", true).putExtra("IsEmpty", false).putExtra("GXTYPE", type==1?SalesOrderBarcodeList3Activity.KHZT: SalesOrderBarcodeList3Activity.KHPS)
                        .putExtra("STATIONID", shop_id).putExtra("GXTYPEINT", type==1?6:5).putExtra("TYPE", 2).putExtra("SendOrRecycleType", 2),4);
                break;
            case R.id.rl_choose_station:
                chooseShop();
                break;
            // The fast-click guard stops a double tap from uploading the same batch twice. The
            // later checks demand a station label and at least one scanned barcode before anything
            // is sent.
            case R.id.btn_submit:
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }
                if(tv_station.getText().toString().trim().isEmpty()){
                    ToastUtil.show("请先选择供应站");
                    return;
                }
                if (barcode_list1.size() == 0 && barcode_list2.size() == 0 && barcode_list3.size() == 0 && barcode_list4.size() == 0) {
                    ToastUtil.show("请先扫描条码");
                    return;
                }

                // All four lists are flattened into one request list. Each barcode keeps its own
                // date and error code and gets the empty/to-customer flags of the list it came
                // from. For example, two barcodes in list1 and one in list4 give three beans: two
                // empty and to customer, one full and not to customer.
                List<RequestCustomerSFBean> requestCustomerSFBeans = new ArrayList<>();
                if (barcode_list1.size() > 0) {
                    for (BarCode_BJ item : barcode_list1) {
                        RequestCustomerSFBean requestCustomerSFBean = new RequestCustomerSFBean();
                        requestCustomerSFBean.setBarcode(item.getBarcode());
                        requestCustomerSFBean.setEmpty(true);
                        requestCustomerSFBean.setToCustomer(true);
                        requestCustomerSFBean.setOptDate(item.getOptDate());
                        requestCustomerSFBean.setErrorCode(item.getErrorCode());
                        requestCustomerSFBeans.add(requestCustomerSFBean);
                    }
                }
                if (barcode_list2.size() > 0) {
                    for (BarCode_BJ item : barcode_list2) {
                        RequestCustomerSFBean requestCustomerSFBean = new RequestCustomerSFBean();
                        requestCustomerSFBean.setBarcode(item.getBarcode());
                        requestCustomerSFBean.setEmpty(false);
                        requestCustomerSFBean.setToCustomer(true);
                        requestCustomerSFBean.setOptDate(item.getOptDate());
                        requestCustomerSFBean.setErrorCode(item.getErrorCode());
                        requestCustomerSFBeans.add(requestCustomerSFBean);
                    }
                }
                if (barcode_list3.size() > 0) {
                    for (BarCode_BJ item : barcode_list3) {
                        RequestCustomerSFBean requestCustomerSFBean = new RequestCustomerSFBean();
                        requestCustomerSFBean.setBarcode(item.getBarcode());
                        requestCustomerSFBean.setEmpty(true);
                        requestCustomerSFBean.setToCustomer(false);
                        requestCustomerSFBean.setOptDate(item.getOptDate());
                        requestCustomerSFBean.setErrorCode(item.getErrorCode());
                        requestCustomerSFBeans.add(requestCustomerSFBean);
                    }
                }
                if (barcode_list4.size() > 0) {
                    for (BarCode_BJ item : barcode_list4) {
                        RequestCustomerSFBean requestCustomerSFBean = new RequestCustomerSFBean();
                        requestCustomerSFBean.setBarcode(item.getBarcode());
                        requestCustomerSFBean.setEmpty(false);
                        requestCustomerSFBean.setToCustomer(false);
                        requestCustomerSFBean.setOptDate(item.getOptDate());
                        requestCustomerSFBean.setErrorCode(item.getErrorCode());
                        requestCustomerSFBeans.add(requestCustomerSFBean);
                    }
                }
                // The loading dialog shown here is hidden in onSucess or onFailure, whichever
                // DeliveryBiz calls.
                DialogUtil.getInstance().loadingShow(this, "上传中，请稍后...");
                String address = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_USE_ADDRESS);
                // The address argument comes from shared preferences, while the Location carries
                // the device fix. A null fix address is replaced by an empty string.
                SaveDeliveryRequestModel2 saveDeliveryRequestModel2 = HttpUtil.SendJsonData3("", shop_id, customerNum, customerId,
                        address, "", "",
                        new Location(locationData.getLatitude(), locationData.getLongitude(), locationData.getAddress() == null ? "" : locationData.getAddress()),
                        requestCustomerSFBeans, DateUtil.getCurrentTime());
                // Maps type 1 to delivery type 1 and every other type to 2, matching the title
                // chosen in onCreate.
                saveDeliveryRequestModel2.getHead().setDeliveryType(type==1?1:2);
                deliveryBiz.customerSF(REQUEST_UOLOAD_INFO, saveDeliveryRequestModel2);
                break;
            case R.id.rl_choose_car:
                startActivityForResult(new Intent(this, ChooseCarActivity.class), 88);
                break;
        }
    }

    /**
     * Joins barcodes with commas and drops the trailing comma. For example, barcodes A and B build
     * "A,B," and return "A,B". A null or empty list returns "".
     */
    public static String listToString(List<BarCode_BJ> list) {
        StringBuilder msg = new StringBuilder();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                msg.append(list.get(i).getBarcode() + ",");
            }
        }
        return msg.toString().isEmpty() ? "" : msg.toString().substring(0, msg.toString().length() - 1);
    }

    /**
     * Only RESULT_OK results are used, so cancelling a scan screen keeps the previous list. The
     * list reference itself is replaced by the deserialized one, not merged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            barcode_list1 = (List<BarCode_BJ>) data.getExtras().getSerializable("VALUE");
            tv_barcode1.setText(listToString(barcode_list1));
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            barcode_list2 = (List<BarCode_BJ>) data.getExtras().getSerializable("VALUE");
            tv_barcode2.setText(listToString(barcode_list2));
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            barcode_list3 = (List<BarCode_BJ>) data.getExtras().getSerializable("VALUE");
            tv_barcode3.setText(listToString(barcode_list3));
        } else if (requestCode == 4 && resultCode == RESULT_OK) {
            barcode_list4 = (List<BarCode_BJ>) data.getExtras().getSerializable("VALUE");
            tv_barcode4.setText(listToString(barcode_list4));
        } else if (requestCode == 88 && resultCode == RESULT_OK) {
            // The car screen returns its choice under the "data" key, while the scan screens use
            // "VALUE".
            TransportVehicleListBean transportVehicleListBean = (TransportVehicleListBean) data.getExtras().getSerializable("data");
            tv_car.setText(transportVehicleListBean.getPlateNo());
            car_id = transportVehicleListBean.getId();
        }

    }

    /**
     * The loading dialog is hidden for both request kinds. After a successful upload the scanned
     * lists are cleared, so the station and customer can be reused for a new batch.
     */
    @Override
    public void onSucess(Object obj, int what, long sorderBy) {
        DialogUtil.getInstance().loadingHide();
        if (what == REQUEST_UOLOAD_INFO) {
            ToastUtil.show("上传成功");
            clearData();
        } else if (what == REQUEST_GET_LIST) {
            shopListBeans = (List<ShopListBean>) obj;
            if (shopListBeans != null && shopListBeans.size() > 0) {
                // 默认选中所属的供应站
                for (ShopListBean item : shopListBeans) {
                    // Takes the first station whose GUID equals the stored BELONG_TO value and
                    // stops there. If none matches, shop_id stays unset and the user must pick a
                    // station manually.
                    if (item.getSupplyStationGuid().equals(SPForHBUtil.getInstance().getString(SPForHBUtil.BELONG_TO))) {
                        shop_id = item.getSupplyStationGuid();
                        tv_station.setText(item.getSupplyStationName());
                        return;
                    }
                }
            }
        }
    }

    /**
     * Any failed request, including the station-list load, hides the loading dialog and shows the
     * failure object's text.
     */
    @Override
    public void onFailure(Object obj, int what, long sorderBy) {
        DialogUtil.getInstance().loadingHide();
        ToastUtil.show(obj.toString());
    }

    /**
     * Empties the lists in place and blanks their labels. The station, customer and location are
     * kept.
     */
    private void clearData() {
        barcode_list1.clear();
        barcode_list2.clear();
        barcode_list3.clear();
        barcode_list4.clear();
        tv_barcode1.setText("");
        tv_barcode2.setText("");
        tv_barcode3.setText("");
        tv_barcode4.setText("");
    }

    /**
     * Does nothing until the station list has loaded. The names array is built in the same order
     * as shopListBeans, so the dialog's "which" index can be used directly to fetch the chosen
     * bean.
     */
    public void chooseShop() {
        if (shopListBeans == null || shopListBeans.size() == 0) {
            return;
        }
        String[] items = new String[shopListBeans.size()];
        for (int i = 0; i < shopListBeans.size(); i++) {
            items[i] = shopListBeans.get(i).getSupplyStationName();
        }
        AlertDialog
                .Builder builder = new AlertDialog.Builder(this, R.style.MyDialog);
        builder.setTitle("请选择供应站");

        builder.setSingleChoiceItems(items, choose_pos,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // Picking an entry updates the pre-selected index, the label and shop_id
                        // together, then closes the dialog.
                        choose_pos = which;
                        tv_station.setText(shopListBeans.get(choose_pos).getSupplyStationName());
                        shop_id = shopListBeans.get(choose_pos).getSupplyStationGuid();
                        dialog.cancel();
                    }
                });
        // The positive button carries the cancel label and has no listener, so it only closes the
        // dialog without changing the selection.
        builder.setPositiveButton("取消", null);
        builder.create().show();
    }

    /**
     * Ignores null results and any non-zero error code, so locationData keeps its earlier values.
     * Coordinates are stored as strings.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
            return;
        }
        locationData.setLatitude(String.valueOf(aMapLocation.getLatitude()));
        locationData.setLongitude(String.valueOf(aMapLocation.getLongitude()));
        locationData.setAddress(aMapLocation.getAddress());

    }

    /**
     * The location client is stopped and destroyed before super.onDestroy, and the field is nulled
     * so a repeated call skips it.
     */
    @Override
    protected void onDestroy() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        super.onDestroy();
    }
}
