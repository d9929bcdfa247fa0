/*
 * A pull-to-refresh list of the user's favourite courses, with a selection mode for deleting
 * several at once. The view owns a data manager that pages the favourites from the server, 16 per
 * request, and keeps them as entries that carry a check flag. The view also owns an adapter that
 * reads those entries. Responses go back to the view through OnUpdated or OnFailed, which refresh
 * the list, set the pull mode and pick the loading-page state. The selection methods and deletion
 * work on the same entry list.
 */
package com.tencent.edu.module.personalcenter.widget;

import android.content.Context;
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
import com.tencent.edu.commonview.widget.CourseItemView;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.module.categorydetail.courselist.ICourseListDataEvt;
import com.tencent.edu.module.course.detail.operate.CourseFavRequester;
import com.tencent.edu.module.personalcenter.IListViewController;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.IEduListener;
import com.tencent.edutea.R;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbfavcourselist.pbfavcourselist;

import java.util.ArrayList;
import java.util.List;

public class FavCourseListView extends RelativeLayout implements ICourseListDataEvt, IListViewController
{

	private PullToRefreshListView mListView;
	/**
	 * 下拉刷新模式
	 */
	private PullToRefreshBase.Mode mMode;
	private CourseListAdapter mAdapter;
	private CourseListDataMgr mDataMgr;
	/**
	 * True while a list request is in flight; it is shared with the data manager, which drops any
	 * request made while it is set.
	 */
	private boolean mFetching = false;
	private boolean mShowCheckBox;
	private OnSelectChangeListener mOnSelectChangeListener;
	private LoadingPageLayoutView mLoadingPageView;
	private static final int DEFAULT_PAGE_COUNT = 16;

	public FavCourseListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public FavCourseListView(Context context)
	{
		super(context);
		init(context);
	}

