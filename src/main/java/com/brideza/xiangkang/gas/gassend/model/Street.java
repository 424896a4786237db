/*
 * Adds a street level to the library's Area type, passing each constructor straight to the
 * matching Area constructor.
 */
package com.brideza.xiangkang.gas.gassend.model;

import cn.qqtheme.framework.entity.Area;

public class Street extends Area {
    public Street() {
        super();
    }

    public Street(String id) {
        super(id);
    }

    public Street(String id, String name) {
        super(id, name);
    }


}
