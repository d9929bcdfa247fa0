/*
 * Exposes the path trail to lapp JavaScript through @Exported methods, each of which calls a
 * static method of UserActionPathReport. pushUserPath only records a page when the app is in the
 * foreground and the calling lapp's activity has the same local class name as the current
 * activity. The other entry points act without that check. Names that are missing or empty are
 * logged and dropped.
 */
package com.tencent.edu.kernel.report;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.lapp.core.Exported;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.core.IFunction;
import com.tencent.edu.lapp.core.impl.JSONExportedMap;
import com.tencent.edu.lapp.runtime.ILappContext;

import java.io.Closeable;

/**
 *	用户行为路径统计的 JS 接口。
 */

public class UserActionPathReportJSInterface implements Closeable {
	static final String TAG = "edu_UserActionPathReport";

	@Exported("pushUserPath")
	public static void pushUserPath(ILappContext lappContext, IExportedMap data) {
		// 判断界面是否是在前台
		boolean isForegroud = false;
		if (AppRunTime.getInstance().isAppForeGround()) {
			Activity lappActivity = lappContext.getActivity();
			Activity currentActivity = AppRunTime.getInstance().getCurrentActivity();
			// The match compares class names only, so any instance of the same activity class on
			// top passes the check.
			if (lappActivity != null && currentActivity != null &&
				currentActivity.getLocalClassName().equals(lappActivity.getLocalClassName())) {
				isForegroud = true;
			}
		}

		if (isForegroud == false) {
			LogUtils.e(TAG, "js push path! but activity not on top,skip!");
			return;
		}
		// A missing "name" key yields null, which TextUtils.isEmpty treats the same as an empty
		// string.
		String name = data.getString("name", null);
		if (!TextUtils.isEmpty(name)) {
			UserActionPathReport.pushPath(name);
			LogUtils.i(TAG, "js push " + name);
		} else {
			LogUtils.e(TAG, "js push empty path!");
		}
	}

	@Exported("addPathAction")
	public static void addPathAction(IExportedMap data) {
		String name = data.getString("name", null);
		if (!TextUtils.isEmpty(name)) {
			// addAction does nothing if no page has been pushed yet, because it only extends the
			// head entry.
			UserActionPathReport.addAction(name);
			LogUtils.i(TAG, "js action " + name);
		} else {
			LogUtils.e(TAG, "js push empty path!");
		}
	}


	@Exported("doReportUserActionStack")
	public static void doReportUserActionStack() {
		UserActionPathReport.doReoprt();
	}

	@Exported("getUserActionStackString")
	public static void getUserActionStackString(final IFunction cb) {
		JSONExportedMap data = new JSONExportedMap();
		// The trail string goes back to the script as a JSON object under the key "downloaded",
		// delivered through the callback.
		data.put("downloaded", UserActionPathReport.getPathReportString());
		cb.invoke(data.toString());
	}

	@Exported("clearUserActionStack")
	public static void clearUserActionStack() {
		UserActionPathReport.clearPath();
	}

	@Override
	public void close() {

	}
}
