/*
 * Runs the beauty (face filter) panel in a live room and the toolbar button that opens it, and
 * listens for live events from LiveEventMgr. Clicking the button or tapping outside the panel
 * calls show or hide. Those methods swap the panel with the bottom bar and mode views. Other
 * events close the panel, hide the button or grey it out. BeautifyIntensityMgr is shared with the
 * panel view. It loads intensities when the room is entered and saves them on hide.
 */
package com.tencent.edutea.live.beautify;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;
import com.tencent.edutea.live.LiveReport;
import com.tencent.edutea.live.RoomInfo;
import com.tencent.edutea.live.bar.BottomBarView;
import com.tencent.edutea.live.bar.ToolBarItemView;
import com.tencent.edutea.live.event.LiveEventMgr;
import com.tencent.edutea.live.event.LiveEventObserver;
import com.tencent.edutea.live.mode.LiveModeSelectView;
import com.tencent.edutea.live.mode.LiveModeSwitchView;
import com.tencent.edutea.live.widget.PanelBackgroundView;
import com.tencent.edutea.login.LoginUtils;

public class BeautifyPresenter implements LiveEventObserver {

    private final String TAG = "BeautifyPresenter";

    private Context mContext;

    private BottomBarView mBottomBarView;

    private LiveModeSwitchView mLiveModeSwitchView;

    private LiveModeSelectView mLiveModeSelectView;

    private BeautifyBottomView mBeautifyBottomView;

    private PanelBackgroundView mPanelBackgroundView;

    private RoomInfo mRoomInfo;

    private ToolBarItemView mToolBarItemView;
    /**
     * The same instance is handed to mBeautifyBottomView, so the panel edits the values that this
     * class later loads from and saves to the database.
     */
    private BeautifyIntensityMgr mIntensityMgr = new BeautifyIntensityMgr();
    /**
     * Starts true and is set by enterRoom to whether the device supports beauty. It decides
     * whether events may show the button again and whether hide saves intensities.
     */
    private boolean isShowToolBarItemView = true;

    /**
     * Views are bound before the toolbar item is built and the observer is registered last. Call
     * onDestroy to remove this observer from LiveEventMgr.
     */
    public BeautifyPresenter(Context context, View rootView) {
        mContext = context;
        initBeautifyViews(rootView);
        initToolBarItemView(context);
        LiveEventMgr.getInstance().addObserver(this);
    }

    public void enterRoom(RoomInfo roomInfo) {
        mRoomInfo = roomInfo;

        boolean isEnableBeauty = AVVideoCtrl.isEnableBeauty();
        isShowToolBarItemView = isEnableBeauty;
        // On devices without beauty support the button stays hidden and nothing is loaded.
        if (!isEnableBeauty) {
            mToolBarItemView.setVisibility(View.GONE);
            EduLog.d(TAG, "当前机型不支持开启美颜");
        } else {
            mToolBarItemView.setVisibility(View.VISIBLE);
            EduLog.d(TAG, "当前机型支持开启美颜");

            if (null != mIntensityMgr) {
                mIntensityMgr.loadIntensityFromDB();
            }
        }
    }

    public ToolBarItemView getToolBarItemView() {
        return mToolBarItemView;
    }

    public void onDestroy() {
        LiveEventMgr.getInstance().removeObserver(this);
    }

    private void initBeautifyViews(View rootView) {
        mPanelBackgroundView = rootView.findViewById(R.id.view_panel_background);
        mBottomBarView = rootView.findViewById(R.id.view_bottom_bar);
        mLiveModeSwitchView = rootView.findViewById(R.id.view_live_mode_switch);
        mLiveModeSelectView = rootView.findViewById(R.id.view_live_mode_select);
        mBeautifyBottomView = rootView.findViewById(R.id.view_beautify_bottom);

        // An outside tap closes the panel and clears the button's selected state, matching a
        // second click on the button.
        mPanelBackgroundView.registerOutsideClickListener(new PanelBackgroundView.OnOutsideClickListener() {
            @Override
            public void onClick() {
                hide();

                mToolBarItemView.setSelected(false);
            }
        });

        mBeautifyBottomView.setIntensityMgr(mIntensityMgr);
    }

