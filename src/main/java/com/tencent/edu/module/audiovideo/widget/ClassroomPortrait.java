/*
 * Builds and runs the portrait classroom screen: it inflates one layout, sends most button clicks
 * to the owning activity, and runs the chat input bar, the emoticon panel, the scrolling notice,
 * the apply dialog and the auto-hiding player bar itself. setPresenter must come before
 * initPortraitLayout, because building the chat list reads mPresenter.mChatAdapter and the comment
 * button's listener calls mPresenter. The input zone's state lives in three flags
 * (mPortraitIsClickedEmoBtn, mIsShowBottomBar, mIsShowNotifyTips), which resetPortraitInputZone
 * reads to put the screen back. Panel ids passed to the XPanelContainer follow the inline
 * comments: 0 no panel, 1 soft keyboard, 2 emoticons.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tencent.av.opengl.ui.GLRootView;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.audiovideo.report.EduAVActionReport;
import com.tencent.edu.module.audiovideo.session.RequestInfo;
import com.tencent.edu.module.coursemsg.misc.MsgTextBuilder;
import com.tencent.edu.module.coursemsg.misc.MsgTextUtils;
import com.tencent.edu.module.coursemsg.widget.ChatListView;
import com.tencent.edu.module.emotionpanel.EmoticonInfo;
import com.tencent.edu.module.emotionpanel.SystemAndEmojiEmoticonInfo;
import com.tencent.edu.module.emotionpanel.SystemEmoticonInfo;
import com.tencent.edu.module.emotionpanel.SystemEmoticonPanel;
import com.tencent.edu.module.emotionpanel.XPanelContainer;
import com.tencent.edu.module.exercisecard.PortraitAnswerSheetLayout;
import com.tencent.edu.module.report.CommonMonitor;
import com.tencent.edu.module.utils.InputMethodMgr;
import com.tencent.edutea.R;

import java.lang.reflect.Field;

/**
 * 课堂的竖屏界面
 */
public class ClassroomPortrait {

    private static final String TAG = ClassroomPortrait.class.getSimpleName();

    /**
     * The activity supplies the layout inflater and is also the click listener for the back,
     * fullscreen, flower, teacher, share and apply buttons.
     */
    private ClassroomActivity mContext;
    private View mPortraitRootLayout;
    private FrameLayout mPortraitContainer;

    private FrameLayout mPortraitVideoContainer;

    // 定时隐藏竖屏底部播放控制栏
    private Handler mHidePortraitBarHandler = new Handler() {
        // Every message hides the player bar with a fade; autoDismissPlayerBar is the only sender,
        // with what=0 after PORTRAIT_DISMISS_TIME.
        public void handleMessage(Message msg) {
            updatePortraitBarVisibility(false, true);
        };
    };

    private ImageButton mPortraitCommentBtn;
    private ImageButton mPortraitFlowersBtn;
    private ImageButton mPortraitTeacherBtn;
    private ImageButton mPortraitShareBtn;

    // 展示课堂人数人TextView
    private TextView mPortraitOnlineNumberTextView;

    // 竖屏底部播放控制栏
    private static final long PORTRAIT_DISMISS_TIME = 10000;
    /**
     * Both fades are shared, reused instances; initAnimation gives them a 300 ms duration and
     * listeners that set the bar's final visibility.
     */
    private Animation mShowActionAnim = new AlphaAnimation(0, 1);
    private Animation mHiddenActionAnim = new AlphaAnimation(1, 0);

    private View mPortraitActionBar;
    private View mPortraitBottomBar;
    private View mPortraitPlayerBottomBar;

    // PIP 容器
    private ClassroomTeacherInfoLayout mPipTeachLayout;
    /**
     * Public so the activity can reach the PIP render view; it is null until initPortraitLayout
     * copies it from mPipTeachLayout.
     */
    public GLRootView mPIPGLRootView;

    /**
     * Cleared when the user closes the notice or setNotifyTipsLayoutVisibility runs, and set again
     * by showNotify; resetPortraitInputZone shows the notice again only while this is true.
     */
    private boolean mIsShowNotifyTips = true;
    private View mNotifyTipsLayout;
    private TextView mNotifyTextView;
    private ImageButton mNotifyBtn;
    /**
     * Cleared only when showApplyDialog hides the bottom bar and set again by hideApplyDialog, so
     * closing the input zone does not bring the bar back over the apply dialog.
     */
    private boolean mIsShowBottomBar = true;

    /**
     * Created lazily by the first showNotify; until then a click on the notice text only restarts
     * the marquee.
     */
    private HyperLinkPresenter mHyperLinkPresenter;

