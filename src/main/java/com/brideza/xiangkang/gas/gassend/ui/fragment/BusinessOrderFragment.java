/*
 * Shows business orders in a RecyclerView in one of two modes, chosen by the isAssign argument:
 * orders awaiting assignment, or already-assigned orders tagged by their state. Requests go
 * through BusinessOrderBiz, and every result comes back through the UpdateUI callbacks, where the
 * request code decides what happens. The operator list is stored, an order list replaces the shown
 * rows, and a successful assign, return or cancel reloads the list with the last keyword. Row
 * buttons open the detail screen, pick an operator to assign, or confirm a return or cancel in a
 * dialog before sending it.
 */
package com.brideza.xiangkang.gas.gassend.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.freelib.multiitem.adapter.BaseItemAdapter;
import com.freelib.multiitem.adapter.holder.BaseViewHolder;
import com.freelib.multiitem.adapter.holder.BaseViewHolderManager;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.OrderDetailActivity;
import com.brideza.xiangkang.gas.gassend.hb.bean.AssignOperator;
import com.brideza.xiangkang.gas.gassend.hb.bean.BusinessOrderBean;
import com.brideza.xiangkang.gas.gassend.hb.widget.SelectOperatorDialogBuilder;
import com.brideza.xiangkang.gas.gassend.http.HttpHelper;
import com.brideza.xiangkang.gas.gassend.http.biz.BusinessOrderBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.util.ButtonUtils;
import com.brideza.xiangkang.gas.gassend.util.TimeUtils;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BusinessOrderFragment extends Fragment implements UpdateUI {

    /**
     * Each request passes one of these codes so onSucess can tell which call a result belongs to;
     * they must stay distinct.
     */
    public static final int REQUEST_GET_ORDER = 1000;
    public static final int REQUEST_GET_OPERATOR = 2000;
    public static final int REQUEST_ASSIGN = 3000;
    public static final int REQUEST_RETURN_ORDER = 4000;
    public static final int REQUEST_CANCEL_ORDER = 5000;
    /**
     * Request code for the detail screen.
     */
    public static final int REQUEST_ORDER_DETAIL = 6000;
    private static final String ARG_IS_ASSIGN = "isAssign";

    Unbinder unbinder;

    private boolean isAssigned;
    /**
     * Last keyword sent by loadData; reloads after an action reuse it, and the first load sends
     * this initial value as is.
     */
    private String mKeyword = "name;";
    private List<BusinessOrderBean> mList;
    /**
     * Filled once, by the operator request sent in onCreate; until that answer arrives it is null
     * and the assign button does nothing.
     */
    private List<AssignOperator> mOperatorList;
    private BaseItemAdapter mAdapter;
    private BusinessOrderBiz orderBiz;

    @BindView(R.id.rv_content)
    RecyclerView rvContent;

    /**
     * Fragments built this way carry the arguments that onCreate checks before it sets the mode
     * and creates orderBiz.
     */
    public static BusinessOrderFragment newInstance(boolean isAssign) {
        BusinessOrderFragment fragment = new BusinessOrderFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_ASSIGN, isAssign);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isAssigned = getArguments().getBoolean(ARG_IS_ASSIGN, false);
            // orderBiz takes this fragment as its UpdateUI, so all its results arrive in onSucess
            // or onFailure. The operator list is requested here, once per fragment creation,
            // rather than on each list load.
            orderBiz = new BusinessOrderBiz(requireContext(), this);
            orderBiz.getOperatorList(HttpHelper.url_domain, REQUEST_GET_OPERATOR,
                    HttpHelper.getInstance().getToken());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_business_order, container, false);
        unbinder = ButterKnife.bind(this, view);
        // mList is the list given to the adapter below; onSucess clears and refills this same
        // object, so it must not be replaced by a new list.
        mList = new ArrayList<>();
        mAdapter = new BaseItemAdapter();
        mAdapter.register(BusinessOrderBean.class, new BaseViewHolderManager<BusinessOrderBean>() {
            @Override
            public void onBindViewHolder(BaseViewHolder holder, BusinessOrderBean bean) {
                TextView tv_order_num = getView(holder, R.id.tv_order_num);
                tv_order_num.setText(bean.getOrderNumber());
                TextView tv_order_time = getView(holder, R.id.tv_order_time);
                tv_order_time.setText(TimeUtils.stringFormat(bean.getOrderDate(), "yyyy-MM-dd HH:mm:ss"));
                TextView tv_tag = getView(holder, R.id.tv_tag);
                // In the awaiting-assignment mode every row gets the same tag, whatever its state.
                if (!isAssigned) {
                    tv_tag.setText("待指派");
                    TextViewCompat.setTextAppearance(tv_tag, R.style.Tag_Orange);
                    tv_tag.setBackgroundResource(R.color.tag_orange);
                } else {
                    // A null state, like states other than 0, 1 and 2, leaves the tag as it was.
                    if (bean.getOrderState() == null){
                        // No state, so the tag is left as is.
                    } else if (bean.getOrderState() == 0) {
                        tv_tag.setText("已指派");
                        TextViewCompat.setTextAppearance(tv_tag, R.style.Tag_Blue);
                        tv_tag.setBackgroundResource(R.color.tag_blue);
                    } else if (bean.getOrderState() == 1) {
                        tv_tag.setText("已取消");
                        TextViewCompat.setTextAppearance(tv_tag, R.style.Tag_Grey);
                        tv_tag.setBackgroundResource(R.color.tag_grey);
                    } else if(bean.getOrderState() == 2) {
                        tv_tag.setText("已撤单");
                        TextViewCompat.setTextAppearance(tv_tag, R.style.Tag_Grey);
                        tv_tag.setBackgroundResource(R.color.tag_grey);
                    }
                }
                TextView tv_customer_name = getView(holder, R.id.tv_customer_name);
                tv_customer_name.setText(bean.getName());
                TextView tv_customer_phone = getView(holder, R.id.tv_customer_phone);
                tv_customer_phone.setText(bean.getPhone());
                TextView tv_delivery_address = getView(holder, R.id.tv_delivery_address);
                tv_delivery_address.setText(bean.getAddress());
                // In assigned mode the assign and return buttons are always hidden; the bottom bar
                // is shown only for state 0 and hidden for 1 or 2.
                if (isAssigned) {
                    getView(holder, R.id.ly_assign).setVisibility(View.GONE);
                    getView(holder, R.id.ly_return).setVisibility(View.GONE);
                    // getOrderState returns an Integer, and the null test must come first because
                    // the == 0 comparisons unbox it and would throw on null.
                    if (bean.getOrderState() == null){
                        // No state, so the bottom bar is left as is.
                    } else if (bean.getOrderState() == 0) {
                        getView(holder, R.id.ly_bottom).setVisibility(View.VISIBLE);
                    } else if (bean.getOrderState() == 1 || bean.getOrderState() == 2) {
                        getView(holder, R.id.ly_bottom).setVisibility(View.GONE);
                    }
                }
                // Listeners are set again on every bind, so each click acts on the bean now bound
                // to this row rather than an earlier one.
                BusinessOrderFragment.this.setListener(holder, bean);
            }

            @Override
            protected int getItemLayoutId() {
                return R.layout.item_business_order;
            }
        });
        mAdapter.setDataItems(mList);
        rvContent.setLayoutManager(new LinearLayoutManager(requireContext()));
        rvContent.setFocusable(false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.rv_line_bold));
        rvContent.addItemDecoration(dividerItemDecoration);
        rvContent.setAdapter(mAdapter);
        // The first list request is sent only once the adapter is attached, since its result is
        // applied to mAdapter.
        loadData(mKeyword);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound RecyclerView field; it stays null until the view is created again.
        unbinder.unbind();
    }

    @Override
    public void onSucess(Object entityOrList, int requestCode, long netTime) {
        // Results are unchecked casts; each code must be paired with the request whose answer has
        // the matching list type.
        switch (requestCode) {
            case REQUEST_GET_OPERATOR:
                mOperatorList = (List<AssignOperator>) entityOrList;
                break;
            case REQUEST_GET_ORDER:
                mList.clear();
                // Refreshes the whole list in place; an empty result clears the shown rows.
                mList.addAll((List<BusinessOrderBean>) entityOrList);
                mAdapter.notifyDataSetChanged();
                break;
            case REQUEST_ASSIGN:
                // After a change the list is fetched again with the last keyword instead of
                // editing the row locally.
                loadData(mKeyword);
                ToastUtil.show("指派成功");
                break;
            case REQUEST_RETURN_ORDER:
                loadData(mKeyword);
                ToastUtil.show("撤单成功");
                break;
            case REQUEST_CANCEL_ORDER:
                loadData(mKeyword);
                ToastUtil.show("取消订购成功");
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(Object retMsgOrObject, int requestCode, long netTime) {
        // Any failure, for any request code, is only shown as a toast of the returned message.
        ToastUtil.show(retMsgOrObject.toString());
    }

    private void chooseOperator(List<AssignOperator> mOperatorList, String orderNumber) {
        // Without operators there is nothing to choose, so no dialog is shown.
        if (mOperatorList == null || mOperatorList.size() <= 0) return;
        SelectOperatorDialogBuilder builder = new SelectOperatorDialogBuilder(getContext(), mOperatorList);
        // Picking an operator sends the assignment for this order number and closes the dialog;
        // the list reloads when REQUEST_ASSIGN succeeds.
        builder.setSelectItemListener((operatorBean, dialog) -> {
            orderBiz.assign(HttpHelper.url_domain, REQUEST_ASSIGN,
                    HttpHelper.getInstance().getToken(), orderNumber, operatorBean);
            dialog.dismiss();
        });
        Dialog dialog = builder.buildDialog();
        dialog.show();
    }

    /**
     * Stores the keyword for later reloads and asks for awaiting-assignment or assigned orders
     * depending on the mode. Both answer with REQUEST_GET_ORDER, so either result replaces the
     * list.
     */
    public void loadData(String key) {
        mKeyword = key;
        if (!isAssigned) {
            orderBiz.getOrderAssign(HttpHelper.url_domain, REQUEST_GET_ORDER,
                    HttpHelper.getInstance().getToken(), mKeyword);
        } else {
            orderBiz.getOrderAssigned(HttpHelper.url_domain, REQUEST_GET_ORDER,
                    HttpHelper.getInstance().getToken(), mKeyword);
        }
    }

    private void setListener(BaseViewHolder holder, BusinessOrderBean bean) {
        View iv_go_detail = holder.itemView.findViewById(R.id.iv_go_detail);
        // The current state goes along with the order so the detail screen can use it; the screen
        // is started for a result so that a RESULT_OK return reloads the list.
        iv_go_detail.setOnClickListener(v -> {
            Integer orderState = bean.getOrderState();
            Intent intent = new Intent(getContext(), OrderDetailActivity.class);
            intent.putExtra("OrderDetail", bean);
            intent.putExtra("State", orderState);
            startActivityForResult(intent, REQUEST_ORDER_DETAIL);
        });
        View ly_assign = holder.itemView.findViewById(R.id.ly_assign);
        ly_assign.setOnClickListener(v -> {
            // Ignores a click that ButtonUtils treats as a fast repeat, so one tap does not open
            // two dialogs.
            if (ButtonUtils.isFastDoubleClick()) {
                return;
            }
            // Checks the same condition as chooseOperator; a click before the operator list
            // arrives is silently ignored.
            if (mOperatorList != null && mOperatorList.size() != 0) {
                chooseOperator(mOperatorList, bean.getOrderNumber());
            }
        });
        View ly_return_order = holder.itemView.findViewById(R.id.ly_return_order);
        ly_return_order.setOnClickListener(v -> {
            if (ButtonUtils.isFastDoubleClick()) {
                return;
            }
            //  弹窗
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(requireContext())
                    .setTitle("提示")
                    .setMessage("请确认是否撤单，撤单后订单将退回呼叫中心系统")
                    .setPositiveButton("确定", (dialogInterface, i) -> {
                        // The return request is sent only from the confirm button; the other
                        // button just dismisses the dialog.
                        orderBiz.returnOrder(HttpHelper.url_domain, REQUEST_RETURN_ORDER,
                                HttpHelper.getInstance().getToken(), bean.getOrderNumber());
                    })
                    .setNegativeButton("取消", (dialogInterface, i) -> dialogInterface.dismiss());
            mBuilder.create().show();
        });
        View ly_cancel_order = holder.itemView.findViewById(R.id.ly_cancel_order);
        ly_cancel_order.setOnClickListener(v -> {
            if (ButtonUtils.isFastDoubleClick()) {
                return;
            }
            //  弹窗
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(requireContext())
                    .setTitle("提示")
                    .setMessage("请确认是否取消订购")
                    .setPositiveButton("确定", (dialogInterface, i) -> {
                        // Same confirm-then-send flow as the return button, but with
                        // REQUEST_CANCEL_ORDER.
                        orderBiz.cancelOrder(HttpHelper.url_domain, REQUEST_CANCEL_ORDER,
                                HttpHelper.getInstance().getToken(), bean.getOrderNumber());
                    })
                    .setNegativeButton("取消", (dialogInterface, i) -> dialogInterface.dismiss());
            mBuilder.create().show();
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the detail screen triggers a reload; other results and request
        // codes are ignored.
        if (requestCode == REQUEST_ORDER_DETAIL && resultCode == Activity.RESULT_OK) {
            loadData(mKeyword);
        }
    }
}
