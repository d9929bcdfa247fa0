/*
 * Shows a local PDF file one page at a time with horizontal page snapping, turns up and down
 * swipes on an overlay into page jumps, and renders the visible page into a bitmap for a recording
 * thread. loadPDF resets the layout and starts loading. When loading completes, the first page's
 * size fills the static ViewSize, which sizes the view and its parent, creates the graffiti bitmap
 * and hands the view to the callback. Each page change updates mCurrentPage, broadcasts the page
 * with the file path, marks the page's capture pending in GraffitiViewImp.sPdfCaptureDone and
 * queues the capture runnable on a sub thread. mCurrentPage and justNowPageChange are written by
 * UI callbacks and read by that runnable, and setPDFViewCallback must be called before a load
 * completes.
 */
package com.tencent.edutea.live.pdf;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.PdfFile;
import com.github.barteksc.pdfviewer.exception.PageRenderingException;
import com.github.barteksc.pdfviewer.link.LinkHandler;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageEdgeListener;
import com.github.barteksc.pdfviewer.model.LinkTapEvent;
import com.github.barteksc.pdfviewer.util.Constants;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.shockwave.pdfium.util.SizeF;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;
import com.tencent.edutea.live.event.LiveEventMgr;
import com.tencent.edutea.live.graffiti.GraffitiViewImp;
import com.tencent.edutea.live.viewrecord.ViewRecordThread;

import java.io.File;

/**
 * 预览PDF课件
 */

public class PDFPreviewView {

    private final static String TAG = "PDFPreviewView";
    private PDFView mPDFView; // PDF显示的控件
    private View mParentView; //pdfview的父view
    private View mParentBgView; //pdfview不显示时，父view也不显示
    /**
     * Overlay whose up and down swipe gestures are mapped to previous and next page jumps in the
     * constructor.
     */
    private PDFSwipeView mPDFSwipeView;
    private View mRootView;
    private PDFViewCallback pdfViewCallback;

    /**
     * Set true by the first load completion; nothing shown sets it back to false, so it stays true
     * across later loads.
     */
    private boolean hasOpened;
    /**
     * Zero-based index of the shown page, written on page change and read by the capture runnable
     * on the sub thread.
     */
    private int mCurrentPage;
    /**
     * Zero-based index of the last page (nbPages - 1), so a 10-page document gives 9 and the
     * comparisons with mCurrentPage detect the last page.
     */
    private int mTotalPage;
    /**
     * Time of the last request for the last-page toast, used to throttle it to one per 3 seconds
     * of quiet.
     */
    private long mLastPageToastTime = 0;
    private long mFirstPageToastTime = 0;
    private String mFilePath;
    /**
     * Set just before the programmatic move after loading so the edge event it causes at page 0
     * shows no first-page toast; any edge event clears it.
     */
    private boolean mProtectedMove;
    public PDFPreviewView(View root) {
        mRootView = root;
        mPDFView = mRootView.findViewById(R.id.pdf_view);
        mParentBgView = mRootView.findViewById(R.id.rl_fullscreen_record_view); // 父View
        mParentView = mRootView.findViewById(R.id.rl_real_record_view); // 真实显示区域
        mPDFSwipeView = mRootView.findViewById(R.id.pdf_swipe_view);
        mPDFSwipeView.setSwipePageListener(new PDFSwipeView.SwipePageListener() {
            @Override public void onDown() {
                // At the last index the swipe only shows a toast. Otherwise zoom is reset to 1
                // first, so the next page opens unzoomed.
                if (mCurrentPage == mTotalPage) {
                    showLastPDFToast();
                } else {
                    mPDFView.zoomCenteredTo(1f,new PointF(0f,0f));
                    mPDFView.jumpTo(mCurrentPage + 1); //手势向下滑动表示切换到下一页
                }
            }

            @Override public void onUp() {
                // Page 0 is the first page, so an up swipe there only shows a toast instead of
                // jumping to -1.
                if (mCurrentPage == 0) {
                    showFirstPDFToast();
                } else {
                    mPDFView.zoomCenteredTo(1f,new PointF(0f,0f));
                    mPDFView.jumpTo(mCurrentPage - 1); //手势向上滑动表示切换到上一页
                }
            }
        });
        hasOpened = false;
        mProtectedMove = false;
        // Any redraw of the page bitmap queues a fresh capture, so the recorded image follows the
        // screen.
        mPDFView.setPDFBitmapChangeListener(new PDFView.PDFBitmapChangeListener() {
            @Override public void notifyPDFBitmapChange() { //图片刷新时，重新抓图
                postBitmapToRecordThread();
            }
        });
    }

