package com.tencent.edu.http.def;

import com.tencent.edu.http.Callback;
import com.tencent.edu.http.HttpClientFactory;
import com.tencent.edu.http.HttpConfigs;
import com.tencent.edu.http.ILogger;
import com.tencent.edu.http.ProgressCallback;
import com.tencent.edu.http.Request;
import com.tencent.edu.http.log.HttpLog;

import java.io.File;
import java.util.Map;

/**
 * 内部默认使用的网络库
 */
public class HttpClient {

    /**
     * This is the same object as HttpConfigs.DEFAULT, not a copy. The static block below therefore
     * changes the defaults seen by every other user of HttpConfigs.DEFAULT once this class is
     * loaded.
     */
    private static HttpConfigs HTTP_CONFIGS = HttpConfigs.DEFAULT;

    static {
        // One logger instance for the life of the class. Since HttpConfigs.equals compares
        // loggers, configs holding it equal only configs holding this same instance.
        HTTP_CONFIGS.logger = new ILogger() {
            @Override
            public void log(String message) {
                HttpLog.i("HttpClient", message);
            }
        };
        // Raises the shared level from NONE to BASIC for every request made with these configs.
        HTTP_CONFIGS.logLevel = ILogger.Level.BASIC;
    }

    /**
     * 使用 GET 发读取某个 url
     *
     * @param url    url
     * @param result 读取结果回调
     * @return 返回发送的请求
     * @see #get(String, Callback, int)
     */
    public static Request get(String url, Callback result) {
        // Every method in this class passes the one shared HTTP_CONFIGS and looks the factory up
        // again on each call. While the factory is still UNINITIALIZED this throws
        // IllegalStateException, so HttpClientFactory.setHttpClient must run first.
        return HttpClientFactory.getHttpClient(HTTP_CONFIGS).get(url, result);
    }

    /**
     * 使用 GET 读取某个 url 下载文件到指定位置
     *
     * @param url    下载的链接地址
     * @param file   保存的文件地址
     * @param result 下载结果回调
     * @return 返回本次请求的请求体
     * @see #getFile(String, Map, File, ProgressCallback, Callback, int)
     */
    public static Request getFile(String url, File file, Callback result) {
        return HttpClientFactory.getHttpClient(HTTP_CONFIGS).getFile(url, file, result);
    }

    /**
     * 使用 POST 发送文本请求
     *
     * @param url      请求的 URL
     * @param postBody 请求发送文本
     * @param result   请求结果，失败/成功
     * @return 返回本次请求的请求体
     * @see #post(String, String, Map, Callback, int)
     */
    public static Request post(String url, String postBody, Callback result) {
        return HttpClientFactory.getHttpClient(HTTP_CONFIGS).post(url, postBody, result);
    }

    /**
     * 使用 POST 提交单个文件
     *
     * @param url      请求的 URL
     * @param file     发送的本地文件
     * @param postName post key
     * @param result   请求结果，失败/成功
     * @return 返回本次请求的请求体
     * @see #postFile(String, Map, File, String, ProgressCallback, Callback, int)
     */
    public static Request postFile(String url, File file, String postName, Callback result) {
        return HttpClientFactory.getHttpClient(HTTP_CONFIGS).postFile(url, file, postName, result);
    }

    /**
     * 使用 POST 提交表单
     *
     * @param url    请求的 URL
     * @param param  请求参数
     * @param result 请求结果，失败/成功
     * @return 返回本次请求的请求体
     * @see #postForm(String, Map, Map, Callback, int)
     */
    public static Request postForm(String url, Map<String, String> param, Callback result) {
        // The only map here is the form body. In the four-argument postForm the first map is the
        // headers instead.
        return HttpClientFactory.getHttpClient(HTTP_CONFIGS).postForm(url, param, result);
    }

    /**
     * 使用 GET 发读取某个 url
     *
     * @param url        url
     * @param result     读取结果回调
     * @param retryTimes 重试次数
     * @return 返回发送的请求
     * @see #get(String, Map, Callback, int)
     */
    public static Request get(String url, Callback result, int retryTimes) {
        // The retry count travels per call. This class never changes HTTP_CONFIGS.retry or
        // HTTP_CONFIGS.retryTimes, which stay false and 0.
        return HttpClientFactory.getHttpClient(HTTP_CONFIGS).get(url, result, retryTimes);
    }

