/*
 * Shows a paged, pull-to-refresh list of Implementation records fetched through ImplementationBiz
 * with 1 as the second request argument, and opens ImplementationInfoActivity with ISADD true for
 * a tapped row. A refresh, started by the pull gesture, by onCreateView or by a broadcast, resets
 * to page 1. Reaching the bottom of the list while isMore holds fetches the next page. Replies
 * come back through onSucess into getDate, which either replaces the list with a new adapter or
 * appends to it, while onFailure clears the indicators and restores the page number after a failed
 * load-more.
 */
package com.brideza.xiangkang.gas.gassend.hb.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.brideza.xiangkang.gas.gassend.hb.activity.ImplementationInfoActivity;
import com.brideza.xiangkang.gas.gassend.hb.adapter.ImplementationAdapter;
import com.brideza.xiangkang.gas.gassend.hb.bean.Implementation;
import com.brideza.xiangkang.gas.gassend.http.biz.ImplementationBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class Fragment_ImplementationToFinish extends Fragment implements SwipeRefreshLayout.OnRefreshListener, UpdateUI {

    /**
     * Blocks touches on the list while true; set when a refresh is posted and cleared by getDate
     * or onFailure.
     */
    private boolean isRefreshing = false;
    /**
     * Recomputed on every reply; no load-more request is sent while it is false.
     */
    public boolean isMore = true;	//是否还有下一页
    public static final int REFRESH=100;	//刷新
    public static final int MORE=101;		//加载更多
    /**
     * Tells getDate and onFailure whether the pending request was a refresh (REFRESH) or a
     * next-page load (MORE).
     */
    private int flag=REFRESH;
    /**
     * Current page, starting at 1; increased by the scroll listener and decreased again on a
     * failed load-more.
     */
    private int page = 1;//页数
    /**
     * Sent as the page size, and compared with the reply size to decide whether more pages remain.
     */
    private int pageSize = 10;//每页显示的最大量

    private SwipeRefreshLayout layout_swiperefresh;
    private RecyclerView recyclerView;
    private ImplementationBiz implementationBiz;
    private ImplementationAdapter adapter;
    private List<Implementation> implementations;
    private RefreshReceiver refreshReceiver;//刷新

    public static Fragment_ImplementationToFinish newInstance() {
        Bundle args = new Bundle();
        Fragment_ImplementationToFinish fragment = new Fragment_ImplementationToFinish();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.brideza.xiangkang.gas.gassend.hb.activity.ImplementationListActivity.refresh");
        // Unregisters a receiver from a previous view creation first, so only one receiver stays
        // registered when the view is rebuilt.
        if (refreshReceiver != null) {
            this.getActivity().unregisterReceiver(refreshReceiver);
        }
        refreshReceiver = new RefreshReceiver();
        this.getActivity().registerReceiver(refreshReceiver ,intentFilter);

        View view = inflater.inflate(R.layout.fragment_implementation_tofinish, container, false);

        //实例化Biz类
        implementationBiz=new ImplementationBiz(this.getContext(),this);

        layout_swiperefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        //列表垂直显示
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getActivity(),LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        implementations = new ArrayList<Implementation>();

        //实例化下拉监听器
        layout_swiperefresh.setOnRefreshListener(this);
        // Triggers the initial load; because onRefresh posts its work, the request is sent after
        // the view is returned.
        this.onRefresh();
        //给RecyclerView设置滚动监听器
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //newState状态有三种，分别是静止，拖动，惯性滑动。
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    int lastVisibleItem = -1;
                    //判断是什么类型的LayoutManager，以便用不同的方法获得最后一个Item的位置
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
                    // The next page is requested only when scrolling stops with the very last item
                    // visible; with 10 items that is position 9.
                    if (lastVisibleItem == recyclerView.getLayoutManager().getItemCount() - 1) {
                        //到最底部

                        //加载更多数据
                        if (isMore) {
                            // Incremented before sending so the request carries the next page
                            // number; onFailure reverses this.
                            page++;
                            flag = MORE;
                            DialogUtil.getInstance().loadingShow(getActivity(), "正在加载，请稍后...");
                            //加载数据
                            implementationBiz.getImplementationOrderList(1000, 1, pageSize, page);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });

        //设置触摸监听器
        recyclerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A true return consumes the touch, so the user cannot scroll the list during a
                // refresh.
                return isRefreshing;//刷新时，返回值为true，屏蔽滚动事件
            }
        });

        return view;
    }

    //适配器接口
    ImplementationAdapter.OnItemClickListener itemClickListener = new ImplementationAdapter.OnItemClickListener() {


        @Override
        public void OnItemClick(int position, Implementation data) {

            // Sends the row's order number as ID and ISADD true; the finished list sends false for
            // the same key.
            Intent intent = new Intent(Fragment_ImplementationToFinish.this.getActivity(), ImplementationInfoActivity.class);
            intent.putExtra("ID", data.getOrderNo());
            intent.putExtra("ISADD", true);
            startActivity(intent);
        }
    };

    @Override
    public void onRefresh() {
        // The work is queued on the swipe layout so it runs on its message queue rather than
        // inline, which lets onCreateView call this before it returns.
        layout_swiperefresh.post(new Runnable() {//Post到SwipeRefreshLayout的消息队列中执行
            @Override
            public void run() {
                layout_swiperefresh.setRefreshing(true);
                isRefreshing=true;
                page=1;
                // With isMore false and the adapter cleared, no next-page request goes out until
                // page 1 arrives, and getDate then builds a new adapter.
                isMore=false;
                implementations = new ArrayList<Implementation>();
                flag=REFRESH;
                adapter=null;
                implementationBiz.getImplementationOrderList(1000, 1, pageSize, page);
            }
        });
    }

    /**
     * Handles one reply: it stops the refresh spinner and dialog, then recomputes isMore from the
     * reply size. A refresh or first load gets a new adapter over the page, and a later page is
     * appended to the existing list before the adapter is notified. Exceptions raised here are
     * caught and printed.
     */
    private void getDate(List<Implementation> newItems) {
        //处理完成后
        layout_swiperefresh.setRefreshing(false);
        isRefreshing=false;
        DialogUtil.getInstance().loadingHide();
        try {
            // For example, 10 items with pageSize 10 leave isMore true, while 4 items or a null
            // list end paging.
            if(newItems==null || newItems.size()!=pageSize){
                //没有更多了
                isMore=false;
            }
            else{
                isMore=true;
            }
            if(flag==REFRESH){
                //是刷新
                implementations.clear();
                adapter=null;
            }
            if(adapter==null) {
                //首次加载或刷新
                implementations = newItems != null ? newItems : new ArrayList<Implementation>();
                //设置适配器
                adapter = new ImplementationAdapter(this.getActivity(), implementations);
                //设置适配器监听
                adapter.setOnItemClickListener(itemClickListener);
                recyclerView.setAdapter(adapter);// 设置适配器
            }else {
                if(implementations==null || implementations.size()==0){
                    //列表为空时直接替换
                    implementations = newItems;
                }else{
                    //添加
                    for(int i=0;i<newItems.size();i++) {
                        implementations.add(newItems.get(i));
                    }

                }
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the maximum of the per-span last positions of a staggered grid, e.g. {3, 9, 6} gives
     * 9; the array must not be empty.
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

    //刷新数据广播
    public class RefreshReceiver extends BroadcastReceiver {
        public RefreshReceiver(){
        }

        /**
         * Reacts to the refresh action registered in onCreateView by reloading from page 1.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in onCreateView when the fragment is destroyed.
        this.getActivity().unregisterReceiver(refreshReceiver);
    }

    //网络请求数据回调
    @Override
    public void onSucess(Object object, int code, long timestamp) {
        // Handles only code 1000, matching the first argument of every request sent here; replies
        // with other codes are ignored.
        if(code==1000){
            getDate((List<Implementation>)object);
        }
    }

    @Override
    public void onFailure(Object object, int code, long timestamp) {
        // Clears the spinner, dialog and touch block, and toasts the reply text, which requires
        // object to be non-null.
        layout_swiperefresh.setRefreshing(false);
        DialogUtil.getInstance().loadingHide();
        ToastUtil.show(object.toString());
        isRefreshing=false;
        // A failed next-page request restores the previous page number: after a failure on page 2,
        // page returns to 1 and the next scroll retries page 2.
        if(flag==MORE){
            page--;
        }
    }
}
