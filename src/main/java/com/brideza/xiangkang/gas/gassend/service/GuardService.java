package com.brideza.xiangkang.gas.gassend.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

/**
 * Keeps the order polling (LoadDataService) alive: it binds to it, and when that connection drops
 * it starts and binds it again. LoadDataService does the same for this service.
 */
public class GuardService extends Service {

    private final ServiceConnection mServiceConnect = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            startService(new Intent(GuardService.this, LoadDataService.class));
            bindService(new Intent(GuardService.this, LoadDataService.class), mServiceConnect, BIND_IMPORTANT);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        bindService(new Intent(this, LoadDataService.class), mServiceConnect, BIND_IMPORTANT);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            unbindService(mServiceConnect);
        } catch (IllegalArgumentException e) {
            // never bound
        }
    }
}
