/*
 * Builds and fills one course row of the study plan list. A constructor inflates a layout and
 * caches its child views. setView then loads the cover, sets the name, picks one tip line from the
 * entity's live and study fields, and shows either a new-apply icon or the completion state. Each
 * tip helper sets the visibility of the play icon, the tip text and the living GIF itself, because
 * a recycled row may still show the previous entity's state.
 */
package com.tencent.edu.module.homepage.newhome.studyplan.fragment;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.edu.common.imageloader.BitmapDisplayOptionMgr;
import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.commonview.widget.VerticalImageSpan;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;

public class StudyPlanCourseItemView implements StudyPlanBaseItemView {
    private View mView;
    private ImageView mCoverImgv;
    private TextView mNameTxt;
    private ImageView mPlayImgv;
    private GifImageViewExt mLivingGif;
    private TextView mPlayTipsTxt;
    /**
     * Stored only by the two-argument constructor to choose between the free and pay layouts;
     * setView never reads it.
     */
    private int mPayType;

    private ImageView mApplyStateIcon;
    private TextView mComplementDegree;

    private static final int PAY_TYPE_FREE = 1;
    private static final int PAY_TYPE_PAY = 2;
    /**
     * Rounded options built from default_cover with a 4dp radius, reused for every cover load of
     * this row.
     */
    private DisplayImageOptions mImageOptions;

    @Override
    public View getView() {
        return mView;
    }

    /**
     * Used by the adapter; it always inflates the free-course layout, and because attachToRoot is
     * false, parent only supplies layout params.
     */
    public StudyPlanCourseItemView(ViewGroup parent) {
        mView = LayoutInflater.from(parent.getContext()).inflate(
            R.layout.item_studyplan_free_course_view,
            parent,
            false);
        mCoverImgv = (ImageView) mView.findViewById(R.id.item_study_plan_course_imgv);
        mNameTxt = (TextView) mView.findViewById(R.id.item_study_plan_course_name_txt);
        mComplementDegree = (TextView) mView.findViewById(R.id.item_study_plan_course_complement_degree);
        mApplyStateIcon = (ImageView) mView.findViewById(R.id.item_new_apply_status);
        mPlayImgv = (ImageView) mView.findViewById(R.id.item_study_plan_course_play_imgv);
        mLivingGif = (GifImageViewExt) mView.findViewById(R.id.item_study_plan_course_living);
        mPlayTipsTxt = (TextView) mView.findViewById(R.id.item_study_plan_course_tips_txt);
        mImageOptions = BitmapDisplayOptionMgr.getRoundOptions(R.drawable.default_cover, PixelUtil.dp2px(4.0F));
    }

