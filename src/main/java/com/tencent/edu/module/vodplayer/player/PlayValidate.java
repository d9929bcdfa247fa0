/*
 * Decides before playback whether a video may play and whether it plays from a download or online,
 * reporting the result through IValidateListener. handle blocks unpaid paid courses that have no
 * preview. Otherwise validateLocal looks for a finished download, verifies it asynchronously and
 * rewrites the packet's MediaInfo entries in place before reporting local success. With no usable
 * download, or when verification fails while the network is up, validateOnline approves online
 * playback directly. When network checking is enabled, it instead asks UtilPrompt, whose button
 * callbacks below turn into success or failure.
 */
package com.tencent.edu.module.vodplayer.player;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.dlna.DLNAGlobalConfig;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.download.DownloadTaskType;
import com.tencent.edu.download.ITaskVerifyListener;
import com.tencent.edu.download.transfer.TransferTask;
import com.tencent.edu.eduvodsdk.EduVodDataSourceType;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.media.DefinitionInfo;
import com.tencent.edu.media.MediaInfo;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.vodplayer.util.UtilPrompt;
import com.tencent.edutea.R;

import java.util.List;

/**
 * 播放前的校验过程
 */
class PlayValidate implements UtilPrompt.OnBtnClick {
	/**
	 * onValidateSuccess(true) means play the verified download and false means play online.
	 * onValidateFail follows a payment block, a cancelled prompt or no network. onError carries
	 * the verification error when offline.
	 */
	interface IValidateListener {
		void onValidateSuccess(boolean isLocal);

		void onError(int errCode, String errMessage);

		void onValidateFail();
	}

	private static final String TAG = "edu_PlayValidate";

	private final IValidateListener mListener;
	private final MediaInfoPacket mMediaInfoPacket;
	/**
	 * When false, online playback is approved without showing the network prompt.
	 */
	private final boolean mValidateNet;

	PlayValidate(MediaInfoPacket mediaInfoPacket, boolean validNet, IValidateListener listener) {
		this.mMediaInfoPacket = mediaInfoPacket;
		this.mListener = listener;
		this.mValidateNet = validNet;
	}

	void handle() {
		// 如果没有购买，而且没有试看，购买课程第一(仅限付费课程)
		if (mMediaInfoPacket.isNeedPay && (!mMediaInfoPacket.isPayed) && (mMediaInfoPacket.previewDuration == 0)) {
            ToastUtil.showToast(R.string.please_pay_firstly);
			mListener.onValidateFail();
			return;
		}
		validateLocal();
	}


	private void validateLocal() {
		final DownloadTask downloadTask = CourseDownloadManager.getInstance().getTaskWithTaskId(mMediaInfoPacket.taskId);
		if (downloadTask != null && downloadTask.isFinish()) {
			List<TransferTask> tasks = downloadTask.getVideoTasks();
			if (tasks.isEmpty()) {
				validateOnline();
				return;
			}

			// Only the first video task's definition and type are used, and that definition is
			// written into every MediaInfo of the packet.
			final TransferTask videoTask = tasks.get(0);
			final String definition = videoTask.getDefinition();
			final DownloadTaskType taskType = videoTask.getType();
			if (!TextUtils.isEmpty(definition)) {
				for (MediaInfo mi : mMediaInfoPacket.getMediaInfoArray()) {
					mi.setDefinitionInfo(new DefinitionInfo(definition, null));
				}
			}
			// Both outcomes post the listener call to the UI handler. The MediaInfo rewriting in
			// onSuccess runs before that post, on the thread that delivers the callback.
			CourseDownloadManager.getInstance().verifyTask(downloadTask, new ITaskVerifyListener() {
				@Override
				public void onSuccess() {
					LogUtils.d(TAG, "verifyTask success:" + downloadTask.getTaskId() + " name:" + downloadTask.getTaskName());
					// Pairs MediaInfo i with video task i by position. For example, with 3 media
					// entries and 2 tasks, the third entry keeps its previous path.
					if (taskType == DownloadTaskType.QCLOUD) {
						int count = mMediaInfoPacket.getMediaInfoArray().length;
						List<TransferTask> videoTasks = downloadTask.getVideoTasks();

						for (int i = 0; i < count; i++) {
							MediaInfo mediaInfo = mMediaInfoPacket.getMediaInfoArray()[i];
							if (i < videoTasks.size()) {
								TransferTask task = videoTasks.get(i);
								mediaInfo.setQCloudAbsolutePath(task.getStringExtra("qcloud_absolute_path", ""));
							}
						}
					} else {
						int count = mMediaInfoPacket.getMediaInfoArray().length;
						int size = downloadTask.getVideoTasks().size();
						for (int i = 0; i < count; i++) {
							MediaInfo mediaInfo = mMediaInfoPacket.getMediaInfoArray()[i];
							// Non-QCloud downloads change only ARMQCloud entries, switching them
							// to the TVK source with the task's file id as media id.
							if (mediaInfo.getVodType() == EduVodDataSourceType.EduVodDataSourceTypeARMQCloud) {
								if (i < size) {
									TransferTask task = downloadTask.getVideoTasks().get(i);
									mediaInfo.setVodType(EduVodDataSourceType.EduVodDataSourceTypeTVK);
									mediaInfo.setMediaId(task.getFid());
								}
							}
						}
					}

					EduFramework.getUiHandler().post(new Runnable() {
						@Override
						public void run() {
							if (!DLNAGlobalConfig.getInstance().isEnableDLNA()) {
                                Tips.showShortToast(R.string.play_from_local);
							}
							mListener.onValidateSuccess(true);
						}
					});

				}

				@Override
				public void onError(final int code, final String message) {
					LogUtils.e(TAG, "verifyTask error:%s(%d), path:%s name:%s", message, code,
							videoTask.getFileAbsolutePath(), downloadTask.getTaskName());
					EduFramework.getUiHandler().post(new Runnable() {
						@Override
						public void run() {
							// Verification failure falls back to online playback if the network is
							// available; otherwise the verify error code and message are passed
							// on.
							if (NetworkUtil.isNetworkAvailable()) {
								validateOnline();
							} else {
								mListener.onError(code, message);
							}
						}
					});
				}
			});
		} else {
			validateOnline();
		}
	}

	private void validateOnline() {
		if (mValidateNet) {
			Activity activity = EduFramework.getAppLifeMonitor().getCurrentActivity();
			// The outcome arrives later through the OnBtnClick methods of this class, not as a
			// return value.
			UtilPrompt.checkNetWork(activity,this);
		} else {
			mListener.onValidateSuccess(false);
		}
	}

	@Override
	public void onShowTipsDialog() {

	}

	/**
	 * An automatic confirm and a user confirm both approve online playback.
	 */
	@Override
	public void onAutoConfirm() {
		mListener.onValidateSuccess(false);
	}

	@Override
	public void onConfirm() {
		mListener.onValidateSuccess(false);
	}

	@Override
	public void onCancel() {
		// Cancelling the network prompt stops playback.
		mListener.onValidateFail();
	}

	@Override
	public void onNoNetWork() {
		// No network at this point means neither local nor online playback is possible.
		ToastUtil.showToast(R.string.fullscreen_nonetworkconnected);
		mListener.onValidateFail();
	}
}
