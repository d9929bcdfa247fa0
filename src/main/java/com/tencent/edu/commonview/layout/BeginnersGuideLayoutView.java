/*
 * A ViewPager that shows four guide images over one background bitmap, which pans sideways as the
 * user swipes. The background is decoded on the first draw at the view's measured size. Each
 * dispatchDraw then maps the current scroll offset to a slice of that bitmap and paints it before
 * the pages. The inner adapter caches each page's ImageView by position, and tapping the last page
 * calls the registered listener. onDestroy recycles the bitmap, and a static helper stores the app
 * version code in shared preferences.
 */
package com.tencent.edu.commonview.layout;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.edu.common.utils.ImageUtils;
import com.tencent.edu.common.utils.SharedPrefsUtil;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edutea.R;

import java.util.HashMap;
import java.util.Map;

public class BeginnersGuideLayoutView extends ViewPager {

    private static final String BEGINNERS_GUIDE_DISPLAY_VERSION_CODE = "BeginnersGuide.AlreadyDisplayed";
    private static final String BEGINNERS_GUIDE_SETTINGS = "BeginnersGuideKey";
    private GuidePagerAdapter mAdapter;
    private Bitmap mBkgBitmap;
    /**
     * Set after the first decode attempt, even a failed one, so the decode is never retried and a
     * null bitmap just means drawing without a background.
     */
    private boolean mBkgAlreadyLoaded = false;
    private Paint mBkgPaint;
    private BeginnersGuideLayoutView.OnBeginnersGuideListener mListener;
    private ImageView mGuideBackgroundView;

    public BeginnersGuideLayoutView(Context context) {
        super(context);
        init(context);
    }

    public BeginnersGuideLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BeginnersGuideLayoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mAdapter = new GuidePagerAdapter();
        setAdapter(mAdapter);
        // Bitmap filtering keeps the background smooth when drawBitmap scales the source slice to
        // the view size.
        mBkgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBkgPaint.setFilterBitmap(true);
    }

    public static boolean isNeedDisplayBeginnersGuide(Context context) {
        return false;

    }

    /**
     * Decodes a version sampled to the measured size; any exception is caught and leaves
     * mBkgBitmap null.
     */
    private void loadBkgBitmap() {
        try {
            Resources res = getContext().getResources();
            int resId = R.drawable.beginners_guide_bkg;
            mBkgBitmap = ImageUtils.decodeSampledBitmapFromResource(res, resId, getMeasuredWidth(), getMeasuredHeight());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setBeginnersGuideDisplayed(Context context) {
        int currentVersion = SettingUtil.getAppVersionCode(context);
        SharedPrefsUtil.putInt(BEGINNERS_GUIDE_SETTINGS, BEGINNERS_GUIDE_DISPLAY_VERSION_CODE, currentVersion);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Loading waits for the first draw, when getMeasuredWidth and getMeasuredHeight already
        // hold real sizes for the sampled decode.
        if (!mBkgAlreadyLoaded) {
            loadBkgBitmap();
            mBkgAlreadyLoaded = true;
        }

        if (mBkgBitmap != null && !mBkgBitmap.isRecycled()) {
            int bkgBitmapWidth = mBkgBitmap.getWidth();
            int bkgBitmapHeight = mBkgBitmap.getHeight();

            int canvasWidth = getWidth();
            int canvasHeight = getHeight();

            // width of the bitmap part that matches the view's aspect ratio
            int destBkgBitmapWidth = canvasWidth * bkgBitmapHeight / canvasHeight;
            // The extra bitmap width beyond one view-shaped slice is the distance the slice can
            // pan. Example: view 1080x1920 and bitmap 2000x1000 give a slice 1080*1000/1920 = 562
            // wide, leaving 1438 to pan.
            int srcBkgWidthPx = (bkgBitmapWidth - destBkgBitmapWidth);
            // A bitmap no wider than one view-shaped slice leaves nothing to pan, so only the
            // pages are drawn.
            if (srcBkgWidthPx <= 0) {
                super.dispatchDraw(canvas);
                return;
            }

            int pageCount = mAdapter.getCount();
            int scrollX = getScrollX();
            // The pannable width is split across the gaps between pages: with 4 pages, 1438/3 =
            // 479 per page. Scrolling one page (scrollX 1080) then moves the slice start to
            // 479*1080/1080 = 479.
            srcBkgWidthPx = srcBkgWidthPx / (pageCount - 1);

            srcBkgWidthPx = srcBkgWidthPx * scrollX / canvasWidth;

            // The destination is shifted by scrollX because the canvas is in scrolled coordinates,
            // so the background stays fixed on screen while its source slice moves.
            canvas.drawBitmap(mBkgBitmap, new Rect(srcBkgWidthPx, 0, srcBkgWidthPx + destBkgBitmapWidth, bkgBitmapHeight),
                    new Rect(scrollX, 0, canvasWidth + scrollX, canvasHeight), mBkgPaint);

            // Pages are drawn after the background so they appear on top of it.
            super.dispatchDraw(canvas);
        } else {
            super.dispatchDraw(canvas);
        }


    }

    public void onDestroy() {
        if (mBkgBitmap != null && !mBkgBitmap.isRecycled()) {
            mBkgBitmap.recycle();
            mBkgBitmap = null;
        }

    }

    public void setGuideListener(OnBeginnersGuideListener listener) {
        mListener = listener;
    }

    public interface OnBeginnersGuideListener {
        void onFinishGuide();
    }

    private class GuidePagerAdapter extends PagerAdapter {

        /**
         * Views stay here after destroyItem removes them from the container, so a page that
         * returns reuses its ImageView instead of building a new one.
         */
        private Map<Integer, View> mSubPagers = new HashMap<Integer, View>();
        private int[] mGuideImgList = {R.drawable.beginners_guide_1,
                R.drawable.beginners_guide_2,
                R.drawable.beginners_guide_3,
                R.drawable.beginners_guide_4};

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return mGuideImgList.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mSubPagers.get(position);
            if (view != null) {
                container.addView(view);
            } else {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setImageResource(mGuideImgList[position]);
                mSubPagers.put(position, imageView);

                // Only the final page gets a click handler, and a tap there ends the guide through
                // the listener.
                if (position == getCount() - 1) {
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                mListener.onFinishGuide();
                            }
                        }
                    });
                }
                container.addView(imageView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return imageView;
            }
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager recreate every page on notifyDataSetChanged, which
            // re-adds the cached views.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key object, so identity
            // comparison is enough.
            return view == object;
        }


    }
}
