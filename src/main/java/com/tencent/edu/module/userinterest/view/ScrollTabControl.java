/*
 * Horizontally scrolling row of fixed-width tabs, each a title above a small icon, with one
 * selected tab tracked by index and shown in black. setTitles and setTitleWidth may be called in
 * either order; each rebuilds the row through init, which does nothing until both values are set.
 * Tabs stay hidden until showTitles. selectTitle recolours and scrolls by whole tab widths without
 * reporting. A fling, caught by the gesture detector in dispatchTouchEvent, snaps by a rounded
 * number of tabs and reports the new index to OnSelectTabCallback. A tap only reports its index.
 */
package com.tencent.edu.module.userinterest.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.module.userinterest.util.AnimationUtils;
import com.tencent.edutea.R;

public class ScrollTabControl extends HorizontalScrollView {
    private LinearLayout[] mTabs;
    private String[] mTitles;
    private int mScreenWidth;
    /**
     * Pixel width of each tab; it is also the unit that flings snap by and that selectTitle
     * scrolls by.
     */
    private int mTitleWidth;
    private GestureDetector mGestureDetector;

    private OnSelectTabCallback mOnSelectTabCallback;

    /**
     * Index of the tab last drawn with a black title; recolouring and scrolling are measured from
     * it. init does not reset it.
     */
    private int mLastSelectIndex = 0;


    public ScrollTabControl(Context context) {
        super(context);
    }

    public ScrollTabControl(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }


