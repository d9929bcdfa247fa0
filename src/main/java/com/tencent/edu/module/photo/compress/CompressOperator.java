package com.tencent.edu.module.photo.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.AppRunTime;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Shrinks a picture for sending: scaled so its long side is no more than the level's limit and
 * written into the app's cache folder.
 */
public class CompressOperator {
    private static final String TAG = "CompressOperator";
    private static final int JPEG_QUALITY = 80;

    /**
     * True when the picture was written; destPath, destW and destH then tell where and how big.
     */
    public static boolean start(CompressInfo info) {
        if (info == null || TextUtils.isEmpty(info.srcPath) || !new File(info.srcPath).exists()) {
            return false;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(info.srcPath, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            LogUtils.e(TAG, "not a picture: " + info.srcPath);
            return false;
        }
        int maxSide = info.picQuality == CompressInfo.QUALITY_HIGH ? 2048 : 1280;
        int longSide = Math.max(bounds.outWidth, bounds.outHeight);
        int sample = 1;
        while (longSide / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeFile(info.srcPath, options);
        } catch (OutOfMemoryError e) {
            LogUtils.e(TAG, "out of memory: " + info.srcPath);
            return false;
        }
        if (bitmap == null) {
            return false;
        }
        int decodedLong = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (decodedLong > maxSide) {
            float scale = (float) maxSide / decodedLong;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        boolean png = info.picType == 1;
        File dir = new File(AppRunTime.getApplicationContext().getCacheDir(), "compress");
        if (!dir.exists() && !dir.mkdirs()) {
            bitmap.recycle();
            return false;
        }
        File dest = new File(dir, "compress_" + System.currentTimeMillis() + (png ? ".png" : ".jpg"));
        OutputStream out = null;
        try {
            out = new FileOutputStream(dest);
            boolean written = bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,
                    JPEG_QUALITY, out);
            if (!written) {
                return false;
            }
            info.destPath = dest.getAbsolutePath();
            info.destW = bitmap.getWidth();
            info.destH = bitmap.getHeight();
            return true;
        } catch (IOException e) {
            LogUtils.e(TAG, "write fail: " + e.getMessage());
            return false;
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
