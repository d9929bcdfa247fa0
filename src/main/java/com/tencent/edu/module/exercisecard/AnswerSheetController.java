/*
 * Runs the answer sheet for a class screen. It listens for the teacher's push, fills the shared
 * AnswerSheetMessage when a sheet starts, and shows the landscape or portrait wrapper according to
 * the last orientation it was given. Both wrappers are created lazily on the root views from
 * setExerciseCard, so that call has to come before the first sheet arrives. mHasAnswerSheet
 * records whether a sheet is open: showAnswerSheet sets it, and a matching end push, time over and
 * timer stop clear it. switchOrientation uses it to show the open sheet again in the new layout.
 * unInit unregisters the push and stops the shared timer.
 */
package com.tencent.edu.module.exercisecard;

import android.view.View;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edutea.imsdk.push.IMSDKPushReceiverMgr;
import com.tencent.edutea.imsdk.push.IOnReceiveSCPush;
import com.tencent.edutea.pb.PBProtoCommand;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import tencent.im.s2c.msgtype0x210.submsgtype0x84.PbMsgtype0x210Submsgtype0x84;

/**
 * 接受定时器事件
 * 统一控制 LandscapeAnswerSheetWrap 和 PortraitAnswerSheetWrap
 */
public class AnswerSheetController extends EventObserverHost implements AnswerSheetTimer.ICallBack {
    static String TAG = "AnswerSheetController";
    public static final String UTF_8 = "UTF-8";
    private static final String COURSE_ID = "course_id";
    private static final String SEQ = "seq";
    private static final String TEACHER_UIN = "teacher_uin";
    private static final String START_TIME = "start_time";
    private static final String ANSWER_TIME = "answer_time";
    private static final String OPTION_STYLE = "option_style";
    private static final String OPTIONS_COUNT = "options_count";
    private static final String PUSH_TYPE = "pushtype";

    private AnswerSheetMessage mSheetMsg;
    private PortraitAnswerSheetWrap mPortraitWrap;      // 答题卡包装类
    private LandscapeAnswerSheetWrap mLandscapeWrap;    // 横屏答题卡包装类
    private View mPortraitRootView;
    private View mLandscapeRootView;

    /**
     * Set only by switchOrientation and false until then, so the first sheet appears in portrait
     * unless an orientation was reported.
     */
    private boolean mIsLandscape;                    // 横竖屏
    private boolean mHasAnswerSheet;                 // 答题卡是否显示
    /**
     * Registration id from init; unInit needs it to unregister.
     */
    private int mSheetPushId;


    public AnswerSheetController() {

    }


    /**
     * 横屏答题卡初始化
     */
    private void initLandscape() {
        // The wrapper is built once and reused. The message is passed on every call so that a new
        // sheet's options reach a wrapper that already exists.
        if (mLandscapeWrap == null) {
            mLandscapeWrap = new LandscapeAnswerSheetWrap();
            mLandscapeWrap.init(mLandscapeRootView);
        }
        mLandscapeWrap.setSheetMessage(mSheetMsg);
    }

    /**
     * 竖屏答题卡
     */
    private void initPortraitSheet() {
        if (mPortraitWrap == null) {
            mPortraitWrap = new PortraitAnswerSheetWrap();
            mPortraitWrap.init(mPortraitRootView);
        }
        mPortraitWrap.setSheetMessage(mSheetMsg);
    }

