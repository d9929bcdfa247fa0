/*
 * Holds the identifiers and flags of a course task and turns them into an in-app page URI.
 * getUriString adds each non-empty field as a key=value pair joined by '&'. It always writes the
 * iscycle and is_show_agency_authronize flags. For coding courses it also nests the result of
 * getUrlString as the url parameter. The fields are public and are set directly before
 * getUriString is called; nothing is cached, so each call reflects the current field values.
 */
package com.tencent.edu.module.course.task;

import android.text.TextUtils;

import java.net.URLEncoder;

public final class CourseTaskExtraInfo {
    /**
     * Query key for isShowAuthorize. The value is emitted exactly as spelled, so editing this
     * string changes the key written into every URI.
     */
    static final String KEY_IS_SHOW_AGENCY_AUTHORIZE = "is_show_agency_authronize";
    public String     courseId;
    public String     termId;
    public String     lessonId;
    public String     roomId;
    public String     taskId;
    public String     className;
    public String     startTime;
    public String     vid;
    public String     fromPush;
    public String     from;
    public String     localTaskId;
    public boolean    isCycle;
    public boolean    isCodingCourse;
    public boolean    isShowAuthorize;
    /**
     * Negative means unset: getUriString writes source only when it is zero or above, so the
     * default -1 leaves the parameter out.
     */
    public int        source = -1;
    public boolean    isForbidAutoPlay;
    /**
     * Read only when isCodingCourse is true. The empty default makes getUrlString return an empty
     * string and keeps the url parameter out of the URI.
     */
    public String     codingTasklUrl = "";

