/*
 * Lets the recorder ask its owner to report an event type for a uin.
 */
package com.tencent.edutea.live.cloudreport;

interface EduStreamTimestampRecorderCallback {
    void shouldReportCallback(int eventType, long uin);
}
