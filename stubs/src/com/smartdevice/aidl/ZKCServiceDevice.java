// Stand-in device for the smartdevice PDA service (vendor SDK, not served): the object the app's
// bindService("com.mivevio.aidl.all", package com.smartdevice.aidl) should reach. A test or the start
// registers get() as that service's binder (e.g. Robolectric's
// setComponentNameAndServiceForBindServiceForIntent) and then:
//  - scanBarcode(code): the scan head reads code; with scanning open and a "Scanner" callback
//    registered it is delivered at once (as the side trigger does), otherwise on the next scan().
//    The device frames each read as code + "{}" (the app keeps the text before '{').
//  - printed(): everything the built-in printer has printed.
package com.smartdevice.aidl;

import android.os.RemoteException;

import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

public class ZKCServiceDevice extends IZKCService.Stub {
    private static final ZKCServiceDevice INSTANCE = new ZKCServiceDevice();

    private final Map<String, ICallBack> callbacks = new LinkedHashMap<>();
    private final LinkedList<String> pending = new LinkedList<>();
    private final StringBuilder printed = new StringBuilder();
    private boolean scanOpen;
    private int module;

    public static ZKCServiceDevice get() {
        return INSTANCE;
    }

    public synchronized void scanBarcode(String code) throws RemoteException {
        pending.add(code);
        if (scanOpen && callbacks.containsKey("Scanner")) scan();
    }

    public synchronized String printed() {
        return printed.toString();
    }

    public synchronized int getModuleFlag() {
        return module;
    }

    @Override
    public String getFirmwareVersion1() {
        return "ZKC-STANDIN-1.0";
    }

    @Override
    public synchronized void setModuleFlag(int module) {
        this.module = module;
    }

    @Override
    public synchronized void registerCallBack(String tag, ICallBack callback) {
        callbacks.put(tag, callback);
    }

    @Override
    public synchronized void unregisterCallBack(String tag, ICallBack callback) {
        callbacks.remove(tag);
    }

    @Override
    public synchronized void openScan(boolean open) {
        scanOpen = open;
    }

    @Override
    public synchronized void scan() throws RemoteException {
        ICallBack cb = callbacks.get("Scanner");
        if (!scanOpen || cb == null || pending.isEmpty()) return;
        byte[] data = (pending.poll() + "{}").getBytes(Charset.defaultCharset());
        cb.onReturnValue(data, data.length);
    }

    @Override
    public synchronized void printGBKText(String text) {
        printed.append(text);
    }

    @Override
    public synchronized void printTextAlgin(String text, int size, int align, int bold) {
        printed.append(text);
    }
}
