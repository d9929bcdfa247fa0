/*
 * Package-private contract for the live classroom view, exposing its exercise card,
 * picture-in-picture surface, video and landscape containers, video touch listener, interaction
 * switches and loading state to other code in this package.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.view.View;
import android.widget.FrameLayout;

import com.tencent.av.opengl.ui.GLRootView;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;

// 对外接口
interface ILiveBaseView {

    View getExerciseCard();


    void setOnlineNumberVisibility(boolean show);

    void setPIPVisible(boolean visible);

    GLRootView getPIPRootView();

    FrameLayout getVideoContainer();

    View getLandscapeRootLayout();

    void closeInternal();

    View.OnTouchListener getVideoZoneTouchListener();


    void initClassroomInteraction();

    void forbidClassroomInteraction();


    void setLoadingViewState(LoadingPageLayoutView.PageState pageState);


}
