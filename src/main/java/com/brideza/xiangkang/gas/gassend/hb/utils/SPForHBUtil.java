/*
 * Keeps app settings and per-user values in one private SharedPreferences file through a lazily
 * created singleton, and names the keys used with it as string constants. getInstance must run
 * before any instance method, and before anything reads the static sp field, because sp and the
 * shared editor are only assigned there. Each save, remove and clear goes through that one editor
 * and commits synchronously. The static close-loop and sign helpers skip the singleton: each opens
 * its own preference file through the xUtils application context and stores data as Gson JSON.
 */
package com.brideza.xiangkang.gas.gassend.hb.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brideza.xiangkang.gas.gassend.hb.bean.CloseLoopBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CloseLoopBeanV2;

import java.util.List;
import java.util.Map;

import org.xutils.x;

public class SPForHBUtil {

    /**
     * The key constants below are public static but not final, so any code can reassign one; a
     * reader finds a value only if it uses the same string the writer used at the time of writing.
     */
    public static String LOGINSTATIONCODE = "loginstationcode";

    public static String NEW_TOKEN = "NEW_TOKEN"; // 登录的token
    public static String HAS_LOGIN = "HAS_LOGIN"; // 是否登录
    public static String PUBLIC_ENDPOINT = "PUBLIC_ENDPOINT"; // 阿里云OSS
    public static String ACCESS_KEY_ID = "ACCESS_KEY_ID"; // 阿里云OSS
    public static String ACCESS_KEY_SECRET = "ACCESS_KEY_SECRET"; // 阿里云OSS
    public static String BARCODE_REQUIRED = "BARCODE_NO_REQUIRED";
    public static String BELONG_TO = "BELONG_TO"; // 终端绑定的企业名
    public static String BELONG_TO_TYPE = "BELONG_TO_TYPE"; // 企业所属的站点
    public static String CHECKHOUSEHOLDINSPECTIONMODE = "checkHouseholdInspectionMode"; // 检查入户核查模式，1 驻点核查 2 营销新增 3核查分离 其它 传空
    public static String HB_SCANCUSTOMERCARDREQUIRED = "scanCustomerCardRequired"; // 新增客户，扫描客户电子卡是否必须
    public static String HB_CPJHY_NAME = "cpjhy_name";
    public static String HB_CPJHY_PHONE = "cpjhy_phone";
    public static String HB_CPJHY_ID_CARD = "cpjhy_idcard";
    public static String HB_CPJHY_ADDRESS = "cpjhy_address";
    public static String HB_CPJHY_CONTACTER = "cpjhy_contacter";
    public static String HB_CPJHY_MANAGER = "cpjhy_manager";
    public static String HB_CPJHY_CUS_TYPE = "cpjhy_CusType";
    public static String PROMPT_OF_BOTTLES_INEXCESS = "PROMPT_OF_BOTTLES_INEXCESS";
    public static String NON_RESIDENT_AMOUNT = "NON_RESIDENT_AMOUNT";  // 软件超储钢瓶数配置
    public static String RESIDENT_AMOUNT = "RESIDENT_AMOUNT";  // 软件超储钢瓶数配置
    public static String NEED_DISPLAY_INSPECTION_ITEMS = "NEED_DISPLAY_INSPECTION_ITEMS";  // 是否开启人情检查项，4翻5新旧3

    public static String NEW_INSPECTION_TEMPLATE = "newInspectionTemplate";  // 新的或则老的
    public static String NEW_INSPECTION_WITH_BOTTLE_TEMPLATE = "newInspectionWithBottleTemplate";  // 带钢瓶入户的新的或则老的
    public static String EnableInspectionWithBottle = "EnableInspectionWithBottle";
    public static String ENABLE_INSPECTION_WITH_BOTTLE_BY_RESIDENT_CUSTOMER = "enableInspectionWithBottleByResidentCustomer";
    public static String IS_ASPIRATOR = "IS_ASPIRATOR";  // 入户检查是否需要上传读取气量信息。1-需要。0-不需要
    public static String IS_SHOW_THE_BELONG_STATION = "IS_SHOW_THE_BELONG_STATION";
    public static String USE_DIGITAL_NUMBER = "USE_DIGITAL_NUMBER"; // 使用数字序列号替换条形码（pos）
    public static String HAS_RECEIPT_NUMS = "HAS_RECEIPT_NUMS";



