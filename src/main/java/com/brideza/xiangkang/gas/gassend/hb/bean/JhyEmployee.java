/*
 * Holds one customer record (names, contacts, phones, codes, contract and ID-card data) and builds
 * it from an ID-card read, a loosely typed map, a creation bean or a query bean. Each constructor
 * fills a different set of fields with its own defaults, so the same field can end up null, "" or
 * the text "null" depending on how the object was built. The map constructor also parses a nested
 * JSON string into the inner lastDeliveryInfo record, which turns a barcode JSON object into a
 * list of strings. Getters and setters pass values through unchanged, except that getType maps an
 * empty type to "0".
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import com.brideza.xiangkang.gas.gassend.hb.utils.JSONUtil;
import com.yunmai.android.vo.IDCard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Vector;

/*
 * 配送商实体类
 */
public class JhyEmployee implements Serializable {
    private List<String> businessLicensePhotoUrl;// 营业执照图片URL
    private String id;// 编号（ID）
    private String name;// 配送商名称
    private String address;// 详细地址
    /**
     * Starts as "" rather than null so getType can call equals on it; a constructor that never
     * sets the type leaves an object that reports "0".
     */
    private String type = "";// 气源类型
    private String remark;// 备注
    private String manager;// 管理员
    private String contacter;// 联系人
    private String phone1;// 电话1
    private String phone2;// 电话2
    private String phone3;// 电话3
    /**
     * The map constructor reads this from the key "saaSCode", with a lower-case s.
     */
    private String SaaSCode;//SAAS编码
    private String governAddressCode;// 政企地址编码
    private String customerId;
    private String companyName;
    private String licenseNumber;
    private String contractEndDate;
    private String gasUsagePoint;//用气点性质

    public String getGasUsagePoint() {
        return gasUsagePoint;
    }

    public void setGasUsagePoint(String gasUsagePoint) {
        this.gasUsagePoint = gasUsagePoint;
    }

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public boolean isContractExpiried() {
        return isContractExpiried;
    }

    public int getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(int subCategory) {
        this.subCategory = subCategory;
    }

    public void setContractExpiried(boolean contractExpiried) {
        isContractExpiried = contractExpiried;
    }

    private String contractNo;//合同编号
    /**
     * Left false by the no-argument and ID-card constructors; the map constructor defaults it to
     * true instead, and the bean constructors derive it as described there.
     */
    private boolean isContractExpiried;//合同是否过期
    private String townCode;
    private String townName;
    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    private String lastHouseholdInspectionTime;//最近一次家访时间
    /**
     * Only the QueryCustomerBean constructors copy this; they reset it to 0 when the copy fails.
     */
    private int householdInspectionOverDay;//超过多长时间


    private String stationName;//营业部名字

    public String getTownCode() {
        return townCode;
    }

    public void setTownCode(String townCode) {
        this.townCode = townCode;
    }

    public String getTownName() {
        return townName;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }

    /**
     * Only the map constructor creates this record; the other constructors leave it null until
     * setLastInfo is called.
     */
    private lastDeliveryInfo lastInfo;
    /**
     * The ID-card constructors store the card number both here and in id, so the two start out
     * equal.
     */
    private String identityCard;
    /**
     * Set to -1 whenever a source value can't be read: a subCategory map entry that fails to
     * parse, or any exception in the bean constructors.
     */
    private int subCategory;

    /**
     * 构造方法，创建默认对象
     */
    public JhyEmployee() {

    }

    /**
     * 构造方法，传入身份证对象创建对象
     */
    public JhyEmployee(IDCard idCard) {
        // checkData turns a null card field into "", so id, identityCard, name and address are
        // never null after this constructor.
        id = checkData(idCard.getCardNo());
        identityCard = id;
        name = checkData(idCard.getName());
        address = checkData(idCard.getAddress());
    }
    /**
     * Same mapping as the IDCard constructor, with the number taken from getNum instead of
     * getCardNo.
     */
    public JhyEmployee(AliyunIdCardBean idCard) {
        id = checkData(idCard.getNum());
        identityCard = id;
        name = checkData(idCard.getName());
        address = checkData(idCard.getAddress());
    }

