/*
 * A debugging screen for working with another user's uploaded logs, keyed by the uin typed into
 * the first field. The find button asks the server, through LogFetcher.needLog, for that user's
 * logs over a day range. The lookup button fetches the list of uploaded logs into a ListView
 * backed by LogAdapter. Tapping a row either downloads that log through LogMgr or, once its row
 * shows the completed status, opens the local copy with an external viewer. mLogInfos is shared
 * between the fetch callback and the row click handler, and each row's status text records whether
 * that log was downloaded.
 */
package com.tencent.edu.module.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.storage.FileProviderHelper;
import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.CommonActionBarActivity;
import com.tencent.edu.commonview.activity.OnlyBackActionBar;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.log.CosMgr;
import com.tencent.edu.module.log.LogAdapter;
import com.tencent.edu.module.log.LogFetcher;
import com.tencent.edu.module.log.LogMgr;
import com.tencent.edutea.R;
import com.tencent.pblogmanager.PbLogManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LogToolActivity extends CommonActionBarActivity {
    private static final String TAG = "LogToolActivity";

    private OnlyBackActionBar actionBar = null;
    private TextView mTitleView = null;
    private LogAdapter mAdapter;
    private EditText mUinEdt;
    private Button mLookupBtn;
    private TextView mLogTipsView;
    private Button mFindBtn;
    private ListView mListView;
    /**
     * Holds the list from the last successful lookup. The row click handler indexes it by row
     * position, so it must be the same list the adapter displays. A null or empty result never
     * replaces it.
     */
    private List<PbLogManager.LogInfo> mLogInfos = new ArrayList<>();

    // 需要日志的时间段
    private EditText mBeginTimeEdt;
    /**
     * Both time fields take whole day counts read by sendNeedLogMsg2Svr, with 0 passed as the
     * parse default.
     */
    private EditText mEndTimeEdt;

    /**
     * An empty uin only shows a toast and sends no request. On success the list view is shown and
     * the tips text is hidden; on failure the server's return code is shown in a toast.
     */
    private void getLogList() {
        String uin = mUinEdt.getText().toString();
        if (TextUtils.isEmpty(uin)) {
            Tips.showToast("uin不能为空");
            return;
        }
        LogFetcher.getLogList(uin, new LogFetcher.IFetchLogListListener() {
            @Override
            public void onFetchSuccess(List<PbLogManager.LogInfo> logInfos) {
                if (logInfos == null || logInfos.isEmpty()) {
                    Tips.showToast("没有查到相关日志");
                    return;
                }
                // The list and a fresh adapter are replaced together, so a clicked position
                // indexes the same entry the row displays.
                mLogInfos = logInfos;
                mAdapter = new LogAdapter(LogToolActivity.this, logInfos);
                mListView.setAdapter(mAdapter);
                mListView.setVisibility(View.VISIBLE);
                mLogTipsView.setVisibility(View.GONE);

            }

            @Override
            public void onFetchFailed(int retCode) {
                Tips.showToast(String.format("查询日志失败, code:%d", retCode));
            }
        });
    }

    /**
     * Must run after setContentView, because initView looks up views in the inflated layout.
     */
    private void init() {
        initActionBar();
        initView();
    }

    private void initActionBar() {
        actionBar = new OnlyBackActionBar(this);
        mTitleView = actionBar.getCenterTitleView();
        if (mTitleView != null) {
            mTitleView.setText(getString(R.string.debug_log_tool));
        }

        actionBar.setActionBarView(mTitleView, true);
        setActionBar(actionBar);
    }

    private void initView() {
        mUinEdt = (EditText) findViewById(R.id.uin_edt);
        mFindBtn = (Button) findViewById(R.id.find_btn);
        mLookupBtn = (Button) findViewById(R.id.lookup_btn);
        mLogTipsView = (TextView) findViewById(R.id.log_tips);
        mListView = (ListView) findViewById(R.id.lv_log);
        mBeginTimeEdt = (EditText) findViewById(R.id.begin_time_edt);
        mEndTimeEdt = (EditText) findViewById(R.id.end_time_edt);

        // 需要用户上传日志
        mFindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendNeedLogMsg2Svr();
            }
        });

        // 搜索日志
        mLookupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLogList();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Asking the adapter for the clicked row, with the row itself as the convert view,
                // returns that row with its holder in the tag.
                final View itemView = mListView.getAdapter().getView(position, view, parent);
                final LogAdapter.ViewHolder viewHolder = (LogAdapter.ViewHolder) itemView.getTag();

                if (viewHolder == null)
                    return;

                if (mLogInfos == null || mLogInfos.isEmpty()) {
                    return;
                }

                PbLogManager.LogInfo logInfo = mLogInfos.get(position);
                if (logInfo == null)
                    return;
                // 先判断本地是否有缓存,有的话，打开.
                if (viewHolder.mLogStatusView.getText().toString().equals("下载完成")) {
                    String localLogPath = FileUtils.getOtherUserLogPath() + "/" + logInfo.file_name.get();
                    openLocalFile(localLogPath);
                    return;
                }

                // 下载
                viewHolder.mLogStatusView.setText("下载中");
                String cosUrl = logInfo.file_url.get();
                String downloadPath = cosUrl;
                // Full http URLs are cut to the part starting at /edu/android, so a URL whose path
                // is /edu/android/a.log downloads from /edu/android/a.log. Other values, or URLs
                // without that segment, are passed unchanged.
                if (!TextUtils.isEmpty(cosUrl) && cosUrl.startsWith("http")){
                    int pathIndex = cosUrl.indexOf("/edu/android");
                    if (pathIndex >= 0) {
                        downloadPath = cosUrl.substring(pathIndex);
                    }
                }
                LogMgr.getInstance().downloadLog(downloadPath, logInfo.file_name.get(), new CosMgr.ICosCallback() {
                    @Override
                    public void onSuccess() {
                        // Posting to the UI thread handler keeps the text view update on the UI
                        // thread, whichever thread runs the callback.
                        ThreadMgr.getInstance().getUIThreadHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                viewHolder.mLogStatusView.setText("下载完成");
                            }
                        });
                    }

                    @Override
                    public void onFailed(int cosErrCode, String msg) {
                        ThreadMgr.getInstance().getUIThreadHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                viewHolder.mLogStatusView.setText("下载失败");
                            }
                        });
                    }

                    @Override
                    public void onProgress(long transferredBytes, long totalBytes) {
                    }
                });
            }
        });

    }

    /**
     * Does nothing but log when the path is empty or the file is missing. Otherwise it asks any
     * app that can view the file to open it.
     */
    private void openLocalFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            LogUtils.i(TAG, "openLocalFile, path is empty");
            return;
        }

        File localFile = new File(filePath);
        if (!localFile.exists()) {
            LogUtils.d(TAG, "openLocalFile, file is not exist");
            return;
        }

        Intent intent = new Intent();
        // The activity is started from the application context rather than an activity, so it
        // needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri;
        // From Android N on, file URIs may not be exposed to other apps, so a FileProvider content
        // URI is used with read permission granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProviderHelper.getUriForFile("Log_share", localFile);
        } else {
            uri = Uri.fromFile(localFile);
        }
        intent.setDataAndType(uri, "*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Failures, such as no app handling the intent, are caught and only printed.
        try {
            AppRunTime.getInstance().getApplication().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The begin field counts days back from now, and the end field counts days from that begin
     * date. For example, begin 3 and end 2 give getDateBefore(now, 3) and getDateAfter(begin, 1).
     * Both dates are sent as epoch milliseconds.
     */
    private void sendNeedLogMsg2Svr() {
        final String uin = mUinEdt.getText().toString();
        if (TextUtils.isEmpty(uin)) {
            Tips.showToast("uin不能为空");
            return;
        }

        int beginDayBefore = StringUtil.parseInt(mBeginTimeEdt.getText().toString(), 0);
        int endDayBefore = StringUtil.parseInt(mEndTimeEdt.getText().toString(), 0);

        final Date bDate =  DateUtil.getDateBefore(new Date(), beginDayBefore);
        final Date edDate;
        // An end value of 0 or less, including an empty field, takes the else branch and uses
        // offset 0 from the begin date.
        if (endDayBefore > 0) {
            edDate = DateUtil.getDateAfter(bDate, endDayBefore - 1);
        } else {
            edDate = DateUtil.getDateAfter(bDate, 0);
        }
        LogFetcher.needLog(uin, bDate.getTime(), edDate.getTime());

    }


    /**
     * Uses the caller's context, so a non-activity context needs its own task flag, which is not
     * added here.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, LogToolActivity.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_tool);
        init();
    }
}
