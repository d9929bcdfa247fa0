/*
 * Runs the player's top bar: a title, an extension area, and a download button whose look follows
 * the download task of the current lesson. setPlayInfo drops the listener for the old packet,
 * stores the new packet, finds its task by taskId, sets the button state, and listens to the
 * packet's term. Button clicks add, start or pause that task. Progress and status callbacks redraw
 * the button only for the matching taskId. The button stays hidden and disabled until initDownload
 * or setDownloadBtnVisible shows it.
 */
package com.tencent.edu.module.vodplayer.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.offlinedownload.ICourseDownloadListener;
import com.tencent.edu.module.offlinedownload.data.OfflineDownloadCourseInfo;
import com.tencent.edu.module.offlinedownload.widget.RoundProgressBtn;
import com.tencent.edutea.R;

public class PlayerActionBar extends RelativeLayout
{
	private LinearLayout mExLayout;
	private TextView mTitleView;
	private RoundProgressBtn mDownloadBtn;
	/**
	 * Both the button and this wrapper get the same listener, so the wider area around the icon
	 * also takes the click.
	 */
	private LinearLayout mDownloadBtnWrapper;      // 下载按钮以及外围宽度区域
	private View.OnClickListener mDownloadBtnListener;  // 默认点击事件
	private MediaInfoPacket mMediaInfoPacket;

	public PlayerActionBar(Context context)
	{
		super(context);
	}

