/*
 * Carries the identifiers and billing state of one live lesson request, either filled field by
 * field or copied in bulk from an ILiveConfig.
 */
package com.tencent.edulivesdk.session;

import com.tencent.edulivesdk.adapt.ILiveConfig;

public class RequestInfo {
    /**
     * Values meant for mPayType.
     */
    public static final int PayType_Free = 1;
    public static final int PayType_NeedPay = 2;

    /**
     * Abstract id, course id and term id start as 0 or null; the other fields take Java defaults.
     */
    public long mAbstractId = 0;
    public String mCourseId = null;
    public String mTermId = null;
    public int mSubTermId;
    public long mLessonId;
    public int mPayType;
    public int mPayStatus;
    public int mTeacherVideoRoomId;
    public String mTaskId;

    public boolean mIsK12;
    public int mGroupRoomID;

    /**
     * Leaves every field at its default for the caller to fill.
     */
    public RequestInfo() {

    }

    /**
     * Copies each config value once, so later config changes are not seen here; mTaskId is not
     * copied and stays null.
     */
    public RequestInfo(ILiveConfig liveCfg) {
        mAbstractId = liveCfg.getAbstractId();
        mCourseId = liveCfg.getCourseId();
        mTermId = liveCfg.getStrTermId();
        mSubTermId = liveCfg.getSubTermId();
        mLessonId = liveCfg.getLessonId();
        mPayType = liveCfg.getPayType();
        mPayStatus = liveCfg.getPayStatus();
        mTeacherVideoRoomId = liveCfg.getTeacherVideoRoomId();
        mIsK12 = liveCfg.isK12();
        mGroupRoomID = liveCfg.getGroupRoomID();
    }
}
