/*
 * Shows study-plan entries in a RecyclerView and handles taps on them. Entries with mType 1 are
 * drawn and handled as packages, and all others as courses. A tap opens the course task screen or
 * the package screen, then reports the user's apply status to the server. A long press on a course
 * opens a bottom dialog and then a confirm dialog. After that the course is masked on the server,
 * its row is removed from the shared list, and a refresh event is broadcast. Entries come from a
 * list owned by the caller, which the adapter reads and also changes.
 */
package com.tencent.edu.module.homepage.newhome.studyplan;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.course.detail.operate.CourseOperateRequester;
import com.tencent.edu.module.course.detail.widget.EduOneBtnBottomDialogWrapper;
import com.tencent.edu.module.course.task.CourseTaskActivity;
import com.tencent.edu.module.course.task.CourseTaskExtraInfo;
import com.tencent.edu.module.homepage.newhome.studyplan.fragment.StudyPlanBaseEntity;
import com.tencent.edu.module.homepage.newhome.studyplan.fragment.StudyPlanBaseItemView;
import com.tencent.edu.module.homepage.newhome.studyplan.fragment.StudyPlanCourseEntity;
import com.tencent.edu.module.homepage.newhome.studyplan.fragment.StudyPlanCourseItemView;
import com.tencent.edu.module.homepage.newhome.studyplan.fragment.StudyPlanPkgEntity;
import com.tencent.edu.module.homepage.newhome.studyplan.fragment.StudyPlanPkgItemView;
import com.tencent.edu.module.homepage.newhome.studyplan.fragment.StudyPlanRequester;
import com.tencent.edu.module.homepage.newhome.studyplan.pkg.StudyPlanPkgActivity;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.IEduListener;
import com.tencent.edutea.R;

import java.util.List;

