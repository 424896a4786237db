/*
 * Base activity that receives barcode results from SoftDecodingAPIUtils. The listener set in
 * onCreate passes each trimmed result to the abstract DeviceScan. Decoding starts in onResume and
 * closes in onPause, and on model "U1" a barcode receiver is also opened and closed. Intent hands
 * control to a camera callback; on U1 it first closes the receiver and waits one second.
 */
package com.brideza.xiangkang.gas.gassend.hb.scan;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.brideza.xiangkang.gas.gassend.hb.utils.SoftDecodingAPIUtils;

/**
 * 扫码器的连接
 */
public abstract class BaseScanCJQActivity extends FragmentActivity {

    private SoftDecodingAPIUtils softDecodingAPIUtils;

    /**
     * Read once when the activity instance is created and compared with "U1" in the lifecycle
     * methods.
     */
    String mtype = android.os.Build.MODEL;//手机型号 POS机型号 U1

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        softDecodingAPIUtils = new SoftDecodingAPIUtils(this);
        softDecodingAPIUtils.setScanListener(new SoftDecodingAPIUtils.ScanListener() {
            @Override
            public void scan(String result) {
                // Trimmed so subclasses get the scanned text without surrounding whitespace.
                DeviceScan(result.trim());
            }
        });
    }

    @Override
    protected void onResume() {
        softDecodingAPIUtils.startScanDecode();
        super.onResume();
        //是否联通扫描服务
        if ("U1".equals(mtype)) {
            softDecodingAPIUtils.openBarCodeReceiver(softDecodingAPIUtils.getSoftDecodingAPI());
        }
    }

    @Override
    protected void onPause() {
        softDecodingAPIUtils.closeScanDecode();
        super.onPause();
        //是否联通扫描服务
        if ("U1".equals(mtype)) {
            softDecodingAPIUtils.closeBarCodeReceiver(softDecodingAPIUtils.getSoftDecodingAPI());
        }
    }

    /**
     * 扫描结果回调
     * @param result
     */
    public abstract void DeviceScan(String result);

    public interface CallBack {
        void toCamare();
    }

    /**
     * On U1 the callback runs 1000 ms later through a Handler on the calling thread's looper. The
     * receiver closed here is opened again by the next onResume.
     */
    public void Intent(final CallBack callBack) {
        if ("U1".equals(android.os.Build.MODEL)) {
            //断开扫描服务的接收
            softDecodingAPIUtils.closeBarCodeReceiver(softDecodingAPIUtils.getSoftDecodingAPI());
            // 延时后再回调
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    callBack.toCamare();
                }
            }, 1000);
        } else {
            callBack.toCamare();
        }
    }

}
