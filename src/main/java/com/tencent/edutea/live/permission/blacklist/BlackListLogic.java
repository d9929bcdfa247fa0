/*
 * Loads the class's kicked-student list over HTTP and restores single students from it.
 * fetchBlackList resets the paging state and posts mFetchRunnable to a worker thread. That
 * runnable first resolves the agency id through the identity endpoint when none is cached.
 * fetchInternal then requests page after page, parsing each record into mStudents and reporting
 * the list to the callback after each page. The callback, term id, uin, page counter and list are
 * shared with the asynchronous callbacks, so a new fetch replaces them mid-flight. restoreStudent
 * uses whatever agency id a fetch cached or a caller set.
 */
package com.tencent.edutea.live.permission.blacklist;

import android.text.TextUtils;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.http.Callback;
import com.tencent.edu.http.Response;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.login.UserInfoMgr;
import com.tencent.edutea.util.OkHttpUtil;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlackListLogic {

    /**
     * Kept across fetches once resolved. When it is empty or null, the next fetch queries the
     * identity endpoint first.
     */
    public String mAgencyId = null;

	private final String TAG = "BlackListLogic";
	private ArrayList<BlackListStudent> mStudents;
	private OkHttpClient mClient = new OkHttpClient();
	private fetchListCallBack mListCallback;

	/**
	 * Page size sent as kick_num, and also the total_num value that triggers loading the next
	 * page.
	 */
	private final int mPageNum = 20;
	/**
	 * Page index sent as kick_pos. fetchBlackList resets it to 0 and each full page increments it.
	 */
	private int mCurrentPage = 0;

	/**
	 * Format order is term id, operator uin and agency id as strings, then page index and page
	 * size as integers. The term id goes through String.valueOf to fit its %s slot.
	 */
	private String mBlackListUrl = "https://ke.qq.com/cgi-proxy/client/get_kick_stu_list?kick_tid=%s&kick_operator=%s&kick_aid=%s&kick_pos=%d&kick_num=%d";
    private String mIdentityUrl = "https://ke.qq.com/cgi-bin/identity/info";
    /**
     * Takes the term id, operator, agency id, student uin and kick create time, all as strings.
     */
    private String mRestoreUrl = "https://ke.qq.com/cgi-proxy/client/clear_kick_stu?kick_tid=%s&kick_operator=%s&kick_aid=%s&kick_uin=%s&kick_create_time=%s";

    private long mTermId;
    private String mUin;

    public interface fetchListCallBack {
		void onSuccess(ArrayList<BlackListStudent> students);
	    void onFail(String message);
	}

    public interface restoreCallBack {
        void onSuccess();
        void onFail(String message);
    }

	public BlackListLogic() {

	}

    /**
     * Runs on the worker thread posted by fetchBlackList, which has already stored a non-null
     * callback. An exception thrown while building the request is only logged, and the callback
     * never hears of it.
     */
    private Runnable mFetchRunnable = new Runnable() {
        @Override
        public void run() {
            if (TextUtils.isEmpty(mAgencyId)) {
                try {
                    OkHttpUtil.getInstance().addCookieHeader((UserInfoMgr.getInstance().getPlantCookie()))
                            .addRefererHeader("https://ke.qq.com")
                            .url(mIdentityUrl)
                            .executeByGet(new Callback() {
                                @Override
                                public void onFailure(Throwable e) {
                                    mListCallback.onFail("get agencyId request failed, msg:" + e.getMessage());
                                }

                                @Override
                                public void onSuccess(Response response) {
                                    // A null response ends silently, without calling the callback.
                                    if (response == null) {
                                        return;
                                    }
                                    try {
                                        JSONObject resultJo = new JSONObject(response.string());
                                        // Defaults to -1, so a body without retcode counts as a
                                        // failure, unlike the list request below, where a missing
                                        // retcode reads as 0.
                                        int retCode = resultJo.optInt("retcode", -1);
                                        if (retCode != 0) {
                                            mListCallback.onFail("get agencyId retCode != 0, retCode = " + retCode);
                                            return;
                                        }
                                        JSONObject result = resultJo.optJSONObject("result");
                                        if (result == null) {
                                            mListCallback.onFail("get agencyId result is null");
                                            return;
                                        }
                                        String agencyId = result.optString("aid");
                                        if (!TextUtils.isEmpty(agencyId)) {
                                            // Caching the id before fetchInternal lets later
                                            // fetches and restores skip this lookup.
                                            mAgencyId = agencyId;
                                            fetchInternal();
                                        } else {
                                            mListCallback.onFail("get agencyId is null, " + response.string());
                                        }
                                    } catch (Exception e) {
                                        EduLog.i(TAG, e.getMessage());
                                        mListCallback.onFail("get agencyId failed, msg:" + e.getMessage());
                                    }
                                }
                            });
                } catch (Exception e) {
                    EduLog.e(TAG, e.getMessage());
                }
            } else {
                fetchInternal();
            }
        }
    };

	private void fetchInternal() {
		if (mListCallback == null) {
			return;
		}


        // For example, term 123 on the second page gives kick_tid=123 with kick_pos=1 and
        // kick_num=20. The agency id comes from the cache filled by mFetchRunnable.
        String url = String.format(mBlackListUrl, String.valueOf(mTermId), mUin, mAgencyId, mCurrentPage, mPageNum);
        EduLog.d("dev", "url= " + url);
        OkHttpUtil.getInstance().addCookieHeader((UserInfoMgr.getInstance().getPlantCookie()))
                .addRefererHeader("https://ke.qq.com")
                .url(url).executeByGet(new Callback() {
            @Override
            public void onFailure(Throwable e) {
                mListCallback.onFail("get black list onFailure, " + e.getMessage());
            }

            @Override
            public void onSuccess(Response response) {
                try {
                    String result = response.string();
                    EduLog.d("dev", result);
                    JSONObject resultJo = new JSONObject(result);
                    // A missing retcode defaults to 0 and passes as success.
                    int retCode = resultJo.optInt("retcode");
                    if (retCode != 0) {
                        mListCallback.onFail("fetch black list retCode != 0, " + "retCode is " + retCode + ";" + result);
                        return;
                    }

                    // getJSONObject throws when "result" is absent, so that case ends in the catch,
                    // which reports a failure.
                    JSONObject joResult = resultJo.getJSONObject("result");
                    if (joResult == null) {
                        mListCallback.onFail("fetch black list result is null");
                        return;
                    }
                    // total_num must be a numeric string. Otherwise parseInt throws and this page
                    // ends in the catch, which reports a failure.
                    int totalNum = Integer.parseInt(joResult.optString("total_num"));
                    JSONArray jaStudents = joResult.optJSONArray("kick_records");
                    // Without a kick_records array, the accumulated list is reported as is, not
                    // copied, for example after an earlier page filled it.
                    if (jaStudents == null) {
                        mListCallback.onSuccess(mStudents);
                        return;
                    }
                    int length = jaStudents.length();
                    for (int i = 0; i < length; i ++) {
                        // getJSONObject throws for an element that is not an object, which fails
                        // the whole page through the catch below.
                        JSONObject joStudent = jaStudents.getJSONObject(i);
                        if (joStudent == null) {
                            continue;
                        }
                        // Records whose uin does not parse are skipped inside parseStudent, so the
                        // rest of the page still loads.
                        parseStudent(joStudent);
                    }

                    // The next page is requested when total_num equals the page size. For example,
                    // 20 leads to kick_pos 1. onSuccess still runs for this page, with a copy taken
                    // before the next page can append, so each report holds the list as it stood.
                    ArrayList<BlackListStudent> students = new ArrayList<>(mStudents);
                    if (totalNum == mPageNum) {
                        EduLog.d("BlackListLogic", "拉取下一页，当前页:" + mCurrentPage);
                        // The next page is requested before this page's onSuccess runs.
                        mCurrentPage ++;
                        fetchInternal();
                    }

                    mListCallback.onSuccess(students);

                } catch (Exception e) {
                    EduLog.i(TAG, e.getMessage());
                    mListCallback.onFail("fetch black list failed, " + e.getMessage());
                }
            }
        });
    }

	/**
	 * Appends one record to mStudents, which fetchBlackList must have created. Only the uin is
	 * parsed strictly: an empty or non-numeric uin throws NumberFormatException, and that record
	 * is dropped and logged. Other missing fields become empty strings or 0 through the opt
	 * getters.
	 */
	private void parseStudent(JSONObject jo) {
		BlackListStudent student = null;
		try {
			student = new BlackListStudent();
			student.setUin(Long.parseLong(jo.optString("uin")));
			student.setOperator(jo.optString("operator"));
			student.setUidType(jo.optInt("uid_type"));
			student.setTid(jo.optString("tid"));
			student.setCid(jo.optString("cid"));
			student.setCreate_time(jo.optString("create_time"));
			student.setNickName(jo.optString("nick_name"));
			mStudents.add(student);
		} catch (NumberFormatException e) {
			EduLog.e(TAG, e.getMessage());
		}


	}

	/**
	 * A null callback makes this a no-op. Otherwise the page counter and list are reset, so a
	 * repeated call restarts at page 0 with an empty list, and the request work runs on a worker
	 * thread through ThreadMgr.
	 */
	public void fetchBlackList(long termId, String uin, fetchListCallBack callBack) {
		if (callBack == null) {
			return;
		}
		mListCallback = callBack;
		mTermId = termId;
		mUin = uin;
		mCurrentPage = 0;

		mStudents = new ArrayList<>();
        ThreadMgr.postToSubThread(mFetchRunnable);
	}

    /**
     * Sends one clear request for the student on a worker thread. The current account id is the
     * operator, and the student's tid, uin and create time identify the record. A null callback
     * makes it a no-op. A null response ends without calling the callback, and exceptions thrown
     * while building the request are only logged.
     */
    public void restoreStudent(final BlackListStudent student, final restoreCallBack callback) {
	    if (callback == null) {
	        return;
        }

        ThreadMgr.postToSubThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = String.format(mRestoreUrl, student.getTid(), UserInfoMgr.getInstance().getAccountId(), mAgencyId, String.valueOf(student.getUin()), student.getCreate_time());
                    OkHttpUtil.getInstance().addCookieHeader((UserInfoMgr.getInstance().getPlantCookie()))
                            .addRefererHeader("https://ke.qq.com").url(url).executeByGet(new Callback() {
                        @Override
                        public void onFailure(Throwable e) {
                            callback.onFail("restore student request failed, msg:" + e.getMessage());
                        }

                        @Override
                        public void onSuccess(Response response) {
                            if (response == null) {
                                return;
                            }
                            try {
                                String result = response.string();
                                EduLog.d("dev", "response = " + result);

                                JSONObject resultJo = new JSONObject(result);
                                int retcode = resultJo.optInt("retcode");
                                // Retcode 0 reports success and other codes report failure. Parse
                                // errors are only logged.
                                if (retcode == 0) {
                                    callback.onSuccess();
                                } else {
                                    EduLog.e(TAG, "restoreStudent failed, retcode = " + retcode);
                                    callback.onFail("restoreStudent failed, retcode = " + retcode);
                                }



                            } catch(Exception e) {
                                EduLog.e(TAG, e.getMessage());
                            }

                        }
                    });

                    Request request = new Request.Builder()
                            .addHeader("Cookie", (UserInfoMgr.getInstance().getPlantCookie()))
                            .addHeader("Referer", "https://ke.qq.com")
                            .url(url)
                            .build();

                } catch (Exception e) {
                    EduLog.e(TAG, e.getMessage());
                }
            }
        });

    }
}