    /**
     * 使用 GET 读取某个 url 下载文件到指定位置
     *
     * @param url        下载的链接地址
     * @param file       保存的文件地址
     * @param result     下载结果回调
     * @param retryTimes 重试次数
     * @return 返回本次请求的请求体
     * @see #getFile(String, Map, File, ProgressCallback, Callback, int)
     */
    public static Request getFile(String url, File file, Callback result, int retryTimes) {
        return HttpClientFactory.getHttpClient(HTTP_CONFIGS).getFile(url, file, result, retryTimes);
    }

    /**
     * 使用 POST 发送文本请求
     *
     * @param url        请求的 URL
     * @param postBody   请求发送文本
     * @param result     请求结果，失败/成功
     * @param retryTimes 重试次数
     * @return 返回本次请求的请求体
     * @see #post(String, String, Map, Callback, int)
     */
    public static Request post(String url, String postBody, Callback result, int retryTimes) {
        return HttpClientFactory.getHttpClient(HTTP_CONFIGS).post(url, postBody, result, retryTimes);
    }

    /**
     * 使用 POST 提交单个文件
     *
     * @param url        请求的 URL
     * @param file       发送的本地文件
     * @param postName   post key
     * @param result     请求结果，失败/成功
     * @param retryTimes 重试次数
     * @return 返回本次请求的请求体
     * @see #postFile(String, Map, File, String, ProgressCallback, Callback, int)
     */
    public static Request postFile(String url, File file, String postName, Callback result, int retryTimes) {
        return HttpClientFactory.getHttpClient(HTTP_CONFIGS).postFile(url, file, postName, result, retryTimes);
    }

    /**
     * 使用 POST 发送表单
     *
     * @param url        请求的 URL
     * @param param      请求参数
     * @param result     请求结果，失败/成功
     * @param retryTimes 重试次数
     * @return 返回本次请求的请求体
     * @see #postForm(String, Map, Map, Callback, int)
     */
    public static Request postForm(String url, Map<String, String> param, Callback result, int retryTimes) {
        return HttpClientFactory.getHttpClient(HTTP_CONFIGS).postForm(url, param, result, retryTimes);
    }

    /**
     * 使用 GET 发读取某个 url
     *
     * @param url           请求的 URL
     * @param extraHeaders  额外要发送的请求头
     * @param responseCredi 读取结果回调
     * @return 返回本次请求的请求体
     * @see #get(String, Map, Callback, int)
     */
    public static Request get(String url, Map<String, String> extraHeaders, Callback responseCredi) {
        // This and get(url, result, retryTimes) differ only in argument types, so the type of the
        // second argument decides which one runs.
        return HttpClientFactory.getHttpClient(HTTP_CONFIGS).get(url, extraHeaders, responseCredi);
    }

    /**
     * 使用 GET 请求，下载请求结果到指定文件
     *
     * @param url           请求的 URL
     * @param extraHeaders  额外要发送的请求头
     * @param target        下载保存的本地文件
     * @param callback      下载结果回调（失败，或者下载成功）
     * @return 返回本次请求的请求体
     * @see #getFile(String, Map, File, ProgressCallback, Callback, int)
     */
    public static Request getFile(String url, Map<String, String> extraHeaders, final File target, Callback callback) {
        return HttpClientFactory.getHttpClient(HTTP_CONFIGS).getFile(url, extraHeaders, target, callback);
    }

    /**
     * 使用 POST 发送文本请求
     *
     * @param url          请求的 URL
     * @param postText     请求发送文本
     * @param extraHeaders 额外要发送的请求头
     * @param responseCredi          请求结果，失败/成功
     * @return 返回本次请求的请求体
     * @see #post(String, String, Map, Callback, int)
     */
    public static Request post(String url, String postText, Map<String, String> extraHeaders,
                               Callback responseCredi) {
        // A bare null as third argument fits both this overload and post(url, postBody,
        // mediaTypeString, result), and the call does not compile. Cast the null to Map or String
        // to choose.
        return HttpClientFactory.getHttpClient(HTTP_CONFIGS).post(url, postText, extraHeaders, responseCredi);
    }

