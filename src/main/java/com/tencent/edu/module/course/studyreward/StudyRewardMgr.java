/*
 * Fetches the user's study reward stats, caches them in a static entity and turns them into tip
 * strings for live and on-demand playback and an exit-confirm dialog for the VOD player.
 * fetchStudyReward replaces the cached snapshot, while StudyTaskLocalDuration.stopRecord adds
 * watched time to it through addStudyRewardDuration, so remaining reward time shrinks locally
 * between fetches. getSurplusRewardDuration is the shared measure. The isNotShowTips flag, set
 * when a tip reports the task finished, suppresses later tips until a fetch finds reward time left
 * again.
 */
package com.tencent.edu.module.course.studyreward;

import android.app.Activity;
import android.content.DialogInterface;

import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.misc.WeakReference;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.dlna.DLNAGlobalConfig;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.module.report.CourseMonitor;
import com.tencent.edu.module.vodplayer.widget.VodPlayerCommonView;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.edu.video.preview.EduVodPreview;
import com.tencent.edutea.R;
import com.tencent.pbuserstudystats.PbUserStudyStats;

import java.util.Locale;

/**
 * 学习提分
 */
public class StudyRewardMgr {
    private static final String TAG = "StudyRewardMgr";
    /**
     * Compared in seconds against both remaining play time and the last task's studied time.
     */
    private static final long SHOW_TIPS_LIMIT_DURATION = 60L; // 剩余播放时长小于60s不弹窗.
    /**
     * Null until the first successful fetch: tips then fall back to the generic live text or null,
     * and the dialog check fails because remaining reward time reads as 0.
     */
    private static StudyRewardEntity sStudyRewardEntity = null;
    private static boolean isNotShowTips = false; // 提分任务完成后,是否显示提示.

    /**
     * Returns without ever calling back when offline or not logged in, so callers get no error in
     * that case. The callback is only invoked while the WeakReference wrapper's get() returns
     * non-null. Failures are reported to CourseMonitor on both the transport-error path and the
     * nonzero-code path.
     */
    public static void fetchStudyReward(Callback<StudyRewardEntity> callback) {
        if (!NetworkUtil.isNetworkAvailable() || !LoginMgr.getInstance().isIMSDKLogin()) {
            LogUtils.w(TAG, "no net or no loginByPhone");
            return;
        }

        final WeakReference<Callback<StudyRewardEntity>> listener = new WeakReference<>(callback);
        PbUserStudyStats.GetUserStudyStatsReq req = new PbUserStudyStats.GetUserStudyStatsReq();
        WnsRequest getStudyRewardReq = new WnsRequest<>(AuthType.WithAuth, "GetUserStudyStats", req,
                PbUserStudyStats.GetUserStudyStatsRsp.class);
        ProtocolManager.getInstance().execute(getStudyRewardReq, new ICSRequestListener<PbUserStudyStats.GetUserStudyStatsRsp>() {
            @Override
            public void onError(int i, String s) {
                CourseMonitor.studyStatsFail(i, s);
                if (listener.get() != null) {
                    listener.get().onError(i, s);
                }
            }

            @Override
            public void onReceived(int errorCode, String errorMsg, PbUserStudyStats.GetUserStudyStatsRsp getUserStudyStatsRsp) {
                if (errorCode != 0) {
                    CourseMonitor.studyStatsFail(errorCode, errorMsg);
                    if (listener.get() != null) {
                        listener.get().onError(errorCode, errorMsg);
                    }
                    return;
                }

                StudyRewardEntity rewardEntity = new StudyRewardEntity();
                rewardEntity.mTodayStudyDuration = getUserStudyStatsRsp.today_study_duration.get();
                rewardEntity.mTodayStudyCredits = getUserStudyStatsRsp.today_study_credits.get();
                rewardEntity.mRank = getUserStudyStatsRsp.rank.get();
                rewardEntity.mCreditsDayLimit = getUserStudyStatsRsp.credits_day_limit.get();
                rewardEntity.mTotalStudyCredits = getUserStudyStatsRsp.total_study_credits.get();
                rewardEntity.mExchangeRate = getUserStudyStatsRsp.exchange_rate.get();
                // Replaces the snapshot wholesale, so seconds added locally through
                // addStudyRewardDuration since the last fetch are discarded in favour of the
                // server's figure.
                sStudyRewardEntity = rewardEntity;

                // 已经显示过完成任务的提示了.重新获取后,如果还有剩余奖励时长,则可以继续提示.
                if (isNotShowTips) {
                    // Example: a limit of 30 and 1500 s studied leave 1800 - 1500 = 300 s, so the
                    // flag clears and tips show again.
                    isNotShowTips = getSurplusRewardDuration() <= 0;
                }

                LogUtils.w(TAG, "mTodayStudyDuration=" + rewardEntity.mTodayStudyDuration
                        + ",mTodayStudyCredits=" + rewardEntity.mTodayStudyCredits);
                if (listener.get() != null) {
                    listener.get().onSucc(rewardEntity);
                }
            }
        }, EduFramework.getUiHandler());
        // Counts the request once it is handed off, regardless of its outcome.
        CourseMonitor.studyStatsReq();
    }

