/*
 * Hosts a course detail page made of a web content area and an optional catalog list. On
 * construction it inflates its layout, creates the web wrapper and loads it with course and term
 * ids read from the hosting Activity's intent. It also notes the start time so the loading page's
 * close callback can report how long loading took. The catalog is inflated lazily from a ViewStub,
 * and its height and the page's scroll offset are converted from pixels to dp and forwarded to the
 * web wrapper. refreshContent and updateTaskCourseInfo push a new course and term to both parts,
 * and unInit releases them.
 */
package com.tencent.edu.module.course.detail.tag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.tencent.edu.commonview.widget.LoadingPage;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.CourseSalesPresenter;
import com.tencent.edu.module.course.detail.tag.catelog.CourseDetailContentsCatalogView;
import com.tencent.edu.module.course.detail.tag.description.CourseDetailsContentWebView;
import com.tencent.edu.module.course.detail.util.CourseDetailUtil;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;
import com.tencent.edu.utils.PixelUtil;
import com.tencent.edutea.R;

import java.util.HashMap;
import java.util.Map;

public class CourseDetailContentView extends RelativeLayout implements CourseDetailContentsCatalogView.IListViewHeightListener {

    private LoadingPage mLoadingPage;
    private CourseDetailsContentWebView mWebViewWrapper;
    private CourseDetailContentsCatalogView mCatalogView;
    private View mCatalogLayout;
    private ViewStub mCatalogViewStub;

    /**
     * Must be an Activity, because loadWebView casts it to read the launching intent.
     */
    private Context mContext;

    public CourseDetailContentView(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }

    public CourseDetailContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.layout_course_detail_content, this);

        // Created before loadWebView runs, since that method hands the ids to this wrapper.
        mWebViewWrapper = new CourseDetailsContentWebView(mContext, this);

        mLoadingPage = (LoadingPage) findViewById(R.id.course_detail_loading);
        mLoadingPage.setLoadingView(R.drawable.icon_loading_coure_detail);
        mLoadingPage.setCallback(new LoadingPage.ICallback() {
            @Override
            public void onClose() {
                reportLoadingTime();
            }
        });
        // Taken just before the web load starts, so the reported time spans from here to the
        // loading page's close callback.
        mLoadingStartTime = System.currentTimeMillis();
        loadWebView();
    }

    private void loadWebView() {
        // A non-Activity context makes this cast throw ClassCastException.
        Intent intent = ((Activity) mContext).getIntent();
        // The lowercase key is tried first and the alternative key only when it is empty; if
        // neither exists, null is passed on to load as is.
        String courseId = intent.getStringExtra("courseid");
        if (TextUtils.isEmpty(courseId)) {
            // 页面用 CourseId 做为参数传递
            courseId = intent.getStringExtra("CourseId");
        }
        String termId = intent.getStringExtra("termid");
        if (TextUtils.isEmpty(termId)) {
            // 页面用 CourseAttendTermId 做为参数传递
            termId = intent.getStringExtra("CourseAttendTermId");
        }
        if (mWebViewWrapper != null) {
            mWebViewWrapper.load(courseId, termId);
        }
    }

    private long mLoadingStartTime;
    /**
     * Set once the report is sent, so repeated close callbacks do not report again.
     */
    private boolean mHasReportLoadingTime;

    private void reportLoadingTime() {
        // Example: a start of 1000 ms and a close at 3500 ms send time "2500"; a zero start time
        // or a second call sends nothing.
        if (mLoadingStartTime > 0 && !mHasReportLoadingTime) {
            mHasReportLoadingTime = true;
            long loadTime = System.currentTimeMillis() - mLoadingStartTime;
            Map<String, String> pairData =  new HashMap<>();
            pairData.put("time", String.valueOf(loadTime));
            // Holds the id from the latest refreshContent call, and null before any.
            pairData.put("cid", mCourseId);
            Report.reportCustomData("course_detail_loading_time", true, -1L, pairData, false);
        }
    }

    private String mCourseId;

    public void loadCatalogList() {
        // The stub's reference doubles as an inflated flag, because a ViewStub can only be
        // inflated once.
        if (mCatalogViewStub == null) {
            mCatalogViewStub = (ViewStub) findViewById(R.id.detail_catalog_viewstub);
            mCatalogViewStub.inflate();

            mCatalogLayout = findViewById(R.id.detail_catalog_layout);
        }

        // A new catalog object is built on every call, each bound to the same inflated layout and
        // the current course id.
        mCatalogView = new CourseDetailContentsCatalogView(mContext,mCatalogLayout,mCourseId, this);
    }

    public void notifyJsScrollChange(int scrollY) {
        if (mWebViewWrapper != null) {
            // Scroll offsets arrive in pixels and are converted to dp before reaching the page
            // script.
            int y = PixelUtil.px2dp(scrollY, mContext.getResources());
            mWebViewWrapper.notifyJsScrollChange(y);
        }
    }

    @Override
    public void onHeight(int height) {
        if (mWebViewWrapper != null) {
            int y = PixelUtil.px2dp(height, mContext.getResources());
            mWebViewWrapper.notifyJsCatalogHeightChange(y);
        }
    }

    public void refreshContent(String newCourseId, String newTermId) {
        // Stored first, so the selection notice and any later loading-time report use the new id.
        mCourseId = newCourseId;
        mWebViewWrapper.onEffectTermChange(newCourseId, newTermId);
        mWebViewWrapper.notifyCourseIdSelected(mCourseId);
        // The catalog part is skipped if loadCatalogList has not run yet.
        if (mCatalogView != null) {
            mCatalogView.updateCourseContents(newCourseId,newTermId);
        }
    }

    public void setSalesPresenter(CourseSalesPresenter salesPresenter) {
        mWebViewWrapper.setSalesPresenter(salesPresenter);
    }

    public void unInit() {
        // Each part is null-checked, so this works whether or not the catalog was ever loaded.
        if (mWebViewWrapper != null) {
            mWebViewWrapper.onDestroy();
        }
        if (mCatalogView!= null) {
            mCatalogView.uninit();
        }
        if (mLoadingPage != null) {
            mLoadingPage.close();
        }
    }

    public void updateTaskCourseInfo(CourseInfo courseInfo, CourseInfo.TermInfo termInfo) {
        // A null course is ignored, and nothing is updated.
        if (courseInfo == null) {
            return;
        }
        // Coding courses load no catalog here, so mCatalogView stays null unless an earlier call
        // created it.
        if (!courseInfo.isCodingCourse) {
            loadCatalogList();
        }

        // The term id used below comes from this converted object rather than directly from
        // termInfo.
        TaskCourseInfo taskCourseInfo = CourseDetailUtil.convertTaskCourseInfo(courseInfo, termInfo);

        mWebViewWrapper.onEffectTermChange(courseInfo.mCourseId, taskCourseInfo.termId);
        mWebViewWrapper.updateCourseInfo(courseInfo);

        if (mCatalogView != null) {
            mCatalogView.setCourseTaskInfo(taskCourseInfo);
            mCatalogView.updateCourseContents(courseInfo.mCourseId, taskCourseInfo.termId);
            // The term info is looked up again by the converted term id so it matches what was
            // passed to updateCourseContents.
            mCatalogView.updateCourseInfo(courseInfo, courseInfo.getTermInfoById(taskCourseInfo.termId));
        }
    }
}
