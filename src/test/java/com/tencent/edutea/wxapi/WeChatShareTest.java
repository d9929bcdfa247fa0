package com.tencent.edutea.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.module.share.ShareRet;
import com.tencent.edu.wxapi.WXOpenApi;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Sharing a page to WeChat goes to the WeChat app as a request carrying the page, and what
 * WeChat hands back to the app's entry activity becomes the share result the app announces; with no
 * WeChat installed nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeChatShareTest {

    private final List<ShareRet> mResults = new ArrayList<>();
    private final EventObserver<ShareRet> mObserver = new EventObserver<ShareRet>(null) {
        @Override
        public void onEvent(String eventName, ShareRet data) {
            mResults.add(data);
        }
    };
    private Application mApp;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        EventMgr.getInstance().addEventObserver("ev_share_ret", mObserver);
    }

    @After
    public void tearDown() {
        EventMgr.getInstance().delEventObserver("ev_share_ret", mObserver);
    }

    private void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(mApp.getPackageManager()).installPackage(weChat);
        ComponentName launcher = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        shadowOf(mApp.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(mApp.getPackageManager()).addIntentFilterForActivity(launcher, main);
    }

    private WXEntryActivity answer(int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        Intent intent = new Intent(mApp, WXEntryActivity.class).putExtras(extras);
        return Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
    }

    @Test
    public void pageShareGoesToWeChatAndItsAnswerIsAnnounced() {
        installWeChat();
        WXOpenApi api = new WXOpenApi();
        api.initWXApi(mApp);
        assertTrue(api.isWXInstalled());

        api.shareWebToWXFriend("Course", "A course", null, "https://ke.qq.com/course/1");
        Intent sent = shadowOf(mApp).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        assertEquals("https://ke.qq.com/course/1", sent.getStringExtra("_wxwebpageobject_webpageUrl"));
        assertEquals("Course", sent.getStringExtra("_wxobject_title"));
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));

        WXEntryActivity entry = answer(BaseResp.ErrCode.ERR_OK);
        assertTrue(entry.isFinishing());
        assertEquals(1, mResults.size());
        assertEquals(ShareRet.ShareRetCode.Ret_Succ, mResults.get(0).retCode);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        answer(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals(ShareRet.ShareRetCode.Ret_Cancel, mResults.get(1).retCode);
        assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());

        answer(BaseResp.ErrCode.ERR_SENT_FAILED);
        assertEquals(ShareRet.ShareRetCode.Ret_Fail, mResults.get(2).retCode);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void messageFromWeChatWithoutFileDataClosesTheEntry() {
        WXAppExtendObject app = new WXAppExtendObject();
        app.extInfo = "course=1";
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage(app);
        Bundle extras = new Bundle();
        req.toBundle(extras);
        extras.putBoolean(ConstantsAPI.EXTRA_IS_REQUEST, true);
        Intent intent = new Intent(mApp, com.tencent.edu.wxapi.WXEntryActivity.class).putExtras(extras);

        com.tencent.edu.wxapi.WXEntryActivity entry =
                Robolectric.buildActivity(com.tencent.edu.wxapi.WXEntryActivity.class, intent).create().get();
        assertTrue(entry.isFinishing());
    }

    @Test
    public void withoutWeChatNothingIsSent() {
        WXOpenApi api = new WXOpenApi();
        api.initWXApi(mApp);
        assertFalse(api.isWXInstalled());

        api.shareWebToWXFriend("Course", "A course", null, "https://ke.qq.com/course/1");
        assertNull(shadowOf(mApp).getNextStartedActivity());
    }

    /** A detailed 3200 x 3200 screenshot stays above 128 KB even at JPEG quality 0. */
    @Test
    public void largeScreenshotThumbnailCompressionEnds() throws Exception {
        int side = 3200;
        int[] pixels = new int[side * side];
        Random random = new Random(7);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xFF000000 | random.nextInt(0x1000000);
        }
        final Bitmap shot = Bitmap.createBitmap(pixels, side, side, Bitmap.Config.ARGB_8888);
        final AtomicReference<byte[]> thumb = new AtomicReference<>();
        Thread compress = new Thread(() -> thumb.set(com.tencent.edutea.wxapi.WXOpenApi.zoomBmpToByteArray(shot, false)));
        compress.setDaemon(true);
        compress.start();
        compress.join(60000);
        assertNotNull(thumb.get());
        assertTrue(thumb.get().length >= 128 * 1024);
    }
}
