/*
 * Describes one live room operation: an int code from LiveOperationType, an untyped params object,
 * a result callback, and package-private success and timing fields. toString turns the code into a
 * label through typeTo.
 */
package com.tencent.edutea.live.gotoclass.liveoperation;

import com.tencent.edutea.live.gotoclass.EduRoomMgr;

public class LiveOperationItem {
    public int type;
    /**
     * Untyped, so its own toString supplies the params part of this item's text; a null prints as
     * null.
     */
    public Object params;
    boolean success;
    public EduRoomMgr.IResult mResultCallback;

    long startTime;
    long endTime;

    @Override
    public String toString() {
        return "LiveOperationItem{" +
                "type=" + typeTo(type) +
                ", params=" + params +
                '}';
    }

    /**
     * Maps each known code to a short label. Any code without a case, such as 10 for exit room,
     * comes back as its decimal digits.
     */
    public String typeTo(int type){
       switch (type){
           case LiveOperationType.TYPE_OPEN_CAMERA:
               return "OpenCamera";
           case LiveOperationType.TYPE_CLOSE_CAMERA:
               return "CloseCamera";
           case LiveOperationType.TYPE_SWITCH_CAMERA:
               return "SwitchCamera";
           case LiveOperationType.TYPE_ENABLE_VIDEO_TRANSMISSION:
               return "VideoTransmission";
           case LiveOperationType.TYPE_ENABLE_SCREEN:
               return "Screen";
           case LiveOperationType.TYPE_ENABLE_CAPTURE:
               return "Capture";
           case LiveOperationType.TYPE_CHANGE_ROLE:
               return "ChangeRole";
           case LiveOperationType.TYPE_ENABLE_MIC:
               return "EnableMic";
           case LiveOperationType.TYPE_CREATE_AVROOM_CONTEXT:
               return "CreateAVRoom";
           default:
               return String.valueOf(type);
       }
    }
}
