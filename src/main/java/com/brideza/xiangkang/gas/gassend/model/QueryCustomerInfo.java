package com.brideza.xiangkang.gas.gassend.model;

import java.util.List;

/**
 * One page of the call-center customer query.
 */
public class QueryCustomerInfo {

    private List<OrderCustomer> items;

    public List<OrderCustomer> getItems() {
        return items;
    }

    public void setItems(List<OrderCustomer> items) {
        this.items = items;
    }
}
