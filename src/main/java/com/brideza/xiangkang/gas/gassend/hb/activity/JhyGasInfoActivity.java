/*
 * Looks up a gas cylinder's record by its scanned code and shows its archive, last filling, last
 * supply and last delivery details. A code can arrive four ways: the serial-port scanner callback,
 * hardware key 135 triggering that scanner, the camera CaptureActivity result for request 0x10,
 * and the base class's DeviceScan hook. Each path shows the progress bar and calls getGasInfo.
 * getGasInfo sends cylinderInfoNew through RetrofitHelp and fills the eight text views on success,
 * or closes the screen on an empty answer or a failure. The scanner is opened in onCreate and
 * closed in onDestroy.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.hb.bean.CylinderInfoBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.Cylinders;
import com.brideza.xiangkang.gas.gassend.hb.scan.BaseScanCJQActivity;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.net.RetrofitHelp;
import com.brideza.xiangkang.gas.gassend.http.retrofit.BaseObserver;
import com.brideza.xiangkang.gas.gassend.http.retrofit.RetrofitHelper;
import com.brideza.xiangkang.gas.gassend.scan.BaseScan;
import com.brideza.xiangkang.gas.gassend.scan.ScanCallBackListener;
import com.brideza.xiangkang.gas.gassend.scan.TipSound;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;
import com.zxing.activity.CaptureActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.concurrent.Callable;

import retrofit2.Response;

public class JhyGasInfoActivity extends BaseScanCJQActivity {
    public static Cylinders cylin;
    /**
     * Static, so it outlives the activity; onDestroy resets it to an empty string.
     */
    public static String code = "";
    /**
     * Last scanned code, written by afterScanAction and read later inside the Runnable it posts to
     * the UI thread.
     */
    public String scode;
    private Context mContext = this;
    BaseScan scanner = null;
    /**
     * The device model string decides in onCreate how an automatic scan is started.
     */
    String mtype = Build.MODEL;
    private TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8;
    private ProgressBar pro_wait;
    private String HB_URL = "";
    TipSound sound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gas_info_jhy);
        sound = new TipSound(this, R.raw.scan);
        init_scanner(); // 初始化扫码器
        HB_URL = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_URL);
        initView(); // 初始化View
        // A scan starts immediately only when the caller passes isgoscan = 1; otherwise the user
        // starts it with key 135 or through the DeviceScan hook.
        if ((getIntent().getIntExtra("isgoscan", 0) == 1)) {//从其它界面跳转过来 扫描
            // Model "ww808_emmc" uses the built-in scan head through BaseScan, and "U1" and "T60"
            // start nothing here. Any other model opens the camera scanner, whose result comes
            // back in onActivityResult with request code 0x10.
            if (mtype.equals("ww808_emmc")) {
                scanner.scan();//此方法为自带扫描头扫描
            } else if ("U1".equals(mtype) || "T60".equals(mtype)) {
                // 此类机型不在此处发起扫描
            } else {// 跳转到扫码界面扫描
                startActivityForResult(new Intent(JhyGasInfoActivity.this,
                        CaptureActivity.class), 0x10);
            }
        }
    }

    private void initView() {
        tv1 = (TextView) findViewById(R.id.textView1);
        tv2 = (TextView) findViewById(R.id.textView2);
        tv3 = (TextView) findViewById(R.id.textView3);
        tv4 = (TextView) findViewById(R.id.textView4);
        tv5 = (TextView) findViewById(R.id.textView5);
        tv6 = (TextView) findViewById(R.id.textView6);
        tv7 = (TextView) findViewById(R.id.textView7);
        tv8 = (TextView) findViewById(R.id.textView8);
        pro_wait = (ProgressBar) findViewById(R.id.progress3);
        // Hidden until a lookup starts; every path that calls getGasInfo shows it first, and both
        // result callbacks hide it.
        pro_wait.setVisibility(View.GONE);
    }

    /*
     * 初始化扫码模块
     */
    private void init_scanner() {
        String serialport = ApplicationGas.devInfo.getScannerSerialport();
        int baudrate = ApplicationGas.devInfo.getScannerBaudrate();
        // Built from the serial port and baud rate in ApplicationGas.devInfo; scanned codes come
        // back through scanCallBack.
        scanner = new BaseScan(serialport, baudrate);
        scanner.setBack(scanCallBack);
        // Powering on and then calling closeScan leaves the scanner ready but not scanning until
        // scan() is called.
        scanner.openPower();// 上电
        scanner.closeScan();//关闭扫码的开启
    }

    ScanCallBackListener scanCallBack = new ScanCallBackListener() {
        @Override
        public void RevDataOn(String barcode) {// 回调的方式获取条码
            // Leading and trailing whitespace is trimmed so the blank check in afterScanAction
            // sees the bare code.
            afterScanAction(barcode.trim());
        }
    };

    private void afterScanAction(String barcode) {
        TipSound.play();
        // The scanner is closed after each read, so another scan needs a fresh scan() call.
        scanner.closeScan();
        scode = barcode;
        // The lookup and the toast touch views, so they are posted to the UI thread.
        runOnUiThread(new Runnable() {
            public void run() {
                // A lookup needs a non-null, non-blank scode; otherwise the error toast is shown.
                if (scode != null && scode.trim().length() > 0) {
                    if (!scode.equals("")) {
                        pro_wait.setVisibility(View.VISIBLE);
                        getGasInfo(scode);
                    }
                } else {
                    Toast.makeText(JhyGasInfoActivity.this, "扫描错误,请重新扫描!",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void getGasInfo(String code) {
        // defer builds the cylinderInfoNew call only when the chain is subscribed, so each lookup
        // makes a fresh request for the code passed in.
        Observable.defer(new Callable<ObservableSource<Response<CylinderInfoBean>>>() {
            @Override
            public ObservableSource<Response<CylinderInfoBean>> call() throws Exception {

                return RetrofitHelp.getSecretApi()
                        .cylinderInfoNew(code);
            }
        }).compose(RetrofitHelper.<CylinderInfoBean>applySchedulers()).subscribe(new BaseObserver<CylinderInfoBean>() {
            @Override
            public void onSuccess(CylinderInfoBean cylinderInfoBean) {
                pro_wait.setVisibility(View.GONE);
                if (cylinderInfoBean != null) {
                    tv1.setText("档案信息：");
                    tv2.setText("气瓶条码：" + cylinderInfoBean.getBarcode() + "\r\n"
                            + "制造单位：" + cylinderInfoBean.getFactoryName() + "\r\n"
                            + "出厂编号：" + cylinderInfoBean.getFactoryNumber() + "\r\n"
                            + "气瓶规格：" + cylinderInfoBean.getModel() + "\r\n"
                            + "制造日期：" + cylinderInfoBean.getFactoryDate() + "\r\n"
                            + "下次检验日期：" + cylinderInfoBean.getNextInspectDate() + "\r\n"
                            + "报废日期：" + cylinderInfoBean.getScrappedDate() + "\r\n"
                            + "末次检验日期：" + cylinderInfoBean.getLastInspectDate() + "\r\n"
                            + "气瓶状态：" + cylinderInfoBean.getStatus());
                    tv3.setText("最后充装信息：");
                    // Each last-info sub-object may be null; its fields then fall back to empty
                    // strings instead of throwing, e.g. a cylinder with no filling record shows a
                    // blank station and blank times.
                    tv4.setText("充装站名称：" + (cylinderInfoBean.getLastFillingInfo() == null ? "" : cylinderInfoBean.getLastFillingInfo().getStation()) + "\r\n"
                            + "充装时间：" + (cylinderInfoBean.getLastFillingInfo() == null ? "" : cylinderInfoBean.getLastFillingInfo().getFillTime()) + "\r\n"
                            + "上传时间：" + (cylinderInfoBean.getLastFillingInfo() == null ? "" : cylinderInfoBean.getLastFillingInfo().getUploadTime()));
                    tv5.setText("最后出站信息：");
                    tv6.setText("供应站名称：" + (cylinderInfoBean.getLastSupplyInfo() == null ? "" : cylinderInfoBean.getLastSupplyInfo().getStation()) + "\r\n"
                            + "出站时间：" + (cylinderInfoBean.getLastSupplyInfo() == null ? "" : cylinderInfoBean.getLastSupplyInfo().getOutTime()) + "\r\n"
                            + "上传时间：" + (cylinderInfoBean.getLastSupplyInfo() == null ? "" : cylinderInfoBean.getLastSupplyInfo().getUploadTime()));
                    tv7.setText("最后配送信息：");
                    tv8.setText("配送凭证编号:" + (cylinderInfoBean.getLastDeliveryInfo() == null ? "" : cylinderInfoBean.getLastDeliveryInfo().getReceiptId()) + "\r\n"
                            + "供应站点名：" + (cylinderInfoBean.getLastDeliveryInfo() == null ? "" : cylinderInfoBean.getLastDeliveryInfo().getStation()) + "\r\n"
                            + "送气工：" + (cylinderInfoBean.getLastDeliveryInfo() == null ? "" : cylinderInfoBean.getLastDeliveryInfo().getUserName()) + "\r\n"
                            + "燃气用户名称：" + (cylinderInfoBean.getLastDeliveryInfo() == null ? "" : cylinderInfoBean.getLastDeliveryInfo().getCustomerName()) + "\r\n"
                            + "燃气地址：" + (cylinderInfoBean.getLastDeliveryInfo() == null ? "" : cylinderInfoBean.getLastDeliveryInfo().getCustomerAddr()) + "\r\n"
                            + "配送时间：" + (cylinderInfoBean.getLastDeliveryInfo() == null ? "" : cylinderInfoBean.getLastDeliveryInfo().getSendTime()) + "\r\n"
                            + "安装类型：" + (cylinderInfoBean.getLastDeliveryInfo() == null ? "" : cylinderInfoBean.getLastDeliveryInfo().getMountType()) + "\r\n"
                            + "上传时间：" + (cylinderInfoBean.getLastDeliveryInfo() == null ? "" : cylinderInfoBean.getLastDeliveryInfo().getUploadTime()));

                    // The supply section is filled and then hidden, so only archive, filling and
                    // delivery details are visible.
                    tv5.setVisibility(View.GONE);
                    tv6.setVisibility(View.GONE);
                } else {
                    // A null body counts as not found: the error toast is shown and the screen is
                    // closed.
                    ToastUtil.showErr("未查询到该气瓶");
                    ((Activity) mContext).finish();
                }
            }

            @Override
            public void onFailure(Object e) {
                ((Activity) mContext).finish();
                // finish() before this line only schedules the close, so hiding the progress bar
                // and showing the toast still take effect.
                pro_wait.setVisibility(View.GONE);
                ToastUtil.showErr("查询气瓶信息出错" + ((Throwable) e).getMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0x10:
                // A cancelled scan or missing data leaves the screen as it is, with no lookup.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String result = data.getStringExtra("result");
                    pro_wait.setVisibility(View.VISIBLE);
                    getGasInfo(result);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static code so a later instance does not see an old value; the scanner port
        // is closed only if init_scanner created it.
        code = "";
        if (scanner != null) {
            scanner.close();// 关闭扫码口
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Key 135 starts the serial scanner; the event still goes to super afterwards.
            case 135:
                //当键盘扫码键被按下时，执行扫码方法
                scanner.scan();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void DeviceScan(String barcode) {
        // The raw barcode first goes through CaptureActivity.getstore, and its return value is
        // what gets looked up. The serial-callback path instead uses the trimmed code directly.
        String result = CaptureActivity.getstore(barcode);
        pro_wait.setVisibility(View.VISIBLE);
        getGasInfo(result);
    }
}
