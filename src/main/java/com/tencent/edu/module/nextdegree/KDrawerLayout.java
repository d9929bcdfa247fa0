package com.tencent.edu.module.nextdegree;

import android.content.Context;
import android.util.AttributeSet;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * The drawer layout of the lesson screen, which holds the catalogue drawer.
 */
public class KDrawerLayout extends DrawerLayout {
    public KDrawerLayout(Context context) {
        super(context);
    }

    public KDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
