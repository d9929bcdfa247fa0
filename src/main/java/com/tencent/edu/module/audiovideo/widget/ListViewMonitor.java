/*
 * Formats a monitoring event into one underscore-joined string and sends it through CommonMonitor
 * under the given module with -1 as the second argument.
 */
package com.tencent.edu.module.audiovideo.widget;

import com.tencent.edu.module.audiovideo.session.RequestInfo;
import com.tencent.edu.module.report.CommonMonitor;

public class ListViewMonitor {

    public static void report(String actionName, String pageName,
                              CommonMonitor.Module urlModule,
                              RequestInfo requestInfo,
                              int duration,
                              int handleTime,
                              int stat,
                              int count,
                              String url) {

        // Order is page, action, duration, handle time, status, count, then course, term and task
        // ids when request info exists, then the url; e.g. page "p", action "a", 120, 30, 0, 5, no
        // request info and url "u" gives "p_a_120_30_0_5_u".
        StringBuilder sb = new StringBuilder(pageName);
        sb.append("_");
        sb.append(actionName);
        sb.append("_");

        sb.append(duration);
        sb.append("_");
        sb.append(handleTime);
        sb.append("_");
        sb.append(stat);
        sb.append("_");
        sb.append(count);
        sb.append("_");

        if (requestInfo != null) {
            sb.append(requestInfo.mCourseId);
            sb.append("_");
            sb.append(requestInfo.mTermId);
            sb.append("_");
            sb.append(requestInfo.mTaskId);
            sb.append("_");
        }

        sb.append(url);


        CommonMonitor.report(urlModule,
                -1,
                sb.toString(),
                null);
    }
}
