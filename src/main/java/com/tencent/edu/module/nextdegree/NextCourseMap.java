/*
 * Application component that maps course ids to URLs. The map is read once in onCreate from the
 * config entry next_tasklist_course_link/course_map as a JSON object, and callers reach it through
 * instance(). If the config is missing or malformed, the map stays empty, so containsCourse
 * returns false and getNextCourseUrl returns an empty string.
 */
package com.tencent.edu.module.nextdegree;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;
import com.tencent.edu.kernel.csc.CSCMgr;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下一步学课程需要跳到 next/tasklist.html 的课程 map
 */

public class NextCourseMap extends PersistentAppComponent {
    public static final String HTTPS_KE_QQ_COM_NEXT_INDEX_HTML = "https://ke.qq.com/next/index.html";
    /**
     * Initialised empty so lookups work before onCreate runs or when the config fails to parse.
     */
    private JSONObject mNextCourseMap = new JSONObject();

    public static NextCourseMap instance() {
        return EduFramework.getAppComponent(NextCourseMap.class);
    }

    public boolean containsCourse(String courseId) {
        return mNextCourseMap.has(courseId);
    }

    public String getNextCourseUrl(String courseId) {
        return mNextCourseMap.optString(courseId);
    }

    @Override
    protected void onCreate(Context ctx) {
        super.onCreate(ctx);
        String courseMap = CSCMgr.getInstance().queryString("next_tasklist_course_link",
                "course_map");
        if (!TextUtils.isEmpty(courseMap)) {
            try {
                mNextCourseMap = new JSONObject(courseMap);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
