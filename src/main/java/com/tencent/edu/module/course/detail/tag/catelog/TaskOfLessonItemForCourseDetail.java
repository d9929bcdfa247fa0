/*
 * Shows one task row of a course-detail catalog. setTaskInfoTxt stores a TaskItemInfo and shows a
 * loading placeholder. refreshTaskItem then resets the shared row state: the preview badge,
 * playback badge and booking view are hidden, colours return to defaults and the logo is
 * re-enabled. It then dispatches on the runtime type of the stored info to a live, video, material
 * or exam fill method, which sets the name, subtitle, logo and living GIF. Row clicks and clicks
 * on the lazily inflated booking button are debounced and posted through EventMgr rather than
 * handled here.
 */
package com.tencent.edu.module.course.detail.tag.catelog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.module.course.detail.util.CourseDetailUtil;
import com.tencent.edu.module.course.task.entity.ExamTaskInfo;
import com.tencent.edu.module.course.task.entity.LiveTaskItemInfo;
import com.tencent.edu.module.course.task.entity.MaterialTaskInfo;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.course.task.entity.VideoRecordTaskInfo;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;
import com.tencent.edutea.R;

import java.util.Locale;

public class TaskOfLessonItemForCourseDetail extends RelativeLayout {
	private static final String TAG = "TaskOfLessonItem";
	/**
	 * These are compared with liveInfo.livestate in setLiveTaskItem. There, whether a task is
	 * living is decided first by taskCourseInfo.isLivingTask, not by this value.
	 */
	public static final int LIVE_STATE_WAITING = 0; // 直播等待中
	public static final int LIVE_STATE_LIVING = 1; // 直播进行中
	public static final int LIVE_STATE_OVER = 2; // 直播结束

	// UI
	private TextView mTaskInfoTxt; // 任务简介
	private TextView mTaskNameTxt; // 任务名称
	private ImageView mTaskLogoImg; // 任务Logo
	private GifImageViewExt mLivingAnimView;
	private View mPlaybackImg; // 直播中标志
	private View mPreviewImg; // 试听图标

	/**
	 * Null until setTaskInfoTxt runs; refreshTaskItem returns early while it is null.
	 */
	private TaskItemInfo mInfo;
	/**
	 * Stays null until setBookView inflates the stub, which is why refreshTaskItem checks it
	 * before hiding.
	 */
	private TextView mBookView;

	public TaskOfLessonItemForCourseDetail(Context context) {
		super(context);
		initLayout();
	}

