/*
 * Describes one inspection check item. Gson fills its definition fields from JSON whose keys may
 * be lower or upper camel case (maxLength accepts four spellings), while the unannotated fields
 * hold values entered on screen, display state and ordering, and child holds nested items.
 * getItemType passes dataType to the multi-type list adapter so it can choose a view type for each
 * item. The item is also a Parcelable whose writer and Parcel constructor walk the same 20 fields
 * in the same order. Options and children are written inline through their own writeToParcel and
 * read back through their creators, so a whole tree travels in one Parcel.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

/**
 * 描述:检查项实体类
 */
data class InspectionCheckItems(
        @field:SerializedName(value = "options", alternate = ["Options"])
        var options: MutableList<InspectionOptions>? = null,      //选项
        @field:SerializedName(value = "parentValue", alternate = ["ParentValue"])
        var parentValue: String? = null,        //上级key对应的value
        @field:SerializedName(value = "parentKey", alternate = ["ParentKey"])
        var parentKey: String? = null,      //上级项目key
        @field:SerializedName(value = "name", alternate = ["Name"])
        var name: String? = null,        //检查项名称
        @field:SerializedName(value = "defaultValue", alternate = ["DefaultValue"])
        var defaultValue: MutableList<String>? = null,           //默认选项(默认值)
        @field:SerializedName(value = "required", alternate = ["Required"])
        var required: Boolean = false,        //是否必填
        @field:SerializedName(value = "maxLength", alternate = ["maxlength", "Maxlength", "MaxLength"])
        var maxLength: Int = 0,     //最大输入长度
        @field:SerializedName(value = "dataType", alternate = ["DataType"])
        var dataType: Int = 1,          //数据类型
        @field:SerializedName(value = "riskLevel", alternate = ["RiskLevel"])
        var riskLevel: Int = 1,        //检查项的风险等级
        @field:SerializedName(value = "key", alternate = ["Key"])
        var key: String? = null,         //当前项key
        @field:SerializedName(value = "format", alternate = ["Format"])
        var format: String? = null,         //时间类型检查项显示格式
        var edText: String? = null,
        var chooseDate: String? = null,
        var isShow: Boolean = false,
        var url: String? = null,//图片或视频路径
        var groupKey: String? = null,
        var min: Int = 0,//数值输入框最小值,
        var max: Int = 0,//数值输入框最大值,
        var orderPosition: Int = 0,//排序的位置
        var child: MutableList<InspectionCheckItems>? = null
) : Parcelable, MultiItemEntity {
    // Reads by position, mirroring writeToParcel: the options list, three strings, the default
    // values, required, maxLength, dataType, riskLevel, then key through groupKey, then min, max
    // and orderPosition, and finally the children.
    constructor(parcel: Parcel) : this(
            // 列表前有一个非空标记，之后是元素个数
            parcel.readInt().let {
                if (it == 0) null else {
                    val size = parcel.readInt()
                    val arrayList = mutableListOf<InspectionOptions>()
                    for (index in 0 until size) {
                        // Each option is read by the InspectionOptions creator, which must consume
                        // exactly what its writeToParcel produced, or every later field here
                        // shifts.
                        arrayList.add(InspectionOptions.CREATOR.createFromParcel(parcel))
                    }
                    arrayList
                }
            },
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.createStringArrayList(),
            parcel.readInt() != 0,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt().let {
                if (it == 0) null else {
                    val size = parcel.readInt()
                    val arrayList = mutableListOf<InspectionCheckItems>()
                    for (index in 0 until size) {
                        // Children are decoded recursively with this same creator, so a child that
                        // has its own children is read depth first, matching the order the writer
                        // uses.
                        arrayList.add(InspectionCheckItems.CREATOR.createFromParcel(parcel))
                    }
                    arrayList
                }
            }
    ) {

    }

    // Uses dataType directly as the adapter view type; it is 1 when the JSON omits it.
    override fun getItemType(): Int {
        return dataType
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (options == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(options!!.size)
            options!!.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(parentValue)
        parcel.writeString(parentKey)
        parcel.writeString(name)
        // Pairs with createStringArrayList in the constructor, so a null defaultValue comes back
        // as null rather than as an empty list.
        parcel.writeStringList(defaultValue)
        parcel.writeInt(if (required) 1 else 0)
        parcel.writeInt(maxLength)
        parcel.writeInt(dataType)
        parcel.writeInt(riskLevel)
        parcel.writeString(key)
        parcel.writeString(format)
        parcel.writeString(edText)
        parcel.writeString(chooseDate)
        parcel.writeInt(if (isShow) 1 else 0)
        parcel.writeString(url)
        parcel.writeString(groupKey)
        parcel.writeInt(min)
        parcel.writeInt(max)
        parcel.writeInt(orderPosition)
        // Uses the same flag, count and elements layout as options; an item with no children
        // writes only the 0 flag here.
        if (child == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(child!!.size)
            // Each child writes all 20 of its fields, including its own child list, so a tree of
            // items is flattened depth first.
            child!!.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InspectionCheckItems> {
        override fun createFromParcel(parcel: Parcel): InspectionCheckItems {
            return InspectionCheckItems(parcel)
        }

        override fun newArray(size: Int): Array<InspectionCheckItems?> {
            return arrayOfNulls(size)
        }
    }
}
