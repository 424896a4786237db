/*
 * Shows cylinder pledge records fetched from the server page by page, filtered by a keyword in one
 * of five search fields plus a pledge type and a deposit status. The type and status pickers, the
 * search icon, the keyboard search action, pull-to-refresh and two EventBus messages all go
 * through onRefresh, which resets paging and requests both page 1 and the total count. Scrolling
 * to the last item while isMore is set requests the next page. Replies come back through the
 * UpdateUI callbacks, told apart by request code: list pages rebuild or extend listall, and the
 * count fills the header text.
 */
package com.brideza.xiangkang.gas.gassend.hb.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.AddCylinderMortgageActivity;
import com.brideza.xiangkang.gas.gassend.hb.adapter.CylinderMortgageListAdapter;
import com.brideza.xiangkang.gas.gassend.hb.bean.CylinderPledgeListBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.MessageEvent;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.HttpHelper;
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
 * Serves both as the pull-to-refresh listener and as the callback target that init hands to YPBiz,
 * so every network reply for this screen lands in onSucess or onFailure.
 */
public class CylinderMortgageFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener, UpdateUI {

    private RecyclerView recyclerView;

    private YPBiz ypBiz;
    private CylinderMortgageListAdapter adapter;
    /**
     * Backing list given to the adapter when it is built; onRefresh swaps in a new empty list, and
     * onSucess either replaces it with the returned page or appends to it.
     */
    private List<CylinderPledgeListBean> listall = new ArrayList<>();

    /**
     * page starts at 1 and is reset on every refresh; rows is the page size sent with each list
     * request and also the size that counts as a full page.
     */
    private int page = 1;
    private int rows = 20;
    /**
     * Set in onSucess only when the last page came back full, e.g. 20 of 20 items; 7 items or a
     * null result set it false and stop scroll paging.
     */
    public boolean isMore = false;

    //代表每次获取数据时是否第一次刷新，为REFRESH时会清空list再添加数据
    private int flag = REFRESH;
    public static final int REFRESH = 100;
    public static final int MORE = 101;
    /**
     * Request codes passed to YPBiz and returned with each reply, so onSucess can tell a list page
     * from the record count.
     */
    private int REQUEST_GET_LIST = 1000;
    private int REQUEST_GET_LIST_COUNT = 2000;

    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tv_records_quantity, tv_type, tv_status;
    /**
     * Initial text of the status view, read in init before any choice changes it, so it can be
     * restored when type "3" clears the status filter.
     */
    private CharSequence status_label;
    private TextView tv_search, tv_add;
    private ImageView iv_search;
    private RelativeLayout rl_add;
    private EditText edit_keyword;
    /**
     * type and status are sent to the server as they are; an empty string applies no filter,
     * otherwise each holds "1" to "3".
     */
    private String type = "";
    private String status = "";

    /**
     * init may replace items_type with a two-entry array, which changes how chooseType turns an
     * index into a type code.
     */
    public String[] items_type = {"押瓶", "押瓶+租金", "欠瓶"};
    public String[] items_status = {"未退押", "部分退押", "全退押"};
    public String[] search_type = {"客户名称", "客户编号", "手机号码", "客户地址", "单据编号"};
    /**
     * Picks which of the five keyword parameters of the list and count requests carries the
     * keyword; the other four are sent empty.
     */
    private int search_pos = 0;//0,1,2,3,4
    /**
     * pos_type and pos_status are the entries preselected when the pickers reopen.
     */
    private int pos_type = 0;
    private int pos_status = 0;

    public static CylinderMortgageFragment newInstance() {
        Bundle args = new Bundle();
        CylinderMortgageFragment fragment = new CylinderMortgageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to the unregister in onDestroy, so the Event method
        // receives messages for that whole span.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cylinder_mortgage, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        // Passing this fragment as the UpdateUI is what routes replies to onSucess and onFailure.
        ypBiz = new YPBiz(getActivity(), this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        tv_records_quantity = (TextView) view.findViewById(R.id.tv_records_quantity);
        tv_type = view.findViewById(R.id.tv_type);
        rl_add = view.findViewById(R.id.rl_add);
        tv_status = view.findViewById(R.id.tv_status);
        // Captured before any status selection so chooseType can put the label back.
        status_label = tv_status.getText();
        edit_keyword = view.findViewById(R.id.edit_keyword);
        tv_add = view.findViewById(R.id.tv_add);
        tv_search = view.findViewById(R.id.tv_search);
        iv_search = view.findViewById(R.id.iv_search);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app));
        swipeRefreshLayout.setOnRefreshListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The preference defaults to true; when it is false the middle type entry is dropped, and
        // chooseType then maps index 0 to "1" and index 1 to "3".
        if (!SPForHBUtil.getInstance().getBoolean(SPForHBUtil.PLEDGE_TYPE_HAS_RENTAND_PLEDGE,true)) {
            items_type = new String[]{"押瓶", "欠瓶"};
        }

