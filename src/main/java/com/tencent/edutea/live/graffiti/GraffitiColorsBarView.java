/*
 * Five-color picker bar with an undo icon for graffiti drawing, inflated from a ViewStub the first
 * time show() runs. show() resets the highlight to red and places the bar 32dp above an anchor
 * view. It is either centred on the anchor or kept 20dp in from the right screen edge, and is then
 * made visible. A color tap sends the resource color and its index 0 to 4 to the
 * GraffitiColorsListener, and the undo icon calls GraffitiPresenter.revoke(). setAnchorView must
 * come before show(), or show() never sets the bar visible.
 */
package com.tencent.edutea.live.graffiti;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edutea.R;

/**
 * 涂鸦颜色选择框
 */

public class GraffitiColorsBarView implements View.OnClickListener{
    private final static String TAG = "GraffitiColorsBarView";

    /**
     * Read on every show(); when it is null, show() skips positioning and visibility.
     */
    private View mAnchorView;// 锚点
    private Context mContext;
    private ViewStub mViewStub;
    /**
     * Null until initView inflates the stub. While it is null, setVisibility, hide and
     * startAnimation do nothing and getVisibility reports GONE.
     */
    private View mBarView;

    private Button graffitiColorRed;
    private Button graffitiColorYellow;
    private Button graffitiColorGreen;
    private Button graffitiColorBlue;
    private Button graffitiColorBlack;
    private ImageView mRevertButton;
    private LinearLayout mGraffitiColorsBar;

    private GraffitiColorsListener mGraffitiColorsListener;
    private GraffitiPresenter mPresenter;

    public GraffitiColorsBarView(Context context, ViewStub viewStub) {
        mViewStub = viewStub;
        mContext = context;

    }

    /**
     * Inflates only once, because a ViewStub can be inflated a single time. Later calls reuse
     * mBarView and the buttons already looked up.
     */
    private void initView() {
        if (mViewStub == null) {
            return;
        }
        if (mBarView == null) {
            mBarView = mViewStub.inflate();
            graffitiColorRed = (Button) mBarView.findViewById(R.id.btn_graffiti_colors_bar_red);
            graffitiColorYellow = (Button) mBarView.findViewById(R.id.btn_graffiti_colors_bar_yellow);
            graffitiColorGreen = (Button) mBarView.findViewById(R.id.btn_graffiti_colors_bar_green);
            graffitiColorBlue = (Button) mBarView.findViewById(R.id.btn_graffiti_colors_bar_blue);
            graffitiColorBlack = (Button) mBarView.findViewById(R.id.btn_graffiti_colors_bar_black);
            mRevertButton = (ImageView) mBarView.findViewById(R.id.img_gcb_revert_icon);

            mRevertButton.setImageResource(R.drawable.icon_graffiti_revert);


            // One listener serves all six views, and onClick tells them apart by view id.
            graffitiColorRed.setOnClickListener(this);
            graffitiColorYellow.setOnClickListener(this);
            graffitiColorGreen.setOnClickListener(this);
            graffitiColorBlue.setOnClickListener(this);
            graffitiColorBlack.setOnClickListener(this);
            mRevertButton.setOnClickListener(this);

        }
    }

    /**
     * Clears all five color buttons before selecting one, so exactly one color shows as selected.
     * The buttons are null until initView has inflated the bar.
     */
    private void colorsSetSelected(Button button){
        graffitiColorRed.setSelected(false);
        graffitiColorYellow.setSelected(false);
        graffitiColorGreen.setSelected(false);
        graffitiColorBlue.setSelected(false);
        graffitiColorBlack.setSelected(false);
        button.setSelected(true);
    }

