// Stand-in for the device table of the smartdevicesdk PDA SDK (vendor SDK, not served). A model's
// scanner port and baud rate come from the system properties "pda.<model>.scanner.port" and
// "pda.<model>.scanner.baudrate" when set, otherwise /dev/ttyS1 at 9600 baud; register() lets a test
// or the start describe a model.
package com.smartdevicesdk.device;

import java.util.HashMap;
import java.util.Map;

public class DeviceManage {
    private static final Map<String, DeviceInfo> DEVICES = new HashMap<>();

    public static synchronized void register(DeviceInfo info) {
        DEVICES.put(info.getModel(), info);
    }

    public static synchronized DeviceInfo getDevInfo(String model) {
        DeviceInfo info = DEVICES.get(model);
        if (info == null) {
            String port = System.getProperty("pda." + model + ".scanner.port", "/dev/ttyS1");
            int baud = Integer.parseInt(System.getProperty("pda." + model + ".scanner.baudrate", "9600"));
            info = new DeviceInfo(model, port, baud);
            DEVICES.put(model, info);
        }
        return info;
    }
}