    // 选项卡
    private PortraitAnswerSheetLayout mExerciseCard;

    // 聊天列表
    private ChatListView mPortraitChatListView;
    private XPanelContainer mPortraitChatMsgContainer;
    /**
     * Stays null until the container first asks onCreatePanel for panel 2.
     */
    private SystemEmoticonPanel mPortraitEmoPanel;// 表情的布局

    // 输入框布局
    private View mPortraitInputLinearLayout;
    private ImageButton mPortraitEmoBtn;
    private EditText mPortraitInputMsgEdit;
    private Button mPortraitMsgSendBtn;
    /**
     * Tracks only the emoticon button's icon state, which can differ from the panel actually
     * shown, hence the checks against getCurrentPanel.
     */
    private boolean mPortraitIsClickedEmoBtn = false; // 表情按钮是否处于选中状态
    private TextView mDisablePromptTextView;
    /**
     * Set by injectAdapter during initPortraitLayout; setRequestInfoForListViewAdapter uses it
     * without a null check.
     */
    private WrapperHeaderViewListAdapter wrapperHeaderViewListAdapter;

    // 附加整个课堂的数据处理 presenter
    private LivePresenter mPresenter;

    private View mPortraitApplyDialog;
    private TextView mPortraitApplyBtn;
    private TextView mPortraitForbidTipsView;

    /**
     * Only keeps the activity; every view field stays null until initPortraitLayout runs.
     */
    public ClassroomPortrait(ClassroomActivity context) {
        mContext = context;

    }

