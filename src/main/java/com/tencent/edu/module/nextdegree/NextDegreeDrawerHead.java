/*
 * Drawer header view that shows the name of a Part as its title. The title view is looked up once
 * inflation finishes, and notifyData then writes the part name into it; a click listener can be
 * stored through setListener.
 */
package com.tencent.edu.module.nextdegree;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.module.nextdegree.bean.Part;
import com.tencent.edu.module.nextdegree.listener.IHeadClickListener;
import com.tencent.edutea.R;

public class NextDegreeDrawerHead extends LinearLayout implements View.OnClickListener{

    private NextDegreeDrawerHead.ViewHolder mHolder;
    IHeadClickListener mListener;
    private Part mPart;

    public NextDegreeDrawerHead(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NextDegreeDrawerHead(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NextDegreeDrawerHead(Context context) {
        super(context);
    }

    private void initHead() {
        mHolder = new NextDegreeDrawerHead.ViewHolder();
        mHolder.m_TvTitle = (TextView) findViewById(R.id.tv_header_title);
    }

    /**
     * The part is kept even when it cannot be shown yet; the title only changes once the holder
     * exists (after inflation) and the part is non-null, so a call made before inflation leaves
     * the text as it was.
     */
    public void notifyData(Part part) {
        mPart = part;
        if (mHolder != null && part != null) {
            mHolder.m_TvTitle.setText(part.name);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initHead();
    }

    @Override
    public void onClick(View v) {
    }

    public void setListener(IHeadClickListener listener) {
        mListener = listener;
    }

    private final class ViewHolder {
        TextView m_TvTitle;
        TextView m_tvback;
    }
}
