/*
 * A full-size overlay inflated from a layout. Any tap on its root closes it. show() makes it
 * visible, raises it to the front and hides the begin button set with setBeginBtn if that button
 * is showing. Closing shows the button again and notifies the cancelListener. setBeginBtn must be
 * called before show() for the button to be hidden.
 */
package com.tencent.edutea.live.pdf.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.tencent.edutea.R;

public class PageGuideView extends RelativeLayout {
    private View mRootView;
    private View mBeginBtn;
    private ImageView mPageGuide; //如果有下一页则为next 否则为start
    private cancelListener mListener;
    private boolean mHasNext = true;    //默认是NEXT
    /**
     * True only while this overlay has hidden the begin button and still has to show it again on
     * close.
     */
    private boolean mShowBeginBtn = false;

    public PageGuideView(Context context) {
        this(context, null);
    }

    public PageGuideView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageGuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        LayoutInflater.from(getContext()).inflate(R.layout.layout_pdf_page_guide_view, this);

        mRootView = findViewById(R.id.page_guide_root);
        mRootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the button again only if it is still GONE. The flag is then cleared so a
                // later close leaves the button alone.
                if (mShowBeginBtn && mBeginBtn != null && mBeginBtn.getVisibility() == View.GONE) {
                    mBeginBtn.setVisibility(View.VISIBLE);
                    mShowBeginBtn = false;
                }
                setVisibility(View.GONE);
                if (mListener != null) {
                    mListener.onCancel();
                }

            }
        });
    }

    public void setBeginBtn(View view) {
         mBeginBtn = view;
    }

    public void setCancelListener(cancelListener listener) {
        this.mListener = listener;
    }

    public interface cancelListener {
        void onCancel();
    }


    public void show() {
        if (mPageGuide != null) {
            mPageGuide.setImageResource(R.drawable.bg_pdf_page_next_guide);
        }
        // Hides the button only if it is visible, so closing never reveals a button that was
        // already hidden before show(). If show() is called twice, the flag keeps its value from
        // the first call.
        if (mBeginBtn != null && mBeginBtn.getVisibility() == View.VISIBLE) {
            mShowBeginBtn = true;
            mBeginBtn.setVisibility(View.GONE);

        }
        mHasNext = true;
        setVisibility(View.VISIBLE);
        bringToFront();
    }
}
