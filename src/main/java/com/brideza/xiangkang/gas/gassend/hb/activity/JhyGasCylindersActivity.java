/*
 * Shows the cylinders scanned for one customer in three groups (empty recovered, full dispatched,
 * full recovered) and submits them as one delivery record. onResume rebuilds the parallel barcode
 * and time lists from the local cylinder table, and long-press deletes a row from both the table
 * and the lists. The submit button opens a confirmation dialog that collects weight, money,
 * signature and photos, may check the customer's cylinder count against a pledge or resident
 * limit, and then uploads through RentalBiz, whose result comes back to onSucess or onFailure by
 * request tag. After a successful upload the rows are marked uploaded, a to-do query decides
 * whether to show a dialog of pending inspection, rental, pledge and contract tasks, and
 * printOrFinish either prints a Bluetooth receipt or closes the managed activities. Receipt data
 * moves through SPForHBUtil preferences, so the saves made before and after upload must happen
 * before getPrintText reads them.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.printer.bluetooth.android.BluetoothPrinter;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.hb.adapter.GridImageAdapter;
import com.brideza.xiangkang.gas.gassend.hb.adapter.JhyGasCylinderExpandableListAdapter;
import com.brideza.xiangkang.gas.gassend.hb.bean.ApiResult;
import com.brideza.xiangkang.gas.gassend.hb.bean.CustomerCylinderCountBean2;
import com.brideza.xiangkang.gas.gassend.hb.bean.CustomerInspectionInfoBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.GasCylinderBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.IdBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.LocalMedia;
import com.brideza.xiangkang.gas.gassend.hb.bean.Location;
import com.brideza.xiangkang.gas.gassend.hb.bean.LocationData;
import com.brideza.xiangkang.gas.gassend.hb.bean.SaveDeliveryRequestModel;
import com.brideza.xiangkang.gas.gassend.hb.bean.TodoInfoBean;
import com.brideza.xiangkang.gas.gassend.print.PrintHelper;
import com.brideza.xiangkang.gas.gassend.hb.bluetoothprinter.view.PrintUtils;
import com.brideza.xiangkang.gas.gassend.hb.bluetoothprinter.view.PrinterControlActivity;
import com.brideza.xiangkang.gas.gassend.hb.db.GasCylinderDao;
import com.brideza.xiangkang.gas.gassend.hb.scan.ScanActivity;
import com.brideza.xiangkang.gas.gassend.hb.utils.CashierInputFilter;
import com.brideza.xiangkang.gas.gassend.hb.utils.CheckEdit;
import com.brideza.xiangkang.gas.gassend.hb.utils.ClickUtils;
import com.brideza.xiangkang.gas.gassend.hb.utils.HttpUtil;
import com.brideza.xiangkang.gas.gassend.hb.utils.NewUploadHelper;
import com.brideza.xiangkang.gas.gassend.hb.utils.OnMultiClickListener;
import com.brideza.xiangkang.gas.gassend.hb.utils.PublicWay;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.biz.CustomerBiz;
import com.brideza.xiangkang.gas.gassend.http.biz.RentalBiz;
import com.brideza.xiangkang.gas.gassend.http.net.RetrofitHelp;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.http.retrofit.BaseObserver;
import com.brideza.xiangkang.gas.gassend.http.retrofit.HttpClosedLoopUtil;
import com.brideza.xiangkang.gas.gassend.http.retrofit.ReLoginDeal;
import com.brideza.xiangkang.gas.gassend.http.retrofit.RetrofitHelper;
import com.brideza.xiangkang.gas.gassend.model.RefusedSecurity;
import com.brideza.xiangkang.gas.gassend.util.ButtonUtils;
import com.brideza.xiangkang.gas.gassend.util.DateUtil;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ResUtils;
import com.brideza.xiangkang.gas.gassend.util.TimeUtils;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * Implements UpdateUI so that RentalBiz and CustomerBiz report their results to onSucess and
 * onFailure; the integer tag passed with each request tells the results apart.
 */
public class JhyGasCylindersActivity extends Activity implements UpdateUI {


    private static final String JINSHUN = "35011101A19";
    /**
     * Compared with comcode to pick the receipt layout in getPrintText and the "wys" or "js" extra
     * passed to PrinterControlActivity.
     */
    private static final String WUYISHAN = "35078201828";
    /**
     * Request code for CustomerSignActivity. onActivityResult also requires that activity's
     * RESPONSE result code before it uploads the signature file.
     */
    private final int CUSTOMER_SIGN_ACTIVITY_TAG = 0x1002;
    //扫描、上传、今日发送数据、今日回收数据表格
    ExpandableListView lv_show;
    //添加二维码、输入条码按钮
    LinearLayout ll_btn_input;
    //列表数据（所有）
    private ArrayList<ArrayList<String>> dataList;
    //时间列表（所有）
    private ArrayList<ArrayList<String>> timeList;
    //上传按钮
    TextView tv_submit;
    //扫描数据列表
    private ArrayList<String> typeStrings;
    //上传数据请求体
    private SaveDeliveryRequestModel data;
    //扩展菜单适配器
    JhyGasCylinderExpandableListAdapter adapter;
    private SharedPreferences keysp;
    //扫描、上传碎片的key值
    int key;
    private String token = "";
    private String govpwd = "";
    private String password = "";
    //请求码
    private final int REQUEST_TO_DO = 3000;
    /**
     * Tag for the delivery submission through rentalBiz. Success marks the rows uploaded and
     * starts the to-do query; failure marks the rows as failed in the local table.
     */
    private final int REQUEST_UPLOAD = 4000;
    /**
     * Tag for the refused-inspection report sent through customerBiz.
     */
    private final int REQUEST_REFUSE = 5000;
    int code = 100;
    String message = null;
    //私有协议地址
    private String HB_URL;
    /**
     * Read from preferences in onCreate and sent as the inspector of a refused inspection.
     */
    private String inspectorId;
    /**
     * Preference value that keys the local cylinder table for queries, upload marks and deletes.
     * It is kept apart from intentCustomerId, which goes to the server calls and the follow-up
     * screens.
     */
    private String customerId;
    //是否同步上传
    private boolean isUpload;
    //待办事项对话框
    private AlertDialog dialog;
    //称重
    private EditText edit_weight;
    //气费
    private EditText edit_money;
    //备注
    private EditText edit_remark;
    //用户地点
    private String address;
    //电话
    private String phone;
    //身份证
    private String idcard;
    //用户名称
    private String name;
    //发送气瓶数量
    public int sendsize;
    //回收气瓶数量
    public int receivesize;
    //回收的重瓶数量
    public int receivesize2;
    //供应站点名
    private String stationName;
    //工作人员名
    private String workname;
    //发送条码列表
    ArrayList<String> sendBarcodes = new ArrayList<>();
    //回收条码列表
    ArrayList<String> receiveBarcodes = new ArrayList<>();
    //回收重瓶条码列表
    ArrayList<String> receiveSecondBarcodes = new ArrayList<>();
    //上传总金额
    private String money;
    /**
     * Built only in initRecyclerView, which runs only when isNeedToPhoto is set; the camera branch
     * of onActivityResult updates it.
     */
    private GridImageAdapter imageAdapter;
    //当前操作类型
    private int which;
    /**
     * Photos taken in this session. Each status starts as "uploading", then becomes the string
     * returned by the upload or "failed". Submit is refused while any status does not start with
     * "http".
     */
    private final List<LocalMedia> picLists = new ArrayList<LocalMedia>();
    private RentalBiz rentalBiz;
    /**
     * Enforcement flags in the order inspection, rental, pledge, contract. Each is true only when
     * that task is both needed and enforced, and any true flag makes the to-do dialog impossible
     * to close without acting.
     */
    private final boolean[] forceArray = {false, false, false, false};
    private final Context mContext = this;
    /**
     * Assigned only when the confirm dialog is built, so printOrFinish depends on that dialog
     * having been opened at least once.
     */
    private CheckBox cb_print;
    /**
     * Customer id from the launching intent. It is used for server queries and the security,
     * rental and contract screens, and is also saved as HB_CUSTOMER_GUID.
     */
    private String intentCustomerId;
    private String customerName;
    private CheckBox cb_provide;
    /**
     * Company id loaded in initView. Only equality with WUYISHAN is tested, to choose the receipt
     * and printer-screen variant.
     */
    private String comcode = "";
    private int hasMortgage = 100;
    private String overstockSetting = "";
    private String sendBarcodeText = "";
    private String receiveBarcodeText = "";
    private String receiveSecondBarcodeText = "";
    SharedPreferences printerPreferences;
    private boolean isSelectOld = false;
    /**
     * Controls the over-limit check before upload: 0 skips it, 1 shows a confirm prompt that can
     * still submit, and any other value blocks submission with a toast.
     */
    private int IsAllowedNotMustEnd = 1;
    /**
     * Server path of the uploaded signature image. An empty value means unsigned, which blocks
     * submit when signing is required for key 1.
     */
    private String mImagePath = "";
    private boolean isNeedSign;
    private Button btn_sign;
    private boolean isNeedToPhoto;
    /**
     * Shares the value 3000 with REQUEST_TO_DO. They never collide, because camera results arrive
     * in onActivityResult and to-do results arrive in onSucess.
     */
    private static final int CODE_CAMERA = 3000;
    /**
     * Path of the last requested camera picture. It is overwritten on each capture and read back
     * when the camera result arrives.
     */
    private String filePath = "";
    private final String TAG = "JhyGasCylindersActivity";
    /**
     * Sends the refused-inspection report; its result comes back to onSucess or onFailure under
     * REQUEST_REFUSE.
     */
    private CustomerBiz customerBiz;

