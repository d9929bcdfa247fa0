/*
 * Provides a right side holding only a more button, inflated from a layout, whose click goes to
 * the base class listener. Favourite state is ignored, and the button's icon follows a style
 * value.
 */
package com.tencent.edu.module.codingschool;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edutea.R;

public class RightMoreAcitonBar extends BaseCustomActionBar {

    private ImageButton mMoreButton;

    public RightMoreAcitonBar(Context context) {
        super(context);
    }

    @Override
    public View createCustomRightView(Context context) {
        // Inflated with the application context; mMoreButton is kept for later style changes.
        LinearLayout moreButtonLayout = (LinearLayout) View.inflate(AppRunTime.getApplicationContext(), R.layout.view_more_btn, null);
        mMoreButton = (ImageButton) moreButtonLayout.findViewById(R.id.btn_more);
        mMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onMoreClick();
                }
            }
        });
        return moreButtonLayout;
    }

    @Override
    public void setFav(boolean isFav) {

    }

    @Override
    public void setMoreButtonStyle(int style) {
        // Does nothing before createCustomRightView has run. The icon is chosen from the inherited
        // mStyle: 0 gives the white icon, 1 and 2 give the black one, and any other value leaves
        // the current icon.
        if (mMoreButton != null) {
            switch (mStyle) {
                case 0:
                    mMoreButton.setImageResource(R.drawable.icon_more_white);
                    break;
                case 1:
                    mMoreButton.setImageResource(R.drawable.icon_more_black);
                    break;
                case 2:
                    mMoreButton.setImageResource(R.drawable.icon_more_black);
                    break;
            }
        }
    }
}
