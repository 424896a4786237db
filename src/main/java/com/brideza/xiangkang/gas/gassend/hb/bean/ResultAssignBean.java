package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;

/**
 * 指派/取消/退单的应答，调用方只看是否成功
 */
public class ResultAssignBean implements Serializable {
}
