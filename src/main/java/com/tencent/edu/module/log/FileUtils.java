/*
 * Helpers for the log module. They choose a log directory (external app storage when it is
 * mounted, writable and has space, otherwise a private app directory), build timestamped names,
 * and append whole file contents under a name header into a report buffer. They also load a JSON
 * path configuration from assets into a static LogPathModel. getLogPathModule returns that shared
 * model, which holds defaults until readFromJsonFile succeeds.
 */
package com.tencent.edu.module.log;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.google.gson.Gson;
import com.tencent.edu.utils.IoUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {
    private static final String TAG = "FileUtils";

    private static final String LOG_PATH_NAME = "log_path.json";

    /**
     * Starts as a default instance and is replaced by the parsed model after a successful read.
     */
    private static LogPathModel logPathModel = new LogPathModel();

    /**
     * Get the specified format string according to time
     *
     * @param pattern：yyyyMMdd_HHmmss
     * @return: log_yyyyMMdd_HHmmss
     */
    public static String dateToString(String pattern) {
        // Uses the device's default locale, and every result begins with the "log_" prefix.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());

        return "log_" + sdf.format(new Date());
    }

    /**
     * Determine if external storage is mounted, writable and has enough free space
     *
     * @return: TRUE available，FALSE not available
     */
    public static boolean isExternalStorageAvailable(Context context) {
        // External storage needs both the "mounted" state and the write permission; missing either
        // falls back to internal storage in getLogDirectory.
        boolean isExternalStorageAvailable = "mounted".equals(Environment.getExternalStorageState()) && checkPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (isExternalStorageAvailable) {
            long surplusSpace;
            try {
                StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
                // Casting to long before multiplying avoids int overflow: 4096-byte blocks times
                // 1,000,000 free blocks is 4,096,000,000, which is larger than Integer.MAX_VALUE.
                surplusSpace = (long) sf.getBlockSize() * sf.getAvailableBlocks();
            } catch (IllegalArgumentException err) {
                Log.e(TAG, "calculate memory fail:" + err);
                return false;
            }

            // Less than 8k free space is treated as no space.
            return surplusSpace >= 8 * 1024;
        } else {
            Log.e(TAG, "No permisson!");
            return false;
        }
    }

    /**
     * Get log directory
     *
     * @param context
     * @return Log storage directory
     */
    public static String getLogDirectory(Context context) {
        String path;
        if (isExternalStorageAvailable(context)) {
            // Gives <external storage>/Android/data/<package>/.log. The fallback uses
            // Context.getDir, which names the private directory app_log.
            File cacheFile = new File(new File(new File(Environment.getExternalStorageDirectory(), "Android"),
                    "data"), context.getPackageName());
            path = new File(cacheFile, ".log").getAbsolutePath();
        } else {
            path = context.getDir("log", Context.MODE_PRIVATE).getAbsolutePath();
        }
        return path;
    }

    /**
     * Convert streams to strings
     *
     * @param inputStream
     * @param strBuffer
     */
    public static void getStringStream(InputStream inputStream, StringBuilder strBuffer, String fileName) {
        // The stream is read fully in 1 KB chunks before anything is appended, so a read failure
        // leaves strBuffer unchanged. The content is decoded as UTF-8 under a header holding
        // fileName.
        try {
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte[] data = new byte[1024];
            int count;
            while ((count = inputStream.read(data)) != -1) {
                outStream.write(data, 0, count);
            }
            outStream.close();
            inputStream.close();
            data = outStream.toByteArray();
            // Add some separation characters
            strBuffer.append("\r\n");
            strBuffer.append("\r\n");
            strBuffer.append("************************************************************************************");
            strBuffer.append("\r\n");
            strBuffer.append("文件名称：" + fileName);
            strBuffer.append("\r\n");
            strBuffer.append("************************************************************************************");
            strBuffer.append("\r\n");
            strBuffer.append("\r\n");
            strBuffer.append(new String(data, "utf-8"));
        } catch (IOException err) {
            Log.e(TAG, "Transform stream to string fail:" + err);
        }
    }

    /**
     * Read the log path configuration file from assets
     */
    public static void readFromJsonFile(Context context) {
        String line;

        InputStream inputStream = null;
        try {
            StringBuilder sb = new StringBuilder();
            inputStream = context.getResources().getAssets().open(LOG_PATH_NAME);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            // Lines are joined without separators, which keeps the JSON valid because line breaks
            // between tokens are only whitespace.
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            bufferedReader.close();
            inputStream.close();

            Gson gson = new Gson();
            logPathModel = gson.fromJson(sb.toString(), LogPathModel.class);
        } catch (IOException e) {
            Log.e(TAG, "readJsonFile Error:" + e);
            IoUtils.close(inputStream);

            if (logPathModel == null) {
                logPathModel = new LogPathModel();
            }
        }
    }

    /**
     * Check permissions
     *
     * @return TRUE has the permission,FALSE does not have the permission
     */
    public static boolean checkPermission(Context context, String permissionName) {
        // Check permission
        return context.checkCallingOrSelfPermission(permissionName) == PackageManager.PERMISSION_GRANTED;
    }

    public static LogPathModel getLogPathModule() {
        return logPathModel;
    }
}
