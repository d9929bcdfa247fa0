package com.tencent.edu.module.audiovideo.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.tencent.av.opengl.ui.GLRootView;
import com.tencent.edu.module.audiovideo.report.EduAVActionReport;
import com.tencent.edu.module.audiovideo.session.RequestInfo;
import com.tencent.edu.module.course.detail.CourseDetailActivity;
import com.tencent.edu.module.course.detail.CourseDetailExtraInfo;
import com.tencent.edutea.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The card under the portrait video: pages of the teacher's introduction and of the course the
 * teacher recommends (swiped), the teacher's camera picture in picture over them, and, once
 * collapsed, a one-line header that opens the card again.
 */
public class ClassroomTeacherInfoLayout extends FrameLayout implements TeacherInfoSmallHeader.IHeaderChangeListener {
    private static final int PAGE_TEACHER = 0;
    private static final int PAGE_MARKET = 1;

    private ViewPager mPager;
    private TeacherInfoDefaultLayout mDefaultLayout;
    private ClassMarketLayout mMarketLayout;
    private TeacherInfoPipLayout mPipLayout;
    private TeacherInfoSmallHeader mSmallHeader;
    private ViewStub mSmallHeaderStub;

    private boolean mIfHasTeacherInfo;
    private boolean mIfHasClassMarket;
    private boolean mIsPipVisible;
    private boolean mIsCollapsed;
    private String mTeacherName;
    private ClassroomUtils.MarketCourseInfo mStoreCourseInfo;
    private RequestInfo mStoreRequestInfo;
    private final List<View> mPages = new ArrayList<>();

    public ClassroomTeacherInfoLayout(Context context) {
        this(context, null);
    }

    public ClassroomTeacherInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_classroom_teacher_info, this);
        mPager = (ViewPager) findViewById(R.id.teacher_info_pager);
        mPipLayout = (TeacherInfoPipLayout) findViewById(R.id.teacher_info_pip_layout);
        mSmallHeaderStub = (ViewStub) findViewById(R.id.teacher_info_small_header_stub);
        mDefaultLayout = new TeacherInfoDefaultLayout(context);
        mMarketLayout = new ClassMarketLayout(context);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mStoreCourseInfo != null && mStoreRequestInfo != null) {
                    EduAVActionReport.reportInfoDisplay(mStoreCourseInfo,
                            mPages.get(position) == mDefaultLayout ? PAGE_TEACHER : PAGE_MARKET, mStoreRequestInfo);
                }
            }
        });
        mPager.setVisibility(GONE);
    }

    public View getDefaultLayout() {
        return mDefaultLayout;
    }

    public GLRootView getPIPGLRootView() {
        return mPipLayout.getPipRootView();
    }

    public void setTitle(String title) {
        mTeacherName = title;
        mDefaultLayout.setTitle(title);
        mPipLayout.setTitle(title);
        if (mSmallHeader != null) {
            mSmallHeader.setTitle(mIsPipVisible, title);
        }
    }

    public void setDescription(String description) {
        mDefaultLayout.setDescription(description);
        mPipLayout.setDescription(description);
    }

    public void setImage(String imageUrl) {
        mDefaultLayout.setImage(imageUrl);
    }

    public boolean getIfHasTeacherInfo() {
        return mIfHasTeacherInfo;
    }

    public void setIfHasTeacherInfo(boolean ifHasTeacherInfo) {
        mIfHasTeacherInfo = ifHasTeacherInfo;
    }

    public boolean getIfHasClassMarket() {
        return mIfHasClassMarket;
    }

    public void setIfHasClassMarket(boolean ifHasClassMarket) {
        mIfHasClassMarket = ifHasClassMarket;
    }

    /**
     * Builds the pages: the teacher's when there is teacher info, the recommended course's when
     * there is one. With neither the card stays hidden.
     */
    public void showClassAndTeacherInfo(boolean hasTeacherInfo, boolean hasClassMarket) {
        mPages.clear();
        if (hasTeacherInfo) {
            mPages.add(mDefaultLayout);
        }
        if (hasClassMarket) {
            mPages.add(mMarketLayout);
        }
        mPager.setAdapter(new TeacherInfoPagerAdapter(getContext(), new ArrayList<>(mPages)));
        mPager.setVisibility(mPages.isEmpty() || mIsCollapsed ? GONE : VISIBLE);
    }

    public void setClassTitle(String title) {
        mMarketLayout.setInfoName(title);
    }

    public void setClassImage(String imageUrl) {
        mMarketLayout.setAvatar(imageUrl);
    }

    public void setClassMarketDescription(String description) {
        mMarketLayout.setClassMarketInfo(description);
    }

    /**
     * A recommended course came in while none was shown: its page is added and turned to.
     */
    public void pullMarketView() {
        mIfHasClassMarket = true;
        showClassAndTeacherInfo(mIfHasTeacherInfo, true);
        mPager.setCurrentItem(mPages.indexOf(mMarketLayout), true);
    }

    /**
     * A tap on the recommended course opens its detail page.
     */
    public void setClassMarketOnClickListener() {
        mMarketLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mStoreCourseInfo == null || mStoreCourseInfo.marketCid == 0) {
                    return;
                }
                if (mStoreRequestInfo != null) {
                    EduAVActionReport.reportClassMarketClick(mStoreCourseInfo, mStoreRequestInfo);
                }
                CourseDetailExtraInfo extraInfo = new CourseDetailExtraInfo();
                extraInfo.courseId = String.valueOf(mStoreCourseInfo.marketCid);
                if (!TextUtils.isEmpty(mStoreCourseInfo.cTermId)) {
                    extraInfo.attendTermId = mStoreCourseInfo.cTermId;
                }
                CourseDetailActivity.startActivity(extraInfo);
            }
        });
    }

    public void setStoreCourseInfo(ClassroomUtils.MarketCourseInfo courseInfo) {
        mStoreCourseInfo = courseInfo;
    }

    public void setStoreRequestInfo(RequestInfo requestInfo) {
        mStoreRequestInfo = requestInfo;
    }

    /**
     * The teacher's camera: shown over the pages while it is on.
     */
    public void setPIPVideoVisibility(boolean visible) {
        mIsPipVisible = visible;
        mPipLayout.setVisibility(visible && !mIsCollapsed, true);
        if (mSmallHeader != null) {
            mSmallHeader.setTitle(visible, mTeacherName);
        }
    }

    /**
     * Folds the card into the one-line header.
     */
    public void collapse() {
        if (mIsCollapsed) {
            return;
        }
        mIsCollapsed = true;
        mPager.setVisibility(GONE);
        mPipLayout.setVisibility(false, false);
        if (mSmallHeader == null) {
            mSmallHeader = new TeacherInfoSmallHeader(this, mSmallHeaderStub);
        }
        mSmallHeader.setTitle(mIsPipVisible, mTeacherName);
        mSmallHeader.setVisibility(true, true);
        if (mStoreCourseInfo != null && mStoreRequestInfo != null) {
            EduAVActionReport.reportCollapse(mStoreCourseInfo, mStoreRequestInfo);
        }
    }

    /**
     * The header's expand was tapped: the card opens again.
     */
    @Override
    public void onChange() {
        mIsCollapsed = false;
        mPager.setVisibility(mPages.isEmpty() ? GONE : VISIBLE);
        if (mIsPipVisible) {
            mPipLayout.setVisibility(true, true);
        }
        if (mStoreCourseInfo != null && mStoreRequestInfo != null) {
            EduAVActionReport.reportExpand(mStoreCourseInfo, mStoreRequestInfo);
        }
    }
}
