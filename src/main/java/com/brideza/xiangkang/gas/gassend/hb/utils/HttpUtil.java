/*
 * Builds the payloads that the delivery screens send to the server, and turns server JSON back
 * into bean objects. Responses go through AnalayJson, where an integer type constant picks which
 * bean wraps the parsed map. Outgoing delivery records are built in one of three forms: nested
 * maps serialized by JSONUtil, a raw map, or SaveDeliveryRequestModel/SaveDeliveryRequestModel2
 * objects. The two model builders also fill their head with operator values read from SPForHBUtil.
 * The second SendJsonData overload and both model builders pass coordinates through
 * setLocationValue. Every builder except the employee/truck overload puts "unknown" in place of a
 * missing address.
 */
package com.brideza.xiangkang.gas.gassend.hb.utils;

import android.text.TextUtils;

import com.brideza.xiangkang.gas.gassend.hb.bean.Carrier;
import com.brideza.xiangkang.gas.gassend.hb.bean.Cylinders;
import com.brideza.xiangkang.gas.gassend.hb.bean.Employee;
import com.brideza.xiangkang.gas.gassend.hb.bean.GasCylinderBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.JhyEmployee;
import com.brideza.xiangkang.gas.gassend.hb.bean.LocalMedia;
import com.brideza.xiangkang.gas.gassend.hb.bean.Location;
import com.brideza.xiangkang.gas.gassend.hb.bean.OutCylinInfo;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestCustomerSFBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.Safety;
import com.brideza.xiangkang.gas.gassend.hb.bean.SaveDeliveryBarcodeModel;
import com.brideza.xiangkang.gas.gassend.hb.bean.SaveDeliveryBarcodeModel2;
import com.brideza.xiangkang.gas.gassend.hb.bean.SaveDeliveryHeadModel;
import com.brideza.xiangkang.gas.gassend.hb.bean.SaveDeliveryRequestModel;
import com.brideza.xiangkang.gas.gassend.hb.bean.SaveDeliveryRequestModel2;
import com.brideza.xiangkang.gas.gassend.hb.bean.Track;
import com.brideza.xiangkang.gas.gassend.hb.bean.UserInfo;
import com.brideza.xiangkang.gas.gassend.hb.bean.Worker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class HttpUtil {
    public static final String PREFIX_HTTP = "http";
    /**
     * Type codes passed to AnalayJson; each code selects which bean is built from the parsed map.
     */
    public static final int PASSPORT = 1;// 登录
    public static final int EMPLOYEE = 2;// 四合一
    public static final int CYLINDER = 3;// 气瓶库存
    public static final int SEND = 4;// 送气数据
    public static final int CARRIER = 5;// 配送员列表
    public static final int TRACK = 6;// 轨迹
    public static final int USERINFO = 7;// 用户信息
    public static final int JHYEMPLOYEE = 8;// 速灌四合一
    private static final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// set the format
    /**
     * Written by the list-based SendJsonData on each call; because it is static, every call
     * overwrites the same value.
     */
    private static String nowTime;
    /**
     * Public mutable statics shared by every caller of this class; nothing in this class writes
     * them.
     */
    public static int StatusCode;// 服务器返回切状态码
    public static String StatusMsg = "";// 服务器返回的提示
    public static String StatusResult = "";// 服务器返回的数据
    /**
     * The base address strings are public and non-final, so any caller can reassign them at run
     * time.
     */
    public static String ZJRQ_URL="http://prod.example/qpps/";// 远程正式环境地址
    public static String SZRQ_URL="http://test.example/qpps/";// 远程测试环境地址
    public static String LOCAL_URL="http://192.168.2.208/qpps/";
    public static String ZHRQ_URL="";
    public static String LOCAL_UR1L="http://192.168.2.208:81/qpps/";
    public static String LOCAL_UR2L="http://192.168.2.209/qpps/";
    public static String configURL="http://192.168.2.207:11111";

    public static Object AnalayJson(int type, String json) {
        // Parses once, and every branch reuses this map. SEND and any unknown code return the map
        // unwrapped, so callers must cast the Object to the type that matches the code they
        // passed.
        Map<String, Object> jsonMap = JSONUtil.getMapFromJson(json);

        Object finalResult;
        switch (type) {
            case HttpUtil.PASSPORT:
                finalResult = new Worker(jsonMap);
                break;
            case HttpUtil.EMPLOYEE:
                finalResult = new Employee(jsonMap);
                break;
            case HttpUtil.CYLINDER:
                finalResult = new Cylinders(jsonMap);
                break;
            case HttpUtil.SEND:
                finalResult = jsonMap;
                break;
            case HttpUtil.CARRIER:
                finalResult = new Carrier(jsonMap);
                break;
            case HttpUtil.TRACK:
                finalResult = new Track(jsonMap);
                break;
            case HttpUtil.USERINFO:
                finalResult = new UserInfo(jsonMap);
                break;
            case HttpUtil.JHYEMPLOYEE:
                finalResult = new JhyEmployee(jsonMap);
                break;
            default:
                finalResult = jsonMap;
                break;
        }
        return finalResult;
    }

    //--------------------------准备上传的json--------------------------
    // 发送下账数据
    public static String SendJsonData(String customerId, String weighPicture, String makeupWeigh, String makeupMoney, Location location, Safety safety,
                                      List<String> userRecyclelist,
                                      List<String> userExchangelist, List<String> sending) {
        // The top-level HashMap has no defined key order; the nested sections use TreeMap, which
        // keeps their keys sorted.
        Map<String, Object> userMap = new HashMap<>();
        // The timestamp comes from the device clock at build time, not from a parameter, formatted
        // as year-month-day hour:minute:second by the shared df.
        nowTime = String.valueOf(df.format(new Date()));
        //先存放四合一下账信息
        userMap.put("deleveryTime", nowTime);//下账时间
        userMap.put("customerId", customerId);//客户ID
        userMap.put("weight", makeupWeigh);
        userMap.put("money", makeupMoney);

        //开始 存放location信息
        Map<String, Object> locationMap = new TreeMap<>();
        locationMap.put("latitude", location.getLatitude());
        locationMap.put("longitude", location.getLongitude());
        // A null address becomes the literal "unknown", so the position key is always present.
        if (location.getAddress() != null) {
            locationMap.put("position", location.getAddress());
        } else {
            locationMap.put("position", "unknown");
        }
        userMap.put("location", locationMap);

        //开始存放安检Safety信息
        Map<String, Object> safetyMap = new TreeMap<>();
        safetyMap.put("checkLeakResult", safety.getCheckLeakResult());//肥皂水查漏,0=显示正常,1=显示不正常
        safetyMap.put("packageIntact", safety.getPackageIntact());//包装是否完好,0=不完好,1=完好
        safetyMap.put("checkCylinderNo", safety.getCheckCylinderNo());//二物对码,0=不对码,1=对码
        safetyMap.put("installCylinder", safety.getInstallCylinder());//安装钢瓶,0=未进行操作,1=进行操作
        safetyMap.put("firingDebugged", safety.getFiringDebugged());//点火调试,0=不能点燃,1=正常点燃
        safetyMap.put("explainComplete", safety.getExplainComplete());//讲解是否完成,0=未告知,1=完成
        safetyMap.put("surveyContentment", safety.getSurveyContentment());//满意度调查,0=不满意,1=满意
        safetyMap.put("employeeSignature", safety.getEmployeeSignature());//客户签名图片
        userMap.put("operation", safetyMap);


        //上传气瓶回收数据
        Map<String, Object> recover = new TreeMap<>();//瓶码-气瓶大小-气瓶类型-重量

        // Each entry is split on either ':' or '-', so "A01:5-1-14.5" gives barcode A01, type 5,
        // storageType 1 and weight 14.5. An entry with fewer than four parts throws
        // ArrayIndexOutOfBoundsException.
        for (String s : userRecyclelist) {
            Map<String, Object> userNumberMap = new TreeMap<>();
            String[] split = s.split(":|-");// 1.瓶码
            userNumberMap.put("type", split[1]);
            userNumberMap.put("storageType", split[2]);
            userNumberMap.put("weight", split[3]);
            recover.put(split[0], userNumberMap);
        }
        // Exchange entries go into the same recover map as recycled ones, so a barcode present in
        // both lists keeps the exchange entry's values.
        for (String s : userExchangelist) {
            Map<String, Object> userNumberMap = new TreeMap<>();
            String[] split = s.split(":|-");// 1.瓶码
            userNumberMap.put("type", split[1]);
            userNumberMap.put("storageType", split[2]);
            userNumberMap.put("weight", split[3]);
            recover.put(split[0], userNumberMap);
        }
        userMap.put("recover", recover);

        //开始存放送气数据
        Map<String, Object> sendingMap = new TreeMap<>();
        sendingMap.put("total", sending.size());// 送气总数
        Map<String, Object> barcodeMap = new TreeMap<>();// 瓶码:气瓶大小:重
        // Sending entries have three parts: "B07:2-15.0" maps barcode B07 to storageType 2 and
        // weight 15.0.
        for (String s : sending) {
            Map<String, Object> userNumberMap = new TreeMap<>();
            String[] split = s.split(":|-");// 1.瓶码
            userNumberMap.put("storageType", split[1]);
            userNumberMap.put("weight", split[2]);
            barcodeMap.put(split[0], userNumberMap);
        }
        sendingMap.put("barcode", barcodeMap);
        userMap.put("sending", sendingMap);
        // Prints the payload to standard output; the same serialization is then returned.
        System.out.print("-------" + JSONUtil.toJson(userMap));
        return JSONUtil.toJson(userMap);
    }

    // 发送下账数据
    public static Map<String,Object> SendJsonData(String SignUrl,String customerId, String customerGuid, String weighPicture, String makeupWeigh, String makeupMoney, Location location,
                                       List<GasCylinderBean> sending,String deliveryTime) {
        // Unlike the string overload, this returns the map itself, so the caller decides how to
        // serialize it. Its key names (deliveryTime, totalWeight, totalMoney, SignUrl) differ from
        // the first overload's.
        Map<String, Object> userMap = new HashMap<>();
        //先存放四合一下账信息
        userMap.put("deliveryTime", deliveryTime);// 下账时间
        userMap.put("customerId", customerId);// 客户ID
        userMap.put("totalWeight", makeupWeigh);
        userMap.put("totalMoney", makeupMoney);
        userMap.put("customerGuid", customerGuid);// 客户GUID
        userMap.put("SignUrl",SignUrl );// 顾客签名

        //开始 存放location信息
        Map<String, Object> locationMap = new TreeMap<>();
        // Coordinates pass through setLocationValue, so the no-fix sentinel is sent as "0".
        locationMap.put("latitude", setLocationValue(location.getLatitude()));
        locationMap.put("longitude", setLocationValue(location.getLongitude()));
        if (location.getAddress() != null) {
            locationMap.put("position", location.getAddress());
        } else {
            locationMap.put("position", "unknown");
        }
        userMap.put("location", locationMap);

        //上传气瓶回收数据
        Map<String, Object> recover = new TreeMap<>();// 瓶码-气瓶大小-气瓶类型-重量
        Map<String, Object> sendingMap = new TreeMap<>();

        // Sorts cylinders by gasType: 1 goes to sending, keyed by barcode, and every other value
        // goes to recover with an extra type field. A barcode repeated within one section keeps
        // the later cylinder.
        for (GasCylinderBean cylinInfo : sending) {
            Map<String, Object> cylinderMap = new TreeMap<>();
            if (cylinInfo.getGasType() == 1) {
                cylinderMap.put("kind", cylinInfo.getType());// 气瓶大小
                cylinderMap.put("weight", cylinInfo.getWeight());
                cylinderMap.put("optDate", cylinInfo.getOptDate());
                sendingMap.put(cylinInfo.getBarcode(), cylinderMap);
            } else {
                // gasType 2 is reported as type 1; any other value other than 1, for example 3, is
                // sent unchanged.
                cylinderMap.put("type", cylinInfo.getGasType() == 2 ? 1 : cylinInfo.getGasType());
                cylinderMap.put("kind", cylinInfo.getType());
                cylinderMap.put("weight", cylinInfo.getWeight());
                cylinderMap.put("optDate", cylinInfo.getOptDate());
                recover.put(cylinInfo.getBarcode(), cylinderMap);
            }
        }

        userMap.put("recover", recover);
        //开始存放送气数据
        userMap.put("sending", sendingMap);
        return userMap;
    }
    // 发送下账数据
    public static SaveDeliveryRequestModel SendJsonData2(String SignUrl, String customerGuid, String customerId, String useGasAddress, String makeupWeigh, String makeupMoney, boolean articleProvided,String Remark,
                                                List<LocalMedia> photos, Location location,
                                                List<GasCylinderBean> sending, String deliveryTime) {
        // Builds a typed request: one SaveDeliveryBarcodeModel per cylinder, plus one head holding
        // operator, customer, totals, location, signature and photo data.
        SaveDeliveryRequestModel model = new SaveDeliveryRequestModel();

        List<SaveDeliveryBarcodeModel> barcodeModels = new ArrayList<>();
        for (GasCylinderBean cylinderBean : sending) {
            SaveDeliveryBarcodeModel barcodeModel = new SaveDeliveryBarcodeModel();
            String barcode = cylinderBean.getBarcode();
            if (TextUtils.isEmpty(barcode)) {
                barcodeModel.setBarcode("");
                barcodeModel.setErrorCode(0);
            } else {
                // 瓶码@错误码
                String[] split = barcode.split("@");
                // A barcode of "A123@5" yields barcode A123 and errorCode 5. A plain "A123" has no
                // second part, so split[1] throws and errorCode falls back to 0; a non-numeric
                // code also falls back to 0.
                try {
                    barcodeModel.setBarcode(split[0]);
                } catch (Exception e) {
                    barcodeModel.setBarcode("");
                }
                try {
                    barcodeModel.setErrorCode(Integer.parseInt(split[1]));
                } catch (Exception e) {
                    barcodeModel.setErrorCode(0);
                }
            }
            barcodeModel.setOptDate(cylinderBean.getOptDate());
            // A weight that is null or not a number is sent as 0.
            try {
                barcodeModel.setWeight(Double.parseDouble(cylinderBean.getWeight()));
            } catch (Exception e) {
                barcodeModel.setWeight(0D);
            }

            // gasType 1 marks a full cylinder going to the customer, 2 a full cylinder not going
            // to the customer, and any other value an empty cylinder not going to the customer.
            if (cylinderBean.getGasType() == 1) {
                barcodeModel.setEmpty(false);
                barcodeModel.setToCustomer(true);
            } else if(cylinderBean.getGasType() == 2){
                barcodeModel.setEmpty(false);
                barcodeModel.setToCustomer(false);
            }else{// 其他瓶码
                barcodeModel.setEmpty(true);
                barcodeModel.setToCustomer(false);
            }

            barcodeModels.add(barcodeModel);
        }


        // The head is filled after the barcodes, so an exception in a head step discards the whole
        // model.
        SaveDeliveryHeadModel headModel = new SaveDeliveryHeadModel();
        // Operator id, code, owner and owner type come from the values saved in SPForHBUtil, not
        // from parameters.
        headModel.setOperatorId(SPForHBUtil.getInstance().getString(SPForHBUtil.HB_INSPECTORID));
        headModel.setOperatorCode(SPForHBUtil.getInstance().getString(SPForHBUtil.HB_WORKERCODE));
        headModel.setBelongTo(SPForHBUtil.getInstance()
                .getString(SPForHBUtil.HB_BELONG));
        // An owner type that is missing or not an integer is skipped, which leaves the head
        // model's default value.
        try {
            headModel.setBelongToType(Integer.parseInt(SPForHBUtil.getInstance().getString(SPForHBUtil.HB_BELONGTOTYPE)));
        } catch (Exception e) {
        }
        headModel.setCustomerId(customerId);
        headModel.setCustomerCode(customerGuid);
        // Totals that cannot be parsed fall back to 0.
        try {
            headModel.setTotalWeight(Double.parseDouble(makeupWeigh));
        } catch (Exception e) {
            headModel.setTotalWeight(0D);
        }
        try {
            headModel.setTotalMoney(Double.parseDouble(makeupMoney));
        } catch (Exception e) {
            headModel.setTotalMoney(0D);
        }
        // These lines have no try: a coordinate string that is not numeric throws
        // NumberFormatException out of this method, and a null one fails inside setLocationValue.
        headModel.setLatitude(Double.parseDouble(setLocationValue(location.getLatitude())));
        headModel.setLongitude(Double.parseDouble(setLocationValue(location.getLongitude())));
        if (location.getAddress() != null) {
            headModel.setPosition(location.getAddress());
        } else {
            headModel.setPosition("unknown");
        }
        headModel.setUseGasAddress(useGasAddress);
        headModel.setSignUrl(SignUrl);
        headModel.setDeliveryTime(deliveryTime);
        headModel.setArticleProvided(articleProvided);
        headModel.setRemark(Remark);
        // Adds only photos whose status is a string starting with "http".
        setHeadModelImagesUrls(headModel, photos);

        model.setHead(headModel);
        model.setBarcodes(barcodeModels);
        return model;
    }
    /**
     * 设置photoUrls
     */
    private static void setHeadModelImagesUrls(SaveDeliveryHeadModel headModel, List<LocalMedia> photos) {
        // A null list leaves imageUrls untouched.
        if (photos == null) return;
        List<String> photoUrls = new ArrayList<>();
        for (LocalMedia photo : photos) {
            String path = photo.getStatus();
            // The check is on the status string: entries starting with "http" are kept, and empty
            // or other values are dropped.
            if (!TextUtils.isEmpty(path) && path.startsWith(PREFIX_HTTP)) {
                photoUrls.add(path);
            }
        }
        // When no entry qualifies, imageUrls is never set, so the head keeps its default rather
        // than receiving an empty list.
        if (photoUrls.size() > 0) {
            headModel.setImageUrls(photoUrls);
        }
    }

    // 发送换气数据2
    public static SaveDeliveryRequestModel2 SendJsonData3(String SignUrl,String belongTo, String customerGuid, String customerId, String useGasAddress, String makeupWeigh, String makeupMoney, Location location,
                                                          List<RequestCustomerSFBean> sending, String deliveryTime) {
        // Uses the same head layout as SendJsonData2, but the barcode fields are copied as already
        // prepared on each RequestCustomerSFBean, with no parsing and no gasType mapping.
        SaveDeliveryRequestModel2 model = new SaveDeliveryRequestModel2();

        List<SaveDeliveryBarcodeModel2> barcodeModels = new ArrayList<>();
        for (RequestCustomerSFBean cylinInfo : sending) {
            SaveDeliveryBarcodeModel2 barcodeModel = new SaveDeliveryBarcodeModel2();
            barcodeModel.setBarcode(cylinInfo.getBarcode());
            barcodeModel.setOptDate(cylinInfo.getOptDate());
            barcodeModel.setWeight(cylinInfo.getWeight());
            barcodeModel.setEmpty(cylinInfo.isEmpty());
            barcodeModel.setToCustomer(cylinInfo.isToCustomer());
            barcodeModel.setErrorCode(cylinInfo.getErrorCode());
            barcodeModels.add(barcodeModel);
        }


        SaveDeliveryHeadModel headModel = new SaveDeliveryHeadModel();
        // Only the operator id comes from SPForHBUtil. The owner comes from the belongTo argument
        // and the owner type is fixed at 2. Operator code, article flag, remark and photos are not
        // set here.
        headModel.setOperatorId(SPForHBUtil.getInstance().getString(SPForHBUtil.HB_INSPECTORID));
        headModel.setBelongTo(belongTo);// 归属
        try {
            headModel.setBelongToType(2);// 设置为中转
        } catch (Exception e) {
        }
        headModel.setCustomerId(customerId);
        headModel.setCustomerCode(customerGuid);
        try {
            headModel.setTotalWeight(Double.parseDouble(makeupWeigh));
        } catch (Exception e) {
            headModel.setTotalWeight(0D);
        }
        try {
            headModel.setTotalMoney(Double.parseDouble(makeupMoney));
        } catch (Exception e) {
            headModel.setTotalMoney(0D);
        }
        headModel.setLatitude(Double.parseDouble(setLocationValue(location.getLatitude())));
        headModel.setLongitude(Double.parseDouble(setLocationValue(location.getLongitude())));
        if (location.getAddress() != null) {
            headModel.setPosition(location.getAddress());
        } else {
            headModel.setPosition("unknown");
        }
        headModel.setUseGasAddress(useGasAddress);
        headModel.setSignUrl(SignUrl);
        headModel.setDeliveryTime(deliveryTime);

        model.setHead(headModel);
        model.setBarcodes(barcodeModels);
        return model;
    }

    /**
     * 4.9E-324 (Double.MIN_VALUE) 表示没有有效坐标，改为 "0"
     */
    private static String setLocationValue(String str) {
        // Matches only this exact text form; any other value, including "0.0", passes through
        // unchanged, and a null argument throws NullPointerException.
        return str.equals("4.9E-324") ? "0" : str;
    }


    /**
     * Records employee, truck and receipt ids and passes the address through even when it is null.
     * From Safety it includes only the leak check and the signature. Recover and sending are
     * placed into the payload as given.
     */
    public static String SendJsonData(String worker, String number, String requestNo, Location location, Safety safety, String[] userRecyclelist, Map<String, Object> sending) {
        Map<String, Object> userMap = new HashMap<>();
        //先存放气瓶下账信息
        userMap.put("employeeId", worker);
        userMap.put("truckId", number);
        userMap.put("receiptId", requestNo);

        //开始存放location信息
        Map<String, Object> locationMap = new TreeMap<>();
        locationMap.put("latitude", location.getLatitude());
        locationMap.put("longitude", location.getLongitude());
        locationMap.put("position", location.getAddress());
        userMap.put("location", locationMap);

        //开始存放安检Safety信息
        Map<String, Object> safetyMap = new TreeMap<>();
        safetyMap.put("checkLeakResult", safety.getCheckLeakResult());//肥皂水查漏
        safetyMap.put("employeeSignature", safety.getEmployeeSignature());//客户签名
        userMap.put("operation", safetyMap);

        //上传回收数据
        userMap.put("recover", userRecyclelist);

        //开始存放送气数据
        userMap.put("sending", sending);
        return JSONUtil.toJson(userMap);
    }


    /**
     * Maps each cylinder code to its time and serializes the result. A repeated code keeps the
     * last time, and an empty list serializes an empty map.
     */
    public static String SendOutCylinData(List<OutCylinInfo> cylinInfoList) {
        Map<String, Object> userMap = new HashMap<>();
        for (OutCylinInfo cylininfo : cylinInfoList) {
            userMap.put(cylininfo.getCode(), cylininfo.getTime());//气瓶编码：气瓶下票时间
        }
        return JSONUtil.toJson(userMap);
    }
}