    // 将缩放的上下限都固定为1，禁止缩放
    private void disablePdfZoom() {
        Constants.Pinch.b = 1.0f;
        Constants.Pinch.a = 1.0f;
    }

    /**
     * 加载本地PDF文件
     */
    public void loadPDF(File file) {
        mCurrentPage = 0; //每切换文档，就把页码清零
        // Kept so page-change events can tell which document the page index belongs to.
        mFilePath = file.getAbsolutePath();
        // The layout goes back to match-parent before loading, so a size left by the previous
        // document does not limit the new one until setPDFView applies its page size.
        resetView();
        mParentBgView.setVisibility(View.VISIBLE);
        mPDFView.setVisibility(View.VISIBLE);
        // Horizontal swiping with zero swipe duration and page snapping shows one page at a time,
        // starting at page 0.
        mPDFView
                .fromFile(file)
                .pageFitPolicy(FitPolicy.BOTH)  // 高、宽都进行适配
                .enableSwipe(true).setSwipeDuration(0)
                .swipeHorizontal(true)
                .enableDoubletap(false)
                .defaultPage(mCurrentPage) // 默认第0页
                .onLoad(new OnLoadCompleteListener() { // 加载完成
                    @Override public void loadComplete(int nbPages) {
                        EduLog.i(TAG, "loadComplete, totalPage: " + nbPages);
                        hasOpened = true;
                        // Converts the count to the last page's zero-based index.
                        mTotalPage = nbPages - 1;
                        // Fills ViewSize from the page size, so it must run before
                        // createGraffitiBitmap reads ViewSize.
                        setPDFView();
                        GraffitiViewImp.createGraffitiBitmap(ViewSize.viewWidth,ViewSize.viewHeight);
                        // The callback is called without a null check.
                        pdfViewCallback.getPDFView(mPDFView);
                        // Queues the delayed move that refreshes the first page's rendering after
                        // the layout change.
                        executeProtectedMove();
                    }
                })
                .onPageChange(new OnPageChangeListener() {
                    /**
                     * PDF翻页回调
                     */
                    @Override public void onPageChanged(int page, int pageCount) {
                        EduLog.i(TAG, "onPageChanged: " + page + "/" + pageCount);
                        mCurrentPage = page;
                        // Makes the next capture render from zero offsets instead of the view's
                        // scroll position.
                        justNowPageChange = true;
                        notifyPdfPageChange(page);
                        // Marks this page's capture pending; the capture runnable sets it back to
                        // true when it finishes.
                        GraffitiViewImp.sPdfCaptureDone.put(mCurrentPage,false);
                        postBitmapToRecordThread();
                    }
                })
                .onPageEdgeListener(new OnPageEdgeListener() {
                    @Override public void onPageEdge(int page, int edge) { //到达首页或末页边界时提示
                        EduLog.i(TAG, "onPageScrolled: " + page + "/" + edge);
                        // An edge of 1 on the last page and -1 on page 0 mean the user pushed past
                        // the end or start.
                        if ((page == mTotalPage) && (edge == 1)) {
                            showLastPDFToast();
                        } else if ((page == 0) && (edge == -1) && !mProtectedMove) {
                            showFirstPDFToast();
                        }
                        // The protected move only suppresses the first edge event after it.
                        mProtectedMove = false;
                    }
                })
                .enableAnnotationRendering(true) // 渲染注释Annotations(标记)
                .password(null)
                .scrollHandle(null)
                .enableAntialiasing(true) // 提高画质
                .pageSnap(true)
                .pageFling(true)
                .linkHandler(new LinkHandler() {
                    @Override public void handleLinkEvent(LinkTapEvent event) {
                    }
                })
                .load();
    }

