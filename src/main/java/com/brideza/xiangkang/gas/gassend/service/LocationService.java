package com.brideza.xiangkang.gas.gassend.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.brideza.xiangkang.gas.gassend.http.HttpHelper;
import com.brideza.xiangkang.gas.gassend.util.SharedPreferencesUtil;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

//记录上传位置的信息
public class LocationService extends Service implements AMapLocationListener {
    private double lastLat;
    private double lastLng;
    private double lat;
    private double lng;
    private boolean isWhile;

    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    private int delayMillis = 1000 * 60 * 5;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isWhile = true;
        getLocation();
        // Location starts before the loop. Iterations before the first fix upload nothing.
        locationStart();
    }

    private void locationStart() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // isWhile is cleared in onDestroy, but the thread notices only after its current
                // sleep, up to 3 minutes later.
                while (isWhile) {
                    // A value of 0 means no fix yet. A position with exactly zero latitude or
                    // longitude is never sent.
                    if (lat != 0 && lng != 0) {
                        String opeartorId = SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_OPERATOR_INFO_GUID);
                        String supplyId = SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_STATION_SUPPLY);
                        RequestLatlng requestLatlng = new RequestLatlng();
                        requestLatlng.SupplyStationId = supplyId;
                        requestLatlng.OperatorId = opeartorId;
                        // StationId is always sent empty.
                        requestLatlng.StationId = "";
                        requestLatlng.Latitude = lat;
                        requestLatlng.Longitude = lng;
                        // The response and failures are ignored. Nothing is retried; the next
                        // attempt comes after the 3-minute sleep.
                        HttpHelper.getInstance().uploadLatLng(requestLatlng, new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                            }
                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                response.close();
                            }
                        });
                    }
                    try {
                        Thread.sleep(1000 * 60 * 3);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isWhile = false;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
    }

    protected void getLocation() {
        //初始化client
        locationClient = new AMapLocationClient(this.getApplicationContext());
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位监听
        locationClient.setLocationListener(this);
        initOption();
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }


    private void initOption() {
        //设置是否返回地址信息（默认返回地址信息）
        locationOption.setNeedAddress(true);
        locationOption.setLocationCacheEnable(true);
        locationOption.setInterval(5 * 1000);
        // Continuous mode: lat/lng follow the latest result, so each cycle uploads the current
        // position.
        locationOption.setOnceLocation(false);
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A nonzero error code keeps the previous coordinates, or 0 if there was no fix before.
        if (amapLocation.getErrorCode() == 0) {
            //可在其中解析amapLocation获取相应内容。
            lat = amapLocation.getLatitude();
            lng = amapLocation.getLongitude();
        }
    }

    private boolean getIsUpload() {
        String current = new SimpleDateFormat("yyyy-MM-dd 00:00:00").format(new Date());
        String before = SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.PREFERENCESDATE);
        if (TextUtils.isEmpty(before)) {
            String data = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.PREFERENCESDATE, data.split(" ")[0] + " 00:00:00");
            return true;
        } else {
            long beforeleng = tolong(before);
            long currentleng = tolong(current);
            if (currentleng > beforeleng) {
                String datatime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                long nowMillis = tolong(datatime);
                long nineAmMillis = tolong(datatime.split(" ")[0] + " 09:00:00");
                if (nowMillis > nineAmMillis) {
                    SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.PREFERENCESDATE, datatime.split(" ")[0] + " 00:00:00");
                    return true;
                }
            }
        }
        return false;
    }

    private long tolong(String time) {
        long millions = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(time);
            millions = date.getTime();//毫秒
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millions;
    }

    public class RequestLatlng {
        public String SupplyStationId;
        public String OperatorId;
        public String StationId;
        public double Latitude;
        public double Longitude;
    }
}
