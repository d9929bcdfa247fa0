/*
 * Manages the virtual background feature for the teacher's live room: the toolbar button, the
 * option panel and the LibVirtualBg effect instances handed to EduRoomMgr. The constructor builds
 * the toolbar item, binds the panel views and registers for live events. enterRoom then reads the
 * running mode and decides whether the button may appear at all. Toolbar clicks open and close the
 * panel, and panel choices record mCurrentVirtualState and apply the matching effect. Live events
 * close the panel, drop the effect to none in screen or document mode and on pause, and reapply
 * the recorded state on camera mode or resume. show reads mRoomInfo, so enterRoom must run before
 * the panel is first opened, and exitRoom destroys the effect instances.
 */
package com.tencent.edutea.live.virtualbackground;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.virtualBackground.LibVirtualBg;
import com.tencent.edutea.R;
import com.tencent.edutea.live.LiveReport;
import com.tencent.edutea.live.RoomInfo;
import com.tencent.edutea.live.bar.BottomBarView;
import com.tencent.edutea.live.bar.ToolBarItemView;
import com.tencent.edutea.live.event.LiveEventMgr;
import com.tencent.edutea.live.event.LiveEventObserver;
import com.tencent.edutea.live.gotoclass.EduRoomMgr;
import com.tencent.edutea.live.mode.LiveModeSelectView;
import com.tencent.edutea.live.mode.LiveModeSwitchView;
import com.tencent.edutea.live.widget.PanelBackgroundView;
import com.tencent.edutea.login.LoginUtils;

import java.io.File;

public class VirtualBackgroundPresenter implements LiveEventObserver {
    private static final String TAG = "VirtualBackgroundPresenter";
    private Context mContext;
    private ToolBarItemView mToolBarItemView;
    private VirtualBackgroundView mVirtualBackgroundView;
    private PanelBackgroundView mPanelBackgroundView;
    private BottomBarView mBottomBarView;
    private LiveModeSwitchView mLiveModeSwitchView;
    private LiveModeSelectView mLiveModeSelectView;
    /**
     * Created on the first blur selection and reused afterwards; it is never given a background
     * picture.
     */
    private LibVirtualBg mBlurLibVirtualBg;
    /**
     * Separate instance from the blur one; it receives the background picture once that file
     * exists.
     */
    private LibVirtualBg mImgVirtualBg;
    private String modelPath; // 模型文件路径
    public static final int VIRTUAL_STATE_DEFAULT = 0;  // 无
    public static final int VIRTUAL_STATE_BLUR = 1;     // 背景虚化
    public static final int VIRTUAL_STATE_IMG = 2;      // 虚拟背景
    /**
     * The user's last panel choice. Screen mode and pause switch the effect off without changing
     * this field, so showVirtual can restore the choice later.
     */
    private int mCurrentVirtualState = VIRTUAL_STATE_DEFAULT;
    /**
     * While true, the next blur selection constructs mBlurLibVirtualBg.
     */
    private boolean isFirstSelectBlur = true;
    /**
     * Stays true until the background picture has been applied to mImgVirtualBg.
     */
    private boolean isFirstSelectImgVirtual = true;
    public static final String VIRTUAL_STATE = "virtual_state";
    /**
     * UserDB key of the running mode passed to every LibVirtualBg constructor.
     */
    public static final String VIRTUAL_RUNNING_MODE = "virtual_running_mode";

    /**
     * LibVirtualBg的运行模式，从UserDB读取：
     * -1: 当前机型不支持开启背景虚化
     */
    private int runningMode = -1;

    /**
     * Set by enterRoom; show reads its live mode for reporting.
     */
    private RoomInfo mRoomInfo;

    // 当前机型是否支持显示背景虚化入口
    private boolean isShowToolBarItemView = true;

    // 当前是否处于屏幕或文档模式
    private boolean isScreenMode = false;

    /**
     * The observer is registered last, after the toolbar item and panel views it touches have been
     * set up.
     */
    public VirtualBackgroundPresenter(Context context, View view) {
        mContext = context;
        initToolBarItemView(context);
        initVirtualBackgroundViews(view);
        LiveEventMgr.getInstance().addObserver(this);
    }

