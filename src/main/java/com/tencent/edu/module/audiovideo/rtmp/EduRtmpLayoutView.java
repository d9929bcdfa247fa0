/*
 * Hosts a live-stream video area built from an inflated layout. It shows one of four panes at a
 * time: the render view, course details, a class-state prompt image, or a loading indicator with
 * an animated GIF. Every public switchTo method sets the visibility of all four panes together, so
 * no two panes ever overlap. Touches on this layout go through a VideoGestureHandler, whose
 * listener reports the render view's size and forwards raw events to the listener given to
 * setTouchListener. The GIF is decoded lazily when loading is shown, and it is released when
 * loading is hidden or the hosting BaseActivity is destroyed.
 */
package com.tencent.edu.module.audiovideo.rtmp;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.common.applife.LifeCycleListener;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edu.commonview.widget.ZoomView;
import com.tencent.edu.module.audiovideo.session.RequestInfo;
import com.tencent.edu.module.audiovideo.widget.CourseDetailsInfoView;
import com.tencent.edu.module.audiovideo.widget.PlayWordingView;
import com.tencent.edulivesdk.video.VideoGestureHandler;
import com.tencent.edutea.R;

import java.io.IOException;
import java.io.InputStream;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class EduRtmpLayoutView extends RelativeLayout {
    private static final String TAG = "EduRtmpLayoutView";
    /**
     * GIF view whose background holds mVideoLoadingDrawable while the loading pane is shown.
     */
    private GifImageView mVideoLoadingView;

    /**
     * Adapter for the gesture handler. The size queries use the render view's measured size, so
     * they return 0 before the first layout pass. updateScale does nothing here.
     */
    private VideoGestureHandler.VideoZoneGestureListener mVideoGestureListener = new VideoGestureHandler.VideoZoneGestureListener() {
        @Override
        public int getHeight() {
            return mRtmpRenderView.getMeasuredHeight();
        }

        @Override
        public int getWidth() {
            return mRtmpRenderView.getMeasuredWidth();
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            // mTouchListener stays null until setTouchListener is called, so events are dropped
            // until then.
            if (mTouchListener != null) {
                mTouchListener.onTouch(mRtmpRenderView, event);
            }
        }

        @Override
        public void updateScale(int layoutViewId, int renderViewId, float scale) {

        }

    };

    private EduRtmpRenderView   mRtmpRenderView;
    private CourseDetailsInfoView mCourseDetailsInfoView;
    private RelativeLayout      mLoadingContainerLayout;
    private TextView            mLoadingSpeedTxt;
    private View                mClassStateView;
    private ZoomView            mZoomView;
    private OnTouchListener     mTouchListener;
    private VideoGestureHandler mVideoGestureHandler;
    private GifDrawable          mVideoLoadingDrawable;
    /**
     * Kept after decoding so the stream behind the GIF can be closed when the drawable is
     * released.
     */
    private InputStream mGifInputStream;
    private PlayWordingView mLoadingWordingView;

    private ImageView mClassStatePromptView;

    public EduRtmpLayoutView(Context context) {
        super(context);
        initLayout(context);
    }

    public EduRtmpLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public EduRtmpLayoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    /**
     * Runs from every constructor. Fields are looked up by id in the inflated layout, and the
     * calls after the lookups depend on those views existing.
     */
    private void initLayout(final Context context) {
        inflate(context, R.layout.layout_rtmp_live_view, this);
        mZoomView = findViewById(R.id.zoom_view);
        mRtmpRenderView = findViewById(R.id.rtmp_live_video_view);
        mCourseDetailsInfoView = findViewById(R.id.rtmp_live_course_detail_info);
        mLoadingContainerLayout = findViewById(R.id.loading_container_view);
        mVideoLoadingView = findViewById(R.id.loading_img_view);
        mLoadingSpeedTxt = findViewById(R.id.loading_speed);
        mLoadingWordingView = findViewById(R.id.loading_wording_view);
        mClassStateView = findViewById(R.id.rtmp_class_state_view);
        mClassStatePromptView = findViewById(R.id.rtmp_class_state_prompt_image);
        // Only a BaseActivity context gets the destroy hook. In any other context the GIF is freed
        // only when the loading pane is hidden.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).addLifeCycleListener(mActivityListener);
        }
        // Sizes the prompt image and hides the loading wording for normal mode. It then starts on
        // the details pane, which also releases any GIF.
        switchFullScreenMode(false);
        switchToDetailInfoView();
        mVideoGestureHandler = new VideoGestureHandler(mVideoGestureListener);
        // The gesture handler's return value decides whether this layout consumes the touch.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtils.d(TAG, "onTouch.event=" + event.getAction());
                return mVideoGestureHandler.onTouch(mRtmpRenderView, event);
            }
        });
    }

    private void showClassStateView(boolean show) {
        mClassStateView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showDetailInfoView(boolean show) {
        mCourseDetailsInfoView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showVideoLoadingView(boolean show) {
        mLoadingContainerLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        // The wording is refreshed only when loading becomes visible, not when it is hidden.
        if (show) {
            mLoadingWordingView.updateLoadingWording();
        }
        updateLoadingDrawable(show);
    }

    private void showVideoRenderView(boolean show) {
        mRtmpRenderView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Frees the GIF when the host activity is destroyed, even if loading is still showing at that
     * moment.
     */
    private LifeCycleListener mActivityListener = new LifeCycleListener(null) {
        @Override
        public void onDestroy(Activity activity) {
            super.onDestroy(activity);
            updateLoadingDrawable(false);
        }
    };


    /**
     * With true, it decodes the GIF once; while a drawable exists, repeated calls change nothing.
     * With false, it stops and recycles the drawable, closes the stream and nulls both, so the
     * next show decodes again. With false and nothing loaded, it only destroys the drawing cache.
     */
    private void updateLoadingDrawable(boolean isIncrement) {
        if (isIncrement) {
            if (null == mVideoLoadingDrawable) {
                try {
                    mGifInputStream = getResources().openRawResource(R.raw.loading_gif);
                    mVideoLoadingDrawable = new GifDrawable(mGifInputStream);
                    mVideoLoadingView.setBackgroundDrawable(mVideoLoadingDrawable);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            mVideoLoadingView.destroyDrawingCache();
            // The isRecycled check skips a drawable that was already recycled elsewhere.
            if (mVideoLoadingDrawable != null && !mVideoLoadingDrawable.isRecycled()) {
                if (mVideoLoadingDrawable.isRunning()) {
                    mVideoLoadingDrawable.stop();
                }
                mVideoLoadingDrawable.recycle();
                mVideoLoadingDrawable = null;
            }
            if (mGifInputStream != null) {
                try {
                    mGifInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mGifInputStream = null;
            }
        }
    }

    /**
     * 获取加载速度显示的TextView
     */
    public TextView getLoadingSpeedTxt() {
        return mLoadingSpeedTxt;
    }

    public EduRtmpRenderView getRtmpRenderView() {
        return mRtmpRenderView;
    }

    public void resetScale() {
        if (mZoomView != null) {
            mZoomView.resetScale();
        }
    }

    /**
     * Shows the class-state pane with whatever prompt image is currently set, so callers pick the
     * image first.
     */
    public void setClassStateViewVisible() {
        showVideoRenderView(false);
        showDetailInfoView(false);
        showClassStateView(true);
        showVideoLoadingView(false);
    }

    /**
     * The same listener gets touches two ways: directly from the zoom view, and through
     * mVideoGestureListener for touches on this layout.
     */
    public void setTouchListener(OnTouchListener listener) {
        mTouchListener = listener;
        if (mZoomView != null) {
            mZoomView.setOnTouchListener(mTouchListener);
        }
    }

    public void switchFullScreenMode(boolean isFullScreen) {
        //如果是非全屏模式必须关掉
        mLoadingWordingView.setVisibility(isFullScreen ? View.VISIBLE : View.GONE);
        mCourseDetailsInfoView.switchViewMode(isFullScreen);
        // The prompt is square: one dimension, chosen by mode, sets both width and height, and
        // reassigning the params requests a new layout.
        int classStatePromptImageWidth = getContext().getResources().getDimensionPixelSize(isFullScreen ? R.dimen.class_stat_prompt_full_screen_size : R.dimen.class_stat_prompt_normal_size);
        ViewGroup.LayoutParams layoutParams = mClassStatePromptView.getLayoutParams();
        layoutParams.width = classStatePromptImageWidth;
        layoutParams.height = classStatePromptImageWidth;
        mClassStatePromptView.setLayoutParams(layoutParams);
    }

    /**
     * The image is set before switching, so the pane appears already showing the right prompt.
     */
    public void switchToClassLoadVideoFailView() {
        mClassStatePromptView.setImageResource(R.drawable.video_loading_fail);
        setClassStateViewVisible();
    }

    public void switchToClassOverView() {
        mClassStatePromptView.setImageResource(R.drawable.finish_course);
        setClassStateViewVisible();
    }

    public void switchToClassPreparingView() {
        mClassStatePromptView.setImageResource(R.drawable.preparing_image);
        setClassStateViewVisible();
    }

    public void switchToDetailInfoView() {
        showVideoRenderView(false);
        showDetailInfoView(true);
        showClassStateView(false);
        showVideoLoadingView(false);
    }

    /**
     * The only public path that shows loading, and so the only one that decodes the GIF.
     */
    public void switchToVideoLoadingView() {
        showVideoRenderView(false);
        showDetailInfoView(false);
        showClassStateView(false);
        showVideoLoadingView(true);
    }

    public void switchToVideoRenderView() {
        showVideoRenderView(true);
        showDetailInfoView(false);
        showClassStateView(false);
        showVideoLoadingView(false);
    }

    /**
     * requestInfo must be non-null; its course, term, class time and lesson index are passed
     * through unchanged.
     */
    public void updateCourseDetailsInfo(RequestInfo requestInfo) {
        mCourseDetailsInfoView.updateInfo(requestInfo.mCourseId,
                requestInfo.mTermId, requestInfo.mClassTime, requestInfo.mLessonIndex);
    }
}
