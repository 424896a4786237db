/*
 * Pairs an image string with a nested ConfigureBean for an identity card recognition request; both
 * stay null until set.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;

/**
 * 身份证识别请求：图片 base64 与识别面（"face"）
 */
public class RequestAliyunIdCardBean implements Serializable {
    private String image;
    /**
     * The side value is reached only through this object, so a caller must create and set a
     * ConfigureBean to send one.
     */
    private ConfigureBean configure;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public ConfigureBean getConfigure() {
        return configure;
    }

    public void setConfigure(ConfigureBean configure) {
        this.configure = configure;
    }

    public static class ConfigureBean implements Serializable {
        private String side;

        public String getSide() {
            return side;
        }

        public void setSide(String side) {
            this.side = side;
        }
    }
}
