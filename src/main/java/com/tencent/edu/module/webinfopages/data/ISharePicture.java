/*
 * Base class for share helpers. It holds an optional WeChat API, a cached QQ result listener that
 * shows toasts, and a lifecycle listener that hands two request codes from onActivityResult to the
 * Tencent SDK. init creates the API once, initQQ registers the lifecycle listener once, and unInit
 * undoes both.
 */
package com.tencent.edu.module.webinfopages.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.edu.common.applife.LifeCycleListener;
import com.tencent.edu.common.imageloader.BitmapDisplayOptionMgr;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.share.qq.Share2QQ;
import com.tencent.edu.wxapi.WXOpenApi;
import com.tencent.edutea.R;
import com.tencent.tauth.Tencent;

public abstract class ISharePicture {
    WXOpenApi mWXShareAPI;                             // 微信分享接口
    private Share2QQ.OnResultListener mResultListener;
    private Context mContext;
    private boolean mInit;
    /**
     * Null is passed to the LifeCycleListener constructor; the listener is registered by initQQ
     * and removed by unInit.
     */
    private LifeCycleListener mLifeCycleListener = new LifeCycleListener(null) {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            super.onActivityResult(activity, requestCode, resultCode, data);
            // Only these two request codes are forwarded to Tencent.onActivityResultData; other
            // results pass through with no forwarding.
            if (requestCode == 10103 || requestCode == 10104) {
                Tencent.onActivityResultData(requestCode, resultCode, data, null);
            }
        }
    };

    /*
   * 下载分享图片
   */
    void downloadShareImage(String shareImageUrl, ImageLoadingListener loader) {
        ImageLoader.getInstance().
                loadImage(shareImageUrl, BitmapDisplayOptionMgr.getLayoutImageOptions(), loader);
    }

    /**
     * 分享结果监听者
     */
    Share2QQ.OnResultListener getResultListener() {
        // The listener is built once and cached until unInit clears it, so later calls return the
        // same instance.
        if (mResultListener != null) {
            return mResultListener;
        }
        mResultListener = new Share2QQ.OnResultListener() {
            @Override
            public void onCancel() {
                ToastUtil.showToast(R.string.wx_sharecancel);
            }

            @Override
            public void onComplete() {
                ToastUtil.showToast(R.string.wx_sharesuccess);
            }

            @Override
            public void onError() {
                ToastUtil.showToast(R.string.wx_sharecancel);
            }
        };
        return mResultListener;
    }

    //初始化微信分享接口
    void init(Context context) {
        mContext = context;
        // A later call only swaps mContext; the existing API keeps the context it was created
        // with, while unInit passes the newer one.
        if (mWXShareAPI == null) {
            mWXShareAPI = new WXOpenApi();
            mWXShareAPI.initWXApi(mContext);
        }
    }

    /*
    * 注册QQ分享结果的回调
    */
    void initQQ() {
        // mInit keeps the lifecycle listener from being added twice. unInit resets it.
        if (!mInit) {
            mInit = true;
            AppRunTime.getInstance().getAppLife().addLifeCycleListener(mLifeCycleListener);
        }
    }

    public void unInit() {
        // The lifecycle listener is removed if it was added. The rest of the teardown depends on
        // the API being present, so a second call does nothing there and mContext stays set if
        // init was never called.
        if (mInit) {
            mInit = false;
            AppRunTime.getInstance().getAppLife().delLifeCycleListener(mLifeCycleListener);
        }
        if (mWXShareAPI != null) {
            mWXShareAPI.unInit(mContext);
            mWXShareAPI = null;
            mContext = null;
            mResultListener = null;
        }
    }
}
