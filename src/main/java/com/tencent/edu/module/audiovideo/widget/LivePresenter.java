/*
 * Drives the chat and interaction side of a live classroom screen, sitting between the live view
 * interface, the portrait and landscape layouts and several course helpers. The owner first hands
 * it the request info, session and layouts, then calls initAdapt, initControllers, initInteraction
 * and initEventListeners, which create the chat adapter, start the forbid, notice, market-course
 * and member helpers, and register listeners on the message session and the global event bus.
 * Incoming chat messages, flower pushes, forbid switches and teacher changes arrive through the
 * listener fields and become adapter rows or view calls. Outgoing text goes through sendMsg, which
 * throttles the send, echoes the message locally and then sends it through the term's message
 * session. Teardown runs through unInitControllers, unInitListeners, closeMsgSession and close.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.module.audiovideo.report.EduAVActionReport;
import com.tencent.edu.module.audiovideo.session.EduBaseSession;
import com.tencent.edu.module.audiovideo.session.RequestInfo;
import com.tencent.edu.module.course.common.CourseShare;
import com.tencent.edu.module.coursemsg.CourseUserInfo.CourseUserInfo;
import com.tencent.edu.module.coursemsg.member.CourseMemberMgr;
import com.tencent.edu.module.coursemsg.member.CourseMembers;
import com.tencent.edu.module.coursemsg.misc.ForbidSpeech;
import com.tencent.edu.module.coursemsg.misc.IForbidSpeechListener;
import com.tencent.edu.module.coursemsg.misc.KickUser;
import com.tencent.edu.module.coursemsg.misc.MarketCourseTools;
import com.tencent.edu.module.coursemsg.misc.PresentTools;
import com.tencent.edu.module.coursemsg.msg.BaseMessage;
import com.tencent.edu.module.coursemsg.msg.ChatAdapter;
import com.tencent.edu.module.coursemsg.msg.ChatMessage;
import com.tencent.edu.module.coursemsg.msg.FlowerMessage;
import com.tencent.edu.module.coursemsg.msg.FrequencyCtrlMessage;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef;
import com.tencent.edu.module.coursemsg.msg.MsgSession;
import com.tencent.edu.module.coursemsg.msg.MsgSessionMgr;
import com.tencent.edu.module.coursemsg.msg.NotifyMessage;
import com.tencent.edu.module.emotionpanel.UtilFaceCode;
import com.tencent.edu.module.share.ShareSelector;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds no state of its own that is usable after construction; almost every field stays null until
 * the setters and init methods fill it, so callers must keep the setter-then-init order.
 */
class LivePresenter {

    private static final String TAG = "AVLivePresenter";

    /**
     * Created by initAdapt; every incoming or outgoing message path writes into it, so initAdapt
     * must run before any listener can fire.
     */
    protected ChatAdapter mChatAdapter;

    private KickUser mKickUser;

    private ClassroomNetStateHandle mNetStateListener;

    /**
     * Supplies course id, term id, lesson index, abstract id and share info; set through
     * setRequestInfo and also read on demand by mClassroomInfoHolder.
     */
    private RequestInfo mRequestInfo;

    /**
     * Null until setEduSession; the lifecycle forwarders log and return while it is null, but
     * initInteraction, setClassBeginTime and the flower callback use it without a check.
     */
    private EduBaseSession mBaseSession;

    private Activity           mContext;
    private LiveBaseCourseContract.ILiveView mLive;

    /**
     * Passed as host to most observers built here; mKickLogoutListener and mOnMsgComeListener are
     * constructed with a null host instead.
     */
    protected EventObserverHost mEventObserverHost = new EventObserverHost();
    private boolean             mIsCleanTaskPosted = false;

    private CourseUserInfo mCourseUserInfo;
    private ForbidSpeech   mForbidSpeech;
    /**
     * Wall-clock millis of the last message that passed the throttle in sendMsg; starting at 0
     * lets the first message through whatever the frequency setting.
     */
    private long           mLastSendTimestamp      = 0;
    private CourseMembers mCourseMembers;


    private PresentTools      mPresentTools;
    private CourseShare       mCourseShare;
    private ClassroomPortrait mClassroomPortrait;
    private ClassroomLandscape mClassroomLandscape;
    private MarketCourseTools marketCourseTools;
    private ClassroomUtils.MarketCourseInfo storeCourseInfo;

    private NotifyMessage mNotifyMessage;
    private EventObserver
            mClassRemindObserver = new EventObserver(mEventObserverHost) {
        @Override
        public void onEvent(String eventName, Object data) {
            // Only a Bundle payload is handled; a null payload is ignored.
            Bundle bundle = (Bundle) data;
            if (bundle == null) {
                return;
            }
            String courseId = bundle.getString("CourseId");
            // A reminder for the course already open is ignored. Any other course id, or a missing
            // one, finishes the live view unless mIsCleanTaskPosted is set; for example, with
            // course "A" open, a reminder for "A" returns here and one for "B" calls finish.
            if (courseId != null && (mRequestInfo != null && courseId.equals(mRequestInfo.mCourseId))) {
                return;
            }
            if (!mIsCleanTaskPosted) {
                mLive.finish();
            }
        }
    };

    private EventObserver mKickLogoutListener = new EventObserver(null) {
        @Override
        public void onEvent(String eventName, Object data) {
            // The view reference is checked because the bus can deliver the kick event at any time
            // after registration.
            if (mLive != null) {
                mLive.kickLogout();
            }
        }
    };

    private boolean mSessionClosePerformed = false;

