/*
 * Fills a course part's header with its title, an optional description and a learning-progress
 * label. The caller assigns the public text view fields before any setter is used. The static
 * getPercent walks every lesson of every chapter in the part and turns the count of finished
 * lessons into a status string, which setProgress puts on the progress view.
 */
package com.tencent.edu.module.nextdegree.viewHolder;

import android.view.View;
import android.widget.TextView;

import com.tencent.edu.module.nextdegree.bean.Chapter;
import com.tencent.edu.module.nextdegree.bean.Lesson;
import com.tencent.edu.module.nextdegree.bean.Part;

public class PartViewHolder {

    public TextView tvTitle;
    public TextView tvDesc;
    public TextView tv_partProgress;
    public TextView tv_divider;

    /**
     * An empty description hides the view; any other text shows it.
     */
    public void setDescription(String description) {
        if (description.isEmpty()) {
            tvDesc.setVisibility(View.GONE);
        } else {
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(description);
        }
    }

    public void setProgress(Part part) {
        String percentStr = getPercent(part);
        tv_partProgress.setText(percentStr);
    }

    /**
     * Lessons with completeScore 10000 or more count as finished, and those above 0 count as
     * started. With none finished, any started lesson gives a fixed 1%; otherwise, including a
     * part with no lessons, the label is not started. All finished gives the finished label.
     * Otherwise the percent truncates: 3 of 8 is 37.5, shown as 37%.
     */
    public static String getPercent(Part part) {
        int totalTask = 0, finishTask = 0;
        boolean hasStart = false;

        for (Chapter chapter : part.classList) {
            for (Lesson staticLesson : chapter.section) {
                if (staticLesson.task.completeScore >= 10000) {
                    finishTask++;
                } else if (staticLesson.task.completeScore > 0) {
                    hasStart = true;
                }
                totalTask++;
            }
        }
        if (finishTask == 0) {
            if (hasStart) {
                return "已学习" + "1" + "%";
            } else {
                return "未开始";
            }
        } else if (finishTask < totalTask) {
            int percent = (int) ((float)finishTask/totalTask * 100);
            return String.format("已学习%s%%", percent + "");
        } else {
            return "已学完";
        }
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }
}
