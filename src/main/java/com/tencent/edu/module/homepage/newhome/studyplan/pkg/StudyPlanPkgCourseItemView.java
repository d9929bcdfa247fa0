/*
 * Binds one course record to a list row or to the header's last-studied block. The constructor
 * looks up the child views once. setView fills the index, cover and name, picks one status line,
 * and makes the row open the course task page on click. The status follows a priority chain:
 * transcode flag 1, then live state 2, then pay type 1 with a positive next begin time, then a
 * positive last-study time, then a non-empty lesson name, else no tip. Each branch either hides
 * the live tip layout or sets all of its children, and each branch sets both VOD views, so a
 * recycled row does not keep the previous course's tips.
 */
package com.tencent.edu.module.homepage.newhome.studyplan.pkg;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.edu.common.imageloader.BitmapDisplayOptionMgr;
import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.module.course.task.CourseTaskActivity;
import com.tencent.edu.module.course.task.CourseTaskExtraInfo;
import com.tencent.edu.module.homepage.newhome.studyplan.fragment.StudyPlanCourseEntity;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;
import com.tencent.edutea.R;

import java.util.Locale;

/**
 * @brief 包的条目
 */
public class StudyPlanPkgCourseItemView {
    /**
     * Root of the row, which is also the click target and what getView returns. For the
     * last-studied course it is the whole header view.
     */
    private View mContentView;

    private ImageView mCoverImgv;
    private TextView  mCourseIndexTxt;
    private LinearLayout mLiveTipLayout;
    private ImageView mLiveImgv;
    private TextView  mCourseNameTxt;
    private ImageView mVodImgv;
    private TextView  mVodTipsTxt;
    private TextView  mLiveTipsTxt;
    /**
     * Round-corner display options built from the default cover drawable and a 3dp radius, reused
     * for every cover this item loads.
     */
    private DisplayImageOptions mImageOptions;
    private GifImageViewExt mLivingGifImgv;

    public StudyPlanPkgCourseItemView(View contentView) {
        mContentView = contentView;
        init();
        // dp2px converts the 3dp radius for the current screen density before the options are
        // built.
        mImageOptions = BitmapDisplayOptionMgr.getRoundOptions((R.drawable.default_cover), PixelUtil.dp2px(3.0F));
    }

    /**
     * Copies the course and term ids and the coding-course fields from the bound record into the
     * extras, then opens the course task page.
     */
    private void clickCourseItem(StudyPlanCourseEntity studyPlanCourseEntity) {
        CourseTaskExtraInfo courseTaskExtraInfo = new CourseTaskExtraInfo();
        courseTaskExtraInfo.courseId = studyPlanCourseEntity.mCourseId;
        courseTaskExtraInfo.termId = studyPlanCourseEntity.mTermId;
        courseTaskExtraInfo.isCodingCourse = studyPlanCourseEntity.mIsCodingCollege;
        courseTaskExtraInfo.codingTasklUrl = studyPlanCourseEntity.mCodingTaskUrl;
        CourseTaskActivity.jumpToCourseTaskActivity(courseTaskExtraInfo);
    }

    /**
     * Used when there is no live status, no last-study time and an empty lesson name. Only the
     * index, cover and name stay visible.
     */
    private void hideTipView() {
        mLiveTipLayout.setVisibility(View.GONE);
        mVodImgv.setVisibility(View.GONE);
        mVodTipsTxt.setVisibility(View.GONE);
        mCourseIndexTxt.setTextColor(Color.parseColor("#ffA0A0A0"));
    }

    // 显示上次学到
    private void setHasLastStudyView(String courseName) {
        // The tip line shows whatever string setView passes in, which is the lesson name, not the
        // course name.
        mLiveTipLayout.setVisibility(View.GONE);
        mVodImgv.setVisibility(View.GONE);
        mVodTipsTxt.setVisibility(View.VISIBLE);
        mVodTipsTxt.setTextColor(Color.parseColor("#ffA0A0A0"));
        mVodTipsTxt.setText("上次学到：" + courseName);
        mCourseIndexTxt.setTextColor(Color.parseColor("#ffA0A0A0"));
    }

    /**
     * Replaces the static live icon with the animated gif from a raw resource. The tip and the
     * index both use the highlight color that the today-live state also uses.
     */
    private void setLivingView() {
        mLiveTipLayout.setVisibility(View.VISIBLE);
        mLiveImgv.setVisibility(View.GONE);
        mLivingGifImgv.setVisibility(View.VISIBLE);
        mLivingGifImgv.initGif(R.raw.cataloglist_living);
        mLiveTipsTxt.setVisibility(View.VISIBLE);
        mLiveTipsTxt.setText("直播中");
        mLiveTipsTxt.setTextColor(Color.parseColor("#009EEF"));
        mVodImgv.setVisibility(View.GONE);
        mVodTipsTxt.setVisibility(View.GONE);
        mCourseIndexTxt.setTextColor(Color.parseColor("#009EEF"));
    }

    // 显示下次直播，明天只显示时间，否则显示日期和时间
    private void setNextLiveView(long begintime) {
        mLiveTipLayout.setVisibility(View.VISIBLE);
        mLiveImgv.setVisibility(View.VISIBLE);
        mLiveImgv.setImageResource(R.drawable.icon_studyplan_live_gray);
        mLivingGifImgv.setVisibility(View.GONE);
        mLiveTipsTxt.setVisibility(View.VISIBLE);
        String nextLiveTip = "下次直播：";
        // When DateUtil.isDayForOne(begintime, 1) is true, the tip uses the fixed 明天 label with
        // hour and minute only. Otherwise the tip includes month and day as well.
        if (DateUtil.isDayForOne(begintime, 1)) {
            nextLiveTip = nextLiveTip + "明天" + DateUtil.formatTime(begintime, "HH:mm");
        } else {
            nextLiveTip = nextLiveTip + DateUtil.formatTime(begintime, "MM-dd HH:mm");
        }
        mLiveTipsTxt.setText(nextLiveTip);
        mLiveTipsTxt.setTextColor(Color.parseColor("#ffA0A0A0"));
        mVodImgv.setVisibility(View.GONE);
        mVodTipsTxt.setVisibility(View.GONE);
        mCourseIndexTxt.setTextColor(Color.parseColor("#ffA0A0A0"));
    }

