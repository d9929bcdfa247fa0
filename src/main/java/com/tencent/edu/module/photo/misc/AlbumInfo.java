/*
 * Holds one album's data for the album list: name, cover media, cover date and media count.
 */
package com.tencent.edu.module.photo.misc;

public class AlbumInfo {
    public String _id;

    // 相册名
    public String name;

    // 相册第一个图片路径
    public LocalMediaInfo mCoverInfo = new LocalMediaInfo();

    // 相册更新日期
    public long coverDate;

    public int mMediaFileCount;
}
