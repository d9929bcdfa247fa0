package com.tencent.edu.module.homepage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edutea.R;

public class TagItemView extends RelativeLayout {
    private Context mContext;
    private TextView mTabText;
    private ImageView mRedPoint;
    private ImageView mLogo;
    private TabGifImageView mLogoGif;
    private TextView mRedPointNum;

    public TagItemView(Context context) {
        super(context);
        mContext = context;
        initLayout();
    }

    public TagItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initLayout();
    }

    private void initLayout() {
        if (mContext == null) {
            return;
        }
        LayoutInflater.from(mContext).inflate(R.layout.view_new_redpoint_tab, this);
        mTabText = (TextView)findViewById(R.id.tab_text);
        mRedPoint = (ImageView)findViewById(R.id.redpoint);
        mLogo = (ImageView)findViewById(R.id.tab_logo);
        mLogoGif = (TabGifImageView)findViewById(R.id.tab_logo_gif);
        mRedPointNum = (TextView)findViewById(R.id.red_point_num);
    }

    public void playAnimation()
    {
        post(new Runnable()
        {
            @Override
            public void run()
            {
                mLogo.setVisibility(INVISIBLE);
                mLogoGif.setVisibility(VISIBLE);
                mLogoGif.play();
            }
        });
    }

    public void setGifRes(int gifRes)
    {
        mLogoGif.setGifRes(gifRes);
        mLogoGif.setListener(new TabGifImageView.GifAnimationListener() {
            @Override
            public void onGifFinish()
            {
                mLogo.setVisibility(VISIBLE);
                mLogoGif.setVisibility(GONE);
            }
        });
    }

    public void setTabLogo(int imageResId) {
        if (mLogo != null) {
            mLogo.setImageResource(imageResId);
        }
    }

    public void setTabText(String text) {
        if (mTabText != null) {
            mTabText.setText(text);
        }
    }

    public void showRedPoint(boolean isShow) {
        if (mRedPoint != null) {
            mRedPoint.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    public void showRedPointNum(int number, boolean showNum) {
        if (mRedPointNum == null) {
            return;
        }
        if (number > 0) {
            mRedPointNum.setVisibility(View.VISIBLE);
            if (showNum) {
                String numberStr = String.valueOf(number);
                if (number > 99) {
                    numberStr = "99+";
                }
                if (number > 9) {
                    mRedPointNum.setBackgroundResource(R.drawable.bg_msg_unread_dual);
                } else {
                    mRedPointNum.setBackgroundResource(R.drawable.bg_msg_unread);
                }
                mRedPointNum.setText(numberStr);
            } else {
                mRedPointNum.setBackgroundResource(R.drawable.bg_msg_unread_point_tab);
            }
        } else {
            mRedPointNum.setVisibility(View.GONE);
        }
    }
}
