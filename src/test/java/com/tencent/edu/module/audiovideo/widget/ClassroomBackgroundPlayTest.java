package com.tencent.edu.module.audiovideo.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.tencent.edu.arm.player.ARMLibLoaderMgr;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.imsdk.TIMManager;
import com.tencent.stub.TestChannelServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * With background play on, the live classroom going to the background keeps its room and posts
 * the lasting background-play notification, which reopens the classroom; coming back removes it.
 * With background play off, going to the background closes the room and posts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassroomBackgroundPlayTest {

    private TestChannelServer mServer;
    private ActivityController<EduAVActivity> mController;

    @BeforeClass
    public static void loadNoNativeLibraries() {
        ARMLibLoaderMgr.loadLibrariesOnce(name -> {
        });
    }

    @After
    public void tearDown() throws Exception {
        if (mController != null) {
            mController.destroy();
        }
        TIMManager.getInstance().logout(null);
        mServer.stop();
    }

    private ShadowNotificationManager enterClassroom(boolean backgroundPlay) throws Exception {
        mServer = new TestChannelServer().start();
        ClassroomActivityStartTest.signIn();
        ClassroomActivityStartTest.answerEnterRoomAuth(mServer);
        SettingUtil.saveBackgroundPlaySetting(backgroundPlay);
        mController = Robolectric.buildActivity(EduAVActivity.class, ClassroomActivityStartTest.startedIntent(0x40)).setup();
        assertTrue(TestChannelServer.waitFor(ClassroomActivityStartTest::roomEntered));
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void backgroundPlayPostsNotificationUntilBackInFront() throws Exception {
        ShadowNotificationManager notifications = enterClassroom(true);

        mController.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        Notification shown = notifications.getNotification(9);
        assertNotNull(shown);
        assertTrue((shown.flags & Notification.FLAG_NO_CLEAR) != 0);
        assertEquals(EduAVActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(ClassroomActivityStartTest.roomEntered());

        mController.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(notifications.getNotification(9));
    }

    @Test
    public void withoutBackgroundPlayTheRoomClosesSilently() throws Exception {
        ShadowNotificationManager notifications = enterClassroom(false);

        mController.pause().stop();
        assertTrue(TestChannelServer.waitFor(() -> !ClassroomActivityStartTest.roomEntered()));
        assertEquals(0, notifications.size());
    }
}
