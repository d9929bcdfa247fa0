/*
 * Reads cached course data for one course and term from the local database. queryNextCourseInfo
 * builds the cache key from the two ids. queryFromDb then reads the first "cache_data" row with
 * that key, decodes its "data3" blob as a GetCodingNodeTreeResponse protobuf, and hands it to
 * CourseDataParse to produce a NextDegreeCourseInfo. A missing row, an empty blob, a bad protobuf
 * or any exception all yield null, so callers must handle a null result.
 */
package com.tencent.edu.module.offlinedownload;

import android.database.Cursor;

import com.google.code.http4j.utils.IOUtils;
import com.tencent.edu.common.misc.APPStartPerformanceTracker;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.datamgr.database.CourseDatabaseManager;
import com.tencent.edu.module.localdata.data.EduLocalDataMgr;
import com.tencent.edu.module.nextdegree.bean.NextDegreeCourseInfo;
import com.tencent.edu.module.nextdegree.model.CourseDataParse;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbcodingcollege.PbCodingCollege;

public class NextCourseInfoMgr {
    private static final String TAG = "NextCourseInfoMgr";

    /**
     * Returns null instead of a partly filled message when the bytes are not a valid protobuf, and
     * queryFromDb treats that as a cache miss.
     */
    private static PbCodingCollege.GetCodingNodeTreeResponse coverDataToCodingNodeTreeRsp(byte[] data) {
        PbCodingCollege.GetCodingNodeTreeResponse rsp = new PbCodingCollege.GetCodingNodeTreeResponse();
        try {
            rsp.mergeFrom(data);
        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
            return null;
        }

        return rsp;

    }

    private static NextDegreeCourseInfo queryFromDb(String key) {
        // 从返回的数据库游标中提取数据
        Cursor mCursor = null;
        try {

            mCursor = CourseDatabaseManager.getDatabaseHandler().query("cache_data", null, "key=?", new String[]{key}, null, null, null);
            if (mCursor == null) {
                return null;
            }

            // Only the first matching row is read, even if several rows share the key.
            if (mCursor.moveToFirst()) {

                byte[] blobData =  mCursor.getBlob(mCursor.getColumnIndex("data3"));
                if(blobData == null || blobData.length == 0) {
                    return null;
                }

                PbCodingCollege.GetCodingNodeTreeResponse rsp = coverDataToCodingNodeTreeRsp(blobData);
                if(rsp == null) {
                    return null;
                }

                CourseDataParse parse = new CourseDataParse();
                NextDegreeCourseInfo info = parse.parse(rsp);

                return info;

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including the early returns inside the try
            // block.
            IOUtils.close(mCursor);
        }

        return null;

    }

    public static NextDegreeCourseInfo queryNextCourseInfo(String courseId, String termId) {
        // The start/track pair times both the key building and the database read, which run on the
        // calling thread, and records the result under "queryNextCourseInfo".
        APPStartPerformanceTracker.start();
        String key = EduLocalDataMgr.getInstance().generateKey(courseId, termId);
        LogUtils.i(TAG, "queryFromDBCache:" + key);
        NextDegreeCourseInfo info = queryFromDb(key);
        APPStartPerformanceTracker.track("queryNextCourseInfo");
        return info;
    }

}