    /**
     * 构造方法，传入一个Map集合创建对象
     */
    public JhyEmployee(Map<String, Object> map) {
        // A null or empty map leaves every field at its default (type "", subCategory 0,
        // isContractExpiried false, lastInfo null). For a non-empty map, each key read with a
        // direct toString must map to a non-null value, or a NullPointerException leaves the
        // constructor; only subCategory, licenseNumber, gasUsagePoint, contractNo,
        // isContractExpiried, towncode and townname are allowed to be absent.
        if (map != null && map.size() != 0) {
            id = map.get("id").toString();
            name = map.get("name").toString();
            try {
                // A missing key or unparsable text such as "abc" or " 12" (parseInt does not trim)
                // gives -1; "12" gives 12.
                subCategory = Integer.parseInt(map.get("subCategory").toString());
            } catch (Exception e) {
                subCategory = -1;
            }
            address = map.get("address").toString();
            contacter = map.get("contacter").toString();
            setType(map.get("type").toString());
            setManager(map.get("manager").toString());
            phone1 = map.get("phone1").toString();
            phone2 = map.get("phone2").toString();
            phone3 = map.get("phone3").toString();
            customerId = map.get("customerId").toString();
            SaaSCode =map.get("saaSCode").toString();
            remark = map.get("remark").toString();
            governAddressCode=map.get("governAddressCode").toString();
            // The text "null" is stored as ""; this comparison is case-sensitive, unlike the
            // contractNo check below.
            if ((map.get("idCardNo").toString()).equals("null")){
                identityCard = "";
            }else {
                identityCard = map.get("idCardNo").toString();
            }

            companyName = map.get("companyName").toString();//合同公司

            // An absent licenseNumber becomes "", while a present one is kept as its text.
            if (map.get("licenseNumber")==null){
                licenseNumber = "";//统一信用代码
            }else {
                licenseNumber = map.get("licenseNumber").toString();//统一信用代码
            }

            contractEndDate = map.get("contractEndDate").toString();//到期时间
            // The value is itself JSON text; if getMapFromJson returns null an empty map is passed
            // instead, so lastInfo is still created, and its string fields then read "null"
            // because of how lastDeliveryInfo concatenates.
            Map<String, Object> deliveryMap = JSONUtil.getMapFromJson(map.get("lastDeliveryInfo").toString());
            lastInfo = new lastDeliveryInfo(deliveryMap != null ? deliveryMap : new HashMap<String, Object>());//历史配送记录

            // Left null when the key is absent, unlike contractNo, which falls back to "".
            if (map.get("gasUsagePoint") != null) {
                gasUsagePoint = map.get("gasUsagePoint").toString();
            }

            // An absent key, or the text "null" in any letter case such as "NULL", gives "";
            // anything else is kept as it is.
            if (map.get("contractNo") == null || "null".equalsIgnoreCase(map.get("contractNo").toString())) {
                contractNo = "";
            } else {
                contractNo = map.get("contractNo").toString();
            }
            // Defaults to expired when the key is absent; when it is present only the text "1"
            // means expired, so "0", "true" or "2" all give false.
            isContractExpiried = true;
            if (map.get("isContractExpiried") != null) {
                try {
                    isContractExpiried = "1".equals(map.get("isContractExpiried").toString());
                } catch (Exception e) {
                    isContractExpiried = true;
                }
            }

            // These keys are all lower-case ("towncode", "townname"), unlike the field names;
            // absent keys leave the fields null.
            if (map.get("towncode") != null) {
                townCode = map.get("towncode").toString();
            }
            if (map.get("townname") != null) {
                townName = map.get("townname").toString();
            }
        }
    }

    /**
     * Null becomes "", any other object its toString, so a Long card number 123 gives "123".
     */
    private String checkData(Object obj) {
        if (obj == null)
            return "";
        return obj.toString();
    }

