package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;

/**
 * 修改客户单项信息的应答，调用方只看是否成功
 */
public class UpdateCustomerInfoBean implements Serializable {
}
