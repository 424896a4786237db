/*
 * Shows one pending order from the intent extras, either a gas delivery order or a repair order,
 * and lets the courier accept it or refuse it. onCreate fills the views from the passed OrderBill
 * and from detail rows in the local OrderBillDAO, with some parts shown only for certain station
 * codes, flags and the app name. Network work goes two ways: some calls run on x.task() and post
 * back to the UI thread, and others go through the Biz objects, which answer through onSucess or
 * onFailure keyed by request code. Accepting or refusing updates the local order record, sets
 * result 20 and moves on to a follow-up screen or closes.
 */
package com.brideza.xiangkang.gas.gassend.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.dao.OrderBillDAO;
import com.brideza.xiangkang.gas.gassend.fun.LogUtils;
import com.brideza.xiangkang.gas.gassend.hb.activity.CylinderMortgageReturnActivtiy;
import com.brideza.xiangkang.gas.gassend.hb.activity.GasSupplyAgreementActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.PipelineActivity;
import com.brideza.xiangkang.gas.gassend.hb.bean.CheckHouseholdInspectionBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CustomerCylinderPledgeBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.GasSupplyAgreement;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.HttpHelper;
import com.brideza.xiangkang.gas.gassend.http.biz.HjzxBiz;
import com.brideza.xiangkang.gas.gassend.http.biz.SalesOrderBiz;
import com.brideza.xiangkang.gas.gassend.http.biz.SecurityBiz;
import com.brideza.xiangkang.gas.gassend.http.biz.SupplyAgreementBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.model.OrderBill;
import com.brideza.xiangkang.gas.gassend.model.OrderBillDetail;
import com.brideza.xiangkang.gas.gassend.model.RefuseBillResultBean;
import com.brideza.xiangkang.gas.gassend.model.Result;
import com.brideza.xiangkang.gas.gassend.model.ResultData;
import com.brideza.xiangkang.gas.gassend.ui.adapter.QpAdapter;
import com.brideza.xiangkang.gas.gassend.ui.adapter.YpAdapter;
import com.brideza.xiangkang.gas.gassend.util.ButtonUtils;
import com.brideza.xiangkang.gas.gassend.util.DateUtil;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ExceptionUtil;
import com.brideza.xiangkang.gas.gassend.util.ListUtil;
import com.brideza.xiangkang.gas.gassend.util.StationCodeUtils;
import com.brideza.xiangkang.gas.gassend.util.StringUtil;
import com.brideza.xiangkang.gas.gassend.util.TimeUtil;
import com.brideza.xiangkang.gas.gassend.util.TimeUtils;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.math.BigDecimal;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The layout is attached by the ContentView annotation through the x.view().inject call in
 * onCreate. Implementing UpdateUI lets each Biz object created here report back to this activity,
 * and onSucess and onFailure tell the calls apart only by the request code passed when the call
 * was made.
 */
@ContentView(R.layout.act_orderbill_receive)
public class Act_OrderBill_Receive extends ActivityBase implements UpdateUI{

    private ApplicationGas app = null;
    /**
     * Set once in onCreate from the "model" extra. Almost every handler reads its number, customer
     * id or phone, so any handler running after onCreate expects it to be present.
     */
    private OrderBill mInfo = null;
    /**
     * Read from the "orderType" extra. Only 0 and 1 have branches: they pick the titles, the
     * visible sections, the detail columns, the server call in toOrderReceiving and the type
     * passed to OrderBillDAO.updateStatus.
     */
    private int orderType = 0;//订单类型: 0订气单;1维修单

    @ViewInject(R.id.tv_number)
    private TextView tv_number;
    @ViewInject(R.id.tv_money)
    private TextView tv_money;
    @ViewInject(R.id.tv_payMethod)
    private TextView tv_payMethod;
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
    /**
     * Read on the UI thread in toOrderReceiving, sent with the acceptance request, and on success
     * stored locally after four leading spaces.
     */
    @ViewInject(R.id.et_receive_remark)
    public EditText et_receive_remark;
    @ViewInject(R.id.btn_customerCall)
    private Button btn_customerCall;

