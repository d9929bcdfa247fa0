/*
 * Keeps cached request and response pairs in one SQLite table, keyed by a hash key string, a
 * command string and the request body bytes. The constructor opens a write handle and a read
 * handle through an open helper whose context places the database file under the app user path.
 * get, put, clearOldCache and closeDb post their database work to the file-thread handler. get and
 * put then post the callback to the UI-thread handler, carried by a fresh ParamForThead that holds
 * the result, while clearAllCache runs entirely on the calling thread. Bad arguments and a closed
 * database are reported by get and put on the caller's own thread instead.
 */
package com.tencent.edu.kernel.listdatacache;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.misc.ParamRunnable;
import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.KernelUtil;

import java.io.File;
import java.io.IOException;

/**
 * 本地缓存，使用文件缓存，使用一个数据库存储所有缓存。
 * 
 *         所有本地缓存的操作都根据cmd和key来操作。因为是文件操作，都在文件线程执行。 插入和查询的结果都会抛回UI线程处理。
 */
public class DiscCache {

	/**
	 * Row count at which clearOldCache starts trimming; it then deletes the rows holding the 500
	 * (MAX_DISC_SIZE / 2) oldest enter_time values.
	 */
	private static final int MAX_DISC_SIZE = 1000;

	private static final String TAG = "DiscCache";

	//context
	static final class DiscCacheContext extends ContextWrapper {

		private static final String TAG = "DiscCacheContext";

		public DiscCacheContext(Context base) {
			super(base);
		}

		/**
		 * Builds <app user path>/disccache/<dbName>, creating the directory and an empty file when
		 * they are missing. It returns null only if creating the file fails, either because
		 * createNewFile returned false or because it threw; an existing file is returned as is.
		 */
		public static File getDBPath(String dbName) {
			String appUserPath = FileUtils.getAppUserPath();
			String dbPath = appUserPath + "/disccache";
			String fullPath = dbPath + "/" + dbName;

			File hostDirFile = new File(dbPath);
			if (!hostDirFile.exists()) {
				hostDirFile.mkdirs();
			}

			boolean result = true;

			File path = new File(fullPath);
			if (!path.exists()) {
				try {
					result = path.createNewFile();
				} catch (IOException e) {
					LogUtils.e(TAG, "create file error! path: " + fullPath);
					result = false;
					e.printStackTrace();
				}
			}
			return result ? path : null;
		}

		/**
		 * Both overrides ignore mode, factory and errorHandler and open the file from getDBPath,
		 * so a database opened through this context lives under the app user path. They return
		 * null when that path cannot be created, and getDBPath runs twice, the second call finding
		 * the file already there.
		 */
		@Override
		public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
			return getDBPath(name) != null ? SQLiteDatabase.openOrCreateDatabase(getDBPath(name), null) : null;
		}

