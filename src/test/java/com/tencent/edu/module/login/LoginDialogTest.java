package com.tencent.edu.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.kernel.login.action.LoginNotify;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.module.LoginActivity;
import com.tencent.edu.module.setting.AboutAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A page link that needs a login (ftinyid=0) while nobody is signed in shows the login dialog over
 * the current screen instead of the page; when the login succeeds the dialog closes and the page opens.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {

    @Test
    public void pageNeedingLoginWaitsForLoginInDialog() {
        LoginActivity current = Robolectric.buildActivity(LoginActivity.class).setup().get();

        LocalUri.jumpToEduUri("tencentedutea://openpage/aboutapp?ftinyid=0");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoginDialog);
        assertTrue(dialog.isShowing());
        assertTrue(startedClasses(current).isEmpty());

        LoginNotify.notify(LoginDef.ResultCode.SUCCESS, 0, null, "ev_Login");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(dialog.isShowing());
        assertTrue(startedClasses(current).contains(AboutAppActivity.class.getName()));
    }

    @Test
    public void failedLoginShowsTheHiddenDialogAgain() {
        LoginActivity current = Robolectric.buildActivity(LoginActivity.class).setup().get();

        LocalUri.jumpToEduUri("tencentedutea://openpage/aboutapp?ftinyid=0");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoginDialog);
        // starting a login hides the dialog while the login runs
        dialog.hide();
        assertEquals(View.GONE, dialog.getWindow().getDecorView().getVisibility());

        LoginNotify.notify(LoginDef.ResultCode.FAIL, 1, "fail", "ev_Login");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, dialog.getWindow().getDecorView().getVisibility());
        assertTrue(startedClasses(current).isEmpty());
    }

    private static List<String> startedClasses(LoginActivity activity) {
        List<String> names = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            names.add(next.getComponent().getClassName());
        }
        return names;
    }
}
