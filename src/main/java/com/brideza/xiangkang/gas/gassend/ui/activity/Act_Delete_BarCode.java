/*
 * Manages the barcode list of one stored order bill, either its receive codes (barCodeType 1) or
 * its send codes, seeded from the launching intent's extras. A typed code passes through an
 * optional server loop check, then local duplicate, length, digit and prefix checks, then an
 * optional server input check, before it is appended to both the adapter and codeList. Each
 * append, and each removal reported through onActivityResult, rewrites the comma-joined list into
 * the bill via OrderBillDAO and posts a QueryData event. Submit, the back label and the back key
 * all save and return the adapter's list under "codes_list" with result code 1210. Server calls
 * run as xUtils background tasks and post their outcome back to the main thread, where dialogs and
 * list changes happen.
 */
package com.brideza.xiangkang.gas.gassend.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.dao.OrderBillDAO;
import com.brideza.xiangkang.gas.gassend.event.QueryData;
import com.brideza.xiangkang.gas.gassend.fun.LogUtils;
import com.brideza.xiangkang.gas.gassend.fun.TipSound;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.HttpHelper;
import com.brideza.xiangkang.gas.gassend.model.BarCodeCondition;
import com.brideza.xiangkang.gas.gassend.model.LoopData;
import com.brideza.xiangkang.gas.gassend.model.OrderBill;
import com.brideza.xiangkang.gas.gassend.model.Result;
import com.brideza.xiangkang.gas.gassend.model.ResultData;
import com.brideza.xiangkang.gas.gassend.ui.activity.print.BaseActivity;
import com.brideza.xiangkang.gas.gassend.ui.adapter.BarCodeAdapter;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ExceptionUtil;
import com.brideza.xiangkang.gas.gassend.util.SharedPreferencesUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.act_delete_barcode)
public class Act_Delete_BarCode extends BaseActivity {
    @ViewInject(R.id.et_barcode)
    private EditText et_barcode;
    @ViewInject(R.id.lv_barcode)
    private ListView lv_barCode;
    @ViewInject(R.id.lv_barcodecount)
    public TextView lv_barcodecount;

    @ViewInject(R.id.btn_add)
    private Button btn_add;

    @ViewInject(R.id.btn_submit)
    private Button btn_submit;
    @ViewInject(R.id.tv_back)
    private TextView tv_back;

    @ViewInject(R.id.tv_guidename)
    private TextView tv_guidename;

    private ApplicationGas app = null;

    private BarCodeAdapter codeAdapter;
    /**
     * Holds the codes for the side being edited. onCreate replaces it with the list from the
     * extras. It is used for duplicate checks when no bill is stored, and it is kept in step with
     * the adapter on each add and removal.
     */
    private List<String> codeList = new ArrayList<>();
    /**
     * orderType and number together select the bill that OrderBillDAO queries and updates.
     */
    private int orderType = 0;
    private String number = "";

    /**
     * 1 selects receive codes. Any other value is treated as send by onCreate and checkBarCode,
     * but whtichAdapter only appends for 0 or 1.
     */
    public int barCodeType = -1;
    private Context context;
    /**
     * Company id read from SPForHBUtil, used only by the HttpHelper.isYuRan prefix rule in
     * addBarCode.
     */
    private String comcode = "";

    /**
     * Binds the adapter to the list view and writes its item count into the label. For example,
     * three seeded codes show 条码数量:3.
     */
    private void list_loadData() {
        lv_barCode.setAdapter(codeAdapter);
        int count = codeAdapter.getCount();
        codeAdapter.notifyDataSetChanged();
        lv_barcodecount.setText("条码数量:" + count);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        context = this;
        app = (ApplicationGas) getApplication();

        // getExtras is dereferenced directly, so the launching intent must carry extras with
        // barCodeType, number, orderType and the matching receive or send list.
        Bundle extras = getIntent().getExtras();
        barCodeType = extras.getInt("barCodeType");
        comcode = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID, "");
        // Both the title and the extra list that is read (receive or send) follow barCodeType.
        if (barCodeType == 1) {
            tv_guidename.setText("接收条码");
            codeList = extras.getStringArrayList("receive");
        } else {
            tv_guidename.setText("发送条码");
            codeList = extras.getStringArrayList("send");
        }

