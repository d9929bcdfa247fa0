package com.tencent.edu.common.imageloader.displayer;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * 圆角图片展示，并带渐显动画
 */
public class RoundedFadeInBitmapDisplayer extends BaseFadeInBitmapDisplayer {

    /**
     * Radius applies to the bitmap's own pixels, not to the view's size.
     */
    private final int cornerRadius;
    private final int margin;

    /**
     * Margin 0, fade-in for images from network, disk and memory.
     */
    public RoundedFadeInBitmapDisplayer(int cornerRadiusPixels, int durationMillis) {
        this(cornerRadiusPixels, 0, durationMillis, true, true, true);
    }

    /**
     * Draws the bitmap with rounded corners inset by the margin. The base display() fades it
     * afterwards when the source's flag allows.
     */
    @Override
    protected void setImageBitmap(ImageAware imageAware, Bitmap bitmap) {
        RoundedBitmapDisplayer.RoundedDrawable roundedDrawable = new RoundedBitmapDisplayer.RoundedDrawable(bitmap, cornerRadius, margin);
        imageAware.setImageDrawable(roundedDrawable);
    }

    /**
     * Same as the full constructor with margin 0. Only the animation flags can be chosen.
     */
    public RoundedFadeInBitmapDisplayer(int cornerRadiusPixels, int durationMillis, boolean animateFromNetwork, boolean animateFromDisk, boolean animateFromMemory) {
        this(cornerRadiusPixels, 0, durationMillis, animateFromNetwork, animateFromDisk, animateFromMemory);
    }

    /**
     * @param cornerRadiusPixels
     *            Desired radius of rounded corner in pixels.<br />
     *            <b>Remember:</b> it's used to make rounded corners of original image.
     * @param marginPixels
     *            Desired margin size in pixels of <b>original</b> image view borders. If
     *            <b>margin</b>-value is 0 rounded corners may be partly out of
     *            view (if width/height of view are equal to image width/height). Make sure <b>margin</b> is enough to
     *            see rounded corners.
     */
    public RoundedFadeInBitmapDisplayer(int cornerRadiusPixels, int marginPixels, int durationMillis, boolean animateFromNetwork, boolean animateFromDisk, boolean animateFromMemory) {
        // Animation flags go to the base class. Radius and margin are kept here for
        // setImageBitmap.
        super(durationMillis, animateFromNetwork, animateFromDisk, animateFromMemory);
        this.cornerRadius = cornerRadiusPixels;
        this.margin = marginPixels;
    }

}
