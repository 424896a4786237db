// Stand-in for the ScanDecode hardware-scan SDK (vendor SDK, not served). A started scanner
// (initService("true")) reports each read to its listener, as text and as bytes, on the main thread.
// Entry point for a test or the start: scanBarcode(code) is a read by the scan head.
package com.scandecode;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.scandecode.inf.ScanInterface;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ScanDecode implements ScanInterface {
    private static final List<ScanDecode> STARTED = new CopyOnWriteArrayList<>();
    private OnScanListener listener;

    public ScanDecode(Context context) {
    }

    public static void scanBarcode(final String code) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (ScanDecode s : STARTED) {
                if (s.listener != null) {
                    s.listener.getBarcode(code);
                    s.listener.getBarcodeByte(code.getBytes());
                }
            }
        });
    }

    @Override
    public void initService(String open) {
        if ("true".equals(open)) {
            if (!STARTED.contains(this)) STARTED.add(this);
        } else {
            STARTED.remove(this);
        }
    }

    @Override
    public void getBarCode(OnScanListener listener) {
        this.listener = listener;
    }

    @Override
    public void stopScan() {
        STARTED.remove(this);
    }

    @Override
    public void onDestroy() {
        STARTED.remove(this);
        listener = null;
    }
}
