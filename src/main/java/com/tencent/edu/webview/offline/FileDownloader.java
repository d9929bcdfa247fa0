/*
 * Starts single-connection file downloads through OkDownload and gives callers a listener base
 * class. startDownload splits the target path into folder and file name, adds the account cookie
 * and a fixed Referer header, and queues the task so it runs asynchronously. DownloadCallback
 * fills in the per-connection and per-block listener events with empty bodies, so subclasses only
 * supply the listener methods left open.
 */
package com.tencent.edu.webview.offline;

import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownloadProviderHack;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.tencent.edu.framework.EduFramework;

import java.io.File;
import java.util.List;
import java.util.Map;

public class FileDownloader {

    /**
     * filepath needs a parent directory, because getParentFile supplies the download folder. For
     * example, "/a/tmp/x.zip" is saved into /a/tmp under the name x.zip. The returned task is the
     * queued one.
     */
    public static DownloadTask startDownload(String url, String filepath, DownloadCallback callbacklistener) {
        File file = new File(filepath);
        DownloadTask.Builder builder = new DownloadTask.Builder(url, file.getParentFile())
                .setFilename(file.getName())
                        // the minimal interval millisecond for callback progress
                .setMinIntervalMillisCallbackProcess(500)
                        // do re-download even if the task has already been completed in the past.
                .setPassIfAlreadyCompleted(false)
                .setConnectionCount(1);

        // The cookie is read from the account manager on each call, so each download carries the
        // session current at that moment.
        builder.addHeader("Cookie", EduFramework.getAccountManager().getCookie());
        builder.addHeader("Referer", "http://ke.example");

        // Runs before build() and enqueue so the library has its context when the task is created.
        OkDownloadProviderHack.initContext();
        // 创建任务
        DownloadTask task = builder.build();
        // enqueue returns at once; listener events arrive later from the library.
        task.enqueue(callbacklistener);
        return task;
    }


    /**
     * Empty overrides for the connection, block and fetch events, so a subclass only writes the
     * events it needs plus the ones left abstract.
     */
    public static abstract class DownloadCallback implements DownloadListener {
        @Override
        public void taskStart(DownloadTask task) {
        }

        @Override
        public void connectTrialStart(DownloadTask task, Map<String, List<String>> requestHeaderFields) {

        }

        @Override
        public void connectTrialEnd(DownloadTask task, int responseCode, Map<String, List<String>> responseHeaderFields) {

        }

        @Override
        public void downloadFromBeginning(DownloadTask task, BreakpointInfo info, ResumeFailedCause cause) {

        }

        @Override
        public void downloadFromBreakpoint(DownloadTask task, BreakpointInfo info) {

        }

        @Override
        public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {

        }

        @Override
        public void connectEnd(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields) {

        }

        @Override
        public void fetchStart(DownloadTask task, int blockIndex, long contentLength) {

        }

        @Override
        public void fetchProgress(DownloadTask task, int blockIndex, long increaseBytes) {

        }

        @Override
        public void fetchEnd(DownloadTask task, int blockIndex, long contentLength) {

        }
    }
}
