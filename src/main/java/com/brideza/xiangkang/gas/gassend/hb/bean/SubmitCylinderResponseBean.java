package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;

/**
 * 气瓶提交的应答
 */
public class SubmitCylinderResponseBean implements Serializable {
}
