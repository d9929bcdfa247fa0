/*
 * Sends CS request bytes over the "wns" protocol through ProtocolManager, with callbacks delivered
 * on the framework UI handler. Each reply or error records how long the round trip took and the
 * last error code with its time, so that getPBDelayTimeInMS and getLastWNSErrorCodeinLast5S can
 * report them. The instance is looked up from the app core.
 */
package com.tencent.edu.kernel.protocol;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.BaseCSRequest;
import com.tencent.edu.protocol.impl.ProtocolManager;

/**
 *         CS request processor
 */
@Deprecated
public class CSProcessorMgr extends AppMgrBase {

	private long mPBDelay = 0;
	private int mLastWNSErrorCode = 0;
	private long mLastWNSErrorCodeTime = 0;

	public static CSProcessorMgr getInstance() {
		return (CSProcessorMgr) AppMgrBase.getAppCore().getAppMgr(CSProcessorMgr.class);
	}

	@Override
	public void onTerminate() {

	}

	private void rememberPBDelay(long delayTime) {
		mPBDelay = delayTime;
	}

	/**
	 * Returns the last recorded error code only if it was recorded within the last 32 seconds, and
	 * 0 otherwise. For example, error 1000 seen 10 s ago returns 1000, but seen 40 s ago returns
	 * 0; a successful reply records 0.
	 */
	public int getLastWNSErrorCodeinLast5S() {
		long now = System.currentTimeMillis();
		if (now - mLastWNSErrorCodeTime > 32 * 1000) {
			return 0;
		} else {
			return mLastWNSErrorCode;
		}
	}

	public long getPBDelayTimeInMS() {
		return mPBDelay;
	}

	/**
	 * beginSendMillis is captured at the call, so the recorded delay covers queuing plus the
	 * network round trip up to the callback.
	 */
	public void send(String accountid , final String cmd, final int csStyle, final byte[] buffer, final CSMessageImp.IReceivedListener listener) {
		final long beginSendMillis = System.currentTimeMillis();
		ProtocolManager.getInstance().execute(new BaseCSRequest<byte[]>(cmd) {

			@Override
			public String getProtocol() {
				return "wns";
			}

			@Override
			public byte[] getByteData() {
				return buffer;
			}

			@Override
			public byte[] handleResponse(byte[] response) throws Exception {
				return response;
			}
		}, new ICSRequestListener<byte[]>() {
			@Override
			public void onReceived(int errorCode, String errorMsg, byte[] data) {
				mLastWNSErrorCode = 0;
				mLastWNSErrorCodeTime = System.currentTimeMillis();
				long delta = mLastWNSErrorCodeTime - beginSendMillis;
				CSProcessorMgr.this.rememberPBDelay(delta);

				// Responses to PB_GZIP requests are unzipped before delivery, and others are
				// passed through as received.
				byte[] realData = (csStyle == PBMsgHelper.PbExt.PB_GZIP)?MiscUtils.unzip(data):data;
				listener.onReceived(errorCode, realData);
			}

			@Override
			public void onError(int errorCode, String errorMsg) {
				mLastWNSErrorCode = errorCode;
				mLastWNSErrorCodeTime = System.currentTimeMillis();

				long delta = mLastWNSErrorCodeTime - beginSendMillis;
				CSProcessorMgr.this.rememberPBDelay(delta);

				listener.onError(errorCode, errorMsg);
			}
		}, EduFramework.getUiHandler());
	}

}
