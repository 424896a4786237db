/*
 * Holds one selectable inspection option, filled by Gson from camelCase or capitalized keys for
 * its annotated fields and passed between Android components as a Parcel. Booleans travel as the
 * ints 1 or 0. The optional photo list is preceded by a presence flag and a size, and each photo
 * is stored as a Serializable. The Parcel constructor reads in the same order writeToParcel
 * writes, so a new field must be added at matching positions in both.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class InspectionOptions(
    @SerializedName(value = "riskValue", alternate = ["RiskValue"])
    var riskValue: Int= 0,
    @SerializedName(value = "value", alternate = ["Value"])
    var value: String? = null,
    @SerializedName(value = "forbidDelivery", alternate = ["ForbidDelivery"])
    var forbidDelivery: Boolean= false,
    @SerializedName(value = "name", alternate = ["Name"])
    var name: String? = null,
    @SerializedName(value = "checkedMsgText", alternate = ["CheckedMsgText"])
    var checkedMsgText: String? = null,
    var troubleDesc: Boolean= false, //隐患描述
    var sitePhotos: Boolean= false, //现场照片
    var rectificationRequirements: Boolean=false, //整改要求
    var isChecked: Boolean= false, //是否选中
    var pic: MutableList<PicBean>? = null,
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) {
            null
        } else {
            val size = parcel.readInt()
            val list = ArrayList<PicBean>(size)
            repeat(size) {
                // PicBean objects are read back through Java serialization, so PicBean must
                // implement Serializable for the cast on the write side to succeed.
                list.add(parcel.readSerializable() as PicBean)
            }
            list
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(riskValue)
        parcel.writeString(value)
        parcel.writeInt(if (forbidDelivery) 1 else 0)
        parcel.writeString(name)
        parcel.writeString(checkedMsgText)
        parcel.writeInt(if (troubleDesc) 1 else 0)
        parcel.writeInt(if (sitePhotos) 1 else 0)
        parcel.writeInt(if (rectificationRequirements) 1 else 0)
        parcel.writeInt(if (isChecked) 1 else 0)
        if (pic == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The !! is needed because pic is a mutable property, which Kotlin cannot smart-cast
            // after the null check.
            parcel.writeInt(pic!!.size)
            pic!!.forEach {
                parcel.writeSerializable(it as Serializable?)
            }
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InspectionOptions> {
        override fun createFromParcel(parcel: Parcel): InspectionOptions {
            return InspectionOptions(parcel)
        }

        override fun newArray(size: Int): Array<InspectionOptions?> {
            return arrayOfNulls(size)
        }
    }
}
