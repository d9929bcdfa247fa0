/*
 * Turns a chat message into styled, clickable text. getClickableSpan can first scan for web URLs,
 * recording every URL range and linking only those on ke.qq.com hosts to the in-app web page. It
 * then scans for runs of 5 to 13 digits outside those ranges and links each to a choose dialog
 * whose choices are reported. Both scans share mSpanData, cleared per message, and the link color
 * mColor, and the last linked number is kept for getMatchQQ.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Patterns;
import android.view.View;

import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.audiovideo.report.EduAVActionReport;
import com.tencent.edu.module.coursemsg.widget.ChooseQQDialog;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HyperLinkPresenter {

    private Context mContext;
    private ChooseQQDialog mChooseDialog;

    private static final String MOBILE_APP_KE_QQ_COM = "mobileapp.ke.qq.com";
    private static final String KE_QQ_COM = "ke.qq.com";
    private static final String M_KE_QQ_COM = "m.ke.qq.com";


    /**
     * URL ranges from the current message, consulted so digits inside a link are not turned into
     * number links; reset at the start of each getClickableSpan.
     */
    private ArrayList<SpanData> mSpanData = new ArrayList<>();
    private int mColor = Color.parseColor("#23b8ff");

    /**
     * Last number linked; not reset per message, so it keeps an earlier value when a message has
     * no number.
     */
    private String mMatchQQ;
    private static final String QQ_NUMBER = "\\d{5,}";
    private static final Pattern LINK_PATTERN = Pattern.compile((Patterns.WEB_URL).pattern());
    private static final Pattern QQ_NUMBER_PATTERN = Pattern.compile(QQ_NUMBER);

    public HyperLinkPresenter() {
    }

    public SpannableString getClickableSpan(Context context, CharSequence message, boolean addLink) {
        // Stored for reporting the dialog clicks later, so it reflects the most recent call.
        mContext = context;
        mSpanData.clear();
        // URL ranges must be collected before the number scan, which skips anything inside them;
        // with addLink false no ranges exist and every qualifying number is linked.
        SpannableString sp = addLink ? getURLSpannableString(message) : new SpannableString(message);
        return getQQSpannableString(sp);
    }

    public String getMatchQQ() {
        return mMatchQQ;
    }

    private SpannableString getURLSpannableString(CharSequence message) {

        SpannableString sp = new SpannableString(message);
        Matcher matcher = LINK_PATTERN.matcher(message);
        final String str = message.toString();
        while (matcher.find()) {

            int start = matcher.start();
            int end = matcher.end();

            if (end > start) {
                // Every URL match is recorded, linked or not, so numbers inside any URL stay
                // plain.
                mSpanData.add(new SpanData(start, end, SpanData.TYPE_URL));
                final String strTemp = str.substring(start, end);
                // Only ke.qq.com hosts get styling and a click handler; other URLs are left as
                // plain text.
                if (isKeQQUrl(strTemp)) {
                    if (strTemp.startsWith("http://") || strTemp.startsWith("https://")) {
                        sp.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        sp.setSpan(new TopicSpanWrapper() {
                            @Override
                            public void onClick(View view) {

                                WebOpenUrlActivity.startActivity(AppRunTime.getInstance().getCurrentActivity(),
                                        strTemp);

                            }
                        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        sp.setSpan(new ForegroundColorSpan(mColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        // A ke.qq.com match without an http or https prefix ends the scan, so URLs
                        // after it in the message are neither styled nor recorded.
                        break;
                    }
                } else {
                    continue;
                }
            }


        }
        return sp;
    }

    private static boolean isKeQQUrl(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return host.equals(KE_QQ_COM) || host.equals(M_KE_QQ_COM) || host.equals(MOBILE_APP_KE_QQ_COM)
                || host.endsWith("." + KE_QQ_COM);
    }

    private SpannableString getQQSpannableString(SpannableString message) {


        SpannableString sp = message;
        Matcher matcher = QQ_NUMBER_PATTERN.matcher(message);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            // The greedy pattern takes the whole digit run, so a 14-digit run is one match of
            // length 14 and is skipped entirely rather than split; 5 to 13 digits qualify.
            if (end > start && end - start <= 13) {
                boolean isInUrl = false;
                for (SpanData span : mSpanData) {
                    // Containment includes a number starting at the same index as a URL.
                    if (start >= span.mStart && end <= span.mEnd) {
                        isInUrl = true;
                        break;
                    }
                }
                if (!isInUrl) {
                    final CharSequence qq = message.subSequence(start, end);
                    // Overwritten for each linked number, so after the scan it holds the last one.
                    mMatchQQ = qq.toString();

                    sp.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sp.setSpan(new ForegroundColorSpan(mColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Each span captures its own number, so a click opens the dialog for the
                    // digits tapped.
                    sp.setSpan(new TopicSpanWrapper() {
                        @Override
                        public void onClick(View view) {
                            openQQ(qq.toString());
                        }
                    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return sp;
    }

    /**
     * Draws clickable text in mColor and turns off the click span's default underline; underlining
     * comes from the separate UnderlineSpan added alongside.
     */
    private abstract class TopicSpanWrapper extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(mColor);
            ds.setUnderlineText(false);
        }

    }

    /**
     * Reuses one dialog, created on the current activity at first use, and replaces its listener
     * each call so reports use the latest stored context.
     */
    void openQQ(String qq) {
        if (mChooseDialog == null) {
            mChooseDialog = new ChooseQQDialog(AppRunTime.getInstance().getCurrentActivity());
        }

        mChooseDialog.setListener(new ChooseQQDialog.IClickListener() {

            @Override
            public void onTalkClick() {
                EduAVActionReport.report(mContext, "notice", true, "qq");
            }

            @Override
            public void onGroupClick() {
                EduAVActionReport.report(mContext, "notice", true, "qqgroup");
            }

            @Override
            public void onInstallFail() {
                EduAVActionReport.report(mContext, "notice", true, "notice");
            }
        });
        mChooseDialog.show(qq);
    }


    /**
     * Offsets of a matched range, end exclusive as returned by Matcher, with a type tag.
     */
    private static class SpanData {

        private static final int TYPE_QQ = 1;
        private static final int TYPE_URL = 2;

        int mStart;
        int mEnd;
        int mType;

        SpanData(int start, int end, int type) {
            mStart = start;
            mEnd = end;
            mType = type;
        }
    }
}
