/*
 * A clickable row with a title, an optional icon and an extra container, configured from
 * attributes of the TabRowView styleable. The only constructor reads the attributes into fields;
 * init then inflates tabrow_coursepage and applies them, so init must run after that read. A click
 * opens the configured local URI and sends the configured report event, each only when it is
 * non-empty.
 */
package com.tencent.edu.module.homepage.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edutea.R;

public class TabRowView extends RelativeLayout {
    private CharSequence mTitleText;
    private CharSequence mClickTo;
    private int mImageRes = -1;
    private CharSequence mReportEvent;

    private Context mContext;

    private LinearLayout mExtView;

    public TabRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TabRowView);

        try {
            // Each text attribute is tried first as a resource reference and then as a raw string;
            // -1 means no resource. The numbers are indices into the styleable array.
            int resId = ta.getResourceId(3, -1);
            if (resId != -1) {
                mTitleText = ta.getResources().getText(resId);
            } else {
                mTitleText = ta.getString(3);
            }

            resId = ta.getResourceId(0, -1);
            if (resId != -1) {
                mClickTo = ta.getResources().getText(resId);
            } else {
                mClickTo = ta.getString(0);
            }

            resId = ta.getResourceId(2, -1);
            if (resId != -1) {
                mReportEvent = ta.getResources().getText(resId);
            } else {
                mReportEvent = ta.getString(2);
            }

            // -1 when absent, which init uses to leave the icon at its layout default.
            mImageRes = ta.getResourceId(1, -1);

            setPadding(PixelUtil.dp2px(16.0f), 0, 0, 0);

        } catch (Resources.NotFoundException e) {
        }finally {
            // Recycled on every path; a NotFoundException from getText leaves the remaining fields
            // at their defaults and skips to here.
            ta.recycle();
        }

        init();
    }

    private void init() {
        // Left padding comes from a dimension resource; the other sides are zero.
        int margin = getResources().getDimensionPixelSize(R.dimen.tab_row_view_left_margin);

        setPadding(margin, 0, 0, 0);

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With attachToRoot true, inflate returns this row itself, so the listener set on v covers
        // the whole row.
        View v =inflater.inflate(R.layout.tabrow_coursepage, this, true);
        TextView txt = (TextView) v.findViewById(androidx.media.R.id.text);
        txt.setText(mTitleText);
        ImageView icon = (ImageView) v.findViewById(androidx.media.R.id.icon);
        // The icon is shown only when an image attribute was given; otherwise the layout's own
        // visibility applies.
        if (mImageRes != -1) {
            icon.setBackgroundResource(mImageRes);
            icon.setVisibility(View.VISIBLE);
        }

        mExtView = (LinearLayout)v.findViewById(R.id.extview);

        v.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mClickTo)) {
                    LocalUri.jumpToEduUri(mClickTo.toString());
                }
                if (!TextUtils.isEmpty(mReportEvent)) {
                    Report.reportClick(mReportEvent.toString());
                }
            }
        });
    }

    /**
     * Container from the inflated layout that callers fill with their own views.
     */
    public LinearLayout getExtView() {
        return mExtView;
    }
}
