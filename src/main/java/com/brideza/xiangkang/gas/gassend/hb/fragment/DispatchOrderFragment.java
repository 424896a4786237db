/*
 * Lists sales orders with the dispatch status from WaitDispatchOrderFragment, 10 per page, with
 * pull-to-refresh and a load-more when the list is scrolled to its end. Each onResume and each
 * "dispatch_complete" EventBus message calls onRefresh, which reloads from page 0, while the
 * scroll listener requests the next page. Both requests go through SalesOrderBiz and come back to
 * onSucess or onFailure, told apart by request code; flag marks which kind was started last, so a
 * refresh overtakes a pending load-more. isRefreshing blocks touches on the list during a refresh,
 * and isMore stops further loads once a short page arrives.
 */
package com.brideza.xiangkang.gas.gassend.hb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.adapter.DispatchOrderListAdapter;
import com.brideza.xiangkang.gas.gassend.hb.bean.MessageEvent;
import com.brideza.xiangkang.gas.gassend.hb.bean.SalesOrderListBean;
import com.brideza.xiangkang.gas.gassend.http.biz.SalesOrderBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 调度-----派单
 */
public class DispatchOrderFragment extends Fragment implements UpdateUI, SwipeRefreshLayout.OnRefreshListener {
    private View rootView;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set while a refresh runs; the touch listener swallows list touches until a response or
     * failure clears it.
     */
    private boolean isRefreshing = false; // 是否正在刷新

    /**
     * Zero-based here: a refresh asks for page 0, and each load-more adds one.
     */
    private int page = 0; //当前页
    private int rows = 10; // 每页行数
    /**
     * Starts true; after each response it stays true only if a full page of rows came back.
     */
    public boolean isMore = true; //是否可以加载更多
    private DispatchOrderListAdapter adapter;

    /**
     * 下拉刷新时请求标记
     */
    public static final int REFRESH = 100;

    /**
     * 上拉加载时请求标记
     */
    public static final int MORE = 101;
    // 请求标示
    private int flag = REFRESH;
    // 持有销售单的列表
    private List<SalesOrderListBean> listall = new ArrayList<>();

    /**
     * Refresh uses this request code and load-more uses REQUEST_GET_MORE, so onSucess can tell
     * whether to replace or append.
     */
    private int REQUEST_GET_LIST = 1000; // 销售单列表请求标记
    private int REQUEST_GET_MORE = 1001; // 加载更多请求标记
    private SalesOrderBiz salesOrderBiz; // 处理销售单业务逻辑的Biz类(与服务器交互)

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so dispatch-complete messages reach Event
        // for the fragment's whole lifetime, even while its view is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dispatch_order_fragment, container, false);
        initView();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment resumes, so orders changed elsewhere show up without a
        // manual pull.
        onRefresh();
    }

    private void initView() {
        // 获取派单列表的网络访问层对象
        salesOrderBiz = new SalesOrderBiz(getContext(), this);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        // 设置下拉刷新的按钮的颜色
        swipeRefreshLayout.setColorSchemeColors(
                getResources().getColor(R.color.app));
        swipeRefreshLayout.setOnRefreshListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only a scroll that has come to rest is checked, so a fling sends at most one
                // load-more.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    int lastPosition = -1;
                    if (layoutManager instanceof GridLayoutManager) {
                        //通过LayoutManager找到当前显示的最后的item的position
                        lastPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        //因为StaggeredGridLayoutManager的特殊性可能导致最后显示的item存在多个，所以这里取到的是一个数组
                        //得到这个数组后再取到数组中position值最大的那个就是最后显示的position值了
                        int[] lastPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                        ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastPositions);
                        lastPosition = findMax(lastPositions);
                    }
                    //时判断界面显示的最后item的position是否等于itemCount总数-1也就是最后一个item的position
                    //如果相等则说明已经滑动到最后了
                    if (lastPosition == recyclerView.getLayoutManager().getItemCount() - 1
                            && isMore) {
                        // page is raised before the request and lowered again in onFailure if the
                        // request fails, so the next scroll asks for the same page.
                        page++;
                        flag = MORE;
                        DialogUtil.getInstance().loadingShow(getContext(), "正在加载，请稍后...");
                        salesOrderBiz.getSalesOrderList(REQUEST_GET_MORE, WaitDispatchOrderFragment.DISPATCH_ORDER_STATUS, rows, page, "");
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the list neither scrolls nor takes taps
                // until the refresh ends.
                if (isRefreshing) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onRefresh() {
        // The reset runs from the refresh layout's message queue rather than at once, so it
        // follows work already queued for that view, such as its layout after onResume.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                isRefreshing = true;
                page = 0;
                // The old rows are cleared and the old adapter notified before it is dropped, so
                // the list shows empty while the reload is pending.
                listall.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                flag = REFRESH;
                adapter = null;
                salesOrderBiz.getSalesOrderList(REQUEST_GET_LIST, WaitDispatchOrderFragment.DISPATCH_ORDER_STATUS, rows, page, "");
            }
        });
    }

    /**
     * Returns the largest entry; the array must hold at least one value, which a span count of at
     * least one gives.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    @Override
    public void onSucess(Object object, int requestCode, long timestamp) {
        if (requestCode == REQUEST_GET_MORE && flag != MORE) {
            // 刷新已开始，旧的加载更多结果不再使用
            DialogUtil.getInstance().loadingHide();
            return;
        }
        if (requestCode == REQUEST_GET_LIST || requestCode == REQUEST_GET_MORE) {
            swipeRefreshLayout.setRefreshing(false);
            isRefreshing = false;
            DialogUtil.getInstance().loadingHide();
            try {
                // A failed cast here, or a null list reaching the append loop, lands in the catch
                // below after the spinner and dialog have already been hidden.
                List<SalesOrderListBean> list = (List<SalesOrderListBean>) object;

                // A page counts as full only at exactly rows entries: 10 keeps loading possible,
                // while 7 or a null list ends it until the next refresh.
                if (null != list && list.size() == rows) {
                    isMore = true;
                } else {
                    isMore = false;
                }

                // A refresh answer discards whatever is shown, so the new page starts a fresh
                // adapter.
                if (requestCode == REQUEST_GET_LIST) {
                    listall.clear();
                    adapter = null;
                }
                if (adapter == null) {
                    // listall becomes the response list itself and the adapter is built on it, so
                    // later appends to listall go into the list passed to the adapter.
                    listall = list;
                    adapter = new DispatchOrderListAdapter(getContext(), listall);
                    recyclerView.setAdapter(adapter);
                } else {
                    if (null == listall || listall.size() == 0) {
                        listall = list;
                    } else {
                        for (int i = 0; i < list.size(); i++) {
                            listall.add(list.get(i));
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.getStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Object object, int requestCode, long timestamp) {
        swipeRefreshLayout.setRefreshing(false);
        DialogUtil.getInstance().loadingHide();
        // The failure object's text is shown to the user as it is; object must not be null here.
        ToastUtil.show(object.toString());
        isRefreshing = false;
        // Only a current load-more rolls page back; a failed refresh keeps page at 0.
        if (requestCode == REQUEST_GET_MORE && flag == MORE) {
            page--;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
        // Any other message is ignored; a completed dispatch reloads the list from page 0 on the
        // main thread.
        if (messageEvent.getMessage().equals("dispatch_complete")) {
            onRefresh();
        }
    }
}
