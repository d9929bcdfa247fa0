/*
 * A RelativeLayout that inflates a picture-in-picture teacher layout holding a name, a description
 * and a GLRootView. The whole layout starts transparent. setVisibility(boolean, boolean) sets or
 * animates alpha and also makes the GL view visible when showing, but never hides it.
 * getPipRootView gives package callers the GL view.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.av.opengl.ui.GLRootView;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edutea.R;

public class TeacherInfoPipLayout extends RelativeLayout {

    private static final String TAG = "ClassroomPipTeachLayout";

    private TextView mTeacherInfoName;
    private TextView mTeacherDescription;
    private View mRootView;
    private GLRootView mGLRootView;

    public TeacherInfoPipLayout(Context context) {
        super(context);
        init();
    }

    public TeacherInfoPipLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TeacherInfoPipLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        // Inflating with a non-null root returns that root, so mRootView is this layout, and the
        // alpha changes apply to the whole view.
        mRootView = LayoutInflater.from(AppRunTime.getInstance().getApplication()).inflate(R.layout.layout_classroom_pip_, this);
        mTeacherInfoName = (TextView) findViewById(R.id.teacher_info_name);
        mTeacherDescription = (TextView) findViewById(R.id.teacher_info_desc);
        mGLRootView = (GLRootView) findViewById(R.id.pipvideo_root_view);
        // 初始化时通过透明度将根布局隐藏
        mRootView.setAlpha(0.0f);
    }

    public void setDescription(String description) {
        mTeacherDescription.setText(description);
    }

    public void setTitle(String title) {
        mTeacherInfoName.setText(title);
    }

    public void setTeacherInfoNameVisibility(int visibility) {
        mTeacherInfoName.setVisibility(visibility);
    }

    public void setTeacherDescriptionVisibility(int visibility) {
        mTeacherDescription.setVisibility(visibility);
    }

    GLRootView getPipRootView() {
        // This looks the view up again by the same id as mGLRootView.
        return (GLRootView) findViewById(R.id.pipvideo_root_view);
    }

    public void setVisibility(boolean visibility, boolean isNeedAnimation) {
        if (isNeedAnimation) {
            // The animation runs for 200 ms, from the current alpha.
            mRootView.animate().alpha(visibility ? 1.0f : 0.0f).setDuration(200).start();
        } else {
            mRootView.setAlpha(visibility ? 1.0f : 0.0f);
        }

        // Hiding relies on alpha alone; the GL view stays visible once shown.
        if (visibility && mGLRootView.getVisibility() != View.VISIBLE) {
            mGLRootView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
