/*
 * Records the cylinders a transport vehicle takes from and brings to a storage station. On start
 * it fetches the station list and preselects the entry whose guid matches the operator's stored
 * BELONG_TO value; the user can change station in a single-choice dialog, pick a vehicle in
 * ChooseCarActivity, and open SalesOrderBarcodeList4Activity for each of four barcode lists, whose
 * results return through onActivityResult. Submit checks station, vehicle and that some list has
 * entries, flattens the four lists into one cylinder request tagged full/empty and
 * outbound/inbound, and uploads it. The ReqId in onSucess tells the upload reply from the
 * station-list reply. A station must be chosen before any scan list opens.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.bean.BarCode_BJ;
import com.brideza.xiangkang.gas.gassend.hb.bean.HeadBranchStationList;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestAddFillingVehicle;
import com.brideza.xiangkang.gas.gassend.hb.bean.TransportVehicleListBean;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.biz.DeliveryBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.util.ButtonUtils;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.TimeUtils;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AddStorageTransportationActivity extends FragmentActivity implements View.OnClickListener, UpdateUI {

    private RelativeLayout rl1, rl2, rl3, rl4;
    private ImageView iv_scan_1, iv_scan_2, iv_scan_3, iv_scan_4;
    private TextView tv_barcode1, tv_barcode2, tv_barcode3, tv_barcode4, tv_car_num, tv_station;
    private RelativeLayout rl_choose_car,rl_choose_station;
    private Button btn_submit;
    /**
     * Four scan buckets, numbered to match rows rl1 to rl4 and request codes 1 to 4: 1 outbound
     * empty, 2 outbound full, 3 inbound empty, 4 inbound full, as shown by the flags set on
     * submit.
     */
    private List<BarCode_BJ> barcode_list1 = new ArrayList<>();
    private List<BarCode_BJ> barcode_list2 = new ArrayList<>();
    private List<BarCode_BJ> barcode_list3 = new ArrayList<>();
    private List<BarCode_BJ> barcode_list4 = new ArrayList<>();
    /**
     * vehicleId and vehicleCode are set only from the ChooseCarActivity result (request code 99),
     * at the same moment tv_car_num gets the plate.
     */
    private String vehicleId;
    private String vehicleCode;
    /**
     * Request id passed to addFillingVehicle and compared in onSucess to recognise the upload
     * reply.
     */
    private int REQUEST_UOLOAD_INFO=1000;
    private DeliveryBiz deliveryBiz;
    /**
     * Request id for the station-list fetch issued once from initView.
     */
    private int REQUEST_GET_LIST = 2000;
    /**
     * Replaced wholesale by the list from onSucess; chooseStation indexes into it by dialog
     * position, so the dialog items and this list must keep the same order.
     */
    private List<HeadBranchStationList> headBranchStationLists=new ArrayList<>();
    /**
     * Set either by preselection in onSucess or by the dialog; isNext uses it to gate the scan
     * rows, and it is sent as stationId.
     */
    private String station_id;
    /**
     * Index checked when the dialog opens; preselection in onSucess does not update it, so the
     * dialog shows item 0 checked until the user picks one.
     */
    private int choose_pos=0;
    private String station_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_storage_transportation);
        initView();
    }

    private void initView(){
        deliveryBiz=new DeliveryBiz(this,this);
        TextView tv_title = findViewById(R.id.tv_title);
        String companyId = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID);
        // Only company ids starting with "3303" get the truck_load_scan title; otherwise the
        // layout's own title stays. The null check covers a missing stored value.
        if(companyId!=null&&companyId.startsWith("3303")){
            tv_title.setText(getString(R.string.truck_load_scan));
        }
        iv_scan_1 = findViewById(R.id.iv_scan_1);
        iv_scan_2 = findViewById(R.id.iv_scan_2);
        iv_scan_3 = findViewById(R.id.iv_scan_3);
        iv_scan_4 = findViewById(R.id.iv_scan_4);
        tv_barcode1 = findViewById(R.id.tv_barcode1);
        tv_barcode2 = findViewById(R.id.tv_barcode2);
        tv_barcode3 = findViewById(R.id.tv_barcode3);
        tv_barcode4 = findViewById(R.id.tv_barcode4);
        tv_car_num = findViewById(R.id.tv_car_num);
        tv_station = findViewById(R.id.tv_station);
        btn_submit = findViewById(R.id.btn_submit);
        rl1 = findViewById(R.id.rl1);
        rl2 = findViewById(R.id.rl2);
        rl3 = findViewById(R.id.rl3);
        rl4 = findViewById(R.id.rl4);
        rl_choose_car = findViewById(R.id.rl_choose_car);
        rl_choose_station = findViewById(R.id.rl_choose_station);
        rl1.setOnClickListener(this);
        rl2.setOnClickListener(this);
        rl3.setOnClickListener(this);
        rl4.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        rl_choose_car.setOnClickListener(this);
        rl_choose_station.setOnClickListener(this);

        // Issued last, after every listener is set; until the reply arrives, chooseStation shows
        // nothing and isNext blocks the scan rows.
        deliveryBiz.getHeadBranchStationList(REQUEST_GET_LIST);

    }

    /**
     * Gate for the four scan rows only: returns false and shows an error toast while no station id
     * is set. Submit checks the station's displayed text instead.
     */
    private boolean isNext(){
        if(TextUtils.isEmpty(station_id)){
            ToastUtil.showErr("请选择储备站");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_submit:
                // Ignores a second tap that comes too soon, so one load is not uploaded twice.
                if (ButtonUtils.isFastDoubleClick()){
                    return;
                }
                // tv_station text and station_id are always set together in the code shown, so an
                // empty label means no station was chosen.
                if (tv_station.getText().toString().trim().isEmpty()){
                    ToastUtil.show("请先选择储配站");
                    return;
                }
                if (tv_car_num.getText().toString().trim().isEmpty()){
                    ToastUtil.show("请先选择运输车辆");
                    return;
                }
                // With all four lists empty there is nothing to upload, so submit stops here.
                if(barcode_list1.size()==0&&barcode_list2.size()==0&&barcode_list3.size()==0&&barcode_list4.size()==0){
                    ToastUtil.show("请先扫描条码");
                    return;
                }

                RequestAddFillingVehicle requestAddFillingVehicle=new RequestAddFillingVehicle();

                // The operation time is taken at the moment of submit, not at scan time.
                requestAddFillingVehicle.setOperationTime(TimeUtils.getTimeFormat());
                requestAddFillingVehicle.setVehicleCode(vehicleCode);
                requestAddFillingVehicle.setVehicleId(vehicleId);

                // One flat list in the order list1, list2, list3, list4. Mapping: list1 gives
                // isFull=false, receive=false; list2 true,false; list3 false,true; list4
                // true,true. Each entry carries the error code recorded by the scan screen.
                List<RequestAddFillingVehicle.CylindersBean> cylindersBeanList=new ArrayList<>();

                //出站空瓶
                if (barcode_list1.size()>0){
                    for (BarCode_BJ barCode_bj:barcode_list1){
                        RequestAddFillingVehicle.CylindersBean cylindersBean =new RequestAddFillingVehicle.CylindersBean();
                        cylindersBean.setBarcode(barCode_bj.getBarcode());
                        cylindersBean.setIsFull(false);
                        cylindersBean.setReceive(false);
                        cylindersBean.setErrorCode(barCode_bj.getErrorCode());
                        cylindersBeanList.add(cylindersBean);
                    }
                }
                //出站满瓶
                if (barcode_list2.size()>0){
                    for (BarCode_BJ barCode_bj:barcode_list2){
                        RequestAddFillingVehicle.CylindersBean cylindersBean =new RequestAddFillingVehicle.CylindersBean();
                        cylindersBean.setBarcode(barCode_bj.getBarcode());
                        cylindersBean.setIsFull(true);
                        cylindersBean.setReceive(false);
                        cylindersBean.setErrorCode(barCode_bj.getErrorCode());
                        cylindersBeanList.add(cylindersBean);
                    }
                }
                //入站空瓶
                if (barcode_list3.size()>0){
                    for (BarCode_BJ barCode_bj:barcode_list3){
                        RequestAddFillingVehicle.CylindersBean cylindersBean =new RequestAddFillingVehicle.CylindersBean();
                        cylindersBean.setBarcode(barCode_bj.getBarcode());
                        cylindersBean.setIsFull(false);
                        cylindersBean.setReceive(true);
                        cylindersBean.setErrorCode(barCode_bj.getErrorCode());
                        cylindersBeanList.add(cylindersBean);
                    }
                }
                //入站满瓶
                if (barcode_list4.size()>0){
                    for (BarCode_BJ barCode_bj:barcode_list4){
                        RequestAddFillingVehicle.CylindersBean cylindersBean =new RequestAddFillingVehicle.CylindersBean();
                        cylindersBean.setBarcode(barCode_bj.getBarcode());
                        cylindersBean.setIsFull(true);
                        cylindersBean.setReceive(true);
                        cylindersBean.setErrorCode(barCode_bj.getErrorCode());
                        cylindersBeanList.add(cylindersBean);
                    }
                }
                requestAddFillingVehicle.setCylinders(cylindersBeanList);

                requestAddFillingVehicle.setStationId(station_id);
                requestAddFillingVehicle.setStationCode(station_code);
                // Operator id comes from the stored preferences, not from this screen.
                requestAddFillingVehicle.setOperatorId(SPForHBUtil.getInstance().getString(SPForHBUtil.OPERATOR_ID));

                // The loading dialog is hidden in both onSucess and onFailure, whatever the
                // outcome.
                DialogUtil.getInstance().loadingShow(this, "上传中，请稍后...");
                deliveryBiz.addFillingVehicle(REQUEST_UOLOAD_INFO,requestAddFillingVehicle);


                break;
            case R.id.rl1:
                if(!isNext()){
                    return;
                }
                Intent intent1 = new Intent(this, SalesOrderBarcodeList4Activity.class);
                // The current list goes to the scan screen, and the list it returns under "VALUE"
                // replaces this field in onActivityResult (request code 1). toStation=false with
                // SendOrRecycleType 1 marks outbound; IsEmpty=true marks empty cylinders.
                intent1.putExtra("list", (ArrayList) barcode_list1);
                intent1.putExtra("toStation", false);
                intent1.putExtra("IsEmpty", true);
                intent1.putExtra("GXTYPE", SalesOrderBarcodeList4Activity.CBZYSSF);
                intent1.putExtra("STATIONID", station_id);
                intent1.putExtra("GXTYPEINT", 1);
                intent1.putExtra("TYPE", 1);
                intent1.putExtra("SendOrRecycleType",1);
                startActivityForResult(intent1, 1);
                break;
            case R.id.rl2:
                if(!isNext()){
                    return;
                }
                Intent intent2 = new Intent(this, SalesOrderBarcodeList4Activity.class);
                // Outbound full: same as rl1 except IsEmpty=false and request code 2.
                intent2.putExtra("list", (ArrayList) barcode_list2);
                intent2.putExtra("toStation", false);
                intent2.putExtra("IsEmpty", false);
                intent2.putExtra("GXTYPE", SalesOrderBarcodeList4Activity.CBZYSSF);
                intent2.putExtra("STATIONID", station_id);
                intent2.putExtra("GXTYPEINT", 1);
                intent2.putExtra("TYPE", 1);
                intent2.putExtra("SendOrRecycleType",1);
                startActivityForResult(intent2, 2);
                break;
            case R.id.rl3:
                if(!isNext()){
                    return;
                }
                Intent intent3 = new Intent(this, SalesOrderBarcodeList4Activity.class);
                // Inbound rows use toStation=true and SendOrRecycleType 2; this one is empty
                // cylinders, request code 3.
                intent3.putExtra("list", (ArrayList) barcode_list3);
                intent3.putExtra("toStation", true);
                intent3.putExtra("IsEmpty", true);
                intent3.putExtra("GXTYPE", SalesOrderBarcodeList4Activity.CBZYSSF);
                intent3.putExtra("STATIONID", station_id);
                intent3.putExtra("GXTYPEINT", 1);
                intent3.putExtra("TYPE", 1);
                intent3.putExtra("SendOrRecycleType",2);
                startActivityForResult(intent3, 3);
                break;
            case R.id.rl4:
                if(!isNext()){
                    return;
                }
                Intent intent4 = new Intent(this, SalesOrderBarcodeList4Activity.class);
                // Inbound full: toStation=true, IsEmpty=false, request code 4.
                intent4.putExtra("list", (ArrayList) barcode_list4);
                intent4.putExtra("toStation", true);
                intent4.putExtra("IsEmpty", false);
                intent4.putExtra("GXTYPE", SalesOrderBarcodeList4Activity.CBZYSSF);
                intent4.putExtra("STATIONID", station_id);
                intent4.putExtra("GXTYPEINT", 1);
                intent4.putExtra("TYPE", 1);
                intent4.putExtra("SendOrRecycleType",2);
                startActivityForResult(intent4, 4);
                break;
            case R.id.rl_choose_car:
                // Request code 99 is read back in onActivityResult to fill in the vehicle.
                startActivityForResult(new Intent(this, ChooseCarActivity.class), 99);
                break;
            case R.id.rl_choose_station:
                chooseStation();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each code replaces its whole list with the returned one rather than merging, then
        // redraws its label; a result other than RESULT_OK leaves the list and label unchanged.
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
        }else if(requestCode == 99&& resultCode==RESULT_OK){
            TransportVehicleListBean transportVehicleListBean = (TransportVehicleListBean) data.getExtras().getSerializable("data");
            tv_car_num.setText(transportVehicleListBean.getPlateNo());
            vehicleId=transportVehicleListBean.getId();
            // Appending "" turns the vehicle number into a string, e.g. 12 becomes "12".
            vehicleCode=transportVehicleListBean.getNumber()+"";
        }
    }

    /**
     * Joins barcodes with commas and then drops the trailing comma: barcodes A and B build "A,B,"
     * and return "A,B". A null or empty list builds nothing and returns "".
     */
    public static String listToString(List<BarCode_BJ> list){
        StringBuilder stringBuilder=new StringBuilder();
        if(list!=null&&list.size()>0){
            for (int i = 0; i < list.size(); i++) {
                stringBuilder.append(list.get(i).getBarcode() + ",");
            }
        }
        return stringBuilder.toString().isEmpty()?"":stringBuilder.toString().substring(0,stringBuilder.toString().length()-1);
    }

    /**
     * Empties only the four scan lists and their labels; station and vehicle stay selected, so the
     * next load can be scanned right away.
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

    @Override
    public void onSucess(Object o, int ReqId, long time) {
        // Runs for every reply, including the station list, so the loading dialog never outlives a
        // request.
        DialogUtil.getInstance().loadingHide();
        if (ReqId == REQUEST_UOLOAD_INFO) {
            ToastUtil.show("上传成功");
            // Clearing after a successful upload keeps the same cylinders from being sent again on
            // the next submit.
            clearData();
        }else if(ReqId==REQUEST_GET_LIST){
            // Replaces the list used by chooseStation, even when the reply is empty.
            headBranchStationLists = (List<HeadBranchStationList>) o;
            if (headBranchStationLists != null && headBranchStationLists.size() > 0) {
                // preselect the station the operator belongs to
                for (HeadBranchStationList headBranchStationList : headBranchStationLists) {
                    // First station whose guid equals the stored BELONG_TO value wins; if none
                    // matches, station_id stays unset and the user must pick one in the dialog
                    // before scanning.
                    if (headBranchStationList.getFillingStationGuid().equals(SPForHBUtil.getInstance().getString(SPForHBUtil.BELONG_TO))){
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
    public void onFailure(Object o, int ReqId, long time) {
        // Failures from both requests land here and show the message as a toast.
        DialogUtil.getInstance().loadingHide();
        ToastUtil.show(o.toString());
    }

    /**
     * Builds the item names in list order, so the tapped position maps straight back to the same
     * list entry. With no stations loaded the dialog is not shown at all.
     */
    public void chooseStation() {
        if (null != headBranchStationLists && headBranchStationLists.size() != 0) {
            String[] items = new String[headBranchStationLists.size()];//创建item
            for (int i = 0; i < headBranchStationLists.size(); i++) {
                items[i] = headBranchStationLists.get(i).getStationName();//循环取出储配站名称
            }
            AlertDialog dialog = new AlertDialog.Builder(this, R.style.MyDialog)
                    .setTitle("请选择储配站")
                    .setSingleChoiceItems(items, choose_pos, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Stores the tapped index so the next dialog opens with it checked,
                            // then copies that station's name, guid and code.
                            choose_pos = which;
                            tv_station.setText(headBranchStationLists.get(choose_pos).getStationName());
                            station_id = headBranchStationLists.get(choose_pos).getFillingStationGuid();
                            station_code = headBranchStationLists.get(choose_pos).getStationCode();
                            // Closes the dialog on the first tap, so one tap is one choice.
                            dialog.cancel();
                        }
                    })
                    .setPositiveButton("取消",null)
                    .create();
            dialog.show();
        }
    }
}
