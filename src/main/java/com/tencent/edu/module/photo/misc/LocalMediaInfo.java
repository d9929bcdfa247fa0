package com.tencent.edu.module.photo.misc;

/**
 * One picture on the device as the album and photo lists show it.
 */
public class LocalMediaInfo {
    public long _id;
    public String path;
    public String mMimeType;
    public long fileSize;
    public long addedDate;
    public long modifiedDate;
    public int mediaWidth;
    public int mediaHeight;
    /**
     * 1: selected, 2: not selected (PhotoListActivity); 0 until the list sets it.
     */
    public int selectStatus;
}
