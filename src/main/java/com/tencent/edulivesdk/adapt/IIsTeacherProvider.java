package com.tencent.edulivesdk.adapt;

/**
 * Supplied by the host, which knows the room's teacher list.
 */
public interface IIsTeacherProvider {
    boolean isTeacherFromTeacherList(String uin);
}
