/*
 * Web-based pay sheet: a DialogPlus whose content is a PayContentView wrapping a CourseWebView
 * sized to the visible window height. setPayParam must be called before show, which builds the pay
 * page address from the param's query string plus the app version code and loads it. The sheet
 * closes through close, through unInit, or when "ev_close_pay_page" arrives; it observes that
 * event from construction until unInit.
 */
package com.tencent.edu.module.course.detail.operate.pay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.commonview.activity.CommonActionBarActivity;
import com.tencent.edu.commonview.dialogplus.DialogPlus;
import com.tencent.edu.commonview.dialogplus.OnCancelListener;
import com.tencent.edu.commonview.dialogplus.ViewHolder;
import com.tencent.edu.module.webapi.CourseWebView;
import com.tencent.edutea.R;

public class PayDialog {

    private static final String TAG = "PayDialog";
    private PayParam mPayParam;
    private PayContentView mContentView;
    private DialogPlus mFloatDialog;
    private Context mContext;

    public PayDialog(Context context) {
        init(context);
    }
    private void init(Context context) {
        mContext = context;
        mContentView = new PayContentView(context);
        // Cancelable, with zero margins and transparent backgrounds so the web page draws the
        // whole sheet; the cancel listener does nothing.
        mFloatDialog = new DialogPlus.Builder(context).setContentHolder(new ViewHolder(mContentView))
                .setCancelable(true).setMargins(0, 0, 0, 0) // 设置上下左右和底部弹框距布局的距离
                .setBackgroundColor(context.getResources().getColor(R.color.transparent))
                .setContentBackgroundColorResourceId(R.color.transparent)
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel(DialogPlus dialogPlus) {

                    }
                })
                .create();
        // Lets other code close this sheet by sending the event instead of holding a reference to
        // it.
        EventMgr.getInstance().addEventObserver("ev_close_pay_page", mCloseCallObserver);
    }

    private boolean isShowing() {
        return mFloatDialog != null && mFloatDialog.isShowing();
    }

    private void setActionBar(boolean visible) {
        // Toggles the action bar only when the host is a CommonActionBarActivity; for other
        // contexts it does nothing.
        if (mContext != null && mContext instanceof CommonActionBarActivity) {
            ((CommonActionBarActivity) mContext).setActionBarVisible(visible);
        }
    }
    public void close() {
        if (isShowing()) {
            mFloatDialog.dismiss();
        }
    }
    public void setPayParam(@NonNull PayParam payParam) {
        mPayParam = payParam;
    }
    public void show() {
        // A second show while the sheet is visible is ignored, and the page is not reloaded.
        if (mFloatDialog.isShowing()) {
            LogUtils.i(TAG, "float dialog is showing");
            return;
        }

        // mPayParam must be set, or this throws NullPointerException. For example, a
        // CoursePayParam with courseId "12" and no termId contributes "course_id=12&term_id=0",
        // followed by the version code.
        String url = "https://m.course-pay.example/h5pay.html?" + mPayParam.getPayUrl();
        url += "&version_code=" + VersionUtils.getVersionCode(); // 加版本号

        if (!TextUtils.isEmpty(url)) {
            mContentView.loadData(url);
            mFloatDialog.show();
        } else {
            Tips.showShortToast("请重试");
        }
    }
    public void unInit() {
        // Closes first, then stops listening for the close event.
        close();
        EventMgr.getInstance().delEventObserver("ev_close_pay_page", mCloseCallObserver);
    }
    private EventObserver mCloseCallObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object var) {
            if ("ev_close_pay_page".equals(key)) {
                close();
            }
        }
    };
    private class PayContentView extends FrameLayout {

        private CourseWebView mCourseWebView;

        public PayContentView(@NonNull Context context) {
            super(context);
            init(context);
        }

        public PayContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            init(context);
        }

        private void init(Context context) {

            // The layout is inflated without a root and only its web view is added to this frame.
            View parent = LayoutInflater.from(context).inflate(R.layout.dialog_pay, null);
            mCourseWebView = (CourseWebView) parent.findViewById(R.id.pay_dialog_view);
            mCourseWebView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            addView(mCourseWebView);

            Rect screen = new Rect();
            // The context must be an Activity, or this cast throws; its visible display frame
            // gives the height to fill.
            Activity host = ((Activity) context);
            host.getWindow().getDecorView().getWindowVisibleDisplayFrame(screen);
            // addView has just assigned FrameLayout params, so this read is non-null; only the
            // height is changed, to the visible frame's height.
            LayoutParams layoutParams = (LayoutParams) mCourseWebView.getLayoutParams();
            layoutParams.height = screen.height();
            mCourseWebView.setLayoutParams(layoutParams);
        }

        public void loadData(String url) {
            mCourseWebView.loadUrl(url);
        }

    }


}
