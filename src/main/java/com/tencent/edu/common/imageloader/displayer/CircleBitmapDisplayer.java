/*
 * Shows a loaded bitmap as a circle by wrapping it in a CircleDrawable, and accepts only ImageView
 * targets.
 */
package com.tencent.edu.common.imageloader.displayer;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * 将图片显示为圆形
 */
public class CircleBitmapDisplayer implements BitmapDisplayer{
    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // Any other ImageAware, such as one wrapping a view that is not an ImageView, fails at
        // once with an IllegalArgumentException instead of drawing.
        if (!(imageAware instanceof ImageViewAware)) {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }
        imageAware.setImageDrawable(new CircleDrawable(bitmap));
    }
}
