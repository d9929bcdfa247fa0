/*
 * A frame layout that inflates view_course_event_float_view and forwards GIF loading, URL image
 * loading, click handling and destroy to its single img_gif child.
 */
package com.tencent.edu.module.campaign.event;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;
import com.tencent.edutea.R;

import java.io.File;

/**
 *
 * 课程页面的活动入口
 */

public class CourseEventFloatView extends FrameLayout {
    private GifImageViewExt mGifImageView;    // 活动icon

    public CourseEventFloatView(Context context) {
        this(context, null);
    }

    public CourseEventFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CourseEventFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout() {
        FrameLayout.inflate(getContext(), R.layout.view_course_event_float_view, this);
        mGifImageView = (GifImageViewExt) findViewById(R.id.img_gif);
    }

    public void destroy() {
        mGifImageView.destroy();
    }

    /**
     * initGif reads an already-downloaded local file; remote URLs go through loadImage instead.
     */
    public void loadGif(File gifFile) {
        mGifImageView.initGif(gifFile);
    }

    /**
     * Uses the shared Universal Image Loader instance to fetch the URL and display it in the same
     * child that loadGif fills.
     */
    public void loadImage(String imgUrl) {
        ImageLoader.getInstance().displayImage(imgUrl, mGifImageView);
    }

    /**
     * The listener goes on the image child, not on the frame, so callers' click handlers fire from
     * taps on the icon.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        mGifImageView.setOnClickListener(listener);
    }
}
