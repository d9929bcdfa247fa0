/*
 * Sends a protobuf request message. Before serializing, it fills the message's request-head field
 * with a head built for the chosen compression type. It then either lets the debug helper answer
 * with a prepared response or hands the bytes to CSProcessorMgr for the network round trip. The
 * result reaches the listener from setOnReceivedListener, which must be set before send because
 * send reads it on both paths.
 */
package com.tencent.edu.kernel.protocol;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.pbmsghead.pbmsghead;

import java.lang.reflect.Field;

@Deprecated
public class CSMessageImp<T extends MessageMicro> {

	public interface IReceivedListener{
		public void onReceived(int error_code, byte[] data);
		public void onError(int error_code, String error_msg);
	}

	private T mObj = null;
	String mCmd = null;
	String mAccountId = null;

	IReceivedListener mIReceivedListener = null;

	public CSMessageImp(String strCmd, T obj) {
		mAccountId = AppRunTime.getInstance().getCurrentAccountData().getAccountId();
		mCmd = strCmd;
		mObj = obj;
	}

	public void send() {
		send(PBMsgHelper.PbExt.PB_NORMAL);
	}
	public void setOnReceivedListener(IReceivedListener listener) {
		mIReceivedListener = listener;
	}

	/**
	 * nZibType selects the head settings and is passed on to CSProcessorMgr, which unzips the
	 * response when it equals PB_GZIP.
	 */
	public void send(int nZibType) {
		byte[] content = null;

		if (null == mObj) {
			return;
		}

		try {
			// fill in the request head field of the message via reflection
			Field []fields = mObj.getClass().getDeclaredFields();

			// Sets only the first declared field whose type is PbReqMsgHead; if the message has
			// none, it is sent without a head change.
			for (int i = 0; i < fields.length; ++i) {
				fields[i].setAccessible(true);
				if (fields[i].getType().getName().equals(pbmsghead.PbReqMsgHead.class.getName())) {
					pbmsghead.PbReqMsgHead req_head = (pbmsghead.PbReqMsgHead)fields[i].get(mObj);
					req_head.set(PBMsgHelper.getPbReqMsgHead(nZibType));
					break;
				}
			}


			try {
				content = mObj.toByteArray();
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.e("CSMgr", "pb serialize error");
			}

			final int nErrorCode = 0;

			// When the debug helper takes the request and supplies response data, that data and
			// its code are posted to the listener on the UI thread and reported back to the
			// helper, and the network send is skipped.
			if (AndroidDebugAndDevelopHelper.OnSendPB(mCmd, nErrorCode, mObj, content, mIReceivedListener.toString())) {
				final byte[] VirtuelServerRspData = AndroidDebugAndDevelopHelper.GetVirtualServerRsp();
				if (VirtuelServerRspData != null) {
			        final int VirtuelServerRspNErrorCode = AndroidDebugAndDevelopHelper.GetVirtualServerRspCode();
			        final IReceivedListener pIReceivedListener = mIReceivedListener;

    				ThreadMgr.getInstance().getUIThreadHandler().post(new Runnable() {
    					@Override
    					public void run() {
    						pIReceivedListener.onReceived(VirtuelServerRspNErrorCode, VirtuelServerRspData);
    					}
    				});

    				AndroidDebugAndDevelopHelper.OnRevcPB(mCmd, VirtuelServerRspNErrorCode, VirtuelServerRspData, mIReceivedListener.toString(), -1L);
    				return;

			    }
			}

			CSProcessorMgr.getInstance().send(mAccountId, mCmd, nZibType, content, mIReceivedListener);
		} catch (IllegalAccessException e1) {
			// A reflection failure stops the send, and the listener is never called.
			e1.printStackTrace();
			return;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return;
		}

	}

}