public class StudyCourseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_COUNT = 2;
    private static final String TAG = StudyCourseListAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * Passed unchanged to every item view this adapter creates; the adapter does not read it
     * anywhere else.
     */
    private int mPayType;
    /**
     * Stores the caller's list reference, so a successful mask removal also changes the caller's
     * list. It may be null, in which case getItemCount reports 0, but the other methods call
     * size() on it directly.
     */
    private List<StudyPlanBaseEntity> mCourseList;
    /**
     * Used only by updateAppleState to send apply-status updates.
     */
    private StudyPlanRequester mRequester;

    public StudyCourseListAdapter(Context context, List<StudyPlanBaseEntity> coursesList, int payType) {
        mContext = context;
        mCourseList = coursesList;
        mPayType = payType;
        mRequester = new StudyPlanRequester();
    }

    /**
     * View type 1 from getItemViewType builds a package item view; every other value, including 0
     * for missing entries, builds a course item view.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CourseViewHolder viewHolder;
        switch (viewType) {
            case 1:
                StudyPlanBaseItemView packageView = new StudyPlanPkgItemView(parent, mPayType);
                viewHolder = new CourseViewHolder(packageView);
                break;
            default:
                StudyPlanBaseItemView courseView = new StudyPlanCourseItemView(parent, mPayType);
                viewHolder = new CourseViewHolder(courseView);
                break;
        }
        return viewHolder;
    }

    /**
     * Rendering is handed to the item view wrapped by the holder. Both listeners capture the
     * position at bind time, so the click handlers check it against the current list size before
     * use.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        CourseViewHolder courseViewHolder = (CourseViewHolder) holder;
        StudyPlanBaseEntity itemInfo = getItem(position);
        if (itemInfo != null) {
            StudyPlanBaseItemView studyPlanBaseItemView = courseViewHolder.studyPlanBaseItemView;
            studyPlanBaseItemView.setView(itemInfo);
            courseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickItem(position);
                }
            });
            // Returning true consumes the long press, so the plain click listener does not also
            // fire.
            courseViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showMaskDialog(position);
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (mCourseList == null) {
            return 0;
        }
        return mCourseList.size();
    }

    /**
     * Maps the entity's mType to a view type: 1 stays 1, and 0, unknown values and out-of-range
     * positions all become 0.
     */
    @Override
    public int getItemViewType(int position) {
        StudyPlanBaseEntity itemInfo = getItem(position);
        if (itemInfo == null) {
            return 0;
        }
        switch (itemInfo.mType) {
            case 0:
                return 0;
            case 1:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Out-of-range positions return null instead of throwing; for example pos -1, or pos 3 in a
     * 3-element list.
     */
    public StudyPlanBaseEntity getItem(int pos) {
        if (pos < 0 || pos >= mCourseList.size()) {
            return null;
        }
        return mCourseList.get(pos);
    }

    /**
     * Dispatches on mType. The casts rely on type 0 entries being StudyPlanCourseEntity and type 1
     * entries being StudyPlanPkgEntity. Other types are ignored, and a stale position past the end
     * only logs.
     */
    void clickItem(int position) {
        if (position >= mCourseList.size()) {
            EduLog.i(TAG, "position > size");
            return;
        }
        StudyPlanBaseEntity item = mCourseList.get(position);
        int type = item.mType;
        switch (type) {
            case 0:
                clickCourseItem((StudyPlanCourseEntity) item);
                break;
            case 1:
                clickPkgItem((StudyPlanPkgEntity) item);
                break;
            default:
                break;
        }
    }

    /**
     * Copies the course identifiers and coding-course data into the extras for the task screen,
     * reports the click, then updates apply status with pid "0" because this is not a package.
     */
    private void clickCourseItem(StudyPlanCourseEntity item) {
        CourseTaskExtraInfo extraInfo = new CourseTaskExtraInfo();
        extraInfo.courseId = item.mCourseId;
        extraInfo.termId = item.mTermId;
        extraInfo.isCodingCourse = item.mIsCodingCollege;
        extraInfo.codingTasklUrl = item.mCodingTaskUrl;
        CourseTaskActivity.jumpToCourseTaskActivity(extraInfo);
        Report.reportClick("personalcenter_coursecard_clk");
        updateAppleState(item.mCourseId, item.mTermId, "0");
    }

    /**
     * The pid must parse to a non-zero long; for example "123" opens package 123, while "0", "abc"
     * or an empty pid fall through to the error toast. On success the status update uses "0" for
     * course and term.
     */
    private void clickPkgItem(StudyPlanPkgEntity item) {
        if (item != null && !TextUtils.isEmpty(item.mPid)) {
            long pid = StringUtil.parseLong(item.mPid, 0L);
            if (pid != 0) {
                StudyPlanPkgActivity.start(mContext, pid);
                updateAppleState("0", "0", item.mPid);
                return;
            }
        }
        if (item != null) {
            EduLog.i(TAG, "pid:" + item.mPid);
        }
        Tips.showShortToast("课程信息错误，请重试");
    }

    /**
     * Builds a 13dp-wide, full-height blank view for use as a spacer in a LinearLayout.
     */
    private View createEmptyView(Context context) {
        View emptyView = new View(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PixelUtil.dp2px(13.0F), ViewGroup.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(params);

        return emptyView;
    }

    /**
     * Returns a report builder carrying course, term, fee and account id. The fee is "free" when
     * the entity's mPayType is 1 and "pay" otherwise. The deepscreen value is position / 5 + 1, so
     * positions 0 to 4 give "1" and position 7 gives "2".
     */
    private Report.CustomDataReportBuilder createReportWithCumtomParms(StudyPlanCourseEntity itemInfo, int position) {
        return Report.customDataBulider().addParam("course_id", itemInfo.mCourseId)
                .addParam("term_id", itemInfo.mTermId)
                .addParam("course_fee", itemInfo.mPayType == 1 ? "free" : "pay")
                .addParam("deepscreen", String.valueOf(position / 5 + 1))
                .addParam("uin", KernelUtil.getAccountId());
    }

    /**
     * Only course entries (mType 0) can be removed from the schedule; packages and stale positions
     * return without showing anything. Tapping the dialog text reports the click, closes the
     * bottom dialog, then moves on to the confirm step.
     */
    void showMaskDialog(final int position) {
        if (position >= mCourseList.size()) {
            return;
        }
        StudyPlanBaseEntity itemInfo = mCourseList.get(position);
        if (itemInfo.mType != 0) {
            EduLog.i(TAG, "非课程类型type:" + itemInfo.mType);
            return;
        }
        final StudyPlanCourseEntity courseItemInfo = (StudyPlanCourseEntity) itemInfo;
        final EduOneBtnBottomDialogWrapper dialogWrapper = new EduOneBtnBottomDialogWrapper(mContext);
        TextView maskTextView = dialogWrapper.getTextView();
        maskTextView.setText("移出课程表");
        maskTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createReportWithCumtomParms(courseItemInfo, position).submit("android_opmenu_shield_clk");
                dialogWrapper.close();
                maskCourse(courseItemInfo, position);
            }
        });
        dialogWrapper.show();
    }

    /**
     * With no network it only shows a toast. Otherwise it shows a confirm dialog whose confirm
     * listener reports, sends the mask request and dismisses the dialog; the other button uses the
     * shared dismiss listener.
     */
    private void maskCourse(final StudyPlanCourseEntity itemInfo, final int position) {
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            Tips.showShortToast(R.string.net_work_error);
            return;
        }
        EduCustomizedDialog.OnDialogBtnClickListener maskListener = new EduCustomizedDialog.OnDialogBtnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn which) {
                createReportWithCumtomParms(itemInfo, position).submit("android_shield_confirm");
                maskCourse(itemInfo.mCourseId, itemInfo.mTermId, position);
                dialog.dismiss();
            }
        };

        DialogUtil.createDialog(mContext, "移出课程表",
                "是否移出课程表？移出后将不再收到上课提醒。您可在\"订单管理\"中将课程重新加入课程表",
                "否", "是", EduCustomizedDialog.mDismissListener, maskListener).show();
    }

    /**
     * On success the row holding this course and term is removed, wherever earlier removals have
     * moved it. The broadcast event lets other screens refresh their schedules.
     */
    private void maskCourse(final String courseId, final String termId, final int position) {
        IEduListener listener = new IEduListener() {
            @Override
            public void onComplete(int code, Object data) {
                for (int i = 0; i < mCourseList.size(); i++) {
                    StudyPlanBaseEntity entity = mCourseList.get(i);
                    if (entity instanceof StudyPlanCourseEntity
                            && TextUtils.equals(((StudyPlanCourseEntity) entity).mCourseId, courseId)
                            && TextUtils.equals(((StudyPlanCourseEntity) entity).mTermId, termId)) {
                        mCourseList.remove(i);
                        break;
                    }
                }
                // The whole list is refreshed even when no matching row was found.
                notifyDataSetChanged();
                EventMgr.getInstance().notify(STUDY_COURSE_SCHEDULE_NOTIFY, null);
                Tips.showShortToast("移出课程表成功");
            }

            @Override
            public void onError(int code, String content) {
                // On failure the list and the other screens are left unchanged; only a toast is
                // shown.
                Tips.showShortToast("移出课程表失败，请重试！");
            }
        };
        CourseOperateRequester.maskCourse(courseId, termId, listener);
    }

    // 课程表变更后通知刷新
    private static final String STUDY_COURSE_SCHEDULE_NOTIFY = "ev_refresh_personal_center";
    /**
     * Sends the update without waiting for it. Errors are only logged, while success broadcasts
     * the same refresh event as a successful mask so schedule screens reload.
     */
    void updateAppleState(final String courseId, final String termId, final String pid) {
        mRequester.updateUsrApplyStatus(courseId, termId, pid, new Callback<Long>() {
            @Override
            public void onError(int errCode, String msg) {
                EduLog.e(TAG, "updateUsrApplyStatus.errorCode:" + errCode);
            }

            @Override
            public void onSucc(Long retCode) {
                EduLog.e(TAG, "updateUsrApplyStatus.retcode:" + retCode);
                EventMgr.getInstance().notify(STUDY_COURSE_SCHEDULE_NOTIFY, null);
            }
        });

    }

    /**
     * Keeps the item view wrapper next to the holder so that binding can call setView on it; the
     * holder's itemView is the wrapper's getView().
     */
    class CourseViewHolder extends RecyclerView.ViewHolder {
        StudyPlanBaseItemView studyPlanBaseItemView;
        public CourseViewHolder(StudyPlanBaseItemView studyPlanBaseItemView) {
            super(studyPlanBaseItemView.getView());
            this.studyPlanBaseItemView = studyPlanBaseItemView;
        }
    }
}
