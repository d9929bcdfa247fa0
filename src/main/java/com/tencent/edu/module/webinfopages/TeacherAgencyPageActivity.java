/*
 * Shows a teacher or agency info page in a CourseWebView under a custom action bar that starts
 * see-through and fades to white as the page scrolls. initUI builds the action bar, reads and
 * URL-decodes the "url" extra, loads it and attaches a scroll listener. Crossing one scroll
 * threshold sends a JS event to the page (onScrollOverTop); crossing another starts or reverses a
 * fade. The fade is a counter from 0 to mAnimMaxCounter, stepped by mRunnable every SWITCH_ELAPSE
 * ms on the UI thread handler, and doAnim maps it to the alpha of the background, title and icons.
 * onDestroy removes the pending runnable and sets mBDestoryed so no step runs after teardown.
 */
package com.tencent.edu.module.webinfopages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.commonview.activity.CommonActionBarActivity;
import com.tencent.edu.commonview.activity.OnlyBackActionBar;
import com.tencent.edu.framework.widget.IScrollChangeListener;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.lapp.runtime.IExportedView;
import com.tencent.edu.lapp.runtime.LAppStatusListener;
import com.tencent.edu.module.webapi.CourseWebView;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教学机构或老师信息页
 *
 */
public class TeacherAgencyPageActivity extends CommonActionBarActivity {
    public String mUrl;
    private CourseWebView mWebView;
    private TextView mTitle;
    private ImageButton mShareButton;
    private View mRootView;
    // title color
    private int mTitleColorR;
    private int mTitleColorG;
    private int mTitleColorB;
    // anim
    private boolean mAnmiShow; // is anim show or hide
    /**
     * Set in onDestroy; mRunnable checks it so a step that is already queued does nothing after
     * teardown.
     */
    private boolean mBDestoryed;
    private static final int SWITCH_ELAPSE = 15; // 15ms
    private String TAG = "TeacherAgencyPageActivity";
    /**
     * Action bar height in px, read again in onStart and setCoverImageHeight and sent to the page
     * in dp by onScrollOverTop.
     */
    private int mActionbarHeightPx;

    private OnlyBackActionBar actionBar;

    // 控制默认icon向透明icon切换时机
    private int mScrollOverTopDis = 96;
    /**
     * Scroll offset where onScrollOverTop fires. It stays 96 until setCoverImageHeight replaces
     * it; mScrollOverAnimDis is the offset that switches the fade direction.
     */
    private int mScrollOverAnimDis = 72;
    /**
     * Counts 0..mAnimMaxCounter; 0 means fully transparent and 10 gives alpha 255.
     */
    private int mAnimCounter = 0; // anim clock counter
    private int mAnimMaxCounter = 10; // anim clock count 255 / 10

