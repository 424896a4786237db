/*
 * Shows one locally stored gas delivery order or repair order and records what the courier enters
 * on completion: cylinder barcodes, batch number, amount paid, payment type, photos, signature and
 * optional net-gas weights. The screen then posts the completion to the server. onCreate reads
 * orderType and number from the intent and loads the bill in initData, and station-code checks
 * switch views and rules on or off. The handlers, the x.task() background jobs and the Biz
 * callbacks onSucess/onFailure all share shouldPayMoney, sendList/receiveList, payType and
 * allList. Submitting runs submit → uploadData (validation and confirm dialog) → orderSubmit →
 * uploadTotal/uploadGasData when stored gas returns exist → postData. Barcodes from the serial
 * scanner, the bound scan service or the camera activity all reach addBarCode, except batch
 * numbers.
 */
package com.brideza.xiangkang.gas.gassend.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.printer.bluetooth.android.BluetoothPrinter;
import com.smartdevice.aidl.ICallBack;
import com.smartdevice.aidl.IZKCService;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.dao.OrderBillDAO;
import com.brideza.xiangkang.gas.gassend.event.QueryData;
import com.brideza.xiangkang.gas.gassend.fun.LogUtils;
import com.brideza.xiangkang.gas.gassend.hb.activity.CallCenterAddGasReturnActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.CateringWithCylinderCheckActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.CustomerSignActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.CylinderMortgageReturnActivtiy;
import com.brideza.xiangkang.gas.gassend.hb.activity.JhyEnterSecurityActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.JhyNonResidentActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.NonResidentWithCylinderCheckActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.ResidentWithCylinderCheckActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.SecurityActivity;
import com.brideza.xiangkang.gas.gassend.hb.adapter.SecurityImageAdapter;
import com.brideza.xiangkang.gas.gassend.hb.bean.AddGasReturnBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CheckHouseholdInspectionBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CreateResultBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CustomerCylinderPledgeBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.GasSupplyAgreement;
import com.brideza.xiangkang.gas.gassend.hb.bean.MonthMoneyBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.OrderGasReturn;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestGasReturnCreateBean;
import com.brideza.xiangkang.gas.gassend.hb.dialog.PayDialog;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.hb.utils.UploadHelper;
import com.brideza.xiangkang.gas.gassend.hb.utils.UploadImage;
import com.brideza.xiangkang.gas.gassend.http.HttpHelper;
import com.brideza.xiangkang.gas.gassend.http.biz.HjzxBiz;
import com.brideza.xiangkang.gas.gassend.http.biz.SecurityBiz;
import com.brideza.xiangkang.gas.gassend.http.biz.SupplyAgreementBiz;
import com.brideza.xiangkang.gas.gassend.http.biz.YPBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.model.BarCodeCondition;
import com.brideza.xiangkang.gas.gassend.model.LoopData;
import com.brideza.xiangkang.gas.gassend.model.OrderBill;
import com.brideza.xiangkang.gas.gassend.model.OrderBillDetail;
import com.brideza.xiangkang.gas.gassend.model.PayQrcode;
import com.brideza.xiangkang.gas.gassend.model.PayStatus;
import com.brideza.xiangkang.gas.gassend.model.RefusedSecurity;
import com.brideza.xiangkang.gas.gassend.model.RequestCylinderWeight;
import com.brideza.xiangkang.gas.gassend.model.Result;
import com.brideza.xiangkang.gas.gassend.model.ResultData;
import com.brideza.xiangkang.gas.gassend.model.sys.AppPreferences;
import com.brideza.xiangkang.gas.gassend.print.PrintHelper;
import com.brideza.xiangkang.gas.gassend.scan.BaseScan;
import com.brideza.xiangkang.gas.gassend.scan.ScanCallBackListener;
import com.brideza.xiangkang.gas.gassend.scan.TipSound;
import com.brideza.xiangkang.gas.gassend.ui.activity.print.Act_PrintConfig;
import com.brideza.xiangkang.gas.gassend.ui.activity.print.BaseActivity;
import com.brideza.xiangkang.gas.gassend.ui.activity.zxing.MyCaptureActivity;
import com.brideza.xiangkang.gas.gassend.ui.adapter.QpAdapter;
import com.brideza.xiangkang.gas.gassend.ui.adapter.YpAdapter;
import com.brideza.xiangkang.gas.gassend.util.AppUtil;
import com.brideza.xiangkang.gas.gassend.util.ButtonUtils;
import com.brideza.xiangkang.gas.gassend.util.DateUtil;
import com.brideza.xiangkang.gas.gassend.util.DecimalDigitsInputFilter;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.EditTextJudgeNumberWatcher;
import com.brideza.xiangkang.gas.gassend.util.ExceptionUtil;
import com.brideza.xiangkang.gas.gassend.util.ListUtil;
import com.brideza.xiangkang.gas.gassend.util.SharedPreferencesUtil;
import com.brideza.xiangkang.gas.gassend.util.StationCodeUtils;
import com.brideza.xiangkang.gas.gassend.util.StringUtil;
import com.brideza.xiangkang.gas.gassend.util.TimeUtil;
import com.brideza.xiangkang.gas.gassend.util.TimeUtils;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;
import com.brideza.xiangkang.gas.gassend.util.ViewUtils;
import com.brideza.xiangkang.gas.gassend.util.print.PrintUtil;
import com.zxing.activity.CaptureActivity;

import java.io.File;
import java.math.BigDecimal;
import java.net.URISyntaxException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Implements UpdateUI so that the Biz helpers created in onCreate and initData report back through
 * onSucess and onFailure. Implements AMapLocationListener to receive the single location fix that
 * is sent with the completion.
 */
