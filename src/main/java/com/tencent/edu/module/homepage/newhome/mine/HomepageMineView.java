/*
 * Builds the "mine" page as a vertical layout holding a pull-to-refresh scroll container, whose
 * inner layout stacks a user header, a recent-courses block, balance, coupon and course-sales
 * rows, server-configured rows, and fixed feedback, settings, phone-login and live rows. The
 * constructor builds every view synchronously and then posts a delayed runnable that calls
 * updateAll, which either triggers account data fetches or, when logged out, clears the stored
 * counts and redraws from them. Count fields such as mCouponNumTxt are assigned by the create
 * methods, so the views must exist before updateUIByStorage or updateRedenvelop write to them.
 * Configured rows are appended after mFixedChildCount children, which lets refreshItemView strip
 * and rebuild them without touching the fixed rows. Most click handlers pass through
 * showLoginDlgifNotLogin, which shows a login dialog and stops the action when the user is not
 * logged in.
 */
package com.tencent.edu.module.homepage.newhome.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.imageloader.BitmapDisplayOptionMgr;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.common.utils.SharedPrefsUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.widget.RoundImageView;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.chat.presenter.ChatReport;
import com.tencent.edu.module.homepage.HomePageLayoutViewListener;
import com.tencent.edu.module.login.LoginDialogWrapper;
import com.tencent.edu.module.msgcenter.MsgCenterActivity;
import com.tencent.edu.module.offlinedownload.DownloadMgrActivity;
import com.tencent.edu.module.personalcenter.PersonalCouponActivity;
import com.tencent.edu.module.personalcenter.PersonalCourseManageActivity;
import com.tencent.edu.module.personalcenter.PersonalFavCourseActivity;
import com.tencent.edu.module.personalcenter.PersonalRecentCourseActivity;
import com.tencent.edu.module.redenvelope.RedEnvelopeFetcherMgr;
import com.tencent.edu.module.setting.KSystemSettingActivity;
import com.tencent.edu.module.stationletter.UnreadMsgFetcherMgr;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;
import com.tencent.edutea.live.TeaLiveActivity;
import com.tencent.edutea.login.PhoneLoginActivity;

import java.util.List;
import java.util.Locale;

@Deprecated
public class HomepageMineView extends LinearLayout implements HomePageLayoutViewListener, View.OnClickListener {
    /**
     * Log tag shared by the LogUtils and EduLog calls in this class.
     */
    private final String TAG = "edu_mine";
    /**
     * Its refresh listener starts a data fetch; the spinner is stopped by onRefreshComplete, or
     * directly when the network is unavailable.
     */
    private PullToRefreshScrollView mPullRefreshScroolView;
    /**
     * Children below index mFixedChildCount are built once; later children are removed and rebuilt
     * by refreshItemView.
     */
    private LinearLayout mParentsLayout;
    private View mPlaceholderView; // 状态栏占位View
    /**
     * Set by fetchNumDataAndUpdate; starts at 0, so the first onLayoutViewSelected sees a large
     * gap and schedules a reload.
     */
    private long mLastFetchTime;
    /**
     * Stays 0 until addConfigItemView first runs; refreshItemView does nothing while it is 0 and
     * uses it to space rebuilds at least 5 seconds apart.
     */
    private long mLastRefreshItemViewTime;
    private boolean mHadPreparedView;
    /**
     * With the rows added in initCreateView this comes to 9: header, gap, recent courses, gap,
     * balance, divider, coupon, divider, course sales.
     */
    private int mFixedChildCount; // 配置项之前的固定子View数

    private RoundImageView mHeaderImgv;
    private TextView mNameTxt;
    /**
     * Badge on the message icon; shown or hidden by showMsgUnReadNumView.
     */
    private TextView mMsgUnReadNumTxt;
    /**
     * Number text of the balance row; starts hidden and becomes visible only when
     * showMyBalanceNumView gets a non-negative value.
     */
    private TextView mMyBalanceTxt;
    private TextView mCouponNumTxt;
    private TextView mCourseSalesTxt; // 课程销量
    /**
     * Created in createRecentCourseItemView during construction, so the refresh paths that
     * dereference it run after it exists.
     */
    private RecentCourseViewController recentCourseViewController;

