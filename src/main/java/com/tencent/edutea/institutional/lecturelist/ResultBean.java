package com.tencent.edutea.institutional.lecturelist;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The "result" object of the teacher live calendar CGI, read with Gson: one entry per day, each with
 * its task count and its tasks. Times are epoch seconds, kept as strings like the other beans here.
 */
public class ResultBean {
    @SerializedName("day_task")
    private List<DayTaskBean> dayTaskBeans;

    public List<DayTaskBean> getDayTaskBeans() {
        return dayTaskBeans;
    }

    public static class DayTaskBean {
        @SerializedName("task_num")
        private int taskNum;
        @SerializedName("task_info_list")
        private List<TaskInfoListBean> taskInfoListBeans;

        public int getTaskNum() {
            return taskNum;
        }

        public List<TaskInfoListBean> getTaskInfoListBeans() {
            return taskInfoListBeans;
        }

        public static class TaskInfoListBean {
            @SerializedName("cid")
            private String cid;
            @SerializedName("term_id")
            private String termId;
            @SerializedName("course_name")
            private String courseName;
            @SerializedName("term_name")
            private String termName;
            @SerializedName("task_name")
            private String taskName;
            @SerializedName("begin_time")
            private String beginTime;
            @SerializedName("end_time")
            private String endTime;

            public String getCid() {
                return cid;
            }

            public String getTermId() {
                return termId;
            }

            public String getCourseName() {
                return courseName;
            }

            public String getTermName() {
                return termName;
            }

            public String getTaskName() {
                return taskName;
            }

            public String getBeginTime() {
                return beginTime;
            }

            public String getEndTime() {
                return endTime;
            }
        }
    }
}
