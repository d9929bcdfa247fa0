/*
 * Shows a horizontal strip of the user's recently browsed courses. The controller inflates the
 * strip and wires a RecyclerView to its adapter; its inner data manager requests
 * "MyBrowsingCourseList" for page 1 with up to 10 items, fills a list, and calls OnUpdated or
 * OnFailed back on the controller, which toggles the strip's visibility and refreshes the adapter.
 * A static dirty flag, shared by all instances, lets maybeRefresh skip requests until
 * setRecentRecordDirty is called, while refresh always asks. The adapter reserves position 0 for a
 * blank spacer, so each course sits one position after its list index.
 */
package com.tencent.edu.module.homepage.newhome.mine;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.edu.common.imageloader.displayer.RoundedFadeInBitmapDisplayer;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.categorydetail.courselist.ICourseListDataEvt;
import com.tencent.edu.module.course.detail.CourseDetailActivity;
import com.tencent.edu.module.course.detail.CourseDetailExtraInfo;
import com.tencent.edu.module.report.AutoReportMgr;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbrecentlycourselist.pbrecentlycourselist;

import java.util.ArrayList;
import java.util.List;

public class RecentCourseViewController implements ICourseListDataEvt {
    /**
     * Page size sent in every request; the server may return fewer.
     */
    private static final int DEFAULT_COUNT = 10;
    /**
     * Static, so a single call to setRecentRecordDirty marks every controller; it starts true so
     * the first maybeRefresh fetches.
     */
    private static boolean isDataDirty = true;
    /**
     * Blocks overlapping requests; every path through requestData and its callbacks sets it back
     * to false.
     */
    private boolean mFetching = false;
    private CourseListDataMgr mDataMgr = new CourseListDataMgr(this);
    private View recentCourseView;
    private CourseListAdapter mListAdapter;

