/*
 * Controls a collapsed teacher header inflated from a ViewStub; the class itself is not a view.
 * The constructor inflates the stub at once. Tapping either expand control fades the header out
 * and notifies the listener. While video is open, setTitle shows a fixed camera-open string
 * instead of the name.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.tencent.edutea.R;

public class TeacherInfoSmallHeader implements View.OnClickListener{

    private static final String TAG = "ClassroomPipTeachLayout";
    private boolean mIsShowed;
    private View mSmallHeader;
    private TextView mTeacherInfoName;
    private ViewStub mViewStub;

    interface IHeaderChangeListener {
        void onChange();
    }

    private IHeaderChangeListener mListener;

    TeacherInfoSmallHeader(IHeaderChangeListener listener, ViewStub viewStub) {
        // The stub is checked up front because init inflates it immediately.
        if (viewStub == null) {
            throw new NullPointerException("TeacherInfoSmallHeader rootView is NULL");
        }
        mListener = listener;
        mViewStub = viewStub;
        init();
    }

    public void init() {
        // A ViewStub can be inflated only once, so this null check turns repeat init calls, such
        // as from setVisibility, into no-ops.
        if (mSmallHeader == null) {
            mSmallHeader = mViewStub.inflate();
            mTeacherInfoName = (TextView) mSmallHeader.findViewById(R.id.small_teacher_name);
            mSmallHeader.findViewById(R.id.small_teacher_expand).setOnClickListener(this);
            mSmallHeader.findViewById(R.id.expand).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.expand:
            case R.id.small_teacher_expand:
                mSmallHeader.animate().alpha(0.0f).setDuration(200).start();
                // The listener is called right away and does not wait for the 200 ms fade.
                mListener.onChange();
                break;
            default:
                break;
        }
    }

    public void setTitle(boolean isVideoOpen, CharSequence title) {
        if (isVideoOpen) {
            // isVideoOpen takes precedence, and the title argument is ignored in that case.
            mTeacherInfoName.setText(mSmallHeader.getResources().getString(R.string.classroom_pip_head_camera_open));
        } else {
            mTeacherInfoName.setText(title);
        }
    }

    public void setVisibility(boolean visibility, boolean isNeedAnimation) {
        // At alpha 0 the header still takes its layout space and still receives clicks.
        init();
        if (isNeedAnimation) {
            mSmallHeader.animate().alpha(visibility ? 1.0f : 0.0f).setDuration(200).start();
        } else {
            mSmallHeader.setAlpha(visibility ? 1.0f : 0.0f);
        }
    }
}
