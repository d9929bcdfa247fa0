/*
 * Feeds study plan entities to a ListView, choosing a course or package row view from each
 * entity's mType and recycling rows through the view tag. getItemViewType must return a value
 * below getViewTypeCount, so an unknown mType falls back to the course view type.
 */
package com.tencent.edu.module.homepage.newhome.studyplan.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * 学习计划课程列表适配器
 */
class StudyPlanListAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied; callers that change the list need to call
     * notifyDataSetChanged.
     */
    private List<StudyPlanBaseEntity> mList;
    private static final int VIEW_TYPE_COUNT = 2;

    StudyPlanListAdapter(@NonNull List<StudyPlanBaseEntity> data) {
        this.mList = data;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public StudyPlanBaseEntity getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable when the list changes.
        return position;
    }

    /**
     * A recycled convertView already carries its holder in its tag, and the ListView hands back
     * only views of the same view type, so each cast finds the matching holder; each new holder is
     * stored in the tag when it is created.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        StudyPlanBaseItemView viewHolder = null;
        switch (type) {
            case StudyPlanBaseEntity.TYPE_COURSE:
                if (convertView != null) {
                    viewHolder = (StudyPlanBaseItemView) convertView.getTag();
                } else {
                    viewHolder = new StudyPlanCourseItemView(parent);
                    convertView = viewHolder.getView();
                    convertView.setTag(viewHolder);
                }
                break;
            case StudyPlanBaseEntity.TYPE_PKG:
                if (convertView != null) {
                    viewHolder = (StudyPlanBaseItemView) convertView.getTag();
                } else {
                    viewHolder = new StudyPlanPkgItemView(parent);
                    convertView = viewHolder.getView();
                    convertView.setTag(viewHolder);
                }
                break;
            default:
                convertView = new View(parent.getContext());
                break;
        }
        if (viewHolder != null) {
            viewHolder.setView(getItem(position));
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        StudyPlanBaseEntity item = getItem(position);
        int type = item.mType;
        int viewType;
        if (type == StudyPlanBaseEntity.TYPE_COURSE) {
            viewType = StudyPlanBaseEntity.TYPE_COURSE;
        } else if (type == StudyPlanBaseEntity.TYPE_PKG) {
            viewType = StudyPlanBaseEntity.TYPE_PKG;
        } else {
            viewType = StudyPlanBaseEntity.TYPE_COURSE;
        }
        return viewType;
    }
}
