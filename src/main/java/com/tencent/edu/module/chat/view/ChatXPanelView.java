/*
 * Binds a chat input bar found in a root view: a face button, a picture button, a send button and
 * a text field. It wires them to an XPanelContainer that switches between no panel, the soft
 * keyboard and an emoticon panel. Clicks route through onClick or per-view listeners to sendMsg,
 * clickPicture, clickFackBtn or the callback, and the callback handles sending and picture choice.
 * The flag mIsClickedEmoBtn is shared by the face button, the focus and click listeners and the
 * panel callbacks, and tracks whether the face icon shows its selected drawable. Emoticon taps
 * insert text at the cursor, and an input filter caps the whole text at 500 GBK bytes.
 */
package com.tencent.edu.module.chat.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.chat.presenter.ChatReport;
import com.tencent.edu.module.coursemsg.misc.MsgTextBuilder;
import com.tencent.edu.module.coursemsg.misc.MsgTextUtils;
import com.tencent.edu.module.emotionpanel.EmoticonInfo;
import com.tencent.edu.module.emotionpanel.SystemAndEmojiEmoticonInfo;
import com.tencent.edu.module.emotionpanel.SystemEmoticonInfo;
import com.tencent.edu.module.emotionpanel.SystemEmoticonPanel;
import com.tencent.edu.module.emotionpanel.XPanelContainer;
import com.tencent.edutea.R;

import java.io.UnsupportedEncodingException;

public class ChatXPanelView implements View.OnClickListener {
    private static final String TAG = "ChatPrivate";
    private Context mContext;
    private View mRootView;
    private View mInputLayout;
    private ImageView mFaceBtn;
    private ImageView mChoosePicBtn;
    private Button mSendMsgBtn;
    private EditText mInputMsgEdit;
    private XPanelContainer mChatMsgContainer;
    private SystemEmoticonPanel mPortraitEmoPanel;
    /**
     * True while the face icon shows its selected drawable. It is cleared by a tap on the input
     * field, by focus gained outside panel 2, by a second face tap and by resetPortraitInputZone.
     */
    private boolean mIsClickedEmoBtn;
    /**
     * Counted in GBK-encoded bytes by the filter below, not in chars. A CJK character takes two
     * bytes in GBK, so the cap is about 250 of them.
     */
    private static final int MAX_INPUT_CHAR_LEN = 500;
    /**
     * Used without a null check by send, picture and input-click handling.
     */
    private ChatXPanelViewCallback mCallback;

    public ChatXPanelView(Context context, View rootView, ChatXPanelViewCallback callback) {
        mContext = context;
        mRootView = rootView;
        mCallback = callback;
        init();
    }

    /**
     * 初始化消息输入区域
     */
    private void init() {
        // Order matters: the input layout step looks up mInputMsgEdit, which the container step
        // passes to bindInputer. Reversed, bindInputer would get null.
        initChatMsgInputLayout();
        initChatMsgContainer();
    }

    private void initChatMsgContainer() {
        mChatMsgContainer = (XPanelContainer) mRootView.findViewById(R.id.chat_msg_layout);
        // Panels are built on request. Each request for id 2 constructs a new SystemEmoticonPanel,
        // timed and logged; any other id returns null.
        mChatMsgContainer.setOnPanelChangeListener(new XPanelContainer.PanelCallback() {
            @Override
            public View onCreatePanel(int panelId) {
                // panel 2: emoticon panel
                if (panelId == 2) {
                    long startTime = System.currentTimeMillis();
                    mPortraitEmoPanel = new SystemEmoticonPanel(mContext, mPortraitEmotionPanelCallBack);
                    long endTime = System.currentTimeMillis() - startTime;
                    LogUtils.d("MsgEmoPanel", "MsgEmoPanel create time:" + endTime);
                    return mPortraitEmoPanel;
                }
                return null;
            }

            @Override
            public void onPanelChanged(int oldPanelId, int newPanelId) {
                LogUtils.i(TAG, "newPanel=" + newPanelId);
                // 0: no panel, 1: soft input, 2: emoticon panel
                switch (newPanelId) {
                    case 0:
                        // Closing all panels also clears the face-button state and hides the
                        // keyboard.
                        resetPortraitInputZone();
                        break;
                    // The face icon for this case is already set by clickFackBtn.
                    case 2:
                        break;
                    case 1:
                        // With the keyboard up, any bottom margin left on the input bar is
                        // removed.
                        resetInputLayout();
                        break;
                }
            }
        });
        mChatMsgContainer.bindInputer(mInputMsgEdit);
    }

