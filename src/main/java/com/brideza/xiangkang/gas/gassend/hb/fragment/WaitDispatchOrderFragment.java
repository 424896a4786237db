/*
 * Shows a paged list of sales orders in the waiting-for-dispatch status, with pull-to-refresh and
 * load-more when the list is scrolled to its end. onResume, the swipe gesture and a
 * "dispatch_complete" EventBus message all go through onRefresh, which resets to page 0 and asks
 * SalesOrderBiz for the first page. Reaching the last row asks for the next page. Both requests
 * report back through the UpdateUI callbacks onSucess and onFailure, and the request code tells
 * first-page results from load-more results. The flag field records which kind of load is current,
 * so a load-more result that arrives after a refresh has started is dropped.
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
import com.brideza.xiangkang.gas.gassend.hb.adapter.WaitDispatchOrderListAdapter;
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

public class  WaitDispatchOrderFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, UpdateUI {
    /**
     * Values for the flag field, which records whether the latest request was a full reload or a
     * next-page request.
     */
    public static final int REFRESH = 100;
    public static final int MORE = 101;

    /**
     * Order status codes sent to the server; this class only ever requests WAIT_DISPATCH_STATUS.
     */
    public static final int WAIT_DISPATCH_STATUS = 1;//待派单
    public static final int REVOKE_ORDER_STATUS = 2; //已撤单
    public static final int COMPLETE_ORDER_STATUS = 3;//完成订单
    public static final int DISPATCH_ORDER_STATUS = 5;//已派单

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View rootView;
    private WaitDispatchOrderListAdapter adapter;

    private SalesOrderBiz salesOrderBiz;
    private boolean isRefreshing = false; //是否刷新中（刷新时屏蔽列表触摸）

    /**
     * Zero-based page index. It is raised before each load-more request and lowered again if that
     * request fails.
     */
    private int page=0;//页码
    private int rows=10;// 一页显示个数
    /**
     * Set true only when the last page came back full. With rows at 10, a page of 7 orders sets it
     * false, and no further scroll triggers a load.
     */
    public boolean isMore=true; //是否有下一页
    private int flag = REFRESH;
    private List<SalesOrderListBean> listall=new ArrayList<SalesOrderListBean>();
    /**
     * Request codes passed to getSalesOrderList and compared against req in the callbacks to tell
     * a first-page result from a next-page result.
     */
    private int REQUEST_GET_LIST=1000;
    private int REQUEST_GET_MORE=1001;// 加载更多请求标记

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed for the @Subscribe method Event to receive messages, and it is
        // paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wait_dispatch_order_fragment, container, false);
        initView();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 0 every time the fragment becomes visible, so returning from another screen
        // shows fresh orders.
        onRefresh();
    }

    private void initView() {
        // The biz object gets this fragment as its UpdateUI, which routes its results to onSucess
        // and onFailure.
        salesOrderBiz = new SalesOrderBiz(getContext(), this);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        swipeRefreshLayout =
                (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app));
        swipeRefreshLayout.setOnRefreshListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
