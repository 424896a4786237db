/*
 * Records one exchange of gas cylinders between a storage station and a delivery worker, then
 * uploads it as a single record. onCreate asks the server for the station list, and onSucess
 * preselects the station stored as BELONG_TO. The sender starts as the stored operator and can be
 * changed through ChooseOperatorActivity. Each of four rows opens a scan screen whose barcodes
 * come back through onActivityResult into one of four lists. Submit merges the four lists, the
 * chosen station and sender, and the latest location fields into one bean. A successful upload
 * clears the scanned barcodes but keeps the station and sender.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.hb.bean.BarCode_BJ;
import com.brideza.xiangkang.gas.gassend.hb.bean.FillingStationOperatorBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.HeadBranchStationList;
import com.brideza.xiangkang.gas.gassend.hb.bean.LocationData;
import com.brideza.xiangkang.gas.gassend.hb.bean.OperatorListBean;
import com.brideza.xiangkang.gas.gassend.hb.utils.BaiduLocation;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.biz.DeliveryBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.util.ButtonUtils;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.SharedPreferencesUtil;
import com.brideza.xiangkang.gas.gassend.util.TimeUtils;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AddStorageSenderActivity extends FragmentActivity implements UpdateUI, AMapLocationListener {
    @BindView(R.id.layout_content)
    RelativeLayout layoutContent;
    @BindView(R.id.layout_page_back)
    RelativeLayout layoutPageBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_sender)
    TextView tvSender;
    @BindView(R.id.iv_scan_1)
    ImageView ivScan1;
    @BindView(R.id.iv_scan_2)
    ImageView ivScan2;
    @BindView(R.id.iv_scan_3)
    ImageView ivScan3;
    @BindView(R.id.iv_scan_4)
    ImageView ivScan4;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.rl_choose_sender)
    RelativeLayout rlChooseSender;
    @BindView(R.id.tv_station)
    TextView tvStation;
    @BindView(R.id.rl_choose_station)
    RelativeLayout rlChooseStation;
    @BindView(R.id.tv_barcode1)
    TextView tvBarcode1;
    @BindView(R.id.tv_barcode2)
    TextView tvBarcode2;
    @BindView(R.id.tv_barcode3)
    TextView tvBarcode3;
    @BindView(R.id.tv_barcode4)
    TextView tvBarcode4;
    @BindView(R.id.tv31)
    TextView tv31;
    @BindView(R.id.tv32)
    TextView tv32;
    @BindView(R.id.rl1)
    RelativeLayout rl1;
    @BindView(R.id.rl2)
    RelativeLayout rl2;
    @BindView(R.id.ll_recycle)
    LinearLayout llRecycle;
    @BindView(R.id.tv41)
    TextView tv41;
    @BindView(R.id.tv42)
    TextView tv42;
    @BindView(R.id.rl3)
    RelativeLayout rl3;
    @BindView(R.id.rl4)
    RelativeLayout rl4;
    @BindView(R.id.ll_send)
    LinearLayout llSend;

    /**
     * Filled only by the REQUEST_GET_LIST response. It stays empty until then, so chooseStation
     * does nothing before that response arrives or after it fails.
     */
    private List<HeadBranchStationList> headBranchStationLists = new ArrayList<>();
    /**
     * Index that the station dialog marks as checked. Only a pick in the dialog changes it;
     * preselecting the BELONG_TO station in onSucess does not.
     */
    private int choose_pos = 0;
    /**
     * Codes 1000 and 2000 tag deliveryBiz callbacks in onSucess and onFailure. They are separate
     * from the activity request codes 1 to 4 and 99 used in onActivityResult.
     */
    private int REQUEST_UOLOAD_INFO = 1000;
    private int REQUEST_GET_LIST = 2000;
    /**
     * Lists 1 to 4 hold the barcodes for out empty, out full, back empty and back full. Submit
     * maps each list to the toStation and isEmpty flags in that order.
     */
    private List<BarCode_BJ> barcode_list1 = new ArrayList<>();
    private List<BarCode_BJ> barcode_list2 = new ArrayList<>();
    private List<BarCode_BJ> barcode_list3 = new ArrayList<>();
    private List<BarCode_BJ> barcode_list4 = new ArrayList<>();
    private DeliveryBiz deliveryBiz;
    private String station_id;
    private String station_code;
    private String OperatorNum;
    private String operatorGuid;
    private String operator_code;
    private String operator_id;
    public static BaiduLocation mLocClient;
    /**
     * Both fields start at 0.0. They keep that value until a location callback fires, so an early
     * submit sends zero coordinates.
     */
    private double lat, lng = 0.0;
    private String address = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_storage_sender);
        ButterKnife.bind(this);
        // Must run before the next line, because initView is where deliveryBiz is created.
        initView();
        // The call returns at once; the station list arrives later in onSucess under
        // REQUEST_GET_LIST.
        deliveryBiz.getHeadBranchStationList(REQUEST_GET_LIST);
        operatorGuid = SPForHBUtil.getInstance().getString(SPForHBUtil.OPERATOR_ID);
        OperatorNum = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_USERID);
        // The stored operator becomes the default sender; a result with request code 99 can
        // replace the name, code and id later.
        tvSender.setText(SPForHBUtil.getInstance().getString(SPForHBUtil.OPERATOR_NAME));
        operator_code = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_WORKERCODE);
        operator_id = SPForHBUtil.getInstance().getString(SPForHBUtil.OPERATOR_ID);
        // The location client belongs to the application. It is started here, and onDestroy stops
        // it and removes this screen's listener.
        mLocClient = ((ApplicationGas) getApplication()).mBaiduLocation;
        mLocClient.start();
        setLocalDate();
    }

    private void initView() {
        tvTitle.setText("储配站送气工收发");
        deliveryBiz = new DeliveryBiz(this, this);
    }

    /**
     * Scanning needs a station id because it is passed on as STATIONID. station_id is set either
     * by the dialog or by the BELONG_TO match in onSucess.
     */
    private boolean isNext() {
        if (TextUtils.isEmpty(station_id)) {
            ToastUtil.showErr("请选择储备站");
            return false;
        }
        return true;
    }

    @OnClick({R.id.btn_submit, R.id.layout_page_back, R.id.iv_right, R.id.rl_choose_sender, R.id.rl_choose_station, R.id.rl1, R.id.rl2, R.id.rl3, R.id.rl4})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl1:
            case R.id.rl2:
            case R.id.rl3:
            case R.id.rl4:
                // Rows 1 to 4 scan the groups that submit sends: out empty, out full, back empty,
                // back full; the request code is the row number.
                if (!isNext()) {
                    return;
                }
                // Example: a tap on rl3 gives row 3, so toStation is true (3 > 2), IsEmpty is true
                // (3 % 2 == 1) and SendOrRecycleType is 2. The current list is sent along, so the
                // scan screen starts from what was already scanned.
                int row = view.getId() == R.id.rl1 ? 1 : view.getId() == R.id.rl2 ? 2 : view.getId() == R.id.rl3 ? 3 : 4;
                startActivityForResult(new Intent(this, SalesOrderBarcodeList4Activity.class)
                        .putExtra("list", (ArrayList) (row == 1 ? barcode_list1 : row == 2 ? barcode_list2 : row == 3 ? barcode_list3 : barcode_list4))
                        .putExtra("toStation", row > 2)
                        .putExtra("IsEmpty", row % 2 == 1)
                        .putExtra("GXTYPE", SalesOrderBarcodeList4Activity.CBZYSSF)
                        .putExtra("STATIONID", station_id)
                        .putExtra("GXTYPEINT", 1)
                        .putExtra("TYPE", 1)
                        .putExtra("SendOrRecycleType", row > 2 ? 2 : 1), row);
                break;
            case R.id.btn_submit:
                // Drops a second tap that comes too soon, so the same record is not uploaded
                // twice.
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }

                // These checks read the visible text, not station_id and operator_id; a blank
                // sender name blocks submit even if operator_id is set.
                if (tvStation.getText().toString().trim().isEmpty()) {
                    ToastUtil.show("请先选择储配站");
                    return;
                }

                if (tvSender.getText().toString().trim().isEmpty()) {
                    ToastUtil.show("请先选择送气工");
                    return;
                }

                // At least one group must hold a barcode; any group may be empty.
                if (barcode_list1.size() == 0 && barcode_list2.size() == 0 && barcode_list3.size() == 0 && barcode_list4.size() == 0) {
                    ToastUtil.show("请先扫描条码");
                    return;
                }
                // The warehouse operator comes from a different preference store than the delivery
                // operator fields read in onCreate.
                String warehouseOperatorId =
                        SharedPreferencesUtil.
                                getInstance().
                                getString(SharedPreferencesUtil.K_UserName);
                FillingStationOperatorBean fillingStationOperatorBean = new FillingStationOperatorBean();
                fillingStationOperatorBean.setFillingStationId(station_id);
                fillingStationOperatorBean.setWarehouseOperatorId(warehouseOperatorId);
                fillingStationOperatorBean.setDeliveryOperatorId(operator_id);
                fillingStationOperatorBean.setOperationTime(TimeUtils.getTimeFormat());
                // The cast to int drops the fraction, so a longitude of 113.62 is sent as 113.
                fillingStationOperatorBean.setLongitude((int) lng);
                fillingStationOperatorBean.setLatitude((int) lat);
                fillingStationOperatorBean.setGpsPosition(address);
                // Items are added in group order 1, 2, 3, 4. Each item gets its own time stamp,
                // taken while the loops run.
                List<FillingStationOperatorBean.ListBean> listBeans = new ArrayList<>();
                if (barcode_list1.size() > 0) {
                    for (BarCode_BJ b : barcode_list1) {
                        FillingStationOperatorBean.ListBean listBean = new FillingStationOperatorBean.ListBean();
                        listBean.setCylinderBarcode(b.getBarcode());
                        listBean.setToStation(false);
                        listBean.setOperationTime(TimeUtils.getTimeFormat());
                        listBean.setIsEmpty(true);
                        listBean.setErrorCode(b.getErrorCode());
                        listBeans.add(listBean);
                    }
                }
                if (barcode_list2.size() > 0) {
                    for (BarCode_BJ b : barcode_list2) {
                        FillingStationOperatorBean.ListBean listBean = new FillingStationOperatorBean.ListBean();
                        listBean.setCylinderBarcode(b.getBarcode());
                        listBean.setToStation(false);
                        listBean.setOperationTime(TimeUtils.getTimeFormat());
                        listBean.setIsEmpty(false);
                        listBean.setErrorCode(b.getErrorCode());
                        listBeans.add(listBean);
                    }
                }
                if (barcode_list3.size() > 0) {
                    for (BarCode_BJ b : barcode_list3) {
                        FillingStationOperatorBean.ListBean listBean = new FillingStationOperatorBean.ListBean();
                        listBean.setCylinderBarcode(b.getBarcode());
                        listBean.setToStation(true);
                        listBean.setOperationTime(TimeUtils.getTimeFormat());
                        listBean.setIsEmpty(true);
                        listBean.setErrorCode(b.getErrorCode());
                        listBeans.add(listBean);
                    }
                }
                if (barcode_list4.size() > 0) {
                    for (BarCode_BJ b : barcode_list4) {
                        FillingStationOperatorBean.ListBean listBean = new FillingStationOperatorBean.ListBean();
                        listBean.setCylinderBarcode(b.getBarcode());
                        listBean.setToStation(true);
                        listBean.setOperationTime(TimeUtils.getTimeFormat());
                        listBean.setIsEmpty(false);
                        listBean.setErrorCode(b.getErrorCode());
                        listBeans.add(listBean);
                    }
                }
                fillingStationOperatorBean.setList(listBeans);
                // The loading dialog stays up until onSucess or onFailure hides it.
                DialogUtil.getInstance().loadingShow(this, "上传中，请稍后...");
                deliveryBiz.fillingStationOperator(REQUEST_UOLOAD_INFO, fillingStationOperatorBean);
                break;
            case R.id.layout_page_back:
                finish();
                break;
            case R.id.rl_choose_sender:
                // The request code 99 matches the operator branch in onActivityResult; the extra
                // tells the picker not to fetch uncompleted orders.
                startActivityForResult(new Intent(this, ChooseOperatorActivity.class).putExtra("isNeedGetUncompletedOrder", false), 99);
                break;
            case R.id.rl_choose_station:
                chooseStation();
                break;
        }
    }

    public void chooseStation() {
        // Nothing opens while the station list is null or empty.
        if (headBranchStationLists == null || headBranchStationLists.size() == 0) {
            return;
        }
        // Dialog items use the same indices as headBranchStationLists, so the index given as
        // `which` can be used directly on that list.
        String[] strings = new String[headBranchStationLists.size()];
        for (int i = 0; i < headBranchStationLists.size(); i++) {
            strings[i] = headBranchStationLists.get(i).getStationName();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialog).setTitle("请选择储配站").setSingleChoiceItems(strings, choose_pos, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                choose_pos = which;
                // A pick updates the shown name, the id and the code together, so the three always
                // refer to the same station.
                tvStation.setText(headBranchStationLists.get(choose_pos).getStationName());
                station_id = headBranchStationLists.get(choose_pos).getFillingStationGuid();
                station_code = headBranchStationLists.get(choose_pos).getStationCode();
                dialog.cancel();
            }
        }).setPositiveButton("取消", null);
        builder.create().show();
    }


    @Override
    public void onSucess(Object objResult, int requestCode, long time) {
        // Runs for both request codes. For the station list no loading dialog was shown, and the
        // hide call still runs.
        DialogUtil.getInstance().loadingHide();
        if (requestCode == REQUEST_UOLOAD_INFO) {
            ToastUtil.show("上传成功");
            // Only the barcodes are reset after an upload; the station and sender stay chosen for
            // the next record.
            clearData();
        } else if (requestCode == REQUEST_GET_LIST) {
            // Unchecked cast; DeliveryBiz is expected to deliver a station list for this request
            // code.
            headBranchStationLists = (List<HeadBranchStationList>) objResult;
            if (headBranchStationLists != null && headBranchStationLists.size() > 0) {
                // preselect the station the operator belongs to
                for (HeadBranchStationList headBranchStationList : headBranchStationLists) {
                    // The first station whose GUID equals the stored BELONG_TO value becomes the
                    // default. If none matches, the station stays unset and rows 1 to 4 are
                    // blocked by isNext.
                    if (headBranchStationList.getFillingStationGuid().equals(SPForHBUtil.getInstance().getString(SPForHBUtil.BELONG_TO))) {
                        station_id = headBranchStationList.getFillingStationGuid();
                        station_code = headBranchStationList.getStationCode();
                        tvStation.setText(headBranchStationList.getStationName());
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(Object objResult, int requestCode, long time) {
        DialogUtil.getInstance().loadingHide();
        // Hides loading and shows the failure object as text. A failed upload keeps all scanned
        // lists, so the user can submit again.
        ToastUtil.show(objResult.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each row code from 1 to 4 replaces its whole list with the returned VALUE list. A
        // cancelled scan leaves the earlier list and text as they were.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            barcode_list1 = (List<BarCode_BJ>) data.getExtras().getSerializable("VALUE");
            tvBarcode1.setText(listToString(barcode_list1));
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            barcode_list2 = (List<BarCode_BJ>) data.getExtras().getSerializable("VALUE");
            tvBarcode2.setText(listToString(barcode_list2));

        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            barcode_list3 = (List<BarCode_BJ>) data.getExtras().getSerializable("VALUE");
            tvBarcode3.setText(listToString(barcode_list3));

        } else if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            barcode_list4 = (List<BarCode_BJ>) data.getExtras().getSerializable("VALUE");
            tvBarcode4.setText(listToString(barcode_list4));

        } else if (requestCode == 99 && resultCode == Activity.RESULT_OK) {
            // Picking a sender overwrites the name, operator_code and operator_id that onCreate
            // loaded from preferences.
            OperatorListBean operatorListBean = (OperatorListBean) data.getExtras().getSerializable("data");
            tvSender.setText(operatorListBean.getOperatorName());
            operator_code = operatorListBean.getOperatorCode();
            operator_id = operatorListBean.getOperatorId();
        }
    }

    /**
     * The lists are cleared in place, not replaced. The lists that later scans start from are
     * therefore empty.
     */
    private void clearData() {
        barcode_list1.clear();
        barcode_list2.clear();
        barcode_list3.clear();
        barcode_list4.clear();
        tvBarcode1.setText("");
        tvBarcode2.setText("");
        tvBarcode3.setText("");
        tvBarcode4.setText("");
    }

    /**
     * Joins the barcodes with commas and drops the trailing comma. For barcodes A1 and B2 the
     * builder holds "A1,B2," and the result is "A1,B2". A null or empty list gives "".
     */
    public static String listToString(List<BarCode_BJ> list) {
        StringBuilder result = new StringBuilder();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                result.append(list.get(i).getBarcode() + ",");
            }
        }
        if (result.toString().isEmpty()) {
            return "";
        } else {
            return result.toString().substring(0, result.toString().length() - 1);
        }
    }

    private void setLocalDate() {
        // The callback is wrapped in runOnUiThread. That way address, lat and lng are written on
        // the main thread, the same thread that reads them on submit.
        mLocClient.setLocationLintener(new BaiduLocation.LocationLintener() {
            @Override
            public void onLocation(final LocationData locationData) {
                AddStorageSenderActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A fix without an address is ignored entirely, so the coordinates keep
                        // their earlier values too.
                        if (locationData == null || locationData.getAddress() == null) {
                            return;
                        }
                        address = locationData.getAddress();
                        // The coordinates come from the client's stored data, not from the
                        // callback's locationData. Double.parseDouble throws if either string is
                        // missing or not numeric.
                        LocationData loc_data = mLocClient.getlocalData();
                        if (loc_data == null) {
                            // With no stored data the coordinates go back to 0.0, even though the
                            // address was just updated.
                            lat = 0.0;
                            lng = 0.0;
                        } else {
                            lat = Double.parseDouble(loc_data.getLatitude());
                            lng = Double.parseDouble(loc_data.getLongitude());
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location == null || location.getAddress() == null) {
            return;
        }
        address = location.getAddress();
        lat = location.getLatitude();
        lng = location.getLongitude();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the shared client and clearing the listener ensures later location callbacks no
        // longer reach this finished activity.
        if (mLocClient != null) {
            mLocClient.stop();
            mLocClient.setLocationLintener(null);
        }
    }
}
