/*
 * Countdown panel shown in a classroom before the lesson starts, with a course detail block
 * (title, teacher, study goal, cover) that is visible only in full-screen mode. updateInfo stores
 * the start time and starts the mTimeRun loop on the UI handler. Until one fetch succeeds, it also
 * requests the CoursePrepareTips data through PBMsgHelper's cached getPBData, and onDataCome fills
 * the detail views. mTimeRun and mRun share mBeginTime, the view visibilities and mIsReported, and
 * report sends a single custom report using the RequestInfo set through setRequestID.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.tencent.edu.common.applife.LifeCycleListener;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.listdatacache.ListDataCacheCallBack;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.audiovideo.session.RequestInfo;
import com.tencent.edutea.R;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbcoursepreparedinfo.PbCoursePreparedInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 课堂内点击信息View
 */
public class CourseDetailsInfoView extends RelativeLayout
{
	private static final String CMD = "CoursePrepareTips";
	/**
	 * Runs 15 s after the countdown reaches zero and reports only if the whole view and the
	 * waiting text are still visible.
	 */
	private final Runnable mRun = new Runnable() {
		@Override
		public void run() {
			if (mWaitingView == null) {
				return;
			}
			if (getVisibility() == VISIBLE) {
				if (mWaitingView.getVisibility() == VISIBLE) {
					report();
				}
			}
		}
	};
	private DisplayImageOptions mCoverImgOptions;
	private ListDataCacheCallBack.IDataCacheResultCallBack mDataCacheCallBack;
	private ImageView mCover;
	private TextView mTitle;
	private TextView mTeacher;
	private TextView mLessonTarget;
	private View mDetailInfoView;
	private boolean mIsUpdateSuc = false;
	/**
	 * Registered only when the context is a BaseActivity. On destroy it cancels both pending
	 * UI-handler runnables so they stop touching the views.
	 */
	private LifeCycleListener mLifeCycleListener = new LifeCycleListener(null) {
		@Override
		public void onDestroy(Activity activity) {
			ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(mTimeRun);
			ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(mRun);
		}
	};

	private TextView mCountHour;
	private TextView mCountMinius;

	/**
	 * 上课倒计时展示View
	 */
	private View mCountView;
	/**
	 * 等待上倒课时展示View
	 */
	private TextView mWaitingView;
	/**
	 * 多于1小时展示：时前的提示
	 */
	private TextView mHourPrefixView;
	private boolean mIsFullScreen;
	private RequestInfo mInfo;
	/**
	 * Set after the first report and never cleared, so each instance reports at most once.
	 */
	private boolean mIsReported;
	/**
	 * Lesson start in seconds, compared against KernelUtil.currentTimeMillis() / 1000.
	 */
	private long mBeginTime;

	private Runnable mTimeRun = new Runnable() {
		@Override
		public void run() {
			long now = KernelUtil.currentTimeMillis() / 1000;
			long time = mBeginTime - now;
			// At or past the start, the panel switches to the waiting text and schedules mRun. The
			// loop stops here and does not repost itself.
			if (time <= 0) {
				mCountView.setVisibility(GONE);
				mWaitingView.setVisibility(VISIBLE);

				ThreadMgr.getInstance().getUIThreadHandler().postDelayed(mRun, 15000);
				return;
			}
			// Every counting tick calls report, but mIsReported limits it to the first.
			report();
			mCountView.setVisibility(VISIBLE);
			mWaitingView.setVisibility(GONE);
			// Rounds any partial minute up. With 3725 s left (1 h 2 min 5 s), time becomes 3785,
			// giving hour 1 and minutes 3. With 3600 s it stays 1 h 0 min. With 59 s it shows 0 h,
			// hidden, and 1 min.
			long second = time % 60;
			if (second > 0) {
				time = time + 60;
			}
			long hour = time / (60 * 60);
			long minus = time / 60 % 60;
			mCountHour.setText(String.valueOf(hour));
			mCountMinius.setText(String.valueOf(minus));
			mHourPrefixView.setVisibility(hour == 0 ? GONE : VISIBLE);
			mCountHour.setVisibility(hour == 0 ? GONE : VISIBLE);

			// 精度为分钟，每30秒刷新一次
			ThreadMgr.getInstance().getUIThreadHandler().postDelayed(mTimeRun, 1000 * 30);
		}
	};

	/**
	 * Starts in non-full-screen mode, so the detail block stays hidden until switchViewMode(true)
	 * is called.
	 */
	public CourseDetailsInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View root = LayoutInflater.from(context).inflate(R.layout.view_course_details_info, this);
		mTeacher = (TextView) root.findViewById(R.id.teacher);
		mTitle = (TextView) root.findViewById(R.id.title);
		mLessonTarget = (TextView) root.findViewById(R.id.lesson_target);

		mCountHour = (TextView) root.findViewById(R.id.count_hour);
		mCountMinius = (TextView) root.findViewById(R.id.count_minus);

		mCover = (ImageView) root.findViewById(R.id.cover);

