/*
 * Bottom toolbar of the course task page, with download, contact, remind and feedback buttons.
 * initView inflates the layout and sends every button click through onClick to one handler per
 * button. updateData stores the CourseInfo and TaskCourseInfo and redraws the remind and consult
 * buttons. init must supply the ICourseTaskView before a download click or setBottomBarVisible,
 * both of which call into it. Handlers return early when the info they need is null, and a remind
 * change is written to isRemind only after the server reports success.
 */
package com.tencent.edu.module.course.task.bottom;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.framework.app.AbstractBaseActivity;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.chat.ChatExtraInfo;
import com.tencent.edu.module.chat.ChatPrivateActivity;
import com.tencent.edu.module.course.CourseCommentMgr;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.operate.CourseCancelRemindRequester;
import com.tencent.edu.module.course.task.ICourseTaskView;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;
import com.tencent.edu.module.course.task.util.CourseTaskReport;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;
import com.tencent.edutea.R;

import java.util.HashMap;
import java.util.Map;

public class CourseTaskBottomView extends FrameLayout implements ICourseTaskBottomView, View.OnClickListener {

    private static final String TAG = "CourseTask";
    /**
     * Container that setBottomBarVisible shows or hides as a whole.
     */
    private View mBottomToolBar;
    private View mDownloadBtn;
    private CourseInfo mCourseInfo;
    private TaskCourseInfo mTaskCourseInfo;

    /**
     * Set only through init and null until then.
     */
    private ICourseTaskView mCourseTaskView;

    /**
     * Cached in initView and used for the dialog, the report info lookup and opening the web page.
     */
    private Context mContext;

    private Button mConsultBtn;
    private Button mRemindBtn;

    public CourseTaskBottomView(Context context) {
        super(context);
        // Both constructors inflate the layout here, so the buttons exist whichever constructor is
        // used.
        initView();
    }

    public CourseTaskBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void clickDownload() {
        // An expired term stops the download with a tip; with no task info the check is skipped
        // and the download goes ahead.
        if (mTaskCourseInfo != null && MiscUtils.isTermTimeExpired(mTaskCourseInfo.termendtime)) {
            MiscUtils.showTermExpiredTips(getContext());
            return;
        }
        mCourseTaskView.download();
        CourseTaskReport.report(getContext(), "click", "download");
        UserActionPathReport.addAction("download");
    }

    private void connectTeacher() {
        if (mCourseInfo == null) {
            return;
        }
        // The course report needs task info and is skipped when it is not set.
        if (mTaskCourseInfo != null) {
            CourseTaskReport.reportCourseNormal("tasklist_contactinstitution",
                    mTaskCourseInfo.courseId, mTaskCourseInfo.termId);
        }

        UserActionPathReport.addAction("callteacher");

        // The report runs even when startQidian finds no URL or startChatPrivate stops for an
        // agency saler.
        if (mCourseInfo.isUseQidian()) {
            startQidian();
            reportConsult(true);
        } else {
            startChatPrivate();
            reportConsult(false);
        }
    }

    private void feedback() {
        if (mTaskCourseInfo == null) {
            return;
        }

        UserActionPathReport.addAction("comment");

        LogUtils.d(TAG, "comment status=" + mTaskCourseInfo.commentStatus);

        CourseCommentMgr courseCommentMgr = new CourseCommentMgr();
        // Commenting is handed off to CourseCommentMgr with just the course id.
        courseCommentMgr.onComment(mTaskCourseInfo.courseId);
        CourseTaskReport.reportCourseNormal("tasklist_more_commentclk",
                mTaskCourseInfo.courseId, mTaskCourseInfo.termId);
        CourseTaskReport.report(getContext(), "click", "comment");
    }

    private void initView() {
        mContext = getContext();
        LayoutInflater.from(mContext).inflate(R.layout.layout_course_task_bottom, this);

        mBottomToolBar = findViewById(R.id.bottom_tool_bar_parent);
        mDownloadBtn = findViewById(R.id.tool_bar_download);
        mDownloadBtn.setOnClickListener(this);

        mConsultBtn = (Button) findViewById(R.id.tool_bar_connect_teacher);
        mConsultBtn.setOnClickListener(this);
        findViewById(R.id.tool_bar_course_feedback).setOnClickListener(this);

        mRemindBtn = (Button) findViewById(R.id.tool_bar_course_remind);
        mRemindBtn.setOnClickListener(this);
    }

