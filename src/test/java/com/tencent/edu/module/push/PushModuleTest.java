package com.tencent.edu.module.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelSetup;
import com.tencent.edu.proto.push.EduPushManager;
import com.tencent.edu.proto.push.PushMsgData;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * S9 push notifications: the kernel's home-page stage starts the push module, after which an
 * operation push becomes a notification that opens its link.
 */
@RunWith(RobolectricTestRunner.class)
public class PushModuleTest {

    @Test
    public void homeStageStartsPushAndAnOperationPushIsNotified() {
        KernelSetup kernel = AppRunTime.getInstance().getApplicationProxy().getKernelSetup();
        kernel.SplashInitKernels();
        kernel.HomePageDelayInitKernels();

        PushMsgData push = new PushMsgData(PushMsgData.CHANNEL_XG, 1L);
        push.put("pushtype", CSPushCmd.OPERATION_NOTIFY);
        push.put("title", "Open day");
        push.put("message", "Come and see");
        push.put("url", "https://m.edu.example/openday");
        EduPushManager.getInstance().onDispatchPush(push);

        Application app = RuntimeEnvironment.getApplication();
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Open day", String.valueOf(shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE)));
        Intent opens = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(WebOpenUrlActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("https://m.edu.example/openday", opens.getStringExtra(WebOpenUrlActivity.KEY_URL));
    }
}
