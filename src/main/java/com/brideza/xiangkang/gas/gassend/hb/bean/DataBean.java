package com.brideza.xiangkang.gas.gassend.hb.bean;

/**
 * Row of the pledge detail screen's list, which the screen declares but never fills.
 */
public class DataBean {

}
