package com.tencent.edutea.live.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.tencent.stub.TestChannelServer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

/**
 * L6: a PDF opened from another app lands in the courseware cache, where the list shows it with
 * a thumbnail of its first page.
 */
@RunWith(RobolectricTestRunner.class)
public class ImportPDFActivityTest {

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    private File makePdf(String name, int pages) throws Exception {
        File file = mFolder.newFile(name);
        try (PDDocument document = new PDDocument()) {
            for (int i = 0; i < pages; i++) {
                document.addPage(new PDPage(new PDRectangle(200, 300)));
            }
            document.save(file);
        }
        return file;
    }

    @Test
    public void viewedPdfIsCachedWithFirstPageThumbnail() throws Exception {
        File pdf = makePdf("lesson.pdf", 2);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(pdf), "application/pdf");

        ImportPDFActivity activity = Robolectric.buildActivity(ImportPDFActivity.class, intent).create().get();
        assertTrue(activity.isFinishing());

        ImportPdfUtil.savePDFIfNeed(RuntimeEnvironment.getApplication());
        assertTrue(TestChannelServer.waitFor(() -> !PDFFileUtil.getInstance().getPDFCacheFiles().isEmpty()));

        List<PDFFile> files = PDFFileUtil.getInstance().getPDFCacheFiles();
        assertEquals(1, files.size());
        File cached = files.get(0).getFile();
        assertEquals(pdf.length(), cached.length());

        File thumbnail = PDFFileUtil.getInstance().getThumbnail(cached);
        // The thumbnail is written in the background: wait until the whole image can be read.
        assertTrue(TestChannelServer.waitFor(() -> {
            try {
                return BitmapFactory.decodeFile(thumbnail.getAbsolutePath()) != null;
            } catch (RuntimeException partlyWritten) {
                return false;
            }
        }));
        Bitmap bitmap = BitmapFactory.decodeFile(thumbnail.getAbsolutePath());
        assertEquals(200, bitmap.getWidth());
        assertEquals(300, bitmap.getHeight());
    }
}
