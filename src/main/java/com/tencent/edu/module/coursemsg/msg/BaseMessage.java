/*
 * Holds the fields all course chat messages share: msgSeq, the key the chat adapter uses to find,
 * rewrite or hide a message; a type code from the nested Type constants; and a hide flag.
 */
package com.tencent.edu.module.coursemsg.msg;

public class BaseMessage
{
    public long msgSeq = 0;
    public int msgType;
    public boolean msgHide = false;
    public BaseMessage(int msgType){
        this.msgType = msgType;
    }
    public static class Type {
        public static final int TEXT = 0;
        public static final int IMAGE = 1;
        public static final int FLOWERS = 2;
        public static final int FREQUENCY_CTRL = 3;
        public static final int EDU_GUIDER = 4;

        /**
         * Must equal the number of type codes above, because ChatAdapter returns it as its view
         * type count.
         */
        public static final int MSG_TYPE_COUNT = 5;

    }
}
