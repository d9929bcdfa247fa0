/*
 * Decides whether to show a home page promotional popup and reports the result to a listener.
 * detection checks a once-per-day gate and then per-event show limits, and opens a dialog for the
 * first event that passes. The dialog appears only after its image loads, but the day's show time
 * and the event's counter are recorded as soon as showDialog runs. Closing, back press, showing
 * and clicking are each reported; clicking the image also turns that event off for good and opens
 * its link.
 */
package com.tencent.edu.module.homepage;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.edu.common.AppSharedPreferences;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.report.AutoReportMgr;
import com.tencent.edutea.R;
import com.tencent.pbmyhomepage.PbMyHomePage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePageEvent {
    public static final String TAG = "HomePageEvent";
    /**
     * Receives a single callback per detection call; it is null until setEventListener is called,
     * and notifyEvent then does nothing.
     */
    private OnEventListener mEventListener;

    public void setEventListener(OnEventListener listener) {
        mEventListener = listener;
    }

    /**
     * The listener gets false when the list is null or a popup was already started today, and true
     * once showDialog has been called for an event. True does not mean the dialog is visible,
     * because it shows only after its image loads.
     */
    public void detection(List<PbMyHomePage.EventInfo> eventList) {
        if (eventList == null) {
            LogUtils.w(TAG, "event is null");
            notifyEvent(false);
            return;
        }

        if (!isEnableByTime()) {
            LogUtils.w(TAG, "isEnableByTime fail");
            notifyEvent(false);
            return;
        }

        boolean dlgShow = false;
        // Events are tried in list order and only the first one under its show limit is used, so
        // at most one dialog is started per call.
        for (PbMyHomePage.EventInfo event : eventList) {
            if (isEnableById(event.uint32_event_id.get(), event.uint32_num.get())) {
                showDialog(event.string_tencent_url.get(), event.uint32_event_id.get(), event.string_image_url.get());
                dlgShow = true;
                break;
            }
        }
        notifyEvent(dlgShow);
    }

    private void notifyEvent(boolean show) {
        if (mEventListener != null) {
            mEventListener.onEvent(show);
        }
    }

    /**
     * Nothing is recorded when there is no usable activity, so the day's slot and the event's
     * count stay free for a later call.
     */
    private void showDialog(final String jumpURL, final int eventId, final String bodyImgUrl) {
        final Activity activity = AppRunTime.getInstance().getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        LogUtils.w(TAG, "showDialog dlg " + bodyImgUrl + eventId);

        final EduCustomizedDialog dialog = DialogUtil.createFullyCustomizedDialog(activity, R.layout.dialog_homepage_event);
        dialog.setCustomizedBackground(new ColorDrawable(activity.getResources().getColor(android.R.color.transparent)));


        // Back press only reports the close. Dismissing the dialog is left to the dialog itself.
        dialog.setOnBackPressListener(new EduCustomizedDialog.OnDialogBackPressedListener() {
            @Override
            public void onBackPress(DialogInterface dialog) {
                reportClose(eventId);
            }
        });

        dialog.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportClose(eventId);
                dialog.dismiss();
            }
        });

        final ImageView dlgBody = (ImageView) dialog.findViewById(R.id.body_);
        // A click on the image disables this event id before jumping to its link, so
        // isEnableById-independent filtering keeps it from coming back.
        dlgBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportClick(eventId);
                reportClickEvent();
                LogUtils.w(TAG, "disableHomePageEventShow : " + eventId);
                AppSharedPreferences.get().disableHomePageEventShow(eventId);
                dialog.dismiss();
                LocalUri.jumpToEduUri(jumpURL);
            }
        });

        // The dialog is shown from the load callback. A failed or cancelled load leaves it hidden
        // and sends no show report.
        ImageLoader.getInstance().loadImage(bodyImgUrl, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                LogUtils.w(TAG, "loadBackground fail");
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // The activity may have finished while the image was downloading, so the dialog is
                // not shown against it.
                if (bitmap == null || bitmap.isRecycled() || activity.isFinishing()) {
                    return;
                }
                dlgBody.setImageBitmap(bitmap);
                dialog.show();
                reportShow(eventId);
                reportExposureEvent();
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });

        // Both values are written right away, before the image finishes loading. A load that later
        // fails still uses up today's slot and one of this event's shows.
        AppSharedPreferences.get().setEventTime(System.currentTimeMillis());
        AppSharedPreferences.get().setHomePageEventShowCount(eventId);

    }

    /**
     * Compares the stored counter for this id with the server's allowed count. For example, 2
     * shown against count 3 passes, while 3 against 3 fails. A count of 0 never passes.
     */
    private static boolean isEnableById(int id, int count) {
        int showCount = AppSharedPreferences.get().getHomePageEventShowedCount(id);
        LogUtils.w(TAG, "id: " + id + " count: " + showCount + " / " + count);
        return (showCount < count);

    }

    /**
     * Returns false when the last stored event time falls on today, so at most one popup is
     * started per day.
     */
    private static boolean isEnableByTime() {
        long lastShowTime = AppSharedPreferences.get().getLastEventTime();
        if (DateUtil.isSameDayWithToday(lastShowTime)) {
            return false;
        } else {
            return true;
        }
    }

    private static final String REPORT_MODULE = "act_popout";

    /**
     * Sends nothing when no report info can be obtained for the current activity.
     */
    private void reportClickEvent() {
        ReportExtraInfo reportExtraInfo = AutoReportMgr.getReportExtraInfo(AppRunTime.getInstance().getCurrentActivity());
        if (reportExtraInfo == null) {
            return;
        }
        reportExtraInfo.setEventCode("click");
        reportExtraInfo.setModule(REPORT_MODULE);
        Report.autoReportData(reportExtraInfo);
    }

    private void reportExposureEvent() {
        ReportExtraInfo reportExtraInfo = AutoReportMgr.getReportExtraInfo(AppRunTime.getInstance().getCurrentActivity());
        if (reportExtraInfo == null) {
            return;
        }
        reportExtraInfo.setEventCode("exposure");
        reportExtraInfo.setModule(REPORT_MODULE);
        Report.autoReportData(reportExtraInfo);
    }

    /**
     * The event id is sent as a decimal string under the FROM key.
     */
    void reportClick(int eventId) {
        Map<String, String> extra = new HashMap<String, String>();
        extra.put(FROM, eventId + "");
        Report.reportExposed("homepage_popup_clk", extra, true);
    }

    void reportShow(int eventId) {
        Map<String, String> extra = new HashMap<String, String>();
        extra.put(FROM, eventId + "");
        Report.reportExposed("homepage_popup_expo", extra, true);
    }

    void reportClose(int eventId) {
        Map<String, String> extra = new HashMap<String, String>();
        extra.put(FROM, eventId + "");
        Report.reportExposed("homepage_popup_close", extra, true);
    }

    /**
     * The key includes its trailing space exactly as written, and every popup report uses it.
     */
    public final static String FROM = "from ";

    /**
     * 事件监听
     */
    public interface OnEventListener {
        /**
         * event 事件回调
         *
         * @param hasEvent true: 有事件产生 false: 无事件
         */
        void onEvent(boolean hasEvent);
    }
}
