/*
 * Turns a File into a content Uri through the app's FileProvider, whose authority is the package
 * name plus ".fileprovider". If that throws, the module name, message and absolute path are sent
 * as a custom report and null is returned.
 */
package com.tencent.edu.common.storage;

import android.net.Uri;

import androidx.core.content.FileProvider;

import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.report.Report;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 类FileProviderHelper 是一个帮助类，通过FileProvider的getUriForFile生成文件的uri，
 * 失败时上报错误并返回null
 */

public class FileProviderHelper {

    public static Uri getUriForFile(String module, File file){
        Uri uri = null;
        try {
            uri = FileProvider.getUriForFile(
                    AppRunTime.getApplicationContext(),
                    AppRunTime.getApplicationContext().getPackageName() + ".fileprovider",file);
        } catch (Exception e) {
           // Callers must handle a null Uri, because the failure is reported here and not
           // rethrown.
           reportException(module,e.getMessage(),file.getAbsolutePath());
        }
        return uri;
    }

    private static  void reportException(String module, String err_msg, String path) {
        Map<String,String> map=new HashMap<>();
        map.put("module",module);
        map.put("error_msg",err_msg);
        map.put("file_path",path);
        // Each failure goes out under the single event name GetUri_error, with the three fields as
        // its data.
        Report.reportCustomData("GetUri_error",true,-1L,map,false);
    }
}
