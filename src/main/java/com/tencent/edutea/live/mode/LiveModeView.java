/*
 * Runs the mode switch control: a switch button showing the current mode label, and a select panel
 * with camera, PDF and screen-share entries. Clicking the switch toggles the panel. Clicking an
 * entry selects that mode and closes the panel; camera mode first asks for confirmation in a
 * dialog. selectMode updates mLiveMode, notifies the ModeSwitchListener, sets the label and colors
 * the chosen entry. It returns early when no listener is set. show hides or restores the whole
 * control.
 */
package com.tencent.edutea.live.mode;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edutea.R;

/**切换模式
 *  0视频模式
 *  1PDF模式
 *  2屏幕分享
 */
public class LiveModeView implements View.OnClickListener {

    public static final String CAMERA_MODE_HINT = "视频模式";
    public static final String PDF_MODE_HINT = "PDF模式";
    public static final String SCREEN_MODE_HINT = "屏幕分享";


    private ModeSwitchListener mModeSwitchListener;

    private TextView mModeView;

    private TextView  mCameraModeView;
    private TextView  mPDFModeView;
    private TextView  mScreenModeView;

    private LinearLayout mSelectPanelView;
    private LinearLayout mSwitchModeView;
    private View mDivideView;

    private LiveModeSelectView mModeSelectView;
    private LiveModeSwitchView mModeSwitchView;

    /**
     * Tracks whether the select panel is visible; each method that changes the panel's visibility
     * also updates this flag.
     */
    private boolean isShowPanel;
    /**
     * Current mode: 0 camera, 1 PDF, 2 screen. It starts at camera and changes only inside
     * selectMode.
     */
    private int mLiveMode = LiveModeView.CAMERA_MODE_SELECT;

    private View mRootView;

    public LiveModeView(View rootView) {
        mRootView = rootView;
        mModeSelectView = (LiveModeSelectView) rootView.findViewById(R.id.view_live_mode_select);
        mModeSwitchView = (LiveModeSwitchView) rootView.findViewById(R.id.view_live_mode_switch);
        initView();
    }

    /**
     * Toggles from the flag, not from the real visibility: when the flag is false the panel is
     * made visible and the flag becomes true.
     */
    private void changeSelectPanelVisibility() {
        mModeSelectView.setVisibility(isShowPanel ? View.GONE : View.VISIBLE);
        isShowPanel = !isShowPanel;
    }

