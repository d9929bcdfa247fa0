/*
 * Shows a student sign-in button when a start-sign push arrives and lets the user answer it once.
 * init registers a push listener, which parses each payload and, if it carries a start-sign
 * message, posts onStartSign to the UI thread. onStartSign stores the sheet's tid, clears the
 * one-shot guard, creates the SignupButton on first use and starts its countdown; on the first
 * showing ever, it also shows a balloon tip. A tap hides the tip, switches the button to its OK
 * animation and sends a SignIn request carrying the tid. A timeout hides both widgets. uninit
 * unregisters the listener and clears the parent, after which later pushes are ignored.
 */
package com.tencent.edu.module.audiovideo.controller;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edu.module.audiovideo.controller.widget.BalloonTipView;
import com.tencent.edu.module.audiovideo.controller.widget.SignupButton;
import com.tencent.edutea.imsdk.push.IMSDKPushReceiverMgr;
import com.tencent.edutea.imsdk.push.IOnReceiveSCPush;
import com.tencent.edutea.pb.PBProtoCommand;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbsignup.pbsignin;

import tencent.im.s2c.msgtype0x210.submsgtype0x84.PbMsgtype0x210Submsgtype0x84;

public class TeacherSighupController extends EventObserverHost {
    private static final String TAG = "signup_ct";

    private FrameLayout mParentView = null;
    private SignupButton mSignupButton = null;
    private BalloonTipView mTipView = null;
    private boolean isAnimationRunning;

    /**
     * tid from the latest start-sign push; sendSignupPB echoes it back, and each new push
     * overwrites it.
     */
    private int mPushTid = 0;
    /**
     * Once true, onUserClickSingup and onSingupTimeout return at once, so the request is sent at
     * most once per sign-in.
     */
    private boolean mIsOperatorOutOfDate = false;

    /**
     * Handle returned by the push registration; uninit needs it to unregister the same listener.
     */
    private int mSignInPushId;

