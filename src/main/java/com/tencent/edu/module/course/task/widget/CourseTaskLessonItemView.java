/*
 * Shows one lesson row in the course task list: its 1-based position, its title and an arrow that
 * points up when the row is expanded and down when it is collapsed.
 */
package com.tencent.edu.module.course.task.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.module.course.task.entity.LessonInfo;
import com.tencent.edutea.R;

import java.util.Locale;

public class CourseTaskLessonItemView extends RelativeLayout {

    private TextView mLessonNameTxt;
    private ImageView mExpandImg;
    private TextView mLessonIndexTxt;
    private LessonInfo mLessonInfo;
    /**
     * Expansion flag as last passed to the LessonInfo overload, and the value that getExpand
     * returns.
     */
    private boolean mExpand;

    public CourseTaskLessonItemView(Context context) {
        super(context);
        init();
    }

    public CourseTaskLessonItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_coursetask_lesson_view, this);

        mLessonNameTxt = (TextView) findViewById(R.id.item_coursetask_lesson_title_txt);
        mExpandImg = (ImageView) findViewById(R.id.item_coursetask_lesson_arrow_imgv);
        mLessonIndexTxt = (TextView) findViewById(R.id.item_coursetask_lesson_index_txt);
        this.setBackgroundResource(R.drawable.setting_item_bkg);
    }

    public boolean getExpand() {
        return mExpand;
    }

    public LessonInfo getLessonInfo() {
        return mLessonInfo;
    }

    /**
     * Stores the lesson and the flag for the getters before drawing. The int/String overload only
     * draws and leaves both fields unchanged.
     */
    public void refreshLessonView(LessonInfo lessonInfo, boolean expand) {
        mLessonInfo = lessonInfo;
        mExpand = expand;
        this.refreshLessonView(lessonInfo.relativelessonIndex, lessonInfo.title, expand);
    }

    public void refreshLessonView(int lessonIndex, String lessonName, boolean expand) {
        // Shows the zero-based index plus one with a trailing dot, so a relativelessonIndex of 0
        // is displayed as "1.".
        mLessonIndexTxt.setText(String.format(Locale.getDefault(), "%d.", lessonIndex + 1));
        mLessonNameTxt.setText(lessonName);
        int expandResId = expand ? R.drawable.icon_download_arrow_up : R.drawable.icon_download_arrow_down;
        mExpandImg.setImageResource(expandResId);
    }
}
