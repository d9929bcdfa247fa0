/*
 * Base activity that wraps each content view in a frame with an ActionBarContainer drawn over it,
 * pads the content down by the container's height unless overlay was requested, and then tunes the
 * status bar mode to the color at the top of the window. setContentView builds the frame, lets the
 * container compute its height, re-applies any bar given earlier to setActionBar, and schedules
 * handleStatusBarColor. The visibility, title, divider and window-style helpers all act on that
 * container, so they need setContentView to have run first.
 */
package com.tencent.edu.framework.app;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.compat.WindowCompat;

public abstract class AbstractCompatActivity extends AbstractBaseActivity
{
    private IActionBar mActionBar;

    private ActionBarContainer mActionBarContainer;

    private View mContentView;

    /**
     * Counts handleStatusBarColor runs; the first run turns the drawing cache on and the third
     * restores it.
     */
    private int mAutoFitStatusBarModeTime;

    /**
     * The root view's drawing-cache flag as found on the first run, so the cache is only switched
     * back off if this class switched it on.
     */
    private boolean mRootViewDrawingCacheEnabled;

    private boolean mIsSetActionBarOverLay;

    /**
     * Samples the top pixel row of the window's rendered image and requests dark status bar mode
     * when most samples are bright. It runs 400 ms after setContentView and then every 500 ms
     * until three runs have happened; a null drawing cache or a finishing activity ends the cycle
     * without rescheduling.
     */
    private void handleStatusBarColor()
    {
        if (isFinishing() || !WindowCompat.canSetStatusBarDarkMode())
        {
            return;
        }
        View rootView = mContentView.getRootView();
        // Post-increment: the test is true only on the first run, which is when the original cache
        // flag is captured.
        if (mAutoFitStatusBarModeTime++ == 0)
        {
            // 如果未开启绘图缓存，开启并记录
            mRootViewDrawingCacheEnabled = rootView.isDrawingCacheEnabled();
            if (!mRootViewDrawingCacheEnabled)
            {
                rootView.setDrawingCacheEnabled(true);
            }
        }
        // 获取rootView绘图缓存
        Bitmap bitmap = rootView.getDrawingCache();
        if (bitmap == null)
        {
            if (!mRootViewDrawingCacheEnabled)
            {
                rootView.setDrawingCacheEnabled(false);
            }
            return;
        }
        // 计算亮度
        int totalLightCount = 0;
        int totalPixelCount = 0;
        // Every sixth pixel of row 0 is sampled; a 1080-pixel-wide bitmap gives i = 0, 6, ...,
        // 1074, that is 180 samples.
        for (int i = 0, width = bitmap.getWidth(); i < width; i += 6)
        {
            int pixel = bitmap.getPixel(i, 0);
            // 亮度公式 0.299R + 0.587G + 0.114B
            double rgbPixel = 0.299 * Color.red(pixel) + 0.587 * Color.green(pixel) + 0.114 * Color.blue(pixel);
            // The weighted sum is truncated to int before the test, so a sample counts as light
            // only from 241 upward; pure white (255, 255, 255) gives 255.
            if ((int) rgbPixel > 240)
            {
                // 统计亮色亮度超过240的点, 大于240认为是亮色
                totalLightCount++;
            }
            // 统计遍历次数
            totalPixelCount++;
        }
        // 亮色点超过1/2认为是亮色, 否则是暗色
        if (totalLightCount * 2 > totalPixelCount)
        {
            // Strictly more than half must be light: with 180 samples, 91 light ones request dark
            // mode and exactly 90 do not.
            WindowCompat.setStatusBarDarkMode(this, true);
        }
        else
        {
            WindowCompat.setStatusBarDarkMode(this, false);
        }
        // 如果检测次数达到3次，恢复rootView绘图缓存状态
        if (mAutoFitStatusBarModeTime >= 3)
        {
            if (!mRootViewDrawingCacheEnabled)
            {
                rootView.setDrawingCacheEnabled(false);
            }
        }
        else
        {
            // 未满三次，延迟后再次检测
            EduFramework.getUiHandler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    handleStatusBarColor();
                }
            }, 500);
        }
    }

    /**
     * Reads the container's measured height, so it is zero until the container has been measured,
     * and the container exists only after setContentView.
     */
    public int getActionBarHeight()
    {
        return mActionBarContainer.getMeasuredHeight();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The no-title feature has to be requested before any content is attached to the window,
        // so it runs ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    /**
     * A null bar is ignored. Called before setContentView, the bar is only stored and gets
     * attached when setContentView creates the container.
     */
    public void setActionBar(IActionBar bar)
    {
        if (bar == null)
        {
            return;
        }
        mActionBar = bar;
        if (mActionBarContainer != null)
        {
            mActionBarContainer.setActionBar(bar);
        }
    }

    public void setActionBarDividerVisible(boolean isVisible)
    {
        mActionBarContainer.setBottomDividerViewVisible(isVisible);
    }

    /**
     * 是否显示ActionBar
     *
     * @param isVisible true为显示，false为隐藏
     */
    public void setActionBarVisible(boolean isVisible)
    {
        // Nothing happens before setContentView has created the container.
        if (mActionBarContainer == null)
        {
            return;
        }
        // 显示ActionBar
        if (isVisible && mActionBarContainer.getVisibility() != View.VISIBLE)
        {
            // Showing adds the container's computed height to the content's top padding and hiding
            // takes it away; the visibility checks keep repeated calls from adding or removing it
            // twice. In overlay mode that height is 0, so the padding stays as it is.
            mActionBarContainer.setVisibility(View.VISIBLE);
            int topPadding = mActionBarContainer.getActionBarHeight();
            mContentView.setPadding(mContentView.getPaddingLeft(), mContentView.getPaddingTop() + topPadding,
                                    mContentView.getPaddingRight(), mContentView.getPaddingBottom());
        }
        // 隐藏ActionBar
        else if (!isVisible && mActionBarContainer.getVisibility() != View.GONE)
        {
            mActionBarContainer.setVisibility(View.GONE);
            int topPadding = mActionBarContainer.getActionBarHeight();
            mContentView.setPadding(mContentView.getPaddingLeft(), mContentView.getPaddingTop() - topPadding,
                                    mContentView.getPaddingRight(), mContentView.getPaddingBottom());
        }
    }

    @Override
    public void setContentView(@LayoutRes final int layoutResId)
    {
        // Inflating with a null parent drops the layout root's own layout params; the wrapper in
        // setContentView(View) sizes it to match its parent instead.
        setContentView(LayoutInflater.from(this).inflate(layoutResId, null));
    }

    /**
     * 设置ActionBar是否与内容区域有重叠
     *
     * @param isOverlay true表示与内容区域重叠,false表示无重叠
     */
    protected void setOverLay(boolean isOverlay)
    {
        // Read only inside setContentView, so it must be called before that to take effect.
        mIsSetActionBarOverLay = isOverlay;
    }

    public void setTitle(String title)
    {
        mActionBarContainer.setTitle(title);
    }

    public void setWindowStyle(WindowStyle style)
    {
        // Empty fields leave the current state alone. The "gone" bar style hides the container;
        // any other non-empty style shows it and passes the style on, which styles the bar and
        // sets the status bar mode.
        if (!TextUtils.isEmpty(style.navigationBarStyle))
        {
            if (WindowStyle.NAVIGATION_BAR_STYLE_GONE.equals(style.navigationBarStyle))
            {
                setActionBarVisible(false);
            }
            else
            {
                setActionBarVisible(true);
                mActionBarContainer.setWindowStyle(this, style);
            }
        }
        if (!TextUtils.isEmpty(style.navigationBarShadowStyle))
        {
            // Any shadow style other than "gone" shows the divider.
            boolean shadowVisible = !WindowStyle.NAVIGATION_BAR_SHADOW_STYLE_GONE.equals(style.navigationBarShadowStyle);
            mActionBarContainer.setBottomDividerViewVisible(shadowVisible);
        }
    }



    @Override
    public void setContentView(View view)
    {
        mContentView = view;
        // Later children of a FrameLayout draw above earlier ones, so the container added after
        // the content sits on top of it at the top edge.
        FrameLayout contentLayout = new FrameLayout(this);
        contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentLayout.addView(mContentView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        mActionBarContainer = new ActionBarContainer(this);
        // The container decides here whether the status bar is translucent and how tall the bar
        // area is; that height becomes the content's extra top padding.
        mActionBarContainer.setActionBar(this, mIsSetActionBarOverLay);
        int topPadding = mActionBarContainer.getActionBarHeight();
        if (topPadding > 0)
        {
            mContentView.setPadding(mContentView.getPaddingLeft(), mContentView.getPaddingTop() + topPadding,
                                    mContentView.getPaddingRight(), mContentView.getPaddingBottom());
        }
        contentLayout.addView(mActionBarContainer);
        if (mActionBar != null)
        {
            setActionBar(mActionBar);
        }
        super.setContentView(contentLayout);
        // The delay gives the first layout and draw time to happen, so the drawing cache has
        // pixels to sample.
        EduFramework.getUiHandler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                handleStatusBarColor();
            }
        }, 400);
    }
}
