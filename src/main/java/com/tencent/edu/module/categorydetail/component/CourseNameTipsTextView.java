/*
 * A TextView that shows a text with a keyword highlighted case-insensitively. When the text is too
 * wide, it is shortened with "..." so that the last keyword match still fits in the view's
 * measured width. setHighlightText stores the text and keyword. highlight() runs again on every
 * layout, because the width it shortens against is only known after measuring.
 */
package com.tencent.edu.module.categorydetail.component;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.edu.common.utils.MiscUtils;

public class CourseNameTipsTextView extends TextView {

    private String mKeyword;
    private String mHighlightText;

    public CourseNameTipsTextView(Context context) {
        super(context);
    }

    public CourseNameTipsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Before the first measure, getMeasuredWidth is 0. Redoing the highlight here lets the
        // shortening use the real width.
        highlight();
    }

    public void setHighlightText(String originText, String keyword) {
        setText(originText);
        mKeyword = keyword;
        mHighlightText = originText;
        highlight();
    }

    private void highlight() {
        String highlightText = mHighlightText;
        if (highlightText == null) {
            return;
        }

        // With no keyword, the plain text is shown without highlight or shortening.
        if (mKeyword == null) {
            setText(highlightText);
            return;
        }

        String cmpText = highlightText.toLowerCase();
        String cmpKeyword = mKeyword.toLowerCase();

        // The loop keeps only the end of the last non-overlapping match. For "java and Java" with
        // keyword "java", the matches are at 0 and 9, so end becomes 13. If nothing matches, end
        // stays -1.
        int offset = cmpText.indexOf(cmpKeyword);
        int end = -1;
        while (offset != -1) {
            int start = offset;
            end = start + cmpKeyword.length();
            offset = cmpText.indexOf(cmpKeyword, end);
        }

        // With end = -1, the first check in ellipsizeForKeyword always passes, so the text is
        // simply cut at the right with a trailing "...".
        String ellipText = ellipsizeForKeyword(highlightText, getPaint(),
                getMeasuredWidth(), end);
        // An empty result means the width cannot even hold "...". In that case the full,
        // unshortened text is highlighted.
        if (!ellipText.isEmpty()) {
            ellipText.toLowerCase();
            highlightText = ellipText;
        }
        // The lower-cased keyword is passed on, and the highlight is drawn in 0xFF23B8FF.
        MiscUtils.setHighlightTextToTextView(this, highlightText, cmpKeyword, 0xff23B8FF);
    }

    // 压缩strText使之显示时，keywordEnd处于可见区
    // 效果是keyword尽可能显示
    private String ellipsizeForKeyword(String strText, TextPaint paint, float maxWidth, int keywordEnd) {
        // Text that already fits is returned unchanged. Otherwise there are three cases: cut only
        // the tail, keep only the tail, or cut both ends around the keyword.
        float textWidth = paint.measureText(strText);
        if (textWidth <= maxWidth) {
            return strText;
        }

        float dotWidth = paint.measureText("...");

        float leftWidth = maxWidth - dotWidth;
        if (leftWidth <= 0) {
            return "";
        }

        // breakText measuring forward returns how many leading characters fit. If they reach
        // keywordEnd, the keyword is already visible with just a trailing "...".
        int left = paint.breakText(strText, true, leftWidth, null);
        if (left >= keywordEnd) {
            return strText.substring(0, left) + "...";
        }

        // When the keyword ends the text, characters are counted backward from the end, and a
        // single leading "..." is enough.
        if (keywordEnd == strText.length()) {
            int right = paint.breakText(strText, false, leftWidth, null);
            return "..." + strText.substring(keywordEnd - right);
        }

        // The keyword sits in the middle, so both ends get "...". The width of a second "..." is
        // reserved before measuring.
        leftWidth = leftWidth - dotWidth;
        if (leftWidth <= 0) {
            return "";
        }

        // Counts backward from keywordEnd within the text up to the keyword's end. The kept slice
        // therefore always ends exactly at the keyword.
        int right = paint.breakText(strText.substring(0, keywordEnd), false, leftWidth, null);
        return "..." + strText.substring(keywordEnd - right, keywordEnd) + "...";
    }
}
