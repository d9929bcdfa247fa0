/*
 * Carries the parameters that open a private chat. parseParams reads them from an Intent's string
 * extras, converting the numeric ones. getUriString writes them back as a query string under a
 * fixed scheme, which ChatPrivateActivity.startActivity passes to LocalUri.jumpToEduUri. All
 * fields are public, and numeric fields left unset stay at 0.
 */
package com.tencent.edu.module.chat;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public final class ChatExtraInfo {
    /**
     * The same key names are used by parseParams to read extras and by getUriString to write query
     * pairs, so the two stay in step.
     */
    private static final String KEY_ROOM_ID = "rid";
    private static final String KEY_AID = "aid";
    private static final String KEY_CHAT_CID = "chatcid";
    private static final String KEY_CID = "cid";
    private static final String KEY_TYPE = "type";
    private static final String KEY_TITLE = "title";
    private static final String KEY_COVER_URL = "coverurl";
    private static final String KEY_PRICE = "price";
    private static final String KEY_SOURCE = "source";

    public long mRoomId;
    public long mAid;
    public String mChatCid;

    public String mCid;
    public int mType;
    public String mTitle;
    public String mCoverUrl;
    public long mPrice;
    public String mSource;

    /**
     * Returns null only for a null intent. Missing or empty numeric extras leave the field at 0,
     * and a non-numeric value throws NumberFormatException out of this method.
     */
    public static ChatExtraInfo parseParams(Intent intent) {
        if (intent == null) {
            return null;
        }

        ChatExtraInfo extraInfo = new ChatExtraInfo();
        // 房间号
        String ridStr = intent.getStringExtra(KEY_ROOM_ID);
        if (!TextUtils.isEmpty(ridStr)) {
            extraInfo.mRoomId = Long.valueOf(ridStr);
        }
        // 机构id
        String aidStr = intent.getStringExtra(KEY_AID);
        if (!TextUtils.isEmpty(aidStr)) {
            extraInfo.mAid = Long.valueOf(aidStr);
        }
        //会话cid
        extraInfo.mChatCid = intent.getStringExtra(KEY_CHAT_CID);

        //课程id
        extraInfo.mCid = intent.getStringExtra(KEY_CID);
        extraInfo.mTitle = intent.getStringExtra(KEY_TITLE);
        String typeStr = intent.getStringExtra(KEY_TYPE);
        if (!TextUtils.isEmpty(typeStr)) {
            extraInfo.mType = Integer.valueOf(typeStr);
        }
        extraInfo.mCoverUrl = intent.getStringExtra(KEY_COVER_URL);
        String priceStr = intent.getStringExtra(KEY_PRICE);
        if (!TextUtils.isEmpty(priceStr)) {
            extraInfo.mPrice = Long.valueOf(priceStr);
        }
        extraInfo.mSource = intent.getStringExtra(KEY_SOURCE);
        return extraInfo;
    }

    /**
     * Each pair is preceded by "&" only if the builder already holds text, so the first emitted
     * pair has no leading separator. Example: mRoomId 5, mAid 0, no strings set, mType 0, mPrice 0
     * gives "rid=5&type=0&price=0".
     */
    public String getUriString() {
        StringBuilder sb = new StringBuilder();
        if (mRoomId > 0) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append("&");
            }
            sb.append(KEY_ROOM_ID);
            sb.append("=");
            sb.append(mRoomId);
        }
        if (mAid > 0) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append("&");
            }
            sb.append(KEY_AID);
            sb.append("=");
            sb.append(mAid);
        }
        if (!TextUtils.isEmpty(mCid)) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append("&");
            }
            sb.append(KEY_CID);
            sb.append("=");
            sb.append(mCid);
        }
        if (!TextUtils.isEmpty(mChatCid)) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append("&");
            }
            sb.append(KEY_CHAT_CID);
            sb.append("=");
            sb.append(mChatCid);
        }
        // The test is >= 0, so the default 0 is still written; the same holds for price below.
        if (mType >= 0) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append("&");
            }
            sb.append(KEY_TYPE);
            sb.append("=");
            sb.append(mType);
        }
        if (!TextUtils.isEmpty(mTitle)) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append("&");
            }
            sb.append(KEY_TITLE);
            sb.append("=");
            // The title and cover URL are passed through Uri.encode, so characters such as "&" or
            // "=" in them cannot split the query.
            sb.append(Uri.encode(mTitle));
        }
        if (!TextUtils.isEmpty(mCoverUrl)) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append("&");
            }
            sb.append(KEY_COVER_URL);
            sb.append("=");
            sb.append(Uri.encode(mCoverUrl));
        }
        if (mPrice >= 0) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append("&");
            }
            sb.append(KEY_PRICE);
            sb.append("=");
            sb.append(mPrice);
        }
        if (!TextUtils.isEmpty(mSource)) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append("&");
            }
            sb.append(KEY_SOURCE);
            sb.append("=");
            sb.append(mSource);
        }
        // The query is appended even when empty, leaving the URI ending in "?".
        return "tencentedutea://openpage/privatechat?" + sb.toString();
    }
}