    private ClassroomInfoHolder mClassroomInfoHolder = new ClassroomInfoHolder() {
        @Override
        public RequestInfo getRequestInfo() {
            return mRequestInfo;
        }
    };

    // 课堂禁言相关
    boolean mIsFullScreenNow; // 是否是横屏状态
    /**
     * Both forbid flags are kept so the view can be told the combined state, for example a
     * single-user forbid lifted while the whole class is still forbidden.
     */
    boolean mForbidSpeechSingle = false;// 课堂老师单独禁言
    boolean mForbidSpeechAll = false;// 课堂老师全部禁言
    /**
     * 禁言回调
     */
    private ForbidSpeech.OnForbidSpeechListener mForbidSpeechListener = new ForbidSpeech.OnForbidSpeechListener() {
        @Override
        public void onForbidSpeechSingle(long yxUid, boolean forbid) {
            // Single-user forbid events for other accounts are ignored; only the own account
            // updates mForbidSpeechSingle.
            if (!MiscUtils.isSelfUin(yxUid)) {
                return;
            }
            mForbidSpeechSingle = forbid;
            // The view receives the new single flag together with the current all-class flag, so
            // it can choose the mode from the combination.
            mLive.switchForbidModeForSelf(forbid, mForbidSpeechAll);
            // 通知实现了IForbidSpeechListener接口的那些view
            for (IForbidSpeechListener listener : mForbidSpeechListeners) {
                if (forbid) {
                    listener.onForbidSpeech(1);
                } else {
                    listener.onAllowSpeech(1);
                }
            }
        }

        @Override
        public void onForbidSpeechAll(boolean forbid) {
            mForbidSpeechAll = forbid;
            mLive.switchForbidModeForAll(forbid, mForbidSpeechSingle);
            for (IForbidSpeechListener listener : mForbidSpeechListeners) {
                if (forbid) {
                    listener.onForbidSpeech(2);
                } else {
                    listener.onAllowSpeech(2);
                }
            }

        }

        //课堂图片禁发
        @Override
        public void onForbidPictureSingle(long l, boolean b) {

        }

        @Override
        public void onForbidPictureAll(boolean b) {

        }

        @Override
        public void onForbidFlowerSingle(long yxUid, boolean b) {
            if (MiscUtils.isSelfUin(yxUid)) {
                // Stored in mSelfFlowerForbid; note that isForbidFlower asks mForbidSpeech rather
                // than reading this field.
                mSelfFlowerForbid = b;
            }
        }

        @Override
        public void onForbidFlowerAll(boolean b) {
            mSelfFlowerForbid = b;
        }

        @Override
        public void onSetMsgFrequencySingle(long uin, boolean enable, int seconds) {
            if (MiscUtils.isSelfUin(uin)) {
                // A disabled setting stores 0, and 0 turns the throttle off in sendMsg; an enabled
                // one stores its seconds.
                mMsgSendFrequencySeconds = (enable ? seconds : 0);
            }
        }

        @Override
        public void onSetMsgFrequencyAll(boolean enable, int seconds) {
            // The class-wide and single-user settings share one field, so whichever event arrives
            // last decides the interval.
            mMsgSendFrequencySeconds = (enable ? seconds : 0);
        }

    };
    private boolean mSelfFlowerForbid = false;

    // 禁言的监听者
    final Set<IForbidSpeechListener> mForbidSpeechListeners = new HashSet<>();

