/*
 * A TextView used as a coupon row whose look comes from one of three styles, which the click
 * handler in ChooseCouponAdapter reads back. setStyle stores the style after applying the
 * background, text size and color, so getStyle tells which state the row was last drawn in.
 * setText2Part draws a second part of the text smaller and slightly raised.
 */
package com.tencent.edu.module.course.detail.operate.pay.coupon;

import android.content.Context;
import android.os.Build;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edutea.R;

public class CouponButton extends TextView {
    public static final int GRAY = 2;
    public static final int GREEN = 1;
    public static final int TEXTGRAY = 3;
    private int mStyle = 2;

    public CouponButton(Context context) {
        super(context);
    }

    public CouponButton(Context context, AttributeSet set) {
        super(context, set);
    }

    public int getStyle() {
        return this.mStyle;
    }

    /**
     * Unknown values keep the gray background and a text color of 0, but they are still stored and
     * returned by getStyle.
     */
    public void setStyle(int style) {
        int background = R.drawable.coupon_btn_gray;
        int textColor = 0;
        switch (style) {
            case 1:
                background = R.drawable.coupon_btn_green;
                textColor = -16348687;
                break;
            case 2:
                textColor = -16777216;
                break;
            case 3:
                textColor = -6710887;
                break;
        }
        // setBackground exists only from API 16 on, so older devices use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < 16) {
            setBackgroundDrawable(getResources().getDrawable(background));
        } else {
            setBackground(getResources().getDrawable(background));
        }
        setTextSize(2, 12.0f);
        setTextColor(textColor);
        this.mStyle = style;
    }

    public void setText2Part(String leftText, String rightText) {
        SpannableString spannableString = new SpannableString(leftText + rightText);
        // The 1dp shift is applied in both measure and draw, so the laid-out line height matches
        // what is painted.
        RelativeSizeSpan relativeSpan = new RelativeSizeSpan(0.9f) {
            public void updateDrawState(TextPaint ds) {
                ds.baselineShift -= PixelUtil.dp2px(1.0f);
                super.updateDrawState(ds);
            }

            public void updateMeasureState(TextPaint ds) {
                ds.baselineShift -= PixelUtil.dp2px(1.0f);
                super.updateMeasureState(ds);
            }
        };
        // The span covers exactly the right-hand text, e.g. a left part of "AB" and a right part
        // of "C" shrink only index 2 up to 3.
        spannableString.setSpan(relativeSpan, leftText.length(), leftText.length() + rightText.length(), 33);
        setText(spannableString);
    }
}
