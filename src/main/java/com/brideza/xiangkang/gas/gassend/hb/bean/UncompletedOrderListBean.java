package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;

/**
 * 送气工未完成的订单，整列表以 "list" 放入 Intent 返回
 */
public class UncompletedOrderListBean implements Serializable {
}
