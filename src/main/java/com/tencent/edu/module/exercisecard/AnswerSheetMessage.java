/*
 * Holds the parameters of the current answer sheet as one shared instance, which the controller
 * writes when a sheet starts and the sheet views read.
 */
package com.tencent.edu.module.exercisecard;

/**
*答题卡参数
**/
public class AnswerSheetMessage {
    public String type;         // 答题卡类型
    public String uin;          // 老师uin
    public int seq;             // 老师答题卡编号
    public int OptionStyle;     // 1为单选，2为多选
    public int answerTime;      // 答题卡时间
    public int optionsCount;    // 答题卡默认选项数
    public int courseId;        // 课程ID
    public String startTime;    // 开始答题时间戳

    /**
     * The nested holder creates the instance on the first get(), and class initialization makes
     * that lazy and thread-safe.
     */
    private static class SingletonHolder {
        private static final AnswerSheetMessage instance = new AnswerSheetMessage();
    }

    public static AnswerSheetMessage get() {
        return SingletonHolder.instance;
    }
}
