/*
 * Lets an operator gather cylinder barcodes in four groups for one supply station and upload them
 * together in a single request. The station and delivery worker start from values stored in
 * SPForHBUtil. A station list loaded through DeliveryBiz can then replace the station and feeds
 * the station picker. Each group row opens SalesOrderBarcodeList4Activity under request codes 1 to
 * 4, and onActivityResult swaps in the returned list. The worker is chosen through
 * ChooseOperatorActivity under code 99. Submit turns every group into CylindersBean entries whose
 * full and receive flags depend on the group, and DeliveryBiz results come back through onSucess
 * or onFailure, matched by request code.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.bean.BarCode_BJ;
import com.brideza.xiangkang.gas.gassend.hb.bean.OperatorListBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestSupplyStationOperatorBean2;
import com.brideza.xiangkang.gas.gassend.hb.bean.ShopListBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.UncompletedOrderListBean;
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

/**
 * Implements UpdateUI so that DeliveryBiz results arrive in onSucess and onFailure. The int
 * request code tells an upload reply apart from a station-list reply.
 */
public class AddShopTransportationActivity extends FragmentActivity implements View.OnClickListener, UpdateUI {
    private TextView tv_barcode1, tv_barcode2,tv_barcode3, tv_barcode4;
    /**
     * Submit maps each group to fixed flags: group 1 is empty and not received, group 2 is full
     * and not received, group 3 is empty and received, group 4 is full and received.
     * onActivityResult replaces these references with the returned lists rather than filling them.
     */
    private List<BarCode_BJ> barcode_list1 = new ArrayList<>();
    private List<BarCode_BJ> barcode_list2 = new ArrayList<>();
    private List<BarCode_BJ> barcode_list3 = new ArrayList<>();
    private List<BarCode_BJ> barcode_list4 = new ArrayList<>();

    private RelativeLayout rl1, rl2, rl3, rl4;
    private Button btn_submit;
    private TextView tv_station, tv_worker;
    private RelativeLayout rl_choose_worker;
    private RelativeLayout rl_choose_station;

    private String OperatorNum;// 送气工工号
    private String operatorGuid;// 送气工GUID
    private String shop_id;// 供应站id

    private DeliveryBiz deliveryBiz;
    /**
     * The upload and the station-list fetch use different codes, so onSucess can tell which
     * request a response belongs to.
     */
    private int REQUEST_UOLOAD_INFO = 1000;
    private int REQUEST_GET_LIST = 2000;
    /**
     * Filled by the station-list response. chooseShop shows nothing while this is still empty.
     */
    private List<ShopListBean> shopListBeans = new ArrayList<>();
    /**
     * An index into shopListBeans that keeps the last selected position in the station dialog.
     */
    private int choose_pos = 0;

