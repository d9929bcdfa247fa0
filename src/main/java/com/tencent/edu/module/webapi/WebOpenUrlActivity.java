/*
 * Hosts a web page inside an activity with a centered-title action bar, taking the address, title
 * and bar styling from the launching intent. The static start helpers build that intent, pulling
 * extra values out of the URL itself, and onCreate decodes the address, sets up the web view and
 * its status callbacks, applies the bar style and loads the page. Back presses go through an
 * optional strategy, then an input-mode confirmation, then web history before closing. Page script
 * can later restyle the bar, toggle buttons or input mode through the public methods, and button
 * taps are sent back to the page as named script events.
 */
package com.tencent.edu.module.webapi;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.commonview.activity.CenterTitleActionBar;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.framework.compat.WindowCompat;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.runtime.IExportedView;
import com.tencent.edu.lapp.runtime.LAppStatusListener;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its state is filled in onCreate and read by callbacks: the action bar must exist before setView,
 * initView or any title callback, because setTitle writes straight to it.
 */
public class WebOpenUrlActivity extends EduCompatActivity {

    private static final String TAG = "WebOpenUrl";

    private CenterTitleActionBar mCenterTitleActionBar;
    private LoadingPageLayoutView mLoadingPageView;
    private LinearLayout mRootLayout;
    private CourseWebView mWebView;
    /**
     * When true, back always finishes the activity instead of first stepping back through the web
     * view's history.
     */
    private boolean mDirectClose;
    /**
     * Optional hook read from the intent; when present it may consume back and right-button taps
     * before the default handling runs.
     */
    private IWebViewOperateStrategy mOperateStrategy;
    /**
     * Set from KEY_FORBID_UPDATE_TITLE in setNavigationBarStyle(Intent); once true, titles
     * reported by the page are ignored.
     */
    private boolean mForbidUpdateTitle;

    /**
     * Raw address from the intent, kept undecoded; it is what goes into the web view's load
     * history, while the possibly decoded form is what gets loaded.
     */
    private String mURL;

    /**
     * Intent extra names shared by the start helpers, callers and setNavigationBarStyle(Intent);
     * the navigation-bar keys match the keys read by setNavigationBarStyle(IExportedMap).
     */
    public static final String KEY_OPERATE_STRATEGY = "operate_strategy";
    public static final String KEY_TITLE = "title";
    public static final String KEY_URL = "url";
    public static final String KEY_DIRECT_CLOSE = "direct_close";
    public static final String KEY_NAVIGATION_WEBVIEW_BACKGROUNDCOLOR = "webviewbackgroundcolor";
    //导航条相关
    public static final String KEY_NAVIGATION_BAR_TITLE_COLOR = "navigationbartitlecolor";
    public static final String KEY_NAVIGATION_BAR_COLOR = "navigationbarcolor";
    public static final String KEY_NAVIGATION_BAR_BACK_BUTTON_STYLE = "navigationbarbackbuttonstyle";
    public static final String KEY_NAVIGATION_BAR_SHADOW_SHOW = "navigationbarshadowshow";
    public static final String KEY_NAVIGATION_BAR_RIGHT_TITLE = "navigationbarrighttitle";
    public static final String KEY_NAVIGATION_BAR_RIGHT_TITLE_COLOR = "navigationbarrighttitlecolor";
    public static final String KEY_NAVIGATION_BAR_RIGHT_EVENT_URL = "navigationbarrighteventurl";
    public static final String KEY_NAVIGATION_BAR_RIGHT_EVENTID = "navigationbarrighteventid";
    public static final String KEY_NAVIGATION_BAR_RIGHT_TITLE_SHOW = "navigationbarrighttitleshow";//右边按钮标题是否显示
    public static final String KEY_FORBID_UPDATE_TITLE = "forbid_update_title";// 禁止更新title
    /**
     * Script event names dispatched to the page when the input-mode back path runs or the share
     * button is tapped.
     */
    private static final String EVENT_BACK_BTN_CLICK = "evtBackBtnClick";
    private static final String EVENT_SHARE_BTN_CLICK = "evtShareBtnClick";
    /**
     * Becomes true once a non-empty title is applied from a style, after which onReceivedTitle
     * stops replacing it with the page's own title.
     */
    private boolean diyTitle = false;

