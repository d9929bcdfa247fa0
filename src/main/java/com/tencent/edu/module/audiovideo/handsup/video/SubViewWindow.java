/*
 * Shows a small floating overlay, added through the WindowManager, holding a GLRootView for video
 * rendering and a close button, and remembers the id it was built for. createSubView must run
 * before getView, because it inflates the layout that getView reads. createSubView first removes
 * any overlay this instance already shows, so calling it twice leaves one window. The close button
 * only forwards to the registered IClickListener; taking the window down is left to that listener
 * through removeSurfaceView.
 */
package com.tencent.edu.module.audiovideo.handsup.video;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.tencent.av.opengl.ui.GLRootView;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;

public class SubViewWindow {

    private static final String TAG = "Room.FloatWindow";
    private View          mRootView;
    private GLRootView    mSurfaceView = null;
    private IClickListener mListener;
    /**
     * Id from the last createSubView call, which find compares against; it stays null until then.
     */
    private String         mId;

    public void createSubView(Context context, String id, int action) {

        mId = id;
        // Removing first stops a repeated call from adding a second overlay and losing the
        // reference to the first.
        removeSurfaceView(context);

        WindowManager wm =
                (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            EduLog.e(TAG, "createSurfaceView fail");
            return;
        }

        final int WINDOW_TYPE_PHONE_INT = 2002;
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        lp.format = PixelFormat.TRANSLUCENT;
        lp.windowAnimations = 0;
        // Uses the type held in the local constant WINDOW_TYPE_PHONE_INT, together with the
        // non-focusable and layout flags above.
        lp.type = WINDOW_TYPE_PHONE_INT;

        lp.gravity = Gravity.START;
        // Size and offset are given in dp and converted to pixels, so the 140 by 110 dp box at
        // (250, 70) dp keeps its physical size on any density; with START gravity, x is measured
        // from the start edge.
        lp.width = PixelUtil.dp2px(140.0f);
        lp.height = PixelUtil.dp2px(110.0f);
        lp.x = PixelUtil.dp2px(250.0f);
        lp.y = PixelUtil.dp2px(70.0f);

        try {
            mRootView = View.inflate(context, R.layout.layout_gl_root_view, null);
            mSurfaceView = mRootView.findViewById(R.id.root_view);
            ImageView imageView = mRootView.findViewById(R.id.btn_close);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClick();
                    }
                }
            });

            wm.addView(mRootView, lp);
        } catch (IllegalStateException eIllegalStateException) {
            // If addView throws IllegalStateException, the same view's layout is updated instead
            // of giving up.
            wm.updateViewLayout(mRootView, lp);
        } catch (Exception e) {
            e.printStackTrace();
            // On any other failure the reference is dropped, so removeSurfaceView does not try to
            // remove a window that was never added.
            mRootView = null;
        }
    }

    /**
     * False before createSubView has set an id; a null argument throws NullPointerException.
     */
    public boolean find(String id) {
        return id.equals(mId);
    }

    public GLRootView getView() {
        // Makes the surface visible each time it is handed out, and depends on createSubView
        // having inflated the layout.
        mSurfaceView.setVisibility(View.VISIBLE);
        return mSurfaceView;
    }

    public void removeSurfaceView(Context context) {
        if (mRootView != null) {
            WindowManager Wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            try {
                Wm.removeView(mRootView);
                // The reference is cleared only after a successful removal, so a failed removal
                // can be retried by a later call.
                mRootView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setListener(IClickListener listener) {
        mListener = listener;
    }

    public interface IClickListener {
        void onClick();
    }
}
