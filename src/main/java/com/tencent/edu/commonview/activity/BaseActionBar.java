package com.tencent.edu.commonview.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Base of the screens' action bars. A subclass inflates its layout and keeps the view to show in
 * mContentView (the bar itself until then); the hosting activity places getContentView() at the
 * top of the screen.
 */
public class BaseActionBar extends FrameLayout {

    protected Context mContext;
    protected View mContentView;

    public BaseActionBar(Context context) {
        super(context);
        init(context);
    }

    public BaseActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mContentView = this;
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * Subclasses with a title view show the text there; the base bar has none.
     */
    public void setTitle(String title) {
    }
}
