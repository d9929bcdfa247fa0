/*
 * A ScrollView whose height is capped. Each measure pass replaces the height spec with AT_MOST
 * mMaxHeight, so shorter content wraps and taller content scrolls. The cap is either a built-in
 * default or read from the first attribute of the CustomLayout styleable.
 */
package com.tencent.edu.module.categorydetail.component;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ScrollView;

import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edutea.R;

public class CustomHeightScrollView extends ScrollView {
    private Context mContext;
    /**
     * Measure specs are in pixels, so 380 acts as 380 px. This value is kept only by the
     * single-argument constructor; any constructor given attrs replaces it in initAttr.
     */
    private int mMaxHeight = 380;

    public CustomHeightScrollView(Context context) {
        super(context);
        init(context);
    }

    public CustomHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs);
        init(context);
    }

    public CustomHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttr(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
    }

    /**
     * 設定自訂之屬性（最大高度）
     */
    private void initAttr(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomLayout);
            // getInt reads the raw integer at styleable index 0. When that attribute is absent,
            // the fallback is 298 dp converted to pixels.
            mMaxHeight = typedArray.getInt(0, PixelUtil.dp2px(298));

            // The TypedArray is recycled after reading the one value it is needed for.
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        // Whatever spec was chosen above, the normal ScrollView measurement still runs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
