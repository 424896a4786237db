package com.brideza.xiangkang.gas.gassend.util;

/**
 * 颜色工具类
 */
public class ColorUtil {
    /** 亮绿色*/
    public  static String app = "#4bc0a3";
    /**亮灰色*/
    public  static String grey = "#a9b7b7";
}
