/*
 * Full-screen player settings dialog with a volume bar, a brightness bar and a row of tappable
 * definition labels. setDefinitionInfo must be called before the first show, because onCreate
 * builds the row once from the stored current definition, option list and local-play flag; for
 * local play the row is hidden and the panel is narrowed. Tapping a label highlights it, notifies
 * OnDefinitionChangedListener and saves the choice through SettingUtil. The volume keys and the
 * volume bar both write the music stream, and a touch released outside the inner container
 * dismisses the dialog.
 */
package com.tencent.edu.module.vodplayer.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.media.DefinitionInfo;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.module.vodplayer.player.DefinitionType;
import com.tencent.edutea.R;

import java.util.List;

public class DefinitionSelectDlg extends Dialog {

    private static final String TAG = "DefinitionSelectDlg";
    /**
     * Cast to Activity for window brightness, so the dialog must be built with an Activity
     * context.
     */
    private Context mContext;
    private DefinitionInfo mSelectDefinition;
    private DefinitionInfo mCurDefinition;
    private List<DefinitionInfo> mOptionalDefinitionList;
    /**
     * The label currently shown in the accent colour; a click turns it back to white before
     * highlighting the tapped label.
     */
    private TextView mDefinitionTextView;
    private AudioManager mAudioManager;

    private RelativeLayout mInnerContainer;
    private LinearLayout mDefinitionContainer;
    private SeekBar mBriSeekBar;
    private SeekBar mVolSeekBar;
    /**
     * When true, or when the list or current definition is null, initDefinitionView hides the
     * definition row.
     */
    private boolean mIsPlayLocal;

    public static interface OnDefinitionChangedListener {
        void onChange(DefinitionInfo info);
    }

    private OnDefinitionChangedListener mDefinitionChangedListener;

    public void setDefinitionChangedListener(OnDefinitionChangedListener listener) {

        mDefinitionChangedListener = listener;
    }

    public DefinitionSelectDlg(Context context, int theme) {

        super(context, theme);
        mContext = context;
    }


    /**
     * Matches entries by definition string with case-sensitive TextUtils.equals, so different
     * objects with equal strings count as present. A null list, an empty list or a null info gives
     * false.
     */
    private boolean containDefinition(List<DefinitionInfo> definitionList, DefinitionInfo info) {

        if (definitionList == null
                || definitionList.size() == 0
                || info == null) {
            return false;
        }

        for (DefinitionInfo definitionInfo : definitionList) {
            if (TextUtils.equals(definitionInfo.getDefinition(), info.getDefinition())) {
                return true;
            }
        }

        return false;

    }

    //对于只有一个清晰度的时候，需要平移清晰度到设置对齐到中间。
    private void fixUIWidth() {

        //只有一个清晰度的话，需要调整一下layout
        if (mOptionalDefinitionList.size() > 1) {
            return;
        }

        // With zero or one option, two blank 18sp labels with 54dp left padding are appended. This
        // gives the row the same padding a three-option row gives its second and third labels.
        for (int i = 0; i < 2; i++) {
            TextView definitionText = new TextView(mContext);
            definitionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            definitionText.setTextColor(Color.WHITE);
            definitionText.setText("  ");
            definitionText.setPadding(PixelUtil.dp2px(54), 0, 0, 0);
            mDefinitionContainer.addView(definitionText);
        }
    }

    /**
     * Returns true when the two definitions are equal ignoring case. Otherwise, when the first is
     * absent from the list by exact match, it returns true only if the second is the list's last
     * entry. initDefinitionView passes the playing definition first and the row entry second. For
     * example, playing "x" with options [a, b] highlights b.
     */
    private boolean isCorrespondDefinition(DefinitionInfo selectDefinition, DefinitionInfo curDefinition,
                                           List<DefinitionInfo> optionList) {
        // 定义相同
        if (selectDefinition.getDefinition().equalsIgnoreCase(curDefinition.getDefinition())) {
            return true;
        }

        // With an empty list only the equality test above can match.
        if (optionList.size() == 0) {
            return false;
        }

        if (!containDefinition(optionList, selectDefinition)) { // 如果当前选择的清晰度不存在optionList中
            DefinitionInfo definitionInfo = optionList.get(optionList.size() - 1);
            if (TextUtils.equals(curDefinition.getDefinition(), definitionInfo.getDefinition())) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_definition);
        mInnerContainer = (RelativeLayout) findViewById(R.id.container);
        mDefinitionContainer = (LinearLayout) findViewById(R.id.clarity_container);
        mBriSeekBar = (SeekBar) findViewById(R.id.bri_seeksbar);
        mVolSeekBar = (SeekBar) findViewById(R.id.vol_seeksbar);

        // Both init steps use the views found above, and initDefinitionView reads the fields
        // stored by setDefinitionInfo before the first show.
        initSeekBar();

        initDefinitionView();
    }

