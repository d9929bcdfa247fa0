/*
 * Wraps the WeChat open SDK for login requests, for sharing web pages, app data, images and
 * mini-program cards, and for launching mini programs. An instance holds one IWXAPI that initWXApi
 * creates and unInit clears, and every share method returns without action while it is null, so
 * initWXApi must run first. Each share builds a WXMediaMessage around a media object and attaches
 * JPEG thumbnail bytes from getThumbImage or zoomBmpToByteArray. It then wraps the message in a
 * SendMessageToWX.Req whose scene picks chat or Moments, and sends it. Web, image and mini-program
 * shares also report the event through ShareMonitor, while launchWxMiniProgram is static and makes
 * its own API handle.
 */
package com.tencent.edutea.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.module.report.ShareMonitor;
import com.tencent.edu.wxapi.ViewToImageUtil;
import com.tencent.edu.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * 调起微信SDK的辅助类
 *
 */

public class WXOpenApi {
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String MINI_PROGRAM_USER_NAME = "YOUR_MINI_PROGRAM_USER_NAME";
    private static final String SCOPE = "snsapi_userinfo";
    /**
     * Set by initWXApi and nulled by unInit; the share methods test it, but isWXInstalled and auth
     * need initWXApi to have run first.
     */
    private IWXAPI api;

    /**
     * 检查微信是否已被安装
     */
    public boolean isWXInstalled() {
        return api.isWXAppInstalled();
    }

    /**
     * 初始化 微信sdk
     */
    public void initWXApi(Context context) {
        // The third argument asks the SDK to check the app signature; registerApp then registers
        // APP_ID with WeChat.
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
    }

    /**
     * 反注册微信
     */
    public void unInit(Context context) {
        if (api == null) {
            return;
        }
        api.unregisterApp();
        // Nulling the handle turns later share calls into no-ops until initWXApi runs again.
        api = null;
    }

