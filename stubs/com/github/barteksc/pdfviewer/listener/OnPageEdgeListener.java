// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer), which needs Android native libraries; reads PDFs with Apache PDFBox.
package com.github.barteksc.pdfviewer.listener;

/**
 * Called when the reader tries to go past the first page (edge -1) or the last one (edge 1).
 */
public interface OnPageEdgeListener {
    void onPageEdge(int page, int edge);
}