    /**
     * Each listener sets visibility at both start and end, so the bar's visibility ends up correct
     * even if an animation is cancelled before it ends.
     */
    private void initAnimation() {
        mShowActionAnim.setDuration(300);
        mHiddenActionAnim.setDuration(300);

        mShowActionAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                initAnimationInternal(true);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                initAnimationInternal(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mHiddenActionAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                initAnimationInternal(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                initAnimationInternal(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    private void initAnimationInternal(boolean isShow) {
        if (isShow) {
            mPortraitPlayerBottomBar.setVisibility(View.VISIBLE);
        } else {
            mPortraitPlayerBottomBar.setVisibility(View.GONE);
        }
    }

    public FrameLayout getPortraitContainer() {
        return mPortraitContainer;
    }

    public ViewGroup getPortraitVideoContainer() {
        return mPortraitVideoContainer;
    }

    /**
     * Swaps the teacher-only icon (closed variant when only the teacher is shown) and scrolls the
     * chat to its last row, since the list contents change with the filter.
     */
    public void updateTeacherOnly(boolean isTeacherOnly) {
        int iconId;
        if (isTeacherOnly) {
            iconId = R.drawable.classroom_portrait_teacher_close;
        } else {
            iconId = R.drawable.classroom_portrait_teacher;
        }
        mPortraitTeacherBtn.setBackgroundResource(iconId);
        smoothToBottom(); // 切换的时候，智能到最底部位置
    }

    void collapseTeacherInfo() {
        mPipTeachLayout.collapse();
    }

    /**
     * Does nothing if the flag is set, the info is null or the chat list is not built yet.
     * Otherwise it marks the PIP layout as having teacher info, fills in name, intro and image,
     * and asks it to show both sections using its own teacher and market flags.
     */
    public void addTeacherInfoToChatList(ClassroomUtils.TeacherInfo teacherInfo) {

        if (mIsShowedTeacherInfo || teacherInfo == null || mPortraitChatListView == null) {
            LogUtils.d(TAG, "addTeacherInfoToChatList: fail ");
            return;
        }

        setIfHasTeacherInfo(true);

        mPipTeachLayout.setTitle(teacherInfo.mName);
        mPipTeachLayout.setDescription(teacherInfo.mIntroduction);
        mPipTeachLayout.setImage(teacherInfo.mImage);
        mPipTeachLayout.showClassAndTeacherInfo(mPipTeachLayout.getIfHasTeacherInfo(), mPipTeachLayout.getIfHasClassMarket());
    }


    /**
     * Hides the chat list behind the disable prompt and disables the comment, teacher and flower
     * buttons; nothing in this class enables them again.
     */
    public void forbidPortraitClassroomInteraction() {
        mPortraitChatListView.setVisibility(View.GONE);
        mDisablePromptTextView.setVisibility(View.VISIBLE);
        mPortraitCommentBtn.setEnabled(false);
        mPortraitTeacherBtn.setEnabled(false);
        mPortraitFlowersBtn.setEnabled(false);
    }

    public void updateOnlineNumberTextViewVisibility(boolean visibility) {
        if (visibility) {
            mPortraitOnlineNumberTextView.setVisibility(View.VISIBLE);
        } else {
            mPortraitOnlineNumberTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the label from the count plus the localized suffix, for example 35 gives "35"
     * followed by online_members; a count of 0 hides the label. The null check allows calls before
     * the layout exists.
     */
    public void updateOnlineNumberTextView(int onlineNumbers) {
        if (mPortraitOnlineNumberTextView != null) {
            String people = String.valueOf(onlineNumbers);
            String classPeopleTextViewText = people + MiscUtils.getString(R.string.online_members);
            mPortraitOnlineNumberTextView.setText(classPeopleTextViewText);
            mPortraitOnlineNumberTextView.setVisibility((onlineNumbers == 0) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * With isAlpha the animation listener sets the final visibility, otherwise it is set directly.
     * Each show restarts the 10 s auto-hide timer, but a hide does not cancel a timer that is
     * already pending.
     */
    public void updatePortraitBarVisibility(boolean isShow, boolean isAlpha) {
        if (isAlpha) {
            mPortraitPlayerBottomBar.startAnimation(isShow ? mShowActionAnim : mHiddenActionAnim);
        } else {
            mPortraitPlayerBottomBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }

        if (isShow) {
            autoDismissPlayerBar();
        }
    }

    private void autoDismissPlayerBar() {
        // Dropping the pending message first means repeated shows push the hide back instead of
        // stacking several hides.
        mHidePortraitBarHandler.removeMessages(0);
        mHidePortraitBarHandler.sendEmptyMessageDelayed(0, PORTRAIT_DISMISS_TIME);
    }

    /**
     * Must run after setPresenter. Order matters: the input bar is built before the chat container
     * because bindInputer needs the EditText, and the container is built before the chat list
     * because the list and the disable prompt are looked up inside it.
     */
    public View initPortraitLayout() {
        mPortraitRootLayout = mContext.getLayoutInflater().inflate(R.layout.layout_classroom_portrait, null);
        mPipTeachLayout = (ClassroomTeacherInfoLayout) mPortraitRootLayout.findViewById(R.id.pip_teach_info_layout);
        // Tapping the teacher info area closes any open keyboard, emoticon panel or input bar.
        mPipTeachLayout.getDefaultLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPortraitInputZone();
            }
        });
        mPIPGLRootView = mPipTeachLayout.getPIPGLRootView();
        mPortraitContainer = ((FrameLayout) mPortraitRootLayout.findViewById(R.id.classroom_portrait_container));
        mPortraitVideoContainer = (FrameLayout) mPortraitRootLayout.findViewById(R.id.classroom_video_container_portrait);
        // The action bar and player bar are looked up inside the portrait container, while the
        // bottom bar and apply dialog are looked up from the root.
        mPortraitActionBar = mPortraitContainer.findViewById(R.id.layout_classroom_portrait_actionbar);
        mPortraitActionBar.findViewById(R.id.classroom_action_back_btn).setOnClickListener(mContext);


        mPortraitPlayerBottomBar = mPortraitContainer.findViewById(R.id.layout_classroom_player_bottombar);
        mPortraitPlayerBottomBar.findViewById(R.id.classroom_action_fullscreen).setOnClickListener(mContext);
        mPortraitOnlineNumberTextView = (TextView) mPortraitPlayerBottomBar.findViewById(R.id.classroom_people_number);

        mPortraitBottomBar = mPortraitRootLayout.findViewById(R.id.layout_classroom_portrait_bottombar);

        mPortraitCommentBtn = (ImageButton) mPortraitBottomBar.findViewById(R.id.classroom_action_comment);
        mPortraitCommentBtn.setOnClickListener(mPortraitActionCommentListener);
        mPortraitFlowersBtn = (ImageButton) mPortraitBottomBar.findViewById(R.id.classroom_action_flower);
        mPortraitFlowersBtn.setOnClickListener(mContext);

        mPortraitTeacherBtn = (ImageButton) mPortraitBottomBar.findViewById(R.id.classroom_action_teacher);
        mPortraitTeacherBtn.setOnClickListener(mContext);

        mPortraitShareBtn = (ImageButton) mPortraitBottomBar.findViewById(R.id.classroom_action_share);
        mPortraitShareBtn.setOnClickListener(mContext);

        mPortraitApplyDialog = mPortraitRootLayout.findViewById(R.id.layout_dialog_apply);
        mPortraitApplyBtn = (TextView) mPortraitApplyDialog.findViewById(R.id.btn_apply);
        mPortraitApplyBtn.setOnClickListener(mContext);

        initAnimation();

        initPortraitNotifyLayout();
        initPortraitInputLayout();
        initPortraitChatMsgContainer();
        initPortraitChatListView();
        return mPortraitRootLayout;
    }

    /**
     * The checks run in a fixed order: an entry-time speech limit (toast shows the remaining
     * wait), an individual speech ban, then a pending apply dialog. Only if all three pass does
     * the input bar replace the bottom bar and notice, with the soft keyboard panel.
     */
    private View.OnClickListener mPortraitActionCommentListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EduAVActionReport.report(mContext, "chat", true, null);
            if (mPresenter.isForbidSpeechByEntryRoom()) {
                Tips.showShortToast("发言还需等待" + mPresenter.getEntryLimitTimeToast());
                return;
            }
            if (mPresenter.isForbidSpeech()) {
                Tips.showShortToast(R.string.forbid_single_mode);
                return;
            }

            if (mContext.needShowApplyDialog()) {
                mContext.showApplyDialog();
                return;
            }

            if (mPortraitInputLinearLayout != null) {
                mPortraitBottomBar.setVisibility(View.GONE);
                mNotifyTipsLayout.setVisibility(View.GONE);
                mPortraitInputMsgEdit.requestFocus();
                mPortraitInputLinearLayout.setVisibility(View.VISIBLE);
                mPortraitChatMsgContainer.showExternalPanel(1); // 软键盘面板

                // Clears any bottom margin left over from an earlier emoticon panel so the bar
                // sits on the keyboard.
                resetInputLayout();
                EduAVActionReport.clickReport("courseplay_vertical_inputbox", mContext.getRequestInfo());
            }
        }
    };
    /**
     * Lifts the input bar by the emoticon panel's height. The first layout pass can report a
     * height of 0, so the listener stays registered until it gets a nonzero margin and then
     * removes itself. onPanelChanged registers it again each time panel 2 opens.
     */
    @SuppressWarnings("all")
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPortraitInputLinearLayout.getLayoutParams();
            layoutParams.bottomMargin = mPortraitEmoPanel.getHeight();
            mPortraitInputLinearLayout.setLayoutParams(layoutParams);
            if (layoutParams.bottomMargin != 0) {
                // 防止重复调用
                mPortraitEmoPanel.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalListener);
            }
        }
    };

    /**
     * The close button hides the notice and clears mIsShowNotifyTips so later input-zone resets do
     * not show it again. A tap on the text restarts the marquee and opens QQ when the notice holds
     * a matched QQ link.
     */
    private void initPortraitNotifyLayout() {
        mNotifyTipsLayout = mPortraitRootLayout.findViewById(R.id.layout_classroom_notifytips);
        mNotifyBtn = ((ImageButton) mNotifyTipsLayout.findViewById(R.id.close_tips_btn));
        mNotifyBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mNotifyTipsLayout.getVisibility() == View.VISIBLE) {
                    mNotifyTipsLayout.setVisibility(View.GONE);
                    mIsShowNotifyTips = false;
                }
                EduAVActionReport.clickReport("courseplay_vertical_closenotice", mContext.getRequestInfo());
            }
        });
        mNotifyTextView = (TextView) mNotifyTipsLayout.findViewById(R.id.tips_text_view);
        mNotifyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                marqueeNotifyTips();
                if (mHyperLinkPresenter != null) {
                    String qqString = mHyperLinkPresenter.getMatchQQ();
                    if (!TextUtils.isEmpty(qqString)) {
                        mHyperLinkPresenter.openQQ(qqString);
                    }
                }
            }
        });
        // Starts the marquee on a notice view that may still be empty; showNotify restarts it
        // after text arrives.
        marqueeNotifyTips();
    }

    private void initPortraitInputLayout() {
        mPortraitInputLinearLayout = mPortraitRootLayout.findViewById(R.id.layout_classroom_inputbar);
        mPortraitForbidTipsView = (TextView) mPortraitInputLinearLayout.findViewById(R.id.forbid_mode_tips_view);
        mPortraitMsgSendBtn = (Button) mPortraitInputLinearLayout.findViewById(R.id.send_btn);
        mPortraitMsgSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMsg();
            }

        });

        mPortraitEmoBtn = (ImageButton) mPortraitInputLinearLayout.findViewById(R.id.face_btn);
        mPortraitEmoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressWarnings("all")
            public void onClick(View v) {
                // The icon flips on every tap. The panel switch is chosen from the container's
                // actual panel, not from the flag.
                int iconId;
                if (mPortraitIsClickedEmoBtn) {
                    mPortraitIsClickedEmoBtn = false;
                    iconId = R.drawable.face_choose_drawable;
                } else {
                    mPortraitIsClickedEmoBtn = true;
                    iconId = R.drawable.face_choosed_drawable;

                }
                mPortraitEmoBtn.setImageDrawable(AppRunTime.getInstance().getApplication().getResources().getDrawable(iconId));
                final long start = System.currentTimeMillis();
                LogUtils.i("MsgEmoPanel", "mPortraitChatMsgContainer.getCurrentPanel()=" + mPortraitChatMsgContainer.getCurrentPanel());
                // From the emoticon panel it goes to the keyboard and drops the lift margin. From
                // any other state it hides the keyboard before showing panel 2, so the two do not
                // overlap.
                if (mPortraitChatMsgContainer.getCurrentPanel() == 2) { // 表情面板
                    mPortraitChatMsgContainer.showExternalPanel(1); // 软键盘面板
                    resetInputLayout();
                    LogUtils.d("MsgEmoPanel","switch to soft input panel time:" + (System.currentTimeMillis() - start));
                } else {
                    InputMethodMgr.forceToHideSoftInput(mPortraitInputMsgEdit, mContext);
                    mPortraitChatMsgContainer.showExternalPanel(2);
                    LogUtils.d("MsgEmoPanel","switch to emo panel time:" + (System.currentTimeMillis() - start));
                }

                EduAVActionReport.clickReport("courseplay_vertical_emotion", mContext.getRequestInfo());
            }
        });

        mPortraitInputMsgEdit = (EditText) mPortraitInputLinearLayout.findViewById(R.id.input_text);
        mPortraitInputMsgEdit.setEditableFactory(MsgTextBuilder.SYS_EMOCTATION_FACORY);
        // A tap on the text while the emoticon button is selected resets the icon and the margin,
        // leaving the keyboard to take the panel's place.
        mPortraitInputMsgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPortraitIsClickedEmoBtn) {
                    mPortraitIsClickedEmoBtn = false;
                    mPortraitEmoBtn.setImageDrawable(AppRunTime.getInstance().getApplication().getResources()
                            .getDrawable(R.drawable.face_choose_drawable));
                    resetInputLayout();
                }

            }
        });
        // Returns false so the EditText still gets the touch for focus and cursor placement; the
        // listener only reports the tap.
        mPortraitInputMsgEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    EduAVActionReport.clickReport("courseplay_vertical_inputbox", mContext.getRequestInfo());
                }
                return false;
            }
        });

        mPortraitInputMsgEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Resets the icon only when focus arrives while the emoticon panel is not
                    // shown; inserting an emoticon refocuses the edit while panel 2 is still open.
                    if (mPortraitIsClickedEmoBtn && (mPortraitChatMsgContainer.getCurrentPanel() != 2)) {
                        mPortraitIsClickedEmoBtn = false;
                        mPortraitEmoBtn.setImageDrawable(AppRunTime.getInstance().getApplication().getResources()
                                .getDrawable(R.drawable.face_choose_drawable));
                    }
                }

            }
        });
        // Only the IME send action is consumed; other editor actions fall through to the default
        // handling.
        mPortraitInputMsgEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendMsg();
                    handled = true;
                }
                return handled;
            }

        });
    }

    /**
     * onCreatePanel builds only panel 2 and returns null for other ids. onPanelChanged closes the
     * whole input zone on 0, attaches the height listener on 2 and drops the margin on 1.
     */
    private void initPortraitChatMsgContainer() {
        mPortraitChatMsgContainer = (XPanelContainer) mPortraitRootLayout.findViewById(R.id.chat_msg_container);
        mPortraitChatMsgContainer.setOnPanelChangeListener(new XPanelContainer.PanelCallback() {
            @Override
            public View onCreatePanel(int panelID) {
                if (panelID == 2) { // 表情面板
                    final long start = System.currentTimeMillis();
                    mPortraitEmoPanel = new SystemEmoticonPanel(mContext, mPortraitEmotionPanelCallBack);
                    LogUtils.d("MsgEmoPanel","MsgEmoPanel create time:" + (System.currentTimeMillis() - start));
                    return mPortraitEmoPanel;
                }
                return null;
            }

            @Override
            public void onPanelChanged(int fromPanel, int toPanelID) {
                if (toPanelID == 0) { // 无面板
                    resetPortraitInputZone();
                } else if (toPanelID == 2) { // 表情面板
                    mPortraitEmoPanel.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalListener);
                } else if (toPanelID == 1) { // 软键盘面板
                    resetInputLayout();
                }
            }
        });
        // Binds the EditText so the container can tie keyboard show/hide to its panels.
        mPortraitChatMsgContainer.bindInputer(mPortraitInputMsgEdit);
        mDisablePromptTextView = (TextView) mPortraitChatMsgContainer.findViewById(R.id.disable_prompt);
    }

    /**
     * 去除输入框原有的底部位移量
     */
    private void resetInputLayout() {
        // Writes the params only when a margin exists, which avoids a layout pass on the common
        // case.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mPortraitInputLinearLayout.getLayoutParams();
        if (lp.bottomMargin != 0) {
            lp.bottomMargin = 0;
            mPortraitInputLinearLayout.setLayoutParams(lp);
            mPortraitInputLinearLayout.requestLayout();
        }
    }

    /**
     * Returns the screen to its idle state: flag and icon reset, all panels and keyboard hidden,
     * input bar gone, then bottom bar and notice restored only where their flags allow.
     */
    public void resetPortraitInputZone() {
        mPortraitIsClickedEmoBtn = false;
        mPortraitChatMsgContainer.hideAllPanel();
        mPortraitEmoBtn.setImageDrawable(AppRunTime.getInstance().getApplication().getResources()
                .getDrawable(R.drawable.face_choose_drawable));
        InputMethodMgr.forceToHideSoftInput(mPortraitInputMsgEdit, mContext);
        mPortraitInputLinearLayout.setVisibility(View.GONE);

        if (mIsShowBottomBar) {
            mPortraitBottomBar.setVisibility(View.VISIBLE);
        }
        if (mIsShowNotifyTips) {
            mNotifyTipsLayout.setVisibility(View.VISIBLE);
        }

        // The notice text gets focus 500 ms later so its marquee runs again once the keyboard has
        // gone.
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mIsShowNotifyTips) {
                    mNotifyTextView.requestFocus();
                }
            }
        }, 500);
    }

    /**
     * The empty, non-selectable header makes ListView wrap the chat adapter in a
     * HeaderViewListAdapter, which injectAdapter's cast depends on, so addHeaderView must stay
     * before setAdapter.
     */
    private void initPortraitChatListView() {
        mPortraitChatListView = (ChatListView) mPortraitChatMsgContainer.findViewById(R.id.chatmsg_listview);
        View view = new View(mContext);
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mPortraitChatListView.addHeaderView(view, null, false);
        mPortraitChatListView.setAdapter(mPresenter.mChatAdapter);
        injectAdapter();
        // Pauses image loading during both scroll and fling.
        mPortraitChatListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        // A down press is only reported; a lift closes the input zone. Returning false keeps
        // scrolling and item clicks working.
        mPortraitChatListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    EduAVActionReport.clickReport("courseplay_vertical_textarea", mContext.getRequestInfo());
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    resetPortraitInputZone();
                }
                return false;
            }
        });
    }

    // 用包装的 adapter 替换 AbsListView 内部的 mAdapter
    private void injectAdapter() {
        // Swaps the list's internal adapter field for a wrapper around the HeaderViewListAdapter,
        // tagged with the classroom module. If reflection fails, the stack trace is printed and
        // the list keeps its original adapter, but the wrapper field is still set.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) mPortraitChatListView.getAdapter();
        wrapperHeaderViewListAdapter = new WrapperHeaderViewListAdapter(adapter, CommonMonitor.Module.CLASSROOM);
        try {
            Field adapterField = AbsListView.class.getDeclaredField("mAdapter");
            adapterField.setAccessible(true);
            adapterField.set(mPortraitChatListView, wrapperHeaderViewListAdapter);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void sendMsg() {
        // Scrolls only when the presenter reports the message was accepted.
        if (mPresenter.sendMsg(mPortraitInputMsgEdit)) {
            smoothToBottom();
        }
    }

    private void smoothToBottom() {
        // The count includes the header row, so count - 1 is the last row: one header and 5
        // messages give 6, scrolling to position 5. An empty chat scrolls to the header at 0.
        mPortraitChatListView.smoothScrollToPosition(mPortraitChatListView.getAdapter().getCount() - 1);
    }

    private SystemEmoticonPanel.CallBack mPortraitEmotionPanelCallBack = new SystemEmoticonPanel.CallBack() {

        @Override
        public void send() {
        }

        @Override
        public void send(EmoticonInfo emotionInfo) {

            // A system emoticon replaces the current selection with its code string, or is
            // inserted at the cursor when nothing is selected. A missing or reversed selection is
            // ignored.
            if (emotionInfo instanceof SystemEmoticonInfo) {
                int start = mPortraitInputMsgEdit.getSelectionStart();
                int end = mPortraitInputMsgEdit.getSelectionEnd();
                if (start < 0 || end < 0 || end < start) {
                    return;
                }
                mPortraitInputMsgEdit.getEditableText().replace(start, end,
                        MsgTextUtils.getSysEmotcationString(((SystemEmoticonInfo) emotionInfo).code));
            } else if (emotionInfo instanceof SystemAndEmojiEmoticonInfo) {
                SystemAndEmojiEmoticonInfo info = (SystemAndEmojiEmoticonInfo) emotionInfo;
                int start = mPortraitInputMsgEdit.getSelectionStart();
                int end = mPortraitInputMsgEdit.getSelectionEnd();
                int type = info.emotionType;
                int code = info.code;
                if (start < 0 || end < 0 || end < start) {
                    return;
                }

                // Type 2 with code -1 is treated as a delete key and inserts nothing here.
                // Otherwise type 1 inserts the system emoticon string and any other type the emoji
                // string.
                if (type == 2 && code == -1) {
                    // delete
                    return;
                }
                String insertString = type == 1 ? MsgTextUtils.getSysEmotcationString(code)
                        : MsgTextUtils.getEmojiString(code);
                mPortraitInputMsgEdit.getEditableText().replace(start, end, insertString);
                mPortraitInputMsgEdit.requestFocus(); // 切换表情之后，焦点需要回到 input 上。
            }
        }

        @Override
        public void delete() {
            // At cursor 0 there is nothing before it to delete.
            if (mPortraitInputMsgEdit.getSelectionStart() == 0) {
                return;
            }
            try {
                Editable text = mPortraitInputMsgEdit.getText();
                int start = mPortraitInputMsgEdit.getSelectionStart();
                // getOffsetBefore moves back one character, treating a surrogate pair as a single
                // unit, so an emoji is removed whole; for example, a cursor at 5 after a plain
                // letter deletes the range 4 to 5.
                int previous = TextUtils.getOffsetBefore(mPortraitInputMsgEdit.getText(), start);
                if (start != previous) {
                    text.delete(Math.min(start, previous), Math.max(start, previous));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onShowPopup(EmoticonInfo info, EmoticonInfo subInfo, Drawable drawable) {
        }

        @Override
        public void onHidePopup(EmoticonInfo info) {
        }

        // Returning false leaves long presses unhandled.
        @Override
        public boolean onLongClick(EmoticonInfo info) {
            return false;
        }
    };

    private boolean mIsShowedTeacherInfo = false;

    public void setIfHasTeacherInfo(boolean ifHasTeacherInfo) {
        mPipTeachLayout.setIfHasTeacherInfo(ifHasTeacherInfo);
    }

    public boolean getIfHasClassMarket() {
        return mPipTeachLayout.getIfHasClassMarket();
    }

    public void setIfHasClassMarket(boolean ifHasClassMarket) {
        mPipTeachLayout.setIfHasClassMarket(ifHasClassMarket);
    }

    public void setClassMarketClickListener() {
        mPipTeachLayout.setClassMarketOnClickListener();
    }

    public void setPIPVisible(final boolean pipVideoVisibility) {
        mPipTeachLayout.setPIPVideoVisibility(pipVideoVisibility);
    }

    /**
     * Copies the course name, cover and description into the PIP layout; marketCourseInfo must not
     * be null.
     */
    public void AddMarketCourseInfo(ClassroomUtils.MarketCourseInfo marketCourseInfo) {
        mPipTeachLayout.setClassTitle(marketCourseInfo.marketCourseName);
        mPipTeachLayout.setClassImage(marketCourseInfo.courseCoverUrl);
        mPipTeachLayout.setClassMarketDescription(marketCourseInfo.marketDesc);
    }

    public void addMarketCourseLayout() {
        mPipTeachLayout.pullMarketView();
    }

    public void setStoreMarketClassInfo(ClassroomUtils.MarketCourseInfo marketCourseInfo) {
        mPipTeachLayout.setStoreCourseInfo(marketCourseInfo);
    }

    public void setStoreRequestInfo(RequestInfo info) {
        mPipTeachLayout.setStoreRequestInfo(info);
    }


    /**
     * Shows the reason and hides the edit box while speech is banned, and also clears any draft.
     * Lifting the ban does not bring back the cleared text.
     */
    public void switchPortraitForbidModelInternal(boolean isForbid, String reason) {
        mPortraitForbidTipsView.setText(reason);
        mPortraitForbidTipsView.setVisibility(isForbid ? View.VISIBLE : View.GONE);

        mPortraitInputMsgEdit.setVisibility(isForbid ? View.GONE : View.VISIBLE);
        mPortraitEmoBtn.setEnabled(!isForbid);
        if (isForbid) {
            mPortraitInputMsgEdit.setText(null);
        }
    }

    /**
     * Runs only when the activity says the dialog is needed. The bottom bar is made INVISIBLE
     * rather than GONE so hideApplyDialog can recognize a bar this method hid and restore it.
     */
    public void showApplyDialog() {
        if (!mContext.needShowApplyDialog()) {
            return;
        }

        if (mPortraitApplyDialog != null && mPortraitApplyDialog.getVisibility() != View.VISIBLE) {
            mPortraitApplyDialog.setVisibility(View.VISIBLE);
        }
        if (mPortraitBottomBar != null) {
            if (mPortraitBottomBar.getVisibility() == View.VISIBLE) {
                mPortraitBottomBar.setVisibility(View.INVISIBLE);
                mIsShowBottomBar = false;
            }
        }
    }

    public void hideApplyDialog() {
        // Restores the bottom bar only if it is INVISIBLE, the state showApplyDialog leaves it in,
        // and sets mIsShowBottomBar again.
        if (mPortraitApplyDialog != null && mPortraitApplyDialog.getVisibility() == View.VISIBLE) {
            mPortraitApplyDialog.setVisibility(View.GONE);
        }
        if (mPortraitBottomBar != null) {
            if (mPortraitBottomBar.getVisibility() == View.INVISIBLE) {
                mPortraitBottomBar.setVisibility(View.VISIBLE);
                mIsShowBottomBar = true;
            }
        }
    }

    public boolean isInputLayoutVisible() {
        if (mPortraitInputLinearLayout != null) {
            return mPortraitInputLinearLayout.getVisibility() == View.VISIBLE;
        }
        return false;
    }

    // 课堂公告
    public void showNotify(String message) {
        if (mHyperLinkPresenter == null) {
            mHyperLinkPresenter = new HyperLinkPresenter();
        }
        message = "公告：" + message;
        SpannableString spannableString = mHyperLinkPresenter.getClickableSpan(mContext, message, false);
        mNotifyTextView.setText(spannableString);
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mNotifyTipsLayout.setVisibility(View.VISIBLE);
                marqueeNotifyTips();
                mIsShowNotifyTips = true;
            }
        }, 1000);

    }

    private void marqueeNotifyTips() {
        // A marquee runs only on a focused view, so the text view is made focusable and focused; a
        // repeat limit of -1 scrolls without end.
        if (mNotifyTextView.getVisibility() == View.VISIBLE) {
            mNotifyTextView.setFocusable(true);
            mNotifyTextView.setFocusableInTouchMode(true);
            mNotifyTextView.setHorizontallyScrolling(true);
            mNotifyTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            mNotifyTextView.setMarqueeRepeatLimit(-1);
            mNotifyTextView.requestFocus();
        }
    }

    public void setNotifyTipsLayoutVisibility(int visible) {
        mNotifyTipsLayout.setVisibility(visible);
        // Clears the flag whatever visibility is passed, so resetPortraitInputZone will not bring
        // the notice back on its own.
        mIsShowNotifyTips = false;
    }

    public void setApplyBtnText(String text) {
        mPortraitApplyBtn.setText(text);
    }

    /**
     * Must be called before initPortraitLayout, which reads the presenter's chat adapter.
     */
    void setPresenter(LivePresenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * Returns the whole portrait root layout.
     */
    View getExerciseCard() {
        return mPortraitRootLayout;
    }

    // 竖屏单击视频区域
    public boolean singleTapVideoContainer() {
        boolean isVisable = mPortraitPlayerBottomBar.getVisibility() == View.VISIBLE;
        updatePortraitBarVisibility(!isVisable, true);
        resetPortraitInputZone();
        return isVisable;
    }

    public void setRequestInfoForListViewAdapter(RequestInfo info) {
        // A null info is ignored. The call must come after initPortraitLayout, which creates the
        // wrapper.
        if (info != null) {
            wrapperHeaderViewListAdapter.setRequestInfo(info);
        }
    }
}
