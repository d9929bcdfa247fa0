/*
 * Adapts OkHttp to the app's HttpClient interface. The constructor builds one OkHttp client from
 * HttpConfigs, and each public get, getFile, post, postFile and postForm overload fills in
 * defaults until it reaches one of five handle methods. Each handler builds an OkHttp Request and
 * creates a Call on the caller's thread. It then hands the blocking execute to a high- or
 * low-priority task manager and at once returns a handle that can cancel that Call. Results reach
 * the Callback from inside the task-manager runnable, wrapped as the app's Response; downloads are
 * first streamed into the caller's file.
 */
package com.tencent.edu.okhttp;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.edu.http.Callback;
import com.tencent.edu.http.HttpClient;
import com.tencent.edu.http.HttpConfigs;
import com.tencent.edu.http.ILogger;
import com.tencent.edu.http.ProgressCallback;
import com.tencent.edu.http.Response;
import com.tencent.edu.http.log.HttpLog;
import com.tencent.edu.okhttp.task.HighPriorityTaskManager;
import com.tencent.edu.okhttp.task.ITaskManager;
import com.tencent.edu.okhttp.task.LowPriorityTaskManager;
import com.tencent.edu.okhttp.util.IOUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttpClient implements HttpClient {

    private static final String TAG = "OkHttpClient";
    /**
     * One OkHttp client is shared by every request this wrapper sends, so all calls share its
     * connection pool and interceptors. It is not replaced after the constructor returns.
     */
    private okhttp3.OkHttpClient mOkHttpClient;

    /**
     * With null configs, OkHttp's defaults are used and none of the interceptors below are
     * installed, so there is no logging and no retry.
     */
    public OkHttpClient(final HttpConfigs configs) {
        if (configs == null) {
            mOkHttpClient = new okhttp3.OkHttpClient();
        } else {
            okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();
            // Config timeouts are read as seconds; for example, a connectTimeout of 10 gives a
            // 10-second connect limit.
            builder.connectTimeout(configs.connectTimeout, TimeUnit.SECONDS);
            builder.writeTimeout(configs.writeTimeout, TimeUnit.SECONDS);
            builder.readTimeout(configs.readTimeout, TimeUnit.SECONDS);
            builder.followRedirects(configs.followRedirects);
            // Only HTTP/1.1 is offered, so HTTP/2 is never negotiated even when the server
            // supports it.
            builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
            if (configs.proxy != null) {
                builder.proxy(configs.proxy);
            }
            // As a network interceptor, this runs once for each request that actually goes to the
            // network, including each redirect hop, unlike the application interceptors added
            // below.
            builder.addNetworkInterceptor(new NetExceptionHandlerInterceptor());

            if (configs.logger != null) {
                // Forwards each log line produced by OkHttp's logging interceptor to the app
                // logger held in configs.
                HttpLogger httpLogger = new HttpLogger() {
                    @Override
                    public void log(String s) {
                        configs.logger.log(s);
                    }
                };

                HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(httpLogger);
                // Maps the app's level constants one to one onto OkHttp levels; any unknown value
                // falls back to NONE, which logs nothing.
                switch (configs.logLevel) {
                    case ILogger.Level.NONE:
                        logInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
                        break;
                    case ILogger.Level.BASIC:
                        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
                        break;
                    case ILogger.Level.HEADER:
                        logInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
                        break;
                    case ILogger.Level.BODY:
                        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                        break;
                    default:
                        logInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
                        break;
                }
                // This is added before the retry interceptor, and OkHttp runs application
                // interceptors in the order they were added, so logging sits outside retry in the
                // chain.
                builder.addInterceptor(logInterceptor);
            }

            // Retry is installed only when it is switched on and retryTimes is zero or more; a
            // negative count leaves it out even if retry is true.
            if (configs.retry && configs.retryTimes >= 0) {
                builder.addInterceptor(new RetryInterceptor(configs.retryTimes));
            }
            mOkHttpClient = builder.build();
        }
    }

    /**
     * Without a body, the builder keeps OkHttp's default GET method; any non-null body turns the
     * request into a POST. Null headers add nothing.
     */
    private Request buildOkHttpRequest(String url, Map<String, String> headers, @Nullable RequestBody requestBody) {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        if (headers != null) {
            for (String key : headers.keySet()) {
                requestBuilder.addHeader(key, headers.get(key));
            }
        }
        if (requestBody != null) {
            requestBuilder.post(requestBody);
        }
        return requestBuilder.build();
    }

    /**
     * Wraps the body so upload progress reaches the callback. It returns null when there is no
     * callback, and the caller then sends the unwrapped body.
     */
    private ProgressRequestBody buildProgressBody(final ProgressCallback progressCallback, RequestBody requestBody) {
        if (progressCallback != null) {
            return new ProgressRequestBody(requestBody, new ProgressRequestBody.Listener() {
                // Highest value reported so far for this body; only increases are forwarded, so
                // reports of 10, 40, 40 and 30 reach the callback as 10 and 40.
                private int currentProgress = 0;

                @Override
                public void onProgress(int sentBytes) {
                    if (sentBytes > currentProgress) {
                        currentProgress = sentBytes;
                        progressCallback.onProgress(currentProgress);
                    }
                }
            });
        }
        return null;
    }

    /**
     * Gives callers a cancel handle backed by the OkHttp Call. Cancelling makes a pending or
     * running execute fail with an IOException, which the worker runnables pass to onFailure.
     */
    private com.tencent.edu.http.Request buildRequest(final Call call) {
        return new com.tencent.edu.http.Request() {
            @Override
            public void cancel() {
                call.cancel();
            }

            @Override
            public boolean isCanceled() {
                return call.isCanceled();
            }
        };
    }

    /**
     * Wraps the OkHttp response without reading anything up front. rspIsSuccess only records that
     * the response is non-null, not that the status was 2xx. OkHttp bodies are one-shot, so only
     * one of bytes, string or stream can consume the body.
     */
    private Response buildResponse(final okhttp3.Response response) {
        final boolean rspIsSuccess = response != null;
        return new Response() {

            @Override
            public int code() {
                HttpLog.d(TAG, "responseCode is:%d", response.code());
                return response.code();
            }

            @Override
            public byte[] bytes() {
                if (!rspIsSuccess) {
                    return null;
                }
                try {
                    ResponseBody body = response.body();
                    return body == null ? null : body.bytes();
                } catch (IOException e) {
                    HttpLog.e(TAG, e.getMessage());
                }
                return null;
            }

            @Override
            public Map<String, List<String>> headers() {
                if (!rspIsSuccess) {
                    return null;
                }
                Headers headers = response.headers();
                // Copied into a mutable HashMap keyed by header name, with every value of each
                // header kept in order.
                return new HashMap<>(headers.toMultimap());
            }

            @Override
            public boolean isSuccessful() {
                // True only for a non-null response whose status OkHttp counts as success, which
                // is 200 to 299.
                return rspIsSuccess && response.isSuccessful();
            }

            @Override
            public InputStream stream() {
                if (!rspIsSuccess) {
                    return null;
                }
                ResponseBody body = response.body();
                // The returned stream is backed by the live body, so the caller has to close it to
                // release the connection.
                return body == null ? null : body.byteStream();
            }

            @Override
            public String string() {
                if (!rspIsSuccess) {
                    return null;
                }
                try {
                    ResponseBody body = response.body();
                    return body == null ? null : body.string();
                } catch (IOException e) {
                    HttpLog.e(TAG, e.getMessage());
                }
                return null;
            }
        };
    }

    /**
     * Creates the Call right away on the caller's thread, but runs the blocking execute inside the
     * task manager. The Call is returned before any network work starts, so it can be cancelled
     * early. GET, form posts and file posts all go through here.
     */
    private Call executeRequest(ITaskManager taskManager, final String url, final Map<String, String> headers, RequestBody requestBody,
                                final Callback callback) {
        final Request request = buildOkHttpRequest(url, headers, requestBody);
        final Call call = mOkHttpClient.newCall(request);
        taskManager.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    okhttp3.Response response = call.execute();
                    HttpLog.d(TAG, "executeRequest call, url:%s", url);
                    if (callback != null) {
                        callback.onSuccess(buildResponse(response));
                    } else {
                        // With no callback to take ownership, the response is closed at once so
                        // its connection can be reused.
                        response.close();
                    }
                } catch (IOException e) {
                    HttpLog.e(TAG, e.getMessage());
                    if (callback != null) {
                        callback.onFailure(e);
                    }
                }
            }
        });
        return call;
    }

    /**
     * Priority 0 selects the high-priority manager. Any other value, including the default 1
     * passed by the shorter overloads and any negative number, selects the low-priority one.
     */
    private ITaskManager getTaskManager(int priority) {
        ITaskManager taskManager;
        if (priority == 0) {
            taskManager = HighPriorityTaskManager.getInstance();
        } else {
            taskManager = LowPriorityTaskManager.getInstance();
        }
        return taskManager;
    }

    /**
     * 支持下载文件，请求回来的response直接写入file中
     *
     * @param url              请求接口的URL
     * @param headers          请求的header
     * @param file             写入Response的文件
     * @param progressCallback 进度回调
     * @param callback         回调
     * @param priority         优先级
     */
    private com.tencent.edu.http.Request handleGetFile(final String url, final Map<String, String> headers, final File file, final ProgressCallback progressCallback,
                                                       final Callback callback, int priority) {
        // Both checks throw on the caller's thread before any request is made, so the target file
        // must already exist. writeToFile later replaces its contents.
        if (file == null) {
            throw new NullPointerException("the file is null!");
        }

        if (!file.exists()) {
            throw new IllegalArgumentException("the file is not exists!");
        }

        // Passing a null body makes this a GET.
        final Request request = buildOkHttpRequest(url, headers, null);
        final Call call = mOkHttpClient.newCall(request);

        ITaskManager taskManager = getTaskManager(priority);
        taskManager.execute(new Runnable() {
            @Override
            public void run() {
                okhttp3.Response response = null;
                try {
                    response = call.execute();
                } catch (IOException e) {
                    HttpLog.e(TAG, e.getMessage());
                    if (callback != null) {
                        callback.onFailure(e);
                    }
                }
                // The response is null only when execute threw, and that failure has already gone
                // to onFailure above.
                if (response == null) {
                    return;
                }
                writeToFile(response, file, progressCallback, callback);
            }
        });
        HttpLog.d(TAG, "handleGetFile, url:%s", url);
        return buildRequest(call);
    }

    private com.tencent.edu.http.Request handleGetRequest(final String url, final Map<String, String> headers, final Callback callback, int priority) {
        ITaskManager taskManager = getTaskManager(priority);
        Call call = executeRequest(taskManager, url, headers, null, callback);
        return buildRequest(call);
    }

    /**
     * post 文件
     *
     * @param url              请求接口的URL
     * @param headers          请求的header
     * @param file             发送的文件
     * @param mimeType         文件的mime类型
     * @param formParams       提交的其他参数，
     *                         如果formParams中提交的参数是filename，那么它的value会作为外面的文件的名字
     * @param progressCallback 进度回调
     * @param callback         回调
     * @param priority         优先级
     */
    private com.tencent.edu.http.Request handlePostFile(String url, Map<String, String> headers, File file, String mimeType, Map<String, String> formParams,
                                                        ProgressCallback progressCallback, Callback callback, int priority) {
        RequestBody fileRequestBody = RequestBody.create(MediaType.parse(mimeType), file);
        ProgressRequestBody progressRequestBody = buildProgressBody(progressCallback, fileRequestBody);
        // The progress-reporting wrapper is used when one was built; otherwise the plain file body
        // is used.
        RequestBody fileBody = progressRequestBody != null ? progressRequestBody : fileRequestBody;
        RequestBody requestBody = fileBody;
        // With null formParams, the bare file body is posted with its content type taken from
        // mimeType; otherwise a multipart form is built around it.
        if (formParams != null) {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            Set<String> keys = formParams.keySet();
            for (String key : keys) {
                String param = formParams.get(key);
                // Null or empty values are skipped, so {filename: "", uid: "7"} sends only the uid
                // part and no file part at all.
                if (TextUtils.isEmpty(param)) {
                    continue;
                }
                // The file is attached only as the part keyed filename, with that entry's value as
                // its file name. Progress is reported only when a progress callback exists.
                if (key.equals("filename")) {
                    builder.addFormDataPart(key, param, fileBody);
                } else {
                    builder.addFormDataPart(key, param);
                }
            }
            // OkHttp's multipart builder throws IllegalStateException if no part was added, for
            // example when every value was empty. This happens on the caller's thread.
            requestBody = builder.build();
        }
        HttpLog.d(TAG, "handlePostFile, url:%s", url);
        ITaskManager taskManager = getTaskManager(priority);
        Call call = executeRequest(taskManager, url, headers, requestBody, callback);
        return buildRequest(call);
    }

    /**
     * 提交表单
     *
     * @param url        请求接口的URL
     * @param headers    请求的header
     * @param formParams 参数表
     * @param callback   回调
     * @param priority   优先级
     */
    private com.tencent.edu.http.Request handlePostForm(final String url, final Map<String, String> headers, Map<String, String> formParams, final Callback callback,
                                                        int priority) {
        // Stays null when formParams is null, and buildOkHttpRequest then sends a GET instead of a
        // POST.
        RequestBody requestBody = null;
        if (formParams != null) {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            Set<String> keys = formParams.keySet();
            for (String key : keys) {
                String param = formParams.get(key);
                // Empty values are dropped; if all of them are dropped, the multipart build below
                // throws IllegalStateException on the caller's thread.
                if (TextUtils.isEmpty(param)) {
                    continue;
                }
                builder.addFormDataPart(key, param);
            }
            requestBody = builder.build();
        }
        HttpLog.d(TAG, "handlePostForm, url:%s", url);
        ITaskManager taskManager = getTaskManager(priority);
        Call call = executeRequest(taskManager, url, headers, requestBody, callback);
        return buildRequest(call);
    }

    private com.tencent.edu.http.Request handlePostRequest(String url, String content, String contentType, Map<String, String> headers, final Callback callback,
                                                           int priority) {
        // Null content throws on the caller's thread before any Call is created.
        if (content == null) {
            throw new NullPointerException("content is null!");
        }
        String contentTypeLocal;
        // A null or empty contentType falls back to UTF-8 plain text.
        if (TextUtils.isEmpty(contentType)) {
            contentTypeLocal = "text/plain;charset=utf-8";
        } else {
            contentTypeLocal = contentType;
        }
        MediaType mediaType = MediaType.parse(contentTypeLocal);
        RequestBody requestBody = RequestBody.create(mediaType, content);
        final Request request = buildOkHttpRequest(url, headers, requestBody);
        final Call call = mOkHttpClient.newCall(request);
        ITaskManager taskManager = getTaskManager(priority);
        taskManager.execute(new Runnable() {
            @Override
            public void run() {
                okhttp3.Response response = null;
                try {
                    response = call.execute();
                } catch (IOException e) {
                    HttpLog.e(TAG, e.getMessage());
                    if (callback != null) {
                        callback.onFailure(e);
                    }
                }
                // On success the callback receives the response. With no callback, the response is
                // closed here so its connection is released.
                if (response != null && callback != null) {
                    callback.onSuccess(buildResponse(response));
                } else if (response != null) {
                    response.close();
                }
            }
        });
        HttpLog.d(TAG, "handlePostRequest, url:%s", url);
        return buildRequest(call);
    }

    /**
     * Runs inside the task-manager runnable after execute returns. It copies the body into the
     * file in 2 KB chunks and reports progress as a percentage from 0 to 100.
     */
    private void writeToFile(okhttp3.Response response, File file, ProgressCallback progressCallback,
                             Callback callback) {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            byte[] buf = new byte[2048];
            int len;
            if (response.body() == null) {
                return;
            }
            inputStream = response.body().byteStream();
            // contentLength is -1 when the server sends no length; in that case no progress is
            // reported at all.
            long contentLength = response.body().contentLength();
            // FileOutputStream opened without append truncates the file, so any earlier contents
            // are replaced.
            fileOutputStream = new FileOutputStream(file);
            long sum = 0;
            while ((len = inputStream.read(buf)) != -1) {
                fileOutputStream.write(buf, 0, len);
                sum += len;
                if (progressCallback != null && contentLength > 0) {
                    // Float math avoids integer division: 1024 of 4096 bytes gives 0.25 * 100 =
                    // 25. The same percentage can be reported for several chunks in a row.
                    int progress = (int) (1.0f * sum / contentLength * 100);
                    progressCallback.onProgress(progress);
                }
            }
            // Flushed before onSuccess so the file is complete when the callback runs. By then the
            // body stream has already been read to its end.
            fileOutputStream.flush();

            if (callback != null) {
                callback.onSuccess(buildResponse(response));
            }
        } catch (Exception e) {
            HttpLog.e(TAG, e.getMessage());
            if (callback != null) {
                callback.onFailure(e);

            }
        } finally {
            // Both streams are closed after the callbacks return, whether the copy succeeded or
            // not.
            IOUtil.close(fileOutputStream);
            IOUtil.close(inputStream);
        }
    }

    /**
     * The shortest overloads pass priority 1, which getTaskManager treats as low priority, and
     * null for each option they omit.
     */
    @Override
    public com.tencent.edu.http.Request get(@NonNull String url, @NonNull Callback callback) {
        return get(url, null, callback, 1);
    }

    @Override
    public com.tencent.edu.http.Request getFile(@NonNull String url, @NonNull File file, Callback callback) {
        return getFile(url, null, file, null, callback, 1);
    }

    @Override
    public com.tencent.edu.http.Request post(@NonNull String url, @NonNull String content, Callback callback) {
        return post(url, content, null, null, callback, 1);
    }

    @Override
    public com.tencent.edu.http.Request postFile(@NonNull String url, @NonNull File file, @NonNull String mimeType, Callback callback) {
        return postFile(url, file, mimeType, null, null, callback, 1);
    }

    @Override
    public com.tencent.edu.http.Request postForm(@NonNull String url, @NonNull Map<String, String> formParams, Callback callback) {
        return postForm(url, null, formParams, callback, 1);
    }

    /**
     * Overloads that take a priority pass it through unchanged; only 0 reaches the high-priority
     * manager.
     */
    @NonNull
    @Override
    public com.tencent.edu.http.Request get(@NonNull String url, Callback callback, int priority) {
        return get(url, null, callback, priority);
    }

    @Override
    public com.tencent.edu.http.Request getFile(@NonNull String url, @NonNull File file, Callback callback, int priority) {
        return getFile(url, null, file, null, callback, priority);
    }

    @Override
    public com.tencent.edu.http.Request post(@NonNull String url, @NonNull String content, Callback callback, int priority) {
        return post(url, content, null, null, callback, priority);
    }

    @Override
    public com.tencent.edu.http.Request postFile(@NonNull String url, @NonNull File file, @NonNull String mimeType, Callback callback,
                                                 int priority) {
        return postFile(url, file, mimeType, null, null, callback, priority);
    }

    @Override
    public com.tencent.edu.http.Request postForm(@NonNull String url, @NonNull Map<String, String> formParams, Callback callback,
                                                 int priority) {
        return postForm(url, null, formParams, callback, priority);
    }

    @Override
    public com.tencent.edu.http.Request get(@NonNull String url, @Nullable Map<String, String> headers, Callback callback) {
        return get(url, headers, callback, 1);
    }

    @Override
    public com.tencent.edu.http.Request getFile(@NonNull String url, Map<String, String> headers, @NonNull File file, Callback callback) {
        return getFile(url, headers, file, null, callback, 1);
    }

    @Override
    public com.tencent.edu.http.Request post(@NonNull String url, @NonNull String content, Map<String, String> headers, Callback callback) {
        return post(url, content, null, headers, callback, 1);
    }

    @Override
    public com.tencent.edu.http.Request postFile(@NonNull String url, Map<String, String> headers, @NonNull File file, @NonNull String mimeType,
                                                 Callback callback) {
        return postFile(url, headers, file, mimeType, null, null, callback, 1);
    }

    @Override
    public com.tencent.edu.http.Request postForm(@NonNull String url, Map<String, String> headers, @NonNull Map<String, String> formParams,
                                                 Callback callback) {
        return postForm(url, headers, formParams, callback, 1);
    }

    /**
     * Every get overload ends here.
     */
    @Override
    public com.tencent.edu.http.Request get(@NonNull String url, Map<String, String> headers, Callback callback, int priority) {
        return handleGetRequest(url, headers, callback, priority);
    }

    @Override
    public com.tencent.edu.http.Request getFile(@NonNull String url, Map<String, String> headers, @NonNull File file,
                                                Callback callback, int priority) {
        return getFile(url, headers, file, null, callback, priority);
    }

    @Override
    public com.tencent.edu.http.Request post(@NonNull String url, @NonNull String content, Map<String, String> headers, Callback callback,
                                             int priority) {
        return post(url, content, null, headers, callback, priority);
    }

    @Override
    public com.tencent.edu.http.Request postFile(@NonNull String url, Map<String, String> headers, @NonNull File file, @NonNull String mimeType,
                                                 Callback callback, int priority) {
        return postFile(url, headers, file, mimeType, null, null, callback, priority);
    }

    /**
     * Every postForm overload ends here; a null formParams at this point produces a GET.
     */
    @Override
    public com.tencent.edu.http.Request postForm(@NonNull String url, Map<String, String> headers, @NonNull Map<String, String> formParams,
                                                 Callback callback, int priority) {
        return handlePostForm(url, headers, formParams, callback, priority);
    }

    @Override
    public com.tencent.edu.http.Request getFile(@NonNull String url, Map<String, String> headers, @NonNull File file, ProgressCallback progressCallback,
                                                Callback callback) {
        return getFile(url, headers, file, progressCallback, callback, 1);
    }

    @Override
    public com.tencent.edu.http.Request post(@NonNull String url, @NonNull String content, String contentType, Callback callback) {
        return post(url, content, contentType, null, callback, 1);
    }

    @Override
    public com.tencent.edu.http.Request postFile(@NonNull String url, @NonNull File file, @NonNull String mimeType, Map<String, String> formParams,
                                                 Callback callback) {
        return postFile(url, file, mimeType, formParams, null, callback, 1);
    }

    /**
     * Every getFile overload ends here; a progressCallback, when given, receives percentages from
     * writeToFile.
     */
    @Override
    public com.tencent.edu.http.Request getFile(@NonNull String url, Map<String, String> headers, @NonNull File file, ProgressCallback progressCallback,
                                                Callback callback, int priority) {
        return handleGetFile(url, headers, file, progressCallback, callback, priority);
    }

    @Override
    public com.tencent.edu.http.Request post(@NonNull String url, @NonNull String content, String contentType, Callback callback, int priority) {
        return post(url, content, contentType, null, callback, priority);
    }

    @Override
    public com.tencent.edu.http.Request postFile(@NonNull String url, @NonNull File file, @NonNull String mimeType, Map<String, String> formParams,
                                                 Callback callback, int priority) {
        return postFile(url, file, mimeType, formParams, null, callback, priority);
    }

    /**
     * The post overloads end at handlePostRequest, where a null contentType becomes UTF-8 plain
     * text.
     */
    @Override
    public com.tencent.edu.http.Request post(@NonNull String url, @NonNull String content, String contentType, Map<String, String> headers,
                                             Callback callback) {
        return handlePostRequest(url, content, contentType, headers, callback, 1);
    }

    @Override
    public com.tencent.edu.http.Request postFile(@NonNull String url, @NonNull File file, @NonNull String mimeType, ProgressCallback progressCallback,
                                                 Callback callback) {
        return postFile(url, file, mimeType, null, progressCallback, callback, 1);
    }

    @Override
    public com.tencent.edu.http.Request post(@NonNull String url, @NonNull String content, String contentType, Map<String, String> headers,
                                             Callback callback, int priority) {
        return handlePostRequest(url, content, contentType, headers, callback, priority);
    }

    @Override
    public com.tencent.edu.http.Request postFile(@NonNull String url, @NonNull File file, @NonNull String mimeType, ProgressCallback progressCallback,
                                                 Callback callback, int priority) {
        return postFile(url, file, mimeType, null, progressCallback, callback, priority);
    }

    /**
     * Overloads without a headers argument pass null, so no extra headers are added.
     */
    @Override
    public com.tencent.edu.http.Request postFile(@NonNull String url, @NonNull File file, @NonNull String mimeType, Map<String, String> formParams,
                                                 ProgressCallback progressCallback, Callback callback) {
        return postFile(url, null, file, mimeType, formParams, progressCallback, callback, 1);
    }

    @Override
    public com.tencent.edu.http.Request postFile(@NonNull String url, @NonNull File file, @NonNull String mimeType, Map<String, String> formParams,
                                                 ProgressCallback progressCallback, Callback callback, int priority) {
        return postFile(url, null, file, mimeType, formParams, progressCallback, callback, priority);
    }

    @Override
    public com.tencent.edu.http.Request postFile(@NonNull String url, Map<String, String> headers, @NonNull File file, @NonNull String mimeType,
                                                 ProgressCallback progressCallback, Callback callback) {
        return postFile(url, headers, file, mimeType, null, progressCallback, callback, 1);
    }

    @Override
    public com.tencent.edu.http.Request postFile(@NonNull String url, Map<String, String> headers, @NonNull File file, @NonNull String mimeType,
                                                 ProgressCallback progressCallback, Callback callback, int priority) {
        return postFile(url, headers, file, mimeType, null, progressCallback, callback, priority);
    }

    @Override
    public com.tencent.edu.http.Request postFile(@NonNull String url, Map<String, String> headers, @NonNull File file, @NonNull String mimeType,
                                                 Map<String, String> formParams, Callback callback) {
        return postFile(url, headers, file, mimeType, formParams, null, callback, 1);
    }

    @Override
    public com.tencent.edu.http.Request postFile(@NonNull String url, Map<String, String> headers, @NonNull File file, @NonNull String mimeType,
                                                 Map<String, String> formParams, Callback callback, int priority) {
        return postFile(url, headers, file, mimeType, formParams, null, callback, priority);
    }

    @Override
    public com.tencent.edu.http.Request postFile(@NonNull String url, Map<String, String> headers, File file, @NonNull String mimeType,
                                                 Map<String, String> formParams, ProgressCallback progressCallback, Callback callback) {
        return postFile(url, headers, file, mimeType, formParams, progressCallback, callback, 1);
    }

    /**
     * Every postFile overload ends here. Progress for uploads comes from the ProgressRequestBody
     * wrapper as the body is written, not from writeToFile.
     */
    @Override
    public com.tencent.edu.http.Request postFile(@NonNull String url, Map<String, String> headers, @NonNull File file, @NonNull String mimeType,
                                                 Map<String, String> formParams, ProgressCallback progressCallback, Callback callback,
                                                 int priority) {
        return handlePostFile(url, headers, file, mimeType, formParams, progressCallback, callback, priority);
    }

    /**
     * Gives the anonymous logger in the constructor a named base type for OkHttp's logging
     * interface.
     */
    abstract class HttpLogger implements HttpLoggingInterceptor.Logger {
    }
}
