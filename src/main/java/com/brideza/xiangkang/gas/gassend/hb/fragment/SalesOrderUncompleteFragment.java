/*
 * Shows a paged, pull-to-refresh list of uncompleted sales orders for the stored operator, and
 * runs a chain of checks before an order is opened. Pages of rows items come from SalesOrderBiz;
 * onSucess either replaces listall (REQUEST_GET_LIST) or appends to it (REQUEST_GET_MORE), with
 * page and flag tracking which load is current. checkAj, the public entry taking a list position,
 * stores choose_pos and walks a fixed order: inspection-status query for resident customers,
 * supply-agreement check, household-security check, then checkBottleSecurity, which opens a
 * cylinder-check screen or the order details. Each asynchronous step resumes from onSucess,
 * onFailure or onActivityResult, reading the shared choose_pos and listall.
 */
package com.brideza.xiangkang.gas.gassend.hb.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.callback.SimpleCallback;
import com.brideza.xiangkang.gas.gassend.hb.activity.CateringWithCylinderCheckActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.GasSupplyAgreementActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.InspectionActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.NonResidentWithCylinderCheckActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.PipelineActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.ResidentWithCylinderCheckActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.SalesOrderDetailsActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.SecurityActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.WithBottleInspectionActivity;
import com.brideza.xiangkang.gas.gassend.hb.adapter.SalesOrderList2Adapter;
import com.brideza.xiangkang.gas.gassend.hb.bean.CheckHouseholdInspectionBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.GasSupplyAgreement;
import com.brideza.xiangkang.gas.gassend.hb.bean.MessageEvent;
import com.brideza.xiangkang.gas.gassend.hb.bean.SalesOrderListBean;
import com.brideza.xiangkang.gas.gassend.hb.dialog.InspectionDialog;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.biz.SalesOrderBiz;
import com.brideza.xiangkang.gas.gassend.http.biz.SecurityBiz;
import com.brideza.xiangkang.gas.gassend.http.biz.SupplyAgreementBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.util.DateUtil;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ResidentUtils;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements UpdateUI so the three Biz helpers built in init, each given this fragment, report
 * back through onSucess and onFailure keyed by the request code they were passed; it is also its
 * own swipe-refresh listener and an EventBus subscriber from onCreate to onDestroy.
 */
public class SalesOrderUncompleteFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, UpdateUI {

