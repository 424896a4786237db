/*
 * Dashboard tab hosted by Act_Main that shows counts of gas order bills, repair bills and unread
 * notices, and keeps them current by downloading new bills from the server. Bills are fetched
 * incrementally from the last internal time stored by OrderBillDAO and saved back through it;
 * loadCount then re-reads the local counts on the UI thread. A download starts one second after
 * onAttach and can also be started from the ll_down button. onAttach also binds LoadDataService,
 * which pushes refresh-time text, count reloads and network-state hints back through a listener
 * until onDestroy unbinds it. Progress lines go to a log file through a static FileService shared
 * by every instance.
 */
package com.brideza.xiangkang.gas.gassend.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.dao.NoticeDAO;
import com.brideza.xiangkang.gas.gassend.dao.OrderBillDAO;
import com.brideza.xiangkang.gas.gassend.hb.utils.FileService;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.HttpHelper;
import com.brideza.xiangkang.gas.gassend.model.Notice;
import com.brideza.xiangkang.gas.gassend.model.OrderBill;
import com.brideza.xiangkang.gas.gassend.model.Result;
import com.brideza.xiangkang.gas.gassend.model.ResultData;
import com.brideza.xiangkang.gas.gassend.model.sys.AppPreferences;
import com.brideza.xiangkang.gas.gassend.service.LoadDataService;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_DeliveryInfoActivity;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_Main;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_Non_Resident_Security_Check;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_Notice_List;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_OrderBill_List;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_Query_Customer;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_Query_Customer_Security;
import com.brideza.xiangkang.gas.gassend.util.AppUtil;
import com.brideza.xiangkang.gas.gassend.util.ExceptionUtil;
import com.brideza.xiangkang.gas.gassend.util.NotificationUtil;
import com.brideza.xiangkang.gas.gassend.util.SharedPreferencesUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 待办事项
 */
public class TabFmTodo extends Fragment{
	/**
	 * Not read anywhere in this class.
	 */
	private String mTag = TabFmTodo.class.getSimpleName();
	
	@ViewInject(R.id.tv_repaircount_waitsend)
	private TextView tv_repaircount_waitsend;
	@ViewInject(R.id.tv_repaircount_sending)
	private TextView tv_repaircount_sending;
	@ViewInject(R.id.tv_noticecount_readno)
	private TextView tv_noticecount_readno;
	@ViewInject(R.id.tv_orderbillcount_waitsend)
	private TextView tv_orderbillcount_waitsend;
	@ViewInject(R.id.tv_orderbillcount_sending)
	private TextView tv_orderbillcount_sending;

