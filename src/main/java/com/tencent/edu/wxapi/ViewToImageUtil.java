/*
 * Renders views into one bitmap for use as a share image, with its height capped by a
 * width-to-height ratio. getBitmap tries getViewCapture on the given views and falls back to
 * getViewCaptureDefault, which builds a bitmap of the current activity's content view from its
 * drawing cache. getViewCapture draws each view into its own bitmap, limiting height to width
 * divided by maxRatio. It then stacks those bitmaps top to bottom on one canvas under the same
 * cap, and returns a lone bitmap without stacking. Both capture paths log an exception or
 * out-of-memory error and return null instead of throwing.
 */
package com.tencent.edu.wxapi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.tencent.edu.framework.EduFramework;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;

public class ViewToImageUtil {

    /**
     * A null or recycled result from getViewCapture, including the case of a null array, leads to
     * the current page screenshot, which can itself be null when no activity is current or its
     * capture fails.
     */
    public static Bitmap getBitmap(View[] views, float maxRatio) {
        Bitmap bitmap = null;

        if (null != views) {
            bitmap = getViewCapture(views, maxRatio);
        }

        // 兜底
        if (null == bitmap || bitmap.isRecycled()) {
            bitmap = getViewCaptureDefault();
        }

        return bitmap;
    }

    public static Bitmap getViewCapture(View[] views, float maxRatio) {
        Bitmap viewBitmap, resultBitmap;

        if (null == views) {
            return null;
        }

        ArrayList<Bitmap> allBitmapList = new ArrayList<>(views.length);

        int maxWidth = 0;

        try {
            for (View view : views) {
                if (view == null) {
                    continue;
                }

                if (view instanceof ScrollView) {
                    ScrollView scrollView = (ScrollView)view;
                    int realHeight = 0;
                    for (int i = 0; i < scrollView.getChildCount(); ++i) {
                        realHeight += scrollView.getChildAt(i).getHeight();
                    }

                    // The full content height is the sum of the children's heights, capped at
                    // width / maxRatio; e.g. children totalling 2000 px in a 1000 px wide view
                    // with maxRatio 1.25 give a 1000x800 bitmap showing the top of the content.
                    realHeight = Math.min(realHeight, (int)(scrollView.getWidth() / maxRatio));
                    viewBitmap = Bitmap.createBitmap(scrollView.getWidth(), realHeight, Bitmap.Config.ARGB_8888);
                    scrollView.draw(new Canvas(viewBitmap));
                } else if (view instanceof WebView) {
                    WebView webView = (WebView)view;
                    int horizontalScrollRange = webView.computeHorizontalScrollRange();
                    int verticalScrolRange = webView.computeVerticalScrollRange();
                    // The bitmap spans the whole horizontal scroll range, and its height is that
                    // range / maxRatio or the vertical scroll range, whichever is smaller.
                    viewBitmap = Bitmap.createBitmap(horizontalScrollRange,
                        Math.min((int)(horizontalScrollRange / maxRatio), verticalScrolRange), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(viewBitmap);
                    // Scales each axis by scroll range over content size so the whole-page
                    // snapshot maps onto the bitmap's pixels; e.g. a 1080 scroll range over a
                    // content width of 360 scales by 3.
                    canvas.scale(horizontalScrollRange / (float)webView.getContentWidth(),
                        verticalScrolRange / (float)webView.getContentHeight());
                    if (null == webView.getX5WebViewExtension()) {
                        return null;
                    }
                    webView.getX5WebViewExtension().snapshotWholePage(canvas, false, false);
                    // A WebView ends the loop at once: its snapshot is returned alone, so later
                    // views are neither drawn nor stacked. A missing extension returns null, which
                    // makes getBitmap fall back to the screenshot.
                    return viewBitmap;
                } else {
                    viewBitmap = Bitmap.createBitmap(view.getWidth(), Math.min(view.getHeight(), (int)(view.getWidth() / maxRatio)), Bitmap.Config.ARGB_8888);
                    view.draw(new Canvas(viewBitmap));
                }

                if (viewBitmap.isRecycled()) {
                    continue;
                }

                // 拼接宽度取最后一个有效位图的宽度
                maxWidth = viewBitmap.getWidth();

                allBitmapList.add(viewBitmap);
            }

            if (allBitmapList.size() == 1) {
                // 如果只有1个bitmap，直接返回使用，不再拼接
                return allBitmapList.get(0);
            }

            // The stacked canvas uses the same ratio cap, e.g. 1000 px wide with maxRatio 1.25
            // gives 800 px. With no bitmaps at all the width stays 0, Bitmap.createBitmap rejects
            // the zero size, and the catch below returns null.
            int maxHeight = (int)(maxWidth / maxRatio);

            // 拼接
            resultBitmap = Bitmap.createBitmap(maxWidth, maxHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(resultBitmap);
            Paint paint = new Paint();
            int totalHeight = 0;
            for (Bitmap bitmap: allBitmapList) {
                // Each bitmap is drawn at the running height, and drawing stops once the cap is
                // reached; whatever lies past the bottom or right edge is clipped, e.g. two 500 px
                // bitmaps on an 800 px canvas keep only 300 px of the second.
                if (totalHeight >= maxHeight) {
                    break;
                }
                canvas.drawBitmap(bitmap, 0, totalHeight, paint);
                totalHeight += bitmap.getHeight();
            }
            return resultBitmap;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 截屏，获取当前页面内容view的位图
     */
    public static Bitmap getViewCaptureDefault() {
        Bitmap bitmap;
        Activity curActivity = EduFramework.getAppLifeMonitor().getCurrentActivity();
        if (curActivity != null) {
            ViewGroup decorView = (ViewGroup)curActivity.getWindow().getDecorView().findViewById(android.R.id.content);

            // 本身可能是开了缓存的，先保存标志位
            boolean saveStatus = decorView.isDrawingCacheEnabled();
            if (!saveStatus) {
                decorView.setDrawingCacheEnabled(true);
            }
            try {
                // A separate bitmap is built from the drawing cache here, before the finally block
                // may turn the cache off again.
                bitmap = Bitmap.createBitmap(decorView.getDrawingCache());
                return bitmap;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Turns the cache back off only when this method turned it on, so a view that
                // already cached keeps its setting.
                if (!saveStatus) {
                    decorView.setDrawingCacheEnabled(false);
                }
            }
        }

        return null;
    }
}
