/*
 * Builds and runs the full-screen landscape classroom screen. It inflates the layout, wires the
 * top and bottom bar buttons, and sets up the chat list, the message input bar and the emoticon
 * panel container. Back, fullscreen, flower, teacher and share clicks go straight to the owning
 * activity. The comment, chat and settings buttons are handled here. The presenter must be set
 * before initLandscapeLayout, because the chat list takes its adapter from it and sending goes
 * through it. The bars fade in and out with shared alpha animations and hide themselves 5 seconds
 * after being shown. The input zone state (keyboard and emoticon flags) is collapsed through
 * resetLandscapeInputZone from several paths: the back key, a tap on the chat list, keyboard
 * close, a panel switch to 0 and a tap on the video.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.audiovideo.report.EduAVActionReport;
import com.tencent.edu.module.audiovideo.widget.SoftKeyboardStateHelper.SoftKeyboardStateListener;
import com.tencent.edu.module.coursemsg.misc.MsgTextBuilder;
import com.tencent.edu.module.coursemsg.misc.MsgTextUtils;
import com.tencent.edu.module.coursemsg.widget.ChatListView;
import com.tencent.edu.module.emotionpanel.EmoticonInfo;
import com.tencent.edu.module.emotionpanel.SystemAndEmojiEmoticonInfo;
import com.tencent.edu.module.emotionpanel.SystemEmoticonInfo;
import com.tencent.edu.module.emotionpanel.SystemEmoticonPanel;
import com.tencent.edu.module.emotionpanel.XPanelContainer;
import com.tencent.edu.module.emotionpanel.XPanelContainer.PanelCallback;
import com.tencent.edu.module.utils.InputMethodMgr;
import com.tencent.edu.module.vodplayer.widget.DefinitionSelectDlg;
import com.tencent.edutea.R;

/**
 * Keeps references to every landscape view, so each public method assumes initLandscapeLayout has
 * already run, except the ones that null-check.
 */
public class ClassroomLandscape {
    private static final String TAG = "ClassroomLandscape";

    /**
     * The activity is both the layout inflater source and the OnClickListener for several bar
     * buttons.
     */
    private ClassroomActivity mContext;
    /**
     * Supplies the chat adapter, message sending and the speech-restriction checks; it stays null
     * until setPresenter is called.
     */
    private LivePresenter mPresenter;

    // 全屏视图的view对象

    private FrameLayout mLandscapeContainer;
    private View mLandscapeBottomBar;
    private View mLandscapeActionBar;
    private ChatListView mLandscapeChatListView;
    private TextView mLandscapeForbidTipsView;
    private TextView mLandscapeOnlineNumberTextView;
    private ImageButton mLandscapeChatBtn;
    private XPanelContainer mLandscapeChatMsgContainer;

    // keyboard and input
    private boolean mIsKeyboardShowing;
    /**
     * True while the emoticon panel is the chosen input mode; it decides whether a keyboard close
     * collapses the input zone.
     */
    private boolean mIsEmotionPanelShowing;
    private SystemEmoticonPanel mLandscapeEmoPanel;
    private ImageButton mLandscapeCommentBtn;
    private ImageButton mLandscapeFlowersBtn;
    private ImageButton mLandscapeEmoBtn;
    private Button mLandscapeMsgSendBtn;

    private EditText mLandscapeInputMsgEdit;
    private View mLandscapeInputLinearLayout;
    private ImageButton mLandscapeTeacherBtn;

    private ImageButton mLandscapeShareBtn;
    private View mLandscapeRootLayout;
    private FrameLayout mLandscapeVideoContainer;

    private FrameLayout mPlayerTipsContainer;

