/*
 * Package-private presenter-view pair used by EduAVActivity: the presenter creates the
 * EduAVSession from request info and receives orientation, close and class-time calls, while the
 * view supplies the video layout, a message session, toasts, warning dialogs and video stopping.
 */
package com.tencent.edu.module.audiovideo.widget;

import com.tencent.edu.commonview.activity.BasePresenter;
import com.tencent.edu.commonview.activity.BaseView;
import com.tencent.edu.module.audiovideo.session.EduAVSession;
import com.tencent.edu.module.audiovideo.session.RequestInfo;

interface LiveCourseContract {
    interface ILiveView extends BaseView<Presenter> {

        void stopVideoView();

        void showWarningDialog(String error);

        void showToast();

        EduVideoLayoutView getEduVideoView();

        ClassroomActivity.ClassroomMsgSession getClassroomMsgSession();

    }


    /**
     * Declares the same operations as LiveBaseCourseContract.Presenter but is a separate type, so
     * one cannot stand in for the other.
     */
    interface Presenter extends BasePresenter {

        /**
         * 根据 RequestInfo 生成 EduAVSession
         */
        EduAVSession start(RequestInfo requestInfo);

        void initOrientation(boolean isFullScreen);

        void closeVideoSession();

        void switchOrientation(boolean isFullScreen);

        void reportUserClassTime();
    }
}
