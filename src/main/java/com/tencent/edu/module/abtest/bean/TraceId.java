package com.tencent.edu.module.abtest.bean;

/**
 * The trace ids a course list request carries for A/B tests (sent by name).
 */
public enum TraceId {
    Category_course_list,
    Search_course_list
}
