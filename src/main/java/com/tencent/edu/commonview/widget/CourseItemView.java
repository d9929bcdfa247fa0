/*
 * Holds one course's data for a course list and builds its row view. AssignValue fills the public
 * fields from either of two protobuf course messages. GetView inflates the row on its first call.
 * updateViewBaseOnValue binds the name, progress, cover, price and a tips line into the existing
 * views, so it can run again after new values are assigned. Clicking the row opens the course
 * detail page for strCourseID, then forwards the click to an optional listener. The checkbox
 * helpers need the row inflated first, because Views.checkBox is only set during inflation.
 */
package com.tencent.edu.commonview.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.edu.common.imageloader.displayer.RoundedFadeInBitmapDisplayer;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.module.categorydetail.courselist.CourseCustomTagLayout;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.CourseDetailActivity;
import com.tencent.edu.module.course.detail.CourseDetailExtraInfo;
import com.tencent.edutea.R;
import com.tencent.pbcoursegeneral.PbCourseGeneral;

import java.util.Locale;

//课程列表中单独的课程item项的创建
public class CourseItemView {
    private Context mContext;
    private View.OnClickListener mListener;
    
    //课程动态
    public boolean bIsExpr = false;  /// 是否体验课
    public String strTermID; /// 课程
    public int nApplyNum; /// 报名人数
    /**
     * -1 means the server gave no recent-study count; buildBelowTipsView then falls back to the
     * apply count.
     */
    private int mRecentStudyNum = -1;  ///最近多少人在上课
    public CourseInfo.CourseActivityInfo mCourseActInfo; /// 课程活动信息
    public int nLiveState = 0; /// 直播状态
    public int mShowProgress;  ///是否展示进度条
    public int mCurrTaskNo;   ///当前任务号
    public int mTotalTaskNum;  ///总任务数
    public String strScore;  ///课程评分
    public boolean mIsAcOn = false; ///活动大课
    public int mTermNum = 0;    //子课程个数
    public boolean mIsInTake = false; //是否在修课程
    public long mClassBgTime = 0L;  //开课时间 ms
    public long mClassEndTime = 0L; //结课时间 ms
    public int mServerType; //课程类型
    public int mLiveUserNum; //当前直播人数
    
    public String strCourseID;
    public String strCourseName;
    public String strCoursePicUrl;
    public String strInstitutionName;
    public int mPriceCent;
    
    public long mClassTimeMS;
    public String mActivityImageUrl;

    public int mHasGraph; //是否有思维导图

    /**
     * Every field is null until updateViewBaseOnValue inflates the row.
     */
    public SubViews Views = new SubViews();
    private DisplayImageOptions mOptions;

    public CourseItemView(Context context){
        mContext = context;
    }