    public RecentCourseViewController(Context context, ViewGroup containerView) {
        // Inflated without attaching to containerView; the caller must add getView() itself.
        recentCourseView = LayoutInflater.from(context).inflate(R.layout.view_mine_page_recent_course_list_item, containerView, false);
        mListAdapter = new CourseListAdapter();
        RecyclerView recyclerView = (RecyclerView) recentCourseView.findViewById(R.id.recent_course_recycler_view_horizontal);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mListAdapter);
    }

    /**
     * position is the course's list index, already shifted past the spacer; nothing is reported
     * when no report info is available for the context.
     */
    private static void reportClickEvent(Context context, int position) {
        ReportExtraInfo reportExtraInfo = AutoReportMgr.getReportExtraInfo(context);
        if (reportExtraInfo == null) {
            return;
        }
        reportExtraInfo.setEventCode("click");
        reportExtraInfo.setPage("web_center");
        reportExtraInfo.setModule("lastvisit");
        reportExtraInfo.setPosition(String.valueOf(position));
        Report.autoReportData(reportExtraInfo);
    }

    public static void setRecentRecordDirty() {
        isDataDirty = true;
    }

    @Override
    public void OnFailed(int errCode) {
        // Any failure hides the whole strip but keeps the previous list and leaves the dirty flag
        // set, so the next maybeRefresh tries again.
        recentCourseView.setVisibility(View.GONE);
    }

    @Override
    public void OnUpdated(boolean fetchMore) {
        // The flag is cleared even for an empty result, including the logged-out path, so
        // maybeRefresh will not fetch again until something marks the data dirty.
        isDataDirty = false;
        // The strip is shown only when at least one course was returned.
        if (mListAdapter != null && mDataMgr.getCourseItemCount() != 0) {
            recentCourseView.setVisibility(View.VISIBLE);
            mListAdapter.notifyDataSetChanged();
        } else {
            recentCourseView.setVisibility(View.GONE);
        }
    }


    public View getView() {
        return recentCourseView;
    }

    public void maybeRefresh() {
        if (!isDataDirty) {
            return;
        }
        mDataMgr.requestData();
    }

    public void refresh() {
        // Ignores the dirty flag, but is still dropped while a request is in flight.
        mDataMgr.requestData();
    }

    class CourseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private int TYPE_EMPTY = 0;
        private int TYPE_ITEM = 1;
        private DisplayImageOptions mOptions;

        CourseListAdapter() {
            initLayoutImageOptions();
        }

        @Override
        public int getItemCount() {
            return mDataMgr.getCourseItemCount() + 1; //加一是留给开头的空白占位
        }

        @Override
        public int getItemViewType(int position) {
            // Example: with 3 courses getItemCount is 4; position 0 is the spacer and positions 1
            // to 3 are courses.
            return position == 0 ? TYPE_EMPTY : TYPE_ITEM;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The spacer's holder is an anonymous RecyclerView.ViewHolder, not ViewHolder, so it
            // skips binding; for courses, position 1 maps to list index 0.
            if (holder instanceof ViewHolder) {
                ViewHolder viewHolder = (ViewHolder) holder;
                CourseDataEntry entry = mDataMgr.m_FetchedCourseInfoList.get(position - 1);
                ImageLoader.getInstance().displayImage(entry.info.string_picurl.get(), viewHolder.courseImg,
                        mOptions);
                viewHolder.courseNameTxt.setText(entry.info.string_name.get());
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_EMPTY) {
                return new RecyclerView.ViewHolder(createEmptyView(parent.getContext())) {
                };
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_course_horizontal, parent, false);
            final ViewHolder holder = new ViewHolder(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CourseDetailExtraInfo extraInfo = new CourseDetailExtraInfo();
                    // The position is read at click time rather than at creation, because the
                    // holder is reused for other rows; tapping the card at position 3 opens the
                    // course at index 2.
                    extraInfo.courseId = mDataMgr.m_FetchedCourseInfoList.get(holder.getPosition() - 1).info.string_course_id.get();
                    CourseDetailActivity.startActivity(extraInfo);
                    reportClickEvent(v.getContext(), holder.getPosition() - 1);
                }
            });
            return holder;
        }

        private View createEmptyView(Context context) {
            View view = new View(context);
            // The spacer is a plain view 13dp wide and as tall as the strip, giving the first card
            // a left margin.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(PixelUtil.dp2px(13.0F), ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(lp);
            return view;
        }

        private void initLayoutImageOptions() {
            // Built once per adapter and shared by every bind.
            if (mOptions == null) {
                mOptions = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.auto_fit_default_cover) // 设置图片下载期间显示的图片
                        .showImageForEmptyUri(R.drawable.auto_fit_default_cover) // 设置图片Uri为空或是错误的时候显示的图片
                        .showImageOnFail(R.drawable.auto_fit_default_cover) // 设置图片加载或解码过程中发生错误显示的图片
                        .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                        .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                        .considerExifParams(false) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                        .delayBeforeLoading(1)
                        .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT) //设置图片的缩放方式
                        .displayer(new RoundedFadeInBitmapDisplayer(PixelUtil.dp2px(2.0F), 300, true, true, false))
                        .build(); // 构建完成
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView courseImg;
            TextView courseNameTxt;

            public ViewHolder(View itemView) {
                super(itemView);
                courseImg = (ImageView) itemView.findViewById(R.id.course_img);
                courseNameTxt = (TextView) itemView.findViewById(R.id.course_name_txt);
            }
        }
    }

    class CourseListDataMgr {

        /**
         * The one list the adapter reads; it is replaced wholesale on success and cleared when
         * logged out.
         */
        private final List<CourseDataEntry> m_FetchedCourseInfoList = new ArrayList<>();
        private ICourseListDataEvt mEvt;

        CourseListDataMgr(ICourseListDataEvt evt) {
            mEvt = evt;
        }

        private pbrecentlycourselist.MyRecentlyCourseListReq getRequestBody() {
            pbrecentlycourselist.MyRecentlyCourseListReq req = new pbrecentlycourselist.MyRecentlyCourseListReq();
            // Always requests the first page, so only the most recent DEFAULT_COUNT courses can
            // appear.
            req.uint32_pageno.set(1);
            req.uint32_count.set(DEFAULT_COUNT);
            return req;
        }

        public void clear() {
            m_FetchedCourseInfoList.clear();
        }

        int getCourseItemCount() {
            if (m_FetchedCourseInfoList != null) {
                return m_FetchedCourseInfoList.size();
            }
            return 0;
        }

        public PbCourseGeneral.MixCourseSimpleInfo getCourseItemInfo(int index) {
            // An index at or past the end yields null instead of throwing.
            if (m_FetchedCourseInfoList != null && index < m_FetchedCourseInfoList.size()) {
                CourseDataEntry entry = m_FetchedCourseInfoList.get(index);
                if (entry != null) {
                    return entry.info;
                }
            }
            return null;
        }

        public CourseDataEntry[] getCourseItemInfoEntry() {
            if (m_FetchedCourseInfoList == null) {
                return new CourseDataEntry[0];
            }

            // Returns a copy in an array, so callers cannot change the list through it.
            CourseDataEntry[] entrys = new CourseDataEntry[m_FetchedCourseInfoList.size()];
            m_FetchedCourseInfoList.toArray(entrys);

            return entrys;
        }

        /**
         * Returns false only when a request is already running; true when a request was sent or
         * the logged-out case was handled at once.
         */
        public boolean requestData() {
            if (mFetching) {
                return false;
            }
            mFetching = true;

            // When logged out, the list is emptied and OnUpdated is called synchronously, which
            // hides the strip and clears the dirty flag.
            if (!LoginMgr.getInstance().isIMSDKLogin()) {
                m_FetchedCourseInfoList.clear();
                mFetching = false;
                mEvt.OnUpdated(false);
                return true;
            }

            WnsRequest request = new WnsRequest<>(AuthType.WithAuth,
                    "MyBrowsingCourseList", getRequestBody(), pbrecentlycourselist.MyRecentlyCourseListRsp.class);
            ProtocolManager.getInstance().execute(request, new ICSRequestListener<pbrecentlycourselist.MyRecentlyCourseListRsp>() {
                @Override
                public void onError(int serverCode, String serverMsg) {
                    mFetching = false;
                    // Transport errors are reported with code 3, the same code used for a nonzero
                    // head result below.
                    mEvt.OnFailed(3);
                }

                @Override
                public void onReceived(int serverCode, String serverMsg, pbrecentlycourselist.MyRecentlyCourseListRsp rsp) {
                    mFetching = false;
                    if (serverCode != 0) {
                        EduLog.i("RecentCourse", "bizCode:" + serverCode + ",bizMsg:" + serverMsg);
                        // A nonzero server code is forwarded to OnFailed unchanged.
                        mEvt.OnFailed(serverCode);
                        return;
                    }
                    // The head result is checked only when the head is present; a missing head is
                    // treated as success.
                    if (rsp.head.has() && rsp.head.uint32_result.get() != 0) {
                        // 返回结果非0视为接口错误
                        mEvt.OnFailed(3);
                        return;
                    }
                    // Cleared only after all checks pass, so a failed request leaves the previous
                    // courses in the list.
                    m_FetchedCourseInfoList.clear();
                    for (PbCourseGeneral.MixCourseSimpleInfo info : rsp.rpt_msg_courseinfo.get())
                        m_FetchedCourseInfoList.add(new CourseDataEntry(info));
                    mEvt.OnUpdated(false);
                }
            }, EduFramework.getUiHandler());
            return true;
        }

        public void reset() {
            m_FetchedCourseInfoList.clear();
        }
    }

    /**
     * Wraps one course's info; two entries are equal when their course ids match.
     */
    private class CourseDataEntry {
        PbCourseGeneral.MixCourseSimpleInfo info;

        CourseDataEntry(PbCourseGeneral.MixCourseSimpleInfo courseInfo) {
            info = courseInfo;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof CourseDataEntry) {
                CourseDataEntry entry = (CourseDataEntry) o;
                return TextUtils.equals(info.string_course_id.get(), entry.info.string_course_id.get());
            }
            return super.equals(o);
        }

        @Override
        public int hashCode() {
            // Hashes the course id so the hash agrees with equals.
            return info.string_course_id.get().hashCode();
        }
    }
}
