/*
 * Operations a drawing surface offers its presenter: save and restore one page's GraffitiInfo, set
 * color, toggle drawing, undo, redraw and clear.
 */
package com.tencent.edutea.live.graffiti;

public interface GraffitiView
{
    void clear(boolean reserve);

	void setColor(int type, int color);

    void setStrokeWidth(int strokeWidth);

    GraffitiInfo getGraffiti();

    void setGraffiti(GraffitiInfo gfInfo);

    void setPresenter(GraffitiPresenter presenter);

    void enableDraw(boolean enable);  //是否能画

    void onDestroy();

	void redraw();

    void revoke();
}
