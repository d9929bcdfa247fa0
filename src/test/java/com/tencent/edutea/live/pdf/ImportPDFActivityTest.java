package com.tencent.edutea.live.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.edutea.R;
import com.tencent.edutea.live.TeaLiveActivity;
import com.tencent.stub.TestChannelServer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * A PDF opened from another app lands in the courseware cache, where the live room's
 * courseware list shows it with a thumbnail of its first page; a blank page is white. The list is
 * saved as target/courseware-grid.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
    public void viewedPdfIsCachedAndListedWithFirstPageThumbnail() throws Exception {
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

        Intent room = new Intent(RuntimeEnvironment.getApplication(), TeaLiveActivity.class)
                .putExtra(TeaLiveActivity.LIVE_EXTRA_TERMID, 4001L).putExtra(TeaLiveActivity.LIVE_EXTRA_CID, 301);
        TeaLiveActivity live = Robolectric.buildActivity(TeaLiveActivity.class, room).setup().get();
        live.findViewById(R.id.tv_pdf_mode).performClick();
        ArrayList<View> found = new ArrayList<>();
        live.findViewById(R.id.view_bottom_bar).findViewsWithText(found,
                live.getString(R.string.tea_live_pdf_closed), View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        View screen = live.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/courseware-grid.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        GridView grid = live.findViewById(R.id.grid_view);
        ImageView icon = grid.getChildAt(0).findViewById(R.id.imv_file_icon);
        Bitmap shown = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        assertEquals(Color.WHITE, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    /**
     * Two courseware files saved at the same moment each show the thumbnail of their own first
     * page in the courseware list.
     */
    @Test
    public void filesSavedAtSameTimeShowTheirOwnThumbnails() throws Exception {
        File white = makePdf("white.pdf", 1);
        File black = mFolder.newFile("black.pdf");
        try (PDDocument document = new PDDocument()) {
            PDPage page = new PDPage(new PDRectangle(200, 300));
            document.addPage(page);
            try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                content.setNonStrokingColor(0f, 0f, 0f);
                content.addRect(0, 0, 200, 300);
                content.fill();
            }
            document.save(black);
        }
        PDFFileUtil util = PDFFileUtil.getInstance();
        try {
            long savedAt = System.currentTimeMillis() / 1000 * 1000;
            for (File pdf : new File[]{white, black}) {
                String cached = util.saveToPDFCachePath(RuntimeEnvironment.getApplication(), Uri.fromFile(pdf));
                assertTrue(new File(cached).setLastModified(savedAt));
            }

            Intent room = new Intent(RuntimeEnvironment.getApplication(), TeaLiveActivity.class)
                    .putExtra(TeaLiveActivity.LIVE_EXTRA_TERMID, 4001L).putExtra(TeaLiveActivity.LIVE_EXTRA_CID, 301);
            TeaLiveActivity live = Robolectric.buildActivity(TeaLiveActivity.class, room).setup().get();
            live.findViewById(R.id.tv_pdf_mode).performClick();
            ArrayList<View> found = new ArrayList<>();
            live.findViewById(R.id.view_bottom_bar).findViewsWithText(found,
                    live.getString(R.string.tea_live_pdf_closed), View.FIND_VIEWS_WITH_TEXT);
            ((View) found.get(0).getParent()).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            GridView grid = live.findViewById(R.id.grid_view);
            assertEquals(2, grid.getChildCount());
            for (int i = 0; i < grid.getChildCount(); i++) {
                View item = grid.getChildAt(i);
                String name = ((TextView) item.findViewById(R.id.tv_file_name)).getText().toString();
                ImageView icon = item.findViewById(R.id.imv_file_icon);
                Bitmap shown = ((BitmapDrawable) icon.getDrawable()).getBitmap();
                assertEquals(name, "black.pdf".equals(name) ? Color.BLACK : Color.WHITE,
                        shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
            }
        } finally {
            util.removePDFFiles();
        }
    }

    /** A PDF whose reading breaks off part way is not left in the courseware cache. */
    @Test
    public void pdfThatFailsToReadIsNotCached() throws Exception {
        byte[] whole = Files.readAllBytes(makePdf("broken.pdf", 1).toPath());
        Uri uri = Uri.parse("content://downloads/broken.pdf");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri,
                new InputStream() {
                    private int mRead;

                    @Override
                    public int read() throws IOException {
                        if (mRead == whole.length / 2) {
                            throw new IOException("connection lost");
                        }
                        return whole[mRead++] & 0xff;
                    }
                });
        PDFFileUtil util = PDFFileUtil.getInstance();
        try {
            assertEquals(null, util.saveToPDFCachePath(RuntimeEnvironment.getApplication(), uri));
            for (PDFFile cached : util.getPDFCacheFiles()) {
                assertFalse("broken.pdf".equals(cached.getName()));
            }
        } finally {
            util.removePDFFiles();
        }
    }
}
