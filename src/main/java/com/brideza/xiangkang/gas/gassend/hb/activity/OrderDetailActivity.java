/*
 * Shows one order passed in the launching Intent, loads its product lines from the server, and
 * offers either assigning an operator or cancelling the order, depending on the Intent's "State"
 * extra. onCreate fills the customer and order fields directly from the passed BusinessOrderBean
 * and sends the detail request through BusinessOrderBiz. BusinessOrderBiz reports back through the
 * UpdateUI callbacks onSucess and onFailure, keyed by the REQUEST_ constants. The submit button
 * starts a second chain: fetch the operator list, show a selection dialog, then call assign; or
 * show a confirmation dialog, then call cancel. A successful assign or cancel closes the screen
 * with RESULT_OK.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.freelib.multiitem.adapter.BaseItemAdapter;
import com.freelib.multiitem.adapter.holder.BaseViewHolder;
import com.freelib.multiitem.adapter.holder.BaseViewHolderManager;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.bean.AssignOperator;
import com.brideza.xiangkang.gas.gassend.hb.bean.BusinessOrderBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.OrderDetailProductBean;
import com.brideza.xiangkang.gas.gassend.hb.widget.SelectOperatorDialogBuilder;
import com.brideza.xiangkang.gas.gassend.http.HttpHelper;
import com.brideza.xiangkang.gas.gassend.http.biz.BusinessOrderBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.util.ButtonUtils;
import com.brideza.xiangkang.gas.gassend.util.TimeUtils;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends AppCompatActivity implements UpdateUI {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.layout_content)
    RelativeLayout layoutContent;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.rv_product)
    RecyclerView rvProduct;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.tv_customer_name)
    TextView tvCustomerName;
    @BindView(R.id.tv_customer_phone)
    TextView tvCustomerPhone;
    @BindView(R.id.iv_call)
    ImageView ivCall;
    @BindView(R.id.tv_customer_type)
    TextView tvCustomerType;
    @BindView(R.id.tv_delivery_address)
    TextView tvDeliveryAddress;
    @BindView(R.id.tv_customer_card)
    TextView tvCustomerCard;
    @BindView(R.id.tv_belong)
    TextView tvBelong;
    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.layout_page_back)
    RelativeLayout layoutPageBack;
    private BaseItemAdapter mAdapter;
    /**
     * Backing list for the product RecyclerView. It is handed to the adapter before any data
     * arrives, and onSucess refills it when the detail response comes back.
     */
    private List<OrderDetailProductBean> mList;
    private BusinessOrderBiz orderBiz;
    private BusinessOrderBean mOrderBean;

    /**
     * Request codes are passed to BusinessOrderBiz and returned to onSucess and onFailure, which
     * switch on them to tell responses apart, so each value must differ from the others.
     */
    public static final int REQUEST_GET_ORDER_DETAIL = 1000;
    public static final int REQUEST_GET_OPERATOR = 2000;
    public static final int REQUEST_ASSIGN = 3000;
    public static final int REQUEST_CANCEL_ORDER = 5000;
    /**
     * Copied from the "State" extra. -1, which is also the default when the extra is absent,
     * enables assigning; 0 enables cancelling; any other value hides the submit button.
     */
    private Integer state;
    /**
     * Sum of every product line's total money, recomputed from zero on each detail response.
     */
    private double mTotalPrice;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        tvTitle.setText("订单详情");
        // Without a serializable order under "OrderDetail" nothing can be shown or requested, so
        // the screen toasts and closes before orderBiz or the list is set up.
        mOrderBean = (BusinessOrderBean) getIntent().getSerializableExtra("OrderDetail");
        state = getIntent().getIntExtra("State",-1);
        if(mOrderBean == null){
            ToastUtil.show("未正确获取订单信息");
            finish();
            return;
        }
        orderBiz = new BusinessOrderBiz(this,this);
        // The product list stays empty until onSucess receives REQUEST_GET_ORDER_DETAIL.
        orderBiz.getOrderDetail(HttpHelper.url_domain,REQUEST_GET_ORDER_DETAIL, HttpHelper.getInstance().getToken(),mOrderBean.getOrderNumber());

        mList = new ArrayList<>();
        mAdapter = new BaseItemAdapter();
        // A single view type is registered. Each product line shows its spec, its line total after
        // the yuan sign, and its count both plain and prefixed with "x"; for example, count 3
        // shows "3" and "x3".
        mAdapter.register(OrderDetailProductBean.class, new BaseViewHolderManager<OrderDetailProductBean>() {
            @Override
            protected int getItemLayoutId() {
                return R.layout.item_order_detail_product;
            }

            @Override
            public void onBindViewHolder(BaseViewHolder vh, OrderDetailProductBean bean) {
                ((TextView) getView(vh, R.id.tv_cylinder_spec)).setText(bean.getSpecs());
                ((TextView) getView(vh, R.id.tv_price)).setText("￥"+bean.getTotalMoney());
                ((TextView) getView(vh, R.id.tv_cylinder_quantity)).setText(String.valueOf(bean.getCount()));
                ((TextView) getView(vh, R.id.tv_cylinder_quantity_text)).setText(String.format("x%d", bean.getCount()));
            }
        });
        mAdapter.setDataItems(mList);
        rvProduct.setLayoutManager(new LinearLayoutManager(this));
        rvProduct.setAdapter(mAdapter);

        tvCustomerName.setText(mOrderBean.getName());//客户姓名
        tvCustomerPhone.setText(mOrderBean.getPhone());//客户电话
        tvCustomerType.setText(mOrderBean.getCusType());
        tvDeliveryAddress.setText(mOrderBean.getAddress());
        tvCustomerCard.setText(mOrderBean.getCusCard());
        tvBelong.setText(mOrderBean.getStoreName());//所属营业厅
        tvOrderNum.setText(mOrderBean.getOrderNumber());
        tvOrderTime.setText(TimeUtils.stringFormat(mOrderBean.getOrderDate(), "yyyy-MM-dd HH:mm:ss"));

        // The label chosen here must match the action onViewClicked takes for the same state
        // value.
        if(state == -1){
            btnSubmit.setText("指派");
        }else if(state == 0){
            btnSubmit.setText("取消订购");
        }else {
            btnSubmit.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.layout_page_back, R.id.iv_call, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_page_back:
                onBackPressed();
                break;
            case R.id.iv_call:
                // ACTION_DIAL only opens the dialer with the number filled in, so the user still
                // places the call. An empty or null phone does nothing.
                if(!TextUtils.isEmpty(mOrderBean.getPhone())) {
                    Intent dial = new Intent(Intent.ACTION_DIAL);
                    dial.setData(Uri.parse("tel:" + mOrderBean.getPhone()));
                    startActivity(dial);
                }
                break;
            case R.id.btn_submit:
                // Drops the click when ButtonUtils reports a rapid repeat, so a second request is
                // not sent.
                if (ButtonUtils.isFastDoubleClick()){
                    return;
                }
                if(state == -1){
                    // Assign mode fetches the operators first; the picker appears only once the
                    // list arrives in onSucess.
                    orderBiz.getOperatorList(HttpHelper.url_domain, REQUEST_GET_OPERATOR,HttpHelper.getInstance().getToken());
                }else if(state == 0){
                    // Cancel mode asks for confirmation; only the positive button sends the cancel
                    // request.
                    new AlertDialog.Builder(OrderDetailActivity.this).setTitle("提示").setMessage("请确认是否取消订购").setPositiveButton("确定", (dialog, which) -> {
                        orderBiz.cancelOrder(HttpHelper.url_domain, REQUEST_CANCEL_ORDER, HttpHelper.getInstance().getToken(), mOrderBean.getOrderNumber());
                    }).setNegativeButton("取消", (dialog, which) -> {
                        dialog.dismiss();
                    }).create().show();
                }
                break;
        }
    }

    @Override
    public void onSucess(Object object, int requestCode, long currentTime) {
        switch (requestCode) {
            case REQUEST_GET_ORDER_DETAIL:
                mList.clear();
                // Unchecked cast: for this request code, the response object is treated as the
                // list of product lines.
                mList.addAll((List<OrderDetailProductBean>) object);
                // Resetting before summing keeps a repeated response from doubling the total. For
                // example, lines of 20.0 and 35.5 give 55.5, shown as "￥55.5" because the double
                // is concatenated without formatting.
                mTotalPrice = 0.00;
                for (OrderDetailProductBean bean : mList) {
                    mTotalPrice+=bean.getTotalMoney();
                }
                tvTotalPrice.setText("￥"+mTotalPrice);
                mAdapter.notifyDataSetChanged();
                break;
            case REQUEST_GET_OPERATOR:
                List<AssignOperator> messageList = (List<AssignOperator>) object;
                // A null or empty operator list ends here silently, with no dialog and no toast.
                if (messageList == null || messageList.size() == 0) {
                    return;
                }
                chooseOperator(messageList,mOrderBean.getOrderNumber());
                break;
            case REQUEST_ASSIGN:
                ToastUtil.show("指派成功");
                // Leaving through onBackPressed sets RESULT_OK, which tells the caller the order
                // changed.
                onBackPressed();
                break;
            case REQUEST_CANCEL_ORDER:
                ToastUtil.show("取消订购成功");
                onBackPressed();
                break;
        }
    }

    @Override
    public void onFailure(Object object, int requestCode, long currentTime) {
        // Every failure, whatever its request code, only toasts the object's text. No state is
        // rolled back and the screen stays open.
        ToastUtil.show(object.toString());
    }

    /**
     * Builds the operator picker. The selection callback passes the chosen list position, not an
     * operator object, together with the order number to assign, then dismisses the dialog.
     */
    private void chooseOperator(List<AssignOperator> list,String number) {
        SelectOperatorDialogBuilder mBuilder;
        if (list == null || list.size() <= 0) {
            return;
        } else {
            mBuilder = new SelectOperatorDialogBuilder(OrderDetailActivity.this, list);
        }
        mBuilder.setSelectItemListener((position, dialog) -> {
            orderBiz.assign(HttpHelper.url_domain,REQUEST_ASSIGN,HttpHelper.getInstance().getToken(),number,position);
            dialog.dismiss();
        });
        mBuilder.buildDialog().show();
    }

    @Override
    public void onBackPressed() {
        // Every exit reports RESULT_OK, whether through the system back key, the header back
        // layout or a completed action, so callers cannot tell a plain back from a change.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
