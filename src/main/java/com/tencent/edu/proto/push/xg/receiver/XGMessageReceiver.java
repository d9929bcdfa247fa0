/*
 * Receives callbacks from the XG push SDK and sends the ones that carry content into the app's
 * push handling. Registration, tag and notification-shown results are only logged at warn level. A
 * notification click that arrives through push channel 4 is parsed by EduPushIntent and handed to
 * the XGPush singleton. Pass-through text messages become PushMsgData on the XG channel and are
 * queued on EduPushManager's message queue.
 */
package com.tencent.edu.proto.push.xg.receiver;

import android.content.Context;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.tencent.edu.proto.push.EduPushIntent;
import com.tencent.edu.proto.push.EduPushManager;
import com.tencent.edu.proto.push.PushMsgData;
import com.tencent.edu.proto.push.xg.XGPush;
import com.tencent.edu.utils.EduLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * 腾讯信鸽推送{@link XGPushBaseReceiver}的实现类<br>
 * * 通知的回调方法用来接收推送消息以及其他消息<br>
 * * onRegisterResult为注册结果的返回<br>
 * * onSetTagResult为设置标签的返回<br>
 * * onDeleteTagResult为删除标签的返回<br>
 * * onTextMessage是接收Push消息的函数，自定义内容交给推送队列<br>
 * * onNotifactionClickedResult是通知被点击或清除后的回调函数<br>
 * * onNotifactionShowedResult是在通知被展示时的回调函数<br>
 * * onUnregisterResult是反注册的回调<br>
 */
public class XGMessageReceiver extends XGPushBaseReceiver {
    /**
     * Callbacks below log at warn level, so the outcome of each push operation shows in the
     * log.
     */
    public static final String TAG = "EDU_PUSH.XG_RECEIVER";

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        EduLog.w(TAG, "onRegisterResult message:" + message + " errorCode:" + errorCode);
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        EduLog.w(TAG, "onUnregisterResult errorCode:" + errorCode);
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        EduLog.w(TAG, "onSetTagResult tagName:" + tagName + " errorCode:" + errorCode);
    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        EduLog.w(TAG, "onDeleteTagResult tagName:" + tagName + " errorCode:" + errorCode);
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
        EduLog.w(TAG, "onNotifactionShowedResult:" + notifiShowedRlt);
    }

    /**
     * 通知被打开时回调
     */
    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
        EduLog.w(TAG, "onNotifactionClickedResult:" + message);

        // For action types other than clicked or deleted, show stays empty, so the second log line
        // carries no description.
        String show = "";
        if (message.getActionType() == XGPushClickedResult.NOTIFACTION_CLICKED_TYPE) {
            // 通知在通知栏被点击
            show = "通知被打开 :" + message;

            // 推送通道 4：华为通道
            if (message.getPushChannel() == 4) {
                // Only clicks from channel 4 are forwarded; clicks from other channels are only
                // logged. A JSONException from parsing skips the hand-off to XGPush, so the click
                // is logged but not recorded.
                try {
                    PushMsgData data = EduPushIntent.parseHWMessage(message);
                    XGPush.getInstance().setNotificationClickedResult(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (message.getActionType() == XGPushClickedResult.NOTIFACTION_DELETED_TYPE) {
            // 通知被清除
            show = "通知被清除 :" + message;
        }
        EduLog.w(TAG, "onNotifactionClickedResult2:" + show);
    }

    /**
     * 信鸽的透传消息推送方式：自定义内容（JSON）作为XG通道的推送交给推送队列；不是JSON的内容丢弃
     */
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        EduLog.w(TAG, "onTextMessage:" + message);
        try {
            JSONObject msgBody = new JSONObject(message.getCustomContent());
            // Every text message gets the same -1L, and every top-level JSON key becomes an entry
            // of this one PushMsgData.
            PushMsgData data = new PushMsgData(PushMsgData.CHANNEL_XG, -1L);
            for (Iterator<String> s = msgBody.keys(); s.hasNext(); ) {
                String key = s.next();
                // Values are read with getString, so entries are stored as strings; for example
                // {"type":"1"} becomes key type with value "1".
                data.put(key, msgBody.getString(key));
            }
            // The data is queued only after every key has been copied, so a JSONException on any
            // key drops the whole message rather than queueing part of it.
            EduPushManager.getInstance().getMessageQueue().recvPushData(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
