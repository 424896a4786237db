package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;

/**
 * A barcode of an allocation order; type 0 empty received, 1 full received, 2 empty sent, 3 full sent.
 */
public class ImplementationBarcode implements Serializable {

    private String barCode;
    private String gasType;
    private int type;

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public String getGasType() {
        return gasType;
    }

    public void setGasType(String gasType) {
        this.gasType = gasType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
