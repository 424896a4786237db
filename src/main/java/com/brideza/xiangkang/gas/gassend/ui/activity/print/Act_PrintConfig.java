/*
 * Lets the user connect a Bluetooth receipt printer and print a sample order on it. The adapter,
 * printer and last connection state live on the shared PrintHelper instance, so a connection made
 * earlier is shown again when this screen opens. Tapping the link row makes sure Bluetooth is on,
 * then opens DeviceListActivity. Its result decides whether to pair, re-pair or connect, and
 * connection progress comes back to mHandler. mHandler updates the status label and saves the
 * printer's MAC address. The test row prints a fixed order only while the shared printer reports
 * it is connected.
 */
package com.brideza.xiangkang.gas.gassend.ui.activity.print;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.printer.bluetooth.android.BluetoothPrinter;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.model.OrderBill;
import com.brideza.xiangkang.gas.gassend.model.OrderBillDetail;
import com.brideza.xiangkang.gas.gassend.model.sys.AppPreferences;
import com.brideza.xiangkang.gas.gassend.hb.bluetoothprinter.view.DeviceListActivity;
import com.brideza.xiangkang.gas.gassend.print.PrintHelper;
import com.brideza.xiangkang.gas.gassend.util.DateUtil;
import com.brideza.xiangkang.gas.gassend.util.SharedPreferencesUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;
import com.brideza.xiangkang.gas.gassend.util.print.PrintUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.act_print_config)
public class Act_PrintConfig extends Activity {
    @ViewInject(R.id.tv_back)
    private TextView tv_back;
    @ViewInject(R.id.tv_bluetooth_state)
    private TextView tv_bluetooth_state;
    @ViewInject(R.id.ll_print_link)
    private LinearLayout ll_print_link;
    @ViewInject(R.id.ll_print_test)
    private LinearLayout ll_print_test;


    private ApplicationGas application = null;
    private AppPreferences pref = null;
    private Context mContext = null;

    private static final String TAG = "PrinterSDKDemo_Plus";
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;