    /**
     * Listens for the teacher's answer sheet pushes (0x210_0x84, sub-command 1): a started sheet
     * shows with its options and time, an ended one closes.
     */
    public void init() {
        mSheetPushId = IMSDKPushReceiverMgr.getInstance().eduRegisterSCPush(PBProtoCommand.listenSignInStatus, new IOnReceiveSCPush() {
            @Override
            public void onReceivePush(byte[] data, long seq, String cmd) {
                final PbMsgtype0x210Submsgtype0x84.Msg0x210_0x84MsgBody body = new PbMsgtype0x210Submsgtype0x84.Msg0x210_0x84MsgBody();
                try {
                    // The push is parsed on the receiving thread, and only the view work is posted
                    // to the UI thread; a push that cannot be parsed is logged and dropped.
                    body.mergeFrom(data);
                } catch (InvalidProtocolBufferMicroException e) {
                    LogUtils.e(TAG, "answer sheet push error");
                    return;
                }
                ThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // If a push carries both a start and an end, only the start is handled.
                        if (body.msg_subcmd0x1_answersheet.msg_subcmd0x1_startanswer.has()) {
                            onStartAnswer(body.msg_subcmd0x1_answersheet.msg_subcmd0x1_startanswer);
                        } else if (body.msg_subcmd0x1_answersheet.msg_subcmd0x2_endanswer.has()) {
                            onEndAnswer(body.msg_subcmd0x1_answersheet.msg_subcmd0x2_endanswer.uint32_seq.get());
                        }
                    }
                });
            }
        });
    }

    private void onStartAnswer(PbMsgtype0x210Submsgtype0x84.SubCmd0x1AnswerSheet.SubCmd0x1StartAnswer start) {
        // AnswerSheetMessage.get returns one shared instance, so these writes overwrite the
        // previous sheet's values in place for every holder of the object.
        mSheetMsg = AnswerSheetMessage.get();
        mSheetMsg.courseId = start.uint32_course_id.get();
        mSheetMsg.seq = start.uint32_seq.get();
        mSheetMsg.optionsCount = start.uint32_options_count.get();
        mSheetMsg.answerTime = start.uint32_answer_time.get();
        mSheetMsg.OptionStyle = start.uint32_option_style.get();
        mSheetMsg.startTime = String.valueOf(start.uint32_start_time.get());
        mSheetMsg.uin = String.valueOf(start.uint64_uin.get());
        showAnswerSheet();
    }

    /**
     * Only the sheet that is showing is closed; the end of another one changes nothing.
     */
    private void onEndAnswer(int seq) {
        // mSheetMsg is always assigned before mHasAnswerSheet is first set, so it is non-null when
        // the seq check runs; e.g. an end for seq 7 while seq 8 is showing is ignored.
        if (!mHasAnswerSheet || mSheetMsg.seq != seq) {
            return;
        }
        mHasAnswerSheet = false;
        // Only the wrapper for the current orientation is told to end.
        if (mIsLandscape) {
            mLandscapeWrap.end();
        } else {
            mPortraitWrap.end();
        }
    }

    public void unInit() {
        IMSDKPushReceiverMgr.getInstance().eduUnregisterSCPush(mSheetPushId, PBProtoCommand.listenSignInStatus);
        // Stopping the timer also fires onStop on its callbacks and clears its callback list.
        AnswerSheetTimer.get().stop();
    }

    @Override
    public void onTimer(String time, int second) {

    }

    @Override
    public void onTimeOver() {
        mHasAnswerSheet = false;
    }

    @Override
    public void onStop() {
        // Only the wrapper of the orientation not in use is hidden here.
        mHasAnswerSheet = false;
        if (mIsLandscape) {
            if (mPortraitWrap != null) {
                mPortraitWrap.hideAll();
            }
        } else {
            if (mLandscapeWrap != null) {
                mLandscapeWrap.hideAll();
            }
        }
    }

    /**
     * 答题卡显示
     */
    private void showAnswerSheet() {
        // stop empties the timer's callback list, so the controller registers again for each
        // sheet; addCallBack ignores duplicates.
        AnswerSheetTimer.get().addCallBack(this);
        AnswerSheetTimer.get().setState(false);//重新答题卡永远都是大状态
        // setCountTime has no effect while the timer runs, so a sheet that starts during a running
        // countdown keeps the remaining time of the old one.
        AnswerSheetTimer.get().setCountTime(mSheetMsg.answerTime);

        if (mIsLandscape) {
            initLandscape();
            mLandscapeWrap.show();
        } else {
            initPortraitSheet();
            mPortraitWrap.show();
        }
        mHasAnswerSheet = true;
    }

    /*
    * 传入答题卡横竖拉页面
    * */
    public void setExerciseCard(View portraitRootView, View landscapeRootView) {
        mPortraitRootView = portraitRootView;
        mLandscapeRootView = landscapeRootView;
    }


    /**
     * The orientation is recorded even with no sheet open, so the next sheet appears in it. When a
     * sheet is open, the new layout's wrapper is shown, and this method does not hide the other
     * one.
     */
    public void switchOrientation(boolean landscape) {
        mIsLandscape = landscape;
        if (!mHasAnswerSheet) {
            return;
        }

        if (mIsLandscape) {
            initLandscape();
            mLandscapeWrap.show();
        } else {
            initPortraitSheet();
            mPortraitWrap.show();
        }
    }

}
