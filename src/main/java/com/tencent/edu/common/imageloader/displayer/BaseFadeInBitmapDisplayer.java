/*
 * Base for image displayers that set the bitmap through a subclass hook and then fade the wrapped
 * view in, but only for the load sources chosen in the constructor.
 */
package com.tencent.edu.common.imageloader.displayer;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * @see com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer
 */
public abstract class BaseFadeInBitmapDisplayer implements BitmapDisplayer {

    private final int durationMillis;
    private final boolean animateFromNetwork;
    private final boolean animateFromDisk;
    private final boolean animateFromMemory;

    public BaseFadeInBitmapDisplayer(int durationMillis) {
        // The one-argument form animates for every source.
        this(durationMillis, true, true, true);
    }

    public BaseFadeInBitmapDisplayer(int durationMillis, boolean animateFromNetwork, boolean animateFromDisk, boolean animateFromMemory) {
        this.durationMillis = durationMillis;
        this.animateFromNetwork = animateFromNetwork;
        this.animateFromDisk = animateFromDisk;
        this.animateFromMemory = animateFromMemory;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // The bitmap is set before the fade starts, so the animation runs on the new image.
        setImageBitmap(imageAware, bitmap);
        // The fade runs only when the flag that matches loadedFrom is true. For example, with
        // flags true, true, false, a memory-cache hit shows without animation.
        if ((animateFromNetwork && loadedFrom == LoadedFrom.NETWORK) || (animateFromDisk && loadedFrom == LoadedFrom.DISC_CACHE) || (animateFromMemory && loadedFrom == LoadedFrom.MEMORY_CACHE)) {
            FadeInBitmapUtil.animate(imageAware.getWrappedView(), durationMillis);
        }
    }

    protected abstract void setImageBitmap(ImageAware imageAware, Bitmap bitmap);
}
