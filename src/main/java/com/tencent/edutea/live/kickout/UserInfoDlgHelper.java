/*
 * Shows a student info dialog for a live class and runs the actions started from it.
 * showUserInfoDlg fills the dialog from the Student and starts an asynchronous OkHttp POST in
 * fetchUserPhone. That request's callbacks hop back to the UI thread through ThreadMgr before
 * touching views. The dialog's buttons handle muting, copying to the clipboard and kicking out.
 * The kick path runs showUserInfoDlg, then showKickOutConfirm, then doKickOut through
 * StudentListLogic, which on success notifies the caller's KickOutCallback and shows a toast.
 * Every method is static and nothing is kept between calls.
 */
package com.tencent.edutea.live.kickout;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.BaseDialog;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.coursemsg.msg.ChatMessage;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;
import com.tencent.edutea.live.chatlist.ChatForbidRequester;
import com.tencent.edutea.live.common.HeadImageView;
import com.tencent.edutea.live.common.Student;
import com.tencent.edutea.live.permission.forbid.ForbidListUtil;
import com.tencent.edutea.live.stulist.StudentListLogic;
import com.tencent.edutea.login.UserInfoMgr;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class UserInfoDlgHelper {

    private static String TAG = "UserInfoDlgHelper";

    /**
     * Avatar URL template; the single %s is filled with the message sender's numeric id in
     * getImageSource.
     */
    public static final String QQ_IMAGE_FORMAT = "https://q3.qlogo.cn/g?b=qq&s=100&t=0&nk=%s";

    /**
     * Chooses an avatar for a chat message: uidType 0 builds a URL from fromUinLong, and every
     * other uidType, 2 included, falls back to the default head drawable.
     */
    private static HeadImageView.ImageSource getImageSource(ChatMessage msg) {
        HeadImageView.ImageSource source = new HeadImageView.ImageSource();
        if (msg.uidType == 0) {
            source.url = String.format(QQ_IMAGE_FORMAT, msg.fromUinLong);
        } else if (msg.uidType == 2) {
            source.resId = R.drawable.icon_default_head_image;
        } else {
            source.resId = R.drawable.icon_default_head_image;
        }
        return source;
    }

    /**
     * Posts a JSON body holding student_uid, with courseId and termId in the query string and the
     * logged-in cookie attached, then hands the phone field to callback. The request runs
     * asynchronously on OkHttp's threads, so callback methods may run off the UI thread. Each
     * failure path is reported through onFail with a message.
     */
    private static void fetchUserPhone(String student_uid, String courseId, String termId,
                        fetchPhoneCallback callback) {
        // Without a callback the result would have nowhere to go, so no request is sent.
        if (callback == null) {
            return;
        }
        try {
            OkHttpClient client;
            String url;

            final MediaType json = MediaType.parse("application/json; charset=utf-8");
            client = new OkHttpClient();

            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("student_uid", student_uid);

            // String.valueOf gives the JSON text, e.g. uid 12345 becomes {"student_uid":"12345"}.
            RequestBody body = RequestBody.create(json, String.valueOf(jsonObject));
            // courseId and termId are inserted as given; a null id is sent as the text null.
            url = String.format("https://ke.qq.com//cgi-proxy/get_student_real_name?course_id=%s&term_id=%s", courseId, termId);
            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("Cookie", UserInfoMgr.getInstance().getPlantCookie())
                    .addHeader("Referer", "https://ke.qq.com")
                    .post(body)
                    .build();

            //创建/Call
            Call call = client.newCall(request);
            //加入队列 异步操作
            call.enqueue(new Callback() {
                //请求错误回调方法
                @Override
                public void onFailure(Call call, IOException e) {
                    callback.onFail(e.getMessage());
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    // A missing body counts as failure before any parsing is tried.
                    if (response.body() == null) {
                        callback.onFail("response.body() == null");
                        return;
                    }

                    try {
                        // string() reads the whole body once; optInt reads a missing retcode as 0,
                        // so only an explicit nonzero code fails here.
                        String bodyString = response.body().string();
                        JSONObject jsonObject = new JSONObject(bodyString);
                        int errorcode = jsonObject.optInt("retcode");
                        if (errorcode != 0) {
                            callback.onFail("retCode != 0, " + bodyString);
                            return;
                        }
                        // optJSONObject yields null when result is absent or not an object.
                        JSONObject resultJsonObject = jsonObject.optJSONObject("result");
                        if (resultJsonObject == null) {
                            callback.onFail("resultJsonObject == null");
                            return;
                        }
                        // optString yields an empty string when phone is missing, which the dialog
                        // treats like having no phone.
                        String phoneNum = resultJsonObject.optString("phone");
                        callback.onSuccess(phoneNum);
                    } catch (Exception e) {
                        // JSON parse errors end up here and are reported through onFail as well as
                        // logged.
                        callback.onFail(e.getMessage());
                        EduLog.i(TAG, e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            // Covers synchronous failures while building the request, such as a JSON put error or
            // a URL the builder rejects.
            callback.onFail(e.getMessage());
            EduLog.i(TAG, e.getMessage());
        }
    }

    /**
     * Builds and shows the info dialog for one student. callback may be null; it is only passed on
     * to the kick-out path. The phone lookup starts before the dialog is shown and fills the phone
     * row later. Whether a phone arrives decides the id row's layout.
     */
    public static void showUserInfoDlg(Context context, Student student, String courseId, String termId, long liveId, KickOutCallback callback) {
        final Dialog dialog = new BaseDialog(context, R.style.SimpleDialog);
        dialog.setContentView(R.layout.dialog_firsr_kick_out);
        TextView nickNameView = dialog.findViewById(R.id.tv_nick_name);
        HeadImageView headView = dialog.findViewById(R.id.head_view);
        TextView userId = dialog.findViewById(R.id.tv_user_id);
        TextView userPhone = dialog.findViewById(R.id.tv_user_phone);
        FrameLayout userIdArea = dialog.findViewById(R.id.tv_user_id_area);
        FrameLayout userPhoneArea = dialog.findViewById(R.id.tv_user_phone_area);
        TextView rightBtn = dialog.findViewById(R.id.dialog_right_btn);
        TextView forbidBtn = dialog.findViewById(R.id.dialog_forbid_btn);
        TextView userIdCopy = dialog.findViewById(R.id.copy_user_id);
        TextView userPhoneCopy = dialog.findViewById(R.id.copy_user_phone);

        nickNameView.setText(student.getNickName());
        headView.setImage(student.getImageSource());
        userId.setText(String.valueOf(student.getUin()));
        // Label reflects the current mute state: the first text when the student is already muted,
        // the second otherwise.
        forbidBtn.setText(student.getIsForbid() ? "解禁" : "禁言");
        fetchUserPhone(String.valueOf(student.getUin()), courseId, termId, new fetchPhoneCallback() {
            @Override
            public void onFail(final String msg) {
                // Fetch results may arrive on a network thread, so view changes are posted to the
                // UI thread.
                ThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        EduLog.i(TAG, msg);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) userIdArea.getLayoutParams();
                        // With no phone row, the id row gets a 48dp top margin and is shown alone;
                        // the cast requires its parent to be a RelativeLayout.
                        params.topMargin = PixelUtil.dp2px(48);
                        userIdArea.setLayoutParams(params);

                        userIdArea.setVisibility(View.VISIBLE);
                    }
                });

            }

            @Override
            public void onSuccess(final String phoneNum) {
                ThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty or null phone is handled the same way as a failed fetch.
                        if (TextUtils.isEmpty(phoneNum)) {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) userIdArea.getLayoutParams();
                            params.topMargin = PixelUtil.dp2px(48);
                            userIdArea.setLayoutParams(params);

                            userIdArea.setVisibility(View.VISIBLE);
                        } else {
                            // With a phone, both the id row and the phone row are shown, and the
                            // id row keeps its margin from the layout.
                            userIdArea.setVisibility(View.VISIBLE);
                            userPhone.setText("" + phoneNum);
                            userPhoneArea.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });

        // One clipboard lookup is shared by both copy buttons.
        final ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm dialog opens before this one closes; the uin is passed as text and
                // parsed back to a long in showKickOutConfirm.
                showKickOutConfirm(context, student.getNickName(), String.valueOf(student.getUin()), liveId, callback);
                dialog.dismiss();
            }
        });
        forbidBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests the opposite of the current mute state; the student's flag and the
                // button label change only after success, using the isForbid value the listener
                // returns.
                new ChatForbidRequester().forbidMsg(student.getUin(),termId,
                        !student.getIsForbid(), new ChatForbidRequester.OnForbiddenListener() {
                    @Override
                    public void onSuccess(final boolean isForbid) {
                        ThreadMgr.postToUIThread(new Runnable() {
                            @Override
                            public void run() {
                                EduLog.d(TAG, "禁言设置成功,uid = %d, isForbid = %s", student.getUin(), isForbid);
                                student.setIsForbid(isForbid);
                                forbidBtn.setText(isForbid ? "解禁" : "禁言");
                                // Keeps the shared forbid list in step with the updated Student.
                                ForbidListUtil.updateForbidList(student);
                            }
                        });
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // Failure is only logged, leaving the flag and the label unchanged.
                        EduLog.i(TAG, "禁言设置失败：uin = %d, termId = %s, errCode = %d, errMsg = %s", student.getUin(), termId, errCode, errMsg);
                    }
                });
            }
        });

        userIdCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies whatever the id view currently shows, which is the uin as decimal text.
                ClipData clip = ClipData.newPlainText("simple text",userId.getText().toString());
                // 将ClipData内容放到系统剪贴板里。
                clipboard.setPrimaryClip(clip);

                Tips.showShortToast("已复制到剪贴板");
            }
        });

        userPhoneCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the phone text that onSuccess placed in the view.
                ClipData clip = ClipData.newPlainText("simple text",userPhone.getText().toString());
                // 将ClipData内容放到系统剪贴板里。
                clipboard.setPrimaryClip(clip);

                Tips.showShortToast("已复制到剪贴板");
            }
        });

        dialog.show();
    }

    /**
     * Overload with no kick-out callback; a kick still runs and shows the toast.
     */
    public static void showUserInfoDlg(Context context, final Student student, String courseId, String termId, long liveId) {
        showUserInfoDlg(context, student, courseId, termId, liveId, null);
    }


    /**
     * Second dialog asking to confirm the kick. nickname fills the message, and uid must parse as
     * a long for the kick to be sent.
     */
    private static void showKickOutConfirm(Context context, String nickname, final String uid, final long roomId, final KickOutCallback callback) {
        final Dialog dialog = new BaseDialog(context, R.style.SimpleDialog);
        dialog.setContentView(R.layout.dialog_kick_out);
        TextView info = dialog.findViewById(R.id.tv_kick_out_info);
        TextView cancel = dialog.findViewById(R.id.tv_cancel);
        TextView doKickOut = dialog.findViewById(R.id.tv_kick_out);
        info.setText(String.format("确定要踢除\"%s\"吗？被踢除的学生可在[权限管理]-[黑名单管理]中恢复", nickname));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        doKickOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A uid that is not a valid long is only logged, and the dialog still closes
                    // afterwards.
                    UserInfoDlgHelper.doKickOut(Long.valueOf(uid), roomId, callback);
                } catch (NumberFormatException e) {
                    EduLog.i(TAG, "parse long error:" + uid + " ," + e.getMessage());
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Builds a custom toast from the application context on the UI thread, so it can be called
     * from any thread and still shows after the dialogs have closed. bSucc picks the message text;
     * the icon is the same in both cases.
     */
    private static void showKickOutToast(final boolean bSucc) {
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = new Toast(AppRunTime.getApplicationContext());
                View view = LayoutInflater.from(AppRunTime.getApplicationContext()).inflate(R.layout.view_tea_live_success_toast, null);

                TextView content = view.findViewById(R.id.tv_msg);
                content.setText(bSucc ? "踢除成功" : "踢除失败");
                ImageView imv = view.findViewById(R.id.imv_icon);
                imv.setImageResource(R.drawable.download_task_check);
                toast.setView(view);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    /**
     * Asks StudentListLogic to kick uid out of liveId. On success the optional caller callback
     * runs first, then the toast is shown.
     */
    private static void doKickOut(long uid, long liveId, final KickOutCallback callback) {
        EduLog.i("doKickOut", "uin:%s, absid:%s", uid, liveId);
        StudentListLogic.kickOut(uid, liveId, new StudentListLogic.KickOutCallback(){

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
                showKickOutToast(true);
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Notified only after a kick succeeds, before the success toast is posted.
     */
    public interface KickOutCallback {
        public void onSuccess();
    }

    /**
     * Results of fetchUserPhone, which may be delivered off the UI thread.
     */
    public interface fetchPhoneCallback {
        public void onSuccess(String phoneNum);
        public void onFail(String msg);
    }

}
