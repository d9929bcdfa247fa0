package com.tencent.edu.module.homepage.newhome.studyplan.fragment;

import android.view.View;

/**
 * One row of the study plan lists (a course or a package): its view, and the binding of an entry to it.
 */
public interface StudyPlanBaseItemView {
    View getView();

    void setView(StudyPlanBaseEntity entity);
}
