/*
 * Provides a text view with a 24dp left icon that opens a consultation channel for the course
 * passed to updateData. A course that uses Qidian opens its web URL; any other course opens the
 * private chat screen. Taps are throttled, ignored until updateData has run, and show the login
 * dialog while the IM SDK is not logged in. After either path it sends a click report built from
 * the hosting activity's report info, with ver1 set to "qq" or "message".
 */
package com.tencent.edu.module.course.detail.operate.consult;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.edu.common.utils.DebugLog;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.framework.app.AbstractBaseActivity;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.chat.ChatExtraInfo;
import com.tencent.edu.module.chat.ChatPrivateActivity;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.util.CourseDetailUtil;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;
import com.tencent.edutea.R;

import java.util.HashMap;
import java.util.Map;

public class ConsultView extends AppCompatTextView implements View.OnClickListener {
    private static final String TAG = "ConsultView";
    /**
     * Set by updateData and null until then; consult checks it before any use.
     */
    private CourseInfo mCourseInfo;
    /**
     * Optional term whose id is added to the report when present.
     */
    private CourseInfo.TermInfo mEffectiveTermInfo;
    private Context mContext;

    public ConsultView(Context context) {
        super(context);
        initView(context);
    }

    public ConsultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ConsultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // The chat icon is the default. updateData switches to the qq icon only for Qidian courses
        // and never switches back.
        setConsultIcon(R.drawable.icon_detail_chat);
        setOnClickListener(this);
    }

    private void reportConsult(boolean isQq) {
        // Reporting happens only when the context is an AbstractBaseActivity with non-null
        // mReportInfos; otherwise nothing is sent.
        if (mContext instanceof AbstractBaseActivity) {
            ReportExtraInfo reportInfo = ((AbstractBaseActivity) mContext).mReportInfos;
            if (reportInfo != null) {
                ReportExtraInfo clone = reportInfo.getBuilder().build();
                Map<String, String> attaMap = clone.getCustomDatas();
                // An empty map is attached when none exists, so the put calls below have somewhere
                // to write.
                if (attaMap == null) {
                    attaMap = new HashMap<>();
                    clone.setCustomDatas(attaMap);
                }
                attaMap.put("ver1", isQq ? "qq" : "message");
                if (mCourseInfo != null) {
                    attaMap.put("agencyid", mCourseInfo.mAgencyId);
                    attaMap.put("courseid", mCourseInfo.mCourseId);
                    if (mEffectiveTermInfo != null) {
                        attaMap.put("termid", mEffectiveTermInfo.mTermId);
                    }
                }
                clone.setEventCode("click");
                clone.setModule("message");
                Report.autoReportData(clone);
            }
        }
    }

    private void setConsultIcon(int drawable) {
        Drawable consultDrawable = getResources().getDrawable(drawable);
        // setCompoundDrawables draws with the bounds already set on the drawable, so the 24dp
        // square bounds must be set first.
        consultDrawable.setBounds(0, 0, PixelUtil.dp2px(24.0f), PixelUtil.dp2px(24.0f));
        setCompoundDrawables(consultDrawable, null, null, null);
    }

    private void startChatPrivate() {
        // When mIsAgencySaler equals 1, a chat_with_self_tips toast replaces the chat screen, but
        // consult still sends the report afterward.
        if (mCourseInfo.mIsAgencySaler == 1) {
            Tips.showShortToast(MiscUtils.getString(R.string.chat_with_self_tips));
            return;
        }
        ChatExtraInfo info = new ChatExtraInfo();
        info.mChatCid = mCourseInfo.mCourseId;
        // Long.valueOf parses the agency id string and throws NumberFormatException if it is not
        // numeric.
        info.mAid = Long.valueOf(mCourseInfo.mAgencyId);
        info.mCid = mCourseInfo.mCourseId;
        info.mTitle = mCourseInfo.mName;
        info.mCoverUrl = mCourseInfo.mCoverImgUrl;
        info.mType = 1;
        info.mPrice = mCourseInfo.mPrice;
        info.mSource = "course";
        ChatPrivateActivity.startActivity(info);
    }

    private void startQidian(){
        // With an empty URL nothing opens, although consult still reports the click as "qq".
        if (TextUtils.isEmpty(mCourseInfo.mQidianWapUrl)){
            return;
        }
        WebOpenUrlActivity.start(mContext, mCourseInfo.mQidianWapUrl);
    }

    void consult() {
        // The throttle check comes first, so rapid taps are dropped even before data or login are
        // checked.
        if (MiscUtils.isFastDoubleClick()) {
            DebugLog.d(TAG, "click more frequently");
            return;
        }
        if (mCourseInfo == null) {
            return;
        }
        if (!LoginMgr.getInstance().isIMSDKLogin()) {
            CourseDetailUtil.showLoginDlg();
            return;
        }
        // The chosen path decides both the screen opened and the ver1 value sent in the report.
        if (mCourseInfo.isUseQidian()) {
            startQidian();
            reportConsult(true);
        } else {
            startChatPrivate();
            reportConsult(false);
        }
    }

    @Override
    public void onClick(View v) {
        consult();
    }

    /**
     * courseInfo must not be null, because isUseQidian is called on it; termInfo may be null.
     */
    public void updateData(CourseInfo courseInfo, CourseInfo.TermInfo termInfo) {
        mCourseInfo = courseInfo;
        mEffectiveTermInfo = termInfo;
        if (courseInfo.isUseQidian()) {
            setConsultIcon(R.drawable.icon_detail_qq);
        }
    }
}
