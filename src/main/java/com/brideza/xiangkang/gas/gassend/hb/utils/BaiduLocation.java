/*
 * Wraps one lazily built AMapLocationClient doing continuous high-accuracy positioning. start
 * builds and configures the client on its first call and then starts it; stop halts it but keeps
 * the client for the next start. Each successful fix replaces localData with a new object and is
 * passed to the listener, while failed fixes are dropped and the last good data stays.
 */
package com.brideza.xiangkang.gas.gassend.hb.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.brideza.xiangkang.gas.gassend.hb.bean.LocationData;

/**
 * 应用共用的定位客户端（高德定位）。ApplicationGas 持有一个实例，各页面 start/stop，
 * getlocalData 取最近一次定位结果，setLocationLintener 接收每次定位。
 */
public class BaiduLocation implements AMapLocationListener {

    private final Context context;
    private AMapLocationClient client;
    /**
     * Holds a single listener; setting another replaces it, and null stops callbacks.
     */
    private LocationLintener locationLintener;
    /**
     * 最近一次成功定位的数据。尚未定位时经纬度为 "0.00"，地址为 null。
     */
    private LocationData localData;

    public interface LocationLintener {
        void onLocation(LocationData locationData);
    }

    public BaiduLocation(Context context) {
        this.context = context;
        localData = new LocationData();
        localData.setLatitude("0.00");
        localData.setLongitude("0.00");
    }

    public void setLocationLintener(LocationLintener locationLintener) {
        this.locationLintener = locationLintener;
    }

    /**
     * 开始连续定位（5 秒一次，带地址）。
     */
    public void start() {
        // The client is built once; later starts reuse it with the same options.
        if (client == null) {
            client = new AMapLocationClient(context);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setNeedAddress(true);
            option.setInterval(5000);
            client.setLocationOption(option);
            client.setLocationListener(this);
        }
        client.startLocation();
    }

    public void stop() {
        if (client != null) {
            client.stopLocation();
        }
    }

    public LocationData getlocalData() {
        return localData;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Null results or non-zero error codes keep the previous localData, so getlocalData can
        // return an older fix or the initial "0.00" values.
        if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
            return;
        }
        // A new object is built per fix rather than updating localData, so data already handed out
        // keeps its values.
        LocationData data = new LocationData();
        // Coordinates are stored as decimal strings, e.g. 30.5 becomes "30.5".
        data.setLatitude(String.valueOf(aMapLocation.getLatitude()));
        data.setLongitude(String.valueOf(aMapLocation.getLongitude()));
        data.setAddress(aMapLocation.getAddress());
        localData = data;
        if (locationLintener != null) {
            locationLintener.onLocation(data);
        }
    }
}
