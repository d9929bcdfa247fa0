/*
 * Supplies the right side of a custom action bar: a favourite icon and a share button, both of
 * which forward clicks to the listener held by the base class. createCustomRightView builds the
 * views and must run before setFav, which swaps the favourite icon between its two drawables.
 */
package com.tencent.edu.module.codingschool;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edutea.R;

public class FavAndShareActionBar extends BaseCustomActionBar {

    private ImageView mFavBtn;

    public FavAndShareActionBar(Context context) {
        super(context);
    }

    @Override
    public View createCustomRightView(Context context) {
        // 创建配置布局;
        RelativeLayout.LayoutParams layoutParams;
        LinearLayout.LayoutParams shareViewLayoutParams;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // The row sits vertically centred at the right edge of its RelativeLayout parent.
        layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
        layout.setLayoutParams(layoutParams);
        mFavBtn = new ImageView(context);
        mFavBtn.setImageResource(R.drawable.unfav_icon);
        mFavBtn.setScaleType(ImageView.ScaleType.FIT_XY);
        // A fixed 32 dp square, so FIT_XY stretches the favourite drawable to exactly that size.
        mFavBtn.setLayoutParams(new ViewGroup.LayoutParams(PixelUtil.dp2px(32), PixelUtil.dp2px(32)));
        mFavBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are dropped while no listener is set.
                if (mListener != null) {
                    mListener.onFavClick();
                }
            }
        });
        layout.addView(mFavBtn);


        ImageButton shareButton = new ImageButton(context);
        shareButton.setScaleType(ImageView.ScaleType.FIT_XY);
        shareButton.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_share));
        shareViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The left margin of 10 is in pixels, not dp, and separates the share button from the
        // favourite icon.
        shareViewLayoutParams.setMargins(10, 0, 0, 0);
        shareViewLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        // A transparent background leaves only the share drawable visible.
        shareButton.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        shareButton.setClickable(true);
        shareButton.setLayoutParams(shareViewLayoutParams);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onShareClick();
                }
            }
        });
        layout.addView(shareButton);
        return layout;
    }

    @Override
    public void setFav(boolean isFav) {
        // Relies on createCustomRightView having already created mFavBtn.
        mFavBtn.setImageResource(isFav ? R.drawable.befav_icon : R.drawable.unfav_icon);
    }

    @Override
    public void setMoreButtonStyle(int style) {
    }
}
