package com.tencent.edu.http;

import java.io.File;
import java.util.Map;

/**
 * The operations of an HTTP client. Each sends one request and answers through the callback;
 * call_upper_limit is the request's priority.
 */
public interface HttpClient {
    Request get(String Uti, Callback callback);

    Request getFile(String Uti, File file, Callback callback);

    Request post(String Uti, String json, Callback callback);

    Request postFile(String Uti, File file, String type, Callback callback);

    Request postForm(String Uti, Map<String, String> params, Callback callback);

    Request get(String Uti, Callback callback, int call_upper_limit);

    Request getFile(String Uti, File file, Callback callback, int call_upper_limit);

    Request post(String Uti, String json, Callback callback, int call_upper_limit);

    Request postFile(String Uti, File file, String type, Callback callback, int call_upper_limit);

    Request postForm(String Uti, Map<String, String> params, Callback callback, int call_upper_limit);

    Request get(String Uti, Map<String, String> headers, Callback callback);

    Request getFile(String Uti, Map<String, String> headers, File file, Callback callback);

    Request post(String Uti, String json, Map<String, String> headers, Callback callback);

    Request postFile(String Uti, Map<String, String> headers, File file, String type, Callback callback);

    Request postForm(String Uti, Map<String, String> headers, Map<String, String> params, Callback callback);

    Request get(String Uti, Map<String, String> headers, Callback callback, int call_upper_limit);

    Request getFile(String Uti, Map<String, String> headers, File file, Callback callback, int call_upper_limit);

    Request post(String Uti, String json, Map<String, String> headers, Callback callback, int call_upper_limit);

    Request postFile(String Uti, Map<String, String> headers, File file, String type, Callback callback, int call_upper_limit);

    Request postForm(String Uti, Map<String, String> headers, Map<String, String> params, Callback callback, int call_upper_limit);

    Request getFile(String Uti, Map<String, String> headers, File file, ProgressCallback progressCallback, Callback callback);

    Request post(String Uti, String json, String contentType, Callback callback);

    Request postFile(String Uti, File file, String type, Map<String, String> params, Callback callback);

    Request getFile(String Uti, Map<String, String> headers, File file, ProgressCallback progressCallback, Callback callback, int call_upper_limit);

    Request post(String Uti, String json, String contentType, Callback callback, int call_upper_limit);

    Request postFile(String Uti, File file, String type, Map<String, String> params, Callback callback, int call_upper_limit);

    Request post(String Uti, String json, String contentType, Map<String, String> headers, Callback callback);

    Request postFile(String Uti, File file, String type, ProgressCallback progressCallback, Callback callback);

    Request post(String Uti, String json, String contentType, Map<String, String> headers, Callback callback, int call_upper_limit);

    Request postFile(String Uti, File file, String type, ProgressCallback progressCallback, Callback callback, int call_upper_limit);

    Request postFile(String Uti, File file, String type, Map<String, String> params, ProgressCallback progressCallback, Callback callback);

    Request postFile(String Uti, File file, String type, Map<String, String> params, ProgressCallback progressCallback, Callback callback, int call_upper_limit);

    Request postFile(String Uti, Map<String, String> headers, File file, String type, ProgressCallback progressCallback, Callback callback);

    Request postFile(String Uti, Map<String, String> headers, File file, String type, ProgressCallback progressCallback, Callback callback, int call_upper_limit);

    Request postFile(String Uti, Map<String, String> headers, File file, String type, Map<String, String> params, Callback callback);

    Request postFile(String Uti, Map<String, String> headers, File file, String type, Map<String, String> params, Callback callback, int call_upper_limit);

    Request postFile(String Uti, Map<String, String> headers, File file, String type, Map<String, String> params, ProgressCallback progressCallback, Callback callback);

    Request postFile(String Uti, Map<String, String> headers, File file, String type, Map<String, String> params, ProgressCallback progressCallback, Callback callback, int call_upper_limit);
}
