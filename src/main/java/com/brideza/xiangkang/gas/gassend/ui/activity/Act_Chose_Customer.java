/*
 * Shows the customers returned by a search started elsewhere, lets the user page through more of
 * them or refresh from page one, and opens either a check screen or a change screen for the tapped
 * customer. The first page arrives in the intent together with the query terms. load() resends
 * those terms with the current pageIndex each time the list is pulled. HttpHelper.needShengShiQu
 * switches on the account and region fields: it decides whether they are read from the intent,
 * which query overload is used, and which screen a tap leads to.
 */
package com.brideza.xiangkang.gas.gassend.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.http.HttpHelper;
import com.brideza.xiangkang.gas.gassend.model.OrderCustomer;
import com.brideza.xiangkang.gas.gassend.model.QueryCustomerInfo;
import com.brideza.xiangkang.gas.gassend.model.Result;
import com.brideza.xiangkang.gas.gassend.model.ResultData;
import com.brideza.xiangkang.gas.gassend.ui.adapter.CustomerInfoAdapter;
import com.brideza.xiangkang.gas.gassend.util.ExceptionUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.io.Serializable;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 客户搜索
 */
@ContentView(R.layout.act_chose_customer)
public class Act_Chose_Customer extends ActivityBase {

    @ViewInject(R.id.pull_refresh_list)
    private PullToRefreshListView mPullRefreshListView;
    //客户列表适配器
    private CustomerInfoAdapter mCustomerInfoAdapter;

    /**
     * First page of results passed in the intent; it is cleared when a refresh from page one
     * succeeds.
     */
    private List<OrderCustomer> mOrderCustomer;
    private ListView mListView;
    /**
     * Next page to request. It starts at 2 because page 1 is the data passed in; each successful
     * load advances it by one, and a pull-down resets it to 1.
     */
    private int pageIndex = 2;
    private int pageSize = 20;
    private boolean isLastPage = false;
    /**
     * Search terms from the intent; load() passes elements 3, 4, 0, 2 and 1 in that order, so the
     * array needs at least five entries.
     */
    private String[] queryString;
    //账号
    private String account;
    //省市区
    private String province;
    private String city;
    private String area;
    private String town;


    @ViewInject(R.id.tv_back)
    private TextView tv_back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        CacheActivity.addActivity(this);
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        mOrderCustomer = (List<OrderCustomer>) intent.getSerializableExtra("query_data");
        queryString = intent.getStringArrayExtra("query_string");
        // The account and region extras are read only when the region flag is set; otherwise these
        // fields stay null and are never sent.
        if (HttpHelper.needShengShiQu) {
            account = intent.getStringExtra("account");
            province = intent.getStringExtra("province");
            city = intent.getStringExtra("city");
            area = intent.getStringExtra("area");
            town = intent.getStringExtra("town");
        }

        mCustomerInfoAdapter = new CustomerInfoAdapter(this);
        mCustomerInfoAdapter.addData(mOrderCustomer);
        mListView = mPullRefreshListView.getRefreshableView();
        mPullRefreshListView.setAdapter(mCustomerInfoAdapter);
        // 设置刷新模式，MODE_BOTH是加载和刷新都有的模式
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // 设置刷新监听，同时实现两个刷新方法
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up fetches the page at pageIndex and appends it below the current rows.
                load();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down stamps the header with the current abbreviated date and time, then
                // reloads from page 1 so that a successful result replaces all rows.
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                pageIndex = 1;
                load();
            }
        });
        // 设置点击
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrderCustomer orderCustomer = (OrderCustomer) mCustomerInfoAdapter.getItem(position);
                // With the region flag off, every tap goes to the check screen. With it on, the
                // customer must have a non-empty owning account, province, city, town and area. If
                // any one of them is empty, the change screen opens instead and this list closes;
                // e.g. a customer with a blank town goes to the change screen.
                if ((!orderCustomer.getBelongAccount().equals("") && !orderCustomer.getProvince().equals("") && !orderCustomer.getCity().equals("")
                        && !orderCustomer.getTown().equals("") && !orderCustomer.getArea().equals("")) || !HttpHelper.needShengShiQu) {
                    Intent intent = new Intent(Act_Chose_Customer.this, Act_Check_Customer.class);
                    intent.putExtra("order_customer", (Serializable) mCustomerInfoAdapter.getItem(position));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Act_Chose_Customer.this, Act_Change_Customer.class);
                    intent.putExtra("order_customer", (Serializable) mCustomerInfoAdapter.getItem(position));
                    startActivity(intent);
                    finish();

                }


            }
        });
    }

    private void load() {
        x.task().run(new Runnable() {
            @Override
            public void run() {
                final ResultData resultDate;
                if (HttpHelper.needShengShiQu) {
                    // Both overloads get the same query terms, page size and page number, the
                    // numbers passed as strings; only the flagged call adds the account and
                    // region.
                    resultDate = HttpHelper.getInstance().queryCustomerInfo(queryString[3], queryString[4],
                            queryString[0], queryString[2], queryString[1], pageSize + "", pageIndex + "", account, province, city, area, town);
                } else {
                    resultDate = HttpHelper.getInstance().queryCustomerInfo(queryString[3], queryString[4],
                            queryString[0], queryString[2], queryString[1], pageSize + "", pageIndex + "");
                }
                x.task().post(new Runnable() {
                    @Override
                    public void run() {
                        if (Result.Status_Success == resultDate.getStatus()) {
                            // A successful page 1 replaces everything, so the adapter and the
                            // intent list are emptied before the new rows are added.
                            if (pageIndex == 1) {
                                mCustomerInfoAdapter.removeAllData();
                                mOrderCustomer.clear();

                            }
                            // The page number advances on every success, even when the page came
                            // back empty, so the next pull asks for the following page.
                            pageIndex = pageIndex + 1;
                            if (resultDate.getData() != null) {
                                List<OrderCustomer> orderCustomers = ((QueryCustomerInfo) resultDate.getData()).getItems();
                                if (orderCustomers != null && orderCustomers.size() > 0) {
                                    mCustomerInfoAdapter.addData(orderCustomers);
                                    mCustomerInfoAdapter.notifyDataSetChanged();
                                } else {
                                    ToastUtil.showErr("没有更多数据");
                                }
                            } else {
                                ToastUtil.showErr("没有更多数据");
                            }
                        }
                        // The pull indicator is reset whatever the outcome, so the list can be
                        // pulled again.
                        mPullRefreshListView.onRefreshComplete();

                        // Failures are reported by status: a network exception shows the network
                        // string resource, and the two other failure statuses each show the
                        // server's status text behind their own prefix.
                        if (ExceptionUtil.Status_Exception_NetWork == resultDate.getStatus()) {
                            ToastUtil.show(getResources().getString(R.string.exception_network), Toast.LENGTH_LONG);
                        } else if (ExceptionUtil.Status_Exception == resultDate.getStatus()) {
                            ToastUtil.show("登录失败:" + resultDate.getStatusText(), Toast.LENGTH_LONG);
                        } else if (Result.Status_Fail == resultDate.getStatus()) {
                            ToastUtil.show("登录异常:" + resultDate.getStatusText(), Toast.LENGTH_LONG);
                        }

                    }
                });

            }
        });
    }

    @Event(value = R.id.tv_back, type = View.OnClickListener.class)
    private void tv_back_onClick(View v) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
