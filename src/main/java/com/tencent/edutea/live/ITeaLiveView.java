/*
 * Callbacks for a live-class view: starting and ending class, plus room and class lifecycle
 * events.
 */
package com.tencent.edutea.live;

public interface ITeaLiveView {
    void beginClass();
    void finishClassByConfirm();
    void finishClassImmediately();
    void onRoomCreated();
    void onClassBeginning();
    void onClassFinished();
    void onClassEnterFailed();
}
