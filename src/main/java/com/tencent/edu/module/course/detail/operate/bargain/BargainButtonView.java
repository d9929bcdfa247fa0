/*
 * Renders the bottom purchase buttons for a bargain course on top of DiscountButtonView's button
 * list. updateBargainView stores the bargain info, derives the buttons from its state, redraws
 * them through updateView and reports the button count to the listener. The base class calls back
 * for each button's background, text, text size and color. initButtonListener wires each click: a
 * user not logged in gets a login dialog. Otherwise the click calls the matching listener method
 * and sends a click report. Prices are held in hundredths and shown divided by 100.
 */
package com.tencent.edu.module.course.detail.operate.bargain;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.course.detail.operate.discount.DiscountButtonView;
import com.tencent.edu.module.login.LoginDialogWrapper;
import com.tencent.edu.module.report.AutoReportMgr;
import com.tencent.edutea.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BargainButtonView extends DiscountButtonView<BargainButtonView.ButtonType> {
    private Context mContext;
    private IBargainBtnListener mBargainBtnListener;
    /**
     * Null until the first non-null updateBargainView call; text and click handling read its
     * prices and ids.
     */
    private CourseBargainInfo mCourseBargainInfo;

    private static final String REPORT_MODULE = "buy";
    private static final String REPORT_VER1 = "ver1";

    enum ButtonType {
        ORIGIN_BUY, DIR_BUY, INVITE, BOTTOM_BUY, BUY_RIGHT
    }

    public interface IBargainBtnListener {
        void directBuy(String bargainID, int price);
        void originBuy(int price);
        void startBargain(long senderActId);
        void onBtnSizeUpdated(int newSize);
    }

    public BargainButtonView(Context context) {
        this(context, null);
    }

    public BargainButtonView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BargainButtonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Not begun gives original-price buy plus invite, and not full gives current-price buy plus
     * invite. Success gives a bottom-price buy alone, and any other state a single plain buy. With
     * no info yet the list is empty.
     */
    @Override
    public List<ButtonType> getButtonTypes() {
        List<ButtonType> btns = new ArrayList<>();
        if (mCourseBargainInfo != null) {
            switch (mCourseBargainInfo.getBargainState()) {
                case BARGAIN_NOBEGIN:
                    btns.add(ButtonType.ORIGIN_BUY);
                    btns.add(ButtonType.INVITE);
                    break;
                case BARGAIN_NOFULL:
                    btns.add(ButtonType.DIR_BUY);
                    btns.add(ButtonType.INVITE);
                    break;
                case BARGAIN_SUCC:
                    btns.add(ButtonType.BOTTOM_BUY);
                    break;
                default:
                    btns.add(ButtonType.BUY_RIGHT);
                    break;
            }
        }
        return btns;
    }

    public void setBargainBtnListener(IBargainBtnListener listener) {
        mBargainBtnListener = listener;
    }

    /**
     * Null info is ignored and the old buttons stay. The listener receives the count, for example
     * 2 before the bargain starts and 1 after it succeeds.
     */
    public void updateBargainView(CourseBargainInfo courseBargainInfo) {
        if (courseBargainInfo == null) {
            return;
        }
        mCourseBargainInfo = courseBargainInfo;
        List<ButtonType> btns = getButtonTypes();
        updateView(btns);
        if (mBargainBtnListener != null) {
            mBargainBtnListener.onBtnSizeUpdated(btns.size());
        }
    }

    @Override
    public int getButtonBgColor(ButtonType buttonType) {
        // Left- and right-rounded backgrounds pair up in the two-button states; BUY_RIGHT and null
        // fall through to the blue full-round background.
        if (buttonType != null) {
            switch (buttonType) {
                case ORIGIN_BUY:
                case DIR_BUY:
                    return R.drawable.btn_course_bottom_leftround;
                case INVITE:
                    return R.drawable.btn_course_bottom_rightround;
                case BOTTOM_BUY:
                    return R.drawable.btn_course_bottom_round_red;
            }
        }
        return R.drawable.btn_course_bottom_round_blue;
    }

    @Override
    public CharSequence getButtonText(ButtonType buttonType) {
        if (buttonType != null) {
            switch (buttonType) {
                case ORIGIN_BUY:
                    // Two-row text of formatted price over label; for example, oriPrice 9900 is
                    // passed to the formatter as 99.0f.
                    return buildTwoRowSpannableString(
                            String.format(getResources().getString(R.string.course_price_formatter), (float) mCourseBargainInfo.oriPrice / 100),
                            "原价购买"
                    );
                case DIR_BUY:
                    return buildTwoRowSpannableString(
                            String.format(getResources().getString(R.string.course_price_formatter), (float) mCourseBargainInfo.curPrice / 100),
                            "当前价购买"
                    );
                case INVITE:
                    return buildTwoRowSpannableString(
                            String.format(getResources().getString(R.string.course_price_formatter), (float) mCourseBargainInfo.bottomPrice / 100),
                            "喊人砍价"
                    );
                case BOTTOM_BUY:
                    // Single-row text: the bottom price followed by a label on the same line.
                    return String.format(getResources().getString(R.string.course_price_formatter), (float) mCourseBargainInfo.bottomPrice / 100) + " 底价购买";
                case BUY_RIGHT:
                    return getResources().getString(R.string.buy_course_btn_text);
            }
        }
        return getResources().getString(R.string.buy_course_btn_text);
    }

    @Override
    public int getButtonTextSize(ButtonType buttonType) {
        // Single-button states use 16 and two-button states use 14.
        switch (buttonType){
            case BOTTOM_BUY:
            case BUY_RIGHT:
                return 16;
        }
        return 14;
    }

    @Override
    public int getButtonTextColor(ButtonType buttonType) {
        return R.color.white;
    }

    @Override
    public void initButtonListener(TextView button, final ButtonType buttonType, int index, int size) {
        // Runs the base setup first, then sets this button's own click handler.
        super.initButtonListener(button, buttonType, index, size);
        if (buttonType == null) {
            return;
        }
        // The report info and custom map are created once per button and reused, so each click
        // overwrites ver1 before reporting.
        final ReportExtraInfo reportExtraInfo = AutoReportMgr.getReportExtraInfo(mContext);
        final Map customMap = new HashMap<>();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user not logged in only sees the login dialog on the current activity; no
                // purchase call or report happens.
                if (!LoginMgr.getInstance().isIMSDKLogin()) {
                    new LoginDialogWrapper().show(AppRunTime.getInstance().getCurrentActivity());
                    return;
                }
                switch (buttonType) {
                    case ORIGIN_BUY:
                        mBargainBtnListener.originBuy(mCourseBargainInfo.oriPrice);
                        customMap.put(REPORT_VER1, "direct");
                        reportBargainInfo(reportExtraInfo, REPORT_MODULE, "app_course", customMap);
                        break;
                    case DIR_BUY:
                        mBargainBtnListener.directBuy(mCourseBargainInfo.bargainId, mCourseBargainInfo.curPrice);
                        customMap.put(REPORT_VER1, "direct");
                        reportBargainInfo(reportExtraInfo, REPORT_MODULE, "app_course", customMap);
                        break;
                    case INVITE:
                        mBargainBtnListener.startBargain(mCourseBargainInfo.actId);
                        // ver1 encodes the sign of actId: negative gives -1, zero gives 0 and
                        // positive gives 1, so actId 42 reports "1". This button reports under
                        // module "kanjia" instead of "buy".
                        int startBargainStatus = -1;
                        if (mCourseBargainInfo.actId < 0) {
                            startBargainStatus = -1;
                        } else if (mCourseBargainInfo.actId == 0) {
                            startBargainStatus = 0;
                        } else {
                            startBargainStatus = 1;
                        }
                        customMap.put(REPORT_VER1, String.valueOf(startBargainStatus));
                        reportBargainInfo(reportExtraInfo, "kanjia", "app_course", customMap);
                        break;
                    case BOTTOM_BUY:
                        mBargainBtnListener.directBuy(mCourseBargainInfo.bargainId, mCourseBargainInfo.bottomPrice);
                        customMap.put(REPORT_VER1, "succeed");
                        reportBargainInfo(reportExtraInfo, REPORT_MODULE, "app_course", customMap);
                        break;
                    case BUY_RIGHT:
                        mBargainBtnListener.originBuy(mCourseBargainInfo.oriPrice);
                        customMap.put(REPORT_VER1, "direct");
                        reportBargainInfo(reportExtraInfo, REPORT_MODULE, "app_course", customMap);
                        break;
                }
            }
        });
    }

    /**
     * Does nothing when the context has no report info; otherwise it fills page, module, the click
     * event and the custom data, then sends the report.
     */
    private void reportBargainInfo(ReportExtraInfo reportExtraInfo, String module, String page, Map customMap) {
        if (reportExtraInfo != null) {
            reportExtraInfo.setPage(page);
            reportExtraInfo.setModule(module);
            reportExtraInfo.setEventCode("click");
            reportExtraInfo.setCustomDatas(customMap);
            Report.autoReportData(reportExtraInfo);
        }
    }
}
