/*
 * Builds the course detail page's title bar on top of a CourseActionBar and fades it between a
 * transparent look and an opaque white one. The constructor wires the DLNA and more buttons,
 * starts the title fully transparent, and creates a CourseScrollOverAnimPresenter; when setTrans
 * flips the state, that presenter calls setAlpha step by step. The more button builds a popup menu
 * on first use, and its favorites, share and feedback items close the popup and then notify the
 * IMenuOnClickListener. Favorites state and visibility are kept in fields and applied to the menu
 * each time it opens.
 */
package com.tencent.edu.module.course.detail.top;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.commonview.activity.BaseActionBar;
import com.tencent.edu.commonview.widget.MoreMenuLayout;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.course.common.CourseActionBar;
import com.tencent.edu.module.dlna.CheckRenderUtil;
import com.tencent.edu.module.dlna.IDLNAControlListener;
import com.tencent.edutea.R;

public class CourseDetailsActionBar {
    private final Context mContext;
    private CourseActionBar mActionBar;
    private TextView mTitleView;
    private ImageButton mDlnaButton;
    private ImageButton mMoreButton;
    private boolean mIsFavorites;
    private boolean mEnableFavorites;
    private TextView mTvFavorites;
    private IMenuOnClickListener mListener;

    private MoreMenuLayout mMoreMenuLayout;
    private View mFavoritesLayout;
    private CourseScrollOverAnimPresenter mScrollOverAnimPresenter;

    public interface IMenuOnClickListener {
        void onFavorites();

        void feedBack();

        void onShare();
    }

