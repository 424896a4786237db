package com.brideza.xiangkang.gas.gassend.hb.bean;

/**
 * Answer of qpps/upgrade/. Its callers pass it on without reading any field.
 */
public class CheckUploadBean {

}
