/*
 * Drives the live-class member panel: it binds one shared member list to the adapter and list
 * view, opens and closes the panel from a toolbar item, and reacts to live events. enterRoom
 * stores the room's ids and requests the members. Its callback rebuilds the list on the UI thread,
 * keeping only roles 3 to 6. Kick-outs, mute toggles and profile dialogs start from adapter clicks
 * and end in updateItemOfList or the mute list. Each change to the list is posted to the UI thread
 * with scrolling paused around it, and onDestroy removes the two registrations made in the
 * constructor.
 */
package com.tencent.edutea.live.stulist;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;
import com.tencent.edutea.live.LiveReport;
import com.tencent.edutea.live.RoomInfo;
import com.tencent.edutea.live.bar.ToolBarItemView;
import com.tencent.edutea.live.chatlist.ChatForbidRequester;
import com.tencent.edutea.live.common.Student;
import com.tencent.edutea.live.event.LiveEventMgr;
import com.tencent.edutea.live.event.LiveEventObserver;
import com.tencent.edutea.live.kickout.UserInfoDlgHelper;
import com.tencent.edutea.live.permission.forbid.ForbidListUtil;
import com.tencent.edutea.live.widget.PanelBackgroundView;
import com.tencent.edutea.login.LoginUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 课堂成员列表presenter,初始化和管理View
 */
public class StudentListPresenter implements LiveEventObserver, ForbidListUtil.ForbidListListener {
    private static final String TAG = "StudentListPresenter";
    /**
     * Activity given to the constructor; used for dialogs and reports.
     */
    private final Context mContext;
    private StudentListView mStudentListView;
    private StudentAdapter mStudentAdapter;
    private ToolBarItemView mToolBarItemView;
    private PanelBackgroundView mPanelBackgroundView; //面板区的背景视图
    /**
     * The same ArrayList instance is handed to StudentAdapter in initStudentListView and is never
     * reassigned, only cleared, refilled or shortened, so the adapter needs just
     * notifyDataSetChanged after each edit.
     */
    private List<Student> mStudentList;
    /**
     * Null until enterRoom; passed to LiveReport.getLiveMode whenever a show or hide report is
     * sent.
     */
    private RoomInfo mRoomInfo;

    /**
     * These three are copied from mRoomInfo by enterRoom and are zero before it. The term and
     * course ids go as strings to the profile dialog and the mute request, and the room id goes to
     * kick-out calls.
     */
    private long mTermId;
    private int mCourseId;
    private int mRoomId;

    /**
     * Builds the panel and the toolbar item first, then registers for live events and mute-list
     * changes.
     */
    public StudentListPresenter(Activity context, View livingView) {
        mContext = context;
        initStudentListView(livingView);
        initToolBarItemView(context);
        LiveEventMgr.getInstance().addObserver(this);
        ForbidListUtil.registerListener(this);
    }

    /**
     * Requests the term's members; mCompleteCallback then replaces the list contents, so calling
     * this again refreshes the list the same way.
     */
    public void enterRoom(RoomInfo roomInfo) {
        mRoomInfo = roomInfo;
        mCourseId = roomInfo.getCourseId();
        mTermId = roomInfo.getTermId();
        mRoomId = roomInfo.getRoomId();
        StudentListLogic.update(mTermId, mCompleteCallback);
    }

    public ToolBarItemView getToolBarItemView() {
        return mToolBarItemView;
    }

    /**
     * Also clears StudentListLogic's in-live flag.
     */
    public void onDestroy() {
        ForbidListUtil.removeListener(this);
        StudentListLogic.setIsInLive(false);
        LiveEventMgr.getInstance().removeObserver(this);
    }