    /**
     * 请求用户身份验证
     */
    public boolean auth() {
        // Any exception from building or sending is printed and becomes false; otherwise the
        // result is what sendReq returns.
        try {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = SCOPE;
            // The state is a fixed string, so it does not tell one auth request from another.
            req.state = "none";
            return api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 将网络课程分享到微信
     *
     * @param title
     * @param description
     * @param thumbBmp
     * @param webpageUrl
     */
    public void shareWebToWXFriend(String title, String description, Bitmap thumbBmp,
                                   String webpageUrl) {
        if (api == null) {
            return;
        }
        // Records the channel in a static field of WXEntryActivity; only the two web-page shares
        // set it, so app, image and mini-program shares leave the earlier value there.
        WXEntryActivity.sCurrChannel = WXEntryActivity.Channel.SESSION;
        api.sendReq(buildWebShareReq(title, description, thumbBmp,
                webpageUrl, SendMessageToWX.Req.WXSceneSession));
        ShareMonitor.reportShareEvent("wx", "wxshare_wx", null, null);
    }

    /**
     * 将网络课程分享到微信朋友圈
     *
     * @param title
     * @param description
     * @param thumbBmp
     * @param webpageUrl
     */
    public void shareWebToWXFriendGroup(String title, String description, Bitmap thumbBmp,
                                        String webpageUrl) {
        if (api == null) {
            return;
        }
        WXEntryActivity.sCurrChannel = WXEntryActivity.Channel.TIMELINE;
        api.sendReq(buildWebShareReq(title, description, thumbBmp, webpageUrl,
                SendMessageToWX.Req.WXSceneTimeline));
        ShareMonitor.reportShareEvent("wx", "wxshare_pyq", null, null);
    }

    /**
     * 将App分享给微信好友
     *
     * @param title
     * @param description
     * @param thumbBmp
     * @param fileData    图片文件数据
     */
    public void shareAppToWXFriend(String title, String description,
                                   Bitmap thumbBmp, byte[] fileData) {
        if (api == null) {
            return;
        }
        // Unlike the web shares, the app shares set no channel and report no share event.
        api.sendReq(buildAppShareReq(title, description, thumbBmp,
                fileData, SendMessageToWX.Req.WXSceneSession));
    }

    /**
     * 将App分享到微信朋友圈
     *
     * @param title
     * @param description
     * @param thumbBmp
     * @param fileData    图片文件数据
     */
    public void shareAppToWXFriendGroup(String title, String description,
                                        Bitmap thumbBmp, byte[] fileData) {
        if (api == null) {
            return;
        }
        api.sendReq(buildAppShareReq(title, description, thumbBmp,
                fileData, SendMessageToWX.Req.WXSceneTimeline));
    }

    /**
     * Carries raw file bytes in a WXAppExtendObject; scene is one of the SendMessageToWX.Req scene
     * constants.
     */
    private SendMessageToWX.Req buildAppShareReq(String title, String description,
                                                 Bitmap thumbBmp, byte[] fileData, int scene) {
        WXAppExtendObject appExtendObject = new WXAppExtendObject();
        appExtendObject.fileData = fileData;
        appExtendObject.extInfo = "";

        WXMediaMessage msg = new WXMediaMessage();
        msg.title = title;
        msg.description = description;
        msg.mediaObject = appExtendObject;

        byte[] thumbData = getThumbImage(thumbBmp);
        // getThumbImage already returns null at 32000 bytes or more, so a missing or oversized
        // thumbnail just leaves thumbData unset.
        if (null != thumbData && thumbData.length < 32 * 1000) {
            msg.thumbData = thumbData;
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the current time in milliseconds as a decimal string.
        req.transaction = Long.toString(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        return req;
    }

    /**
     * Same shape as buildAppShareReq, but the media object is a WXWebpageObject pointing at
     * webpageUrl.
     */
    private SendMessageToWX.Req buildWebShareReq(String title, String description, Bitmap thumbBmp,
                                                 String webpageUrl, int scene) {

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;

        byte[] thumbData = getThumbImage(thumbBmp);
        if (null != thumbData && thumbData.length < 32 * 1000) {
            msg.thumbData = thumbData;
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = Long.toString(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        return req;
    }

    /**
     * 分享图片到微信
     *
     * @param bmp
     * @param isSession 是否是分享会话
     */
    public void shareImageToWXFriendOrMoments(Bitmap bmp, boolean isSession) {
        if (api == null) {
            return;
        }
        // isSession true picks the chat scene and false picks Moments; the reported event name
        // follows the same choice.
        SendMessageToWX.Req request = buildImageReq(bmp,
                isSession ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline);
        api.sendReq(request);
        ShareMonitor.reportShareEvent("wx", isSession ? "wxshare_wx" : "wxshare_pyq", null, null);
    }

    private SendMessageToWX.Req buildImageReq(Bitmap bitmap, int scene) {

        // The full bitmap goes into the image object and a compressed copy becomes the thumbnail,
        // with no extra size test because getThumbImage enforces its limit.
        WXImageObject imgObject = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObject;

        byte[] thumbData = getThumbImage(bitmap);
        if (null != thumbData) {
            msg.thumbData = thumbData;
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = Long.toString(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        return req;
    }

    /**
     * 获取缩略图数据, 超过大小限制时返回null
     */
    private byte[] getThumbImage(Bitmap bmp) {
        // Tries JPEG quality 28 first and, if that gives 32000 bytes or more, retries at quality
        // 10; a second oversized result, empty output or any exception yields null.
        if (null == bmp) {
            return null;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] bytes = null;
        final int FILE_SIZE = 32 * 1000;
        try {
            bmp.compress(Bitmap.CompressFormat.JPEG, 28, output);
            if (output.size() >= FILE_SIZE) {
                output.reset();
                bmp.compress(Bitmap.CompressFormat.JPEG, 10, output);
                if (output.size() >= FILE_SIZE) {
                    return null;
                }
            }
            // The size test rejects output from a compress call that wrote nothing.
            if (output.size() > 0 && output.size() < FILE_SIZE) {
                bytes = output.toByteArray();
            }
        } catch (Exception e) {
        }
        return bytes;
    }

    /**
     * 拉起小程序
     *
     * @param userName   小程序原始id
     * @param path       小程序页面路径
     * @param miniprogramType 小程序版本
     */
    public static void launchWxMiniProgram(String userName, String path, int miniprogramType) {
        // Uses a fresh handle built from the application context, so it works without initWXApi
        // and ignores the instance field.
        IWXAPI api = WXAPIFactory.createWXAPI(EduFramework.getApplicationContext(), APP_ID);

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        // Out-of-range types fall back to 0; for example 5 or -1 becomes 0, while 2 passes
        // through.
        if (miniprogramType < 0 || miniprogramType > 2) {
            miniprogramType = 0;
        }
        // 0:正式，1:test，2:预览
        req.miniprogramType = miniprogramType;
        api.sendReq(req);
    }

    /**
     * Sends a mini-program card to a chat, with path as the object's webpageUrl and minipPath as
     * the page inside the mini program; the card image is a screenshot of view when thumbBmp is
     * null, otherwise a poster built from thumbBmp.
     */
    public void shareMiniProgramToWXFriend(String title, String description,
                                           Bitmap thumbBmp, View[] view, String path, String minipPath) {
        if (api == null) {
            return;
        }
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = path;
        miniProgramObj.userName = MINI_PROGRAM_USER_NAME;// 小程序原始id
        miniProgramObj.path = minipPath;//小程序页面路径
        miniProgramObj.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2

        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title; // 小程序消息title
        msg.description = description; // 小程序消息desc

        if (thumbBmp == null) { // 如果没有封面图，根据发分享的界面截图一张
            // A null or recycled screenshot leaves the card without thumbnail data.
            Bitmap bitmap = ViewToImageUtil.getBitmap(view, 1.25F);
            if (bitmap != null && !bitmap.isRecycled()) {
                // zoomBmpToByteArray recycles the screenshot after compressing it.
                msg.thumbData = zoomBmpToByteArray(bitmap, true);
            }
        } else { // 海报图
            // When thumbBmp is at most 1.25 times as wide as tall, createPoster returns it
            // unchanged, so the recycle in zoomBmpToByteArray then recycles the caller's bitmap.
            Bitmap poster = createPoster(thumbBmp);
            msg.thumbData = zoomBmpToByteArray(poster, true);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession; // 会话
        api.sendReq(req);

        ShareMonitor.reportShareEvent("wx", "wxshare_wx", null, null);
    }

    /**
     * Pads images wider than 5:4 with white below so the result is 5:4 width to height; others are
     * returned as is. Example: 500x200 gives ratio 2.5, targetHeight 400, and the original drawn
     * at the top left of a 500x400 white bitmap.
     */
    private Bitmap createPoster(Bitmap thumbBitmap) {
        if (thumbBitmap == null) {
            return null;
        }
        int bitWidth = thumbBitmap.getWidth();
        int bitHeight = thumbBitmap.getHeight();
        // Multiplying by 1.0f forces float division, so 300x200 gives 1.5 rather than 1.
        float ratio = bitWidth * 1.0f / bitHeight;
        if (ratio <= 1.25F) {
            return thumbBitmap;
        }
        int targetHeight = (int) (bitWidth / 1.25F);
        Bitmap newPoster = Bitmap.createBitmap(bitWidth, targetHeight, Bitmap.Config.ARGB_8888);
        newPoster.eraseColor(Color.WHITE);
        Canvas mainCanvas = new Canvas(newPoster);
        mainCanvas.drawBitmap(thumbBitmap, 0, 0, new Paint());
        return newPoster;
    }

    /**
     * 压缩bmp到指定大小以内，按需回收bitmap
     */
    public static byte[] zoomBmpToByteArray(Bitmap bmp, boolean isNeedRecycle) {
        // Compresses as JPEG at qualities 100, 80, 60, 40, 20 and 0 until the bytes drop under
        // 131072; if quality 0 is still too large, those bytes are returned anyway. With
        // isNeedRecycle true the bitmap is recycled and the caller must not use it afterwards.
        final int FILE_SIZE = 1024 * 128; // 指定128k
        int quality = 100;
        ByteArrayOutputStream output = null;
        byte[] bytes = null;
        do {
            output = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, Math.max(quality, 0), output);
            bytes = output.toByteArray();
            try {
                output.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            quality -= 20;
        } while (bytes.length >= FILE_SIZE && quality >= 0);
        if (isNeedRecycle == true) {
            bmp.recycle();
        }
        return bytes;
    }
}
