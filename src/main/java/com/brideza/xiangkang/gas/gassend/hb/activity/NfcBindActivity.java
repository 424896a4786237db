/*
 * Runs a two-step screen that binds a barcode to a cylinder record found by an NFC tag. A hardware
 * function-key broadcast makes KeyReceiver search for a card, and the card's UID goes to NfcBiz as
 * a hex string. An unbound record fills the views and is kept in nfcCodeBean. A barcode, typed
 * into a dialog or returned by MyCaptureActivity, is checked with the server and copied into
 * tvBarcode only if the check succeeds. The bind button uploads the stored record together with
 * that barcode, and every request reports back through onSucess or onFailure, keyed by its request
 * code.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pda.hf.HFReader;
import com.pda.hf.demo.Tools;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.bean.CylinderInfoByNfcCodeBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.IsNotRepeatAndInRangeBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestBindCylinderTempInfoBean;
import com.brideza.xiangkang.gas.gassend.hb.utils.Util2;
import com.brideza.xiangkang.gas.gassend.http.biz.NfcBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.ui.activity.zxing.MyCaptureActivity;
import com.brideza.xiangkang.gas.gassend.util.ButtonUtils;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.TimeUtils;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

/**
 * Passed to NfcBiz as both constructor arguments. Results arrive in onSucess and onFailure, which
 * tell requests apart only by the integer code given to each NfcBiz call.
 */
