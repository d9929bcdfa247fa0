/*
 * A guide overlay that starts GONE. Once an anchor view is given, it places a cover image and a
 * tips text centred horizontally on that anchor, with the tips above the cover.
 */
package com.tencent.edutea.live.invite;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edutea.R;

/**
 * 邀请功能新手指引视图
 */
public class InviteGuideView extends FrameLayout {

    private View mCoverView;
    private View mTipsView;

    public InviteGuideView(@NonNull Context context) {
        this(context, null);
    }

    public InviteGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InviteGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_tea_live_invite_guide, this);
        setBackgroundColor(getResources().getColor(R.color.color_tea_live_invite_guide_bg));

        mTipsView = view.findViewById(R.id.txt_guide_tips);
        mCoverView = view.findViewById(R.id.img_guide_cover);

        setVisibility(View.GONE);
    }

    /**
     * Positioning is posted so it runs after layout, when the sizes of the anchor and both
     * children are no longer zero.
     */
    public void setAnchorPosition(final View anchorView) {
        post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                anchorView.getLocationInWindow(location);
                int startX = location[0];
                int startY = location[1];
                // Example: an anchor at window y 500 and a cover 80 px high, with 12 dp being 36
                // px, give a top of 500 - 40 + 36 = 496. With an anchor at x 100 and width 40, the
                // cover's left margin becomes 100 + (40 - 80) / 2 = 80.
                startY = startY - mCoverView.getHeight() / 2 + PixelUtil.dp2px(12.0F);

                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mCoverView.getLayoutParams();
                params.leftMargin = startX + (anchorView.getWidth() - mCoverView.getWidth()) / 2;
                params.topMargin = startY;
                mCoverView.setLayoutParams(params);

                params = (FrameLayout.LayoutParams) mTipsView.getLayoutParams();
                params.leftMargin = startX + (anchorView.getWidth() - mTipsView.getWidth()) / 2;
                // The tips sit 6 dp above the cover. A 30 px tip with 6 dp as 18 px gives 496 - 30
                // - 18 = 448.
                params.topMargin = startY - mTipsView.getHeight() - PixelUtil.dp2px(6.0F);
                mTipsView.setLayoutParams(params);
            }
        });
    }
}
