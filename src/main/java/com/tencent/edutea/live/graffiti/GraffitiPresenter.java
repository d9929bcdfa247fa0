/*
 * Contract for a graffiti controller that also observes live events. It binds a GraffitiView,
 * follows page changes, and handles drawing color, width, clearing and undo.
 */
package com.tencent.edutea.live.graffiti;

import com.tencent.edutea.live.event.LiveEventObserver;
import com.tencent.edutea.live.pdf.PdfChangePageItem;

public interface GraffitiPresenter extends LiveEventObserver {

    void setGraffitiView(GraffitiView graffitiView);//设置涂鸦绘制view

    void setPageChangeInfo(PdfChangePageItem info);//切换了ppt的某一页

    void enableDraw(boolean enable);//启用绘制

    void setColor(int color);//设置绘制颜色

    void setStrokeWidth(int width);//设置笔宽

    void clear();//清除

    /**
     * Called by the undo icon in GraffitiColorsBarView.
     */
    void revoke();

    void onDestroy();

    void hideView(boolean hide);
}
