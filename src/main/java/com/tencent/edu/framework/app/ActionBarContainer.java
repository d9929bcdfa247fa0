/*
 * Builds the vertical strip shown at the top of AbstractCompatActivity: a status-bar placeholder,
 * a 50 dp frame that hosts the IActionBar view, and a 0.5 dp divider, all created in initLayout.
 * setActionBar(Activity, boolean) makes the status bar translucent when possible and computes how
 * far content must be pushed down; setActionBar(IActionBar) swaps in the bar's view;
 * setWindowStyle styles the bar and then matches the placeholder color and status bar mode to it.
 */
package com.tencent.edu.framework.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.edu.framework.R;
import com.tencent.edu.framework.compat.WindowCompat;
import com.tencent.edu.utils.PixelUtil;

public class ActionBarContainer extends LinearLayout
{
    public static final int COLOR_DIVIDER = 0xffd8d8d8;   // actionbar下面的分隔线的颜色;
    public static final int HEIGHT_DP = 50;
    public static final int COLOR_PRIMAL = 0xff23b8ff;
    private View mBottomDividerView;

    private FrameLayout mContentView;

    private final Context mContext;

    /**
     * 0 in overlay mode; otherwise 50 dp, plus the status bar height when a translucent status bar
     * is supported.
     */
    private int mActionBarHeight;

    private IActionBar mActionBar;
    private View mStatusBarPlaceHolderView;

    public ActionBarContainer(Context context)
    {
        super(context);
        mContext = context;
        initLayout();
    }

    private void createBottomDividerView()
    {
        mBottomDividerView = new View(mContext);
        mBottomDividerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PixelUtil.dp2px(0.5f, getResources())));
        mBottomDividerView.setBackground(new ColorDrawable(COLOR_DIVIDER));
    }

    private void createContentView()
    {
        mContentView = new FrameLayout(mContext);
        mContentView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PixelUtil.dp2px(HEIGHT_DP, getResources())));
        mContentView.setBackground(new ColorDrawable(COLOR_PRIMAL));
    }

    /**
     * 创建状态栏占位View
     */
    private void createStatusBarPlaceHolderView()
    {
        // Falls back to 25 dp when the context is not an Activity or the reported height is not
        // positive; at density 3 that is 75 px.
        mStatusBarPlaceHolderView = new View(mContext);
        int statusBarHeight = 0;
        if (mContext instanceof Activity)
        {
            statusBarHeight = WindowCompat.getStatusBarHeight((Activity) mContext);
        }
        if (statusBarHeight <= 0)
        {
            statusBarHeight = PixelUtil.dp2px(25f, getResources());
        }
        mStatusBarPlaceHolderView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));
        mStatusBarPlaceHolderView.setBackground(new ColorDrawable(COLOR_PRIMAL));
    }

    /**
     * 初始化布局
     */
    private void initLayout()
    {
        // Children are placeholder, bar frame and divider from top to bottom; every constructor
        // runs this, so the child views exist before any setter is called.
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        createStatusBarPlaceHolderView();
        createContentView();
        createBottomDividerView();
        addView(mStatusBarPlaceHolderView);
        addView(mContentView);
        addView(mBottomDividerView);
    }

    public ActionBarContainer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        initLayout();
    }

    public ActionBarContainer(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initLayout();
    }

    public int getActionBarHeight()
    {
        return mActionBarHeight;
    }

    void setActionBar(Activity activity, boolean overlay)
    {
        mActionBarHeight = 0;
        // The same call tries to make the status bar translucent and reports whether it worked;
        // without support the placeholder is hidden and takes no space.
        boolean isSupport = WindowCompat.setStatusBarTranslucent(activity);
        // 不支持沉浸式状态栏，状态栏占位View隐藏
        if (!isSupport)
        {
            mStatusBarPlaceHolderView.setVisibility(View.GONE);
        }

        // In overlay mode the placeholder turns transparent and mActionBarHeight stays 0, so the
        // content gets no extra padding and runs under the bar.
        if (overlay)
        {
            // 与内容区域重叠,内容区域顶格显示
            mStatusBarPlaceHolderView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
        else
        {
            // 与内容区域不重叠,避开状态栏和标题栏的高
            mActionBarHeight = PixelUtil.dp2px(HEIGHT_DP, getResources());
            // 支持沉浸式状态栏
            if (isSupport)
            {
                // Example at density 3 with a 72 px status bar: 150 + 72 = 222 px of top padding.
                int statusBarHeight = WindowCompat.getStatusBarHeight(activity);
                if (statusBarHeight <= 0)
                {
                    statusBarHeight = PixelUtil.dp2px(25f, getResources());
                }
                mActionBarHeight += statusBarHeight;
            }
        }
    }

    public void setActionBarColor(int color)
    {
        mContentView.setBackgroundColor(color);
    }

    public void setBottomDividerViewVisible(boolean isVisible)
    {
        mBottomDividerView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarColor(int color)
    {
        mStatusBarPlaceHolderView.setBackgroundColor(color);
    }

    public void setTitle(String title)
    {
        if (mActionBar != null)
        {
            mActionBar.setTitle(title);
        }
    }

    public void setWindowStyle(Activity activity, WindowStyle style)
    {
        if (mActionBar != null)
        {
            // The bar applies the style first, so getBackgroundColor below reads the color this
            // style just set.
            mActionBar.setWindowStyle(style);
            // The placeholder takes the bar's background color, once one is set, so the status
            // area matches the bar.
            int barColor = mActionBar.getBackgroundColor();
            if (barColor != Color.TRANSPARENT)
            {
                setStatusBarColor(barColor);
            }
        }
        // If dark mode is refused, the placeholder is painted primary_color; any style other than
        // light, including null, turns dark mode off.
        if (WindowStyle.NAVIGATION_BAR_STYLE_LIGHT.equals(style.navigationBarStyle))
        {
            // 设置状态栏深色模式
            if (!WindowCompat.setStatusBarDarkMode(activity, true))
            {
                // 设置深色模式失败,强制设置状态栏颜色为主题色
                setStatusBarColor(getResources().getColor(R.color.primary_color));
            }
        }
        else
        {
            WindowCompat.setStatusBarDarkMode(activity, false);
        }
    }

    /**
     * Needs a non-null bar, since its content view is read at once; the previous bar view is
     * removed so the frame holds only one.
     */
    public void setActionBar(IActionBar bar)
    {
        mActionBar = bar;
        mContentView.removeAllViews();
        mContentView.addView(mActionBar.getContentView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
