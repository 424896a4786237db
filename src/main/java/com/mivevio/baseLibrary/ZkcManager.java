/*
 * Binds to a remote IZKCService and polls it on a background thread until a printer firmware
 * version can be read, reporting progress to a caller-supplied Handler through message codes.
 * onCreate must run first: it stores the Context and Handler and starts binding. On connection the
 * binder is published in the static mIzkcService and 17 is sent; on disconnect it is cleared and
 * 18 is sent. beginLinkToPrinter arms detection and starts the polling thread if there is none;
 * the thread sends 21 with the version string or 22 after 30 s of empty replies. onDestroy stops
 * the thread and unbinds.
 */
package com.mivevio.baseLibrary;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.smartdevice.aidl.IZKCService;

public class ZkcManager {

    private Context mContext;
    private static ZkcManager instance;
    public static IZKCService mIzkcService = null;

    private static boolean first;
    private Handler mHandler;

    /**
     * Volatile because both flags are written from the caller's thread and read by the polling
     * thread.
     */
    private volatile boolean runFlag = true;
    private volatile boolean detectFlag = false;
    DetectPrinterThread mDetectPrinterThread;
    /**
     * Milliseconds, compared against differences of SystemClock.uptimeMillis.
     */
    private float PINTER_LINK_TIMEOUT_MAX = 30000;
    /**
     * Creating the instance also sets first, so the first connection after creation sends
     * setModuleFlag(8) once.
     */
    public static ZkcManager getInstance() {
        if (instance == null) {
            instance = new ZkcManager();
            first = true;
        }
        return instance;
    }
    class DetectPrinterThread extends Thread {
        @Override
        public void run() {
            super.run();
            // start of the current detection attempt
            long TickNow = SystemClock.uptimeMillis();
            while (runFlag) {
                if (detectFlag) {
                    try {
                        // While unbound nothing is sent, but TickNow is not reset, so time spent
                        // waiting for the binder counts toward the timeout.
                        if (mIzkcService != null) {
                            String str = mIzkcService.getFirmwareVersion1();
                            // A null or empty version means the printer has not answered yet;
                            // setModuleFlag(0) is sent again on each such read.
                            if (TextUtils.isEmpty(str)) {
                                mIzkcService.setModuleFlag(0);
                                //timeout
                                if (SystemClock.uptimeMillis() - TickNow > PINTER_LINK_TIMEOUT_MAX) {
                                    detectFlag = false;
                                    mHandler.sendEmptyMessage(22);
                                }
                            } else {
                                Message message = new Message();
                                message.what = 21;
                                message.obj = str;
                                mHandler.sendMessage(message);
                                // Clearing the flag returns the thread to idle; it keeps looping
                                // until onDestroy.
                                detectFlag = false;

                            }
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                } else {
                    // While idle the start time keeps moving, so the 30 s timeout counts from when
                    // detection is armed.
                    TickNow = SystemClock.uptimeMillis();
                }
                // Polls about every millisecond while running.
                SystemClock.sleep(1);
            }
        }
    }
    public void beginLinkToPrinter() {
        // Calls made while a detection is active are ignored; after success or timeout a new call
        // re-arms it and reuses the existing thread.
        if (detectFlag == true) {
            return;
        }
        detectFlag = true;
        if (mDetectPrinterThread == null) {
            runFlag = true;
            mDetectPrinterThread = new DetectPrinterThread();
            mDetectPrinterThread.start();
        }
    }

    private boolean isBind = false;
    private ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mIzkcService = null;
            mHandler.sendEmptyMessage(18);
        }
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mIzkcService = IZKCService.Stub.asInterface(service);
            if (mIzkcService != null){
                if (first) {
                    try {
                        mIzkcService.setModuleFlag(8);
                        first = false;
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                Message message = new Message();
                message.what = 17;
                message.obj = mIzkcService;
                mHandler.sendMessage(message);
            }
        }
    };

    private void bindService() {
        Intent intent = new Intent("com.mivevio.aidl.all");
        intent.setPackage("com.smartdevice.aidl");
        mContext.bindService(intent, mServiceConn, Service.BIND_AUTO_CREATE);
    }



    public void onCreate(Context mContext, Handler mHandler) {
        this.mContext = mContext;
        this.mHandler = mHandler;
        bindService();
    }

    public void onDestroy() {
        if(mDetectPrinterThread != null) {
            // The loop exits at its next runFlag check; SystemClock.sleep ignores the interrupt.
            runFlag = false;
            mDetectPrinterThread.interrupt();
            mDetectPrinterThread = null;
        }
        try {
            unbindService();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void unbindService() {
        ServiceConnection _service = mServiceConn;
        if(_service != null) {
            mContext.unbindService(_service);
        }
    }
}
