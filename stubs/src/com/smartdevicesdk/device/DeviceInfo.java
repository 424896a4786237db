// Stand-in for the device description of the smartdevicesdk PDA SDK (vendor SDK, not served):
// the model and where its barcode scanner is attached.
package com.smartdevicesdk.device;

public class DeviceInfo {
    private final String model;
    private final String scannerSerialport;
    private final int scannerBaudrate;

    public DeviceInfo(String model, String scannerSerialport, int scannerBaudrate) {
        this.model = model;
        this.scannerSerialport = scannerSerialport;
        this.scannerBaudrate = scannerBaudrate;
    }

    public String getModel() {
        return model;
    }

    public String getScannerSerialport() {
        return scannerSerialport;
    }

    public int getScannerBaudrate() {
        return scannerBaudrate;
    }
}
