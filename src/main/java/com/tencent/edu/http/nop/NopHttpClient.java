/*
 * Implements every HttpClient request method as a no-op: each overload logs the target url at
 * error level through HttpLog and returns null, without sending anything or touching its callback,
 * file, headers or parameters. One shared instance, NOP_HTTP_CLIENT, is exposed, and the private
 * constructor blocks any others, so the factory hands out the same object every time. Because
 * HttpLog formats the message with String.format, a null url shows up as "null" in the log rather
 * than throwing.
 */
package com.tencent.edu.http.nop;

import com.tencent.edu.http.Callback;
import com.tencent.edu.http.HttpClient;
import com.tencent.edu.http.ProgressCallback;
import com.tencent.edu.http.Request;
import com.tencent.edu.http.log.HttpLog;

import java.io.File;
import java.util.Map;

public class NopHttpClient implements HttpClient {

    private static final String TAG = "NopHttpClient";
    /**
     * The only instance. It has no instance fields, so sharing it across threads and callers
     * changes nothing between calls.
     */
    public static final NopHttpClient NOP_HTTP_CLIENT = new NopHttpClient();

    /**
     * Private so that NOP_HTTP_CLIENT stays the only instance; NopHttpClientFactory returns it
     * from both of its methods.
     */
    private NopHttpClient() { }

    @Override
    public Request get(String Uti, Callback callback) {
        HttpLog.e(TAG, "get %s", Uti);
        return null;
    }

    @Override
    public Request getFile(String Uti, File file, Callback callback) {
        HttpLog.e(TAG, "getFile url:%s", Uti);
        return null;
    }

    @Override
    public Request post(String Uti, String json, Callback callback) {
        HttpLog.e(TAG, "post url:%s", Uti);
        return null;
    }

    @Override
    public Request postFile(String Uti, File file, String type, Callback callback) {
        HttpLog.e(TAG, "postFile url:%s", Uti);
        return null;
    }

    @Override
    public Request postForm(String Uti, Map<String, String> params, Callback callback) {
        HttpLog.e(TAG, "postForm url:%s", Uti);
        return null;
    }

    @Override
    public Request get(String Uti, Callback callback, int call_upper_limit) {
        HttpLog.e(TAG, "get %s", Uti);
        return null;
    }

    @Override
    public Request getFile(String Uti, File file, Callback callback, int call_upper_limit) {
        HttpLog.e(TAG, "getFile url:%s", Uti);
        return null;
    }

    @Override
    public Request post(String Uti, String json, Callback callback, int call_upper_limit) {
        HttpLog.e(TAG, "post url:%s", Uti);
        return null;
    }

    @Override
    public Request postFile(String Uti, File file, String type, Callback callback, int call_upper_limit) {
        HttpLog.e(TAG, "postFile url:%s", Uti);
        return null;
    }

    @Override
    public Request postForm(String Uti, Map<String, String> params, Callback callback, int call_upper_limit) {
        HttpLog.e(TAG, "postForm url:%s", Uti);
        return null;
    }

    @Override
    public Request get(String Uti, Map<String, String> headers, Callback callback) {
        HttpLog.e(TAG, "get %s", Uti);
        return null;
    }

    @Override
    public Request getFile(String Uti, Map<String, String> headers, File file, Callback callback) {
        HttpLog.e(TAG, "getFile url:%s", Uti);
        return null;
    }

    @Override
    public Request post(String Uti, String json, Map<String, String> headers, Callback callback) {
        HttpLog.e(TAG, "post url:%s", Uti);
        return null;
    }

    @Override
    public Request postFile(String Uti, Map<String, String> headers, File file, String type, Callback callback) {
        HttpLog.e(TAG, "postFile url:%s", Uti);
        return null;
    }

    @Override
    public Request postForm(String Uti, Map<String, String> headers, Map<String, String> params, Callback callback) {
        HttpLog.e(TAG, "postForm url:%s", Uti);
        return null;
    }

    @Override
    public Request get(String Uti, Map<String, String> headers, Callback callback, int call_upper_limit) {
        HttpLog.e(TAG, "get %s", Uti);
        return null;
    }

    @Override
    public Request getFile(String Uti, Map<String, String> headers, File file, Callback callback, int call_upper_limit) {
        HttpLog.e(TAG, "getFile url:%s", Uti);
        return null;
    }

    @Override
    public Request post(String Uti, String json, Map<String, String> headers, Callback callback, int call_upper_limit) {
        HttpLog.e(TAG, "post url:%s", Uti);
        return null;
    }

