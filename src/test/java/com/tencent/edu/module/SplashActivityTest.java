package com.tencent.edu.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.tencent.edu.module.login.protocol.ProtocolMgr;
import com.tencent.edutea.R;
import com.tencent.mobileqq.utils.SharePreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * C2: the splash screen asks for consent on a fresh start, and once it has consent goes on to the login
 * screen when nobody is logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void freshStartAsksConsentAndGoesToLoginOnAgree() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        idle(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.privacy_license_title),
                ((TextView) dialog.findViewById(R.id.text_title)).getText().toString());

        dialog.findViewById(R.id.button_cancel).performClick();
        assertTrue(dialog.isShowing());
        assertEquals("你需要同意后才可继续使用腾讯课堂老师版提供的服务", ShadowToast.getTextOfLatestToast());
        assertFalse(ProtocolMgr.hasUserAgreeProtocols());

        dialog.findViewById(R.id.button_agree).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(ProtocolMgr.hasUserAgreeProtocols());
        idle(3);
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void consentGivenBeforeSkipsDialogAndOldConsentGetsUpdateTitle() {
        SharePreferenceUtils.set(RuntimeEnvironment.getApplication(), "KEY_HAS_USER_AGREE_PROTOCOLS", "true");
        Robolectric.buildActivity(SplashActivity.class).setup();
        idle(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.privacy_license_title_update),
                ((TextView) dialog.findViewById(R.id.text_title)).getText().toString());
        dialog.findViewById(R.id.button_agree).performClick();

        ShadowDialog.reset();
        ActivityController<SplashActivity> again = Robolectric.buildActivity(SplashActivity.class).setup();
        idle(3);
        assertNull(ShadowDialog.getLatestDialog());
        Intent next = shadowOf(again.get()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
