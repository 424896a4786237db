package com.brideza.xiangkang.gas.gassend.hb.bean;

/**
 * Answer of the call-center delivery lookup. Its callers pass it on without reading any field.
 */
public class DeliveryInfo2Bean {

}
