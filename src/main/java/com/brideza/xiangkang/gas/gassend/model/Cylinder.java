/*
 * Carries the cylinder part of an inspection detail as a plain bean.
 */
package com.brideza.xiangkang.gas.gassend.model;

public class Cylinder {
    /**
     * Null when not recorded, unlike spec and storageEnvType, which default to 0.
     */
    private Boolean angleValveHasLeak;
    /**
     * Held as a string, so leading zeros and non-digit characters in a barcode are kept.
     */
    private String barcode;
    private Boolean hasQrCode;
    private int spec;
    private int storageEnvType;

    public Boolean getAngleValveHasLeak() {
        return angleValveHasLeak;
    }

    public void setAngleValveHasLeak(Boolean angleValveHasLeak) {
        this.angleValveHasLeak = angleValveHasLeak;
    }

    public Boolean getHasQrCode() {
        return hasQrCode;
    }

    public void setHasQrCode(Boolean hasQrCode) {
        this.hasQrCode = hasQrCode;
    }

    public int getSpec() {
        return spec;
    }

    public void setSpec(int spec) {
        this.spec = spec;
    }

    public int getStorageEnvType() {
        return storageEnvType;
    }

    public void setStorageEnvType(int storageEnvType) {
        this.storageEnvType = storageEnvType;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }
}
