/*
 * Renders one chat text message in an inflated layout: nickname, role tag, error tips, alignment,
 * a consult button and the message body. When the role stored by setRole is 1 or 2, setContent
 * runs the body through getURLSpannableString and then getQQSpannableString. Those two share
 * mSpanData, so a digit run that lies inside a detected link does not also become a QQ link.
 * Tapping a QQ number reports the click and opens a lazily created ChooseQQDialog, and that
 * dialog's choices are reported too. setRole must run before setContent, because the role is read
 * while the spans are built.
 */
package com.tencent.edu.module.coursemsg.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.audiovideo.report.EduAVActionReport;
import com.tencent.edu.module.audiovideo.widget.ClassroomInfoHolder;
import com.tencent.edu.module.coursemsg.msg.ChatMessage;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;
import com.tencent.edutea.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatTextItemView extends FrameLayout {
    public static final String M_KE_QQ_COM = "m.ke.qq.com";
    public static final String MOBILE_APP_KE_QQ_COM = "mobileapp.ke.qq.com";
    public static final String KE_QQ_COM = "ke.qq.com";
    public static final String REPORT_ACTION_CLICK = "course_explosure_qq_clk";
    public static final String REPORT_ACTION_SHOW = "course_explosure_qq_explosure";
    public static final String REPORT_ACTION_ITEM_GROUP = "course_explosure_qq_qun";
    public static final String REPORT_ACTION_ITEM_TALK = "course_explosure_qq_talk";
    /**
     * A compiled copy of the platform's web URL regex, used to find link candidates in the message
     * body.
     */
    static final Pattern LINK_PATTERN = Pattern.compile(Patterns.WEB_URL.pattern());
    private static final String QQ_NUMBER = "\\d{5,}";
    /**
     * Matches runs of five or more digits; getQQSpannableString applies the upper length limit
     * afterwards.
     */
    private static final Pattern QQ_NUMBER_PATTERN = Pattern.compile(QQ_NUMBER);
    /**
     * Written only by setRole and read by getClickableSpan, so a body set before the role is
     * rendered without clickable spans.
     */
    int mRole;
    /**
     * Created on the first QQ tap and then reused, so it stays bound to the activity that was
     * current at that first tap.
     */
    private ChooseQQDialog mChooseDialog;
    private int mColor = Color.parseColor("#23b8ff");
    private ClassroomInfoHolder mClassRoomInfo;
    /**
     * Ranges of every URL match from the latest build; cleared at the start of each build so
     * ranges from an earlier message cannot block numbers in this one.
     */
    private ArrayList<SpanData> mSpanData = new ArrayList<>();

    public ChatTextItemView(Context context) {
        super(context);
        initView(context);
    }

    public ChatTextItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChatTextItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Returns the plain text for other roles; otherwise URL spans are built first because the QQ
     * pass reads the ranges that the URL pass records.
     */
    private SpannableString getClickableSpan(final CharSequence charSequence) {
        // links and QQ numbers are only clickable for teachers (2) and assistants (1)
        if (mRole != 2 && mRole != 1) {
            return new SpannableString(charSequence);
        }
        mSpanData.clear();
        return getQQSpannableString(getURLSpannableString(charSequence));
    }

    private SpannableString getQQSpannableString(SpannableString spannableString) {
        Matcher matcher = QQ_NUMBER_PATTERN.matcher(spannableString);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            // The regex has no upper bound, so a long digit run is found as one match and skipped
            // whole rather than split. For example, "123456" (6 digits) gets a span, while a
            // 14-digit run gets none.
            if (end <= start || end - start > 13) {
                continue;
            }
            boolean intersection = false;
            for (SpanData spanData : mSpanData) {
                // A number counts as inside a link if it starts at or after the link start and
                // ends by the link end.
                if (start >= spanData.mStart && end <= spanData.mEnd) {
                    intersection = true;
                    break;
                }
            }
            if (!intersection) {
                // The number is copied out now so the click handler and the reports use the
                // matched digits.
                final CharSequence qq = spannableString.subSequence(start, end);
                spannableString.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(mColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new TopicSpanWrapper() {
                    @Override
                    public void onClick(View view) {
                        report(qq.toString(), REPORT_ACTION_CLICK);
                        openQQ(qq.toString());
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The show report fires every time the text is built for a number outside a link,
                // so binding the same message again reports it again.
                report(qq.toString(), REPORT_ACTION_SHOW);
            }
        }
        return spannableString;
    }

    /**
     * Every URL match is recorded in mSpanData, but a match becomes clickable only if it also
     * passes the host check and the scheme check below.
     */
    private SpannableString getURLSpannableString(CharSequence charSequence) {
        final SpannableString spannableString = new SpannableString(charSequence);
        String allContent = charSequence.toString();
        Matcher matcher = LINK_PATTERN.matcher(charSequence);
        while (matcher.find()) {
            final int start = matcher.start();
            final int end = matcher.end();
            if (end > start) {
                // Recorded before the host and scheme checks, so even a link left plain still
                // shields the digits inside it from the QQ pass.
                mSpanData.add(new SpanData(start, end, SpanData.TYPE_URL));
                // The host test runs on the whole message, not on this match. If any of the three
                // host strings appears anywhere in the text, every http or https match in that
                // message is made clickable.
                if (!allContent.contains(ChatTextItemView.M_KE_QQ_COM) && !allContent.contains(ChatTextItemView.MOBILE_APP_KE_QQ_COM) && !allContent.contains(
                        ChatTextItemView.KE_QQ_COM)) {
                    continue;
                }
                final String strTemp = allContent.substring(start, end);
                if (strTemp.startsWith("http://") || strTemp.startsWith("https://")) {
                    spannableString.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new TopicSpanWrapper() {
                        @Override
                        public void onClick(View view) {
                            // Opens the exact matched text, scheme included, from whichever
                            // activity is current when the tap happens.
                            WebOpenUrlActivity.startActivity(AppRunTime.getInstance().getCurrentActivity(), strTemp);
                        }
                    }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(mColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spannableString;
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_chat_text_message, this);
    }

    /**
     * Course, term, lesson and task ids are added only when an info holder with request info has
     * been set; the QQ number is always sent.
     */
    private void report(String qq, String reportAction) {
        Map<String, String> reportMap = new HashMap<>();
        if (mClassRoomInfo != null && mClassRoomInfo.getRequestInfo() != null) {
            reportMap.put("course_id", mClassRoomInfo.getRequestInfo().mCourseId);
            reportMap.put("term_id", mClassRoomInfo.getRequestInfo().mTermId);
            reportMap.put("lesson_id", String.valueOf(mClassRoomInfo.getRequestInfo().mLessonIndex));
            reportMap.put("task_id", mClassRoomInfo.getRequestInfo().mTaskId);
        }
        reportMap.put("qq", qq);
        Report.reportExposed(reportAction, reportMap, true);
    }

    /**
     * The listener is replaced on every call so that the group and talk reports carry the number
     * tapped most recently, not the one from the tap that created the dialog.
     */
    void openQQ(final String QQNumber) {
        if (mChooseDialog == null) {
            mChooseDialog = new ChooseQQDialog(AppRunTime.getInstance().getCurrentActivity());
        }
        mChooseDialog.setListener(new ChooseQQDialog.IClickListener() {
            @Override
            public void onGroupClick() {
                report(QQNumber, REPORT_ACTION_ITEM_GROUP);
            }

            @Override
            public void onTalkClick() {
                report(QQNumber, REPORT_ACTION_ITEM_TALK);
            }

            @Override
            public void onInstallFail() {

            }
        });
        mChooseDialog.show(QQNumber);
    }

    /**
     * The role here is passed in by the caller and is separate from mRole. For roles other than 1
     * and 2 the button is hidden and no click listener is attached.
     */
    public void setConsult(int role, final String fromUin) {
        final TextView textView = (TextView) findViewById(R.id.chat_text_qq);
        // consulting is only offered for assistants (1) and teachers (2)
        if (role == 1 || role == 2) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
            return;
        }
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or null sender uin makes the tap do nothing: no chat is opened and
                // nothing is reported.
                if (TextUtils.isEmpty(fromUin)) {
                    return;
                }
                if (AndroidUtil.isPackageInstalled("com.tencent.mobileqq")) {
                    IntentUtil.openQQChat(fromUin, ChatTextItemView.this.getContext());
                    EduAVActionReport.report(ChatTextItemView.this.getContext(), "message", true, "qq");
                } else {
                    ToastUtil.showToast(R.string.action_sheet_fail);
                    EduAVActionReport.report(ChatTextItemView.this.getContext(), "message", true, "notice");
                }
            }
        });
    }

    /**
     * Null or empty content hides the body view instead of showing an empty row.
     */
    public void setContent(CharSequence content) {
        TextView tabText = (TextView) findViewById(R.id.chat_text_content);
        if (!TextUtils.isEmpty(content)) {
            // A link movement method is needed for the ClickableSpans to receive taps; without it
            // the spans would only be drawn.
            tabText.setMovementMethod(LinkMovementMethod.getInstance());
            tabText.setText(getClickableSpan(content));
            tabText.setVisibility(View.VISIBLE);
        } else {
            tabText.setVisibility(View.GONE);
        }
    }

    /**
     * The content and role rows are made visible again and every error indicator is hidden before
     * the checks, so state left by an earlier message does not carry over. This view never shows
     * the left error image.
     */
    public void setError(ChatMessage message, boolean self) {
        View contentLayout = findViewById(R.id.chat_content_container);
        View roleLayout = findViewById(R.id.chat_role_container);
        contentLayout.setVisibility(View.VISIBLE);
        roleLayout.setVisibility(View.VISIBLE);
        ImageView errorLeftImage = (ImageView) findViewById(R.id.chat_error_left);
        ImageView errorRightImage = (ImageView) findViewById(R.id.chat_error_right);
        TextView errorTipsText = (TextView) findViewById(R.id.chat_error_tips);
        errorLeftImage.setVisibility(View.GONE);
        errorRightImage.setVisibility(View.GONE);
        errorTipsText.setVisibility(View.GONE);
        // A failed send, or the sender's own hidden message, shows the right-side error icon; the
        // tips text appears only when an error message is present.
        if (message.isError || (message.msgHide && self)) {
            errorRightImage.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(message.errorMessage)) {
                errorTipsText.setVisibility(View.VISIBLE);
                errorTipsText.setText(message.errorMessage);
            }
        }
        // A hidden message always shows the tips view and replaces any error text set above. For
        // another user's hidden message, the content and role rows are also removed.
        if (message.msgHide) {
            errorTipsText.setVisibility(View.VISIBLE);
            if (self) {
                errorTipsText.setText("你的该条发言被老师设置为不可见");
            } else {
                // For example, "Alice" shows as "A****" and an empty nickName as "****".
                errorTipsText.setText((TextUtils.isEmpty(message.nickName) ? "" : message.nickName.substring(0, 1)) + "****的一条发言被老师设置为不可见");
                contentLayout.setVisibility(View.GONE);
                roleLayout.setVisibility(View.GONE);
            }
        }
    }

    public void setInfoHolder(ClassroomInfoHolder infoHolder) {
        mClassRoomInfo = infoHolder;
    }

    /**
     * Aligns the whole message row to the left or the right edge of the container.
     */
    public void setLayout(boolean left) {
        LinearLayout mContainerLayout = (LinearLayout) findViewById(R.id.chat_text_layout);
        int gravity;
        if (left) {
            gravity = Gravity.LEFT;
        } else {
            gravity = Gravity.RIGHT;

        }
        mContainerLayout.setGravity(gravity);
    }

    public void setNickname(String nickname) {
        TextView tabNickName = (TextView) findViewById(R.id.chat_text_nickname);
        tabNickName.setText(nickname);
    }

    /**
     * Roles 1, 2 and 9 get a text label with the same tag color; any other role hides the tag and
     * uses a different nickname color.
     */
    public void setRole(int role) {
        mRole = role;
        int tabColor;
        String tabText;
        switch (role) {
            case 1:
                tabText = "助教";
                tabColor = Color.argb(0xff, 0x18, 0x8e, 0xee);
                break;
            case 2:
                tabText = "老师";
                tabColor = Color.argb(0xff, 0x18, 0x8e, 0xee);
                break;
            case 9:
                tabText = "班长";
                tabColor = Color.argb(0xff, 0x18, 0x8e, 0xee);
                break;
            default:
                tabText = "";
                tabColor = Color.argb(0xff, 0x93, 0x93, 0x93);
        }
        TextView tabRole = (TextView) findViewById(R.id.chat_text_role);
        TextView tabNickName = (TextView) findViewById(R.id.chat_text_nickname);
        if (!"".equalsIgnoreCase(tabText)) {
            tabRole.setText(tabText);
            // mutate() gives this tag its own drawable state, so the color change does not reach
            // other views that share the background. The background must be a GradientDrawable or
            // the cast fails.
            GradientDrawable drawable = (GradientDrawable) tabRole.getBackground().mutate();
            drawable.setColor(tabColor);
            tabRole.setVisibility(View.VISIBLE);
            tabNickName.setTextColor(getResources().getColor(R.color.classroom_portrait_content));
        } else {
            tabNickName.setTextColor(getResources().getColor(R.color.classroom_chat_nickname));
            tabRole.setText("");
            tabRole.setVisibility(View.GONE);
        }
    }

    /**
     * A character range [mStart, mEnd) of a detected span; only URL ranges are stored by the code
     * shown.
     */
    private static class SpanData {
        private static final int TYPE_QQ = 0x01;
        private static final int TYPE_URL = 0x02;
        int mStart;
        int mEnd;
        int mType;

        SpanData(int start, int end, int type) {
            this.mStart = start;
            this.mEnd = end;
            this.mType = type;
        }
    }

    /**
     * Draws clickable text in mColor and turns off ClickableSpan's default underline; the
     * underline is requested through a separate UnderlineSpan set on the same range.
     */
    private abstract class TopicSpanWrapper extends ClickableSpan {
        TopicSpanWrapper() {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(mColor);
            ds.setUnderlineText(false);
        }
    }
}
