/*
 * Presenter for the settings screen that looks up each setting row through the view and binds its
 * toggle or click action to SettingUtil, the download, login and update managers, and to
 * reporting. Toggles read their initial state from stored settings and write back on change; some
 * flags are stored inverted relative to the switch. Summary texts (cache size, storage device,
 * resolution, download size, login label) are filled on setup and refreshed from click handlers,
 * lifecycle callbacks and EventMgr observers. init must run before anything else because it fills
 * the row fields that later code dereferences with !!, and the observers it registers are removed
 * again in onDestroy.
 */
package com.tencent.edu.module.setting

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.ToggleButton
import com.tencent.edu.common.event.EventMgr
import com.tencent.edu.common.misc.LocalUri
import com.tencent.edu.common.utils.Tips
import com.tencent.edu.commonview.activity.BasePresenter
import com.tencent.edu.commonview.dialog.DialogUtil
import com.tencent.edu.commonview.dialog.EduCustomizedDialog
import com.tencent.edu.commonview.widget.selector.DialogSelector
import com.tencent.edu.download.storage.StorageDevice
import com.tencent.edu.framework.EduFramework
import com.tencent.edu.framework.settings.CacheManager
import com.tencent.edu.kernel.AppRunTime
import com.tencent.edu.kernel.login.mgr.LoginMgr
import com.tencent.edu.kernel.mgr.AppUpdateMgr
import com.tencent.edu.kernel.report.Report
import com.tencent.edu.kernel.report.UserActionPathReport
import com.tencent.edu.module.log.CosMgr
import com.tencent.edu.module.log.LogMgr
import com.tencent.edu.module.login.LoadingDialog
import com.tencent.edu.module.offlinedownload.CourseDownloadManager
import com.tencent.edu.module.offlinedownload.DownloadMgrActivity
import com.tencent.edu.module.offlinedownload.DownloadStorageSelector
import com.tencent.edu.module.offlinedownload.widget.OfflineResolutionSelector
import com.tencent.edu.module.update.UpdatePromptMgr
import com.tencent.edutea.R

/**
 * Presenter holding the settings rows it looks up through mView; all rows stay null until init has
 * run.
 */
