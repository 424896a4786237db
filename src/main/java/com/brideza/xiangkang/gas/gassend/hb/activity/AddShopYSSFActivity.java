/*
 * Records a batch of gas-cylinder barcodes moved between a supply station and a transport vehicle,
 * grouped into four lists by whether the cylinder is empty and whether it goes to the station, and
 * uploads them in one request. On start it loads the shop list through DeliveryBiz and restores
 * the last chosen vehicle from preferences. Each barcode row opens the scanning screen for a
 * result, and onActivityResult stores the returned list and its comma-joined text. The submit
 * button checks station, vehicle and at least one barcode, then builds the request. DeliveryBiz
 * answers through onSucess or onFailure, using the request code to tell the shop list from the
 * upload.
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

import com.google.gson.Gson;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.bean.BarCode_BJ;
import com.brideza.xiangkang.gas.gassend.hb.bean.OperatorListBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestSupplyStationYSSFVehicleBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.ShopListBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.TransportVehicleListBean;
import com.brideza.xiangkang.gas.gassend.hb.dialog.ForceTipsDialogFragment;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.biz.DeliveryBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.util.ButtonUtils;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.TimeUtils;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AddShopYSSFActivity extends FragmentActivity implements View.OnClickListener, UpdateUI {

    private TextView tv_barcode1, tv_barcode2, tv_barcode3, tv_barcode4, tv_station, tv_worker, tv_car, tv_send_title, tv_recycle_title;
    private RelativeLayout rl1, rl2, rl3, rl4, rl_choose_station, rl_choose_worker, rl_choose_car;
    private Button btn_submit;
    private DeliveryBiz deliveryBiz;
    /**
     * The four lists line up with rows rl1 to rl4, with scan request codes 1 to 4, and with the
     * empty and toStation flags sent per barcode. 1 is empty and not to station, 2 is full and not
     * to station, 3 is empty and to station, 4 is full and to station.
     */
    private List<BarCode_BJ> barcode_list1 = new ArrayList<>();
    private List<BarCode_BJ> barcode_list2 = new ArrayList<>();
    private List<BarCode_BJ> barcode_list3 = new ArrayList<>();
    private List<BarCode_BJ> barcode_list4 = new ArrayList<>();
    /**
     * Set together with tv_station's text, either by the auto-match in onSucess or by chooseShop;
     * the scan rows refuse to open while it is empty.
     */
    private String shop_id;
    /**
     * Both operator fields stay null until the operator chooser returns; the submit step then
     * falls back to stored preferences.
     */
    private String operator_code;
    private String operator_id;
    /**
     * Set together with tv_car's text, from the saved vehicle in initView or from the vehicle
     * chooser.
     */
    private String car_id;
    String companyCode;
    String userId;
    /**
     * Passed to DeliveryBiz as the "where" value, so onSucess can tell the upload reply from the
     * shop list reply (REQUEST_GET_LIST).
     */
    private int REQUEST_UOLOAD_INFO = 1000;
    private int REQUEST_GET_LIST = 2000;
    private List<ShopListBean> shopListBeans = new ArrayList<>();
    /**
     * Index of the last station picked in chooseShop, used to pre-check that item the next time
     * the dialog opens.
     */
    private int choose_pos = 0;
    private TransportVehicleListBean transportVehicleListBean;
    private Gson gson = new Gson();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_shop_yssf);

        initView();
    }

    /**
     * Binds views and click listeners, adapts the layout to the company code, restores the saved
     * vehicle, then starts the asynchronous shop list request.
     */
    private void initView() {
        deliveryBiz = new DeliveryBiz(this, this);

        tv_barcode1 = findViewById(R.id.tv_barcode1);
        tv_barcode2 = findViewById(R.id.tv_barcode2);
        tv_barcode3 = findViewById(R.id.tv_barcode3);
        tv_barcode4 = findViewById(R.id.tv_barcode4);
        tv_station = findViewById(R.id.tv_station);
        tv_worker = findViewById(R.id.tv_worker);
        tv_car = findViewById(R.id.tv_car);
        tv_send_title = findViewById(R.id.tv_send_title);
        tv_recycle_title = findViewById(R.id.tv_recycle_title);
        rl1 = findViewById(R.id.rl1);
        rl2 = findViewById(R.id.rl2);
        rl3 = findViewById(R.id.rl3);
        rl4 = findViewById(R.id.rl4);
        companyCode = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID);
        // For company codes with this prefix the screen is relabelled as outbound and inbound, and
        // rows rl2 and rl3 are hidden, so only lists 1 and 4 can be filled from this screen.
        if (companyCode != null && companyCode.startsWith("3303")) {
            ((TextView) findViewById(R.id.tv_title)).setText("门店出入库");
            tv_send_title.setText("气瓶出库");
            tv_recycle_title.setText("气瓶入库");
            rl2.setVisibility(View.GONE);
            rl3.setVisibility(View.GONE);
        }
        rl_choose_station = findViewById(R.id.rl_choose_station);
        rl_choose_worker = findViewById(R.id.rl_choose_worker);
        rl_choose_car = findViewById(R.id.rl_choose_car);
        btn_submit = findViewById(R.id.btn_submit);
        rl1.setOnClickListener(this);
        rl2.setOnClickListener(this);
        rl3.setOnClickListener(this);
        rl4.setOnClickListener(this);
        rl_choose_worker.setOnClickListener(this);
        rl_choose_station.setOnClickListener(this);
        rl_choose_car.setOnClickListener(this);
        btn_submit.setOnClickListener(this);

        companyCode = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID);
        userId = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_USERID);
        if (companyCode != null && userId != null) {
            // The key joins company code, user id and the suffix "vehicle", the same key written
            // in onActivityResult. A company "A" and user "B" read "ABvehicle", so each user of
            // each company keeps their own vehicle.
            transportVehicleListBean = gson.fromJson(SPForHBUtil.getInstance().getString(companyCode + userId + "vehicle"), TransportVehicleListBean.class);
            if (transportVehicleListBean != null) {
                tv_car.setText(transportVehicleListBean.getPlateNo());
                car_id = transportVehicleListBean.getId();
            }
        }

        // The reply arrives in onSucess under REQUEST_GET_LIST. Until then chooseShop does nothing
        // and no station is selected.
        deliveryBiz.getShopList(REQUEST_GET_LIST);

    }

    /**
     * Guards the four scan rows: a station id must be known first because it is passed to the
     * scanning screen as STATIONID.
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
            // Each scan row sends its current list so earlier scans are kept, and uses request
            // codes 1 to 4 so onActivityResult knows which list to replace. SendOrRecycleType is 1
            // for rows 1 and 2 and 2 for rows 3 and 4.
            case R.id.rl1:
                if (!isNext())
                    return;
                Intent intent1 = new Intent(AddShopYSSFActivity.this, SalesOrderBarcodeList4Activity.class);
                intent1.putExtra("list", (ArrayList<BarCode_BJ>) barcode_list1);
                intent1.putExtra("toStation", false);
                intent1.putExtra("IsEmpty", true);
                intent1.putExtra("GXTYPE", SalesOrderBarcodeList4Activity.MDYSSF);
                intent1.putExtra("STATIONID", shop_id);
                intent1.putExtra("GXTYPEINT", 2);
                intent1.putExtra("TYPE", 2);
                intent1.putExtra("SendOrRecycleType", 1);//1配送/出库，2回收/入库

                startActivityForResult(intent1, 1);
                break;
            case R.id.rl2:
                if (!isNext())
                    return;
                Intent intent2 = new Intent(AddShopYSSFActivity.this, SalesOrderBarcodeList4Activity.class);
                intent2.putExtra("list", (ArrayList<BarCode_BJ>) barcode_list2);
                intent2.putExtra("toStation", false);
                intent2.putExtra("IsEmpty", false);
                intent2.putExtra("GXTYPE", SalesOrderBarcodeList4Activity.MDYSSF);
                intent2.putExtra("STATIONID", shop_id);
                intent2.putExtra("GXTYPEINT", 2);
                intent2.putExtra("TYPE", 2);
                intent2.putExtra("SendOrRecycleType", 1);
                startActivityForResult(intent2, 2);
                break;
            case R.id.rl3:
                if (!isNext())
                    return;
                Intent intent3 = new Intent(AddShopYSSFActivity.this, SalesOrderBarcodeList4Activity.class);
                intent3.putExtra("list", (ArrayList<BarCode_BJ>) barcode_list3);
                intent3.putExtra("toStation", true);
                intent3.putExtra("IsEmpty", true);
                intent3.putExtra("GXTYPE", SalesOrderBarcodeList4Activity.MDYSSF);
                intent3.putExtra("STATIONID", shop_id);
                intent3.putExtra("GXTYPEINT", 2);
                intent3.putExtra("TYPE", 2);
                intent3.putExtra("SendOrRecycleType", 2);
                startActivityForResult(intent3, 3);
                break;
            case R.id.rl4:
                if (!isNext())
                    return;
                Intent intent4 = new Intent(AddShopYSSFActivity.this, SalesOrderBarcodeList4Activity.class);
                intent4.putExtra("list", (ArrayList<BarCode_BJ>) barcode_list4);
                intent4.putExtra("toStation", true);
                intent4.putExtra("IsEmpty", false);
                intent4.putExtra("GXTYPE", SalesOrderBarcodeList4Activity.MDYSSF);
                intent4.putExtra("STATIONID", shop_id);
                intent4.putExtra("GXTYPEINT", 2);
                intent4.putExtra("TYPE", 2);
                intent4.putExtra("SendOrRecycleType", 2);
                startActivityForResult(intent4, 4);
                break;
            case R.id.rl_choose_station://选择供应站
                chooseShop();
                break;
            case R.id.rl_choose_worker://选择操作员
                // Request codes 99 and 88 are matched in onActivityResult to read the chosen
                // operator or vehicle.
                startActivityForResult(new Intent(this, ChooseOperatorActivity.class), 99);
                break;
            case R.id.rl_choose_car://选择车辆
                startActivityForResult(new Intent(this, ChooseCarActivity.class), 88);
                break;
            case R.id.btn_submit://提交
                // Ignores a rapid second tap so the same batch is not uploaded twice.
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }
                // Checks the displayed station name rather than shop_id; both are always set
                // together in this class.
                if (tv_station.getText().toString().trim().isEmpty()) {
                    ToastUtil.show("请先选择供应站");
                    return;
                }
                if (tv_car.getText().toString().trim().isEmpty()) {
                    ToastUtil.show("请先选择运输车");
                    return;
                }
                // At least one of the four lists must hold a barcode; an empty upload is never
                // sent.
                if (barcode_list1.size() == 0 && barcode_list2.size() == 0 && barcode_list3.size() == 0 && barcode_list4.size() == 0) {
                    ToastUtil.show("请先扫描条码");
                    return;
                }
                RequestSupplyStationYSSFVehicleBean requestSupplyStationYSSFVehicleBean = new RequestSupplyStationYSSFVehicleBean();
                requestSupplyStationYSSFVehicleBean.setOperateTime(TimeUtils.getTimeFormat());
                // Operator id and number come from the operator chooser, or from stored
                // preferences when no operator was chosen.
                requestSupplyStationYSSFVehicleBean.setOperatorId(!TextUtils.isEmpty(operator_id) ? operator_id : SPForHBUtil.getInstance().getString(SPForHBUtil.OPERATOR_ID));
                requestSupplyStationYSSFVehicleBean.setStationId(shop_id);
                requestSupplyStationYSSFVehicleBean.setOperatorNumber(!TextUtils.isEmpty(operator_code) ? operator_code : SPForHBUtil.getInstance().getString(SPForHBUtil.HB_USERID));
                requestSupplyStationYSSFVehicleBean.setVehicleId(car_id);

                // Details are added list by list in order 1 to 4, each with that list's fixed
                // flags. For example, two barcodes in list 1 and one in list 4 give three details:
                // two with empty true and toStation false, then one with empty false and toStation
                // true.
                List<RequestSupplyStationYSSFVehicleBean.DetailsBean> detailsBeans = new ArrayList<>();
                if (barcode_list1.size() > 0) {
                    for (BarCode_BJ barCode_bj : barcode_list1) {
                        RequestSupplyStationYSSFVehicleBean.DetailsBean detailsBean = new RequestSupplyStationYSSFVehicleBean.DetailsBean();
                        detailsBean.setBarcode(barCode_bj.getBarcode());
                        detailsBean.setEmpty(true);
                        detailsBean.setToStation(false);
                        detailsBean.setErrorCode(barCode_bj.getErrorCode());
                        detailsBeans.add(detailsBean);
                    }
                }
                if (barcode_list2.size() > 0) {
                    for (BarCode_BJ barCode_bj : barcode_list2) {
                        RequestSupplyStationYSSFVehicleBean.DetailsBean detailsBean = new RequestSupplyStationYSSFVehicleBean.DetailsBean();
                        detailsBean.setBarcode(barCode_bj.getBarcode());
                        detailsBean.setEmpty(false);
                        detailsBean.setToStation(false);
                        detailsBean.setErrorCode(barCode_bj.getErrorCode());
                        detailsBeans.add(detailsBean);
                    }
                }
                if (barcode_list3.size() > 0) {
                    for (BarCode_BJ barCode_bj : barcode_list3) {
                        RequestSupplyStationYSSFVehicleBean.DetailsBean detailsBean = new RequestSupplyStationYSSFVehicleBean.DetailsBean();
                        detailsBean.setBarcode(barCode_bj.getBarcode());
                        detailsBean.setEmpty(true);
                        detailsBean.setToStation(true);
                        detailsBean.setErrorCode(barCode_bj.getErrorCode());
                        detailsBeans.add(detailsBean);
                    }
                }
                if (barcode_list4.size() > 0) {
                    for (BarCode_BJ barCode_bj : barcode_list4) {
                        RequestSupplyStationYSSFVehicleBean.DetailsBean detailsBean = new RequestSupplyStationYSSFVehicleBean.DetailsBean();
                        detailsBean.setBarcode(barCode_bj.getBarcode());
                        detailsBean.setEmpty(false);
                        detailsBean.setToStation(true);
                        detailsBean.setErrorCode(barCode_bj.getErrorCode());
                        detailsBeans.add(detailsBean);
                    }
                }
                requestSupplyStationYSSFVehicleBean.setList(detailsBeans);
                // The loading dialog is hidden in both onSucess and onFailure, so every upload
                // path closes it.
                DialogUtil.getInstance().loadingShow(this, "上传中，请稍后...");
                deliveryBiz.supplyStationYSSFVehicle(REQUEST_UOLOAD_INFO, requestSupplyStationYSSFVehicleBean);
                break;

        }
    }

    /**
     * Joins the barcodes with commas and removes the trailing comma. For the barcodes A and B the
     * builder holds "A,B," and the result is "A,B". A null or empty list gives "".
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

    /**
     * Only RESULT_OK replies are handled; a cancelled scan or chooser leaves the previous list,
     * operator or vehicle unchanged. Each list field is replaced by the returned list object, not
     * merged into the old one.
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
        } else if (requestCode == 99 && resultCode == RESULT_OK) {
            OperatorListBean operatorBean = (OperatorListBean) data.getExtras().getSerializable("data");
            tv_worker.setText(operatorBean.getOperatorName());
            operator_code = operatorBean.getOperatorCode();
            operator_id = operatorBean.getOperatorId();
        } else if (requestCode == 88 && resultCode == RESULT_OK) {
            // The chosen vehicle is shown, its id kept for submit, and it is saved as JSON under
            // the per-user key that initView reads, so the next visit starts with this vehicle.
            transportVehicleListBean = (TransportVehicleListBean) data.getExtras().getSerializable("data");
            tv_car.setText(transportVehicleListBean.getPlateNo());
            car_id = transportVehicleListBean.getId();
            if (companyCode != null && userId != null) {
                SPForHBUtil.getInstance().save(companyCode + userId + "vehicle", gson.toJson(transportVehicleListBean));
            }
        }
    }

    /**
     * Dispatches on "where": the upload reply decides between an error dialog and a reset, and the
     * shop list reply fills shopListBeans and tries to preselect the user's own station.
     */
    @Override
    public void onSucess(Object data, int where, long id) {
        DialogUtil.getInstance().loadingHide();
        if (where == REQUEST_UOLOAD_INFO) {
            // A null reply or the text "200" counts as success. Any other text is shown in a
            // blocking dialog, and its confirm button clears the scanned lists.
            if (data != null && !data.toString().equals("200")) {
                showForceDialog("提示",data.toString(),"确定");
            } else {
                ToastUtil.show("上传成功");
                // Only the scanned barcodes are cleared; station, operator and vehicle stay
                // selected for the next batch.
                clearData();
            }

        } else if (where == REQUEST_GET_LIST) {
            // The loop stops at the first station whose guid equals the stored BELONG_TO value. If
            // none matches, the station stays empty and must be chosen by hand.
            shopListBeans = (List<ShopListBean>) data;
            if (shopListBeans != null && shopListBeans.size() > 0) {
                for (ShopListBean bean : shopListBeans) {
                    if (bean.getSupplyStationGuid().equals(SPForHBUtil.getInstance().getString(SPForHBUtil.BELONG_TO))) {
                        shop_id = bean.getSupplyStationGuid();
                        tv_station.setText(bean.getSupplyStationName());
                        return;
                    }
                }
            }
        }
    }

    /**
     * Used for both requests: the loading dialog is hidden (harmless when it was not shown, as for
     * the shop list) and the error text is shown as a toast.
     */
    @Override
    public void onFailure(Object errorMsg, int where, long id) {
        DialogUtil.getInstance().loadingHide();
        ToastUtil.show(errorMsg.toString());
    }

    /**
     * Empties the four lists in place and their texts, which is enough for the submit check to
     * reject a new upload until barcodes are scanned again.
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
     * 选择供应站
     */
    public void chooseShop() {
        if (shopListBeans == null || shopListBeans.size() == 0) {
            return;
        }
        // The names array has the same index order as shopListBeans, so the dialog's "which" maps
        // straight back to the matching bean.
        String list[] = new String[shopListBeans.size()];
        for (int i = 0; i < shopListBeans.size(); i++) {
            list[i] = shopListBeans.get(i).getSupplyStationName();
        }
        new AlertDialog.Builder(this, R.style.MyDialog).setTitle("请选择供应站")
                .setSingleChoiceItems(list, choose_pos, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Picking an item applies it at once and closes the dialog; no confirm
                        // button is needed.
                        choose_pos = which;
                        tv_station.setText(shopListBeans.get(choose_pos).getSupplyStationName());

                        shop_id = shopListBeans.get(choose_pos).getSupplyStationGuid();
                        dialog.cancel();
                    }
                })
                .setPositiveButton("取消", null)
                .create()
                .show();
    }

    /**
     * Shows a dialog built from the given title, content and button text; its listener clears the
     * scanned data when the user confirms, so a rejected batch is not submitted again as is.
     */
    private void showForceDialog(String title, String content, String confirmBtnText) {
        ForceTipsDialogFragment dialog = ForceTipsDialogFragment.Companion.getInstance(title, content,confirmBtnText);
        dialog.show(getSupportFragmentManager(), "");
        dialog.setListener(() -> {
            clearData();
        });
    }
}
