/*
 * Lists order bills or repair bills (orderType 0 or 1 from the intent) in a pull-to-refresh list
 * filtered by a status tab. Each load() queries OrderBillDAO on a background task with orderType,
 * status, row offset and page size 10. Back on the UI thread it drops stale results by sequence
 * number, drops bills whose number repeats within the batch or is already shown, and appends the
 * rest. Rows open a receive, complete or view screen for a result. Result code 20 from any of
 * them, or an OrderRefresh event, clears the list, reloads from offset 0 and passes code 20 on to
 * this screen's caller.
 */
package com.brideza.xiangkang.gas.gassend.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.dao.OrderBillDAO;
import com.brideza.xiangkang.gas.gassend.event.OrderRefresh;
import com.brideza.xiangkang.gas.gassend.model.OrderBill;
import com.brideza.xiangkang.gas.gassend.ui.adapter.OrderBillAdapter;
import com.brideza.xiangkang.gas.gassend.util.AppUtil;
import com.brideza.xiangkang.gas.gassend.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.act_orderbill_list)
public class Act_OrderBill_List extends ActivityBase {

    @ViewInject(R.id.pull_refresh_list)
    private PullToRefreshListView mPullRefreshListView;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_back)
    private TextView tv_back;
    @ViewInject(R.id.radioGroup_billType)
    private RadioGroup radioGroup_billType;
    @ViewInject(R.id.rbtn1)
    private RadioButton rbtn1;
    @ViewInject(R.id.rbtn2)
    private RadioButton rbtn2;
    @ViewInject(R.id.rbtn3)
    private RadioButton rbtn3;
    @ViewInject(R.id.rbtn4)
    private RadioButton rbtn4;

    private Context mContext;
    private OrderBillAdapter adapter;
    private ListView mListView;
    private ApplicationGas app = null;

    /**
     * Static, so one value is shared by every instance of this screen; onCreate overwrites it from
     * the intent, and it is sent both to the DAO and to the detail screen that is opened.
     */
    private static int orderType = 0;  // 0-订单  1-维修单

    /**
     * Static status code sent to the DAO; tab rbtn3 maps to 4 and rbtn4 maps to 3.
     */
    private static int status = 1;
    /**
     * Row offset rather than a page number: each batch adds its raw size, counted before
     * deduplication.
     */
    private int pageIndex = 0; // 页码
    private int pageSize = 10; // 单页多少条
    private boolean isLastPage = false;  //用来判断该页是否是最后一页
    private int loadSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(Act_OrderBill_List.this);
        // Registered here and unregistered in onDestroy, so OrderRefresh events posted elsewhere
        // reach onEvent while the screen exists.
        EventBus.getDefault().register(this);
        orderType = getIntent().getIntExtra("orderType", 0);
        // Defaults to 0 when the extra is absent; 0 matches no case in init_value, so no tab gets
        // checked.
        status = getIntent().getIntExtra("status", 0);
        init();
        // init() starts no query; checking a button in init_value fires the group's @Event
        // handler, which performs the first load() when the checked button actually changes.
        init_value();
    }

    private void init_value() {
        if (orderType == 0) {
            tv_title.setText("订单");
        } else if (1 == orderType) {
            tv_title.setText("维修单");
        }
        // Inverse of the mapping in OnCheckedChangeListener: status 3 checks rbtn4 and status 4
        // checks rbtn3.
        switch (status) {
            case 1:
                rbtn1.setChecked(true);
                break;
            case 2:
                rbtn2.setChecked(true);
                break;
            case 3:
                rbtn4.setChecked(true);
                break;
            case 4:
                rbtn3.setChecked(true);
                break;
        }
    }

    private void init() {
        mContext = this;
        app = (ApplicationGas) getApplication();
        adapter = new OrderBillAdapter(mContext);
        mListView = mPullRefreshListView.getRefreshableView();
        mPullRefreshListView.setAdapter(adapter);
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrderBill info = (OrderBill) adapter.getItem(position);
                Intent intent = new Intent();
                // The request code is derived from the target layout id by AppUtil, and
                // onActivityResult recomputes it the same way to tell which screen returned.
                int requestCode = 0;
                // Status 1 opens the receive screen, status 2 the complete screen, and any other
                // status the view screen.
                switch (status) {
                    case 1:
                        intent.setClass(mContext, Act_OrderBill_Receive.class);
                        requestCode = AppUtil.getRequestCode(R.layout.act_orderbill_receive);
                        break;
                    case 2:
                        intent.setClass(mContext, Act_OrderBill_Complete.class);
                        requestCode = AppUtil.getRequestCode(R.layout.act_orderbill_complete);
                        break;
                    default:
                        intent.setClass(mContext, Act_OrderBill_View.class);
                        requestCode = AppUtil.getRequestCode(R.layout.act_orderbill_view);
                        break;
                }
                Bundle bundle = new Bundle();
                bundle.putString("number", info.getNumber());
                bundle.putInt("orderType", orderType);
                // The whole bill goes along as a Serializable extra, together with its number and
                // this list's orderType.
                bundle.putSerializable("model", info);
                intent.putExtras(bundle);
                startActivityForResult(intent, requestCode);
            }
        });
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Restarts at offset 0; load() clears the old rows when the mode is
                // PULL_FROM_START.
                pageIndex = 0;
                isLastPage = false;
                load();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉
                if (isLastPage) {
                    Toast.makeText(mContext, "没有更多数据了", Toast.LENGTH_SHORT).show();
                    adapter.notifyDataSetChanged();
                    try {
                        mListView.postDelayed(new Runnable() {
                            public void run() {
                                mPullRefreshListView.onRefreshComplete();
                            }
                        }, 10);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                load();
            }
        });
    }

    /**
     * status状态选择
     */
    @Event(value = R.id.radioGroup_billType, type = RadioGroup.OnCheckedChangeListener.class)
    private void OnCheckedChangeListener(RadioGroup group, int checkedId) {
        int radioButtonId = group.getCheckedRadioButtonId();
        // An id outside the four tabs leaves status unchanged, but the list is still cleared and
        // reloaded.
        switch (radioButtonId) {
            case R.id.rbtn1:
                status = 1;
                break;
            case R.id.rbtn2:
                status = 2;
                break;
            case R.id.rbtn3:
                status = 4;
                break;
            case R.id.rbtn4:
                status = 3;
                break;
        }
        adapter.removeAllData();
        pageIndex = 0;
        isLastPage = false;
        load();
    }

    private void load() {
        final int seq = ++loadSeq;
        // Status and offset are snapshotted here on the UI thread, while orderType is read by the
        // background task when the query runs.
        final int loadStatus = status;
        final int offset = pageIndex;
        x.task().run(new Runnable() {
            @Override
            public void run() {
                // Offset and size are row counts, for example offset 10 and size 10 for the second
                // batch.
                final List<OrderBill> bills = OrderBillDAO.getInstance().queryOrderBillList(orderType, loadStatus, offset, pageSize);
                x.task().post(new Runnable() {
                    @Override
                    public void run() {
                        // A newer load() has started since this one, and its result is applied
                        // instead.
                        if (seq != loadSeq) {
                            return;
                        }
                        // Uses the raw batch size so the offset tracks the DAO's rows: 10 rows
                        // that contain 2 repeated numbers still advance it by 10.
                        pageIndex += bills.size();
                        if (mPullRefreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                            adapter.removeAllData();
                        }
                        // adapter.getCount() is read before this batch is added, and it is zero
                        // after a pull-down clear. A short batch marks the last page. With 12 rows
                        // shown and 3 returned it is the last page, and so is a first batch of 7.
                        if (bills.size() == 0 && adapter.getCount() == 0) {
                            Toast.makeText(mContext, "没有数据", Toast.LENGTH_SHORT).show();
                            isLastPage = true;
                        } else if (bills.size() < pageSize) {
                            // 数据总数不足一页
                            isLastPage = true;
                        }
                        // Order matters here: getNewList empties bills, so every use of
                        // bills.size() must come before it. Example: a batch A, B, A with B
                        // already shown becomes A, B here and then just A after checkOldList.
                        List<OrderBill> mData = getNewList(bills);
                        // After a pull-down clear this list is empty, so checkOldList returns the
                        // batch unchanged.
                        List<OrderBill> mOldData = adapter.getData();
                        mData = checkOldList(mData, mOldData);
                        for (int i = 0; i < mData.size(); i++) {
                            adapter.addData(mData.get(i));
                        }
                        adapter.notifyDataSetChanged();
                        mPullRefreshListView.onRefreshComplete();
                    }
                });
            }
        });
    }

    /**
     * 去除已在列表中的订单
     */
    private List<OrderBill> checkOldList(List<OrderBill> mData, List<OrderBill> mOldData) {
        List<OrderBill> mDataNews = new ArrayList<>();
        List<String> mNumbers = new ArrayList<>();
        // When either side is empty nothing can match, so the input list itself is returned, and
        // it is not cleared.
        if (mData.size() == 0 || mOldData.size() == 0) {
            return mData;
        }
        // Collects the numbers of the shown bills; the contains checks are linear scans that
        // compare with equals.
        for (int j = 0; j < mOldData.size(); j++) {
            String mNumberOld = mOldData.get(j).getNumber();
            mNumbers.add(mNumberOld);
        }
        for (int i = 0; i < mData.size(); i++) {
            if (!mNumbers.contains(mData.get(i).getNumber())) {
                mDataNews.add(mData.get(i));
            }
        }
        // The input is cleared after filtering, so callers must use only the returned list.
        mData.clear();
        mNumbers.clear();
        return mDataNews;
    }

    /**
     * 去除重复的订单
     */
    private List<OrderBill> getNewList(List<OrderBill> mData) {
        List<OrderBill> mDataNews = new ArrayList<>();
        List<String> mNumbers = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            String mNumber = mData.get(i).getNumber();
            // Keeps the first bill for each number and skips later repeats within the same batch.
            if (mDataNews.size() != 0 && mNumbers.contains(mNumber)) {
                continue;
            }
            mDataNews.add(mData.get(i));
            mNumbers.add(mNumber);
        }
        // Empties the caller's list, which in load() is the DAO result bills.
        mData.clear();
        mNumbers.clear();
        return mDataNews;
    }

    @Event(value = R.id.tv_back, type = View.OnClickListener.class)
    private void onClick(View v) {
        finish();
    }


    /**
     * 设置刷新时间
     */
    private void setLastUpdateTime() {
        String text = DateUtil.getCurrentTime("hh:mm:ss");
        mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(text);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The same AppUtil.getRequestCode calls as in onItemClick identify the returning screen;
        // only result code 20 triggers a reload.
        if (AppUtil.getRequestCode(R.layout.act_orderbill_complete) == requestCode) {
            // 改变订单状态
            if (20 == resultCode) {
                adapter.removeAllData();
                pageIndex = 0;
                isLastPage = false;
                load();
                // Passes code 20 on to whatever opened this list.
                setResult(resultCode);
            }
        } else if (AppUtil.getRequestCode(R.layout.act_orderbill_receive) == requestCode) {
            // 接收
            if (20 == resultCode) {
                adapter.removeAllData();
                pageIndex = 0;
                // Status is set back to 1, the tab whose rows open the receive screen, before
                // reloading.
                status = 1;
                isLastPage = false;
                load();
                setResult(resultCode);
            }
        } else if (AppUtil.getRequestCode(R.layout.act_orderbill_view) == requestCode) {
            // 查看
            if (20 == resultCode) {
                adapter.removeAllData();
                pageIndex = 0;
                isLastPage = false;
                load();
                setResult(resultCode);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OrderRefresh event) {
        adapter.removeAllData();
        pageIndex = 0;
        isLastPage = false;
        load();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked first so unregister is only called for a registered subscriber.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
