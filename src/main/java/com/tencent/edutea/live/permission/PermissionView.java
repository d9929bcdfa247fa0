/*
 * Shows the classroom permission panel. The layout stub is inflated on the first setVisibility
 * call, and then six entry items are looked up and labelled. Five of the items forward clicks to
 * the panel manager to open a sub-panel. The verify-phone switch sends its new state through the
 * presenter and only logs the result. The panel manager and presenter are read at click time, so
 * they can be set before or after inflation, but the other setters act only once the layout
 * exists.
 */
package com.tencent.edutea.live.permission;

import android.view.View;
import android.view.ViewStub;

import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;
import com.tencent.edutea.live.chatlist.ChatForbidRequester;

public class PermissionView {

	private final String TAG = "PermissionView";

	private ViewStub mPermissionViewStub;
	private PermissionPresenter mPresenter;
	private PermissionPanelMgr mPanelMgr;

	private View rootLayout;
	private PermissionItemView mForbidSpeakItem;
	private PermissionItemView mBlackListItem;
	private PermissionLargerItemView mVerifyPhoneItem;
	private PermissionItemView mPurviewItem;
	private PermissionItemView mApplicationItem;
	private PermissionItemView mMemberItem;

	public PermissionView(ViewStub permissionViewStub) {
		this.mPermissionViewStub = permissionViewStub;
	}

	private void init() {
		// With no stub the panel is never inflated, so every later setter finds null views and
		// does nothing.
		if (mPermissionViewStub == null) {
			return;
		}

		// Guards the one-time inflation: a ViewStub replaces itself in its parent when inflated,
		// so a second inflate call would fail.
		if (rootLayout == null) {
			rootLayout = mPermissionViewStub.inflate();

			// Each item init looks its view up in the inflated layout. A missing id leaves that
			// field null, and the setters below skip it.
			initForbidSpeakItem();
			initBlackListItem();
			initVerifyPhoneItem();
			initPurviewItem();
			initApplicationItem();
			initMemberItem();
		}
	}

