/*
 * Runs the scan-to-receive-bottles screen, where the user picks a vehicle type, then a vehicle,
 * then full and empty cylinder lists, and submits them. Type and vehicle pickers are dialogs or
 * child activities whose results come back through onActivityResult, which updates the shared
 * fields carType, carId, carBean, salesCarBean and the two bottle lists. The bottle rows and scan
 * icons open CylinderResultActivity with the current list, and its returned list replaces that
 * list. Submit merges both lists into one ScanReceiveBottleBean, sends it through CustomerBiz, and
 * the UpdateUI callbacks close the loading dialog and report the result.
 */
package com.brideza.xiangkang.gas.gassend.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.ChooseCarActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.ChooseSalesTruckActivity;
import com.brideza.xiangkang.gas.gassend.hb.bean.SalesTruckListBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.ScanReceiveBottleBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.TransportVehicleListBean;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.biz.CustomerBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.ui.activity.print.BaseActivity;
import com.brideza.xiangkang.gas.gassend.ui.view.ArrowTextView;
import com.brideza.xiangkang.gas.gassend.util.CalendarUtils;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ResUtils;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫码领瓶：选择车辆后添加满瓶、空瓶并提交
 */
public class VehicleActivity extends BaseActivity implements View.OnClickListener, UpdateUI {