class KSettingWrap(
    /** The mView. */
    private var mView: SettingView.IView<Void>) : BasePresenter<String> {

    /** Allow cache   */
    private var mAllow23GCacheView: SettingItemView? = null

    /** Allow download   */
    private var mAllow23GDownloadView: SettingItemView? = null

    /** Allow background play   */
    private var mAllowBackgroundPlayView: SettingItemView? = null

    /** Clear cache   */
    private var mClearCacheView: SettingItemView? = null

    /** Rate app   */
    private var mRateAppView: SettingItemView? = null

    /** Suggestion feedback   */
    private var mSuggestionFeedbackView: SettingItemView? = null

    /** check version   */
    private var mUpgradeAppView: SettingItemView? = null

    /** about app   */
    private var mAboutAppView: SettingItemView? = null

    /** debug setting, visible only when developer debugging   */
    private var mDebugAppView: SettingItemView? = null

    /**
     * Row whose click is forwarded to the view as setOnItemClick(R.id.switch_login) rather than
     * handled here; its label is kept current by updateLoginText.
     */
    private var mSwitchLoginView: SettingItemView? = null

    private var mOfflineDownloadView: SettingItemView? = null

    /**
     * Row that opens AccountCancellationActivity, passing whether the user is currently logged in.
     */
    private var mUserLogoutView: SettingItemView? = null

    /** 选择磁盘*/
    private var mOfflineSelectDev: SettingItemView? = null

    /** 选择分辨率*/
    private var mOfflineSelectResolution: SettingItemView? = null

    /** Course reminder   */
    private var mAllowCourseReminderView: SettingItemView? = null

    /**
     * Set once the first upload callback has acted, so a later failure or success for the same
     * upload does not dismiss the dialog or toast a second time; uploadLog resets it.
     */
    internal var hasFinished = false

    // 上传日志
    private var mUploadLogView: SettingItemView? = null

    /**
     * 登录状态变更.
     */
    private val mLoginStatusObserver = object : EventSetObserver(null) {
        // One observer instance is registered under three login-related keys, so any of them
        // re-reads the login state and relabels the row.
        override fun onEvent(key: String?, obj: Any?) {
            updateLoginText()
        }
    }

    /**
     * 更新包信息到了
     */
    private val mGetUpDataInfo = object : EventSetObserver(null) {
        // Fires when update info arrives, so the new-version badge can change after the screen is
        // already shown.
        override fun onEvent(key: String?, obj: Any?) {
            refreshNewVersionInfo()
        }
    }

    /**
     * 下载路径变更事件.
     */
    private val downloadPathChangeEvt = object : EventSetObserver(null) {
        // Lets download-path changes made elsewhere update the device name shown in this row.
        override fun onEvent(key: String?, obj: Any?) {
            updateDevSettingView()
        }
    }

    /**
     * Each lookup is a nullable cast, so a missing id leaves the field null; most init methods
     * then use !! and would throw.
     */
    private fun findView() {
        mAllow23GCacheView = mView.getViewById(R.id.allow_23g_net_cache) as SettingItemView?
        mAllow23GDownloadView = mView.getViewById(R.id.allow_23g_net_download) as SettingItemView?
        mAllowCourseReminderView = mView.getViewById(R.id.allow_course_app_reminder) as SettingItemView?
        mAllowBackgroundPlayView = mView.getViewById(R.id.allow_background_play) as SettingItemView?

        mClearCacheView = mView.getViewById(R.id.clear_cache) as SettingItemView?
        mRateAppView = mView.getViewById(R.id.rating_me) as SettingItemView?
        mSuggestionFeedbackView = mView.getViewById(R.id.suggestion_feedback) as SettingItemView?
        mUpgradeAppView = mView.getViewById(R.id.upgrade_app) as SettingItemView?
        mAboutAppView = mView.getViewById(R.id.about_app) as SettingItemView?
        mDebugAppView = mView.getViewById(R.id.debug_app) as SettingItemView?
        mSwitchLoginView = mView.getViewById(R.id.switch_login) as SettingItemView?
        mOfflineSelectDev = mView.getViewById(R.id.offline_select_dev) as SettingItemView?
        mOfflineSelectResolution = mView.getViewById(R.id.offline_select_resolution) as SettingItemView?
        mOfflineDownloadView = mView.getViewById(R.id.offline_download) as SettingItemView?
        mUploadLogView = mView.getViewById(R.id.upload_log) as SettingItemView?
        mUserLogoutView = mView.getViewById(R.id.user_logout) as SettingItemView?
    }

    private fun init23GCacheSwitchView() {
        // The switch shows the inverse of the stored flag: if the stored "allow" flag is true, the
        // switch starts unchecked.
        val allow = mAllow23GCacheView!!.findViewById<ToggleButton>(R.id.setting_enable_switch)
        allow.isChecked = !SettingUtil.getIsAllow23GCacheSetting()
        allow.setOnCheckedChangeListener { compoundButton, b ->
            SettingUtil.saveIsAllow23GCacheSetting(!b)
            // Unchecking stores allow=true and reports the "on" event; checking stores allow=false
            // and reports "off".
            if (b == false) {
                Report.reportClick("setting_playonmobileneton")
            } else {
                Report.reportClick("setting_playonmobilenetoff")
            }
        }
    }

    private fun init23GDownloadSwitchView() {
        val allow = mAllow23GDownloadView!!.findViewById<ToggleButton>(R.id.setting_enable_switch)
        // Same inverted mapping as the cache switch, but against the download flag.
        allow.isChecked = !SettingUtil.getIsAllow23GDownloadSetting()
        allow.setOnCheckedChangeListener { compoundButton, b ->
            SettingUtil.saveIsAllow23GDownloadSetting(!b)
            if (b == false) {
                Report.reportClick("setting_downloadonmobileneton")
            } else {
                Report.reportClick("setting_downloadonmobilenetoff")
            }
        }
    }

    private fun initCacheView() {
        // The CacheManager clear runs immediately; the app cache is cleaned in the background, and
        // the toast, size refresh and report wait for that to finish.
        mClearCacheView!!.setItemClickAction {
            CacheManager.getInstance().clearCache()
            UserActionPathReport.addAction("clean")
            SettingUtil.cleanAppCacheInBackground(Runnable {
                Tips.showShortToast(R.string.clean_app_cache_success)
                // Re-reads the size description so the row shows the post-cleanup value.
                updateCacheSizeView()
                Report.reportClick("setting_deletecache")
            })
        }
    }

    private fun initCourseReminderSwitchView() {

        // Checked state is the inverse of the stored "forbidden" flag.
        val allow = mAllowCourseReminderView!!.findViewById<ToggleButton>(R.id.setting_enable_switch)
        allow.isChecked = !SettingUtil.getIsForbiddenCourseReminderSetting()
        allow.setOnCheckedChangeListener { compoundButton, b ->
            // checked means the reminder is on, i.e. not forbidden
            SettingUtil.saveIsForbiddenCourseReminderSetting(!b)
            // Reports reminder on when the switch turns on and off when it turns off.
            if (b == true) {
                Report.reportClick("setting_classalarmon")
            } else {
                Report.reportClick("setting_classalarmoff")
            }
        }
    }

    /**
     * 初始化登录/登出视图.
     */
    private fun initLoginStatusView() {
        // 显示登录信息
        updateLoginText()

        // Safe call, so a layout without this row skips the handler while the observers below are
        // still registered.
        mSwitchLoginView?.setItemClickAction {
            mView.setOnItemClick(R.id.switch_login)
        }
        // 监听登录变更
        EventMgr.getInstance().addEventObserver("ev_Login", mLoginStatusObserver)

        // 监听登出
        EventMgr.getInstance().addEventObserver("ev_Loginout", mLoginStatusObserver)

        // 用户开始登录
        EventMgr.getInstance().addEventObserver("ev_Start_Login", mLoginStatusObserver)

    }

    private fun initOfflineSelect() {
        // 监听存储设备
        mOfflineSelectDev!!.setItemClickAction {
            // The device is read at click time, so the comparison below uses whatever device was
            // current when the dialog opened.
            val currentDevice = CourseDownloadManager.getInstance().currentStorageDevice
            val dialog = DownloadStorageSelector(mView.context)
            dialog.setTitle(R.string.offline_download_path_select)
            dialog.showSelector(currentDevice, DialogSelector.SelectorListener { item ->
                val selectDevice = item.data as StorageDevice
                // Devices are matched by storageId; picking the already-current device returns
                // without switching storage or refreshing.
                if (TextUtils.equals(currentDevice.storageId, selectDevice.storageId)) {
                    return@SelectorListener
                }
                // 切换开始下载
                CourseDownloadManager.getInstance().switchStorage(selectDevice)
                // 更新下载显示
                updateDevSettingView()
                // Both rows are refreshed right after switching so the device name and download
                // summary follow the new selection.
                updateOfflineDownloadView()
            })
        }

    }

    private fun initOfflineSelectResolution() {
        mOfflineSelectResolution!!.setItemClickAction {
            val dialog = OfflineResolutionSelector()
            // The stored resolution is passed in as the current choice; the listener receives the
            // picked position.
            dialog.showSelector(mView.context, SettingUtil.getOfflineResolution(), OfflineResolutionSelector.OfflineResolutionSelectorListener { position ->
                // 更新存储设置
                SettingUtil.saveOfflineResolution(position)
                // 设置到页面展示上
                updateResolutionSettingView()
                // The position is reported as a string, e.g. position 2 becomes definition="2".
                val map = HashMap<String, String>()
                map.put("definition", position.toString())
                Report.reportCustomData("setting_downloadsharpness", true, -1, map, false)
            })
        }

    }

    private fun initPlayInBackgroundView() {
        val allow = mAllowBackgroundPlayView!!.findViewById<ToggleButton>(R.id.setting_enable_switch)
        allow.isChecked = SettingUtil.isAllowBackgroundPlay()
        // Unlike the mobile-network switches, this one is stored uninverted: checked means
        // background play is allowed.
        allow.setOnCheckedChangeListener { compoundButton, b -> SettingUtil.saveBackgroundPlaySetting(b) }
    }

    /**
     * 初始化上传日志
     */
    private fun initUploadLog() {
        // Hides the right detail icon, and the click goes through a plain setOnClickListener on
        // the row instead of setItemClickAction.
        mUploadLogView!!.setRightDetailIconVisible(false)
        mUploadLogView!!.setOnClickListener { v ->
            val activity = AppRunTime.getInstance().currentActivity
            // The dialog is built on the runtime's current activity, not on mView.context; only
            // the confirm button starts uploadLog.
            DialogUtil.createDialog(activity, null, "确定要上传日志？",
                    "取消", "确定",
                    EduCustomizedDialog.OnDialogBtnClickListener { eduCustomizedDialog, i -> // cancel
                        eduCustomizedDialog.dismiss()
                    },
                    EduCustomizedDialog.OnDialogBtnClickListener { eduCustomizedDialog, i ->
                        // confirm
                        eduCustomizedDialog.dismiss()
                        // 开始上传日志
                        uploadLog()
                    }).setMsgMaxLines(1).show()

        }
    }

    /**
     * findView has to run first; every init and update step after it reads the fields it fills.
     */
    private fun initViews() {
        findView()
        init23GCacheSwitchView()
        init23GDownloadSwitchView()
        initPlayInBackgroundView()
        updateCacheSizeView()
        initCacheView()
        // Only reachable when switchDebugViewVisibility has made the row visible.
        mDebugAppView?.setItemClickAction {
            DebugAppActivity.startDebugAppActivity(mView.context)
        }
        mRateAppView?.setItemClickAction {
            SettingUtil.rateAppInMarkets(mView.context)
        }
        mRateAppView!!.setItemClickAction {
            SettingUtil.rateAppInMarkets(mView.context)
        }

        // Opens the download manager; the size text below is filled once here and again on each
        // onResume.
        mOfflineDownloadView!!.setItemClickAction({ v ->
            DownloadMgrActivity.startDownloadMgrActivity(mView.context)
        })
        updateOfflineDownloadView()
        // Triggers a version check and reports the click; the badge itself is updated by
        // refreshNewVersionInfo when ev_update_get_info arrives.
        mUpgradeAppView!!.setItemClickAction {
            UpdatePromptMgr.getInstance().checkVersion(true)
            Report.reportClick("setting_upgrade")
        }

        mAboutAppView!!.setItemClickAction {
            Report.reportClick("setting_about")
            UserActionPathReport.pushPath("about")
            // Opens the about page through a local URI instead of starting an activity directly.
            LocalUri.jumpToEduUri("tencentedutea://openpage/aboutapp")
        }
        mUserLogoutView!!.setItemClickAction {
            AccountCancellationActivity.startActivity(mView.context, LoginMgr.getInstance().isIMSDKLogin)
        }

        // 初始化磁盘选择控件
        initOfflineSelect()
        // Shows the current device once, then relies on ev_offline_dev_setting_change for later
        // changes.
        updateDevSettingView()
        EventMgr.getInstance().addEventObserver("ev_offline_dev_setting_change", downloadPathChangeEvt)
        // 分辨率
        initOfflineSelectResolution()
        // Fills the resolution label from the stored value before any selection is made.
        updateResolutionSettingView()
        // 新版本检测
        refreshNewVersionInfo()
        // 课程提醒
        initCourseReminderSwitchView()
        // 登录/退出登录
        initLoginStatusView()

        // 调试入口
        switchDebugViewVisibility()
        // 上传日志
        initUploadLog()
        // 注册升级事件
        EventMgr.getInstance().addEventObserver("ev_update_get_info", mGetUpDataInfo)
    }

    /**
     * Asks AppUpdateMgr for the current update result and shows or hides the badge icon inside the
     * upgrade row.
     */
    private fun refreshNewVersionInfo() {
        val icon = mUpgradeAppView!!.findViewById<View>(R.id.setting_about_new_version_icon)
        // 检查下是否版本信息
        val checkVersion = AppUpdateMgr.getInstance().checkVersion()
        // Only the can-update-later and forced-update results show the badge; any other result
        // hides it.
        if (checkVersion == AppUpdateMgr.UpdateResult.Res_Can_Update_later ||
                checkVersion == AppUpdateMgr.UpdateResult.Res_Force_Udpate) {
            // 要显示
            icon.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the icon's space in the row, so the layout does not shift when the
            // badge appears.
            icon.visibility = View.INVISIBLE
        }
    }

    private fun switchDebugViewVisibility() {
        // GONE removes the row from layout entirely when not developer debugging.
        mDebugAppView!!.visibility = if (EduFramework.isDeveloperDebugging()) View.VISIBLE else View.GONE
    }

    internal fun updateCacheSizeView() {
        // Looks the row up again by id instead of using mClearCacheView, then sets its size text.
        val cacheSize = mView.getViewById(R.id.clear_cache)
        val cacheSizeText = cacheSize!!.findViewById<TextView>(R.id.setting_cache_size_text)
        cacheSizeText.text = SettingUtil.getCacheTextDescription()
    }

    internal fun updateDevSettingView() {
        val cacheSize = mView.getViewById(R.id.offline_select_dev)
        val cacheSizeText = cacheSize!!.findViewById<TextView>(R.id.setting_dev_name_text)
        val detailInfo = CourseDownloadManager.getInstance().currentStorageDevice
        // Shows the name of whatever device CourseDownloadManager currently reports.
        cacheSizeText.text = detailInfo.name
    }


    /**
     * 更新登录/退出的文字状态.
     */
    private fun updateLoginText() {

        // Null-safe lookups here, so a missing row or text view leaves the label unchanged instead
        // of throwing.
        val switchLogin = mView.getViewById(R.id.switch_login)
        val loginText = switchLogin?.findViewById<TextView>(R.id.setting_login_text)

        // The label offers "quit login" while logged in and "login" otherwise.
        if (LoginMgr.getInstance().isIMSDKLogin) {
            loginText?.text = mView.context.getString(R.string.setting_quit_login)
        } else {
            loginText?.text = mView.context.getString(R.string.setting_login)
        }
    }

    internal fun updateOfflineDownloadView() {
        val offlineDownload = mView.getViewById(R.id.offline_download)
        val offlineDownloadText = offlineDownload!!.findViewById<TextView>(R.id.setting_download_size_text)
        // The text comes from SettingUtil's download description, so it reflects whatever that
        // reports at call time.
        offlineDownloadText.text = SettingUtil.getDownloadTextDescription()
    }

    internal fun updateResolutionSettingView() {
        val offlineDownload = mView.getViewById(R.id.offline_select_resolution)
        val offlineDownloadText = offlineDownload!!.findViewById<TextView>(R.id.setting_dev_name_text)
        // definitionRes is a string resource id, so setText resolves it through resources.
        offlineDownloadText.setText(SettingUtil.getOfflineResolution().definitionRes)
    }

    /**
     * Not logged in: shows the login dialog and returns without starting any upload.
     */
    internal fun uploadLog() {
        if (!LoginMgr.getInstance().isIMSDKLogin) {
            mView.showLoginDlg()
            return
        }
        // Reset so callbacks from this new upload are not ignored because an earlier one finished.
        hasFinished = false
        // Casts the view's context to Activity; a non-activity context would throw here.
        val loginWaitingDialog = LoadingDialog.createLoginWaitingDialog(mView.context as Activity)
        val message = loginWaitingDialog.findViewById<TextView>(R.id.tv_wording)
        message.text = "上传中， 请稍候"

        loginWaitingDialog.show()

        // Whichever of onFailed or onSuccess arrives first dismisses the dialog and shows the
        // result; hasFinished makes later calls no-ops.
        LogMgr.getInstance().autoUploadLog(object : CosMgr.ICosCallback {
            override fun onFailed(errCode: Int, errMessage: String?) {
                if (hasFinished) {
                    return
                }
                loginWaitingDialog.dismiss()
                // The error code is put into the message, e.g. errCode 5 gives "上传失败:code=5".
                val content = String.format("上传失败:code=%d", errCode)
                Tips.showToast(content)
                hasFinished = true
            }

            // Progress is ignored; the dialog keeps its fixed text until a final callback.
            override fun onProgress(complete: Long, total: Long) {

            }

            override fun onSuccess() {
                if (hasFinished) {
                    return
                }
                loginWaitingDialog.dismiss()
                Tips.showToast("上传成功")
                hasFinished = true
            }
        })

    }

    /**
     * Single entry point that builds the screen; calling it twice would register the observers
     * twice.
     */
    override fun init() {
        initViews()
    }

    /**
     * LifeCycle: On destroy.
     */
    override fun onDestroy() {
        // 反注册升级事件
        EventMgr.getInstance().delEventObserver("ev_update_get_info", mGetUpDataInfo)
        EventMgr.getInstance().delEventObserver("ev_Login", mLoginStatusObserver)
        EventMgr.getInstance().delEventObserver("ev_Loginout", mLoginStatusObserver)
        EventMgr.getInstance().delEventObserver("ev_Start_Login", mLoginStatusObserver)
        EventMgr.getInstance().delEventObserver("ev_offline_dev_setting_change", downloadPathChangeEvt)
    }

    /**
     * Only the debug row visibility and the download summary are refreshed on resume; other labels
     * depend on events or clicks.
     */
    override fun onResume() {
        // 显示调试入口
        switchDebugViewVisibility()
        // 更新存储显示信息
        updateOfflineDownloadView()
    }

    /**
     * No work on pause.
     */
    override fun onPause() {

    }

    /**
     * No work on stop; cleanup happens in onDestroy.
     */
    override fun onStop() {

    }

}
