// Stand-in for the QQ connect SDK's constants (com.tencent.connect.common.Constants): the request codes of
// the QQ and Qzone share activities.
package com.tencent.connect.common;

public class Constants {
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;
}