    // 直播倒计时显示:
    //    a)已经达到了上限,提示今日学习提分任务已完成.
    //    b)否则显示学习提分提示.
    public static String getLiveStudyRewardTips() {
        // Once the finished text has been returned, every call returns null until a fetch
        // re-enables tips.
        if (isNotShowTips) {
            return null;
        }
        // 没有数据,则直接显示学习提分任务提示.
        if (sStudyRewardEntity != null && getSurplusRewardDuration() <= 0) {
            // The finished text is returned only for a loaded snapshot with no time left; it also
            // sets the flag, so the next call returns null. With no snapshot the generic live tip
            // is returned.
            isNotShowTips = true;
            return MiscUtils.getString(R.string.study_reward_finished);
        }

        return MiscUtils.getString(R.string.study_reward_live_tips);
    }

    /**
     * Takes milliseconds and adds whole seconds by integer division, e.g. 59999 ms adds 59 s. Does
     * nothing before the first successful fetch.
     */
    public static void addStudyRewardDuration(long duration) {
        if (sStudyRewardEntity == null) {
            return;
        }
        sStudyRewardEntity.mTodayStudyDuration += duration / 1000;
    }

    // 返回当日剩余的学习可获奖励时长(秒)
    private static long getSurplusRewardDuration() {
        if (sStudyRewardEntity == null) {
            return 0;
        }

        // The day limit is multiplied by 60, so it is treated as minutes of study time; e.g. a
        // limit of 20 with 900 s studied leaves 1200 - 900 = 300 s. The result goes negative once
        // studied time passes the cap.
        long todayTotalDuration = sStudyRewardEntity.mCreditsDayLimit * 60;
        return todayTotalDuration - sStudyRewardEntity.mTodayStudyDuration;
    }

    // 触发学习提示的条件:
    // 1. 剩余播放时间>=60s
    // 2. 打开的时候还有剩余奖励时长,
    // 3. 最近一次任务的学习时长>=60s
    public static boolean showStudyRewardTipDialogIfNeed(Activity activity, VodPlayerCommonView common) {
        // Each early return leaves playback running and reports that no dialog was shown.
        if (!NetworkUtil.isNetworkAvailable()) {
            return false;
        }

        if (activity == null || activity.isFinishing() || common == null) {
            return false;
        }

        // 获取剩余奖励学习时间
        long curSurplusReward = getSurplusRewardDuration() - StudyTaskLocalDuration.getSurplusPlayDuration() / 1000;
        // Subtracts the seconds of the still-open recording segment, which stopRecord has not yet
        // added to the snapshot; e.g. 300 s left with a segment open for 120 s gives 180 s.
        if (curSurplusReward <= 0) {
            return false;
        }

        // Position and length are in milliseconds, as the /1000 conversions below assume.
        long pos = common.getPlayPos();
        long duration = common.getPlayDuration();
        // 如果正在初始化播放器, pos和duration都是0.
        if (pos <= 0 || duration <= 0 || pos >= duration) {
            return false;
        }

        // 最近一次任务的已经学习时长
        long lastTaskDuration = StudyTaskLocalDuration.getLastTaskDuration() / 1000;
        // 最近一次任务学习时长不满60秒,不显示
        if (lastTaskDuration < SHOW_TIPS_LIMIT_DURATION) {
            // lastTaskDuration already includes the open segment, so a task watched in several
            // segments can pass this check.
            return false;
        }

        // 播放剩余时间
        long surplusPlay = (duration - pos) / 1000;
        // 剩余播放时间不足60s,直接返回
        if (surplusPlay < SHOW_TIPS_LIMIT_DURATION) {
            return false;
        }

        // 本节可以的新增奖励时长(秒)
        long newIncomeReward = Math.min(curSurplusReward, surplusPlay);

        // 计算出本节可以获得的新增奖励分钟数
        long minutes = (newIncomeReward + lastTaskDuration) / 60;
        // Example: 150 s studied, 300 s reward left and 600 s of play left give newIncomeReward
        // 300, minutes (300 + 150) / 60 = 7, lastTaskMinutes 2 and incomeTaskMinutes 5, so partial
        // minutes already studied count toward the next whole minute.
        long lastTaskMinutes = lastTaskDuration / 60;
        long incomeTaskMinutes = minutes - lastTaskMinutes;

        // 增加的奖励时长不足一分钟
        if (incomeTaskMinutes <= 0) {
            return false;
        }

        // 暂停视频,显示弹窗.
        showStudyRewardTipsDialog(activity, common, lastTaskMinutes, incomeTaskMinutes);
        // The call passes lastTaskMinutes into the parameter named incomeTaskMinutes and
        // incomeTaskMinutes into minutes, so the dialog shows minutes studied first and additional
        // minutes last.
        return true;
    }

