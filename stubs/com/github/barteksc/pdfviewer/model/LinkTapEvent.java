// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer), which needs Android native libraries; reads PDFs with Apache PDFBox.
package com.github.barteksc.pdfviewer.model;

/**
 * A tap on a link of a page.
 */
public class LinkTapEvent {
}
