// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer), which needs Android native libraries; reads PDFs with Apache PDFBox.
package com.github.barteksc.pdfviewer.scroll;

/**
 * The draggable page indicator beside the document.
 */
public interface ScrollHandle {
}
