/*
 * Drives the teacher's hands-up (mic-link) panel in a live room: it switches the room's speak mode
 * open or closed through HandsUpLogic, keeps the list of students who raised hands and shows it
 * through StudentAdapter in HandsUpView. The list is fed two ways: a sub-thread loop polls the
 * server every 3 s while the mode is open and replaces the list wholesale, while IM pushes add or
 * remove single students on the UI thread. Button taps send step-on or finish requests, then
 * update the entry by uin. closeHansUpMode tears down the mode, both lists and both push
 * registrations until show() sets them up again.
 */
package com.tencent.edutea.live.handsup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;
import com.tencent.edutea.imsdk.push.EduPushReceiver;
import com.tencent.edutea.imsdk.push.IMSDKPushReceiverMgr;
import com.tencent.edutea.imsdk.push.IOnReceiveSCPush;
import com.tencent.edutea.live.LiveReport;
import com.tencent.edutea.live.RoomInfo;
import com.tencent.edutea.live.bar.ToolBarItemView;
import com.tencent.edutea.live.cloudreport.EduCloudReportHelper;
import com.tencent.edutea.live.event.LiveEventMgr;
import com.tencent.edutea.live.event.LiveEventObserver;
import com.tencent.edutea.live.widget.PanelBackgroundView;
import com.tencent.edutea.login.LoginUtils;
import com.tencent.edutea.pb.PBProtoCommand;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import java.util.ArrayList;
import java.util.List;

import tencent.im.s2c.msgtype0x210.submsgtype0x50.PbMsgtype0x210Submsgtype0x50;
import tencent.im.s2c.msgtype0x210.submsgtype0x58.PbMsgtype0x210Submsgtype0x58;

/**
 * 连麦面板的控制类
 */
public class HandsUpPresenter implements LiveEventObserver {
    private static final String TAG = "EduLive.HandsUpPresenter";

    /**
     * Speak-mode codes passed to HandsUpLogic.switchSpeakMode and stored in mSpeakMode; 5 opens
     * hands-up speaking, 4 closes it.
     */
    public static final int OPEN_HANDS_UP = 5;
    public static final int CLOSE_HANDS_UP = 4;

    private final Context mContext;
    private HandsUpView mHandsUpView;
    private StudentAdapter mStudentAdapter;

    /**
     * Volatile because the polling runnable reads it on a sub thread while request callbacks write
     * it. It starts at 0, which is neither code, so the first show() always requests
     * OPEN_HANDS_UP.
     */
    private volatile int mSpeakMode;

    /**
     * Registration ids from IMSDKPushReceiverMgr; 0 means not registered, which show() checks to
     * re-register after closeHansUpMode reset them.
     */
    private int mHandsUpChangePushId;
    private int mSpeakModeSwitchPushId;

    /**
     * The same list instance is handed to StudentAdapter, so it must be changed in place
     * (clear/addAll/remove), never reassigned, or the adapter would keep showing a stale list.
     */
    private List<HandUpStudent> mHandUpStudentList;
    /**
     * Uins of students reported on the podium by the 0x50 sub-command 2 push; additions check
     * contains first, so each uin appears at most once.
     */
    private List<Long> mPodiumUinList;

    private int mSpeakModeType;
    private int mCourseId;
    private int mRoomId;

    private PanelBackgroundView mPanelBackgroundView;
    private ToolBarItemView mToolBarItemView;
    private RoomInfo mRoomInfo;

    /**
     * Set to the podium list size each time a new uin is added, e.g. the third distinct student
     * going up makes it 3.
     */
    private int mCurrentPodiumMaxNum;
    private int mMaxPodiumMaxNum;

    /**
     * Order matters: the views and adapter must exist before the push receivers are registered,
     * since their callbacks notify the adapter and update the view's count.
     */
    public HandsUpPresenter(Activity context, View rootView) {
        mContext = context;
        initHandsUpView(rootView);
        registerSpeakModeSwitchPush();
        registerHandsUpChangePush();
        LiveEventMgr.getInstance().addObserver(this);
        initToolBarItemView(context);
    }

