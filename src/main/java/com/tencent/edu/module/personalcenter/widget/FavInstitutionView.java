/*
 * Shows a paged, pull-to-refresh list of favourited institutions, loaded with the authenticated
 * "MyFavMixCourseList" request. init inflates the layout and starts the first load; pull-down and
 * the reload button restart from page 1, and pull-up asks for the next page. Both paths share
 * mStart, mIsEnd, mFetching, mNeedRefreshFromBegin and mRequestSeq. Each accepted reply appends to
 * mDataList, which the inner adapter reads directly to build rows. A per-request sequence number
 * drops replies to superseded requests, so a restart wins over an older page still in flight.
 */
package com.tencent.edu.module.personalcenter.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edutea.R;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbfavcourselist.pbfavcourselist;

import java.util.ArrayList;

/**
 * 收藏的机构
 */
public class FavInstitutionView extends RelativeLayout {
    public static final String UINT32_COUNT = "uint32_count";
    public static final String UINT32_START = "uint32_start";
    private PullToRefreshListView mListView;
    private LoadingPageLayoutView mLoadingPageView;
    private InstitutionListAdapter mAdapter;
    /**
     * Page number sent as uint32_pageno. It starts at 1, goes up by one after each reply that
     * carries agency entries, and is reset to 1 by fetchInstitutionsFromBegin.
     */
    private int mStart = 1;
    /**
     * Page size sent as uint32_count.
     */
    private int mPageCount = 10;
    /**
     * Taken from uint32_is_end of the last reply that had entries. While true, pull-up only shows
     * a toast and the list allows pull-down alone.
     */
    private boolean mIsEnd = false;
    private ArrayList<PbCourseGeneral.AgencyInfo> mDataList = new ArrayList<PbCourseGeneral.AgencyInfo>();
    /**
     * Blocks a second request while one is pending. Either callback clears it, and a restart
     * clears it so it can go ahead anyway.
     */
    private boolean mFetching = false;
    /**
     * Old rows stay on screen until the restarted request answers. They are then cleared just
     * before the new page is appended. After an error the flag stays set, so the next accepted
     * reply still clears.
     */
    private boolean mNeedRefreshFromBegin = false;
    /**
     * Incremented for every request sent; each callback compares it with the value it captured.
     */
    private int mRequestSeq = 0;

    public FavInstitutionView(Context context) {
        super(context);
        init(context);
    }

    public FavInstitutionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FavInstitutionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void fetchInstitutions() {
        if (mFetching) {
            return;
        }
        // Example: request 3 is pending when a pull-down sends request 4. The reply to 3 sees 3 !=
        // 4 and returns without touching the list or mFetching.
        final int seq = ++mRequestSeq;

        // 我的收藏
        pbfavcourselist.MyFavMixCourseListReq req = new pbfavcourselist.MyFavMixCourseListReq();
        req.uint32_type.set(1);
        req.uint32_count.set(mPageCount);
        req.uint32_pageno.set(mStart);
        PBMsgHelper<pbfavcourselist.MyFavMixCourseListReq> helper = new
                PBMsgHelper<pbfavcourselist.MyFavMixCourseListReq>(
                PBMsgHelper.MsgType.MsgType_WithAuth,
                "MyFavMixCourseList", req);
        helper.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onReceived(int errorCode, byte[] message) {
                if (seq != mRequestSeq) {
                    return;
                }
                pbfavcourselist.MyFavMixCourseListRsp rsp = new pbfavcourselist.MyFavMixCourseListRsp();
                try {
                    // Clearing happens only here, inside the latest request's reply, so the list
                    // is never blank while a restart is loading.
                    if (mNeedRefreshFromBegin) {
                        mDataList.clear();
                        mNeedRefreshFromBegin = false;
                    }
                    // A null message appends nothing, but the callback still clears mFetching and
                    // refreshes the UI.
                    if (message != null) {
                        rsp.mergeFrom(message);
                        // Only a reply with agency entries advances the page and updates the end
                        // flag. A reply without entries leaves mStart unchanged, so the next
                        // pull-up asks for the same page again.
                        if (rsp.rpt_msg_agencyinfo.has()) {
                            mDataList.addAll(rsp.rpt_msg_agencyinfo.get());
                            mStart++;
                            mIsEnd = (rsp.uint32_is_end.get() == 1);
                        }
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
                mFetching = false;
                mAdapter.notifyDataSetChanged();
                mListView.onRefreshComplete();
                // At the end of the data, pull-up is disabled; otherwise both directions stay
                // enabled.
                if (mIsEnd) {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    mListView.setMode(PullToRefreshBase.Mode.BOTH);
                }

                // The overlay hides when there are rows and shows the empty state when there are
                // none.
                mLoadingPageView.setPageState((mAdapter.getCount() > 0) ? LoadingPageLayoutView.PageState.Invisible
                        : LoadingPageLayoutView.PageState.Empty);
            }

            @Override
            public void onError(int i, String s) {
                if (seq != mRequestSeq) {
                    return;
                }
                mFetching = false;
                mListView.onRefreshComplete();
                // Rows already shown stay visible after a failure. The failed state appears only
                // when the list is empty, and its reload listener calls
                // fetchInstitutionsFromBegin.
                mLoadingPageView.setPageState((mAdapter.getCount() > 0) ? LoadingPageLayoutView.PageState.Invisible
                        : LoadingPageLayoutView.PageState.LoadingFailed);
            }
        });
        helper.send();
        mFetching = true;
    }

