/*
 * Builds Universal Image Loader DisplayImageOptions presets for the app's image views: circular
 * avatars, course covers, layout images, rounded corners and user heads. Each preset uses one
 * placeholder drawable for loading, for an empty URI and for failure, and most turn on both memory
 * and disk caching. Each getter builds a fresh options object except getLayoutImageOptions, which
 * builds one once and then returns that same instance. Several presets use RGB_565 and
 * IN_SAMPLE_INT, which trade colour depth and exact size for less bitmap memory.
 */
package com.tencent.edu.common.imageloader;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.tencent.edu.common.imageloader.displayer.CircleBitmapDisplayer;
import com.tencent.edu.common.imageloader.displayer.RoundedFadeInBitmapDisplayer;
import com.tencent.edutea.R;

public class BitmapDisplayOptionMgr {

    /**
     * Fade length in milliseconds, used by getRoundOptions.
     */
    private static final int DEFAULT_ANIM_DURATION  = 500;

    /**
     * Cached result of getLayoutImageOptions, which stays null until that method is first called.
     */
    private static DisplayImageOptions mImageOptions = null;

    /**
     * The same drawable resource id fills all three placeholder slots. The bitmap is drawn through
     * CircleBitmapDisplayer, which needs the target to be wrapped in an ImageViewAware.
     */
    public static DisplayImageOptions getCircleImageOptions(int defaultImage) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultImage) // resource or drawable
                .showImageForEmptyUri(defaultImage) // resource or drawable
                .showImageOnFail(defaultImage) // resource or drawable
                .cacheInMemory(true)// 内存缓存
                .cacheOnDisk(true) // 磁盘缓存
                .displayer(new CircleBitmapDisplayer())
                .build();
    }

    /**
     * 获取课程详情封面图片展示选项
     * @return
     */
    public static DisplayImageOptions getCourseDetailCoverImageOptions() {
        // Memory caching is off, so showing the cover again reloads it from the disk cache, and
        // the bitmap fades in over 300 ms.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.auto_fit_default_cover) // resource or drawable
                .showImageForEmptyUri(R.drawable.auto_fit_default_cover) // resource or drawable
                .showImageOnFail(R.drawable.auto_fit_default_cover) // resource or drawable
                .cacheInMemory(false)// 内存缓存
                .cacheOnDisk(true) // 磁盘缓存
                .considerExifParams(true)
                .delayBeforeLoading(1)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }

    /**
     * No displayer is set, so the library's default shows the image with no animation, and EXIF
     * rotation is ignored.
     */
    public static DisplayImageOptions getDefaultImageOptions(int defaultImage) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultImage) // resource or drawable
                .showImageForEmptyUri(defaultImage) // resource or drawable
                .showImageOnFail(defaultImage) // resource or drawable
                .cacheInMemory(true)// 内存缓存
                .cacheOnDisk(true) // 磁盘缓存
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .considerExifParams(false)
                .build();
    }

    /**
     * 获取布局图片的共享展示选项
     * @return
     */
    public static DisplayImageOptions getLayoutImageOptions() {
        // Lazy creation: the first call builds the options, and later calls reuse the same object.
        if (mImageOptions == null) {
            mImageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.auto_fit_default_cover) // resource or drawable
                    .showImageForEmptyUri(R.drawable.auto_fit_default_cover) // resource or drawable
                    .showImageOnFail(R.drawable.auto_fit_default_cover) // resource or drawable
                    .cacheInMemory(true)// 内存缓存
                    .cacheOnDisk(true) // 磁盘缓存
                    .considerExifParams(false)
                    .delayBeforeLoading(1)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .build();
        }

        return mImageOptions;
    }

    /**
     * 获取圆角图片展示选项
     * @param cornerRadiusPixels 圆角半径（像素）
     */
    public static DisplayImageOptions getRoundOptions(int resDrawable, int cornerRadiusPixels) {
        // The fade applies to network and disk loads but not to memory hits, and the margin is 0.
        // With DEFAULT_ANIM_DURATION at 500, an image found in the memory cache shows at once,
        // while a downloaded one fades in over 500 ms.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(resDrawable)
                .showImageForEmptyUri(resDrawable)
                .showImageOnFail(resDrawable)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedFadeInBitmapDisplayer(cornerRadiusPixels, DEFAULT_ANIM_DURATION, true,true,false))
                .considerExifParams(true)
                .build();
    }

    /**
     * Shows the default head drawable while loading, for an empty URI and on failure, then fades
     * the loaded image in over 300 ms.
     */
    public static DisplayImageOptions getUserHeadImgOptions() {
        return  new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_head)
                .showImageForEmptyUri(R.drawable.default_head)
                .showImageOnFail(R.drawable.default_head)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }
}
