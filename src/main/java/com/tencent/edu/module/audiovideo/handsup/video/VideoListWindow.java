/*
 * Shows a floating overlay window with a ListView of account strings backed by a
 * VideoAccountListAdapt, and reports the account of a tapped row to an IListListener.
 * createSubView must run first: it stores the context and builds the adapter, and before that add
 * and remove do nothing and getSize returns 0. removeSurfaceView only detaches the overlay, while
 * unInit also clears the adapter's accounts.
 */
package com.tencent.edu.module.audiovideo.handsup.video;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;

public class VideoListWindow {

    private VideoAccountListAdapt mAccountAdapt;
    private static final String TAG = "Room.FloatWindow";
    private View          mRootView;
    private IListListener mListener;
    /**
     * Set by createSubView and used to build the adapter and in unInit.
     */
    private Context       mContext;

    private void initViews(View root) {

        ListView listView = root.findViewById(R.id.list_account);
        mAccountAdapt = new VideoAccountListAdapt(mContext);
        listView.setAdapter(mAccountAdapt);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mAccountAdapt == null) {
                    return;
                }
                // The adapter's items are cast to String, so they must be account strings.
                String account = (String) mAccountAdapt.getItem(position);
                if (mListener != null) {
                    mListener.onItem(account);
                }
            }
        });
    }

    public void add(String account) {
        if (mAccountAdapt != null) {
            mAccountAdapt.addAccount(account);
        }
    }

    public void createSubView(Context context) {

        // The old overlay is removed with the passed context before the new context is stored.
        removeSurfaceView(context);
        mContext = context;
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
        lp.type = WINDOW_TYPE_PHONE_INT;

        lp.gravity = Gravity.START;
        // A 120 by 150 dp box at (180, 90) dp from the start edge, converted to pixels for the
        // current density.
        lp.width = PixelUtil.dp2px(120.0f);
        lp.height = PixelUtil.dp2px(150.0f);
        lp.x = PixelUtil.dp2px(180.0f);
        lp.y = PixelUtil.dp2px(90.0f);

        try {
            mRootView = View.inflate(context, R.layout.video_list_test, null);
            // The adapter is built before addView, so add and getSize still work if adding the
            // window then fails.
            initViews(mRootView);
            wm.addView(mRootView, lp);
        } catch (IllegalStateException eIllegalStateException) {
            // An IllegalStateException from addView is handled by updating the same view's layout.
            wm.updateViewLayout(mRootView, lp);
        } catch (Exception e) {
            e.printStackTrace();
            mRootView = null;
        }
    }

    /**
     * Returns 0 before createSubView, which VideoHandsUpCtrl treats the same as an empty list.
     */
    public int getSize() {
        if (mAccountAdapt != null) {
            return mAccountAdapt.getCount();
        }
        return 0;
    }

    public void remove(String account) {
        if (mAccountAdapt != null) {
            mAccountAdapt.removeAccount(account);
        }
    }

    public void removeSurfaceView(Context context) {
        if (mRootView != null) {
            WindowManager Wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            try {
                Wm.removeView(mRootView);
                // Cleared only after removal succeeds, so a failed removal can be retried.
                mRootView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setListener(IListListener listener) {
        mListener = listener;
    }

    /**
     * Needs createSubView to have run, since the adapter is cleared without a null check.
     */
    public void unInit() {
        removeSurfaceView(mContext);
        mAccountAdapt.clear();
    }

    public interface IListListener {
        void onItem(String account);
    }
}
