/*
 * Holds bare command names for classroom requests, of the kind passed as cmd to the sending
 * helpers in this package.
 */
package com.tencent.edu.kernel.protocol;

public class PBMsgHelperCmd {

    // 学生上麦请求
    public static final String STUDENT_HANSUP_CMD = "ClassOpt";

    // 查询当前老师设置的是否学生可以上麦
    public static final String GET_CLASSROOM_MODE_CMD = "ClassMode";

    // 课堂管理中心
    public static final String GET_CLASSROOM_MANAGER_CMD = "ClassMgr";

    // 获取举手列表
    public static final String GET_LAST_CLASSROOM_MODE_CMD = "HandsUpList";
}
