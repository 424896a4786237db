/*
 * Shows one stored gas-delivery order (orderType 0) or repair bill (orderType 1), found in the
 * local DAO by the type and number in the launching intent, and fills the injected views from it.
 * Company checks on station_code and HttpHelper flags decide which sections appear. Some sections
 * start network requests whose results return through onSucess or onFailure, keyed by the
 * request-code constants. Printing goes either to a built-in printer service or to a Bluetooth
 * printer, which reports back through mHandler. onCreate must set the cylinder flags before
 * initCylinderWeightView reads them, and must call initPop before guide can show the map chooser.
 */
package com.brideza.xiangkang.gas.gassend.ui.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.printer.bluetooth.android.BluetoothPrinter;
import com.smartdevice.aidl.IZKCService;
import com.squareup.picasso.Picasso;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.dao.OrderBillDAO;
import com.brideza.xiangkang.gas.gassend.hb.activity.CylinderMortgageReturnActivtiy;
import com.brideza.xiangkang.gas.gassend.hb.activity.JhySelectUserActivity;
import com.brideza.xiangkang.gas.gassend.hb.adapter.SecurityImageAdapter2;
import com.brideza.xiangkang.gas.gassend.hb.bean.CheckHouseholdInspectionBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CustomerCylinderPledgeBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.GasSupplyAgreement;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.HttpHelper;
import com.brideza.xiangkang.gas.gassend.http.biz.HjzxBiz;
import com.brideza.xiangkang.gas.gassend.http.biz.SecurityBiz;
import com.brideza.xiangkang.gas.gassend.http.biz.SupplyAgreementBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.model.OrderBill;
import com.brideza.xiangkang.gas.gassend.model.OrderBillDetail;
import com.brideza.xiangkang.gas.gassend.model.RequestCylinderWeight;
import com.brideza.xiangkang.gas.gassend.model.sys.AppPreferences;
import com.brideza.xiangkang.gas.gassend.print.PrintHelper;
import com.brideza.xiangkang.gas.gassend.ui.activity.print.Act_PrintConfig;
import com.brideza.xiangkang.gas.gassend.ui.activity.print.BaseActivity;
import com.brideza.xiangkang.gas.gassend.ui.adapter.QpAdapter;
import com.brideza.xiangkang.gas.gassend.ui.adapter.YpAdapter;
import com.brideza.xiangkang.gas.gassend.util.DateUtil;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ListUtil;
import com.brideza.xiangkang.gas.gassend.util.SharedPreferencesUtil;
import com.brideza.xiangkang.gas.gassend.util.StringUtil;
import com.brideza.xiangkang.gas.gassend.util.TimeUtil;
import com.brideza.xiangkang.gas.gassend.util.TimeUtils;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;
import com.brideza.xiangkang.gas.gassend.util.ViewUtils;
import com.brideza.xiangkang.gas.gassend.util.print.PrintUtil;
import com.mivevio.baseLibrary.ZkcManager;

import java.math.BigDecimal;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(value = R.layout.act_orderbill_view)
public class Act_OrderBill_View extends BaseActivity implements UpdateUI {

