/*
 * Turns raw HTTP bodies into JSON callbacks. On success, sendSuccessMessage parses the body, or
 * substitutes an empty object for a 204, and posts a message with what 100 carrying the status,
 * headers and parsed value. handleMessage unpacks it, and handleSuccessJsonMessage routes it to
 * the object or array overload. Failure bodies go through the same parser and reach the JSON
 * overload when possible, otherwise the string form.
 */
package com.tencent.edu.webview.asyncHttpClient;

import android.os.Message;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonHttpResponseHandler extends AsyncHttpResponseHandler {

    /**
     * handleMessage and sendSuccessMessage compare and post the literal 100, so this constant and
     * those literals must stay equal.
     */
    protected static final int SUCCESS_JSON_MESSAGE = 100;

    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
    }

    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
    }

    public void onFailure(Throwable error, JSONObject errorResponse) {
    }

    public void onFailure(Throwable error, JSONArray errorResponse) {
    }

    /**
     * A body that parsed to plain text arrives here as a String and is reported as a JSONException
     * failure with a null object, not as a success.
     */
    protected void handleSuccessJsonMessage(int statusCode, Header[] headers, Object response) {
        if ((response instanceof JSONObject)) {
            onSuccess(statusCode, headers, (JSONObject) response);
        } else {
            if ((response instanceof JSONArray)) {
                onSuccess(statusCode, headers, (JSONArray) response);
            } else {
                onFailure(new JSONException("Unexpected type " + response.getClass().getName()), (JSONObject) null);
            }
        }
    }

    /**
     * Parses the body as JSON when it starts with '{' or '[', otherwise returns the trimmed text.
     */
    protected Object parseResponse(String responseBody) throws JSONException {
        Object result = null;
        String trimmed = responseBody.trim();
        Object fallback = trimmed;
        Object parsed;
        // For example, "  hello " returns "hello", " [1,2]" yields a JSONArray, and a malformed
        // "{abc" throws JSONException from nextValue.
        if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
            parsed = null;
        } else {
            parsed = new JSONTokener(trimmed).nextValue();
        }
        if (parsed == null) {
            result = fallback;
        } else {
            result = parsed;
        }
        return result;
    }

    protected void handleFailureMessage(Throwable error, String responseBody) {
        // A missing body goes to the string onFailure with an empty string.
        if ((responseBody == null)) {
            onFailure(error, "");
        } else {
            try {
                Object response = this.parseResponse(responseBody);
                if ((response instanceof JSONObject)) {
                    this.onFailure(error, ((JSONObject) response));
                } else {
                    if ((response instanceof JSONArray)) {
                        this.onFailure(error, ((JSONArray) response));
                    } else {
                        this.onFailure(error, responseBody);
                    }
                }
            } catch (org.json.JSONException e) {
                // If parsing fails, the raw untrimmed body is passed on.
                onFailure(error, responseBody);
            }
        }
        return;
    }

    protected void handleMessage(Message message) {
        if ((message.what == 100)) {
            Object[] response = ((Object[]) message.obj);
            this.handleSuccessJsonMessage(((Integer) response[0]).intValue(), ((Header[]) response[1]), response[2]);
        } else {
            super.handleMessage(message);
        }
        return;
    }

    protected void sendSuccessMessage(int statusCode, Header[] headers, String responseBody) {
        // A 204 response has no body, so an empty JSONObject is delivered and reaches the
        // JSONObject onSuccess.
        if ((statusCode == 204)) {
            this.sendMessage(this.obtainMessage(100, new Object[] {Integer.valueOf(statusCode), headers, new JSONObject()}));
        } else {
            try {
                this.sendMessage(this.obtainMessage(100, new Object[] {Integer.valueOf(statusCode), headers, this.parseResponse(responseBody)}));
            }
            catch (org.json.JSONException e) {
                // When parsing fails, the success status is reported as a failure with the
                // unparsed body, and no success message is posted.
                this.sendFailureMessage(e, responseBody);
            }
        }
        return;
    }
}
