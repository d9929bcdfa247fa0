/*
 * Turns chat text into a SpannableString in which ke.qq.com links and runs of five or more digits
 * are underlined, coloured and clickable. getClickableSpan runs the URL pass first, which records
 * URL match ranges in mSpanData. The digit pass then skips any digit run lying entirely inside a
 * recorded range, so numbers inside URLs do not become QQ links. mSpanData is per-instance state
 * that is cleared on every call, so one instance should not handle two texts at the same time.
 * Tapping a link opens it in the in-app web page; tapping a number shows a ChooseQQDialog that is
 * reused across taps.
 */
package com.tencent.edu.module.chat.presenter;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Patterns;
import android.view.View;

import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.audiovideo.widget.ClassroomInfoHolder;
import com.tencent.edu.module.coursemsg.widget.ChooseQQDialog;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 为聊天文本中的链接生成可点击的 SpannableString。
 */
public class ChatTextUtil {
    private static final Pattern QQ_NUMBER_PATTERN  = Pattern.compile("\\d{5,}");
    private static final Pattern LINK_PATTERN       = Pattern.compile(Patterns.WEB_URL.pattern());

    private static final String QQ_NUMBER           = "\\d{5,}";
    private static final String KE_QQ_COM           = "ke.qq.com";
    private static final String MOBILE_APP_KE_QQ_COM= "mobileapp.ke.qq.com";
    private static final String M_KE_QQ_COM         = "m.ke.qq.com";

    private int                     mColor;
    private ArrayList<SpanData>     mSpanData;
    private ChooseQQDialog          mChooseDialog;
    private ClassroomInfoHolder     mClassRoomInfo;

    public ChatTextUtil() {
        // Opaque light blue in ARGB, shared by the foreground spans and by TopicSpanWrapper's draw
        // state.
        mColor = Color.parseColor("#FF23B8FF");
        mSpanData = new ArrayList<>();
    }

    private SpannableString getQQSpannableString(SpannableString spannableString) {
        Matcher matcher = QQ_NUMBER_PATTERN.matcher(spannableString);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            // Accepts runs of 5 to 13 digits. A 14-digit run such as "12345678901234" stays plain
            // text.
            if (end <= start || (end - start) > 13) {
                continue;
            }
            boolean is_ent_id = false;
            // A digit run is skipped only if it lies wholly inside a recorded URL range. A run
            // that only overlaps a range is still linked.
            for (SpanData data : mSpanData) {
                if (start >= data.mStart && end <= data.mEnd) {
                    is_ent_id = true;
                    break;
                }
            }
            if (is_ent_id) {
                continue;
            }
            final CharSequence qq = spannableString.subSequence(start, end);
            // clickable span
            TopicSpanWrapper span = new TopicSpanWrapper() {
                @Override
                public void onClick(View widget) {
                    openQQ(qq.toString());
                }
            };

            spannableString.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(mColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Each URL match's range is recorded before any other check, so even links that are never made
     * clickable still shield their digits from the QQ pass.
     */
    private SpannableString getURLSpannableString(CharSequence sequence) {

        SpannableString spannableString = new SpannableString(sequence);
        String text = sequence.toString();
        Matcher matcher = LINK_PATTERN.matcher(sequence);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            if (end <= start) {
                continue;
            }
            mSpanData.add(new SpanData(start, end, SpanData.TYPE_URL));
            // This tests the whole text, not the current match. Since "ke.qq.com" is a substring
            // of the other two names, the test amounts to the text lacking "ke.qq.com". In that
            // case the method returns after recording only the first match.
            if (!text.contains("m.ke.qq.com") && !text.contains("mobileapp.ke.qq.com") && !text.contains("ke.qq.com")) {
                return spannableString;
            }

            final CharSequence strUrl = sequence.subSequence(start, end);
            String url = strUrl.toString();

            // A match without a scheme, such as "ke.qq.com/course/1", ends the loop. URLs after it
            // are neither linked nor recorded.
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                break;
            }

            if (!isKeHost(url)) {
                continue;
            }

            // clickable span
            TopicSpanWrapper span = new TopicSpanWrapper() {
                @Override
                public void onClick(View widget) {

                    // The activity is looked up when the link is tapped, not when the span is
                    // built.
                    Activity activity = AppRunTime.getInstance().getCurrentActivity();
                    WebOpenUrlActivity.startActivity(activity, strUrl.toString());
                }
            };

            spannableString.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(mColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Case-insensitive. Accepts "ke.qq.com" and any subdomain such as "M.KE.QQ.COM", but not
     * "fooke.qq.com", because a dot is required before the name.
     */
    private static boolean isKeHost(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return host.equals(KE_QQ_COM) || host.endsWith("." + KE_QQ_COM);
    }

    /**
     * The dialog is built once, with the activity that is current on the first tap, and reused
     * after that. The listener set on each call has empty callbacks.
     */
    private void openQQ(String qq) {
        if (mChooseDialog == null) {
            mChooseDialog = new ChooseQQDialog(AppRunTime.getInstance().getCurrentActivity());
        }
        mChooseDialog.setListener(new ChooseQQDialog.IClickListener() {
            @Override
            public void onInstallFail() {

            }

            @Override
            public void onTalkClick() {

            }

            @Override
            public void onGroupClick() {

            }
        });
        mChooseDialog.show(qq);
    }

    public SpannableString getClickableSpan(CharSequence sequence) {
        // Drops ranges left over from the previous text, which would otherwise suppress digit
        // links at the same offsets.
        mSpanData.clear();
        return getQQSpannableString(getURLSpannableString(sequence));
    }

    /**
     * Forces the link colour and underline whenever the span is drawn, overriding the TextView's
     * default link styling.
     */
    private abstract class TopicSpanWrapper extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(mColor);
            ds.setUnderlineText(true);
        }
    }


    /**
     * The half-open [mStart, mEnd) range of one match. The QQ pass compares digit runs against
     * these ranges.
     */
    private static class SpanData {

        private static final int TYPE_QQ = 1;
        private static final int TYPE_URL = 2;

        SpanData(int mStart, int mEnd, int type) {
            this.mStart = mStart;
            this.mEnd = mEnd;
            this.mType = type;
        }

        int mStart;
        int mEnd;
        int mType;
    }
}
