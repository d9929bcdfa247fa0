/*
 * Bottom panel for picking a beauty mode (none, whitening, skin, yellow) and its intensity. A
 * click marks only that item selected among the parent group's children and calls
 * switchBeautifyMode, which records the mode, shows or hides the seek bar and restores that mode's
 * last progress. Seek bar changes are scaled and sent to BeautifyIntensityMgr, and
 * loadBeautifyIntensity turns the manager's open flag on or off. setIntensityMgr must be called
 * first; its load listener seeds the per-mode progress from stored values. Showing the panel
 * reselects a mode from the open flag, and hiding it clears every selection.
 */
package com.tencent.edutea.live.beautify;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;
import com.tencent.edutea.live.bar.ToolBarItemView;

public class BeautifyBottomView extends LinearLayout implements View.OnClickListener {

    private final String TAG = "BeautifyBottomView";

    private ToolBarItemView     mNoBeautifyItem, mWhiteBeautifyItem, mSkinBeautifyItem, mYellowBeautifyItem;
    private SeekBar mSeekBar;
    private ViewGroup           mParentView;
    /**
     * Null until setIntensityMgr; while it is null the items still toggle, but every path that
     * would send a parameter returns early.
     */
    private BeautifyIntensityMgr mIntensityMgr = null;

    /**
     * Last seek bar progress for each mode, kept so switching back to a mode restores its slider
     * position.
     */
    private int mWhiteProgress = 0;
    private int mSkinProgress = 0;
    private int mYellowProgress = 0;

    public BeautifyBottomView(Context context) {
        this(context, null);
    }

    public BeautifyBottomView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeautifyBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(com.tencent.edutea.R.layout.view_tea_live_beautify_bottom,
                this);

        mNoBeautifyItem = findViewById(R.id.item_no_beautify);
        mWhiteBeautifyItem = findViewById(R.id.item_white_beaturify);
        mSkinBeautifyItem = findViewById(R.id.item_skin_beautify);
        mYellowBeautifyItem = findViewById(R.id.item_yellow_beautify);
        mSeekBar = findViewById(R.id.beautify_intensity);
        mParentView = findViewById(R.id.beautify_bottom_parent);

        mNoBeautifyItem.setIcon(R.drawable.bg_tea_live_tool_no_beautify);
        mNoBeautifyItem.setTitle(R.string.tea_live_no_beautify);

        mWhiteBeautifyItem.setIcon(R.drawable.bg_tea_live_tool_white_beautify);
        mWhiteBeautifyItem.setTitle(R.string.tea_live_white_beautify);

        mSkinBeautifyItem.setIcon(R.drawable.bg_tea_live_tool_skin_beautify);
        mSkinBeautifyItem.setTitle(R.string.tea_live_skin_beautify);

        mYellowBeautifyItem.setIcon(R.drawable.bg_tea_live_tool_yellow_beautify);
        mYellowBeautifyItem.setTitle(R.string.tea_live_yellow_beautify);

        mNoBeautifyItem.setOnClickListener(this);
        mWhiteBeautifyItem.setOnClickListener(this);
        mSkinBeautifyItem.setOnClickListener(this);
        mYellowBeautifyItem.setOnClickListener(this);

        mSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        if (mParentView == null) {
            return;
        }
        // Matching by id means the clickable items must be direct children of mParentView with
        // distinct ids.
        for (int i = 0; i < mParentView.getChildCount(); i++) {
            if (mParentView.getChildAt(i).getId() == v.getId()) {
                mParentView.getChildAt(i).setSelected(true);
            } else {
                mParentView.getChildAt(i).setSelected(false);
            }
        }
        switchBeautifyMode(v.getId());
    }

    /**
     * 0 none, 1 whitening, 2 skin, 3 yellow; the seek bar listener uses it to decide which
     * parameter a progress change belongs to.
     */
    private int BeautifyMode = 0;
    // 切换出现或者消失、切换美颜类型时调用
    private void switchBeautifyMode(int viewId){
        if (mSeekBar == null) {
            return;
        }
        switch (viewId) {
            case R.id.item_no_beautify:
                BeautifyMode = 0;
                // The mode is set before setProgress, so any change event the slider fires is
                // routed to the new mode; here mode 0 makes the listener ignore it.
                mSeekBar.setProgress(0);
                mSeekBar.setVisibility(GONE);
                break;
            case R.id.item_white_beaturify:
                BeautifyMode = 1;
                mSeekBar.setVisibility(VISIBLE);
                // If the restored progress differs from the slider's current value, the listener
                // fires and resends the whitening value to the manager.
                mSeekBar.setProgress(mWhiteProgress);
                break;
            case R.id.item_skin_beautify:
                BeautifyMode = 2;
                mSeekBar.setVisibility(VISIBLE);
                mSeekBar.setProgress(mSkinProgress);
                break;
            case R.id.item_yellow_beautify:
                BeautifyMode = 3;
                mSeekBar.setVisibility(VISIBLE);
                mSeekBar.setProgress(mYellowProgress);
                break;
            default:
                break;
        }
        // Runs for every mode switch, so choosing "none" zeroes the engine values and any other
        // mode switches the open flag back on.
        loadBeautifyIntensity();
    }
    private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // * 10/100 是美白的最小和最大sdk参数区间
            // * 5/100 是美黄/美肤的最小和最大sdk参数区间
            if (mIntensityMgr == null) {
                return;
            }
            if (BeautifyMode == 1) {
                mWhiteProgress = progress;
                // The int product is formed before the float division: progress 50 gives 500 /
                // 100f = 5.0 for whitening, while skin and yellow use 5, so 50 gives 2.5.
                mIntensityMgr.setWhite_Param(mWhiteProgress * 10 / 100f);
                EduLog.d(TAG, "onProgressChanged, mWhiteProgress = " + mWhiteProgress);
            } else if (BeautifyMode == 2){
                mSkinProgress = progress;
                mIntensityMgr.setSkinParam(mSkinProgress * 5 / 100f);
                EduLog.d(TAG, "onProgressChanged, mSkinProgress = " + mSkinProgress);
            }else if (BeautifyMode == 3){
                mYellowProgress = progress;
                mIntensityMgr.setYellowParam(mYellowProgress * 5 / 100f);
                EduLog.d(TAG, "onProgressChanged, mYellowProgress = " + mYellowProgress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    private void loadBeautifyIntensity(){
        if (mIntensityMgr == null) {
            return;
        }
        if (BeautifyMode == 0){
            // Mode 0 zeroes all three parameters before clearing the open flag.
            mIntensityMgr.setYellowParam(0 / 100f);
            mIntensityMgr.setSkinParam(0 / 100f);
            mIntensityMgr.setWhite_Param(0 / 100f);
            mIntensityMgr.setBeautify_Open(0);
        }else {
            mIntensityMgr.setBeautify_Open(1);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // A stored open flag of 1 always reselects whitening, whichever mode was in use before.
        if (visibility == VISIBLE) {
            if (mIntensityMgr == null) {
                return;
            }
            if (mIntensityMgr.getBeautify_Open() == 0) {
                mNoBeautifyItem.setSelected(true);
                switchBeautifyMode(R.id.item_no_beautify);
            }else {
                mWhiteBeautifyItem.setSelected(true);
                switchBeautifyMode(R.id.item_white_beaturify);
            }
        } else {
            // Clearing the selection on hide lets the next show start fresh from the branch above.
            if (mParentView == null) {
                return;
            }
            for (int i = 0; i < mParentView.getChildCount(); i++) {
                mParentView.getChildAt(i).setSelected(false);
            }
        }
    }

    /**
     * mgr must not be null; the listener is registered here so loadIntensityFromDB results reach
     * this view.
     */
    public void setIntensityMgr(BeautifyIntensityMgr mgr) {
        mIntensityMgr = mgr;
        mIntensityMgr.setOnLoadParamListener(mOnLoadParamListener);
    }

    private BeautifyIntensityMgr.OnLoadParamListener mOnLoadParamListener =
            new BeautifyIntensityMgr.OnLoadParamListener() {
        @Override
        public void onLoad(int white, int skin, int yellow, int open) {
            // Runs on the background thread posted by loadIntensityFromDB. Stored values are
            // inverse-scaled: a saved whitening of 5 becomes progress 50 (back to 5.0), and a
            // saved skin of 2 becomes 40 (back to 2.0 through the 5/100 factor).
            mWhiteProgress = white * 10;
            mSkinProgress = skin * 20;
            mYellowProgress = yellow * 20;
            BeautifyMode = open;
            // When the stored flag says no beauty, the stored values are replaced with fixed
            // starting positions for when a mode is picked later.
            if (BeautifyMode == 0){
                mWhiteProgress = 50;
                mYellowProgress = 49;
                mSkinProgress = 51;
            }
        }
    };
}