        number = extras.getString("number");
        orderType = extras.getInt("orderType");

        // The adapter is created after codeList is taken from the extras, so the seeded codes are
        // shown at once.
        codeAdapter = new BarCodeAdapter(context);

        codeAdapter.setData(codeList);
        list_loadData();

    }

    /**
     * 检测条码是否可以添加，true添加，false不添加
     */
    private synchronized boolean checkBarCode(String code) {

        // A stored bill takes precedence: when one exists, only its saved receive or send codes
        // are checked and codeList is not consulted.
        OrderBill mInfo = OrderBillDAO.getInstance().queryOrderBill(orderType, number);
        if (mInfo != null) {
            if (barCodeType == 1) { //如果是接收

                if (mInfo.getReceive().contains(code)) {
                    return false;
                }

            } else { //如果是发送

                if (mInfo.getSend().contains(code)) {
                    return false;
                }
            }
        } else {
            // With no stored bill both branches use codeList, so the test is an exact equals
            // against each code already in this screen's list.
            List<String> barCode = new ArrayList<>();
            if (barCodeType == 0) { //发送
                barCode = codeList;
            } else {
                barCode = codeList;
            }

            for (String barCode1 : barCode) {
                if (barCode1.equals(code)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 添加条码
     */
    private void addBarCode(String barCode) {
        // The checks run in this order: duplicate, then the scan sound, then length, digits and
        // company prefix. A code that fails a format check therefore still plays the sound.
        if (!checkBarCode(barCode)) {
            Toast.makeText(this, barCode + " 条码重复", Toast.LENGTH_SHORT).show();
            return;
        }
        TipSound.playScanSound(Act_Delete_BarCode.this);

        boolean isWorkCheck = HttpHelper.getInstance().isWorkCheck();
        int codeLength = barCode.length();
        // Lengths 8 and 10 always pass, and 12 passes only when HttpHelper.needCheckLength_xjklxy
        // is set. For example, a 9-digit code is rejected, and a 12-digit one is rejected unless
        // that flag is on.
        if (codeLength != 8&&codeLength != 10 && !(codeLength == 12 && HttpHelper.needCheckLength_xjklxy)) {
            ToastUtil.showErr("条码位数不正确，请核实后重新录入");
            return;
        }

        // matches() requires the whole string to be digits. The length check above already
        // excludes the empty string.
        Pattern pattern = Pattern.compile("[0-9]*"); //数字类型的字符串

        if (!pattern.matcher(barCode).matches()) {
            ToastUtil.showErr("条码格式不正确，不能包含除数字外的其他字符，请核实后重新录入");
            return;
        }

        // substring(0, 3) cannot fail here because the length check guarantees at least 8
        // characters.
        if (HttpHelper.needCheckCode_nthy && !barCode.substring(0, 3).equals("025")) {
            ToastUtil.showErr("条码非本单位所有，核实后重新扫描");
            return;
        }

        // A second prefix rule, chosen by the company id read in onCreate, which requires codes to
        // start with 120.
        if (HttpHelper.isYuRan(comcode) && !barCode.substring(0, 3).equals("120")) {
            Toast.makeText(this, "条码非本单位所有，核实后重新扫描", Toast.LENGTH_SHORT).show();
            return;
        }

        // With needCheckCode set, both sides use the server check that carries the side as
        // whichType. Otherwise send codes are added directly and only receive codes get the
        // one-argument check. Without isWorkCheck no server check runs at all.
        if (HttpHelper.needCheckCode) {
            if (isWorkCheck) {
                checkBarCodeAllowInput(barCode, barCodeType + "");
            } else {
                whtichAdapter(barCodeType + "", barCode);
            }
        } else {
            if (barCodeType == 0) {
                whtichAdapter(barCodeType + "", barCode);
            } else {
                if (isWorkCheck) {
                    checkBarCodeAllowInput(barCode);
                } else {
                    whtichAdapter(barCodeType + "", barCode);
                }
            }
        }

    }

    /**
     * 该处检测条码是否可重复录入
     *
     * @param whichType 0代表检测发送，1代表检测接收
     */
    private void checkBarCodeAllowInput(String barCode, String whichType) {
        // The customer number of the stored bill for orderType/number is sent with the check, or
        // an empty one when no bill is stored.
        DialogUtil.getInstance().loadingShow(this, "检测中...");
        // The bill is read on the main thread before the task starts and is captured by the
        // runnable.
        OrderBill mInfo = OrderBillDAO.getInstance().queryOrderBill(orderType, number);
        // The server call runs as a background task, and the handling is posted back to the main
        // thread because it shows dialogs and changes the adapter.
        x.task().run(new Runnable() {
            @Override
            public void run() {
                final ResultData mResult = HttpHelper.getInstance().checkAllowInputReclaimBarCode(barCode, mInfo != null ? mInfo.getCustomerNumber() : "", whichType);
                x.task().post(new Runnable() {
                    @Override
                    public void run() {

                        // The loading dialog is hidden first, whatever the outcome.
                        DialogUtil.getInstance().loadingHide();
                        if (mResult.getStatus() == Result.Status_Success) {
                            BarCodeCondition barCodeState = (BarCodeCondition) mResult.getData();
                            if (barCodeState != null) {
                                // Code 0 asks the user with the server's message and adds the
                                // barcode only on 是. Code 2 rejects it. Any other code, or no
                                // data, adds it.
                                if (barCodeState.getCode() == 0) {
                                    String message = barCodeState.getMessage();
                                    new AlertDialog.Builder(Act_Delete_BarCode.this).setTitle(message)
                                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    whtichAdapter(whichType, barCode);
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

                                } else if (barCodeState.getCode() == 2) {
                                    ToastUtil.showErr("该条码非本单位所有，不会录入！");
                                } else {
                                    whtichAdapter(whichType, barCode);
                                }
                            } else {

                                whtichAdapter(whichType, barCode);
                            }
                        } else if (ExceptionUtil.Status_Exception_NetWork == mResult.getStatus()) {
                            ToastUtil.show(getResources().getString(R.string.exception_get_message_fail), Toast.LENGTH_LONG);
                            whtichAdapter(whichType, barCode);
                        } else if (ExceptionUtil.Status_Exception == mResult.getStatus()) {
                            ToastUtil.show("登录失败:" + mResult.getStatusText(), Toast.LENGTH_LONG);
                        } else if (Result.Status_Fail == mResult.getStatus()) {
                            ToastUtil.show("登录异常:" + mResult.getStatusText(), Toast.LENGTH_LONG);
                        }
                    }
                });
            }
        });
    }

    /**
     * Appends for whichType "0" or "1", and both branches do the same thing. Any other value adds
     * nothing. The adapter is updated first, then codeList, so that both hold the new code.
     */
    private void whtichAdapter(String whichType, String barCode) {
        if (whichType.equals("0")) {

            setAdapterData(codeAdapter, barCode);

            codeList.add(barCode);
        } else if (whichType.equals("1")) {
            setAdapterData(codeAdapter, barCode);
            codeList.add(barCode);
        }
    }

    /**
     * Each successful add is persisted at once through saveBarCode, so the bill already holds it
     * even if the screen is left without submitting.
     */
    private void setAdapterData(BarCodeAdapter adapter, String barCode) {
        adapter.addData(barCode);
        int count = adapter.getCount();
        adapter.notifyDataSetChanged();
        Toast.makeText(this, barCode + "添加成功", Toast.LENGTH_SHORT).show();
        lv_barcodecount.setText("条码数量:" + count);
        saveBarCode();

    }

    /**
     * 该处检测条码是否可重复录入
     */
    private void checkBarCodeAllowInput(String barCode) {
        DialogUtil.getInstance().loadingShow(this, "检测中...");
        // Same customer number handling as the two-argument overload for the stored bill of
        // orderType/number.
        OrderBill mInfo = OrderBillDAO.getInstance().queryOrderBill(orderType, number);
        x.task().run(new Runnable() {
            @Override
            public void run() {
                final ResultData mResult = HttpHelper.getInstance().checkAllowInputReclaimBarCode(barCode, mInfo != null ? mInfo.getCustomerNumber() : "");
                x.task().post(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.getInstance().loadingHide();
                        if (mResult.getStatus() == Result.Status_Success) {
                            BarCodeCondition barCodeState = (BarCodeCondition) mResult.getData();
                            if (barCodeState != null) {
                                if (barCodeState.getCode() == 0) {
                                    String message = "";
                                    // A null message, or the server text 客户无此瓶,是否回收, is replaced
                                    // by a fixed prompt. Any other message is shown as sent.
                                    if (barCodeState.getMessage() != null && !barCodeState.getMessage().equals("客户无此瓶,是否回收")) {
                                        message = barCodeState.getMessage();
                                    } else {
                                        message = "该钢瓶与原配送钢瓶信息不符，是否回收";
                                    }
                                    new AlertDialog.Builder(Act_Delete_BarCode.this).setTitle(message)
                                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Unlike the two-argument overload, the side comes
                                                    // from barCodeType rather than from a parameter.
                                                    whtichAdapter(barCodeType + "", barCode);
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

                                } else {
                                    whtichAdapter(barCodeType + "", barCode);
                                }
                            } else {
                                whtichAdapter(barCodeType + "", barCode);
                            }
                        } else if (ExceptionUtil.Status_Exception_NetWork == mResult.getStatus()) {
                            // Here a network exception only shows a toast and the code is not
                            // added, unlike the two-argument overload.
                            ToastUtil.show(getResources().getString(R.string.exception_network), Toast.LENGTH_LONG);
                        } else if (ExceptionUtil.Status_Exception == mResult.getStatus()) {
                            ToastUtil.show("登录失败:" + mResult.getStatusText(), Toast.LENGTH_LONG);
                        } else if (Result.Status_Fail == mResult.getStatus()) {
                            ToastUtil.show("登录异常:" + mResult.getStatusText(), Toast.LENGTH_LONG);
                        }
                    }
                });
            }
        });
    }

    /**
     * Empty or whitespace-only input is ignored. The field is cleared right after dispatch, before
     * any asynchronous check has finished.
     */
    @Event(type = View.OnClickListener.class, value = R.id.btn_add)
    private void btnAdd_onClick(View view) {
        final String code = et_barcode.getText().toString().trim();
        if (!code.equals("")) {
            // When needLoop is set, the server loop check runs before addBarCode is reached.
            if (HttpHelper.needLoop) {
                checkLoop(code);
            } else {
                addBarCode(code);
            }
            et_barcode.setText("");
        }
    }

    private void checkLoop(final String code) {
        DialogUtil.getInstance().loadingShow(this, "验证中...");
        x.task().run(new Runnable() {
            @Override
            public void run() {
                ResultData result = null;
                // The side is sent as a type string: "7" for send (barCodeType 0) and "5" for any
                // other value.
                if (barCodeType == 0) {
                    result = HttpHelper.getInstance().checkLoop(code, "7");
                } else {
                    result = HttpHelper.getInstance().checkLoop(code, "5");
                }
                final ResultData mResult = result;
                x.task().post(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.getInstance().loadingHide();
                        if (mResult.getStatus() == Result.Status_Success) {
                            LoopData mInfo = (LoopData) mResult.getData();
                            // A null payload ends silently, with no toast and no add.
                            if (mInfo != null) {
                                // Code 1 marks a code outside the loop. With the "forced"
                                // preference on it is refused outright; otherwise the user may
                                // confirm. Either path into addBarCode reruns all the local and
                                // server checks.
                                if (mInfo.getCode() == 1) {
                                    boolean forceAdbleOutLoop = SharedPreferencesUtil.getInstance().getBoolean("forced", false);
                                    if (forceAdbleOutLoop) {
                                        ToastUtil.showErr("闭环外！不允许录入");
                                    } else {
                                        new AlertDialog.Builder(Act_Delete_BarCode.this).setTitle("提示").setMessage("闭环外！是否允许录入?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                addBarCode(code);
                                            }
                                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        }).show();
                                    }
                                } else {
                                    addBarCode(code);
                                }
                            }
                        } else {
                            // Any non-success status shows the status number followed by its text.
                            ToastUtil.showErr(mResult.getStatus() + mResult.getStatusText());
                        }
                    }
                });
            }
        });
    }

    /**
     * Saves first, so that the bill matches the list returned under codes_list with result code
     * 1210.
     */
    @Event(type = View.OnClickListener.class, value = R.id.btn_submit)
    private void btnSubmit_onClick(View view) {
        Intent intent = new Intent();
        saveBarCode();
        intent.putStringArrayListExtra("codes_list", (ArrayList<String>) codeAdapter.getData());
        setResult(1210, intent);
        finish();
    }

    /**
     * 保存条码到数据库
     */
    private void saveBarCode() {
        // Joins the adapter's codes with commas and drops the trailing comma. For example,
        // [12345678, 87654321] becomes "12345678,87654321". An empty list stores an empty string.
        StringBuilder barCodeList = new StringBuilder();
        for (int i = 0; i < codeAdapter.getData().size(); i++) {
            barCodeList.append(codeAdapter.getData().get(i) + ",");
        }
        String codes = "";
        if (barCodeList.length() > 0) {
            codes = barCodeList.deleteCharAt(barCodeList.length() - 1).toString();
        }

        // barCodeType tells the DAO which side to write. The outcome is only logged, and QueryData
        // is posted whether or not the update succeeded.
        boolean upResult = OrderBillDAO.getInstance().updateBarCode(orderType, number, codes, barCodeType);
        if (upResult) {
            LogUtils.e(this.getLocalClassName(), "将条码写入数据库成功  number:" + number + "   " + (barCodeType == 1 ? "receive:" : "send:") + codes);
        } else {
            LogUtils.e(this.getLocalClassName(), "将条码写入数据库失败  number:" + number + "   " + (barCodeType == 1 ? "receive:" : "send:") + codes);
        }
        EventBus.getDefault().post(new QueryData());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK and non-null data is handled. The "result" extra
        // names the code to remove.
        if (data != null && resultCode == RESULT_OK && requestCode == 1) {
            String code = data.getExtras().getString("result");
            codeAdapter.removeData(code);

            int count = codeAdapter.getCount();

            lv_barcodecount.setText("条码数量:" + count);
            // codeList is rebuilt from the adapter so that later duplicate checks see the list
            // after removal, and then the bill is saved.
            codeList.clear();
            codeList.addAll(codeAdapter.getData());
            codeAdapter.notifyDataSetChanged();
            saveBarCode();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Does the same save-and-return as submit, for the back label.
     */
    @Event({R.id.tv_back})
    private void onClick(View view) {
        saveBarCode();
        Intent intent = new Intent();
        intent.putStringArrayListExtra("codes_list", (ArrayList<String>) codeAdapter.getData());
        setResult(1210, intent);

        finish();
    }


    /**
     * 返回键时保存条码并设置返回结果
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key the list is saved and the result is set before the key is passed to the
        // default handling, so the result is in place when the activity closes. Other keys go
        // straight to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveBarCode();

            Intent intent = new Intent();
            intent.putStringArrayListExtra("codes_list", (ArrayList<String>) codeAdapter.getData());
            setResult(1210, intent);
        }
        return super.onKeyDown(keyCode, event);
    }
}