    private RecyclerView recyclerView;
    private SalesOrderList2Adapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * True from the start of a refresh until a list response or any failure arrives; the
     * RecyclerView touch listener returns this value, so the list cannot be dragged while it is
     * set.
     */
    private boolean isRefreshing = false;
    /**
     * Zero-based page index sent with each list request: reset to 0 on refresh, raised before a
     * load-more request and lowered again if that load-more fails while still current.
     */
    private int page = 0;
    /**
     * Page size; only a response of exactly this many items keeps isMore true, so a full last page
     * allows one more request whose shorter answer then ends paging.
     */
    private int rows = 10;
    public boolean isMore = true;
    /**
     * Holds REFRESH or MORE for the list load started last, so a load-more answer that lands after
     * a refresh began can be recognised and dropped.
     */
    private int flag = REFRESH;
    /**
     * Backing list for the adapter and the list every checkAj step indexes with choose_pos; a
     * refresh clears it before the new first page arrives.
     */
    private List<SalesOrderListBean> listall = new ArrayList<>();
    public static final int REFRESH = 100;
    public static final int MORE = 101;
    /**
     * Request codes given to SalesOrderBiz; onSucess and onFailure use them to tell a first page
     * from an appended one.
     */
    private int REQUEST_GET_LIST = 1000;
    private int REQUEST_GET_MORE = 1001;// 加载更多请求标记
    public static final int CHECK_SECURITY2 = 9000;//查询安检
    public static final int CHECK_INSPECTION_SAFETY = 9001;//查询申请通气
    /**
     * Position of the order going through the checkAj chain; stored once in checkAj and read by
     * every later step, including activity results and dialog callbacks, against listall as it
     * stands at that moment.
     */
    private int choose_pos;
    /**
     * Activity request codes for the cylinder-check and household-inspection screens;
     * onActivityResult handles both alike except that only START_WITH_SECURITY sets isSpajResult.
     */
    public static final int START_WITH_CYLINDER = 9002;
    public static final int START_WITH_SECURITY = 9003;
    public static final int GAS_SUPPLY_AGREEMENT = 9004;//用气协议
    /**
     * Request code for the agreement-signing screen; a RESULT_OK return restarts the chain at
     * checkAjOld so the agreement is queried again.
     */
    private static final int YQXY = 9005;//用气协议
    private boolean isSpaj, isNeedGasContractSign, isNeedForceSecurity;//isSpaj是否强制点火，isNeedGasContractSign是否需要用气协议，isNeedForceSecurity是否强制安检
    private boolean isSpajResult = false;//是否完成了配送点火工单(入户安检单)
    /**
     * Ids of orders whose check screen returned spaj=true while this fragment lives; checkAj
     * matches against it so such an order skips the cylinder check next time. Cleared in
     * onDestroy.
     */
    List<String> spajResultList = new ArrayList<>();
    /**
     * Read once in init; any non-zero value sends CHECK_SECURITY2 results through
     * showNewSecurityDialog, where values 1 to 5 pick different prompts.
     */
    private int securityCheckHint;// 安检辅助提示  0-不启用
    private SupplyAgreementBiz supplyAgreementBiz;
    private SecurityBiz securityBiz;
    private SalesOrderBiz salesOrderBiz;

