package com.tencent.edu.lapp.pm;

/**
 * Fetches an lapp package by its id and reports where it lies: a folder holding config.json, or
 * an "assets://" path for a package shipped in the app.
 */
public interface IPackageLoader {

    void loadPackage(String lAppId, ILoadListener listener);

    interface ILoadListener {
        void onProgress(long current, long total);

        void onFinish(String path, String resPath);
    }
}
