/*
 * Sends text and ESC/POS command bytes straight to a Bluetooth printer over an RFCOMM socket.
 * connect must succeed before send or selectCommand is used. Both of those go through write, which
 * throws an IOException while no stream is open, so the user sees a toast. The socket and its
 * output stream are static, so every instance and the static disconnect share one connection: a
 * new connect replaces it, and disconnect can be called without an instance.
 */
package com.brideza.xiangkang.gas.gassend.hb.bluetoothprinter.service;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 通过蓝牙串口（SPP）直接向打印机发送文字和 ESC/POS 指令。连接（输出流）为静态，页面关闭时 disconnect。
 */
public class PrintDataService {

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Shared by all instances; set by connect and set back to null by disconnect.
     */
    private static BluetoothSocket bluetoothSocket;
    private static OutputStream outputStream;

    private final Context context;
    private final BluetoothDevice device;

    /**
     * ESC/POS 指令：复位、标准字体、压缩字体、字体不放大、宽高加倍、宽加倍、高加倍、走纸一行
     */
    private static final String[] COMMAND_NAMES = {"复位打印机", "标准ASCII字体", "压缩ASCII字体", "字体不放大",
            "宽高加倍", "宽加倍", "高加倍", "走纸"};
    /**
     * Index-aligned with COMMAND_NAMES: the item picked in selectCommand sends the byte array at
     * the same index, so the two arrays must keep the same length and order.
     */
    private static final byte[][] COMMANDS = {
            {0x1b, 0x40},
            {0x1b, 0x4d, 0x00},
            {0x1b, 0x4d, 0x01},
            {0x1d, 0x21, 0x00},
            {0x1d, 0x21, 0x11},
            {0x1d, 0x21, 0x10},
            {0x1d, 0x21, 0x01},
            {0x0a}
    };

    public PrintDataService(Context context, String deviceAddress) {
        this.context = context;
        // getRemoteDevice rejects a malformed address string with IllegalArgumentException, so the
        // caller must pass a valid Bluetooth address.
        this.device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(deviceAddress);
    }

    public String getDeviceName() {
        return device.getName();
    }

    /**
     * 连接打印机，成功返回 true。
     */
    public boolean connect() {
        try {
            // A running scan is stopped first, as discovery competes with the connection attempt.
            BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
            bluetoothSocket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            bluetoothSocket.connect();
            outputStream = bluetoothSocket.getOutputStream();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure (socket creation, connect or getting the stream) closes what was opened
            // and clears the static fields, so a later write reports not connected.
            disconnect();
            return false;
        }
    }

    /**
     * 断开与打印机的连接。
     */
    public static void disconnect() {
        try {
            if (outputStream != null) {
                outputStream.close();
            }
            if (bluetoothSocket != null) {
                bluetoothSocket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        outputStream = null;
        bluetoothSocket = null;
    }

    /**
     * 打印文字（GBK 编码）。
     */
    public void send(String message) {
        try {
            // GBK matches the byte widths PrintUtils lays lines out with.
            // UnsupportedEncodingException is an IOException, so it ends in the same toast.
            write(message.getBytes("GBK"));
        } catch (IOException e) {
            Toast.makeText(context, "发送失败！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 选择一条打印指令发送给打印机。
     */
    public void selectCommand() {
        new AlertDialog.Builder(context)
                .setTitle("请选择指令")
                .setItems(COMMAND_NAMES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            write(COMMANDS[which]);
                        } catch (IOException e) {
                            Toast.makeText(context, "设置指令失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .create()
                .show();
    }

    private void write(byte[] data) throws IOException {
        if (outputStream == null) {
            throw new IOException("printer not connected");
        }
        outputStream.write(data);
        // Flushed after every write so each text or command reaches the printer at once.
        outputStream.flush();
    }
}
