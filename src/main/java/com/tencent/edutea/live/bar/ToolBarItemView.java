/*
 * One tool-bar button: an icon, a title and an optional count badge, inflated from
 * R.layout.view_tea_live_tool_item into a vertical, centred LinearLayout. It implements
 * IToolBarView by returning itself and its own 6dp-left-margin params, so BottomBarView adds it
 * with those params instead of its default. The setters return this for chaining. The badge calls
 * depend on mShowCount: shouldShowCount(true) or setCountText() with a positive value must come
 * before setCount() or setRedCountBackground(), which otherwise do nothing.
 */
package com.tencent.edutea.live.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edutea.R;

public class ToolBarItemView extends LinearLayout implements IToolBarView {

    /**
     * Params handed to BottomBarView through getParams(); they are not applied to this view until
     * the bar rebuilds its children.
     */
    private LinearLayout.LayoutParams mLayoutParams;
    private TextView mCountView;
    protected TextView mTextView;
    protected ImageView mImageView;
    /**
     * Badge state that gates setCount(), setRedCountBackground() and the visibility switch in
     * setSelected().
     */
    private boolean mShowCount;

    public ToolBarItemView(@NonNull Context context) {
        this(context, null);
    }

    public ToolBarItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolBarItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.view_tea_live_tool_item, this);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mImageView = itemView.findViewById(R.id.img_tool_item_icon);
        mTextView = itemView.findViewById(R.id.txt_tool_item_title);
        mCountView = itemView.findViewById(R.id.text_stu_count);
        mLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = PixelUtil.dp2px(6);

    }


    @Override
    public LayoutParams getParams() {
        return mLayoutParams;
    }

    @Override
    public View getToolBarView() {
        return this;
    }

    public ToolBarItemView setTitle(@StringRes int resId) {
        mTextView.setText(resId);
        return this;
    }

    public ToolBarItemView setIcon(@DrawableRes int res) {
        mImageView.setImageResource(res);
        return this;
    }

    public ToolBarItemView setTitleColor(@ColorInt int color) {
        mTextView.setTextColor(color);
        return this;
    }

    public ToolBarItemView setTitleColorRes(@ColorRes int resId) {
        mTextView.setTextColor(getContext().getResources().getColor(resId));
        return this;
    }

    public ToolBarItemView setTitleColorStateList(@ColorRes int resId) {
        mTextView.setTextColor(getContext().getResources().getColorStateList(resId));
        return this;
    }


    public ToolBarItemView setIconAlpha(float alpha) {
        mImageView.setAlpha(alpha);
        return this;
    }

    /**
     * Counts of 0 or less hide the badge. A positive count shows it with the red background and
     * caps the text at two digits, so 42 shows "42" and 150 shows "99+". Because mShowCount is
     * false after a non-positive count, the method returns before setting any text.
     */
    public ToolBarItemView setCountText(int count){
        if (count <= 0){
            shouldShowCount(false);
        }else {
            shouldShowCount(true);
            setRedCountBackground(true);
        }
        if (!mShowCount){
            return this;
        }
        String cStr = "0";
        if (count <= 0){
        }else if (count > 99) {
            cStr = "99+";
        }else {
            cStr = count + "";
        }
        mCountView.setText(cStr);
        return this;
    }

    /**
     * Unlike setCountText(), this leaves visibility and background alone and does nothing while
     * the badge is hidden. It clamps to 0..2000, so 2500 shows "2000" and -3 shows "0".
     */
    public ToolBarItemView setCount(int count) {
        if (!mShowCount){
            return this;
        }
        if (count > 2000) {
            count = 2000;
        } else if (count <= 0) {
            count = 0;
        }
        mCountView.setText(String.valueOf(count));
        return this;
    }

    public ToolBarItemView shouldShowCount(boolean show) {
        mShowCount = show;
        if (show) {
            mCountView.setVisibility(VISIBLE);
        } else {
            mCountView.setVisibility(GONE);
        }
        return this;
    }

    /**
     * Ignored while the badge is hidden, so call shouldShowCount(true) first for the background to
     * change.
     */
    public ToolBarItemView setRedCountBackground(boolean isRed) {
        if (!mShowCount){
            return this;
        }
        if (isRed) {
            mCountView.setBackground(getResources().getDrawable(R.drawable.bg_student_count_red));
        } else {
            mCountView.setBackground(getResources().getDrawable(R.drawable.bg_student_count));
        }
        return this;
    }

    /**
     * While the item is selected a shown badge becomes INVISIBLE, not GONE, so the layout keeps
     * its space; unselecting shows it again. A hidden badge stays GONE.
     */
    @Override
    public void setSelected(boolean selected) {
        if (mShowCount) {
            mCountView.setVisibility(selected ? INVISIBLE : VISIBLE);
        }
        super.setSelected(selected);
    }

    /**
     * An argument of LinearLayout.LayoutParams resolves to this overload rather than
     * View.setLayoutParams, so it only replaces what getParams() returns. The change takes effect
     * when BottomBarView next calls attachToolViews().
     */
    public void setLayoutParams(LayoutParams params) {
        mLayoutParams = params;
    }
}
