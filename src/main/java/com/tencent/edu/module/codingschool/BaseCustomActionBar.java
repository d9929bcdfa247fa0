/*
 * Builds an action bar from a layout with a back button, a centred title and a right-hand
 * container that subclasses fill. The constructor inflates the layout and hides the title by
 * setting its alpha to 0, keeping its red, green and blue parts so setAlpha can later fade the
 * background and the title together. build() must be called after construction: it asks the
 * subclass for its right view and either attaches it or hides the container. The host stores a
 * click listener in mListener for the subclass's buttons to call.
 */
package com.tencent.edu.module.codingschool;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.commonview.activity.BaseActionBar;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edutea.R;

public abstract class BaseCustomActionBar extends BaseActionBar {

    /**
     * These names are the only strings ActionType.getType recognises; the prefix and split
     * constants are not read in this class.
     */
    public static final String ACTIONBAR_PREFIX = "actionbar";
    public static final String ACTIONBAR_MORE = "more";
    public static final String ACTIONBAR_FAVNAME = "fav";
    public static final String ACTIONBAR_SHARENAME = "share";
    public static final String ACTIONBAR_SPLIT = "_";
    /**
     * Values accepted by setBackButtonStyle; any other value is stored in mStyle but leaves the
     * icon unchanged.
     */
    public static final int BACK_STYLE_WHITE = 0;
    public static final int BACK_STYLE_GRAY = 1;
    public static final int BACK_STYLE_BLACK = 2;
    private TextView mCenterTitleText;
    private ImageButton mBackButton;
    private RelativeLayout mRightParentView;
    View mRightView;
    public Context mContext;
    public ICustomActionListener mListener;

    public enum ActionType {
        FAV, SHARE, MORE;
        /**
         * Matching is exact and case-sensitive, so "fav" gives FAV but "Fav" gives null; a null,
         * empty or unknown name also gives null.
         */
        public static ActionType getType(String name) {
            if (!TextUtils.isEmpty(name)) {
                if (name.equals(ACTIONBAR_FAVNAME)) {
                    return FAV;
                } else if (name.equals(ACTIONBAR_SHARENAME)) {
                    return SHARE;
                } else if (name.equals(ACTIONBAR_MORE)) {
                    return MORE;
                }
            }
            return null;
        }
    }


    /**
     * Red, green and blue of the layout's title colour, read once in initView so setAlpha can
     * apply a new alpha to the same colour.
     */
    private int titleColorR, titleColorG, titleColorB;

    public interface ICustomActionListener {
        void onShareClick();
        void onFavClick();
        void onMoreClick();
    }

    /**
     * No-op implementation, so a caller overrides only the callbacks it needs.
     */
    public static class ICustomSimpleActionListener implements ICustomActionListener {
        @Override
        public void onFavClick() {
        }

        @Override
        public void onMoreClick() {
        }

        @Override
        public void onShareClick() {
        }
    }

    public BaseCustomActionBar(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    /**
     * If the context is null or inflation fails, the view fields stay null; setTitle, setTextColor
     * and setBackButtonStyle check for this before using them.
     */
    private void initView() {
        if (mContext == null) {
            return;
        }
        // Passing this as the root attaches the inflated layout inside this action bar.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.actionbar_base_custom, this);
        if (mContentView == null) {
            return;
        }
        mBackButton = (ImageButton) mContentView.findViewById(R.id.action_bar_back);
        mBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This finishes whichever activity AppRunTime reports as current, not a reference
                // held by this bar.
                Activity activity = AppRunTime.getInstance().getCurrentActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });

        mCenterTitleText = (TextView) mContentView.findViewById(R.id.action_bar_center_title);
        int textColor = mCenterTitleText.getCurrentTextColor();
        titleColorR = Color.red(textColor);
        titleColorG = Color.green(textColor);
        titleColorB = Color.blue(textColor);
        // The title starts fully transparent and becomes visible only when setAlpha raises the
        // alpha.
        mCenterTitleText.setTextColor(Color.argb(0, titleColorR, titleColorG, titleColorB));
        mRightParentView = (RelativeLayout) mContentView.findViewById(R.id.action_bar_rightParent);
    }

    public abstract View createCustomRightView(Context context);
    public abstract void setFav(boolean isFav);
    public abstract void setMoreButtonStyle(int showStatus);


    /**
     * Call once after construction; each call creates a new right view and adds it to the
     * container.
     */
    public BaseCustomActionBar build() {
        mRightView = createCustomRightView(mContext);
        if (mRightView != null) {
            mRightParentView.addView(mRightView);
        } else {
            mRightParentView.setVisibility(GONE);
        }
        return this;
    }

    public View getRightView() {
        return mRightView;
    }

    public void setActionBarVisible(boolean isVisible) {
        mContentView.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * 设置Actionbar的alpha（0-255）
     */
    public void setAlpha(int alpha) {
        // Expects 0 to 255. For example, setAlpha(128) paints the fixed RGB background at about
        // half opacity and gives the title the same alpha.
        mContentView.setBackgroundDrawable(new ColorDrawable(Color.argb(alpha, 0x23, 0xb8, 0xff)));
        if (mCenterTitleText != null) {
            mCenterTitleText.setTextColor(Color.argb(alpha, titleColorR, titleColorG, titleColorB));
        }
    }

    /**
     * Last style passed to setBackButtonStyle; the initial value does not change the icon by
     * itself.
     */
    public int mStyle = BACK_STYLE_BLACK;


    @Override
    public void setTitle(String title) {
        if (mCenterTitleText != null) {
            mCenterTitleText.setText(title);
        }
    }

    /**
     * Takes a colour resource id, not a colour value; a later setAlpha call restores the RGB
     * captured in initView, not this colour.
     */
    public void setTextColor(int textColorId) {
        if (mCenterTitleText != null) {
            mCenterTitleText.setTextColor(mContext.getResources().getColor(textColorId));
        }
    }

    /**
     * BACK_STYLE_BLACK uses the icon_left_gray drawable; the other two styles use their own back
     * drawables.
     */
    public void setBackButtonStyle(int style) {
        mStyle = style;
        if (mBackButton != null) {
            switch (style) {
                case BACK_STYLE_BLACK:
                    mBackButton.setImageResource(R.drawable.icon_left_gray);
                    break;
                case BACK_STYLE_WHITE:
                    mBackButton.setImageResource(R.drawable.ef__action_back_drawable);
                    break;
                case BACK_STYLE_GRAY:
                    mBackButton.setImageResource(R.drawable.ef__action_back_drawable_gray);
                    break;
            }
        }
    }


    /**
     * Accepts only the no-op listener type or its subclasses, and stores it as the interface type.
     */
    public void setICustomAciontListener(ICustomSimpleActionListener listener) {
        this.mListener = listener;
    }
}
