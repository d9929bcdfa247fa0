package com.tencent.edu.eduvodsdk.Internal;

/**
 * Steps of fetching a replay's address, each timed; strType is the name the report carries.
 */
public enum RecVideoEventType {
    GetToken("GetToken"),
    GetPlayInfo("GetPlayInfo"),
    GetDescribeRecVideo("GetDescribeRecVideo"),
    GetPatchDescribeRecVideo("GetPatchDescribeRecVideo");

    public final String strType;

    RecVideoEventType(String strType) {
        this.strType = strType;
    }
}