    /**
     * The simple message carries no score, activity, progress or term data, so those fields keep
     * their earlier values. The live state is copied directly, and the recent-study count is reset
     * to -1.
     */
    public void AssignValue(PbCourseGeneral.CourseSimpleInfo aCourseInfo)
    {
        strCourseID = aCourseInfo.string_course_id.get();
        strCourseName = aCourseInfo.string_name.get();
        nApplyNum = aCourseInfo.uint32_apply_number.get();
        mRecentStudyNum = -1;
        nLiveState = aCourseInfo.uint32_stream_state.get();
        strCoursePicUrl = aCourseInfo.string_picurl.get();
        strInstitutionName = aCourseInfo.string_agency_name.get();
        mPriceCent = aCourseInfo.uint32_price.get();
        mClassTimeMS = aCourseInfo.uint64_time_begin.get();
    }
    public void AssignValue(PbCourseGeneral.MixCourseSimpleInfo aCourseInfo)
    {
        if (aCourseInfo == null)
            return;

        strCourseID = aCourseInfo.string_course_id.get();
        strCourseName = aCourseInfo.string_name.get();
        nApplyNum = aCourseInfo.uint32_apply_number.get();
        mRecentStudyNum = aCourseInfo.uint32_recent_study_num.has()?aCourseInfo.uint32_recent_study_num.get():-1;


        strCoursePicUrl = aCourseInfo.string_picurl.get();
        strInstitutionName = aCourseInfo.string_agency_name.get();
        mPriceCent = aCourseInfo.uint32_price.get();
        mClassTimeMS = aCourseInfo.uint64_time_begin.get();
        bIsExpr = aCourseInfo.uint32_is_expr.get() != 0;
        // The score arrives in hundredths: 456 becomes 4.56 and is formatted as "4.6".
        strScore = String.format("%.1f", (float) ((double) aCourseInfo.uint32_course_score.get() / 100.0)) ;


        nLiveState = 0;


        // strTermID ends as the first live term's id, or the last term's id if none is live; an
        // empty term list leaves it unchanged.
        for(PbCourseGeneral.MixCourseTermInfo perCourseTerm : aCourseInfo.rpt_msg_terms.get())
        {
            strTermID = perCourseTerm.string_term_id.get();
            if(perCourseTerm.uint32_stream_state.get() == 1)
            {
                nLiveState = 1;
                break;
            }
        }

        mShowProgress = aCourseInfo.uint32_show_progress.get();

        mCurrTaskNo = aCourseInfo.uint32_curr_task_no.get();
        mTotalTaskNum = aCourseInfo.uint32_total_task_num.get();
        mServerType = aCourseInfo.uint32_server_type.get();
        mLiveUserNum = aCourseInfo.uint32_live_user_num.get();
        mHasGraph = aCourseInfo.uint32_has_graph.get();

        if (aCourseInfo.course_act_info.has()) {
            mIsAcOn = true;

            PbCourseGeneral.CourseActivityInfo activityInfo = aCourseInfo.course_act_info.get();
            mCourseActInfo = new CourseInfo.CourseActivityInfo();
            mCourseActInfo.mAcBgRgb = activityInfo.string_ac_bg_rgb.get();
            mCourseActInfo.mAcFontRgb = activityInfo.string_ac_font_rgb.get();
            mCourseActInfo.mAcMobilePic = activityInfo.string_ac_mobile_pic.get();
            mCourseActInfo.mAcName = activityInfo.string_ac_name.get();

        } else {
            mIsAcOn = false;
            mCourseActInfo = null;
        }

        if (mCourseActInfo != null) {
            mActivityImageUrl = mCourseActInfo.mAcMobilePic;
        } else {
            mActivityImageUrl = null ;
        }
        mTermNum = aCourseInfo.uint32_term_num.get();
        // Server times are seconds; multiplying by 1000L keeps the math in long. The course counts
        // as in progress once its start has passed.
        mClassBgTime = aCourseInfo.uint32_bg_class_time.get() * 1000L;
        mIsInTake = mClassBgTime < KernelUtil.currentTimeMillis();
        mClassEndTime = aCourseInfo.uint32_end_class_time.get() * 1000L;

    }

    /**
     * Valid only after the row is inflated, because checkBox is assigned there.
     */
    public void setChecked(boolean checked) {
        Views.checkBox.setChecked(checked);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener change) {
        Views.checkBox.setOnCheckedChangeListener(change);
    }

    public void showCheckBox(boolean show) {
        Views.checkBox.setVisibility(show? View.VISIBLE : View.GONE);
    }

    public void setItemClickListener(View.OnClickListener listener) {
        mListener = listener;
    }


