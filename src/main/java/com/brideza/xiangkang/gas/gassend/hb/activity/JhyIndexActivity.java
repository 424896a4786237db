/*
 * Shows the delivery home screen for one customer, reading the customer id, name and mode keys
 * from the launching Intent and setting the title from them and from saved company settings.
 * onCreate starts the location client kept by the application and builds the view; each onResume
 * copies the latest location into the longitude, latitude and address fields. The two tiles open
 * the cylinder-scan and verify-scan screens, and a "Barcode" key in the Intent opens the cylinder
 * screen straight away. The activity joins PublicWay.activityList on create and leaves it on
 * destroy, which also stops the location client.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.hb.bean.LocationData;
import com.brideza.xiangkang.gas.gassend.hb.broadcast.HomeKeyEventBroadCastReceiver;
import com.brideza.xiangkang.gas.gassend.hb.utils.BaiduLocation;
import com.brideza.xiangkang.gas.gassend.hb.utils.FileService;
import com.brideza.xiangkang.gas.gassend.hb.utils.PublicWay;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.hb.utils.XmlData2;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;

public class JhyIndexActivity extends Activity implements View.OnClickListener{
	private LinearLayout ll_kphs;
	private LinearLayout ll_zpfc;
	private static FileService service;
	public static boolean isHome = false;
	private TextView tv_longitude,tv_latitude,tv_address;
	private String key ="";
	private static final String id = "customerId";
	private static SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private String customerId,customerName;
	/**
	 * Static and public, so it can be reached through the class; it points at the application's
	 * own BaiduLocation instance.
	 */
	public static BaiduLocation mLocClient;
	public static LocationData localDate;
	SharedPreferences printerPreferences;
	private HomeKeyEventBroadCastReceiver receiver;
	SharedPreferences deliverData;
	private TextView index_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index_jhy);
		PublicWay.activityList.add(this);
		mLocClient = ((ApplicationGas) this.getApplication()).mBaiduLocation;
		mLocClient.start();
		initView();
	}
	/**
	 * 检查是否获取到地址
	 */
	private boolean checkAddress() {
		// Returns true only when all three fields hold real text; "0.00" and "" are the
		// placeholders that setLocalDate writes when no location is known.
		if(!tv_longitude.getText().toString().equals("0.00")&& !tv_longitude.getText().toString().equals("")
				&&!tv_latitude.getText().toString().equals("0.00")&&!tv_latitude.getText().toString().equals("")
				&&!tv_address.getText().toString().equals("0.00")&&!tv_address.getText().toString().equals("")){
			return true;
		}else {
			return false;
		}
	}
	private void initView() {
		JhySelectUserActivity.number = 1;//条码扫描回来标志
		service = new FileService(JhyIndexActivity.this);
		tv_longitude = (TextView) findViewById(R.id.tv_longitude);
		tv_latitude = (TextView) findViewById(R.id.tv_latitude);
		tv_address = (TextView) findViewById(R.id.tv_address);
		index_title = (TextView) findViewById(R.id.index_title);
		ll_kphs = (LinearLayout) findViewById(R.id.ll_kphs);
		ll_zpfc = (LinearLayout) findViewById(R.id.ll_zpfc);
		ll_kphs.setOnClickListener(this);
		ll_zpfc.setOnClickListener(this);
		customerId = getIntent().getStringExtra(id);
		customerName = getIntent().getStringExtra("customerName");
		key = getIntent().getStringExtra("choosekey");
		// The mode title is set first so that the company-specific title below, when it applies,
		// replaces it.
		if(key.equals("delivery")){
			index_title.setText("现场配送");
		}else if (key.equals("OperatorCustomer")) {
			index_title.setText("送气工上门配送");
		}

		String companyId = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID);
		int which = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_WHICH_ACTIVITY, -1);

		// The title is replaced only when the company id begins with that prefix and the saved
		// screen choice is 1 or 2; any other value, including the default -1, keeps the earlier
		// title.
		if (companyId != null && companyId.startsWith("3303")) {
			if (which == 1){
				index_title.setText(getString(R.string.pick_up));
			}else if(which ==2){
				index_title.setText(getString(R.string.distribute_gas));
			}
		}

		deliverData = getSharedPreferences(
				"deliverData", MODE_PRIVATE);
		printerPreferences = this.getSharedPreferences("printer",
				MODE_PRIVATE);
		// Opens the file writer as part of setup, before any forward to the scan screen.
		NewWrite();
		// 到达用户处扫码配钢瓶
		if (!(getIntent().getStringExtra("key") == null
				|| getIntent().getStringExtra("key").equals("") || !getIntent()
				.getStringExtra("key").equals("Barcode"))) {
			Intent intent = new Intent(JhyIndexActivity.this,
					JhyGasCylindersActivity.class);
			intent.putExtra("customerId", customerId);
			intent.putExtra("CustomerName", customerName);
			startActivity(intent);
		}


	}
	/**
	 * Starts from an empty LocationData and swaps in the client's data when a client exists, so a
	 * null from the client leads to the placeholder branch.
	 */
	private void setLocalDate(){
		try {
			localDate = new LocationData();
			if(mLocClient!=null)
				localDate = mLocClient.getlocalData();
			if(localDate!=null){
				tv_longitude.setText(localDate.getLongitude().toString());
				tv_latitude.setText(localDate.getLatitude().toString());
				if(localDate.getAddress()!=null){
					tv_address.setText(localDate.getAddress());
				}else{
					tv_address.setText("");
				}
			}else{
				tv_longitude.setText("0.00");
				tv_latitude.setText("0.00");
				tv_address.setText("");
			}
		} catch (Error e) {
			e.printStackTrace();
		}
	}
	@SuppressWarnings("unused")
	private String[] list2Array(List<String> product_List) {
		if (product_List != null && product_List.size() > 0) {
			String[] product_Message = new String[product_List.size()];
			for (int i = 0; i < product_List.size(); i++) {
				product_Message[i] = product_List.get(i);
			}
			return product_Message;
		}
		return new String[0];
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.ll_zpfc: //扫码配钢瓶
				// The cylinder type comes from the config entry at XmlData2.g_index; type 0 skips
				// the choice dialog and saves type 1 directly.
				if(((Integer) XmlData2.cfgDataList.get(XmlData2.g_index).get(
						"cylinderType")).intValue() == 0){
					SPForHBUtil.getInstance().save(SPForHBUtil.HB_TYPE, 1);
					Intent intent = new Intent(JhyIndexActivity.this,
							JhyGasCylindersActivity.class);
					intent.putExtra("Activity", "JhyIndexActivity");
					intent.putExtra("customerId", customerId);
					intent.putExtra("CustomerName", customerName);
					startActivity(intent);

				}else{
					AlertDialog.Builder builder = new AlertDialog.Builder(this).
							setTitle("请选择").
							setItems(new String[]{"押瓶","欠瓶","毛重瓶"}
									, new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											// The dialog index starts at 0, so the saved type is
											// one more; choosing the second item (which = 1) saves
											// 2, giving the same range of 1 to 3 used by the
											// direct branch.
											SPForHBUtil.getInstance().save(SPForHBUtil.HB_TYPE, which+1);
											Intent intent = new Intent(JhyIndexActivity.this,
													JhyGasCylindersActivity.class);
											intent.putExtra("Activity", "JhyIndexActivity");
											intent.putExtra("customerId", customerId);
											intent.putExtra("CustomerName", customerName);
											startActivity(intent);
										}
									});
					builder.show();
				}
				break;
			case R.id.ll_kphs://扫码核实

				Intent intent=new Intent();
				intent.setClass(this, JhyGasInfoActivity.class);
				// Tells the verify screen that it was opened to start a scan.
				intent.putExtra("isgoscan", 1);
				startActivity(intent);
				break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onStart() {
		// 注册HOME键监听广播接收者
		receiver = new HomeKeyEventBroadCastReceiver(this);
		receiver.registerAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		super.onStart();
	}
	@Override
	protected void onStop() {
		// 注销HOME键监听广播接收者，onStart 时重新注册；按 Home 键时它已自行注销
		try {
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered, so that case is ignored here.
			unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
		}
		super.onStop();
	}
	@Override
	protected void onResume() {
		// Refreshes the location text every time the screen comes back to the front, not only on
		// first creation.
		setLocalDate();
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		PublicWay.activityList.remove(this);
		if (mLocClient != null) {
			// This stops the same shared client that onCreate started.
			mLocClient.stop();
		}
	}
	private  void NewWrite() {
		try {
			String path = service.GetPath();
			// The writer is opened only when FileService reports a non-empty path; an IOException
			// is printed and setup carries on.
			if(!path.equals("")){
				service.newOutputStreamWriter(path);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
