/*
 * Shows the group-buy buttons in the course detail bottom bar, built on DiscountButtonView with
 * ButtonType as the key. updateView(info) stores the info and gets the button list from
 * getButtonTypes, which maps CourseGroupInfo.getGroupState to one or two types. It hands that list
 * to the base class and reports the button count to the listener. The overridden getters give each
 * type its background, text, text colour and size. initButtonListener turns each click into an
 * IGroupBtnListener call plus a report event that carries the term and course ids.
 */
package com.tencent.edu.module.course.detail.operate.group;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.course.detail.operate.discount.DiscountButtonView;
import com.tencent.edutea.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GroupBuyButtonView extends DiscountButtonView<GroupBuyButtonView.ButtonType> {

    /**
     * Set only by updateView with a non-null info. getButtonText and the click handler read its
     * fields without a null check, so both depend on updateView having run first.
     */
    private CourseGroupInfo mGroupInfo;

    /**
     * Optional. While it is null, clicks do nothing, no size update is sent and isNeedAddLine
     * returns false.
     */
    private IGroupBtnListener mGroupBtnListener;

    public void setGroupBtnListener(IGroupBtnListener listener) {
        mGroupBtnListener = listener;
    }

    /**
     * Prices passed through here use the same whole-number units as CourseGroupInfo. Group ids are
     * the long groupId turned into a string.
     */
    public interface IGroupBtnListener {
        void directBuy(int oriPrice);

        void joinGroup(String groudId, int groupPrice);

        void createGroup(int groupPrice);

        void study();

        void inviteJoinGroup(String groudId);

        void normalBuy(int oriprice);

        /**
         * Called after each non-null update with the number of buttons, which getButtonTypes keeps
         * at one or two.
         */
        void onGroupBtnSizeUpdated(int size);

        boolean isShowAgency();
    }

    public enum ButtonType {
        SINGLE_BUY, // 单独购买
        INVITE,    // 邀请好友
        CREATE,    // 发起拼团
        STURY,     // 开始上课
        RIGHTBUY,   // 直接购买
        JOININ,    // 参与拼团
        MSG         // 提示信息
    }

    public GroupBuyButtonView(Context context) {
        super(context);
        initView(context);
    }

    public GroupBuyButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GroupBuyButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
    }

    /**
     * A null info is ignored, so the previous buttons and stored info stay as they were.
     */
    public void updateView(CourseGroupInfo info) {
        if (info != null) {
            mGroupInfo = info;
            List<ButtonType> typeList = getButtonTypes();
            updateView(typeList);
            if (mGroupBtnListener != null) {
                mGroupBtnListener.onGroupBtnSizeUpdated(typeList.size());
            }
        }
    }

    @Override
    public List<ButtonType> getButtonTypes() {
        List<ButtonType> typeList = new ArrayList<>();
        if (mGroupInfo != null) {
            // Each state maps to a fixed list. For example, JOINED_NOFULL gives [MSG, INVITE] (two
            // buttons), and GROUP_ENDED falls to default with a single RIGHTBUY. Calling
            // getGroupState here repeats its GroupSuccessMgr writes on every rebuild.
            switch (mGroupInfo.getGroupState()) {
                case JOINED_SUCC:
                    typeList.add(ButtonType.STURY);
                    break;
                case JOINED_NOFULL:
                    typeList.add(ButtonType.MSG);
                    typeList.add(ButtonType.INVITE);
                    break;
                // A group that ran out of time is offered the same choices as one never started:
                // buy alone or start a new group.
                case JOINED_OVERTIME:
                case NOTJIONED:
                    typeList.add(ButtonType.SINGLE_BUY);
                    typeList.add(ButtonType.CREATE);
                    break;
                case NOTJIONED_INVITE:
                    typeList.add(ButtonType.MSG);
                    typeList.add(ButtonType.JOININ);
                    break;
                default:
                    typeList.add(ButtonType.RIGHTBUY);
                    break;
            }
        }
        // The list is empty when no info has been set yet.
        return typeList;
    }

    @Override
    public boolean isNeedAddLine(List<ButtonType> typeList) {
        boolean result = false;
        int size = typeList.size();
        // A line is only needed for a list of two or more that starts with MSG, which happens for
        // JOINED_NOFULL and NOTJIONED_INVITE. Even then it is added only when the listener reports
        // isShowAgency.
        if (size > 1) {
            if (typeList.get(0) == ButtonType.MSG) {
                result = mGroupBtnListener != null && mGroupBtnListener.isShowAgency();
            }
        }
        return result;
    }

    @Override
    public int getButtonBgColor(ButtonType btnType) {
        // The blue rounded default covers STURY and RIGHTBUY. SINGLE_BUY and CREATE, which appear
        // side by side, get left-rounded and right-rounded shapes.
        int color = R.drawable.btn_course_bottom_round_blue;
        switch (btnType) {
            case INVITE:
                color = R.drawable.btn_course_bottom_round_red;
                break;
            case MSG:
                color = R.drawable.white;
                break;
            case CREATE:
                color = R.drawable.btn_course_bottom_rightround;
                break;
            case SINGLE_BUY:
                color = R.drawable.btn_course_bottom_leftround;
                break;
            case JOININ:
                color = R.drawable.btn_course_bottom_round_red;
                break;
            default:
                break;
        }
        return color;
    }

    @Override
    public CharSequence getButtonText(ButtonType btnType) {
        // This default text is what RIGHTBUY shows.
        CharSequence text = "立即购买";
        switch (btnType) {
            case SINGLE_BUY:
                // The price is converted from whole units; for example, 12900 becomes 129.0 for
                // the format string. It is stacked above the label in two rows by
                // buildTwoRowSpannableString.
                String oriPi = String.format(getResources().getString(R.string.course_price_formatter), mGroupInfo.oriPrice / 100.0f);
                String oriStr = "原价购买";
                text = buildTwoRowSpannableString(oriPi, oriStr);
                break;
            case INVITE:
                text = "邀请好友参团";
                break;
            case CREATE:
                String pi = String.format(getResources().getString(R.string.course_price_formatter), mGroupInfo.groupPrice / 100.0f);
                String str = "发起拼团";
                text = buildTwoRowSpannableString(pi, str);
                break;
            case STURY:
                text = "开始上课";
                break;
            case JOININ:
                String price = String.format(getResources().getString(R.string.course_price_formatter), mGroupInfo.groupPrice / 100.0f);
                String join = "参与拼团";
                text = buildTwoRowSpannableString(price, join);
                break;
            case MSG:
                // The message uses the default locale. For example, joinNum 2 and remainNum 1 give
                // the invited count 2 and the remaining count 1.
                text = String.format(Locale.getDefault(), "已邀请%d人，还差%d人成团", mGroupInfo.joinNum, mGroupInfo.remainNum);
            default:
                break;
        }
        return text;
    }

    @Override
    public int getButtonTextColor(ButtonType btnType) {
        int color = R.color.white;
        switch (btnType) {
            case MSG:
                color = R.color.course_bottom_msg_red;
                break;
            default:
                break;
        }
        return color;
    }

    @Override
    public int getButtonTextSize(ButtonType btnType) {
        // The default of 14 applies to SINGLE_BUY and CREATE, whose text is two rows tall.
        int size = 14;
        switch (btnType) {
            case INVITE:
            case STURY:
            case RIGHTBUY:
            case JOININ:
                size = 16;
                break;
            case MSG:
                size = 12;
                break;
            default:
                break;
        }
        return size;
    }

    @Override
    public void initButtonListener(TextView txv, final ButtonType btnType, int width, int height) {
        // The base setup runs first. Any click listener already set on txv is then replaced by the
        // one below.
        super.initButtonListener(txv, btnType, width, height);
        txv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGroupBtnListener != null) {

                    // Sent unchanged with every report event fired from this click.
                    Map map = new HashMap();
                    map.put("term_id", mGroupInfo.termId);
                    map.put("course_id", mGroupInfo.courseId);

                    switch (btnType) {
                        // Each case calls the listener action first and then reports its own
                        // event.
                        case STURY:
                            mGroupBtnListener.study();
                            Report.reportCustomData("coursedetail_viewtask", true, -1, map, false);
                            break;
                        case CREATE:
                            mGroupBtnListener.createGroup(mGroupInfo.groupPrice);
                            Report.reportCustomData("coursedetail_group_open", true, -1, map, false);
                            break;
                        case SINGLE_BUY:
                            mGroupBtnListener.directBuy(mGroupInfo.oriPrice);
                            Report.reportCustomData("coursedetail_group_buyalone", true, -1, map, false);
                            break;
                        case INVITE:
                            mGroupBtnListener.inviteJoinGroup(String.valueOf(mGroupInfo.groupId));
                            Report.reportCustomData("coursedetail_group_invite", true, -1, map, false);
                            break;
                        case JOININ:
                            mGroupBtnListener.joinGroup(String.valueOf(mGroupInfo.groupId), mGroupInfo.groupPrice);
                            Report.reportCustomData("coursedetail_group_joinshare", true, -1, map, false);
                            break;
                        // RIGHTBUY reports and then falls through to default, so it also calls
                        // normalBuy. Any other type, such as MSG, calls normalBuy with oriPrice
                        // without a report.
                        case RIGHTBUY:
                            Report.reportCustomData("course_on_detail_pay_clk", true, -1, map, false);
                        default:
                            mGroupBtnListener.normalBuy(mGroupInfo.oriPrice);
                            break;
                    }
                }
            }
        });
    }
}
