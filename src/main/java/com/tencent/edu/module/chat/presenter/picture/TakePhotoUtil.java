package com.tencent.edu.module.chat.presenter.picture;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.tencent.edu.common.utils.LogUtils;

import java.io.File;

/**
 * Starts the camera app to take a photo into a new file of the app, and tells where it will be.
 */
public class TakePhotoUtil {
    private static final String TAG = "TakePhotoUtil";
    private static final String AUTHORITY = "com.tencent.edutea.fileprovider";

    /**
     * The path the photo will be written to, or null when no camera app can take it.
     */
    public static String takePhoto(Activity activity, int requestCode) {
        File dir = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir()
                : activity.getCacheDir(), "photo");
        if (!dir.exists() && !dir.mkdirs()) {
            LogUtils.e(TAG, "cannot create " + dir);
            return null;
        }
        File photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(activity, AUTHORITY, photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            LogUtils.e(TAG, "no camera app");
            return null;
        }
        activity.startActivityForResult(intent, requestCode);
        return photo.getAbsolutePath();
    }
}
