/*
 * Carries one salesman's code and name and lets Android pass it between screens as a Parcelable.
 * writeToParcel and the Parcel constructor must read and write the fields in the same order, and
 * CREATOR is how the system rebuilds an instance.
 */
package com.brideza.xiangkang.gas.gassend.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 业务员. Parcelable because the clerk picker hands the chosen one back as an intent extra.
 */
public class Salesman implements Parcelable {

    private long accountCode;
    private String accountName;

    public Salesman() {
    }

    /**
     * The fields are read in the same order writeToParcel writes them, the long first and then the
     * string; swapping either side would corrupt both values.
     */
    protected Salesman(Parcel in) {
        accountCode = in.readLong();
        accountName = in.readString();
    }

    /**
     * Android finds this static field by the name CREATOR when it unparcels a Salesman, so it must
     * keep that name and stay public static.
     */
    public static final Creator<Salesman> CREATOR = new Creator<Salesman>() {
        @Override
        public Salesman createFromParcel(Parcel in) {
            return new Salesman(in);
        }

        @Override
        public Salesman[] newArray(int size) {
            return new Salesman[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes accountCode before accountName, matching the Parcel constructor; adding a field means
     * adding it at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(accountCode);
        dest.writeString(accountName);
    }

    public long getAccountCode() {
        return accountCode;
    }

    public void setAccountCode(long accountCode) {
        this.accountCode = accountCode;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }
}
