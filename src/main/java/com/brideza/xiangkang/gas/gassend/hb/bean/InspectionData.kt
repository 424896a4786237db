/*
 * Describes an inspection by type, region, version and id, with an optional nested detail that
 * holds its groups. Gson accepts each field under its lowercase or capitalized key. Parcelable
 * lets the object pass between Android components: writeToParcel emits the fields in a fixed
 * order, and the parcel constructor reads them back in that same order, handing the nested part to
 * InspectionDetail.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class InspectionData(
    @SerializedName(value = "type", alternate = ["Type"])
    var type: Int,  // 检查类型
    @SerializedName(value = "regionCode", alternate = ["RegionCode"])
    var regionCode: String? = null,   // 区域编码
    @SerializedName(value = "regionType", alternate = ["RegionType"])
    var regionType: Int, // 检查地区
    @SerializedName(value = "version", alternate = ["Version"])
    var version: Int,
    @SerializedName(value = "id", alternate = ["Id"])
    var id: String? = null,
    @SerializedName(value = "detail", alternate = ["Detail"])
    var detail: InspectionDetail? = null
): Parcelable {

    /**
     * Reads must mirror writeToParcel exactly, because one out-of-order read shifts every later
     * value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() != 0) InspectionDetail(parcel) else null) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(regionCode)
        parcel.writeInt(regionType)
        parcel.writeInt(version)
        parcel.writeString(id)

        // A leading 1 or 0 marks whether detail's bytes follow, so the reader skips building
        // InspectionDetail when it was null.
        detail?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InspectionData> {
        override fun createFromParcel(parcel: Parcel): InspectionData {
            return InspectionData(parcel)
        }

        override fun newArray(size: Int): Array<InspectionData?> {
            return arrayOfNulls(size)
        }
    }
}
