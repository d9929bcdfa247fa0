package com.tencent.edulivesdk.av;

import com.tencent.av.sdk.AVRoomMulti;

/**
 * Collects the enter-room settings of one AV room and builds the SDK's EnterParam from them.
 */
public class AVEnterParamBuilder {
    private final AVRoomMulti.EnterParam.Builder mBuilder;

    public AVEnterParamBuilder(int relationId) {
        mBuilder = new AVRoomMulti.EnterParam.Builder(relationId);
    }

    public AVEnterParamBuilder bussType(int bussType) {
        mBuilder.bussType(bussType);
        return this;
    }

    public AVEnterParamBuilder relationType(int relationType) {
        mBuilder.relationType(relationType);
        return this;
    }

    public AVEnterParamBuilder auth(long authBits, byte[] authBuffer) {
        mBuilder.auth(authBits, authBuffer);
        return this;
    }

    public AVEnterParamBuilder authEncryptionType(int type) {
        mBuilder.authEncryptionType(type);
        return this;
    }

    public AVEnterParamBuilder isEnableMic(boolean enable) {
        mBuilder.isEnableMic(enable);
        return this;
    }

    public AVEnterParamBuilder isEnableSpeaker(boolean enable) {
        mBuilder.isEnableSpeaker(enable);
        return this;
    }

    public AVEnterParamBuilder autoCreateRoom(boolean autoCreate) {
        mBuilder.autoCreateRoom(autoCreate);
        return this;
    }

    public AVEnterParamBuilder audioCategory(int category) {
        mBuilder.audioCategory(category);
        return this;
    }

    public AVEnterParamBuilder videoRecvMode(int mode) {
        mBuilder.videoRecvMode(mode);
        return this;
    }

    public AVEnterParamBuilder screenRecvMode(int mode) {
        mBuilder.screenRecvMode(mode);
        return this;
    }

    public AVRoomMulti.EnterParam build() {
        return mBuilder.build();
    }
}
