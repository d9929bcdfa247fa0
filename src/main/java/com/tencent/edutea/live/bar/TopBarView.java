/*
 * Builds the top bar of the live screen: it inflates its layout, wires the back, finish-class and
 * pause buttons, and shows the title, status label, elapsed time and network state. Back and
 * finish clicks, and pause clicks that are not rejected as fast repeats, call the TopBarPresenter,
 * so setPresenter must run before the user can tap. The pause button's selected flag records
 * whether the live is paused, and each toggle sends a LiveEventMgr event plus the matching
 * presenter call. Elapsed time is pushed in from outside through updateLivingTime, in
 * milliseconds.
 */
package com.tencent.edutea.live.bar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.edutea.R;
import com.tencent.edutea.live.event.LiveEventMgr;

public class TopBarView extends FrameLayout implements View.OnClickListener {
    private ImageView mIVBtnPause;
    private TextView    mStatusView, mTitleView, mTimeTextView, mNetWorkTextView;
    private ImageView mNetWorkImgView;
    /**
     * Receives leave, finish, pause and resume requests; null until setPresenter, and the click
     * handlers dereference it without a check.
     */
    private TopBarPresenter mPresenter;

    public TopBarView(@NonNull Context context) {
        this(context, null);
    }

    public TopBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        // Passing this as root attaches the inflated children to this FrameLayout, which is why
        // the findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_tea_live_top_bar, this);
        findViewById(R.id.btn_top_bar_back).setOnClickListener(this);
        findViewById(R.id.btn_top_bar_finish_class).setOnClickListener(this);
        mIVBtnPause = findViewById(R.id.btn_top_bar_setting_pause);
        mTitleView = findViewById(R.id.txt_top_bar_title);
        mStatusView = findViewById(R.id.txt_top_bar_status);
        mTimeTextView = findViewById(R.id.txt_top_bar_time);
        mNetWorkTextView = findViewById(R.id.txt_network_status);
        mNetWorkImgView = findViewById(R.id.img_network_status);

        // 直播暂停
        mIVBtnPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rejected fast click returns before the selected flag flips, so the paused/live
                // state stays as it was.
                if (CheckDoubleClick.isFastDoubleClick()) {
                    // 防止重复点击
                    Toast.makeText(getContext(), "请勿快速点击暂停按钮", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Selected means the live is currently paused, so this click resumes it;
                // unselected means live, so it pauses.
                if (v.isSelected()) {
                    // 当前状态为【暂停直播】，点击后为【继续直播】
                    LiveEventMgr.getInstance().notify("event_tea_live_resume", null);
                    mPresenter.resumeLive();
                } else {
                    // 当前状态为【继续直播】，点击后为【暂停直播】
                    LiveEventMgr.getInstance().notify("event_tea_live_pause", null);
                    mPresenter.pauseLive();
                }

                // The flag flips only after the event and presenter call, so the next click takes
                // the other branch.
                v.setSelected(!v.isSelected());
            }
        });
        // Shows 00:00:00 until the first real update arrives.
        updateLivingTime(0);
    }

    @Override
    public void onClick(View v) {
        // Only the back and finish buttons use this listener; the pause button has its own, so no
        // other id reaches here.
        switch (v.getId()) {
            case R.id.btn_top_bar_back:
                mPresenter.leaveRoom();
                break;
            case R.id.btn_top_bar_finish_class:
                mPresenter.finishClass();
                break;
        }
    }

    /**
     * Any string other than the three cases leaves the label's text and background as they were.
     */
    public void setLivingStatus(@NonNull String status) {
        switch (status) {
            case "is_living":
                mStatusView.setText(R.string.tea_live_status_living);
                mStatusView.setBackgroundResource(R.drawable.bg_tea_live_status_living);
                break;
            case "is_pausing":
                mStatusView.setText(R.string.tea_live_status_pausing);
                mStatusView.setBackgroundResource(R.drawable.bg_tea_live_status_pausing);
                break;
            case "is_preparation":
                mStatusView.setText(R.string.tea_live_status_prepare);
                mStatusView.setBackgroundResource(R.drawable.bg_tea_live_status_preparation);
                break;
        }
    }

    /**
     * Codes 0, 1 and 2 mean good, normal and bad; any other code makes both views visible but
     * keeps the previous icon and text.
     */
    public void setNetWorkStatus(int netWorkStatus) {
        if (mNetWorkTextView != null && mNetWorkImgView != null) {
            mNetWorkImgView.setVisibility(VISIBLE);
            mNetWorkTextView.setVisibility(VISIBLE);
            switch (netWorkStatus) {
                case 0:
                    mNetWorkImgView.setImageResource(R.drawable.network_status_good);
                    mNetWorkTextView.setText("网络良好");
                    mNetWorkTextView.setTextColor(Color.GREEN);
                    break;
                case 1:
                    mNetWorkImgView.setImageResource(R.drawable.network_status_normal);
                    mNetWorkTextView.setText("网络一般");
                    mNetWorkTextView.setTextColor(Color.parseColor("#FFA500"));
                    break;
                case 2:
                    mNetWorkImgView.setImageResource(R.drawable.network_status_bad);
                    mNetWorkTextView.setText("网络很差");
                    mNetWorkTextView.setTextColor(Color.RED);
                    break;
            }
        }
    }

    public void updateLivingTime(long usedTime) {
        mTimeTextView.setText(buildTimeStr(usedTime));
    }

    /**
     * Input is milliseconds; for example 3725000 ms gives 3725 s, shown as 01:02:05, and hours are
     * not capped, so 360000 s shows as 100:00:00.
     */
    private String buildTimeStr(long mSecondTime) {
        long time = mSecondTime / 1000;
        return String.format("%1$02d:%2$02d:%3$02d", time / 3600, time % 3600 / 60, time % 60);
    }

    public void setmBtnVisible() {
        mIVBtnPause.setVisibility(VISIBLE);
    }

    public void setPresenter(TopBarPresenter presenter) {
        mPresenter = presenter;
        // Setting a presenter always hides the pause button; setmBtnVisible must be called
        // afterwards to show it.
        mIVBtnPause.setVisibility(INVISIBLE);
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void showStatusView(boolean isShow) {
        if (isShow) {
            mStatusView.setVisibility(VISIBLE);
        } else {
            // GONE, unlike INVISIBLE, also removes the label's space from the layout.
            mStatusView.setVisibility(GONE);
        }
    }

    public void showTimeTextView(boolean isShow) {
        if (isShow) {
            mTimeTextView.setVisibility(VISIBLE);
        } else {
            mTimeTextView.setVisibility(GONE);
        }
    }
}
