/*
 * Share text, link and cover image returned when a bargain is started.
 */
package com.tencent.edu.module.course.detail.operate.bargain;

public class CourseBargainShareInfo {
    public long bargainId;
    public String title;
    public String wording;
    public String url;
    public String imgUrl;
}
