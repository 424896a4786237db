/*
 * Shows a paged, searchable list of cylinder return records and a total count, both fetched
 * through YPBiz. A refresh (swipe, search icon, keyboard search key, or a "tui_pin" EventBus
 * message) resets to page 1 and sends a list request and a count request with the same filter.
 * Scrolling to the bottom while isMore is true asks for the next page. Responses arrive in
 * onSucess or onFailure and are told apart by request code. The flag field tells onSucess whether
 * to replace the list or append to it.
 */
package com.brideza.xiangkang.gas.gassend.hb.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.brideza.xiangkang.gas.gassend.hb.adapter.CylinderReturnListAdapter;
import com.brideza.xiangkang.gas.gassend.hb.bean.CylinderPledgeReturnListBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.MessageEvent;
import com.brideza.xiangkang.gas.gassend.http.biz.YPBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 钢瓶 退瓶 退单
 */

public class CylinderReturnFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, UpdateUI {

    private RecyclerView recyclerView;
    private TextView tv_records_quantity;
    private EditText edit_keyword;
    private TextView tv_search;
    private ImageView iv_search;
    /**
     * Backing list given to the adapter; onSucess can point this field at the response list
     * itself, so the adapter and this field share one list object while appends happen.
     */
    private List<CylinderPledgeReturnListBean> listall = new ArrayList<CylinderPledgeReturnListBean>();
    private CylinderReturnListAdapter adapter;
    private YPBiz ypBiz;
    /**
     * One-based page number sent with each list request; onRefresh resets it to 1, a bottom scroll
     * raises it, and a failed next-page request lowers it again.
     */
    private int page = 1;
    /**
     * Page size sent with each list request, and also the test for further pages: a response of
     * exactly this many items sets isMore.
     */
    private int rows = 20;
    /**
     * True when the last page came back full, e.g. 20 items returned means true, 7 means false,
     * which stops further bottom-scroll requests.
     */
    public boolean isMore = false;

    /**
     * Either REFRESH or MORE; onSucess uses it to choose between replacing and appending, and
     * onFailure uses it to decide whether to roll page back.
     */
    private int flag = REFRESH;
    public static final int REFRESH = 100;
    public static final int MORE = 101;
    /**
     * The two request codes let the shared callbacks tell a list response from a count response.
     */
    private int REQUEST_GET_LIST = 1000;
    private int REQUEST_GET_LIST_COUNT = 2000;

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set when a refresh starts and cleared by either callback; while set, the list's touch
     * listener swallows touches.
     */
    private boolean isRefreshing = false;

    /**
     * The index of each label is the search_pos value, and search_pos picks which of the five
     * filter arguments gets the keyword: index 0 fills the first, index 4 the fifth.
     */
    public String[] search_type = {"客户名称", "客户编号", "手机号码", "客户地址", "单据编号"};
    private int search_pos = 0;

    /**
     * The fragment takes no arguments, so the bundle is empty.
     */
    public static CylinderReturnFragment newInstance() {
        Bundle args = new Bundle();
        CylinderReturnFragment fragment = new CylinderReturnFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with unregistration in onDestroy, so Event only receives
        // messages while the fragment exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cylinder_return, container, false);
        init(view);
        return view;
    }

    /**
     * 初始化
     */
    private void init(View view) {
        // Passing this as the UpdateUI makes every YPBiz result come back through onSucess or
        // onFailure.
        ypBiz = new YPBiz(getActivity(), this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        tv_records_quantity = (TextView) view.findViewById(R.id.tv_records_quantity);
        edit_keyword = (EditText) view.findViewById(R.id.edit_keyword);
        tv_search = (TextView) view.findViewById(R.id.tv_search);
        iv_search = (ImageView) view.findViewById(R.id.iv_search);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app));
        swipeRefreshLayout.setOnRefreshListener(this);

