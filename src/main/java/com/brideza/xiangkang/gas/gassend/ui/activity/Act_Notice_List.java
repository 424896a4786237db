/*
 * Shows notices in a pull-to-refresh list with two tabs. Tab 1 queries the notices between today's
 * 00:00:00 and 23:59:59 in one call, and tab 2 pages through notices ten rows at a time. A tab
 * change, a pull-down or the read-all button resets the row offset and calls load(). load()
 * queries NoticeDAO on a background task and posts the result to the UI thread, where a sequence
 * number discards any result that a newer load has superseded. Tapping an unread row marks it read
 * and sets result code 20, then every tap opens Act_Notice_View with the notice id.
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
import com.brideza.xiangkang.gas.gassend.dao.NoticeDAO;
import com.brideza.xiangkang.gas.gassend.model.Notice;
import com.brideza.xiangkang.gas.gassend.ui.adapter.NoticeAdapter;
import com.brideza.xiangkang.gas.gassend.util.DateUtil;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.act_notice_list)
public class Act_Notice_List extends ActivityBase {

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
    @ViewInject(R.id.btn_readall)
    private RadioButton btn_readall;
    private Context mContext;
    private NoticeAdapter adapter;
    private ListView mListView;
    private ApplicationGas app = null;

    // 1-当前 2-历史
    private int status = 1;
    /**
     * Holds the number of rows already loaded, not a page number: load() passes it as the query
     * offset and adds each batch's size, so after two full batches it is 20.
     */
    private int pageIndex = 0; // 页码
    private int pageSize = 10; // 单页多少条
    /**
     * Set when a batch comes back short, or after any tab 1 load; pull-up then only shows a toast
     * and closes the header without querying.
     */
    private boolean isLastPage = false;  //用来判断该页是否是最后一页
    /**
     * Incremented by every load() call; a posted result whose captured value no longer matches is
     * dropped, so only the newest request updates the list.
     */
    private int loadSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated views and @Event handlers; it must run before init(), which uses the
        // injected list view.
        x.view().inject(Act_Notice_List.this);
        init();
        init_value();
    }

    private void init() {
        mContext = this;
        app = (ApplicationGas) getApplication();
        adapter = new NoticeAdapter(mContext);
        mListView = mPullRefreshListView.getRefreshableView();
        mPullRefreshListView.setAdapter(adapter);
        // BOTH enables pull-down to reload from offset 0 and pull-up to fetch the next batch.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Notice info = (Notice) adapter.getItem(position);
                // 未读
                if (info.getRead() == 0) {
                    // Persists the read flag, reports result 20 to whatever started this screen,
                    // and hides this row's unread marker directly instead of reloading the list.
                    NoticeDAO.getInstance().updateRead(info.getId(), 1); // 更新状态
                    setResult(20, new Intent());
                    TextView tv_read = (TextView) view.findViewById(R.id.tv_read);
                    tv_read.setVisibility(View.GONE);
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Act_Notice_View reloads the notice by this id from NoticeDAO.
                bundle.putInt("id", info.getId());
                intent.putExtras(bundle);
                intent.setClass(mContext, Act_Notice_View.class);
                startActivity(intent);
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
                // Pull-down restarts from offset 0; load() clears the adapter when the current
                // mode is PULL_FROM_START, so the fresh batch replaces the old rows.
                pageIndex = 0;
                isLastPage = false;
                load();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉
                if (isLastPage) {
                    // At the end no query is made; the refresh header is closed 10 ms later
                    // through postDelayed.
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
        // Initial load for tab 1, the default status.
        load();
    }

    /**
     * status状态选择
     */
    @Event(value = R.id.radioGroup_billType, type = RadioGroup.OnCheckedChangeListener.class)
    private void OnCheckedChangeListener(RadioGroup group, int checkedId) {
        // Reads the group's checked id rather than checkedId; an id other than rbtn1 or rbtn2
        // keeps the previous status.
        int radioButtonId = group.getCheckedRadioButtonId();
        switch (radioButtonId) {
            case R.id.rbtn1:
                status = 1;
                break;
            case R.id.rbtn2:
                status = 2;
                break;
        }
        // Clears the shown rows so the new tab's rows are not appended to the old tab's.
        adapter.removeAllData();
        pageIndex = 0;
        isLastPage = false;
        load();
    }

    private void load() {
        // Captures the sequence number, status and offset on the UI thread, so the query and the
        // later check use this call's values even if the user switches tabs meanwhile.
        final int seq = ++loadSeq;
        final int loadStatus = status;
        final int offset = pageIndex;
        x.task().run(new Runnable() {
            @Override
            public void run() {
                final List<Notice> notices;
                // Tab 1 ignores the offset and page size and fetches the whole range built from
                // the current date.
                if (loadStatus == 1) {  // 当前
                    String begDate = DateUtil.getCurrentTime("yyyy-MM-dd 00:00:00");
                    String endDate = DateUtil.getCurrentTime("yyyy-MM-dd 23:59:59");
                    notices = NoticeDAO.getInstance().queryList(begDate, endDate);
                } else {
                    // Tab 2 reads pageSize rows starting at the accumulated row offset, for
                    // example offset 20 for the third batch.
                    notices = NoticeDAO.getInstance().queryList(offset, pageSize);
                }
                x.task().post(new Runnable() {
                    @Override
                    public void run() {
                        if (seq != loadSeq) {
                            return;
                        }
                        // Advances by the rows actually returned, so the next pull-up continues
                        // after them.
                        pageIndex += notices.size();
                        if (mPullRefreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                            adapter.removeAllData();
                        }
                        // If nothing came back and nothing is shown, this reports it and stops
                        // further pull-ups. A short batch also marks the last page, for example 7
                        // rows against a page size of 10, and so does today's whole-day query.
                        if (notices.size() == 0 && adapter.getCount() == 0) {
                            Toast.makeText(mContext, "没有数据", Toast.LENGTH_SHORT).show();
                            isLastPage = true;
                        } else if (notices.size() < pageSize || loadStatus == 1) {
                            // 数据总数不足一页
                            isLastPage = true;
                        }
                        for (int i = 0; i < notices.size(); i++) {
                            adapter.addData(notices.get(i));
                        }
                        adapter.notifyDataSetChanged();
                        // Closes the pull header on every path, including an empty result.
                        mPullRefreshListView.onRefreshComplete();
                    }
                });
            }
        });
    }

    @Event(value = R.id.tv_back, type = View.OnClickListener.class)
    private void onClick(View v) {
        finish();
    }

    @Event(value = R.id.btn_readall, type = View.OnClickListener.class)
    private void btnReadAll_onClick(View v) {
        // Marks every notice read in the database, then clears the list and reloads from offset 0
        // so the unread markers disappear.
        NoticeDAO.getInstance().updateReadAll();
        Toast.makeText(mContext, "全部通知标记为已读", Toast.LENGTH_SHORT).show();
        adapter.removeAllData();
        pageIndex = 0;
        load();
    }

    /**
     * 设置刷新时间
     */
    private void setLastUpdateTime() {
        // Writes the current time, formatted by DateUtil with pattern hh:mm:ss, as the pull
        // header's last-updated label.
        String text = DateUtil.getCurrentTime("hh:mm:ss");
        mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(text);
    }

    private void init_value() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The notice screen is opened with startActivity, not for a result, so no result from it
        // reaches this method.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
