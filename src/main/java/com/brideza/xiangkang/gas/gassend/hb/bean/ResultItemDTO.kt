/*
 * Mutable holder for one check item: group, key, untyped value, trouble description, rectification
 * requirements and site photos.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean

class ResultItemDTO(
    var GroupKey: String? = null,
    var Key: String? = null,
    var Value: Any? = null,
    var TroubleDesc: String? = null,
    var RectificationRequirements: String? = null,
    var SitePhotos: MutableList<String>? = null
)
