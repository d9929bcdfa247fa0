package com.tencent.edu.module.course.common.data;

import com.tencent.pbrelatedaccountinfo.PbRelatedAccountInfo;

import java.io.Serializable;

/**
 * The other account (of the same person) that bought a course: its type (2: WeChat, else QQ) and nickname.
 */
public class RelativeAccountInfo implements Serializable {
    private int mType;
    private String mNickName = "";

    public static RelativeAccountInfo parseRelatedAccountInfo(PbRelatedAccountInfo.RelatedAccountInfo info) {
        RelativeAccountInfo accountInfo = new RelativeAccountInfo();
        if (info != null) {
            accountInfo.mType = info.type.get();
            accountInfo.mNickName = info.nick_name.get();
        }
        return accountInfo;
    }

    public int getType() {
        return mType;
    }

    public String getNickName() {
        return mNickName;
    }
}
