/*
 * Overlay for the player's tip bubbles. It inflates a layout holding two bubble views, fills one
 * with the background-play tip and the other with the playback-speed tip, and keeps the speed
 * bubble so it can be shown or hidden on its own. The whole view is shown or hidden with an
 * optional animation. It also carries a separate should-be-visible flag that callers set and read.
 */
package com.tencent.edu.module.vodplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.tencent.edutea.R;

public class PlayerTipsView extends RelativeLayout {
    /**
     * Only stored and returned; nothing here ties it to the real visibility, which show() and
     * hide() set.
     */
    private boolean mIsVisible;
    private TipsBubbleView speedBubble;

    public PlayerTipsView(Context context) {
        super(context);
        initLayout(context);
    }

    public PlayerTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public PlayerTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    private void initLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_player_tips, this, true);
        TipsBubbleView backgroundBubble = (TipsBubbleView) findViewById(R.id.background_play_tips);
        speedBubble = (TipsBubbleView) findViewById(R.id.play_speed_tips);

        backgroundBubble.setTips(R.string.play_in_background_tips, R.drawable.bg_tips_bubble);
        speedBubble.setTips(R.string.play_speed_tips, R.drawable.bg_tips_down_bubble);
    }

    public boolean isShouldVisible() {
        return mIsVisible;
    }

    /**
     * A null animation just hides the view at once; otherwise the animation starts and the
     * visibility is set in the same call.
     */
    public void hide(Animation animation) {
        if (null != animation) {
            startAnimation(animation);
        }
        setVisibility(View.GONE);
    }

    /**
     * Affects only the speed bubble; the background-play bubble keeps its own visibility.
     */
    public void isShowSpeedBubble(boolean visible) {
        speedBubble.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setShouldVisible(boolean isShouldVisible) {
        this.mIsVisible = isShouldVisible;
    }

    public void show(Animation animation) {
        if (null != animation) {
            startAnimation(animation);
        }
        setVisibility(View.VISIBLE);
    }
}
