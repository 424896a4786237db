/*
 * Lets a user build and submit an order for the customer handed over by the previous screen.
 * initData fills the header from that customer and fetches its month-end flag in the background.
 * btn_add loads the service items and opens Act_Chose_Items, and the chosen items come back
 * through onActivityResult into the adapter's list. That adapter list is the one source for the
 * total in setMoney, the empty check on submit, and the order body built in createJson. Each
 * network call runs as an xUtils background task and posts its result back to the UI thread before
 * touching any view.
 */
package com.brideza.xiangkang.gas.gassend.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.HttpHelper;
import com.brideza.xiangkang.gas.gassend.model.OrderCustomer;
import com.brideza.xiangkang.gas.gassend.model.Result;
import com.brideza.xiangkang.gas.gassend.model.ResultData;
import com.brideza.xiangkang.gas.gassend.model.ServeItems;
import com.brideza.xiangkang.gas.gassend.model.sys.AppPreferences;
import com.brideza.xiangkang.gas.gassend.ui.adapter.PlaceOrderAdapter;
import com.brideza.xiangkang.gas.gassend.ui.widget.ListViewForScrollView;
import com.brideza.xiangkang.gas.gassend.util.ButtonUtils;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ExceptionUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import org.json.JSONObject;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 下单
 */
@ContentView(R.layout.act_place_order)
public class Act_Place_Order extends ActivityBase {

    @ViewInject(R.id.mylist)
    private ListViewForScrollView mylist;
    @ViewInject(R.id.tv_back)
    private TextView tv_back;
    @ViewInject(R.id.tv_customerNumber)
    private TextView tv_customerNumber;
    @ViewInject(R.id.tv_customerName)
    private TextView tv_customerName;
    @ViewInject(R.id.tv_salesMan)
    private TextView tv_salesMan;
    @ViewInject(R.id.tv_customerAddress)
    private TextView tv_customerAddress;
    @ViewInject(R.id.tv_customerPhone)
    private TextView tv_customerPhone;
    @ViewInject(R.id.btn_submit)
    private Button btn_submit;

    @ViewInject(R.id.tv_money)
    private TextView tv_money;
    @ViewInject(R.id.btn_add)
    private Button btn_add;


    @ViewInject(R.id.id_card)
    private TextView id_card;

    // 月结checkbox和LinearLayout
    @ViewInject(R.id.ll_checkbox)
    private LinearLayout ll_checkbox;
    /**
     * Checked means month-end billing: initData sets it from the server, ll_checkbox toggles it,
     * and createJson turns it into monthEnd 2 or 1.
     */
    @ViewInject(R.id.checkBox)
    private CheckBox checkBox;

    @ViewInject(R.id.et_receive_remark)
    private TextView et_receive_remark;

    // 上个页面传来的对象
    private OrderCustomer mOrderCustomer;

    /**
     * Holds the items currently on the order; load, onActivityResult, setMoney, btn_submit_onClick
     * and createJson all read or change its getData list.
     */
    private PlaceOrderAdapter mPlaceOrderAdapter;
    /**
     * Passed to startActivityForResult in load, and checked in onActivityResult to recognise the
     * return from the item chooser.
     */
    private static final int REQUEST_CODE = 100011;
    /**
     * Rebuilt from zero on every setMoney call, so it never carries sums over between
     * recalculations.
     */
    private BigDecimal totalMoney = new BigDecimal(0);
    /**
     * The full list returned by the chooser, including items with a count of zero; getWitchChoose
     * filters it.
     */
    private List<ServeItems> serveItems = new ArrayList<>();
    private AppPreferences pref = null;
    private ApplicationGas application = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the layout and the injected views and handlers; it must run before initData, which
        // writes to those views.
        x.view().inject(this);
        application = (ApplicationGas) getApplication();
        pref = ApplicationGas.appPreferences;