@ContentView(R.layout.act_orderbill_complete)
public class Act_OrderBill_Complete extends BaseActivity implements UpdateUI,
		AMapLocationListener{

	/**
	 * Set to this in onCreate. The refused-inspection callback in resident() uses it to finish the
	 * activity after the server call.
	 */
	private Context mContext;

	@ViewInject(R.id.tv_payType)
	private TextView tv_payType;
	@ViewInject(R.id.rl_pay_type)
	private RelativeLayout rl_pay_type;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.tv_back)
	private TextView tv_back;
	@ViewInject(R.id.tv_number)
	private TextView tv_number;
	@ViewInject(R.id.tv_orderTime)
	private TextView tv_orderTime;
	@ViewInject(R.id.tv_customerName)
	private TextView tv_customerName;
	@ViewInject(R.id.tv_customerPhone)
	private TextView tv_customerPhone;
	@ViewInject(R.id.tv_customerNumber)
	private TextView tv_customerNumber;
	@ViewInject(R.id.tv_customerAddress)
	private TextView tv_customerAddress;
	@ViewInject(R.id.tv_sign)
	public TextView tv_sign;
	@ViewInject(R.id.tv_inform)
	public TextView tv_inform;
	@ViewInject(R.id.tv_salesMan)
	private TextView tv_salesMan;
	@ViewInject(R.id.tv_last_check_time)
	private TextView tv_last_check_time;
	@ViewInject(R.id.tv_gas_supply_agreement_time)
	private TextView tv_gas_supply_agreement_time;

	@ViewInject(R.id.tv_remark)
	public TextView tv_remark;
	@ViewInject(R.id.ll_sign)
	public LinearLayout ll_sign;
	@ViewInject(R.id.rl_sign)
	public RelativeLayout rl_sign;
	@ViewInject(R.id.ll_mortgage)
	public LinearLayout ll_mortgage;
	@ViewInject(R.id.rl_yp)
	public RelativeLayout rl_yp;
	@ViewInject(R.id.rl_qp)
	public RelativeLayout rl_qp;
	@ViewInject(R.id.rl_yp_detail)
	public RelativeLayout rl_yp_detail;
	@ViewInject(R.id.rl_qp_detail)
	public RelativeLayout rl_qp_detail;

	@ViewInject(R.id.tvDeliveryCost)
	public TextView tvDeliveryCost;
	@ViewInject(R.id.tvFloorCost)
	public TextView tvFloorCost;
	@ViewInject(R.id.tvRemaining)
	public TextView tvRemaining;
	@ViewInject(R.id.tvRemainingAdd)
	public TextView tvRemainingAdd;
	@ViewInject(R.id.llRemaining)
	public LinearLayout llRemaining;

	@ViewInject(R.id.ll_barcode_send)
	public RelativeLayout ll_barcode_send;
	@ViewInject(R.id.ll_barcode_receive)
	public RelativeLayout ll_barcode_receive;

	@ViewInject(R.id.ll_barcode_title)
	public LinearLayout ll_barcode_title;

	@ViewInject(R.id.llCostDetail)
	public LinearLayout llCostDetail;
	@ViewInject(R.id.recyclerView_1)
	public RecyclerView recyclerView_1;
	@ViewInject(R.id.recyclerView_2)
	public RecyclerView recyclerView_2;
	@ViewInject(R.id.recyclerView_iv)
	public RecyclerView recyclerView_iv;
	@ViewInject(R.id.tv_signdate)
	public TextView tv_signdate;
	@ViewInject(R.id.tv_informdate)
	public TextView tv_informdate;
	@ViewInject(R.id.tv_month_money)
	private TextView tv_month_money;
	@ViewInject(R.id.tv_sign_status)
	public TextView tv_sign_status;
	@ViewInject(R.id.tv_receive_date)
	private TextView tv_receive_date;
	@ViewInject(R.id.tv_checkinfo)
	private TextView tv_checkinfo;
	/**
	 * Built in initData from the order's detail rows and shown in mListView, whose height is then
	 * stretched to fit those rows.
	 */
	private SimpleAdapter adapter;
	@ViewInject(R.id.content)
	private RelativeLayout content;
	@ViewInject(R.id.iv_guide)
	private ImageView iv_guide;
	@ViewInject(R.id.tv_barcode_send)
	private TextView tv_barcode_send;
	@ViewInject(R.id.tv_barcode_receive)
	private TextView tv_barcode_receive;
	@ViewInject(R.id.tv_detailInfo)
	private TextView tv_detailInfo;
	@ViewInject(R.id.btn_customerCall)
	private Button btn_customerCall;
	@ViewInject(R.id.tv_payMethod)
	private TextView tv_payMethod;
	@ViewInject(R.id.tv_money)
	private TextView tv_money;
	@ViewInject(R.id.et_payMoney)
	public EditText et_payMoney;
	@ViewInject(R.id.mylist)
	public ListView mListView;
	@ViewInject(R.id.btn_barcode)
	private Button btn_barcode;
	@ViewInject(R.id.ll_month_money)
	private LinearLayout ll_month_money;
	@ViewInject(R.id.et_receive_remark)
	public EditText et_receive_remark;
	@ViewInject(R.id.iv_photo)
	public ImageView iv_photo;
	@ViewInject(R.id.tv_detailtxt)
	private TextView tv_detailtxt;
	@ViewInject(R.id.et_batch_num)
	public EditText et_batch_num;
	@ViewInject(R.id.im_er_wei_ma_receive_icon)
	public ImageView getIm_er_wei_ma_recive_icon;
	@ViewInject(R.id.im_er_wei_ma_send_icon)
	public ImageView im_er_wei_ma_send_icon;
	@ViewInject(R.id.im_batch_num)
	public ImageView im_batch_num;
	/**
	 * Shown only when HttpHelper.needYueJie is on and the bill's monthend value is "2". That same
	 * case sets the amount due to 0.
	 */
	@ViewInject(R.id.yue_jie_ding_dan)
	public TextView yue_jie_ding_dan;

	/**
	 * Container for the net-gas weight section. init50kgView makes it visible for Hengyuan
	 * delivery orders that have net-gas detail rows.
	 */
	@ViewInject(R.id.ly_add_cylinder_weight)
	private LinearLayout ly_add_cylinder_weight;
	@ViewInject(R.id.cb_cylinder_weight)
	private CheckBox cb_cylinder_weight;
	/**
	 * Its visibility is the switch postData reads. When it is visible, the weights are posted
	 * separately and saved with updateComplete3. When it is hidden, neither happens.
	 */
	@ViewInject(R.id.ly_content_cylinder_weight)
	private LinearLayout ly_content_cylinder_weight;
	@ViewInject(R.id.ly_send_smart)
	private LinearLayout ly_send_smart;
	@ViewInject(R.id.ly_send_common)
	private LinearLayout ly_send_common;
	@ViewInject(R.id.ly_send_other)
	private LinearLayout ly_send_other;
	@ViewInject(R.id.ly_recycle_smart)
	private LinearLayout ly_recycle_smart;
	@ViewInject(R.id.ly_recycle_common)
	private LinearLayout ly_recycle_common;
	@ViewInject(R.id.ly_recycle_other)
	private LinearLayout ly_recycle_other;
	@ViewInject(R.id.ly_price_smart)
	private LinearLayout ly_price_smart;
	@ViewInject(R.id.ly_price_common)
	private LinearLayout ly_price_common;
	@ViewInject(R.id.ly_price_other)
	private LinearLayout ly_price_other;
	@ViewInject(R.id.ly_net_weight_smart)
	private LinearLayout ly_net_weight_smart;
	@ViewInject(R.id.ly_net_weight_common)
	private LinearLayout ly_net_weight_common;
	@ViewInject(R.id.ly_net_weight_other)
	private LinearLayout ly_net_weight_other;
	/**
	 * The price and net-weight labels below are parsed as numbers by setWeightTotal,
	 * calculatePrice and getRequestCylinderWeightJson, so each label must hold numeric text before
	 * those methods run.
	 */
	@ViewInject(R.id.tv_price_smart)
	public TextView tv_price_smart;
	@ViewInject(R.id.tv_price_common)
	public TextView tv_price_common;
	@ViewInject(R.id.tv_price_other)
	public TextView tv_price_other;
	@ViewInject(R.id.et_send_smart)
	public EditText et_send_smart;
	@ViewInject(R.id.et_send_common)
	public EditText et_send_common;
	@ViewInject(R.id.et_send_other)
	public EditText et_send_other;
	@ViewInject(R.id.et_recycle_smart)
	public EditText et_recycle_smart;
	@ViewInject(R.id.et_recycle_common)
	public EditText et_recycle_common;
	@ViewInject(R.id.et_recycle_other)
	public EditText et_recycle_other;
	@ViewInject(R.id.tv_net_weight_smart)
	public TextView tv_net_weight_smart;
	@ViewInject(R.id.tv_net_weight_common)
	public TextView tv_net_weight_common;
	@ViewInject(R.id.tv_net_weight_other)
	public TextView tv_net_weight_other;
	@ViewInject(R.id.tv_net_weight_total)
	public TextView tv_net_weight_total;


	/**
	 * Unit prices of the net-gas detail rows whose specification starts with "净气" and contains
	 * "自有", "普通" or "其他" respectively. A price stays null when the order has no such row, and that
	 * type's rows then stay hidden in the weight section.
	 */
	private Double smartPrice;
	private Double commonPrice;
	private Double otherPrice;
	/**
	 * Set in initData when at least one net-gas detail row exists. onCreate reads it after
	 * initData to decide whether to build the weight section.
	 */
	private boolean has50kgData;
	/**
	 * Sum of price × count over the net-gas detail rows, built once because only onCreate calls
	 * initData. calculatePrice subtracts it from the order money so the entered weights replace
	 * those rows. Example: money 300 with a row of 5.0 × 20 leaves a base of 300 − 100 = 200.
	 */
	private double preWeightPrice;
	/**
	 * The QR payment dialog shown by showPayDialog. GETPAYSTATED dismisses it once the server
	 * reports the order paid.
	 */
	private PayDialog payDialog;
	/**
	 * In-memory send and receive barcode lists. initData and queryData rebuild them from the
	 * bill's comma-separated send/receive text, and saveBarCode writes them back. Other screens
	 * receive them as intent extras.
	 */
	private ArrayList<String> sendList = new ArrayList<String>();
	private ArrayList<String> receiveList = new ArrayList<String>();
	private ApplicationGas app = null;
	/**
	 * The current bill, which stays null until initData loads it. Almost every handler
	 * dereferences it, so the screen depends on the bill being found for the number in the intent.
	 */
	private OrderBill mInfo = null;
	/**
	 * 0 is a gas order and 1 is a repair order, going by the titles onCreate sets. It chooses the
	 * titles, the visible sections and the server call in postData.
	 */
	private int orderType = 0;
	/**
	 * Order number from the intent. With orderType it is the key for every OrderBillDAO lookup and
	 * update on this screen.
	 */
	private String number = "";
	/**
	 * uploadHelper carries both the delivery photos and the signature; the shared flag field tells
	 * its callback which one finished. uploadGasHelper carries the gas-return images before
	 * uploadGasData.
	 */
	private UploadImage uploadImage;
	private UploadHelper uploadHelper;
	private UploadHelper uploadGasHelper;
	private AppPreferences mPref;
	/**
	 * Preference that picks the older inspection screens (Act_*_Security_Check, Jhy*Activity) over
	 * SecurityActivity in choose, resident and the scan helpers.
	 */
	private boolean isSelectOld=false;

	private SecurityBiz securityBiz;
	private String customerId;
	private String customerName;
	private String customerType;
	/**
	 * Inspection text copied from the bill. After a successful submit, "true" (any case) together
	 * with HttpHelper.needJumptoSecurity leads to the inspection prompt in choose().
	 */
	private String inspection;
	private YPBiz ypBiz;
	private HjzxBiz hjzxBiz;
	private SupplyAgreementBiz supplyAgreementBiz;
	/**
	 * Request code for ypBiz.AppGasReturnCreate. Its onSucess branch clears the stored returns,
	 * keeps the created id and only then posts the order.
	 */
	public int REQUEST_UPLOAD = 9001;

	/**
	 * station_code and comcode both come from the HB_COMPANYID preference. The HttpHelper station
	 * checks use station_code; the identity-check label and YuRan check use comcode.
	 */
	private String station_code;
	private String comcode = "";
	/**
	 * Id of the gas-return record created by uploadGasData. It is sent with the RanBo completion
	 * and stays null when no returns were entered.
	 */
	private String residualReturnId;

	/**
	 * payMonthMoney is the customer debt fetched with REQUEST_GET_MONTH_MONEY. payMonthMoneyTotal
	 * is debt − (paid − due). Example: debt 100, due 80, paid 50 gives 100 − (50 − 80) = 130.
	 */
	private double payMonthMoney = 0;
	private double payMonthMoneyTotal = 0;

	/**
	 * Target of the next scan: 0 adds to sendList, 1 adds to receiveList, 2 fills the batch-number
	 * field. The scan icons and onBatchNum set it before scanning.
	 */
	public int barCodeType = 0;
	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = null;
	private PopupWindow pop = null;
    private LinearLayout ll_popup;
	/**
	 * URLs of uploaded delivery photos. They are shown by adapter_iv and sent joined by
	 * listToString as the delivery image list.
	 */
	private List<String> list_iv = new ArrayList<>();
	private List<String> img_list = new ArrayList<>();
	/**
	 * Request codes passed to the Biz helpers. onSucess uses them to tell the responses apart.
	 */
	public static final int CHECK_SECURITY = 4000;
	public static final int CHECK_SECURITY_RANBO = 4001;
	public static final int GAS_SUPPLY_AGREEMENT = 5000;
	public static final int REQUEST_GET_MONTH_MONEY = 6000;
	public static final int REQUEST_SING_UPLOAD = 7000;
	public static final int REQUEST_GET_PLEDGE_NUM = 8000;
	private SecurityImageAdapter adapter_iv;

	/**
	 * Total of the stored gas returns, kept as text under key number+"total_price" with default
	 * "0.0". initData and the 9000 result subtract it from the amount due and the amount paid.
	 */
	private String total_price;
	/**
	 * Coordinates from the single AMap fix in onLocationChanged. They stay 0 if no fix arrives
	 * before submit and are sent with the completion.
	 */
	private double lat;
	private double lng;
	private final int USER_SIGN_ACTIVITY_TAG = 1000;

	/**
	 * Static printer flags read by mHandler message 102 to decide whether to open the printer
	 * settings. onStop and message 102 clear both.
	 */
	private static boolean isClose;
	private static boolean isSuccess;

	public int CAMERA = 3000;
	/**
	 * Output path for the camera photo. photo() sets it before the capture starts, and the CAMERA
	 * result uploads that file.
	 */
	String filePath = "";
	public int REQUEST_IMAGE_UPLOAD = 9000;
	/**
	 * Upper-case hex digits that toHex indexes by nibble value.
	 */
	private static final char[] DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
			'9', 'A', 'B', 'C', 'D', 'E', 'F' };
	/**
	 * URL of the uploaded signature image. It is sent with the completion and passed on to the
	 * order view for JHY/Dingyuan.
	 */
	private String imagePath1 = "";
	/**
	 * Payment code sent to the server. chooseType maps a list index to it; for both lists 3 is
	 * cash and 4 is month-end (debt), and for RanBo the aggregate payment at index 0 becomes 6.
	 * The start value 3 therefore means cash.
	 */
	private int payType = 3;
	/**
	 * Preselected index in the payment-type dialog. onCreate sets it to 3 for RanBo and 2
	 * otherwise, which is the cash entry in each list and matches payType 3.
	 */
	private int pos = 0;
	public static final int START_WITH_CYLINDER = 9002;
	public static final int START_WITH_SECURITY = 9003;
	/**
	 * Amount due. initData derives it from the order money, month-end and paid flags, rounding and
	 * stored returns; calculatePrice and the 9000 result change it again. uploadData uses it as
	 * the ceiling for a month-end payment.
	 */
	double shouldPayMoney = 0;

	/**
	 * Device model that picks the scan path: "ww808_emmc" uses the serial BaseScan, "msm8909" uses
	 * the bound IZKCService, and any other model opens MyCaptureActivity. "U1" only delays the
	 * camera launch.
	 */
	String mtype = Build.MODEL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection has to come first, because every view field used below is null until it runs.
		x.view().inject(this);
		// Receives QueryData events that reload the barcode lists. onDestroy unregisters.
		EventBus.getDefault().register(this);
		mContext = this;
		app = ((ApplicationGas) getApplication());
		mPref = ApplicationGas.appPreferences;
		station_code = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID, "");
		isSelectOld = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_USE_OLD_VERSION, false);
		// Inspection periods in months for residents and non-residents. checkRHAJ picks one by
		// customer type and isInTime adds it to the last inspection date.
		Security_resident = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_RESIDENTINSPECTIONPERIOD);
		Security_nonresident = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_NONRESIDENTINSPECTIONPERIOD);

		// Creates the upload helpers and the Biz objects before initData and the station branches
		// below, which call them.
		uploadImage = new UploadImage(this, uploadCallBack);
		uploadHelper=new UploadHelper(this,uploadHelperCallBack);
		uploadGasHelper=new UploadHelper(this,uploadHelperGasCallBack);
		ypBiz = new YPBiz(this,this);
		hjzxBiz=new HjzxBiz(this,this);
		comcode = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID, "");

		// The intent must carry extras with orderType and number; a missing bundle makes getInt
		// throw.
		Bundle b = this.getIntent().getExtras();
		orderType = b.getInt("orderType");
		// A gas order shows the cost detail. A repair order hides the barcode rows and the cost
		// detail.
		if (0 == orderType) {
			tv_title.setText("订单明细");
			tv_detailtxt.setText("订气明细");
			llCostDetail.setVisibility(View.VISIBLE);
		} else if (1 == orderType) {
			tv_title.setText("维修单明细");
			tv_detailtxt.setText("维修明细");
			ll_barcode_title.setVisibility(View.GONE);
			ll_barcode_send.setVisibility(View.GONE);
			ll_barcode_receive.setVisibility(View.GONE);
			llCostDetail.setVisibility(View.GONE);
		}
		// Preselects cash in chooseType: index 3 in the five-entry RanBo list, index 2 in the
		// four-entry list.
		if(StationCodeUtils.isRanBo()){
			pos = 3;
		}else {
			pos = 2;
		}
		// For one station code (compared in lower case) the identity-check label is shown. submit
		// then refuses until CheckInfoActivity has returned RESULT_OK and selected the label.
		if(!TextUtils.isEmpty(comcode) && comcode.toLowerCase().equals("330523010cf")){
            tv_checkinfo.setVisibility(View.VISIBLE);
        }else{
            tv_checkinfo.setVisibility(View.GONE);
        }
		// number must be read before initData, which loads the bill by orderType and number.
		number = b.getString("number");

		initPop();
		initScanner();

		// initData fills mInfo and the price fields, so every block below that reads mInfo or
		// has50kgData has to come after it.
		initData();

        // JHY stations lock the paid amount, show the signature and pledge sections, and set up
        // the pledge lists and the 3-column photo grid. onSucess later fills the pledge lists.
        if(HttpHelper.isJHY(station_code)){
            et_payMoney.setEnabled(false);
            ll_sign.setVisibility(View.VISIBLE);
            ll_mortgage.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager_s=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
            recyclerView_1.setLayoutManager(layoutManager_s);
            recyclerView_1.setNestedScrollingEnabled(false);
            recyclerView_1.setHasFixedSize(false);
            LinearLayoutManager layoutManager_q=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
            recyclerView_2.setLayoutManager(layoutManager_q);
            recyclerView_2.setNestedScrollingEnabled(false);
            recyclerView_2.setHasFixedSize(false);
			GridLayoutManager layoutManager = new GridLayoutManager(this,3);
			recyclerView_iv.setLayoutManager(layoutManager);
			recyclerView_iv.setNestedScrollingEnabled(false);
			recyclerView_iv.setHasFixedSize(false);
			adapter_iv = new SecurityImageAdapter(this,list_iv);
			recyclerView_iv.setAdapter(adapter_iv);
            // The bill's payedMoneyModify flag decides whether the courier may edit the paid
            // amount: 0 locks it, anything else unlocks it.
            if(mInfo.getPayedMoneyModify()==0){
                et_payMoney.setEnabled(false);
            }else{
                et_payMoney.setEnabled(true);
            }
        }else{
            ll_sign.setVisibility(View.GONE);
            ll_mortgage.setVisibility(View.GONE);
        }

		// Dingyuan also shows the signature section and photo grid. The adapter is only created if
		// the JHY block did not already create it, so the photo list keeps a single adapter.
		if(HttpHelper.isDingyuan(station_code)){
			ll_sign.setVisibility(View.VISIBLE);
			GridLayoutManager layoutManager = new GridLayoutManager(this,3);
			recyclerView_iv.setLayoutManager(layoutManager);
			recyclerView_iv.setNestedScrollingEnabled(false);
			recyclerView_iv.setHasFixedSize(false);
			if (adapter_iv == null) {
				adapter_iv = new SecurityImageAdapter(this,list_iv);
				recyclerView_iv.setAdapter(adapter_iv);
			}
		}

		// RanBo gas orders never let the amount be typed. payMethod 4, shown as 预付款 in initData,
		// fixes payType to 0 and hides the payment selector.
		if(orderType==0 && StationCodeUtils.isRanBo()){
			et_payMoney.setEnabled(false);
			if (mInfo.getPayMethod()==4) {
				payType=0;
				rl_pay_type.setVisibility(View.GONE);
			}else {
				rl_pay_type.setVisibility(View.VISIBLE);
			}
			// The month-money token is the customer id decoded from Base64 and re-encoded as
			// upper-case hex. Example: decoded bytes 0x1F 0xA0 give "1FA0".
			byte[] bytes = Base64.decode(mInfo.getCustomerId(), Base64.DEFAULT);
			String customertoken = toHex(bytes);

			hjzxBiz.getMonthMoney(HttpHelper.url_domain,REQUEST_GET_MONTH_MONEY, HttpHelper.getInstance().getToken(),customertoken);

			// Keeps the shown remaining debt in step with the paid amount for RanBo gas orders.
			et_payMoney.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

				}
				@Override
				public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

				}
				@Override
				public void afterTextChanged(Editable editable) {
					// An empty field is reset to "0" and a leading "." becomes "0.", so the parse
					// below always sees a number. Each setText re-enters this watcher.
					if(editable.toString().isEmpty()){
						et_payMoney.setText("0");
					}
					if(!editable.toString().isEmpty() && editable.toString().substring(0,1).equals(".")){
						et_payMoney.setText("0"+editable.toString());
					}
					// Same formula as payMonthMoneyTotal, with at most two decimals and no
					// grouping. Example: debt 100, due 80 and paid 80 leaves 100.
					payMonthMoneyTotal=payMonthMoney-(Double.parseDouble(et_payMoney.getText().toString().trim())-Double.parseDouble(tv_money.getText().toString().trim()));
					NumberFormat numberFormat = NumberFormat.getInstance();
					numberFormat.setMaximumFractionDigits(2);
					numberFormat.setGroupingUsed(false);
					tv_month_money.setText(numberFormat.format(payMonthMoneyTotal));
				}
			});
		}

		// Starts the one-shot location request whose coordinates go into the completion post.
		getLocation();

		// has50kgData is only known after initData, so the weight section can only be built here.
		if(HttpHelper.isHengyuan(station_code) && orderType==0 && has50kgData){
			init50kgView();
		}

		// JHY repair orders, unlike JHY gas orders, let the courier type the amount;
		// EditTextJudgeNumberWatcher checks what is typed.
		if(HttpHelper.isJHY(station_code)&&1==orderType){
			et_payMoney.setEnabled(true);
			et_payMoney.addTextChangedListener(new EditTextJudgeNumberWatcher(et_payMoney));
		}

		// RanBo gas orders show delivery and floor costs and the gas-return row. A background call
		// decides whether the "add return" link appears.
		if(StationCodeUtils.isRanBo()){

			if (orderType==0) {
				tvDeliveryCost.setText(String.valueOf(mInfo.getDeliveryCost()));
				tvFloorCost.setText(String.valueOf(mInfo.getFloorNumberCost()));
				llRemaining.setVisibility(View.VISIBLE);
				tvRemainingAdd.setVisibility(View.GONE);
				// The check runs off the main thread; each outcome returns to the UI thread. The
				// link only appears when the call succeeds and reports true, and any failure keeps
				// it hidden.
				x.task().run(() -> {
					ResultData<Boolean> result = HttpHelper.getInstance().checkCustomerHasOrder(mInfo.getCustomerId());
					if (result.getStatus() == Result.Status_Success) {
						if (result.getData()) {
							runOnUiThread(() -> tvRemainingAdd.setVisibility(View.VISIBLE));
						}else {
							runOnUiThread(() -> tvRemainingAdd.setVisibility(View.GONE));
						}
					}else {
						runOnUiThread(() -> tvRemainingAdd.setVisibility(View.GONE));
					}
				});
			}else {
				llRemaining.setVisibility(View.GONE);
			}
		}

		// Opens the gas-return entry screen with request code 9000. The matching branch in
		// onActivityResult reloads the stored returns and recomputes the amounts.
		tvRemainingAdd.setOnClickListener(v -> {
			Intent intent=new Intent(this, CallCenterAddGasReturnActivity.class);
			intent.putExtra("customerId",mInfo.getCustomerId());
			intent.putExtra("orderNumber",mInfo.getNumber());
			intent.putExtra("customerName",mInfo.getCustomerName());
			startActivityForResult(intent, 9000);
		});
	}

	/**
	 * Builds the net-gas weight section. The checkbox opens or closes it, and six watchers
	 * recompute each type's net weight, the total and the price whenever a send or recycle weight
	 * changes.
	 */
	private void init50kgView() {
		ly_add_cylinder_weight.setVisibility(View.VISIBLE);
		cb_cylinder_weight.setOnCheckedChangeListener((buttonView, isChecked) -> {
			// Only types that have a price get visible rows and a price label; calculatePrice then
			// adds weight-based amounts to the due.
			if(isChecked){
				ly_content_cylinder_weight.setVisibility(View.VISIBLE);
				if(smartPrice!=null) {
					ly_send_smart.setVisibility(View.VISIBLE);
					ly_recycle_smart.setVisibility(View.VISIBLE);
					ly_price_smart.setVisibility(View.VISIBLE);
					ly_net_weight_smart.setVisibility(View.VISIBLE);
					tv_price_smart.setText(String.valueOf(smartPrice));
				}
				if(commonPrice!=null) {
					ly_send_common.setVisibility(View.VISIBLE);
					ly_recycle_common.setVisibility(View.VISIBLE);
					ly_price_common.setVisibility(View.VISIBLE);
					ly_net_weight_common.setVisibility(View.VISIBLE);
					tv_price_common.setText(String.valueOf(commonPrice));
				}
				if(otherPrice!=null) {
					ly_send_other.setVisibility(View.VISIBLE);
					ly_recycle_other.setVisibility(View.VISIBLE);
					ly_price_other.setVisibility(View.VISIBLE);
					ly_net_weight_other.setVisibility(View.VISIBLE);
					tv_price_other.setText(String.valueOf(otherPrice));
				}
				calculatePrice();
			}else {
				// Closing the section drops the weight pricing and goes back to the order money
				// rounded half-up to whole units, e.g. 123.5 becomes 124.
				ly_content_cylinder_weight.setVisibility(View.GONE);
				BigDecimal payAmount = BigDecimal.valueOf(mInfo.getMoney()).setScale(0, BigDecimal.ROUND_HALF_UP);
				shouldPayMoney= payAmount.doubleValue();

				tv_money.setText(payAmount.toPlainString());
				// For month-end payment (payType 4) the paid field is kept and only the remaining
				// debt is recomputed. For any other type the paid field follows the new due.
				if(payType==4){
					payMonthMoneyTotal = payMonthMoney-(Double.parseDouble(et_payMoney.getText().toString().trim())-Double.parseDouble(tv_money.getText().toString().trim()));
					NumberFormat numberFormat = NumberFormat.getInstance();
					numberFormat.setMaximumFractionDigits(2);
					numberFormat.setGroupingUsed(false);
					tv_month_money.setText(numberFormat.format(payMonthMoneyTotal));
				}else {
					et_payMoney.setText(payAmount.toPlainString());
				}
			}
		});
		// Smart-cylinder send weight: net = send − recycle, with an empty field counted as 0.
		// Example: send 50, recycle 12.5 gives 37.5.
		et_send_smart.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				double send = s.toString().trim().length()>0?Double.parseDouble(s.toString().trim()):0;
				double receive = getEditTextDouble(et_recycle_smart);
				double weight = send-receive;

				NumberFormat numberFormat = NumberFormat.getInstance();
				numberFormat.setMaximumFractionDigits(2);
				numberFormat.setGroupingUsed(false);
				// Grouping is off and there are at most two decimals, so the label stays parseable
				// by BigDecimal in calculatePrice; "1,234" would not be.
				tv_net_weight_smart.setText(numberFormat.format(weight));
				setWeightTotal(numberFormat);
				calculatePrice();
			}
		});
		// Same net-weight calculation for the common-cylinder send weight.
		et_send_common.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				double send = s.toString().trim().length()>0?Double.parseDouble(s.toString().trim()):0;
				double receive = getEditTextDouble(et_recycle_common);
				double weight = send-receive;

				NumberFormat numberFormat = NumberFormat.getInstance();
				numberFormat.setMaximumFractionDigits(2);
				numberFormat.setGroupingUsed(false);
				tv_net_weight_common.setText(numberFormat.format(weight));
				setWeightTotal(numberFormat);
				calculatePrice();
			}
		});
		// Same net-weight calculation for the other-cylinder send weight.
		et_send_other.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				double send = s.toString().trim().length()>0?Double.parseDouble(s.toString().trim()):0;
				double receive = getEditTextDouble(et_recycle_other);
				double weight = send-receive;

				NumberFormat numberFormat = NumberFormat.getInstance();
				numberFormat.setMaximumFractionDigits(2);
				numberFormat.setGroupingUsed(false);
				tv_net_weight_other.setText(numberFormat.format(weight));
				setWeightTotal(numberFormat);
				calculatePrice();
			}
		});
		// Smart-cylinder recycle weight: the net weight is recomputed against the current send
		// weight.
		et_recycle_smart.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				double receive = s.toString().trim().length()>0?Double.parseDouble(s.toString().trim()):0;
				double send = getEditTextDouble(et_send_smart);
				double weight = send-receive;

				NumberFormat numberFormat = NumberFormat.getInstance();
				numberFormat.setMaximumFractionDigits(2);
				numberFormat.setGroupingUsed(false);
				tv_net_weight_smart.setText(numberFormat.format(weight));
				setWeightTotal(numberFormat);
				calculatePrice();
			}
		});
		// Common-cylinder recycle weight, recomputed the same way.
		et_recycle_common.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				double receive = s.toString().trim().length()>0?Double.parseDouble(s.toString().trim()):0;
				double send = getEditTextDouble(et_send_common);
				double weight = send-receive;

				NumberFormat numberFormat = NumberFormat.getInstance();
				numberFormat.setMaximumFractionDigits(2);
				numberFormat.setGroupingUsed(false);
				tv_net_weight_common.setText(numberFormat.format(weight));
				setWeightTotal(numberFormat);
				calculatePrice();
			}
		});
		// Other-cylinder recycle weight, recomputed the same way.
		et_recycle_other.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				double receive = s.toString().trim().length()>0?Double.parseDouble(s.toString().trim()):0;
				double send = getEditTextDouble(et_send_other);
				double weight = send-receive;

				NumberFormat numberFormat = NumberFormat.getInstance();
				numberFormat.setMaximumFractionDigits(2);
				numberFormat.setGroupingUsed(false);
				tv_net_weight_other.setText(numberFormat.format(weight));
				setWeightTotal(numberFormat);
				calculatePrice();
			}
		});

		// Each weight field is limited by DecimalDigitsInputFilter(2) and to 12 characters. The
		// watchers above parse the text with Double.parseDouble.
		et_send_smart.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2), new InputFilter.LengthFilter(12)});
		et_send_common.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2), new InputFilter.LengthFilter(12)});
		et_send_other.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2), new InputFilter.LengthFilter(12)});
		et_recycle_smart.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2), new InputFilter.LengthFilter(12)});
		et_recycle_common.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2), new InputFilter.LengthFilter(12)});
		et_recycle_other.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2), new InputFilter.LengthFilter(12)});
	}

	/**
	 * Adds the three net-weight labels and shows the total. Each label must hold text that
	 * Double.parseDouble accepts, including the types whose rows are hidden.
	 */
	private void setWeightTotal(NumberFormat numberFormat) {
		double weightTotal = Double.parseDouble(tv_net_weight_smart.getText().toString())
				+Double.parseDouble(tv_net_weight_common.getText().toString())
				+Double.parseDouble(tv_net_weight_other.getText().toString());
		tv_net_weight_total.setText(numberFormat.format(weightTotal));
	}

	/**
	 * Due = order money − preWeightPrice + Σ(price × net weight), rounded half-up to whole units.
	 * Example: money 300, preWeightPrice 100, smart 5.0 × 10 and the others 0 give 250.
	 */
	private void calculatePrice() {
		BigDecimal smartAmount = new BigDecimal(tv_price_smart.getText().toString()).multiply(new BigDecimal(tv_net_weight_smart.getText().toString()));
		BigDecimal commonAmount = new BigDecimal(tv_price_common.getText().toString()).multiply(new BigDecimal(tv_net_weight_common.getText().toString()));
		BigDecimal otherAmount = new BigDecimal(tv_price_other.getText().toString()).multiply(new BigDecimal(tv_net_weight_other.getText().toString()));
		BigDecimal orderMoneyTotal = BigDecimal.valueOf(mInfo.getMoney()).subtract(BigDecimal.valueOf(preWeightPrice))
				.add(smartAmount).add(commonAmount).add(otherAmount).setScale(0, BigDecimal.ROUND_HALF_UP);
		shouldPayMoney = orderMoneyTotal.doubleValue();

		tv_money.setText(orderMoneyTotal.toPlainString());
		// As in init50kgView, a month-end payment only changes the remaining debt; any other type
		// copies the new due into the paid field.
		if(payType==4){
			payMonthMoneyTotal = payMonthMoney-(Double.parseDouble(et_payMoney.getText().toString().trim())-Double.parseDouble(tv_money.getText().toString().trim()));
			NumberFormat numberFormat = NumberFormat.getInstance();
			numberFormat.setMaximumFractionDigits(2);
			numberFormat.setGroupingUsed(false);
			tv_month_money.setText(numberFormat.format(payMonthMoneyTotal));
		}else {
			et_payMoney.setText(orderMoneyTotal.toPlainString());
		}
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume for JHY, so the pledge and owed-cylinder lists refresh after
        // returning from the pledge screens.
        if(HttpHelper.isJHY(station_code)) {
			hjzxBiz.getCustomerCylinderPledge(REQUEST_GET_PLEDGE_NUM,mInfo.getCustomerId());
        }
    }

    /**
     * Loads the bill and derives every displayed value from it. The result is the amount due
     * (shouldPayMoney), the paid field, the barcode lists, the detail list, the net-gas prices and
     * the stored gas returns.
     */
    private void  initData(){
		sendList.clear();
		receiveList.clear();
		// Everything below is skipped when no bill matches orderType and number, which leaves
		// mInfo null.
		mInfo = OrderBillDAO.getInstance().queryOrderBill(orderType, number);
		if(mInfo != null) {
			securityBiz = new SecurityBiz(this,this);
			// When the app_name string matches one fixed name, gas orders also show the last
			// inspection time and the agreement date. The two requests come back through onSucess,
			// whose first response hides the loading dialog.
			if(getResources().getString(R.string.app_name).equals("瓶安姑苏")&&orderType==0){
				tv_last_check_time.setVisibility(View.VISIBLE);
				tv_gas_supply_agreement_time.setVisibility(View.VISIBLE);
				supplyAgreementBiz=new SupplyAgreementBiz(this,this);
				DialogUtil.getInstance().loadingShow(this, "客户信息查询中，请稍后...");
				securityBiz.checkHouseholdInspection(CHECK_SECURITY,mInfo.getCustomerId());
				supplyAgreementBiz.getData(GAS_SUPPLY_AGREEMENT,mInfo.getCustomerId());
			}
			// JHY gas orders show the salesman, with an empty name when none is set.
			if(HttpHelper.isJHY(station_code) && orderType==0){
				String name = mInfo.getSalesMan()==null ? "" : mInfo.getSalesMan();
				tv_salesMan.setVisibility(View.VISIBLE);
				tv_salesMan.setText("业务员:" + name);
			}
			inspection = mInfo.getInspection();
			customerId = mInfo.getCustomerId();
			customerName = mInfo.getCustomerName();
			customerType = mInfo.getCustomerType();
			tv_number.setText(mInfo.getNumber());
			tv_orderTime.setText(DateUtil.format(mInfo.getOrderTime(),
					"MM月dd日 HH:mm"));
			tv_customerName.setText(mInfo.getCustomerName());
			tv_customerPhone.setText("电话:" + mInfo.getCustomerPhone());
			tv_customerNumber.setText(mInfo.getCustomerNumber());
			tv_customerAddress.setText(mInfo.getCustomerAddress());
			// Placeholder for the return total until the stored value is read further down.
			tvRemaining.setText("0.0");

			if(HttpHelper.needShowSign){
				tv_sign.setVisibility(View.VISIBLE);
				tv_inform.setVisibility(View.VISIBLE);
				// The customer counts as signed when there is a sign date or the sign flag is "1".
				// && binds tighter than ||, so the two tests are alternatives.
				if (mInfo.getSigndate() != null && !mInfo.getSigndate().equals("")
						|| mInfo.getSign() != null && mInfo.getSign().equals("1")) {
					tv_sign.setText("客户是否签约：是");
				} else {
					tv_sign.setText("客户是否签约：否");
				}

				if (mInfo.getInformdate() != null && !mInfo.getInformdate().equals("")) {
					tv_inform.setText("是否告知客户：是");
				} else {
					tv_inform.setText("是否告知客户：否");
				}
			}else{
				tv_sign.setVisibility(View.GONE);
				tv_inform.setVisibility(View.GONE);
			}

			// JHY gas orders show the requested delivery window as start~end.
			if(HttpHelper.isJHY(station_code) && orderType==0){
				tv_receive_date.setVisibility(View.VISIBLE);
				tv_receive_date.setText("要求送达时间："
						+ mInfo.getOrderReceiveStartDate() + "~"
						+ mInfo.getOrderReceiveEndDate());
			}

			// The due starts at the order money. When money is null it stays at its initial 0.
			if(mInfo.getMoney() != null){
				shouldPayMoney = mInfo.getMoney();
			}

			// Month-end orders (monthend "2") collect nothing on delivery.
			if (HttpHelper.needYueJie) {
				if (mInfo.getMonthend() != null
						&& mInfo.getMonthend().equals("2")) {
					yue_jie_ding_dan.setVisibility(View.VISIBLE);
					shouldPayMoney=0;
				}else {
					yue_jie_ding_dan.setVisibility(View.GONE);
				}
			}

			tv_remark.setText("备注:" + mInfo.getRemark());
			// Splits the stored codes on "," and drops empty parts, so "A,,B" becomes [A, B].
			if (mInfo.getSend()!=null && !mInfo.getSend().equals("")) {
				String[] send = mInfo.getSend().split(",");
				if (send.length > 0) {
					for (String s : send) {
						if (!"".equals(s)) {
							sendList.add(s);
						}
					}
				}
				tv_barcode_send.setText("发送：" + mInfo.getSend());
			}
			if (mInfo.getReceive() != null&& !mInfo.getReceive().equals("")) {
				String[] recei = mInfo.getReceive().split(",");
				if (recei.length > 0) {
					for (String s : recei) {
						if (!"".equals(s)) {
							receiveList.add(s);
						}
					}
				}
				tv_barcode_receive.setText("回收："+ mInfo.getReceive());
			}
			// With needShowWeiXin, payMethod 1 means already paid by WeChat, so the due becomes 0.
			// tv_money is set again from shouldPayMoney further down.
			if(HttpHelper.needShowWeiXin){
				String payMethodTxt = "货到付款";
				if (mInfo.getPayMethod() == 1) {
					shouldPayMoney = 0;
					tv_money.setText(StringUtil.trimString(mInfo.getMoney()) + "(已支付)");
					payMethodTxt = "微信已支付";
				} else {
					tv_money.setText(StringUtil.trimString(mInfo.getMoney()));
				}
				tv_payMethod.setText(payMethodTxt);
			}else {
				// Otherwise payMethod 0 is cash on delivery and 4 is prepaid, which also locks the
				// paid field.
				if(mInfo.getPayMethod()==0){
					tv_payMethod.setText("货到付款");
				}else if (mInfo.getPayMethod()==4){
					tv_payMethod.setText("预付款");
					et_payMoney.setEnabled(false);
				}else{
					tv_payMethod.setText("其它");
				}
				tv_money.setText(StringUtil.trimString(mInfo.getMoney()));
			}

            // Hengyuan and YZXD show the paid amount as a whole number rounded half-up, e.g. 99.5
            // becomes 100. If that fails, the plain value is shown.
            if(HttpHelper.isHengyuan(station_code) || HttpHelper.isYZXD(station_code)){
                try {
                    et_payMoney.setText("" + new BigDecimal(String.valueOf(shouldPayMoney)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue());
                }catch (Exception e){
                    et_payMoney.setText(String.valueOf(shouldPayMoney));
                }
            }else {
                et_payMoney.setText(String.valueOf(shouldPayMoney));
            }

            // Hengyuan also rounds the due itself, so later checks compare against the
            // whole-number amount.
            if(HttpHelper.isHengyuan(station_code)){
                try {
					BigDecimal payAmount = BigDecimal.valueOf(shouldPayMoney).setScale(0, BigDecimal.ROUND_HALF_UP);
					shouldPayMoney= payAmount.doubleValue();

					tv_money.setText(payAmount.toPlainString());
                }catch (Exception e){
                    tv_money.setText(String.valueOf(shouldPayMoney));
                }
            }else {
                tv_money.setText(String.valueOf(shouldPayMoney));
            }

            // NNBY locks the paid field; payMethod 99 collects 0.
            if(HttpHelper.isNNBY(station_code)){
                if(String.valueOf(mInfo.getPayMethod()).equals("99")){
                    et_payMoney.setText(String.valueOf(0));
                }else{
                    // A bill without money collects 0, as shouldPayMoney above takes it.
                    et_payMoney.setText(String.valueOf(mInfo.getMoney() == null ? 0 : mInfo.getMoney()));
                }
                et_payMoney.setEnabled(false);
            }

			// Builds the numbered text summary of the detail rows, starting at 1; gas type and
			// specification appear only for gas orders.
			List<OrderBillDetail> list = OrderBillDAO.getInstance()
					.queryOrderBillDetaillList(mInfo.getNumber());
            StringBuilder sb = new StringBuilder();
			if (list != null && list.size() > 0) {
				for(int nIndex = 0; nIndex < list.size(); ++nIndex){
					OrderBillDetail detail = list.get(nIndex);
					sb.append((nIndex + 1) + ".费用项目:" + StringUtil.trimString(detail.getCostItem()));
					if(orderType == 0){
						sb.append("; 气体类型:" + StringUtil.trimString(detail.getGasType()));
						sb.append("; 规格:" + StringUtil.trimString(detail.getSpecification()));
					}
					sb.append("; 数量:" + detail.getCount() + "x￥" + detail.getPrice());
                    sb.append(";\r\n");
				}
			}
			// Attaches the detail rows to mInfo, which btnPrint and mHandler pass to
			// PrintUtil.printOrderBillJHY.
			mInfo.setOrderList(list);

            tv_detailInfo.setText(sb.toString());
			// Builds the rows for the cost list and, for gas orders, collects the net-gas prices
			// and preWeightPrice that the weight section needs.
			List<HashMap<String, Object>> show_list = new ArrayList<HashMap<String, Object>>();
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("costitem", StringUtil.checkData(list.get(i).getCostItem()));
					if(orderType==0){
						map.put("specification", StringUtil.checkData(list.get(i).getSpecification()));
						String specification = StringUtil.trimString(list.get(i).getSpecification());
						// A row counts as net gas only when its specification starts with "净气" and
						// names one of the three cylinder kinds. When several rows match, the last
						// price of each kind wins.
						if(specification.startsWith("净气") && (specification.contains("自有") || specification.contains("普通") || specification.contains("其他"))){
							has50kgData = true;
							if(specification.contains("自有")){
								smartPrice = (Double) list.get(i).getPrice();
							}
							if(specification.contains("普通")){
								commonPrice = (Double) list.get(i).getPrice();
							}
							if(specification.contains("其他")){
								otherPrice = (Double) list.get(i).getPrice();
							}
							preWeightPrice += list.get(i).getPrice() * list.get(i).getCount();
						}
					}else{
						map.put("specification", "");
					}
					map.put("price", StringUtil.checkData(list.get(i).getPrice()));
					map.put("count", StringUtil.checkData(list.get(i).getCount()));
					show_list.add(map);
				}
			}
			// The key array and the view-id array are paired by position: each key fills the view
			// at the same index.
			adapter = new SimpleAdapter(
					this,
					show_list,
					R.layout.tableitem2,
					new String[] { "costitem", "specification", "price", "count" },
					new int[] { R.id.costitem,R.id.specification, R.id.count, R.id.price });
			mListView.setAdapter(adapter);
			// Stretches the ListView to the height of its rows.
			ListUtil.setListViewHeightBasedOnChildren(mListView);
			// Stored gas returns are kept in preferences under keys prefixed with the order
			// number. onSucess removes all three keys once the return record has been created.
			total_price = SharedPreferencesUtil.getInstance().getString(mInfo.getNumber()+"total_price", "0.0");
			String list_iv_str = SharedPreferencesUtil.getInstance().getString(mInfo.getNumber()+"list_iv","[]");
			String listall_str = SharedPreferencesUtil.getInstance().getString(mInfo.getNumber()+"listall","[]");
			ivList = new Gson().fromJson(list_iv_str, new TypeToken<List<String>>() {}.getType());
			allList = new Gson().fromJson(listall_str, new TypeToken<List<AddGasReturnBean>>() {}.getType());

			// Shows the return total and the due minus returns at two decimals, e.g. 150 − 20.5
			// shows 129.50.
			tvRemaining.setText(total_price);
			tv_money.setText(
					""+BigDecimal.valueOf(shouldPayMoney-Double.parseDouble(total_price)).setScale(2, BigDecimal.ROUND_HALF_UP)
			);

			// This runs after every station branch above. It takes the stored return total off
			// the amount due (shouldPayMoney, tv_money) and the paid amount (et_payMoney) those
			// branches set, kept to two decimals. Example: 150 − 20.5 = 129.50. With no stored
			// total, the default "0.0" leaves them unchanged, so an order already paid or
			// month-end settled stays at 0.
			shouldPayMoney= BigDecimal.valueOf(shouldPayMoney-Double.parseDouble(total_price)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();


			// Subtracts the returns from whatever the branches above left in the paid field,
			// rounded half-up to two decimals.
			et_payMoney.setText(
					BigDecimal.valueOf(Double.parseDouble(et_payMoney.getText().toString())-Double.parseDouble(total_price)).setScale(2, BigDecimal.ROUND_HALF_UP)+""
			);

			// For RanBo gas orders, asks whether the order is already paid. Mode 1 of getPayState
			// only reacts when it is, by offering to submit at once.
			if (orderType==0 && StationCodeUtils.isRanBo()) {
				getPayState(1);
			}
		}
	}

	@Event(value=R.id.tv_yp, type=View.OnClickListener.class)
	private void goYp(View v) {
		// The yp and qp links open the same pledge return screen.
		startActivity(new Intent(this, CylinderMortgageReturnActivtiy.class));
	}


	@Event(value=R.id.tv_qp, type=View.OnClickListener.class)
	private void goQp(View v) {
		startActivity(new Intent(this, CylinderMortgageReturnActivtiy.class));
	}

	@Event(value=R.id.rl_sign, type=View.OnClickListener.class)
	private void goSign(View v) {
		// The signature comes back through onActivityResult with USER_SIGN_ACTIVITY_TAG and is
		// uploaded with flag 2.
		startActivityForResult(new Intent(this,CustomerSignActivity.class), USER_SIGN_ACTIVITY_TAG);
	}

	/**
	 * Inspection periods in months, set in onCreate from the HB inspection-period preferences.
	 */
	int Security_nonresident;
	int Security_resident;

	@Event(value=R.id.rl_pay_type, type=View.OnClickListener.class)
	private void chooseType(View v) {
		chooseType();
	}

	@Event(value=R.id.iv_photo, type=View.OnClickListener.class)
	private void photo(View v) {
		// On the "U1" model the camera is launched after a 1 s delay; other models launch it at
		// once. Both write a timestamp-named JPEG to external storage.
		if("U1".equals(mtype)){
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + (new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date()) + ".jpg";
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
					startActivityForResult(intent, CAMERA);
				}
			}, 1000);
		}else{
			filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + (new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date()) + ".jpg";
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
			startActivityForResult(intent, CAMERA);
		}
	}

	@Event(value=R.id.btn_submit,type=View.OnClickListener.class)
	private void submit(View v) {
		// Ignores a second tap that comes too quickly, so one press cannot start two submissions.
		if(ButtonUtils.isFastDoubleClick()){
			return;
		}
		// When user confirmation is on, gas orders go through Act_Confirm_User_Serve_Dialog. Its
		// result 1042 leads to a customer-code scan (request 10), which must match the customer
		// number before uploadData runs.
		if(HttpHelper.needConfirmUser && 1!=orderType){
			Intent intent = new Intent(this,Act_Confirm_User_Serve_Dialog.class);
			startActivityForResult(intent, 3);
		}else{
			// When the identity-check label is shown, it must be selected (verified) before
			// anything is submitted.
			if (!tv_checkinfo.isSelected()&&tv_checkinfo.getVisibility()==View.VISIBLE){
				Toast.makeText(this,"请核实客户信息！", Toast.LENGTH_SHORT).show();
			}else {
				// RanBo gas orders pass two gates before uploadData. The household inspection is
				// checked first with CHECK_SECURITY_RANBO, handled in onSucess; then the
				// with-cylinder check runs through toSpaj. Each gate's success sets its flag and
				// comes back here through onActivityResult.
				if(StationCodeUtils.isRanBo()){
                    if(orderType == 0){
                        if (isSecurity){
                            if (isSpaj){
                                uploadData();
                            }else {
                                toSpaj();
                            }
                        }else {
                            DialogUtil.getInstance().loadingShow(this, "数据获取中...");
                            securityBiz.checkHouseholdInspection(CHECK_SECURITY_RANBO,mInfo.getCustomerId());
                        }
                    }else {
                        uploadData();
                    }
                }else {
                    uploadData();
                }
			}
		}
	}

	@Event(value = R.id.tv_checkinfo,type = View.OnClickListener.class)
	private void checkinfo(View v){
		// Request 4353 carries the verification result back to set the label state and update the
		// customer details.
		Intent i=new Intent(this,CheckInfoActivity.class);
		Bundle b=new Bundle();
		b.putInt("orderType", orderType);
		b.putString("number", number);
		i.putExtras(b);
		startActivityForResult(i,4353);
	}


	/**
	 * Gate flags for RanBo gas orders: isSecurity is the household inspection passed or not due,
	 * isSpaj is the with-cylinder check passed. Neither is ever reset on this screen.
	 */
	private boolean isSpaj = false;
	private boolean isSecurity = false;

	/**
	 * Picks the with-cylinder check screen: customer type 20151118000000002 gets the resident
	 * screen, sub-category 2 the catering screen, and everything else the non-resident screen. All
	 * three reply with START_WITH_CYLINDER: 100001 passes and 100002 blocks delivery.
	 */
	private void toSpaj(){
		if(mInfo.getCustomerType().equals("20151118000000002")){
			Intent intent = new Intent(this, ResidentWithCylinderCheckActivity.class);
			intent.putExtra("CustomerId", mInfo.getCustomerId());
			intent.putExtra("CustomerName", mInfo.getCustomerName());
			intent.putExtra("IsResident", 1);
			intent.putExtra("which", 99);
			intent.putExtra("payType", payType);
			intent.putExtra("isSqgsmps", 1);
			startActivityForResult(intent, START_WITH_CYLINDER);
		}else if(mInfo.getSubCategory()==2){
			Intent intent = new Intent(this, CateringWithCylinderCheckActivity.class);
			intent.putExtra("CustomerId", mInfo.getCustomerId());
			intent.putExtra("CustomerName", mInfo.getCustomerName());
			intent.putExtra("IsResident", 2);
			intent.putExtra("which", 99);
			intent.putExtra("isSqgsmps", 1);
			startActivityForResult(intent, START_WITH_CYLINDER);
		}else{
			Intent intent = new Intent(this, NonResidentWithCylinderCheckActivity.class);
			intent.putExtra("CustomerId", mInfo.getCustomerId());
			intent.putExtra("CustomerName", mInfo.getCustomerName());
			intent.putExtra("IsResident", 2);
			intent.putExtra("which", 99);
			intent.putExtra("payType", payType);
			intent.putExtra("isSqgsmps", 1);
			startActivityForResult(intent, START_WITH_CYLINDER);
		}
	}

	private void uploadData(){
		// The paid amount is read as text once and the same string goes on to orderSubmit and
		// postData.
		final String payMoneyStr = et_payMoney.getText().toString();
		double paymoney;
		try{
			paymoney = Double.parseDouble(payMoneyStr);
		}catch(Exception e){
			Toast.makeText(this, "请正确输入实付金额", Toast.LENGTH_SHORT).show();
			return;
		}

		// Checks run in this order: paid amount parses, cylinder weights are valid, the month-end
		// amount is within range, the order is not cancelled, and then barcode rules apply. Any
		// failure stops before the server is called.
		if (!checkCylinderWeight()) {return;}

		// A month-end payment must lie between 0 and the due. Example: due 80 and paid 90 is
		// rejected.
		if(payType==4&&(paymoney<0||paymoney>shouldPayMoney)){
			ToastUtil.show("实付金额不能小于0或超出应付金额");
			return;
		}

		// A bill cancelled since it was loaded is not submitted, and the screen closes with result
		// 20.
		if(!checkOrderStatus()){
			Toast.makeText(this, "该订单已撤销，无法提交!", Toast.LENGTH_SHORT).show();
			onReturn();
		}else {
            // The user-confirm path reaches here only after the customer-code scan matched, so it
            // posts directly without the confirm dialog and without the barcode rules below.
            if(HttpHelper.needConfirmUser){
                postData(payMoneyStr);
            }else {
				// With needCode, an order needs at least one send or receive code unless its
				// register type is one of the two listed exempt values.
				if (HttpHelper.needCode) {
					OrderBill info = OrderBillDAO.getInstance().queryOrderBill(orderType, number);
					if ((info.getReceive() == null || info.getReceive().equals(""))
							&& (info.getSend() == null || info.getSend().equals(""))
                            && !info.getRegisterType().equals("20180207101216731")
                            && !info.getRegisterType().equals("20180207101216732")) {
						ToastUtil.showErr("提交订单必须录入条码！");
						return;
					}
				}
                // JHY stations and one other station code require at least one barcode on gas
                // orders.
                if((HttpHelper.isJHY(station_code) || station_code.equals("32058301520")) && orderType == 0){
                    OrderBill info = OrderBillDAO.getInstance().queryOrderBill(orderType, number);
                    if ((info.getReceive() == null || info.getReceive().equals(""))
                            && (info.getSend() == null || info.getSend().equals(""))) {
                        ToastUtil.showErr("提交订单必须录入条码！");
                        return;
                    }
                }
				// YZXD gas orders need at least one send code.
				if(HttpHelper.isYZXD(station_code) && orderType == 0){
					OrderBill info = OrderBillDAO.getInstance().queryOrderBill(orderType, number);
					if (info.getSend() == null
							|| info.getSend().equals("")) {
						ToastUtil.showErr("请扫码/输入发出气瓶条码！");
						return;
					}
				}

				// Only the positive button continues, to orderSubmit; cancel just hides any
				// loading dialog.
				new AlertDialog.Builder(this)
						.setTitle("您确定提交吗？")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setPositiveButton("确定", (d, w)-> orderSubmit(payMoneyStr))
						.setNegativeButton("取消", (d, w)-> DialogUtil.getInstance().loadingHide()).show();
            }
		}
	}

	private void orderSubmit(String payMoneyStr) {
		// Only RanBo orders with aggregate payment (payType 6), a positive amount and no known
		// payment check the payment first; every other case goes straight to posting.
		if(StationCodeUtils.isRanBo()) {
			if (payType == 6 && orderType == 0) {
				// An unparseable amount counts as 0, which skips the payment check.
				double paymoney = 0;
				try {
					paymoney = Double.parseDouble(payMoneyStr);
				} catch (Exception e) {
				}
				if (!isPayResult && !(paymoney <= 0)) {
					// The status call runs off the main thread. Success posts back to the main
					// thread to continue; any other outcome fetches a payment QR code instead.
					x.task().run(() -> {
						ResultData<PayStatus> result = HttpHelper.getInstance().getPayStatus(mInfo.getNumber());
						if (result.getStatus() == Result.Status_Success) {
							if (result.getData() != null && result.getData().getSuccess() != null) {
								if (result.getData().getSuccess().equals("1")) {
									isPayResult = true;
									// Orders without stored returns post directly. Otherwise
									// uploadTotal creates the return record first, and its
									// onSucess branch calls postData.
									x.task().post(() -> {
										DialogUtil.getInstance().loadingHide();
										if (allList.isEmpty()) {
											postData(payMoneyStr);
										} else
											uploadTotal();
									});
								}else {
									getPayCode();
								}
							}else {
								getPayCode();
							}
						}else {
							getPayCode();
						}
					});
				} else {
					if (allList.isEmpty()) {
						postData(payMoneyStr);
					} else
						uploadTotal();
				}
			} else {
				if (allList.isEmpty()) {
					postData(payMoneyStr);
				} else
					uploadTotal();
			}
		}else {
			if (allList.isEmpty()) {
				postData(payMoneyStr);
			} else
				uploadTotal();
		}
	}

	/**
	 * Shows the loading dialog on the main thread, then fetches the QR code for the order number
	 * and paid amount in the background. On success showPayDialog opens and polls the payment
	 * status.
	 */
	private void getPayCode() {
		x.task().post(() -> {
			DialogUtil.getInstance().loadingShow(this, "支付码获取中...");
			x.task().run(() -> {
				ResultData<PayQrcode> result = HttpHelper.getInstance().getPayQrcode(mInfo.getNumber(),et_payMoney.getText().toString());
				if (result.getStatus() == Result.Status_Success) {
					DialogUtil.getInstance().loadingHide();
					showPayDialog(result.getData().getQrcode());
				} else {
					runOnUiThread(() -> {
						DialogUtil.getInstance().loadingHide();
						Toast.makeText(this, "获取收款码失败,请重新选择付款方式", Toast.LENGTH_SHORT).show();
					});
				}
			});
		});
	}

	/**
	 * Empty fields count as 0, so this passes when the weight section was never used. Each send
	 * weight must be at least 0 and each recycle weight between 0 and its send weight; e.g. send
	 * 50 with recycle 60 fails.
	 */
	private boolean checkCylinderWeight() {
		if(getEditTextDouble(et_send_smart) < 0){
			ToastUtil.show("自有瓶发送重量不得小于0");
			return false;
		}
		if(getEditTextDouble(et_send_common) < 0){
			ToastUtil.show("普通瓶发送重量不得小于0");
			return false;
		}
		if(getEditTextDouble(et_send_other) < 0){
			ToastUtil.show("其他瓶发送重量不得小于0");
			return false;
		}
		if(getEditTextDouble(et_recycle_smart) < 0 || getEditTextDouble(et_recycle_smart) > getEditTextDouble(et_send_smart)){
			ToastUtil.show("自有瓶回收重量不得小于0或者大于发送重量");
			return false;
		}
		if(getEditTextDouble(et_recycle_common) < 0 || getEditTextDouble(et_recycle_common) > getEditTextDouble(et_send_common)){
			ToastUtil.show("普通瓶回收重量不得小于0或者大于发送重量");
			return false;
		}
		if(getEditTextDouble(et_recycle_other) < 0 || getEditTextDouble(et_recycle_other) > getEditTextDouble(et_send_other)){
			ToastUtil.show("其他瓶回收重量不得小于0或者大于发送重量");
			return false;
		}
		return true;
	}

	/**
	 * Posts the completion off the main thread with the server call that matches the order type
	 * and station. It then returns to the main thread to update the local bill and move on, or to
	 * report the failure.
	 */
	private void         postData(final String payMoneyStr) {
		DialogUtil.getInstance().loadingShow(this, "数据提交中...");

		x.task().run(new Runnable() {
			Result result;
			Result result2;
			String send;
			String receive;

			@Override
			public void run() {
				final String remark = et_receive_remark.getText().toString();
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < sendList.size(); i++) {
					// The codes are joined with ", " and the final separator is removed, so [A,
					// B] becomes "A, B" for the local record. The server calls receive the lists
					// themselves.
					sb.append(sendList.get(i).trim() + ", ");
				}
				// Removes the trailing ", " left by the loop.
				if (sb.length() > 0) {
					sb.setLength(sb.length() - 2);
				}
				send = sb.toString();
				sb.setLength(0);

				for (int i = 0; i < receiveList.size(); i++) {
					sb.append(receiveList.get(i).trim() + ", ");
				}
				if (sb.length() > 0) {
					sb.setLength(sb.length() - 2);
				}
				receive = sb.toString();

				// The batch number is sent with gas orders and saved locally on success.
				final String batchNo = et_batch_num.getText().toString().trim();

				if (0 == orderType) {
					// Hengyuan passes the due as text as the last argument. payType is sent
					// because the condition includes Hengyuan.
					if (HttpHelper.isHengyuan(station_code) && orderType==0) {
						result = HttpHelper.getInstance().orderBillComplete(mInfo.getNumber(),
								mInfo.getOrderTime(), remark, mInfo.getPayMethod(),
								Double.parseDouble(payMoneyStr), receiveList, sendList, batchNo,
								imagePath1, listToString(list_iv),
								(HttpHelper.isHengyuan(station_code) || HttpHelper.isJHY(station_code) || HttpHelper.isYZXD(station_code)) ? payType : 0,
								payMonthMoneyTotal, lat, lng,
								String.valueOf(shouldPayMoney));
					} else if(StationCodeUtils.isRanBo() && orderType==0){

						// Each stored return becomes one OrderGasReturn. An empty weight or unit
						// price becomes 0 and a missing size becomes "".
						List<OrderGasReturn> orderGasReturnList=new ArrayList<>();
						for (AddGasReturnBean addGasReturnBean : allList) {

							OrderGasReturn orderGasReturn=new OrderGasReturn();
							if (addGasReturnBean.getWeight()==null || addGasReturnBean.getWeight().isEmpty()) {
								orderGasReturn.setWeight(0);
							}else {
								orderGasReturn.setWeight(Double.parseDouble(addGasReturnBean.getWeight()));
							}
							if (addGasReturnBean.getUnitPrice()==null || addGasReturnBean.getUnitPrice().isEmpty()) {
								orderGasReturn.setMoney(0);
							}else {
								orderGasReturn.setMoney(Double.parseDouble(addGasReturnBean.getUnitPrice()));
							}
							if (addGasReturnBean.getSize()!=null) {
								orderGasReturn.setSpec(addGasReturnBean.getSize());
							}else {
								orderGasReturn.setSpec("");
							}
							orderGasReturnList.add(orderGasReturn);
						}
						// RanBo also sends residualReturnId, the id of the return record created
						// before this post, which is null when there were no returns.
						result = HttpHelper.getInstance().orderBillCompleteRanBo(mInfo.getNumber(),
								mInfo.getOrderTime(), remark, mInfo.getPayMethod(),
								Double.parseDouble(payMoneyStr), receiveList, sendList, batchNo,
								imagePath1, listToString(list_iv),
								payType,
								payMonthMoneyTotal, lat, lng,
								String.valueOf(shouldPayMoney),residualReturnId,orderGasReturnList);
					}else{
						// Other stations send the chosen payType only for Hengyuan, JHY or YZXD
						// and 0 otherwise, with no due amount.
						result = HttpHelper.getInstance().orderBillComplete(mInfo.getNumber(),
								mInfo.getOrderTime(), remark, mInfo.getPayMethod(),
								Double.parseDouble(payMoneyStr), receiveList, sendList, batchNo,
								imagePath1, listToString(list_iv),
								(HttpHelper.isHengyuan(station_code) || HttpHelper.isJHY(station_code) || HttpHelper.isYZXD(station_code)) ? payType : 0,
								payMonthMoneyTotal, lat, lng, null);
					}

					// Cylinder weights are posted in a separate request, and only when the weight
					// section is open. Once the order went through, the weight post's result is the
					// one shown, so a failed weight post is reported and the order is not marked
					// complete here.
					if (ly_content_cylinder_weight.getVisibility() == View.VISIBLE){
						// The weight JSON comes from the same fields checkCylinderWeight just
						// validated.
						result2 = HttpHelper.getInstance().postCylinderWeight(getRequestCylinderWeightJson());
						if (Result.Status_Success == result.getStatus()) result = result2;
					}
				} else if (1 == orderType) {
					// Repair orders use repairBillComplete, which sends no barcodes, photos or
					// location.
					result = HttpHelper.getInstance().repairBillComplete(mInfo.getNumber(),mInfo.getOrderTime(), remark, mInfo.getPayMethod(),
							Double.parseDouble(payMoneyStr),(HttpHelper.isHengyuan(station_code) || HttpHelper.isJHY(station_code) || HttpHelper.isYZXD(station_code)) ? payType : 0);
				}

				x.task().post(new Runnable() {
					@Override
					public void run() {
						DialogUtil.getInstance().loadingHide();
						// On success the batch number and completion (status 5) are written
						// locally. JHY/Dingyuan also store the photo and signature URLs, and the
						// weight path stores the due and the weight JSON.
						if (Result.Status_Success == result.getStatus() && Result.Status_Success == result.getStatus()) {
							Toast.makeText(Act_OrderBill_Complete.this, "提交完成",
									Toast.LENGTH_SHORT).show();
							OrderBillDAO.getInstance().saveBatchNo(mInfo.getNumber(), batchNo);
                            if((HttpHelper.isJHY(station_code) || HttpHelper.isDingyuan(station_code)) && orderType==0){
                                OrderBillDAO.getInstance().updateComplete2(orderType,
                                        mInfo.getNumber(), 5, "    " + remark, send,
                                        receive,Double.parseDouble(payMoneyStr),listToString(list_iv),imagePath1);
                            }else {
								if (ly_content_cylinder_weight.getVisibility() == View.VISIBLE) {
									OrderBillDAO.getInstance().updateComplete3(orderType,
											mInfo.getNumber(), 5, "    " + remark, send,
											receive, Double.parseDouble(payMoneyStr), shouldPayMoney, getRequestCylinderWeightJson());
								} else {
									OrderBillDAO.getInstance().updateComplete(orderType,
											mInfo.getNumber(), 5, "    " + remark, send,
											receive, Double.parseDouble(payMoneyStr));
								}
							}
							// RanBo also stores the final due, which includes the gas-return
							// deduction.
							if (StationCodeUtils.isRanBo()) {
								OrderBillDAO.getInstance().updatePayMoney(mInfo.getNumber(), shouldPayMoney);
							}
							// Result code 20 tells the calling screen that this order was
							// completed.
							Act_OrderBill_Complete.this.setResult(20, null);
							// The inspection prompt appears when needJumptoSecurity is on and the
							// bill says inspection is "true", or always when needJumptoSecurity2
							// is on. Otherwise the order view opens and this screen closes.
							if ((HttpHelper.needJumptoSecurity && "true".equalsIgnoreCase(inspection))||HttpHelper.needJumptoSecurity2) {
								choose();
							} else {
								startAct_OrderBillView();
								finish();
							}
						} else if (Result.Status_Fail == result.getStatus()) {
							Toast.makeText(Act_OrderBill_Complete.this,
									"提交失败:" + result.getStatusText(), Toast.LENGTH_LONG).show();
							// errno 2 closes the screen after marking the bill locally. Other
							// failures leave the screen open for another try.
							if(result.getErrno() == 2){
								// errno 2: the order is marked as status 4 (invalid)
								OrderBillDAO.getInstance().updateStatus(orderType, mInfo.getNumber(), 4);
								onReturn();
							}
						} else if (ExceptionUtil.Status_Exception_NetWork == result.getStatus()) {
							ToastUtil.showErr(getResources().getString(R.string.exception_network));
						} else if(ExceptionUtil.Status_TimeOut_Exception == result.getStatus()){
							ToastUtil.showErr(getResources().getString(R.string.exception_timeout_network));
						} else if(ExceptionUtil.Status_Exception == result.getStatus()){
							Toast.makeText(Act_OrderBill_Complete.this, "提交失败:" + result.getStatusText(), Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		});
	}

	/**
	 * Serializes the entered weights plus the prices and net weights shown in the labels. Every
	 * label must hold numeric text, including the types whose rows are hidden.
	 */
	private String getRequestCylinderWeightJson() {
		RequestCylinderWeight cylinderWeight = new RequestCylinderWeight();
		cylinderWeight.setOrderNumber(mInfo.getNumber());
		cylinderWeight.setSmartSendWeight(getEditTextDouble(et_send_smart));
		cylinderWeight.setOrdinarySendWeight(getEditTextDouble(et_send_common));
		cylinderWeight.setOtherSendWeight(getEditTextDouble(et_send_other));
		cylinderWeight.setSmartReceiveWeight(getEditTextDouble(et_recycle_smart));
		cylinderWeight.setOrdinaryReceiveWeight(getEditTextDouble(et_recycle_common));
		cylinderWeight.setOtherReceiveWeight(getEditTextDouble(et_recycle_other));
		cylinderWeight.setSmartPrice(Double.parseDouble(tv_price_smart.getText().toString()));
		cylinderWeight.setOrdinaryPrice(Double.parseDouble(tv_price_common.getText().toString()));
		cylinderWeight.setOtherPrice(Double.parseDouble(tv_price_other.getText().toString()));
		cylinderWeight.setSmartPureWeight(Double.parseDouble(tv_net_weight_smart.getText().toString()));
		cylinderWeight.setOrdinaryPureWeight(Double.parseDouble(tv_net_weight_common.getText().toString()));
		cylinderWeight.setOtherPureWeight(Double.parseDouble(tv_net_weight_other.getText().toString()));
		cylinderWeight.setTotalPureWeight(Double.parseDouble(tv_net_weight_total.getText().toString()));
		return new Gson().toJson(cylinderWeight);
	}


	private boolean checkOrderStatus() {
		// Reads the status again from the database, so a cancellation stored after this screen
		// loaded the bill is still caught.
		if( OrderBillDAO.getInstance().getOederStatus(mInfo.getNumber()) == 4){
			return false;
		}
		return true;
	}

	@Event(value=R.id.btnPrint,type=View.OnClickListener.class)
	private void btnPrint_onClick(View v){
		// Ignores taps within the 2-second guard.
		if(ViewUtils.isFastDoubleClick2000()){
			return;
		}
		String cyrrentTime=DateUtil.getCurrentTime();
		BluetoothPrinter mPrinter = PrintHelper.getInstance().mPrinter;
		// A connected printer prints at once. Otherwise a saved printer address starts a
		// connection whose outcome arrives in mHandler (101 prints, 102 may open settings); with
		// no address the printer settings open.
		if(mPrinter!=null&&mPrinter.isConnected()){
			PrintUtil.printOrderBillJHY(this,mPref.getCompanyName(), mPref.getUserName(), cyrrentTime, mInfo);
		}else{
			String address = SharedPreferencesUtil.getInstance().getString("printer_address");
			if(address != null && !address.equals("")){
                PrintHelper.getInstance().initPrinter(PrintHelper.getInstance().mBluetoothAdapter.getRemoteDevice(address),mHandler);
                DialogUtil.getInstance().loadingShow(this, "打印中...");
			}else {
				Intent it_printConfig = new Intent(this, Act_PrintConfig.class);
				startActivity(it_printConfig);
			}
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
        // Clears the printer flags so a later 102 message starts from a clean state.
        isClose = false;
        isSuccess = false;
	}

	 private void onReturn(){
		// Returns the original intent with result 20.
		setResult(20, getIntent());
		finish();

	}

	/**
	 * Opens the order view for this bill. JHY and Dingyuan gas orders also pass the paid amount
	 * and the photo and signature URLs; Hengyuan and YZXD pass only the paid amount.
	 */
	private void startAct_OrderBillView(){
		Intent i = new Intent();
		i.setClass(Act_OrderBill_Complete.this, Act_OrderBill_View.class);
		Bundle b = new Bundle();
		b.putString("number", mInfo.getNumber());
		b.putInt("orderType", orderType);
		if((HttpHelper.isJHY(station_code) || HttpHelper.isDingyuan(station_code)) && orderType==0){
			b.putString("payMoney", et_payMoney.getText().toString());
			b.putString("deliveryImgUrl", listToString(list_iv));
			b.putString("signatureImgUrl", imagePath1);
		}
		if((HttpHelper.isHengyuan(station_code) || HttpHelper.isYZXD(station_code)) && orderType==0){
			b.putString("payMoney", et_payMoney.getText().toString());
		}
		i.putExtras(b);
		startActivity(i);
	}


	@Event(value=R.id.btn_customerCall,type=View.OnClickListener.class)
	private void call(View v) {
		String phone = mInfo.getCustomerPhone();
		// An empty phone number places no call; any other number is dialled with ACTION_CALL.
		if(!"".equals(phone)){
			startActivity(new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phone)));
		}
	}

	@Event(value=R.id.iv_guide,type=View.OnClickListener.class)
	private void guide(View v) {
		// The map popup only opens when there is an address to navigate to.
		if(tv_customerAddress.getText().toString().trim().isEmpty()){
			return;
		}
		pop.showAtLocation(content, Gravity.BOTTOM, 0, 0);
	}

	@Event(value=R.id.btn_barcode,type=View.OnClickListener.class)
	private void btnBarCode_onclick(View v){
		Intent i = new Intent();
		i.setClass(Act_OrderBill_Complete.this, Act_Input_BarCode.class);
		Bundle b = new Bundle();
		// The input screen receives the current lists, the order number and the order type, so it
		// starts from the codes already entered.
		b.putStringArrayList("send", sendList);
		b.putStringArrayList("receive", receiveList);
		b.putString("number", mInfo.getNumber());
		b.putInt("orderType", mInfo.getOrderType());
		i.putExtras(b);
		startActivityForResult(i,AppUtil.getRequestCode(R.layout.act_input_barcode));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 0 with RESULT_OK is a camera scan. A result containing "/" keeps only its last
		// segment, so "abc/12345678" becomes "12345678". With needLoop the code is checked by
		// checkLoop first.
		if (resultCode == RESULT_OK && requestCode == 0) {
			if (data != null) {
				String code = data.getExtras().getString("result");
				LogUtils.e("codesj", code);
				if (code.contains("/")) {
					String[] parts = code.split("/");
					if (parts.length > 0) {
						code = parts[parts.length - 1];
					}
				}
				if (code != null && StringUtil.trimString(code).length() > 0) {
					if(HttpHelper.needLoop){
						checkLoop(code);
					}else {
						addBarCode(code);
					}
				}
			}
		}else if(requestCode==3&& resultCode==1042){
			// The confirm dialog returned 1042, so the customer's code is scanned next, as request
			// 10.
			Intent intent = new Intent(this, CaptureActivity.class);
			startActivityForResult(intent, 10);
		}else if(requestCode==10&& resultCode == RESULT_OK){
			// Submission only goes ahead when the scanned code equals the bill's customer number.
			if (data != null) {
				String code = data.getExtras().getString("result");
				if(mInfo.getCustomerNumber().equals(code)){
					uploadData();
				}else{
					ToastUtil.showErr("配送客户与下单客户不一致,无法完成配送！");
				}
			}
		}else if((requestCode==1201||requestCode==1202)&& resultCode==1210){
				// The delete screens return 1210 after removing codes, so the lists are rebuilt
				// from the database.
				this.queryData();
		}else if(requestCode==0&&resultCode==65552){
			// The camera scan screen returns 65552 when codes changed there; the lists are
			// reloaded.
			queryData();
		}else if(requestCode==289 && resultCode==RESULT_OK && data != null){
			// Batch number from the camera scan; it is shown and saved on the bill at once.
			String batchNo = data.getStringExtra("result");
			et_batch_num.setText(batchNo);
			OrderBillDAO.getInstance().saveBatchNo(mInfo.getNumber(), batchNo);
		}else if(requestCode==4353){
			// Any result marks the verification: RESULT_OK selects the label and makes it
			// unclickable, which submit requires; anything else leaves it clickable.
			tv_checkinfo.setSelected(resultCode==RESULT_OK);
			tv_checkinfo.setClickable(!(resultCode == RESULT_OK));
			tv_checkinfo.setText(resultCode==RESULT_OK?"身份信息已核实":"*核实身份信息");
			Toast.makeText(this,resultCode==RESULT_OK?"客户信息已核实":"客户信息未核实",Toast.LENGTH_SHORT).show();
			if (resultCode==RESULT_OK){
				String Submitstate = data.getStringExtra("Submitstate");
				String CustomerName = data.getStringExtra("CustomerName");
				String CustomerPhone = data.getStringExtra("CustomerPhone");
				String CustomerAddress = data.getStringExtra("CustomerAddress");
				// Unless the state is "None", changed name, phone or address values are written to
				// the local bill, which is then reloaded and shown.
				if (!Submitstate.equals("None")){
					boolean iscustomeresult=false;
					if (!mInfo.getCustomerName().equals(CustomerName)||!mInfo.getCustomerPhone().equals(CustomerPhone)||!mInfo.getCustomerAddress().equals(CustomerAddress)){
						iscustomeresult = OrderBillDAO.getInstance().updateOrderInfo(orderType,mInfo.getNumber(),CustomerName,CustomerPhone,CustomerAddress);
						mInfo = OrderBillDAO.getInstance().queryOrderBill(orderType,number);
						if (iscustomeresult){
							tv_customerName.setText(mInfo.getCustomerName());
							tv_customerAddress.setText(mInfo.getCustomerAddress());
							tv_customerPhone.setText(mInfo.getCustomerPhone());
						}
					}
				}
			}
		}else if (requestCode == USER_SIGN_ACTIVITY_TAG && resultCode == CustomerSignActivity.RESPONSE) {
			// The signature file is uploaded only if it exists; flag 2 makes the upload callback
			// store the URL as imagePath1.
			if (data != null) {

				String sign_file_path = data.getStringExtra("sign_file_path");
				File file = new File(sign_file_path);
				if (file.exists()) {
					DialogUtil.getInstance().loadingShow(this, "操作工签名提交中，请稍后...");
                    flag=2;
					List<String> list = new ArrayList<>();
					list.add(file.getPath());
					uploadHelper.uploadCylinderPic(list);
				}
			}
		}else if(requestCode == START_WITH_CYLINDER&&resultCode == 100001){
			// The with-cylinder check passed, so uploadData runs again and now gets past the
			// isSpaj gate.
			isSpaj = true;
			uploadData();
		}else if(requestCode == START_WITH_CYLINDER&&resultCode == 100002){
			// A failed check blocks delivery, and confirming closes the screen.
			new AlertDialog.Builder(this).setTitle("提示").setMessage("当前安检结论为不合格，不能进行配送").setPositiveButton("确定", (dialog, which) -> {
				finish();
			}).create().show();
		}else if(requestCode == START_WITH_SECURITY&&resultCode == 100001){
			// The household inspection passed, so the with-cylinder check follows at once.
			isSecurity = true;
			Toast.makeText(this,"该客户还需要做随瓶安检",Toast.LENGTH_SHORT).show();
			toSpaj();
		}else if(requestCode == START_WITH_SECURITY&&resultCode == 100002){
			new AlertDialog.Builder(this).setTitle("提示").setMessage("当前安检结论为不合格，不能进行配送").setPositiveButton("确定", (dialog, which) -> {
				finish();
			}).create().show();
		} else if (requestCode == CAMERA && resultCode == RESULT_OK) {

			// Uploads the photo written to filePath; flag 1 makes the callback add the URL to the
			// delivery photos.
			DialogUtil.getInstance().loadingShow(this, "图片上传中，请稍后...");
			List<String> files = new ArrayList<>();
			files.add(filePath);
			flag = 1;
			uploadHelper.uploadCylinderPic(files);
		} else if (resultCode == RESULT_OK && requestCode == 9000) {
			// the amount due before the returns: the order money, or 0 for an order paid or month-end settled
			double dueBeforeReturns = shouldPayMoney + Double.parseDouble(total_price);
			// Re-reads the stored returns and applies the new total to the due from before any
			// returns. Example: due 129.5 with old total 20.5 gives 150; a new total of 30 leaves
			// 120.00.
			total_price = SharedPreferencesUtil.getInstance().getString(mInfo.getNumber()+"total_price", "0.0");
			String list_iv_str = SharedPreferencesUtil.getInstance().getString(mInfo.getNumber()+"list_iv","[]");
			String listall_str = SharedPreferencesUtil.getInstance().getString(mInfo.getNumber()+"listall","[]");
			ivList = new Gson().fromJson(list_iv_str, new TypeToken<List<String>>() {}.getType());
			allList = new Gson().fromJson(listall_str, new TypeToken<List<AddGasReturnBean>>() {}.getType());

			tvRemaining.setText(total_price);
			tv_money.setText(
					""+BigDecimal.valueOf(dueBeforeReturns-Double.parseDouble(total_price)).setScale(2, BigDecimal.ROUND_HALF_UP)
			);

			shouldPayMoney= BigDecimal.valueOf(dueBeforeReturns-Double.parseDouble(total_price)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

			et_payMoney.setText(
					BigDecimal.valueOf(dueBeforeReturns-Double.parseDouble(total_price)).setScale(2, BigDecimal.ROUND_HALF_UP)+""
			);
		}
	}

	/**
	 * Asks the server whether the code is inside the closed loop before adding it. The loading
	 * dialog is hidden on the main thread once the answer is in.
	 */
	private void checkLoop(final String code){
		DialogUtil.getInstance().loadingShow(this, "验证中...");
		x.task().run(new Runnable() {
			ResultData result;
			@Override
			public void run() {
				// Send scans (type 0) are checked with "7" and other scans with "5".
				if(barCodeType == 0){
					result = HttpHelper.getInstance().checkLoop(code, "7");
				}else{
					result = HttpHelper.getInstance().checkLoop(code, "5");
				}

				x.task().post(new Runnable() {
					@Override
					public void run() {
						DialogUtil.getInstance().loadingHide();
						if (result.getStatus() == Result.Status_Success) {
							LoopData loopData = (LoopData) result.getData();
							if (loopData != null) {
								// Code 1 means outside the loop. With the "forced" preference the
								// code is rejected outright; otherwise the user may accept it or
								// cancel, and cancelling starts a new scan. A null LoopData adds
								// nothing.
								if (loopData.getCode() == 1) {
									if(SharedPreferencesUtil.getInstance().getBoolean("forced", false)){
										ToastUtil.showErr("闭环外！不允许录入");
									}else{
										new AlertDialog.Builder(Act_OrderBill_Complete.this)
												.setTitle("提示")
												.setMessage("闭环外！是否允许录入?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												addBarCode(code);
											}
										}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												startScan();
											}
										}).show();
									}
								} else {
									addBarCode(code);
								}
							}
						} else {
							ToastUtil.showErr(result.getStatus() + result.getStatusText());
						}
					}
				});
			}
		});
	}

	/**
	 * Rebuilds both lists and labels from the stored bill. It is used after scans, deletions and
	 * QueryData events; an empty field shows the tap-to-enter hint.
	 */
	private void queryData() {
		if(sendList != null && receiveList != null){
			sendList.clear();
			receiveList.clear();
			mInfo = OrderBillDAO.getInstance().queryOrderBill(orderType, number);
			if (mInfo.getSend()!=null && !mInfo.getSend().equals("")) {
				String[] send = mInfo.getSend().split(",");
				if (send.length > 0) {
					for (String s : send) {
						if (!"".equals(s)) {
							sendList.add(s);
						}
					}
				}
				if(tv_barcode_send != null)
					tv_barcode_send.setText("发送：" + mInfo.getSend());
			}else{
				if(tv_barcode_send != null)
					tv_barcode_send.setText("发送：点击输入或删除条码");
			}
			if (mInfo.getReceive() != null&& !mInfo.getReceive().equals("")) {
				String[] recei = mInfo.getReceive().split(",");
				if (recei.length > 0) {
					for (String s : recei) {
						if (!"".equals(s)) {
							receiveList.add(s);
						}
					}
				}
				if(tv_barcode_receive != null)
					tv_barcode_receive.setText("回收："+ mInfo.getReceive());
			}else{
				if(tv_barcode_receive != null)
					tv_barcode_receive.setText("回收：点击输入或删除条码");
			}
		}
	}

	@Event(value = R.id.tv_back,type = View.OnClickListener.class)
	private void onClick(View v) {
		onReturn();
	}


//条码扫描

	private static final int START_WESTWORD=1;
	/**
	 * START_EASTWORD (0) marks scans for sendList and START_WESTWORD (1) marks scans for
	 * receiveList.
	 */
	private static final int START_EASTWORD=0;

	@Event(value=R.id.im_er_wei_ma_send_icon,type=View.OnClickListener.class)
	private void onSendIconClick(View v){
		barCodeType=START_EASTWORD;
		startScan();
	}

	@Event(value=R.id.im_er_wei_ma_receive_icon,type=View.OnClickListener.class)
	private void onReciveIconClick(View v){
		barCodeType=START_WESTWORD;
		startScan();
	}

	/**
	 * The serial scanner and the scan service deliver their codes to afterScanAction or mCallback.
	 * The camera path sends the current list so the scan screen knows existing codes, and returns
	 * its result as request 0.
	 */
	private void startScan(){
		if(mtype.equals("ww808_emmc"))
           scanner.scan();
		else if(mtype.equalsIgnoreCase("msm8909")){
			try {
				if (mIzkcService != null) {
					mIzkcService.scan();
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}else{
			Intent it = new Intent(this,MyCaptureActivity.class);
			if(barCodeType==START_EASTWORD)
				it.putStringArrayListExtra("codes", sendList);
			else if(barCodeType==START_WESTWORD)
				it.putStringArrayListExtra("codes", receiveList);
			it.putExtra("number", mInfo.getNumber());
			it.putExtra("orderType", mInfo.getOrderType());
			it.putExtra("barCodeType", barCodeType);
			startActivityForResult(it,0);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}

	@Event(value = R.id.im_batch_num,type = View.OnClickListener.class)
	private void onBatchNum(View v) {
		// Type 2 sends the next scan to the batch-number field instead of a barcode list; camera
		// results return as request 289.
		barCodeType=2;
		if(mtype.equals("ww808_emmc"))
			scanner.scan();
		else if(mtype.equalsIgnoreCase("msm8909")){
			try {
				if (mIzkcService != null) {
					mIzkcService.scan();
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}else {
			Intent it = new Intent(this,MyCaptureActivity.class);
			it.putStringArrayListExtra("codes", new ArrayList<String>());
			it.putExtra("number", mInfo.getNumber());
			it.putExtra("orderType", mInfo.getOrderType());
			it.putExtra("barCodeType", barCodeType);
			startActivityForResult(it,289);
		}
	}

	@Event(value=R.id.tv_barcode_send,type=View.OnClickListener.class)
	private void onBarcodeSend(View v){
		// Opens the delete screen for send codes; request 1201 reloads the lists afterwards.
		Intent i=new Intent(this,Act_Delete_BarCode.class);
		Bundle b=new Bundle();
		b.putStringArrayList("send", sendList);
		b.putString("number", mInfo.getNumber());
		b.putInt("orderType", mInfo.getOrderType());
		b.putInt("barCodeType", 0);
		i.putExtras(b);
		startActivityForResult(i,1201);
	}

	@Event(value=R.id.tv_barcode_receive,type=View.OnClickListener.class)
	private void onBarcodeReceive(View v){
		// Opens the delete screen for received codes; request 1202 reloads the lists afterwards.
		Intent i=new Intent(this,Act_Delete_BarCode.class);
		Bundle b=new Bundle();
		b.putStringArrayList("receive", receiveList);
		b.putString("number", mInfo.getNumber());
		b.putInt("orderType", mInfo.getOrderType());
		b.putInt("barCodeType", 1);
		i.putExtras(b);
		startActivityForResult(i,1202);
	}

	private void addBarCode(String code){
		// A duplicate is rejected first; only the serial-scanner model also vibrates and beeps.
		// Scanning restarts so the courier can keep going.
		if (!checkBarCode(code)) {
			if(mtype.equals("ww808_emmc"))
				errSound();
			Toast.makeText(this, code + " 条码重复", Toast.LENGTH_SHORT).show();
			startScan();
			return;
		}
		TipSound.playScanSound(this);
		boolean isWorkCheck = SharedPreferencesUtil.getInstance().getBoolean(SharedPreferencesUtil.K_IS_WORK_CHECK);
		int len = code.length();
		// The length must be 8 or 10, or 12 when needCheckLength_xjklxy is on. Example: "12345678"
		// passes and a 9-digit code fails.
		if ((len == 8 || len == 10) || (len == 12 && HttpHelper.needCheckLength_xjklxy)) {

		}else {
			ToastUtil.showErr("条码位数不正确，请核实后重新录入");
			return;
		}

		// Digits only; the length check has already ruled out an empty code.
		if (!Pattern.compile("[0-9]*").matcher(code).matches()) {
			ToastUtil.showErr("条码格式不正确，不能包含除数字外的其他字符，请核实后重新录入");
			return;
		}

		// The substring is safe here because the code is already at least 8 characters long.
		if(HttpHelper.needCheckCode_nthy){
			if (!code.substring(0,3).equals("025")){
				ToastUtil.showErr("条码非本单位所有，核实后重新扫描");
				return;
			}
		}

		if (HttpHelper.isYuRan(comcode)) {
			if (code.length() < 3) {
				Toast.makeText(this, "扫描条码格式不正确！", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!code.substring(0, 3).equals("120")) {
				Toast.makeText(this, "条码非本单位所有，核实后重新扫描！", Toast.LENGTH_SHORT).show();
				return;
			}
		}

        // With needCheckCode and the work-check preference, every code is checked by the server.
        // Without needCheckCode, send codes are added directly and only received codes go to the
        // server when work-check is on.
        if(HttpHelper.needCheckCode){
            if(isWorkCheck){
                checkBarCodeAllowInput(code,barCodeType+"");
            }else{
				whtichAdapter(barCodeType+"",code);
            }
        }else{
            if(barCodeType == START_EASTWORD) {
				whtichAdapter(barCodeType+"",code);
            }else{
                if(isWorkCheck){
                    checkBarCodeAllowInput(code);
                }else{
                    whtichAdapter(barCodeType+"",code);
                }
            }
        }
    }

	/**
	 * Returns false for a duplicate. It compares against the stored send or receive text for the
	 * current scan type, or against the in-memory list when no bill is found. synchronized stops
	 * two scan callbacks from checking at the same time.
	 */
	private synchronized boolean checkBarCode(String code) {
		OrderBill bill = OrderBillDAO.getInstance().queryOrderBill(orderType, number);
		if(bill != null){
			if (barCodeType == START_WESTWORD) {
				String s[] = bill.getReceive().split(",");
				for (String aS : s) {
					if (aS.equals(code))
						return false;
				}
			} else {
				String s[] = bill.getSend().split(",");
				for (String aS : s) {
					if (aS.equals(code))
						return false;
				}
			}
		}else{
			List<String> list = new ArrayList<>();
			if(barCodeType == START_EASTWORD){
				list = sendList;
			}else{
				list = receiveList;
			}
			for (String aS : list) {
				if (aS.equals(code))
					return false;
			}
		}
		return true;
	}

	/**
	 * Server check that also passes the scan type. Code 0 asks the user with the server's message,
	 * code 2 rejects the code, and any other code or empty data adds it. A network error still
	 * adds the code after a warning; other failures do not.
	 */
	private void checkBarCodeAllowInput(final String barCode, final String whichType) {
		DialogUtil.getInstance().loadingShow(this,"检测中...");
		final OrderBill mInfo = OrderBillDAO.getInstance().queryOrderBill(orderType, number);
		x.task().run(new Runnable() {
			ResultData result = null;
			@Override
			public void run() {
				// The bill is loaded again so the customer number is current.
				result = HttpHelper.getInstance().checkAllowInputReclaimBarCode(barCode, mInfo.getCustomerNumber(),whichType);
				x.task().post(new Runnable() {
					@Override
					public void run() {
						DialogUtil.getInstance().loadingHide();
						if (result.getStatus() == Result.Status_Success) {
							BarCodeCondition data = (BarCodeCondition) result.getData();
							if (data != null) {
								if(data.getCode() == 0){
									String message = data.getMessage() ;
									new AlertDialog.Builder(Act_OrderBill_Complete.this).setTitle(message).setPositiveButton("是", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											whtichAdapter(whichType,barCode);
										}
									}).setNegativeButton("否", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											ToastUtil.show("条码将不被录入",Toast.LENGTH_SHORT);
										}
									}).setCancelable(false).show();
								}else if(data.getCode() == 2){
									ToastUtil.showErr("该条码非本单位所有，不会录入！");
								}else {
									whtichAdapter(whichType,barCode);
								}
							} else {
								whtichAdapter(whichType,barCode);
							}
						} else if (ExceptionUtil.Status_Exception_NetWork == result.getStatus()) {
							ToastUtil.show(getResources().getString(R.string.exception_get_message_fail),Toast.LENGTH_LONG);
							whtichAdapter(whichType,barCode);
						} else if (ExceptionUtil.Status_Exception == result.getStatus()) {
							ToastUtil.show("登录失败:" + result.getStatusText(), Toast.LENGTH_LONG);
						}else if (Result.Status_Fail == result.getStatus()){
							ToastUtil.show("登录异常:" + result.getStatusText(), Toast.LENGTH_LONG);
						}
					}
				});

			}
		});
	}

	/**
	 * Received-code check without a type. Code 0 asks with a fixed wording when the message is
	 * null or the default text; any other answer adds the code. Unlike the variant above, a
	 * network error does not add it.
	 */
	private void checkBarCodeAllowInput(final String barCode) {
		DialogUtil.getInstance().loadingShow(this,"检测中...");
		final OrderBill mInfo = OrderBillDAO.getInstance().queryOrderBill(orderType, number);
		x.task().run(new Runnable() {
			ResultData result = null;
			@Override
			public void run() {
				result = HttpHelper.getInstance().checkAllowInputReclaimBarCode(barCode, mInfo.getCustomerNumber());
				x.task().post(new Runnable() {
					@Override
					public void run() {
						DialogUtil.getInstance().loadingHide();
						if (result.getStatus() == Result.Status_Success) {
							BarCodeCondition data = (BarCodeCondition) result.getData();
							if (data != null) {
								if(data.getCode() == 0){
									String message = (data.getMessage() == null || data.getMessage().equals("客户无此瓶,是否回收"))
											? "该钢瓶与原配送钢瓶信息不符，是否回收"
											: data.getMessage();
									new AlertDialog.Builder(Act_OrderBill_Complete.this).setTitle(message).setPositiveButton("是", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											whtichAdapter(barCodeType+"",barCode);
										}
									}).setNegativeButton("否", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											ToastUtil.show("条码将不被录入",Toast.LENGTH_SHORT);
										}
									}).setCancelable(false).show();
								}else {
									whtichAdapter(barCodeType+"",barCode);
								}
							} else {
								whtichAdapter(barCodeType+"",barCode);
							}
						} else if (ExceptionUtil.Status_Exception_NetWork == result.getStatus()) {
							ToastUtil.show(getResources().getString(R.string.exception_network),Toast.LENGTH_LONG);
						} else if (ExceptionUtil.Status_Exception == result.getStatus()) {
							ToastUtil.show("登录失败:" + result.getStatusText(), Toast.LENGTH_LONG);
						}else if (Result.Status_Fail == result.getStatus()){
							ToastUtil.show("登录异常:" + result.getStatusText(), Toast.LENGTH_LONG);
						}
					}
				});

			}
		});
	}

	/**
	 * "0" adds the code to sendList and "1" to receiveList; any other type adds nothing. Then it
	 * saves, reloads and starts the next scan, so scanning continues until the user stops.
	 */
	private void whtichAdapter(String whichType,String newCode){
		if (whichType.equals("0")){
			sendList.add(newCode);
		}else if(whichType.equals("1")){
			receiveList.add(newCode);
		}
		ToastUtil.show(newCode + " 扫描成功", 0);
		// The lists are written before queryData, which would otherwise replace them with the
		// older stored text.
		saveBarCode();
		queryData();
		startScan();
	}

	/**
	 * Joins each list with "," and no space, the separator queryData splits on; [A, B] becomes
	 * "A,B" and an empty list becomes "". The outcome is only logged.
	 */
	private void saveBarCode() {
		StringBuilder sb = new StringBuilder();
		String send = "";
		for (int i = 0; i < sendList.size(); i++) {
			sb.append(sendList.get(i) + ",");
		}
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
			send = sb.toString();
		}

		sb.setLength(0);
		String receive = "";
		for (int i = 0; i < receiveList.size(); i++) {
			sb.append(receiveList.get(i) + ",");
		}
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
			receive = sb.toString();
		}
		boolean result = OrderBillDAO.getInstance().updateBarCode(orderType, number,
				send, receive);
		if(result){
			LogUtils.e(getLocalClassName(),"将条码写入数据库成功"+"  number:"+number+"   send:"+send+"   receive:"+receive);
		}else{
			LogUtils.e(getLocalClassName(),"将条码写入数据库失败"+"  number:"+number+"   send:"+send+"   receive:"+receive);
		}
	}

	/**
	 * 条码alert时调用的震动
	 */
	private void onVibrate() {
		// Vibrates for 2 seconds; hasVibrator's result is ignored.
		Vibrator vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.hasVibrator();
		vibrator.vibrate(2000);
	}
	/**
	 * 条码alert时调用的震动，响声
	 */
	private void errSound(){

		// Vibrates and plays the scan tone three times, 100 ms apart. The sleeps block the calling
		// thread for about 300 ms.
		try {
				onVibrate();

				for (int i = 0; i < 3; i++) {
					TipSound.playScanSound(this);
					Thread.sleep(100);
					TipSound.onCompletion1();
				}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onDestroy() {
		// Releases the event subscription, the location client, the serial scanner and the media
		// player, each only if it was created.
		super.onDestroy();
		if(EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this);
		}
		if (locationClient != null) {
			locationClient.onDestroy();
		}
		if (scanner != null) {
			scanner.close();// 关闭扫码口
		}
		if (player != null) {
			player.release();
			player = null;
		}
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void Event(QueryData s) {
		// A QueryData event reloads the barcode lists on the main thread.
		queryData();
	}

	@Override
	public boolean onKeyDown(final int keyCode, KeyEvent event) {
		// Back returns result 20 and finishes, and the key is still passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onReturn();
		}
		// Key 135 triggers the serial scanner or the scan service, depending on the model; key 136
		// triggers only the msm8909 service.
		if(keyCode==135){
			if(mtype.equalsIgnoreCase("ww808_emmc"))
				scanner.scan();
			else if(mtype.equalsIgnoreCase("msm8909")){
				try {
					if (mIzkcService != null) {
						mIzkcService.scan();
					}
				} catch (RemoteException e) {
					e.printStackTrace();
					Log.e("Input",e.getMessage());
				}
			}
		}
		if(keyCode==136&&mtype.equalsIgnoreCase("msm8909")){
			try {
				if (mIzkcService != null) {
					mIzkcService.scan();
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The dialog cannot be cancelled. "是" starts the inspection by customer type. "否", offered
	 * only when inspection is not mandatory, opens the order view and closes the screen.
	 */
	private void choose(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle("是否进行入户安检？");
		if(!HttpHelper.needMustSecurity){
			builder.setPositiveButton("否", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					startAct_OrderBillView();
					finish();
				}
			});
		}
		builder.setNegativeButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if("20151118000000002".equals(customerType)){
					resident(customerId);
				}else{
					nonResident(customerId, customerName);
				}
			}
		}).setCancelable(false).show();
	}

	private void nonResident(String customerId, String customerName){
		// Starts the non-resident inspection in the new or old screen and closes this one.
		if(!isSelectOld){
			Intent intent = new Intent(this, SecurityActivity.class);
			intent.putExtra("CustomerId", customerId);
			intent.putExtra("CustomerName", customerName);
			intent.putExtra("IsResident", 2);
			startActivity(intent);
		}else{
			Intent intent = new Intent(this, Act_Non_Resident_Security_Check.class);
			intent.putExtra("CustomerId", customerId);
			intent.putExtra("InspectedCorpName", customerName);
			startActivity(intent);
		}
		finish();
	}

	private void resident(final String customerId){
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("页面选择");
		// Item 0 starts the resident inspection and closes this screen. Item 1 posts a refusal
		// with the operator GUID and the current time, then closes the screen whatever the result.
		builder.setItems(new CharSequence[]{"入户安检", "拒绝安检"}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(which == 0){
					if(!isSelectOld){
						Intent intent = new Intent(Act_OrderBill_Complete.this, SecurityActivity.class);
						intent.putExtra("CustomerId", customerId);
						intent.putExtra("CustomerName", customerName == null ? "" : customerName);
						intent.putExtra("IsResident", 1);
						startActivity(intent);
					}else{
						Intent intent = new Intent(Act_OrderBill_Complete.this, Act_Resident_Security_Check.class);
						intent.putExtra("CustomerId", customerId);
						startActivity(intent);
					}
					finish();
				}else if(which == 1){
					DialogUtil.getInstance().loadingShow(Act_OrderBill_Complete.this, "提交中...");
					x.task().run(new Runnable() {
						@Override
						public void run() {
							RefusedSecurity security = new RefusedSecurity();
							security.setCustomerId(customerId);
							security.setInspectorId(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_OPERATOR_INFO_GUID));
							security.setInspectionTime(DateUtil.getCurrentTime());
							Gson gson = new Gson();
							final Result result = HttpHelper.getInstance().refusedSecurity(gson.toJson(security));
							x.task().post(new Runnable() {
								@Override
								public void run() {
									if(result.getStatus() == Result.Status_Success){
										ToastUtil.showErr("提交成功!");
									}else{
										ToastUtil.showErr("提交失败：" + result.getStatusText());
									}
									DialogUtil.getInstance().loadingHide();
									((Activity) mContext).finish();
								}
							});
						}
					});
				}
			}
		});
		builder.show();
	}

	@Override
	public void DeviceScan(String Brcode) {
		// Scans from the BaseActivity device path are handled like the serial scanner's.
		super.DeviceScan(Brcode);
		afterScanAction(Brcode);
	}

	TipSound sound;
	MediaPlayer player;
	Vibrator vibrator;
	BaseScan scanner = null;
	/*初始化扫描设备
	* */
	private void initScanner() {
		// scan_flag marks the scanner as open so the first scan result closes it.
		// Act_Login.devInfo must already hold the serial port and baud rate.
		sound = new TipSound(this,R.raw.scan);
		scan_flag=1;
		String scannerSerialport = Act_Login.devInfo.getScannerSerialport();
		int scannerBaudrate = Act_Login.devInfo.getScannerBaudrate();
		if(mtype.equalsIgnoreCase("ww808_emmc")){
			scanner = new BaseScan(scannerSerialport, scannerBaudrate);
			scanner.setBack(scanCallBack);
			scanner.openPower();
			scanner.closeScan();
		}
		player = MediaPlayer.create(getApplicationContext(), R.raw.scan);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
	}

	/**
	 * 1 after initScanner; afterScanAction resets it to 0 once it has closed the serial scanner.
	 */
	private int scan_flag=0;
	/*定义扫描枪监听器
	*/
	ScanCallBackListener scanCallBack = new ScanCallBackListener() {
		// Codes from the serial scanner are trimmed before handling.
		@Override
		public void RevDataOn(final String code) {
			afterScanAction(code.trim());
		}
	};

	/**
	 * Plays the tone, closes the serial scanner on the first result after init, then handles the
	 * code on the UI thread. Type 2 fills and saves the batch number, other types go to
	 * addBarCode, and an empty code gives the error sound.
	 */
	private void afterScanAction(final String result) {
		TipSound.play();
		if(scan_flag==1){
			if(mtype.equalsIgnoreCase("ww808_emmc"))
				scanner.closeScan();
			scan_flag=0;
		}
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String code = result;
				LogUtils.e("codecjq", code);
				if (code != null && StringUtil.trimString(code).length() > 0) {
					if(barCodeType==2){
						et_batch_num.setText(code);
						OrderBillDAO.getInstance().saveBatchNo(mInfo.getNumber(), code);
					}else{
						addBarCode(code);
					}
				} else {
					errSound();
				}
			}
		});
	}

	/**
	 * 扫描服务绑定后，注册 callback接口 .
	 */
	private void registerCallbackAndInitScan() {
		// Runs after the scan service is bound (message 17): it sets module flag 4, registers
		// mCallback and opens the scanner.
		try {
			mIzkcService.setModuleFlag(4);
			mIzkcService.registerCallBack("Scanner",mCallback);
			mIzkcService.openScan(true);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	ICallBack.Stub mCallback = new ICallBack.Stub() {
		@Override
		public void onReturnValue(byte[] buffer, int size) throws RemoteException {
			 // The reply text must contain "{"; the code is everything before it, so
			 // "12345678{...}" gives "12345678". An empty code vibrates for 100 ms.
			 String tempStr=new String(buffer, 0,size);
			final String code=tempStr.substring(0,tempStr.indexOf("{"));
			if("".equals(code))
				vibrator.vibrate(100);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LogUtils.e("codecjq", code);
					if (code != null && StringUtil.trimString(code).length() > 0) {
						if(barCodeType==2){
							et_batch_num.setText(code);
							OrderBillDAO.getInstance().saveBatchNo(mInfo.getNumber(), code);
						}else{
							addBarCode(code);
						}
					} else {
						errSound();
					}
				}
			});
			sendMessage(23, android.R.attr.text);
		}
	};

	/**
	 * Writes each byte as two upper-case hex digits, high nibble first, so the output is twice the
	 * input length. Masking makes negative bytes work: 0x3C gives "3C" and -1 gives "FF".
	 */
	public static final String toHex(byte[] buffer){

		StringBuffer sb = new StringBuffer(buffer.length * 2);

		for (int i = 0; i < buffer.length; i++) {

			sb.append(DIGITS[(buffer[i] & 0xf0) >>> 4]);
			sb.append(DIGITS[buffer[i] & 0x0f]);

		}

		  return sb.toString();

	}

	/**
	 * Result of checkRHAJ: onSuccess when the inspection period has passed or no valid date
	 * exists, onError while it is still current.
	 */
	interface CallBack{
		void onSuccess();
		void onError();
	}

	@Override
	protected void handleStateMessage(Message message) {
		super.handleStateMessage(message);
		switch (message.what) {
		// Message 17 carries the bound scan service, which must be stored before the callback is
		// registered.
		case 17:
			Toast.makeText(this, "服务绑定成功", Toast.LENGTH_SHORT).show();
			mIzkcService = (IZKCService) message.obj;
			registerCallbackAndInitScan();
			break;
		case 18:
			Toast.makeText(this, "服务绑定失败", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	/**
	 * Asks AMap for one high-accuracy fix; this activity receives it in onLocationChanged.
	 */
	protected void getLocation() {
		locationClient = new AMapLocationClient(this.getApplicationContext());
		locationOption = new AMapLocationClientOption();
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		locationClient.setLocationListener(this);
		initOption();
		locationClient.setLocationOption(locationOption);
		locationClient.startLocation();
	}

	/**
	 * Asks for an address, allows cached locations and requests a single fix.
	 */
	private void initOption() {
		locationOption.setNeedAddress(true);
		locationOption.setLocationCacheEnable(true);
		locationOption.setInterval(5000);
		locationOption.setOnceLocation(true);
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// Only an error code of 0 updates the coordinates; a failed fix leaves the earlier values.
		if (aMapLocation.getErrorCode() == 0) {
			lat = aMapLocation.getLatitude();
			lng = aMapLocation.getLongitude();
		}
	}

	/**
	 * Builds the navigation popup. Its first two buttons are relabelled for Baidu Maps and Amap,
	 * and every button and the background dismiss it.
	 */
	private void initPop() {
		pop =new PopupWindow(this);

		View view =getLayoutInflater().inflate(R.layout.item_popupwindows, null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

		pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

		// A background drawable is set so that touches outside can dismiss the popup.
		pop.setBackgroundDrawable(new BitmapDrawable());

		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button bt1 = (Button) view .findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) view .findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
		bt1.setText("百度地图");
		bt2.setText("高德地图");

		parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isInstalled("com.baidu.BaiduMap")) {
					try {
						goToBaidu();
					} catch (URISyntaxException e) {
						e.printStackTrace();
					}
				} else {
					ToastUtil.show("未安装百度地图");
				}
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isInstalled("com.autonavi.minimap")) {
					try {
						goToGaodeMap();
					} catch (URISyntaxException e) {
						e.printStackTrace();
					}
				} else {
					ToastUtil.show("未安装高德地图");
				}
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
	}

	private boolean isInstalled(String pkg) {
		// Scans the installed packages for an exact package-name match.
		List<PackageInfo> packageInfos = getPackageManager().getInstalledPackages(0);
		if (packageInfos != null) {
			for (PackageInfo pi : packageInfos) {
				if (pi.packageName.equals(pkg)) {
					return true;
				}
			}
		}
		return false;
	}

	private void goToBaidu() throws URISyntaxException {
		if(tv_customerAddress.getText().toString().trim().isEmpty()){
			return;
		}
		// Builds a Baidu Maps driving route to the URI-encoded address.
		Intent intent = Intent.getIntent("intent://map/direction?" +
				"destination=name:" + Uri.encode(tv_customerAddress.getText().toString().trim()) +
				"&mode=driving" +
				"&src=某某公司#Intent;" +
				"scheme=bdapp;package=com.baidu.BaiduMap;end");
		startActivity(intent);
	}

	private void goToGaodeMap() throws URISyntaxException {
		if(tv_customerAddress.getText().toString().trim().isEmpty()){
			return;
		}
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setPackage("com.autonavi.minimap");
		intent.addCategory("android.intent.category.DEFAULT");
		// Builds an Amap route from the current position to the URI-encoded address, with this
		// app's name as the source.
		intent.setData(Uri.parse("androidamap://route?sourceApplication=" + getString(R.string.app_name) +
				"&sname=我的位置" +
				"&dname=" + Uri.encode(tv_customerAddress.getText().toString().trim()) +
				"&dev=0&m=0&t=1"));
		startActivity(intent);
	}

	@Override
	public void onSucess(Object data, int requestCode, long flagKey) {
		// The signature upload result gives the first URL as imagePath1.
		if (requestCode == REQUEST_SING_UPLOAD) {
			DialogUtil.getInstance().loadingHide();
			imagePath1 = ((List<String>) data).get(0);
			tv_sign_status.setText("已签字");
		}
		else if (requestCode == REQUEST_IMAGE_UPLOAD) {
		}
		else if (requestCode == REQUEST_GET_PLEDGE_NUM) {
			// Shows the pledged and owed cylinder lists for JHY customers and hides each section
			// when its list is empty.
			CustomerCylinderPledgeBean bean = (CustomerCylinderPledgeBean) data;
			if (bean.getPledge() != null && bean.getPledge().size() != 0) {
				rl_yp_detail.setVisibility(View.VISIBLE);
				YpAdapter adapter=new YpAdapter(this, bean.getPledge());
				recyclerView_1.setAdapter(adapter);
			}else {
				rl_yp_detail.setVisibility(View.GONE);

			}
			if (bean.getOwe() != null && bean.getOwe().size() != 0) {
				QpAdapter adapter=new QpAdapter(this, bean.getOwe());
				recyclerView_2.setAdapter(adapter);
				rl_qp_detail.setVisibility(View.VISIBLE);
			}else {
				rl_qp_detail.setVisibility(View.GONE);

			}
		}
		else if (requestCode == REQUEST_GET_MONTH_MONEY){
			// Both debt fields start from the returned debt; an empty debt leaves them at 0.
			MonthMoneyBean monthMoneyBean= (MonthMoneyBean) data;
			if (monthMoneyBean.getDebt()!=null&&!monthMoneyBean.getDebt().equals("")) {
				payMonthMoneyTotal= payMonthMoney=Double.parseDouble(monthMoneyBean.getDebt());
			}
		}else if (requestCode == CHECK_SECURITY){
			// Shows the last household inspection date; the response also hides the loading dialog
			// started in initData.
			DialogUtil.getInstance().loadingHide();
			CheckHouseholdInspectionBean bean = (CheckHouseholdInspectionBean)data;
			if (bean!=null){
				tv_last_check_time.setText("末次入户安检时间: "+ TimeUtils.getTimeFormat6(bean.getLatestInspectionTime(),"yyyy-MM-dd"));
			}
		}else if (requestCode == GAS_SUPPLY_AGREEMENT){
			// Shows the supply-agreement signing date and hides the loading dialog.
			DialogUtil.getInstance().loadingHide();
			GasSupplyAgreement bean = (GasSupplyAgreement)data;
			if (bean!=null){
				tv_gas_supply_agreement_time.setText("供用气协议签订时间: "+ TimeUtil.getTime(bean.getSignDate(),"yyyy-MM-dd"));
			}
		}else if (requestCode == CHECK_SECURITY_RANBO){
			// Decides the first RanBo gate. A required inspection, an expired period or a missing
			// date sends the courier to inspection. A current inspection with result 0 (failed)
			// requires a new one. Any other current result passes and moves on to the
			// with-cylinder check.
			DialogUtil.getInstance().loadingHide();
			CheckHouseholdInspectionBean bean = (CheckHouseholdInspectionBean)data;
			String msg = "该用户需要先进行入户安检,否则无法进行配送";
			if (bean.isRequireInspection()){
				showSecurityDialog(msg);
			}else {
				checkRHAJ(bean.getLatestInspectionTime(), new CallBack() {
					@Override
					public void onSuccess() {
						showSecurityDialog(msg);
					}
					@Override
					public void onError() {
						if (bean.getInspectionResult()==0){
							showSecurityDialog("该用户上次入户安检结论不合格,需要重新安检");
						}else {
							isSecurity = true;
							toSpaj();
						}
					}
				});
			}
		}else if (requestCode == REQUEST_UPLOAD){
			// The return record now exists, so the stored returns are removed before the order is
			// posted with the new record id.
			SharedPreferencesUtil.getInstance().removeByKey(mInfo.getNumber()+"list_iv");
			SharedPreferencesUtil.getInstance().removeByKey(mInfo.getNumber()+"listall");
			SharedPreferencesUtil.getInstance().removeByKey(mInfo.getNumber()+"total_price");
			CreateResultBean creatbean = (CreateResultBean) data;
			residualReturnId = creatbean.getId();
			postData(et_payMoney.getText().toString());
		}
	}

	/**
	 * Chooses the resident period for customer type 20151118000000002 and the non-resident period
	 * otherwise, then reports through the callback whether inspection is due.
	 */
	private void checkRHAJ(String latestInspectionTime, CallBack callBack) {
		int security;
		if (mInfo.getCustomerType().equals("20151118000000002")){
			security = Security_resident;
		}else {
			security = Security_nonresident;
		}
		boolean intime = isInTime(latestInspectionTime, security);
		if (intime){
			callBack.onSuccess();
		}else {
			callBack.onError();
		}
	}

	/**
	 * Returns true when now is at or past the last inspection plus the given months. Example: an
	 * inspection 7 months ago with a 6-month period gives true. An empty or unparseable date also
	 * gives true.
	 */
	private boolean isInTime(String latestInspectionTime,int Security_nonresident ) {
		if (TextUtils.isEmpty(latestInspectionTime)){
			return true;
		}
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(sdf.parse(latestInspectionTime));
			calendar.add(Calendar.MONTH, Security_nonresident);
			long current = Calendar.getInstance().getTimeInMillis();
			long input = calendar.getTimeInMillis();
			return current>=input;
		} catch (ParseException e1) {
			return true;
		}
	}

	/**
	 * Starts the resident inspection in the new or old screen. The old screen also needs a
	 * non-empty customerId field.
	 */
	private void chooseResidentScan() {
		if (!isSelectOld){
			Intent intent = new Intent(this,SecurityActivity.class);
			intent.putExtra("CustomerId",mInfo.getCustomerId());
			intent.putExtra("CustomerName",mInfo.getCustomerName());
			intent.putExtra("ENTRYSTATE",0);
			intent.putExtra("isSecurity",1);
			intent.putExtra("IsResident",1);
			// The result lands in the household-inspection branches of onActivityResult.
			startActivityForResult(intent, START_WITH_SECURITY);
		}else {
			Intent intent=new Intent(this,JhyEnterSecurityActivity.class);
			if (customerId!=null&&!customerId.equals("")){
				intent.putExtra("CustomerId", mInfo.getCustomerId());
				intent.putExtra("isSecurity",1);
				startActivityForResult(intent, START_WITH_SECURITY);
			}else {
				Toast.makeText(this,"客户编码为空！",Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Starts the non-resident inspection; both screens reply with START_WITH_SECURITY.
	 */
	private void chooseNonResidentScan() {
		if (!isSelectOld){
			Intent intent = new Intent(this,SecurityActivity.class);
			intent.putExtra("CustomerId",mInfo.getCustomerId());
			intent.putExtra("CustomerName",mInfo.getCustomerName());
			intent.putExtra("IsResident",2);
			intent.putExtra("isSecurity",1);
			startActivityForResult(intent, START_WITH_SECURITY);
		}else {
			Intent intent=new Intent(this,JhyNonResidentActivity.class);
			intent.putExtra("CustomerId",mInfo.getCustomerId());
			intent.putExtra("CustomerName",mInfo.getCustomerName());
			intent.putExtra("isSecurity",1);
			startActivityForResult(intent, START_WITH_SECURITY);
		}
	}
	@Override
	public void onFailure(Object data, int requestCode, long flagKey) {
		// Hides any loading dialog and shows the error text when there is one.
		DialogUtil.getInstance().loadingHide();
		if (data!=null){
			ToastUtil.showErr(data.toString());
		}
	}

	/**
	 * Callback for UploadImage: uploaded URLs are added to the delivery photos on the UI thread.
	 */
	UploadImage.CallBack uploadCallBack = new UploadImage.CallBack() {
		@Override
		public void onUploaded(final List<String> uploadImages) {
			Act_OrderBill_Complete.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					DialogUtil.getInstance().loadingHide();
					if (uploadImages != null) {
						list_iv.addAll(uploadImages);
						adapter_iv.notifyDataSetChanged();
					}
				}
			});
		}
		@Override
		public void onUploadError(Object obj) {
			Act_OrderBill_Complete.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					DialogUtil.getInstance().loadingHide();
					ToastUtil.showErr("上传图片失败");
				}
			});
		}
	};

	/**
	 * Joins with "," and no trailing comma: [a, b] gives "a,b", and a null or empty list gives "".
	 */
	public static String listToString(List<String> list){
		StringBuilder sb=new StringBuilder();
		if (list!=null&&list.size()>0){
			for (int i=0;i<list.size();i++){
				sb.append(list.get(i)+",");
			}
		}
		return sb.toString().isEmpty()?"":sb.toString().substring(0,sb.toString().length()-1);
	}

	/**
	 * Tells uploadHelperCallBack what the finished upload was: 1 for a delivery photo, 2 for the
	 * signature. It is set just before each upload, so a second upload started before the first
	 * finishes changes how the first is handled.
	 */
	private int flag = 0;
    UploadHelper.CallBack uploadHelperCallBack = new UploadHelper.CallBack() {
        @Override
        public void onUploaded(final List<String> uploadImages) {
            Act_OrderBill_Complete.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.getInstance().loadingHide();
                    // A photo URL goes into the delivery photo list; a signature URL becomes
                    // imagePath1 and marks the order as signed.
                    if (flag==1){
						if (uploadImages != null) {
							list_iv.addAll(uploadImages);
							adapter_iv.notifyDataSetChanged();
						}
					}else if (flag==2){
						if (uploadImages.size()>0){
							imagePath1 = uploadImages.get(0);
							tv_sign_status.setText("已签字");
						}
					}
                }
            });
        }
        @Override
        public void onUploadError(Object obj) {
            Act_OrderBill_Complete.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.getInstance().loadingHide();
                    ToastUtil.showErr("上传图片失败");
                }
            });
        }
    };

	/**
	 * Maps the chosen index to payType. RanBo: index 0 becomes 6 and the others keep their index.
	 * Other stations: index + 1. In both, 3 is cash and 4 is month-end.
	 */
	private void chooseType() {
		final String[] items;
		if(StationCodeUtils.isRanBo()){
			items = new String[]{"聚合支付", "支付宝支付", "微信支付","现金支付", "月结（欠款）"};
		}else {
			items = new String[]{"支付宝支付", "微信支付", "现金支付", "月结（欠款）"};
		}
		new AlertDialog.Builder(Act_OrderBill_Complete.this,R.style.MyDialog).setTitle("请选择付款方式").setSingleChoiceItems(
				items, pos, (dia, which) -> {
					pos = which;
					tv_payType.setText(items[which]);
					if(StationCodeUtils.isRanBo()){
						if (pos==0){
							payType=6;
						}else {
							payType=pos;
						}
					}else {
						payType = pos + 1;
					}
					// Month-end shows the debt and resets the paid field: "0" and locked for
					// Hengyuan/YZXD, "0.0" and editable elsewhere.
					if(payType == 4){
						ll_month_money.setVisibility(View.VISIBLE);
						if (HttpHelper.isHengyuan(station_code) || HttpHelper.isYZXD(station_code)) {
							et_payMoney.setText("0");
							et_payMoney.setEnabled(false);
						}else {
							et_payMoney.setText("0.0");
							et_payMoney.setEnabled(true);
						}
					}else{
						ll_month_money.setVisibility(View.GONE);

						// Any other type locks the paid field at the due (a whole number for
						// Hengyuan/YZXD) and resets the remaining debt to the fetched debt.
						if(HttpHelper.isHengyuan(station_code) || HttpHelper.isYZXD(station_code)){
							try {
								et_payMoney.setText("" + new BigDecimal(String.valueOf(shouldPayMoney)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue());
							}catch (Exception e){
								et_payMoney.setText(String.valueOf(shouldPayMoney));
							}
						}else {
							et_payMoney.setText(String.valueOf(shouldPayMoney));
						}
						et_payMoney.setEnabled(false);
						payMonthMoneyTotal=payMonthMoney;
					}
					dia.cancel();
				}).setPositiveButton("取消", null).create().show();
	}

	/**
	 * After the return images upload, their URLs are added to listImg and the return record is
	 * created.
	 */
	UploadHelper.CallBack uploadHelperGasCallBack = new UploadHelper.CallBack() {
		@Override
		public void onUploaded(final List<String> uploadImages) {
			Act_OrderBill_Complete.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					DialogUtil.getInstance().loadingHide();
					listImg.addAll(uploadImages);
					uploadGasData();
				}
			});
		}
		@Override
		public void onUploadError(Object obj) {
			Act_OrderBill_Complete.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					DialogUtil.getInstance().loadingHide();
					ToastUtil.showErr("上传图片失败");
				}
			});
		}
	};

	/**
	 * Empty or blank text counts as 0; anything else must parse as a double.
	 */
	private double getEditTextDouble(EditText et_recycle_smart) {
		return TextUtils.isEmpty(et_recycle_smart.getText().toString().trim())?0:Double.parseDouble(et_recycle_smart.getText().toString().trim());
	}

	/**
	 * "立即前往" opens the resident or non-resident inspection by customer type; "取消" just closes the
	 * dialog.
	 */
	private void showSecurityDialog(String msg) {
		new AlertDialog.Builder(Act_OrderBill_Complete.this,R.style.MyDialog).setTitle("提示").setMessage(msg).setNegativeButton("立即前往", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if(mInfo.getCustomerType().equals("20151118000000002")){
					chooseResidentScan();
				}else{
					chooseNonResidentScan();
				}
			}
		}).setPositiveButton("取消", null).create().show();
	}

	/**
	 * Uploads the stored return images first when there are any, and creates the return record
	 * directly otherwise.
	 */
	private void uploadTotal(){
		if (ivList != null && ivList.size() != 0){
		DialogUtil.getInstance().loadingShow(this, "正在加载，请稍后...");
		uploadGasHelper.uploadCylinderPic(ivList);
		}else {
			uploadGasData();
		}
	}

	/**
	 * ivList holds the stored return images, allList the stored return lines, and listImg the URLs
	 * uploaded from ivList.
	 */
	private List<String> ivList = new ArrayList<>();
	private List<AddGasReturnBean> allList=new ArrayList<>();
	private List<String> listImg = new ArrayList<>();

	/**
	 * Builds the gas-return record from the stored lines. Each line's return money is unit price ×
	 * weight, e.g. 4.5 × 10 = 45, and the total is the stored total_price. The REQUEST_UPLOAD
	 * response continues the submit.
	 */
	private void uploadGasData() {
		RequestGasReturnCreateBean bean = new RequestGasReturnCreateBean();
		bean.setBelongTo(SPForHBUtil.getInstance().getString(SPForHBUtil.BELONG_TO));
		bean.setBelongType(SPForHBUtil.getInstance().getInt(SPForHBUtil.BELONG_TO_TYPE));
		bean.setCustomerId(mInfo.getCustomerId());
		bean.setOperatorId(SPForHBUtil.getInstance().getString(SPForHBUtil.OPERATOR_ID));
		bean.setAttachmentUrls(listImg);

		List<RequestGasReturnCreateBean.DetailsBean> detailsBeans=new ArrayList<>();
		for (AddGasReturnBean addBean : allList) {
			RequestGasReturnCreateBean.DetailsBean detailsBean=new RequestGasReturnCreateBean.DetailsBean();
			detailsBean.setCylinderBarcode(addBean.getBarcode_list());
			detailsBean.setUnitPrice(Double.parseDouble(addBean.getUnitPrice()));
			detailsBean.setReturnMoney(Double.parseDouble(addBean.getUnitPrice())*Double.parseDouble(addBean.getWeight()));
			detailsBean.setReturnWeight(Double.parseDouble(addBean.getWeight()));
			detailsBean.setCylinderSpec(addBean.getSize());
			detailsBean.setCylinderCount(addBean.getQuantity());
			detailsBeans.add(detailsBean);
		}
		bean.setDetails(detailsBeans);
		bean.setTotalReturnMoney(Double.parseDouble(total_price));

		DialogUtil.getInstance().loadingShow(this, "正在加载，请稍后...");
		ypBiz.AppGasReturnCreate(REQUEST_UPLOAD,bean);
	}

	/**
	 * isPayResult records that the server reported the order paid. isPayCancel stops polling once
	 * the QR dialog is closed.
	 */
	private boolean isPayResult = false;
	private boolean isPayCancel = false;
	/**
	 * Shows the QR code with the paid amount and starts polling. Closing the dialog sets
	 * isPayCancel, which ends the polling.
	 */
	private void showPayDialog(String qrcode){
		isPayCancel = false;
		payDialog = PayDialog.newInstance(qrcode,et_payMoney.getText().toString());
		payDialog.show(getSupportFragmentManager(),"");
		payDialog.setOnClickListener(dialog -> {
			isPayCancel = true;
			dialog.dismiss();
		});
		getPayState(0);
	}

	private final static int GETPAYSTATED = 10;
	private final static int GETPAYSTATEF = 11;

	/**
	 * Mode 1 (from initData) only reacts when the order is paid, by offering to submit directly.
	 * Mode 0 polls: paid leads to GETPAYSTATED, and any other answer leads to GETPAYSTATEF, which
	 * polls again until paid or cancelled.
	 */
	private void getPayState(int i){
		if (isPayCancel){
			return;
		}
		x.task().run(()->{
			ResultData<PayStatus> result = HttpHelper.getInstance().getPayStatus(mInfo.getNumber());
			if (result.getStatus() == Result.Status_Success) {
				if (result.getData() != null && result.getData().getSuccess() != null) {
					if (result.getData().getSuccess().equals("1")) {
						isPayResult = true;
						if (i == 1){
							runOnUiThread(()-> {
								payType=6;
								tv_payType.setText("聚合支付");
								new AlertDialog.Builder(this)
										.setTitle("当前订单已经支付，您确定提交吗？")
										.setIcon(android.R.drawable.ic_dialog_info)
										.setPositiveButton("确定", (d, w)->{
											if (allList.isEmpty()) {
												postData(et_payMoney.getText().toString());
											} else
												uploadTotal();
										})
										.setNegativeButton("取消", (d, w)-> DialogUtil.getInstance().loadingHide())
										.show();
							});
						}else {
							// handleMessage is called directly on the worker thread rather than
							// posted, which is why the GETPAYSTATED case moves its UI work onto
							// the UI thread.
							if (mHandler!=null){
								Message msg = new Message();
								msg.what = GETPAYSTATED;
								mHandler.handleMessage(msg);
							}
						}
					} else {
						if (i!=1&&mHandler!=null){
							Message msg = new Message();
							msg.what = GETPAYSTATEF;
							mHandler.handleMessage(msg);
						}
					}
				} else {
					if (i!=1&&mHandler!=null){
						Message msg = new Message();
						msg.what = GETPAYSTATEF;
						mHandler.handleMessage(msg);
					}
				}
			} else {
				if (i!=1&&mHandler!=null){
					Message msg = new Message();
					msg.what = GETPAYSTATEF;
					mHandler.handleMessage(msg);
				}
			}
		});
	}

	/**
	 * Handles printer connection results (101 connected, 102 ended, 103 closed) and the payment
	 * polling outcomes on a main-looper handler.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
			switch (msg.what) {
                case 101:
                    isSuccess = true;
                    String cyrrentTime=DateUtil.getCurrentTime();
                    PrintUtil.printOrderBillJHY(Act_OrderBill_Complete.this, mPref.getCompanyName(), mPref.getUserName(), cyrrentTime,mInfo);
                    DialogUtil.getInstance().loadingHide();
                    break;
                // If the connection ended without printing and was not closed by message 103, the
                // printer settings open. Both flags are cleared afterwards.
                case 102:
                    DialogUtil.getInstance().loadingHide();
                    if(!isClose && !isSuccess){
						Intent it_printConfig = new Intent(Act_OrderBill_Complete.this, Act_PrintConfig.class);
						startActivity(it_printConfig);
					}
					isClose = false;
                    isSuccess = false;
                    break;
                case 103:
                    isClose = true;
                    break;
                // Payment confirmed: the QR dialog closes and the order is posted, after the
                // return record when returns are stored.
                case GETPAYSTATED:
					runOnUiThread(()-> {
						if (payDialog != null && payDialog.getDialog().isShowing())
							payDialog.dismiss();
						if (allList.isEmpty()) {
							postData(et_payMoney.getText().toString());
						} else
							uploadTotal();
					});
					break;
                case GETPAYSTATEF:
                	getPayState(0);
                	break;
            }
        }
    };

}