    /**
     * Reads configuration from SPForHBUtil, builds the views and wires the submit button. The list
     * itself is filled in onResume, which the platform runs after this method.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IsAllowedNotMustEnd = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_PROMPTOFBOTTLESINEXCESS);
        setContentView(R.layout.activity_jhy_gas_cylinder);
        customerBiz = new CustomerBiz(this, this);
        TextView titleTV = findViewById(R.id.tv_title);
        String companyId = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID);
        // which and key (at the later read) come from the same preference but with defaults -1 and
        // 0. which selects rows in deleteSavedData, and key == 1 selects delivery type 1 and the
        // signature requirement.
        which = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_WHICH_ACTIVITY, -1);
        // The title changes only for company ids with this prefix and only when which is 1 or 2;
        // otherwise the layout's own title stays.
        if (companyId != null && companyId.startsWith("3303")) {
            if (which == 1) {
                titleTV.setText(getString(R.string.pick_up));
            } else if (which == 2) {
                titleTV.setText(getString(R.string.distribute_gas));
            }
        }
        //初始化列表数据
        dataList = new ArrayList<>();
        timeList = new ArrayList<>();
        //添加管理
        PublicWay.activityList.add(this);
        //获取上传文字区域
        tv_submit = findViewById(R.id.tv_submit);
        // When true, chooseResidentScan and chooseNonResidentScan open the older security screens
        // instead of SecurityActivity.
        isSelectOld = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_USE_OLD_VERSION, false);
        isNeedSign = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_NEEDTOSIGN);

        rentalBiz = new RentalBiz(this, this);
        //气瓶信息标题列表
        typeStrings = new ArrayList<>();
        // This order fixes the meaning of the indexes in dataList and timeList: 0 is empty
        // recovered, 1 is full dispatched, 2 is full recovered. initData uses getGasType as the
        // same index.
        typeStrings.add("空瓶回收");
        typeStrings.add("重瓶发出");
        typeStrings.add("重瓶回收");

        //视图初始化
        initView();
        //获取安检员id
        inspectorId = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_INSPECTORID);
        //私有协议地址
        HB_URL = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_URL);
        //客户码
        customerId = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_CUSTOMER_ID, "");
        keysp = getSharedPreferences("keytype", 0);
        key = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_WHICH_ACTIVITY, 0);
        intentCustomerId = getIntent().getStringExtra("customerId");
        customerName = getIntent().getStringExtra("CustomerName");
        // Stores the intent's customer id in preferences so other screens can read it under
        // HB_CUSTOMER_GUID.
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_CUSTOMER_GUID, intentCustomerId);
        SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID);
        ll_btn_input.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Ignores a second tap that arrives too soon after the previous one.
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }
                //判断是否已上传
                if (isUpload) {
                    // After a successful upload the button label reads print, and a tap goes
                    // straight to printing or finishing instead of submitting again.
                    printOrFinish();
                    return;
                }

                // Every photo must already carry the address returned by its upload, that is a
                // status starting with "http". One photo still "uploading" or "failed" stops the
                // whole submission.
                for (LocalMedia media : picLists) {
                    if (!media.getStatus().startsWith("http")) {
                        Toast.makeText(JhyGasCylindersActivity.this, ResUtils.getString(R.string.can_not_upload_pic), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // Continues only when at least one of the three groups has a row; otherwise the
                // toast below reports that nothing is waiting.
                if (dataList != null && dataList.get(0).size() + dataList.get(1).size() + dataList.get(2).size() > 0) {

                    // Saves each barcode string under the count key with its index appended, for
                    // example suffixes 0 and 1 for two dispatched rows. getPrintText later reads
                    // as many of these as the count saved after a successful upload.
                    for (int i = 0; i < dataList.get(1).size(); i++) {
                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_SENDSIZE + i, dataList.get(1).get(i));
                    }
                    for (int i = 0; i < dataList.get(0).size(); i++) {
                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_RECEIVESIZE + i, dataList.get(0).get(i));
                    }
                    for (int i = 0; i < dataList.get(2).size(); i++) {
                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_RECEIVESIZE2 + i, dataList.get(2).get(i));
                    }
                    //弹出对话框
                    View mview = getLayoutInflater().inflate(R.layout.dlg_commit_jhy, null);

                    LinearLayout ly_bottom = mview.findViewById(R.id.ly_bottom);
                    String currentCompanyId = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID);
                    // The bottom section of the dialog is hidden for company ids with this prefix,
                    // as in the title check in onCreate.
                    if (currentCompanyId != null && currentCompanyId.startsWith("3303")) {
                        ly_bottom.setVisibility(View.GONE);
                    }
                    edit_weight = mview.findViewById(R.id.edit_weight);
                    edit_money = mview.findViewById(R.id.edit_money);
                    edit_remark = mview.findViewById(R.id.edit_remark);
                    cb_print = mview.findViewById(R.id.cb_print);
                    cb_provide = mview.findViewById(R.id.cb_provide);
                    LinearLayout  ll_provide = mview.findViewById(R.id.ll_provide);
                    // The remark field and the provide checkbox row appear only for this one
                    // company id; for other ids their values are still read into the request.
                    boolean showProvide = "12010901078".equals(currentCompanyId);

                    if (showProvide) {
                        edit_remark.setVisibility(View.VISIBLE);
                        ll_provide.setVisibility(View.VISIBLE);
                    }
                    //是否需要打印
                    if (SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_ISPRINT) == 1) {
                        cb_print.setChecked(true);
                    }
                    //钱数输入格式设置为  数字、小数点
                    setEditInput(edit_money);
                    CheckEdit.setEditText(edit_money);
                    // Weight input is limited to 8 characters, and CashierInputFilter applies its
                    // own format rule on top.
                    InputFilter[] filters = {new CashierInputFilter(8), new InputFilter.LengthFilter(8)};
                    edit_weight.setFilters(filters);
                    TextView text_kpnum = mview.findViewById(R.id.text_kpnum);
                    text_kpnum.setText("空瓶回收数量：" + dataList.get(0).size() + "");
                    TextView text_zpnum = mview.findViewById(R.id.text_zpnum);
                    text_zpnum.setText("重瓶发出数量：" + dataList.get(1).size() + "");
                    TextView text_zphsnum = mview.findViewById(R.id.text_zphsnum);
                    text_zphsnum.setText("重瓶回收数量：" + dataList.get(2).size() + "");

                    btn_sign = mview.findViewById(R.id.btn_sign);
                    // The label shows whether a signature upload has already set mImagePath, so
                    // reopening the dialog keeps the signed state.
                    if (TextUtils.isEmpty(mImagePath)) {
                        btn_sign.setText("用户签名");
                    } else {
                        btn_sign.setText("已签名");
                    }
                    btn_sign.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(JhyGasCylindersActivity.this, CustomerSignActivity.class);
                            startActivityForResult(intent, CUSTOMER_SIGN_ACTIVITY_TAG);
                        }
                    });
                    // The signature button appears only when signing is enabled and key is 1. The
                    // same condition makes the signature mandatory in the positive handler below.
                    if (isNeedSign && key == 1) {
                        btn_sign.setVisibility(View.VISIBLE);
                    } else {
                        btn_sign.setVisibility(View.GONE);
                    }
                    new AlertDialog.Builder(JhyGasCylindersActivity.this)
                            .setView(mview)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    // The submit body runs only when ClickUtils.isFastClick()
                                    // returns true; otherwise the tap does nothing and the dialog
                                    // closes as usual.
                                    if (ClickUtils.isFastClick()) {
                                        if (isNeedSign && key == 1 && TextUtils.isEmpty(mImagePath)) {
                                            // Clearing the dialog's showing flag makes the
                                            // automatic dismiss after this click do nothing, so
                                            // the dialog stays open for the user to sign.
                                            setCloseType(dialog, false);
                                            ToastUtil.showErr("需要用户签名");
                                            return;
                                        }
                                        // Restores the flag so the dialog closes after this click.
                                        setCloseType(dialog, true);
                                        String weight = edit_weight.getText().toString();
                                        // A blank weight or money field is filled with "0.00"
                                        // before its text is read into the request below.
                                        if (weight.equals("")) {
                                            edit_weight.setText("0.00");
                                        }
                                        String money = edit_money.getText().toString();
                                        if (money.equals("")) {
                                            edit_money.setText("0.00");
                                        }

                                        String mdate = DateUtil.getCurrentTime();
                                        //百度定位
                                        LocationData localData = ((ApplicationGas) getApplication()).mBaiduLocation.getlocalData();
                                        //获取上传数据
                                        List<GasCylinderBean> list = new GasCylinderDao().queryCylinderByCustomerId(customerId);
                                        if (list == null || list.size() == 0) {
                                            ToastUtil.show("气瓶条码不存在，请退出后重新扫描");
                                            return;
                                        }

                                        String customerAddress = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_USE_ADDRESS);
                                        //组装上传数据
                                        data = HttpUtil.SendJsonData2(
                                                mImagePath,
                                                customerId,
                                                intentCustomerId,
                                                customerAddress,
                                                edit_weight.getText().toString(),
                                                edit_money.getText().toString(),
                                                cb_provide.isChecked(),
                                                edit_remark.getText().toString(),
                                                picLists,
                                                new Location(localData.getLatitude(), localData.getLongitude(), localData.getAddress() != null ? localData.getAddress() : ""),
                                                list,
                                                mdate);


                                        DialogUtil.getInstance().loadingShow(mContext, "检测数据提交中，请稍后...");
                                        // Passed on to IsAllowedUpload, where 1 compares against
                                        // the pledge count and any other value compares against
                                        // the resident or non-resident limit.
                                        int isHasMortgageFuncation = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_BASEONMORTGAGE);
                                        //有重瓶发出时判断是否超量
                                        if (IsAllowedNotMustEnd != 0 && dataList.get(1).size() > 0) {
                                            IsAllowedUpload(dataList.get(0).size(), dataList.get(2).size(), dataList.get(1).size(), isHasMortgageFuncation);
                                        } else {
                                            //提交数据
                                            postData();
                                        }


                                    }//是否快速点击

                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    try {
                                        // Sets the showing flag back to true so that Cancel closes
                                        // the dialog even after an earlier tap on the positive
                                        // button left it open.
                                        Field field = dialog.getClass().getSuperclass().getDeclaredField(
                                                "mShowing");
                                        field.setAccessible(true);
                                        // 将mShowing变量设为true，表示对话框已显示
                                        field.set(dialog, true);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).show();
                } else {
                    // Reached when all three groups are empty.
                    Toast.makeText(JhyGasCylindersActivity.this, "您没有未上传数据！", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Writes Dialog's private mShowing field through reflection. When it is false, the dismiss
     * that AlertDialog performs after a button click finds the dialog not showing and does
     * nothing, so the dialog stays on screen; true restores normal closing. Reflection failures
     * are only logged, the field keeps its old value, and the dialog then closes as usual.
     */
    private void setCloseType(DialogInterface dialog, boolean b) {
        try {
            Field field = dialog.getClass().getSuperclass().getDeclaredField(
                    "mShowing");
            field.setAccessible(true);
            // 设置mShowing变量，控制点击按钮后对话框是否关闭
            field.set(dialog, b);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    //判断重瓶超量
    private void IsAllowedUpload(int kphsCount, int mphsCount, int zpfsCount, int isHasMortgageFuncation) {

        // Fetches the customer's current cylinder and pledge counts and projects the holding after
        // this delivery as current + dispatched − empty recovered − full recovered. For example, 3
        // held, 2 dispatched, 1 empty back and 0 full back gives 4, which exceeds a pledge count
        // of 3. Within the limit, postData runs; over the limit, the user is asked or blocked
        // depending on IsAllowedNotMustEnd. defer creates the request only when the subscription
        // starts.
        Observable.defer(new Callable<ObservableSource<Response<CustomerCylinderCountBean2>>>() {
            @Override
            public ObservableSource<Response<CustomerCylinderCountBean2>> call() throws Exception {
                return RetrofitHelp.getSecretApi().customerCylinderCountNew(intentCustomerId);
            }
        }).compose(RetrofitHelper.applySchedulers())
                .subscribe(new BaseObserver<CustomerCylinderCountBean2>() {
                    @Override
                    public void onSuccess(CustomerCylinderCountBean2 baseEntity) {
                        // A null body is treated as no record: the user is told so and the data is
                        // submitted without a limit check.
                        if (baseEntity == null) {
                            ToastUtil.showErr("无记录");
                            postData();
                            return;
                        }

                        if (isHasMortgageFuncation == 1) {
                            try {
                                //气瓶数量
                                int cylinderCount = baseEntity.getCylinderCount();
                                //押瓶数量
                                int mortgageCount = baseEntity.getMortgageCount();

                                // The loading indicator is hidden before the prompt or toast,
                                // because the request may not be sent at all.
                                if (cylinderCount + zpfsCount - kphsCount - mphsCount > mortgageCount) {
                                    DialogUtil.getInstance().loadingHide();
                                    if (IsAllowedNotMustEnd == 1) {
                                        checkUpload("当前超出押瓶数量");
                                    } else {
                                        toast("当前超出押瓶数量");
                                    }
                                } else {
                                    postData();
                                }
                            } catch (Exception e) {
                                // A failure while reading the counts stops the submission and
                                // shows the exception message.
                                e.printStackTrace();
                                DialogUtil.getInstance().loadingHide();
                                Toast.makeText(JhyGasCylindersActivity.this, "解析数据出错:" + e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Both limits default to 0 when not configured, so any positive
                            // projected holding exceeds them. The customer type defaults to 1,
                            // which takes the resident branch.
                            int residentAmount = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_RESIDENTAMOUNT, 0);//居民限制数量
                            int nonResidentAmount = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_NONRESIDENTAMOUNT, 0);//非居民限制数量
                            int type = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_CPJHY_CUS_TYPE, 1);

                            try {
                                //气瓶数量
                                int cylinderCount = baseEntity.getCylinderCount();
                                // Types 2 and 3 are treated as non-resident, the same split used
                                // in chooseIsResident and the to-do dialog.
                                if (type == 2 || type == 3) {
                                    if (cylinderCount + zpfsCount - kphsCount - mphsCount > nonResidentAmount) {
                                        DialogUtil.getInstance().loadingHide();
                                        if (IsAllowedNotMustEnd == 1) {
                                            checkUpload("当前超出限制数量");
                                        } else {
                                            toast("当前超出限制数量");
                                        }
                                    } else {
                                        postData();
                                    }
                                } else {
                                    if (cylinderCount + zpfsCount - kphsCount - mphsCount > residentAmount) {
                                        DialogUtil.getInstance().loadingHide();
                                        if (IsAllowedNotMustEnd == 1) {
                                            checkUpload("当前超出限制数量");
                                        } else {
                                            toast("当前超出限制数量");
                                        }
                                    } else {
                                        postData();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                DialogUtil.getInstance().loadingHide();
                                Toast.makeText(JhyGasCylindersActivity.this, "解析数据出错:" + e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }


                    }

                    @Override
                    public void onFailure(Object o) {
                        // Casts the failure object to Throwable for its message; nothing is
                        // submitted in this case.
                        DialogUtil.getInstance().loadingHide();
                        ToastUtil.showErr("查询客户押瓶存瓶数量出错" + ((Throwable) o).getMessage());
                    }
                });


    }

    /**
     * Shows the over-limit message with a single button that submits anyway. Back and outside
     * touch do not dismiss the prompt because it is not cancelable, and the loading indicator was
     * hidden before it opened.
     */
    private void checkUpload(String content) {
        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        dlg.setTitle("提示");
        dlg.setMessage(content);
        dlg.setCancelable(false);
        dlg.setPositiveButton("确认提交", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                postData();
            }
        });
        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogUtil.getInstance().loadingHide();
            }
        });
        dlg.show();
    }

