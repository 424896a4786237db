/*
 * Pairs a cylinder code with its time, both as text, so the time format is not checked here.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;

/**
 * 下票气瓶：编码与下票时间
 */
public class OutCylinInfo implements Serializable {
    private String code;
    private String time;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
