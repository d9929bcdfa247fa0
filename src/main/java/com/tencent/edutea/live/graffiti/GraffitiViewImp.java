/*
 * Provides an overlay view for drawing strokes with a finger. Each stroke is a quadratic-smoothed
 * path with its own color, drawn scaled by zoom and shifted by the x/y offsets. Each stroke is
 * also copied onto a static bitmap that is handed to ViewRecordThread. onTouchEvent appends to two
 * parallel lists of paths and colors. onDraw replays both lists, paints the record canvas and
 * schedules a debounced hand-off of that bitmap on a sub thread. clear, revoke and setGraffiti
 * bump a generation counter so that delayed record draws queued for earlier content are dropped.
 */
package com.tencent.edutea.live.graffiti;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;
import com.tencent.edutea.live.LiveReport;
import com.tencent.edutea.live.viewrecord.ViewRecordThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GraffitiViewImp extends View implements GraffitiView {
    private final static String TAG = "GraffitiViewImp";
    /**
     * Shared by every instance; null until createGraffitiBitmap runs and reset to null by
     * onDestroy, and every record draw checks for null first.
     */
    private static Bitmap sRecordGraffitiBitmap;
    private static Canvas sRecordGraffitiCanvas;
    private boolean mEnableDraw = false;

    private int mCurrentPage = 0;

    private GraffitiPresenter mPresenter;

    private Paint mPaint = new Paint();
    private Path mCurrentPath;
    private float mLastX, mLastY;
    /**
     * mPathList and mGraffitiColorsList are parallel lists: index i of one belongs to index i of
     * the other, and onDraw and revoke rely on them keeping equal sizes.
     */
    private List<Path> mPathList = new ArrayList<>();
    private List<Integer> mGraffitiColorsList = new ArrayList<>();
    private final int[] mGraffitiColorsEnum = {R.color.color_pdf_graffiti_red, R.color.color_pdf_graffiti_yellow, R.color
            .color_pdf_graffiti_green, R.color.color_pdf_graffiti_blue, R.color.color_pdf_graffiti_black};
    private int colorsIndex = 0;
    /**
     * A touch point is stored as (x - xoffset) / zoom and drawn after scale(zoom) and
     * translate(xoffset / zoom), which maps it back to the screen; with zoom 2, xoffset 10 and
     * touch x 50, the stored x is 20 and draws at (20 + 5) * 2 = 50.
     */
    private float  zoom = 1.0f;
    private float  xoffset = 0.0f;
    private float  yoffset = 0.0f;
    /**
     * Captured by each delayed record draw and compared when it runs, so any clear made in between
     * makes the pending draw a no-op.
     */
    private int mRecordGeneration = 0;


    /**
     * Per-page flag keyed by page number; while it is missing or false, record draws are delayed
     * by 200 ms instead of drawn at once.
     */
    public static Map<Integer,Boolean> sPdfCaptureDone = new HashMap<>();

    public GraffitiViewImp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public GraffitiViewImp(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GraffitiViewImp(Context context) {
        super(context);
        init();
    }

    private void clearRecordGraffiti() {
        sRecordGraffitiBitmap = null;
        sRecordGraffitiCanvas = null;
        sPdfCaptureDone.clear();
    }

    private void clearRecordGraffitiCanvas() {
        // Incrementing before wiping stops already-queued delayed draws from repainting strokes
        // that were just erased.
        mRecordGeneration++;
        if (sRecordGraffitiCanvas != null) {
            sRecordGraffitiCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
    }

    /**
     * Replaces any earlier record bitmap; the draw filter adds anti-aliasing and bitmap filtering
     * to every later draw on this canvas.
     */
    public static void createGraffitiBitmap(int pdfWidth, int pdfHeight) {
        sRecordGraffitiBitmap = Bitmap.createBitmap(pdfWidth, pdfHeight, Bitmap.Config
                .ARGB_8888);
        sRecordGraffitiCanvas = new Canvas(sRecordGraffitiBitmap);
        // 构建抗锯齿画笔，解决绘制过程中的锯齿问题
        PaintFlagsDrawFilter painFlag = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG);
        sRecordGraffitiCanvas.setDrawFilter(painFlag);
    }

    /**
     * Draws with mPaint and reads zoom and the offsets at the moment of drawing, so a delayed draw
     * uses the values current at run time rather than those at post time.
     */
    private void drawRecordGraffitiBitmap(Path drawPath, Integer color, Paint paint) {
        Boolean pdfCaptureDone = sPdfCaptureDone.get(mCurrentPage);
        if (pdfCaptureDone == null || !pdfCaptureDone) {
            final int generation = mRecordGeneration;
            ThreadMgr.postToUIThread(new Runnable() {
                @Override
                public void run() {
                    if (sRecordGraffitiCanvas != null && generation == mRecordGeneration) {
                        mPaint.setColor(color);
                        sRecordGraffitiCanvas.save();
                        sRecordGraffitiCanvas.scale(zoom, zoom);
                        sRecordGraffitiCanvas.translate(xoffset/zoom, yoffset/zoom);
                        sRecordGraffitiCanvas.drawPath(drawPath, mPaint);
                        sRecordGraffitiCanvas.restore();
                    }
                }
            }, 200);
        } else {
            if (sRecordGraffitiCanvas != null) {
                mPaint.setColor(color);
                sRecordGraffitiCanvas.save();
                sRecordGraffitiCanvas.scale(zoom, zoom);
                sRecordGraffitiCanvas.translate(xoffset/zoom, yoffset/zoom);
                sRecordGraffitiCanvas.drawPath(drawPath, mPaint);
                sRecordGraffitiCanvas.restore();
            }
        }
    }

    private void init() {
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(PixelUtil.dp2px(3));
        mPaint.setAntiAlias(true);//设置笔刷为抗锯齿
        mPaint.setStrokeCap(Paint.Cap.ROUND);//设置笔刷的样式
    }

    @Override
    public void clear(boolean isCleanAll) {
        clearRecordGraffitiCanvas();
        if (mPathList == null) {
            return;
        }

        if (!isCleanAll) {
            mPathList.removeAll(mPathList);
            mGraffitiColorsList.removeAll(mGraffitiColorsList);
        } else {
            mPathList = new ArrayList<>();
            mGraffitiColorsList = new ArrayList<>();
        }
        invalidate();

        LiveReport.pdfGraffitiClean();
    }

    /**
     * 设置画板可以画
     *
     * @param isEnable
     */
    @Override
    public void enableDraw(boolean isEnable) {
        mEnableDraw = isEnable;
    }

    @Override
    public GraffitiInfo getGraffiti() {
        GraffitiInfo graffitiInfo = new GraffitiInfo();
        graffitiInfo.setPageNum(mCurrentPage);
        graffitiInfo.setPaths(mPathList);
        graffitiInfo.setGraffitiColors(mGraffitiColorsList);
        return graffitiInfo;
    }

    @Override
    public void onDestroy() {
        clearRecordGraffiti();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.scale(zoom, zoom);
        canvas.translate(xoffset/zoom, yoffset/zoom);
        for (int i = 0; i < mPathList.size(); i++) {
            mPaint.setColor(mGraffitiColorsList.get(i));
            canvas.drawPath(mPathList.get(i), mPaint);

            drawRecordGraffitiBitmap(mPathList.get(i), mGraffitiColorsList.get(i), mPaint);
        }
        postBitmapToRecordThread();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while drawing is disabled lets touches reach views underneath; otherwise
        // every event is consumed.
        if (!mEnableDraw) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mPresenter != null) {
                    mPresenter.hideView(true);
                }
                LogUtils.d(TAG, "onScrollBegin: ");
                mCurrentPath = new Path();
                mPathList.add(mCurrentPath);
                // The stroke color comes from the palette entry at colorsIndex, not from mPaint,
                // because onDraw overwrites the paint color per stroke.
                mGraffitiColorsList.add(getResources().getColor(mGraffitiColorsEnum[colorsIndex]));
                mCurrentPath.moveTo((event.getX()-xoffset)/zoom, (event.getY()-yoffset)/zoom);
                mLastX = (event.getX()-xoffset)/zoom;
                mLastY = (event.getY()-yoffset)/zoom;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // The previous point is the control point and the midpoint between the previous
                // and current points is the end, which smooths the line; last (0,0) and current
                // (10,4) give quadTo(0, 0, 5, 2).
                mCurrentPath.quadTo(mLastX, mLastY, (event.getX()-xoffset)/zoom/2 + mLastX / 2, (event.getY()-yoffset)/zoom/2 + mLastY / 2);
                mLastX = (event.getX()-xoffset)/zoom;
                mLastY = (event.getY()-yoffset)/zoom;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                mCurrentPath.quadTo(mLastX, mLastY, (event.getX()-xoffset)/zoom / 2 + mLastX / 2, (event.getY()-yoffset)/zoom / 2 + mLastY / 2);
                // Clearing the path ends the stroke; the next stroke needs a fresh ACTION_DOWN.
                mCurrentPath = null;
                if (mPresenter != null)
                    mPresenter.hideView(false);
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                mCurrentPath = null;
                if (mPresenter != null)
                    mPresenter.hideView(false);
                invalidate();
                break;
        }
        return true;
    }

    public void postBitmapToRecordThread() {
        EduLog.d(TAG, "postBitmapToRecordTreaed:");
        // Removing before posting debounces the hand-off, so a burst of frames results in one post
        // 100 ms after the last one.
        ThreadMgr.removeFromSubThread(mViewRecordThread);
        ThreadMgr.postToSubThread(mViewRecordThread, 100);
    }

    /**
     * 重新绘制，不清楚paint
     */
    @Override
    public void redraw() {
        EduLog.d(TAG, "felix: redraw(): ");
        // Only the record bitmap is wiped, and the generation is left unchanged; invalidate then
        // refills it from the stroke lists through onDraw.
        if (sRecordGraffitiCanvas != null) {
            sRecordGraffitiCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        invalidate();
    }

    @Override
    public void revoke() {
        // The record canvas is wiped and the report sent even when there is no stroke to remove;
        // the last path and its color are removed together to keep the lists aligned.
        clearRecordGraffitiCanvas();
        if (mPathList != null && !mPathList.isEmpty()) {
            mPathList.remove(mPathList.size() - 1);
            mGraffitiColorsList.remove(mGraffitiColorsList.size() - 1);
            invalidate();
        }

        LiveReport.pdfGraffitiRevoke();
    }

    /**
     * 设置画板画的颜色
     *
     * @param color
     */
    @Override
    public void setColor(int color, int colorsIndex) {
        mPaint.setColor(color);
        this.colorsIndex = colorsIndex;
    }


    @Override
    public void setGraffiti(GraffitiInfo graffitiInfo) {
        // A null argument still wipes the record canvas but keeps the current strokes and page.
        clearRecordGraffitiCanvas();
        if (graffitiInfo == null)
            return;
        mCurrentPage = graffitiInfo.getPageNum();
        // The view adopts the given lists directly, so switching pages swaps in that page's whole
        // stroke set.
        mPathList = graffitiInfo.getPaths();
        mGraffitiColorsList = graffitiInfo.getGraffitiColors();
        EduLog.d(TAG, "setGraffiti, page:%s", mCurrentPage);
        invalidate();
    }

    @Override
    public void setStrokeWidth(int width) {
    }

    @Override
    public void setPresenter(GraffitiPresenter mPresenter) {
        this.mPresenter = mPresenter;
    }

    /**
     * Reads mCurrentPage when it runs, so the bitmap is tagged with the page current at hand-off
     * time.
     */
    private Runnable mViewRecordThread = new Runnable() {

        @Override
        public void run() {
            EduLog.d(TAG, "mViewRecordThread sRecordGraffitiBitmap page:%s", mCurrentPage);
            ViewRecordThread.setGraffitiView(sRecordGraffitiBitmap, mCurrentPage);
        }
    };

    /**
     * None of these setters calls invalidate, so the new transform shows only on the next draw.
     */
    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public void setXoffset(float xoffset) {
        this.xoffset = xoffset;
    }

    public void setYoffset(float yoffset) {
        this.yoffset = yoffset;
    }
}