        // Only a vertical LinearLayoutManager is installed, though the scroll listener also
        // handles grid and staggered managers.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseSearchType();
            }
        });
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the refresh starts, so the list is not covered
                // while results load.
                hideSoftKeyboard(getActivity());
                onRefresh();
            }
        });
        edit_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed by returning true; other actions return false
                // and get the default handling.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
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

                // The bottom check runs only once scrolling stops, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    int lastVisibleItemPosition = -1;
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                        staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                        // A staggered grid reports one last position per span, and the largest of
                        // them stands for the list's last visible item.
                        lastVisibleItemPosition = findMax(lastPositions);
                    }

                    // The last visible index must equal the last adapter index, e.g. 20 items and
                    // last visible 19. An empty list gives -1 on both sides, so isMore alone
                    // decides then.
                    if (lastVisibleItemPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                        if (isMore) {
                            // page advances before the request, so each scroll to the bottom asks
                            // for the following page. onFailure rolls it back if the request fails.
                            page = page + 1;
                            flag = MORE;

                            // The loading dialog is hidden in both onSucess and onFailure.
                            DialogUtil.getInstance().loadingShow(getActivity(), "正在加载，请稍后...");
                            // Unlike onRefresh, a next-page load sends no count request; the total
                            // shown stays as it was.
                            if (search_pos == 0) {
                                ypBiz.getCylinderPledgeReturnList(REQUEST_GET_LIST, edit_keyword.getText().toString().trim(), "", "", "", "", page, rows);
                            } else if (search_pos == 1) {
                                ypBiz.getCylinderPledgeReturnList(REQUEST_GET_LIST, "", edit_keyword.getText().toString().trim(), "", "", "", page, rows);
                            } else if (search_pos == 2) {
                                ypBiz.getCylinderPledgeReturnList(REQUEST_GET_LIST, "", "", edit_keyword.getText().toString().trim(), "", "", page, rows);
                            } else if (search_pos == 3) {
                                ypBiz.getCylinderPledgeReturnList(REQUEST_GET_LIST, "", "", "", edit_keyword.getText().toString().trim(), "", page, rows);
                            } else if (search_pos == 4) {
                                ypBiz.getCylinderPledgeReturnList(REQUEST_GET_LIST, "", "", "", "", edit_keyword.getText().toString().trim(), page, rows);
                            }
                        }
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
            public boolean onTouch(View view, MotionEvent event) {

                // 正在刷新时，拦截触摸事件
                if (isRefreshing) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Posting defers the work to the layout's message queue, so the spinner starts correctly
        // even when this runs from a click or an event.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                isRefreshing = true;
                swipeRefreshLayout.setRefreshing(true);
                page = 1;
                // Dropping the old list and adapter here makes the first list response build a new
                // adapter.
                listall = new ArrayList<CylinderPledgeReturnListBean>();
                flag = REFRESH;
                adapter = null;
                if (search_pos == 0) {
                    ypBiz.getCylinderPledgeReturnList(REQUEST_GET_LIST, edit_keyword.getText().toString().trim(), "", "", "", "", page, rows);
                    ypBiz.getCylinderPledgeReturnListCount(REQUEST_GET_LIST_COUNT, edit_keyword.getText().toString().trim(), "", "", "", "");
                } else if (search_pos == 1) {
                    ypBiz.getCylinderPledgeReturnList(REQUEST_GET_LIST, "", edit_keyword.getText().toString().trim(), "", "", "", page, rows);
                    ypBiz.getCylinderPledgeReturnListCount(REQUEST_GET_LIST_COUNT, "", edit_keyword.getText().toString().trim(), "", "", "");
                } else if (search_pos == 2) {
                    ypBiz.getCylinderPledgeReturnList(REQUEST_GET_LIST, "", "", edit_keyword.getText().toString().trim(), "", "", page, rows);
                    ypBiz.getCylinderPledgeReturnListCount(REQUEST_GET_LIST_COUNT, "", "", edit_keyword.getText().toString().trim(), "", "");
                } else if (search_pos == 3) {
                    ypBiz.getCylinderPledgeReturnList(REQUEST_GET_LIST, "", "", "", edit_keyword.getText().toString().trim(), "", page, rows);
                    ypBiz.getCylinderPledgeReturnListCount(REQUEST_GET_LIST_COUNT, "", "", "", edit_keyword.getText().toString().trim(), "");
                } else if (search_pos == 4) {
                    ypBiz.getCylinderPledgeReturnList(REQUEST_GET_LIST, "", "", "", "", edit_keyword.getText().toString().trim(), page, rows);
                    ypBiz.getCylinderPledgeReturnListCount(REQUEST_GET_LIST_COUNT, "", "", "", "", edit_keyword.getText().toString().trim());
                }

            }
        });
    }

    @Override
    public void onSucess(Object result, int requsetCode, long period) {

        if (requsetCode == REQUEST_GET_LIST) {
            swipeRefreshLayout.setRefreshing(false);
            isRefreshing = false;
            DialogUtil.getInstance().loadingHide();
            try {
                List<CylinderPledgeReturnListBean> list = (List<CylinderPledgeReturnListBean>) result;

                // A null list or a short page sets isMore to false.
                if (list != null && list.size() == rows) {
                    isMore = true;
                } else {
                    isMore = false;
                }

                // On a refresh, the old items and adapter are discarded, so the next branch
                // installs a new adapter around the response list.
                if (flag == REFRESH) {
                    listall.clear();
                    adapter = null;
                }
                if (adapter == null) {
                    // The response list becomes listall itself; later pages are added to this same
                    // object, so notifyDataSetChanged shows them.
                    listall = list;
                    adapter = new CylinderReturnListAdapter(getActivity(), listall);
                    recyclerView.setAdapter(adapter);
                } else {
                    // Appending copies each new item onto the end of the shared list, e.g. a
                    // second page of 20 makes 40 items.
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
                // Any exception while casting or merging is only printed, and the list stays as it
                // was at that point.
                e.printStackTrace();
            }

        }
        /*
        取得列表记录数
        */
        else if (requsetCode == REQUEST_GET_LIST_COUNT) {
            // The count response is cast to Integer and shown as a total, e.g. 45 gives "共45条数据";
            // the label becomes visible only after the first count arrives.
            Integer records_quantity = (Integer) result;
            tv_records_quantity.setVisibility(View.VISIBLE);
            tv_records_quantity.setText("共" + records_quantity + "条数据");
        }
    }

    @Override
    public void onFailure(Object msg, int requsetCode, long period) {
        // Either request failing clears the spinner, the touch block and the loading dialog.
        swipeRefreshLayout.setRefreshing(false);
        isRefreshing = false;
        DialogUtil.getInstance().loadingHide();
        if (requsetCode == REQUEST_GET_LIST && flag == MORE) {
            // Undoes the page increase made before the request, e.g. a failed page 3 returns page
            // to 2, so the next bottom scroll asks for page 3 again.
            page = page - 1;
        }
        ToastUtil.show(msg.toString());
    }

    /**
     * Needs at least one element, because it starts from index 0.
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

    /**
     * 选择搜索条件
     */
    private void chooseSearchType() {
        // The dialog opens with the current search_pos already checked.
        AlertDialog dlg = new AlertDialog.Builder(getActivity(), R.style.MyDialog)
                .setTitle("请选择搜索条件")
                .setSingleChoiceItems(search_type, search_pos, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Changing the search type clears the keyword but does not refresh, so the
                        // current list stays until the next search.
                        search_pos = which;
                        tv_search.setText(search_type[which]);
                        edit_keyword.setText("");
                        if (search_pos == 0) {
                            edit_keyword.setHint("请输入客户姓名进行查询");
                            edit_keyword.setInputType(EditorInfo.TYPE_CLASS_TEXT);
                        } else if (search_pos == 1) {
                            edit_keyword.setHint("请输入客户编号进行查询");
                            edit_keyword.setInputType(EditorInfo.TYPE_CLASS_TEXT);
                        } else if (search_pos == 2) {
                            edit_keyword.setHint("请输入手机号码进行查询");
                            // Phone-number search switches the keyboard to phone input; every
                            // other type uses plain text.
                            edit_keyword.setInputType(EditorInfo.TYPE_CLASS_PHONE);
                        } else if (search_pos == 3) {
                            edit_keyword.setHint("请输入客户地址进行查询");
                            edit_keyword.setInputType(EditorInfo.TYPE_CLASS_TEXT);
                        } else if (search_pos == 4) {
                            edit_keyword.setHint("请输入单据编号进行查询");
                            edit_keyword.setInputType(EditorInfo.TYPE_CLASS_TEXT);
                        }
                        // The dialog closes as soon as a type is picked; the positive button has
                        // no listener, so it only dismisses the dialog.
                        dialog.cancel();
                    }
                }).setPositiveButton("取消", null).create();
        dlg.show();
    }

    /*
    隐藏键盘
     */
    private static void hideSoftKeyboard(Activity activity) {
        // The keyboard is hidden using the focused view's window token; if no view has focus,
        // nothing is done.
        View view = activity.getCurrentFocus();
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

    /**
     * Delivery on the main thread lets onRefresh touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        // Only the "tui_pin" message triggers a refresh; any other message is ignored.
        if (event.getMessage().equals("tui_pin")) {
            onRefresh();
        }
    }
}