    private LinearLayout ll_order;
    private RecyclerView recycler_view;
    private List<UncompletedOrderListBean> uncompletedOrderList = new ArrayList<>();
    private String operator_code;
    private String operator_id;
    private String companyCode;
    private String userId;
    private Gson gson = new Gson();
    /**
     * Set only in the 3303 company mode. It is forwarded to the worker picker.
     */
    private boolean isWz;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_shop_transportation);
        operatorGuid = SPForHBUtil.getInstance().getString(SPForHBUtil.OPERATOR_ID);//// 送气工GUID
        // Reads the same preference key as userId. The upload sends it as the operator code, next
        // to the chosen delivery worker's code.
        OperatorNum = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_USERID);
        initView();
    }


    private void initView() {
        // The activity is passed in both arguments; responses return through this class's UpdateUI
        // methods.
        deliveryBiz = new DeliveryBiz(this, this);


        tv_barcode1 = findViewById(R.id.tv_barcode1);
        tv_barcode2 = findViewById(R.id.tv_barcode2);
        tv_barcode3 = findViewById(R.id.tv_barcode3);
        tv_barcode4 = findViewById(R.id.tv_barcode4);

        tv_station = findViewById(R.id.tv_station);
        tv_worker = findViewById(R.id.tv_worker);

        rl1 = findViewById(R.id.rl1);
        rl2 = findViewById(R.id.rl2);
        rl3 = findViewById(R.id.rl3);
        rl4 = findViewById(R.id.rl4);


        ll_order = findViewById(R.id.ll_order);
        recycler_view = findViewById(R.id.recycler_view);


        rl_choose_station = findViewById(R.id.rl_choose_station);
        rl_choose_worker = findViewById(R.id.rl_choose_worker);
        btn_submit = findViewById(R.id.btn_submit);
        TextView tv_title = findViewById(R.id.tv_title);

        companyCode = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID);
        userId = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_USERID);
        // In this mode the row for group 1 is hidden, so that group can only stay empty from the
        // UI.
        if ( companyCode != null && companyCode.startsWith("3303")){// 3303开头的公司：出入库模式
            tv_title.setText(getString(R.string.in_out_storage));
            rl1.setVisibility(View.GONE);
            isWz = true;
        }

        // Restores the station last picked in chooseShop. The key joins company code, user id and
        // "shop", for example "C1" + "U9" gives "C1U9shop", so each company and user pair keeps
        // its own choice.
        if (companyCode != null && userId != null){
            ShopListBean shopListBean = gson.fromJson(SPForHBUtil.getInstance().getString(companyCode+userId+"shop"),ShopListBean.class);
            if (shopListBean != null){
                tv_station.setText(shopListBean.getSupplyStationName());
                shop_id = shopListBean.getSupplyStationGuid();
            }
        }



        rl1.setOnClickListener(this);
        rl2.setOnClickListener(this);
        rl3.setOnClickListener(this);
        rl4.setOnClickListener(this);
        LinearLayoutManager rvLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recycler_view.setLayoutManager(rvLayoutManager);
        recycler_view.setNestedScrollingEnabled(false); //禁止recyclerView滚动
        recycler_view.setHasFixedSize(false);

        rl_choose_worker.setOnClickListener(this);
        rl_choose_station.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        // The list reply comes later, and onSucess may then replace the cached station with the
        // one matching BELONG_TO.
        deliveryBiz.getShopList(REQUEST_GET_LIST);
        // Defaults the worker to the stored operator. A pick from ChooseOperatorActivity later
        // overwrites operator_code and operator_id, but not operatorGuid.
        tv_worker.setText(SPForHBUtil.getInstance().getString(SPForHBUtil.OPERATOR_NAME));
        operatorGuid = SPForHBUtil.getInstance().getString(SPForHBUtil.OPERATOR_ID);//// 送气工GUID
        operator_id = SPForHBUtil.getInstance().getString(SPForHBUtil.OPERATOR_ID);
        operator_code = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_WORKERCODE);

    }

    /**
     * Guards the scan rows on shop_id, not on the station text, because the scanning screen
     * receives shop_id as STATIONID.
     */
    private boolean isNext() {
        boolean isNext = true;
        if (TextUtils.isEmpty(shop_id)) {
            isNext = false;
            ToastUtil.showErr("请选择供应站");
        }
        return isNext;
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.btn_submit:
                // A second tap in quick succession is ignored, so the same upload is not sent
                // twice.
                if (ButtonUtils.isFastDoubleClick()) {
                    break;
                }
                // Submit checks the visible text. Every path shown sets tv_station and shop_id
                // together, so an empty label means no station.
                if (tv_station.getText().toString().trim().isEmpty()) {
                    ToastUtil.show("请先选择供应站");
                    break;
                }
                if (tv_worker.getText().toString().trim().isEmpty()) {
                    ToastUtil.show("请先选择送气工");
                    break;
                }
                // At least one of the four groups must hold a barcode; otherwise nothing is sent.
                if (barcode_list1.size() == 0 &&
                        barcode_list2.size() == 0 &&
                        barcode_list3.size() == 0 &&
                        barcode_list4.size() == 0) {
                    ToastUtil.show("请先扫描条码");
                } else {
                    // The operator fields carry the logged-in user from preferences. The
                    // delivery-man fields carry the worker chosen on this screen.
                    RequestSupplyStationOperatorBean2 uploadBean = new RequestSupplyStationOperatorBean2();
                    uploadBean.setOperationTime(TimeUtils.getTimeFormat());
                    uploadBean.setOperatorCode(OperatorNum);
                    uploadBean.setOperatorId(operatorGuid);
                    uploadBean.setDeliveryManCode(operator_code);
                    uploadBean.setDeliveryManId(operator_id);
                    uploadBean.setSupplyStationId(shop_id);
                    List<RequestSupplyStationOperatorBean2.CylindersBean> cylinders = new ArrayList<>();
                    // Each group is copied into its own beans, keeping each barcode's error code
                    // and setting the flags for that group. Order in the request is group 1, then
                    // 2, 3 and 4.
                    if (barcode_list1.size() > 0) {
                        for (BarCode_BJ b : barcode_list1) {
                            RequestSupplyStationOperatorBean2.CylindersBean cylindersBean = new RequestSupplyStationOperatorBean2.CylindersBean();
                            cylindersBean.setBarcode(b.getBarcode());
                            cylindersBean.setIsFull(false);
                            cylindersBean.setReceive(false);
                            cylindersBean.setErrorCode(b.getErrorCode());
                            cylinders.add(cylindersBean);
                        }
                    }
                    if (barcode_list2.size() > 0) {
                        for (BarCode_BJ b : barcode_list2) {
                            RequestSupplyStationOperatorBean2.CylindersBean cylindersBean = new RequestSupplyStationOperatorBean2.CylindersBean();
                            cylindersBean.setBarcode(b.getBarcode());
                            cylindersBean.setIsFull(true);
                            cylindersBean.setReceive(false);
                            cylindersBean.setErrorCode(b.getErrorCode());
                            cylinders.add(cylindersBean);
                        }
                    }
                    if (barcode_list3.size() > 0) {
                        for (BarCode_BJ b : barcode_list3) {
                            RequestSupplyStationOperatorBean2.CylindersBean cylindersBean = new RequestSupplyStationOperatorBean2.CylindersBean();
                            cylindersBean.setBarcode(b.getBarcode());
                            cylindersBean.setIsFull(false);
                            cylindersBean.setReceive(true);
                            cylindersBean.setErrorCode(b.getErrorCode());
                            cylinders.add(cylindersBean);
                        }
                    }
                    if (barcode_list4.size() > 0) {
                        for (BarCode_BJ b : barcode_list4) {
                            RequestSupplyStationOperatorBean2.CylindersBean cylindersBean = new RequestSupplyStationOperatorBean2.CylindersBean();
                            cylindersBean.setBarcode(b.getBarcode());
                            cylindersBean.setIsFull(true);
                            cylindersBean.setReceive(true);
                            cylindersBean.setErrorCode(b.getErrorCode());
                            cylinders.add(cylindersBean);
                        }
                    }
                    uploadBean.setCylinders(cylinders);
                    // The loading dialog is closed in both onSucess and onFailure, so every reply
                    // clears it.
                    DialogUtil.getInstance().loadingShow(this, "上传中，请稍后...");
                    deliveryBiz.supplyStationOperator(REQUEST_UOLOAD_INFO, uploadBean);


                }
                break;
            case R.id.rl1:
                if (!isNext()) {
                    break;
                }
                 // All four rows open the same screen with the current list, so earlier scans
                 // appear again. Rows 1 and 2 send toStation false with SendOrRecycleType 1, and
                 // rows 3 and 4 send toStation true with type 2. IsEmpty is true for rows 1 and 3.
                 // The request code equals the group number, which onActivityResult uses to pick
                 // the list.
                 intent = new Intent(this, SalesOrderBarcodeList4Activity.class);
                intent.putExtra("list", (ArrayList) barcode_list1);
                intent.putExtra("toStation", false);
                intent.putExtra("IsEmpty", true);
                intent.putExtra("GXTYPE", SalesOrderBarcodeList4Activity.MDPSSF);
                intent.putExtra("STATIONID", shop_id);
                intent.putExtra("GXTYPEINT", 3);
                intent.putExtra("TYPE", 2);
                intent.putExtra("SendOrRecycleType", 1);
                startActivityForResult(intent, 1);
                break;
            case R.id.rl2:
                if (!isNext()) {
                    break;
                }
                 intent = new Intent(this, SalesOrderBarcodeList4Activity.class);
                intent.putExtra("list", (ArrayList) barcode_list2);
                intent.putExtra("toStation", false);
                intent.putExtra("IsEmpty", false);
                intent.putExtra("GXTYPE", SalesOrderBarcodeList4Activity.MDPSSF);
                intent.putExtra("STATIONID", shop_id);
                intent.putExtra("GXTYPEINT", 3);
                intent.putExtra("TYPE", 2);
                intent.putExtra("SendOrRecycleType", 1);
                startActivityForResult(intent, 2);
                break;
            case R.id.rl3:
                if (!isNext()) {
                    break;
                }
                 intent = new Intent(this, SalesOrderBarcodeList4Activity.class);
                intent.putExtra("list", (ArrayList) barcode_list3);
                intent.putExtra("toStation", true);
                intent.putExtra("IsEmpty", true);
                intent.putExtra("GXTYPE", SalesOrderBarcodeList4Activity.MDPSSF);
                intent.putExtra("STATIONID", shop_id);
                intent.putExtra("GXTYPEINT", 3);
                intent.putExtra("TYPE", 2);
                intent.putExtra("SendOrRecycleType", 2);
                startActivityForResult(intent, 3);
                break;
            case R.id.rl4:
                if (!isNext()) {
                    break;
                }
                 intent = new Intent(this, SalesOrderBarcodeList4Activity.class);
                intent.putExtra("list", (ArrayList) barcode_list4);
                intent.putExtra("toStation", true);
                intent.putExtra("IsEmpty", false);
                intent.putExtra("GXTYPE", SalesOrderBarcodeList4Activity.MDPSSF);
                intent.putExtra("STATIONID", shop_id);
                intent.putExtra("GXTYPEINT", 3);
                intent.putExtra("TYPE", 2);
                intent.putExtra("SendOrRecycleType", 2);
                startActivityForResult(intent, 4);
                break;
            case R.id.rl_choose_station:
                chooseShop();
                break;
            case R.id.rl_choose_worker://选择送气工
                 // Uncompleted orders are not needed here. The choice comes back under code 99 as
                 // an OperatorListBean.
                 intent = new Intent(this, ChooseOperatorActivity.class);
                intent.putExtra("isNeedGetUncompletedOrder", false);
                intent.putExtra("isWz", isWz);
                startActivityForResult(intent,99);
                break;
        }
    }
    /**
     * 把条码集合转成字符串
     */
    public static String listToString(List<BarCode_BJ> list) {

        // Joins the barcodes with commas and drops the last comma. For example, "A" and "B" build
        // "A,B," and return "A,B". A null or empty list returns "".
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
        // Every branch requires RESULT_OK, so a cancelled scan or pick leaves the earlier list and
        // labels as they were. The returned list replaces the field for that group and is shown as
        // comma-joined text.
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
        }  else if (requestCode == 4 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            barcode_list4 = (List<BarCode_BJ>) bundle.getSerializable("VALUE");
            tv_barcode4.setText(listToString(barcode_list4));
        }else if (requestCode == 99 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            // Only the worker label, code and id change. The station is left as it was.
            OperatorListBean operatorListBean = (OperatorListBean) bundle.getSerializable("data");
            tv_worker.setText(operatorListBean.getOperatorName());
            operator_code = operatorListBean.getOperatorCode();
            operator_id = operatorListBean.getOperatorId();
        }
    }

    @Override
    public void onSucess(Object response, int requestCode, long id) {
        DialogUtil.getInstance().loadingHide();
        if (requestCode == REQUEST_UOLOAD_INFO) {//上传信息
            // A null response or the text "200" counts as success and clears all groups for the
            // next batch.
            if (response == null || response.toString().equals("200")) {
                ToastUtil.show("上传成功");
                clearData();
            } else {
                // Any other response text is shown in a blocking dialog. That dialog's listener
                // also clears the scanned groups.
                showForceDialog("提示", response.toString(), "确定");
            }
        } else if (requestCode == REQUEST_GET_LIST) {
            // Keeps the list for chooseShop and selects the first station whose GUID equals the
            // stored BELONG_TO value. If none matches, the cached station from initView stays.
            shopListBeans = (List<ShopListBean>) response;
            if (shopListBeans != null && shopListBeans.size() > 0) {
                for (ShopListBean bean : shopListBeans) {
                    if (bean.getSupplyStationGuid().equals(SPForHBUtil.getInstance().getString(SPForHBUtil.BELONG_TO))) {
                        shop_id = bean.getSupplyStationGuid();
                        tv_station.setText(bean.getSupplyStationName());
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(Object message, int requestCode, long id) {
        // The scanned groups are kept, so the operator can submit again after a failure.
        DialogUtil.getInstance().loadingHide();
        ToastUtil.show(message.toString());
    }

    /**
     * Clears the current list objects in place and blanks their labels, so the next submit sees
     * all four groups as empty.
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
     * Builds the dialog entries from the loaded stations and preselects the one matching shop_id.
     * If nothing matches, choose_pos keeps its earlier value, starting at 0. For example, if
     * shop_id equals the GUID at index 2, the dialog opens with the third station checked. Tapping
     * an entry applies and saves it at once and closes the dialog.
     */
    public void chooseShop() {
        if (shopListBeans != null && shopListBeans.size() != 0){
            String[] str = new String[shopListBeans.size()];
            for (int i = 0; i < shopListBeans.size(); i++) {
                str[i] = shopListBeans.get(i).getSupplyStationName();
                if (!TextUtils.isEmpty(shop_id))
                    if (shopListBeans.get(i).getSupplyStationGuid().equals(shop_id))
                        choose_pos = i;
            }
            new AlertDialog.Builder(this, R.style.MyDialog)
                    .setTitle("请选择供应站")
                    .setSingleChoiceItems(str, choose_pos, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The picked station sets both the label and shop_id, which keeps the
                            // text check in submit matching isNext.
                            choose_pos = which;
                            tv_station.setText(shopListBeans.get(choose_pos).getSupplyStationName());
                            shop_id = shopListBeans.get(choose_pos).getSupplyStationGuid();
                            if (companyCode != null && userId != null){
                                // Saved as JSON under the same key that initView reads, so the
                                // choice is restored on the next visit.
                                SPForHBUtil.getInstance().save(companyCode+userId+"shop",gson.toJson(shopListBeans.get(choose_pos)));
                            }
                            dialog.cancel();
                        }
                    })
                    .setPositiveButton("取消", null)
                    .create().show();
        }

    }

    private void showForceDialog(String title, String description, String buttonText) {
        // Shows the reply text with a single button. The listener set here clears all scanned
        // groups when the dialog calls it.
        ForceTipsDialogFragment dialog = ForceTipsDialogFragment.Companion.getInstance(title, description, buttonText);
        dialog.show(getSupportFragmentManager(), "");
        dialog.setListener(()->{clearData();});
    }

}
