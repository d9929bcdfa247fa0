/*
 * Holds an app component, obtained through EduFramework, that can turn a mailbox pop-up message
 * into a system notification. It posts the notification only while the app is in the background.
 * Tapping the notification opens WebOpenUrlActivity with the message's jump URL, URL-encoded, and
 * push-origin extras.
 */
package com.tencent.edu.module.msgcenter.data;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.AppComponent;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.push.pushcontroller.AndroidNotificationUtil;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;
import com.tencent.pbusermailbox.PbUserMailBox;

import java.net.URLEncoder;

public class MsgCenterMsgReceiver extends AppComponent {

    private static final String TAG = "MsgCenterMsgReceiver";

    /**
     * The instance comes from the framework's component registry rather than a static field here.
     */
    public static MsgCenterMsgReceiver getInstance() {
        return EduFramework.getAppComponent(MsgCenterMsgReceiver.class);
    }

    @Override
    protected void onCreate(Context context) {
        super.onCreate(context);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void register() {
    }

    public void unregister() {
    }

    /**
     * When the app is in the foreground, this logs a warning and returns without notifying, so no
     * notification is posted in that case.
     */
    private void onNotifyBackGround(PbUserMailBox.PopUpMsg msg, String from) {
        boolean isBackground = AppRunTime.getInstance().getAppLife().isBackground();
        if (!isBackground) {
            LogUtils.w(TAG, "app is not in background");
            return;
        }

        Context context = AppRunTime.getInstance().getApplication().getApplicationContext();

        Intent intent = new Intent(context, WebOpenUrlActivity.class);
        // The single-argument URLEncoder.encode uses the platform default charset.
        intent.putExtra("url", URLEncoder.encode(msg.jump_url.get()));
        intent.putExtra("from_push", "isFromPush");
        intent.putExtra("from", from);

        // The request code is derived from the jump URL, so notifications with different targets
        // get separate pending intents instead of overwriting each other's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, msg.jump_url.get().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AndroidNotificationUtil.notify(msg.buz_id.get(), msg.title.get(), msg.content.get(),
                pendingIntent, 0L, 0L);

    }
}