    // 没有学过的课程，显示开始学习和课程名称
    private void setStartView(int taskType, String courseName) {
        mLiveTipLayout.setVisibility(View.GONE);
        // Only task type 2 gets the play icon. Any other type shows the text alone.
        if (taskType == 2) {
            mVodImgv.setVisibility(View.VISIBLE);
            mVodImgv.setImageResource(R.drawable.icon_studyplan_play);
        } else {
            mVodImgv.setVisibility(View.GONE);
        }
        mVodTipsTxt.setTextColor(Color.parseColor("#ffA0A0A0"));
        mVodTipsTxt.setVisibility(View.VISIBLE);
        mVodTipsTxt.setText("开始学习：" + courseName);
        mCourseIndexTxt.setTextColor(Color.parseColor("#ffA0A0A0"));
    }

    // 显示今日直播
    private void setTodayLiveView(long begintime) {
        mLiveTipLayout.setVisibility(View.VISIBLE);
        mLiveImgv.setVisibility(View.VISIBLE);
        mLiveImgv.setImageResource(R.drawable.icon_studyplan_live_blue);
        mLivingGifImgv.setVisibility(View.GONE);
        mLiveTipsTxt.setVisibility(View.VISIBLE);
        // Only HH:mm is formatted here, because the 今日 label already carries the day.
        mLiveTipsTxt.setText("今日" + DateUtil.formatTime(begintime, "HH:mm") + "有直播");
        mLiveTipsTxt.setTextColor(Color.parseColor("#009EEF"));
        mVodImgv.setVisibility(View.GONE);
        mVodTipsTxt.setVisibility(View.GONE);
        mCourseIndexTxt.setTextColor(Color.parseColor("#009EEF"));
    }

    /**
     * Returns the view given to the constructor. The adapter stores this object as that view's tag
     * so it can reuse it.
     */
    public View getView() {
        return mContentView;
    }

    /**
     * Called from the constructor, so the layout passed in must contain every one of these ids
     * before setView runs.
     */
    public void init() {
        mCoverImgv = (ImageView) mContentView.findViewById(R.id.item_study_plan_course_imgv);
        mCourseIndexTxt = (TextView) mContentView.findViewById(R.id.item_study_plan_package_index_txt);

        mLiveTipLayout = (LinearLayout) mContentView.findViewById(R.id.item_study_plan_package_live_layout);
        mLiveImgv = (ImageView) mContentView.findViewById(R.id.item_study_plan_package_live_imgv);
        mLivingGifImgv = (GifImageViewExt) mContentView.findViewById(R.id.item_study_plan_package_living);
        mLiveTipsTxt = (TextView) mContentView.findViewById(R.id.item_study_plan_package_live_tips_txt);

        mCourseNameTxt = (TextView) mContentView.findViewById(R.id.item_study_plan_course_name_txt);
        mVodImgv = (ImageView) mContentView.findViewById(R.id.item_study_plan_course_play_imgv);
        mVodTipsTxt = (TextView) mContentView.findViewById(R.id.item_study_plan_course_tips_txt);
    }

    /**
     * Runs on every adapter getView and once for the header's last-studied course. Each call
     * replaces all visible content and the click listener.
     */
    public void setView(final StudyPlanCourseEntity searchResultEntity) {
        // mIndex is i + 1 from the requester's parse loop, so the third record shows 课程3.
        mCourseIndexTxt.setText(String.format(Locale.getDefault(), "课程%d", searchResultEntity.mIndex));
        // Universal Image Loader loads the cover into the image view using this item's rounded
        // options.
        ImageLoader.getInstance().displayImage(searchResultEntity.mCourseCoverUrl, mCoverImgv, mImageOptions);
        mCourseNameTxt.setText(searchResultEntity.mCourseName);

        // The checks run in priority order. A record with flag 1 shows the living state even if it
        // also has a next begin time or a last-study time.
        if (searchResultEntity.mTransCodeFlag == 1) { // 直播中
            setLivingView();
        } else if (searchResultEntity.mCurLiveState == 2) { // 显示今日直播
            setTodayLiveView(searchResultEntity.mNextBgTime);

        } else if (searchResultEntity.mPayType == 1 && searchResultEntity.mNextBgTime > 0) { // 显示下次直播
            setNextLiveView(searchResultEntity.mNextBgTime);
        } else {

            // Both remaining branches use mLessonName. A positive mLastStudyTime selects the 上次学到
            // wording over 开始学习.
            if (searchResultEntity.mLastStudyTime > 0) { // 有上次学到
                setHasLastStudyView(searchResultEntity.mLessonName);
            } else if (!TextUtils.isEmpty(searchResultEntity.mLessonName)) { // 开始学习
                setStartView(searchResultEntity.mTaskType, searchResultEntity.mLessonName);
            } else {
                hideTipView();
            }
        }

        // A new listener is created on each bind and captures the current record, so a recycled
        // row opens the course it now shows.
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCourseItem(searchResultEntity);
            }
        });

    }
}
