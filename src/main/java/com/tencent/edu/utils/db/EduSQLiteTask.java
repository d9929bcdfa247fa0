package com.tencent.edu.utils.db;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.Log;

/**
 *SQLite 任务处理封装类
 * 使用此类将对数据库处理放到任务类中实现，让程序的逻辑变得更加有条理
 */
public abstract class EduSQLiteTask
{
    private static final String TAG = "SQLiteTask";

    /**
     * 查询数据库执行函数，默认是不需要执行数据库事务等处理的
     * 
     * @param db
     *            - SQLite数据库
     * @param handler
     *            - 主线回调Handler对象
     */
    public void runQuery(SQLiteDatabase db, Handler handler)
    {
        // No transaction is opened, and the return value of performQuery is ignored.
        performQuery(db, handler);
    }

    /**
     * 如果数据库事务处理，则调用此函数：插入操作和更新操作
     * performTransaction返回true时提交，否则回滚
     * 
     * @param db
     *            - SQLite数据库
     * @param handler
     *            - 主线回调Handler对象
     */
    public void runTransaction(SQLiteDatabase db, Handler handler)
    {
        // Commits only when performTransaction returns true. IllegalStateException is logged and
        // rethrown; any exception still passes through endTransaction, which rolls back, and then
        // propagates.
        db.beginTransaction();
        try {
            if (performTransaction(db, handler)) {
                db.setTransactionSuccessful();
            }
        } catch (IllegalStateException e) {
            Log.e(TAG, "runTransaction failed", e);
            e.printStackTrace();
            throw e;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 需要事务处理，子类需要重载此函数，函数返回值为：true:处理成功，数据库则进行提交操作 false:处理失败，数据库则进行回滚操作
     * 
     * @param db
     *            - SQLite数据库
     * @param handler
     *            - 主线回调Handler对象
     * @return true:处理成功，数据库则进行提交操作 false:处理失败，数据库则进行回滚操作
     */
    protected boolean performTransaction(SQLiteDatabase db, Handler handler)
    {
        // Returns false by default, so a subclass that does not override this always rolls back.
        return false;
    }

    /**
     * 查询数据库：根据具体SQL语句查询内容，并将结果回调给主线程处理
     * 
     * @param db
     *            - SQLite数据库
     * @param handler
     *            - 主线回调Handler对象
     * @return 默认返回false
     */
    protected boolean performQuery(SQLiteDatabase db, Handler handler)
    {
        return false;
    }

}
