/*
 * Connects the blacklist view, its adapter and BlackListLogic. The constructor attaches an adapter
 * over the presenter's own list, and enterRoom loads the list for the room's term. A tap on a
 * row's action restores that student and then removes the row. List updates are posted to the UI
 * thread because the logic does its work on a worker thread. The list is changed in place because
 * the adapter holds the same reference.
 */
package com.tencent.edutea.live.permission.blacklist;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.live.LiveReport;
import com.tencent.edutea.live.RoomInfo;
import com.tencent.edutea.login.UserInfoMgr;

import java.util.ArrayList;
import java.util.List;

public class BlackListPresenter {

	private final String TAG = "BlackListPresenter";
	private BlackListLogic mFetchLogic;
	private RoomInfo mRoomInfo;

	private BlackListView mBlackListView;
	private BlackListAdapter mAdapter;

	private List<BlackListStudent> mStudents = new ArrayList<>();

	public BlackListPresenter(BlackListView blackListView) {
		mBlackListView = blackListView;
		mAdapter = new BlackListAdapter(mStudents);
		mBlackListView.setAdapter(mAdapter);
		mAdapter.setActionClickListener(mActionClickListener);

	}

	/**
	 * Initialized as a field, so it already exists when the constructor registers it with the
	 * adapter.
	 */
	private BlackListAdapter.ActionClickListener mActionClickListener = new BlackListAdapter.ActionClickListener() {
		@Override
		public void onClick(final int pos, final BlackListStudent student) {
			// Taps do nothing until enterRoom has set the room and created the logic.
			if (mRoomInfo != null && student != null) {

				EduLog.d(TAG, "点击学生" + student.toString());

				if (mFetchLogic == null) {
					EduLog.e(TAG, "mFetchLogic is null");
					return;
				}
				// The report is sent before the restore request, whatever its outcome.
				LiveReport.permission(mBlackListView.getContext(), mRoomInfo.getLiveMode(), false);
				mFetchLogic.restoreStudent(student, new BlackListLogic.restoreCallBack() {
					@Override
					public void onSuccess() {
						removeStudentFromList(student);
					}

					@Override
					public void onFail(String message) {
                    }
                });
            }
		}
	};

	/**
	 * Removes the restored student itself on the UI thread, so a changed list does not lose
	 * another student.
	 */
	private void removeStudentFromList(final BlackListStudent student) {
		ThreadMgr.postToUIThread(new Runnable() {
			@Override
			public void run() {
				if (mBlackListView != null && mStudents.remove(student)) {
					mAdapter.notifyDataSetChanged();
					mBlackListView.updateStudentNum(mStudents.size());
				}
			}
		});
	}

	public void onDestroy() {

	}

	public void enterRoom(RoomInfo roomInfo) {
		mRoomInfo = roomInfo;

		if (mFetchLogic == null) {
			mFetchLogic = new BlackListLogic();
		}

		// roomInfo must be non-null, since it is read at once. A repeated call reuses the logic,
		// which restarts paging from page 0.
		mFetchLogic.fetchBlackList(mRoomInfo.getTermId(), UserInfoMgr.getInstance().getAccountId(), new BlackListLogic.fetchListCallBack() {
			@Override
			public void onSuccess(final ArrayList<BlackListStudent> list) {
                ThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        for (BlackListStudent s : list) {
                            EduLog.d(TAG, s.toString());
                        }
                        // Each page report carries the cumulative list, so replacing the contents
                        // is enough; for example, a first page of 20 and then a second of 5 shows
                        // 20 rows, then 25.
                        mStudents.clear();
                        mStudents.addAll(list);
                        mAdapter.notifyDataSetChanged();
                        mBlackListView.updateStudentNum(mStudents.size());
                    }
                });

			}

			@Override
			public void onFail(String message) {
				EduLog.e(TAG, "mFetchLogic fetch failed, " + message);
			}
		});
	}
}
