/*
 * Lays out a chat content view above either the soft keyboard or one of several app-supplied
 * bottom panels, and tracks which of them is open. Child 0 is the content; panels are created on
 * demand through PanelCallback and appended as later children. onLayout infers the keyboard from
 * the container shrinking more than 20% below its remembered full height, places content and
 * current panel for each state, and commits state through setStatus, which reports status changes
 * to the listener when one is set. bindInputer and setOnPanelChangeListener must be called before
 * showExternalPanel asks for the keyboard or creates a panel.
 */
package com.tencent.edu.module.emotionpanel;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.edu.common.utils.AnimateUtils;
import com.tencent.edu.common.utils.DeviceInfo;

public class XPanelContainer extends FrameLayout implements Runnable {
    public static final int NONE = 0;
    public static final int SOFT_INPUT_PANEL = 1;
    public static final int EXT_PANEL_EMOTCATION = 2;
    // Amount of time (in milliseconds) to animate the panel position change.
    private static final int ANIMATION_DURATION = 0;
    private static final int NO_CHANGED = -1;
    // Delay to use, in milliseconds, when scheduling the next panel
    // position update.
    private static final long FRAME_DELAY = 1;
    private static final String TAG = XPanelContainer.class.getSimpleName();
    private View mCurPanel;
    private PanelCallback mListener;
    /**
     * State now shown: NONE, SOFT_INPUT_PANEL or a panel id above it.
     */
    private int mStatus = 0;
    /**
     * Target of a panel move still in progress, or -1 when none is pending; onLayout picks its
     * branch from it.
     */
    private int mPendingStatus = -1;
    /**
     * Full height with no keyboard, in px; -1 until a laid-out pass records it, and reset to -1 on
     * rotation.
     */
    private int mNormalSize = -1;
    private int mExternalPanelHeight;
    private TextView mMessageInputer;
    /**
     * Panels already created, keyed by panel id, so onCreatePanel builds each at most once.
     */
    private SparseArray<View> mPanels = new SparseArray<View>(4);
    /**
     * Configuration seen when mNormalSize was recorded; onConfigurationChanged compares against
     * it.
     */
    private int orientation = -1;
    private int screenWidthDp = -1;
    private int screenHeightDp = -1;

    /**
     * Pixels the panel still has to travel, counting down from mExternalPanelHeight to 0.
     */
    private int mAnimationPosition = 0;
    private long mAnimationStart = -1;

