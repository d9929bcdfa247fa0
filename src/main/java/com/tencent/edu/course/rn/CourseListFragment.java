/*
 * Subclass of HomeFragment whose GIF, icon and name resource getters all return 0.
 */
package com.tencent.edu.course.rn;

import com.tencent.edu.module.homepage.newhome.HomeFragment;

/**
 * 课程列表的fragment
 */
public class CourseListFragment extends HomeFragment {
    @Override
    public int getGifRes() {
        return 0;
    }

    @Override
    public int getIconRes() {
        return 0;
    }

    @Override
    public int getNameRes() {
        return 0;
    }
}
