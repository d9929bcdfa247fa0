// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer), which needs Android native libraries; reads PDFs with Apache PDFBox.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
