/*
 * Renders the course task cover: a cover image that switches between a sharp and a blurred
 * version, a text overlay with an icon, and a live badge inflated on demand. setCoverView fills
 * the overlay from the current task and its course info, while updateCoverImage and
 * updateCoverImageBlur load the image and record its URL. Taps on the overlay either post a
 * task-click event through EventMgr or flip between the two display modes, using the overlay's
 * alpha as the mode flag. onMeasure fixes the height to a 16:9 share of the width.
 */
package com.tencent.edu.module.course.task.top.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.commonview.blur.BlurProxy;
import com.tencent.edu.module.course.task.entity.ExamTaskInfo;
import com.tencent.edu.module.course.task.entity.LiveTaskItemInfo;
import com.tencent.edu.module.course.task.entity.MaterialTaskInfo;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.course.task.entity.VideoRecordTaskInfo;
import com.tencent.edu.module.course.task.util.CourseTaskReport;
import com.tencent.edu.module.homepage.data.PersonalCenterBitmapMgr;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;
import com.tencent.edutea.R;

public class CourseTaskCoverLayout extends FrameLayout {
    private final String TAG = "CourseTaskCover";

    /**
     * Overlay with icon and texts. Its alpha, 0 or 1, also serves as the display-mode flag that
     * the touch listener and the toggle read.
     */
    private CourseTaskListCoverView mCoverTopView;
    /**
     * Null until the live badge is first inflated.
     */
    private GifImageViewExt mLiveAnimation;
    private LinearLayout mLiveStateLayout; // 直播信息布局

    private Bitmap mCoverBitmap; // 课程封面图
    /**
     * Last URL passed to either image update; the blur toggle reloads the image from it.
     */
    private String mCoverBitmapUrl;
    private ImageView mCoverImage;
    private BlurProxy mBlurProxy;// 用于生成模糊封面
    private TaskItemInfo mCurTaskItemInfo; // 当前封面对应的任务信息

    /**
     * Width-to-height ratio used by onMeasure.
     */
    public static final float COVER_IMAGE_SCALE = 16f / 9f;

    /**
     * Only the XML-inflation constructor exists. It inflates the children at once, so the view
     * fields are set before any other method runs.
     */
    public CourseTaskCoverLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    private void initLayout(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_course_task_cover, this);
        mCoverImage = (ImageView) findViewById(R.id.cover_image);
        mCoverTopView = (CourseTaskListCoverView) findViewById(R.id.topCoverView);
        mBlurProxy = new BlurProxy(context);

