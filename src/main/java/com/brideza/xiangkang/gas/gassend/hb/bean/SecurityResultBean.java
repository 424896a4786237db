/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;

public class SecurityResultBean implements Serializable {
}
