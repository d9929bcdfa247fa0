/*
 * Builds a course-page action bar from the courseactionbar layout. The constructor inflates the
 * view, looks up the back, DLNA, more, title and right-container views, and then wires the back
 * button to finish the hosting activity. Callers reach the child views through getters, add extra
 * views on the right, replace the back handler, or set the title text. Window style changes are
 * ignored, and the reported background color is 0.
 */
package com.tencent.edu.module.course.common;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.tencent.edu.commonview.activity.BaseActionBar;
import com.tencent.edu.framework.app.IActionBar;
import com.tencent.edu.framework.app.WindowStyle;
import com.tencent.edutea.R;

public class CourseActionBar extends BaseActionBar implements IActionBar {

    private final static String TAG = "CourseActionBar";
    private LinearLayout rightViewContainer;
    private ImageButton backButton;
    private ImageButton mDlnaButton;
    private TextView    mTitleView;
    private ImageButton mMoreButton;

    public CourseActionBar(Context context) {
        super(context);
        // initView must run first, because initEvent attaches the back listener only when
        // backButton was found.
        initView();
        initEvent();
    }

    private void initEvent() {

        if (backButton != null) {

            backButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only an Activity context is finished; with any other context, the back
                    // button does nothing.
                    if (mContext instanceof Activity) {
                        Activity activity = (Activity) mContext;
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                }
            });
        }
    }

    private void initView() {

        // With no context, nothing is inflated and every view field stays null, so the
        // null-checked methods do nothing.
        if (mContext == null) {
            return;
        }

        mContentView = LayoutInflater.from(mContext).inflate(R.layout.courseactionbar, null);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mContentView.setLayoutParams(params);

        if (mContentView == null) {
            return;
        }
        backButton = (ImageButton) mContentView.findViewById(R.id.action_bar_back);
        rightViewContainer = (LinearLayout) mContentView.findViewById(R.id.action_right);
        // The title id comes from the kcsdk resources rather than the app's own R class.
        mTitleView = (TextView) mContentView.findViewById(com.tencent.kcsdk.R.id.action_bar_title);
        mDlnaButton = (ImageButton) mContentView.findViewById(R.id.btn_dlna);
        mMoreButton = (ImageButton) mContentView.findViewById(R.id.btn_more);

        // Both icons are set to the white-shadow drawables, overriding whatever the layout
        // declares.
        backButton.setImageResource(R.drawable.icon_back_white_shadow);
        mMoreButton.setImageResource(R.drawable.icon_more_white_shadow);
    }

    public void addActionBarRightView(View view) {

        if (rightViewContainer != null) {
            rightViewContainer.addView(view);
        }
    }

    public ImageButton getBackBtn() {
        return backButton;
    }

    public ImageButton getDlnaButton() {
        return mDlnaButton;
    }

    public ImageButton getMoreButton() {
        return mMoreButton;
    }

    public LinearLayout getRightViewContainer() {
        return rightViewContainer;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    /**
     * Replaces the default listener, so back no longer finishes the activity unless the new
     * listener does so.
     */
    public void setBackBtnEvent(View.OnClickListener clickListener) {
        if (backButton != null) {
            backButton.setOnClickListener(clickListener);
        }
    }

    @Override
    public void setTitle(@StringRes int resId) {
        // Resolves the string resource through the context and delegates to the CharSequence
        // overload.
        setTitle(getContext().getText(resId));
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    @Override
    public void setWindowStyle(WindowStyle style) {

    }

    @Override
    public int getBackgroundColor() {
        return 0;
    }
}