    /**
     * 获取连麦列表
     */
    private void fetchHandsUpList() {
        // The runnable reposts itself, so one loop keeps running every 3000 ms for as long as
        // mSpeakMode stays OPEN_HANDS_UP; once the mode changes the next pass does one last update
        // and stops.
        ThreadMgr.postToSubThread(new Runnable() {
            @Override
            public void run() {
                // updateList is asynchronous; this only starts the request, and the result is
                // applied later on the UI thread.
                updateList();
                if (mSpeakMode == OPEN_HANDS_UP) {
                    // 每间隔3s主动调一次接口来获取连麦列表
                    ThreadMgr.postToSubThread(this, 3000L);
                }
            }
        });
    }

    //点击结束按钮
    private void handleFinish(final int index) {
        // Only the upper bound is checked; position comes from the adapter's click callback.
        if (index >= mHandUpStudentList.size()) {
            EduLog.e(TAG, "handleFinish index >= mHandUpStudentList.size()");
            return;
        }
        final HandUpStudent handUpStudent = mHandUpStudentList.get(index);

        // The student is captured at click time, so the success path acts on that uin even if the
        // list has changed by the time the reply arrives.
        HandsUpLogic.finishPodiumRequest(handUpStudent.getUin(), String.valueOf(mRoomId), new HandsUpLogic.RequestCallback() {
            @Override
            public void complete(boolean isSuccess) {
                if (isSuccess) {
                    // Drops the cloud-report record for this student before the list entry is
                    // removed.
                    EduCloudReportHelper.getInstance().recorder.removeRecord(handUpStudent.getUin());
                    EduLog.d(TAG, "handleFinish remove student uin %s", handUpStudent.getUin());
                    // The list may have been refilled by polling since the click, so the student
                    // is looked up again by uin on the UI thread before removing.
                    removeHandsUpStudent(handUpStudent);
                }
            }
        });
    }

    /**
     * 学生状态切换
     *
     * @param data 0x210 0x50消息
     */
    private void handleHandsupChangePushCome(byte[] data) {
        EduLog.i(TAG, "HandsUpChangePush onReceivePush");
        // Parses the raw 0x50 body; a malformed payload is logged and dropped, and the caller
        // still refreshes the adapter and count afterwards.
        PbMsgtype0x210Submsgtype0x50.Msg0x210_0x50MsgBody msgBody = new PbMsgtype0x210Submsgtype0x50.Msg0x210_0x50MsgBody();
        try {
            msgBody.mergeFrom(data);
        } catch (InvalidProtocolBufferMicroException e) {
            EduLog.e(TAG, "registerHandsUpChangePush:", e);
            return;
        }
        // Sub-command 1 carries a raise/lower-hand status change; sub-command 2 carries a student
        // going on (type 0) or off (type 1) the podium. Any other value changes nothing.
        if (msgBody.uint32_sub_cmd.get() == 1 && msgBody.msg_subcmd0x1_change_status != null) {
            parseHansUpStudent(msgBody.msg_subcmd0x1_change_status);
        } else if (msgBody.uint32_sub_cmd.get() == 2 && msgBody.msg_subcmd0x2_answer_switch != null) {
            if (msgBody.msg_subcmd0x2_answer_switch.uint32_type.get() == 0) {
                //操作类型，0 上麦，1 下麦

                // 记录上麦学生的uin
                if (!mPodiumUinList.contains(msgBody.msg_subcmd0x2_answer_switch.uint64_uin.get())) {
                    mPodiumUinList.add(msgBody.msg_subcmd0x2_answer_switch.uint64_uin.get());
                    mCurrentPodiumMaxNum = mPodiumUinList.size();
                }
            } else if (msgBody.msg_subcmd0x2_answer_switch.uint32_type.get() == 1) {
                // Going off the podium removes the student from the hands-up list, the podium uin
                // list and the report recorder, but only when the uin is found in the hands-up
                // list; otherwise the podium list is left as it is.
                if (mHandUpStudentList.size() > 0) {
                    int index = -1;
                    int listSize = mHandUpStudentList.size();
                    for (int i = 0; i < listSize; i++) {
                        HandUpStudent handUpStudent = mHandUpStudentList.get(i);
                        if (handUpStudent != null && handUpStudent.getUin() == msgBody.msg_subcmd0x2_answer_switch.uint64_uin.get()) {
                            index = i;
                            break;
                        }
                    }
                    if (index >= 0 && index < mHandUpStudentList.size()) {
                        HandUpStudent handUpStudent = mHandUpStudentList.get(index);
                        mHandUpStudentList.remove(index);
                        removePodiumUin(msgBody.msg_subcmd0x2_answer_switch.uint64_uin.get());
                        EduCloudReportHelper.getInstance().recorder.removeRecord(handUpStudent.getUin());
                        EduLog.d(TAG, "handleHandsupChangePushCome remove student uin %s", handUpStudent.getUin());
                    }
                }
            }
        }
    }