    /**
     * Appends course_id and term_id to codingTasklUrl with a leading '&', which assumes the URL
     * already has a query part, then percent-encodes the whole string. It returns an empty string
     * for non-coding courses or an empty URL. Example: URL 'u?a=1', courseId '5' and termId '7'
     * build 'u?a=1&course_id=5&term_id=7' before encoding.
     */
    private String getUrlString() {
        if (!isCodingCourse || TextUtils.isEmpty(codingTasklUrl)) {
            return "";
        }

        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(codingTasklUrl)) {
            stringBuilder.append(codingTasklUrl);
        }
        if (!TextUtils.isEmpty(courseId)) {
            stringBuilder.append("&course_id=");
            stringBuilder.append(courseId);
        }
        if (!TextUtils.isEmpty(termId)) {
            stringBuilder.append("&term_id=");
            stringBuilder.append(termId);
        }
        return URLEncoder.encode(stringBuilder.toString());
    }

    /**
     * Each optional field follows the same pattern: it is skipped when empty, and it gets a '&'
     * prefix only if the builder already holds something, so the query never starts with '&'.
     * Values other than className and the coding url are appended unencoded, so a value containing
     * '&' or '=' would be read as extra parameters.
     */
    public String getUriString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(courseId)) {
            if (!TextUtils.isEmpty(stringBuilder.toString())) {
                stringBuilder.append("&");
            }
            stringBuilder.append("courseid");
            stringBuilder.append("=");
            stringBuilder.append(courseId);
        }
        if (!TextUtils.isEmpty(termId)) {
            if (!TextUtils.isEmpty(stringBuilder.toString())) {
                stringBuilder.append("&");
            }
            stringBuilder.append("termid");
            stringBuilder.append("=");
            stringBuilder.append(termId);
        }
        if (!TextUtils.isEmpty(lessonId)) {
            if (!TextUtils.isEmpty(stringBuilder.toString())) {
                stringBuilder.append("&");
            }
            stringBuilder.append("lessonid");
            stringBuilder.append("=");
            stringBuilder.append(lessonId);
        }
        if (!TextUtils.isEmpty(taskId)) {
            if (!TextUtils.isEmpty(stringBuilder.toString())) {
                stringBuilder.append("&");
            }
            stringBuilder.append("task_id");
            stringBuilder.append("=");
            stringBuilder.append(taskId);
        }
        if (!TextUtils.isEmpty(roomId)) {
            if (!TextUtils.isEmpty(stringBuilder.toString())) {
                stringBuilder.append("&");
            }
            stringBuilder.append("abstractid");
            stringBuilder.append("=");
            stringBuilder.append(roomId);
        }
        if (!TextUtils.isEmpty(vid)) {
            if (!TextUtils.isEmpty(stringBuilder.toString())) {
                stringBuilder.append("&");
            }
            stringBuilder.append("vid");
            stringBuilder.append("=");
            stringBuilder.append(vid);
        }
        if (!TextUtils.isEmpty(className)) {
            if (!TextUtils.isEmpty(stringBuilder.toString())) {
                stringBuilder.append("&");
            }
            stringBuilder.append("coursename");
            stringBuilder.append("=");
            // Course names can contain spaces or non-ASCII text, so this is the only plain field
            // value that is percent-encoded before it is appended.
            stringBuilder.append(URLEncoder.encode(className));
        }
        if (!TextUtils.isEmpty(startTime)) {
            if (!TextUtils.isEmpty(stringBuilder.toString())) {
                stringBuilder.append("&");
            }
            stringBuilder.append("coursetime");
            stringBuilder.append("=");
            stringBuilder.append(startTime);
        }
        // iscycle is written in both branches, so from here on the builder is never empty and
        // every later field gets a '&' prefix.
        if (isCycle) {
            if (!TextUtils.isEmpty(stringBuilder.toString())) {
                stringBuilder.append("&");
            }
            stringBuilder.append("iscycle");
            stringBuilder.append("=");
            stringBuilder.append(Boolean.TRUE.toString());
        } else {
            if (!TextUtils.isEmpty(stringBuilder.toString())) {
                stringBuilder.append("&");
            }
            stringBuilder.append("iscycle");
            stringBuilder.append("=");
            stringBuilder.append(Boolean.FALSE.toString());
        }

        // For example, source 3 appends 'source=3', while the default -1 adds nothing.
        if (source >= 0) {
            if (!TextUtils.isEmpty(stringBuilder.toString())) {
                stringBuilder.append("&");
            }
            stringBuilder.append("source");
            stringBuilder.append("=");
            stringBuilder.append(String.valueOf(source));
        }
        // Like iscycle, this flag is always written, as true or false.
        if (isShowAuthorize) {
            if (!TextUtils.isEmpty(stringBuilder.toString())) {
                stringBuilder.append("&");
            }
            stringBuilder.append(KEY_IS_SHOW_AGENCY_AUTHORIZE);
            stringBuilder.append("=");
            stringBuilder.append(Boolean.TRUE.toString());
        } else {
            if (!TextUtils.isEmpty(stringBuilder.toString())) {
                stringBuilder.append("&");
            }
            stringBuilder.append(KEY_IS_SHOW_AGENCY_AUTHORIZE);
            stringBuilder.append("=");
            stringBuilder.append(Boolean.FALSE.toString());
        }

        // getUrlString already returns an encoded string, and it is encoded again here, so the url
        // value ends up percent-encoded twice.
        if (isCodingCourse && !TextUtils.isEmpty(codingTasklUrl)) {
            if (!TextUtils.isEmpty(stringBuilder.toString())) {
                stringBuilder.append("&");
            }
            stringBuilder.append("url");
            stringBuilder.append("=");
            stringBuilder.append(URLEncoder.encode(getUrlString()));
        }
        if (!TextUtils.isEmpty(fromPush)) {
            if (!TextUtils.isEmpty(stringBuilder.toString())) {
                stringBuilder.append("&");
            }
            stringBuilder.append("from_push");
            stringBuilder.append("=");
            stringBuilder.append(fromPush);
        }
        if (!TextUtils.isEmpty(from)) {
            if (!TextUtils.isEmpty(stringBuilder.toString())) {
                stringBuilder.append("&");
            }
            stringBuilder.append("from");
            stringBuilder.append("=");
            stringBuilder.append(from);
        }

        if (!TextUtils.isEmpty(localTaskId)) {
            if (!TextUtils.isEmpty(stringBuilder.toString())) {
                stringBuilder.append("&");
            }
            stringBuilder.append("locatetask");
            stringBuilder.append("=");
            stringBuilder.append(localTaskId);
        }

        // Unlike iscycle and the authorize flag, forbidautoplay is written only when true; false
        // leaves the key out entirely.
        if (isForbidAutoPlay) {
            if (!TextUtils.isEmpty(stringBuilder.toString())) {
                stringBuilder.append("&");
            }
            stringBuilder.append("forbidautoplay");
            stringBuilder.append("=");
            stringBuilder.append(Boolean.TRUE.toString());
        }

        String uriString;
        // Coding courses use the codingcoursetask page with a fixed actionbarrightview=more
        // parameter, and its trailing '&' joins the built query. Because iscycle is always
        // present, the query is never empty and no '&' is left dangling. Example: a non-coding
        // task with courseId '1', termId '2' and everything else unset yields the coursetask page
        // with courseid=1&termid=2&iscycle=false&is_show_agency_authronize=false.
        if (isCodingCourse) {
            uriString = "tencentedutea://openpage/codingcoursetask?actionbarrightview=more&" + stringBuilder.toString();
        } else {
            uriString = "tencentedutea://openpage/coursetask?" + stringBuilder.toString();
        }

        return uriString;
    }
}