    /**
     * Built once and reused. The default cover stands in while loading, for an empty URL and on
     * failure. Images are decoded as RGB_565 at 2 bytes per pixel, with 2dp rounded corners and a
     * 300 ms fade-in.
     */
    private void initLayoutImageOptions() {
        if (mOptions == null) {
            mOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.auto_fit_default_cover)
                    .showImageForEmptyUri(R.drawable.auto_fit_default_cover)
                    .showImageOnFail(R.drawable.auto_fit_default_cover).cacheInMemory(true)
                    .cacheOnDisk(true).considerExifParams(false).delayBeforeLoading(1)
                    .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .displayer(new RoundedFadeInBitmapDisplayer(PixelUtil.dp2px(2f), 300, true, true, false))
                    .build();
        }
    }
    public class SubViews
    {
        public View courseType;
        public View ItemRootView;
        public ImageView coverImageView;
        public TextView courseName;
        public TextView coursePrice;
        public ProgressBar courseProgress;
        public TextView courseTips;
        public View courseProgressContainer;
        public TextView courseExercise;
        public TextView courseQuestion;
        public TextView courseMaterial;
        public TextView coursePlayback;
        public TextView courseBelowTips;
        public CheckBox checkBox;
        public TextView courseExpr;
        public ImageView promotionView;
        public ImageView authView;
        public TextView courseChapterInfo;
        CourseCustomTagLayout mCoursePriceLayout;
    }

    /**
     * Inflates and binds on the first call only; later calls return the cached root without
     * rebinding.
     */
    public View GetView()
    {
        if(Views.ItemRootView == null)
        {
            updateViewBaseOnValue();
        }
        return Views.ItemRootView;
    }


    /**
     * Progress shows only for a course that has not ended, has the progress flag set, has exactly
     * one term and has already started.
     */
    private boolean needShowProgress() {
        return mClassEndTime > KernelUtil.currentTimeMillis()  &&  ( mShowProgress != 0
                && mTermNum == 1
                && mIsInTake);
    }

    private void setCourseNameArea() {
        Views.courseName.setText(strCourseName);
        // The name is held to one line when the progress row is shown, leaving room for it.
        Views.courseName.setLines(needShowProgress()? 1 : 2);
    }

    private void setCover() {
        ImageLoader.getInstance().displayImage(strCoursePicUrl,
                Views.coverImageView, mOptions);
    }

    private void setProgress() {
        if (needShowProgress()) {
            if (mClassEndTime > KernelUtil.currentTimeMillis()) {
                int progress = 0;
                Views.courseProgressContainer.setVisibility(View.VISIBLE);
                Views.courseTips.setVisibility(View.GONE);
                // Missing counts give 0 and reaching the total gives 100. Otherwise the value is
                // truncated: 3 of 7 gives 42, and 1 of 300 gives 0, which is bumped to 1 so that
                // started work never shows as zero.
                if ((mTotalTaskNum <= 0) || (mCurrTaskNo <= 0)) {
                    progress = 0;
                } else if (mCurrTaskNo >= mTotalTaskNum) {
                    progress = 100;
                } else {
                    progress = (int)((float)mCurrTaskNo / (float)mTotalTaskNum * 100.0f);
                    if ((progress == 0) && (mCurrTaskNo != 0)) {
                        progress = 1;
                    }
                }
                Views.courseProgress.setProgress(progress);
                String text = MiscUtils.getString(R.string.courselist_progress);
                // Each "%" in the template becomes the number followed by "%", so 42 yields "42%".
                text = text.replace("%", String.valueOf(progress) + "%");
                Views.courseChapterInfo.setText(text);
            }
        } else {
            Views.courseProgressContainer.setVisibility(View.GONE);
            Views.courseTips.setVisibility(View.GONE);
        }
    }

    /**
     * The first call inflates the row and caches its subviews; every call then rebinds the current
     * field values.
     */
    public void updateViewBaseOnValue()
    {
        if (Views.ItemRootView == null) {
            initLayoutImageOptions();
            Views.ItemRootView = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_course_recent, null);
            Views.checkBox = (CheckBox) Views.ItemRootView.findViewById(com.tencent.kcsdk.R.id.checkbox);
            
            Views.coverImageView = (ImageView) Views.ItemRootView.findViewById(R.id.cover_image);
            Views.courseName = (TextView) Views.ItemRootView.findViewById(R.id.course_name);
            Views.courseProgress = (ProgressBar) Views.ItemRootView.findViewById(R.id.course_progress);
            Views.courseProgressContainer = Views.ItemRootView.findViewById(R.id.ll_course_progress);
            Views.courseTips = (TextView) Views.ItemRootView.findViewById(R.id.course_tips);
            Views.courseChapterInfo = (TextView) Views.ItemRootView.findViewById(R.id.course_chapter_info);

            Views.mCoursePriceLayout = (CourseCustomTagLayout) Views.ItemRootView.findViewById(R.id.course_price_area);

            Views.ItemRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail page opens before the external listener runs.
                    CourseDetailExtraInfo extraInfo = new CourseDetailExtraInfo();
                    extraInfo.courseId = strCourseID;
                    CourseDetailActivity.startActivity(extraInfo);
                    if (mListener != null) {
                        mListener.onClick(v);
                    }
                }
            });
        }

        setCourseNameArea();
        setProgress();
        setCover();

        //设置价格
        buildCoursePriceView(Views.mCoursePriceLayout);
        buildBelowTipsView(nLiveState == 1, Views.mCoursePriceLayout);

    }

    /**
     * Creates the price text as child 0 on the first bind and reuses it afterwards.
     */
    private void buildCoursePriceView(ViewGroup layout) {
        TextView textView = null;

        if(layout.getChildCount() > 0) {
            textView = (TextView) layout.getChildAt(0);
        } else {
            ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();

            textView = new TextView(mContext);
            textView.setTextColor(layout.getContext().getResources().getColor(R.color.courselist_orange));
            textView.setTextSize(14);
            // Margin params are copied from the container's own layout params, with zero margins.
            ViewGroup.MarginLayoutParams separatorParams = new ViewGroup.MarginLayoutParams(layoutParams);
            separatorParams.setMargins(0, 0, 0, 0);
            layout.addView(textView, separatorParams);
        }

        textView.setText(getPriceCentString());

    }

    private String getPriceCentString() {
        String priceStr;
        // A price of 0 shows "免费"; otherwise cents become yuan, so 1990 passes 19.9 to the price
        // format string.
        if (mPriceCent == 0)
            priceStr = "免费";
        else {
            priceStr =  String.format(MiscUtils.getString(R.string.course_price_formatter), (double)mPriceCent/100);
        }
        return priceStr;
    }

    /**
     * Live courses show the live viewer count, or a plain classing text when that count is 0.
     * Counts of 10000 and more are shown in units of 万, truncated, so 23456 gives "2万" followed by
     * the tips text.
     */
    private void buildBelowTipsView(boolean isClassing, ViewGroup parent) {
        TextView belowTipsView = null;
        String str = "";

        if (isClassing) {
            if (mLiveUserNum > 0) {
                if (mLiveUserNum >= 10000)
                    str = (mLiveUserNum /  10000) + "万" + MiscUtils.getString(R.string.courselist_classing_tips);
                else
                    str =  mLiveUserNum + MiscUtils.getString(R.string.courselist_classing_tips);
            } else {
                str = MiscUtils.getString(R.string.classing_text);
            }
        } else {
            int showNum;
            String showText;

            // Paid courses show the apply count. Free courses show the recent-study count when
            // present and the apply count otherwise. A count of 0 leaves the text empty.
            if (mPriceCent > 0) {
                showNum = nApplyNum;
                showText = MiscUtils.getString(R.string.courselist_signup_buy_tips);
            } else if (mRecentStudyNum >= 0) {
                showNum = mRecentStudyNum;
                showText =  MiscUtils.getString(R.string.courselist_signup_study_tips);
            } else {
                showNum = nApplyNum;
                showText = MiscUtils.getString(R.string.courselist_signup_tips);
            }

            if (showNum > 0) {
                if (showNum >= 10000) {
                    str = String.format(Locale.CHINESE, "%d万%s", showNum / 10000, showText);
                } else {
                    str = String.format(Locale.CHINESE, "%d%s", showNum, showText);
                }
            }
        }

        // Creates the tips text as child 1 on the first bind and reuses it afterwards.
        if (parent.getChildCount() > 1) {
            belowTipsView = (TextView) parent.getChildAt(1);
        } else {
            ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();

            belowTipsView = new TextView(mContext);
            belowTipsView.setSingleLine(true);
            belowTipsView.setTextColor(parent.getContext().getResources().getColor(R.color.courselist_grey));
            belowTipsView.setTextSize(12);
            ViewGroup.MarginLayoutParams separatorParams = new ViewGroup.MarginLayoutParams(layoutParams);
            separatorParams.setMargins(parent.getContext().getResources().getDimensionPixelSize(R.dimen.course_mode_item_margin_left),
                    parent.getContext().getResources().getDimensionPixelSize(R.dimen.course_mode_item_margin_2dp), 0, 0);
            parent.addView(belowTipsView, separatorParams);
        }

        belowTipsView.setText(str);
    }
}
