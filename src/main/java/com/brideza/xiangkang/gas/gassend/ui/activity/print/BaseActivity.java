/*
 * Abstract base activity that fixes the screen to portrait and hooks up a soft-decoding barcode
 * scanner. Trimmed scan results go to DeviceScan, which subclasses override. On devices whose
 * model is "msm8909", it registers a lazily created handler with MessageCenter and ZkcManager.
 * Messages on that handler go to handleStateMessage. Scanning starts in onResume and stops in
 * onPause, and model "U1" also opens and closes a barcode receiver.
 */
package com.brideza.xiangkang.gas.gassend.ui.activity.print;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.InputMethodManager;

import com.smartdevice.aidl.IZKCService;
import com.brideza.xiangkang.gas.gassend.hb.utils.SoftDecodingAPIUtils;
import com.mivevio.baseLibrary.ZkcManager;

public abstract class BaseActivity extends FragmentActivity {
    public static int DEVICE_MODEL;
    private Handler mhanlder;
    /**
     * Build.MODEL, compared below to pick device-specific setup.
     */
    protected String mtype = Build.MODEL;
    public IZKCService mIzkcService = null;
    private SoftDecodingAPIUtils softDecodingAPIUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 强制竖屏

        softDecodingAPIUtils = new SoftDecodingAPIUtils(this);
        softDecodingAPIUtils.setScanListener(new SoftDecodingAPIUtils.ScanListener() {
            @Override
            public void scan(String code) {
                DeviceScan(code.trim());
            }
        });

        if (mtype.equalsIgnoreCase("msm8909")) {
            // getHandler runs before ZkcManager.onCreate, so mhanlder is non-null when passed on
            // the next lines. On other models it stays null until the first getHandler call.
            MessageCenter.getInstance().addHandler(getHandler());
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // On this model the soft keyboard is forced open.
            imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
            ZkcManager.getInstance().onCreate(this, mhanlder);
        }

    }

    protected Handler getHandler() {
        // Created once per activity on first use. The handler binds to the calling thread's
        // looper, which here is the main thread during onCreate.
        if (null == mhanlder) {
            mhanlder = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    handleStateMessage(msg);// 在子类中实现
                }

            };
        }

        return mhanlder;
    }

    /**
     * Default ignores every message; subclasses override it.
     */
    protected void handleStateMessage(Message msg) {

    }

    protected void sendMessage(Message msg) {
        getHandler().sendMessage(msg);
    }

    /**
     * Builds a message carrying both the code and a payload and posts it to the same handler.
     */
    protected void sendMessage(int what, Object obj) {
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        getHandler().sendMessage(message);
    }

    protected void sendEmptyMessage(int what) {
        getHandler().sendEmptyMessage(what);

    }


    @Override
    protected void onResume() {
        softDecodingAPIUtils.startScanDecode();
        super.onResume();
        if ("U1".equals(mtype)) {
            softDecodingAPIUtils.openBarCodeReceiver(softDecodingAPIUtils.getSoftDecodingAPI());
        }
    }

    @Override
    protected void onPause() {
        softDecodingAPIUtils.closeScanDecode();
        super.onPause();
        if ("U1".equals(mtype)) {
            softDecodingAPIUtils.closeBarCodeReceiver(softDecodingAPIUtils.getSoftDecodingAPI());
        }
    }

    @Override
    protected void onDestroy() {
        // Releases ZkcManager only on the model that initialised it in onCreate.
        if (mtype.equalsIgnoreCase("msm8909")) {
            ZkcManager.getInstance().onDestroy();
        }

        super.onDestroy();

    }

    /**
     * Default does nothing with the trimmed scan text.
     */
    public void DeviceScan(String code) {

    }

}