    /**
     * Shared by the three menu items. Each branch closes the popup before calling the listener, so
     * mListener must be set through setMenuListener before the menu is used.
     */
    private View.OnClickListener mMenuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.favorites_item:
                    mMoreMenuLayout.dismissMenu();
                    mListener.onFavorites();
                    break;
                case R.id.feedback_item:
                    mMoreMenuLayout.dismissMenu();
                    mListener.feedBack();
                    break;
                case R.id.share_item:
                    mMoreMenuLayout.dismissMenu();
                    mListener.onShare();
                    break;
            }
        }
    };
    private IDLNAControlListener mDLNAControlListener;
    private View mRootView;
    /**
     * Red, green and blue of the title's original text color, kept so that setAlpha changes only
     * the alpha channel and the hue stays the same.
     */
    private int mTitleColorR;
    private int mTitleColorG;
    private int mTitleColorB;

    public CourseDetailsActionBar(Context context) {
        mContext = context;

        mActionBar = new CourseActionBar(context);
        mTitleView = mActionBar.getTitleView();
        mTitleView.setText(mContext.getString(R.string.course_detail));
        mActionBar.getBackBtn().setImageResource(R.drawable.icon_back_white_shadow);

        mMoreButton = mActionBar.getMoreButton();
        mDlnaButton = mActionBar.getDlnaButton();

        mDlnaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckRenderUtil.checkCurrentRender(mDLNAControlListener);
            }
        });
        mMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMoreBtnClick();
            }
        });

        // The presenter keeps a reference to this bar and calls setAlpha from the UI thread
        // handler. onDestroy must be called so it removes its pending callbacks.
        mScrollOverAnimPresenter = new CourseScrollOverAnimPresenter(mContext, this);
        initActionbarAnimation();
    }

    public void onDestroy() {
        mScrollOverAnimPresenter.uninit();
    }

    public boolean isTrans() {
        return mIsActionBarTrans;
    }

    public BaseActionBar getActionBar() {
        return this.mActionBar;
    }

    /**
     * Starts as true because initActionbarAnimation leaves the title fully transparent.
     */
    private boolean mIsActionBarTrans = true;

    /**
     * Passing false fades towards opaque, because the presenter receives reshow = true. Passing
     * true fades back. Repeating the same value has no visible effect, because the presenter only
     * posts a step when its counter rests at the end it is leaving.
     */
    public void setTrans(boolean trans) {
        mIsActionBarTrans = trans;
        scrollOverAnim(!mIsActionBarTrans);
    }

    /**
     * Assigns mRootView, which setAlpha and getActionBarHeight depend on. It records the title
     * color before zeroing its alpha, so the title stays hidden until the first fade step.
     */
    private void initActionbarAnimation() {
        mRootView = mActionBar.getContentView();
        mTitleView.setText(mContext.getString(R.string.course_detail));
        int titleColor = mTitleView.getCurrentTextColor();
        mTitleColorR = Color.red(titleColor);
        mTitleColorG = Color.green(titleColor);
        mTitleColorB = Color.blue(titleColor);

        mTitleView.setTextColor(Color.argb(0, mTitleColorR, mTitleColorG, mTitleColorB));
    }

    /**
     * alpha runs from 0 to 255. The background goes from transparent to solid white, and the title
     * goes from invisible to its original color. Above 200 the back and more icons switch from
     * white with shadow to black, so 212 picks the black icons and 191 the white ones.
     */
    public void setAlpha(int alpha) {
        mRootView.setBackgroundDrawable(new ColorDrawable(Color.argb(alpha, 255, 255, 255)));
        mTitleView.setTextColor(Color.argb(alpha, mTitleColorR, mTitleColorG, mTitleColorB));
        mActionBar.getBackBtn().setImageResource(alpha > 200 ? R.drawable.icon_back_black : R.drawable.icon_back_white_shadow);
        mMoreButton.setImageResource(alpha > 200 ? R.drawable.icon_more_black : R.drawable.icon_more_white_shadow);
    }

    public int getActionBarHeight() {
        // Before the first layout pass the measured height is 0, so the bar reports 56dp converted
        // to pixels instead.
        int height = mRootView == null ? 0 : mRootView.getMeasuredHeight();
        if (height <= 0) {
            height = PixelUtil.dp2px(56);
        }
        return height;
    }

    public void setDLNAVisible(int visible) {
        mDlnaButton.setVisibility(visible);
    }

    /**
     * Shows or hides the whole right-hand container, not only the more button.
     */
    public void setMoreBtnVisibility(int visibility) {
        mActionBar.getRightViewContainer().setVisibility(visibility);
    }

    public void setBackPressListener(View.OnClickListener listener) {
        mActionBar.setBackBtnEvent(listener);
    }

    public void setIDLNAControlListener(IDLNAControlListener controlListener) {
        mDLNAControlListener = controlListener;
    }

    private void onMoreBtnClick() {
        // The popup and its view are built once, on the first click, and then reused. Later clicks
        // only refresh the favorites row and show the popup again.
        if (mMoreMenuLayout == null) {
            mMoreMenuLayout = new MoreMenuLayout();
            View videoMenuView = View.inflate(mContext, R.layout.layout_detail_menu, null);
            videoMenuView.findViewById(R.id.favorites_item).setOnClickListener(mMenuClickListener);
            videoMenuView.findViewById(R.id.share_item).setOnClickListener(mMenuClickListener);
            videoMenuView.findViewById(R.id.feedback_item).setOnClickListener(mMenuClickListener);

            mFavoritesLayout = videoMenuView.findViewById(R.id.favorites_item);
            mMoreMenuLayout.init(AppRunTime.getApplicationContext(), videoMenuView, mMoreButton);

            mTvFavorites = (TextView) videoMenuView.findViewById(R.id.tv_favorites);
        }
        // Applied again on every open, because setEnableFavorites and setFav may have changed
        // since the last popup.
        updateFavoritesLayoutState();
        mTvFavorites.setText(mIsFavorites ? R.string.detail_menu_un_favorites : R.string.detail_menu_favorites);
        mMoreMenuLayout.popup();
    }

    /**
     * Before the menu exists this only stores the flag, and onMoreBtnClick applies it when the
     * menu opens.
     */
    public void setEnableFavorites(boolean enableFavorites) {
        mEnableFavorites = enableFavorites;
        updateFavoritesLayoutState();
    }

    private void updateFavoritesLayoutState() {
        if (mFavoritesLayout != null) {
            mFavoritesLayout.setVisibility(mEnableFavorites ? View.VISIBLE : View.GONE);
        }
    }

    private void scrollOverAnim(boolean hide) {
        mScrollOverAnimPresenter.onScrollOverAnim(hide);
    }

    /**
     * Only stored here. The menu label switches between the favorite and un-favorite text the next
     * time the popup opens.
     */
    public void setFav(boolean fav) {
        mIsFavorites = fav;
    }

    public void setMenuListener(IMenuOnClickListener listener) {
        mListener = listener;
    }

    public void setOnTouchListener(View.OnTouchListener listener) {
        mTitleView.setOnTouchListener(listener);
    }
}
