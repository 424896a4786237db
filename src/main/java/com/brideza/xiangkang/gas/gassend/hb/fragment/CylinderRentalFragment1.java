/*
 * Shows a paged, searchable list of cylinder rental orders whose rent has not been received. Each
 * request goes through RentalBiz with the trimmed keyword, the page, 20 rows and hasReceived(),
 * and the answer comes back to onSucess or onFailure under request code 1000. onRefresh starts
 * again from page 1, scrolling to the last row asks for the next page while isMore is true, and a
 * "rental" MessageEvent triggers a refresh. The fragment stays registered on EventBus from
 * onCreate to onDestroy.
 */
package com.brideza.xiangkang.gas.gassend.hb.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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

/**
 * 钢瓶租金 未收取
 */
public class CylinderRentalFragment1 extends Fragment implements SwipeRefreshLayout.OnRefreshListener, UpdateUI {

    private RecyclerView recyclerView;
    private TextView tv_records_quantity;
    private EditText edit_keyword;
    private ImageView iv_search;
    /**
     * All rows shown so far. On refresh it becomes the first page's list, and later pages are
     * appended to it.
     */
    private List<RentalOrderListBean.ListBean> listall = new ArrayList<>();
    private CylinderRentalListAdapter adapter;
    private RentalBiz rentalBiz;
    /**
     * Current page, counted from 1; raised before a next-page request and lowered again if that
     * request fails.
     */
    private int page = 1;
    private int rows = 20;
    /**
     * True only when the last page came back full (exactly rows items), which is taken to mean
     * more may follow.
     */
    public boolean isMore = false;

    /**
     * Whether the pending request is a refresh (REFRESH) or a next page (MORE); onSucess uses it
     * to choose between replacing and appending.
     */
    private int flag = REFRESH;
    public static final int REFRESH = 100;
    public static final int MORE = 101;
    private int REQUEST_GET_LIST = 1000;

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set while a refresh is pending; the touch listener consumes list touches until the answer
     * arrives.
     */
    private boolean isRefreshing = false;

    public static CylinderRentalFragment1 newInstance() {
        Bundle args = new Bundle();
        CylinderRentalFragment1 fragment = new CylinderRentalFragment1();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 是否已收取：本页为未收取
     */
    protected boolean hasReceived() {
        // CylinderRentalFragment2 overrides this to return true; the value is sent with every list
        // request.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so Event receives posts for the
        // fragment's whole life.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cylinder_rental, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        // Created before the listeners and the final onRefresh, which all use it; results come
        // back through this fragment's UpdateUI methods.
        rentalBiz = new RentalBiz(getActivity(), this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        tv_records_quantity = (TextView) view.findViewById(R.id.tv_records_quantity);
        edit_keyword = (EditText) view.findViewById(R.id.edit_keyword);
        iv_search = (ImageView) view.findViewById(R.id.iv_search);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app));
        swipeRefreshLayout.setOnRefreshListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search icon and the keyboard's search action both hide the keyboard and
                // reload from page 1 with the current keyword.
                hideSoftKeyboard(getActivity());
                onRefresh();
            }
        });
        edit_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftKeyboard(getActivity());
                    onRefresh();
                    return true;
                }
                return false;
            }
        });

        // 滚动停止且已到列表底部时加载下一页
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    int lastVisibleItemPosition = -1;
                    // Grid is tested before Linear because GridLayoutManager extends
                    // LinearLayoutManager; both give the last visible position directly, while a
                    // staggered grid gives one per span and findMax takes the largest.
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                        staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                        lastVisibleItemPosition = findMax(lastPositions);
                    }
                    // Example: with 20 rows loaded, last visible index 19 equals item count 20
                    // minus 1, so page 2 is requested with flag MORE. isMore being false after a
                    // short page stops any further requests.
                    if (lastVisibleItemPosition == recyclerView.getLayoutManager().getItemCount() - 1 && isMore) {
                        page = page + 1;
                        flag = MORE;
                        DialogUtil.getInstance().loadingShow(getActivity(), "正在加载，请稍后...");
                        // The keyword is read from the box at request time. The loading dialog
                        // shown just above is hidden in onSucess or onFailure.
                        rentalBiz.getRentalOrderList(REQUEST_GET_LIST, edit_keyword.getText().toString().trim(), page, rows, hasReceived());
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });

        // 防止刷新期间操作列表数据
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isRefreshing) {
                    return true;
                }
                return false;
            }
        });

        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The reset runs in a posted Runnable after the current callback returns. page, listall,
        // flag and adapter are reset together, so the answer is handled as a fresh first page.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                isRefreshing = true;
                swipeRefreshLayout.setRefreshing(true);
                page = 1;
                listall = new ArrayList<RentalOrderListBean.ListBean>();
                flag = REFRESH;
                adapter = null;
                rentalBiz.getRentalOrderList(REQUEST_GET_LIST, edit_keyword.getText().toString().trim(), page, rows, hasReceived());
            }
        });
    }

    @Override
    public void onSucess(Object result, int requestCode, long period) {
        // Only request code 1000 is handled. The spinner, the touch block and the loading dialog
        // are cleared before parsing, so an answer that fails to parse still leaves the screen
        // usable.
        if (requestCode == REQUEST_GET_LIST) {
            swipeRefreshLayout.setRefreshing(false);
            isRefreshing = false;
            DialogUtil.getInstance().loadingHide();
            try {
                RentalOrderListBean bean = (RentalOrderListBean) result;
                List<RentalOrderListBean.ListBean> list = bean.getList();
                // A null list is treated as empty, so the checks below see zero rows and isMore
                // becomes false.
                if (list == null) {
                    list = new ArrayList<>();
                }
                // 取得列表记录数
                tv_records_quantity.setVisibility(View.VISIBLE);
                // The count shown is the server's total, not the number of rows loaded so far.
                tv_records_quantity.setText("共" + bean.getTotalCount() + "条数据");
                if (list != null && list.size() == rows) {
                    isMore = true;
                } else {
                    isMore = false;
                }
                // A refresh drops the old rows and adapter, so the branch below builds a new
                // adapter on the first page.
                if (flag == REFRESH) {
                    listall.clear();
                    adapter = null;
                }
                if (adapter == null) {
                    listall = list;
                    adapter = new CylinderRentalListAdapter(getActivity(), listall);
                    recyclerView.setAdapter(adapter);
                } else {
                    // A next page is appended into listall, the list the adapter was built with,
                    // and then the adapter is notified; if listall is empty, the page replaces it.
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
                // A cast failure or a null bean is printed and the rows shown are left as they
                // were.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Object msg, int requestCode, long period) {
        // A failed next page gives its number back, e.g. page 3 fails and becomes 2, so the next
        // scroll to the bottom asks for page 3 again; page 1 is never lowered.
        if (requestCode == REQUEST_GET_LIST && flag == MORE && page > 1) {
            page = page - 1;
        }
        swipeRefreshLayout.setRefreshing(false);
        isRefreshing = false;
        DialogUtil.getInstance().loadingHide();
        ToastUtil.show(msg.toString());
    }

    /**
     * Returns the largest of the per-span last positions; the array must not be empty.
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

    /*
    隐藏键盘
     */
    private static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // Without a focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        // CylinderRentalDetailActivity posts "rental" after rent is received.
        if (event.getMessage().equals("rental")) {
            onRefresh();
        }
    }
}
