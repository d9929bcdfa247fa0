/*
 * Bridges H5 pages running in the lapp runtime to native app features. Page script calls each
 * @Exported method by its exported name, passing an ILappContext, a parameter map and callback
 * functions, and gets answers through IFunction.invoke or callJs. Payment keeps the most state:
 * payCourse stores the page callback in mListener and opens a PayDialog or the coupon-based native
 * flow. Results come back from PayCourses or from page calls to payCallback and
 * businessPayCallBack, which re-broadcast them as EventMgr events that the three
 * constructor-registered observers forward to mListener. Observers, lifecycle listeners and
 * dialogs live in shared fields, so close() has to run to unregister and release them.
 */
package com.tencent.edu.course.lapp.oldplugin;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.tencent.edu.common.applife.LifeCycleListener;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edu.commonview.activity.CommonActionBarActivity;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.account.IAccountInfoHandler;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.EduEvent;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.login.misc.LoginStatus;
import com.tencent.edu.kernel.mgr.GlobalDataMgr;
import com.tencent.edu.kernel.pay.PayCourses;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.lapp.core.Exported;
import com.tencent.edu.lapp.core.IExportedArray;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.core.IFunction;
import com.tencent.edu.lapp.core.impl.JSONExportedArray;
import com.tencent.edu.lapp.core.impl.JSONExportedMap;
import com.tencent.edu.lapp.runtime.ILappContext;
import com.tencent.edu.media.MediaInfo;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.module.audiovideo.session.ClassroomParameter;
import com.tencent.edu.module.audiovideo.session.EduRequestInfoMgr;
import com.tencent.edu.module.audiovideo.widget.ClassroomActivity;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.CourseDetailActivity;
import com.tencent.edu.module.course.detail.CourseDetailRequester;
import com.tencent.edu.module.course.detail.IDetailHostCtrl;
import com.tencent.edu.module.course.detail.operate.pay.PayConfig;
import com.tencent.edu.module.course.detail.operate.pay.PayDialog;
import com.tencent.edu.module.course.detail.operate.pay.PayParam;
import com.tencent.edu.module.course.detail.operate.pay.coupon.CouponDialogWrapper;
import com.tencent.edu.module.course.detail.operate.pay.coupon.IPayCallBack;
import com.tencent.edu.module.course.detail.tag.description.CoursePunishDescDialogWrapper;
import com.tencent.edu.module.course.packagedetail.widget.PackagePayDialogWrapper;
import com.tencent.edu.module.course.vodcompact.VodCompactUtils;
import com.tencent.edu.module.kingcard.KingCardMgr;
import com.tencent.edu.module.login.LoginProcessHelper;
import com.tencent.edu.module.nextdegree.NextDegreeSubTaskListActivity;
import com.tencent.edu.module.nextdegree.bean.WebCacheBean;
import com.tencent.edu.module.nextdegree.bean.WebCatalogBean;
import com.tencent.edu.module.nextdegree.bean.WebVideoBean;
import com.tencent.edu.module.nextdegree.model.NextDegreeCourseMgr;
import com.tencent.edu.module.redenvelope.RedEnvelopeFetcherMgr;
import com.tencent.edu.module.report.AutoReportMgr;
import com.tencent.edu.module.report.PayMonitor;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.module.share.ShareRet;
import com.tencent.edu.module.vodplayer.FullScreenPlayActivity;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;
import com.tencent.edu.module.webinfopages.TeacherAgencyPageActivity;
import com.tencent.edu.module.webinfopages.data.CommonShare;
import com.tencent.edu.module.webinfopages.data.ISharePicture;
import com.tencent.edu.module.webinfopages.data.SharePicture;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.web.WebAppRuntime;
import com.tencent.edu.wxapi.WXOpenApi;
import com.tencent.edutea.R;
import com.tencent.edutea.coursedetail.CourseDetailsActivity;
import com.tencent.edutea.coursedetail.TeaCourseDetail;
import com.tencent.edutea.imsdk.IMSDKLoginMgr;
import com.tencent.edutea.live.TeaLiveActivity;
import com.tencent.edutea.localstorage.LocalStorage;
import com.tencent.edutea.login.PhoneLoginActivity;
import com.tencent.edutea.login.UserInfoMgr;
import com.tencent.edutea.vod.VodMediaInfo;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds per-page state (pending callbacks, dialogs, observers) and implements Closeable so its
 * owner can drop every registration made by the constructor and by the exported methods in one
 * call.
 */
@Deprecated
public class EduWebApiPlugin implements Closeable {
    /**
     * Log tag for every log call in this class except the course-detail height and data calls,
     * which log under their own literal tag.
     */
    private static final String TAG = "edu_H5RequestDefaultHandler";

    /**
     * Request code passed to startActivityForResult for the file chooser; the result listener
     * ignores any result whose request code differs.
     */
    private static final int SOURCE_ID = 875;

    /**
     * App id handed to WXAPIFactory.createWXAPI before the install check and the mini-program
     * launch request.
     */
    private static final String APP_ID = "YOUR_WX_APP_ID";

    /**
     * Action name used by the IntentFilter built in the constructor and by the Intent that
     * dispatchEvent builds for a broadcast.
     */
    private static final String ACTION_WEBVIEW_DISPATCH_EVENT = "com.tencent.edutea.action.ACTION_WEBVIEW_DISPATCH_EVENT";

    /**
     * Mini-program user name copied into WXLaunchMiniProgram.Req.userName by EduOpenWeApp.
     */
    private static final String MINI_PROGRAM_USER_NAME = "YOUR_MINI_PROGRAM_ID";
    /**
     * Maps a page URL to a timing identifier; reportLoadOver ends an elapse report only when the
     * URL has a non-zero entry here.
     */
    private final Map<String, Integer> mReportIdentifies = new HashMap<>();
    /**
     * Created lazily by payCourse with the activity of the first call that needs it, then reused
     * for later group and plain course payments until uninitPay nulls it.
     */
    private PayDialog mPayDialog;


    /**
     * Created on the first native pay flow and reused afterwards; close() calls unInit on it and
     * clears it.
     */
    private CourseDetailRequester mRequester;
    /**
     * Built once by initPayCourse and reused for every later native payment, so it stays bound to
     * the activity of the first native call.
     */
    private CouponDialogWrapper mCouponDialogWrapper;
    /**
     * Released through uninit in uninitPay when set.
     */
    private PackagePayDialogWrapper mPackageDialogWrapper;
    /**
     * Course id, term id and position for the current native payment; reportPayCourse returns
     * without reporting while this is still null.
     */
    private HashMap<String, String> mCourseReportParams;
    /**
     * Report parameters for package payments; reportPayPackage returns at once while this is null,
     * and adds a "type" entry to it on each report.
     */
    private HashMap<String, String> mPackageReportParams;

    /**
     * The page callback that receives pay results. payCourse, payCourseWithNative and
     * getDeviceCardInfo overwrite it, and the three pay observers and the native onPay callback
     * invoke it, so only the most recently stored callback gets a result.
     */
    private IFunction mListener = null;
    /**
     * Single slot shared by EduOpenCourseDetail and getUserSelectFileBase64Content: each removes
     * the previous listener from the app life before registering its own, so only the latest
     * pending activity result is handled.
     */
    private LifeCycleListener mActivityForResultListener;
    /**
     * Non-null only while a fullscreen-play close callback is pending; the observer clears it when
     * it fires.
     */
    private EventObserver mFullScreenPlayCloseObserver;
    /**
     * Created on the first share and then kept, so later shares reuse the first context and
     * callback name.
     */
    private EventObserver mShareObserver;
    /**
     * Created lazily by sharePic and reused for every later picture share; close() calls unInit on
     * it.
     */
    private SharePicture mSharePicture;
    /**
     * Replaced on every share dialog so the latest channel-selected callback name is the one
     * called.
     */
    private EventObserver mShareChannelSelectedObserver;