    /**
     * Resets paging to the first page and starts a request. The list itself is cleared later, when
     * the reply arrives.
     */
    private void fetchInstitutionsFromBegin() {
        mStart = 1;
        mIsEnd = false;
        mNeedRefreshFromBegin = true;
        // Clearing the guard lets the restart bypass a pending page request; the older reply is
        // then discarded by the sequence check.
        mFetching = false;
        fetchInstitutions();
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_fav_institution_list, this);
        mListView = (PullToRefreshListView) findViewById(R.id.fav_institution_list_view);
        mLoadingPageView = (LoadingPageLayoutView) findViewById(R.id.loading_page);
        mListView.getRefreshableView().setDividerHeight(0);
        setBackgroundColor(0xFFF2F2F4);
        mAdapter = new InstitutionListAdapter(context);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                fetchInstitutionsFromBegin();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // When the last page is already loaded, no request is sent and a "no more" toast
                // is shown instead.
                if (mIsEnd) {
                    Tips.showShortToast(R.string.course_list_load_no_more);
                } else {
                    fetchInstitutions();
                }
            }
        });

        // The loading state covers the list until the first reply or error changes it.
        mLoadingPageView.setPageState(LoadingPageLayoutView.PageState.Loading);
        mLoadingPageView.setOnReloadClickListener(new LoadingPageLayoutView.OnReloadListener() {
            @Override
            public void onNeedReload() {
                fetchInstitutionsFromBegin();
            }
        });
        // First load, run once per construction.
        fetchInstitutionsFromBegin();
    }


    /**
     * Reads the outer view's mDataList directly, so notifyDataSetChanged after each append is what
     * refreshes the rows.
     */
    class InstitutionListAdapter extends BaseAdapter {
        private Context mContext;
        private DisplayImageOptions mOptions;

        public InstitutionListAdapter(Context context) {
            mContext = context;
            InitImageDownloadOpts();
        }

        class ViewHolder {
            ImageView coverImageView;
            TextView institutionName;
            TextView courseCountView;
            int pos;
        }

        /**
         * Every row uses the default cover while loading, for an empty URL and on failure. Images
         * are cached in memory and on disk, decoded as RGB_565, and drawn with rounded corners of
         * radius 50.
         */
        private void InitImageDownloadOpts() {
            mOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.auto_fit_default_cover)
                    .showImageForEmptyUri(R.drawable.auto_fit_default_cover)
                    .showImageOnFail(R.drawable.auto_fit_default_cover)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .considerExifParams(false)
                    .delayBeforeLoading(1)
                    .displayer(new RoundedBitmapDisplayer(50) {
                        @Override
                        public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
                            super.display(bitmap, imageAware, loadedFrom);
                            // Images served from the memory cache appear at once; only those
                            // loaded from disk or network fade in over 300 ms.
                            if (loadedFrom != LoadedFrom.MEMORY_CACHE) {
                                FadeInBitmapDisplayer.animate(imageAware.getWrappedView(), 300);
                            }
                        }
                    })
                    .build();
        }

        @Override
        public int getCount() {
            return mDataList != null ? mDataList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            if (mDataList != null) {
                return mDataList.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PbCourseGeneral.AgencyInfo info = mDataList.get(position);
            if (info == null) {
                return null;
            }

            ViewHolder holder;
            View view = convertView;
            // Recycled rows reuse the holder kept in the view tag and skip inflating and
            // findViewById.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.listitem_institution, null);
                holder.coverImageView = (ImageView) view.findViewById(R.id.cover_image);
                holder.institutionName = (TextView) view.findViewById(R.id.institution_name);
                holder.courseCountView = (TextView) view.findViewById(R.id.institution_courses);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.pos = position;
            // The loader is given the recycled ImageView, so a row reused for another position
            // gets the new position's URL.
            ImageLoader.getInstance().displayImage(info.string_agency_picurl.get(), holder.coverImageView, mOptions);
            holder.institutionName.setText(info.string_agency_name.get());
            // Shows the course count inside a fixed phrase; for example, 5 gives "共开设5门课".
            holder.courseCountView.setText("共开设" + info.uint32_agency_course_num.get() + "门课");
            return view;
        }
    }
}
