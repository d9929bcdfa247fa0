package com.tencent.edu.module.userinterest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.protocol.WnsClientWrapper;
import com.tencent.edu.module.homepage.newhome.NewHomePageActivity;
import com.tencent.edu.module.userinterest.data.UserInterestInfo;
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
 * K12: the interests chosen in the guide go to PreHomePageActivity, which sends them to the server
 * (UserInterestUpdate) and, once answered, opens the home page at its first tab and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class PreHomePageActivityTest {

    private TestChannelServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = new TestChannelServer().start();
        WnsClientWrapper.getInstance().initWnsConfig_2(AppRunTime.getApplicationContext());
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
}
