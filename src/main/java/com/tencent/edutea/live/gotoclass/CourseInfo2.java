/*
 * Package-private holder of course display data, URLs and the teacher uin; integer fields default
 * to 0 and strings to null.
 */
package com.tencent.edutea.live.gotoclass;

public class CourseInfo2 {

    int courseType = 0;
    int listenFlag = 0;
    int listenDuration = 0;
    int showType = 0;
    String title;
    String courseName;
    String organizationName;
    String url;
    String detailUrl;
    String payUrl;
    String agencyUrl;
    String searchUrl;
    long teacherUin = 0;
    int openVideoHandsup = 0;
    int subCourseId = 0;

}
