package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.util.Map;

/**
 * 四合一客户信息. It is read from the same map as JhyEmployee, so it takes that class's fields.
 */
public class Employee extends JhyEmployee {

    public Employee(Map<String, Object> map) {
        super(map);
    }
}
