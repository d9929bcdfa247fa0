package com.tencent.edu.webview.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    /**
     * Unpacks the zip into outPath (made if missing). An entry that would land outside outPath
     * fails the whole unpack. Returns false on any error.
     */
    public static boolean unZipFolder(String zipFileString, String outPath) {
        ZipInputStream in = null;
        try {
            File outDir = new File(outPath);
            if (!outDir.exists() && !outDir.mkdirs()) {
                return false;
            }
            String base = outDir.getCanonicalPath() + File.separator;
            in = new ZipInputStream(new FileInputStream(zipFileString));
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(outDir, entry.getName());
                if (!target.getCanonicalPath().startsWith(base)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                OutputStream out = new FileOutputStream(target);
                try {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    out.close();
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            MiscUtil.closeQuietly(in);
        }
    }
}