    /**
     * Carrier for one complete bar style, filled either from intent extras or from a
     * script-supplied map and then applied in one pass by
     * setNavigationBarStyle(NavigationBarStyleInfo); the initialised defaults are black title
     * text, white bar and back style "1".
     */
    public class NavigationBarStyleInfo {
        //标题文本
        String title;
        //标题颜色
        String navigationBarTitleColor = "#FF000000";
        //导航条背景色
        String navigationBarColor = "#ffffffff";
        //返回按钮样式
        String navigationBarBackButtonStyle = "1";
        //阴影是否显示
        String navigationBarShadowShow;

        //右边按钮事件的id
        int navigationBarRightEventId;
        //右边按钮事件的url
        String navigationBarRightEventUrl;
        //右边按钮标题
        String navigationBarRightTitle;
        //右边按钮标题颜色
        String navigationBarRightTitleColor;
        //右边按钮标题是否显示
        boolean navigationBarRightTitleShow;
    }

    /**
     * Steps back in web history when allowed; for example with mDirectClose false and two pages
     * visited, the first back returns to page one and the second finishes the activity.
     */
    private void goBack() {
        if (!mDirectClose && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Null guard lets script events arrive safely after onDestroy has dropped the web view
     * reference.
     */
    public void dispatchJsEvent(String eventName, JSONObject object, JSONObject transparent) {
        if (mWebView != null) {
            mWebView.dispatchJsEvent(eventName, object, transparent);
        }
    }

    public void reload() {
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    /**
     * The url parameter is the already decoded address from onCreate, captured by the reload
     * listener so a retry loads the same page.
     */
    private void initView(final String url) {
        mRootLayout = (LinearLayout) findViewById(R.id.webview_actionbar_root_layout);
        mWebView = (CourseWebView) findViewById(R.id.webview_actionbar_coursewebview);
        mLoadingPageView = (LoadingPageLayoutView) findViewById(R.id.webview_actionbar_loading_page);
        // The loading page starts in the failed state but hidden, so nothing covers the web view
        // until an error callback or reload changes it.
        mLoadingPageView.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
        mLoadingPageView.setOnReloadClickListener(new LoadingPageLayoutView.OnReloadListener() {
            @Override
            public void onNeedReload() {
                // Retry only swaps back to the web view when a network is available; otherwise the
                // failed page stays and the web view stays hidden.
                if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                    mLoadingPageView.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
                    mWebView.setVisibility(View.GONE);
                } else if (mWebView != null) {
                    mLoadingPageView.setPageState(LoadingPageLayoutView.PageState.Invisible);
                    mWebView.setVisibility(View.VISIBLE);
                    mWebView.loadUrl(url);
                }
            }
        });
        mLoadingPageView.setVisibility(View.INVISIBLE);

        mWebView.initRequestHandler();
        mWebView.setPageStatusListener(new LAppStatusListener() {
            @Override
            public void onPageStarted(IExportedView iMobileJiaowuView, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(IExportedView iMobileJiaowuView, String url) {

            }

            @Override
            public void onReceivedError(IExportedView iMobileJiaowuView, int errorCode, String description, String failingUrl) {
                // Any load error switches to the failed page and hides the web view so its error
                // content is not shown behind it.
                mLoadingPageView.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
                if (mWebView != null) {
                    mWebView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(IExportedView iMobileJiaowuView, String title) {
                // Titles that look like a raw address, contain one of the payment host names, or
                // equal the "404 Not Found" page title are dropped, so the bar keeps its previous
                // text.
                if (!TextUtils.isEmpty(title)
                        && (title.contains("http")
                        || title.contains("sandbox.pay.qq.com")
                        || title.contains("pay.qq.com")
                        || "404 Not Found".equals(title))) {
                    return;
                }
                // 设置了禁止更新title后，不再更新
                if (mForbidUpdateTitle) {
                    return;
                }
                // 设置了自定义标题后，不再响应网页标题变更
                if (!diyTitle) {
                    setTitle(title);
                }
            }

            @Override
            public void onProgressChanged(IExportedView iMobileJiaowuView, long progress, long progressMax) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        // The intent's extras are checked before anything reads them; on failure the activity
        // closes before any layout is set.
        if (!IntentUtil.isSafeUnparcelBundle(intent)) {
            finish();
            return;
        }

        setContentView(R.layout.activity_webview_actionbar);

        mURL = intent.getStringExtra(KEY_URL);
        // Missing KEY_DIRECT_CLOSE means false, so back walks through web history first.
        setDirectClose(intent.getBooleanExtra(KEY_DIRECT_CLOSE, false));
        EduLog.w(TAG, "URL:" + mURL);

        // The keyboard-resize workaround is applied for every address except this one exact
        // string.
        if (!"https://m.ke.qq.com/personal.html?_bid=167&_wv=1027".equals(mURL)) {
            AndroidBug5497Workaround.assistActivity(this);
        }

        // With no KEY_URL extra, the address is built by appending the "param" extra to a fixed
        // base address.
        if (TextUtils.isEmpty(mURL)) {
            String param = intent.getStringExtra("param");
            mURL = "https://ke.qq.com/" + param;
        }

        if (intent.hasExtra(KEY_OPERATE_STRATEGY)) {
            Serializable strategy = intent.getSerializableExtra(KEY_OPERATE_STRATEGY);
            // Only a Serializable that implements IWebViewOperateStrategy is kept; any other value
            // leaves the strategy null and the default back and right-button handling applies.
            if (strategy != null && strategy instanceof IWebViewOperateStrategy) {
                mOperateStrategy = (IWebViewOperateStrategy) strategy;
            }
        }

        // The action bar is created before initView and setView because the title callback and the
        // style code both write to it.
        mCenterTitleActionBar = new CenterTitleActionBar(this);
        setActionBar(mCenterTitleActionBar);

        // PayCourses and MsgCenterMsgReceiver pass the whole URL encoded, so it is decoded once.
        // A plain URL, with its "://", is loaded as given.
        String loadUrl = mURL.contains("://") ? mURL : URLDecoder.decode(mURL);
        initView(loadUrl);

        // Styling comes after initView so a title from the intent sets diyTitle before the page
        // can report its own title.
        setView(intent);
        // The history records the raw mURL, which differs from loadUrl when the address arrived
        // encoded.
        mWebView.getLoadHistoryUrls().add(mURL);
        mWebView.loadUrl(loadUrl);
    }

    @Override
    protected void onDestroy() {
        // Removing the web view from its parent and dropping the field lets later null checks in
        // reload and dispatchJsEvent skip work once the activity is gone.
        super.onDestroy();
        if (mRootLayout != null && mWebView != null) {
            mRootLayout.removeView(mWebView);
        }
        if (mWebView != null) {
            mWebView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The strategy gets the first chance at the hardware back key; whether or not it
            // consumes it, the key is reported as handled so the default activity back never runs.
            if (mOperateStrategy != null && mOperateStrategy.onBackClick(this)) {
                return true;
            }
            onGoBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Input-mode state set by setInputMode; while on, back asks for confirmation using the stored
     * dialog title and message instead of leaving immediately.
     */
    private boolean mInputMode;
    private String mInputModeLeaveTitle;
    private String mInputModeLeaveMessage;

    private void onGoBack() {
        // The keyboard is hidden and the bar's temporary view state restored before any navigation
        // or dialog appears.
        AndroidUtil.hideInput(this);
        mCenterTitleActionBar.restoreViewStatusIfNeed();

        if (!mInputMode) {
            goBack();
        } else {
            // The page is told about the back tap before the dialog opens; OK then runs the normal
            // goBack, while Cancel only closes the dialog and stays on the page.
            mWebView.dispatchJsEvent(EVENT_BACK_BTN_CLICK, new JSONObject(), new JSONObject());
            DialogUtil.createDialog(this, mInputModeLeaveTitle, mInputModeLeaveMessage, getString(R.string.ok),
                    getString(R.string.cancel), new EduCustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            EduCustomizedDialog.DialogBtn button) {
                            dialog.dismiss();
                            goBack();
                        }
                    }, new EduCustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            EduCustomizedDialog.DialogBtn button) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    /**
     * Applies the intent's bar style and routes the bar's back button through the same
     * strategy-then-onGoBack path as the hardware key.
     */
    private void setView(final Intent intent) {
        setNavigationBarStyle(intent);
        mCenterTitleActionBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOperateStrategy != null && mOperateStrategy.onBackClick(WebOpenUrlActivity.this)) {
                    return;
                }
                onGoBack();
            }
        });
    }

    /**
     * Reads every bar extra from the intent, overlays only the non-empty colours on the
     * NavigationBarStyleInfo defaults and applies the result.
     */
    private void setNavigationBarStyle(Intent intent) {
        if (intent == null) {
            return;
        }

        //标题文本
        String title = intent.getStringExtra(KEY_TITLE);
        //标题颜色
        String navigationBarTitleColor = intent.getStringExtra(KEY_NAVIGATION_BAR_TITLE_COLOR);
        //导航条背景色
        String navigationBarColor = intent.getStringExtra(KEY_NAVIGATION_BAR_COLOR);
        //右边按钮标题
        String navigationBarRightTitle = intent.getStringExtra(KEY_NAVIGATION_BAR_RIGHT_TITLE);
        //右边按钮标题颜色
        String navigationBarRightTitleColor = intent.getStringExtra(KEY_NAVIGATION_BAR_RIGHT_TITLE_COLOR);
        //右边按钮事件的url
        String navigationBarRightEventUrl = intent.getStringExtra(KEY_NAVIGATION_BAR_RIGHT_EVENT_URL);
        //返回按钮样式
        String navigationBarBackButtonStyle = intent.getStringExtra(KEY_NAVIGATION_BAR_BACK_BUTTON_STYLE);
        //阴影是否显示
        String navigationBarShadowShow = intent.getStringExtra(KEY_NAVIGATION_BAR_SHADOW_SHOW);
        //右边按钮事件的id
        int navigationBarRightEventId = StringUtil.parseInt(intent.getStringExtra(KEY_NAVIGATION_BAR_RIGHT_EVENTID), 0);
        //禁止更新title
        mForbidUpdateTitle = intent.getBooleanExtra(KEY_FORBID_UPDATE_TITLE, false);
        //是否显示
        String navigationBarRightTitleShow = "";
        if (intent.hasExtra(KEY_NAVIGATION_BAR_RIGHT_TITLE_SHOW)) {
            navigationBarRightTitleShow = intent.getStringExtra(KEY_NAVIGATION_BAR_RIGHT_TITLE_SHOW);
        }
        NavigationBarStyleInfo styleInfo = new NavigationBarStyleInfo();
        styleInfo.title = title;
        if (!TextUtils.isEmpty(navigationBarColor)) {
            styleInfo.navigationBarColor = navigationBarColor;
        }
        if (!TextUtils.isEmpty(navigationBarTitleColor)) {
            styleInfo.navigationBarTitleColor = navigationBarTitleColor;
        }
        if (!TextUtils.isEmpty(navigationBarRightTitleColor)) {
            styleInfo.navigationBarRightTitleColor = navigationBarRightTitleColor;
        }
        styleInfo.navigationBarRightTitle = navigationBarRightTitle;
        styleInfo.navigationBarRightEventUrl = navigationBarRightEventUrl;
        // Back style and shadow are copied as given, so a missing extra becomes null and the apply
        // step skips it, leaving the bar's current setting.
        styleInfo.navigationBarBackButtonStyle = navigationBarBackButtonStyle;
        styleInfo.navigationBarShadowShow = navigationBarShadowShow;
        styleInfo.navigationBarRightEventId = navigationBarRightEventId;

        // Missing or empty means show; otherwise only the exact value "yes" shows the right title,
        // so "no" or "YES" both hide it.
        if (!TextUtils.isEmpty(navigationBarRightTitleShow)) {
            styleInfo.navigationBarRightTitleShow = navigationBarRightTitleShow.equals("yes");
        } else {
            styleInfo.navigationBarRightTitleShow = true;
        }
        //设置导航条总样式
        setNavigationBarStyle(styleInfo);
    }

    /**
     * Button look parsed from a script JSON object: an optional "title" object supplies text,
     * fontsize and color, "img" an image, and "callback" an event id.
     */
    public static class ButtonStyle {
        String text;
        String color;
        String fontsize;

        String img;

        int eventId;

        public ButtonStyle(JSONObject object) {
            // Without a "title" object the text fields stay null; the optString and optInt calls
            // below yield an empty string or 0 when a key is missing.
            final JSONObject titleObj = object.optJSONObject("title");
            if (titleObj != null) {
                text = titleObj.optString("text");
                fontsize = titleObj.optString("fontsize");
                color = titleObj.optString("color");
            }

            img = object.optString("img");
            eventId = object.optInt("callback");
        }
    }

    /**
     * 自定义导航条
     */
    public void setActionBatStyle(ButtonStyle leftBtn, ButtonStyle rightBtn) {
        if (leftBtn != null) {
            // The left button is styled with a click that forwards to the page as
            // "onBackButtonClicked", and hideLeftBtn is then called on the bar.
            mCenterTitleActionBar.setLeftBtnStyle(leftBtn.text, leftBtn.color, leftBtn.fontsize, leftBtn.img)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mWebView != null) {
                                mWebView.dispatchJsEvent("onBackButtonClicked", null, null);
                            }
                        }
                    });
            mCenterTitleActionBar.hideLeftBtn();
        }

        if (rightBtn != null) {
            mCenterTitleActionBar.setRightBtnStyle(rightBtn.text, rightBtn.color, rightBtn.fontsize, rightBtn.img)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mWebView != null) {
                                mWebView.dispatchJsEvent("onRightButtonClicked", null, null);
                            }
                        }
                    });
            // When an image is given, the bar's more-options listener is wired to send the same
            // "onRightButtonClicked" event as the right button.
            if (!TextUtils.isEmpty(rightBtn.img)) {
                mCenterTitleActionBar.setmMoreOptionBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (mWebView != null) {
                            mWebView.dispatchJsEvent("onRightButtonClicked", null, null);
                        }
                    }
                });
            }
        }
    }

    public void setDirectClose(boolean isDirectClose) {
        mDirectClose = isDirectClose;
    }

    /**
     * Title and message are only used by the confirmation dialog in onGoBack while inputMode is
     * true.
     */
    public void setInputMode(boolean inputMode, String title, String message) {
        mInputMode = inputMode;
        mInputModeLeaveTitle = title;
        mInputModeLeaveMessage = message;
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK, so this is the helper for callers without an activity context;
     * the start overloads omit it.
     */
    public static void startActivity(Context context, String url) {
        Intent intent = new Intent(context, WebOpenUrlActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        parseParamToIntent(intent, url);
        context.startActivity(intent);
    }

    public static void start(Context context, String url, boolean directClose) {
        Intent intent = new Intent(context, WebOpenUrlActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_DIRECT_CLOSE, directClose);
        parseParamToIntent(intent, url);
        context.startActivity(intent);
    }

    /**
     * Same as the directClose overload but also passes a title, which marks the title as custom
     * and stops the page from changing it.
     */
    public static void start(Context context, String url, String title, boolean directClose) {
        Intent intent = new Intent(context, WebOpenUrlActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_DIRECT_CLOSE, directClose);
        parseParamToIntent(intent, url);
        context.startActivity(intent);
    }

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebOpenUrlActivity.class);
        intent.putExtra(KEY_URL, url);
        parseParamToIntent(intent, url);
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setTitle(String title) {
        mCenterTitleActionBar.setTitle(title);
    }

    /**
     * Parses the address and hands the Uri and intent to LocalUri.extractExtraToIntent; an empty
     * address is skipped and any parse exception is logged so the launch still goes ahead.
     */
    private static void parseParamToIntent(Intent intent, String paramStr) {
        if (TextUtils.isEmpty(paramStr)) {
            return;
        }
        try {
            Uri uri = Uri.parse(paramStr);
            LocalUri.extractExtraToIntent(intent, uri);
        } catch (Exception e) {
            LogUtils.e(TAG, "parseUri error : " + e.getMessage());
        }
    }

    /**
     * Returns true in every case, so showing the share or search button always swaps in its icon
     * first.
     */
    private boolean isNeedUseGrayBtnStyle() {
        return true;
    }

    /**
     * 显示分享按钮
     */
    public void showShareButton(boolean isShow) {
        if (mCenterTitleActionBar == null) {
            return;
        }
        EduLog.w(TAG, "showShare.isShow:" + isShow);
        // The icon is set only when showing; hiding passes straight to showShareBtn.
        if (isShow && isNeedUseGrayBtnStyle()) {
            mCenterTitleActionBar.setShareBtnRes(R.drawable.icon_share);
        }
        mCenterTitleActionBar.showShareBtn(isShow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A share tap is forwarded to the page as EVENT_SHARE_BTN_CLICK with empty
                // payloads.
                mWebView.dispatchJsEvent(EVENT_SHARE_BTN_CLICK, new JSONObject(), new JSONObject());
            }
        });
    }

    /**
     * 显示搜索按钮
     */
    public void showSearchBtn(boolean isShow) {
        if (mCenterTitleActionBar == null) {
            return;
        }
        EduLog.w(TAG, "showSearch.show:" + isShow);
        // Mirrors showShareButton: the gray search icon is set only when showing.
        if (isShow && isNeedUseGrayBtnStyle()) {
            mCenterTitleActionBar.setSearchBtn(R.drawable.icon_search_gray);
        }
        mCenterTitleActionBar.showSearchBtn(isShow);
    }

    /**
     * Applies one complete style; every setter is skipped on an empty value, so missing fields
     * leave the bar as it was except for the background colour, which is always passed on.
     */
    private void setNavigationBarStyle(NavigationBarStyleInfo navigationBarStyleInfo) {
        if (navigationBarStyleInfo == null) {
            return;
        }
        //标题文本
        if (!TextUtils.isEmpty(navigationBarStyleInfo.title)) {
            mCenterTitleActionBar.setTitle(navigationBarStyleInfo.title);
            diyTitle = true;
        }
        //标题颜色
        if (!TextUtils.isEmpty(navigationBarStyleInfo.navigationBarTitleColor)) {
            mCenterTitleActionBar.setTitleColor(navigationBarStyleInfo.navigationBarTitleColor);
        }
        //右边按钮标题
        if (!TextUtils.isEmpty(navigationBarStyleInfo.navigationBarRightTitle)) {
            mCenterTitleActionBar.setRightTitle(navigationBarStyleInfo.navigationBarRightTitle, navigationBarStyleInfo.navigationBarRightTitleShow);
        }
        //右边按钮标题颜色
        if (!TextUtils.isEmpty(navigationBarStyleInfo.navigationBarRightTitleColor)) {
            mCenterTitleActionBar.setRightTitleColor(navigationBarStyleInfo.navigationBarRightTitleColor);
        }
        //返回按钮样式
        if (!TextUtils.isEmpty(navigationBarStyleInfo.navigationBarBackButtonStyle)) {
            mCenterTitleActionBar.setBackButtonStyle(navigationBarStyleInfo.navigationBarBackButtonStyle);
        }
        //导航条背景色
        setActionBarBackground(navigationBarStyleInfo.navigationBarColor);
        // Extra status-bar work runs only when the translucent status bar can be enabled and the
        // bar colour is white, e.g. "#FFFFFFFF" lowercases to "#ffffffff" and matches; dark status
        // icons are tried, and if that fails the placeholder behind the status bar is coloured
        // instead.
        if (WindowCompat.setStatusBarTranslucent(this)) {
            if (!TextUtils.isEmpty(navigationBarStyleInfo.navigationBarColor)) {
                if (navigationBarStyleInfo.navigationBarColor.toLowerCase(Locale.ROOT).contains("ffffffff")) {
                    if (!WindowCompat.setStatusBarDarkMode(this, true)) {
                        setStatusBarPlaceHolerViewColor("#ff23b8ff");
                    }
                    // The divider is turned on for a white bar here, and the shadow check below
                    // runs afterwards so a "no" value still hides it.
                    setActionBarDividerVisible(true);
                }
            }
        }

        //阴影是否显示
        if (!TextUtils.isEmpty(navigationBarStyleInfo.navigationBarShadowShow)) {
            if ("no".equals(navigationBarStyleInfo.navigationBarShadowShow)) {
                setActionBarDividerVisible(false);
            }
        }

        //右边按钮的设置
        //有右标题或右标题需显示时才给右按钮设置点击事件
        if (!TextUtils.isEmpty(navigationBarStyleInfo.navigationBarRightTitle) || (navigationBarStyleInfo.navigationBarRightTitleShow)) {
            mCenterTitleActionBar.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap first sends "RigthTopBtnTouchedEvent" with the event id to the
                    // page, then lets the strategy consume it, and only then opens the event URL
                    // when one is set.
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("eventid", navigationBarStyleInfo.navigationBarRightEventId);
                        mWebView.dispatchJsEvent("RigthTopBtnTouchedEvent", obj, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (mOperateStrategy != null && mOperateStrategy.onRightClick(WebOpenUrlActivity.this)) {
                        return;
                    }
                    if (TextUtils.isEmpty(navigationBarStyleInfo.navigationBarRightEventUrl)) {
                        return;
                    }
                    LocalUri.jumpToEduUri(navigationBarStyleInfo.navigationBarRightEventUrl);
                }
            });
        }

        // Only positive ids reach the bar; the map path's default of -1 and the intent path's
        // default of 0 both skip this.
        if (navigationBarStyleInfo.navigationBarRightEventId > 0) {
            mCenterTitleActionBar.setRightEventId(navigationBarStyleInfo.navigationBarRightEventId);
        }
    }

    /**
     * Script-side entry that builds a full style from the map with the same defaults as
     * NavigationBarStyleInfo; unlike the intent path, a missing right-title-show value here means
     * hidden, since only "yes" turns it on.
     */
    public void setNavigationBarStyle(IExportedMap styleMap) {
        if (styleMap != null) {
            NavigationBarStyleInfo navigationBarStyleInfo = new NavigationBarStyleInfo();
            navigationBarStyleInfo.title = styleMap.getString("title", "");
            navigationBarStyleInfo.navigationBarColor = styleMap.getString("navigationbarcolor", "#ffffffff");
            navigationBarStyleInfo.navigationBarTitleColor = styleMap.getString("navigationbartitlecolor", "#FF000000");
            navigationBarStyleInfo.navigationBarRightTitle = styleMap.getString("navigationbarrighttitle", "");
            navigationBarStyleInfo.navigationBarRightTitleColor = styleMap.getString("navigationbarrighttitlecolor", "");
            navigationBarStyleInfo.navigationBarRightEventUrl = styleMap.getString("navigationbarrighteventurl", "");
            navigationBarStyleInfo.navigationBarBackButtonStyle = styleMap.getString("navigationbarbackbuttonstyle", "1");
            navigationBarStyleInfo.navigationBarRightEventId = styleMap.getInt("navigationbarrighteventid", -1);
            navigationBarStyleInfo.navigationBarShadowShow = styleMap.getString("navigationbarshadowshow", "");
            navigationBarStyleInfo.navigationBarRightTitleShow = "yes".equals(styleMap.getString("navigationbarrighttitleshow", ""));
            setNavigationBarStyle(navigationBarStyleInfo);
        }
    }
}
