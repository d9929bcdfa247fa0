/*
 * Builds the extension string sent with a video play or download request, choosing its shape by
 * the product type that EduVodSDKMgr reports. The two public methods hand off to K12BizInfo or
 * CourseBizInfo, which build a small JSON object and return its text. Any other product type gets
 * an empty string. Play and download differ only in the action value written into the JSON.
 */
package com.tencent.edu.eduvodsdk.player.tvk;

import android.text.TextUtils;

import com.tencent.edu.eduvodsdk.EduVodSDKMgr;
import com.tencent.edu.utils.EduLog;

import org.json.JSONException;
import org.json.JSONObject;

public class TVKBizInfo {
    private static final String TAG = "TVKBizInfo";

    /**
     * For COURSE, a non-empty string from getTvkBizInfoFromWeb is returned as is, in place of the
     * built JSON. taskId is used only on the K12 path.
     */
    public static String getTVKPlayBizInfo(String vid, int courseId, int termId, long taskId) {
        if (EduVodSDKMgr.getInstance().getProductType() == EduVodSDKMgr.ProductType.K12) {
            return K12BizInfo.getK12TVKPlayBizInfo(vid, courseId, termId, taskId);
        } else if (EduVodSDKMgr.getInstance().getProductType() == EduVodSDKMgr.ProductType.COURSE) {
            if (!TextUtils.isEmpty(EduVodSDKMgr.getInstance().getTvkBizInfoFromWeb())) {
                return EduVodSDKMgr.getInstance().getTvkBizInfoFromWeb();
            }
            return CourseBizInfo.getCoursePlayBizInfo(vid, courseId, termId);
        }
        return "";
    }

    /**
     * Unlike play, the download path never consults getTvkBizInfoFromWeb, so COURSE downloads
     * always get the built JSON.
     */
    public static String getTVKDownloadBizInfo(String vid, int courseId, int termId, long taskId) {
        if (EduVodSDKMgr.getInstance().getProductType() == EduVodSDKMgr.ProductType.K12) {
            return K12BizInfo.getK12DownloadBizInfo(vid, courseId, termId, taskId);
        } else if (EduVodSDKMgr.getInstance().getProductType() == EduVodSDKMgr.ProductType.COURSE) {
            return CourseBizInfo.getCourseDownloadBizInfo(vid, courseId, termId);
        }
        return "";
    }

    /**
     * 点播服务业务信息
     */
    private static class CourseBizInfo {
        private static String getCourseDownloadBizInfo(String vid, int courseId, int termId) {
            return getCourseBizInfo(vid, courseId, termId, 2, 1);
        }

        private static String getCoursePlayBizInfo(String vid, int courseId, int termId) {
            return getCourseBizInfo(vid, courseId, termId, 2, 0);
        }

        /**
         * Produces {"eduext":{"course_id":…,"term_id":…,"vid":…,"source":from,"action":action}}.
         * For example, courseId 5, termId 7 and vid "v1" for play give source 2 and action 0
         * inside eduext. If a put throws, the stack trace is printed and the keys added so far are
         * returned.
         */
        private static String getCourseBizInfo(String vid, int courseId, int termId, int from, int action) {
            JSONObject jsonExt = new JSONObject();
            try {
                JSONObject jsonData = new JSONObject();
                jsonData.put("course_id", courseId);
                jsonData.put("term_id", termId);
                jsonData.put("vid", vid);
                jsonData.put("source", from);
                jsonData.put("action", action);
                jsonExt.put("eduext", jsonData);
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
            return jsonExt.toString();
        }

    }

    private static class K12BizInfo {
        private static String getK12TVKPlayBizInfo(String vid, int courseId, int termId, long taskId) {
            return getK12BizInfo(vid, courseId, termId, taskId, 0x02, 10);
        }

        private static String getK12DownloadBizInfo(String vid, int courseId, int termId, long taskId) {
            return getK12BizInfo(vid, courseId, termId, taskId, 0x02, 11);
        }

        /**
         * Unlike the course form, vid is not written here. The top level holds auth_from and
         * auth_ext, and auth_ext carries course_id, term_id, task_id, source and action. Play
         * passes action 10 and download passes 11.
         */
        private static String getK12BizInfo(String vid, int courseId, int termId, long taskId, int from, int action) {
            int authFrom = 260001;
            // auth_from switches to the second fixed value only when the SDK reports a test
            // environment.
            if(EduVodSDKMgr.getInstance().isTestEnvironment()) {
                authFrom = 260005;
            }
            JSONObject jsonExt = new JSONObject();
            try {
                JSONObject jsonAuthData = new JSONObject();
                jsonExt.put("auth_from", authFrom);
                jsonExt.put("auth_ext", jsonAuthData);

                jsonAuthData.put("course_id", courseId);
                jsonAuthData.put("term_id", termId);
                jsonAuthData.put("task_id", taskId);
                jsonAuthData.put("source", from);//来源
                jsonAuthData.put("action", action);
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
            EduLog.i(TAG, "extJson=%s", jsonExt.toString());
            return jsonExt.toString();
        }
    }
}
