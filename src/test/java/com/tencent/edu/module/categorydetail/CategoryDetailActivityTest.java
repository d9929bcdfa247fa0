package com.tencent.edu.module.categorydetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.protocol.WnsClientWrapper;
import com.tencent.edutea.R;
import com.tencent.pbsearchlist.SearchList;
import com.tencent.stub.TestChannelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * K5: tencentedutea://openpage/categorydetail?key=.. opens the course list, which searches the server for
 * that key (QuerySearchList) and leaves its loading state when the answer came.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryDetailActivityTest {

    private TestChannelServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = new TestChannelServer().start();
        // What the splash screen does before any other screen opens.
        AppRunTime.getInstance().getApplicationProxy().getKernelSetup().ensureSplashInitKernelsDone();
        WnsClientWrapper.getInstance().initWnsConfig_2(AppRunTime.getApplicationContext());
    }

    @After
    public void tearDown() throws Exception {
        mServer.stop();
    }

    @Test
    public void pageNameWithKeySearchesTheServer() throws Exception {
        mServer.answer("/wns/eduapp.noauth.QuerySearchList", new SearchList.QuerySearchListRsp().toByteArray());

        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        AppRunTime.getInstance().setCurrentActivity(current);
        assertTrue(LocalUri.jumpToEduUri("tencentedutea://openpage/categorydetail?key=algebra"));
        Intent started = shadowOf(current).getNextStartedActivity();
        assertEquals(CategoryDetailActivity.class.getName(), started.getComponent().getClassName());

        CategoryDetailActivity page = Robolectric.buildActivity(CategoryDetailActivity.class, started).setup().get();
        final LoadingPageLayoutView loading = page.findViewById(R.id.loading_page);
        assertTrue(TestChannelServer.waitFor(() -> mServer.request("/wns/eduapp.noauth.QuerySearchList") != null
                && loading.getPageState() != LoadingPageLayoutView.PageState.Loading));
        SearchList.QuerySearchListReq req = new SearchList.QuerySearchListReq();
        req.mergeFrom(mServer.request("/wns/eduapp.noauth.QuerySearchList").getBody().readByteArray());
        assertEquals("algebra", req.string_key.get());
    }
}