    /**
     * Picks the layout by payType; both layouts must define the same view ids, since the lookups
     * below are shared.
     */
    public StudyPlanCourseItemView(ViewGroup parent, int payType) {
        mPayType = payType;
        if (mPayType == PAY_TYPE_FREE) { //免费课
            mView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_studyplan_free_course_view,
                    parent,
                    false);
        } else if (mPayType == PAY_TYPE_PAY) {
            mView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_studyplan_pay_course_view,
                    parent,
                    false);
        }

        mCoverImgv = (ImageView) mView.findViewById(R.id.item_study_plan_course_imgv);
        mNameTxt = (TextView) mView.findViewById(R.id.item_study_plan_course_name_txt);
        mComplementDegree = (TextView) mView.findViewById(R.id.item_study_plan_course_complement_degree);
        mApplyStateIcon = (ImageView) mView.findViewById(R.id.item_new_apply_status);
        mPlayImgv = (ImageView) mView.findViewById(R.id.item_study_plan_course_play_imgv);
        mLivingGif = (GifImageViewExt) mView.findViewById(R.id.item_study_plan_course_living);
        mPlayTipsTxt = (TextView) mView.findViewById(R.id.item_study_plan_course_tips_txt);
        mImageOptions = BitmapDisplayOptionMgr.getRoundOptions(R.drawable.default_cover, PixelUtil.dp2px(4.0F));
    }

    /**
     * Coding-college names get a "bit " prefix so that characters 0..3 can be replaced by the
     * school icon, with the space kept as a gap; e.g. "Java" shows as the icon followed by "
     * Java".
     */
    private void setCourseNameTxt(boolean isCodingCollege, String name) {
        if (isCodingCollege) {
            setTextSpanable(mNameTxt, "bit " + name, R.drawable.icon_txt_school, 0, 3);
        } else {
            mNameTxt.setText(name);
        }
    }

    /**
     * Draws the drawable over the range [oriStart, oriEnd) of name; when tv is null or name is
     * empty it does nothing, and the previous text stays.
     */
    private void setTextSpanable(TextView tv, String name, int resourceId, int oriStart, int oriEnd) {
        if (tv != null && !TextUtils.isEmpty(name)) {
            //VerticalImageSpan是继承ImageSpan，完善了垂直居中对齐方式
            VerticalImageSpan imageSpan = new VerticalImageSpan(tv.getContext(), resourceId);
            SpannableString spanString = new SpannableString(name);
            spanString.setSpan(imageSpan, oriStart, oriEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(spanString);
        }
    }

    /**
     * Tip for a course studied before: the play icon shows only when taskType is 2, the living GIF
     * is stopped, and the text names the last lesson.
     */
    private void setHasLastStudyView(int taskType, String lessonName) {
        if (taskType == 2) {
            mPlayImgv.setVisibility(View.VISIBLE);
            mPlayImgv.setImageResource(R.drawable.icon_studyplan_play);
        } else {
            mPlayImgv.setVisibility(View.GONE);
        }
        mPlayTipsTxt.setTextColor(Color.parseColor("#ff82919E"));
        mPlayTipsTxt.setVisibility(View.VISIBLE);
        updateLivingAnim(false);
        mPlayTipsTxt.setText("上次学到：" + lessonName);
    }

    /**
     * Tip for a live lesson today: the blue live icon, then the start time formatted by DateUtil
     * with pattern HH:mm, then the lesson name.
     */
    private void setTodayLiveView(long time, String lessonName) {
        mPlayImgv.setVisibility(View.VISIBLE);
        mPlayImgv.setImageResource(R.drawable.icon_studyplan_live_blue);
        mPlayTipsTxt.setText("今日" + DateUtil.formatTime(time, "HH:mm") + "直播：" + lessonName);
        updateLivingAnim(false);
        mPlayTipsTxt.setVisibility(View.VISIBLE);
        mPlayTipsTxt.setTextColor(Color.parseColor("#009EEF"));
    }

    /**
     * Tip while a lesson is live: the play icon is hidden and the living GIF takes its place.
     */
    private void setLivingView(String lessonName) {
        mPlayImgv.setVisibility(View.GONE);
        updateLivingAnim(true);
        mPlayTipsTxt.setVisibility(View.VISIBLE);
        mPlayTipsTxt.setText("直播中：" + lessonName);
        mPlayTipsTxt.setTextColor(Color.parseColor("#009EEF"));
    }

    /**
     * Uses the gray live icon and the pattern MM-dd HH:mm; when DateUtil.isDayForOne(time, 1) is
     * true, it switches to "明天" plus HH:mm.
     */
    private void setNextLiveView(long time) {
        mPlayImgv.setVisibility(View.VISIBLE);
        mPlayImgv.setImageResource(R.drawable.icon_studyplan_live_gray);
        String timeFormat = "MM-dd HH:mm";
        String tips = "下次直播:";
        if (DateUtil.isDayForOne(time, 1)) {
            timeFormat = "HH:mm";
            tips += "明天";
        }
        tips += DateUtil.formatTime(time, timeFormat);
        mPlayTipsTxt.setText(tips);
        mPlayTipsTxt.setVisibility(View.VISIBLE);
        updateLivingAnim(false);
        mPlayTipsTxt.setTextColor(Color.parseColor("#ff82919E"));
    }

    /**
     * Same layout as the last-study tip but with the "开始学习：" prefix, for a course that has a
     * lesson name and no positive study time.
     */
    private void setStartView(int taskType, String lessonName) {
        if (taskType == 2) {
            mPlayImgv.setVisibility(View.VISIBLE);
            mPlayImgv.setImageResource(R.drawable.icon_studyplan_play);
        } else {
            mPlayImgv.setVisibility(View.GONE);
        }
        mPlayTipsTxt.setTextColor(Color.parseColor("#ff82919E"));
        mPlayTipsTxt.setVisibility(View.VISIBLE);
        updateLivingAnim(false);
        mPlayTipsTxt.setText("开始学习：" + lessonName);
    }

    private void hideTipsView() {
        mPlayImgv.setVisibility(View.GONE);
        mPlayTipsTxt.setVisibility(View.GONE);
        updateLivingAnim(false);
    }

    /**
     * Starts the GIF from R.raw.cataloglist_living when living; otherwise it destroys and hides
     * the GIF on every call, even one that is already hidden.
     */
    private void updateLivingAnim(boolean isLiving) {
        if (isLiving) {
            mLivingGif.setVisibility(View.VISIBLE);
            mLivingGif.initGif(R.raw.cataloglist_living);

        } else {
            mLivingGif.destroy();
            mLivingGif.setVisibility(View.GONE);
        }
    }

    /**
     * Entities that are not course entities leave the row unchanged. The tip checks run in order,
     * so the first match wins: transcode flag 1, then live state 2, then pay type 1 with a next
     * start time, then a positive last study time, then a non-empty lesson name. E.g. a free
     * course with mNextBgTime > 0 and mLastStudyTime > 0 shows the next-live tip.
     */
    @Override
    public void setView(StudyPlanBaseEntity entity) {

        if (!(entity instanceof StudyPlanCourseEntity)) {
            return;
        }
        StudyPlanCourseEntity courseEntity = (StudyPlanCourseEntity) entity;
        if (!courseEntity.mCourseCoverUrl.startsWith("http")) {
            courseEntity.mCourseCoverUrl = "http:" + courseEntity.mCourseCoverUrl;
        }
        ImageLoader.getInstance().displayImage(courseEntity.mCourseCoverUrl, mCoverImgv, mImageOptions);
        setCourseNameTxt(courseEntity.mIsCodingCollege, courseEntity.mCourseName);
        if (courseEntity.mTransCodeFlag == 1) {
            setLivingView(courseEntity.mLessonName);
        } else if (courseEntity.mCurLiveState == 2) {                                                                    //直播
            setTodayLiveView(courseEntity.mNextBgTime, courseEntity.mLessonName);

        } else if (courseEntity.mPayType == 1 && courseEntity.mNextBgTime > 0) { // 免费课才有下次直播
            setNextLiveView(courseEntity.mNextBgTime);

        } else if (courseEntity.mLastStudyTime > 0) { // 根据上次学习的时间判断是否有上次看过
            setHasLastStudyView(courseEntity.mTaskType, courseEntity.mLessonName);

        } else if (!TextUtils.isEmpty(courseEntity.mLessonName)) {
            setStartView(courseEntity.mTaskType, courseEntity.mLessonName);

        } else {
            hideTipsView();
        }
        EduLog.d("applyState",""+entity.mApplyState);
        // A new-apply row shows the new icon in place of any completion text.
        if (courseEntity.mApplyState == StudyPlanBaseEntity.NEW_APPLY_STATE) {
            mApplyStateIcon.setImageResource(R.drawable.ic_new_apply);
            mApplyStateIcon.setVisibility(View.VISIBLE);
            mComplementDegree.setVisibility(View.GONE);
        } else {
            setLearnFinishedStatus(entity);
        }
    }

    /**
     * Exactly 10000 shows the finished icon. Values of 0 or less show "已学 0%". Any other value is
     * divided by 100 with integer division, e.g. 4567 gives "已学 45%" and 99 gives "已学 0%".
     */
    private void setLearnFinishedStatus(StudyPlanBaseEntity entity) {
        if (entity.mComplementDegree == 10000) {
            mApplyStateIcon.setVisibility(View.VISIBLE);
            mApplyStateIcon.setImageResource(R.drawable.ic_learn_finished);
            mComplementDegree.setVisibility(View.GONE);
        } else {
            mApplyStateIcon.setVisibility(View.GONE);
            mComplementDegree.setVisibility(View.VISIBLE);
            String complementDegree;
            if (entity.mComplementDegree <= 0) {
                complementDegree = "已学 0%";
            } else {
                complementDegree = "已学 " + (int) Math.floor((entity.mComplementDegree / 100)) + "%";
            }
            mComplementDegree.setText(complementDegree);
        }
    }
}
