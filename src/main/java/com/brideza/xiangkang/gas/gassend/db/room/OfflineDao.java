/*
 * Declares the queries on `offline`: insert, delete and update by entity, reads of rows whose
 * isUpload is 0, and a lookup by the exact JSON stored in beanParams.
 */
package com.brideza.xiangkang.gas.gassend.db.room;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

@Dao
public interface OfflineDao {


    @Insert
    long insert(Offline offline);

    @Delete
    int delete(Offline offline);


    @Update
    int updateOffline(Offline offline);

    @Query("SELECT * FROM offline WHERE isUpload = 0")
    List<Offline> getAll();

    /**
     * 去除重试超过10次的记录，最多30条
     */
    @Query("SELECT * FROM offline WHERE isUpload = 0 AND retryCount <= 10 LIMIT 30")
    List<Offline> getOnce();

    /**
     * Matches on the whole JSON string and returns at most one row, or null when none has
     * identical text, so beans that serialise differently never count as duplicates.
     */
    @Query("SELECT * FROM offline WHERE beanParams = :beanParams LIMIT 1")
    Offline checkDuplicate(String beanParams);




}
