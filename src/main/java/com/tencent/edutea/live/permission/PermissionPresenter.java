package com.tencent.edutea.live.permission;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewStub;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;
import com.tencent.edutea.live.RoomInfo;
import com.tencent.edutea.live.bar.ToolBarItemView;
import com.tencent.edutea.live.chatlist.ChatForbidRequester;
import com.tencent.edutea.live.chatlist.ChatForbidStatusRequester;
import com.tencent.edutea.live.event.LiveEventMgr;
import com.tencent.edutea.live.event.LiveEventObserver;
import com.tencent.edutea.live.permission.blacklist.BlackListPresenter;
import com.tencent.edutea.live.permission.blacklist.BlackListView;
import com.tencent.edutea.live.permission.forbid.ForbidListPresenter;
import com.tencent.edutea.live.permission.forbid.ForbidListView;
import com.tencent.edutea.live.permission.member.MemberListPresenter;
import com.tencent.edutea.live.permission.member.MemberListView;
import com.tencent.edutea.live.permission.purview.PurviewStatus;
import com.tencent.edutea.live.permission.purview.PurviewViewImp;
import com.tencent.edutea.live.permission.registrationlist.ApplyUserInfo;
import com.tencent.edutea.live.permission.registrationlist.RegistrationListModel;
import com.tencent.edutea.live.permission.registrationlist.RegistrationListPresenter;
import com.tencent.edutea.live.permission.registrationlist.RegistrationListView;
import com.tencent.edutea.live.widget.PanelBackgroundView;

import java.util.List;

/**
 * 权限管理presenter: the permission button of the bottom bar, its main panel (forbid list,
 * blacklist, phone check switch, privacy, registration requests, members) and the sub panels the
 * main panel jumps to. One panel shows at a time; opening another tool or tapping outside hides
 * them all.
 */
