package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;

/**
 * 修改客户信息（PUT /Customer/）的应答，调用方只看是否成功
 */
public class UpdateInfoResultBean implements Serializable {
}
