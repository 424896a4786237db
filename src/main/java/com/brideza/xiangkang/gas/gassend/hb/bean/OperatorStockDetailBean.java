/*
 * One cylinder in an operator's stock: barcode, spec and operation time, each kept as text.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;

/**
 * 操作员空/满瓶库存明细
 */
public class OperatorStockDetailBean implements Serializable {
    private String barcode;
    private String spec;
    /**
     * The underscore name opt_date is kept in the field and accessors, so renaming any of them
     * changes the property name a JSON mapper sees.
     */
    private String opt_date;

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getOpt_date() {
        return opt_date;
    }

    public void setOpt_date(String opt_date) {
        this.opt_date = opt_date;
    }
}
