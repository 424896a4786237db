/*
 * Android screen that gathers four groups of scanned barcodes, together with a station, a delivery
 * worker and a sales truck, and uploads them all in one request. On creation it asks DeliveryBiz
 * for the station list. It preselects the station whose id matches the stored BELONG_TO value, and
 * it takes the default worker from SPForHBUtil. Each barcode row opens
 * SalesOrderBarcodeList4Activity with that group's current list and flags, and onActivityResult
 * replaces the matching list and its text. Submit checks that the three pickers are filled and
 * that at least one group has barcodes. It then turns every barcode into a ListBean whose flags
 * depend on its group, shows a loading dialog and sends; onSucess and onFailure both hide the
 * dialog.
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

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.bean.BarCode_BJ;
import com.brideza.xiangkang.gas.gassend.hb.bean.HeadBranchStationList;
import com.brideza.xiangkang.gas.gassend.hb.bean.OperatorListBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestFillingStationSalesVehicle;
import com.brideza.xiangkang.gas.gassend.hb.bean.SalesTruckListBean;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.biz.DeliveryBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.util.ButtonUtils;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.TimeUtils;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener and its own UpdateUI, so the DeliveryBiz built with
 * `this` reports every network result to onSucess or onFailure, and the request id tells the two
 * calls apart.
 */
public class AddStorageDirectSellingActivity extends FragmentActivity implements View.OnClickListener, UpdateUI {
    private RelativeLayout rl1;
    private TextView tv_barcode1;
    private RelativeLayout rl2;
    private TextView tv_barcode2;
    private RelativeLayout rl3;
    private TextView tv_barcode3;
    private RelativeLayout rl4;
    private TextView tv_barcode4;
    private TextView tv_station;
    private TextView tv_worker;
    private TextView tv_car;
    private RelativeLayout rl_choose_station;
    private RelativeLayout rl_choose_worker;
    private RelativeLayout rl_choose_car;
    private Button btn_submit;
    /**
     * The four groups map to upload flags as follows: list 1 is isEmpty=true, toStation=false;
     * list 2 is false, false; list 3 is true, true; list 4 is false, true. Activity request codes
     * 1 to 4 select which list a result replaces.
     */
    private List<BarCode_BJ> barcode_list1 = new ArrayList<>();
    private List<BarCode_BJ> barcode_list2 = new ArrayList<>();
    private List<BarCode_BJ> barcode_list3 = new ArrayList<>();
    private List<BarCode_BJ> barcode_list4 = new ArrayList<>();
    private DeliveryBiz deliveryBiz;
    /**
     * Set either by the automatic match in onSucess or by a tap in chooseStation. isNext requires
     * it before any barcode row can open.
     */
    private String station_id;
    private String car_id;
    /**
     * Starts from the stored operator in initView and is replaced when a worker is picked (request
     * 99). It is sent as the vehicle operator, while the request's own operator id and number are
     * read from preferences again at submit time.
     */
    private String operator_id;
    private String station_code;
    private String operator_code;
    private String shop_id;

