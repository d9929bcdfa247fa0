/*
 * Renders guide messages whose text is HTML, turning each link in it into a tappable span that
 * opens a course feedback web page. getView inflates the guide layout once per new row and caches
 * a ViewHolder in the view's tag, and recycled rows reuse that holder. ViewHolder.setContent
 * builds a TopicSpanWrapper, whose constructor does all the text work. It renders the HTML,
 * replaces its spans with link spans that forward taps and drawing to the wrapper, and sets the
 * result on the TextView. The feedback page address is built from the classroom info set through
 * setInfoHolder, so that info must be set before a link is tapped.
 */
package com.tencent.edu.module.coursemsg.itembuilder;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.audiovideo.widget.ClassroomInfoHolder;
import com.tencent.edu.module.coursemsg.msg.BaseMessage;
import com.tencent.edu.module.coursemsg.msg.ChatMessage;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef;
import com.tencent.edu.module.setting.CourseFeedbackActivity;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;
import com.tencent.edutea.R;

import java.util.Locale;

public class EduGuiderItemBuilder implements ChatItemBuilder {

    /**
     * Read when a link is tapped, not when the row is bound; the factory refreshes it on every
     * lookup.
     */
    private ClassroomInfoHolder mInfo;

    @Override
    public void setInfoHolder(ClassroomInfoHolder info) {
        mInfo = info;
    }

    @Override
    public View getView(int position, int type, BaseMessage msgItem, View convertView, ViewGroup parent, OnLongClickAndTouchListener listener) {
        if (!(msgItem instanceof ChatMessage)) {
            return null;
        }

        Context context = parent.getContext();

        ChatMessage chatMsg = (ChatMessage) msgItem;

        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_edu_guider_message, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // A recycled view is expected to carry the holder set below; a view with no tag leads
            // to the null return.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (viewHolder == null) {
            LogUtils.e(TAG, "getView fail");
            return null;
        }
        viewHolder.setNickname(chatMsg.nickName);
        // Assumes that the message item is a TextItem whose text is HTML markup.
        MsgItemDef.TextItem msgImage = (MsgItemDef.TextItem) chatMsg.msgItem;
        viewHolder.setContent(msgImage.mText);

        // Always passes true, which the holder maps to left gravity.
        viewHolder.setLayout(true);
        return convertView;
    }

    /**
     * Inner rather than static, so the span's click handler can reach the builder's mInfo.
     */
    private class ViewHolder {
        ImageView imageLeft;
        ImageView imageRight;
        TextView nicknameView;
        TextView tvContent;
        LinearLayout layout;


        ViewHolder(View v) {
            layout = (LinearLayout) v.findViewById(R.id.chat_image_layout);

            imageLeft = (ImageView) v.findViewById(R.id.chat_error_left);
            imageRight = (ImageView) v.findViewById(R.id.chat_error_right);
            nicknameView = (TextView) v.findViewById(R.id.chat_image_role);
            tvContent = (TextView) v.findViewById(R.id.chat_text_content);
        }


        public void setContent(CharSequence content) {
            // The wrapper is not kept in a field: its constructor sets the text, and the per-link
            // spans it installs hold references back to it.
            new TopicSpanWrapper(tvContent, content) {
                @Override
                public void onClick(View widget) {
                    // Fills the feedback format with the term id, the course id, the term id again
                    // and 0, in that order; the tapped link's own URL is not used here.
                    String courseListFeedbackUrl = String.format(Locale.getDefault(), CourseFeedbackActivity.ID_COURSELIST_FEEDBACK,
                            mInfo.getRequestInfo().mTermId,
                            mInfo.getRequestInfo().mCourseId,
                            mInfo.getRequestInfo().mTermId,
                            0);
                    WebOpenUrlActivity.startActivity(AppRunTime.getInstance().getCurrentActivity(), courseListFeedbackUrl);
                }
            };

        }

        public void setLayout(boolean isSelf) {
            if (layout == null) {
                LogUtils.e(TAG, "layout is null");
                return;
            }

            if (isSelf) {
                layout.setGravity(Gravity.LEFT);
            } else {
                layout.setGravity(Gravity.RIGHT);
            }
        }


        public void setNickname(String nickname) {
            if (nickname != null) {
                nicknameView.setText(nickname);
            }
        }


    }

    public abstract class TopicSpanWrapper extends ClickableSpan {

        /**
         * Link colour that updateDrawState applies to every rewired link.
         */
        int mColor = Color.parseColor("#23B8FF");
        /**
         * Set to the tapped link's URL just before onClick runs.
         */
        String mURL;
        TextView mTextView;

        public TopicSpanWrapper(TextView v, CharSequence text) {
            mTextView = v;
            updateClickSpan(v, text);
        }

        public void updateClickSpan(TextView textView, CharSequence text) {
            // Html.fromHtml turns anchor tags into URLSpan ranges, which are read back below; the
            // link movement method is what lets those spans receive taps.
            textView.setText(Html.fromHtml(text.toString()));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            CharSequence msg = textView.getText();
            // When the shown text is not Spannable, the plain HTML rendering stays and no link is
            // rewired.
            if (msg instanceof Spannable) {
                int end = msg.length();
                Spannable sp = (Spannable) textView.getText();
                URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                // The copy has the same characters as sp, so each URLSpan's start and end offsets
                // still apply to it.
                SpannableStringBuilder style = new SpannableStringBuilder(msg);
                // This drops every span from the copy, HTML styling included, so only the link
                // spans set below remain. Each link gets its own span that forwards to this one.
                style.clearSpans();
                for (URLSpan url : urls) {
                    final String linkUrl = url.getURL();
                    // Example: for text with two anchors, two forwarding spans are set, and each
                    // one remembers its own href in linkUrl.
                    style.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            mURL = linkUrl;
                            TopicSpanWrapper.this.onClick(widget);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            TopicSpanWrapper.this.updateDrawState(ds);
                        }
                    }, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                textView.setText(style);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // After the default link styling, the colour is overridden and the underline removed,
            // so links show as coloured plain text.
            super.updateDrawState(ds);
            ds.setColor(mColor);
            ds.setUnderlineText(false);
        }
    }

}
