/*
 * String keys for looking up VOD video fields in an info map; VodMediaInfo reads the vid, course
 * and term keys.
 */
package com.tencent.edutea.vod;

public class VodConstant {
    // vod视频的课程id
    public static final String VOD_VIDEO_CID = "cid";
    // vod视频的课程term id
    public static final String VOD_VIDEO_TERM_ID = "tid";
    // vod视频的task id
    public static final String VOD_VIDEO_TASK_ID = "taid";
    // vod视频的腾讯云vid
    public static final String VOD_VIDEO_VID = "vid";
}
