/*
 * Shows the signed-in user's recently browsed courses in a pull-to-refresh list, loaded 16 at a
 * time through the "MyBrowsingCourseList" request. The inner CourseListDataMgr owns the fetched
 * entries and their check flags, sends the page requests, and reports back to this view through
 * OnUpdated and OnFailed. Those callbacks refresh CourseListAdapter, set the refresh mode and
 * switch the loading page between its states. In selection mode pulling is disabled and rows show
 * check boxes. Delete, select-all and empty act on the same entry list, with deletion and clearing
 * confirmed by RecentCourseMgr before local entries are removed.
 */
package com.tencent.edu.module.personalcenter.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.commonview.widget.CourseItemView;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.categorydetail.courselist.ICourseListDataEvt;
import com.tencent.edu.module.personalcenter.IListViewController;
import com.tencent.edu.module.personalcenter.data.RecentCourseMgr;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.IEduListener;
import com.tencent.edutea.R;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbrecentlycourselist.pbrecentlycourselist;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的最近浏览课程列表控件。
 **/
public class RecentCourseListView extends RelativeLayout implements ICourseListDataEvt, IListViewController {
    /**
     * Page size for each request; it is also the divisor that turns an item offset into a page
     * number in getRequestBody.
     */
    private static final int DEFAULT_PAGE_COUNT = 16;
    private PullToRefreshListView mListView;
    private LoadingPageLayoutView mLoadingPageView;
    private CourseListAdapter mAdapter;
    private CourseListDataMgr mDataMgr;
    /**
     * Shared with CourseListDataMgr, which sets it before sending a request and clears it in every
     * response path, so only one list request is in flight at a time.
     */
    private boolean mFetching = false;
    private boolean mShowCheckBox;
    /**
     * Remembers the pull mode that was active before selection mode disabled pulling, so
     * showSelectCheckBox(false) can put it back.
     */
    private PullToRefreshBase.Mode mMode;
    private IListViewController.OnSelectChangeListener mOnSelectChangeListener;

    public RecentCourseListView(Context context) {
        super(context);
        init(context);
    }

    public RecentCourseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecentCourseListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Clears the local list only after the server reports success; OnUpdated(true) then shows the
     * Empty page and leaves only pull-from-start enabled. On error the entries stay and are just
     * redrawn.
     */
    private void emptyAllRecord() {
        RecentCourseMgr.emptyMyBrowsingCourseList(new IEduListener() {
            @Override
            public void onComplete(int errCode, Object result) {
                mDataMgr.clear();
                notifyDataChange();
                OnUpdated(true);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                ToastUtil.showToast("清空浏览记录失败,%s(%d)", errMsg, errCode);
                notifyDataChange();
            }
        });
    }

    @Override
    public void OnFailed(int error) {
        // Stops any running refresh indicator and shows the failure page, which offers reload
        // through the listener set in init.
        mListView.onRefreshComplete();
        mLoadingPageView.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
    }

