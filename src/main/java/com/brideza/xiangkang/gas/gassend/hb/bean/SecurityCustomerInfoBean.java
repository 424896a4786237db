/*
 * Holds two text fields, linker and liquefiedGas, with plain accessors. Neither is checked or
 * converted, and both stay null until set.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

/**
 * 安检
 */
public class SecurityCustomerInfoBean {

    /**
     * linker : COLgWX3
     * liquefiedGas : Iqk
     */

    private String linker;
    private String liquefiedGas;

    public String getLinker() {
        return linker;
    }

    public void setLinker(String linker) {
        this.linker = linker;
    }

    public String getLiquefiedGas() {
        return liquefiedGas;
    }

    public void setLiquefiedGas(String liquefiedGas) {
        this.liquefiedGas = liquefiedGas;
    }
}
