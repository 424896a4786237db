/*
 * Keeps one Bluetooth printer connection for the whole app and reports its state to whichever
 * screen last asked to connect. initPrinter opens the connection, and the printer library posts
 * its state codes to stateHandler, which records each one and forwards a copy to the caller's
 * Handler. For an unpaired printer, PairOrRePairDevice starts bonding, and the receiver from
 * doStateReceiver finishes the job by calling initPrinter once bonding completes. mContext must be
 * set before doStateReceiver, and re_pair must be set before a re-pair.
 */
package com.brideza.xiangkang.gas.gassend.print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.printer.bluetooth.android.BluetoothPrinter;
import com.printer.bluetooth.android.PrinterType;

/**
 * 应用共用的蓝牙打印机（单例）。initPrinter 连接打印机，连接状态以 what 码发给调用方的 Handler：
 * 100 正在连接，101 已连接，102 连接失败，103 连接断开；最近一次状态记在 mHandlerState。
 * 未配对的打印机先经 PairOrRePairDevice 配对，配对完成后（doStateReceiver 注册的广播）自动连接。
 */
public class PrintHelper {

    private static PrintHelper instance;

    public BluetoothPrinter mPrinter;
    public BluetoothAdapter mBluetoothAdapter;
    /**
     * 注册配对状态广播用的 Context（主界面设置）
     */
    public Context mContext;
    /**
     * 最近一次收到的连接状态码
     */
    public int mHandlerState;
    /**
     * 是否重新配对（先解除配对再配对）
     */
    public boolean re_pair;

    private Handler callerHandler;
    private BluetoothDevice pairDevice;
    private BroadcastReceiver stateReceiver;

    /**
     * Runs on the main looper, so callers receive states on the UI thread. It records the state
     * first, so mHandlerState is up to date even when no caller Handler is set.
     */
    private final Handler stateHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            mHandlerState = msg.what;
            if (callerHandler != null) {
                // Forwards a new message with the same what, args and obj, because the incoming
                // one is still being dispatched and cannot be sent again.
                callerHandler.obtainMessage(msg.what, msg.arg1, msg.arg2, msg.obj).sendToTarget();
            }
        }
    };

    private PrintHelper() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    public static synchronized PrintHelper getInstance() {
        if (instance == null) {
            instance = new PrintHelper();
        }
        return instance;
    }

    /**
     * 连接打印机，状态发给 handler。之前连着的打印机先断开。
     */
    public void initPrinter(BluetoothDevice device, Handler handler) {
        // The handler is stored before connecting, so states produced by openConnection reach the
        // new caller; only the latest caller receives them.
        callerHandler = handler;
        if (mPrinter != null && mPrinter.isConnected()) {
            mPrinter.closeConnection();
        }
        mPrinter = new BluetoothPrinter(device);
        mPrinter.setCurrentPrintType(getPrinterType(device));
        // GBK encoding lets the printer render Chinese text.
        mPrinter.setEncoding("GBK");
        mPrinter.setHandler(stateHandler);
        mPrinter.openConnection();
    }

    /**
     * 按设备名区分机型：含 T9 为 80mm 的 T9，含 T5 为 T5，其余按 58mm 的 TIII。
     */
    private static PrinterType getPrinterType(BluetoothDevice device) {
        // A device with no name is treated as an empty string, so it falls through to TIII instead
        // of throwing.
        String name = device.getName() == null ? "" : device.getName().toUpperCase();
        // T9 is checked before T5, so a name containing both, such as "T9-T5", is treated as a T9.
        if (name.contains("T9")) {
            return PrinterType.T9;
        } else if (name.contains("T5")) {
            return PrinterType.T5;
        }
        return PrinterType.TIII;
    }

    /**
     * 配对（isRePair 为 false）或重新配对（true：先解除配对，解除后在广播里再配对）。
     * 配对成功后在广播里自动连接。
     */
    public boolean PairOrRePairDevice(boolean isRePair, BluetoothDevice device) {
        pairDevice = device;
        try {
            if (isRePair) {
                // removeBond is called by reflection because it is not public API. The method
                // returns true once the call is made, not when unpairing finishes, and bonding
                // again happens in the receiver only if re_pair is true.
                BluetoothDevice.class.getMethod("removeBond").invoke(device);
                return true;
            }
            // Returns whether bonding started; the outcome arrives later as a bond-state
            // broadcast.
            return device.createBond();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 在 mContext 上注册蓝牙配对状态广播。
     */
    public void doStateReceiver() {
        // Registers at most once per process, so a later call with a different mContext has no
        // effect.
        if (stateReceiver != null) {
            return;
        }
        stateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Broadcasts for other devices are ignored, and so is every broadcast once
                // pairDevice has been cleared.
                if (device == null || pairDevice == null || !device.getAddress().equals(pairDevice.getAddress())) {
                    return;
                }
                int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
                if (state == BluetoothDevice.BOND_BONDED) {
                    // pairDevice is cleared before connecting, so a repeated BONDED broadcast
                    // cannot start a second connection.
                    pairDevice = null;
                    initPrinter(device, callerHandler);
                } else if (state == BluetoothDevice.BOND_NONE && re_pair) {
                    // 已解除配对，重新配对
                    re_pair = false;
                    device.createBond();
                }
            }
        };
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // From Android 13 on, the receiver is registered with an explicit exported flag; older
        // versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(stateReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(stateReceiver, filter);
        }
    }
}
