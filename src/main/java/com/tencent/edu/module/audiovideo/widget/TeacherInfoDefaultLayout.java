/*
 * A LinearLayout that inflates a teacher card and offers setters for the name, description and
 * portrait. The portrait loads through Universal Image Loader with a 300 ms fade-in, showing a
 * default face for an empty URI or a failed load. Show and hide work through alpha only, so the
 * view keeps its space in the layout.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.tencent.edu.common.imageloader.displayer.CircleBitmapDisplayer;
import com.tencent.edu.commonview.widget.RoundImageExView;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edutea.R;

public class TeacherInfoDefaultLayout extends LinearLayout {

    private static final String TAG = "TeacherInfoDefaultLayout";

    private TextView mTeacherInfoName;
    private TextView mTeacherDescription;
    private RoundImageExView mTeachPortrait;

    /**
     * The constructors chain into the three-argument one, so init runs once.
     */
    public TeacherInfoDefaultLayout(Context context) {
        this(context, null);
    }

    public TeacherInfoDefaultLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TeacherInfoDefaultLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private DisplayImageOptions getTeacherInfoImagePicOpt() {
        // A new options object is built for each image request. RGB_565 uses two bytes per pixel
        // with no alpha channel, and IN_SAMPLE_INT decodes downscaled by an integer factor.
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.empty_face_1)
                .showImageOnFail(R.drawable.empty_face_1)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(false)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .displayer(new CircleBitmapDisplayer())
                .displayer(new FadeInBitmapDisplayer(300)).build();
    }

    public void init() {
        // The layout is inflated with the application context, not the view's context, and
        // inflating with this as root attaches its children to this layout.
        LayoutInflater.from(AppRunTime.getInstance().getApplication()).inflate(R.layout.layout_classroom_default, this);

        mTeacherInfoName = (TextView) findViewById(R.id.teacher_info_name);
        mTeacherDescription = (TextView) findViewById(R.id.teacher_info_desc);
        mTeachPortrait = (RoundImageExView) findViewById(R.id.teacher_info_image);
    }

    public void setDescription(String description) {
        mTeacherDescription.setText(description);
    }

    /**
     * A null URL does nothing and keeps the current image.
     */
    public void setImage(String imageurl) {
        if (imageurl != null) {
            String url = (imageurl.startsWith("http"))?imageurl : "http:" + imageurl;
            ImageLoader.getInstance().displayImage(url, mTeachPortrait, getTeacherInfoImagePicOpt());
        }
    }

    public void setTitle(String title) {
        mTeacherInfoName.setText(title);
    }

    /**
     * An overload separate from View.setVisibility(int); the visibility state itself is never
     * changed here.
     */
    public void setVisibility(boolean visibility, boolean isNeedAnimation) {
        if (isNeedAnimation) {
            animate().alpha(visibility ? 1.0f : 0.0f).setDuration(200).start();
        } else {
            setAlpha(visibility ? 1.0f : 0.0f);
        }
    }
}
