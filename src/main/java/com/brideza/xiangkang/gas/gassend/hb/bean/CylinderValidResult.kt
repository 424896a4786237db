/*
 * Holds the outcome of validating one gas cylinder (whether it may be operated on, its
 * identifiers, any error, and process and route codes) and lets it move between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor must agree on one fixed field order,
 * because Parcel values carry no names. Booleans travel as 1 or 0 ints, and the nullable list
 * travels as a presence flag, then a count, then the values.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean

import android.os.Parcel
import android.os.Parcelable

class CylinderValidResult(
    var canOperate: Boolean = true,     //是否可以操作
    var cylinderId: String? = null,        //气瓶id
    var barcode: String? = null,       //气瓶条码
    var specification: String? = null,      //气瓶规格
    var errorMsg: String? = null,       //错误信息，为空则表示没有
    var errorCode: Int = 0,
    var haveProcess: List<Int>? = null,
    var routeType: Int = 0,
    var procType: Int = 0,
    var haveOtherProcess: Boolean = false

) : Parcelable {
    /**
     * Arguments are read by position in exactly the order writeToParcel writes them, so adding or
     * moving a field means changing both places together.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        // 列表前有一个非空标记，之后是元素个数
        parcel.readInt().let {
            // A flag of 0 restores null rather than an empty list, so null and empty stay
            // distinct; for example, the list [3, 5] is written as the ints 1, 2, 3, 5.
            if (it == 0) null else {
                val size = parcel.readInt()
                val arrayList = ArrayList<Int>(size)
                for (i in 0 until size) arrayList.add(parcel.readInt())
                arrayList
            }
        },
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt() != 0

    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (canOperate) 1 else 0)
        parcel.writeString(cylinderId)
        parcel.writeString(barcode)
        parcel.writeString(specification)
        parcel.writeString(errorMsg)
        parcel.writeInt(errorCode)
        if (haveProcess == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(haveProcess!!.size)
            haveProcess!!.forEach { parcel.writeInt(it) }
        }
        parcel.writeInt(routeType)
        parcel.writeInt(procType)
        parcel.writeInt(if (haveOtherProcess) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CylinderValidResult> {
        override fun createFromParcel(parcel: Parcel): CylinderValidResult {
            return CylinderValidResult(parcel)
        }

        override fun newArray(size: Int): Array<CylinderValidResult?> {
            return arrayOfNulls(size)
        }
    }
}
