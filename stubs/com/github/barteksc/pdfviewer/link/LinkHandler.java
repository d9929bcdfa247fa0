// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer), which needs Android native libraries; reads PDFs with Apache PDFBox.
package com.github.barteksc.pdfviewer.link;

import com.github.barteksc.pdfviewer.model.LinkTapEvent;

public interface LinkHandler {
    void handleLinkEvent(LinkTapEvent event);
}