    /**
     * 将抓图任务投递到子线程，尚未执行的旧任务先移除
     */
    private void postBitmapToRecordThread() {
        // Removing a queued capture before posting keeps at most one waiting, so a burst of page
        // changes renders only the latest state; a capture already running is not stopped.
        ThreadMgr
                .removeFromSubThread(mViewRecordThread);
        ThreadMgr
                .postToSubThread(mViewRecordThread);
    }

    private void executeProtectedMove() {
        // The 200 ms delay lets the new layout settle before a zero move and offset-based page
        // load re-render the page.
        ThreadMgr.postToUIThread(new Runnable() {
            @Override public void run() {
                EduLog.i(TAG, "executeProtectedMove");
                mProtectedMove = true;
                mPDFView.moveRelativeTo(0.0f,0.0f);
                mPDFView.loadPageByOffset();
            }
        }, 200);
    }

    /**
     * 恢复时重新通知当前页并重新抓图
     */
    public void notifyPdfResume() {
        // Re-broadcasts the current page with the same event as a page change, so listeners can
        // resync after a pause.
        PdfChangePageItem item = new PdfChangePageItem(mCurrentPage, mFilePath);
        LiveEventMgr.getInstance().notify("ev_tea_live_pdf_change_page", item);
        postBitmapToRecordThread();
    }

    /**
     * True only until the first capture made by this instance.
     */
    private boolean firstGetPdfPageBitmap = true;
    private boolean justNowPageChange = false;
    /**
     * Runs on the sub thread; page is captured before rendering so a page change during rendering
     * can be detected afterwards.
     */
    private Runnable mViewRecordThread = new Runnable() {
        @Override public void run() {
            long startTime = System.currentTimeMillis();
            int page = mCurrentPage;
            Bitmap bitmap = getPdfPageBitmap();
            long endTime = System.currentTimeMillis();
            EduLog.i(TAG, "curPage:%s, pdf2Bitmap cost time:%s", page, endTime - startTime);
            if (page != mCurrentPage) {
                // The page changed during this capture; the task posted for the new page renders
                // it with zero offsets.
                justNowPageChange = true;
            } else if (bitmap != null) {
                // Hands the bitmap over with the page index it was rendered for.
                ViewRecordThread.setPdfBitmap(bitmap,page);
            }
            // Marked done on every path, even when the bitmap is null or was dropped, so the page
            // never stays pending.
            GraffitiViewImp.sPdfCaptureDone.put(page,true);
        }
    };

