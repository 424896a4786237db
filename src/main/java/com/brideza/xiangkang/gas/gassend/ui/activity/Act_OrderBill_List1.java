/*
 * Shows a paged list of order or repair bills, read from OrderBillDAO for the bill type and status
 * passed in the launching Intent. Changing the status radio group, pulling down, or pulling up
 * each call load(), which queries the DAO on a background task and adds the rows to the adapter on
 * the UI thread. The three paths share pageIndex, isLastPage and loadGeneration: pageIndex is the
 * row offset for the next query, isLastPage stops further pull-up queries, and loadGeneration lets
 * a status change discard results from queries already running. Tapping a row opens a screen
 * chosen by the current status.
 */
package com.brideza.xiangkang.gas.gassend.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.dao.OrderBillDAO;
import com.brideza.xiangkang.gas.gassend.model.OrderBill;
import com.brideza.xiangkang.gas.gassend.ui.adapter.OrderBillAdapter;
import com.brideza.xiangkang.gas.gassend.util.DateUtil;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
*
 * 订单列表/维修单列表
 *
*/
@ContentView(R.layout.act_orderbill_list)
public class Act_OrderBill_List1 extends Activity {
	
	@ViewInject(R.id.tv_back)private TextView tv_back;
	
	@ViewInject(R.id.pull_refresh_list)
	private PullToRefreshListView mPullRefreshListView;
	
	@ViewInject(R.id.tv_title)private TextView tv_title;
	
	@ViewInject(R.id.radioGroup_billType)private RadioGroup radioGroup_billType;
	@ViewInject(R.id.rbtn1)private RadioButton rbtn1;
	@ViewInject(R.id.rbtn2)private RadioButton rbtn2;
	@ViewInject(R.id.rbtn3)private RadioButton rbtn3;
	@ViewInject(R.id.rbtn4)private RadioButton rbtn4;

	private ListView mListView;
	private Context context;
	private OrderBillAdapter adapter;
	private ApplicationGas app = null;
	
