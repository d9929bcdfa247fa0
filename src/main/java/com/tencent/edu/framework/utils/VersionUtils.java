package com.tencent.edu.framework.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.IoUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The package's version and the channel written into assets/channel.ini (line "CHANNEL=<id>").
 */
public class VersionUtils {
    private static final String TAG = "VersionUtils";

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            EduLog.e(TAG, "getVersionCode failed: " + e.getMessage());
            return 0;
        }
    }

    /**
     * The channel id, or null when the file or its CHANNEL line is missing.
     */
    public static String getChannelIdFromIni(Context context) {
        if (context == null) {
            return null;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open("channel.ini")));
            String channel = null;
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split("=");
                if (parts.length >= 2 && "CHANNEL".equals(parts[0])) {
                    channel = parts[1];
                }
            }
            return channel;
        } catch (IOException e) {
            EduLog.e(TAG, "read channel.ini failed: " + e.getMessage());
            return null;
        } finally {
            IoUtils.close(reader);
        }
    }
}
