/*
 * Pairs a manufacturer id with its display name; being Serializable, the whole object fits into an
 * Intent as a single extra.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;

/**
 * 气瓶制造单位，选择后以 "data" 放入 Intent 返回
 */
public class ManufactureCompanyListBean implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
