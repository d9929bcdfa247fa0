package com.tencent.edu.module.nextdegree.listener;

import com.tencent.edu.module.nextdegree.bean.Lesson;

/**
 * Told when a task is picked in the catalogue drawer (index: the chapter's position in the part).
 */
public interface IDrawerClickListener {
    void onTaskClick(Lesson task, int index);
}
