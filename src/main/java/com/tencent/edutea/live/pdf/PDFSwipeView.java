/*
 * Inflates a page-up and a page-down button into this layout and passes each click on to a
 * SwipePageListener. The caller sets the listener through a chained setter, and no null check
 * guards it in onClick.
 */
package com.tencent.edutea.live.pdf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.edutea.R;

/**
 * 用来上下翻页的UI
 */
public class PDFSwipeView extends FrameLayout implements View.OnClickListener {
    private ImageView mPageUpView;
    private ImageView mPageDownView;
    private SwipePageListener mSwipePageListener;

    public PDFSwipeView(@NonNull Context context) {
        this(context, null);
    }

    public PDFSwipeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PDFSwipeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Passing this as root attaches the layout to this view, so the buttons are children of
        // this frame.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_tea_live_page_swipe, this);


        mPageUpView = contentView.findViewById(R.id.imv_page_up);
        mPageDownView = contentView.findViewById(R.id.imv_page_down);

        mPageUpView.setOnClickListener(this);
        mPageDownView.setOnClickListener(this);
    }

    /**
     * Returns this so the setter can be chained after construction.
     */
    public PDFSwipeView setSwipePageListener(SwipePageListener swipePageListener) {
        this.mSwipePageListener = swipePageListener;
        return this;
    }

    /**
     * A click before a listener is set would dereference null, so the listener must be set first.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.imv_page_up:
                mSwipePageListener.onUp();
                break;
            case R.id.imv_page_down:
                mSwipePageListener.onDown();
                break;
        }

    }

    public interface SwipePageListener {
        void onUp();

        void onDown();
    }
}