    private void initToolBarItemView(Context context) {
        mToolBarItemView = new ToolBarItemView(context);
        mToolBarItemView.setIcon(R.drawable.bg_tea_live_tool_beautify).setTitle(R.string.tea_live_beautify);
        mToolBarItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value sent is the state after this click. An unselected button sends true,
                // then show runs and the button becomes selected.
                LiveEventMgr.getInstance().notify("event_tea_live_beautify_mode_status", !v.isSelected());

                if (v.isSelected()) {
                    hide();
                } else {
                    show();
                }

                // The toggle comes last because the branch above reads the old selected state.
                v.setSelected(!v.isSelected());
            }
        });
    }

    private void show() {
        mPanelBackgroundView.setVisibility(View.VISIBLE);
        mBeautifyBottomView.setVisibility(View.VISIBLE);

        // The panel takes the bottom area, so the bottom bar and both mode views are hidden.
        mBottomBarView.setVisibility(View.GONE);
        mLiveModeSwitchView.setVisibility(View.GONE);
        mLiveModeSelectView.setVisibility(View.GONE);

        // Reads the live mode from mRoomInfo, so enterRoom must have run before the panel is first
        // shown.
        LiveReport.cameraBeauty(mContext, mRoomInfo.getLiveMode());
    }

    private void hide() {
        mPanelBackgroundView.setVisibility(View.GONE);
        mBeautifyBottomView.setVisibility(View.GONE);

        mBottomBarView.setVisibility(View.VISIBLE);
        mLiveModeSwitchView.setVisibility(View.VISIBLE);
        // The mode select view stays hidden in both show and hide.
        mLiveModeSelectView.setVisibility(View.GONE);

        // hide also runs on many events when the panel was never opened, so this save can happen
        // then too. It happens only on devices that support beauty.
        if (null != mIntensityMgr && isShowToolBarItemView) {
            mIntensityMgr.saveParamToDB();
        }
    }

    @Override
    public void onLiveEvent(String pubId, String subId, Object param) {

        switch (subId) {
            // Another panel or feature changing state closes the beauty panel and deselects its
            // button.
            case "event_tea_live_hands_up_status":// 举手状态
            case "event_tea_live_member_status": // 成员组件
            case "event_tea_live_permission_status": // 课堂管理状态

            case "event_tea_live_chat_status": // 聊天组件状态
            case "event_tea_live_invite_status"://邀请发言状态
            case "event_tea_live_clean_status": // 清除屏幕状态

            case "ev_tea_live_pdf_draw_status": //课件涂鸦状态
            case "event_tea_live_sign_in_status"://签到状态

            case "event_tea_live_virtual_background_status": // 虚拟背景组件状态
                hide();

                mToolBarItemView.setSelected(false);
                break;
            case "event_tea_live_mode_screen": // 屏幕分享组件
            // Screen sharing and courseware modes remove the button entirely. The camera mode
            // event brings it back only when beauty is supported.
            case "event_tea_live_mode_pdf": // 课件组件
                mToolBarItemView.setVisibility(View.GONE);
                hide();
                mToolBarItemView.setSelected(false);
                break;
            case "event_tea_live_mode_camera":
                if (isShowToolBarItemView) {
                    mToolBarItemView.setVisibility(View.VISIBLE);
                }
                break;

            case "ev_tea_live_other_teacher_class_over":
                onOtherTeacherClassOver();
                break;

            case "ev_tea_live_class_begin":
                onClassBeginEvent(param);
                break;

            case "event_tea_live_pause":
                // Pause disables and dims the button, and resume restores it.
                setVitualBackgroundBtnEnable(false);
                break;
            case "event_tea_live_resume":
                setVitualBackgroundBtnEnable(true);
                break;
        }
    }

    private void onClassBeginEvent(Object param) {
        EduLog.d(TAG, "onClassBeginEvent:%s", param);
        // Only a Long parameter is acted on. Anything else is logged and ignored.
        if (param instanceof Long) {
            long clientUin = (Long) param;
            //如果是自己，直接return
            if (LoginUtils.isCurrentUin(clientUin)) {
                return;
            }
            // When a different user begins class, the button and panel are hidden. The
            // other-teacher class-over event shows the button again.
            mToolBarItemView.setVisibility(View.GONE);
            mBeautifyBottomView.setVisibility(View.GONE);
        }
    }

    private void onOtherTeacherClassOver() {
        EduLog.d(TAG, "onOtherTeacherClassOver");
        // The button is shown again only on devices that support beauty.
        if (isShowToolBarItemView) {
            mToolBarItemView.setVisibility(View.VISIBLE);
        }
    }

    private void setVitualBackgroundBtnEnable(boolean isEnable) {
        // Disabled clicks are blocked here. The branches below only change how the button looks.
        mToolBarItemView.setEnabled(isEnable);
        if (isEnable) {
            mToolBarItemView.setIcon(R.drawable.bg_tea_live_tool_beautify).setTitle(R.string.tea_live_beautify)
                    .setTitleColorStateList(R.color.color_tea_live_tool_item).setIconAlpha(1.0f);
        } else {
            // The disabled look uses a translucent white title and a 0.4 icon alpha, against full
            // alpha and the normal color list when enabled.
            mToolBarItemView.setIcon(R.drawable.bg_tea_live_tool_beautify).setTitle(R.string.tea_live_beautify)
                    .setTitleColor(Color.parseColor("#66FFFFFF")).setIconAlpha(0.4f);
        }
    }
}
