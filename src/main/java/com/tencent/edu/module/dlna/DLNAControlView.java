/*
 * Custom RelativeLayout that inflates the casting status panel into itself and exposes it to a
 * host screen. The host passes in a listener, sets the render name, reveals the connected section
 * and switches the layout between portrait and landscape. Taps on the change and stop sections go
 * straight to that listener. Every constructor runs the same init, so the child views are bound
 * before any public setter can be called.
 */
package com.tencent.edu.module.dlna;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edutea.R;

public class DLNAControlView extends RelativeLayout {
    private static final String TAG = "DLNAControlView";

    private Context mContext;

    private ImageView mDLNARenderTV;
    private TextView mDLNARenderName;
    private LinearLayout mDLNAConnectedView;
    private LinearLayout mDLNAChangeRender;
    private LinearLayout mDLNAStopRender;
    private View mStubView;

    /**
     * Set through setDLNAControlListener. Both click handlers call it directly, so it must be set
     * before the user can tap either section.
     */
    private IDLNAControlListener mDLNAControlListener;

    public DLNAControlView(Context context) {
        super(context);
        init(context);
    }

    public DLNAControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DLNAControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = 21)
    public DLNAControlView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Inflates with this view as root, so the layout's views become its children. It then binds
     * them by id, which is why every findViewById call has to come after the inflate. The TV image
     * starts as the small portrait variant, matching the portrait branch of
     * switchScreenOrientation.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_dlna_showing, this);
        mDLNARenderTV = (ImageView) findViewById(R.id.iv_dlna_tv);
        mDLNARenderTV.setImageResource(R.drawable.dlna_tv_small);
        mDLNARenderName = (TextView) findViewById(R.id.tv_dlna_render_name);
        mDLNAConnectedView = (LinearLayout) findViewById(R.id.ll_dlna_connected);
        mDLNAChangeRender = (LinearLayout) findViewById(R.id.ll_dlna_change_render);
        mDLNAStopRender = (LinearLayout) findViewById(R.id.ll_dlna_stop_render);
        mStubView = findViewById(R.id.view_placeholder);
        initListener();
    }

    /**
     * Wires only the change and stop sections; the TV image, the name and the connected section
     * get no click handling here.
     */
    private void initListener() {
        mDLNAChangeRender.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d(TAG, "click mDLNAChangeRender");
                mDLNAControlListener.onChangeDLNARender();
            }
        });
        mDLNAStopRender.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d(TAG, "click mDLNAStopRender");
                mDLNAControlListener.onStopDLNARender();
            }
        });
    }

    public void setDLNAControlListener(IDLNAControlListener dlnaControlListener) {
        mDLNAControlListener = dlnaControlListener;
    }

    public void setRenderName(String renderName) {
        mDLNARenderName.setText(renderName);
    }

    /**
     * Only ever makes the connected section visible; nothing in this class hides it again.
     */
    public void showDLNAConnectedView() {
        mDLNAConnectedView.setVisibility(VISIBLE);
    }

    /**
     * Swaps the TV drawable, sets the render name's top margin and hides or shows the placeholder
     * view. The margin is 46dp in landscape and 33dp in portrait, each converted by PixelUtil. It
     * is only changed when the name's params are FrameLayout params. With any other params type
     * the name keeps its position, and only the image and placeholder change.
     */
    public void switchScreenOrientation(boolean isLandscape) {
        if (isLandscape) {
            mDLNARenderTV.setImageResource(R.drawable.dlna_tv_big);
            ViewGroup.LayoutParams layoutParams = mDLNARenderName.getLayoutParams();
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) layoutParams).topMargin = PixelUtil.dp2px(46);
                // Reassigning the params makes the view request a new layout, so the changed
                // margin takes effect.
                mDLNARenderName.setLayoutParams(layoutParams);
            }
            mStubView.setVisibility(GONE);
        } else {
            mDLNARenderTV.setImageResource(R.drawable.dlna_tv_small);
            ViewGroup.LayoutParams layoutParams = mDLNARenderName.getLayoutParams();
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) layoutParams).topMargin = PixelUtil.dp2px(33);
                mDLNARenderName.setLayoutParams(layoutParams);
            }
            mStubView.setVisibility(VISIBLE);
        }
    }
}
