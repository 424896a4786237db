package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.util.Map;

/**
 * 登录的工作人员，由登录应答的 key/value map 构造（HttpUtil.AnalayJson PASSPORT）。
 * 调用方不读取其中任何字段，map 原样保留。
 */
public class Worker {
    private Map<String, Object> map;

    public Worker(Map<String, Object> map) {
        this.map = map;
    }
}
