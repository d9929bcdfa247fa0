/*
 * Header view for a course page. After inflation it binds the title, agency name and cover image
 * from a NextDegreeCourseInfo, and one onClick switch routes taps on its children. Title and logo
 * taps open a mapped web page or the course detail screen, and the agency name opens an agency
 * page built from the stored agency id. Download is handed to the registered IHeadClickListener,
 * while share and comment first reload the course info from NextDegreeCourseMgr. setHeadData and
 * setDownloadTipsViewVisibility write into the holder built in onFinishInflate, so they must come
 * after it.
 */
package com.tencent.edu.module.nextdegree;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.edu.common.imageloader.BitmapDisplayOptionMgr;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.course.CourseCommentMgr;
import com.tencent.edu.module.course.common.CourseShare;
import com.tencent.edu.module.course.detail.CourseDetailActivity;
import com.tencent.edu.module.course.detail.CourseDetailExtraInfo;
import com.tencent.edu.module.nextdegree.base.ActivityUtil;
import com.tencent.edu.module.nextdegree.bean.NextDegreeCourseInfo;
import com.tencent.edu.module.nextdegree.listener.IHeadClickListener;
import com.tencent.edu.module.nextdegree.model.NextDegreeCourseMgr;
import com.tencent.edu.module.nextdegree.report.NextDegreeReport;
import com.tencent.edu.module.webinfopages.TeacherAgencyPageActivity;
import com.tencent.edutea.R;

public class NextDegreeHead extends RelativeLayout implements View.OnClickListener{
    /**
     * Prefix of the agency page address; onClick appends the numeric agency id saved by
     * setHeadData.
     */
    public static final String TENCENTEDU_OPENPAGE =  "https://m.ke.qq.com/agencyHome.html?_bid=167&aid="; //腾讯课堂的教机构页面地址

    private ViewHolder mHolder;
    private IHeadClickListener mListener;
    private String mCoureseId;
    private NextDegreeCourseInfo mCourseInfo;
    private CourseShare mCourseShare;
    private int mAgencId;
    public NextDegreeHead(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NextDegreeHead(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NextDegreeHead(Context context) {
        super(context);
    }

    private void initHead() {
        mHolder = new NextDegreeHead.ViewHolder();
        mHolder.mImageLogo = (ImageView) findViewById(R.id.img_head_logo);
        mHolder.m_tvShare = (TextView) findViewById(R.id.tv_share);
        mHolder.m_TvTitle = (TextView) findViewById(R.id.head_title);
        mHolder.m_tvDescription = (TextView) findViewById(R.id.head_description);
        mHolder.m_tvDownload = (TextView) findViewById(R.id.tv_download);
        mHolder.m_tvComment = (TextView) findViewById(R.id.tv_comment);
        mHolder.mDownloadTipsView = (TextView) findViewById(R.id.next_head_download_tips_txt);

        // Every child except the download tips text reports taps to this view's onClick, which
        // tells them apart by view id.
        mHolder.m_TvTitle.setOnClickListener(this);
        mHolder.m_tvDescription.setOnClickListener(this);
        mHolder.mImageLogo.setOnClickListener(this);
        mHolder.m_tvShare.setOnClickListener(this);
        mHolder.m_tvDownload.setOnClickListener(this);
        mHolder.m_tvComment.setOnClickListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initHead();
    }

    public void setHeadData(NextDegreeCourseInfo headData) {
        if (headData == null) {
            return;
        }
        // Course id and agency id are copied out so the click handlers work from the last bound
        // data; a null argument leaves all earlier values and texts in place.
        mCoureseId = headData.courseId;
        mAgencId = headData.mAid;
        mCourseInfo = headData;
        mHolder.m_TvTitle.setText(headData.courseName);
        mHolder.m_tvDescription.setText(headData.agency_name);
        ImageLoader.getInstance().displayImage(headData.cover_url, mHolder.mImageLogo, BitmapDisplayOptionMgr.getLayoutImageOptions());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share:
                onClickShare();
                break;
            case R.id.tv_download:
                mListener.onDownLoad();
                NextDegreeReport.report("click_download","","", " ");
                break;
            case R.id.tv_comment:
                feedback();
                break;
            case R.id.head_title:
            case R.id.img_head_logo:
                // NextCourseMap decides per course id: a mapped id opens its web page, and any
                // other id opens the course detail screen with source 20 and the coding flag set.
                if(NextCourseMap.instance().containsCourse(mCoureseId)) {   //课程有对应网页地址时，打开网页
                    ActivityUtil.startWebActivity(NextCourseMap.instance().getNextCourseUrl(mCoureseId));
                }else {
                    CourseDetailExtraInfo info = new CourseDetailExtraInfo();
                    info.courseId = mCoureseId;
                    info.source = 20;
                    info.isCodingCourse = true;
                    CourseDetailActivity.startActivity(info);
                }

                break;
            case R.id.head_description:
                //进入到腾讯课堂教机构页面
                TeacherAgencyPageActivity.startTeacherAgencyPageActivity(getContext(), TENCENTEDU_OPENPAGE + mAgencId);
                break;
        }
    }

    /**
     * 意见反馈
     */
    private void feedback() {
        // Comment and share both stop silently when the course manager has no current course.
        if (!initCourseInfo()) {
            return;
        }
        UserActionPathReport.addAction("comment");
        String courseId = mCoureseId;
        CourseCommentMgr courseCommentMgr = new CourseCommentMgr();
        courseCommentMgr.onComment(courseId);
        NextDegreeReport.report("click_comment","","", " ");
    }

    /**
     * Overwrites whatever setHeadData stored, so share data comes from the manager's current
     * course and not from the bound header data.
     */
    private boolean initCourseInfo() {
        mCourseInfo = NextDegreeCourseMgr.get().getCourse();
        return mCourseInfo != null;
    }

    private void onClickShare() {
        if (!initCourseInfo()) {
            return;
        }
        // The share helper is built only once, tied to whichever activity is current at the first
        // tap, and its share info is filled only then; later taps reuse it even if the course has
        // changed.
        if (mCourseShare == null) {
            mCourseShare = new CourseShare(AppRunTime.getInstance().getCurrentActivity());
            mCourseShare.updateShareInfo(CourseShare.ShareInfo.fromNextDegree(mCourseInfo.courseId,
                    mCourseInfo.courseName, mCourseInfo.cover_url, mCourseInfo.termId,""));
        }
        mCourseShare.share(null);
        NextDegreeReport.report("click_share","","", " ");
    }


    public void setListener(IHeadClickListener listener) {
        mListener = listener;
    }

    public void setDownloadTipsViewVisibility(boolean visibility) {
        // true shows the tips text, and false removes it from layout (GONE) rather than just
        // hiding it.
        mHolder.mDownloadTipsView.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    private final class ViewHolder {
        ImageView mImageLogo;
        TextView m_TvTitle;
        TextView m_tvDescription;
        TextView m_tvShare;
        TextView m_tvDownload;
        TextView m_tvComment;
        TextView mDownloadTipsView;
    }
}
