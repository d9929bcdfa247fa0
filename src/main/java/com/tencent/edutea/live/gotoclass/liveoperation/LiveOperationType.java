/*
 * Numeric codes 1 to 10, one per live room operation kind, read by LiveOperationItem. SOURCE
 * retention keeps the annotation out of class files; the constants remain ordinary compile-time
 * ints.
 */
package com.tencent.edutea.live.gotoclass.liveoperation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LiveOperationType {
    int TYPE_OPEN_CAMERA = 1;
    int TYPE_CLOSE_CAMERA = 2;
    int TYPE_SWITCH_CAMERA = 3;
    int TYPE_ENABLE_VIDEO_TRANSMISSION = 4;
    int TYPE_ENABLE_SCREEN = 5;
    int TYPE_ENABLE_CAPTURE = 6;
    int TYPE_CHANGE_ROLE = 7;
    int TYPE_ENABLE_MIC = 8;
    int TYPE_CREATE_AVROOM_CONTEXT = 9;
    int TYPE_EXIT_ROOM = 10;


}
