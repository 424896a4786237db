/*
 * Collects a residential gas safety inspection on one scrolling form and uploads it as JSON. Radio
 * groups write coded ints and booleans into fields through onCheckedChanged, and text boxes are
 * copied into string fields by getData when the confirm button is tapped. packageData then
 * assembles those fields into per-equipment model objects inside an EnterSecurity record, and
 * postData sends it. A barcode can come from a serial scanner, a bound scan service, a camera
 * capture screen or the inherited DeviceScan hook, and every accepted path ends in addBarCode
 * writing into et_barcode. Seven collapsible sections work as an accordion, and a successful
 * upload clears the stored photo paths and image files before the activity closes.
 */
package com.brideza.xiangkang.gas.gassend.ui.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.RemoteException;
import android.os.Vibrator;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener;
import com.google.gson.Gson;
import com.smartdevice.aidl.ICallBack;
import com.smartdevice.aidl.IZKCService;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.fun.LogUtils;
import com.brideza.xiangkang.gas.gassend.http.HttpHelper;
import com.brideza.xiangkang.gas.gassend.model.Cooker;
import com.brideza.xiangkang.gas.gassend.model.Cylinder;
import com.brideza.xiangkang.gas.gassend.model.Detail;
import com.brideza.xiangkang.gas.gassend.model.EnterSecurity;
import com.brideza.xiangkang.gas.gassend.model.FlexibleHose;
import com.brideza.xiangkang.gas.gassend.model.LeakInspection;
import com.brideza.xiangkang.gas.gassend.model.PressureRegualtor;
import com.brideza.xiangkang.gas.gassend.model.Rectification;
import com.brideza.xiangkang.gas.gassend.model.Result;
import com.brideza.xiangkang.gas.gassend.model.RigidTube;
import com.brideza.xiangkang.gas.gassend.model.WaterHeater;
import com.brideza.xiangkang.gas.gassend.scan.BaseScan;
import com.brideza.xiangkang.gas.gassend.scan.ScanCallBackListener;
import com.brideza.xiangkang.gas.gassend.scan.TipSound;
import com.brideza.xiangkang.gas.gassend.ui.activity.print.BaseActivity;
import com.brideza.xiangkang.gas.gassend.ui.activity.zxing.MyCaptureActivity;
import com.brideza.xiangkang.gas.gassend.util.ButtonUtils;
import com.brideza.xiangkang.gas.gassend.util.DateUtil;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ExceptionUtil;
import com.brideza.xiangkang.gas.gassend.util.SharedPreferencesUtil;
import com.brideza.xiangkang.gas.gassend.util.StringUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.xutils.x;

//居民安检
@SuppressLint("SimpleDateFormat")
public class Act_Resident_Security_Check extends BaseActivity implements OnCheckedChangeListener, OnClickListener {

	// acquire photo identifier
	private final int TAKE_PHONE_CODE = 999;
	// scrollView
	private ScrollView scrollView1;
	// check leakage linear
	private LinearLayout ll_checkleakage;
	/**
	 * Each *_gone layout is the collapsible body under its header row; the show methods switch it
	 * between VISIBLE and GONE and swap the header arrow between the up and down drawables.
	 */
	private LinearLayout ll_checkleakage_gone;
	// voltage regulator linear
	private LinearLayout ll_voltage_regulator;
	private LinearLayout ll_voltage_regulator_gone;
	// hose linear
	private LinearLayout ll_hose;
	private LinearLayout ll_hose_gone;
	// hard tube linear
	private LinearLayout ll_hard_tube;
	private LinearLayout ll_hard_tube_gone;
	// take phone linear layout
	private LinearLayout take_phone_liner;
	// cylinder linear
	private LinearLayout ll_cylinder;
	private LinearLayout ll_cylinder_gone;
	// kitchen linear
	private LinearLayout ll_kitchen;
	private LinearLayout ll_kitchen_gone;
	// water heater linear
	private LinearLayout ll_water_heater;
	private LinearLayout ll_water_heater_gone;
	// check leakage
	private LinearLayout ll_jianlou;
	// rectification form
	private LinearLayout ll_zhenggaidan;
	// cooker
	private LinearLayout ll_cooker;
	// heater
	private LinearLayout ll_heater;
	/**
	 * Tapping this runs the gather, validate and upload sequence in onClick.
	 */
	private LinearLayout ll_btn_confirm;

	private TextView tv_pressure_time;// 调压器投用
	private TextView tv_hose_time;// 软管投用
	private TextView tv_back;

	/**
	 * One arrow per collapsible section, in the same order as the *_gone bodies; SetProLinearHide
	 * resets every one of them to the down drawable.
	 */
	private ImageView iv_checkleakage, iv_voltage_regulator, iv_hose,
			iv_hard_tube, iv_cylinder, iv_kitchen, iv_water_heater;

	/**
	 * Each group reports to onCheckedChanged, which maps the checked button to a coded value in
	 * the matching field; a group whose selection never changes keeps the default set in initView.
	 */
	private RadioGroup rg_shifouguanka, rg_mifengquan, rg_ruanguanleixing,
			rg_guankashifoulaokao, rg_jietoushifoulouqi, rg_shifoulaohua,
			rg_changdu, rg_youwujietou, rg_caizhi, rg_fangfu, rg_youwulouqi,
			rg_gangpingxinghao, rg_jiaofashifoulouqi, rg_shifouyouzaoju,
			rg_shifouyouerweima, rg_cunfangzhuangtaihuanjing,
			rg_shiyongzhuangtai, rg_xihuobaohuzhuangzhi, rg_shifouchaoqi,
			rg_xianjieguanleixing, rg_xianjieguanshifoulouqi,
			rg_pushefangshi, rg_shifouyoureshuiqi, rg_ruanguanlianjiefangshi,
			rg_reshuiqizhuangtai, rg_reshuiqi_anzhuangweizhi,
			rg_reshuiqi_shifouchaoqi, rg_reshuiqi_xianjieguanleixing,
			rg_reshuiqi_shifoulouqi, rg_reshuiqi_xianjieguanlianjiefangshi,
			rg_reshuiqi_paiyanfangshi, rg_reshuiqi_yandaoanzhuang,
			rg_youwuzhenggaixiang, rg_shifoulouqi;

	/**
	 * Read once by getData when confirm is tapped, so text typed after that tap is not part of the
	 * submission in flight.
	 */
	private EditText et_checkleakage, et_voltage_regulator_model,
			et_shiyongzhouqi, et_pingpaixinghao, et_zhenggaidanbianhao,
			et_count, et_reshuiqipingpaixinghao;
	/**
	 * Combined into the three-bit value safetyPropagandaType by setCheckBox.
	 */
	private CheckBox cb_safe1, cb_safe2, cb_safe3;

	/**
	 * Result picker whose item position 0, 1 or 2 is copied straight into validity.
	 */
	private Spinner sp_result;

	// 调压器出厂日期
	private EditText et_voltage_regulator_date;
	// 厨房燃气加热设备投用
	private EditText et_chushihuashiyongshijian;
	// 热水器投用日期
	private EditText et_heater_chushishiyongshijian;
	// 检漏数据
	private String leakPoint;
	// 调压器型号
	private String spec;
	// 使用周期
	private String serviceCycle;
	// 灶具品牌型号
	private String cookerSpec;
	// 整改单编号
	private String itemNo;
	// 热水器品牌型号
	private String heaterSpec;
	/**
	 * Written by the DatePickerDialog listeners next to each formatted date; nothing in this class
	 * reads them back.
	 */
	private int dateYear;
	private int dateMonth;
	private int dateDay;
	private String manufactureDate = "";// 调压器出厂日期
	private String usageStartDate = ""; // 灶具投用日期
	private String heaterUsageStartDate = ""; // 热水器投用日期
	/**
	 * prvSetupDate and rubberSetupDate are set only by picker callbacks, because getData does not
	 * re-read tv_pressure_time or tv_hose_time; the other three dates are overwritten from their
	 * EditText text on confirm.
	 */
	private String prvSetupDate = ""; // 调压器投用日期
	private String rubberSetupDate = ""; // 软管投用日期

	// 检漏--垫圈
	private int gasketRing;
	// 检漏--软管类型
	private int flexibleHoseType;
	// 检漏--是否管卡
	private boolean hasPipeStrap;
	// 检漏--管卡是否老化
	private boolean pipeStrapFixed;
	// 检漏--接头是否漏气
	private boolean jointHasLeak;
	// 检漏--是否老化
	private boolean ageing;
	// 检漏--软管长度
	private int lengthType;
	// 检漏--有无接头
	private boolean hasJointMiddle;
	// 检漏--材质
	private int materialType;
	// 检漏--防腐
	private int antiCorrision;
	// 检漏--铺设方式
	private int layingType;
	// 检漏--有无漏气
	private boolean hasLeak;
	// 捡漏--钢瓶规格
	private int cylinderSpec;
	// 检漏--角阀是否漏气
	private boolean angleValveHasLeak;
	// 检漏--是否有二维码
	private boolean hasQrCode;
	// 检漏--存放环境
	private int storageEnvType;
	// 检漏--有无灶具
	private boolean hasCookingUtensil;
	// 检漏--灶具使用状态
	private boolean usageStatus;
	// 检漏--熄火保护装置
	private boolean hasFlameoutSafeguard;
	// 检漏--灶具使用是否超期
	private boolean isOverdue;
	// 检漏--灶具连接管类型
	private int linkTubeType;
	// 检漏--灶具接头是否漏气
	private boolean cookerHasLeak;
	// 检漏--软管连接方式
	private int flexibleTubeLinkType;
	// 检漏--有无热水器
	private boolean hasHeater;
	// 检漏--使用状态
	private boolean heaterUsageStatus;
	// 检漏--热水器安装位置
	private int setupLocation;
	// 检漏--热水器使用是否超期
	private boolean heaterIsOverdue;
	// 检漏--热水器连接管类型
	private int heaterLinkTubeType;
	// 检漏--热水器接头是否漏气
	private boolean heaterHasLeak;
	// 检漏--连接方式
	private int heaterFlexibleTubeLinkType;
	// 检漏--排烟方式
	private int ventilationType;
	// 检漏--烟道安装
	private int flueSetuoType;
	// 有无整改单
	private boolean has;
	// 有效性
	private int validity;
	// 服务编号
	private String barcode;
	/**
	 * Parsed heater count; updated only when countString is non-empty, so an empty box leaves the
	 * WaterHeater number unset.
	 */
	private int count;
	/**
	 * Height of the leak-inspection header, measured after the first layout by the post in
	 * initView; while it is still 0, every section scroll lands at the top.
	 */
	private int viewHeigth = 0;
	/**
	 * Operator GUID from shared preferences, sent as the inspector id in packageData; a null or
	 * empty value ends the activity in onCreate.
	 */
	private String inspectorId;