        rl_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when ButtonUtils reports a fast double click, so one gesture opens
                // the add screen once.
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }
                startActivity(new Intent(getActivity(), AddCylinderMortgageActivity.class));
            }
        });

        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard(getActivity());
                onRefresh();
            }
        });

        tv_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseType();
            }
        });
        tv_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status picker does nothing while type is "3"; chooseType clears status and
                // greys its label in that case.
                if (!type.equals("3")) {
                    chooseStatus();
                }
            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseSearchType();
            }
        });

        edit_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action starts a search; other actions return false and
                // keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftKeyboard(getActivity());
                    onRefresh();
                    return true;
                }
                return false;
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {    //停止滑动
                    int lastVisibleItem;
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    //根据布局管理器的类型，找到最后一个可见的Item位置
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        // In a staggered grid each span reports its own last visible position, and
                        // the largest one stands for the list's last visible item.
                        int[] lastVisiblePosition = new int[staggeredGridLayoutManager.getSpanCount()];
                        staggeredGridLayoutManager.findLastVisibleItemPositions(lastVisiblePosition);
                        lastVisibleItem = findMax(lastVisiblePosition);
                    } else {
                        // Unknown layout managers give -1, which matches the end test below only
                        // when the list holds no items.
                        lastVisibleItem = -1;
                    }


                    //判断是否开始最后一个的位置
                    if (lastVisibleItem == recyclerView.getLayoutManager().getItemCount() - 1) {
                        // A next page is asked for only when the previous reply was full. flag
                        // MORE makes onSucess append instead of clear, and onFailure undoes the
                        // page++ if the request fails.
                        if (isMore) {
                            page++;
                            flag = MORE;
                            // Hidden again in onSucess for the list reply or in onFailure.
                            DialogUtil.getInstance().loadingShow(getActivity(), "正在加载，请稍后...");
                            if (search_pos == 0) {
                                // Same keyword slot choice as onRefresh, but paging re-sends only
                                // the list request, not the count.
                                ypBiz.getCylinderPledgeList(REQUEST_GET_LIST, edit_keyword.getText().toString().trim(), "", "", "", "", page, rows,status,type);
                            } else if (search_pos == 1) {
                                ypBiz.getCylinderPledgeList(REQUEST_GET_LIST, "", edit_keyword.getText().toString().trim(), "", "", "", page, rows,status,type);
                            } else if (search_pos == 2) {
                                ypBiz.getCylinderPledgeList(REQUEST_GET_LIST, "", "", edit_keyword.getText().toString().trim(), "", "", page, rows,status,type);
                            } else if (search_pos == 3) {
                                ypBiz.getCylinderPledgeList(REQUEST_GET_LIST, "", "", "", edit_keyword.getText().toString().trim(), "", page, rows,status,type);
                            } else if (search_pos == 4){
                                ypBiz.getCylinderPledgeList(REQUEST_GET_LIST, "", "", "", "", edit_keyword.getText().toString().trim(), page, rows,status,type);
                            }
                        }
                    }

                }
            }
        });

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes every touch on the list while a refresh is pending, so no scroll can
                // start a page load until a list reply or a failure clears isRefreshing.
                if (isRefreshing) {
                    return true;
                }
                return false;
            }
        });

        if (HttpHelper.isHengyuan(SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID, ""))) {//该公司不能改为欠瓶
            tv_type.setEnabled(false);
            tv_type.setText(items_type[0]);
            type = "1";
            tv_status.setTextColor(getResources().getColor(R.color.black));
            // For the company HttpHelper.isHengyuan recognises, type is fixed to the first entry
            // ("1"), the picker is disabled and the first load starts at once; no other path in
            // init loads data automatically.
            onRefresh();
        }

    }

    @Override
    public void onRefresh() {
        // The reset and requests run in a Runnable posted to the layout, so they execute later on
        // the main thread rather than inside the caller.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                isRefreshing = true;
                page = 1;
                // Page 1, a new empty list, flag REFRESH and a null adapter together make the
                // coming reply build a fresh adapter instead of appending.
                listall = new ArrayList<CylinderPledgeListBean>();
                flag = REFRESH;
                adapter = null;
                if (search_pos == 0) {
                    ypBiz.getCylinderPledgeList(REQUEST_GET_LIST, edit_keyword.getText().toString().trim(), "", "", "", "", page, rows,status,type);
                    // Each branch sends the list request and the count request with the keyword in
                    // the same slot, plus status and type.
                    ypBiz.getCylinderPledgeListCount(REQUEST_GET_LIST_COUNT,edit_keyword.getText().toString().trim(), "", "", "", "",status,type);
                } else if (search_pos == 1) {
                    ypBiz.getCylinderPledgeList(REQUEST_GET_LIST, "", edit_keyword.getText().toString().trim(), "", "", "", page, rows,status,type);
                    ypBiz.getCylinderPledgeListCount(REQUEST_GET_LIST_COUNT,"", edit_keyword.getText().toString().trim(), "", "", "",status,type);
                } else if (search_pos == 2) {
                    ypBiz.getCylinderPledgeList(REQUEST_GET_LIST, "", "", edit_keyword.getText().toString().trim(), "", "", page, rows,status,type);
                    ypBiz.getCylinderPledgeListCount(REQUEST_GET_LIST_COUNT,"","", edit_keyword.getText().toString().trim(), "", "",status,type);
                } else if (search_pos == 3) {
                    ypBiz.getCylinderPledgeList(REQUEST_GET_LIST, "", "", "", edit_keyword.getText().toString().trim(), "", page, rows,status,type);
                    ypBiz.getCylinderPledgeListCount(REQUEST_GET_LIST_COUNT, "","","", edit_keyword.getText().toString().trim(), "",status,type);
                } else if (search_pos == 4){
                    ypBiz.getCylinderPledgeList(REQUEST_GET_LIST, "", "", "", "", edit_keyword.getText().toString().trim(), page, rows,status,type);
                    ypBiz.getCylinderPledgeListCount(REQUEST_GET_LIST_COUNT, "", "","","", edit_keyword.getText().toString().trim(),status,type);
                }
            }
        });
    }

    //是否正在刷新
    private boolean isRefreshing = false;

    @Override
    public void onSucess(Object result, int request, long time) {
        if (request == REQUEST_GET_LIST) {
            // Only the list reply stops the spinner, clears isRefreshing and hides the loading
            // dialog; the count reply only updates the header text.
            swipeRefreshLayout.setRefreshing(false);
            isRefreshing = false;
            DialogUtil.getInstance().loadingHide();
            // Any exception from the cast or from merging pages below is caught and printed, and
            // paging state set before it stays as is.
            try {
                List<CylinderPledgeListBean> beans = (List<CylinderPledgeListBean>) result;
                // Worked example with rows = 20: a 20-item page sets isMore, so the next scroll to
                // the end asks for page 2; 12 items end paging.
                if (beans != null && beans.size() == rows) {
                    isMore = true;
                } else {
                    isMore = false;
                }
                // On REFRESH the adapter is dropped, so the next branch installs the returned page
                // as listall under a new adapter.
                if (flag == REFRESH) {
                    listall.clear();
                    adapter = null;
                }

                if (adapter == null) {
                    listall = beans;
                    adapter = new CylinderMortgageListAdapter(getActivity(), listall);
                    recyclerView.setAdapter(adapter);
                } else {
                    // With flag MORE and an existing adapter, the new page is added to the end of
                    // listall and the adapter is told to redraw.
                    if (listall == null || listall.size() == 0) {
                        listall = beans;
                    } else {
                        for (int i = 0; i < beans.size(); i++) {
                            listall.add(beans.get(i));
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }



        } else if (request == REQUEST_GET_LIST_COUNT){
            // The count reply is shown as "共N条数据", e.g. 57 gives "共57条数据".
            Integer num = (Integer) result;
            tv_records_quantity.setVisibility(View.VISIBLE);
            tv_records_quantity.setText("共"+ num +"条数据");
        }
    }

    @Override
    public void onFailure(Object error, int request, long time) {
        swipeRefreshLayout.setRefreshing(false);
        // A failed next-page request moves page back, so the following scroll asks for the same
        // page again; a failed count request only stops the spinner and shows the toast.
        if (request == REQUEST_GET_LIST && flag == MORE) {
            page--;
        }
        DialogUtil.getInstance().loadingHide();
        ToastUtil.show(error.toString());
        isRefreshing = false;
    }

    /**
     * 找出数组中的最大值
     *
     * @param lastPositions
     * @return
     */

    private int findMax(int[] lastPositions) {
        // Starts from the first element, so the array must hold at least one position; the span
        // count of the staggered manager gives its length.
        int max = lastPositions[0];
        for (int i : lastPositions) {
            if (i > max)
                max = i;
        }
        return max;
    }

    private void chooseType() {
        // With three entries, index i becomes type i+1 ("1" to "3"); with two entries, index 0
        // gives "1" and index 1 gives "3", so "3" always stands for the last entry. A choice
        // refreshes the list at once.
        new AlertDialog.Builder(getActivity(), R.style.MyDialog).setTitle("请选择押瓶方式")
                .setSingleChoiceItems(items_type, pos_type, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        pos_type = i;
                        tv_type.setText(items_type[i]);
                        if (!SPForHBUtil.getInstance().getBoolean(SPForHBUtil.PLEDGE_TYPE_HAS_RENTAND_PLEDGE,true)) {
                            if (i == 0) {
                                type = "1";
                            } else {
                                type = "3";
                            }
                        } else {
                            type = "" + (i + 1);
                        }
                        if (type.equals("3")) {
                            // The status choice is cleared and the status label goes back to its
                            // initial text.
                            status = "";
                            pos_status = 0;
                            tv_status.setText(status_label);
                            tv_status.setTextColor(getResources().getColor(R.color.gray));
                        } else {
                            tv_status.setTextColor(getResources().getColor(R.color.black));
                        }
                        onRefresh();
                        dialogInterface.cancel();
                    }
                })
                .setPositiveButton("取消", null)
                .create().show();
    }

    private void chooseStatus() {
        new AlertDialog.Builder(getActivity(), R.style.MyDialog).setTitle("请选择押金状态")
                .setSingleChoiceItems(items_status, pos_status, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        pos_status = i;
                        // The status code is the index plus one, so the third entry sends "3"; the
                        // list reloads right away.
                        status = "" + (i + 1);
                        tv_status.setText(items_status[i]);
                        onRefresh();
                        dialogInterface.cancel();
                    }
                })
                .setPositiveButton("取消", null)
                .create().show();
    }

    private void chooseSearchType() {
        new AlertDialog.Builder(getActivity(), R.style.MyDialog).setTitle("请选择搜索条件")
                .setSingleChoiceItems(search_type, search_pos, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Changing the search field clears the keyword and sets the hint and
                        // keyboard type but does not reload; the next search or refresh uses the
                        // new slot.
                        search_pos = i;
                        tv_search.setText(search_type[i]);
                        edit_keyword.setText("");
                        if (search_pos == 0) {//客户名称
                            edit_keyword.setHint("请输入客户姓名进行查询");
                            edit_keyword.setInputType(EditorInfo.TYPE_CLASS_TEXT);
                        } else if (search_pos == 1) {//客户编号
                            edit_keyword.setHint("请输入客户编号进行查询");
                            edit_keyword.setInputType(EditorInfo.TYPE_CLASS_TEXT);
                        } else if (search_pos == 2) {//手机号码
                            edit_keyword.setHint("请输入手机号码进行查询");
                            // The phone-number field gets a phone keyboard; the other four fields
                            // use plain text.
                            edit_keyword.setInputType(EditorInfo.TYPE_CLASS_PHONE);
                        } else if (search_pos == 3) {//客户地址
                            edit_keyword.setHint("请输入客户地址进行查询");
                            edit_keyword.setInputType(EditorInfo.TYPE_CLASS_TEXT);
                        } else if (search_pos == 4){//单据编号
                            edit_keyword.setHint("请输入单据编号进行查询");
                            edit_keyword.setInputType(EditorInfo.TYPE_CLASS_TEXT);
                        }
                        dialogInterface.cancel();
                    }
                })
                .setPositiveButton("取消", null)
                .create().show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        // Only the messages "tui_ya" and "tui_pin" reload the list; they are delivered on the main
        // thread, so onRefresh may touch the views.
        if (event.getMessage().equals("tui_ya") || event.getMessage().equals("tui_pin")) {
            onRefresh();
        }
    }

    private static void hideSoftKeyboard(Activity activity) {
        // The keyboard is hidden only when some view in the activity has focus, since its window
        // token is needed for the call.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
