/*
 * Holds one revise request: a customer GUID, an int type code and a license number, each read and
 * written through plain accessors with no checks.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

public class ReviseTypeBean {

    /**
     * Type : 1
     * CustomerInfoGuid : d8b76d1b-f2b4-479b-9c24-0bbcb7a77666
     *
     * */
    private String LicenseNumber;
    /**
     * Type is a primitive int, so an unset Type reads as 0.
     */
    private int Type;
    private String CustomerInfoGuid;

    public String getLicenseNumber() {
        return LicenseNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        LicenseNumber = licenseNumber;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getCustomerInfoGuid() {
        return CustomerInfoGuid;
    }

    public void setCustomerInfoGuid(String customerInfoGuid) {
        CustomerInfoGuid = customerInfoGuid;
    }
}