    //点击上麦按钮
    private void handleStepOn(final int index) {
        if (index >= mHandUpStudentList.size()) {
            EduLog.e(TAG, "handleStepOn index >= mHandUpStudentList.size()");
            return;
        }
        // Step-on marks the entry ON_PODIUM but leaves it in the list, unlike finish, which
        // removes it.
        final HandUpStudent handUpStudent = mHandUpStudentList.get(index);

        HandsUpLogic.sendPodiumRequest(handUpStudent.getUin(), String.valueOf(mRoomId), new HandsUpLogic.RequestCallback() {
            @Override
            public void complete(boolean isSuccess) {
                if (isSuccess) {
                    //连麦上麦成功添加统计
                    EduLog.d(TAG, "handleStepOn onSuccess uin %s", handUpStudent.getUin());
                    // Starts the cloud-report record for the student now on the podium;
                    // handleFinish and the off-podium paths remove it again.
                    EduCloudReportHelper.getInstance().recorder.addRecord(handUpStudent.getUin());
                    // Looks the student up again by uin on the UI thread, like handleFinish.
                    updateHandsUpState(handUpStudent, HandUpStudent.HandsUpState.ON_PODIUM);
                }
            }
        });
    }

    private void hide() {
        // Read before the visibility changes, since hide() also runs from many live events when
        // the panel is already hidden.
        boolean wasShown = mHandsUpView.getVisibility() == View.VISIBLE;
        mPanelBackgroundView.setVisibility(View.GONE);
        // The panel goes INVISIBLE here, while the outside-click and initial setup use GONE.
        mHandsUpView.setVisibility(View.INVISIBLE);
        // Hiding reports only when the panel was shown, as show does.
        if (wasShown) {
            LiveReport.handsUp(mContext, LiveReport.getLiveMode(mRoomInfo));
        }
    }

