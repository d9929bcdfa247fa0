/*
 * Drives one tab of the study plan list: it fills a list that the adapter displays, and handles
 * taps and removal. fetchData checks login first, then the network. Online, it pages through
 * StudyPlanRequester; offline, it rebuilds the list from courses downloaded on the device.
 * mCourseList is the one list handed to StudyPlanListAdapter, so every change edits it in place
 * and then calls notifyDataSetChanged. Taps open a course task page or a package page. Removal
 * goes from showMaskDialog to a confirmation dialog to the mask request, which drops the entry on
 * success.
 */
package com.tencent.edu.module.homepage.newhome.studyplan.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.operate.CourseOperateRequester;
import com.tencent.edu.module.course.detail.widget.EduOneBtnBottomDialogWrapper;
import com.tencent.edu.module.course.task.CourseTaskActivity;
import com.tencent.edu.module.course.task.CourseTaskExtraInfo;
import com.tencent.edu.module.homepage.newhome.studyplan.pkg.StudyPlanPkgActivity;
import com.tencent.edu.module.localdata.CourseMixInfo;
import com.tencent.edu.module.nextdegree.bean.NextDegreeCourseInfo;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.offlinedownload.CourseInfoMgr;
import com.tencent.edu.module.offlinedownload.DownloadCourseInfo;
import com.tencent.edu.module.offlinedownload.NextCourseInfoMgr;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.IEduListener;
import com.tencent.edutea.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程表分tab View控制器
 */

public class StudyPlanSubPresenter {
    private static final String TAG = "StudyPlanSubPresenter";
    private IStudyPlanSubView mStudyPlanSubView;
    private int mCourseType;    // 0:购买的课程 1：试听课程

    private Context mContext;
    private StudyPlanRequester mRequester;
    /**
     * Next page index to request. It is reset to 0 on refresh and advanced only after a successful
     * load, so a failed request retries the same page.
     */
    private int mPage;

    /**
     * Shared by reference with the adapter and never reassigned after initListView, only cleared
     * and refilled, so the adapter always sees current contents.
     */
    private List<StudyPlanBaseEntity> mCourseList;
    private StudyPlanListAdapter mListAdapter;

    /**
     * type is stored as mCourseType, sent with every request and used to filter offline data. The
     * view must already accept an adapter, because initListView hands it one at once.
     */
    StudyPlanSubPresenter(Context context, int type, IStudyPlanSubView view) {
        mContext = context;
        mCourseType = type;
        mStudyPlanSubView = view;

        mRequester = new StudyPlanRequester();

        initListView();
    }

    /**
     * True for a null or empty list. The result is passed to the view so it can choose between the
     * list and an empty state.
     */
    private boolean isListEmpty() {
        return mCourseList == null || mCourseList.size() == 0;
    }

    private void initListView() {
        mCourseList = new ArrayList<>();
        mListAdapter = new StudyPlanListAdapter(mCourseList);
        mStudyPlanSubView.setListView(mListAdapter);
    }

    /**
     * Login is checked before the network, so a logged-out user reaches logout even when offline.
     * Offline, the empty flag is computed after local data is loaded, so a tab with downloaded
     * courses still shows them.
     */
    public void fetchData(final boolean isRefresh) {
        if (!LoginMgr.getInstance().isIMSDKLogin()) {
            mStudyPlanSubView.logout();
            return;
        }

        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            fetchDataFromStorage(mCourseType);
            mStudyPlanSubView.showViewNonNet(isListEmpty());
            return;
        }

