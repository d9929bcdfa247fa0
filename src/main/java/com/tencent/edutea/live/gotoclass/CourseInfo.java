/*
 * Package-private holder of a course's id, name, room id and details link.
 */
package com.tencent.edutea.live.gotoclass;

public class CourseInfo {

    String cid;
    String name;
    String roomId;
    String detailsLink;
}
