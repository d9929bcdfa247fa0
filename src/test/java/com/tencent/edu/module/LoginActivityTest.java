package com.tencent.edu.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edutea.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import oicq.wlogin_sdk.request.WtloginHelper;

/**
 * The login screen refuses to log in before the agreement box is ticked, starts the QQ quick login
 * once it is, and exits on a second back press within two seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void qqLoginNeedsAgreementThenAsksQQ() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.login_qq_txt).performClick();
        assertEquals("请先阅读隐私协议和用户服务协议并勾选同意", ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivityForResult());

        activity.findViewById(R.id.login_agree).performClick();
        activity.findViewById(R.id.login_qq_txt).performClick();
        ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
        assertNotNull(asked);
        assertEquals(WtloginHelper.ACTION_QUICK_LOGIN, asked.intent.getAction());
        assertEquals(1201, asked.requestCode);
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.exit_app_confirm_tips),
                ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginNotToHomePageOnlyCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra(LoginActivity.LOGIN_TO_HOME_PAGE, false);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        LoginDef.LoginParam param = new LoginDef.LoginParam();
        param.mResultCode = LoginDef.ResultCode.SUCCESS;

        EventMgr.getInstance().notify("ev_Login", param);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