    private void remind() {
        // This click is reported before the null check, so it is counted even when there is no
        // task info.
        CourseTaskReport.report(getContext(), "click", "set_notice");
        if (mTaskCourseInfo == null) {
            return;
        }

        // While mMaskFlag is 1, a toast is shown and the remind state cannot be changed.
        if (mTaskCourseInfo.mMaskFlag == 1) {
            Tips.showShortToast("\u8bfe\u7a0b\u5df2\u88ab\u79fb\u51fa\u8bfe\u7a0b\u8868");
            return;
        }

        // isRemind 1 sends 0 at once; any other value first asks for confirmation, and only that
        // dialog's second listener sends 1.
        if (mTaskCourseInfo.isRemind == 1) {
            Report.reportClick("remind_clk");
            requestRemind(0);
        } else {
            Report.reportClick("cancelremind_clk");
            DialogUtil.createDialog(mContext, "取消提醒",
                    "\u60a8\u5c06\u65e0\u6cd5\u6536\u5230\u8be5\u8bfe\u7a0b\u7684\u4e00\u5207\u6d88\u606f\u63d0\u9192\uff0c\u5305\u62ec\u76f4\u64ad\u3001\u4f5c\u4e1a\u3001\u8001\u5e08\u7b54\u7591\uff0c\u786e\u8ba4\u8981\u53d6\u6d88\u63d0\u9192\u5417\uff1f",
                    "取消", "确定",
                    EduCustomizedDialog.mDismissListener, new EduCustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(DialogInterface diao, EduCustomizedDialog.DialogBtn btn) {
                            requestRemind(1);
                            diao.dismiss();
                        }
                    }).show();
        }
    }

    private void reportConsult(boolean qq) {
        Context context = mContext;
        if (context instanceof AbstractBaseActivity) {
            // Nothing is reported when the context is not an AbstractBaseActivity or it has no
            // report info.
            ReportExtraInfo reportExtraInfo = ((AbstractBaseActivity) context).mReportInfos;
            if (reportExtraInfo == null) {
                return;
            }
            // The event is built from the activity's builder, then gets ver1 and the course ids
            // before being sent.
            ReportExtraInfo.Builder builder = reportExtraInfo.getBuilder();
            ReportExtraInfo data = builder.build();

            Map<String, String> customDatas = data.getCustomDatas();
            if (customDatas == null) {
                // Creates the map when it is absent, so the puts below always have a target.
                customDatas = new HashMap<String, String>();
                data.setCustomDatas(customDatas);
            }
            if (qq) {
                customDatas.put("ver1", "qq");
            } else {
                customDatas.put("ver1", "message");
            }
            if (mCourseInfo != null) {
                customDatas.put("agencyid", mCourseInfo.mAgencyId);
                customDatas.put("courseid", mCourseInfo.mCourseId);
                if (mTaskCourseInfo != null) {
                    customDatas.put("termid", mTaskCourseInfo.termId);
                }

            }
            data.setEventCode("click");
            data.setModule("message");
            Report.autoReportData(data);
        }
    }

    private void requestRemind(final int i) {
        // Callers must have checked mTaskCourseInfo first; remind does so before any path reaches
        // here.
        CourseCancelRemindRequester.isCancelRemind(mTaskCourseInfo.termId, i,
                new CourseCancelRemindRequester.IsCancelCourseListener() {
                    @Override
                    public void remindCourse(int result) {
                        // Only result 0 stores the requested value, so after a failure the button
                        // keeps its old state.
                        if (result == 0) {
                            mTaskCourseInfo.isRemind = i;
                            updateRemindBtnView();
                        }
                    }
                });
    }

    private void startChatPrivate() {
        // mIsAgencySaler 1 shows a tip and opens no chat.
        if (mCourseInfo.mIsAgencySaler == 1) {
            Tips.showShortToast(MiscUtils.getString(R.string.chat_with_self_tips));
            return;
        }
        ChatExtraInfo charData = new ChatExtraInfo();
        charData.mChatCid = mCourseInfo.mCourseId;
        // Long.valueOf throws NumberFormatException if the agency id string is not a number.
        charData.mAid = Long.valueOf(mCourseInfo.mAgencyId);
        charData.mCid = mCourseInfo.mCourseId;
        charData.mTitle = mCourseInfo.mName;
        charData.mCoverUrl = mCourseInfo.mCoverImgUrl;
        charData.mType = 1;
        charData.mPrice = mCourseInfo.mPrice;
        ChatPrivateActivity.startActivity(charData);
    }

    private void startQidian() {
        // An empty or null URL means nothing opens.
        if (TextUtils.isEmpty(mCourseInfo.mQidianWapUrl)) {
            return;
        }
        WebOpenUrlActivity.start(mContext, mCourseInfo.mQidianWapUrl);
    }

    private void updateConsultView() {
        // The QQ icon is set only for Qidian courses; otherwise the button's icon is left as it
        // is.
        if (mCourseInfo != null && mCourseInfo.isUseQidian()) {
            Drawable qqIcon = getResources().getDrawable(R.drawable.icon_detail_qq);
            // setCompoundDrawables uses the drawable's own bounds, so a 24dp square is set first.
            qqIcon.setBounds(0, 0, PixelUtil.dp2px(24), PixelUtil.dp2px(24));
            mConsultBtn.setCompoundDrawables(null, qqIcon, null, null);
        }
    }

    private void updateRemindBtn(int res, int drawableRes) {
        mRemindBtn.setText(res);
        Drawable drawable = getResources().getDrawable(drawableRes);
        // Uses intrinsic bounds here, unlike the consult icon, which is sized by hand.
        mRemindBtn.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }

    private void updateRemindBtnView() {
        if (mTaskCourseInfo == null) {
            return;
        }

        // A masked course is dimmed to half alpha with grey text and always shows the close label.
        if (mTaskCourseInfo.mMaskFlag == 1) {
            mRemindBtn.setAlpha(0.5f);
            mRemindBtn.setTextColor(Color.parseColor("#d7d7d7"));
            updateRemindBtn(R.string.edu_course_remind_close, R.drawable.tool_bar_cancel_remind_ico);
        } else {
            mRemindBtn.setAlpha(1f);
            // isRemind 1 shows the close label and the cancel icon; any other value shows the open
            // label.
            if (mTaskCourseInfo.isRemind == 1) {
                updateRemindBtn(R.string.edu_course_remind_close, R.drawable.tool_bar_cancel_remind_ico);
            } else {
                updateRemindBtn(R.string.edu_course_remind_open, R.drawable.tool_bar_resume_remind_ico);
            }
        }
    }

    public void init(ICourseTaskView view) {
        mCourseTaskView = view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tool_bar_download:
                clickDownload();
                break;
            case R.id.tool_bar_connect_teacher:
                connectTeacher();
                break;
            case R.id.tool_bar_course_remind:
                remind();
                break;
            case R.id.tool_bar_course_feedback:
                feedback();
                break;
            default:
                break;
        }
    }

    public void setBottomBarVisible(boolean visible) {
        // 全屏模式下不展示底部栏
        if (visible && mCourseTaskView.isFullScreen()) {
            LogUtils.w(TAG, "全屏模式，不应该展示下载按钮");
            return;
        }

        mBottomToolBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setDownloadBtnEnabled(boolean enable) {
        // A disabled button is also drawn at half alpha so that it looks inactive.
        if (enable) {
            mDownloadBtn.setEnabled(true);
            mDownloadBtn.setAlpha(1f);
        } else {
            mDownloadBtn.setEnabled(false);
            mDownloadBtn.setAlpha(0.5f);
        }
    }

    @Override
    public void setDownloadViewEnable(boolean enable) {
        // Interface entry point that delegates to setDownloadBtnEnabled.
        setDownloadBtnEnabled(enable);
    }

    public void updateData(CourseInfo courseInfo, TaskCourseInfo taskCourseInfo) {
        mCourseInfo = courseInfo;
        mTaskCourseInfo = taskCourseInfo;

        // Both fields are set before the redraws, because both redraws read them.
        updateRemindBtnView();
        updateConsultView();
    }
}
