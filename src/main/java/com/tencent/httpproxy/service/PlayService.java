/*
 * An Android bound service that lets other processes drive a play manager through a Binder stub.
 * onBind creates one PlayBinder lazily and returns that same instance on every bind. Nearly every
 * binder method first calls ensurePlayManager, which fetches an IPlayManager from FactoryManager
 * on first use, and then forwards its arguments unchanged. The listener setters wrap the remote
 * AIDL callbacks in local listener objects that catch and print whatever the cross-process call
 * throws. getTimecostReport wraps the returned report in a stub that the client can query.
 */
package com.tencent.httpproxy.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.tencent.httpproxy.aidl.AdvDownloadAidl;
import com.tencent.httpproxy.aidl.PlayListenerAidl;
import com.tencent.httpproxy.aidl.PlayManagerAidl;
import com.tencent.httpproxy.aidl.PlayTimecostAidl;
import com.tencent.httpproxy.aidl.PrepareListenerAidl;
import com.tencent.httpproxy.api.TencentDownloadProxy;
import com.tencent.httpproxy.apiinner.AdvListener;
import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.httpproxy.apiinner.IPlayManager;
import com.tencent.httpproxy.apiinner.PlayListener;
import com.tencent.httpproxy.apiinner.PrepareListener;
import com.tencent.httpproxy.apiinner.TimecostReport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PlayService extends Service {
   	/**
   	 * Single binder for the whole service, created on the first onBind and reused afterwards, so
   	 * every bound client talks to the same PlayBinder and through it to the same play manager.
   	 */
   	private  PlayManagerAidl.PlayManagerAidlStub binder = null;
	
   	public class PlayBinder extends PlayManagerAidl.PlayManagerAidlStub {
   		/**
   		 * Fetched lazily by ensurePlayManager and then kept for the life of the binder; nothing in
   		 * this class sets it back to null.
   		 */
   		private IPlayManager playManager = null;
		
		/**
		 * Called at the top of each forwarding method so that the factory is asked for the manager
		 * only once, on the first call that needs it, rather than when the binder is built.
		 */
		private void ensurePlayManager() {
			if (playManager == null) {
				playManager = FactoryManager.getPlayManagerService();
			}
		}

		@Override
		public void setPlayCapacity(int capacity) throws RemoteException {
			// From here on each method follows the same pattern: make sure the manager exists,
			// then pass the arguments through in the same order.
			ensurePlayManager();
			playManager.setPlayCapacity(capacity);
		}

		@Override
		public int startOnlinePlay(int type,String vid, String userAgent, String cookie, boolean useTmplist, boolean isPrepare,
				int format, Map extractInfo) throws RemoteException {
			ensurePlayManager();
			// Any Throwable from the manager is printed and replaced by a plain RemoteException,
			// so the client sees a remote failure instead of the original exception type; the
			// return inside the try is the only success path.
			try {
				return this.playManager.startOnlineOrOfflinePlay(null, type, vid, userAgent, cookie, useTmplist, isPrepare, format, extractInfo);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			// Reached only when the manager call threw, since a successful call has already
			// returned.
			throw new RemoteException();
		}

		@Override
		public int fetchDlnaUrl(int type,String vid, String userAgent, String cookie, boolean useTmplist, boolean isPrepare,
				String saveDir, Map extractInfo) throws RemoteException {
			ensurePlayManager();
			// Unlike startOnlinePlay, this call has no try/catch, so whatever the manager throws
			// leaves this method as is.
			return this.playManager.getDlnaUrl(type, vid, userAgent, cookie, useTmplist, isPrepare, saveDir, extractInfo);
		}

		@Override
		public String startAdvPlay(String advUrl) throws RemoteException {
			ensurePlayManager();
			// Same conversion as startOnlinePlay: a failure becomes a bare RemoteException and the
			// client never receives a null URL from a thrown error.
			try {
				return this.playManager.startAdvPlay(advUrl);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			throw new RemoteException();
		}

		@Override
		public void stopPlay(int id) throws RemoteException {
			ensurePlayManager();
			this.playManager.stopPlay(id);
		}

		@Override
		public void prepareMp4(int id) throws RemoteException {
			ensurePlayManager();
			this.playManager.prepareMP4(id);
		}

		@Override
		public String buildPlayUrlMp4(int id, boolean reLogin) throws RemoteException {
			ensurePlayManager();
			return this.playManager.buildPlayURLMP4(id, reLogin);
		}

		@Override
		public String[] buildBackupPlayUrls(int id) throws RemoteException {
			ensurePlayManager();
			return this.playManager.buildPlayURLMP4Back(id);
		}

		@Override
		public String buildCaptureImageUrl(int id, boolean reLogin) throws RemoteException {
			ensurePlayManager();
			return this.playManager.buildCaptureImageURLMP4(id, reLogin);
		}

		@Override
		public int getErrorCode(int id) throws RemoteException {
			// -1 when the play manager is not used through the service
			if (! FactoryManager.getIsUseService()) {
				return -1;
			}
			ensurePlayManager();
			return this.playManager.getErrorCode(id);
		}

		@Override
		public boolean isLocalVideo(int id) throws RemoteException {
			ensurePlayManager();
			return this.playManager.isLocalVideo(id);
		}

		@Override
		public long getCurrentOffset(int id) throws RemoteException {
			ensurePlayManager();
			return this.playManager.getCurrentOffset(id);
		}

		@Override
		public long getTotalOffset(int id) throws RemoteException {
			ensurePlayManager();
			return this.playManager.getTotalOffset(id);
		}

		@Override
		public void setAdvDownloadListener(final AdvDownloadAidl advDownloadListener) throws RemoteException {
			ensurePlayManager();
			// Adapter from the in-process AdvListener to the remote callback; catching Throwable
			// keeps a failed cross-process call, such as one to a client that has gone away, from
			// propagating into the manager that fires the event.
			AdvListener advListener = new AdvListener() {
				@Override
				public void onAdvEvent() {
					try {
						advDownloadListener.onAdvEvent();
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			};
			// A new wrapper is built on every call, holding the AIDL proxy passed in that call.
			this.playManager.setAdvDownloadListener(advListener);
		}

		@Override
		public void setPlayListener(final PlayListenerAidl playListener) throws RemoteException {
			ensurePlayManager();
			// Adapter that turns each PlayListener callback into a call on the remote
			// PlayListenerAidl, printing and dropping any exception so the manager's callback path
			// is not interrupted by a client failure.
			PlayListener p = new PlayListener() {
				@Override
				public void onProgress(long currentVale, long total) {
					try {
						playListener.onProgress(currentVale, total);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onMessage(int id, String msg) {
					try {
						playListener.onMessage(id, msg);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onData(int id, Object d) {
				}
				@Override
				public void onStatus(int status, int errCode, String errInfo) {
					try {
						playListener.onStatus(status, errCode, errInfo);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				// The query callbacks return 0 when the remote call fails, so the manager gets a
				// number rather than an exception and cannot tell a failure from a real zero.
				@Override
				public long queryValue() {
					try {
						return playListener.queryValue();
					} catch (Throwable e) {
						e.printStackTrace();
					}
					return 0;
				}
				@Override
				public long queryTotal() {
					try {
						return playListener.queryTotal();
					} catch (Throwable e) {
						e.printStackTrace();
					}
					return 0;
				}
				@Override
				public int queryCount() {
					try {
						return playListener.queryCount();
					} catch (Throwable e) {
						e.printStackTrace();
					}
					return 0;
				}
				// Returns 0 whether or not the remote onFinish succeeded; no value from the client
				// is passed back to the manager.
				@Override
				public long onFinish() {
					try {
						playListener.onFinish();
						return 0;
					} catch (Throwable e) {
						e.printStackTrace();
					}
					return 0;
				}
				@Override
				public void onPair(int episode, int platform) {
					try {
						playListener.onPair(episode, platform);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onCode(int code) {
					try {
						playListener.onCode(code);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onStep(int step) {
					try {
						playListener.onStep(step);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onTriple(int v0, int v1, int v2) {
					try {
						playListener.onTriple(v0, v1, v2);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onLevel(int level) {
					try {
						playListener.onLevel(level);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onText(String text) {
					try {
						playListener.onText(text);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onTag(String tag) {
					try {
						playListener.onTag(tag);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onPairText(String v0, String v1) {
					try {
						playListener.onPairText(v0, v1);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onNamedValue(String text, int value) {
					try {
						playListener.onNamedValue(text, value);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				@Override
				public Object onBatch(int name, Object value0, Object value1, Object value2) {
					try {
						// The three values are packed into one list in argument order, so the
						// client reads value0, value1 and value2 at indexes 0, 1 and 2; the method
						// returns null in every case.
						List<Object> dataList = new ArrayList<Object>();
						dataList.add(value0);
						dataList.add(value1);
						dataList.add(value2);
						playListener.onBatch(name, dataList);
					} catch (Throwable e) {
						e.printStackTrace();
					}
					return null;
				}
				
			};

			this.playManager.setPlayListener(p);
		}

		@Override
		public void setPrepareListener(final PrepareListenerAidl prepareListener) throws RemoteException {
			ensurePlayManager();
			// Same wrapping as the play listener: onPrepared is forwarded with its id and any
			// exception from the client is printed and swallowed.
			PrepareListener p = new PrepareListener() {
				@Override
				public void onPrepared(int id) {
					try {
						prepareListener.onPrepared(id);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				
			};
			this.playManager.setPrepareListener(p);
		}

		@Override
		public PlayTimecostAidl getTimecostReport(int errCode) throws RemoteException {
			ensurePlayManager();
			final TimecostReport timecostReport = this.playManager.getTimecostReport(errCode);
			// A null report from the manager is passed straight to the client as null, so callers
			// must check before querying it.
			if (timecostReport == null) {
				return null;
			}
			// Each getter reads from the captured report at the moment the client calls it rather
			// than copying the values up front, so the stub stays tied to this one report object
			// for as long as the client holds it.
			return new PlayTimecostAidl.PlayTimecostAidlStub() {
				@Override
				public int getCostA() throws RemoteException {
					return timecostReport.getCostA();
				}
				@Override
				public int getCostB() throws RemoteException {
					return timecostReport.getCostB();
				}
				@Override
				public int getCostC() throws RemoteException {
					return timecostReport.getCostC();
				}
				@Override
				public int getCostD() throws RemoteException {
					return timecostReport.getCostD();
				}
				@Override
				public int getCostAAt(int id) throws RemoteException {
					return timecostReport.getCostAAt(id);
				}
				@Override
				public int getCostBAt(int id) throws RemoteException {
					return timecostReport.getCostBAt(id);
				}
				@Override
				public int getCostCAt(int id) throws RemoteException {
					return timecostReport.getCostCAt(id);
				}
				@Override
				public int getCostDAt(int id) throws RemoteException {
					return timecostReport.getCostDAt(id);
				}
				@Override
				public int getCostEAt(int id) throws RemoteException {
					return timecostReport.getCostEAt(id);
				}
				@Override
				public String getLabel() throws RemoteException {
					return timecostReport.getLabel();
				}
				@Override
				public String getTag() throws RemoteException {
					return timecostReport.getTag();
				}
				
			};
		}

		@Override
		public void setCookie(String cookie) throws RemoteException {
			ensurePlayManager();
			this.playManager.setCookie(cookie);
		}

		@Override
		public void setOpenApi(String openBusinessId, String openAppKey,
				String openFlags1, String openFlags2) throws RemoteException {
			ensurePlayManager();
			this.playManager.setOpenApi(openBusinessId, openAppKey, openFlags1, openFlags2);
		}

		@Override
		public int getDwType() throws RemoteException {
			ensurePlayManager();
			return this.playManager.getDWType();
		}

		@Override
		public int setNextVid(String systemVidPre,
				String systemVidNext, boolean isContinuePlay, boolean isForceOnline, boolean startDwNextVid,
				long nextSystemVidBegin, long seekTime) throws RemoteException {
			ensurePlayManager();
			// The context passed to the manager comes from TencentDownloadProxy's application
			// context, not from this service instance.
			Context context = TencentDownloadProxy.getApplicationContext();
			return this.playManager.setNextVid(context, systemVidPre, systemVidNext, isContinuePlay, isForceOnline, startDwNextVid, nextSystemVidBegin, seekTime);
		}

		@Override
		public int setErrorCode(int playId, int errCode) throws RemoteException {
			ensurePlayManager();
			return this.playManager.setErrorCode(playId, errCode);
		}
		
		@Override
		public int startLivePlay(String sUrl, String flv_20, String cookie, int playId,
				String appID) throws RemoteException {
			ensurePlayManager();
			// Returns the manager's result unchanged; this binder keeps no record of which play
			// ids are live.
			return this.playManager.startLivePlay(sUrl, flv_20, cookie, playId, appID);
		}
		
		@Override
		public void stopLivePlay(int playId) throws RemoteException {
			ensurePlayManager();
			this.playManager.stopLivePlay(playId);
		}

		@Override
		public int setLiveLibraryPath(String path) throws RemoteException {
			ensurePlayManager();
			return this.playManager.setLiveLibraryPath(path);
		}

		@Override
		public void setMaxUseMemory(int maxCacheDuration) throws RemoteException {
			ensurePlayManager();
			this.playManager.setMaxUseMemory(maxCacheDuration);
		}

		@Override
		public String getCurrentPlayUrl() throws RemoteException {
			ensurePlayManager();
			return this.playManager.getCurrentPlayURL();
		}	

		@Override
		public void pauseDownloadOn3G() throws RemoteException {
			ensurePlayManager();
			this.playManager.pauseDownloadOn3G();
		}

		@Override
		public void resumeDownloadOn3G() throws RemoteException {
			ensurePlayManager();
			this.playManager.resumeDownloadOn3G();
		}

		@Override
		public int startPlayByUrl(int encryDuration, int recordType,
				int contExpire, String strPlayUrl, String videoFileForP2P,
				int playID, boolean checkDownloadLocalFile,
				String GUID, int hasNext, int promble,
				String config) throws RemoteException {
			ensurePlayManager();
			// The eleven arguments are forwarded in the same order they arrive, so any change to
			// the AIDL signature has to be mirrored in the manager call here.
			return this.playManager.StartPlayByUrl(encryDuration, recordType,
					contExpire, strPlayUrl, videoFileForP2P, playID,
					checkDownloadLocalFile, GUID, hasNext, promble, config);
		}

		@Override
		public int setNextVidByUrl(int recordType, int contExpire,
				String fileFormat, String playUrl, int PlayID,
				boolean checkDownloadLocalFile, String guid, String cdnConfig) throws RemoteException {
			ensurePlayManager();
			// Forwarded unchanged like startPlayByUrl; argument order must match the manager's
			// setNextVidByUrl exactly.
			return this.playManager.setNextVidByUrl(recordType, contExpire, fileFormat,
					playUrl, PlayID, checkDownloadLocalFile, guid, cdnConfig);
		}

		@Override
		public int getDownloadSpeed(int recordType, int needfmt) throws RemoteException {
			ensurePlayManager();
			return this.playManager.GetDownloadSpeed(recordType,needfmt);
		}

		@Override
		public void setUserData(Map userData)
				throws RemoteException {
			ensurePlayManager();
			this.playManager.setUserData(userData);
		}

		@Override
		public void deinit() throws RemoteException {
			ensurePlayManager();
			// The cached playManager field is left set after deinit, so later calls on this binder
			// reuse the same instance instead of asking the factory again.
			this.playManager.deinit();
		}

		@Override
		public void setIsVip(boolean isVip) throws RemoteException {
			ensurePlayManager();
			this.playManager.setIsVip(isVip);
		}

		@Override
		public void setServerConfig(String serverConfig) throws RemoteException {
			ensurePlayManager();
			this.playManager.setServerConfig(serverConfig);
		}

		@Override
		public int getCkeyVer() throws RemoteException {
			ensurePlayManager();
			return this.playManager.getCkeyVer();
		}

		@Override
		public String getCurrentVersion() throws RemoteException {
			ensurePlayManager();
			return this.playManager.getCurrentVersion();
		}

		@Override
		public void pushEvent(int eventId) throws RemoteException {
			ensurePlayManager();
			this.playManager.pushEvent(eventId);
		}

		@Override
		public void appToBack() throws RemoteException {
			ensurePlayManager();
			// appToBack and appToFront only forward to the manager; the binder itself tracks no
			// foreground state.
			this.playManager.appToBack();
		}

		@Override
		public void appToFront() throws RemoteException {
			ensurePlayManager();
			this.playManager.appToFront();
		}

		@Override
		public boolean isExistP2P() throws RemoteException {
			ensurePlayManager();
			return this.playManager.isExistP2P();
		}

		@Override
		public boolean isOfflineRecord(String url, String savePath)
				throws RemoteException {
			ensurePlayManager();
			return this.playManager.isOfflineRecord(url, savePath);
		}

		@Override
		public int getRecordDuration(String url, String saveDir)
				throws RemoteException {
			ensurePlayManager();
			return this.playManager.getRecordDuration(url, saveDir);
		}

		@Override
		public long getCurrentDuration(int playId) throws RemoteException {
			ensurePlayManager();
			return this.playManager.getCurrentDuration(playId);
		}

		@Override
		public boolean isPermitForceOnline(int needfmt) throws RemoteException {
			ensurePlayManager();
			return this.playManager.isPermitForceOnline(needfmt);
		}

		@Override
		public void setUpc(String upcFlag) throws RemoteException {
			ensurePlayManager();
			this.playManager.setUpc(upcFlag);
		}

		@Override
		public void setModuleUpdateP2pVersion(String version)
				throws RemoteException {
			ensurePlayManager();
			this.playManager.setModuleUpdateP2PVersion(version);
		}

		@Override
		public void setConfig(String config) throws RemoteException {
			ensurePlayManager();
			this.playManager.setConfig(config);
		}

		@Override
		public void setPlayingState(int playId, int state) throws RemoteException {
			ensurePlayManager();
			this.playManager.setPlayingState(playId, state);
		}

	}
	@Override
	public IBinder onBind(Intent intent) {
		// Lazy creation means the first bind builds the binder and every later bind, from any
		// client, gets the same object back.
		if (binder == null) {
			binder = new PlayBinder();
		}
		return binder;
	}
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	// START_NOT_STICKY tells the system not to recreate the service after it is killed while
    	// started; it comes back only on a new start or bind request.
    	return START_NOT_STICKY;
    }

}
