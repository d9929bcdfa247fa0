package com.tencent.edu.module.coursebadge.util;

import android.database.Cursor;

public class CloseHelper {
    /**
     * Closes the cursor, ignoring a null one and any failure to close.
     */
    public static void close(Cursor cursor) {
        if (cursor == null || cursor.isClosed()) {
            return;
        }
        try {
            cursor.close();
        } catch (Exception e) {
            // nothing more to do with a cursor that fails to close
        }
    }
}
