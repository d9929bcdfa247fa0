/*
 * Holds the logged-in phone user's profile and uid values in memory as an app-level manager
 * fetched through getInstance, and joins the stored cookie map into one cookie string. Login code
 * fills the separate fields and the map independently, so getPlantCookie reflects only the map,
 * never later setter calls on the uid fields. Setting the uin also forwards it to Report.
 */
package com.tencent.edutea.login;

import android.text.TextUtils;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.utils.EduLog;

import java.util.Map;

public class PhoneUserInfoMgr extends AppMgrBase {
    private static final String TAG = "PhoneUserInfoMgr";

    /**
     * Kept as the reference passed to setCookiesMap, so later changes made through that same map
     * show up in getPlantCookie.
     */
    private Map<String,String> cookiesMap;

    private String name;
    private String school;
    private String city;
    private String uid_uin;
    private String uid_a2;
    private String uid_type;
    private String uid_appid;
    private String openid;
    private String uid_origin_uid_type;

    private String teacherType;
    private String subject;         //学科
    /**
     * Field names looked up in the login response JSON.
     */
    public static final String TEACHER_TYPE = "teacher_type";
    public static final String SUBJECT = "subject";

    public static final String NAME = "name";
    public static final String SCHOOL = "school";
    public static final String CITY = "city";

    /**
     * Used both as JSON keys inside the response's cookie object and as cookie names in
     * cookiesMap, so they appear verbatim in getPlantCookie's output.
     */
    public static final String UID_UIN = "uid_uin";
    public static final String UID_A2 = "uid_a2";
    public static final String UID_TYPE = "uid_type";
    public static final String UID_APPID = "uid_appid";
    public static final String OPENID = "openid";
    public static final String UID_ORIGIN_UID_TYPE = "uid_origin_uid_type";

    public Map<String, String> getCookiesMap() {
        return cookiesMap;
    }

    public void setCookiesMap(Map<String, String> cookiesMap) {
        this.cookiesMap = cookiesMap;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getUid_uin() {
        return uid_uin;
    }
    /**
     * Besides storing the value, hands the uin to Report; none of the other setters do anything
     * beyond storing.
     */
    public void setUid_uin(String uid_uin) {
        this.uid_uin=uid_uin;
        Report.initUin(uid_uin);
    }

    public String getUid_a2() {
        return uid_a2;
    }

    public void setUid_a2(String uid_a2) {
        this.uid_a2 = uid_a2;
    }

    public String getUid_type() {
        return uid_type;
    }

    public void setUid_type(String uid_type) {
        this.uid_type = uid_type;
    }

    public String getUid_appid() {
        return uid_appid;
    }

    public void setUid_appid(String uid_appid) {
        this.uid_appid = uid_appid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUid_origin_uid_type() {
        return uid_origin_uid_type;
    }

    public void setUid_origin_uid_type(String uid_origin_uid_type) {
        this.uid_origin_uid_type = uid_origin_uid_type;
    }

    public String getTeacherType() {
        return teacherType;
    }

    public void setTeacherType(String teacherType) {
        this.teacherType = teacherType;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public static PhoneUserInfoMgr getInstance() {
        // Looked up from the app core by class, so callers share whichever instance it holds.
        return getAppCore().getAppMgr(PhoneUserInfoMgr.class);
    }
    @Override
    protected void onTerminate() {

    }


    // Joins all non-empty cookie entries as "key=value;" pairs; null when no cookies are set
    public String getPlantCookie() {
        // Stays null when no map was set, which lets callers tell "no cookies" apart from an empty
        // map; an empty map yields "".
        String plantCookie = null;
        if (cookiesMap!=null){
            plantCookie = "";
            for(Map.Entry<String, String> entry:cookiesMap.entrySet()){
                String cookieKey = entry.getKey();
                String cookieValue = entry.getValue();
                // Entries with a null or empty key or value are skipped, e.g. {uid_uin=1, openid=}
                // gives "uid_uin=1;"; pair order follows the map's iteration order.
                if (!TextUtils.isEmpty(cookieKey) && !TextUtils.isEmpty(cookieValue)){
                    plantCookie = plantCookie + String.format("%s=%s;",cookieKey,cookieValue);
                }
            }
            // Logs only the length, not the cookie content.
            EduLog.d(TAG,"plantCookie length:%s",String.valueOf(plantCookie.length()));
            EduLog.d(TAG, "personInfo");
        }
        return plantCookie;
    }

    public void clear(){
        EduLog.d(TAG, "clear memory cookie");
    }
}