//                当屏幕停止滚动时为0；当屏幕滚动且用户使用的触碰或手指还在屏幕上时为1；由于用户的操作，屏幕产生惯性滑动时为2  拖拽：SCROLL_STATE_DRAGGING = 1   惯性滚动:SCROLL_STATE_SETTLING = 2


                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Stays -1 for a layout manager type not handled below. With an empty list,
                    // itemCount - 1 is also -1, so the check below can still fire while isMore is
                    // true.
                    int lastVisibleItem = -1;
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // GridLayoutManager is a subclass of LinearLayoutManager, so it has to be
                    // tested first for its branch to be reached.
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        // 先声明一个数组用来存储每个span中最后可见的位置
                        int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                        staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                        // 得到所有的spanCount中的值之后，从中找到一个最大的
                        lastVisibleItem = findMax(lastPositions);
                    }
                    // 判断lastItem是不是最后一个item
                    if (lastVisibleItem == recyclerView.getLayoutManager().getItemCount() - 1 && isMore) {
                        // The page is advanced before the request; onFailure steps it back so that
                        // a retry asks for the same page.
                        page++;
                        flag = MORE;
                        // 加载更多 联网请求 页码+1
                        DialogUtil.getInstance().loadingShow(getContext(), "正在加载，请稍后...");
                        salesOrderBiz.getSalesOrderList(REQUEST_GET_MORE, WAIT_DISPATCH_STATUS, rows, page,"");
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });

        // Returning true consumes every touch while a reload is running, so the list can't be
        // scrolled or tapped while its rows are cleared and refetched.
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
        // Posted to the view so that setRefreshing(true) runs on the UI thread after pending
        // layout, including when it is called from onResume.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                isRefreshing = true;
                page=0;
                // The old adapter is notified of the cleared list before it is dropped, so stale
                // rows vanish while the request runs.
                listall.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // Setting REFRESH makes onSucess discard any load-more result still in flight.
                flag=REFRESH;
                // A null adapter makes the next successful result build a new adapter.
                adapter=null;
                salesOrderBiz.getSalesOrderList(REQUEST_GET_LIST,WAIT_DISPATCH_STATUS, rows, page, "");
            }
        });
    }

    /**
     * Needs a non-empty array. Example: last positions {4, 7, 5} across three spans give 7.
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
    public void onSucess(Object obj, int req, long stamp) {
        // A load-more result that arrives after a refresh has reset flag is ignored. Only its
        // loading dialog is closed.
        if (req == REQUEST_GET_MORE && flag != MORE) {
            // 刷新已开始，旧的加载更多结果不再使用
            DialogUtil.getInstance().loadingHide();
            return;
        }
        if (req == REQUEST_GET_LIST || req == REQUEST_GET_MORE) {
            swipeRefreshLayout.setRefreshing(false);
            isRefreshing = false;
            DialogUtil.getInstance().loadingHide();
            try {
                List<SalesOrderListBean> list= (List<SalesOrderListBean>) obj;
                // A null or short page ends paging. Only a page of exactly rows items allows
                // another load-more.
                if (list!=null &&list.size()==rows ){
                    isMore=true;
                }else {
                    isMore=false;
                }
                // A first-page result always rebuilds the adapter, even if a load-more succeeded
                // in between.
                if (req == REQUEST_GET_LIST) {
                    listall.clear();
                    adapter = null;
                }

                if (adapter == null) {
                    // listall is replaced by the response list itself, and that list is handed to
                    // the new adapter.
                    listall = list;
                    adapter=new WaitDispatchOrderListAdapter(getContext(),listall);
                    recyclerView.setAdapter(adapter);
                } else {
                    // Later pages are appended to the existing rows. If listall is null or empty,
                    // it is replaced by the response list instead.
                    if (listall!=null && listall.size() !=0) {
                        for (int i = 0; i < list.size(); i++) {
                            listall.add(list.get(i));
                        }
                    } else {
                        listall = list;
                    }
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                // The spinner and dialog were already cleared above, so an exception here, such as
                // a failed cast of obj, leaves the list unchanged but the UI no longer shows as
                // loading.
                e.getStackTrace();
            }
        }
    }


    @Override
    public void onFailure(Object obj, int req, long stamp) {
        // Any failure clears the refresh spinner, the dialog and the touch block, and shows the
        // error text from obj.
        swipeRefreshLayout.setRefreshing(false);
        DialogUtil.getInstance().loadingHide();
        ToastUtil.show(obj.toString());
        isRefreshing = false;
        // Only the current load-more rolls back its page. Example: if page 2 fails, page returns
        // to 1, and the next scroll to the end asks for 2 again.
        if (req == REQUEST_GET_MORE && flag == MORE) {
            page--;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //使用完需要解注册
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. Only the message "dispatch_complete" triggers a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        if(event.getMessage().equals("dispatch_complete")){
            onRefresh();
        }
    }
}
