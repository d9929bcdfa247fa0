// Stand-in for the AV SDK (com.tencent.av): a plain stand-in that lets the code run.
package com.tencent.av.channel;

import com.tencent.imsdk.TIMUser;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.timint.TIMIntManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel over the signed-in IM connection: commands and id lookups go to the IM manager.
 */
public abstract class IMAppChannel implements AVAppChannel {

    public static class CsCmdCallbackImpl implements TIMValueCallBack<byte[]> {
        private final CsCmdCallback mCallback;

        public CsCmdCallbackImpl(CsCmdCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onError(int code, String desc) {
            mCallback.onError(code, desc);
        }

        @Override
        public void onSuccess(byte[] data) {
            mCallback.onSuccess(data);
        }
    }

    public static class IdToIdCallbackImpl implements TIMValueCallBack<List<TIMUser>> {
        private final IdToIdCallback mCallback;

        public IdToIdCallbackImpl(IdToIdCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onError(int code, String desc) {
            mCallback.onError(code, desc);
        }

        /**
         * The users become two parallel arrays, in the order given.
         */
        @Override
        public void onSuccess(List<TIMUser> users) {
            String[] identifiers = new String[users.size()];
            long[] tinyIds = new long[users.size()];
            for (int i = 0; i < users.size(); i++) {
                identifiers[i] = users.get(i).getIdentifier();
                tinyIds[i] = users.get(i).getTinyId();
            }
            mCallback.onSuccess(identifiers, tinyIds);
        }
    }

    @Override
    public boolean requestAppCmd(byte[] data, int cmdType, CsCmdCallback callback) {
        TIMIntManager.getInstance().requestMultiVideoApp(data, new CsCmdCallbackImpl(callback));
        return true;
    }

    @Override
    public boolean tinyIdToIdentifier(long[] tinyIdList, IdToIdCallback callback) {
        List<Long> ids = new ArrayList<>();
        for (long tinyId : tinyIdList) {
            ids.add(tinyId);
        }
        TIMIntManager.getInstance().tinyIdToUserId(ids, new IdToIdCallbackImpl(callback));
        return true;
    }
}
