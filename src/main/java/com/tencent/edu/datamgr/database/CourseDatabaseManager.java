/*
 * Owns the single CourseDatabaseHandler as a framework app component, opening it in onCreate and
 * closing it in onDestroy, and hands it out through static accessors.
 */
package com.tencent.edu.datamgr.database;

import android.content.Context;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.AppComponent;
import com.tencent.edu.utils.db.DatabaseHandler;

public class CourseDatabaseManager extends AppComponent {
    private CourseDatabaseHandler mCourseDatabaseHandler;

    public static CourseDatabaseManager getInstance() {
        return EduFramework.getAppComponent(CourseDatabaseManager.class);
    }

    /**
     * Returns null if the component's onCreate has not yet run.
     */
    public static DatabaseHandler getDatabaseHandler() {
        return getInstance().mCourseDatabaseHandler;
    }

    @Override
    protected void onCreate(Context app) {
        /*由component组件创建数据库连接*/
        mCourseDatabaseHandler = new CourseDatabaseHandler(app);
    }

    @Override
    public void onDestroy() {
        mCourseDatabaseHandler.close();
    }
}