    // 阴影动画处理
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Ending here, without reposting, is what stops the postDelayed chain once the fade
            // reaches the end that mAnmiShow points to.
            if (mBDestoryed || shouldStopAnim()) { // finish state return
                                                    // directly
                return;
            }
            doAnim();
            // Each step reposts itself, so a full fade takes 10 steps of at least 15 ms.
            postTask();
        }
    };

    /**
     * @brife 执行动画
     **/
    private void doAnim() {
        // The counter is clamped at both ends, so extra steps at an end change nothing.
        if (mAnmiShow) { // do anim show
            if (mAnimCounter == mAnimMaxCounter) { // counter reach the max
                return;
            } else {
                mAnimCounter++;
            }
        } else { // do anim hide
            if (mAnimCounter == 0) {
                return;
            } else {
                mAnimCounter--;
            }
        }
        // calculate alpha
        int alpha = mAnimCounter * 255 / mAnimMaxCounter;
        if (mRootView != null) {
            mRootView.setBackgroundDrawable(new ColorDrawable(Color.argb(alpha, 255, 255, 255)));
        }

        if (mTitle != null) {
            mTitle.setTextColor(Color.argb(alpha, mTitleColorR, mTitleColorG, mTitleColorB));
        }

        // Icons swap at alpha above 200, which is counter 8 and up, so dark icons show only on a
        // nearly opaque white bar.
        mShareButton.setImageResource(alpha > 200 ? R.drawable.icon_share : R.drawable.icon_share_white);
        actionBar.getBackBtn().setImageResource(
                alpha > 200 ? R.drawable.icon_left_gray : R.drawable.actionbar_back);
    }

    public static void startTeacherAgencyPageActivity(Context context, String url) {
        Intent intent = new Intent(context, TeacherAgencyPageActivity.class);
        intent.putExtra("url", url);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 设置透明状态栏，避免自定义actionbar的时候出现白边
        setOverLay(true);

        super.onCreate(savedInstanceState);
        // 设置内容布局
        setContentView(R.layout.activity_teacheragency_page);
        initUI();
    }

    /**
     * @brife action bar 初始化
     **/
    private void initActionBar() {
        mShareButton = new ImageButton(getApplicationContext());
        mShareButton.setScaleType(ImageView.ScaleType.FIT_XY);
        mShareButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_white));

        LinearLayout.LayoutParams shareLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        shareLayoutParams.setMargins(PixelUtil.dp2px(5.0f), 0, PixelUtil.dp2px(5.0f), 0);
        shareLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        mShareButton.setBackgroundColor(getResources().getColor(R.color.transparent));
        mShareButton.setClickable(true);
        mShareButton.setLayoutParams(shareLayoutParams);

        mShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 通知html 分享按钮被点击了
                JSONObject content = new JSONObject();
                JSONObject ext = new JSONObject();
                // The event carries empty objects; the page gets only the click and handles
                // sharing itself.
                mWebView.dispatchJsEvent("evtClickShare", content, ext);
            }
        });

        mShareButton.setLayoutParams(shareLayoutParams);

        // set action bar custom view
        actionBar = new OnlyBackActionBar(this);
        actionBar.getBackBtn().setImageResource(R.drawable.actionbar_back);
        mTitle = actionBar.getCenterTitleView();

        actionBar.setActionBarView(mShareButton, false);
        actionBar.setActionBarView(mTitle, true);

        setActionBar(actionBar);
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        // 初始化top工具条
        initActionBar();

        // 布局总视图
        mRootView = findViewById(R.id.action_root);

        if (mTitle != null) {
            // The title is first forced to opaque black so the captured RGB is black; alpha 0 then
            // hides it until the fade raises it.
            mTitle.setTextColor(0xff000000);

            int titleColor = mTitle.getCurrentTextColor(); // Action bar title text color
            mTitleColorR = Color.red(titleColor);
            mTitleColorG = Color.green(titleColor);
            mTitleColorB = Color.blue(titleColor);

            mTitle.setTextColor(Color.argb(0, mTitleColorR, mTitleColorG, mTitleColorB)); // default trans
        }

        initWebView();

        // If the extras cannot be unparcelled safely, everything after this is skipped: no URL, no
        // listeners and a blank web view.
        if (!IntentUtil.isSafeUnparcelBundle(getIntent())) {
            return;
        }

        mUrl = getIntent().getStringExtra("url");

        try {
            // Any exception, such as a malformed % escape or a null URL, leaves mUrl undecoded as
            // read.
            mUrl = URLDecoder.decode(mUrl, "utf-8");
        } catch (Exception e) {

        }
        mActionbarHeightPx = getActionbarHeightPx();
        mWebView.setScrollChangeListener(new IScrollChangeListener() {
            @Override
            public void onScrollChange(int l, int oldt, int oldl, int t) {
                // Events fire only on crossing a threshold. With the default 96, going from oldt
                // 100 to t 90 sends onScrollOverTop(true), while moving from 90 to 80 sends
                // nothing.
                if ((t <= mScrollOverTopDis) && (oldt > mScrollOverTopDis)) {
                    onScrollOverTop(true);
                } else if ((t > mScrollOverTopDis) && (oldt <= mScrollOverTopDis)) {
                    onScrollOverTop(false);
                }
                // Dropping to 72 or below sets the fade to show, and rising above 72 sets it to
                // hide.
                if ((t <= mScrollOverAnimDis) && (oldt > mScrollOverAnimDis)) {
                    onScrollOverAnim(true);
                } else if ((t > mScrollOverAnimDis) && (oldt <= mScrollOverAnimDis)) {
                    onScrollOverAnim(false);
                }
            }
        });
        mWebView.setPageStatusListener(new LAppStatusListener() {
            @Override
            public void onPageStarted(IExportedView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(IExportedView view, String url) {
            }

            @Override
            public void onReceivedError(IExportedView view, int errorCode,
                                        String description, String failingUrl) {

            }

            @Override
            public void onReceivedTitle(IExportedView iView, String title) {
                // Empty titles are ignored, so the previous title stays.
                if (!TextUtils.isEmpty(title)) {
                    EduLog.i(TAG, "title:" + title);
                    mTitle.setText(title);
                }
            }

            @Override
            public void onProgressChanged(IExportedView view, long current, long total) {
            }
        });

        log("TeacherAgencyPageActivity url=" + mUrl);
        if (mUrl != null) {
            mWebView.loadUrl(mUrl);
            // "agencyHome" is tested first, so a URL containing both strings reports only the
            // institution exposure.
            if (mUrl.contains("agencyHome")) {
                Report.reportExposed("institution_display", null, true);
            } else if (mUrl.contains("teacher")) {
                Report.reportExposed("teacher_display", null, true);
            }
        }
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        mWebView = (CourseWebView) this.findViewById(R.id.teacheragency_webview);
        mWebView.initRequestHandler();
    }

    private void log(String msg) {
        LogUtils.d(TAG, msg);
    }

    private void onScrollOverAnim(boolean bshow) {
        mAnmiShow = bshow;

        // A new chain starts only when the counter rests at the opposite end. If a fade is
        // mid-way, the running chain reads the new mAnmiShow on its next step and reverses, so two
        // chains never run at once.
        if (shouldShowAnim()) {
            postTask();
        }
    }

    /**
     * @param bShow 是否显示认证课程假的tab
     * @brife 越过
     **/
    private void onScrollOverTop(boolean bShow) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("showFakeTab", bShow);
            // The bar height goes to the page in dp so it can place its fake tab below the bar.
            jsonObject.put("actionbarHeightDp", PixelUtil.px2dp(mActionbarHeightPx));
            JSONObject extra = new JSONObject();
            mWebView.dispatchJsEvent("onScrollOverTop", jsonObject, extra);
            log("onScrollOverTop " + bShow);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @brife 动画 post 到主线程消息队列中执行
     **/
    private void postTask() {
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(mRunnable, SWITCH_ELAPSE);
    }

    /**
     * @return true 显示动画
     * @brife 是否需要显示动画，先查看该标志位和当前计数器的位置
     **/
    private boolean shouldShowAnim() {
        // True only when the counter sits at the end opposite to the requested direction, meaning
        // no chain is running and one is needed.
        return (mAnmiShow && (mAnimCounter == 0)) || (!mAnmiShow && (mAnimCounter == mAnimMaxCounter));
    }

    /**
     * @return true 需要停止动画了
     * @brife 是否需要停止动画
     **/
    private boolean shouldStopAnim() {
        // True once the counter has reached the end that matches the current direction.
        return (mAnmiShow && (mAnimCounter == mAnimMaxCounter)) || (!mAnmiShow && (mAnimCounter == 0));
    }

    public int getActionbarHeightPx() {
        return getSupportActionBar().getHeight();
    }

    public CourseWebView getWebView() {
        return this.mWebView;
    }

    @Override
    protected void onDestroy() {
        // Removing the callback drops a queued step; mBDestoryed covers a step that runs anyway.
        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(mRunnable);
        mRunnable = null;
        mBDestoryed = true;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The bar height is read again here as well as in initUI.
        mActionbarHeightPx = getActionbarHeightPx();
    }

    /**
     * @param heightDp 图片高度
     * @brife 设置图片高度
     */
    public void setCoverImageHeight(int heightDp) {
        mActionbarHeightPx = getActionbarHeightPx();
        // For example, if dp2px(200) gives 600 px and the bar is 168 px, the threshold becomes
        // 432, where the cover image scrolls under the bar.
        int coverImageHeight = PixelUtil.dp2px(heightDp * 1.0f);
        mScrollOverTopDis = coverImageHeight - mActionbarHeightPx;
    }
}
