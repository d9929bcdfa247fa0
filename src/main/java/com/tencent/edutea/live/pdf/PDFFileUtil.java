/*
 * Manages the app's PDF cache directory and a separate PNG thumbnail directory. It copies content
 * URIs into the cache, renders the first page of a cached PDF as a thumbnail, lists cached files
 * as PDFFile objects, and deletes them. A lazily created singleton makes both directories in its
 * constructor and stores them in static fields, so getInstance must run before any path is used.
 * Thumbnail names combine the hash of the PDF's absolute path with its modification time, so
 * getThumbnail reuses an image until the file changes.
 */
package com.tencent.edutea.live.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.utils.EduLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;

public class PDFFileUtil {
    /**
     * Set by the constructor; every cache lookup and copy goes through this directory.
     */
    private static File PDFCacheFileDir;

    private static final String TAG = "PDFFileUtil";

    private static File PDFThumbnailDir;
    private static PDFFileUtil sPDFFileUtil;

    private PDFFileUtil() {
        PDFCacheFileDir = new File(FileUtils.getAppSDCardTempPath() + "/pdf");
        PDFThumbnailDir = new File(FileUtils.getAppSDCardTempPath() + "/humbnail");
        if (!PDFCacheFileDir.exists()) {
            PDFCacheFileDir.mkdirs();
        }
        if (!PDFThumbnailDir.exists()) {
            PDFThumbnailDir.mkdirs();
        }
    }

    /**
     * Closes quietly and logs instead of throwing, so cleanup in finally blocks cannot replace the
     * method's result with an exception.
     */
    private void close(Closeable io) {
        if (io == null) {
            return;
        }
        try {
            io.close();
        } catch (IOException e) {
            EduLog.e(TAG, "close error:", e);
        }
    }