    private ImageButton mSettingBtn;
    private DefinitionSelectDlg mSettingsDlg;
    /**
     * Delay in milliseconds before the bars auto-hide.
     */
    private static final long LANDSCAPE_DISMISS_TIME = 5000;
    /**
     * One animation instance is started on both bars at once, so both fade together; listeners and
     * the 300 ms duration are attached in initAnimation.
     */
    private Animation mShowActionAnim = new AlphaAnimation(0.0f, 1.0f);
    private Animation mHiddenActionAnim = new AlphaAnimation(1.0f, 0.0f);
    /**
     * 5S后隐藏顶部和底部栏
     */
    private Handler mHideLandscapeBarHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateLandscapeBarVisibility(false, true);
        }
    };

    public ClassroomLandscape(ClassroomActivity context) {
        mContext = context;
    }

    /**
     * 5s后隐藏bar
     */
    private void autoDismissPlayerBar() {
        // Removing the pending message first restarts the countdown instead of stacking timers:
        // shown at 0 s and again at 3 s, the bars hide at 8 s, not 5 s.
        mHideLandscapeBarHandler.removeMessages(0);
        mHideLandscapeBarHandler.sendEmptyMessageDelayed(0, LANDSCAPE_DISMISS_TIME);
    }

    private void initAnimation() {
        mShowActionAnim.setDuration(300);
        mHiddenActionAnim.setDuration(300);
        // Setting VISIBLE at start is what lets the fade-in be seen; doing it again at end keeps
        // the state final.
        mShowActionAnim.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                initAnimationInternal(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                initAnimationInternal(true);
            }
        });

        // The hide listener sets both bars GONE at the start and at the end of the fade.
        mHiddenActionAnim.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                initAnimationInternal(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                initAnimationInternal(false);
            }
        });
    }

    /**
     * 动画辅助函数
     *
     * @param show 是否显示
     */
    private void initAnimationInternal(boolean show) {
        // The action bar and the bottom bar always share one visibility.
        if (show) {
            mLandscapeActionBar.setVisibility(View.VISIBLE);
            mLandscapeBottomBar.setVisibility(View.VISIBLE);
        } else {
            mLandscapeActionBar.setVisibility(View.GONE);
            mLandscapeBottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化聊天列表
     */
    private void initLandscapeChatListView() {
        mLandscapeChatListView = (ChatListView) mLandscapeRootLayout.findViewById(R.id.chatmsg_listview);
        mLandscapeChatListView.setVisibility(View.GONE);
        // Stack-from-bottom plus always-scroll transcript mode keep the newest message pinned at
        // the bottom as the adapter grows.
        mLandscapeChatListView.setStackFromBottom(true);
        mLandscapeChatListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        mLandscapeChatListView.setAdapter(mPresenter.mChatAdapter);
        // Returning true for ACTION_MOVE swallows drags, so a finger cannot scroll the list.
        // ACTION_UP collapses the input zone. Returning false for other events lets them reach the
        // list normally.
        mLandscapeChatListView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    return true;
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    resetLandscapeInputZone();
                }

                return false;
            }
        });

        mLandscapeChatListView.setOnScrollListener(new OnScrollListener() {
            // Holds the time a fling started; 0 means no fling is in progress.
            long currentTime = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_IDLE: {
                        // Logs how long a fling took to settle, for example a fling at 1000 ms
                        // going idle at 1350 ms logs 350. Reaching idle without a fling logs 0.
                        long timeDiff = currentTime == 0 ? 0 : System.currentTimeMillis() - currentTime;
                        LogUtils.d("MsgListScroll", "scroll time:" + timeDiff);
                        currentTime = 0;
                        break;
                    }
                    case OnScrollListener.SCROLL_STATE_FLING: {
                        currentTime = System.currentTimeMillis();
                        break;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // A first row whose top is above the list edge, so that it is only partly shown,
                // is set GONE, so rows are either fully shown or absent.
                if (mLandscapeChatListView.getChildCount() > 0 && mLandscapeChatListView.getChildAt(0) != null) {
                    View v = mLandscapeChatListView.getChildAt(0);
                    if (v.getTop() < 0) {
                        // 确保View在全显示或者消失，不能半显示
                        LogUtils.d(TAG, String.format("firstVisibleItem not fullshow, top=%d", v.getTop()));
                        v.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 初始化面板切换的容器
     */
    private void initLandscapeChatMsgContainer() {
        mLandscapeChatMsgContainer = (XPanelContainer) mLandscapeRootLayout.findViewById(R.id.chat_msg_container);
        mLandscapeChatMsgContainer.setOnPanelChangeListener(new PanelCallback() {
            // The container asks for panels by type; only type 2 builds the emoticon panel, and
            // its creation time is logged. Other types get null.
            public View onCreatePanel(int type) {
                switch (type) {
                    case 2: {
                        long mEmoCreateStartTime = System.currentTimeMillis();
                        mLandscapeEmoPanel = new SystemEmoticonPanel(mContext, mLandscapeEmotionPanelCallBack);
                        long createEmoPanelTime = System.currentTimeMillis() - mEmoCreateStartTime;
                        LogUtils.d("MsgEmoPanel", "MsgEmoPanel create time:" + createEmoPanelTime);
                        return mLandscapeEmoPanel;
                    }
                }
                return null;
            }

            @Override
            public void onPanelChanged(int oldPanel, int newPanel) {
                // Panel 0 means no panel is showing, so the whole input zone is collapsed.
                if (newPanel == 0) {
                    resetLandscapeInputZone();
                }
            }
        });

        // Links the container to the edit text; mLandscapeInputMsgEdit must already exist, which
        // is why initLandscapeInputLayout runs first.
        mLandscapeChatMsgContainer.bindInputer(mLandscapeInputMsgEdit);
    }

    /**
     * 重置面板切换容器，用于隐藏表情面板等
     */
    public void resetLandscapeInputZone() {
        // Clears both flags, hides the keyboard and every panel, restores the unselected face
        // icon, then hides the input bar and the panel container. It is safe to call repeatedly.
        mIsEmotionPanelShowing = false;
        mIsKeyboardShowing = false;
        InputMethodMgr.forceToHideSoftInput(mLandscapeInputMsgEdit, mContext);
        mLandscapeChatMsgContainer.hideAllPanel();
        mLandscapeEmoBtn.setImageDrawable(AppRunTime.getInstance().getApplication().getResources().getDrawable(R.drawable.face_choose_drawable));
        mLandscapeInputLinearLayout.setVisibility(View.GONE);
        mLandscapeChatMsgContainer.setVisibility(View.GONE);
    }

    /**
     * 初始化输入框布局
     */
    private void initLandscapeInputLayout() {
        mLandscapeInputLinearLayout = mLandscapeRootLayout.findViewById(R.id.layout_classroom_inputbar);
        mLandscapeForbidTipsView = (TextView) mLandscapeInputLinearLayout.findViewById(R.id.forbid_mode_tips_view);
        mLandscapeMsgSendBtn = (Button) mLandscapeInputLinearLayout.findViewById(R.id.send_btn);
        mLandscapeMsgSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMsg();
            }
        });
        mLandscapeEmoBtn = (ImageButton) mLandscapeInputLinearLayout.findViewById(R.id.face_btn);
        mLandscapeEmoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the emoticon flag and swaps the face icon. When opening, the keyboard is
                // hidden before panel 2 is shown. When closing, panel 2 is hidden and the
                // container switches to panel 1.
                int imageRes;
                if (mIsEmotionPanelShowing) {
                    mIsEmotionPanelShowing = false;
                    imageRes = R.drawable.face_choose_drawable;
                } else {
                    mIsEmotionPanelShowing = true;
                    imageRes = R.drawable.face_choosed_drawable;
                }
                mLandscapeEmoBtn.setImageDrawable(AppRunTime.getInstance().getApplication().getResources().getDrawable(imageRes));
                if (mIsEmotionPanelShowing) {
                    InputMethodMgr.forceToHideSoftInput(mLandscapeInputMsgEdit, mContext);
                    mLandscapeChatMsgContainer.showExternalPanel(2);
                } else {
                    mLandscapeChatMsgContainer.hideExternalPanel(2);
                    mLandscapeChatMsgContainer.showExternalPanel(1);
                }

                EduAVActionReport.clickReport("courseplay_fullscreen_emotion", mContext.getRequestInfo());
            }
        });
        mLandscapeInputMsgEdit = (EditText) mLandscapeInputLinearLayout.findViewById(R.id.input_text);
        mLandscapeInputMsgEdit.setEditableFactory(MsgTextBuilder.SYS_EMOCTATION_FACORY);
        // No-fullscreen keeps the landscape video visible behind the IME, and the send action
        // makes the IME's action key report IME_ACTION_SEND, which the editor listener below
        // handles.
        mLandscapeInputMsgEdit.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_SEND);
        mLandscapeInputMsgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the text field while the emoticon panel is open closes that panel and
                // resets the icon, so typing takes over.
                if (mIsEmotionPanelShowing) {
                    mLandscapeChatMsgContainer.hideExternalPanel(2);
                    mIsEmotionPanelShowing = false;
                    mLandscapeEmoBtn.setImageDrawable(AppRunTime.getInstance().getApplication().getResources().getDrawable(R.drawable.face_choose_drawable));
                }
            }
        });
        mLandscapeInputMsgEdit.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Reports only on ACTION_DOWN; returning false leaves cursor placement and focus
                // to the EditText.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    EduAVActionReport.clickReport("courseplay_vertical_inputbox", mContext.getRequestInfo());
                }
                return false;
            }
        });
        mLandscapeInputMsgEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the send action is consumed; any other IME action falls through to default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendMsg();
                    handled = true;
                }
                return handled;
            }
        });
        mLandscapeInputMsgEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // While the input bar is visible, the back key only collapses the input zone and
                // is consumed, so it does not reach the activity.
                if (isInputLayoutVisible() && keyCode == KeyEvent.KEYCODE_BACK) {
                    resetLandscapeInputZone();
                    return true;
                }
                return false;
            }
        });
        // Watches the root layout to learn when the soft keyboard opens or closes.
        SoftKeyboardStateHelper helper = new SoftKeyboardStateHelper(mLandscapeRootLayout);
        helper.addSoftKeyboardStateListener(new SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int approximatelyKeybaordHeight) {
                // When the keyboard opens over an open emoticon panel, panel 2 is hidden so the
                // two do not stack.
                mIsKeyboardShowing = true;
                if (mIsEmotionPanelShowing) {
                    mLandscapeChatMsgContainer.hideExternalPanel(2);
                }
            }

            @Override
            public void onSoftKeyboardClosed() {
                // Hiding the keyboard to open the emoticon panel also fires this callback, so the
                // zone is collapsed only when the emoticon panel was not the reason for the close.
                mIsKeyboardShowing = false;
                if (!mIsEmotionPanelShowing) {
                    resetLandscapeInputZone();
                }
            }
        });
    }

    private void showSettingDlg() {
        // Any dialog still showing is dismissed first, and a new dialog is created on every call,
        // so at most one is visible.
        if (mSettingsDlg != null && mSettingsDlg.isShowing()) {
            mSettingsDlg.dismiss();
        }
        mSettingsDlg = new DefinitionSelectDlg(mContext, R.style.Dialog_HalfFullscreen);
        mSettingsDlg.show();
    }

    /**
     * Does nothing if the dialog was never created or is already closed.
     */
    public void hideSettingDlgIfNeed() {
        if (mSettingsDlg != null && mSettingsDlg.isShowing()) {
            mSettingsDlg.dismiss();
        }
    }

    /**
     * 初始化横屏布局
     */
    public View initLandscapeLayout() {
        // Inflated with no parent; the caller attaches the returned root view.
        mLandscapeRootLayout = mContext.getLayoutInflater().inflate(R.layout.layout_classroom_landscape, null);
        mLandscapeContainer = (FrameLayout) mLandscapeRootLayout.findViewById(R.id.classroom_landscape_container);
        mLandscapeVideoContainer = (FrameLayout) mLandscapeRootLayout.findViewById(R.id.classroom_video_container_landscape);
        mLandscapeActionBar = mLandscapeContainer.findViewById(R.id.layout_clssroom_landscape_actionbar);
        // Back and fullscreen clicks are handled by the activity.
        mLandscapeActionBar.findViewById(R.id.classroom_action_back_btn).setOnClickListener(mContext);
        mLandscapeOnlineNumberTextView = (TextView) mLandscapeActionBar.findViewById(R.id.classroom_people_number);
        mLandscapeBottomBar = mLandscapeContainer.findViewById(R.id.layout_classroom_landscape_bottombar);
        mLandscapeBottomBar.findViewById(R.id.classroom_action_fullscreen).setOnClickListener(mContext);

        // 全屏视图，发言按钮,鲜花按钮，老师按钮，分享按钮，聊天按钮
        mLandscapeCommentBtn = (ImageButton) mLandscapeBottomBar.findViewById(R.id.classroom_action_comment);
        mLandscapeCommentBtn.setOnClickListener(mLandscapeActionCommentListener);
        mLandscapeFlowersBtn = (ImageButton) mLandscapeBottomBar.findViewById(R.id.classroom_action_flower);
        mLandscapeFlowersBtn.setOnClickListener(mContext);
        mLandscapeTeacherBtn = (ImageButton) mLandscapeBottomBar.findViewById(R.id.classroom_action_teacher);
        mLandscapeTeacherBtn.setOnClickListener(mContext);
        mLandscapeShareBtn = (ImageButton) mLandscapeBottomBar.findViewById(R.id.classroom_action_share);
        mLandscapeShareBtn.setOnClickListener(mContext);
        mLandscapeChatBtn = (ImageButton) mLandscapeBottomBar.findViewById(R.id.classroom_action_chat);
        mLandscapeChatBtn.setOnClickListener(mLandscapeChatListener);

        mSettingBtn = (ImageButton) mLandscapeActionBar.findViewById(R.id.classroom_action_setting);
        mSettingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSettingDlg();
            }
        });

        mPlayerTipsContainer = (FrameLayout) mLandscapeRootLayout.findViewById(R.id.classroom_tips_container);
        // Order matters: the input layout must exist before the container binds to its edit text,
        // and the chat list needs the presenter's adapter.
        initAnimation();
        initLandscapeInputLayout();
        initLandscapeChatMsgContainer();
        initLandscapeChatListView();
        return mLandscapeRootLayout;
    }

    private void showPlayerTips() {
    }

    /**
     * 输入栏是否可见
     */
    public boolean isInputLayoutVisible() {
        // The null check makes this callable before the layout is initialized, returning false.
        return mLandscapeInputLinearLayout != null && mLandscapeInputLinearLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * 发送消息
     */
    private void sendMsg() {
        // The presenter reads the text from the edit field; only a true result, meaning it sent,
        // scrolls the list to the newest message.
        if (mPresenter.sendMsg(mLandscapeInputMsgEdit)) {
            smoothToBottom();
        }
    }

    /**
     * 横屏协作聊天框
     */
    private OnClickListener mLandscapeChatListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each tap toggles the chat list and reports the tap.
            switchChatListviewVisibility();
            EduAVActionReport.reportHorizen(v.getContext(), "1");
        }
    };

    /**
     * 横屏协作评论按钮
     */
    private OnClickListener mLandscapeActionCommentListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            // The tap is always reported, then checked in order: an entry-time speech limit,
            // forbidden speech, then a pending apply dialog. The first one that applies shows a
            // toast and stops, so the input bar opens only when all of them pass.
            EduAVActionReport.report(mContext, "chat", false, null);
            if (mPresenter.isForbidSpeechByEntryRoom()) {
                Tips.showShortToast("发言还需等待" + mPresenter.getEntryLimitTimeToast());
                return;
            }
            if (mPresenter.isForbidSpeech()) {
                Tips.showShortToast(R.string.forbid_single_mode);
                return;
            }
            if (mContext.needShowApplyDialog()) {
                showApplyToast();
                return;
            }
            if (mLandscapeChatMsgContainer != null) {
                // The bottom bar becomes INVISIBLE rather than GONE, so it keeps its space while
                // the input bar and panel container are shown, and the keyboard is forced open.
                mLandscapeBottomBar.setVisibility(View.INVISIBLE);
                mLandscapeInputLinearLayout.setVisibility(View.VISIBLE);
                mLandscapeChatMsgContainer.setVisibility(View.VISIBLE);
                InputMethodMgr.forceToShowSoftInput(mLandscapeInputMsgEdit, mContext);

                EduAVActionReport.clickReport("courseplay_fullscreen_inputbox", mContext.getRequestInfo());

            }
        }
    };

    /**
     * Shows the toast telling the user to apply before chatting.
     */
    public void showApplyToast() {
        Tips.showShortToast(R.string.classroom_chat_apply);
    }

    /**
     * 关闭消息列表
     */
    public void switchChatListviewVisibility() {
        // The chat button background shows what the next tap will do: the open icon while the list
        // is hidden, the close icon while it shows.
        if (mLandscapeChatListView.getVisibility() == View.VISIBLE) {
            mLandscapeChatListView.setVisibility(View.GONE);
            mLandscapeChatBtn.setBackgroundResource(R.drawable.classroom_landscape_chat_open);
            EduAVActionReport.clickReport("courseplay_fullscreen_foldtext", mContext.getRequestInfo());
        } else {
            mLandscapeChatListView.setVisibility(View.VISIBLE);
            mLandscapeChatBtn.setBackgroundResource(R.drawable.classroom_landscape_chat_close);
            EduAVActionReport.clickReport("courseplay_fullscreen_opentext", mContext.getRequestInfo());
        }
    }

    /**
     * Hides the chat list and disables the comment, teacher, flower and chat buttons; share and
     * settings stay enabled, and this class has no method that re-enables them.
     */
    public void forbidLandscapeClassroomInteraction() {
        //横屏下禁用聊天列表的信息接收
        mLandscapeChatListView.setVisibility(View.GONE);
        // 屏蔽按钮
        mLandscapeCommentBtn.setEnabled(false);
        mLandscapeTeacherBtn.setEnabled(false);
        mLandscapeFlowersBtn.setEnabled(false);
        mLandscapeChatBtn.setEnabled(false);
    }

    private SystemEmoticonPanel.CallBack mLandscapeEmotionPanelCallBack = new SystemEmoticonPanel.CallBack() {
        @Override
        public void send() {

        }

        @Override
        public void delete() {
            // With the cursor at 0 there is nothing before it. getOffsetBefore steps back one
            // whole character, treating a surrogate pair or replacement span as a unit, so an
            // emoticon is removed in one press: cursor 5 after a two-char unit gives 3, deleting 3
            // to 5.
            if (mLandscapeInputMsgEdit.getSelectionStart() == 0) {
                return;
            }
            try {
                Editable editable = mLandscapeInputMsgEdit.getText();
                int selection = mLandscapeInputMsgEdit.getSelectionStart();
                int prevSelection = TextUtils.getOffsetBefore(mLandscapeInputMsgEdit.getText(), selection);
                if (selection != prevSelection) {
                    editable.delete(Math.min(selection, prevSelection), Math.max(selection, prevSelection));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean onLongClick(EmoticonInfo emoticonInfo) {
            return false;
        }

        @Override
        public void onShowPopup(EmoticonInfo itemInfo, EmoticonInfo beforeItem, Drawable icon) {

        }

        @Override
        public void onHidePopup(EmoticonInfo icon) {

        }

        @Override
        public void send(EmoticonInfo emoticon) {
            // System emoticons replace the current selection with their code string; a negative
            // selection, as when the field has no cursor, or a reversed one is ignored.
            if (emoticon instanceof SystemEmoticonInfo) {
                int start = mLandscapeInputMsgEdit.getSelectionStart();
                int end = mLandscapeInputMsgEdit.getSelectionEnd();
                if (start < 0 || end < 0 || end < start) {
                    return;
                }
                SystemEmoticonInfo sei = (SystemEmoticonInfo) emoticon;
                mLandscapeInputMsgEdit.getEditableText().replace(start, end, MsgTextUtils.getSysEmotcationString(sei.code));
            } else if (emoticon instanceof SystemAndEmojiEmoticonInfo) {
                SystemAndEmojiEmoticonInfo sei = (SystemAndEmojiEmoticonInfo) emoticon;
                int start = mLandscapeInputMsgEdit.getSelectionStart();
                int end = mLandscapeInputMsgEdit.getSelectionEnd();
                int type = sei.emotionType;
                int code = sei.code;
                if (start < 0 || end < 0 || end < start) {
                    return;
                }

                // Type 2 entries with code -1 insert nothing. Type 1 inserts the system-emoticon
                // string, any other type inserts the emoji string.
                if ((type == 2) && (code == -1)) {
                    return;
                }

                String str = (type == 1) ? MsgTextUtils.getSysEmotcationString(code) : MsgTextUtils.getEmojiString(code);
                mLandscapeInputMsgEdit.getEditableText().replace(start, end, str);
                // Focus is requested so the cursor stays in the field after insertion from the
                // panel.
                mLandscapeInputMsgEdit.requestFocus();
            }
        }
    };

    /**
     * 点击视频容器是全屏状态下响应
     */
    public boolean singleTapVideoContainer() {
        // A tap toggles the bars and always collapses the input zone; it returns whether the bars
        // were visible before the tap.
        boolean actionBarIsVisible = (mLandscapeActionBar.getVisibility() == View.VISIBLE);
        updateLandscapeBarVisibility(!actionBarIsVisible, true);
        resetLandscapeInputZone();
        return actionBarIsVisible;
    }

    /**
     * 全屏状态下的bar显示隐藏，如果有动画，则显示\隐藏动画
     *
     * @param isVisible 可见
     * @param acnimate  是否需要动画
     */
    public void updateLandscapeBarVisibility(boolean isVisible, boolean acnimate) {
        // With animation, the listeners set visibility at the animation's start and end; without
        // it, visibility is set at once. Showing in either mode restarts the 5 second auto-hide.
        if (acnimate) {
            mLandscapeActionBar.startAnimation(isVisible ? mShowActionAnim : mHiddenActionAnim);
            mLandscapeBottomBar.startAnimation(isVisible ? mShowActionAnim : mHiddenActionAnim);
        } else {
            mLandscapeActionBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            mLandscapeBottomBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
        if (isVisible) {
            autoDismissPlayerBar();
        }
    }

    /**
     * Returns the frame the landscape video view is placed into.
     */
    public ViewGroup getLandscapeVideoContainer() {
        return mLandscapeVideoContainer;
    }

    /**
     * 更新横屏界面
     *
     * @param forbidMode 禁言状态
     */
    public void switchLandscapeForbidModelInternal(boolean forbidMode, String forbidTips) {
        // In forbid mode the tips replace the text field, the emoticon button is disabled and any
        // typed text is cleared; leaving forbid mode restores the field but keeps the tip text.
        mLandscapeForbidTipsView.setText(forbidTips);
        mLandscapeForbidTipsView.setVisibility(forbidMode ? View.VISIBLE : View.GONE);
        mLandscapeInputMsgEdit.setVisibility(forbidMode ? View.GONE : View.VISIBLE);

        mLandscapeEmoBtn.setEnabled(!forbidMode);
        if (forbidMode) {
            mLandscapeInputMsgEdit.setText(null);
        }
    }

    /**
     * 获取全局容器
     */
    public FrameLayout getLandscapeContainer() {
        // Returns the landscape container that holds both bars.
        return mLandscapeContainer;
    }

    /**
     * 滑动到底部
     */
    private void smoothToBottom() {
        // Scrolls to the last adapter index; with an empty adapter that index is -1.
        mLandscapeChatListView.smoothScrollToPosition(mLandscapeChatListView.getAdapter().getCount() - 1);
    }

    /**
     * 设置数据中心对象，全局使用
     *
     * @param presenter
     */
    public void setPresenter(LivePresenter presenter) {
        // Must be called before initLandscapeLayout, since the chat list reads this presenter's
        // adapter during setup.
        mPresenter = presenter;
    }

    // 更新在线人数
    public void updateOnlineNumberTextView(int totalOnlineNumber) {
        if (mLandscapeOnlineNumberTextView != null) {
            // Shows the count followed by the online-members string; a count of 0 hides the view.
            // It does nothing before the layout exists.
            mLandscapeOnlineNumberTextView.setText(totalOnlineNumber + MiscUtils.getString(R.string.online_members));
            mLandscapeOnlineNumberTextView.setVisibility(totalOnlineNumber == 0 ? View.GONE : View.VISIBLE);
        }
    }

    // 显示聊天列表
    public void showChatListView() {
        // Opens the list only if it is hidden and updates the chat button icon; unlike
        // switchChatListviewVisibility it sends no report.
        if (mLandscapeChatListView != null) {
            if (mLandscapeChatListView.getVisibility() != View.VISIBLE) {
                mLandscapeChatListView.setVisibility(View.VISIBLE);
                mLandscapeChatBtn.setBackgroundResource(R.drawable.classroom_landscape_chat_close);
            }
        }
    }

    // 是否是老师专享模式
    public void updateTeacherOnly(boolean isTeacherOnly) {
        // Picks the teacher icon for the mode and then scrolls the chat list to its last item.
        int teacherImg = isTeacherOnly ? R.drawable.classroom_landscape_teacher_close : R.drawable.classroom_landscape_teacher;
        mLandscapeTeacherBtn.setBackgroundResource(teacherImg);
        smoothToBottom();
    }

}