    /**
     * Listens for the teacher's sign-in pushes (0x210_0x84, sub-command 2).
     */
    public void init(FrameLayout parentView) {

        // Must run before any push can be handled, because onStartSign does nothing while
        // mParentView is null.
        LogUtils.i(TAG, "init" + parentView);
        this.mParentView = parentView;
        mSignInPushId = IMSDKPushReceiverMgr.getInstance().eduRegisterSCPush(PBProtoCommand.listenSignInStatus, new IOnReceiveSCPush() {
            @Override
            public void onReceivePush(byte[] data, long seq, String cmd) {
                final PbMsgtype0x210Submsgtype0x84.Msg0x210_0x84MsgBody body = new PbMsgtype0x210Submsgtype0x84.Msg0x210_0x84MsgBody();
                try {
                    // A payload that fails to parse is logged and dropped, and no UI work is
                    // posted.
                    body.mergeFrom(data);
                } catch (InvalidProtocolBufferMicroException e) {
                    LogUtils.e(TAG, "sign-in push error");
                    return;
                }
                // Pushes on this command that lack a start-sign message, such as other sheet
                // sub-commands, are ignored.
                if (!body.msg_subcmd0x2_signsheet.msg_subcmd0x1_startsign.has()) {
                    return;
                }
                // The parsed body is captured by the runnable, and all view work happens on the UI
                // thread because Android views must only be touched there.
                ThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        onStartSign(body.msg_subcmd0x2_signsheet.msg_subcmd0x1_startsign);
                    }
                });
            }
        });
    }

    public void uninit() {
        IMSDKPushReceiverMgr.getInstance().eduUnregisterSCPush(mSignInPushId, PBProtoCommand.listenSignInStatus);
        this.mParentView = null;
        LogUtils.i(TAG, "uninit" + mParentView);
    }

    /**
     * The teacher started a sign-in: the button counts down the seconds the sheet gives, a tap
     * signs in with the sheet's tid, and the tip shows the first time only.
     */
    private void onStartSign(PbMsgtype0x210Submsgtype0x84.SubCmd0x2SignSheet.SubCmd0x1StartSign startSign) {
        // Covers pushes that arrive before init or after uninit.
        if (mParentView == null) {
            return;
        }
        mPushTid = startSign.uint32_tid.get();
        // Re-arms the one-shot guard so the new sign-in can accept either a tap or a timeout.
        mIsOperatorOutOfDate = false;
        // The button is created once and then reused for later sign-ins; it is added to the parent
        // only on creation.
        if (mSignupButton == null) {
            mSignupButton = new SignupButton(mParentView.getContext());
            // A 56dp square, centered in the parent.
            FrameLayout.LayoutParams buttonLayout = new FrameLayout.LayoutParams(PixelUtil.dp2px(56), PixelUtil.dp2px(56));
            buttonLayout.gravity = Gravity.CENTER;
            mSignupButton.setLayoutParams(buttonLayout);
            // Kept hidden until animateShowAndStartCounting makes it visible.
            mSignupButton.setVisibility(View.GONE);
            mSignupButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onUserClickSingup();
                }
            });
            mSignupButton.setOnTimeoutListener(new SignupButton.TimeoutListener() {
                @Override
                public void onTimeOut() {
                    onSingupTimeout();
                }
            });
            mParentView.addView(mSignupButton);
        }
        // Seconds become milliseconds, so a sheet with 30 seconds left counts for 30000 ms.
        // Because of the short-circuit, the first-time flag is read and written only when the
        // button actually started, which happens only if it was fully hidden. A busy button
        // returns false, so the tip flag is not used up.
        if (mSignupButton.animateShowAndStartCounting(startSign.uint32_lastseconds.get() * 1000)
                && isFirstTimeShowSignupBtnAndMarkShowed()) {
            showSignupTips();
        }
    }

    private void animateHideTips() {
        // Does nothing if the tip was never created or is already gone.
        if (mTipView == null || mTipView.getVisibility() == View.GONE) {
            LogUtils.i(TAG, "Hide tips, alread hided");
            return;
        }
        LogUtils.i(TAG, "Hide tips");
        // The tip slides 30dp downward while it fades from opaque to clear, and both parts last
        // 400 ms.
        TranslateAnimation myAnimation_Translate = new TranslateAnimation(0, 0, 0, PixelUtil.dp2px(30));
        myAnimation_Translate.setDuration(400);

        AlphaAnimation myAnimation_Alpha = new AlphaAnimation(1, 0);
        myAnimation_Alpha.setDuration(400);

        AnimationSet mAnimationSet = new AnimationSet(true);
        mAnimationSet.addAnimation(myAnimation_Translate);
        mAnimationSet.addAnimation(myAnimation_Alpha);
        // Fill-after keeps the tip at its faded end position until setVisibility hides it.
        mAnimationSet.setFillAfter(true);
        mAnimationSet.setFillEnabled(true);

        // The listener is attached to the alpha part, and its end callback is what sets GONE.
        myAnimation_Alpha.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                isAnimationRunning = false;
                mTipView.setVisibility(View.GONE);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
                isAnimationRunning = true;

            }
        });
        mTipView.setAnimation(mAnimationSet);
        mAnimationSet.startNow();

        //动画结束回调未触发时的兜底处理，确保提示最终被隐藏
        mTipView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Fallback that runs at 800 ms, twice the animation length, and hides the tip only
                // if the end callback has not already done so.
                if (isAnimationRunning && mTipView != null && mTipView.getVisibility() == View.VISIBLE) {
                    isAnimationRunning = false;
                    mTipView.setVisibility(View.GONE);
                }
            }
        }, 800);

    }

    private void showSignupTips() {
        if (mTipView == null) {
            // The tip is created once and reused. It is 90x32dp, centered and pushed 64dp down, so
            // it sits below the 56dp button.
            mTipView = new BalloonTipView(mParentView.getContext());
            FrameLayout.LayoutParams tipLayout = new FrameLayout.LayoutParams(PixelUtil.dp2px(90), PixelUtil.dp2px(32));
            tipLayout.gravity = Gravity.CENTER;
            tipLayout.setMargins(0, PixelUtil.dp2px(64), 0, 0);
            mTipView.setLayoutParams(tipLayout);
            mParentView.addView(mTipView);
        }
        mTipView.setVisibility(View.VISIBLE);

        // Mirror of the hide animation: the tip slides in from 30dp above while fading in over 400
        // ms.
        TranslateAnimation myAnimation_Translate = new TranslateAnimation(0, 0, -PixelUtil.dp2px(30), 0);
        myAnimation_Translate.setDuration(400);

        AlphaAnimation myAnimation_Alpha = new AlphaAnimation(0, 1);
        myAnimation_Alpha.setDuration(400);

        AnimationSet mAnimationSet = new AnimationSet(true);
        mAnimationSet.addAnimation(myAnimation_Translate);
        mAnimationSet.addAnimation(myAnimation_Alpha);
        mAnimationSet.setFillAfter(true);
        mAnimationSet.setFillEnabled(true);

        mTipView.setAnimation(mAnimationSet);
        mAnimationSet.startNow();
    }

    private boolean isFirstTimeShowSignupBtnAndMarkShowed() {

        // A missing value or anything other than "true" counts as the first time. TextUtils.equals
        // accepts null, and the write below makes every later call return false.
        String bShowedBefore = UserDB.readValue("firstTimeShowSignup");
        if (TextUtils.equals(bShowedBefore, "true")) {
            return false;
        }

        UserDB.writeValue("firstTimeShowSignup", "true");
        return true;
    }

    /*
    用户点击签到
     */
    private void onUserClickSingup() {
        // Returns at once if a tap or timeout has already ended this sign-in.
        if (mIsOperatorOutOfDate) {
            return;
        }
        // show animation
        animateHideTips();

        // send the msg to server;
        mIsOperatorOutOfDate = true;
        // The guard is set before the button animation and the send, so further taps during the
        // animation are ignored.
        mSignupButton.animateHideAndShowOK();

        sendSignupPB();

    }

    /*
    签到倒计时结束
     */
    private void onSingupTimeout() {
        // A tap sets stopCount, which ends counting quietly. This guard also covers a timeout that
        // fires after some other path has ended the sign-in.
        if (mIsOperatorOutOfDate) {
            return;
        }

        animateHideTips();
        mIsOperatorOutOfDate = true;
        // Scales the button out to Hided, so the next start-sign push can show it again.
        mSignupButton.animateHide();

    }

    /**
     * Hides both widgets whatever the guard says, and leaves the guard unchanged. If the button is
     * mid-count, its state leaves Counting, so its next tick calls the timeout listener and
     * onSingupTimeout runs.
     */
    public void fourceHideTips() {
        if (mSignupButton != null) {
            mSignupButton.animateHide();
        }
        animateHideTips();
    }

    private void sendSignupPB() {
        pbsignin.SignInReq signUpReq = new pbsignin.SignInReq();

        pbsignin.RealReqBody realReqBody = new pbsignin.RealReqBody();
        // The inner body uses sub-command 2 at both levels, and its innermost message carries the
        // tid.
        realReqBody.uint32_sub_cmd.set(2);
        // Marks the nested messages as set, so they are written out when toByteArray serializes
        // the body.
        realReqBody.msg_subcmd0x2_req_sign.setHasFlag(true);
        realReqBody.msg_subcmd0x2_req_sign.msg_subcmd0x2_req_sign.setHasFlag(true);
        realReqBody.msg_subcmd0x2_req_sign.uint32_sub_cmd.set(2);
        realReqBody.msg_subcmd0x2_req_sign.msg_subcmd0x2_req_sign.uint32_tid.set(mPushTid);

        // The inner body is serialized and placed into SignInReq as raw bytes, not as a nested
        // message.
        signUpReq.real_req_body.set(ByteStringMicro.copyFrom(realReqBody.toByteArray()));

        LogUtils.i(TAG, "sendSignUp PB tid=" + mPushTid);
        PBMsgHelper req = new PBMsgHelper(PBMsgHelper.MsgType.MsgType_WithAuth, "SignIn", signUpReq);

        req.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            /**
             * 消息接受失败时的回调函数
             *
             * @param errorCode 错误码
             * @param errorMsg  错误原因
             */
            @Override
            public void onError(int errorCode, String errorMsg) {
                // Errors are only logged. The button has already switched to OK before sending,
                // and nothing here changes it or retries.
                LogUtils.e(TAG, "onError" + errorCode + errorMsg);
            }

            /**
             * 收到消息回调
             *
             * @param resultCode 结果码
             * @param rspBody    响应包去包后的包体
             */
            @Override
            public void onReceived(int resultCode, byte[] rspBody) {
                // The result code is only logged, and the response body is not read.
                LogUtils.w(TAG, "onReceived" + resultCode);
            }
        });

        req.send();
    }
}
