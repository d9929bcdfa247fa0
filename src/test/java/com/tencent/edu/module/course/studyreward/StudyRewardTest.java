package com.tencent.edu.module.course.studyreward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;


import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.protocol.WnsClientWrapper;
import com.tencent.edu.module.course.detail.operate.comment.CourseCommentPresenter;
import com.tencent.edutea.R;
import com.tencent.edutea.imsdk.IMSDKLoginMgr;
import com.tencent.edutea.login.UserInfoMgr;
import com.tencent.imsdk.TIMManager;
import com.tencent.pbuserstudystats.PbUserStudyStats;
import com.tencent.stub.TestChannelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/**
 * The day's study reward comes from the server (GetUserStudyStats); time watched on a task is added
 * to it, so the tip offers fewer credits as the day's limit is used up and says it is done at the limit.
 * The course comment dialog rates with a row of five stars for each of its three ratings; the stars picked are
 * what it commits.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyRewardTest {

    private TestChannelServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = new TestChannelServer().start();
        WnsClientWrapper.getInstance().initWnsConfig_2(AppRunTime.getApplicationContext());
        UserInfoMgr.getInstance().setAccountId("10001");
        IMSDKLoginMgr.getInstance();
        TIMManager.getInstance().login("10001", "sig", null);
        TestChannelServer.waitFor(() -> "10001".equals(TIMManager.getInstance().getLoginUser()));
    }

    @After
    public void tearDown() throws Exception {
        mServer.stop();
    }

    private static void watch(long millis) throws InterruptedException {
        StudyTaskLocalDuration.startRecord("c1", "t1", "k1");
        Thread.sleep(millis);
        StudyTaskLocalDuration.stopRecord("c1", "t1", "k1");
    }

    @Test
    public void watchedTimeUsesUpTheDaysReward() throws Exception {
        PbUserStudyStats.GetUserStudyStatsRsp rsp = new PbUserStudyStats.GetUserStudyStatsRsp();
        rsp.credits_day_limit.set(10);
        rsp.today_study_duration.set(10 * 60 - 2);
        mServer.answer("/wns/eduapp.auth.GetUserStudyStats", rsp.toByteArray());
        final StudyRewardEntity[] got = new StudyRewardEntity[1];
        Callback<StudyRewardEntity> callback = new Callback<StudyRewardEntity>() {
            @Override
            public void onSucc(StudyRewardEntity data) {
                got[0] = data;
            }

            @Override
            public void onError(int errorCode, String msg) {
            }
        };
        StudyRewardMgr.fetchStudyReward(callback);
        assertTrue(String.valueOf(mServer.requests()), TestChannelServer.waitFor(() -> got[0] != null));

        // 2 s of the day's 10 minutes are left: one more credit, used up by watching 2 s.
        long twentyMinutes = 20 * 60 * 1000L;
        assertEquals("本节时长20分钟，完成可获得1积分奖励", StudyRewardMgr.getVodStudyRewardTips(0, twentyMinutes));
        watch(2100);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.study_reward_finished),
                StudyRewardMgr.getVodStudyRewardTips(0, twentyMinutes));
        assertNull(StudyRewardMgr.getVodStudyRewardTips(0, twentyMinutes));
    }

    /** Stopping the same task again, as a pause and then a close do, keeps the time studied on it. */
    @Test
    public void stoppingTheSameTaskAgainKeepsItsStudiedTime() throws Exception {
        watch(100);
        StudyTaskLocalDuration.stopRecord("c1", "t1", "k1");
        assertTrue(StudyTaskLocalDuration.getLastTaskDuration() >= 100);
    }

    @Test
    public void commentDialogRatesWithARowOfStarsEach() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final CourseCommentPresenter.CourseCommentInfo[] got = new CourseCommentPresenter.CourseCommentInfo[1];
        CourseCommentPresenter.writeCourseComments(activity, new CourseCommentPresenter.CourseCommentInfo(), info -> got[0] = info);
        Dialog dialog = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[]{R.id.desc_star_selector, R.id.explain_star_selector, R.id.before_class_star_selector}) {
            ViewGroup stars = dialog.findViewById(id).findViewById(R.id.stars_container);
            assertEquals(5, stars.getChildCount());
            assertTrue(stars.getChildAt(4).getWidth() > 0);
            stars.getChildAt(2).performClick();
        }
        dialog.findViewById(R.id.edu_dialog_right_btn).performClick();
        assertEquals(3, got[0].mDescStar);
        assertEquals(3, got[0].mExplainStar);
        assertEquals(3, got[0].mBeforeClassStar);
    }
}
