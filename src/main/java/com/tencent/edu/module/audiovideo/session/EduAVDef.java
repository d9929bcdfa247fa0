/*
 * Holds numeric constants for classroom error codes, PPT sharing states and tab types, plus two
 * checks that classify an error code.
 */
package com.tencent.edu.module.audiovideo.session;

public class EduAVDef
{
    /**
     * The range is inclusive: 101, 114 and 200 give true, while 100 and 201 give false. Every
     * ErrorCode constant falls inside it, including OrgForbid and PlatformForbid.
     */
    public static boolean isCourseErrorCode(int code)
    {
        if ((code >= 101) && (code <= 200)) {
            return true;
        }
        return false;
    }

    /**
     * 114 is CourseCheckError7. It also lies in the course range, so isCourseErrorCode is true for
     * it as well.
     */
    public static boolean isUserTooManyCode(int code)
    {
        if (code == 114) {
            return true;
        }
        return false;
    }

    public static class ErrorCode
    {
        public static final int CourseCheckError = 101;
        public static final int CourseCheckError2 = 102;
        public static final int CourseCheckError3 = 103;
        public static final int CourseCheckError4 = 104;
        public static final int CourseCheckError5 = 105;
        public static final int CourseCheckError6 = 110;
        public static final int CourseCheckError7 = 114;
        public static final int CourseCheckErrorEnd = 200;
        public static final int OrgForbid = 111;
        public static final int PlatformForbid = 112;
    }

    public static class PPTState
    {
        public static final int StopShare = 4;
        public static final int Upload = 1;
        public static final int UploadComplete = 2;
        public static final int UploadError = 3;
    }

    public static class TabType
    {
        public static final int Camera = 4;
        public static final int Invalid = 0;
        public static final int MediaFile = 3;
        public static final int PPT = 1;
        public static final int ScreenShare = 2;
    }
}