    /**
     * id and customerId come from the arguments and everything else from cb; companyName,
     * contractEndDate, townCode, townName, the inspection fields, stationName and lastInfo are not
     * set here. isContractExpiried is false when the copy succeeds.
     */
    public JhyEmployee(String id, String customerId, CreateCustomerBean cb) {
        this.id = id;
        // If cb is null or any getter throws, the catch replaces the copied fields with ""
        // (subCategory -1, an empty photo list, isContractExpiried true), discarding values copied
        // before the failure; id keeps the passed value because it is assigned before the try.
        try {
            businessLicensePhotoUrl = cb.getBusinessLicensePhotoUrl();
            name = cb.getName();
            subCategory = cb.getSubCategory();
            address = cb.getAddress();
            type = String.valueOf(cb.getType());
            manager = cb.getManager();
            contacter = cb.getContacter();
            phone1 = cb.getPhone1();
            phone2 = cb.getPhone2();
            phone3 = cb.getPhone3();
            remark = cb.getRemark();
            SaaSCode = cb.getSaaSCode();
            governAddressCode = cb.getGovernAddressCode();
            this.customerId = customerId;
            licenseNumber = cb.getLicenseNumber();
            identityCard = cb.getIdCardNo();
            gasUsagePoint = cb.getGasUsagePoint();
            contractNo = cb.getContractNo();
            isContractExpiried = false;
        } catch (Exception e) {
            e.printStackTrace();
            businessLicensePhotoUrl = new ArrayList<>();
            name = "";
            subCategory = -1;
            address = "";
            type = "";
            manager = "";
            contacter = "";
            phone1 = "";
            phone2 = "";
            phone3 = "";
            SaaSCode = "";
            governAddressCode = "";
            this.customerId = "";
            identityCard = "";
            gasUsagePoint = "";
            licenseNumber = "";
            contractNo = "";
            remark = "";
            isContractExpiried = true;
        }
    }

    /**
     * Copies every field, including town, inspection and station data, from the query bean; the
     * int from getIsContractExpiried maps 0 to false and any other value to true, so 2 gives true.
     */
    public JhyEmployee(QueryCustomerBean bean) {
        // On any exception the catch overwrites the fields with empty defaults (subCategory -1,
        // householdInspectionOverDay 0, isContractExpiried true); id, companyName and
        // contractEndDate are not reset and keep whatever was assigned before the failure, or null
        // if nothing was.
        try {
            businessLicensePhotoUrl = bean.getBusinessLicensePhotoUrl();
            id = bean.getId();
            name = bean.getName();
            subCategory = bean.getSubCategory();
            address = bean.getAddress();
            type = String.valueOf(bean.getType());
            manager = bean.getManager();
            contacter = bean.getContacter();
            phone1 = bean.getPhone1();
            phone2 = bean.getPhone2();
            phone3 = bean.getPhone3();
            SaaSCode = bean.getSaaSCode();
            governAddressCode = bean.getGovernAddressCode();
            customerId = bean.getCustomerId();
            companyName = bean.getCompanyName();
            licenseNumber = bean.getLicenseNumber();
            contractEndDate = bean.getContractEndDate();
            identityCard = bean.getIdCardNo();
            gasUsagePoint = bean.getGasUsagePoint();
            contractNo = bean.getContractNo();
            isContractExpiried = bean.getIsContractExpiried() != 0;
            townCode = bean.getTowncode();
            townName = bean.getTownname();
            remark = bean.getRemark();
            lastHouseholdInspectionTime = bean.getLastHouseholdInspectionTime();
            householdInspectionOverDay = bean.getHouseholdInspectionOverDay();
            stationName = bean.getStationName();
        } catch (Exception e) {
            e.printStackTrace();
            businessLicensePhotoUrl = new ArrayList<>();
            name = "";
            subCategory = -1;
            address = "";
            type = "";
            manager = "";
            contacter = "";
            phone1 = "";
            phone2 = "";
            phone3 = "";
            SaaSCode = "";
            governAddressCode = "";
            customerId = "";
            identityCard = "";
            gasUsagePoint = "";
            licenseNumber = "";
            contractNo = "";
            isContractExpiried = true;
            townCode = "";
            townName = "";
            remark = "";
            lastHouseholdInspectionTime = "";
            householdInspectionOverDay = 0;
            stationName = "";
        }
    }