    private OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Finds the tapped tab by identity and only reports its index. Colours and scroll
            // position stay as they are until selectTitle is called.
            for (int i = 0; i < mTabs.length; i++) {
                if (v == mTabs[i]) {
                    if (null != mOnSelectTabCallback) {
                        mOnSelectTabCallback.onSelectTab(i);
                    }
                    break;
                }
            }
        }
    };


    public interface OnSelectTabCallback {
        public void onSelectTab(int tabIndex);
    }

    private GestureDetector.OnGestureListener mOnGestureListener = new GestureDetector.OnGestureListener() {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Without both events no swipe distance can be measured, so the fling is not handled.
            if (e1 == null || e2 == null) {
                return false;
            }

            // Only a leftward swipe longer than 50 px at more than 200 px/s moves the selection
            // forward. The mirrored branch below moves it back.
            if (e1.getX() - e2.getX() > 50 && Math.abs(velocityX) > 200) {
                // Rounds the swipe distance to the nearest whole number of tabs, with ties going
                // down. Width 200 and distance 450 give ceil 3 and snap2 2; |400 - 450| = 50 beats
                // |600 - 450| = 150, so snap is 2. Distance 300 ties at 100 each way and gives 1.
                int snap = (int) Math.ceil((((e1.getX() - e2.getX())) / mTitleWidth));
                int snap2 = snap - 1;
                if (Math.abs(snap2 * mTitleWidth - ((e1.getX() - e2.getX()))) <= Math.abs(snap * mTitleWidth - ((e1.getX() - e2.getX())))) {
                    snap = snap2;
                }
                // A target past the last tab drops the whole fling and leaves the selection and
                // colours unchanged.
                if (mLastSelectIndex + snap >= mTabs.length) {
                    return false;
                }
                mOnSelectTabCallback.onSelectTab(mLastSelectIndex + snap);
                // Scrolls by the snapped tab distance minus the swipe distance; in the example
                // above that is 400 - 450 = -50 px.
                smoothScrollBy(snap * mTitleWidth - ((int) (e1.getX() - e2.getX())), 0);
                ((TextView) mTabs[mLastSelectIndex].getChildAt(0)).setTextColor(getResources().getColor(R.color.interest_tab_default));
                ((TextView) mTabs[mLastSelectIndex + snap].getChildAt(0)).setTextColor(getResources().getColor(R.color.black));
                mLastSelectIndex += snap;
            } else if (e2.getX() - e1.getX() > 50 && Math.abs(velocityX) > 200) {
                int snap = (int) Math.ceil((((e2.getX() - e1.getX())) / mTitleWidth));
                int snap2 = snap - 1;
                if (Math.abs(snap2 * mTitleWidth - ((e2.getX() - e1.getX()))) <= Math.abs(snap * mTitleWidth - ((e2.getX() - e1.getX())))) {
                    snap = snap2;
                }
                // A target before the first tab drops the fling; the snap count is rounded as in
                // the forward branch.
                if (mLastSelectIndex - snap < 0) {
                    return false;
                }
                ((TextView) mTabs[mLastSelectIndex].getChildAt(0)).setTextColor(getResources().getColor(R.color.interest_tab_default));
                ((TextView) mTabs[mLastSelectIndex - snap].getChildAt(0)).setTextColor(getResources().getColor(R.color.black));
                smoothScrollBy(-snap * mTitleWidth + ((int) (e2.getX() - e1.getX())), 0);
                mOnSelectTabCallback.onSelectTab(mLastSelectIndex - snap);
                mLastSelectIndex -= snap;
            }

            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }
    };


    /**
     * Builds the row only when titles exist and the width is positive, so whichever of the two
     * setters runs second does the work.
     */
    private void init() {
        if (null == mTitles || mTitles.length == 0) {
            return;
        }
        if (mTitleWidth <= 0) {
            return;
        }
        // The array is allocated at the first successful build and again whenever the number of
        // titles changes.
        if (mTabs == null || mTabs.length != mTitles.length) {
            mTabs = new LinearLayout[mTitles.length];
        }
        mScreenWidth = DeviceInfo.getScreenWidth(getContext());
        mGestureDetector = new GestureDetector(getContext(), mOnGestureListener);
        // HorizontalScrollView accepts a single direct child, so the old container must go before
        // the new one is added.
        removeAllViews();

        LinearLayout tabContainer = new LinearLayout(getContext());
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams tabContainerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(tabContainer, tabContainerParams);

        for (int i = 0; i < mTitles.length; i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(LinearLayout.VERTICAL);
            tab.setGravity(Gravity.CENTER_VERTICAL);

            TextView textView = new TextView(getContext());
            textView.setText(mTitles[i]);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setSingleLine(true);
            float textSize = 22;
            // The cast means the view's context must be an Activity, or this throws
            // ClassCastException.
            textView.setTextSize(AnimationUtils.computeSize((Activity) getContext(), textSize));

            textView.setTextColor(getResources().getColor(R.color.interest_tab_default));
            tab.addView(textView);


            // Child 0 of each tab is the title and child 1 is this icon; showIcon, selectTitle and
            // onFling rely on that order.
            ImageView iconView = new ImageView(getContext());
            iconView.setImageResource(R.drawable.view_tab_bottom);
            iconView.setVisibility(View.INVISIBLE);
            LinearLayout.LayoutParams iconLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            iconLP.gravity = Gravity.CENTER_HORIZONTAL;
            iconLP.width = PixelUtil.dp2px(8.0f);
            iconLP.height = PixelUtil.dp2px(8.0f);
            iconLP.topMargin = PixelUtil.dp2px(2.0f);
            iconView.setLayoutParams(iconLP);
            tab.addView(iconView);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.width = mTitleWidth;
            lp.gravity = Gravity.CENTER_VERTICAL;
            if (i == 0) {
                // Half a screen less half a tab at both ends lets the first and last tab scroll to
                // the centre. On a 1080 px screen with 200 px tabs the margin is 440, which puts
                // the first tab at 440..640 around the 540 centre.
                lp.leftMargin = mScreenWidth / 2 - mTitleWidth / 2;
            }
            if (i == mTitles.length - 1) {
                lp.rightMargin = mScreenWidth / 2 - mTitleWidth / 2;
            }
            tab.setLayoutParams(lp);
            tab.setOnClickListener(mOnClickListener);
            tab.setVisibility(View.INVISIBLE);
            tabContainer.addView(tab);
            mTabs[i] = tab;
        }
    }

    public void showTitles() {
        if (mTabs == null || mTabs.length == 0) {
            return;
        }
        for (LinearLayout tab : mTabs) {
            if (tab == null) {
                continue;
            }
            if (tab.getVisibility() == View.INVISIBLE) {
                tab.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event of a swipe, also one that starts on a tab, so onFling
        // gets its down event.
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false without calling super skips HorizontalScrollView's own drag and fling
        // scrolling. The row then moves only through smoothScrollBy in onFling and selectTitle.
        return false;
    }


    public void selectTitle(int index) {
        if (null == mTitles || mTitles.length == 0 || mTabs == null) {
            return;
        }
        if (index < 0 || index >= mTitles.length) {
            return;
        }
        // The old tab is recoloured only when the index changes, but the chosen tab is set black
        // in both cases. This covers the first selection after a rebuild, when init left all
        // titles in the default colour.
        if (index != mLastSelectIndex) {
            ((TextView) mTabs[mLastSelectIndex].getChildAt(0)).setTextColor(getResources().getColor(R.color.interest_tab_default));
            ((TextView) mTabs[index].getChildAt(0)).setTextColor(getResources().getColor(R.color.black));
        } else {
            ((TextView) mTabs[index].getChildAt(0)).setTextColor(getResources().getColor(R.color.black));
        }

        // The scroll is relative to the old index: moving from tab 1 to tab 3 with 200 px tabs
        // scrolls 400 px right.
        final int scrollDistance = (index - mLastSelectIndex) * mTitleWidth;
        // The scroll runs 50 ms later on the UI thread handler, while the index and colours change
        // at once. getLastIndex therefore returns the new tab before the scroll starts.
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                smoothScrollBy(scrollDistance, 0);
            }
        }, 50);

        mLastSelectIndex = index;
    }


    public void setTitleWidth(int width) {
        mTitleWidth = width;
        init();
    }

    public void setTitles(String[] titles) {
        if (null != titles && titles.length != 0) {
            mTitles = titles;
            init();
        }
    }

    public int getTitleNum() {
        if (null == mTitles) {
            return 0;
        }
        return mTitles.length;
    }

    /**
     * 显示图标
     *
     * @param index  显示的位置
     * @param isShow true表示显示、false表示隐藏
     */
    public void showIcon(int index, boolean isShow) {
        // An index at or past the tab count is ignored. INVISIBLE rather than GONE keeps the tab's
        // height the same whether or not the icon shows.
        if (mTabs == null || index >= mTabs.length) {
            return;
        }

        if (isShow) {
            mTabs[index].getChildAt(1).setVisibility(View.VISIBLE);
        } else {
            mTabs[index].getChildAt(1).setVisibility(View.INVISIBLE);
        }
    }

    public int getLastIndex() {
        return mLastSelectIndex;
    }

    public void setOnSelectTabCallback(OnSelectTabCallback onSelectTabCallback) {
        mOnSelectTabCallback = onSelectTabCallback;
    }
}
