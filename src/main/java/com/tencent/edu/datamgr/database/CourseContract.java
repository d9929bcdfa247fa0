/*
 * Names the SQLite tables and columns as string constants that CourseDatabaseHandler concatenates
 * into its CREATE TABLE statements, one nested class per table, each inheriting the _id column
 * from BaseColumns.
 */
package com.tencent.edu.datamgr.database;

public class CourseContract {
	
	/*定义表字段*/
	
	public interface BaseColumns {
		String _ID = "_id";
	}
	
	/**
	 * Columns of the msg_queue table; the handler declares DATA as BLOB, AUTH, PB_STYLE, VERSION
	 * and TRY_LEFT as INTEGER, and the rest as TEXT.
	 */
	public static class MsgEntity implements BaseColumns {
		public static final String TB_NAME = "msg_queue";
		public static final String UIN = "uin";
		public static final String CMD = "cmd";
        public static final String AUTH = "auth";
        public static final String PB_STYLE = "pb_style";
        public static final String VERSION = "version";
        public static final String TRY_LEFT = "try_left";
        public static final String TOKEN = "token";
        public static final String EXTRA = "extra";
        public static final String DATA = "data";
	}
	
    public static class CacheData implements BaseColumns {
        public static final String TB_NAME = "cache_data";
        public static final String KEY = "key";
        public static final String TOKEN = "token";
        public static final String VERSION = "version";
        public static final String EXTRA = "extra";
        /*用多个数据字段来存储数据*/
        public static final String DATA1 = "data1";
        public static final String DATA2 = "data2";
        public static final String DATA3 = "data3";
        public static final String DATA4 = "data4";
    }
}
