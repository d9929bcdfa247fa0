/*
 * A settings row view that inflates a fixed layout with a label, a right arrow, a divider and a
 * zone for custom content. Each of these can be set from XML attributes at construction or from
 * the public setters later. One click listener on the whole row forwards to whichever
 * OnSettingItemClickListener is current, so replacing that listener changes the click behavior
 * without registering the view again.
 */
package com.tencent.edu.module.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edutea.R;

public class SettingItemView extends LinearLayout {

    private TextView mItemText;
    private RelativeLayout mCustomizeZone;
    /**
     * Null means a click does nothing; it is set by either setItemClickAction overload.
     */
    private OnSettingItemClickListener mItemClickListener;

    public interface OnSettingItemClickListener {
        void onItemClicked(SettingItemView view);
    }

    public SettingItemView(Context context) {
        super(context);
        initLayoutInternal(context, null);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayoutInternal(context, attrs);
    }

    public SettingItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayoutInternal(context, attrs);
    }

    /**
     * All three constructors use this, so the layout is inflated into the row whether it is built
     * in code or in XML. Attributes are applied only when attrs is given.
     */
    private void initLayoutInternal(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_setting_item_view, this);

        mItemText = (TextView) findViewById(R.id.item_text_view);
        mCustomizeZone = (RelativeLayout) findViewById(R.id.item_customized_zone);

        if (attrs != null) {
            TypedArray attrArray = context.obtainStyledAttributes(
                    attrs, R.styleable.SettingItemView);

            // The raw indexes must match the order of the SettingItemView styleable: 2 is the
            // label, 0 the click action, 3 the arrow visibility, 4 the divider visibility and 1
            // the custom layout id. Both visibilities default to true and the layout id defaults
            // to 0.
            String itemName = attrArray.getString(2);
            String itemClickAction = attrArray.getString(0);
            boolean itemDetailVisible = attrArray.getBoolean(3, true);
            boolean dividerVisible = attrArray.getBoolean(4, true);
            int customizeLayoutId = attrArray.getResourceId(1, 0);

            setItemText(itemName);
            setDividerVisible(dividerVisible);
            setRightDetailIconVisible(itemDetailVisible);
            setItemClickAction(itemClickAction);
            setCustomizeLayoutId(customizeLayoutId);

            attrArray.recycle();
        }

        setClickable(true);
        // The row is made clickable and given one listener that reads mItemClickListener at click
        // time.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClicked(SettingItemView.this);
                }
            }
        });
    }

    public void setItemText(String itemText) {
        mItemText.setText(itemText);
    }

    /**
     * An empty action clears the listener. Otherwise a click opens the action as an app URI, but
     * only when the view's context is a BaseActivity.
     */
    public void setItemClickAction(final String clickAction) {
        if (TextUtils.isEmpty(clickAction)) {
            mItemClickListener = null;
            return;
        }

        mItemClickListener = new OnSettingItemClickListener() {
            @Override
            public void onItemClicked(SettingItemView view) {
                if (getContext() instanceof BaseActivity) {
                    LocalUri.jumpToEduUri(clickAction);
                }
            }
        };
    }

    public void setItemClickAction(OnSettingItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setRightDetailIconVisible(boolean visible) {
        View arrow = findViewById(R.id.item_right_detail_icon);
        arrow.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setDividerVisible(boolean visible) {
        View dividerView = findViewById(R.id.item_divider_line);
        // The divider is made INVISIBLE rather than GONE, so the row keeps its height when the
        // divider is hidden.
        dividerView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Clearing the zone first means repeated calls replace the content instead of stacking it. A
     * layout id of 0 leaves the zone empty.
     */
    public void setCustomizeLayoutId(int layoutId) {
        // empty the customize zone at first
        mCustomizeZone.removeAllViews();

        if (layoutId != 0) {
            LayoutInflater.from(getContext()).inflate(
                    layoutId, mCustomizeZone);
        }
    }
}
