/*
 * Hosts a web view that loads a URL taken from the launching intent, under a custom action bar
 * supplied by the subclass through createActionBar. onCreate reads the overlay and scroll options
 * before the superclass sets up. Then init decodes the URL, wires the views, installs the action
 * bar, starts loading and calls the subclass hooks initOtherData and exposurePage. When action bar
 * scrolling is on, scroll offsets that cross two thresholds send a JS event to the page and fade
 * the action bar in or out through a counter. A UI-thread runnable that reposts itself drives that
 * counter. The back key moves back through the web history before it finishes the activity.
 */
package com.tencent.edu.module.codingschool;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.commonview.activity.CommonActionBarActivity;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.framework.widget.IScrollChangeListener;
import com.tencent.edu.lapp.runtime.IExportedView;
import com.tencent.edu.lapp.runtime.LAppStatusListener;
import com.tencent.edu.module.webapi.CourseWebView;
import com.tencent.edu.module.webinfopages.data.CommonShare;
import com.tencent.edutea.R;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseUrlWebActivity extends CommonActionBarActivity {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_IS_OVERLAY = "isOverlay";
    public static final String EXTRA_ACTIONBAR_RIHGTVIEW = "actionbarrightview";
    public static final String EXTRA_IS_ACTIONBAR_SCROLL = "isActionBarScroll";
    /**
     * Defaults to true and changes only when the intent carries EXTRA_IS_ACTIONBAR_SCROLL.
     */
    private boolean isActionBarScroll = true;

    private LinearLayout mRootView;
    private LoadingPageLayoutView mLoadingPageView;
    public String mUrl;
    public CourseWebView mWebView;

    private int mActionbarHeightPx;
    private BaseCustomActionBar mActionBar;

    public abstract BaseCustomActionBar createActionBar(String name);

    /**
     * The height comes from the support action bar, so it is read again in onStart as well as in
     * init.
     */
    private int getActionbarHeightPx() {
        return getSupportActionBar().getHeight();
    }

    /**
     * Both thresholds are compared directly with the web view's scroll offset t: 96 for the
     * onScrollOverTop event and 72 (1.5 * 48 truncated) for the fade.
     */
    private int mScrollOverTopDis = 2 * 48;
    private int mScrollOverAniDis = (int) (1.5 * 48);
    /**
     * Ranges from 0 to mAniMaxCounter, and the alpha is 255 * counter / 10 in integer arithmetic.
     * For example, counter 3 gives 765 / 10 = 76. A full fade takes 10 steps of 15 ms each, about
     * 150 ms.
     */
    private int mAniCounter = 0;
    private int mAniMaxCounter = 10;
    /**
     * Direction of the current fade: true counts up toward full opacity, false counts down toward
     * 0.
     */
    private boolean mAniShow = true;
    private boolean mIsOverlay = true;


    /**
     * Tells the page whether to show its own tab and passes the action bar height converted to dp.
     */
    private void onScrollOverTop(boolean isShow) {
        try {
            JSONObject params = new JSONObject();
            params.put("showFakeTab", isShow);
            params.put("actionbarHeightDp", PixelUtil.px2dp(mActionbarHeightPx));
            JSONObject extras = new JSONObject();
            mWebView.dispatchJsEvent("onScrollOverTop", params, extras);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * The fade ends when the counter has reached the end for the current direction.
     */
    private boolean shouldStopAnim() {
        if ((mAniShow && mAniCounter == mAniMaxCounter)
                || (!mAniShow && mAniCounter == 0)) {
            return true;
        }
        return false;
    }

    /**
     * Moves the counter one step toward the current direction's end, then applies the matching
     * alpha to the action bar.
     */
    private void startAni() {
        if (mAniShow) {
            if (mAniCounter == mAniMaxCounter) {
                return;
            }
            mAniCounter++;

        } else {
            if (mAniCounter == 0) {
                return;
            }
            mAniCounter--;
        }

        int a = 255 * mAniCounter / mAniMaxCounter;
        if (mActionBar != null) {
            mActionBar.setAlpha(a);
        }
    }


    /**
     * A new runnable is posted only when the counter sits at the opposite end. If a fade is
     * already running, flipping mAniShow lets that runnable reverse from its current value, so a
     * second chain of posts is not started.
     */
    private boolean shouldShowAnim() {
        if ((mAniShow && mAniCounter == 0)
                || (!mAniShow && mAniCounter == mAniMaxCounter)) {
            return true;
        }
        return false;
    }

    private void onScrollOverAnim(boolean isShow) {
        mAniShow = isShow;

        if (!shouldShowAnim()) {
            return;
        }

        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(mRunnable, 15);
    }

    /**
     * Reposts itself every 15 ms until shouldStopAnim is true.
     */
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            if (shouldStopAnim()) {
                return;
            }
            startAni();
            postAniTask();
        }
    };

    private void postAniTask() {
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(mRunnable, 15);
    }


    /**
     * initParam runs before super.onCreate, so the overlay flag is applied before the superclass's
     * onCreate runs.
     */
    @Override
    protected void onCreate(Bundle arg0) {
        initParam(getIntent());
        super.onCreate(arg0);
        setContentView(R.layout.activity_base_urlweb);
        init();
    }


    @Override
    public void showShare(final CommonShare.ShareInfo snsInfo) {
        if (mShare != null && snsInfo != null) {
            mShare.share(snsInfo);
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is detached from the root and the reference is dropped before the share
        // helper is released.
        if (mRootView != null && mWebView != null) {
            mRootView.removeView(mWebView);
        }

        if (mWebView != null) {
            mWebView = null;
        }

        if (mShare != null) {
            mShare.doDestroy();
        }
        super.onDestroy();
    }

    /**
     * Moves back through the web history while possible; otherwise it finishes the activity.
     */
    private void onGoBack() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, so the superclass never sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onGoBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Without the extra, overlay keeps its default of true.
     */
    private void setOverlay(Intent intent) {
        if (intent.hasExtra(EXTRA_IS_OVERLAY)) {
            mIsOverlay = intent.getBooleanExtra(EXTRA_IS_OVERLAY, true);
        }
        setOverLay(mIsOverlay);
    }

    private void initParam(Intent intent) {
        if (intent == null) {
            return;
        }
        setOverlay(intent);

        if (intent.hasExtra(EXTRA_IS_ACTIONBAR_SCROLL)) {
            isActionBarScroll = intent.getBooleanExtra(EXTRA_IS_ACTIONBAR_SCROLL, true);
        }

    }


    private void init() {
        // If the bundle is rejected, nothing is set up: the views, action bar and mShare stay
        // null, and showShare and onDestroy check for that.
        if (!IntentUtil.isSafeUnparcelBundle(getIntent())) {
            return;
        }
        mUrl = getIntent().getStringExtra(EXTRA_URL);
        // Any decoding failure, including a null URL, is swallowed and the raw value is kept; a
        // null or empty URL then skips loading below.
        try {
            mUrl = URLDecoder.decode(mUrl, "utf-8");
        } catch (Exception e) {
        }
        initView();
        // The extra picks which action bar the subclass builds. The height is read after
        // setActionBar, so it refers to the bar installed here.
        mActionBar = createActionBar(getIntent().getStringExtra(EXTRA_ACTIONBAR_RIHGTVIEW));
        setActionBar(mActionBar);

        if (isActionBarScroll) {
            mActionbarHeightPx = getActionbarHeightPx();
            // Events fire only when the old and new offsets lie on opposite sides of a threshold.
            // For example, oldt 100 and t 90 crosses 96 downward and sends onScrollOverTop(true),
            // but 90 is still above 72, so no fade starts. A later move from 90 to 70 then starts
            // the fade in.
            mWebView.setScrollChangeListener(new IScrollChangeListener() {
                @Override
                public void onScrollChange(int l, int oldt, int oldl, int t) {
                    if (t <= mScrollOverTopDis && oldt > mScrollOverTopDis) {
                        onScrollOverTop(true);
                    } else if (t > mScrollOverTopDis && oldt <= mScrollOverTopDis) {
                        onScrollOverTop(false);
                    }
                    if (t <= mScrollOverAniDis && oldt > mScrollOverAniDis) {
                        onScrollOverAnim(true);
                    } else if (t > mScrollOverAniDis && oldt <= mScrollOverAniDis) {
                        onScrollOverAnim(false);
                    }

                }
            });
        }

        // With an empty URL, initOtherData and exposurePage are skipped, but the share helper is
        // still created.
        if (!TextUtils.isEmpty(mUrl)) {
            initOtherData();
            // The URL is added to the web view's load history list before the load starts.
            mWebView.getLoadHistoryUrls().add(mUrl);
            try {
                mWebView.loadUrl(mUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            exposurePage();
        }
        mShare = new CommonShare(this);

    }

    public abstract void initOtherData();
    public abstract void exposurePage();


    /**
     * The loading page is prepared in the failed state but kept invisible. onReceivedError makes
     * it visible and hides the web view, and the reload button retries mUrl.
     */
    private void initView() {
        mRootView = (LinearLayout) findViewById(R.id.root);

        mLoadingPageView = (LoadingPageLayoutView) findViewById(R.id.webview_actionbar_loading_page);
        mLoadingPageView.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
        mLoadingPageView.setOnReloadClickListener(new LoadingPageLayoutView.OnReloadListener() {
            @Override
            public void onNeedReload() {
                // With no network, the page stays in the failed state and the web view stays
                // hidden.
                if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                    mLoadingPageView.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
                    mWebView.setVisibility(View.GONE);
                } else {
                    if (mWebView != null) {
                        mLoadingPageView.setPageState(LoadingPageLayoutView.PageState.Invisible);
                        mWebView.setVisibility(View.VISIBLE);
                        mWebView.loadUrl(mUrl);
                    }
                }
            }
        });
        mLoadingPageView.setVisibility(View.INVISIBLE);


        mWebView = (CourseWebView) findViewById(R.id.base_webview);
        mWebView.initRequestHandler();
        mWebView.setPageStatusListener(new LAppStatusListener() {
            @Override
            public void onPageStarted(IExportedView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(IExportedView view, String url) {
            }

            @Override
            public void onProgressChanged(IExportedView view, long position, long total) {
            }

            // Page titles go to the activity's setTitle.
            @Override
            public void onReceivedTitle(IExportedView view, String title) {
                setTitle(title);
            }

            @Override
            public void onReceivedError(IExportedView view, int errorCode, String description, String failingUrl) {
                mLoadingPageView.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
                if (mWebView != null) {
                    mWebView.setVisibility(View.GONE);
                }
            }
        });
    }

    private CommonShare mShare;

    @Override
    protected void onStart() {
        super.onStart();
        // The height is read again because onStart can run again after init.
        if (isActionBarScroll) {
            mActionbarHeightPx = getActionbarHeightPx();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

}