		mCountView = root.findViewById(R.id.count_time);
		mWaitingView = (TextView) root.findViewById(R.id.waiting);
		mHourPrefixView = (TextView) root.findViewById(R.id.hour_prefix);

		mDetailInfoView = root.findViewById(R.id.course_detail_info_view);

		switchViewMode(false);
		initImageDownloadOpts();
		if (context instanceof BaseActivity) {
			((BaseActivity) context).addLifeCycleListener(mLifeCycleListener);
		}
	}

	private void initImageDownloadOpts() {
		// Empty or failed cover URLs fall back to the default cover. RGB_565 uses half the bitmap
		// memory of ARGB_8888.
		mCoverImgOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.auto_fit_default_cover)
				.showImageOnFail(R.drawable.auto_fit_default_cover)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.delayBeforeLoading(1)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.displayer(new FadeInBitmapDisplayer(300))
				.build();
	}

	private void onDataCome(PbCoursePreparedInfo.CoursePrepareTipsRsp rsp) {

		// Course name and study goal go through Html.fromHtml and are flattened to plain text,
		// dropping any markup.
		mTitle.setText(Html.fromHtml(rsp.string_course_name.get()).toString());
		mTeacher.setText("讲师：" + rsp.string_teacher_name.get());
		mLessonTarget.setText(Html.fromHtml(rsp.string_study_goal.get()).toString());
		ImageLoader.getInstance().displayImage(rsp.string_course_cover_url.get(), mCover, mCoverImgOptions);
	}

	private void refreshCountTime() {
		// Posting rather than running directly means the first tick always happens on the UI
		// handler.
		ThreadMgr.getInstance().getUIThreadHandler().post(mTimeRun);
	}

	private void report() {
		if (mInfo != null && !mIsReported) {
			Map<String, String> map = new HashMap<>();
			map.put("course_id", mInfo.mCourseId);
			map.put("term_id", mInfo.mTermId);
			map.put("lesson_id", Integer.toString(mInfo.mLessonIndex));
			map.put("task_id", mInfo.mTaskId);
			// The event name depends on the full-screen flag at the moment of the single report.
			Report.reportCustomData(mIsFullScreen ? "livecourse_fullscreen_aftrclass" : "livecourse_vertical_afterclass", true, 0L, map, false);
			mIsReported = true;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Dropping the callback makes the next updateInfo build a new one.
		mDataCacheCallBack = null;
	}

	void setRequestID(RequestInfo info) {
		mInfo = info;
	}

	public void switchViewMode(boolean isFullScreen) {
		mIsFullScreen = isFullScreen;
		Resources resources = getContext().getResources();
		View view = findViewById(R.id.course_detail_info_root_view);
		int padTop =
				isFullScreen ? resources.getDimensionPixelSize(R.dimen.full_screen_course_time_top) : resources.getDimensionPixelSize(R.dimen.normal_course_time_top);
		view.setPadding(view.getPaddingLeft(), padTop, view.getPaddingRight(), view.getPaddingBottom());
		mDetailInfoView.setVisibility(isFullScreen ? VISIBLE : GONE);
	}

	public void updateInfo(String cid, String termId, long startTime, int lessonId) {
		// 如果切换到新的课堂要怎么处理?
		mBeginTime = startTime;

		// The countdown restarts on every call, while the network fetch is skipped once a reply
		// has been parsed.
		refreshCountTime();

		if (mIsUpdateSuc) {
			return;
		}

		PbCoursePreparedInfo.CoursePrepareTipsReq req = new PbCoursePreparedInfo.CoursePrepareTipsReq();
		req.string_course_id.set(cid);
		req.string_term_id.set(termId);
		req.uint32_lesson_id.set(lessonId);

		PBMsgHelper helper = new PBMsgHelper<>();
		if (mDataCacheCallBack == null) {
			mDataCacheCallBack = new ListDataCacheCallBack.IDataCacheResultCallBack() {
				@Override
				public void onCompleted(ListDataCacheCallBack.ErrorCode code,
						ListDataCacheCallBack.IDataCacheResultCallBack.ResultParam param) {
					// A non-success code or an unparsable body leaves mIsUpdateSuc false, so the
					// next updateInfo tries again.
					if (code == ListDataCacheCallBack.ErrorCode.SUCCESS) {
						PbCoursePreparedInfo.CoursePrepareTipsRsp rsp = new PbCoursePreparedInfo.CoursePrepareTipsRsp();
						try {
							rsp.mergeFrom(param.mRspBody);
							onDataCome(rsp);
							mIsUpdateSuc = true;
						} catch (InvalidProtocolBufferMicroException e) {
							e.printStackTrace();
							mIsUpdateSuc = false;
						}
					} else {
						mIsUpdateSuc = false;
					}
				}
			};
		}
		// Unauthenticated request through the cache layer, passing 6 * 60 * 60 = 21600 as the
		// cache time argument.
		helper.getPBData(PBMsgHelper.MsgType.MsgType_WithoutAuth, CMD,
				req, 6 * 60 * 60L,
				mDataCacheCallBack);
	}

}
