/*
 * Default IActionBar: a back button on the left, a title in a center container and a row of extra
 * views on the right, inflated from ef__common_actionbar. Changes to the title or to the right
 * views post adjustCenterLayout so that, after layout, margins balance the side widths and keep
 * the title centered. setWindowStyle sets colors and the back icon from a WindowStyle and records
 * the background color that ActionBarContainer copies onto its status bar placeholder.
 */
package com.tencent.edu.framework.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.framework.R;

public class CommonActionBar extends RelativeLayout implements IActionBar
{
    public static final int BACK_STYLE_WHITE = 0;
    public static final int BACK_STYLE_GRAY = 1;
    public static final int BACK_STYLE_BLACK = 2;

    private ImageButton mBackButton;
    private LinearLayout mRightViewContainer;

    private RelativeLayout mCenterViewContainer;

    private TextView mTitleView;

    protected Context mContext;
    /**
     * Starts at 0, which equals Color.TRANSPARENT, so ActionBarContainer leaves the placeholder
     * color alone until setWindowStyle assigns a color.
     */
    private int mBackgroundColor;

    public CommonActionBar(Context context)
    {
        super(context);
        mContext = context;
        initView();
        initEvent();
    }

    /**
     * 调整中间标题布局，因为左右控件宽度不同可能会影响标题居中显示
     */
    private void adjustCenterLayout()
    {
        // Runs from posted tasks so the widths are read after layout. The difference goes on the
        // narrower side: back 120 px and right 200 px give leftMargin 80 and rightMargin 0, so
        // both sides take up 200 px.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mCenterViewContainer.getLayoutParams();

        int backBtnWidth = mBackButton.getWidth();
        int rightViewWidth = mRightViewContainer.getWidth();

        lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        if (backBtnWidth < rightViewWidth)
        {
            lp.leftMargin = (rightViewWidth - backBtnWidth);
            lp.rightMargin = 0;
        }
        else
        {
            lp.rightMargin = backBtnWidth - rightViewWidth;
            lp.leftMargin = 0;
        }
        mCenterViewContainer.setLayoutParams(lp);
    }

    private void initEvent()
    {
        mBackButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // By default the back button finishes the hosting activity and does nothing for a
                // non-Activity context; setBackBtnClickListener replaces this listener.
                if (mContext instanceof Activity)
                {
                    ((Activity) mContext).finish();
                }
            }
        });
    }

    private void initView()
    {
        // Inflating with this as parent places the layout's views directly under this
        // RelativeLayout; the four lookups below depend on ids in that layout.
        LayoutInflater.from(mContext).inflate(R.layout.ef__common_actionbar, this);
        mBackButton = (ImageButton) findViewById(R.id.ef__action_bar_back);
        mCenterViewContainer = (RelativeLayout)findViewById(R.id.ef__center_view_container);
        mTitleView = (TextView) findViewById(R.id.ef__action_bar_title);
        mRightViewContainer = (LinearLayout) findViewById(R.id.ef__action_right);
    }

    /**
     * 添加右侧视图
     *
     * @param child 右侧视图
     */
    public void addRightView(View child)
    {
        // The posted adjustment runs after the new child has been laid out, so its width is
        // counted.
        if (mRightViewContainer != null)
        {
            mRightViewContainer.addView(child);
            // 右侧视图添加完成后，调整标题布局，保证标题居中显示
            post(new Runnable()
            {
                @Override
                public void run()
                {
                    adjustCenterLayout();
                }
            });
        }
    }

    @Override
    public int getBackgroundColor()
    {
        return mBackgroundColor;
    }

    @Override
    public View getContentView()
    {
        return this;
    }

    public void setBackBtnClickListener(OnClickListener listener)
    {
        mBackButton.setOnClickListener(listener);
    }

    /**
     * 设置返回按钮样式
     *
     * @param backStyle 白色：CommonActionBar.BACK_STYLE_WHITE;
     *                  灰色: CommonActionBar.BACK_STYLE_GRAY;
     *                  黑色: CommonActionBar.BACK_STYLE_BLACK;
     */
    public void setBackButtonStyle(int backStyle)
    {
        if (mBackButton != null)
        {
            // Values other than the three BACK_STYLE constants leave the icon unchanged.
            switch (backStyle)
            {
                case BACK_STYLE_WHITE:
                    mBackButton.setImageResource(R.drawable.ef__action_back_drawable);
                    break;
                case BACK_STYLE_GRAY:
                    mBackButton.setImageResource(R.drawable.ef__action_back_drawable_gray);
                    break;
                case BACK_STYLE_BLACK:
                    mBackButton.setImageResource(R.drawable.ef__action_back_drawable_black);
                    break;
            }
        }
    }

    @Override
    public void setTitle(int textRes)
    {
        // Resolves the resource and takes the same path as the CharSequence overload, including
        // the posted recentering.
        setTitle(getContext().getResources().getText(textRes));
    }

    @Override
    public void setTitle(CharSequence title)
    {
        mTitleView.setText(title);
        // 设置标题后，调整标题布局，保证标题居中显示
        post(new Runnable()
        {
            @Override
            public void run()
            {
                adjustCenterLayout();
            }
        });
    }

    public void setTitleColor(int color)
    {
        mTitleView.setTextColor(color);
    }

    @Override
    public void setWindowStyle(WindowStyle style)
    {
        // Order matters: the base style sets title color, back icon and background first, and the
        // explicit title color and background color after it override them; empty fields leave
        // things as they are.
        if (!TextUtils.isEmpty(style.navigationBarStyle))
        {
            if (WindowStyle.NAVIGATION_BAR_STYLE_LIGHT.equals(style.navigationBarStyle))
            {
                setTitleColor(getResources().getColor(R.color.ef__black));
                // 浅色背景,设置返回按钮为黑色
                setBackButtonStyle(CommonActionBar.BACK_STYLE_BLACK);
                mBackgroundColor = getResources().getColor(R.color.ef__white);
                setBackgroundColor(mBackgroundColor);
            }
            else
            {
                setTitleColor(getResources().getColor(R.color.ef__white));
                setBackButtonStyle(CommonActionBar.BACK_STYLE_WHITE);
                mBackgroundColor = getResources().getColor(R.color.primary_color);
                setBackgroundColor(mBackgroundColor);
            }
        }
        if (!TextUtils.isEmpty(style.navigationBarTitleText))
        {
            setTitle(style.navigationBarTitleText);
        }
        if (!TextUtils.isEmpty(style.navigationBarTitleColor))
        {
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse, for
            // example one not in a form like "#RRGGBB".
            setTitleColor(Color.parseColor(style.navigationBarTitleColor));
        }
        if (!TextUtils.isEmpty(style.navigationBarBackgroundColor))
        {
            // Stored as well as applied, so getBackgroundColor reports the override.
            mBackgroundColor = Color.parseColor(style.navigationBarBackgroundColor);
            setBackgroundColor(mBackgroundColor);
        }
    }

}
