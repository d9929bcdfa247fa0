/*
 * Contract between a host activity and a lapp. It covers background initialization, loading a URI
 * into an LAppView, broadcasting events to runtimes, wiring page-status listeners and window
 * controllers, back, reload and dev-option commands, and forwarding the host lifecycle.
 */
package com.tencent.edu.lapp;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

/**
 * LAppManager
 * 调用场景：
 * 1. initInBackground
 * 获取包信息并初始化运行时
 * 2. startApplication
 * 从页面加载
 */
public interface LAppManager {

    /**
     * lapp 页面的 scheme
     */
    String LAPP_SCHEME = "lapp";

    /**
     * 后台初始化，获取包信息并准备运行时
     */
    void initInBackground(Application application);
    /**
     * 在指定的 LAppView 中加载对应的 url
     */
    void startApplication(Activity activity, LAppView view, Uri url);

    /**
     * 向所有运行时广播事件
     */
    void sendEvent(String event, Object e);

    /**
     * The listener is bound to one view and receives that view's page start, finish, error,
     * progress and title callbacks.
     */
    void setPageStatusListener(LAppView lAppView, IPageStatusListener iPageStatusListener);

    /**
     * The controller receives window style and title updates, and passing null detaches it.
     */
    void setWindowController(IWindowController iWindowController);


    /**
     * 返回键处理
     * @return 是否已处理
     */
    boolean onBackPressed();

    /**
     * 更新页面数据
     */
    void reload();

    /**
     * 显示调试页面
     */
    void showDevOptions();

    /**
     * 以下是宿主生命周期回调
     */
    void onHostDestroy(Activity activity);
    void onHostPause(Activity activity);
    void onHostResume(Activity activity);

    void onHostResult(Activity activity, int requestCode, int resultCode, Intent data);
}
