/*
 * Chooses a course-info fetcher by course type and hands the whole request to it. Type 0 gets
 * DownloadNormalCourseInfoFetcher and type 1 gets DownloadNextDegreeCourseInfoFetcher. A new
 * fetcher is created for each call.
 */
package com.tencent.edu.module.offlinedownload;

import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.utils.IEduListener;

import java.util.List;

public class DownloadCourseInfoFactory {

    // 普通课程
    private static final int TYPE_COURSE_NORMAL = 0;
    // 专业融合课
    private static final int TYPE_COURSE_NEXTDEGREE = 1;




    // 根据课程的类型，获取对应下载课程信息提取类
    private IDownloadCourseInfoFetcher getCourseInfoFetcher(int courseType) {
        // Any type other than 0 or 1 leaves this null.
        IDownloadCourseInfoFetcher downloadCourseInfoFetcher = null;

        if (courseType == TYPE_COURSE_NORMAL) {
            downloadCourseInfoFetcher = new DownloadNormalCourseInfoFetcher();
        } else if (courseType == TYPE_COURSE_NEXTDEGREE) {
            downloadCourseInfoFetcher = new DownloadNextDegreeCourseInfoFetcher();
        }

        return downloadCourseInfoFetcher;
    }


    /** 拉取下载相关的课程信息和任务信息
     * @param courseId              课程ID
     * @param termId                期ID
     * @param source                来源
     * @param bizInfo               拓展信息，json格式
     * @param taskIdList            拉取课表时的过滤列表
     * @param courseType            课程类型
     * @param taskListCallback      完成后的回调
     */
    public void fetchCourseInfo(String courseId, String termId, int source, String bizInfo, List<String> taskIdList, int courseType, IEduListener<List<DownloadTask>> taskListCallback) {
        // For an unknown course type the method returns at once, and taskListCallback is never
        // invoked. A caller waiting on it gets no result.
        IDownloadCourseInfoFetcher downloadCourseInfoFetcher = getCourseInfoFetcher(courseType);
        if (downloadCourseInfoFetcher == null) {
            return;
        }
        downloadCourseInfoFetcher.fetchCourseInfo(courseId, termId, source, bizInfo, taskIdList, courseType, taskListCallback);
    }

}
