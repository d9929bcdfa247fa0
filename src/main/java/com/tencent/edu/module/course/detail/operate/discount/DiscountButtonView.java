/*
 * Base row of one or two equal-width text buttons built from a list of items of type T. updateView
 * clears the row and creates the buttons, then hands each to initButtonListener, which styles it
 * through the overridable hooks for size, text, color and background. Subclasses supply the items
 * and those hooks; the defaults here give an empty, unstyled button.
 */
package com.tencent.edu.module.course.detail.operate.discount;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.edu.common.utils.PixelUtil;

import java.util.List;

public abstract class DiscountButtonView<T> extends LinearLayout {
    public List<T> getButtonTypes() { //拿到按钮的列表
        return null;
    }

    /**
     * Sets no listener here, only styles the button; index is its position (0 or 1) and size the
     * button count (1 or 2), both available to overrides.
     */
    public void initButtonListener(TextView btn, final T t, int index, int size) { //设置按钮样式
        btn.setTextSize(getButtonTextSize(t));
        CharSequence buttonText = getButtonText(t);
        btn.setText(buttonText == null ? "" : buttonText);
        // The color and background hooks return resource ids, which are resolved here.
        btn.setTextColor(getResources().getColor(getButtonTextColor(t)));
        btn.setBackgroundResource(getButtonBgColor(t));
    }

    public boolean isNeedAddLine(List<T> ts) {//是否需要设置分割线
        return false;
    }

    public int getButtonTextSize(T t) {//字体大小
        return 14;
    }

    public CharSequence getButtonText(T t) {//字体内容
        return "";
    }

    public int getButtonTextColor(T t) {//字体颜色
        return 0;
    }

    public int getButtonBgColor(T t) {//背景颜色
        return 0;
    }

    private TextView mFirstButton; //第一个按钮
    private TextView mSecondButton;//第二个按钮
    private Context mContext;

    private static final int BUTTON_HEIGHT = 40;

    public DiscountButtonView(Context context) {
        this(context, null);
    }

    public DiscountButtonView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscountButtonView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        setOrientation(HORIZONTAL);
    }

    /**
     * MATCH_PARENT width with weight 1 makes two buttons share the row evenly, each 40dp tall; the
     * 14sp size is later replaced by getButtonTextSize.
     */
    private TextView getTextBtn() {
        TextView btn = new TextView(mContext);
        btn.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams btnParams;
        btnParams = new LayoutParams(LayoutParams.MATCH_PARENT, PixelUtil.dp2px(BUTTON_HEIGHT), 1);
        btn.setLayoutParams(btnParams);
        btn.setTextSize(14);
        return btn;
    }

    /**
     * Joins two lines and draws the top one at 85% size; a null or empty top returns the bottom
     * text alone. For "AB" and "CD" the text is "AB\nCD", with the span over characters 0 to 2.
     */
    protected CharSequence buildTwoRowSpannableString(String topText, String bottomText) {
        if (TextUtils.isEmpty(topText)) {
            return bottomText;
        }
        String sum = topText + "\n" + bottomText;
        CharSequence result = null;
        SpannableString spanStr = new SpannableString(sum);
        RelativeSizeSpan span = new RelativeSizeSpan(0.85f);
        spanStr.setSpan(span, 0, topText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        result = spanStr;
        return result;
    }

    /**
     * A null or empty list leaves the current buttons in place; a list longer than two shows only
     * its first two items.
     */
    public void updateView(List<T> discountTypes) {
        if (null == discountTypes) {
            return;
        }
        int size = discountTypes.size();
        if (size == 1) {
            removeAllViews();
            mFirstButton = getTextBtn();
            addView(mFirstButton);
            initButtonListener(mFirstButton, discountTypes.get(0), 0, 1);
        } else if (size >= 2) {
            removeAllViews();
            // The divider goes in ahead of the first button: 0.5dp by 24dp with a 9dp top margin.
            if (isNeedAddLine(discountTypes)) {
                View line = new View(mContext);
                LinearLayout.LayoutParams params = new LayoutParams(
                        PixelUtil.dp2px(0.5f), PixelUtil.dp2px(24)
                );
                params.topMargin = PixelUtil.dp2px(9);
                line.setLayoutParams(params);
                line.setBackgroundColor(Color.parseColor("#4d82919E"));
                addView(line);
            }
            mFirstButton = getTextBtn();
            addView(mFirstButton);
            initButtonListener(mFirstButton, discountTypes.get(0), 0, 2);
            mSecondButton = getTextBtn();
            addView(mSecondButton);
            initButtonListener(mSecondButton, discountTypes.get(1), 1, 2);
        }
    }
}
