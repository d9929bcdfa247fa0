/*
 * Turns the push notification that opened an Activity into a PushMsgData. It tries the XG click
 * result first, then a MiPushMessage in the launch Intent, then a click result parked in XGPush by
 * an earlier Activity. The parse methods flatten the custom-content JSON into key/value entries
 * tagged with the channel that delivered them.
 */
package com.tencent.edu.proto.push;

import android.app.Activity;
import android.content.Intent;

import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.edu.proto.push.xg.XGPush;
import com.tencent.edu.utils.EduLog;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EduPushIntent {
    public static PushMsgData extractMessage(Activity activity) {
        PushMsgData msgData = null;
        XGPushClickedResult result = XGPushManager.onActivityStarted(activity);
        if (result != null) {
            // If the custom content is not a JSON object, the exception is printed and null is
            // returned without trying the other sources.
            try {
                msgData = parseXGMessage(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // 如果不是通过XG推送拉起界面，查询是否小米推送
            Intent launchIntent = activity.getIntent();
            if (launchIntent != null) {
                if (launchIntent.hasExtra("key_message")) {
                    Serializable serializable = launchIntent.getSerializableExtra("key_message");
                    if (serializable instanceof MiPushMessage) {
                        msgData = new PushMsgData(PushMsgData.CHANNEL_MI, -1L);
                        // The Mi extras map is added whole and returned at once, so any parked XG
                        // result stays for a later Activity.
                        msgData.putAll(((MiPushMessage) serializable).getExtra());
                        return msgData;
                    }
                }
                // 上一个Actvity中的NotificationClickedResult，转给下一个Activity处理
                msgData = XGPush.getInstance().abortNotificationClickedResult();
            }
        }
        return msgData;
    }

    /**
     * Only top-level keys are copied, each read through getString. For example,
     * {"type":"1","url":"x"} yields the entries type=1 and url=x.
     */
    public static PushMsgData parseXGMessage(XGPushClickedResult result) throws JSONException {
        String customContent = result.getCustomContent();
        EduLog.i("EduPush", "parseXGMessage:" + customContent);
        PushMsgData msgData = new PushMsgData(PushMsgData.CHANNEL_XG, -1L);
        JSONObject msgBody = new JSONObject(customContent);
        for (Iterator<String> s = msgBody.keys(); s.hasNext(); ) {
            String key = s.next();
            msgData.put(key, msgBody.getString(key));
        }
        return msgData;
    }

    public static PushMsgData parseHWMessage(XGPushClickedResult result) throws JSONException {
        PushMsgData msgData;
        String customContent = result.getCustomContent();
        // Content that starts with "{" after trimming is treated as an object and goes to
        // parseHWMessage2. Anything else is parsed as an array of objects, and the keys of all of
        // them are put into one PushMsgData.
        if (customContent != null && customContent.trim().startsWith("{")) {
            return parseHWMessage2(result);
        }
        EduLog.i("EduPush", "parseHWMessage:" + customContent);
        JSONArray msgBodyArray = new JSONArray(customContent);
        msgData = new PushMsgData(PushMsgData.CHANNEL_HW, -1L);
        for (int i = 0, size = msgBodyArray.length(); i < size; i++) {
            JSONObject msgBody = msgBodyArray.getJSONObject(i);
            for (Iterator<String> s = msgBody.keys(); s.hasNext(); ) {
                String key = s.next();
                msgData.put(key, msgBody.getString(key));
            }
        }
        return msgData;
    }

    public static PushMsgData parseHWMessage2(XGPushClickedResult result) throws JSONException {
        String customContent = result.getCustomContent();
        EduLog.i("EduPush", "parseHWMessage2:" + customContent);
        PushMsgData msgData = new PushMsgData(PushMsgData.CHANNEL_HW, -1L);
        JSONObject msgBody = new JSONObject(customContent);
        for (Iterator<String> s = msgBody.keys(); s.hasNext(); ) {
            String key = s.next();
            msgData.put(key, msgBody.getString(key));
        }
        return msgData;
    }

}
