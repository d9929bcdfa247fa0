/*
 * Pager adapter for the bottom home tabs that also builds the custom tab views. The constructor
 * fixes the fragment list once: a lecture list for QQ login or a web class page otherwise,
 * followed by the mine page, so there are always two tabs. Tab views are created lazily and cached
 * in a map keyed by fragment, which is where red-point lookups and the selection animation find
 * them. onPageSelected plays the gif for a newly selected tab and notifies its fragment, and key
 * events go to the fragment at the given position.
 */
package com.tencent.edu.module.homepage.newhome;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.widget.CustomizeTabPageIndicator;
import com.tencent.edu.module.homepage.newhome.mine.MineFragment2;
import com.tencent.edu.module.homepage.widget.TagItemView;
import com.tencent.edutea.R;
import com.tencent.edutea.gotoclass.GotoClassWebFragment;
import com.tencent.edutea.institutional.lecturelist.LectureListFragment;
import com.tencent.edutea.login.UserInfoMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 显示在底部的tab
 */
class HomepageTabAdapter extends FragmentPagerAdapter implements CustomizeTabPageIndicator.CustomizeTabViewAdapter {
    private static final String TAG = "edu_HomepageTabAdapter";

    private final Context mContext;

    /**
     * 带红点view的tab列表, key:tab对应的fragment
     */
    private final Map<HomeFragment, TagItemView> mRedPointTabViewMap = new HashMap<>();

    private final List<HomeFragment> mFragments = new ArrayList<>();

    /**
     * Starts at 0, so selecting tab 0 first plays no animation; only a change of position does.
     */
    private int mCurrPosition = 0;

    /**
     * Set only when the web class page is used; it stays null for QQ login.
     */
    GotoClassWebFragment mIndexFragment;

    HomepageTabAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
        if (UserInfoMgr.getInstance().isQQLogin()) {
            mFragments.add(new LectureListFragment());
        } else {
            mIndexFragment = new GotoClassWebFragment();
            mFragments.add(mIndexFragment);
        }
        mFragments.add(new MineFragment2());
    }

    private void playGifAnimation(int position) {
        // Re-selecting the current tab returns early, so the gif plays once per switch.
        if (mCurrPosition == position) {
            return;
        }
        mCurrPosition = position;
        HomeFragment fragment = getItem(position);
        if (fragment != null) {
            TagItemView item = mRedPointTabViewMap.get(fragment);
            if (item != null) {
                item.playAnimation();
            }
        }
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public View getCustomizeView(int position, CharSequence text, int defStyle) {
        // The view itself is reused from the cache, but its text is set again on every call.
        TagItemView view = getRedPointView(position);
        if (null != view) {
            view.setTabText(text.toString());
            return view;
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        HomeFragment fragment = getItem(position);
        if (fragment == null) {
            return null;
        }

        // Resolves the fragment's string resource id, so each tab title comes from the fragment
        // itself.
        return mContext.getString(fragment.getNameRes());
    }

    /**
     * 获取tab的红点view，不存在时创建
     */
    public TagItemView getRedPointView(int position) {
        // A new view starts with its red point and count hidden and takes its icon and gif from
        // the fragment. Because the map is keyed by fragment instance, each tab gets exactly one
        // view.
        HomeFragment fragment = getItem(position);
        if (fragment == null) {
            return null;
        }

        TagItemView itemView = mRedPointTabViewMap.get(fragment);
        if (itemView == null) {
            itemView = new TagItemView(mContext);
            itemView.showRedPoint(false);
            itemView.showRedPointNum(0, false);
            itemView.setTabLogo(fragment.getIconRes());
            itemView.setGifRes(fragment.getGifRes());
            mRedPointTabViewMap.put(fragment, itemView);
        }
        return itemView;
    }

    @Override
    public int getDefAttr() {
        return R.attr.homepageTabIndicatorStyle;
    }

    public boolean onKeyDown(int position, int keyCode, KeyEvent event) {
        HomeFragment fragment = getItem(position);
        if (fragment != null) {
            return fragment.onKeyDown(keyCode, event);
        }
        return false;
    }

    public boolean onKeyUp(int position, int keyCode, KeyEvent event) {
        HomeFragment fragment = getItem(position);
        if (fragment != null) {
            return fragment.onKeyUp(keyCode, event);
        }
        return false;
    }

    public void onPageSelected(int position) {
        // Out-of-range positions are logged instead, because getItem would return null and the
        // call on the next line would fail.
        if (position >= 0 && position < getCount()) {
            playGifAnimation(position);
            getItem(position).onLayoutViewSelected();
        } else {
            LogUtils.e("educourse", "LayoutViewListener is null, position:" + position);
        }
    }

    @Override
    public HomeFragment getItem(int i) {
        // Returns null for an out-of-range index rather than letting the list throw, so callers
        // can check the result.
        if (i >= 0 && i < getCount()) {
            return mFragments.get(i);
        }
        return null;
    }

    public TagItemView getRedPointView(Class<? extends HomeFragment> clazz) {
        // Matches the exact runtime class, so a subclass of clazz will not match. Only tabs whose
        // view was already created by getRedPointView(int) are found.
        Set<HomeFragment> set = mRedPointTabViewMap.keySet();
        for (HomeFragment fragment : set) {
            if (fragment.getClass().equals(clazz)) {
                return mRedPointTabViewMap.get(fragment);
            }
        }
        return null;
    }
}
