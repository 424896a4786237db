package com.brideza.xiangkang.gas.gassend.db.room;

import com.google.gson.Gson;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;

import io.reactivex.schedulers.Schedulers;

public class RoomInsertHelp {

    /**
     * Queues the work on an RxJava io worker and returns at once. A bean whose JSON equals a
     * stored row's, pending or uploaded, is skipped.
     */
    public static void insert(String method, Object extendBean) {
        Schedulers.io().scheduleDirect(() -> {

            Offline duplicate = AppDatabase.getInstance(ApplicationGas.getContext()).offlineDao().checkDuplicate(new Gson().toJson(extendBean));
            if (duplicate != null) {  //存在重复就不必再重复存入了
                return;
            }
            Offline offline = new Offline(method, extendBean);
            AppDatabase.getInstance(ApplicationGas.getContext()).offlineDao().insert(offline);
        });

    }
}
