// Stand-in for the KingCard SDK's IPC callback interface (dualsim.common.IIpcCallback, an AIDL interface).
package dualsim.common;

import android.os.Bundle;
import android.os.RemoteException;

public interface IIpcCallback {
    void callback(int id, int cmd, Bundle in, Bundle out) throws RemoteException;
}
