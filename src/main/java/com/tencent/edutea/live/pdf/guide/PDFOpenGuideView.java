/*
 * A tip image laid over the screen and centred just above an anchor view. The caller sets the
 * anchor with setAnchorView before calling show(). show() places the tip after layout and makes it
 * visible. Tapping the tip hides it and calls the CloseListener. hide() only hides it and does not
 * call the listener.
 */
package com.tencent.edutea.live.pdf.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edutea.R;

/**
 * PDF上课引导view
 */
public class PDFOpenGuideView extends FrameLayout implements View.OnClickListener {
    private static final String TAG = "PDFOpenGuideView";

    private ImageView mTipsView;
    private View mAnchorView;
    private CloseListener mCloseListener;

    public PDFOpenGuideView(Context context) {
        this(context, null);
    }

    public PDFOpenGuideView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PDFOpenGuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View rootItemView = LayoutInflater.from(getContext()).inflate(R.layout.view_tea_live_pdf_tips, this);
        mTipsView = rootItemView.findViewById(R.id.imv_tips);
        mTipsView.setOnClickListener(this);
    }

    /**
     * Runs through post() so the anchor has finished layout and has a real position and width. The
     * left margin centres a 120dp-wide tip over the anchor, and the top margin puts it 36dp above
     * the anchor's top. For example, at 3x density with the anchor at x=200, y=500 and 300px wide:
     * left = 200 + (300 - 360) / 2 = 170 and top = 500 - 108 = 392. Window coordinates are used as
     * margins, so the tip lines up only when this view's origin matches the window origin.
     */
    private void setAnchorPosition(final View anchorView) {
        post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                anchorView.getLocationInWindow(location);
                int awLeft = location[0], awTop = location[1];

                int top = awTop - PixelUtil.dp2px(36);

                // The cast needs the tip's direct parent to be a FrameLayout.
                FrameLayout.LayoutParams params = (LayoutParams) mTipsView.getLayoutParams();
                params.leftMargin = awLeft + (anchorView.getWidth() - PixelUtil.dp2px(120)) / 2;
                params.topMargin = top;

                mTipsView.setLayoutParams(params);

            }
        });
    }


    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imv_tips: {
                setVisibility(GONE);

                if (null != mCloseListener) mCloseListener.onClose();

                break;
            }

        }
    }

    public void setAnchorView(View anchorView) {
        mAnchorView = anchorView;
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public PDFOpenGuideView setCloseListener(CloseListener closeListener) {
        mCloseListener = closeListener;
        return this;
    }

    public void show() {
        // Without an anchor there is nothing to place the tip against, so the view stays hidden.
        if (null == mAnchorView) {
            return;
        }

        setAnchorPosition(mAnchorView);
        setVisibility(VISIBLE);
    }

    public interface CloseListener {
        void onClose();
    }
}
