/*
 * Contract between a tool-bar item and BottomBarView: the view to insert and optional LinearLayout
 * params; null params select the bar's default margin.
 */
package com.tencent.edutea.live.bar;

import android.view.View;
import android.widget.LinearLayout;

public interface IToolBarView {

    /**
     * 获取布局实例
     * @return
     */
    View getToolBarView();

    /**
     * 获取布局参数
     * @return 布局参数
     */
    LinearLayout.LayoutParams getParams();

}
