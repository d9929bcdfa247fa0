/*
 * An app-wide component, fetched from EduFramework by its class, that can turn a chat room's
 * pushed messages into a system notification while the app is in the background. register,
 * unregister, onCreate and onDestroy do nothing beyond their super calls. Tapping the notification
 * opens the message center with the push origin passed as extras.
 */
package com.tencent.edu.module.chat.presenter;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.AppComponent;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.msgcenter.MsgCenterActivity;
import com.tencent.edu.module.push.pushcontroller.AndroidNotificationUtil;
import com.tencent.pbchat.PbChat;

import java.util.List;

public class ChatMsgReceiver  extends AppComponent {
    private static final String TAG = "ChatMsgReceiver";
    public long             mCurrChatRoomId;         // 保存一个当前的聊天室ID


    public static ChatMsgReceiver getInstance() {
        return EduFramework.getAppComponent(ChatMsgReceiver.class);
    }

    public void register() {

    }

    public void unregister() {

    }

    /**
     * Posts nothing when the app is in the foreground, when the room id is 0, when the room has no
     * messages, or when the first message was sent by the current user. Only the first message's
     * sender is checked.
     */
    private void onNotifyBackGround(PbChat.Room room, String from) {
        if (!AppRunTime.getInstance().getAppLife().isBackground()) {
            LogUtils.w(TAG, "app is not in background");
            return;
        }
        Context appContext = AppRunTime.getInstance().getApplication().getApplicationContext();

        final long roomid = room.room_id.get();
        String roomName = room.room_name.get().toStringUtf8();

        if (roomid == 0) {
            return;
        }
        List<PbChat.Msg> msgList = room.msgs.get();
        if (msgList == null || msgList.isEmpty()) {
            return;
        }
        if (MiscUtils.isSelfUin(msgList.get(0).uid.get())) {//如果是自己发的通知，则不显示
            return;
        }
        Intent intent = new Intent(appContext, MsgCenterActivity.class);
        intent.putExtra("from", "push");
        intent.putExtra("from_push", "isFromPush");
        // Intent extras are keyed, so this value replaces the earlier "push". The extra ends up
        // holding whatever getStringNotNull returns for from.
        intent.putExtra("from", StringUtil.getStringNotNull(from));
        String contentStr = "有老师给你发送了一条消息";

        // Every notification uses request code 0 and the same target activity, so they share one
        // PendingIntent. FLAG_UPDATE_CURRENT overwrites its extras with the most recent ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // 发送通知
        AndroidNotificationUtil.notify((int) roomid, roomName, contentStr, pendingIntent, 0, 0);
    }

    @Override
    protected void onCreate(Context context) {
        super.onCreate(context);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