    /**
     * Differs from the single-argument constructor in taking id from getSaaSCode, so id and
     * SaaSCode hold the same value, and in not copying stationName; its catch block leaves
     * stationName untouched as well.
     */
    public JhyEmployee(QueryCustomerBean bean,int index) {
        try {
            businessLicensePhotoUrl = bean.getBusinessLicensePhotoUrl();
            id = bean.getSaaSCode();
            name = bean.getName();
            subCategory = bean.getSubCategory();
            address = bean.getAddress();
            type = String.valueOf(bean.getType());
            manager = bean.getManager();
            contacter = bean.getContacter();
            phone1 = bean.getPhone1();
            phone2 = bean.getPhone2();
            phone3 = bean.getPhone3();
            SaaSCode = bean.getSaaSCode();
            governAddressCode = bean.getGovernAddressCode();
            customerId = bean.getCustomerId();
            companyName = bean.getCompanyName();
            licenseNumber = bean.getLicenseNumber();
            contractEndDate = bean.getContractEndDate();
            identityCard = bean.getIdCardNo();
            gasUsagePoint = bean.getGasUsagePoint();
            contractNo = bean.getContractNo();
            isContractExpiried = bean.getIsContractExpiried() != 0;
            townCode = bean.getTowncode();
            townName = bean.getTownname();
            remark = bean.getRemark();
            lastHouseholdInspectionTime = bean.getLastHouseholdInspectionTime();
            householdInspectionOverDay = bean.getHouseholdInspectionOverDay();
        } catch (Exception e) {
            e.printStackTrace();
            businessLicensePhotoUrl = new ArrayList<>();
            name = "";
            subCategory = -1;
            address = "";
            type = "";
            manager = "";
            contacter = "";
            phone1 = "";
            phone2 = "";
            phone3 = "";
            SaaSCode = "";
            governAddressCode = "";
            customerId = "";
            identityCard = "";
            gasUsagePoint = "";
            licenseNumber = "";
            contractNo = "";
            isContractExpiried = true;
            townCode = "";
            townName = "";
            remark = "";
            lastHouseholdInspectionTime = "";
            householdInspectionOverDay = 0;
        }
    }

    /**
     * A non-static inner class, so each instance holds a reference to its enclosing JhyEmployee,
     * and serializing it also serializes that outer object.
     */
    public class lastDeliveryInfo implements Serializable {

        private String receiptId;
        private String station;
        private String userName;
        private String sendTime;
        private String uploadTime;
        private List<String> anzhuang;

        private List<String> beiyong;

        /**
         * Each string field is built by concatenating "" with the map value, so a missing key
         * gives the text "null" rather than null; the getters' null checks only matter after a
         * setter has been called with null.
         */
        public lastDeliveryInfo(Map<String, Object> map) {
            receiptId = "" + map.get("receiptId");
            station = "" + map.get("station");
            userName = "" + map.get("userName");
            sendTime = "" + map.get("sendTime");
            uploadTime = "" + map.get("uploadTime");

            // Both lists are created before the barcode parse, so they are non-null even when the
            // constructor returns early.
            anzhuang = new Vector<String>();
            beiyong = new Vector<String>();
            // A missing barcode key is passed on as the text "null"; when getMapFromJson returns
            // null the lists stay empty.
            Map<String, Object> tempMap = JSONUtil.getMapFromJson("" + map.get("barcode"));
            if (tempMap == null)
                return;
            Iterator<Entry<String, Object>> it = tempMap.entrySet().iterator();
            Entry<String, Object> tempEntry;
            while (it.hasNext()) {
                tempEntry = it.next();
                // Key and value are joined with no separator, so an entry "A01" → 3 is stored as
                // "A013"; the order follows the iteration order of the map that JSONUtil returns.
                anzhuang.add(tempEntry.getKey() + tempEntry.getValue());
            }
        }

        /**
         * @return receiptId
         */
        public String getReceiptId() {
            // Maps a null field to "", which only happens after setReceiptId(null), since the
            // constructor never stores null.
            return receiptId == null ? "" : receiptId;
        }

        public void setReceiptId(String receiptId) {
            this.receiptId = receiptId;
        }

        public String getStation() {
            return station == null ? "" : station;
        }

        public void setStation(String station) {
            this.station = station;
        }

        public String getUserName() {
            return userName == null ? "" : userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getSendTime() {
            return sendTime == null ? "" : sendTime;
        }

        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
        }

        public String getUploadTime() {
            return uploadTime == null ? "" : uploadTime;
        }

        public void setUploadTime(String uploadTime) {
            this.uploadTime = uploadTime;
        }

        public List<String> getAnzhuang() {
            // Returns the list itself, so a caller that adds to it changes this record.
            return anzhuang;
        }

        public void setAnzhuang(List<String> anzhuang) {
            this.anzhuang = anzhuang;
        }

