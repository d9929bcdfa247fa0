package com.tencent.edu.eduvodsdk.download;

import com.tencent.edu.eduvodsdk.EduVodDataSource;

/**
 * Checks whether the downloaded file of a video is on disk.
 */
public interface IFileVerifyListener {
    boolean isTaskFileExist(EduVodDataSource dataSource);
}