    /**
     * Registers the three pay-result observers for the life of this object; close() must run to
     * remove them from the global EventMgr.
     */
    public EduWebApiPlugin() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_WEBVIEW_DISPATCH_EVENT);

        // Java runs field initializers before the constructor body, so the observer fields are
        // already set here, and close() removes these same instances.
        EventMgr.getInstance().addEventObserver("ev_pay_course_callback", mPayCourseCallObserver);
        EventMgr.getInstance().addEventObserver("ev_pay_package_callback", mPayPackageCallObserver);
        EventMgr.getInstance().addEventObserver("ev_pay_course_group_callback", mPayGroupCourseCallObserver);
    }

    /**
     * 微信小程序
     * @param context
     * @param webInfo
     * @param listener
     */
    @Exported("EduOpenWeApp")
    public void EduOpenWeApp(ILappContext context, IExportedMap webInfo, IFunction listener, IFunction errorListener) {
        // A missing path becomes an empty string and is passed unchanged to the launch request.
        String path = webInfo.getString("path", "");
        EduLog.i(TAG, "EduOpenWeApp, path:%s", path);

        // If the app is not installed the download dialog is shown and the method returns without
        // invoking listener or errorListener.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context.getActivity(), APP_ID);
        if (!wxapi.isWXAppInstalled()) {
            showDownloadWX(context.getActivity());
            return;
        }

        // The request is sent without waiting for a result, and neither page callback is invoked
        // on success either.
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = MINI_PROGRAM_USER_NAME;  // 填小程序原始id
        req.path = path;  ////拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = 0;
        wxapi.sendReq(req);

    }

    /**
     * Shows a cancel/confirm dialog; cancel uses the shared dismiss listener, and confirm tries to
     * open the download page through ACTION_VIEW.
     */
    private void showDownloadWX(Activity activity) {
        DialogUtil.createDialog(activity, activity.getString(R.string.download_wx_title), activity.getString(R.string.download_wx_msg), activity.getString(R.string.cancel),
                activity.getString(R.string.confirm), EduCustomizedDialog.mDismissListener, new EduCustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(DialogInterface dlg, EduCustomizedDialog.DialogBtn whichBtn) {
                        // When no app can handle the view intent, ActivityNotFoundException is
                        // caught and a toast is shown.
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://weixin.qq.com"));
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Tips.showShortToast(R.string.cannot_open_url_tips);
                        }
                        // The dialog is dismissed whether or not the browser intent started.
                        dlg.dismiss();
                    }
                }).setMsgMaxLines(3).show();
    }

    /**
     * 购买课程
     *
     * @param context
     * @param map
     * @param listener
     */
    @Exported("payCourse")
    public void payCourse(ILappContext context, IExportedMap map, IFunction listener) {
        // Each guard below answers the page with retcode -1 through jsRequestFail and stops:
        // missing context or activity, no network, or an empty courseId.
        if (context == null || context.getActivity() == null) {
            jsRequestFail(listener);
            return;
        }

        if (!NetworkUtil.isNetworkAvailable(context.getActivity())) {
            Tips.showShortToast(R.string.network_noconnected);
            jsRequestFail(listener);
            return;
        }

        // Stored before courseId is validated, so even a request that fails validation replaces
        // the callback the pay observers will invoke.
        mListener = listener;

        // Keys here are "courseId" and "termId"; the native flow instead reads the term from
        // "term_id" through parseCourseInfo.
        String courseId = map.getString("courseId", null);
        String termId = map.getString("termId", null);
        String groupId = map.getString("groupId", null);
        String groupPrice = map.getString("groupPrice", null);
        if (TextUtils.isEmpty(courseId)) {
            jsRequestFail(listener);
            return;
        }

        // A valid group id takes precedence over the native-pay setting: group purchases always go
        // through PayDialog with a GroupPayParam.
        if (isGroupIdValid(groupId)) {
            if (mPayDialog == null) {
                mPayDialog = new PayDialog(context.getActivity());
            }

            PayParam.GroupPayParam payParam = new PayParam.GroupPayParam();
            payParam.courseId = courseId;
            payParam.termId = termId;
            payParam.groupId = groupId;
            // groupPrice is parsed as a decimal integer, for example "990" becomes 990.
            payParam.groupPrice = Integer.parseInt(groupPrice);
            mPayDialog.setPayParam(payParam);
            mPayDialog.show();

            return;
        }

        // When the config selects native pay, the coupon dialog flow runs and this method returns
        // without invoking the listener itself.
        if (PayConfig.getInstance().isUsePayNative()) {
            payCourseWithNative(context, map, listener);
            return;
        }

        // PayDialog is reused across calls, so it stays tied to the activity that first created it
        // until uninitPay clears it.
        if (mPayDialog == null) {
            mPayDialog = new PayDialog(context.getActivity());
        }


        PayParam.CoursePayParam payParam = new PayParam.CoursePayParam();
        payParam.courseId = courseId;
        payParam.termId = termId;
        mPayDialog.setPayParam(payParam);
        mPayDialog.show();
    }

    /**
     * 是否是合法的班级
     * @param groupId 班级Id
     * @return
     */
    private boolean isGroupIdValid(String groupId) {

        // Null, empty and "0" all count as no group; for example "12" is valid while "0" is not.
        return  !TextUtils.isEmpty(groupId) && !"0".equals(groupId);
    }

    /**
     * 原生支付流程
     *
     * @param context
     * @param map
     * @param listener
     */
    private void payCourseWithNative(ILappContext context, IExportedMap map, IFunction listener) {
        // Fetches fresh course details for the id in the page map, picks the term to buy, fills
        // the report parameters and then shows the coupon dialog, whose pay callback performs the
        // payment.
        CourseInfo parsedCourse = parseCourseInfo(map);
        // Only the course id and term id of the parsed course are used below; the fresh server
        // copy supplies terms and prices.
        String oldCourseId = parsedCourse.mCourseId;

        // pay source defaults to "0" and is stored globally; onPay later parses it back into an
        // integer.
        String paysource = map.getString("paysource", "0");
        // This check only skips a page value that is explicitly empty, since a missing key already
        // yields "0".
        if (!TextUtils.isEmpty(paysource)) {
            GlobalDataMgr.getInstance().setPaySource(paysource);
        }
        final String curTermId = parsedCourse.mTermId;

        if (mRequester == null) {
            mRequester = new CourseDetailRequester();
        }
        // The result arrives asynchronously in the listener below, which is the only place the
        // dialog is shown.
        mRequester.fetchCourseDetailInfoWithCache(oldCourseId, true,
                new CourseDetailRequester.OnFetchCourseDetailInfoListener() {
                    @Override
                    public void onFetchCourseDetailInfoResult(int retCode, String msg, CourseInfo latestCourseInfo) {
                        if (retCode == 0 && latestCourseInfo != null) {
                            // Defaults used when the course has no terms, or when the requested
                            // term is not among them.
                            String newTermId = "0";
                            int newTermPrice = 0;

                            // 未指定期时取第一期，否则取与当前期id相同的期
                            if (latestCourseInfo.mTermInfos != null && latestCourseInfo.mTermInfos.length > 0) {
                                if (TextUtils.isEmpty(curTermId)) {
                                    newTermId = latestCourseInfo.mTermInfos[0].mTermId;
                                    newTermPrice = latestCourseInfo.mTermInfos[0].mTermPrice;
                                } else {
                                    // Example: terms [A, B] with curTermId "B" selects B's id and
                                    // price, while curTermId "C" matches nothing and leaves "0"
                                    // and 0.
                                    for (CourseInfo.TermInfo termInfo : latestCourseInfo.mTermInfos) {
                                        if (curTermId.equals(termInfo.mTermId)) {
                                            newTermId = termInfo.mTermId;
                                            newTermPrice = termInfo.mTermPrice;
                                            break;
                                        }
                                    }
                                }
                            }

                            // The map is reused and cleared, so values from a previous payment
                            // never leak into this report.
                            if (mCourseReportParams == null) {
                                mCourseReportParams = new HashMap<>();
                            } else {
                                mCourseReportParams.clear();
                            }

                            mCourseReportParams.put("course_id", latestCourseInfo.mCourseId);
                            mCourseReportParams.put("term_id", newTermId);

                            mCourseReportParams.put("position", "coursemanagment");
                            // initPayCourse builds the wrapper only once; the coupon info is
                            // refreshed for this course and term each time, and show is skipped if
                            // it is already visible.
                            initPayCourse(context);
                            if (mCouponDialogWrapper != null) {
                                mCouponDialogWrapper.refreshCouponInfo(latestCourseInfo, newTermId, newTermPrice);
                                if (!mCouponDialogWrapper.isShowing()) {
                                    mCouponDialogWrapper.show();
                                }
                            }
                            // The callback is stored only when the fetch succeeds; on failure a
                            // toast is shown and the page callback is never invoked.
                            mListener = listener;
                        } else {
                            Tips.showToast("获取课程信息失败，请稍后尝试");
                        }
                    }
                });
    }

    /**
     * Copies page fields into a new CourseInfo. Absent or empty "terms" and "coupon_list" arrays
     * leave those arrays unset, and an entry that is not a map still gets a default TermInfo or
     * CouponInfo.
     */
    private CourseInfo parseCourseInfo(IExportedMap oldParams) {
        CourseInfo courseInfo = new CourseInfo();
        courseInfo.mCourseId = oldParams.getString("courseId", null);
        courseInfo.mName = oldParams.getString("name", null);
        courseInfo.mCoverImgUrl = oldParams.getString("cover_url", null);
        courseInfo.mPrice = oldParams.getInt("price", 0);
        courseInfo.mTermId = oldParams.getString("term_id", null);

        IExportedArray termInfos = oldParams.getExportedArray("terms");
        if (termInfos != null && termInfos.length() > 0) {
            courseInfo.mTermInfos = new CourseInfo.TermInfo[termInfos.length()];
            for (int i = 0; i < termInfos.length(); i++) {
                // Allocating before reading keeps the array free of null slots even when an entry
                // is not a map.
                courseInfo.mTermInfos[i] = new CourseInfo.TermInfo();
                IExportedMap term = termInfos.getExportedMap(i);
                if (term != null) {
                    courseInfo.mTermInfos[i].mTermId = term.getString("term_id", null);
                    courseInfo.mTermInfos[i].mTermName = term.getString("name", null);
                    courseInfo.mTermInfos[i].mTermTimePlan = term.getString("term_desc", null);
                    courseInfo.mTermInfos[i].mPayStatus = term.getInt("pay_status", 0);
                    courseInfo.mTermInfos[i].mTermPrice = term.getInt("price", 0);
                    courseInfo.mTermInfos[i].mTermState = term.getInt("course_state", 0);
                    courseInfo.mTermInfos[i].mSignTimeEnd = term.getLong("sign_endtime", 0);
                }
            }
        }

        IExportedArray couponInfos = oldParams.getExportedArray("coupon_list");
        if (couponInfos != null && couponInfos.length() > 0) {
            courseInfo.mCourseCouponInfos = new CourseInfo.CouponInfo[couponInfos.length()];
            for (int i = 0; i < couponInfos.length(); i++) {
                courseInfo.mCourseCouponInfos[i] = new CourseInfo.CouponInfo();
                IExportedMap coupon = couponInfos.getExportedMap(i);
                if (coupon != null) {
                    courseInfo.mCourseCouponInfos[i].mCouponId = coupon.getString("cou_id", null);
                    courseInfo.mCourseCouponInfos[i].mPrice = coupon.getInt("price", 0);
                    courseInfo.mCourseCouponInfos[i].mCouponType = coupon.getInt("type", 0);
                }
            }
        }

        return courseInfo;
    }

    /**
     * Returns at once once the wrapper exists, so the context captured here comes from the first
     * native payment and later payments run with that activity.
     */
    private void initPayCourse(final ILappContext context) {
        if (mCouponDialogWrapper != null) {
            return;
        }
        mCouponDialogWrapper = new CouponDialogWrapper();
        mCouponDialogWrapper.init(context.getActivity());
        mCouponDialogWrapper.setPayCallBack(new IPayCallBack() {
            @Override
            public void onClassFreeAccept() {
            }

            @Override
            public void onPay(PayCourses.CoursePayParam payParam) {
                // 支付
                final PayCourses payCourses = new PayCourses(context.getActivity());
                // adtag is cleared and the page location comes from the current action path
                // report.
                payParam.adtag = null;
                payParam.pageLocation = UserActionPathReport.getCurrentPathAndAction();
                // A pay source that does not parse as an integer is logged and replaced with 0;
                // for example "abc" gives 0.
                try {
                    payParam.payFrom = Integer.valueOf(GlobalDataMgr.getInstance().getPaySource());
                } catch (Exception e) {
                    e.printStackTrace();
                    payParam.payFrom = 0;
                }

                payCourses.payCourse(payParam, new PayCourses.IPayResult() {
                    @Override
                    public void onPayCompleted(int retCode, String msg) {
                        // Code 5 is only logged as a token step and is neither forwarded to the
                        // page nor reported.
                        if (retCode == 5) {
                            LogUtils.d(TAG, "PAYRESULT_GET_PAYTOKEN_SUCC");
                            return;
                        }

                        // 支付结果
                        IExportedMap map = new JSONExportedMap();
                        map.put("retcode", retCode);
                        map.put("courseId", payParam.courseId);
                        map.put("termId", payParam.termId);
                        map.put("couponId", payParam.couponId);
                        map.put("discountId", payParam.discountId);
                        // 添加红包价格
                        map.put("redEnvelopePrice", payParam.redEnvelopePrice);

                        if (mListener != null) {
                            mListener.invoke(map);
                        } else {
                            LogUtils.e(TAG, "listener is null");
                        }

                        // Maps ret code 0 to 1 because reportPayCourse treats only 1 as success;
                        // for example 0 becomes 1 (success) and -3 stays -3 (failure).
                        int code = retCode != 0 ? retCode : 1;

                        // event is false here, so a failure pushes the failure path but does not
                        // call PayMonitor.payFail.
                        reportPayCourse(code, null, null, false);
                        String errorMsg = PayCourses.IPayResult.PayResultCode.getPayErrorNormalMsg(retCode);

                        // The toast and the red-envelope fetch happen only when the result code
                        // has a known message.
                        if (!TextUtils.isEmpty(errorMsg)) {
                            Tips.showToast(errorMsg);
                            RedEnvelopeFetcherMgr.fetchRedEnvelope();
                        }
                    }
                });
            }
        });
    }

    /**
     * 地址选择完成
     *
     * @param context
     * @param openPage
     */
    @Exported("onFinishSelectAddressInfo")
    public void onFinishSelectAddressInfo(ILappContext context, IExportedMap openPage, IFunction listener) {
        // Builds an address from the page fields and broadcasts it only when the id is positive;
        // the listener is never invoked.
        CourseInfo.UserAddressInfo info = new CourseInfo.UserAddressInfo();
        info.addressId = openPage.getLong("id", 0);
        info.phoneNum = openPage.getString("tel", "");
        info.addressReceiver = openPage.getString("name", "");

        info.province = openPage.getString("province", "");
        info.city = openPage.getString("city", "");
        info.district = openPage.getString("district", "");
        info.address = openPage.getString("detail", "");
        info.isDefault = openPage.getBoolean("isdefault", false);
        if (info.addressId > 0) {
            EventMgr.getInstance().notify("ev_coursedetail_address_update", info);
        }
    }

    /**
     * 获取网络类型
     *
     * @param mListener
     */
    @Exported("getNetworkType")
    public void getNetworkType(IFunction mListener) {
        // Answers synchronously with the value from NetworkUtil.getNetworkType.
        mListener.invoke(NetworkUtil.getNetworkType());
    }

    /**
     * 获取Android设备的Api level
     *
     * @param callbackFunctionName
     * @param eduApiCallback
     */
    @Exported("getAndroidApiLevel")
    public void getAndroidApiLevel(IExportedMap callbackFunctionName, IFunction eduApiCallback) {
        // Answers with the numeric platform API level, for example 28.
        eduApiCallback.invoke(Build.VERSION.SDK_INT);
    }

    /**
     * 获取设备信息
     * 返回对象{deviceId: #设备Id, model: #机型 ,androidId:#AndroidId}
     *
     * @param callbackFunction
     * @param eduApiCallback
     */
    @Exported("getDeviceInfo")
    public void getDeviceInfo(IExportedMap callbackFunction, IFunction eduApiCallback) {
        // A null callback makes this a no-op; otherwise device id, model and android id are
        // returned in one map.
        if (eduApiCallback != null) {
            IExportedMap resultMap = new JSONExportedMap();
            resultMap.put("deviceId", DeviceInfo.getDeviceId(AppRunTime.getApplicationContext()));
            resultMap.put("model", DeviceInfo.getModel());
            resultMap.put("androidId", DeviceInfo.getAndroidId(AppRunTime.getApplicationContext()));
            eduApiCallback.invoke(resultMap);
        }
    }

    /**
     * Sends {retcode: -1} to the given callback; the callers use it for every payCourse
     * precondition failure.
     */
    private void jsRequestFail(IFunction listener) {
        IExportedMap ret = new JSONExportedMap();
        ret.put("retcode", -1);
        listener.invoke(ret);
    }

    /**
     * Sends {retcode: 0} to the given callback.
     */
    private void jsRequestSuccess(IFunction listener) {
        IExportedMap ret = new JSONExportedMap();
        ret.put("retcode", 0);
        listener.invoke(ret);
    }

    /**
     * Ends a timing report started under the URL's identifier and attaches the URL and current
     * network type; a null URL or an absent or zero identifier ends nothing.
     */
    private void reportLoadOver(String url, boolean success) {
        if (url == null) {
            return;
        }
        Integer identify = mReportIdentifies.get(url);
        if (identify != null && identify != 0) {
            Map<String, String> params = new HashMap<>();
            params.put("url", url);
            params.put("network", String.valueOf(NetworkUtil.getNetworkType()));
            Report.endReportElapse(identify, success, params);
        }
    }

    /**
     * Code 1 counts as success: it pushes "signok", records the success with PayMonitor and sends
     * a custom report. Any other code pushes "signfaile" and calls PayMonitor.payFail only when
     * event is true, with a default error text when none is given.
     */
    private void reportPayCourse(int code, String status, String error, boolean event) {
        if (mCourseReportParams == null) {
            return;
        }

        if (code == 1) {
            UserActionPathReport.pushPath("signok");
            PayMonitor.paySucc(null, mCourseReportParams.get("course_id"), mCourseReportParams.get("term_id"));
            Report.reportCustomData("course_on_detail_pay_success", true, -1L, mCourseReportParams, true);
        } else {
            UserActionPathReport.pushPath("signfaile");
            if (event) {
                PayMonitor.payFail(code, status, TextUtils.isEmpty(error) ? "course order pay fail" : error, null, mCourseReportParams.get("course_id"), mCourseReportParams.get("term_id"));
            }
        }
    }

    /**
     * Forwards course pay results broadcast by payCallback or businessPayCallBack: code 0 becomes
     * retcode 0 and anything else -1 for the page, then the raw code is reported with event true.
     */
    private EventObserver mPayCourseCallObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object value) {
            if (!key.equals("ev_pay_course_callback")) {
                return;
            }
            if (!(value instanceof PayCourses.PayResult)) {
                return;
            }

            PayCourses.PayResult result = (PayCourses.PayResult) value;
            int code = result.mCode;

            if (mListener != null) {
                IExportedMap ret = new JSONExportedMap();
                ret.put("retcode", (code == 0) ? 0 : -1);
                mListener.invoke(ret);
            }
            reportPayCourse(code, result.mCmd, result.mMsg, true);
        }
    };

    /**
     * Same mapping as the course observer, but it reports through reportPayPackage.
     */
    private EventObserver mPayPackageCallObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object value) {
            if (!key.equals("ev_pay_package_callback")) {
                return;
            }
            if (!(value instanceof PayCourses.PayResult)) {
                return;
            }

            PayCourses.PayResult result = (PayCourses.PayResult) value;
            int code = result.mCode;
            if (mListener != null) {
                IExportedMap ret = new JSONExportedMap();
                ret.put("retcode", (code == 0) ? 0 : -1);
                mListener.invoke(ret);
            }
            reportPayPackage(code, result.mCmd, result.mMsg, true);

        }
    };


    /**
     * Group payments only notify the page; no report is sent for them.
     */
    private EventObserver mPayGroupCourseCallObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object value) {
            if (!key.equals("ev_pay_course_group_callback")) {
                return;
            }
            if (!(value instanceof PayCourses.PayResult)) {
                return;
            }

            PayCourses.PayResult result = (PayCourses.PayResult) value;
            int code = result.mCode;

            if (mListener != null) {
                IExportedMap ret = new JSONExportedMap();
                ret.put("retcode", (code == 0) ? 0 : -1);
                mListener.invoke(ret);
            }
        }
    };

    /**
     * Marks the result as type "1" on success or "2" otherwise, adds PayMonitor bookkeeping, and
     * always sends the custom report with the mutated parameters.
     */
    private void reportPayPackage(int code, String status, String error, boolean event) {
        if (mPackageReportParams == null) {
            return;
        }

        // 套餐详情
        if (code == 1) {
            mPackageReportParams.put("type", "1");
            UserActionPathReport.pushPath("signok");
            PayMonitor.paySucc(mPackageReportParams.get("coursegroup_id"), null, null);
        } else {
            mPackageReportParams.put("type", "2");
            UserActionPathReport.pushPath("signfaile");
            if (event) {
                PayMonitor.payFail(code, status, TextUtils.isEmpty(error) ? "package order pay fail" : error,
                        mPackageReportParams.get("coursegroup_id"), null, null);
            }
        }

        Report.reportCustomData("Android_coursegroup_buy_result", true, -1L, mPackageReportParams, true);
    }

    /**
     * Releases the pay dialogs; only mPayDialog is nulled, so a later payCourse builds a new
     * PayDialog.
     */
    private void uninitPay() {
        if (mCouponDialogWrapper != null) {
            mCouponDialogWrapper.uninit();
        }
        if (mPackageDialogWrapper != null) {
            mPackageDialogWrapper.uninit();
        }
        if (mPayDialog != null) {
            mPayDialog.unInit();
            mPayDialog = null;
        }
    }

    /**
     * Undoes every registration this object made: the constructor's three observers plus each
     * lazily added lifecycle listener and observer, each removed only when its field was set. It
     * then releases the requester, the pay dialogs and the share picture.
     */
    @Override
    public void close() {
        if (mRequester != null) {
            mRequester.unInit();
            mRequester = null;
        }
        uninitPay();
        EventMgr.getInstance().delEventObserver("ev_pay_course_callback", mPayCourseCallObserver);
        EventMgr.getInstance().delEventObserver("ev_pay_package_callback", mPayPackageCallObserver);
        EventMgr.getInstance().delEventObserver("ev_pay_course_group_callback", mPayGroupCourseCallObserver);
        if (mActivityForResultListener != null) {
            AppRunTime.getInstance().getAppLife().delLifeCycleListener(mActivityForResultListener);
        }
        if (mFullScreenPlayCloseObserver != null) {
            EventMgr.getInstance().delEventObserver("ev_fullscreenplay_close", mFullScreenPlayCloseObserver);
        }
        if (mShareObserver != null) {
            EventMgr.getInstance().delEventObserver("ev_share_ret", mShareObserver);
        }
        if (mShareChannelSelectedObserver != null) {
            EventMgr.getInstance().delEventObserver("ev_share_channel_selected", mShareChannelSelectedObserver);
        }
        // Read into a local before the null check and the unInit call.
        ISharePicture sharePicture = mSharePicture;
        if (sharePicture != null) {
            sharePicture.unInit();
        }
    }

    /**
     * Calls a named page function with a JSON string; for any context that is not a WebAppRuntime
     * the call is silently dropped.
     */
    final void callJs(final ILappContext context, final String callback, final String json) {
        if (context instanceof WebAppRuntime) {
            ((WebAppRuntime) context).callJs(callback, json);
        }
    }


    /**
     * 设置中间的title
     * 参数:
     * title 中间的title
     *
     * @param context
     * @param params
     * @param callbackFunctionName
     * @param completeFunction
     */
    @Exported("EduSetCenterTitle")
    public void EduSetCenterTitle(ILappContext context, IExportedMap params,
                                  IFunction callbackFunctionName, IFunction completeFunction) {
        // Only a WebOpenUrlActivity host can take the title; neither callback is invoked.
        EduLog.i(TAG, "EduSetCenterTitle:" + params);
        Activity activity = context.getActivity();
        if (!(activity instanceof WebOpenUrlActivity)) {
            return;
        }
        String title = params.getString("title", "");
        ((WebOpenUrlActivity) activity).setTitle(title);

    }

    /**
     * 设置标题条左/右侧的按钮样式
     *
     * @param context
     * @param params
     * @param callbackFunctionName
     */
    @Exported("EduSetTitleButtons")
    public void EduSetTitleButtons(ILappContext context, IExportedMap params,
                                   IFunction callbackFunctionName, IFunction completeFunction) {
        EduLog.i(TAG, "EduSetTitleButtons:" + params);
        Activity activity = context.getActivity();
        if (!(activity instanceof WebOpenUrlActivity)) {
            return;
        }
        // Each side is a JSON string; an empty side passes a null style. A parse error on either
        // side is logged and neither style is applied, because the setter runs only after both
        // parse.
        String left = params.getString("left", "");
        String right = params.getString("right", "");
        try {
            WebOpenUrlActivity.ButtonStyle leftButtonStyle = null;
            WebOpenUrlActivity.ButtonStyle rightButtonStyle = null;
            if (!TextUtils.isEmpty(left)) {
                JSONObject leftConfig = new JSONObject(left);
                leftButtonStyle = new WebOpenUrlActivity.ButtonStyle(leftConfig);
            }
            if (!TextUtils.isEmpty(right)) {
                JSONObject rightConfig = new JSONObject(right);
                rightButtonStyle = new WebOpenUrlActivity.ButtonStyle(rightConfig);
            }
            ((WebOpenUrlActivity) activity).setActionBatStyle(leftButtonStyle, rightButtonStyle);
        } catch (JSONException e) {
            EduLog.e(TAG, "EduSetTitleButtons: %s", e);
        }
    }

    /**
     * Opens the course detail screen for result and, when it reports changes, fires
     * OnEduWebUpdated on the calling web page.
     */
    @Exported("EduOpenCourseDetail")
    public void EduOpenCourseDetail(final ILappContext context, IExportedMap openPage,
                                    IFunction callbackFunctionName, IFunction completeFunction) {
        EduLog.i(TAG, "EduOpenCourseDetail:" + openPage);
        Activity activity = context.getActivity();
        if (!(activity instanceof WebOpenUrlActivity)) {
            return;
        }

        final WebOpenUrlActivity mWebActivity = (WebOpenUrlActivity) activity;
        TeaCourseDetail courseDetail = TeaCourseDetail.createInfo(openPage);
        Intent intent = new Intent(activity, CourseDetailsActivity.class);
        intent.putExtra("CourseDetailInfo", courseDetail);
        // Removes the previous listener so the shared slot holds only one registered listener in
        // the app life.
        if (mActivityForResultListener != null) {
            AppRunTime.getInstance().getAppLife().delLifeCycleListener(mActivityForResultListener);
        }
        mActivityForResultListener = new LifeCycleListener(null) {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                super.onActivityResult(activity, requestCode, resultCode, data);
                // Both codes must be 96; a null data intent means nothing changed and the page is
                // not notified. The listener stays registered after this until it is replaced or
                // close() runs.
                if (requestCode == 96 && resultCode == 96) {
                    if (data == null) {
                        LogUtils.i(TAG, "no task has been deleted");
                        return;
                    }
                    LogUtils.i(TAG, "EduOpenCourseDetail onResult");
                    if (context instanceof WebAppRuntime) {
                        notifyEduWebUpdate(context, mWebActivity);
                    }
                }
            }
        };
        // Registered before the activity starts so the result cannot arrive before the listener
        // exists.
        AppRunTime.getInstance().getAppLife().addLifeCycleListener(mActivityForResultListener);
        activity.startActivityForResult(intent, 96);
    }

    /**
     * 播放视频
     */
    @Exported("EduPlayVideo")
    public void EduPlayVideo(ILappContext context, IExportedMap openPage,
                             IFunction callbackFunctionName, IFunction completeFunction) {
        // Starts fullscreen playback from the page's media fields; note that the task id key here
        // is "taid", and no callback is invoked.
        EduLog.i(TAG, "EduPlayVideo:" + openPage);
        Activity activity = context.getActivity();
        if (!(activity instanceof WebOpenUrlActivity)) {
            return;
        }
        MediaInfo mediaInfo = VodMediaInfo.createMediaInfo(openPage);
        MediaInfoPacket mediaInfoPacket = new MediaInfoPacket(mediaInfo);
        mediaInfoPacket.taskId = openPage.getString("taid", null);
        Intent newIntent = new Intent(activity, FullScreenPlayActivity.class);
        newIntent.putExtra("media_info_packet", mediaInfoPacket);
        newIntent.putExtra("play_from_h5", true);
        activity.startActivity(newIntent);
    }

    /**
     * 全屏播放，关闭时回调播放位置和状态
     */
    @Exported("fullscreenplay")
    @Deprecated
    public void fullScreenPlay(ILappContext context, IExportedMap params) {
        // Plays fullscreen and reports the close position and state to the page function named in
        // callbackFunctionName. A null map, null activity or unparseable media info does nothing.
        if (params != null) {
            String callbackFunctionName = params.getString("callbackFunctionName", null);
            Activity activity = (BaseActivity) context.getActivity();
            if (activity == null) {
                return;
            }
            MediaInfo mediaInfo = VodCompactUtils.createMediaInfo(params);
            if (mediaInfo == null) {
                return;
            }
            MediaInfoPacket mediaInfoPacket = new MediaInfoPacket(mediaInfo);
            mediaInfoPacket.taskId = params.getString("taskid", null);
            // If a close listener is already pending, none is added, so the close result goes to
            // the earlier callback name. Registration happens before the activity starts.
            listenFullScreenActivityClose(context, callbackFunctionName);
            Intent newIntent = new Intent(activity, FullScreenPlayActivity.class);
            newIntent.putExtra("media_info_packet", mediaInfoPacket);
            newIntent.putExtra("play_from_h5", true);
            // FLAG_ACTIVITY_NEW_TASK is added to the player intent.
            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(newIntent);
        }
    }

    /**
     * 打开上课页面
     *
     * @param context
     * @param openPage
     */
    @Exported("EduOpenClass")
    public void EduOpenClass(ILappContext context, IExportedMap openPage,
                             IFunction callbackFunctionName, IFunction completeFunction) {
        // Opens the live class screen; neither callback is invoked. With the wifi-only setting on
        // and no wifi connection, a toast is shown and nothing opens.
        long termId = openPage.getLong("termid", 0);
        String title = openPage.getString("title", "");
        int cid = openPage.getInt("cid", 0);
        String content = openPage.getString("content", "");
        EduLog.d(TAG, "EduOpenClass, termid:%s, cid:%s, title:%s, content:%s", termId, cid, title, content);
        if (SettingUtil.getIsOnlyWifiLive() && !NetworkUtil.isWifiConnected()) {
            Tips.showShortToast("当前非WiFi环境");
            return;
        }

        if (context.getActivity() != null) {
            TeaLiveActivity.start(context.getActivity(), termId, cid, title, content);
        } else {
            EduLog.e(TAG, "EduOpenClass failed, activity不存在");
            Tips.showShortToast("打开上课页面失败，请尝试重启App");
        }
    }

    /**
     *  用app webview打开页面。
     *
     * @param context
     * @param openWebPace
     * @param callbackFunctionName
     */
    @Exported("EduShowWebPage")
    public void EduShowWebPage(final ILappContext context, IExportedMap openWebPace,
                               final IFunction callbackFunctionName, IFunction completeFunction) {
        // Opens the URL in a new WebOpenUrlActivity with the given title locked, because
        // forbid_update_title is set; without an activity nothing happens.
        String title = openWebPace.getString("title", "");
        String url = openWebPace.getString("url", "");
        EduLog.d(TAG, "EduShowWebPage, title:%s, url:%s", title, url);
        if (context.getActivity() != null) {
            Intent intent = new Intent(context.getActivity(), WebOpenUrlActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.putExtra("forbid_update_title", true);
            context.getActivity().startActivity(intent);
        }
    }

    /**
     * Clears the native key-value store and then invokes the callback with no arguments.
     */
    @Exported("LocalStorageClear")
    public void LocalStorageClear(ILappContext context, IExportedMap openWebPage,
                                  IFunction callbackFunction, IFunction completeFunction) {
        EduLog.d(TAG, "call LocalStorageClear");
        LocalStorage.getInstance().clear();
        callbackFunction.invoke();
    }

    /**
     * A missing key reads as the empty-string key; the stored value is passed back as is.
     */
    @Exported("LocalStorageGetItem")
    public void LocalStorageGetItem(ILappContext context, IExportedMap openWebPage,
                                    IFunction callbackFunction, IFunction completeFunction) {
        String key = openWebPage.getString("key", "");
        String value = LocalStorage.getInstance().getItem(key);
        EduLog.d(TAG, "call LocalStorageGetItem, key:%s, value:%s", key, value);
        callbackFunction.invoke(value);
    }

    /**
     * Removes one key and invokes the callback with no arguments.
     */
    @Exported("LocalStorageRemoveItem")
    public void LocalStorageRemoveItem(ILappContext context, IExportedMap openWebPage,
                                       IFunction callbackFunction, IFunction completeFunction) {
        String key = openWebPage.getString("key", "");
        EduLog.d(TAG, "call LocalStorageRemoveItem, key:%s", key);
        LocalStorage.getInstance().removeItem(key);
        callbackFunction.invoke();
    }

    /**
     * Stores the value (empty when absent) and echoes it back to the callback.
     */
    @Exported("LocalStorageSetItem")
    public void LocalStorageSetItem(ILappContext context, IExportedMap openWebPage,
                                    IFunction callbackFunction, IFunction completeFunction) {
        String key = openWebPage.getString("key", "");
        String value = openWebPage.getString("value", "");
        EduLog.d(TAG, "call LocalStorageSetItem, key:%s, value:%s", key, value);
        LocalStorage.getInstance().setItem(key, value);
        callbackFunction.invoke(value);
    }

    /**
     * 手机号登录完成，保存用户信息并登录IMSDK
     *
     * @param context
     * @param openWebPage
     */
    @Exported("EduOnLoginComplete")
    public void EduOnLoginComplete(ILappContext context, IExportedMap openWebPage,
                                   IFunction callbackFunctionName, IFunction completeFunction) {
        // Only runs on a PhoneLoginActivity host. It parses the cookie JSON, stores the profile
        // and the six cookie fields in UserInfoMgr, and starts the IM login last so that login
        // sees the stored data. A cookie that is not valid JSON is logged and nothing is stored.
        EduLog.d(TAG, "call EduOnLoginComplete");
        if (context.getActivity() instanceof PhoneLoginActivity) {
            String name = openWebPage.getString("name", null);
            String school = openWebPage.getString("school", null);
            String city = openWebPage.getString("city", null);
            String type = openWebPage.getString("teacher_type", null);
            String subject = openWebPage.getString("subject", null);
            String cookie = openWebPage.getString("cookie", null);
            try {
                JSONObject cookieJson = new JSONObject(cookie);
                Map<String, String> cookiesMap = new HashMap<String, String>(6);
                // opt getters fill gaps: a missing string key gives an empty string and a missing
                // number gives "0" after String.valueOf.
                String uidUin = cookieJson.optString("uid_uin");
                String uidA2 = cookieJson.optString("uid_a2");
                String uidType = String.valueOf(cookieJson.optInt("uid_type"));
                String uidAppid = String.valueOf(cookieJson.optLong("uid_appid"));
                String openId = cookieJson.optString("openid");
                String uidOriginUidType = String.valueOf(cookieJson.optInt("uid_origin_uid_type"));
                cookiesMap.put("uid_uin", uidUin);
                cookiesMap.put("uid_a2", uidA2);
                cookiesMap.put("uid_type", uidType);
                cookiesMap.put("uid_appid", uidAppid);
                cookiesMap.put("openid", openId);
                cookiesMap.put("uid_origin_uid_type", uidOriginUidType);
                UserInfoMgr.getInstance().setName(name);
                UserInfoMgr.getInstance().setSchool(school);
                UserInfoMgr.getInstance().setCity(city);
                UserInfoMgr.getInstance().setSubject(subject);
                UserInfoMgr.getInstance().setTeacherType(type);
                // The login type is written to both UserInfoMgr and LoginStatus.
                UserInfoMgr.getInstance().setLoginType(1002);
                LoginStatus.setLoginType(1002);
                UserInfoMgr.getInstance().setCookiesMap(cookiesMap);
                UserInfoMgr.getInstance().setAccountId(uidUin);
                UserInfoMgr.getInstance().setUid_a2(uidA2);
                UserInfoMgr.getInstance().setUid_type(uidType);
                UserInfoMgr.getInstance().setUid_appid(uidAppid);
                UserInfoMgr.getInstance().setOpenid(openId);
                UserInfoMgr.getInstance().setUid_origin_uid_type(uidOriginUidType);
                EduLog.i(TAG, "EduOnLoginComplete IMSDKLoginMgr.loginByPhone");
                IMSDKLoginMgr.getInstance().loginByPhone();

            } catch (JSONException e) {
                EduLog.e(TAG, "EduOnLoginComplete", e);
            }
        }
    }

    /**
     * 业务支付结果回调
     *
     * @param context
     * @param resultParams
     * @param callbackFunctionName
     */
    @Exported("businessPayCallBack")
    public void businessPayCallBack(ILappContext context, IExportedMap resultParams,
                                    IFunction callbackFunctionName) {
        // Turns a business pay result into a PayResult event. "cid" routes to the course or group
        // observer (group when a valid groupId is present); otherwise "pid" routes to the package
        // observer. Neither key means no event; the code defaults to -1.
        int code = resultParams.getInt("code", -1);
        String msg = resultParams.getString("message", null);
        PayCourses.PayResult result = new PayCourses.PayResult();
        result.mCode = code;
        result.mMsg = msg;
        // Festival data is attached only when actType is present and non-empty.
        if (resultParams.has("actType") && !TextUtils.isEmpty(resultParams.getString("actType", ""))) {
            PayCourses.ShoppingFestivalParam festivalParam = new PayCourses.ShoppingFestivalParam();
            festivalParam.actType = resultParams.getString("actType", "");
            if (resultParams.has("hasAnimation")) {
                festivalParam.hasAnimation = resultParams.getInt("hasAnimation", 0);
            }
            // 活动类型obn固定带动画
            if (resultParams.getString("actType", "").equals("obn")) {
                festivalParam.hasAnimation = 1;
            }
            // actPrice is copied only when non-zero, so 0 leaves the parameter's default.
            if (resultParams.getInt("actPrice", 0) != 0) {
                festivalParam.actPrice = resultParams.getInt("actPrice", 0);
            }
            result.festivalParam = festivalParam;
            LogUtils.d(TAG, "ShoppingFestivalParam:" + festivalParam.toString());
        }

        // Every code other than 10000 also closes the pay page.
        if (code != 10000) {
            EventMgr.getInstance().notify("ev_close_pay_page", null);
        }

        if (resultParams.has("cid")) {
            if (resultParams.has("groupId") && isGroupIdValid(resultParams.getString("groupId", null))){
                String groupId = resultParams.getString("groupId", null);
                PayCourses.GroupPayParam groupPayParam = new PayCourses.GroupPayParam();
                groupPayParam.groupId = groupId;
               result.mPayParam = groupPayParam;
               EventMgr.getInstance().notify("ev_pay_course_group_callback", result);
            } else {
                EventMgr.getInstance().notify("ev_pay_course_callback", result);
            }

        } else if (resultParams.has("pid")) {
            EventMgr.getInstance().notify("ev_pay_package_callback", result);
        }
    }


    /**
     * 支付结果回调
     */
    @Exported("payCallback")
    public void payCallback(ILappContext context, IExportedMap resultParams,
                            IFunction callbackFunctionName) {
        // Handles the payment page's result. It strips backslashes from the "result" string and
        // parses code and msg, then finishes the current activity and closes the pay page in every
        // case. Code 0 stops there; code 1 becomes a success PayResult and any other code a
        // failure.
        String result = null;
        int code = -999;
        String msg = null;
        if (resultParams.has("result")) {
            result = resultParams.getString("result", null);
            if (!TextUtils.isEmpty(result)) {
                // Removing every backslash turns an escaped JSON string into parseable JSON; a
                // parse failure is printed and code stays -999.
                result = result.replace("\\", "");
                try {
                    JSONObject resultJson = new JSONObject(result);
                    if (resultJson.has("code")) {
                        code = resultJson.getInt("code");
                    }
                    if (resultJson.has("msg")) {
                        msg = resultJson.getString("msg");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        finishActivity(context);

        EventMgr.getInstance().notify("ev_close_pay_page", null);
        if (code == 0) {
            return;
        }

        PayCourses.PayResult payResult = new PayCourses.PayResult();
        // Example: code 1 gives mCode 0; code 2, or -999 after a parse failure, gives -1. mCmd
        // "midas" reaches reportPayCourse as the status.
        payResult.mCode = (code == 1) ? 0 : -1;
        payResult.mCmd = "midas";
        payResult.mMsg = msg;
        if (resultParams.has("actType") && !TextUtils.isEmpty(resultParams.getString("actType", ""))) {
            PayCourses.ShoppingFestivalParam festivalParam = new PayCourses.ShoppingFestivalParam();
            festivalParam.actType = resultParams.getString("actType", "");
            if (resultParams.has("hasAnimation")) {
                festivalParam.hasAnimation = resultParams.getInt("hasAnimation", 0);
            }
            // 活动类型obn固定带动画
            if (resultParams.getString("actType", "").equals("obn")) {
                festivalParam.hasAnimation = 1;
            }
            if (resultParams.getInt("actPrice", 0) != 0) {
                festivalParam.actPrice = resultParams.getInt("actPrice", 0);
            }
            payResult.festivalParam = festivalParam;
            LogUtils.d(TAG, "ShoppingFestivalParam:" + festivalParam.toString());
        }

        if (resultParams.has("cid")) {
            // The red-envelope fetch runs before the course event for success and failure alike.
            RedEnvelopeFetcherMgr.fetchRedEnvelope();

            if (resultParams.has("groupId") && isGroupIdValid(resultParams.getString("groupId", null))){
                String groupId = resultParams.getString("groupId", null);
                PayCourses.GroupPayParam groupPayParam = new PayCourses.GroupPayParam();
                groupPayParam.groupId = groupId;
                payResult.mPayParam = groupPayParam;
                EventMgr.getInstance().notify("ev_pay_course_group_callback", payResult);
            } else {
                EventMgr.getInstance().notify("ev_pay_course_callback", payResult);
            }

        } else if (resultParams.has("pid")) {
            // Packages also fetch red envelopes before their event is broadcast.
            RedEnvelopeFetcherMgr.fetchRedEnvelope();

            EventMgr.getInstance().notify("ev_pay_package_callback", payResult);
        }
    }

    /**
     * Finishes the host activity when there is one.
     */
    private void finishActivity(ILappContext context) {
        Activity activity = context.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * 关闭webview
     */
    @Exported("EduHideWebPage")
    public void EduCloseWebPage(ILappContext context) {
        // Exported under a second name and behaves like closePage.
        closePage(context);
    }

    /**
     * 关闭当前页面
     */
    @Exported("closePage")
    public void closePage(ILappContext context) {
        // Finishes the host activity; a null activity is ignored.
        Activity activity = context.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * 关闭支付页面
     */
    @Exported("closePayPage")
    public void closePayPage(ILappContext context) {
        // Broadcasts ev_close_pay_page with no payload.
        EventMgr.getInstance().notify("ev_close_pay_page", null);
    }

    @Exported("refreshSkey")
    public void refreshSkey(ILappContext context, IFunction callback) {
        LoginMgr.getInstance().isIMSDKLogin();
    }

    /**
     * 打开小程序
     *
     * @param params
     */
    @Exported("launchMiniProgram")
    public void launchMiniProgram(IExportedMap params, IFunction function) {
        // Login type 0 opens the page's "schema" as a view intent, but only when it starts with
        // one of the two listed prefixes. Type 2 launches a mini program by name, path and type
        // through WXOpenApi. Other types do nothing, and the callback is never invoked.
        int loginType = EduFramework.getAccountManager().getLoginType();
        if (loginType == 0) {
            // 唤起QQ的api
            String scheme = params.getString("schema", null);
            // The intent starts from the app's current foreground activity, not from the caller's
            // context.
            Activity activity = EduFramework.getAppLifeMonitor().getCurrentActivity();
            if (activity != null && scheme != null && (scheme.startsWith("mqqapi://") || scheme.startsWith("mqqwpa://"))) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showToast("未安装手机QQ, 请安装手机QQ后重试");
                }
            }
        } else if (2 == loginType) {
            // 唤起小程序
            String userName = params.getString("name", null);
            String path = params.getString("path", null);
            int type = params.getInt("type", 0);
            if (!TextUtils.isEmpty(userName)) {
                WXOpenApi.launchWxMiniProgram(userName, path, type);
            }
        }
    }

    @Exported("isWebActivityOnTop")
    public void isWebActivityOnTop(ILappContext context, IFunction callback) {
        // Reports "true" only while the app is in the foreground and the top activity has the same
        // local class name as the page's activity, so another instance of the same class also
        // counts.
        boolean onTop = false;
        if (EduFramework.getAppLifeMonitor().isAppForeGround()) {
            Activity webActivity = context.getActivity();
            Activity topActivity = EduFramework.getAppLifeMonitor().getCurrentActivity();
            if (webActivity != null && topActivity != null && topActivity.getLocalClassName().equals(webActivity.getLocalClassName())) {
                onTop = true;
            }
        }

        LogUtils.i(TAG, "isWebActivityOnTop " + onTop);
        callback.invoke(onTop ? "true" : "false");
    }

    /**
     * 分享图片
     *
     * @param params
     */
    @Exported("sharePic")
    public void sharePic(IExportedMap params) {
        // Types 1 to 5 call share2QQ, share2WXFriends, share2WXMoments, share2WEIBO and
        // share2QZone in that order; any other type only sets the image URL. title and description
        // are used only by type 5.
        int type = params.getInt("type", 0);
        String url = params.getString("url", null);
        String title = params.getString("title", null);
        String description = params.getString("description", null);
        if (!TextUtils.isEmpty(url)) {
            if (mSharePicture == null) {
                mSharePicture = new SharePicture();
            }

            mSharePicture.setImageUrl(url);
            switch (type) {
                case 1:
                    mSharePicture.share2QQ(AppRunTime.getInstance().getCurrentActivity());
                    break;
                case 2:
                    mSharePicture.share2WXFriends();
                    break;
                case 3:
                    mSharePicture.share2WXMoments();
                    break;
                case 4:
                    mSharePicture.share2WEIBO();
                    break;
                case 5:
                    mSharePicture.share2QZone(title, description);
                    break;
                default:
                    break;
            }
        } else {
            EduLog.e(TAG, "sharePic url is null");
        }
    }


    /**
     * 显示原生弹框
     *
     * @param context
     * @param openPage
     * @param listener
     */
    @Exported("showDialog")
    public void showDialog(ILappContext context, IExportedMap openPage, final IFunction listener) {
        // With both flags the dialog reports "Ok" or "Cancel" as onClick; with only needOkBtn it
        // reports "Ok". With only a cancel button or neither flag no dialog is shown and the
        // listener is never called. Labels fall back to string resources.
        Activity activity = context.getActivity();
        if (activity == null) {
            return;
        }

        boolean needOkBtn = openPage.getBoolean("needOkBtn", false);
        boolean needCancelBtn = openPage.getBoolean("needCancelBtn", false);
        if (needOkBtn && needCancelBtn) {
            DialogUtil.createDialog(activity, openPage.getString("title", ""), openPage.getString("text", ""),
                    openPage.getString("okBtnStr", MiscUtils.getString(R.string.ok)),
                    openPage.getString("cancelBtnStr", MiscUtils.getString(R.string.cancel)),
                    new EduCustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn which) {
                            dialog.dismiss();
                            IExportedMap retParams = new JSONExportedMap();
                            retParams.put("onClick", "Ok");
                            listener.invoke(retParams);
                        }
                    },
                    new EduCustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn which) {
                            dialog.dismiss();
                            IExportedMap retParams = new JSONExportedMap();
                            retParams.put("onClick", "Cancel");
                            listener.invoke(retParams);
                        }
                    }).show();
            return;
        }

        if (needOkBtn) {
            DialogUtil.createOneBtnDialog(activity, openPage.getString("title", ""), openPage.getString("text", ""),
                    openPage.getString("okBtnStr", MiscUtils.getString(R.string.ok)),
                    new EduCustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn which) {
                            dialog.dismiss();
                            IExportedMap retParams = new JSONExportedMap();
                            retParams.put("onClick", "Ok");
                            listener.invoke(retParams);
                        }
                    }).show();
        }
    }

    /**
     * 关联手机号，登录
     *
     * @param listener
     */
    @Exported("showLoginView")
    public void showLoginView(final IFunction listener) {
        // Already logged in answers retcode "0" at once; otherwise the login flow runs and answers
        // "0" on success or "1" on any other result. These retcodes are strings, unlike the
        // integer retcodes of the pay callbacks.
        if (LoginMgr.getInstance().isIMSDKLogin()) {
            IExportedMap resultMap = new JSONExportedMap();//要传数据给JS，因此需要此对象
            if (listener != null) {
                resultMap.put("retcode", "0");
                listener.invoke(resultMap);
            }
        } else {
            LoginProcessHelper loginHelper = new LoginProcessHelper(this);
            loginHelper.setLoginProcessCallBack(new LoginProcessHelper.LoginProcessCallBack() {

                // This field belongs to the anonymous callback and hides the outer mListener, so
                // login results never touch the shared pay callback.
                private IFunction mListener = listener;

                @Override
                public void onLoginComplete(LoginDef.ResultCode retcode, LoginDef.LoginParam loginParam) {
                    IExportedMap retMap = new JSONExportedMap();//要传数据给JS，因此需要此对象

                    if (retcode == LoginDef.ResultCode.SUCCESS) {
                        retMap.put("retcode", "0");
                        mListener.invoke(retMap);
                    } else {
                        retMap.put("retcode", "1");
                        mListener.invoke(retMap);
                    }
                }
            });
            LogUtils.d(TAG, "start show loginByPhone dialog");
            loginHelper.login();
        }
    }

    @Exported("showPunishDesDialog")
    public void showPunishDesDialog(ILappContext context, IExportedMap openPage) {
        // Shows the punishment description dialog with the page's "word" text.
        String word = openPage.getString("word", null);
        new CoursePunishDescDialogWrapper(context.getActivity(), word).show();
    }

    /**
     * Exported with an empty body; calling it has no effect.
     */
    @Exported("showCoursePromiseDialog")
    public void showCoursePromiseDialog(ILappContext context, IExportedMap openPage) {


    }

    /**
     * 打开QQ会话或群名片
     * @param context
     */
    @Exported("openQQConsult")
    public void openQQConsult(ILappContext context, IExportedMap openPage) {
        // Type 0 opens a chat and type 1 a group card for the given id; other types and an empty
        // id do nothing.
        String uin = openPage.getString("id", null);
        int type = openPage.getInt("type", 0);
        if (TextUtils.isEmpty(uin)) {
            return;
        }
        if (type == 0) {
            IntentUtil.openQQChat(uin, context.getActivity());
        } else if (type == 1) {
            IntentUtil.openQQGroupCard(uin, context.getActivity());
        }

    }

    @Exported("getCourseDetailCatalogHeight")
    public void getCourseDetailCatalogHeight(IFunction function) {
        // Passes the callback itself as the event payload so that whichever observer owns the
        // catalog can answer the page directly.
        EduLog.i("CourseDetailsLayoutView", "getCourseDetailCatalogHeight");
        EventMgr.getInstance().notify("ev_course_detail_catalog_height", function);
    }


    /**
     * @param url 外链URL
     */
    @Exported("openLinkInNewWebView")
    public void openLinkInNewWebView(ILappContext context, String url) {
        if (context.getActivity() != null) {
            // The URL is percent-encoded with the one-argument URLEncoder.encode and placed into
            // the app's open-URL route; nothing happens without an activity.
            LocalUri.jumpToEduUri("tencentedutea://openpage/openurl?url=" + URLEncoder.encode(url));
        }
    }

    /**
     * Only visibility 1 counts as visible. The bean goes out on the EventBus default bus rather
     * than EventMgr.
     */
    @Exported("nextVideoVisibility")
    public void schoolVideoVisibility(ILappContext context, IExportedMap map) {
        WebVideoBean webVideoBean = new WebVideoBean();
        webVideoBean.visibility = map.getInt("visibility", 0) == 1;
        webVideoBean.vid = map.getString("vid", "");
        webVideoBean.qCloudFid = map.getString("fileId", "");
        webVideoBean.videoName = map.getString("videoName", "");
        webVideoBean.taskId = map.getString("taskId", "");
        webVideoBean.mBizInfo = map.getString("eduext", "");
        EventBus.getDefault().post(new EduEvent("ev_video_visibility", webVideoBean));
    }

    /**
     * vchid and vscid map to partId and ChapterId; missing values become 0 and "" respectively.
     */
    @Exported("openNextCatalog")
    public void openSchoolCatalog(ILappContext context, IExportedMap map) {
        WebCatalogBean webVideoBean = new WebCatalogBean();
        webVideoBean.visibility = map.getInt("visibility", 0) == 1;
        webVideoBean.partId = map.getInt("vchid", 0);
        webVideoBean.ChapterId = map.getInt("vscid", 0);
        webVideoBean.taskId = map.getString("tid", "");
        EduLog.e(TAG, webVideoBean.taskId + " " + webVideoBean.partId);
        EventBus.getDefault().post(new EduEvent("ev_open_catalog", webVideoBean));
    }

    /**
     * @param function
     */
    @Exported("getDetailData")
    public void getDetailData(IFunction function) {
        // Like the catalog-height call, hands the page callback to the event's observer to answer.
        EduLog.i("CourseDetailsLayoutView", "getDetailData");
        EventMgr.getInstance().notify("ev_get_detail_data", function);
    }


    /**
     * @param map
     */
    @Exported("courseWebHeight")
    public void courseWebHeight(IExportedMap map) {
        // A missing height is sent as 0.
        int h = map.getInt("height", 0);
        EduLog.i("CourseDetailsLayoutView", "courseWebHeight.h:" + h);
        EventMgr.getInstance().notify("ev_course_web_height", h);
    }


    /**
     * @param map
     */
    @Exported("CourseDetailTopHeight")
    public void CourseDetailTopHeight(ILappContext context, IExportedMap map) {
        // Broadcasts the page's top-area height; a missing height is sent as 0.
        int h = map.getInt("height", 0);
        EduLog.i("CourseDetailsLayoutView", "CourseDetailTopHeight.h:" + h);
        EventMgr.getInstance().notify("ev_course_detail_top_height", h);
    }

    @Exported("closeLoadingPage")
    public void closeLoadingPage() {
        // Broadcasts ev_close_loading with no payload.
        EduLog.i(TAG, "closeLoadingPage");
        EventMgr.getInstance().notify("ev_close_loading", null);
    }

    @Exported("refreshAccountInfo")
    public void refreshAccountInfo() {
        // Asks the personal center to refresh through an event without a payload.
        EventMgr.getInstance().notify("ev_refresh_personal_center", null);

    }

    @Exported("getBuildModel")
    public void getBuildModel(IFunction function) {
        // Answers with the device model string from Build.MODEL.
        IExportedMap ret = new JSONExportedMap();
        ret.put("buildModel", Build.MODEL);
        function.invoke(ret);
    }

    /**
     * 获取版本号信息，供H5使用
     * @param function
     */
    @Exported("getVersionCode")
    public void getVersionCode(IFunction function) {
        // Answers with both the numeric version code and the version name.
        IExportedMap ret = new JSONExportedMap();
        ret.put("versionCode", VersionUtils.getVersionCode());
        ret.put("versionName", VersionUtils.getVersionName());
        function.invoke(ret);
    }

    /**
     * @param context
     */
    @Exported("showServiceCommitment")
    public void showServiceCommitment(ILappContext context) {
        // Only a CourseDetailActivity host can show the commitment; other hosts are ignored.
        if (context != null && context.getActivity() instanceof CourseDetailActivity) {
            ((CourseDetailActivity) context.getActivity()).showServiceCommitment();
        }
    }


    /**
     * Exported with an empty body.
     */
    @Exported("getUserInfo")
    public void getUserInfo() {
    }

    /**
     * 显示分享弹框
     * @param context
     * @param params
     * @param successCallback
     */
    @Exported("showShareSelectDlg")
    public void showShareSelectDlg(final ILappContext context, IExportedMap params, final IFunction successCallback) {
        // Builds the share info from the page, then picks a path by host type, where the first
        // matching check wins. Agency pages switch to a mini-program share with a web-view
        // screenshot. Hosts matching none of the three types show nothing.
        CommonShare.ShareInfo shareArgs = new CommonShare.ShareInfo();
        shareArgs.mTitle = params.getString("title", null);
        shareArgs.mSummary = params.getString("summary", null);
        shareArgs.mUrl = params.getString("url", null);
        shareArgs.mCoverImageUrl = params.getString("coverImageUrl", "https://img.example/share_cover.png");
        shareArgs.mAgencyName = params.getString("agencyName", null);
        shareArgs.mTencentUrl = params.getString("tencentUrl", null);
        shareArgs.mShareType = params.getInt("type", 0);
        shareArgs.mPosterType = params.getString("posterType", null);
        shareArgs.mBase64PosterImg = params.getString("imgSrc", null);

        Activity activity = context.getActivity();
        if (activity instanceof WebOpenUrlActivity) {
            showShareSelectDlg(context, (WebOpenUrlActivity) activity, params, shareArgs);
        } else if (activity instanceof TeacherAgencyPageActivity) {
            // The aid comes from the page map, or else from the "aid" query parameter of the
            // agency page URL.
            String aid = params.getString("aid", null);
            if (TextUtils.isEmpty(aid)) {
                Uri uri = Uri.parse(((TeacherAgencyPageActivity)activity).mUrl);
                aid = uri.getQueryParameter("aid");
            }

            shareArgs.mShareMiniProgram = true;
            shareArgs.mUseShortcutImage = true;
            // Example: aid "42" gives "pages/agency/agency?aid=42"; an aid found in neither place
            // is concatenated as "null".
            shareArgs.mMiniProgramPath = "pages/agency/agency" + "?" + "aid" + "=" + aid;
            shareArgs.mShortcutView = new View[]{((TeacherAgencyPageActivity)activity).getWebView()};
            showShareSelectDlg(context, ((TeacherAgencyPageActivity)activity), params, shareArgs);
        } else if (activity instanceof CommonActionBarActivity) {
            showShareSelectDlg(context, (CommonActionBarActivity) activity, params, shareArgs);

        }
    }

    /**
     * Callback names fall back to the literal key names. The share panel is shown before both
     * result listeners are registered.
     */
    private void showShareSelectDlg(final ILappContext context, CommonActionBarActivity activity, IExportedMap params, CommonShare.ShareInfo shareArgs) {
        String triggerSharePanelCallback = params.getString("clickShareBtnCallbackName", "clickShareBtnCallbackName");
        String shareCompleteCallbackName = params.getString("callbackFunctionName", "callbackFunctionName");
        activity.showShare(shareArgs);

        listenShareChannelSelectedCallback(context, triggerSharePanelCallback);
        listenShareCallback(context, shareCompleteCallbackName);
    }

    @Exported("remainingCourse")
    public void RemainingCourse(IExportedMap openPage) {
        // Broadcasts the remaining count; a missing count is sent as 0.
        int remainingCount = openPage.getInt("remainingCount", 0);
        EventMgr.getInstance().notify("ev_remaining_course", remainingCount);
    }

    @Exported("getDefaultReportData")
    public void getDefaultReportData(IFunction function) {
        // Answers with a JSONObject rather than the exported map. "a23" carries the channel id
        // read from the ini file.
        IExportedMap ret = new JSONExportedMap();

        IAccountInfoHandler accountInfo = EduFramework.getAccountManager();
        ret.put("app_version", VersionUtils.getVersionName()); //版本名称
        ret.put("uin", accountInfo.getUin());

        ret.put("a3", DeviceInfo.getQIMEI());
        //渠道号
        ret.put("a23", VersionUtils.getChannelIdFromIni(EduFramework.getApplicationContext()));
        ret.put("sourcetype", AutoReportMgr.sSourceType);
        ret.put("sourcefrom", AutoReportMgr.sSourceFrom);
        ret.put("clientip", EduRequestInfoMgr.getInstance().getIpAddress());
        function.invoke(ret.toJSONObject());
    }

    /**
     * 向其他web页面分发事件
     */
    @Exported("dispatchEvent")
    public void dispatchEvent(ILappContext context, IExportedMap params, IFunction listener) {
        // Dispatches a named page event. Options default to echo and broadcast true. Broadcast
        // builds an intent carrying a unique stamp, the domains and the source URL; domains
        // default to the page host. Echo with data re-dispatches the event to the calling runtime.
        // The listener is never invoked.
        if (!(context instanceof WebAppRuntime)) {
            return;
        }
        WebAppRuntime runtime = (WebAppRuntime) context;
        String event = params.getString("event", null);
        if (TextUtils.isEmpty(event)) {
            return;
        }
        IExportedMap data = params.getExportedMap("data");
        IExportedMap options = params.getExportedMap("options");
        ArrayList<String> domains = new ArrayList<>();
        Uri uri = runtime.getUri();
        boolean broadcast = true;
        boolean echo = true;
        if (options != null) {
            echo = options.getBoolean("echo", true);
            broadcast = options.getBoolean("broadcast", true);
            IExportedArray domainArray = options.getExportedArray("domains");
            if (domainArray != null) {
                int length = domainArray.length();
                for (int i = 0; i < length; i++) {
                    String domain = domainArray.getString(i, null);
                    // Null and empty domain strings are skipped.
                    if (!TextUtils.isEmpty(domain)) {
                        domains.add(domain);
                    }
                }
            }
        }
        JSONExportedMap source = new JSONExportedMap();
        source.put("url", String.valueOf(uri));
        if (broadcast) {
            // Example: a hierarchical page URL with no domains given adds just its host; opaque
            // URIs are skipped because they have no host.
            if (domains.size() == 0 && uri != null && uri.isHierarchical()) {
                domains.add(uri.getHost());
            }
            // Intent只构造，不发送
            Intent intent = new Intent(ACTION_WEBVIEW_DISPATCH_EVENT);
            // The stamp joins the millisecond time and the runtime hash code as decimal strings
            // with no separator.
            intent.putExtra("unique", Long.toString(System.currentTimeMillis()) + Integer.toString(runtime.hashCode()));
            intent.putExtra("event", event);
            if (data != null) {
                intent.putExtra("data", data.toString());
            }
            intent.putStringArrayListExtra("domains", domains);
            intent.putExtra("source", source.toString());
        }
        // Echo needs data; with no data the event is never delivered locally.
        if (echo && data != null) {
            runtime.dispatchJsEvent(event, data.toJSONObject(), source.toJSONObject());
        }
    }

    /**
     * One-shot listener: on the close event it unregisters itself and clears the field first, so a
     * later fullScreenPlay can register again. Close info yields errorcode 0 with playpos and
     * playstate; any other payload is treated as a user cancel and yields errorcode -1.
     */
    private void listenFullScreenActivityClose(final ILappContext context, final String callbackFunctionName) {
        if (mFullScreenPlayCloseObserver == null) {
            mFullScreenPlayCloseObserver = new EventObserver(null) {
                @Override
                public void onEvent(String event, Object data) {
                    if (!event.equals("ev_fullscreenplay_close")) {
                        return;
                    }
                    EventMgr.getInstance().delEventObserver("ev_fullscreenplay_close",
                            mFullScreenPlayCloseObserver);
                    mFullScreenPlayCloseObserver = null;
                    if (data instanceof FullScreenPlayActivity.VideoClosePlayInfo) {
                        FullScreenPlayActivity.VideoClosePlayInfo playInfo = (FullScreenPlayActivity.VideoClosePlayInfo) data;
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("errorcode", 0);
                            jsonObject.put("playpos", playInfo.playPos);
                            jsonObject.put("playstate", playInfo.playState);
                            callJs(context, callbackFunctionName, jsonObject.toString());
                        } catch (JSONException e) {
                            callJs(context, callbackFunctionName, "{\"errorcode\": -1}" );
                            e.printStackTrace();
                        }
                    } else {
                        LogUtils.i(TAG, "[fullScreenPlay] user cancel");
                        callJs(context, callbackFunctionName, "{\"errorcode\": -1}" );
                    }
                }
            };
            EventMgr.getInstance().addEventObserver("ev_fullscreenplay_close", mFullScreenPlayCloseObserver);
        }
    }

    /**
     * 显示toast
     * @param openPage
     */
    @Exported("showTips")
    public void showTips(IExportedMap openPage) {
        // Empty or missing text shows no toast.
        String tips = openPage.getString("text", null);
        if (!TextUtils.isEmpty(tips)) {
            ToastUtil.showToast(tips);
        }
    }

    /**
     * Replaces any earlier channel-selected observer, so only the latest callback name is called.
     * The observer is not one-shot and fires for every selection until it is replaced or close()
     * runs.
     */
    private void listenShareChannelSelectedCallback(final ILappContext context, final String callbackFunctionName) {
        if (mShareChannelSelectedObserver != null) {
            EventMgr.getInstance().delEventObserver("ev_share_channel_selected", mShareChannelSelectedObserver);
        }
       mShareChannelSelectedObserver = new EventObserver(null) {
            @Override
            public void onEvent(String key, Object value) {
                if ("ev_share_channel_selected".equals(key)) {
                    if (value instanceof ShareRet) {
                        ShareRet result = (ShareRet) value;
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("retCode", result.retCode);
                            jsonObject.put("type", result.type);
                            callJs(context, callbackFunctionName, jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callJs(context, callbackFunctionName, "{\"retCode\": -1}");
                        }
                    }
                }

            }
        };
        EventMgr.getInstance().addEventObserver("ev_share_channel_selected", mShareChannelSelectedObserver);
    }


    /**
     * Registered once; later calls keep the first context and callback name. Each share result
     * reaches the page 1000 ms later on the UI thread, as retCode and type, or retCode -1 if
     * building the JSON fails.
     */
    private void listenShareCallback(final ILappContext context, final String callbackFunctionName) {
        if (mShareObserver == null) {
            mShareObserver = new EventObserver(null) {
                @Override
                public void onEvent(String key, Object value) {
                    if (!key.equals("ev_share_ret")) {
                        return;
                    }
                    if (!(value instanceof ShareRet)) {
                        return;
                    }
                    ShareRet result = (ShareRet) value;
                    if (result != null) {
                        final JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("retCode", result.retCode);
                            jsonObject.put("type", result.type);
                            ThreadMgr.getInstance().getUIThreadHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    callJs(context, callbackFunctionName, jsonObject.toString());
                                }
                            }, 1000L);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ThreadMgr.getInstance().getUIThreadHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    callJs(context, callbackFunctionName, "{\"retCode\": -1}");
                                }
                            }, 1000L);
                        }
                    }
                }
            };
            EventMgr.getInstance().addEventObserver("ev_share_ret", mShareObserver);
        }
    }

    /**
     * 软键盘显示/隐藏
     * @param context
     * @param openPage
     */
    @Exported("showSoftInput")
    public void showSoftInput(ILappContext context, IExportedMap openPage) {
        // Does nothing when the activity is gone or finishing, or when the page omits "isShow".
        Activity activity = context.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (openPage.has("isShow")) {
            boolean result = openPage.getBoolean("isShow", false);
            if (result) {
                AndroidUtil.showInput(activity);
            } else {
                AndroidUtil.hideInput(activity);
            }
        }
    }

    @Exported("setBackMessage")
    public void setBackMessage(ILappContext context, IExportedMap openPage) {
        // Only WebOpenUrlActivity supports the back-message mode; flag, title and message go
        // through as given, with false and nulls as defaults.
        Activity activity = context.getActivity();
        if (activity instanceof WebOpenUrlActivity) {
            ((WebOpenUrlActivity)activity).setInputMode(
                    openPage.getBoolean("showBackMessage", false),
                    openPage.getString("title", null),
                    openPage.getString("message", null));
        }
    }

    @Exported("setNavigationBarStyle")
    public void setNavigationBarStyle(ILappContext context, IExportedMap openPage, IFunction listener) {
        // The whole page map is passed to the activity to interpret; other hosts are ignored.
        Activity activity = context.getActivity();
        if (activity instanceof WebOpenUrlActivity) {
            ((WebOpenUrlActivity)activity).setNavigationBarStyle(openPage);
        }
    }

    @Exported("showTitleBarSearchBtn")
    public void showTitleBarSearchBtn(ILappContext context, boolean show) {
        // Unsupported hosts trigger a failing assertCondition instead of silently doing nothing.
        Activity activity = context.getActivity();
        if (activity instanceof WebOpenUrlActivity) {
            ((WebOpenUrlActivity)activity).showSearchBtn(show);
        } else {
            LogUtils.assertCondition(false, TAG, "当前activity不支持showTitleBarSearchBtn");
        }
    }

    @Exported("showTitleBarShareBtn")
    public void showTitleBarShareBtn(ILappContext context, boolean show) {
        // Like the search-button call, asserts on hosts other than WebOpenUrlActivity.
        Activity activity = context.getActivity();
        if (activity instanceof WebOpenUrlActivity) {
            ((WebOpenUrlActivity)activity).showShareButton(show);
        } else {
            LogUtils.assertCondition(false, TAG, "当前activity不支持showTitleBarShareBtn");
        }
    }

    @Exported("setDirectClose")
    public void setDirectClose(ILappContext context, IExportedMap openPage) {
        // directClose defaults to false; unsupported hosts fail the assertion.
        Activity activity = context.getActivity();
        if (activity instanceof WebOpenUrlActivity) {
            ((WebOpenUrlActivity)activity).setDirectClose(openPage.getBoolean("directClose", false));
        } else {
            LogUtils.assertCondition(false, TAG, "当前activity不支持setDirectClose");
        }
    }

    @Exported("closeWebDialog")
    public void closeWebDialog(IExportedMap openPage) {
        // Broadcasts the act type only when it is non-empty.
        String act_type = openPage.getString("actType", null);
        if (!TextUtils.isEmpty(act_type)) {
            EventMgr.getInstance().notify("ev_close_web_dialog", act_type);
        }
    }

    @Exported("webDialogShown")
    public void webDialogShown(IExportedMap param) {
        // Broadcasts ev_web_dialog_shown with no payload.
        LogUtils.d(TAG, "webDialogShown success");
        EventMgr.getInstance().notify("ev_web_dialog_shown", null);
    }

    @Exported("openNextDegreeLive")
    public void openNextDegreeLive(ILappContext context, IExportedMap openPage) {
        // Needs a host that implements IDetailHostCtrl, which supplies course and term info. The
        // classroom starts for result with request code 257; other hosts are ignored.
        Activity activity = context.getActivity();
        if (activity instanceof IDetailHostCtrl) {
            long taskAbstractId = openPage.getLong("abstractId", 0);
            String taskName = openPage.getString("taskName", null);
            long startTimeMills = openPage.getLong("beginTime", 0);
            String vid = openPage.getString("vid", null);
            int lessonIndex = openPage.getInt("lessonIndex", 0);
            String taskId = openPage.getString("taskId", null);
            int taskBitFlag = openPage.getInt("taskBitFlag", 0);
            String livePullFlowUrl = openPage.getString("livePullFlowUrl", null);

            ClassroomActivity.startForResult(activity,
                    ClassroomParameter.convertToBundle(((IDetailHostCtrl) activity).getCourseInfo(),
                    ((IDetailHostCtrl) activity).getTermInfo(), taskAbstractId, taskName, startTimeMills, vid,
                    lessonIndex, taskId, taskBitFlag, livePullFlowUrl), 257);
        }
    }

    @Exported("playNextDegreeVideo")
    public void playNextDegreeVideo(ILappContext context, IExportedMap openPage) {
        // Forwards the lesson fields to the host's playVideo; "times" carries the duration and
        // hasNext counts as true only when it is 1.
        Activity activity = context.getActivity();
        if (activity instanceof IDetailHostCtrl) {
            String taskId = openPage.getString("taskId", null);
            String taskName = openPage.getString("taskName", null);
            int lessonIndex = openPage.getInt("lessonIndex", 0);
            String lessonName = openPage.getString("lessonName", null);
            String videoName = openPage.getString("videoName", null);
            String fileId = openPage.getString("fileId", null);
            String vid = openPage.getString("vid", null);
            int videoDuration = openPage.getInt("times", 0);
            int watchPos = openPage.getInt("watchPos", 0);
            int previewType = openPage.getInt("previewType", 0);
            int previewDuration = openPage.getInt("previewDuration", 0);
            int hasNext = openPage.getInt("hasNext", 0);
            ((IDetailHostCtrl) activity).playVideo(taskId, taskName, lessonIndex, lessonName,
                    videoName, fileId, vid, videoDuration, watchPos, previewType,
                    previewDuration, hasNext == 1);
        }
    }

    /**
     * 通知下一个自动任务
     * @param context
     * @param params
     */
    @Exported("updateNextAutoTask")
    public void updateNextAutoTask(ILappContext context, IExportedMap params) {
        // Posted on the EventBus only when the host is the sub-task list.
        if (context.getActivity() instanceof NextDegreeSubTaskListActivity) {
            String taskId = params.getString("taskId", null);
            EventBus.getDefault().post(new EduEvent("ev_next_video_task", taskId));
        }
    }

    /**
     * 跳转到直播
     * @param context
     * @param params
     */
    @Exported("openNextDegreeClassroomLive")
    public void openNextDegreeClassroomLive(ILappContext context, IExportedMap params) {
        // Hands the task id to the sub-task list host, which performs the live jump.
        Activity activity = context.getActivity();
        if (activity instanceof NextDegreeSubTaskListActivity) {
            String taskId = params.getString("taskId", null);
            ((NextDegreeSubTaskListActivity) activity).jumpToLive(taskId);
        }
    }

    /**
     * 手机号验证完成，返回结果并关闭页面
     * @param context
     */
    @Exported("verifyPhoneFinish")
    public void verifyPhoneFinish(ILappContext context) {
        // Sets RESULT_OK with verify=true before finish so the result reaches the caller, and
        // broadcasts the bind event first; finishing or missing activities are skipped.
        Activity activity = context.getActivity();
        if (activity != null && !activity.isFinishing()) {
            Intent intent = new Intent();
            intent.putExtra("verify", true);
            activity.setResult(Activity.RESULT_OK, intent);
            EventMgr.getInstance().notify("ev_bind_telephone_ret", null);
            activity.finish();
        }
    }

    /**
     * 获取王卡信息
     * @param context
     * @param params
     * @param listener
     */
    @Exported("getDeviceCardInfo")
    public void getDeviceCardInfo(final ILappContext context, IExportedMap params, IFunction listener) {
        // Replaces the shared mListener used by the pay observers, although this result itself
        // goes to the page through callJs.
        mListener = listener;
        // An absent phone key passes null and an absent callback key passes an empty function
        // name.
        String phoneNum = params.has("phonenum") ? params.getString("phonenum", "") : null;
        final String callbackFunctionName = params.has("callbackFunctionName")
                ? params.getString("callbackFunctionName", null) : "";
        KingCardMgr.checkKingCardForH5(context.getActivity(), phoneNum, new KingCardMgr.IFetchKingCardListener() {
            @Override
            public void onFetched(int retCode, boolean isKingCard, String phone) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("errorcode", retCode);
                    jsonObject.put("phonenum", phone);
                    jsonObject.put("kcardstate", isKingCard ? 1 : 0);
                    callJs(context, callbackFunctionName, jsonObject.toString());
                } catch (JSONException e) {
                    callJs(context, callbackFunctionName, "{\"errorcode\": -1}");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取缓存列表数据
     * @param context
     * @param openPage
     * @param mListener
     */
    @Exported("getCacheDataForWeb")
    public void getCacheDataForWeb(ILappContext context, IExportedMap openPage, IFunction mListener) {
        // Without a current cache bean only an error is logged and the callback is never invoked.
        // Otherwise each task becomes one map with renamed keys: partId as vchid, chapterId as
        // vscid, taskId as tid.
        WebCacheBean webCacheBean = NextDegreeCourseMgr.get().getCurrentCacheBean();
        if (webCacheBean == null) {
            EduLog.e(TAG, "getCurrentCacheBean is null");
        } else {
            JSONExportedArray jsonArray = new JSONExportedArray();
            for (WebCacheBean.Task task : webCacheBean.section) {
                IExportedMap pageInfo = new JSONExportedMap();
                pageInfo.put("vchid", task.partId);
                pageInfo.put("vscid", task.chapterId);
                pageInfo.put("tid", task.taskId);
                pageInfo.put("vid", task.vid);
                pageInfo.put("video_name", task.videoName);
                pageInfo.put("task_name", task.taskName);
                pageInfo.put("name", task.name);
                jsonArray.add(pageInfo);
            }
            mListener.invoke(jsonArray);
        }
    }

    /**
     * Fires OnEduWebUpdated on the web activity once the runtime has an activity again. Until then
     * it retries every 500 ms, and stops once the web activity is finishing.
     */
    private void notifyEduWebUpdate(final ILappContext context, final WebOpenUrlActivity mWebActivity) {
        if (((WebAppRuntime) context).getActivity() != null) {
            mWebActivity.dispatchJsEvent("OnEduWebUpdated", null, null);
        } else if (!mWebActivity.isFinishing()) {
            ThreadMgr.postToUIThread(new Runnable() {
                @Override
                public void run() {
                    notifyEduWebUpdate(context, mWebActivity);
                }
            }, 500);
        }
    }


    /**
     * 让用户选择文件，并以base64内容回调给H5
     *
     */
    @Exported("getUserSelectFileBase64Content")
    public void getUserSelectFileBase64Content(ILappContext context, IExportedMap map) {
        // Opens a system file picker. On return the file is read, checked against the size limit
        // and sent to the page function as base64 with its name; every failure sends an error
        // instead. The limit is in kilobytes, and 0 means no limit.
        final String callbackFunctionName = map.getString("callbackFunctionName", null);
        int size = map.getInt("maxFileSize", 0);
        String fileType = map.getString("fileType", null);
        LogUtils.i(TAG, "[select file] requsted, type:" + fileType);
        // The host activity is cast to BaseActivity before use.
        BaseActivity activity = (BaseActivity) context.getActivity();
        if (activity == null) {
            // Without an activity the page receives a plain text message, not JSON.
            callJs(context, callbackFunctionName, "error, app invisible");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (fileType == null) {
            intent.setType("*/*"); // 无类型限制
         } else {
            intent.setType(fileType);
        }

        // Shared failure payload: errorcode -1 for a cancel, a null stream or any exception.
        final IExportedMap errorMessage = new JSONExportedMap();
        errorMessage.put("errorcode", -1);

        // Replacing the shared slot drops any pending course-detail result listener.
        if (mActivityForResultListener != null) {
            AppRunTime.getInstance().getAppLife().delLifeCycleListener(mActivityForResultListener);
        }
        {
            mActivityForResultListener = new LifeCycleListener(null) {
                @Override
                public void onActivityResult(Activity resultActivity, int requestCode, int resultCode, Intent data) {
                    super.onActivityResult(resultActivity, requestCode, resultCode, data);
                    // Only this request code is handled; the listener stays registered after it
                    // fires.
                    if (requestCode == SOURCE_ID) {
                        if (resultCode == Activity.RESULT_OK) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                Uri uri = data.getData();
                                InputStream input = resultActivity.getContentResolver().openInputStream(uri);
                                if (input == null) {
                                    callJs(context, callbackFunctionName, errorMessage.toString());
                                    return;
                                }
                                byte[] fileByte;
                                try {
                                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                                    byte[] buffer = new byte[8192];
                                    int len;
                                    // The whole file is buffered in memory in 8 KB reads before
                                    // the size check.
                                    while ((len = input.read(buffer)) != -1) {
                                        output.write(buffer, 0, len);
                                    }
                                    fileByte = output.toByteArray();
                                } finally {
                                    input.close();
                                }
                                // 限制文件大小
                                if (size > 0 && fileByte.length / 1024 > size) {
                                    String maxSize;
                                    if (size > 1000) {
                                        maxSize = size / 1000 + "M";
                                    } else {
                                        maxSize = size + "KB";
                                    }

                                    jsonObject.put("errorcode", 2);// 超限制大小
                                    IExportedMap message = new JSONExportedMap();
                                    message.put("content", "图片大小不能超过" + maxSize);
                                    jsonObject.put("message", message.toJSONObject());
                                    callJs(context, callbackFunctionName, jsonObject.toString());
                                    return ;
                                }

                                // NO_WRAP keeps the base64 on one line so it embeds in the JSON
                                // string without newlines.
                                String base64Str = Base64.encodeToString(fileByte, Base64.NO_WRAP);
                                jsonObject.put("errorcode", 0);
                                JSONObject dataObject = new JSONObject();
                                // The file name is the last path segment of the returned content
                                // URI.
                                dataObject.put("bin_file_name", uri.getLastPathSegment());
                                dataObject.put("bin_file_content", base64Str);
                                jsonObject.put("data", dataObject);
                                callJs(context, callbackFunctionName, jsonObject.toString());

                            } catch (Exception e) {
                                callJs(context, callbackFunctionName, errorMessage.toString());
                            }
                        } else {
                            callJs(context, callbackFunctionName, errorMessage.toString());
                        }
                    }
                }
            };
            // Registered before the chooser starts so the result cannot be missed.
            AppRunTime.getInstance().getAppLife().addLifeCycleListener(mActivityForResultListener);
        }
        // The picker intent is wrapped in a chooser and started with SOURCE_ID, the code the
        // listener filters on.
        activity.startActivityForResult(Intent.createChooser(intent, "File Chooser"), SOURCE_ID);
    }

}
