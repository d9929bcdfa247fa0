package com.tencent.edu.module.homepage.data;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.tencent.edu.commonview.blur.BlurProxy;

import java.util.List;

/**
 * Blurred copies of cover images for the personal pages: made from the image already in the image loader's
 * memory cache, and kept by url. An image not in the cache is a miss (nothing is downloaded here).
 */
public class PersonalCenterBitmapMgr {
    private static final int DEFAULT_BLUR_RADIUS = 15;
    private static final PersonalCenterBitmapMgr sInstance = new PersonalCenterBitmapMgr();

    private final LruCache<String, Bitmap> mBlurCache = new LruCache<>(4);

    public interface IBitmapCallback {
        void onBitmapCacheMiss();

        void onBitmapDone(Bitmap bitmap);
    }

    public static PersonalCenterBitmapMgr getInstance() {
        return sInstance;
    }

    /**
     * @param radius blur radius in pixels; 0 or less takes the default radius
     */
    public void getBlurBitmap(String url, BlurProxy blurProxy, int radius, IBitmapCallback callback) {
        if (TextUtils.isEmpty(url)) {
            callback.onBitmapCacheMiss();
            return;
        }
        int blurRadius = radius > 0 ? radius : DEFAULT_BLUR_RADIUS;
        String key = url + "#" + blurRadius;
        Bitmap blurred = mBlurCache.get(key);
        if (blurred != null && !blurred.isRecycled()) {
            callback.onBitmapDone(blurred);
            return;
        }
        List<Bitmap> cached = MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache());
        Bitmap source = null;
        for (Bitmap bitmap : cached) {
            if (bitmap != null && !bitmap.isRecycled()) {
                source = bitmap;
                break;
            }
        }
        if (source == null) {
            callback.onBitmapCacheMiss();
            return;
        }
        blurred = blurProxy.blur(source, blurRadius);
        mBlurCache.put(key, blurred);
        callback.onBitmapDone(blurred);
    }
}
