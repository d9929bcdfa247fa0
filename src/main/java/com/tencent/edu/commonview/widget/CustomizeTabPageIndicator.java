package com.tencent.edu.commonview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Row of equal-width tabs for a ViewPager. The pager's adapter may give each tab its own view
 * (CustomizeTabViewAdapter); otherwise a tab is a TextView with the page title in the adapter's
 * style. Tapping a tab selects its page; the selected tab is marked selected.
 */
public class CustomizeTabPageIndicator extends LinearLayout {

    public interface CustomizeTabViewAdapter {
        /**
         * @return the tab view for the page, or null for the default text tab
         */
        View getCustomizeView(int position, CharSequence text, int defStyle);

        /**
         * @return the theme attribute of the default tab style
         */
        int getDefAttr();
    }

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;

    private final ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (mListener != null) {
                mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            setCurrentItem(position);
            if (mListener != null) {
                mListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mListener != null) {
                mListener.onPageScrollStateChanged(state);
            }
        }
    };

    public CustomizeTabPageIndicator(Context context) {
        this(context, null);
    }

    public CustomizeTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager viewPager) {
        if (mViewPager == viewPager) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the tabs from the pager's adapter.
     */
    public void notifyDataSetChanged() {
        removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        CustomizeTabViewAdapter tabAdapter = adapter instanceof CustomizeTabViewAdapter ? (CustomizeTabViewAdapter) adapter : null;
        int defStyle = tabAdapter != null ? tabAdapter.getDefAttr() : 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            CharSequence title = adapter.getPageTitle(i);
            if (title == null) {
                title = "";
            }
            View tab = tabAdapter != null ? tabAdapter.getCustomizeView(i, title, defStyle) : null;
            if (tab == null) {
                TextView text = new TextView(getContext(), null, defStyle);
                text.setGravity(Gravity.CENTER);
                text.setText(title);
                tab = text;
            }
            if (tab.getParent() instanceof LinearLayout) {
                ((LinearLayout) tab.getParent()).removeView(tab);
            }
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(index);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        setCurrentItem(mViewPager.getCurrentItem());
    }

    public void setCurrentItem(int item) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == item);
        }
        if (mViewPager != null && mViewPager.getCurrentItem() != item) {
            mViewPager.setCurrentItem(item);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }
}