public class NfcBindActivity extends FragmentActivity implements UpdateUI {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_selectuser_jhy_show)
    RelativeLayout llSelectuserJhyShow;
    @BindView(R.id.tv_nfc_code)
    TextView tvNfcCode;
    @BindView(R.id.tv_company_name)
    TextView tvCompanyName;
    @BindView(R.id.tv_ccbh)
    TextView tvCcbh;
    @BindView(R.id.tv_zybh)
    TextView tvZybh;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.tv_cylinder_size)
    TextView tvCylinderSize;
    @BindView(R.id.tv_weight)
    TextView tvWeight;
    @BindView(R.id.tv_check_time)
    TextView tvCheckTime;
    @BindView(R.id.tv_make_date)
    TextView tvMakeDate;
    @BindView(R.id.tv_last_date)
    TextView tvLastDate;
    @BindView(R.id.tv_next_date)
    TextView tvNextDate;
    @BindView(R.id.tv_last_change_date)
    TextView tvLastChangeDate;
    @BindView(R.id.ll_more)
    LinearLayout llMore;
    @BindView(R.id.ll_cylinder_info)
    LinearLayout llCylinderInfo;
    @BindView(R.id.iv_barcode)
    ImageView ivBarcode;
    @BindView(R.id.tv_barcode)
    TextView tvBarcode;
    @BindView(R.id.btn_bind)
    Button btnBind;
    @BindView(R.id.ll_bind)
    LinearLayout llBind;

    private NfcBiz                    nfcBiz;

    /**
     * Created in initView and closed in onDestroy with the same first argument, 14, that it was
     * built with.
     */
    private HFReader hfReader;
    /**
     * Last UID returned by search14443Acard. It is null when no card answered.
     */
    byte[] uid = null;

    private KeyReceiver keyReceiver;
    /**
     * Makes onDestroy unregister keyReceiver only after registration really happened, because
     * Android throws IllegalArgumentException when an unregistered receiver is unregistered.
     */
    private boolean     mRegisterFlag = false;

    /**
     * Set only by a lookup of a tag that is not yet bound, and null until then. The bind request
     * copies every field from it.
     */
    private CylinderInfoByNfcCodeBean nfcCodeBean;
    /**
     * Gates both tag reads and manual barcode entry. A lookup or barcode check clears it while the
     * request is in flight. The success handlers set it again, and so does a failed lookup or check.
     */
    private boolean                   isCanScan = true;

    /**
     * Request codes 1000, 2000 and 4000 travel through NfcBiz and are matched in the callbacks.
     * SCAN (3000) is an activity request code matched only in onActivityResult.
     */
    private final int REQUEST_GET_NFC_INFO    = 1000;

    private final int REQUEST_BIND_BARCODE    = 2000;

    /**
     * Device model name. It is compared with "U1" before the barcode scanner is launched.
     */
    String            mtype                   = Build.MODEL;
    private final int SCAN                    = 3000;

    /**
     * Candidate barcode, saved before its check is sent. It reaches tvBarcode only when the check
     * succeeds, so the bind button only ever sees a checked value.
     */
    private String          barcodeText;

    private final int       REQUEST_CHECK_BARCODE   = 4000;

    /**
     * True from the first handled key-down until a broadcast without keydown arrives, so holding
     * the key does not repeat the read.
     */
    private boolean            mIsPressed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfc_bind);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        nfcBiz = new NfcBiz(this, this);

        hfReader = new HFReader(14, 115200, HFReader.POWER_RFID);

        // The sound pool is set up before the receiver is registered, so it exists before any key
        // broadcast can reach Util2.play.
        Util2.initSoundPool(this);
        keyReceiver = new KeyReceiver();
        IntentFilter filter = new IntentFilter();
        // Either action triggers the same receiver. Both are expected to carry the keycode and
        // keydown extras that KeyReceiver reads.
        filter.addAction("android.rfid.FUN_KEY");
        filter.addAction("android.intent.action.FUN_KEY");
        registerReceiver(keyReceiver, filter);
        mRegisterFlag = true;

    }

    @OnClick({R.id.iv_back, R.id.tv_more, R.id.iv_barcode, R.id.tv_barcode, R.id.btn_bind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_more:
                tvMore.setVisibility(View.GONE);
                llMore.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_barcode:
                // On the "U1" model the scanner starts 1000 ms later through a main-thread
                // Handler. Other models start it at once. Both start it with request code SCAN.
                if ("U1".equals(mtype)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(NfcBindActivity.this, MyCaptureActivity.class);
                            startActivityForResult(intent, SCAN);
                        }
                    }, 1000);

                } else {
                    Intent intent = new Intent(this, MyCaptureActivity.class);
                    startActivityForResult(intent, SCAN);
                }
                break;
            case R.id.tv_barcode:
                // Manual entry is refused while a tag lookup or a barcode check is still pending.
                if (isCanScan) {
                    showInputBarcode();
                }
                break;
            case R.id.btn_bind:
                // The ButterKnife listener already debounces clicks. This adds the app's own
                // time-based guard against a double upload.
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }

                // tvBarcode is filled only by a successful check, so an empty field means no
                // checked barcode exists yet.
                if (tvBarcode.getText().toString().trim().isEmpty()) {
                    ToastUtil.show("请先输入或扫描条码");
                    return;
                }
                // The request is the looked-up record field for field. Only the barcode comes from
                // the screen, trimmed.
                RequestBindCylinderTempInfoBean bean = new RequestBindCylinderTempInfoBean();
                bean.setId(nfcCodeBean.getId());
                bean.setSerialNum(nfcCodeBean.getSerialNum());
                bean.setBarcode(tvBarcode.getText().toString().trim());
                bean.setNfcCode(nfcCodeBean.getNfcCode());
                bean.setSpec(nfcCodeBean.getSpec());
                bean.setBelongTo(nfcCodeBean.getBelongTo());
                bean.setBelongToName(nfcCodeBean.getBelongToName());
                bean.setManufactureDate(nfcCodeBean.getManufactureDate());
                bean.setLastInspectionDate(nfcCodeBean.getLastInspectionDate());
                bean.setNextInspectionDate(nfcCodeBean.getNextInspectionDate());
                bean.setLastModifiedDate(nfcCodeBean.getLastModifiedDate());
                bean.setManufactureId(nfcCodeBean.getManufactureId());
                bean.setManufactureName(nfcCodeBean.getManufactureName());
                bean.setCustomNum(nfcCodeBean.getCustomNum());
                bean.setTareWeight(nfcCodeBean.getTareWeight());
                bean.setInspectionPeriodInYears(nfcCodeBean.getInspectionPeriodInYears());
                bean.setServiceLifeInYears(nfcCodeBean.getServiceLifeInYears());

                // The loading dialog is hidden by whichever callback answers REQUEST_BIND_BARCODE.
                DialogUtil.getInstance().loadingShow(NfcBindActivity.this, "上传中，请稍后...");
                nfcBiz.BindCylinderTempInfo(REQUEST_BIND_BARCODE, bean);
                break;
        }
    }

    /**
     * The positive button closes the dialog as usual for AlertDialog. Empty or blank input
     * therefore only shows a toast and sends nothing. The user must tap again to retry.
     */
    public void showInputBarcode() {
        final EditText editText = new EditText(NfcBindActivity.this);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        new AlertDialog.Builder(NfcBindActivity.this, R.style.MyDialog).setTitle("请输入气瓶条码")
                .setView(editText)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (editText.getText().toString().trim().isEmpty()) {
                            Toast.makeText(NfcBindActivity.this, "请输入气瓶条码", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        DialogUtil.getInstance().loadingShow(NfcBindActivity.this, "查询中，请稍后...");
                        // barcodeText keeps the raw text, while the check sends the trimmed form.
                        // Binding trims the displayed text again, so " AB12 " is checked and bound
                        // as "AB12".
                        barcodeText = editText.getText().toString();
                        nfcBiz.IsNotRepeatAndInRange(REQUEST_CHECK_BARCODE, editText.getText().toString().trim());
                        // Cleared after the request is sent. It comes back on in either callback
                        // for REQUEST_CHECK_BARCODE.
                        isCanScan = false;
                        try {
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            // Hides the soft keyboard left open by the EditText. Any exception
                            // here is swallowed so the check that was already sent is not
                            // affected.
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                    }
                }).create().show();
    }

    @Override
    public void onSucess(Object o, int requested, long network) {
        if (requested == REQUEST_GET_NFC_INFO) {
            DialogUtil.getInstance().loadingHide();
            CylinderInfoByNfcCodeBean info = (CylinderInfoByNfcCodeBean) o;
            // nfcCodeBean is replaced only when the tag is not yet bound. Otherwise both it and
            // the views keep whatever they held before.
            if (info.isIsBind()) {
                ToastUtil.show("该NFC芯片已经绑定过了");
            } else {
                nfcCodeBean = info;
                tvNfcCode.setText(nfcCodeBean.getNfcCode());
                tvCompanyName.setText(nfcCodeBean.getManufactureName());
                tvCcbh.setText(nfcCodeBean.getSerialNum());
                tvZybh.setText(nfcCodeBean.getCustomNum());
                tvMakeDate.setText(TimeUtils.getTimeFormat4(nfcCodeBean.getManufactureDate()));
                tvCylinderSize.setText(nfcCodeBean.getSpec());
                tvLastDate.setText(TimeUtils.getTimeFormat4(nfcCodeBean.getLastInspectionDate()));
                tvNextDate.setText(TimeUtils.getTimeFormat4(nfcCodeBean.getNextInspectionDate()));
                // Numbers are concatenated to a string because TextView.setText(int) would treat
                // them as a resource id.
                tvWeight.setText("" + nfcCodeBean.getTareWeight());
                tvLastChangeDate.setText(TimeUtils.getTimeFormat4(nfcCodeBean.getLastModifiedDate()));
                tvCheckTime.setText("" + nfcCodeBean.getInspectionPeriodInYears());

                llBind.setVisibility(View.VISIBLE);
                llCylinderInfo.setVisibility(View.VISIBLE);
            }
            // Scanning comes back on whether or not the tag was already bound, so the next key
            // press can read another tag.
            isCanScan = true;
        } else if (requested == REQUEST_BIND_BARCODE) {
            DialogUtil.getInstance().loadingHide();
            ToastUtil.show("绑定成功");
            // After a successful bind the screen collapses so the next tag starts fresh. Scanning
            // was never blocked by the bind request.
            clear();
        } else if (requested == REQUEST_CHECK_BARCODE) {
            DialogUtil.getInstance().loadingHide();
            IsNotRepeatAndInRangeBean bean = (IsNotRepeatAndInRangeBean) o;
            // A failed check leaves the previously shown barcode, if any, in place and only shows
            // the server's message.
            if (bean.isSuccess()) {
                tvBarcode.setText(barcodeText);
            } else {
                ToastUtil.show(bean.getMessage());
            }
            isCanScan = true;
        }
    }

    /**
     * Returns the views to their initial layout: panels hidden, the more link visible, the barcode
     * and tag code emptied. The other info fields and nfcCodeBean keep the last record. Everything
     * is overwritten by the next unbound lookup.
     */
    private void clear() {
        llCylinderInfo.setVisibility(View.GONE);
        llMore.setVisibility(View.GONE);
        tvMore.setVisibility(View.VISIBLE);
        llBind.setVisibility(View.GONE);
        tvBarcode.setText("");
        tvNfcCode.setText("");
    }

    @Override
    public void onFailure(Object o, int requested, long network) {
        // The loading dialog is hidden for every failure, but only a failed tag lookup or barcode
        // check re-enables scanning here.
        DialogUtil.getInstance().loadingHide();
        if (requested == REQUEST_GET_NFC_INFO) {
            isCanScan = true;
            // A lookup failure whose text is exactly "204" offers to open CreateCylinderActivity.
            // Any other failure text is shown as a toast.
            if (o.toString().equals("204")) {
                showDialog();
            } else {
                ToastUtil.show(o.toString());
            }
        } else {
            if (requested == REQUEST_CHECK_BARCODE) {
                isCanScan = true;
            }
            ToastUtil.show(o.toString());
        }
    }

    // Reads an NFC tag when the device's function key is pressed
    private class KeyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context paramContext, Intent paramIntent) {
            // Reads the "keyCode" extra first and falls back to "keycode" when the first is
            // missing or 0.
            int keyCode = paramIntent.getIntExtra("keyCode", 0);
            if (keyCode == 0) {
                keyCode = paramIntent.getIntExtra("keycode", 0);
            }
            boolean keyDown = paramIntent.getBooleanExtra("keydown", false);
            boolean isPressed = mIsPressed;
            // Acts only on a key-down that follows a release. For example, down, down, up, down
            // reads the card on the first and fourth broadcasts. While isCanScan is false
            // mIsPressed stays false, so a key still held when scanning resumes triggers on its
            // next key-down broadcast.
            if (keyDown && !isPressed) {
                if (isCanScan) {
                    mIsPressed = true;
                    if(hfReader!=null){
                        // The card search runs inside onReceive. That is the main thread, since
                        // the receiver was registered without a handler.
                        uid = hfReader.search14443Acard();
                        if (uid != null) {
                            DialogUtil.getInstance().loadingShow(NfcBindActivity.this, "查询中，请稍后...");
                            // The whole UID array is converted to hex, and that string is the
                            // lookup key on the server.
                            nfcBiz.GetCylinderInfoByNfcCode(REQUEST_GET_NFC_INFO, Tools.Bytes2HexString(uid, uid.length));
                            Util2.play(1, 0);
                            isCanScan = false;
                        } else {
                            // No card found leaves isCanScan true, so the next press simply
                            // searches again.
                            Toast.makeText(NfcBindActivity.this, "无卡可寻", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(NfcBindActivity.this, "设备异常", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                mIsPressed = false;
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (mRegisterFlag) {
            unregisterReceiver(keyReceiver);
            mRegisterFlag = false;
        }
        if (hfReader != null) {
            hfReader.close(14);
        }
        super.onDestroy();
    }

    /**
     * Only the confirm button opens CreateCylinderActivity, with no extras, and this screen stays
     * underneath. Cancel just dismisses.
     */
    private void showDialog() {
        new AlertDialog.Builder(NfcBindActivity.this, R.style.MyDialog).setTitle("提示").setMessage("该气瓶未建档，是否立即建档").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(NfcBindActivity.this, CreateCylinderActivity.class));
                dialog.dismiss();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SCAN) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                String result = bundle.getString("result");
                // Keeps the text after the last '/', so "a/b/AB12" becomes "AB12". For "/" alone,
                // split returns an empty array and the text stays "/", which then goes to the
                // check.
                if (result.contains("/")) {
                    String[] split = result.split("/");
                    if (split.length > 0) {
                        result = split[split.length - 1];
                    }
                }
                if (result != null && !result.trim().equals("")) {
                    DialogUtil.getInstance().loadingShow(NfcBindActivity.this, "查询中，请稍后...");
                    barcodeText = result.trim();
                    nfcBiz.IsNotRepeatAndInRange(REQUEST_CHECK_BARCODE, result.trim());
                    // As with manual entry, scanning is blocked until the check answers.
                    isCanScan = false;
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                } else {
                    // A blank scan result is rejected locally and never sent to the server.
                    Toast.makeText(this, "条码有误", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
