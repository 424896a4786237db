/*
 * Wraps a single id, given to the constructor and changeable through setId; there is no
 * no-argument constructor.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

/**
 * Request part {"id": ...} of HouseholdInspectionCustomer2.
 */
public class IdBean {

    private String id;

    public IdBean(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
