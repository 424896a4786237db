/*
 * Holds one cylinder barcode and passes it between Android components as a Parcelable:
 * writeToParcel writes the string, and CREATOR rebuilds the object through the Parcel constructor.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CylinderBean implements Parcelable {

    /**
     * Android looks up this public static CREATOR field by name when unparceling, so it must keep
     * this name.
     */
    public static final Creator<CylinderBean> CREATOR = new Creator<CylinderBean>() {
        @Override
        public CylinderBean createFromParcel(Parcel in) {
            return new CylinderBean(in);
        }

        @Override
        public CylinderBean[] newArray(int size) {
            return new CylinderBean[size];
        }
    };
    private String barcode;

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public CylinderBean(){

    }

    /**
     * Reads must follow the order of the writes in writeToParcel, so any added field needs
     * matching positions in both places.
     */
    protected CylinderBean(Parcel in) {
        barcode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(barcode);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