    /**
     * 使用 POST 提交单个文件
     *
     * @param url          请求的 URL
     * @param extraHeaders 额外要发送的请求头
     * @param file         发送的文件
     * @param postName     post key
     * @param responseCredi          请求结果，失败/成功
     * @return 返回本次请求的请求体
     * @see #postFile(String, Map, File, String, ProgressCallback, Callback, int)
     */
    public static Request postFile(String url, Map<String, String> extraHeaders, File file,
                               String postName, final Callback responseCredi) {
        // Headers sit before the file here but after the key in postFile(url, file, key,
        // extraHeaders, result). Argument types pick the overload, so moving the map selects a
        // different method.
        return HttpClientFactory.getHttpClient(HTTP_CONFIGS).postFile(url, extraHeaders, file, postName, responseCredi);
    }

    /**
     * 使用 POST 发送表单
     *
     * @param url          请求的 URL
     * @param extraHeaders 额外要发送的请求头
     * @param params       请求参数
     * @param responseCredi          请求结果，失败/成功
     * @return 返回本次请求的请求体
     * @see #postForm(String, Map, Map, Callback, int)
     */
    public static Request postForm(String url, Map<String, String> extraHeaders,
                               Map<String, String> params, final Callback responseCredi) {
        // The first map is sent as headers and the second as the form body. Swapping them
        // compiles, because both are Map<String, String>.
        return HttpClientFactory.getHttpClient(HTTP_CONFIGS).postForm(url, extraHeaders, params, responseCredi);
    }

    /**
     * 使用 GET 发读取某个 url
     *
     * @param url           url
     * @param extraHeaders  额外要发送的请求头
     * @param responseCredi 读取结果回调
     * @param retryTimes    重试次数
     * @return 发送的请求
     * @see #get(String, Callback, int)
     */
    public static Request get(String url, Map<String, String> extraHeaders, Callback responseCredi,
                               int retryTimes) {
        // Each retry overload only appends the int count to its shorter twin. Any null-argument
        // ambiguity of the twin applies here too.
        return HttpClientFactory.getHttpClient(HTTP_CONFIGS).get(url, extraHeaders, responseCredi, retryTimes);
    }

    /**
     * 使用 GET 请求，下载请求结果到指定文件
     *
     * @param url              请求的 URL
     * @param extraHeaders     额外要发送的请求头
     * @param target           下载保存的本地文件
     * @param callback         请求结果，失败，或者下载成功
     * @param retryTimes       请求失败时的重试次数
     * @see #getFile(String, Map, File, ProgressCallback, Callback, int)
     */
    public static Request getFile(String url, Map<String, String> extraHeaders, final File target,
                               Callback callback, int retryTimes) {
        return HttpClientFactory.getHttpClient(HTTP_CONFIGS).getFile(url, extraHeaders, target, callback, retryTimes);
    }

    /**
     * 使用 POST 发送文本请求
     *
     * @param url           请求的 URL
     * @param postText      请求发送文本
     * @param extraHeaders  额外要发送的请求头
     * @param responseCredi 请求结果，失败/成功
     * @param retryTimes    重试次数
     * @see #post(String, String, Map, Callback, int)
     */
    public static Request post(String url, String postText, Map<String, String> extraHeaders,
                               Callback responseCredi, int retryTimes) {
        return HttpClientFactory.getHttpClient(HTTP_CONFIGS).post(url, postText, extraHeaders, responseCredi, retryTimes);
    }

    /**
     * 使用 POST 提交单个文件
     *
     * @param url          请求的 URL
     * @param extraHeaders 额外要发送的请求头
     * @param file         发送的本地文件
     * @param postName     post key
     * @param responseCredi          请求结果，失败/成功
     * @param retryTimes   重试次数
     * @see #postFile(String, Map, File, String, ProgressCallback, Callback, int)
     */
    public static Request postFile(String url, Map<String, String> extraHeaders, File file,
                               String postName, final Callback responseCredi, int retryTimes) {
        return HttpClientFactory.getHttpClient(HTTP_CONFIGS).postFile(url, extraHeaders, file, postName, responseCredi, retryTimes);
    }

    /**
     * 使用 POST 发送表单
     *
     * @param url           请求的 URL
     * @param extraHeaders  额外要发送的请求头
     * @param params        请求参数
     * @param responseCredi 请求结果，失败/成功
     * @param retryTimes    重试次数
     * @see #postForm(String, Map, Map, Callback, int)
     */
    public static Request postForm(String url, Map<String, String> extraHeaders,
                               Map<String, String> params, final Callback responseCredi, int retryTimes) {
        return HttpClientFactory.getHttpClient(HTTP_CONFIGS).postForm(url, extraHeaders, params, responseCredi, retryTimes);
    }

