/*
 * Notified with a reason code and a user uin when a report should be sent.
 */
package com.tencent.edu.module.audiovideo.report;

interface EduStreamTimestampRecorderCallback {
    void shouldReportCallback(int reason, long reasonUid);
}
