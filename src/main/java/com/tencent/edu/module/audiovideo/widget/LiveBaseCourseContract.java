/*
 * Package-private presenter-view pair for a live course: the presenter turns request info into an
 * AV session and takes orientation, session-closing and class-time reporting calls, while the view
 * handles leaving, forced logout, message and teacher-only reports, forbid modes and finishing.
 */
package com.tencent.edu.module.audiovideo.widget;

import com.tencent.edu.commonview.activity.BasePresenter;
import com.tencent.edu.commonview.activity.BaseView;
import com.tencent.edu.module.audiovideo.session.EduAVSession;
import com.tencent.edu.module.audiovideo.session.RequestInfo;

interface LiveBaseCourseContract {

    interface Presenter extends BasePresenter {

        /**
         * 根据 RequestInfo 生成 AVSession
         */
        EduAVSession start(RequestInfo requestInfo);

        void initOrientation(boolean isFullScreen);

        void closeVideoSession();

        void switchOrientation(boolean isFullScreen);

        void reportUserClassTime();

    }


    /**
     * EduAVActivity does not implement this view; it implements LiveCourseContract.ILiveView
     * instead.
     */
    interface ILiveView extends BaseView<Presenter> {

        void onGetOut();

        void kickLogout();

        void reportSendMessage();

        void reportSeeTeacherOnly(boolean isSeeTeacherOnly);

        void switchForbidModeForAll(boolean isForbidAll, boolean fromUserChange);

        void switchForbidModeForSelf(boolean isForbidSelf, boolean fromUserChange);

        void finish();

    }
}
