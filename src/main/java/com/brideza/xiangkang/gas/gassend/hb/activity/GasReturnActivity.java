/*
 * Shows a paged list of gas return records that can be filtered by keyword, and keeps a label with
 * the total record count up to date. onRefresh is the single reload path: the initial load, the
 * search button, pull-to-refresh and the "tui_qi" bus event all call it. It resets to page 1 and
 * sends two requests, one for the list page and one for the count. Scrolling to the last row
 * requests the next page with flag set to MORE. onSucess tells the replies apart by request id and
 * either replaces or appends rows. onFailure steps page back for a failed load-more, and the bus
 * registration made in onCreate is undone in onDestroy.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.content.Intent;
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
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.adapter.GasReturnListAdapter;
import com.brideza.xiangkang.gas.gassend.hb.bean.GasPledgeReturnListBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.MessageEvent;
import com.brideza.xiangkang.gas.gassend.http.biz.YPBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.util.ButtonUtils;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 气罐退瓶记录
 */
public class GasReturnActivity extends FragmentActivity implements SwipeRefreshLayout.OnRefreshListener, UpdateUI {

    /**
     * flag takes one of these two values: REFRESH makes the next list reply replace the rows, and
     * MORE makes it append them.
     */
    public static final int REFRESH = 100;
    public static final int MORE = 101;
    private RecyclerView recyclerView;
    private TextView tv_records_quantity;
    private GasReturnListAdapter adapter;
    private EditText edit_keyword;
    private TextView tv_search;
    private RelativeLayout rl_add;
    private YPBiz ypBiz;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds the rows shown so far; the adapter is built directly over this list object, so appends
     * to it show up after notifyDataSetChanged.
     */
    private List<GasPledgeReturnListBean> listall = new ArrayList<GasPledgeReturnListBean>();
    /**
     * page is 1-based and rows is the page size; a reply holding exactly rows items means another
     * page may exist.
     */
    private int page = 1;
    private int rows = 20;
    public boolean isMore = false;
    private int flag = REFRESH;
    private TextView tv_add;

