package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.util.Map;

/**
 * 用户信息，由应答的 key/value map 构造（HttpUtil.AnalayJson USERINFO），也是 LoginBiz.reLogin 回调的类型（回调得到的是子类 LoginInfoBean）。
 * 调用方不读取其中任何字段，map 原样保留。
 */
public class UserInfo {
    private Map<String, Object> map;

    public UserInfo() {
    }

    public UserInfo(Map<String, Object> map) {
        this.map = map;
    }
}
