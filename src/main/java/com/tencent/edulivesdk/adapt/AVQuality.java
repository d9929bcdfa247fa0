/*
 * Holds a connection-quality snapshot for the local user and each remote user, built from TRTC
 * quality records. update replaces the local entry and the remote list with new Quality objects
 * made by the copy constructor and convert. Both getters return null until update has run once.
 */
package com.tencent.edulivesdk.adapt;

import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;
import java.util.List;

public class AVQuality
{
    private Quality                avLocalQuality;
    private List<Quality>          avRemoteQuality;

    /**
     * Makes a new list with one Quality per record, in input order. An empty input gives an empty
     * list, and a null input throws NullPointerException in the loop.
     */
    public static List<Quality> convert(List<TRTCCloudDef.TRTCQuality> trtcQualityList)
    {
        List<Quality> qualityList = new ArrayList<>();

        for(TRTCCloudDef.TRTCQuality trtcQuality : trtcQualityList)
        {
            Quality quality = new Quality(trtcQuality);
            qualityList.add(quality);
        }
        return qualityList;
    }

    public Quality getLocalQuality()
    {
        return avLocalQuality;
    }

    public List<Quality> getRemoteQuality()
    {
        return avRemoteQuality;
    }

    /**
     * Copies only userId and quality. The no-arg constructor leaves userId null and quality 0.
     */
    public static class Quality
    {
        public String   userId;
        public int      quality;

        public Quality() { }

        public Quality(TRTCCloudDef.TRTCQuality trtcQuality)
        {
            this.userId = trtcQuality.userId;
            this.quality = trtcQuality.quality;
        }
    }

    /**
     * Replaces both fields rather than merging, so a user missing from the new remote list drops
     * out of getRemoteQuality.
     */
    public void update(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQualitylist)
    {
        this.avLocalQuality = new Quality(localQuality);
        this.avRemoteQuality = convert(remoteQualitylist);
    }
}
