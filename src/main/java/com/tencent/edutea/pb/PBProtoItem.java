/*
 * Pairs a protocol command with a description, a packet type and request and response classes. The
 * fields are package-visible and not final, so other classes in this package can read or change
 * them directly.
 */
package com.tencent.edutea.pb;

public class PBProtoItem {
    PBProtoType protoType;
    PBProtoCommand protoCommand;
    String desc;
    Class<?> requestType;
    Class<?> responseType;

    public PBProtoItem(PBProtoCommand command, String desc, PBProtoType protoType, Class<?> requestType,
            Class<?> responseType) {
        this.protoCommand = command;
        this.desc = desc;
        this.protoType = protoType;
        this.requestType = requestType;
        this.responseType = responseType;
    }

    public String getDesc() {
        return desc;
    }

    public PBProtoCommand getProtoCommand() {
        return protoCommand;
    }

    public PBProtoType getProtoType() {
        return protoType;
    }

    @Override
    public String toString() {
        return "PBProtoItem{" + "protoCommand=" + protoCommand.get() + ", desc=" + desc;
    }

}
