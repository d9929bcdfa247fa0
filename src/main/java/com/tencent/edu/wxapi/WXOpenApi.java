/*
 * Wraps the WeChat open SDK for login and sharing: it builds SendMessageToWX requests for app
 * data, images, web pages and mini programs and sends them through one IWXAPI instance. initWXApi
 * must run first to create and register that instance; the share methods return silently while it
 * is null, so after unInit they do nothing. Thumbnails go through getThumbImage, which keeps them
 * under 32000 bytes, or, for mini programs, through zoomBmpToByteArray, which aims for under 128
 * KiB. Web shares set WXEntryActivity.sCurrChannel so the response handled there is tagged with
 * its channel, and most share methods report a ShareMonitor event after sending.
 */
package com.tencent.edu.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.module.report.ShareMonitor;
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

public class WXOpenApi {
    private static final String APP_ID = "WECHAT_APP_ID_PLACEHOLDER";
    private static final String SCOPE = "snsapi_userinfo";
    private static final String MINI_PROGRAM_USER_NAME = "MINI_PROGRAM_USER_NAME_PLACEHOLDER";

    /**
     * Created by initWXApi and cleared by unInit; auth and isWXInstalled use it without a null
     * check, so they need initWXApi to have run.
     */
    private IWXAPI api;

    /**
     * Wraps fileData in an app-extension object with an empty extInfo. The thumbnail is attached
     * only when getThumbImage produced data below 32000 bytes; otherwise the message goes without
     * one. The transaction is the current time in milliseconds.
     */
    private SendMessageToWX.Req buildAppShareReq(String title, String desc, Bitmap thumb, byte[] fileData,
                                                int scene) {
        WXAppExtendObject appObject = new WXAppExtendObject();
        appObject.fileData = fileData;
        appObject.extInfo = "";

        WXMediaMessage msg = new WXMediaMessage();
        msg.title = title;
        msg.description = desc;
        msg.mediaObject = appObject;
        byte[] data = getThumbImage(thumb);

        if (data != null && data.length < 32000) {
            msg.thumbData = data;
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = Long.toString(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;

        return req;
    }

    /**
     * The full bitmap is the shared image, and a JPEG thumbnail of the same bitmap is attached
     * whenever getThumbImage manages to compress it below 32000 bytes.
     */
    private SendMessageToWX.Req buildImageReq(Bitmap bitmap, int scene) {
        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();

        msg.mediaObject = imageObject;

        byte[] data = getThumbImage(bitmap);
        if (data != null) {
            msg.thumbData = data;
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = Long.toString(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;

        return req;
    }

    /**
     * Same thumbnail rule and transaction as buildAppShareReq; only the media object differs,
     * carrying the page URL.
     */
    private SendMessageToWX.Req buildWebShareReq(String title, String desc, Bitmap thumb, String url, int scene) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url;

        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = title;
        msg.description = desc;
        byte[] data = getThumbImage(thumb);

        if (data != null && data.length < 32000) {
            msg.thumbData = data;
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = Long.toString(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;

        return req;
    }

    /**
     * Pads images wider than 5:4 with white below, so the poster is exactly 5:4; e.g. 1000x600 has
     * a ratio of about 1.67, so it is drawn at the top of a 1000x800 white bitmap. Images of 5:4
     * or narrower come back unchanged as the same object.
     */
    private Bitmap createPoster(Bitmap bmp) {
        if (bmp == null) {
            return null;
        }

        float bmpw = bmp.getWidth();
        float bmph = bmp.getHeight();
        float scale = bmpw / bmph;
        if (scale > 1.25f) {
            Bitmap poster = Bitmap.createBitmap((int)bmpw, (int)(bmpw / 1.25f), Bitmap.Config.ARGB_8888);
            poster.eraseColor(Color.WHITE);
            Canvas canvas = new Canvas(poster);
            canvas.drawBitmap(bmp, 0, 0, new Paint());
            return poster;
        }
        return bmp;
    }

    /**
     * Compresses to JPEG at quality 28, then retries at quality 10 if the result reaches 32000
     * bytes. Null means no thumbnail; it is returned when both attempts are too large, the output
     * is empty or compression throws.
     */
    private byte[] getThumbImage(Bitmap bmp) {
        if (bmp == null) {
            return null;
        }

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            bmp.compress(Bitmap.CompressFormat.JPEG, 28, output);
            if (output.size() >= 32000) {
                output.reset();
                bmp.compress(Bitmap.CompressFormat.JPEG, 10, output);
                if (output.size() >= 32000) {
                    return null;
                }
            }

            if (output.size() > 0 && output.size() < 32000) {
                return output.toByteArray();
            }
        } catch (Exception e) {
            // 压缩失败时不使用缩略图
        }

        return null;
    }

    /**
     * Static and independent of initWXApi: each call creates its own IWXAPI from the application
     * context.
     */
    public static void launchWxMiniProgram(String userName, String path, int miniProgramType) {
        IWXAPI api = WXAPIFactory.createWXAPI(EduFramework.getApplicationContext(), APP_ID);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;  // 填小程序原始id
        req.path = path;
        // 可选打开 开发版，体验版和正式版
        req.miniprogramType = miniProgramType < 0 || miniProgramType > 2 ? 0 : miniProgramType;
        api.sendReq(req);
    }

    /**
     * Compresses to JPEG at quality 100, 80, 60, 40, 20 and 0 in turn, stopping at the first
     * result below 128 KiB (131072 bytes); if even quality 0 is too large, that last result is
     * still returned. With needRecycle the source bitmap is recycled afterwards, so the caller
     * must not use it again.
     */
    public static byte[] zoomBmpToByteArray(Bitmap bmp, boolean needRecycle) {

        int quality = 100;
        byte[] data = null;
        do {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, Math.max(quality, 0), stream);
            data = stream.toByteArray();
            try {
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            quality -= 20;
        } while (data.length >= 128 * 1024 && quality >= 0);

        if (needRecycle) {
            bmp.recycle();
        }

        return data;
    }

    /**
     * Sends an authorization request for the snsapi_userinfo scope; the result arrives later in
     * WXEntryActivity.onResp. Returns false when sending fails or throws, including when initWXApi
     * has not run.
     */
    public boolean auth() {
        try {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = SCOPE;
            req.state = "none";
            return api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Creates the API with signature checking on and registers the app ID; this must happen before
     * auth, isWXInstalled or any share.
     */
    public void initWXApi(Context context) {
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
    }

    public boolean isWXInstalled() {
        return api.isWXAppInstalled();
    }

    /**
     * Unlike the web shares, neither app share sets sCurrChannel or reports a ShareMonitor event.
     */
    public void shareAppToWXFriend(String title, String desc, Bitmap thumb, byte[] fileData) {
        if (api == null) {
            return;
        }

        SendMessageToWX.Req req = buildAppShareReq(title, desc, thumb, fileData, SendMessageToWX.Req.WXSceneSession);
        api.sendReq(req);
    }

    public void shareAppToWXFriendGroup(String title, String desc, Bitmap thumb, byte[] fileData) {
        if (api == null) {
            return;
        }

        SendMessageToWX.Req req =
            buildAppShareReq(title, desc, thumb, fileData, SendMessageToWX.Req.WXSceneTimeline);
        api.sendReq(req);
    }

    /**
     * isFriend chooses the chat scene, otherwise the timeline scene, along with the matching
     * ShareMonitor event. sCurrChannel is left untouched, so the response is tagged with whatever
     * channel is current.
     */
    public void shareImageToWXFriendOrMoments(Bitmap bmp, boolean isFriend) {
        if (api == null) {
            return;
        }

        SendMessageToWX.Req req =
            buildImageReq(bmp, isFriend ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline);
        api.sendReq(req);

        ShareMonitor.reportShareEvent("wx", isFriend ? "wxshare_wx" : "wxshare_pyq", null, null);
    }

    /**
     * 分享小程序到微信好友
     *
     * @param title       标题
     * @param description 描述
     * @param thumb       缩略图，和 views 二选一，如果 thumb 不为空，则分享的海报使用该图
     * @param views       拼接到一起使用的 view 列表，和 thumb 二选一
     * @param url         分享链接
     * @param path        小程序页面路径
     */
    public void shareMiniProgramToWXFriend(String title, String description, Bitmap thumb, View[] views, String url,
                                           String path) {
        if (null == api) {
            return;
        }
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = url; // 网页链接
        miniProgramObj.userName = MINI_PROGRAM_USER_NAME;     // 小程序原始id
        miniProgramObj.path = path;            // 小程序页面路径
        // 可选值 0 正式版 1 开发版  2 体验版
        miniProgramObj.miniprogramType = 0;

        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;  // 小程序消息title
        msg.description = description;               // 小程序消息desc

        // 缩略图
        if (null == thumb) {
            // With no thumb, the views are captured under a 5:4 cap, falling back to a screenshot.
            // The capture is recycled once compressed, and a null or recycled capture leaves the
            // message without a thumbnail.
            Bitmap bitmap = ViewToImageUtil.getBitmap(views, 1.25f);
            if (null != bitmap && !bitmap.isRecycled()) {
                msg.thumbData = zoomBmpToByteArray(bitmap, true);
            }
        } else {
            // createPoster returns thumb itself when it is 5:4 or narrower, so in that case the
            // caller's own bitmap is recycled by zoomBmpToByteArray.
            Bitmap bmp = createPoster(thumb);
            msg.thumbData = zoomBmpToByteArray(bmp, true);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);

        ShareMonitor.reportShareEvent("wx", "wxshare_wx", null, null);
    }

    public void shareWebToWXFriend(String title, String desc, Bitmap thumb, String url) {
        if (api == null) {
            return;
        }

        // Set before sending so WXEntryActivity can tag the response as a chat share (type 1);
        // onResp resets it afterwards.
        WXEntryActivity.sCurrChannel = WXEntryActivity.Channel.SESSION;

        SendMessageToWX.Req req = buildWebShareReq(title, desc, thumb, url, SendMessageToWX.Req.WXSceneSession);
        api.sendReq(req);

        ShareMonitor.reportShareEvent("wx", "wxshare_wx", null, null);
    }

    public void shareWebToWXFriendGroup(String title, String desc, Bitmap thumb, String url) {
        if (api == null) {
            return;
        }

        // Tags the coming response as a timeline share (type 2), in the same way as the chat case.
        WXEntryActivity.sCurrChannel = WXEntryActivity.Channel.TIMELINE;

        SendMessageToWX.Req req = buildWebShareReq(title, desc, thumb, url, SendMessageToWX.Req.WXSceneTimeline);
        api.sendReq(req);

        ShareMonitor.reportShareEvent("wx", "wxshare_pyq", null, null);
    }

    /**
     * Unregisters and drops the API, after which the share methods do nothing until initWXApi is
     * called again.
     */
    public void unInit(Context context) {
        if (api == null) {
            return;
        }

        api.unregisterApp();
        api = null;
    }

}
