/*
 * Circular avatar view that shows either a local drawable or a remote image. setImage(ImageSource)
 * picks the path, sending resource ids to setImageResource and URLs to the Universal Image Loader
 * singleton.
 */
package com.tencent.edutea.live.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.edu.commonview.widget.CircleImageView;

public class HeadImageView extends CircleImageView {

    public HeadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HeadImageView(Context context) {
        super(context);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Holder in which a resId of -1 means no resource is set, so the url is used instead.
     */
    public static class ImageSource {
        public int resId  = -1;
        public String url = "";
    }

    public void setImage(ImageSource imageSource) {
        if (imageSource.resId != -1) {
            setImage(imageSource.resId);
        } else {
            setImage(imageSource.url);
        }
    }

    public void setImage(String url) {
        // A null or empty URL leaves whatever image is currently shown.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        ImageLoader.getInstance().displayImage(url, this);
    }

    public void setImage(int resId) {
        setImageResource(resId);
    }
}
