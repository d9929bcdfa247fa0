/*
 * A push message identified by its sequence number and its source channel, carrying string
 * key/value extras. Equality, hashing and ordering all use msgSeq alone, so two messages with the
 * same sequence count as one in sets and sort as equal, whatever their channel or extras.
 */
package com.tencent.edu.proto.push;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Title: PushMsgData</p>
 * <p>Description: 推送消息，消息中的自定义字段统一用map来管理，例如: </p>
 * <pre>
 * "pushtype" - 唯一标记消息类型
 * </pre>
 */
public class PushMsgData implements Comparable<PushMsgData> {
    public static final int CHANNEL_WNS = 0;
    public static final int CHANNEL_XG = 1;
    public static final int CHANNEL_MI = 2;
    public static final int CHANNEL_HW = 3;
    public final long msgSeq;
    public final int channel;

    public PushMsgData(int channel, long msgSeq) {
        this.channel = channel;
        this.msgSeq = msgSeq;
    }

    private final Map<String, String> mExtra = new HashMap<String, String>();

    public void put(String key, String value) {
        mExtra.put(key, value);
    }

    public void putAll(Map<String, String> extra) {
        mExtra.putAll(extra);
    }

    public String get(String key) {
        return mExtra.get(key);
    }

    @Override
    public boolean equals(Object object) {
        if (object != null && (object instanceof PushMsgData)) {
            PushMsgData msgInfo = (PushMsgData) object;
            return this.msgSeq == msgInfo.msgSeq;
        }
        // Reached only for null or a non-PushMsgData argument. Identity comparison then returns
        // false.
        return super.equals(object);
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low 32, as Long.hashCode does, which keeps it consistent
        // with equals on msgSeq.
        return (int) (msgSeq ^ (msgSeq >>> 32));
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("msgSeq:").append(msgSeq).append(" [");
        for (Map.Entry<String, String> entry : mExtra.entrySet()) {
            sb.append(entry.getKey()).append(":").append(entry.getValue()).append(" ");
        }

        return sb.toString();
    }

    public String getPushType() {
        return mExtra.get("pushtype");
    }

    @Override
    public int compareTo(@NonNull PushMsgData o) {
        // Compares rather than subtracting, so large sequence gaps cannot overflow the int result;
        // for example, 5 against 3 gives 1 and 3 against 5 gives -1.
        return this.msgSeq == o.msgSeq ? 0 : (this.msgSeq > o.msgSeq ? 1 : -1);
    }
}
