package com.tencent.edu.commonview.dialogplus;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * Full-screen dialog that shows a content view at the top, centre or bottom of the screen over a
 * coloured backdrop; touching the backdrop or pressing back cancels it when it is cancelable.
 * Built with DialogPlus.Builder.
 */
public class DialogPlus {

    public enum Gravity {
        TOP(android.view.Gravity.TOP), CENTER(android.view.Gravity.CENTER), BOTTOM(android.view.Gravity.BOTTOM);

        final int mValue;

        Gravity(int value) {
            mValue = value;
        }
    }

    private static final int DEFAULT_BACKGROUND_COLOR = 0x80000000;

    private final Dialog mDialog;

    private DialogPlus(final Builder builder) {
        mDialog = new Dialog(builder.mContext, android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.setCancelable(builder.mCancelable);

        FrameLayout root = new FrameLayout(builder.mContext);
        root.setBackgroundColor(builder.mBackgroundColor);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.mCancelable) {
                    mDialog.cancel();
                }
            }
        });

        FrameLayout contentContainer = new FrameLayout(builder.mContext);
        // Taps on the content must not reach the backdrop.
        contentContainer.setClickable(true);
        if (builder.mContentBackgroundResource != 0) {
            contentContainer.setBackgroundResource(builder.mContentBackgroundResource);
        }
        if (builder.mHolder != null) {
            contentContainer.addView(builder.mHolder.getView(),
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, builder.mGravity.mValue);
        lp.setMargins(builder.mMargins[0], builder.mMargins[1], builder.mMargins[2], builder.mMargins[3]);
        root.addView(contentContainer, lp);

        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        if (builder.mOnCancelListener != null) {
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    builder.mOnCancelListener.onCancel(DialogPlus.this);
                }
            });
        }
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public static class Builder {
        private final Context mContext;
        private ViewHolder mHolder;
        private boolean mCancelable = true;
        private final int[] mMargins = new int[4];
        private int mBackgroundColor = DEFAULT_BACKGROUND_COLOR;
        private int mContentBackgroundResource;
        private OnCancelListener mOnCancelListener;
        private Gravity mGravity = Gravity.BOTTOM;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setContentHolder(ViewHolder holder) {
            mHolder = holder;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        /**
         * Distances in px between the content and the screen edges.
         */
        public Builder setMargins(int left, int top, int right, int bottom) {
            mMargins[0] = left;
            mMargins[1] = top;
            mMargins[2] = right;
            mMargins[3] = bottom;
            return this;
        }

        /**
         * Colour of the backdrop around the content.
         */
        public Builder setBackgroundColor(int color) {
            mBackgroundColor = color;
            return this;
        }

        public Builder setContentBackgroundColorResourceId(int resId) {
            mContentBackgroundResource = resId;
            return this;
        }

        public Builder setOnCancelListener(OnCancelListener listener) {
            mOnCancelListener = listener;
            return this;
        }

        public Builder setGravity(Gravity gravity) {
            mGravity = gravity;
            return this;
        }

        public DialogPlus create() {
            return new DialogPlus(this);
        }
    }
}
