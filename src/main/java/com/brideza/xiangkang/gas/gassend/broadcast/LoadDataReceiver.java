/*
 * Starts the load-data service when it receives its own action string. The service is looked up by
 * action name, and setPackage limits the match to this app's package.
 */
package com.brideza.xiangkang.gas.gassend.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LoadDataReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		  if (intent.getAction().equals("com.brideza.xiangkang.gas.gassend.broadcast.LoadDataReceiver")) {
              Intent loadService = new Intent("cztl.gassend.service.loaddataservice").setPackage(context.getPackageName());
              context.startService(loadService);
         }
	}

}
