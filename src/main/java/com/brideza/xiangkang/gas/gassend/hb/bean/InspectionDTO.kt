/*
 * Carries the fields of one inspection record as mutable properties: the customer and corporation,
 * cylinder barcodes, result items, photo and signature URLs, rectification details, GPS location
 * and photo time, and the template used. Every constructor parameter has a default, so an instance
 * can be created empty and then filled in field by field.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean

/**
 * Numeric fields default to 0, strings and lists to null, hasRectification to false and
 * AllowDelivery to true.
 */
class InspectionDTO(
    var IsResident: Int = 0,
    var customerId: String? = null,
    var InspectedCorpName: String? = null,
    var barcode: String? = null,
    var Version: Int = 0,
    //多个气瓶钢印号整合
    var barcodes: List<String>? = null,
    var corpCode: String? = null,
    var inspectionTime: String? = null,
    var ItemDetail: List<ResultItemDTO>? = null,
    var HouseholdEntryState: Int = 0,
    var images: List<String>? = null,
    var inspectionImageUrls: List<String>? = null,
    var prvSetupDate: String? = null,
    var rubberSetupDate: String? = null,
    var validity: Int = 0,
    var inspectorId: String? = null,
    var rectificationDesc: String? = null,  //底部用户自填描述
    var signatureImageUrl: String? = null,  //底部图片，用户签名
    var InspectorSignatureImageUrl: String? = null,  //底部图片，检查员签名
    var rectificationUrl: String? = null,  //底部图片，安检通知单
    var hasRectification: Boolean = false,
    var RectificationNumber: String? = null,
    var orderNo: String? = null,
    var remark: String? = null,

    //安检新增
    var GISAddress: String? = null,             //经度 纬度 组合
    var Longitude: String? = null,
    var Latitude: String? = null,
    var PhotoTime: String? = null,

    var AllowDelivery: Boolean = true,
    var CustomerImageUrl: String? = null,        //客户照片
    var TemplateId: String? = null,              //模板id
    var rectificationLimitDays: Int = 0         //整改期限（天）
)