	/**
	 * Reads the login id, then builds the view, the scanner and the listeners in that order.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_resident_security_check);

		// A missing id means no inspector can be attached to an upload, so the activity reports a
		// login error and finishes.
		inspectorId = SharedPreferencesUtil.getInstance().getString(
				SharedPreferencesUtil.K_OPERATOR_INFO_GUID);
		if (inspectorId == null || inspectorId.equals("")) {
			ToastUtil.showErr("登陆异常，请重新登陆！");
			// finish() does not return from onCreate, so initView, initScanner and setListener
			// still run before the activity closes.
			finish();
		}

		// initView must come before setListener, which attaches click handlers to the header
		// layouts bound here; reversing them would dereference null views.
		initView();

		initScanner();

		setListener();
	}

	/**
	 * Created in initScanner; afterScanAction and errSound call static TipSound methods rather
	 * than going through this instance.
	 */
	TipSound sound;

	/**
	 * Prepares the scan feedback sound, opens the serial scanner on the one model that uses it,
	 * and creates the player and vibrator.
	 */
	private void initScanner() {

		sound = new TipSound(Act_Resident_Security_Check.this, R.raw.scan);
		// Marks the serial scanner as open, so the first afterScanAction closes it.
		scan_flag = 1;
		// Port and baud rate come from the device info held by Act_Login.
		String serialport = Act_Login.devInfo.getScannerSerialport();
		int baudrate = Act_Login.devInfo.getScannerBaudrate();
		// Only this model gets a BaseScan: the listener is attached, power is switched on, and
		// closeScan leaves the reader idle until startScan asks for a read.
		if (mtype.equalsIgnoreCase("ww808_emmc")) {
			scanner = new BaseScan(serialport, baudrate);
			scanner.setBack(scanCallBackListener);
			scanner.openPower();
			scanner.closeScan();
		}

		// Kept as fields; onDestroy releases the player, and the service callback uses the
		// vibrator for its empty-code buzz.
		player = MediaPlayer.create(getApplicationContext(), R.raw.scan);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

	}

	MediaPlayer player;
	Vibrator vibrator;
	/**
	 * Device model string that picks the scan path; initScanner compares it ignoring case, while
	 * startScan compares the serial model exactly.
	 */
	String mtype = Build.MODEL;
	BaseScan scanner;
	/**
	 * 1 while the serial scanner is open; afterScanAction closes the scanner once and drops this
	 * to 0.
	 */
	private int scan_flag = 0;

	/**
	 * Receives decoded text from BaseScan; surrounding whitespace is trimmed before it reaches
	 * afterScanAction.
	 */
	ScanCallBackListener scanCallBackListener = new ScanCallBackListener() {

		@Override
		public void RevDataOn(final String str) {

			afterScanAction(str.trim());

		}
	};

	/**
	 * Passes the latest code to the runnable posted by afterScanAction; that runnable reads the
	 * field when it runs, so a newer scan arriving first replaces the value it sees.
	 */
	public String scode;

