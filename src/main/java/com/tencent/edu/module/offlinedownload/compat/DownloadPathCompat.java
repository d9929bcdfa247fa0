package com.tencent.edu.module.offlinedownload.compat;

import android.os.Environment;

import com.tencent.edu.download.storage.StorageUtils;
import com.tencent.edu.framework.EduFramework;

/**
 * Where downloads go when the user never chose a place: the app's video folder on the primary
 * external storage.
 */
public class DownloadPathCompat {

    public static String getDefaultDownloadSavePath() {
        return StorageUtils.getAppDataPath(EduFramework.getApplicationContext(),
                Environment.getExternalStorageDirectory().getPath());
    }
}
