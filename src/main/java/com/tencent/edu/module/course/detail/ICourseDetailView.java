/*
 * Contract a course detail screen implements so that other code can drive its loading state,
 * action bar, player and guide placement, orientation, pager height and course content. Through
 * it, that code also asks whether the screen is full screen, without depending on a concrete
 * Activity type.
 */
package com.tencent.edu.module.course.detail;

import android.view.View;
import android.widget.ScrollView;

import com.tencent.edu.commonview.activity.BaseActionBar;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.vodplayer.widget.VodPlayerCommonView;

public interface ICourseDetailView {
    void finishActivity();

    void stopLoading();

    void startLoading();

    void loadingFail();

    void updateCourseApply();

    void setCoursePageActionBar(BaseActionBar bar);

    void updatePlayViewInContainer(VodPlayerCommonView bar, boolean resetOrientation);

    void updateGuideViewInContainer(View guideView, boolean flag);

    ScrollView getScrollView();

    void setDetailPagerHeight(int height);

    void switchOrientation(boolean resetOrientation);

    void updateDetailView(CourseInfo course, CourseInfo.TermInfo termInfo);

    void updateTitle(String title);

    void setRootViewVisible(boolean visible);

    void setApplyFromGuide(boolean applyFromGuide);

    void loginSucc();

    public boolean isFullScreen();

}
