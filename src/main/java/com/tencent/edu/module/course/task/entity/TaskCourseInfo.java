/*
 * Holds course- and term-level state for the task list as public fields: payment, progress, live
 * stream, classroom times, punishment tips and addresses. The pay predicates read only paytype,
 * paystatus and orderSource, treating paytype 1 as free and 2 as paid. A group-buy case also
 * consults GroupSuccessMgr by termId. isLivingTask combines mLivingTaskId with mStreamState, and
 * the cover layout reads myprogress, mStreamState and the classroom attend and leave times from
 * here.
 */
package com.tencent.edu.module.course.task.entity;

import android.text.TextUtils;

import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.operate.group.GroupSuccessMgr;

import java.io.Serializable;
import java.util.ArrayList;

public class TaskCourseInfo implements Serializable {

    private final static long serialVersionUID = 8869061469513928108L;


    public final static String COURSE_ID_KEY = "courseid";
    public final static String COURSE_LOCAL_TASK_ID = "locatetask";
    public final static String COURSE_TIME_KEY = "coursetime";
    public final static String COURSE_NAME_KEY = "coursename";
    public final static String TERM_ID_KEY = "termid";
    public final static String COURSE_FROM = "from";
    public final static String SOURCE = "source";

    public final static String COURSE_FROM_PUSH = "from_push";

    public final static String COURSE_IS_CYCLE = "iscycle";
    public final static String TERM_NAME_KEY = "termname";
    public final static String LESSON_ID_KEY = "lessonid";

    public final static String TASK_ID_KEY = "task_id";
    public final static String ABSTACT_ID_KEY = "abstractid";
    public final static String VID_KEY = "vid";

    // 课程详情页面默认不自动播放
    public final static String IS_FORBID_AUTO_PLAY = "forbidautoplay";

    // 支付类型
    public int paytype = 0;

    // 支付状态
    public int paystatus = 0;

    // 订单来源
    public int orderSource = 0;

    public int previewlessonnum = 0;

    public int start = 0;

    public int isRemind;  // 是否可以设置提醒
    
    public String mLivingTaskId; // 正在直播的taskId

    public int mStreamState = 0; // 直播状态，0:无直播，1:有直播

    public long mLatestTaskId; // 最近的一节课

    //直播/录播
    public long curtaskid = 0;
    public String agencyname = "";

    public String coverurl = "";

    public String coursename = "";

    // 课程所属班级id
    public String courseId = "";

    public String termname = "";
    public String termId = "";

    public int classprogress = 0;

    public int myprogress = 0;

    public long termstarttime = 0;

    public long termendtime = 0;

    public int termlessoncount = 0;

    public int classLessonIndex = -1;

    // -----------------------教室开课和下课时间----------------
    public int mClassroomLastAttend = 0;
    public int mClassroomLastLeave = 0;

    // active term studied lesson progress
    public ArrayList<Float> progressesoflesson = null;

    public int mTermState = 0;

    // 当学生误操作时候显示的Tips内容
    public String mPunishmentTips;

    // 学生误操作后所在的层级
    public int mPunishmentLevel;

    public int mMaskFlag;

    // 学生在直播中的状态
    public int mClassRoomState = 0;

    // 老师是否在教室内
    public boolean mbTeacherInClassRoom = false;

    // 发起签到的老师uin
    public long mSponsorUin;

    // 签到截止时间点
    public long mSignTimeEnd;

    // 当前切换的任务是否需要显示班级进度
    public boolean mCanShowClassProgress = true;

    /**
     * Starts progressesoflesson as an empty list, so readers need no null check right after
     * construction.
     */
    public TaskCourseInfo() {
        progressesoflesson = new ArrayList<Float>();
    }

    /**
     * True only for paytype 2 with paystatus 5. A free course returns false here even after a
     * successful application.
     */
    public boolean isPaySuccessed() { // 付费成功
        return paytype == 2
                && paystatus == 5;
    }

    /**
     * A free course (paytype 1) passes whatever its paystatus. Any other paytype needs paystatus
     * 5; for example paytype 2, paystatus 5 and orderSource 0 give true.
     */
    public boolean isPaySuccessedOrFree() {
        if (paytype == 1) {
            return true;
        }

        // For orderSource 50 on a term GroupSuccessMgr reports as group-buy, paystatus 5 is not
        // enough on its own: the group for termId must also have succeeded.
        if (orderSource == 50 && GroupSuccessMgr.getInstance().isGropuCourse(termId)) {
            // 拼团课程还需要拼团成功
            return paystatus == 5 && GroupSuccessMgr.getInstance().isTermGroupSucc(termId);
        }

        return paystatus == 5;
    }

    /**
     * Unlike isPaySuccessedOrFree, a free course needs paystatus 5 here too. Any paytype other
     * than 1 or 2 returns false.
     */
    public boolean isPaySuccessedOrApply() {
        if (paytype == 1) { // 申请成功
            return paystatus == 5;
        } else if (paytype == 2){ // 付费
            return paystatus == 5;
        }
        return false;
    }

    /**
     * True for paytype 2 with any paystatus other than 5, including the default 0.
     */
    public boolean isNotPaySuccessed() { // 付费未成功
        return paytype == 2
                && paystatus != 5;
    }
    public boolean isFreeAndNotApplyed() {
        return paytype == 1 && paystatus != 5;
    }


    /**
     * Requires both ids to be non-empty and equal, and mStreamState to be 1. A matching id while
     * mStreamState is 0 returns false.
     */
    public boolean isLivingTask(String taskId) { // 是否是正在直播的任务
        return !TextUtils.isEmpty(mLivingTaskId) && !TextUtils.isEmpty(taskId) &&
                mLivingTaskId.equals(taskId) && (mStreamState == 1);
    }
    
    
    // 地址信息，mDefaultAddress为学生当前选择的地址信息
    public CourseInfo.UserAddressInfo mTermAddress;
    public CourseInfo.UserAddressInfo mDefaultAddress;
    public boolean isHasAddress = false;
    public boolean isCodingCourse = false;
    public String mCodingDetailUrl = "";
    public String mCodingTaskUrl = "";

	public int commentStatus;  // 评论状态                           

}
