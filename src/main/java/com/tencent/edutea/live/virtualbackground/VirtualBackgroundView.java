/*
 * Option panel with three mutually exclusive choices: none, blur and image. Each click first calls
 * the listener the presenter registered and then moves the highlight to the clicked option. The
 * presenter registers all three listeners in its constructor, before the user can click. The
 * public setSelect lets callers set the highlight from a presenter state constant without firing
 * any listener.
 */
package com.tencent.edutea.live.virtualbackground;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.edutea.R;

public class VirtualBackgroundView extends LinearLayout {
    private TextView mDefaultTv;
    private TextView mBlurTv;
    private RelativeLayout mVirtualLayout;
    private ImageView mVirtualIv;
    private View.OnClickListener mDefaultClickListener;
    private View.OnClickListener mBlurClickListener;
    private View.OnClickListener mVirtualClickListener;

    public VirtualBackgroundView(Context context) {
        this(context, null);
    }

    public VirtualBackgroundView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here. The layout is inflated with this view as root, so
     * its children attach directly to this LinearLayout.
     */
    public VirtualBackgroundView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_tea_live_virtual_background, this);
        mDefaultTv = view.findViewById(R.id.tv_tea_live_virtual_background_default);
        mBlurTv = view.findViewById(R.id.tv_tea_live_virtual_background_blur);
        mVirtualLayout = view.findViewById(R.id.layout_tea_live_virtual_background_img);
        mVirtualIv = view.findViewById(R.id.iv_tea_live_virtual);

        // Starts with "none" highlighted, matching the presenter's initial VIRTUAL_STATE_DEFAULT.
        setSelect(true, false, false);
        onClick();
    }

    /**
     * Maps the presenter constants to the highlight. Any value other than DEFAULT or BLUR
     * highlights the image option.
     */
    public void setSelect(int select) {
        if (select == VirtualBackgroundPresenter.VIRTUAL_STATE_DEFAULT) {
            setSelect(true, false, false);
        } else if (select == VirtualBackgroundPresenter.VIRTUAL_STATE_BLUR) {
            setSelect(false, true, false);
        } else {
            setSelect(false, false, true);
        }
    }

    private void onClick() {
        mDefaultTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The outer listener runs before the highlight changes, so the presenter applies
                // the effect first and the panel updates second.
                mDefaultClickListener.onClick(view);
                setSelect(true, false, false);
            }
        });

        mBlurTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mBlurClickListener.onClick(v);
                setSelect(false, true, false);
            }
        });

        mVirtualLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mVirtualClickListener.onClick(v);
                setSelect(false, false, true);
            }
        });
    }

    /**
     * The image option is highlighted on its ImageView rather than the clickable layout. Besides
     * the selected state it gets a frame drawable as background, and setting null removes the
     * frame.
     */
    private void setSelect(boolean defaultSelected, boolean blurSelected, boolean virtualSelected) {
        mDefaultTv.setSelected(defaultSelected);
        mBlurTv.setSelected(blurSelected);
        mVirtualIv.setSelected(virtualSelected);
        if (virtualSelected) {
            mVirtualIv.setBackgroundResource(R.drawable.bg_frame_virtual_background);
        } else {
            mVirtualIv.setBackground(null);
        }
    }

    /**
     * The setters only store the listeners; the click handlers installed in init read these fields
     * when clicked.
     */
    public void setDefaultClickListener(OnClickListener defaultClickListener) {
        mDefaultClickListener = defaultClickListener;
    }

    public void setBlurClickListener(OnClickListener blurClickListener) {
        mBlurClickListener = blurClickListener;
    }

    public void setVirtualClickListener(OnClickListener virtualClickListener) {
        mVirtualClickListener = virtualClickListener;
    }

}
