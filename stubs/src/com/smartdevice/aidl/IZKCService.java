// Stand-in for the AIDL interface of the smartdevice PDA service (vendor SDK, not served): scanner
// module and built-in printer. Stub.asInterface gives the service object behind a local binder
// (the stand-in device is ZKCServiceDevice).
package com.smartdevice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IZKCService extends IInterface {
    String DESCRIPTOR = "com.smartdevice.aidl.IZKCService";

    String getFirmwareVersion1() throws RemoteException;

    void setModuleFlag(int module) throws RemoteException;

    void registerCallBack(String tag, ICallBack callback) throws RemoteException;

    void unregisterCallBack(String tag, ICallBack callback) throws RemoteException;

    void openScan(boolean open) throws RemoteException;

    void scan() throws RemoteException;

    void printGBKText(String text) throws RemoteException;

    void printTextAlgin(String text, int size, int align, int bold) throws RemoteException;

    abstract class Stub extends Binder implements IZKCService {
        protected Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IZKCService asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IZKCService ? (IZKCService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