    @Override
    public void OnUpdated(boolean bEnd) {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        mListView.onRefreshComplete();
        // When the server says there is no more data, pull-up is turned off; otherwise both
        // directions stay available.
        if (bEnd) {
            mMode = PullToRefreshBase.Mode.PULL_FROM_START;
            mListView.setMode(mMode);
        } else {
            mMode = PullToRefreshBase.Mode.BOTH;
            mListView.setMode(mMode);
        }
        // In selection mode the mode just chosen is saved into mMode before pulling is disabled,
        // so leaving selection mode restores the up-to-date mode instead of a stale one.
        if (mShowCheckBox) {
            mMode = mListView.getMode();
            mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        mLoadingPageView.setPageState(mAdapter != null && mAdapter.getCount() > 0
                ? LoadingPageLayoutView.PageState.Invisible : LoadingPageLayoutView.PageState.Empty);
        if (mOnSelectChangeListener != null) {
            mOnSelectChangeListener.onDataSetChange();
        }
    }

    @Override
    public void deleteSelectedItem() {
        // The snapshot array is taken before the request, and the ids of its checked entries form
        // the list sent to the server.
        final CourseDataEntry[] infoArray = mDataMgr.getCourseItemInfoEntry();
        final List<String> cidList = new ArrayList<>();
        for (int i = 0; i < infoArray.length; i++) {
            CourseDataEntry entry = infoArray[i];
            if (entry.checkState) {
                cidList.add(entry.info.string_course_id.get());
            }
        }
        RecentCourseMgr.delMyBrowsingCourseList(cidList, new IEduListener() {
            @Override
            public void onComplete(int errCode, Object result) {
                for (int i = 0; i < infoArray.length; i++) {
                    CourseDataEntry entry = infoArray[i];
                    // deleteItem removes by equals, which compares course ids, so the matching
                    // entry is removed from the live list.
                    if (cidList.contains(entry.info.string_course_id.get())) {
                        mDataMgr.deleteItem(entry);
                        cidList.add(entry.info.string_course_id.get());
                    }
                }
                // Fewer than 8 rows left triggers a pull-up fetch to refill the list; with the end
                // flag set this only calls OnUpdated(true).
                if (mDataMgr.getCourseItemCount() < 8) {
                    mDataMgr.onPullUpUpdateData();
                }
                notifyDataChange();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                ToastUtil.showToast("删除浏览记录失败,%s(%d)", errMsg, errCode);
            }
        });
    }

    @Override
    public void deselectAll() {
        // Selection state lives on the entries themselves, so marking them and refreshing the
        // adapter is enough; the select-change listener is not called here.
        for (CourseDataEntry entry : mDataMgr.m_FetchedCourseInfoList) {
            entry.checkState = false;
        }
        notifyDataChange();
    }

    @Override
    public void empty() {
        // Asks for confirmation first; only the confirm button goes on to emptyAllRecord, and
        // cancel just closes the dialog.
        DialogUtil.createDialog(getContext(), null, getContext().getString(R.string.empty_recent_browsing_record),
                getContext().getString(R.string.ok),
                getContext().getString(R.string.cancel),
                new EduCustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn button) {
                        dialog.dismiss();
                        emptyAllRecord();
                    }
                }, new EduCustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn button) {
                        dialog.dismiss();
                    }
                }).show();

    }

    @Override
    public int getItemCount() {
        return mDataMgr.getCourseItemCount();
    }

    /**
     * Counts entries whose checkState is set, walking the whole fetched list each time.
     */
    @Override
    public int getSelectItemCount() {
        int n = 0;
        for (CourseDataEntry entry : mDataMgr.m_FetchedCourseInfoList) {
            n += entry.checkState ? 1 : 0;
        }
        return n;
    }

    /**
     * Builds the views, wires pull and reload handlers, then starts the first load. That load is a
     * pull-up with an empty list, so it asks for offset 0, which is page 1.
     */
    protected void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_recent_course_list, this);
        mListView = (PullToRefreshListView) findViewById(R.id.fav_course_list_view);
        mLoadingPageView = (LoadingPageLayoutView) findViewById(R.id.loading_page);
        setBackgroundColor(0xfff2f2f4);
        mDataMgr = new CourseListDataMgr(this);
        mAdapter = new CourseListAdapter();
        // Zero divider height leaves row spacing to the item views.
        mListView.getRefreshableView().setDividerHeight(0);
        mMode = PullToRefreshBase.Mode.BOTH;
        mListView.setMode(mMode);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (mDataMgr != null) {
                    // requestData would return false without any callback, so the refresh
                    // indicator is closed here or it would keep spinning.
                    if (mFetching) {
                        mListView.onRefreshComplete();
                        return;
                    }
                    // Clearing the end flag before the request makes pull-up possible again once the
                    // first page arrives; the list itself is replaced when the response arrives.
                    mDataMgr.mIsEnd = false;
                    mDataMgr.onPullDownUpdateData();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (mDataMgr != null) {
                    mDataMgr.onPullUpUpdateData();
                }
            }
        });

        mLoadingPageView.setPageState(LoadingPageLayoutView.PageState.Loading);
        mLoadingPageView.setOnReloadClickListener(new LoadingPageLayoutView.OnReloadListener() {
            @Override
            public void onNeedReload() {
                mDataMgr.onPullDownUpdateData();
            }
        });
        mDataMgr.onPullUpUpdateData();
    }

    @Override
    public void notifyDataChange() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void selectAll() {
        for (CourseDataEntry entry : mDataMgr.m_FetchedCourseInfoList) {
            entry.checkState = true;
        }
        notifyDataChange();
    }

    @Override
    public void setOnSelectChangeListener(IListViewController.OnSelectChangeListener listener) {
        mOnSelectChangeListener = listener;
    }

    @Override
    public void showSelectCheckBox(boolean show) {
        if (show) {
            mMode = mListView.getMode();
            mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            mListView.setMode(mMode);
        }
        mShowCheckBox = show;
        notifyDataChange();
    }

    /**
     * Wraps one course record with its check flag for selection mode. Two entries are equal when
     * their course ids match, which lets contains and remove in the data manager work by course
     * id.
     */
    private class CourseDataEntry {
        PbCourseGeneral.MixCourseSimpleInfo info;
        boolean checkState;

        CourseDataEntry(PbCourseGeneral.MixCourseSimpleInfo _info) {
            info = _info;
        }

        @Override
        public boolean equals(Object o) {
            if (o == null || !(o instanceof CourseDataEntry)) {
                // Objects of any other type fall back to identity comparison, which is always
                // false for them.
                return super.equals(o);
            }
            CourseDataEntry other = (CourseDataEntry) o;
            return TextUtils.equals(info.string_course_id.get(), other.info.string_course_id.get());
        }

        @Override
        public int hashCode() {
            // Hashes the same course id that equals compares, keeping the two consistent.
            return info.string_course_id.get().hashCode();
        }
    }

    /**
     * Holds the fetched entries in display order together with the end-of-data flag, and reports
     * results through the ICourseListDataEvt given to the constructor, which is this view.
     */
    class CourseListDataMgr {
        private ICourseListDataEvt mEvt;
        final private List<CourseDataEntry> m_FetchedCourseInfoList = new ArrayList<>();
        boolean mIsEnd = false;

        CourseListDataMgr(ICourseListDataEvt evt) {
            mEvt = evt;
        }

        private pbrecentlycourselist.MyRecentlyCourseListReq getRequestBody(int startIndex) {
            pbrecentlycourselist.MyRecentlyCourseListReq req = new pbrecentlycourselist.MyRecentlyCourseListReq();
            // Pages are 1-based, found by integer division of the offset. Offset 0 gives page 1
            // and 16 gives page 2. After deletions, 13 rows give page 1 again, and the duplicate
            // check in onReceived skips rows already shown.
            req.uint32_pageno.set(startIndex / DEFAULT_PAGE_COUNT + 1);
            req.uint32_count.set(DEFAULT_PAGE_COUNT);
            return req;
        }

        public void clear() {
            m_FetchedCourseInfoList.clear();
        }

        public void deleteItem(CourseDataEntry entry) {
            // The list field is final and created with the object, so these null checks never take
            // the early path.
            if (m_FetchedCourseInfoList == null) {
                return;
            }
            m_FetchedCourseInfoList.remove(entry);
        }

        int getCourseItemCount() {
            return m_FetchedCourseInfoList != null ? m_FetchedCourseInfoList.size() : 0;
        }

        public PbCourseGeneral.MixCourseSimpleInfo getCourseItemInfo(int index) {
            // An index past the end yields null instead of an exception; the adapter passes this
            // value on to the row view.
            if (m_FetchedCourseInfoList == null || index >= m_FetchedCourseInfoList.size()) {
                return null;
            }
            CourseDataEntry entry = m_FetchedCourseInfoList.get(index);
            return entry != null ? entry.info : null;
        }

        public CourseDataEntry[] getCourseItemInfoEntry() {
            if (m_FetchedCourseInfoList == null) {
                return new CourseDataEntry[0];
            }
            CourseDataEntry[] array = new CourseDataEntry[m_FetchedCourseInfoList.size()];
            return m_FetchedCourseInfoList.toArray(array);
        }

        public boolean isInfoChecked(int index) {
            // List.get throws for an index out of range, so callers must pass a valid position.
            CourseDataEntry entry = m_FetchedCourseInfoList.get(index);
            return entry != null && entry.checkState;
        }

        /**
         * Always restarts from offset 0; the returned true does not mean a request was actually
         * sent.
         */
        boolean onPullDownUpdateData() {
            requestData(true, 0);
            return true;
        }

        boolean onPullUpUpdateData() {
            // When the end flag is set no request is made, and OnUpdated(true) is called at once
            // so the pull-up indicator finishes and the mode drops to pull-from-start.
            if (!mIsEnd) {
                requestData(false, m_FetchedCourseInfoList.size());
            } else {
                mEvt.OnUpdated(true);
            }
            return true;
        }

        public boolean requestData(final boolean bPullDown, int startIndex) {
            // A request already in flight causes a silent refusal with no callback, which is why
            // pull-down closes its own indicator when mFetching is set.
            if (mFetching) {
                return false;
            }
            mFetching = true;
            WnsRequest<pbrecentlycourselist.MyRecentlyCourseListRsp> request = new WnsRequest<>(
                    AuthType.WithAuth,
                    "MyBrowsingCourseList",
                    getRequestBody(startIndex),
                    pbrecentlycourselist.MyRecentlyCourseListRsp.class);
            // Both callbacks are delivered through the UI handler passed last, so list changes and
            // view updates run on the main thread.
            ProtocolManager.getInstance().execute(request, new ICSRequestListener<pbrecentlycourselist.MyRecentlyCourseListRsp>() {
                @Override
                public void onError(int errCode, String errMsg) {
                    // mFetching is cleared on every path, so a failure never blocks later
                    // requests.
                    mFetching = false;
                    mEvt.OnFailed(3);
                }

                @Override
                public void onReceived(int retCode, String msg,
                                       pbrecentlycourselist.MyRecentlyCourseListRsp rsp) {
                    mFetching = false;
                    // A transport error, a non-zero return code, a missing body and a non-zero
                    // result in the response head all end in the same failure state.
                    if (retCode != 0 || rsp == null) {
                        mEvt.OnFailed(3);
                        return;
                    }
                    if (rsp.head.uint32_result.get() != 0) {
                        mEvt.OnFailed(3);
                        return;
                    }
                    // Pull-down replaces the list with the first page. Pull-up appends only course
                    // ids not already present, since page boundaries shift after deletions.
                    if (bPullDown) {
                        m_FetchedCourseInfoList.clear();
                        for (PbCourseGeneral.MixCourseSimpleInfo info : rsp.rpt_msg_courseinfo.get()) {
                            m_FetchedCourseInfoList.add(new CourseDataEntry(info));
                        }
                    } else {
                        for (PbCourseGeneral.MixCourseSimpleInfo info : rsp.rpt_msg_courseinfo.get()) {
                            CourseDataEntry entry = new CourseDataEntry(info);
                            if (!m_FetchedCourseInfoList.contains(entry)) {
                                m_FetchedCourseInfoList.add(entry);
                            }
                        }
                    }
                    // The end flag is written on every success, including pull-down, and decides
                    // which pull modes OnUpdated enables.
                    mIsEnd = rsp.uint32_is_end.get() == 1;
                    mEvt.OnUpdated(mIsEnd);
                }
            }, EduFramework.getUiHandler());


            return true;
        }

        /**
         * Clears both the entries and the end flag, so the next pull-up asks for page 1.
         */
        public void reset() {
            m_FetchedCourseInfoList.clear();
            mIsEnd = false;
        }

        public void setInfoChecked(int index, boolean check) {
            CourseDataEntry entry = m_FetchedCourseInfoList.get(index);
            if (entry != null) {
                entry.checkState = check;
            }
        }
    }

    private class CourseListAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            // Row count is read live from the data manager, so every list change shows after
            // notifyDataSetChanged.
            return mDataMgr != null ? mDataMgr.getCourseItemCount() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mDataMgr != null ? mDataMgr.getCourseItemInfo(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CourseItemView viewInfo;
            boolean newViewFlag = false;
            // A new row wraps a fresh CourseItemView; a recycled row gets it back from the tag
            // that is set on the item's root view at the end of this method.
            if (convertView == null) {
                viewInfo = new CourseItemView(RecentCourseListView.this.getContext());
                newViewFlag = true;
            } else {
                viewInfo = (CourseItemView) convertView.getTag();
            }
            viewInfo.AssignValue(mDataMgr.getCourseItemInfo(position));
            viewInfo.updateViewBaseOnValue();
            viewInfo.showCheckBox(mShowCheckBox);
            // The listener is replaced on every bind so a recycled row writes check changes to its
            // current position, not the one it was first built for.
            viewInfo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    EduLog.d("edu_dev", "onCheckedChanged pos:%s, %s", position, isChecked);
                    mDataMgr.setInfoChecked(position, isChecked);
                    if (mOnSelectChangeListener != null) {
                        mOnSelectChangeListener.onSelectChange();
                    }
                }
            });
            // The check box is set from stored state after binding, so recycled rows do not keep
            // the previous row's check mark.
            boolean checked = mDataMgr.isInfoChecked(position);
            EduLog.d("edu_dev", "setChecked pos:%s, %s", position, checked);
            viewInfo.setChecked(checked);
            // Final copy so the click handler can read the term and course ids the row holds when
            // it is clicked.
            final CourseItemView viewInfo2 = viewInfo;
            viewInfo.setItemClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> params = new HashMap<>();
                    params.put("name", "recent_browsing");
                    params.put("term_id", viewInfo2.strTermID);
                    params.put("lessonid", "0");
                    params.put("course_id", viewInfo2.strCourseID);
                    // Each row click reports a "course_clk" event with the row's term and course
                    // ids and a lesson id of "0".
                    Report.reportExposed("course_clk", params, true);
                }
            });
            // The tag is attached once, when the view is created; recycled rows already carry it.
            if (newViewFlag && viewInfo.Views != null && viewInfo.Views.ItemRootView != null) {
                viewInfo.Views.ItemRootView.setTag(viewInfo);
            }
            return viewInfo.GetView();
        }
    }
}
