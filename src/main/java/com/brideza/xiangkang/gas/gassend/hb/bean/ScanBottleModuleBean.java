/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

public class ScanBottleModuleBean {
}
