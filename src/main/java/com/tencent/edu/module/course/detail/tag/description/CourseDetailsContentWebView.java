/*
 * Hosts the course-description H5 page inside a native scrolling detail screen and bridges it with
 * the rest of the app through the global EventMgr bus. The constructor finds the web view,
 * configures it and registers every observer; onDestroy must later remove them. Native callers
 * feed state in through load, updateCourseInfo, onEffectTermChange and the notify* methods, which
 * become dispatchJsEvent calls into the page. Events from the page come back as bus events: a
 * reported content height resizes the view, and a data request gets the cached course info as
 * JSON. The parent scroll container reads the web view's scroll state through getMaxScrollY and
 * isScrollTop.
 */
package com.tencent.edu.module.course.detail.tag.description;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.framework.widget.IScrollChangeListener;
import com.tencent.edu.lapp.core.IFunction;
import com.tencent.edu.module.categorydetail.courselist.CourseListItemInfo;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.CourseDetailActivity;
import com.tencent.edu.module.course.detail.CourseSalesPresenter;
import com.tencent.edu.module.course.detail.widget.CourseDetailScrollView;
import com.tencent.edu.module.report.AutoReportMgr;
import com.tencent.edu.module.webapi.CourseWebView;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.PixelUtil;
import com.tencent.edutea.R;
import com.tencent.smtt.sdk.WebSettings;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 课程详情页面
 */
public class CourseDetailsContentWebView implements CourseDetailScrollView.IDetailChildScrollView {
    private static final String TAG = "CourseDetailsLayoutView";
    private static final String COURSE_DETAIL_URL = "https://m.edu.example/m-core/course.app.html?test&cid=";

