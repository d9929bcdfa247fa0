/*
 * Hosts a home tab whose content is a web view showing a fixed course-list page, wrapped in a
 * status view. Two observers are registered when the object is constructed: one for the
 * live-class-over event and one for login completion. Each posts a delayed reload of the same page
 * to the UI thread, and the reload runs only if the host activity is still valid. The observers
 * are removed in onDestroyView. The tab's icon, label and animation come from resource getters.
 */
package com.tencent.edutea.courselist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.course.rn.EduStatusView;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.login.observer.LoginObserver;
import com.tencent.edu.module.homepage.newhome.HomeFragment;
import com.tencent.edu.module.webapi.CourseWebView;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;

public class CourseListWebFragment extends HomeFragment {
    public static final String TAG = "CourseListWebFragment";

    private final String mTarget = "category";
    private CourseWebView mWebView;
    private View mWebParentView;
    private EduStatusView mEduStatusView;
    private boolean mGrayMatchFlag;

    // Reloads the course list shortly after a live class ends
    private EventObserver mClassOverObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object value) {
            if (TextUtils.equals(key, "ev_tea_live_class_over")) {
                EduLog.e(TAG, "ev_tea_live_class_over");
                // The reload waits 2000 ms before it runs. getActivity() is read when the runnable
                // runs, not when the event arrives, so a fragment detached during the wait skips
                // the reload.
                ThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (MiscUtils.isActivityValid(getActivity())) {
                            EduLog.e(TAG, "reload url after class over");
                            mWebView.loadUrl(MY_GO_TO_COURSE_LIST_URL);
                        }
                    }
                }, 2000L);
            }
        }
    };

    // Reloads the course list shortly after a successful login
    private LoginObserver mLoginObserver = new LoginObserver(null) {
        @Override
        public void onLoginCompleted(LoginDef.ResultCode resultCode, LoginDef.LoginParam param) {
            // Any result code other than SUCCESS is ignored, and the page stays as it is.
            if (resultCode == LoginDef.ResultCode.SUCCESS) {
                LogUtils.d(TAG, "loginByPhone success");
                // This path uses a shorter 500 ms delay than the class-over path. It has the same
                // validity check at run time.
                ThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (MiscUtils.isActivityValid(getActivity())) {
                            EduLog.e(TAG, "reload gotoCourse after loginByPhone success");
                            mWebView.loadUrl(MY_GO_TO_COURSE_LIST_URL);
                        }
                    }
                }, 500L);
            }
        }
    };

    private static final String MY_GO_TO_COURSE_LIST_URL = "https://m.classroom.example/m-core/speedReplayList.html#/list";

    /**
     * Observers are attached here, before any view exists, and detached in onDestroyView under the
     * same event keys.
     */
    public CourseListWebFragment() {
        EventMgr.getInstance().addEventObserver("ev_tea_live_class_over", mClassOverObserver);
        EventMgr.getInstance().addEventObserver("ev_Login", mLoginObserver);
    }

    private void initWebView() {
        LogUtils.d(TAG, "initWebView");
        // The layout is inflated with no parent, so it is not attached anywhere yet. It is handed
        // to the status view as its content in onCreateView.
        mWebParentView = LayoutInflater.from(getContext()).inflate(R.layout.activity_tea_homepage_web, null);
        mWebView = mWebParentView.findViewById(R.id.my_tea_homepage_webview);
        // The request handler is set up before the first loadUrl in onCreateView.
        mWebView.initRequestHandler();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d(TAG, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        LogUtils.d(TAG, "onCreateView");
        mEduStatusView = new EduStatusView(getActivity());
        // initWebView has to run before the load on the next line, because it is what assigns
        // mWebView.
        initWebView();
        mWebView.loadUrl(MY_GO_TO_COURSE_LIST_URL);
        mEduStatusView.setContentView(mWebParentView);
        // The status view, not the web view, is the fragment's root, and the web content sits
        // inside it.
        return mEduStatusView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.d(TAG, "onDestroyView");
        // These keys match the ones used at registration, so both observers stop receiving events
        // after the view is destroyed.
        EventMgr.getInstance().delEventObserver("ev_tea_live_class_over", mClassOverObserver);
        EventMgr.getInstance().delEventObserver("ev_Login", mLoginObserver);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        LogUtils.d(TAG, "onVisible");
        if (getActivity() == null) return;
    }

    /**
     * These three getters supply the tab's icon selector, label string and animated raw resource.
     */
    @Override
    public int getIconRes() {
        return R.drawable.tab_studyplan_selector;
    }

    @Override
    public int getNameRes() {
        return R.string.courselist_tab;
    }

    @Override
    public int getGifRes() {
        return R.raw.homepage_tab_plan;
    }
}
