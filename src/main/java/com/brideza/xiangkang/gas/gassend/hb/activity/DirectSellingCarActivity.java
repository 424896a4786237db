/*
 * Records cylinders moved on a direct-sales truck for one worker. The user picks a truck and a
 * worker through activities that return a result, builds two barcode lists on a scanning screen,
 * and uploads everything in one request. onActivityResult fills car_id, operator_id and the two
 * lists, and the submit branch of onViewClicked copies them into a
 * RequestOperatorSalesVehicleBean. The second list is sent as full and not received, and the third
 * as empty and received. A successful upload clears only the barcodes, so the same truck and
 * worker can be used for the next batch.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.bean.BarCode_BJ;
import com.brideza.xiangkang.gas.gassend.hb.bean.OperatorListBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestOperatorSalesVehicleBean;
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
 * 直销车收发
 */
public class DirectSellingCarActivity extends AppCompatActivity implements UpdateUI {

    /**
     * These views are injected by ButterKnife.bind in onCreate and are null before it runs.
     */
    @BindView(R.id.layout_page_back)
    RelativeLayout layoutPageBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.layout_content)
    RelativeLayout layoutContent;
    @BindView(R.id.ll_recycle)
    LinearLayout llRecycle;
    @BindView(R.id.ll_send)
    LinearLayout llSend;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.rl_choose_car)
    RelativeLayout rlChooseCar;
    @BindView(R.id.tv_car)
    TextView tvCar;
    @BindView(R.id.iv_scan_1)
    ImageView ivScan1;
    @BindView(R.id.tv_barcode1)
    TextView tvBarcode1;
    @BindView(R.id.rl_choose_worker)
    RelativeLayout rlChooseWorker;
    @BindView(R.id.tv_worker)
    TextView tvWorker;
    @BindView(R.id.rl1)
    RelativeLayout rl1;
    @BindView(R.id.iv_scan_2)
    ImageView ivScan2;
    @BindView(R.id.tv_barcode2)
    TextView tvBarcode2;
    @BindView(R.id.tv31)
    TextView tv31;
    @BindView(R.id.rl2)
    RelativeLayout rl2;
    @BindView(R.id.iv_scan_3)
    ImageView ivScan3;
    @BindView(R.id.tv_barcode3)
    TextView tvBarcode3;
    @BindView(R.id.tv32)
    TextView tv32;
    @BindView(R.id.rl3)
    RelativeLayout rl3;
    @BindView(R.id.iv_scan_4)
    ImageView ivScan4;
    @BindView(R.id.tv_barcode4)
    TextView tvBarcode4;
    @BindView(R.id.tv41)
    TextView tv41;
    @BindView(R.id.tv42)
    TextView tv42;
    @BindView(R.id.rl4)
    RelativeLayout rl4;

    /**
     * Request codes 88 and 99 differ from 2 and 3, which onActivityResult uses for the two barcode
     * lists.
     */
    private static final int CHOOSE_SALES_TRUCK = 88;//选择车辆
    private static final int CHOOSE_OPERATOR = 99;//选择送气工
    /**
     * Tags the upload so that onSucess clears data only for that reply.
     */
    private static final int REQUEST_UOLOAD_INFO = 1000;//上传收发信息

    private DeliveryBiz deliveryBiz;
    /**
     * Set together with tvCar's text when a truck is picked, so the submit check on tvCar stops an
     * upload before any truck has been chosen.
     */
    private String car_id;  //选中的车辆id
    private String operator_code;//送气工code
    /**
     * Starts as the logged-in operator's id from initView and is replaced when another worker is
     * picked; it is sent as the vehicle operator id.
     */
    private String operator_id; //送气工ID

    /**
     * Barcodes for request codes 2 and 3; each is replaced as a whole by the list returned from
     * the scanning screen.
     */
    private List<BarCode_BJ> barcode_list2;
    private List<BarCode_BJ> barcode_list3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_direct_selling_car);
        // Must run before initView, which writes to bound views.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        deliveryBiz = new DeliveryBiz(this, this);
        barcode_list2 = new ArrayList<>();
        barcode_list3 = new ArrayList<>();
        tvTitle.setText("直销车收发");
        String operator_name = SPForHBUtil.getInstance().getString(SPForHBUtil.OPERATOR_NAME);
        tvWorker.setText(operator_name);
        // The logged-in operator is the default worker, so the worker check on submit passes
        // without a pick as long as a name is stored.
        operator_id = SPForHBUtil.getInstance().getString(SPForHBUtil.OPERATOR_ID);
    }

    @Override
    public void onSucess(Object o, int requestCode, long request_time) {
        // The dialog is hidden for any reply; only the upload reply clears the scanned data.
        DialogUtil.getInstance().loadingHide();
        if (requestCode == REQUEST_UOLOAD_INFO) {
            ToastUtil.show("上传成功");
            clearData();
        }
    }

    //清除数据
    private void clearData() {
        // The truck and worker selections are kept, so a second batch needs only new scans.
        barcode_list2.clear();
        barcode_list3.clear();
        tvBarcode2.setText("");
        tvBarcode3.setText("");
    }

    @Override
    public void onFailure(Object o, int requestCode, long request_time) {
        DialogUtil.getInstance().loadingHide();
        ToastUtil.show(o.toString());
    }

    @OnClick({R.id.layout_page_back, R.id.rl_choose_car, R.id.rl_choose_worker, R.id.rl2, R.id.rl3, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_page_back:
                finish();
                break;
            case R.id.rl_choose_car:
                // The chosen truck comes back through onActivityResult under CHOOSE_SALES_TRUCK.
                startActivityForResult(new Intent(this, ChooseSalesTruckActivity.class), CHOOSE_SALES_TRUCK);
                break;
            case R.id.rl_choose_worker:
                startActivityForResult(new Intent(this, ChooseOperatorActivity.class), CHOOSE_OPERATOR);
                break;
            case R.id.rl2:
                // Passes the current list so the scanning screen opens with the codes already
                // collected; the result comes back under request code 2. The cast works on the
                // ArrayList that initView creates.
                startActivityForResult(new Intent(this, SalesOrderBarcodeList4Activity.class).putExtra("list",
                        (ArrayList<BarCode_BJ>) barcode_list2).putExtra("NotCloseLoop", true), 2);
                break;
            case R.id.rl3:
                startActivityForResult(new Intent(this, SalesOrderBarcodeList4Activity.class).putExtra("list",
                        (ArrayList<BarCode_BJ>) barcode_list3).putExtra("NotCloseLoop", true), 3);
                break;
            case R.id.btn_submit:  //提交收发记录数据
                // A tap that isFastDoubleClick flags is dropped, so a quick second press doesn't
                // send a second upload.
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }
                if (tvCar.getText().toString().trim().isEmpty()) {
                    ToastUtil.show("请先选择直销车");
                    return;
                }
                if (tvWorker.getText().toString().trim().isEmpty()) {
                    ToastUtil.show("请先选择送气工");
                    return;
                }
                // One non-empty list is enough; either one may be empty.
                if (barcode_list2.size() == 0 && barcode_list3.size() == 0) {
                    ToastUtil.show("请先扫描条码");
                    return;
                }
                RequestOperatorSalesVehicleBean requestOperatorSalesVehicleBean = new RequestOperatorSalesVehicleBean();
                requestOperatorSalesVehicleBean.setOperateTime(TimeUtils.getTimeFormat());
                // The submitter fields come from the stored login, while the vehicle operator
                // fields come from the chosen worker.
                requestOperatorSalesVehicleBean.setOperatorId(SPForHBUtil.getInstance().getString(SPForHBUtil.OPERATOR_ID));
                requestOperatorSalesVehicleBean.setOperatorName(SPForHBUtil.getInstance().getString(SPForHBUtil.OPERATOR_NAME));
                requestOperatorSalesVehicleBean.setVehicleOperatorId(operator_id); //送气工Id
                requestOperatorSalesVehicleBean.setVehicleOperatorName(tvWorker.getText().toString().trim()); //送气工名称
                requestOperatorSalesVehicleBean.setVehicleId(car_id); //车辆Id
                requestOperatorSalesVehicleBean.setVehiclePlateNumber(tvCar.getText().toString().trim());
                List<RequestOperatorSalesVehicleBean.DetailsBean> details = new ArrayList<>();
                if (barcode_list2.size() > 0) {
                    for (BarCode_BJ barCodeBj : barcode_list2) {
                        RequestOperatorSalesVehicleBean.DetailsBean detailsBean = new RequestOperatorSalesVehicleBean.DetailsBean();
                        detailsBean.setBarcode(barCodeBj.getBarcode());
                        // Entries from list 2 are sent as full and not received, each keeping its
                        // scanned error code.
                        detailsBean.setIsFull(true);
                        detailsBean.setIsReceive(false);
                        detailsBean.setErrorCode(barCodeBj.getErrorCode());
                        details.add(detailsBean);
                    }
                }
                if (barcode_list3.size() > 0) {
                    for (BarCode_BJ barCodeBj : barcode_list3) {
                        RequestOperatorSalesVehicleBean.DetailsBean detailsBean = new RequestOperatorSalesVehicleBean.DetailsBean();
                        detailsBean.setBarcode(barCodeBj.getBarcode());
                        detailsBean.setIsFull(false);
                        // Entries from list 3 are the opposite: empty and received.
                        detailsBean.setIsReceive(true);
                        detailsBean.setErrorCode(barCodeBj.getErrorCode());
                        details.add(detailsBean);
                    }
                }
                requestOperatorSalesVehicleBean.setDetails(details);
                DialogUtil.getInstance().loadingShow(this, "上传中，请稍后...");
                // The lists are cleared only in onSucess, so after a failure the scans remain and
                // the user can submit again.
                deliveryBiz.operatorSalesVehicle(REQUEST_UOLOAD_INFO, requestOperatorSalesVehicleBean); //上传
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or scan returns early, leaving the previous truck, worker or list
        // untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case CHOOSE_SALES_TRUCK:
                if (data != null && data.getExtras() != null) {
                    // The chosen item arrives as a Serializable extra under the key data.
                    SalesTruckListBean salesTruckListBean = (SalesTruckListBean) data.getExtras().getSerializable("data");
                    if (salesTruckListBean == null) {
                        return;
                    }
                    tvCar.setText(salesTruckListBean.getPlateNumber());
                    car_id = salesTruckListBean.getId();
                }
                break;
            case CHOOSE_OPERATOR:
                if (data != null && data.getExtras() != null) {
                    OperatorListBean operatorListBean = (OperatorListBean) data.getExtras().getSerializable("data");
                    if (operatorListBean == null) {
                        return;
                    }
                    tvWorker.setText(operatorListBean.getOperatorName());
                    operator_code = operatorListBean.getOperatorCode();
                    operator_id = operatorListBean.getOperatorId();
                }
                break;
            case 2:
                if ((data != null) && (data.getExtras()) != null) {
                    // The returned VALUE list replaces the old one, and its barcodes are shown
                    // joined by commas.
                    barcode_list2 = (List<BarCode_BJ>) data.getExtras().getSerializable("VALUE");
                    tvBarcode2.setText(listToString(barcode_list2));
                }
                break;
            case 3:
                if ((data != null) && (data.getExtras()) != null) {
                    barcode_list3 = (List<BarCode_BJ>) data.getExtras().getSerializable("VALUE");
                    tvBarcode3.setText(listToString(barcode_list3));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Joins the barcodes with commas: codes A and B build A,B, with a trailing comma, and the last
     * character is cut off to give A,B. A null or empty list gives an empty string.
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
}