	private void initApplicationItem() {
		mApplicationItem = rootLayout.findViewById(R.id.per_application_item);
		if (mApplicationItem == null) {
			return;
		}
		mApplicationItem.setItemInfo("报名申请", R.drawable.icon_application);
		// Clicks are dropped while no panel manager is set; the other entry items follow the same
		// pattern.
		mApplicationItem.setInfoClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPanelMgr != null) {
					mPanelMgr.jumpToPanel(PermissionPanelMgr.APPLICATION_PANEL);
				}

			}
		});
	}

	private void initBlackListItem() {
		mBlackListItem = rootLayout.findViewById(R.id.per_black_list_item);
		if (mBlackListItem == null) {
			return;
		}
		mBlackListItem.setItemInfo("黑名单", R.drawable.icon_black_list);
		mBlackListItem.setInfoClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPanelMgr != null) {
					mPanelMgr.jumpToPanel(PermissionPanelMgr.BLACK_LIST_PANEL);
				}

			}
		});
	}

	private void initForbidSpeakItem() {
		mForbidSpeakItem = rootLayout.findViewById(R.id.per_forbid_item);
		if (mForbidSpeakItem == null) {
			return;
		}
		mForbidSpeakItem.setItemInfo("禁言名单", R.drawable.icon_forbid_speaking);
		mForbidSpeakItem.setInfoClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPanelMgr != null) {
					mPanelMgr.jumpToPanel(PermissionPanelMgr.FORBID_SPEAK_PANEL);
				}

			}
		});
	}

	private void initMemberItem() {
		mMemberItem = rootLayout.findViewById(R.id.per_members_item);
		if (mMemberItem == null) {
			return;
		}
		mMemberItem.setItemInfo("课堂成员", R.drawable.icon_member);
		mMemberItem.setInfoClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPanelMgr != null) {
					mPanelMgr.jumpToPanel(PermissionPanelMgr.MEMBERS_PANEL);
				}
			}
		});
	}

	private void initPurviewItem() {
		mPurviewItem = rootLayout.findViewById(R.id.per_purview_item);
		if (mPurviewItem == null) {
			return;
		}
		mPurviewItem.setItemInfo("课堂权限", R.drawable.icon_purview);
		mPurviewItem.setInfoClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPanelMgr != null) {
					mPanelMgr.jumpToPanel(PermissionPanelMgr.PURVIEW_PANEL);
				}
			}
		});
	}

	private void initVerifyPhoneItem() {
		mVerifyPhoneItem = rootLayout.findViewById(R.id.per_verify_item);
		if (mVerifyPhoneItem == null) {
			return;
		}
		mVerifyPhoneItem.setItemInfo("验证学生手机号", R.drawable.icon_verify_phone);
		// Each toggle sends a request through the presenter; with no presenter set, the toggle
		// only changes the switch.
		mVerifyPhoneItem.setSwitchListener(new PermissionLargerItemView.onSwitchChangeListener() {
			@Override
			public void onCheckedChanged(boolean isChecked) {
				if (mPresenter != null) {
					// Success and failure are only logged here; nothing in this class moves the
					// switch back.
					mPresenter.setForbidPhone(isChecked, new ChatForbidRequester.OnForbiddenListener() {
						@Override
						public void onFail(int errCode, String errMsg) {
							EduLog.i(TAG, "设置验证手机号发言失败， errCode = %d, errMsg = %s", errCode, errMsg);
						}

						@Override
						public void onSuccess(boolean isForbidden) {
							EduLog.i(TAG, "设置验证手机号发言成功， 当前状态:%b", isForbidden);
						}
					});
				}
			}
		});
	}

	public void setApplicationAndMemberItemVisibility(boolean visible) {
		// Both items must exist; if either lookup failed, neither one changes visibility.
		if (mApplicationItem != null && mMemberItem != null) {
			if (visible) {
				mApplicationItem.setVisibility(View.VISIBLE);
				mMemberItem.setVisibility(View.VISIBLE);
			} else {
				mApplicationItem.setVisibility(View.GONE);
				mMemberItem.setVisibility(View.GONE);
			}
		}
	}

	public void setOnClickListener(View.OnClickListener listener) {
		// Has no effect before the first setVisibility call, since the root layout does not exist
		// yet.
		if (rootLayout != null) {
			rootLayout.setOnClickListener(listener);
		}
	}

	public void setPanelMgr(PermissionPanelMgr mgr) {
		mPanelMgr = mgr;
	}

	public void setPresenter(PermissionPresenter presenter) {
		mPresenter = presenter;
	}

	public void setVerifyPhoneStatus(final boolean isForbid) {
		if (mVerifyPhoneItem != null) {
			// Posting to the item's queue runs the switch change on the UI thread, so callers on
			// other threads can use this. Before inflation the call is dropped.
			mVerifyPhoneItem.post(new Runnable() {
				@Override
				public void run() {
					mVerifyPhoneItem.setSwitchStatusWithOutListener(isForbid);
				}
			});
		}
	}

	public void setVisibility(int visibility) {
		// Inflates on first use, so this is the call that creates the panel; for example,
		// setVisibility(View.GONE) before any show still inflates it.
		init();
		if (rootLayout != null) {
			rootLayout.setVisibility(visibility);
		}
	}

	/**
	 * 更新报名申请人数
	 *
	 * @param number 报名申请人数
	 */
	public void updateStudentCount(int number) {
		if (mApplicationItem != null) {
			// Zero or negative hides the count view and a positive number shows it, so 0 hides it
			// and 3 shows it. The number is passed on in both cases.
			if (number <= 0) {
				mApplicationItem.setStudentCountView(false);
			} else {
				mApplicationItem.setStudentCountView(true);
			}
			mApplicationItem.updateStudentCount(number);
		}

	}
}
