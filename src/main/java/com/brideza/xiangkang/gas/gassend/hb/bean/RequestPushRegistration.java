/*
 * Holds a single push registration id string to report; it stays null until setRegistrationId is
 * called.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;

/**
 * 推送注册 id 上报
 */
public class RequestPushRegistration implements Serializable {
    private String registrationId;

    public String getRegistrationId() {
        return registrationId;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }
}
