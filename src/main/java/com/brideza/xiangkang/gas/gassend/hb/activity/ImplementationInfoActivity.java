/*
 * Shows one transfer order fetched by its number and, in add mode, collects scanned cylinder
 * barcodes in four groups: empty or full, received or sent. onCreate registers a broadcast
 * receiver and requests the order detail with code 2000. onSucess hands that result to setDetail,
 * which fills the header and one row per spec. In read-only mode it also sorts the recorded
 * barcodes into the four lists and shows them comma-joined. A scan icon opens
 * ImplementationBarCodeActivity with all four lists, an "updatebarcode" broadcast swaps new lists
 * in through BarCodeReceiver, and submit posts them with code 1000, then broadcasts a list refresh
 * and closes.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.bean.ImplementationBarcode;
import com.brideza.xiangkang.gas.gassend.hb.bean.ImplementationDetail;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestTransferringBean;
import com.brideza.xiangkang.gas.gassend.http.biz.ImplementationBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.util.ButtonUtils;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.TimeUtils;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements UpdateUI so ImplementationBiz reports both requests to onSucess and onFailure. The
 * request code tells them apart: 2000 is the detail load and 1000 is the submit.
 */
public class ImplementationInfoActivity extends Activity implements View.OnClickListener, UpdateUI {
    private ImageView iv_empt_send;
    private ImageView iv_full_send;
    private ImageView iv_empty_receive;
    private ImageView iv_full_receive;
    private ImageView iv_back;
    private TextView tv_empt_send;
    private TextView tv_full_send;
    private TextView tv_empt_receive;
    private TextView tv_full_receive;
    private TextView tv_number;
    private TextView tv_allnumber;
    private TextView tv_date;
    private TextView tv_name;
    private TextView workname;
    private TextView tv_carnumber;
    private Button btn_submit;
    private LinearLayout layout_gas;
    private LinearLayout layout_barcode;
    private EditText et_bz;
    private ImplementationBiz implementationBiz;
    /**
     * Stays null until the 2000 response arrives; getPostInfo checks for that.
     */
    private ImplementationDetail implementationDetail;
    private String id;
    /**
     * Read from the "ISADD" extra and false when it is absent. False means read-only: the scan
     * icons, the submit button and note editing are hidden, and the order's recorded barcodes are
     * shown instead.
     */
    private boolean isAdd;
    /**
     * One list per barcode group. BarCodeReceiver assigns new list objects to these fields rather
     * than adding to the old ones, so a reference kept elsewhere goes stale after each broadcast.
     */
    private List<ImplementationBarcode> emptySendList;
    private List<ImplementationBarcode> fullSendList;
    private List<ImplementationBarcode> emptyReceiveList;
    private List<ImplementationBarcode> fullReceiveList;
    private BarCodeReceiver barCodeReceiver;
    private CheckBox cb_send;
    private CheckBox cb_recycle;
    private RelativeLayout rl_recycle_full;
    private RelativeLayout rl_send_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        implementationBiz = new ImplementationBiz(this, this);
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts with exactly this action reach BarCodeReceiver. The receiver is
        // registered here and unregistered in onDestroy, so it lives as long as the activity.
        intentFilter.addAction("com.brideza.xiangkang.gas.gassend.hb.activity.ImplementationInfoActivity.updatebarcode");
        barCodeReceiver = new BarCodeReceiver();
        registerReceiver(barCodeReceiver, intentFilter);
        setContentView(R.layout.activity_implementation_info);
        // The order number this screen was opened with. It is used for the detail request and as
        // the fallback order number in getPostInfo.
        id = getIntent().getStringExtra("ID");
        isAdd = getIntent().getBooleanExtra("ISADD", false);
        // The lists start empty, so the submit check and toBarCodeActivity work before any load or
        // scan has happened.
        emptyReceiveList = new ArrayList<>();
        fullReceiveList = new ArrayList<>();
        emptySendList = new ArrayList<>();
        fullSendList = new ArrayList<>();
        iv_back = (ImageView) findViewById(R.id.iv_back);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        layout_gas = (LinearLayout) findViewById(R.id.layout_gas);
        tv_allnumber = (TextView) findViewById(R.id.tv_allnumber);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_date = (TextView) findViewById(R.id.tv_date);
        workname = (TextView) findViewById(R.id.tv_workname);
        tv_carnumber = (TextView) findViewById(R.id.tv_carnumber);
        layout_barcode = (LinearLayout) findViewById(R.id.layout_barcode);
        tv_empt_send = (TextView) findViewById(R.id.tv_empt_send);
        tv_full_send = (TextView) findViewById(R.id.tv_full_send);
        tv_full_receive = (TextView) findViewById(R.id.tv_full_receive);
        tv_empt_receive = (TextView) findViewById(R.id.tv_empt_receive);
        iv_empt_send = (ImageView) findViewById(R.id.iv_empt_send);
        iv_full_send = (ImageView) findViewById(R.id.iv_full_send);
        iv_full_receive = (ImageView) findViewById(R.id.iv_full_receive);
        iv_empty_receive = (ImageView) findViewById(R.id.iv_empty_receive);
        et_bz = (EditText) findViewById(R.id.et_bz);
        cb_send = (CheckBox) findViewById(R.id.cb_send);
        cb_recycle = (CheckBox) findViewById(R.id.cb_recycle);
        rl_recycle_full = (RelativeLayout) findViewById(R.id.rl_recycle_full);
        rl_send_empty = (RelativeLayout) findViewById(R.id.rl_send_empty);
        iv_back.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        iv_empt_send.setOnClickListener(this);
        iv_full_send.setOnClickListener(this);
        iv_full_receive.setOnClickListener(this);
        iv_empty_receive.setOnClickListener(this);
        // The dialog shown here is hidden in both onSucess and onFailure, so it closes whichever
        // way the request ends.
        DialogUtil.getInstance().loadingShow(this, "正在加载，请稍后...");
        implementationBiz.getTransferringOrderDetail(2000, id);
        if (!isAdd) {
            et_bz.setEnabled(false);
            et_bz.setHint("");
            btn_submit.setVisibility(View.GONE);
            iv_empt_send.setVisibility(View.GONE);
            iv_full_send.setVisibility(View.GONE);
            iv_full_receive.setVisibility(View.GONE);
            iv_empty_receive.setVisibility(View.GONE);
        }
        // The listeners are attached after these calls, so unchecking here fires no callback; the
        // two sections keep the visibility the layout gives them until the user toggles a box.
        cb_recycle.setChecked(false);
        cb_send.setChecked(false);
        // Checking the recycle box reveals the full-recycle section; unchecking removes it from
        // layout (GONE, not INVISIBLE).
        cb_recycle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rl_recycle_full.setVisibility(View.VISIBLE);
                } else {
                    rl_recycle_full.setVisibility(View.GONE);
                }
            }
        });
        cb_send.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rl_send_empty.setVisibility(View.VISIBLE);
                } else {
                    rl_send_empty.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_submit:
                // Returns before validation or any request when ButtonUtils.isFastDoubleClick
                // reports true.
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }
                // Submission needs at least one barcode in any of the four groups.
                if (emptyReceiveList.size() == 0 && fullReceiveList.size() == 0 && emptySendList.size() == 0 && fullSendList.size() == 0) {
                    ToastUtil.show("请扫描调拨条码");
                    return;
                }
                DialogUtil.getInstance().loadingShow(this, "数据提交中...");
                // The submit uses code 1000; onSucess treats every code other than 2000 as a
                // successful submit.
                implementationBiz.submitTransferring(1000, getPostInfo());
                break;
            // Icon-to-type mapping passed to the scan screen: empty received 0, full received 1,
            // empty sent 2, full sent 3. It is the same numbering setBarCodes uses.
            case R.id.iv_empty_receive:
                toBarCodeActivity(0);
                break;
            case R.id.iv_full_receive:
                toBarCodeActivity(1);
                break;
            case R.id.iv_empt_send:
                toBarCodeActivity(2);
                break;
            case R.id.iv_full_send:
                toBarCodeActivity(3);
                break;
        }
    }

    /**
     * Builds the submit body with status 1 and the current time. Details are ordered empty
     * received, full received, empty sent, full sent. For example, empty received "A" plus full
     * sent "B" gives [(A, empty, receive), (B, full, send)].
     */
    private RequestTransferringBean getPostInfo() {
        // Formats in the device's default time zone, to the second.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        RequestTransferringBean requestTransferringBean = new RequestTransferringBean();
        // Until the detail has loaded, the order number the screen was opened with is sent.
        requestTransferringBean.setOrderNo(implementationDetail != null ? implementationDetail.getOrderNo() : id);
        requestTransferringBean.setOperationTime(simpleDateFormat.format(Calendar.getInstance().getTime()));
        requestTransferringBean.setStatus(1);
        List<RequestTransferringBean.Detail> detailList = new ArrayList<>();
        for (ImplementationBarcode barcode : emptyReceiveList) {
            detailList.add(getDetail(barcode.getBarCode(), true, true));
        }
        for (ImplementationBarcode barcode : fullReceiveList) {
            detailList.add(getDetail(barcode.getBarCode(), false, true));
        }
        for (ImplementationBarcode barcode : emptySendList) {
            detailList.add(getDetail(barcode.getBarCode(), true, false));
        }
        for (ImplementationBarcode barcode : fullSendList) {
            detailList.add(getDetail(barcode.getBarCode(), false, false));
        }
        requestTransferringBean.setDetails(detailList);
        return requestTransferringBean;
    }

    /**
     * Detail is an inner class, so it needs an enclosing RequestTransferringBean instance; a fresh
     * one is made only for that, and just the Detail is returned.
     */
    private RequestTransferringBean.Detail getDetail(String barCode, boolean isEmty, boolean isReceive) {
        RequestTransferringBean requestTransferringBean = new RequestTransferringBean();
        RequestTransferringBean.Detail detail = requestTransferringBean.new Detail();
        detail.setBarcode(barCode);
        detail.setEmpty(isEmty);
        detail.setReceive(isReceive);
        return detail;
    }

    /**
     * All four lists are passed so the scan screen starts from everything already scanned, and
     * "TYPE" picks the group to add to. The activity is started without a result; scanned lists
     * come back only through the "updatebarcode" broadcast.
     */
    private void toBarCodeActivity(int type) {
        Intent intent = new Intent(this, ImplementationBarCodeActivity.class);
        intent.putExtra("EMPTYSEND", (Serializable) emptySendList);
        intent.putExtra("FULLSEND", (Serializable) fullSendList);
        intent.putExtra("EMPTYRECEIVE", (Serializable) emptyReceiveList);
        intent.putExtra("FULLRECEIVE", (Serializable) fullReceiveList);
        intent.putExtra("TYPE", type);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(barCodeReceiver);
    }

    /**
     * Fills the header and adds one inflated row per spec with its count, plus a total. For
     * example, counts 3 and 2 give rows "3瓶" and "2瓶" and a total of "5瓶". Rows are appended to
     * layout_gas without clearing it first.
     */
    private void setDetail(ImplementationDetail implementationDetail) {
        tv_number.setText(implementationDetail.getOrderNo());
        tv_name.setText(implementationDetail.getTo());
        workname.setText(implementationDetail.getDriver());
        tv_date.setText(TimeUtils.getTimeFormat2(implementationDetail.getOperationTime()));
        tv_carnumber.setText(implementationDetail.getVehicleNum());
        int count = 0;
        for (ImplementationDetail.Detail detail : implementationDetail.getDetails()) {
            String gastype = detail.getSpec();
            count += detail.getCount();
            // Inflating with a null parent drops the row root's layout params from XML.
            View v = LayoutInflater.from(ImplementationInfoActivity.this).inflate(R.layout.activity_implementation_info_gas_info, null);
            TextView tv_type = (TextView) v.findViewById(R.id.tv_type);
            TextView tv_gas_number = (TextView) v.findViewById(R.id.tv_gas_number);
            tv_type.setText(gastype);
            tv_gas_number.setText(String.valueOf(detail.getCount()) + "瓶");
            layout_gas.addView(v);
        }
        tv_allnumber.setText(String.valueOf(count) + "瓶");
        // In read-only mode the lists are cleared, then rebuilt from the order's actual details,
        // so they show what was recorded rather than anything scanned.
        if (!isAdd) {
            emptyReceiveList.clear();
            fullReceiveList.clear();
            emptySendList.clear();
            fullSendList.clear();
            setBarCodes(implementationDetail.getActualDetails());
            String receiveBarCodeEempt = "";
            String receiveBarCodeFull = "";
            String sendBarCodeEempt = "";
            String sendBarCodeFull = "";
            // Each barcode is prefixed with a comma and the leading comma is stripped afterwards.
            // For example, A then B gives ",A,B", which becomes "A,B"; an empty group stays "".
            for (ImplementationBarcode barcode : emptyReceiveList) {
                receiveBarCodeEempt += "," + barcode.getBarCode();
            }
            for (ImplementationBarcode barcode : fullReceiveList) {
                receiveBarCodeFull += "," + barcode.getBarCode();
            }
            for (ImplementationBarcode barcode : emptySendList) {
                sendBarCodeEempt += "," + barcode.getBarCode();
            }
            for (ImplementationBarcode barcode : fullSendList) {
                sendBarCodeFull += "," + barcode.getBarCode();
            }
            receiveBarCodeEempt = !TextUtils.isEmpty(receiveBarCodeEempt) ? receiveBarCodeEempt.substring(1) : receiveBarCodeEempt;
            receiveBarCodeFull = !TextUtils.isEmpty(receiveBarCodeFull) ? receiveBarCodeFull.substring(1) : receiveBarCodeFull;
            sendBarCodeEempt = !TextUtils.isEmpty(sendBarCodeEempt) ? sendBarCodeEempt.substring(1) : sendBarCodeEempt;
            sendBarCodeFull = !TextUtils.isEmpty(sendBarCodeFull) ? sendBarCodeFull.substring(1) : sendBarCodeFull;
            tv_empt_send.setText(sendBarCodeEempt);
            tv_full_send.setText(sendBarCodeFull);
            tv_full_receive.setText(receiveBarCodeFull);
            tv_empt_receive.setText(receiveBarCodeEempt);
        }
    }

    // Barcode types: 0 empty received, 1 full received, 2 empty sent, 3 full sent
    private void setBarCodes(List<ImplementationDetail.ActualDetail> actualDetails) {
        // The two flags give four combinations, and each matches exactly one branch, so every
        // actual detail lands in exactly one list.
        for (ImplementationDetail.ActualDetail actualDetail : actualDetails) {
            if (actualDetail.isEmpty() && actualDetail.isReceive()) {
                emptyReceiveList.add(getImplementationBarcode(actualDetail.getBarcode(), actualDetail.getSpec(), 0));
            } else if (!actualDetail.isEmpty() && actualDetail.isReceive()) {
                fullReceiveList.add(getImplementationBarcode(actualDetail.getBarcode(), actualDetail.getSpec(), 1));
            } else if (actualDetail.isEmpty() && !actualDetail.isReceive()) {
                emptySendList.add(getImplementationBarcode(actualDetail.getBarcode(), actualDetail.getSpec(), 2));
            } else if (!actualDetail.isEmpty() && !actualDetail.isReceive()) {
                fullSendList.add(getImplementationBarcode(actualDetail.getBarcode(), actualDetail.getSpec(), 3));
            }
        }
    }

    private void setBarCodesTypeCount(List<ImplementationDetail.ActualDetail> actualDetails) {
        Map<String, List<String>> map_receiv = new HashMap<>();
        Map<String, List<String>> map_send = new HashMap<>();
        for (ImplementationDetail.ActualDetail actualDetail : actualDetails) {
            if (actualDetail.isReceive()) {
                List<String> list = map_receiv.get(actualDetail.getSpec());
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.add(actualDetail.getBarcode());
                map_receiv.put(actualDetail.getSpec(), list);
            } else {
                List<String> list = map_send.get(actualDetail.getSpec());
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.add(actualDetail.getBarcode());
                map_send.put(actualDetail.getSpec(), list);
            }
        }

    }

    /**
     * Wraps one barcode with its spec, as gas type, and its group number 0 to 3.
     */
    private ImplementationBarcode getImplementationBarcode(String barCode, String gasType, int type) {
        ImplementationBarcode implementationBarcode = new ImplementationBarcode();
        implementationBarcode.setBarCode(barCode);
        implementationBarcode.setGasType(gasType);
        implementationBarcode.setType(type);
        return implementationBarcode;
    }

    @Override
    public void onSucess(Object result, int type, long attachment) {
        if (type == 2000) {
            DialogUtil.getInstance().loadingHide();
            implementationDetail = (ImplementationDetail) result;
            setDetail((ImplementationDetail) result);
        } else {
            DialogUtil.getInstance().loadingHide();
            ToastUtil.show("数据提交成功");
            // Tells the list screen to reload before this screen closes.
            sendBroadcast(new Intent("com.brideza.xiangkang.gas.gassend.hb.activity.ImplementationListActivity.refresh"));
            finish();
        }
    }

    @Override
    public void onFailure(Object result, int type, long attachment) {
        // Handles both requests the same way; the screen stays open, so the user can retry.
        DialogUtil.getInstance().loadingHide();
        ToastUtil.showErr(result.toString());
    }

    /**
     * A non-static inner class, so it can write the activity's lists and views directly. Its extra
     * keys match the ones toBarCodeActivity sends. All four lists are replaced by the broadcast's,
     * and the four text views are rebuilt with the same comma join setDetail uses.
     */
    public class BarCodeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            emptyReceiveList = (List) intent.getSerializableExtra("EMPTYRECEIVE");
            fullReceiveList = (List) intent.getSerializableExtra("FULLRECEIVE");
            emptySendList = (List) intent.getSerializableExtra("EMPTYSEND");
            fullSendList = (List) intent.getSerializableExtra("FULLSEND");
            String receiveBarCodeEempt = "";
            String receiveBarCodeFull = "";
            String sendBarCodeEempt = "";
            String sendBarCodeFull = "";
            for (ImplementationBarcode barcode : emptyReceiveList) {
                receiveBarCodeEempt += "," + barcode.getBarCode();
            }
            for (ImplementationBarcode barcode : fullReceiveList) {
                receiveBarCodeFull += "," + barcode.getBarCode();
            }
            for (ImplementationBarcode barcode : emptySendList) {
                sendBarCodeEempt += "," + barcode.getBarCode();
            }
            for (ImplementationBarcode barcode : fullSendList) {
                sendBarCodeFull += "," + barcode.getBarCode();
            }
            // Drops the leading comma added in the loops; empty strings are left as they are.
            receiveBarCodeEempt = !TextUtils.isEmpty(receiveBarCodeEempt) ? receiveBarCodeEempt.substring(1) : receiveBarCodeEempt;
            receiveBarCodeFull = !TextUtils.isEmpty(receiveBarCodeFull) ? receiveBarCodeFull.substring(1) : receiveBarCodeFull;
            sendBarCodeEempt = !TextUtils.isEmpty(sendBarCodeEempt) ? sendBarCodeEempt.substring(1) : sendBarCodeEempt;
            sendBarCodeFull = !TextUtils.isEmpty(sendBarCodeFull) ? sendBarCodeFull.substring(1) : sendBarCodeFull;
            tv_empt_send.setText(sendBarCodeEempt);
            tv_full_send.setText(sendBarCodeFull);
            tv_full_receive.setText(receiveBarCodeFull);
            tv_empt_receive.setText(receiveBarCodeEempt);
        }
    }

}
