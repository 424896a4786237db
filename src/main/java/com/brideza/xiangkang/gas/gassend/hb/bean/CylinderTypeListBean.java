package com.brideza.xiangkang.gas.gassend.hb.bean;

/**
 * Entry of the cylinder type list. Its callers pass the list on without reading any field.
 */
public class CylinderTypeListBean {

}
