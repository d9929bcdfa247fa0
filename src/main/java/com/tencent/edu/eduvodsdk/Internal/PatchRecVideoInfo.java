/*
 * Wraps the list of RecVideoInfo returned by a multi-file (patch) recorded-video request.
 */
package com.tencent.edu.eduvodsdk.Internal;

import java.util.List;

public class PatchRecVideoInfo {
    /**
     * Null until set; RecVideoRequest iterates it directly after a successful patch request.
     */
    private List<RecVideoInfo> mRecVideoInfoList;

    public List<RecVideoInfo> getRecVideoInfoList() {
        return mRecVideoInfoList;
    }

    public void setRecVideoInfoList(List<RecVideoInfo> recVideoInfoList) {
        mRecVideoInfoList = recVideoInfoList;
    }
}
