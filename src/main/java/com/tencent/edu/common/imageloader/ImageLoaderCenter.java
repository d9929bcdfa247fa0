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
import com.nostra13.universalimageloader.core.listener.ImageLoadingMonitorListener;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.kernel.report.Report;

import java.io.File;
import java.util.HashMap;

public class ImageLoaderCenter {

    /**
     * Must run once before ImageLoader.getInstance() displays anything. The disk cache has no size
     * limit, sits under the app temp path and names files by MD5.
     */
    public static void initImageLoader(Context context) {

        File cacheDir = new File(FileUtils.getAppTempPath());
        UnlimitedDiskCache diskCache = new UnlimitedDiskCache(cacheDir);

        // Images kept in memory are limited to 480x800. Three loader threads run, newest request
        // first. Connect timeout is 5 s and read timeout 30 s.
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
                .imageLoadingMonitorListener(new ImageLoadingMonitorListener() {

                    // 随机延迟后在 UI 线程上报
                    private void report(final HashMap<String, String> reportData, final boolean isSuccess) {
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                Report.reportCustomData("load_image", isSuccess, -1, reportData, false);
                            }
                        };
                        // Delay falls between 1000 and 11000 ms. For example, Math.random() = 0.25
                        // gives 1000 + 2500 = 3500 ms, which spreads out reports from loads that
                        // finish together.
                        long delay = (long) (1000 + 10000 * Math.random());
                        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(runnable, delay);
                    }

                    @Override
                    public void onLoadingStarted(String uri) {
                    }

                    @Override
                    public void onLoadingFailed(String uri, FailReason failReason) {
                        HashMap<String, String> reportData = new HashMap<>();
                        reportData.put("action", "fail");
                        reportData.put("uri", uri);
                        // The reason is sent as the FailType ordinal, so the numeric code depends
                        // on the enum's declaration order.
                        reportData.put("reason", String.valueOf(failReason.getType().ordinal()));
                        report(reportData, false);
                    }

                    @Override
                    public void onLoadingSuccess(String uri) {
                        HashMap<String, String> reportData = new HashMap<>();
                        reportData.put("action", "suc");
                        // Success and cancel reports carry no URI, and a cancel is reported with
                        // isSuccess true.
                        report(reportData, true);
                    }

                    @Override
                    public void onLoadingCancelled(String uri) {
                        HashMap<String, String> reportData = new HashMap<>();
                        reportData.put("action", "cancel");
                        report(reportData, true);
                    }
                }).build();

        ImageLoader.getInstance().init(config);
    }
}
