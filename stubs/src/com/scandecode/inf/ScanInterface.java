// Stand-in for the scanner interface of the ScanDecode hardware-scan SDK (vendor SDK, not served).
package com.scandecode.inf;

public interface ScanInterface {
    interface OnScanListener {
        void getBarcode(String barcode);

        void getBarcodeByte(byte[] barcode);
    }

    void initService(String open);

    void getBarCode(OnScanListener listener);

    void stopScan();

    void onDestroy();
}
