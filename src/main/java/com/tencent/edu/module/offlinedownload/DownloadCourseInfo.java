/*
 * Holds the data shown on an offline-download course cover: ids, names, cover URL, course type and
 * expiry time. CourseInfoMgr fills the course name, agency, cover and term name from cached course
 * data. toString lists every field for logging.
 */
package com.tencent.edu.module.offlinedownload;

/**
 * 课程下载封面使用的数据结构
 */
public class DownloadCourseInfo {
    public String courseId;      ///< 课程ID
    public String termId;        ///< 期ID
    public String courseName;    ///< 课程名称
    public String termName;      ///< 期名称
    public String agencyName;    ///< 机构名
    public String coverPicUrl;   ///< 课程大图地址
    public int courseType;       ///< 课程类型，0：普通的融合课，1：专业融合课
    public long expiredTime;     ///< 过期时间

    @Override
    public String toString() {
        return "DownloadCourseInfo{"
                + "courseId='" + courseId + '\''
                + ", termId='" + termId + '\''
                + ", courseName='" + courseName + '\''
                + ", termName='" + termName + '\''
                + ", agencyName='" + agencyName + '\''
                + ", coverPicUrl='" + coverPicUrl + '\''
                + ", courseType=" + courseType
                + ", expiredTime=" + expiredTime
                + '}';
    }
}
