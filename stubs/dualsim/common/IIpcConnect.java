// Stand-in for the KingCard SDK's IPC interface (dualsim.common.IIpcConnect, an AIDL interface). Its Stub is
// the binder a bound service hands out; in one process the binder is the interface itself.
package dualsim.common;

import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.os.IBinder;
import android.os.RemoteException;

public interface IIpcConnect extends IInterface {
    int ipcCallAsync(int i, int id, int cmd, Bundle data, IIpcCallback callback) throws RemoteException;

    int ipcCallSync(int i, int id, int cmd, Bundle data, Bundle result) throws RemoteException;

    int registerCallback(int i, int cmd, int id, IIpcCallback callback) throws RemoteException;

    int unregisterCallback(int i, int cmd, int id, IIpcCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IIpcConnect {
        private static final String DESCRIPTOR = "dualsim.common.IIpcConnect";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IIpcConnect asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IIpcConnect ? (IIpcConnect) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
