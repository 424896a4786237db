/*
 * Records a water heater seen during inspection: its spec, count and start date, int codes for
 * flue, ventilation, tube linking and placement, and flags for presence, leaks, overdue use and a
 * usage status. The class only stores these values; the int codes follow the lists in the field
 * comments and nothing here checks their range.
 */
package com.brideza.xiangkang.gas.gassend.model;

/**
 * 热水器
 */
public class WaterHeater {

    /**
     * spec : 21L型
     * number : 1
     * usageStartDate : 2017-08-05
     * flueSetupType : 0
     * ventilationType : 0
     * HasHeater : false
     * HasLeak : false
     * IsOverdue : false
     * FlexibleTubeLinkType : 0
     * LinkTubeType : 0
     * UsageStatus : false
     */

    //热水器规格
    private String spec;
    //数量
    private int number;
    //使用开始日期
    private String usageStartDate;
    //烟道安装类型    0-160管烟道  1-120管烟道   2-大金直排式排烟  3-主动式排烟  4-旧式排烟 5-露天烟道
    private int flueSetupType;
    //通风情况     0-通风条件良好         1-通风条件不好
    private int ventilationType;
    /**
     * Whether a heater is present; like hasLeak and isOverdue it is a boxed Boolean that reads
     * null until set, whereas usageStatus is a primitive that defaults to false.
     */
    private Boolean hasHeater;
    //是否有泄漏  0-没有泄漏 1-有泄漏
    private Boolean hasLeak;
    //是否超期   0-未超期 1-已超期
    private Boolean isOverdue;
    //软管链接方式0-直接焊接 1-压帽方式
    private int flexibleTubeLinkType;
    //与热水器之间链接方式  0-软管方式 1-硬管方式
    private int linkTubeType;
    //安置位置
    private int setupLocation;//安置位置  0-洗手间1-厨房  2-饭厅  3-卧室
    //循环使用
    private boolean usageStatus;

    /**
     * Count of heaters; it defaults to 0 and is not checked for negatives.
     */
    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getFlexibleTubeLinkType() {
        return flexibleTubeLinkType;
    }

    public void setFlexibleTubeLinkType(int flexibleTubeLinkType) {
        this.flexibleTubeLinkType = flexibleTubeLinkType;
    }

    public int getFlueSetupType() {
        return flueSetupType;
    }

    public void setFlueSetupType(int flueSetupType) {
        this.flueSetupType = flueSetupType;
    }

    /**
     * Callers unboxing this into a boolean get a NullPointerException when it was never set.
     */
    public Boolean getHasHeater() {
        return hasHeater;
    }

    public void setHasHeater(Boolean hasHeater) {
        this.hasHeater = hasHeater;
    }

    public Boolean getHasLeak() {
        return hasLeak;
    }

    public void setHasLeak(Boolean hasLeak) {
        this.hasLeak = hasLeak;
    }

    public Boolean getIsOverdue() {
        return isOverdue;
    }

    public void setIsOverdue(Boolean isOverdue) {
        this.isOverdue = isOverdue;
    }

    public int getLinkTubeType() {
        return linkTubeType;
    }

    public void setLinkTubeType(int linkTubeType) {
        this.linkTubeType = linkTubeType;
    }

    /**
     * Placement code, 0 to 3 per the list above; any other int is stored unchanged.
     */
    public int getSetupLocation() {
        return setupLocation;
    }

    public void setSetupLocation(int setupLocation) {
        this.setupLocation = setupLocation;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getUsageStartDate() {
        return usageStartDate;
    }

    /**
     * The start date is held as an unparsed String; nothing here checks its format.
     */
    public void setUsageStartDate(String usageStartDate) {
        this.usageStartDate = usageStartDate;
    }

    public boolean getUsageStatus() {
        return usageStatus;
    }

    public void setUsageStatus(boolean usageStatus) {
        this.usageStatus = usageStatus;
    }

    public int getVentilationType() {
        return ventilationType;
    }

    public void setVentilationType(int ventilationType) {
        this.ventilationType = ventilationType;
    }
}