    @ViewInject(R.id.mylist)
    public ListView mListView;
    @ViewInject(R.id.tv_number)
    private TextView tv_number;
    @ViewInject(R.id.tv_orderTime)
    private TextView tv_orderTime;
    @ViewInject(R.id.tv_customerName)
    private TextView tv_customerName;
    @ViewInject(R.id.tv_customerPhone)
    private TextView tv_customerPhone;
    @ViewInject(R.id.tv_customerNumber)
    private TextView tv_customerNumber;
    @ViewInject(R.id.tv_customerAddress)
    private TextView tv_customerAddress;
    @ViewInject(R.id.tv_inform)
    public TextView tv_inform;
    @ViewInject(R.id.tv_informdate)
    public TextView tv_informdate;
    @ViewInject(R.id.tv_sign)
    public TextView tv_sign;
    @ViewInject(R.id.tv_signdate)
    public TextView tv_signdate;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_money)
    private TextView tv_money;
    @ViewInject(R.id.tv_payMethod)
    private TextView tv_payMethod;
    @ViewInject(R.id.tv_payedMoney)
    private TextView tv_payedMoney;
    @ViewInject(R.id.tv_status)
    private TextView tv_status;
    @ViewInject(R.id.tv_detailtxt)
    private TextView tv_detailtxt;
    @ViewInject(R.id.tv_receive_date)
    private TextView tv_receive_date;
    @ViewInject(R.id.llCostDetail)
    public LinearLayout llCostDetail;
    @ViewInject(R.id.tvDeliveryCost)
    public TextView tvDeliveryCost;
    @ViewInject(R.id.tvFloorCost)
    public TextView tvFloorCost;
    @ViewInject(R.id.tv_detailInfo)
    private TextView tv_detailInfo;
    @ViewInject(R.id.btn_barcode)
    private Button btn_barcode;
    @ViewInject(R.id.btn_print)
    private Button btn_print;
    @ViewInject(R.id.ll_barcode_send)
    public LinearLayout ll_barcode_send;
    @ViewInject(R.id.tv_barcode_send)
    private TextView tv_barcode_send;
    @ViewInject(R.id.ll_barcode_receive)
    public LinearLayout ll_barcode_receive;
    @ViewInject(R.id.tv_barcode_receive)
    private TextView tv_barcode_receive;
    @ViewInject(R.id.ll_barcode_title)
    public LinearLayout ll_barcode_title;
    @ViewInject(R.id.tv_salesMan)
    private TextView tv_salesMan;
    @ViewInject(R.id.tv_last_check_time)
    private TextView tv_last_check_time;
    @ViewInject(R.id.tv_gas_supply_agreement_time)
    private TextView tv_gas_supply_agreement_time;
    @ViewInject(R.id.yue_jie_ding_dan)
    public TextView yue_jie_ding_dan;
    @ViewInject(R.id.btn_security)
    private Button btn_security;
    @ViewInject(R.id.cb_cylinder_weight)
    private CheckBox cb_cylinder_weight;

    @ViewInject(R.id.rl_sign)
    public RelativeLayout rl_sign;   //签名
    @ViewInject(R.id.iv_sign)
    public ImageView iv_sign;
    @ViewInject(R.id.ll_sign)
    public LinearLayout ll_sign;
    @ViewInject(R.id.recyclerView_iv)
    public RecyclerView recyclerView_iv;
    @ViewInject(R.id.et_batch_num)
    public EditText et_batch_num;

    @ViewInject(R.id.rl_yp)
    public RelativeLayout rl_yp;
    @ViewInject(R.id.rl_yp_detail)
    public RelativeLayout rl_yp_detail;
    @ViewInject(R.id.rl_qp_detail)
    public RelativeLayout rl_qp_detail;

    @ViewInject(R.id.rl_qp)
    public RelativeLayout rl_qp;
    @ViewInject(R.id.recyclerView_1)
    public RecyclerView recyclerView_1;
    @ViewInject(R.id.recyclerView_2)
    public RecyclerView recyclerView_2;
    @ViewInject(R.id.tv_remark)
    public TextView tv_remark;

    @ViewInject(R.id.ll_mortgage)
    public LinearLayout ll_mortgage;
    @ViewInject(R.id.iv_guide)
    private ImageView iv_guide;
    @ViewInject(R.id.content)
    private RelativeLayout content;

    /**
     * Built in onCreate from one map per detail row; the layout keeps it only so the ListView can
     * render.
     */
    private SimpleAdapter adapter;
    /**
     * Drives the three-column grid of delivery photos; created only when a comma-separated URL
     * list is non-empty.
     */
    private SecurityImageAdapter2 adapter_iv;
    @ViewInject(R.id.ly_send_smart)
    private LinearLayout ly_send_smart;
    @ViewInject(R.id.et_send_smart)
    public EditText et_send_smart;
    @ViewInject(R.id.ly_send_common)
    private LinearLayout ly_send_common;
    @ViewInject(R.id.et_send_common)
    public EditText et_send_common;
    @ViewInject(R.id.ly_send_other)
    private LinearLayout ly_send_other;
    @ViewInject(R.id.et_send_other)
    public EditText et_send_other;
    @ViewInject(R.id.ly_recycle_smart)
    private LinearLayout ly_recycle_smart;
    @ViewInject(R.id.et_recycle_smart)
    public EditText et_recycle_smart;
    @ViewInject(R.id.ly_recycle_common)
    private LinearLayout ly_recycle_common;
    @ViewInject(R.id.et_recycle_common)
    public EditText et_recycle_common;
    @ViewInject(R.id.ly_recycle_other)
    private LinearLayout ly_recycle_other;
    @ViewInject(R.id.et_recycle_other)
    public EditText et_recycle_other;
    @ViewInject(R.id.ly_price_smart)
    private LinearLayout ly_price_smart;
    @ViewInject(R.id.tv_price_smart)
    public TextView tv_price_smart;
    @ViewInject(R.id.ly_price_common)
    private LinearLayout ly_price_common;
    @ViewInject(R.id.tv_price_common)
    public TextView tv_price_common;
    @ViewInject(R.id.ly_price_other)
    private LinearLayout ly_price_other;
    @ViewInject(R.id.tv_price_other)
    public TextView tv_price_other;
    @ViewInject(R.id.ly_net_weight_smart)
    private LinearLayout ly_net_weight_smart;
    @ViewInject(R.id.tv_net_weight_smart)
    public TextView tv_net_weight_smart;
    @ViewInject(R.id.ly_net_weight_common)
    private LinearLayout ly_net_weight_common;
    @ViewInject(R.id.tv_net_weight_common)
    public TextView tv_net_weight_common;
    @ViewInject(R.id.ly_net_weight_other)
    private LinearLayout ly_net_weight_other;
    @ViewInject(R.id.tv_net_weight_other)
    public TextView tv_net_weight_other;
    @ViewInject(R.id.ly_add_cylinder_weight)
    private LinearLayout ly_add_cylinder_weight;
    @ViewInject(R.id.tv_net_weight_total)
    public TextView tv_net_weight_total;
    @ViewInject(R.id.btn_customerCall)
    private Button btn_customerCall;
    @ViewInject(R.id.ly_content_cylinder_weight)
    private LinearLayout ly_content_cylinder_weight;
    /**
     * Set to this in onCreate so anonymous listeners and mHandler can start activities and print
     * without an outer-class reference.
     */
    private Context mContext;
    private ApplicationGas app = null;
    private AppPreferences mPref = null;

    /**
     * Stays null when the DAO finds no bill for the given type and number; onCreate then skips
     * every data-binding step.
     */
    private OrderBill mInfo = null; //一张订单一些信息
    /**
     * 0 means gas order, 1 means repair bill; Bundle.getInt returns 0 when the extra is missing,
     * so a missing extra is treated as an order.
     */
    private int orderType = 0;

    /**
     * Set while onCreate walks the detail specifications, then read by initCylinderWeightView to
     * choose which of the smart, common and other weight rows to show.
     */
    private boolean isCommonShow;
    private boolean isSmartShow;
    private boolean isOtherShow;

    /**
     * Static, so every instance shares them and they outlive one activity; onStop and mHandler
     * case 102 reset isClose and isPrint to false.
     */
    private static boolean isClose = false;
    private static boolean isPrint = false;
    private static boolean isConnecting = false;

    /**
     * Each biz is created only in the branch that needs it; its answers arrive in onSucess or
     * onFailure with the request code passed as type.
     */
    private SecurityBiz securityBiz;
    private SupplyAgreementBiz supplyAgreementBiz;
    private HjzxBiz hjzxBiz;

    /**
     * Passed to the biz calls and compared with the type argument in onSucess to route each
     * response to its section.
     */
    public static final int CHECK_SECURITY = 1000;
    public static final int GAS_SUPPLY_AGREEMENT = 2000;
    public static final int REQUEST_GET_PLEDGE_NUM = 8000;

    /**
     * Company id read once in onCreate, defaulting to an empty string; every HttpHelper company
     * check in this class tests this value.
     */
    private String station_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any injected view is touched; calling it after the first setText would
        // fail on a null field.
        x.view().inject(this);
        mContext = this;
        app = (ApplicationGas) getApplication();
        mPref = ApplicationGas.appPreferences;
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras, since the bundle is used without a null check
        // here and later in the click listeners.
        orderType = bundle.getInt("orderType");
        // Values other than 0 and 1 change no titles or sections, leaving the layout defaults in
        // place.
        if (orderType == 0) {
            tv_title.setText("订单明细");
            tv_detailtxt.setText("订气明细");
            llCostDetail.setVisibility(View.VISIBLE);
        } else if (1 == orderType) {
            tv_title.setText("维修单明细");
            tv_detailtxt.setText("维修明细");
            //扫条形码
            ll_barcode_title.setVisibility(View.GONE);
            ll_barcode_send.setVisibility(View.GONE);
            ll_barcode_receive.setVisibility(View.GONE);
            llCostDetail.setVisibility(View.GONE);
        }

        station_code = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID, "");

        String orderNumber = bundle.getString("number");

        if (HttpHelper.isNNBY(station_code)) {
            btn_security.setVisibility(View.VISIBLE);
        }

        // The lookup uses both type and number, so an order and a repair bill with the same number
        // are kept apart.
        mInfo = OrderBillDAO.getInstance().queryOrderBill(orderType, orderNumber);
        if (mInfo != null) {

            // Only the build whose app_name resource equals this literal starts the inspection and
            // supply-agreement lookups, and only for orders.
            if (getResources().getString(R.string.app_name).equals("瓶安姑苏")) {
                if (orderType == 0) {
                    tv_last_check_time.setVisibility(View.VISIBLE);
                    tv_gas_supply_agreement_time.setVisibility(View.VISIBLE);

                    securityBiz = new SecurityBiz(this, this);
                    supplyAgreementBiz = new SupplyAgreementBiz(this, this);

                    // A single loading dialog covers both requests; the first onSucess or
                    // onFailure to arrive hides it, whichever request it belongs to.
                    DialogUtil.getInstance().loadingShow(this, "客户信息查询中，请稍后...");
                    securityBiz.checkHouseholdInspection(CHECK_SECURITY, mInfo.getCustomerId());

                    supplyAgreementBiz.getData(GAS_SUPPLY_AGREEMENT, mInfo.getCustomerId());
                }
            }
            if (HttpHelper.isJHY(station_code)) {
                if (orderType == 0) {
                    // A null salesman is shown as an empty value, giving the text "业务员:" with
                    // nothing after it.
                    String salesM = "";
                    if (mInfo.getSalesMan() == null) {
                        salesM = "";
                    } else {
                        salesM = mInfo.getSalesMan();
                    }
                    tv_salesMan.setVisibility(View.VISIBLE);
                    tv_salesMan.setText("业务员:" + salesM);
                }
            }

            //显示数据

            tv_number.setText(mInfo.getNumber());
            tv_orderTime.setText(DateUtil.format(mInfo.getOrderTime(), "MM月dd日 HH:mm"));
            tv_customerName.setText(mInfo.getCustomerName());
            tv_customerPhone.setText("电话:" + mInfo.getCustomerPhone());
            tv_customerNumber.setText(mInfo.getCustomerNumber());
            tv_customerAddress.setText(mInfo.getCustomerAddress());
            if (HttpHelper.needShowSign) {
                tv_sign.setVisibility(View.VISIBLE);
                tv_inform.setVisibility(View.VISIBLE);

                // The customer counts as signed if either a non-empty signdate exists or sign
                // equals "1"; for example signdate null with sign "1" still shows 是.
                if((mInfo.getSigndate() != null && !mInfo.getSigndate().equals("")) || (mInfo.getSign() != null && mInfo.getSign().equals("1"))){
                    tv_sign.setText("客户是否签约：是");
                }else{
                    tv_sign.setText("客户是否签约：否");
                }

                if((mInfo.getInformdate() != null) && !mInfo.getInformdate().equals("")){
                    tv_inform.setText("是否告知客户：是");
                }else {
                    tv_inform.setText("是否告知客户：否");
                }

            } else {
                tv_sign.setVisibility(View.GONE);
                tv_inform.setVisibility(View.GONE);
            }

            // Only company-JHY orders show the requested delivery window, joining the stored start
            // and end dates with "~".
            if (HttpHelper.isJHY(station_code) && orderType == 0) {
                tv_receive_date.setVisibility(View.VISIBLE);
                String receiveStartData = mInfo.getOrderReceiveStartDate();
                String receiveEnderDate = mInfo.getOrderReceiveEndDate();
                tv_receive_date.setText("要求送达时间："
                        + receiveStartData + "~" + receiveEnderDate);
            }

            // An intent extra payMoney overrides the stored paid amount; an empty or missing extra
            // falls back to mInfo.getPayedMoney(). A non-numeric extra makes parseDouble throw.
            double payedMoney;
            if (bundle.getString("payMoney") != null && !bundle.getString("payMoney").equals("")) {
                payedMoney = Double.parseDouble(bundle.getString("payMoney"));
            } else {
                payedMoney = mInfo.getPayedMoney();
            }

            // A month-end bill (monthend "2") shows its label and forces the displayed paid amount
            // to 0.0, whatever the earlier step chose.
            if (HttpHelper.needYueJie) {
                if (mInfo.getMonthend() != null && mInfo.getMonthend().equals("2")) {
                    //月结的订单
                    yue_jie_ding_dan.setVisibility(View.VISIBLE);
                    payedMoney = 0.0;
                } else {
                    yue_jie_ding_dan.setVisibility(View.GONE);
                }
            }
            tv_remark.setText("备注:" + mInfo.getRemark());

            tv_status.setText(mInfo.getStatusTxt());

            // In this mode payMethod 1 is shown as already paid and also forces the paid amount to
            // 0.0; every other value is shown as cash on delivery.
            if (HttpHelper.needShowWeiXin) {
                if (mInfo.getPayMethod() == 1) {
                    tv_money.setText(StringUtil.trimString(mInfo.getMoney()) + "(已支付)");
                    tv_payMethod.setText("微信已支付");
                    payedMoney = 0.0;
                } else {
                    tv_money.setText(StringUtil.trimString(mInfo.getMoney()));
                    tv_payMethod.setText("货到付款");
                }
            } else {
                // Without that mode the labels are 0 for cash on delivery, 4 for prepayment and
                // anything else for "其它".
                if (mInfo.getPayMethod() == 0) {
                    tv_payMethod.setText("货到付款");
                } else if (mInfo.getPayMethod() == 4) {
                    tv_payMethod.setText("预付款");
                } else {
                    tv_payMethod.setText("其它");
                }
                if (HttpHelper.isHengyuan(station_code)) {
                    // For this company the money is rounded to a whole number with half-up
                    // rounding: 12.5 shows 13, 12.49 shows 12, and a null amount shows 0.
                    BigDecimal moneyD = BigDecimal.valueOf(mInfo.getMoney() == null ? 0 : mInfo.getMoney());
                    BigDecimal moneyHY = moneyD.setScale(0, BigDecimal.ROUND_HALF_UP);
                    tv_money.setText(moneyHY.toPlainString());

                } else {
                    tv_money.setText(StringUtil.trimString(mInfo.getMoney()));
                }
            }
            // Shown only after both zeroing overrides above have had their chance, so the
            // displayed value is the final one, printed as a double such as 0.0.
            tv_payedMoney.setText(String.valueOf(payedMoney));

            // Details are keyed by the bill number alone and may come back null or empty, which
            // leaves the text and the list blank.
            List<OrderBillDetail> dataList = OrderBillDAO.getInstance().queryOrderBillDetaillList(mInfo.getNumber());

            StringBuilder sbTreatmentInfo = new StringBuilder();
            // Builds one numbered line per detail; an order row reads like "1.费用项目:X; 气体类型:Y;
            // 规格:Z; 数量:2x￥50.0;" and a repair row leaves out the gas type and specification.
            if (dataList != null && dataList.size() > 0) {
                for (int i = 0; i < dataList.size(); i++) {
                    OrderBillDetail info = dataList.get(i);
                    sbTreatmentInfo.append((i + 1) + ".费用项目:" + StringUtil.trimString(info.getCostItem()));
                    if (orderType == 0) {
                        sbTreatmentInfo.append("; 气体类型:" + StringUtil.trimString(info.getGasType()));
                        sbTreatmentInfo.append("; 规格:" + StringUtil.trimString(info.getSpecification()));
                    }
                    sbTreatmentInfo.append("; 数量:" + info.getCount() + "x￥" + info.getPrice());
                    sbTreatmentInfo.append(";\r\n");
                }
            }

            // Delivery and floor costs exist only for orders; for repair bills their container was
            // hidden above.
            if (orderType == 0) {
                tvDeliveryCost.setText(String.valueOf(mInfo.getDeliveryCost()));
                tvFloorCost.setText(String.valueOf(mInfo.getFloorNumberCost()));
            }
            tv_barcode_send.setText(mInfo.getSend());
            tv_barcode_receive.setText(mInfo.getReceive());
            // From here on mInfo carries its detail list, and mInfo is what the print calls
            // receive.
            mInfo.setOrderList(dataList);

            tv_detailInfo.setText(sbTreatmentInfo.toString());
            et_batch_num.setText(mInfo.getBatchNo());


            // One map per detail row feeds the SimpleAdapter; repair bills get an empty
            // specification.
            List<Map<String, Object>> data3 = new ArrayList<Map<String, Object>>();

            if (dataList != null && dataList.size() > 0) {
                for (int i = 0; i < dataList.size(); i++) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("costitem", StringUtil.checkData(dataList.get(i).getCostItem()));
                    if (orderType == 0) {
                        map.put("specification", StringUtil.checkData(dataList.get(i).getSpecification()));
                        String specification = StringUtil.trimString(dataList.get(i).getSpecification());
                        // A specification counts only if it starts with 净气 and names at least one
                        // kind; for example "净气自有15kg" sets isSmartShow, and one text naming two
                        // kinds sets both flags.
                        if (specification.startsWith("净气") && (specification.contains("自有") || specification.contains("普通") || specification.contains("其他"))) {
                            if (specification.contains("自有")) {
                                isSmartShow = true;
                            }
                            if (specification.contains("普通")) {
                                isCommonShow = true;
                            }
                            if (specification.contains("其他")) {
                                isOtherShow = true;
                            }
                        }
                    } else {
                        map.put("specification", "");
                    }
                    map.put("price", StringUtil.checkData(dataList.get(i).getPrice()));
                    map.put("count", StringUtil.checkData(dataList.get(i).getCount()));
                    data3.add(map);
                }
            }

            // SimpleAdapter fills each view id from the key at the same index of the String array,
            // so the two arrays must be read together when changing columns.
            adapter = new SimpleAdapter(this, data3, R.layout.tableitem2, new String[]{"costitem", "specification", "price", "count"},
                    new int[]{R.id.costitem, R.id.specification, R.id.count, R.id.price});
            mListView.setAdapter(adapter);

            // Called after setAdapter, since the height is worked out from the adapter's rows.
            ListUtil.setListViewHeightBasedOnChildren(mListView);


            // Signature image and delivery photos are shown only for company-JHY orders.
            if (HttpHelper.isJHY(station_code) && orderType == 0) {
                ll_sign.setVisibility(View.VISIBLE);

                // Three photos per row; nested scrolling is off so the grid scrolls with the
                // enclosing page.
                GridLayoutManager gridLayoutManager1 = new GridLayoutManager(this, 3);
                recyclerView_iv.setLayoutManager(gridLayoutManager1);
                recyclerView_iv.setNestedScrollingEnabled(false);
                recyclerView_iv.setHasFixedSize(false);

                // The signature URL from the intent takes precedence over the stored one; with
                // neither, the image is hidden. Tapping opens PhotoTouchActivityNew with the same
                // URL under "image".
                if (bundle.getString("signatureImgUrl") != null && !bundle.getString("signatureImgUrl").equals("")) {
                    Picasso.get().load(bundle.getString("signatureImgUrl")).into(iv_sign);
                    iv_sign.setVisibility(View.VISIBLE);
                    iv_sign.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, PhotoTouchActivityNew.class);
                            intent.putExtra("image", bundle.getString("signatureImgUrl"));
                            mContext.startActivity(intent);
                        }
                    });
                } else if (mInfo.getSignatureImgUrl() != null && !mInfo.getSignatureImgUrl().equals("")) {
                    Picasso.get().load(mInfo.getSignatureImgUrl()).into(iv_sign);
                    iv_sign.setVisibility(View.VISIBLE);
                    iv_sign.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, PhotoTouchActivityNew.class);
                            intent.putExtra("image", mInfo.getSignatureImgUrl());
                            mContext.startActivity(intent);
                        }
                    });
                } else {
                    iv_sign.setVisibility(View.GONE);
                }

                // Photo URLs are comma-separated; for example "a.jpg,b.jpg" gives two grid cells.
                // The intent value again takes precedence over the stored record.
                if (bundle.getString("deliveryImgUrl") != null && !bundle.getString("deliveryImgUrl").equals("")) {
                    list_iv = Arrays.asList(bundle.getString("deliveryImgUrl").split(","));
                    if (list_iv != null && list_iv.size() > 0) {
                        adapter_iv = new SecurityImageAdapter2(Act_OrderBill_View.this, list_iv);
                        recyclerView_iv.setAdapter(adapter_iv);
                    }
                } else if (mInfo.getDeliveryImgUrl() != null && !mInfo.getDeliveryImgUrl().equals("")) {
                    list_iv = Arrays.asList(mInfo.getDeliveryImgUrl().split(","));
                    if (list_iv != null && list_iv.size() > 0) {
                        adapter_iv = new SecurityImageAdapter2(Act_OrderBill_View.this, list_iv);
                        recyclerView_iv.setAdapter(adapter_iv);
                    }
                }
            } else {
                ll_sign.setVisibility(View.GONE);
            }

            if (HttpHelper.isJHY(station_code)) {
                // hjzxBiz is created only under this condition, and onResume uses it only when it
                // was created.
                hjzxBiz = new HjzxBiz(this, this);
                ll_mortgage.setVisibility(View.VISIBLE);

                // Both pledge lists get vertical managers now, but their adapters are attached
                // only when the pledge response reaches onSucess.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(Act_OrderBill_View.this, LinearLayoutManager.VERTICAL, false);
                recyclerView_1.setLayoutManager(linearLayoutManager);
                recyclerView_1.setNestedScrollingEnabled(false);
                recyclerView_1.setHasFixedSize(false);

                LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(Act_OrderBill_View.this, LinearLayoutManager.VERTICAL, false);
                recyclerView_2.setLayoutManager(linearLayoutManager2);
                recyclerView_2.setNestedScrollingEnabled(false);
                recyclerView_2.setHasFixedSize(false);

            } else {
                ll_mortgage.setVisibility(View.GONE);
            }
        }

        // Runs even when no bill was found, so pop is never null when guide is clicked.
        initPop();

        // The barcode button is hidden for every bill type.
        btn_barcode.setVisibility(View.GONE);

        // Must stay after the detail loop, because it reads the isSmartShow, isCommonShow and
        // isOtherShow flags set there.
        initCylinderWeightView();
    }

    private void initCylinderWeightView() {
        // The weight section appears only when the bill stores a non-empty cylinderWeight JSON
        // string.
        if (mInfo != null && mInfo.getCylinderWeight() != null && mInfo.getCylinderWeight().length() > 0) {
            Gson gson = new Gson();
            RequestCylinderWeight cylinderWeightBean = gson.fromJson(mInfo.getCylinderWeight(), RequestCylinderWeight.class);
            // If fromJson yields no object the whole weight section stays hidden.
            if (cylinderWeightBean == null) {
                return;
            }
            ly_add_cylinder_weight.setVisibility(View.VISIBLE);
            // Each kind's send, recycle, price and net-weight rows appear only if a detail
            // specification named that kind; the total row does not depend on the flags.
            if (isSmartShow) {
                ly_send_smart.setVisibility(View.VISIBLE);
                ly_recycle_smart.setVisibility(View.VISIBLE);
                ly_price_smart.setVisibility(View.VISIBLE);
                ly_net_weight_smart.setVisibility(View.VISIBLE);

            }
            if (isCommonShow) {
                ly_send_common.setVisibility(View.VISIBLE);
                ly_recycle_common.setVisibility(View.VISIBLE);
                ly_price_common.setVisibility(View.VISIBLE);
                ly_net_weight_common.setVisibility(View.VISIBLE);
            }
            if (isOtherShow) {
                ly_send_other.setVisibility(View.VISIBLE);
                ly_recycle_other.setVisibility(View.VISIBLE);
                ly_price_other.setVisibility(View.VISIBLE);
                ly_net_weight_other.setVisibility(View.VISIBLE);
            }

            // Checked and made unclickable to show that weights were recorded, without letting the
            // user change them.
            cb_cylinder_weight.setChecked(true);
            cb_cylinder_weight.setClickable(false);

            ly_content_cylinder_weight.setVisibility(View.VISIBLE);

            // Every stored number is shown with String.valueOf, so the display follows the bean's
            // numeric types.
            et_send_smart.setText(String.valueOf(cylinderWeightBean.getSmartSendWeight()));
            et_send_common.setText(String.valueOf(cylinderWeightBean.getOrdinarySendWeight()));
            et_send_other.setText(String.valueOf(cylinderWeightBean.getOtherSendWeight()));

            et_recycle_smart.setText(String.valueOf(cylinderWeightBean.getSmartReceiveWeight()));
            et_recycle_common.setText(String.valueOf(cylinderWeightBean.getOrdinaryReceiveWeight()));
            et_recycle_other.setText(String.valueOf(cylinderWeightBean.getOtherReceiveWeight()));

            tv_price_smart.setText(String.valueOf(cylinderWeightBean.getSmartPrice()));
            tv_price_common.setText(String.valueOf(cylinderWeightBean.getOrdinaryPrice()));
            tv_price_other.setText(String.valueOf(cylinderWeightBean.getOtherPrice()));

            tv_net_weight_smart.setText(String.valueOf(cylinderWeightBean.getSmartPureWeight()));
            tv_net_weight_common.setText(String.valueOf(cylinderWeightBean.getOrdinaryPureWeight()));
            tv_net_weight_other.setText(String.valueOf(cylinderWeightBean.getOtherPureWeight()));
            tv_net_weight_total.setText(String.valueOf(cylinderWeightBean.getTotalPureWeight()));

            // Clearing both clickable and focusable makes these EditTexts read-only, because they
            // only display saved values.
            et_send_smart.setClickable(false);
            et_send_common.setClickable(false);
            et_recycle_smart.setClickable(false);
            et_recycle_common.setClickable(false);
            et_send_other.setClickable(false);
            et_recycle_other.setClickable(false);

            et_send_smart.setFocusable(false);
            et_send_common.setFocusable(false);
            et_recycle_smart.setFocusable(false);
            et_recycle_common.setFocusable(false);
            et_send_other.setFocusable(false);
            et_recycle_other.setFocusable(false);


        }
    }

    /**
     * Holds the delivery photo URLs parsed in onCreate and shared with adapter_iv.
     */
    private List<String> list_iv = new ArrayList<>();

    @Override
    protected void onResume() {
        // If the built-in printer service is already bound, the link is reopened before
        // super.onResume each time the screen returns.
        if (mIzkcService != null) {
            ZkcManager.getInstance().beginLinkToPrinter();
        }
        super.onResume();

        // Runs on every resume, so coming back from the mortgage screen reloads pledge data;
        // hjzxBiz exists only when mInfo was found, so mInfo is non-null here.
        if (HttpHelper.isJHY(station_code) && hjzxBiz != null) {
            hjzxBiz.getCustomerCylinderPledge(REQUEST_GET_PLEDGE_NUM, mInfo.getCustomerId());
        }
    }

    @Override
    protected void handleStateMessage(Message message) {
        // The base class handles the message first; this switch only adds the printer-link
        // reactions described in the case comments.
        super.handleStateMessage(message);
        switch (message.what) {
            case 17://与打印机建立连接
                // Keeps the bound service so btnPrint_onClick can use it on the msm8909 model,
                // then starts the link at once.
                mIzkcService = (IZKCService) message.obj;
                ZkcManager.getInstance().beginLinkToPrinter();
                break;
            case 21://连接打印机线程
                String printerOpenOpearte = (String) message.obj;
                break;
            case 18://建立打印机连接失败
                Toast.makeText(Act_OrderBill_View.this, "打印机连接失败", Toast.LENGTH_SHORT).show();
                break;
            case 22://连接打印机超时
                Toast.makeText(Act_OrderBill_View.this, "打印机连接超时", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Event(R.id.rl_yp)
    private void goYp(View view) {
        Intent intent = new Intent(this, CylinderMortgageReturnActivtiy.class);
        startActivity(intent);
    }

    @Event(R.id.rl_qp)
    private void goQp(View view) {
        Intent intent = new Intent(this, CylinderMortgageReturnActivtiy.class);
        startActivity(intent);
    }

    @Event(R.id.btn_customerCall)
    private void call(View view) {
        // An empty phone string skips the call; ACTION_CALL dials directly and needs the
        // CALL_PHONE permission to be granted.
        String phone = mInfo.getCustomerPhone();
        if (!(("").equals(phone))) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            startActivity(intent);
        }

    }

    @Event(R.id.iv_guide)
    private void guide(View view) {
        // With no address there is nothing to navigate to, so the map chooser is not shown.
        if (tv_customerAddress.getText().toString().trim().isEmpty()) {
            return;
        }
        // 弹出地图选择框
        pop.showAtLocation(content, Gravity.BOTTOM, 0, 0);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 1 carries barcode lists; both the "send" and "receive" lists are
        // required. Each item is followed by ", ", so ["A","B"] shows as "发送:A, B, ".
        if (resultCode == 1) {
            Bundle bundle = data.getExtras();

            sendList = bundle.getStringArrayList("send");
            receiveList = bundle.getStringArrayList("receive");
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < sendList.size(); i++) {
                s.append(sendList.get(i) + ", ");
            }
            tv_barcode_send.setText("发送:" + s.toString());
            // Reuses the same builder for the receive list after clearing it.
            s.setLength(0);

            for (int i = 0; i < receiveList.size(); i++) {
                s.append(receiveList.get(i) + ", ");
            }
            tv_barcode_receive.setText("回收:" + s.toString());
        }
    }

    /**
     * Replaced by the lists returned from a result with code 1.
     */
    private List<String> sendList = new ArrayList<String>();
    private List<String> receiveList = new ArrayList<String>();

    /**
     * Device model read once per instance; btnPrint_onClick compares it with "msm8909" to pick the
     * built-in printer.
     */
    String mtype = Build.MODEL;

    @Event(R.id.btn_print)
    private void btnPrint_onClick(View view) {
        // Clicks within two seconds of the last one are refused with a toast, so one print cannot
        // be sent twice.
        if (ViewUtils.isFastDoubleClick2000()) {
            ToastUtil.showErr("请稍后再试");
            return;
        }

        String time = DateUtil.getCurrentTime();

        // On that model the text goes straight to the built-in printer service; mIzkcService is
        // set only after case 17 in handleStateMessage.
        if (mtype.equalsIgnoreCase("msm8909")) {
            PrintUtil.msm8909PrintText(mIzkcService, mContext, mPref.getCompanyName(), mPref.getUserName(),
                    time, mInfo);
        } else {
            BluetoothPrinter mPrinter = PrintHelper.getInstance().mPrinter;
            // With no connected Bluetooth printer, a saved address leads to a reconnect, and no
            // saved address opens the printer setup screen.
            if (mPrinter == null || !mPrinter.isConnected()) { //连接断开
                String address = SharedPreferencesUtil.getInstance().getString(
                        "printer_address");
                if (address == null || address.equals("")) {
                    Intent intent = new Intent(this, Act_PrintConfig.class);
                    startActivity(intent);
                } else {
                    // Printing does not happen here: initPrinter reports to mHandler, and case 101
                    // prints once connected. The loading dialog stays until the handler hides it.
                    BluetoothDevice device = PrintHelper.getInstance().mBluetoothAdapter.getRemoteDevice(address);
                    PrintHelper.getInstance().
                            initPrinter(device, mHandler);
                    DialogUtil.getInstance().loadingShow(mContext, "打印中...");
                }
            } else {
                // An already connected printer prints at once with the current time.
                PrintUtil.printOrderBillJHY(mContext, mPref.getCompanyName(), mPref.getUserName(),
                        time, mInfo);
            }
        }
    }

    /*
       用户 核对信息
    */
    @Event(R.id.btn_security)
    private void btnSecurity_onClick(View view) {
        // Same two-second guard as printing, so the lookup screen is not opened twice.
        if (ViewUtils.isFastDoubleClick2000()) {
            ToastUtil.showErr("请稍后再试");
            return;
        }
        // Stores 0 under HB_WHICH_ACTIVITY before starting the user lookup, which is passed the
        // customer number as "card_num".
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_WHICH_ACTIVITY, 0);
        startActivity(new Intent(this, JhySelectUserActivity.class)
                .putExtra("card_num", mInfo.getCustomerNumber()));
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the shared flags on stop means a later failed connection in case 102 can open
        // the printer setup screen again.
        isClose = false;
        isPrint = false;
    }

    @Event(R.id.tv_back)
    private void onClick(View view) {
        onReturn();
    }

    private void onReturn() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity, and super.onKeyDown still receives the same event
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onReturn();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Created once in initPop and shown from guide at the bottom of the content view.
     */
    private PopupWindow pop = null;
    private LinearLayout ll_popup;

    private void initPop() {//初始化弹出框
        // Full width and as tall as its content; focusable plus outside-touchable with a
        // background drawable lets a touch outside close it.
        pop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows,
                null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);

        RelativeLayout parent = (RelativeLayout) view
                .findViewById(R.id.parent);
        Button bt1 = (Button) view
                .findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) view
                .findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view
                .findViewById(R.id.item_popupwindows_cancel);
        // The first two buttons of the shared popup layout are relabelled as the two map choices;
        // the third stays cancel.
        bt1.setText("百度地图");
        bt2.setText("高德地图");
        // Tapping the dimmed area around the buttons closes the popup just like cancel.
        parent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                // Launching is tried only if the map app's package is installed; otherwise a toast
                // says it is missing.
                if (isInstalled("com.baidu.BaiduMap")) {


                    try {
                        goToBaidu();

                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.show("未安装百度地图");
                }


                // The popup closes whether navigation started, failed or was unavailable.
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (isInstalled("com.autonavi.minimap")) {

                    try {
                        goToGaodeMap();

                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.show("未安装高德地图");
                }
                pop.dismiss();
                ll_popup.clearAnimation();
            }


        });
        // Cancel only closes the popup.
        bt3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

    }

    /**
     * 查询手机内是否安装了指定包名的App
     */
    private boolean isInstalled(String packageName) {
        // Scans every installed package and compares names exactly; an empty or null list returns
        // false.
        PackageManager manager = getPackageManager();
        List<PackageInfo> infos = manager.getInstalledPackages(0);
        if (infos != null) {
            for (PackageInfo info : infos) {
                if (info.packageName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void goToBaidu() throws URISyntaxException {
        if (tv_customerAddress.getText().toString().trim().isEmpty()) {
            return;
        }


        // Builds a driving-route intent URI whose destination is the URL-encoded address;
        // Intent.getIntent parses it and throws URISyntaxException on a bad URI, which the caller
        // catches.
        Intent intent = Intent.getIntent("intent://map/direction?" +
                "destination=name:" + Uri.encode(tv_customerAddress.getText().toString().trim()) + "&" + //终点
                "mode=driving&" + //导航路线方式
                "src=某某公司#Intent;" +
                "scheme=bdapp;package=com.baidu.BaiduMap;end");
        startActivity(intent); //启动调用
    }


    private void goToGaodeMap() throws URISyntaxException {
        if (tv_customerAddress.getText().toString().trim().isEmpty()) {
            return;
        }

        // 从当前位置到客户地址的路线规划
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setPackage("com.autonavi.minimap");
        intent.addCategory("android.intent.category.DEFAULT");
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("androidamap://route?sourceApplication=");
        stringBuilder.append(getString(R.string.app_name));
        stringBuilder.append("&sname=");
        stringBuilder.append("我的位置");
        stringBuilder.append("&dname=");
        stringBuilder.append(Uri.encode(tv_customerAddress.getText().toString().trim())); //收货人地址
        // Fixed route options appended as given; the URI must parse for the VIEW intent to
        // resolve.
        stringBuilder.append("&dev=0&m=0&t=1");
        Uri uri = Uri.parse(stringBuilder.toString());
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public void onSucess(Object info, int type, long flag) {
        // Hides the loading dialog for every successful response, including ones that never showed
        // it, such as pledge refreshes.
        DialogUtil.getInstance().loadingHide();
        if (type == REQUEST_GET_PLEDGE_NUM) {

            CustomerCylinderPledgeBean bean = (CustomerCylinderPledgeBean) info;
            // No pledge entries hides the pledged-cylinder block; otherwise a new YpAdapter
            // replaces any list from an earlier resume.
            if (bean.getPledge() == null || bean.getPledge().size() == 0) {
                rl_yp_detail.setVisibility(View.GONE);
            } else {
                rl_yp_detail.setVisibility(View.VISIBLE);
                YpAdapter adapter = new YpAdapter(this, bean.getPledge());
                recyclerView_1.setAdapter(adapter);
            }

            // Same rule for owed cylinders, using QpAdapter and recyclerView_2.
            if (bean.getOwe() == null || bean.getOwe().size() == 0) {
                rl_qp_detail.setVisibility(View.GONE);
            } else {
                QpAdapter qp_adapter = new QpAdapter(this, bean.getOwe());
                recyclerView_2.setAdapter(qp_adapter);
                rl_qp_detail.setVisibility(View.VISIBLE);
            }

        } else if (type == CHECK_SECURITY) {
            CheckHouseholdInspectionBean bean = (CheckHouseholdInspectionBean) info;
            // The latest inspection time is formatted as yyyy-MM-dd; a null bean leaves the text
            // view empty.
            if (bean != null) {
                tv_last_check_time.setText("末次入户安检时间: " +
                        TimeUtils.getTimeFormat6(bean.getLatestInspectionTime(),
                                "yyyy-MM-dd"));
            }
        } else if (type == GAS_SUPPLY_AGREEMENT) {
            GasSupplyAgreement bean = (GasSupplyAgreement) info;
            if (bean != null) {
                // The signing date of the supply agreement is shown as yyyy-MM-dd when the
                // response has a bean.
                tv_gas_supply_agreement_time.setText("供用气协议签订时间: " + TimeUtil.getTime(bean.getSignDate(), "yyyy-MM-dd"));
            }
        }





    }

    @Override
    public void onFailure(Object info, int type, long flag) {
        // Any failed request hides the shared dialog, and its info is shown as an error toast only
        // when non-null.
        DialogUtil.getInstance().loadingHide();
        if (info != null) {
            ToastUtil.showErr(info.toString());
        }
    }

    /**
     * Receives Bluetooth printer states from PrintHelper.initPrinter; the static isPrint and
     * isClose flags decide whether a later 102 should open printer setup.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101://打印机已连接，开始打印
                    String time = DateUtil.getCurrentTime();
                    // Setting isPrint before printing stops a later 102 from sending the user to
                    // printer setup.
                    isPrint = true;
                    PrintUtil.printOrderBillJHY(mContext, mPref.getCompanyName(), mPref.getUserName(), time, mInfo);
                    DialogUtil.getInstance().loadingHide();
                    break;
                case 102:
                    DialogUtil.getInstance().loadingHide();
                    // The setup screen opens only if neither 101 nor 103 came first; for example
                    // 101 followed by 102 opens nothing, while 102 alone opens Act_PrintConfig.
                    // Both flags are then reset.
                    if (!isClose && !isPrint) {
                        Intent intent = new Intent(Act_OrderBill_View.this, Act_PrintConfig.class);
                        startActivity(intent);
                    }
                    isClose = false;
                    isPrint = false;
                    break;
                case 103:
                    // Marks the connection as closed, so the next 102 skips the setup screen.
                    isClose = true;
                    break;
            }
        }
    };

}
