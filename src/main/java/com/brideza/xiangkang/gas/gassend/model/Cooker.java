/*
 * Holds the cooker section of an inspection detail as plain fields with getters and setters, and
 * no logic.
 */
package com.brideza.xiangkang.gas.gassend.model;

public class Cooker {
    /**
     * Integer codes such as this and linkTubeType are primitives and read 0 when never set,
     * including when missing from a Gson-parsed payload. Their meanings are not defined here.
     */
    private int flexibleTubeLinkType;
    /**
     * The Boolean flags are boxed, so null can mean no answer was recorded, which differs from
     * false. Unboxing a null flag into a boolean throws NullPointerException.
     */
    private Boolean hasCookingUtensil;
    private Boolean hasFlameoutSafeguard;
    private Boolean hasLeak;
    private Boolean isOverdue;
    private int linkTubeType;
    private String spec;
    /**
     * Kept as text. This class does not parse or check any date format.
     */
    private String usageStartDate;
    private Boolean usageStatus;

    public int getFlexibleTubeLinkType() {
        return flexibleTubeLinkType;
    }

    public void setFlexibleTubeLinkType(int flexibleTubeLinkType) {
        this.flexibleTubeLinkType = flexibleTubeLinkType;
    }

    public Boolean getHasCookingUtensil() {
        return hasCookingUtensil;
    }

    public void setHasCookingUtensil(Boolean hasCookingUtensil) {
        this.hasCookingUtensil = hasCookingUtensil;
    }

    public Boolean getHasFlameoutSafeguard() {
        return hasFlameoutSafeguard;
    }

    public void setHasFlameoutSafeguard(Boolean hasFlameoutSafeguard) {
        this.hasFlameoutSafeguard = hasFlameoutSafeguard;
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

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getUsageStartDate() {
        return usageStartDate;
    }

    public void setUsageStartDate(String usageStartDate) {
        this.usageStartDate = usageStartDate;
    }

    public Boolean getUsageStatus() {
        return usageStatus;
    }

    public void setUsageStatus(Boolean usageStatus) {
        this.usageStatus = usageStatus;
    }
}