    /**
     * 使用 GET 请求，下载请求结果到指定文件
     *
     * @param url              请求的 URL
     * @param extraHeaders     额外要发送的请求头
     * @param target           下载保存的本地文件
     * @param progressCallback 下载回调
     * @param callback         请求结果，失败，或者下载成功
     * @return 返回本次请求的请求体
     * @see #getFile(String, Map, File, ProgressCallback, Callback, int)
     */
    public static Request getFile(String url, Map<String, String> extraHeaders, final File target,
            ProgressCallback progressCallback, Callback callback) {
        return HttpClientFactory.getHttpClient(HTTP_CONFIGS).getFile(url, extraHeaders, target, progressCallback, callback);
    }

    /**
     * @param url             请求的 URL
     * @param postBody        Post 的参数
     * @param mediaTypeString 媒体类型
     * @param result          请求结果
     * @see #post(String, String, String, Map, Callback, int)
     */
    public static Request post(String url, String postBody, String mediaTypeString, Callback result) {
        // The third String is the media type. Passing headers there needs a Map-typed value, or
        // the headers overload is not chosen.
        return HttpClientFactory.getHttpClient(HTTP_CONFIGS).post(url, postBody, mediaTypeString, result);
    }

    /**
     * 使用 POST 提交文件
     *
     * @param url          请求的 URL
     * @param file         要提交的文件
     * @param key          服务端接受的 key
     * @param extraHeaders 额外发送的请求头
     * @param result       请求结果，失败/成功
     * @see #postFile(String, Map, File, String, Map, ProgressCallback, Callback, int)
     */
    public static Request postFile(String url, File file, String key, Map<String, String> extraHeaders, Callback result) {
        // A bare null for extraHeaders also fits postFile(url, file, key, progressCallback,
        // result), so the call does not compile without a cast.
        return HttpClientFactory.getHttpClient(HTTP_CONFIGS).postFile(url, file, key, extraHeaders, result);
    }

    /**
     * 使用 GET 请求，下载请求结果到指定文件
     *
     * @param url              请求的 URL
     * @param extraHeaders     额外要发送的请求头
     * @param target           下载保存的本地文件
     * @param progressCallback 下载回调
     * @param callback         请求结果，失败，或者下载成功
     * @param retryTimes       请求失败时的重试次数
     * @return 返回本次请求的请求体
     * @see #getFile(String, Map, File, ProgressCallback, Callback, int)
     */
    public static Request getFile(String url, Map<String, String> extraHeaders, final File target,
            ProgressCallback progressCallback, Callback callback, int retryTimes) {
        return HttpClientFactory.getHttpClient(HTTP_CONFIGS).getFile(url, extraHeaders, target, progressCallback, callback, retryTimes);
    }

    /**
     * @param url             请求的 URL
     * @param postBody        Post 的参数
     * @param mediaTypeString 媒体类型
     * @param result          请求结果
     * @param retryTimes      重试次数
     * @see #post(String, String, String, Map, Callback, int)
     */
    public static Request post(String url, String postBody, String mediaTypeString, Callback result,
            int retryTimes) {
        return HttpClientFactory.getHttpClient(HTTP_CONFIGS).post(url, postBody, mediaTypeString, result, retryTimes);
    }

    /**
     * 使用 POST 提交文件
     *
     * @param url          请求的 URL
     * @param file         要提交的文件
     * @param key          服务端接受的 key
     * @param extraHeaders 额外发送的请求头
     * @param result       请求结果，失败/成功
     * @param retryTimes   重试次数
     * @see #postFile(String, Map, File, String, Map, ProgressCallback, Callback, int)
     */
    public static Request postFile(String url, File file, String key, Map<String, String> extraHeaders, Callback result,
            int retryTimes) {
        return HttpClientFactory.getHttpClient(HTTP_CONFIGS).postFile(url, file, key, extraHeaders, result, retryTimes);
    }

