package com.tencent.edu.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File and asset helpers. Text is read as UTF-8.
 */
public class FileUtil {
    private static final String TAG = "FileUtil";

    public static byte[] inputStream2Byte(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = is.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    /**
     * The asset's bytes, or null when it can't be read.
     */
    public static byte[] loadAssetFile(Context context, String assetPath) {
        InputStream is = null;
        try {
            is = context.getAssets().open(assetPath);
            return inputStream2Byte(is);
        } catch (IOException e) {
            EduLog.e(TAG, "loadAssetFile failed: " + assetPath + " " + e.getMessage());
            return null;
        } finally {
            IoUtils.close(is);
        }
    }

    /**
     * The asset as text, or "" when it can't be read (callers parse it as JSON and catch only
     * JSONException).
     */
    public static String getAssetFileContent(Context context, String assetPath) {
        byte[] data = loadAssetFile(context, assetPath);
        return data == null ? "" : new String(data, java.nio.charset.StandardCharsets.UTF_8);
    }

    /**
     * The file as text, or null when it can't be read.
     */
    public static String getFileContent(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            return new String(inputStream2Byte(is), java.nio.charset.StandardCharsets.UTF_8);
        } catch (IOException e) {
            EduLog.e(TAG, "getFileContent failed: " + file + " " + e.getMessage());
            return null;
        } finally {
            IoUtils.close(is);
        }
    }

    /**
     * Length of the file, 0 when it does not exist.
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        return file.length();
    }

    /**
     * Whether a file can be created under path (it is made if missing); the probe is removed.
     */
    public static boolean isPathWritable(String path) {
        if (path == null) {
            return false;
        }
        try {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File probe = new File(dir, ".edu_write_probe" + System.nanoTime());
            boolean ok = probe.createNewFile();
            probe.delete();
            return ok;
        } catch (Exception e) {
            EduLog.e(TAG, "path can not write:" + path + " error:" + e.getMessage());
            return false;
        }
    }

    /**
     * Copies src to dest, making dest's folder and replacing dest.
     */
    public static void copyFile(String srcPath, String destPath) throws IOException {
        File dest = new File(destPath);
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(srcPath);
            out = new FileOutputStream(dest);
            copy(in, out);
        } finally {
            IoUtils.close(in);
            IoUtils.close(out);
        }
    }

    /**
     * Copies asset assetDir/fileName to destDir/fileName; false when the asset is missing or the
     * copy fails.
     */
    public static boolean copyAssets(Context context, String assetDir, String fileName, String destDir) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(assetDir + "/" + fileName);
            File dir = new File(destDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            out = new FileOutputStream(new File(dir, fileName));
            copy(in, out);
            return true;
        } catch (IOException e) {
            EduLog.e(TAG, "copyAssets failed: " + fileName + " " + e.getMessage());
            return false;
        } finally {
            IoUtils.close(in);
            IoUtils.close(out);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        out.flush();
    }
}
