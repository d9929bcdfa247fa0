/*
 * Builds a custom action bar from an inflated layout with a back button, a title and a delete
 * control. The back button finishes the host Activity, and the delete action is supplied by the
 * caller through setDeleteEvent.
 */
package com.tencent.edutea.coursedetail;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.edu.commonview.activity.BaseActionBar;
import com.tencent.edutea.R;

public class CourseDetailsActionBar extends BaseActionBar {
    private ImageView mBackBtn;
    private TextView mTitleView;
    private TextView mDeleteView;

    @Override
    public void setTitle(String title) {
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    public CourseDetailsActionBar(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Without a context nothing is inflated, so the view fields stay null and setTitle and
        // setDeleteEvent do nothing.
        if (mContext == null) {
            return;
        }

        // Inflated with a null root, which is why layout params are set explicitly on the next
        // lines.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.view_details_action_bar, null);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mContentView.setLayoutParams(layoutParams);

        if (mContentView == null) {
            return;
        }

        mBackBtn = mContentView.findViewById(R.id.course_details_back_btn);
        mTitleView = mContentView.findViewById(R.id.view_course_details_title);
        mDeleteView = mContentView.findViewById(R.id.course_details_delete);

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a non-Activity context, the back button does nothing.
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            }
        });
    }

    public void setDeleteEvent(View.OnClickListener listener) {
        if (null != mDeleteView) {
            mDeleteView.setOnClickListener(listener);
        }
    }
}
