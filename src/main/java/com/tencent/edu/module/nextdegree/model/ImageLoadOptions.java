/*
 * Lazily builds one shared Universal Image Loader option set for cover images and returns that
 * same object on later calls.
 */
package com.tencent.edu.module.nextdegree.model;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.tencent.edutea.R;

/**
 * Image Loader options
 */

public class ImageLoadOptions {
    private static DisplayImageOptions mDisplayImageOptions;
    /**
     * The first call builds the options; later calls reuse the stored object.
     */
    public static DisplayImageOptions build() {
        if (mDisplayImageOptions == null) {
            // Empty URIs and failed loads show the same default cover. RGB_565 uses 2 bytes per
            // pixel against 4 for ARGB_8888, so a 100x100 bitmap takes 20,000 bytes rather than
            // 40,000.
            mDisplayImageOptions = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.auto_fit_default_cover)
                    .showImageOnFail(R.drawable.auto_fit_default_cover)         // 加载失败的时候显示的图片
                    .cacheInMemory(true)                        // 内存缓存
                    .cacheOnDisk(true)                          // SD卡缓存
                    .considerExifParams(true)                  // 考虑Exif参数的旋转
                    .delayBeforeLoading(1)                     // 加载前延迟1毫秒
                    .bitmapConfig(Bitmap.Config.RGB_565)      // 使用RGB_565，占用内存较少
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)  // 在ImageView中显示的大小，太大浪费内存
                    .displayer(new FadeInBitmapDisplayer(300))  // 显示时的动画
                    .build();
        }
        return mDisplayImageOptions;
    }
}