        public List<String> getBeiyong() {
            return beiyong;
        }

        public void setBeiyong(List<String> beiyong) {
            this.beiyong = beiyong;
        }

    }

    /**
     * @return businessLicensePhotoUrl
     */

    public List<String> getBusinessLicensePhotoUrl() {
        // Returns the stored list itself; the ID-card and map constructors leave it null, while
        // the bean constructors fall back to an empty list when their copy fails.
        return businessLicensePhotoUrl;
    }

    /**
     * @param businessLicensePhotoUrl 要设置的 businessLicensePhotoUrl
     */

    public void setBusinessLicensePhotoUrl(List<String> businessLicensePhotoUrl) {
        this.businessLicensePhotoUrl = businessLicensePhotoUrl;
    }

    /**
     * @return id
     */

    public String getId() {
        return id;
    }

    /**
     * @param id 要设置的 id
     */

    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return name
     */

    public String getName() {
        return name;
    }

    /**
     * @param name 要设置的 name
     */

    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return address
     */

    public String getAddress() {
        return address;
    }

    /**
     * @param address 要设置的 address
     */

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * @return type
     */

    public String getType() {
        // An empty type, which is also the field's initial value, reads back as "0"; any other
        // text, such as "2", is returned unchanged.
        return type.equals("") ? "0" : type;
    }

    /**
     * @param type 要设置的 type
     */

    public void setType(String type) {
        this.type = type;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * @return manager
     */

    public String getManager() {
        return manager;
    }

    /**
     * @param manager 要设置的 manager
     */

    public void setManager(String manager) {
        this.manager = manager;
    }

    /**
     * @return contacter
     */

    public String getContacter() {
        return contacter;
    }

    /**
     * @param contacter 要设置的 contacter
     */

    public void setContacter(String contacter) {
        this.contacter = contacter;
    }

    /**
     * @return phone1
     */

    public String getPhone1() {
        return phone1;
    }

    /**
     * @param phone1 要设置的 phone1
     */

    public void setPhone1(String phone1) {
        this.phone1 = phone1;
    }

    /**
     * @return phone2
     */

    public String getPhone2() {
        return phone2;
    }

    /**
     * @param phone2 要设置的 phone2
     */

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    /**
     * @return phone3
     */

    public String getPhone3() {
        return phone3;
    }

    /**
     * @param phone3 要设置的 phone3
     */

    public void setPhone3(String phone3) {
        this.phone3 = phone3;
    }

    /**
     * @return governAddressCode
     */

    public String getGovernAddressCode() {
        return governAddressCode;
    }

    /**
     * @param governAddressCode 要设置的 governAddressCode
     */

    public void setGovernAddressCode(String governAddressCode) {
        this.governAddressCode = governAddressCode;
    }

    /**
     * @return 获取上次家访时间
     */
    public String getLastHouseholdInspectionTime() {
        // Null unless the object came from a QueryCustomerBean constructor or the setter; "" after
        // a failed copy.
        return lastHouseholdInspectionTime;
    }

    public void setLastHouseholdInspectionTime(String lastHouseholdInspectionTime) {
        this.lastHouseholdInspectionTime = lastHouseholdInspectionTime;
    }

    public int getHouseholdInspectionOverDay() {
        return householdInspectionOverDay;
    }

    public void setHouseholdInspectionOverDay(int householdInspectionOverDay) {
        this.householdInspectionOverDay = householdInspectionOverDay;
    }

    public String getSaaSCode() {
        return SaaSCode;
    }

    public void setSaaSCode(String saaSCode) {
        this.SaaSCode = saaSCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public String getContractEndDate() {
        return contractEndDate;
    }

    public void setContractEndDate(String contractEndDate) {
        this.contractEndDate = contractEndDate;
    }

    public String getIdentityCard() {
        // Holds "" when the map constructor saw the text "null", and the card number for objects
        // built by the ID-card constructors.
        return identityCard;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public lastDeliveryInfo getLastInfo() {
        // Null unless the object was built from a non-empty map or setLastInfo was called.
        return lastInfo;
    }

    public void setLastInfo(lastDeliveryInfo lastInfo) {
        this.lastInfo = lastInfo;
    }

    public String getCustomerId() {
        // In the CreateCustomerBean constructor this comes from the argument, not from the bean.
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

}