	/**
	 * Shows the time of the last successful download, or "加载中" while a download runs; it is also
	 * set from LoadDataService messages with code 1.
	 */
	@ViewInject(R.id.tv_refreshtime)
	private TextView tv_refreshtime; 
	/**
	 * Disabled during a manual download and re-enabled when it finishes, so a second tap cannot
	 * start an overlapping download.
	 */
	@ViewInject(R.id.ll_down)//手动下载
	private LinearLayout ll_down; 
	@ViewInject(R.id.tv_manual_down)//手动下载
	private TextView tv_manual_down; 
	@ViewInject(R.id.ll_order)   //订单 
    private LinearLayout ll_order; 
	@ViewInject(R.id.ll_orderbill_receive)//待接燃气订单
	private LinearLayout ll_orderbill_receive;
	@ViewInject(R.id.ll_orderbill)//送气工单(燃气)
	private LinearLayout ll_orderbill; 
	@ViewInject(R.id.ll_orderbill_complete)//燃气送气完成
	private LinearLayout ll_orderbill_complete; 
	@ViewInject(R.id.ll_repair)//维修工单(燃气)
	private LinearLayout ll_repair; 
	@ViewInject(R.id.ll_repair_receive)//待接维修
	private LinearLayout ll_repair_receive; 
	@ViewInject(R.id.ll_repair_complete)//维修完成
	private LinearLayout ll_repair_complete; 
	@ViewInject(R.id.ll_hint_network)//网络提示
	private LinearLayout ll_hint_network; 
	@ViewInject(R.id.ll_notice)//通知
	private LinearLayout ll_notice; 
	@ViewInject(R.id.ll_security)//安检
	private LinearLayout ll_security; 
	@ViewInject(R.id.ll_delivery)//发货
	private LinearLayout ll_delivery;
	private Act_Main act_Main;
	/**
	 * Formats the wall-clock time written into tv_refreshtime after a download in which at least
	 * one of the order or repair requests succeeded.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
	private Context mContext = null;
	private PullToRefreshScrollView mPullRefreshScrollView;
	//下载日志
	private static FileService service=null;
	/**
	 * Opens the writer on the path FileService reports; an empty path leaves the writer unopened,
	 * and an IOException is only printed.
	 */
	private static void NewWrite() {
		try {
			String path = service.GetPath();
			if (path.equals("")) {
				return;
			}
			service.newOutputStreamWriter(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Appends one line ending in CRLF. When no FileService exists yet it creates one, opens it
	 * with NewWrite and calls itself again; by then service is non-null, so the recursion stops
	 * after one level.
	 */
	public static void saveLog(String mLog) {
		try {
			if (service != null) {
				service.saveOutputStreamWriter(mLog + "\r\n");
			} else {
				service=new FileService();
				NewWrite();
				saveLog(mLog);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private String station_code;
	private AppPreferences mPref;
	
	private Handler Manualhandler = new Handler();
	/**
	 * Started on a new Thread by llDown_onClick; it hands downLoadOrderBillManual to the xUtils
	 * task controller so the network and database work stays off the main thread.
	 */
	Runnable Manualrunnable = new Runnable() {
		@Override
		public void run() {
			x.task().run(new Runnable() {	
				@Override
				public void run() {
					downLoadOrderBillManual();
					return;
				}
			});
		}
	};
	
	/**
	 * Can be called from download threads and the service listener, so the view change is posted
	 * to the UI thread. The null check covers calls made before onCreateView has injected the
	 * views, because the first download is scheduled in onAttach. Visibility changes only when it
	 * differs from the requested state.
	 */
	public void hintNetWork(final boolean isShow) {
		x.task().post(new Runnable() {
			@Override
			public void run() {
				if (null ==ll_hint_network) {
					return;
				}
				if (isShow && ll_hint_network.getVisibility()==View.GONE) {
					ll_hint_network.setVisibility(View.VISIBLE);
				}else if(!isShow&&ll_hint_network.getVisibility()==View.VISIBLE){
					ll_hint_network.setVisibility(View.GONE);
				}
			}
		});
		
	}
	
	private Handler handler = new Handler();
	/**
	 * Posted by onAttach with a one-second delay. It runs on the handler's thread, and
	 * x.task().run moves downLoadOrderBill into the xUtils background pool.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			x.task().run(new Runnable() {
				
				@Override
				public void run() {
					downLoadOrderBill();
				}
			});
		}
	};
	
	private ServiceConnection conn;
	private LoadDataService mService;
	// 绑定Service
	@Override
	public void onAttach(Activity activity) {
		// Keeps the activity as context and as Act_Main, then replaces the static log writer with
		// a context-bound FileService and opens it before the first download can log.
		super.onAttach(activity);
		mContext = activity;
		act_Main=(Act_Main) activity;
		mPref = ApplicationGas.appPreferences;
		
		service=new FileService(mContext);
		NewWrite();
		// Scheduled before any view exists; downLoadOrderBill therefore null-checks tv_refreshtime
		// before setting it.
		handler.postDelayed(runnable, 1000);
		
		Intent intent = new Intent(activity,LoadDataService.class); 
		conn = new ServiceConnection() { 
		@Override   
		public void onServiceDisconnected(ComponentName name) { }
	
		@Override 
		public void onServiceConnected(ComponentName name, IBinder binder) { 
			// The cast assumes LoadDataService returns its LoadDataBinder from onBind.
			LoadDataService.LoadDataBinder loadDataBinder = (LoadDataService.LoadDataBinder) binder; 
			mService = loadDataBinder.getService(); 
			if(null != mService){
				mService.setPostDataListener(new LoadDataService.PostDataListener() {
					@Override
					public void postData(int what, Object object) {
						// Message codes from the service: 1 carries refresh-time text, 2 asks for
						// a reload of only the gas order counts (not repair or notice counts), and
						// 3 carries a boolean as text for the network hint, where Boolean.valueOf
						// gives true only for "true" in any letter case.
						switch (what) {
						case 1:{
							setTextViewText(object.toString());
							break;
						}
						case 2:{
							loadOrderBillCount();
							break;
						}
						case 3:{
							hintNetWork(Boolean.valueOf(object.toString()));
							break;
						}
						default:
							break;
						}
					}
				});
			} }  };
	    // The service is created if it is not already running. onDestroy unbinds this same
	    // connection.
	    activity.bindService(intent,conn, Context.BIND_AUTO_CREATE); 
	    }
	
	/**
	 * Posts to the UI thread because the service listener may call it off the main thread. Unlike
	 * the other UI posts, it has no null check on the view.
	 */
	private void setTextViewText(final String object) {
		x.task().post(new Runnable() {
			@Override
			public void run() {
				tv_refreshtime.setText(object);
			}
		});
	}
 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
        // x.view().inject fills every @ViewInject field and registers the @Event click handlers,
        // so all view use below depends on this call.
        View root = inflater.inflate(R.layout.tab_todo,container, false);
        x.view().inject(this, root);
        ll_down.setClickable(true);
        tv_manual_down.setTextColor(Color.parseColor("#000000")); 
		// Hidden here and again below, because needOrder false passes -1 to viewShowOrHidden.
		if (!HttpHelper.needOrder) {
        	ll_order.setVisibility(View.GONE);
		}
		// Each flag defaults to 1, which shows its entry; a stored -1 hides it.
		int clickorder = SharedPreferencesUtil.getInstance().getInt(SharedPreferencesUtil.K_CLICKORDER,1);//订单（是否显示）
	    int orderbil_rec = SharedPreferencesUtil.getInstance().getInt(SharedPreferencesUtil.K_ORDER_RECEIVE,1);//订单接单（是否显示）
	    int orderbil_com = SharedPreferencesUtil.getInstance().getInt(SharedPreferencesUtil.K_ORDER_FINISH,1);//订单完成（是否显示）
	    int repair_rec = SharedPreferencesUtil.getInstance().getInt(SharedPreferencesUtil.K_REPAIR_RECEIVE,1);//报修接单（是否显示）
	    int repair_com = SharedPreferencesUtil.getInstance().getInt(SharedPreferencesUtil.K_REPAIR_FINISH,1);//报修完成（是否显示）
	    viewShowOrHidden(HttpHelper.needOrder ? clickorder : -1,ll_order);//订单
	    // The group header is hidden only when both of its child entries are hidden. For example,
	    // receive -1 with complete 1 keeps the header and shows only the complete entry.
	    if(orderbil_rec==-1&&orderbil_com==-1){//送气工单(燃气)
	    	ll_orderbill.setVisibility(View.GONE);
	    }else{
	    	ll_orderbill.setVisibility(View.VISIBLE);
	    }
	    viewShowOrHidden(orderbil_rec,ll_orderbill_receive);//订单接单
	    viewShowOrHidden(orderbil_com,ll_orderbill_complete);//订单完成
	    if(repair_rec==-1&&repair_com==-1){//维修工单(燃气)
	    	ll_repair.setVisibility(View.GONE);
	    }else{
	    	ll_repair.setVisibility(View.VISIBLE);
	    }
	    viewShowOrHidden(repair_rec,ll_repair_receive);//接单维修
	    viewShowOrHidden(repair_com,ll_repair_complete);//完成维修
	    // The security entry is always hidden, so llSecurity_onClick can only fire if something
	    // else makes it visible.
	    viewShowOrHidden(-1,ll_security);//安检隐藏
        station_code = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID, "");
      	// Only ever switched to visible here; for other station codes the entry keeps the
      	// visibility set in the layout.
      	if (HttpHelper.isJHY(station_code)||HttpHelper.isJHYDeliveryInfoVisible(station_code)
      			|| HttpHelper.isYZXD(station_code)) {//显示发货
			ll_delivery.setVisibility(View.VISIBLE);
		} 
        return root;
    }

	/**
	 * Only -1 hides the view; any other value, including 0, shows it.
	 */
	private void viewShowOrHidden(int i,View view){
		if (i==-1) {
			view.setVisibility(View.GONE);
		}else {
			view.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	/**
	 * Reloads every count shown on this tab. Each loader posts its database query and view update
	 * to the UI thread.
	 */
	private void loadCount() {
		loadOrderBillCount();
		loadRepairCount();
		loadNoticeCount();
	}

	private void loadRepairCount() {
		x.task().post(new Runnable() {
			
			@Override
			public void run() {
				// The first argument matches the orderType extra sent to Act_OrderBill_List (1 for
				// repair bills) and the second matches its status (1 waiting, 2 in progress).
				int waitsend = OrderBillDAO.getInstance().queryOrderBillCount(1, 1);
				int sending = OrderBillDAO.getInstance().queryOrderBillCount(1, 2);
				if (tv_repaircount_waitsend!=null) {
					tv_repaircount_waitsend.setText(String.valueOf(waitsend));
				}
				if (tv_repaircount_sending!=null) {
					tv_repaircount_sending.setText(String.valueOf(sending));
				}
			}
		});
		
	}
	
	private void loadNoticeCount() {
		x.task().post(new Runnable() {
			
			@Override
			public void run() {
				int count = NoticeDAO.getInstance().getReadNoCount();
				// A positive count shows, for example, "3未读"; zero or less clears the label.
				if(count>0){
					if (tv_noticecount_readno!=null) {
						tv_noticecount_readno.setText(String.valueOf(count)+"未读");
					}
				}else{
					if (tv_noticecount_readno!=null) {
						tv_noticecount_readno.setText("");
					}
				}
			}
		});
	}
	
	private void loadOrderBillCount() { 
		x.task().post(new Runnable() {
			
			@Override
			public void run() {
				// orderType 0 selects gas order bills, the same value the onClick handler passes
				// for the order-bill entries.
				int waitsend = OrderBillDAO.getInstance().queryOrderBillCount(0, 1);
				int sending = OrderBillDAO.getInstance().queryOrderBillCount(0, 2);
				if (tv_orderbillcount_waitsend!=null) {
					tv_orderbillcount_waitsend.setText(String.valueOf(waitsend));
				}
				if (tv_orderbillcount_sending!=null) {
					tv_orderbillcount_sending.setText(String.valueOf(sending));
				}
			}
		});
	}

	@Override  
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
		
	@Event(value = { R.id.ll_notice }, type = View.OnClickListener.class)
	private void llNotice_onClick(View v){//通知
		Intent intent = new Intent();
		intent.setClass(this.getActivity(), Act_Notice_List.class);
    	// The request code comes from the notice list layout so onActivityResult can tell this
    	// result apart from the order list's result.
    	this.startActivityForResult(intent, AppUtil.getRequestCode(R.layout.act_notice_list));
    }
	
	/**
	 * Parses a "yyyy-MM-dd HH:mm:ss.SSS" string, subtracts minusHour hours in milliseconds and
	 * formats the result back in the same pattern. With minusHour 2 the offset is 7,200,000 ms, so
	 * 10:30:00.000 becomes 08:30:00.000 and 01:00:00.000 rolls back to 23:00:00.000 on the
	 * previous day. A parse failure is only printed and leaves date null.
	 */
	public static String getDateStr(String basicDate,int minusHour){
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		Date date = null;
		try {
			date = sdf.parse(basicDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Date r = new Date(date.getTime() - (minusHour) * 60 * 60 * 1000);
		final SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
			
			return sdf2.format(r);
		
	}
	
	//手动下载
	@Event(value = { R.id.ll_down }, type = View.OnClickListener.class)
	private void llDown_onClick(View v){
		// Greyed out and made unclickable until the final UI post in downLoadOrderBillManual
		// restores it.
		ll_down.setClickable(false);
		tv_manual_down.setTextColor(Color.parseColor("#ABABAB")); 
		new Thread(Manualrunnable).start(); 
	}
		
	@Event(value = { R.id.ll_order }, type = View.OnClickListener.class)
	private void llOrder_onClick(View v){
		Intent intent = new Intent();
		intent.setClass(getActivity(),Act_Query_Customer.class);
		startActivity(intent);
	}
	
	@Event(value = { R.id.ll_delivery }, type = View.OnClickListener.class)
	private void ll_delivery_onClick(View v){//发货
		Intent intent = new Intent();
		intent.setClass(getActivity(),Act_DeliveryInfoActivity.class);
		startActivity(intent);
	}
	
//安检检查
	@Event(value = { R.id.ll_security }, type = View.OnClickListener.class)
	private void llSecurity_onClick(View v){
		whichActivityStart();
	}

	private void whichActivityStart() {
		// Item 0 opens the resident security query and item 1 opens the non-resident security
		// check; dismissing the dialog starts nothing.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle("页面选择");
			builder.setItems(new CharSequence[]{"居民", "非居民"}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
								case 0:
									Intent intent = new Intent();
									intent.setClass(getActivity(),Act_Query_Customer_Security.class);
									startActivity(intent);
									break;
								case 1:
									Intent intent1 = new Intent();
									intent1.setClass(getActivity(), Act_Non_Resident_Security_Check.class);
									startActivity(intent1);
									break;
							}
						}
			});
		builder.show();
	}
	
	@Event(value = { R.id.ll_orderbill,R.id.ll_orderbill_receive,R.id.ll_orderbill_complete,
			R.id.ll_repair,R.id.ll_repair_receive,R.id.ll_repair_complete }, type = View.OnClickListener.class)
    	private void onClick(View v) { 
    	FragmentActivity atcHome = this.getActivity();
    	Intent intent = new Intent();
		Bundle bundle = new Bundle();
		switch (v.getId()) {//下单单
		case R.id.ll_orderbill:{
			// Sets extras directly instead of through the bundle; the receiving activity sees the
			// same keys either way.
			intent.putExtra("orderType", 0);
			intent.putExtra("status", 1);
			intent.setClass(atcHome, Act_OrderBill_List.class);
			break;
		}
	    case R.id.ll_orderbill_receive:{//接单
		    bundle.putInt("orderType", 0);
		    bundle.putInt("status", 1);
		    intent.putExtras(bundle);
		    intent.setClass(atcHome, Act_OrderBill_List.class);
		    break;
	    }
		case R.id.ll_orderbill_complete:{//完成
			bundle.putInt("orderType", 0);
			bundle.putInt("status", 2);
			intent.putExtras(bundle);
			intent.setClass(atcHome, Act_OrderBill_List.class);
			break;
		}
		case R.id.ll_repair:{//报修单
			bundle.putInt("orderType", 1);
			bundle.putInt("status", 1);
			intent.putExtras(bundle);
			intent.setClass(atcHome, Act_OrderBill_List.class);
			break;
		}
		case R.id.ll_repair_receive:{//报修待接
			bundle.putInt("orderType", 1);
			bundle.putInt("status", 1);
			intent.putExtras(bundle);
			intent.setClass(atcHome, Act_OrderBill_List.class);
			break;
		}
		case R.id.ll_repair_complete:{//完成维修
			bundle.putInt("orderType", 1);
			bundle.putInt("status", 2);
			intent.putExtras(bundle);
			intent.setClass(atcHome, Act_OrderBill_List.class);
			break;
		}
		
		default:
			break;
		} 
		// Every branch targets Act_OrderBill_List under one request code, which onActivityResult
		// checks to refresh the counts.
		this.startActivityForResult(intent, AppUtil.getRequestCode(R.layout.act_orderbill_list));
    } 
	
	/**
	 * Pulls orders through queryOrderBill2 and repairs through queryRepairBill, each starting two
	 * hours before the newest stored internal time, and saves them with saveOrderBillManual. The
	 * overlap re-fetches recent bills, and only the added counts returned by the DAO drive the
	 * notification. Exceptions in either request are swallowed without a log line or a toast, and
	 * a failed status only updates the network hint.
	 */
	private void downLoadOrderBillManual() {
		x.task().post(new Runnable() {	
			@Override
			public void run() {
				tv_refreshtime.setText("加载中");
			}
		});
		saveLog("============手动下载start==============");	
		final long nowDate = System.currentTimeMillis();
		List<OrderBill> listOrder_pull = null;
		List<OrderBill> listRepair_pull = null;
		int addCount = 0;
		int addCount_order = 0;
		int addCount_repair = 0;
		ResultData<List<OrderBill>> orderResultData = null;
		ResultData<List<OrderBill>> repairResultData = null;

		String lastInternalTime = OrderBillDAO.getInstance().queryLastInternalTime(0);
		// Rolls the timestamp back two hours, so bills near the last sync are requested again.
		lastInternalTime = getDateStr(lastInternalTime,2);//回退两个小时拉取
		saveLog("手动下载 订单请求时间戳:"+lastInternalTime);
		try { //订单请求
			// Up to 1000 bills per request; no further pages are requested.
			int pageSize = 1000;
			orderResultData = HttpHelper.getInstance().queryOrderBill2(lastInternalTime,pageSize);
			if (Result.Status_Success == orderResultData.getStatus()) {
				listOrder_pull = orderResultData.getData();
				if (listOrder_pull!=null && listOrder_pull.size()>0) {
					Result result = OrderBillDAO.getInstance().saveOrderBillManual(listOrder_pull,0);
					if (Result.Status_Success == result.getStatus()) {
						addCount_order = result.getDataInt("addCount");
						addCount += addCount_order;
					}
				}  
				hintNetWork(false);
				printPullLog(listOrder_pull);
	    	}else {
	    		if (ExceptionUtil.Status_Exception_NetWork == orderResultData.getStatus()) {
	    			hintNetWork(true);
				}
	    	}
		}catch (Exception e) {
			 
		}
		saveLog("手动下载:订单请求结束!");
		
		String lastInternaltime2 = OrderBillDAO.getInstance().queryLastInternalTime(1);
		lastInternaltime2 = getDateStr(lastInternaltime2,2);
		saveLog("手动下载 维修单请求时间戳:"+lastInternaltime2);
		try {// 维修单请求
			int pageSize = 1000;
			repairResultData = HttpHelper.getInstance().queryRepairBill(lastInternaltime2,pageSize);
			if (Result.Status_Success == repairResultData.getStatus()) {
				listRepair_pull = repairResultData.getData();
				if(listRepair_pull!=null&& listRepair_pull.size()>0){
					Result result = OrderBillDAO.getInstance().saveOrderBillManual(listRepair_pull, 1);
					if (Result.Status_Success == result.getStatus()) {
						addCount_repair = result.getDataInt("addCount");
						addCount += addCount_repair;
					}
				}
				hintNetWork(false);
				printPullLog(listRepair_pull);
	  		}else {
	  			if (ExceptionUtil.Status_Exception_NetWork == repairResultData.getStatus()) {
	  				hintNetWork(true);
				}
	  		}
		}catch (Exception e) {
		} 
		saveLog("手动下载:维修单请求结束!");
		// The refresh-time label advances if either request succeeded, even when the other failed.
		if ((orderResultData != null && Result.Status_Success == orderResultData.getStatus()) 
				|| (repairResultData != null && Result.Status_Success == repairResultData.getStatus())) {
			x.task().post(new Runnable() {
				@Override
				public void run() {
					final String mDateTime = dateFormat.format(nowDate).toString();
					if (tv_refreshtime!=null) {
						tv_refreshtime.setText(mDateTime);
					}
				}
			});
		}
		//刷新数量
		this.loadCount();
		// Unlike the automatic download, updated bills alone do not raise a notification here;
		// only newly added ones do.
		if(addCount_order>0||addCount_repair>0){
				NotificationUtil.getInstance().showNotification("您的订单有更新请查看",
						"您的订单有更新请查看", mContext);
		}
		saveLog("============手动下载end==============");
		// The last step re-enables the manual button, and it runs even when both requests failed.
		x.task().post(new Runnable() {
			@Override
			public void run() {
				if (ll_down!=null) {//防闪退的问题
					ll_down.setClickable(true);
					tv_manual_down.setTextColor(Color.parseColor("#000000"));
				}
			}
		});  
	}
 
	/**
	 * Automatic sync, run in sequence: orders from the exact last internal time, then repairs,
	 * then the full cancellation list, then notices. Each of the first three requests has its own
	 * try/catch, so one failure does not stop the next. The notice step sits only in the outer
	 * try, so an exception there skips the refresh-time update but still reaches loadCount and the
	 * notification check.
	 */
	private void downLoadOrderBill() {
		final long nowDate = System.currentTimeMillis();
		x.task().post(new Runnable() {
			@Override
			public void run() {
				if (tv_refreshtime!=null) {
					tv_refreshtime.setText("加载中");
				}
			}
		});
		
		List<OrderBill> listOrder_pull = null;
		List<OrderBill> listRepair_pull = null;
		
		int addCount = 0;
		int addCount_order = 0;
		int addCount_repair = 0;
		int updateCount_order = 0;
		int updateCount_repair = 0;
		
		ResultData<List<OrderBill>> orderResultData = null;
		ResultData<List<OrderBill>> repairResultData = null;
		
		try {
			saveLog("=========downdata start============");
			String lastInternalTime = OrderBillDAO.getInstance().queryLastInternalTime(0);
			saveLog("订单请求时间戳:"+lastInternalTime);
			try { //订单请求
				int pageSize = 1000;
				orderResultData = HttpHelper.getInstance().queryOrderBill(lastInternalTime,pageSize);
				if (Result.Status_Success == orderResultData.getStatus()) {
					listOrder_pull = orderResultData.getData();
					if (listOrder_pull!=null && listOrder_pull.size()>0) {
						// saveOrderBill here, unlike saveOrderBillManual in the manual path, also
						// reports an updateCount, which feeds the notification check.
						Result result = OrderBillDAO.getInstance().saveOrderBill(listOrder_pull,
								 0);
						if (Result.Status_Success == result.getStatus()) {
							addCount_order = result.getDataInt("addCount");
							addCount += addCount_order;
							updateCount_order = result.getDataInt("updateCount");
						}
					}  
					hintNetWork(false);
					printPullLog(listOrder_pull);
		    	}else {
		    		if (ExceptionUtil.Status_Exception_NetWork == orderResultData.getStatus()) {
		    			hintNetWork(true);
					}else if (Result.Status_Fail == orderResultData.getStatus()) {
						ToastUtil.showErr(orderResultData.getStatusText());
					}
		    	} 
			}catch (Exception e) {
				e.printStackTrace();
				saveLog("订单请求异常:"+e);
				ToastUtil.showErr("订单请求失败");
			} 
			saveLog("订单请求结束!");
			String lastInternaltime2 = OrderBillDAO.getInstance().queryLastInternalTime(1);
			saveLog("维修单请求时间戳:"+lastInternaltime2);
			try {// 维修单请求
				int pageSize = 1000;
				repairResultData = HttpHelper.getInstance().queryRepairBill(lastInternaltime2,pageSize);
				if (Result.Status_Success == repairResultData.getStatus()) {
					listRepair_pull = repairResultData.getData();
					if(listRepair_pull!=null&& listRepair_pull.size()>0){
						Result result = OrderBillDAO.getInstance().saveOrderBill(listRepair_pull,
								1);
						if (Result.Status_Success == result.getStatus()) {
							addCount_repair = result.getDataInt("addCount");
							addCount += addCount_repair;
							updateCount_repair += result.getDataInt("updateCount");
						}
					}
					hintNetWork(false);
					printPullLog(listRepair_pull);
		  		}else {
		  			if (ExceptionUtil.Status_Exception_NetWork == repairResultData.getStatus()) {
						hintNetWork(true);
					}else if (Result.Status_Fail == repairResultData.getStatus()) {
						ToastUtil.showErr(repairResultData.getStatusText());
					}
		  		}
			}catch (Exception e) {
			} 
			saveLog("维修单请求结束!");
			saveLog("撤单列表申请开始!");
			try {
			// Requests the cancellation list from a fixed early timestamp instead of a stored one,
			// so the whole list is fetched each time and passed to checkAndUpdateOrderBill.
			ResultData<List<OrderBill>> cancelResultData = HttpHelper.getInstance().queryOrderBill("2010-01-01 00:00:00.000",1000);
			if (Result.Status_Success == cancelResultData.getStatus()) {
				List<OrderBill> list = cancelResultData.getData();
				if(list!=null&& list.size()>0){
					OrderBillDAO.getInstance().checkAndUpdateOrderBill(list);
				}
				hintNetWork(false);
			}else {
				if (ExceptionUtil.Status_Exception_NetWork == cancelResultData.getStatus()) {
					hintNetWork(true);
				}else if (Result.Status_Fail == cancelResultData.getStatus()) {
					ToastUtil.showErr(cancelResultData.getStatusText());
				}
			}}catch (Exception e) {
				e.printStackTrace();
				saveLog("撤单列表申请异常:"+e);
				ToastUtil.showErr("撤单列表申请失败");
				
			}
			saveLog("撤单列表申请结束!");
			saveLog("下载通知开始!");
			// Notices sync incrementally from the newest time NoticeDAO has stored; the add and
			// update counts are read but not used.
			String lastInternaltime3 = NoticeDAO.getInstance().queryLastInternalTime();
			ResultData<List<Notice>> noticeResultData = HttpHelper.getInstance().queryNoticeList(lastInternaltime3, 1000);
			if (Result.Status_Success == noticeResultData.getStatus()) {
				List<Notice> list = noticeResultData.getData();
				if(list!=null&& list.size()>0){
					Result result = NoticeDAO.getInstance().save(list);
					if (Result.Status_Success == result.getStatus()) {
						result.getDataInt("addCount");
						result.getDataInt("updateCount");
					}
				}
				hintNetWork(false);
			}else {
				if (ExceptionUtil.Status_Exception_NetWork == noticeResultData.getStatus()) {
					hintNetWork(true);
				}
			}
			saveLog("下载通知结束!");
			saveLog("=========downdata end============");
			// Only the order and repair results decide whether the refresh time advances; the
			// cancellation and notice results are ignored.
			if ((orderResultData != null && Result.Status_Success == orderResultData.getStatus()) 
					|| (repairResultData != null && Result.Status_Success == repairResultData.getStatus())) {
				x.task().post(new Runnable() {
					@Override
					public void run() {
						final String mDateTime = dateFormat.format(nowDate).toString();
						if (tv_refreshtime!=null) {
							tv_refreshtime.setText(mDateTime);
						}
					}
				});
			}
		}catch (Exception e) {
			e.printStackTrace();
			saveLog("下载异常:"+e);
			ToastUtil.showErr("下载失败");
		}  
		//刷新数量
		this.loadCount();
		// Any added or updated order or repair bill raises one notification. For example, zero
		// added and two updated repairs still notify.
		if(addCount_order>0||updateCount_order>0||addCount_repair>0||updateCount_repair>0){
			NotificationUtil.getInstance().showNotification("您的订单有更新请查看",
					"您的订单有更新请查看", mContext);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result code of 20 from either the order list or the notice list reloads all counts;
		// any other code leaves them as they are.
		if (requestCode==AppUtil.getRequestCode(R.layout.act_orderbill_list)) {
			if (20 == resultCode) {
				this.loadCount();
			}
		}else if(requestCode == AppUtil.getRequestCode(R.layout.act_notice_list)){
			if (20 == resultCode) {
				this.loadCount();
			}
		}
	} 
	
	/**
	 * A null list and an empty list both log a total of 0.
	 */
	public void printPullLog(List<OrderBill> list){
		if (list==null|| list.size()==0) {
			saveLog("本次请求数据总数:"+0);
		}else {
			saveLog("本次请求数据总数:"+(list.size()));
		}
	}
	
	/**
	 * Public entry point for other classes to refresh every count on this tab.
	 */
	public void changeOrderBillNumber(){
		this.loadCount();
		return;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mService = null;
		// Unbinds through the activity context kept in onAttach, the same context that bound conn.
		mContext.unbindService(conn);
	}
	
}