    /**
     * Runs on every show(), so reopening the bar highlights red again even if another color was
     * picked earlier.
     */
    private void init(){
        colorsSetSelected(graffitiColorRed);
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public GraffitiColorsBarView setGraffitiColorsListener(GraffitiColorsListener listener) {
        mGraffitiColorsListener = listener;
        return this;
    }

    public void setVisibility(int visibility) {
        if (mBarView != null) {
            mBarView.setVisibility(visibility);
        }
    }

    public int getVisibility() {
        if (mBarView != null) {
            return mBarView.getVisibility();
        }
        return View.GONE;
    }

    public void hide(){
        if (mBarView != null) {
            mBarView.setVisibility(View.GONE);
        }
    }

    public void setPresenter(GraffitiPresenter presenter){
        mPresenter = presenter;
    }

    public void startAnimation(Animation animation) {
        if (mBarView != null) {
            mBarView.startAnimation(animation);
        }
    }

    public void show(){
        initView();
        init();
        if(mAnchorView !=null){
            int[] locationXY = new int[2];
            mAnchorView.getLocationInWindow(locationXY);
            // anchorLeft is where a 160dp bar centred on the anchor would start, checked against
            // the full screen width. Example with dp2px(160)=320, dp2px(20)=40 and a 1080px
            // screen: an anchor at x=900 with width 100 gives 900+(100-320)/2=790. The right edge
            // is then 1110 and rightDiff is -30, which is below 40, so the right-hand placement is
            // used.
            final int anchorLeft = locationXY[0] + (mAnchorView.getWidth() - PixelUtil.dp2px(160)) / 2;
            final int right = anchorLeft + PixelUtil.dp2px(160);
            final int rightDiff = Resources.getSystem().getDisplayMetrics().widthPixels - right;
            if(rightDiff < PixelUtil.dp2px(20)){
                setAnchorPositionRight(mAnchorView);
            }else{
                setAnchorPositionMiddle(mAnchorView);
            }

            // Reached only with an anchor; without one the bar is inflated but not made visible
            // here.
            mBarView.setVisibility(View.VISIBLE);
        }
    }

    public void setAnchorView(View anchorView) {
        mAnchorView = anchorView;
    }

    /**
     * Sets the bar's margins to the anchor's window position, moved up 32dp and left so that a
     * 160dp-wide bar is centred on the anchor. The cast requires the bar's parent to be a
     * RelativeLayout.
     */
    private void setAnchorPositionMiddle(View view) {
        if (mBarView == null) {
            return;
        }
        int[] anchor = new int[2];
        view.getLocationInWindow(anchor);
        int top = anchor[1] - PixelUtil.dp2px(32);
        int left = anchor[0] + (view.getWidth() - PixelUtil.dp2px(160))/2;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBarView.getLayoutParams();
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        mBarView.setLayoutParams(layoutParams);
    }

    /**
     * Uses the same vertical placement as the centred case, but left is the screen width minus
     * 180dp, which leaves a 20dp gap after a 160dp bar. On a 1080px screen with dp2px(180)=360,
     * left is 720.
     */
    private void setAnchorPositionRight(View view){
        if (mBarView == null) {
            return;
        }
        int[] anchor = new int[2];
        view.getLocationInWindow(anchor);
        int top = anchor[1] - PixelUtil.dp2px(32);
        int left = Resources.getSystem().getDisplayMetrics().widthPixels - PixelUtil.dp2px(180);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBarView.getLayoutParams();
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        mBarView.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View view) {
        // Color lookups need the context, so every click is ignored without it.
        if (mContext == null) {
            return;
        }
        int id = view.getId();
        switch (id) {
            case R.id.btn_graffiti_colors_bar_red:
                if (mGraffitiColorsListener != null) {
                    // Indices 0 to 4 follow the button order red, yellow, green, blue, black. The
                    // highlight moves only when a listener is set, so without one a tap changes
                    // nothing visible.
                    mGraffitiColorsListener.selectColor(mContext.getResources().getColor(R.color.color_pdf_graffiti_red), 0);
                    colorsSetSelected(graffitiColorRed);
                }
                break;

            case R.id.btn_graffiti_colors_bar_yellow:
                if (mGraffitiColorsListener != null) {
                    mGraffitiColorsListener.selectColor(mContext.getResources().getColor(R.color.color_pdf_graffiti_yellow), 1);
                    colorsSetSelected(graffitiColorYellow);
                }
                break;

            case R.id.btn_graffiti_colors_bar_green:
                if (mGraffitiColorsListener != null) {
                    mGraffitiColorsListener.selectColor(mContext.getResources().getColor(R.color.color_pdf_graffiti_green), 2);
                    colorsSetSelected(graffitiColorGreen);
                }
                break;

            case R.id.btn_graffiti_colors_bar_blue:
                if (mGraffitiColorsListener != null) {
                    mGraffitiColorsListener.selectColor(mContext.getResources().getColor(R.color.color_pdf_graffiti_blue), 3);
                    colorsSetSelected(graffitiColorBlue);
                }
                break;

            case R.id.btn_graffiti_colors_bar_black:
                if (mGraffitiColorsListener != null) {
                    mGraffitiColorsListener.selectColor(mContext.getResources().getColor(R.color.color_pdf_graffiti_black), 4);
                    colorsSetSelected(graffitiColorBlack);
                }
                break;
            // Undo goes to the presenter, not to the colors listener, so it works even when no
            // listener is set.
            case R.id.img_gcb_revert_icon:
                //撤销图形
                if(mPresenter != null){
                    mPresenter.revoke();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Receives the resolved color int and the button index from 0 to 4.
     */
    public interface GraffitiColorsListener {
        void selectColor(int color, int position);
    }

}
