// Stand-in for the KingCard SDK's IPC command handler (kcsdkint.IpcHandler).
package kcsdkint;

import android.os.Bundle;

public interface IpcHandler {
    int handle(int cmd, Bundle data, Bundle result);
}