    /**
     * Receives emoticon panel events; every edit lands at the cursor or selection of
     * mInputMsgEdit.
     */
    private SystemEmoticonPanel.CallBack mPortraitEmotionPanelCallBack = new SystemEmoticonPanel.CallBack() {
        @Override
        public boolean onLongClick(EmoticonInfo info) {
            return false;
        }

        @Override
        public void delete() {
            // A cursor at offset 0 has nothing before it to delete.
            if (mInputMsgEdit.getSelectionStart() == 0) {
                return;
            }
            try {
                Editable editable = mInputMsgEdit.getText();
                int end = mInputMsgEdit.getSelectionStart();
                // getOffsetBefore steps back one whole character unit, counting a surrogate pair
                // as one. Example: with a cursor at 5 after an emoji at 3..5, start is 3 and both
                // chars go.
                int start = TextUtils.getOffsetBefore(mInputMsgEdit.getText(), end);
                if (end != start) {
                    editable.delete(Math.min(end, start), Math.max(end, start));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void send() {

        }

        @Override
        public void send(EmoticonInfo emoInfo) {
            if (emoInfo instanceof SystemEmoticonInfo) {
                int selectStart = mInputMsgEdit.getSelectionStart();
                int selectEnd = mInputMsgEdit.getSelectionEnd();
                int code = ((SystemEmoticonInfo) emoInfo).code;
                // Selection offsets are -1 when the field has none. A collapsed cursor (start ==
                // end) turns the replace into an insert.
                if (selectStart >= 0 && selectEnd >= 0 && selectEnd >= selectStart) {
                    mInputMsgEdit.getEditableText()
                            .replace(selectStart, selectEnd, MsgTextUtils.getSysEmotcationString(code));
                }
            } else if (emoInfo instanceof SystemAndEmojiEmoticonInfo) {
                SystemAndEmojiEmoticonInfo emotioninfo = (SystemAndEmojiEmoticonInfo) emoInfo;
                int selectStart = mInputMsgEdit.getSelectionStart();
                int selectEnd = mInputMsgEdit.getSelectionEnd();
                int emotionType = emotioninfo.emotionType;
                int code = emotioninfo.code;

                if (selectStart >= 0 && selectEnd >= 0 && selectEnd >= selectStart) {
                    // Entries with type 2 and code -1 insert nothing.
                    if (emotionType == 2 && code == -1) {
                        return;
                    }

                    String emoString = "";
                    // Type 1 maps to a system emoticon string; every other type maps to an emoji
                    // string.
                    if (emotionType == 1) {
                        emoString = MsgTextUtils.getSysEmotcationString(code);
                    } else {
                        emoString = MsgTextUtils.getEmojiString(code);
                    }
                    mInputMsgEdit.getEditableText().replace(selectStart, selectEnd, emoString);
                    // Focus stays on the field so later taps keep inserting at the cursor.
                    mInputMsgEdit.requestFocus();
                }
            }
        }

        @Override
        public void onShowPopup(EmoticonInfo emoInfo, EmoticonInfo info, Drawable drawable) {
        }

        @Override
        public void onHidePopup(EmoticonInfo
                                        info) {
        }
    };

    private void initChatMsgInputLayout() {
        mInputLayout = mRootView.findViewById(R.id.chat_msg_input_layout);
        mFaceBtn = (ImageView) mRootView.findViewById(R.id.chat_msg_face_btn);
        mFaceBtn.setOnClickListener(this);
        mChoosePicBtn = (ImageView) mRootView.findViewById(R.id.chat_msg_pic_btn);
        mChoosePicBtn.setOnClickListener(this);
        mSendMsgBtn = (Button) mRootView.findViewById(R.id.chat_msg_send_btn);
        mSendMsgBtn.setOnClickListener(this);
        initInputEdt();
    }

    private void initInputEdt() {
        mInputMsgEdit = (EditText) mRootView.findViewById(R.id.chat_msg_input_edt);
        mInputMsgEdit.setEditableFactory(MsgTextBuilder.SYS_EMOCTATION_FACORY);
        mInputMsgEdit.setOnClickListener(this);
        mInputMsgEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's send action takes the same path as the send button. Returning
                // true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendMsg();
                    return true;
                }
                return false;
            }
        });

        mInputMsgEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus while the face icon is selected resets it, unless the emoticon
                // panel (id 2) is the current panel.
                if (hasFocus && mIsClickedEmoBtn) {
                    if (mChatMsgContainer.getCurrentPanel() != 2) {
                        mIsClickedEmoBtn = false;
                        mFaceBtn.setImageResource(R.drawable.icon_chat_face);
                    }
                }
            }
        });

        // limit the input to MAX_INPUT_CHAR_LEN bytes in GBK encoding
        mInputMsgEdit.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence src, int start, int end, Spanned dest, int dstart,
                                               int dend) {
                        // Each pass builds the text that would result and measures it in GBK
                        // bytes. If it is over the cap, it drops the last char of src and retries.
                        // Example: dest of 498 bytes plus src "ab中" (4 bytes) gives 502; dropping
                        // 中 gives 500, which fits, so "ab" is returned.
                        int unicodeLen = 0;
                        while (true) {
                            SpannableStringBuilder builder = new SpannableStringBuilder(dest);
                            builder.replace(dstart, dend, src.subSequence(start, end));
                            try {
                                // If encoding throws, unicodeLen keeps its previous value (0 on
                                // the first pass), so the loop ends and src passes unchanged.
                                unicodeLen = builder.toString().getBytes("GBK").length;
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            boolean overLen = unicodeLen > MAX_INPUT_CHAR_LEN;
                            if (overLen) {
                                // src is cut to [start, end) and then rebased to start at 0, so
                                // the next subSequence and builder.replace use valid indices.
                                // Trimmed down to nothing, src is returned empty.
                                end--;
                                src = src.subSequence(start, end);
                                end -= start;
                                start = 0;
                            }
                            if (!overLen) {
                                break;
                            }
                        }
                        return src;
                    }
                }
        });

        mInputMsgEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button shows only while the field has text.
                if (TextUtils.isEmpty(s)) {
                    mSendMsgBtn.setVisibility(View.GONE);
                } else {
                    mSendMsgBtn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Replaces the click listener set on this field earlier. Taps here run this code, not the
        // chat_msg_input_edt case of onClick.
        mInputMsgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsClickedEmoBtn = false;
                mFaceBtn.setImageResource(R.drawable.icon_chat_face);
                mCallback.clickInputEdit();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id for the views registered with this listener.
        switch (v.getId()) {
            case R.id.chat_msg_send_btn:
                sendMsg();
                break;
            case R.id.chat_msg_input_edt:
                clickInputEdt();
                break;
            case R.id.chat_msg_pic_btn:
                clickPicture();
                break;
            case R.id.chat_msg_face_btn:
                clickFackBtn();
                break;
            default:
                break;
        }
    }

    private void clickFackBtn() {
        // The icon state toggles on every tap, but the click is reported only when turning it on.
        if (mIsClickedEmoBtn) {
            mIsClickedEmoBtn = false;
            mFaceBtn.setImageResource(R.drawable.icon_chat_face);
        } else {
            mIsClickedEmoBtn = true;
            mFaceBtn.setImageResource(R.drawable.icon_chat_face_selceted);
            // 点击了表情按钮
            ChatReport.reportClickFace();
        }
        LogUtils.i(TAG, "mChatMsgContainer.getCurrentPanel()=" + mChatMsgContainer.getCurrentPanel());
        long start = System.currentTimeMillis();
        // The panel switch goes by the container's current panel, not by the flag. From the
        // emoticon panel it moves to the keyboard and clears the margin; otherwise it hides the
        // keyboard first, then shows panel 2.
        if (mChatMsgContainer.getCurrentPanel() == 2) {
            mChatMsgContainer.showExternalPanel(1);
            resetInputLayout();
            long endTime = System.currentTimeMillis() - start;
            LogUtils.i(TAG, "switch to soft input panel time:" + endTime);
        } else {
            AndroidUtil.hideInput(mInputMsgEdit);
            mChatMsgContainer.showExternalPanel(2);
            long endTime = System.currentTimeMillis() - start;
            LogUtils.i(TAG, "switch to emo panel time:" + endTime);
        }
    }

    private void clickPicture() {
        // Panels and keyboard are closed before the callback takes over picture choice.
        resetPortraitInputZone();
        mCallback.choosePicture();
        // 点击了相册按钮
        ChatReport.reportClickPhoto();
    }

    private void clickInputEdt() {
        // Shows the keyboard panel. resetInputLayout runs whether or not the flag was set, and
        // twice when it was.
        mChatMsgContainer.showExternalPanel(1);
        if (mIsClickedEmoBtn) {
            mIsClickedEmoBtn = false;
            mFaceBtn.setImageResource(R.drawable.icon_chat_face);
            resetInputLayout();
        }
        resetInputLayout();
    }

    private void sendMsg() {
        // The EditText itself is handed over, and this class does not clear it afterwards.
        mCallback.sendMsg(mInputMsgEdit);

    }

    private void resetInputLayout() {
        LogUtils.i(TAG, "resetInputLayout........");
        // The cast requires the input bar's parent to be a RelativeLayout; any other parent throws
        // ClassCastException.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mInputLayout.getLayoutParams();
        // Layout is touched only when a margin is actually set, which avoids needless relayouts.
        if (lp.bottomMargin != 0) {
            LogUtils.i(TAG, "layoutParams.bottomMargin=" + lp.bottomMargin);
            lp.bottomMargin = 0;
            mInputLayout.setLayoutParams(lp);
            mInputLayout.requestLayout();
        }
    }

    void resetPortraitInputZone() {
        // Returns without changes when the container is null.
        if (mChatMsgContainer == null) {
            return;
        }
        mIsClickedEmoBtn = false;
        mChatMsgContainer.hideAllPanel();
        mFaceBtn.setImageResource(R.drawable.icon_chat_face);
        AndroidUtil.hideInput(mInputMsgEdit);
    }

    /**
     * Supplied by the owner through the constructor. clickShield is never invoked by the code
     * here.
     */
    interface ChatXPanelViewCallback {
        void sendMsg(EditText editText);

        void choosePicture();

        void clickInputEdit();

        void clickShield();
    }
}
