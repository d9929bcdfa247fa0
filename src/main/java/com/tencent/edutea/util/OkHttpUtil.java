package com.tencent.edutea.util;

import com.tencent.edu.http.Callback;
import com.tencent.edu.http.HttpClient;
import com.tencent.edu.http.HttpConfigs;
import com.tencent.edu.http.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * A single shared instance that holds one URL and one header map for each calling thread.
 */
@SuppressWarnings("unused")
public class OkHttpUtil {
	private static final String TAG = "OkHttpUtil";


    public static final String REQUEST_REFERER = "Referer";
    public static final String REQUEST_COOKIE = "Cookie";

    /**
     * Static, yet assigned only in the constructor, so it exists once getInstance has run.
     */
    private static HttpClient sHttpClient;
    private static volatile OkHttpUtil sOkHttpUtil;
    private final ThreadLocal<String> mUrl = new ThreadLocal<>();
	/**
	 * Headers persist between requests made on the same thread. A later put with the same key
	 * replaces the value.
	 */
	private final ThreadLocal<Map<String, String>> headers = new ThreadLocal<Map<String, String>>() {
		@Override
		protected Map<String, String> initialValue() {
			return new HashMap<>();
		}
	};
    private OkHttpUtil() {

        HttpConfigs config = new HttpConfigs();
        config.connectTimeout = 15; // 连接超时时间为15
        config.readTimeout = 15; // 读取超时时间为15
        config.writeTimeout = 15; // 写入超时时间为15
        sHttpClient = HttpClientUtil.getHttpClient(config);
    }

  	public static final String REFERER_KE = "https://ke.qq.com";

    // 保证只有一个
    public static OkHttpUtil getInstance() {
        if (sOkHttpUtil == null) {
            synchronized (OkHttpUtil.class) {
                if (sOkHttpUtil == null) {
                    sOkHttpUtil = new OkHttpUtil();
                }
            }
        }
        return sOkHttpUtil;
    }

	/**
	 * 添加Header请求
	 *
	 * @param value
	 *            cookieValue to add to header with header name cookie
	 */
	public OkHttpUtil addCookieHeader(String value) {
		this.headers.get().put(REQUEST_COOKIE, value);
		return this;
	}

	/**
	 * 添加Header请求
	 *
	 * @param value
	 *            refererValue to add to header with header name referer
	 */
	public OkHttpUtil addRefererHeader(String value) {
		this.headers.get().put(REQUEST_REFERER, value);
		return this;
	}

    /**
     * 用GET方法执行这个http request
     *
     * @param callback
     *            request的回调
     * @return OkHttpUtil对象
     */
	public OkHttpUtil executeByGet(final Callback callback) {
        // Sends with whatever URL and headers were last set on this thread, so url() must be called
        // first. Both outcomes are forwarded unchanged to the caller's callback.
        sHttpClient.get(mUrl.get(), headers.get(), new Callback() {
            @Override
            public void onSuccess(Response response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(Throwable e) {
                callback.onFailure(e);
            }
        });
        return this;
	}

    /**
     * 添加任意Header
     *
     * @return OkHttpUtil对象
     */
	public OkHttpUtil header(String key, String value) {
		this.headers.get().put(key, value);
		return this;
	}

    /**
     * 接口的URL地址
     *
     * @param url
     *            api url
     * @return OkHttpUtil对象
     */
    public OkHttpUtil url(String url) {
        this.mUrl.set(url);
        return this;
    }

}
