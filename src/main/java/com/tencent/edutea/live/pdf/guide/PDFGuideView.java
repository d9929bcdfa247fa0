/*
 * Lazily inflates a five-page guide overlay from a ViewStub and lets the user step through its
 * page images or dismiss it. show() inflates the overlay on first use through initView, resets to
 * page 1, draws that page with setPage and makes it visible. Button clicks reach onClick, which
 * pages with turnPage or closes with hide(). turnPage changes mGuidePage and redraws through
 * setPage. Closing, by cancel or by paging right from the last page, hides the overlay and
 * notifies the onCancelListener. hide() and setVisibility do nothing until show() has inflated the
 * overlay.
 */
package com.tencent.edutea.live.pdf.guide;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edutea.R;

public class PDFGuideView implements View.OnClickListener {
    private String TAG = "PDFGuideView";
    private ViewStub mPDFGuideViewStub;
    private View mPDFGuideView;
    private TextView mCancelButton;
    private ImageView mLeftButton, mRightButtton;
    /**
     * Current page, 1-based and kept within 1..5; it indexes mPageImgIds as page - 1.
     */
    private int mGuidePage = 1;
    private ImageView mGuideImg;
    private onCancelListener mListener;
    /**
     * Page images in display order, so page 3 shows the entry at index 2.
     */
    private int mPageImgIds[] = new int[]{
            R.drawable.pdf_guide_view_page1,
            R.drawable.pdf_guide_view_page2,
            R.drawable.pdf_guide_view_page3,
            R.drawable.pdf_guide_view_page4,
            R.drawable.pdf_guide_view_page5,
    };

    public PDFGuideView(ViewStub viewStub) {
        this.mPDFGuideViewStub = viewStub;
    }

    private void initView() {
        if (mPDFGuideViewStub == null) {
            return;
        }
        // A ViewStub can be inflated only once, so this null check makes later show() calls reuse
        // the inflated view and its listeners.
        if (mPDFGuideView == null) {
            mPDFGuideView = mPDFGuideViewStub.inflate();
            mGuideImg = mPDFGuideView.findViewById(R.id.pdf_guide_img_view);
            mCancelButton = mPDFGuideView.findViewById(R.id.pdf_guide_cancel);
            mLeftButton = mPDFGuideView.findViewById(R.id.guide_left);
            mRightButtton = mPDFGuideView.findViewById(R.id.guide_right);
            mCancelButton.setOnClickListener(this);
            mLeftButton.setOnClickListener(this);
            mRightButtton.setOnClickListener(this);
        }
    }

    private void setPage(int page) {
        if (mGuideImg == null) {
            return;
        }
        // Pages outside 1..5 are ignored, so indexing mPageImgIds with page - 1 stays inside the
        // array.
        if (page < 1 || page > 5) {
            return;
        }
        // Only page 1 uses the alternate left-button drawable, marking the first page where paging
        // back does nothing.
        if (page == 1) {
            mLeftButton.setImageResource(R.drawable.pdf_guide_left_click);
        } else {
            mLeftButton.setImageResource(R.drawable.pdf_guide_left);
        }
        int imgId = mPageImgIds[page - 1];
        if (imgId != 0) {
            mGuideImg.setImageResource(imgId);
        }
        LogUtils.d(TAG, "当前页数:" + page);
    }

    /**
     * With next on pages 1 to 4 the page goes up by one. With next on page 5 the overlay hides,
     * then page 5 is drawn again. With back on page 1 it returns without redrawing. With back on
     * pages 2 to 5 the page goes down by one.
     */
    private void turnPage(boolean bNext) {
        if (bNext && mGuidePage < 5) {
            mGuidePage++;
        } else if (bNext && mGuidePage == 5) {
            hide();
        } else if (!bNext) {
            if (mGuidePage <= 1) {
                return;
            }
            mGuidePage--;
        } else {
            return;
        }
        setPage(mGuidePage);
    }

    /**
     * Notifies the listener on every call after inflation, even if the overlay is already GONE.
     */
    public void hide() {
        if (mPDFGuideView == null) {
            return;
        }
        mPDFGuideView.setVisibility(View.GONE);
        if (mListener != null) {
            mListener.onCancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_left:
                turnPage(false);
                break;
            case R.id.guide_right:
                turnPage(true);
                break;
            case R.id.pdf_guide_cancel:
                hide();
                break;
        }
    }

    public void setOnCancelListener(onCancelListener listener) {
        this.mListener = listener;
    }

    public interface onCancelListener {
        void onCancel();
    }

    /**
     * Unlike hide(), this changes only visibility and never calls the cancel listener.
     */
    public void setVisibility(int visibility) {
        if (mPDFGuideView == null) {
            return;
        }
        mPDFGuideView.setVisibility(visibility);
    }

    public void show() {
        initView();
        // Raises the overlay above its siblings so it draws on top of the content behind it.
        mPDFGuideView.bringToFront();
        mGuidePage = 1;
        setPage(mGuidePage);
        mPDFGuideView.setVisibility(View.VISIBLE);
    }
}
