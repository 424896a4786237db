/*
 * Describes one inspection group, parsed by Gson from either camelCase or capitalized JSON keys
 * and flattened into an Android Parcel. The private Parcel constructor reads fields in exactly the
 * order writeToParcel writes them: three strings, then the check-item list, then riskValue. Any
 * change to one side must be mirrored in the other.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class InspectionGroup(
    @SerializedName(value = "groupName", alternate = ["GroupName"])
    var groupName: String?,
    @SerializedName(value = "groupKey", alternate = ["GroupKey"])
    var groupKey: String?,
    @SerializedName(value = "groupId", alternate = ["GroupId"])
    var groupId: String?,
    @SerializedName(value = "checkItems", alternate = ["CheckItems"])
    var checkItems: List<InspectionCheckItems>?,
    var riskValue: Int = -1
) : Parcelable {
    /**
     * Leaves every field null and riskValue at its default of -1.
     */
    constructor() : this(null, null, null, null)

    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        // A leading flag marks whether the list is present, followed by its size and items
        if (parcel.readInt() == 0) {
            null
        } else {
            val size = parcel.readInt()
            val list = ArrayList<InspectionCheckItems>(size)
            repeat(size) {
                // Each item is rebuilt by the CREATOR of InspectionCheckItems, so it must read
                // exactly the bytes its writeToParcel produced, or every later read shifts.
                list.add(InspectionCheckItems.CREATOR.createFromParcel(parcel))
            }
            list
        },
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(groupName)
        parcel.writeString(groupKey)
        parcel.writeString(groupId)
        val items = checkItems
        if (items == null) {
            parcel.writeInt(0)
        } else {
            // An empty list writes 1 then 0 and reads back as an empty list, not as null.
            parcel.writeInt(1)
            parcel.writeInt(items.size)
            items.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeInt(riskValue)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InspectionGroup> {
        override fun createFromParcel(parcel: Parcel): InspectionGroup {
            return InspectionGroup(parcel)
        }

        override fun newArray(size: Int): Array<InspectionGroup?> {
            return arrayOfNulls(size)
        }
    }
}
