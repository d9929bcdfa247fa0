/*
 * Drives the teacher's in-class sign-in tool: a toolbar item toggles a panel that shows either the
 * duration picker (SignInView) or the live roster (SignInStudentView). Starting a round goes
 * through SignInLogic. On success the roster is reset, a TimerHandler is created on the UI thread,
 * and a Timer sends it a tick each second for the countdown and a refresh every five seconds for
 * the signed and unsigned lists. enterRoom must run before show() or a round start, since both
 * read mRoomInfo and the start button does nothing until mSignInLogic exists. Status events from
 * other tools close this panel, and exitRoom stops the timer and unregisters the push.
 */
package com.tencent.edutea.live.signin;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.misc.WeakReference;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;
import com.tencent.edutea.live.LiveReport;
import com.tencent.edutea.live.RoomInfo;
import com.tencent.edutea.live.bar.ToolBarItemView;
import com.tencent.edutea.live.event.LiveEventMgr;
import com.tencent.edutea.live.event.LiveEventObserver;
import com.tencent.edutea.live.widget.PanelBackgroundView;
import com.tencent.edutea.login.LoginUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import tencent.im.cs.cmd0x3e0.PbCmd0x3e0;

public class SignInPresenter implements LiveEventObserver {
    private static final String TAG = "SignInPresenter";
    private PanelBackgroundView mPanelBackgroundView;
    private SignInView mSignInView;
    private SignInStudentView mSignInStuView;
    private SignInLogic mSignInLogic;
    private ToolBarItemView mToolBarItemView;
    /**
     * Remembers which panel show() restores: true for the duration picker, false once a round has
     * started and the roster is in front.
     */
    private boolean isSignInView = true;
    private Context mContext;
    private RoomInfo mRoomInfo;
    private static final int SIGN_IN_TIMER_1 = 1;
    private static final int SIGN_IN_TIMER_5 = 5;
    /**
     * Holds the handler of the latest round; isSignInIng() and exitRoom read its state and timer,
     * and it stays null until the first round starts.
     */
    private TimerHandler mHandler;

    public SignInPresenter(Context context, View view) {
        mContext = context;
        initSignInViews(view);
        initToolBarItemView(context);
        // Stays registered until exitRoom removes it.
        LiveEventMgr.getInstance().addObserver(this);
    }

    private void hide() {
        mPanelBackgroundView.setVisibility(View.GONE);
        mSignInView.setVisibility(View.INVISIBLE);
        mSignInStuView.setVisibility(View.INVISIBLE);
    }

