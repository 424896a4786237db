/*
 * Represents one row of the `offline` table, a request saved for later upload. Its convenience
 * constructor serialises the request bean to JSON with Gson and stamps the current worker code and
 * the formatted current time.
 */
package com.brideza.xiangkang.gas.gassend.db.room;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

import com.google.gson.Gson;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.util.TimeUtils;

@Entity(tableName = "offline")
public class Offline {

    @PrimaryKey(autoGenerate = true)
    public int id;
    public String method;//请求方式
    public String beanParams;//完整的javabean参数
    public String operaterId;//操作人
    public String saveDate;//缓存时间
    public int retryCount;//重试次数
    public int isUpload;  //是否已经上传
    public String params;//请求参数，
    public String notes;  //备注

    public Offline() {
    }

    @Ignore
    public Offline(String method, Object extendBean) {
        this.method = method;
        this.beanParams = new Gson().toJson(extendBean);
        this.operaterId = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_WORKERCODE);
        this.saveDate = TimeUtils.getTimeFormat();
        this.retryCount = 1;
        this.isUpload = 0;
    }
}