	public void initLayout() {
		LayoutInflater layoutInflater = LayoutInflater.from(getContext());
		layoutInflater.inflate(R.layout.layout_taskoflesson_forcoursedetail, this);

		mLivingAnimView = (GifImageViewExt) findViewById(R.id.img_anim_living);
		mTaskLogoImg = (ImageView) findViewById(R.id.task_logo_img);
		mTaskNameTxt = (TextView) findViewById(R.id.taskname);
		mTaskInfoTxt = (TextView) findViewById(R.id.tasksubinfo);
		mPlaybackImg = findViewById(R.id.taskoflesson_detail_living_imgv);
		mPreviewImg = findViewById(R.id.taskoflesson_detail_preview_imgv);

		setBackgroundDrawable(getResources().getDrawable(R.drawable.setting_item_bkg));

		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, PixelUtil.dp2px(60.0F)));
	}

	private void setVodTaskItem() {
		VideoRecordTaskInfo vodInfo = (VideoRecordTaskInfo) mInfo;

		int v = vodInfo.videoduration;

		// Durations under 60, including zero, show as seconds. Longer ones round partial minutes
		// up: 60 gives "1分钟", 61 gives "2分钟" and 125 gives "3分钟".
		if (v < 60) {
			mTaskInfoTxt.setText(String.format("%s秒", Integer.toString(v)));
		} else {
			int minutes = v / 60;
			int seconds = v % 60;

			if (seconds > 0) {
				minutes++;
			}
			mTaskInfoTxt.setText(String.format("%s分钟", Integer.toString(minutes)));
		}

		mTaskNameTxt.setText(mInfo.taskName);
		updateLivingAnim(false);
		mTaskLogoImg.setImageResource(R.drawable.cataloglist_vod);

		mTaskInfoTxt.setText(mTaskInfoTxt.getText().toString());

		// This path reads taskCourseInfo without the null check that the live branch makes, so
		// video tasks must carry it.
		showPreviewImg(vodInfo.previewType, !vodInfo.taskCourseInfo.isPaySuccessedOrFree());
	}

	/**
	 * 显示预览图标
	 * @param previewType 预览类型，非0时显示预览
	 * @param needPay 是否需要付款
	 */
    private void showPreviewImg(int previewType, boolean needPay) {
        // Only ever sets VISIBLE. Hiding depends on refreshTaskItem setting the badge to GONE
        // before each fill.
        boolean needShowPreview = (previewType != 0 && needPay);
        if (needShowPreview) {
            mPreviewImg.setVisibility(VISIBLE);
        }
    }

	private void setMaterialTaskItem() {
		MaterialTaskInfo ml = (MaterialTaskInfo) mInfo;
		mTaskNameTxt.setText(mInfo.taskName);

		// Takes the text after the last dot: "notes.pdf" gives "pdf". A name with no dot yields
		// the whole filename, because lastIndexOf returns -1.
		String filetype = ml.filename.substring(ml.filename.lastIndexOf(".") + 1);
		String filesize = StringUtil.getFileSizeString(ml.filesize);
		String taskinfo = filetype + getContext().getString(R.string.file) + " " + filesize;
		updateLivingAnim(false);
		mTaskLogoImg.setImageResource(R.drawable.cataloglist_material);
		mTaskInfoTxt.setText(taskinfo);
	}

	private void setExamTaskItem() {
		ExamTaskInfo ei = (ExamTaskInfo) mInfo;

		mTaskNameTxt.setText(mInfo.taskName);
		// Formats the question count in the device locale, so 5 becomes "5题".
		mTaskInfoTxt.setText(String.format(Locale.getDefault(), "%d题", ei.exam_count));
		updateLivingAnim(false);
		mTaskLogoImg.setImageResource(R.drawable.cataloglist_exam);
	}

	private void setLiveTaskItem() {
		LiveTaskItemInfo liveInfo = (LiveTaskItemInfo) mInfo;
		String taskinfo = CourseDetailUtil.getLiveTaskInfoDesc(liveInfo);

		mTaskInfoTxt.setText(taskinfo);
		mTaskNameTxt.setText(mInfo.taskName);
		mTaskLogoImg.setImageResource(R.drawable.cataloglist_live);

		// Branches are checked in order: living task, then waiting, then over. Any other livestate
		// keeps the reset defaults plus the subtitle, name and logo set above.
		if (liveInfo.taskCourseInfo != null && liveInfo.taskCourseInfo.isLivingTask(liveInfo.taskId)) {
			mTaskNameTxt.setTextColor(getResources().getColor(R.color.color_course_detail_bottom_text_blue));
			mTaskInfoTxt.setTextColor(getResources().getColor(R.color.color_course_detail_bottom_text_blue));
			updateLivingAnim(true);
			mTaskLogoImg.setImageResource(R.drawable.cataloglist_live);
		    mPlaybackImg.setVisibility(VISIBLE);
			showPreviewImg(liveInfo.previewType, !liveInfo.taskCourseInfo.isPaySuccessedOrFree());

		} else if (liveInfo.livestate == LIVE_STATE_WAITING) { // 等待
			setClickable(true);
			mTaskNameTxt.setTextColor(getResources().getColor(R.color.black));
			mTaskInfoTxt.setTextColor(getResources().getColor(R.color.color_course_detail_task_sub_text));
			updateLivingAnim(false);
			mTaskLogoImg.setImageResource(R.drawable.cataloglist_live);
			// The booking button is offered only for live tasks that are waiting and whose begin
			// time has not yet passed.
			if (!CourseDetailUtil.hasStart(liveInfo.beginTime)) {//已开始的直播不显示预约
				setBookView(mInfo);
			}

		} else if (liveInfo.livestate == LIVE_STATE_OVER) { // 结束

			// The task counts as not replayable only when both playback lists are empty, and both
			// lists must be non-null here.
			if (liveInfo.playBackVideoInfos.isEmpty() && liveInfo.qCloudPlayBackVideoInfos.isEmpty()) { // 不可回放
				setClickable(true);
				mTaskNameTxt.setTextColor(getResources().getColor(R.color.light_gray));
				mTaskInfoTxt.setTextColor(getResources().getColor(R.color.light_gray));
				updateLivingAnim(false);
				mTaskLogoImg.setImageResource(R.drawable.cataloglist_live);
                mTaskLogoImg.setEnabled(false);

				mTaskInfoTxt.setText(mTaskInfoTxt.getText().toString());

				// paytype为2时提示回放将在24小时内上传
				if (mInfo.taskCourseInfo != null && mInfo.taskCourseInfo.paytype == 2) {
					mTaskInfoTxt.setText("回放将在24小时内上传");
				}

			} else { // 可回放
				// 正在录制标志
				if (liveInfo.playbackstate == 1) {
					// While recording, the name is built as the tip string followed by the task
					// name.
					mTaskNameTxt.setText(getContext().getString(R.string.tip_live_record) + mInfo.taskName);
				}

				mTaskNameTxt.setTextColor(getResources().getColor(R.color.black));
				mTaskInfoTxt.setTextColor(getResources().getColor(R.color.color_course_detail_task_sub_text));
				updateLivingAnim(false);
				// 回看模式要用点播图标
				mTaskLogoImg.setImageResource(R.drawable.cataloglist_vod);
				showPreviewImg(liveInfo.previewType, !liveInfo.taskCourseInfo.isPaySuccessedOrFree());
			}

		}

	}

	/**
	 * When living, the GIF is shown and the logo is made INVISIBLE, so it keeps its space.
	 * Otherwise the GIF is destroyed and hidden and the logo returns. Every fill path except the
	 * live fallthrough calls this, which stops a GIF left from a previous binding.
	 */
	private void updateLivingAnim(boolean bLiving) {
		if (bLiving) {
			mLivingAnimView.setVisibility(View.VISIBLE);
			mLivingAnimView.initGif(R.raw.cataloglist_living);
			mTaskLogoImg.setVisibility(View.INVISIBLE);
		} else {
			mLivingAnimView.destroy();
			mLivingAnimView.setVisibility(View.GONE);
			mTaskLogoImg.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Null input is ignored and the previous info is kept. This only stores the info and shows
	 * placeholders, so refreshTaskItem must follow to render the real content.
	 */
	public void setTaskInfoTxt(TaskItemInfo info) {
		if (info == null) {
			return;
		}

		mInfo = info;
		mTaskInfoTxt.setText("正在加载...");
		mTaskNameTxt.setText("正在加载...");
	}

	public void refreshTaskItem() {

		if (mInfo == null) {
			return;
		}

		// The reset runs before dispatch because the fill methods only switch badges and colours
		// on, never back off.
		mPreviewImg.setVisibility(View.GONE);
		mTaskNameTxt.setTextColor(getResources().getColor(R.color.black));
		mTaskInfoTxt.setTextColor(getResources().getColor(R.color.color_course_detail_task_sub_text));
		mTaskLogoImg.setEnabled(true);
		mPlaybackImg.setVisibility(View.GONE);
		if (mBookView != null) {
			mBookView.setVisibility(View.GONE);
		}

		if (mInfo instanceof LiveTaskItemInfo) {
			setLiveTaskItem();
		} else if (mInfo instanceof VideoRecordTaskInfo) {
			setVodTaskItem();

		} else if (mInfo instanceof MaterialTaskInfo) {
			setMaterialTaskItem();

		} else if (mInfo instanceof ExamTaskInfo) {
			setExamTaskItem();
		}

		// A new listener replaces the previous one on each refresh and reads mInfo at click time.
		setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickTaskItem();
			}
		});

	}

	private void clickTaskItem() {
		// Rapid repeat taps are dropped, so only one item-click event is posted for them.
		if (MiscUtils.isFastDoubleClick()) {
			return;
		}

		Bundle args = new Bundle();
		// The payload is "from" = 0 plus the task under "task_info", posted as
		// ev_course_detail_item_click.
		args.putInt("from", 0);
		args.putSerializable("task_info", mInfo);
		EventMgr.getInstance().notify("ev_course_detail_item_click", args);
	}

	private void initBookViewIfNeed() {
		// A ViewStub can be inflated only once and then leaves the hierarchy. The null check on
		// mBookView keeps later calls from looking the stub up again.
		if (mBookView == null) {
			// 初始化
			ViewStub viewStub = (ViewStub) findViewById(R.id.task_item_book_viewstub);
			viewStub.inflate();
			mBookView = (TextView) findViewById(R.id.taskoflesson_detail_book_txt);
		}
	}

	private void setBookView(final TaskItemInfo taskItemInfo) {
		TaskCourseInfo taskCourseInfo = taskItemInfo.taskCourseInfo;
		// Booking is skipped when there is no course info, when the course is already paid or
		// free, or when previewType is 0.
		if (taskCourseInfo == null || taskCourseInfo.isPaySuccessedOrFree() ||
				taskItemInfo.previewType == 0) {
			return;
		}
		initBookViewIfNeed();
		updateBookView(taskItemInfo.bookStatus);
		mBookView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MiscUtils.isFastDoubleClick()) {
					return;
				}

				// The task object itself is the event payload, and the same debounce applies as
				// for row clicks.
				EventMgr.getInstance().notify("ev_book_course_task", taskItemInfo);
			}
		});
	}

	private void updateBookView(int status) {
		// 0 means not yet booked and shows the book style. Any other status shows the gray booked
		// style. Both branches make the view visible.
		if (status == 0) {
			mBookView.setVisibility(VISIBLE);
			mBookView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_book, 0, 0);
			mBookView.setText(R.string.book);
			mBookView.setTextColor(getResources().getColor(R.color.item_book_txt));
		} else {
			mBookView.setVisibility(VISIBLE);
			mBookView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_booked, 0, 0);
			mBookView.setText(R.string.booked);
			mBookView.setTextColor(getResources().getColor(R.color.light_gray));
		}
	}
}
