/*
 * Compound view that inflates an icon view and a text view from its layout, stacks its content
 * vertically and fills the icon and text from the ShareSelectItemView XML attributes.
 */
package com.tencent.edu.module.share;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edutea.R;

public class ShareSelectItemView extends LinearLayout {

    public ShareSelectItemView(Context context) {
        super(context);
        initLayoutInternal(context, null);
    }

    public ShareSelectItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayoutInternal(context, attrs);
    }

    public ShareSelectItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayoutInternal(context, attrs);
    }

    /**
     * Every constructor ends here; when the view is built from code, attrs is null, so the icon
     * and text keep what the inflated layout sets.
     */
    private void initLayoutInternal(Context ctx, AttributeSet attrs) {
        String text = null;
        Drawable icon = null;

        setOrientation(VERTICAL);
        LayoutInflater.from(ctx).inflate(R.layout.view_share_select_item, this);
        ImageView NormalIconView = (ImageView) findViewById(R.id.share_select_item_icon);
        TextView textView = (TextView) findViewById(R.id.share_select_item_text);

        // 0x00FFFFFF has zero alpha, so the background is fully transparent.
        setBackgroundColor(0x00FFFFFF);
        if (null != attrs) {
            TypedArray a = ctx.obtainStyledAttributes(attrs, R.styleable.ShareSelectItemView);
            // styleable indices: 1 = text, 0 = icon
            text = a.getString(1);
            icon = a.getDrawable(0);

            // A missing attribute yields null, which leaves the layout's default text or icon in
            // place.
            if (null != text) {
                textView.setText(text);
            }

            if (null != icon) {
                // The icon is set as the image view's background rather than its image, so it
                // stretches to the view's bounds.
                NormalIconView.setBackgroundDrawable(icon);
            }

            // The TypedArray is recycled once reading is done; this happens only in this branch
            // because none is obtained otherwise.
            a.recycle();
        }
    }
}
