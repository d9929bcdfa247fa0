package com.tencent.edu.module.audiovideo.widget;

import com.tencent.edu.module.audiovideo.session.RequestInfo;

/**
 * Hands the chat item builders and views the identifiers of the lesson the classroom shows.
 */
public interface ClassroomInfoHolder {
    RequestInfo getRequestInfo();
}
