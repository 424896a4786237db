/*
 * Describes a device with five strings: id, manufacturer, model, operating system version and
 * software version, as labeled by the field comments. All values are stored and returned
 * unchanged, and each starts as null.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

public class DeviceInfoModel {
    /**
     * 设备ID
     */
    private String DeviceId;

    /**
     * 设备厂商
     */
    private String DeviceManufacture;

    /**
     * 设备型号
     */
    private String DeviceModel;

    /**
     * 操作系统版本
     */
    private String OSVersion;

    /**
     * 软件版本
     */
    private String SoftwareVersion;

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public String getDeviceManufacture() {
        return DeviceManufacture;
    }

    public void setDeviceManufacture(String deviceManufacture) {
        DeviceManufacture = deviceManufacture;
    }

    public String getDeviceModel() {
        return DeviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        DeviceModel = deviceModel;
    }

    public String getOSVersion() {
        return OSVersion;
    }

    /**
     * Uses this. because the parameter has exactly the field's name. The other setters assign
     * directly because their parameter names differ from the capitalized field names.
     */
    public void setOSVersion(String OSVersion) {
        this.OSVersion = OSVersion;
    }

    public String getSoftwareVersion() {
        return SoftwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        SoftwareVersion = softwareVersion;
    }
}
