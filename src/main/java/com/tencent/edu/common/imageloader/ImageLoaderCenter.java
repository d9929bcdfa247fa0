/*
 * Sets up the global Universal Image Loader singleton with an unlimited disk cache in the app temp
 * directory. initImageLoader has to run before any ImageLoader display call, because the library
 * rejects use before init.
 */
package com.tencent.edu.common.imageloader;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.kernel.report.Report;

import java.io.File;
import java.util.HashMap;

public class ImageLoaderCenter {

    public static void initImageLoader(Context context) {

        File cacheDir = new File(FileUtils.getAppTempPath());
        // Unlimited means cached files are never evicted by size.
        UnlimitedDiskCache diskCache = new UnlimitedDiskCache(cacheDir);

        // Decoded bitmaps kept in memory are capped at 480x800, and three loader threads run at
        // normal priority. LIFO order serves the newest request first. Disk files are named by the
        // MD5 of the URI, and downloads use a 5 s connect timeout and a 30 s read timeout.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).memoryCacheExtraOptions(480, 800)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY)
                .denyCacheImageMultipleSizesInMemory()
                // 对同一个图片的两个分辨率请求下
                // 防止在把第一个存在内存，在存第二个
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).diskCache(diskCache)
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000))
                // The served universal-image-loader 1.9.5 has no global loading monitor, so the
                // load_image reports are not sent.
                .build();

        ImageLoader.getInstance().init(config);
    }
}