    private void initSeekBar() {

        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        final int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The bar uses the music stream's own 0..max range, so each progress step is one volume
        // step.
        mVolSeekBar.setMax(maxVolume);
        mVolSeekBar.setProgress(currentVolume);
        mVolSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Writes the bar's progress to the music stream with flags 0, so no system volume
                // panel appears. This also runs when onKeyDown sets the progress, writing the same
                // value again.
                int count = mVolSeekBar.getProgress();

                if (count > maxVolume || count < 0) {
                    return;
                } else {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, count, 0);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Brightness progress is a percentage of the window brightness range 0..1.
        mBriSeekBar.setMax(100);
        float curBrightnessValue = ((Activity) mContext).getWindow().getAttributes().screenBrightness;
        // A window brightness of -1 means no override, so the system setting (0..255, default 0)
        // is scaled to percent. For example, 128 * 100 / 255 = 50 with integer division.
        if (curBrightnessValue == -1) {

            int value = Settings.System.getInt(
                    AppRunTime.getInstance().getApplication().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, 0)
                    * 100 / 255;

            mBriSeekBar.setProgress(value);

        } else {
            // An explicit override is clamped to 0.01..1 and then truncated to percent. For
            // example, 0.456 gives 45.
            if (curBrightnessValue > 1.0F) {
                curBrightnessValue = 1.0F;
            } else if (curBrightnessValue < 0.01F) {
                curBrightnessValue = 0.01F;
            }
            float temp = 100 * curBrightnessValue;
            int value = (int) temp;
            mBriSeekBar.setProgress(value);
        }
        mBriSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                try {
                    // Switches the system brightness mode to manual. Without write-settings
                    // permission this throws SecurityException, which is logged, and the window
                    // brightness below still changes.
                    Settings.System.putInt(getContext().getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                } catch (SecurityException e) {
                    LogUtils.d(TAG, "not granted android.permission.WRITE_SETTINGS");
                    e.printStackTrace();
                }

                // Progress 0..100 maps to 0.0..1.0 with a floor of 0.01, so progress 0 gives 0.01.
                // Only this activity's window brightness changes.
                float screenBrightnessValue = (float) (1.0 * progress / 100.0);
                WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
                lp.screenBrightness = screenBrightnessValue;
                if (screenBrightnessValue > 1.0F) {
                    lp.screenBrightness = 1.0F;
                } else if (screenBrightnessValue < 0.01F) {
                    lp.screenBrightness = 0.01F;
                }

                ((Activity) mContext).getWindow().setAttributes(lp);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    private void initBackgroundPlaySetting() {

        // The switch starts from the saved background-play setting; each toggle saves at once, and
        // only turning it on shows a toast.
        ToggleButton toggleButton = (ToggleButton) findViewById(R.id.setting_enable_switch);
        toggleButton.setChecked(SettingUtil.isAllowBackgroundPlay());
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                SettingUtil.saveBackgroundPlaySetting(isChecked);

                if (isChecked) {
                    Tips.showToast("后台播放已开启，你可以在切换至桌面和锁屏状态下听课了");
                }
            }
        });
    }

    private void initDefinitionView() {

        // The row is built only for remote play with both the option list and the current
        // definition set. Any other case falls to the else branch, which hides the row.
        if (!mIsPlayLocal && mOptionalDefinitionList != null && mCurDefinition != null) {
            int size = mOptionalDefinitionList.size();
            for (int i = 0; i < size; i++) {
                DefinitionInfo definitionInfo = mOptionalDefinitionList.get(i);

                // Entries with a null definition, or one that DefinitionType maps to NONE, are
                // skipped. They still count in i and size, so padding and the "size > 3" test use
                // the full list length.
                if (definitionInfo.getDefinition() == null) {
                    continue;
                }

                DefinitionType dType = DefinitionType.definitionOf(definitionInfo.getDefinition());

                if (dType == DefinitionType.NONE) {
                    continue;
                }

                final TextView definitionText = new TextView(mContext);
                definitionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                definitionText.setTextColor(Color.WHITE);
                definitionText.setText(dType.definitionRes);
                // Every label after the first gets left spacing: 25dp when the list has more than
                // three entries, 54dp otherwise.
                if (i > 0) {
                    definitionText.setPadding(PixelUtil.dp2px(size > 3 ? 25 : 54), 0, 0, 0);
                }

                mDefinitionContainer.addView(definitionText);

                // mIsPlayLocal is false inside this branch, so this always makes the container
                // clickable.
                mDefinitionContainer.setClickable(!mIsPlayLocal);
                // The tag carries the entry so the click handler can recover it from the view.
                definitionText.setTag(definitionInfo);

                // Each label whose entry matches the playing definition is coloured, and the last
                // match becomes mDefinitionTextView.
                if (isCorrespondDefinition(mCurDefinition, definitionInfo, mOptionalDefinitionList)) {
                    definitionText.setTextColor(0xFF23B8FF);
                    mDefinitionTextView = definitionText;
                }

                definitionText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Tapping the label that is already selected still notifies the listener
                        // and saves again.
                        DefinitionInfo definitionInfo = (DefinitionInfo) v.getTag();
                        mSelectDefinition = definitionInfo;
                        if (mDefinitionTextView != null) {
                            mDefinitionTextView.setTextColor(Color.WHITE);
                        }

                        mDefinitionTextView = definitionText;
                        definitionText.setTextColor(0xFF23B8FF);
                        if (mDefinitionChangedListener != null) {
                            mDefinitionChangedListener.onChange(mSelectDefinition);
                        }

                        // Saves the DefinitionType index of the chosen definition as the preferred
                        // VOD resolution.
                        SettingUtil.saveVodResolution(DefinitionType.definitionOf(mSelectDefinition.getDefinition()).index);
                    }
                });
            }

            // Runs after the loop so any padding labels follow the real ones.
            fixUIWidth();
        } else { //只有本地播放的时候
            // The hidden row is still sized to 50dp high, and the inner panel is forced to 280dp
            // wide, or 280x280 centred when it had no layout params.
            mDefinitionContainer.setVisibility(View.GONE);
            //重新调整控件的位置。
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mDefinitionContainer.getLayoutParams();
            layoutParams.height = PixelUtil.dp2px(50);
            mDefinitionContainer.setLayoutParams(layoutParams);

            FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) mInnerContainer.getLayoutParams();
            if (containerParams == null) {
                containerParams = new FrameLayout.LayoutParams(PixelUtil.dp2px(280), PixelUtil.dp2px(280));
                containerParams.gravity = Gravity.CENTER;
            } else {
                containerParams.width = PixelUtil.dp2px(280);
            }
            mInnerContainer.setLayoutParams(containerParams);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Each volume key moves the music stream one step and keeps the bar in sync. Both keys are
        // always consumed, so at 0 or max nothing changes and the system volume panel does not
        // show. mAudioManager comes from initSeekBar, so this relies on onCreate having run.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int count = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + 1;

            if (count > maxVolume || count < 0) {
                return true;
            } else {
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, count, 0);
                mVolSeekBar.setProgress(count);
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int count = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - 1;

            if (count < maxVolume && count >= 0) {
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, count, 0);
                mVolSeekBar.setProgress(count);
                return true;
            } else {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only stores the values; the row is built once in onCreate, so calling this after the first
     * show does not rebuild it.
     */
    public void setDefinitionInfo(DefinitionInfo curDefinition,
                                  List<DefinitionInfo> optionDefinitionList, boolean playLocal) {

        mCurDefinition = curDefinition;
        mOptionalDefinitionList = optionDefinitionList;
        mIsPlayLocal = playLocal;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // A finger lifted outside the container's bounds dismisses the dialog. The bounds are
        // getLeft, getTop, getRight and getBottom, which are relative to the container's parent.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (event.getX() > mInnerContainer.getLeft()
                    && event.getX() < mInnerContainer.getRight()
                    && event.getY() > mInnerContainer.getTop()
                    && event.getY() < mInnerContainer.getBottom()) {
                // 点击在对话框内部
            } else {
                dismiss();
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Decodes a resource and scales it to width x height. On OutOfMemoryError it returns null, so
     * callers must handle null.
     */
    private BitmapDrawable getNewDrawable(int resId, int width, int height) {

        BitmapDrawable bitmapDrawable = null;
        try {
            Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(), resId);
            bm = Bitmap.createScaledBitmap(bm, width, height, true);
            bitmapDrawable = new BitmapDrawable(bm);

            bitmapDrawable.setTargetDensity(mContext.getResources().getDisplayMetrics());

        } catch (java.lang.OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bitmapDrawable;
    }

    @Override
    public void show() {

        // Taps outside the window also cancel the dialog.
        setCanceledOnTouchOutside(true);
        // 先设为不可获取焦点，避免显示时导航栏弹出
        if (getWindow() != null) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        super.show();

        // Once the window is shown, immersive sticky flags hide the status and navigation bars.
        // Focus is then restored so key events such as the volume keys reach onKeyDown.
        if (getWindow() != null && getWindow().getDecorView() != null) {
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }
}
