/*
 * Shows a paged, pull-to-refresh list of delivery records for one delivery type, date range and
 * full flag, which getDatalist packs into the arguments and onCreate reads back. Building the view
 * wires a refresh layout and a load-more footer, then calls onRefresh at once, so page 1 is
 * requested as soon as the view exists. onRefresh and the delayed onLoadMore both call the same
 * DeliveryInfoBiz query and are told apart by request code in onSucess. onSucess sets the footer
 * state, and showList either builds a fresh adapter or appends to listall. The shared flag lets a
 * refresh cause any load-more answer still in flight to be dropped.
 */
package com.brideza.xiangkang.gas.gassend.hb.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.adapter.RecycleHolder;
import com.brideza.xiangkang.gas.gassend.hb.adapter.RecyclerAdapter;
import com.brideza.xiangkang.gas.gassend.hb.bean.DeliveryDetailByOperatorBean;
import com.brideza.xiangkang.gas.gassend.hb.widget.DefineLoadMoreView;
import com.brideza.xiangkang.gas.gassend.http.biz.DeliveryInfoBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DeliveryInfoDetailFragment extends Fragment implements UpdateUI, SwipeRefreshLayout.OnRefreshListener, SwipeRecyclerView.LoadMoreListener {
    SwipeRecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    private DeliveryInfoBiz deliveryBiz;
    private RecyclerAdapter recyclerAdapter;
    /**
     * One-based number of the last page requested: onRefresh resets it to 1, the load-more
     * runnable raises it, and onFailure lowers it again after a failed load-more.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Holds REFRESH or MORE, whichever kind of request was started last; onSucess and onFailure
     * compare it with the request code to ignore load-more answers that a refresh has overtaken.
     */
    private int flag = REFRESH;
    private int DeliveryType;
    private String From;
    private String To;
    private boolean isFull;
    private final int REQUEST_GEI_INF0 = 1000;
    private final int REQUEST_MORE = 1001; // 加载更多请求标记
    Unbinder unbinder;
    /**
     * Rows shown so far: a first page replaces it with the response list itself, and later pages
     * are appended to it.
     */
    private List<DeliveryDetailByOperatorBean.ListBean> listall = new ArrayList<>();
    /**
     * Carries the delayed load-more step, so onRefresh can cancel it before it bumps the page.
     */
    private final Handler loadMoreHandler = new Handler();
    /**
     * 下拉刷新时请求标记
     */
    public static final int REFRESH = 100;

    /**
     * 上拉加载时请求标记
     */
    public static final int MORE = 101;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            // Missing keys fall back to type 0 and not full; From and To stay null when absent.
            DeliveryType = bundle.getInt("DeliveryType", 0);
            isFull = bundle.getBoolean("isFull", false);
            From = bundle.getString("From");
            To = bundle.getString("To");
        }
    }

    /**
     * 获取新的fragment
     */
    public static Fragment getDatalist(int DeliveryType, boolean isFull, String From, String To) {
        DeliveryInfoDetailFragment fragment = new DeliveryInfoDetailFragment();
        Bundle args = new Bundle();
        args.putInt("DeliveryType", DeliveryType);
        args.putBoolean("isFull", isFull);
        args.putString("From", From);
        args.putString("To", To);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_delivery_info_detail, container, false);

        init(view);

        // The binding is kept so onDestroyView can release it; the views themselves were already
        // found in init.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    private void init(View view) {
        recyclerView = (SwipeRecyclerView) view.findViewById(R.id.recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        // Must exist before onRefresh runs at the end of init, since that call sends the first
        // request through it.
        deliveryBiz = new DeliveryInfoBiz(getActivity(), this);

        // 设置下拉刷新的按钮的颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DefineLoadMoreView loadMoreView = new DefineLoadMoreView(getActivity());
        // 添加尾部
        recyclerView.addFooterView(loadMoreView);
        // 设置尾部View。
        recyclerView.setLoadMoreView(loadMoreView);
        // 加载更多监听。
        recyclerView.setLoadMoreListener(this);
        //加载网络
        onRefresh();

    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        // Drops a load-more posted by onLoadMore that has not run yet; otherwise it would raise
        // page after the reset below and fetch page 2 on top of the new first page.
        loadMoreHandler.removeCallbacksAndMessages(null);
        // A null adapter makes the next showList build a new one from the fresh page instead of
        // appending to the old rows.
        recyclerAdapter = null;
        flag = REFRESH;
        page = 1;
        deliveryBiz.getDeliveryDetailByOperator(REQUEST_GEI_INF0, From, To, DeliveryType, isFull, page, pageSize);
    }

    @Override
    public void onSucess(Object object, int requestCode, long timestamp) {
        if (requestCode == REQUEST_MORE && flag != MORE) {
            // 刷新已开始，旧的加载更多结果不再使用
            return;
        }
        swipeRefreshLayout.setRefreshing(false);
        if (requestCode == REQUEST_GEI_INF0 || requestCode == REQUEST_MORE) {
            DeliveryDetailByOperatorBean detailByOperatorBean = (DeliveryDetailByOperatorBean) object;
            boolean emptyFirstPage = false;
            if (requestCode == REQUEST_GEI_INF0) {
                if (null != listall) {
                    listall.clear();
                }
                // The response list becomes listall directly, and showList then gives that same
                // list to the new adapter, so later appends to listall go into the list the
                // adapter was built with.
                listall = detailByOperatorBean.getList();
                if (null == listall
                        || listall.size() == 0) {
                    // An empty first page is reported as empty. The total-count check below is
                    // then skipped.
                    recyclerView.loadMoreFinish(true, false);
                    emptyFirstPage = true;
                }
            }

            // More pages remain while the total exceeds the rows requested so far. With pageSize
            // 20 on page 2, a total of 45 beats 40 and keeps the footer active, while a total of
            // 40 ends it.
            if (!emptyFirstPage && detailByOperatorBean.getTotalCount() > page * pageSize) {
                recyclerView.loadMoreFinish(false, true);
            } else if (!emptyFirstPage) {
                recyclerView.loadMoreFinish(false, false);
            }
            // 处理返回的数据
            showList(detailByOperatorBean.getList());
        }
    }

    @Override
    public void onFailure(Object object, int requestCode, long timestamp) {
        swipeRefreshLayout.setRefreshing(false);
        // Only a load-more that is still current is rolled back: page returns to the page actually
        // shown, so the next onLoadMore asks for the failed page again, and the footer stays able
        // to load more. A failed refresh just stops the spinner.
        if (requestCode == REQUEST_MORE && flag == MORE) {
            page--;
            recyclerView.loadMoreFinish(false, true);
        }

    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // The 500 ms delay can be cancelled by onRefresh; flag and page change only when the
        // runnable runs, not when the footer asks.
        loadMoreHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                flag = MORE;
                page++;
                deliveryBiz.getDeliveryDetailByOperator(REQUEST_MORE, From, To, DeliveryType, isFull, page, pageSize);
            }

        }, 500);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    //刷新数据页面
    private void showList(List<DeliveryDetailByOperatorBean.ListBean> list) {
        if (recyclerAdapter == null) {
            // The first call after a refresh builds the adapter around the given list and attaches
            // it; convert fills each row and turns null text fields into empty strings.
            recyclerAdapter = new RecyclerAdapter<DeliveryDetailByOperatorBean.ListBean>(getActivity(), list, R.layout.delivery_info_item_layout) {
                @Override
                public void convert(RecycleHolder holder, DeliveryDetailByOperatorBean.ListBean item, int position) {

                    holder.setText(R.id.tv_time, item.getOperationTime() == null ? "" : item.getOperationTime());
                    holder.setText(R.id.tv_cylinder_info, (item.getBarCode() == null ? "" : item.getBarCode()) + "    " + (item.getSpec() == null ? "" : item.getSpec()));

                    holder.setText(R.id.tv_contact, item.getCustomerName() == null ? "" : item.getCustomerName());
                    holder.setText(R.id.tv_address, item.getGasUsagePoint() == null ? "" : item.getGasUsagePoint());
                    String phone = item.getTelephone();
                    // Phone numbers are masked by length. With 9 or more characters, the first 3
                    // are kept, **** replaces characters 4 to 7, and the rest from index 7 is
                    // shown, so an 11-character number keeps its last 4. With 6 to 8 characters,
                    // only the first 5 are kept plus ****. Five or fewer are shown as they are.
                    if (!TextUtils.isEmpty(phone) && phone.length() >= 9) {
                        holder.setText(R.id.tv_phone, phone.substring(0, 3) + "****" + phone.substring(7, phone.length()));
                    } else if (!TextUtils.isEmpty(phone) && phone.length() > 5) {
                        holder.setText(R.id.tv_phone, phone.substring(0, 5) + "****");
                    } else {
                        holder.setText(R.id.tv_phone, item.getTelephone() == null ? "" : item.getTelephone());
                    }
                }
            };

            recyclerView.setAdapter(recyclerAdapter);
        } else {
            // Later pages are appended to listall, or replace it when it is null or empty, and the
            // whole list is handed to the adapter again.
            if (null == listall || listall.size() == 0) {
                listall = list;
            } else {
                for (int i = 0; i < list.size(); i++) {
                    listall.add(list.get(i));
                }
            }
            recyclerAdapter.onDateChange(listall);
        }
    }
}
