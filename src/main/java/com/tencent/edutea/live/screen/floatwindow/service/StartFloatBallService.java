package com.tencent.edutea.live.screen.floatwindow.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.tencent.edu.common.permission.FloatWindowManager;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;
import com.tencent.edutea.live.event.LiveEvent;
import com.tencent.edutea.live.event.LiveEventMgr;
import com.tencent.edutea.live.event.LiveEventObserver;

/**
 * Shows a floating ball over other apps while the screen is shared and the live room is in the
 * background. Tapping the ball stops the sharing; the hide event removes the ball and ends the
 * service. Without the overlay permission nothing is shown.
 */
public class StartFloatBallService extends Service implements LiveEventObserver {

    private static final String TAG = "StartFloatBallService";

    private WindowManager mWindowManager;
    private View mFloatBall;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        LiveEventMgr.getInstance().addObserver(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        showFloatBall();
        return START_NOT_STICKY;
    }

    private void showFloatBall() {
        if (mFloatBall != null) {
            return;
        }
        if (!FloatWindowManager.checkPermission(this)) {
            EduLog.w(TAG, "showFloatBall: no overlay permission");
            stopSelf();
            return;
        }
        ImageView ball = new ImageView(this);
        ball.setImageResource(R.drawable.bg_tea_live_screen_record_stop_status);
        ball.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveEventMgr.getInstance().notify(LiveEvent.EVENT_TEA_SCREEN_PUSH_GROUP,
                        LiveEvent.EVENT_TEA_SCREEN_FLOAT_WINDOW_CLICK, null);
                hideFloatBall();
            }
        });
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        mWindowManager.addView(ball, params);
        mFloatBall = ball;
        LiveEventMgr.getInstance().notify(LiveEvent.EVENT_TEA_SCREEN_PUSH_GROUP,
                LiveEvent.EVENT_TEA_SCREEN_SHOW_FLOAT_WINDOW, null);
    }

    private void hideFloatBall() {
        if (mFloatBall != null) {
            mWindowManager.removeView(mFloatBall);
            mFloatBall = null;
        }
        stopSelf();
    }

    @Override
    public void onLiveEvent(String name, String event, Object data) {
        if (LiveEvent.EVENT_TEA_SCREEN_HIDE_FLOAT_WINDOW.equals(event)) {
            hideFloatBall();
        }
    }

    @Override
    public void onDestroy() {
        LiveEventMgr.getInstance().removeObserver(this);
        if (mFloatBall != null) {
            mWindowManager.removeView(mFloatBall);
            mFloatBall = null;
        }
        super.onDestroy();
    }
}
