/*
 * Drives the purchase and share-to-bargain actions of a course detail bottom view: directBuy opens
 * a PayDialog with either a plain course payment or a bargain payment, and initalBargain asks
 * DiscountRequester to start a bargain and then opens the share panel with the text it returns.
 * The constructor registers two EventMgr observers, one that asks the bottom view to refresh after
 * a discount callback and one that reports share results, and unInit removes them. updateData must
 * supply the course and term before directBuy is called, because both payment paths read them
 * without checks. Share clicks and share results are both reported through reportShareInfo under
 * the same page and module.
 */
package com.tencent.edu.module.course.detail.operate.bargain;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.bottom.ICourseDetailBottomView;
import com.tencent.edu.module.course.detail.operate.discount.DiscountRequester;
import com.tencent.edu.module.course.detail.operate.pay.PayDialog;
import com.tencent.edu.module.course.detail.operate.pay.PayParam;
import com.tencent.edu.module.report.AutoReportMgr;
import com.tencent.edu.module.share.ShareRet;
import com.tencent.edu.module.share.ShareSelector;
import com.tencent.edu.module.webinfopages.data.CommonShare;

import java.util.HashMap;
import java.util.Map;

/**
 * 讨价还价助手，专门处理直接购买，讨价还价的逻辑
 */
public class BargainPresenter {
    /**
     * Key under which every share report stores its detail value, such as the chosen channel or
     * the outcome.
     */
    private static final String REPORT_VER1 = "ver1";
    private Context mContext;

    private CourseBargainInfo mCourseBargainInfo;
    private CourseInfo mCourseInfo;
    private CourseInfo.TermInfo mEffectiveTermInfo;
    private ICourseDetailBottomView mCourseDetailBottomView;
    private PayDialog mPayDialog;

    // 分享所需数据
    private CourseBargainShareInfo mShareInfo;
    private CommonShare mShare;

    // 立即购买事件回调
    private EventObserver mBargainInfoObserver = new EventObserver(null) {
        @Override
        public void onEvent(String event, Object object) {
            if (event.equals("ev_course_discount_callback")) {
                if (mCourseDetailBottomView == null || mCourseInfo == null || mEffectiveTermInfo == null) {
                    return;
                }
                mCourseDetailBottomView.onRefreshRequest();
            }
        }
    };

    // 分享事件通知
    private EventObserver mShareObserver = new EventObserver(null) {
        @Override
        public void onEvent(String event, Object object) {
            if (event.equals("ev_share_ret") == false) {
                return;
            }
            if (object instanceof ShareRet == false) {
                return;
            }
            ReportExtraInfo extraInfo = AutoReportMgr.getReportExtraInfo(mContext);
            ShareRet ret = (ShareRet) object;
            Map<String, String> map = new HashMap<String, String>();
            switch (ret.retCode) {
            case -1:
                map.put(REPORT_VER1, "fail");
                reportShareInfo(extraInfo, "status", map);
                break;
            case 0:
                map.put(REPORT_VER1, "success");
                reportShareInfo(extraInfo, "status", map);
                break;
            default:
                break;
            }
        }
    };

    public BargainPresenter(Context context, ICourseDetailBottomView view) {
        mContext = context;
        mCourseDetailBottomView = view;
        init();
    }

    private void init() {
        // The context is cast to Activity, so the presenter must be built with an Activity; the
        // listener reports which share channel was picked, and channels other than the four below
        // send no report.
        mShare = new CommonShare((Activity) mContext, new ShareSelector.OnShareItemSelectListener() {
            @Override
            public void onItemSelected(ShareSelector.ShareEnum shareMode) {
                ReportExtraInfo extraInfo = AutoReportMgr.getReportExtraInfo(mContext);
                Map<String, String> map = new HashMap<String, String>();
                if (shareMode == ShareSelector.ShareEnum.QQ) {
                    map.put(REPORT_VER1, "qq");
                    reportShareInfo(extraInfo, "click", map);
                } else if (shareMode == ShareSelector.ShareEnum.QZone) {
                    map.put(REPORT_VER1, "kongjian");
                    reportShareInfo(extraInfo, "click", map);
                } else if (shareMode == ShareSelector.ShareEnum.Wx) {
                    map.put(REPORT_VER1, "qwechat");
                    reportShareInfo(extraInfo, "click", map);
                } else if (shareMode == ShareSelector.ShareEnum.Friends) {
                    map.put(REPORT_VER1, "moment");
                    reportShareInfo(extraInfo, "click", map);
                }
            }
        });

        // Registered here and removed in unInit, so each presenter needs a matching unInit call to
        // stop receiving these events.
        EventMgr.getInstance().addEventObserver("ev_course_discount_callback", mBargainInfoObserver);
        EventMgr.getInstance().addEventObserver("ev_share_ret", mShareObserver);
    }

