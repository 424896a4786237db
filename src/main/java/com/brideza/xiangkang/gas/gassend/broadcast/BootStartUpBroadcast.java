/*
 * Receiver that, on any broadcast it is given, starts LoadDataService and GuardService through
 * explicit intents. The intent's action is not checked, so both services start whatever the
 * incoming broadcast was.
 */
package com.brideza.xiangkang.gas.gassend.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.brideza.xiangkang.gas.gassend.service.GuardService;
import com.brideza.xiangkang.gas.gassend.service.LoadDataService;

/**
 * 开机启动广播接收器
 */
public class BootStartUpBroadcast extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("Broadcast", "开机啦！");
		  //开机启动制定服务
        Intent loadService = new Intent(context, LoadDataService.class);
        loadService.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.startService(loadService);

        Intent guardService = new Intent(context, GuardService.class);
        guardService.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.startService(guardService);
	}
}
