/*
 * Connects the shared forbid list held by ForbidListUtil to a ForbidListView. The adapter is built
 * over that same list object, so on each change notice the presenter only refreshes the adapter
 * and the count. enterRoom stores the room and starts a fetch for its term. Tapping a row's action
 * sends a forbid request with false for that student; on success it updates the student and the
 * shared list on the UI thread. onDestroy unregisters the presenter from the static listener list.
 */
package com.tencent.edutea.live.permission.forbid;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.live.RoomInfo;
import com.tencent.edutea.live.chatlist.ChatForbidRequester;
import com.tencent.edutea.live.common.Student;

import java.util.List;

public class ForbidListPresenter implements ForbidListUtil.ForbidListListener {
    private final String TAG = "ForbidListPresenter";
    private List<Student> mStudents;
    private ForbidListAdapter mAdapter;
    private RoomInfo mRoomInfo;
    private ForbidListView mForbidListView;
    private ForbidListAdapter.ActionClickListener mActionClickListener;

    public ForbidListPresenter(ForbidListView forbidListView) {
        // This keeps the list reference and not a copy. updateForbidList(List) clears and refills
        // this same object, so the adapter always sees the current contents.
        mStudents = ForbidListUtil.getForbidList();
        mActionClickListener = new ForbidListAdapter.ActionClickListener() {
            @Override
            public void onClick(int pos, final Student student) {
                // Taps that arrive before enterRoom are ignored, because the request needs the
                // room id.
                if (mRoomInfo == null || student == null) {
                    return;
                }

                new ChatForbidRequester().forbidMsg(student.getUin(),
                        String.valueOf(mRoomInfo.getRoomId()),
                        false,
                        new ChatForbidRequester.OnForbiddenListener() {
                            @Override
                            public void onSuccess(final boolean curForbidState) {
                                EduLog.i(TAG, "禁言设置成功：uin = %d, roomId = %d, 禁言状态 = %b",
                                        student.getUin(), mRoomInfo.getRoomId(), curForbidState);

                                // Posted to the UI thread so that the shared list and the adapter
                                // are only changed there.
                                ThreadMgr.postToUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        student.setIsForbid(curForbidState);
                                        // With a new state of false, the student is removed from
                                        // the shared list, and that notifies every listener,
                                        // including this presenter.
                                        ForbidListUtil.updateForbidList(student);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                });
                            }

                            @Override
                            public void onFail(int errorCode, String errorMsg) {
                                EduLog.i(TAG, "禁言设置失败：uin = %d, roomId = %d, errCode = %d, errMsg = %s",
                                        student.getUin(), mRoomInfo.getRoomId(), errorCode, errorMsg);
                            }
                        });
            }
        };

        mForbidListView = forbidListView;
        mAdapter = new ForbidListAdapter(mStudents);
        mForbidListView.setAdapter(mAdapter);

        // The listener list is static, so the presenter and its view stay referenced until
        // onDestroy removes the presenter.
        ForbidListUtil.registerListener(this);
        mAdapter.setActionClickListener(mActionClickListener);
    }

    public void enterRoom(RoomInfo roomInfo) {
        mRoomInfo = roomInfo;
        // Registration happens in the constructor, so this presenter is already listening when the
        // fetch result arrives.
        ForbidListUtil.fetchForbidList(roomInfo.getTermId());
    }

    public void onDestroy() {
        ForbidListUtil.removeListener(this);
    }
    @Override
    public void onListChanged() {
        // Both the adapter and the count read the shared list, so both reflect whatever
        // ForbidListUtil has just changed.
        mAdapter.notifyDataSetChanged();
        mForbidListView.updateStudentNum(mStudents.size());
    }
}
