/*
 * Collects two lists of cylinder barcodes for one order, delivery codes and reclaim codes, and
 * hands both back to the activity that started it. Codes come from a serial scanner on
 * "ww808_emmc" models, from the bound IZKCService on "msm8909" models, from CaptureActivity on
 * other models, from the DeviceScan hook, or from the text field, and every one of these sources
 * calls addBarCode. addBarCode rejects duplicates, enforces length, digit and prefix rules, then
 * inserts the code directly or only after a server check. Each insert or removal writes both lists
 * into the order record through OrderBillDAO. barCodeType, set by the radio group, picks the list
 * that receives codes and the one the ListView shows.
 */
package com.brideza.xiangkang.gas.gassend.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.smartdevice.aidl.ICallBack;
import com.smartdevice.aidl.IZKCService;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.dao.OrderBillDAO;
import com.brideza.xiangkang.gas.gassend.fun.LogUtils;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.HttpHelper;
import com.brideza.xiangkang.gas.gassend.model.BarCodeCondition;
import com.brideza.xiangkang.gas.gassend.model.OrderBill;
import com.brideza.xiangkang.gas.gassend.model.Result;
import com.brideza.xiangkang.gas.gassend.model.ResultData;
import com.brideza.xiangkang.gas.gassend.scan.BaseScan;
import com.brideza.xiangkang.gas.gassend.scan.ScanCallBackListener;
import com.brideza.xiangkang.gas.gassend.scan.TipSound;
import com.brideza.xiangkang.gas.gassend.ui.activity.print.BaseActivity;
import com.brideza.xiangkang.gas.gassend.ui.adapter.BarCodeAdapter;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ExceptionUtil;
import com.brideza.xiangkang.gas.gassend.util.StringUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 功能描述：条码录入
 *
 */
@ContentView(R.layout.act_input_barcode)
public class Act_Input_BarCode extends BaseActivity {

    @ViewInject(R.id.lv_barcode)
    private ListView lv_barCode;
    @ViewInject(R.id.et_barcode)
    private EditText et_barcode;
    @ViewInject(R.id.btn_scan)
    private Button btn_scan;
    @ViewInject(R.id.btn_add)
    private Button btn_add;
    @ViewInject(R.id.btn_submit)
    private Button btn_submit;
    @ViewInject(R.id.tv_back)
    private TextView tv_back;
    @ViewInject(R.id.radioGroup_gasType)
    private RadioGroup radioGroup_gasType;
    /**
     * Shows the size of whichever list is displayed, refreshed after every add, removal and tab
     * switch.
     */
    @ViewInject(R.id.lv_barcodecount)
    public TextView lv_barcodecount;

    private ApplicationGas app = null;
    private int i;
    /**
     * Both adapters are built in onCreate, sendAdapter from the "send" extra and receiveAdapter
     * from the "receive" extra; from then on their getData lists are what saving, submitting and
     * duplicate checks read.
     */
    private BarCodeAdapter sendAdapter;
    private BarCodeAdapter receiveAdapter;

    /**
     * These empty lists are replaced in onCreate by the lists from the launching intent.
     */
    private List<String> sendList = new ArrayList<>();
    private List<String> receiveList = new ArrayList<>();
    private Context context;

    /**
     * orderType and number together select the order record for queryOrderBill and updateBarCode.
     */
    private int orderType = 0;
    private String number = "";    //订单号

    /**
     * 输入条码的类型
     */
    public int barCodeType = 0; // 0:配送条码；1：回收条码；

    /**
     * Only created on the "ww808_emmc" model; on every other model it stays null and the serial
     * scanner code paths are not taken.
     */
    BaseScan scanner = null;
    String mtype = Build.MODEL;

    /**
     * Set to 1 in onCreate and cleared by the first serial scan result, so afterScanAction calls
     * closeScan only for that first result.
     */
    private int scan_flag = 0;

