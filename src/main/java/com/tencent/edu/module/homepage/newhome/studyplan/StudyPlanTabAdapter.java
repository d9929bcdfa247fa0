/*
 * Pages through a given list of study-plan sub-fragments and gives CustomizeTabPageIndicator a
 * custom tab view for each page. Tab views are built lazily and cached per fragment, so repeated
 * indicator calls for the same page update and return one view instead of inflating a new one.
 */
package com.tencent.edu.module.homepage.newhome.studyplan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.tencent.edu.commonview.widget.CustomizeTabPageIndicator;
import com.tencent.edu.module.homepage.newhome.studyplan.fragment.StudyPlanSubFragment;
import com.tencent.edutea.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudyPlanTabAdapter extends FragmentPagerAdapter implements CustomizeTabPageIndicator.CustomizeTabViewAdapter {
    private List<StudyPlanSubFragment> mFragmentList;
    private Context mContext ;
    /**
     * Keyed by fragment instance, so a tab view lives as long as its fragment stays in the list.
     */
    private Map<StudyPlanSubFragment, TabView> mTabMap = new HashMap<StudyPlanSubFragment, TabView>();


    StudyPlanTabAdapter(Context context, FragmentManager fm, @NonNull List<StudyPlanSubFragment> fragmentList) {
        super(fm);
        mContext = context;
        mFragmentList = fragmentList;
    }

    @Override
    public StudyPlanSubFragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }


    @Override
    public int getDefAttr() {
        return R.attr.studyplanTabIndicatorStyle;
    }

    @Override
    public View getCustomizeView(int position, CharSequence title, int selected) {
        TabView tabView = getTabView(position);
        if (tabView != null){
            tabView.setTabText(title.toString());
            return tabView;
        }
        return null;
    }

    private TabView getTabView(int position){
        StudyPlanSubFragment fragment =  getItem(position);
        if (fragment != null) {
            TabView tabView = mTabMap.get(fragment);
            if (tabView == null) {
                tabView = new TabView(mContext);
                mTabMap.put(fragment, tabView);
            }
            return tabView;
        }

        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Only positions 0 and 1 have fixed titles; any other position falls back to the
        // FragmentPagerAdapter default.
        if (position == 0) {
            return "\u4ed8\u8d39\u8bfe";
        }

        if (position == 1) {
            return "\u514d\u8d39\u8bfe";
        }
        return super.getPageTitle(position);
    }

    private class TabView extends RelativeLayout {
        private TextView mTextView;

        public TabView(Context context) {
            super(context);
            initLayout();
        }

        public TabView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            initLayout();
        }

        private void initLayout() {
            // Inflates into this RelativeLayout itself, so the text view is found among its own
            // children.
            LayoutInflater.from(getContext()).inflate(R.layout.view_study_plan_tab, this);
            mTextView = findViewById(R.id.tab_study_plan_txt);
        }

        public void setTabText(String tabText) {
            // Guards against the inflated layout lacking the text view id.
            if (mTextView != null) {
                mTextView.setText(tabText);
            }
        }
    }

}
