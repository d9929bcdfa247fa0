/*
 * Callback for course list loading: OnUpdated signals new data and whether more remains, and
 * OnFailed passes one of the ERRCODE values.
 */
package com.tencent.edu.module.categorydetail.courselist;

public interface ICourseListDataEvt {
    static final int ERRCODE_OK = 0;
    static final int ERRCODE_NORESULT = 1;
    static final int ERRCODE_NETWORK = 2;
    static final int ERRCODE_UNKNOWN = 3;

    void OnUpdated(boolean noMore);
    void OnFailed(int errCode);
}
