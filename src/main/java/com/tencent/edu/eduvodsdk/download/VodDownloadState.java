/*
 * Integer constants for the download task states and two error codes, plus a helper that turns a
 * state into its constant's name for log output.
 */
package com.tencent.edu.eduvodsdk.download;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class VodDownloadState {
    public final static int STATE_NotBegin = -1;
    public final static int STATE_PENDING = 0;
    public final static int STATE_DOWNLOADING = 1;
    public final static int STATE_PAUSED = 2;
    public final static int STATE_FINISHED = 3;
    public final static int STATE_FAILED = 4;
    public final static int STATE_DELETED = 5;
    public static final int ERROR_PARAM_INVALID = -10011;//参数错误或者内部异常
    public static final int ERROR_FILE_NOT_EXIST = -11002;//本地文件不存在

    /**
     * Declares no allowed values and is dropped at compile time, so it only marks state parameters
     * and enforces nothing.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface State{

    }

    public static String stateToString(@State int state) {
        switch (state) {
            case STATE_NotBegin:
                return "STATE_NotBegin";
            case STATE_PENDING:
                return "STATE_PENDING";
            case STATE_DOWNLOADING:
                return "STATE_DOWNLOADING";
            case STATE_PAUSED:
                return "STATE_PAUSED";
            case STATE_FINISHED:
                return "STATE_FINISHED";
            case STATE_FAILED:
                return "STATE_FAILED";
            case STATE_DELETED:
                return "STATE_DELETED";
            default:
                // Any value outside -1..5, the two error codes included, yields the literal text
                // "null" rather than a null reference.
                return "null";

        }
    }
}
