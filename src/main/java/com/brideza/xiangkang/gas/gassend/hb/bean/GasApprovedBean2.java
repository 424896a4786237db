/*
 * Holds a customer's approval data without per-spec counts: a guid, a business area, two room
 * flags and four lists of strings for attachments and images. It is a passive Serializable
 * container; setters store their arguments as given and getters return them, with no validation.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.io.Serializable;
import java.util.List;

public class GasApprovedBean2 implements Serializable {
    private String customerInfoGuid;
    private double businessArea;
    /**
     * Both flags default to false and are not linked to the matching attachment lists, so a flag
     * can be true while its list is null or empty, or the reverse.
     */
    private boolean hasSeparateRoom;
    private boolean hasSpecialRoom;
    private List<String> businessAreaAttachments;
    private List<String> separateRoomAttachments;
    private List<String> specialRoomAttachments;
    /**
     * A fourth list alongside the three attachment lists; no method here fills it from them or
     * combines them.
     */
    private List<String> imagesList;

    public List<String> getImagesList() {
        return imagesList;
    }

    public void setImagesList(List<String> imagesList) {
        this.imagesList = imagesList;
    }

    public String getCustomerInfoGuid() {
        return customerInfoGuid;
    }

    public void setCustomerInfoGuid(String customerInfoGuid) {
        this.customerInfoGuid = customerInfoGuid;
    }

    public double getBusinessArea() {
        return businessArea;
    }

    public void setBusinessArea(double businessArea) {
        this.businessArea = businessArea;
    }

    public boolean isHasSeparateRoom() {
        return hasSeparateRoom;
    }

    public void setHasSeparateRoom(boolean hasSeparateRoom) {
        this.hasSeparateRoom = hasSeparateRoom;
    }

    public boolean isHasSpecialRoom() {
        return hasSpecialRoom;
    }

    public void setHasSpecialRoom(boolean hasSpecialRoom) {
        this.hasSpecialRoom = hasSpecialRoom;
    }

    public List<String> getBusinessAreaAttachments() {
        return businessAreaAttachments;
    }

    public void setBusinessAreaAttachments(List<String> businessAreaAttachments) {
        this.businessAreaAttachments = businessAreaAttachments;
    }

    public List<String> getSeparateRoomAttachments() {
        return separateRoomAttachments;
    }

    public void setSeparateRoomAttachments(List<String> separateRoomAttachments) {
        this.separateRoomAttachments = separateRoomAttachments;
    }

    public List<String> getSpecialRoomAttachments() {
        return specialRoomAttachments;
    }

    public void setSpecialRoomAttachments(List<String> specialRoomAttachments) {
        this.specialRoomAttachments = specialRoomAttachments;
    }
}