    /**
     * @param url             请求的 URL
     * @param postBody        Post 的参数
     * @param mediaTypeString 媒体类型
     * @param extraHeaders    额外要发送的请求头
     * @param result          请求结果
     * @see #post(String, String, Map, Callback, int)
     */
    public static Request post(String url, String postBody, String mediaTypeString, Map<String, String> extraHeaders,
            Callback result) {
        return HttpClientFactory.getHttpClient(HTTP_CONFIGS).post(url, postBody, mediaTypeString, extraHeaders, result);
    }

    /**
     * @param url             请求的 URL
     * @param postBody        Post 的参数
     * @param mediaTypeString 媒体类型
     * @param extraHeaders    额外要发送的请求头
     * @param result          请求结果
     * @param retryTimes      重试次数
     * @see #post(String, String, Map, Callback, int)
     */
    public static Request post(String url, String postBody, String mediaTypeString, Map<String, String> extraHeaders,
            Callback result, int retryTimes) {
        return HttpClientFactory.getHttpClient(HTTP_CONFIGS).post(url, postBody, mediaTypeString, extraHeaders, result, retryTimes);
    }

    /**
     * 使用 POST 提交文件
     *
     * @param url              请求的 URL
     * @param file             要提交的文件
     * @param key              服务端接受的 key
     * @param progressCallback 上传文件回调
     * @param result           请求结果，失败/成功
     * @see #postFile(String, Map, File, String, Map, ProgressCallback, Callback, int)
     */
    public static Request postFile(String url, File file, String key, ProgressCallback progressCallback, Callback result) {
        // Selected only when the fourth argument is typed as ProgressCallback. A cast null works,
        // a bare null does not.
        return HttpClientFactory.getHttpClient(HTTP_CONFIGS).postFile(url, file, key, progressCallback, result);
    }

    /**
     * 使用 POST 提交文件
     *
     * @param url              请求的 URL
     * @param file             要提交的文件
     * @param key              服务端接受的 key
     * @param progressCallback 上传文件回调
     * @param result           请求结果，失败/成功
     * @param retryTimes       重试次数
     * @see #postFile(String, Map, File, String, Map, ProgressCallback, Callback, int)
     */
    public static Request postFile(String url, File file, String key, ProgressCallback progressCallback, Callback result,
            int retryTimes) {
        return HttpClientFactory.getHttpClient(HTTP_CONFIGS).postFile(url, file, key, progressCallback, result, retryTimes);
    }

    /**
     * 使用 POST 提交文件
     *
     * @param url              请求的 URL
     * @param file             上传的文件
     * @param key              服务端接受的 key
     * @param extraHeaders     额外要发送的请求头
     * @param progressCallback 上传文件回调
     * @param result           请求结果，失败/成功
     * @see #postFile(String, Map, File, String, Map, ProgressCallback, Callback, int)
     */
    public static Request postFile(String url, File file, String key, Map<String, String> extraHeaders,
            ProgressCallback progressCallback, Callback result) {
        return HttpClientFactory.getHttpClient(HTTP_CONFIGS).postFile(url, file, key, extraHeaders, progressCallback, result);
    }

    /**
     * 使用 POST 提交文件
     *
     * @param url              请求的 URL
     * @param file             上传的文件
     * @param key              文件在服务端的 key
     * @param extraHeaders     额外要发送的请求头
     * @param progressCallback 上传文件回调
     * @param result           请求结果，失败/成功
     * @param retryTimes       重试次数
     * @return 返回本次请求的请求体
     * @see #postFile(String, Map, File, String, Map, ProgressCallback, Callback, int)
     */
    public static Request postFile(String url, File file, String key, Map<String, String> extraHeaders,
            ProgressCallback progressCallback, Callback result, int retryTimes) {
        return HttpClientFactory.getHttpClient(HTTP_CONFIGS).postFile(url, file, key, extraHeaders, progressCallback, result, retryTimes);
    }

    /**
     * 使用 POST 提交文件
     *
     * @param url              请求的 URL
     * @param file             上传的文件
     * @param key              文件在服务端的 key
     * @param extraHeaders     额外要发送的请求头
     * @param progressCallback 上传文件回调
     * @param result           请求结果，失败/成功
     * @return 返回本次请求的请求体
     * @see #postFile(String, Map, File, String, Map, ProgressCallback, Callback, int)
     */
    public static Request postFile(String url, Map<String, String> extraHeaders, File file, String key,
            ProgressCallback progressCallback, Callback result) {
        // A bare null fifth argument fits both this overload and postFile(url, extraHeaders, file,
        // key, params, result). Cast it to ProgressCallback or Map.
        return HttpClientFactory.getHttpClient(HTTP_CONFIGS).postFile(url, extraHeaders, file, key, progressCallback, result);
    }

