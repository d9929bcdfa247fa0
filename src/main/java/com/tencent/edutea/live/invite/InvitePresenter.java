/*
 * Adds an invite button to a live-class toolbar and opens a share dialog with a link to the
 * current course term when it is tapped. The constructor registers this object with LiveEventMgr,
 * builds the button and hides the guide overlay; onDestroy removes the registration. enterRoom
 * supplies the RoomInfo that the link, title, summary, status request and report all read, so it
 * must run before the first tap. Class-begin and class-over events hide or show the button. For
 * mobile logins, a tap also fetches the course flags and then updates the dialog's description
 * text on the UI thread.
 */
package com.tencent.edutea.live.invite;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.http.Callback;
import com.tencent.edu.http.Response;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;
import com.tencent.edutea.live.LiveReport;
import com.tencent.edutea.live.RoomInfo;
import com.tencent.edutea.live.bar.ToolBarItemView;
import com.tencent.edutea.live.event.LiveEventMgr;
import com.tencent.edutea.live.event.LiveEventObserver;
import com.tencent.edutea.login.LoginUtils;
import com.tencent.edutea.login.UserInfoMgr;
import com.tencent.edutea.util.OkHttpUtil;
import com.tencent.mobileqq.utils.SharePreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class InvitePresenter implements LiveEventObserver {

    private static final String TAG = "InvitePresenter";

    private static final String TAG_TOOL_BAR_ITEM = "tag_invite";

    private ToolBarItemView mToolBarItemView;

    private InviteHelper mInviteHelper;

    /**
     * Preference key; any non-empty value stored under it counts as the guide already shown.
     */
    private static final String KEY_HAS_SHOWN_GUIDE = "key_has_shown_guide";
    private InviteGuideView mGuideView;

    private Activity mContext;

    /**
     * Null until enterRoom is called; every tap handler reads it without a null check.
     */
    private RoomInfo mRoomInfo;


    /**
     * The root view must contain the layout_invite_guide view, which initGuideView looks up and
     * hides.
     */
    public InvitePresenter(Activity context, View rootView) {
        mContext = context;
        mInviteHelper = new InviteHelper(context);
        LiveEventMgr.getInstance().addObserver(this);

        initGuideView(rootView);
        initToolBarItemView(context);
    }

    /**
     * A QQ login gets the plain course link; every other login gets the same link with lite=1
     * added. Both forms take the course id and term id from mRoomInfo.
     */
    private String getInviteUrl() {
        if (UserInfoMgr.getInstance().isQQLogin()) {
            return String.format("https://ke.qq.com/webcourse/index.html?cid=%s&term_id=%s&from=@page",
                    mRoomInfo.getCourseId(),
                    mRoomInfo.getTermId());
        } else {
            return String.format("https://ke.qq.com/webcourse/index.html?cid=%s&term_id=%s&lite=1&from=@page",
                    mRoomInfo.getCourseId(),
                    mRoomInfo.getTermId());
        }

    }

    /**
     * Sends a GET with the platform cookie and a fixed referer, then reads
     * result.course_info.term_bit_flag from the JSON body. The flag chooses between the two share
     * texts. The choice is posted to the UI thread because it changes dialog views. A failed
     * request, a non-200 code, a null body or missing keys are only logged, and the dialog keeps
     * its current text.
     */
    private void getPrivateInfo() {
        final String url = String.format("https://ke.qq.com/cgi-proxy/agency/exp/get_experience_course_info?tid=%d", mRoomInfo.getTermId());
        EduLog.d(TAG, "start request :%s", url);
        OkHttpUtil.getInstance()
                .addCookieHeader(UserInfoMgr.getInstance().getPlantCookie())
                .addRefererHeader("https://ke.qq.com")
                .url(url)
                .executeByGet(new Callback() {
                    @Override
                    public void onFailure(Throwable throwable) {
                        EduLog.e(TAG, "getPrivateInfo failed: %s", throwable.getMessage());
                    }

                    @Override
                    public void onSuccess(Response response) {
                        if (response.code() != 200) {
                            EduLog.e(TAG, "getPrivateInfo failed: response.code is not 200, is %s", response.code());
                            return;
                        }

                        String rsp = response.string();
                        if (rsp == null) {
                            EduLog.e(TAG, "getPrivateInfo failed: rsp is null");
                            return;
                        }

                        try {
                            JSONObject object = new JSONObject(rsp);
                            // getJSONObject throws JSONException when a key is absent, so a body
                            // without result or course_info ends in the catch below.
                            object = object.getJSONObject("result");
                            object = object.getJSONObject("course_info");
                            long term_bit_flag = object.getLong("term_bit_flag");
                            if (judgePrivateStatus(term_bit_flag)) {
                                ThreadMgr.postToUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mInviteHelper.showShareText(true);
                                    }
                                });
                            } else {
                                ThreadMgr.postToUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mInviteHelper.showShareText(false);
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            EduLog.e(TAG, "getPrivateInfo failed: %s", e.getMessage());
                        }
                    }
                });
    }

    /**
     * Tests only bit 23. Example: 8388608 (1 << 23) gives true, and 4194304 (1 << 22) gives false.
     */
    private boolean judgePrivateStatus(long course_bit_flag) {
        long tmpFlag = 1;
        if ((course_bit_flag & (tmpFlag << 23)) != 0) {
            //isExperience
            return true;
        }
        return false;
    }


    public void enterRoom(RoomInfo roomInfo) {
        mRoomInfo = roomInfo;
    }

    public String getToolBarItemTag() {
        return TAG_TOOL_BAR_ITEM;
    }

    public ToolBarItemView getToolBarItemView() {
        return mToolBarItemView;
    }

    /**
     * Pairs with the constructor's addObserver, so this presenter gets no more live events.
     */
    public void onDestroy() {
        mInviteHelper.doDestroy();
        LiveEventMgr.getInstance().removeObserver(this);
    }

    /**
     * The title is a fixed prefix plus the room title. A null description formats as the text
     * "null", because %s prints null that way.
     */
    private void showInviteSelector() {
        InviteHelper.InviteInfo inviteInfo = new InviteHelper.InviteInfo();
        inviteInfo.coverImageUrl = "https://pub.idqqimg.com/pc/misc/files/20200520/2f862e1be6034efcb719bdb11b2653e4.png";
        inviteInfo.url = getInviteUrl();
        inviteInfo.title = String.format("腾讯课堂-%s", mRoomInfo.getTitle());
        inviteInfo.summary = String.format("%s", mRoomInfo.getDesc());
        mInviteHelper.invite(inviteInfo);
    }

    /**
     * Ignores any argument that is not a Long. The button is hidden only when the class was begun
     * by a different uin.
     */
    private void onClassBeginEvent(Object data) {
        EduLog.d(TAG, "onClassBeginEvent:%s", data);
        if (!(data instanceof Long)) {
            return;
        }

        if (LoginUtils.isCurrentUin((Long) data)) {
            return;
        }

        mToolBarItemView.setVisibility(View.GONE);
    }

    /**
     * Undoes the hiding done by onClassBeginEvent.
     */
    private void onOtherTeacherClassOver() {
        EduLog.d(TAG, "onOtherTeacherClassOver");
        mToolBarItemView.setVisibility(View.VISIBLE);
    }

    private boolean hasShownGuideView() {
        return !TextUtils.isEmpty(SharePreferenceUtils.get(AppRunTime.getApplicationContext(), KEY_HAS_SHOWN_GUIDE));
    }

    private void initToolBarItemView(Context context) {
        mToolBarItemView = new ToolBarItemView(context);
        mToolBarItemView.setIcon(R.drawable.bg_tea_live_tool_invite)
                .setTitle(R.string.tea_live_invite);
        // The dialog opens before the status request starts, so for mobile logins the description
        // text changes after the dialog is already shown. The event carries the inverse of the
        // view's current selected state.
        mToolBarItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                LiveEventMgr.getInstance().notify("event_tea_live_invite_status", !v.isSelected());
                showInviteSelector();
                if (KernelUtil.isMobileLogin()) {
                    getPrivateInfo();
                }

                mGuideView.setVisibility(View.GONE);

                LiveReport.invite(mContext, LiveReport.getLiveMode(mRoomInfo));

            }
        });
    }

    /**
     * The guide starts hidden, and a tap on it hides it again.
     */
    private void initGuideView(View rootView) {
        mGuideView = rootView.findViewById(R.id.layout_invite_guide);
        mGuideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mGuideView.setVisibility(View.GONE);
            }
        });
        mGuideView.setVisibility(View.GONE);
    }

    /**
     * The flag is stored before the guide is shown, so the guide appears at most once per stored
     * preferences, even if the user never taps it. The guide is then anchored to the toolbar
     * button.
     */
    public void showGuideIfNeed() {
        if (!hasShownGuideView() && mToolBarItemView != null) {
            SharePreferenceUtils.set(AppRunTime.getApplicationContext(), KEY_HAS_SHOWN_GUIDE, "true");
            mGuideView.setVisibility(View.VISIBLE);
            mGuideView.setAnchorPosition(mToolBarItemView);
        }
    }

    /**
     * Only the two keys below are handled; the page id is not checked.
     */
    @Override
    public void onLiveEvent(String pageId, String eventKey, Object arg) {
        switch (eventKey) {
            case "ev_tea_live_class_begin":
                onClassBeginEvent(arg);
                break;
            case "ev_tea_live_other_teacher_class_over":
                onOtherTeacherClassOver();
                break;
            default:
                break;
        }

    }
}
