package com.tencent.edu.module.msgcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.protocol.WnsClientWrapper;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edutea.R;
import com.tencent.edutea.imsdk.IMSDKLoginMgr;
import com.tencent.edutea.login.UserInfoMgr;
import com.tencent.imsdk.TIMManager;
import com.tencent.pbusermailbox.PbUserMailBox;
import com.tencent.stub.TestChannelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * The message center asks the server for the system message boxes (GetBuzList), lists them in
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
        // The box is a row: its name beside its icon.
        final TextView title = center.findViewById(R.id.msg_title);
        assertTrue(TestChannelServer.waitFor(() -> title.getHeight() > 0));
        assertEquals("Homework", title.getText().toString());
        assertTrue(title.getLeft() >= center.findViewById(R.id.msg_icon).getRight());
    }

    /** The settings open from the center's action bar, take the boxes' names from the server and send a switch's change. */
    @Test
    public void settingsShowTheServersBoxesAndSendASwitchedBox() throws Exception {
        UserInfoMgr.getInstance().setAccountId("10001");
        IMSDKLoginMgr.getInstance();
        TIMManager.getInstance().login("10001", "sig", null);
        assertTrue(TestChannelServer.waitFor(() -> "10001".equals(TIMManager.getInstance().getLoginUser())));
        mServer.answer("/wns/eduapp.auth.GetBuzList", new PbUserMailBox.GetBuzListRsp().toByteArray());
        PbUserMailBox.SetBuzListRsp rsp = new PbUserMailBox.SetBuzListRsp();
        PbUserMailBox.BuzSetting homework = new PbUserMailBox.BuzSetting();
        homework.buz_id.set(2001);
        homework.buz_name.set("Homework");
        homework.open.set(1);
        rsp.buzInfos.add(homework);
        mServer.answer("/wns/eduapp.auth.SetBuzList", rsp.toByteArray());

        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        AppRunTime.getInstance().setCurrentActivity(current);
        assertTrue(LocalUri.jumpToEduUri("tencentedutea://startactivity/" + MsgCenterActivity.class.getName()));
        MsgCenterActivity center = Robolectric.buildActivity(MsgCenterActivity.class,
                shadowOf(current).getNextStartedActivity()).setup().get();
        center.findViewById(R.id.left_title_action_bar_right_img).performClick();
        Intent started = shadowOf(center).getNextStartedActivity();
        assertEquals(MsgCenterSettingActivity.class.getName(), started.getComponent().getClassName());
        MsgCenterSettingActivity settings = Robolectric.buildActivity(MsgCenterSettingActivity.class, started).setup().get();

        final TextView paper = settings.findViewById(R.id.allow_receive_paper).findViewById(R.id.item_text_view);
        assertTrue(String.valueOf(mServer.requests()), TestChannelServer.waitFor(() -> "Homework".equals(paper.getText().toString())));
        ToggleButton sys = settings.findViewById(R.id.allow_receive_sys).findViewById(R.id.setting_enable_switch);
        boolean wasOn = sys.isChecked();
        sys.performClick();
        assertTrue(TestChannelServer.waitFor(() -> setRequests().size() == 2));
        PbUserMailBox.SetBuzListReq req = new PbUserMailBox.SetBuzListReq();
        req.mergeFrom(setRequests().get(1).getBody().readByteArray());
        assertEquals(1, req.isSet.get());
        assertEquals(2000, req.buzInfos.get(0).buz_id.get());
        assertEquals(wasOn ? 0 : 1, req.buzInfos.get(0).open.get());
    }

    private List<RecordedRequest> setRequests() {
        List<RecordedRequest> sets = new ArrayList<>();
        for (RecordedRequest request : mServer.requests()) {
            if ("/wns/eduapp.auth.SetBuzList".equals(request.getPath())) {
                sets.add(request);
            }
        }
        return sets;
    }
}
