/*
 * Sizes an ImageView to its drawable's aspect ratio by keeping one measured side and recomputing
 * the other from the drawable's intrinsic width and height. A flag is raised whenever the image or
 * the adjust type changes. The next onMeasure then adjusts once, writes the size into the layout
 * params and lowers the flag. The adjust type comes from an XML attribute and defaults to
 * Vertical, which keeps the width and derives the height.
 */
package com.tencent.edu.commonview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.edutea.R;

/**
 * 根据图片宽/高值的分辨率，调整控件另外一个值的大小
**/
public class AdjustBoundsImageView extends ImageView{
    /**
     * Integer values mirror the XML attribute, so fromVal can map an attribute value straight to a
     * constant.
     */
    public enum AdjustType{
        Horizontal(1), //调整宽,高不变
        Vertical(2);  //调整高,宽不变

        int mVal = 0;

        AdjustType(int val) {
            mVal = val;
        }

        /**
         * Only 1 and 2 map to a constant; any other value returns null.
         */
        static AdjustType fromVal(int val) {
            if(val == Horizontal.mVal )
            {
                return Horizontal;
            }
            else if(val == Vertical.mVal)
            {
                return Vertical;
            }
            return null;
        }
    }


    /**
     * Used as is when the view is built in code, since init reads nothing without attrs.
     */
    private AdjustType mAdjustType = AdjustType.Vertical;

    private void init(Context ctx, AttributeSet attrs) {
        if(attrs != null)
        {
            TypedArray a = ctx.obtainStyledAttributes(attrs, R.styleable.AdjustBoundsImageView);
            // Reads attribute index 0 of the styleable; when the attribute is absent the default 2
            // selects Vertical.
            mAdjustType = AdjustType.fromVal(a.getInt(0, AdjustType.Vertical.mVal));
            a.recycle();
        }
    }

    public AdjustBoundsImageView(Context context) {
        super(context);
        init(context, null);
    }

    public AdjustBoundsImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AdjustBoundsImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context,attrs);
    }

    // No initializer: it would run after the super constructor and clear the flag that an XML
    // image, set through setImageDrawable there, has already raised.
    private boolean mNeedAdjust;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Only delegates; all sizing happens in onMeasure.
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(!mNeedAdjust)
        {
            return;
        }
        final Drawable drawable = getDrawable();
        if(drawable == null)
        {
            return;
        }

        int iWidth = drawable.getIntrinsicWidth();
        int iHeight = drawable.getIntrinsicHeight();
        final ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if(mAdjustType == AdjustType.Vertical)
        {
            // Width kept, height derived: a 200x100 drawable measured 300 wide gives 300*100/200 =
            // 150, truncated by integer division.
            layoutParams.height = getMeasuredWidth() * iHeight / iWidth;
            setMeasuredDimension(getMeasuredWidth(), layoutParams.height);
        }
        else
        {
            // Height kept, width derived: a 200x100 drawable measured 150 high gives 150*200/100 =
            // 300.
            layoutParams.width = getMeasuredHeight() * iWidth / iHeight;
            setMeasuredDimension(layoutParams.width, getMeasuredHeight());
        }
        // The new size is measured here at once: the layout that setLayoutParams requests is
        // dropped while the parent is already being laid out. Cleared first, so a later onMeasure
        // returns early instead of adjusting again.
        mNeedAdjust = false;
        setLayoutParams(layoutParams);
    }

    /**
     * Switching the axis raises the flag so the next measure pass recomputes the size.
     */
    public void setAdjustType(AdjustType aType)
    {
        this.mAdjustType = aType;
        mNeedAdjust = true;
        requestLayout();
        invalidate();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // The flag is raised before the image changes; requestLayout then schedules the onMeasure
        // that consumes it.
        mNeedAdjust = true;
        super.setImageDrawable(drawable);
        requestLayout();
        invalidate();
    }

    @Override
    public void setImageResource(int resId) {
        // Raises the same flag for resource images, so they are resized like drawables.
        mNeedAdjust = true;
        super.setImageResource(resId);
        requestLayout();
        invalidate();
    }
}
