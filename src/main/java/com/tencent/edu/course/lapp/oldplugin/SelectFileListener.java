/*
 * Receives the activity result of a file-picker request and starts a three-stage pipeline. This
 * listener resolves the picked Uri to a file path on the calling thread. SelectFileTask then reads
 * the file, compressing it first when it is an image, on the sub-thread handler. SelectFileUiTask
 * hands the base64 data to the page on the UI handler. The callback name, failure payload, type
 * pattern and size limit captured here are read by both later stages through their listener
 * reference.
 */
package com.tencent.edu.course.lapp.oldplugin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tencent.edu.common.applife.LifeCycleListener;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.runtime.ILappContext;
import com.tencent.edu.module.webapi.GetFilePathFromInternHelper;

class SelectFileListener extends LifeCycleListener {
    final EduWebApiPlugin plugin;
    final ILappContext  lappContext;
    final String strCallBack;
    /**
     * Payload sent unchanged to the page callback on every failure path: cancel, unresolved path,
     * or a file that could not be encoded within the size limit.
     */
    final IExportedMap faileResult;
    final String type;
    final int maxFileSize;

    SelectFileListener(EduWebApiPlugin plugin, LifeCycleListener.Host host, ILappContext lappContext,
                       String strCallBack, IExportedMap faileResult, String type, int maxFileSize) {
        super(host);
        this.plugin = plugin;
        this.lappContext = lappContext;
        this.strCallBack = strCallBack;
        this.faileResult = faileResult;
        this.type = type;
        this.maxFileSize = maxFileSize;
    }

    @Override
    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(act, requestCode, resultCode, data);
        // only handle the file selector result
        if (requestCode != 875) {
            return;
        }

        // A null Intent is treated as the user cancelling, and the page still receives the failure
        // payload so its callback is answered.
        if (data == null) {
            LogUtils.i("edu_H5RequestDefaultHandler", "[select file] user cancel");
            plugin.callJs(lappContext, strCallBack, faileResult.toString());
            return;

        }
        LogUtils.i("edu_H5RequestDefaultHandler", "[select file] onResult" + data.toString());

        Uri uri = data.getData();
        String selectFile = GetFilePathFromInternHelper.getPath(lappContext.getActivity(), uri);
        if (selectFile == null) {
            LogUtils.assertCondition(false, "edu_H5RequestDefaultHandler", "[select file] getPath failed!");
            plugin.callJs(lappContext, strCallBack, faileResult.toString());
            return;
        }
        // Only the path lookup runs on this thread; compression and base64 encoding, which can be
        // slow for large files, move to the sub-thread handler.
        ThreadMgr.getInstance().getSubThreadHandler().post(new SelectFileTask(this, selectFile));
    }
}