    private Context mContext;
    private CourseWebView mWebView;
    private int scrollY = 0; // 标识webview滚动的位置，并不是webview整个的内容大小
    private int mContentHeight = 0; // 滚动父容器的高度
    private String mCourseId;
    private String mSelectedTermId;
    private CourseInfo mCourseInfo;
    private IFunction mJsListener;
    private CourseSalesPresenter mSalesPresenter;
    /**
     * Resizes the web view to the page's reported content height, so the outer scroll view scrolls
     * the whole page instead of the web view scrolling internally. Width stays the screen width,
     * and the height value goes through PixelUtil.dp2px before it is applied.
     */
    private EventObserver mWebHeightChangeObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object object) {
            if ("ev_course_web_height".equals(key) && object instanceof Integer) { // web内容高度变化
                int height = (int) object;
                DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                mWebView.setLayoutParams(
                        new RelativeLayout.LayoutParams(dm.widthPixels, PixelUtil.dp2px(height, mContext.getResources())));
            }
        }
    };
    /**
     * Answers the page's request for course data. If the data has not arrived yet, the callback is
     * parked in mJsListener and answered later by updateCourseInfo. Only one callback is held, so
     * a second request before the data arrives replaces the first, and only the later one is
     * answered.
     */
    private EventObserver mGetDetailDataObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object object) {
            if ("ev_get_detail_data".equals(key) && object instanceof IFunction) { // js获取课详数据
                IFunction listener = (IFunction) object;
                if (mCourseInfo == null) { // 课详请求还没回来，待回来后再回调
                    EduLog.i(TAG, "课详数据请求还没回来，待回来后再回调");
                    mJsListener = listener;
                } else {
                    listener.invoke(convertDetailJson(mCourseInfo));
                    mJsListener = null;
                }
            }
        }
    };

    /**
     * Registered for both the single-purchase and the group-purchase pay callbacks, and ignores
     * the key. It reloads only when a sales presenter has been set and reports that the sale
     * status needs refreshing.
     */
    private EventObserver mPayObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object object) { // 支付回调后按需刷新页面
            LogUtils.i(TAG, "receive pay event");
            if (mSalesPresenter != null && mSalesPresenter.isNeedReloadSaleStatus()) { // 需要重新刷下课程描述页面
                LogUtils.i(TAG, "reload course description by sale");
                mWebView.reload();
            }
        }
    };

    /**
     * Forwards a successful group purchase to the page as onGroupPaySucc. The payload comes from
     * the map's courseId, termId and groupId entries. Android's JSONObject.put drops a key whose
     * value is null, so a missing map entry is left out of the JSON rather than sent as null.
     */
    private EventObserver mGroupPaySuccObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object object) { // 多人成团支付成功
            if (!key.equals("ev_goup_pay_succ")) {
                return;
            }
            if (mWebView != null && object instanceof HashMap) {
                HashMap<String, String> data = (HashMap) object;
                String courseId = data.get("courseId");
                String termId = data.get("termId");
                String groupId = data.get("groupId");
                try {
                    JSONObject json = new JSONObject();
                    JSONObject useless = new JSONObject();
                    json.put("courseId", courseId);
                    json.put("termId", termId);
                    json.put("groupId", groupId);
                    mWebView.dispatchJsEvent("onGroupPaySucc", json, useless);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * One observer serves two bus keys and tells them apart by key, so both keys must stay
     * registered to this same instance.
     */
    private EventObserver mNotifyNextVideoObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object object) { // 通知h5首次播放或播放下一节视频
            if ("ev_notify_first_play".equals(key)) {
                mWebView.getWebAppRuntime().dispatchJsEvent("notifyFirstPlay", null, null);
            } else if ("ev_notify_next_video".equals(key)) {
                mWebView.getWebAppRuntime().dispatchJsEvent("notifyNextVideo", null, null);
            }
        }
    };
    private View mRootView;


    public CourseDetailsContentWebView(Context context, View root) {
        this.mContext = context;
        mRootView = root;
        initView();
    }

    /**
     * Builds the course-data JSON sent to the page. A term chosen through onEffectTermChange wins
     * over the course's own term id. The teacherList and label arrays are added only when their
     * source lists are non-empty, and null teacher entries are skipped. If a JSONException is
     * thrown, the object is returned with whatever fields were put before it.
     */
    private JSONObject convertDetailJson(CourseInfo courseInfo) {
        JSONObject json = new JSONObject();
        try {
            json.put("courseId", courseInfo.mCourseId);
            String termId = !TextUtils.isEmpty(mSelectedTermId) ? mSelectedTermId : courseInfo.mTermId;
            json.put("termId", termId);
            json.put("courseName", courseInfo.mName);
            json.put("payType", courseInfo.mPayType);
            json.put("price", courseInfo.mPrice);
            json.put("applyNum", courseInfo.mApplyNumber);
            json.put("recentStudyNum", courseInfo.mRecentStudyNum);
            json.put("state", courseInfo.mCourseState);
            json.put("iosPrice", courseInfo.mIOSPrice);
            json.put("refundType", courseInfo.mRefundType);
            if (courseInfo.mTeacherInfoList != null && courseInfo.mTeacherInfoList.size() > 0) {
                JSONArray teachers = new JSONArray();
                for (CourseInfo.TeacherInfo info : courseInfo.mTeacherInfoList) {
                    if (info != null) {
                        JSONObject teacher = new JSONObject();
                        teacher.put("id", info.mTeacherId);
                        teacher.put("name", info.mTeacherName);
                        teacher.put("url", info.mCoverUrl);
                        teacher.put("introduce", info.mIntroduce);
                        teachers.put(teacher);
                    }
                }
                json.put("teacherList", teachers);
            }

            if (courseInfo.mLabelInfos != null && courseInfo.mLabelInfos.size() > 0) {
                JSONArray labels = new JSONArray();
                for (CourseListItemInfo.LabelInfo labelInfo : courseInfo.mLabelInfos) {
                    labels.put(labelInfo.name);
                }
                json.put("label", labels);
            }
            EduLog.i(TAG, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Fetches and configures the web view, then registers the observers last, so any event handler
     * that touches mWebView finds it already set.
     */
    private void initView() {
        EduLog.i(TAG, "initCourseDetailLayoutView");
        mWebView = (CourseWebView) mRootView.findViewById(R.id.detail_webview);
        mWebView.initRequestHandler();
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setVerticalScrollbarOverlay(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setHorizontalScrollbarOverlay(false);
        // Keeps the web view's own scroll offset, which isScrollTop reads to decide whether the
        // parent may take over the gesture.
        mWebView.setScrollChangeListener(new IScrollChangeListener() {
            @Override
            public void onScrollChange(int x, int y, int oldx, int oldy) {
                scrollY = y;
            }
        });

        // 设置WebView宽高
        mWebView.setLayoutParams(new RelativeLayout.LayoutParams(mContext.getResources().getDisplayMetrics().widthPixels,
                mContext.getResources().getDisplayMetrics().heightPixels));
        // Until the page reports its height through ev_course_web_height, the view is sized to the
        // full screen set just above.
        registerObserver();
    }

    private void registerObserver() {
        EventMgr.getInstance().addEventObserver("ev_goup_pay_succ", mGroupPaySuccObserver);
        EventMgr.getInstance().addEventObserver("ev_pay_course_callback", mPayObserver);
        EventMgr.getInstance().addEventObserver("ev_pay_course_group_callback", mPayObserver);
        EventMgr.getInstance().addEventObserver("ev_get_detail_data", mGetDetailDataObserver);
        EventMgr.getInstance().addEventObserver("ev_course_web_height", mWebHeightChangeObserver);
        EventMgr.getInstance().addEventObserver("ev_notify_first_play", mNotifyNextVideoObserver);
        EventMgr.getInstance().addEventObserver("ev_notify_next_video", mNotifyNextVideoObserver);
    }

    /**
     * Removes each key/observer pair added in registerObserver. Keep the two lists matched, since
     * a pair missing here stays on the bus after onDestroy.
     */
    private void unregisterObserver() {
        EventMgr.getInstance().delEventObserver("ev_goup_pay_succ", mGroupPaySuccObserver);
        EventMgr.getInstance().delEventObserver("ev_pay_course_callback", mPayObserver);
        EventMgr.getInstance().delEventObserver("ev_pay_course_group_callback", mPayObserver);
        EventMgr.getInstance().delEventObserver("ev_get_detail_data", mGetDetailDataObserver);
        EventMgr.getInstance().delEventObserver("ev_course_web_height", mWebHeightChangeObserver);
        EventMgr.getInstance().delEventObserver("ev_notify_first_play", mNotifyNextVideoObserver);
        EventMgr.getInstance().delEventObserver("ev_notify_next_video", mNotifyNextVideoObserver);
    }


    /**
     * Scroll range is the web view's measured height plus one, minus the parent container height
     * from setContentHeight. For example, a measured height of 3000 and a content height of 800
     * give 2201. With no web view the result is 0.
     */
    @Override public int getMaxScrollY() {
        if (null != mWebView) {
            return mWebView.getMeasuredHeight() + 1 - mContentHeight;
        }
        return 0;
    }

    @Override public boolean isScrollBottom(float scrollY) {
        return false;
    }

    @Override public boolean isScrollTop() {
        return scrollY == 0;
    }

    /**
     * Appends query parameters in a fixed order: course id, then term_id, then from, then the
     * report ids. An explicit termId wins over mSelectedTermId. For example, cid "123" with an
     * empty termId and mSelectedTermId "45" gives the base URL followed by "123&term_id=45".
     */
    public void load(String cid, String termId) {
        EduLog.i(TAG, "load.courseId:" + cid + ",termId:" + termId);
        if (TextUtils.isEmpty(cid)) {
            Tips.showShortToast("courseId is null");
        }
        String url = COURSE_DETAIL_URL + cid;
        if (!TextUtils.isEmpty(termId)) { // 选择了term_id
            url += "&term_id=" + termId;
        } else if (!TextUtils.isEmpty(mSelectedTermId)) {
            url += "&term_id=" + mSelectedTermId;
        }


        if (mContext instanceof CourseDetailActivity) {
            Intent intent = ((CourseDetailActivity) mContext).getIntent();
            if (intent != null) {
                String source = intent.getStringExtra("source");
                if (!TextUtils.isEmpty(source)) {
                    url += "&from=" + source;
                }
            }
        }

        // Report parameters are appended only when present. url_session_flowid is read from the
        // custom data map, which is checked for null first.
        ReportExtraInfo reportExtraInfo = AutoReportMgr.getReportExtraInfo(mContext);
        if (reportExtraInfo != null) {
            // 自动化上报需要携带testid 和 flowid
            if (!TextUtils.isEmpty(reportExtraInfo.getUrlTestId())) {
                url += "&url_testid=" + reportExtraInfo.getUrlTestId();
            }
            if (null != reportExtraInfo.getCustomDatas()) {
                String flowId = reportExtraInfo.getCustomDatas().get("url_session_flowid");
                if (!TextUtils.isEmpty(flowId)) {
                    url += "&url_session_flowid=" + flowId;
                }
            }
        }
        mWebView.loadUrl(url);
    }

    public void onDestroy() {
        unregisterObserver();
    }

    /**
     * The term is stored before the null check, so a later load without a term id still picks it
     * up. The page is reloaded only when a course id was already known and differs from the new
     * one; the first call only records the id. The courseId sent with onSelectedTerm prefers the
     * activity's "CourseId" intent extra over the argument.
     */
    public void onEffectTermChange(String courseId, String termId) {
        mSelectedTermId = termId;
        if (null == mWebView) {
            return;
        }
        EduLog.i(TAG, "onEffectTermChange.cid:" + courseId + ",termId:" + termId);
        if (!TextUtils.isEmpty(mCourseId) && !mCourseId.equals(courseId)) { // 切换了课程，需要重新加载下H5
            EduLog.i(TAG, "reload page cid:" + courseId + ",tid:" + termId);
            load(courseId, termId);
        }
        mCourseId = courseId;

        JSONObject json = new JSONObject();
        JSONObject useless = new JSONObject();
        Intent intent = ((Activity) mContext).getIntent();
        try {
            String cid = intent.getStringExtra("CourseId");
            json.put("courseId", !TextUtils.isEmpty(cid) ? cid : courseId);
            json.put("termId", termId);
            mWebView.dispatchJsEvent("onSelectedTerm", json, useless);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override public void setContentHeight(int height) {
        mContentHeight = height;
    }

    public void setSalesPresenter(CourseSalesPresenter salesPresenter) {
        mSalesPresenter = salesPresenter;
    }

    /**
     * A null course info is ignored and keeps any earlier cached value. Otherwise the info is
     * cached for later page requests, and a callback parked by mGetDetailDataObserver is answered
     * once, then cleared.
     */
    public void updateCourseInfo(CourseInfo courseInfo) {
        if (courseInfo == null) {
            return;
        }
        EduLog.i(TAG, "updateCourseInfo.courseId:" + courseInfo.mCourseId);
        mCourseInfo = courseInfo;
        if (mJsListener != null) { // 课详页数据请求已返回，直接回调给h5
            EduLog.i(TAG, "data has ready,callback to h5");
            IFunction listener = mJsListener;
            JSONObject json = convertDetailJson(courseInfo);
            listener.invoke(json);
            mJsListener = null;
        }
    }

    /**
     * 通知h5页面课程已经选中
     */
    public void notifyCourseIdSelected(String courseId) {
        if (null == mWebView) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            JSONObject useless = new JSONObject();
            json.put("courseId", courseId);
            mWebView.dispatchJsEvent("onCourseSelected", json, useless);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通知h5 目录高度已变化(目录原生)
     */
    public void notifyJsCatalogHeightChange(int height) {
        EduLog.i(TAG, "notifyJsCatalogHeightChange.h:" + height);
        JSONObject json = new JSONObject();
        try {
            json.put("height", height);
            mWebView.dispatchJsEvent("onCourseDetailCatalogHeightChange", json, new JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Shared by every notifyJsScrollChange call: data is reused, and its scrollHeight entry is
     * overwritten on each call instead of a new object being built.
     */
    private JSONObject data = new JSONObject();
    private JSONObject options = new JSONObject();

    /**
     * 通知 h5 原生容器滚动事件
     *
     * @param scrollHeight 滚动高度
     */
    public void notifyJsScrollChange(int scrollHeight) {
        try {
            data.put("scrollHeight", scrollHeight);
            mWebView.dispatchJsEvent("CourseScrollEvent", data, options);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
