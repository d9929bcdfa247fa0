/*
 * Supplies a ViewPager with a list of pre-built teacher page views, one page per view. The list is
 * stored as given rather than copied.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 老师信息的pageradapter
 */
public class TeacherInfoPagerAdapter extends PagerAdapter {

    private Context context;
    private List<View> mTeacherPages;

    public TeacherInfoPagerAdapter(Context context, List<View> List) {
        this.context = context;
        mTeacherPages = List;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Modulo keeps the position within the list.
        position %= mTeacherPages.size();
        container.removeView(mTeacherPages.get(position));
    }

    @Override
    public int getCount() {
        return mTeacherPages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The modulo runs before the size check, so an empty list throws ArithmeticException here.
        position %= mTeacherPages.size();
        if (mTeacherPages.size() <= 0) {
            return super.instantiateItem(container, position);
        }

        View teacherPageView = mTeacherPages.get(position);
        // A view still attached to this container is removed first, because adding a child that
        // already has a parent throws IllegalStateException.
        if (container.equals(teacherPageView.getParent())){
            container.removeView(teacherPageView);
        }

        //add view to container
        container.addView(teacherPageView);
        return teacherPageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the view itself.
        return view == object;
    }
}
