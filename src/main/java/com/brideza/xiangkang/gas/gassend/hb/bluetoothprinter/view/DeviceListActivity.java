/*
 * Lets the user pick a Bluetooth printer and returns its address to the calling activity. onCreate
 * fills the paired list from bonded devices and registers a receiver. The scan button starts
 * discovery; the receiver adds each unbonded device found and re-enables the button when discovery
 * ends. Every row is the text "name\naddress", and a tap or long press hands that text to
 * finishWithDevice, which takes the address from its last 17 characters and finishes with
 * RESULT_OK. The receiver registered in onCreate is unregistered in onDestroy.
 */
package com.brideza.xiangkang.gas.gassend.hb.bluetoothprinter.view;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brideza.xiangkang.gas.R;

import java.util.Set;

/**
 * 选择蓝牙打印机：列出已配对设备，点“扫描”搜索附近设备。点选设备以 RESULT_OK 返回其地址
 * （EXTRA_DEVICE_ADDRESS）；长按已配对设备表示要重新配对（EXTRA_RE_PAIR 为 true）。
 */
public class DeviceListActivity extends Activity {

    /**
     * Result extras read by the caller: EXTRA_RE_PAIR is false for a normal tap and true for a
     * long press on a paired device.
     */
    public static final String EXTRA_DEVICE_ADDRESS = "device_address";
    public static final String EXTRA_RE_PAIR = "re_pair";

    private BluetoothAdapter mBtAdapter;
    private ArrayAdapter<String> mPairedDevicesArrayAdapter;
    private ArrayAdapter<String> mNewDevicesArrayAdapter;
    private TextView titleNewDevices;
    private Button scanButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_list);
        // Default result, so leaving by Back or before a device is chosen reports RESULT_CANCELED;
        // finishWithDevice replaces it.
        setResult(Activity.RESULT_CANCELED);

        scanButton = (Button) findViewById(R.id.button_scan);
        scanButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                doDiscovery();
            }
        });
        titleNewDevices = (TextView) findViewById(R.id.title_new_devices);
        TextView titlePairedDevices = (TextView) findViewById(R.id.title_paired_devices);

        mPairedDevicesArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        mNewDevicesArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);

        ListView pairedListView = (ListView) findViewById(R.id.paired_devices);
        pairedListView.setAdapter(mPairedDevicesArrayAdapter);
        pairedListView.setOnItemClickListener(mDeviceClickListener);
        pairedListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the paired list gets this handler. Returning true consumes the long press
                // so the ordinary click listener does not also fire.
                finishWithDevice(((TextView) view).getText().toString(), true);
                return true;
            }
        });

        ListView newDevicesListView = (ListView) findViewById(R.id.new_devices);
        newDevicesListView.setAdapter(mNewDevicesArrayAdapter);
        newDevicesListView.setOnItemClickListener(mDeviceClickListener);

        // One receiver handles both found devices and the end of the scan, which restores the
        // title and the button.
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // From API 33 registerReceiver takes an export flag; RECEIVER_EXPORTED lets the system's
        // Bluetooth broadcasts reach this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter);
        }

        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();
        if (pairedDevices != null && pairedDevices.size() > 0) {
            titlePairedDevices.setVisibility(View.VISIBLE);
            for (BluetoothDevice device : pairedDevices) {
                // A null name becomes the text null here, which does no harm since only the
                // trailing address is used later.
                mPairedDevicesArrayAdapter.add(device.getName() + "\n" + device.getAddress());
            }
        } else {
            // A placeholder row; finishWithDevice ignores it because its tail is not a Bluetooth
            // address.
            mPairedDevicesArrayAdapter.add("没有已配对的设备");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBtAdapter != null) {
            // Stops any scan this screen started before the receiver is unregistered.
            mBtAdapter.cancelDiscovery();
        }
        unregisterReceiver(mReceiver);
    }

    /**
     * 搜索附近的蓝牙设备。
     */
    private void doDiscovery() {
        setTitle("正在搜索...");
        titleNewDevices.setVisibility(View.VISIBLE);
        // Cancelling a scan already in progress lets startDiscovery begin a fresh one.
        if (mBtAdapter.isDiscovering()) {
            mBtAdapter.cancelDiscovery();
        }
        try {
            mBtAdapter.startDiscovery();
            // The button stays disabled until ACTION_DISCOVERY_FINISHED re-enables it. If starting
            // throws SecurityException, the button stays enabled.
            scanButton.setEnabled(false);
        } catch (SecurityException e) {
            Toast.makeText(this, "没有搜索蓝牙设备的权限", Toast.LENGTH_SHORT).show();
        }
    }

    private final AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> av, View v, int arg2, long arg3) {
            finishWithDevice(((TextView) v).getText().toString(), false);
        }
    };

    /**
     * info 为 “名称\n地址”，地址是最后 17 个字符；不是设备的行（提示文字）不处理。
     */
    private void finishWithDevice(String info, boolean rePair) {
        // An address is six two-digit hex groups joined by five colons, 17 characters. The length
        // check keeps substring from throwing on short placeholder rows, and checkBluetoothAddress
        // rejects any row whose tail is not an address.
        if (info.length() < 17 || !BluetoothAdapter.checkBluetoothAddress(info.substring(info.length() - 17))) {
            return;
        }
        // Stopped before returning so no scan keeps running after this screen closes.
        mBtAdapter.cancelDiscovery();
        Intent intent = new Intent();
        intent.putExtra(EXTRA_DEVICE_ADDRESS, info.substring(info.length() - 17));
        intent.putExtra(EXTRA_RE_PAIR, rePair);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Bonded devices are skipped because they already appear in the paired list.
                if (device != null && device.getBondState() != BluetoothDevice.BOND_BONDED) {
                    String item = device.getName() + "\n" + device.getAddress();
                    // The same device can be reported more than once in one scan; getPosition
                    // finds the equal row already present and the duplicate is skipped.
                    if (mNewDevicesArrayAdapter.getPosition(item) < 0) {
                        mNewDevicesArrayAdapter.add(item);
                    }
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                setTitle("选择打印机");
                scanButton.setEnabled(true);
                // A hint row when the scan found nothing. It is not an address, so tapping it does
                // nothing.
                if (mNewDevicesArrayAdapter.getCount() == 0) {
                    mNewDevicesArrayAdapter.add("没有找到设备");
                }
            }
        }
    };
}
