// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer), which needs Android native libraries; reads PDFs with Apache PDFBox.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.link.LinkHandler;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageEdgeListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;
import com.github.barteksc.pdfviewer.util.Constants;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.shockwave.pdfium.util.SizeF;

import java.io.File;
import java.io.IOException;

/**
 * Shows one page of a PDF at a time, pages side by side when swiping horizontally. The page is
 * fitted into the view by the fit policy and drawn at the current zoom and offset. Loading,
 * page changes and attempts to go past either end are reported to the listeners.
 */
public class PDFView extends RelativeLayout {

    public interface PDFBitmapChangeListener {
        void notifyPDFBitmapChange();
    }

    public interface GraffitiBitmapChangeListener {
        void notifyGraffitiBitmapChange();
    }

    /** The loaded document; null until loading completes. */
    public PdfFile j;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mRecycled = true;
    private boolean mSwipeEnabled = true;
    private boolean mSwipeHorizontal;
    private FitPolicy mFitPolicy = FitPolicy.WIDTH;
    private int mCurrentPage;
    private int mPageCount;
    private float mZoom = 1f;
    private float mCurrentXOffset;
    private float mCurrentYOffset;
    private OnPageChangeListener mOnPageChangeListener;
    private OnPageEdgeListener mOnPageEdgeListener;
    private PDFBitmapChangeListener mPDFBitmapChangeListener;
    private GraffitiBitmapChangeListener mGraffitiBitmapChangeListener;
    private Bitmap mPageBitmap;
    private int mPageBitmapIndex = -1;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File file;
        private FitPolicy pageFitPolicy = FitPolicy.WIDTH;
        private boolean swipeHorizontal;
        private boolean enableSwipe = true;
        private int defaultPage;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnPageChangeListener onPageChangeListener;
        private OnPageEdgeListener onPageEdgeListener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator pageFitPolicy(FitPolicy policy) {
            pageFitPolicy = policy;
            return this;
        }

        public Configurator enableSwipe(boolean enable) {
            enableSwipe = enable;
            return this;
        }

        public Configurator setSwipeDuration(int duration) {
            return this;
        }

        public Configurator swipeHorizontal(boolean horizontal) {
            swipeHorizontal = horizontal;
            return this;
        }

        public Configurator enableDoubletap(boolean enable) {
            return this;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoadCompleteListener = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChangeListener = listener;
            return this;
        }

