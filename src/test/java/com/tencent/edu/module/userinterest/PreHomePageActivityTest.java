package com.tencent.edu.module.userinterest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.protocol.WnsClientWrapper;
import com.tencent.edu.module.homepage.newhome.NewHomePageActivity;
import com.tencent.edu.module.userinterest.data.UserInterestInfo;
import com.tencent.edutea.R;
import com.tencent.edutea.imsdk.IMSDKLoginMgr;
import com.tencent.edutea.login.UserInfoMgr;
import com.tencent.imsdk.TIMManager;
import com.tencent.pbuserinterest.PbUserInterest;
import com.tencent.stub.TestChannelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

/**
 * The interest guide shows the categories the server answers (UserInterestGuide); skip opens the home
 * page and finish hands the choice on. The interests chosen in the guide go to PreHomePageActivity, which
 * sends them to the server (UserInterestUpdate) and, once answered, opens the home page at its first tab and
 * closes.
 */
@RunWith(RobolectricTestRunner.class)
public class PreHomePageActivityTest {

    private TestChannelServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = new TestChannelServer().start();
        WnsClientWrapper.getInstance().initWnsConfig_2(AppRunTime.getApplicationContext());
        // Logged in, as every screen but the login one needs.
        UserInfoMgr.getInstance().setAccountId("10001");
        IMSDKLoginMgr.getInstance();
        TIMManager.getInstance().login("10001", "sig", null);
        TestChannelServer.waitFor(() -> "10001".equals(TIMManager.getInstance().getLoginUser()));
    }

    @After
    public void tearDown() throws Exception {
        mServer.stop();
    }

    @Test
    public void chosenInterestsAreSentThenHomePageOpens() throws Exception {
        mServer.answer("/wns/eduapp.auth.UserInterestUpdate", new PbUserInterest.UserInterestUpdateRsp().toByteArray());
        UserInterestInfo info = new UserInterestInfo();
        info.mCategoryList = new ArrayList<>();
        UserInterestInfo.UserCategoryTag tag = new UserInterestInfo.UserCategoryTag();
        tag.mCategoryId = 12;
        tag.mCategoryName = "Maths";
        tag.mIsSelected = true;
        info.mCategoryList.add(tag);

        Activity guide = Robolectric.buildActivity(Activity.class).setup().get();
        PreHomePageActivity.startPreHomePageActivity(guide, info, false);
        Intent started = shadowOf(guide).getNextStartedActivity();
        assertEquals(PreHomePageActivity.class.getName(), started.getComponent().getClassName());

        final PreHomePageActivity pre = Robolectric.buildActivity(PreHomePageActivity.class, started).setup().get();
        assertTrue(String.valueOf(mServer.requests()), TestChannelServer.waitFor(
                () -> mServer.request("/wns/eduapp.auth.UserInterestUpdate") != null));
        PbUserInterest.UserInterestUpdateReq req = new PbUserInterest.UserInterestUpdateReq();
        req.mergeFrom(mServer.request("/wns/eduapp.auth.UserInterestUpdate").getBody().readByteArray());
        assertEquals(12, req.rpt_category_list.get(0).uint32_category_id.get());
        assertEquals(1, req.rpt_category_list.get(0).uint32_is_selected.get());

        assertTrue(TestChannelServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return pre.isFinishing();
        }));
        Intent home = shadowOf(pre).getNextStartedActivity();
        assertEquals(NewHomePageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("0", home.getStringExtra("tabindex"));
    }

    /** The guide, opened through the router, with the server's categories (IT: Coding 1 chosen, Coding 2). */
    private UserInterestGuideActivity openGuide() {
        PbUserInterest.UserInterestGuideRsp rsp = new PbUserInterest.UserInterestGuideRsp();
        PbUserInterest.UserCategoryTag it = new PbUserInterest.UserCategoryTag();
        it.uint32_category_id.set(1);
        it.string_category_name.set("IT");
        for (int i = 1; i <= 2; i++) {
            PbUserInterest.UserCategoryTag sub = new PbUserInterest.UserCategoryTag();
            sub.uint32_category_id.set(10 + i);
            sub.string_category_name.set("Coding " + i);
            sub.uint32_is_selected.set(i == 1 ? 1 : 0);
            it.rpt_category_list.add(sub);
        }
        rsp.rpt_category_list.add(it);
        mServer.answer("/wns/eduapp.auth.UserInterestGuide", rsp.toByteArray());

        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        AppRunTime.getInstance().setCurrentActivity(current);
        assertTrue(LocalUri.jumpToEduUri("tencentedutea://startactivity/" + UserInterestGuideActivity.class.getName()));
        UserInterestGuideActivity guide = Robolectric.buildActivity(UserInterestGuideActivity.class,
                shadowOf(current).getNextStartedActivity()).setup().get();
        final ViewGroup categories = guide.findViewById(R.id.lin_root);
        assertTrue(String.valueOf(mServer.requests()), TestChannelServer.waitFor(() -> categories.getChildCount() == 2));
        return guide;
    }

    @Test
    public void guideShowsTheServersInterestsAndFinishHandsTheChoiceOn() {
        UserInterestGuideActivity guide = openGuide();
        ViewGroup categories = guide.findViewById(R.id.lin_root);
        assertEquals("IT", ((TextView) categories.getChildAt(0)).getText().toString());
        ViewGroup tags = (ViewGroup) categories.getChildAt(1);
        TextView coding2 = (TextView) tags.getChildAt(1);
        assertEquals("Coding 2", coding2.getText().toString());

        coding2.performClick();
        guide.findViewById(R.id.tv_finish).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(PreHomePageActivity.class.getName(), next.getComponent().getClassName());
        UserInterestInfo chosen = (UserInterestInfo) next.getSerializableExtra("userinterest");
        assertEquals(12, chosen.mCategoryList.get(0).mCategoryId);
        assertTrue(chosen.mCategoryList.get(0).mIsSelected);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void guideShowsACategoryWithoutSubcategories() {
        PbUserInterest.UserInterestGuideRsp rsp = new PbUserInterest.UserInterestGuideRsp();
        PbUserInterest.UserCategoryTag art = new PbUserInterest.UserCategoryTag();
        art.uint32_category_id.set(2);
        art.string_category_name.set("Art");
        rsp.rpt_category_list.add(art);
        mServer.answer("/wns/eduapp.auth.UserInterestGuide", rsp.toByteArray());

        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        AppRunTime.getInstance().setCurrentActivity(current);
        assertTrue(LocalUri.jumpToEduUri("tencentedutea://startactivity/" + UserInterestGuideActivity.class.getName()));
        UserInterestGuideActivity guide = Robolectric.buildActivity(UserInterestGuideActivity.class,
                shadowOf(current).getNextStartedActivity()).setup().get();
        final ViewGroup categories = guide.findViewById(R.id.lin_root);
        assertTrue(String.valueOf(mServer.requests()), TestChannelServer.waitFor(() -> categories.getChildCount() == 2));
        assertEquals("Art", ((TextView) categories.getChildAt(0)).getText().toString());
    }

    @Test
    public void skippingTheGuideOpensTheHomePage() {
        UserInterestGuideActivity guide = openGuide();
        AppRunTime.getInstance().setCurrentActivity(guide);
        guide.findViewById(R.id.tips_skip).performClick();
        Intent home = shadowOf(guide).getNextStartedActivity();
        assertEquals(NewHomePageActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
