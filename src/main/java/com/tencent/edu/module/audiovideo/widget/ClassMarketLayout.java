/*
 * Compound LinearLayout that inflates a layout holding a teacher avatar, a teacher name and a
 * class description. The three setters fill those views. setAvatar completes a scheme-less URL and
 * hands it to Universal Image Loader, which loads it asynchronously with the options built by
 * getAvatarOpt.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edutea.R;

public class ClassMarketLayout extends LinearLayout {
    private static final String TAG = ClassMarketLayout.class.getSimpleName();
    private ImageView mTeacherAvatar;
    private TextView mTeacherClassMarket;
    private TextView mTeacherInfoName;

    public ClassMarketLayout(Context context) {
        this(context, null);
    }

    public ClassMarketLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassMarketLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Builds new options on every call. Empty or failed URIs show a default face, and results are
     * cached in memory and on disk. RGB_565 uses 2 bytes per pixel instead of the 4 bytes of
     * ARGB_8888, and the image fades in over 300 ms.
     */
    public DisplayImageOptions getAvatarOpt() {
        return new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.empty_face_1)
                .showImageOnFail(R.drawable.empty_face_1).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(false).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).displayer(new FadeInBitmapDisplayer(300)).build();
    }

    public void init() {

        // Inflates with the application context rather than the view's own context, so the
        // inflated views use the application theme.
        LayoutInflater.from(AppRunTime.getInstance().getApplication()).inflate(R.layout.layout_sale_class, this);
        mTeacherAvatar = (ImageView) findViewById(R.id.teacher_avatar);
        mTeacherInfoName = (TextView) findViewById(R.id.teacher_info_name);
        mTeacherClassMarket = (TextView) findViewById(R.id.class_info_desc);
        // These listeners return false, so they never consume a touch, and each event goes on to
        // the view's normal handling.
        mTeacherAvatar.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        mTeacherClassMarket.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        mTeacherInfoName.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }


    public void setAvatar(String avatarUrl) {
        if (avatarUrl != null) {
            if (!avatarUrl.startsWith("http:") && !avatarUrl.startsWith("https:")) {
                avatarUrl = "http://" + avatarUrl;
            }
            ImageLoader.getInstance().displayImage(avatarUrl, mTeacherAvatar, getAvatarOpt());
        }
    }

    public void setClassMarketInfo(String classMarketDesc) {
        mTeacherClassMarket.setText(classMarketDesc);
    }

    public void setInfoName(String infoName) {
        mTeacherInfoName.setText(infoName);

    }
}
