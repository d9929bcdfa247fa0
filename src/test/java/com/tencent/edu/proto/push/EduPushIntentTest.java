package com.tencent.edu.proto.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.proto.push.xg.XGPush;
import com.tencent.edu.proto.push.xg.receiver.XGMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Vendor push: a notification click (XG, Mi, or Huawei through XG) becomes the PushMsgData the
 * opened screen reads, and pushes reach the listeners of their push type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EduPushIntentTest {

    @Before
    public void setUp() {
        EduFramework.attachApplication(RuntimeEnvironment.getApplication(), "tencentedutea", false);
        XGPush.getInstance().abortNotificationClickedResult();
    }

    private static Activity start(Intent intent) {
        return Robolectric.buildActivity(Activity.class, intent).create().get();
    }

    private static XGPushClickedResult click(int channel, String customContent) {
        return new XGPushClickedResult(1L, XGPushClickedResult.NOTIFACTION_CLICKED_TYPE, channel, "t", "c", customContent);
    }

    @Test
    public void xgClickOpensScreenWithItsCustomFields() {
        Intent intent = new Intent();
        intent.putExtra(XGPushManager.EXTRA_CLICKED_RESULT,
                click(1, "{\"pushtype\":\"4\",\"url\":\"https://x/y\",\"ext\":{\"a\":1}}"));

        PushMsgData data = EduPushIntent.extractMessage(start(intent));

        assertEquals(PushMsgData.CHANNEL_XG, data.channel);
        assertEquals("4", data.getPushType());
        assertEquals("https://x/y", data.get("url"));
        // nested values are kept as their JSON text
        assertEquals("{\"a\":1}", data.get("ext"));
    }

    @Test
    public void miMessageIsReadFromTheLaunchIntent() {
        MiPushMessage message = new MiPushMessage();
        message.getExtra().put("pushtype", "1");
        message.getExtra().put("course_id", "42");
        Intent intent = new Intent();
        intent.putExtra("key_message", message);

        PushMsgData data = EduPushIntent.extractMessage(start(intent));

        assertEquals(PushMsgData.CHANNEL_MI, data.channel);
        assertEquals("1", data.getPushType());
        assertEquals("42", data.get("course_id"));
    }

    @Test
    public void huaweiClickIsParkedForTheNextScreenOnce() {
        XGMessageReceiver receiver = new XGMessageReceiver();
        receiver.onNotifactionClickedResult(RuntimeEnvironment.getApplication(),
                click(4, "[{\"pushtype\":\"4\"},{\"url\":\"u\"}]"));

        PushMsgData data = EduPushIntent.extractMessage(start(new Intent()));
        assertEquals(PushMsgData.CHANNEL_HW, data.channel);
        assertEquals("4", data.getPushType());
        assertEquals("u", data.get("url"));
        assertNull(EduPushIntent.extractMessage(start(new Intent())));
    }

    @Test
    public void clicksThatAreNotHuaweiOrNotJsonParkNothing() {
        XGMessageReceiver receiver = new XGMessageReceiver();
        receiver.onNotifactionClickedResult(RuntimeEnvironment.getApplication(), click(1, "{\"pushtype\":\"4\"}"));
        receiver.onNotifactionClickedResult(RuntimeEnvironment.getApplication(), click(4, "not json"));

        assertNull(EduPushIntent.extractMessage(start(new Intent())));
    }

    @Test
    public void pushesGoToTheirTypeUnlessAHandleTakesThemAll() {
        EduPushManager manager = EduPushManager.getInstance();
        final PushMsgData[] got = new PushMsgData[2];
        IPushListener listener = new IPushListener() {
            @Override
            public void onReceive(PushMsgData data) {
                got[0] = data;
            }
        };
        manager.registerListener("1", listener);
        PushMsgData other = new PushMsgData(PushMsgData.CHANNEL_WNS, 7L);
        other.put("pushtype", "4");
        PushMsgData mine = new PushMsgData(PushMsgData.CHANNEL_WNS, 8L);
        mine.put("pushtype", "1");

        manager.onDispatchPush(other);
        assertNull(got[0]);
        manager.onDispatchPush(mine);
        assertSame(mine, got[0]);

        got[0] = null;
        manager.setPushHandle(new IPushHandle() {
            @Override
            public void onReceive(PushMsgData data) {
                got[1] = data;
            }
        });
        manager.onDispatchPush(mine);
        assertNull(got[0]);
        assertSame(mine, got[1]);
        manager.setPushHandle(null);
        manager.unregisterListener("1", listener);
    }

    @Test
    public void listenersThatUnregisterOnReceiveAllGetThePush() {
        final EduPushManager manager = EduPushManager.getInstance();
        final int[] got = new int[1];
        IPushListener once = new IPushListener() {
            @Override
            public void onReceive(PushMsgData data) {
                got[0]++;
                manager.unregisterListener("9", this);
            }
        };
        IPushListener alsoOnce = new IPushListener() {
            @Override
            public void onReceive(PushMsgData data) {
                got[0]++;
                manager.unregisterListener("9", this);
            }
        };
        manager.registerListener("9", once);
        manager.registerListener("9", alsoOnce);
        PushMsgData data = new PushMsgData(PushMsgData.CHANNEL_WNS, 9L);
        data.put("pushtype", "9");

        manager.onDispatchPush(data);

        assertEquals(2, got[0]);
    }
}
