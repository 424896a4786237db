/*
 * Shows a paged list of Implementation records that can be pulled to refresh. Records are fetched
 * through ImplementationBiz with 3 as the second request argument. Tapping a row opens
 * ImplementationInfoActivity with ISADD false. onRefresh resets paging and requests page 1, and
 * scrolling to the bottom while isMore holds requests the next page; both replies arrive in
 * onSucess, which passes them to getDate to rebuild or extend the list. The fields flag, page,
 * isMore and isRefreshing carry state between a request and its reply, and a broadcast receiver
 * lets other screens start the same refresh.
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
import com.brideza.xiangkang.gas.gassend.hb.adapter.ImplementationFinishedAdapter;
import com.brideza.xiangkang.gas.gassend.hb.bean.Implementation;
import com.brideza.xiangkang.gas.gassend.http.biz.ImplementationBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class Fragment_ImplementationFinished extends Fragment implements SwipeRefreshLayout.OnRefreshListener, UpdateUI {

    /**
     * True from the start of a refresh until a reply or failure arrives; the touch listener reads
     * it to swallow touches meanwhile.
     */
    private boolean isRefreshing = false;
    /**
     * Set by getDate from the size of the last reply; the scroll listener asks for another page
     * only while it is true.
     */
    public boolean isMore = true;	//是否还有下一页
    public static final int REFRESH=100;	//刷新
    public static final int MORE=101;		//加载更多
    /**
     * Records which kind of request is in flight, REFRESH or MORE, so getDate knows whether to
     * rebuild the list and onFailure knows whether to undo the page increment.
     */
    private int flag=REFRESH;
    /**
     * Page number sent with each request, starting at 1; reset to 1 on refresh and increased
     * before each load-more request.
     */
    private int page = 1;//页数
    /**
     * Also the test for isMore: a reply of exactly this many items is taken to mean further pages
     * may exist.
     */
    private int pageSize = 10;//每页显示的最大量

    private SwipeRefreshLayout layout_swiperefresh;
    private RecyclerView recyclerView;
    private ImplementationBiz implementationBiz;
    private ImplementationFinishedAdapter adapter;
    private List<Implementation> implementations;
    private RefreshReceiver refreshReceiver;//刷新

    public static Fragment_ImplementationFinished newInstance() {
        Bundle args = new Bundle();
        Fragment_ImplementationFinished fragment = new Fragment_ImplementationFinished();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.brideza.xiangkang.gas.gassend.hb.activity.ImplementationListActivity.refresh");
        // A receiver left from an earlier view creation is unregistered before the new one is
        // registered, so repeated onCreateView calls keep only one receiver active; onDestroy
        // unregisters the last one.
        if (refreshReceiver != null) {
            this.getActivity().unregisterReceiver(refreshReceiver);
        }
        refreshReceiver = new RefreshReceiver();
        this.getActivity().registerReceiver(refreshReceiver ,intentFilter);

        //实例化Biz类
        implementationBiz=new ImplementationBiz(this.getActivity(),this);
        View view = inflater.inflate(R.layout.fragment_implementation_finished, container, false);

        layout_swiperefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        //列表垂直显示
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getActivity(),LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        implementations = new ArrayList<Implementation>();

        //实例化下拉监听器
        layout_swiperefresh.setOnRefreshListener(this);
        // Starts the first load; the posted work runs after this method returns, so the Biz, swipe
        // layout and list set up here already exist when it runs.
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
                    // Only a stop exactly on the last position counts: with 20 items, the last
                    // visible position must be 19. GridLayoutManager is tested first because it is
                    // itself a LinearLayoutManager.
                    if (lastVisibleItem == recyclerView.getLayoutManager().getItemCount() - 1) {
                        //到最底部

                        //加载更多数据
                        if (isMore) {
                            // The page is advanced before the request so the reply is for the new
                            // page; onFailure steps it back if the request fails.
                            page++;
                            flag = MORE;
                            DialogUtil.getInstance().loadingShow(getActivity(), "正在加载，请稍后...");
                            //加载数据
                            implementationBiz.getImplementationOrderList(1000, 3, pageSize, page);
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
                // Returning true consumes the touch, so the list cannot be dragged while a refresh
                // is running.
                return isRefreshing;//刷新时，返回值为true，屏蔽滚动事件
            }
        });

        return view;
    }

    //适配器接口
    ImplementationFinishedAdapter.OnItemClickListener itemClickListener = new ImplementationFinishedAdapter.OnItemClickListener() {


        @Override
        public void OnItemClick(int position, Implementation data) {

            // Passes the tapped row's order number as ID; ISADD is false here, while the to-finish
            // list sends true.
            Intent intent = new Intent(Fragment_ImplementationFinished.this.getActivity(), ImplementationInfoActivity.class);
            intent.putExtra("ID", data.getOrderNo());
            intent.putExtra("ISADD", false);
            startActivity(intent);
        }
    };

    @Override
    public void onRefresh() {
        // Posting defers the reset and request to the swipe layout's message queue, so the call
        // from onCreateView runs after the view is built; the same path serves the pull gesture
        // and the broadcast.
        layout_swiperefresh.post(new Runnable() {//Post到SwipeRefreshLayout的消息队列中执行
            @Override
            public void run() {
                layout_swiperefresh.setRefreshing(true);
                isRefreshing=true;
                // Clearing isMore and the adapter stops load-more requests until the first page
                // arrives, and makes getDate install a fresh adapter.
                isMore=false;
                page=1;
                implementations = new ArrayList<Implementation>();
                flag=REFRESH;
                adapter=null;
                implementationBiz.getImplementationOrderList(1000, 3, pageSize, page);
            }
        });
    }

    /**
     * Applies one page of results. It first ends the refresh indicator and the loading dialog,
     * then updates isMore. After a refresh or first load it builds a new adapter over the page;
     * otherwise it adds the page to the current list and notifies the adapter. Any exception
     * raised on the way is caught and printed.
     */
    private void getDate(List<Implementation> newItems) {
        //处理完成后
        layout_swiperefresh.setRefreshing(false);
        isRefreshing=false;
        DialogUtil.getInstance().loadingHide();
        try {
            // With pageSize 10, a reply of 10 items keeps isMore true; 7 items or null sets it
            // false and stops further load-more.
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
                adapter = new ImplementationFinishedAdapter(this.getActivity(), implementations);
                //设置适配器监听
                adapter.setOnItemClickListener(itemClickListener);
                recyclerView.setAdapter(adapter);// 设置适配器
            }else {
                if(implementations==null||implementations.size()==0){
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
     * Returns the largest entry, used to find the last visible position across the spans of a
     * staggered grid; {5, 8} gives 8. The array must have at least one element.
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
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreateView so the receiver does not outlive the fragment.
        this.getActivity().unregisterReceiver(refreshReceiver);
    }

    /**
     * Any broadcast with the refresh action reloads this list from page 1 through onRefresh.
     */
    public class RefreshReceiver extends BroadcastReceiver {
        public RefreshReceiver(){
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            onRefresh();
        }
    }

    //网络请求数据回调
    @Override
    public void onSucess(Object object, int code, long timestamp) {
        // Only replies with code 1000 are handled, the same value passed as first argument to
        // every request here; for any other code the spinner and paging state stay as they are.
        if(code==1000){
            getDate((List<Implementation>)object);
        }

    }

    @Override
    public void onFailure(Object object, int code, long timestamp) {
        // Ends both loading indicators and shows the reply's text; object must be non-null because
        // toString is called on it.
        layout_swiperefresh.setRefreshing(false);
        DialogUtil.getInstance().loadingHide();
        ToastUtil.show(object.toString());
        isRefreshing=false;
        // Undoes the increment made by the scroll listener: a failed request for page 3 sets page
        // back to 2, so the next scroll to the bottom asks for page 3 again.
        if(flag==MORE){
            page--;
        }
    }
}