    private void initView() {
        mSwitchModeView = mModeSwitchView.findViewById(R.id.view_switch_mode);
        mModeView = (TextView) mModeSwitchView.findViewById(R.id.tv_switch_mode);

        mCameraModeView = (TextView) mModeSelectView.findViewById(R.id.tv_camera_mode);
        mPDFModeView = (TextView) mModeSelectView.findViewById(R.id.tv_pdf_mode);
        mScreenModeView = (TextView) mModeSelectView.findViewById(R.id.tv_screen_mode);

        mDivideView = mModeSelectView.findViewById(R.id.view_divide);

        mSelectPanelView = mModeSelectView.findViewById(R.id.view_select_mode);

        mSwitchModeView.setOnClickListener(this);
        mCameraModeView.setOnClickListener(this);
        mPDFModeView.setOnClickListener(this);
        mScreenModeView.setOnClickListener(this);

        // Touches that reach the panel container itself close it; returning false leaves the event
        // unconsumed.
        mModeSelectView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setSelectPanelVisibility(false);
                return false;
            }
        });
        isShowPanel = false;
        // The screen-share entry and its divider are shown only on API level 21 or higher.
        enableScreenMode(Build.VERSION.SDK_INT >= 21);
    }

    /**
     * force skips the same-mode check so selectCameraMode can announce camera mode again. With no
     * listener nothing changes, not even the label.
     */
    private void selectMode(TextView target, int mode, String modeMsg, boolean force) {
        if (!force && mLiveMode == mode) {
            return;
        }
        if (mModeSwitchListener == null) {
            return;
        }
        // previous is captured before the update so the listener gets both values; for example,
        // PDF to camera calls select(1, 0).
        int previous = mLiveMode;
        mLiveMode = mode;
        mModeSwitchListener.select(previous, mode);
        mModeView.setText(modeMsg);
        // Recolors by identity: the target entry turns blue and every other TextView child turns
        // white; children that are not TextViews are skipped.
        for (int i = 0; i < mSelectPanelView.getChildCount(); i++) {
            View child = mSelectPanelView.getChildAt(i);
            if (!(child instanceof TextView)) {
                continue;
            }
            TextView view = (TextView) child;
            if (view == target) {
                view.setTextColor(Color.parseColor("#2196F3"));
            } else {
                view.setTextColor(Color.parseColor("#FFFFFF"));
            }
        }
    }

    private void selectMode(TextView target, int mode, String modeMsg) {
        selectMode(target, mode, modeMsg, false);
    }

    /**
     * Asks for confirmation before switching; choosing the mode already current opens nothing.
     * Only the confirm button calls selectMode, while cancel or back just dismiss.
     */
    private void showDialog(final TextView selectView, final int mode, final String modeMsg) {
        if (mLiveMode == mode) {
            return;
        }
        final Dialog dialog = new Dialog(mRootView.getContext(), R.style.SimpleDialog);
        dialog.setContentView(R.layout.dialog_switch_mode);
        TextView titleView = dialog.findViewById(R.id.tv_title);
        titleView.setText(String.format("切换%s", modeMsg));
        TextView contentView = dialog.findViewById(R.id.tv_content);
        String content = String.format("切换后，将会进入%s，请调整摄像头拍摄内容", modeMsg);
        contentView.setText(content);

        TextView cancelView = dialog.findViewById(R.id.tv_cancel);
        TextView confirmView = dialog.findViewById(R.id.tv_confirm);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                selectMode(selectView, mode, modeMsg);
            }
        });

        dialog.show();
    }

    /**
     * The entry is hidden and disabled together, and its divider follows the same visibility.
     */
    public void enableScreenMode(boolean enable) {
        mDivideView.setVisibility(enable ? View.VISIBLE : View.GONE);
        mScreenModeView.setVisibility(enable ? View.VISIBLE : View.GONE);
        mScreenModeView.setEnabled(enable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_live_mode_select: {
                setSelectPanelVisibility(false);
                break;
            }
            case R.id.view_switch_mode: {
                changeSelectPanelVisibility();
                break;
            }
            case R.id.tv_camera_mode: {
                // Camera goes through the confirmation dialog, and the panel closes while the
                // dialog is showing; PDF and screen switch immediately.
                showDialog(mCameraModeView, LiveModeView.CAMERA_MODE_SELECT, LiveModeView.CAMERA_MODE_HINT);
                setSelectPanelVisibility(false);
                break;
            }
            case R.id.tv_pdf_mode: {
                selectMode(mPDFModeView, LiveModeView.PDF_MODE_SELECT, LiveModeView.PDF_MODE_HINT);
                setSelectPanelVisibility(false);
                break;
            }
            case R.id.tv_screen_mode: {
                selectMode(mScreenModeView, LiveModeView.SCREEN_MODE_SELECT, LiveModeView.SCREEN_MODE_HINT);
                setSelectPanelVisibility(false);
                break;
            }
        }
    }

    /**
     * Receives each accepted mode change with the old and new mode values.
     */
    public interface ModeSwitchListener {
        void select(int previous, int nextMode);
    }

    /**
     * Forces camera mode even when it is already selected, so the listener fires again and the
     * label and colors are reset.
     */
    public void selectCameraMode() {
        selectMode(mCameraModeView, LiveModeView.CAMERA_MODE_SELECT, LiveModeView.CAMERA_MODE_HINT, true);
    }

    /**
     * Returns this for chaining. It must be set before any selection takes effect, because
     * selectMode ignores choices when no listener is set.
     */
    public LiveModeView setModeSwitchListener(ModeSwitchListener listener) {
        mModeSwitchListener = listener;
        return this;
    }

    /**
     * Sets the visibility and the flag together, keeping the toggle in changeSelectPanelVisibility
     * in step.
     */
    public void setSelectPanelVisibility(boolean show) {
        mModeSelectView.setVisibility(show ? View.VISIBLE : View.GONE);
        isShowPanel = show;
    }

    public static final int CAMERA_MODE_SELECT = 0;
    public static final int PDF_MODE_SELECT = 1;
    public static final int SCREEN_MODE_SELECT = 2;

    /**
     * Showing restores only the switch button; the panel stays closed until toggled. Hiding closes
     * both and clears the flag.
     */
    public void show(boolean show) {
        if (show) {
            mModeSwitchView.setVisibility(View.VISIBLE);
        } else {
            isShowPanel = false;
            mModeSelectView.setVisibility(View.GONE);
            mModeSwitchView.setVisibility(View.GONE);
        }
    }
}
