package com.tencent.edu.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.edutea.R;
import com.tencent.edutea.imsdk.IMSDKLoginMgr;
import com.tencent.edutea.imsdk.Util.SSONetUtil;
import com.tencent.edutea.login.UserInfoMgr;
import com.tencent.imsdk.TIMManager;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.pbunsubscribe.PbUnsubscribe;
import com.tencent.stub.TestChannelServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import tencent.im.qapp.PbQApp;

/**
 * Account cancellation: the protocol page offers the apply button only when asked to, and it
 * leads to the confirmation page, whose confirm button is enabled only once the agreement is ticked.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountCancellationActivityTest {

    private static AccountCancellationActivity start(boolean showButton) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountCancellationActivity.class);
        intent.putExtra("isShowButton", showButton);
        return Robolectric.buildActivity(AccountCancellationActivity.class, intent).setup().get();
    }

    @Test
    public void applyLeadsToTheTipPage() {
        AccountCancellationActivity activity = start(true);
        Button apply = activity.findViewById(R.id.btn_cancellation_tip);
        assertEquals(View.VISIBLE, apply.getVisibility());

        apply.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AccountCancellationTipActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutTheFlagThereIsNoApplyButton() {
        assertEquals(View.GONE, start(false).findViewById(R.id.btn_cancellation_tip).getVisibility());
    }

    @Test
    public void confirmIsEnabledOnlyWhileTheAgreementIsTicked() {
        AccountCancellationTipActivity activity =
                Robolectric.buildActivity(AccountCancellationTipActivity.class).setup().get();
        Button confirm = activity.findViewById(R.id.btn_confirm_cancellation);
        View tick = activity.findViewById(R.id.radioButton);
        int enabled = activity.getResources().getColor(R.color.color_ff3d00);
        int disabled = activity.getResources().getColor(R.color.color_33ff3d00);

        tick.performClick();
        assertEquals(enabled, confirm.getCurrentTextColor());
        tick.performClick();
        assertEquals(disabled, confirm.getCurrentTextColor());
    }

    @Test
    public void confirmAsksTheServerWhetherTheAccountMayBeCancelled() throws Exception {
        TestChannelServer server = new TestChannelServer().start();
        try {
            IMSDKLoginMgr.getInstance();
            TIMManager.getInstance().login("10001", "sig", null);
            assertTrue(TestChannelServer.waitFor(() -> "10001".equals(TIMManager.getInstance().getLoginUser())));
            UserInfoMgr.getInstance().setAccountId("10001");
            PbUnsubscribe.CheckRsp rsp = new PbUnsubscribe.CheckRsp();
            rsp.ret.set(10000L);
            PbQApp.QAppResponse reply = new PbQApp.QAppResponse();
            reply.body.set(ByteStringMicro.copyFrom(rsp.toByteArray()));
            server.answer("/im/txedu.check", SSONetUtil.encodeBizData(reply.toByteArray()));

            AccountCancellationTipActivity activity =
                    Robolectric.buildActivity(AccountCancellationTipActivity.class).setup().get();
            activity.findViewById(R.id.radioButton).performClick();
            activity.findViewById(R.id.btn_confirm_cancellation).performClick();

            assertTrue(TestChannelServer.waitFor(() -> ShadowDialog.getLatestDialog() != null));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(activity.getString(R.string.user_cancellation_failed_tip1),
                    ((TextView) dialog.findViewById(R.id.edu_dialog_msg)).getText().toString());
        } finally {
            TIMManager.getInstance().logout(null);
            server.stop();
        }
    }
}