    private void initSignInViews(View view) {
        mPanelBackgroundView = view.findViewById(R.id.view_panel_background);
        mSignInView = view.findViewById(R.id.view_signin_panel);
        mSignInStuView = view.findViewById(R.id.view_signin_stu_panel);

        // A tap outside the panel closes it and unselects the toolbar item, so the next toolbar
        // tap opens it again.
        mPanelBackgroundView.registerOutsideClickListener(new PanelBackgroundView.OnOutsideClickListener() {
            @Override
            public void onClick() {
                hide();
                mToolBarItemView.setSelected(false);
            }
        });

        mSignInView.setOnClickStartSignInBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mSignInLogic is set only by enterRoom; before that the button is ignored.
                if (mSignInLogic == null) {
                    EduLog.d(TAG, "mSignInLogic == null, not enterRoom");
                    return;
                }
                // The duration is read when the button is pressed, so it is the picker's current
                // choice of 30, 60, 120 or 300 seconds.
                final int signInKeepSecond = mSignInView.getSignInKeepSecond();
                mSignInLogic.startSignIn(signInKeepSecond, new SignInLogic.OnStartSignIn() {
                    @Override
                    public void onComplete(boolean isSuccess, int errorCode) {
                        if (isSuccess) {
                            EduLog.d(TAG, "学生数：" + mSignInLogic.getStudentNum());
                            jumpToSignInStudentView(signInKeepSecond, mSignInLogic.getStudentNum());
                            return;
                        }
                        // Error code 12 gets a hint that the previous round has not finished yet;
                        // any other code is shown raw in the toast.
                        String hint = errorCode == 12 ? "上一轮签到还未结束，无法再次发起，请稍后再试" : "无法发起签到! error=" + errorCode;
                        ToastUtil.showToast(hint);
                    }
                });
            }
        });

        // The again button only switches back to the picker; it does not start a round.
        mSignInStuView.setOnClickSignInAgainBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToSignInView();
            }
        });
    }

    private void initToolBarItemView(Context context) {
        mToolBarItemView = new ToolBarItemView(context);
        // The item starts disabled and dimmed (40 % icon alpha, translucent white title) until
        // beginClass enables it.
        mToolBarItemView.setIcon(R.drawable.bg_tea_live_tool_signin)
                .setTitle(R.string.tea_live_sign_in)
                .setIconAlpha(0.4f)
                .setTitleColor(Color.parseColor("#66FFFFFF"))
                .setEnabled(false);

        mToolBarItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Broadcasts the new selected state, computed before the toggle below; this
                // presenter's own onLiveEvent ignores this event.
                LiveEventMgr.getInstance().notify("event_tea_live_sign_in_status", !v.isSelected());
                // isSelected is still the old state here: selected means the panel is open, so
                // this tap closes it.
                if (v.isSelected()) {
                    hide();
                } else {
                    show();
                }
                v.setSelected(!v.isSelected());
            }
        });
    }

    private void jumpToSignInStudentView(final int signInKeepSecond, final int stuAmount) {
        // The switch is posted to the UI thread, and runTask runs inside it, so the TimerHandler
        // it creates is bound to the UI thread's Looper and every timer message is handled there.
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                // Clears the previous round's counts and names and brings the countdown text back
                // in place of the again button.
                mSignInStuView.resetSignInStuView();
                mSignInStuView.setStuAmount(stuAmount);
                mSignInStuView.setSignInLastTimeText(signInKeepSecond);
                // Fetches the lists once right away, besides the periodic refresh.
                updateSignInStuView();
                isSignInView = false;
                mSignInView.setVisibility(View.INVISIBLE);
                mSignInStuView.setVisibility(View.VISIBLE);

                // The true flag reports a started round, unlike show(), which reports false for
                // opening the panel.
                LiveReport.signIn(mContext, mRoomInfo.getLiveMode(), true);
                runTask(signInKeepSecond);
            }
        });
    }

    private void jumpToSignInView() {
        isSignInView = true;
        mSignInView.setVisibility(View.VISIBLE);
        mSignInStuView.setVisibility(View.INVISIBLE);
    }

    /**
     * Runs one round's countdown and periodic refresh on the thread it was created on; it holds
     * the roster view only weakly and owns the Timer so it can cancel it when the count ends.
     */
    private static class TimerHandler extends Handler {
        private int mSignInKeepSecond;
        private WeakReference<SignInStudentView> mWeakReference;
        private Timer mTimer;
        private SignInLogic mSignInLogic;
        /**
         * Starts true and turns false when the countdown passes zero; isSignInIng() exposes it.
         */
        private boolean isSignInIng = true;

        TimerHandler(int signInKeepSecond, SignInLogic signInLogic, SignInStudentView signInStudentView, Timer timer) {
            mSignInKeepSecond = signInKeepSecond;
            mSignInLogic = signInLogic;
            mWeakReference = new WeakReference<>(signInStudentView);
            mTimer = timer;
        }

        @Override
        public void handleMessage(Message msg) {
            SignInStudentView signInStudentView = mWeakReference.get();
            switch (msg.what) {
            case SIGN_IN_TIMER_1:
                // Shows the current value, then decrements. With 30 seconds the ticks display 30,
                // 29, … 0; the tick that shows 0 leaves the counter at -1 and ends the round,
                // about 31 seconds after start.
                signInStudentView.setSignInLastTimeText(mSignInKeepSecond--);
                if (mSignInKeepSecond == -1) {
                    isSignInIng = false;
                    // The final fetch passes isTimerOver true, then the countdown text is replaced
                    // by the again button.
                    updateSignInStuView(true, signInStudentView);
                    signInStudentView.showSignInAgainBtn();
                    // Cancelling the Timer stops new ticks and refreshes; removing queued messages
                    // drops any already sent but not yet handled.
                    mTimer.cancel();
                    removeCallbacksAndMessages(null);
                }
                break;
            case SIGN_IN_TIMER_5:
                // Periodic refresh with isTimerOver false; it falls through to the empty default.
                updateSignInStuView(false, signInStudentView);
            default:
                break;
            }
        }

        /**
         * Same rendering as the presenter's updateSignInStuView, but with a caller-chosen
         * isTimerOver flag and the weakly held view.
         */
        private void updateSignInStuView(boolean isTimerOver, final SignInStudentView signInStudentView) {
            if (mSignInLogic != null) {
                mSignInLogic.getSignInfo(isTimerOver, new SignInLogic.OnGetSignInfo() {
                    @Override
                    public void onComplete(boolean success, SignInInfo info) {
                        // When info reports overflow, the name lists give way to the overflow
                        // notice and the counts are left as they were.
                        if (info.isOverFlow()) {
                            signInStudentView.showOverflowTv(true);
                        } else {
                            signInStudentView.showOverflowTv(false);
                            List<PbCmd0x3e0.SubCmd0x2RspSign.StudentSignInfo> unSignInfoArr = info.getUnsignedStuArr();
                            List<PbCmd0x3e0.SubCmd0x2RspSign.StudentSignInfo> signInfoArr = info.getSignedStuArr();
                            signInStudentView.updateSignInStuView(unSignInfoArr.size(), signInfoArr.size(), unSignInfoArr, signInfoArr);
                        }
                    }
                });
            }
        }
    }

    /**
     * Both tasks run on one Timer thread and only send messages, so all view work happens in
     * TimerHandler on the UI thread.
     */
    private void runTask(int signInKeepSecond) {
        Timer timer = new Timer();
        mHandler = new TimerHandler(signInKeepSecond, mSignInLogic, mSignInStuView, timer);
        // Countdown ticks begin one second after start and repeat each second.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = SIGN_IN_TIMER_1;
                mHandler.sendMessage(msg);
            }
        }, 1000, 1000);

        // The refresh fires immediately and repeats every five seconds until the handler cancels
        // the Timer.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = SIGN_IN_TIMER_5;
                mHandler.sendMessage(message);
            }
        }, 0, 5000);
    }

    /**
     * Restores whichever panel isSignInView names; a round keeps counting while the panel is
     * hidden, so reopening shows its live roster.
     */
    private void show() {
        mPanelBackgroundView.setVisibility(View.VISIBLE);
        if (isSignInView) {
            mSignInView.setVisibility(View.VISIBLE);
        } else {
            mSignInStuView.setVisibility(View.VISIBLE);
        }
        // Reads mRoomInfo, so enterRoom must already have run.
        LiveReport.signIn(mContext, mRoomInfo.getLiveMode(), false);
    }

    /**
     * One-off fetch used when a round starts, writing straight into the roster view field.
     */
    private void updateSignInStuView() {
        if (mSignInLogic != null) {
            mSignInLogic.getSignInfo(false, new SignInLogic.OnGetSignInfo() {
                @Override
                public void onComplete(boolean success, SignInInfo info) {
                    if (info.isOverFlow()) {
                        mSignInStuView.showOverflowTv(true);
                    } else {
                        mSignInStuView.showOverflowTv(false);
                        List<PbCmd0x3e0.SubCmd0x2RspSign.StudentSignInfo> unSignInfoArr = info.getUnsignedStuArr();
                        List<PbCmd0x3e0.SubCmd0x2RspSign.StudentSignInfo> signInfoArr = info.getSignedStuArr();
                        mSignInStuView.updateSignInStuView(unSignInfoArr.size(), signInfoArr.size(), unSignInfoArr, signInfoArr);
                    }
                }
            });
        }
    }

    /**
     * Called when the class begins: gives the item full opacity and a state-list title colour, and
     * enables it.
     */
    public void beginClass() {
        mToolBarItemView.setIcon(R.drawable.bg_tea_live_tool_signin);
        mToolBarItemView.setTitleColorStateList(R.color.color_tea_live_tool_item);
        mToolBarItemView.setIconAlpha(1f);
        mToolBarItemView.setEnabled(true);
    }

    /**
     * Creating SignInLogic here arms the start button; it then loads member page info and
     * registers for push.
     */
    public void enterRoom(RoomInfo roomInfo) {
        mRoomInfo = roomInfo;
        mSignInLogic = new SignInLogic(roomInfo.getRoomId());
        mSignInLogic.getMemberPageInfo(null);
        mSignInLogic.registerPush();
    }

    /**
     * Tears down in order: stops events, logs the final lists if a round is still counting,
     * cancels the round's timer and queued messages, then unregisters push.
     */
    public void exitRoom() {
        LiveEventMgr.getInstance().removeObserver(this);
        if (mSignInLogic != null) {
            if (isSignInIng()) {
                // isTimerOver true asks for the final state; the result is only logged, unsigned
                // students first, then signed ones.
                mSignInLogic.getSignInfo(true, new SignInLogic.OnGetSignInfo() {
                    @Override
                    public void onComplete(boolean success, SignInInfo info) {
                        List<PbCmd0x3e0.SubCmd0x2RspSign.StudentSignInfo> unSignInfoArr = info.getUnsignedStuArr();
                        for (PbCmd0x3e0.SubCmd0x2RspSign.StudentSignInfo signInfo : unSignInfoArr) {
                            EduLog.d(TAG, "未签到学生 name:%s, uin:%s", signInfo.name.get(), signInfo.uin.get());
                        }

                        List<PbCmd0x3e0.SubCmd0x2RspSign.StudentSignInfo> signInfoArr = info.getSignedStuArr();
                        for (PbCmd0x3e0.SubCmd0x2RspSign.StudentSignInfo signInfo : signInfoArr) {
                            long uin = signInfo.uin.get();
                            EduLog.d(TAG, "签到学生 name:%s, uin:%s", signInfo.name.get(), uin);
                        }
                    }
                });
            }
            // mHandler is null if no round was ever started.
            if (mHandler != null) {
                mHandler.mTimer.cancel();
                mHandler.removeCallbacksAndMessages(null);
            }
            mSignInLogic.unRegisterPush();
        }
    }

    public ToolBarItemView getToolBarItemView() {
        return mToolBarItemView;
    }

    /**
     * True only while a started round's countdown has not yet passed zero.
     */
    public boolean isSignInIng() {
        return mHandler != null && mHandler.isSignInIng;
    }

    @Override
    public void onLiveEvent(String module, String event, Object args) {
        // These status events from other tools close this panel and unselect the toolbar item, so
        // only one panel is open at a time.
        switch (event) {
        case "event_tea_live_chat_status":
        case "event_tea_live_hands_up_status":
        case "event_tea_live_camera_status":
        case "event_tea_live_member_status":
        case "event_tea_live_invite_status":
        case "ev_tea_live_pdf_status_change":
        case "event_tea_live_clean_status":
        case "event_tea_live_permission_status":
        case "event_tea_live_beautify_mode_status":
        case "event_tea_live_virtual_background_status":
            hide();
            mToolBarItemView.setSelected(false);
            break;
        case "ev_tea_live_other_teacher_class_over":
            onOtherTeacherClassOver();
            break;
        case "ev_tea_live_class_begin":
            onClassBeginEvent(args);
            break;
        // The presenter's own toolbar broadcast is ignored.
        case "event_tea_live_sign_in_status":
        default:
            break;
        }
    }


    private void onOtherTeacherClassOver() {
        EduLog.d(TAG, "onOtherTeacherClassOver");
        // Shows the tool again, undoing the hide done when another teacher began the class.
        mToolBarItemView.setVisibility(View.VISIBLE);
    }


    private void onClassBeginEvent(Object args) {
        EduLog.d(TAG, "onClassBeginEvent:%s", args);
        // Anything other than a Long uin is ignored.
        if (!(args instanceof Long)) {
            return;
        }
        long uin = (long) args;
        // If the current user began the class, the tool stays visible.
        if (LoginUtils.isCurrentUin(uin)) {
            return;
        }
        // Another teacher began the class: hide the sign-in tool
        mToolBarItemView.setVisibility(View.GONE);
    }
}
