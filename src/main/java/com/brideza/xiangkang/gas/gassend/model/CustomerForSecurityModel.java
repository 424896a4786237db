/*
 * Plain holder of five string fields that can be passed both through Java serialization and
 * through a Parcel. The Parcel constructor reads the fields in the same order that writeToParcel
 * writes them. CREATOR is the factory the platform uses to rebuild single instances and arrays.
 */
package com.brideza.xiangkang.gas.gassend.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Customer found for a security check (api/Customer/GetCustomerIdbyField). id is the customer number.
 * A single match travels to the check screen as a Parcelable, several as a Serializable list.
 */
public class CustomerForSecurityModel implements Serializable, Parcelable {

    private String id;
    private String name;
    private String phone1;
    private String address;
    private String idCardNo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone1() {
        return phone1;
    }

    public void setPhone1(String phone1) {
        this.phone1 = phone1;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public CustomerForSecurityModel() {
    }

    /**
     * Reads must follow exactly the write order: id, name, phone1, address, idCardNo. A new field
     * has to be added at the same position in both methods, or every later field is read into the
     * wrong slot.
     */
    protected CustomerForSecurityModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        phone1 = in.readString();
        address = in.readString();
        idCardNo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so fields that were never set come back as null.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(phone1);
        dest.writeString(address);
        dest.writeString(idCardNo);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    public static final Creator<CustomerForSecurityModel> CREATOR = new Creator<CustomerForSecurityModel>() {
        @Override
        public CustomerForSecurityModel createFromParcel(Parcel in) {
            return new CustomerForSecurityModel(in);
        }

        @Override
        public CustomerForSecurityModel[] newArray(int size) {
            return new CustomerForSecurityModel[size];
        }
    };
}
