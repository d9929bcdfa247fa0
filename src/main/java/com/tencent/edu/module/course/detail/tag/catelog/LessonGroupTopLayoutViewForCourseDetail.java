/*
 * Renders the header row of a lesson group in a catalog list. It inflates a fixed layout into a
 * white RelativeLayout that is 55dp high, and callers then set the index and name text, toggle an
 * expand/collapse arrow, and show a live badge and a preview badge. setLiveState and
 * setSupportPreview each store their flag and then call updateFlagSuffixIndentation. That method
 * recomputes both badges' left margins and the name's right padding from both stored flags
 * together, so the order of those two calls does not change the final layout.
 */
package com.tencent.edu.module.course.detail.tag.catelog;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edutea.R;

public class LessonGroupTopLayoutViewForCourseDetail extends RelativeLayout {
	private TextView mLessonIndex; // 课程顺序号
	private TextView mLessonName; // 课程名称
	/**
	 * Starts true. No arrow drawable is set at construction, so the arrow shows whatever the
	 * layout defines until setExpanded is first called.
	 */
	private boolean mbExpanded = true;
	private ImageView mExpandFlag;
    private View mLesson_livingFlag;
    private View mLesson_previewFlag;
    private boolean mIsSupportPreview; // 是否支持试听
    private boolean mIsLiving; // 是否直播中

	public LessonGroupTopLayoutViewForCourseDetail(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout();
	}

	public LessonGroupTopLayoutViewForCourseDetail(Context context) {
		super(context);
		initLayout();
	}

	private void initLayout() {
		LayoutInflater layoutInflater = LayoutInflater.from(getContext());
		layoutInflater.inflate(R.layout.layout_coursetask_lessongroup_forcoursedetail, this);

		mLessonIndex = (TextView) findViewById(R.id.title_lessonindex);
		mLessonName = (TextView) findViewById(R.id.title_lessonname);
		mExpandFlag = (ImageView) findViewById(R.id.expand_collapse_flag);
        mLesson_livingFlag = findViewById(R.id.lesson_group_living);
        mLesson_previewFlag = findViewById(R.id.lesson_group_preview);

		setBackgroundColor(Color.WHITE);
		// AbsListView.LayoutParams fit this view as a direct child of a list. The 55dp height is
		// converted to pixels through PixelUtil.
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, PixelUtil.dp2px(55.0F)));
	}

	public void setExpanded(boolean bExpanded) {
		mbExpanded = bExpanded;
		if (mExpandFlag != null) {
			mExpandFlag.setImageResource(bExpanded ? R.drawable.cataloglist_expand : R.drawable.cataloglist_collapse);
		}
	}

	/**
	 * The view attaches no click listener to itself, so the caller must invoke this to flip
	 * mbExpanded and swap the arrow drawable through setExpanded.
	 */
	public void onClick() {
		setExpanded(!mbExpanded);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * There is no null check, so the title views must have been found by initLayout.
	 */
	public void setLessonIndexTitle(String sValue) {
		mLessonIndex.setText(sValue);
	}

	public void setLessonNameTitle(String sValue) {
		mLessonName.setText(sValue);
	}

	public void enableLessonIndexTitle(boolean bEnable) {
		mLessonIndex.setVisibility(bEnable ? View.VISIBLE : View.GONE);
	}

	/**
     * 设置直播状态
     * @param livingState 直播状态
     */
    public void setLiveState(boolean livingState) {
        mIsLiving = livingState;
        if (mLesson_livingFlag != null) {
            mLesson_livingFlag.setVisibility(livingState ? View.VISIBLE : View.GONE);
        }
        updateFlagSuffixIndentation();
    }

    /**
     * 设置试听状态
     * @param previewState 试听状态
     */
    public void setSupportPreview(boolean previewState) {
        mIsSupportPreview = previewState;
        if (mLesson_previewFlag != null) {
            mLesson_previewFlag.setVisibility(previewState ? View.VISIBLE : View.GONE);
        }
        updateFlagSuffixIndentation();
    }

    /**
     * 动态调整flag水平偏移
     */
    private void updateFlagSuffixIndentation() {
        // Each visible badge is pulled left by the width allotted to itself and any badge before
        // it, plus a fixed 22dp. The name's right padding is that total plus 6dp. With preview
        // only, the margin is -52dp and the padding 36dp. With live only, the margin is -70dp and
        // the padding 54dp. With both, preview is -52dp, live is -(30+6+48+22)=-106dp and the
        // padding is 90dp. With neither, the padding is 0.
        int lessonNameSuffixHorzIndentation = 0;

        int flagHorzIndentation = 0;
        if (mLesson_previewFlag != null && mIsSupportPreview) {
            // The cast relies on the badge's params being margin params, which RelativeLayout
            // children carry. A badge whose flag is off keeps its old margin, since its visibility
            // is GONE anyway.
            ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) mLesson_previewFlag.getLayoutParams();
            layoutParams.leftMargin = -PixelUtil.dp2px(30 + 22);
            mLesson_previewFlag.setLayoutParams(layoutParams);
            flagHorzIndentation += 30;
            lessonNameSuffixHorzIndentation += 30;
        }

        if (mLesson_livingFlag != null && mIsLiving) {
            if (flagHorzIndentation > 0) {
                flagHorzIndentation += 6;
            }
            // A live badge that follows a preview badge first adds a 6dp gap, so
            // flagHorzIndentation accumulates from 30 to 36 to 84.
            flagHorzIndentation += 48;
            ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) mLesson_livingFlag.getLayoutParams();
            layoutParams.leftMargin = -PixelUtil.dp2px(flagHorzIndentation + 22);
            mLesson_livingFlag.setLayoutParams(layoutParams);
            // Replaces rather than adds to the preview-only value, because flagHorzIndentation
            // already includes the preview width.
            lessonNameSuffixHorzIndentation = flagHorzIndentation;
        }

        if (mLessonName != null) {
            if (lessonNameSuffixHorzIndentation != 0) {
                lessonNameSuffixHorzIndentation += 6;
            }

            // 直播名称后面右侧保留一定的空闲
            mLessonName.setPadding(mLessonName.getPaddingLeft(), mLessonName.getPaddingTop(),
                    PixelUtil.dp2px(lessonNameSuffixHorzIndentation), mLessonName.getPaddingBottom());
        }
    }
}
