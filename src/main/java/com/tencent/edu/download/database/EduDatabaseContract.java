/*
 * Holds the table and column names shared by the download database code, which builds its CREATE
 * and ALTER statements from these constants. Both table classes take the common columns from
 * BaseColumns.
 */
package com.tencent.edu.download.database;

/**
 * 下载数据库表结构约定类
 */

final class EduDatabaseContract {

    /**
     * 数据库中基础列约定类
     */
    interface BaseColumns {
        /**
         * Both tables inherit these names, but only the download_info table creates a UIN column;
         * task_info uses only _ID and STORAGE_ID.
         */
        static final String _ID = "_id";   // 自增id
        static final String UIN = "uin";   // 用户uin
        static final String STORAGE_ID = "sid";   // 存储空间id
    }

    /**
     * 下载记录信息表
     */
    static final class DownloadInfo implements BaseColumns {
        static final String TABLE = "download_info";

        /**
         * Created as a TEXT column, not INTEGER, in download_info.
         */
        static final String TASK_INFO_ID = "task_info_id";  // 下载信息Id
        static final String REQ_ID = "req_id";    // 下载请求id
        static final String DATE = "date";
        static final String EXTRA = "extra";
    }

    /**
     * 下载任务信息表
     */
    static final class TransferTaskInfo implements BaseColumns {
        static final String TABLE = "task_info";

        static final String TASK_TYPE = "type";
        static final String TID = "tid";
        static final String FID = "fid";
        static final String QCLOUD_FID = "qcloud_fid";
        static final String DEFINITION = "definition";
        static final String SOURCE = "source";
        static final String FILE_NAME = "file_name";
        static final String RELATE_PATH = "relate_path";
        static final String MD5 = "md5";
        static final String TOTAL_SIZE = "total_size";
        static final String OFFSET_SIZE = "offset_size";
        static final String STATE = "state";
        /**
         * Each table declares its own DATE and EXTRA names, so the two tables share the column
         * strings "date" and "extra".
         */
        static final String DATE = "date";
        static final String AUTH_INFO = "auth_info";
        static final String EXTRA = "extra";
    }
}
