package com.brideza.xiangkang.gas.gassend.model;

/**
 * Closed-loop check of a barcode: code 1 means outside the loop.
 */
public class LoopData {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
