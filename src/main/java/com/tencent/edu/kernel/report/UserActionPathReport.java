/*
 * Keeps a static trail of page path names, newest at the head, and reports the whole trail each
 * time a page is pushed or an action is added. The maximum depth is read once from the CSC config.
 * pushPath adds a name at the head and skips it if it equals the current head. addAction rewrites
 * the head entry by appending an action to it. getPathReportString writes the trail oldest first,
 * after a session timestamp in seconds. The trail and that timestamp are wiped when the exit path
 * is pushed.
 */
package com.tencent.edu.kernel.report;

import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.csc.CSCMgr;

import java.util.LinkedList;

/**
 *	统计用户行为路径并上报。
 */

public class UserActionPathReport {
	static final String LOGTAG = "UserActionPathReport";
	/**
	 * -2 means the depth has not been read yet. InitMaxPathDeep replaces it on first use, and any
	 * value of zero or less left after that makes pushPath record nothing.
	 */
	private static int maxReportPathDeep = -2;
	/**
	 * Session start in seconds, where 0 means unset. getPathReportString fills it lazily, and
	 * pushing the exit path resets it.
	 */
	private static long timeStampSession = 0;

	private static void InitMaxPathDeep()
	{
		if (maxReportPathDeep == -2)
		{
			maxReportPathDeep = CSCMgr.getInstance().queryInt("misc", "user_action_path_deep");
			// A config result of 0 falls back to a depth of 20. A negative result is kept, which
			// disables recording.
			if (maxReportPathDeep ==0)
			{
				maxReportPathDeep = 20;
			}
		}
	}

	public static void clearPath()
	{
		LogUtils.i(LOGTAG,"clearOldCache path");
		pathList.clear();
	}

	public static void pushPath(String areaId, String actionId)
	{
		// Joins the two parts with a dot, so ("index", "signbtn") becomes "index.signbtn".
		pushPath(areaId + "." + actionId);
	}


	private static void doReportInternal()
	{
		String s = getPathReportString();
		LogUtils.i(LOGTAG, "Report:" + s);
		if (!TextUtils.isEmpty(s)) {
			Report.customDataBulider().addParam("p", s).submit("action_path");
		}
	}

	public static void doReoprt()
	{
		doReportInternal();
	}

	/**
	 * 将当前路径+传入的action 记录到全局
	 */
	public static void addAction(String action)
	{
		if (TextUtils.isEmpty(action))
		{
			return;
		}

		if (pathList.isEmpty())
		{
			return;
		}

		String topPath = pathList.getFirst();
		String newPath;
		// The first action is joined with '.' and later ones with '&'. For example, "course" plus
		// "pay" gives "course.pay", and adding "share" then gives "course.pay&share".
		if (topPath.indexOf('.') == -1)
		{
			newPath = topPath + "." + action;
		}
		else
		{
			newPath = topPath + "&" + action;
		}
		pathList.set(0, newPath);

		doReportInternal();
	}

	public final static String PATH_HOMEPAGE = "index";
	public final static String PATH_SIGN_OK = "signok";
	public final static String PATH_SIGN_FAILE = "signfaile";
	public final static String PATH_EXIT_APP = "exitapp";
	public final static String PATH_PUSH = "push";
	public final static String PATH_PAY = "pay";
	public final static String PATH_COURSE_DETIAL = "course";
	public static final String ACTION_SIGN_BTN = "signbtn";

	public static String getCurrentPathAndAction() {
		if (pathList.size() > 0) {
			return pathList.getFirst();
		}
		return "";
	}

	public static void pushPath(String reportPath)
	{
		InitMaxPathDeep();
		if (maxReportPathDeep<=0)
		{
			return;
		}


		if (!pathList.isEmpty())
		{
			// Pushing the same name twice in a row changes nothing and sends no report.
			if (pathList.getFirst().equals(reportPath))
			{
				return;
			}
		}

		pathList.push(reportPath);
		// push inserts at index 0, so removeLast drops the oldest entry. With a depth of 20, the
		// 21st push evicts the first one.
		if (pathList.size()>maxReportPathDeep)
		{
			pathList.removeLast();
		}

		doReportInternal();

		// The exit path is still reported before the trail is cleared, so the next report starts a
		// fresh session timestamp.
		if (reportPath.equals(PATH_EXIT_APP)) {
			pathList.clear();
			timeStampSession = 0;
		}
	}

	static private LinkedList<String> pathList = new LinkedList<String>();

	public static String getPathReportString() {
		if (timeStampSession == 0) {
			timeStampSession = KernelUtil.currentTimeMillis() / 1000;
		}

		StringBuilder sb = new StringBuilder();
		sb.append(String.valueOf(timeStampSession));
		sb.append("@");
		// Walks from the tail to the head so the oldest entry comes first. For the list [course,
		// index], the result is "<seconds>@index-course".
		for (int i = pathList.size()-1; i >= 0; i--) {
			sb.append(pathList.get(i));
			if (i > 0) {
				sb.append("-");
			}
		}
		return sb.toString();
	}
}
