package com.tencent.edu.module.keepalive.component;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.tencent.edu.module.keepalive.DaemonClient;
import com.tencent.edu.module.keepalive.common.KeepAliveConst;
import com.tencent.edu.module.keepalive.common.KeepAliveManager;
import com.tencent.edu.utils.EduLog;

/**
 * :daemon 进程的 ContentProvider：:service 进程查询它时拉起守护进程；不提供数据
 */
public class DaemonProcessContentProvider extends ContentProvider {
    private static final String TAG = "voken_DaemonProvider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + KeepAliveConst.DAEMON_PROVIDER_AUTHORITY);

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        EduLog.w(TAG, "query");
        KeepAliveConst.setContext(getContext().getApplicationContext());
        KeepAliveManager.reportAlive(KeepAliveConst.STStep.DAEMON_PROVIDER);
        DaemonClient.getInstanceAndInit(getContext().getApplicationContext());
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
