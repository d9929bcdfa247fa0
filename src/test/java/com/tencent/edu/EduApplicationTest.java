package com.tencent.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import com.tencent.edu.common.notification.BaseNotificationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Method;

/**
 * The Application named in the manifest starts the kernel in the main process; the other processes
 * are told apart by their name.
 */
@RunWith(RobolectricTestRunner.class)
public class EduApplicationTest {

    @Test
    public void manifestApplicationStartsKernelInMainProcess() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof EduApplication);
        assertEquals("main", EduApplication.getProcessFlag());
        // The kernel's start stage sets up the notification channel the app's notifications use.
        assertNotNull(app.getSystemService(NotificationManager.class)
                .getNotificationChannel(BaseNotificationManager.CHANNEL_ID_DEFAULT));
    }

    @Test
    public void processFlagFollowsProcessName() throws Exception {
        ShadowApplication.setProcessName("com.tencent.edutea:service");
        attach(new EduApplication());
        assertEquals("service", EduApplication.getProcessFlag());

        ShadowApplication.setProcessName("com.tencent.edutea:daemon");
        attach(new EduApplication());
        assertEquals("daemon", EduApplication.getProcessFlag());

        ShadowApplication.setProcessName("com.tencent.edutea");
        attach(new EduApplication());
        assertEquals("main", EduApplication.getProcessFlag());
    }

    private static void attach(EduApplication app) throws Exception {
        Method m = EduApplication.class.getDeclaredMethod("attachBaseContext", Context.class);
        m.setAccessible(true);
        m.invoke(app, RuntimeEnvironment.getApplication().getBaseContext());
    }
}
