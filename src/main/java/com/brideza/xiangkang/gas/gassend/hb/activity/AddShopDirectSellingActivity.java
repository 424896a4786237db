/*
 * Records a handover of gas cylinders between a supply station and a direct-sales vehicle. On
 * start it asks DeliveryBiz for the station list and preselects the station whose guid matches the
 * stored BELONG_TO value; the user can change the station in a dialog, and picks the truck and
 * worker in child activities. Cylinder barcodes are scanned into four lists through
 * SalesOrderBarcodeList4Activity. Submit checks the selections, builds one detail per barcode with
 * full and receive flags set by the list it came from, and uploads through DeliveryBiz. Replies
 * come back in onSucess or onFailure, told apart by the request code.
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
import com.brideza.xiangkang.gas.gassend.hb.bean.OperatorListBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestSupplyStationSalesVehicleBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.SalesTruckListBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.ShopListBean;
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
 * Acts as the click listener for every clickable row and as the UpdateUI callback that DeliveryBiz
 * reports to, so all network results land in this activity.
 */
public class AddShopDirectSellingActivity extends FragmentActivity implements View.OnClickListener, UpdateUI {

    private RelativeLayout rl1, rl2, rl3, rl4,rl_choose_station,rl_choose_car,rl_choose_worker;
    private TextView tv_barcode1, tv_barcode2, tv_barcode3, tv_barcode4,tv_car,tv_worker;
    private TextView tv_station;
    private Button btn_submit;
    /**
     * Lists 1 to 4 belong to rows rl1 to rl4 and to activity request codes 1 to 4.
     * onActivityResult replaces each list whole instead of adding to it, and clearData empties all
     * four after a successful upload.
     */
    private List<BarCode_BJ> barcode_list1 = new ArrayList<>();
    private List<BarCode_BJ> barcode_list2 = new ArrayList<>();
    private List<BarCode_BJ> barcode_list3 = new ArrayList<>();
    private List<BarCode_BJ> barcode_list4 = new ArrayList<>();
    /**
     * These are request codes for DeliveryBiz, kept apart from the activity codes 1 to 4, 88 and
     * 99, so that onSucess can tell the upload reply from the station list reply.
     */
    private int REQUEST_UOLOAD_INFO=1000;
    private int REQUEST_GET_LIST=2000;
    /**
     * shop_id comes from the automatic match in onSucess or from chooseShop. car_id comes only
     * from the truck picker. operator_id and operator_code start from stored preferences and are
     * overwritten by the worker picker.
     */
    private String shop_id,car_id,operator_code,operator_id;
    private DeliveryBiz deliveryBiz;
    /**
     * This list is replaced by the server result, and chooseShop does nothing while it is null or
     * empty.
     */
    private List<ShopListBean> shopListBeans=new ArrayList<>();
    /**
     * This index is preselected in the station dialog. It starts at 0, keeps the last manual pick,
     * and is not changed by the automatic match.
     */
    private int choose_pos=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_shop_direct_selling);
        initView();
    }

    private void initView() {

        // The activity is passed both as the context and as the UpdateUI callback.
        deliveryBiz=new DeliveryBiz(this,this);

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

        // The station list is requested once, at creation. Its reply arrives later in onSucess, so
        // the station text can stay blank until then.
        deliveryBiz.getShopList(REQUEST_GET_LIST);

        // The worker defaults to the logged-in operator from preferences, so the worker check on
        // submit can pass without opening the picker if a name is stored.
        tv_worker.setText(SPForHBUtil.getInstance().getString(SPForHBUtil.OPERATOR_NAME));
        operator_id=SPForHBUtil.getInstance().getString(SPForHBUtil.OPERATOR_ID);
        operator_code=SPForHBUtil.getInstance().getString(SPForHBUtil.HB_WORKERCODE);

    }

    /**
     * Guards the four scan rows: shop_id must be set because it is passed to the scan screen as
     * STATIONID.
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

            case R.id.btn_submit: {

                // A second tap within ButtonUtils' interval is ignored, so the same batch is not
                // uploaded twice.
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }

                // These checks read the visible text, not the id fields; each text is set at the
                // same time as its id in onActivityResult, onSucess or chooseShop.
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

                // One barcode in any of the four lists is enough to pass this check.
                if (barcode_list1.size() == 0 && barcode_list2.size() == 0 && barcode_list3.size() == 0 && barcode_list4.size() == 0) {

                    ToastUtil.show("请先扫描条码");
                    return;
                }

                //调用接口上传数据
                RequestSupplyStationSalesVehicleBean bean=new RequestSupplyStationSalesVehicleBean();
                // Operator id and name are read fresh from preferences and stand for the person
                // doing the operation. The vehicle operator fields come from the chosen worker,
                // who may be someone else.
                bean.setOperateTime(TimeUtils.getTimeFormat());//	操作时间
                bean.setOperatorId(SPForHBUtil.getInstance().getString(SPForHBUtil.OPERATOR_ID));//	操作人Id
                bean.setOperatorName(SPForHBUtil.getInstance().getString(SPForHBUtil.OPERATOR_NAME));//	操作人名称
                bean.setSupplyStationId(shop_id);//	供应站点Id
                bean.setVehicleOperatorId(operator_id);//	配送人员Id
                bean.setVehicleOperatorName(tv_worker.getText().toString().trim());//	配送人员姓名
                bean.setVehicleId(car_id);//	配送车辆Id
                bean.setVehiclePlateNumber(tv_car.getText().toString().trim());//	配送车牌号
                bean.setSupplyStationId(shop_id);//		供应站点Id
                // Details are added in the fixed order list1 to list4, and each list sets a
                // different flag pair (isFull, isReceive): list1 (false, false), list2 (true,
                // false), list3 (false, true), list4 (true, true). For example, two codes in list1
                // and one in list4 give three details: two with (false, false), then one with
                // (true, true).
                List<RequestSupplyStationSalesVehicleBean.DetailsBean> list=new ArrayList<>();
                if (barcode_list1.size()>0){
                    for (BarCode_BJ code_bj :barcode_list1){
                        RequestSupplyStationSalesVehicleBean.DetailsBean dBean=new RequestSupplyStationSalesVehicleBean.DetailsBean();
                        dBean.setBarcode(code_bj.getBarcode());//	条码
                        dBean.setIsFull(false);//是否满瓶
                        dBean.setIsReceive(false);//	是否收气
                        dBean.setErrorCode(code_bj.getErrorCode());//    错误码
                        list.add(dBean);
                    }
                }
                if (barcode_list2.size()>0){
                    for (BarCode_BJ code_bj :barcode_list2){
                        RequestSupplyStationSalesVehicleBean.DetailsBean dBean=new RequestSupplyStationSalesVehicleBean.DetailsBean();
                        dBean.setBarcode(code_bj.getBarcode());//	条码
                        dBean.setIsFull(true);//是否满瓶
                        dBean.setIsReceive(false);//	是否收气
                        dBean.setErrorCode(code_bj.getErrorCode());//    错误码
                        list.add(dBean);
                    }
                }
                if (barcode_list3.size()>0){
                    for (BarCode_BJ code_bj :barcode_list3){
                        RequestSupplyStationSalesVehicleBean.DetailsBean dBean=new RequestSupplyStationSalesVehicleBean.DetailsBean();
                        dBean.setBarcode(code_bj.getBarcode());//	条码
                        dBean.setIsFull(false);//是否满瓶
                        dBean.setIsReceive(true);//	是否收气
                        dBean.setErrorCode(code_bj.getErrorCode());//    错误码
                        list.add(dBean);
                    }
                }
                if (barcode_list4.size()>0){
                    for (BarCode_BJ code_bj :barcode_list4){
                        RequestSupplyStationSalesVehicleBean.DetailsBean dBean=new RequestSupplyStationSalesVehicleBean.DetailsBean();
                        dBean.setBarcode(code_bj.getBarcode());//	条码
                        dBean.setIsFull(true);//是否满瓶
                        dBean.setIsReceive(true);//	是否收气
                        dBean.setErrorCode(code_bj.getErrorCode());//    错误码
                        list.add(dBean);
                    }
                }
                bean.setDetails(list);
                // The loading dialog is hidden again in both onSucess and onFailure.
                DialogUtil.getInstance().loadingShow(this,"上传中，请稍后...");
                deliveryBiz.supplyStationSalesVehicle(REQUEST_UOLOAD_INFO,bean);

            }
            break;

            case R.id.rl1: {

                if (!isNext()) {
                    return;
                }
                // The current list is passed so the scan screen can show the codes already taken.
                // rl1 and rl2 send toStation false with SendOrRecycleType 1; rl3 and rl4 send true
                // with 2. IsEmpty is true for rl1 and rl3 and false for rl2 and rl4. The last
                // argument is the request code that onActivityResult matches.
                startActivityForResult(new Intent(AddShopDirectSellingActivity.this, SalesOrderBarcodeList4Activity.class)
                        .putExtra("list", (ArrayList) barcode_list1)
                        .putExtra("toStation", false)
                        .putExtra("IsEmpty", true)
                        .putExtra("GXTYPE", SalesOrderBarcodeList4Activity.MDZXSF)
                        .putExtra("STATIONID", shop_id)
                        .putExtra("GXTYPEINT", 4)
                        .putExtra("TYPE", 2)
                        .putExtra("SendOrRecycleType", 1), 1);

            }
            break;

            case R.id.rl2: {
                if (!isNext()) {
                    return;
                }

                // Request code 2 returns into barcode_list2.
                startActivityForResult(new Intent(AddShopDirectSellingActivity.this, SalesOrderBarcodeList4Activity.class)
                        .putExtra("list", (ArrayList) barcode_list2)
                        .putExtra("toStation", false)
                        .putExtra("IsEmpty", false)
                        .putExtra("GXTYPE", SalesOrderBarcodeList4Activity.MDZXSF)
                        .putExtra("STATIONID", shop_id)
                        .putExtra("GXTYPEINT", 4)
                        .putExtra("TYPE", 2)
                        .putExtra("SendOrRecycleType", 1), 2);

            }
            break;

            case R.id.rl3: {
                if (!isNext()) {
                    return;
                }

                // Request code 3 returns into barcode_list3.
                startActivityForResult(new Intent(AddShopDirectSellingActivity.this, SalesOrderBarcodeList4Activity.class)
                        .putExtra("list", (ArrayList) barcode_list3)
                        .putExtra("toStation", true)
                        .putExtra("IsEmpty", true)
                        .putExtra("GXTYPE", SalesOrderBarcodeList4Activity.MDZXSF)
                        .putExtra("STATIONID", shop_id)
                        .putExtra("GXTYPEINT", 4)
                        .putExtra("TYPE", 2)
                        .putExtra("SendOrRecycleType", 2), 3);

            }
            break;

            case R.id.rl4: {
                if (!isNext()) {
                    return;
                }

                // Request code 4 returns into barcode_list4.
                startActivityForResult(new Intent(AddShopDirectSellingActivity.this, SalesOrderBarcodeList4Activity.class)
                        .putExtra("list", (ArrayList) barcode_list4)
                        .putExtra("toStation", true)
                        .putExtra("IsEmpty", false)
                        .putExtra("GXTYPE", SalesOrderBarcodeList4Activity.MDZXSF)
                        .putExtra("STATIONID", shop_id)
                        .putExtra("GXTYPEINT", 4)
                        .putExtra("TYPE", 2)
                        .putExtra("SendOrRecycleType", 2), 4);

            }
            break;

            case R.id.rl_choose_car:{
                // Request code 88 is matched in onActivityResult to set car_id and the plate text.
                startActivityForResult(new Intent(AddShopDirectSellingActivity.this,ChooseSalesTruckActivity.class),88);
            }
            break;

            case R.id.rl_choose_station:{
               chooseShop();
            }
            break;

            case R.id.rl_choose_worker:{
                // Request code 99 is matched in onActivityResult to replace the worker name, code
                // and id.
                startActivityForResult(new Intent(AddShopDirectSellingActivity.this,ChooseOperatorActivity.class),99);
            }
            break;

        }
    }

    /**
     * Joins the barcodes with commas and then trims the trailing comma: codes "A" and "B" build
     * "A,B," and return "A,B". A null or empty list returns "".
     */
    public static String listToString(List<BarCode_BJ> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                sb.append(list.get(i).getBarcode() + ",");
            }
        }
        // Without this early return, substring(0, -1) on an empty builder would throw.
        if (sb.toString().isEmpty()) {
            return "";
        }
        return sb.toString().substring(0, sb.toString().length() - 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is taken, so a cancelled scan screen leaves the earlier
        // list and its text untouched. Request codes 1 to 4 match rl1 to rl4 and barcode_list1 to
        // barcode_list4.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // The field now points to the list read from the "VALUE" extra, so later submits and
            // clearData act on that returned list.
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
        }else if (requestCode == 99 && resultCode == RESULT_OK) {
            // The worker picker returns an OperatorListBean under the key "data", and all three
            // worker fields are replaced from it together.
            OperatorListBean opListBean= (OperatorListBean) data.getExtras().getSerializable("data");
            tv_worker.setText(opListBean.getOperatorName());
            operator_code=opListBean.getOperatorCode();
            operator_id=opListBean.getOperatorId();
        }else if (requestCode == 88 && resultCode == RESULT_OK) {
            // The plate number shown here is the text later sent as the vehicle plate.
            SalesTruckListBean listBean= (SalesTruckListBean) data.getExtras().getSerializable("data");
            tv_car.setText(listBean.getPlateNumber());
            car_id=listBean.getId();
        }
    }

    /**
     * Hides the loading dialog first and then branches on the DeliveryBiz request code.
     */
    @Override
    public void onSucess(Object result, int requestCode, long time) {
        DialogUtil.getInstance().loadingHide();

        if (requestCode==REQUEST_UOLOAD_INFO){
            ToastUtil.show("上传成功");
            // Only the barcode lists and their texts are reset; station, worker and truck stay
            // selected for the next batch.
            clearData();
        }else if (requestCode==REQUEST_GET_LIST){

            // The field takes the result even when it is null; the null check below and the one in
            // chooseShop cover that case.
            shopListBeans= (List<ShopListBean>) result;
            if (shopListBeans!= null && shopListBeans.size() > 0) {
                for (ShopListBean shopListBean : shopListBeans) {
                    // The first station whose guid equals the stored BELONG_TO value sets both
                    // shop_id and the text. If none matches, the station stays blank and the user
                    // must pick one.
                    if (shopListBean.getSupplyStationGuid().equals(SPForHBUtil.getInstance().getString(SPForHBUtil.BELONG_TO))){
                        shop_id=shopListBean.getSupplyStationGuid();
                        tv_station.setText(shopListBean.getSupplyStationName());
                        break;
                    }

                }

            }
        }

    }

    /**
     * Shows the result's text. The barcode lists are kept, so the same batch can be submitted
     * again.
     */
    @Override
    public void onFailure(Object result, int requestCode, long time) {
        DialogUtil.getInstance().loadingHide();
        ToastUtil.show(result.toString());
    }

    /**
     * Empties the lists in place and blanks their texts, which leaves the two views in step.
     */
    private void clearData(){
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
     * Builds the name array in the same order as shopListBeans, so the dialog's index maps
     * straight back to a bean.
     */
    public void chooseShop() {
        if (shopListBeans==null||shopListBeans.size()==0){
            return;
        }
        final String[] shopList = new String[shopListBeans.size()];
        for (int i = 0; i < shopListBeans.size(); i++) {
            shopList[i] = shopListBeans.get(i).getSupplyStationName();
        }
        AlertDialog alertDialog = new AlertDialog.Builder(AddShopDirectSellingActivity.this, R.style.MyDialog)
                .setTitle("请选择供应站")
                .setSingleChoiceItems(shopList, choose_pos, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The index is saved so the dialog preselects this choice when reopened;
                        // the dialog closes as soon as a station is tapped.
                        choose_pos = which;
                        tv_station.setText(shopListBeans.get(choose_pos).getSupplyStationName());
                        shop_id=shopListBeans.get(choose_pos).getSupplyStationGuid();
                        dialog.cancel();
                    }
                })
                .setPositiveButton("取消", null)
                .create();
        alertDialog.show();
    }
}
