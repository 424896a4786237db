/*
 * Customer record for upload that holds identity, contact, location, contract and licence details,
 * with a getter and setter for each field. getUploadCustomerBean builds a fresh instance from a
 * CreateCustomerBean. It copies a subset of that bean's fields, maps a few under other names, and
 * parses the location's latitude and longitude text into doubles. That method neither reads nor
 * changes the receiver's own fields, so any instance, even a blank one, can serve as the factory.
 * Fields it does not copy keep their defaults: source stays 2, other ints and doubles stay 0, and
 * the rest stay null.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;
import java.util.List;

public class CreateCustomerBeanNew implements Serializable {
    //来源标识：0 美团，1 微信，2 jpush，3 平台，4 A+，5 天猫
    private int source = 2;

    /**
     * source starts at 2 from its field initializer. setSource stores any int without checking it
     * against the listed codes.
     */
    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    /**
     * 区域
     */

    private String governAddressCode;

    public String getGovernAddressCode() {
        return governAddressCode;
    }

    public void setGovernAddressCode(String governAddressCode) {
        this.governAddressCode = governAddressCode;
    }

    /**
     * 客户的唯一标识，用于查询客户所在分组
     */

    private String customerId;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    /**
     * 分组id
     */

    private String BelongTo;
    /**
     * 分组类型（1直营，2其他）
     */

    private int BelongToType;
    /**
     * 客户类型（私营的customerType为0，公营的customerType为1）
     */

    private int Type;
    /**
     * 客户名称
     */

    private String Name;
    /**
     * 客户编号
     */

    private String Number;
    /**
     * 负责人
     */

    private String Manager;
    /**
     * 客户联系人(公营)
     */

    private String Contact;
    /**
     * 身份证号码（私营）
     */

    private String IdentityNo;
    /**
     * 联系地址(默认取第一条数据)
     */

    private String Address;
    /**
     * 用气处地址
     */

    private String GasUsagePoint;
    /**
     * 经度（电子地图）
     */

    private double Longitude;
    /**
     * 纬度（电子地图）
     */

    private double Latitude;
    /**
     * 备注
     */

    private String Remark;
    /**
     * 指定操作人
     */

    private String Operator;
    /**
     * 乡镇编码（业务注意）
     */

    private String TownCode;
    /**
     * 乡镇
     */

    private String TownName;
    /**
     * 合同号（公营）
     */

    private String ContractNo;
    /**
     * 储气量设置（公营）
     */

    private double OverstockSetting;
    /**
     * 手机号1
     */

    private String Phone1;
    /**
     * 手机号2
     */

    private String Phone2;
    /**
     * 手机号3
     */

    private String Phone3;
    /**
     * 合同起始日期（公营）
     */

    private String SignDate;
    /**
     * 生效日期（公营）
     */

    private String InformDate;
    /**
     * 营业执照（公营）
     */
    private String LicenseNumber;
    /**
     * 性别（公营）
     */
    private String Sex;
    /**
     * 营业执照有效期（公营）
     */
    private String ExpiryDate;
    /**
     * 户口类型（公营）0(常住地址)、1（暂住地址）
     */

    private int NativePalceType;
    /**
     * 逾期设置（公营）
     */

    private int Overduesetting1;
    /**
     * Overduesetting2 and the next field have no documentation of their own. Like Overduesetting1
     * they stay 0 unless set, since getUploadCustomerBean copies none of the three.
     */
    private int Overduesetting2;
    private int Overduesetting3;
    /**
     * 统一社会信用代码
     */
    private String saaSCode;
    /**
     * 合同附件（公营）
     */
    private String ContractAttachment;
    /**
     * 营业执照照片链接地址(可多图)
     */
    private List<String> businessLicensePhotoUrl;

    /**
     * 邮箱
     */
    private String Email;
    /**
     * 燃气企业子类型
     * * 父ID为9的为天然气公司子类型，字典为
     * * 97：不含配送加油站
     * * 98：含配送加油站
     * * 父ID为10的为液化气公司子类型，字典为
     * * 101：含液化气供应站
     * * 102：液化气供应站
     * * 103：加气站
     */
    private int subCategory;

    /**
     * subCategory is a plain int. Nothing here restricts it to the codes listed in its field doc,
     * and it is 0 when unset.
     */
    public int getSubCategory() {
        return subCategory;
    }

    public String getSaaSCode() {
        return saaSCode;
    }

    public void setSaaSCode(String saaSCode) {
        this.saaSCode = saaSCode;
    }

    public void setSubCategory(int subCategory) {
        this.subCategory = subCategory;
    }

    public String getBelongTo() {
        return BelongTo;
    }

    public void setBelongTo(String belongTo) {
        BelongTo = belongTo;
    }

    public int getBelongToType() {
        return BelongToType;
    }

    public void setBelongToType(int belongToType) {
        BelongToType = belongToType;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public String getManager() {
        return Manager;
    }

    public void setManager(String manager) {
        Manager = manager;
    }

    public String getContact() {
        return Contact;
    }

    public void setContact(String contact) {
        Contact = contact;
    }

    public String getIdentityNo() {
        return IdentityNo;
    }

    public void setIdentityNo(String identityNo) {
        IdentityNo = identityNo;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getGasUsagePoint() {
        return GasUsagePoint;
    }

    public void setGasUsagePoint(String gasUsagePoint) {
        GasUsagePoint = gasUsagePoint;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getOperator() {
        return Operator;
    }

    public void setOperator(String operator) {
        Operator = operator;
    }

    public String getTownCode() {
        return TownCode;
    }

    public void setTownCode(String townCode) {
        TownCode = townCode;
    }

    public String getTownName() {
        return TownName;
    }

    public void setTownName(String townName) {
        TownName = townName;
    }

    public String getContractNo() {
        return ContractNo;
    }

    public void setContractNo(String contractNo) {
        ContractNo = contractNo;
    }

    public double getOverstockSetting() {
        return OverstockSetting;
    }

    public void setOverstockSetting(double overstockSetting) {
        OverstockSetting = overstockSetting;
    }

    public String getPhone1() {
        return Phone1;
    }

    public void setPhone1(String phone1) {
        Phone1 = phone1;
    }

    public String getPhone2() {
        return Phone2;
    }

    public void setPhone2(String phone2) {
        Phone2 = phone2;
    }

    public String getPhone3() {
        return Phone3;
    }

    public void setPhone3(String phone3) {
        Phone3 = phone3;
    }

    public String getSignDate() {
        return SignDate;
    }

    public void setSignDate(String signDate) {
        SignDate = signDate;
    }

    public String getInformDate() {
        return InformDate;
    }

    public void setInformDate(String informDate) {
        InformDate = informDate;
    }

    public String getLicenseNumber() {
        return LicenseNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        LicenseNumber = licenseNumber;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getExpiryDate() {
        return ExpiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        ExpiryDate = expiryDate;
    }

    public int getNativePalceType() {
        return NativePalceType;
    }

    public void setNativePalceType(int nativePalceType) {
        NativePalceType = nativePalceType;
    }

    public int getOverduesetting1() {
        return Overduesetting1;
    }

    public void setOverduesetting1(int overduesetting1) {
        Overduesetting1 = overduesetting1;
    }

    public int getOverduesetting2() {
        return Overduesetting2;
    }

    public void setOverduesetting2(int overduesetting2) {
        Overduesetting2 = overduesetting2;
    }

    public int getOverduesetting3() {
        return Overduesetting3;
    }

    public void setOverduesetting3(int overduesetting3) {
        Overduesetting3 = overduesetting3;
    }
    public String getContractAttachment() {
        return ContractAttachment;
    }

    public void setContractAttachment(String contractAttachment) {
        ContractAttachment = contractAttachment;
    }

    public List<String> getBusinessLicensePhotoUrl() {
        return businessLicensePhotoUrl;
    }

    public void setBusinessLicensePhotoUrl(List<String> businessLicensePhotoUrl) {
        this.businessLicensePhotoUrl = businessLicensePhotoUrl;
    }
    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }
    /**
     * 由录入的客户数据生成上传用的客户数据，经纬度解析失败时取0
     */
    public CreateCustomerBeanNew getUploadCustomerBean(CreateCustomerBean mCreateCustomerBean){
        // A new object is built rather than filling this one, so the receiver is left as it was.
        // mCreateCustomerBean must not be null, or the first getter call throws
        // NullPointerException.
        CreateCustomerBeanNew customerBean = new CreateCustomerBeanNew();
        customerBean.setGovernAddressCode(mCreateCustomerBean.getGovernAddressCode());
        customerBean.setAddress(mCreateCustomerBean.getAddress());
        customerBean.setLicenseNumber(mCreateCustomerBean.getLicenseNumber());
        customerBean.setGasUsagePoint(mCreateCustomerBean.getGasUsagePoint());
        customerBean.setManager(mCreateCustomerBean.getManager());
        // Names differ between the two beans: the source's code becomes Number, and on the next
        // line its idCardNo becomes IdentityNo.
        customerBean.setNumber(mCreateCustomerBean.getCode());
        customerBean.setIdentityNo(mCreateCustomerBean.getIdCardNo());
        customerBean.setOperator(mCreateCustomerBean.getOperator());
        customerBean.setRemark(mCreateCustomerBean.getRemark());
        customerBean.setSaaSCode(mCreateCustomerBean.getSaaSCode());
        // setBusinessLicensePhotoUrl stores whatever list reference it receives, without copying
        // it.
        customerBean.setBusinessLicensePhotoUrl(mCreateCustomerBean.getBusinessLicensePhotoUrl());
        // Each coordinate is parsed in its own try block, so a failure in one does not zero the
        // other. The catch takes any Exception. A null location or null text
        // (NullPointerException) gives 0, and so does non-numeric text (NumberFormatException).
        // Example: latitude "30.5" with longitude "abc" yields 30.5 and 0.
        try{
            customerBean.setLatitude(Double.parseDouble(mCreateCustomerBean.getLocation().getLatitude()));
        }catch (Exception e){
            customerBean.setLatitude(0);
        }
        // Same fallback as the latitude block: a null location, null text or unparseable text sets
        // longitude to 0. Because 0 is also a real coordinate, a failed parse cannot be told apart
        // from a true zero afterwards.
        try{
            customerBean.setLongitude(Double.parseDouble(mCreateCustomerBean.getLocation().getLongitude()));
        }catch (Exception e){
            customerBean.setLongitude(0);
        }
        customerBean.setName(mCreateCustomerBean.getName());
        customerBean.setContractNo(mCreateCustomerBean.getContractNo());
        // The source's contacter value maps to Contact here.
        customerBean.setContact(mCreateCustomerBean.getContacter());
        customerBean.setType(mCreateCustomerBean.getType());
        // Only the first of the three phone numbers is copied, so Phone2 and Phone3 come out null.
        customerBean.setPhone1(mCreateCustomerBean.getPhone1());
        customerBean.setTownCode(mCreateCustomerBean.getTownCode());
        customerBean.setTownName(mCreateCustomerBean.getTownName());
        customerBean.setSubCategory(mCreateCustomerBean.getSubCategory());


        // The returned bean has none of BelongTo, customerId, Email, the contract dates or the
        // overdue settings filled. Callers that need them must set them on the result.
        return customerBean;
    }
}