    public XPanelContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 160 dp in pixels, e.g. 320 px at density 2.
        mExternalPanelHeight = (int) (160 * DeviceInfo.getDensity(context));
    }

    /**
     * Follows a viscous-fluid curve from mExternalPanelHeight down to 0; with ANIMATION_DURATION
     * at 0 the first test holds once the clock reaches mAnimationStart, which also keeps the
     * division from using a zero divisor.
     */
    private void calcAnimationPosition() {
        if (AnimationUtils.currentAnimationTimeMillis() >= mAnimationStart + ANIMATION_DURATION) {
            mAnimationPosition = 0;
        } else {
            float normalizedDuration = (AnimationUtils.currentAnimationTimeMillis() - mAnimationStart) / (float) ANIMATION_DURATION;
            mAnimationPosition = (int) (mExternalPanelHeight - AnimateUtils.viscousFluid(normalizedDuration) * mExternalPanelHeight);
        }
    }

    /**
     * Only a real change notifies the listener, with old and new values; going to NONE or the
     * keyboard then hides and drops mCurPanel, so the next showExternalPanel starts with no
     * current panel.
     */
    private void setStatus(int status) {
        if (status != mStatus) {
            int old = mStatus;
            mStatus = status;
            if (mListener != null) {
                mListener.onPanelChanged(old, mStatus);
            }
            if (mCurPanel != null && mStatus <= SOFT_INPUT_PANEL) {
                mCurPanel.setVisibility(View.GONE);
                mCurPanel = null;
            }
        }
    }

    public void bindInputer(TextView inputer) {
        mMessageInputer = inputer;
    }

    public int getCurrentPanel() {
        return mStatus;
    }

    /**
     * Returns true if anything was open. For the keyboard it only asks it to hide, and the change
     * to NONE comes from the next onLayout that sees the height restored; for a panel it starts
     * the closing move, or returns at once while a move is still running.
     */
    public boolean hideAllPanel() {
        boolean result = mStatus > 0;
        if (mStatus == SOFT_INPUT_PANEL) {
            InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getWindowToken(), 0);
        } else if (mStatus > SOFT_INPUT_PANEL) {
            if (mAnimationPosition > 0) {
                return true;
            }
            mPendingStatus = NONE;
            mAnimationPosition = mExternalPanelHeight;
            mAnimationStart = AnimationUtils.currentAnimationTimeMillis();
            requestLayout();
        }
        return result;
    }

    /**
     * Only hides the cached view; mStatus and mCurPanel are left as they are.
     */
    public void hideExternalPanel(int panel) {
        View v = mPanels.get(panel);
        if (v == null) {
            return;
        }
        v.setVisibility(GONE);
    }

    /**
     * Shifts every child by movedHeight px without a new layout, e.g. 50 moves all children 50 px
     * down; the next onLayout places them again.
     */
    public void offsetChildTopAndBottom(int movedHeight) {
        for (int index = 0; index < getChildCount(); index++) {
            View childView = getChildAt(index);
            childView.offsetTopAndBottom(movedHeight);
        }
        invalidate();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (Build.VERSION.SDK_INT >= 13) {
            // A rotation that also changes the dp size clears the stored full height so the next
            // onLayout records a new one, and hides the keyboard.
            if (newConfig.orientation != orientation
                    && ((screenWidthDp != newConfig.screenWidthDp) || (screenHeightDp != newConfig.screenHeightDp))) {
                orientation = -1;
                screenHeightDp = -1;
                screenHeightDp = -1;
                mNormalSize = -1;
                InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        } else {
            // Before API 13 Configuration has no screen dp sizes, so only the orientation is
            // compared.
            if (newConfig.orientation != orientation) {
                orientation = -1;
                mNormalSize = -1;
                InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = r - l;
        final int height = b - t;
        int status = mStatus;

        // The first changed layout with a real height records the full height and configuration;
        // later a taller height raises it, and when the stored value equals the new width, as when
        // a 1920 px tall portrait view turns 1920 px wide, the new height replaces it.
        if (mNormalSize < 0 && changed && height > 0) {
            Configuration cfg = getResources().getConfiguration();
            orientation = cfg.orientation;
            if (Build.VERSION.SDK_INT >= 13) {
                screenWidthDp = cfg.screenWidthDp;
                screenHeightDp = cfg.screenHeightDp;
            }
            mNormalSize = height;
        } else if (height > mNormalSize) {
            mNormalSize = height;
        } else if (mNormalSize == width) {//竖屏->横屏
            mNormalSize = height;
        }

        // 高度比正常高度减少超过20%时认为软键盘已弹出
        final boolean showSoftInput = mNormalSize > height && (mNormalSize - height) > mNormalSize * 0.2f;

        final int widthAvilible = width - getPaddingRight();
        final int l_ = getPaddingLeft();
        final int heightAvilible = height - getPaddingBottom();
        final int t_ = getPaddingTop();

        // Child 0 is the content view; panels are added after it.
        View child = getChildAt(0);
        // The keyboard is up while another state is recorded: the content gets the whole padded
        // area and the status is updated at the end.
        if (showSoftInput && mStatus != SOFT_INPUT_PANEL) {
            child.measure(MeasureSpec.makeMeasureSpec(widthAvilible - l_, MeasureSpec.EXACTLY), MeasureSpec
                    .makeMeasureSpec(heightAvilible - t_, MeasureSpec.EXACTLY));
            child.layout(l_, t_, widthAvilible, heightAvilible);
        } else if (mPendingStatus > SOFT_INPUT_PANEL && (showSoftInput == false || changed)) {
            calcAnimationPosition();
            int childHeight = mExternalPanelHeight - mAnimationPosition;
            mCurPanel.measure(MeasureSpec
                    .makeMeasureSpec(widthAvilible - l_, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
                    mExternalPanelHeight, MeasureSpec.EXACTLY));
            mCurPanel.layout(l_, heightAvilible - childHeight, widthAvilible, heightAvilible
                    - childHeight + mExternalPanelHeight);

            child.measure(MeasureSpec.makeMeasureSpec(widthAvilible - l_, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(heightAvilible - t_ - childHeight, MeasureSpec.EXACTLY));
            child.layout(l_, t_, widthAvilible, heightAvilible - childHeight);

            if (mAnimationPosition == 0) {
                setStatus(mPendingStatus);
                mPendingStatus = -1;
            } else {
                postDelayed(this, FRAME_DELAY);
            }
            return;
        } else if (mPendingStatus == NONE && mStatus > SOFT_INPUT_PANEL) {
            calcAnimationPosition();
            mCurPanel.measure(MeasureSpec
                    .makeMeasureSpec(widthAvilible - l_, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
                    mExternalPanelHeight, MeasureSpec.EXACTLY));
            mCurPanel.layout(l_, heightAvilible - mAnimationPosition, widthAvilible, heightAvilible
                    - mAnimationPosition + mExternalPanelHeight);
            child.measure(MeasureSpec
                    .makeMeasureSpec(widthAvilible - l_, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
                    heightAvilible - t_ - mAnimationPosition, MeasureSpec.EXACTLY));
            child.layout(l_, t_, widthAvilible, heightAvilible - mAnimationPosition);

            if (mAnimationPosition == 0) {
                setStatus(mPendingStatus);
                mPendingStatus = -1;
            } else {
                postDelayed(this, FRAME_DELAY);
            }
            return;
        } else if (mStatus > SOFT_INPUT_PANEL && showSoftInput == false) {//所有panel打开下，键盘隐藏,输入框可以随键盘上推
            // Panel fully open: it takes mExternalPanelHeight at the bottom and the content gets
            // what is left above it.
            mCurPanel.measure(MeasureSpec
                    .makeMeasureSpec(widthAvilible - l_, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
                    mExternalPanelHeight, MeasureSpec.EXACTLY));
            mCurPanel.layout(l_, heightAvilible - mExternalPanelHeight, widthAvilible, heightAvilible);
            child.measure(MeasureSpec
                    .makeMeasureSpec(widthAvilible - l_, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
                    heightAvilible - t_ - mExternalPanelHeight, MeasureSpec.EXACTLY));
            child.layout(l_, t_, widthAvilible, heightAvilible - mExternalPanelHeight);
        } else {							//其余状态
            child.measure(MeasureSpec.makeMeasureSpec(widthAvilible - l_, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(heightAvilible - t_, MeasureSpec.EXACTLY));
            child.layout(l_, t_, widthAvilible, heightAvilible);
        }

        // A changed layout with the keyboard up records the keyboard; a pending NONE, or a changed
        // layout without the keyboard, records NONE; otherwise the status stays as it was.
        if (changed && showSoftInput == true) {
            status = SOFT_INPUT_PANEL;
            mPendingStatus = -1;
        } else if (mPendingStatus == NONE || (changed && showSoftInput == false)) {
            status = 0;
            mPendingStatus = -1;
        }
        setStatus(status);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the size the parent offers and measures no children here; onLayout measures each
        // child itself.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 在没有软键盘，没有面板时，ContainerView 的touch事件和其子content view的touch事件同步。
        // 感觉能处理ContainerView的拖动功能。例如下拉关闭
        if (getCurrentPanel() == XPanelContainer.NONE) {
            // Returning false leaves the event unconsumed, so it goes back to the parent.
            return false;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Forces NONE at once with no move: the pending target is cleared so onLayout starts none, and
     * setStatus hides the current panel.
     */
    public void reset() {
        mPendingStatus = -1;
        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getWindowToken(), 0);
        setStatus(0);
        requestLayout();
    }

    @Override
    public void run() {
        // Frame step posted from onLayout; each run lays out again until mAnimationPosition
        // reaches 0.
        requestLayout();
    }

    public void setOnPanelChangeListener(PanelCallback l) {
        mListener = l;
    }

    public void showExternalPanel(int panel) {
        // Needs the view from bindInputer; mStatus changes only when onLayout sees the height
        // shrink.
        if (panel == SOFT_INPUT_PANEL) {
            mMessageInputer.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(mMessageInputer, 0);
            return;
        } else if (panel > SOFT_INPUT_PANEL) {// 其他面板
            // A panel is built once through the listener, added as a child and cached; if the
            // listener returns null nothing changes.
            View view = mPanels.get(panel);
            if (view == null) {
                view = mListener.onCreatePanel(panel);
                if (view != null) {
                    addView(view);
                    mPanels.put(panel, view);
                }
            }
            if (view == null) {
                return;
            }
            if (view != mCurPanel) {
                if (mCurPanel != null) {
                    mCurPanel.setVisibility(View.GONE);
                }
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
                mCurPanel = view;
            }
            if (mCurPanel != null) {
                mCurPanel.setVisibility(View.VISIBLE);
            }

            // From NONE, starts the opening move from a full mExternalPanelHeight offset, unless a
            // move is still running.
            if (mStatus == 0) { //自动打开
                if (mAnimationPosition > 0) {
                    return;
                }
                mPendingStatus = panel;
                mAnimationPosition = mExternalPanelHeight;
                mAnimationStart = AnimationUtils.currentAnimationTimeMillis();
                requestLayout();
            } else if (mStatus == SOFT_INPUT_PANEL) { //软键盘转换为Panel
                // The layout pass that sees the height come back finds this pending panel and
                // opens it.
                mPendingStatus = panel;
                InputMethodManager inputManager = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getWindowToken(), 0);
            } else if (mStatus != panel) {
                setStatus(panel);
            }
            return;
        }

        // Reached for NONE or any negative id.
        throw new IllegalArgumentException("wrong argument..must be SOFT_INPUT,EXTERNAL_EMOTICON,EXTERNAL_INPUT");
    }

    public interface PanelCallback {
        public View onCreatePanel(int panel);

        public void onPanelChanged(int oldPanel, int newPanel);
    }
}