    /**
     * Null until the first getInstance call; it then points at the "cztl_hb" file for the life of
     * the process.
     */
    public static SharedPreferences sp;
    /**
     * One editor is shared by every write method, so anything staged on it is committed by
     * whichever method calls commit next.
     */
    private static SharedPreferences.Editor editor;
    /**
     * Holds the single instance returned by getInstance; the private constructor leaves this
     * method as the only way to get one.
     */
    private static SPForHBUtil uniqueInstance = null;

    private SPForHBUtil() {
    }

    /**
     * On the first call it creates the instance and opens the preference file and its editor;
     * later calls skip the block and return the same object.
     */
    public static SPForHBUtil getInstance() {
        if (uniqueInstance == null) {
            uniqueInstance = new SPForHBUtil();
            // The file is opened in MODE_PRIVATE through the xUtils application context, so no
            // Activity context is needed.
            sp = x.app().getSharedPreferences("cztl_hb", Context.MODE_PRIVATE);
            editor = sp.edit();
        }

        return uniqueInstance;
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getAll() {
        // SharedPreferences returns Map<String, ?>, so the cast only changes the static type;
        // values stay String, Long, Integer, Boolean and so on, as they were stored.
        return (Map<String, Object>) sp.getAll();
    }

    /**
     * commit writes to disk before it returns, so a later getString sees the value; synchronized
     * keeps this put and its commit from interleaving with another save on the same instance.
     */
    public synchronized void save(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Java picks the overload from the argument's static type: save(k, 5L) stores a long and
     * save(k, 5) stores an int, and the value must be read back with the matching getter or
     * SharedPreferences throws ClassCastException.
     */
    public synchronized void save(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    public synchronized void save(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public synchronized void save(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Stages the removal on the shared editor and commits it synchronously on the calling thread.
     */
    public void remove(String key) {
        // Removing a key that was never stored leaves the file unchanged.
        editor.remove(key);
        editor.commit();
    }

    /**
     * Wipes every key in the "cztl_hb" file only; the CLOSELOOP and SIGN files written by the
     * static helpers keep their data.
     */
    public void clear() {
        editor.clear();
        editor.commit();
    }

    public String getString(String key) {
        // A missing key gives the empty string, not null, so callers can call string methods on
        // the result without a null check.
        return sp.getString(key, "");
    }

    public String getString(String key, String defString) {
        return sp.getString(key, defString);
    }

    public long getLong(String key) {
        // A missing key and a stored 0 both read as 0; use the overload with a default to tell
        // them apart.
        return sp.getLong(key, 0);
    }

    public long getLong(String key, long defLong) {
        return sp.getLong(key, defLong);
    }

    public int getInt(String key) {
        // Same as getLong: a missing key reads as 0 unless a default is given.
        return sp.getInt(key, 0);
    }

    public int getInt(String key, int value) {
        return sp.getInt(key, value);
    }

    public boolean getBoolean(String key) {
        // A missing key reads as false, the same as a stored false.
        return sp.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

//    **********************************************键名*************************************************//
    public static String HB_USERID = "USERID";
    public static String HB_USERNAME = "USERNAME";
    public static String HB_HAS_MORTGAGE = "HasMortgage"; // 可抵押
    public static String HB_INSPECTORID = "INSPECTORID"; // 生产企业id
    public static String HB_INS_RESULT = "HB_INS_RESULT"; // 检查结果
    public static String HB_CUSTOMER_BIND_QRCODE = "HB_CUSTOMER_BIND_QRCODE";
    public static String HB_CUSTOMER_GUID = "HB_CUSTOMER_GUID";
    public static String HB_AREANAME = "AREANAME"; // 地址
    public static String HB_AREADID = "AREAID"; // 地址id
    public static String HB_MONEY = "money"; // 金额
    public static String HB_RECEIVESIZE = "receivesize"; // 收到的钢瓶数
    public static String HB_RECEIVESIZE2 = "receivesize2"; // 送出的钢瓶数
    public static String HB_SENDSIZE = "sendsize"; // 钢瓶类型
    public static String HB_COMANYCODE = "COMANYCODE"; // 企业码
    public static String HB_COMPANYID = "COMPANYID"; // 企业id
    public static String HB_TIME = "TIME";
    public static String HB_CUSTOMERMANAGE = "HB_CUSTOMERMANAGE"; // 客户管理
    public static String HB_SUPPLYSTATIONSALESVEHICLE = "HB_SUPPLYSTATIONSALESVEHICLE"; // 供气站销售车
    public static String HB_DIRECT_SELLING_CAR = "HB_DIRECT_SELLING_CAR"; // 直销车
    public static String HB_FILLINGSTATIONSALES = "HB_FILLINGSTATIONSALES"; // 充装站销售人员
    public static String HB_SUPPLYSTATIONTRANSVEHICLE = "HB_SUPPLYSTATIONTRANSVEHICLE"; // 供气站运输车
    public static String HB_FILLINGSTATIONTRANSVHICLE = "HB_FILLINGSTATIONTRANSVHICLE"; // 充装站运输员
    public static String HB_FILLINGSTATIONOPERATOR = "HB_FILLINGSTATIONOPERATOR"; // 充装站站务员
    public static String HB_OPSTOREOPERATOR = "HB_OPSTOREOPERATOR"; // 门店站务员
    public static String HB_WHICH_ACTIVITY = "WHICH_ACTIVITY"; // 数字管网入口
    public static String HB_DISPATCH_ORDER = "HB_DISPATCH_ORDER"; // 派单
    public static String HB_TOKEN = "TOKEN";
    public static String HB_PASSWORD = "PASSWORD"; // 密码
    public static String HB_NEEDTOSIGN = "NeedToSign"; // 签名
    public static String HB_URL = "URL";
    public static String HB_NEEDTOPHOTO = "NeedToPhoto";
    public static String HB_ISCHECKED = "ISCHECKED";
    public static String HB_ISPRINT = "isprint";
    public static String HB_TYPE = "type"; // 企业类型
    public static String HB_COMPANYNAME = "COMPANYNAME"; // 企业名
    public static String HB_STATIONID = "STATIONID"; // 站点id
    public static String HB_STATIONNAME = "STATIONMANE"; // 站点名
    public static String HB_WORKERCODE = "WORKERCODE"; // 生产企业id
    public static String HB_COMP = "comp";
    public static String K_IMG1 = "img1";
    public static String K_IMG2 = "img2";
    public static String K_IMG3 = "img3";
    public static String K_IMG4 = "img4";
    public static String K_IMG5 = "img5";
    public static String K_IMG6 = "img6";
    public static String K_IMG7 = "img7";
    public static String HB_NEEDGASCONTRACTSIGN = "needGasContractSign";  // 是否需要上传签合同
    public static String WHETHERTOFORCETOUPLOADTHEGASCONTRACT= "WHETHERTOFORCETOUPLOADTHEGASCONTRACT ";  //'供气合同相关照片是否必填
    public static String HB_ISWHETHERTOOVERWRITETHEDATAOFTHEDAY = "HB_ISWHETHERTOOVERWRITETHEDATAOFTHEDAY";



    public static String HB_CUSTOMER_SIGN = "customer_sign"; // 客户签名
    public static String HB_INSPECTOR_SIGN = "inspector_sign"; // 巡检员签名
    public static String HB_CUSTOMER_INFO_GUID = "customerInfoGUID";
    public static String HB_CUSTOMER_INFO_GUID2 = "customerInfoGUID2";
    public static String HB_CUSTOMER_ID = "customerId";
    public static String HB_DAYSOFADVANCEREMINDER = "DaysofAdvanceReminder"; // 提前提醒天数
    public static String HB_BASEONMORTGAGE = "basedOnMortgage"; // 根据抵押
    public static String HB_HAS_RENTAL = "HB_HAS_RENTAL"; // 是否有租押金和空温（公有钢瓶体系）
    public static String HB_ENABLE_RECTIFICATION = "enable_hasRectification"; // 有否整改功能
    public static String HB_CUSTOMER_NFC_BIND = "HB_CUSTOMER_NFC_BIND"; // nfc卡绑定（新增、修改）
    public static String HB_HAS_STOCK_QUERY = "HB_HAS_STOCK_QUERY"; // 库存查询
    public static String HB_STORE_STATISTICS = "HB_STORE_STATISTICS"; // 门店统计
    public static String HB_ENABLE_ALLOT_ORDER = "enable_allot_order"; // 调拨单
    public static String HB_ENABLE_OPERATOR_DETAIL = "enable_operator_detail"; // 站务员详情
    public static String HB_ENABLE_CYLINDER_CREATION = "enable_cylinder_creation"; // 钢瓶新增
    public static String HB_ENABLE_CUSTOMER_CREATION = "enable_creation"; // 客户新增
    public static String HB_ENABLE_SALE_ORDER = "enable_sale_order"; // 零售单
    public static String HB_ENABLE_VALIDITY = "enable_validity"; // 使用年限
    public static String HB_ENABLE_DELIVER_QUERY = "enable_delivery_query"; // 待配送
    public static String HB_ENABLE_DELIVERY = "enable_delivery"; // 配送钢瓶，接收钢瓶，根本配置字段而定
    public static String HB_ENABLE_DELIVERY_WHEN_UNQUALIFIED = "HB_ENABLE_DELIVERY_WHEN_UNQUALIFIED"; //核查不合格时是否可以配送
    public static String HB_ENABLE_OPERATOR_DELIVERY = "enable_operator_delivery"; // 站务员也能配送配
    public static String HB_ENABLE_FORCE_SECURITY = "HB_ENABLE_FORCE_SECURITY"; // 配送入驻点手动强制安检
    public static String HB_ENABLE_HOUSEHOLD_INSPECTION = "enable_household_inspection";; //  自主入户检查
    public static String HB_ENABLE_CYLINDER_MORTGAGE = "enable_cylinder_mortgage"; // 钢瓶抵押功能
    public static String HB_HAS_ORDER_ASSIGN = "HB_HAS_ORDER_ASSIGN"; // 有无派单开关
    public static String HB_KEHUZITI_TYPE = "HB_KEHUZITI_TYPE"; // 客户自提权限
    public static String HB_KEHUPEISONG_TYPE = "HB_KEHUPEISONG_TYPE"; // 客户配送权限
    public static String HB_OPERATOR_INFO_GUID = "OperatorInfoGuid"; // 站务员id
    public static String HB_ENABLE_INSPECTION_ORDER = "enable_inspection_order"; // 检查单
    public static String HB_ENABLE_RESIDUAL_RETURN = "HB_ENABLE_RESIDUAL_RETURN"; // 残液回收
    public static String HB_ENABLE_SAFE_CHECK_REPLACE = "HB_ENABLE_SAFE_CHECK_REPLACE"; // 开气前安检钢瓶更换提示语
    public static String HB_ENABLE_SCAN_RECIVE_BOTTLE = "HB_ENABLE_SCAN_RECIVE_BOTTLE"; // 扫码回收
    public static String HB_ENABLE_TAKE_PHOTO_FROM_PHONE = "HB_ENABLE_TAKE_PHOTO_FROM_PHONE"; // 拍照方式
    public static String HB_OVERSTOCKSETTING = "OverstockSetting"; // 软件超储钢瓶数数量
    /**
     * Different strings from NON_RESIDENT_AMOUNT and RESIDENT_AMOUNT above, so a value saved under
     * one of those pairs is not visible under the other.
     */
    public static String HB_NONRESIDENTAMOUNT = "nonResidentAmount";  // 软件超储钢瓶数配置
    public static String HB_RESIDENTAMOUNT = "residentAmount";  // 软件超储钢瓶数配置
    public static String HB_NONRESIDENTINSPECTIONPERIOD = "NonResidentInspectionPeriod";  // 非驻点检查周期
    public static String HB_PROMPTOFBOTTLESINEXCESS = "promptOfBottlesInExcess";  // 配送钢瓶时的超储未能实际检测弹窗警示，需要与2间核查超期结合使用。0-弹窗警示。1-不弹
    public static String HB_BELONG = "BELONG"; // 所属机构
    public static String HB_MORTGAGE_BOTTLE_VERSION_NUMBER = "HB_MORTGAGE_BOTTLE_VERSION_NUMBER"; // 钢瓶标识new、old
    public static String HB_USE_OLD_VERSION = "useOldVersion"; // 是否使用钢瓶标识模板1. useOldVersion:传true会展示老模板，true需要判断有没条形码或者使用年限（有一个展示就展示）
    public static String HB_BELONGTOTYPE = "BELONGTYPE"; // loginPermissionInfo
    public static String HB_ISNEEDTIMEWATERMARKINIMAGES = "isNeedTimeWatermarkInImages"; // 拍摄照片是否需要显示水印，1-需要。0-不需要
    public static String HB_ISAREACODE = "isAreaCode"; // 是否生成地址编码，0-自研地址编码。userPermissionInfo
    public static String HB_RESIDENTINSPECTIONPERIOD = "ResidentInspectionPeriod"; // 驻点检查周期
    public static String HB_NONRESIDENTDAYSOFADVANCEREMINDER = "HB_NONRESIDENTDAYSOFADVANCEREMINDER"; // 非驻点提前提醒天数
    public static String HB_NONRESIDENTINSPECTIONMINIMUMPERIOD = "HB_NONRESIDENTINSPECTIONMINIMUMPERIOD"; // 最小检查周期
    public static String HB_RESIDENTINSPECTIONMINIMUMPERIOD = "HB_RESIDENTINSPECTIONMINIMUMPERIOD"; // 最小检查周期
    public static String HB_PROMPTOFMINIMUMPERIODNOTREACHED = "HB_PROMPTOFMINIMUMPERIODNOTREACHED"; // 最小检查周期
    public static String HB_USE_ADDRESS = "use_address"; // 使用的地址模板1.是结构结构化，2.是全输入，3.选择下来然后输入商铺名称（自动拼接选择的地址和输入的商铺名称进地址）
    public static String HB_CANMANUALINPUT = "canManualInput"; // 可手动输入
    public static String HB_FORCE_SCAN = "HB_FORCE_SCAN";
    public static String HB_IDENTITY_NO_REQUIRED = "identityNoRequired"; // loginInfo
    public static String ALLOW_TO_UPDATE_VALIDITY = "allowToUpdateValidity"; // 使用年限可修改

    public static String HB_CITY_SAFETY = "HB_CITY_SAFETY"; // 根据城市确定安检模板
    public static String HB_SECURITYCHECKHINT = "HB_SECURITYCHECKHINT";



    // 实名制
    public static String CAN_VERIFY_IDENTITY_NO = "CAN_VERIFY_IDENTITY_NO"; // 是否可以实名制

    public static String HB_FILE_SERVICE_URL = "hb_fileServiceUrl"; // 文件服务器地址

    // 一户一档改造的配置
    public static String CLOSELOOP = "CloseLooping";
    /**
     * Kept only in memory and shared by every caller; nothing in this class saves or loads it, so
     * it is empty again after the process restarts.
     */
    public static List<CloseLoopBean.ProcsBean> closeLoopBeanList;
    public static String ISCHECKCLOSELOOP = "isCloseLoop";
    public static String CLOSELOOPV3 = "CloseLoopingV3";
    /**
     * In-memory holder, like closeLoopBeanList; the persisted list is read and written by
     * getCloseLoops and saveCloseLoops instead.
     */
    public  static CloseLoopBeanV2 closeLoopBeanListV2;

    // 新增弹窗配置，是否强制特定字段，1非驻点，2驻点，3新增
    public static String ISCANLICENSENUMBER = "ISCANLICENSENUMBER"; // 营业执照/身份证前两位
    public static String ISCANCUSTOMERNAME = "ISCANCUSTOMERNAME"; //客户名称
    public static String ISCANADDRESSLX = "ISCANADDRESSLX"; // 具体地址/经纬度
    public static String ISCANCONTACT = "ISCANCONTACT"; //联系人
    public static String ISCANBUSINESSLICENSEPHOTO = "ISCANBUSINESSLICENSEPHOTO"; //营业执照照片
    public static String ISCANMANAGER = "ISCANMANAGER"; //法定代表人/负责人
    public static String ISCANXFLX = "ISCANXFLX";


    // 是否使用阿里云对比
    public static String IS_ALIYUN_ID_CARD = "IS_ALIYUN_ID_CARD";
    public static String IS_AJG = "IS_AJG";

    public static String ISCANUPDATACUSTOMERCARD = "canUpdateCustomerCard"; // 可修改  IC卡号
    public static String ISCANSEARCHBYCUSTOMERCARD = "isCanSearchByCustomerCard";
    public static String ISCANUPDATEIDENTITYNO = "isCanUpdateIdentityNo";
    public static String ISCANUPDATECUSTOMERGASPOINT = "CanUpdateCustomerGasPoint";
    public static String ISCANUPDATECUSTOMERPHONE = "CanUpdateCustomerPhone";
    public static String ISCANUPDATECUSTOMERTYPE = "CanUpdateCustomerType";

    // img
    public static String UPLOADIMGCOUNT = "requiredHouseholdInspectionImageCount"; // 入户核查，上传图片张数
    public static String UPLOADIMGCOUNT_RESIDENT = "requiredHouseholdInspectionImageCount_resident"; // 入户核查，上传图片张数
    public static String UPLOADIMGCOUNT_NONRESIDENT = "requiredHouseholdInspectionImageCount_nonresident"; // 入户核查，上传图片张数
    public static String PLEDGE_TYPE_HAS_RENTAND_PLEDGE = "PLEDGE_TYPE_HAS_RENTAND_PLEDGE"; // 是否有租押金和空温权限
    public static String PLEDGE_TYPE_NAME = "PLEDGE_TYPE_NAME"; // 是否抵押
    public static String PLEDGE_TYPE_ID = "PLEDGE_TYPE_ID"; // 是否抵押
    public static String OPERATOR_NAME = "OPERATOR_NAME"; //检查员名字
    public static String OPERATOR_ID = "OPERATOR_ID"; //检查员id
    public static String RESIDENTREQUIREDFILEDS = "RESIDENTREQUIREDFILEDS"; // 是否必填特定字段，1非驻点，2驻点，3新增
    public static String NONRESIDENTREQUIREDFILEDS = "NONRESIDENTREQUIREDFILEDS"; // 是否必填特定字段，1非驻点，2驻点，3新增
    public static String COMPANY_CODE = "COMPANY_CODE"; // 企业码


    /**
     * The context argument is not used; the file is opened through x.app(). Each call replaces the
     * whole stored list under key "VALUE", and commit makes the write finish before the method
     * returns.
     */
    public static void saveCloseLoops(Context context, List<CloseLoopBeanV2.CloseLoopBean> closeLoopList) {
        SharedPreferences sp2 = x.app().getSharedPreferences("CLOSELOOP", Context.MODE_PRIVATE);


        SharedPreferences.Editor editor2 = sp2.edit();
        editor2.putString("VALUE", new Gson().toJson(closeLoopList));
        editor2.commit();
    }

    /**
     * With nothing saved the stored value is the empty string, and Gson returns null for empty
     * input, so callers get null rather than an empty list.
     */
    public static List<CloseLoopBeanV2.CloseLoopBean> getCloseLoops(Context context) {

        // 能读取配置
        String value = x.app().getSharedPreferences("CLOSELOOP", Context.MODE_PRIVATE).getString("VALUE", "");
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // CloseLoopBean objects instead of generic maps.
        return new Gson().fromJson(value, new TypeToken<List<CloseLoopBeanV2.CloseLoopBean>>() {
        }.getType());
    }

    /**
     * Replaces the whole map stored under "recognizeUserMap" in the SIGN file. The result is false
     * only if Gson threw while serialising. apply writes to disk in the background, while a read
     * in this process sees the new value at once.
     */
    public static boolean putSignData(Map<String, String> map) {
        boolean isAddOk = true;
        SharedPreferences.Editor editor = x.app().getSharedPreferences("SIGN", Context.MODE_PRIVATE).edit();
        try {
            editor.putString("recognizeUserMap", new Gson().toJson(map));
        } catch (Exception e) {
            isAddOk = false;
            e.printStackTrace();
        }
        // Runs even after a serialisation failure; in that case nothing was put on the editor, so
        // the old map stays.
        editor.apply();
        return isAddOk;
    }

    /**
     * Looks up one operator code in the stored map. With no map stored, Gson gives null for the
     * empty string and the method returns "". Example: after storing {"A1":"x"}, getSignData("A1")
     * returns "x", and getSignData("B2") returns null from the map lookup.
     */
    public static String getSignData(String operatorcode) {
        String s = x.app().getSharedPreferences("SIGN", Context.MODE_PRIVATE).getString("recognizeUserMap", "");
        // The raw Map.class carries no value type, so Gson chooses the value types itself; string
        // values come back as String.
        Map<String, String> post = new Gson().fromJson(s, Map.class);
        if (post != null) {
            return post.get(operatorcode);
        } else {
            return "";
        }
    }

}
