/*
 * A full-size overlay for the video player that inflates three stacked layers: a buffering layer
 * with a GIF and a network speed line, a tap-to-retry failure page, and a pause page. The show
 * methods each hide the other layers and pick which one appears. Buffering is shown and hidden
 * through VodLoadingAnimation rather than by setting visibility here. Every show or hide also
 * tells TcpSpeedUtil whether buffering has started or finished. When the host is a BaseActivity, a
 * lifecycle listener frees the GIF once that activity is destroyed.
 */
package com.tencent.edu.module.vodplayer.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.edu.common.applife.LifeCycleListener;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edu.module.vodplayer.util.TcpSpeedUtil;
import com.tencent.edutea.R;

public class VodLoadingView extends FrameLayout {
    private static final String TAG = "VodLoadingView";
    private View mBufferingView;
    private TextView mFailedHintView;
    private GifImageViewExt mBufferGifView;
    private TextView mTcpSpeedView;
    private View mLoadingFail;// 失败页面
    private View mPauseView;//播放暂停
    private VodLoadingAnimation mLoadingAnimation;
    private TcpSpeedUtil mTcpSpeedUtil;

    /**
     * The listener is registered with the host BaseActivity in initEvent. It uses mBufferGifView,
     * which initUI assigns, so init must run before any destroy callback can arrive.
     */
    private LifeCycleListener mActivityListener = new LifeCycleListener(null) {
        public void onDestroy(Activity act) {
            super.onDestroy(act);
            // 销毁的时候释放GIF
            mBufferGifView.destroy();
        }
    };

    public VodLoadingView(Context context) {
        super(context);
        init(context);
    }

    public VodLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VodLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Colours an 11-character hint in two spans. Offsets 0–7 run up to and including the space and
     * are white. Offsets 7–11 cover the four retry characters in blue. The offsets are fixed for
     * this text, so changing the string means changing them too.
     */
    private SpannableStringBuilder getFailedHint() {
        SpannableStringBuilder spStr = new SpannableStringBuilder();
        spStr.append("无法播放,请 点击重试");
        spStr.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, 7, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spStr.setSpan(new ForegroundColorSpan(Color.parseColor("#009ad6")), 7, 11, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spStr;
    }

    /**
     * Order matters: initUI assigns mBufferingView, which initAnimation hands to
     * VodLoadingAnimation, and the GIF view that the lifecycle listener later destroys.
     */
    private void init(Context context) {
        initUI(context);
        initEvent(context);
        initAnimation();
    }

    private void initAnimation() {
        mLoadingAnimation = new VodLoadingAnimation(mBufferingView);
    }

    private void initEvent(Context context) {
        // Only a BaseActivity context gets the listener, so with any other context this view never
        // destroys the GIF.
        if (context instanceof BaseActivity) {
            ((BaseActivity)context).addLifeCycleListener(mActivityListener);
        }
    }

    private void initUI(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.layout_vodloadingview, this);

        mBufferingView = contentView.findViewById(R.id.buffering_view);
        mLoadingFail = contentView.findViewById(R.id.loading_fail_view);
        mPauseView = contentView.findViewById(R.id.pause_view);

        mBufferGifView = (GifImageViewExt) contentView.findViewById(R.id.buffering);
        mBufferGifView.initGif(R.raw.loading_gif);
        mTcpSpeedView = (TextView) contentView.findViewById(R.id.tv_play_tcp_speed);

        mFailedHintView = (TextView) contentView.findViewById(R.id.tv_failed_hint);
        mFailedHintView.setText(getFailedHint());
        // The container itself stays visible; the methods below switch the individual layers
        // inside it.
        super.setVisibility(View.VISIBLE);
        // TcpSpeedUtil is given this view and is driven by the onBuffering and onBufferComplete
        // calls in the show methods.
        mTcpSpeedUtil = new TcpSpeedUtil(this);
    }

    /**
     * 滑动结束
     */
    public void gestureEnd() {
        mLoadingAnimation.gestureEnd();
    }

    /**
     * 滑动时隐藏事件
     */
    public void gestureSlide() {
        mLoadingAnimation.gestureSlide();
    }

    public void setFailedViewOnClickListener(OnClickListener listener) {
        mLoadingFail.setOnClickListener(listener);
    }

    public void setPauseViewOnClickListener(OnClickListener listener) {
        mPauseView.setOnClickListener(listener);
    }

    public void setTcpSpeed(String string) {
        mTcpSpeedView.setText(string);
    }

    /**
     * 展示默认的缓冲
     */
    public void showBufferingView(boolean show) {
        showBufferingView(show, true);
    }

    /**
     * 展示失败页面
     */
    public void showLoadingFailView(boolean show) {
        // Pause and buffering are hidden at once, with no animation, and speed tracking ends, even
        // when show is false.
        mLoadingFail.setVisibility(show ? View.VISIBLE : View.GONE);
        mPauseView.setVisibility(View.GONE);
        mBufferingView.setVisibility(View.GONE);
        mTcpSpeedUtil.onBufferComplete();
    }

    /**
     * 展示暂停页面
     */
    public void showPauseView(boolean show) {
        // Same pattern as the failure page: the other two layers are hidden directly and speed
        // tracking ends whatever show is.
        mLoadingFail.setVisibility(View.GONE);
        mPauseView.setVisibility(show ? View.VISIBLE : View.GONE);
        mBufferingView.setVisibility(View.GONE);
        mTcpSpeedUtil.onBufferComplete();
    }

    public void switchScreenOrientation(boolean full) {
        // Full screen uses a 36dp buffering GIF and any other state uses 32dp. The existing layout
        // params are changed in place and then set again so the view is laid out anew.
        if (full) {
            ViewGroup.LayoutParams lp = mBufferGifView.getLayoutParams();
            lp.width = PixelUtil.dp2px(36);
            lp.height = PixelUtil.dp2px(36);
            mBufferGifView.setLayoutParams(lp);
        } else {
            ViewGroup.LayoutParams lp = mBufferGifView.getLayoutParams();
            lp.width = PixelUtil.dp2px(32);
            lp.height = PixelUtil.dp2px(32);
            mBufferGifView.setLayoutParams(lp);
        }
    }

    public void showBufferingView(boolean show, boolean easy) {
        // Failure and pause layers are hidden in every case. The buffering layer's own visibility
        // is left to the animation.
        mLoadingFail.setVisibility(View.GONE);
        mPauseView.setVisibility(View.GONE);

        if (show) {
            // easy picks VodLoadingAnimation's delayed show over the immediate show animation. The
            // one-argument overload always passes true.
            if (easy) {
                mLoadingAnimation.showAnimationDelay();
            } else {
                mLoadingAnimation.startShowAnimation();
            }
        } else if (!show) {
            mLoadingAnimation.startHiddenAnimation();
        }

        // The speed tracker follows the same show flag, so it starts on each show and stops on
        // each hide.
        if (show){
            mTcpSpeedUtil.onBuffering();
        }else{
            mTcpSpeedUtil.onBufferComplete();
        }
    }
}