        fetchDataFromNet(isRefresh);
    }

    private void fetchDataFromNet(final boolean isRefresh) {
        if (isRefresh) {
            mPage = 0;
        }

        // A refresh asks for page 0; a load-more call asks for the current mPage.
        mRequester.fetchData(mPage, mCourseType, new Callback<List<StudyPlanBaseEntity>>() {
            @Override
            public void onSucc(List<StudyPlanBaseEntity> list) {
                EduLog.i(TAG, "fetchSucc.listSize:" + list.size());

                // Refresh replaces the list wholesale. Load-more merges instead: an entry already
                // shown with the same mId is overwritten in place by the newer copy rather than
                // appearing twice, and unseen entries go to the end.
                if (isRefresh) {
                    mCourseList.clear();
                    mCourseList.addAll(list);
                } else {
                    for (StudyPlanBaseEntity entity : list) {
                        // 更新同一id数据
                        addOrUpdateEntity(entity, true);
                    }
                }
                // Advances after both refresh and load-more, so the first load-more after a
                // refresh asks for page 1.
                mPage++;
                mListAdapter.notifyDataSetChanged();
                EduLog.w(TAG, "fetchSucc.isRefresh:" + isRefresh + ",size:" + mCourseList.size());
                // The last flag comes from the requester's end-of-data state and tells the view
                // whether more pages remain.
                mStudyPlanSubView.fetchSuccRefreshView(isRefresh, isListEmpty(), mRequester.isRequestEnd());
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Neither mPage nor the list is changed on error; only the view is told, along
                // with whether it is empty.
                mStudyPlanSubView.fetchOnError(isRefresh, isListEmpty());
            }
        });
    }

    /**
     * Re-reads page 0 without touching mPage, putting fresh entries ahead of what is shown. Errors
     * are ignored, so the current list stays as it was.
     */
    void fetchJustRefresh() {
        mRequester.fetchData(0, mCourseType, new Callback<List<StudyPlanBaseEntity>>() {
            @Override
            public void onSucc(List<StudyPlanBaseEntity> list) {
                // A null or empty result leaves the list unchanged but still refreshes the view.
                if (list != null && list.size() > 0) {
                    // 新增的数据放在列表最前面
                    List<StudyPlanBaseEntity> oldList = new ArrayList<>();
                    // Example: shown [A, B, C] and fetched [D, A'] give [D, A', B, C]. Old entries
                    // are re-added with isForceUpdate false, so the fetched A' wins over the old A
                    // and keeps its new position.
                    oldList.addAll(mCourseList);
                    mCourseList.clear();
                    mCourseList.addAll(list);

                    for (StudyPlanBaseEntity entity : oldList) {
                        addOrUpdateEntity(entity, false);
                    }
                }
                mListAdapter.notifyDataSetChanged();
                mStudyPlanSubView.showListView(isListEmpty());
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
            }
        });
    }

    public void clear() {
        mCourseList.clear();
        mListAdapter.notifyDataSetChanged();
    }

    /**
     * Matches by mId with TextUtils.equals, so two null ids count as a match, and null slots are
     * skipped. Only the first match is considered. With isForceUpdate that slot is overwritten at
     * the same position; without it the existing entry stays and the new one is dropped.
     */
    private void addOrUpdateEntity(StudyPlanBaseEntity entity, boolean isForceUpdate) {
        if (entity == null) {
            return;
        }

        // With nothing to match against, the entity is appended directly.
        if (isListEmpty()) {
            mCourseList.add(entity);
            return;
        }

        boolean isExist = false;
        final int size = mCourseList.size();
        for (int i = 0; i < size; i++) {
            final StudyPlanBaseEntity studyPlanEntity = mCourseList.get(i);
            if (studyPlanEntity == null || !TextUtils.equals(studyPlanEntity.mId, entity.mId)) {
                continue;
            }

            isExist = true;
            if (isForceUpdate) {    // 需要强制更新
                mCourseList.set(i, entity);
            }
            break;
        }

        if (!isExist) { // 没有重复id数据，直接插入到尾部
            mCourseList.add(entity);
        }
    }

    // 点击列表item跳转
    void clickItem(int pos) {
        // Ignores a position the list no longer has, so get below cannot run past the end.
        if (pos >= mCourseList.size()) {
            EduLog.i(TAG, "position > size");
            return;
        }

        StudyPlanBaseEntity entity = mCourseList.get(pos);
        // mType 0 entries are course entities and 1 are package entities; the casts rely on that
        // pairing. Any other type does nothing.
        switch (entity.mType) {
            case 0:
                clickCourseItem((StudyPlanCourseEntity) entity);
                break;
            case 1:
                clickPkgItem((StudyPlanPkgEntity) entity);
                break;
            default:
                break;
        }
    }

    private void clickPkgItem(StudyPlanPkgEntity entity) {
        // A missing pid and one that parses to 0 both show the same error toast. 0 is also the
        // fallback value given to parseLong.
        if (entity == null || TextUtils.isEmpty(entity.mPid)) {
            if (entity != null) {
                EduLog.i(TAG, "pid:" + entity.mPid);
            }
            Tips.showShortToast("课程信息错误，请重试");
            return;
        }

        long pid = StringUtil.parseLong(entity.mPid, 0);
        if (pid == 0){
            EduLog.i(TAG, "pid:" + entity.mPid);
            Tips.showShortToast("课程信息错误，请重试");
            return;
        }

        StudyPlanPkgActivity.start(mContext, pid);
    }

    private void clickCourseItem(StudyPlanCourseEntity entity) {
        // Copies the course, term and coding-course fields into the extra info read by the task
        // page, then reports the click.
        CourseTaskExtraInfo extraInfo = new CourseTaskExtraInfo();
        extraInfo.courseId = entity.mCourseId;
        extraInfo.termId = entity.mTermId;
        extraInfo.isCodingCourse = entity.mIsCodingCollege;
        extraInfo.codingTasklUrl = entity.mCodingTaskUrl;
        CourseTaskActivity.jumpToCourseTaskActivity(extraInfo);

        Report.reportClick("personalcenter_coursecard_clk");
    }

    //未联网fetch数据
    private void fetchDataFromStorage(final int type) {
        // Maps the tab type to a stored pay type. Tab 0 (purchased) keeps entries with payType 2
        // and tab 1 (trial) keeps payType 1; any other tab filters on 0.
        int payType = 0;
        if (type == 0) { // 购买的课程
            payType = 2;
        } else if (type == 1) { // 试听课程
            payType = 1;
        }

        // Every downloaded course is converted. Records with no locally stored details come back
        // null and are skipped, as are those with another pay type.
        List<DownloadCourseInfo> downloadCourseInfos = CourseDownloadManager.getInstance().getAllDownloadCourseInfo();
        List<StudyPlanBaseEntity> courseList = new ArrayList<>();
        for (DownloadCourseInfo downloadCourseInfo : downloadCourseInfos) {
            StudyPlanBaseEntity entity = covertStudyPlanCourseEntity(downloadCourseInfo);
            if (entity != null && entity.mPayType == payType) {
                courseList.add(entity);
            }
        }

        // Replaces the list outright, so offline data never merges with entries fetched earlier.
        mCourseList.clear();
        mCourseList.addAll(courseList);
        mListAdapter.notifyDataSetChanged();
    }

    /**
     * courseType 0 reads details from CourseInfoMgr and courseType 1 from NextCourseInfoMgr. Any
     * other type, or a query that finds nothing, yields null.
     */
    private StudyPlanCourseEntity covertStudyPlanCourseEntity(DownloadCourseInfo downloadCourseInfo) {
        if (downloadCourseInfo == null) {
            return null;
        }

        StudyPlanCourseEntity studyPlanCourseEntity = null;
        if (downloadCourseInfo.courseType == 0) {
            CourseMixInfo courseMixInfo = CourseInfoMgr.queryMixCourseInfo(downloadCourseInfo.courseId, downloadCourseInfo.termId);
            if (courseMixInfo != null) {
                studyPlanCourseEntity = new StudyPlanCourseEntity();

                CourseInfo courseInfo = courseMixInfo.mCourseInfo;
                if (courseInfo != null) {
                    studyPlanCourseEntity.mCourseId = courseInfo.mCourseId;
                    // Falls back to the download record's term id when the stored course info has
                    // none.
                    studyPlanCourseEntity.mTermId = !TextUtils.isEmpty(courseInfo.mTermId) ? courseInfo.mTermId : downloadCourseInfo.termId;
                    studyPlanCourseEntity.mPayType = courseInfo.mPayType;
                    studyPlanCourseEntity.mCourseName = courseInfo.mName;
                    studyPlanCourseEntity.mCourseCoverUrl = courseInfo.mCoverImgUrl;
                    studyPlanCourseEntity.mIsCodingCollege = courseInfo.isCodingCourse;
                    studyPlanCourseEntity.mCodingTaskUrl = courseInfo.codingTaskUrl;
                    studyPlanCourseEntity.mCodingCourseUrl = courseInfo.codingDetailUrl;
                }
            }
        } else if (downloadCourseInfo.courseType == 1) {
            NextDegreeCourseInfo nextDegreeCourseInfo = NextCourseInfoMgr.queryNextCourseInfo(downloadCourseInfo.courseId, downloadCourseInfo.termId);
            if (nextDegreeCourseInfo != null) {
                studyPlanCourseEntity = new StudyPlanCourseEntity();
                studyPlanCourseEntity.mCourseId = nextDegreeCourseInfo.courseId;
                studyPlanCourseEntity.mCourseName = nextDegreeCourseInfo.courseName;
                studyPlanCourseEntity.mCourseCoverUrl = nextDegreeCourseInfo.cover_url;
                studyPlanCourseEntity.mTermId = nextDegreeCourseInfo.termId;
                studyPlanCourseEntity.mPayType = nextDegreeCourseInfo.payid;
                // Entries from NextCourseInfoMgr are always flagged as coding courses, so tapping
                // them passes isCodingCourse true to the task page.
                studyPlanCourseEntity.mIsCodingCollege = true;
            }
        }

        return studyPlanCourseEntity;
    }

    void showMaskDialog(int pos) {
        // Only course entries (mType 0) can be removed. Package entries and out-of-range positions
        // return without a dialog.
        if (pos >= mCourseList.size()) {
            return;
        }

        final StudyPlanBaseEntity entity = mCourseList.get(pos);
        if (entity.mType != 0) {
            EduLog.i(TAG, "非课程类型type:" + entity.mType);
            return;
        }

        final StudyPlanCourseEntity courseEntity = (StudyPlanCourseEntity) entity;
        final EduOneBtnBottomDialogWrapper dialogWrapper = new EduOneBtnBottomDialogWrapper(mContext);
        final TextView textView = dialogWrapper.getTextView();
        textView.setText("移出课程表");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report is sent and the sheet closed before the confirmation step opens.
                createReportWithCumtomParms(courseEntity, pos).submit("android_opmenu_shield_clk");
                dialogWrapper.close();
                maskCourse(courseEntity, pos);
            }
        });
        dialogWrapper.show();
    }

    private void maskCourse(final String courseId, String termId, final int pos) {
        // On success, the first entry with the same course and term id is removed, the view
        // re-checks emptiness and a toast confirms. On error, only a toast is shown and the list
        // stays.
        CourseOperateRequester.maskCourse(courseId, termId, new IEduListener() {
            @Override
            public void onComplete(int code, Object data) {
                // Removes the course by its course and term id, since the list may have been
                // refreshed or reordered while the request was pending.
                for (int i = 0; i < mCourseList.size(); i++) {
                    final StudyPlanBaseEntity item = mCourseList.get(i);
                    if (item instanceof StudyPlanCourseEntity
                            && TextUtils.equals(((StudyPlanCourseEntity) item).mCourseId, courseId)
                            && TextUtils.equals(((StudyPlanCourseEntity) item).mTermId, termId)) {
                        mCourseList.remove(i);
                        break;
                    }
                }
                mListAdapter.notifyDataSetChanged();
                mStudyPlanSubView.showListView(isListEmpty());
                Tips.showShortToast("移出课程表成功");
            }

            @Override
            public void onError(int code, String msg) {
                Tips.showShortToast("移出课程表失败，请重试！");
            }
        });
    }

    /**
     * Second step of removal. Without a network connection it stops with a toast before any dialog
     * appears. Otherwise the dialog's button listener sends the report and the request, so nothing
     * is sent until the user confirms.
     */
    private void maskCourse(StudyPlanCourseEntity itemInfo, final int position) {
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            Tips.showShortToast(R.string.net_work_error);
            return;
        }

        EduCustomizedDialog courseMaskDialog = DialogUtil.createDialog(mContext,
                "移出课程表",
                "是否移出课程表？移出后将不再收到上课提醒。您可在\"订单管理\"中将课程重新加入课程表",
                "否",
                "是",
                EduCustomizedDialog.mDismissListener,
                new EduCustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn dialogBtn) {
                        createReportWithCumtomParms(itemInfo, position).submit("android_shield_confirm");
                        maskCourse(itemInfo.mCourseId, itemInfo.mTermId, position);
                        dialog.dismiss();
                    }
                }
        );
        courseMaskDialog.show();
    }

    private Report.CustomDataReportBuilder createReportWithCumtomParms(StudyPlanCourseEntity entity, int pos) {
        // Used at both report points. course_fee is "free" only for mPayType 1 and "pay"
        // otherwise. deepscreen groups positions by five: pos 0–4 gives 1, and pos 7 gives 7/5 + 1
        // = 2.
        return Report.customDataBulider().addParam("course_id", entity.mCourseId)
                .addParam("term_id", entity.mTermId)
                .addParam("course_fee", entity.mPayType == 1 ? "free" : "pay")
                .addParam("deepscreen", String.valueOf(pos/5 + 1))
                .addParam("uin", KernelUtil.getAccountId());
    }
}
