package com.tencent.edu.module.offlinedownload.data;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

/**
 * The offline downloads as the old app version stored them: a JSON tree of courses, their terms
 * and the lessons downloaded for each, read back once to move them to the download database.
 */
public class OfflineDownloadCourseInfo {

    public List<CourseData> mCourseList;

    public static class CourseData {
        public CourseInfo mCourseInfo;
        public List<TermData> mTermList;
    }

    public static class CourseInfo {
        public String mCourseId;
        public String mName;
        public String mAgencyName;
        public String mCoverImgUrl;
    }

    public static class TermData {
        public TermInfo mTermInfo;
        public List<LessonInfo> mLessonList;
    }

    public static class TermInfo {
        public String mTermId;
        public String mTermName;
    }

    public static class LessonInfo {

        /**
         * States as the download tasks number them: 0 waiting, 1 downloading, 2 paused, 3 done,
         * 4 failed.
         */
        public interface DownLoadState {
            int WAITING = 0;
            int DOWNLOADING = 1;
            int PAUSE = 2;
            int DONE = 3;
            int FAIL = 4;
        }

        public String mLessonName;
        public int mLessonId;
        public String mVid;
        public String mResolutionType;
        public long mLessonTime;
        /** Sizes in units of 1000*1000 bytes. */
        public int mDownLoadedSize;
        public int mAllSize;
        public int mDownLoadState;
    }

    /**
     * Fills this from the stored JSON; JSON that cannot be read leaves the course list null.
     */
    public void putJsonString(String json) {
        try {
            OfflineDownloadCourseInfo info = new Gson().fromJson(json, OfflineDownloadCourseInfo.class);
            mCourseList = info == null ? null : info.mCourseList;
        } catch (JsonSyntaxException e) {
            mCourseList = null;
        }
    }
}
