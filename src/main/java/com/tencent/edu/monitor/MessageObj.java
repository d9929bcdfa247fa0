package com.tencent.edu.monitor;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * One message sent to the debug monitor's clients: its id, direction (0 request, 1 response,
 * 2 push, 3 object, 5 server reply), type, command, tag and text content, written as one JSON
 * object (UTF-8) that T2PServer base64-encodes onto a line.
 */
public class MessageObj {
    private final int mId;
    private final int mDirection;
    private final int mType;
    private final String mCmd;
    private final String mTag;
    private final String mContent;

    public MessageObj(int id, int direction, int type, String cmd, String tag, String content) {
        mId = id;
        mDirection = direction;
        mType = type;
        mCmd = cmd;
        mTag = tag;
        mContent = content;
    }

    public byte[] toByteArray() {
        JSONObject object = new JSONObject();
        try {
            object.put("id", mId);
            object.put("direction", mDirection);
            object.put("type", mType);
            object.put("cmd", mCmd == null ? "" : mCmd);
            object.put("tag", mTag == null ? "" : mTag);
            object.put("content", mContent == null ? "" : mContent);
        } catch (JSONException e) {
            // keys are fixed and values plain, so put does not fail
        }
        return object.toString().getBytes(StandardCharsets.UTF_8);
    }
}