    /**
     * Reads the order's existing lists and its keys from the intent extras and shows the delivery
     * list first, since barCodeType starts at 0. On the serial scanner model it powers the port
     * but leaves scanning off until the scan button or key is pressed. Typed entry is enabled only
     * when HttpHelper.inputBarCode is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        context = this;
        app = (ApplicationGas) getApplication();
        //获得传递过来的条码列表
        Bundle extras = getIntent().getExtras();
        this.sendList = extras.getStringArrayList("send");
        this.receiveList = extras.getStringArrayList("receive");
        this.number = extras.getString("number");
        this.orderType = extras.getInt("orderType");
        // Company id from shared preferences, defaulting to ""; addBarCode passes it to
        // HttpHelper.isYuRan to decide whether the "120" prefix rule applies.
        comcode = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID, "");
        sendAdapter = new BarCodeAdapter(context);
        sendAdapter.setData(sendList);
        receiveAdapter = new BarCodeAdapter(context);
        receiveAdapter.setData(receiveList);
        // Runs after both adapters exist, because list_loadData attaches one of them and refreshes
        // both.
        list_loadData();
        sound = new TipSound(this, R.raw.scan);
        scan_flag = 1;
        String scannerSerialport = Act_Login.devInfo.getScannerSerialport();
        int scannerBaudrate = Act_Login.devInfo.getScannerBaudrate();
        if (mtype.equalsIgnoreCase("ww808_emmc")) {
            scanner = new BaseScan(scannerSerialport, scannerBaudrate);
            scanner.setBack(scanCallBackListener);
            scanner.openPower();    //打开扫码口
            scanner.closeScan();    //关闭扫码
        }
        player = MediaPlayer.create(getApplicationContext(), R.raw.scan);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // The text field and add button share one switch, so manual entry is either fully
        // available or fully disabled.
        if (HttpHelper.inputBarCode) {
            et_barcode.setEnabled(true);
            btn_add.setEnabled(true);
        } else {
            et_barcode.setEnabled(false);
            btn_add.setEnabled(false);
        }
    }


    /**
     * For the message the toast reports as a successful bind, msg.obj is taken as the scan service
     * and scanning is initialised; for the failure message only a toast is shown, mIzkcService
     * keeps its old value, and the null checks in the scan paths skip it.
     */
    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            case 17:
                Toast.makeText(this, "服务绑定成功", Toast.LENGTH_SHORT).show();
                mIzkcService = (IZKCService) msg.obj;
                registerCallbackAndInitScan();
                break;
            case 18:
                Toast.makeText(this, "服务绑定失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    //初始化扫码
    private void registerCallbackAndInitScan() {
        // The callback is registered under the name "Scanner", the same name onDestroy uses to
        // unregister it; a RemoteException is only printed, leaving the service scanner without a
        // callback.
        try {
            mIzkcService.setModuleFlag(4);
            mIzkcService.registerCallBack("Scanner", mCallback);
            mIzkcService.openScan(true);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The service returns raw bytes; the text before the first "{" is the code, so "12345678{...}"
     * yields "12345678". An empty code vibrates for 100 ms at once, while adding the code or
     * playing the error sound runs through runOnUiThread because addBarCode changes views and
     * shows toasts.
     */
    ICallBack.Stub mCallback = new ICallBack.Stub() {
        @Override
        public void onReturnValue(final byte[] buffer, int size) throws RemoteException {
            String id = new String(buffer, 0, size);
            final String code = id.substring(0, id.indexOf("{"));
            if ("".equals(code)) {
                vibrator.vibrate(100);
            }
            runOnUiThread(new Runnable() {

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
            sendMessage(23, android.R.attr.text);

        }
    };

    /**
     * Returns both current lists under the same "send" and "receive" keys that onCreate read, with
     * result code 1. They are also saved to the order record first.
     */
    @Event(value = R.id.btn_submit, type = View.OnClickListener.class)
    private void btnSubmit_onClick(View view) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("send", (ArrayList<String>) this.sendAdapter.getData());
        intent.putStringArrayListExtra("receive", (ArrayList<String>) this.receiveAdapter.getData());

        //保存条码
        saveBarCode();
        setResult(1, intent);
        finish();
    }

    /**
     * 功能描述：保存条码
     *
     */
    private void saveBarCode() {
        // Joins each list with commas and stores the pair on the order: ["A","B"] becomes "A,B",
        // and an empty list becomes "" because the trailing comma is deleted only when the builder
        // has content.
        String send = "";
        String receive = "";
        StringBuilder builder = new StringBuilder();
        //0:配送条码；1：回收条码；
        for (int i = 0; i < sendAdapter.getData().size(); i++) {
            builder.append(sendAdapter.getData().get(i) + ",");
        }
        if (builder.length() > 0) {
            send = builder.deleteCharAt(builder.length() - 1).toString();
        }

        // The builder is reused, so clearing it here keeps the delivery codes out of the reclaim
        // string.
        builder.setLength(0);
        for (int j = 0; j < receiveAdapter.getData().size(); j++) {
            builder.append(receiveAdapter.getData().get(j) + ",");
        }
        if (builder.length() > 0) {
            receive = builder.deleteCharAt(builder.length() - 1).toString();
        }

        //将条码写入数据库
        boolean result = OrderBillDAO.getInstance().updateBarCode(orderType, number, send, receive);
        // The DAO result is only logged; a failed write does not stop the caller, which goes on to
        // show success or finish.
        if (result) {
            LogUtils.e(this.getLocalClassName(), "将条码写入数据库成功" + "  number:" + number + "   send:" + send + "   receive:" + receive);
        } else {
            LogUtils.e(this.getLocalClassName(), "将条码写入数据库失败" + "  number:" + number + "   send:" + send + "   receive:" + receive);
        }
    }

    /**
     * Chooses the scan source by device model: the serial scanner, the bound service once it
     * exists, or CaptureActivity started with request code 0, whose result comes back in
     * onActivityResult.
     */
    @Event(value = R.id.btn_scan, type = View.OnClickListener.class)
    private void btnScan_onClick(View view) {
        if (mtype.equals("ww808_emmc")) {
            scanner.scan();
        } else if (mtype.equalsIgnoreCase("msm8909")) {
            try {
                if (mIzkcService != null) {
                    mIzkcService.scan();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Intent intent = new Intent(this, CaptureActivity.class);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * Stays "" until onCreate reads the company id.
     */
    private String comcode = "";

    /**
     * Receives serial scanner data and trims surrounding whitespace before handing it on.
     */
    ScanCallBackListener scanCallBackListener = new ScanCallBackListener() {

        @Override
        public void RevDataOn(final String sdata) {
            afterScanAction(sdata.trim());
        }
    };
    TipSound sound;
    MediaPlayer player;
    Vibrator vibrator;

    /**
     * Plays the tip sound for every result and closes the serial scan only on the first result
     * after onCreate, as scan_flag records. A blank result plays the error sound instead of being
     * added.
     */
    private void afterScanAction(final String result) {
        TipSound.play();
        if (scan_flag == 1) {
            scanner.closeScan();    //关闭扫码
            scan_flag = 0;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String barCode = result;
                LogUtils.e("codecjq", barCode);
                if (barCode != null && StringUtil.trimString(barCode).length() > 0) {
                    addBarCode(barCode);
                } else {
                    errSound();
                }
            }
        });
    }

    /**
     * A null Intent or any result code other than RESULT_OK is ignored. Request code 0 carries a
     * camera-scanned code under "result" to be added. Request code 1 carries a code under "result"
     * to remove from the list of the current barCodeType, after which the count is refreshed and
     * both lists are saved.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int count = 0;
        if (data == null) {
            return;
        }
        if (resultCode == RESULT_OK)  //这个值是由上个页面带过来的，
        {

            if (requestCode == 0)  //客户端扫描
            {
                String barCode = data.getExtras().getString("result");
                LogUtils.e("codesj", barCode);
                if (barCode != null && StringUtil.trimString(barCode).length() > 0) {
                    addBarCode(barCode);
                }

            }
            if (requestCode == 1) {
                String barCode = data.getExtras().getString("result");
                if (barCodeType == 0) {
                    sendAdapter.removeData(barCode);
                    count = sendAdapter.getCount();
                } else {
                    receiveAdapter.removeData(barCode);
                    count = receiveAdapter.getCount();
                }
                lv_barcodecount.setText("条码数量:" + count);
                //保存条码
                saveBarCode();
            }
        }
    }

    /**
     * Blank input is ignored; after a non-blank code is passed to addBarCode the field is cleared
     * whether or not the code was accepted.
     */
    @Event(value = R.id.btn_add, type = View.OnClickListener.class)
    private void btnAdd_onClick(View view) {
        String code = et_barcode.getText().toString().trim();
        if (code.length() > 0) {
            addBarCode(code);

            //清空condecode文本框，准备下一次输入
            et_barcode.setText("");
        }
    }

    /**
     * 功能描述：校验条码并加入当前类型的条码列表
     *
     * @param code
     */
    private void addBarCode(String code) {
        // Duplicates are checked only against the list of the current type; a duplicate gets the
        // error sound only on the serial scanner model, plus a toast.
        if (this.checkBarCode(code)) {
            TipSound.playScanSound(this);
        } else {
            if (mtype.equals("ww808_emmc")) {
                errSound();
            }
            Toast.makeText(this, "条码重复", Toast.LENGTH_SHORT).show();
            return;
        }
        // Read once here and used only by the routing below.
        boolean workCheck = HttpHelper.getInstance().isWorkCheck();
        // Only 8- or 10-character all-digit codes pass: "12345678" passes, "1234567A" fails the
        // digit check, and "123456789" fails the length check.
        if (code.length() == 8 || code.length() == 10) {
            Pattern pattern = Pattern.compile("[0-9]*");
            Matcher isNum = pattern.matcher(code);
            if (!isNum.matches()) {

                ToastUtil.showErr("条码格式不正确，不能包含除数字外的其他字符，请核实后重新录入");
                return;
            }
        } else {
            ToastUtil.showErr("条码位数不正确，请核实后重新录入");
            return;

        }
        // The length check above guarantees at least 8 characters, so taking the first three
        // cannot go out of range; when this flag is set, the code must start with "025".
        if (HttpHelper.needCheckCode_nthy && !code.substring(0, 3).equals("025")) {
            ToastUtil.showErr("条码非本单位所有，核实后重新扫描");

            return;
        }
        // For the company ids that HttpHelper.isYuRan accepts, the code must start with "120".
        if (HttpHelper.isYuRan(comcode) && !code.substring(0, 3).equals("120")) {
            Toast.makeText(this, "条码非本单位所有，核实后重新扫描", Toast.LENGTH_SHORT).show();
            return;
        }
        // With needCheckCode set, both types go through the two-argument server check when
        // workCheck is on, passing the type. Without it, delivery codes are always added directly,
        // and reclaim codes go through the one-argument check only when workCheck is on.
        if (HttpHelper.needCheckCode) {
            if (workCheck) {
                checkBarCodeAllowInput(code, "" + barCodeType);
            } else {
                whtichAdapter("" + barCodeType, code);
            }
        } else {
            if (barCodeType == 0) {
                whtichAdapter("" + barCodeType, code);
            } else {
                if (workCheck) {
                    checkBarCodeAllowInput(code);
                } else {
                    whtichAdapter("" + barCodeType, code);
                }
            }
        }


    }

    /**
     * Common end of every accepted code: add it, refresh the list, toast, update the count from
     * the same adapter and save both lists to the order.
     */
    private void setAdapterData(BarCodeAdapter barCodeAdapter, String code) {
        barCodeAdapter.addData(code);
        int count = barCodeAdapter.getCount();
        barCodeAdapter.notifyDataSetChanged();
        Toast.makeText(this, code + "添加成功", Toast.LENGTH_SHORT).show();
        lv_barcodecount.setText("条码数量:" + count);
        //保存条码
        saveBarCode();
    }


    /**
     * Reads the order first to get the customer number for the server call. The HTTP call is made
     * in the Runnable passed to x.task().run, and its result is handled in the one passed to
     * x.task().post, which hides the loading dialog first in every branch. State code 0 asks the
     * user with the server's message, 2 refuses the code, and any other code or missing data adds
     * it. A network exception still adds the code after a toast; the other failures only toast.
     */
    private void checkBarCodeAllowInput(final String code, final String whichType) {
        DialogUtil.getInstance().loadingShow(this, "检测中...");
        final OrderBill mInfo = OrderBillDAO.getInstance().queryOrderBill(orderType, number);
        x.task().run(new Runnable() {

            @Override
            public void run() {
                final ResultData result = HttpHelper.getInstance().checkAllowInputReclaimBarCode(code, mInfo.getCustomerNumber(), "" + whichType);
                x.task().post(new Runnable() {

                    @Override
                    public void run() {
                        DialogUtil.getInstance().loadingHide();
                        if (result.getStatus() == Result.Status_Success) {
                            BarCodeCondition barCodeState = (BarCodeCondition) result.getData();
                            if (barCodeState != null) {
                                if (barCodeState.getCode() == 0) {      //提示
                                    String msg = barCodeState.getMessage();
                                    new AlertDialog.Builder(Act_Input_BarCode.this).setTitle(msg)
                                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    whtichAdapter("" + whichType, code);
                                                }
                                            })
                                            .setNegativeButton("否", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    ToastUtil.show("条码将不被录入", Toast.LENGTH_SHORT);
                                                }
                                            })
                                            .setCancelable(false)
                                            .show();
                                } else if (barCodeState.getCode() == 2) {   //错误，不允许录入
                                    ToastUtil.showErr("该条码非本单位所有，不会录入！");
                                } else {    //允许录入
                                    whtichAdapter("" + whichType, code);
                                }
                            } else {        //允许录入
                                whtichAdapter("" + whichType, code);
                            }
                        } else if (ExceptionUtil.Status_Exception_NetWork == result.getStatus()) {  //网络异常
                            ToastUtil.show(getResources().getString(R.string.exception_get_message_fail), Toast.LENGTH_LONG);
                            whtichAdapter("" + whichType, code);
                        } else if (ExceptionUtil.Status_Exception == result.getStatus()) {
                            ToastUtil.show("登录失败:" + result.getStatusText(), Toast.LENGTH_LONG);
                        } else if (Result.Status_Fail == result.getStatus()) {
                            ToastUtil.show("登录异常:" + result.getStatusText(), Toast.LENGTH_LONG);
                        }
                    }
                });
            }
        });
    }

    /**
     * "0" selects the delivery list and "1" the reclaim list; any other value adds nothing.
     */
    private void whtichAdapter(String whichType, String code) {
        if (whichType.equals("0")) {
            setAdapterData(sendAdapter, code);
        } else if (whichType.equals("1")) {
            setAdapterData(receiveAdapter, code);
        }
    }

    /**
     * Same flow as the two-argument check, with these differences: no type is sent to the server,
     * and every nonzero state code is accepted. A network exception only toasts and does not add
     * the code. The dialog's type is the barCodeType current when the user answers, not when the
     * code was scanned.
     */
    private void checkBarCodeAllowInput(final String code) {
        DialogUtil.getInstance().loadingShow(this, "检测中...");
        final OrderBill mInfo = OrderBillDAO.getInstance().queryOrderBill(orderType, number);
        x.task().run(new Runnable() {

            @Override
            public void run() {
                final ResultData result = HttpHelper.getInstance().checkAllowInputReclaimBarCode(code, mInfo.getCustomerNumber());
                x.task().post(new Runnable() {

                    @Override
                    public void run() {
                        DialogUtil.getInstance().loadingHide();
                        if (result.getStatus() == Result.Status_Success) {      //成功
                            BarCodeCondition barCodeState = (BarCodeCondition) result.getData();
                            if (barCodeState != null) {
                                if (barCodeState.getCode() == 0) {      //提示
                                    // This fixed prompt is used when the server message is null or
                                    // exactly the text compared below; any other server message
                                    // replaces it.
                                    String msg = "该钢瓶与原配送钢瓶信息不符，是否回收";

                                    if (barCodeState.getMessage() != null) {
                                        if (!barCodeState.getMessage().equals("客户无此瓶,是否回收")) {
                                            msg = barCodeState.getMessage();
                                        }
                                    }

                                    new AlertDialog.Builder(Act_Input_BarCode.this).setTitle(msg)
                                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    whtichAdapter("" + barCodeType, code);
                                                }
                                            })
                                            .setNegativeButton("否", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    ToastUtil.show("条码将不被录入", Toast.LENGTH_SHORT);
                                                }
                                            })
                                            .setCancelable(false)
                                            .show();
                                } else {    //允许录入
                                    whtichAdapter("" + barCodeType, code);
                                }
                            } else {        //允许录入
                                whtichAdapter("" + barCodeType, code);
                            }
                        } else if (ExceptionUtil.Status_Exception_NetWork == result.getStatus()) {  //网络异常
                            ToastUtil.show(getResources().getString(R.string.exception_network), Toast.LENGTH_LONG);
                        } else if (ExceptionUtil.Status_Exception == result.getStatus()) {
                            ToastUtil.show("登录失败:" + result.getStatusText(), Toast.LENGTH_LONG);
                        } else if (Result.Status_Fail == result.getStatus()) {
                            ToastUtil.show("登录异常:" + result.getStatusText(), Toast.LENGTH_LONG);
                        }
                    }
                });
            }
        });
    }

    /**
     * 功能描述：检查条码是否已经录入
     *
     * @param code
     * @return
     */
    private boolean checkBarCode(String code) {
        // Returns false when the code is already in the list of the current type and true
        // otherwise; the other list is not searched, so one code can appear in both lists.
        List<String> list = new ArrayList<>();
        if (this.barCodeType == 0) {
            list = this.sendAdapter.getData();
        } else {
            list = this.receiveAdapter.getData();
        }
        for (String barCode : list) {
            if (barCode.equals(code)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the group's checked id rather than the checkedId parameter; ids other than rbtn1 and
     * rbtn2 leave barCodeType unchanged, and the list is reloaded in every case.
     */
    @Event(value = R.id.radioGroup_gasType, type = RadioGroup.OnCheckedChangeListener.class)
    private void OnCheckedChangeListener(RadioGroup mRadioGroup, int checkedId) {
        switch (mRadioGroup.getCheckedRadioButtonId()) {
            case R.id.rbtn1:
                barCodeType = 0;
                break;
            case R.id.rbtn2:
                barCodeType = 1;
                break;
        }

        list_loadData();
    }

    /**
     * Puts the adapter of the current type on the ListView, refreshes both adapters and shows the
     * size of the displayed list.
     */
    private void list_loadData() {
        int count = 0;
        if (this.barCodeType == 0) {
            lv_barCode.setAdapter(sendAdapter);
            count = sendAdapter.getCount();
        } else {
            lv_barCode.setAdapter(receiveAdapter);
            count = receiveAdapter.getCount();
        }
        sendAdapter.notifyDataSetChanged();
        receiveAdapter.notifyDataSetChanged();
        lv_barcodecount.setText("条码数量:" + count);
    }

    /**
     * Finishes without setResult, so the caller gets no lists from this path, though every code
     * already accepted was saved to the order by setAdapterData.
     */
    @Event(value = R.id.tv_back, type = View.OnClickListener.class)
    private void onClick(View v) {
        finish();
    }

    /**
     * Key 135 starts a scan on both hardware models, and key 136 only on "msm8909"; the key is
     * always passed on to the base class as well.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == 135) {
            if (mtype.equalsIgnoreCase("ww808_emmc")) {
                scanner.scan();
            } else if (mtype.equalsIgnoreCase("msm8909")) {
                try {
                    if (mIzkcService != null) {
                        mIzkcService.scan();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                    Log.e("Input", e.getMessage());
                }
            }
        }
        if (keyCode == 136) {
            if (mtype.equalsIgnoreCase("msm8909")) {
                try {
                    if (mIzkcService != null) {
                        mIzkcService.scan();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Vibrates for 2000 ms using a Vibrator fetched on each call rather than the field set in
     * onCreate.
     */
    private void onVibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.hasVibrator();
        vibrator.vibrate(2000);
    }

    /**
     * Plays the scan sound three times with a 100 ms sleep after each, on the calling thread;
     * every caller here runs on the UI thread, which is therefore held for at least 300 ms.
     */
    private void errSound() {
        try {
            onVibrate();
            for (int q = 0; q < 3; q++) {
                TipSound.playScanSound(this);
                Thread.sleep(100);
                TipSound.onCompletion1();

            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Port and baud rate come from the device info held statically by Act_Login, the same
        // source onCreate uses.
        String scannerSerialport = Act_Login.devInfo.getScannerSerialport();
        int scannerBaudrate = Act_Login.devInfo.getScannerBaudrate();
        if (mtype.equalsIgnoreCase("ww808_emmc")) {
            // A new serial scanner is created on every resume, closing and replacing the one from
            // onCreate or an earlier resume.
            if (scanner != null) {
                scanner.close();
            }
            scanner = new BaseScan(scannerSerialport, scannerBaudrate);
            scanner.setBack(scanCallBackListener);
            scanner.openPower();    //打开扫码口
            scanner.closeScan();    //关闭扫码
        }
    }

    /**
     * Unregisters the service callback under the "Scanner" name it was registered with, closes the
     * serial scanner when one exists, and releases the MediaPlayer, setting it to null.
     */
    @Override
    protected void onDestroy() {
        try {
            if (mIzkcService != null) {
                mIzkcService.unregisterCallBack("Scanner", mCallback);
            }
        } catch (RemoteException e1) {
            e1.printStackTrace();
        }
        super.onDestroy();
        if (scanner != null) {
            scanner.close();
        }
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Hook from the base activity for hardware scans: CaptureActivity.getstore turns the raw scan
     * into a code, and a null or blank result is dropped with no error sound.
     */
    @Override
    public void DeviceScan(String barCode) {
        super.DeviceScan(barCode);
        String code = CaptureActivity.getstore(barCode);

        if (code != null && StringUtil.trimString(code).length() > 0) {
            addBarCode(code);

        }
    }
}
