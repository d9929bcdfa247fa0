package com.tencent.edu.common.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.IoUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Bitmap helpers. The methods that take a Bitmap return null when it is null or recycled, and the
 * decoders return null when decoding fails.
 */
public class ImageUtils {
    private static final String TAG = "ImageUtils";

    /***
     * calculate the inSampleSize for a bitmap.
     *
     * @param width  bitmap width
     * @param height bitmap height
     * @return the sample size, 1 when no downsampling is needed
     */
    public static int calcInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        // Example: a 4000x3000 image requested at 1000x1000 gives heightRatio 3 and widthRatio 4,
        // so the result is 3. BitmapFactory may lower a non-power-of-two sample size to a power of
        // two.
        int inSampleSize = 1;

        // A zero or negative request means no downsampling, which also avoids dividing by zero. An
        // image already within the request keeps 1.
        if ((reqWidth > 0) && (reqHeight > 0) && (width > reqWidth || height > reqHeight)) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // The smaller ratio keeps both sides near or above the request. Because of rounding
            // they can still fall below it: 1600/1000 rounds to 2, giving 800.
            inSampleSize = Math.min(heightRatio, widthRatio);
        }
        return inSampleSize;
    }

    /**
     * 剪切bitmap
     *
     * @return 剪切后的bitmap，src为空或已回收时返回null
     */
    public static Bitmap cropBitmap(Bitmap src) {
        // Example: 600x900 gives k=300, so the crop starts at x=200, y=0 and is 300x250. Since w/3
        // + min(w,h)/2 < w, the region always fits inside src.
        if (src == null || src.isRecycled()) {
            return null;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        int k = (w < h) ? w : h;
        k = k / 2;
        return Bitmap
                .createBitmap(src, w / 3, 0, k, (int) ((double) k / 1.2d), null, false);
    }

    /***
     * decode base64 string data, save to local file.
     * @param base64Data base64 string
     * @param path file save path
     * @return  true if the file was written
     */
    public static boolean decodeAndSaveBase64(String base64Data, String path) {
        // Any failure, including invalid base64, is logged and returns false. An existing file is
        // overwritten, and the parent directory must already exist.
        FileOutputStream fileOut = null;
        try {
            byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
            fileOut = new FileOutputStream(new File(path));
            fileOut.write(bytes);
            fileOut.close();
            fileOut = null;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, e.getMessage());
        } finally {
            IoUtils.close(fileOut);
        }
        return false;
    }

    /***
     * decode a bitmap object from a base 64 string.
     *
     * @param base64Data base64 encoded data
     * @return bitmap object
     */
    public static Bitmap decodeBase64(String base64Data) {
        // Base64.decode throws IllegalArgumentException on malformed input, and it is not caught
        // here. decodeByteArray returns null when the bytes are not an image.
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /***
     * decode a sampled bitmap from local file.
     *
     * @param fileName
     * @param reqWidth
     * @param reqHeight
     * @return the decoded bitmap, or null on failure
     */

    public static Bitmap decodeSampledBitmapFromFile(String fileName, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        BitmapFactory.Options options = ImageUtils.getResourceOptions(fileName);

        // Uses the outWidth/outHeight filled by the bounds-only decode. When that decode failed
        // they are -1, so the sample size stays 1.
        options.inSampleSize = ImageUtils.calcInSampleSize(options, reqWidth,
                reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // inJustDecodeBounds must be false before this point, or decodeFile returns no pixels.
        try {
            return BitmapFactory.decodeFile(fileName, options);
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
        } catch (IllegalArgumentException e1) {
            e1.printStackTrace();
        }
        return null;
    }

    /***
     * decode a sampled bitmap from a resource id.
     *
     * @param res       application resource
     * @param resId
     * @param reqWidth
     * @param reqHeight
     * @return the decoded bitmap, or null on failure
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth,
                                                         int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        BitmapFactory.Options options = ImageUtils.getResourceOptions(res, resId);
        // Calculate inSampleSize
        options.inSampleSize = ImageUtils.calcInSampleSize(options, reqWidth, reqHeight);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        try {
            return BitmapFactory.decodeResource(res, resId, options);
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
        } catch (IllegalArgumentException e2) {
            e2.printStackTrace();
        }
        return null;
    }

    /**
     * 只解码资源的尺寸信息
     *
     * @return 包含尺寸信息的Options
     */
    public static BitmapFactory.Options getResourceOptions(Resources res, int resId) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the decode allocates no pixels and only fills the out*
        // fields.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        return options;
    }

    /***
     * @param src
     * @param degree
     * @return the rotated bitmap, or null if src is null or recycled
     */
    public static Bitmap rotateBitmap(Bitmap src, float degree) {
        if (src == null || src.isRecycled()) {
            return null;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        Matrix matrix = new Matrix();
        // 图片旋转degree度
        matrix.setRotate(degree);
        // The output takes the rotated bounding box, so a 90 degree turn of 200x100 yields
        // 100x200. The result may be src itself, so recycle src only when they differ.
        Bitmap result = Bitmap.createBitmap(src, 0, 0, w, h, matrix, false);
        if (!result.equals(src)) {
        }
        return result;
    }

    /**
     * 保存bitmap为jpg图片
     *
     * @return 是否保存成功
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        // Returns false without touching the disk for an empty path or a null or recycled bitmap.
        if (TextUtils.isEmpty(path) || bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        FileOutputStream fos = null;

        try {
            File file = new File(path);
            // Missing parent directories are created first. A bare file name has no parent, so the
            // call throws and the method returns false.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }

            fos = new FileOutputStream(path);
            // JPEG at quality 80. JPEG has no alpha channel, so transparency is lost.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.close();
            // fos is cleared after the explicit close so the finally block does not close it
            // again. On an exception, finally closes it.
            fos = null;
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            EduLog.e(TAG, "saveBitmap failed:" + e.getMessage());
            return false;
        } finally {
            IoUtils.close(fos);
        }
    }

    //缩放图片
    public static Bitmap scaleBitmap(Bitmap src, int w, int h) {
        if (src == null || src.isRecycled()) {
            return null;
        }
        // Example: 400x200 scaled to w=200, h=50 gives sx 0.5 and sy 0.25.
        int height = src.getHeight();
        int width = src.getWidth();
        Matrix matrix = new Matrix();
        float sx = ((float) w / width);
        float sy = ((float) h / height);
        matrix.postScale(sx, sy); // 长和宽放大缩小的比例
        Bitmap result = Bitmap.createBitmap(src, 0, 0, width, height, matrix, false);
        if (!src.equals(result)) {
        }
        return result;
    }

    //缩放图片
    public static Bitmap scaleBitmap(Bitmap src, float scale) {
        if (src == null || src.isRecycled()) {
            return null;
        }
        int width = src.getWidth();
        int height = src.getHeight();
        Matrix matrix = new Matrix();
        // Applies the same factor on both axes, so the aspect ratio is kept.
        matrix.preScale(scale, scale);

        // 缩放原图
        Bitmap result = Bitmap.createBitmap(src, 0, 0, width, height, matrix, false);
        if (!result.equals(src)) {
        }
        return result;
    }

    //斜切图片
    public static Bitmap skewBitmap(Bitmap src) {
        if (src == null || src.isRecycled()) {
            return null;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        Matrix matrix = new Matrix();
        // The output grows to the skewed bounding box. A 100x100 source maps x to x-0.6y and y to
        // y-0.3x, so the result is 160x130.
        matrix.postSkew(-0.6f, -0.3f); // 倾斜
        Bitmap result = Bitmap.createBitmap(src, 0, 0, w, h, matrix, false);
        if (!result.equals(src)) {
        }
        return result;
    }

    /***
     * Decode only the bounds of an image file.
     *
     * @param pathName
     * @return options holding the image dimensions
     */
    public static BitmapFactory.Options getResourceOptions(String pathName) {
        // If the file cannot be read, outWidth and outHeight are -1.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        return options;
    }

    /**
     * options must come from a bounds-only decode, so that outWidth and outHeight hold the image
     * size.
     */
    public static int calcInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        return calcInSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
    }

}