    @ViewInject(R.id.tv_detailInfo)
    private TextView tv_detailInfo;
    @ViewInject(R.id.mylist)
    public ListView mListView;
    private SimpleAdapter adapter;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_detailtxt)
    private TextView tv_detailtxt;
    @ViewInject(R.id.btn_submit)
    private Button btn_submit;
    @ViewInject(R.id.btn_refuse)
    private Button btn_refuse;
    @ViewInject(R.id.tv_inform)
    public  TextView tv_inform;
    @ViewInject(R.id.tv_sign)
    public TextView tv_sign;
    @ViewInject(R.id.tv_informdate)
    public TextView tv_informdate;
    @ViewInject(R.id.tv_signdate)
    public TextView tv_signdate;
    @ViewInject(R.id.llCostDetail)
    public LinearLayout llCostDetail;
    @ViewInject(R.id.tvFloorCost)
    public TextView tvFloorCost;
    @ViewInject(R.id.tvDeliveryCost)
    public TextView tvDeliveryCost;
    @ViewInject(R.id.tv_remark)
    public TextView tv_remark;
    @ViewInject(R.id.ll_refuse1)
    public LinearLayout ll_refuse1;
    /**
     * Its trimmed text is sent as the refusal reason. When it is empty, the local record is
     * updated with "无" instead. It is also checked for visibility before a reason is required.
     */
    @ViewInject(R.id.et_refuse_remark)
    private EditText et_refuse_remark;
    @ViewInject(R.id.ll_refuse2)
    public LinearLayout ll_refuse2;
    @ViewInject(R.id.tv_receive_date)
    private TextView tv_receive_date;
    @ViewInject(R.id.tv_salesMan)
    private TextView tv_salesMan;
    @ViewInject(R.id.tv_last_check_time)
    private TextView tv_last_check_time;
    @ViewInject(R.id.tv_gas_supply_agreement_time)
    private TextView tv_gas_supply_agreement_time;

    @ViewInject(R.id.ll_mortgage)
    public LinearLayout ll_mortgage;
    @ViewInject(R.id.rl_yp)
    public RelativeLayout rl_yp;
    @ViewInject(R.id.rl_yp_detail)
    public RelativeLayout rl_yp_detail;
    @ViewInject(R.id.rl_qp)
    public RelativeLayout rl_qp;
    @ViewInject(R.id.rl_qp_detail)
    public RelativeLayout rl_qp_detail;

    @ViewInject(R.id.recyclerView_1)
    public RecyclerView recyclerView_1;
    @ViewInject(R.id.recyclerView_2)
    public RecyclerView recyclerView_2;

    @ViewInject(R.id.yue_jie_ding_dan)
    public TextView yue_jie_ding_dan;

    /**
     * Root view used only as the anchor when the navigation popup is shown at the bottom of the
     * screen.
     */
    @ViewInject(R.id.content)
    private RelativeLayout content;

    @ViewInject(R.id.iv_guide)
    private ImageView iv_guide;

    /**
     * Built once by initPop at the end of onCreate and reused. Every button and background tap
     * dismisses it, and guide shows it again.
     */
    private PopupWindow pop = null;
    private LinearLayout ll_popup;

    /**
     * Created only when HttpHelper.isJHY(station_code) is true, and onResume calls it only under
     * the same test, so the two checks must stay in step.
     */
    private HjzxBiz hjzxBiz;
    private SecurityBiz securityBiz;
    private SupplyAgreementBiz supplyAgreementBiz;
    private SalesOrderBiz salesOrderBiz;
    /**
     * Company id read from SPForHBUtil, or "" when none is stored. It is passed to
     * HttpHelper.isJHY and isHengyuan to switch station-specific sections and rules on or off.
     */
    private String station_code;

    /**
     * Request codes passed to the Biz calls and compared in onSucess and onFailure.
     * CHECK_INSPECTION_SAFETY is also the startActivityForResult code for PipelineActivity, so
     * onActivityResult uses it too. Any new code must differ from the others and from the literal
     * 3000 used for agreement signing.
     */
    public static final int CHECK_SECURITY = 1000;
    private static final int GAS_SUPPLY_AGREEMENT_RANBO = 2001;
    private static final int CHECK_INSPECTION_SAFETY = 2002;
    public static final int GAS_SUPPLY_AGREEMENT = 2000;
    private Context mContext;

    public static final int REQUEST_GET_PLEDGE_NUM = 8000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run before any field below is touched, because every ViewInject field
        // stays null until then.
        x.view().inject(this);
        mContext = this;
        app = (ApplicationGas) this.getApplication();
        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt returns 0 when the key is absent, so a missing extra is handled as a gas
        // order.
        orderType   = bundle.getInt("orderType");

        station_code = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID, "");


        // Gas orders show the cost section and keep the refuse controls. Repair orders hide both
        // refuse rows, the refuse button and the cost section, so only acceptance is possible for
        // them.
        if (0 == orderType) {
            tv_title.setText("订单明细");
            tv_detailtxt.setText("订气明细");
            btn_submit.setText("配送");
            llCostDetail.setVisibility(View.VISIBLE);
        } else if (1 == orderType) {
            tv_title.setText("维修单明细");
            tv_detailtxt.setText("维修明细");
            btn_submit.setText("维修");
            btn_refuse.setVisibility(View.GONE);
            ll_refuse1.setVisibility(View.GONE);
            ll_refuse2.setVisibility(View.GONE);
            llCostDetail.setVisibility(View.GONE);
        }

        // Everything in the block below, including the detail list and its adapter, is filled only
        // when an order object was passed.
        mInfo = (OrderBill) bundle.getSerializable("model");
        supplyAgreementBiz = new SupplyAgreementBiz(this, this);
        if (mInfo != null) {
            // Both requests start together under a single loading dialog. onSucess hides the
            // dialog on every callback, so it closes when the first of the two replies arrives.
            // The replies fill the inspection-time and agreement-time rows.
            if (
                    this.getResources().getString(R.string.app_name).equals("瓶安姑苏") && 0 == orderType
                    ) {
                //显示 入户安检最后一次检测时间
                tv_last_check_time.setVisibility(View.VISIBLE);
                tv_gas_supply_agreement_time.setVisibility(View.VISIBLE);
                securityBiz = new SecurityBiz(this, this);
                DialogUtil.getInstance().loadingShow(this, "客户信息查询中，请稍后...");
                securityBiz.checkHouseholdInspection(CHECK_SECURITY, mInfo.getCustomerId());
                supplyAgreementBiz.getData(GAS_SUPPLY_AGREEMENT, mInfo.getCustomerId());

            }


            if (HttpHelper.isJHY(station_code) && 0 == orderType) {
                //business person
                String adminUserName = mInfo.getSalesMan() == null ? "" : mInfo.getSalesMan() ;
                tv_salesMan.setVisibility(View.VISIBLE);
                tv_salesMan.setText("业务员:"+adminUserName);
            }

            tv_number.setText(mInfo.getNumber());
            // The order time is shown as month, day, hour and minute only, with no year.
            tv_orderTime.setText(DateUtil.format(mInfo.getOrderTime(),"MM月dd日 HH:mm"));
            tv_customerName.setText(mInfo.getCustomerName());
            tv_customerPhone.setText("电话:" + mInfo.getCustomerPhone());
            tv_customerNumber.setText(mInfo.getCustomerNumber());
            tv_customerAddress.setText(mInfo.getCustomerAddress());

            // The customer counts as signed when the sign date is non-empty or the sign flag
            // equals "1". For example, a null sign date with sign "1" still shows 是. "Informed"
            // depends only on the inform date being non-empty.
            if (HttpHelper.needShowSign) {
                tv_sign.setVisibility(View.VISIBLE);
                tv_inform.setVisibility(View.VISIBLE);
                if ((mInfo.getSigndate() != null && !mInfo.getSigndate().equals(""))
                        || (mInfo.getSign() != null && mInfo.getSign().equals("1"))) {
                    tv_sign.setText("客户是否签约：是");
                } else {
                    tv_sign.setText("客户是否签约：否");
                }
                if (mInfo.getInformdate() != null && !mInfo.getInformdate().equals("")) {
                    tv_inform.setText("是否告知客户：是");
                } else {
                    tv_inform.setText("是否告知客户：否");
                }

            } else {
                tv_sign.setVisibility(View.GONE);
                tv_inform.setVisibility(View.GONE);
            }
            if (HttpHelper.isJHY(station_code) && 0 == orderType) {
                tv_receive_date.setVisibility(View.VISIBLE);
                tv_receive_date.setText("要求送达时间："+mInfo.getOrderReceiveStartDate()+"~"+mInfo.getOrderReceiveEndDate());
            }
            // A null amount becomes 0 here. Only the rounding branch further down uses this value;
            // the other branches format getMoney() directly.
            double money = mInfo.getMoney() == null ? 0 : mInfo.getMoney();
            // The month-end badge appears only for a monthend value of "2". When needYueJie is
            // false, the badge keeps whatever visibility the layout gives it.
            if (HttpHelper.needYueJie) {
                if ((mInfo.getMonthend() != null && mInfo.getMonthend().equals("2"))) {
                    yue_jie_ding_dan.setVisibility(View.VISIBLE);
                } else {
                    yue_jie_ding_dan.setVisibility(View.GONE);
                }
            }
            tv_remark.setText("备注:"+mInfo.getRemark());

            // With needShowWeiXin on, pay method 1 marks the amount as paid and any other value
            // shows cash on delivery. Without it, 0 is cash on delivery, 4 is prepaid and every
            // other value shows as other.
            if (HttpHelper.needShowWeiXin) {
                if (1 == mInfo.getPayMethod()) {
                    tv_money.setText(StringUtil.trimString(mInfo.getMoney())+"(已支付)");
                    tv_payMethod.setText("微信已支付");
                } else {
                    tv_money.setText(StringUtil.trimString(mInfo.getMoney()));
                    tv_payMethod.setText("货到付款");
                }
            } else {
                if (0 == mInfo.getPayMethod()) {
                    tv_payMethod.setText("货到付款");
                } else if (4 == mInfo.getPayMethod()) {
                    tv_payMethod.setText("预付款");
                } else {
                    tv_payMethod.setText("其它");
                }
                if(HttpHelper.isHengyuan(station_code)) {
                    BigDecimal bg = BigDecimal.valueOf(money);//取整，四舍五入
                    // Rounds half up at scale 0, so 12.5 shows as 13 and 12.49 as 12.
                    tv_money.setText(bg.setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString());
                }else{
                    tv_money.setText(StringUtil.trimString(mInfo.getMoney()));
                }
            }
            // Detail rows come from the local database by order number, not from the passed
            // object, so they must already have been saved under that number.
            List<OrderBillDetail> orderBillDetaillist = OrderBillDAO.getInstance().queryOrderBillDetaillList(mInfo.getNumber());

            StringBuilder sb = new StringBuilder();
            // Builds one numbered line per detail row; gas orders also get the gas type and
            // specification. For example, two rows, the first with count 2 and price 15, give
            // "1.费用项目:…; 数量:2x￥15;" and then a line starting with "2.", each ending with CRLF.
            if(orderBillDetaillist != null && orderBillDetaillist.size() > 0) {
                for (int i = 0; i < orderBillDetaillist.size(); i++) {
                    OrderBillDetail detail = orderBillDetaillist.get(i);
                    sb.append((i + 1) + ".费用项目:" +StringUtil.trimString(detail.getCostItem()));//费用项目
                    if (0 == orderType) {
                        sb.append("; 气体类型:"+StringUtil.trimString(detail.getGasType()));
                        sb.append("; 规格:"+StringUtil.trimString(detail.getSpecification()));
                    }
                    sb.append("; 数量:"+ detail.getCount() + "x￥"+detail.getPrice());
                    sb.append(";\r\n");
                }
            }
            tv_detailInfo.setText(sb.toString());

            // One map per detail row for the table. Repair orders get an empty specification so
            // that column still has a value.
            List<Map<String, String>> list = new ArrayList<>();
            if(orderBillDetaillist != null && orderBillDetaillist.size() > 0) {
                for (int i = 0; i < orderBillDetaillist.size(); i++) {
                    Map<String,String> maps = new HashMap<>();
                    maps.put("costitem", StringUtil.checkData(orderBillDetaillist.get(i).getCostItem()));
                    if (0 == orderType){
                        maps.put("specification", StringUtil.checkData(orderBillDetaillist.get(i).getSpecification()));
                    }
                    else{
                        maps.put("specification", "");
                    }
                    maps.put("price",StringUtil.checkData(orderBillDetaillist.get(i).getPrice()));
                    maps.put("count", StringUtil.checkData(orderBillDetaillist.get(i).getCount()));
                    list.add(maps);
                }
            }

            // SimpleAdapter binds each key to the view id at the same position in the two arrays,
            // so reordering either array changes which column shows which value.
            adapter = new SimpleAdapter(this, list, R.layout.tableitem2,
                    new String[] { "costitem", "specification", "price", "count" },

                    new int[] { R.id.costitem, R.id.specification,
                            R.id.count, R.id.price});
            mListView.setAdapter(adapter);
            ListUtil.setListViewHeightBasedOnChildren(mListView);
        }
        // Runs whether or not an order was passed, so the guide button always has a popup to show.
        initPop();//初始化popwindow

        // The mortgage section needs the pledge data, which is loaded in onResume rather than
        // here. That way it is loaded again after the user comes back from
        // CylinderMortgageReturnActivtiy. Nested scrolling is turned off so both lists scroll with
        // the page.
        if (HttpHelper.isJHY(station_code)) {//需要查询钢瓶抵押信息
            hjzxBiz = new HjzxBiz(this, this);
            ll_mortgage.setVisibility(View.VISIBLE);
            recyclerView_1.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
            recyclerView_1.setNestedScrollingEnabled(false);
            recyclerView_1.setHasFixedSize(false);

            recyclerView_2.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
            recyclerView_2.setNestedScrollingEnabled(false);
            recyclerView_2.setHasFixedSize(false);
        }else{
            ll_mortgage.setVisibility(View.GONE);
        }

        // Delivery and floor costs are shown as String.valueOf of the order fields, so a null
        // boxed value would show the text "null".
        if (0 == orderType) {
            tvDeliveryCost.setText(String.valueOf(mInfo.getDeliveryCost()));
            tvFloorCost.setText(String.valueOf(mInfo.getFloorNumberCost()));
        }
        // Used only by submit, when the RanBo station check is true, to ask whether a pipeline
        // inspection is required.
        salesOrderBiz = new SalesOrderBiz(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so the pledge and
        // owed-cylinder lists are fetched again each time the screen returns to the front.
        if (HttpHelper.isJHY(station_code)) {
            hjzxBiz.getCustomerCylinderPledge(REQUEST_GET_PLEDGE_NUM, mInfo.getCustomerId());
        }
    }

    @Event(value = R.id.btn_customerCall, type = View.OnClickListener.class)
    private void call(View v) {
        // Only an exactly empty string skips the call. ACTION_CALL dials directly and needs the
        // platform's call-phone permission.
        String customerPhone = mInfo.getCustomerPhone();
        if(!"".equals(customerPhone)){
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + customerPhone)));
        }
    }

    /**
     * Both cylinder rows open the same screen with no extras; on return, onResume reloads the
     * pledge data.
     */
    @Event(value = R.id.rl_yp, type = View.OnClickListener.class)
    private void goYp(View v) {
        startActivity(new Intent(this,CylinderMortgageReturnActivtiy.class));
    }

    @Event(value = R.id.rl_qp, type = View.OnClickListener.class)
    private void goQp(View v) {
        startActivity(new Intent(this,CylinderMortgageReturnActivtiy.class));
    }

    @Event(value = R.id.iv_guide, type = View.OnClickListener.class)
    private void guide(View v) {
        // With a blank address there is nothing to route to, so the chooser popup is not shown.
        if (tv_customerAddress.getText().toString().trim().isEmpty()) {
            return;
        }
        pop.showAtLocation(content, Gravity.BOTTOM, 0, 0);
    }

    @Event(value = R.id.btn_submit, type = View.OnClickListener.class)
    private void submit(View v) {
        // The order of steps is: ignore fast repeat taps, check the local status, then either run
        // the RanBo chain or accept straight away. The RanBo chain is inspection query, possible
        // PipelineActivity, agreement query, possible re-signing, then toOrderReceiving.
        if (ButtonUtils.isFastDoubleClick()) return;//防止重复点击
        if (!checkOrderStatus()) {
            Toast.makeText(mContext, "该订单已撤销，无法提交!", Toast.LENGTH_SHORT).show();
            onReturn();
            return;
        }
        if (StationCodeUtils.isRanBo()) {
            DialogUtil.getInstance().loadingShow(this, "查询中，请稍后...");
            // The reply comes back to onSucess under CHECK_INSPECTION_SAFETY as a Boolean.
            salesOrderBiz.queryCheckStatus(CHECK_INSPECTION_SAFETY, mInfo.getCustomerId());
        } else {
            toOrderReceiving();
        }
    }

    @Event(value = R.id.btn_refuse, type = View.OnClickListener.class)
    private void refuse(View v) {
        if (ButtonUtils.isFastDoubleClick()) return;//防止重复点击
        if (!checkOrderStatus()) {
            Toast.makeText(mContext, "该订单已撤销，无法拒接!", Toast.LENGTH_SHORT).show();
            onReturn();
            return;
        }
        // A reason is required only for RanBo or Hengyuan stations, and only while the field is
        // visible. Other stations may refuse with an empty reason.
        if ((StationCodeUtils.isRanBo() || HttpHelper.isHengyuan(station_code))
                && et_refuse_remark.getVisibility() == View.VISIBLE
                && TextUtils.isEmpty(et_refuse_remark.getText().toString().trim())) {//拒单需要填写拒接理由
            Toast.makeText(mContext, "请输入拒接理由", Toast.LENGTH_SHORT).show();
            return;
        }

        DialogUtil.getInstance().loadingShow(mContext,"数据提交中...");
        // The HTTP call runs on an xUtils background task, and its result is posted back so that
        // dialogs, toasts and finish run on the UI thread.
        x.task().run(new Runnable() {
            @Override
            public void run() {
                final ResultData result = HttpHelper.getInstance().httpOrderRefuse(mInfo.getNumber(),et_refuse_remark.getText().toString().trim());
                x.task().post(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.getInstance().loadingHide();
                        if (Result.Status_Success == result.getStatus()) {
                            // Success with isRefuse other than 1 means the server did not take the
                            // refusal and sent a message instead. After the user confirms, JHY
                            // stations keep the order locally with status 4 and the reason, while
                            // the others delete the local record. Both paths then set result 20
                            // and close.
                            if (((RefuseBillResultBean)(result.getData())).getIsRefuse() != 1) {
                                if (HttpHelper.isJHY(station_code)) {//拒接未成功时将订单状态改为撤销
                                    new AlertDialog.Builder(mContext).setTitle(((RefuseBillResultBean)(result.getData())).getMessage())
                                            .setIcon(android.R.drawable.ic_dialog_info)
                                            .setPositiveButton("确定",
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            OrderBillDAO.getInstance().updateStatus(orderType,
                                                                    mInfo.getNumber(),
                                                                    TextUtils.isEmpty(et_refuse_remark.getText().toString()) ? "无" : et_refuse_remark.getText().toString(), 4);
                                                            setResult(20, new Intent());
                                                            finish();
                                                        }
                                                    }).show();
                                } else {
                                    new AlertDialog.Builder(mContext).setTitle(((RefuseBillResultBean)(result.getData())).getMessage())
                                            .setIcon(android.R.drawable.ic_dialog_info)
                                            .setPositiveButton("确定",
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            //删除已拒单
                                                            OrderBillDAO.getInstance().deleteBillByNumber(mInfo.getNumber());
                                                            setResult(20, new Intent());
                                                            finish();
                                                        }
                                                    }).show();
                                }

                            } else {//服务端处理成功返回的逻辑
                                // The refusal was accepted. The local status becomes 4, so
                                // checkOrderStatus will block any later submit or refuse. The view
                                // screen then opens with the same three extras this activity
                                // received.
                                Toast.makeText(mContext, "提交完成", Toast.LENGTH_SHORT).show();
                                OrderBillDAO.getInstance().updateStatus(orderType,
                                        mInfo.getNumber(),
                                        TextUtils.isEmpty(et_refuse_remark.getText().toString()) ? "无" : et_refuse_remark.getText().toString(), 4);

                                setResult(20, new Intent());
                                Intent viewIntent = new Intent();
                                viewIntent.setClass(Act_OrderBill_Receive.this,Act_OrderBill_View.class);
                                Bundle b = new Bundle();
                                b.putString("number", mInfo.getNumber());
                                b.putInt("orderType", orderType);
                                b.putSerializable("model", mInfo);
                                viewIntent.putExtras(b);
                                startActivity(viewIntent);
                                finish();
                            }
                        } else if (Result.Status_Fail == result.getStatus()) {
                            //服务端处理失败时不做处理
                        } else if (ExceptionUtil.Status_Exception_NetWork == result.getStatus()) {//网络异常
                            ToastUtil.showErr(getResources().getString(R.string.exception_network));
                        } else if (ExceptionUtil.Status_TimeOut_Exception == result.getStatus()) {//网络连接超时
                            ToastUtil.showErr(getResources().getString(R.string.exception_timeout_network));
                        } else if (ExceptionUtil.Status_Exception == result.getStatus()) {//系统异常
                            ToastUtil.showErr("操作失败:"+result.getStatusText());
                        }
                    }
                });
            }
        });

    }

    /**
     * Reads only the local database, so a change made on the server is seen here only after it has
     * been written locally. A status of 4 makes this return false, which blocks both submit and
     * refuse.
     */
    private boolean checkOrderStatus() {
        int status = OrderBillDAO.getInstance().getOederStatus(mInfo.getNumber());
        return status != 4;
    }

    /**
     * 打印或开始配送
     */

    private void whichActivityStart() {
        // The dialog cannot be cancelled, so the user has to pick one item. Index 0 opens the
        // print view, 1 opens the completion screen and 2 just closes; each of the three paths
        // finishes this activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("页面选择");
        builder.setCancelable(false);
        builder.setItems(new CharSequence[]{"打印票据", "扫码配送", "返回"},
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The 'which' argument contains the index position
                        // of the selected item
                        switch (which) {
                            case 0:
                                startAct_PrintOrderBillView();
                                break;
                            case 1:
                                startAct_FinishOrderBillView();
                                break;
                            case 2:
                                finish();
                                break;
                            default:
                                break;
                        }
                    }
                });
        builder.show();
    }

    /**
     * Forwards the same "number", "orderType" and "model" extras that the refuse success path
     * sends to the same screen, then closes this one.
     */
    private void startAct_PrintOrderBillView() {
        Intent intent = new Intent();
        intent.setClass(this, Act_OrderBill_View.class);
        Bundle b = new Bundle();
        b.putString("number", mInfo.getNumber());
        b.putInt("orderType", orderType);
        b.putSerializable("model", mInfo);
        intent.putExtras(b);
        startActivity(intent);
        finish();
    }

    /**
     * Same extras as the print path, but opens the completion screen. It is used directly when
     * printing is off, or as the second item of the chooser.
     */
    private void startAct_FinishOrderBillView() {
        Intent intent = new Intent();
        intent.setClass(this, Act_OrderBill_Complete.class);
        Bundle b = new Bundle();
        b.putString("number", mInfo.getNumber());
        b.putInt("orderType", orderType);
        b.putSerializable("model", mInfo);
        intent.putExtras(b);
        startActivity(intent);
        finish();
    }

    @Event(value = {R.id.tv_back}, type = View.OnClickListener.class)
    private void onClick(View v) {
        onReturn();
    }

    /**
     * Returns this activity's own launch intent with result 20, the same code the accept and
     * refuse paths set before finishing.
     */
    private void onReturn() {
        Intent intent = getIntent();
        setResult(20, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes through onReturn so result 20 is set, and the event is still
        // passed to the superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onReturn();
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * The popup fills the screen width and wraps its height. A background plus the focusable and
     * outside-touchable settings let taps outside it close it. The first two button labels are set
     * here, overriding the layout text.
     */
    private void initPop() {
        pop = new PopupWindow(Act_OrderBill_Receive.this);
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        // A tap on the popup's background area closes it, the same as the cancel button.
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button bt1 = (Button) view
                .findViewById(R.id.item_popupwindows_camera);//百度地图
        Button bt2 = (Button) view
                .findViewById(R.id.item_popupwindows_Photo);//高德地图
        Button bt3 = (Button) view
                .findViewById(R.id.item_popupwindows_cancel);//取消
        bt1.setText("百度地图");
        bt2.setText("高德地图");
        parent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 判断是否安装百度地图
                if (isInstalled("com.baidu.BaiduMap")) {
                    try {
                        goToBaidu();
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.show("未安装百度地图");
                }
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        //高德地图
        bt2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //判断是否安装高德地图
                if (isInstalled("com.autonavi.minimap")) {
                    // Same pattern as the first button: launch only when the package is installed,
                    // toast otherwise, and always dismiss.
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
        bt3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
    }

    /**
     * Scans every installed package for an exact package-name match and returns false when the
     * manager returns no list.
     */
    private boolean isInstalled(String packageName) {// 判断app是否安装
        // 获取packagemanager
        PackageManager packageManager = getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager
                .getInstalledPackages(0);
        if (packageInfos != null) {
            for (PackageInfo info : packageInfos) {
                if (info.packageName.equals(packageName))
                    return true;
            }
        }
        return false;
    }

    // 百度
    private void goToBaidu() throws URISyntaxException {
        // Checked again here as well as in guide, since the address text could have changed while
        // the popup was open.
        if (tv_customerAddress.getText().toString().trim().isEmpty()) {
            return ;
        }

        // Intent.getIntent parses an "intent:" URI and throws URISyntaxException if it is
        // malformed. The trimmed address is encoded before it is inserted into the URI.
        Intent intent = Intent
                .getIntent("intent://map/direction?"
                        + "destination=name:"
                        + Uri.encode(tv_customerAddress.getText().toString().trim())// 终点
                        + "&mode=driving"
                        + "&src=andr.example.app"
                        + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
        startActivity(intent); // 启动调用
    }

    // 高德
    private void goToGaodeMap() throws URISyntaxException {
        if (tv_customerAddress.getText().toString().trim().isEmpty()) {
            return ;
        }

        // Builds an explicit VIEW intent for the map package. The route URI gives the app name as
        // the source, a fixed start label and the URI-encoded trimmed address as the destination.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setPackage("com.autonavi.minimap");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri
                .parse("androidamap://route?sourceApplication="
                        + getString(R.string.app_name)
                        + "&sname=我的位置"
                        + "&dname="
                        + Uri.encode(tv_customerAddress.getText().toString().trim())
                        + "&dev=0&m=0&t=1"));

        startActivity(intent);
    }

    /**
     * The loading dialog is hidden before the dispatch for every request code, so a path that
     * calls another request has to show the dialog again.
     */
    @Override
    public void onSucess(Object object, int requestCode,long time) {
        DialogUtil.getInstance().loadingHide();
        // Each list's detail row is hidden when the list is null or empty. Otherwise a new adapter
        // replaces the old one on every resume, so the rows always match the latest reply.
        if(requestCode == REQUEST_GET_PLEDGE_NUM){
            CustomerCylinderPledgeBean data = (CustomerCylinderPledgeBean) object;
            if(data.getPledge() == null || data.getPledge().size() == 0){
                rl_yp_detail.setVisibility(View.GONE);
            }
            else{
                rl_yp_detail.setVisibility(View.VISIBLE);
                YpAdapter ypAdapter = new YpAdapter(Act_OrderBill_Receive.this,data.getPledge());
                recyclerView_1.setAdapter(ypAdapter);
            }

            if(data.getOwe() == null || data.getOwe().size() == 0){
                rl_qp_detail.setVisibility(View.GONE);
            }
            else{
                QpAdapter qpAdapter = new QpAdapter(Act_OrderBill_Receive.this,data.getOwe());
                recyclerView_2.setAdapter(qpAdapter);
                rl_qp_detail.setVisibility(View.VISIBLE);
            }
        }else if(requestCode == CHECK_SECURITY){
            // A null bean leaves the row with its layout text. Otherwise the latest inspection
            // time is formatted as year-month-day.
            CheckHouseholdInspectionBean bean = (CheckHouseholdInspectionBean) object;
            if (bean != null) {
                tv_last_check_time.setText("末次入户安检时间: " + TimeUtils.getTimeFormat6(bean.getLatestInspectionTime(), "yyyy-MM-dd"));
            }
        } else if (requestCode == GAS_SUPPLY_AGREEMENT) {
            GasSupplyAgreement bean = (GasSupplyAgreement) object;
            if(bean != null){
                tv_gas_supply_agreement_time.setText("供用气协议签订时间: " + TimeUtil.getTime(bean.getSignDate(), "yyyy-MM-dd"));
            }
        } else if (requestCode == GAS_SUPPLY_AGREEMENT_RANBO) {
            // A null agreement means none is signed, and the user is offered signing or
            // continuing. An expiry that is equal to or earlier than the current time counts as
            // expired. The "T" separator is swapped for a space so DateUtil.date2Long can parse a
            // date-time sent in ISO style.
            GasSupplyAgreement agreement = (GasSupplyAgreement) object;
            if(agreement!= null){
                // An agreement without an expiry date is treated as valid and goes straight to
                // toOrderReceiving.
                if (agreement.getExpiryDate() != null) {
                    //判断有效期是否已经过期
                    String date = agreement.getExpiryDate().replace("T", " ");
                    Calendar calendar = Calendar.getInstance();
                    long now_time = calendar.getTimeInMillis();
                    long expirate_date = DateUtil.date2Long(date);
                    if (now_time >= expirate_date) {
                        // "Sign now" opens the agreement screen under request 3000, and
                        // onActivityResult continues to toOrderReceiving only if it returns
                        // RESULT_OK. "Continue delivery" accepts the order at once despite the
                        // expired agreement.
                        new AlertDialog.Builder(this, R.style.MyDialog)
                                .setTitle("提示")
                                .setMessage("该用户供气协议已过期，请重签")
                                .setNegativeButton("立即签订", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(Act_OrderBill_Receive.this, GasSupplyAgreementActivity.class);
                                        intent.putExtra("ISCREATE", true);
                                        intent.putExtra("isRanBo", true);
                                        intent.putExtra("CUSTOMERID", mInfo.getCustomerId());
                                        intent.putExtra("INFO", new GasSupplyAgreement());
                                        startActivityForResult(intent, 3000);
                                    }
                                }).setPositiveButton("继续配送", new DialogInterface.OnClickListener() {//过期可继续配送
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                toOrderReceiving();
                            }
                        }).create().show();
                    } else {
                        toOrderReceiving();
                    }
                } else {
                    toOrderReceiving();
                }

            } else {
                new AlertDialog.Builder(this, R.style.MyDialog)
                        .setTitle("提示")
                        .setMessage("该用户尚未签订供气协议，请签订")
                        .setNegativeButton("立即签订", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent(Act_OrderBill_Receive.this, GasSupplyAgreementActivity.class);
                                intent.putExtra("ISCREATE", true);
                                intent.putExtra("isRanBo", true);
                                intent.putExtra("CUSTOMERID", mInfo.getCustomerId());
                                intent.putExtra("INFO", new GasSupplyAgreement());
                                startActivityForResult(intent, 3000);
                            }
                        }).setPositiveButton("继续配送", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        toOrderReceiving();
                    }
                }).create().show();
            }
        }
        else if (requestCode == CHECK_INSPECTION_SAFETY) {//需要管道安检时先进入安检页面，否则查询供气协议
            // The reply is unboxed to a primitive boolean. True means the pipeline inspection has
            // to be done first, and its result comes back through onActivityResult under the same
            // code.
            boolean requireCheck = (boolean)object;
            if (requireCheck) {
                Intent intent = new Intent(this, PipelineActivity.class);
                intent.putExtra("CustomerId", mInfo.getCustomerId());
                startActivityForResult(intent, CHECK_INSPECTION_SAFETY);
                return;
            }
            // The dialog is shown again because onSucess hid it above. The agreement reply comes
            // back under GAS_SUPPLY_AGREEMENT_RANBO.
            DialogUtil.getInstance().loadingShow(mContext, "数据提交中...");
            supplyAgreementBiz.getDataSupply(GAS_SUPPLY_AGREEMENT_RANBO, mInfo.getCustomerId());
        }
    }

    /**
     * Sends the acceptance for the current order type. The remark is read on the UI thread first,
     * and a null order time is sent as "". Every accept path ends here: direct submit, both
     * agreement choices, and a RESULT_OK return from signing.
     */
    void toOrderReceiving()
    {
        final String remark = et_receive_remark.getText().toString();
        DialogUtil.getInstance().loadingShow(mContext,"数据提交中...");
        x.task().run(new Runnable() {
            @Override
            public void run() {
                final Result result =
                        orderType == 0 ? HttpHelper.getInstance().orderBillReceive(mInfo.getNumber(),mInfo.getOrderTime()!=null ? mInfo.getOrderTime() : "",remark) :
                        (
                                1 == orderType ? HttpHelper.getInstance().repairBillReceive(mInfo.getNumber(),mInfo.getOrderTime()!=null ? mInfo.getOrderTime() : "",remark) : null) ;
                x.task().post(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.getInstance().loadingHide();
                        // On success the local status becomes 2 with the space-prefixed remark,
                        // and result 20 is set. The print preference then decides between the
                        // print-or-deliver chooser and going straight to the completion screen.
                        if (Result.Status_Success == result.getStatus()) {
                            Toast.makeText(mContext, "提交完成", Toast.LENGTH_SHORT).show();
                            OrderBillDAO.getInstance().updateStatus(orderType, mInfo.getNumber(),
                                    "    "+remark, 2);
                            setResult(20, new Intent());

                            if (app.appPreferences.isNeedPrint() == true) {
                                whichActivityStart();
                            } else {
                                startAct_FinishOrderBillView();
                            }
                        } else if (Result.Status_Fail == result.getStatus()) {
                            ToastUtil.showErr("操作失败:"+result.getStatusText());
                            LogUtils.e("待接收订单：", " 操作失败-"+result.getStatusText());
                            if(result.getErrno()==-1){
                                OrderBillDAO.getInstance().deleteBillByNumber(mInfo.getNumber());
                                onReturn();
                            }else {
                                OrderBillDAO.getInstance().updateStatus(orderType, mInfo.getNumber(),
                                        result.getErrno());
                                onReturn();
                            }

                        } else if (ExceptionUtil.Status_Exception_NetWork == result.getStatus()) {//网络异常
                            ToastUtil.showErr(getResources().getString(R.string.exception_network));
                        } else if (ExceptionUtil.Status_TimeOut_Exception == result.getStatus()) {//网络连接超时
                            ToastUtil.showErr(getResources().getString(R.string.exception_timeout_network));
                        } else if (ExceptionUtil.Status_Exception == result.getStatus()) {//系统异常
                            ToastUtil.showErr("操作失败:"+result.getStatusText());
                        }
                    }
                });
            }
        });
    }

    /**
     * The agreement query always shows a message, using a fixed text when no data came back. Other
     * failures show a message only when data is non-null.
     */
    @Override
    public void onFailure(Object data, int requestCode,long time) {
        DialogUtil.getInstance().loadingHide();
        if (requestCode == GAS_SUPPLY_AGREEMENT_RANBO) {
            if (data != null) {
                ToastUtil.showErr(data.toString());
            } else {
                ToastUtil.showErr("获取供气协议失败");
            }
        } else {
            if(data!=null) {
                ToastUtil.showErr(data.toString());
            }
        }
    }

    /**
     * Request 3000 with RESULT_OK means the agreement was signed, so acceptance continues. A
     * RESULT_OK from the pipeline inspection goes on to the agreement query, as onSucess does when
     * no inspection is needed. Any other result leaves the user on this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3000 && resultCode == RESULT_OK) {//重新签订完供气协议后，接着配送
            toOrderReceiving();
        } else if (requestCode == CHECK_INSPECTION_SAFETY && resultCode == RESULT_OK){
            DialogUtil.getInstance().loadingShow(mContext,"数据提交中...");
            supplyAgreementBiz.getDataSupply(GAS_SUPPLY_AGREEMENT_RANBO, mInfo.getCustomerId());
        }
    }

}