public class PermissionPresenter implements LiveEventObserver, PermissionPanelMgr,
        PurviewViewImp.PurviewStatusChangeListener {

    private static final String TAG = "PermissionPresenter";
    private static final String EVENT_PERMISSION_STATUS = "event_tea_live_permission_status";

    private ToolBarItemView mToolBarItemView;
    private PanelBackgroundView mPanelBackgroundView;
    private PermissionView mPermissionView;
    private ForbidListView mForbidListView;
    private BlackListView mBlackListView;
    private PurviewViewImp mPurviewView;
    private RegistrationListView mRegistrationListView;
    private MemberListView mMemberListView;
    private ForbidListPresenter mForbidListPresenter;
    private BlackListPresenter mBlackListPresenter;
    private RegistrationListPresenter mRegistrationListPresenter;
    private MemberListPresenter mMemberListPresenter;
    private RoomInfo mRoomInfo;

    /**
     * Registers with the event manager; onDestroy must run, or this presenter keeps receiving live
     * events.
     */
    public PermissionPresenter(Activity context, View livingView) {
        initPanels(livingView);
        initToolBarItemView(context);
        LiveEventMgr.getInstance().addObserver(this);
    }

    private void initPanels(View livingView) {
        mPanelBackgroundView = livingView.findViewById(R.id.view_panel_background);
        mPermissionView = new PermissionView((ViewStub) livingView.findViewById(R.id.view_permission_stub));
        mPermissionView.setPresenter(this);
        mPermissionView.setPanelMgr(this);

        mForbidListView = livingView.findViewById(R.id.view_permission_forbid_list);
        mForbidListView.setPanelMgr(this);
        mForbidListPresenter = new ForbidListPresenter(mForbidListView);

        mBlackListView = livingView.findViewById(R.id.view_permission_black_list);
        mBlackListView.setPanelMgr(this);
        mBlackListPresenter = new BlackListPresenter(mBlackListView);

        mPurviewView = livingView.findViewById(R.id.view_permission_purview);
        mPurviewView.setPanelMgr(this);
        mPurviewView.setPurviewStatusChangeListener(this);

        mRegistrationListView = livingView.findViewById(R.id.view_permission_registration_list);
        mRegistrationListView.setPanelMgr(this);
        mRegistrationListPresenter = new RegistrationListPresenter(mRegistrationListView);

        mMemberListView = livingView.findViewById(R.id.view_permission_member_list);
        mMemberListView.setPanelMgr(this);
        mMemberListPresenter = new MemberListPresenter(mMemberListView);

        mPanelBackgroundView.registerOutsideClickListener(new PanelBackgroundView.OnOutsideClickListener() {
            @Override
            public void onClick() {
                hideAllPanels();
                mToolBarItemView.setSelected(false);
            }
        });
    }

    private void initToolBarItemView(Context context) {
        mToolBarItemView = new ToolBarItemView(context);
        mToolBarItemView.setIcon(R.drawable.bg_tea_live_tool_permission)
                .setTitle(R.string.tea_live_permission)
                .shouldShowCount(false)
                .setRedCountBackground(true);
        mToolBarItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveEventMgr.getInstance().notify(EVENT_PERMISSION_STATUS, !v.isSelected());
                if (v.isSelected()) {
                    hide();
                } else {
                    show();
                }
                v.setSelected(!v.isSelected());
            }
        });
    }

    public ToolBarItemView getToolBarItemView() {
        return mToolBarItemView;
    }

    /**
     * Hands the room to every sub panel and shows the privacy choice and the registration count as
     * they stand.
     */
    public void enterRoom(RoomInfo roomInfo) {
        mRoomInfo = roomInfo;
        mForbidListPresenter.enterRoom(roomInfo);
        mBlackListPresenter.enterRoom(roomInfo);
        mRegistrationListPresenter.enterRoom(roomInfo);
        mMemberListPresenter.enterRoom(roomInfo);
        mPurviewView.setRoomInfo(roomInfo);
        mPurviewView.setPriCheckBoxImage(PurviewStatus.isPrivate());

        notifyRedCountVisible(PurviewStatus.isPrivate());
    }

    /**
     * Reads the phone check switch from the server; the switch exists once the main panel has been
     * shown, so this runs each time it shows.
     */
    private void updateVerifyPhoneStatus() {
        if (mRoomInfo == null) {
            return;
        }
        ChatForbidStatusRequester.requestForbidPhoneStatus(String.valueOf(mRoomInfo.getRoomId()),
                new ChatForbidStatusRequester.OnForbiddenListener() {
                    @Override
                    public void onSuccess(boolean isForbid) {
                        EduLog.i(TAG, "验证手机号状态: %b", isForbid);
                        mPermissionView.setVerifyPhoneStatus(isForbid);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        EduLog.i(TAG, "查询验证手机号状态失败, code = %d, msg = %s", code, msg);
                    }
                });
    }

    /**
     * 设置学生发言是否需要验证手机号
     */
    public void setForbidPhone(boolean isForbid, ChatForbidRequester.OnForbiddenListener listener) {
        if (mRoomInfo == null) {
            return;
        }
        ChatForbidRequester.forbidPhone(String.valueOf(mRoomInfo.getRoomId()), isForbid, listener);
    }

    /**
     * Registration requests and members only matter for a private class: their items and the red
     * count on the button show only then, and the count is fetched again.
     */
    @Override
    public void notifyRedCountVisible(boolean isPrivate) {
        mPermissionView.setApplicationAndMemberItemVisibility(isPrivate);
        mToolBarItemView.shouldShowCount(isPrivate);
        if (isPrivate && mRoomInfo != null) {
            updateRegistrationCount();
        }
    }

    private void updateRegistrationCount() {
        new RegistrationListModel().fetchRegistrationList(mRoomInfo.getTermId(), new RegistrationListPresenter.CompleteCallback() {
            @Override
            public void onSuccess(final List<ApplyUserInfo> list) {
                ThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        mPermissionView.updateStudentCount(list.size());
                        mToolBarItemView.setCount(list.size());
                    }
                });
            }

            @Override
            public void onFailed() {
                EduLog.i(TAG, "拉取报名申请人数失败");
            }
        });
    }

    @Override
    public void jumpToPanel(int panelType) {
        hideAllPanels();
        mPanelBackgroundView.setVisibility(View.VISIBLE);
        switch (panelType) {
            case FORBID_SPEAK_PANEL:
                mForbidListView.setVisibility(View.VISIBLE);
                break;
            case BLACK_LIST_PANEL:
                mBlackListView.setVisibility(View.VISIBLE);
                break;
            case PURVIEW_PANEL:
                mPurviewView.setVisibility(View.VISIBLE);
                break;
            case APPLICATION_PANEL:
                mRegistrationListView.setVisibility(View.VISIBLE);
                mRegistrationListPresenter.updateApplicationList();
                break;
            case MEMBERS_PANEL:
                mMemberListView.setVisibility(View.VISIBLE);
                mMemberListPresenter.updateMemberList();
                break;
            default:
                mPermissionView.setVisibility(View.VISIBLE);
                updateVerifyPhoneStatus();
                if (PurviewStatus.isPrivate() && mRoomInfo != null) {
                    updateRegistrationCount();
                }
                break;
        }
    }

    private void hideAllPanels() {
        mPermissionView.setVisibility(View.GONE);
        mForbidListView.setVisibility(View.GONE);
        mBlackListView.setVisibility(View.GONE);
        mPurviewView.setVisibility(View.GONE);
        mRegistrationListView.setVisibility(View.GONE);
        mMemberListView.setVisibility(View.GONE);
    }

    private void show() {
        jumpToPanel(PERMISSION_VIEW_PANEL);
        mPermissionView.setApplicationAndMemberItemVisibility(PurviewStatus.isPrivate());
    }

    private void hide() {
        mPanelBackgroundView.setVisibility(View.GONE);
        hideAllPanels();
    }

    @Override
    public void onLiveEvent(String key0, String key, Object value) {
        switch (key) {
            case "event_tea_live_member_status":
            case "event_tea_live_hands_up_status":
            case "event_tea_live_sign_in_status":
            case "event_tea_live_beautify_mode_status":
            case "event_tea_live_virtual_background_status":
            case "event_tea_live_chat_status":
            case "event_tea_live_invite_status":
            case "ev_tea_live_pdf_status_change":
            case "ev_tea_live_pdf_draw_status":
            case "event_tea_live_clean_status":
                hide();
                mToolBarItemView.setSelected(false);
                break;
            default:
                break;
        }
    }

    public void onDestroy() {
        LiveEventMgr.getInstance().removeObserver(this);
        mForbidListPresenter.onDestroy();
        mBlackListPresenter.onDestroy();
        mRegistrationListPresenter.onDestroy();
        mMemberListPresenter.onDestroy();
    }
}
