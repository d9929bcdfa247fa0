/*
 * Bottom bar view of the course detail screen that inflates its layout, creates its presenter and
 * switches which button set is visible: the plain apply button, a pair of partner buttons, or one
 * discount button view for group buy or bargain. The host passes course data through updateView,
 * which forwards it to the presenter; the presenter answers through updateBtnView and
 * updatePartnerView. The group and bargain button views call back through their listener
 * interfaces, and those calls are forwarded to the presenter. Partner, group and bargain layouts
 * come from view stubs that are inflated on first use.
 */
package com.tencent.edu.module.course.detail.bottom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.operate.bargain.BargainButtonView;
import com.tencent.edu.module.course.detail.operate.discount.CourseDiscountInfo;
import com.tencent.edu.module.course.detail.operate.discount.DiscountButtonView;
import com.tencent.edu.module.course.detail.operate.group.CourseGroupInfo;
import com.tencent.edu.module.course.detail.operate.group.GroupBuyButtonView;
import com.tencent.edu.module.course.detail.util.CourseDetailUtil;
import com.tencent.edu.module.course.detail.widget.AgencyView;
import com.tencent.edu.module.course.sale.DiscountInfo;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;

public class CourseDetailBottomView extends RelativeLayout implements View.OnClickListener, ICourseDetailBottomView, GroupBuyButtonView.IGroupBtnListener
        , BargainButtonView.IBargainBtnListener, IDiscountView {

    private static final String TAG = "CourseDetailBottomView";

    private Button mPartnerLeftBtn;
    private Button mPartnerRightBtn;
    private LinearLayout mPartnerView;
    private AgencyView mAgencyView;
    /**
     * Also serves as the flag that the partner buttons have been inflated; the three partner
     * fields stay null before the first updatePartnerView.
     */
    private ViewStub mPartnerViewStub;
    private Button mApplyCourseBtn;
    private CourseDetailBottomPresenter mPresenter;
    private CourseInfo mCourseInfo;
    private CourseInfo.TermInfo mEffectiveTermInfo;

    /**
     * Holds whichever discount button view was set up last, group or bargain; the show methods
     * toggle only this one view.
     */
    private DiscountButtonView mDiscountButton;

    /**
     * Non-null once its stub has been inflated, which keeps a stub from being inflated twice;
     * bargainStub works the same way.
     */
    private ViewStub groupStub;
    private ViewStub bargainStub;

    public CourseDetailBottomView(Context context) {
        super(context);
        initView();
    }

    public CourseDetailBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initPartnerViewIfNeed() {
        if (mPartnerViewStub == null) {
            mPartnerViewStub = (ViewStub) findViewById(R.id.partner_viewstub);
            mPartnerViewStub.inflate();

            mPartnerView = (LinearLayout) findViewById(R.id.btn_layout);
            mPartnerLeftBtn = (Button) findViewById(R.id.course_btn1);
            mPartnerRightBtn = (Button) findViewById(R.id.course_btn2);

            mPartnerLeftBtn.setOnClickListener(this);
            mPartnerRightBtn.setOnClickListener(this);
        }
    }

    private void initPresenter() {
        mPresenter = new CourseDetailBottomPresenter(getContext(), this);
    }

    private void initView() {
        setBackgroundColor(Color.WHITE);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_course_detail_bottom, this);
        mApplyCourseBtn = (Button) findViewById(R.id.apply_course_btn);
        mAgencyView = (AgencyView) findViewById(R.id.detail_agency_txt);
        mApplyCourseBtn.setOnClickListener(this);
        // Created after the layout is inflated; the presenter reads the launching intent from this
        // context, so the view must be built with an Activity context.
        initPresenter();
    }

    private void showDiscountView() {
        mApplyCourseBtn.setVisibility(GONE);

        if (mPartnerView != null) {
            mPartnerView.setVisibility(GONE);
        }

        if (mDiscountButton != null) {
            mDiscountButton.setVisibility(VISIBLE);
        }
    }

    /**
     * Does not change the apply button's visibility itself; it hides the other sets and passes the
     * apply button to the presenter's updateApply.
     */
    private void showNormalApplyBtn() {
        if (mPartnerView != null) {
            mPartnerView.setVisibility(GONE);
        }

        if (mDiscountButton != null) {
            mDiscountButton.setVisibility(GONE);
        }

        if (mPresenter != null) {
            mPresenter.updateApply(mApplyCourseBtn);
        }
    }

    private void showPartnerView() {
        mApplyCourseBtn.setVisibility(GONE);
        if (mPartnerView != null) {
            mPartnerView.setVisibility(VISIBLE);
        }

        if (mDiscountButton != null) {
            mDiscountButton.setVisibility(GONE);
        }
    }

    @Override
    public void createGroup(int payType) {
        mPresenter.createGroup(payType);
    }

    @Override
    public void directBuy(int payType) {
        mPresenter.directBuy(payType);
    }

    @Override
    public void initPayPresenter() {
        mPresenter.initCoursePayIfNeed();
    }

    @Override
    public void inviteJoinGroup(String groupId) {
        mPresenter.inviteJoinGroup(groupId);
    }

    /**
     * Any non-zero mAgencyShowType counts as showing; before course data arrives the answer is
     * false.
     */
    @Override
    public boolean isShowAgency() {
        boolean isSH = false;
        if (mCourseInfo != null) {
            isSH = mCourseInfo.mAgencyShowType != 0;
        }
        return isSH;
    }

    @Override
    public void joinGroup(String groupId, int payType) {
        mPresenter.joinGroup(groupId, payType);
    }

    @Override
    public void normalBuy(int payType) {
        mPresenter.normalBuy(payType);
    }

    @Override
    public void onBtnSizeUpdated(int size) {
        // A size of 0 falls back to the apply button; any other value shows the discount view.
        if (size == 0) {
            showNormalApplyBtn();
        } else {
            showDiscountView();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // The left partner button applies just like the main apply button, while the right one
            // takes the free-access path.
            case R.id.course_btn1:
            case R.id.apply_course_btn:
                mPresenter.applyCourse();
                break;
            case R.id.course_btn2:
                mPresenter.freeGetCourse();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreateGroupResult(boolean isSuccess, String groupId, int payType) {
        mPresenter.onCreateGroupResult(isSuccess, groupId, payType);
    }

    @Override
    public void onGroupBtnSizeUpdated(int size) {
        if (size == 0) {
            showNormalApplyBtn();
        } else {
            showDiscountView();
        }
    }

    @Override
    public void onRefreshRequest() {
        mPresenter.refreshDiscountInfo();
    }

    @Override
    public void originBuy(int payType) {
        mPresenter.originBuy(payType);
    }

    @Override
    public void startBargain(long orderId) {
        mPresenter.startBargain(orderId);
    }

    @Override
    public void study() {
        mPresenter.goToStudy();
    }

    @Override
    public void uninit() {
        mPresenter.uninit();
    }

    @Override
    public void updateBtnView(CourseDiscountInfo discountInfo) {
        // Both a null discount and an illegal confine course fall back to the apply button.
        if (discountInfo != null && !CourseDetailUtil.isConfineCourseIllegal(mCourseInfo, mEffectiveTermInfo)) {
            switch (discountInfo.discountType) {
                case COURSEGROUP:
                    // A previously shown bargain view is hidden before switching, because
                    // showDiscountView only touches the current mDiscountButton.
                    if (mDiscountButton != null && !(mDiscountButton instanceof GroupBuyButtonView)) {
                        mDiscountButton.setVisibility(View.GONE);
                    }
                    if (groupStub == null) {
                        groupStub = (ViewStub) findViewById(R.id.group_viewstub);
                        groupStub.inflate();
                    }
                    mDiscountButton = (GroupBuyButtonView) findViewById(R.id.group_btnLayout);
                    ((GroupBuyButtonView) mDiscountButton).setGroupBtnListener(this);

                    final CourseGroupInfo groupInfo = discountInfo.courseGroup;

                    if (groupInfo != null && groupInfo.isGroupCourse) {

                        showDiscountView();

                        // Copies the term price into the group info as oriPrice;
                        // mEffectiveTermInfo is set by updateView, which must run first.
                        groupInfo.oriPrice = mEffectiveTermInfo.mTermPrice;
                        ((GroupBuyButtonView) mDiscountButton).updateView(groupInfo);
                    } else {
                        showNormalApplyBtn();
                    }
                    break;
                case COURSEBARGAIN:
                    if (mDiscountButton != null && !(mDiscountButton instanceof BargainButtonView)) {
                        mDiscountButton.setVisibility(View.GONE);
                    }
                    if (bargainStub == null) {
                        bargainStub = (ViewStub) findViewById(R.id.bargain_viewstub);
                        bargainStub.inflate();
                    }
                    mDiscountButton = (BargainButtonView) findViewById(R.id.bargain_btnLayout);
                    ((BargainButtonView) mDiscountButton).setBargainBtnListener(this);

                    ((BargainButtonView) mDiscountButton).updateBargainView(discountInfo.coursebargain);
                    showDiscountView();
                    break;
                case COURSEPARTNER:

                    break;
                default:
                    showNormalApplyBtn();
                    break;
            }
        } else {
            showNormalApplyBtn();
        }
    }

    @Override
    public void updateDiscount(DiscountInfo info) {

    }

    @Override
    public void updatePartnerView(CharSequence leftBtnDesc, CharSequence rightBtnDesc) {
        EduLog.i(TAG, "updatePartnerView.leftBtnDesc:" + leftBtnDesc + ",rightBtnDesc:" + rightBtnDesc);
        // Inflates the partner stub on the first call, so the buttons below exist before their
        // text is set.
        initPartnerViewIfNeed();
        showPartnerView();
        mPartnerLeftBtn.setText(leftBtnDesc);
        mPartnerRightBtn.setText(rightBtnDesc);
    }

    @Override
    public void updateView(CourseInfo courseInfo, CourseInfo.TermInfo termInfo) {
        // Incomplete data is ignored, and the previous course and term are kept.
        if (courseInfo == null || termInfo == null) {
            return;
        }
        mCourseInfo = courseInfo;
        mEffectiveTermInfo = termInfo;

        // The presenter's discount request is asynchronous, so the button set may change after
        // this method returns.
        mPresenter.updateData(courseInfo, termInfo);

        // Refreshes the apply button only while it is showing; when a discount or partner set is
        // visible it is left alone.
        if (mApplyCourseBtn.getVisibility() == View.VISIBLE) {
            mPresenter.updateApply(mApplyCourseBtn);
        }

        mAgencyView.updateData(courseInfo.mAgencyShowType, courseInfo.mAgencyId);
    }

    @Override
    public void directBuy(String bargainId, int payType) {
        // Bargain variant of directBuy, routed to the bargain presenter rather than the group one.
        mPresenter.bargainDirectBuy(bargainId, payType);
    }

}
