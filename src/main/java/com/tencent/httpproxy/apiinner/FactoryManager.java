/*
 * Hands out the process-wide play manager and download manager and manages a bound Android service
 * used for playback. When service mode is on, getPlayManager wraps the binder received in
 * onServiceConnected in a proxy. It falls back to VodCgiPlayManager when there is no binder yet or
 * when the service reports the default version, and when service mode is off a local manager is
 * used instead. Weakly held listeners are told when the service connects or disconnects, and a
 * disconnect clears the binder, turns off AIDL mode and binds again.
 */
package com.tencent.httpproxy.apiinner;

import android.content.Context;
import android.content.Intent;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.httpproxy.DownloadManagerImpl;
import com.tencent.httpproxy.PlayManagerLocal;
import com.tencent.httpproxy.ProxyConfig;
import com.tencent.httpproxy.aidl.PlayManagerAidl;
import com.tencent.httpproxy.api.IDownloadManager;
import com.tencent.httpproxy.api.TencentDownloadProxy;
import com.tencent.httpproxy.log.ProxyLog;
import com.tencent.httpproxy.service.PlayManagerServiceProxy;
import com.tencent.httpproxy.service.PlayService;
import com.tencent.moduleupdate.UpdateLibHelper;
import com.tencent.qqlive.mediaplayer.vodcgi.VodCgiPlayManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FactoryManager {
	private static final String FILE_NAME = "FactoryManager.java";
	private static final String TAG = "downloadProxy";
	public static final int PLAY = 101;
	/**
	 * A version string that getPlayManager treats as a signal to replace the service proxy with
	 * VodCgiPlayManager.
	 */
	public static final String DEFAULT_VERSION = "<default>";

	private static IPlayManager playManager;
	private static IPlayManager playManagerOut;
    private static IDownloadManager downloadManager;
	private static boolean mUseAIDL = false;
	static PlayManagerAidl playManagerAIDL;
	/**
	 * Weak references let a registered listener be garbage collected without unregistering; the
	 * list is changed only under the class lock.
	 */
	static List<WeakReference<PlayManagerServiceListener>> serviceListener = new ArrayList<WeakReference<PlayManagerServiceListener>>();
	public static final int JAVA_DW_LIB = 3;
	private static boolean hasDownloadManger = false;

	private static ServiceConnection mConnection = new ServiceConnection() {

		public void onServiceConnected(ComponentName className, IBinder binder) {
			playManagerAIDL = PlayManagerAidl.Stub.asInterface(binder);

			ProxyLog.log(FILE_NAME, 0, 4, TAG, "on service connected");
            if(playManagerAIDL == null){
                Log.d("test","playManagerAIDL is null");
                ProxyLog.log(FILE_NAME, 0, 4, TAG, "playManagerAIDL is null");
            }else {
                Log.d("test","playManagerAIDL not null");
                List<WeakReference<PlayManagerServiceListener>> listeners;
                synchronized (FactoryManager.class) {
                    // Copies the list under the class lock so listeners can register or unregister
                    // while the callbacks run; entries whose listener has been collected are
                    // skipped.
                    listeners = new ArrayList<WeakReference<PlayManagerServiceListener>>(serviceListener);
                }
                for (int i = 0; i < listeners.size(); i++) {
                    PlayManagerServiceListener listener = (listeners.get(i)) == null ? null
                            : (PlayManagerServiceListener) (listeners
                            .get(i).get());
                    if (listener != null) {
                        listener.onConnected();
                    }
                }
            }
		}

		public void onServiceDisconnected(ComponentName className) {
			ProxyLog.log(FILE_NAME, 0, 4, TAG, "on service dis connected");
            Log.d("test","on service dis connected");
			// Clearing the binder and the AIDL flag makes the next getPlayManager call return a
			// new VodCgiPlayManager until the service connects again.
			playManagerAIDL = null;
			FactoryManager.setUseAIDL(false);
			List<WeakReference<PlayManagerServiceListener>> listeners;
			synchronized (FactoryManager.class) {
				listeners = new ArrayList<WeakReference<PlayManagerServiceListener>>(serviceListener);
			}
			for(int i=0;i<listeners.size();i++){
				PlayManagerServiceListener listener = (listeners
						.get(i)) == null ? null
						: (PlayManagerServiceListener) (listeners
								.get(i).get());
				if (listener != null) {
					listener.onDisconnected();
				}
			}
			FactoryManager.ensurePlayManagerService();
		}
	};

	/**
	 * While service mode is on and AIDL is not in use, each call builds a new manager:
	 * VodCgiPlayManager until the binder arrives, then a single proxy. Once mUseAIDL is true, the
	 * cached instance is returned. With service mode off, the call returns the local manager.
	 */
	public static synchronized IPlayManager getPlayManager() {

		if (!ProxyConfig.getInstance().isServiceEnabled())
			return getPlayManagerService();

		else if (playManagerOut == null
				|| (ProxyConfig.getInstance().isServiceEnabled() && !mUseAIDL)) {

			if (ProxyConfig.getInstance().isServiceEnabled()
					&& playManagerAIDL != null) {
				playManagerOut = new PlayManagerServiceProxy(playManagerAIDL);
				try {
					String version = playManagerOut.getCurrentVersion();
					ProxyLog.log(FILE_NAME, 0, 4, TAG, "new playManagerOut ,version " + ((TextUtils.isEmpty(version)) ? "null" : version));

					if (!TextUtils.isEmpty(version)) {
						UpdateLibHelper.getInstance().checkModuleUpdate("p2p", version);
					}
					playManagerOut.setConfig(null);
					// If the service reports DEFAULT_VERSION, the proxy is swapped for
					// VodCgiPlayManager. mUseAIDL is still set to true afterwards, and also after
					// an exception, so this choice stays cached.
					if (!TextUtils.isEmpty(version) && DEFAULT_VERSION.equals(version)) {
						playManagerOut = new VodCgiPlayManager();
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}

				mUseAIDL = true;
			} else
				playManagerOut = new VodCgiPlayManager();
		}
		return playManagerOut;
	}

	/**
	 * Creates PlayManagerLocal on first use; the method is not synchronized itself, but the call
	 * from getPlayManager runs under the class lock.
	 */
	public static IPlayManager getPlayManagerService() {

		if (playManager == null)
			playManager = new PlayManagerLocal();

		return playManager;
	}

	public static synchronized IDownloadManager getDownloadManager() {

		// Creates a new DownloadManagerImpl on the first call and on the first call after deinit
		// clears hasDownloadManger; every other call returns the cached instance.
		if (downloadManager == null || !hasDownloadManger) {
			downloadManager = new DownloadManagerImpl();
			hasDownloadManger = true;
		}
		return downloadManager;
	}

	public static synchronized void deinit()
	{
		hasDownloadManger = false;
	}

	public static synchronized void setUseAIDL(boolean value) {
		mUseAIDL = value;
	}

	public static boolean getUseAIDL() {
		return mUseAIDL;
	}

	public static void unInitPlayManagerService() {
		Context context = TencentDownloadProxy.getApplicationContext();
		if (context != null) {
			context.getApplicationContext().unbindService(mConnection);
		}
	}

	/**
	 * Starts and binds PlayService through the application context, so the binding is not tied to
	 * one activity. Returns true once both calls are made, even when bindService reports false,
	 * and returns false when no context is set or a call throws.
	 */
	public static boolean ensurePlayManagerService() {
		Context context = null;
		if (TencentDownloadProxy.getApplicationContext() != null)
			context = TencentDownloadProxy.getApplicationContext()
					.getApplicationContext();
		ProxyLog.log(FILE_NAME, 0, 4, TAG, "ensurePlayManagerService"
									+ (context == null ? "context is null" : "ok"));
		if (context != null) {
			try {
				Intent i = new Intent(context, PlayService.class);
				context.startService(i);
				boolean b = context.bindService(i, mConnection,
						Context.BIND_AUTO_CREATE);

				if (!b) {
					ProxyLog.log(FILE_NAME, 0, 4, TAG, "on service bindService failed");
				}
				return true;
			} catch (Throwable e) {
				e.printStackTrace();

			}
		}
		return false;
	}

	public static synchronized void setPlayManagerServiceListener(
			PlayManagerServiceListener l) {
		if (l == null) {
			ProxyLog.log(FILE_NAME, 0, 4, TAG, "setPlayManagerServiceListener is null ");
			return;
		}
		WeakReference<PlayManagerServiceListener> listener = new WeakReference<PlayManagerServiceListener>(
				l);
		serviceListener.add(listener);
	}

	public static synchronized void removePlayManagerServiceListener(
			PlayManagerServiceListener listener) {
		// Removes only the first entry whose listener is this same object; entries whose listener
		// has already been collected stay in the list.
		for (int i = 0; i < serviceListener.size(); i++) {
			if (serviceListener.get(i).get() == listener) {

				serviceListener.remove(i);
				break;
			}
		}

	}

	public static boolean getIsUseService() {
		return ProxyConfig.getInstance().isServiceEnabled();
	}

}
