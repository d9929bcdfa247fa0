package com.tencent.edu.commonview.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round portrait: a RoundImageView whose corner radius is half its shorter side.
 */
public class RoundImageExView extends RoundImageView {

    public RoundImageExView(Context context) {
        super(context);
    }

    public RoundImageExView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageExView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setRoundPx(Math.min(w, h) / 2f);
    }
}
