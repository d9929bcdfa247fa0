/*
 * Floating new-user welfare widget that shows a background or GIF image, a close button, a title
 * and a remaining-course count. Building it registers three event observers: scroll state slides
 * it aside or back, remaining-course events update the count, and logout hides it. destroy()
 * removes all three observers and releases the GIF view, and it runs both on a close click and on
 * logout. Each load call reports an exposure, and image clicks open either a web page or an in-app
 * URI.
 */
package com.tencent.edu.module.welfare;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.course.lapp.modules.PageStatusComponent;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.report.AutoReportMgr;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;
import com.tencent.edutea.R;

import java.io.File;

/**
 * 新用户的福利挂件
 */
public class NewUserPendantView extends FrameLayout {
    private static final String TAG = "NewUserPendantView";
    /**
     * The same module name tags both click and exposure reports.
     */
    private final String REPORT_MODULE = "icon";
    private ImageView mCloseImageView;
    private GifImageViewExt mGifImageView;
    private TextView mTitleTextView;
    private TextView mContentTextView;
    private Context mContext;

    public NewUserPendantView(Context context) {
        this(context, null);
    }

    public NewUserPendantView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewUserPendantView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initLayout();
        // Registration works here because field initializers, including the observers below, run
        // before the constructor body.
        initScrollingObserver();
    }

    private void initLayout() {
        FrameLayout.inflate(getContext(), R.layout.view_new_user_pendant_view, this);
        mGifImageView = (GifImageViewExt) findViewById(R.id.img_gif);
        mCloseImageView = (ImageView) findViewById(R.id.close_pendant);
        mTitleTextView = (TextView) findViewById(R.id.new_pendant_title);
        mContentTextView = (TextView) findViewById(R.id.new_pendant_content);
        // 监听关闭事件
        mCloseImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding comes before reporting and destroy, so the widget disappears even though
                // its observers are only removed afterwards.
                NewUserPendantView.this.setVisibility(GONE);
                reportClosePendant();
                destroy();
            }
        });
    }

    private void initScrollingObserver() {
        EventMgr.getInstance().addEventObserver("ev_rn_scrolling_status", mScrollingObserver);
        EventMgr.getInstance().addEventObserver("ev_remaining_course", mRemainingCourseObserver);
        EventMgr.getInstance().addEventObserver("ev_Loginout", mLogoutObserver);
    }

    private EventObserver mScrollingObserver = new EventObserver(null) {

        @Override
        public void onEvent(String key, Object context) {
            if ("ev_rn_scrolling_status".equals(key) && context instanceof PageStatusComponent.ScrollStatusEvent) {
                PageStatusComponent.ScrollStatusEvent statusEvent = (PageStatusComponent.ScrollStatusEvent) context;
                // In startAnimation, 1 slides the view out and 0 slides it back; any other value
                // is ignored.
                int scrollStatus = statusEvent.mIsScrolling;
                NewUserPendantView.this.startAnimation(scrollStatus);
            }
        }
    };

    private EventObserver mRemainingCourseObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object context) {
            if ("ev_remaining_course".equals(key) && context instanceof Integer) {
                int num = (Integer) context;
                NewUserPendantView.this.setCourseCount(num);
            }
        }
    };

    private EventObserver mLogoutObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object context) {
            // After logout the view stays hidden and unregistered, so later events have no effect
            // on it.
            if ("ev_Loginout".equals(key)) {
                NewUserPendantView.this.setVisibility(GONE);
                NewUserPendantView.this.destroy();
            }
        }
    };

    private void reportClickEvent() {
        ReportExtraInfo reportExtraInfo = AutoReportMgr.getReportExtraInfo(mContext);
        if (reportExtraInfo == null) {
            return;
        }
        reportExtraInfo.setEventCode("click");
        reportExtraInfo.setModule(REPORT_MODULE);
        Report.autoReportData(reportExtraInfo);
    }

    private void reportClosePendant() {
        WelfarePresenter.reportCloseWelfare(1);
    }

    private void reportExposureEvent() {
        ReportExtraInfo reportExtraInfo = AutoReportMgr.getReportExtraInfo(mContext);
        if (reportExtraInfo == null) {
            return;
        }
        reportExtraInfo.setEventCode("exposure");
        reportExtraInfo.setModule(REPORT_MODULE);
        Report.autoReportData(reportExtraInfo);
    }

    private void setAction(final String jumpUrl) {
        if (mGifImageView == null) {
            return;
        }
        mGifImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                LocalUri.jumpToEduUri(jumpUrl);
            }
        });
    }

    public void destroy() {
        // The observers are removed with the same keys used when adding them, so each one stops
        // receiving events.
        EventMgr.getInstance().delEventObserver("ev_rn_scrolling_status", mScrollingObserver);
        EventMgr.getInstance().delEventObserver("ev_remaining_course", mRemainingCourseObserver);
        EventMgr.getInstance().delEventObserver("ev_Loginout", mLogoutObserver);
        // mGifImageView is set in initLayout from the inflated layout, so it is not checked here.
        mGifImageView.destroy();
    }

    /**
     * 加载背景图，图片为网络图片
     *
     * @param url
     */
    public void loadBackground(String url, OnClickListener onClickListener) {
        if (mGifImageView != null) {
            ImageLoader.getInstance().displayImage(url, mGifImageView);
            // The listener goes to the GIF image view through the override below, not to this
            // frame.
            setOnClickListener(onClickListener);
        }
        // An exposure is reported even when the image view is missing.
        reportExposureEvent();
    }

    public void loadBackground(String url, final String jumpUrl) {
        if (mGifImageView != null) {
            ImageLoader.getInstance().displayImage(url, mGifImageView);
            // A click opens jumpUrl in the web activity and then reports the click.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebOpenUrlActivity.startActivity(getContext(), jumpUrl);
                    reportClickEvent();
                }
            });
        }
        reportExposureEvent();
    }

    public void loadCloseImage(String url) {
        if (mCloseImageView == null) {
            return;
        }
        ImageLoader.getInstance().displayImage(url, mCloseImageView);
    }

    /**
     * GIF content jumps through the app's URI router, whereas loadBackground opens a web page.
     */
    public void loadGif(File file, String jumpUrl) {
        mGifImageView.initGif(file);
        setAction(jumpUrl);
        reportExposureEvent();
    }

    public void setCourseCount(int leftCount) {
        if (mContentTextView == null) {
            return;
        }
        // A count of zero or less hides the widget, but the text is still updated. For example, -1
        // shows "剩余-1门课程可领取".
        if (leftCount <= 0) {
            setVisibility(GONE);
        }
        String content = "剩余<font color='#FFFF00'>" + leftCount + "</font>门课程可领取";
        mContentTextView.setText(Html.fromHtml(content));
    }

    /**
     * This overrides View.setOnClickListener, so every click listener set on this widget ends up
     * on the image view only.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        if (mGifImageView == null) {
            return;
        }
        mGifImageView.setOnClickListener(onClickListener);
    }

    public void setTitle(WelfareInfo welfareInfo) {
        if (welfareInfo == null) {
            return;
        }
        if (mTitleTextView == null) {
            return;
        }
        if (mCloseImageView == null) {
            return;
        }
        mTitleTextView.setText(welfareInfo.pendant_title);
        // The count comes from can_get, and the same text format is used as in setCourseCount.
        String content = "剩余<font color='#FFFF00'>" + welfareInfo.can_get + "</font>门课程可领取";
        mContentTextView.setText(Html.fromHtml(content));
    }

    public void startAnimation(int scrollStatus) {
        Animation translateAnimation = null;
        if (scrollStatus == 1) {
            // Slides 135dp to the right from the resting place. With fill-after, the view stays
            // shifted until a status 0 event brings it back.
            translateAnimation = new TranslateAnimation(0, PixelUtil.dp2px(135), 0, 0);
        } else if (scrollStatus == 0) {
            // Starts at the 135dp offset and returns to 0, which undoes the slide above.
            translateAnimation = new TranslateAnimation(PixelUtil.dp2px(135), 0, 0, 0);
        } else {
            return;
        }
        translateAnimation.setDuration(500);
        translateAnimation.setFillEnabled(true);
        translateAnimation.setFillAfter(true);
        startAnimation(translateAnimation);
    }
}
