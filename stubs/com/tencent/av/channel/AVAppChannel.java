// Stand-in for the AV SDK (com.tencent.av): a plain stand-in that lets the code run.
package com.tencent.av.channel;

/**
 * The signalling channel the AV engine uses for its app commands and id lookups.
 */
public interface AVAppChannel {

    interface CsCmdCallback {
        void onSuccess(byte[] data);

        void onError(int code, String desc);
    }

    interface IdToIdCallback {
        void onSuccess(String[] identifierList, long[] tinyIdList);

        void onError(int code, String desc);
    }

    /**
     * @return whether the command was taken by this channel
     */
    boolean requestAppCmd(byte[] data, int cmdType, CsCmdCallback callback);

    /**
     * @return whether the lookup was taken by this channel
     */
    boolean tinyIdToIdentifier(long[] tinyIdList, IdToIdCallback callback);
}