		@Override
		public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
			return getDBPath(name) != null ? SQLiteDatabase.openOrCreateDatabase(getDBPath(name), null) : null;
		}
	}

	// constants static
	static final class DiscDBConstants {
		public static final int DB_VERSION = 1;

		public static final String DB_NAME = "edu_disc_cache.db";

		/**
		 * Column positions in disc_cache_info, in the order onCreate declares them; get reads rows
		 * with select *, so these must follow that column order.
		 */
		public static final int DISC_CACHE_TABLE_ID_INDEX = 0;
		public static final int DISC_CACHE_TABLE_ENTER_TIME_INDEX = 1;
		public static final int DISC_CACHE_TABLE_KEY_INDEX = 2;
		public static final int DISC_CACHE_TABLE_CMD_INDEX = 3;
		public static final int DISC_CACHE_TABLE_REQBODY_INDEX = 4;
		public static final int DISC_CACHE_TABLE_RSPBODY_INDEX = 5;
	}

	// sql helper
	static final class DiscCacheDBHelper extends SQLiteOpenHelper {

		public DiscCacheDBHelper(Context context) {

			// Version 1 with an empty onUpgrade: onCreate runs only for a new database file, and
			// the schema is never altered afterwards.
			super(context, DiscDBConstants.DB_NAME, null, DiscDBConstants.DB_VERSION);
		}

		/* create one table to store the cached request and response data */
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.beginTransaction();
			try {
				// hashkey and cmd are text, and reqbody and rspbody are blobs; enter_time holds
				// the millisecond timestamp that put writes and get measures validity from.
				db.execSQL("create table disc_cache_info(_id integer primary key autoincrement, enter_time integer, hashkey text, cmd text, reqbody blob, rspbody blob)");
				db.setTransactionSuccessful();
			} finally {
				try {
					db.endTransaction();
				} catch (SQLiteException e) {

				}
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}

		@Override
		public void onOpen(SQLiteDatabase db) {
			super.onOpen(db);
		}
	}

	/**
	 * 传递给文件线程和UI线程的参数
	 */
	private final class ParamForThead {
		/**
		 * Key and command travel as bytes from String.getBytes and are turned back with new
		 * String, both using the platform default charset. mErrorCode carries a result only in the
		 * copy posted to the UI thread; the copy posted to the file thread starts as FAIL.
		 */
		public byte[] mKey = null;
		public byte[] mCmd = null;
		public byte[] mReqBody = null;
		public byte[] mRspBody = null;
		public ListDataCacheCallBack.ErrorCode mErrorCode = ListDataCacheCallBack.ErrorCode.FAIL;
		/**
		 * Seconds; only get uses it, and put passes 0.
		 */
		public long mValidTime = 0;
		public ListDataCacheCallBack.ICacheCallback mCallback = null;

		public ParamForThead(ListDataCacheCallBack.ErrorCode errorCode, byte[] key, byte[] cmd,
				byte[] reqBody, byte[] rspBody, long validTime, ListDataCacheCallBack.ICacheCallback callback) {
			mKey = key;
			mCmd = cmd;
			mReqBody = reqBody;
			mRspBody = rspBody;
			mErrorCode = errorCode;
			mValidTime = validTime;
			mCallback = callback;

		}
	};

	/**
	 * Null until the constructor succeeds and set back to null by closeDb; get, put and both clear
	 * methods check them before use.
	 */
	private DiscCacheDBHelper mDbHelper = null;
	private SQLiteDatabase mWdb = null;
	private SQLiteDatabase mRdb = null;

	public DiscCache(Context context) {
		// With a null context no helper is made and both handles stay null, so every later get or
		// put reports failure through its callback at once.
		if (null != context) {
			LogUtils.v("edudatabase", "create disccache");

			if (null == mDbHelper) {
				mDbHelper = new DiscCacheDBHelper(new DiscCacheContext(context));
			}

			try {
				// Both handles come from the same helper. If either call throws, closeDb releases
				// whatever was opened, but only once its task runs on the file thread.
				mWdb = mDbHelper.getWritableDatabase();
				mRdb = mDbHelper.getReadableDatabase();
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.v("edudatabase", "exception");
				closeDb();
			}
		}
		LogUtils.v("edudatabase", "no create disccache");

	}

	/**
	 * 
	 * 清空所有磁盘缓存，在调用线程上执行
	 */
	public void clearAllCache() {

		// 没有可用的数据库就直接返回
		if (null == mWdb || null == mRdb || !mWdb.isOpen()) {
			return;
		}

		try {
			// Runs on the calling thread rather than the file thread; the delete is committed only
			// if setTransactionSuccessful is reached before endTransaction.
			mWdb.beginTransaction();
			mWdb.execSQL("delete from disc_cache_info");
			mWdb.setTransactionSuccessful();
			mWdb.endTransaction();
		} catch (Exception e) {
			LogUtils.e(TAG, "disc data clearAllCache exception");
			return;
		}
	}

	/**
	 * 
	 * 在文件线程上清理超过上限的旧缓存
	 */
	public void clearOldCache() {
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				// 没有可用的数据库就直接返回
				if (null == mWdb || null == mRdb || !mWdb.isOpen() || !mRdb.isOpen()) {
					LogUtils.v(TAG, "db has close!");
					return;
				}

				Cursor cursor = null;
				int count = 0;
				try {
					// Only the row count is needed, and the cursor is closed before deciding
					// whether to trim.
					cursor = mRdb.rawQuery("select * from disc_cache_info", null);
					count = cursor.getCount();
				} catch (Exception e) {
					if (null != cursor) {
						cursor.close();
					}
					return;
				}

				if (null != cursor) {
					cursor.close();

				}

				// Example: with 999 rows nothing happens, while with 1000 or more rows trimming
				// starts.
				if (count < MAX_DISC_SIZE) {
					LogUtils.v(TAG, "disc data count :" + count);
					return;
				} else {
					LogUtils.v(TAG, "disc data count > " + MAX_DISC_SIZE + ", start clearOldCache");
				}

				/* 按插入时间升序，删除最早插入的一半记录 */
				mWdb.beginTransaction();

				try {
					// The inner query picks the 500 smallest enter_time values and the outer
					// delete removes every row carrying one of them. Rows sharing a timestamp
					// therefore go together, so more than 500 rows can be removed.
					mWdb.execSQL("delete from disc_cache_info where enter_time in (select enter_time from disc_cache_info " + "order by enter_time asc limit "
							+ MAX_DISC_SIZE / 2 + ")");

					mWdb.setTransactionSuccessful();
				} catch (Exception e) {
					LogUtils.e(TAG, "disc data clearOldCache exception");
					return;
				} finally {
					try {
						// endTransaction rolls back unless setTransactionSuccessful ran, which is
						// the case when the delete throws.
						mWdb.endTransaction();
					} catch (SQLiteException e) {

					}
				}

			}
		};
		ThreadMgr.getInstance().getFileThreadHandler().post(runnable);

	}

	/**
	 * 
	 * 关闭数据库，程序退出一定要作关闭处理
	 */
	public void closeDb() {
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				// Posted to the same file-thread handler, so get, put and clearOldCache tasks
				// already queued there run before the handles close. get and put calls made after
				// this task has run find a null handle and fail through their callbacks.
				if (null != mWdb && mWdb.isOpen()) {
					mWdb.close();
					mWdb = null;
				}

				if (null != mRdb && mRdb.isOpen()) {
					mRdb.close();
					mRdb = null;
				}

				if (null != mDbHelper) {
					mDbHelper.close();
					mDbHelper = null;
				}

				LogUtils.v("edudatabase", "close database");
			}

		};
		ThreadMgr.getInstance().getFileThreadHandler().post(runnable);

	}

	/**
	 * 
	 * 获取本地缓存，查询运行于文件线程，结果抛回UI线程
	 * 
	 * @param key
	 * @param cmd
	 * @param reqBody
	 * @param validTime 有效时间，单位秒
	 * @param callback
	 */
	public void get(String key, String cmd, byte[] reqBody, long validTime, final ListDataCacheCallBack.ICacheCallback callback) {
		// A null callback ends the call with no work done. Null arguments or a closed read handle
		// are reported right away on the caller's thread, and only otherwise is the lookup posted
		// to the file thread.
		if (callback == null) {
			LogUtils.d(TAG, "callback is null");
			return;
		}

		if (key == null || cmd == null || reqBody == null) {
			callback.OnCompleted(ListDataCacheCallBack.ErrorCode.FAIL_NULL_POINTER, key, cmd, reqBody, null);
			LogUtils.d(TAG, "param is null");
			return;
		}

		// 没有可读的数据库就直接回调失败
		if (null == mRdb || !mRdb.isOpen()) {
			callback.OnCompleted(ListDataCacheCallBack.ErrorCode.FAIL_NO_READ_PERMISSION, key, cmd, reqBody, null);
			LogUtils.e(TAG, "db has close!");
			return;
		}

		ParamRunnable<ParamForThead> runnable = new ParamRunnable<ParamForThead>() {

			@Override
			public void runWithParam(ParamForThead param) {

				Cursor cursor = null;
				byte[] tempRspBodyValue = null;

				ListDataCacheCallBack.ErrorCode errorCode = ListDataCacheCallBack.ErrorCode.FAIL;

				if (null == param) {
					// 很抱歉，这里不可能为空
					errorCode = ListDataCacheCallBack.ErrorCode.FAIL_NULL_POINTER;
					LogUtils.e(TAG, "param == null, can not happened");
					return;
				}

				long validTime = param.mValidTime;

				// key and cmd are rebuilt from the byte copies made when the task was posted.
				String key = new String(param.mKey);
				String cmd = new String(param.mCmd);

				// get data in database
				try {
					// Rows are matched on hashkey and cmd in SQL; the request body is compared
					// afterwards in Java, by turning both byte arrays into strings.
					cursor = mRdb.rawQuery("select * from disc_cache_info where hashkey = ? and cmd = ?", new String[] { key, cmd });

					long enterTime = 0;
					int nRecordNum = 0;
					if (cursor == null) {
						errorCode = ListDataCacheCallBack.ErrorCode.FAIL_NO_VALUE;
					} else {
						nRecordNum = cursor.getCount();

						// With one row the request body is compared as well. With several
						// rows sharing hashkey and cmd, the first whose reqbody string equals the
						// request is taken.
						cursor.moveToFirst();

						// errorCode becomes SUCCESS only when a row's reqbody string equals the
						// request's; with no such row it stays FAIL.
						while (!cursor.isAfterLast()) {
							if(nRecordNum<=1 && new String(param.mReqBody).equals(new String(cursor.getBlob(DiscDBConstants.DISC_CACHE_TABLE_REQBODY_INDEX))))
							{
								enterTime = cursor.getLong(DiscDBConstants.DISC_CACHE_TABLE_ENTER_TIME_INDEX);
								tempRspBodyValue = cursor.getBlob(DiscDBConstants.DISC_CACHE_TABLE_RSPBODY_INDEX);
								errorCode = ListDataCacheCallBack.ErrorCode.SUCCESS;
								break;
							}

							String tempReqbodyStr = new String(param.mReqBody);
							String reqbodyStr = new String(cursor.getBlob(DiscDBConstants.DISC_CACHE_TABLE_REQBODY_INDEX));
							if (tempReqbodyStr.equals(reqbodyStr)) {
								enterTime = cursor.getLong(DiscDBConstants.DISC_CACHE_TABLE_ENTER_TIME_INDEX);
								tempRspBodyValue = cursor.getBlob(DiscDBConstants.DISC_CACHE_TABLE_RSPBODY_INDEX);

								errorCode = ListDataCacheCallBack.ErrorCode.SUCCESS;
								break;
							}
							cursor.moveToNext();
						}

						// 超过有效时间则视为磁盘数据过期
						if (errorCode != ListDataCacheCallBack.ErrorCode.SUCCESS) {
							tempRspBodyValue = null;
							errorCode = ListDataCacheCallBack.ErrorCode.FAIL_NO_VALUE;
						} else if (Math.abs(System.currentTimeMillis() - enterTime) > validTime * 1000) {
							tempRspBodyValue = null;
							errorCode = ListDataCacheCallBack.ErrorCode.FAIL_DISC_EXPIRED;
						}
					}

				} catch (Exception e) {
					// Any exception from the query or the row reads becomes FAIL_EXCEPTION with no
					// response body.
					tempRspBodyValue = null;
					errorCode = ListDataCacheCallBack.ErrorCode.FAIL_EXCEPTION;
				} finally {
					if (null != cursor) {
						cursor.close();

					}

					// 回调的有可能是空的，需要特殊处理
					ParamRunnable runnable = new ParamRunnable<ParamForThead>() {
						@Override
						public void runWithParam(ParamForThead param) {
							if (param != null && param.mCallback != null) {
								param.mCallback.OnCompleted(param.mErrorCode, new String(param.mKey), new String(param.mCmd), param.mReqBody, param.mRspBody);
							}
						}
					};

					// Every lookup that reaches the try posts its callback to the UI thread with a
					// new ParamForThead, whatever the outcome. The null-param case above returns
					// before the try and posts nothing.
					runnable.pushParam(new ParamForThead(errorCode, key.getBytes(), cmd.getBytes(), param.mReqBody, tempRspBodyValue, validTime, param.mCallback));
					ThreadMgr.getInstance().getUIThreadHandler().post(runnable);
				}

			}

		};

		runnable.pushParam(new ParamForThead(ListDataCacheCallBack.ErrorCode.FAIL, key.getBytes(), cmd.getBytes(), reqBody, null, validTime, callback));

		ThreadMgr.getInstance().getFileThreadHandler().post(runnable);

	}

	/**
	 * 
	 * 设置本地缓存，写入运行于文件线程，结果抛回UI线程
	 * 
	 * @param key
	 * @param cmd
	 * @param reqBody
	 * @param rspBody
	 * @param callback
	 */
	public void put(String key, String cmd, byte[] reqBody, byte[] rspBody, final ListDataCacheCallBack.ICacheCallback callback) {
		// As in get, a null callback ends the call silently. Null arguments or a closed write
		// handle are reported at once on the caller's thread.
		if (callback == null) {
			LogUtils.d(TAG, "callback is null");
			return;
		}

		if (key == null || cmd == null || reqBody == null || rspBody == null) {
			callback.OnCompleted(ListDataCacheCallBack.ErrorCode.FAIL_NULL_POINTER, key, cmd, reqBody, rspBody);
			return;
		}

		// 没有可写的数据库就直接回调失败
		if (null == mWdb || !mWdb.isOpen()) {
			callback.OnCompleted(ListDataCacheCallBack.ErrorCode.FAIL_NO_WRITE_PERMISSION, key, cmd, reqBody, rspBody);
			LogUtils.e(TAG, "db has close!");
			return;
		}

		final ParamForThead paramThead = new ParamForThead(ListDataCacheCallBack.ErrorCode.FAIL, key.getBytes(), cmd.getBytes(), reqBody, rspBody, 0, callback);

		ParamRunnable<ParamForThead> runnable = new ParamRunnable<ParamForThead>() {

			@Override
			public void runWithParam(ParamForThead param) {
				ListDataCacheCallBack.ErrorCode errorCode = ListDataCacheCallBack.ErrorCode.FAIL;

				if (null == param) {
					// 很抱歉，这里不可能为空
					errorCode = ListDataCacheCallBack.ErrorCode.FAIL_NULL_POINTER;
					LogUtils.e(TAG, "param == null, can not happened");
					return;
				}
				// 先删除对应的那一条数据，然后再插入。

				try {
					// 1.delete
					mWdb.beginTransaction();

					// The row with the same hashkey, cmd and reqbody is deleted before the insert,
					// inside one transaction. This keeps one row per such triple when only put
					// writes, and gives the entry a fresh enter_time that get measures validity
					// from.
					mWdb.execSQL("delete from disc_cache_info where hashkey = ? and cmd = ? and reqbody = ?",
							new Object[] { new String(param.mKey), new String(param.mCmd), param.mReqBody });

					// 2.insert
					mWdb.execSQL("insert into disc_cache_info(enter_time, hashkey, cmd, reqbody, rspbody) values(?, ?, ?, ?, ?)", new Object[] { KernelUtil.currentTimeMillis(),
							new String(param.mKey), new String(param.mCmd), param.mReqBody, param.mRspBody });
					mWdb.setTransactionSuccessful();
					errorCode = ListDataCacheCallBack.ErrorCode.SUCCESS;

				} catch (Exception e) {
					// On failure the transaction ends without setTransactionSuccessful, so the
					// delete and the insert are both rolled back.
					errorCode = ListDataCacheCallBack.ErrorCode.FAIL_WRITE_DISC;
				} finally {

					try {
						mWdb.endTransaction();
					} catch (Exception e) {

					}

					ParamRunnable runnable = new ParamRunnable<ParamForThead>() {

						@Override
						public void runWithParam(ParamForThead param) {
							if (param != null && param.mCallback != null) {
								param.mCallback.OnCompleted(param.mErrorCode, new String(param.mKey), new String(param.mCmd), param.mReqBody, param.mRspBody);

							}
						}

					};

					// The callback gets the same key, cmd and bodies that were passed in, with
					// only the error code changed, so a failed put still hands back rspBody.
					runnable.pushParam(new ParamForThead(errorCode, param.mKey, param.mCmd, param.mReqBody, param.mRspBody, 0, param.mCallback));
					ThreadMgr.getInstance().getUIThreadHandler().post(runnable);
				}

			}

		};

		runnable.pushParam(paramThead);
		ThreadMgr.getInstance().getFileThreadHandler().post(runnable);
	}

}