    /**
     * These ids go to YPBiz with each request and come back as mothoid in the callbacks, which is
     * how onSucess tells list replies from count replies.
     */
    private int REQUEST_GET_LIST = 1000;
    private int REQUEST_GET_LIST_COUNT = 2000;
    /**
     * Set while a refresh is pending; the touch listener uses it to swallow touches on the list
     * until the list reply or a failure arrives.
     */
    private boolean isRefreshing = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gas_return);
        // Registration is needed for Event to receive MessageEvent posts; it is paired with
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        init();
    }

    private void init() {
        // Passing this as the UpdateUI makes request results arrive in onSucess and onFailure
        // below.
        ypBiz = new YPBiz(this,this);
        recyclerView = findViewById(R.id.recyclerView);
        tv_records_quantity = findViewById(R.id.tv_records_quantity);
        tv_search = findViewById(R.id.tv_search);
        edit_keyword = findViewById(R.id.edit_keyword);
        rl_add = findViewById(R.id.rl_add);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app));
        swipeRefreshLayout.setOnRefreshListener(this);
        tv_add = findViewById(R.id.tv_add);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        rl_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }
                startActivity(new Intent(GasReturnActivity.this,AddGasReturnActivity.class));
            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });
        onRefresh();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Paging is checked once per fling or drag, not on every scrolled pixel.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // Stays -1 for any other layout manager, which matches the last index only
                    // when the list has no items.
                    int lastVisibleItem = -1;
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                        staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                        // A staggered grid reports one last position per span, so the largest one
                        // is the true last visible row.
                        lastVisibleItem = findMax(lastPositions);
                    }
                    // Example: with 20 rows loaded, the next page is requested only when index 19
                    // is visible as the scroll comes to rest.
                    if (lastVisibleItem == recyclerView.getLayoutManager().getItemCount() - 1) {
                        // isMore is false after a short or empty page, so reaching the bottom
                        // again does not send more requests.
                        if (isMore) {
                            // page is raised before the request is sent; onFailure lowers it again
                            // if this load-more fails, so the same page is retried next time.
                            page++;
                            flag = MORE;
                            DialogUtil.getInstance().loadingShow(GasReturnActivity.this, "正在加载，请稍后...");
                            ypBiz.getGasPledgeReturnList(REQUEST_GET_LIST,edit_keyword.getText().toString().trim(),page,rows);
                        }

                    }

                }
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isRefreshing) {
                    //正在进行刷新，拦截触屏事件
                    return true;
                }
                return false;
            }
        });
    }


    @Override
    public void onRefresh() {
        // The reset runs later from the layout's message queue, so the keyword is read at that
        // moment and both requests use the same value.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                isRefreshing = true;
               //刷新
                page = 1;
                listall = new ArrayList<GasPledgeReturnListBean>();
                flag = REFRESH;
                // Clearing the adapter makes the next list reply build a fresh adapter rather than
                // append to the old rows.
                adapter = null;
                ypBiz.getGasPledgeReturnList(REQUEST_GET_LIST,edit_keyword.getText().toString().trim(),page,rows);
                // The count request runs alongside the list request; its reply only updates the
                // label and does not stop the spinner.
                ypBiz.getGasPledgeReturnListCount(REQUEST_GET_LIST_COUNT,edit_keyword.getText().toString().trim());
            }
        });
    }


    @Override
    public void onSucess(Object t, int mothoid, long requestID) {
        if(mothoid == REQUEST_GET_LIST){
            // Only the list reply clears the refresh spinner and the touch block.
            swipeRefreshLayout.setRefreshing(false);
            isRefreshing = false;
            DialogUtil.getInstance().loadingHide();
            try{
                List<GasPledgeReturnListBean> dataList = (List<GasPledgeReturnListBean>)t;
                // Example with rows = 20: a reply of 20 items sets isMore true, while 7 items, an
                // empty list or null sets it false.
                if(dataList!=null && dataList.size()==rows){
                    isMore = true;
                }else{
                    isMore = false;
                }
                if(flag==REFRESH){
                    listall.clear();
                    adapter = null;
                }
                if(adapter==null){
                    // A null reply becomes an empty list, so the adapter always gets a non-null
                    // list.
                    listall = dataList != null ? dataList : new ArrayList<GasPledgeReturnListBean>();
                    adapter = new GasReturnListAdapter(this,listall);
                    recyclerView.setAdapter(adapter);

                }else{

                    if(listall==null || listall.size()==0){
                        listall = dataList;
                    }else{
                        // Each item is appended to the same list object the adapter was built on,
                        // and then every row is redrawn.
                        for(int i=0; i<dataList.size(); i++){
                            listall.add(dataList.get(i));
                        }
                    }
                    adapter.notifyDataSetChanged();

                }
            }catch (Exception e){
                // Any exception here, such as a failed cast, is only printed; the spinner and
                // dialog were already cleared above.
                e.printStackTrace();
            }

        }else  if(mothoid == REQUEST_GET_LIST_COUNT){
            // The count reply is read as an Integer and shown as the total, for example 共35条数据.
            Integer cnt = (Integer)t;
            tv_records_quantity.setVisibility(View.VISIBLE);
            tv_records_quantity.setText("共"+cnt+"条数据");
        }

    }

    @Override
    public void onFailure(Object t, int mothoid, long requestID) {
        swipeRefreshLayout.setRefreshing(false);
        isRefreshing = false;
        // Only a failed load-more steps page back; a failed refresh leaves page at 1, and any
        // failure, including a count failure, stops the spinner.
        if (mothoid == REQUEST_GET_LIST && flag == MORE) {
            page--;
        }
        DialogUtil.getInstance().loadingHide();
        ToastUtil.show(t.toString());
    }


    /**
     * Expects at least one element, which holds because a staggered grid has one entry per span.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        // Only a message equal to "tui_qi" reloads the list from page 1, and this runs on the main
        // thread.
        if (event.getMessage().equals("tui_qi")) {
            onRefresh();
        }
    }

}