    private Bitmap getPdfPageBitmap() {
        // Returns null once the view is recycled.
        if (mPDFView.isRecycled()) {
            EduLog.w(TAG, "mPDFView is recycle");
            return null;
        }
        int viewWidth = ViewSize.viewWidth;
        int viewHeight = ViewSize.viewHeight;

        float zoom = mPDFView.getZoom();
        float currentOffSetX, currentOffSetY;
        float fXoffset = 0.0f;
        float fYoffset = 0.0f;
        // On the very first capture the offsets are read only for logging and rendering starts at
        // 0,0.
        if (firstGetPdfPageBitmap) {
            fXoffset = mPDFView.getCurrentXOffset();
            fYoffset = mPDFView.getCurrentYOffset();
            firstGetPdfPageBitmap = false;
            currentOffSetX = 0;
            currentOffSetY = 0;
        } else {
            currentOffSetX = mPDFView.getCurrentXOffset();
            currentOffSetY = mPDFView.getCurrentYOffset();
        }

        EduLog.d(TAG,"getPdfPageBitmap: zoom:%f xoffset:%f yoffset:%f fXoffset:%f fYoffset:%f ", zoom,currentOffSetX,currentOffSetY,fXoffset,fYoffset);
        EduLog.d(TAG,"mCurrentPage:%d justNowPageChange:%b ", mCurrentPage,justNowPageChange);

        if(justNowPageChange){
            currentOffSetX = 0.0f;
            currentOffSetY = 0.0f;
            EduLog.d(TAG,"Cast xoffset and yoffset to zero");
            justNowPageChange = false;
        } else {
            // The X offset spans all pages laid side by side, so adding the width of the preceding
            // pages gives the position within the current page: with width 800, zoom 1, page 2 and
            // offset -1600, 2*800*1 - 1600 = 0.
            currentOffSetX = mCurrentPage * ViewSize.viewWidth * zoom + currentOffSetX; // 横向偏移换算到当前页内
            EduLog.d(TAG,"xoffset to fit page:  xoffset:%f",currentOffSetX);
        }

        // The page is drawn at zoom times the view size into a view-sized bitmap, so at zoom 2 an
        // 800x600 view renders the page at 1600x1200 and keeps only the window set by the start
        // offsets.
        int mDrawSizeX = (int) (viewWidth * zoom);
        int mDrawSizeY = (int) (viewHeight* zoom);

        int mStartX = (int) currentOffSetX + 0;
        int mStartY = (int) currentOffSetY + 0;

        EduLog.d(TAG,"getPdfPageBitmap: renderPageBitmap mStartX:%d mStartY:%d mDrawSizeX:%d mDrawSizeY:%d ", mStartX,mStartY, mDrawSizeX,mDrawSizeY );

        PdfFile pdfFile = mPDFView.j;
        PdfiumCore pdfiumCore = pdfFile.b;
        PdfDocument pdfDocument = pdfFile.a;
        try {
            // The page must be opened before pdfium can render it.
            pdfFile.openPage(mCurrentPage);
            Bitmap bitmap = Bitmap.createBitmap(ViewSize.viewWidth, ViewSize.viewHeight, Bitmap.Config.ARGB_8888);
            // The final true asks pdfium to render annotations as well.
            pdfiumCore.renderPageBitmap(pdfDocument, bitmap, mCurrentPage,
                    mStartX, mStartY,
                    mDrawSizeX, mDrawSizeY,true);
            return bitmap;
        } catch (PageRenderingException e) {
            // A rendering failure returns null, which the runnable skips when handing over.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sizes the view and its parent to the converted size of the current page, page 0 right after
     * loading, and centers both.
     */
    private void setPDFView() {
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(mPDFView.getLayoutParams());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(params);
        // 当前页面的尺寸
        SizeF pageSizeF = mPDFView.getPageSize(mCurrentPage);
        // Truncates the page size to ints, falling back to the push size when either is 0.
        ViewSize.transform(pageSizeF.getWidth(),pageSizeF.getHeight());
        layoutParams.width = ViewSize.viewWidth;
        layoutParams.height = ViewSize.viewHeight;
        setParentView();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mPDFView.setLayoutParams(layoutParams);
    }

    private void setParentView() {
        // The parent must be a ViewGroup whose layout params are RelativeLayout.LayoutParams, or
        // these casts throw.
        ViewGroup parentView = (ViewGroup) mPDFView.getParent();
        RelativeLayout.LayoutParams pdfParentLayoutParams = (RelativeLayout.LayoutParams) parentView.getLayoutParams();
        pdfParentLayoutParams.width = ViewSize.viewWidth;
        pdfParentLayoutParams.height = ViewSize.viewHeight;
        pdfParentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        parentView.setLayoutParams(pdfParentLayoutParams);
    }

    private void showFirstPDFToast() {
        long curTime = System.currentTimeMillis();
        // Updating the time even when the toast is suppressed means repeated swipes less than 3 s
        // apart keep it hidden: requests at 0 s, 2 s and 4 s show only the first.
        if (curTime - mFirstPageToastTime > 3000) {
            mFirstPageToastTime = curTime;
            showToast("当前是第一页");
        } else {
            mFirstPageToastTime = curTime;
        }
    }

    /**
     * Same throttle as the first-page toast, with its own timestamp so the two do not block each
     * other.
     */
    private void showLastPDFToast() {
        long curTime = System.currentTimeMillis();
        if (curTime - mLastPageToastTime > 3000) {
            mLastPageToastTime = curTime;
            showToast("已经是最后一页了");
        } else {
            mLastPageToastTime = curTime;
        }
    }

    private void showToast(final String msg) {
        // Posted to the UI thread so callers on any thread can show the centered custom toast.
        ThreadMgr
                .postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast toast = new Toast(AppRunTime.getApplicationContext());
                        View toastView = LayoutInflater.from(AppRunTime.getApplicationContext())
                                .inflate(R.layout.view_tea_live_center_toast, null);
                        TextView tvMsg = toastView.findViewById(R.id.tv_msg);
                        tvMsg.setText(msg);
                        toast.setView(toastView);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                });
    }