    /**
     * 数据上报覆用函数 ，慎改
     */
    private void reportShareInfo(ReportExtraInfo extraInfo, String eventCode, Map<String, String> customDatas) {
        // Overwrites page, module, event code and custom data on the object it is given, then
        // reports it; a null extra info means nothing is sent.
        if (extraInfo != null) {
            extraInfo.setPage("app_share");
            extraInfo.setModule("share");
            extraInfo.setEventCode(eventCode);
            extraInfo.setCustomDatas(customDatas);
            Report.autoReportData(extraInfo);
        }
    }

    /**
     * 直接购买操作
     */
    public void directBuy(String bargainId, int price) {
        // A new PayDialog is built on every call; an empty or null bargainId picks the plain
        // course payment and ignores price, while any other id sends the bargain id and price
        // along with the course and term.
        mCourseDetailBottomView.initPayPresenter();
        mPayDialog = new PayDialog(mContext);
        if (TextUtils.isEmpty(bargainId)) {
            PayParam.CoursePayParam coursePayParam = new PayParam.CoursePayParam(); // 普通班课程的支付
            coursePayParam.courseId = mCourseInfo.mCourseId;
            coursePayParam.termId = mEffectiveTermInfo.mTermId;
            mPayDialog.setPayParam(coursePayParam);
        } else {
            PayParam.BargainPayParam bargainPayParam = new PayParam.BargainPayParam(); // 特惠班课程的支付
            bargainPayParam.courseId = mCourseInfo.mCourseId;
            bargainPayParam.termId = mEffectiveTermInfo.mTermId;
            bargainPayParam.bargainId = bargainId;
            bargainPayParam.price = price;
            mPayDialog.setPayParam(bargainPayParam);
        }

        mPayDialog.show();
    }

    /**
     * 分享再砍一刀
     */
    public void initalBargain(long bargainId) {
        // Any non-zero errCode or a null info ends silently; on success the share panel opens with
        // the returned title, wording, link and cover image, and then ev_refresh_course_detail is
        // notified with no payload.
        DiscountRequester.initalBargain(bargainId, new DiscountRequester.OnInitalBargainListener() {
            @Override
            public void OnInitalBargainResult(int errCode, String errMsg, CourseBargainShareInfo info) {
                if (errCode != 0) {
                    return;
                }
                if (mShare == null || info == null) {
                    return;
                }
                CommonShare.ShareInfo snsShareInfo = new CommonShare.ShareInfo();
                snsShareInfo.mTitle = StringUtil.getStringNotNull(info.title);
                snsShareInfo.mSummary = StringUtil.getStringNotNull(info.wording);
                snsShareInfo.mUrl = StringUtil.getStringNotNull(info.url);
                snsShareInfo.mCoverImageUrl = StringUtil.getStringNotNull(info.imgUrl);
                mShare.share(snsShareInfo);
                EventMgr.getInstance().notify("ev_refresh_course_detail", null);
            }
        });
    }

    public void unInit() {
        EventMgr.getInstance().delEventObserver("ev_course_discount_callback", mBargainInfoObserver);
        EventMgr.getInstance().delEventObserver("ev_share_ret", mShareObserver);
    }

    /**
     * Holds the references that the discount observer and directBuy read, so call this before
     * directBuy.
     */
    public void updateData(CourseInfo courseInfo, CourseInfo.TermInfo termInfo) {
        mCourseInfo = courseInfo;
        mEffectiveTermInfo = termInfo;
    }
}
