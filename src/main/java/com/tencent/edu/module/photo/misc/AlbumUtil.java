package com.tencent.edu.module.photo.misc;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edutea.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the pictures of one album (a MediaStore bucket) and plays the picker's page transitions.
 */
public class AlbumUtil {
    private static final String TAG = "AlbumUtil";

    static final String[] COLUMNS = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
    };

    /**
     * The pictures of the album, newest first, that the filter accepts and whose file path is
     * known; null when the media store cannot be read.
     */
    public static List<LocalMediaInfo> getAlbumMedias(Context context, String albumId, String albumName,
                                                      MediaFileFilter filter) {
        String selection = null;
        String[] args = null;
        if (!TextUtils.isEmpty(albumId)) {
            selection = MediaStore.Images.Media.BUCKET_ID + "=?";
            args = new String[]{albumId};
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, COLUMNS,
                    selection, args, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            if (cursor == null) {
                return null;
            }
            List<LocalMediaInfo> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                LocalMediaInfo info = readMediaInfo(cursor);
                if (!TextUtils.isEmpty(info.path) && filter.accept(info.mMimeType)) {
                    list.add(info);
                }
            }
            LogUtils.d(TAG, "album " + albumName + ": " + list.size());
            return list;
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "query album fail: " + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    static LocalMediaInfo readMediaInfo(Cursor cursor) {
        LocalMediaInfo info = new LocalMediaInfo();
        info._id = cursor.getLong(0);
        info.path = cursor.getString(1);
        info.mMimeType = cursor.getString(2);
        info.fileSize = cursor.getLong(3);
        info.addedDate = cursor.getLong(4);
        info.modifiedDate = cursor.getLong(5);
        info.mediaWidth = cursor.getInt(6);
        info.mediaHeight = cursor.getInt(7);
        return info;
    }

    /**
     * The transition to the next picker page: isForward slides it in from the right (back: from
     * the left); withAnim false switches without one.
     */
    public static void anim(Activity activity, boolean withAnim, boolean isForward) {
        if (!withAnim) {
            activity.overridePendingTransition(0, 0);
        } else if (isForward) {
            activity.overridePendingTransition(R.anim.photo_slide_in_right, R.anim.photo_slide_out_left);
        } else {
            activity.overridePendingTransition(R.anim.photo_slide_in_left, R.anim.photo_slide_out_right);
        }
    }
}