    private String mConnectedDeviceName = null;
    private BluetoothAdapter mBluetoothAdapter = null;
    private boolean is_58mm = true;
    private boolean is_thermal = true;
    private BluetoothDevice currentDevice = null;
    private boolean isConnected;
    private boolean isConnecting;
    /**
     * Matches broadcasts sent when a device's bond state changes.
     */
    private IntentFilter boundFilter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
    private boolean hasRegisteredBoundReceiver = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        application = (ApplicationGas) getApplication();
        pref = ApplicationGas.appPreferences;
        mContext = this;
        // Taken from the shared helper and may be null here; llPrint_onClick falls back to the
        // default adapter.
        mBluetoothAdapter = PrintHelper.getInstance().mBluetoothAdapter;
        // Uses the same codes mHandler handles, so the label matches a connection made before this
        // screen opened. Any other value leaves the layout's default text. Case 101 reads
        // mPrinter, so that code implies the helper already holds a printer.
        switch (PrintHelper.getInstance().mHandlerState) {
            case 101:
                isConnected = true;
                isConnecting = false;
                tv_bluetooth_state.setText(getString(R.string.title_connected) + ": " + PrintHelper.getInstance().mPrinter.getPrinterName());
                break;
            case 100:
                isConnecting = true;
                tv_bluetooth_state.setText(R.string.title_connecting);
                break;
            case 102:
                isConnected = false;
                isConnecting = false;
                tv_bluetooth_state.setText(R.string.title_not_connected);
                break;
            case 103:
                isConnected = false;
                isConnecting = false;
                tv_bluetooth_state.setText(R.string.title_not_connected);
                break;
        }
    }

    @Event(value = R.id.ll_print_link, type = View.OnClickListener.class)
    private void llPrint_onClick(View view) {
        // A null default adapter means the device has no Bluetooth, so the flow stops with a
        // message.
        if (mBluetoothAdapter == null) {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter == null) {
                Toast.makeText(mContext, "您的设备不支持蓝牙，无法使用该功能!", Toast.LENGTH_LONG).show();
                return;
            }
        }
        // If Bluetooth is off, the system is asked to enable it under request code 10, and
        // onActivityResult continues from there. If it is on, the device list opens at once.
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableBT = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            enableBT.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
            startActivityForResult(enableBT, 10);
        } else {
            searchDevice();
        }
    }

    private void searchDevice(){
        // The chosen device comes back in onActivityResult as an address extra plus a re-pair
        // flag.
        Intent serverIntent = new Intent(mContext, DeviceListActivity.class);
        startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of the enable request sent from llPrint_onClick. On success it goes straight to
        // the device list, so the user does not have to tap again.
        if (requestCode == 10) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    isConnected = false;
                    ToastUtil.show("已开启蓝牙", Toast.LENGTH_SHORT);
                    searchDevice();
                    break;
                case Activity.RESULT_CANCELED:
                    ToastUtil.show("未开启蓝牙", Toast.LENGTH_SHORT);
            }
        } else if (requestCode == REQUEST_CONNECT_DEVICE) {
            if (resultCode == Activity.RESULT_OK) {
                // Expects data and its extras to be present whenever the result is OK.
                String address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
                BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);

                mConnectedDeviceName = device.getName();
                // An unbonded device is paired first. A bonded device is either re-paired or
                // connected through initPrinter, depending on the flag the list returned. A device
                // in any other bond state, such as bonding, gets no action.
                if (device.getBondState() == BluetoothDevice.BOND_NONE) {
                    /*
                     * create a bond with the device if it is not bonded
                     */
                    PrintHelper.getInstance().PairOrRePairDevice(false, device);
                } else if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                    // The flag is stored on the shared helper, not passed as an argument.
                    PrintHelper.getInstance().re_pair = data.getExtras().getBoolean(DeviceListActivity.EXTRA_RE_PAIR);
                    if (PrintHelper.getInstance().re_pair) {
                        PrintHelper.getInstance().PairOrRePairDevice(true, device);
                    } else {
                        // Passing mHandler routes the printer's connection codes 100 to 103 to
                        // this screen.
                        PrintHelper.getInstance().initPrinter(device, mHandler);
                    }
                }

            }
        } else if (requestCode == REQUEST_ENABLE_BT) {
            // When the request to enable Bluetooth returns
            if (resultCode != Activity.RESULT_OK) {
                // A refused enable request under REQUEST_ENABLE_BT closes this screen.
                Toast.makeText(this, R.string.bt_not_enabled, Toast.LENGTH_SHORT).show();
                finish();
            }
        }

    }

    @Event(value = R.id.ll_print_test, type = View.OnClickListener.class)
    private void printTest_onClick(View view) {
        // Read from the shared helper on every tap, so a printer connected on an earlier visit
        // also counts.
        BluetoothPrinter mPrinter = PrintHelper.getInstance().mPrinter;
        if (mPrinter != null && mPrinter.isConnected()) {
            // Fixed sample order. Its lines total 3 × 50.00 + 2 × 67.68 = 150.00 + 135.36 =
            // 285.36, which matches both the money and the paid amount set here.
            OrderBill order = new OrderBill();
            order.setNumber("DD2016020300321");
            order.setMoney(285.36);
            order.setPayMethod(0);
            order.setOrderTime(DateUtil.getCurrentTime());
            order.setPayedMoney(285.36);
            order.setCustomerNumber("1061");
            order.setCustomerName("梧桐巷");
            order.setCustomerPhone("13012345678");
            List<OrderBillDetail> detailList = new ArrayList<>();
            OrderBillDetail detail = new OrderBillDetail();
            detail.setSpecification("气体1");
            detail.setCount(3);
            detail.setPrice(50.00);
            detailList.add(detail);
            detail = new OrderBillDetail();
            detail.setSpecification("气体3");
            detail.setCount(2);
            detail.setPrice(67.68);
            detailList.add(detail);
            order.setOrderList(detailList);
            PrintUtil.printOrderBill(mContext, "测试公司", "测试员1", DateUtil.getCurrentTime(), order);
        } else {
            ToastUtil.showErr("打印机连接断开，请重新连接");
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds this activity, the
     * main thread, so it may update views directly.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, "msg.what is : " + msg.what);
            switch (msg.what) {
                case 101:
                    // On a successful connection the MAC address is written to shared preferences
                    // under "printer_address", so it persists across app restarts.
                    isConnected = true;
                    isConnecting = false;
                    String mac = PrintHelper.getInstance().mPrinter.getMacAddress();
                    SharedPreferencesUtil.getInstance().save("printer_address",mac);
                    tv_bluetooth_state.setText(getString(R.string.title_connected) + ": " + PrintHelper.getInstance().mPrinter.getPrinterName());
                    break;
                case 100:
                    isConnecting = true;
                    tv_bluetooth_state.setText(R.string.title_connecting);
                    break;
                case 102:
                    isConnected = false;
                    isConnecting = false;
                    tv_bluetooth_state.setText(R.string.title_not_connected);
                    break;
                // Treated the same as 102 for the connection flags and the label.
                case 103:
                    isConnected = false;
                    isConnecting = false;
                    tv_bluetooth_state.setText(R.string.title_not_connected);
                    SharedPreferencesUtil.getInstance().getString("printer_address");

                    break;
            }
        }

    };

    @Event(value = R.id.tv_back, type = View.OnClickListener.class)
    private void onClick(View view) {
        // Closes the screen only; the printer connection stays on the shared helper.
        finish();
    }
}