    /**
     * The same value fills both the minutes-studied and credits-earned slots of the message; the
     * last slot shows the additional minutes.
     */
    private static void showStudyRewardTipsDialog(final Activity activity,
                                                 final VodPlayerCommonView vodPlayerCommonView,
                                                 final long incomeTaskMinutes,
                                                 final long minutes) {
        // Paused before the dialog appears so playback does not run behind it; only the continue
        // listener resumes it.
        vodPlayerCommonView.pausePlayer(false);
        final EduCustomizedDialog dialog = DialogUtil.createDialog(activity, "确认要结束上课吗？",
                String.format(Locale.getDefault(), "已完成学习%d分钟，获得%d积分，" +
                        "坚持完成学习可额外获得%d积分哦~是否再坚持一会？", incomeTaskMinutes, incomeTaskMinutes, minutes),
                "结束上课", "继续上课",
                new EduCustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(DialogInterface unused,
                                        EduCustomizedDialog.DialogBtn btnType) {
                        activity.finish();
                        // Leaving through this listener also disables DLNA globally and releases
                        // the shared EduVodPreview instance.
                        DLNAGlobalConfig.getInstance().setEnableDLNA(false);
                        EduVodPreview.getInstance().release();
                    }
                },
                new EduCustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        EduCustomizedDialog.DialogBtn btnType) {
                        dialog.dismiss();
                        vodPlayerCommonView.resumePlayer();
                    }
                });
        dialog.show();
    }

    /**
     * pos and playDuration are in milliseconds. Returns null when nothing should be shown, the
     * finished text once when reward time is used up, and otherwise a minutes-and-credits line.
     */
    public static String getVodStudyRewardTips(long pos, long playDuration) {
        // 完成过任务了.
        if (isNotShowTips) {
            return null;
        }

        // 没网络不做显示.
        if (!NetworkUtil.isNetworkAvailable()) {
            return null;
        }

        // A pos of 0 is accepted and selects the whole-section wording below.
        if (sStudyRewardEntity == null || pos < 0 || playDuration <= 0 || pos > playDuration) {
            return null;
        }

        long surplusPlayDuration = (playDuration - pos) / 1000;
        // 剩余播放时间小于1分钟,不做显示
        if (surplusPlayDuration < SHOW_TIPS_LIMIT_DURATION) {
            LogUtils.w(TAG, "getVodStudyRewardTips.surplusPlayDuration=" + surplusPlayDuration);
            return null;
        }

        long surplusReward = getSurplusRewardDuration();
        // 点播已无奖励时长.
        if (surplusReward <= 0) {
            // Setting the flag makes this the only finished text shown until a fetch finds reward
            // time left.
            isNotShowTips = true;
            return MiscUtils.getString(R.string.study_reward_finished);
        }

        // 完成本节可获得积分数.
        long totalMinute = (surplusReward + 59) / 60;
        // Reward time rounds up to whole minutes while play time rounds down; e.g. 90 s of reward
        // and 630 s of play give 2 and 10, so the tip offers min(10, 2) = 2. Unlike the dialog
        // check, the open recording segment is not subtracted here.
        long surplusMinute = surplusPlayDuration / 60;
        long ivalidReward = Math.min(surplusMinute, totalMinute);
        if (ivalidReward <= 0) {
            return null;
        }

        // Both wordings print surplusMinute, which at pos 0 is the full section length in whole
        // minutes.
        String tipFmt = (pos > 0) ? "本节剩余%d分钟，完成可获得%d积分奖励" : "本节时长%d分钟，完成可获得%d积分奖励";
        return String.format(Locale.getDefault(), tipFmt, surplusMinute, ivalidReward);
    }
}
