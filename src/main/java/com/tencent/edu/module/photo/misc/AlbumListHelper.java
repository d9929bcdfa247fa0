package com.tencent.edu.module.photo.misc;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Gathers the device's pictures into albums (MediaStore buckets): each album has its newest
 * picture as cover and the number of pictures the filter accepts.
 */
public class AlbumListHelper {
    private static final String TAG = "AlbumListHelper";

    private final Context mContext;
    private final MediaFileFilter mFilter;

    public AlbumListHelper(Context context, MediaFileFilter filter) {
        mContext = context;
        mFilter = filter;
    }

    /**
     * At most maxCount albums, the one with the newest picture first; an empty list when the
     * media store cannot be read.
     */
    public List<AlbumInfo> queryAlbumList(int maxCount) {
        Map<String, AlbumInfo> albums = new LinkedHashMap<>();
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    AlbumUtil.COLUMNS, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                LocalMediaInfo media = AlbumUtil.readMediaInfo(cursor);
                String bucketId = cursor.getString(8);
                if (TextUtils.isEmpty(bucketId) || TextUtils.isEmpty(media.path) || !mFilter.accept(media.mMimeType)) {
                    continue;
                }
                AlbumInfo album = albums.get(bucketId);
                if (album == null) {
                    if (albums.size() >= maxCount) {
                        continue;
                    }
                    album = new AlbumInfo();
                    album._id = bucketId;
                    album.name = cursor.getString(9);
                    album.mCoverInfo = media;
                    album.coverDate = media.modifiedDate;
                    albums.put(bucketId, album);
                }
                album.mMediaFileCount++;
            }
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "query albums fail: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new ArrayList<>(albums.values());
    }
}
