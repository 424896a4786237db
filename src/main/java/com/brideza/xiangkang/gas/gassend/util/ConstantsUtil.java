package com.brideza.xiangkang.gas.gassend.util;

/**
 * @description: ConstantsUtil
 */
public class ConstantsUtil {
    /**
     * 设备 T60     红外版本号
     */
    public static final String INFRARED_VERSION = "955";
    /**
     * 当前操作订单类型		充装/返空。默认充装
     * 1:充装
     * 2:返空
     */
    public static int OperTypeOrderBill = 1;
    /**
     * 当前操作订单类型		送气/维修。默认送气
     * 1:送气
     * 2:维修
     */
    public static int OperTypeRepair = 1;

    /**
     * 送气、维修 页面瓶列表的瓶类型
     */
    public static int SmallRepastType = 10;
    /**
     * 设备 T60
     */
    public static final String T60 = "T60";
    /**
     * 设备 SD60
     */
    public static final String SD60 = "SD60-6762";

    /** 请求码，蓝牙设置*/
    public final static int RequestCode_Bluetooth_Switch      = 10;
    /** 请求码，蓝牙搜索扫描*/
    public final static int RequestCode_Bluetooth_Search_Device    = 11;


    /** 请求码，蓝牙  同意或者不同意去打开蓝牙操作*/
    public final static int RequestCode_REQUEST_ENABLE_BT   = 12;

    /** 结果码，刷新*/
    public final static int ResultCode_Refresh  = 20;
}
