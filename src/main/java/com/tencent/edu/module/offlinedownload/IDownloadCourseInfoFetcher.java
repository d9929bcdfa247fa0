/*
 * A single-method contract for fetching a course term's download information, with the results
 * passed to an IEduListener as a list of DownloadTask.
 */
package com.tencent.edu.module.offlinedownload;

import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.utils.IEduListener;

import java.util.List;

interface IDownloadCourseInfoFetcher {

    /**
     * 拉取课程信息，结果以 DownloadTask 链表回调给 listener
     */
    void fetchCourseInfo(String courseId, String termId, int count, String taskId, List<String> videoIds, int attributeId, IEduListener<List<DownloadTask>> listener);
}
