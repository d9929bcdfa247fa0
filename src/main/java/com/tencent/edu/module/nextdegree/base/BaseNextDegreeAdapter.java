/*
 * Base for adapters that show a list of chapters as groups and each chapter's section lessons as
 * children, leaving the row views to subclasses through getConvertView and getConvertChildView.
 * Group and child lookups index straight into mChapter, so positions must fall within the list
 * last given to the constructor or setData. getItemId and getChildIndex map saved chapter ids and
 * task ids back to positions.
 */
package com.tencent.edu.module.nextdegree.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.tencent.edu.module.nextdegree.bean.Chapter;
import com.tencent.edu.module.nextdegree.bean.Lesson;

import java.util.List;

public abstract class BaseNextDegreeAdapter extends BaseExpandableListAdapter {
    /**
     * Held by reference, so changes the caller makes to the list show up on the next refresh.
     */
    public List<Chapter> mChapter ;
    public Context mContext;

    public BaseNextDegreeAdapter(List<Chapter> chapter, Context context){
        mChapter = chapter;
        mContext = context;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        Chapter chapter = mChapter.get(groupPosition);
        Lesson lesson = chapter.section.get(childPosition);
        return lesson;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Resolves the lesson from the position, then hands only the lesson and recycled view to
        // the subclass.
        Chapter chapters = mChapter.get(groupPosition);
        Lesson lesson = chapters.section.get(childPosition);
        return getConvertChildView(convertView,lesson);
    }

    /**
     * 获取子节点的View
     * @param convertView
     * @param lesson
     * @return
     */
    public abstract View getConvertChildView(View convertView,Lesson lesson);

    @Override
    public int getChildrenCount(int groupPosition) {
        return mChapter.get(groupPosition).section.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mChapter.get(groupPosition);
    }

    /**
     * 获取父节点的个数
     * @return
     */
    @Override
    public int getGroupCount() {
        return  mChapter.size();
    }

    /**
     *  获取父节点的ID
     * @param groupPosition 父节点位置
     * @return
     */
    @Override
    public long getGroupId(int groupPosition) {
        // Guards only the empty list. For a non-empty list the chapter id is used as the group id.
        if(mChapter.size() > 0){
            return mChapter.get(groupPosition).id;
        }
        return groupPosition;
    }

    /**
     *  获取父节点的View
     * @param groupPosition 父节点的位置
     * @param isExpanded  父节点是否需要展开
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Chapter chapter =  mChapter.get(groupPosition);
        return getConvertView(groupPosition,convertView,chapter,isExpanded);
    }

    /**
     * 父节点的Item，抽象方法，子类实现具体的视图
     * @param groupPosition
     * @param convertView
     * @param chapter
     * @param isExpanded
     * @return
     */
    public abstract View getConvertView(int groupPosition, View convertView, Chapter chapter,boolean isExpanded);

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     *  找到父节点的索引
     * @param chapterId 父节点ID
     * @return
     */
    public int getItemId(long chapterId){
        // Returns the first position with that chapter id, or 0. With ids [7, 12, 30], 12 gives 1,
        // while 99 gives 0, the same as 7.
        for(int i=0; i<mChapter.size();i++){
            if(chapterId == mChapter.get(i).id){
                return i;
            }
        }
        return 0;
    }

    /**
     *  找到章子节点的索引
     * @param chapterId chapterId
     * @param taskId taskId
     * @return
     */
    public int getChildIndex(long chapterId,String taskId) {
        // Finds the chapter by id, then the first lesson whose task id equals taskId. A missing
        // chapter or task gives 0, and a null taskId matches no lesson.
        for(Chapter temp : mChapter){
            if(temp.id == chapterId){
                for(int j = 0; j < temp.section.size();j++){
                    if(temp.section.get(j).getTaskId().equals(taskId)){
                        return j;
                    }
                }
            }
        }
        return 0;
    }
    /**
     * Only swaps the list reference. Callers refresh the view themselves.
     */
    public void setData( List<Chapter> chapter){
         mChapter = chapter;
    }

}
