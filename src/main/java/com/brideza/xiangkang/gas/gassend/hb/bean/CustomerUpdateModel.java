/*
 * Holds every editable attribute of one customer in a single object, filled all at once by the
 * sixteen-argument constructor and then read or changed field by field through plain getters and
 * setters. No value is checked or derived, so each getter returns exactly what was last stored.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

public class CustomerUpdateModel {

    /**
     * Most field names start with a capital letter, so any mapping that uses field names verbatim
     * will use these exact capitalized keys.
     */
    private String Id;
    private String Name;
    private String Address;
    /**
     * Type and belongToType are primitive ints, so they can never be null and read as 0 unless a
     * value is given.
     */
    private int Type;
    private String Contact;
    private String Manager;
    private String belongTo;
    private int belongToType;
    private String Phone1;
    private String Phone2;
    private String Phone3;
    private String Operator;
    private String identityNo;
    private String Number;
    private String GasUsagePoint;
    private String ContractNo;

    /**
     * Declaring this constructor removes Java's implicit no-argument one, so callers must pass all
     * sixteen values in this order, which matches the field order. Fourteen parameters are
     * Strings, several of them side by side (phone1, phone2, phone3), so swapped arguments still
     * compile and go unnoticed.
     */
    public CustomerUpdateModel(String id, String name, String address, int type, String contact, String manager, String belongTo,
                               int belongToType, String phone1, String phone2, String phone3, String operator, String identityNo, String number, String gasUsagePoint,String contractNo) {
        // Capitalized fields need no this. because no parameter shadows them, while belongTo,
        // belongToType and identityNo share their names with parameters and need this. so the
        // parameter is not assigned to itself.
        Id = id;
        Name = name;
        Address = address;
        Type = type;
        Contact = contact;
        Manager = manager;
        this.belongTo = belongTo;
        this.belongToType = belongToType;
        Phone1 = phone1;
        Phone2 = phone2;
        Phone3 = phone3;
        Operator = operator;
        this.identityNo = identityNo;
        Number = number;
        GasUsagePoint = gasUsagePoint;
        ContractNo=contractNo;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getContact() {
        return Contact;
    }

    public void setContact(String contact) {
        Contact = contact;
    }

    public String getManager() {
        return Manager;
    }

    public void setManager(String manager) {
        Manager = manager;
    }

    public String getBelongTo() {
        return belongTo;
    }

    public void setBelongTo(String belongTo) {
        this.belongTo = belongTo;
    }

    public int getBelongToType() {
        return belongToType;
    }

    public void setBelongToType(int belongToType) {
        this.belongToType = belongToType;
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

    public String getOperator() {
        return Operator;
    }

    public void setOperator(String operator) {
        Operator = operator;
    }

    /**
     * The accessor pair is spelled IndentityNo while the field is identityNo, so tools that map by
     * getter and setter names see indentityNo, whereas tools that read fields directly see
     * identityNo.
     */
    public String getIndentityNo() {
        return identityNo;
    }

    public void setIndentityNo(String identityNo) {
        this.identityNo = identityNo;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public String getGasUsagePoint() {
        return GasUsagePoint;
    }

    public void setGasUsagePoint(String gasUsagePoint) {
        GasUsagePoint = gasUsagePoint;
    }

    public String getContractNo() {
        return ContractNo;
    }

    public void setContractNo(String contractNo) {
        ContractNo = contractNo;
    }
}
