package com.tencent.edu.webview.util;

import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.tencent.edu.utils.digest.DigestSignUtil;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class MiscUtil {

    /**
     * Lets the page's web view keep cookies of other sites (login pages set them on qq.com).
     */
    public static void setAccetpThirdpartyCookie(View view) {
        if (view instanceof WebView) {
            CookieManager.getInstance().setAcceptThirdPartyCookies((WebView) view, true);
        }
    }

    /**
     * The text as a quoted JS string literal.
     */
    public static String toJsString(String value) {
        return JSONObject.quote(value);
    }

    public static byte[] inputStream2Byte(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    public static String inputStream2String(InputStream in) throws IOException {
        return new String(inputStream2Byte(in), "UTF-8");
    }

    /**
     * The stream's text, or null when it can't be read.
     */
    public static String readFile(InputStream in) {
        try {
            return inputStream2String(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getFileSHA1(String path) {
        return DigestSignUtil.getFileSHA1(path);
    }

    public static boolean verify(String publicKey, byte[] data, byte[] sign) {
        return DigestSignUtil.verify(publicKey, data, sign);
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /**
     * Deletes the folder with everything in it.
     */
    public static boolean deleteDirectory(String path) {
        return deleteRecursively(new File(path));
    }

    private static boolean deleteRecursively(File file) {
        if (!file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
