/*
 * Shows a centered, transparent, cancelable DialogPlus whose content is a full-height web view
 * loading a given URL, and falls back to a placeholder refresh dialog when the page reports no
 * shown event in time. Construction registers two EventMgr observers: one closes the dialog on a
 * close-web-dialog event with a String value, and the other marks the page as shown and dismisses
 * any fallback dialog. Three seconds after the content view is built, a UI-thread task checks that
 * flag and opens the fallback if the floating dialog is still up without a shown event. close()
 * and unInit() remove the observers, and the web view closes the dialog when its activity pauses.
 */
package com.tencent.edu.module.shoppingfestival;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.commonview.dialogplus.DialogPlus;
import com.tencent.edu.commonview.dialogplus.ViewHolder;
import com.tencent.edu.module.webapi.CourseWebView;
import com.tencent.edutea.R;

public class EventFloatingDialog {
    private static final String TAG = "EventFloatingDialog";

    private PayRewardContentView mContentView;
    private DialogPlus           mFloatDialog;
    private Context              mContext;
    private String               mUrl;
    private String               mActType;
    private EduCustomizedDialog  mRefreshDialog;
    /**
     * Cleared by the shown observer, then read and set back to true by the delayed check, so it
     * reads as no shown event since the content view was created.
     */
    private boolean              mNeedShowPlaceView = true;

    EventFloatingDialog(Context context, String url) {
        this(context, url, null);
    }

    /**
     * With a null context or an empty url nothing is initialised, so mFloatDialog and mContentView
     * stay null; isShowing() then returns false, and show() only shows a retry toast because mUrl
     * is empty.
     */
    EventFloatingDialog(Context context, String url, String actType) {
        if (context != null && !TextUtils.isEmpty(url)) {
            mActType = actType;
            mUrl = url;
            init(context);
        }
    }

    /**
     * The observer field initialisers run before any constructor body, so both observers are
     * non-null when they are registered here.
     */
    private void init(Context context) {
        mContext = context;
        // Building the content view schedules the three-second fallback check, so that timer
        // starts at construction rather than at show().
        mContentView = new PayRewardContentView(context);

        mFloatDialog = new DialogPlus.Builder(context)
                .setContentHolder(new ViewHolder(mContentView))
                .setCancelable(true)
                .setMargins(0, 0, 0, 0)
                .setBackgroundColor(context.getResources().getColor(R.color.transparent))
                .setContentBackgroundColorResourceId(R.color.transparent)
                .setGravity(DialogPlus.Gravity.CENTER)
                .create();
        EventMgr.getInstance().addEventObserver("ev_close_web_dialog", mCloseCallObserver);
        EventMgr.getInstance().addEventObserver("ev_web_dialog_shown", mWebDialogShownObserver);
    }

    /**
     * Only reacts when the value is a String; other values under the same key are ignored.
     */
    private EventObserver mCloseCallObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object value) {
            if ("ev_close_web_dialog".equals(key) && value instanceof String) {
                close();
            }
        }
    };

    private EventObserver mWebDialogShownObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object value) {
            if ("ev_web_dialog_shown".equals(key)) {
                mNeedShowPlaceView = false;
                if (mRefreshDialog != null && mRefreshDialog.isShowing()) {
                    LogUtils.d(TAG, "webDialog shown, close refresh dialog");
                    mRefreshDialog.dismiss();
                }
                // Unregisters itself after the first shown event, so later events under that key
                // no longer reach this instance.
                EventMgr.getInstance().delEventObserver("ev_web_dialog_shown", this);
            }
        }
    };

    /**
     * Observers are removed only when the dialog is showing; unInit() covers the case where it is
     * not.
     */
    public void close() {
        if (isShowing()) {
            EventMgr.getInstance().delEventObserver("ev_close_web_dialog", mCloseCallObserver);
            EventMgr.getInstance().delEventObserver("ev_web_dialog_shown", mWebDialogShownObserver);
            mFloatDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mFloatDialog != null && mFloatDialog.isShowing();
    }

    /**
     * The URL is loaded before the dialog shows, and a second call while visible only logs.
     */
    public void show() {
        if (isShowing()) {
            LogUtils.i(TAG, "EventFloatingDialog float dialog is showing");
        } else {
            if (!TextUtils.isEmpty(mUrl)) {
                mContentView.loadData(mUrl);
                mFloatDialog.show();
                LogUtils.d(TAG, "show EventFloatingDialog, url is " + mUrl);
            } else {
                Tips.showShortToast("请重试");
            }
        }
    }

    /**
     * Removes both observers even if the dialog was not showing, because close() only
     * unregisters when it is.
     */
    public void unInit() {
        close();
        EventMgr.getInstance().delEventObserver("ev_close_web_dialog", mCloseCallObserver);
        EventMgr.getInstance().delEventObserver("ev_web_dialog_shown", mWebDialogShownObserver);
    }

    private class PayRewardContentView extends FrameLayout {
        private CourseWebView mCourseWebView;

        PayRewardContentView(Context context) {
            super(context);
            initContentView(context);
        }

        /**
         * The context must be an Activity, because it is cast to read the window's visible display
         * frame.
         */
        private void initContentView(final Context context) {
            mCourseWebView = new DialogWebView(context);
            mCourseWebView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            addView(mCourseWebView);

            Rect outRect = new Rect();
            Activity activity = (Activity) context;
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
            // After addView without explicit params, FrameLayout supplies
            // FrameLayout.LayoutParams, which is what makes this cast hold.
            ViewGroup.LayoutParams params = mCourseWebView.getLayoutParams();
            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) params;
            // Height is fixed to the visible display frame height measured at construction time;
            // width follows the parent.
            frameLayoutParams.height = outRect.height();
            frameLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            mCourseWebView.setLayoutParams(frameLayoutParams);

            // Runs once, 3000 ms after construction.
            ThreadMgr.postToUIThread(new Runnable() {
                @Override
                public void run() {
                    if (mNeedShowPlaceView) { //说明没有调用api显示过弹窗
                        // The fallback appears only if the floating dialog is still visible;
                        // otherwise the task just resets the flag.
                        if (isShowing()) {
                            LogUtils.d(TAG, "webDialog show failed, show refresh dialog");
                            mRefreshDialog = DialogUtil.createFullyCustomizedDialog(context,
                                    R.layout.layout_welfare_dialog);
                            mRefreshDialog.setCustomizedBackground(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
                            // Touching outside does not dismiss it, so the placeholder image click
                            // below is the way out.
                            mRefreshDialog.setCanceledOnTouchOutside(false);
                            ImageView contentPlaceholder = (ImageView) mRefreshDialog.findViewById(R.id.content_placeholder);
                            contentPlaceholder.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mRefreshDialog.isShowing()) {
                                        // Both dialogs are closed only while no shown event has
                                        // arrived since the delayed check.
                                        if (mNeedShowPlaceView) {
                                            mRefreshDialog.dismiss();
                                            close();
                                        }

                                    }
                                }
                            });
                            mRefreshDialog.show();
                        }
                    }
                    // Set back to true whatever happened above.
                    mNeedShowPlaceView = true;
                }
            }, 3000);
        }

        public void loadData(String url) {
            mCourseWebView.loadUrl(url);
        }
    }

    private class DialogWebView extends CourseWebView {

        public DialogWebView(Context context) {
            super(context);
        }

        /**
         * Closes the floating dialog before passing the pause on to the web view.
         */
        @Override
        protected void onActivityPause(Activity activity) {
            EventFloatingDialog.this.close();
            super.onActivityPause(activity);
        }
    }
}
