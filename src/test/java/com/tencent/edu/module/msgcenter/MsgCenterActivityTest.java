package com.tencent.edu.module.msgcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.protocol.WnsClientWrapper;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edutea.R;
import com.tencent.pbusermailbox.PbUserMailBox;
import com.tencent.stub.TestChannelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * K13: the message center asks the server for the system message boxes (GetBuzList), lists them in
 * place of the empty page and keeps each box's receive switch as the server reports it.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgCenterActivityTest {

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
    public void serverBoxesAreListedAndTheirSwitchesKept() {
        PbUserMailBox.GetBuzListRsp rsp = new PbUserMailBox.GetBuzListRsp();
        PbUserMailBox.BuzInfo homework = new PbUserMailBox.BuzInfo();
        homework.buz_id.set(2001);
        homework.buz_name.set("Homework");
        homework.open.set(0);
        rsp.buz_list.add(homework);
        mServer.answer("/wns/eduapp.auth.GetBuzList", rsp.toByteArray());
        assertTrue(SettingUtil.getIsReceivePaperPush());

        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        MsgCenterActivity.start(current, "homepage");
        Intent started = shadowOf(current).getNextStartedActivity();
        assertEquals(MsgCenterActivity.class.getName(), started.getComponent().getClassName());

        MsgCenterActivity center = Robolectric.buildActivity(MsgCenterActivity.class, started).setup().get();
        assertTrue(String.valueOf(mServer.requests()), TestChannelServer.waitFor(() -> !SettingUtil.getIsReceivePaperPush()));
        assertEquals(View.GONE, center.findViewById(R.id.empty_desc_page).getVisibility());
        assertFalse(SettingUtil.getIsReceivePaperPush());
    }
}