    /**
     * Creates the fragment with an empty argument bundle; no arguments are read back.
     */
    public static SalesOrderUncompleteFragment newInstance() {
        Bundle args = new Bundle();

        SalesOrderUncompleteFragment fragment = new SalesOrderUncompleteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans onCreate to onDestroy, matching the unregister call there.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sales_order_uncomplete, container, false);
        init(view);
        return view;
    }

    /**
     * Builds the three Biz helpers, reads the feature switches, wires the list and starts the
     * first load. The agreement, security and hint switches are read only here, so a settings
     * change applies once the view is created again.
     */
    private void init(View view) {
        supplyAgreementBiz = new SupplyAgreementBiz(getActivity(), this);
        salesOrderBiz = new SalesOrderBiz(getActivity(), this);
        securityBiz = new SecurityBiz(getActivity(), this);
        isNeedGasContractSign = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_NEEDGASCONTRACTSIGN, false);
        isNeedForceSecurity = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_ENABLE_FORCE_SECURITY, false);
        securityCheckHint = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_SECURITYCHECKHINT, 0);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app));
        swipeRefreshLayout.setOnRefreshListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // onRefresh posts its work, so the first-page request actually runs after init has
        // returned and the listeners below are set.
        onRefresh();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //获得最后一个可见位置
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Stays -1 when the layout manager is none of the three types checked below.
                    int lastVisibleItem = -1;
                    //获取下标
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // GridLayoutManager extends LinearLayoutManager, so it must be tested first to
                    // reach its own branch.
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager sLayoutManager = ((StaggeredGridLayoutManager) layoutManager);
                        // One slot per span; the last visible item is the largest position over
                        // all spans, e.g. spans ending at 18 and 19 give 19.
                        int[] lastPositions = new int[sLayoutManager.getSpanCount()];
                        sLayoutManager.findLastVisibleItemPositions(lastPositions);
                        lastVisibleItem = findMax(lastPositions);
                    }
                    //滑到最后一项时开始加载更多
                    if (lastVisibleItem == (recyclerView.getLayoutManager().getItemCount() - 1) && isMore) {
                        // page is raised and flag set to MORE before the request, so onSucess
                        // accepts the answer and onFailure can take the increment back.
                        page++;
                        flag = MORE;
                        DialogUtil.getInstance().loadingShow(getActivity(), "正在加载，请稍后...");
                        salesOrderBiz.getSalesOrderList(REQUEST_GET_MORE, WaitDispatchOrderFragment.DISPATCH_ORDER_STATUS, rows, page, SPForHBUtil.getInstance().getString(SPForHBUtil.OPERATOR_ID));
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
        // Returning true consumes each touch while a refresh runs, so the list cannot be scrolled
        // and no load-more can start mid-refresh.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 当正在刷新的时候我们屏蔽掉事件，使其无法手动滑动
                return isRefreshing;
            }
        });
    }


    /**
     * Resets paging and requests the first page; called by the swipe gesture, init, the EventBus
     * event and after the check screens return.
     */
    @Override
    public void onRefresh() {
        // Posted so setRefreshing(true) takes effect even when called from init before layout.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                //获取数据
                isRefreshing = true;
                page = 0;
                // Clearing and notifying before dropping the adapter shows an empty list while the
                // request is out; a null adapter makes the next success build a fresh one.
                listall.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                // Marking REFRESH makes any load-more still in flight be ignored when its answer
                // lands.
                flag = REFRESH;
                adapter = null;
                salesOrderBiz.getSalesOrderList(REQUEST_GET_LIST, WaitDispatchOrderFragment.DISPATCH_ORDER_STATUS, rows, page, SPForHBUtil.getInstance().getString(SPForHBUtil.OPERATOR_ID));
            }
        });
    }

    /**
     * Returns the largest entry of a non-empty array by a linear scan.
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
     * Single dispatch point for every Biz success, branching on the request code: list codes
     * update listall and the adapter, and each other code resumes the checkAj chain at its next
     * step.
     */
    @Override
    public void onSucess(Object obj, int requestType, long code) {
        // Only the load-more loading dialog is hidden here; the refresh spinner and isRefreshing
        // are left for the REQUEST_GET_LIST answer.
        if (requestType == REQUEST_GET_MORE && flag != MORE) {
            // 刷新已开始，旧的加载更多结果不再使用
            DialogUtil.getInstance().loadingHide();
        } else if (requestType == REQUEST_GET_LIST || requestType == REQUEST_GET_MORE) {
            //调用成功
            swipeRefreshLayout.setRefreshing(false);
            isRefreshing = false;
            DialogUtil.getInstance().loadingHide();
            try {
                List<SalesOrderListBean> list = (List<SalesOrderListBean>) obj;
                // A full page means more may follow: 10 items with rows=10 keeps isMore true,
                // while 7 items or a null list ends paging.
                if (list != null && list.size() == rows) {
                    isMore = true;
                } else {
                    isMore = false;
                }
                // A first-page answer always replaces what is shown, discarding any items appended
                // before it.
                if (requestType == REQUEST_GET_LIST) {
                    listall.clear();
                    adapter = null;
                }
                if (adapter == null) {
                    // A null answer still yields an empty list, so the adapter and later checkAj
                    // calls have a list to read.
                    listall = list != null ? list : new ArrayList<>();
                    adapter = new SalesOrderList2Adapter(this, listall);
                    recyclerView.setAdapter(adapter);
                } else {
                    if (listall == null || listall.size() == 0) {
                        listall = list;
                    } else {
                        // Appends the new page after the items already shown, keeping server
                        // order.
                        for (int i = 0; i < list.size(); i++) {
                            listall.add(list.get(i));
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.getStackTrace();
            }
        } else if (requestType == CHECK_SECURITY2) {//查询安检
            DialogUtil.getInstance().loadingHide();
            CheckHouseholdInspectionBean checkHouseholdInspectionBean = (CheckHouseholdInspectionBean) obj;
            // With a non-zero hint the inspection result decides the prompt; with 0 it is not
            // examined and the chain goes straight to checkBottleSecurity.
            if (securityCheckHint != 0){
                showNewSecurityDialog(checkHouseholdInspectionBean);
            } else {
                checkBottleSecurity(choose_pos);
            }
        } else if (requestType == CHECK_INSPECTION_SAFETY) {//查询申请通气
            // True opens PipelineActivity and the chain resumes in onActivityResult on RESULT_OK;
            // false continues at checkAjOld with the loading dialog still up, which checkAjOld and
            // checkSecurity detect through isShowState instead of showing a second one.
            boolean result = (boolean) obj;
            if (result) {
                DialogUtil.getInstance().loadingHide();
                Intent intent = new Intent(getActivity(), PipelineActivity.class);
                intent.putExtra("CustomerId", listall.get(choose_pos).getCustomerGuid());
                startActivityForResult(intent, CHECK_INSPECTION_SAFETY);
            } else {
                checkAjOld(choose_pos);
            }
        } else if (requestType == GAS_SUPPLY_AGREEMENT) {//用气协议
            // A null agreement means none is on file; one without an expiry date is treated as
            // valid and the chain moves on.
            GasSupplyAgreement info = (GasSupplyAgreement) obj;
            if (info != null) {
                if (info.getExpiryDate() != null) {
                    // The T between date and time is replaced by a space before the string goes to
                    // DateUtil.date2Long.
                    String date=info.getExpiryDate().replace("T"," ");
                    // Now at or past the expiry instant counts as expired; equality already shows
                    // the dialog.
                    if (Calendar.getInstance().getTimeInMillis() >= DateUtil.date2Long(date)){
                        DialogUtil.getInstance().loadingHide();
                        new AlertDialog.Builder(getActivity(), R.style.MyDialog)
                                .setTitle("提示")
                                .setMessage("该用户供气协议已过期")
                                .setNegativeButton("取消", (dialog, which) -> {
                                    dialog.dismiss();
                                })
                                .setPositiveButton("去签订", (dialog, which) -> {
                                    dialog.dismiss();
                                    Intent intent = new Intent(getActivity(), GasSupplyAgreementActivity.class);
                                    intent.putExtra("ISCREATE", false);
                                    intent.putExtra("isSaleOrderSource", true);
                                    intent.putExtra("CUSTOMERID", listall.get(choose_pos).getCustomerGuid());
                                    intent.putExtra("INFO", new GasSupplyAgreement());
                                    startActivityForResult(intent, YQXY);
                                })
                                .create().show();
                    } else {
                        checkSecurity(choose_pos);
                    }
                } else {
                    checkSecurity(choose_pos);
                }
            } else {
                // No agreement on file gets the same choice as an expired one, with a different
                // message.
                DialogUtil.getInstance().loadingHide();
                new AlertDialog.Builder(getActivity(), R.style.MyDialog)
                        .setTitle("提示")
                        .setMessage("该用户尚未签订供气协议")
                        .setNegativeButton("取消", (dialog, which) -> {
                            dialog.dismiss();
                        })
                        .setPositiveButton("去签订", (dialog, which) -> {
                            dialog.dismiss();
                            Intent intent = new Intent(getActivity(), GasSupplyAgreementActivity.class);
                            intent.putExtra("ISCREATE", false);
                            intent.putExtra("isSaleOrderSource", true);
                            intent.putExtra("CUSTOMERID", listall.get(choose_pos).getCustomerGuid());
                            intent.putExtra("INFO", new GasSupplyAgreement());
                            startActivityForResult(intent, YQXY);
                        })
                        .create().show();
            }
        }
    }

    /**
     * Resumes the chain after each check screen; any result other than RESULT_OK ends it without
     * opening the order.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK from the pipeline screen continues with the agreement step.
        if (requestCode == CHECK_INSPECTION_SAFETY && resultCode == Activity.RESULT_OK) {
            checkAjOld(choose_pos);
        } else if (requestCode == START_WITH_CYLINDER && resultCode == Activity.RESULT_OK) {//配送点火
            if (data != null) {
                // spaj=true records the order id and opens its details; the list is refreshed
                // whether or not it was set.
                boolean spaj = data.getBooleanExtra("spaj", false);
                if (spaj) {
                    spajResultList.add(listall.get(choose_pos).getId());
                    startActivity(new Intent(getActivity(), SalesOrderDetailsActivity.class)
                            .putExtra("order_no", listall.get(choose_pos).getId()).putExtra("status", listall.get(choose_pos).getStatus()));
                }
            }
            // The details intent was built from listall before this call; the refresh clears
            // listall when its posted task runs.
            onRefresh();
        } else if (requestCode == START_WITH_SECURITY && resultCode == Activity.RESULT_OK) {//入户安检
            if (data != null) {
                boolean spaj = data.getBooleanExtra("spaj", false);
                if (spaj) {
                    // Only this branch sets isSpajResult, though checkAj recomputes it from
                    // spajResultList on each new call.
                    isSpajResult = true;
                    spajResultList.add(listall.get(choose_pos).getId());
                    startActivity(new Intent(getActivity(), SalesOrderDetailsActivity.class)
                            .putExtra("order_no", listall.get(choose_pos).getId()).putExtra("status", listall.get(choose_pos).getStatus()));
                }
            }
            onRefresh();
        } else if (requestCode == YQXY && resultCode == Activity.RESULT_OK) {//用气协议
            checkAjOld(choose_pos);
        }
    }

    /**
     * Common failure handling: spinner, loading dialog and isRefreshing are reset for every
     * request code, and obj.toString() is shown, so obj is expected non-null.
     */
    @Override
    public void onFailure(Object obj, int requestType, long code) {
        swipeRefreshLayout.setRefreshing(false);
        DialogUtil.getInstance().loadingHide();
        ToastUtil.show(obj.toString());
        isRefreshing = false;
        // A failed current load-more gives its page back, so the next scroll to the end asks for
        // the same page: page 2 raised to 3 and failing returns to 2, and the retry raises it to 3
        // again.
        if (requestType == REQUEST_GET_MORE && flag == MORE) {
            page--;
        }
        // A failed inspection-status query does not block the order: the chain goes on as if the
        // answer were false. Failed agreement or security queries end the chain here.
        if (requestType == CHECK_INSPECTION_SAFETY) {
            checkAjOld(choose_pos);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (spajResultList != null) {
            spajResultList.clear();
        }
    }

    /**
     * Any MessageEvent whose message is sales_order_complete reloads from the first page;
     * delivered on the main thread because onRefresh touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent bean) {
        if (bean.getMessage().equals("sales_order_complete")) {
            onRefresh();
        }
    }

    /**
     * InspectionDialog callback: confirm opens the household inspection screen for the chosen
     * order under START_WITH_SECURITY, cancel skips the inspection and moves on to
     * checkBottleSecurity.
     */
    private final SimpleCallback simpleCallback = new SimpleCallback() {
        @Override
        public void onSucess() {
            Intent intent;
            // NEW_INSPECTION_TEMPLATE picks InspectionActivity over SecurityActivity; both receive
            // the same extras.
            if (SPForHBUtil.getInstance().getBoolean(SPForHBUtil.NEW_INSPECTION_TEMPLATE, false)) {
                intent = new Intent(getActivity(), InspectionActivity.class);
            } else {
                intent = new Intent(getActivity(), SecurityActivity.class);
            }
            intent.putExtra("CustomerId", listall.get(choose_pos).getCustomerGuid());
            intent.putExtra("CustomerName", listall.get(choose_pos).getCustomerName());
            intent.putExtra("IsResident", listall.get(choose_pos).getCustomerType());
            intent.putExtra("order_no", listall.get(choose_pos).getId());
            intent.putExtra("status", listall.get(choose_pos).getStatus());
            intent.putExtra("which", 99);
            startActivityForResult(intent, START_WITH_SECURITY);
        }

        @Override
        public void onCancel() {
            checkBottleSecurity(choose_pos);
        }
    };

    /**
     * Entry point for opening the order at the given position. Resets isSpajResult, sets isSpaj
     * from the resident or non-resident switch, and marks isSpajResult when the order id is
     * already in spajResultList, compared ignoring case. Resident customers (type 1) first query
     * inspection status and continue from that callback; the others go straight to checkAjOld.
     */
    public void checkAj(int choose_pos) {
        this.choose_pos = choose_pos;
        isSpajResult = false;
        //启用入户安检
        if (listall.get(choose_pos).getCustomerType() == 1) {//居民用户
            isSpaj = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.ENABLE_INSPECTION_WITH_BOTTLE_BY_RESIDENT_CUSTOMER);
        } else {//非居民用户
            isSpaj = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.EnableInspectionWithBottle);
        }
        if (spajResultList != null && spajResultList.size() > 0) {
            for (String s : spajResultList) {
                if (s.equalsIgnoreCase(listall.get(choose_pos).getId())) {
                    isSpajResult = true;
                    break;
                }
            }
        }
        if (listall.get(choose_pos).getCustomerType() == 1) {
            DialogUtil.getInstance().loadingShow(getActivity(), "正在加载，请稍后...");
            salesOrderBiz.queryCheckStatus(CHECK_INSPECTION_SAFETY, listall.get(choose_pos).getCustomerGuid());
            return;
        }
        checkAjOld(choose_pos);
    }

    /**
     * Agreement step: with isNeedGasContractSign the query resumes in onSucess under
     * GAS_SUPPLY_AGREEMENT, otherwise the chain moves to checkSecurity. The isShowState guard
     * keeps a loading dialog already opened earlier from being shown twice.
     */
    private void checkAjOld(int choose_pos) {
        //启用用气协议
        if (isNeedGasContractSign) {
            if (!DialogUtil.getInstance().isShowState())
                DialogUtil.getInstance().loadingShow(getActivity(), "正在加载，请稍后...");
            supplyAgreementBiz.getDataSupplyNanJing(GAS_SUPPLY_AGREEMENT, listall.get(choose_pos).getCustomerGuid());
        } else {
            checkSecurity(choose_pos);
        }
    }

    /**
     * Security step: with isNeedForceSecurity the household inspection query resumes in onSucess
     * under CHECK_SECURITY2, otherwise the chain skips to checkBottleSecurity.
     */
    private void checkSecurity(int choose_pos) {
        if (isNeedForceSecurity) {
            if (!DialogUtil.getInstance().isShowState())
                DialogUtil.getInstance().loadingShow(getActivity(), "正在加载，请稍后...");
            securityBiz.checkHouseholdInspection(CHECK_SECURITY2, listall.get(choose_pos).getCustomerGuid());
        } else {
            checkBottleSecurity(choose_pos);
        }
    }

    /**
     * Final step, opening a screen for the order without another query; it hides the loading
     * dialog first since earlier steps may leave one up.
     */
    private void checkBottleSecurity(int choose_pos) {
        DialogUtil.getInstance().loadingHide();
        //是否强制点火
        if (isSpaj && !isSpajResult) {
            Class clazz;
            // NEW_INSPECTION_WITH_BOTTLE_TEMPLATE wins over customer type; without it, residents
            // per ResidentUtils get the resident screen and non-residents with sub-category 2 the
            // catering screen.
            if (SPForHBUtil.getInstance().getBoolean(SPForHBUtil.NEW_INSPECTION_WITH_BOTTLE_TEMPLATE, false)) {
                clazz = WithBottleInspectionActivity.class;
            } else {
                if (ResidentUtils.isResident(listall.get(choose_pos).getCustomerType())) {
                    clazz = ResidentWithCylinderCheckActivity.class;
                } else {
                    if (listall.get(choose_pos).getSubCategory() == 2) {
                        clazz = CateringWithCylinderCheckActivity.class;
                    } else {
                        clazz = NonResidentWithCylinderCheckActivity.class;
                    }
                }
            }
            Intent intent = new Intent(getActivity(), clazz);
            intent.putExtra("CustomerId", listall.get(choose_pos).getCustomerGuid());
            intent.putExtra("CustomerName", listall.get(choose_pos).getCustomerName());
            intent.putExtra("IsResident", listall.get(choose_pos).getCustomerType());
            intent.putExtra("order_no", listall.get(choose_pos).getId());
            intent.putExtra("status", listall.get(choose_pos).getStatus());
            intent.putExtra("which", 99);
            startActivityForResult(intent, START_WITH_CYLINDER);
        } else {
            startActivity(new Intent(getActivity(), SalesOrderDetailsActivity.class)
                    .putExtra("order_no", listall.get(choose_pos).getId()).putExtra("status", listall.get(choose_pos).getStatus()));
        }
    }

    /**
     * Decides from the last inspection time and securityCheckHint whether to prompt for a
     * household inspection. With a time on record, hints 1, 2 and 5 test an expiry of last
     * inspection plus a period in months, 3 and 4 test only whether it happened today, and other
     * values continue to checkBottleSecurity. When a prompt shows, simpleCallback carries the
     * chain on.
     */
    private void showNewSecurityDialog(CheckHouseholdInspectionBean bean) {
        String latestInspectionTime = bean.getLatestInspectionTime();
        // With no inspection on record a dialog always shows: hints 1 and 3 ask, every other value
        // forces.
        if (TextUtils.isEmpty(latestInspectionTime)) {
            InspectionDialog dialog = new InspectionDialog(getActivity(), simpleCallback);
            dialog.setConfirmString("安检");
            dialog.setCancelString("取消");
            dialog.setTitle("安检提示！");
            if (securityCheckHint == 1 || securityCheckHint == 3) {
                dialog.setContent("该用户未做过入户安检，是否需要进行入户安检？");
                dialog.show();
            } else if (securityCheckHint == 2 || securityCheckHint == 4 || securityCheckHint == 5) {
                dialog.setContent("该用户未做过入户安检，请先入户安检！");
                dialog.setForce(true);
                dialog.show();
            } else {
                dialog.setContent("该用户未做过入户安检，请先入户安检！");
                dialog.setForce(true);
                dialog.show();
            }
        } else {
            // Period and reminder days come from separate resident and non-resident settings,
            // chosen by customer type 1.
            int  inspectionPeriod, daysOfReminder;//安检周期  提前提示天数
            if (listall.get(choose_pos).getCustomerType() == 1) {//民用
                inspectionPeriod = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_RESIDENTINSPECTIONPERIOD);
                daysOfReminder = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_DAYSOFADVANCEREMINDER);
            } else {//非民用
                inspectionPeriod = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_NONRESIDENTINSPECTIONPERIOD);
                daysOfReminder = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_NONRESIDENTDAYSOFADVANCEREMINDER);
            }
            // A time not in this form makes parse throw; the catch below then shows no dialog and
            // the chain stops.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            if (securityCheckHint == 1 || securityCheckHint == 2 || securityCheckHint == 5) {
                try {
                    Calendar inspectionExpireCalendar = Calendar.getInstance();//安检过期时间
                    inspectionExpireCalendar.setTime(simpleDateFormat.parse(latestInspectionTime));
                    // Expiry is last inspection plus inspectionPeriod months, and warning starts
                    // daysOfReminder days before it. With 12 months and 30 days, an inspection 11
                    // months and 15 days ago is in the window, one 13 months ago is expired, and
                    // one 6 months ago passes silently.
                    inspectionExpireCalendar.add(Calendar.MONTH,inspectionPeriod);
                    Calendar warningCalendar = Calendar.getInstance();//提醒界面提示时间
                    warningCalendar.setTime(simpleDateFormat.parse(latestInspectionTime));
                    warningCalendar.add(Calendar.MONTH,inspectionPeriod);
                    warningCalendar.add(Calendar.DAY_OF_MONTH,-daysOfReminder);
                    Calendar caloday = Calendar.getInstance();//当前时间
                    InspectionDialog dialog = new InspectionDialog(getActivity(), simpleCallback);
                    dialog.setConfirmString("安检");
                    dialog.setCancelString("取消");
                    // In the window means expiry not yet passed, exactly at expiry still counting,
                    // and warning point reached; hints 1 and 5 ask, 2 forces.
                    if ((inspectionExpireCalendar.getTimeInMillis() - caloday.getTimeInMillis() >= 0) && (warningCalendar.getTimeInMillis() <= caloday.getTimeInMillis())) {//即将到期时间
                        if (securityCheckHint == 1 || securityCheckHint == 5) {
                            dialog.setTitle("安检提示！");
                            dialog.setContent("该客户安检即将到期，是否进行入户安检？");
                        } else {
                            dialog.setForce(true);
                            dialog.setTitle("安检提醒！");
                            dialog.setContent("该客户安检即将到期，请先进行入户安检再完成订单配送！");

                        }
                        dialog.show();
                    } else if ((inspectionExpireCalendar.getTimeInMillis() - caloday.getTimeInMillis()) < 0) {//已到期时间
                        if (securityCheckHint == 1) {
                            dialog.setTitle("安检提示！");
                            dialog.setContent("该客户安检已到期，是否进行入户安检？");
                        } else {
                            if (securityCheckHint == 5) {
                                dialog.setForce(true);
                            } else {
                                dialog.setForce(true);
                            }
                            dialog.setTitle("安检提醒！");
                            dialog.setContent("该客户安检已到期，请先进行入户安检再完成订单配送！");
                        }
                        dialog.show();
                    } else {
                        // Before the warning point no prompt is needed and the order goes on.
                        checkBottleSecurity(choose_pos);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (securityCheckHint == 3 || securityCheckHint == 4) {
                try {
                    InspectionDialog dialog = new InspectionDialog(getActivity(), simpleCallback);
                    dialog.setConfirmString("安检");
                    dialog.setCancelString("取消");
                    Calendar caloday = Calendar.getInstance();
                    // Compares year, month and day of now and of the last inspection in the device
                    // time zone, so an inspection at any hour today lets the order through.
                    int year = caloday.get(Calendar.YEAR);
                    int month = caloday.get(Calendar.MONTH);
                    int day = caloday.get(Calendar.DAY_OF_MONTH);
                    Calendar bottleVerificationCalendar = Calendar.getInstance();//上次安检时间
                    bottleVerificationCalendar.setTime(simpleDateFormat.parse(latestInspectionTime));
                    int year2 = bottleVerificationCalendar.get(Calendar.YEAR);
                    int month2 = bottleVerificationCalendar.get(Calendar.MONTH);
                    int day2 = bottleVerificationCalendar.get(Calendar.DAY_OF_MONTH);
                    if (year == year2 && month == month2 && day == day2) {//今天安检过
                        checkBottleSecurity(choose_pos);
                    } else {
                        String title, content;
                        // Hint 3 asks, hint 4 forces the inspection.
                        if (securityCheckHint == 3) {
                            title = "安检提示！";
                            content = "该客户今日无入户安检记录，是否要进行入户安检？";
                        } else {
                            title = "安检提醒！";
                            dialog.setForce(true);
                            content = "该客户今日无安检记录，请先进行安检后再完成订单配送！";
                        }
                        dialog.setTitle(title);
                        dialog.setContent(content);
                        dialog.show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                // Hints outside 1 to 5 need no prompt when an inspection is on record.
                checkBottleSecurity(choose_pos);
            }
        }
    }
}
