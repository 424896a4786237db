/*
 * Carries a result with a code, a message, optional InspectionData and a success flag, and Gson
 * accepts lowercase or capitalized JSON keys. Parcel writing and CREATOR reading must keep one
 * order: code, msg, a data-presence flag followed by the data, then success.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class InspectionResultBean(
    @SerializedName(value = "code", alternate = ["Code"]) var code: Int,
    @SerializedName(value = "msg", alternate = ["Msg"]) var msg: String? = null,
    @SerializedName(value = "data", alternate = ["Data"]) var data: InspectionData? = null,
    @SerializedName(value = "success", alternate = ["Success"]) var success: Boolean
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(code)
        parcel.writeString(msg)
        // The local copy lets the mutable property smart-cast to non-null.
        val data = this.data
        // Flag 0 means no data follows, and 1 means the data is written next.
        if (data == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            data.writeToParcel(parcel, flags)
        }
        // Written as 1 or 0, and reading treats any nonzero value as true.
        parcel.writeInt(if (success) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<InspectionResultBean> {
        override fun createFromParcel(parcel: Parcel): InspectionResultBean = InspectionResultBean(
            parcel.readInt(),
            parcel.readString(),
            // a leading flag tells whether data follows
            if (parcel.readInt() == 0) null else InspectionData.CREATOR.createFromParcel(parcel),
            parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<InspectionResultBean?> = arrayOfNulls(size)
    }
}