	public FavCourseListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	protected void init(Context context)
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.layout_fav_course_list, this);

		mListView = (PullToRefreshListView) findViewById(R.id.fav_course_list_view);
		mLoadingPageView = (LoadingPageLayoutView) findViewById(R.id.loading_page);
		setBackgroundColor(0xfff2f2f4);

		// 创建管理器和ListView的Adapter
		mDataMgr = new CourseListDataMgr(this);

		mAdapter = new CourseListAdapter();
		mListView.getRefreshableView().setDividerHeight(0);
		// Both directions start enabled; OnUpdated narrows this to pull-from-start once the server
		// reports the last page.
		mMode = PullToRefreshBase.Mode.BOTH;
		mListView.setMode(mMode);
		mListView.setAdapter(mAdapter);

		// 设置刷新事件监听器
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			// 下拉刷新时使用重置管理器，向管理器拉取数据,把数据放在列表顶部
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (mDataMgr != null) {
					// Clear the end flag first, so a pull-down still works after the last page was
					// reached; the list itself is replaced when the response arrives.
					mDataMgr.mIsEnd = false;
					mDataMgr.onPullDownUpdateData();
				}
			}

			// 上拉加载更多时向管理器拉取数据,把数据放在列表底部
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (mDataMgr != null)
					mDataMgr.onPullUpUpdateData();
			}
		});

		// 开始时刷新数据
		mLoadingPageView.setPageState(LoadingPageLayoutView.PageState.Loading);
		mLoadingPageView.setOnReloadClickListener(new LoadingPageLayoutView.OnReloadListener() {
			@Override
			public void onNeedReload() {
				mDataMgr.onPullDownUpdateData();
			}
		});

		// The first page is loaded with a pull-up request: with nothing fetched yet, this asks for
		// page 1 and appends, while the loading page stays visible until a callback arrives.
		mDataMgr.onPullUpUpdateData();
	}

	public void notifyDataChange()
	{
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void OnFailed(int errCode)
	{
		mListView.onRefreshComplete();
		mLoadingPageView.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
	}

	@Override
	public void OnUpdated(boolean bReachEndPos)
	{
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();

		mListView.onRefreshComplete();

		// The mode is set again on every update, so pull-up comes back after a pull-down reload
		// whose response no longer reports the end.
		if (bReachEndPos)
		{
			// 列表到头，关闭上拉刷新功能
			mMode = PullToRefreshBase.Mode.PULL_FROM_START;
			mListView.setMode(mMode);
		} else
		{
			mMode = PullToRefreshBase.Mode.BOTH;
			mListView.setMode(mMode);
		}

		// In selection mode the mode just computed is saved for later restoring, and pulling stays
		// off, so a refresh can't change the list while items are checked.
		if (mShowCheckBox)
		{
			mMode = mListView.getMode();
			mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		}

		// The empty page is shown only when the list has no rows after the update.
		mLoadingPageView.setPageState(mAdapter != null && mAdapter.getCount() > 0 ? LoadingPageLayoutView.PageState.Invisible :
				LoadingPageLayoutView.PageState.Empty);

		if (mOnSelectChangeListener != null)
			mOnSelectChangeListener.onDataSetChange();
	}

	@Override
	public void empty()
	{
		// do nothing for fav course list
	}

	@Override
	public void showSelectCheckBox(boolean isShow)
	{
		// The current mode is saved before disabling pulls; hiding the check boxes restores that
		// saved mode.
		if (isShow)
		{
			mMode = mListView.getMode();
			mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		} else
		{
			mListView.setMode(mMode);
		}

		mShowCheckBox = isShow;
		notifyDataChange();
	}

	@Override
	public void selectAll()
	{
		for (CourseDataEntry info : mDataMgr.m_FetchedCourseInfoList)
		{
			info.checkState = true;
		}

		notifyDataChange();
	}

	@Override
	public void deselectAll()
	{
		for (CourseDataEntry info : mDataMgr.m_FetchedCourseInfoList)
		{
			info.checkState = false;
		}

		notifyDataChange();
	}

	@Override
	public void deleteSelectedItem()
	{
		// A snapshot is taken so the completion callback removes exactly the entries that were
		// checked when the request was sent.
		final CourseDataEntry[] infoArray = mDataMgr.getCourseItemInfoEntry();
		final List<String> cidList = new ArrayList<>();
		for (int i = 0; i < infoArray.length; i++)
		{
			if (infoArray[i].checkState)
				cidList.add(infoArray[i].info.string_course_id.get());
		}

		CourseFavRequester.delMyFavCourseList(cidList, new IEduListener() {
			@Override
			public void onComplete(int retCode, Object data)
			{
				for (int i = 0; i < infoArray.length; i++)
				{
					if (infoArray[i].checkState)
					{
						mDataMgr.deleteItem(infoArray[i]);
						cidList.add(infoArray[i].info.string_course_id.get());
					}
				}

				// If fewer than 8 entries remain after removal, the next page is requested to fill
				// the list. That request is skipped if another is already in flight.
				if (mDataMgr.getCourseItemCount() < 8)
					mDataMgr.onPullUpUpdateData();

				notifyDataChange();
			}

			@Override
			public void onError(int iErrID, String strErrMsg)
			{
				// On error nothing is removed from the list; only a toast is shown.
				ToastUtil.showToast("删除收藏失败,%s(%d)", strErrMsg, iErrID);
			}
		});
	}

	@Override
	public int getSelectItemCount()
	{
		int iSelectCount = 0;
		// Counts the entries whose check flag is set; returns 0 on an empty list.
		for (CourseDataEntry itemInfo : mDataMgr.m_FetchedCourseInfoList)
		{
			iSelectCount += itemInfo.checkState ? 1 : 0;
		}

		return iSelectCount;
	}

	@Override
	public void setOnSelectChangeListener(OnSelectChangeListener mOnSelectAllListener)
	{
		this.mOnSelectChangeListener = mOnSelectAllListener;
	}

	@Override
	public int getItemCount()
	{
		return mDataMgr.getCourseItemCount();
	}

	// 课程数据管理器，负责处理列表数据的请求和发放
	class CourseListDataMgr
	{
		/**
		 * Receives the results; here it is the enclosing view.
		 */
		private ICourseListDataEvt mEvt;
		private final List<CourseDataEntry> m_FetchedCourseInfoList = new ArrayList<>();
		boolean mIsEnd = false;

		CourseListDataMgr(ICourseListDataEvt evt)
		{
			mEvt = evt;
		}

		/**
		 * The page number comes from how many entries are already held, e.g. 20 entries give
		 * 20/16+1 = page 2 and 32 give page 3. A partly filled page is therefore asked for again,
		 * and duplicates are filtered on append.
		 */
		private pbfavcourselist.MyFavMixCourseListReq getRequestBody(int courseCount) {
			pbfavcourselist.MyFavMixCourseListReq req = new pbfavcourselist.MyFavMixCourseListReq();

			req.uint32_pageno.set((courseCount / DEFAULT_PAGE_COUNT) + 1);
			req.uint32_count.set(DEFAULT_PAGE_COUNT);
			req.uint32_type.set(0);
			return req;
		}

		/**
		 * Returns false without sending when a request is already in flight. Both callbacks clear
		 * the flag before reporting, so the next request can go out.
		 */
		public boolean requestData(final boolean bIsPullDown, int courseCount)
		{
			if (mFetching)
				return false;

			mFetching = true;
			WnsRequest<pbfavcourselist.MyFavMixCourseListRsp> req = new WnsRequest<>(AuthType.WithAuth, "MyFavMixCourseList",
					getRequestBody(courseCount), pbfavcourselist.MyFavMixCourseListRsp.class);

			// The UI handler is passed with the listener, and both callbacks change the list and
			// the views.
			ProtocolManager.getInstance().execute(req, new ICSRequestListener<pbfavcourselist.MyFavMixCourseListRsp>() {
				@Override
				public void onError(int error, String msg)
				{
					mFetching = false;
					mEvt.OnFailed(3);
				}

				@Override
				public void onReceived(int cookie, String url, pbfavcourselist.MyFavMixCourseListRsp rsp)
				{
					mFetching = false;
					if (rsp.head.uint32_result.get() != 0)
					{
						mEvt.OnFailed(3);
					} else
					{
						// A pull-down replaces the whole list with the first page, which drops all
						// check flags.
						if (bIsPullDown)
						{
							m_FetchedCourseInfoList.clear();
							for (PbCourseGeneral.MixCourseSimpleInfo info : rsp.rpt_msg_courseinfo.get())
							{
								m_FetchedCourseInfoList.add(new CourseDataEntry(info));
							}
						} else
						{
							for (PbCourseGeneral.MixCourseSimpleInfo info : rsp.rpt_msg_courseinfo.get())
							{
								CourseDataEntry entry = new CourseDataEntry(info);
								// The contains check uses CourseDataEntry.equals, so an entry with
								// a course id already in the list is skipped.
								if (!m_FetchedCourseInfoList.contains(entry))
								{
									m_FetchedCourseInfoList.add(entry);
								}
							}
						}

						// Only a value of exactly 1 marks the end; the flag decides whether later
						// pull-ups go to the server.
						mIsEnd = rsp.uint32_is_end.get() == 1;

						mEvt.OnUpdated(mIsEnd);
					}
				}

			}, EduFramework.getUiHandler());

			return true;
		}

		boolean onPullDownUpdateData()
		{
			// Always asks for page 1, because the count passed is 0.
			requestData(true, 0);
			return true;
		}

		boolean onPullUpUpdateData()
		{
			if (!mIsEnd)
			{
				requestData(false, m_FetchedCourseInfoList.size());
			} else
			{
				// At the end of the list no request is sent, but OnUpdated still runs, so the
				// pull-up spinner is completed and the mode is set to pull-from-start.
				mEvt.OnUpdated(true);
			}
			return true;
		}

		int getCourseItemCount()
		{
			return m_FetchedCourseInfoList != null ? m_FetchedCourseInfoList.size() : 0;
		}

		public PbCourseGeneral.MixCourseSimpleInfo getCourseItemInfo(int i)
		{
			// An index past the end gives null rather than an exception.
			if (m_FetchedCourseInfoList != null && i < m_FetchedCourseInfoList.size()) {
				CourseDataEntry entry = m_FetchedCourseInfoList.get(i);
				if (entry != null)
					return entry.info;
			}

			return null;
		}

		public CourseDataEntry[] getCourseItemInfoEntry()
		{
			if (m_FetchedCourseInfoList == null) {
				return new CourseDataEntry[0];
			}

			CourseDataEntry[] array = new CourseDataEntry[m_FetchedCourseInfoList.size()];
			return m_FetchedCourseInfoList.toArray(array);
		}

		public void reset()
		{
			m_FetchedCourseInfoList.clear();
			mIsEnd = false;
		}

		/**
		 * Unlike getCourseItemInfo, there is no bounds check here, so the position must be a valid
		 * index.
		 */
		public void setInfoChecked(int position, boolean isChecked)
		{
			CourseDataEntry entry = m_FetchedCourseInfoList.get(position);
			if (entry != null)
				entry.checkState = isChecked;
		}

		public boolean isInfoChecked(final int position)
		{
			CourseDataEntry entry = m_FetchedCourseInfoList.get(position);
			return entry != null && entry.checkState;
		}

		/**
		 * Removal goes through equals, so it removes the first entry with the same course id.
		 */
		public void deleteItem(CourseDataEntry info)
		{
			if (m_FetchedCourseInfoList == null)
				return;

			m_FetchedCourseInfoList.remove(info);
		}
	}

	private class CourseListAdapter extends BaseAdapter
	{
		CourseListAdapter() {}

		@Override
		public int getCount()
		{
			int count = mDataMgr != null ? mDataMgr.getCourseItemCount() : 0;

			return count;
		}

		@Override
		public Object getItem(final int position)
		{
			return mDataMgr != null ? mDataMgr.getCourseItemInfo(position) : null;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// A new item view hangs itself on its root view's tag, so a recycled convertView can
			// be turned back into its CourseItemView.
			CourseItemView itemView = null;
			boolean needSetTag = false;
			if (convertView == null)
			{
				itemView = new CourseItemView(getContext());
				needSetTag = true;
			} else
			{
				itemView = (CourseItemView) convertView.getTag();
			}

			itemView.AssignValue(mDataMgr.getCourseItemInfo(position));
			itemView.updateViewBaseOnValue();
			itemView.showCheckBox(mShowCheckBox);
			// A new listener is set on every bind so the check box writes to the position it now
			// shows, not to a recycled row's old position.
			itemView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					EduLog.d("jdoe", "onCheckedChanged pos:%s, %s", position, isChecked);
					mDataMgr.setInfoChecked(position, isChecked);

					if(mOnSelectChangeListener != null)
						mOnSelectChangeListener.onSelectChange();
				}
			});

			// The check state is read from the data entry, not the recycled view, so rows keep
			// their selection while scrolling.
			boolean checked = mDataMgr.isInfoChecked(position);
			EduLog.d("jdoe", "setChecked pos:%s, %s", position, checked);
			itemView.setChecked(checked);

			// 新建的条目视图把自身挂在根视图的tag上，供复用时取回
			if (needSetTag && itemView.Views != null && itemView.Views.ItemRootView != null)
				itemView.Views.ItemRootView.setTag(itemView);

			return itemView.GetView();
		}
	}

	/**
	 * Pairs a course record with its check flag in selection mode. Equality and hash both use only
	 * the course id.
	 */
	private class CourseDataEntry {
		PbCourseGeneral.MixCourseSimpleInfo info;
		boolean checkState;

		CourseDataEntry(PbCourseGeneral.MixCourseSimpleInfo info) {
			this.info = info;
		}

		@Override
		public boolean equals(Object o) {
			// For null or a non-entry, this falls back to Object.equals, which gives false.
			if (o == null || !(o instanceof CourseDataEntry)) {
				return super.equals(o);
			}

			CourseDataEntry entry = (CourseDataEntry) o;
			return TextUtils.equals(info.string_course_id.get(), entry.info.string_course_id.get());
		}

		@Override
		public int hashCode() {
			// Consistent with equals: two entries with the same course id hash the same.
			return info.string_course_id.get().hashCode();
		}
	}
}
