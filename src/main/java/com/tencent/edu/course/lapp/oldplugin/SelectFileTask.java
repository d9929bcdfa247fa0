/*
 * Runs on a background handler to turn the chosen file into base64 text for the page. Images are
 * recompressed first, and the original path is kept if compression fails or leaves no output file.
 * The MIME type is then derived from the listener's type pattern and the file extension. The
 * encoded content is handed to SelectFileUiTask on the UI handler.
 */
package com.tencent.edu.course.lapp.oldplugin;

import android.text.TextUtils;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.module.photo.compress.CompressInfo;
import com.tencent.edu.module.photo.compress.CompressOperator;
import com.tencent.edutea.R;

import java.io.File;

class SelectFileTask implements Runnable {
    SelectFileTask(SelectFileListener selectFileListener, String filepath) {
        this.listener = selectFileListener;
        this.selectFile = filepath;
    }

    SelectFileListener listener;
    String selectFile;

    @Override
    public void run() {
        String finalPath = this.selectFile;
        String type = listener.type;
        if (type != null && type.contains("image")) {
            CompressInfo cinfo = new CompressInfo(this.selectFile, 0);
            cinfo.picType = 0;
            final boolean sucsses = CompressOperator.start(cinfo);
            if (sucsses) {
                File file = new File(cinfo.destPath);
                if (file.exists()) {
                    finalPath = cinfo.destPath;
                    LogUtils.i("edu_H5RequestDefaultHandler", "[select file] compressed pic" + cinfo.destW + " * " + cinfo.destH);
                } else {
                    LogUtils.e("edu_H5RequestDefaultHandler", "[select file] compressed faile,file not exist" + cinfo.destPath);
                }
            }
        }

        LogUtils.i("edu_H5RequestDefaultHandler", "[select file] encodeing");
        File file = new File(finalPath);
        String ext = FileUtils.getFileNameExtension(finalPath);
        if (TextUtils.isEmpty(ext)) {
            ext = "*";
        }
        String mimeType = type != null ? type.replace("/*", "/" + ext) : null;
        String base64 = FileUtils.getFileBase64Content(file, listener.maxFileSize);
        System.gc();
        // A null result is treated as the file being too big for maxFileSize: a toast is shown and
        // the failure payload is sent, here straight from the background thread rather than
        // through the UI handler.
        if (base64 == null) {
            Tips.showToast(R.string.file_is_too_big);
            listener.plugin.callJs(listener.lappContext, listener.strCallBack, listener.faileResult.toString());
            return;
        }
        ThreadMgr.getInstance().getUIThreadHandler().post(new SelectFileUiTask(this, mimeType, base64, finalPath));
    }
}