    /**
     * Set to true when the message box is opened from the header; nothing in this class resets it.
     */
    public boolean isEnterMsg;
    /**
     * One shared instance, so unInit can cancel it with removeCallbacks after loadData has posted
     * it.
     */
    private Runnable mDelayRunnable = new Runnable() {
        @Override
        public void run() {
            updateAll();
        }
    };
    private String mNum = "course-0904-16-23-59-2";

    /**
     * Needs a Context that can inflate layouts and start activities; views are ready when the
     * constructor returns, data arrives later.
     */
    public HomepageMineView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        initCreateView(); // 初始化和创建View

        // Data refresh waits 2000 ms after construction, running updateAll on the UI thread.
        loadData(2 * 1000);
    }

    /**
     * Appends server-configured rows group by group; a group whose id is not 1 and differs from
     * the previous group gets a 10dp gap before it, otherwise a divider. Example with group ids 1,
     * 2, 2, 3: divider, gap, divider, gap, each followed by its items.
     */
    private void addConfigItemView(boolean isDelay) {
        // Stamped before the empty check, so an empty list still starts the 5 second rebuild
        // window.
        mLastRefreshItemViewTime = System.currentTimeMillis();
        List<MineListItemEntity> entityList = MineItemDataMgr.getInstance().getData(isDelay);
        // Null or empty data adds nothing; the fixed trailing rows are still added by
        // createItemView.
        if (entityList == null || entityList.size() == 0) {
            return;
        }
        int lastGroup = 0;
        for (MineListItemEntity mineListItemEntity : entityList) {
            int itemSize = mineListItemEntity.mItemEntityList.size();
            // Empty groups add no separator and do not update lastGroup, so the next group
            // compares against the last non-empty one.
            if (itemSize == 0) {
                continue;
            }
            int groupId = mineListItemEntity.mGroupId;
            if (groupId != 1 && groupId != lastGroup) {
                mParentsLayout.addView(createEmptyView());
            } else {
                mParentsLayout.addView(createDividerView());
            }

            for (int innerIndex = 0; innerIndex < itemSize; innerIndex++) {
                MineListItemEntity.ItemEntity itemEntity = mineListItemEntity.mItemEntityList.get(innerIndex);
                // A null entity gives no row, but the divider after its position is still added.
                View view = createConfigItemView(itemEntity);
                if (view != null) {
                    mParentsLayout.addView(view);
                }
                // Dividers go only between items, so the next group's separator is the only line
                // after a group's last item.
                if (innerIndex != itemSize - 1) { // 最后一个不需要添加
                    mParentsLayout.addView(createDividerView());
                }
            }
            lastGroup = groupId;
        }
    }

    /**
     * Returns null for a null entity; otherwise a titled row whose click routes by the link's
     * scheme or the entity id.
     */
    private View createConfigItemView(final MineListItemEntity.ItemEntity itemEntity) {
        if (itemEntity == null) {
            return null;
        }

        final HomepageMineItemView itemView = new HomepageMineItemView(getContext());
        itemView.setTitleView(itemEntity.mTitle);

        // The once-only "new" key uses the id, falling back to the link when the id is empty, so
        // two entities sharing a key share one flag.
        String once_key = "mine_item_show_" + (TextUtils.isEmpty(itemEntity.mId) ? itemEntity.mLink : itemEntity.mId);
        // Fixed when the row is built; the click report sends this value even after an earlier
        // click has hidden the flag.
        final boolean showFlagView = itemEntity.mIsNew && !SharedPrefsUtil.getBoolean("edu_normal_data", once_key, false);
        if (showFlagView) {
            itemView.showNewFlagView();
        } else {
            itemView.hideNewFlagView();
        }
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MineReport.reportConfigClick(itemEntity.mId, itemEntity.mTitle, showFlagView);
                // Only rows marked as needing login are gated; when the dialog is shown the flag
                // and path report below are skipped too.
                if (itemEntity.mIsNeedLogin && showLoginDlgifNotLogin()) {
                    return;
                }
                if (!TextUtils.isEmpty(itemEntity.mLink)) {
                    // Links with the app's own scheme go to the in-app router; the id checked next
                    // forces a report type on the web view; any other link opens a plain web view.
                    if (itemEntity.mLink.startsWith("tencentedutea://")) {
                        LocalUri.jumpToEduUri(itemEntity.mLink);

                    } else if ("kingcard".equals(itemEntity.mId)) { // 大王卡，这种业务类型的，上报强制加上 dawangka
                        gotoWebView(itemEntity.mTitle, itemEntity.mLink, "dawangka");
                    } else {
                        gotoWebView(itemEntity.mTitle, itemEntity.mLink);
                    }
                }
                // Storing the key means rebuilt rows from refreshItemView no longer show the flag.
                if (itemEntity.mIsNew) {
                    SharedPrefsUtil.putBoolean("edu_normal_data", once_key, true);
                    itemView.hideNewFlagView();
                }
                // Path reporting needs an id; rows identified only by link are not pushed.
                if (!TextUtils.isEmpty(itemEntity.mId)) {
                    UserActionPathReport.pushPath(itemEntity.mId);
                }
            }
        });
        return itemView.getView();
    }

    /**
     * Keeps the number text in mCouponNumTxt so updateUIByStorage can write the coupon count into
     * it.
     */
    private View createCouponView() {
        final HomepageMineItemView itemView = new HomepageMineItemView(getContext());
        itemView.setTitleView("优惠券");
        mCouponNumTxt = itemView.getNumTxt();
        mCouponNumTxt.setVisibility(View.VISIBLE);
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report records whether any coupons exist, taken before the login check, so
                // logged-out taps are reported too.
                MineReport.reportFlagClick("my_coupon_clk", MineNumDataMgr.getCouponMsgNum() > 0);
                if (showLoginDlgifNotLogin()) {
                    return;
                }

                PersonalCouponActivity.startPersonalCouponActivity(getContext());
                UserActionPathReport.pushPath("coupon");
            }
        });
        return itemView.getView();
    }

    // 课程销量
    private View createCourseSalesView() {
        // Number text starts empty and is filled by updateUIByStorage with the amount available
        // for withdrawal.
        final HomepageMineItemView itemView = new HomepageMineItemView(getContext());
        itemView.setTitleView(getResources().getString(R.string.mine_tab_course_sales_title));
        mCourseSalesTxt = itemView.getNumTxt();
        mCourseSalesTxt.setVisibility(View.VISIBLE);
        mCourseSalesTxt.setText("");

        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike most rows, no click report is sent; only the login gate runs before the
                // page opens.
                if (showLoginDlgifNotLogin()) {
                    return;
                }
                LocalUri.jumpToEduUri("https://m.ke.qq.com/m-core/distribution.html");
            }
        });
        return itemView.getView();
    }

    /**
     * A 0.3dp full-width line inset 20dp from the left, used between rows of one group.
     */
    private View createDividerView() {
        View dividerView = new View(getContext());
        dividerView.setBackgroundColor(getContext().getResources().getColor(R.color.homepage_separate));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, PixelUtil.dp2px(0.3f));
        params.leftMargin = PixelUtil.dp2px(20f);
        dividerView.setLayoutParams(params);
        return dividerView;
    }

    /**
     * A transparent 10dp gap used to separate groups.
     */
    private View createEmptyView() {
        View emptyView = new View(getContext());
        emptyView.setBackgroundColor(Color.TRANSPARENT);
        emptyView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PixelUtil.dp2px(10f)));
        return emptyView;
    }

    private View createFeekbackItemView() { //反馈建议
        final HomepageMineItemView itemView = new HomepageMineItemView(getContext());
        itemView.setTitleView("反馈建议");
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the click before the login gate, so taps by logged-out users are counted
                // as well.
                MineReport.reportClick("my_feedback_clk");
                if (showLoginDlgifNotLogin()) {
                    return;
                }
                LocalUri.jumpToEduUri("tencentedutea://openpage/suggestionfeedback");
                Report.reportClick("setting_suggest");
                UserActionPathReport.pushPath("feedback");
            }
        });
        return itemView.getView();
    }

    /**
     * Everything appended here lies after mFixedChildCount, so refreshItemView removes configured
     * and trailing rows together and recreates both; isDelay is passed straight to
     * MineItemDataMgr.getData.
     */
    private void createItemView(boolean isDelay) {
        addConfigItemView(isDelay);

        mParentsLayout.addView(createEmptyView());
        mParentsLayout.addView(createFeekbackItemView());

        mParentsLayout.addView(createDividerView());
        mParentsLayout.addView(createSettingItemView());

        mParentsLayout.addView(createDividerView());
        mParentsLayout.addView(createPhoneLoginItemView());

        mParentsLayout.addView(createDividerView());
        mParentsLayout.addView(createTeaLiveItemView());

    }

    private View createMyBalanceView() {
        final HomepageMineItemView itemView = new HomepageMineItemView(getContext());
        itemView.setTitleView("余额");
        mMyBalanceTxt = itemView.getNumTxt();
        // The balance number carries an icon on its left.
        mMyBalanceTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_homepage_kedian, 0, 0, 0);
        // Hidden until a balance value of zero or more arrives.
        mMyBalanceTxt.setVisibility(View.GONE);
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports whether a red envelope balance is present, read before the login gate.
                MineReport.reportFlagClick("my_balance_clk", RedEnvelopeFetcherMgr.getMyRedEnvelope() > 0);
                if (showLoginDlgifNotLogin()) {
                    return;
                }
                gotoMyBalance(getContext());
                UserActionPathReport.pushPath("balance");
            }
        });
        return itemView.getView();
    }

    private View createPhoneLoginItemView() {
        final HomepageMineItemView itemView = new HomepageMineItemView(getContext());
        itemView.setTitleView("手机登录");
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts from the current activity taken from AppRunTime rather than this view's
                // context, with no login gate.
                PhoneLoginActivity.startLoginActivity(AppRunTime.getInstance().getCurrentActivity());
            }
        });
        return itemView.getView();
    }

    private View createRecentCourseItemView() {
        final HomepageMineItemView itemView = new HomepageMineItemView(getContext());
        itemView.setTitleView("最近看过");
        // Assigns the shared controller field, so this method must run once before any refresh
        // path uses it.
        recentCourseViewController = new RecentCourseViewController(getContext(), this);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(itemView.getView());
        layout.addView(recentCourseViewController.getView());
        // The title row is made transparent so the wrapper's item background covers the whole
        // block.
        itemView.getView().setBackgroundColor(Color.TRANSPARENT);
        layout.setBackgroundResource(R.drawable.setting_item_bkg);
        // The click listener sits on the wrapper layout, not on the title row.
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onRecentCourseClick();
            }
        });
        return layout;
    }


    private View createSettingItemView() {
        final HomepageMineItemView itemView = new HomepageMineItemView(getContext());
        itemView.setTitleView("设置");
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MineReport.reportClick("my_setting_clk");
                // Opens settings without a login gate.
                KSystemSettingActivity.Companion.startSystemSettingActivity(getContext(), true);
            }
        });
        return itemView.getView();
    }

    // 直播入口
    private View createTeaLiveItemView() {
        final HomepageMineItemView itemView = new HomepageMineItemView(getContext());
        itemView.setTitleView("老师直播");
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the live screen with fixed arguments and no login gate.
                TeaLiveActivity.start(getContext(), 0L, 0, "测试标题", "测试描述");
            }
        });
        return itemView.getView();
    }

    /**
     * 创建用户信息头部View
     *
     * @return
     */
    private View createUserHeaderView() {
        // Inflated without a parent; each header control is wired to this view's onClick, which
        // switches on the view id.
        View headerView = View.inflate(getContext(), R.layout.layout_homepage_mine_header, null);
        mHeaderImgv = (RoundImageView) headerView.findViewById(R.id.homepage_mine_header_imgv);
        mHeaderImgv.setRoundPx(PixelUtil.dp2px(30));
        mNameTxt = (TextView) headerView.findViewById(R.id.homepage_mine_name_txt);
        mMsgUnReadNumTxt = (TextView) headerView.findViewById(R.id.homepage_mine_msg_unread_num_txt);

        headerView.findViewById(R.id.homepage_mine_order_txt).setOnClickListener(this);
        headerView.findViewById(R.id.homepage_mine_download_txt).setOnClickListener(this);
        headerView.findViewById(R.id.homepage_mine_collect_txt).setOnClickListener(this);
        headerView.findViewById(R.id.homepage_mine_msg_imgv).setOnClickListener(this);
        headerView.findViewById(R.id.homepage_mine_head_layout).setOnClickListener(this);

        return headerView;
    }

    private String getHeadPicUrl() {
        String picUrl = "";
        AccountMgr.AccountData accountData = AccountMgr.getInstance().getCurrentAccountData();
        if (LoginMgr.getInstance().isIMSDKLogin() && accountData != null) {
            picUrl = accountData.getFaceUrl();
            if (TextUtils.isEmpty(picUrl)) {
                picUrl = "drawable://" + R.drawable.empty_face_1;
            }
        }
        return picUrl;
    }

    /**
     * Prefers the nickname, falls back to the account name, and returns an empty string when there
     * is no current account.
     */
    private String getNickName() {
        AccountMgr.AccountData accountData = AccountMgr.getInstance().getCurrentAccountData();
        String nickName = "";
        if (accountData != null) {
            if (!TextUtils.isEmpty(accountData.getNickName())) {
                nickName = accountData.getNickName();
            } else {
                nickName = accountData.getNameAccount();
            }
        }

        return nickName;
    }

    private void gotoMailbox() {
        MsgCenterActivity.start(getContext(), "click");
    }

    /**
     * Static so other screens can open the balance page; the extra keys configure the web
     * activity's title and its right navigation button, whose event URL opens the balance detail
     * page.
     */
    public static void gotoMyBalance(Context ctx) {
        Intent intent = new Intent(ctx, WebOpenUrlActivity.class);
        intent.putExtra("url", "https://m.ke.qq.com/myBalance.html?_bid=167");
        intent.putExtra("title", "我的余额");
        intent.putExtra("navigationbarrighttitle", "余额明细");
        intent.putExtra("navigationbarrighttitlecolor", "#ff000000");
        intent.putExtra("navigationbarrighteventurl", "tencentedutea://openpage/webview?url=https://m.ke.qq.com/balanceDetail.html?_bid=167%23from=myBalance&navigationbartitlecolor=0xff000000&navigationbarcolor=0xffffffff&navigationbarbackbuttonstyle=1");
        ctx.startActivity(intent);
    }

    /**
     * An empty page type means the force_report extras are left out.
     */
    private void gotoWebView(String title, String url) {
        gotoWebView(title, url, "");
    }

    /**
     * Order matters: mFixedChildCount is read after the fixed rows and before createItemView, so
     * the rebuild boundary falls exactly after the course-sales row.
     */
    private void initCreateView() {
        // 创建顶部布局, 顶部是PullToRefreshScrollView, 内部是mParentsLayout
        mPullRefreshScroolView = new PullToRefreshScrollView(getContext());
        ViewGroup.LayoutParams scrollViewLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPullRefreshScroolView.setLayoutParams(scrollViewLp);
        // Only pulling down from the top triggers a refresh.
        mPullRefreshScroolView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshScroolView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // When offline the refresh is completed at once; when online it stays open until
                // onRefreshComplete is called.
                if (NetworkUtil.isNetworkAvailable(getContext())) {
                    fetchNumDataAndUpdate(true);
                    // Recent courses are refreshed alongside the count fetch.
                    recentCourseViewController.refresh();
                } else {
                    Tips.showToast("请检查网络连接后再刷新");
                    refreshView.onRefreshComplete();
                }
            }
        });
        addView(mPullRefreshScroolView);

        // 创建ParentsLayout, 真正显示内容
        mParentsLayout = new LinearLayout(getContext());
        mPullRefreshScroolView.addView(mParentsLayout);
        mPullRefreshScroolView.setBackgroundColor(0x0FFEEEEE);

        // 布局竖直， 保证解析出来的内容从上至小放置
        mParentsLayout.setOrientation(LinearLayout.VERTICAL);

        mParentsLayout.addView(createUserHeaderView());
        mParentsLayout.addView(createEmptyView());  // 分隔
        mParentsLayout.addView(createRecentCourseItemView());
        mParentsLayout.addView(createEmptyView());
        mParentsLayout.addView(createMyBalanceView());
        mParentsLayout.addView(createDividerView());
        mParentsLayout.addView(createCouponView());
        mParentsLayout.addView(createDividerView());
        mParentsLayout.addView(createCourseSalesView());
        mFixedChildCount = mParentsLayout.getChildCount();
        createItemView(false);
        // Marks the view tree as complete for callers checking isHadPreparedView.
        mHadPreparedView = true;
    }

    /**
     * Each call posts the shared runnable again, so two calls inside the delay lead to two
     * updateAll runs.
     */
    private void loadData(long delayTime) {
        ThreadMgr.postToUIThread(mDelayRunnable, delayTime);
    }

    /**
     * Reports the click before the login gate, then opens the recent-course list.
     */
    private void onRecentCourseClick() {
        MineReport.reportClick("my_recentview_clk");
        if (showLoginDlgifNotLogin()) {
            return;
        }
        PersonalRecentCourseActivity.startPersonalRecentCourseActivity(getContext());
    }

    private void showHeadImage(String url) {
        // Circle options with the default face drawable are passed alongside the URL from
        // getHeadPicUrl.
        ImageLoader.getInstance().displayImage(url, mHeaderImgv, BitmapDisplayOptionMgr.getCircleImageOptions(R.drawable.empty_face_1));
    }

    /**
     * Returns true after reporting a login-box exposure and showing the login dialog on the
     * current activity; callers stop their action on true.
     */
    private boolean showLoginDlgifNotLogin() {
        if (!LoginMgr.getInstance().isIMSDKLogin()) {
            MineReport.reportClick("my_loginbox_expo");
            new LoginDialogWrapper().show(AppRunTime.getInstance().getCurrentActivity());
            return true;
        }
        return false;
    }

    /**
     * Example: 0 or less hides the badge; 5 shows "5" on the single background; 150 shows "99+" on
     * the wider background.
     */
    private void showMsgUnReadNumView(int msgNum) {

        if (msgNum <= 0) {
            mMsgUnReadNumTxt.setVisibility(View.GONE);
        } else {
            // 设置有未读消息数的小圆点
            String chatMsgNumStr = null;
            if (msgNum > 99) {
                chatMsgNumStr = "99+";
            } else {
                chatMsgNumStr = String.valueOf(msgNum);
            }

            if (msgNum > 99) {
                mMsgUnReadNumTxt.setBackgroundResource(R.drawable.bg_msg_unread_dual);
            } else {
                mMsgUnReadNumTxt.setBackgroundResource(R.drawable.bg_msg_unread);
            }

            if (!TextUtils.isEmpty(chatMsgNumStr)) {
                mMsgUnReadNumTxt.setVisibility(View.VISIBLE);
                mMsgUnReadNumTxt.setText(chatMsgNumStr);
            } else {
                mMsgUnReadNumTxt.setVisibility(View.GONE);
            }
        }
    }


    /**
     * The value is in cents: 1234 becomes "12.34", 0 shows "0.00", and any negative value hides
     * the number.
     */
    private void showMyBalanceNumView(int createdNum) {
        if (createdNum >= 0) {
            mMyBalanceTxt.setVisibility(View.VISIBLE);
            mMyBalanceTxt.setText(String.format(Locale.CHINA, "%.2f", (createdNum / 100f)));
        } else {
            mMyBalanceTxt.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a fixed not-logged-in label when logged out, otherwise the nickname, then reloads the
     * avatar in both cases.
     */
    private void updateHeadTitleItem() {
        if (!LoginMgr.getInstance().isIMSDKLogin()) {
            mNameTxt.setText("未登录");
        } else {
            mNameTxt.setText(getNickName());
        }
        showHeadImage(getHeadPicUrl());
    }

    /**
     * Inserted at index 0 of this layout, above the scroll view, so it does not shift
     * mFixedChildCount inside mParentsLayout.
     */
    public void addStatusBarPlaceholderView() {
        addView(createStatusBarPlaceholderView(), 0);
    }

    /**
     * Records the fetch time for the 30 second throttle, starts the page data fetch, redraws the
     * header from the current account, and starts unread-message and balance fetches only when
     * fetchNum is true.
     */
    void fetchNumDataAndUpdate(boolean fetchNum) {
        LogUtils.w(TAG, "fetchNumDataAndUpdate " + fetchNum);
        mLastFetchTime = System.currentTimeMillis();
        MyHomePageDataFetcherMgr.fetchData();

        updateHeadTitleItem();

        if (fetchNum) {
            fetchUnreadMsgCount();
        }

    }

    // 已登录用户抓取未读消息数和余额
    void fetchUnreadMsgCount() {
        // Logged-out users trigger neither fetch, so their stored counts stay as last cleared.
        if (LoginMgr.getInstance().isIMSDKLogin()) {
            // 抓取未读消息数
            UnreadMsgFetcherMgr.fetchUnreadMsg();

            RedEnvelopeFetcherMgr.fetchRedEnvelope();
        }
    }

    /**
     * True once initCreateView has finished building every row.
     */
    boolean isHadPreparedView() {
        return mHadPreparedView;
    }

    @Override
    public void onClick(View v) {
        // Download is the only header action without a login gate; the others report, gate, open
        // their screen and push a path.
        switch (v.getId()) {
            case R.id.homepage_mine_collect_txt: //收藏
                MineReport.reportClick("my_favorite_clk");
                if (showLoginDlgifNotLogin()) {
                    return;
                }
                PersonalFavCourseActivity.startPersonalFavCourseActivity(getContext());
                break;
            case R.id.homepage_mine_download_txt: //下载
                MineReport.reportClick("my_download_clk");
                DownloadMgrActivity.startDownloadMgrActivity(getContext());
                break;
            case R.id.homepage_mine_head_layout:
                MineReport.reportClick("my_head_clk");
                if (showLoginDlgifNotLogin()) {
                    return;
                }
                gotoWebView("个人信息", "https://m.ke.qq.com/personal.html?_bid=167&_wv=1027");
                UserActionPathReport.pushPath("personal");
                break;
            case R.id.homepage_mine_msg_imgv: // 消息箱
                MineReport.reportMsgClick();
                if (showLoginDlgifNotLogin()) {
                    return;
                }
                // Marked before opening the message box; the chat count is reported right after
                // the screen is started.
                isEnterMsg = true;
                gotoMailbox();
                ChatReport.reportMsgListUnreadMsg(MineNumDataMgr.getChatMsgNum());
                ChatReport.reportClickMsgEnter();
                UserActionPathReport.pushPath("message");
                break;
            case R.id.homepage_mine_order_txt: // 课程管理
                MineReport.reportClick("my_allcourse_clk");
                if (showLoginDlgifNotLogin()) {
                    return;
                }
                PersonalCourseManageActivity.startPersonalCourseManageActivity(getContext());
                UserActionPathReport.pushPath("order");
                break;
            default:
                break;
        }
    }

    /**
     * Reloads only when more than 30 seconds have passed since the last fetch, with a 1 second
     * delay; abs keeps a clock moved backwards from blocking the reload.
     */
    @Override
    public void onLayoutViewSelected() {
        if (mParentsLayout != null) {
            // 距上次抓取数据的时间
            long passedTime = Math.abs(System.currentTimeMillis() - mLastFetchTime);

            if (passedTime > 30 * 1000) {
                loadData(1 * 1000);
            }
        }
    }

    /**
     * Ends the pull-to-refresh spinner; a no-op if the scroll view has not been created.
     */
    public void onRefreshComplete() {
        if (mPullRefreshScroolView != null) {
            mPullRefreshScroolView.onRefreshComplete();
        }
    }

    /**
     * Rebuilds configured rows only after a first build and at least 5 seconds since the last one.
     * Example: 9 fixed and 20 total children removes 11 views starting at index 9, then calls
     * createItemView(true).
     */
    void refreshItemView() {
        if (mLastRefreshItemViewTime > 0) {
            if (System.currentTimeMillis() - mLastRefreshItemViewTime >= 5 * 1000) {
                LogUtils.i(TAG, "refreshItemView..................");
                // 移除固定View之后的配置项，再重新创建
                int removeAddedViewCount = mParentsLayout.getChildCount() - mFixedChildCount;
                mParentsLayout.removeViews(mFixedChildCount, removeAddedViewCount);
                createItemView(true);
            }
        }
    }

    /**
     * Leaves the decision whether to reload to the recent-course controller.
     */
    public void refreshRecentRecordIfNeed() {
        recentCourseViewController.maybeRefresh();
    }


    /**
     * Sends the message exposure report and the account page exposure report together.
     */
    void reportItemExpo() {
        MineReport.reportMsgExpo();
        MineReport.reportClick("Android_account_expo");
    }

    /**
     * Only has an effect after addStatusBarPlaceholderView has created the placeholder.
     */
    public void setStatusBarPlaceholderViewColor() {
        if (mPlaceholderView != null) {
            int color = Color.parseColor("#ff23b8ff");
            mPlaceholderView.setBackgroundColor(color);
        }
    }

    /**
     * 创建状态栏占位View
     *
     * @return
     */
    private View createStatusBarPlaceholderView() {
        mPlaceholderView = new View(getContext());
        mPlaceholderView.setBackgroundColor(Color.WHITE);
        int statusHeight = 0;
        if (getContext() instanceof Activity) {
            statusHeight = WindowCompat.getStatusBarHeight((Activity) getContext());
        }
        if (statusHeight <= 0) {
            statusHeight = com.tencent.edu.utils.PixelUtil.dp2px(25f, getResources());
        }
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, statusHeight);
        mPlaceholderView.setLayoutParams(layoutParams);
        return mPlaceholderView;
    }


    /**
     * Cancels only a pending delayed updateAll; fetches already started are not affected.
     */
    public void unInit() {
        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(mDelayRunnable);
    }


    /**
     * Logged in: fetch everything and show the content layout. Logged out: reset the header, clear
     * stored message, cashback and red envelope values, then redraw the badge, balance, coupon and
     * sales rows from the cleared storage.
     */
    void updateAll() {
        // 最近看过更新
        recentCourseViewController.refresh();
        if (LoginMgr.getInstance().isIMSDKLogin()) { // 已经登录，则拉取账号下的数据
            fetchNumDataAndUpdate(true);
            mParentsLayout.setVisibility(View.VISIBLE);
        } else { // 没有登录，则更新UI
            updateHeadTitleItem();
            MineNumDataMgr.clearMsgNum();
            MineNumDataMgr.clearCashBack();

            RedEnvelopeFetcherMgr.clearMyRedEnvelope();

            // 删去用户信息上的消息图标
            updateUIByStorage();
        }
    }

    /**
     * The count is in cents and follows the same rules as showMyBalanceNumView.
     */
    public void updateRedenvelop(int count) {
        showMyBalanceNumView(count);
    }

    /**
     * msg-我的消息 chatmsg-聊天消息数
     */
    void updateUIByStorage() {
        int msgNum = MineNumDataMgr.getMsgNum();
        int chatMsgNum = MineNumDataMgr.getChatMsgNum();
        int sysMsgNum = MineNumDataMgr.getSysMsgNum();
        EduLog.i(TAG, "updateUIByStorage.msg:" + msgNum + ",chatmsgNum:" + chatMsgNum + ",sysMsyNum:" + sysMsgNum);
        int mailMsgNum = chatMsgNum + sysMsgNum + msgNum;
        showMsgUnReadNumView(mailMsgNum);
        int myBalance = RedEnvelopeFetcherMgr.getMyRedEnvelope();
        showMyBalanceNumView(myBalance);


        int couponNum = MineNumDataMgr.getCouponMsgNum();
        mCouponNumTxt.setText(String.valueOf(couponNum));

        // 课程销量
        int courseSalesNum = MineNumDataMgr.getCashBack();
        mCourseSalesTxt.setText(String.format(Locale.CHINA, "¥%.2f可提", (courseSalesNum / 100f)));

    }

    /**
     * A non-empty page type adds the page extra and forces reporting with that type; title and URL
     * are passed unchanged.
     */
    private void gotoWebView(String title, String url, String page) {
        Intent intent = new Intent(getContext(), WebOpenUrlActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        // 业务类型不为空，则强制上报业务类型
        if (!TextUtils.isEmpty(page)) {
            intent.putExtra("page", page);
            intent.putExtra("force_report", true);
        }
        getContext().startActivity(intent);
    }
}