	public PlayerActionBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context
				.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_fs_top_playercontrol, this);
		initView();
	}


	private void addDownload() {
		if (mMediaInfoPacket == null) {
			return ;
		}
		// The task is keyed by course, term and task ids, and the same call also starts it.
		CourseDownloadManager.getInstance().addAndStartTask(mMediaInfoPacket.courseId, mMediaInfoPacket.termId,
				mMediaInfoPacket.taskId);
	}

	private void initDownload() {
		if (mMediaInfoPacket == null) {
			return ;
		}
		DownloadTask task = CourseDownloadManager.getInstance().getTaskWithTaskId(mMediaInfoPacket.taskId);
		// Only the inner button is shown here; the wrapper's visibility is left to
		// setDownloadBtnVisible.
		mDownloadBtn.setVisibility(View.VISIBLE);
		mDownloadBtn.setEnabled(true);
		mDownloadBtnWrapper.setEnabled(true);
		// A lesson with no task yet is drawn in the PAUSE state.
		if (task != null) {
			updateDownloadBtnState(task);
		} else {
			mDownloadBtn.setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.PAUSE);
		}
		// The listener is registered for the whole term, so it also hears about other lessons; the
		// callbacks filter on taskId.
		CourseDownloadManager.getInstance().addTaskListener(mMediaInfoPacket.termId, mDownloadListener);
	}

	private void initView()
	{
		mTitleView = (TextView)this.findViewById(R.id.action_title_center);
		mExLayout = (LinearLayout)this.findViewById(R.id.action_extend);

		mDownloadBtn = (RoundProgressBtn) this.findViewById(R.id.offline_add_download);
		// The wrapper's listener is set in the next steps of this method, so this lookup must come
		// before them.
		mDownloadBtn.setWiteModal();
		mDownloadBtnWrapper = (LinearLayout) findViewById(R.id.offline_add_download_wraper);

		mDownloadBtnListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Report.reportClick("start_download");
				if (mMediaInfoPacket == null) {
					return ;
				}
				DownloadTask task = CourseDownloadManager.getInstance().getTaskWithTaskId(mMediaInfoPacket.taskId);
				// With no task, one is created and started, and the button shows WAITING at once
				// rather than waiting for a status callback.
				if (task == null) {
					addDownload();
					mDownloadBtn.setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.WAITING);
				} else {
					// A paused or failed task resumes and a waiting or running one pauses. A
					// finished task matches neither branch, so a click on it does nothing.
					if (task.isPause() || task.isError()) {
						CourseDownloadManager.getInstance().startTask(task);
					} else if (task.isWaiting() || task.isDownloading()) {
						CourseDownloadManager.getInstance().pauseTask(task);
					}

				}
			}
		};
		mDownloadBtnWrapper.setOnClickListener(mDownloadBtnListener);
		mDownloadBtn.setOnClickListener(mDownloadBtnListener);
		// Starts hidden and disabled; initDownload enables it once a packet is set.
		mDownloadBtn.setVisibility(View.GONE);
		mDownloadBtnWrapper.setVisibility(View.GONE);
		mDownloadBtn.setEnabled(false);
		mDownloadBtnWrapper.setEnabled(false);

	}

	public LinearLayout getExLayout()
	{
		return mExLayout;
	}

	/**
	 * One final instance is used both to add and to remove, so removal matches the registration
	 * made in initDownload.
	 */
	private final ICourseDownloadListener mDownloadListener = new ICourseDownloadListener() {
		@Override
		public void onProgress(long complete, long total, int percent, int speed, DownloadTask task) {
			if (TextUtils.equals(task.getTaskId(), mMediaInfoPacket.taskId)) {
				updateDownloadBtnState(task);
			}
		}

		@Override
		public void onStatus(int oldStatus, int newStatus, String reason, DownloadTask task) {
			if (TextUtils.equals(task.getTaskId(), mMediaInfoPacket.taskId)) {
				updateDownloadBtnState(task);
			}
		}
	};

	/**
	 * The checks run in this order: downloading draws progress, then waiting, then finished
	 * (DONE). Any other state, such as paused or error, falls back to PAUSE.
	 */
	private void updateDownloadBtnState(DownloadTask task) {

		if (task.isDownloading()) {
			mDownloadBtn.setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.DOWNLOADING);
			mDownloadBtn.setPercentage(task.getProgress());
		} else if (task.isWaiting()) {
			mDownloadBtn.setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.WAITING);
		} else if (task.isFinish()) {
			mDownloadBtn.setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.DONE);
		} else {
			mDownloadBtn.setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.PAUSE);
		}
	}

	public void setDownloadBtnVisible(boolean visible) {
		mDownloadBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
		mDownloadBtnWrapper.setVisibility(visible ? View.VISIBLE : View.GONE);
		// Hiding also drops both click listeners; showing puts the default one back.
		mDownloadBtn.setOnClickListener(visible ? mDownloadBtnListener : null);
		mDownloadBtnWrapper.setOnClickListener(visible ? mDownloadBtnListener : null);
	}

	public void setPlayInfo(MediaInfoPacket playInfo) {
		// Must run before the packet is replaced, because it removes the listener under the old
		// packet's termId. Swapping the two steps would leave the old term's listener registered.
		unListenDownloadEvt();
		mMediaInfoPacket = playInfo;
		initDownload();
	}


	public void setTitleText(String title)
	{
		if (title != null)
		{
			// Markup is parsed and then dropped to plain text, so "A&amp;B" shows as "A&B". A null
			// title keeps the text already shown.
			mTitleView.setText(Html.fromHtml(title).toString());
		}
	}

	public void showWithAnimation(boolean show, Animation animation)
	{
		this.startAnimation(animation);
		this.setVisibility(show ? View.VISIBLE : View.GONE);
	}

    public void switchDownloadBtnClickListener(View.OnClickListener listener) {
        // setDownloadBtnVisible(true) also puts the default listener back, so a custom listener
        // set here is replaced the next time the button is shown.
        if(listener == null) { // 切换为默认下载按钮点击事件响应
            mDownloadBtn.setOnClickListener(mDownloadBtnListener);
            mDownloadBtnWrapper.setOnClickListener(mDownloadBtnListener);
        }else {
			mDownloadBtn.setOnClickListener(listener);
			mDownloadBtnWrapper.setOnClickListener(listener);
        }
    }

	public void unListenDownloadEvt() {
		// Does nothing until a packet has been set.
		if (mMediaInfoPacket != null) {
			CourseDownloadManager.getInstance().removeTaskListener(mMediaInfoPacket.termId, mDownloadListener);
		}
	}
}
