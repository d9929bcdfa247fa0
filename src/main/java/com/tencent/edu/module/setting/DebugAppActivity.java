/*
 * Builds a developer settings screen as a fixed-length ListView whose rows either toggle a debug
 * flag or open another debug screen. ListViewAdapter reports ITEM_SIZE rows and, for each
 * position, calls getCustomView, which maps the index to one builder method. Each builder goes
 * through createSwitchItem, which shows the flag's current value and forwards user clicks to an
 * IOnCheckItemChangeListener, or through createJumpItem, which starts another activity. Flags live
 * in two places: static fields such as KernelConfig.DebugConfig and TemporaryState, which last
 * only for the running process, and the "debug" shared-prefs table, which keeps values across
 * restarts. The QR-code row creates a PermissionManager lazily, and onStop unregisters its grant
 * observer.
 */
package com.tencent.edu.module.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tencent.edu.common.BuildDef;
import com.tencent.edu.common.misc.BlockDetectByChoreographer;
import com.tencent.edu.common.permission.PermissionManager;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.SharedPrefsUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.course.lapp.LAppRuntimeActivity;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.KernelConfig;
import com.tencent.edu.kernel.magnifier.MagnifierHelper;
import com.tencent.edu.kernel.performancemonitor.activitymonitor.ActivityMonitorMgr;
import com.tencent.edu.kernel.performancemonitor.loopermonitor.LoopMonitorMgr;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.video.player.VodDebugInfo;
import com.tencent.edu.web.WebOfflineManager;
import com.tencent.edulivesdk.EduLiveManager;
import com.tencent.edutea.R;

/**
 * Row views are not cached here; every row is rebuilt from the current flag values whenever the
 * ListView asks for it.
 */
public class DebugAppActivity extends EduCompatActivity {

    /**
     * Must equal the number of case labels in getCustomView (0 to 33). A larger value makes the
     * extra positions fall to the default branch and show blank rows. A smaller value hides the
     * trailing rows.
     */
    private static final int ITEM_SIZE = 34;


    /**
     * Shared-prefs table that holds every persisted switch in this class; the public key constants
     * below can be read from outside this class with the same table name.
     */
    public final static String SHARED_PRE_TABLE = "debug";
    public final static String SHARED_PRE_KEY_SELECT_RESULT = "debug_select_result";

    public final static String SHARED_PRE_KEY_AV_SELECT_TYPE = "debug_av_select_type";
    public final static String SHARED_PRE_KEY_AV_SELECT_RESULT = "debug_av_select_result";
    // 是否开启debug fps
    public final static String SHARED_PRE_KEY_DEBUG_FPS = "debug_fps";

    // 是否开启debug leak
    public final static String SHARED_PRE_KEY_DEBUGLEAK = "debug_leak";

    public final static String SHARED_PRE_KEY_SSOTEST = "sso_test";

    /**
     * Audio/video debug key, written only by getVideoMonitorItem; it reads as false while absent.
     */
    public final static String SHARED_PRE_KEY_DEBUGVIDEO = "debug_video";

    /**
     * APM monitoring key; when this row turns it off, the process is also terminated.
     */
    public final static String SHARED_PRE_KEY_SNG_APM = "debug_sng_apm";

    /**
     * Key for showing report events; it defaults to false when not yet written.
     */
    public final static String SHARED_PRE_KEY_REPORT_LOG = "debug_report_log";
    /**
     * 是否实时上报数据到灯塔的IM埋点事件
     */
    public final static String SHARED_PRE_KEY_REPORT_LOG_IM = "debug_report_im";

    /**
     * Stays null until the QR-code row is first tapped, then is reused for later taps; onStop
     * checks for null because the row may never have been used.
     */
    private PermissionManager mPermissionManager;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-Activity Context, such as
     * the application context.
     */
    public static void startDebugAppActivity(Context context) {
        Intent intent = new Intent(context, DebugAppActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Only sets up the layout, the action bar and the adapter; rows are built later, on demand, as
     * the ListView lays them out.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_app);
        setCommonActionBar();
        setActionBarTitle(R.string.debug_app);
        ListView listView = (ListView) findViewById(R.id.listview_debug);
        listView.setAdapter(new ListViewAdapter());
    }

