/*
 * Drives the home page's "mine" tab: it binds the profile header and settings rows found in a
 * parent view and routes row taps through onItemClicked, and the edit link through onClick.
 * Teacher profile data comes from the static cache in MineTeaInfoDataMgr (sTeacherInfo plus
 * needUpdate) or a fresh fetch. updateTeacherInfoView renders that data, then stores it and clears
 * needUpdate. The edit and verification links set needUpdate, so the next refreshUI fetches again.
 * The constructor must run first, because the other methods read the views bound there. QQ-login
 * accounts get a separate avatar header, and the teacher profile fetch is skipped for them.
 */
package com.tencent.edu.module.homepage.newhome.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.imageloader.BitmapDisplayOptionMgr;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.permission.PermissionManager;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.BaseDialog;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.commonview.widget.RoundImageView;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.settings.CacheManager;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.LoginActivity;
import com.tencent.edu.module.homepage.HomePageLayoutViewListener;
import com.tencent.edu.module.log.CosMgr;
import com.tencent.edu.module.log.LogMgr;
import com.tencent.edu.module.login.LoadingDialog;
import com.tencent.edu.module.privacy.PrivacySettingWebActivity;
import com.tencent.edu.module.setting.AccountCancellationActivity;
import com.tencent.edu.module.setting.DebugAppActivity;
import com.tencent.edu.module.setting.SettingItemView;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.module.setting.preclassdetect.PreClassDetectActivity;
import com.tencent.edu.module.update.UpdatePromptMgr;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.PixelUtil;
import com.tencent.edutea.R;
import com.tencent.edutea.coursedetail.CourseDetailsActivity;
import com.tencent.edutea.feedback.NewSuggestionFeedbackActivity;
import com.tencent.edutea.imsdk.IMSDKLoginMgr;
import com.tencent.edutea.live.pdf.PDFFileUtil;
import com.tencent.edutea.login.QQIdentifyInfo;
import com.tencent.edutea.login.UserInfoMgr;

import java.util.Locale;

