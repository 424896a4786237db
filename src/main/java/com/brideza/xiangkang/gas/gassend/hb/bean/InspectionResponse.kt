/*
 * Wraps an optional inspection result for Gson parsing and Parcel transfer, writing a 0 or 1 flag
 * before the result's own data so that a null result round-trips as null.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class InspectionResponse(
    @SerializedName(value = "result", alternate = ["Result"])
    var result: InspectionResultBean? = null
) : Parcelable {
    /**
     * Reads the flag first, and only when it is nonzero does the CREATOR of InspectionResultBean
     * read the nested fields written by its writeToParcel.
     */
    private constructor(parcel: Parcel) : this(if (parcel.readInt() == 0) null else InspectionResultBean.CREATOR.createFromParcel(parcel))

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        if (result == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            result!!.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InspectionResponse> {
        override fun createFromParcel(parcel: Parcel): InspectionResponse {
            return InspectionResponse(parcel)
        }

        override fun newArray(size: Int): Array<InspectionResponse?> {
            return arrayOfNulls(size)
        }
    }
}
