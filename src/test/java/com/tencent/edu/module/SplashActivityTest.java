package com.tencent.edu.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelSetup;
import com.tencent.edu.kernel.csc.CSCMgr;
import com.tencent.edu.kernel.csc.config.SplashMgr;
import com.tencent.edu.module.login.protocol.ProtocolMgr;
import com.tencent.edutea.R;
import com.tencent.mobileqq.utils.SharePreferenceUtils;
import com.tencent.pbcsccheckupdate.PbCSCCheckUpdate;
import com.tencent.stub.TestChannelServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The splash screen asks for consent on a fresh start, and once it has consent goes on to the login
 * screen when nobody is logged in; a splash config from the server brings its picture to the next launch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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

    @Test
    public void splashConfigFromServerShowsItsPictureOnNextLaunch() throws Exception {
        TestChannelServer server = new TestChannelServer().start();
        try {
            Bitmap picture = Bitmap.createBitmap(8, 12, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.RED);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.PNG, 100, png);
            server.answer("/splash.png", png.toByteArray());
            PbCSCCheckUpdate.CSCCheckUpdateRsp rsp = new PbCSCCheckUpdate.CSCCheckUpdateRsp();
            PbCSCCheckUpdate.CSCItem item = new PbCSCCheckUpdate.CSCItem();
            item.string_csc_id.set("splash");
            item.uint32_csc_version.set(2);
            item.string_csc_content.set("{\"csc\":{\"begin_time\":\"1\",\"end_time\":\"4102444800\","
                    + "\"show_interval\":\"1500\",\"splash_url\":\"" + server.url("/splash.png") + "\"}}");
            item.csc_content_type.set(2);
            rsp.rpt_msg_check_result.add(item);
            server.answer("/wns/eduapp.noauth.CSCCheckUpdate", rsp.toByteArray());

            // First launch: consent, then the program checks its configs 30 s after it started.
            Robolectric.buildActivity(SplashActivity.class).setup();
            idle(1);
            ShadowDialog.getLatestDialog().findViewById(R.id.button_agree).performClick();
            idle(30);
            assertTrue(TestChannelServer.waitFor(() -> CSCMgr.getInstance().queryVersion("splash") == 2));
            File file = new File(SplashMgr.getSplashImgPath(SplashMgr.SplashConfig.load()));
            assertTrue(TestChannelServer.waitFor(() -> file.length() == png.size()));

            // The next launch is a new process, whose kernels are not set up yet.
            Field initOk = KernelSetup.class.getDeclaredField("mInitOK");
            initOk.setAccessible(true);
            initOk.setBoolean(AppRunTime.getInstance().getApplicationProxy().getKernelSetup(), false);
            ActivityController<SplashActivity> next = Robolectric.buildActivity(SplashActivity.class).setup();
            ViewGroup content = next.get().findViewById(android.R.id.content);
            ImageView shown = (ImageView) content.getChildAt(0);
            Bitmap bitmap = ((BitmapDrawable) shown.getDrawable()).getBitmap();
            assertEquals(12, bitmap.getHeight());
            assertEquals(Color.RED, bitmap.getPixel(4, 6));
        } finally {
            server.stop();
        }
    }
}