    @Override
    public void onListChanged() {
        if (mStudentAdapter != null) {
            mStudentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs when the kick-out dialog is confirmed; the log line is written as soon as the request
     * is sent, before its result is known.
     */
    private StudentListView.KickOutListener mKickOutListener = new StudentListView.KickOutListener() {
        @Override
        public void kickOut(int index, Student student) {
            handleKickOutSuccess(index, student);
            EduLog.i(TAG, "kickOutSuccess", student.getUin());
        }
    };

    /**
     * Sends the kick-out request for the member's uin in mRoomId. Only on success is the row
     * removed and the success toast shown; a failure leaves list and UI unchanged.
     */
    private void handleKickOutSuccess(int index, Student student) {
        StudentListLogic.kickOut(student.getUin(), mRoomId, new StudentListLogic.KickOutCallback() {
            @Override
            public void onSuccess() {
                updateItemOfList(student);
                mStudentListView.showKickOutToast(true);
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * The rebuild is posted to the UI thread so the shared list only changes where the adapter
     * reads it.
     */
    private StudentListLogic.CompleteCallback mCompleteCallback = new StudentListLogic.CompleteCallback() {
        @Override
        public void onSuccess(List<Student> students) {
            ThreadMgr.postToUIThread(new Runnable() {
                @Override
                public void run() {
                    if (mStudentListView == null) {
                        return;
                    }
                    // Scrolling stays off while the list is cleared and refilled and comes back
                    // after the adapter is notified, so the RecyclerView can't scroll while the
                    // list is being rebuilt.
                    mStudentListView.enableScrolling(false);
                    if (!mStudentList.isEmpty()) {
                        mStudentList.clear();
                    }
                    // 只保留角色为 3~6 的成员
                    for (int i = 0; i < students.size(); i++) {
                        int role = students.get(i).getRole();
                        // Example: members with roles 1, 3, 6 and 7 leave only the 3 and the 6, so
                        // the count shown is 2.
                        if (role == 3 || role == 4 || role == 5 || role == 6) {
                            mStudentList.add(students.get(i));
                        }
                    }
                    mStudentAdapter.notifyDataSetChanged();
                    mStudentListView.enableScrolling(true);
                    // The header and the toolbar badge both show the filtered count, not
                    // students.size().
                    mStudentListView.updateStudentNum(mStudentList.size());
                    if (mToolBarItemView != null) {
                        mToolBarItemView.setCount(mStudentList.size());
                    }
                }
            });
        }

        @Override
        public void onFailed() {

        }
    };


    private void initStudentListView(View livingView) {

        // 面板背景（点击外部可以隐藏面板）
        mPanelBackgroundView = livingView.findViewById(R.id.view_panel_background);

        mStudentList = new ArrayList<>();
        mStudentAdapter = new StudentAdapter(mStudentList);
        mStudentListView = livingView.findViewById(R.id.view_stulist_main);
        // Starts hidden; show() makes it visible when the toolbar item is selected.
        mStudentListView.setVisibility(View.GONE);
        mStudentListView.setAdapter(mStudentAdapter);

        mStudentListView.setKickOutListener(mKickOutListener);

        mStudentAdapter.setActionClickListener(mActionClickListener);

        // An outside tap sets the list GONE and deselects the toolbar item. Unlike hide(), it
        // leaves the background as it is and sends no report.
        mPanelBackgroundView.registerOutsideClickListener(new PanelBackgroundView.OnOutsideClickListener() {
            @Override
            public void onClick() {
                mStudentListView.setVisibility(View.GONE);
                mToolBarItemView.setSelected(false);
            }
        });

        // An empty click listener makes the panel take taps itself, so they don't fall through to
        // views behind it.
        mStudentListView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void initToolBarItemView(Context context) {
        mToolBarItemView = new ToolBarItemView(context);
        mToolBarItemView.setIcon(R.drawable.bg_tea_live_tool_member)
                .setTitle(R.string.tea_live_member)
                .shouldShowCount(true)
                .setRedCountBackground(false);
        mToolBarItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries the new state before the flip: an unselected item sends true
                // and opens the panel. onLiveEvent ignores this key, so the panel does not close
                // itself.
                LiveEventMgr.getInstance().notify("event_tea_live_member_status", !v.isSelected());
                if (v.isSelected()) {
                    hide();
                } else {
                    show();
                }
                v.setSelected(!v.isSelected());
            }
        });
    }

    /**
     * 隐藏成员列表面板
     */
    private void hide() {
        // Read before the visibility change below, since afterwards it would always be INVISIBLE.
        boolean wasShown = mStudentListView.getVisibility() == View.VISIBLE;
        mPanelBackgroundView.setVisibility(View.GONE);
        // INVISIBLE here, while the outside-tap path uses GONE; either way a later show() makes it
        // VISIBLE.
        mStudentListView.setVisibility(View.INVISIBLE);
        // Show and hide send the same report; hide reports only when the panel was shown.
        if (wasShown) {
            LiveReport.checkMemberList(mContext, LiveReport.getLiveMode(mRoomInfo));
        }
    }

    /**
     * 显示成员列表面板
     */
    private void show() {
        if (mStudentListView != null) {
            mStudentListView.enableScrolling(true);
        }
        mPanelBackgroundView.setVisibility(View.VISIBLE);
        mStudentListView.setVisibility(View.VISIBLE);
        // Unlike hide(), a report is sent on every opening.
        LiveReport.checkMemberList(mContext, LiveReport.getLiveMode(mRoomInfo));
    }

    @Override
    public void onLiveEvent(String key0, String key, Object value) {
        // Opening another tool panel, a PDF change or the clean event closes this panel and
        // deselects its item; the member and camera keys are no-ops.
        switch (key) {
            case "event_tea_live_permission_status":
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
            case "ev_tea_live_other_teacher_class_over":
                onOtherTeacherClassOver();
                break;
            case "ev_tea_live_class_begin":
                onClassBeginEvent(value);
                break;
            case "event_tea_live_member_status":
            case "event_tea_live_camera_status":
                break;
            default:
                break;
        }
    }

    private void onOtherTeacherClassOver() {
        EduLog.d(TAG, "onOtherTeacherClassOver");
        mToolBarItemView.setVisibility(View.VISIBLE);
    }

    private void onClassBeginEvent(Object value) {
        EduLog.d(TAG, "onClassBeginEvent:%s", value);
        // Expects the uin of the teacher who began the class; any other value type is ignored.
        if (!(value instanceof Long)) {
            return;
        }
        Long uin = (Long) value;
        // When the current user began the class the item stays; when another teacher did, it is
        // hidden until onOtherTeacherClassOver shows it again.
        if (LoginUtils.isCurrentUin(uin)) {
            return;
        }
        mToolBarItemView.setVisibility(View.GONE);
    }


    private StudentAdapter.ActionClickListener mActionClickListener = new StudentAdapter.ActionClickListener() {
        @Override
        public void onClick(View view, final int position, final Student student) {
            // Dispatches on which child view of a row was tapped.
            switch (view.getId()) {
                case R.id.imv_student_image:
                case R.id.tv_student_nick_name:
                    // A kick-out from the profile dialog removes the row the same way as the
                    // kick-out dialog does, but shows no toast here.
                    UserInfoDlgHelper.showUserInfoDlg(mContext, student,
                            String.valueOf(mCourseId), String.valueOf(mTermId),
                            mRoomId, new UserInfoDlgHelper.KickOutCallback() {
                                @Override
                                public void onSuccess() {
                                    updateItemOfList(student);
                                }
                            });
                    break;

                case R.id.tv_action_to_student:
                    // Only opens the confirmation; the request is sent through mKickOutListener
                    // once it is confirmed.
                    mStudentListView.showKickOutDialog(position, student);
                    break;
                case R.id.tv_forbid_speaking:
                    ChatForbidRequester chatForbidRequester = new ChatForbidRequester();
                    // Requests the opposite of the current flag; for example, a muted member gets
                    // false, which unmutes them. The local flag changes only after success.
                    chatForbidRequester.forbidMsg(student.getUin(), String.valueOf(mTermId), !student.getIsForbid(), new ChatForbidRequester.OnForbiddenListener() {
                        @Override
                        public void onFail(int errCode, String errMsg) {
                            // A failure is only logged; the member's flag stays as it was.
                            EduLog.d(TAG, "禁言 %d 设置失败, errCode = %d, errMsg = %s", student.getUin(), errCode, errMsg);
                        }

                        @Override
                        public void onSuccess(final boolean isForbid) {
                            EduLog.d(TAG, "禁言设置成功,uid = %d, isForbid = %s", student.getUin(), isForbid);
                            // The flag and the mute list are updated on the UI thread, where the
                            // adapter reads them.
                            ThreadMgr.postToUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    student.setIsForbid(isForbid);
                                    ForbidListUtil.updateForbidList(student);
                                }
                            });
                        }
                    });
                    break;
            }
        }
    };


    /**
     * Removes the member's row at its current position, looked up on the UI thread; nothing is
     * removed when the member is no longer in the list. The caller shows the kick-out toast.
     */
    private void updateItemOfList(final Student student) {
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                if (mStudentListView == null) {
                    return;
                }
                // Same scroll pause as the full rebuild; scrolling is turned back on even when the
                // member is not found.
                mStudentListView.enableScrolling(false);
                // Looked up with indexOf when the task runs, since a reload may have rebuilt the
                // list after the click.
                int index = mStudentList.indexOf(student);
                if (index >= 0) {
                    mStudentList.remove(index);
                    mStudentAdapter.notifyDataSetChanged();
                    mStudentListView.updateStudentNum(mStudentList.size());
                    if (mToolBarItemView != null) {
                        mToolBarItemView.setCount(mStudentList.size());
                    }
                    EduLog.i(TAG, "updateItemOfList", index);
                }
                mStudentListView.enableScrolling(true);
            }
        });
    }
}