    /**
     * 初始化连麦view的一些方法
     */
    private void initHandsUpView(View rootView) {
        mPanelBackgroundView = (PanelBackgroundView) rootView.findViewById(R.id.view_panel_background);
        mHandsUpView = (HandsUpView) rootView.findViewById(R.id.view_handsup_main);
        // Starts hidden; show() makes it visible when the toolbar button is selected.
        mHandsUpView.setVisibility(View.GONE);
        mHandUpStudentList = new ArrayList<>();
        mPodiumUinList = new ArrayList<>();
        // The adapter is built over mHandUpStudentList itself, which ties the field and the
        // adapter together for the life of this presenter.
        mStudentAdapter = new StudentAdapter(mHandUpStudentList);
        mHandsUpView.setAdapter(mStudentAdapter);
        mStudentAdapter.setActionClickListener(new StudentAdapter.ActionClickListener() {
            @Override
            public void onClick(int position, String action) {
                // The adapter reports the tapped button by its label text: "上台" (step on) and "结束"
                // (finish); any other label is ignored.
                if (action.equals("上台")) {
                    handleStepOn(position);
                } else if (action.equals("结束")) {
                    handleFinish(position);
                }
            }
        });

        // Tapping outside only hides the list and deselects the button; the speak mode and polling
        // stay as they are.
        mPanelBackgroundView.registerOutsideClickListener(new PanelBackgroundView.OnOutsideClickListener() {
            @Override
            public void onClick() {
                mHandsUpView.setVisibility(View.GONE);
                mToolBarItemView.setSelected(false);
            }
        });

        // Giving the panel a click listener makes it clickable, so taps on it are consumed instead
        // of reaching the background view, which would treat them as outside clicks.
        mHandsUpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //这里什么也不处理
            }
        });

        // The close button, unlike an outside tap, leaves hands-up mode entirely through
        // closeHansUpMode.
        mHandsUpView.setCloseListener(new HandsUpView.CloseListener() {
            @Override
            public void onClose() {
                mPanelBackgroundView.setVisibility(View.GONE);
                closeHansUpMode();
                if (mToolBarItemView != null) {
                    mToolBarItemView.setSelected(false);
                }
            }
        });
    }

    /**
     * 连麦按钮的view初始化
     */
    private void initToolBarItemView(Context context) {
        // The button starts disabled and dimmed (0.4 alpha, translucent title); beginClass
        // switches it to the enabled look.
        mToolBarItemView = new ToolBarItemView(context);
        mToolBarItemView.setIcon(R.drawable.bg_tea_live_tool_handup).
                setTitle(R.string.tea_live_hands_up).
                setIconAlpha(0.4f).
                setTitleColor(Color.parseColor("#66FFFFFF")).
                setEnabled(false);
        mToolBarItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A disabled button only shows a toast here; the lines after it still run.
                if (!v.isEnabled()) {
                    Tips.showShortToast(mContext.getString(R.string.tea_live_tips_hand_up_disable));
                }
                // Broadcasts the state the button is about to take (the inverse of the current
                // selection); this presenter's own onLiveEvent ignores this key.
                LiveEventMgr.getInstance().notify("event_tea_live_hands_up_status", !v.isSelected());
                // Selected means the panel is open, so a tap on a selected button hides it; the
                // selection flips after show or hide has run.
                if (v.isSelected()) {
                    hide();
                } else {
                    show();
                }
                v.setSelected(!v.isSelected());
            }
        });
    }

    /**
     * 开课事件
     */
    private void onClassBeginEvent(Object obj) {
        EduLog.d(TAG, "onClassBeginEvent:%s", obj);
        // Only a Long uin is handled; other payloads are ignored. A class begun by the current
        // user leaves the button as it is.
        if (!(obj instanceof Long)) {
            return;
        }
        if (LoginUtils.isCurrentUin((Long) obj)) {
            return;
        }
        //其他老师开课，需要设置连麦按钮隐藏
        mToolBarItemView.setVisibility(View.GONE);
    }

    private void onOtherTeacherClassOver() {
        EduLog.d(TAG, "onOtherTeacherClassOver");
        //其他老师下课需要显示连麦按钮
        mToolBarItemView.setVisibility(View.VISIBLE);
    }

    private void parseHansUpStudent(PbMsgtype0x210Submsgtype0x50.SubCmd0x1ChangeStatus statusChangePush) {
        // Only uin and status decide what updateHandsUpList does with this object; the other
        // fields travel with the entry when it is added.
        HandUpStudent handUpStudent = new HandUpStudent();
        handUpStudent.setUin(statusChangePush.uint64_uin.get())
                .setStatus(statusChangePush.uint32_status.get())
                .setCourseAbsId(statusChangePush.str_course_abs_id.get())
                .setRank(statusChangePush.uint32_rank.get())
                .setSeq(statusChangePush.uint32_seq.get())
                .setSessionId(statusChangePush.uint32_sessionid.get())
                .setNickName(statusChangePush.str_nick.get())
                .setRole(statusChangePush.uint32_role.get())
                .setSex(statusChangePush.uint32_sex.get())
                .setLabel(statusChangePush.uint32_label.get())
                .setRemark(statusChangePush.str_remark.get())
                .setMode(statusChangePush.uint32_mode.get())
                .setUidType(statusChangePush.uint32_uid_type.get());
        updateHandsUpList(handUpStudent);
    }

    /**
     * 注册学生排麦/取消排麦信令
     */
    private void registerHandsUpChangePush() {
        EduLog.i(TAG, "registerHandsUpChangePush");
        // The push arrives off the UI thread, so handling is posted to the UI thread, where the
        // list, adapter and count are updated together.
        mHandsUpChangePushId = IMSDKPushReceiverMgr.getInstance().eduRegisterSCPush(PBProtoCommand.listenHandsUpChangeStatue, new EduPushReceiver(new IOnReceiveSCPush() {
            @Override
            public void onReceivePush(final byte[] data, long time, String s) {
                ThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        handleHandsupChangePushCome(data);
                        mStudentAdapter.notifyDataSetChanged();
                        mHandsUpView.updateHandsUpStudentNum(mHandUpStudentList.size());
                    }
                });
            }
        }));
    }

    /**
     * 注册老师控制学生举手信令
     */
    private void registerSpeakModeSwitchPush() {
        EduLog.i(TAG, "registerSpeakModeSwitchPush");
        // Unlike the hands-up push, this handler runs on the receiving thread and only stores the
        // mode type; malformed data is logged and ignored.
        mSpeakModeSwitchPushId = IMSDKPushReceiverMgr.getInstance().eduRegisterSCPush(PBProtoCommand.listenSpeakModeSwitch, new EduPushReceiver(new IOnReceiveSCPush() {
            @Override
            public void onReceivePush(byte[] data, long l, String s) {
                EduLog.i(TAG, "SpeakModeSwitch onReceivePush");
                PbMsgtype0x210Submsgtype0x58.Msg0x210_0x58MsgBody msgBody = new PbMsgtype0x210Submsgtype0x58.Msg0x210_0x58MsgBody();
                try {
                    msgBody.mergeFrom(data);
                } catch (InvalidProtocolBufferMicroException e) {
                    EduLog.e(TAG, "registerSpeakModeSwitchPush:", e);
                    return;
                }
                if (msgBody.msg_subcmd0x1_speak_mode_switch != null) {
                    mSpeakModeType = msgBody.msg_subcmd0x1_speak_mode_switch.uint32_type.get();
                }
            }
        }));
    }

    //从已有的连麦列表学生列表移除学生
    private void removeHandsUpStudent(final HandUpStudent student) {
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                // Matches by uin at run time rather than trusting the clicked position, so a
                // missing student makes this a no-op.
                int index = indexOfStudent(student);
                if (index < 0)
                    return;
                mHandUpStudentList.remove(index);
                mStudentAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns the position of the first non-null entry with the same uin as student, or -1 when
     * none matches.
     */
    private int indexOfStudent(HandUpStudent student) {
        for (int i = 0; i < mHandUpStudentList.size(); i++) {
            HandUpStudent current = mHandUpStudentList.get(i);
            if (current != null && current.getUin() == student.getUin()) {
                return i;
            }
        }
        return -1;
    }

    private void removePodiumUin(long uin) {
        int index = -1;
        int listSize = mPodiumUinList.size();
        for (int i = 0; i < listSize; i++) {
            Long _uin = mPodiumUinList.get(i);
            // _uin is a Long and uin a primitive long, so == unboxes and compares numbers, not
            // references.
            if (_uin != null && _uin == uin) {
                index = i;
                break;
            }
        }
        if (index >= 0 && index < mPodiumUinList.size()) {
            // remove is called with an int, so the positional overload runs rather than
            // remove(Object).
            mPodiumUinList.remove(index);
        }
    }

    /**
     * The parameter shadows the field, hence the this. prefixes. While the list is scrolling the
     * poll result is dropped; the next 3 s poll retries.
     */
    private void resetHandUpStudentList(final List<HandUpStudent> mHandUpStudentList) {
        if (mHandsUpView.isScrolling())
            return;
        this.mHandUpStudentList.clear();
        this.mHandUpStudentList.addAll(mHandUpStudentList);
        mStudentAdapter.notifyDataSetChanged();
        mHandsUpView.updateHandsUpStudentNum(this.mHandUpStudentList.size());
    }

    /**
     * Runs on the UI thread after a successful close; it also skips the clear while the list is
     * scrolling, and does not touch the displayed count.
     */
    private void resetHandUpStudentList() {
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                if (mHandsUpView.isScrolling())
                    return;
                mHandUpStudentList.clear();
                mStudentAdapter.notifyDataSetChanged();
            }
        });
    }

    private void show() {
        EduLog.e(TAG, "show");
        mPanelBackgroundView.setVisibility(View.VISIBLE);
        mHandsUpView.setVisibility(View.VISIBLE);
        // closeHansUpMode unregisters both pushes and zeroes their ids, so reopening the panel
        // after a close re-registers them here.
        if (mHandsUpChangePushId == 0) {
            registerHandsUpChangePush();
        }
        if (mSpeakModeSwitchPushId == 0) {
            registerSpeakModeSwitchPush();
        }
        // Requesting the open mode also starts polling once the server confirms it.
        if (mSpeakMode != OPEN_HANDS_UP) {
            switchSpeakMode(OPEN_HANDS_UP);
        }
        LiveReport.handsUp(mContext, LiveReport.getLiveMode(mRoomInfo));
    }

    /**
     * 举手发言控制
     *
     * @param mode 4:关闭举手发言 5:开启举手发言
     */
    private void switchSpeakMode(final int mode) {
        EduLog.i(TAG, "switchSpeakMode %s", mode);
        HandsUpLogic.switchSpeakMode(mode, mRoomId, new HandsUpLogic.RequestCallback() {
            @Override
            public void complete(boolean isSuccess) {
                //保存现在的举手发言状态
                if (isSuccess || mode != OPEN_HANDS_UP) {
                    mSpeakMode = mode;
                }
                if (isSuccess && mSpeakMode == OPEN_HANDS_UP) {
                    fetchHandsUpList();
                } else if (mSpeakMode == CLOSE_HANDS_UP && isSuccess) {
                    resetHandUpStudentList();
                }
            }
        });

    }

    private void unregisterHandsUpChangePush() {
        // Guarded by the id so repeated calls, e.g. from the close button and then exitRoom,
        // unregister only once.
        if (mHandsUpChangePushId != 0) {
            EduLog.i(TAG, "unregisterHandsUpChangePush");
            IMSDKPushReceiverMgr.getInstance().eduUnregisterSCPush(mHandsUpChangePushId, PBProtoCommand.listenHandsUpChangeStatue);
            mHandsUpChangePushId = 0;
        }
    }

    private void unregisterSpeakModeSwitchPush() {
        if (mSpeakModeSwitchPushId != 0) {
            EduLog.i(TAG, "unregisterSpeakModeSwitchPush");
            IMSDKPushReceiverMgr.getInstance().eduUnregisterSCPush(mSpeakModeSwitchPushId, PBProtoCommand.listenSpeakModeSwitch);
            mSpeakModeSwitchPushId = 0;
        }
    }

    /**
     * 更新学生状态
     *
     * @param student 学生信息
     */
    private void updateHandsUpList(HandUpStudent student) {
        // Status 1 appends the student if its uin is not already listed; status 0 removes it; any
        // other status leaves the list unchanged.
        if (student.getStatus() == 1) {
            //学生举手，按uin判断是否已在列表中
            boolean isHansUp = false;
            for (HandUpStudent mStudent : mHandUpStudentList) {
                if (mStudent.getUin() == student.getUin()) {
                    isHansUp = true;
                    break;
                }
            }
            if (!isHansUp) {
                mHandUpStudentList.add(student);
                EduLog.d(TAG, "updateHandsUpList addStudent uin %s", student.getUin());
            }
        } else if (student.getStatus() == 0 && mHandUpStudentList.size() > 0) {
            int index = -1;
            long uin = 0;
            int listSize = mHandUpStudentList.size();
            for (int i = 0; i < listSize; i++) {
                if (mHandUpStudentList.get(i).getUin() == student.getUin()) {
                    index = i;
                    uin = mHandUpStudentList.get(i).getUin();
                    break;
                }
            }
            if (index >= 0 && index < mHandUpStudentList.size()) {
                HandUpStudent handUpStudent = mHandUpStudentList.get(index);
                mHandUpStudentList.remove(index);
                // A uin of 0 is never removed from the podium list; a positive uin is removed
                // along with the entry.
                if (uin > 0) {
                    removePodiumUin(uin);
                }
                EduCloudReportHelper.getInstance().recorder.removeRecord(handUpStudent.getUin());
                EduLog.d(TAG, "updateHandsUpList remove student uin %s", handUpStudent.getUin());
            }
        }
    }

    /**
     * Posted to the UI thread and matched by uin, so an entry removed meanwhile is skipped
     * silently.
     */
    private void updateHandsUpState(final HandUpStudent student, final int state) {
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                int index = indexOfStudent(student);
                if (index < 0) {
                    return;
                }
                mHandUpStudentList.get(index).setHandsUpState(state);
                mStudentAdapter.notifyDataSetChanged();
            }
        });
    }

    private void updateList() {
        // The callback may come on any thread; the result is posted to the UI thread and applied
        // only if the call succeeded and the mode is still open when it runs.
        HandsUpLogic.updateHandsUpList(mRoomId, new HandsUpLogic.UpdateCallback<List<HandUpStudent>>() {
            @Override
            public void onResult(final boolean bTrue, final List<HandUpStudent> handUpStudentList) {
                ThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bTrue && mSpeakMode == OPEN_HANDS_UP) {
                            resetHandUpStudentList(handUpStudentList);
                        }
                    }
                });
            }
        });
    }

    /**
     * 开课触发的逻辑
     */
    public void beginClass() {
        // Moves the button from the dimmed, disabled setup to full opacity with state-based title
        // colors so taps open the panel.
        mToolBarItemView.setIcon(R.drawable.bg_tea_live_tool_handup);
        mToolBarItemView.setTitleColorStateList(R.color.color_tea_live_tool_item);
        mToolBarItemView.setIconAlpha(1f);
        mToolBarItemView.setEnabled(true);
    }

    /**
     * 关闭举手/连麦发言的模式
     */
    public void closeHansUpMode() {
        // After this runs, whether from the panel's close button or from exitRoom, this instance
        // receives no more hands-up or speak-mode pushes until show() registers them again.
        if (mSpeakMode != CLOSE_HANDS_UP) {
            // Only requested when not already closed, so calling this again sends no second
            // request.
            switchSpeakMode(CLOSE_HANDS_UP);
        }
        // Every listed student's report record is removed before the list is cleared, so the
        // recorder keeps nothing for students who were on screen.
        int listSize = mHandUpStudentList.size();
        for (int i = 0; i < listSize; i++) {
            HandUpStudent handUpStudent = mHandUpStudentList.get(i);
            EduCloudReportHelper.getInstance().recorder.removeRecord(handUpStudent.getUin());
            EduLog.d(TAG, "updateHandsUpList remove student uin %s", handUpStudent.getUin());
        }
        mHandUpStudentList.clear();
        mStudentAdapter.notifyDataSetChanged();
        mHandsUpView.updateHandsUpStudentNum(0);
        mPodiumUinList.clear();
        unregisterHandsUpChangePush();
        unregisterSpeakModeSwitchPush();
    }

    /**
     * Room id and info must be set here before any request, since the speak-mode and list calls
     * send mRoomId. The first fetch polls once and keeps polling only if the mode is already open.
     */
    public void enterRoom(RoomInfo roomInfo) {
        mRoomInfo = roomInfo;
        mCourseId = roomInfo.getCourseId();
        mRoomId = roomInfo.getRoomId();
        fetchHandsUpList();
    }

    public void exitRoom() {
        // Closes the mode and pushes first, then stops receiving live events, so no later event
        // can reopen or hide the panel for this instance.
        closeHansUpMode();
        LiveEventMgr.getInstance().removeObserver(this);
    }

    public ToolBarItemView getToolBarItemView() {
        return mToolBarItemView;
    }

    @Override
    public void onLiveEvent(String type, String key, Object obj) {
        // Dispatch is on key; type is not read.
        switch (key) {
            // pdf click
            case "ev_tea_live_pdf_search":
                // Opening PDF search leaves hands-up mode; closing it does nothing, and a
                // non-Boolean payload falls to the break.
                if (obj instanceof Boolean) {
                    boolean isOpen = (boolean) obj;
                    if (!isOpen) {
                        return;
                    }
                    closeHansUpMode();
                }
                break;
            case "ev_tea_live_pdf_status_change":
                // A closed PDF view (false) leaves hands-up mode and falls through to hide the
                // panel; true returns; a non-Boolean payload skips the close but still hides.
                if (obj instanceof Boolean) {
                    boolean isOpen = (boolean) obj;
                    if (isOpen) {
                        return;
                    }
                    closeHansUpMode();
                }
                // 继续执行下面的隐藏面板逻辑
            case "event_tea_live_chat_status":
            case "event_tea_live_member_status":
            case "event_tea_live_invite_status":
            case "ev_tea_live_pdf_draw_status":
            case "event_tea_live_clean_status":
            case "event_tea_live_permission_status":
            case "event_tea_live_beautify_mode_status":
            case "event_tea_live_sign_in_status":
            case "event_tea_live_virtual_background_status":
                // Any other tool panel opening hides this one and deselects the button, so only
                // one panel is shown at a time.
                hide();
                mToolBarItemView.setSelected(false);
                break;
            case "ev_tea_live_other_teacher_class_over":
                onOtherTeacherClassOver();
                break;
            case "ev_tea_live_class_begin":
                onClassBeginEvent(obj);
                break;
            case "event_tea_live_hands_up_status":
                // ignore 举手发言状态  show()/hide()触发
            case "event_tea_live_camera_status":
            default:
                break;
        }
    }

}
