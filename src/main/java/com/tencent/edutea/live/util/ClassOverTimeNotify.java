/*
 * Schedules a one-time reminder dialog that appears CLASS_OVER_NOTIFY_TIME_SEC after the planned
 * end of class and lets the teacher end the class from it. notifyClassOverTime works out the
 * remaining delay and posts the shared runnable to the UI thread. cancelNotifyClassOverTime
 * removes that runnable and clears the context and view. Because the runnable checks both for
 * null, a run that still happens after cancelling shows nothing.
 */
package com.tencent.edutea.live.util;

import android.content.Context;
import android.content.DialogInterface;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;
import com.tencent.edutea.live.ITeaLiveView;

/**
 * 课程超过计划下课时间15分钟后提示
 */
public class ClassOverTimeNotify {
    private final static String TAG = "ClassOverTimeNotify";

    /**
     * 15 minutes in seconds, added to the planned end time to get the moment the dialog appears.
     */
    public final static int CLASS_OVER_NOTIFY_TIME_SEC = 15 * 60;

    private Context mContext;
    private ITeaLiveView mTeaLiveView;

    public ClassOverTimeNotify(Context context, ITeaLiveView teaLiveView) {
        mContext = context;
        mTeaLiveView = teaLiveView;
    }

    public void cancelNotifyClassOverTime() {
        ThreadMgr.removeFromUIThread(mNotifyClassOverTimeRunnable);

        mContext = null;
        mTeaLiveView = null;
    }

    /**
     * planClassOverTimeSec is on the same clock as KernelUtil.currentTimeMillis() / 1000. For
     * example, end 1000 and now 500 give 1000 - 500 + 900 = 1400 s of wait, while now 2000 gives
     * -100 and nothing is posted, so a class already more than 15 minutes over gets no reminder.
     */
    public void notifyClassOverTime(long planClassOverTimeSec) {
        if (planClassOverTimeSec <= 0) {
            return;
        }

        long curTimeSec = KernelUtil.currentTimeMillis() / 1000;
        long waitTimeSec = planClassOverTimeSec - curTimeSec + CLASS_OVER_NOTIFY_TIME_SEC;
        EduLog.d(TAG, "notifyClassOverTime, curTime:%s, endTime:%s, notifyTime:%s",
                curTimeSec, planClassOverTimeSec, waitTimeSec);
        if (waitTimeSec <= 0) {
            return;
        }

        ThreadMgr.postToUIThread(mNotifyClassOverTimeRunnable, waitTimeSec * 1000);
    }

    private Runnable mNotifyClassOverTimeRunnable = new Runnable() {
        @Override
        public void run() {
            if (mContext != null && mTeaLiveView != null) {
                EduCustomizedDialog alertDialog = DialogUtil.createDialog(mContext,
                        mContext.getString(R.string.tea_live_class_over_time_notify_tile),
                        mContext.getString(R.string.tea_live_class_over_time_notify_content),
                        mContext.getString(R.string.tea_live_leave_confirm_cancel),
                        mContext.getString(R.string.tea_live_class_over_time_notify_tile),
                        EduCustomizedDialog.mDismissListener,
                        new EduCustomizedDialog.OnDialogBtnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn which) {
                                dialog.dismiss();

                                // 点击下课
                                mTeaLiveView.finishClassImmediately();
                            }
                        });
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.show();
            }
        }
    };
}