        public Configurator onPageEdgeListener(OnPageEdgeListener listener) {
            onPageEdgeListener = listener;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator password(String password) {
            return this;
        }

        public Configurator scrollHandle(ScrollHandle handle) {
            return this;
        }

        public Configurator enableAntialiasing(boolean enable) {
            return this;
        }

        public Configurator pageSnap(boolean snap) {
            return this;
        }

        public Configurator pageFling(boolean fling) {
            return this;
        }

        public Configurator linkHandler(LinkHandler handler) {
            return this;
        }

        /**
         * Opens the file; the listeners hear of the result on the main thread. A file that is no
         * readable PDF loads nothing.
         */
        public void load() {
            recycle();
            mFitPolicy = pageFitPolicy;
            mSwipeHorizontal = swipeHorizontal;
            mSwipeEnabled = enableSwipe;
            mOnPageChangeListener = onPageChangeListener;
            mOnPageEdgeListener = onPageEdgeListener;
            final PdfFile pdfFile;
            try {
                PdfiumCore core = new PdfiumCore(getContext());
                PdfDocument document = core.newDocument(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
                pdfFile = new PdfFile(core, document);
            } catch (IOException e) {
                return;
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    j = pdfFile;
                    mPageCount = pdfFile.getPagesCount();
                    mRecycled = false;
                    if (onLoadCompleteListener != null) {
                        onLoadCompleteListener.loadComplete(mPageCount);
                    }
                    showPage(Math.max(0, Math.min(defaultPage, mPageCount - 1)));
                }
            });
        }
    }

    private void recycle() {
        if (j != null) {
            j.dispose();
        }
        j = null;
        mRecycled = true;
        mPageCount = 0;
        mCurrentPage = 0;
        mZoom = 1f;
        mCurrentXOffset = 0;
        mCurrentYOffset = 0;
        mPageBitmap = null;
        mPageBitmapIndex = -1;
    }

    @Override
    protected void onDetachedFromWindow() {
        recycle();
        super.onDetachedFromWindow();
    }

    public boolean isRecycled() {
        return mRecycled;
    }

    private float pageStep() {
        SizeF size = mPageCount == 0 ? new SizeF(0, 0) : getPageSize(mCurrentPage);
        return (mSwipeHorizontal ? size.getWidth() : size.getHeight()) * mZoom;
    }

    private void showPage(int page) {
        mCurrentPage = page;
        float offset = -page * pageStep();
        if (mSwipeHorizontal) {
            mCurrentXOffset = offset;
            mCurrentYOffset = 0;
        } else {
            mCurrentYOffset = offset;
            mCurrentXOffset = 0;
        }
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageChanged(page, mPageCount);
        }
        onPageDrawn();
    }

    private void onPageDrawn() {
        invalidate();
        if (mPDFBitmapChangeListener != null) {
            mPDFBitmapChangeListener.notifyPDFBitmapChange();
        }
        if (mGraffitiBitmapChangeListener != null) {
            mGraffitiBitmapChangeListener.notifyGraffitiBitmapChange();
        }
    }

    /**
     * Goes to the page; a page before the first or after the last only raises the edge event.
     */
    public void jumpTo(int page) {
        if (mRecycled) {
            return;
        }
        if (page < 0) {
            fireEdge(0, -1);
        } else if (page >= mPageCount) {
            fireEdge(mPageCount - 1, 1);
        } else if (page != mCurrentPage) {
            showPage(page);
        }
    }

    private void fireEdge(int page, int edge) {
        if (mOnPageEdgeListener != null) {
            mOnPageEdgeListener.onPageEdge(page, edge);
        }
    }

    public void moveRelativeTo(float dx, float dy) {
        mCurrentXOffset += dx;
        mCurrentYOffset += dy;
        invalidate();
    }

    /**
     * Takes the page the offset has reached as the current one; resting at the start of the first
     * page raises its edge event.
     */
    public void loadPageByOffset() {
        if (mRecycled) {
            return;
        }
        float step = pageStep();
        float offset = mSwipeHorizontal ? mCurrentXOffset : mCurrentYOffset;
        int page = step <= 0 ? 0 : Math.round(-offset / step);
        page = Math.max(0, Math.min(page, mPageCount - 1));
        if (page != mCurrentPage) {
            showPage(page);
        } else {
            onPageDrawn();
        }
        if (page == 0 && offset >= 0) {
            fireEdge(0, -1);
        }
    }

    /**
     * Zoom is kept within Constants.Pinch; the pivot point stays where it is on screen.
     */
    public void zoomCenteredTo(float zoom, PointF pivot) {
        float min = Math.min(Constants.Pinch.a, Constants.Pinch.b);
        float max = Math.max(Constants.Pinch.a, Constants.Pinch.b);
        float newZoom = Math.max(min, Math.min(max, zoom));
        float factor = newZoom / mZoom;
        mCurrentXOffset = pivot.x - (pivot.x - mCurrentXOffset) * factor;
        mCurrentYOffset = pivot.y - (pivot.y - mCurrentYOffset) * factor;
        mZoom = newZoom;
        onPageDrawn();
    }

    public float getZoom() {
        return mZoom;
    }

    public float getCurrentXOffset() {
        return mCurrentXOffset;
    }

    public float getCurrentYOffset() {
        return mCurrentYOffset;
    }

    public void setSwipeEnabled(boolean enabled) {
        mSwipeEnabled = enabled;
    }

    public void setPDFBitmapChangeListener(PDFBitmapChangeListener listener) {
        mPDFBitmapChangeListener = listener;
    }

    public void setGraffitiBitmapChangeListener(GraffitiBitmapChangeListener listener) {
        mGraffitiBitmapChangeListener = listener;
    }

    /**
     * The page's size in view pixels after fitting, at zoom 1.
     */
    public SizeF getPageSize(int pageIndex) {
        if (j == null || pageIndex < 0 || pageIndex >= mPageCount) {
            return new SizeF(0, 0);
        }
        float pageWidth = j.b.getPageWidthPoint(j.a, pageIndex);
        float pageHeight = j.b.getPageHeightPoint(j.a, pageIndex);
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float scale;
        switch (mFitPolicy) {
            case HEIGHT:
                scale = viewHeight / pageHeight;
                break;
            case BOTH:
                scale = Math.min(viewWidth / pageWidth, viewHeight / pageHeight);
                break;
            default:
                scale = viewWidth / pageWidth;
                break;
        }
        return new SizeF(pageWidth * scale, pageHeight * scale);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mPageBitmap = null;
        mPageBitmapIndex = -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mRecycled || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        SizeF size = getPageSize(mCurrentPage);
        int width = Math.max(1, Math.round(size.getWidth()));
        int height = Math.max(1, Math.round(size.getHeight()));
        if (mPageBitmap == null || mPageBitmapIndex != mCurrentPage) {
            mPageBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            j.b.renderPageBitmap(j.a, mPageBitmap, mCurrentPage, 0, 0, width, height, true);
            mPageBitmapIndex = mCurrentPage;
        }
        float step = pageStep();
        float left = mSwipeHorizontal ? mCurrentXOffset + mCurrentPage * step : mCurrentXOffset;
        float top = mSwipeHorizontal ? mCurrentYOffset : mCurrentYOffset + mCurrentPage * step;
        canvas.save();
        canvas.translate(left, top);
        canvas.scale(mZoom, mZoom);
        canvas.drawBitmap(mPageBitmap, 0, 0, null);
        canvas.restore();
    }
}
