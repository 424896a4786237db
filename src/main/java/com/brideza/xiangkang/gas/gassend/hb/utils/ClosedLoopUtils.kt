/*
 * Builds request parameter maps for a barcode validation call and performs that call.
 * getClosedLoopMap only returns a map. getBarCodeStatus turns the local process code into a server
 * procType, builds a similar map, calls getBarcodeValidV2 off the main thread, logs the request
 * and outcome through AliYunLogUtil, and delivers the result to the caller's callback on the main
 * thread. The callback gets null whenever the call fails or returns no data.
 */
package com.brideza.xiangkang.gas.gassend.hb.utils

import android.text.TextUtils
import com.google.gson.Gson
import com.brideza.xiangkang.gas.gassend.hb.bean.CylinderValidResult
import com.brideza.xiangkang.gas.gassend.http.net.RetrofitHelp2
import com.brideza.xiangkang.gas.gassend.http.retrofit.BaseObserver
import com.brideza.xiangkang.gas.gassend.util.AliYunLogUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object ClosedLoopUtils {
    fun getClosedLoopMap(
        barCode: String,
        procType: Int,
        toStation: Boolean,
        isEmpty: Boolean,
        stationId: String,
        vehicleId: String?,
        customerId: String?,
        isClosedLoop: Boolean
    ): Map<String, String> {
        // LinkedHashMap keeps keys in insertion order, so the map iterates in the order they are
        // added here.
        val map: MutableMap<String, String> = LinkedHashMap()
        map["barcode"] = barCode
        map["procType"] = procType.toString()
        map["ToStation"] = toStation.toString()
        map["IsEmpty"] = isEmpty.toString()
        map["StationId"] = stationId
        // TextUtils.isEmpty treats null as empty, so the !! is reached only for a non-null,
        // non-empty value; otherwise the key is left out entirely.
        if (!TextUtils.isEmpty(vehicleId)) map["VehicleId"] = vehicleId!!
        if (!TextUtils.isEmpty(customerId)) map["CustomerId"] = customerId!!
        map["IsClosedLoop"] = isClosedLoop.toString()
        return map
    }

    /**
     * 是否满足新业务场景的接口（返回参数json）
     */
    fun getBarCodeStatus(
        barCode: String, process: Int, toStation: Boolean, isEmpty: Boolean,
        stationId: String, vehicleId: String?, customerId: String?, objectType: Int = 0,
        isClosedLoop: Boolean,
        closedLooCallBack: (CylinderValidResult?) -> Unit
    ) {
        // Translate the local process code into the server's procType
        val procType = when (process) {
            // Direction picks the code, e.g. process 1 gives 9 when toStation is true and 2
            // otherwise. Process 5 branches on isEmpty instead, and unlisted codes such as 6 fall
            // through to 0.
            1 -> if (toStation) 9 else 2
            2 -> if (toStation) 3 else 8
            3 -> if (toStation) 7 else 4
            4 -> if (toStation) 15 else 14
            5 -> if (isEmpty) 6 else 5
            7 -> if (toStation) 13 else 10
            10 -> if (toStation) 12 else 11
            18 -> 18
            else -> 0
        }
        // Unlike getClosedLoopMap, there is no ToStation key here; direction is carried only
        // inside procType.
        val map: MutableMap<String, String> = LinkedHashMap()
        map["barcode"] = barCode
        map["procType"] = procType.toString()
        map["IsEmpty"] = isEmpty.toString()
        map["StationId"] = stationId
        if (!TextUtils.isEmpty(vehicleId)) map["VehicleId"] = vehicleId!!
        if (!TextUtils.isEmpty(customerId)) map["CustomerId"] = customerId!!
        // objectType is sent only when the caller passes a non-zero value, so the default 0 omits
        // the key.
        if (objectType != 0) {
            map["objectType"] = objectType.toString()
        }
        map["IsClosedLoop"] = isClosedLoop.toString()
        // The request runs on the io scheduler and results are observed on the main thread, so the
        // callback may touch UI.
        RetrofitHelp2.getSecretApiWithLog("新闭环", map)
            .getBarcodeValidV2(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<CylinderValidResult?>() {
                override fun onSuccess(data: CylinderValidResult?) {
                    if (data != null) {
                        // Logging errors are swallowed so the callback still runs.
                        try {
                            AliYunLogUtil.sendAliYunLogByJson(
                                "新闭环", Gson().toJson(map)
                                , Gson().toJson(data)
                            )
                        } catch (e: Exception) {
                        }
                        closedLooCallBack.invoke(data)
                    } else {
                        // A successful response with null data is logged and reported exactly like
                        // a failure.
                        try {
                            AliYunLogUtil.sendAliYunLogByJson("新闭环", Gson().toJson(map), "失败")
                        } catch (e: Exception) {
                        }
                        closedLooCallBack.invoke(null)
                    }
                }

                override fun onFailure(obj: Any) {
                    try {
                        AliYunLogUtil.sendAliYunLogByJson("新闭环", Gson().toJson(map), "失败")
                    } catch (e: Exception) {
                    }
                    // Callers receive the same null as for a null body, so they cannot tell the
                    // two cases apart.
                    closedLooCallBack.invoke(null)
                }
            })
    }
}
