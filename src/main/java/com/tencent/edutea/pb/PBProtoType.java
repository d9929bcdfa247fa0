/*
 * Marks a packet as normal, big-data or push, each constant carrying a matching label string.
 */
package com.tencent.edutea.pb;

public enum PBProtoType {
    normal("normal"),//非大包非推送包
    bigData("bigData"),//大包
    push("push");//推送

    private final String protoType;

    PBProtoType(String type) {
        this.protoType = type;
    }
}
