/*
 * Runs the paging cycle shared by several list screens; subclasses supply only the layout, first
 * page number, biz, page request, adapter and refresh message. createBiz runs when the view is
 * built, before any request. onResume then calls onRefresh, which resets to firstPage(), and
 * scrolling to the last row requests the next page while isMore holds. Answers come back through
 * onSucess and onFailure under request code 1000, where a refresh replaces the rows and a next
 * page appends them. EventBus registration lasts from onCreate to onDestroy.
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
import com.brideza.xiangkang.gas.gassend.hb.bean.MessageEvent;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 分页列表页（调度的已撤单/已完成、安心管置换、安检单）：下拉刷新（取第一页）、滑到底加载下一页、
 * 收到子类给的刷新消息时重取。子类给出布局、第一页的页码、取一页的请求和列表适配器。
 */
public abstract class PagedListFragment<T> extends Fragment implements SwipeRefreshLayout.OnRefreshListener, UpdateUI {
    public static final int REFRESH = 100;
    public static final int MORE = 101;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View rootView;
    /**
     * Set to null on refresh so onSucess builds a new adapter from the first page.
     */
    private RecyclerView.Adapter adapter;

    private boolean isRefreshing = false; //是否刷新中（刷新时屏蔽列表触摸）

    /**
     * Set to firstPage() on each refresh; raised before a next-page request and lowered if that
     * request fails.
     */
    private int page;//页码
    private int rows = 10;// 一页显示个数
    /**
     * Starts true and is set again after each answer: true only when the page held exactly rows
     * items, e.g. 10 of 10, and false for 7 of 10 or none.
     */
    public boolean isMore = true; //是否有下一页
    /**
     * REFRESH or MORE for the request in flight; onSucess replaces the rows on REFRESH and appends
     * on MORE.
     */
    private int flag = REFRESH;
    private List<T> listall = new ArrayList<T>();
    /**
     * Request code passed to requestList and checked in onSucess and onFailure.
     */
    private int REQUEST_GET_LIST = 1000;

    /** 列表页的布局 */
    protected abstract int layout();

    /** 第一页的页码 */
    protected abstract int firstPage();

    /** 建立取列表的 biz，结果交回本页（onSucess/onFailure） */
    protected abstract void createBiz();

    /** 取第 page 页（每页 rows 条） */
    protected abstract void requestList(int requestCode, int page, int rows);

    protected abstract RecyclerView.Adapter createAdapter(List<T> list);

    /** 收到这条 MessageEvent 时重新取第一页 */
    protected abstract String refreshMessage();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layout(), container, false);
        initView();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from the first page, including the first display, since onCreateView
        // itself makes no request.
        onRefresh();
    }

    private void initView() {
        // The biz must exist before any requestList call, and the first such call comes from the
        // first onResume.
        createBiz();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app));
        swipeRefreshLayout.setOnRefreshListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItem = -1;
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // GridLayoutManager is a LinearLayoutManager, so it has to be tested first;
                    // the staggered case takes the largest per-span position.
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                        staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                        lastVisibleItem = findMax(lastPositions);
                    }
                    // 判断lastItem是不是最后一个item
                    if (lastVisibleItem == recyclerView.getLayoutManager().getItemCount() - 1 && isMore) {
                        // Example with rows 10: 10 rows loaded and index 9 visible means page
                        // firstPage()+1 is requested; the dialog is hidden in onSucess or
                        // onFailure.
                        page++;
                        flag = MORE;
                        DialogUtil.getInstance().loadingShow(getContext(), "正在加载，请稍后...");
                        requestList(REQUEST_GET_LIST, page, rows);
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
                if (isRefreshing) { return true; }
                return false;
            }
        });
    }

    @Override
    public void onRefresh() {
        // The reset runs in a Runnable posted to the main thread's queue. page, listall, flag and
        // adapter are reset together so the answer is handled as a fresh first page.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                isRefreshing = true;
                page = firstPage();
                listall = new ArrayList<T>();
                flag = REFRESH;
                adapter = null;
                requestList(REQUEST_GET_LIST, page, rows);
            }
        });
    }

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
    public void onSucess(Object obj, int req, long stamp) {
        if (req == REQUEST_GET_LIST) {
            swipeRefreshLayout.setRefreshing(false);
            isRefreshing = false;
            DialogUtil.getInstance().loadingHide();
            try {
                // The unchecked cast is only checked as List: a non-list answer throws, is caught
                // and printed, and the rows shown stay unchanged.
                List<T> list = (List<T>) obj;
                if (list != null && list.size() == rows) {
                    isMore = true;
                } else {
                    isMore = false;
                }
                if (flag == REFRESH) {
                    listall.clear();
                    adapter = null;
                }

                if (adapter == null) {
                    listall = list;
                    adapter = createAdapter(listall);
                    recyclerView.setAdapter(adapter);
                } else {
                    // Next pages are appended into listall, the list createAdapter received; an
                    // empty listall is replaced by the page instead.
                    if (listall != null && listall.size() != 0) {
                        for (int i = 0; i < list.size(); i++) {
                            listall.add(list.get(i));
                        }
                    } else {
                        listall = list;
                    }
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Object obj, int req, long stamp) {
        // Unlike in onSucess, these steps run for any request code.
        swipeRefreshLayout.setRefreshing(false);
        DialogUtil.getInstance().loadingHide();
        ToastUtil.show(obj.toString());
        isRefreshing = false;
        // A failed next page gives back its number so the next scroll to the bottom retries it.
        if (req == REQUEST_GET_LIST && flag == MORE) {
            page--;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        // Each subclass names the message it refreshes on; other messages are ignored.
        if (event.getMessage().equals(refreshMessage())) {
            onRefresh();
        }
    }
}
