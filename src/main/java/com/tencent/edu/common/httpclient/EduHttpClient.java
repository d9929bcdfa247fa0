/*
 * Routes every HTTP call of the app through one static loopj AsyncHttpClient, so all requests
 * share its settings and any header added through addHeader. Each public method first calls
 * initClient and then hands the call to the shared client, and responses arrive later on the
 * handler passed in. The JSON post turns the object into a UTF-8 byte entity before sending it.
 */
package com.tencent.edu.common.httpclient;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

public class EduHttpClient {
    /**
     * Shared by all callers, so a header set on it stays on every later request.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    private static void initClient() {
        if(client == null) {
            try {
                client = new AsyncHttpClient();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        initClient();
        client.get(url, params, responseHandler);
    }

    public static void get(Context context, String url, Header[] headers, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        initClient();
        client.get(context, url, headers, params, responseHandler);
    }


    /**
     * Java picks this overload over the one above when the handler is a
     * FileAsyncHttpResponseHandler, which loopj uses to write the response body to a file.
     */
    public static void get(Context context, String url, Header[] headers, RequestParams params, FileAsyncHttpResponseHandler responseHandler) {
        initClient();
        client.get(context, url, headers, params, responseHandler);
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        initClient();
        client.post(url, params, responseHandler);
    }

    public static void post(String url, JSONObject jsonObject, AsyncHttpResponseHandler responseHandler) {
        initClient();
        ByteArrayEntity entity = null;
        try {
            // The body is the JSON text as UTF-8 bytes; for example {"a":1} becomes 7 bytes.
            entity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
            entity.setContentType(new BasicHeader("Content-Type", "application/json"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        client.post(null, url, entity, "application/json", responseHandler);
    }

    public static void addHeader(String header, String value) {
        initClient();
        client.addHeader(header, value);
    }

    public static void cancelRequests(Context context, boolean mayInterruptIfRunning) {
        initClient();
        client.cancelRequests(context, mayInterruptIfRunning);
    }
}
