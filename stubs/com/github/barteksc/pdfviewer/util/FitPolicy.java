// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer), which needs Android native libraries; reads PDFs with Apache PDFBox.
package com.github.barteksc.pdfviewer.util;

/**
 * How a page is fitted into the view: to its width, its height, or both (the whole page shows).
 */
public enum FitPolicy {
    WIDTH, HEIGHT, BOTH
}