	private int orderType = 0;//0：订单；1：维修单
	/**
	 * Status codes 1 to 4 map to rbtn1, rbtn2, rbtn4 and rbtn3, so codes 3 and 4 are crossed
	 * relative to the button numbers, in both onCreate and the change listener.
	 */
	private int status = 1;
	/**
	 * A row offset, not a page number: it grows by the number of rows each load returns.
	 */
	private int pageIndex = 0;
	private int pageSize = 10;
	private boolean isLastPage = false;
	/**
	 * Incremented only on a status change; load() captures it so results from a query started
	 * under an older status are dropped.
	 */
	private int loadGeneration = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);
		
		Bundle bundle = this.getIntent().getExtras();
		orderType = bundle.getInt("orderType");
		status = bundle.getInt("status");
		
		// init() must run before the setChecked calls below, because checking an unchecked button
		// fires the group listener registered by inject, which uses adapter and starts load().
		init();
		
		switch (status) {
		case 1:
			rbtn1.setChecked(true);
			break;
		case 2:
			rbtn2.setChecked(true);
			break;
		case 3:
			rbtn4.setChecked(true);
			break;
		case 4:
			rbtn3.setChecked(true);
			break;
		default:
			break;
		}
		
		init_value();
	}
	/**
	 * 初始化值
	 * */
	private void init_value() {
		if(0 == orderType) {//订单
			tv_title.setText("订单");
		}
		else if(1 == orderType) {//维修单
			tv_title.setText("维修单");
		}
	}
	
	private void init() {
		context = this;
		app = (ApplicationGas) getApplication();
		adapter = new OrderBillAdapter(context);
		mListView = mPullRefreshListView.getRefreshableView();
		mPullRefreshListView.setAdapter(adapter);
		//设置可上下拉动加载更多
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		
		//点击某一项的响应事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				OrderBill orderBill = (OrderBill) adapter.getItem(position);
				Intent intent = new Intent();
				// Status 1 opens the receive screen, 2 the complete screen, and every other status
				// the read-only view, each given the bill number, bill type and the bill itself.
				switch (status) {
					case 1:
						intent.setClass(Act_OrderBill_List1.this, Act_OrderBill_Receive.class);
						break;
					case 2:
						intent.setClass(Act_OrderBill_List1.this, Act_OrderBill_Complete.class);
						break;
					default:
						intent.setClass(Act_OrderBill_List1.this, Act_OrderBill_View.class);
						break;
				}
				Bundle bundle = new Bundle();
				bundle.putString("number", orderBill.getNumber());
				bundle.putInt("orderType", orderType);
				bundle.putSerializable("model", orderBill);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		//监听下拉刷新事件
		//Both需要实现下面的所有方法
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			//上拉加载更多
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// When the last page is already reached, no query runs; onRefreshComplete is
				// posted 10 ms later to close the pull-up indicator.
				if(isLastPage){//如果是数据库的最后一页
					Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
					adapter.notifyDataSetChanged();
					//刷新列表
					try {
						mListView.postDelayed(new Runnable() {
							@Override
							public void run() {
								mPullRefreshListView.onRefreshComplete();
							}
						},10);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else{//更新本地数据
					load();
				}
			}
			//下拉刷新
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(Act_OrderBill_List1.this.getApplicationContext(), System.currentTimeMillis(),
	        			DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Do work to refresh the list here.
				pageIndex = 0;//重置到第一页
				// The existing rows are not cleared here; load() clears them when the results
				// arrive, because the mode is PULL_FROM_START.
				isLastPage = false;
				load();
			}
		});
	}
	
	@Event(value = R.id.radioGroup_billType, type = RadioGroup.OnCheckedChangeListener.class)
	private void OnCheckedChangeListener(RadioGroup group, final int checkId) {
		// The checked id is read from the group rather than from checkId, then mapped back to a
		// status code.
		switch (group.getCheckedRadioButtonId()) {
			case R.id.rbtn1:
				status = 1;
				break;
			case R.id.rbtn2:
				status = 2;
				break;
			case R.id.rbtn3:
				status = 4;
				break;
			case R.id.rbtn4:
				status = 3;
				break;
			default:
				break;
		}
		
		//刷新本地数据
		adapter.removeAllData();
		pageIndex = 0;
		isLastPage = false;
		loadGeneration++;
		load();
	}
	
	private void load() {
		// Status and offset are copied now, so the background query uses the values current when
		// it was started, even if the fields change meanwhile.
		final int generation = loadGeneration;
		final int loadStatus = status;
		final int offset = pageIndex;
		x.task().run(new Runnable() {
			@Override
			public void run() {
				final List<OrderBill> list = OrderBillDAO.getInstance().queryOrderBillList(orderType, loadStatus, offset, pageSize);
				//更新界面
				x.task().post(new Runnable() {
					public void run() {
						if (generation != loadGeneration) {
							return;
						}
						// Example with pageSize 10: a first load of 10 rows sets pageIndex to 10;
						// a next load of 4 sets it to 14 and, being under 10, marks the last page.
						pageIndex += list.size();
						// A pull-down result replaces the list; other results are appended after
						// the existing rows.
						if (mPullRefreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {//下拉刷新
							adapter.removeAllData();
						}
						
						if(list.size() == 0){
							Toast.makeText(context, "没有数据", Toast.LENGTH_SHORT).show();
							isLastPage = true;
						}
						else if(list.size() < pageSize){
							Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
							isLastPage = true;
						}
						
						//添加数据至列表中
						for (int i = 0; i < list.size(); i++) {
							adapter.addData(list.get(i));
						}
						
						//refresh
						adapter.notifyDataSetChanged();
						
						//刷新loading
						mPullRefreshListView.onRefreshComplete();
					}
				});
			}
		});
	}

	@Event(value = R.id.tv_back, type = View.OnClickListener.class)
	private void onClick(final View v) {
		finish();
	}
	
	// 设置刷新时间
	private void setLastUpdateTime() {
		// Sets the header label to the current time only, with no date, unlike the label set on
		// pull-down.
		String text = DateUtil.getCurrentTime("hh:mm:ss");
		mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(text);
	}
}