	/**
	 * Shared end point for the serial listener and DeviceScan: it beeps, closes the serial reader
	 * after one read, and moves the code onto the UI thread before touching et_barcode.
	 */
	private void afterScanAction(String code) {

		TipSound.play();
		// The scanner stays null on other models, so this guard also stops a close call there.
		if (scan_flag == 1 && scanner != null) {
			scanner.closeScan();
			scan_flag = 0;
		}

		scode = code;

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				String code = scode;
				LogUtils.e("codecjq", code);

				// Blank or whitespace-only codes trigger the vibrate and triple-beep error instead
				// of replacing the barcode.
				if (code != null && StringUtil.trimString(code).length() > 0) {

					addBarCode(code);
				} else {

					errSound();
				}
			}
		});
	}

	/**
	 * Vibrates for 2000 ms; errSound starts this before its beeps.
	 */
	private void onVibrate() {
		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		vibrator.vibrate(2000L);
	}

	/**
	 * Starts a vibration, then plays the scan sound three times 100 ms apart; Thread.sleep blocks
	 * the calling thread about 300 ms in total, and an interrupt ends the loop early with only a
	 * stack trace.
	 */
	private void errSound() {
		try {
			final int count = 3;
			int i;
			onVibrate();
			for (i = 0; i < count; i++) {
				TipSound.playScanSound(Act_Resident_Security_Check.this);
				Thread.sleep(100);
				TipSound.onCompletion1();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Chooses the scan source by device model: the serial BaseScan, the bound scan service, or the
	 * camera capture screen for every other model.
	 */
	private void startScan() {

		// Reuses the BaseScan that initScanner created for this model.
		if (mtype.equals("ww808_emmc")) {
			scanner.scan();
		}

		else if (mtype.equalsIgnoreCase("msm8909")) {

			try {
				// The service reference is set by the bind-success message in handleStateMessage;
				// until then a tap here does nothing.
				if (mIzkcService != null) {
					mIzkcService.scan();
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			// Opens the capture screen with request code 0; its result is parsed and checked in
			// onActivityResult.
			Intent intent = new Intent(Act_Resident_Security_Check.this,
					MyCaptureActivity.class);
			intent.putExtra("number", "");
			intent.putExtra("orderType", 0);
			intent.putExtra("barCodeType", 0);
			startActivityForResult(intent, 0);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
	}

	/**
	 * Runs only after handleStateMessage has stored mIzkcService; it sets the module flag,
	 * registers mCallback under the name "Scanner" and opens scanning, and a RemoteException is
	 * only logged.
	 */
	private void registerCallbackAndInitScan() {

		try {
			mIzkcService.setModuleFlag(4);
			mIzkcService.registerCallBack("Scanner", mCallback);
			mIzkcService.openScan(true);

		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Service callback with raw scan bytes; the code is everything before the first "{" of the
	 * decoded text, so "AB12{...}" yields "AB12".
	 */
	ICallBack.Stub mCallback = new ICallBack.Stub() {

		@Override
		public void onReturnValue(byte[] recvBuffer, int size)
				throws RemoteException {

			String str = new String(recvBuffer, 0, size);
			// The text must contain "{", because indexOf returns -1 otherwise and substring(0, -1)
			// throws StringIndexOutOfBoundsException.
			final String code = str.substring(0, str.indexOf("{"));

			// An empty prefix, as when the text starts with "{", buzzes for 100 ms here and then
			// also runs errSound on the UI thread.
			if ("".equals(code)) {
				vibrator.vibrate(100);
			}
			// AIDL callbacks arrive on a binder thread, so the barcode view is updated through
			// runOnUiThread.
			Act_Resident_Security_Check.this.runOnUiThread(new Runnable() {

				@Override
				public void run() {

					LogUtils.e("codecjq", code);

					if (code != null && StringUtil.trimString(code).length() > 0) {

						addBarCode(code);
					} else {

						errSound();
					}
				}
			});

			// Message 23 is sent through the inherited sendMessage after every read, empty or not.
			sendMessage(23, Integer.valueOf(android.R.attr.text));
		}
	};

	/**
	 * The base class sees each message first; here 17 stores the bound service from message.obj
	 * and registers the scan callback, 18 only shows a bind-failure toast, and other codes are
	 * ignored.
	 */
	@Override
	protected void handleStateMessage(Message message) {
		super.handleStateMessage(message);
		switch (message.what) {

		case 17:

			Toast.makeText(Act_Resident_Security_Check.this, "服务绑定成功",
					Toast.LENGTH_SHORT).show();
			mIzkcService = (IZKCService) message.obj;
			registerCallbackAndInitScan();
			break;
		case 18:
			Toast.makeText(Act_Resident_Security_Check.this, "服务绑定失败",
					Toast.LENGTH_SHORT).show();
			break;
		}
	}

	/**
	 * Stores the code in barcode and shows it in et_barcode; checkNoData later reads the box back,
	 * so a manual edit of the box replaces a scanned value.
	 */
	private void addBarCode(String code) {
		barcode = code;
		setBarCode();
	}

	/**
	 * Bound in setListener, which onCreate calls after initScanner.
	 */
	private EditText et_barcode;

	private void setBarCode() {

		et_barcode.setText(barcode);
	}

	/**
	 * Handles only request code 0 from the capture screen, and only with RESULT_OK and non-null
	 * data; the photo screen's code 999 gets nothing beyond the call to super.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			if (resultCode == RESULT_OK) {
				switch (requestCode) {
				case 0:
					String code = data.getExtras().getString("result");
					LogUtils.e("codesj", code);
					// A result with slashes keeps only its last segment, so "host/path/AB12345678"
					// becomes "AB12345678".
					if (code.contains("/")) {
						final String[] codes = code.split("/");
						if (codes.length > 0) {
							code = codes[codes.length - 1];
						}
					}

					// The code must then be exactly 10 characters: "abc/XYZ" reduces to "XYZ",
					// length 3, and shows the barcode error toast.
					if (code != null && StringUtil.trimString(code).length() > 0 && code.length() == 10) {
						addBarCode(code);
					} else {
						ToastUtil.showErr("条码扫码出错！");
					}

					break;
				}
			}
		}

	}

	/**
	 * Binds et_barcode and wires the scan icon, the seven section headers and the photo row; it
	 * needs initView to have bound the header layouts first.
	 */
	private void setListener() {
		et_barcode = (EditText) findViewById(R.id.et_barcode);
		findViewById(R.id.im_er_wei_ma_send_icon).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						startScan();
					}
				});
		ll_checkleakage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				leakInspectionShow();
			}
		});
		ll_voltage_regulator.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pressureRegualtorShow();
			}
		});
		ll_hose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				flexibleHoseShow();
			}
		});
		ll_hard_tube.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rigidTubeShow();
			}
		});
		ll_cylinder.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cylinderShow();
			}
		});
		ll_kitchen.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cookerShow();
			}
		});
		ll_water_heater.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				heaterShow();
			}
		});
		// Opens the photo screen with TAKE_PHONE_CODE; packageData later reads image paths from
		// the K_IMG1..K_IMG7 preference keys rather than from an activity result.
		take_phone_liner.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Act_Resident_Security_Check.this,
						PhotoActivity.class);
				startActivityForResult(intent, TAKE_PHONE_CODE);
			}
		});
	}

	/**
	 * Toggles the first section; expanding collapses every other body through SetProLinearHide,
	 * and both branches scroll to the top because this section comes first.
	 */
	private void leakInspectionShow() {
		if (ll_checkleakage_gone.getVisibility() == View.VISIBLE) {
			ll_checkleakage_gone.setVisibility(View.GONE);
			iv_checkleakage.setImageDrawable(getResources().getDrawable(
					R.drawable.down));
		} else {
			SetProLinearHide();
			ll_checkleakage_gone.setVisibility(View.VISIBLE);
			iv_checkleakage.setImageDrawable(getResources().getDrawable(
					R.drawable.up));
		}
		scrollView1.scrollTo(0, 0);
	}

	/**
	 * Opens the leak section without toggling or scrolling; the flag only selects this overload
	 * and its value is ignored.
	 */
	private void leakInspectionShow(boolean flag) {
		SetProLinearHide();
		ll_checkleakage_gone.setVisibility(View.VISIBLE);
		iv_checkleakage.setImageDrawable(getResources().getDrawable(R.drawable.up));
	}

	/**
	 * Section index 1: expanding scrolls to viewHeigth + 1, so with a 120 px header to y 121;
	 * collapsing returns to the top.
	 */
	private void pressureRegualtorShow() {
		if (ll_voltage_regulator_gone.getVisibility() == View.VISIBLE) {
			ll_voltage_regulator_gone.setVisibility(View.GONE);
			iv_voltage_regulator.setImageDrawable(getResources().getDrawable(
					R.drawable.down));
			scrollView1.scrollTo(0, 0);
		} else {
			SetProLinearHide();
			ll_voltage_regulator_gone.setVisibility(View.VISIBLE);
			iv_voltage_regulator.setImageDrawable(getResources().getDrawable(
					R.drawable.up));
			scrollView1.scrollTo(0, viewHeigth + 1);
		}
	}

	/**
	 * Expands the regulator section without toggling or scrolling; the flag value is ignored.
	 */
	private void pressureRegualtorShow(boolean flag) {
		SetProLinearHide();
		ll_voltage_regulator_gone.setVisibility(View.VISIBLE);
		iv_voltage_regulator.setImageDrawable(getResources().getDrawable(
				R.drawable.up));
	}

	/**
	 * Section index 2: the scroll target counts two headers of viewHeigth + 1 each, so 120 px
	 * headers give y 242.
	 */
	private void flexibleHoseShow() {
		if (ll_hose_gone.getVisibility() == View.VISIBLE) {
			ll_hose_gone.setVisibility(View.GONE);
			iv_hose.setImageDrawable(getResources().getDrawable(
					R.drawable.down));
			scrollView1.scrollTo(0, 0);
		} else {
			SetProLinearHide();
			ll_hose_gone.setVisibility(View.VISIBLE);
			iv_hose.setImageDrawable(getResources().getDrawable(R.drawable.up));
			scrollView1.scrollTo(0, 2*viewHeigth + 2);
		}
	}

	/**
	 * Expands the hose section without toggling or scrolling; the flag value is ignored.
	 */
	private void flexibleHoseShow(boolean flag) {
		SetProLinearHide();
		ll_hose_gone.setVisibility(View.VISIBLE);
		iv_hose.setImageDrawable(getResources().getDrawable(R.drawable.up));
	}

	/**
	 * Section index 3: 3 × (viewHeigth + 1), so 120 px headers give y 363.
	 */
	private void rigidTubeShow() {
		if (ll_hard_tube_gone.getVisibility() == View.VISIBLE) {
			ll_hard_tube_gone.setVisibility(View.GONE);
			iv_hard_tube.setImageDrawable(getResources().getDrawable(
					R.drawable.down));
			scrollView1.scrollTo(0, 0);
		} else {
			SetProLinearHide();
			ll_hard_tube_gone.setVisibility(View.VISIBLE);
			iv_hard_tube
					.setImageDrawable(getResources().getDrawable(R.drawable.up));
			scrollView1.scrollTo(0, 3*viewHeigth + 3);
		}
	}

	/**
	 * Expands the rigid-tube section without toggling or scrolling; the flag value is ignored.
	 */
	private void rigidTubeShow(boolean flag) {
		SetProLinearHide();
		ll_hard_tube_gone.setVisibility(View.VISIBLE);
		iv_hard_tube
				.setImageDrawable(getResources().getDrawable(R.drawable.up));
	}

	/**
	 * Section index 4: 4 × (viewHeigth + 1), so 120 px headers give y 484.
	 */
	private void cylinderShow() {
		if (ll_cylinder_gone.getVisibility() == View.VISIBLE) {
			ll_cylinder_gone.setVisibility(View.GONE);
			iv_cylinder.setImageDrawable(getResources().getDrawable(
					R.drawable.down));
			scrollView1.scrollTo(0, 0);
		} else {
			SetProLinearHide();
			ll_cylinder_gone.setVisibility(View.VISIBLE);
			iv_cylinder
					.setImageDrawable(getResources().getDrawable(R.drawable.up));
			scrollView1.scrollTo(0, 4*viewHeigth + 4);
		}
	}

	/**
	 * Expands the cylinder section without toggling or scrolling; the flag value is ignored.
	 */
	private void cylinderShow(boolean flag) {
		SetProLinearHide();
		ll_cylinder_gone.setVisibility(View.VISIBLE);
		iv_cylinder.setImageDrawable(getResources().getDrawable(R.drawable.up));
	}

	/**
	 * Section index 5: 5 × (viewHeigth + 1), so 120 px headers give y 605.
	 */
	private void cookerShow() {
		if (ll_kitchen_gone.getVisibility() == View.VISIBLE) {
			ll_kitchen_gone.setVisibility(View.GONE);
			iv_kitchen.setImageDrawable(getResources().getDrawable(
					R.drawable.down));
			scrollView1.scrollTo(0, 0);
		} else {
			SetProLinearHide();
			ll_kitchen_gone.setVisibility(View.VISIBLE);
			iv_kitchen
					.setImageDrawable(getResources().getDrawable(R.drawable.up));
			scrollView1.scrollTo(0, 5*viewHeigth + 5);
		}
	}

	/**
	 * Expands the cooker section without toggling or scrolling; the flag value is ignored.
	 */
	private void cookerShow(boolean flag) {
		SetProLinearHide();
		ll_kitchen_gone.setVisibility(View.VISIBLE);
		iv_kitchen.setImageDrawable(getResources().getDrawable(R.drawable.up));
	}

	/**
	 * Section index 6: 6 × (viewHeigth + 1), so 120 px headers give y 726.
	 */
	private void heaterShow() {
		if (ll_water_heater_gone.getVisibility() == View.VISIBLE) {
			ll_water_heater_gone.setVisibility(View.GONE);
			iv_water_heater.setImageDrawable(getResources().getDrawable(
					R.drawable.down));
			scrollView1.scrollTo(0, 0);
		} else {
			SetProLinearHide();
			ll_water_heater_gone.setVisibility(View.VISIBLE);
			iv_water_heater.setImageDrawable(getResources().getDrawable(
					R.drawable.up));
			scrollView1.scrollTo(0, 6*viewHeigth + 6);
		}
	}

	/**
	 * Expands the heater section without toggling or scrolling; the flag value is ignored.
	 */
	private void heaterShow(boolean flag) {
		SetProLinearHide();
		ll_water_heater_gone.setVisibility(View.VISIBLE);
		iv_water_heater.setImageDrawable(getResources().getDrawable(R.drawable.up));
	}

	/**
	 * Returns false after a toast when required text is blank: first the leak point when the leak
	 * answer is yes, then the rectification number when a form exists. It needs getData to have
	 * filled leakPoint and itemNo, since equals is called on them directly.
	 */
	private boolean checkNoData() {

		if (leakInspectionHasLeak == true) {
			if (leakPoint.equals("")) {
				// Opens the leak section so the empty box is visible, then scrolls to the top
				// where that section sits.
				leakInspectionShow(true);
				scrollView1.scrollTo(0, 0);
				Toast.makeText(getApplicationContext(), "漏气部位未填写", Toast.LENGTH_SHORT)
						.show();
				return false;
			}
		}

		// The rectification check opens no section and does not scroll; only the toast is shown.
		if (has == true) {
			if (itemNo.equals("")) {
				Toast.makeText(getApplicationContext(), "整改单编号未填写",
						Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		// On success barcode is refreshed from the box, trimmed, so the value sent is whatever the
		// box holds at confirm time.
		barcode = et_barcode.getText().toString().trim();

		return true;
	}

	/**
	 * Collapses all seven bodies and resets their arrows to down; each expanding show call runs
	 * this first, so afterwards only that section's body is open.
	 */
	private void SetProLinearHide() {
		ll_checkleakage_gone.setVisibility(View.GONE);
		iv_checkleakage.setImageDrawable(getResources().getDrawable(
				R.drawable.down));
		ll_voltage_regulator_gone.setVisibility(View.GONE);
		iv_voltage_regulator.setImageDrawable(getResources().getDrawable(
				R.drawable.down));
		ll_hose_gone.setVisibility(View.GONE);
		iv_hose.setImageDrawable(getResources().getDrawable(R.drawable.down));
		ll_hard_tube_gone.setVisibility(View.GONE);
		iv_hard_tube.setImageDrawable(getResources().getDrawable(
				R.drawable.down));
		ll_cylinder_gone.setVisibility(View.GONE);
		iv_cylinder.setImageDrawable(getResources().getDrawable(R.drawable.down));
		ll_kitchen_gone.setVisibility(View.GONE);
		iv_kitchen
				.setImageDrawable(getResources().getDrawable(R.drawable.down));
		ll_water_heater_gone.setVisibility(View.GONE);
		iv_water_heater.setImageDrawable(getResources().getDrawable(
				R.drawable.down));
	}

	/**
	 * Binds every view, registers this activity as the click and checked-change listener, fills
	 * the result spinner and sets each answer field to its starting value. These defaults are what
	 * gets submitted for any group the user never touches, since onCheckedChanged runs only on a
	 * change.
	 */
	private void initView() {
		scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
		ll_checkleakage = (LinearLayout) findViewById(R.id.ll_checkleakage);
		ll_checkleakage_gone = (LinearLayout) findViewById(R.id.ll_checkleakage_gone);
		ll_voltage_regulator = (LinearLayout) findViewById(R.id.ll_voltage_regulator);
		ll_voltage_regulator_gone = (LinearLayout) findViewById(R.id.ll_voltage_regulator_gone);
		ll_hose = (LinearLayout) findViewById(R.id.ll_hose);
		ll_hose_gone = (LinearLayout) findViewById(R.id.ll_hose_gone);
		ll_hard_tube = (LinearLayout) findViewById(R.id.ll_hard_tube);
		ll_hard_tube_gone = (LinearLayout) findViewById(R.id.ll_hard_tube_gone);
		take_phone_liner = (LinearLayout) findViewById(R.id.take_phone_liner);
		ll_cylinder = (LinearLayout) findViewById(R.id.ll_cylinder);
		ll_cylinder_gone = (LinearLayout) findViewById(R.id.ll_cylinder_gone);
		ll_kitchen = (LinearLayout) findViewById(R.id.ll_kitchen);
		ll_kitchen_gone = (LinearLayout) findViewById(R.id.ll_kitchen_gone);
		ll_water_heater = (LinearLayout) findViewById(R.id.ll_water_heater);
		ll_water_heater_gone = (LinearLayout) findViewById(R.id.ll_water_heater_gone);
		ll_jianlou = (LinearLayout) findViewById(R.id.ll_jianlou);
		ll_zhenggaidan = (LinearLayout) findViewById(R.id.ll_zhenggaidan);
		ll_cooker = (LinearLayout) findViewById(R.id.ll_cooker);
		ll_heater = (LinearLayout) findViewById(R.id.ll_heater);

		iv_checkleakage = (ImageView) findViewById(R.id.iv_checkleakage);
		iv_voltage_regulator = (ImageView) findViewById(R.id.iv_voltage_regulator);
		iv_hose = (ImageView) findViewById(R.id.iv_hose);
		iv_hard_tube = (ImageView) findViewById(R.id.iv_hard_tube);
		iv_cylinder = (ImageView) findViewById(R.id.iv_cylinder);
		iv_kitchen = (ImageView) findViewById(R.id.iv_kitchen);
		iv_water_heater = (ImageView) findViewById(R.id.iv_water_heater);

		rg_shifoulouqi = (RadioGroup) findViewById(R.id.rg_shifoulouqi);// 有无漏气
		rg_mifengquan = (RadioGroup) findViewById(R.id.rg_mifengquan);// 密封圈
		rg_ruanguanleixing = (RadioGroup) findViewById(R.id.rg_ruanguanleixing);// 软管类型
		rg_shifouguanka = (RadioGroup) findViewById(R.id.rg_shifouguanka);// 是否有管卡
		rg_guankashifoulaokao = (RadioGroup) findViewById(R.id.rg_guankashifoulaokao);// 管卡是否松动或老化
		rg_jietoushifoulouqi = (RadioGroup) findViewById(R.id.rg_jietoushifoulouqi);// 接头是否漏气
		rg_shifoulaohua = (RadioGroup) findViewById(R.id.rg_shifoulaohua);// 是否老化
		rg_changdu = (RadioGroup) findViewById(R.id.rg_changdu);// 长度
		rg_youwujietou = (RadioGroup) findViewById(R.id.rg_youwujietou);// 有无接头
		rg_caizhi = (RadioGroup) findViewById(R.id.rg_caizhi);// 材质
		rg_fangfu = (RadioGroup) findViewById(R.id.rg_fangfu);// 防腐
		rg_pushefangshi = (RadioGroup) findViewById(R.id.rg_pushefangshi);// 铺设方式
		rg_youwulouqi = (RadioGroup) findViewById(R.id.rg_youwulouqi);// 有无漏气
		rg_gangpingxinghao = (RadioGroup) findViewById(R.id.rg_gangpingxinghao);// 钢瓶规格
		rg_jiaofashifoulouqi = (RadioGroup) findViewById(R.id.rg_jiaofashifoulouqi);// 角阀是否漏气
		rg_shifouyouerweima = (RadioGroup) findViewById(R.id.rg_shifouyouerweima);// 是否有二维码
		rg_cunfangzhuangtaihuanjing = (RadioGroup) findViewById(R.id.rg_cunfangzhuangtaihuanjing);// 存放状态环境
		rg_shifouyouzaoju = (RadioGroup) findViewById(R.id.rg_shifouyouzaoju);// 有无灶具
		rg_shiyongzhuangtai = (RadioGroup) findViewById(R.id.rg_shiyongzhuangtai);// 使用状态
		rg_xihuobaohuzhuangzhi = (RadioGroup) findViewById(R.id.rg_xihuobaohuzhuangzhi);// 熄火保护装置
		rg_shifouchaoqi = (RadioGroup) findViewById(R.id.rg_shifouchaoqi);// 是否超期
		rg_xianjieguanleixing = (RadioGroup) findViewById(R.id.rg_xianjieguanleixing);// 连接管类型
		rg_xianjieguanshifoulouqi = (RadioGroup) findViewById(R.id.rg_xianjieguanshifoulouqi);// 接头是否漏气
		rg_shifouyoureshuiqi = (RadioGroup) findViewById(R.id.rg_shifouyoureshuiqi);// 是否有热水器
		rg_ruanguanlianjiefangshi = (RadioGroup) findViewById(R.id.rg_ruanguanlianjiefangshi);

		rg_reshuiqizhuangtai = (RadioGroup) findViewById(R.id.rg_reshuiqizhuangtai);// 使用状态
		rg_reshuiqi_anzhuangweizhi = (RadioGroup) findViewById(R.id.rg_reshuiqi_anzhuangweizhi);// 安装位置
		rg_reshuiqi_shifouchaoqi = (RadioGroup) findViewById(R.id.rg_reshuiqi_shifouchaoqi);// 是否超期
		rg_reshuiqi_xianjieguanleixing = (RadioGroup) findViewById(R.id.rg_reshuiqi_xianjieguanleixing);// 连接管类型
		rg_reshuiqi_shifoulouqi = (RadioGroup) findViewById(R.id.rg_reshuiqi_shifoulouqi);// 是否漏气
		rg_reshuiqi_xianjieguanlianjiefangshi = (RadioGroup) findViewById(R.id.rg_reshuiqi_xianjieguanlianjiefangshi);// 管连接方式
		rg_reshuiqi_paiyanfangshi = (RadioGroup) findViewById(R.id.rg_reshuiqi_paiyanfangshi);// 排烟方式
		rg_reshuiqi_yandaoanzhuang = (RadioGroup) findViewById(R.id.rg_reshuiqi_yandaoanzhuang);// 烟道安装
		rg_youwuzhenggaixiang = (RadioGroup) findViewById(R.id.rg_youwuzhenggaixiang);// 有无整改单

		et_checkleakage = (EditText) findViewById(R.id.et_checkleakage);
		et_voltage_regulator_model = (EditText) findViewById(R.id.et_voltage_regulator_model);
		et_shiyongzhouqi = (EditText) findViewById(R.id.et_shiyongzhouqi);
		et_pingpaixinghao = (EditText) findViewById(R.id.et_pingpaixinghao);
		et_zhenggaidanbianhao = (EditText) findViewById(R.id.et_zhenggaidanbianhao);
		et_count = (EditText) findViewById(R.id.et_count);
		et_reshuiqipingpaixinghao = (EditText) findViewById(R.id.et_reshuiqipingpaixinghao);
		et_voltage_regulator_date = (EditText) findViewById(R.id.et_voltage_regulator_date);
		et_voltage_regulator_date.setOnClickListener(this);

		et_chushihuashiyongshijian = (EditText) findViewById(R.id.et_chushihuashiyongshijian);
		et_chushihuashiyongshijian.setOnClickListener(this);

		et_heater_chushishiyongshijian = (EditText) findViewById(R.id.et_heater_chushishiyongshijian);
		et_heater_chushishiyongshijian.setOnClickListener(this);

		tv_pressure_time = (TextView) findViewById(R.id.tv_pressure_time);
		tv_pressure_time.setOnClickListener(this);

		tv_hose_time = (TextView) findViewById(R.id.tv_hose_time);
		tv_hose_time.setOnClickListener(this);
		sp_result = (Spinner) findViewById(R.id.sp_result);
		cb_safe1 = (CheckBox) findViewById(R.id.cb_safe1);
		cb_safe2 = (CheckBox) findViewById(R.id.cb_safe2);
		cb_safe3 = (CheckBox) findViewById(R.id.cb_safe3);
		ll_btn_confirm = (LinearLayout) findViewById(R.id.ll_btn_confirm);
		ll_btn_confirm.setOnClickListener(this);

		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		rg_shifoulouqi.setOnCheckedChangeListener(this);
		rg_mifengquan.setOnCheckedChangeListener(this);
		rg_ruanguanleixing.setOnCheckedChangeListener(this);
		rg_shifouguanka.setOnCheckedChangeListener(this);
		rg_guankashifoulaokao.setOnCheckedChangeListener(this);
		rg_jietoushifoulouqi.setOnCheckedChangeListener(this);
		rg_shifoulaohua.setOnCheckedChangeListener(this);
		rg_changdu.setOnCheckedChangeListener(this);
		rg_youwujietou.setOnCheckedChangeListener(this);
		rg_caizhi.setOnCheckedChangeListener(this);
		rg_fangfu.setOnCheckedChangeListener(this);
		rg_pushefangshi.setOnCheckedChangeListener(this);
		rg_youwulouqi.setOnCheckedChangeListener(this);
		rg_gangpingxinghao.setOnCheckedChangeListener(this);
		rg_jiaofashifoulouqi.setOnCheckedChangeListener(this);
		rg_shifouyouerweima.setOnCheckedChangeListener(this);
		rg_cunfangzhuangtaihuanjing.setOnCheckedChangeListener(this);
		rg_shifouyouzaoju.setOnCheckedChangeListener(this);
		rg_shiyongzhuangtai.setOnCheckedChangeListener(this);
		rg_xihuobaohuzhuangzhi.setOnCheckedChangeListener(this);
		rg_shifouchaoqi.setOnCheckedChangeListener(this);
		rg_xianjieguanleixing.setOnCheckedChangeListener(this);
		rg_xianjieguanshifoulouqi.setOnCheckedChangeListener(this);
		rg_shifouyoureshuiqi.setOnCheckedChangeListener(this);
		rg_ruanguanlianjiefangshi.setOnCheckedChangeListener(this);
		rg_reshuiqizhuangtai.setOnCheckedChangeListener(this);
		rg_reshuiqi_anzhuangweizhi.setOnCheckedChangeListener(this);
		rg_reshuiqi_shifouchaoqi.setOnCheckedChangeListener(this);
		rg_reshuiqi_xianjieguanleixing.setOnCheckedChangeListener(this);
		rg_reshuiqi_shifoulouqi.setOnCheckedChangeListener(this);
		rg_reshuiqi_xianjieguanlianjiefangshi.setOnCheckedChangeListener(this);
		rg_reshuiqi_paiyanfangshi.setOnCheckedChangeListener(this);
		rg_reshuiqi_yandaoanzhuang.setOnCheckedChangeListener(this);
		rg_youwuzhenggaixiang.setOnCheckedChangeListener(this);

		setSpinner();

		// ----检漏----
		leakInspectionHasLeak = false;
		// Leak details start hidden while leakInspectionHasLeak is false; the handler for
		// rg_shifoulouqi shows them again.
		ll_jianlou.setVisibility(View.GONE);
		gasketRing = 0;// 密封圈
		flexibleHoseType = 0;// 软管类型
		hasPipeStrap = true;// 有无管卡
		pipeStrapFixed = true;// 管卡松动是否老化
		jointHasLeak = false;// 接头是否漏气
		ageing = false;// 是否老化
		lengthType = 0;// 长度
		hasJointMiddle = false;// 有无接头
		// materialType starts at 1 and cylinderSpec at 4 rather than 0, so an untouched material
		// or cylinder group submits those codes.
		materialType = 1;// 材质
		antiCorrision = 0;// 防腐
		layingType = 0;// 铺设方式
		hasLeak = false;// 有无漏气
		cylinderSpec = 4;// 钢瓶规格
		angleValveHasLeak = false;// 角阀是否漏气
		hasQrCode = true;// 有无二维码
		storageEnvType = 0;// 存放点环境
		hasCookingUtensil = true;// 有无灶具
		usageStatus = true;// 使用状态
		hasFlameoutSafeguard = true;// 是否有熄火保护装置
		isOverdue = false;// 灶具使用是否超期
		linkTubeType = 0;// 连接管类型
		cookerHasLeak = false;// 接头是否漏气
		flexibleTubeLinkType = 0;// 软管连接方式
		hasHeater = true;// 有无热水器
		heaterUsageStatus = true;// 使用状态
		// An untouched installation-location group submits code 3.
		setupLocation = 3;// 安装位置
		heaterIsOverdue = false;// 热水器使用是否超期
		heaterLinkTubeType = 0;// 连接管类型
		heaterHasLeak = false;// 接头是否漏气
		heaterFlexibleTubeLinkType = 0;// 软管连接方式
		ventilationType = 0;// 排烟方式
		flueSetuoType = 0;// 烟道安装
		has = false;// 有无整改单
		// Matches the spinner's starting position 1 chosen in setSpinner.
		validity = 1;// 有效性

		// The rectification number box starts hidden while has is false.
		ll_zhenggaidan.setVisibility(View.GONE);

		// Posted so it runs after layout, when getMeasuredHeight returns the real header height
		// instead of 0.
		ll_checkleakage.post(new Runnable() {

			@Override
			public void run() {

				viewHeigth = ll_checkleakage.getMeasuredHeight();
			}
		});
	}

	/**
	 * packageData and updateSecurity run inside the first runnable, and the second runnable,
	 * posted after the call returns, acts on the Result status; every branch ends by hiding the
	 * loading dialog that onClick showed.
	 */
	private void postData() {

		x.task().run(new Runnable() {
			@Override
			public void run() {

				final Result result = HttpHelper.getInstance().updateSecurity(
						packageData());
				x.task().post(new Runnable() {

					@Override
					public void run() {

						// Success deletes the photo files and blanks all seven stored image paths
						// before finish, so the next inspection starts with no photos.
						if (Result.Status_Success == result.getStatus()) {

							ToastUtil.showErr("提交成功！");

							deleteFile();

							SharedPreferencesUtil.getInstance().save(
									SharedPreferencesUtil.K_IMG1, "");
							SharedPreferencesUtil.getInstance().save(
									SharedPreferencesUtil.K_IMG2, "");
							SharedPreferencesUtil.getInstance().save(
									SharedPreferencesUtil.K_IMG3, "");
							SharedPreferencesUtil.getInstance().save(
									SharedPreferencesUtil.K_IMG4, "");
							SharedPreferencesUtil.getInstance().save(
									SharedPreferencesUtil.K_IMG5, "");
							SharedPreferencesUtil.getInstance().save(
									SharedPreferencesUtil.K_IMG6, "");
							SharedPreferencesUtil.getInstance().save(
									SharedPreferencesUtil.K_IMG7, "");

							finish();
						} else if (Result.Status_Fail == result.getStatus()) {
							Toast.makeText(Act_Resident_Security_Check.this,
									"提交失败:" + result.getStatusText(),
									Toast.LENGTH_LONG).show();
						} else if (ExceptionUtil.Status_Exception_NetWork == result
								.getStatus()) {
							ToastUtil
									.showErr(getResources().getString(
											R.string.exception_network));
						} else if (ExceptionUtil.Status_TimeOut_Exception == result
								.getStatus()) {
							ToastUtil
									.showErr(getResources().getString(
											R.string.exception_timeout_network));
						} else if (ExceptionUtil.Status_Exception == result
								.getStatus()) {
							Toast.makeText(Act_Resident_Security_Check.this,
									"提交失败:" + result.getStatusText(),
									Toast.LENGTH_LONG).show();
						}
						DialogUtil.getInstance().loadingHide();
					}
				});
			}
		});
	}

	/**
	 * Fills the result spinner with fail, pass and recheck; the position is used directly as
	 * validity, so reordering this array would change the submitted codes.
	 */
	private void setSpinner() {
		String[] result = { "不合格", "合格", "需复检" };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				Act_Resident_Security_Check.this,
				R.layout.myspinner_item, result);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_result.setAdapter(adapter);
		// Starts on position 1, matching validity = 1 from initView.
		sp_result.setSelection(1, true);
		sp_result.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0:
					validity = 0;// 不合格
					break;
				case 1:
					validity = 1;// 合格
					break;
				case 2:
					validity = 2;// 需复检
					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Reads the three boxes as binary digits with the first box most significant: checked,
	 * unchecked, checked gives "101", which Integer.valueOf(s, 2) turns into 5; the result always
	 * lies between 0 and 7.
	 */
	private void setCheckBox() {
		String a = cb_safe1.isChecked() ? "1" : "0";
		String b = cb_safe2.isChecked() ? "1" : "0";
		String c = cb_safe3.isChecked() ? "1" : "0";
		String s = a + b + c;

		// 二进制转10进制存储
		Integer it = Integer.valueOf(s, 2);
		// The toString and parseInt round trip gives back the same int.
		safetyPropagandaType = Integer.parseInt(it.toString());

	}

	/**
	 * Handles the confirm button and five date fields; each date field opens a picker set to
	 * today, guarded by isFastDoubleClick so a quick second tap does not open another picker.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_chushihuashiyongshijian:
			if (!ButtonUtils.isFastDoubleClick()) {
				// The type flags show year, month and day and hide hour, minute and second;
				// tapping outside does not dismiss the picker.
				TimePickerView pvTime = new TimePickerView.Builder(
						Act_Resident_Security_Check.this,
						new OnTimeSelectListener() {

							@Override
							public void onTimeSelect(Date date, View v) {

								// The text written here is what getData reads back, so this box's
								// text is the value submitted.
								usageStartDate = DateUtil.getYearMonthDate(date);
								et_chushihuashiyongshijian
										.setText(usageStartDate);
							}
						})
						.setType(new boolean[] { true, true, true, false,
								false, false })
						.setOutSideCancelable(false).build();
				pvTime.setDate(Calendar.getInstance());
				pvTime.show();
			}
			break;
		// Order matters: the loading dialog is shown, getData copies the text fields, setCheckBox
		// computes the bitmask, and checkNoData validates; a passing form goes to postData, which
		// hides the dialog later, otherwise it is hidden here.
		case R.id.ll_btn_confirm:
			if (!ButtonUtils.isFastDoubleClick(R.id.ll_btn_confirm)) {
				DialogUtil.getInstance().loadingShow(
						Act_Resident_Security_Check.this, "提交中...");
				getData();
				setCheckBox();
				if (checkNoData()) {
					postData();
				} else {
					DialogUtil.getInstance().loadingHide();
				}
			}
			break;
		case R.id.et_heater_chushishiyongshijian:
			if (!ButtonUtils.isFastDoubleClick()) {

				TimePickerView pvTime = new TimePickerView.Builder(
						Act_Resident_Security_Check.this,
						new OnTimeSelectListener() {

							@Override
							public void onTimeSelect(Date date, View v) {

								// 热水器投用时间
								heaterUsageStartDate = DateUtil
										.getYearMonthDate(date);
								et_heater_chushishiyongshijian
										.setText(heaterUsageStartDate);
							}
						})
						.setType(new boolean[] { true, true, true, false,
								false, false }).setOutSideCancelable(false)
						.build();
				pvTime.setDate(Calendar.getInstance());
				pvTime.show();
			}
			break;
		case R.id.tv_pressure_time:
			if (!ButtonUtils.isFastDoubleClick()) {
				TimePickerView pvTime = new TimePickerView.Builder(
						Act_Resident_Security_Check.this,
						new OnTimeSelectListener() {

							@Override
							public void onTimeSelect(Date date, View v) {
								// prvSetupDate is set only here or by its dialog listener, because
								// getData does not re-read tv_pressure_time.
								prvSetupDate = DateUtil.getYearMonthDate(date);
								tv_pressure_time.setText(prvSetupDate);
							}
						})
						.setType(new boolean[] { true, true, true, false,
								false, false }).setOutSideCancelable(false)
						.build();
				pvTime.setDate(Calendar.getInstance());
				pvTime.show();
			}
			break;
		case R.id.tv_hose_time:
			if (!ButtonUtils.isFastDoubleClick()) {
				TimePickerView pvTime = new TimePickerView.Builder(
						Act_Resident_Security_Check.this,
						new OnTimeSelectListener() {

							@Override
							public void onTimeSelect(Date date, View v) {
								rubberSetupDate = DateUtil.getYearMonthDate(date);
								tv_hose_time.setText(rubberSetupDate);
							}
						})
						.setType(new boolean[] { true, true, true, false,
								false, false }).setOutSideCancelable(false)
						.build();
				pvTime.setDate(Calendar.getInstance());
				pvTime.show();
			}
			break;
		case R.id.et_voltage_regulator_date:
			if (!ButtonUtils.isFastDoubleClick()) {
				TimePickerView pvTime = new TimePickerView.Builder(
						Act_Resident_Security_Check.this,
						new OnTimeSelectListener() {

							@Override
							public void onTimeSelect(Date date, View v) {
								manufactureDate = DateUtil.getYearMonthDate(date);
								et_voltage_regulator_date
										.setText(manufactureDate);
							}
						})
						.setType(new boolean[] { true, true, true, false,
								false, false }).setOutSideCancelable(false)
						.build();
				pvTime.setDate(Calendar.getInstance());
				pvTime.show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the upload body from fields filled by onCheckedChanged, getData, setCheckBox and
	 * checkNoData, so it must run after them. Each equipment object goes into one Detail, which
	 * EnterSecurity carries with the photos, dates, result, barcode, customer, station, inspector
	 * and current time; Gson serializes the whole tree.
	 */
	private String packageData() {
		// 灶具
		Cooker cooker = new Cooker();
		// 钢瓶
		Cylinder cylinder = new Cylinder();
		// 软管
		FlexibleHose flexibleHose = new FlexibleHose();
		// 检漏
		LeakInspection leakInspection = new LeakInspection();
		// 调压器
		PressureRegualtor pressureRegualtor = new PressureRegualtor();
		// 整改单
		Rectification rectification = new Rectification();
		// 硬管
		RigidTube rigidTube = new RigidTube();
		// 热水器
		WaterHeater waterHeater = new WaterHeater();

		Detail Detail = new Detail();

		cooker.setFlexibleTubeLinkType(flexibleTubeLinkType);
		cooker.setHasCookingUtensil(hasCookingUtensil);
		cooker.setHasFlameoutSafeguard(hasFlameoutSafeguard);
		cooker.setHasLeak(cookerHasLeak);
		cooker.setIsOverdue(isOverdue);
		cooker.setLinkTubeType(linkTubeType);
		cooker.setSpec(cookerSpec);
		cooker.setUsageStartDate(usageStartDate);
		cooker.setUsageStatus(usageStatus);

		cylinder.setSpec(cylinderSpec);
		cylinder.setAngleValveHasLeak(angleValveHasLeak);
		cylinder.setHasQrCode(hasQrCode);
		cylinder.setStorageEnvType(storageEnvType);
		// The barcode refreshed in checkNoData is sent twice, on the cylinder and on the top-level
		// record.
		cylinder.setBarcode(barcode);// 检漏条码

		flexibleHose.setAgeing(ageing);
		flexibleHose.setHasJointMiddle(hasJointMiddle);
		flexibleHose.setHasPipeStrap(hasPipeStrap);
		flexibleHose.setJointHasLeak(jointHasLeak);
		flexibleHose.setLengthType(lengthType);
		flexibleHose.setPipeStrapFixed(pipeStrapFixed);
		flexibleHose.setServiceCycle(serviceCycle);
		flexibleHose.setType(flexibleHoseType);

		leakInspection.setHasLeak(leakInspectionHasLeak);
		leakInspection.setLeakPoint(leakPoint);

		pressureRegualtor.setGasketRing(gasketRing);
		pressureRegualtor.setManufactureDate(manufactureDate);// 出厂日期
		pressureRegualtor.setSpec(spec);

		rectification.setHas(has);
		rectification.setItemNo(itemNo);// 整改单编号

		rigidTube.setHasLeak(hasLeak);
		rigidTube.setAntiCorrisionType(antiCorrision);
		rigidTube.setLayingType(layingType);
		rigidTube.setMaterialType(materialType);

		waterHeater.setHasLeak(heaterHasLeak);
		waterHeater.setSpec(heaterSpec);// 热水器品牌规格型号
		// countString is dereferenced directly, so getData must have run first; a non-numeric
		// value makes Integer.valueOf throw NumberFormatException.
		if (!countString.equals("")) {
			count = Integer.valueOf(countString);
			waterHeater.setNumber(count);
		}

		waterHeater.setFlexibleTubeLinkType(heaterFlexibleTubeLinkType);
		waterHeater.setFlueSetupType(flueSetuoType);
		waterHeater.setHasHeater(hasHeater);
		waterHeater.setIsOverdue(heaterIsOverdue);
		waterHeater.setLinkTubeType(heaterLinkTubeType);
		waterHeater.setSetupLocation(setupLocation);
		waterHeater.setUsageStartDate(heaterUsageStartDate);
		waterHeater.setUsageStatus(heaterUsageStatus);
		waterHeater.setVentilationType(ventilationType);

		Detail.setCooker(cooker);
		Detail.setCylinder(cylinder);
		Detail.setFlexibleHose(flexibleHose);
		Detail.setLeakInspection(leakInspection);
		Detail.setPressureRegualtor(pressureRegualtor);
		Detail.setRectification(rectification);
		Detail.setRigidTube(rigidTube);
		Detail.setWaterHeater(waterHeater);
		Detail.setSafetyPropagandaType(safetyPropagandaType);

		EnterSecurity security = new EnterSecurity();

		// filelist is a field reused across submissions, so it is cleared first; an unset key adds
		// an empty string, which keeps the list at exactly seven entries.
		filelist.clear();
		filelist.add(SharedPreferencesUtil.getInstance().getString(
				SharedPreferencesUtil.K_IMG1, ""));
		filelist.add(SharedPreferencesUtil.getInstance().getString(
				SharedPreferencesUtil.K_IMG2, ""));
		filelist.add(SharedPreferencesUtil.getInstance().getString(
				SharedPreferencesUtil.K_IMG3, ""));
		filelist.add(SharedPreferencesUtil.getInstance().getString(
				SharedPreferencesUtil.K_IMG4, ""));
		filelist.add(SharedPreferencesUtil.getInstance().getString(
				SharedPreferencesUtil.K_IMG5, ""));
		filelist.add(SharedPreferencesUtil.getInstance().getString(
				SharedPreferencesUtil.K_IMG6, ""));
		filelist.add(SharedPreferencesUtil.getInstance().getString(
				SharedPreferencesUtil.K_IMG7, ""));
		security.setImages(filelist);

		security.setDetail(Detail);
		security.setPrvSetupDate(prvSetupDate);
		security.setRubberSetupDate(rubberSetupDate);
		security.setValidity(validity);
		security.setBarcode(barcode);
		// CustomerId comes from the launching Intent; getStringExtra returns null when it was not
		// supplied.
		security.setCustomerId(getIntent().getStringExtra("CustomerId"));
		security.setCorpCode(SharedPreferencesUtil.getInstance().getString(
				SharedPreferencesUtil.K_STATION_CODE));
		security.setInspectorId(inspectorId);
		// Local device time, formatted to the second.
		security.setInspectionTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date()));

		return new Gson().toJson(security);
	}

	/**
	 * Deletes img1.png through img7.png at the root of external storage when present; a missing
	 * file is skipped, and the boolean from delete is not checked.
	 */
	private void deleteFile() {
		File file = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator + "img1.png");
		if (file.exists()) {
			file.delete();
		}
		File file2 = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator + "img2.png");
		if (file2.exists()) {
			file2.delete();
		}
		File file3 = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator + "img3.png");
		if (file3.exists()) {
			file3.delete();
		}
		File file4 = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator + "img4.png");
		if (file4.exists()) {
			file4.delete();
		}
		File file5 = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator + "img5.png");
		if (file5.exists()) {
			file5.delete();
		}
		File file6 = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator + "img6.png");
		if (file6.exists()) {
			file6.delete();
		}
		File file7 = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator + "img7.png");
		if (file7.exists()) {
			file7.delete();
		}
	}


	/**
	 * Each dialog-style listener stores the picked year, month and day, formats them with getDate,
	 * writes the text into its field and view, and re-enables that view.
	 */
	private OnDateSetListener onManufactureDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			dateYear = year;
			dateMonth = month;
			dateDay = day;
			manufactureDate = getDate(day, month, year);

			et_voltage_regulator_date.setText(manufactureDate);
			et_voltage_regulator_date.setEnabled(true);
		}
	};

	/**
	 * Cooker start date; getData later overwrites usageStartDate with the box text, which matches
	 * what is set here.
	 */
	private OnDateSetListener onCookerDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			dateYear = year;
			dateMonth = month;
			dateDay = day;
			usageStartDate = getDate(day, month, year);

			et_chushihuashiyongshijian.setText(usageStartDate);
			et_chushihuashiyongshijian.setEnabled(true);
		}
	};

	private OnDateSetListener onHeaterDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			dateYear = year;
			dateMonth = month;
			dateDay = day;
			heaterUsageStartDate = getDate(day, month, year);

			et_heater_chushishiyongshijian.setText(heaterUsageStartDate);
			et_heater_chushishiyongshijian.setEnabled(true);
		}
	};

	/**
	 * Regulator start date; this and the picker in onClick are the only writers of prvSetupDate.
	 */
	private OnDateSetListener onPRVDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			dateYear = year;
			dateMonth = month;
			dateDay = day;
			prvSetupDate = getDate(day, month, year);

			tv_pressure_time.setText(prvSetupDate);
			tv_pressure_time.setEnabled(true);
		}
	};

	/**
	 * Hose start date; this and the picker in onClick are the only writers of rubberSetupDate.
	 */
	private OnDateSetListener onRubberDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			dateYear = year;
			dateMonth = month;
			dateDay = day;
			rubberSetupDate = getDate(day, month, year);

			tv_hose_time.setText(rubberSetupDate);
			tv_hose_time.setEnabled(true);
		}
	};

	/**
	 * Builds year-month-day by hand: month and day below 10 get a leading zero, so month index 2
	 * and day 7 give "-03-07", and month index 10 with day 15 give "-11-15".
	 */
	private String getDate(int day, int m, int year) {
		StringBuffer date = new StringBuffer();
		// DatePicker months are zero-based, so the value is raised by one before formatting.
		m++;
		if (m < 10) {
			if (day < 10)
				date.append(year).append("-").append("0").append(m).append("-")
						.append("0").append(day);
			else
				date.append(year).append("-").append("0").append(m).append("-")
						.append(day);
		} else {
			if (day < 10)
				date.append(year).append("-").append(m).append("-").append("0")
						.append(day);
			else
				date.append(year).append("-").append(m).append("-").append(day);
		}
		return date.toString();
	}

	/**
	 * Copies every text input into its string field; checkNoData and packageData read these
	 * fields, so this must run before them.
	 */
	private void getData() {
		leakPoint = et_checkleakage.getText().toString();// 检漏
		spec = et_voltage_regulator_model.getText().toString();// 调压器型号
		serviceCycle = et_shiyongzhouqi.getText().toString();// 使用周期
		cookerSpec = et_pingpaixinghao.getText().toString();// 灶具品牌型号
		itemNo = et_zhenggaidanbianhao.getText().toString();// 整改单编号
		countString = et_count.getText().toString();
		heaterSpec = et_reshuiqipingpaixinghao.getText().toString();// 热水器品牌规格型号
		// These three dates overwrite what the pickers stored, so the box text is what gets
		// submitted even if it was never picked.
		manufactureDate = et_voltage_regulator_date.getText().toString();// 出厂日期
		usageStartDate = et_chushihuashiyongshijian.getText().toString();
		// 热水器投用日期
		heaterUsageStartDate = et_heater_chushishiyongshijian.getText()
				.toString();
	}

	/**
	 * Answer to the main leak question; true shows the leak details and makes leakPoint required
	 * in checkNoData.
	 */
	private boolean leakInspectionHasLeak;
	private String countString;// 热水器数量
	/**
	 * Three-bit value from setCheckBox, copied into Detail by packageData.
	 */
	private int safetyPropagandaType;

	/**
	 * Dispatches on the group id, then on the checked button id, writing the code for that button;
	 * a checkedId not listed, such as -1 after clearCheck, leaves the field unchanged.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (group.getId()) {
		// Yes shows ll_jianlou and makes the leak point required; no hides it, but any typed leak
		// point is still read by getData and packaged.
		case R.id.rg_shifoulouqi:// 是否漏气
			switch (checkedId) {
			case R.id.rb_shifoulouqi0: // 是
				leakInspectionHasLeak = true;
				ll_jianlou.setVisibility(View.VISIBLE);
				break;
			case R.id.rb_shifoulouqi1: // 否
				leakInspectionHasLeak = false;
				ll_jianlou.setVisibility(View.GONE);
				break;
			}
			break;
		case R.id.rg_mifengquan:// 密封圈
			switch (checkedId) {
			case R.id.rb_mifengquan0:
				gasketRing = 0;
				break;
			case R.id.rb_mifengquan1:
				gasketRing = 1;
				break;
			case R.id.rb_mifengquan2:
				gasketRing = 2;
				break;
			case R.id.rb_mifengquan3:
				gasketRing = 3;
				break;
			case R.id.rb_mifengquan4:
				gasketRing = 4;
				break;
			}
			break;
		case R.id.rg_ruanguanleixing:// 软管类型
			switch (checkedId) {
			case R.id.rb_ruanguanleixing0:
				flexibleHoseType = 0;
				break;
			case R.id.rb_ruanguanleixing1:
				flexibleHoseType = 1;
				break;
			case R.id.rb_ruanguanleixing2:
				flexibleHoseType = 2;
				break;
			case R.id.rb_ruanguanleixing3:
				flexibleHoseType = 3;
				break;
			}
			break;
		case R.id.rg_shifouguanka:// 是否有管卡
			switch (checkedId) {
			case R.id.rb_shifouguanka0:// 是
				hasPipeStrap = true;
				break;
			case R.id.rb_shifouguanka1:// 否
				hasPipeStrap = false;
				break;
			}
			break;
		case R.id.rg_guankashifoulaokao:// 管卡是否松动或老化
			switch (checkedId) {
			case R.id.rb_guankashifoulaokao0:
				pipeStrapFixed = true;
				break;
			case R.id.rb_guankashifoulaokao1:
				pipeStrapFixed = false;
				break;
			}
			break;
		case R.id.rg_jietoushifoulouqi:// 接头是否漏气
			switch (checkedId) {
			case R.id.rb_jietoushifoulouqi0: // 是
				jointHasLeak = true;
				break;
			case R.id.rb_jietoushifoulouqi1: // 否
				jointHasLeak = false;
				break;
			}
			break;
		case R.id.rg_shifoulaohua:// 是否老化
			switch (checkedId) {
			case R.id.rb_shifoulaohua0:
				ageing = true;
				break;
			case R.id.rb_shifoulaohua1:
				ageing = false;
				break;
			}
			break;
		case R.id.rg_changdu:// 长度
			switch (checkedId) {
			case R.id.rb_changdu0:
				lengthType = 0;
				break;
			case R.id.rb_changdu1:
				lengthType = 1;
				break;
			}
			break;
		case R.id.rg_youwujietou:// 有无接头
			switch (checkedId) {
			case R.id.rb_youwujietou0:
				hasJointMiddle = true;// 有
				break;
			case R.id.rb_youwujietou1:
				hasJointMiddle = false;// 无
				break;
			}
			break;
		case R.id.rg_caizhi:// 材质
			switch (checkedId) {
			case R.id.rb_caizhi0:
				materialType = 0;
				break;
			case R.id.rb_caizhi1:
				materialType = 1;
				break;
			case R.id.rb_caizhi2:
				materialType = 2;
				break;
			case R.id.rb_caizhi3:
				materialType = 3;
				break;
			}
			break;
		case R.id.rg_fangfu:// 防腐
			switch (checkedId) {
			case R.id.rb_fangfu0:
				antiCorrision = 0;
				break;
			case R.id.rb_fangfu1:
				antiCorrision = 1;
				break;
			case R.id.rb_fangfu2:
				antiCorrision = 2;
				break;
			}
			break;
		case R.id.rg_pushefangshi:// 铺设方式
			switch (checkedId) {
			case R.id.rb_pushefangshi0:
				layingType = 0;
				break;
			case R.id.rb_pushefangshi1:
				layingType = 1;
				break;
			case R.id.rb_pushefangshi2:
				layingType = 2;
				break;
			}
			break;
		case R.id.rg_youwulouqi:// 有无漏气
			switch (checkedId) {
			case R.id.rb_youwulouqi0:
				hasLeak = true;// 有
				break;
			case R.id.rb_youwulouqi1:
				hasLeak = false;// 无
				break;
			}
			break;
		// Eight buttons map to codes 0 through 7.
		case R.id.rg_gangpingxinghao:// 钢瓶规格
			switch (checkedId) {
			case R.id.rb_gangpingxinghao0:
				cylinderSpec = 0;
				break;
			case R.id.rb_gangpingxinghao1:
				cylinderSpec = 1;
				break;
			case R.id.rb_gangpingxinghao2:
				cylinderSpec = 2;
				break;
			case R.id.rb_gangpingxinghao3:
				cylinderSpec = 3;
				break;
			case R.id.rb_gangpingxinghao4:
				cylinderSpec = 4;
				break;
			case R.id.rb_gangpingxinghao5:
				cylinderSpec = 5;
				break;
			case R.id.rb_gangpingxinghao6:
				cylinderSpec = 6;
				break;
			case R.id.rb_gangpingxinghao7:
				cylinderSpec = 7;
				break;
			}
			break;
		case R.id.rg_jiaofashifoulouqi:// 角阀是否漏气
			switch (checkedId) {
			case R.id.rb_jiaofashifoulouqi0:
				angleValveHasLeak = true;// 是
				break;
			case R.id.rb_jiaofashifoulouqi1:
				angleValveHasLeak = false;// 否
				break;
			}
			break;
		case R.id.rg_shifouyouerweima:// 是否有二维码
			switch (checkedId) {
			case R.id.rb_shifouyouerweima0:
				hasQrCode = true;// 是
				break;
			case R.id.rb_shifouyouerweima1:
				hasQrCode = false;// 否
				break;
			}
			break;
		case R.id.rg_cunfangzhuangtaihuanjing:// 存放状态环境
			switch (checkedId) {
			case R.id.rb_cunfangzhuangtaihuanjing0:
				storageEnvType = 0;
				break;
			case R.id.rb_cunfangzhuangtaihuanjing1:
				storageEnvType = 1;
				break;
			case R.id.rb_cunfangzhuangtaihuanjing2:
				storageEnvType = 2;
				break;
			case R.id.rb_cunfangzhuangtaihuanjing3:
				storageEnvType = 3;
				break;
			case R.id.rb_cunfangzhuangtaihuanjing4:
				storageEnvType = 4;
				break;
			case R.id.rb_cunfangzhuangtaihuanjing5:
				storageEnvType = 5;
				break;
			case R.id.rb_cunfangzhuangtaihuanjing6:
				storageEnvType = 6;
				break;
			}
			break;
		// Also shows or hides the cooker block; hiding it does not reset the cooker answers, which
		// are still packaged.
		case R.id.rg_shifouyouzaoju:// 有无灶具
			switch (checkedId) {
			case R.id.rb_shifouyouzaoju0:
				hasCookingUtensil = true;// 是
				ll_cooker.setVisibility(View.VISIBLE);
				break;
			case R.id.rb_shifouyouzaoju1:
				hasCookingUtensil = false;// 否
				ll_cooker.setVisibility(View.GONE);
				break;
			}
			break;
		case R.id.rg_shiyongzhuangtai:// 使用状态
			switch (checkedId) {
			case R.id.rb_shiyongzhuangtai0:
				usageStatus = true;// 使用
				break;
			case R.id.rb_shiyongzhuangtai1:
				usageStatus = false;// 未使用
				break;
			}
			break;
		case R.id.rg_xihuobaohuzhuangzhi:// 熄火保护装置
			switch (checkedId) {
			case R.id.rb_xihuobaozhuangzhi0:
				hasFlameoutSafeguard = true;// 有
				break;
			case R.id.rb_xihuobaozhuangzhi1:
				hasFlameoutSafeguard = false;// 无
				break;
			}
			break;
		case R.id.rg_shifouchaoqi:// 灶具使用是否超期
			switch (checkedId) {
			case R.id.rb_shifouchaoqi0:
				isOverdue = true;// 是
				break;
			case R.id.rb_shifouchaoqi1:
				isOverdue = false;// 否
				break;
			}
			break;
		case R.id.rg_xianjieguanleixing:// 连接管类型
			switch (checkedId) {
			case R.id.rb_xianjieguanleixing0:
				linkTubeType = 0;
				break;
			case R.id.rb_xianjieguanleixing1:
				linkTubeType = 1;
				break;
			}
			break;
		case R.id.rg_xianjieguanshifoulouqi:// 接头是否漏气
			switch (checkedId) {
			case R.id.rb_xianjieguanshifoulouqi0:
				cookerHasLeak = true;// 是
				break;
			case R.id.rb_xianjieguanshifoulouqi1:
				cookerHasLeak = false;// 否
				break;
			}
			break;
		case R.id.rg_ruanguanlianjiefangshi:// 软管连接方式
			switch (checkedId) {
			case R.id.rb_ruanguanlianjiefangshi0:
				flexibleTubeLinkType = 0;
				break;
			case R.id.rb_ruanguanlianjiefangshi1:
				flexibleTubeLinkType = 1;
				break;
			case R.id.rb_ruanguanlianjiefangshi2:
				flexibleTubeLinkType = 2;
				break;
			}
			break;
		// Also shows or hides the heater block; the heater answers keep their values and are still
		// packaged when it is hidden.
		case R.id.rg_shifouyoureshuiqi:// 是否有热水器
			switch (checkedId) {
			case R.id.rb_shifouyoureshuiqi0:
				hasHeater = true;// 是
				ll_heater.setVisibility(View.VISIBLE);
				break;
			case R.id.rb_shifouyoureshuiqi1:
				hasHeater = false;// 否
				ll_heater.setVisibility(View.GONE);
				break;
			}
			break;
		case R.id.rg_reshuiqizhuangtai:// 热水器使用状态
			switch (checkedId) {
			case R.id.rb_reshuiqizhuangtai0:
				heaterUsageStatus = true;// 使用
				break;
			case R.id.rb_reshuiqizhuangtai1:
				heaterUsageStatus = false;// 未使用
				break;
			}
			break;
		case R.id.rg_reshuiqi_anzhuangweizhi:// 热水器安装位置
			switch (checkedId) {
			case R.id.rb_reshuiqi_anzhuangweizhi0:
				setupLocation = 0;
				break;
			case R.id.rb_reshuiqi_anzhuangweizhi1:
				setupLocation = 1;
				break;
			case R.id.rb_reshuiqi_anzhuangweizhi2:
				setupLocation = 2;
				break;
			case R.id.rb_reshuiqi_anzhuangweizhi3:
				setupLocation = 3;
				break;
			case R.id.rb_reshuiqi_anzhuangweizhi4:
				setupLocation = 4;
				break;
			case R.id.rb_reshuiqi_anzhuangweizhi5:
				setupLocation = 5;
				break;
			}
			break;
		case R.id.rg_reshuiqi_shifouchaoqi:// 热水器使用是否超期
			switch (checkedId) {
			case R.id.rb_reshuiqi_shifouchaoqi0:
				heaterIsOverdue = true;// 是
				break;
			case R.id.rb_reshuiqi_shifouchaoqi1:
				heaterIsOverdue = false;// 否
				break;
			}
			break;
		case R.id.rg_reshuiqi_xianjieguanleixing:// 连接管类型
			switch (checkedId) {
			case R.id.rb_reshuiqi_xianjieguanleixing0:
				heaterLinkTubeType = 0;
				break;
			case R.id.rb_reshuiqi_xianjieguanleixing1:
				heaterLinkTubeType = 1;
				break;
			}
			break;
		case R.id.rg_reshuiqi_shifoulouqi:// 接头是否漏气
			switch (checkedId) {
			case R.id.rb_reshuiqi_shifoulouqi0:
				heaterHasLeak = true;// 是
				break;
			case R.id.rb_reshuiqi_shifoulouqi1:
				heaterHasLeak = false;// 否
				break;
			}
			break;
		case R.id.rg_reshuiqi_xianjieguanlianjiefangshi:// 软管连接方式
			switch (checkedId) {
			case R.id.rb_reshuiqi_xianjieguanlianjiefangshi0:
				heaterFlexibleTubeLinkType = 0;
				break;
			case R.id.rb_reshuiqi_xianjieguanlianjiefangshi1:
				heaterFlexibleTubeLinkType = 1;
				break;
			case R.id.rb_reshuiqi_xianjieguanlianjiefangshi2:
				heaterFlexibleTubeLinkType = 2;
				break;
			}
			break;
		case R.id.rg_reshuiqi_paiyanfangshi:// 排烟方式
			switch (checkedId) {
			case R.id.rb_reshuiqi_paiyanfangshi0:
				ventilationType = 0;
				break;
			case R.id.rb_reshuiqi_paiyanfangshi1:
				ventilationType = 1;
				break;
			case R.id.rb_reshuiqi_paiyanfangshi2:
				ventilationType = 2;
				break;
			case R.id.rb_reshuiqi_paiyanfangshi3:
				ventilationType = 3;
				break;
			}
			break;
		case R.id.rg_reshuiqi_yandaoanzhuang:// 烟道安装
			switch (checkedId) {
			case R.id.rb_reshuiqi_yandaoanzhuang0:
				flueSetuoType = 0;
				break;
			case R.id.rb_reshuiqi_yandaoanzhuang1:
				flueSetuoType = 1;
				break;
			case R.id.rb_reshuiqi_yandaoanzhuang2:
				flueSetuoType = 2;
				break;
			}
			break;
		// has decides whether checkNoData demands itemNo, and it controls whether the number box
		// is shown.
		case R.id.rg_youwuzhenggaixiang:// 有无整改单
			switch (checkedId) {
			case R.id.rb_youwuzhenggaixiang0:
				has = true;// 是
				ll_zhenggaidan.setVisibility(View.VISIBLE);
				break;
			case R.id.rb_youwuzhenggaixiang1:
				has = false;// 否
				ll_zhenggaidan.setVisibility(View.GONE);
				break;
			}
			break;
		}
	}

	/**
	 * Releases the MediaPlayer and closes the serial scanner if one was opened, before the base
	 * class tears down; scanner stays null on models without the serial reader.
	 */
	@Override
	protected void onDestroy() {
		if (player != null) {
			player.release();
			player = null;
		}
		if (scanner != null) {
			scanner.close();// 关闭扫码口
		}
		super.onDestroy();
	}

	/**
	 * Scan hook from BaseActivity; the code is forwarded untrimmed, unlike the serial listener's
	 * trimmed value, and takes the same beep, close and addBarCode path.
	 */
	@Override
	public void DeviceScan(String code) {
		super.DeviceScan(code);
		afterScanAction(code);
	}

	/**
	 * Image path list rebuilt by packageData on each submission and handed to
	 * EnterSecurity.setImages.
	 */
	private ArrayList<String> filelist = new ArrayList<>();
}
