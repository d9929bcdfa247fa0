package com.tencent.edu.module.chat.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.module.chat.model.entity.ChatCourseInfo;
import com.tencent.edu.module.chat.model.entity.ChatRoomEntity;
import com.tencent.edu.module.chat.presenter.ChatPrivateAdapter;
import com.tencent.edu.module.chat.presenter.ChatPrivatePresenter;
import com.tencent.edutea.R;

import android.widget.ImageView;

/**
 * The private chat screen: title bar with the shield switch, the message list (older pages load
 * when it is scrolled to its top), the new-message tip, a course card that can be sent, and the
 * input bar (ChatXPanelView).
 */
public class ChatPrivateView implements IChatPrivateView, ChatXPanelView.ChatXPanelViewCallback, View.OnClickListener {
    private final Activity mActivity;
    private final View mRootView;
    private final ChatPrivatePresenter mPresenter;
    private final ChatXPanelView mXPanelView;

    private TextView mTitleTxt;
    private TextView mShieldTxt;
    private ListView mListView;
    private TextView mUnreadTipsTxt;
    private LoadingPageLayoutView mLoadingPageView;
    private View mCourseLayout;

    private ChatCourseInfo mChatCourseInfo;
    private boolean mIsShield;
    private boolean mIsLoading;
    private boolean mIsLoadEnd;

    public ChatPrivateView(Activity activity, View rootView, ChatRoomEntity roomEntity) {
        mActivity = activity;
        mRootView = rootView;
        initView();
        mXPanelView = new ChatXPanelView(activity, rootView, this);
        mPresenter = new ChatPrivatePresenter(activity, this, roomEntity);
        loadMsgList();
    }

    private void initView() {
        mRootView.findViewById(R.id.chat_private_back_btn).setOnClickListener(this);
        mTitleTxt = (TextView) mRootView.findViewById(R.id.chat_private_title_txt);
        mShieldTxt = (TextView) mRootView.findViewById(R.id.chat_private_shield_txt);
        mShieldTxt.setOnClickListener(this);
        mUnreadTipsTxt = (TextView) mRootView.findViewById(R.id.chat_private_unread_tips_txt);
        mUnreadTipsTxt.setOnClickListener(this);
        mListView = (ListView) mRootView.findViewById(R.id.chat_private_listview);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A scroll by the user that stops at the top loads the page before.
                if (scrollState == SCROLL_STATE_IDLE && view.getFirstVisiblePosition() == 0 && view.getCount() > 0) {
                    loadMsgList();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Reaching the bottom clears the new-message tip.
                if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                    mUnreadTipsTxt.setVisibility(View.GONE);
                }
            }
        });
        mLoadingPageView = (LoadingPageLayoutView) mRootView.findViewById(R.id.chat_private_loading_page);
        mLoadingPageView.setOnReloadClickListener(new LoadingPageLayoutView.OnReloadListener() {
            @Override
            public void onNeedReload() {
                loadMsgList();
            }
        });
        mCourseLayout = mRootView.findViewById(R.id.chat_private_course_layout);
        mRootView.findViewById(R.id.chat_private_course_send_btn).setOnClickListener(this);
    }

    private void loadMsgList() {
        if (mIsLoading || mIsLoadEnd) {
            return;
        }
        mIsLoading = true;
        if (mListView.getCount() == 0) {
            mLoadingPageView.setPageState(LoadingPageLayoutView.PageState.Loading);
        }
        mPresenter.loadMsgList();
    }

    /**
     * Shows a course card above the input bar; its button sends it into the chat once.
     */
    public void setChatCourseInfo(ChatCourseInfo info) {
        mChatCourseInfo = info;
        if (info == null) {
            mCourseLayout.setVisibility(View.GONE);
            return;
        }
        ((TextView) mRootView.findViewById(R.id.chat_private_course_title_txt)).setText(info.mTitle);
        ((TextView) mRootView.findViewById(R.id.chat_private_course_price_txt))
                .setText(info.mPrice == 0 ? "免费" : String.format("¥%.2f", info.mPrice / 100.0));
        if (!TextUtils.isEmpty(info.mCoverUrl)) {
            ImageLoader.getInstance().displayImage(info.mCoverUrl,
                    (ImageView) mRootView.findViewById(R.id.chat_private_course_cover_imgv));
        }
        mCourseLayout.setVisibility(View.VISIBLE);
    }

    public void uninit() {
        mXPanelView.resetPortraitInputZone();
        mPresenter.unInit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_private_back_btn:
                mActivity.finish();
                break;
            case R.id.chat_private_shield_txt:
                clickShield();
                break;
            case R.id.chat_private_unread_tips_txt:
                setSelectListViewBottom();
                break;
            case R.id.chat_private_course_send_btn:
                if (mChatCourseInfo != null) {
                    mPresenter.sendCourseMsg(mChatCourseInfo);
                    setChatCourseInfo(null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void sendMsg(EditText editText) {
        String msg = editText.getText().toString();
        if (TextUtils.isEmpty(msg.trim())) {
            return;
        }
        mPresenter.dealInputMsg(msg);
        editText.setText(null);
    }

    @Override
    public void choosePicture() {
        mPresenter.openPicture();
    }

    @Override
    public void clickInputEdit() {
        setSelectListViewBottom();
    }

    @Override
    public void clickShield() {
        mPresenter.shield(!mIsShield);
    }

    @Override
    public void setListView(ChatPrivateAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    @Override
    public void showListView() {
        mIsLoading = false;
        mLoadingPageView.setPageState(LoadingPageLayoutView.PageState.Invisible);
        mListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFailView(int errorCode, String errorMsg) {
        mIsLoading = false;
        mListView.setVisibility(View.GONE);
        mLoadingPageView.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
    }

    @Override
    public void setTitleView(String title) {
        mTitleTxt.setText(title);
    }

    @Override
    public void updateShieldView(boolean isShield) {
        mIsShield = isShield;
        mShieldTxt.setText(isShield ? R.string.chat_private_unshield : R.string.chat_private_shield);
    }

    @Override
    public void setListViewDisMode() {
        mIsLoadEnd = true;
    }

    @Override
    public void setListViewSelection(int position) {
        mListView.setSelection(position);
    }

    @Override
    public void setSelectListViewBottom() {
        mUnreadTipsTxt.setVisibility(View.GONE);
        mListView.post(new Runnable() {
            @Override
            public void run() {
                mListView.setSelection(mListView.getCount() - 1);
            }
        });
    }

    @Override
    public void updateUnreadTipsIfNeed() {
        if (mListView.getLastVisiblePosition() < mListView.getCount() - 1) {
            mUnreadTipsTxt.setVisibility(View.VISIBLE);
        }
    }
}
