// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer), which needs Android native libraries; reads PDFs with Apache PDFBox.
package com.github.barteksc.pdfviewer;

import com.github.barteksc.pdfviewer.exception.PageRenderingException;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

/**
 * The loaded document of a PDFView: a is the document, b the core that reads it.
 */
public class PdfFile {
    public PdfDocument a;
    public PdfiumCore b;

    PdfFile(PdfiumCore pdfiumCore, PdfDocument pdfDocument) {
        this.b = pdfiumCore;
        this.a = pdfDocument;
    }

    int getPagesCount() {
        return b.getPageCount(a);
    }

    public boolean openPage(int pageIndex) throws PageRenderingException {
        try {
            b.openPage(a, pageIndex);
            return true;
        } catch (RuntimeException e) {
            throw new PageRenderingException(pageIndex, e);
        }
    }

    void dispose() {
        b.closeDocument(a);
    }
}
