/*
 * Declares room control over the AV SDK room objects. It covers role switches between speaker and
 * audience driven by an ILiveConfig, access to AVRoomMulti and endpoints, custom data push,
 * quality stats, and view requests. requestViewList answers through RequestViewListCallback with
 * the identities, views, count, result code and description.
 */
package com.tencent.edulivesdk.adapt;

import com.tencent.av.sdk.AVEndpoint;
import com.tencent.av.sdk.AVQualityStats;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.av.sdk.AVView;

public interface IRoomMultiCtrl
{
    void changeRoleToSpeaker(ILiveConfig config, IEduLive.IAVCallback callback);

    //切换身份为听众
    void changeRoleToAudience(ILiveConfig config, IEduLive.IAVCallback callback);

    AVRoomMulti getAVRoomMulti();

    /**
     * The no-arg constructor is private and there are no setters, so code outside the package
     * builds instances only through the two-arg constructor. The data array is kept as passed, not
     * copied.
     */
    class CustomData
    {
        byte[]  data;
        int     pushMode;

        private CustomData() { }

        public byte[] getData()
        {
            return data;
        }

        public int getPushMode()
        {
            return pushMode;
        }

        public CustomData(byte[] data, int pushMode)
        {
            this.data = data;
            this.pushMode = pushMode;
        }
    }

    int fillCustomData(CustomData customData);

    //获取音视频质量数据
    AVQualityStats getAVQualityStats();

    interface RequestViewListCallback
    {
        /**
         * Returns the requested identities and views together with a count and a result code and
         * description.
         */
        void onComplete(String[] identifys, AVView[] avViewList, int count, int result, String desc);
    }

    AVEndpoint getEndpointById(String identify);

    void requestViewList(String[] identifys, AVView[] avViewList, int minId, RequestViewListCallback callback);

    long getRoomId();

    void cancelAllView();
}