public class HomepageMineView2 implements HomePageLayoutViewListener, View.OnClickListener,
        SettingItemView.OnSettingItemClickListener {
    private static final String KEY_HAS_SHOWN_INFO_TIPS = "key_has_shown_info_tips";
    private final String TAG = "HomepageMineView2";
    /**
     * Verification state codes compared against teacherInfo.verifyState in updateVerifyStateView;
     * any other value leaves the auth views as they were.
     */
    private final int NO_SUBMIT = 0;
    private final int UNDERWAY = 1;
    private final int SUCCESS = 2;
    private final int FAILURE = 3;
    /**
     * Null until addStatusBarPlaceholderView runs; kept so setStatusBarPlaceholderViewColor can
     * recolor the same view later.
     */
    private View mPlaceholderView;
    private SettingItemView mUploadLogView;

    /**
     * Renders from the cache when needUpdate is false and sTeacherInfo is set, otherwise asks the
     * server. QQ-login accounts and missing name or edit views return early, so the header keeps
     * whatever initTeacherInfo showed.
     */
    private void updateTeacherInfo() {
        if (UserInfoMgr.getInstance().isQQLogin()) {
            EduLog.d(TAG, "qq login, no need update teacher info");
            return;
        }
        if (mTeacherNameView == null || mEditInfoView == null) {
            return;
        }
        if (!MineTeaInfoDataMgr.needUpdate && MineTeaInfoDataMgr.sTeacherInfo != null) {
            updateTeacherInfoView(MineTeaInfoDataMgr.sTeacherInfo);
        } else {
            MineTeaInfoDataMgr.getTeacherPersonalInfoWithCgi(
                    new MineTeaInfoDataMgr.Callback<MineTeaInfoDataMgr.TeacherInfo>() {
                        @Override
                        public void onResult(final MineTeaInfoDataMgr.TeacherInfo teacherInfo) {
                            // A null result renders nothing and leaves needUpdate unchanged, so
                            // the next refreshUI tries the fetch again.
                            if (teacherInfo == null) {
                                return;
                            }
                            // The hop keeps the view updates on the UI thread, whichever thread
                            // delivers the callback.
                            ThreadMgr.postToUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    updateTeacherInfoView(teacherInfo);
                                }
                            });
                        }
                    });
        }
    }

    private Activity mActivity;

    private View mParentsLayout;
    private LinearLayout mRootLayout;
    private RelativeLayout mUserInfoLayout;
    private RelativeLayout mHeaderLayout;

    private TextView mTeacherNameView;
    private TextView mInfoView;
    private TextView mEditInfoView;

    private SettingItemView mOnlyWifiLiveView;
    private SettingItemView mClearCacheView;
    private SettingItemView mUpdateAppView;
    private SettingItemView mAboutAppView;
    private SettingItemView mPrivacyView;
    private SettingItemView mDeviceInfo;
    private SettingItemView mFeedbackView;
    private SettingItemView mUserLogoutView;

    private SettingItemView mSwitchLoginView;
    private SettingItemView mDevSettingView;
    private SettingItemView mGotoDetailView;
    private SettingItemView mPreClassDetectView;

    private RoundImageView mHeaderImg;
    private TextView mQQNameTv;
    private TextView mInfoTipsView;

    private ImageView mAuthImageView;
    private TextView mAuthInfoView;
    private TextView mAuthOperateView;
    private PermissionManager mPermissionManager;

    /**
     * initCreateView runs before mActivity is set, so nothing it calls synchronously may use
     * mActivity. The parent's context must be an Activity, or the cast throws ClassCastException.
     */
    public HomepageMineView2(View parentView) {
        initCreateView(parentView);
        mActivity = (Activity) parentView.getContext();
    }

    /**
     * Index 0 puts the placeholder above every other child of the root. Each call adds one more
     * view, and mPlaceholderView then points at the newest one.
     */
    public void addStatusBarPlaceholderView() {
        if (mRootLayout == null) {
            return;
        }
        mRootLayout.addView(createStatusBarPlaceholderView(), 0);
    }

    /**
     * The height comes from the window when the context is an Activity. If the context is not an
     * Activity, or the reported height is zero or negative, it falls back to 25dp. For example, at
     * a density of 3 that gives 75px; the width always matches the parent.
     */
    private View createStatusBarPlaceholderView() {
        mPlaceholderView = new View(mParentsLayout.getContext());
        mPlaceholderView.setBackgroundColor(Color.WHITE);
        int statusBarHeight = 0;
        Context context = mParentsLayout.getContext();
        if (context instanceof Activity) {
            statusBarHeight = WindowCompat.getStatusBarHeight((Activity) context);
        }
        if (statusBarHeight <= 0) {
            statusBarHeight = PixelUtil.dp2px(25.0f, mParentsLayout.getContext().getResources());
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        mPlaceholderView.setLayoutParams(layoutParams);
        return mPlaceholderView;
    }

    /**
     * Does nothing before addStatusBarPlaceholderView has created the view.
     */
    public void setStatusBarPlaceholderViewColor() {
        if (mPlaceholderView != null) {
            mPlaceholderView.setBackgroundColor(Color.parseColor("#ff23b8ff"));
        }
    }

    /**
     * Every cast view must exist in the inflated layout, because the listener wiring below
     * dereferences them without checks. The wifi row gets no item click action; its toggle is
     * wired in initWifiLiveSwitchView instead.
     */
    private void initCreateView(View mine) {
        mParentsLayout = mine;
        mRootLayout = (LinearLayout) mParentsLayout.findViewById(R.id.root_layout);
        mUserInfoLayout = (RelativeLayout) mParentsLayout.findViewById(R.id.user_info);
        mTeacherNameView = (TextView) mParentsLayout.findViewById(R.id.tv_name);
        mInfoView = (TextView) mParentsLayout.findViewById(R.id.tv_info);
        mEditInfoView = (TextView) mParentsLayout.findViewById(R.id.et_info);
        mInfoTipsView = (TextView) mParentsLayout.findViewById(R.id.tv_info_tips);

        mOnlyWifiLiveView = (SettingItemView) mParentsLayout.findViewById(R.id.wifi_live);
        mClearCacheView = (SettingItemView) mParentsLayout.findViewById(R.id.clear_cache);
        mUpdateAppView = (SettingItemView) mParentsLayout.findViewById(R.id.update_app);
        mAboutAppView = (SettingItemView) mParentsLayout.findViewById(R.id.about_app);
        mPrivacyView = (SettingItemView) mParentsLayout.findViewById(R.id.privacy);
        mDeviceInfo = (SettingItemView) mParentsLayout.findViewById(R.id.device_info);
        mUploadLogView = (SettingItemView) mParentsLayout.findViewById(R.id.upload_log);
        mFeedbackView = (SettingItemView) mParentsLayout.findViewById(R.id.feed_back);

        mSwitchLoginView = (SettingItemView) mParentsLayout.findViewById(R.id.switch_login);
        mUserLogoutView = (SettingItemView) mParentsLayout.findViewById(R.id.user_logout);

        mDevSettingView = (SettingItemView) mParentsLayout.findViewById(R.id.dev_setting);
        mGotoDetailView = (SettingItemView) mParentsLayout.findViewById(R.id.go_to_course_detail);
        mPreClassDetectView = (SettingItemView) mParentsLayout.findViewById(R.id.pre_class_detect);

        mHeaderImg = (RoundImageView) mParentsLayout.findViewById(R.id.iv_homepage_mine_header);
        // Converts a 30dp corner radius to pixels with the common PixelUtil overload, which takes
        // no Resources argument.
        mHeaderImg.setRoundPx(com.tencent.edu.common.utils.PixelUtil.dp2px(30.0f));
        mHeaderLayout = (RelativeLayout) mParentsLayout.findViewById(R.id.layout_homepage_mine_header);
        mQQNameTv = (TextView) mParentsLayout.findViewById(R.id.tv_homepage_mine_name);

        mAuthImageView = (ImageView) mParentsLayout.findViewById(R.id.iv_auth);
        mAuthInfoView = (TextView) mParentsLayout.findViewById(R.id.tv_auth_info);
        mAuthOperateView = (TextView) mParentsLayout.findViewById(R.id.tv_auth_operate);

        // The edit text uses a plain View click listener (handled in onClick), while the setting
        // rows report through onItemClicked.
        mEditInfoView.setOnClickListener(this);
        mClearCacheView.setItemClickAction(this);
        mUpdateAppView.setItemClickAction(this);
        mAboutAppView.setItemClickAction(this);
        mUploadLogView.setItemClickAction(this);
        mFeedbackView.setItemClickAction(this);
        mSwitchLoginView.setItemClickAction(this);
        mUserLogoutView.setItemClickAction(this);
        mDevSettingView.setItemClickAction(this);
        mGotoDetailView.setItemClickAction(this);
        mPreClassDetectView.setItemClickAction(this);
        mPrivacyView.setItemClickAction(this);
        mDeviceInfo.setItemClickAction(this);

        // The result arrives through a callback and decides whether the privacy and device info
        // rows are shown.
        getSasInfo();

        initWifiLiveSwitchView();
        // Seeds the name and location text from UserInfoMgr, so the header shows something before
        // updateTeacherInfo renders server data.
        initTeacherInfo();

        // QQ-login accounts swap the teacher info block and the logout row for an avatar and
        // nickname header. If the identity is null, the header keeps its layout defaults.
        if (UserInfoMgr.getInstance().isQQLogin()) {
            mUserLogoutView.setVisibility(View.GONE);
            mUserInfoLayout.setVisibility(View.GONE);
            mHeaderLayout.setVisibility(View.VISIBLE);
            QQIdentifyInfo qqIdentifyInfo = UserInfoMgr.getInstance().getQQIdentifyInfo();
            if (qqIdentifyInfo != null) {
                showHeadImage(qqIdentifyInfo.getFaceUrl());
                mQQNameTv.setText(qqIdentifyInfo.getNickName());
            }
        } else {
            mUserLogoutView.setVisibility(View.VISIBLE);
            mUserInfoLayout.setVisibility(View.VISIBLE);
            mHeaderLayout.setVisibility(View.GONE);
        }
    }

    private void showHeadImage(String headImageUrl) {
        // Loads asynchronously through Universal Image Loader, passing empty_face_1 to the circle
        // display options.
        ImageLoader.getInstance().displayImage(headImageUrl, mHeaderImg,
                BitmapDisplayOptionMgr.getCircleImageOptions(R.drawable.empty_face_1));
    }

    private void initTeacherInfo() {
        String teacherName = UserInfoMgr.getInstance().getName();
        String city = UserInfoMgr.getInstance().getCity();
        String schoolName = UserInfoMgr.getInstance().getSchool();
        mTeacherNameView.setText(teacherName);
        // Joins city and school with one space, so city "X" and school "Y" show as "X Y".
        mInfoView.setText(String.format("%s %s", city, schoolName));
        EduLog.i(TAG, "initTeacherInfo name: %s city:%s school:%s", teacherName, city, schoolName);
    }

    /**
     * Each field falls back to UserInfoMgr when the server value is empty. The method stops if
     * name, city and post are all empty; post has no fallback and is only used for that check and
     * the log. It writes the cache only after rendering, so an early return leaves the cache and
     * needUpdate untouched.
     */
    private void updateTeacherInfoView(MineTeaInfoDataMgr.TeacherInfo teacherInfo) {
        String teacherName;
        if (!TextUtils.isEmpty(teacherInfo.name)) {
            teacherName = teacherInfo.name;
        } else {
            teacherName = UserInfoMgr.getInstance().getName();
        }

        String city;
        if (!TextUtils.isEmpty(teacherInfo.address)) {
            city = teacherInfo.address;
        } else {
            city = UserInfoMgr.getInstance().getCity();
        }

        String teacherPost = teacherInfo.post;
        if (TextUtils.isEmpty(teacherName)
                && TextUtils.isEmpty(city)
                && TextUtils.isEmpty(teacherPost)) {
            EduLog.e(TAG, "updateTeacherInfoView teacher info is null.");
            return;
        }

        String schoolName = null;
        // Exactly one bound school with a listed entry shows that school's name; a null entry
        // gives an empty name, which then falls back below.
        if (teacherInfo.bindSchoolCount == 1
                && teacherInfo.bindSchools != null
                && !teacherInfo.bindSchools.isEmpty()) {
            MineTeaInfoDataMgr.TeacherSchoolInfo schoolInfo = teacherInfo.bindSchools.get(0);
            schoolName = schoolInfo != null ? schoolInfo.name : "";
        } else {
            // A count of zero or less shows applySchool as is. Any other count, including 1 with a
            // null or empty list, shows the count suffix; for example, applySchool "A" with a
            // count of 3 becomes "A等3所学校".
            schoolName = teacherInfo.bindSchoolCount <= 0 ? teacherInfo.applySchool :
                    String.format("%s等%s所学校", teacherInfo.applySchool, teacherInfo.bindSchoolCount);
        }

        // An empty result from either branch, or a null applySchool, is replaced by the school
        // stored in UserInfoMgr.
        if (TextUtils.isEmpty(schoolName)) {
            schoolName = UserInfoMgr.getInstance().getSchool();
        }

        EduLog.d(TAG, "updateTeacherInfo, name:%s, city:%s, school:%s, post:%s",
                teacherName, city, schoolName, teacherPost);

        mTeacherNameView.setText(teacherName);
        mInfoView.setText(String.format("%s %s", city, schoolName));

        // realName is passed through so the verified state's dialog can show it.
        updateVerifyStateView(teacherInfo.verifyState, teacherInfo.realName);

        // 更新用户信息上的“管理员已将您添加为老师”提示语
        updateInfoTips(teacherInfo);

        // Until jumpToEditInfo or an auth link sets needUpdate again, updateTeacherInfo renders
        // this object without another fetch.
        MineTeaInfoDataMgr.sTeacherInfo = teacherInfo;
        MineTeaInfoDataMgr.needUpdate = false;
    }

    /**
     * A bound count of 0 hides the tip. A count of 1 with a listed school names that school's admin
     * and reads bindSchools.get(0).mobile, so it expects a non-null entry with a non-null mobile.
     * Any other case, including a negative count, shows the multi-school text.
     */
    private void updateInfoTips(MineTeaInfoDataMgr.TeacherInfo teacherInfo) {
        boolean isOwnTeacher = teacherInfo.bindSchoolCount == 0;
        //如果不是机构老师
        if (isOwnTeacher) {
            mInfoTipsView.setVisibility(View.GONE);
            return;
        }
        mInfoTipsView.setVisibility(View.VISIBLE);
        if (teacherInfo.bindSchoolCount == 1
                && teacherInfo.bindSchools != null
                && !teacherInfo.bindSchools.isEmpty()) {
            MineTeaInfoDataMgr.TeacherSchoolInfo bindSchool = teacherInfo.bindSchools.get(0);

            // Shows only the last four characters; a shorter value is shown whole. For example,
            // "987654" becomes "7654" and "12" stays "12".
            String abstractMobile = bindSchool.mobile;
            final int ABSTRACT_ENDING_LENGTH = 4;
            if (abstractMobile.length() >= ABSTRACT_ENDING_LENGTH) {
                abstractMobile = abstractMobile.substring(abstractMobile.length() - ABSTRACT_ENDING_LENGTH);
            }
            mInfoTipsView.setText(String.format("%s(手机尾号%s)将您添加为该校老师，若您不是该校老师，可通过编辑解绑", bindSchool.admin, abstractMobile));
        } else {
            // The raw count is inserted, so a count of 1 with no listed school still reads as one
            // school.
            mInfoTipsView.setText(String.format("有%s所学校的管理员将您添加为该校老师，若您不是该校老师，可通过编辑解绑", teacherInfo.bindSchoolCount));
        }
    }

    private void initLoginStatusView() {
        updateLoginText();
    }

    /**
     * Re-reads the saved preference on every call. setChecked runs before the new listener is
     * attached. On a repeat call, the previous listener receives that change and writes back the
     * value just read, so the stored setting stays the same.
     */
    private void initWifiLiveSwitchView() {
        View wifiLiveSwitchView = mOnlyWifiLiveView.findViewById(R.id.setting_enable_switch);
        ToggleButton switchButton = (ToggleButton) wifiLiveSwitchView;
        boolean isOnlyWifiLive = SettingUtil.getIsOnlyWifiLive();
        switchButton.setChecked(isOnlyWifiLive);
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingUtil.saveIsOnlyWifiLive(isChecked);
            }
        });

    }


    /**
     * Not logged in opens the login page instead of the feedback page.
     */
    private void feedBack() {
        boolean showLoginDlg = showLoginDlgifNotLogin();
        if (showLoginDlg) {
            return;
        }
        NewSuggestionFeedbackActivity.start(mActivity);
    }

    private void updateLoginText() {
        // View.findViewById returns the view itself when its own id matches, so this is the switch
        // row itself.
        View loginItemView = mSwitchLoginView.findViewById(R.id.switch_login);
        TextView textView = (TextView) loginItemView.findViewById(R.id.setting_login_text);

        // The label follows the IM login state at the time of the call; it is refreshed only when
        // onLayoutViewSelected runs.
        if (IMSDKLoginMgr.getInstance().isCurrentUserLogin()) {
            textView.setText(mActivity.getString(R.string.setting_quit_login));
        } else {
            textView.setText(mActivity.getString(R.string.setting_login));
        }
    }

    private void gotoCourseDetail() {
        Intent intent = new Intent(mActivity, CourseDetailsActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * Re-syncs the toggle, login label, cache size and developer rows each time the tab is
     * selected. Teacher info is refreshed only by refreshUI.
     */
    @Override
    public void onLayoutViewSelected() {
        EduLog.i(TAG, "onLayoutViewSelected");

        if (mParentsLayout != null) {
            initWifiLiveSwitchView();
            initLoginStatusView();
            updateCacheSizeView();
            openSettingView();
        }
    }

    /**
     * Also runs from the cache cleanup completion, so the size shown after clearing comes from
     * SettingUtil's recomputed description.
     */
    private void updateCacheSizeView() {
        if (mClearCacheView == null) {
            return;
        }
        TextView cacheSizeText = (TextView) mClearCacheView.findViewById(R.id.setting_cache_size_text);
        cacheSizeText.setText(SettingUtil.getCacheTextDescription());
    }

    public void unInit() {
    }


    @Override
    public void onClick(View v) {
        // Only the edit link is registered here; other views are ignored.
        int id = v.getId();
        if (id == R.id.et_info) {//跳转到编辑信息界面
            jumpToEditInfo();
        }
    }

    @Override
    public void onItemClicked(SettingItemView itemView) {
        // Dispatches on the row's view id. An id not in this chain does nothing, which covers the
        // wifi row because it has no item click action.
        int id = itemView.getId();
        if (id == R.id.clear_cache) {//清理缓存
            clearCache();
        } else if (id == R.id.update_app) {//检查更新
            UpdatePromptMgr.getInstance().checkVersion(true);
        } else if (id == R.id.about_app) {//关于我们
            jumpToAbout();
        } else if (id == R.id.privacy) {//隐私
            jumpToPrivacy();
        } else if (id == R.id.device_info) {//设备信息
            jumpToDeviceInfo();
        } else if (id == R.id.upload_log) {//上传日志
            askUploadLog();
        } else if (id == R.id.feed_back) {//意见反馈
            feedBack();
        } else if (id == R.id.switch_login) {//登录或退出登录
            switchLogin();
        } else if (id == R.id.user_logout) {//账号注销
            userLogout();
        } else if (id == R.id.dev_setting) {//开发者设置
            DebugAppActivity.startDebugAppActivity(mActivity);
        } else if (id == R.id.go_to_course_detail) {//跳转到课程详情页
            gotoCourseDetail();
        } else if (id == R.id.pre_class_detect) {//课前检测
            PreClassDetectActivity.startPreClassDetectActivity(mActivity);
        }
    }

    /**
     * Same login gate as feedBack, then opens the account cancellation page.
     */
    private void userLogout() {
        boolean showLoginDlg = showLoginDlgifNotLogin();
        if (showLoginDlg) {
            return;
        }
        AccountCancellationActivity.startActivity(mActivity, true);
    }


    private void switchLogin() {
        // When logged out this opens login; when logged in it asks for confirmation before calling
        // IM logout. The row label changes only on the next onLayoutViewSelected.
        if (!IMSDKLoginMgr.getInstance().isCurrentUserLogin()) {
            LoginActivity.startLoginActivity(mActivity);
        } else {
            final Dialog dialog = new Dialog(mActivity, R.style.SimpleDialog);
            dialog.setContentView(R.layout.dialog_quit_login);
            TextView cancle = (TextView) dialog.findViewById(R.id.tv_cancel);
            TextView exit = (TextView) dialog.findViewById(R.id.tv_exit);
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Logs out before dismissing, with mActivity passed as the context.
                    IMSDKLoginMgr.getInstance().logout(mActivity);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * The developer settings row and the course detail shortcut both follow the same developer
     * debugging flag.
     */
    private void openSettingView() {
        if (EduFramework.isDeveloperDebugging()) {
            mDevSettingView.setVisibility(View.VISIBLE);
        } else {
            mDevSettingView.setVisibility(View.GONE);
        }

        if (EduFramework.isDeveloperDebugging()) {
            mGotoDetailView.setVisibility(View.VISIBLE);
        } else {
            mGotoDetailView.setVisibility(View.GONE);
        }
    }

    private void clearCache() {
        String msg = "清除缓存时会删除保存的PDF文件，确定要清除吗？";
        // The dialog is attached to AppRunTime's current activity rather than mActivity. Cancel
        // uses the shared dismiss listener from EduCustomizedDialog.
        DialogUtil.createDialog(AppRunTime.getInstance().getCurrentActivity(), null, msg,
                "取消", "确定", EduCustomizedDialog.mDismissListener, new EduCustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, EduCustomizedDialog.DialogBtn dialogBtn) {
                        // The settings cache and saved PDF files are removed here; the app cache
                        // cleanup then runs in the background. The toast and size refresh run only
                        // in its completion runnable.
                        CacheManager.getInstance().clearCache();
                        PDFFileUtil.getInstance().removePDFFiles();
                        SettingUtil.cleanAppCacheInBackground(new Runnable() {
                            @Override
                            public void run() {
                                Tips.showShortToast(R.string.clean_app_cache_success);
                                updateCacheSizeView();
                            }
                        });
                        dialogInterface.dismiss();
                    }
                }).setMsgMaxLines(2).show();
    }

    private void jumpToEditInfo() {
        // Marking the cache stale before leaving makes the next refreshUI fetch the edited
        // profile.
        MineTeaInfoDataMgr.needUpdate = true;
        WebOpenUrlActivity.start(mActivity, "https://m.edu.example/m-core/speedPeoInfo.html", false);
    }

    private void jumpToAbout() {
        // Opens the page through the app's own URI routing instead of an explicit Intent.
        LocalUri.jumpToEduUri("tencentedutea://openpage/aboutapp");
    }

    private void jumpToPrivacy() {
        EduLog.i(TAG, "jumpToPrivacy");
        PrivacySettingWebActivity.Companion.startPrivacySettingWebActivity(mActivity);
    }

    private void jumpToDeviceInfo() {
        EduLog.i(TAG, "jumpToDeviceInfo");
        LocalUri.jumpToEduUri("tencentedutea://openpage/deviceinfo");
    }

    /**
     * Each known state sets the icon, the info text and color, and the operate link's visibility.
     * Both the not-submitted and failed links set needUpdate before opening the web page. realName
     * is final so the verified dialog can capture it.
     */
    private void updateVerifyStateView(int verifyState, final String realName) {
        EduLog.d(TAG, "updateVerifyStateView, verify_state: %s", verifyState);
        if (verifyState == NO_SUBMIT) {
            mAuthImageView.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_rn_auth));
            mAuthInfoView.setTextColor(0x9903101B);
            mAuthInfoView.setText("未实名认证");
            mAuthOperateView.setVisibility(View.VISIBLE);
            mAuthOperateView.setTextColor(0xFF2196F3);
            mAuthOperateView.setText("去认证");
            mAuthOperateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MineTeaInfoDataMgr.needUpdate = true;
                    WebOpenUrlActivity.start(mActivity, "https://m.edu.example/m-core/speedIndexNew.html?#/verified",
                            "实名认证", false);
                }
            });
        } else if (verifyState == UNDERWAY) {
            mAuthImageView.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_rn_auth));
            mAuthInfoView.setTextColor(0x9903101B);
            mAuthInfoView.setText("认证审核中");
            mAuthOperateView.setVisibility(View.GONE);
        } else if (verifyState == SUCCESS) {
            mAuthImageView.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_rn_auth_suc));
            mAuthInfoView.setTextColor(0xFF292E38);
            mAuthInfoView.setText("已实名认证");
            mAuthOperateView.setVisibility(View.GONE);

            // Tapping the verified label opens a dialog that shows the real name, with a single
            // button to close it.
            mAuthInfoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new BaseDialog(mActivity, R.style.SimpleDialog);
                    dialog.setContentView(R.layout.dialog_verified_real_name);
                    TextView textView = (TextView) dialog.findViewById(R.id.tv_real_name);
                    TextView confirm = (TextView) dialog.findViewById(R.id.tv_real_name_confirm);
                    textView.setText(String.format("已通过实名认证：%s", realName));
                    confirm.setText("确定");
                    confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
        } else if (verifyState == FAILURE) {
            mAuthImageView.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_rn_auth_failed));
            mAuthInfoView.setTextColor(0xFF292E38);
            mAuthInfoView.setText("实名认证未通过");
            mAuthOperateView.setVisibility(View.VISIBLE);
            mAuthOperateView.setTextColor(0xFFF44336);
            mAuthOperateView.setText("查看原因");
            mAuthOperateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MineTeaInfoDataMgr.needUpdate = true;
                    WebOpenUrlActivity.start(mActivity,
                            "https://m.edu.example/m-core/speedIndexNew.html?step=statusShow#/verified",
                            "实名认证", false);
                }
            });
        }
    }

    private void askUploadLog() {
        String msg = "确定要上传日志？";
        // The confirm dialog also uses AppRunTime's current activity. It is dismissed before
        // uploadLog, so the loading dialog is shown alone.
        DialogUtil.createDialog(AppRunTime.getInstance().getCurrentActivity(), null, msg,
                "取消", "确定", EduCustomizedDialog.mDismissListener, new EduCustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, EduCustomizedDialog.DialogBtn dialogBtn) {
                        dialogInterface.dismiss();
                        uploadLog();
                    }
                }).setMsgMaxLines(1).show();
    }


    /**
     * The login check runs after the user confirms, so a logged-out user confirms first and then
     * lands on the login page.
     */
    private void uploadLog() {
        if (!IMSDKLoginMgr.getInstance().isCurrentUserLogin()) {
            LoginActivity.startLoginActivity(mActivity);
            return;
        }
        doUploadLogInternal();
    }

    /**
     * Reset at the start of each upload; set by whichever of onFailed or onSuccess arrives first,
     * so later callbacks neither dismiss nor toast again.
     */
    private boolean hasFinished;

    /**
     * Shows a blocking loading dialog, then waits for one terminal callback. Progress reports are
     * ignored, and the error code is formatted in decimal with the default locale.
     */
    private void doUploadLogInternal() {
        hasFinished = false;
        final EduCustomizedDialog dialog = LoadingDialog.createWaitingDialog(mActivity, "上传中，请稍候");
        dialog.show();

        LogMgr.getInstance().autoUploadLog(new CosMgr.ICosCallback() {
            @Override
            public void onFailed(int errorCode, String s) {
                if (hasFinished) {
                    return;
                }
                dialog.dismiss();
                Tips.showToast(String.format(Locale.getDefault(), "上传失败:code=%d", errorCode));
                hasFinished = true;
            }

            @Override
            public void onProgress(long current, long total) {

            }

            @Override
            public void onSuccess() {
                if (hasFinished) {
                    return;
                }
                dialog.dismiss();
                Tips.showToast("上传成功");
                hasFinished = true;
            }
        });
    }

    /**
     * Unlike onLayoutViewSelected, this refreshes teacher info but not the login label.
     */
    public void refreshUI() {

        updateCacheSizeView();

        updateTeacherInfo();

        initWifiLiveSwitchView();

        openSettingView();

    }

    /**
     * 未登录时打开登录页
     *
     * @return 未登录时返回 true
     */
    private boolean showLoginDlgifNotLogin() {
        if (!IMSDKLoginMgr.getInstance().isCurrentUserLogin()) {
            LoginActivity.startLoginActivity(mActivity);
            return true;
        }
        return false;
    }

    /**
     * On success each row follows its own flag; on failure both the privacy and device info rows
     * are shown.
     */
    private void getSasInfo() {
        MinePageSasMgr.getMinePageSasInfo(new MinePageSasMgr.CallBack() {
            @Override
            public void onSuccess(boolean is_privacy_show, boolean is_device_info_show) {
                LogUtils.i(TAG, "getMinePageSasInfo onSuccess, is_privacy_show %s, is_device_info_show:%s", is_privacy_show, is_device_info_show);
                mPrivacyView.setVisibility(is_privacy_show ? View.VISIBLE : View.GONE);
                mDeviceInfo.setVisibility(is_device_info_show ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(String errmsg) {
                LogUtils.i(TAG, "onFail");
                mPrivacyView.setVisibility(View.VISIBLE);
                mDeviceInfo.setVisibility(View.VISIBLE);
            }
        });
    }
}