    private void initToolBarItemView(Context context) {
        mToolBarItemView = new ToolBarItemView(context);
        mToolBarItemView.setIcon(R.drawable.bg_tea_live_tool_virtualbackground).setTitle(R.string.tea_live_virtual_background);
        // A selected toolbar item means the panel is open. The event carries the new state: an
        // unselected item notifies true, calls show() and then becomes selected.
        mToolBarItemView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                LiveEventMgr.getInstance().notify("event_tea_live_virtual_background_status", Boolean.valueOf(!v.isSelected()));
                if (v.isSelected()) {
                    hide();
                } else {
                    show();
                }
                // The selection flips only after the branch, so isSelected above still reflects
                // the state before the click.
                v.setSelected(!v.isSelected());
            }
        });
    }

    private void initVirtualBackgroundViews(View view) {
        mPanelBackgroundView = view.findViewById(R.id.view_panel_background);
        mVirtualBackgroundView = view.findViewById(R.id.view_virtual_background);
        mBottomBarView = view.findViewById(R.id.view_bottom_bar);
        mLiveModeSwitchView = view.findViewById(R.id.view_live_mode_switch);
        mLiveModeSelectView = view.findViewById(R.id.view_live_mode_select);

        modelPath = FileUtils.getAppVirtualModelPath();
        // Only logs what the model directory contains; nothing here depends on the result.
        isModelPathExist();
        // Read early so LibVirtualBg gets a mode even if enterRoom has not run yet; enterRoom
        // reads it again.
        runningMode = UserDB.readIntValue(VIRTUAL_RUNNING_MODE);

        // A tap outside the panel closes it and also deselects the toolbar item, so the next
        // toolbar tap opens the panel again.
        mPanelBackgroundView.registerOutsideClickListener(new PanelBackgroundView.OnOutsideClickListener() {
            @Override
            public void onClick() {
                hide();
                mToolBarItemView.setSelected(false);
            }
        });

        // 3个select的点击事件
        mVirtualBackgroundView.setDefaultClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is recorded before the effect is applied, so a later showVirtual
                // reapplies this same choice.
                mCurrentVirtualState = VIRTUAL_STATE_DEFAULT;
                setDefaultVirtualBg();
            }
        });

        mVirtualBackgroundView.setBlurClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentVirtualState = VIRTUAL_STATE_BLUR;
                setBlurLibVirtualBg();
            }
        });

        mVirtualBackgroundView.setVirtualClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentVirtualState = VIRTUAL_STATE_IMG;
                setImgLibVirtualBg();
            }
        });
    }

    /**
     * 检查AI模型目录文件是否存在
     */
    private void isModelPathExist() {
        File modelPathExist = new File(modelPath);
        EduLog.d(TAG, "modelPath is exist:" + new File(modelPath + "/model.bin").exists());
        // listFiles returns null when the path is not a readable directory; that case is logged as
        // empty.
        File[] files = modelPathExist.listFiles();
        if (files == null) {
            EduLog.d(TAG, modelPath + "is empty");
        } else {
            for (File file : files) {
                EduLog.d(TAG, file.getName());
            }
        }
    }

    /**
     * 其他老师开始上课时，隐藏背景虚化入口
     * @param data 开始上课的老师uin
     */
    private void onClassBeginEvent(Object data) {
        EduLog.d(TAG, "onClassBeginEvent:%s", data);
        // Data that is not a Long uin is ignored.
        if (!(data instanceof Long)) {
            return;
        }

        long uin = ((Long)data).longValue();
        // The current user starting the class changes nothing; only another teacher's class hides
        // the entry.
        if (LoginUtils.isCurrentUin(uin)) {
            return;
        }
        //其他老师上课，隐藏入口
        mToolBarItemView.setVisibility(View.GONE);
        mVirtualBackgroundView.setVisibility(View.GONE);
    }

    private void onOtherTeacherClassOverEvent() {
        EduLog.d(TAG, "onOtherTeacherClassOver");
        //其他老师下课，重新显示入口，虚化状态不调整
        if (isShowToolBarItemView && !isScreenMode)
            mToolBarItemView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLiveEvent(String tag, String key, Object data) {
        // Only the key is used. Keys without a case are ignored. The status key is posted by this
        // presenter's own toolbar click, so it is a no-op here.
        switch (key) {
            case "event_tea_live_virtual_background_status":
                break;
            case "event_tea_live_mode_camera":
                isScreenMode = false;
                // Reapplies the remembered effect when returning to camera mode, for example blur
                // after a switch to screen and back.
                showVirtual();
                if (isShowToolBarItemView)
                    mToolBarItemView.setVisibility(View.VISIBLE);
                break;
            case "event_tea_live_mode_screen":
            case "event_tea_live_mode_pdf":
                // Screen and document modes hide the entry, close the panel and switch the effect
                // off. mCurrentVirtualState is kept so camera mode can restore it.
                isScreenMode = true;
                mToolBarItemView.setVisibility(View.GONE);
                hide();
                mToolBarItemView.setSelected(false);
                setDefaultVirtualBg();
                break;
            // Another toolbar feature changing state closes this panel and deselects its button.
            case "event_tea_live_sign_in_status":
            case "event_tea_live_chat_status":
            case "event_tea_live_hands_up_status":
            case "event_tea_live_member_status":
            case "event_tea_live_invite_status":
            case "event_tea_live_clean_status":
            case "event_tea_live_camera_status":
            case "event_tea_live_beautify_mode_status":
            case "event_tea_live_permission_status":
                hide();
                mToolBarItemView.setSelected(false);
                break;
            case "ev_tea_live_class_begin":
                onClassBeginEvent(data);
                break;
            case "ev_tea_live_other_teacher_class_over":
                onOtherTeacherClassOverEvent();
                break;
            // 直播暂停时，"虚拟背景"的按钮禁用
            case "event_tea_live_pause":
                // The effect is switched off, but mCurrentVirtualState is kept, so resume can
                // restore it.
                setDefaultVirtualBg();
                setVitualBackgroundBtnEnable(false);
                break;
            case "event_tea_live_resume":
                // In screen mode the effect stays off on resume; camera mode will restore it
                // later.
                if (!isScreenMode)
                    showVirtual();
                setVitualBackgroundBtnEnable(true);
                break;
        }
    }

    /**
     * Enabled uses the normal color state list. Disabled uses a fixed ARGB white with 0x66 alpha,
     * which is 102/255, about 0.4, matching the icon's 0.4 alpha.
     */
    private void setVitualBackgroundBtnEnable(boolean isEnable) {
        mToolBarItemView.setEnabled(isEnable);
        if (isEnable) {
            mToolBarItemView.setIcon(R.drawable.bg_tea_live_tool_virtualbackground)
                    .setTitle(R.string.tea_live_virtual_background)
                    .setTitleColorStateList(R.color.color_tea_live_tool_item)
                    .setIconAlpha(1.0f);
        } else {
            mToolBarItemView.setIcon(R.drawable.bg_tea_live_tool_virtualbackground)
                    .setTitle(R.string.tea_live_virtual_background)
                    .setTitleColor(Color.parseColor("#66FFFFFF"))
                    .setIconAlpha(0.4f);
        }
    }

    /**
     * Opening the panel hides the bottom bar and both live-mode views so they don't overlap it.
     * The report dereferences mRoomInfo, so enterRoom must have run first.
     */
    private void show() {
        mPanelBackgroundView.setVisibility(View.VISIBLE);
        mVirtualBackgroundView.setVisibility(View.VISIBLE);
        mBottomBarView.setVisibility(View.GONE);
        mLiveModeSwitchView.setVisibility(View.GONE);
        mLiveModeSelectView.setVisibility(View.GONE);

        LiveReport.virtualBg(mContext, mRoomInfo.getLiveMode());
    }

    /**
     * Restores the bottom bar and the mode switch. The mode select view stays gone even if it was
     * visible before show.
     */
    private void hide() {
        mPanelBackgroundView.setVisibility(View.GONE);
        mBottomBarView.setVisibility(View.VISIBLE);
        mLiveModeSwitchView.setVisibility(View.VISIBLE);
        mLiveModeSelectView.setVisibility(View.GONE);
        mVirtualBackgroundView.setVisibility(View.GONE);
    }

    // 根据当前虚拟状态，应用对应的背景效果
    private void showVirtual() {
        // Any value other than DEFAULT or BLUR falls through to the image effect.
        int effect = mCurrentVirtualState;
        EduLog.d(TAG, "showVirtual:%s", effect);
        if (effect == VIRTUAL_STATE_DEFAULT) {
            setDefaultVirtualBg();
        } else if (effect == VIRTUAL_STATE_BLUR) {
            setBlurLibVirtualBg();
        } else {
            setImgLibVirtualBg();
        }
    }

    private void setBlurLibVirtualBg() {
        EduLog.d(TAG, "背景虚化状态：背景虚化");
        // The instance is built only on the first blur selection; later selections and showVirtual
        // hand the same instance to EduRoomMgr again.
        if (isFirstSelectBlur) {
            mBlurLibVirtualBg = new LibVirtualBg(modelPath, runningMode);
            isFirstSelectBlur = false;
        }
        if (mBlurLibVirtualBg != null) {
            EduRoomMgr.getInstance().setBlurLibVirtualBg(mBlurLibVirtualBg);
        } else {
            EduLog.d(TAG, "mBlurLibVirtualBg is null");
        }
    }

    private void setImgLibVirtualBg() {
        EduLog.d(TAG, "背景虚化状态：虚拟背景");
        // The flag is cleared only once the picture file exists. Until then, every selection
        // reuses the instance and tries the picture again.
        if (isFirstSelectImgVirtual) {
            // Created on the first attempt even when the picture is missing, and then handed to
            // EduRoomMgr without a background. Example: the first selection without the file only
            // creates it; a later selection after the file appears calls setBackground and clears
            // the flag.
            if (mImgVirtualBg == null)
                mImgVirtualBg = new LibVirtualBg(modelPath, runningMode);
            // Fixed file name under the app's virtual image directory.
            String virtualImgPath = FileUtils.getAppVirtualImgPath() + "/bg_virtual_background.png";
            if (!new File(virtualImgPath).exists()) {
                EduLog.d(TAG, "虚拟背景的照片不存在");
            } else {
                mImgVirtualBg.setBackground(virtualImgPath);
                isFirstSelectImgVirtual = false;
            }
        }
        if (mImgVirtualBg != null) {
            EduRoomMgr.getInstance().setImgLibVirtualBg(mImgVirtualBg);
        } else {
            EduLog.d(TAG, "mImgVirtualBg is null");
        }
    }

    private void setDefaultVirtualBg() {
        // Switching to none only tells EduRoomMgr the state. Both LibVirtualBg instances are kept
        // and reused on the next selection.
        EduRoomMgr.getInstance().setVirtualState(VIRTUAL_STATE_DEFAULT);
        EduLog.d(TAG, "背景虚化状态：无");
    }

    public void enterRoom(RoomInfo roomInfo) {
        mRoomInfo = roomInfo;
        // -1 marks an unsupported device. isShowToolBarItemView then stays false, which stops
        // camera mode and class-over events from showing the button again.
        runningMode = UserDB.readIntValue(VIRTUAL_RUNNING_MODE);
        if (runningMode == -1) { // 当前机型不支持开启背景虚化
            isShowToolBarItemView = false;
            mToolBarItemView.setVisibility(View.GONE);
            EduLog.d(TAG, "当前机型不支持开启背景虚化");
            return;
        }
        isShowToolBarItemView = true;
        mToolBarItemView.setVisibility(View.VISIBLE);
        EduLog.d(TAG, "当前机型支持开启背景虚化");
    }

    /**
     * Releases whichever effect instances were lazily created; neither exists if no effect was
     * ever selected.
     */
    public void exitRoom() {
        if (mBlurLibVirtualBg != null) {
            mBlurLibVirtualBg.destroy();
        }
        if (mImgVirtualBg != null) {
            mImgVirtualBg.destroy();
        }
    }

    /**
     * The caller places this item in its toolbar; the presenter only configures and toggles it.
     */
    public ToolBarItemView getToolBarItemView() {
        return mToolBarItemView;
    }

}
