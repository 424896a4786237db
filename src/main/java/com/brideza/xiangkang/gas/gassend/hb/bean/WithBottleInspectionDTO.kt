package com.brideza.xiangkang.gas.gassend.hb.bean

/**
 * Defaults give unset fields real values instead of null: isResident is true, stopGasSupply is
 * false, and every Int state and Version is 0.
 */
class WithBottleInspectionDTO(
    var isResident: Boolean = true,//是否居民
    var inspectorId: String? = null,//验收检查人员id
    var inspectionTime: String? = null,//检查时间
    var customerId: String? = null,//客户编号
    var alarmDeviceState: Int = 0,//燃气报警器状态
    var leakState: Int = 0,//是否漏气
    var validity: Int = 0,//过期状态
    var signatureImageUrl: String? = null,//客户签名图片
    var inspectorSignatureImageUrl: String? = null,//验收检查人员签名图片
    var inspectedCorpName: String? = null,//被检查单位名称
    var imageUrls: MutableList<String>? = null,//现场图片
    var Version: Int = 0,//	版本号
    var itemDetails: String? = null,//	检测项
    var ItemDetail: MutableList<WithBottleResultItemDTO>? = null,
    var stopGasSupply: Boolean = false,//是否停气
    var GISAddress: String? = null,//详细地址
    var Longitude: String? = null,//经度
    var Latitude: String? = null,//纬度
    var PhotoTime: String? = null,//拍摄时间
    var TemplateId: String? = null,//模板ID

    // 扩展字段
    var TroubleDesc: String? = null
)
