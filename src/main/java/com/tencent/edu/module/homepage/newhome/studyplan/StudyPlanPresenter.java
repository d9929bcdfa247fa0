/*
 * Loads the user's study-plan courses as two lists, pay and free, and keeps two list adapters in
 * step with them for an IStudyPlanView. Each public fetch first checks IM SDK login and asks the
 * view to log out if it is missing. When offline it rebuilds the list from downloaded courses;
 * when online it asks StudyPlanRequester for a page. Each list object is created once in
 * initListView and shared with its adapter, so every change is made in place and followed by
 * notifyDataSetChanged. A refresh replaces a list, while later pages are merged into it by entity
 * id.
 */
package com.tencent.edu.module.homepage.newhome.studyplan;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.homepage.newhome.studyplan.fragment.StudyPlanBaseEntity;
import com.tencent.edu.module.homepage.newhome.studyplan.fragment.StudyPlanCourseEntity;
import com.tencent.edu.module.homepage.newhome.studyplan.fragment.StudyPlanRequester;
import com.tencent.edu.module.localdata.CourseMixInfo;
import com.tencent.edu.module.nextdegree.bean.NextDegreeCourseInfo;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.offlinedownload.CourseInfoMgr;
import com.tencent.edu.module.offlinedownload.DownloadCourseInfo;
import com.tencent.edu.module.offlinedownload.NextCourseInfoMgr;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class StudyPlanPresenter {
    private static final String TAG = "StudyPlanPresenter";
    private StudyPlanRequester mRequester;
    private Context mContext;
    private IStudyPlanView mStudyPlanView;

    private List<StudyPlanBaseEntity> mPayCourseList;
    private StudyCourseListAdapter mPayCourseListAdapter;
    /**
     * Page index sent with the last pay-list request: 0 on refresh, otherwise derived from how
     * many items the list already holds.
     */
    private int mPayCourseListPage;

    private List<StudyPlanBaseEntity> mFreeCourseList;
    private StudyCourseListAdapter mFreeCourseListAdapter;
    private int mFreeCourseListPage;

    /**
     * Pay-type codes given to the adapters and the free-list request, and compared with
     * StudyPlanBaseEntity.mPayType when filtering downloaded courses.
     */
    private static final int PAY_TYPE_FREE = 1;
    private static final int PAY_TYPE_PAY = 2;

    public StudyPlanPresenter(Context context, IStudyPlanView studyPlanView) {
        mContext = context;
        mStudyPlanView = studyPlanView;
        mRequester = new StudyPlanRequester();
        // Must run before any fetch or clear, since those use the lists and adapters created here
        // without null checks.
        initListView();
    }

    private boolean isListEmpty(List<StudyPlanBaseEntity> list) {
        // A null list and a zero-size list both count as empty, for error reporting and for the
        // merge shortcut in addOrUpdateEntity.
        return list == null || list.size() == 0;
    }

    public void clear() {
        // Cleared in place because the adapters hold these same list objects; replacing them would
        // leave the adapters showing old data.
        mPayCourseList.clear();
        mFreeCourseList.clear();
        mPayCourseListAdapter.notifyDataSetChanged();
        mFreeCourseListAdapter.notifyDataSetChanged();
    }

    public void fetchFreeCourseData(final boolean isRefresh) {
        // Login is checked before the network, so a logged-out user gets neither stored nor remote
        // data.
        if (!LoginMgr.getInstance().isIMSDKLogin()) {
            mStudyPlanView.logout();
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            // The offline path always rebuilds the whole list from downloads and ignores
            // isRefresh.
            fetchFreeCourseDataFromStorage();
            return;
        }
        fetchFreeCourseFromNet(isRefresh);

    }

    private void fetchFreeCourseDataFromStorage() {
        mFreeCourseList.clear();
        mFreeCourseList.addAll(getStudyPlanBaseEntities(PAY_TYPE_FREE));

        mFreeCourseListAdapter.notifyDataSetChanged();
        mStudyPlanView.setFreeCourseListView(mFreeCourseListAdapter);
        // An empty offline list hides the free layout but, unlike an empty network refresh, does
        // not show the empty view.
        if (mFreeCourseList.isEmpty()) {
            mStudyPlanView.hideFreeCourseLayout();
        }
    }

    private void fetchFreeCourseFromNet(final boolean isRefresh) {

        if (isRefresh) {
            mFreeCourseListPage = 0;
        } else {
            // Asks for the page after the last one already held, e.g. 20 items gives page 0 + 1 =
            // 1 and 25 items gives 1 + 1 = 2.
            mFreeCourseListPage = getCurrentPageSize(mFreeCourseList) + 1;
        }

        mRequester.fetchData(mFreeCourseListPage, PAY_TYPE_FREE, new Callback<List<StudyPlanBaseEntity>>() {
            @Override
            public void onError(int errCode, String errMsg) {
                // The view chooses how to show the error from whether this was a refresh and
                // whether any free courses are already listed.
                mStudyPlanView.fetchOnError(isRefresh, isListEmpty(mFreeCourseList), PAY_TYPE_FREE);
            }

            @Override
            public void onSucc(List<StudyPlanBaseEntity> data) {
                EduLog.i(TAG, "free course fetchSucc.listSize:" + data.size() + ",page:" + mFreeCourseListPage);

                if (isRefresh) {
                    mFreeCourseList.clear();
                    mFreeCourseList.addAll(data);
                    if (mFreeCourseList.size() > 0) {
                        mStudyPlanView.setFreeCourseListView(mFreeCourseListAdapter);
                    } else {
                        mStudyPlanView.hideFreeCourseLayout();
                        mStudyPlanView.showEmptyView();
                    }
                } else {
                    // Later pages are merged by mId, so a course returned again replaces its
                    // earlier entry instead of appearing twice.
                    for (StudyPlanBaseEntity entity : data) {
                        addOrUpdateEntity(entity, true, mFreeCourseList);
                    }
                }

                mFreeCourseListAdapter.notifyDataSetChanged();
                // Only the free-list success path resets the view's refresh mode.
                mStudyPlanView.resetRefreshMode();
                EduLog.w(TAG, "free course fetchSucc.isRefresh:" + isRefresh + ",size:" + mFreeCourseList.size());
            }
        });
    }

    public void fetchPayCourseData(final boolean isRefresh) {
        if (!LoginMgr.getInstance().isIMSDKLogin()) {
            mStudyPlanView.logout();
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            fetchPayCourseDataFromStorage();
            return;
        }
        fetchPayCourseFromNet(isRefresh);
    }

    private void fetchPayCourseDataFromStorage() {

        mPayCourseList.clear();
        mPayCourseList.addAll(getStudyPlanBaseEntities(PAY_TYPE_PAY));

        mPayCourseListAdapter.notifyDataSetChanged();
        mStudyPlanView.setPayCourseListView(mPayCourseListAdapter);
        if (mPayCourseList.isEmpty()) {
            mStudyPlanView.hidePayCourseLayout();
        }
        // The offline pay path also shows a no-network toast; the free path does not.
        Tips.showShortToast(R.string.personcenter_nonet);
    }

    @NotNull
    private List<StudyPlanBaseEntity> getStudyPlanBaseEntities(int payType) {
        // Every downloaded course is converted, and only those whose resolved pay type equals
        // payType are kept. Downloads that cannot be resolved are dropped. The result is a new
        // list, empty rather than null when nothing matches.
        List<DownloadCourseInfo> allDownloadCourseInfo = CourseDownloadManager.getInstance().getAllDownloadCourseInfo();
        List<StudyPlanBaseEntity> list = new ArrayList<>();

        for (DownloadCourseInfo downloadCourseInfo : allDownloadCourseInfo) {
            StudyPlanBaseEntity studyPlanBaseEntity = covertStudyPlanCourseEntity(downloadCourseInfo);
            if (studyPlanBaseEntity != null && studyPlanBaseEntity.mPayType == payType) {
                list.add(studyPlanBaseEntity);
            }
        }
        return list;

    }

    /**
     * Chooses the lookup by courseType: 0 reads a mix course record and 1 a next-degree record.
     * Any other type, a null record or a failed lookup yields null.
     */
    private StudyPlanCourseEntity covertStudyPlanCourseEntity(DownloadCourseInfo downloadCourseInfo) {
        if (downloadCourseInfo == null) {
            return null;
        }

        int courseType = downloadCourseInfo.courseType;
        if (courseType == 0) {
            CourseMixInfo mixCourseInfo = CourseInfoMgr.queryMixCourseInfo(downloadCourseInfo.courseId,
                    downloadCourseInfo.termId);
            if (mixCourseInfo != null) {
                StudyPlanCourseEntity result = new StudyPlanCourseEntity();
                CourseInfo courseInfo = mixCourseInfo.mCourseInfo;
                // If the mix record has no CourseInfo, an entity with only its default field
                // values is still returned.
                if (courseInfo != null) {
                    result.mCourseId = courseInfo.mCourseId;
                    // Falls back to the download record's term id when the course info has none.
                    result.mTermId = TextUtils.isEmpty(courseInfo.mTermId) ? downloadCourseInfo.termId : courseInfo.mTermId;
                    result.mPayType = courseInfo.mPayType;
                    result.mCourseName = courseInfo.mName;
                    result.mCourseCoverUrl = courseInfo.mCoverImgUrl;
                    result.mIsCodingCollege = courseInfo.isCodingCourse;
                    result.mCodingTaskUrl = courseInfo.codingTaskUrl;
                    result.mCodingCourseUrl = courseInfo.codingDetailUrl;
                }
                return result;
            }
        } else if (courseType == 1) {
            NextDegreeCourseInfo nextDegreeCourseInfo = NextCourseInfoMgr.queryNextCourseInfo(downloadCourseInfo.courseId,
                    downloadCourseInfo.termId);
            if (nextDegreeCourseInfo != null) {
                StudyPlanCourseEntity result = new StudyPlanCourseEntity();
                result.mCourseId = nextDegreeCourseInfo.courseId;
                result.mCourseName = nextDegreeCourseInfo.courseName;
                result.mCourseCoverUrl = nextDegreeCourseInfo.cover_url;
                result.mTermId = nextDegreeCourseInfo.termId;
                result.mPayType = nextDegreeCourseInfo.payid;
                // Next-degree courses are always flagged as coding-college, and their coding URLs
                // stay unset.
                result.mIsCodingCollege = true;
                return result;
            }


        }

        return null;
    }

    private void fetchPayCourseFromNet(final boolean isRefresh) {

        if (isRefresh) {
            mPayCourseListPage = 0;
        } else {
            mPayCourseListPage = getCurrentPageSize(mPayCourseList) + 1;
        }

        mRequester.fetchData(mPayCourseListPage, 0, new Callback<List<StudyPlanBaseEntity>>() {
            @Override
            public void onError(int errCode, String errMsg) {
                mStudyPlanView.fetchOnError(isRefresh, isListEmpty(mPayCourseList), 0);
            }

            @Override
            public void onSucc(List<StudyPlanBaseEntity> data) {
                EduLog.i(TAG, "paycourse fetchSucc.listSize:" + data.size() + ",page:" + mPayCourseListPage);
                if (isRefresh) {
                    mPayCourseList.clear();
                    mPayCourseList.addAll(data);
                    if (mPayCourseList.size() > 0) {
                        mStudyPlanView.setPayCourseListView(mPayCourseListAdapter);
                    } else {
                        // An empty pay refresh only hides the pay layout; it does not show the
                        // empty view as the free list does.
                        mStudyPlanView.hidePayCourseLayout();
                    }
                } else {
                    for (StudyPlanBaseEntity entity : data) {
                        addOrUpdateEntity(entity, true, mPayCourseList);
                    }
                }
                mPayCourseListAdapter.notifyDataSetChanged();
                EduLog.w(TAG, "paycourse fetchSucc.isRefresh:" + isRefresh + ",size:" + mPayCourseList.size());
            }
        });

    }


    private int getCurrentPageSize(List<StudyPlanBaseEntity> list) {
        // Zero-based index of the last page held, assuming 20 items per page. 40 items gives 40/20
        // - 1 = 1 and 45 gives 45/20 = 2. An empty list gives -1, so the caller then asks for page
        // 0.
        return list.size() % 20 == 0 ? (list.size() / 20 - 1) : list.size() / 20;
    }

    /**
     * Searches for the first entry whose mId equals the entity's; TextUtils.equals treats two null
     * ids as equal. When method is true that entry is replaced in place, otherwise it is left
     * alone. An entity with no match is appended. Null entities are ignored and null list entries
     * are skipped.
     */
    private void addOrUpdateEntity(StudyPlanBaseEntity entity, boolean method, List<StudyPlanBaseEntity> list) {
        if (entity == null) return;
        if (isListEmpty(list)) {
            list.add(entity);
            return;
        }
        boolean isContain = false;
        for (int i = 0, size = list.size(); i < size; i++) {
            StudyPlanBaseEntity studyPlanBaseEntity = list.get(i);
            if (studyPlanBaseEntity != null) {
                if (TextUtils.equals(studyPlanBaseEntity.mId, entity.mId)) {
                    if (method) {
                        list.set(i, entity);
                    }
                    isContain = true;
                    break;
                }
            }
        }
        if (!isContain) {
            list.add(entity);
        }
    }

    private void initListView() {
        mPayCourseList = new ArrayList<>();
        // The adapter keeps this list reference, so the field must never be reassigned, only
        // mutated.
        mPayCourseListAdapter = new StudyCourseListAdapter(mContext, mPayCourseList, PAY_TYPE_PAY);

        mFreeCourseList = new ArrayList<>();
        mFreeCourseListAdapter = new StudyCourseListAdapter(mContext, mFreeCourseList, PAY_TYPE_FREE);
    }
}