        //得到intent中的对象
        initData();
    }

    private void initData() {
        // The customer arrives as a Serializable extra under "order_customer"; if it is missing,
        // the header views keep their layout text.
        mOrderCustomer = (OrderCustomer) getIntent().getSerializableExtra("order_customer");
        mPlaceOrderAdapter = new PlaceOrderAdapter(Act_Place_Order.this);
        if (mOrderCustomer != null) {
            tv_customerNumber.setText("客户证号:" + mOrderCustomer.getCustomerCard());
            tv_customerName.setText(mOrderCustomer.getCustomerRealName());
            String accountName = "";
            // The salesman line is shown only when HttpHelper.isJHY accepts the stored company id;
            // otherwise tv_salesMan keeps the visibility set in the layout.
            if (HttpHelper.isJHY(SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID, ""))) {
                if (mOrderCustomer.getAccountName() != null) {
                    accountName = mOrderCustomer.getAccountName();
                }
                tv_salesMan.setVisibility(View.VISIBLE);
                tv_salesMan.setText("业务员:" + accountName);
            }

            tv_customerAddress.setText("地址:" + mOrderCustomer.getAddress());
            tv_customerPhone.setText("Tel：" + mOrderCustomer.getPhone());
            id_card.setText("身份证号: " + mOrderCustomer.getIdCard());
        }
        //查询月结状态
        x.task().run(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread; the result is handed to x.task().post because the
                // checkbox and toasts must be touched on the main thread.
                final ResultData resultData = HttpHelper.getInstance().queryMonthEnd(mOrderCustomer.getCustomerCode());

                x.task().post(new Runnable() {
                    @Override
                    public void run() {
                        if (Result.Status_Success == resultData.getStatus()) {
                            String monthEnd = (String) resultData.getData();
                            if (monthEnd != null) {
                                // Only the string "2" means month-end, matching the monthEnd value
                                // 2 that createJson sends when the box is checked; null or any
                                // other value clears the box.
                                if (monthEnd.equals("2")) {
                                    //月结
                                    checkBox.setChecked(true);
                                } else {
                                    checkBox.setChecked(false);
                                }
                            } else {
                                checkBox.setChecked(false);
                            }
                        } else if (ExceptionUtil.Status_Exception_NetWork == resultData.getStatus()) {
                            ToastUtil.show(getResources().getString(R.string.exception_network), Toast.LENGTH_LONG);
                        } else if (ExceptionUtil.Status_Exception == resultData.getStatus()) {
                            ToastUtil.show("请求失败:" + resultData.getStatusText(), Toast.LENGTH_LONG);
                        } else if (Result.Status_Fail == resultData.getStatus()) {
                            ToastUtil.show("获取数据异常:" + resultData.getStatusText(), Toast.LENGTH_LONG);
                        }
                    }
                });
            }
        });
    }

    private void load() {
        // Shows the loading dialog before the request; it is hidden at the end of the posted
        // callback whatever the status was.
        DialogUtil.getInstance().loadingShow(Act_Place_Order.this, "");
        x.task().run(new Runnable() {
            @Override
            public void run() {

                //指定公司按客户编号查询服务项目，其余不传参数
                ResultData data = null;
                String companyId = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID, "");
                if (HttpHelper.isHengyuan(companyId) || HttpHelper.isYZXD(companyId)) {
                    // For these companies the item list is filtered by customer code; every other
                    // company gets the unfiltered list by passing an empty string.
                    data = HttpHelper.getInstance().queryServeItems(mOrderCustomer.getCustomerCode());
                } else {
                    data = HttpHelper.getInstance().queryServeItems("");

                }

                final ResultData resultData = data;
                x.task().post(new Runnable() {
                    @Override
                    public void run() {
                        if (Result.Status_Success == resultData.getStatus()) {
                            List<ServeItems> data = (List<ServeItems>) resultData.getData();
                            if (data != null && data.size() > 0) {
                                //返回之后带以前的数量过去
                                List<ServeItems> placeOrder = mPlaceOrderAdapter.getData();
                                if (placeOrder != null && placeOrder.size() > 0) {
                                    for (int i = 0; i < placeOrder.size(); i++) {
                                        for (int j = 0; j < data.size(); j++) {
                                            if (data.get(j).getId() == placeOrder.get(i).getId()) {
                                                data.get(j).setNumbers(placeOrder.get(i).getNumbers());
                                                data.get(j).setCostItemPrice(placeOrder.get(i).getCostItemPrice());
                                            }
                                        }
                                    }
                                }

                                Intent intent = new Intent(Act_Place_Order.this, Act_Chose_Items.class);
                                intent.putExtra("serve_data", (Serializable) data);
                                // The chooser's reply is handled in onActivityResult under
                                // REQUEST_CODE with result code 10012.
                                startActivityForResult(intent, REQUEST_CODE);
                            } else {
                                ToastUtil.showErr("请求数据出错，请稍后再试！");
                            }

                        }

                        if (ExceptionUtil.Status_Exception_NetWork == resultData.getStatus()) {
                            ToastUtil.show(getResources().getString(R.string.exception_network), Toast.LENGTH_LONG);
                        } else if (ExceptionUtil.Status_Exception != resultData.getStatus()
                                && Result.Status_Fail == resultData.getStatus()) {
                            ToastUtil.show("获取数据异常:" + resultData.getStatusText(), Toast.LENGTH_LONG);
                        }
                        //loadding结束
                        DialogUtil.getInstance().loadingHide();
                    }
                });
            }
        });
    }

    /**
     * 获取已选择的数据
     */
    private List<ServeItems> getWitchChoose() {
        // Returns null when no list has come back yet or it is empty; otherwise returns only the
        // items with a count above zero, which may be an empty list.
        if (serveItems != null && serveItems.size() > 0) {
            List<ServeItems> tempList = new ArrayList<>();

            for (int i = 0; i < serveItems.size(); i++) {
                if (serveItems.get(i).getNumbers() > 0) {
                    tempList.add(serveItems.get(i));
                }
            }
            return tempList;
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //添加订购项目返回
        if (requestCode == REQUEST_CODE && resultCode == 10012) {
            // Replaces serveItems with everything the chooser returned, including items left at
            // zero.
            serveItems = (List<ServeItems>) data.getSerializableExtra("serveItems");
            List<ServeItems> witchChoose = getWitchChoose();
            // The adapter is updated only when at least one item has a count; if all are zero, the
            // previous order list stays and setMoney recomputes from it.
            if (witchChoose != null && witchChoose.size() > 0) {
                mPlaceOrderAdapter.setData(witchChoose);
                mylist.setAdapter(mPlaceOrderAdapter);
            }
            // Recomputed here and after each price edit or removal below, so the shown total
            // always follows the adapter list.
            setMoney();
        } else if (resultCode == 1022) {
            //修改单价
            ServeItems result = (ServeItems) data.getSerializableExtra("result");

            for (int i = 0; i < mPlaceOrderAdapter.getData().size(); i++) {
                if (mPlaceOrderAdapter.getData().get(i).getId() == result.getId()) {
                    // Every row with the matching id gets the new price; counts are left as they
                    // were.
                    mPlaceOrderAdapter.getData().get(i).setCostItemPrice(result.getCostItemPrice());
                }
            }
            //刷新listview
            mPlaceOrderAdapter.notifyDataSetChanged();
            setMoney();
        } else if (resultCode == 1032) {
            //删除
            ServeItems result = (ServeItems) data.getSerializableExtra("result");
            // matchIndex ends as the index of the last row whose id matches the returned item.
            int matchIndex = 0;
            for (int i = 0; i < mPlaceOrderAdapter.getData().size(); i++) {
                if (mPlaceOrderAdapter.getData().get(i).getId() == result.getId()) {
                    matchIndex = i;
                }
            }
            // Removes a single row, then refreshes the list and the total.
            mPlaceOrderAdapter.getData().remove(matchIndex);
            mPlaceOrderAdapter.notifyDataSetChanged();
            setMoney();
        }
    }

    /**
     * 计算总金额
     */
    private void setMoney() {
        // Each row adds price times count. For example, 12.50 × 2 gives 25.00 and 3 × 1 gives 3,
        // for a total of 28.00.
        totalMoney = new BigDecimal(0);
        List<ServeItems> data = mPlaceOrderAdapter.getData();
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                BigDecimal price = new BigDecimal(data.get(i).getCostItemPrice());
                BigDecimal groupAmount = price.multiply(new BigDecimal(data.get(i).getNumbers()));
                totalMoney = totalMoney.add(groupAmount);
            }
        }
        //去掉小数点最后的0
        tv_money.setText("￥" + totalMoney.stripTrailingZeros().toPlainString() + "元");
    }

    /**
     * btn_submit_onClick
     * 提交
     */
    @Event(
            type = View.OnClickListener.class,
            value = {R.id.btn_submit}
    )
    private void btn_submit_onClick(View v) {
        //防抖动
        if (ButtonUtils.isFastDoubleClick()) {
            // Ignores the tap when ButtonUtils.isFastDoubleClick reports a fast repeat, so one
            // press cannot open two confirmation dialogs.
            return;
        }
        // An order needs at least one item; this reads the adapter list, not serveItems, so items
        // left at zero in the chooser do not count.
        if (mPlaceOrderAdapter.getData().size() <= 0) {
            ToastUtil.showErr("订购项目列表不能为空");
            return;
        }
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        mBuilder.setMessage("是否提交订单？");
        // Not cancelable, so only the two buttons close the dialog; only "提交" goes on to
        // submitData, while "取消" just dismisses it.
        mBuilder.setCancelable(false);
        mBuilder.setPositiveButton("提交", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submitData();
            }
        });
        mBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        mBuilder.show();
    }

    /**
     * btn_add_onClick
     * 添加订购项目
     */
    @Event(
            type = View.OnClickListener.class,
            value = {R.id.btn_add}
    )
    private void btn_add_onClick(View v) {
        /**
         * 添加订购项目
         *
         * Act_Chose_Items
         */
        load();
    }


    /**
     * Builds the order body by hand. urgent is always 0, amount is a bare number, and price and id
     * are sent as quoted strings. Text values are passed through JSONObject.quote.
     */
    private String createJson() {
        StringBuffer js = new StringBuffer();
        js.append("{");
        js.append(
                "\"customerCode\":" + JSONObject.quote(String.valueOf(mOrderCustomer.getCustomerCode())) + ",");
        js.append("\"storeCode\":" + JSONObject.quote(String.valueOf(mOrderCustomer.getStoreCode())) + ",");
        js.append(
                "\"recRealName\":" + JSONObject.quote(String.valueOf(mOrderCustomer.getCustomerRealName())) + ",");
        js.append("\"recPhone\":" + JSONObject.quote(String.valueOf(mOrderCustomer.getPhone())) + ",");
        js.append(
                "\"recAddress\":" + JSONObject.quote(String.valueOf(mOrderCustomer.getAddress())) + ",");
        // 备注为用户输入，需转义
        js.append("\"orderRemark\":" + JSONObject.quote(et_receive_remark.getText().toString()) + ",");
        // The month-end flag sent here is 2 when the box is checked and 1 otherwise, the same 2
        // that initData reads as month-end.
        js.append("\"urgent\":"+0+",");

        if (checkBox.isChecked()) {
            js.append("\"monthEnd\":" + 2 + ",");
        } else {
            js.append("\"monthEnd\":" + 1 + ",");
        }

        js.append("\"details\":[");
        // One object per adapter row, in list order.
        for (int i = 0; i < mPlaceOrderAdapter.getData().size(); i++) {
            js.append("{");
            js.append(
                    "\"costItemPrice\":" + "\"" + mPlaceOrderAdapter.getData().get(i).getCostItemPrice() + "\"" + ",");
            js.append("\"amount\":" + mPlaceOrderAdapter.getData().get(i).getNumbers() + ",");
            js.append("\"id\":" + "\"" + mPlaceOrderAdapter.getData().get(i).getId() + "\"" + ",");
            js.append("\"costItemName\":" + JSONObject.quote(String.valueOf(mPlaceOrderAdapter.getData().get(i).getCostItemName())));
            js.append("}");
            // A comma is added only between entries: with three rows, commas follow the first and
            // second, giving a valid JSON array.
            if (i < mPlaceOrderAdapter.getData().size() - 1) {
                js.append(",");
            }
        }
        js.append("]");
        js.append("}");
        return js.toString();
    }

    private void submitData() {
        //loadding
        DialogUtil.getInstance().loadingShow(this, "提交中...");
        // The body is built on the UI thread before the task starts, because createJson reads the
        // checkbox and the remark field.
        final String json = createJson();
        //启动线程去请求数据
        x.task().run(new Runnable() {
            @Override
            public void run() {
                final Result result = HttpHelper.getInstance().createOrder(json);

                x.task().post(new Runnable() {
                    @Override
                    public void run() {
                        //loadding隐藏
                        DialogUtil.getInstance().loadingHide();
                        if (Result.Status_Success == result.getStatus()) {
                            ToastUtil.showErr("提交成功");
                            //销毁界面
                            CacheActivity.finishActivity();
                            Act_Place_Order.this.finish();
                        } else if (Result.Status_Fail == result.getStatus()) {
                            ToastUtil.showErr(result.getStatusText());
                        } else if (ExceptionUtil.Status_Exception_NetWork == result.getStatus()) {
                            ToastUtil.showErr(getResources().getString(R.string.exception_network));
                        } else if (ExceptionUtil.Status_TimeOut_Exception == result.getStatus()) {
                            ToastUtil.showErr(getResources().getString(R.string.exception_timeout_network));
                        } else if (ExceptionUtil.Status_Exception == result.getStatus()) {
                            ToastUtil.showErr("操作失败:"+result.getStatusText());
                        }
                    }
                });
            }
        });
    }

    /**
     * tv_back_onClick
     *
     */
    @Event(
            type = View.OnClickListener.class,
            value = {R.id.tv_back}
    )
    private void tv_back_onClick(View v) {
        finish();
    }

    /**
     * ll_checkbox点击事件
     *
     */
    @Event(
            type = View.OnClickListener.class,
            value = {R.id.ll_checkbox}
    )
    private void ll_checkbox_onClick(View v) {
        // Toggles the checkbox from its surrounding row, so tapping anywhere in ll_checkbox flips
        // the month-end choice.
        if(checkBox.isChecked()){
            checkBox.setChecked(false);
        }else{
            checkBox.setChecked(true);
        }
    }
}
