/*
 * A permission row inflated from a layout, showing a title, an icon and a student-count badge. A
 * click anywhere on the row goes to the listener given to setInfoClickListener. The constructors
 * inflate the layout and look up the child views, so the setters can be called as soon as the view
 * is built.
 */
package com.tencent.edutea.live.permission;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.DrawableRes;

import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;

public class PermissionItemView extends FrameLayout {
    private final String TAG = "PermissionItemView";
    private View rootItemView;
    private ToggleButton mItemSwitch;
    private TextView mItemTitle;
    private TextView mItemDesc;
    private ImageView mItemIcon;
    private ImageView mItemInfoBtn;

    private boolean mHasSwitch = false, mListenToSwitch = true;

    private TextView mItemStudentCount;


    public PermissionItemView(Context context) {
        this(context,null);
    }

    public PermissionItemView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public PermissionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init(){
        rootItemView = LayoutInflater.from(getContext()).inflate(R.layout.view_tea_live_permission_item,this);
        mItemTitle = findViewById(R.id.tv_permission_title);
        mItemStudentCount = findViewById(R.id.tv_permission_stu_count);
        mItemIcon = findViewById(R.id.icon_permission_title);
        mItemInfoBtn = findViewById(R.id.icon_permission_custom);
        mItemSwitch = findViewById(R.id.permission_switch);
    }

    /**
     * 设置点击事件
     * @param infoClickListener 点击事件
     */
    public void setInfoClickListener(OnClickListener infoClickListener){
        // Does nothing when mHasSwitch is set. A null listener is also ignored, so it cannot clear
        // a listener set earlier.
        if (mHasSwitch) {
            EduLog.d(TAG, "switch mode can not set info click listener");
            return;
        }
        if (infoClickListener == null) {
            return;
        }
        rootItemView.setOnClickListener(infoClickListener);
    }

    /**
     * 配置进阶版view的信息
     * @param info 标题
     * @param resourceId icon资源id
     */
    public void setItemInfo(String info, @DrawableRes int resourceId){
        // Both the title and the icon must exist in the layout; otherwise neither is changed.
        if (mItemTitle != null && mItemIcon != null){
            mItemTitle.setText(info);
            mItemIcon.setImageResource(resourceId);
        }
    }


    /**
     * false uses GONE rather than INVISIBLE, so the badge also gives up its space.
     */
    public void setStudentCountView(boolean visibility) {
        mItemStudentCount.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Caps the text at two digits: a count of 0 or below shows "0", 1 to 99 show the number
     * itself, and 100 or more shows "99+".
     */
    public void updateStudentCount(int count) {
        String countStr;
        if (count <= 0) {
            countStr = "0";
        } else if (count > 99) {
            countStr = "99+";
        } else {
            countStr = "" + count;
        }
        mItemStudentCount.setText(countStr);
    }

}
