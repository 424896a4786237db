/*
 * Has the same six mutable nullable fields as ResultItemDTO, and Value is Any?, so it can hold any
 * type.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean

class WithBottleResultItemDTO(
    var GroupKey: String? = null,
    var Key: String? = null,
    var Value: Any? = null,
    var TroubleDesc: String? = null,
    var RectificationRequirements: String? = null,
    var SitePhotos: MutableList<String>? = null
)