    /**
     * 将父布局和PDF控件的宽高重置为填充父布局
     */
    private void resetView() {
        // 重置父布局的宽高
        ViewGroup.LayoutParams parentViewLayoutParams = mParentView.getLayoutParams();
        parentViewLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        parentViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mParentView.setLayoutParams(parentViewLayoutParams);
        // 重置显示控件的宽高
        ViewGroup.LayoutParams pdfViewLayoutParams = mPDFView.getLayoutParams();
        pdfViewLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        pdfViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mPDFView.setLayoutParams(pdfViewLayoutParams);
    }

    /**
     * Must be set before loadPDF finishes loading, because loadComplete calls the callback
     * directly.
     */
    public void setPDFViewCallback(PDFViewCallback callback) {
        pdfViewCallback = callback;
    }

    /**
     * Receives the PDFView once a document has finished loading.
     */
    interface PDFViewCallback {
        void getPDFView(PDFView pdfView);
    }

    // 隐藏
    public void hide() {
        // The swipe overlay is hidden too, so swipes cannot change pages while the PDF is not
        // shown.
        mPDFSwipeView.setVisibility(View.GONE);
        mParentBgView.setVisibility(View.GONE);
        mPDFView.setVisibility(View.GONE);
    }

    // 显示
    public void show() {
        mPDFSwipeView.setVisibility(View.VISIBLE);
        mParentBgView.setVisibility(View.VISIBLE);
        mPDFView.setVisibility(View.VISIBLE);
    }

    public void enableGestureSwipe(boolean enable) {
        // Only toggles the PDFView's own swiping; the overlay's gestures in mPDFSwipeView still
        // jump pages.
        mPDFView.setSwipeEnabled(enable);
    }

    public boolean hasOpenPDF() {
        return hasOpened;
    }

    /**
     * Shares its event name with notifyPdfResume, and the payload pairs the page with mFilePath.
     */
    public void notifyPdfPageChange(int curPage) {
        PdfChangePageItem item = new PdfChangePageItem(curPage, mFilePath);
        EduLog.e("notifyPdfPageChange", item.toString());
        LiveEventMgr.getInstance().notify("ev_tea_live_pdf_change_page", item);
    }

    /**
     * Static, so the size is shared by every instance and read by capture, layout and graffiti
     * code.
     */
    private static class ViewSize {
        private static int viewWidth;
        private static int viewHeight;
        public static void transform(float x,float y) {
            viewWidth = (int)x;
            viewHeight = (int) y;
            // A side under 1 truncates to 0, e.g. 0.6 becomes 0, and then both sides come from the
            // live push size.
            if (viewWidth == 0 || viewHeight == 0) {
                viewWidth = ViewRecordThread.sLivePushWidth;
                viewHeight = ViewRecordThread.sLivePushHeight;
            }
        }
    }
}
