package com.tencent.edu.module.setting;

/**
 * 课程反馈页：课程详情、任务列表与课程消息里的“反馈”入口用这个地址打开网页
 * （参数依次为 term id、course id、term id、ctype）
 */
public class CourseFeedbackActivity {
    public static final String ID_COURSELIST_FEEDBACK =
            "https://m.feedback.example/feedback.html?_bid=167&term_id=%s#cid=%s&tid=%s&ctype=%d";
}
