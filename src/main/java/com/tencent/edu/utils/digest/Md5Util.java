package com.tencent.edu.utils.digest;

import com.tencent.edu.utils.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5Util {
    /**
     * MD5 of the file's bytes as lower-case hex, or null when the file is missing or unreadable.
     */
    public static String getFileMD5(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                md.update(buffer, 0, len);
            }
            return HexUtil.toHexString(md.digest());
        } catch (Exception e) {
            return null;
        } finally {
            IoUtils.close(in);
        }
    }
}
