package com.tencent.edu.eduvodsdk.Internal;

/**
 * Receives the time-cost report of a replay start, as one string.
 */
public interface IRecVideoReportListener {
    void reportCostTime(String report);
}
