package com.brideza.xiangkang.gas.gassend.hb.utils;

import java.util.HashMap;
import java.util.List;

/**
 * 企业配置文件（CheckLoginInfoUtils 解析）在内存中的内容。
 */
public class XmlData2 {
    /**
     * 每个 GasManager 配置项一个 Map（url、titlename、areaidlist、cityidlist、cylinderType、jdOrSqg 等）。
     * 未读取配置文件时为 null。
     */
    public static List<HashMap<String, Object>> cfgDataList;
    /**
     * 当前企业编码匹配到的配置项下标
     */
    public static int g_index;
    public static String zhurl;
    public static String zjurl;
}
