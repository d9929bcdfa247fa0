/*
 * Recognizes chat input that links to a course or a course package on the ke.qq.com hosts and
 * loads a summary card for it in the background. isCourseOrPackageUrl checks the text, the host
 * and the path, and returns true only when it has started a load. The card then arrives through
 * the callback, with mType 1 for a course and 2 for a package, or the callback gets onError(-1,
 * null). Course loads go through a CourseDetailRequester that is created on first use and kept in
 * a field until unInit releases it. Package loads go through a static utility and keep no state.
 */
package com.tencent.edu.module.chat.presenter;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;

import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.chat.model.entity.ChatCourseInfo;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.CourseDetailRequester;
import com.tencent.edu.module.course.packagedetail.data.PackageInfo;
import com.tencent.edu.module.course.packagedetail.data.PackageUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatInputMsgPresenter {

    private static final String TAG = "ChatInputMsgPresenter";

    private static final String HOST_M_KE_QQ_COM = "m.ke.qq.com";
    private static final String HOST_MOBILEAPP_KE_QQ_COM = "mobileapp.ke.qq.com";
    private static final String HOST_KE_QQ_COM = "ke.qq.com";

    // 请求课程详情
    private CourseDetailRequester mCourseDetailRequester;

    /**
     * The requester is created on the first call and reused after that. A result is turned into a
     * card only when the error code is 0 and the info is non-null. Any other result becomes
     * onError(-1, null), so the caller never sees the original error code or message.
     */
    private void loadCourseInfo(String courseId, final Callback<ChatCourseInfo> callback) {
        // init course detail requester
        if (null == mCourseDetailRequester) {
            mCourseDetailRequester = new CourseDetailRequester();
        }

        mCourseDetailRequester.fetchCourseDetailInfoWithCache(courseId,
                true,
                new CourseDetailRequester.OnFetchCourseDetailInfoListener() {
                    @Override
                    public void onFetchCourseDetailInfoResult(int detailErrCode,
                                                              String detailErrMsg,
                                                              CourseInfo courseInfo) {
                        if (0 == detailErrCode && null != courseInfo) {
                            ChatCourseInfo chatCourseInfo = new ChatCourseInfo();
                            chatCourseInfo.mType = 1;
                            chatCourseInfo.mId = courseInfo.mCourseId;
                            chatCourseInfo.mTitle = courseInfo.mName;
                            chatCourseInfo.mCoverUrl = courseInfo.mCoverImgUrl;
                            chatCourseInfo.mPrice = courseInfo.mPrice;
                            callback.onSucc(chatCourseInfo);
                        } else {
                            callback.onError(-1, null);
                        }
                    }
                });
    }

    /**
     * On success the numeric package id is turned back into a string, so course cards and package
     * cards share the same String mId field.
     */
    private static void loadPackageInfo(final int packageId, final Callback<ChatCourseInfo> callback) {

        PackageUtil.fetchPackageDetailInfo(packageId, new PackageUtil.OnPackageListener() {
            @Override
            public void onFail(int errorCode) {
                LogUtils.e(TAG, "load package data fail");
                callback.onError(-1, null);
            }

            @Override
            public void onSuccess(PackageInfo packageInfo) {
                ChatCourseInfo chatCourseInfo = new ChatCourseInfo();
                chatCourseInfo.mType = 2;
                chatCourseInfo.mId = String.valueOf(packageInfo.mPackageId);
                chatCourseInfo.mCoverUrl = packageInfo.mCoverImgUrl;
                chatCourseInfo.mTitle = packageInfo.mPackageName;
                chatCourseInfo.mPrice = packageInfo.mPackagePrice;
                callback.onSucc(chatCourseInfo);
            }
        });

    }


    /**
     * Returns true only when a load has started and the callback will fire; false means no
     * callback. Three link forms are accepted: /cgi-bin/courseDetail?course_id=…,
     * /coursePackage.html?pkg_id=…, and any path containing /course/ followed by a number.
     */
    public boolean isCourseOrPackageUrl(String input, final Callback<ChatCourseInfo> callback) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        // 匹配是否是url
        Pattern linkPattern = Pattern.compile(Patterns.WEB_URL.pattern());
        Matcher matcher = linkPattern.matcher(input);
        if (!matcher.find()) {
            return false;
        }
        // 是否是在默认域名内
        Uri uri = Uri.parse(input);
        if (uri == null){
            return false;
        }
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        Pattern hostPattern = Pattern.compile(Pattern.quote(HOST_KE_QQ_COM) + "|" + Pattern.quote(HOST_MOBILEAPP_KE_QQ_COM) + "|" + Pattern.quote(HOST_M_KE_QQ_COM));
        matcher = hostPattern.matcher(host);
        if (!matcher.matches()) {
            return false;
        }
        // 解析路径, 获取courseId或packageId
        String path = uri.getPath();
        LogUtils.w(TAG, "path=" + path);
        String domainPath = "/cgi-bin/courseDetail";
        String coursePackagePath = "/coursePackage.html";
        if (path.equals(domainPath)) {
            String courseId = uri.getQueryParameter("course_id");
            // 加载课程信息
            if (!TextUtils.isEmpty(courseId)) {
                loadCourseInfo(courseId, callback);
                return true;
            } else {
                return false;
            }
        } else if (path.equals(coursePackagePath)){
            String packageId = uri.getQueryParameter("pkg_id");
            if (!TextUtils.isEmpty(packageId)) {
                int pkgId;
                try {
                    // A non-numeric or out-of-range id, such as "abc" or "99999999999", makes the
                    // method return false, so no callback is made.
                    pkgId = Integer.valueOf(packageId);
                } catch (NumberFormatException e) {
                    return false;
                }
                loadPackageInfo(pkgId, callback);
                return true;
            } else {
                return false;
            }
        } else {
            // The id must start with 1–9, so "/course/0123" is rejected. Because find is used,
            // "/x/course/42/intro" still yields "42".
            String pathRegex = "/course/([1-9]\\d*)";
            Pattern pathPattern = Pattern.compile(pathRegex);
            matcher = pathPattern.matcher(path);
            if (!matcher.find()) {
                return false;
            }
            // The captured digits are the id, so "/course/12345" yields "12345".
            String courseId = matcher.group(1);
            LogUtils.i(TAG, "courseId=" + courseId);
            // 加载课程信息
            if (!TextUtils.isEmpty(courseId)) {
                loadCourseInfo(courseId, callback);
                return true;
            } else {
                return false;
            }
        }
    }


    /**
     * 页面结束
     */
    public void unInit() {
        // The field is set to null, so a later course link builds a new requester.
        if (null != mCourseDetailRequester) {
            mCourseDetailRequester.unInit();
            mCourseDetailRequester = null;
        }
    }
}