    /**
     * Streams the content behind the URI into dstFile and overwrites it. Returns true only when
     * the whole copy was flushed.
     */
    private boolean copyFile(Context context, Uri uri, File dstFile) {
        boolean result = false;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
            if (inputStream == null) {
                return false;
            }

            fileOutputStream = new FileOutputStream(dstFile);

            result = copyStream(inputStream, fileOutputStream);

        } catch (Exception e) {
            EduLog.e(TAG, "copyStream error:", e);
        } finally {
            close(inputStream);
            close(fileOutputStream);
            // fileOutputStream is non-null only if the destination was opened, so only a file this
            // call created or truncated is deleted, and the cache keeps no partial PDF.
            if (!result && fileOutputStream != null) {
                dstFile.delete();
            }
        }
        return result;
    }

    /**
     * Copies in 2048-byte chunks through buffered wrappers. Closing the wrappers also closes the
     * underlying streams passed in.
     */
    private boolean copyStream(InputStream in, OutputStream out) {
        byte[] data = new byte[2048];
        int read;

        BufferedInputStream bis = new BufferedInputStream(in, 2048);
        BufferedOutputStream bos = new BufferedOutputStream(out, 2048);

        try {
            while ((read = bis.read(data, 0, 2048)) != -1) {
                bos.write(data, 0, read);
            }
            bos.flush();
            return true;
        } catch (IOException e) {
            EduLog.e(TAG, "copyStream error:", e);
            return false;
        } finally {
            close(bos);
            close(bis);
        }
    }

    /**
     * Uses the last path segment of the URI as the cache file name; for example, a path ending in
     * /docs/lesson.pdf gives lesson.pdf. A null URI, a null path or a path without a slash gives
     * an empty name, which saveToPDFCachePath treats as failure.
     */
    private String getFileName(Uri uri) {
        if (uri == null) {
            return "";
        }

        String path = uri.getPath();
        if (path == null) {
            return "";
        }

        int lastIndex = path.lastIndexOf('/');
        if (lastIndex != -1) {
            return path.substring(lastIndex + 1);
        }
        return "";
    }

    public static PDFFileUtil getInstance() {
        if (sPDFFileUtil == null) {
            sPDFFileUtil = new PDFFileUtil();
        }
        return sPDFFileUtil;
    }

    private File getPDFCacheFileDir() {
        return PDFCacheFileDir;
    }

    private File saveBitmap2Png(File pdfFile, Bitmap bitmap) {
        FileOutputStream fileOutputStream = null;
        // The name formula must match the one in getThumbnail, or cached thumbnails are never
        // found.
        File saveFile = new File(PDFThumbnailDir + File.separator + pdfFile.getAbsolutePath().hashCode() + "_" + pdfFile.lastModified() + ".png");
        try {
            // Removes an old image so a fresh file is written; the File is returned even if
            // writing failed.
            if (saveFile.exists()) {
                saveFile.delete();
            }
            saveFile.createNewFile();
            fileOutputStream = new FileOutputStream(saveFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
        } catch (FileNotFoundException e) {
            EduLog.e(TAG, "saveBitmap2Png error:", e);
        } catch (IOException e) {
            EduLog.e(TAG, "saveBitmap2Png error:", e);
        } finally {
            close(fileOutputStream);
        }
        return saveFile;
    }

    /**
     * Hashes the file in 8 KB blocks and returns the digest as lowercase hex through BigInteger,
     * so leading zero digits are dropped (a digest starting with byte 0x0a gives a string starting
     * with a). Returns null for non-files and read errors.
     */
    public String getFileMD5(File file) {
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[8192];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return new BigInteger(1, digest.digest()).toString(16);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wraps every entry of the cache directory in a PDFFile in listing order; an empty or
     * unlistable directory gives an empty list rather than null.
     */
    public ArrayList<PDFFile> getPDFCacheFiles() {
        File[] files = getInstance().getPDFCacheFileDir().listFiles();
        ArrayList<PDFFile> PDFFiles = new ArrayList<PDFFile>();
        if (files == null || files.length == 0) {
            return PDFFiles;
        }

        for (int i = 0; i < files.length; i++) {
            PDFFiles.add(new PDFFile(files[i]));
        }
        return PDFFiles;
    }

    /**
     * Returns the existing PNG for this path and modification time, otherwise renders one now,
     * which can return null.
     */
    public File getThumbnail(File pdfFile) {
        File saveFile = new File(PDFThumbnailDir + File.separator + pdfFile.getAbsolutePath().hashCode() + "_" + pdfFile.lastModified() + ".png");
        if (saveFile.exists()) {
            return saveFile;
        } else {
            return savePDFThumbnail(pdfFile);
        }
    }

    /**
     * Files count as the same only when their absolute paths are equal and their MD5 digests also
     * agree.
     */
    public boolean isSameFile(File f1, File f2) {
        if (f1 == null || f2 == null) {
            return false;
        }
        if (f1.getAbsolutePath() == null || f2.getAbsoluteFile() == null) {
            return false;
        }
        if (f1.getAbsolutePath().equals(f2.getAbsolutePath())) {
            String md5_1 = getFileMD5(f1);
            String md5_2 = getFileMD5(f2);
            if (md5_1.equals(md5_2)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Deletes each cached entry that isSameFile matches against currentFile; a null slot in the
     * listing ends the scan.
     */
    public void removePDFFile(File currentFile) {
        if (currentFile == null) {
            return;
        }
        File[] files = getInstance().getPDFCacheFileDir().listFiles();
        if (files == null) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            if (files[i] == null) {
                return;
            }
            if (isSameFile(files[i], currentFile)) {
                files[i].delete();
            }
        }
    }

    /**
     * Deletes every entry in the cache directory; thumbnails in the other directory stay.
     */
    public void removePDFFiles() {
        File[] files = getInstance().getPDFCacheFileDir().listFiles();
        if (files == null) {
            return;
        }

        for (int i = 0; i < files.length; i++) {
            if (files[i] == null) {
                continue;
            }
            files[i].delete();
        }
    }

    /**
     * Renders page 0 into an RGB_565 bitmap at its size in points, without scaling, and writes it
     * as PNG through saveBitmap2Png. Returns null for a missing file or when opening or rendering
     * throws IOException. The document and the descriptor are closed in the finally block.
     */
    public File savePDFThumbnail(File pdfFile) {
        if (pdfFile == null || !pdfFile.exists()) {
            return null;
        }

        ParcelFileDescriptor fd = null;
        File saveFile = null;
        try {
            fd = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        PdfiumCore pdfiumCore = new PdfiumCore(AppRunTime.getApplicationContext());
        PdfDocument pdfDocument = null;
        try {
            pdfDocument = pdfiumCore.newDocument(fd);
            pdfiumCore.openPage(pdfDocument, 0);

            // The sizes are page points, so an A4 page yields a 595 by 842 pixel thumbnail.
            int width = pdfiumCore.getPageWidthPoint(pdfDocument, 0);
            int height = pdfiumCore.getPageHeightPoint(pdfDocument, 0);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

            pdfiumCore.renderPageBitmap(pdfDocument, bitmap, 0, 0, 0, width, height);

            saveFile = saveBitmap2Png(pdfFile, bitmap);

        } catch (IOException e) {
            EduLog.e(TAG, "savePDFThumbnail error:", e);
        } finally {
            if (pdfDocument != null) {
                pdfiumCore.closeDocument(pdfDocument);
            }
            close(fd);
        }
        return saveFile;
    }

    /**
     * Copies the URI's content into the cache under its last path segment, replacing any file with
     * the same name, then renders the thumbnail ahead of time so the grid can show it. Returns the
     * absolute cache path, or null when no name can be derived or the copy fails.
     */
    public String saveToPDFCachePath(Context context, Uri uri) {
        String fileShortName = getFileName(uri);
        if (TextUtils.isEmpty(fileShortName)) {
            return null;
        }

        File newFile = new File(PDFCacheFileDir + File.separator + fileShortName);
        if (copyFile(context, uri, newFile)) {
            savePDFThumbnail(newFile);
            return newFile.getAbsolutePath();
        }
        return null;
    }
}
