/*
 * Helpers for the classroom screens: fetching the pre-class tips (a teacher list plus market
 * course info) over a protobuf request, holding back entry to a classroom until the previous
 * session has closed, and showing several modal dialogs that end the activity or the process.
 * fetchTeacherInfos builds a CoursePrepareTipsReq and sends it through PBMsgHelper. The unpack
 * helpers turn the reply into the plain TeacherInfo and MarketCourseInfo holders before the result
 * goes to OnTeacherInfosListener. Entry gating shares state only through the EduRequestInfoMgr
 * singleton, whose last-session listener is set while the waiting dialog is up and cleared when
 * the dialog goes away.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edu.module.audiovideo.session.EduRequestInfoMgr;
import com.tencent.edutea.R;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbcoursepreparedinfo.PbCoursePreparedInfo;

import java.util.ArrayList;

public class ClassroomUtils
{

	private static final String TAG = ClassroomUtils.class.getSimpleName();

	public static final int APPLY_TYPE_NONE = -1;
	public static final int APPLY_TYPE_APPLY = 0;
	public static final int APPLY_TYPE_BUY = 1;

	/**
	 * 等待课堂关闭的dialog
	 */
	private static EduCustomizedDialog createWaitingEnterCourseDialog(Activity activity) {
		EduCustomizedDialog dialog = DialogUtil.createFullyCustomizedDialog(activity, R.layout.layout_waiting_for_enter_course);
		View loadingView = dialog.findViewById(R.id.loading_img_view); // 刷新图片
		Animation operatingAnim = AnimationUtils.loadAnimation(activity, R.anim.loading_rotate_anim);
		// The animation is attached and started only when loading returned one; otherwise the
		// image just stays still.
		if (operatingAnim != null) {
			operatingAnim.setInterpolator(new LinearInterpolator());
			loadingView.setAnimation(operatingAnim);
			operatingAnim.start();
		}
		// Transparent background so only the custom layout shows. The dialog is built
		// non-cancellable, so callers that want cancelling must turn it back on, as
		// handleEnterClassroomWithLimitTime does.
		dialog.setCustomizedBackground(new ColorDrawable(activity.getResources().getColor(android.R.color.transparent)));
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		return dialog;
	}

	/**
	 * Builds a request from course id, term id and lesson index and sends it with either-auth.
	 * Each reply reaches the listener as onSuccess with the unpacked teachers and market info, or
	 * as onFail with the network error code.
	 */
	public static void fetchTeacherInfos(String cid, String termId, int lessonIndex, OnTeacherInfosListener listener) {
		PbCoursePreparedInfo.CoursePrepareTipsReq req = new PbCoursePreparedInfo.CoursePrepareTipsReq();
		req.string_course_id.set(cid);
		req.string_term_id.set(termId);
		req.uint32_lesson_id.set(lessonIndex);
		LogUtils.e(TAG, String.format("CoursePrepareTips: courseId=%s, termId=%s, lessonId=%s", cid, termId, lessonIndex));
		PBMsgHelper helper =
				new PBMsgHelper<>(PBMsgHelper.MsgType.MsgType_EitherAuth, "CoursePrepareTips", req);

		helper.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
			@Override
			public void onReceived(int netErrorCode, byte[] buffer) {
				LogUtils.e(TAG, "CoursePrepareTips receive request");
				try {
					// A missing body counts as a failure even when no error callback fired.
					if (buffer == null) {
						LogUtils.i(TAG, "CoursePrepareTips failed buffer=null");
						loadingFail(listener, netErrorCode);
					} else {
						PbCoursePreparedInfo.CoursePrepareTipsRsp rsp = new PbCoursePreparedInfo.CoursePrepareTipsRsp();
						rsp.mergeFrom(buffer);
						ArrayList<TeacherInfo> teacherInfos = unpackTeacherInfos(rsp);
						MarketCourseInfo marketCourseInfo = unpackCourseInfo(rsp.market_course_info);
						loadingSuccess(listener, teacherInfos, marketCourseInfo);
					}

				} catch (InvalidProtocolBufferMicroException e1) {
					// A malformed reply is reported with the same netErrorCode the receive
					// callback got, so onFail cannot tell a parse failure from a network one.
					LogUtils.i(TAG, "CoursePrepareTips failed with exception");
					e1.printStackTrace();
					loadingFail(listener, netErrorCode);
				}
			}

			@Override
			public void onError(int netErrorCode, String errorMsg) {
				LogUtils.e(TAG, "CoursePrepareTips failed with error, netErrorCode=%d, errorMsg=%s", netErrorCode, errorMsg);
				loadingFail(listener, netErrorCode);
			}
		});
		// If sending throws, the exception is only logged, and the listener gets neither onSuccess
		// nor onFail.
		try {
			helper.send();
			LogUtils.e(TAG, "CoursePrepareTips send request");
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.d(TAG, "CoursePrepareTips send request fail");
		}
	}

	/**
	 * The listener may be null, in which case the result is dropped.
	 */
	private static void loadingSuccess(OnTeacherInfosListener listener, ArrayList<TeacherInfo> teacherInfos, MarketCourseInfo marketCourseInfo) {
		if (listener != null) {
			listener.onSuccess(teacherInfos, marketCourseInfo);
		}
	}

	private static void loadingFail(OnTeacherInfosListener listener, int netErrorCode) {
		if (listener != null) {
			listener.onFail(netErrorCode);
		}
	}

	/**
	 * Passes 0, which skips the delayed fallback. Entry then waits only on the close notification,
	 * or never happens if the user cancels the dialog.
	 */
	public static void handleEnterClassroom(Activity activity, Runnable runnable) {
		handleEnterClassroomWithLimitTime(activity, runnable, 0);
	}

	/**
	 * When second is positive, checkRunnable is posted with that value as the delay, so entry
	 * proceeds even if no close notification arrives.
	 */
	private static void handleEnterClassroomWithLimitTime(final Activity activity, final Runnable runnable, int second) {
		final EduRequestInfoMgr mgr = EduRequestInfoMgr.getInstance();
		if (mgr.isLastSessionClosed()) {
			// 之前的课堂实例已经不存在，直接执行回调，进入该课堂
			runnable.run();
		} else {
			// 之前的课堂实例还存在，则使用dialog展示一下
			final EduCustomizedDialog dialog = createWaitingEnterCourseDialog(activity);
			// This overrides the factory defaults so the user can back out. Cancelling dismisses
			// the dialog, which removes the fallback and the listener through onDismiss, and
			// runnable never runs.
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);

			final Runnable checkRunnable = new Runnable() {
				@Override
				public void run() {
					// Clears the listener before dismissing so a late onClosed cannot run runnable
					// a second time.
					mgr.setLastSessionListener(null);
					dialog.dismiss();
					runnable.run();
				}
			};
			if (second > 0) {
				ThreadMgr.getInstance().getUIThreadHandler().postDelayed(checkRunnable, second);
			}

			// 加入上一个课堂被完全关闭的监听
			mgr.setLastSessionListener(new EduRequestInfoMgr.OnLastSessionListener() {
				@Override
				public void onClosed() {
					// Removing the pending fallback keeps runnable from running twice. dismiss
					// then also clears this listener through onDismiss.
					ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(checkRunnable);
					dialog.dismiss();
					runnable.run();
				}
			});

			// 如果取消了等待dialog，则也取消监听
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(checkRunnable);
					mgr.setLastSessionListener(null);
				}
			});
			dialog.show();

			// Closing is requested only after the listener and the dismiss hook are registered and
			// the dialog is shown, so the closed notification has a receiver in place.
			mgr.closeLastClassroom();
		}
	}

	/**
	 * Copies the six market fields of the reply into a new plain holder.
	 */
	private static MarketCourseInfo unpackCourseInfo(PbCoursePreparedInfo.CoursePrepareTipsRsp.MarketCourseInfo info) {
		MarketCourseInfo marketCourseInfo = new MarketCourseInfo();
		marketCourseInfo.marketDesc = info.string_market_des.get();
		marketCourseInfo.mStartTime = info.uint64_market_start_time.get();
		marketCourseInfo.cTermId = info.string_term_id.get();
		marketCourseInfo.courseCoverUrl = info.string_course_cover_url.get();
		marketCourseInfo.marketCourseName = info.string_course_name.get();
		marketCourseInfo.marketCid = info.uint32_market_cid.get();
		return marketCourseInfo;
	}

	/**
	 * Returns an empty list, never null, when the reply carries no teachers. Entries keep the
	 * order of the repeated field.
	 */
	private static ArrayList<TeacherInfo> unpackTeacherInfos(PbCoursePreparedInfo.CoursePrepareTipsRsp rsp) {
		ArrayList<TeacherInfo> teacherInfos = new ArrayList<>();
		int size = rsp.rpt_teacherinfo.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				teacherInfos.add(unpackTeacherInfo(rsp.rpt_teacherinfo.get(i)));
			}
		}
		return teacherInfos;
	}

	private static TeacherInfo unpackTeacherInfo(PbCoursePreparedInfo.CoursePrepareTipsRsp.TeacherInfo tInfo) {
		TeacherInfo teacherInfo = new TeacherInfo();
		teacherInfo.mId = tInfo.teacher_id.get();
		teacherInfo.mName = tInfo.teacher_name.get();
		teacherInfo.mImage = tInfo.cover_url.get();
		teacherInfo.mIntroduction = tInfo.introduce.get();
		return teacherInfo;
	}

	/**
	 * Does nothing on a destroyed activity. Any dismissal, including the OK button, finishes the
	 * activity through the dismiss listener.
	 */
	public static void showKickUserDialog(final BaseActivity activity) {
		if (activity.isActivityDestroyed()) return;
		EduCustomizedDialog dialog = DialogUtil.createOneBtnDialog(activity, null,
				"您已被踢出房间", MiscUtils.getString(R.string.ok), new EduCustomizedDialog.OnDialogBtnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btn) {
						dialog.dismiss();
					}
				});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				activity.finish();
			}
		});
		dialog.show();
	}

	public static void showWarningDialog(final BaseActivity activity, String msg) {
		if (activity.isActivityDestroyed()) return;
		try {
			// Exceptions while building or showing are only logged, so the activity stays open if
			// the dialog could not appear.
			EduCustomizedDialog eduCustomizedDialog = DialogUtil.createOneBtnDialog(activity, null, msg, MiscUtils.getString(R.string.ok), true);
			eduCustomizedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					activity.finish();
				}
			});
			eduCustomizedDialog.show();
		} catch (Exception e) {
			LogUtils.e(TAG, "showdialog failed:", e.getMessage());
		}
	}

	public static void showErrorDialog(final Activity activity, String msg) {
		try {
			// Every way out (the go_tocao button, cancel, or back) dismisses the dialog and
			// finishes the activity. The first button also opens the suggestion feedback page
			// first. The message may wrap to 10 lines.
			DialogUtil.createDialog(activity, "", msg, MiscUtils.getString(R.string.go_tocao), MiscUtils.getString(R.string.cancel), new EduCustomizedDialog.OnDialogBtnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btn) {
							dialog.dismiss();
							LocalUri.jumpToEduUri("tencentedutea://openpage/suggestionfeedback");
							activity.finish();
						}
					}, new EduCustomizedDialog.OnDialogBtnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btn) {
							dialog.dismiss();
							activity.finish();
						}
					})
					.setOnBackPressListener(new EduCustomizedDialog.OnDialogBackPressedListener() {
						@Override
						public void onBackPress(DialogInterface dialog) {
							dialog.dismiss();
							activity.finish();
						}
					})
					.setMsgMaxLines(10)
					.show();
		} catch (Exception e) {
			LogUtils.e(TAG, "showdialog failed:", e.getMessage());
		}
	}

	public static void showExitAppTipsDialog(final Activity activity, String title, String msg) {
		try {
			// Confirming exits the whole app process, not just the activity.
			DialogUtil.createOneBtnDialog(activity, title, msg, MiscUtils.getString(R.string.confirm),
					new EduCustomizedDialog.OnDialogBtnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btn) {
							AndroidUtil.exitAppProcress();
						}
					})
					.show();
		} catch (Exception e) {
			LogUtils.e(TAG, "showdialog failed:", e.getMessage());
		}
	}

	/**
	 * Plain holder filled by unpackTeacherInfo from one teacher entry of the reply.
	 */
	public static class TeacherInfo
	{
		public long mId;
		public String mName;
		public String mImage;
		public String mIntroduction;
	}

	/**
	 * Plain holder filled by unpackCourseInfo. mStartTime holds the reply's uint64 market start
	 * time unchanged.
	 */
	public static class MarketCourseInfo
	{
		public String marketDesc;
		public long mStartTime;
		public String cTermId;
		public String courseCoverUrl;
		public String marketCourseName;
		public int marketCid;
	}

	/**
	 * Result callback for fetchTeacherInfos. onFail receives the code passed to the receive or
	 * error callback.
	 */
	public interface OnTeacherInfosListener
	{
		void onSuccess(ArrayList<TeacherInfo> teacherInfos, MarketCourseInfo marketCourseInfo);

		void onFail(int errnCode);
	}
}
