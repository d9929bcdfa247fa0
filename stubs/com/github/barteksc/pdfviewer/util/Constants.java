// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer), which needs Android native libraries; reads PDFs with Apache PDFBox.
package com.github.barteksc.pdfviewer.util;

public class Constants {

    /**
     * Zoom limits of the pinch gesture: a is the largest zoom, b the smallest.
     */
    public static class Pinch {
        public static float a = 10f;
        public static float b = 1f;
    }
}
