/*
 * Shows this app's badge count through a launcher badge content provider. executeBadge queries
 * every row for the component's package and updates each row's count by its _id. While doing so it
 * records whether any row already holds the component's class; if none does, it inserts a new row.
 * getContentValues builds both row shapes: count only for updates, and package, class and count
 * for inserts. A null cursor ends the call without writing; other errors are logged, and the
 * cursor is closed in finally.
 */
package com.tencent.edu.module.coursebadge.impl;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.coursebadge.Badge;
import com.tencent.edu.module.coursebadge.ShortcutBadgeException;
import com.tencent.edu.module.coursebadge.util.CloseHelper;

import java.util.Arrays;
import java.util.List;

public class SamsungHomeBadge implements Badge {
    private static final String TAG = "SamsungHomeBadge";
    private static final String CONTENT_URI = "content://com.sec.badge/apps?notify=true";

    /**
     * Index 0 is the row id used in the update's "_id=?" clause. The "class" column is compared
     * with the component's class name.
     */
    private static final String[] CONTENT_PROJECTION = new String[]{
            "_id", "class"
    };

    /**
     * isFirst=true builds a full insert row. isFirst=false builds a count-only update, so an
     * existing row keeps its package and class values.
     */
    private ContentValues getContentValues(ComponentName componentName, int badgeCount, boolean isFirst) {
        ContentValues localContentValues = new ContentValues();
        if (isFirst) {
            localContentValues.put("package", componentName.getPackageName());
            localContentValues.put("class", componentName.getClassName());
        }
        localContentValues.put("badgecount", Integer.valueOf(badgeCount));
        return localContentValues;
    }

    @Override
    public void executeBadge(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException {
        Uri localUri = Uri.parse(CONTENT_URI);
        ContentResolver localContentResolver = context.getContentResolver();
        Cursor localCursor = null;
        try {
            localCursor = localContentResolver.query(localUri, CONTENT_PROJECTION, "package=?", new String[]{componentName.getPackageName()}, null);
            // The provider may be absent, in which case the query gives null and nothing is
            // written.
            if (localCursor == null) {
                return;
            }

            String pkgClass = componentName.getClassName();
            boolean isFound = false;
            // Every row for the package gets the new count, including rows for other classes.
            // Example: rows for .A and .B, component .B: both get the count, isFound becomes true,
            // and nothing is inserted.
            while (localCursor.moveToNext()) {
                int id = localCursor.getInt(0);
                localContentResolver.update(localUri, getContentValues(componentName, badgeCount, false), "_id=?", new String[]{String.valueOf(id)});
                String dbPkgClass = localCursor.getString(localCursor.getColumnIndex("class"));
                if (pkgClass.equals(dbPkgClass)) {
                    isFound = true;
                }
            }
            // Inserts only when no row for the package already holds this exact class name.
            if (!isFound) {
                localContentResolver.insert(localUri, getContentValues(componentName, badgeCount, true));
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "samsung error" + e.getMessage());
        } finally {
            if (localCursor != null) {
                CloseHelper.close(localCursor);
            }
        }
    }

    @Override
    public List<String> getSupportLaunchers() {
        return Arrays.asList(
                "com.sec.android.app.launcher",
                "com.sec.android.app.twlauncher");
    }
}
