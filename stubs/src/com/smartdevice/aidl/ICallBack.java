// Stand-in for the AIDL callback of the smartdevice PDA service (vendor SDK, not served): the service
// hands scanned data to it.
package com.smartdevice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ICallBack extends IInterface {
    void onReturnValue(byte[] buffer, int size) throws RemoteException;

    abstract class Stub extends Binder implements ICallBack {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
