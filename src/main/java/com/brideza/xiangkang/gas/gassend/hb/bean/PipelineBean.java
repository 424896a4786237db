/*
 * Gathers one pipeline inspection result: customer and operator ids, an overall success flag,
 * building and location checks, appliance counts, a flameout-protection flag and image strings.
 * Booleans start false and counts 0, so any field a caller forgets to set reads as false or 0
 * rather than being absent.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 管道安检上传（/uploadInspectionSafetyCheck 请求体）
 */
public class PipelineBean implements Serializable {
    private String customerId;
    private String operatorId;
    private boolean success;
    /**
     * Phrased in the negative: true means not a high building, so the default false states that
     * the building is high.
     */
    private boolean notHighBuilding;
    /**
     * Also negative: true means not underground, and false, the default, means underground.
     */
    private boolean notInUnderground;
    private int gasStoveCount;
    private boolean hasFlameoutProtection;
    private int gasWaterHeaterCount;
    private boolean strongRow;
    private List<String> images;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    /**
     * Getters for booleans start with is, so bean naming gives properties success, notHighBuilding
     * and so on, matching the field names.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isNotHighBuilding() {
        return notHighBuilding;
    }

    public void setNotHighBuilding(boolean notHighBuilding) {
        this.notHighBuilding = notHighBuilding;
    }

    public boolean isNotInUnderground() {
        return notInUnderground;
    }

    public void setNotInUnderground(boolean notInUnderground) {
        this.notInUnderground = notInUnderground;
    }

    public int getGasStoveCount() {
        return gasStoveCount;
    }

    public void setGasStoveCount(int gasStoveCount) {
        this.gasStoveCount = gasStoveCount;
    }

    public boolean isHasFlameoutProtection() {
        return hasFlameoutProtection;
    }

    public void setHasFlameoutProtection(boolean hasFlameoutProtection) {
        this.hasFlameoutProtection = hasFlameoutProtection;
    }

    public int getGasWaterHeaterCount() {
        return gasWaterHeaterCount;
    }

    public void setGasWaterHeaterCount(int gasWaterHeaterCount) {
        this.gasWaterHeaterCount = gasWaterHeaterCount;
    }

    public boolean isStrongRow() {
        return strongRow;
    }

    public void setStrongRow(boolean strongRow) {
        this.strongRow = strongRow;
    }

    /**
     * Returns the list itself; null until setImages is called.
     */
    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
