/*
 * Runs on the UI thread as the last stage of file selection, building a JSON success result and
 * passing it to the page callback.
 */
package com.tencent.edu.course.lapp.oldplugin;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.lapp.core.impl.JSONExportedMap;

class SelectFileUiTask implements Runnable {
    SelectFileUiTask(SelectFileTask selectFileTask, String mimeType, String base64, String filepath) {
        this.outer = selectFileTask;
        this.mimeType = mimeType;
        this.base64 = base64;
        this.finalPath = filepath;
    }

    SelectFileTask outer;
    String mimeType;
    String base64;
    String finalPath;

    @Override
    public void run() {
        JSONExportedMap result = new JSONExportedMap();
        // Builds a data URI of the form data:image/png;base64,<content>, so the page can use it
        // directly without another request.
        result.put("content", "data:" + mimeType + ";base64," + base64);
        // This is the path actually encoded, which is the compressed copy when compression
        // replaced the original, whereas the log below prints the original selectFile.
        result.put("name", finalPath);
        result.put("errorcode", 0);
        SelectFileListener listener = outer.listener;
        listener.plugin.callJs(listener.lappContext, listener.strCallBack, result.toString());
        LogUtils.i("edu_H5RequestDefaultHandler", "[select file ok] " + mimeType + " fileName:" + outer.selectFile
                + " base64size:" + base64.length() + " callback:" + outer.listener.strCallBack
                + " maxSize:" + outer.listener.maxFileSize);
    }
}
