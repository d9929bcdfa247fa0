package com.tencent.edu.module.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.edu.common.imageloader.ImageLoaderCenter;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.photo.activity.AlbumListActivity;
import com.tencent.edu.module.photo.activity.PhotoListActivity;
import com.tencent.edu.module.photo.activity.PhotoPreviewActivity;
import com.tencent.edu.module.photo.misc.AlbumInfo;
import com.tencent.edutea.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The album list groups the device's pictures by album, a tapped album opens its photo grid,
 * at most three photos can be picked, and send (from the grid or from the preview) hands the picked
 * paths to the page named by "bizType".
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {

    /** The media store of the test device: a few pictures in two albums, newest first. */
    public static class FakeMediaProvider extends ContentProvider {
        static final List<Object[]> ROWS = new ArrayList<>();
        /** While set, a query waits for it, as a slow media store would. */
        static volatile CountDownLatch sHold;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            CountDownLatch hold = sHold;
            if (hold != null) {
                try {
                    hold.await(30, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : ROWS) {
                if (selection != null && !String.valueOf(row[8]).equals(args[0])) {
                    continue;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The page that asked for photos. */
    public static class BizActivity extends Activity {
    }

    private final List<String> mCameraPaths = new ArrayList<>();

    private String picture(String name) throws Exception {
        File file = new File(Robolectric.buildActivity(BizActivity.class).get().getApplicationContext().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file.getAbsolutePath();
    }

    private static void row(long id, String path, String mime, long modified, String bucketId, String bucketName) {
        FakeMediaProvider.ROWS.add(new Object[]{id, path, mime, 3L, modified, modified, 100, 80, bucketId, bucketName});
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Before
    public void setUp() throws Exception {
        // What SplashInitKernels does before any page shows pictures.
        ImageLoaderCenter.initImageLoader(AppRunTime.getApplicationContext());
        FakeMediaProvider.ROWS.clear();
        for (int i = 0; i < 4; i++) {
            mCameraPaths.add(picture("cam" + i + ".jpg"));
            row(10 + i, mCameraPaths.get(i), "image/jpeg", 1000 - i, "11", "Camera");
        }
        row(20, picture("shot.png"), "image/png", 500, "22", "Screenshots");
        row(21, picture("clip.mp4"), "video/mp4", 400, "22", "Screenshots");
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
    }

    @Test
    public void pickPhotosFromAlbumAndSendThemToTheAskingPage() throws Exception {
        Intent ask = new Intent().putExtra("bizType", BizActivity.class.getName());
        AlbumListActivity albums = Robolectric.buildActivity(AlbumListActivity.class, ask).setup().get();
        final ListView albumList = albums.findViewById(R.id.album_list);
        waitFor(() -> albumList.getAdapter() != null && albumList.getAdapter().getCount() == 2);
        AlbumInfo camera = (AlbumInfo) albumList.getAdapter().getItem(0);
        assertEquals("Camera", camera.name);
        assertEquals(4, camera.mMediaFileCount);
        assertEquals(mCameraPaths.get(0), camera.mCoverInfo.path);
        assertEquals(1, ((AlbumInfo) albumList.getAdapter().getItem(1)).mMediaFileCount);

        albumList.performItemClick(null, 0, 0);
        Intent open = shadowOf(albums).getNextStartedActivity();
        assertEquals(PhotoListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("11", open.getStringExtra("ALBUM_ID"));

        PhotoListActivity photos = Robolectric.buildActivity(PhotoListActivity.class, open).setup().get();
        final GridView grid = photos.findViewById(R.id.photo_list_gv);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        // The grid gets room below the 48dp bar.
        View bar = (View) photos.findViewById(R.id.action_bar_center).getParent();
        int[] barAt = new int[2];
        int[] gridAt = new int[2];
        bar.getLocationInWindow(barAt);
        grid.getLocationInWindow(gridAt);
        assertEquals(Math.round(48 * photos.getResources().getDisplayMetrics().density), bar.getHeight());
        assertTrue(grid.getHeight() > 0 && gridAt[1] >= barAt[1] + bar.getHeight());
        Button send = photos.findViewById(R.id.send_btn);
        assertFalse(send.isEnabled());
        for (int i = 0; i < 4; i++) {
            grid.performItemClick(null, i, 0);
        }
        assertEquals("最多只能选择3张图片", ShadowToast.getTextOfLatestToast());
        grid.performItemClick(null, 1, 0);
        assertTrue(send.isEnabled());
        assertEquals(photos.getString(R.string.ok) + "(2)", send.getText().toString());

        photos.findViewById(R.id.preview_btn).performClick();
        Intent preview = shadowOf(photos).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        PhotoPreviewActivity previewPage = Robolectric.buildActivity(PhotoPreviewActivity.class, preview).setup().get();
        assertEquals("1/2", ((TextView) previewPage.findViewById(R.id.photo_preview_title_txt)).getText().toString());

        previewPage.findViewById(R.id.photo_preview_send_btn).performClick();
        Intent result = shadowOf(previewPage).getNextStartedActivity();
        assertEquals(BizActivity.class.getName(), result.getComponent().getClassName());
        ArrayList<String> paths = result.getStringArrayListExtra("PhotoConst.PHOTO_PATHS");
        assertEquals(2, paths.size());
        assertEquals(mCameraPaths.get(0), paths.get(0));
        assertEquals(mCameraPaths.get(2), paths.get(1));
    }

    @Test
    public void leavingTheGridWhileItLoadsClosesTheLoadingDialog() {
        FakeMediaProvider.sHold = new CountDownLatch(1);
        try {
            Intent open = new Intent().putExtra("ALBUM_ID", "11").putExtra("ALBUM_NAME", "Camera")
                    .putExtra("bizType", BizActivity.class.getName());
            ActivityController<PhotoListActivity> page =
                    Robolectric.buildActivity(PhotoListActivity.class, open).setup();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());

            page.pause().stop().destroy();

            assertFalse(loading.isShowing());
        } finally {
            FakeMediaProvider.sHold.countDown();
            FakeMediaProvider.sHold = null;
        }
    }
}
