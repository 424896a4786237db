// Stand-in for the soft-decoding barcode SDK of the PDA (vendor SDK, not served). The scanner service
// broadcasts each read (action ACTION_BARCODE, extra EXTRA_DATA); an opened receiver passes it to
// onBarCodeData. Entry point for a test or the start: scanBarcode(context, code) sends that broadcast.
package com.cw.barcodesdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public class SoftDecodingAPI {
    public static final String ACTION_BARCODE = "com.cw.barcodesdk.BARCODE_DATA";
    public static final String EXTRA_DATA = "data";

    public interface IBarCodeData {
        void onBarCodeData(String data);

        void getSettings(int powerOnOff, int outputMode, int terminalChar, String prefix, String suffix, int volume, int playOneMode);

        void setSettingsSuccess();

        void sendScan();
    }

    private final Context context;
    private final IBarCodeData callback;
    private BroadcastReceiver receiver;

    public SoftDecodingAPI(Context context, IBarCodeData callback) {
        this.context = context;
        this.callback = callback;
    }

    public static void scanBarcode(Context context, String code) {
        context.sendBroadcast(new Intent(ACTION_BARCODE).putExtra(EXTRA_DATA, code));
    }

    public void openBarCodeReceiver() {
        if (receiver != null) return;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                String data = intent.getStringExtra(EXTRA_DATA);
                if (data != null) callback.onBarCodeData(data);
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_BARCODE);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public void closeBarCodeReceiver() {
        if (receiver == null) return;
        context.unregisterReceiver(receiver);
        receiver = null;
    }
}
