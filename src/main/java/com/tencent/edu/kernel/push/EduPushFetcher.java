/*
 * Polls one HTTP endpoint for a business id and room, sending the highest room sequence seen so
 * far. On success it reads the next poll interval and the message list from the "result" object.
 * Each message is decoded from Base64, sorted by room_seq and handed to the dispatcher. Every
 * failure path except a null response reports the default interval instead, so the polling loop
 * slows back to it. The mMaxSeq value is shared between fetch, which sends it, and updateSeq,
 * which only lets it grow, including from parsed messages.
 */
package com.tencent.edu.kernel.push;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.http.Callback;
import com.tencent.edu.http.Response;
import com.tencent.edu.kernel.KernelConfig;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edutea.util.OkHttpUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EduPushFetcher extends BasePushFetcher {

    private static final String TAG = "EduPushFetcher";

    private String mCgi;
    private long mMaxSeq;
    private String mBizId;
    private String mRoomId;

    /**
     * Gson maps by field name, so with this strategy PushMsgInfo._local_qappInfo is never filled
     * from server JSON.
     */
    private Gson mGson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return f.getName().startsWith("_");//将变量名以"_"开 头的字段进行过滤而不会被解析
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }).create();


    {
        // The three placeholders are filled in fetch in the order bizId, roomId, mMaxSeq.
        mCgi = (KernelConfig.DebugConfig.WNS_TEST == 0
                ? "https://push.example/base_pull?biz_id=%s&room_id=%s&room_seq=%s"
                : "https://push.example/test/base_pull?biz_id=%s&room_id=%s&room_seq=%s");
    }

    @Override
    public void fetch() {
        // Returns without notifying an interval, so the caller's loop keeps its current delay and
        // retries on the next tick.
        if (TextUtils.isEmpty(mBizId) || TextUtils.isEmpty(mRoomId)) {
            LogUtils.i(TAG, "no request param");
            return;
        }

        // mMaxSeq starts at 0, so the first request sends room_seq=0 until updateSeq or a parsed
        // message raises it.
        String url = String.format(mCgi, mBizId, mRoomId, mMaxSeq);
        LogUtils.i(TAG, "request url=" + url);

        OkHttpUtil.getInstance().url(url).addCookieHeader(KernelUtil.genGeneralCookie()).executeByGet(new Callback() {

            @Override
            public void onSuccess(Response response) {
                if (response != null) {
                    String result = response.string();
                    if (TextUtils.isEmpty(result)) {
                        LogUtils.i(TAG, "onResponse: body is empty");
                        return;
                    }
                    try {
                        JSONObject obj = new JSONObject(result);
                        // getInt throws when "retcode" is absent, and the catch below then reports
                        // the default interval.
                        int retcode = obj.getInt("retcode");
                        if (retcode != 0) {
                            LogUtils.i(TAG, "request failed, retcode=" + retcode);
                            // Reverts the loop to the default interval in seconds, which is 30
                            // unless a response set max_time_interval.
                            notifyIntervalChanged(getDefaultIntervalInSecond());
                        } else {
                            LogUtils.i(TAG, "request success");
                            JSONObject content = obj.getJSONObject("result");
                            parseInterval(content);
                            parsePushMsg(content);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.i(TAG, "parse error=" + e.toString() + (e.getCause() != null ? " cause=" + e.getCause().toString() : ""));
                        notifyIntervalChanged(getDefaultIntervalInSecond());
                    }
                } else {
                    // Unlike the other failure paths, this one leaves the poll interval unchanged.
                    LogUtils.i(TAG, "onResponse: body is null");
                }

            }

            @Override
            public void onFailure(Throwable failReason) {
                LogUtils.i(TAG, "request error=" + failReason.toString() + (failReason.getCause() != null ? " cause=" + failReason.getCause().toString() : ""));
                notifyIntervalChanged(getDefaultIntervalInSecond());
            }
        });
    }

    @Override
    public void setInfo(String bizId, String roomId) {
        mBizId = bizId;
        mRoomId = roomId;
    }

    @Override
    public void updateSeq(long seq) {
        LogUtils.i(TAG, "updateSeq mMaxSeq=" + mMaxSeq + " seq=" + seq);
        // Only grows the value: with mMaxSeq=10, updateSeq(7) keeps 10 and updateSeq(12) gives 12.
        mMaxSeq = Math.max(mMaxSeq, seq);
    }

    private void parseInterval(JSONObject content) {
        if (content == null) {
            return;
        }
        // optLong returns 0 for a missing or non-numeric key.
        long timeInterval = content.optLong("time_interval");
        long maxTimeInterval = content.optLong("max_time_interval");
        LogUtils.i(TAG, "parseInterval=" + timeInterval + " maxInterval=" + maxTimeInterval);
        // Clamps to at least 2 seconds: a missing time_interval gives 0, then 2, which the service
        // turns into 2000 ms.
        timeInterval = Math.max(timeInterval, 2L);
        // A max_time_interval of 0 or less leaves the previous default; 1 becomes 2 and 60 stays
        // 60.
        if (maxTimeInterval > 0L) {
            setDefaultInterval(Math.max(maxTimeInterval, 2L));
        }
        // Sent after the default is updated, so a later failure falls back to the value from this
        // same response.
        notifyIntervalChanged(timeInterval);
    }

    private void parsePushMsg(JSONObject content) {
        if (content == null) {
            return;
        }
        if (content.has("msg_list")) {
            JSONArray msgArray = content.optJSONArray("msg_list");
            // Reserializes the org.json array and parses it again, so each element can be mapped
            // with the filtering Gson above.
            JsonArray jsonArray = new JsonParser().parse(msgArray.toString()).getAsJsonArray();
            List<PushMsgInfo> msgList = new ArrayList<>();
            for (JsonElement jsonElement : jsonArray) {
                try {
                    // The try sits inside the loop, so one bad element is logged and skipped while
                    // the rest are kept.
                    PushMsgInfo msg = mGson.fromJson(jsonElement, PushMsgInfo.class);
                    // body的Base64原始
                    msg.body = new String(Base64.decode(msg.body, Base64.DEFAULT));
                    msgList.add(msg);
                    LogUtils.i(TAG, "parsePushMsg=" + msg.toString());
                    // Advances mMaxSeq as each message parses, so the next request already asks
                    // past it, before dispatch.
                    updateSeq(msg.room_seq);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i(TAG, "parsePushMsg error=" + e.toString() + (e.getCause() != null ? " cause=" + e.getCause().toString() : ""));
                    LogUtils.i(TAG, "parsePushMsg error origin json=" + jsonElement.toString());
                }
            }
            // 排序
            Collections.sort(msgList);
            // Runs whenever msg_list is present, even when every element failed and the list is
            // empty.
            dispatchPush(msgList);
        }
    }
}
