/*
 * Collects data sent for one customer: two lists of tag numbers, counts for two container specs, a
 * brand, a burner-appliance type, and four lists of image links. It has fields and accessors only.
 * Several fields are declared after their accessors, which Java allows because member order does
 * not affect access.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.util.List;

public class RequestUpdateSubstitution {


    /**
     * Null until set; nothing links it to the tag or image lists.
     */
    private String customerId;

    /**
     * 安广牛标签号
     */
    private List<String> axgNumbers;

    public List<String> getAxgNumbers() {
        return axgNumbers;
    }

    public void setAxgNumbers(List<String> axgNumbers) {
        this.axgNumbers = axgNumbers;
    }

    /**
     * tyfNumbers is declared below this accessor; it stays null until setTyfNumbers is called.
     */
    public List<String> getTyfNumbers() {
        return tyfNumbers;
    }

    public void setTyfNumbers(List<String> tyfNumbers) {
        this.tyfNumbers = tyfNumbers;
    }

    /**
     * 通用方标签编号
     */
    private List<String> tyfNumbers;
    /**
     * 液气15
     盛装数量
     */
    private int productSpec15Count;

    /**
     * Both spec counts are ints that default to 0, so an unset count cannot be told apart from a
     * count of zero.
     */
    public int getProductSpec15Count() {
        return productSpec15Count;
    }

    public void setProductSpec15Count(int productSpec15Count) {
        this.productSpec15Count = productSpec15Count;
    }

    public int getProductSpec20Count() {
        return productSpec20Count;
    }

    public void setProductSpec20Count(int productSpec20Count) {
        this.productSpec20Count = productSpec20Count;
    }

    /**
     * A free-text brand string, not checked against any list.
     */
    public String getProductBrand() {
        return productBrand;
    }

    public void setProductBrand(String productBrand) {
        this.productBrand = productBrand;
    }

    /**
     * 液气20
     盛装数量
     */
    private int productSpec20Count;

    /**
     * 液气品牌
     */
    private String productBrand;

    /**
     * 燃烧器具
     高效低氮器具
     普通燃气热水器，灶具
     鼓风式燃气热水器，灶具
     烟道式燃气热水器
     冲动式燃气热水器
     燃气壁挂炉
     超过使用年限燃气器具
     非法经营燃气器具
     无名无照销售器具
     */
    private String combustionApparatus;

    /**
     * 现场照片
     房屋
     */
    private List<String> houseImages;

    /**
     * 插入管
     */
    private List<String> pipeImages;

    /**
     * 灶具
     */
    private List<String> cookerImages;

    /**
     * 燃气用户投诉告知单照片
     天然气改液气(最新)
     */
    private List<String> acceptanceSheetImages;






    /**
     * A single String; no enumeration or check limits it to the kinds listed in the field comment.
     */
    public String getCombustionApparatus() {
        return combustionApparatus;
    }

    public void setCombustionApparatus(String combustionApparatus) {
        this.combustionApparatus = combustionApparatus;
    }

    /**
     * Each image list is null until its setter runs, and it holds link strings exactly as given.
     */
    public List<String> getHouseImages() {
        return houseImages;
    }

    public void setHouseImages(List<String> houseImages) {
        this.houseImages = houseImages;
    }

    public List<String> getPipeImages() {
        return pipeImages;
    }

    public void setPipeImages(List<String> pipeImages) {
        this.pipeImages = pipeImages;
    }

    public List<String> getCookerImages() {
        return cookerImages;
    }

    public void setCookerImages(List<String> cookerImages) {
        this.cookerImages = cookerImages;
    }

    public List<String> getAcceptanceSheetImages() {
        return acceptanceSheetImages;
    }

    public void setAcceptanceSheetImages(List<String> acceptanceSheetImages) {
        this.acceptanceSheetImages = acceptanceSheetImages;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
