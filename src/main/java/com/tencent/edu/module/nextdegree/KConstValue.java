/*
 * Holds shared string constants: the web host, intent extra keys for the course task, course info
 * and video id, and the names of events exchanged with H5 pages.
 */
package com.tencent.edu.module.nextdegree;

public class KConstValue {
    public static final String EDU_WEB = "http://ke.qq.com";
    public static final String EXTRA_COURSE_TASK = "course_task";
    public static final String EXTRA_COURSE = "course_info";
    public static final String EXTRA_VID = "vid";

    public static final String H5_EVENT_NOTIFY_FIRST_PLAY = "notifyFirstPlay";
    public static final String H5_EVENT_NOTIFY_NEXT_VIDEO = "notifyNextVideo";
    public static final String H5_EVENT_CATALOG_CLICK = "nextCatalogOnClick";
    public static final String H5_EVENT_VIDEO_END = "videoOnEnd";

}
