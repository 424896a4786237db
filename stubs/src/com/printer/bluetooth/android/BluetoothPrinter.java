// Stand-in for the bluetooth receipt printer of the vendor printer SDK (not served). No radio here:
// openConnection() connects at once and closeConnection() disconnects; the state goes to the handler
// given with setHandler as message what 100 connecting, 101 connected, 103 disconnected (102 is a
// failed connection). Everything sent to the printer is recorded so a test can read it: printed() gives
// the text, printedData() the raw byte blocks (pictures), clearPrinted() starts over.
package com.printer.bluetooth.android;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BluetoothPrinter {
    public static final int HANDLER_CONNECTING = 100;
    public static final int HANDLER_CONNECTED = 101;
    public static final int HANDLER_CONNECT_FAILED = 102;
    public static final int HANDLER_DISCONNECTED = 103;

    private static final StringBuffer PRINTED = new StringBuffer();
    private static final List<byte[]> DATA = Collections.synchronizedList(new ArrayList<>());

    private final String macAddress;
    private final String name;
    private PrinterType type = PrinterType.T9;
    private boolean connected;
    private Handler handler;
    private String encoding = "GBK";

    public BluetoothPrinter(BluetoothDevice device) {
        this(device.getAddress(), device.getName());
    }

    public BluetoothPrinter(String macAddress, String name) {
        this.macAddress = macAddress;
        this.name = name;
    }

    public static String printed() {
        return PRINTED.toString();
    }

    public static List<byte[]> printedData() {
        return DATA;
    }

    public static void clearPrinted() {
        PRINTED.setLength(0);
        DATA.clear();
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public String getEncoding() {
        return encoding;
    }

    public void openConnection() {
        notifyState(HANDLER_CONNECTING);
        connected = true;
        notifyState(HANDLER_CONNECTED);
    }

    public void closeConnection() {
        if (!connected) return;
        connected = false;
        notifyState(HANDLER_DISCONNECTED);
    }

    private void notifyState(int what) {
        if (handler != null) handler.sendEmptyMessage(what);
    }

    public boolean isConnected() {
        return connected;
    }

    public void setCurrentPrintType(PrinterType type) {
        this.type = type;
    }

    public PrinterType getCurrentPrintType() {
        return type;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getPrinterName() {
        return name;
    }

    /** Resets the print settings. */
    public void init() {
    }

    /** Sets a printer command (e.g. alignment) to a value. */
    public void setPrinter(int command, int value) {
    }

    public void setCharacterMultiple(int width, int height) {
    }

    public void setLeftMargin(int left, int right) {
    }

    public int printText(String text) {
        if (!connected) return -1;
        PRINTED.append(text);
        return text.length();
    }

    public int printByteData(byte[] data) {
        if (!connected) return -1;
        DATA.add(data);
        return data.length;
    }
}
