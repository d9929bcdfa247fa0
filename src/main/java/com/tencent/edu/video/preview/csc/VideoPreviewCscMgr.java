/*
 * Answers whether video preview is switched on by reading one boolean through a query hook set by
 * setCscQuery, and caches the first answer.
 */
package com.tencent.edu.video.preview.csc;

public class VideoPreviewCscMgr {

    public static final String ID = "video_preview";
    public static final String ENABLE_VIDEO_PREVIEW = "enable_preview";
    private static IVideoPreviewCscQuery sICscQuery = null;
    private static boolean mhadLoadData = false;
    private static boolean mCscEnable = false;

    public interface IVideoPreviewCscQuery {
        boolean queryBoolean(String id, String key);
    }

    public static void setCscQuery(IVideoPreviewCscQuery query) {
        sICscQuery = query;
    }


    /**
     * The first call fixes the result. If no query is set by then, false is cached, and later
     * setCscQuery calls do not change it.
     */
    public static boolean isCscEnablePreview() {
        if (mhadLoadData) {
            return mCscEnable;
        }
        mhadLoadData = true;
        mCscEnable = sICscQuery != null && sICscQuery.queryBoolean(ID, ENABLE_VIDEO_PREVIEW);
        return mCscEnable;
    }


}
