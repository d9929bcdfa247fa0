package com.tencent.edu.module.course.packagedetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.protocol.WnsClientWrapper;
import com.tencent.edutea.R;
import com.tencent.pbcoursepackage.PbCoursePackage;
import com.tencent.stub.TestChannelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * K4: the package detail page asks the server for its package (GetCoursePackageDetailExtInfo with the
 * id it was opened with) and shows the failure page when the server reports an error.
 */
@RunWith(RobolectricTestRunner.class)
public class PackageDetailActivityTest {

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
    public void packageIsFetchedAndAServerErrorShowsTheFailurePage() throws Exception {
        PbCoursePackage.GetCoursePackageDetailExtInfoRsp rsp = new PbCoursePackage.GetCoursePackageDetailExtInfoRsp();
        rsp.uint32_retCode.set(10);
        mServer.answer("/wns/eduapp.noauth.GetCoursePackageDetailExtInfo", rsp.toByteArray());

        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        PackageDetailActivity.startPackageDetailActivity(current, "42", 1);
        Intent started = shadowOf(current).getNextStartedActivity();
        assertEquals(PackageDetailActivity.class.getName(), started.getComponent().getClassName());

        PackageDetailActivity page = Robolectric.buildActivity(PackageDetailActivity.class, started).setup().get();
        final LoadingPageLayoutView loading = page.findViewById(R.id.loading_page);
        assertTrue(String.valueOf(mServer.requests()), TestChannelServer.waitFor(
                () -> loading.getPageState() == LoadingPageLayoutView.PageState.LoadingFailed));
        PbCoursePackage.GetCoursePackageDetailExtInfoReq req = new PbCoursePackage.GetCoursePackageDetailExtInfoReq();
        req.mergeFrom(mServer.request("/wns/eduapp.noauth.GetCoursePackageDetailExtInfo").getBody().readByteArray());
        assertEquals(42, req.uint32_package_id.get());
    }
}