        mCoverTopView.setOnTouchListener(new OnTouchListener() {
            // Kept in the listener between ACTION_DOWN and ACTION_UP to measure how far the finger
            // moved.
            int down_x = 0;
            int down_y = 0;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    down_x = (int) event.getX();
                    down_y = (int) event.getY();
                    break;

                case MotionEvent.ACTION_UP:
                    int upX = (int) event.getX();
                    int upY = (int) event.getY();
                    // 位移很小时视为点击
                    if (Math.abs(down_x - upX) < 7 && Math.abs(down_y - upY) < 7) {
                        // When the overlay is visible, a tap inside its content starts the task. A
                        // tap anywhere else, or any tap while the overlay is hidden, flips between
                        // the blurred and sharp image.
                        if (mCoverTopView.getAlpha() != 0
                                && mCoverTopView.isTouchPositionInContent(event.getX(), event.getY())) {
                            clickPlay();
                        } else {
                            switchCourseCoverImageBlurOrNoBlur();
                        }
                    }
                    break;

                default:
                    break;
                }
                // Returning true for every action keeps the whole gesture in this listener, so
                // ACTION_UP is delivered here.
                return true;
            }
        });
    }

    /**
     * Clears mCoverBitmap first, so getCoverBitmap returns null until the sharp image finishes
     * loading. The blurred path never sets it. Showing the overlay pairs with the blurred image
     * and, for a streaming live task, the badge; hiding it pairs with the sharp image.
     */
    private void switchCourseCoverImageBlurOrNoBlur() {
        mCoverBitmap = null;
        if (mCoverTopView.getAlpha() == 0) {
            mCoverTopView.setAlpha(1);
            updateCoverImageBlur(mCoverBitmapUrl);
            // A null mCurTaskItemInfo fails the instanceof test, so the badge stays hidden before
            // setCoverView has run.
            setLiveVisibility(mCurTaskItemInfo instanceof LiveTaskItemInfo
                    && mCurTaskItemInfo.taskCourseInfo.mStreamState == 1);
        } else {
            mCoverTopView.setAlpha(0);
            updateCoverImage(mCoverBitmapUrl);
            setLiveVisibility(false);
        }
    }

    /**
     * Releases only the GIF animation, which exists only after the live badge has been inflated.
     */
    public void destory() {
        if (mLiveAnimation != null) {
            mLiveAnimation.destroy();
        }
    }

    /**
     * mLiveStateLayout doubles as the inflated flag. The stub leaves the hierarchy after its first
     * inflate, so later calls skip straight to showing the badge.
     */
    private void initLiveStateLayoutIfNeed(){
        if(mLiveStateLayout == null){
            ((ViewStub) findViewById(R.id.livestate_viewstub)).inflate();
            mLiveAnimation = (GifImageViewExt) findViewById(R.id.git_img_living);
            mLiveAnimation.initGif(R.raw.course_live_gif);
            mLiveStateLayout = (LinearLayout) findViewById(R.id.living_state_layout);
        }
        setLiveVisibility(true);
    }

    /**
     * Does nothing until the badge is inflated, so callers may hide it before any live task has
     * been shown.
     */
    private void setLiveVisibility(boolean bVisibility) {
        if(mLiveStateLayout != null){
            mLiveStateLayout.setVisibility(bVisibility ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Only a finished sharp-image load sets this. It is null before that and after each blur
     * toggle.
     */
    public Bitmap getCoverBitmap() {
        return mCoverBitmap;
    }
    
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // 高度按封面图宽高比由宽度计算
        int height = (int) (MeasureSpec.getSize(width) / COVER_IMAGE_SCALE);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * Does nothing before setCoverView has set a task. The task goes out as a Serializable, and
     * its taskCourseInfo reference travels with it.
     */
    private void clickPlay() {
        if (mCurTaskItemInfo == null) {
            return;
        }
        Bundle param = new Bundle();
        param.putInt("key_from", 1);
        param.putSerializable("key_task_info", mCurTaskItemInfo);
        EventMgr.getInstance().notify("ev_course_task_item_click", param);
    }

    /**
     * Clears the overlay texts and hides the badge, then picks the icon, the center box text and
     * the bottom hint by the task's runtime class. taskCourseInfo must be non-null because every
     * branch reads myprogress. A null taskItem leaves the previous cover unchanged, and the image
     * itself is not touched here.
     */
    public void setCoverView(TaskItemInfo taskItem,
            TaskCourseInfo taskCourseInfo) {

        if (taskItem == null) {
            return;
        }

        mCurTaskItemInfo = taskItem;
        // Stores the course info on the passed task object itself, so the blur toggle and the
        // click event can reach it through mCurTaskItemInfo.
        mCurTaskItemInfo.taskCourseInfo = taskCourseInfo;

        CourseTaskListCoverView coverView = mCoverTopView;
        coverView.ClearTexts();
        setLiveVisibility(false);
        if (taskItem instanceof MaterialTaskInfo) {
            // 资料类型任务的封面
            coverView.SetCenterIconDrawble(R.drawable.material_taskicon);

            String tips = MiscUtils.getString(R.string.tip_materialcourse);
            // 课程维度中开始学习任务的提示文字
            {
                // Lessons are numbered from 1, so relativeLessonIndex 0 gives 第1节. myprogress 0
                // picks 开始学习; any other value picks 继续学习.
                if (taskCourseInfo.myprogress == 0) { // 从头开始
                    String hint = "开始学习: " + "第" + (taskItem.relativeLessonIndex + 1)
                            + "节";
                    String desString = tips + taskItem.taskName;
                    coverView.SetBottomText(hint, desString);
                } else {
                    String hint = "继续学习: " + "第" + (taskItem.relativeLessonIndex + 1)
                            + "节";
                    String desString = tips + taskItem.taskName;
                    coverView.SetBottomText(hint, desString);
                }
            }

            // Each branch reports its own label for the task type shown on the cover.
            CourseTaskReport.reportCoverTask(getContext(), "file");

        } else if (taskItem instanceof VideoRecordTaskInfo) {
            // 录播类型任务的封面
            coverView.SetCenterIconDrawble(R.drawable.record_taskicon);

            String tips = MiscUtils.getString(R.string.tip_vodcourse);
            if (taskCourseInfo.myprogress == 0) { // 从头开始
                String hint = "开始学习: " + "第" + (taskItem.relativeLessonIndex + 1)
                        + "节";
                String desString = tips + taskItem.taskName;
                coverView.SetBottomText(hint, desString);
            } else {
                String hint = "继续学习: " + "第" + (taskItem.relativeLessonIndex + 1)
                        + "节";
                String desString = tips + taskItem.taskName;
                coverView.SetBottomText(hint, desString);
            }

            CourseTaskReport.reportCoverTask(getContext(), "playvideo");

        } else if (taskItem instanceof LiveTaskItemInfo) {
            LiveTaskItemInfo liveTaskInfo = (LiveTaskItemInfo) taskItem;

            String tips = MiscUtils.getString(R.string.tip_livecourse);

            setLiveVisibility(false);
            // A running stream sets the 立即学习 hint, the live icon and the badge. The shared block
            // below then replaces that bottom text with the 开始/继续学习 hint built from the live tips.
            if (taskCourseInfo.mStreamState == 1) {
                coverView.setTopOffset(true);
                coverView.SetBottomText("立即学习: " + "第" + (taskItem.relativeLessonIndex + 1) + "节",
                        tips + taskItem.taskName);
                coverView.SetCenterIconDrawble(R.drawable.icon_live_task);
                initLiveStateLayoutIfNeed();
            } else {
                // beginTime is multiplied by 1000 before formatting, treating it as seconds.
                if (liveTaskInfo.livestate == 1) { // 为开播
                    String mTeaBeginTime = DateUtil.formatTime(liveTaskInfo.beginTime * 1000,
                                    MiscUtils.getString(R.string.task_live_nostream_time_state));
                    // Compares the classroom times with beginTime. For example, with beginTime
                    // 1000: attend 1200 and leave 1100 picks the interval text; attend 1200 and
                    // leave 1300 picks the finish-class text; attend 900 picks the unattend text.
                    if (taskCourseInfo.mClassroomLastAttend > liveTaskInfo.beginTime) { // 已经上课
                        if (taskCourseInfo.mClassroomLastAttend > taskCourseInfo.mClassroomLastLeave) {
                            coverView.SetCenterBoxText(MiscUtils.getString(R.string.task_live_nostream_interval),
                                    mTeaBeginTime);
                        } else {
                            coverView.SetCenterBoxText(MiscUtils
                                    .getString(R.string.task_live_nostream_finish_class), mTeaBeginTime);
                        }
                    } else {
                        coverView.SetCenterBoxText(MiscUtils
                                .getString(R.string.task_live_nostream_teacher_unattend), mTeaBeginTime);
                    }
                } else {// 未开播
                    // With playback available, tips switches to the playback label so the shared
                    // hint below uses it, the record icon is shown and no start time appears.
                    if (liveTaskInfo.playbackstate != 0) { // 是否有回看
                        tips = MiscUtils.getString(R.string.live_record);
                        coverView.SetCenterIconDrawble(R.drawable.record_taskicon);
                        CourseTaskReport.reportCoverTask(getContext(), "replay");
                    } else { // 未开始提示
                        String mTeaBeginTime = DateUtil.formatTime(liveTaskInfo.beginTime * 1000,
                                MiscUtils.getString(R.string.task_live_nostream_time_state));
                        coverView.SetCenterBoxText(MiscUtils.getString(R.string.task_live_unstart_time),
                                mTeaBeginTime);
                    }
                }
            }

            // 课程维度中开始学习任务的提示文字
            {
                if (taskCourseInfo.myprogress == 0) { // 从头开始
                    String hint = "开始学习: " + "第" + (taskItem.relativeLessonIndex + 1)
                            + "节";
                    String desString = tips + taskItem.taskName;

                    coverView.SetBottomText(hint, desString);
                } else { // 继续学习
                    String hint = "继续学习: " + "第" + (taskItem.relativeLessonIndex + 1)
                            + "节";
                    String desString = tips + taskItem.taskName;
                    coverView.SetBottomText(hint, desString);
                }
            }

        } else if (taskItem instanceof ExamTaskInfo) {
            String tips = MiscUtils.getString(R.string.tip_examcourse);
            coverView.SetCenterIconDrawble(R.drawable.exam_taskicon);

            // 课程维度中开始学习任务的提示文字
            {
                if (taskCourseInfo.myprogress == 0) { // 从头开始
                    String hint = "开始学习: " + "第" + (taskItem.relativeLessonIndex + 1)
                            + "节";
                    String desString = tips + taskItem.taskName;
                    coverView.SetBottomText(hint, desString);
                } else {
                    String hint = "继续学习: " + "第" + (taskItem.relativeLessonIndex + 1)
                            + "节";
                    String desString = tips + taskItem.taskName;
                    coverView.SetBottomText(hint, desString);
                }
            }

            CourseTaskReport.reportCoverTask(getContext(), "exercise");
        } else {
            // An unknown subclass is flagged through LogUtils, and the cover still shows the hint
            // with no tip prefix and center icon 0.
            LogUtils.assertCondition(false, TAG, "不识别的task对象");
            coverView.SetCenterIconDrawble(0);

            String tips = "";
            if (taskCourseInfo.myprogress == 0) { // 从头开始
                String hint = "开始学习: " + "第" + (taskItem.relativeLessonIndex + 1)
                        + "节";
                String desString = tips + taskItem.taskName;
                coverView.SetBottomText(hint, desString);
            } else {
                String hint = "继续学习: " + "第" + (taskItem.relativeLessonIndex + 1)
                        + "节";
                String desString = tips + taskItem.taskName;
                coverView.SetBottomText(hint, desString);
            }
        }

        // Forces a redraw of the overlay after all the text and icon changes above.
        coverView.invalidate();
    }

    public void updateCoverImage(String imageUrl) {
        LogUtils.i(TAG, "updateCoverImage start");
        // The URL is recorded even when empty, so a later toggle reuses it. With an empty URL
        // nothing loads, and the current image and mCoverBitmap stay as they were.
        mCoverBitmapUrl = imageUrl;
        if (!TextUtils.isEmpty(imageUrl) && mCoverImage != null) {
            ImageLoader.getInstance().displayImage(imageUrl, mCoverImage, null,
                    new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    LogUtils.i(TAG, "updateCoverImage finish");

                    // Null or recycled results are skipped, leaving the previous image and
                    // mCoverBitmap in place.
                    if (loadedImage == null || loadedImage.isRecycled()) {
                        return;
                    }

                    mCoverBitmap = loadedImage;
                    mCoverImage.setImageBitmap(mCoverBitmap);
                }
            });
        }
    }

    public void updateCoverImageBlur(String urlString) {
        // Records the URL for the toggle just as the sharp path does. The blurred bitmap comes
        // from PersonalCenterBitmapMgr through this layout's BlurProxy.
        mCoverBitmapUrl = urlString;
        PersonalCenterBitmapMgr.getInstance().getBlurBitmap(urlString, mBlurProxy, 0,
                new PersonalCenterBitmapMgr.IBitmapCallback() {
                    @Override
                    public void onBitmapCacheMiss() {
                        // A cache miss shows the default cover, which a usable bitmap from
                        // onBitmapDone then replaces.
                        if (mCoverImage != null) {
                            mCoverImage.setImageResource(R.drawable.default_cover);
                        }
                    }

                    @Override
                    public void onBitmapDone(Bitmap bitmap) {
                        // Null or recycled bitmaps are ignored, leaving whatever image is
                        // currently shown.
                        if (bitmap != null && !bitmap.isRecycled() && mCoverImage != null) {
                            mCoverImage.setImageBitmap(bitmap);
                        }
                    }
                });
    }
}
