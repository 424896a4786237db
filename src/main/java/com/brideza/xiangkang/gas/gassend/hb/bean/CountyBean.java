package com.brideza.xiangkang.gas.gassend.hb.bean;

/**
 * One region entry (province, city, district or town) of the address pickers.
 */
public class CountyBean {

    private String id;
    private String code;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
