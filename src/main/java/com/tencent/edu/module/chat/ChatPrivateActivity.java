/*
 * Screen for a private chat. onCreate sets the layout, reports an exposure and calls init. init
 * turns the intent parameters into a ChatRoomEntity, builds ChatPrivateView on the decor view, and
 * can attach a course card. onDestroy releases the view. A new intent delivered to a running
 * instance closes it and relaunches it with that intent.
 */
package com.tencent.edu.module.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.chat.model.entity.ChatCourseInfo;
import com.tencent.edu.module.chat.model.entity.ChatRoomEntity;
import com.tencent.edu.module.chat.presenter.ChatReport;
import com.tencent.edu.module.chat.view.ChatPrivateView;
import com.tencent.edutea.R;

public class ChatPrivateActivity extends BaseActivity {
    private ChatPrivateView mChatPrivateView;
    private static final String TAG = "ChatPrivate";

    private void init() {
        ChatExtraInfo extraInfo = ChatExtraInfo.parseParams(getIntent());
        if (extraInfo == null) {
            finish();
            return;
        }
        ChatRoomEntity chatRoomEntity = new ChatRoomEntity();
        chatRoomEntity.mRoomId = extraInfo.mRoomId;
        chatRoomEntity.mAgencyId = extraInfo.mAid;
        chatRoomEntity.mChatCid = extraInfo.mChatCid;

        // At least one of room id, agency id or chat cid must be present. An intent carrying only
        // cid and title stops here with a toast and finishes.
        if (chatRoomEntity.mRoomId == 0 && chatRoomEntity.mAgencyId == 0 && TextUtils.isEmpty(chatRoomEntity.mChatCid)) {
            Tips.showShortToast("参数错误");
            finish();
            return;
        }
        mChatPrivateView = new ChatPrivateView(this, getWindow().getDecorView(), chatRoomEntity);

        // The course card is built only when both the course id and the title are non-empty;
        // mSource is not passed on.
        if (!TextUtils.isEmpty(extraInfo.mCid) && !TextUtils.isEmpty(extraInfo.mTitle)) {
            ChatCourseInfo chatCourseInfo = new ChatCourseInfo();
            chatCourseInfo.mType = extraInfo.mType;
            chatCourseInfo.mId = extraInfo.mCid;
            chatCourseInfo.mTitle = extraInfo.mTitle;
            chatCourseInfo.mCoverUrl = extraInfo.mCoverUrl;
            chatCourseInfo.mPrice = extraInfo.mPrice;
            mChatPrivateView.setChatCourseInfo(chatCourseInfo);
        }
    }

    /**
     * Opens the screen through the URI built by getUriString rather than an explicit Intent; a
     * null argument does nothing.
     */
    public static void startActivity(ChatExtraInfo extraInfo) {
        if (extraInfo != null) {
            String uri = extraInfo.getUriString();
            LocalUri.jumpToEduUri(uri);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_private);
        ChatReport.exposureChat();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is null when init returned early, so this check prevents a crash on destroy.
        if (mChatPrivateView != null) {
            mChatPrivateView.uninit();
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        LogUtils.i(TAG, "onNewIntent.....");
        // The intent is acted on only when IntentUtil.isSafeUnparcelBundle accepts it; otherwise
        // the current screen stays as it is.
        if (!IntentUtil.isSafeUnparcelBundle(intent)) {
            return;
        }
        finish();
        // The relaunch runs 100 ms after finish() on the UI thread. It starts from the application
        // context, which needs FLAG_ACTIVITY_NEW_TASK because it is not an Activity. Any exception
        // from startActivity is printed and dropped.
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    AppRunTime.getInstance().getApplication().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 100);
    }
}
