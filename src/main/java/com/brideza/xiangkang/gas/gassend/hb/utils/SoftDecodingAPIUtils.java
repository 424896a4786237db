/*
 * Joins a software decoder and a hardware scan service, and sends decoded strings from both to one
 * ScanListener given through setScanListener. Both decoders are created and hooked in the
 * constructor, so scans that arrive before a listener is set are dropped. openBarCodeReceiver and
 * closeBarCodeReceiver switch the device scanner service by broadcast and then switch the soft
 * receiver. startScanDecode and closeScanDecode act only on two model strings.
 */
package com.brideza.xiangkang.gas.gassend.hb.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.cw.barcodesdk.SoftDecodingAPI;
import com.scandecode.ScanDecode;
import com.scandecode.inf.ScanInterface;

/**
 * PDA二维码扫描的软解码
 */

public class SoftDecodingAPIUtils {
    private Context context;
    private SoftDecodingAPI softDecodingAPI;
    private ScanListener scanListener;
    /**
     * Read once at construction, and compared by startScanDecode and closeScanDecode.
     */
    String mtype = android.os.Build.MODEL;      //型号
    private ScanInterface scanDecode;

    /**
     * Filled by the getSettings callback with the decoder's last reported settings; nothing else
     * in this class reads them.
     */
    int powerOnOff, outputMode, terminalChar, volume, playoneMode;
    String prefix, suffix;

    public SoftDecodingAPIUtils(Context context) {
        this.context = context;
        // 软扫描的
        softDecodingAPI = new SoftDecodingAPI(context, new SoftDecodingAPI.IBarCodeData() {
            @Override
            public void onBarCodeData(String data) {
                // With no listener set, the decoded text is thrown away, not queued.
                if (scanListener != null) {
                    scanListener.scan(data);
                }
            }

            @Override
            public void getSettings(int poweronoff, int outputMode, int TerminalChar,
                                    String prefix, String suffix, int volume, int playonemode) {
                SoftDecodingAPIUtils.this.powerOnOff = poweronoff;
                SoftDecodingAPIUtils.this.outputMode = outputMode;
                SoftDecodingAPIUtils.this.terminalChar = TerminalChar;
                SoftDecodingAPIUtils.this.prefix = prefix;
                SoftDecodingAPIUtils.this.suffix = suffix;
                SoftDecodingAPIUtils.this.volume = volume;
                SoftDecodingAPIUtils.this.playoneMode = playonemode;
            }

            @Override
            public void setSettingsSuccess() {
            }

            @Override
            public void sendScan() {
            }
        });
        // 硬件扫描
        scanDecode = new ScanDecode(context);
        scanDecode.getBarCode(new ScanInterface.OnScanListener() {
            @Override
            public void getBarcode(String barcodeStr) {
                if (scanListener != null) {
                    scanListener.scan(barcodeStr);
                }
            }

            @Override
            public void getBarcodeByte(byte[] barcodeBytes) {
            }
        });
    }

    public SoftDecodingAPI getSoftDecodingAPI() {
        return softDecodingAPI;
    }

    public void setScanListener(ScanListener scanListener) {
        this.scanListener = scanListener;
    }

    public interface ScanListener {
        void scan(String data);
    }

    /**
     * Sends an ordered broadcast with scanneronoff set to 1 to open or 0 to close, except on
     * builds whose display string contains "955". It then sleeps 200 ms on the calling thread,
     * giving the service time to switch before the soft receiver is opened or closed.
     */
    private void duankai(Context context, int openOrClose) {
        // 通过广播开关扫描头服务
        if (!android.os.Build.DISPLAY.contains("955")) {
            Intent intent = new Intent(
                    "com.android.server.scannerservice.onoff", null);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("scanneronoff", openOrClose);
            context.sendOrderedBroadcast(intent, null);
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The scanner service is switched off before the receiver closes. The argument is normally the
     * instance returned by getSoftDecodingAPI.
     */
    public void closeBarCodeReceiver(SoftDecodingAPI softscan) {
        duankai(context, 0);
        softscan.closeBarCodeReceiver();
    }

    /**
     * Reverse order of closing: the service is switched on first, then the receiver starts
     * listening.
     */
    public void openBarCodeReceiver(SoftDecodingAPI softscan) {
        duankai(context, 1);
        softscan.openBarCodeReceiver();
    }

    /**
     * 打开硬件扫描
     */
    public void startScanDecode() {
        // Other models skip this, and any exception from initService is swallowed, so a failed
        // start leaves no trace.
        if ("T60".equals(mtype) || "SD60-6762".equals(mtype)) {
            try {
                scanDecode.initService("true");
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 关闭硬扫描
     */
    public void closeScanDecode() {
        if ("T60".equals(mtype) || "SD60-6762".equals(mtype)) {
            try {
                // stopScan runs before onDestroy. Errors here are swallowed as well, so a close on
                // an unsupported model does nothing.
                scanDecode.stopScan();
                scanDecode.onDestroy();
            } catch (Exception ignored) {
            }
        }
    }
}