    /**
     * 赠送鲜花，业务回调
     */
    private PresentTools.OnGivePresentToolListener mGiveFlowerListener = new PresentTools
            .OnGivePresentToolListener() {
        @Override
        public void onGivePresentCallback(int errorCode, int coolingTime) {
            // On success a local flower row is built from the own account to the current teacher;
            // the teacher uin stays 0 when the session has none or it is not numeric.
            if (0 == errorCode) {
                long teacherUin = 0;
                String currTeacherUin = mBaseSession.getCurrTeacherUin();
                if (currTeacherUin != null) {
                    try {
                        teacherUin = Long.valueOf(currTeacherUin);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                FlowerMessage flowerMessage = new
                    FlowerMessage(MiscUtils.getSelfUinLong(),teacherUin
                    , MiscUtils.getSelfNickName(),null);
                mChatAdapter.updateAdapter(flowerMessage);
                // In full-screen mode the landscape chat list is brought up so the new flower row
                // can be seen.
                if (mIsFullScreenNow) {
                    mClassroomLandscape.showChatListView();
                }
            } else if (2 == errorCode) {
                // Error code 2 formats the cooling seconds into its toast; any other non-zero code
                // shows the generic failure toast.
                Tips.showShortToast(String.format(mContext.getString(R.string.flower_cooling), coolingTime));
            } else {
                Tips.showShortToast(R.string.give_flwoer_failed);
            }
        }

        @Override
        public void onRecvServerPush(PresentTools.PresentPushInfo pushInfo) {
            // Own flower pushes are skipped because onGivePresentCallback has already added a row
            // for them, which keeps the list free of duplicates.
            if (MiscUtils.isSelfUin(pushInfo.mFromUin)) {
                return;
            }
            addFlowerMsg(pushInfo);
        }
    };

    private EventObserver mForegroundObserver = new EventObserver(mEventObserverHost) {
        @Override
        public void onEvent(String eventName, Object data) {
            // Re-fetches forbid info so the flags are refreshed when the app comes back to the
            // foreground; initControllers fetches with true, this path with false.
            if (mForbidSpeech != null) {
                mForbidSpeech.fetchAllForbidInfo(false);
            }
        }
    };

    /**
     * Makes the guide message one-shot: the first accepted notice event sets it and later ones are
     * dropped.
     */
    private boolean mIsSendGuideMessage = false;
    /**
     * 引导消息监听器
     */
    private EventObserver mNotifyGuiderMessage = new EventObserver(mEventObserverHost) {

        @Override
        public void onEvent(String key, Object object) {
            if (!mIsSendGuideMessage) {
                // A wrong key or a non-String payload returns before the flag is set, so it does
                // not use up the one shot.
                if (!"ev_EDU_NOTICE_MSG_1000".equals(key) || !(object instanceof String)) {
                    return;
                }
                postGuideMessage((String) object);
                mIsSendGuideMessage = true;
            }
        }
    };

    /**
     * 当前老师发送变化时，需要及时更新老师的解说消息
     */
    private CourseMembers.OnMemberInfoChangeListener mOnMemberInfoChangeListener
            = new CourseMembers.OnMemberInfoChangeListener(mEventObserverHost) {
        @Override
        public void onCurTeacherChanged() {
            LogUtils.d(TAG, String.format("Current Teacher Changed! uin=%s, uid=%s",
                    mBaseSession.getCurrTeacherUin(),
                    mBaseSession.getCurrTeacherUid()));
            // Only the first teacher change starts a fetch of the teacher list; later changes
            // reuse the stored list through showTeacherInfo.
            if (mTeacherList == null && !mIsFetchedTeacherList) {
                if (mRequestInfo != null) {
                    ClassroomUtils.fetchTeacherInfos(mRequestInfo.mCourseId,
                            mRequestInfo.mTermId,
                            mRequestInfo.mLessonIndex,
                            new ClassroomUtils.OnTeacherInfosListener() {
                                @Override
                                public void onFail(int errorCode) {
                                    LogUtils.e(TAG, "fetch teacher fail");
                                    // Failure resets both guards, so the next teacher change or
                                    // initTeacherInfo call tries the fetch again.
                                    mIsFetchedTeacherList = false;
                                    mTeacherList = null;
                                }

                                @Override
                                public void onSuccess(ArrayList<ClassroomUtils.TeacherInfo> infoList, ClassroomUtils.MarketCourseInfo classMarkInfo) {
                                    mIsFetchedTeacherList = true;
                                    mTeacherList = infoList;
                                    LogUtils.d(TAG, "fetch teacher list size = " + mTeacherList.size());
                                    // showTeacherInfo itself makes sure the teacher card is added
                                    // at most once, so calling it on each success is harmless.
                                    showTeacherInfo();
                                }
                            });
                }
            } else {
                showTeacherInfo();
            }
        }

        @Override
        public void onMemberInfoUpdate() {
            // Refreshes the own role from the member list; getRoleId gives 0 when the account is
            // not found. mRequestInfo must be set before members start.
            mRequestInfo.mRoleId = getRoleId(mRequestInfo.mCourseId);
        }

        @Override
        public void onMemberNumChange() {
                // Both layouts are updated so the online count is correct whichever orientation is
                // shown next.
                mClassroomPortrait.updateOnlineNumberTextView(mCourseMembers.getAllUserNum());
                mClassroomLandscape.updateOnlineNumberTextView(mCourseMembers.getAllUserNum());
            }
    };

    // 在线老师列表
    private boolean mIsFetchedTeacherList = false;
    /**
     * Set only when a teacher card has been added and never reset here, so the card appears at
     * most once per presenter.
     */
    private boolean mIsShowedTeacherInfo  = false;
    private ArrayList<ClassroomUtils.TeacherInfo> mTeacherList = null;

    /**
     * Only stores the activity and view; nothing else is usable until the setters and init methods
     * have run.
     */
    LivePresenter(Activity context, LiveBaseCourseContract.ILiveView live) {
        mContext = context;
        mLive = live;
    }


    // 课堂禁言相关
    private int      mMsgSendFrequencySeconds = 0;
    /**
     * Client-side sequence for own messages, starting at 1000 and increased once per local
     * message; onRecvMsgCome later maps it to the server sequence through updateSeq.
     */
    private long mSeqCount = 1000;


    // 专家模式
    private boolean
            mIsSeeTeacherOnly =
            false;

    /**
     * Builds a flower row for another user's flower from the push data and appends it to the chat
     * list.
     */
    private void addFlowerMsg(PresentTools.PresentPushInfo pushInfo) {
        FlowerMessage flowerMessage = new FlowerMessage();
        flowerMessage.mFromUin = pushInfo.mFromUin;
        flowerMessage.mToUin = pushInfo.mToUin;
        flowerMessage.mFromUinNick = pushInfo.mFromUinNick;
        if (!TextUtils.equals(mBaseSession.getCurrTeacherUin(), pushInfo.mToUinNick)) {
            flowerMessage.mToUinNick = pushInfo.mToUinNick;
        }
        mChatAdapter.updateAdapter(flowerMessage);
    }


    /**
     * Detaches the member listener before stopping and removing the course member object, so no
     * member callbacks reach this presenter afterwards. Returns quietly when there is no request
     * info or no member object.
     */
    private void clearCourseMembers() {
        if (mRequestInfo == null) {
            return;
        }
        CourseMembers cm = CourseMemberMgr.getInstance().getCourseMember(mRequestInfo.mCourseId);
        if (cm == null) {
            return;
        }
        cm.delOnMemberInfoChangeListener(mOnMemberInfoChangeListener);
        cm.stop();
        CourseMemberMgr.getInstance().clearCourseMember(mRequestInfo.mCourseId);
    }

    private Activity getCurrentActivity() {
        return AppRunTime.getInstance().getCurrentActivity();
    }

    /**
     * Looks up the current account in the course member list; returns 0 when no member info
     * exists.
     */
    private int getRoleId(String courseId) {
        CourseMembers.MemberInfo mi = CourseMemberMgr.getInstance().getMemberInfo(courseId,
                AppRunTime.getInstance().getCurrentAccountData().getAccountId());

        if (mi == null) {
            return 0;
        }
        return mi.mUserRole;
    }

    /**
     * Returns "" while initControllers has not created the forbid helper.
     */
    public String getEntryLimitTimeToast() {
        if (mForbidSpeech != null) {
            return mForbidSpeech.getEntryLimitTimeToast();
        }
        return "";
    }


    /**
     * Returns "" when there is no request info or the uin is not in the member list.
     */
    private String getTeacherNickName(String teacherUin) {
        String nickName = "";
        if (mRequestInfo != null) {
            CourseMembers.MemberInfo memberInfo = CourseMemberMgr.getInstance()
                    .getMemberInfo(mRequestInfo.mCourseId, teacherUin);
            if (memberInfo != null) {
                nickName = memberInfo.mNickName;
            }
        }
        return nickName;
    }

    /**
     * The row is added at once, and the adapter refresh is posted to the UI thread so it runs
     * there whatever thread delivered the event.
     */
    private void postGuideMessage(String message) {
        ChatMessage guideMessage = ClassRoomGuideMessage.buildMessage(message);
        mChatAdapter.addMsg(guideMessage);
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                mChatAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Needs a session, a non-zero abstract id and a parsable non-zero teacher uin before asking
     * PresentTools to send; the result comes back through mGiveFlowerListener.
     */
    void giveFlower() {
        if (mBaseSession == null) {
            return;
        }
        long abstractId = mRequestInfo.mAbstractId;
        // An abstract id of 0 is taken as not yet in the room and only shows a toast.
        if (abstractId == 0) {
            Tips.showShortToast(R.string.failed_not_enter_room);
            return;
        }
        long teacherUin = 0;
        String currTeacherUin = mBaseSession.getCurrTeacherUin();
        if (currTeacherUin != null) {
            try {
                // For example "10001" becomes 10001, while null or "abc" leaves 0 and leads to the
                // no-teacher toast below.
                teacherUin = Long.valueOf(currTeacherUin);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (teacherUin == 0) {
            Tips.showShortToast(R.string.failed_no_teacher);
            return;
        }
        if (mPresentTools != null) {
                // The teacher nickname comes from the member list and is "" when unknown.
                mPresentTools.giveFlower(abstractId, teacherUin, getTeacherNickName(currTeacherUin));
        }
    }

    public void initAdapt() {
        mChatAdapter = new ChatAdapter(mContext);
        mChatAdapter.setInfoHolder(mClassroomInfoHolder);
        // The orientation is taken from mIsFullScreenNow at creation time; setIsPortrait changes
        // it later.
        mChatAdapter.setIsPortrait(!mIsFullScreenNow);
    }

    public void initControllers() {
        mKickUser = new KickUser();
        // The kick helper is created even without request info, since it needs no term id.
        mKickUser.setOnKickUserListener(new KickUser.OnKickUserListener() {
            @Override
            public void onGetOut() {
                if (mLive != null) {
                    mLive.onGetOut();
                }
            }
        });

        // Without request info the remaining helpers stay null; teardown and
        // getEntryLimitTimeToast check for that, while isForbidFlower and isForbidSpeech need this
        // method to have passed this point.
        if (mRequestInfo == null) {
            return;
        }
        mCourseUserInfo = new CourseUserInfo(mRequestInfo.mTermId);
        // The user info fetched here is handed to the message session on each send;
        // sendMsgInternal only sends while it exists.
        mCourseUserInfo.request();

        // 禁言相关
        mForbidSpeech = new ForbidSpeech(mRequestInfo.mTermId);
        mForbidSpeech.setListener(mForbidSpeechListener);
        mForbidSpeech.fetchAllForbidInfo(true);

        // 滚动公告
        mNotifyMessage = new NotifyMessage( mRequestInfo.mTermId);
        mNotifyMessage.setNotifyListener(mNotifyListener);
        mNotifyMessage.fetchNotify();


        //获取老师发布的课程内容
        marketCourseTools = new MarketCourseTools(mRequestInfo.mTermId,mRequestInfo.mCourseId,mRequestInfo.mLessonIndex);
        marketCourseTools.setOnGetMarketCourseListener(new MarketCourseTools.OnGetMarketCourseListener() {
            @Override
            public void OnPullMarketCourseCallBack(ClassroomUtils.MarketCourseInfo classroom){
                if (!mClassroomPortrait.getIfHasClassMarket()) {
                    mClassroomPortrait.addMarketCourseLayout();
                }
                storeCourseInfo = new ClassroomUtils.MarketCourseInfo();
                storeCourseInfo.courseCoverUrl = classroom.courseCoverUrl;
                storeCourseInfo.mStartTime = classroom.mStartTime;
                storeCourseInfo.marketDesc = classroom.marketDesc;
                storeCourseInfo.cTermId = classroom.cTermId;
                storeCourseInfo.marketCourseName = classroom.marketCourseName;
                storeCourseInfo.marketCid = classroom.marketCid;
                mClassroomPortrait.setStoreMarketClassInfo(classroom);
                showMarketCourseInfo(classroom);
            }
            @Override
            public void RecvPush() {
                // A push means the teacher changed notice or recommended course info, so both are
                // pulled again.
                ToastUtil.showToast("老师更新了公告和推荐课程信息");
                marketCourseTools.pullMarketCourse();
                mNotifyMessage.fetchNotify();
            }
        });
    }

    void initEventListeners() {

        // The network handler is created and initialised once and reused, but it is added to the
        // monitor on every call.
        if (mNetStateListener == null) {
            mNetStateListener = new ClassroomNetStateHandle();
            mNetStateListener.init(mContext);
        }
        EduFramework.getNetStateMonitor().addNetStateListener(mNetStateListener);

        // The same four bus events are removed in unInitListeners; the network listener is removed
        // only in close.
        EventMgr.getInstance().addEventObserver("ev_KickLogoutPush", mKickLogoutListener);
        EventMgr.getInstance().addEventObserver("ev_live_class_remind", mClassRemindObserver);
        EventMgr.getInstance().addEventObserver("ev_InForeground", mForegroundObserver);
        EventMgr.getInstance().addEventObserver("ev_EDU_NOTICE_MSG_1000", mNotifyGuiderMessage);
    }

    /**
     * Uses mRequestInfo, mBaseSession and the course member object without null checks, so all
     * three must exist before this runs.
     */
    void initInteraction() {
        // 获取CourseMember
        mCourseMembers = CourseMemberMgr.getInstance().getCourseMember(mRequestInfo.mCourseId);
        mCourseMembers.addOnMemberInfoChangeListener(mOnMemberInfoChangeListener);
        // The member object gets the current teacher uin and the session before it is started, so
        // its first teacher-change callback sees them.
        mCourseMembers.setCurTearcherUin(mBaseSession.getCurrTeacherUin())
                .setEduSession(mBaseSession)
                .start();

        // Present tools are bound to the abstract id and term id as they are now; later changes to
        // the request info are not seen.
        mPresentTools = new PresentTools(mRequestInfo.mAbstractId, mRequestInfo.mTermId);
        mPresentTools.setListener(mGiveFlowerListener);


        MsgSession msgSession = MsgSessionMgr.getInstance().getSession(mRequestInfo.mTermId);
        if (msgSession != null) {
            // Removing before adding keeps one registration if this method runs more than once.
            msgSession.delOnMsgComeListener(mOnMsgComeListener);
            msgSession.addOnMsgComeListener(mOnMsgComeListener);
        }
    }


    boolean isEduSessionValid() {
        return mBaseSession != null;
    }

    /**
     * Requires initControllers to have created mForbidSpeech.
     */
    public boolean isForbidFlower() {
        return mForbidSpeech.isForbidFlower();
    }

    /**
     * Requires initControllers to have created mForbidSpeech; the answer comes from the helper's
     * own state, including its black list.
     */
    public boolean isForbidSpeech() {
        return mForbidSpeech.isForbidSpeechWithBlackList();
    }

    // 进入房间时的禁言状态
    public boolean isForbidSpeechByEntryRoom() {
        // Returns false before initControllers has created the forbid helper.
        if (mForbidSpeech != null) {
            return mForbidSpeech.isForbidSpeechByEntryRoom();
        }
        return false;
    }


    /**
     * The lifecycle forwarders pass each activity event to the session and only log when no
     * session is set.
     */
    void onPause() {
        if (mBaseSession == null) {
            EduLog.e(TAG, "onPause mBaseSession is null");
            return;
        }
        mBaseSession.onPause();
    }
    void onResume() {
        if (mBaseSession == null) {
            EduLog.e(TAG, "onResume mBaseSession is null");
            return;
        }
        mBaseSession.onResume();
    }

    void onStart() {
        if (mBaseSession == null) {
            EduLog.e(TAG, "onStart mBaseSession is null");
            return;
        }
        mBaseSession.onStart();
    }

    protected void onStop() {
        if (mBaseSession == null) {
            EduLog.e(TAG, "onStop mBaseSession is null");
            return;
        }
        mBaseSession.onStop();
    }

    /**
     * Returns false only for empty text; any non-empty text returns true, including a send held
     * back by the throttle.
     */
    public boolean sendMsg(EditText mEditContent) {
        CharSequence t = mEditContent.getText().toString();
        if (t.length() <= 0) {
            return false;
        }
        long now = System.currentTimeMillis();
        boolean t2 = true;
        // Example: interval 5 s, last send at 10000 ms, now 13000 ms; 10000 + 5000 > 13000, so the
        // send is blocked. At 16000 ms it passes.
        if (mMsgSendFrequencySeconds > 0 && mLastSendTimestamp + mMsgSendFrequencySeconds * 1000 > now) {
            t2 = false;
            FrequencyCtrlMessage frequencyCtrlMessage = new FrequencyCtrlMessage();
            // A blocked send only adds a frequency-control row; the text stays in the box because
            // only sendMsgInternal clears it.
            mChatAdapter.updateAdapter(frequencyCtrlMessage);
        }
        if (t2) {
            // The timestamp is updated before sendMsgInternal runs, so a message rejected there
            // for length still starts a new throttle interval.
            mLastSendTimestamp = now;
            sendMsgInternal(mEditContent);
        }

        return true;
    }

    /**
     * 发送消息内部实现
     * @param editText
     */
    private void sendMsgInternal(EditText editText) {
        String msg = editText.getText().toString();

        // Text over 200 characters shows a toast and is neither echoed nor sent; the box keeps the
        // text.
        if (msg.length() > 200) {
            Tips.showShortToast(R.string.msg_too_long_warn);
            return;
        }

        final ChatMessage textMessage = new ChatMessage(BaseMessage.Type.TEXT);
        MsgItemDef.TextItem item = new MsgItemDef.TextItem();
        item.mText = msg;
        textMessage.msgItem = item;
        textMessage.fromUin = MiscUtils.getSelfUin();
        // Each local message takes the next client sequence; the same value goes into
        // msgPack.mClientSeq so the reply and the echo can be matched.
        textMessage.msgSeq = mSeqCount++;
        textMessage.isError = false;

        textMessage.uidType = KernelUtil.getLoginType();
        textMessage.nickName = AppRunTime.getInstance().getCurrentAccountData().getNickName();
        // Falls back to the own uin when the account has no nickname, so the row never shows an
        // empty name.
        if (TextUtils.isEmpty(textMessage.nickName)) {
            textMessage.nickName = textMessage.fromUin;
        }

        // The message is echoed into the list before the network send, so it appears at once and
        // is later marked on failure.
        mChatAdapter.updateAdapter(textMessage);
        if (mIsFullScreenNow) {
            mClassroomLandscape.showChatListView();
        }

        // The input is cleared only after the text has been copied into the echo and into msg.
        editText.getEditableText().clear();
        editText.setText("");
        final MsgItemDef.MsgPack msgPack = new MsgItemDef.MsgPack();
        msgPack.mClientSeq = textMessage.msgSeq;
        msgPack.mTermID = mRequestInfo.mTermId;
        msgPack.mRoomID = mRequestInfo.mAbstractId;

        // The text is split into message items by UtilFaceCode.formatText before packing.
        List<MsgItemDef.MsgItem> itemList = UtilFaceCode.formatText(msg);
        msgPack.mMsgItems.addAll(itemList);

        msgPack.mNickName = AppRunTime.getInstance().getCurrentAccountData().getNickName();
        // The packed message is announced on the bus under a per-term key before the session send.
        EventMgr.getInstance().notify("ev_SlefMsgSession_" + msgPack.mTermID, msgPack);

        MsgSession session = MsgSessionMgr.getInstance().getSession(msgPack.mTermID);
        // With no session the echoed row stays in the list without an error mark and nothing is
        // sent.
        if (session == null) {
            LogUtils.e("MsgSession", "MsgSession: " + msgPack.mTermID + " is nullptr");
            return;
        }

        if (mCourseUserInfo != null) {
            session.sendMsg(msgPack, mCourseUserInfo, new MsgSession.OnMsgEventListener() {
                @Override
                public void onSendMsgResult(int resultCode, String resultMsg) {
                    // A non-zero result marks the echoed row as failed and refreshes it by its
                    // sequence; codes 18 and 13 add their own toasts, and 18 also replaces the
                    // stored error text.
                    if (0 != resultCode) {
                        textMessage.isError = true;
                        textMessage.errorMessage = resultMsg;
                        mChatAdapter.updateAdapter(textMessage.msgSeq, textMessage);
                        if (18 == resultCode) {
                            Tips.showShortToast("请勿在课堂内发送网址链接");
                            textMessage.errorMessage = "请勿在课堂内发送网址链接";
                        }
                        if (13 == resultCode) {
                            Tips.showShortToast("错误(13):发送失败，你的发言包含了违规词汇");
                        }
                    }
                    // The send is reported to the view for both success and failure.
                    if (mLive != null) {
                        mLive.reportSendMessage();
                    }

                }
            });
        }
    }


    /**
     * Stamps the class start with the current wall-clock time; needs a session.
     */
    void setClassBeginTime() {
        mBaseSession.setClassBeginTime(System.currentTimeMillis());
    }

    void setEduSession(EduBaseSession session) {
        mBaseSession = session;
    }

    /**
     * Needs the adapter from initAdapt.
     */
    void setIsPortrait(boolean isPortrait) {
        mChatAdapter.setIsPortrait(isPortrait);
    }

    void setRequestInfo(RequestInfo requestInfo) {
        mRequestInfo = requestInfo;
    }

    /**
     * The layouts must be set before any callback that touches them, such as notices, market info
     * or member counts.
     */
    void setViewLayout(ClassroomPortrait classroom_portrait, ClassroomLandscape classroom_landscape) {
        mClassroomPortrait = classroom_portrait;
        mClassroomLandscape = classroom_landscape;
    }

    /**
     * A new share helper is made on each call with the current foreground activity and the
     * request's share info.
     */
    void share() {
        mCourseShare = new CourseShare(getCurrentActivity());
        mCourseShare.setClickListener(new CourseShare.ClickListener() {
            @Override
            public void click(ShareSelector.ShareEnum option) {
                // Each share option maps to a fixed channel string for the report; an unmatched
                // option reports a null channel.
                String shareChannel = null;
                switch (option) {
                    case QQ:

                        shareChannel = "qqfriend";
                        break;
                    case QZone:

                        shareChannel = "qzone";
                        break;
                    case Friends:
                        shareChannel = "wxmoment";
                        break;
                    case Wx:
                        shareChannel = "wxfriend";
                        break;
                    case CopyLink:

                        shareChannel = "copyLA";
                        break;
                    default:
                        break;
                }
                // The report carries whether the screen is in portrait, taken from
                // mIsFullScreenNow.
                EduAVActionReport.report(mContext, "share", !mIsFullScreenNow, shareChannel);
            }
        });

        mCourseShare.updateShareInfo(mRequestInfo.mShareInfo);
        mCourseShare.share();
    }


    /**
     * Each helper is null-checked because initControllers may have returned early; the member
     * object is only stopped here, and close removes it.
     */
    void unInitControllers() {
        if (mCourseShare != null) {
            mCourseShare.uninit();
        }
        if (mKickUser != null) {
            mKickUser.uninit();
        }
        if (mForbidSpeech != null) {
            mForbidSpeech.uninit();
        }
        if (mPresentTools != null) {
            mPresentTools.uninit();
        }
        if (mNotifyMessage != null) {
            mNotifyMessage.uninit();
        }
        if (mCourseUserInfo != null) {
            mCourseUserInfo.uninit();
        }
        if (mCourseMembers != null) {
            mCourseMembers.stop();
        }
        if (marketCourseTools != null) {
            marketCourseTools.uninit();
        }
    }

    /**
     * Removes the four bus observers added in initEventListeners; the network listener is removed
     * in close instead.
     */
    void unInitListeners() {
        EventMgr.getInstance().delEventObserver("ev_KickLogoutPush", mKickLogoutListener);
        EventMgr.getInstance().delEventObserver("ev_live_class_remind", mClassRemindObserver);
        EventMgr.getInstance().delEventObserver("ev_InForeground", mForegroundObserver);
        EventMgr.getInstance().delEventObserver("ev_EDU_NOTICE_MSG_1000", mNotifyGuiderMessage);
    }

    private NotifyMessage.INotifyListener mNotifyListener = new NotifyMessage.INotifyListener() {
        @Override
        public void onMsgCome(int errorCode, String message) {
            // An empty notice hides the notice tips layout and logs the code; otherwise the text
            // is shown.
            if (TextUtils.isEmpty(message)) {
                LogUtils.e(TAG, "no notify come errorCode: " + errorCode);
                mClassroomPortrait.setNotifyTipsLayoutVisibility(View.GONE);
            } else {
                mClassroomPortrait.showNotify(message);
            }
        }
    };

    /**
     * 消息列表监听器
     */
    private MsgSession.MsgComeEventListener mOnMsgComeListener = new MsgSession.MsgComeEventListener(null) {
        @Override
        public void onRecvMsgCome(String termId, MsgItemDef.MsgPack msgPack) {
            // Messages for other terms, or any message before request info is set, are ignored;
            // compareTo needs mRequestInfo.mTermId to be non-null.
            if (mRequestInfo == null) {
                return;
            }
            if (!(mRequestInfo.mTermId.compareTo(termId) == 0)) {
                return;
            }
            // Own messages were already echoed by sendMsgInternal, so only the client sequence is
            // replaced by the server one.
            if (String.valueOf(msgPack.mFromUin).equals
                    (AccountMgr.getInstance().getCurrentAccountData().getAccountId())) {
                mChatAdapter.updateSeq(msgPack.mClientSeq, msgPack.mSeq);

            } else {

                // The sender's role is read from the member list and becomes 0 when the sender is
                // unknown.
                CourseMembers.MemberInfo mi = CourseMemberMgr.getInstance().getCourseMember(mRequestInfo.mCourseId)
                        .getMember(String.valueOf(msgPack.mFromUin));
                int role = (mi == null) ? 0 : mi.mUserRole;

                List<MsgItemDef.MsgItem> msgItems = UtilFaceCode.formatList(msgPack.mMsgItems);
                // Each formatted item becomes its own chat row; items that are neither text nor
                // image are dropped.
                for (MsgItemDef.MsgItem msgItem : msgItems) {
                    ChatMessage textMessage = null;
                    if (MsgItemDef.MsgItem.Text == msgItem.mMsgItemType) {
                        textMessage = new ChatMessage(BaseMessage.Type.TEXT);
                    } else if (MsgItemDef.MsgItem.Image == msgItem.mMsgItemType) {
                        textMessage = new ChatMessage(BaseMessage.Type.IMAGE);
                    }

                    if (textMessage != null) {
                        textMessage.msgItem = msgItem;
                        textMessage.nickName = msgPack.mNickName;
                        textMessage.uidType = msgPack.mUidType;
                        textMessage.role = role;
                        textMessage.fromUin = String.valueOf(msgPack.mFromUin);
                        textMessage.toUin = String.valueOf(msgPack.mToUin);
                        textMessage.time = msgPack.mTime;
                        textMessage.msgSeq = msgPack.mSeq;

                        // An empty nickname falls back to the sender uin.
                        if (TextUtils.isEmpty(textMessage.nickName)) {
                            textMessage.nickName = textMessage.fromUin;
                        }
                        mChatAdapter.addMsg(textMessage);
                    }
                }
                // The adapter is refreshed once after the whole pack has been added.
                mChatAdapter.notifyDataSetChanged();
            }
        }

    };

    /**
     * 点击 切换老师专家按钮的回调事件
     */
    void actionTeacherOnlyListener() {
        // Flips the teacher-only mode, shows the matching toast and sets the adapter see mode (1
        // on, 0 off) before refreshing.
        if (mIsSeeTeacherOnly) {
            Tips.showShortToast(R.string.classroom_teacher_only_close);
            mIsSeeTeacherOnly = false;
            mChatAdapter.setSeeMode(0);
            mChatAdapter.notifyDataSetChanged();
        } else {
            Tips.showShortToast(R.string.classroom_teacher_only_open);
            mIsSeeTeacherOnly = true;
            mChatAdapter.setSeeMode(1);
            mChatAdapter.notifyDataSetChanged();
        }
        // Both layouts are updated so the button state matches after a rotation.
        mClassroomLandscape.updateTeacherOnly(mIsSeeTeacherOnly);
        mClassroomPortrait.updateTeacherOnly(mIsSeeTeacherOnly);
        if (mLive != null) {
            mLive.reportSeeTeacherOnly(mIsSeeTeacherOnly);
        }
    }

    /**
     * 展示老师直推课程信息
     *
     * @param marketCourseInfo 老师直推课程信息
     */
    private void showMarketCourseInfo(ClassroomUtils.MarketCourseInfo marketCourseInfo) {
        // Adds the info to the portrait layout, marks that market info exists, wires the click
        // listener and reports the display.
        mClassroomPortrait.AddMarketCourseInfo(marketCourseInfo);
        mClassroomPortrait.setIfHasClassMarket(true);
        mClassroomPortrait.setClassMarketClickListener();
        EduAVActionReport.reportClassMarketPlay(marketCourseInfo, mRequestInfo);
    }

    private void showTeacherInfo() {
        // Returns when the card is already shown, no teacher list exists yet, or the session or
        // its teacher uid is missing.
        if (mIsShowedTeacherInfo) {
            return;
        }

        if (mTeacherList == null || mTeacherList.size() == 0) {
            return;
        }

        if (mBaseSession == null) {
            LogUtils.e(TAG, "mEduSession: is null");
            return;
        }

        if (mBaseSession.getCurrTeacherUid() == null) {
            LogUtils.d(TAG, "getCurrTeacherUid: " + mBaseSession.getCurrTeacherUid());
            return;
        }

        // The teacher uid is parsed as a long and matched against each entry's mId; the first
        // match is added and sets the flag. No match leaves the flag false, so a later teacher
        // change can try again.
        long teacherId = Long.parseLong(mBaseSession.getCurrTeacherUid());
        for (ClassroomUtils.TeacherInfo teacherInfo : mTeacherList) {
            if (teacherInfo.mId == teacherId) {
                LogUtils.w(TAG, String.format("found teacher info: id=%s, name=%s, desc=%s, image=%s",
                        teacherInfo.mId, teacherInfo.mName, teacherInfo.mIntroduction, teacherInfo.mImage));
                mClassroomPortrait.addTeacherInfoToChatList(teacherInfo);
                mIsShowedTeacherInfo = true;
                break;
            }
        }
    }

    void close() {
        // Clears the course members and then removes the network listener added in
        // initEventListeners.
        clearCourseMembers();
        EduFramework.getNetStateMonitor().removeNetStateListener(mNetStateListener);
    }

    public void closeMsgSession() {
        // Runs once: the flag is set before anything else, even when no request info exists, so
        // later calls do nothing.
        if (mSessionClosePerformed) {
            return;
        }
        mSessionClosePerformed = true;

        if (mRequestInfo != null) {
            MsgSession msgSession = MsgSessionMgr.getInstance().getSession(mRequestInfo.mTermId);
            if (msgSession != null) {
                msgSession.delOnMsgComeListener(mOnMsgComeListener);
            }

            // The listener is removed before the session is deleted, so no message callback
            // reaches this presenter after closing.
            MsgSessionMgr.getInstance().deleteSession(mRequestInfo.mTermId);
        }
    }

    void initTeacherInfo() {
        // Uses the same fetch guards as onCurTeacherChanged, so whichever path runs first does the
        // fetch; this path also handles the market course info returned with the list.
        if (mTeacherList == null && !mIsFetchedTeacherList) {
            if (mRequestInfo != null) {
                ClassroomUtils.fetchTeacherInfos(mRequestInfo.mCourseId,
                        mRequestInfo.mTermId,
                        mRequestInfo.mLessonIndex,
                        new ClassroomUtils.OnTeacherInfosListener() {
                            @Override
                            public void onFail(int errorCode) {
                                LogUtils.e(TAG, "fetch teacher fail");
                                mIsFetchedTeacherList = false;
                                mTeacherList = null;
                            }

                            @Override
                            public void onSuccess(ArrayList<ClassroomUtils.TeacherInfo> infoList,ClassroomUtils.MarketCourseInfo classMarkInfo) {
                                mIsFetchedTeacherList = true;
                                mTeacherList = infoList;
                                LogUtils.d(TAG, "fetch teacher list size = " + mTeacherList.size());
                                // Market info counts as absent only when cover URL, course name
                                // and description are all empty; otherwise it is copied into
                                // storeCourseInfo and shown.
                                if(TextUtils.isEmpty(classMarkInfo.courseCoverUrl)&&TextUtils.isEmpty(classMarkInfo.marketCourseName)&&TextUtils.isEmpty(classMarkInfo.marketDesc)) {
                                    mClassroomPortrait.setIfHasClassMarket(false);
                                }
                                else {
                                    storeCourseInfo = new ClassroomUtils.MarketCourseInfo() ;
                                    storeCourseInfo.courseCoverUrl = classMarkInfo.courseCoverUrl;
                                    storeCourseInfo.mStartTime = classMarkInfo.mStartTime;
                                    storeCourseInfo.marketDesc = classMarkInfo.marketDesc;
                                    storeCourseInfo.cTermId = classMarkInfo.cTermId;
                                    storeCourseInfo.marketCourseName = classMarkInfo.marketCourseName;
                                    storeCourseInfo.marketCid = classMarkInfo.marketCid;
                                    mClassroomPortrait.setStoreMarketClassInfo(classMarkInfo);
                                    showMarketCourseInfo(classMarkInfo);
                                }
                                // The portrait layout gets the request info on each successful
                                // fetch, whether or not market info was found.
                                mClassroomPortrait.setStoreRequestInfo(mRequestInfo);
                                showTeacherInfo();
                            }
                        });
            }
        }
    }
}
