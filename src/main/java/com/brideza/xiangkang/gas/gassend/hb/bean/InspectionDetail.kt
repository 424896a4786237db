/*
 * Holds the optional list of inspection groups, which Gson reads under either key case. Inside
 * InspectionData's parcel it is written as a presence flag, then a count, then each group in turn.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class InspectionDetail(
    @SerializedName(value = "groups", alternate = ["Groups"])
    var groups: List<InspectionGroup>? = null
): Parcelable {

    // 列表按 标记、数量、逐项内容 读取，与 writeToParcel 对应
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) {
            // For two groups the parcel holds 1, then 2, then each group's bytes; the count is
            // only present after a nonzero flag.
            val size = parcel.readInt()
            ArrayList<InspectionGroup>(size).apply {
                // Each group reads its own bytes from the shared parcel in sequence, so the groups
                // come back in their written order.
                repeat(size) { add(InspectionGroup.CREATOR.createFromParcel(parcel)) }
            }
        } else null) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // An empty list writes 1 and 0 and reads back as empty, while null writes only 0 and reads
        // back as null.
        groups?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { item ->
                item.writeToParcel(parcel, flags)
            }
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InspectionDetail> {
        override fun createFromParcel(parcel: Parcel): InspectionDetail {
            return InspectionDetail(parcel)
        }

        override fun newArray(size: Int): Array<InspectionDetail?> {
            return arrayOfNulls(size)
        }
    }
    
}
