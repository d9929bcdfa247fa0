/*
 * Carries the identifiers of one live lesson request (course, term, task, lesson index, vid) plus
 * pay data, as public fields that callers read and fill directly. AVLivePresenter stores it in
 * start and reads its course, term and task ids and its pay type.
 */
package com.tencent.edu.module.audiovideo.session;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.course.common.CourseShare;

public class RequestInfo {
    public long mAbstractId;
    public String mCourseId;
    public String mTermId;
    public String mTaskId;
    public int mLessonIndex;
    public String mCourseName;
    public int mRoleId;
    public String mVid;
    /**
     * Created at construction, so every new instance starts with a non-null share info.
     */
    public CourseShare.ShareInfo mShareInfo = new CourseShare.ShareInfo();
    public String mLivePullFlowUrl; // 拉流地址
    public long mClassTime;

    /**
     * 支付类型
     */
    public int mPayType;
    /**
     * 支付状态
     */
    public int mPayStatus;

    public RequestInfo() {
    }

    /**
     * Leaves mPayStatus and mPayType at 0; the seven-argument form is the one that sets pay data.
     */
    public RequestInfo(long abstractId, String courseId, String termId, int lessonIndex, String vid) {
        mAbstractId = abstractId;
        mCourseId = courseId;
        mTermId = termId;
        mLessonIndex = lessonIndex;
        mVid = vid;
        LogUtils.w("RequestInfo", "RequestInfo:courseId:%s,termId:%s,vid:%s", courseId, termId, vid);
    }

    public RequestInfo(long abstractId, String courseId, String termId, int lessonIndex, String vid, int payStatus,
                       int payType) {
        mAbstractId = abstractId;
        mCourseId = courseId;
        mTermId = termId;
        mLessonIndex = lessonIndex;
        mVid = vid;
        mPayStatus = payStatus;
        mPayType = payType;
        LogUtils.w("RequestInfo", "RequestInfo:courseId:%s,termId:%s,vid:%s, payStatus:%d, payType:%d", courseId,
                termId, vid, payStatus, payType);
    }
}
