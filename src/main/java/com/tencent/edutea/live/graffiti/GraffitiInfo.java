package com.tencent.edutea.live.graffiti;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

/**
 * The strokes drawn on one PDF page: each path with the colour at the same index.
 */
public class GraffitiInfo {
    private int mPageNum;
    private List<Path> mPaths = new ArrayList<>();
    private List<Integer> mGraffitiColors = new ArrayList<>();

    public int getPageNum() {
        return mPageNum;
    }

    public void setPageNum(int pageNum) {
        mPageNum = pageNum;
    }

    public List<Path> getPaths() {
        return mPaths;
    }

    public void setPaths(List<Path> paths) {
        mPaths = paths;
    }

    public List<Integer> getGraffitiColors() {
        return mGraffitiColors;
    }

    public void setGraffitiColors(List<Integer> graffitiColors) {
        mGraffitiColors = graffitiColors;
    }
}
