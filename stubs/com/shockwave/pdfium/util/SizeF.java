// Stand-in for pdfium-android (com.shockwave.pdfium), which needs Android native libraries; reads and renders PDFs with Apache PDFBox.
package com.shockwave.pdfium.util;

/**
 * A width and height in float units.
 */
public class SizeF {
    private final float width;
    private final float height;

    public SizeF(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
