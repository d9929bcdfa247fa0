/*
 * Adapts the presenter's course list to the ListView. It inflates the course row layout and keeps
 * a StudyPlanPkgCourseItemView holder in each row's tag. The constructor stores the given list
 * itself, so rows reflect that list's current size and order.
 */
package com.tencent.edu.module.homepage.newhome.studyplan.pkg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.edu.module.homepage.newhome.studyplan.fragment.StudyPlanCourseEntity;
import com.tencent.edutea.R;

import java.util.List;

public class StudyPlanPkgListAdapter extends BaseAdapter {
    private List<StudyPlanCourseEntity> mCourseList;
    private LayoutInflater mInflater;

    StudyPlanPkgListAdapter(Context context, List<StudyPlanCourseEntity> courseList) {
        mCourseList = courseList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mCourseList.size();
    }

    @Override
    public StudyPlanCourseEntity getItem(int position) {
        return mCourseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StudyPlanPkgCourseItemView courseItemView;
        // On first use the row is inflated against the parent without attaching, so the ListView
        // can attach it, and the holder is created once and put in the tag. A recycled view's tag
        // is cast back to the holder, so only rows this adapter created can be passed back to it.
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.item_studyplan_package_course_view, parent, false);
            courseItemView = new StudyPlanPkgCourseItemView(convertView);
            convertView.setTag(courseItemView);
        } else {
            courseItemView = ((StudyPlanPkgCourseItemView) convertView.getTag());
        }
        courseItemView.setView(getItem(position));
        return convertView;
    }
}