    @Override
    public Request postFile(String Uti, Map<String, String> headers, File file, String type, Callback callback, int call_upper_limit) {
        HttpLog.e(TAG, "postFile url:%s", Uti);
        return null;
    }

    @Override
    public Request postForm(String Uti, Map<String, String> headers, Map<String, String> params, Callback callback, int call_upper_limit) {
        HttpLog.e(TAG, "postForm url:%s", Uti);
        return null;
    }

    @Override
    public Request getFile(String Uti, Map<String, String> headers, File file, ProgressCallback progressCallback, Callback callback) {
        HttpLog.e(TAG, "getFile url:%s", Uti);
        return null;
    }

    @Override
    public Request post(String Uti, String json, String contentType, Callback callback) {
        HttpLog.e(TAG, "post url:%s", Uti);
        return null;
    }

    @Override
    public Request postFile(String Uti, File file, String type, Map<String, String> params, Callback callback) {
        HttpLog.e(TAG, "postFile url:%s", Uti);
        return null;
    }

    @Override
    public Request getFile(String Uti, Map<String, String> headers, File file, ProgressCallback progressCallback, Callback callback, int call_upper_limit) {
        HttpLog.e(TAG, "getFile url:%s", Uti);
        return null;
    }

    @Override
    public Request post(String Uti, String json, String contentType, Callback callback, int call_upper_limit) {
        HttpLog.e(TAG, "post url:%s", Uti);
        return null;
    }

    @Override
    public Request postFile(String Uti, File file, String type, Map<String, String> params, Callback callback, int call_upper_limit) {
        HttpLog.e(TAG, "postFile url:%s", Uti);
        return null;
    }

    @Override
    public Request post(String Uti, String json, String contentType, Map<String, String> headers, Callback callback) {
        HttpLog.e(TAG, "post url:%s", Uti);
        return null;
    }

    @Override
    public Request postFile(String Uti, File file, String type, ProgressCallback progressCallback, Callback callback) {
        HttpLog.e(TAG, "postFile url:%s", Uti);
        return null;
    }

    @Override
    public Request post(String Uti, String json, String contentType, Map<String, String> headers, Callback callback, int call_upper_limit) {
        HttpLog.e(TAG, "post url:%s", Uti);
        return null;
    }

    @Override
    public Request postFile(String Uti, File file, String type, ProgressCallback progressCallback, Callback callback, int call_upper_limit) {
        HttpLog.e(TAG, "postFile url:%s", Uti);
        return null;
    }

    @Override
    public Request postFile(String Uti, File file, String type, Map<String, String> params, ProgressCallback progressCallback, Callback callback) {
        HttpLog.e(TAG, "postFile url:%s", Uti);
        return null;
    }

    @Override
    public Request postFile(String Uti, File file, String type, Map<String, String> params, ProgressCallback progressCallback, Callback callback, int call_upper_limit) {
        HttpLog.e(TAG, "postFile url:%s", Uti);
        return null;
    }

    @Override
    public Request postFile(String Uti, Map<String, String> headers, File file, String type, ProgressCallback progressCallback, Callback callback) {
        HttpLog.e(TAG, "postFile url:%s", Uti);
        return null;
    }

    @Override
    public Request postFile(String Uti, Map<String, String> headers, File file, String type, ProgressCallback progressCallback, Callback callback, int call_upper_limit) {
        HttpLog.e(TAG, "postFile url:%s", Uti);
        return null;
    }

    @Override
    public Request postFile(String Uti, Map<String, String> headers, File file, String type, Map<String, String> params, Callback callback) {
        HttpLog.e(TAG, "postFile url:%s", Uti);
        return null;
    }

    @Override
    public Request postFile(String Uti, Map<String, String> headers, File file, String type, Map<String, String> params, Callback callback, int call_upper_limit) {
        HttpLog.e(TAG, "postFile url:%s", Uti);
        return null;
    }

    @Override
    public Request postFile(String Uti, Map<String, String> headers, File file, String type, Map<String, String> params, ProgressCallback progressCallback, Callback callback) {
        HttpLog.e(TAG, "postFile url:%s", Uti);
        return null;
    }

    @Override
    public Request postFile(String Uti, Map<String, String> headers, File file, String type, Map<String, String> params, ProgressCallback progressCallback, Callback callback, int call_upper_limit) {
        HttpLog.e(TAG, "postFile url:%s", Uti);
        return null;
    }
}
