// Stand-in for pdfium-android (com.shockwave.pdfium), which needs Android native libraries; reads and renders PDFs with Apache PDFBox.
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Opens PDF documents and renders their pages into bitmaps. Page sizes are in points (1/72 inch),
 * as the page's crop box gives them.
 */
public class PdfiumCore {

    public PdfiumCore(Context context) {
    }

    /**
     * Reads the whole document from the descriptor; IOException when it is no readable PDF.
     */
    public PdfDocument newDocument(ParcelFileDescriptor fd) throws IOException {
        if (fd == null) {
            throw new IOException("no file descriptor");
        }
        FileInputStream in = new FileInputStream(fd.getFileDescriptor());
        return new PdfDocument(PDDocument.load(in));
    }

    public int getPageCount(PdfDocument doc) {
        return doc.document.getNumberOfPages();
    }

    /**
     * Checks that the page exists; IllegalArgumentException when it does not.
     */
    public long openPage(PdfDocument doc, int pageIndex) {
        if (pageIndex < 0 || pageIndex >= doc.document.getNumberOfPages()) {
            throw new IllegalArgumentException("page " + pageIndex + " not in document");
        }
        return pageIndex;
    }

    private PDRectangle box(PdfDocument doc, int pageIndex) {
        return doc.document.getPage(pageIndex).getCropBox();
    }

    /**
     * Width in points, turned by the page's rotation.
     */
    public int getPageWidthPoint(PdfDocument doc, int pageIndex) {
        PDRectangle box = box(doc, pageIndex);
        return Math.round(isTurned(doc, pageIndex) ? box.getHeight() : box.getWidth());
    }

    public int getPageHeightPoint(PdfDocument doc, int pageIndex) {
        PDRectangle box = box(doc, pageIndex);
        return Math.round(isTurned(doc, pageIndex) ? box.getWidth() : box.getHeight());
    }

    private boolean isTurned(PdfDocument doc, int pageIndex) {
        return doc.document.getPage(pageIndex).getRotation() % 180 != 0;
    }

    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY,
                                 int drawSizeX, int drawSizeY) {
        renderPageBitmap(doc, bitmap, pageIndex, startX, startY, drawSizeX, drawSizeY, false);
    }

    /**
     * Draws the page scaled to drawSizeX x drawSizeY with its top left corner at (startX, startY)
     * of the bitmap, on white; what falls outside the bitmap is cut.
     */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY,
                                 int drawSizeX, int drawSizeY, boolean renderAnnot) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        try {
            graphics.setColor(Color.WHITE);
            graphics.fillRect(0, 0, width, height);
            // PDFBox clears the page's area with the background colour (black unless set) first.
            graphics.setBackground(Color.WHITE);
            graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            graphics.translate(startX, startY);
            graphics.scale(drawSizeX / (double) getPageWidthPoint(doc, pageIndex),
                    drawSizeY / (double) getPageHeightPoint(doc, pageIndex));
            doc.renderer.renderPageToGraphics(pageIndex, graphics, 1f);
        } catch (IOException e) {
            throw new IllegalStateException("page " + pageIndex + " can't be rendered", e);
        } finally {
            graphics.dispose();
        }
        int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    public void closeDocument(PdfDocument doc) {
        try {
            doc.document.close();
        } catch (IOException ignored) {
            // closing a document that was only read can't lose anything
        }
    }
}
