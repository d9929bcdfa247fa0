/*
 * Shows an animated loading GIF while the user's chosen interests are sent to the server, then
 * opens the home page or simply closes. init reads the interest data and the
 * return-to-previous-page flag from the intent extras, starts the update through
 * UserInterestConfig and decodes the GIF. Both update outcomes lead to goHomePage, which waits up
 * to 3 seconds and also listens for "ev_from_react_native" to end that wait through mObserver.
 * onDestroy releases the GIF drawable and its stream and detaches the update callback.
 */
package com.tencent.edu.module.userinterest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.userinterest.data.UserInterestConfig;
import com.tencent.edu.module.userinterest.data.UserInterestInfo;
import com.tencent.edu.webview.offline.TimerUtil;
import com.tencent.edutea.R;

import java.io.IOException;
import java.io.InputStream;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class PreHomePageActivity extends Activity {
    public static final String TAG = "PreHomePageActivity";
    private static final String KEY_SOURCE = "source";
    private static final String KEY_USER_INTEREST = "userinterest";
    private static final String KEY_IS_BACK_TO_PREPAGE = "isbacktoprepage";
    /**
     * When true, the activity only finishes after the update, so the user lands back on the page
     * that opened the guide instead of the home page.
     */
    private boolean mIsBackToPrepage;
    private UserInterestInfo mUserInterestInfo;
    private UserInterestConfig mUserInterestConfig;
    private GifDrawable mLoadingDrawable;
    private InputStream mGifInputStream;
    private GifImageView mLoadingView;

    private TimerUtil.TimeTask mTimeTask;

    /**
     * Success broadcasts "ev_refresh_interest" so listeners reload interests before navigation; an
     * error still proceeds to the home page so the user is not left on the loading screen.
     */
    private UserInterestConfig.IUserInterestUpdateCallback mUpdateCallback = new UserInterestConfig.IUserInterestUpdateCallback() {
        @Override
        public void onUpdateFinish() {
            Log.i(TAG, "onUpdateFinish!");
            EventMgr.getInstance().notify("ev_refresh_interest", null);
            goHomePage();
        }

        @Override
        public void onUpdateError(int errorCode, String errorMsg) {
            Log.e(TAG, "onUpdateError!");
            goHomePage();
        }
    };

    private void goHomePage() {
        // The observer is registered before mTimeTask is assigned; an event arriving in that gap
        // hits mObserver's null check and is ignored.
        EventMgr.getInstance().addEventObserver("ev_from_react_native", mObserver);
        mTimeTask = TimerUtil.setTimeout(new Runnable() {
            @Override
            public void run() {
                // The observer is removed here, inside the timer, so each goHomePage call
                // registers and unregisters it exactly once.
                EventMgr.getInstance().delEventObserver("ev_from_react_native", mObserver);
                // The home-page jump is skipped when returning to the previous page or when the
                // activity is already finishing, but finish() runs in every case.
                if (!mIsBackToPrepage && !isFinishing()) {
                    String targetIndex = "0";
                    String virtual_uri = "tencentedutea://openpage/homepage?tabindex=" + targetIndex;
                    LocalUri.jumpToEduUri(virtual_uri);
                }
                finish();
            }
        }, 3000);

    }

    private EventObserver mObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object value) {
            if ("ev_from_react_native".equals(key)) {
                if (null != mTimeTask) {
                    // Calls timeout() on the pending task when the event arrives.
                    mTimeTask.timeout();
                }
            }
        }
    };

    private void init() {
        if (null != getIntent()) {
            Bundle bundle = getIntent().getExtras();
            if (null != bundle) {
                // With no extras, mUserInterestInfo stays null and is still passed to
                // updateUserInterest, and mIsBackToPrepage keeps its default of false.
                mUserInterestInfo = (UserInterestInfo) bundle.get(KEY_USER_INTEREST);
                mIsBackToPrepage = bundle.getBoolean(KEY_IS_BACK_TO_PREPAGE);
            }
        }
        mUserInterestConfig = new UserInterestConfig();
        // The callback is set before the update starts so its result has a receiver.
        mUserInterestConfig.setDataUpdateCallback(mUpdateCallback);
        mUserInterestConfig.updateUserInterest(mUserInterestInfo);

        mLoadingView = (GifImageView) findViewById(R.id.loading_img_view);
        if (null == mLoadingDrawable) {
            // GifDrawable decodes through a native library, hence the UnsatisfiedLinkError catch;
            // any failure leaves the view without its animation while the update carries on.
            try {
                mGifInputStream = getResources().openRawResource(R.raw.interest_loading);
                mLoadingDrawable = new GifDrawable(mGifInputStream);
                mLoadingView.setBackgroundDrawable(mLoadingDrawable);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 跳页
     */
    public static void startPreHomePageActivity(Context activity, UserInterestInfo info, boolean backToPrepage) {
        // The extras use the same keys that init reads back.
        Intent intent = new Intent(activity, PreHomePageActivity.class);

        intent.putExtra(KEY_USER_INTEREST, info);
        intent.putExtra(KEY_IS_BACK_TO_PREPAGE, backToPrepage);

        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            // A failed launch is only logged, so the caller gets no error.
            e.printStackTrace();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        AppRunTime.getInstance().setCurrentActivity(this);
        setContentView(R.layout.activity_prehomepage);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLoadingView.destroyDrawingCache();
        if (null != mLoadingDrawable) {
            // The drawable is recycled before its source stream is closed, and both fields are
            // nulled so a repeat call skips them.
            mLoadingDrawable.recycle();
            mLoadingDrawable = null;
        }

        if (null != mGifInputStream) {
            try {
                mGifInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mGifInputStream = null;
        }

        // The callback reference is cleared before the config object is dropped.
        mUserInterestConfig.setDataUpdateCallback(null);
        mUserInterestConfig = null;

        //回收内存
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Returning true consumes the menu key, so it does nothing on this screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
