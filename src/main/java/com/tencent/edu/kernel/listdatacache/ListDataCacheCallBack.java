package com.tencent.edu.kernel.listdatacache;

/**
 * 回调接口
 *
 */
public class ListDataCacheCallBack {
	/**
	 * ListDataCache的错误码
	 */
	public enum ErrorCode {
		SUCCESS,
		FAIL, // 失败
		FAIL_NULL_POINTER, // 参数空指针
		FAIL_WRITE_MEMERY, // 写内存错误
		FAIL_READ_MEMERY, // 读内存错误
		FAIL_MEMERY_DATA_OVER_SIZE, // 数据大小超过预定大小
		FAIL_MEMERY_EXPIRED, // 内存过期了
		FAIL_MEMERY_NO_VALUE, // 内存没有取到值
		FAIL_WRITE_DISC, // 写数据库错误
		FAIL_READ_DISC, // 读数据库错误
		FAIL_NETWORK,
		FAIL_NO_WRITE_PERMISSION,
		FAIL_NO_READ_PERMISSION,
		FAIL_DISC_EXPIRED, // 磁盘过期了
		FAIL_NO_SDCARD,
		FAIL_MEMERY_VALIDTIME_NEED_POSITIVE,
		FAIL_NO_VALUE,
		FAIL_EXCEPTION,
		FAIL_WNS_NETWORK
	}

	public interface ICacheCallback {

		/**
		 * 回调接口
		 * 
		 * @param errorcode
		 *            错误码
		 * @param key
		 *            get/put传进来的key
		 * @param cmd
		 *            接口
		 * @param reqbody
		 *            请求body
		 * @param rspbody
		 *            返回body
		 */
		void OnCompleted(ErrorCode errorcode, String key, String cmd, byte[] reqbody, byte[] rspbody);
	}

	public interface IDataCacheResultCallBack {

		/**
		 * 执行结束回调
		 * 
		 * @param errorCode
		 *            {@link ListDataCacheCallBack.ErrorCode}
		 * @param param
		 *            回调参数
		 */
		void onCompleted(ErrorCode errorCode, ResultParam param);

		/**
		 * 回调参数，返回码，接口，请求包，返回包。
		 */
		public final class ResultParam {
			public String mKey = null;
			public String mCmd = null;
			public byte[] mReqBody = null;
			public byte[] mRspBody = null;
			public ErrorCode mResult = ErrorCode.FAIL;
			/**
			 * Stays -1 unless set; the constructor stores its downSource argument here.
			 */
			public int mNetWorkErrorCode = -1;

			/**
			 * Argument order is cmd before key, the reverse of the field order.
			 */
			public ResultParam(ErrorCode result, String cmd, String key, byte[] reqBodey, byte[] rspBody, int downSource) {
				mResult = result;
				mCmd = cmd;
				mKey = key;
				mReqBody = reqBodey;
				mRspBody = rspBody;
				mNetWorkErrorCode = downSource;

			}

		}

	}
}
