/*
 * Describes one photo slot by a name, a string type code and a URL; because the code is a string,
 * tests on it must use equals rather than ==.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;

/**
 * 检查项选项的一张照片。type："-1" 为 "+" 拍照入口（name 作提示），"1" 为已上传的照片，"2" 为只看不删的照片
 */
public class PicBean implements Serializable {
    private String name;
    private String type;
    private String url;

    public PicBean() {
    }

    /**
     * Leaves url null, which suits the -1 entry slot that has only a name as its hint.
     */
    public PicBean(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
