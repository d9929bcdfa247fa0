/*
 * A larger permission row with a title, an icon and a toggle switch. Toggle changes are passed to
 * an onSwitchChangeListener. The mListenToSwitch flag controls whether a change is passed on.
 * setSwitchStatus sets the toggle and lets the listener hear the change.
 * setSwitchStatusWithOutListener turns the flag off around setChecked, so the toggle changes
 * without calling the listener.
 */
package com.tencent.edutea.live.permission;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.edutea.R;

public class PermissionLargerItemView extends FrameLayout {
    private final String TAG = "PermissionLargerItemView";
    private View rootItemView;
    private ToggleButton mItemSwitch;
    private TextView mItemTitle;
    private TextView mItemDesc;
    private ImageView mItemIcon;
    private onSwitchChangeListener mSwitchListener;

    /**
     * While false, toggle changes are not passed to mSwitchListener.
     */
    private boolean mListenToSwitch  = true;

    public PermissionLargerItemView(@NonNull Context context) {
        this(context, null);
    }

    public PermissionLargerItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PermissionLargerItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        rootItemView = LayoutInflater.from(getContext()).inflate(R.layout.view_tea_live_permission_larger_item, this);
        mItemTitle = findViewById(R.id.tv_permission_title);
        mItemDesc = findViewById(R.id.tv_permission_desc);
        mItemIcon = findViewById(R.id.icon_permission_title);
        mItemSwitch = findViewById(R.id.permission_switch);

        // Reads mListenToSwitch at the moment of the change. This works because setChecked calls
        // this callback during the call itself.
        mItemSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!mListenToSwitch){
                    return;
                }
                if (mSwitchListener != null){
                    mSwitchListener.onCheckedChanged(isChecked);
                }
            }
        });

    }

    /**
     * 配置进阶版view的信息
     *
     * @param info       标题
     * @param resourceId icon资源id
     */
    public void setItemInfo(String info, @DrawableRes int resourceId) {
        if (mItemTitle != null && mItemIcon != null) {
            mItemTitle.setText(info);
            mItemIcon.setImageResource(resourceId);
        }
    }

    /**
     * 配置开关的监听事件
     *
     * @param switchListener 开关监听
     */
    public void setSwitchListener(onSwitchChangeListener switchListener) {
        // With no listener set, toggling only changes the switch's own state.
        mSwitchListener = switchListener;
    }

    /**
     * CompoundButton calls its listener only when the checked state really changes, so setting the
     * current value again does not notify.
     */
    public void setSwitchStatus(boolean open){
        if (mItemSwitch != null){
            mItemSwitch.setChecked(open);
        }
    }


    /**
     * The flag must be turned off before setChecked and back on after it. Otherwise the
     * synchronous callback would reach mSwitchListener, or every later toggle would be ignored.
     */
    public void setSwitchStatusWithOutListener(boolean open){
        mListenToSwitch = false;
        if (mItemSwitch != null){
            mItemSwitch.setChecked(open);
        }
        mListenToSwitch = true;
    }

    public interface onSwitchChangeListener {
        void onCheckedChanged(boolean isOpen);
    }


}
