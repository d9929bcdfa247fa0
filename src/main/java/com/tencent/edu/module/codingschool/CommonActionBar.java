/*
 * Wraps a back-only action bar that has a centred title and a right-side more button, and lets
 * callers fade the bar in. At construction the title's colour channels are captured and the title
 * is made fully transparent. setAlpha then applies one alpha value to both a fixed-colour
 * background and the title. The favourite state, the transparency flag and the menu listener are
 * only stored by their setters.
 */
package com.tencent.edu.module.codingschool;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.commonview.activity.BaseActionBar;
import com.tencent.edu.commonview.activity.OnlyBackActionBar;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edutea.R;

public class CommonActionBar {
    private final Context mContext;
    private OnlyBackActionBar mActionBar;
    private boolean mIsActionBarTrans = true;
    private TextView mTitleView;
    private View mRootView;
    /**
     * RGB channels of the title's original text colour, kept so setAlpha can change only its
     * alpha.
     */
    private int mTitleColorR, mTitleColorG, mTitleColorB;
    private IMenuOnClickListener mListener;
    private LinearLayout mMoreButton;
    private boolean mIsFavorites;
    private TextView mTvFavorites;

    public CommonActionBar(Context context) {
        mContext = context;

        mActionBar = new OnlyBackActionBar(context);
        mTitleView = mActionBar.getCenterTitleView();
        mActionBar.setActionBarView(mTitleView, true);
        // The more button layout is inflated with the application context rather than the context
        // passed in.
        mMoreButton = (LinearLayout) View.inflate(AppRunTime.getApplicationContext(),
                R.layout.view_more_btn, null);

        // 按钮布局
        mMoreButton.findViewById(R.id.btn_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        mActionBar.addActionBarRightView(mMoreButton);
        initActionbarAnimation();
    }

    /**
     * Must run after the title view is obtained. It leaves the title invisible until setAlpha
     * raises the alpha.
     */
    private void initActionbarAnimation() {
        mRootView = mActionBar.getContentView();
        int titleColor = mTitleView.getCurrentTextColor();
        mTitleColorR = Color.red(titleColor);
        mTitleColorG = Color.green(titleColor);
        mTitleColorB = Color.blue(titleColor);
        mTitleView.setTextColor(Color.argb(0, mTitleColorR, mTitleColorG, mTitleColorB));
    }

    public BaseActionBar getActionBar() {
        return mActionBar;
    }

    public boolean isTrans() {
        return mIsActionBarTrans;
    }

    /**
     * a is an alpha from 0 to 255 shared by the background and the title. For example, 0 gives a
     * see-through bar with a hidden title, and 255 gives an opaque bar with the title at its full
     * original colour.
     */
    public void setAlpha(int a) {
        mRootView.setBackgroundDrawable(new ColorDrawable(Color.argb(a, 0x23, 0xb8, 0xff)));
        mTitleView.setTextColor(Color.argb(a, mTitleColorR, mTitleColorG, mTitleColorB));
    }

    public void setBackPressListener(View.OnClickListener listener) {
        mActionBar.setBackBtnEvent(listener);
    }

    public void setFav(boolean isFav) {
        mIsFavorites = isFav;
    }

    public void setMenuListener(IMenuOnClickListener listener) {
        mListener = listener;
    }

    /**
     * Touches are caught on the centre title view, which is also the view set as the bar's
     * content.
     */
    public void setOnTouchListener(View.OnTouchListener listener) {
        mActionBar.getCenterTitleView().setOnTouchListener(listener);
    }

    public void setTrans(boolean isTrans) {
        mIsActionBarTrans = isTrans;
    }

    /**
     * Only the back button's visibility changes; the title and the more button stay as they are.
     */
    public void setVisibility(int visibility) {
        mActionBar.getBackBtn().setVisibility(visibility);
    }

    public void onDestroy() {

    }




    /**
     * actionbarView的more按钮监听器
     */
    public interface IMenuOnClickListener {
        // 收藏
        void onFavorites();

        // 分享
        void onShare();

        // 反馈
        void feedBack();
    }
}