    /**
     * Removes the grant observer that getQrCodeItem registered. Because each tap on that row
     * registers a new observer, returning to the screen and tapping again re-registers one.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mPermissionManager != null) {
            mPermissionManager.unregisterGrantObserver();
        }
    }

    /**
     * Maps a list position to its row builder, and each call builds a new view. Scrolling a row
     * back into sight therefore re-reads its flag. For example, position 12 calls getFPSItem,
     * whose checked state comes from BlockDetectByChoreographer.isDetecting() at that moment.
     */
    private View getCustomView(int position) {
        View view;
        switch (position) {
            case 0:
                view = getSSOTestItem();
                break;
            case 1:
                view = getWnsIpTestItem();
                break;
            case 2:
                view = getADDHelperEnableViwe();
                break;
            case 3:
                view = getPayItem();
                break;
            case 4:
                view = getLogItem();
                break;
            case 5:
                view = getTraceViewItem();
                break;
            case 6:
                view = getLifeCycleMonitorItem();
                break;
            case 7:
                view = getLoopMonitorItem();
                break;
            case 8:
                view = getHierarchyViewerItem();
                break;
            case 9:
                view = getVideoMonitorItem();
                break;
            case 10:
                view = getLeakMonitorItem();
                break;
            case 11:
                view = getSNGAPMMonitorItem();
                break;
            case 12:
                view = getFPSItem();
                break;
            case 13:
                view = getAppInfoItem();
                break;
            case 14:
                view = getJumpPage();
                break;
            case 15:
                view = getJumpSDcardPage();
                break;
            case 16:
                view = getFoceLiveUseTXSDKItem(); // 强制使用腾讯视频进入直播课程
                break;
            case 17:
                view = getForbidOffPackItem(); // 屏蔽离线包
                break;
            case 18:
                view = getLogToolItem(); // 日志工具
                break;
            case 19:
                view = getLAppDebugItem(); // L App调试
                break;
            case 20:
                view = getOpenSDKTipsItem(); // Open SDK 提示
                break;
            case 21:
                view = getShowReportLogItem(); // 是否显示上报log
                break;
            case 22:
                view = getKingCardItem();  //大王卡设置项
                break;
            case 23:
                view = getShowReportIMItem();//是否实时显示IM上报log
                break;
            case 24:
                view = getDcLogItem();
                break;
            case 25:
                view = getAVQualityReportItem(); // AV 质量信息上报开关
                break;
            case 26:
                view = getAVMultiViewItem(); // AV 多路播放开启
                break;
            case 27:
                view = getCSCItem();
                break;
            case 28:
                view = getVodDebugInfoItem(); // 下载/播放 回放/录播 显示视频类型
                break;
            case 29:
                view = getQrCodeItem();
                break;
            case 30:
                view = getAppIdTestItem();
                break;
            case 31:
                view = getMobileVerifyItem(); // 获取手机号
                break;
            case 32:
                view = getHttpDNSItem(); // HttpDNS开关
                break;
            case 33:
                view = getHotfixItem();
                break;
            // Any position past 33 gets an empty View, so getView never returns null even if
            // ITEM_SIZE grows beyond the case labels.
            default:
                view = new View(this);
                break;
        }
        return view;
    }

