/*
 * Value holder for the arguments of an AV room creation operation: course, term and room ids plus
 * an Android context.
 */
package com.tencent.edutea.live.gotoclass.liveoperation;

import android.content.Context;

public class CreateAVRoomParams {
    public int courseId;
    public long termId;
    public int roomId;
    public Context appContext;

    public CreateAVRoomParams(Context context,int courseId, long termId, int roomId) {
        this.appContext = context;
        this.courseId = courseId;
        this.termId = termId;
        this.roomId = roomId;
    }

    @Override
    public String toString() {
        // The returned text leaves out appContext and is labelled AVRoomParams.
        return "AVRoomParams{" +
                "courseId=" + courseId +
                ", termId=" + termId +
                ", roomId=" + roomId +
                '}';
    }
}
