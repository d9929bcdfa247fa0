/*
 * Connects the mode switch widget to the live event bus. The constructor registers this presenter
 * as an observer and builds a LiveModeView. The view's listener handles each accepted mode choice:
 * it records the mode, sends a per-mode event and then a mode-change event carrying a
 * SelectModeItem, and writes the mode into the room info once enterRoom has supplied it. Incoming
 * events can close the select panel, hide the whole switch when someone else's class begins, or
 * force camera mode and show the switch again when another teacher's class ends. exitRoom stops
 * all of that by unregistering the observer.
 */
package com.tencent.edutea.live.mode;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.live.RoomInfo;
import com.tencent.edutea.live.event.LiveEventMgr;
import com.tencent.edutea.live.event.LiveEventObserver;
import com.tencent.edutea.login.LoginUtils;

public class LiveModePresenter implements LiveEventObserver {

    private static final String TAG = "LiveModePresenter";

    /**
     * Last mode chosen through the view; starts at camera mode to match the view's own initial
     * state.
     */
    private int mLiveMode = LiveModeView.CAMERA_MODE_SELECT;
    private LiveModeView mLiveModeView;
    private Context mContext;
    private RoomInfo mRoomInfo;

    public LiveModePresenter(Context context, View rootView) {
        mContext = context;
        LiveEventMgr.getInstance().addObserver(this);
        mLiveModeView = new LiveModeView(rootView);
        mLiveModeView.setModeSwitchListener(new LiveModeView.ModeSwitchListener() {
            @Override
            public void select(int previous, int next) {
                mLiveMode = next;
                EduLog.d(TAG, "setModeSwitchListener previous:%s nextMode:%s", previous, next);
                // The mode-specific event goes out first with no payload; the generic change event
                // follows with both modes.
                LiveEventMgr.getInstance().notify(getEventNameByMode(next), null);
                SelectModeItem item = new SelectModeItem(previous, next);
                LiveEventMgr.getInstance().notify("event_tea_live_mode_change", item);

                // Room info stays null until enterRoom, so choices made before then only reach the
                // event bus.
                if (mRoomInfo != null) {
                    mRoomInfo.setLiveMode(next);
                }
            }
        });
    }

    public void enterRoom(RoomInfo roomInfo) {
        mRoomInfo = roomInfo;
    }

    public void exitRoom() {
        // Only unregisters; after this, panel-closing and class events no longer reach the view.
        LiveEventMgr.getInstance().removeObserver(this);
    }

    @Override
    public void onLiveEvent(String key, String subKey, @Nullable Object value) {
        // Dispatch uses only subKey; key is not read.
        switch (subKey) {
            case "ev_tea_live_pdf_status_change":
            case "ev_tea_live_pdf_draw_status":
            case "event_tea_live_member_status":
            case "event_tea_live_chat_status":
            case "event_tea_live_beautify_mode_status":
            case "event_tea_live_hands_up_status":
            case "event_tea_live_camera_status":
            case "event_tea_live_invite_status":
            case "event_tea_live_permission_status":
            // Any of these status events closes the mode select panel but leaves the switch button
            // as it is.
            case "event_tea_live_clean_status": {
                mLiveModeView.setSelectPanelVisibility(false);
                break;
            }
            case "ev_tea_live_other_teacher_class_over": {
                onOtherTeacherClassOver();
                break;
            }
            case "ev_tea_live_class_begin": {
                onClassBeginEvent(value);
                break;
            }
        }
    }

    private void onClassBeginEvent(Object value) {
        EduLog.d(TAG, "onClassBeginEvent:%s", value);
        // The payload must be a Long uin; anything else, including null, is ignored.
        if (!(value instanceof Long)) {
            return;
        }
        // The current user's own class start leaves the switch visible; only someone else's start
        // hides it.
        if (LoginUtils.isCurrentUin((Long) value)) {
            return;
        }
        mLiveModeView.show(false);
    }

    private void onOtherTeacherClassOver() {
        EduLog.d(TAG, "onOtherTeacherClassOver");
        // Forced selection fires the listener even when camera mode is already current, so camera
        // events are sent again before the switch reappears.
        mLiveModeView.selectCameraMode();
        mLiveModeView.show(true);
    }

    /**
     * Maps 0, 1 and 2 to their event names; any other mode yields an empty string.
     */
    private String getEventNameByMode(int mode) {
        String key = "";
        switch (mode) {
            case LiveModeView.CAMERA_MODE_SELECT: {
                key = "event_tea_live_mode_camera";
                break;
            }
            case LiveModeView.PDF_MODE_SELECT: {
                key = "event_tea_live_mode_pdf";
                break;
            }
            case LiveModeView.SCREEN_MODE_SELECT: {
                key = "event_tea_live_mode_screen";
                break;
            }
            default:
                break;
        }
        return key;
    }
}