    /**
     * Show the full and empty bottle counts, refreshed by setCylinderNum whenever either list is
     * replaced.
     */
    private TextView tvFullNum, tvEmptyNum;
    private ArrowTextView arrowTextViewType, arrowTextViewCar;
    /**
     * Request codes for the two vehicle pickers; onActivityResult uses them to tell which bean
     * type the "data" extra holds.
     */
    private static final int REQUEST_CAR_VEHICLE = 1001;
    private static final int REQUEST_CAR_SALES = 1002;
    /**
     * Set only by a REQUEST_CAR_VEHICLE result; submit reads its id when carType is 1.
     */
    private TransportVehicleListBean carBean; // 运输车
    /**
     * Id of the most recently chosen vehicle of either kind, passed as objectId to
     * CylinderResultActivity.
     */
    private String carId;
    /**
     * Both lists are replaced wholesale by CylinderResultActivity results; while either is
     * non-empty, the vehicle type and vehicle pickers are locked.
     */
    private ArrayList<ScanReceiveBottleBean.DetailsBean> mFullLists = new ArrayList<ScanReceiveBottleBean.DetailsBean>();
    private ArrayList<ScanReceiveBottleBean.DetailsBean> mEmptyLists = new ArrayList<ScanReceiveBottleBean.DetailsBean>();
    /**
     * Stays 0 until a type is chosen, and the vehicle picker refuses to open while it is 0.
     */
    private int carType; //选择车辆类型 1是运输车，2是直销车
    private String[] chooseLists = {"运输车", "直销车"};
    /**
     * Single-option list shown to aspirator users, so the only reachable index is 0 and the type
     * is always 2.
     */
    private String[] aspiratorChooseLists = {"直销车"};
    /**
     * Request codes for the bottle lists; REQUEST_SUBMIT is also the "what" value checked in
     * onSucess.
     */
    private static final int REQUEST_RECEIVE_FULL = 2000;
    private static final int REQUEST_RECEIVE_EMPTY = 3000;
    private static final int REQUEST_SUBMIT = 4000;
    private CustomerBiz mCustomerBiz;
    /**
     * objectType sent to the server: 3 when carType is 2, otherwise 4.
     */
    private static final int VEHICLE_OBJECT_TYPE = 4;
    private static final int SALES_VEHICLE_OBJECT_TYPE = 3;
    private SalesTruckListBean salesCarBean;//直销车

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle);
        // Passing this as the UpdateUI listener routes the results of scanReceiveBottle to
        // onSucess and onFailure below.
        mCustomerBiz = new CustomerBiz(this, this);
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("扫码领瓶");
        findViewById(R.id.layout_page_back).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.iv_right).setOnClickListener(this);
        findViewById(R.id.full_layout).setOnClickListener(this);
        findViewById(R.id.empty_layout).setOnClickListener(this);
        findViewById(R.id.iv_full_scan).setOnClickListener(this);
        findViewById(R.id.iv_empty_scan).setOnClickListener(this);
        arrowTextViewType = findViewById(R.id.arrow_textview_type);
        arrowTextViewType.setOnClickListener(this);
        arrowTextViewCar = findViewById(R.id.arrow_textview_car);
        arrowTextViewCar.setOnClickListener(this);
        tvFullNum = findViewById(R.id.tv_full_num);
        tvEmptyNum = findViewById(R.id.tv_empty_num);
        // Shows the initial counts, which are 0 because both lists start empty.
        setCylinderNum();

    }

    /**
     * 设置瓶子数量
     */
    private void setCylinderNum() {
        // Formats each count into the cyclinder_num string, e.g. three scanned full bottles gives
        // that string with 3.
        tvFullNum.setText(ResUtils.getString(R.string.cyclinder_num, mFullLists.size()));
        tvEmptyNum.setText(ResUtils.getString(R.string.cyclinder_num, mEmptyLists.size()));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child activities are ignored, so earlier selections and lists stay
        // as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAR_VEHICLE) {
                // The picker returns the chosen vehicle as a serialized bean under the "data"
                // extra, and its id also becomes carId.
                carBean = (TransportVehicleListBean) data.getSerializableExtra("data");
                carId = carBean.getId();
                arrowTextViewCar.setText(carBean.getPlateNo());
            } else if (requestCode == REQUEST_CAR_SALES) {//车牌号
                //直销车
                salesCarBean = (SalesTruckListBean) data.getSerializableExtra("data");
                carId = salesCarBean.getId();
                arrowTextViewCar.setText(salesCarBean.getPlateNumber());
            } else if (requestCode == REQUEST_RECEIVE_FULL) {
                // The current full list was sent out when the child was launched, so the returned
                // list is taken as the whole new content; a null result leaves the list untouched.
                List<ScanReceiveBottleBean.DetailsBean> detailsBeans = (List<ScanReceiveBottleBean.DetailsBean>) data.getSerializableExtra("data");
                if (detailsBeans != null) {
                    mFullLists.clear();
                    mFullLists.addAll(detailsBeans);
                    setCylinderNum();
                }
            } else if (requestCode == REQUEST_RECEIVE_EMPTY) {
                // Same replacement rule as the full list, applied to empty bottles.
                List<ScanReceiveBottleBean.DetailsBean> detailsBeans = (List<ScanReceiveBottleBean.DetailsBean>) data.getSerializableExtra("data");
                if (detailsBeans != null) {
                    mEmptyLists.clear();
                    mEmptyLists.addAll(detailsBeans);
                    setCylinderNum();
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Any click that CalendarUtils.allowClick rejects is dropped before dispatch.
        if(!CalendarUtils.allowClick()){
            return;
        }
        int id = v.getId();
        if (id == R.id.layout_page_back) {
            finish();
        } else if (id == R.id.arrow_textview_type) {
            // Once any bottle is listed, the type cannot change, which keeps the listed bottles
            // tied to the objectType and objectId they were collected under.
            if (mEmptyLists.size() != 0 || mFullLists.size() != 0) {
                return;
            }
            // The IS_ASPIRATOR flag restricts the choice to the sales vehicle type.
            if (SPForHBUtil.getInstance().getBoolean(SPForHBUtil.IS_ASPIRATOR)) {
                // Passing -1 means no item is preselected.
                new AlertDialog.Builder(this, R.style.MyDialog).setSingleChoiceItems(aspiratorChooseLists, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        carType = 2;
                        arrowTextViewType.setText(aspiratorChooseLists[i]);
                        dialogInterface.dismiss();
                    }
                }).show();
            } else {
                new AlertDialog.Builder(this, R.style.MyDialog).setSingleChoiceItems(chooseLists, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (i == 0) {
                            carType = 1;
                        } else {
                            carType = 2;
                        }
                        arrowTextViewType.setText(chooseLists[i]);
                        // Clearing the vehicle text makes the user pick a vehicle again, because
                        // the bottle and submit actions check that text before proceeding.
                        arrowTextViewCar.setText("");
                        dialogInterface.dismiss();
                    }
                }).show();
            }

        } else if (id == R.id.arrow_textview_car) {
            // Vehicle selection is locked by the same rule as the type once bottles are listed.
            if (mEmptyLists.size() != 0 || mFullLists.size() != 0) {
                return;
            }
            // Type 1 opens the transport vehicle picker, type 2 the sales vehicle picker, and 0
            // only shows a toast.
            if (carType == 1) {
                Intent intent = new Intent(this, ChooseCarActivity.class);
                startActivityForResult(intent, REQUEST_CAR_VEHICLE);
            } else if (carType == 2) {
                Intent intent = new Intent(this, ChooseSalesTruckActivity.class);
                startActivityForResult(intent, REQUEST_CAR_SALES);
            } else {
                ToastUtil.showCenterToast("请先选择车辆类型");
            }

        } else if (id == R.id.full_layout) {
            // These checks read the displayed texts rather than carType or carId, so an empty
            // vehicle label blocks the action even if an id is still stored.
            if (TextUtils.isEmpty(arrowTextViewType.getText())) {
                ToastUtil.showCenterToast("请选择车辆类型");
                return;
            }
            if (TextUtils.isEmpty(arrowTextViewCar.getText())) {
                ToastUtil.showCenterToast("请选择车辆");
                return;
            }
            Intent intent = new Intent(this, CylinderResultActivity.class);
            intent.putExtra("data", mFullLists);
            intent.putExtra("isEmpty", false);
            // Example: carType 2 sends objectType 3; carType 1 sends 4.
            intent.putExtra("objectType", carType == 2 ? SALES_VEHICLE_OBJECT_TYPE : VEHICLE_OBJECT_TYPE);
            intent.putExtra("objectId", carId);
            startActivityForResult(intent, REQUEST_RECEIVE_FULL);
        } else if (id == R.id.iv_full_scan) {
            if (TextUtils.isEmpty(arrowTextViewType.getText())) {
                ToastUtil.showCenterToast("请选择车辆类型");
                return;
            }
            if (TextUtils.isEmpty(arrowTextViewCar.getText())) {
                ToastUtil.showCenterToast("请选择车辆");
                return;
            }
            Intent intent = new Intent(this, CylinderResultActivity.class);
            intent.putExtra("data", mFullLists);
            intent.putExtra("isEmpty", false);
            intent.putExtra("objectType", carType == 2 ? SALES_VEHICLE_OBJECT_TYPE : VEHICLE_OBJECT_TYPE);
            intent.putExtra("objectId", carId);
            // The isScan extra is the only difference from the full_layout branch.
            intent.putExtra("isScan", true);
            startActivityForResult(intent, REQUEST_RECEIVE_FULL);
        } else if (id == R.id.empty_layout) {
            if (TextUtils.isEmpty(arrowTextViewType.getText())) {
                ToastUtil.showCenterToast("请选择车辆类型");
                return;
            }
            if (TextUtils.isEmpty(arrowTextViewCar.getText())) {
                ToastUtil.showCenterToast("请选择车辆");
                return;
            }
            Intent intentE = new Intent(this, CylinderResultActivity.class);
            intentE.putExtra("data", mEmptyLists);
            intentE.putExtra("isEmpty", true);
            intentE.putExtra("objectType", carType == 2 ? SALES_VEHICLE_OBJECT_TYPE : VEHICLE_OBJECT_TYPE);
            intentE.putExtra("objectId", carId);
            // Same launch as the full list, but with the empty list, isEmpty true and the
            // empty-list request code.
            startActivityForResult(intentE, REQUEST_RECEIVE_EMPTY);
        } else if (id == R.id.iv_empty_scan) {
            if (TextUtils.isEmpty(arrowTextViewType.getText())) {
                ToastUtil.showCenterToast("请选择车辆类型");
                return;
            }
            if (TextUtils.isEmpty(arrowTextViewCar.getText())) {
                ToastUtil.showCenterToast("请选择车辆");
                return;
            }
            Intent intentE = new Intent(this, CylinderResultActivity.class);
            intentE.putExtra("data", mEmptyLists);
            intentE.putExtra("isEmpty", true);
            intentE.putExtra("objectType", carType == 2 ? SALES_VEHICLE_OBJECT_TYPE : VEHICLE_OBJECT_TYPE);
            intentE.putExtra("objectId", carId);
            intentE.putExtra("isScan", true);
            // Scan variant of the empty-bottle launch, marked with isScan.
            startActivityForResult(intentE, REQUEST_RECEIVE_EMPTY);
        } else if (id == R.id.btn_submit) {
            if (TextUtils.isEmpty(arrowTextViewType.getText())) {
                ToastUtil.showCenterToast("请选择车辆类型");
                return;
            }
            if (TextUtils.isEmpty(arrowTextViewCar.getText())) {
                ToastUtil.showCenterToast("请选择车辆");
                return;
            }
            // Submitting requires at least one bottle in either list.
            if (mEmptyLists.size() == 0 && mFullLists.size() == 0) {
                ToastUtil.showCenterToast("请添加气瓶");
                return;
            }
            // The merged list puts full bottles first, then empty ones.
            List<ScanReceiveBottleBean.DetailsBean> detailsBeans = new ArrayList<>();
            detailsBeans.addAll(mFullLists);
            detailsBeans.addAll(mEmptyLists);
            ScanReceiveBottleBean bean = new ScanReceiveBottleBean();
            // The object id comes from the bean matching carType, not from carId.
            if (carType == 1) {
                bean.setObjectType(VEHICLE_OBJECT_TYPE);
                bean.setObjectId(carBean.getId());
            } else {
                bean.setObjectType(SALES_VEHICLE_OBJECT_TYPE);
                bean.setObjectId(salesCarBean.getId());
            }
            bean.setCarType(carType);
            bean.setDetails(detailsBeans);
            // The request runs asynchronously; the loading dialog shown next stays up until
            // onSucess or onFailure hides it.
            mCustomerBiz.scanReceiveBottle(REQUEST_SUBMIT, bean);
            DialogUtil.getInstance().loadingShow(this, "正在保存。。。");
        } else if (id == R.id.btn_cancel) {
            // Cancel starts a fresh VehicleActivity and finishes this one, discarding every
            // selection and list; the transition animation is suppressed so the screen appears to
            // reset in place.
            Intent intent = new Intent(this, VehicleActivity.class);
            startActivity(intent);
            overridePendingTransition(0,0);//去除跳转动画
            finish();
        }
    }


    @Override
    public void onSucess(Object t, int what, long mid) {
        // The loading dialog is hidden for any request, but only the submit request shows the
        // success toast and closes the screen.
        DialogUtil.getInstance().loadingHide();
        if (what == REQUEST_SUBMIT) {
            ToastUtil.showSuccessToast(this, "保存成功");
            finish();
        }
    }

    @Override
    public void onFailure(Object t, int what, long mid) {
        DialogUtil.getInstance().loadingHide();
        // The screen stays open on failure, so the user can retry with the same selections; the
        // message appends t.toString().
        ToastUtil.showFailedToast(this, "保存失败 " + t.toString());
    }
}
