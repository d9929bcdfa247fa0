/*
 * Runs a two-step confirmation for removing a student who sent a chat message. The first dialog
 * shows the sender's nickname and avatar, and its kick-out button opens the second dialog. The
 * second dialog's confirm button calls doKickOut with the sender's uin and room id.
 * StudentListLogic performs the request, and only its success callback leads to a toast, which is
 * posted to the UI thread.
 */
package com.tencent.edutea.live.kickout;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.coursemsg.msg.ChatMessage;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;
import com.tencent.edutea.live.common.HeadImageView;
import com.tencent.edutea.live.stulist.StudentListLogic;

public class KickOut {

    /**
     * String.valueOf shows a null nickname as the text null.
     */
    public static void showFirstConfirmKickOut(final Context context, final ChatMessage chatMessage) {
        final Dialog dialog = new Dialog(context, R.style.SimpleDialog);
        dialog.setContentView(R.layout.dialog_firsr_kick_out);
        TextView tvNickName = (TextView) dialog.findViewById(R.id.tv_nick_name);
        HeadImageView headView = (HeadImageView) dialog.findViewById(R.id.head_view);
        ImageView imvCancel = (ImageView) dialog.findViewById(R.id.imv_cancel);
        TextView tvKickOut = (TextView) dialog.findViewById(R.id.tv_kick_out);
        tvNickName.setText(String.valueOf(chatMessage.nickName));
        headView.setImage(getImageSource(chatMessage));
        imvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvKickOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the second dialog with the same context and message, then closes this one.
                // Cancelling the second dialog does not reopen the first.
                showSecondConfimKickOut(context, chatMessage);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Has one %s slot, which is filled with the sender's numeric uin to form an avatar image
     * address.
     */
    public static final String QQ_IMAGE_FORMAT = "https://q3.qlogo.cn/g?b=qq&s=100&t=0&nk=%s";

    /**
     * Builds an image address from the uin only when uidType is 0. Every other type, including 2,
     * falls back to the bundled default head image resource.
     */
    private static HeadImageView.ImageSource getImageSource(ChatMessage chatMessage) {
        HeadImageView.ImageSource imageSource = new HeadImageView.ImageSource();
        // uidType 0: QQ account, 2: other account type
        if (chatMessage.uidType == 0) {
            imageSource.url = String.format(QQ_IMAGE_FORMAT, chatMessage.fromUinLong);
        } else if (chatMessage.uidType == 2) {
            imageSource.resId = R.drawable.icon_default_head_image;
        } else {
            imageSource.resId = R.drawable.icon_default_head_image;
        }
        return imageSource;
    }

    public static void showSecondConfimKickOut(Context context, final ChatMessage chatMessage) {
        final Dialog dialog = new Dialog(context, R.style.SimpleDialog);
        dialog.setContentView(R.layout.dialog_kick_out);
        TextView tvKickOutInfo = (TextView) dialog.findViewById(R.id.tv_kick_out_info);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        TextView tvKickOut = (TextView) dialog.findViewById(R.id.tv_kick_out);
        tvKickOutInfo.setText(String.format("确定要踢除“%s”吗？踢除后，该学生一周内无法进入直播间", chatMessage.nickName));
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvKickOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // roomId is passed as the absId argument of doKickOut.
                doKickOut(chatMessage.fromUinLong, chatMessage.roomId);
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Logs both ids and passes them to StudentListLogic.kickOut; onSuccess shows the toast with
     * success set to true.
     */
    static void doKickOut(long uin, long absId) {
        EduLog.i("doKickOut", "uin:%s, absid:%s", uin, absId);
        StudentListLogic.kickOut(uin, absId, new StudentListLogic.KickOutCallback() {
            @Override
            public void onSuccess() {
                showKickOutToast(true);
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Posting to the UI thread lets this be called from any thread. The toast and its view use the
     * application context, so they do not depend on the closed dialog's context.
     */
    static void showKickOutToast(final boolean success) {
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = new Toast(AppRunTime.getApplicationContext());
                LayoutInflater inflater = LayoutInflater.from(AppRunTime.getApplicationContext());
                View inflate = inflater.inflate(R.layout.view_tea_live_kick_toast, null);
                TextView tvMsg = (TextView) inflate.findViewById(R.id.tv_msg);
                ImageView imvIcon = (ImageView) inflate.findViewById(R.id.imv_icon);
                tvMsg.setText(success ? "踢除成功" : "踢除失败");
                imvIcon.setImageResource(R.drawable.download_task_check);
                toast.setView(inflate);
                toast.setDuration(Toast.LENGTH_SHORT);
                // Centers the toast with zero offsets instead of using the default toast position.
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }
}
