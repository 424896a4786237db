/*
 * Shows a customer's rental orders in a paged list with pull-to-refresh. The customer id from the
 * launching intent goes to RentalBiz, which answers through onSucess or onFailure. The field flag
 * tells those callbacks whether the answer replaces the list (REFRESH) or extends it (MORE).
 * onRefresh runs once at start, on a swipe and on a "rental" EventBus message, while scrolling to
 * the last item with isMore set requests the next page. page, flag, isMore, isRefreshing, listall
 * and adapter are shared by the scroll listener, the refresh runnable and both callbacks.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MotionEvent;
import android.view.View;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.adapter.CylinderRentalListAdapter;
import com.brideza.xiangkang.gas.gassend.hb.bean.MessageEvent;
import com.brideza.xiangkang.gas.gassend.hb.bean.RentalOrderListBean;
import com.brideza.xiangkang.gas.gassend.http.biz.RentalBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RentalOrderListActivity extends FragmentActivity implements SwipeRefreshLayout.OnRefreshListener,UpdateUI {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private CylinderRentalListAdapter adapter;
    /**
     * 1-based page number: onRefresh resets it to 1, the scroll listener increments it before each
     * MORE request, and onFailure rolls it back.
     */
    private int page = 1;
    /**
     * Page size sent with each request, and also the test in onSucess: a full page of 20 means
     * more may follow.
     */
    private int rows = 20;
    /**
     * True only when the last response held exactly rows items; the scroll listener requests
     * another page only while it is set.
     */
    public boolean isMore = false;
    private RentalBiz rentalBiz;
    private String customer_id;
    /**
     * Kind of request in flight; the callbacks read it as this.flag because their own flag
     * parameter shadows it.
     */
    private int flag = REFRESH;
    public static final int REFRESH = 100;
    public static final int MORE = 101;
    /**
     * Request code passed with every list request made here.
     */
    private int REQUEST_GET_LIST = 1000;
    private int REQUEST_GET_LIST_COUNT = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rental_order_list);
        // Pairs with the unregister in onDestroy; without it Event never receives the refresh
        // message.
        EventBus.getDefault().register(this);
        initView();
    }

    /**
     * Set while a refresh runs; the touch listener swallows touches while it is true.
     */
    private boolean isRefreshing = false;
    /**
     * List handed to the adapter; replaced on a refresh or first load and appended to for later
     * pages.
     */
    private List<RentalOrderListBean.ListBean> listall = new ArrayList<>();

    private void initView(){
        customer_id = getIntent().getStringExtra("customer_id");
        rentalBiz = new RentalBiz(this,this);
        recyclerView = this.findViewById(R.id.recyclerView);
        swipeRefreshLayout = this.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app));
        swipeRefreshLayout.setOnRefreshListener(this);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this,OrientationHelper.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        //监听recycleview ，实现上拉加载，分页操作
        onRefresh();
        // The first page has already been requested by onRefresh just above; this listener only
        // handles paging.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerview, int newState) {
                // Checked only when scrolling settles, so one fling leads to at most one load-more
                // check.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerview.getLayoutManager();
                    // Stays -1 when the layout manager is none of the three types handled below.
                    int lastVisibleItemPosition=-1;
                    if (layoutManager instanceof GridLayoutManager) {
                        final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                        lastVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        final StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        // A staggered grid reports a last visible position per span, and findMax
                        // takes the largest; spans at 17 and 19 give 19.
                        int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                        staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                        lastVisibleItemPosition = findMax(lastPositions);
                    }
                    //滑到最后一条且上一页返回满 rows 条时才上拉加载下一页
                    if (lastVisibleItemPosition == recyclerview.getLayoutManager().getItemCount() - 1 && isMore) {
                        // page is advanced before the request; onFailure undoes this so the same
                        // page is asked for again on the next scroll.
                        page += 1;
                        flag = MORE;
                        // The loading dialog stays until either callback calls loadingHide.
                        DialogUtil.getInstance().loadingShow(RentalOrderListActivity.this,"正在加载，请稍后...");
                        rentalBiz.getRentalOrderListByCustomerId(REQUEST_GET_LIST,customer_id,page,rows,false);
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
                // Returning true consumes the event before the RecyclerView handles it, so the
                // list cannot be scrolled or tapped mid-refresh.
                if(isRefreshing){//刷新中屏蔽触摸
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onRefresh() {
        // Posted rather than run directly, so it runs later on the main thread, after the current
        // call such as onCreate has returned.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                isRefreshing = true;
                swipeRefreshLayout.setRefreshing(true);
                page = 1;
                listall = new ArrayList<RentalOrderListBean.ListBean>();
                flag = REFRESH;
                // With no adapter, onSucess builds and binds a fresh one for page 1 instead of
                // appending.
                adapter = null;
                rentalBiz.getRentalOrderListByCustomerId(REQUEST_GET_LIST,customer_id,page,rows,false);
            }
        });

    }

    @Override
    public void onSucess(Object bean, int flag,long method){
        // The indicator, the touch block and the dialog are reset first, so they clear even if
        // reading the response below throws.
        swipeRefreshLayout.setRefreshing(false);
        isRefreshing = false;
        DialogUtil.getInstance().loadingHide();
        try {
            RentalOrderListBean rentalOrderListBean = (RentalOrderListBean) bean;
            // With rows 20, a response of 20 items sets isMore, while one of 13 items or a null
            // list clears it.
            if (rentalOrderListBean.getList() != null && rentalOrderListBean.getList().size() == rows) {
                isMore = true;
            } else {
                isMore = false;
            }
            if (this.flag == REFRESH) {
                listall.clear();
                adapter = null;
            }
            if (adapter == null) {
                // On the first load or a refresh, listall becomes the response list itself (or a
                // new empty list when it is null), and the adapter is bound to that same object.
                listall = rentalOrderListBean.getList() != null ? rentalOrderListBean.getList() : new ArrayList<RentalOrderListBean.ListBean>();
                adapter = new CylinderRentalListAdapter(this, listall);
                recyclerView.setAdapter(adapter);
            } else {
                // Later pages reuse the bound adapter: each item is appended and
                // notifyDataSetChanged redraws the list.
                if (listall == null || listall.size() == 0) {
                    listall = rentalOrderListBean.getList();
                } else {
                    for (int i = 0; i < rentalOrderListBean.getList().size(); i++) {
                        listall.add(rentalOrderListBean.getList().get(i));
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Object bean, int flag,long method){
        swipeRefreshLayout.setRefreshing(false);
        isRefreshing = false;
        DialogUtil.getInstance().loadingHide();
        // Only a failed load-more rolls page back, e.g. from 3 to 2; a failed refresh leaves page
        // at 1.
        if (this.flag == MORE && page > 1) {
            page -= 1;
        }
        // Shows the failure payload's string form as a toast.
        ToastUtil.show(bean.toString());
    }

    /**
     * Returns the largest entry, starting from the first one, so the array needs at least one
     * element.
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
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so onRefresh can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        // Only the message "rental" triggers a reload; any other message is ignored.
        if(event.getMessage().equals("rental")){
            onRefresh();
        }
    }
}
