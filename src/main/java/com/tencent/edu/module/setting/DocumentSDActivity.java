/*
 * Debug file browser for sharing app and log files. initFile seeds a fixed list of root entries:
 * the app's private data directory and three log directories on external storage. GetFileAsyncTask
 * lists either those roots or one directory's children off the UI thread and hands the result to
 * SdcardFileAdapter, which also remembers the directory being shown. Tapping a directory descends
 * into it, and tapping a file opens a share chooser. The back button or back key walks up through
 * backParent until the roots are reached, then finishes; the action bar's right button opens
 * DocumentCSCActivity.
 */
package com.tencent.edu.module.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.edu.common.storage.FileProviderHelper;
import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.CommonActionBarActivity;
import com.tencent.edu.commonview.activity.OnlyBackActionBar;
import com.tencent.edu.utils.FileUtil;
import com.tencent.edutea.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DocumentSDActivity extends CommonActionBarActivity implements
        AdapterView.OnItemClickListener {

    /**
     * Used both to build the private data path in initFile and to recognise files under that path
     * in onItemClick.
     */
    public static String PACKAGE_NAME = "com.tencent.edutea";

    private TextView mCSCDocument;
    private OnlyBackActionBar mActionBar = null;
    private TextView mTitleView = null;
    private ListView mDocumentListView;
    private SdcardFileAdapter mFileAdapter;
    private String mSdcardPath;
    private File mCurrentFile;
    /**
     * Root entries, filled only in initFile before the first task runs; GetFileAsyncTask reads
     * them when it is executed with no argument.
     */
    private final List<File> mFileList = new ArrayList<File>();

    public static void start(Context ctx) {
        ctx.startActivity(new Intent(ctx, DocumentSDActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
    }

    private void initUI() {
        mCSCDocument = new TextView(this);
        mCSCDocument.setText(getString(R.string.debug_csc_document));
        mCSCDocument.setPadding(0, 0, 20, 0);
        mCSCDocument.setTextColor(Color.BLACK);

        mCSCDocument.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                DocumentCSCActivity.start(v.getContext());
            }
        });

        mActionBar = new OnlyBackActionBar(this);

        // 返回按钮
        mActionBar.setBackBtnEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backParent();
            }
        });
        mTitleView = mActionBar.getCenterTitleView();
        if (null != mTitleView) {
            mTitleView.setText(getString(R.string.debug_sd_document));
        }
        mActionBar.setActionBarView(mTitleView, true);
        mActionBar.addActionBarRightView(mCSCDocument);

        setActionBar(mActionBar);

        setContentView(R.layout.activity_sd_document);
        mDocumentListView = (ListView) findViewById(R.id.sd_document_List);
        mDocumentListView.setOnItemClickListener(this);
        initFile();
    }

    private void initFile() {
        // Without external storage, the list stays empty and mFileAdapter stays null, which makes
        // backParent finish straight away.
        if (!FileUtils.isSDCardMounted()) {
            Tips.showToast("无SD卡");
            return;
        }
        mSdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Roots are added without an existence check.
        mFileList.add(new File("/data/data/" + PACKAGE_NAME));

        File mWns = new File(mSdcardPath + "/Tencent/wns");
        mFileList.add(mWns);

        File msfLogs = new File(mSdcardPath + "/Tencent/msflogs/com/tencent/mobileqq");

        mFileList.add(msfLogs);

        File mLogDir = new File(mSdcardPath + "/" + PACKAGE_NAME);
        mFileList.add(mLogDir);

        mFileAdapter = new SdcardFileAdapter(this);
        // Executed with no argument, so the first screen shows the root entries.
        new GetFileAsyncTask().execute();

        mDocumentListView.setAdapter(mFileAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Items are cast to File, so the adapter must return File objects.
        File file = (File) parent.getItemAtPosition(position);

        if (file.isFile()) {
            // Files under the private data directory are copied to the external cache first, so
            // the receiving app gets a readable copy. The copy is named by file name only, so
            // files with the same name overwrite each other. A failed copy is logged and deleted,
            // and the exists check below then drops the attachment.
            if (file.getAbsolutePath().startsWith("/data/data/" + PACKAGE_NAME)) {
                File cacheFile = new File(getExternalCacheDir(), file.getName());
                try {
                    FileUtil.copyFile(file.getAbsolutePath(), cacheFile.getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                    cacheFile.delete();
                }
                file = cacheFile;
            }
            Intent intent = new Intent(Intent.ACTION_SEND);

            if (file.exists() && file.isFile()) {
                intent.setType("*/*");
                Uri uri;
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    uri= FileProviderHelper.getUriForFile("SD_share",file);
                }else {
                    uri = Uri.fromFile(file);
                }
                intent.putExtra(Intent.EXTRA_STREAM,uri);
            }
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share));
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(Intent.createChooser(intent, getString(R.string.share)));
        } else {
            // A directory, including a root, is listed in the background and becomes the adapter's
            // current directory.
            new GetFileAsyncTask().execute(file);
        }
    }

    /**
     * Decides where back goes. With no current directory (root list shown, or no adapter) the
     * screen finishes; otherwise it takes the parent and shows the roots again if that parent path
     * is a string prefix of some longer root path. For example, leaving a child of the wns root
     * gives the wns root itself, which prefixes no longer root, so that directory is listed.
     * Leaving the wns root gives its parent, a prefix of the wns and msflogs roots, so the root
     * list returns.
     */
    private void backParent() {
        File parentFile = mFileAdapter == null ? null : mFileAdapter.getmCurrent();
        if (null == parentFile) {
            finish();
            return;
        }
        mCurrentFile = parentFile.getParentFile();

        try {
            for (File f : mFileList) {
                if (f.getAbsolutePath().startsWith(mCurrentFile.getAbsolutePath()) && f.getAbsolutePath().length() > mCurrentFile.getAbsolutePath().length()) {

                    new GetFileAsyncTask().execute();
                    return;

                }
            }

            new GetFileAsyncTask().execute(mCurrentFile);
        } catch (Exception ex) {
            finish();
        }
    }

    /**
     * Non-static inner task that reads mFileList and updates mFileAdapter of the enclosing
     * activity.
     */
    public class GetFileAsyncTask extends AsyncTask<File, Void, Void> {
        private File mCurrent;
        private File[] mFiles;

        /**
         * No arguments means the root list with no current directory, and one argument means that
         * directory's children. listFiles can return null for an unreadable directory. An
         * exception leaves the fields at their prior values, which are null for a fresh task.
         */
        @Override
        protected Void doInBackground(File... params) {

            try {
                if (null == params || params.length == 0) {
                    mCurrent = null;
                    File[] files = new File[mFileList.size()];
                    mFileList.toArray(files);
                    mFiles = files;
                } else {
                    mCurrent = params[0];
                    mFiles = params[0].listFiles();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            mFileAdapter.setmCurrent(mCurrent);
            mFileAdapter.setmFiles(mFiles);
            mFileAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Only the back key's release is handled, and false is returned in every case.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            backParent();
        }

        return false;
    }
}
