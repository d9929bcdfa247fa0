// Stand-in for the KingCard SDK's adapter (kcsdkint.OuterSharkAdapter) from a Handler.Callback channel to
// IOuterSharkInterface: the request goes to the callback as a Message (what = cmd id, obj = request bytes); the
// callback answers by putting the reply bytes in obj.
package kcsdkint;

import android.os.Handler;
import android.os.Message;

import dualsim.common.IOuterSharkInterface;

public class OuterSharkAdapter implements IOuterSharkInterface {
    private final Handler.Callback mCallback;

    public OuterSharkAdapter(Handler.Callback callback) {
        mCallback = callback;
    }

    @Override
    public void sendShark(int cmdId, byte[] request, ISharkCallback callback) {
        Message msg = Message.obtain();
        msg.what = cmdId;
        msg.obj = request;
        boolean handled = mCallback.handleMessage(msg);
        if (callback != null) {
            if (handled && msg.obj instanceof byte[] && msg.obj != request) {
                callback.onFinish(0, (byte[]) msg.obj);
            } else {
                callback.onFinish(-1, null);
            }
        }
    }
}
