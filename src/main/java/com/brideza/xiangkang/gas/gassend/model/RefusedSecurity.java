/*
 * Stores which inspector saw which customer, and when, for a refused inspection bill, and lets
 * Android pass it between components as a Parcelable. writeToParcel and the Parcel constructor
 * move the three strings in one fixed order, and CREATOR is the hook the platform uses to rebuild
 * instances from a Parcel.
 */
package com.brideza.xiangkang.gas.gassend.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 拒绝单据-安检单
 */
public class RefusedSecurity implements Parcelable {
    private String inspectorId;
    private String customerId;
    private String inspectionTime;

    public RefusedSecurity() {
    }

    public String getInspectorId() {
        return inspectorId;
    }

    public void setInspectorId(String inspectorId) {
        this.inspectorId = inspectorId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getInspectionTime() {
        return inspectionTime;
    }

    public void setInspectionTime(String inspectionTime) {
        this.inspectionTime = inspectionTime;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in the Parcel constructor; swapping two lines
     * would silently put the customer id into the inspector field on the receiving side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.inspectorId);
        dest.writeString(this.customerId);
        dest.writeString(this.inspectionTime);
    }

    protected RefusedSecurity(Parcel in) {
        this.inspectorId = in.readString();
        this.customerId = in.readString();
        this.inspectionTime = in.readString();
    }

    public static final Parcelable.Creator<RefusedSecurity> CREATOR = new Parcelable.Creator<RefusedSecurity>() {
        @Override
        public RefusedSecurity createFromParcel(Parcel source) {
            return new RefusedSecurity(source);
        }

        @Override
        public RefusedSecurity[] newArray(int size) {
            return new RefusedSecurity[size];
        }
    };
}
