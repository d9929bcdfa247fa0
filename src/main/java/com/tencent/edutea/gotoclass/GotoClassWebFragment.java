/*
 * Shows the go-to-class page of the home screen in a web view inside a status view, and reloads
 * that page after a successful login. onCreateView inflates the web layout and starts loading the
 * page. It then re-registers the login observer and, if the status bar could be made translucent,
 * puts a white bar the height of the status bar at the top of the inner layout. The login observer
 * is registered from construction onward. On a success result it posts a reload to the UI thread
 * half a second later, provided the activity is still valid. The remaining overrides supply the
 * tab's label, icon and animation resources.
 */
package com.tencent.edutea.gotoclass;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.course.rn.EduStatusView;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.login.observer.LoginObserver;
import com.tencent.edu.module.homepage.newhome.HomeFragment;
import com.tencent.edu.module.webapi.CourseWebView;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.PixelUtil;
import com.tencent.edutea.R;

public class GotoClassWebFragment extends HomeFragment {

    public static final String TAG = "GotoClassWebFragment";

    private static final String MY_GO_TO_CLASS_URL = "https://m.ke.qq.com/m-core/speedIndexNew.html";
    private final String mTarget = "category";
    private EduStatusView mEduStatusView;
    private View mPlaceholderView;
    private View mWebParentView;
    private CourseWebView mWebView;
    private LinearLayout mParentView;
    private boolean mGrayMatchFlag;

    /**
     * Only a SUCCESS code leads to a reload, and failure results are ignored. The reload runs 500
     * ms later, only while the host activity is valid. It uses mWebView, so it relies on
     * initWebView having run for the current view.
     */
    private LoginObserver mLoginObserver = new LoginObserver(null) {
        @Override
        public void onLoginCompleted(LoginDef.ResultCode code, LoginDef.LoginParam extra) {
            if (code == LoginDef.ResultCode.SUCCESS) {
                LogUtils.d(TAG, "loginByPhone success");
                ThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (MiscUtils.isActivityValid(getActivity())) {
                            EduLog.e(TAG, "reload gotoClass url after loginByPhone success");
                            mWebView.loadUrl(MY_GO_TO_CLASS_URL);
                        }
                    }
                }, 500);
            }
        }
    };


    /**
     * The observer is registered as soon as the fragment is constructed, again with each new view
     * in onCreateView, and removed in onDestroyView.
     */
    public GotoClassWebFragment() {
        EventMgr.getInstance().addEventObserver("ev_Login", mLoginObserver);
    }

    /**
     * Builds a full-width white bar and keeps it in mPlaceholderView so
     * setStatusBarPlaceholderViewColor can recolour it later; mParentView must already be set by
     * initWebView. The height comes from WindowCompat when the layout's context is an Activity. If
     * the context is not an Activity, or the reported height is zero or negative, 25 dp converted
     * by PixelUtil is used instead.
     */
    private View createStatusBarPlaceholderView() {

        mPlaceholderView = new View(mParentView.getContext());
        mPlaceholderView.setBackgroundColor(Color.WHITE);

        int statusBarHeight = 0;
        Context context = mParentView.getContext();
        if (context instanceof Activity) {
            statusBarHeight = WindowCompat.getStatusBarHeight((Activity) context);
        }

        if (statusBarHeight <= 0) {
            statusBarHeight = PixelUtil.dp2px(25.0f, mParentView.getContext().getResources());
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, statusBarHeight);
        mPlaceholderView.setLayoutParams(lp);

        return mPlaceholderView;
    }

    /**
     * Inflates the layout with no parent, because it is attached later as the status view's
     * content. It caches the root layout and the web view, and each call replaces the views cached
     * by the previous one. initRequestHandler runs here, before onCreateView loads any URL.
     */
    private void initWebView() {
        LogUtils.d(TAG, "initWebView");
        LayoutInflater inflater = LayoutInflater.from(getContext());
        mWebParentView = inflater.inflate(R.layout.activity_tea_homepage_web, null);

        mParentView = (LinearLayout) mWebParentView.findViewById(R.id.root_layout_go_to_class);
        mWebView = (CourseWebView) mWebParentView.findViewById(R.id.my_tea_homepage_webview);
        mWebView.initRequestHandler();
    }

    /**
     * The placeholder goes in only when the status bar is translucent, at index 0 so the web
     * content starts below it. If dark status-bar mode cannot be set, the placeholder is
     * recoloured rather than left white.
     */
    private void setStatusBar(boolean hasTranslucent) {
        if (hasTranslucent) {
            mParentView.addView(createStatusBarPlaceholderView(), 0);
            boolean isSupportStatusBarDarkMode = WindowCompat.setStatusBarDarkMode(getActivity(), true);
            if (!isSupportStatusBarDarkMode) {
                setStatusBarPlaceholderViewColor();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d(TAG, "onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtils.d(TAG, "onCreateView");

        mEduStatusView = new EduStatusView(getActivity());

        initWebView();
        mWebView.loadUrl(MY_GO_TO_CLASS_URL);
        // Deleting the observer first means this view does not add it again on top of a
        // registration made by the constructor or an earlier view.
        EventMgr.getInstance().delEventObserver("ev_Login", mLoginObserver);
        EventMgr.getInstance().addEventObserver("ev_Login", mLoginObserver);

        mEduStatusView.setContentView(mWebParentView);
        // setStatusBarTranslucent is called for its effect on the window, and its boolean result
        // decides whether the placeholder is added.
        setStatusBar(WindowCompat.setStatusBarTranslucent(getActivity()));

        // The status view, not the inflated layout, is the fragment's root; the layout is its
        // content.
        return mEduStatusView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // From here until a new view is created, a login no longer reloads the page.
        EventMgr.getInstance().delEventObserver("ev_Login", mLoginObserver);
        LogUtils.d(TAG, "onDestroyView");
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        LogUtils.d(TAG, "onVisible");
        if (getActivity() == null) {
            return;
        }
    }

    /**
     * Does nothing while no placeholder exists, which is the case when the status bar was not made
     * translucent.
     */
    public void setStatusBarPlaceholderViewColor() {
        if (mPlaceholderView != null) {
            mPlaceholderView.setBackgroundColor(Color.parseColor("#ff23b8ff"));
        }
    }

    /**
     * Label, icon selector and animated icon resources for this fragment's home tab.
     */
    @Override
    public int getNameRes() {
        return R.string.gotoclass_tab;
    }

    @Override
    public int getIconRes() {
        return R.drawable.tab_onclass_selector;
    }

    @Override
    public int getGifRes() {
        return R.raw.homepage_tab_index;
    }
}