    /**
     * 使用 POST 提交文件
     *
     * @param url              请求的 URL
     * @param file             上传的文件
     * @param key              文件在服务端的 key
     * @param extraHeaders     额外要发送的请求头
     * @param progressCallback 上传文件回调
     * @param result           请求结果，失败/成功
     * @param retryTimes       重试次数
     * @return 返回本次请求的请求体
     * @see #postFile(String, Map, File, String, Map, ProgressCallback, Callback, int)
     */
    public static Request postFile(String url, Map<String, String> extraHeaders, File file, String key,
            ProgressCallback progressCallback, Callback result, int retryTimes) {
        return HttpClientFactory.getHttpClient(HTTP_CONFIGS).postFile(url, extraHeaders, file, key, progressCallback, result, retryTimes);
    }

    /**
     * 使用 POST 提交文件及参数
     *
     * @param url          请求的 URL
     * @param extraHeaders 额外要发送的请求头
     * @param file         要上传的文件
     * @param key          保存到服务端的 key
     * @param params       要发送的参数
     * @param result       请求结果，失败/成功
     * @return 返回本次请求的请求体
     * @see #postFile(String, Map, File, String, Map, ProgressCallback, Callback, int)
     */
    public static Request postFile(String url, Map<String, String> extraHeaders, File file, String key,
            Map<String, String> params, Callback result) {
        // Here the fifth argument is the extra form params sent with the file, not a progress
        // callback.
        return HttpClientFactory.getHttpClient(HTTP_CONFIGS).postFile(url, extraHeaders, file, key, params, result);
    }

    /**
     * 使用 POST 提交文件及参数
     *
     * @param url          请求的 URL
     * @param extraHeaders 额外要发送的请求头
     * @param file         要上传的文件
     * @param key          保存到服务端的 key
     * @param params       要发送的参数
     * @param result       请求结果，失败/成功
     * @param retryTimes   重试次数
     * @return 返回本次请求的请求体
     * @see #postFile(String, Map, File, String, Map, ProgressCallback, Callback, int)
     */
    public static Request postFile(String url, Map<String, String> extraHeaders, File file, String key,
            Map<String, String> params, Callback result, int retryTimes) {
        return HttpClientFactory.getHttpClient(HTTP_CONFIGS).postFile(url, extraHeaders, file, key, params, result, retryTimes);
    }

    /**
     * @param url              请求的 URL
     * @param file             要上传的文件
     * @param key              保存到服务端的 key
     * @param extraHeaders     额外要发送的请求头
     * @param params           要发送的参数
     * @param progressCallback 上传回调
     * @param result           请求结果，失败/成功
     * @return 返回本次请求的请求体
     * @see #postFile(String, Map, File, String, Map, ProgressCallback, Callback, int)
     */
    public static Request postFile(String url, Map<String, String> extraHeaders, File file, String key, Map<String,
            String> params,
            final ProgressCallback progressCallback, Callback result) {
        // Carries both params and a progress callback. With a null for either, the cast decides
        // nothing because the positions already differ, so a bare null is accepted.
        return HttpClientFactory.getHttpClient(HTTP_CONFIGS).postFile(url, extraHeaders, file, key, params, progressCallback, result);
    }

    /**
     * @param url              请求的 URL
     * @param file             要上传的文件
     * @param key              保存到服务端的 key
     * @param extraHeaders     额外要发送的请求头
     * @param params           要发送的参数
     * @param progressCallback 上传回调
     * @param result           请求结果，失败/成功
     * @param retryTimes       重试次数
     * @return 返回本次请求的请求体
     * @see #postFile(String, Map, File, String, Map, ProgressCallback, Callback, int)
     */
    public static Request postFile(String url, Map<String, String> extraHeaders, File file, String key, Map<String, String> params,
            final ProgressCallback progressCallback, Callback result, int retryTimes) {
        return HttpClientFactory.getHttpClient(HTTP_CONFIGS).postFile(url, extraHeaders, file, key, params, progressCallback, result, retryTimes);
    }
}