    /**
     * Ids that tag the two DeliveryBiz calls so onSucess can tell the upload response from the
     * station-list response.
     */
    private int REQUEST_UOLOAD_INFO = 1000;
    private int REQUEST_GET_LIST = 2000;
    private List<HeadBranchStationList> headBranchStationLists = new ArrayList<>();
    /**
     * Row preselected when the station dialog opens. Only a tap in that dialog updates it; the
     * automatic match in onSucess does not.
     */
    private int choose_pos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_storage_direct_selling);
        initView();
    }

    private void initView() {
        // Created before anything else because the station-list request at the end of initView
        // goes through it.
        deliveryBiz = new DeliveryBiz(this,this);
        tv_barcode1 = (TextView) findViewById(R.id.tv_barcode1);
        tv_barcode2 = (TextView) findViewById(R.id.tv_barcode2);
        tv_barcode3 = (TextView) findViewById(R.id.tv_barcode3);
        tv_barcode4 = (TextView) findViewById(R.id.tv_barcode4);

        tv_station = (TextView) findViewById(R.id.tv_station);
        tv_worker = (TextView) findViewById(R.id.tv_worker);
        tv_car = (TextView) findViewById(R.id.tv_car);
        rl1 = (RelativeLayout) findViewById(R.id.rl1);
        rl2 = (RelativeLayout) findViewById(R.id.rl2);
        rl3 = (RelativeLayout) findViewById(R.id.rl3);
        rl4 = (RelativeLayout) findViewById(R.id.rl4);
        rl_choose_station = (RelativeLayout) findViewById(R.id.rl_choose_station);
        rl_choose_worker = (RelativeLayout) findViewById(R.id.rl_choose_worker);
        rl_choose_car = (RelativeLayout) findViewById(R.id.rl_choose_car);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        rl1.setOnClickListener(this);
        rl2.setOnClickListener(this);
        rl3.setOnClickListener(this);
        rl4.setOnClickListener(this);
        rl_choose_worker.setOnClickListener(this);
        rl_choose_station.setOnClickListener(this);
        rl_choose_car.setOnClickListener(this);
        btn_submit.setOnClickListener(this);

        // Asynchronous. Until onSucess stores the list, chooseStation shows nothing and station_id
        // stays empty, so the barcode rows are refused.
        deliveryBiz.getHeadBranchStationList(REQUEST_GET_LIST);
        // The worker defaults to the stored operator name, so the submit check on tv_worker passes
        // without opening the picker whenever that name is non-empty.
        tv_worker.setText(SPForHBUtil.getInstance().getString(SPForHBUtil.OPERATOR_NAME));
        operator_id = SPForHBUtil.getInstance().getString(SPForHBUtil.OPERATOR_ID);
        operator_code = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_WORKERCODE);
    }

    /**
     * Checks only the station id, not the station text, because the barcode screen is given
     * STATIONID and needs a real value.
     */
    private boolean isNext() {
        if (TextUtils.isEmpty(station_id)) {
            ToastUtil.showErr("请选择储配站");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // Drops rapid repeat taps so that one batch is not uploaded twice.
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }
                // These checks read the text views rather than the ids. tv_car is only ever filled
                // together with car_id, so a non-empty plate number means a truck id exists.
                if (tv_station.getText().toString().trim().isEmpty()) {
                    ToastUtil.show("请先选择供应站");
                    return;
                }
                if (tv_worker.getText().toString().trim().isEmpty()) {
                    ToastUtil.show("请先选择送气工");
                    return;
                }
                if (tv_car.getText().toString().trim().isEmpty()) {
                    ToastUtil.show("请先选择直销车");
                    return;
                }
                // At least one group must hold a barcode. For example, two barcodes in list 3 and
                // nothing else is enough to pass.
                if (barcode_list1.size() == 0 && barcode_list2.size() == 0 && barcode_list3.size() == 0 && barcode_list4.size() == 0) {
                    ToastUtil.show("请先扫描条码");
                    return;
                }
                RequestFillingStationSalesVehicle requestFillingStationSalesVehicle = new RequestFillingStationSalesVehicle();
                requestFillingStationSalesVehicle.setOperateTime(TimeUtils.getTimeFormat());
                requestFillingStationSalesVehicle.setOperatorId(SPForHBUtil.getInstance().getString(SPForHBUtil.OPERATOR_ID));
                requestFillingStationSalesVehicle.setVehicleOperatorId(operator_id);
                requestFillingStationSalesVehicle.setVehicleId(car_id);
                requestFillingStationSalesVehicle.setStationId(station_id);
                requestFillingStationSalesVehicle.setOperatorNumber(SPForHBUtil.getInstance().getString(SPForHBUtil.HB_WORKERCODE));
                // Entries are appended group by group, so the uploaded list holds list 1's
                // barcodes first and list 4's last.
                List<RequestFillingStationSalesVehicle.ListBean> lists = new ArrayList<>();
                if (barcode_list1.size() > 0) {
                    for (BarCode_BJ barCode_bj : barcode_list1) {
                        RequestFillingStationSalesVehicle.ListBean listBean = new RequestFillingStationSalesVehicle.ListBean();
                        listBean.setBarCode(barCode_bj.getBarcode());
                        // A barcode scanned in row 1 is sent with isEmpty=true and
                        // toStation=false, and it carries the error code the barcode screen
                        // attached to it.
                        listBean.setIsEmpty(true);
                        listBean.setToStation(false);
                        listBean.setErrorCode(barCode_bj.getErrorCode());
                        lists.add(listBean);
                    }
                }
                if (barcode_list2.size() > 0) {
                    for (BarCode_BJ barCode_bj : barcode_list2) {
                        RequestFillingStationSalesVehicle.ListBean listBean = new RequestFillingStationSalesVehicle.ListBean();
                        listBean.setBarCode(barCode_bj.getBarcode());
                        // Row 2 differs from row 1 only in isEmpty.
                        listBean.setIsEmpty(false);
                        listBean.setToStation(false);
                        listBean.setErrorCode(barCode_bj.getErrorCode());
                        lists.add(listBean);
                    }
                }
                if (barcode_list3.size() > 0) {
                    for (BarCode_BJ barCode_bj : barcode_list3) {
                        RequestFillingStationSalesVehicle.ListBean listBean = new RequestFillingStationSalesVehicle.ListBean();
                        listBean.setBarCode(barCode_bj.getBarcode());
                        listBean.setIsEmpty(true);
                        // Rows 3 and 4 set toStation=true, matching the toStation extra their rows
                        // passed to the barcode screen.
                        listBean.setToStation(true);
                        listBean.setErrorCode(barCode_bj.getErrorCode());
                        lists.add(listBean);
                    }
                }
                if (barcode_list4.size() > 0) {
                    for (BarCode_BJ barCode_bj : barcode_list4) {
                        RequestFillingStationSalesVehicle.ListBean listBean = new RequestFillingStationSalesVehicle.ListBean();
                        listBean.setBarCode(barCode_bj.getBarcode());
                        listBean.setIsEmpty(false);
                        listBean.setToStation(true);
                        listBean.setErrorCode(barCode_bj.getErrorCode());
                        lists.add(listBean);
                    }
                }
                requestFillingStationSalesVehicle.setList(lists);
                // The loading dialog is shown before the asynchronous call; both callbacks hide
                // it, whether the upload succeeds or fails.
                DialogUtil.getInstance().loadingShow(this, "上传中，请稍后...");
                deliveryBiz.fillingStationSalesVehicle(REQUEST_UOLOAD_INFO, requestFillingStationSalesVehicle);
                break;
            case R.id.rl1:
                if (!isNext()) {
                    return;
                }
                // Passes the group's current list so earlier scans reappear, plus the flags for
                // this group. Request code 1 routes the result back into barcode_list1. Rows 1 and
                // 2 send SendOrRecycleType 1, and rows 3 and 4 send 2, in line with their
                // toStation values.
                startActivityForResult(new Intent(this, SalesOrderBarcodeList4Activity.class)
                        .putExtra("list", (ArrayList) barcode_list1)
                        .putExtra("toStation", false)
                        .putExtra("IsEmpty", true)
                        .putExtra("GXTYPE", SalesOrderBarcodeList4Activity.CPZZXSF)
                        .putExtra("STATIONID", station_id)
                        .putExtra("GXTYPEINT", 7)
                        .putExtra("SendOrRecycleType", 1)
                        .putExtra("TYPE", 1)
                        , 1);
                break;
            case R.id.rl2:
                if (!isNext()) {
                    return;
                }
                startActivityForResult(new Intent(this, SalesOrderBarcodeList4Activity.class)
                        .putExtra("list", (ArrayList) barcode_list2)
                        .putExtra("toStation", false)
                        .putExtra("IsEmpty", false)
                        .putExtra("GXTYPE", SalesOrderBarcodeList4Activity.CPZZXSF)
                        .putExtra("STATIONID", station_id)
                        .putExtra("GXTYPEINT", 7)
                        .putExtra("SendOrRecycleType", 1)
                        .putExtra("TYPE", 1)
                        , 2);
                break;
            case R.id.rl3:
                if (!isNext()) {
                    return;
                }
                startActivityForResult(new Intent(this, SalesOrderBarcodeList4Activity.class)
                        .putExtra("list", (ArrayList) barcode_list3)
                        .putExtra("toStation", true)
                        .putExtra("IsEmpty", true)
                        .putExtra("GXTYPE", SalesOrderBarcodeList4Activity.CPZZXSF)
                        .putExtra("STATIONID", station_id)
                        .putExtra("GXTYPEINT", 7)
                        .putExtra("SendOrRecycleType", 2)
                        .putExtra("TYPE", 1)
                        , 3);
                break;
            case R.id.rl4:
                if (!isNext()) {
                    return;
                }
                startActivityForResult(new Intent(this, SalesOrderBarcodeList4Activity.class)
                        .putExtra("list", (ArrayList) barcode_list4)
                        .putExtra("toStation", true)
                        .putExtra("IsEmpty", false)
                        .putExtra("GXTYPE", SalesOrderBarcodeList4Activity.CPZZXSF)
                        .putExtra("STATIONID", station_id)
                        .putExtra("GXTYPEINT", 7)
                        .putExtra("SendOrRecycleType", 2)
                        .putExtra("TYPE", 1)
                        , 4);
                break;
            case R.id.rl_choose_car:
                // The truck and worker pickers answer on request codes 88 and 99, handled at the
                // end of onActivityResult.
                startActivityForResult(new Intent(this, ChooseSalesTruckActivity.class), 88);
                break;
            case R.id.rl_choose_station:
                // Uses a local dialog over the already loaded station list instead of opening
                // another screen.
                chooseStation();
                break;
            case R.id.rl_choose_worker:
                startActivityForResult(new Intent(this, ChooseOperatorActivity.class), 99);
                break;

        }
    }

    /**
     * Joins barcodes with commas and then strips the trailing comma. For example, [A, B] builds
     * "A,B," and returns "A,B"; a null or empty list returns "".
     */
    public static String listToString(List<BarCode_BJ> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                sb.append(list.get(i).getBarcode() + ",");

            }
        }
        return sb.toString().isEmpty() ? "" : sb.toString().substring(0, sb.toString().length() - 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch requires RESULT_OK, so backing out of a picker keeps the previous list or
        // selection. The list reference is replaced by the one deserialized from "VALUE", and its
        // text is rebuilt to match.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            barcode_list1 = (List<BarCode_BJ>) bundle.getSerializable("VALUE");
            tv_barcode1.setText(listToString(barcode_list1));
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            barcode_list2 = (List<BarCode_BJ>) bundle.getSerializable("VALUE");
            tv_barcode2.setText(listToString(barcode_list2));
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            barcode_list3 = (List<BarCode_BJ>) bundle.getSerializable("VALUE");
            tv_barcode3.setText(listToString(barcode_list3));
        } else if (requestCode == 4 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            barcode_list4 = (List<BarCode_BJ>) bundle.getSerializable("VALUE");
            tv_barcode4.setText(listToString(barcode_list4));
        } else if (requestCode == 99 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            // The worker picker returns an OperatorListBean under "data"; the name, code and id
            // are updated together so they stay consistent.
            OperatorListBean operatorListBean = (OperatorListBean) bundle.getSerializable("data");
            tv_worker.setText(operatorListBean.getOperatorName());
            operator_code = operatorListBean.getOperatorCode();
            operator_id = operatorListBean.getOperatorId();
        } else if (requestCode == 88 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            // The truck picker returns a SalesTruckListBean; its plate is shown and its id is kept
            // for the upload.
            SalesTruckListBean salesTruckListBean = (SalesTruckListBean) bundle.getSerializable("data");
            tv_car.setText(salesTruckListBean.getPlateNumber());
            car_id = salesTruckListBean.getId();
        }
    }

    @Override
    public void onSucess(Object value, int requestId, long elapsed) {
        DialogUtil.getInstance().loadingHide();
        // After a successful upload only the barcodes are cleared. Station, worker and truck stay
        // selected so the next batch can be sent straight away.
        if (requestId == REQUEST_UOLOAD_INFO) {
            ToastUtil.show("上传成功");
            clearData();

        } else if (requestId == REQUEST_GET_LIST) {
            // Looks for the station whose guid equals the stored BELONG_TO value and fills the
            // station fields from it. If none matches, the station stays unset and the user must
            // choose one from the dialog.
            headBranchStationLists = (List<HeadBranchStationList>) value;
            if (headBranchStationLists != null && headBranchStationLists.size() > 0) {
                for (HeadBranchStationList headBranchStationList : headBranchStationLists) {
                    if (headBranchStationList.getFillingStationGuid().equals(SPForHBUtil.getInstance().getString(SPForHBUtil.BELONG_TO))) {
                        station_id = headBranchStationList.getFillingStationGuid();
                        station_code = headBranchStationList.getStationCode();
                        tv_station.setText(headBranchStationList.getStationName());
                        break;
                    }
                }

            }
        }
    }

    @Override
    public void onFailure(Object object, int requestId, long elapsed) {
        // Used for both request ids. It hides the loading dialog and shows the failure object's
        // text.
        DialogUtil.getInstance().loadingHide();
        ToastUtil.show(object.toString());
    }

    private void clearData() {
        // Clears the lists in place, whether they are the initial empty lists or the ones returned
        // by the barcode screen.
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
     * 选择储配站
     */
    public void chooseStation() {
        // With no loaded stations (the request has not returned yet, or it returned empty),
        // tapping does nothing.
        if (headBranchStationLists == null || headBranchStationLists.size() == 0) {

        } else {
            String[] titles = new String[headBranchStationLists.size()];
            for (int i = 0; i < headBranchStationLists.size(); i++) {
                titles[i] = headBranchStationLists.get(i).getStationName();
            }
            new AlertDialog.Builder(AddStorageDirectSellingActivity.this, R.style.MyDialog)
                    .setTitle("请选择储配站")
                    .setSingleChoiceItems(titles, choose_pos, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            choose_pos = which;
                            tv_station.setText(headBranchStationLists.get(choose_pos).getStationName());
                            station_id = headBranchStationLists.get(choose_pos).getFillingStationGuid();
                            station_code = headBranchStationLists.get(choose_pos).getStationCode();
                            dialog.cancel();
                        }
                    })
                    .setPositiveButton("取消", null)
                    .create()
                    .show();

        }
    }
}
