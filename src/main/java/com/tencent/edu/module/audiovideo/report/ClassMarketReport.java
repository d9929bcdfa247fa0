/*
 * Holds the event names for reports about the course-promotion card shown in the live classroom:
 * exposure, click, jump and close, swipe, fold and unfold. EduAVActionReport sends several of them
 * through Report.reportCustomData.
 */
package com.tencent.edu.module.audiovideo.report;

public class ClassMarketReport {
    public static final String CLASSMARKET_DISPLAY = "courseplay_vertical_course_explosure";  // 曝光
    public static final String CLASSMARKET_CLICK = "course_clk"; // 点击
    public static final String JUMP_AND_CLOSE = "course_explosure_course_close"; // 点击跳转和关闭（叉号）
    public static final String INFO_SWIPE = "course_explosure_info_swipe"; // 卡片上下滑动
    public static final String CLASSMARKET_FOLD = "course_explosure_course_fold"; // 点击折叠按钮
    public static final String CLASSMARKET_UNFOLD = "course_explosure_course_unfold"; // 点击展开按钮
}