    /**
     * Submits the same request straight through Retrofit to HttpClosedLoopUtil.str_URL, with
     * ReLoginDeal.relogin(2) applied. On success it repeats the bookkeeping that onSucess does for
     * REQUEST_UPLOAD.
     */
    private void postData2() {
        // key 1 sends delivery type 1 and every other key value sends 2, the same rule as in
        // postData.
        data.getHead().setDeliveryType(key == 1 ? 1 : 2);
        Observable.defer(new Callable<ObservableSource<Response<ApiResult>>>() {
            @Override
            public ObservableSource<Response<ApiResult>> call() throws Exception {
                return RetrofitHelper.getServiceApiHB(HttpClosedLoopUtil.str_URL).submitCylinder2(data);
            }
        }).compose(RetrofitHelper.applySchedulers())
                .compose(ReLoginDeal.relogin(2))
                .subscribe(new BaseObserver<ApiResult>() {
                    @Override
                    public void onSuccess(ApiResult apiResult) {
                        DialogUtil.getInstance().loadingHide();
                        if (apiResult != null) {
                            if (apiResult.isSuccess()) {
                                ToastUtil.showErr("上传成功");
                                //改变上传状态
                                isUpload = true;
                                tv_submit.setText("打印");
                                //记录各类气瓶数量
                                sendsize = dataList.get(1).size();
                                receivesize = dataList.get(0).size();
                                receivesize2 = dataList.get(2).size();
                                SPForHBUtil.getInstance().save(SPForHBUtil.HB_SENDSIZE, sendsize);
                                SPForHBUtil.getInstance().save(SPForHBUtil.HB_RECEIVESIZE, receivesize);
                                SPForHBUtil.getInstance().save(SPForHBUtil.HB_RECEIVESIZE2, receivesize2);
                                if (edit_money.getText().toString().equals("")) {
                                    SPForHBUtil.getInstance().save(SPForHBUtil.HB_MONEY, "0");
                                } else {
                                    SPForHBUtil.getInstance().save(SPForHBUtil.HB_MONEY, edit_money.getText().toString());
                                }
                                //把此时的上传修改为成功上传
                                GasCylinderDao dao = new GasCylinderDao();
                                ArrayList<String> list = new ArrayList<>();
                                list.addAll(dataList.get(0));
                                list.addAll(dataList.get(1));
                                list.addAll(dataList.get(2));
                                // Every barcode in the three groups is marked uploaded for
                                // customerId before the to-do query starts.
                                dao.updateUploadBarcode(list, customerId);
                                DialogUtil.getInstance().loadingShow(mContext, "查询中");
                                rentalBiz.getTodoInfo(REQUEST_TO_DO, intentCustomerId);

                            } else if (!apiResult.isSuccess()) {
                                ToastUtil.showErr(apiResult.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object o) {
                        DialogUtil.getInstance().loadingHide();
                        ToastUtil.showErr("上传失败：" + ((Throwable) o).getMessage());
                    }
                });
    }

    /**
     * 是不是居民
     */
    private void isResident() {


        // Asks the server, with the stored HB token and intentCustomerId, whether this customer
        // needs an inspection. If so, it offers one with the last inspection date in the prompt;
        // otherwise it goes on to printing or finishing.
        Observable.defer(new Callable<ObservableSource<Response<CustomerInspectionInfoBean>>>() {
            @Override
            public ObservableSource<Response<CustomerInspectionInfoBean>> call() throws Exception {
                return RetrofitHelper.getServiceApiHB(HB_URL)
                        .customerNeedResident(ApplicationGas.HB_Token, new IdBean(intentCustomerId));
            }
        }).compose(RetrofitHelper.applySchedulers())
                .compose(ReLoginDeal.relogin(1))
                .subscribe(new BaseObserver<CustomerInspectionInfoBean>() {
                    @Override
                    public void onSuccess(CustomerInspectionInfoBean customerInspectionInfoBean) {
                        if (customerInspectionInfoBean != null) {
                            String latestInspectionTime = "";
                            // Both a null value and the text "null" become an empty string, so the
                            // prompt below treats them as never inspected.
                            if (customerInspectionInfoBean.getLatestInspectionTime() != null) {
                                if (customerInspectionInfoBean.getLatestInspectionTime().equals("null")) {
                                    customerInspectionInfoBean.setLatestInspectionTime("");
                                }
                            } else {
                                customerInspectionInfoBean.setLatestInspectionTime("");
                            }
                            if (customerInspectionInfoBean.isRequireInspection()) {
                                if (!TextUtils.isEmpty(customerInspectionInfoBean.getLatestInspectionTime())) {
                                    // Formats the stored time as yyyy-MM-dd. When formatting
                                    // yields an empty result the raw value is used, and only a
                                    // still-empty value produces the never-inspected prompt.
                                    latestInspectionTime = DateUtil.format(customerInspectionInfoBean.getLatestInspectionTime(), "yyyy-MM-dd");
                                }

                                if (TextUtils.isEmpty(latestInspectionTime)) {
                                    latestInspectionTime = customerInspectionInfoBean.getLatestInspectionTime();
                                }
                                chooseIsResident((TextUtils.isEmpty(latestInspectionTime) ? "该用户未进行过安检" : "该用户上次安检日期为" + latestInspectionTime) + "\n" + "是否安检?");
                            } else {
                                printOrFinish();
                            }

                        } else {
                            printOrFinish();
                        }
                        // The loading indicator is hidden after the prompt or printOrFinish has
                        // been started, on every success path.
                        DialogUtil.getInstance().loadingHide();
                    }

                    @Override
                    public void onFailure(Object o) {
                        ToastUtil.showErr(((Throwable) o).getMessage());
                        DialogUtil.getInstance().loadingHide();
                    }
                });
    }

    /**
     * 询问是否安检
     */
    private void chooseIsResident(String str) {

        // "Yes" sends customer types 2 and 3 to the non-resident inspection and all others to the
        // inspection-state choice; "No" continues to printing or finishing. Outside touch is
        // disabled, but the back key can still close the prompt without a choice.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(str);

        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                int type = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_CPJHY_CUS_TYPE);
                if (type == 2 || type == 3) {
                    chooseNonResidentScan();
                } else {
                    chooseSecurityState();
                }
            }
        });
        builder.setNeutralButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                printOrFinish();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 选择安检状态（正常、拒绝）
     */
    private void chooseSecurityState() {
        // Normal entry opens the resident inspection with entry state 0. Refusal shows a loading
        // indicator and reports the refused inspection, whose result arrives under REQUEST_REFUSE.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("请选择安检状态");

        builder.setPositiveButton("正常入户", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                chooseResidentScan(0);
            }
        });
        builder.setNeutralButton("拒绝安检", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                DialogUtil.getInstance().loadingShow(mContext, "请稍后...");
                postRefusedSecurity();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
    }

    //提交拒绝入户安检
    private void postRefusedSecurity() {
        // Requires a non-empty intentCustomerId and otherwise stops with an error. The report
        // carries the inspector id and the current time.
        RefusedSecurity refusedSecurity = new RefusedSecurity();
        if (intentCustomerId == null || intentCustomerId.equals("")) {
            ToastUtil.showErr("客户编码为空！");
            DialogUtil.getInstance().loadingHide();
            return;
        }
        refusedSecurity.setCustomerId(intentCustomerId);
        refusedSecurity.setInspectorId(inspectorId);
        refusedSecurity.setInspectionTime(DateUtil.getCurrentTime());
        customerBiz.HouseholdInspectionResidentRefused(REQUEST_REFUSE, refusedSecurity);
    }

    /**
     * 居民选择安检
     *
     * @param entryState 入户状态
     */
    private void chooseResidentScan(int entryState) {
        // With isSelectOld false, SecurityActivity opens with IsResident 1 and the given entry
        // state. Otherwise JhyEnterSecurityActivity gets an empty barcode and the customer id, and
        // it is not opened when that id is empty.
        if (!isSelectOld) {
            Intent intent = new Intent(JhyGasCylindersActivity.this, SecurityActivity.class);
            intent.putExtra("CustomerId", intentCustomerId);
            intent.putExtra("CustomerName", customerName);
            intent.putExtra("ENTRYSTATE", entryState);
            intent.putExtra("IsResident", 1);
            startActivity(intent);
        } else {
            Intent intent = new Intent(JhyGasCylindersActivity.this, JhyEnterSecurityActivity.class);
            intent.putExtra("barcode", "");
            if (intentCustomerId == null || intentCustomerId.equals("")) {
                Toast.makeText(JhyGasCylindersActivity.this, "客户编码为空！", Toast.LENGTH_SHORT).show();
                return;
            }
            intent.putExtra("CustomerId", intentCustomerId);
            startActivity(intent);
        }


    }

    /**
     * 非居民扫瓶入户安检
     */
    private void chooseNonResidentScan() {
        // Opens the non-resident inspection: SecurityActivity with IsResident 2, or the older
        // JhyNonResidentActivity when isSelectOld is set. This path has no empty-id check.
        if (!isSelectOld) {
            Intent intent = new Intent(JhyGasCylindersActivity.this, SecurityActivity.class);
            intent.putExtra("CustomerId", intentCustomerId);
            intent.putExtra("CustomerName", customerName);
            intent.putExtra("IsResident", 2);
            startActivity(intent);
        } else {
            Intent intent = new Intent(JhyGasCylindersActivity.this, JhyNonResidentActivity.class);
            intent.putExtra("CustomerId", intentCustomerId);
            intent.putExtra("CustomerName", customerName);
            startActivity(intent);
        }
    }

    /**
     * 打印或结束
     */
    private void printOrFinish() {
        // Relies on cb_print from the confirm dialog. The choice is saved in HB_ISPRINT so the
        // checkbox starts in the same state next time.
        if (cb_print.isChecked()) {
            ToastUtil.showErr("开始打印");
            SPForHBUtil.getInstance().save(SPForHBUtil.HB_ISPRINT, 1);
            print();
        } else {
            SPForHBUtil.getInstance().save(SPForHBUtil.HB_ISPRINT, 0);
            //关闭application里所有管理的Activity
            for (int i = 0; i < PublicWay.activityList.size(); i++) {
                if (null != PublicWay.activityList.get(i)) {
                    PublicWay.activityList.get(i).finish();
                }
            }
            startActivity(new Intent(JhyGasCylindersActivity.this, JhySelectUserActivity.class));
        }
    }

    private void print() {

        // Looks for the last used printer, whose address printBlue saved, among the bonded
        // Bluetooth devices. A match is connected by PrintHelper, which reports back through
        // mHandler. No match, or no bonded devices, opens PrinterControlActivity instead. An empty
        // stored address matches no device.
        String printerAddress = printerPreferences.getString("printer_address", "");
        //获取打印机
        BluetoothPrinter mPrinter = PrintHelper.getInstance().mPrinter;
        //获取配对的打印机
        Set<BluetoothDevice> devices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
        //连接打印机
        if (devices.size() > 0) {
            boolean isConnect = false;
            for (BluetoothDevice device : devices) {
                if (device.getAddress().equals(printerAddress)) {
                    //提示连接打印机
                    PrintHelper.getInstance().initPrinter(device, mHandler);
                    isConnect = true;
                    break;
                }
            }
            if (!isConnect) {
                //没有连接上，界面跳转
                Intent connect_intent = new Intent(JhyGasCylindersActivity.this, PrinterControlActivity.class);
                // Same company switch as in startPrinterControlActivity: WUYISHAN passes "wys" and
                // every other company passes "js".
                if (comcode.equals(WUYISHAN)) {
                    connect_intent.putExtra("comcode", "wys");
                } else {
                    connect_intent.putExtra("comcode", "js");
                }
                startActivity(connect_intent);
            }

        } else {
            //跳转蓝牙界面
            startPrinterControlActivity();
        }
    }

    private void startPrinterControlActivity() {
        Intent connect_intent = new Intent(JhyGasCylindersActivity.this, PrinterControlActivity.class);
        if (comcode.equals(WUYISHAN)) {
            connect_intent.putExtra("comcode", "wys");
        } else {
            connect_intent.putExtra("comcode", "js");
        }
        startActivity(connect_intent);
    }

    //打印机连接结果处理：101 打印，102 跳转打印机设置
    private final Handler mHandler = new Handler() {
        // Message 101 prints the receipt and 102 opens the printer settings screen; any other code
        // is ignored.
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (what == 101) {
                printBlue();
            } else if (what == 102) {
                startPrinterControlActivity();
            }
        }
    };

    /**
     * Prints only when PrintHelper holds a connected printer. After printing it stores that
     * printer's MAC address under printer_address so the next print() finds it among the bonded
     * devices. A null printer does nothing, and a disconnected one shows a toast.
     */
    private void printBlue() {
        BluetoothPrinter mPrinter = PrintHelper.getInstance().mPrinter;
        if (mPrinter != null) {
            mPrinter.init();
            mPrinter.setPrinter(13, 0);

            if (mPrinter != null && mPrinter.isConnected()) {
                // The receipt text is built at print time from preferences, so the counts and
                // indexed barcodes must already be saved.
                mPrinter.printText(getPrintText());
                Log.e("address", mPrinter.getMacAddress());
                SharedPreferences.Editor editor = printerPreferences.edit();//获取编辑器
                editor.putString("printer_address", mPrinter.getMacAddress());
                editor.commit();//提交修改
            } else {
                Toast.makeText(JhyGasCylindersActivity.this, "打印机连接断开，请重新连接", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Rebuilds the receipt from preferences: customer details, the counts saved after upload, and
     * the indexed barcodes saved when the confirm dialog opened. The concatenated barcode fields
     * are cleared first so that their text is rebuilt here.
     */
    private String getPrintText() {
        sendBarcodeText = "";
        receiveSecondBarcodeText = "";
        receiveBarcodeText = "";
        //发送列表
        String contentSend = null;
        //回收列表
        String contentReceive = null;
        //用户地点
        address = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_USE_ADDRESS);
        //电话
        phone = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_CPJHY_PHONE);
        //身份证
        idcard = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_CPJHY_ID_CARD);
        // Keeps all but the last six characters. An 18-character id prints its first 12 followed
        // by six asterisks; ids of six characters or fewer print unchanged.
        if (idcard != null && idcard.length() > 6) {

            idcard = idcard.substring(0, idcard.length() - 6) + "******";

        }
        //用户名称
        name = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_CPJHY_NAME);
        //发送气瓶数量
        sendsize = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_SENDSIZE, 0);
        //回收气瓶数量
        receivesize = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_RECEIVESIZE, 0);
        receivesize2 = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_RECEIVESIZE2, 0);
        //供应站点名
        stationName = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_STATIONNAME);
        //工作人员名
        workname = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_USERNAME);
        money = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_MONEY);
        // The company id chooses between two receipt layouts. Both list dispatched barcodes, then
        // the empty recovered barcodes followed by the full recovered ones.
        if (comcode.equals(WUYISHAN)) {
            // Each stored entry keeps only the part before its first colon: "A:B" gives "A", an
            // entry with no colon is kept whole, and a missing key gives "".
            for (int i = 0; i < sendsize; i++) {
                String barcodes = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_SENDSIZE + i, "");
                String[] data = barcodes.split(":");
                barcodes = data[0];//条形码
                sendBarcodes.add(barcodes);
            }
            for (int i = 0; i < receivesize; i++) {
                String barcodes = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_RECEIVESIZE + i, "");
                String[] data = barcodes.split(":");
                barcodes = data[0];//条形码
                receiveBarcodes.add(barcodes);
            }
            for (int i = 0; i < receivesize2; i++) {
                String barcodes = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_RECEIVESIZE2 + i, "");
                String[] data = barcodes.split(":");
                barcodes = data[0];//条形码
                receiveSecondBarcodes.add(barcodes);
            }
            // The loops below read the first sendsize, receivesize and receivesize2 entries of the
            // barcode lists, one line per barcode.
            for (int i = 0; i < sendsize; i++) {
                String barcode = sendBarcodes.get(i) + "\n";
                sendBarcodeText += barcode;
            }
            for (int i = 0; i < receivesize; i++) {
                String barcode = receiveBarcodes.get(i) + "\n";
                receiveBarcodeText += barcode;
            }
            for (int i = 0; i < receivesize2; i++) {
                String barcode = receiveSecondBarcodes.get(i) + "\n";
                receiveSecondBarcodeText += barcode;
            }
            // The recovered section concatenates both recovery groups' texts. The footer's blank
            // lines leave room for a handwritten signature.
            return "青禾能源配送单\n\n" +
                            "用户名称：" + name + "\n" +
                            "电话：" + phone + "\n" +
                            "身份证：" + idcard + "\n" +
                            "用户地点：" + address + "\n" +
                            "配送时间：" + DateUtil.getCurrentTime() + "\n" +
                            PrintUtils.printTwoData("送气工：" + workname, "电话:5550123") + "\n" +
                            "供气网点：" + stationName + "\n" +
                            "自换检查钢瓶口塑封、角阀垫圈密封是否完好\n" +
                            "瓶内气充净重：13KG" + "\n" +
                            "售价/瓶：110元" + "\n" +
                            "发出的条码：" + "\n" +
                            sendBarcodeText +
                            "回收的条码：" + "\n" +
                            receiveBarcodeText + receiveSecondBarcodeText +
                            "联系电话：" + phone + "\n" +
                            "送气工换气服务职责范围" + "\n" +
                            "1、检查瓶口塑封是否完好" + "\n" +
                            "2、帮助用户做实瓶安装调试" + "\n" +
                            "3、帮助用户做灶具、皮管、卡扣、减压阀、手轮、角阀等是否泄漏检查" + "\n" +
                            "4、程序操作完毕做点火试验" + "\n" +
                            "建议更换配件：" + "\n" +
                            "用户验收上述程序完成认可签字：" + "\n\n\n\n\n" +
                            "";

        } else {
            for (int i = 0; i < sendsize; i++) {
                String barcodes = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_SENDSIZE + i, "");
                String[] data = barcodes.split(":");
                barcodes = data[0];//条形码
                sendBarcodes.add(barcodes);
            }
            for (int i = 0; i < receivesize; i++) {
                String barcodes = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_RECEIVESIZE + i, "");
                String[] data = barcodes.split(":");
                barcodes = data[0];//条形码
                receiveBarcodes.add(barcodes);

            }
            for (int i = 0; i < receivesize2; i++) {
                String barcodes = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_RECEIVESIZE2 + i, "");
                String[] data = barcodes.split(":");
                barcodes = data[0];//条形码
                receiveSecondBarcodes.add(barcodes);
            }

            // Each barcode is preceded by a dashed separator line. The recovered total adds both
            // recovery groups, so 2 empty plus 1 full prints 3.
            contentSend = "";
            for (int i = 0; i < sendsize; i++) {
                contentSend += "--------------------------------" + "\n" + sendBarcodes.get(i) + "\n";
            }

            contentReceive = "";
            for (int i = 0; i < receivesize; i++) {
                contentReceive += "--------------------------------" + "\n" + receiveBarcodes.get(i) + "\n";
            }
            for (int i = 0; i < receivesize2; i++) {
                contentReceive += "--------------------------------" + "\n" + receiveSecondBarcodes.get(i) + "\n";
            }

            //数据拼接
            return "" +
                            stationName + "送气单" + "\n\n" +
                            "供应站点：" + stationName + "\n--------------------------------\n" +
                            "送气工：" + workname + "\n--------------------------------\n" +
                            "配送时间：" + DateUtil.getCurrentTime() + "\n--------------------------------\n" +
                            "客户名称:" + name + "\n--------------------------------\n" +
                            "联系电话：" + phone + "\n--------------------------------\n" +
                            "送气地址：" + address + "\n--------------------------------\n" +
                            "身份证/营业执照编号：" + idcard + "\n--------------------------------\n" +
                            "共发送气瓶数量：" + sendsize + "\n--------------------------------\n" +
                            "条码" + "\n" +
                            contentSend +
                            "--------------------------------\n" +
                            "共回收气瓶数量：" + ((receivesize + receivesize2)) + "\n--------------------------------\n" +
                            "条码" + "\n" +
                            contentReceive +
                            "--------------------------------\n" +
                            "总金额：" + money + "\n" + PrintUtils.printTwoData("配送人员签字：", "客户签字：" + "\n") + "\n\n\n\n\n";
        }


    }

    //钱数输入格式设置为数字、小数点
    private void setEditInput(EditText edit) {
        // Numeric keyboard with a decimal point and no sign, matching the money field.
        edit.setInputType(EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL);
    }

    //视图初始化
    private void initView() {
        // Binds the list and button, opens the "printer" preferences used by print and printBlue,
        // and loads the company and pledge settings. The photo grid is set up only when photos are
        // required.
        lv_show = findViewById(R.id.lv_show);
        ll_btn_input = findViewById(R.id.ll_btn_input);

        printerPreferences = getSharedPreferences("printer", Context.MODE_PRIVATE);
        comcode = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID);
        //是否启用以押代付功能
        hasMortgage = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_HAS_MORTGAGE, 100);
        //超突设置
        overstockSetting = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_OVERSTOCKSETTING, "");
        isNeedToPhoto = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_NEEDTOPHOTO);
        if (isNeedToPhoto) {
            initRecyclerView();
        }
    }

    private void initRecyclerView() {
        // Shows the photo area in a three-column grid, and gives every cell left and bottom
        // spacing of dp_7_5.
        LinearLayout ll_photos = findViewById(R.id.ll_photos);
        ll_photos.setVisibility(View.VISIBLE);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        int space = getResources().getDimensionPixelSize(R.dimen.dp_7_5);
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                outRect.left = space;
                outRect.bottom = space;
            }
        };
        recyclerView.addItemDecoration(itemDecoration);
        //设置adapter
        imageAdapter = new GridImageAdapter(this, new GridImageAdapter.onAddPicClickListener() {

            @Override
            public void onAddPicClick() {
                // Names the picture after the current time to the second, in the external storage
                // root. The camera writes to this file, and the result is handled under
                // CODE_CAMERA.
                filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
                startActivityForResult(intent, CODE_CAMERA);

            }
        });
        // The adapter shares picLists, so items added or updated in onActivityResult appear after
        // notifyDataSetChanged.
        imageAdapter.setList(picLists);

        recyclerView.setAdapter(imageAdapter);

    }

    /**
     * Reloads the rows on every resume, so rows scanned or deleted on other screens show up here.
     * When there are no rows and the extra Activity is "JhyIndexActivity", ScanActivity opens and
     * this screen finishes; from any other caller, no rows just finishes. With rows, a new adapter
     * is set and all groups are expanded.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
        String activityName = getIntent().getStringExtra("Activity");
        if (activityName != null && !activityName.equals("") && activityName.equals("JhyIndexActivity")) {
            if (dataList == null) {
                //列表数据为空，跳转扫描头
                Intent intent = new Intent(this, ScanActivity.class);
                intent.putExtra("customerId", intentCustomerId);
                intent.putExtra("CustomerName", customerName);
                startActivity(intent);
                finish();
            } else {
                if (dataList.size() <= 0) {
                    Intent intent = new Intent(this, ScanActivity.class);
                    intent.putExtra("customerId", intentCustomerId);
                    intent.putExtra("CustomerName", customerName);
                    startActivity(intent);
                    finish();
                } else {
                    // A new adapter is built on every resume with rows, because initData refills
                    // the same lists it reads.
                    if ((dataList.get(0).size() + dataList.get(1).size() + dataList.get(2).size()) > 0) {
                        //列表数据不为空，更新数据
                        adapter = new JhyGasCylinderExpandableListAdapter(this, typeStrings, dataList, timeList, intentCustomerId, customerName);
                        lv_show.setAdapter(adapter);
                        //列表展开
                        for (int i = 0; i < typeStrings.size(); i++) {
                            lv_show.expandGroup(i);
                        }
                        // 设置监听事件
                        lv_show.setOnItemLongClickListener(onItemLongClickListener);
                    } else {
                        Intent intent = new Intent(this, ScanActivity.class);
                        intent.putExtra("customerId", intentCustomerId);
                        intent.putExtra("CustomerName", customerName);
                        startActivity(intent);
                        finish();
                    }

                }


            }

        } else {
            if (dataList == null) {
                //列表数据为空，结束
                finish();
            } else {
                if (dataList.size() <= 0) {
                    finish();
                } else {
                    if ((dataList.get(0).size() + dataList.get(1).size() + dataList.get(2).size()) > 0) {
                        //列表数据不为空，更新数据
                        adapter = new JhyGasCylinderExpandableListAdapter(this, typeStrings, dataList, timeList, intentCustomerId, customerName);
                        lv_show.setAdapter(adapter);
                        //列表展开
                        for (int i = 0; i < typeStrings.size(); i++) {
                            lv_show.expandGroup(i);
                        }
                        // 设置监听事件
                        lv_show.setOnItemLongClickListener(onItemLongClickListener);
                    } else {
                        finish();
                    }

                }


            }
        }


    }

    /**
     * 数据获取并整理
     */
    private void initData() {
        // 将数据添加入列表
        dataList.clear();
        // Clears both structures and recreates three empty lists in each, so the three groups
        // always exist even with no rows. getGasType is used directly as the group index and must
        // be 0, 1 or 2. Barcode and time go to the same index in parallel lists, which the
        // long-press delete relies on.
        timeList.clear();

        dataList.add(new ArrayList<String>());
        dataList.add(new ArrayList<String>());
        dataList.add(new ArrayList<String>());
        timeList.add(new ArrayList<String>());
        timeList.add(new ArrayList<String>());
        timeList.add(new ArrayList<String>());


        //添加数据库数据
        List<GasCylinderBean> list = new GasCylinderDao().queryCylinderByCustomerId(customerId);
        if (list != null && list.size() > 0) {
            for (GasCylinderBean cylinderBean : list) {
                dataList.get(cylinderBean.getGasType()).add(cylinderBean.getBarcode());
                timeList.get(cylinderBean.getGasType()).add(cylinderBean.getOptDate());
            }
        }
    }

    /**
     * listview长点击
     */
    private final AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        // Converts the flat position into group and child positions; a group header gives child -1
        // and is ignored. A confirmed delete removes the row from the table by barcode and time,
        // then from both lists at the same index.
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

            // 获取被点击的列表位置的packedPosition
            long packedPosition = lv_show.getExpandableListPosition(position);
            final int finalGroupPosition;
            final int finalChildPosition;
            // 将packedPosition拆分成组和子选项的位置
            try {
                finalGroupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
                finalChildPosition = ExpandableListView.getPackedPositionChild(packedPosition);
            } catch (Exception e) {
                e.getStackTrace();
                return true;
            }
            // 判断是"组"还是"项"，长按"组"不处理
            if (finalChildPosition == -1) {
                return true;
            }
            // 为"项"设置监听器
            AlertDialog.Builder dialog = new AlertDialog.Builder(JhyGasCylindersActivity.this);
            dialog.setTitle("提示");
            //带条形码讯息的删除询问
            if (dataList.get(finalGroupPosition).get(finalChildPosition).contains("@")) {
                // For a barcode containing "@", only the part before it is shown, so "ABC@x" asks
                // about "ABC".
                dialog.setMessage("是否删除条码:" + dataList.get(finalGroupPosition).get(finalChildPosition).substring(0, dataList.get(finalGroupPosition).get(finalChildPosition).indexOf("@")));
            } else {
                dialog.setMessage("是否删除条码:" + dataList.get(finalGroupPosition).get(finalChildPosition));
            }

            dialog.setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    GasCylinderDao dao = new GasCylinderDao();
                    //在数据库中删除
                    dao.deleteData(dataList.get(finalGroupPosition).get(finalChildPosition), timeList.get(finalGroupPosition).get(finalChildPosition));
                    //在视图中删除
                    dataList.get(finalGroupPosition).remove(finalChildPosition);
                    timeList.get(finalGroupPosition).remove(finalChildPosition);
                    adapter.notifyDataSetChanged();
                }
            });
            dialog.setNegativeButton("否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            dialog.create().show();
            // Returns false after showing the dialog, so this long press is not reported as
            // consumed; header and error cases return true.
            return false;
        }
    };

    /**
     * Back asks for confirmation only while nothing is uploaded and some rows exist, and returning
     * true swallows the key. In every other case the key gets default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //回退键
        if (keyCode == KeyEvent.KEYCODE_BACK && !isUpload) {
            if (dataList != null && dataList.get(0).size() + dataList.get(1).size() + dataList.get(2).size() > 0) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle("提示");
                dialog.setMessage("存在未上传的数据,是否退出？");
                dialog.setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // In photo mode the rows not yet uploaded for this operation type are
                        // deleted on exit; otherwise they remain in the table for a later visit.
                        if (isNeedToPhoto) {
                            deleteSavedData();
                        }
                        finish();
                    }
                });
                dialog.setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                dialog.create().show();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Removes the rows of customerId and operation type which returned by
     * queryCustomerIdNotUpload, each by barcode and time. A null result deletes nothing.
     */
    private void deleteSavedData() {
        GasCylinderDao dao = new GasCylinderDao();
        List<GasCylinderBean> list = dao.queryCustomerIdNotUpload(customerId, which);
        if (list == null) {
            return;
        }
        for (GasCylinderBean bean : list) {
            dao.deleteData(bean.getBarcode(), bean.getOptDate());
        }
    }

    /**
     * Shows text in the custom toast layout with the default duration; used for over-limit
     * messages when submitting is not allowed.
     */
    protected void toast(String text) {
        View toastRoot = LayoutInflater.from(this).inflate(R.layout.toast, null);
        Toast toast = new Toast(this);
        toast.setView(toastRoot);
        TextView noticeText = toastRoot.findViewById(R.id.toast_notice);
        noticeText.setText(text);
        toast.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The signature is uploaded only for the sign screen's RESPONSE code with a non-null
        // intent, and only when the returned file exists.
        if (requestCode == CUSTOMER_SIGN_ACTIVITY_TAG && resultCode == CustomerSignActivity.RESPONSE) { //签名提交
            if (data != null) {
                String image_path = data.getStringExtra("sign_file_path");
                File file = new File(image_path);
                if (file.exists()) {
                    //上传图片
                    postSignPicture(file);
                }
            }
        } else if (requestCode == CODE_CAMERA && resultCode == RESULT_OK) {
            // The new photo enters the list as "uploading", which blocks submit until a callback
            // replaces that status. The callbacks find the photo by its path.
            LocalMedia item = new LocalMedia(filePath, "uploading");
            NewUploadHelper uploadHelper = new NewUploadHelper(this, new NewUploadHelper.CallBack() {
                @Override
                public void onUploaded(String s, String s1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d(TAG, "onUploaded");
                            // The first photo whose path equals s1 takes s as its status; submit
                            // later requires that status to start with "http".
                            for (LocalMedia localMedia : picLists) {
                                if (s1.equals(localMedia.getPath())) {
                                    localMedia.setStatus(s);
                                    imageAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    });
                }

                @Override
                public void onUploadError(String s) {
                    Log.d(TAG, "onUploadError");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The photo whose path equals the reported one becomes "failed", which
                            // keeps submit blocked until the list changes.
                            for (LocalMedia localMedia : picLists) {
                                if (s.equals(localMedia.getPath())) {
                                    localMedia.setStatus("failed");
                                    imageAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    });
                    Log.d(TAG, "onUploaded success");

                }
            });
            uploadHelper.uploadPic(filePath);
            picLists.add(item);
            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 提交签名图片到服务器
     */
    private void postSignPicture(File file) {

        // Sends the file as one multipart form part named "data" to the file service URL from
        // preferences. The first string of the response array becomes mImagePath and relabels the
        // button; an empty array clears the path, so signing must be done again.
        DialogUtil.getInstance().loadingShow(this, "签名文件提交中，请稍后...");
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        builder.addFormDataPart("data", file.getName(), requestBody);//传递file文件
        List<MultipartBody.Part> parts = builder.build().parts();

        RetrofitHelper.getServiceApiHB(SPForHBUtil.getInstance().getString(SPForHBUtil.HB_FILE_SERVICE_URL))
                .postSignPicture(parts)
                .compose(RetrofitHelper.applySchedulers())
                .subscribe(new BaseObserver<JsonArray>() {
                    @Override
                    public void onSuccess(JsonArray jsonElements) {
                        DialogUtil.getInstance().loadingHide();
                        if (jsonElements.size() > 0 && jsonElements.get(0).getAsString() != null) {
                            mImagePath = jsonElements.get(0).getAsString();
                            btn_sign.setText("已签名");
                        } else {
                            mImagePath = "";
                        }
                    }

                    @Override
                    public void onFailure(Object o) {
                        DialogUtil.getInstance().loadingHide();
                        ToastUtil.showErr("上传签名图片：" + ((Throwable) o).getMessage());
                    }
                });
    }

    /**
     * 提交数据
     */
    private void postData() {
        // key 1 sends delivery type 1 and every other key sends 2. The result returns to onSucess
        // or onFailure under REQUEST_UPLOAD.
        data.getHead().setDeliveryType(key == 1 ? 1 : 2);
        rentalBiz.submitCylinder2(REQUEST_UPLOAD, data);
    }

    @Override
    public void onSucess(Object t, int tag, long timestamp) {
        // The loading indicator is hidden for every tag before the tag is examined.
        DialogUtil.getInstance().loadingHide();
        if (tag == REQUEST_TO_DO) {
            TodoInfoBean bean = (TodoInfoBean) t;
            // Pending rental and pledge come straight from the to-do result; inspection depends on
            // the inspection-mode preference below.
            isNeedRental = bean.getCylinderRental().isRequirePayment();
            isNeedMorgage = bean.getCylinderPledge().isRequirePledge();
            String latestInspectionTime;
            int mode = SPForHBUtil.getInstance().getInt(SPForHBUtil.CHECKHOUSEHOLDINSPECTIONMODE, 0);

            // Mode 2 follows the server's inspection flag and builds the tip from the last date.
            // Mode 1 always asks for an inspection, and any other value never does.
            if (mode == 2) {
                if (bean.getHousehouldInspection().isRequireInspection()) {
                    isNeedSecurity = true;
                    latestInspectionTime = "";
                    if (bean.getHousehouldInspection().getLatestInspectionTime() != null && !bean.getHousehouldInspection().getLatestInspectionTime().equals("")) {
                        latestInspectionTime = DateUtil.format(bean.getHousehouldInspection().getLatestInspectionTime(), "yyyy-MM-dd");
                    }
                    if (TextUtils.isEmpty(latestInspectionTime)) {
                        latestInspectionTime = bean.getHousehouldInspection().getLatestInspectionTime();
                    }
                    if (TextUtils.isEmpty(latestInspectionTime)) {
                        security_tip = "该用户未进行过安检";
                    } else {
                        security_tip = "该用户上次安检日期为" + TimeUtils.getTimeFormat3(latestInspectionTime);
                    }
                } else {
                    isNeedSecurity = false;
                }
            } else if (mode == 1) {
                isNeedSecurity = true;
                security_tip = "是否进行入户安检？";
            } else {
                isNeedSecurity = false;
            }

            if (bean.getGasContract() != null) {
                // The contract flag is updated only when the result includes contract data;
                // otherwise the field keeps its previous value.
                isNeedProtocol = bean.getGasContract().isRequireSignContract();
            }

            // With nothing pending, the flow goes straight to printing or finishing. Otherwise the
            // enforced flags are computed and the to-do dialog opens.
            if (!isNeedSecurity && !isNeedRental && !isNeedMorgage && !isNeedProtocol) {
                printOrFinish();
            } else {
                forceArray[0] = isNeedSecurity && bean.getHousehouldInspection().isIsEnforce();
                forceArray[1] = isNeedRental && bean.getCylinderRental().isIsEnforce();
                forceArray[2] = isNeedMorgage && bean.getCylinderPledge().isIsEnforce();
                forceArray[3] = isNeedProtocol && bean.getGasContract().isIsEnforce();
                showDialog();

            }

        } else if (tag == REQUEST_UPLOAD) {
            ApiResult apiResult = (ApiResult) t;
            // On success the state switches to uploaded, the counts and money are saved for the
            // receipt, the rows are marked uploaded, and the to-do query starts under
            // REQUEST_TO_DO.
            if (apiResult.isSuccess()) {
                ToastUtil.showErr("上传成功");
                //改变上传状态
                isUpload = true;
                tv_submit.setText("打印");
                //记录各类气瓶数量
                sendsize = dataList.get(1).size();
                receivesize = dataList.get(0).size();
                receivesize2 = dataList.get(2).size();
                SPForHBUtil.getInstance().save(SPForHBUtil.HB_SENDSIZE, sendsize);
                SPForHBUtil.getInstance().save(SPForHBUtil.HB_RECEIVESIZE, receivesize);
                SPForHBUtil.getInstance().save(SPForHBUtil.HB_RECEIVESIZE2, receivesize2);
                // An empty money field is saved as "0", so the receipt total is never blank.
                if (edit_money.getText().toString().equals("")) {
                    SPForHBUtil.getInstance().save(SPForHBUtil.HB_MONEY, "0");
                } else {
                    SPForHBUtil.getInstance().save(SPForHBUtil.HB_MONEY, edit_money.getText().toString());
                }
                //把此时的上传修改为成功上传
                GasCylinderDao dao = new GasCylinderDao();
                ArrayList<String> list = new ArrayList<>();
                list.addAll(dataList.get(0));
                list.addAll(dataList.get(1));
                list.addAll(dataList.get(2));
                // Marks every barcode shown in the three groups as uploaded for customerId in the
                // local table.
                dao.updateUploadBarcode(list, customerId);
                DialogUtil.getInstance().loadingShow(mContext, "查询中");
                rentalBiz.getTodoInfo(REQUEST_TO_DO, intentCustomerId);

            } else {
                ToastUtil.showErr(apiResult.getMsg());
            }

        } else if (tag == REQUEST_REFUSE) {
            ToastUtil.showErr("提交成功");
            DialogUtil.getInstance().loadingHide();
        }
    }

    @Override
    public void onFailure(Object t, int tag, long timestamp) {
        DialogUtil.getInstance().loadingHide();
        if (tag == REQUEST_UPLOAD) {
            ToastUtil.show(t.toString());
            GasCylinderDao dao = new GasCylinderDao();
            ArrayList<String> list = new ArrayList<>();
            list.addAll(dataList.get(0));
            list.addAll(dataList.get(1));
            list.addAll(dataList.get(2));
            // The rows are marked as failed in the table. The lists and isUpload are left as they
            // are, so the button submits again.
            dao.updateUploadFailedBarcode(list, customerId);
        } else if (tag == REQUEST_REFUSE) {
            ToastUtil.showErr("拒绝入户安检出错：" + t.toString());
        } else {
            ToastUtil.show(t.toString());
        }
    }

    /**
     * Set from the to-do result in onSucess and read by showDialog to choose which task rows to
     * show.
     */
    private boolean isNeedRental = false;
    private boolean isNeedMorgage = false;
    private boolean isNeedProtocol = false;
    private boolean isNeedSecurity = false;
    private String security_tip = "";
    /**
     * Only ever OR-ed with forceArray, in showDialog and in its key listener.
     */
    private boolean isForce = false;

    /**
     * Shows one row per pending task and colours the enforced ones red. When any task is enforced,
     * the close icon is hidden and back is swallowed; otherwise closing goes on to printing or
     * finishing. Each task button opens its screen and dismisses the dialog stored in the dialog
     * field.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_tip_todo_layout, null);
        builder.setView(view);
        RelativeLayout rl_security = view.findViewById(R.id.rl_security);
        RelativeLayout rl_rental = view.findViewById(R.id.rl_rental);
        RelativeLayout rl_mortgage = view.findViewById(R.id.rl_mortgage);
        RelativeLayout rl_gas_protocol = view.findViewById(R.id.rl_gas_protocol);
        ImageView iv_close = view.findViewById(R.id.iv_close);
        TextView tv_security = view.findViewById(R.id.tv_security);
        TextView tv_rental = view.findViewById(R.id.tv_rental);
        TextView tv_mortgage = view.findViewById(R.id.tv_mortgage);
        TextView tv_upload_protocol = view.findViewById(R.id.tv_upload_protocol);
        TextView tv_tip1 = view.findViewById(R.id.tv_tip1);
        TextView tv_tip2 = view.findViewById(R.id.tv_tip2);
        TextView tv_tip3 = view.findViewById(R.id.tv_tip3);
        TextView tv_tip4 = view.findViewById(R.id.tv_tip4);

        if (isNeedRental) {
            rl_rental.setVisibility(View.VISIBLE);
        } else {
            rl_rental.setVisibility(View.GONE);
        }

        if (isNeedMorgage) {
            rl_mortgage.setVisibility(View.VISIBLE);
        } else {
            rl_mortgage.setVisibility(View.GONE);
        }

        if (isNeedSecurity) {
            rl_security.setVisibility(View.VISIBLE);
            tv_tip1.setText(security_tip);
        } else {
            rl_security.setVisibility(View.GONE);
        }

        if (isNeedProtocol) {
            rl_gas_protocol.setVisibility(View.VISIBLE);
        } else {
            rl_gas_protocol.setVisibility(View.GONE);
        }

        //设置强制完成
        int color = getResources().getColor(R.color.red);
        if (forceArray[0]) {
            tv_tip1.setTextColor(color);
            tv_security.setTextColor(color);
            tv_security.setBackgroundResource(R.drawable.dialog_btn_bg_red);
        }
        if (forceArray[1]) {
            tv_tip2.setTextColor(color);
            tv_rental.setTextColor(color);
            tv_rental.setBackgroundResource(R.drawable.dialog_btn_bg_red);
        }
        if (forceArray[2]) {
            tv_tip3.setTextColor(color);
            tv_mortgage.setTextColor(color);
            tv_mortgage.setBackgroundResource(R.drawable.dialog_btn_bg_red);
        }
        if (forceArray[3]) {
            tv_tip4.setTextColor(color);
            tv_upload_protocol.setTextColor(color);
            tv_upload_protocol.setBackgroundResource(R.drawable.dialog_btn_bg_red);
        }

        // isForce becomes true when any task is enforced.
        for (boolean b : forceArray) {
            isForce |= b;
        }
        if (isForce) {
            iv_close.setVisibility(View.GONE);
        } else {
            // The close icon exists only when no task is enforced. It dismisses the dialog and
            // continues to printing or finishing.
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    printOrFinish();
                }
            });
        }

        tv_rental.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(
                        new Intent(JhyGasCylindersActivity.this, RentalOrderListActivity.class)
                                .putExtra("customer_id", intentCustomerId));
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        tv_mortgage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pledge screen opens without extras, unlike the rental and contract screens,
                // which receive intentCustomerId.
                startActivity(new Intent(JhyGasCylindersActivity.this, AddCylinderMortgageActivity.class));
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        tv_security.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same customer-type split as chooseIsResident: types 2 and 3 go to the
                // non-resident inspection.
                int type = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_CPJHY_CUS_TYPE);
                if (type == 2 || type == 3) {
                    chooseNonResidentScan();
                } else {
                    chooseSecurityState();
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        });
        tv_upload_protocol.setOnClickListener(v -> {
            Intent intent = new Intent(JhyGasCylindersActivity.this, GasSupplyAgreementActivity.class);
            intent.putExtra("CUSTOMERID", intentCustomerId);
            startActivity(intent);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        // Stored in the field so the button listeners above can dismiss it; outside touch is
        // disabled.
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        // Returning true for back while any task is enforced consumes the key, so the dialog
        // cannot be left that way.
        dialog.setOnKeyListener((dialog, keyCode, event) -> {
            for (boolean b : forceArray) {
                isForce |= b;
            }
            return keyCode == KeyEvent.KEYCODE_BACK && isForce;
        });
        dialog.show();
    }

}