    /**
     * Jump row for the phone-number screen; it starts the screen with the clicked view's context,
     * not the activity field.
     */
    private View getMobileVerifyItem() {
        return createJumpItem("获取手机号", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DebugMobileVerifyActivity.start(view.getContext());
            }
        });
    }

    /**
     * On each tap, registers a new grant listener and then asks for camera permission. The QR
     * scanner is started only from that listener's onGrant callback, so it opens through the grant
     * path and not directly from the click.
     */
    private View getQrCodeItem() {
        return createJumpItem("扫码打开链接", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPermissionManager == null) {
                    mPermissionManager = new PermissionManager();
                }
                mPermissionManager.registerGrantObserver(new PermissionManager.GrantListener() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        // The result callback only logs the request code, result code and data; it
                        // never starts anything.
                        EduLog.e("BaseActivity", "onActivityResult, requestCode:%s, resultCode:%s, data:%s", requestCode,
                                resultCode, data);
                    }

                    @Override
                    public void onGrant(int requestCode, String[] permissions, int[] grantResults) {
                        QrCodeActivity.start(v.getContext());
                    }
                });
                // The activity itself is passed as the host for the camera permission request.
                mPermissionManager.checkCameraPermission(DebugAppActivity.this);
            }
        });
    }

    /**
     * Saves the HTTPDNS hint flag through SettingUtil. A toast appears only when the flag is
     * turned on; turning it off is silent.
     */
    private View getHttpDNSItem() {
        return createSwitchItem("打开HTTPDNS提示信息", SettingUtil.getShowHttpDNSInfo(), new IOnCheckItemChangeListener() {
            @Override
            public void onChange(boolean check) {
                SettingUtil.saveShowHttpDNSInfo(check);
                if (check) {
                    ToastUtil.showToast("当调用HttpDNS接口时, 弹框提示");
                }
            }
        });
    }

    /**
     * The flag is both read and written through VodDebugInfo, and a toast is shown for either
     * state.
     */
    private View getVodDebugInfoItem() {
        return createSwitchItem("下载/播放 回放/录播 显示视频类型", VodDebugInfo.getShowVodDebugInfo(), new IOnCheckItemChangeListener() {
            @Override
            public void onChange(boolean check) {
                VodDebugInfo.saveShowVodDebugInfo(check);
                if (check) {
                    Tips.showToast("显示是否是腾讯云视频");
                } else {
                    Tips.showToast("不显示是否是腾讯云视频");
                }
            }
        });
    }

    private View getCSCItem() {
        return createJumpItem("CSC查看", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CSCDetailActivity.start(view.getContext());
            }
        });
    }

    /**
     * The multi-video flag is kept in SettingUtil, and the toast reflects the new state.
     */
    private View getAVMultiViewItem() {
        return createSwitchItem("开启多路视频功能", SettingUtil.getShowMultiVideo(), new IOnCheckItemChangeListener() {
            @Override
            public void onChange(boolean check) {
                SettingUtil.saveShowMultiVideo(check);
                if (check) {
                    Tips.showToast("开启多路视频功能");
                } else {
                    Tips.showToast("关闭多路视频功能");
                }
            }
        });
    }

    /**
     * The SDK debug mode is set to the inverse of the report flag: enabling quality reporting
     * calls setDebug(false), and disabling it calls setDebug(true).
     */
    private View getAVQualityReportItem() {
        return createSwitchItem("开启音视频质量上报", SettingUtil.getAVQualityReportFlag(),
                new IOnCheckItemChangeListener() {
                    @Override
                    public void onChange(boolean check) {
                        SettingUtil.saveAVQualityReportFlag(check);
                        if (check) {
                            EduLiveManager.getInstance().setDebug(false);
                            Tips.showToast("音视频质量数据上报已经打开");
                        } else {
                            EduLiveManager.getInstance().setDebug(true);
                            Tips.showToast("音视频质量数据上报已经关闭");
                        }
                    }
                });
    }

    /**
     * Persists the choice in the "debug" table. The row starts unchecked when the key has never
     * been written, and only switching it on shows a long toast.
     */
    private View getShowReportLogItem() {
        return createSwitchItem("显示上报log", SharedPrefsUtil.getBoolean(SHARED_PRE_TABLE, SHARED_PRE_KEY_REPORT_LOG, false),
                new IOnCheckItemChangeListener() {
                    @Override
                    public void onChange(boolean check) {
                        if (check) {
                            SharedPrefsUtil.putBoolean(SHARED_PRE_TABLE, SHARED_PRE_KEY_REPORT_LOG, true);
                            ToastUtil.showLongToast("已经打开上报事件显示");
                        } else {
                            SharedPrefsUtil.putBoolean(SHARED_PRE_TABLE, SHARED_PRE_KEY_REPORT_LOG, false);
                        }
                    }
                });
    }

    /**
     * Same pattern as the report-log row, but under the IM key and with no toast for either state.
     */
    private View getShowReportIMItem() {
        return createSwitchItem(getString(R.string.debug_beacon_report_im), SharedPrefsUtil.getBoolean(SHARED_PRE_TABLE, SHARED_PRE_KEY_REPORT_LOG_IM, false),
                new IOnCheckItemChangeListener() {
                    @Override
                    public void onChange(boolean check) {
                        if (check) {
                            SharedPrefsUtil.putBoolean(SHARED_PRE_TABLE, SHARED_PRE_KEY_REPORT_LOG_IM, true);

                        } else {
                            SharedPrefsUtil.putBoolean(SHARED_PRE_TABLE, SHARED_PRE_KEY_REPORT_LOG_IM, false);
                        }
                    }
                });
    }

    /**
     * Jump row for the SD-card document screen; the title comes from a string resource.
     */
    private View getJumpSDcardPage() {
        return createJumpItem(getString(R.string.debug_sd_document), new OnClickListener() {
            @Override
            public void onClick(View v) {
                DocumentSDActivity.start(v.getContext());
            }
        });
    }

    /**
     * Jump row for the detail-page jump screen.
     */
    private View getJumpPage() {
        return createJumpItem(getString(R.string.debug_jump2detailpage), new OnClickListener() {
            @Override
            public void onClick(View v) {
                Jump2DetailPageActivity.start(v.getContext());
            }
        });
    }

    /**
     * 强制使用腾讯视频进入直播课堂
     */
    private View getFoceLiveUseTXSDKItem() {
        // The checked state is derived from the static field equalling 1. The field is memory
        // only, which is why the toast warns that the choice lasts only for this process.
        return createSwitchItem(getString(R.string.debug_liveusetxsdk), KernelConfig.DebugConfig.USE_TXSDK_ENTER_LIVE_ROOM == 1,
                new IOnCheckItemChangeListener() {
                    @Override
                    public void onChange(boolean check) {
                        if (check) {
                            KernelConfig.DebugConfig.USE_TXSDK_ENTER_LIVE_ROOM = 1;
                            Tips.showToast("强制使用腾讯视频进入直播课程，这是内存选项，设置只在本次进程运行生效！");
                        } else {
                            KernelConfig.DebugConfig.USE_TXSDK_ENTER_LIVE_ROOM = 0;
                        }
                    }
                });
    }

    /**
     * 屏蔽离线包
     */
    private View getForbidOffPackItem() {
        // The static flag and WebOfflineManager are updated together. The row reads its state from
        // the flag, so keeping both in step makes the shown state match what the offline manager
        // was told.
        return createSwitchItem(getString(R.string.debug_forbid_off_package),
                KernelConfig.DebugConfig.FORBID_OFFLINE_PACKAGE == 1,
                new IOnCheckItemChangeListener() {
                    @Override
                    public void onChange(boolean check) {
                        if (check) {
                            KernelConfig.DebugConfig.FORBID_OFFLINE_PACKAGE = 1;
                            WebOfflineManager.getInstance().setForbiddenOffline(true); //屏蔽离线包
                            Tips.showToast("屏蔽离线包");
                        } else {
                            KernelConfig.DebugConfig.FORBID_OFFLINE_PACKAGE = 0;
                            WebOfflineManager.getInstance().setForbiddenOffline(false); //恢复离线包
                        }
                    }
                });
    }

    /**
     * The initial state reads the live detector, not the saved preference. When enabling, the
     * preference is written before start(); when disabling, stop() runs before the preference is
     * cleared.
     */
    private View getFPSItem() {
        return createSwitchItem(getString(R.string.debug_fps),
                BlockDetectByChoreographer.isDetecting(),
                new IOnCheckItemChangeListener() {
                    @Override
                    public void onChange(boolean check) {
                        if (check) {
                            SharedPrefsUtil.putBoolean(SHARED_PRE_TABLE, SHARED_PRE_KEY_DEBUG_FPS, true);
                            BlockDetectByChoreographer.start();
                        } else {
                            BlockDetectByChoreographer.stop();
                            SharedPrefsUtil.putBoolean(SHARED_PRE_TABLE, SHARED_PRE_KEY_DEBUG_FPS, false);
                        }
                    }
                });
    }

    /**
     * Jump row for the log tool screen.
     */
    private View getLogToolItem() {
        return createJumpItem(getString(R.string.debug_log_tool), new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogToolActivity.start(v.getContext());
            }
        });
    }

    private View getLAppDebugItem() {
        return createJumpItem(getString(R.string.debug_lapp_tool), new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a fixed lapp URI whose fragment sets navigationBarStyle=gone, passing this
                // activity as the context.
                LAppRuntimeActivity.startLApp(DebugAppActivity.this, Uri.parse("lapp://3636/index_new#navigationBarStyle=gone"));
            }
        });
    }

    /**
     * TemporaryState.s_EnableOpenSDKTips is a static in-memory field, so the choice is lost when
     * the process ends.
     */
    private View getOpenSDKTipsItem() {
        return createSwitchItem(getString(R.string.debug_opensdk_tips), TemporaryState.s_EnableOpenSDKTips,
                new IOnCheckItemChangeListener() {
                    @Override
                    public void onChange(boolean check) {
                        if (check) {
                            TemporaryState.s_EnableOpenSDKTips = true;
                        } else {
                            TemporaryState.s_EnableOpenSDKTips = false;
                        }
                    }
                });
    }

    /**
     * Enabling saves the flag and starts magnifier inspection. Disabling saves false and then
     * calls System.exit(0), which ends the process at once, so the preference write has to come
     * before the exit.
     */
    private View getSNGAPMMonitorItem() {
        return createSwitchItem(getString(R.string.debug_sng_apm), SharedPrefsUtil.getBoolean(SHARED_PRE_TABLE, SHARED_PRE_KEY_SNG_APM, false),
                new IOnCheckItemChangeListener() {
                    @Override
                    public void onChange(boolean check) {
                        if (check) {
                            SharedPrefsUtil.putBoolean(SHARED_PRE_TABLE, SHARED_PRE_KEY_SNG_APM, true);

                            // 启动放大镜（monitor）检查功能
                            MagnifierHelper.startMagnifierInspect();
                        } else {
                            SharedPrefsUtil.putBoolean(SHARED_PRE_TABLE, SHARED_PRE_KEY_SNG_APM, false);

                            // Kills the whole app process, not just this screen; the next launch
                            // starts fresh with the flag read as false.
                            System.exit(0);
                        }
                    }
                });
    }

    /**
     * Only the preference changes here; nothing is started or stopped. The toast shown for either
     * state says the app must be restarted for the change to take effect.
     */
    private View getVideoMonitorItem() {
        return createSwitchItem("开启音视频调试", SharedPrefsUtil.getBoolean(SHARED_PRE_TABLE, SHARED_PRE_KEY_DEBUGVIDEO, false),
                new IOnCheckItemChangeListener() {
                    @Override
                    public void onChange(boolean check) {
                        if (check) {
                            SharedPrefsUtil.putBoolean(SHARED_PRE_TABLE, SHARED_PRE_KEY_DEBUGVIDEO, true);
                        } else {
                            SharedPrefsUtil.putBoolean(SHARED_PRE_TABLE, SHARED_PRE_KEY_DEBUGVIDEO, false);
                        }

                        Tips.showShortToast("更改音视频测试环境，需要结束app进程再打开才能生效。");
                    }
                });
    }

    /**
     * Jump row for the king-card settings screen.
     */
    private View getKingCardItem() {
        return createJumpItem("测试大王卡", new OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingKingCardActivity.start(v.getContext());
            }
        });
    }

    /**
     * Only the preference is written. Turning the row on shows a toast asking for a restart,
     * because nothing is started here.
     */
    private View getLeakMonitorItem() {
        return createSwitchItem(getString(R.string.debug_leak), SharedPrefsUtil.getBoolean(SHARED_PRE_TABLE, SHARED_PRE_KEY_DEBUGLEAK, false),
                new IOnCheckItemChangeListener() {
                    @Override
                    public void onChange(boolean check) {
                        if (check) {
                            SharedPrefsUtil.putBoolean(SHARED_PRE_TABLE, SHARED_PRE_KEY_DEBUGLEAK, true);
                            ToastUtil.showToast("请重启腾讯课堂APP开启内存泄漏检测");
                        } else {
                            SharedPrefsUtil.putBoolean(SHARED_PRE_TABLE, SHARED_PRE_KEY_DEBUGLEAK, false);
                        }
                    }
                });
    }

    /**
     * Keeps the in-memory LOG_FLAG in step with LogUtils, starting its test logging when enabled
     * and stopping it when disabled.
     */
    private View getLogItem() {
        return createSwitchItem(getString(R.string.debug_log), KernelConfig.DebugConfig.LOG_FLAG == 1,
                new IOnCheckItemChangeListener() {
                    @Override
                    public void onChange(boolean check) {
                        if (check) {
                            KernelConfig.DebugConfig.LOG_FLAG = 1;
                            LogUtils.logTestStart();
                        } else {
                            KernelConfig.DebugConfig.LOG_FLAG = 0;
                            LogUtils.logTestStop();
                        }
                    }
                });
    }

    //日志上报相关
    private View getDcLogItem() {
        return createJumpItem("全链路日志", new OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugDcLogActivity.start(v.getContext());
            }
        });
    }

    /**
     * Plain in-memory switch: it sets HIERARCHY_VIEWER to 1 or 0 and has no other side effect.
     */
    private View getHierarchyViewerItem() {
        return createSwitchItem(getString(R.string.debug_hierarchyviewer),
                KernelConfig.DebugConfig.HIERARCHY_VIEWER == 1,
                new IOnCheckItemChangeListener() {
                    @Override
                    public void onChange(boolean check) {
                        if (check) {
                            KernelConfig.DebugConfig.HIERARCHY_VIEWER = 1;
                        } else {
                            KernelConfig.DebugConfig.HIERARCHY_VIEWER = 0;
                        }
                    }
                });
    }

    /**
     * Plain in-memory switch for PAY_TEST, which stores 1 for on and 0 for off.
     */
    private View getPayItem() {
        return createSwitchItem(getString(R.string.debug_pay), KernelConfig.DebugConfig.PAY_TEST == 1,
                new IOnCheckItemChangeListener() {
                    @Override
                    public void onChange(boolean check) {
                        if (check) {
                            KernelConfig.DebugConfig.PAY_TEST = 1;
                        } else {
                            KernelConfig.DebugConfig.PAY_TEST = 0;
                        }
                    }
                });
    }

    /**
     * Plain in-memory switch for TRACEVIEW_FLAG, with no side effect beyond the field.
     */
    private View getTraceViewItem() {
        return createSwitchItem(getString(R.string.debug_traceview), KernelConfig.DebugConfig.TRACEVIEW_FLAG == 1,
                new IOnCheckItemChangeListener() {
                    @Override
                    public void onChange(boolean check) {
                        if (check) {
                            KernelConfig.DebugConfig.TRACEVIEW_FLAG = 1;
                        } else {
                            KernelConfig.DebugConfig.TRACEVIEW_FLAG = 0;
                        }
                    }
                });
    }

    /**
     * The row shows as checked when ADD_HELPER is 1 or when BuildDef.DEBUG is true. For example,
     * with BuildDef.DEBUG true and ADD_HELPER 0 the row starts checked. Turning it off then sets
     * ADD_HELPER to 0, but the row shows checked again the next time it is built.
     */
    private View getADDHelperEnableViwe() {
        return createSwitchItem("开启ADD抓包端口", KernelConfig.DebugConfig.ADD_HELPER == 1 || BuildDef.DEBUG,
                new IOnCheckItemChangeListener() {
                    @Override
                    public void onChange(boolean check) {
                        if (check) {
                            KernelConfig.DebugConfig.ADD_HELPER = 1;
                            Tips.showToast("已经开启ADD抓包端口");
                        } else {
                            KernelConfig.DebugConfig.ADD_HELPER = 0;
                        }
                    }
                });
    }

    /**
     * Adds or removes only the main looper in LoopMonitorMgr, and sets LOOPER_MONITOR to match.
     */
    private View getLoopMonitorItem() {
        return createSwitchItem(getString(R.string.debug_loopmonitor), KernelConfig.DebugConfig.LOOPER_MONITOR == 1,
                new IOnCheckItemChangeListener() {
                    @Override
                    public void onChange(boolean check) {
                        if (check) {
                            LoopMonitorMgr.getInstance().addMoniterLooper(Looper.getMainLooper());
                            KernelConfig.DebugConfig.LOOPER_MONITOR = 1;
                        } else {
                            LoopMonitorMgr.getInstance().removeMonitorLooper(Looper.getMainLooper());
                            KernelConfig.DebugConfig.LOOPER_MONITOR = 0;
                        }
                    }
                });
    }

    /**
     * Jump row for the hotfix test screen.
     */
    private View getHotfixItem() {
        return createJumpItem("热更新测试", new OnClickListener() {
            @Override
            public void onClick(View v) {
                HotfixTestActivity.start(v.getContext());
            }
        });
    }

    /**
     * Sets LIFECYCLE_MONITOR first, then starts or stops ActivityMonitorMgr to match it.
     */
    private View getLifeCycleMonitorItem() {
        return createSwitchItem(getString(R.string.debug_lifecyclemonitor), KernelConfig.DebugConfig.LIFECYCLE_MONITOR == 1,
                new IOnCheckItemChangeListener() {
                    @Override
                    public void onChange(boolean check) {
                        if (check) {
                            KernelConfig.DebugConfig.LIFECYCLE_MONITOR = 1;
                            ActivityMonitorMgr.getInstance().startMonitor();
                        } else {
                            KernelConfig.DebugConfig.LIFECYCLE_MONITOR = 0;
                            ActivityMonitorMgr.getInstance().stopMonitor();
                        }
                    }
                });
    }

    /**
     * Plain in-memory switch for APPID_TEST, which stores 1 for on and 0 for off.
     */
    private View getAppIdTestItem() {
        return createSwitchItem("打开测试AppId", KernelConfig.DebugConfig.APPID_TEST == 1,
                new IOnCheckItemChangeListener() {
                    @Override
                    public void onChange(boolean check) {
                        if (check) {
                            KernelConfig.DebugConfig.APPID_TEST = 1;
                        } else {
                            KernelConfig.DebugConfig.APPID_TEST = 0;
                        }
                    }
                });
    }

    /**
     * Jump row for the version info screen.
     */
    private View getAppInfoItem() {
        return createJumpItem(getString(R.string.debug_appinfo), new OnClickListener() {
            @Override
            public void onClick(View v) {
                VersionInfoActivity.start(v.getContext());
            }
        });
    }

    /**
     * Jump row for the WNS IP setting screen.
     */
    private View getWnsIpTestItem() {
        return createJumpItem(getString(R.string.debug_ssoipsetting), new OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugAppWnsIpSettingActivity.startDebugAppWnsIpSettingActivity(v.getContext());
            }
        });
    }

    /**
     * Jump row for the environment setting screen.
     */
    private View getSSOTestItem() {
        return createJumpItem(getString(R.string.debug_ssotest), new OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingEnvActivity.start(v.getContext());
            }
        });
    }

    /**
     * Callback that receives the toggle's state after the user's click has already flipped it.
     */
    interface IOnCheckItemChangeListener {
        void onChange(boolean checked);
    }

    /**
     * Uses an OnClickListener rather than a checked-change listener. Because of this, the
     * setChecked(check) call that seeds the initial state does not fire the callback; only user
     * clicks reach the listener.
     */
    private View createSwitchItem(String debugName, boolean check, final IOnCheckItemChangeListener l) {
        View toggleView = getToggleItemView();
        TextView textView = (TextView) toggleView.findViewById(R.id.slipText);

        ToggleButton togBtn = (ToggleButton) toggleView.findViewById(R.id.slipbutton);
        togBtn.setFocusable(true);
        togBtn.setClickable(true);
        togBtn.setChecked(check);
        togBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ToggleButton flips its checked state before calling the click listener, so
                // isChecked() here already holds the new value.
                l.onChange(togBtn.isChecked());
            }
        });

        textView.setText(debugName);
        return toggleView;
    }

    /**
     * The string parameter is used as display text, not as a resource id; a click runs the given
     * listener.
     */
    private View createJumpItem(String resid, OnClickListener listener) {
        SettingItemView settingItemView = new SettingItemView(this);
        settingItemView.setItemText(resid);
        settingItemView.setOnClickListener(listener);
        return settingItemView;
    }

    /**
     * Passes a click-action string to SettingItemView instead of a listener. How that string is
     * handled is decided by SettingItemView.
     */
    private View createJumpItem(String resid, String clickAction) {
        SettingItemView settingItemView = new SettingItemView(this);
        settingItemView.setItemText(resid);
        settingItemView.setItemClickAction(clickAction);
        return settingItemView;
    }

    /**
     * Inflating with a null parent means the XML root's layout_* attributes are not applied, and a
     * new view is created on every call.
     */
    private View getToggleItemView() {
        return LayoutInflater.from(this).inflate(R.layout.layout_debuglistitemview, null);
    }

    /**
     * Rows are produced only through getView. getItem returns null and getItemId returns 0 for
     * every position.
     */
    private class ListViewAdapter extends BaseAdapter {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so a recycled row is never reused and each call builds a new
            // row through getCustomView.
            return getCustomView(position);
        }

        @Override
        public int getCount() {
            return ITEM_SIZE;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }
}
